/*
 * Decodes a summary file and each annexe file from 1 to 7, built by Records, and checks the list
 * of Erreur objects that decodeFile returns. The decoders also fill static counters on their
 * classes, such as line and error totals, and these are read right after the call that set them.
 * Each annexe test goes through check, which decodes a valid file and then the same file with one
 * field changed in a beneficiary record.
 */
package metier.FileTester;

import static metier.Records.MF;
import static metier.Records.YEAR;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.IntSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import metier.Erreurs.Erreur;
import metier.Records;

class FileTesterTest {

    @TempDir
    Path dir;

    @Test
    void recapReportsADetailRecordOfAnotherType() throws IOException {
        List<String> lines = Records.recap();
        // A valid file yields an empty list.
        assertEquals(List.of(), new FichierRecap(Records.write(dir, "ok", lines)).decodeFile(MF, YEAR));

        lines.set(5, Records.put(lines.get(5), 0, "999"));
        List<?> errors = new FichierRecap(Records.write(dir, "ko", lines)).decodeFile(MF, YEAR);
        assertOne(errors, 5, "Type enregistrement invalide, il doit être egale à 022 au lieu de 999");
        // 50 is the header plus 48 detail records plus the trailer.
        assertEquals(50, FichierRecap.nbreTotLignes);
        assertEquals(1, FichierRecap.nbreTotErreurs);
        assertEquals(1, FichierRecap.nbreErreursBloquantes);
    }

    @Test
    void recapOfOtherThanFiftyRecordsIsOneBlockingError() throws IOException {
        List<String> lines = Records.recap();
        lines.remove(10);
        List<?> errors = new FichierRecap(Records.write(dir, "short", lines)).decodeFile(MF, YEAR);
        assertOne(errors, 0, "Le fichier relatif au tableau récapitulatif doit contenir 50 enregistrements. "
                + "Celui qui a été analysé contient 49 enregistrements.");
        assertEquals(1, FichierRecap.nbreErreursBloquantes);
    }

    @Test
    void annexe1() throws IOException {
        // Offset 249 holds the end date, and 31 April does not exist.
        check(1, p -> new FichierAnnexe1(p).decodeFile(MF, YEAR), () -> FichierAnnexe1.nbreTotLignes,
                249, "31042024", "Date fin de travail invalide.");
    }

    @Test
    void annexe2() throws IOException {
        check(2, p -> new FichierAnnexe2(p).decodeFile(MF, YEAR), () -> FichierAnnexe2.nbreTotLignes,
                18, "00000a", "Le numéro d'ordre d'une ligne bénéficiaire est invalide.");
    }

    @Test
    void annexe3() throws IOException {
        // Offset 24 holds the beneficiary ID type; annexe 3 accepts 1 to 4, while annexe 4 below
        // accepts only 3 or 4.
        check(3, p -> new FichierAnnexe3(p).decodeFile(MF, YEAR), () -> FichierAnnexe3.nbreTotLignes,
                24, "5", "Nature de l'identifiant du Bénéficiaire est Erronée : 5, il doit être  1, 2, 3 ou 4.");
    }

    @Test
    void annexe4() throws IOException {
        check(4, p -> new FichierAnnexe4(p).decodeFile(MF, YEAR), () -> FichierAnnexe4.nbreTotLignes,
                24, "2", "Nature de l'identifiant du Bénéficiaire est Erronée : 2, il doit être  3 ou 4.");
    }

    @Test
    void annexe5() throws IOException {
        // Forty blanks at offset 38 clear the beneficiary name.
        check(5, p -> new FichierAnnexe5(p).decodeFile(MF, YEAR), () -> FichierAnnexe5.nbreTotLignes,
                38, " ".repeat(40), "Nom du Bénéficiaire Absen.");
    }

    @Test
    void annexe6() throws IOException {
        check(6, p -> new FichierAnnexe6(p).decodeFile(MF, YEAR), () -> FichierAnnexe6.nbreTotLignes,
                238, "3", "Le type des ristournes est erroné, il doit être 1 ou 2 (voir cahier des charges pour leurs significations).");
    }

    @Test
    void annexe7AmountTypeOutsideOneTo27() throws IOException {
        check(7, p -> new FichierAnnexe7(p).decodeFile(MF, YEAR), () -> FichierAnnexe7.nbreTotLignes,
                238, "28", "Le type du montant payé est erroné, il doit prendre une valeur entre 1 et 27 (voir cahier des charges pour leurs significations).");
    }

    @Test
    void aMissingFileIsOneBlockingError() throws IOException {
        String missing = dir.resolve("missing.txt").toString();
        String message = "Le fichier n'a pas pu être analysé : " + missing + " (No such file or directory)";
        assertOne(new FichierRecap(missing).decodeFile(MF, YEAR), 0, message);
        assertOne(new FichierAnnexe4(missing).decodeFile(MF, YEAR), 0, message);
        assertEquals(1, FichierAnnexe4.nbreErreursBloquantes);
    }

    @Test
    void aNullRecordIsASizeError() {
        // A null record counts as 0 characters, so it fails the size check like any short record.
        assertEquals("Enregistrement fin de fichier de taille invalide, il est de 0 caractères au lieu de 399.",
                new metier.ANNEXE4.ANXFIN04().decodeANXFIN04(null, MF, YEAR, 3).libelleErreur);
        assertEquals("Enregistrement entête de taille invalide, il est de 0 caractères au lieu de 399.",
                new metier.ANNEXE5.ANXDEB00().decodeANXDEB00(null, MF, YEAR, 0).libelleErreur);
    }

    /**
     * Needed because a java.util.function.Function cannot throw the checked IOException.
     */
    interface Decoder {
        List<?> apply(String path) throws IOException;
    }

    /** A valid file of annexe n gives no error; a fault at offset in its second line gives one. */
    private void check(int n, Decoder decode, IntSupplier lineCount, int offset, String fault,
            String message) throws IOException {
        List<String> lines = Records.annexe(n);
        assertEquals(List.of(), decode.apply(Records.write(dir, "ok", lines)));
        // Header, two beneficiaries and trailer give 4 lines.
        assertEquals(4, lineCount.getAsInt());

        // Index 2 is the second beneficiary, and the error's line number is that same index, so
        // numbering starts at 0 with the header.
        lines.set(2, Records.put(lines.get(2), offset, fault));
        assertOne(decode.apply(Records.write(dir, "ko", lines)), 2, message);
    }

    private static void assertOne(List<?> errors, int line, String message) {
        assertEquals(1, errors.size());
        // The decoders return List<?>, so each element is cast to Erreur before its line and
        // message are read.
        Erreur error = (Erreur) errors.get(0);
        assertEquals(line, error.numLigneErreur);
        assertEquals(message, error.libelleErreur);
    }
}
