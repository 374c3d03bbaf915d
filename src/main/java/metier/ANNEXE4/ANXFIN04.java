/*
 * Validates the closing T4 record of an annex 4 declaration file. A single 399-character line is
 * cut at fixed positions, and its type, taxpayer identifier and fiscal year are checked against
 * expected values. Nine 15-character amount zones are then each checked for being numeric with at
 * most 12 significant digits. Checks run in record order and stop at the first failure, which is
 * returned as an Erreur. Every failure also increments the shared static error counters in
 * FichierAnnexe4, so those totals grow by one per rejected record.
 */
package metier.ANNEXE4;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe4;

/**
 * An instance keeps the raw substrings of the last record passed to decodeANXFIN04. After an early
 * failure, only the zones read before it are set, and the rest keep whatever an earlier call left.
 */
public class ANXFIN04 {
	
		/**
		 * Two-character record type at positions 0 to 2; it must be exactly "T4" for the record to
		 * be accepted.
		 */
		String type;
		IdContDec idContDec;
		String exercice;
		String reserve1;
		String reserve2;
		/**
		 * Each amount zone is kept as its 15 raw characters, leading zeros included. The parsed
		 * numeric value is used only for checking and is never stored.
		 */
		String totalHonorairesCommMontantsServis;
		String reserve3;
		String totalHonorairesServisauxNonResidents;
		String reserve4;
		String totalPlusValueImmobiliere;
		String reserve5;
		String totalPlusValuedeCessionDesActions;
		String reserve6;
		String totalRevenusDesvaleursMobilieresEtJetonsdePresence;
		String reserve8;
		String totRetenuesOpereesSurMntServiTVA;
		String totalRemunerationsOuRevenusServis;
		String totalRetenuesOperees;
		String totalNetsServis;		
		String reserve7;
		
		public ANXFIN04() {
			super();
		}

