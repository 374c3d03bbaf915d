/*
 * Validates the closing T2 record of an annex 2 file and decodes its fixed positions into the
 * fields of an ANXFIN02 object. decodeANXFIN02 runs its checks in a fixed order: length, record
 * type, declarant identifier, fiscal year, then ten amount fields. It stops at the first failure
 * and returns an Erreur carrying the message and, for blocking cases, the type "Bloquante". Each
 * failure also adds one to the static counter FichierAnnexe2.nbreTotErreurs. Fields decoded before
 * a failure keep their values, so an object that returned an error holds a partly filled record.
 */
package metier.ANNEXE2;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe2;

public class ANXFIN02 {

	/**
	 * Record type code from positions 0 to 2; only "T2" is accepted.
	 */
	String type;
	/**
	 * Built fresh on each call; it checks the twelve characters at positions 2 to 14 against
	 * idTest.
	 */
	IdContDec idContDec;
	/**
	 * Four characters at positions 14 to 18, which must equal the ex argument ignoring case.
	 */
	String exercice;
	/**
	 * Positions 18 to 239, 221 characters, stored without any check.
	 */
	String reserve;
	/**
	 * This and the nine amount fields below are 15 characters each, laid end to end from position
	 * 239 to 389, and keep the raw text even after they pass the numeric check.
	 */
	String totalHonoCommCourtageLoyerEtRemunerations;
	String totalHonoraireServisAuxSociEtPersonPhy;
	String totalRemunerationEtPrimes;
	String totalRemunerationsPayesSalariesEtNonSalaries;
	String totalPlusValueImmobiliere;
	String totalLoyersHotels;
	String totalRemunerationsServisAuxArtEtCreat;
	String totalRetTVAMntEgOuSupAMilleDPayEtabPub;
	String totalRetenuesOperees;
	String totalNetServi; 
	/**
	 * Last ten characters, positions 389 to 399, stored without any check.
	 */
	String reserve2;
	
