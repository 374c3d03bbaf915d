/*
 * Validates the fixed-width header record of an annex 1 file, a 399-character line, and fills this
 * object's fields from its slices as it goes. decodeANXDEB00 checks the fields in record order and
 * stops at the first failure. On failure it increments the shared static error counters on
 * FichierAnnexe1 and returns an Erreur carrying the line number i. Success comes back as the same
 * Erreur type and differs only in its libelleErreur text, since typeErreur is Bloquante on every
 * path.
 */
package metier.ANNEXE1;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe1;

public class ANXDEB00 {

    String type;
    IdContDec idContDec;
    String exercice;
    String typeDoc;
    char codeActe;
    Integer nbreTotalBeneficiaires;
    String nomPrenomRaisonSocialeContDec;
    String activiteContDec;
    String adrcontDec;
    String reserve;

    /**
     * in is the raw line, idTest the identifier it must match, ex the expected year and i the line
     * number stamped on the result. Fields assigned before a failing check keep their values, so
     * after an error the object is only partly filled.
     */
    public Erreur decodeANXDEB00(String in, String idTest, String ex, int i) {

        Erreur er;

        Erreur err = new Erreur();
        err.numLigneErreur = i;

        // The length test runs first so that every later substring, up to offset 399, is in range;
        // a null line is reported as 0 characters.
        if (in == null || in.length() != 399) {
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;
            err.typeErreur = "Bloquante";
            err.libelleErreur = "Enregistrement entête de taille invalide, il est de " + (in == null ? 0 : in.length()) + " caractères au lieu de 399.";
            return err;
        }
        type = in.substring(0, 2);
        if (type.compareTo("E1") != 0) {
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;
            err.typeErreur = "Bloquante";
            err.libelleErreur = "Un fichier relatif à l'annexe 1 doit commencer par un enregistrement de type E1, au lieu de: " + type + ".";
            return err;
        }
        // Offsets 2 to 13 hold the 12-character identifier. IdContDec signals a match only through
        // its success label, so any other Erreur is passed back unchanged once both counters are
        // bumped.
        er = new IdContDec().compareIdContDec(in.substring(2, 14), idTest, i);
        if (er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.") != 0) {
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;
            return er;
        }
        exercice = in.substring(14, 18);
        // compareToIgnoreCase only returns 0 when ex is exactly the four characters at offsets 14
        // to 17, so a padded or longer ex never matches.
        if (exercice.compareToIgnoreCase(ex) != 0) {
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;
            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice " + ex + " (il est relatif à " + exercice + ")";
            return err;
        }
        typeDoc = in.substring(18, 21);
        if (typeDoc.compareToIgnoreCase("An1") != 0) {
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;
            err.typeErreur = "Bloquante";
            err.libelleErreur = "le type fichier est erroné, il est " + typeDoc + " au lieu An1.";
            return err;
        }
        codeActe = in.charAt(21);
        // The act code is a single character and must be one of the digits 0, 1 or 2; a blank or
        // any other character is rejected.
        if (codeActe != '0' && codeActe != '1' && codeActe != '2') {
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;
            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le code acte indiqué est erroné il est égale à " + codeActe + ", mais il doit être égale à 0, 1 ou 2.";
            return err;
        }

        try {
            // Six characters, offsets 22 to 27; Integer.parseInt rejects blanks, so a space-padded
            // count such as "   012" fails, while "000012" gives 12. A leading sign fails too.
            if (!in.substring(22, 28).matches("[0-9]{6}")) throw new NumberFormatException();
            nbreTotalBeneficiaires = Integer.parseInt(in.substring(22, 28));

        } catch (Exception e) {
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;
            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le nombre total des bénéficiaires est invalide, il doit être de type numérique.";
            return err;
        }
        // Name and activity are each 40 characters, at offsets 28 to 67 and 68 to 107; the reserve
        // is the last 171 characters, 228 to 398. None of these slices is validated.
        nomPrenomRaisonSocialeContDec = in.substring(28, 68);
        activiteContDec = in.substring(68, 108);
        reserve = in.substring(228, 399);

        // typeErreur stays Bloquante even here, so only this exact label marks a clean header.
        err.typeErreur = "Bloquante";
        err.libelleErreur = "Succè de vérification de l'ANXDEB00.";
        return err;
    }

}
