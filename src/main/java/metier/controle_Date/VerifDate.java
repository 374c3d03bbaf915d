package metier.controle_Date;

import java.util.Calendar;

import metier.Erreurs.Erreur;

/**
 * Checks day-first dates given as ddmmyyyy; each method returns an Erreur that always has
 * typeErreur "Bloquante", and only libelleErreur tells success from failure.
 */
public class VerifDate {

	public Erreur verifierDateDebTravail(String in, int k, String ex) {
		Erreur err = new Erreur();
		err.numLigneErreur = k;
		err.typeErreur = "Bloquante";

		// verifier que la date contient 8 Numérique.
		// et contient un format (jj,mm,aaaa) valide.
		Calendar c = Calendar.getInstance();

		try {
			// Inside the try, so a null or short input gives the error result below.
			String dat_j = in.substring(0, 2);
			String dat_m = in.substring(2, 4);
			String dat_a = in.substring(4, 8);
			// Parsing the whole string rejects any non-digit, but a leading '+' or '-' still
			// parses here; the test below asks for exactly 8 digits.
			Integer.parseInt(in);
			Integer j = Integer.parseInt(dat_j);
			Integer m = Integer.parseInt(dat_m);
			Integer a = Integer.parseInt(dat_a);
			// 1 <= j <=31 ; 1 <= m <= 12; a == ex; et 8 numerique.
			
			 if (in.matches("[0-9]{8}") && j >= 1 && j <= 31 && m >= 1 && m <= 12 && dat_a.compareToIgnoreCase(ex) == 0 ) {
						//	DEBUT,essayons le format de cette date.
						try {
							// Non-lenient mode makes an impossible day such as 31042023 throw on
							// getTime() instead of rolling over into May.
							c.setLenient(false);						
							// Calendar months start at 0, so month 12 becomes 11.
							c.set(a, m - 1, j);				
							// getTime() forces validation; without it set() alone would not throw.
							c.getTime();
						    // Toujours dans le try est la date correspond au calendrier gregorien.
							// si non alors exception !			
							err.libelleErreur = "Succè de vérification de la date.";
						} catch (Exception e) {
							err.libelleErreur = "Date début de travail invalide.";
							return err;
						}
						//	FIN,essayons le format de cette date.
				
		           }else {
			    err.libelleErreur = "Date début de travail invalide.";
		        }
		}catch (Exception e) {
		    err.libelleErreur = "Date début de travail invalide.";
		}
		
		return err;
	}

	public Erreur verifierDateFinTravail(String in, int k, String ex) {
		Erreur err = new Erreur();
		err.numLigneErreur = k;
		err.typeErreur = "Bloquante";

		// verifier que la date contient 8 Numérique.
		// et contient un format (jj,mm,aaaa) valide.
		Calendar c = Calendar.getInstance();

		try {
			String dat_j = in.substring(0, 2);
			String dat_m = in.substring(2, 4);
			String dat_a = in.substring(4, 8);
			// Same checks as the start date; only the error message differs.
			Integer.parseInt(in);
			Integer j = Integer.parseInt(dat_j);
			Integer m = Integer.parseInt(dat_m);
			Integer a = Integer.parseInt(dat_a);
			// 1 <= j <=31 ; 1 <= m <= 12; a == ex; et 8 numerique.
			
			 if (in.matches("[0-9]{8}") && j >= 1 && j <= 31 && m >= 1 && m <= 12 && dat_a.compareToIgnoreCase(ex) == 0 ) {
						//	DEBUT,essayons le format de cette date.
						try {
							c.setLenient(false);						
							c.set(a, m - 1, j);				
							c.getTime();
						    // Toujours dans le try est la date correspond au calendrier gregorien.
							// si non alors exception !			
							err.libelleErreur = "Succè de vérification de la date.";
						} catch (Exception e) {
							err.libelleErreur = "Date fin de travail invalide.";
							return err;
						}
						//	FIN,essayons le format de cette date.
				
		           }else {
			    err.libelleErreur = "Date fin de travail invalide.";
		        }
		}catch (Exception e) {
		    err.libelleErreur = "Date fin de travail invalide.";
		}
		
		return err;
	}

}
