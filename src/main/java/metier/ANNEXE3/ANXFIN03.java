/*
 * Validates the closing line (tag T3) of an annex 3 file: its 399-character length, declarant
 * identifier and exercise, then five total amounts. The totals sit in the same character positions
 * as the five amounts of each L3 beneficiary line. decodeANXFIN03 stops at the first bad field and
 * returns an Erreur carrying the line number. Each blocking failure raised here increments the
 * shared static counters of FichierAnnexe3. The totals are checked only for form and are not
 * compared with any sum of beneficiary amounts.
 */
package metier.ANNEXE3;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe3;

/**
 * Fields are overwritten by each call, and after a failure the fields past the failing one keep
 * earlier values.
 */
public class ANXFIN03 {
	
	String type;
	IdContDec idContDec;
	String exercice;
	String reserve1;
	String totalInteretCompteSpeciauxDepargneOuvertauxPresDesBanquesEtDeLaCENT;
	String totalInteretDesAutresCapitauxMobiliers;
	String totalInteretsDesPretsPayesAuxEtablissBancairesNonEtablisEnTunis;
	String totalMontantDesRetenuesOperees;
	String totalNetServi;
	String reserve2;
		
	public Erreur decodeANXFIN03(String s,String idTest,String ex,int ligne) {
		Erreur res=new Erreur();
	   
		res.numLigneErreur = ligne;
	
		// The exact length guarantees that every later substring stays in bounds; null is reported
		// as 0 characters.
		if ((s==null) || (s.length()!=399)){
			 FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;	
   		     res.typeErreur="Bloquante";
		     res.libelleErreur="Enregistrement fin de fichier de taille invalide, il est de "+(s == null ? 0 : s.length())+" caractères au lieu de "+399+".";
			 return res;
		}
	
		type=s.substring(0,2);
		// The closing line must carry tag T3.
		if (type.compareTo("T3")!=0) {
			FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			res.typeErreur="Bloquante";
			res.libelleErreur="Un fichier relatif à l'annexe 3 doit se terminer par un enregistrement de type T3, au lieu de "+type+".";
			return res;
		}
	
	
		IdContDec ic=new IdContDec();
	    Erreur er=ic.compareIdContDec(s.substring(2,14), idTest,ligne);
	
	    // Success is recognised only by this exact message, compared ignoring case; otherwise the
	    // callee's Erreur is returned unchanged.
	    if(er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")!=0)
	    {FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++; return er;}
		
	
		exercice = s.substring(14,18);
		if (exercice.compareToIgnoreCase(ex)!=0) {
			FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			res.typeErreur="Bloquante";
			res.libelleErreur="Le fichier a analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
			return res;
		}
	
		// Characters 18 to 237 (220 characters) form a reserve, so the totals start at 238 like
		// the beneficiary amounts.
		reserve1 = s.substring(18,238);
		totalInteretCompteSpeciauxDepargneOuvertauxPresDesBanquesEtDeLaCENT = s.substring(238,253);
	
	
		//vérification totalInteretCompteSpeciauxDepargneOuvertauxPresDesBanquesEtDeLaCENT (12 chiffres au plus)
	    int tailleN1=0;
		try	{   
		  // Example: "000000000052000" parses to 52000, 5 characters, accepted; a value with 13 or
		  // more printed characters is rejected as a framing error.
		  Long n1=new Long(totalInteretCompteSpeciauxDepargneOuvertauxPresDesBanquesEtDeLaCENT);
		  String chRev1=n1.toString();
		  tailleN1=chRev1.length();
			if(tailleN1>12) {
			    // The framing error is a fresh Erreur that sets its own line number, not res.
			    Erreur r=new Erreur(); FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			    r.numLigneErreur=ligne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";  
		       return r;
			}
		}
	
		catch (Exception e) {
			  // Non-numeric content, such as blanks filling the zone, is reported with this
			  // field's own message.
			  FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			  res.typeErreur="Bloquante";
			  res.libelleErreur="Le montant total des intérêts des comptes spéciaux d’épargne ouverts auprès des banques et de la CENT est erroné. Il doit être de type numérique.";
		      return res;
		}
	
		// Characters 253 to 267, same parse-then-length check.
		totalInteretDesAutresCapitauxMobiliers = s.substring(253,268);
	
		//vérification totalInteretDesAutresCapitauxMobiliers (12 chiffres au plus)
	    int tailleN2=0;
		try	{   
		  Long n2=new Long(totalInteretDesAutresCapitauxMobiliers);
		  String chRev2=n2.toString();
		  tailleN2=chRev2.length();
			if(tailleN2>12) {
			    Erreur r=new Erreur(); FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			    r.numLigneErreur=ligne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";   
		       return r;
			}
		}
	
		catch (Exception e) {
			  FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			  res.typeErreur="Bloquante";
			  res.libelleErreur="Le montant total des intérêts des autres capitaux mobiliers est erroné. Il doit être de type numérique.";
		      return res;
		}
	
		// Characters 268 to 282, same check.
		totalInteretsDesPretsPayesAuxEtablissBancairesNonEtablisEnTunis = s.substring(268,283);
	
		//vérification totalInteretsDesPretsPayesAuxEtablissBancairesNonEtablisEnTunis (12 chiffres au plus)

		int tailleN3=0;
		try	{   
			Long n3=new Long(totalInteretsDesPretsPayesAuxEtablissBancairesNonEtablisEnTunis);
			String chRev3=n3.toString();
		    tailleN3=chRev3.length();
			if(tailleN3>12) {
			    Erreur r=new Erreur(); FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			    r.numLigneErreur=ligne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";    
		        return r;
			}
		}
	
		catch (Exception e) {
			  FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			  res.typeErreur="Bloquante";
			  res.libelleErreur="Le montant total des intérêts des prêts payés aux établissements bancaires non établis en Tunisie est erroné. Il doit être de type numérique.";
		      return res;}
	
		// Characters 283 to 297, same check.
		totalMontantDesRetenuesOperees = s.substring(283,298);
	
		//vérification totalMontantDesRetenuesOperees (12 chiffres au plus)
	    int tailleN4=0;
		try	{   
		  Long n4=new Long(totalMontantDesRetenuesOperees);
		  String chRev4=n4.toString();
		  tailleN4=chRev4.length();
			if(tailleN4>12) {
			    Erreur r=new Erreur(); FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			    r.numLigneErreur=ligne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";   
		       return r;
			}
		}
	
		catch (Exception e) {
			  FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			  res.typeErreur="Bloquante";
			  res.libelleErreur="le montant total des retenues opérées est erroné. Il doit être de type numérique.";
		      return res;
		}
		
		// Characters 298 to 312, the last total.
		totalNetServi = s.substring(298,313);
	
		//vérification totalNetServi (12 chiffres au plus)
	    int tailleN5=0;
		try	{   
		  Long n5=new Long(totalNetServi);
		  String chRev5=n5.toString();
		  tailleN5=chRev5.length();
			if(tailleN5>12) {
			    Erreur r=new Erreur(); FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			    r.numLigneErreur=ligne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";   
		         return r;
			}
		}
	
		catch (Exception e) {
			  FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			  res.typeErreur="Bloquante";
			  res.libelleErreur="Le montant total des nets servis est erroné. Il doit être de type numérique.";
		      return res;
		}
		
		
	    // The final 86-character reserve is stored without any check.
	    reserve2 = s.substring(313,399);
	   
		// typeErreur stays "Bloquante" on success, so callers must rely on the libelleErreur text.
		res.typeErreur="Bloquante";
		res.libelleErreur="Succè de vérification de l'ANXFIN03.";
	    return res;
	}//fin decodeANXFIN03

}
