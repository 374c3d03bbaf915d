/*
 * Validates the header line (tag E3) that opens an annex 3 file. It applies the same 399-character
 * length, declarant identifier and exercise checks as the other annex 3 decoders, then checks the
 * document type, act code and beneficiary count. decodeANXDEB00 stops at the first bad field and
 * returns an Erreur with the line number. Each failure also increments the shared static error
 * counters of FichierAnnexe3.
 */
package metier.ANNEXE3;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe3;

public class ANXDEB00{ 
	//La classe ANXDEB00 (entête) dont le but de vérifier la premiére ligne Déposée dans le fichier répond au modéle d'enregistrement
	/*
	ANNEXE N° 03
	“ETAT Indiquant les revenus sous forme d’intérêts payés par les
	personnes physiques au titre des placements douteux et des comptes
	spéciaux d’épargne”
	*/
	
	String type;
	IdContDec idContDec;
	String exercice;
	String typeDoc;
	char codeActe;
	Integer nbreTotalBeneficiaires;
	String	nomPrenomRaisonSocialeContDec;
	String activiteContDec;
	String adrcontDec;
	String reserve;

	public Erreur decodeANXDEB00(String s,String idTest,String ex,int ligne){
		
		Erreur res=new Erreur();
		res.numLigneErreur=ligne;
	
		// The length check keeps every substring below in bounds; a null line is reported as 0
		// characters.
		if ((s==null) || (s.length()!=399)){
		   FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
		   res.typeErreur="Bloquante";
		   res.libelleErreur="Enregistrement entête de taille invalide, il est de "+(s == null ? 0 : s.length())+" caractères au lieu de "+399+".";
		   return res;
		}
	
		type=s.substring(0,2);
		if (type.compareTo("E3")!=0) {
			FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			res.typeErreur="Bloquante";
			res.libelleErreur="Un fichier relatif à l'annexe 3 doit commencer par un enregistrement de type E3, au lieu de: "+type+".";
			return res;			
		}	
		
		IdContDec ic=new IdContDec();
	    Erreur er= ic.compareIdContDec(s.substring(2,14), idTest,ligne);
	
		// Only this exact success message from IdContDec, compared ignoring case, lets the header
		// continue.
		if(er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")!=0)
		    {FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++; return er;}
	
		exercice=s.substring(14,18);
		if (exercice.compareToIgnoreCase(ex)!=0) {
			FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			res.typeErreur="Bloquante";
			res.libelleErreur="Le fichier a analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
			return res;
		}
	
		typeDoc=s.substring(18,21);
		// Characters 18 to 20 are compared ignoring case, so "AN3" also passes.
		if (typeDoc.compareToIgnoreCase("An3")!=0) {
			FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
			res.typeErreur="Bloquante";
			res.libelleErreur="Le type fichier est erroné, il est "+typeDoc+" au lieu An3.";
			return res;	
		}
	
		codeActe=s.charAt(21);
		// The act code is the single character 21 and must be 0, 1 or 2.
		if (codeActe!='0'&& codeActe!='1'&& codeActe!='2') {
				FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;
				res.typeErreur="Bloquante";
				res.libelleErreur="Le code acte indiqué est erroné il est égale à "+codeActe+", mais il doit être égale à 0, 1 ou 2.";
				return res;
		}	
		
		// The regex demands exactly six digits before parsing, so "+00012" or " 00012" is
		// rejected, while "000012" gives 12.
		try{if(!s.substring(22,28).matches("[0-9]{6}"))throw new NumberFormatException();nbreTotalBeneficiaires=Integer.parseInt(s.substring(22,28));}
		catch(Exception e)
		{FichierAnnexe3.nbreTotErreurs++;FichierAnnexe3.nbreErreursBloquantes++;res.typeErreur="Bloquante";
		res.libelleErreur="Le nombre total des bénéficiaires est invalide, il doit être de type numérique.";
		 return res;}
		
		// Name (40), activity (40), address (120) and the 171-character reserve are stored without
		// checks.
		nomPrenomRaisonSocialeContDec=s.substring(28,68);
		activiteContDec=s.substring(68,108);
		adrcontDec=s.substring(108,228);
		reserve=s.substring(228,399);
	
		// Success still carries typeErreur "Bloquante"; only libelleErreur tells it apart.
		res.typeErreur="Bloquante";
		res.libelleErreur="Succè de vérification de l'ANXDEB00.";
	    return res;
	}//fin decodeANXDEB00
}