	/**
	 * Returns an Erreur for the record in, with idTest the expected declarant identifier, ex the
	 * expected fiscal year and i the line number reported in numLigneErreur. Success is signalled
	 * by an empty typeErreur and a success label, not by null.
	 */
	public Erreur decodeANXFIN02(String in, String idTest, String ex, int i) {
		// Variables Locales
		Erreur err = new Erreur();
		// Set once here so every failure reported through err, including the numeric-format ones
		// below, carries the line number.
		err.numLigneErreur = i;
		// Length is checked first because every substring below assumes a full 399-character
		// record; a null input is reported as length 0 rather than throwing.
		if (in == null || in.length() != 399) {
			err.typeErreur = "Bloquante";
			err.libelleErreur = "Enregistrement fin de fichier de taille invalide, il est de "
					+ (in == null ? 0 : in.length()) + " caractères au lieu de 399.";
			// Every failure path, including this one, increments the shared counter exactly once
			// before returning.
			FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
			return err;
		} else {
			this.type = in.substring(0, 2);
			// compareTo is case-sensitive, so "t2" is rejected.
			if (this.type.compareTo("T2") != 0) {
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Un fichier relatif à l'annexe 2 doit se terminer par un enregistrement de type T2, au lieu de "
						+ type + ".";
				FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
				return err;
			} else {
				idContDec = new IdContDec();
				// An error raised by the identifier check is returned as it is, not copied into
				// err.
				Erreur er = idContDec.compareIdContDec(in.substring(2, 14),
						idTest, i);
				// The identifier check counts as passed only when its message equals this success
				// text ignoring case; any other message, whatever its typeErreur, is counted and
				// returned.
				if (er.libelleErreur
						.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.") != 0) {
					FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
					return er;
				} else {
					this.exercice = in.substring(14, 18);
					// For example, with ex "2023" a record year of 2023 passes, while 2022 fails
					// and the message reports both years.
					if (this.exercice.compareToIgnoreCase(ex) != 0) {
						err.typeErreur = "Bloquante";
						err.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice "
								+ ex + " (il est relatif à " + this.exercice + ")";
						FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
						return err;
					} else {
						this.reserve = in.substring(18, 239);
						this.totalHonoCommCourtageLoyerEtRemunerations = in.substring(239,254);
						// Each amount below goes through the same two tests: the text must parse
						// as a Long, and the parsed value, after toString drops the leading zeros,
						// may have at most 12 characters. Example: "000000001234500" parses to
						// 1234500, seven characters, and passes; "123456789012345" keeps fifteen
						// characters and gives "Cadrage des Montants Erroné.".
						int tailleN1 = 0;

						try {
							// new Long(String) parses like Long.parseLong: blanks or letters in
							// the field throw NumberFormatException, caught below with a message
							// naming this amount. A leading sign is accepted, and a minus sign
							// counts towards the twelve characters.
							Long n1 = new Long(this.totalHonoCommCourtageLoyerEtRemunerations);
							String chRev1 = n1.toString();
							tailleN1 = chRev1.length();
							if (tailleN1 > 12) {
			                     // The framing failure builds a fresh Erreur with its own line
			                     // number rather than reusing err.
			                     Erreur r = new Erreur();
			                     r.numLigneErreur = i;
			                     r.typeErreur = "Bloquante";
			                     r.libelleErreur = "Cadrage des Montants Erroné.";
			                     FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
			                     return r;
			               }
						} catch (Exception e) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le montant total des Honoraires, Commissions, Courtages, Loyers, rémunérations payées en contre partie de la performance dans la prestation et rémunérations des activités non commerciales servis à des personnes résidentes et établies est erroné. Il doit être de type numérique.";
							FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
							return err;
						}

						// Positions 254 to 269, checked the same way as the first amount.
						this.totalHonoraireServisAuxSociEtPersonPhy = in.substring(254,269);
						int tailleN2 = 0;

						try {
							Long n2 = new Long(this.totalHonoraireServisAuxSociEtPersonPhy);
							String chRev2 = n2.toString();
							tailleN2 = chRev2.length();
							if (tailleN2 > 12) {
			                     Erreur r = new Erreur();
			                     r.numLigneErreur = i;
			                     r.typeErreur = "Bloquante";
			                     r.libelleErreur = "Cadrage des Montants Erroné.";
			                     FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
			                     return r;
			               }
						} catch (Exception e) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le montant total des honoraires servis aux sociétés et aux personnes physiques soumises au régime réel est erroné. Il doit être de type numérique.";
							FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
							return err;
						}

						// Positions 269 to 284.
						this.totalRemunerationEtPrimes = in.substring(269,284);
						int tailleN3 = 0;

						try {
							Long n3 = new Long(this.totalRemunerationEtPrimes);
							String chRev3 = n3.toString();
							tailleN3 = chRev3.length();
							if (tailleN3 > 12) {
			                     Erreur r = new Erreur();
			                     r.numLigneErreur = i;
			                     r.typeErreur = "Bloquante";
			                     r.libelleErreur = "Cadrage des Montants Erroné.";
			                     FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
			                     return r;
			               }
						} catch (Exception e) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le montant total rémunérations et primes attribuées aux membres de conseils de comités et de commisions, actions et parts sociales est erroné. Il doit être de type numérique.";
							FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
							return err;
						}

						// Positions 284 to 299.
						this.totalRemunerationsPayesSalariesEtNonSalaries = in.substring(284,299);
						int tailleN4 = 0;

						try {
							Long n4 = new Long(this.totalRemunerationsPayesSalariesEtNonSalaries);
							String chRev4 = n4.toString();
							tailleN4 = chRev4.length();
							if (tailleN4 > 12) {
			                     Erreur r = new Erreur();
			                     r.numLigneErreur = i;
			                     r.typeErreur = "Bloquante";
			                     r.libelleErreur = "Cadrage des Montants Erroné.";
			                     FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
			                     return r;
			               }
						} catch (Exception e) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le montant total des remunérations payées au titre d''un travail occasionnel ou accidentel est erroné. Il doit être de type numérique.";
							FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
							return err;
						}

						// Positions 299 to 314.
						this.totalPlusValueImmobiliere = in.substring(299,314);
						int tailleN5 = 0;

						try {
							Long n5 = new Long(this.totalPlusValueImmobiliere);
							String chRev5 = n5.toString();
							tailleN5 = chRev5.length();
							if (tailleN5 > 12) {
			                     Erreur r = new Erreur();
			                     r.numLigneErreur = i;
			                     r.typeErreur = "Bloquante";
			                     r.libelleErreur = "Cadrage des Montants Erroné.";
			                     FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
			                     return r;
			               }
						} catch (Exception e) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le montant total des plus-values immobilières est erroné. Il doit être de type numérique.";
							FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
							return err;
						}

