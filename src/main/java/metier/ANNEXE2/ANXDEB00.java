/*
 * Validates the 399-character header record of an annex 2 file and stores its slices, stopping at
 * the first check that fails. The checks run in order: type "E2", declarant identifier against
 * idTest, fiscal year ex, document type "An2", action code, then beneficiary count; the text
 * fields and the reserve are taken without checks. Each failure increments
 * FichierAnnexe2.nbreTotErreurs and returns an Erreur for line i. Success is signalled only by its
 * message text.
 */
package metier.ANNEXE2;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe2;

public class ANXDEB00 {
	String type;
	IdContDec idContDec;
	String exercice;
	String typeDoc; 
	char codeActe;
	Integer nbreTotalBeneficiaires ;
	String nomPrenomRaisonSocialeContDec;
	String activiteContDec;
	String adrcontDec;
	String reserve;
	
	/**
	 * The length check comes first, so the fixed slices up to column 398 cannot throw.
	 */
	public Erreur decodeANXDEB00(String in,String idTest,String ex,int i) {
		Erreur err=new Erreur();err.numLigneErreur=i;
		if(in==null || in.length()!=399) {
			err.typeErreur="Bloquante";err.libelleErreur="Enregistrement entête de taille invalide, il est de "+(in==null?0:in.length())+" caractères au lieu de 399."; 
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		type=in.substring(0,2);
		// Columns 0–1 must be exactly "E2", compared case-sensitively.
		if(type.compareTo("E2")!=0) {
			err.typeErreur="Bloquante";err.libelleErreur="Un fichier relatif à l'annexe 2 doit commencer par un enregistrement de type E2, au lieu de: " + type+".";
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		Erreur er=new IdContDec().compareIdContDec(in.substring(2,14),idTest,i);
		if(er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")!=0) {FichierAnnexe2.nbreTotErreurs++;return er;}
		exercice=in.substring(14,18);
		if(exercice.compareToIgnoreCase(ex)!=0) {
			err.typeErreur="Bloquante";err.libelleErreur="Le fichier a analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		// Columns 18–20 must read "An2" ignoring case, so "AN2" also passes.
		typeDoc= in.substring(18,21);
		if(typeDoc.compareToIgnoreCase("An2")!=0) {
			err.typeErreur="Bloquante";err.libelleErreur="Le type fichier est erroné, il est "+typeDoc+" au lieu An2.";
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		// Column 21 holds the action code, and only '0', '1' or '2' is accepted.
		codeActe = in.charAt(21);
		if(codeActe!='0'&&codeActe!='1'&&codeActe!='2') {
			err.typeErreur="Bloquante";err.libelleErreur="Le code acte indiqué est erroné il est égale à "+codeActe+", mais il doit être égale à 0, 1 ou 2.";
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		try {
			// Columns 22 to 27 hold the beneficiary count. Spaces, a sign or other non-digits
			// make it fail.
			if(!in.substring(22,28).matches("[0-9]{6}")) throw new NumberFormatException();
			nbreTotalBeneficiaires=Integer.parseInt(in.substring(22,28));
		} catch (Exception e) {
			err.typeErreur="Bloquante";err.libelleErreur="Le nombre total des bénéficiaires est invalide, il doit être de type numérique.";
			FichierAnnexe2.nbreTotErreurs++;
			return err;
		}
		// Name (columns 28–67, 40 characters), activity (68–107, 40), address (108–227, 120) and
		// reserve (228–398, 171) are stored untrimmed and unchecked.
		nomPrenomRaisonSocialeContDec=in.substring(28,68);
		activiteContDec=in.substring(68,108);
		adrcontDec=in.substring(108,228);
		reserve=in.substring(228,399);
		err.typeErreur="Bloquante";err.libelleErreur="Succè de vérification de l'ANXDEB00.";
		return err;
	}
	
}
