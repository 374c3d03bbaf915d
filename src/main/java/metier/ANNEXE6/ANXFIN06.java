/*
 * Checks the closing record of an annexe-6 file and reports the first problem it finds as an
 * Erreur. A 399-character fixed-width line is cut into fields and tested in order: the record type
 * must be T6, the declarant identifier is checked through IdContDec, the fiscal year must match
 * the expected one, and then ten 15-character amounts must each parse as a Long of at most 12
 * digits. Each failure increments the shared static counters nbreTotErreurs and
 * nbreErreursBloquantes on FichierAnnexe6 and returns at once. A record that passes every check
 * gets an empty error type and leaves the counters unchanged.
 */
package metier.ANNEXE6;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe6;

public class ANXFIN06 {
	
	/**
	 * The first two characters of the record. The check is case-sensitive, so "t6" is rejected.
	 */
	String             type ;
	IdContDec          idContDec ;
	String             exercice ;
	/**
	 * Characters 18 to 238 (221 characters). They are stored but never checked.
	 */
	String             reserve1 ;
	/**
	 * Each amount field keeps the raw 15-character slice, leading zeros included, not the parsed
	 * number.
	 */
	String             montantsTotalRistournes ;
	String             montantTotalDesVentesAuxPP ;
	String             montantTotalDeLavanceDueSurLesVentesAuxPP ;
	String             mntTotalRevenusAuTitreJeu ;
	String             totalRetenueSourceAuTitreRevenuAuTitreJeu ;
	String             totalMntVenteEntreprise ;
	String             totalRetenusAlaSourceSurLesVentes ;
	String             totalMntPerçusEspMarchServ ;
	String             totMntVentFabricEmboutAlcool ;
	String             totMntAvanceVentFabricEmboutAlcool ;
	String             reserve2 ;
	
/**
 * in is the raw line, idTest the expected declarant identifier, ex the expected fiscal year and
 * numLigne the line number placed on the returned errors. Fields are assigned as the checks go, so
 * after an early return the later fields still hold values from any earlier call on the same
 * instance.
 */
public Erreur decodeANXFIN06(String in, String idTest, String ex, int numLigne){
		
		Erreur err = new Erreur(); err.numLigneErreur = numLigne;
		// accept a record of exactly 399 characters
		if ((in != null) && (in.length() == 399)){

			type = in.substring(0,2);
			if (type.compareTo("T6") != 0) {
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante"; err.libelleErreur = "Un fichier relatif à l'annexe 6 doit se terminer par un enregistrement de type T6, au lieu de "+type+".";
				return err;}

			// Characters 2 to 13 hold the identifier. Success is recognised only by comparing the
			// returned message text, ignoring case. Any other result is counted and returned
			// unchanged.
			Erreur er = new IdContDec().compareIdContDec(in.substring(2,14), idTest, numLigne);
			if (er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.") != 0) {
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				return er;
			}	
		
			// Characters 14 to 17. ex must not be null, because compareToIgnoreCase would throw on
			// a null argument.
			exercice = in.substring(14,18);
			if (exercice.compareToIgnoreCase(ex) != 0) {FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
			err.typeErreur = "Bloquante"; err.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
			return err;}
			
			reserve1 = in.substring(18,239);
			
			// Characters 239 to 253. Parsing drops leading zeros, so the length test counts
			// significant characters. For example, "000000000001234" becomes 1234, which has 4
			// digits and passes. "001234567890123" becomes 1234567890123, which has 13 digits and
			// is rejected as a framing error. A minus sign counts toward the length.
			montantsTotalRistournes = in.substring(239,254);
			int tailleN1 = 0;
			try {
				Long n1 = new Long(montantsTotalRistournes);
				String chRev1 = n1.toString();
				tailleN1 = chRev1.length();
				if (tailleN1 > 12) {
				// A separate Erreur is built here, so the line number is set explicitly, and the
				// shared err object is not used on this path.
				Erreur r = new Erreur();
					FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
					r.numLigneErreur = numLigne; r.typeErreur = "Bloquante"; 
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;}
				}catch (Exception e){
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Le montant total des ristournes commerciales et non commerciales servies est erroné. Il doit être de type numérique.";
				return err;
			}
			
			// Characters 254 to 268. The same parse-then-length rule applies, with its own message
			// for a value that is not numeric.
			montantTotalDesVentesAuxPP = in.substring(254,269);
			int tailleN2 = 0;
			try {
				Long n2 = new Long(montantTotalDesVentesAuxPP);
				String chRev2 = n2.toString();
				tailleN2 = chRev2.length();
				if (tailleN2 > 12) {
				Erreur r = new Erreur();
					FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
					r.numLigneErreur = numLigne; r.typeErreur = "Bloquante"; 
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;}
				}catch (Exception e){
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Le montant total des ventes aux P.P soumises à l’impôt sur le revenu selon le régime forfaitaire est erroné. Il doit être de type numérique.";
				return err;
			}
			
			// Characters 269 to 283. The same two-stage check applies: first numeric parsing, then
			// the 12-digit limit.
			montantTotalDeLavanceDueSurLesVentesAuxPP = in.substring(269,284);
			int tailleN3 = 0;
			try {
				Long n3 = new Long(montantTotalDeLavanceDueSurLesVentesAuxPP);
				String chRev3 = n3.toString();
				tailleN3 = chRev3.length();
				if (tailleN3 > 12) {
				Erreur r = new Erreur();
					FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
					r.numLigneErreur = numLigne; r.typeErreur = "Bloquante"; 
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;}
				}catch (Exception e){
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Le montant total de l’avance due sur les ventes aux P.P soumises à l’impôt sur le revenu selon le régime forfaitaire est erroné. Il doit être de type numérique.";
				return err;
			}
			
			// Characters 284 to 298. The counter suffix skips 4 here; that numbering does not
			// affect positions or behaviour.
			mntTotalRevenusAuTitreJeu = in.substring(284,299);
			int tailleN5 = 0;
			try {
				Long n5 = new Long(mntTotalRevenusAuTitreJeu);
				String chRev5 = n5.toString();
				tailleN5 = chRev5.length();
				if (tailleN5 > 12) {
				Erreur r = new Erreur();
					FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
					r.numLigneErreur = numLigne; r.typeErreur = "Bloquante"; 
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;}
				}catch (Exception e){
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Le total des montants des revenus au titre des jeux de pari de hasard et de loterie est erroné. Il doit être de type numérique.";
				return err;
			}
			
			// Characters 299 to 313. The checks match the preceding amounts.
			totalRetenueSourceAuTitreRevenuAuTitreJeu = in.substring(299,314);
			int tailleN6 = 0;
			try {
				Long n6 = new Long(totalRetenueSourceAuTitreRevenuAuTitreJeu);
				String chRev6 = n6.toString();
				tailleN6 = chRev6.length();
				if (tailleN6 > 12) {
				Erreur r = new Erreur();
					FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
					r.numLigneErreur = numLigne; r.typeErreur = "Bloquante"; 
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;}
				}catch (Exception e){
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Le total des montants des retenue à la source au titre des jeux de pari de hasard et de loterie est erroné. Il doit être de type numérique.";
				return err;
			}
			
			// Characters 314 to 328.
			totalMntVenteEntreprise = in.substring(314,329);
			int tailleN7 = 0;
			try {
				Long n7 = new Long(totalMntVenteEntreprise);
				String chRev7 = n7.toString();
				tailleN7 = chRev7.length();
				if (tailleN7 > 12) {
				Erreur r = new Erreur();
					FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
					r.numLigneErreur = numLigne; r.typeErreur = "Bloquante"; 
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;}
				}catch (Exception e){
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Le total des montants des ventes des entreprises industrielles et de commerce au profit des intervenants dans la distribution de biens et de produits et services qui ne dépassent 20.000 DT par an est erroné. Il doit être de type numérique.";
				return err;
			}
			
			// Characters 329 to 343.
			totalRetenusAlaSourceSurLesVentes = in.substring(329,344);
			int tailleN8 = 0;
			try {
				Long n8 = new Long(totalRetenusAlaSourceSurLesVentes);
				String chRev8 = n8.toString();
				tailleN8 = chRev8.length();
				if (tailleN8 > 12) {
				Erreur r = new Erreur();
					FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
					r.numLigneErreur = numLigne; r.typeErreur = "Bloquante"; 
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;}
				}catch (Exception e){
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Le total des montants des retenus à la source des ventes des entreprises industrielles et de commerce au profit des intervenants dans la distribution de biens et de produits et services qui ne dépassent 20.000 DT par an est erroné. Il doit être de type numérique.";
				return err;
			}
			
			// Characters 344 to 358 fill this field, even though it is declared before the two
			// alcohol fields. Positions in the record follow this code, not the field declaration
			// order.
			totalMntPerçusEspMarchServ = in.substring(344,359);
			int tailleN4 = 0;
			try {
				Long n4 = new Long(totalMntPerçusEspMarchServ);
				String chRev4 = n4.toString();
				tailleN4 = chRev4.length();
				if (tailleN4 > 12) {
				Erreur r = new Erreur();
					FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
					r.numLigneErreur = numLigne; r.typeErreur = "Bloquante"; 
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;}
				}catch (Exception e){
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Le total des montants perçus en espèces au titre des marchandises vendues et services rendus est erroné. Il doit être de type numérique.";
				return err;
			}
			
			// Characters 359 to 373.
			totMntVentFabricEmboutAlcool = in.substring(359,374);
			int tailleN9 = 0;
			try {
				Long n9 = new Long(totMntVentFabricEmboutAlcool);
				String chRev9 = n9.toString();
				tailleN9 = chRev9.length();
				if (tailleN9 > 12) {
				Erreur r = new Erreur();
					FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
					r.numLigneErreur = numLigne; r.typeErreur = "Bloquante"; 
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;}
				}catch (Exception e){
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Le total des montants des ventes des fabricants et embouteilleurs de vin, de bière et de boissons alcoolisées est erroné. Il doit être de type numérique.";
				return err;
			}
			
			// Characters 374 to 388. This is the last checked amount, so a record that gets past
			// this block has passed every check.
			totMntAvanceVentFabricEmboutAlcool = in.substring(374,389);
			int tailleN10 = 0;
			try {
				Long n10 = new Long(totMntAvanceVentFabricEmboutAlcool);
				String chRev10 = n10.toString();
				tailleN10 = chRev10.length();
				if (tailleN10 > 12) {
				Erreur r = new Erreur();
					FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
					r.numLigneErreur = numLigne; r.typeErreur = "Bloquante"; 
					r.libelleErreur = "Cadrage des Montants Erroné.";
					return r;}
				}catch (Exception e){
				FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
				err.typeErreur = "Bloquante";
				err.libelleErreur = "Le total des montants de l’avance due sur les ventes des fabricants et embouteilleurs de vin, de bière et de boissons alcoolisées est erroné. Il doit être de type numérique.";
				return err;
			}
			
			// The final 10 characters, 389 to 398. They are stored without any check, so anything
			// there is accepted.
			reserve2 = in.substring(389,399);
				
			// An empty error type marks success. The counters are left untouched on this path.
			err.typeErreur = ""; err.libelleErreur = "Succè de vérification de l'ANXFIN06.";
			return err;
		}

		// Reached only when in is null or its length is not 399. The message reports 0 characters
		// for a null input, so no NullPointerException arises here.
		FichierAnnexe6.nbreTotErreurs++; FichierAnnexe6.nbreErreursBloquantes++;
		err.typeErreur = "Bloquante";
		err.libelleErreur = "Enregistrement fin de fichier de taille invalide, il est de "+(in == null ? 0 : in.length())+" caractères au lieu de 399.";
	    return err;
	}
}
