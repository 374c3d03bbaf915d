/*
 * Validates the 399-character header record of an annex 6 file and keeps its slices in the
 * instance fields. decodeANXDEB00 checks, in order, the tag "E6", the declarant identifier through
 * IdContDec, the year, the document type, the act code and a six-digit beneficiary count. It
 * returns the first failure as a "Bloquante" Erreur and increments the shared FichierAnnexe6
 * counters.
 */
package metier.ANNEXE6;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe6;

public class ANXDEB00 {
	
	String type;
	IdContDec idContDec;
	String exercice;
	String typeDoc; // An6
	char codeActe; 	// rectificatif, substitutif ou normal
					// Avec 0 Acte normal 1 Acte rectificatif 2 Acte Substitutif 
	Integer nbreTotalBeneficiaires;
	String nomPrenomRaisonSocialeContDec;
	String activiteContDec;
	String adrcontDec;
	String reserve;
	
	public Erreur decodeANXDEB00 (String in, String idTest, String ex, int i) {
		Erreur err = new Erreur ();
		err.numLigneErreur = i;
		if (in!=null) {
			// Layout: tag 0-2, declarant 2-14, year 14-18, document type 18-21, act code 21, count
			// 22-28, name 28-68, activity 68-108, address 108-228, reserve 228-399.
			if (in.length()==399) {
				type = in.substring(0, 2);
				if (type.compareTo("E6")!=0){
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Un fichier relatif à l'annexe 6 doit commencer par un enregistrement de type E6, au lieu de: "+type+".";
					return err;
				}
				Erreur er = new IdContDec().compareIdContDec(in.substring(2, 14), idTest,i);
				if (er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")!=0){
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					return er;
				}
				exercice = in.substring(14, 18);
				if (exercice.compareToIgnoreCase(ex)!=0){
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
					return err;
				}
				typeDoc = in.substring(18, 21);
				// The comparison ignores case, so "AN6" and "an6" also pass.
				if (typeDoc.compareToIgnoreCase("An6")!=0){
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le type fichier est erroné, il est "+typeDoc+" au lieu An6.";
					return err;
				}
				codeActe = in.charAt(21);
				if (codeActe!='0' && codeActe!='1' && codeActe!='2'){
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le code acte indiqué est erroné il est égale à "+codeActe+", mais il doit être égale à 0, 1 ou 2.";
					return err;
				}
				try {
					// The regex requires exactly six digits, so "000042" gives 42. Values such as
					// " 00042" or "+00042" are rejected before Integer.parseInt, which would
					// accept a leading plus sign.
					if (!in.substring(22, 28).matches("[0-9]{6}")) throw new NumberFormatException();
					nbreTotalBeneficiaires = Integer.parseInt(in.substring(22, 28));
				}
				catch (Exception e) {
					FichierAnnexe6.nbreTotErreurs++;
					FichierAnnexe6.nbreErreursBloquantes++;
					err.typeErreur = "Bloquante";
					err.libelleErreur = "Le nombre total des bénéficiaires est invalide, il doit être de type numérique.";
					return err;
				}
				// Name, activity, address and reserve are stored without checks.
				nomPrenomRaisonSocialeContDec = in.substring(28, 68);
				activiteContDec = in.substring(68, 108);
				adrcontDec = in.substring(108, 228);
				reserve = in.substring(228, 399);
				
				err.typeErreur = "";
				err.libelleErreur = "Succè de vérification de l'ANXDEB00.";
				return err;
			}
			else {
				FichierAnnexe6.nbreTotErreurs++;
				FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Enregistrement entête de taille invalide, il est de "+in.length()+" caractères au lieu de 399.";
				return err;
			}
		}
		else {
			FichierAnnexe6.nbreTotErreurs++;
			FichierAnnexe6.nbreErreursBloquantes++;
			err.typeErreur = "Bloquante";
			err.libelleErreur = "Enregistrement entête de taille invalide, il est de "+0+" caractères au lieu de 399.";
			return err;
		}
		
	}

}
