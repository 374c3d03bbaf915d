/*
 * Validates one 399-character beneficiary record of an annex 2 file, field by field, storing each
 * slice in the instance fields and stopping at the first check that fails. The checks run in a
 * fixed order: record type, declarant identifier, fiscal year, order number, identifier kind and
 * value, the required text fields for kind 2, amount type, then ten 15-character amounts. Each
 * result is an Erreur, and most failures also increment the shared static counter
 * FichierAnnexe2.nbreTotErreurs. Success is signalled only by the message text, so callers have to
 * compare libelleErreur. Fields set by an earlier call keep their values until a later call
 * overwrites them.
 */
package metier.ANNEXE2;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe2;
import metier.IdBen.VerifIdBen;

 /**
  * Holds the decoded slices of the latest record passed to decodeANXBEN02. An instance can be
  * reused: each call overwrites only the fields it reaches before returning.
  */
 public class ANXBEN02 {
	String type;
	IdContDec idConDec;
	String exercice;
	/**
	 * Parsed from columns 18–23. It stays null until a call gets past the fiscal-year check.
	 */
	Integer numOrdre;
	/**
	 * Once accepted, it is '1' or '2'. It selects which VerifIdBen check runs and whether name,
	 * activity and address must be non-blank.
	 */
	char  typeIdBen;
	String identifiantBen;
	String nomPrenomBen;
	String activiteBen;
	String adresseBen;
	/**
	 * A digit from '0' to '6' read at column 238. The code checks only its range and gives it no
	 * further meaning.
	 */
	char typeMontantServis;
	/**
	 * The amount fields are kept as the raw 15-character text, leading zeros included. Only
	 * whether they parse and how large they are is checked.
	 */
	String montantBrut;
	String honorairesServisAuxSociEtPersonPhy;
	String remunerationEtPrime;
	String remunerationsPayees;
	String plusValueImmobiliere;
	String loyers;
	String remunerationsServisAuxArtEtCreat;
	String retTVAMntEgOuSupAMilleDPayEtabPub;
	String montantRetenuOperee;
	String montantNetServi;
	String reserve;
	
	
	/**
	 * Checks in against the declarant identifier idTest and the fiscal year ex, and passes the
	 * line number i to every check. The length test runs first so that every later substring and
	 * charAt stays in range. A null record is reported as having 0 characters.
	 */
	public Erreur decodeANXBEN02(String in,String idTest,String ex,int i) {
		Erreur err=new Erreur();err.numLigneErreur=i;
		if(in==null||in.length()!=399) {
			err.typeErreur="Bloquante";err.libelleErreur="Enregistrement bénéficiaire de taille invalide, il est de "+(in==null?0:in.length())+" caractères au lieu de 399.";
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		// Columns 0–1 must be exactly "L2". This comparison is case-sensitive, unlike the
		// fiscal-year test.
		type=in.substring(0,2);
		if(type.compareTo("L2")!=0) {
			err.typeErreur="Bloquante";err.libelleErreur="Chaque enregistrement bénéficiaire doit commencer par L2, au lieu de : " + type+".";
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		// Columns 2–13 hold the 12-character declarant identifier, which IdContDec compares with
		// idTest. Any message other than its success text is counted and returned as is.
		Erreur er=new IdContDec().compareIdContDec(in.substring(2,14),idTest,i);
		if(er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")!=0) {FichierAnnexe2.nbreTotErreurs++;return er;}
		// Columns 14–17 must equal ex, ignoring case.
		exercice=in.substring(14,18);
		if(exercice.compareToIgnoreCase(ex)!=0) {
			err.typeErreur="Bloquante";err.libelleErreur="Le fichier a analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		// Columns 18–23 hold the order number. parseInt rejects spaces, so "000012" gives 12 while
		// " 00012" fails. No digit-only pattern is applied here, so a signed value such as
		// "-00012" is accepted.
		try {
			numOrdre=Integer.parseInt(in.substring(18,24));
		} catch (Exception e) {
			err.typeErreur="Bloquante";err.libelleErreur="Le numéro d'ordre d'une ligne bénéficiaire est invalide.";
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		typeIdBen=in.charAt(24);
		if(typeIdBen!='1'&&typeIdBen!='2') {
			err.typeErreur="Bloquante";err.libelleErreur="Nature de l'identifiant du Bénéficiaire est Erronée : " + typeIdBen+", il doit être  1 ou 2.";
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		// The 13-character identifier in columns 25–37 goes to the VerifIdBen method that matches
		// typeIdBen. Its Erreur is returned unchanged whenever the message differs from the
		// success text.
		identifiantBen=in.substring(25,38);
		    if (typeIdBen== '1'){
      			Erreur e = new VerifIdBen().verifIdBenWhenTypeIdIs1(in.substring(25,38),i,'2');
		        if (e.libelleErreur.compareToIgnoreCase("Succès de vérification de l'identifiant bénéficiaire.")!= 0 )
		     return e;
		    }else if(typeIdBen=='2'){
		   	   Erreur e = new VerifIdBen().verifIdBenWhenTypeIdIs2(in.substring(25,38),i,'2');
				      if (e.libelleErreur.compareToIgnoreCase("Succès de vérification de l'identifiant bénéficiaire.")!= 0 )
				     return e;
      			}
		
		// Fixed slices, all kept untrimmed: name in columns 38–77 (40 characters), activity in
		// 78–117 (40) and address in 118–237 (120).
		nomPrenomBen=in.substring(38,78);
		activiteBen=in.substring(78,118);
		adresseBen=in.substring(118,238);

      		// Only identifier kind 2 requires these three texts, and a field made only of spaces
      		// counts as absent. These failures also raise FichierAnnexe2.nbreErreursBloquantes,
      		// which no other check in this method does.
      		if (typeIdBen=='2') {
		       if(nomPrenomBen.trim().compareTo("")==0) {
			       FichierAnnexe2.nbreTotErreurs++;
		           FichierAnnexe2.nbreErreursBloquantes++;
			       err.typeErreur="Bloquante";err.libelleErreur="Nom du Bénéficiaire Absen.";
			       return err;
		       }
		if(activiteBen.trim().compareTo("")==0) {
			      FichierAnnexe2.nbreTotErreurs++;
		          FichierAnnexe2.nbreErreursBloquantes++;
			      err.typeErreur="Bloquante";err.libelleErreur="Activité du Bénéficiaire Absente.";
			      return err;
	     	   }
		if(adresseBen.trim().compareTo("")==0) {
			      FichierAnnexe2.nbreTotErreurs++;
		          FichierAnnexe2.nbreErreursBloquantes++;
			      err.typeErreur="Bloquante";err.libelleErreur="Adresse du Bénéficiaire Absente.";
			      return err;
		   	   }
      		}
		montantRetenuOperee=in.substring(359,374);
		typeMontantServis=in.charAt(238);
		// Any character other than '0' to '6' at column 238 is rejected.
		if(typeMontantServis!='0'&&typeMontantServis!='1'&&typeMontantServis!='2'&&typeMontantServis!='3'&&typeMontantServis!='4'&&typeMontantServis!='5'&&typeMontantServis!='6') {
			err.typeErreur="Bloquante";err.libelleErreur="Le type des montants servis au titre des honoraires, commissions, courtages, loyers, rémunérations payées en contre partie de la performance dans la prestation, et rémunérations des activités non commerciales est erroné, il doit être 0, 1 , 2 , 3, 4, 5 ou 6 (voir cahier des charges pour leurs significations).";
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		// Every amount below follows the same steps. The 15-character slice is parsed as a Long,
		// and its decimal text drops leading zeros; more than 12 characters in that text means the
		// value is too large. For example, "000000000012345" becomes 12345, which is five
		// characters and passes. "001234567890123" becomes 1234567890123, which is thirteen
		// characters and fails with the framing message. Spaces or letters make the parse throw,
		// and the numeric message for that field is returned instead. A minus sign counts toward
		// the length.
		montantBrut=in.substring(239,254);
		boolean montantBrutValide = false;
				 try {
				 Long valeurBrut = new Long(montantBrut);
				       String texteBrut = valeurBrut.toString();
				     int tailleBrut = texteBrut.length();
				    if (tailleBrut > 12){
				    // The framing error builds a fresh Erreur instead of reusing err, so it sets
				    // the line number itself.
				    Erreur r = new Erreur();
				       r.numLigneErreur= i;
				        r.typeErreur  ="Bloquante";
				        r.libelleErreur="Cadrage des Montants Erroné.";
				        FichierAnnexe2.nbreTotErreurs++;
			            return r;
				    }
				} catch (Exception e) {
				     err.typeErreur="Bloquante";
			         err.libelleErreur="Le montant brut des honoraires, commissions, courtages, loyers, rémunérations payées en contre partie de la performance dans la prestation, et rémunérations des activités non commerciales est erroné. Il doit être de type numérique.";
			         FichierAnnexe2.nbreTotErreurs++;
			         return err;
				}
		// The ten amounts sit in consecutive 15-character slices from column 239 to column 388.
		// This one covers columns 254–268.
		honorairesServisAuxSociEtPersonPhy=in.substring(254,269);
		boolean honorairesValide = false;
				 try {
				 Long valeurHonoraires = new Long(honorairesServisAuxSociEtPersonPhy);
				       String texteHonoraires = valeurHonoraires.toString();
				     int tailleHonoraires= texteHonoraires.length();
				    if (tailleHonoraires > 12){
				    Erreur r = new Erreur();
				       r.numLigneErreur= i;
				        r.typeErreur  ="Bloquante";
				        r.libelleErreur="Cadrage des Montants Erroné.";
				        FichierAnnexe2.nbreTotErreurs++;
			            return r;
				    }
				} catch (Exception e) {
				     err.typeErreur="Bloquante";
			         err.libelleErreur="Le montant des honoraires servis aux sociétés et aux personnes physiques soumises au régime réel est erroné. Il doit être de type numérique.";
			         FichierAnnexe2.nbreTotErreurs++;
			         return err;
				}
		// Columns 269–283.
		remunerationEtPrime=in.substring(269,284);
		boolean remunerationValide = false;
				 try {
				 Long valeurRemuneration = new Long(remunerationEtPrime);
				       String texteRemuneration = valeurRemuneration.toString();
				     int tailleRemuneration= texteRemuneration.length();
				    if (tailleRemuneration > 12){
				    Erreur r = new Erreur();
				       r.numLigneErreur= i;
				        r.typeErreur  ="Bloquante";
				        r.libelleErreur="Cadrage des Montants Erroné.";
				        FichierAnnexe2.nbreTotErreurs++;
			            return r;
				    }
				} catch (Exception e) {
				     err.typeErreur="Bloquante";
			         err.libelleErreur="Le montant des rémunérations et primes attribuées aux membres de conseils et de comités et de commissions, actions et parts sociales est erroné. Il doit être de type numérique.";
			         FichierAnnexe2.nbreTotErreurs++;
			         return err;
				}
		// Columns 284–298.
		remunerationsPayees=in.substring(284,299);
		boolean remunerationsPayeesValide = false;
				 try {
				 Long valeurPayees = new Long(remunerationsPayees);
				       String textePayees = valeurPayees.toString();
				     int taillePayees = textePayees.length();
				    if (taillePayees > 12){
				    Erreur r = new Erreur();
				       r.numLigneErreur= i;
				        r.typeErreur  ="Bloquante";
				        r.libelleErreur="Cadrage des Montants Erroné.";
				        FichierAnnexe2.nbreTotErreurs++;
			            return r;
				    }
				} catch (Exception e) {
				     err.typeErreur="Bloquante";
			         err.libelleErreur="Le montant des remunérations payées au titre d''un travail occasionnel ou accidentel est erroné. Il doit être de type numérique.";
			         FichierAnnexe2.nbreTotErreurs++;
			         return err;
				}
		// Columns 299–313.
		plusValueImmobiliere=in.substring(299,314);
		boolean plusValueValide = false;
				 try {
				 Long valeurPlusValue = new Long(plusValueImmobiliere);
				       String textePlusValue = valeurPlusValue.toString();
				       int taillePlusValue= textePlusValue.length();
				    if (taillePlusValue > 12){
				    Erreur r = new Erreur();
				       r.numLigneErreur= i;
				        r.typeErreur  ="Bloquante";
				        r.libelleErreur="Cadrage des Montants Erroné.";
				        FichierAnnexe2.nbreTotErreurs++;
			            return r;
				    }
				} catch (Exception e) {
				     err.typeErreur="Bloquante";
			         err.libelleErreur="Le montant des plus-values immobilières est erroné. Il doit être de type numérique.";
			         FichierAnnexe2.nbreTotErreurs++;
			         return err;
				}
		// Columns 314–328.
		loyers=in.substring(314,329);
		boolean loyersValide = false;
				 try {
				 Long valeurLoyers = new Long(loyers);
				       String texteLoyers = valeurLoyers.toString();
				     int tailleLoyers = texteLoyers.length();
				    if (tailleLoyers > 12){
				    Erreur r = new Erreur();
				       r.numLigneErreur= i;
				        r.typeErreur  ="Bloquante";
				        r.libelleErreur="Cadrage des Montants Erroné.";
				        FichierAnnexe2.nbreTotErreurs++;
			            return r;
				    }
				} catch (Exception e) {
				     err.typeErreur="Bloquante";
			         err.libelleErreur="Le montant des loyers des hotels payés aux sociétés et aux personnes physiques soumises au régime réel est erroné. Il doit être de type numérique.";
			         FichierAnnexe2.nbreTotErreurs++;
			         return err;
				}
		// Columns 329–343.
		remunerationsServisAuxArtEtCreat=in.substring(329,344);
		boolean remunerationsServisValide = false;
				 try {
				 Long valeurServis = new Long(remunerationsServisAuxArtEtCreat);
				       String texteServis = valeurServis.toString();
				     int tailleServis = texteServis.length();
				    if (tailleServis > 12){
				    Erreur r = new Erreur();
				       r.numLigneErreur= i;
				        r.typeErreur  ="Bloquante";
				        r.libelleErreur="Cadrage des Montants Erroné.";
				        FichierAnnexe2.nbreTotErreurs++;
			            return r;
				    }
				} catch (Exception e) {
				     err.typeErreur="Bloquante";
			         err.libelleErreur="Le montant des rémunérations servies aux artistes et créateurs est erroné. Il doit être de type numérique.";
			         FichierAnnexe2.nbreTotErreurs++;
			         return err;
				}
		// Columns 344–358.
		retTVAMntEgOuSupAMilleDPayEtabPub=in.substring(344,359);
		boolean retTVAValide = false;
				 try {
				 Long valeurRetTVA = new Long(retTVAMntEgOuSupAMilleDPayEtabPub);
				       String texteRetTVA = valeurRetTVA.toString();
				     int tailleRetTVA = texteRetTVA.length();
				    if (tailleRetTVA > 12){
				    Erreur r = new Erreur();
				       r.numLigneErreur= i;
				        r.typeErreur  ="Bloquante";
				        r.libelleErreur="Cadrage des Montants Erroné.";
				        FichierAnnexe2.nbreTotErreurs++;
			            return r;
				    }
				} catch (Exception e) {
				     err.typeErreur="Bloquante";
			         err.libelleErreur="Le montant des retenues sur la TVA au titre des montants égaux ou supérieurs à 1000D y compris la TVA, payés par les entreprises et les établissments publics et soumis à la retenue à la source au titre de la TVA est erroné. Il doit être de type numérique.";
			         FichierAnnexe2.nbreTotErreurs++;
			         return err;
				}
		// Columns 359–373.
		montantRetenuOperee=in.substring(359,374);
		boolean montantRetenuValide = false;
				 try {
				 Long valeurRetenu = new Long(montantRetenuOperee);
				       String texteRetenu = valeurRetenu.toString();
				     int tailleRetenu = texteRetenu.length();
				    if (tailleRetenu > 12){
				    Erreur r = new Erreur();
				       r.numLigneErreur= i;
				        r.typeErreur  ="Bloquante";
				        r.libelleErreur="Cadrage des Montants Erroné.";
				        FichierAnnexe2.nbreTotErreurs++;
			            return r;
				    }
				} catch (Exception e) {
				     err.typeErreur="Bloquante";
			         err.libelleErreur="Le montant des retenues opérées est erroné. Il doit être de type numérique.";
			         FichierAnnexe2.nbreTotErreurs++;
			         return err;
				}
		// Columns 374–388, the last amount checked.
		montantNetServi=in.substring(374,389);
		boolean montantNetValide = false;
				 try {
				 Long valeurNet = new Long(montantNetServi);
				       String texteNet = valeurNet.toString();
				     int tailleNet = texteNet.length();
				    if (tailleNet > 12){
				    Erreur r = new Erreur();
				       r.numLigneErreur= i;
				        r.typeErreur  ="Bloquante";
				        r.libelleErreur="Cadrage des Montants Erroné.";
				        FichierAnnexe2.nbreTotErreurs++;
			            return r;
				    }
				} catch (Exception e) {
				     err.typeErreur="Bloquante";
			         err.libelleErreur="Le montant net servi est erroné. Il doit être de type numérique.";
			         FichierAnnexe2.nbreTotErreurs++;
			         return err;
				}
		// Columns 389–398 are stored without any check.
		reserve=in.substring(389,399);
		// The success result still carries typeErreur "Bloquante", so only this message separates
		// it from a failure. It is the text that callers have to match.
		err.typeErreur="Bloquante";err.libelleErreur="Succè de vérification de l'ANXBEN02.";
		return err;
	}
	

}
