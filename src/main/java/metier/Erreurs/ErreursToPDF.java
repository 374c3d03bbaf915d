/*
 * Renders a list of Erreur records into a PDF report with iText. The body is two count lines
 * followed by a two-column table of line number and message, which is written out in chunks while
 * it is still being filled. A nested page-event helper adds a three-row header at the start of
 * each page. That header shows the current date, a running page number, and the annex type, year
 * and tax number strings passed to writeToPDF. The static FONT array is shared by both.
 */
package metier.Erreurs;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ErreursToPDF {

    /**
     * Pairs of Helvetica fonts, plain at even and bold at odd indices: 0/1 at 7 pt, 2/3 at 10 pt,
     * 4/5 at 14 pt, 6/7 at 8 pt.
     */
    public static final Font[] FONT = new Font[8];
    static {
        FONT[0] = new Font(Font.FontFamily.HELVETICA, 7);
        FONT[1] = new Font(Font.FontFamily.HELVETICA, 7,Font.BOLD);
        FONT[2] = new Font(Font.FontFamily.HELVETICA, 10);
        FONT[3] = new Font(Font.FontFamily.HELVETICA, 10,Font.BOLD);
        FONT[4] = new Font(Font.FontFamily.HELVETICA, 14);
        FONT[5] = new Font(Font.FontFamily.HELVETICA, 14,Font.BOLD);
        FONT[6] = new Font(Font.FontFamily.HELVETICA, 8);
        FONT[7] = new Font(Font.FontFamily.HELVETICA, 8,Font.BOLD);

    }

    /**
     * Writes the error list as a two-column table. A bad path or a write failure reaches the
     * caller; nbErrorBloq is not printed.
     */
    public void writeToPDF(ArrayList<Erreur> ErrorList, String pdfEmplacement, String fileType, String year, String matFisc, int nbTotLines, int nbTotError, int nbErrorBloq) throws DocumentException, IOException {
        try {
            Document document = new Document();
            // Creating the FileOutputStream creates or truncates the file at pdfEmplacement before
            // anything is written.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfEmplacement));

            HeaderFooter event = new HeaderFooter(fileType, year , matFisc);
            // The event is registered before open() so that it is already in place when the first
            // page starts.
            writer.setPageEvent(event);
            document.open();
            document.add(new Paragraph("Nombre total de lignes :      "+nbTotLines+"\n",FONT[2]));
            document.add(new Paragraph("Nombre total d'erreurs :      "+nbTotError+"\n",FONT[2]));
            document.add(new Paragraph("\n\n"));

            PdfPTable table = new PdfPTable(2); // 2 columns.
            // Relative widths: the line-number column gets 1/9 of the table width and the message
            // column 8/9.
            float[] columnWidths = new float[]{1, 8};
            table.setWidths(columnWidths);
            table.getDefaultCell().setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

            table.addCell(new Paragraph("N°Ligne",FONT[7]));
            table.addCell(new Paragraph("Erreur",FONT[7]));
            table.getDefaultCell().setBackgroundColor(null);
            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            // The title row repeats on every page the table spans. Marking the table incomplete
            // lets each document.add write the rows gathered so far and drop them from memory.
            table.setHeaderRows(1);
            table.setComplete(false);

            int count = 0;

            // incomplete table is flushed to the document every 10 rows
            for (Erreur i: ErrorList) {
                table.addCell(new Paragraph(i.numLigneErreur+"",FONT[0]));
                table.addCell(new Paragraph(i.libelleErreur+"",FONT[0]));
                // The test uses the count before the increment, so it is true at 0, 10, 20… With
                // 25 errors the table is flushed after rows 1, 11 and 21, and the final add writes
                // rows 22–25.
                if(count++%10 == 0) document.add(table);

            }
            // The table must be marked complete before the last add, or the final rows and the
            // table end are not written.
            table.setComplete(true);
            document.add(table);
            document.close();
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * An inner (non-static) class, so each instance belongs to an ErreursToPDF object; it keeps
     * its own page counter.
     */
    class HeaderFooter extends PdfPageEventHelper {
        int pagenumber;
        String typeFichier,exercice,matricule;

        public HeaderFooter(String anx, String ex ,String mat) {
            typeFichier = anx; exercice = ex; matricule = mat;
        }
        public void onOpenDocument(PdfWriter writer, Document document) {
            // Resetting to 0 here makes the first onStartPage show "Page : 1".
            pagenumber = 0;
        }

        @Override
        public void onStartPage(PdfWriter writer,Document document) {
            pagenumber++;
            PdfPTable tableHeader = new PdfPTable(3);
            try {
                // set defaults
                tableHeader.setWidths(new int[]{8, 24,8});
                // With a locked total of 527 pt, the 8:24:8 widths give columns of 105.4, 316.2
                // and 105.4 pt.
                tableHeader.setTotalWidth(527);
                tableHeader.setLockedWidth(true);
                tableHeader.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tableHeader.getDefaultCell().setBorder(Rectangle.NO_BORDER);



                //add content
                Paragraph StrName = new Paragraph("Editeur Exemple\n\n"+
                        "www.editeur-exemple.example",FONT[1]);

                Paragraph TitreRapport = new Paragraph("RESULTAT D'ANALYSE FICHIER DECLARATION D'EMPLOYEUR\n\n",
                        FONT[5]);

                // The date is taken each time a page starts, in dd/MM/yyyy form.
                Date today = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = formatter.format(today);
                Paragraph DateJour = new Paragraph("Date : "+formattedDate+"\nPage : "+pagenumber,FONT[0]);

                tableHeader.addCell(StrName);
                tableHeader.addCell(TitreRapport);
                tableHeader.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableHeader.addCell(DateJour);

                Paragraph AutreInfos = new Paragraph("\nAnnexe : " +typeFichier +"\nAnnee: " +
                        exercice +"\nMatricule Fiscal: " +matricule+"\n\n",FONT[3]);
                AutreInfos.setAlignment(Element.ALIGN_CENTER);
                tableHeader.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                // Nine cells fill three rows of three: the first row holds name, title and date,
                // the second a centered generated-by note, and the third the annex details, each
                // flanked by empty cells.
                tableHeader.addCell("");
                tableHeader.addCell(new Paragraph("document généré par l'application Editeur Exemple\n" +
                        "www.editeur-exemple.example"));
                tableHeader.addCell("");
                tableHeader.addCell("");
                tableHeader.addCell(AutreInfos);
                tableHeader.addCell("");


                // The header goes into the normal content flow, so it takes space at the top of
                // each page before any body content.
                document.add(tableHeader);

            } catch(DocumentException e) {
                // If building the header fails, the trace is printed and the page continues
                // without a header.
                e.printStackTrace();
            }
        }

    }
}
