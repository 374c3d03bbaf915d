package metier.ANNEXE5;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe5;
import metier.IdBen.VerifIdBen;

/**
 * Decodes one fixed-width beneficiary line (type L5) of an annex 5 file, 399 characters long.
 * Field offsets follow one another with no gap, so changing one width shifts every later
 * substring.
 */
public class ANXBEN05 {

	String type;// L5 (2 caractères)
	IdContDec idConDec; // IdContDec (12 caractères)
	String exercice; // Année (4 caractères)
	double numOrdre; // Numéro d'ordre (6 caractères)
	char natureIdentifiant; // Nature de l'identifiant (1 caractère)
	// Les valeurs possibles : 1, 2, 3 ou 4
	String identifiantBen; // identifiant de bénéficiaire (13 caractères)
	String nomPrenomOuRaisonSociale; // nom et prénom ou raison sociale
	// (40 caractères)
	String activite; // activité (40 caractères)
	String adresseBen; // adresse (120 caractères)
	String mntAcqMarchTVA_IS10; // Montant des acquisitions de marchandises,
	// matériels, équipements et de services égaux
	// ou
	// supérieurs à 1000 DT y compris la TVA provenant des entreprises
	// soumises à un IS de 10% (15 caractères)
	String mntAcqMarchTVA_IS15; // Montant des acquisitions de marchandises,
	// matériels, équipements et de services égaux
	// ou
	// supérieurs à 1000 DT y compris la TVA provenant des entreprises
	// soumises à un IS de 15% (15 caractères)
	String mntAcqMarchTVA_RevBenRed2Tiers; // Montant des acquisitions de
	// marchandises, matériels,
	// équipements et de services
	// égaux ou
	// supérieurs à 1000 DT y compris la
	// TVA provenant des entreprises
	// unipersonnelles dont les
	// revenus bénéficient d’une
	// déduction de deux tiers (15 caractères)
	String mntAcqMarchTVA_AutEntrep; // Montant des acquisitions de marchandises,
	// matériels, équipements et de services égaux ou
	// supérieurs à 1000 DT y compris la TVA provenant des autres
	// entreprises (15 caractères)
	String tvaAcquiMarchMatEquiEgSupMilleD; // TVA sur des acquisitions de
	// marchandises,
	// matériels, équipements et de
	// services égaux ou supérieurs à 1000
	// DT (15 caractères)
	String montantRetenuesOperees; // Montant des retenues opérées sur les
	// montants servis au titre des opérations
	// réalisées avec les
	// personnes n’ayant pas d’établissement
	// en Tunisie et dont la retenue à la source au titre de la TVA est
	// de 100% (15 caractères)
	String montantNetServi; // Montant net servi (15 caractères)
	String reserve; // Réservé

