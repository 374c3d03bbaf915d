package metier.ANNEXE5;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe5;

/**
 * Decodes the header line (type E5) of an annex 5 file, also 399 characters. It checks, in order:
 * type, declarant identifier, fiscal year, document type and act code, then reads the fields.
 */
public class ANXDEB00 {
	String type;// E5 (2 caractères)
	IdContDec idContDec; // IdContDec (12 catactères)
	String exercice; // Année (4 caractères)
	String typeDoc; // type document (3 caractères), Les valeurs possibles sont :
	// An5 : Annexe N 5
	char codeActe; // Code acte (1caractère)
	// Les valeurs possibles sont : 0, 1 ou 2
	Integer nbreTotalBeneficiaires; // Nombre total des bénéficiaires (6 caractères))
	String nomPrenomRaisonSocialeContDec; // le nom et prénom ou la raison sociale du déclarant (40 caractères)
	String activiteContDec; // activité du contribuablem (40 caractères)
	String adrcontDec; // adresse du contribuable (120 caractères)
	String reserve; // Réservé (171 caractères)

	/**
	 * Unlike the beneficiary decoder, every error except an identifier mismatch falls through to
	 * the single return at the end. A null line is reported as 0 characters.
	 */
	public Erreur decodeANXDEB00(String in, String idTest, String ex, int i) {
		Erreur er = new Erreur();
		er.numLigneErreur = i;
		if (in != null && in.length() == 399) {
			type = in.substring(0, 2);
			if (type.compareTo("E5") == 0) {
				// identifiant contribuable déclarant
				IdContDec idcd = new IdContDec();
				Erreur idErr = idcd.compareIdContDec(in.substring(2, 14), idTest, i);
				if (idErr.libelleErreur
						.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.") == 0) {
					exercice = in.substring(14, 18);
					// si l'exercice n'est pas egale au paramètre entré contrôle bloquant

					if (exercice.compareToIgnoreCase(ex) != 0) {
						FichierAnnexe5.nbreTotErreurs++;
						FichierAnnexe5.nbreErreursBloquantes++;
						er.typeErreur = "Bloquante";
						er.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice " + ex
								+ " (il est relatif à " + exercice + ")";
					} else {
						typeDoc = in.substring(18, 21);
						// Le type fichier est erroné
						if (typeDoc.compareToIgnoreCase("An5") != 0) {
							FichierAnnexe5.nbreTotErreurs++;
							FichierAnnexe5.nbreErreursBloquantes++;
							er.typeErreur = "Bloquante";
							er.libelleErreur = "Le type fichier est erroné, il est " + typeDoc + " au lieu An5.";
						} else {
							codeActe = in.charAt(21);
							// Code acte (la position 22 du champ)
							// Verif si Code acte est erroné est égal à 0 , 1 ou 2(BLOQ)
							if (codeActe != '0' && codeActe != '1' && codeActe != '2') {
								FichierAnnexe5.nbreTotErreurs++;
								FichierAnnexe5.nbreErreursBloquantes++;
								er.typeErreur = "Bloquante";
								er.libelleErreur = "Le code acte indiqué est erroné il est égale à " + codeActe
										+ ", mais il doit être égale à 0, 1 ou 2.";
							} else {
								try {
									// Only the digit test or parseInt can throw here, so the
									// catch means a non-numeric, signed or space-containing count.
									// The text fields are read only when the count parses.
									if (!in.substring(22, 28).matches("[0-9]{6}")) throw new NumberFormatException();
									nbreTotalBeneficiaires = Integer.parseInt(in.substring(22, 28));
									nomPrenomRaisonSocialeContDec = in.substring(28, 68);
									activiteContDec = in.substring(68, 108);
									adrcontDec = in.substring(108, 228);
									reserve = in.substring(228, 399);
									er.typeErreur = "";
									er.libelleErreur = "Succè de vérification de l'ANXDEB00.";
								} catch (Exception e) {
									FichierAnnexe5.nbreTotErreurs++;
									FichierAnnexe5.nbreErreursBloquantes++;
									er.typeErreur = "Bloquante";
									er.libelleErreur = "Le nombre total des bénéficiaires est invalide, il doit être de type numérique.";

								}
							}
						}
					}
				} else {
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					return idErr;
				}
			} else {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				er.typeErreur = "Bloquante";
				er.libelleErreur = "Un fichier relatif à l'annexe 5 doit commencer par un enregistrement de type E5, au lieu de: "
						+ type + ".";
			}
		} else {
			FichierAnnexe5.nbreTotErreurs++;
			FichierAnnexe5.nbreErreursBloquantes++;
			er.typeErreur = "Bloquante";
			er.libelleErreur = "Enregistrement entête de taille invalide, il est de " + (in == null ? 0 : in.length())
					+ " caractères au lieu de 399.";
		}
		return er;
	}
}
