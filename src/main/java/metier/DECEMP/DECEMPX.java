/*
 * Validates one of the numbered detail records of a recap file, each 38 characters long. The
 * constructor takes the record's index, which selects the expected three-character type code from
 * a static table. That table is shared by all instances and filled by whichever instance is
 * created first. decodeDECEMPX checks the length and type, then parses numeric fields at fixed
 * offsets. On the first failure it increments both FichierRecap error counters and returns an
 * Erreur for line i; otherwise it returns a success message naming the index.
 */
package metier.DECEMP;

import java.util.HashMap;
import java.util.Map;

import metier.Erreurs.Erreur;
import metier.FileTester.FichierRecap;

public class DECEMPX {

	
	
	/**
	 * Decoded from the record: type at 0 to 2 and, for ordinary records, totalAss at 3 to 17,
	 * taux_reserve at 18 to 22 and totalRet at 23 to 37.
	 */
	String type,totalAss,taux_reserve,totalRet;
	/**
	 * Index of the expected record, used as a decimal-text key into both static tables; keys 1 to
	 * 48 exist.
	 */
	int num;
	String zoneReserve;
	/**
	 * Maps an index to the type code that record must carry; for example, index 2 requires type
	 * 170. Being static, it is filled once, and the isEmpty guard in the constructor skips
	 * refilling it.
	 */
	static Map<String,String>listeType= new HashMap<String,String>();
	/**
	 * Five-character digit strings keyed by the same indexes 1 to 48 as listeType.
	 */
	static Map<String,String>listeTauxReserve= new HashMap<String,String>();

	
	/**
	 * i becomes num. Pass a value from 1 to 48 so that listeType has an entry for it.
	 */
	public DECEMPX(int i) {
		num = i;
		if (listeType.isEmpty()){
			listeType.put("1", "010");listeType.put("2", "170");listeType.put("3", "300");listeType.put("4", "021");listeType.put("5", "022");listeType.put("6", "023");listeType.put("7", "024");
			listeType.put("8", "027");listeType.put("9", "030");listeType.put("10", "400");listeType.put("11", "040");listeType.put("12", "260");listeType.put("13", "060");listeType.put("14", "071");
			listeType.put("15", "072");listeType.put("16", "073");listeType.put("17", "074");listeType.put("18", "241");listeType.put("19", "242");listeType.put("20", "091");
			listeType.put("21", "092");listeType.put("22", "093");listeType.put("23", "094");listeType.put("24", "100");listeType.put("25", "110");listeType.put("26", "121");
			listeType.put("27", "122");listeType.put("28", "123");listeType.put("29", "132");listeType.put("30", "133");listeType.put("31", "134");listeType.put("32", "135");
			listeType.put("33", "140");listeType.put("34", "150");listeType.put("35", "160");listeType.put("36", "270");listeType.put("37", "271");listeType.put("38", "200");
			listeType.put("39", "500");listeType.put("40", "191");listeType.put("41", "192");listeType.put("42", "051");listeType.put("43", "052");listeType.put("44", "220");
			listeType.put("45", "250");listeType.put("46", "251");listeType.put("47", "280");listeType.put("48", "290");
		}
		if(listeTauxReserve.isEmpty()){
			listeTauxReserve.put("1","00000");listeTauxReserve.put("2","02000");listeTauxReserve.put("3","00000");listeTauxReserve.put("4","01000");listeTauxReserve.put("5","01000");
			listeTauxReserve.put("6","01500");listeTauxReserve.put("7","01500");listeTauxReserve.put("8","01000");listeTauxReserve.put("9","00300");listeTauxReserve.put("10","00500");listeTauxReserve.put("11","00500");
			listeTauxReserve.put("12","01000");listeTauxReserve.put("13","02000");listeTauxReserve.put("14","02000");listeTauxReserve.put("15","02000");listeTauxReserve.put("16","02000");
			listeTauxReserve.put("17","02000");listeTauxReserve.put("18","01000");listeTauxReserve.put("19","01000");listeTauxReserve.put("20","02000");listeTauxReserve.put("21","02000");
			listeTauxReserve.put("22","02000");listeTauxReserve.put("23","02000");listeTauxReserve.put("24","01500");listeTauxReserve.put("25","01000");listeTauxReserve.put("26","00250");
			listeTauxReserve.put("27","00250");listeTauxReserve.put("28","01000");listeTauxReserve.put("29","00100");listeTauxReserve.put("30","00050");listeTauxReserve.put("31","00050");
			listeTauxReserve.put("32","00150");listeTauxReserve.put("33","02500");listeTauxReserve.put("34","10000");listeTauxReserve.put("35","00000");listeTauxReserve.put("36","02500");
			listeTauxReserve.put("37","01500");listeTauxReserve.put("38","00100");listeTauxReserve.put("39","00500");listeTauxReserve.put("40","01000");listeTauxReserve.put("41","01500");
			listeTauxReserve.put("42","01500");listeTauxReserve.put("43","01500");listeTauxReserve.put("44","02500");listeTauxReserve.put("45","00150");listeTauxReserve.put("46","00100");
			listeTauxReserve.put("47","02500");listeTauxReserve.put("48","00300");
		}
		
		
	}

