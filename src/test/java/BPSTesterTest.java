/*
 * Runs the BPSTester program in a separate JVM that shares the test's classpath, with the
 * temporary directory as its working directory. It passes the path of a JSON file that lists
 * annexe files, each with its type, year, tax number and error directory. The tests check the exit
 * code, the PDFs that appear in each error directory and the journal.log written beside the
 * configuration.
 */
import static metier.Records.MF;
import static metier.Records.YEAR;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import metier.Records;

class BPSTesterTest {

    @TempDir
    Path dir;

    @Test
    void writesOnePdfPerFaultyFileAndExitsWithTheirCount() throws Exception {
        List<String> annexe = Records.annexe(3);
        // Index 1 is the first beneficiary record, and offset 14 holds its year, so this makes the
        // one faulty file (2023 against 2024).
        annexe.set(1, Records.put(annexe.get(1), 14, "2023"));
        String recap = Records.write(dir, "recap.txt", Records.recap());
        String faulty = Records.write(dir, "annexe3.txt", annexe);
        File[] out = { dir.resolve("a").toFile(), dir.resolve("b").toFile(), dir.resolve("c").toFile() };
        for (File f : out)
            f.mkdir();
        // The third entry has an empty file name, and its error directory must still be empty at
        // the end.
        String json = "{\"Annexes\":["
                + entry(recap, 0, out[0]) + "," + entry(faulty, 3, out[1]) + "," + entry("", 2, out[2]) + "]}";

        // Of the three entries, only the annexe 3 file has a fault, so the exit code is 1.
        assertEquals(1, run(json));
        assertArrayEquals(new String[0], out[0].list());
        assertArrayEquals(new String[0], out[2].list());
        String[] pdfs = out[1].list();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].matches("Erreur\\d{4}-\\d{2}-\\d{2} \\d{6} Annexe 3\\.pdf"), pdfs[0]);
        assertTrue(Files.exists(dir.resolve("journal.log")));
    }

    @Test
    void aConfigurationThatCannotBeReadEndsTheRunWithMinusOne() throws Exception {
        // A truncated JSON document fails to parse; an exit status of -1, kept to its low eight
        // bits, is read back as 255.
        assertEquals(255, run("{\"Annexes\":[{\"Fichier\": "));
        assertTrue(Files.readString(dir.resolve("journal.log")).contains("Missing value"));
    }

    private int run(String json) throws Exception {
        // inheritIO shows the child's output in the test log, and the working directory is set
        // because journal.log is expected in the temporary directory.
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "BPSTester", Records.write(dir, "annexes.json", List.of(json)))
                .directory(dir.toFile()).inheritIO().start();
        return child.waitFor();
    }

    private static String entry(String file, int annexe, File errors) {
        return "{\"Fichier\":\"" + file + "\",\"Annexe\":" + annexe + ",\"Exercice\":" + YEAR + ",\"MF\":\"" + MF
                + "\",\"CheminErreur\":\"" + errors + "\"}";
    }
}
