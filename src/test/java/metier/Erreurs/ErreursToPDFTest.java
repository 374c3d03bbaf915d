/*
 * Writes 80 errors to a PDF report, reads it back with iText text extraction, and checks that
 * every page repeats the header and that all counts and errors appear.
 */
package metier.Erreurs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

class ErreursToPDFTest {

    @Test
    void everyPageHasTheHeaderAndTheReportHoldsEveryError(@TempDir Path dir) throws Exception {
        ArrayList<Erreur> errors = new ArrayList<>();
        // Eighty errors fill more than one page, so the per-page header check covers a page break.
        for (int k = 1; k <= 80; k++) {
            Erreur e = new Erreur();
            e.numLigneErreur = 100 + k;
            e.libelleErreur = "Champ " + k + " erroné.";
            errors.add(e);
        }
        String pdf = dir.resolve("report.pdf").toString();
        // 182 shows up as the total line count and 80 as the error total in the report.
        new ErreursToPDF().writeToPDF(errors, pdf, "Annexe5", "2024", "1234567RM000", 182, 80, 80);

        PdfReader reader = new PdfReader(pdf);
        assertTrue(reader.getNumberOfPages() > 1);
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            String page = PdfTextExtractor.getTextFromPage(reader, p);
            assertTrue(page.contains("Annexe : Annexe5") && page.contains("Annee: 2024")
                    && page.contains("Matricule Fiscal: 1234567RM000"), "page " + p + ":\n" + page);
            text.append(page).append('\n');
        }
        reader.close();
        String all = text.toString();
        // (?s) lets .* match across line breaks, and \s+ allows for the spacing that extraction
        // produces around the numbers.
        assertTrue(all.matches("(?s).*Nombre total de lignes :\\s+182\\s.*"), all);
        assertTrue(all.matches("(?s).*Nombre total d'erreurs :\\s+80\\s.*"), all);
        for (int k = 1; k <= 80; k++)
            assertTrue(all.contains((100 + k) + " Champ " + k + " erroné.\n"), "error " + k + " missing");
    }
}
