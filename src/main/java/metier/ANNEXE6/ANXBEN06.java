/*
 * Validates one fixed-width 399-character beneficiary record of annex 6 and stores each slice in
 * the instance fields as it goes. decodeANXBEN06 checks the fields from left to right and stops at
 * the first failure. It then returns an Erreur tagged "Bloquante" that carries the line number. A
 * record that passes every check gets an empty type and a success label. Most failures raised here
 * also increment the two static counters in FichierAnnexe6, so the totals build up across every
 * record decoded in a run. Identifier checks go to IdContDec and VerifIdBen, and their result is
 * judged by its exact label text.
 */
package metier.ANNEXE6;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe6;
import metier.IdBen.VerifIdBen;

/**
 * Only decodeANXBEN06 fills these fields. After an early return, the fields past the failing one
 * keep whatever values an earlier record decoded by the same instance left in them.
 */
public class ANXBEN06 {
	
	/**
	 * Record tag taken from the first two characters.
	 */
	String type;
	IdContDec idConDec;
	/**
	 * Four-character fiscal year, taken from characters 14 to 17.
	 */
	String exercice;
	double numOrdre; // 6 caractères
	char natureIdentifiant; // 1 caractère, MF ou MCIN
	String identifiantBen; // 13 caractères
	String nomPrenomOuRaisonSociale; // 40 caractères
	String activite; // 40 caractères
	String adresseBen; // 120 caractères
	char typeRistournes; // relatif aux ristournes commerciales et non commerciales, 1 caractère Avec 1- ristourne 
						//en nature 2- ristourne en argent 
	String montantsRistournesCommercEtNonCommercServies; // 15 caractères
	String montantDesVentesAuxPP; // montant des ventes aux Particuliers soumises à l'impôt sur le revenu 
				// selon le régime forfaitaire. 15 caractères
	String montantDeLavanceDueSurLesVentesAuxPP; // montant  de l’avance due sur les ventes aux PP soumises 
			// à l’impôt sur le revenu selon le régime forfaitaire 15 caractères
	String mntRevenusAuTitreJeu; // montant des revenus au titre des jeux de pari de hasard et de loterie 15 caractères
	String retenueSourceAuTitreRevenuAuTitreJeu; // retenue à la source au titre des revenus des jeux 15 caractères
	String mntVenteEntreprise; // montant des ventes des entreprises industrielles et de commerce au 
			// profit des intervenants dans la distribution de biens et de produits et services qui ne dépassent 20 000 DT par an. 15 caractères
	String retenusAlaSourceSurLesVentes; // retenus à la source sur les ventes des entreprises industrielles et 
			// de commerce au profit des intervenants dans la distribution de biens et de produits et services qui ne dépassent 20 000 DT par an. 15 caractères
	String mntPerçusEspMarchServ; // montant perçu en espèces au titre des marchandises vendues et services rendus. 15 caractères
	String mntVentFabricEmboutAlcool; // montant des ventes des fabricants et embouteilleurs, importateurs  et 
				// distributeurs de vin, de bière et de boissons alcoolisées. 15 caractères
	String mntAvanceVentFabricEmboutAlcool; // montant de l’avance due sur les ventes des fabricants et embouteilleurs, 
					// importateurs et distributeurs de vin, de bière et de boissons alcoolisées. 15 caractères
	
