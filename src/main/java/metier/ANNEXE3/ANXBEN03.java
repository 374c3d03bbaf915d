/*
 * Validates one fixed-width beneficiary line (tag L3) of an annex 3 file and keeps its fields in
 * the instance. decodeANXBEN03 walks the line from left to right and stops at the first bad field.
 * It returns an Erreur that carries the line number and a message, or a success message when every
 * check passes. Each blocking failure raised here also increments the static counters
 * nbreTotErreurs and nbreErreursBloquantes of FichierAnnexe3, which every annex 3 decoder shares.
 * The declarant and beneficiary identifiers are checked by IdContDec and VerifIdBen.
 */
package metier.ANNEXE3;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe3;
import metier.IdBen.VerifIdBen;

/**
 * Each call overwrites the fields, so after a failed call the fields past the failing one still
 * hold values from the line this instance decoded before.
 */
public class ANXBEN03 {
	
	/*
	 L'objectif de cette classe est de vérifier la validité des champs de chaque 
	 enregistrement bénéficiaire décomposée d'une ligne déposée dans le fichier
	 */
	
	String type;
	IdContDec idConDec;
	String exercice;
	Integer numOrdre;
	char typeIdBen;
	String identifiantBen;
	String nomPrenomBen;
	String activiteBen;
	String adresseBen;
	String interetCompteSpeciauxDepargneOuvertsAupreDesBanquesEtDeLaCENT;
	String interetsDesAutresCapitauxMobiliers;
	String interetsDesPretsPayesAuxEtablissBancairesNonEtablisEnTunis;
	String montantDesRetenuesOperees;
	String montantNetServi;
	String reserve;
		
