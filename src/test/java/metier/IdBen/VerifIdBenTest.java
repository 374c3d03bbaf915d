/*
 * Calls the beneficiary ID checks for ID type 1, a tax number, and type 2, an ID card number, and
 * compares the returned message and line number.
 */
package metier.IdBen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe7;

class VerifIdBenTest {

    private static final String SUCCES = "Succès de vérification de l'identifiant bénéficiaire.";

    @Test
    void typeOneIdIsAMatriculeFiscalOfAnyCategoryButE() {
        // The type 1 ID may carry slashes between its parts.
        assertEquals(SUCCES, new VerifIdBen().verifIdBenWhenTypeIdIs1("1234567/R/M/000", 4, '2').libelleErreur);

        // Built only for its effect on FichierAnnexe7's static counters, since the test later
        // expects exactly one error counted there.
        new FichierAnnexe7("");
        // Category E, the ninth character, is rejected, and the failure also adds to
        // FichierAnnexe7.nbreTotErreurs.
        Erreur e = new VerifIdBen().verifIdBenWhenTypeIdIs1("1234567RE001 ", 4, '7');
        assertEquals("La Catégorie du bénéficiaire est erroné. Elle doit être différente de E.", e.libelleErreur);
        assertEquals(4, e.numLigneErreur);
        assertEquals(1, FichierAnnexe7.nbreTotErreurs);
    }

    @Test
    void typeTwoIdIsACinOfAtMostEightDigitsAndBelow20000000() {
        assertEquals(SUCCES, new VerifIdBen().verifIdBenWhenTypeIdIs2("12345678     ", 4, '2').libelleErreur);
        // 23456789 has eight digits but is not below 20000000.
        Erreur e = new VerifIdBen().verifIdBenWhenTypeIdIs2("23456789     ", 4, '2');
        assertEquals("Numero CIN érroné.", e.libelleErreur);
        assertEquals(4, e.numLigneErreur);
    }
}
