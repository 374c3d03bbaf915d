package metier.IdBen;

import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe1;
import metier.FileTester.FichierAnnexe2;
import metier.FileTester.FichierAnnexe3;
import metier.FileTester.FichierAnnexe4;
import metier.FileTester.FichierAnnexe5;
import metier.FileTester.FichierAnnexe6;
import metier.FileTester.FichierAnnexe7;

/**
 * Checks a beneficiary identifier read as a plain number. j is the line number reported in the
 * error, and tA picks which annex file's error total is raised ('1' to '7'; any other value counts
 * nothing).
 */
public class VerifIdBen {
	public Erreur verifIdBenWhenTypeIdIs2(String in, int j, char tA) {
		Erreur err = new Erreur();
		String ch = in.trim();
		if (ch.length() == 0) {// Zone(identifiant vide)
			err.numLigneErreur = j;
			err.typeErreur = "Bloquante";
			err.libelleErreur = "Identifiant bénéficiaire abscent.";
			if (tA == '1')
				FichierAnnexe1.nbreTotErreurs++;
			else if (tA == '2')
				FichierAnnexe2.nbreTotErreurs++;
			else if (tA == '3')
				FichierAnnexe3.nbreTotErreurs++;
			else if (tA == '4')
				FichierAnnexe4.nbreTotErreurs++;
			else if (tA == '5')
				FichierAnnexe5.nbreTotErreurs++;
			else if (tA == '6')
				FichierAnnexe6.nbreTotErreurs++;
			else if (tA == '7')
				FichierAnnexe7.nbreTotErreurs++;
			return err;
		} else {
			try {
				// Anything non-numeric, or beyond int range (more than 10 digits), throws and
				// lands in the catch below as a "must be numeric" error.
				Integer i = Integer.parseInt(in.trim());
				// Rebuilt from the parsed value, so leading zeros are dropped: "00123" gives
				// "123", length 3. Every length test below is on this form. A negative number is
				// refused with the too-long one.
				String id = Integer.toString(i);
				int idLength = id.length();
				if (idLength > 8 || i < 0) {
					err.numLigneErreur = j;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Numero CIN érroné.";
					if (tA == '1')
						FichierAnnexe1.nbreTotErreurs++;
					else if (tA == '2')
						FichierAnnexe2.nbreTotErreurs++;
					else if (tA == '3')
						FichierAnnexe3.nbreTotErreurs++;
					else if (tA == '4')
						FichierAnnexe4.nbreTotErreurs++;
					else if (tA == '5')
						FichierAnnexe5.nbreTotErreurs++;
					else if (tA == '6')
						FichierAnnexe6.nbreTotErreurs++;
					else if (tA == '7')
						FichierAnnexe7.nbreTotErreurs++;
					return err;
				} else if (idLength == 0 || i == 0) {
					err.numLigneErreur = j;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Identifiant bénéficiaire abscent.";
					if (tA == '1')
						FichierAnnexe1.nbreTotErreurs++;
					else if (tA == '2')
						FichierAnnexe2.nbreTotErreurs++;
					else if (tA == '3')
						FichierAnnexe3.nbreTotErreurs++;
					else if (tA == '4')
						FichierAnnexe4.nbreTotErreurs++;
					else if (tA == '5')
						FichierAnnexe5.nbreTotErreurs++;
					else if (tA == '6')
						FichierAnnexe6.nbreTotErreurs++;
					else if (tA == '7')
						FichierAnnexe7.nbreTotErreurs++;
					return err;
				} else if (idLength == 8) {
					char firstDigit = id.charAt(0);
					int fD = Integer.parseInt(firstDigit + "");
					if (fD >= 2) {
						err.numLigneErreur = j;
						err.typeErreur = "Bloquante";
						err.libelleErreur = "Numero CIN érroné.";
						if (tA == '1')
							FichierAnnexe1.nbreTotErreurs++;
						else if (tA == '2')
							FichierAnnexe2.nbreTotErreurs++;
						else if (tA == '3')
							FichierAnnexe3.nbreTotErreurs++;
						else if (tA == '4')
							FichierAnnexe4.nbreTotErreurs++;
						else if (tA == '5')
							FichierAnnexe5.nbreTotErreurs++;
						else if (tA == '6')
							FichierAnnexe6.nbreTotErreurs++;
						else if (tA == '7')
							FichierAnnexe7.nbreTotErreurs++;
						return err;
					}
					err.libelleErreur = "Succès de vérification de l'identifiant bénéficiaire.";
				} else
					err.libelleErreur = "Succès de vérification de l'identifiant bénéficiaire.";
			} catch (Exception ex) {
				err.numLigneErreur = j;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Numéro CIN érroné. Il doit être de type numérique.";
				if (tA == '1')
					FichierAnnexe1.nbreTotErreurs++;
				else if (tA == '2')
					FichierAnnexe2.nbreTotErreurs++;
				else if (tA == '3')
					FichierAnnexe3.nbreTotErreurs++;
				else if (tA == '4')
					FichierAnnexe4.nbreTotErreurs++;
				else if (tA == '5')
					FichierAnnexe5.nbreTotErreurs++;
				else if (tA == '6')
					FichierAnnexe6.nbreTotErreurs++;
				else if (tA == '7')
					FichierAnnexe7.nbreTotErreurs++;

				return err;
			}
		}

		return err;
	}