	/**
	 * Stops at the first failed check and returns that error; fields after it stay unset. Every
	 * blocking error except a failed beneficiary identifier also increments both static counters
	 * in FichierAnnexe5.
	 */
	public Erreur decodeANXBEN05(String in, String idTest, String ex, int i) {
		Erreur er = new Erreur();
		er.numLigneErreur = i;
		// A null line fails this test and is reported below as 0 characters.
		if (in != null && in.length() == 399) {
			type = in.substring(0, 2);
			if (type.compareTo("L5") != 0) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Chaque enregistrement bénéficiaire doit commencer par L5, au lieu de : " + type
						+ ".";
				return er;
			}
			// identifiant contribuable déclarant
			IdContDec idcd = new IdContDec();
			// Success is detected by comparing the returned message text, so this literal must
			// match the one IdContDec produces exactly, including its spelling.
			Erreur idErr = idcd.compareIdContDec(in.substring(2, 14), idTest, i);
			if (idErr.libelleErreur
					.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.") != 0) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				return idErr;
			}
			// Exercice fiscal
			exercice = in.substring(14, 18);
			if (exercice.compareToIgnoreCase(ex) != 0) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice " + ex
						+ " (il est relatif à " + exercice + ")";
				return er;
			}
			// numero d'ordre : les espaces sont remplacés pour que le numéro soit rejeté
			try {
				// Spaces become a letter so that a blank or space-padded order number makes
				// parseDouble throw; "  12  " would otherwise be trimmed and accepted as 12.
				numOrdre = Double.parseDouble(in.substring(18, 24).replaceAll(" ", "a"));
			} catch (Exception e) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Le numéro d'ordre d'une ligne bénéficiaire est invalide.";
				return er;
			}
			// Nature de l'idantifiant du bénéficiaire
			natureIdentifiant = in.charAt(24);
			// Only the natures 1 and 2 get an identifier check below; 3 and 4 pass with whatever
			// 13 characters are present.
			if (natureIdentifiant != '1' && natureIdentifiant != '2' && natureIdentifiant != '3'
					&& natureIdentifiant != '4') {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Nature de l'identifiant du Bénéficiaire est Erronée : "
						+ natureIdentifiant + ", il doit être  1, 2, 3 ou 4.";
				return er;
			}
			// idntifiant du bénéficiaire
			identifiantBen = in.substring(25, 38);
			if (natureIdentifiant == '1') {
				// On failure this returns without touching the counters here, unlike the other
				// blocking errors; the '5' passed in is the annex number.
				Erreur e = new VerifIdBen().verifIdBenWhenTypeIdIs1(in.substring(25, 38), i, '5');
				if (e.libelleErreur.compareToIgnoreCase(
						"Succès de vérification de l'identifiant bénéficiaire.") != 0) {
					return e;
				}
			} else if (natureIdentifiant == '2') {
				Erreur e = new VerifIdBen().verifIdBenWhenTypeIdIs2(in.substring(25, 38), i, '5');
				if (e.libelleErreur.compareToIgnoreCase(
						"Succès de vérification de l'identifiant bénéficiaire.") != 0) {
					return e;
				}
			}
			// nom prenom ou raison sociale
			nomPrenomOuRaisonSociale = in.substring(38, 78);
			// l'activité
			activite = in.substring(78, 118);
			// l'adresse
			adresseBen = in.substring(118, 238);
			// Name, activity and address are mandatory only for nature 2; an all-space field
			// counts as absent.
			if (natureIdentifiant == '2') {
				if (nomPrenomOuRaisonSociale.trim().compareTo("") == 0) {
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					er.typeErreur = "Bloquante";
					er.libelleErreur = "Nom du Bénéficiaire Absen.";
					return er;
				}
				if (activite.trim().compareTo("") == 0) {
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					er.typeErreur = "Bloquante";
					er.libelleErreur = "Activité du Bénéficiaire Absente.";
					return er;
				}
				if (adresseBen.trim().compareTo("") == 0) {
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					er.typeErreur = "Bloquante";
					er.libelleErreur = "Adresse du Bénéficiaire Absente.";
					return er;
				}
			}
			// montantAcqui
			// en
			// 1000D
			// IS
			// 10%
			mntAcqMarchTVA_IS10 = in.substring(238, 253);
			// Each amount is 15 characters. new Long rejects spaces and a decimal point, so
			// amounts must be zero-padded digits. Leading zeros are then dropped, so more than 12
			// significant digits fails. For example "000000001234567" becomes 1234567 (7 digits,
			// accepted), while "123456789012345" has 15 digits and is rejected. A minus sign
			// counts toward the length.
			int tailleN1 = 0;
			try {
				Long n1 = new Long(mntAcqMarchTVA_IS10);
				String chRev1 = n1.toString();
				tailleN1 = chRev1.length();
				if (tailleN1 > 12) {
					// This error is built fresh but carries the same line number as er.
					Erreur r = new Erreur();
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					r.numLigneErreur = i;
					r.typeErreur = "Bloquante";
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;
				}
			} catch (Exception e1) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Le montant des acquisitions de marchandises, matériels, équipements et de services égaux ou supérieurs à 1000D y compris la TVA provenant des entreprises soumises à un IS de 10% est erroné. Il doit être de type numérique.";
				return er;
			}
			// montantAcqui
			// en
			// 1000D
			// IS
			// 15
			mntAcqMarchTVA_IS15 = in.substring(253, 268);
			int tailleN2 = 0;
			try {
				Long n2 = new Long(mntAcqMarchTVA_IS15);
				String chRev2 = n2.toString();
				tailleN2 = chRev2.length();
				if (tailleN2 > 12) {
					Erreur r = new Erreur();
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					r.numLigneErreur = i;
					r.typeErreur = "Bloquante";
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;
				}
			} catch (Exception e1) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Le montant des acquisitions de marchandises, matériels, équipements et de services égaux ou supérieurs à 1000D y compris la TVA provenant des entreprises soumises à un IS de 15% est erroné. Il doit être de type numérique.";
				return er;
			}
			// montantAcqui
			// en
			// 1000D
			// revenus
			// 2/3
			mntAcqMarchTVA_RevBenRed2Tiers = in.substring(268, 283);
			int tailleN9 = 0;
			try {
				Long n9 = new Long(mntAcqMarchTVA_RevBenRed2Tiers);
				String chRev9 = n9.toString();
				tailleN9 = chRev9.length();
				if (tailleN9 > 12) {
					Erreur r = new Erreur();
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					r.numLigneErreur = i;
					r.typeErreur = "Bloquante";
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;
				}
			} catch (Exception e1) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Le montant des acquisitions de marchandises, matériels, équipements et de services égaux ou supérieurs à 1000D y compris la TVA provenant des entreprises unipersonnelles dont les revenus bénéficient d'une déduction de deux tiers est erroné. Il doit être de type numérique.";
				return er;
			}
			// montantAcqui
			// en
			// 1000D
			// autre
			// entrep
			mntAcqMarchTVA_AutEntrep = in.substring(283, 298);
			int tailleN10 = 0;
			try {
				Long n10 = new Long(mntAcqMarchTVA_AutEntrep);
				String chRev10 = n10.toString();
				tailleN10 = chRev10.length();
				if (tailleN10 > 12) {
					Erreur r = new Erreur();
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					r.numLigneErreur = i;
					r.typeErreur = "Bloquante";
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;
				}
			} catch (Exception e1) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Le montant des acquisitions de marchandises, matériels, équipements et de services égaux ou supérieurs à 1000D y compris la TVA provenant des autres entreprises est erroné. Il doit être de type numérique.";
				return er;
			}
			// tva montantAcqui
			// en
			// 1000D
			tvaAcquiMarchMatEquiEgSupMilleD = in.substring(298, 313);
			int tailleN3 = 0;
			try {
				Long n3 = new Long(tvaAcquiMarchMatEquiEgSupMilleD);
				String chRev3 = n3.toString();
				tailleN3 = chRev3.length();
				if (tailleN3 > 12) {
					Erreur r = new Erreur();
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					r.numLigneErreur = i;
					r.typeErreur = "Bloquante";
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;
				}
			} catch (Exception e1) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Le montant TVA sur des acquisitions de marchandises, matériels, équipements et de services égaux ou supérieurs à 1000D est erroné. Il doit être de type numérique.";
				return er;
			}
			// montantRetOper
			// TVA100%
			montantRetenuesOperees = in.substring(313, 328);
			int tailleN6 = 0;
			try {
				Long n6 = new Long(montantRetenuesOperees);
				String chRev6 = n6.toString();
				tailleN6 = chRev6.length();
				if (tailleN6 > 12) {
					Erreur r = new Erreur();
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					r.numLigneErreur = i;
					r.typeErreur = "Bloquante";
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;
				}
			} catch (Exception e1) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Le montant des retenues opérées sur les montants servis au titre des opérations réalisées avec les personnes n'ayant pas d'établissement en tunisie et dont la retenue à la source au titre de la TVA est de 100% est erroné. Il doit être de type numérique.";
				return er;
			}
			// montantNetServi
			montantNetServi = in.substring(328, 343);
			int tailleN7 = 0;
			try {
				Long n7 = new Long(montantNetServi);
				String chRev7 = n7.toString();
				tailleN7 = chRev7.length();
				if (tailleN7 > 12) {
					Erreur r = new Erreur();
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					r.numLigneErreur = i;
					r.typeErreur = "Bloquante";
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;
				}
			} catch (Exception e2) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Le montant net servi est erroné. Il doit être de type numérique.";
				return er;
			}
			// The last 56 characters are kept without any check.
			reserve = in.substring(343, 399);
			// Callers look for success through this exact message with an empty type.
			er.typeErreur = "";
			er.libelleErreur = "Succè de vérification de l'ANXBEN05.";
			return er;
		}
		// Reached only when the length is not 399. The message gives the actual length.
		FichierAnnexe5.nbreTotErreurs++;
		FichierAnnexe5.nbreErreursBloquantes++;
		er.typeErreur = "Bloquante";
		er.libelleErreur = "Enregistrement bénéficiaire de taille invalide, il est de " + (in == null ? 0 : in.length())
				+ " caractères au lieu de 399.";
		return er;
	}
}
