/*
 * Validates the 38-character header record of a recap file and keeps its decoded fields.
 * decodeDECEMP00 runs its checks in a fixed order: length, type code, declarant identifier
 * (through IdContDec.compareIdContDec), fiscal year, then seven presence flags. It stops at the
 * first failure and returns an Erreur, incrementing both shared blocking-error counters on
 * FichierRecap each time. Fields are assigned as each check passes, so after a failure only the
 * fields read before the failing check hold values from this record.
 */
package metier.DECEMP;

import metier.Erreurs.Erreur;
import metier.FileTester.FichierRecap;

public class DECEMP00 {
	String type;
	IdContDec idContDec;
	String exercice;
	/**
	 * Seven presence codes, one per annex, read from positions 19 to 25 of the header; each is
	 * accepted only as '0' or '1'.
	 */
	char cdPresAnx1,cdPresAnx2,cdPresAnx3,cdPresAnx4,
		cdPresAnx5,cdPresAnx6,cdPresAnx7;
	String reserve;

	
	/**
	 * Leaves every field at its default; decodeDECEMP00 fills them from a line.
	 */
	public DECEMP00(){
		
	}
	public DECEMP00( String type, IdContDec idContDec, String exercice,
			char cdPresAnx1, char cdPresAnx2, char cdPresAnx3, char cdPresAnx4,
			char cdPresAnx5, char cdPresAnx6, char cdPresAnx7, String reserve) {
		super();
		this.type = type;
		this.idContDec = idContDec;
		this.exercice = exercice;
		this.cdPresAnx1 = cdPresAnx1;
		this.cdPresAnx2 = cdPresAnx2;
		this.cdPresAnx3 = cdPresAnx3;
		this.cdPresAnx4 = cdPresAnx4;
		this.cdPresAnx5 = cdPresAnx5;
		this.cdPresAnx6 = cdPresAnx6;
		this.cdPresAnx7 = cdPresAnx7;
		this.reserve = reserve;
	}
	/**
	 * in is the raw line, idTest the identifier expected at positions 3 to 14, ex the year
	 * expected at 15 to 18, and i the line number copied into the result. Success is signalled by
	 * an empty typeErreur and the success text in libelleErreur, not by an exception or a flag.
	 */
	public Erreur decodeDECEMP00(String in, String idTest,String ex, int i) {
		Erreur err = new Erreur();
		err.numLigneErreur = i;
		if (in != null) {
			if (in.length() == 38) {

				// Positions 0 to 2 must be the literal 000, compared case-insensitively.
				type = in.substring(0, 3);
				if (type.compareToIgnoreCase("000") != 0) {
					FichierRecap.nbreTotErreurs++;
					FichierRecap.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le fichier relatif au tableau récapitulatif doit commencer par un enregistrement de type 000, au lieu de: "
							+ type + ".";
					return err;
				} else {
					// compareIdContDec does not touch the FichierRecap counters, so this method
					// counts a mismatch itself just below.
					Erreur er = new IdContDec()
							.compareIdContDec(in.substring(3, 15), idTest, i);
					// Success is detected by matching the exact message text produced by
					// compareIdContDec. If that text changes in either class, this test fails and
					// every header becomes a blocking error.
					if (er.libelleErreur
							.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.") != 0) {
						FichierRecap.nbreTotErreurs++;
						FichierRecap.nbreErreursBloquantes++;
						return er;
					} else {
						// The comparison is textual, so a year written differently from ex is
						// rejected even when it means the same number.
						exercice = in.substring(15, 19);
						if (exercice.compareToIgnoreCase(ex) != 0) {
							FichierRecap.nbreTotErreurs++;
							FichierRecap.nbreErreursBloquantes++;
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice " + ex + " (il est relatif à "+exercice+")";
							return err;
						} else {
							// Each flag check from here on follows one pattern: read one character
							// and reject anything but '0' or '1' with a message naming the annex
							// and the bad character.
							cdPresAnx1 = in.charAt(19);
							if ((cdPresAnx1 != '0') && (cdPresAnx1 != '1')) {
								FichierRecap.nbreTotErreurs++;
								FichierRecap.nbreErreursBloquantes++;
								err.typeErreur = "Bloquante";
								err.libelleErreur = "Le code de presence de l'annexe 1 (="+cdPresAnx1+") est invalide, les valeurs possibles sont 0 ou 1.";
								return err;
							} else{
								cdPresAnx2 = in.charAt(20);
								if ((cdPresAnx2 != '0') && (cdPresAnx2 != '1')) {
									FichierRecap.nbreTotErreurs++;
									FichierRecap.nbreErreursBloquantes++;
									err.typeErreur = "Bloquante";
									err.libelleErreur = "Le code de presence de l'annexe 2 (="+cdPresAnx2+") est invalide, les valeurs possibles sont 0 ou 1.";
									return err;
								} else{
									cdPresAnx3 = in.charAt(21);
									if ((cdPresAnx3 != '0') && (cdPresAnx3 != '1')) {
										FichierRecap.nbreTotErreurs++;
										FichierRecap.nbreErreursBloquantes++;
										err.typeErreur = "Bloquante";
										err.libelleErreur = "Le code de presence de l'annexe 3 (="+cdPresAnx3+") est invalide, les valeurs possibles sont 0 ou 1.";
										return err;
									}else{
										cdPresAnx4 = in.charAt(22);
										if ((cdPresAnx4 != '0') && (cdPresAnx4 != '1')) {
											FichierRecap.nbreTotErreurs++;
											FichierRecap.nbreErreursBloquantes++;
											err.typeErreur = "Bloquante";
											err.libelleErreur = "Le code de presence de l'annexe 4 (="+cdPresAnx4+") est invalide, les valeurs possibles sont 0 ou 1.";
											return err;
										}else{
											cdPresAnx5 = in.charAt(23);
											if ((cdPresAnx5 != '0') && (cdPresAnx5 != '1')) {
												FichierRecap.nbreTotErreurs++;
												FichierRecap.nbreErreursBloquantes++;
												err.typeErreur = "Bloquante";
												err.libelleErreur = "Le code de presence de l'annexe 5 (="+cdPresAnx5+") est invalide, les valeurs possibles sont 0 ou 1.";
												return err;
											} else{
												cdPresAnx6 = in.charAt(24);
												if ((cdPresAnx6 != '0') && (cdPresAnx6 != '1')) {
													FichierRecap.nbreTotErreurs++;
													FichierRecap.nbreErreursBloquantes++;
													err.typeErreur = "Bloquante";
													err.libelleErreur = "Le code de presence de l'annexe 6 (="+cdPresAnx6+") est invalide, les valeurs possibles sont 0 ou 1.";
													return err;
												} else{
													cdPresAnx7 = in.charAt(25);
													if ((cdPresAnx7 != '0') && (cdPresAnx7 != '1')) {
														FichierRecap.nbreTotErreurs++;
														FichierRecap.nbreErreursBloquantes++;
														err.typeErreur = "Bloquante";
														err.libelleErreur = "Le code de presence de l'annexe 7 (="+cdPresAnx7+") est invalide, les valeurs possibles sont 0 ou 1.";
														return err;
													} else{
														// The last 12 characters are stored without checks.
														// Reaching this point means every check passed, so
														// the counters stay unchanged.
														reserve =  in.substring(26,38);
														err.typeErreur = "";
														err.libelleErreur = "Succè de vérification de l'enregistrement DECEMP00.";
														return err;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				// Length is tested before any substring call, which keeps all the fixed offsets
				// above inside the string.
				FichierRecap.nbreTotErreurs++;
				FichierRecap.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Enregistrement entête de fichier de taille invalide, il est de "+in.length()+" caractères au lieu de 38.";
				return err;
			}

		}
		else{
			// A null line is reported with the same wording as a length error, as if it had 0
			// characters.
			FichierRecap.nbreTotErreurs++;
			FichierRecap.nbreErreursBloquantes++;
			err.typeErreur = "Bloquante";
			err.libelleErreur = "Enregistrement entête de fichier de taille invalide, il est de 0 caractères au lieu de 38.";
			return err;
		}
	}
		
}