						// Positions 314 to 329.
						this.totalLoyersHotels = in.substring(314,329);
						int tailleN6 = 0;

						try {
							Long n6 = new Long(this.totalLoyersHotels);
							String chRev6 = n6.toString();
							tailleN6 = chRev6.length();
							if (tailleN6 > 12) {
			                     Erreur r = new Erreur();
			                     r.numLigneErreur = i;
			                     r.typeErreur = "Bloquante";
			                     r.libelleErreur = "Cadrage des Montants Erroné.";
			                     FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
			                     return r;
			               }
						} catch (Exception e) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le montant total des loyers des hotels payés aux sociétés et aux personnes physiques soumises au régime réel est erroné. Il doit être de type numérique.";
							FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
							return err;
						}

						// Positions 329 to 344.
						this.totalRemunerationsServisAuxArtEtCreat = in.substring(329,344);
						int tailleN7 = 0;

						try {
							Long n7 = new Long(this.totalRemunerationsServisAuxArtEtCreat);
							String chRev7 = n7.toString();
							tailleN7 = chRev7.length();
							if (tailleN7 > 12) {
			                     Erreur r = new Erreur();
			                     r.numLigneErreur = i;
			                     r.typeErreur = "Bloquante";
			                     r.libelleErreur = "Cadrage des Montants Erroné.";
			                     FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
			                     return r;
			               }
						} catch (Exception e) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le montant total rémunérations servies aux artistes et créateurs est erroné. Il doit être de type numérique.";
							FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
							return err;
						}

						// Positions 344 to 359, the eighth of the ten amounts.
						this.totalRetTVAMntEgOuSupAMilleDPayEtabPub = in.substring(344,359);
						int tailleN8 = 0;

						try {
							Long n8 = new Long(this.totalRetTVAMntEgOuSupAMilleDPayEtabPub);
							String chRev8 = n8.toString();
							tailleN8 = chRev8.length();
							if (tailleN8 > 12) {
			                     Erreur r = new Erreur();
			                     r.numLigneErreur = i;
			                     r.typeErreur = "Bloquante";
			                     r.libelleErreur = "Cadrage des Montants Erroné.";
			                     FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
			                     return r;
			               }
						} catch (Exception e) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le montant total retenues sur la TVA au titre des montants égaux ou supérieurs à 1000D y compris la TVA, payés par les entreprises et les établissments publics et soumis à la retenue à la source au titre de la TVA est erroné. Il doit être de type numérique.";
							FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
							return err;
						}

						// Positions 359 to 374.
						this.totalRetenuesOperees = in.substring(359,374);
						int tailleN9 = 0;

						try {
							Long n9 = new Long(this.totalRetenuesOperees);
							String chRev9 = n9.toString();
							tailleN9 = chRev9.length();
							if (tailleN9 > 12) {
			                     Erreur r = new Erreur();
			                     r.numLigneErreur = i;
			                     r.typeErreur = "Bloquante";
			                     r.libelleErreur = "Cadrage des Montants Erroné.";
			                     FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
			                     return r;
			               }
						} catch (Exception e) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le total retenues opérées est erroné. Il doit être de type numérique.";
							FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
							return err;
						}

						// Last amount, positions 374 to 389; once it passes, every amount field
						// has been read and checked.
						this.totalNetServi = in.substring(374,389);
						int tailleN10 = 0;

						try {
							Long n10 = new Long(this.totalNetServi);
							String chRev10 = n10.toString();
							tailleN10 = chRev10.length();
							if (tailleN10 > 12) {
			                     Erreur r = new Erreur();
			                     r.numLigneErreur = i;
			                     r.typeErreur = "Bloquante";
			                     r.libelleErreur = "Cadrage des Montants Erroné.";
			                     FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
			                     return r;
			                }
						} catch (Exception e) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le total nets servis est erroné. Il doit être de type numérique.";
							FichierAnnexe2.nbreTotErreurs = FichierAnnexe2.nbreTotErreurs + 1;
							return err;
						}
						
						// Stored only after all amounts pass, so reserve2 keeps its previous value
						// whenever an earlier check fails.
						this.reserve2 = in.substring(389,399);
                        // Success reuses the same err object, with an empty typeErreur and a fixed
                        // label in libelleErreur, in the same way the identifier check reports its
                        // success.
                        err.typeErreur = "";
                        err.libelleErreur = "Succè de vérification de l'ANXFIN02.";
                        return err;
			         }
		        }
			 }
	    }
	}
}