	public Erreur decodeDECEMPX(String in, int i) {
		Erreur err = new Erreur();
		err.numLigneErreur = i;
		if (in != null) {
			if (in.length() == 38) {
	
				type = in.substring(0, 3);
				// num+"" turns the index into the map key, so num 10 looks up "10" and expects
				// type 400.
				if (type.compareToIgnoreCase(listeType.get(num+"")) != 0) {
					FichierRecap.nbreTotErreurs++;
					FichierRecap.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Type enregistrement invalide, il doit être egale à "+ listeType.get(num+"")+" au lieu de "+type;
					return err;
				} else {
					if (i==3){
						zoneReserve = in.substring(3, 23);
						totalRet = in.substring(23, 38);
						int tailleN3 = 0;
						try {
							// Leading zeros vanish on parsing, so the test rejects only more than
							// 12 significant digits. For example, "000123456789012" parses to
							// 123456789012, which has 12 digits and is accepted.
							Long n3= new Long(totalRet);
							String chRev3 = n3.toString();
							tailleN3= chRev3.length();
							if (tailleN3 > 12){
								Erreur r = new Erreur();
								FichierRecap.nbreTotErreurs++;
								FichierRecap.nbreErreursBloquantes++;
								r.numLigneErreur = i;
								r.typeErreur = "Bloquante";
								r.libelleErreur = "Cadrage des Montants Erroné.";
								return r;
							} 
						} catch (Exception e) {
							FichierRecap.nbreTotErreurs++;
							FichierRecap.nbreErreursBloquantes++;
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le Total contributions solidaires et sociales est erroné. Il doit être de type numérique.";
							return err;
						}
					}
					else{
						totalAss = in.substring(3, 18);
						int tailleN1 = 0;
						try {
							// The base follows the same rule as the totals: numeric, with at most
							// 12 significant digits once leading zeros are dropped.
							Long n1= new Long(totalAss);
							String chRev1 = n1.toString();
							tailleN1= chRev1.length();
							if (tailleN1 > 12){
								Erreur r = new Erreur();
								FichierRecap.nbreTotErreurs++;
								FichierRecap.nbreErreursBloquantes++;
								r.numLigneErreur = i;
								r.typeErreur = "Bloquante";
								r.libelleErreur = "Cadrage des Montants Erroné.";
								return r;
							} 
						} catch (Exception e) {
							FichierRecap.nbreTotErreurs++;
							FichierRecap.nbreErreursBloquantes++;
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Montant assiette erroné. Il doit être de type numérique.";
							return err;
						}
						// The rate must only parse as a whole number; its value is not
						// range-checked.
						taux_reserve = in.substring(18, 23);
						try {
							new Long(taux_reserve);
						} catch (Exception e) {
							FichierRecap.nbreTotErreurs++;
							FichierRecap.nbreErreursBloquantes++;
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Taux erroné. Il doit être de type numérique.";
							return err;
						}
						totalRet = in.substring(23, 38);
						int tailleN3 = 0;
						try {
							Long n3= new Long(totalRet);
							String chRev3 = n3.toString();
							tailleN3= chRev3.length();
							if (tailleN3 > 12){
								Erreur r = new Erreur();
								FichierRecap.nbreTotErreurs++;
								FichierRecap.nbreErreursBloquantes++;
								r.numLigneErreur = i;
								r.typeErreur = "Bloquante";
								r.libelleErreur = "Cadrage des Montants Erroné.";
								return r;
							} 
						} catch (Exception e) {
							FichierRecap.nbreTotErreurs++;
							FichierRecap.nbreErreursBloquantes++;
							err.typeErreur = "Bloquante";
							err.libelleErreur = "Le montant des retenues opérées est erroné. Il doit être de type numérique.";
							return err;
						}
					}
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Succè de vérification de l'enregistrement DECEMP"+num+".";
					return err;
				}
			} else {
				// Length is checked first so that every fixed substring above stays within the
				// string.
				FichierRecap.nbreTotErreurs++;
				FichierRecap.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Enregistrement de taille invalide, il est de "+in.length()+" caractères au lieu de 38.";
				return err;
			}
	
		}
		else{
			// A null line gets the same message as a length error, reported as 0 characters.
			FichierRecap.nbreTotErreurs++;
			FichierRecap.nbreErreursBloquantes++;
			err.typeErreur = "Bloquante";
			err.libelleErreur = "Enregistrement de taille invalide, il est de 0 caractères au lieu de 38.";
			return err;
		}
		
	}

}