	/**
	 * Checks a fiscal-number identifier: digits, then key letter, category and establishment. k is
	 * the reported line number, and tA selects the annex counter as in the method above.
	 */
	public Erreur verifIdBenWhenTypeIdIs1(String in, int k, char tA) {
		Erreur err = new Erreur();
		err.numLigneErreur = k;
		String chaine = "";
		// Extraction du matricule authorise (chiffres, lettres
		// majuscules/minuscules)
		for (int i = 0; i < in.length(); i++) {
			char caractere = in.charAt(i);
			// Keeps only ASCII digits and letters, so separators such as '/', '-' or spaces are
			// dropped before parsing. For example, "1234567/A/M/000" becomes "1234567AM000".
			if (caractere >= 48 && caractere <= 57 || caractere >= 65 && caractere <= 90 || caractere >= 97 && caractere <= 122)
				chaine = chaine.concat(caractere + "");
		}

		String partieNumerique = "";
		char cle = 0;
		char categorie = 0;
		int pos = 0;
		String etab = "";

		/*
		 * extraire le debut de la chaine (le matricule) forme de chiffres,
		 * le reste (cle, categorie, etablissement) est traite ensuite
		 */
		int j;
		// pos counts the digits taken, and j stops at the first letter. reste holds everything
		// after, letters and digits alike.
		for (j = 0; j < chaine.length(); j++) {
			char chiffre = chaine.charAt(j);
			if ((chiffre >= 48) && (chiffre <= 57)) {
				partieNumerique = partieNumerique.concat(chiffre + "");
				pos++;
			} else
				break;
		}
		String reste = chaine.substring(j, chaine.length());
		// verifier que la partie numerique n'est pas vide
		if (partieNumerique.length() == 0) {
			err.typeErreur = "Bloquante";
			err.libelleErreur = "Identifiant bénéficiaire absent.";
			if (tA == '1')
				FichierAnnexe1.nbreTotErreurs++;
			else if (tA == '2')
				FichierAnnexe2.nbreTotErreurs++;
			else if (tA == '3')
				FichierAnnexe3.nbreTotErreurs++;
			else if (tA == '4')
				FichierAnnexe4.nbreTotErreurs++;
			else if (tA == '5')
				FichierAnnexe5.nbreTotErreurs++;
			else if (tA == '6')
				FichierAnnexe6.nbreTotErreurs++;
			else if (tA == '7')
				FichierAnnexe7.nbreTotErreurs++;
			return err;
		} else {
			int numSize = 0;
			
			try {
				/*
				 * verifier que la chaine est numerique et n'est pas nulle
				 */
				Long num = new Long(partieNumerique);
				// Leading zeros are dropped here too, so "0001234" counts as 4 digits and is
				// padded back to 7 below.
				String matNet = num.toString();
				numSize = matNet.length();
				
				
				if (num == 0) {
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Identifiant bénéficiaire absent.";
					if (tA == '1')
						FichierAnnexe1.nbreTotErreurs++;
					else if (tA == '2')
						FichierAnnexe2.nbreTotErreurs++;
					else if (tA == '3')
						FichierAnnexe3.nbreTotErreurs++;
					else if (tA == '4')
						FichierAnnexe4.nbreTotErreurs++;
					else if (tA == '5')
						FichierAnnexe5.nbreTotErreurs++;
					else if (tA == '6')
						FichierAnnexe6.nbreTotErreurs++;
					else if (tA == '7')
						FichierAnnexe7.nbreTotErreurs++;
					return err;
				} else {
					/*
					 * verifier que la longueur du matricule n'est pas
					 * superieure ou egale a 8
					 */
					 if (numSize >= 8) {
						err.typeErreur = "Bloquante";
						err.libelleErreur = "Identifiant bénéficiaire erroné.";
						if (tA == '1')
							FichierAnnexe1.nbreTotErreurs++;
						else if (tA == '2')
							FichierAnnexe2.nbreTotErreurs++;
						else if (tA == '3')
							FichierAnnexe3.nbreTotErreurs++;
						else if (tA == '4')
							FichierAnnexe4.nbreTotErreurs++;
						else if (tA == '5')
							FichierAnnexe5.nbreTotErreurs++;
						else if (tA == '6')
							FichierAnnexe6.nbreTotErreurs++;
						else if (tA == '7')
							FichierAnnexe7.nbreTotErreurs++;
						return err;
					} else {

						/*
						 * verifier que la cle et le code categorie sont
						 * presents, puis les extraire avec l'etablissement
						 */
						if (reste.length() <= 1) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = " La Cle du matricule fiscal ou le code categorie est manquant.";
							if (tA == '1')
								FichierAnnexe1.nbreTotErreurs++;
							else if (tA == '2')
								FichierAnnexe2.nbreTotErreurs++;
							else if (tA == '3')
								FichierAnnexe3.nbreTotErreurs++;
							else if (tA == '4')
								FichierAnnexe4.nbreTotErreurs++;
							else if (tA == '5')
								FichierAnnexe5.nbreTotErreurs++;
							else if (tA == '6')
								FichierAnnexe6.nbreTotErreurs++;
							else if (tA == '7')
								FichierAnnexe7.nbreTotErreurs++;
							return err;
						} else if (reste.length() == 2) {
							cle = reste.charAt(0);
							categorie = reste.charAt(1);
							etab = "000";
						} else if (reste.length() == 3) {
							cle = reste.charAt(0);
							categorie = reste.charAt(2);
							etab = "000";
						} else if (reste.length() == 4) {
							char troisiemeChar = reste.charAt(2);
							// With 4 characters, a '0' in third place means the category is the
							// second character. Otherwise the second character is skipped and the
							// third is the category.
							if (troisiemeChar == '0') {
								cle = reste.charAt(0);
								categorie = reste.charAt(1);
								etab = "000";
							} else {
								cle = reste.charAt(0);
								categorie = reste.charAt(2);
								etab = "000";
							}
						} else if (reste.length() == 5) {
							cle = reste.charAt(0);
							categorie = reste.charAt(1);
							etab = reste.substring(2, 5);
						} else if (reste.length() == 6) {
							cle = reste.charAt(0);
							categorie = reste.charAt(2);
							etab = reste.substring(3, 6);
						}

						/*
						 * computation of the expected cle
						 */

						String alpha;// table alphabetique des cles
						// 23 letters, with I, O and U left out. The remainder mod 23 indexes this
						// table, so its order and length must not change.
						alpha = "ABCDEFGHJKLMNPQRSTVWXYZ";
						// construction d'un matricule de 7 chiffres
						String liste;
						liste = "0000000";
						// Left-pads to 7 digits, e.g. "123" becomes "0000123". numSize < 8 was
						// checked above, so the substring bounds stay valid.
						String matricule = (liste.substring(0, 7 - matNet.length())).concat(matNet);
						// Weights run 7 down to 1 from the first digit. Example with 1234567:
						// 7+12+15+16+15+12+7 = 84, and 84 % 23 = 15, which gives 'R'.
						int position = (Integer.parseInt(matricule.charAt(0) + "")) * 7 + (Integer.parseInt(matricule.charAt(1) + "")) * 6
								+ (Integer.parseInt(matricule.charAt(2) + "")) * 5 + (Integer.parseInt(matricule.charAt(3) + "")) * 4
								+ (Integer.parseInt(matricule.charAt(4) + "")) * 3 + (Integer.parseInt(matricule.charAt(5) + "")) * 2
								+ (Integer.parseInt(matricule.charAt(6) + ""));
						char c = alpha.charAt(position % 23);

						// Compared as is, so the key must already be uppercase in the input to
						// match.
						if (c != cle) {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Clé identifiant bénéficiaire invalide.";
							if (tA == '1')
								FichierAnnexe1.nbreTotErreurs++;
							else if (tA == '2')
								FichierAnnexe2.nbreTotErreurs++;
							else if (tA == '3')
								FichierAnnexe3.nbreTotErreurs++;
							else if (tA == '4')
								FichierAnnexe4.nbreTotErreurs++;
							else if (tA == '5')
								FichierAnnexe5.nbreTotErreurs++;
							else if (tA == '6')
								FichierAnnexe6.nbreTotErreurs++;
							else if (tA == '7')
								FichierAnnexe7.nbreTotErreurs++;
							return err;
						} else if (categorie == 'E') {
							err.typeErreur = "Bloquante";
							err.libelleErreur = "La Catégorie du bénéficiaire est erroné. Elle doit être différente de E.";
							if (tA == '1')
								FichierAnnexe1.nbreTotErreurs++;
							else if (tA == '2')
								FichierAnnexe2.nbreTotErreurs++;
							else if (tA == '3')
								FichierAnnexe3.nbreTotErreurs++;
							else if (tA == '4')
								FichierAnnexe4.nbreTotErreurs++;
							else if (tA == '5')
								FichierAnnexe5.nbreTotErreurs++;
							else if (tA == '6')
								FichierAnnexe6.nbreTotErreurs++;
							else if (tA == '7')
								FichierAnnexe7.nbreTotErreurs++;
							return err;
						} else if (categorie == 'C' || categorie == 'P' || categorie ==
								'M' || categorie == 'N' ) {
							try {
								// For categories C, P, M and N the establishment must parse to
								// zero. A non-numeric value or a non-zero one both end in the same
								// error.
								Integer numEtablis = Integer.parseInt(etab);
								if (numEtablis != 0) {
									throw new Exception();
								}
							} catch (Exception e) {
								err.typeErreur = "Bloquante";
								err.libelleErreur = "Numéro établissement erroné. Il doit être egale à 000.";
								if (tA == '1')
									FichierAnnexe1.nbreTotErreurs++;
								else if (tA == '2')
									FichierAnnexe2.nbreTotErreurs++;
								else if (tA == '3')
									FichierAnnexe3.nbreTotErreurs++;
								else if (tA == '4')
									FichierAnnexe4.nbreTotErreurs++;
								else if (tA == '5')
									FichierAnnexe5.nbreTotErreurs++;
								else if (tA == '6')
									FichierAnnexe6.nbreTotErreurs++;
								else if (tA == '7')
									FichierAnnexe7.nbreTotErreurs++;
								return err;
							}
						}else{
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Maricule fiscal erroné : code catégorie invalide.";
							if (tA == '1')
								FichierAnnexe1.nbreTotErreurs++;
							else if (tA == '2')
								FichierAnnexe2.nbreTotErreurs++;
							else if (tA == '3')
								FichierAnnexe3.nbreTotErreurs++;
							else if (tA == '4')
								FichierAnnexe4.nbreTotErreurs++;
							else if (tA == '5')
								FichierAnnexe5.nbreTotErreurs++;
							else if (tA == '6')
								FichierAnnexe6.nbreTotErreurs++;
							else if (tA == '7')
								FichierAnnexe7.nbreTotErreurs++;
							return err;
						}
						
					}

				}
			} catch (Exception e) {
				// Reached when the digit part does not fit in a long. Only a message is printed,
				// and control falls through to the success result below.
				System.out.println("Identifiant bénéficiaire erroné.");

			}
		}
		// Reached only when no earlier check returned. numLigneErreur is already set, while
		// typeErreur is left at whatever Erreur starts with.
		err.libelleErreur = "Succès de vérification de l'identifiant bénéficiaire.";
		return err;
	}
}