	String reserve; // pour l'avenir, 10 caractères
	
	
	/**
	 * in is the raw line, idTest is the expected declarant identifier, ex is the expected year,
	 * and i is the line number copied into the returned error. The fixed offsets are: tag 0-2,
	 * declarant 2-14, year 14-18, order number 18-24, nature 24, beneficiary identifier 25-38,
	 * name 38-78, activity 78-118, address 118-238, rebate type 238, ten 15-character amounts from
	 * 239 to 389, and reserve 389-399.
	 */
	public Erreur decodeANXBEN06 (String in, String idTest, String ex, int i) {
		Erreur err = new Erreur ();
		err.numLigneErreur = i;
		if (in!=null) {
			// The length must be exactly 399 so that every fixed substring below stays in range. A
			// shorter or longer line goes to the size error at the end instead.
			if (in.length()==399) {
				type = in.substring(0, 2);
				// compareTo is case-sensitive, so "l6" is rejected as well.
				if (type.compareTo("L6")!=0){
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Chaque enregistrement bénéficiaire doit commencer par L6, au lieu de : "+type+".";
					return err;
				}
				// Characters 2 to 13 (12 characters) go to IdContDec. Success is recognised only
				// by its exact label, compared ignoring case, and any other label is returned as
				// the error after the counters are bumped.
				Erreur er = new IdContDec().compareIdContDec(in.substring(2, 14), idTest,i);
				if (er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")!=0){
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					return er;
				}
				exercice = in.substring(14, 18);
				// The year comparison ignores case and needs the exact four characters, with no
				// trimming.
				if (exercice.compareToIgnoreCase(ex)!=0){
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le fichier à analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
					return err;
				}
				try {
					// Each space is turned into a letter before parsing. Double.parseDouble trims
					// surrounding whitespace on its own, so without this a value such as "  12  "
					// would be accepted. With the replacement it becomes "aa12aa", which fails to
					// parse and is reported as an invalid order number.
					numOrdre = Double.parseDouble(in.substring(18, 24).replaceAll(" ", "a"));
				}
				catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le numéro d'ordre d'une ligne bénéficiaire est invalide.";
					return err;
				}
				natureIdentifiant = in.charAt(24);
				natureIdentifiant = in.charAt(24);
				// Only the digits 1 to 4 are accepted. The identifier checks below cover only
				// natures 1 and 2, so for 3 and 4 the 13 characters are stored without further
				// checks.
				if (natureIdentifiant!='1' && natureIdentifiant!='2' && natureIdentifiant!='3' && natureIdentifiant!='4'){
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Nature de l'identifiant du Bénéficiaire est Erronée : "+natureIdentifiant+", il doit être  1, 2, 3 ou 4.";
					return err;
				}
				identifiantBen = in.substring(25, 38);
				// A VerifIdBen error is returned unchanged; this method does not touch the
				// counters on that path.
				if (natureIdentifiant=='1') {
					Erreur e = new VerifIdBen().verifIdBenWhenTypeIdIs1 (in.substring(25, 38),i,'6');
					if (e.libelleErreur.compareToIgnoreCase("Succès de vérification de l'identifiant bénéficiaire.")!=0)
						return e;
				}
				else if (natureIdentifiant=='2') {
					Erreur e = new VerifIdBen().verifIdBenWhenTypeIdIs2 (in.substring(25, 38),i,'6');
					if (e.libelleErreur.compareToIgnoreCase("Succès de vérification de l'identifiant bénéficiaire.")!=0)
						return e;
				}
				// Name, activity and address are stored with their padding, untrimmed.
				nomPrenomOuRaisonSociale = in.substring(38, 78);
				activite = in.substring(78, 118);
				adresseBen = in.substring(118, 238);
				// Only nature 2 requires name, activity and address. Each is trimmed and, if
				// empty, rejected in this order, so only the first missing one is reported.
				if (natureIdentifiant=='2') {
					if (nomPrenomOuRaisonSociale.trim().compareTo("")==0){
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						err.typeErreur = "Bloquante";
						err.libelleErreur = "Nom du Bénéficiaire Absent.";
						return err;
					}
					if (activite.trim().compareTo("")==0){
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						err.typeErreur = "Bloquante";
						err.libelleErreur = "Activité du Bénéficiaire Absente.";
						return err;
					}
					if (adresseBen.trim().compareTo("")==0){
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						err.typeErreur = "Bloquante";
						err.libelleErreur = "Adresse du Bénéficiaire Absente.";
						return err;
					}
				}
				typeRistournes = in.charAt(238);
				// '0', '1' or '2' at offset 238 are accepted.
				if ((typeRistournes != '0') && (typeRistournes != '1') && (typeRistournes != '2')) {
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le type des ristournes est erroné, il doit être 1 ou 2 (voir cahier des charges pour leurs significations).";
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					return err;
				}
				// Each amount follows the same pattern. The 15 characters are parsed as a Long,
				// and its decimal string, with no leading zeros, must have at most 12 digits. For
				// example, "000000001234567" gives 1234567, which has 7 digits and passes.
				// "001234567890123" gives 13 digits and fails with "Cadrage des Montants Erroné.".
				// A space or other non-digit makes the Long constructor throw, which is reported
				// as this field's numeric error.
				montantsRistournesCommercEtNonCommercServies = in.substring(239, 254);
				String chRev1;
				int tailleN1 = 0;
				try {
					Long n1 = new Long(montantsRistournesCommercEtNonCommercServies);
					chRev1 = n1.toString();
					tailleN1 = chRev1.length();
					if (tailleN1 > 12) {
						
						// The size error is built in a fresh Erreur, and the line number is set on
						// it again.
						Erreur r = new Erreur ();
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						r.numLigneErreur = i;
						r.typeErreur = "Bloquante";
						r.libelleErreur = "Cadrage des Montants Erroné.";
						return r;
					}
				} catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Les montants des ristournes commerciales et non commerciales servies est erroné. Il doit être de type numérique.";
					return err;
				}
				// Characters 254 to 268, with the same parse and 12-digit limit.
				montantDesVentesAuxPP = in.substring(254, 269);
				String chRev2;
				int tailleN2 = 0;
				try {
					Long n2 = new Long(montantDesVentesAuxPP);
					chRev2 = n2.toString();
					tailleN2 = chRev2.length();
					if (tailleN2 > 12) {
						
						Erreur r = new Erreur ();
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						r.numLigneErreur = i;
						r.typeErreur = "Bloquante";
						r.libelleErreur = "Cadrage des Montants Erroné.";
						return r;
					}
				} catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le montant des ventes aux P.P soumises à l’impôt sur le revenu selon le régime forfaitaire est erroné. Il doit être de type numérique.";
					return err;
				}
				// Characters 269 to 283, same checks.
				montantDeLavanceDueSurLesVentesAuxPP = in.substring(269, 284);
				String chRev3;
				int tailleN3 = 0;
				try {
					Long n3 = new Long(montantDeLavanceDueSurLesVentesAuxPP);
					chRev3 = n3.toString();
					tailleN3 = chRev3.length();
					if (tailleN3 > 12) {
						
						Erreur r = new Erreur ();
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						r.numLigneErreur = i;
						r.typeErreur = "Bloquante";
						r.libelleErreur = "Cadrage des Montants Erroné.";
						return r;
					}
				} catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le montant de l’avance due sur les ventes aux P.P soumises à l’impôt sur le revenu selon le régime forfaitaire est erroné. Il doit être de type numérique.";
					return err;
				}
				// Characters 284 to 298, same checks.
				mntRevenusAuTitreJeu = in.substring(284, 299);
				String chRev5;
				int tailleN5 = 0;
				try {
					Long n5 = new Long(mntRevenusAuTitreJeu);
					chRev5 = n5.toString();
					tailleN5 = chRev5.length();
					if (tailleN5 > 12) {
						
						Erreur r = new Erreur ();
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						r.numLigneErreur = i;
						r.typeErreur = "Bloquante";
						r.libelleErreur = "Cadrage des Montants Erroné.";
						return r;
					}
				} catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le montant des revenus au titre des jeux de pari de hasard et de loterie est erroné. Il doit être de type numérique.";
					return err;
				}
				// Characters 299 to 313, same checks.
				retenueSourceAuTitreRevenuAuTitreJeu = in.substring(299, 314);
				String chRev6;
				int tailleN6 = 0;
				try {
					Long n6 = new Long(retenueSourceAuTitreRevenuAuTitreJeu);
					chRev6 = n6.toString();
					tailleN6 = chRev6.length();
					if (tailleN6 > 12) {
						
						Erreur r = new Erreur ();
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						r.numLigneErreur = i;
						r.typeErreur = "Bloquante";
						r.libelleErreur = "Cadrage des Montants Erroné.";
						return r;
					}
				} catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le montant des retenue à la source au titre des jeux de pari de hasard et de loterie est erroné. Il doit être de type numérique.";
					return err;
				}
				// Characters 314 to 328, same checks.
				mntVenteEntreprise = in.substring(314, 329);
				String chRev7;
				int tailleN7 = 0;
				try {
					Long n7 = new Long(mntVenteEntreprise);
					chRev7 = n7.toString();
					tailleN7 = chRev7.length();
					if (tailleN7 > 12) {
						
						Erreur r = new Erreur ();
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						r.numLigneErreur = i;
						r.typeErreur = "Bloquante";
						r.libelleErreur = "Cadrage des Montants Erroné.";
						return r;
					}
				} catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le montant des ventes des entreprises industrielles et de commerce au profit des intervenants dans la distribution de biens et de produits et services qui ne dépassent 20.000 DT par an est erroné. Il doit être de type numérique.";
					return err;
				}
				// Characters 329 to 343, same checks.
				retenusAlaSourceSurLesVentes = in.substring(329, 344);
				String chRev8;
				int tailleN8 = 0;
				try {
					Long n8 = new Long(retenusAlaSourceSurLesVentes);
					chRev8 = n8.toString();
					tailleN8 = chRev8.length();
					if (tailleN8 > 12) {
						
						Erreur r = new Erreur ();
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						r.numLigneErreur = i;
						r.typeErreur = "Bloquante";
						r.libelleErreur = "Cadrage des Montants Erroné.";
						return r;
					}
				} catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le montant des retenus à la source des ventes des entreprises industrielles et de commerce au profit des intervenants dans la distribution de biens et de produits et services qui ne dépassent 20.000 DT par an est erroné. Il doit être de type numérique.";
					return err;
				}
				// Characters 344 to 358, same checks. Fields are checked in the order they appear
				// in the record, not in the numbering of the local variables.
				mntPerçusEspMarchServ = in.substring(344, 359);
				String chRev4;
				int tailleN4 = 0;
				try {
					Long n4 = new Long(mntPerçusEspMarchServ);
					chRev4 = n4.toString();
					tailleN4 = chRev4.length();
					if (tailleN4 > 12) {
						
						Erreur r = new Erreur ();
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						r.numLigneErreur = i;
						r.typeErreur = "Bloquante";
						r.libelleErreur = "Cadrage des Montants Erroné.";
						return r;
					}
				} catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le montant perçus en espèces au titre des marchandises vendues et services rendus est erroné. Il doit être de type numérique.";
					return err;
				}
				// Characters 359 to 373, same checks.
				mntVentFabricEmboutAlcool = in.substring(359, 374);
				String chRev9;
				int tailleN9 = 0;
				try {
					Long n9 = new Long(mntVentFabricEmboutAlcool);
					chRev9 = n9.toString();
					tailleN9 = chRev9.length();
					if (tailleN9 > 12) {
						
						Erreur r = new Erreur ();
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						r.numLigneErreur = i;
						r.typeErreur = "Bloquante";
						r.libelleErreur = "Cadrage des Montants Erroné.";
						return r;
					}
				} catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le montant des ventes des fabricants et embouteilleurs de vin, de bière et de boissons alcoolisées est erroné. Il doit être de type numérique.";
					return err;
				}
				// Characters 374 to 388, the last amount before the reserve.
				mntAvanceVentFabricEmboutAlcool = in.substring(374, 389);
				String chRev10;
				int tailleN10 = 0;
				try {
					Long n10 = new Long(mntAvanceVentFabricEmboutAlcool);
					chRev10 = n10.toString();
					tailleN10 = chRev10.length();
					if (tailleN10 > 12) {
						
						Erreur r = new Erreur ();
						FichierAnnexe6.nbreTotErreurs++;
						FichierAnnexe6.nbreErreursBloquantes++;
						r.numLigneErreur = i;
						r.typeErreur = "Bloquante";
						r.libelleErreur = "Cadrage des Montants Erroné.";
						return r;
					}
				} catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le montant de l’avance due sur les ventes des fabricants et embouteilleurs de vin, de bière et de boissons alcoolisées est erroné. Il doit être de type numérique.";
					return err;
				}
				// The reserve is stored without any check.
				reserve = in.substring(389, 399);
				
				// An empty type with this label marks a record that passed every check, and no
				// counter changes on this path.
				err.typeErreur = "";
				err.libelleErreur = "Succè de vérification de l'ANXBEN06.";
				return err;
			}
			else {
				// Any length other than 399 ends here, and the message reports the actual length.
				FichierAnnexe6.nbreTotErreurs++;
				FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Enregistrement bénéficiaire de taille invalide, il est de "+in.length()+" caractères au lieu de 399.";
				return err;
			}
		}
		else {
			// Null input is reported as a 0-character record with the same message as a wrongly
			// sized line, rather than throwing.
			FichierAnnexe6.nbreTotErreurs++;
			FichierAnnexe6.nbreErreursBloquantes++;
			err.typeErreur = "Bloquante";
			err.libelleErreur = "Enregistrement bénéficiaire de taille invalide, il est de "+0+" caractères au lieu de 399.";
			return err;
		}
		
	}

}
