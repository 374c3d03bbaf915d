/*
 * Validates one fixed-width beneficiary record of Annexe 1, a 399-character line, field by field
 * in column order, and stops at the first failing check. Each failure increments the total and
 * blocking error counters held as static fields of FichierAnnexe1, so the counts build up over
 * every line checked through that class. The Erreur returned carries the line number and a French
 * message. Success is signalled only by the message text, which callers compare against a fixed
 * string. The identifier and date checks are delegated to IdContDec, VerifIdBen and VerifDate,
 * whose results are also recognised by their message text.
 */
package metier.ANNEXE1;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe1;
import metier.IdBen.VerifIdBen;
import metier.controle_Date.VerifDate;

public class ANXBEN01 {

	/**
	 * The fields hold the pieces of the most recently decoded line; they are filled in column
	 * order, so after an early return the later fields still hold values from an earlier call.
	 */
	String type;
	IdContDec idConDec;
	String exercice;
	Integer numOrdre;
	char typeIdBen;
	VerifIdBen identifiantBen;
	String nomPrenomBen;
	String emploiBen;
	String adresseBen;
	char situationfamilial;
	Integer nbreEnfants;
	String dateDebPeriodTravail;
	String dateFinPeriodTravail;
	String duree;
	String revenuImposable;
	String valeurAvantageEnNature;
	String totalRevenuBrutImposable;
	String revenuReinvesti;
	String montantRetenuOpereeSelonRegCommun;
	String montantRetenuOpereeSalRemPrimPayeEtrg;
	String contribSocialeSolidSurSalaire;
	String montantNetServi;
	String reserve;

