/*
 * Holds and checks a declarant's fiscal identifier. compareIdContDec only tests a code against an
 * expected one, while decodeIdContDec validates the code's structure: seven digits, a check
 * letter, a category letter and a three-digit establishment number.
 */
package metier.DECEMP;

import metier.Erreurs.Erreur;

public class IdContDec {

	
	public Integer matFiscal;
	public char cleMatFiscal,catCont;
	public Integer numEtab;
	
	
	public IdContDec(){
		
	}

	public IdContDec(Integer matFiscal, char cleMatFiscal, char catCont, Integer numEtab) {
		super();
		this.matFiscal = matFiscal;
		this.cleMatFiscal = cleMatFiscal;
		this.catCont = catCont;
		this.numEtab = numEtab;
	}
	
	/**
	 * Case-insensitive textual match. On success, the line number is reset to 0 and typeErreur is
	 * left empty. Neither branch changes the FichierRecap counters, so callers count failures
	 * themselves.
	 */
	public Erreur compareIdContDec(String in,String idTest, int i){
		Erreur err = new Erreur();
		err.numLigneErreur = i;
		if (in.compareToIgnoreCase(idTest) != 0) {
			err.typeErreur = "Bloquante";
			err.libelleErreur = "Le fichier à analyser ne relève pas du contribuable dont le matricule fiscal a été pris en charge dans le formulaire.";
			return err;
		}
		else{
			err.numLigneErreur = 0;
			err.typeErreur = "";
			err.libelleErreur = "Succè de vérification de l'identifiant contribuable déclarant.";
			return err;		
		}		
	}
	
	public String decodeIdContDec (String in){
		char cleMatFisc = in.charAt(7);
		char codeCategorie = in.charAt(8);
		try {
			Double.parseDouble(in.substring(0, 7));
		} catch (Exception e) {
			return "Matricule fiscal erroné. Il doit commencer par 7 caractères numériques.";
		}
		if (cleMatFisc==' ')
			return "Matricule fiscal erroné. Il ne comprend pas de lettre clé.";

		// The check letter comes from the digits weighted 7 down to 1, summed and taken modulo 23
		// into this 23-letter alphabet. Example: 1234567 gives 7+12+15+16+15+12+7 = 84, and 84 %
		// 23 = 15, which is the letter R.
		String alpha="ABCDEFGHJKLMNPQRSTVWXYZ", matricule = in.substring(0, 7);
		int position=0;
		// parseDouble above also accepts forms like "1234.56", so each digit is parsed again here
		// and a non-digit lands in the catch.
		try {
			position=Integer.parseInt(""+matricule.charAt(0))*7
					+Integer.parseInt(""+matricule.charAt(1))*6
					+Integer.parseInt(""+matricule.charAt(2))*5
					+Integer.parseInt(""+matricule.charAt(3))*4
					+Integer.parseInt(""+matricule.charAt(4))*3
					+Integer.parseInt(""+matricule.charAt(5))*2
					+Integer.parseInt(""+matricule.charAt(6))*1;
		}catch (Exception re) {
			return "Matricule fiscal erroné.";
		}
		char c = alpha.charAt(position%23);
		if (c!=cleMatFisc)
			return "Matricule fiscal erroné. Aucun contribuable n'est identifié par ce matricule.";
			
		// Category E requires establishment 001 to 999; C, P, M and N require 000; any other
		// category is refused.
		if ( codeCategorie == 'E'){
			try {
				double numEtablis = Double.parseDouble(in.substring(9, 12));
				if (numEtablis < 1 || numEtablis > 999) throw new Exception();
			} catch (Exception e) {
				return "Numéro établissement erroné. Il doit être compris entre 001 et 999.";
			}
		}
		
		else if (codeCategorie != 'C' && codeCategorie != 'P' && codeCategorie != 'M' && codeCategorie != 'N' ){
			return "Code catégorie contribuable erroné.";
		} 
		else{
			try {
				double numEtablis = Double.parseDouble(in.substring(9, 12));
				if (numEtablis != 0) throw new Exception();
			} catch (Exception e) {
				return "Numéro établissement erroné.";
			}
		} 
		return "Succè de vérification de l'identifiant contribuable déclarant.";	
	}	
}