		/**
		 * Returns an Erreur whose label says what happened: the success label when every check
		 * passes, otherwise a label naming the first failing zone. Callers must tell success from
		 * failure by the label, because the success result also has type "Bloquante". idTest is
		 * the expected identifier handed to IdContDec, exerciceAttendu is the expected
		 * four-character year, and numLigne is the line reported in errors.
		 */
		public Erreur decodeANXFIN04(String enregistrement,String idTest, String exerciceAttendu,int numLigne ) {
			// step 1 :  verification longueur de l'enrgs ==399 et type = T4
			Erreur err= new Erreur();
			// The line number is set once here, so every error built on err carries it. The
			// alignment errors build a fresh Erreur and set the line themselves.
			err.numLigneErreur=numLigne;
			// The exact length is checked before any substring call, so the fixed offsets below,
			// all ending by 399, cannot throw. A null record falls to the else branch.
			if (enregistrement != null && enregistrement.length()== 399) {
					type= enregistrement.substring(0, 2);
					if(type.compareTo("T4")!= 0) {
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						err.typeErreur = "Bloquante" ;
						err.libelleErreur = "Un fichier relatif à l'annexe 4 doit se terminer par un enregistrement de type T4, au lieu de " + type + ".";
						
						return err;
					}
					// Positions 2 to 14 hold the twelve-character identifier. The comparison is
					// delegated, and on mismatch the Erreur from compareIdContDec is returned as
					// it is.
					Erreur er =new IdContDec().compareIdContDec(enregistrement.substring(2, 14), idTest,numLigne); 
					// Success is recognised only by the exact label text returned by
					// compareIdContDec, compared ignoring case. Any other label is counted here as
					// a blocking error.
					if (er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")!=0){
						
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
					    return er;
					    }
					
					// The year comparison ignores case, so for digits it is a plain equality test.
					// For example, "2023" against an expected "2023" passes, while "2022" fails
					// with both years named in the message.
					exercice= enregistrement.substring(14, 18);
					if(exercice.compareToIgnoreCase(exerciceAttendu) != 0) {
				
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						err.typeErreur = "Bloquante" ;
						err.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice "+ exerciceAttendu +" (il est relatif à "+ exercice +")";
						return err;
					}
					// Reserved zones are stored but not checked: 18 to 239 and 239 to 244. Each of
					// the first five amounts is preceded by a five-character reserve, while the
					// last four amounts follow each other directly from 339 to 399.
					reserve1=enregistrement.substring(18, 239);
					reserve2=enregistrement.substring(239, 244);
					totalHonorairesCommMontantsServis= enregistrement.substring(244, 259);
					int tailleN1 =0;
					try {
					// Parsing with Long throws NumberFormatException on spaces or letters, which
					// is caught below as a non-numeric error. A leading sign is accepted by Long
					// parsing.
					Long n1= new Long(totalHonorairesCommMontantsServis);
					String chRev1= n1.toString();
					tailleN1 = chRev1.length();
				
					// The length of the parsed value's text counts significant digits, because
					// leading zeros vanish. "000123456789012" gives 123456789012, which has 12
					// digits and is accepted. "001234567890123" gives 13 digits and is rejected. A
					// minus sign counts toward the 12.
					if(tailleN1>12){
						Erreur r = new Erreur();
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						r.numLigneErreur=numLigne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";
						return r;
					}
				}catch (Exception e) {
						// This block is reached when the zone is not a number. Its message names
						// the specific total that was wrong, unlike the alignment message, which
						// is shared by all zones.
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						err.typeErreur="Bloquante";
						err.libelleErreur="Le total des montants servi au titre des honoraires, commissions, montants servis aux non résidents établis en Tunisie et qui ne dépassent pas au dépôt de la déclaration d'existence est erroné. Il doit être de type numérique.";
						return err;
					}
					// The next zone gets the same parse-then-length test for the total at 264 to
					// 279, preceded by the reserve at 259 to 264.
					reserve3=enregistrement.substring(259, 264);
					totalHonorairesServisauxNonResidents= enregistrement.substring(264, 279);
					int tailleN2 =0;
					try {
					Long n2= new Long(totalHonorairesServisauxNonResidents);
					String chRev2= n2.toString();
					tailleN2 = chRev2.length();
				
					if(tailleN2>12){
						Erreur r = new Erreur();
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						r.numLigneErreur=numLigne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";
						return r;
					}
				}catch (Exception e) {
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						err.typeErreur="Bloquante";
						err.libelleErreur="Le montant total des honoraires servis aux personnes non résidentes qui réalisent des travaux de construction ou des opérations de montages ou des services de contrôles connexes ou d'autres services pour une période ne dépassant pas 6 mois est erroné. Il doit être de type numérique.";
						return err;
					}
					reserve4=enregistrement.substring(279, 284);
					totalPlusValueImmobiliere= enregistrement.substring(284, 299);
					int tailleN3 =0;
					try {
					Long n3= new Long(totalPlusValueImmobiliere);
					String chRev3= n3.toString();
					tailleN3 = chRev3.length();
				
					if(tailleN3>12){
						Erreur r = new Erreur();
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						r.numLigneErreur=numLigne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";
						return r;
					}
				}catch (Exception e) {
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						err.typeErreur="Bloquante";
						err.libelleErreur="Le montant total des plus-values immobilières est erroné. Il doit être de type numérique.";
						return err;
					}
					reserve5=enregistrement.substring(299, 304);
					totalPlusValuedeCessionDesActions= enregistrement.substring(304, 319);
					int tailleN7 =0;
					try {
					Long n7= new Long(totalPlusValuedeCessionDesActions);
					String chRev7= n7.toString();
					tailleN7 = chRev7.length();
				
					if(tailleN7>12){
						Erreur r = new Erreur();
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						r.numLigneErreur=numLigne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";
						return r;
					}
				}catch (Exception e) {
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						err.typeErreur="Bloquante";
						err.libelleErreur="Le montant total plus-value de cession des actions, des parts sociales ou des parts de fonds prévues par la législation est erroné. Il doit être de type numérique.";
						return err;
					}
					reserve6=enregistrement.substring(319, 324);
					totalRevenusDesvaleursMobilieresEtJetonsdePresence= enregistrement.substring(324, 339);
					int tailleN4 =0;
					try {
					Long n4= new Long(totalRevenusDesvaleursMobilieresEtJetonsdePresence);
					String chRev4= n4.toString();
					tailleN4 = chRev4.length();
				
					if(tailleN4>12){
						Erreur r = new Erreur();
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						r.numLigneErreur=numLigne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";
						return r;
					}
				}catch (Exception e) {
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						err.typeErreur="Bloquante";
						err.libelleErreur="Le montant total des revenus des valeurs mobilières y compris jetons de présence,  rémunérations et primes attribuées aux membres de conseils de comités et de commissions,  actions et parts sociales est erroné. Il doit être de type numérique.";
						return err;
					}
					// No reserve separates this zone from the previous one; it starts right where
					// the previous total ends, at 339.
					totalRemunerationsOuRevenusServis= enregistrement.substring(339, 354);
					int tailleN12 =0;
					try {
					Long n12= new Long(totalRemunerationsOuRevenusServis);
					String chRev12= n12.toString();
					tailleN12 = chRev12.length();
				
					if(tailleN12>12){
						Erreur r = new Erreur();
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						r.numLigneErreur=numLigne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";
						return r;
					}
				}catch (Exception e) {
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						err.typeErreur="Bloquante";
						err.libelleErreur="Le montant total des rémunérations ou revenus servis à des personnes résidentes ou établies dans un Etat ou un territoire dont le régime fiscal est privilégié est erroné. Il doit être de type numérique.";
						return err;
					}
					totRetenuesOpereesSurMntServiTVA= enregistrement.substring(354, 369);
					int tailleN11 =0;
					try {
					Long n11= new Long(totRetenuesOpereesSurMntServiTVA);
					String chRev11= n11.toString();
					tailleN11 = chRev11.length();
				
					if(tailleN11>12){
						Erreur r = new Erreur();
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						r.numLigneErreur=numLigne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";
						return r;
					}
				}catch (Exception e) {
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						err.typeErreur="Bloquante";
						err.libelleErreur="Le montant total des retenues opérées sur les montants servis au titre des opérations réalisées avec les personnes n'ayant pas d'étatblissement en Tunisie et dont la retenue a la source au titre de la TVA de 100% est erroné. Il doit être de type numérique.";
						return err;
					}
					// The total of withholdings sits at 369 to 384, immediately after the
					// VAT-related withholding total.
					totalRetenuesOperees= enregistrement.substring(369, 384);
					int tailleN5 =0;
					try {
					Long n5= new Long(totalRetenuesOperees);
					String chRev5= n5.toString();
					tailleN5 = chRev5.length();
				
					if(tailleN5>12){
						Erreur r = new Erreur();
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						r.numLigneErreur=numLigne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";
						return r;
					}
				}catch (Exception e) {
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						err.typeErreur="Bloquante";
						err.libelleErreur="Le montant total des retenues opérées est erroné. Il doit être de type numérique.";
						return err;
					}
					// The last zone ends exactly at 399, the record length checked at the start,
					// so no character of the record is left unread.
					totalNetsServis = enregistrement.substring(384, 399);
					int tailleN6 =0;
					try {
					Long n6= new Long(totalNetsServis);
					String chRev6= n6.toString();
					tailleN6 = chRev6.length();
				
					if(tailleN6>12){
						Erreur r = new Erreur();
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						r.numLigneErreur=numLigne;r.typeErreur="Bloquante";r.libelleErreur="Cadrage des Montants Erroné.";
						return r;
					}
				}catch (Exception e) {
						FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
						FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
						err.typeErreur="Bloquante";
						err.libelleErreur="le montant total des nets servis est erroné. Il doit être de type numérique.";
						return err;
					}
					// Reaching this point means every check passed. The result still carries the
					// line number set at the start, and no counter is incremented.
					err.typeErreur="Bloquante";
					err.libelleErreur="Succè de vérification de l'ANXFIN04.";
					return err;
			}else {
					// A wrong length or a null record is counted as one blocking error, and no
					// field of the instance is touched.
					FichierAnnexe4.nbreTotErreurs = FichierAnnexe4.nbreTotErreurs + 1;
					FichierAnnexe4.nbreErreursBloquantes = FichierAnnexe4.nbreErreursBloquantes + 1;
					err.typeErreur="Bloquante";
					// The reported length is 0 for a null record, which avoids calling length on
					// null. For example, a 398-character line is reported as 398 characters
					// instead of 399.
					err.libelleErreur="Enregistrement fin de fichier de taille invalide, il est de "+ (enregistrement == null ? 0 : enregistrement.length())+" caractères au lieu de 399.";
					return err;
			}
			
		}
}