	/**
	 * Returns an Erreur whose typeErreur is empty and whose libelleErreur reads "Succè de
	 * vérification de l'ANXBEN01." when every check passes; otherwise it returns the first failure
	 * found, so one line yields at most one error.
	 */
	public Erreur decodeANXBEN01(String ligne, String identifiantCont, String exerciceAnnexe, int numLigneEnCours) {

		Erreur erreurReturn = new Erreur();

		// The line number is set first so that every early return of erreurReturn carries it.
		erreurReturn.numLigneErreur = numLigneEnCours;

		// A null line goes to the else branch and is reported as 0 characters.
		if ((ligne != null) && (ligne.length() == 399)) {

		} else {

			// These counters are static and shared across calls, so they count errors for the
			// whole Annexe 1 file rather than for this line.
			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Enregistrement bénéficiaire de taille invalide, il est de " + (ligne == null ? 0 : ligne.length())
					+ " caractères au lieu de 399.";
			return erreurReturn;
		}

		// The layout is positional: chars 0–1 type, 2–13 declarant id, 14–17 exercise, 18–23 order
		// number, 24 id nature, 25–37 beneficiary id, 38–237 name, job and address, 238–240 family
		// data, 241–256 two dates, 257–259 duration, 260–379 eight 15-char amounts and 380–398
		// reserve.
		this.type = ligne.substring(0, 2);

		if (this.type.compareTo("L1") != 0) {

			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Chaque enregistrement bénéficiaire doit commencer par L1, au lieu de : " + this.type + ".";

			return erreurReturn;
		}

		IdContDec identifiantContribuableDeclarant = new IdContDec();
		// The 12-character declarant identifier in chars 2–13 is checked against the one given by
		// the caller.
		Erreur erreurIdCont = identifiantContribuableDeclarant.compareIdContDec(ligne.substring(2, 14), identifiantCont, numLigneEnCours);

		// Success is recognised only by this exact message, with case ignored, so it must match
		// the text IdContDec produces.
		if (erreurIdCont.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.") != 0) {
			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			return erreurIdCont;
		}

		// Chars 14–17 must equal the exercise passed in; later date checks rely on this value.
		this.exercice = ligne.substring(14, 18);

		if (this.exercice.compareToIgnoreCase(exerciceAnnexe) != 0) {
			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice " + exerciceAnnexe + " (il est relatif à " + this.exercice + ")";

			return erreurReturn;
		}

		try {

			// Chars 18–23 must parse as an int; parseInt accepts a leading sign but rejects
			// spaces, so a blank-padded number fails here.
			this.numOrdre = Integer.parseInt(ligne.substring(18, 24));

		} catch (Exception e) {

			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le numéro d'ordre d'une ligne bénéficiaire est invalide.";
			return erreurReturn;

		}

		this.typeIdBen = ligne.charAt(24);

		// Only natures '2' and '3' are accepted, and only '2' goes through the identifier and name
		// checks below.
		if (this.typeIdBen != '2' && this.typeIdBen != '3') {
			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Nature de l'identifiant du Bénéficiaire est Erronée : " + this.typeIdBen
					+ ", il doit être  2 ou 3.";
			return erreurReturn;
		}

		// Les champs de l enregistrement beneficiaire , il y a des champs a controler
		if (this.typeIdBen == '2') {
			VerifIdBen IdBenefi = new VerifIdBen();
			// il nous faut le numero de ligne...
			Erreur erreurIdBen = IdBenefi.verifIdBenWhenTypeIdIs2(ligne.substring(25, 38), numLigneEnCours, '1');
			// For nature '2', the 13 characters in chars 25–37 must pass VerifIdBen, again judged
			// by its exact success text.
			if (erreurIdBen.libelleErreur.compareToIgnoreCase("Succès de vérification de l'identifiant bénéficiaire.") != 0) {
				return erreurIdBen;
			}
		}

		// Name, job and address are 40, 40 and 120 characters wide and are kept with their
		// padding.
		this.nomPrenomBen = ligne.substring(38, 78);

		this.emploiBen = ligne.substring(78, 118);

		this.adresseBen = ligne.substring(118, 238);

		// Blank name, job or address is rejected only for nature '2'; a nature '3' line may leave
		// them empty.
		if (this.typeIdBen == '2') {

			if (this.nomPrenomBen.trim().compareTo("") == 0) {
				FichierAnnexe1.nbreTotErreurs++;
				FichierAnnexe1.nbreErreursBloquantes++;
				erreurReturn.typeErreur = "Bloquante";
				erreurReturn.libelleErreur = "Nom du Bénéficiaire Absen.";
				return erreurReturn;
			}

			if (this.emploiBen.trim().compareTo("") == 0) {
				FichierAnnexe1.nbreTotErreurs++;
				FichierAnnexe1.nbreErreursBloquantes++;
				erreurReturn.typeErreur = "Bloquante";
				erreurReturn.libelleErreur = "Activité du Bénéficiaire Absente.";
				return erreurReturn;
			}

			if (this.adresseBen.trim().compareTo("") == 0) {
				FichierAnnexe1.nbreTotErreurs++;
				FichierAnnexe1.nbreErreursBloquantes++;
				erreurReturn.typeErreur = "Bloquante";
				erreurReturn.libelleErreur = "Adresse du Bénéficiaire Absente.";
				return erreurReturn;
			}
		}

		this.situationfamilial = ligne.charAt(238);

		// Chars 238 must hold a family situation code from '1' to '4'.
		if (this.situationfamilial != '1' && this.situationfamilial != '2' && this.situationfamilial != '3' && this.situationfamilial != '4') {
			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le code situation familiale du bénéficiaire est erronée, il est égale à " + this.situationfamilial
					+ ", mais il doit être 1 , 2 , 3 ou 4.";
			return erreurReturn;
		}

		try {

			// Chars 239–240 must be a two-character integer such as "02"; " 2" fails.
			this.nbreEnfants = Integer.parseInt(ligne.substring(239, 241));

		} catch (Exception e) {
			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le nombre d'enfants du bénéficiaire est invalide.";
			return erreurReturn;
		}

		this.dateDebPeriodTravail = ligne.substring(241, 249);

		VerifDate VerifDateDebPeriodTravail = new VerifDate();

		// The start date in chars 241–248 is checked against this.exercice, which already equals
		// exerciceAnnexe.
		Erreur erreurDateDeb = VerifDateDebPeriodTravail.verifierDateDebTravail(this.dateDebPeriodTravail, numLigneEnCours, this.exercice);

		if (erreurDateDeb.libelleErreur.compareToIgnoreCase("Succè de vérification de la date.") != 0) {
			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			return erreurDateDeb;
		}

		this.dateFinPeriodTravail = ligne.substring(249, 257);

		VerifDate VerifDateFinPeriodTravail = new VerifDate();

		// The end date in chars 249–256 is checked the same way against the exercise.
		Erreur erreurDateFin = VerifDateFinPeriodTravail.verifierDateFinTravail(this.dateFinPeriodTravail, numLigneEnCours, this.exercice);

		if (erreurDateFin.libelleErreur.compareToIgnoreCase("Succè de vérification de la date.") != 0) {
			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			return erreurDateFin;
		}

		// The duration in chars 257–259 is only stored.
		this.duree = ligne.substring(257, 260);

		this.revenuImposable = ligne.substring(260, 275);
		int tailleN1 = 0;
		try {

			// Each 15-char amount must parse as a Long and have at most 12 digits once leading
			// zeros are dropped: "000001234567890" becomes 1234567890 (10 digits) and passes,
			// "001234567890123" becomes 13 digits and is rejected as badly aligned, and any space
			// or letter throws and gets the non-numeric message.
			Long n1 = new Long(this.revenuImposable);
			String chRev1 = n1.toString();
			tailleN1 = chRev1.length();

			if (tailleN1 > 12) {

				// A fresh Erreur is built here, so the line number has to be assigned again.
				erreurReturn = new Erreur();
				FichierAnnexe1.nbreTotErreurs++;
				FichierAnnexe1.nbreErreursBloquantes++;
				erreurReturn.numLigneErreur = numLigneEnCours;
				erreurReturn.typeErreur = "Bloquante";
				erreurReturn.libelleErreur = "Cadrage des Montants Erroné.";
				return erreurReturn;
			}

		} catch (Exception e) {

			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le revenu imposable du salarié est erroné, il doit être composé de caractères numériques seulement.";
			return erreurReturn;
		}

		// Chars 275–289 follow the same 12-digit rule.
		this.valeurAvantageEnNature = ligne.substring(275, 290);

		int tailleN2 = 0;
		try {

			Long n2 = new Long(this.valeurAvantageEnNature);
			String chRev2 = n2.toString();
			tailleN2 = chRev2.length();

			if (tailleN2 > 12) {

				erreurReturn = new Erreur();
				FichierAnnexe1.nbreTotErreurs++;
				FichierAnnexe1.nbreErreursBloquantes++;
				erreurReturn.numLigneErreur = numLigneEnCours;
				erreurReturn.typeErreur = "Bloquante";
				erreurReturn.libelleErreur = "Cadrage des Montants Erroné.";
				return erreurReturn;
			}

		} catch (Exception e) {

			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le montant des avantages en nature du salarié est erroné, il doit être composé de caractères numériques seulement.";
			return erreurReturn;
		}

		// Chars 290–304 follow the same 12-digit rule.
		this.totalRevenuBrutImposable = ligne.substring(290, 305);

		int tailleN3 = 0;
		try {

			Long n3 = new Long(this.totalRevenuBrutImposable);
			String chRev3 = n3.toString();
			tailleN3 = chRev3.length();

			if (tailleN3 > 12) {

				erreurReturn = new Erreur();
				FichierAnnexe1.nbreTotErreurs++;
				FichierAnnexe1.nbreErreursBloquantes++;
				erreurReturn.numLigneErreur = numLigneEnCours;
				erreurReturn.typeErreur = "Bloquante";
				erreurReturn.libelleErreur = "Cadrage des Montants Erroné.";
				return erreurReturn;
			}

		} catch (Exception e) {

			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le montant brut imposable du salarié est erroné, il doit être composé de caractères numériques seulement.";
			return erreurReturn;
		}

		// Chars 305–319 follow the same 12-digit rule.
		this.revenuReinvesti = ligne.substring(305, 320);

		int tailleN4 = 0;
		try {

			Long n4 = new Long(this.revenuReinvesti);
			String chRev4 = n4.toString();
			tailleN4 = chRev4.length();

			if (tailleN4 > 12) {

				erreurReturn = new Erreur();
				FichierAnnexe1.nbreTotErreurs++;
				FichierAnnexe1.nbreErreursBloquantes++;
				erreurReturn.numLigneErreur = numLigneEnCours;
				erreurReturn.typeErreur = "Bloquante";
				erreurReturn.libelleErreur = "Cadrage des Montants Erroné.";
				return erreurReturn;
			}

		} catch (Exception e) {

			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le montant des revenus réinvestis du salarié est erroné, il doit être composé de caractères numériques seulement.";
			return erreurReturn;
		}

		// Chars 320–334 follow the same 12-digit rule.
		this.montantRetenuOpereeSelonRegCommun = ligne.substring(320, 335);

		int tailleN5 = 0;
		try {

			Long n5 = new Long(this.montantRetenuOpereeSelonRegCommun);
			String chRev5 = n5.toString();
			tailleN5 = chRev5.length();

			if (tailleN5 > 12) {

				erreurReturn = new Erreur();
				FichierAnnexe1.nbreTotErreurs++;
				FichierAnnexe1.nbreErreursBloquantes++;
				erreurReturn.numLigneErreur = numLigneEnCours;
				erreurReturn.typeErreur = "Bloquante";
				erreurReturn.libelleErreur = "Cadrage des Montants Erroné.";
				return erreurReturn;
			}

		} catch (Exception e) {

			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le montant des retenues operées selon le régime commun est erroné, il doit être composé de caractères numériques seulement.";
			return erreurReturn;
		}

		// Chars 335–349 follow the same 12-digit rule.
		this.montantRetenuOpereeSalRemPrimPayeEtrg = ligne.substring(335, 350);
		int tailleN7 = 0;
		try {

			Long n7 = new Long(this.montantRetenuOpereeSalRemPrimPayeEtrg);
			String chRev7 = n7.toString();
			tailleN7 = chRev7.length();

			if (tailleN7 > 12) {

				erreurReturn = new Erreur();
				FichierAnnexe1.nbreTotErreurs++;
				FichierAnnexe1.nbreErreursBloquantes++;
				erreurReturn.numLigneErreur = numLigneEnCours;
				erreurReturn.typeErreur = "Bloquante";
				erreurReturn.libelleErreur = "Cadrage des Montants Erroné.";
				return erreurReturn;
			}

		} catch (Exception e) {

			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le montant des retenues operées des salaires, rémunérations, primes et autres avantages payés aux étrangers est erroné, il doit être composé de caractères numériques seulement.";
			return erreurReturn;
		}

		// Chars 350–364 follow the same 12-digit rule.
		this.contribSocialeSolidSurSalaire = ligne.substring(350, 365);

		int tailleN8 = 0;
		try {

			Long n8 = new Long(this.contribSocialeSolidSurSalaire);
			String chRev8 = n8.toString();
			tailleN8 = chRev8.length();

			if (tailleN8 > 12) {

				erreurReturn = new Erreur();
				FichierAnnexe1.nbreTotErreurs++;
				FichierAnnexe1.nbreErreursBloquantes++;
				erreurReturn.numLigneErreur = numLigneEnCours;
				erreurReturn.typeErreur = "Bloquante";
				erreurReturn.libelleErreur = "Cadrage des Montants Erroné.";
				return erreurReturn;
			}

		} catch (Exception e) {

			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le montant Contribution sociale et solidaire sur les salaires est erroné, il doit être composé de caractères numériques seulement.";
			return erreurReturn;
		}

		// Chars 365–379 are the last amount and follow the same 12-digit rule.
		this.montantNetServi = ligne.substring(365, 380);

		int tailleN6 = 0;
		try {

			Long n6 = new Long(this.montantNetServi);
			String chRev6 = n6.toString();
			tailleN6 = chRev6.length();

			if (tailleN6 > 12) {

				erreurReturn = new Erreur();
				FichierAnnexe1.nbreTotErreurs++;
				FichierAnnexe1.nbreErreursBloquantes++;
				erreurReturn.numLigneErreur = numLigneEnCours;
				erreurReturn.typeErreur = "Bloquante";
				erreurReturn.libelleErreur = "Cadrage des Montants Erroné.";
				return erreurReturn;
			}

		} catch (Exception e) {

			FichierAnnexe1.nbreTotErreurs++;
			FichierAnnexe1.nbreErreursBloquantes++;
			erreurReturn.typeErreur = "Bloquante";
			erreurReturn.libelleErreur = "Le montant net servi est erroné, il doit être composé de caractères numériques seulement.";
			return erreurReturn;
		}

		// The last 19 characters, chars 380–398, are kept without any check.
		this.reserve = ligne.substring(380, 399);

		// An empty typeErreur together with this exact message is what marks the line as valid for
		// the caller.
		erreurReturn.typeErreur = "";
		erreurReturn.libelleErreur = "Succè de vérification de l'ANXBEN01.";
		return erreurReturn;
	}
}
