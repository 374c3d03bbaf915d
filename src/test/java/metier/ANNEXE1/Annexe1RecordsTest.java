/*
 * Feeds annexe 1 header and trailer decoders records from Records, each valid or with one field
 * changed at a known offset, and compares the exact message each decoder returns.
 */
package metier.ANNEXE1;

import static metier.Records.MF;
import static metier.Records.YEAR;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import metier.Records;

class Annexe1RecordsTest {

    private static String header(String record) {
        return new ANXDEB00().decodeANXDEB00(record, MF, YEAR, 0).libelleErreur;
    }

    @Test
    void headerRules() {
        assertEquals("Succè de vérification de l'ANXDEB00.", header(Records.header(1)));
        // Dropping the first character gives 398 characters where 399 are required.
        assertEquals("Enregistrement entête de taille invalide, il est de 398 caractères au lieu de 399.",
                header(Records.header(1).substring(1)));
        assertEquals("Un fichier relatif à l'annexe 1 doit commencer par un enregistrement de type E1, au lieu de: L1.",
                header(Records.header(1, 0, "L1")));
        assertEquals("Le fichier à analyser ne relève pas du contribuable dont le matricule fiscal a été pris en charge dans le formulaire.",
                header(Records.header(1, 2, "7654321RM000")));
        // Offset 14 is the year field; 2023 is checked against 2024.
        assertEquals("Le fichier a analyser ne relève pas de l'exercice 2024 (il est relatif à 2023)",
                header(Records.header(1, 14, "2023")));
        assertEquals("le type fichier est erroné, il est An2 au lieu An1.", header(Records.header(1, 18, "An2")));
        // Offset 21 holds the act code, and only 0, 1 and 2 are allowed.
        assertEquals("Le code acte indiqué est erroné il est égale à 3, mais il doit être égale à 0, 1 ou 2.",
                header(Records.header(1, 21, "3")));
    }

    @Test
    void amountsAreNumericWithAtMost12SignificantDigits() {
        ANXFIN01 trailer = new ANXFIN01();
        // The amount at offset 260 is 15 characters: 000999999999999 has 12 significant digits and
        // passes, 001000000000000 has 13 and fails alignment, and a trailing space fails the
        // numeric check.
        assertEquals("Succè de vérification de l'ANXFIN01.",
                trailer.decodeANXFIN01(Records.trailer(1, 260, "000999999999999"), MF, YEAR, 3).libelleErreur);
        assertEquals("Cadrage des Montants Erroné.",
                trailer.decodeANXFIN01(Records.trailer(1, 260, "001000000000000"), MF, YEAR, 3).libelleErreur);
        assertEquals("Le montant total des revenus imposables est erroné, il doit être composé de caractères numériques seulement.",
                trailer.decodeANXFIN01(Records.trailer(1, 260, "00000000000012 "), MF, YEAR, 3).libelleErreur);
    }
}
