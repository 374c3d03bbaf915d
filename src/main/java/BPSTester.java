/*
 * Checks declaration files listed in a JSON manifest given as the first argument, and writes one
 * error PDF for each annexe file whose check reports errors. Each entry of the "Annexes" array
 * names a file, an annexe type (0 for the summary file, 1 to 7 for annexes), an exercise year, an
 * identifier and an output folder. The matching FichierRecap or FichierAnnexeN object decodes the
 * file into a list of Erreur. A non-empty list, together with the decoder's line and error
 * counters, goes to one shared ErreursToPDF. The count of PDFs written becomes the process exit
 * code.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import metier.Erreurs.Erreur;
import metier.Erreurs.ErreursToPDF;
import metier.FileTester.FichierAnnexe1;
import metier.FileTester.FichierAnnexe2;
import metier.FileTester.FichierAnnexe3;
import metier.FileTester.FichierAnnexe4;
import metier.FileTester.FichierAnnexe5;
import metier.FileTester.FichierAnnexe6;
import metier.FileTester.FichierAnnexe7;
import metier.FileTester.FichierRecap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BPSTester {

	public static void main(String[] args) {

		// If the file handler cannot be created, the failure is logged through the logger's
		// default console output and the run goes on without journal.log.
		final Logger logger = Logger.getLogger("MyLog");
		int nbPdf = 0;

		try {

			// FileHandler with a plain pattern opens journal.log in the working directory and does
			// not append, so each run replaces the previous journal.
			FileHandler fh = new FileHandler("journal.log");
			logger.addHandler(fh);
			fh.setFormatter(new SimpleFormatter());

		} catch (SecurityException e) {

			logger.info(e.getMessage());

		} catch (IOException e) {

			logger.info(e.getMessage());
		}

		// The timestamp is taken once, so every PDF from one run shares it; for type 3 in folder
		// "out" the name is "out/Erreur" + timestamp + " Annexe 3.pdf", with the timestamp in
		// yyyy-MM-dd HHmmss form.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss");
		Date date = new Date();
		String libelleErreurAnalyse = "Erreur" + dateFormat.format(date) + " Annexe ";
		ArrayList<Erreur> listErreursAnalyse = new ArrayList<Erreur>();
		// One ErreursToPDF instance is reused for every annexe in the manifest.
		ErreursToPDF pdfTraitemErreur = new ErreursToPDF();
		String fileName;
		
		// With no argument nothing is read and the process exits with 0.
		if (args.length > 0) {

			try {

				// The manifest is read whole and decoded with the platform default charset.
				String jsonStr = new String(Files.readAllBytes(Paths.get(args[0])));
				JSONObject jsonObject = new JSONObject(jsonStr);
				JSONArray annexesList = jsonObject.getJSONArray("Annexes");

				for (int i = 0; i < annexesList.length(); i++) {

					JSONObject annexeObject = annexesList.getJSONObject(i);
					// Each key is mandatory; a missing key or a wrong type throws JSONException,
					// which lands in the catch below and ends the whole run.
					String fileAnnexe = annexeObject.getString("Fichier");
					int annexeType = annexeObject.getInt("Annexe");
					int exercice = annexeObject.getInt("Exercice");
					String identifiant = annexeObject.getString("MF");
					String cheminErreur = annexeObject.getString("CheminErreur");
					// An entry with an empty "Fichier" is skipped for types 0 to 6.
					if (!fileAnnexe.equals("")) {

						// The list is replaced by the result of decodeFile in each branch below,
						// so clearing it only matters when no branch matches.
						listErreursAnalyse.clear();

						// Type 0 is the summary file, and its PDF title is a fixed label instead
						// of "Annexe0".
						if (annexeType == 0) {

							fileName = cheminErreur + "/" + libelleErreurAnalyse + annexeType + ".pdf";
							String LabelTitreMessageErreur = "Fichier récapitulatif";
							FichierRecap RECAP = new FichierRecap(fileAnnexe);
							listErreursAnalyse = RECAP.decodeFile(identifiant, exercice + "");

							// A PDF is produced only when decoding found errors, and it is filled
							// with the counters the decoder updated while reading the file.
							if (!listErreursAnalyse.isEmpty()) {

								nbPdf++;
								pdfTraitemErreur.writeToPDF(listErreursAnalyse, fileName, LabelTitreMessageErreur, exercice + "", identifiant, RECAP.nbreTotLignes, RECAP.nbreTotErreurs, RECAP.nbreErreursBloquantes);
							}
						}

						// Types 1 to 6 repeat the type 0 pattern with their own decoder class and
						// the title "AnnexeN"; a type outside 0 to 7 produces nothing.
						if (annexeType == 1) {

							fileName = cheminErreur + "/" + libelleErreurAnalyse + annexeType + ".pdf";
							String LabelTitreMessageErreur = "Annexe" + annexeType;
							FichierAnnexe1 ANX1 = new FichierAnnexe1(fileAnnexe);
							listErreursAnalyse = ANX1.decodeFile(identifiant, exercice + "");

							if (!listErreursAnalyse.isEmpty()) {

								nbPdf++;
								pdfTraitemErreur.writeToPDF(listErreursAnalyse, fileName, LabelTitreMessageErreur, exercice + "", identifiant, ANX1.nbreTotLignes, ANX1.nbreTotErreurs, ANX1.nbreErreursBloquantes);
							}
						}

						if (annexeType == 2) {

							fileName = cheminErreur + "/" + libelleErreurAnalyse + annexeType + ".pdf";
							String LabelTitreMessageErreur = "Annexe" + annexeType;
							FichierAnnexe2 ANX2 = new FichierAnnexe2(fileAnnexe);
							listErreursAnalyse = ANX2.decodeFile(identifiant, exercice + "");

							if (!listErreursAnalyse.isEmpty()) {

								nbPdf++;
								pdfTraitemErreur.writeToPDF(listErreursAnalyse, fileName, LabelTitreMessageErreur, exercice + "", identifiant, ANX2.nbreTotLignes, ANX2.nbreTotErreurs, ANX2.nbreErreursBloquantes);
							}
						}

						if (annexeType == 3) {

							fileName = cheminErreur + "/" + libelleErreurAnalyse + annexeType + ".pdf";
							String LabelTitreMessageErreur = "Annexe" + annexeType;
							FichierAnnexe3 ANX3 = new FichierAnnexe3(fileAnnexe);
							listErreursAnalyse = ANX3.decodeFile(identifiant, exercice + "");

							if (!listErreursAnalyse.isEmpty()) {

								nbPdf++;
								pdfTraitemErreur.writeToPDF(listErreursAnalyse, fileName, LabelTitreMessageErreur, exercice + "", identifiant, ANX3.nbreTotLignes, ANX3.nbreTotErreurs, ANX3.nbreErreursBloquantes);
							}
						}

						if (annexeType == 4) {

							fileName = cheminErreur + "/" + libelleErreurAnalyse + annexeType + ".pdf";
							String LabelTitreMessageErreur = "Annexe" + annexeType;
							FichierAnnexe4 ANX4 = new FichierAnnexe4(fileAnnexe);
							listErreursAnalyse = ANX4.decodeFile(identifiant, exercice + "");

							if (!listErreursAnalyse.isEmpty()) {

								nbPdf++;
								pdfTraitemErreur.writeToPDF(listErreursAnalyse, fileName, LabelTitreMessageErreur, exercice + "", identifiant, ANX4.nbreTotLignes, ANX4.nbreTotErreurs, ANX4.nbreErreursBloquantes);
							}
						}

						if (annexeType == 5) {

							fileName = cheminErreur + "/" + libelleErreurAnalyse + annexeType + ".pdf";
							String LabelTitreMessageErreur = "Annexe" + annexeType;
							FichierAnnexe5 ANX5 = new FichierAnnexe5(fileAnnexe);
							listErreursAnalyse = ANX5.decodeFile(identifiant, exercice + "");

							if (!listErreursAnalyse.isEmpty()) {

								nbPdf++;
								pdfTraitemErreur.writeToPDF(listErreursAnalyse, fileName, LabelTitreMessageErreur, exercice + "", identifiant, ANX5.nbreTotLignes, ANX5.nbreTotErreurs, ANX5.nbreErreursBloquantes);
							}
						}

						if (annexeType == 6) {

							fileName = cheminErreur + "/" + libelleErreurAnalyse + annexeType + ".pdf";
							String LabelTitreMessageErreur = "Annexe" + annexeType;
							FichierAnnexe6 ANX6 = new FichierAnnexe6(fileAnnexe);
							listErreursAnalyse = ANX6.decodeFile(identifiant, exercice + "");

							if (!listErreursAnalyse.isEmpty()) {

								nbPdf++;
								pdfTraitemErreur.writeToPDF(listErreursAnalyse, fileName, LabelTitreMessageErreur, exercice + "", identifiant, ANX6.nbreTotLignes, ANX6.nbreTotErreurs, ANX6.nbreErreursBloquantes);
							}
						}

					}

					if (annexeType == 7) {

						fileName = cheminErreur + "/" + libelleErreurAnalyse + annexeType + ".pdf";
						String LabelTitreMessageErreur = "Annexe" + annexeType;
						FichierAnnexe7 ANX7 = new FichierAnnexe7(fileAnnexe);
						listErreursAnalyse = ANX7.decodeFile(identifiant, exercice + "");

						if (!listErreursAnalyse.isEmpty()) {

							nbPdf++;
							pdfTraitemErreur.writeToPDF(listErreursAnalyse, fileName, LabelTitreMessageErreur, exercice + "", identifiant, ANX7.nbreTotLignes, ANX7.nbreTotErreurs, ANX7.nbreErreursBloquantes);
						}
					}
				}

			} catch (Exception e1) {

				// Any exception from reading, parsing, decoding or PDF writing stops the loop, so
				// later entries are not processed, while PDFs already written remain on disk.
				logger.info(e1.getMessage());
				nbPdf = -1;

			}
		}

		// The process exit code is the number of error PDFs written, so 0 means every listed
		// annexe passed or none was processed; -1 (255) means the run stopped on an error.
		System.exit(nbPdf);
	}
}