    /**
     * The deprecation warning silenced here comes from the new Long(String) constructor used in
     * the amount checks.
     */
    @SuppressWarnings("deprecation")
	public Erreur decodeANXBEN03(String s,String idTest,String ex,int ligne) {
		Erreur res=new Erreur();
		res.numLigneErreur=ligne;
		
		// The exact length of 399 keeps every later substring and charAt inside bounds; a null
		// line is reported as 0 characters.
		if ((s == null) || (s.length()!=399)){
		  FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;	
		  res.typeErreur="Bloquante";
		  res.libelleErreur="Enregistrement bénéficiaire de taille invalide, il est de "+(s == null ? 0 : s.length())+" caractères au lieu de "+399+".";
		  return res;
		}
	
		type = s.substring(0,2);
		if (type.compareTo("L3") != 0) {
			FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			res.typeErreur="Bloquante";
			res.libelleErreur="Chaque enregistrement bénéficiaire doit commencer par L3, au lieu de : "+type+".";
			return res;
		}
			
		IdContDec ic=new IdContDec();
		// Characters 2 to 13 are compared with the expected declarant identifier idTest, and the
		// callee gets the line number for its own Erreur.
		Erreur er= ic.compareIdContDec(s.substring(2,14),idTest,ligne);
	
	    // Success is recognised only by this exact message, compared ignoring case, and the
	    // callee's Erreur is then returned as is.
	    if(er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")!=0)
	    {FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++; return er;}
		
	    exercice = s.substring(14,18);
		// The year in characters 14 to 17 must equal the exercise ex given by the caller.
		if (exercice.compareToIgnoreCase(ex)!= 0) {
			FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			res.typeErreur="Bloquante";
			res.libelleErreur="Le fichier a analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
			return res;
		}
	
		// Integer.parseInt also accepts a leading sign, so "-00001" passes, while " 12345" with a
		// space goes to the catch.
		try{numOrdre=Integer.parseInt(s.substring(18,24));}
		catch(Exception e)
		{FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;res.typeErreur="Bloquante";
		res.libelleErreur="Le numéro d'ordre d'une ligne bénéficiaire est invalide." ; return res;}
			
		typeIdBen = s.charAt(24);
		// Only digits 1 to 4 are accepted, and types 3 and 4 get no further identifier check
		// below.
		if (typeIdBen!='1'&&typeIdBen!='2'&&typeIdBen!='3'&&typeIdBen!='4') {
			FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			res.typeErreur="Bloquante";
			res.libelleErreur="Nature de l'identifiant du Bénéficiaire est Erronée : "+typeIdBen+", il doit être  1, 2, 3 ou 4.";
			return res;
		}
		
		identifiantBen = s.substring(25,38);
		
		// For types 1 and 2, VerifIdBen checks the 13-character identifier in characters 25 to 37
		// and is passed '3'. On failure its Erreur is returned without this method touching the
		// FichierAnnexe3 counters.
		if (typeIdBen=='1') {
			Erreur e=new VerifIdBen().verifIdBenWhenTypeIdIs1(s.substring(25,38),ligne,'3');
			if(e.libelleErreur.compareToIgnoreCase("Succès de vérification de l'identifiant bénéficiaire.")!=0)
			{return e;}
		}
		else if (typeIdBen=='2') {
			Erreur e=new VerifIdBen().verifIdBenWhenTypeIdIs2(s.substring(25,38),ligne,'3');
			if(e.libelleErreur.compareToIgnoreCase("Succès de vérification de l'identifiant bénéficiaire.")!=0)
			{return e;}
		}
		
		// Fixed widths: name 40 characters, activity 40, address 120, ending at character 237.
		nomPrenomBen = s.substring(38,78);	
		activiteBen = s.substring(78,118);
		adresseBen = s.substring(118,238);
	
		// These three zones must be non-blank only for identifier type 2; for other types, blank
		// values are kept without error.
		if (typeIdBen=='2') {
			if (nomPrenomBen.trim().compareTo("")==0) {
				FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
				res.typeErreur="Bloquante";
				res.libelleErreur="Nom du Bénéficiaire Absen.";
				return res;
			}
			if (activiteBen.trim().compareTo("")==0) {
				FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
				res.typeErreur="Bloquante";
				res.libelleErreur="Activité du Bénéficiaire Absente.";
				return res;
			}
			if (adresseBen.trim().compareTo("")==0) {
				FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
				res.typeErreur="Bloquante";
				res.libelleErreur="Adresse du Bénéficiaire Absente.";
				return res;
			}
		}
		
		// The five amounts are consecutive 15-character zones from 238 to 312. Each is parsed as a
		// Long, and its printed form may not exceed 12 characters.
		interetCompteSpeciauxDepargneOuvertsAupreDesBanquesEtDeLaCENT = s.substring(238,253);
	
		//vérification montant interetCompteSpeciauxDepargneOuvertsAupreDesBanquesEtDeLaCENT
		int tailleN1=0;
		try	{   
			// Leading zeros vanish in the round trip: "000001234567890" becomes 1234567890 (10
			// characters, accepted), and "001234567890123" becomes 13 characters (rejected below).
			Long n1=new Long(interetCompteSpeciauxDepargneOuvertsAupreDesBanquesEtDeLaCENT);
		    String chRev1=n1.toString();
		    tailleN1=chRev1.length();	
		    // A minus sign counts in the length, and this result is a fresh Erreur with its own
		    // line number rather than res.
		    if(tailleN1>12) {
		    	 Erreur r=new Erreur(); FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			      r.numLigneErreur=ligne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";  
		         return r;
		    }
		}
		
		catch (Exception e) {
			  // Spaces, letters or an empty parse land here and are reported as a non-numeric
			  // amount.
			  FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			  res.typeErreur="Bloquante";
			  res.libelleErreur="Le montant des intérêts des comptes spéciaux d’épargne ouverts auprès des banques et de la CENT est erroné. Il doit être de type numérique.";
		      return res;
		}
	
		// Same parse-then-length check as above, for characters 253 to 267.
		interetsDesAutresCapitauxMobiliers = s.substring(253,268);
		
		//vérification interetsDesAutresCapitauxMobiliers
		int tailleN2=0;
		try	{   
			Long n2=new Long(interetsDesAutresCapitauxMobiliers);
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
			  res.libelleErreur="Le montant des intérêts des autres capitaux mobiliers est erroné. Il doit être de type numérique.";
		      return res;
		}	
	
		// Characters 268 to 282, checked the same way.
		interetsDesPretsPayesAuxEtablissBancairesNonEtablisEnTunis = s.substring(268,283);
	
		//vérification InteretsDesPretsPayesAuxEtablissBancairesNonEtablisEnTunis
		int tailleN3=0;
		try	{   
			Long n3=new Long(interetsDesPretsPayesAuxEtablissBancairesNonEtablisEnTunis);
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
			  res.libelleErreur="Le montant des intérêts des prêts payés aux établissements bancaires non établis en Tunisie est erroné. Il doit être de type numérique.";
		      return res;
		}	
	
		// Characters 283 to 297, checked the same way.
		montantDesRetenuesOperees = s.substring(283,298);
	
		//vérification montantDesRetenuesOperees
		int tailleN4=0;
		try	{   
			Long n4=new Long(montantDesRetenuesOperees);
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
			  res.libelleErreur="le montant des retenues opérées est erroné. Il doit être de type numérique.";
		      return res;
		}	
		
		// Characters 298 to 312, the last amount before the reserve.
		montantNetServi = s.substring(298,313);
	
		//vérification montantNetServi
		int tailleN5=0;
		try	{   
			Long n5=new Long(montantNetServi);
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
			  res.libelleErreur="Le montant net servi est erroné. Il doit être de type numérique.";
		      return res;
		}	
		
		// The 86-character reserve is stored without any check.
		reserve = s.substring(313,399);
		
		// typeErreur stays "Bloquante" even on success, so callers must tell success apart by the
		// libelleErreur text.
		res.typeErreur="Bloquante";
		res.libelleErreur="Succè de vérification de l'ANXBEN03.";
	    return res;
	
	}//fin decodeANXBEN03

}
