/*
 * Validates the 38-character trailer record of a recap file. The type code must be 999, and
 * positions 23 to 37 must hold a numeric total of at most 12 significant digits. Every failure
 * increments both FichierRecap error counters and returns an Erreur carrying line number i.
 */
package metier.DECEMP;

import metier.Erreurs.Erreur;
import metier.FileTester.FichierRecap;

public class DECEMP49 {

	public DECEMP49() {

	}

	/**
	 * These defaults hold until decodeDECEMP49 overwrites them from a line of the right length.
	 */
	String type = "999", reserve ="", total= "0";
	

	public Erreur decodeDECEMP49(String in, int i) {
		Erreur err = new Erreur();
		err.numLigneErreur = i;
		if (in != null) {
			if (in.length() == 38) {

				type = in.substring(0, 3);
				if (type.compareToIgnoreCase("999") != 0) {
					FichierRecap.nbreTotErreurs++;
					FichierRecap.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le fichier relatif au tableau récapitulatif doit se terminer par un enregistrement de type 999, au lieu de: "
							+ type + ".";
					return err;
				} else {
					reserve = in.substring(3, 23);
					total = in.substring(23, 38);
					int tailleN1 = 0;
					try {
						// Parsing drops leading zeros, so the length test counts significant
						// digits. For example, "000001234567890" becomes 1234567890 (10 digits,
						// accepted), while "001234567890123" gives 13 digits and is rejected. A
						// space or letter makes the constructor throw NumberFormatException, which
						// the catch below reports.
						Long n1= new Long(total);
						String chRev1 = n1.toString();
						tailleN1= chRev1.length();
						if (tailleN1 > 12){
							Erreur r = new Erreur();
							FichierRecap.nbreTotErreurs++;
							FichierRecap.nbreErreursBloquantes++;
							r.numLigneErreur = i;
							r.typeErreur = "Bloquante";
							r.libelleErreur = "Cadrage des Montants Erroné.";
							return r;
						} 
					} catch (Exception e) {
						FichierRecap.nbreTotErreurs++;
						FichierRecap.nbreErreursBloquantes++;
						err.typeErreur = "Bloquante";
						err.libelleErreur = "Le montant total des retenues opérées est erronée. Il doit être de type numérique.";
						return err;
					}
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Succè de vérification de l'enregistrement DECEMP49.";
					return err;
				}
			} else {
				FichierRecap.nbreTotErreurs++;
				FichierRecap.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Enregistrement fin de fichier de taille invalide, il est de "+in.length()+" caractères au lieu de 38.";
				return err;
			}

		}
		else{
			FichierRecap.nbreTotErreurs++;
			FichierRecap.nbreErreursBloquantes++;
			err.typeErreur = "Bloquante";
			err.libelleErreur = "Enregistrement fin de fichier de taille invalide, il est de 0 caractères au lieu de 38.";
			return err;
		}
	}
}
