/*
 * Checks and parses the fixed-width 399-character trailer record of an annexe 5 file. The checks
 * run in order: length, the "T5" type code, the declarant identifier, the exercise year, then
 * seven 15-character amounts. The first check that fails increments the static counters
 * nbreTotErreurs and nbreErreursBloquantes on FichierAnnexe5 and returns a blocking Erreur at
 * once, so later fields are left unparsed. Parsed slices are stored in instance fields, so each
 * call overwrites those of the previous record.
 */
package metier.ANNEXE5;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe5;

public class ANXFIN05 {
	String type;
	IdContDec idContDec;
	String exercice;
	String reserve1;
	/**
	 * Amount fields keep the raw 15-character slice exactly as read, leading zeros included, not
	 * the parsed number.
	 */
	String totMntAcqMarchTVA_IS10;
	String totMntAcqMarchTVA_IS15;
	
	String totMntAcqMarchTVA_RevBenRed2Tiers;
	String totMntAcqMarchTVA_AutEntrep;
	String totTvaAcquiMarchMatEquiEgSupMilleD;
	
	String totalmontantRetenuesOperees;
	String totalNetServis;
	String reserve2;
	
	/**
	 * idTest is the expected declarant identifier, ex the expected exercise, and i the line number
	 * recorded on the returned Erreur.
	 */
	public Erreur decodeANXFIN05(String in, String idTest, String ex, int i) {
		Erreur err = new Erreur();
		err.numLigneErreur = i;
		// The null test must come first so that length() is never called on null; a null record is
		// reported as having 0 characters.
		if(in==null||in.length()!=399)
		{
			FichierAnnexe5.nbreTotErreurs++;
			FichierAnnexe5.nbreErreursBloquantes++;
			
			err.typeErreur="Bloquante";
			err.libelleErreur = "Enregistrement fin de fichier de taille invalide, il est de "+(in==null?0:in.length())+" caractères au lieu de 399.";
			return err;
		}
		else
		{
			// Characters 0 to 1 hold the record type; any value other than exactly "T5"
			// (case-sensitive) is blocking.
			type = in.substring(0, 2);
			if(type.compareTo("T5")!=0) {
				FichierAnnexe5.nbreTotErreurs++;
				FichierAnnexe5.nbreErreursBloquantes++;
				err.typeErreur="Bloquante";
				err.libelleErreur = "Un fichier relatif à l'annexe 5 doit se terminer par un enregistrement de type T5, au lieu de "+type+".";
				return err;
			}
			else {
				IdContDec id = new IdContDec();
				// Characters 2 to 13 (12 characters) hold the declarant identifier, which
				// IdContDec compares against idTest.
				Erreur er = id.compareIdContDec(in.substring(2, 14), idTest, i);
				// Success is recognised only by this exact message text, compared ignoring case,
				// so any other wording returned by compareIdContDec counts as a failure and its
				// Erreur is passed back unchanged.
				if(er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")!=0)
				{
					FichierAnnexe5.nbreTotErreurs++;
					FichierAnnexe5.nbreErreursBloquantes++;
					return er;
				}
				else {
					// Characters 14 to 17 hold the exercise, compared ignoring case with ex.
					exercice = in.substring(14, 18);
					if(exercice.compareToIgnoreCase(ex)!=0)
					{
						FichierAnnexe5.nbreTotErreurs++;
						FichierAnnexe5.nbreErreursBloquantes++;
						err.typeErreur="Bloquante";
						err.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
						return err;
					}
					else {
						// Characters 18 to 237 are a reserved zone that is stored but not
						// validated.
						reserve1 = in.substring(18, 238);
						totMntAcqMarchTVA_IS10 = in.substring(238, 253);
						int tailleN1=0;
						Long n1;
						try {
							// Parsing follows Long.parseLong rules: a leading '+' or '-' is
							// accepted, but spaces or any other non-digit throw
							// NumberFormatException, so a blank-padded field is reported as
							// non-numeric.
							n1 = new Long(totMntAcqMarchTVA_IS10);
							String chRev1 = n1.toString();
							tailleN1 = chRev1.length();
			        		
							// Leading zeros vanish in toString, so the check counts significant
							// digits. For example "000001234567890" gives 1234567890, 10
							// characters, and passes, while "001234567890123" gives 13 characters
							// and fails. A minus sign also counts toward the 12.
							if(tailleN1>12)
						    {
						    		Erreur r = new Erreur();
						    		FichierAnnexe5.nbreTotErreurs++;
						        	FichierAnnexe5.nbreErreursBloquantes++;
						        	r.numLigneErreur = i;
						        	r.typeErreur = "Bloquante";
						        	r.libelleErreur = "Cadrage des Montants Erroné.";
						        	return r;
						    }
						}catch (Exception e) {
								FichierAnnexe5.nbreTotErreurs++;
								FichierAnnexe5.nbreErreursBloquantes++;
								err.typeErreur="Bloquante";
								err.libelleErreur = "Le montant total des acquisitions de marchandises, matériels, équipements et de services égaux ou supérieurs à 1000D y compris la TVA provenant des entreprises soumises à un IS de 10% est erroné. Il doit être de type numérique.";
								return err;
						} 
						// Characters 253 to 267, checked the same way: numeric, then at most 12
						// significant characters.
						totMntAcqMarchTVA_IS15 = in.substring(253, 268);
						int tailleN2=0;
						Long n2;
						try {
							n2 = new Long(totMntAcqMarchTVA_IS15);
							String chRev2 = n2.toString();
							tailleN2 = chRev2.length();
			        		
							if(tailleN2>12)
						    {
						    		Erreur r = new Erreur();
						    		FichierAnnexe5.nbreTotErreurs++;
						        	FichierAnnexe5.nbreErreursBloquantes++;
						        	r.numLigneErreur = i;
						        	r.typeErreur = "Bloquante";
						        	r.libelleErreur = "Cadrage des Montants Erroné.";
						        	return r;
						    }
						}catch (Exception e) {
								FichierAnnexe5.nbreTotErreurs++;
								FichierAnnexe5.nbreErreursBloquantes++;
								err.typeErreur="Bloquante";
								err.libelleErreur = "Le montant total des acquisitions de marchandises, matériels, équipements et de services égaux ou supérieurs à 1000D y compris la TVA provenant des entreprises soumises à un IS de 15% est erroné. Il doit être de type numérique.";
								return err;
						} 
						// Characters 268 to 282, same numeric and 12-character checks.
						totMntAcqMarchTVA_RevBenRed2Tiers = in.substring(268, 283);
						int tailleN9=0;
						Long n9;
						try {
							n9 = new Long(totMntAcqMarchTVA_RevBenRed2Tiers);
							String chRev9 = n9.toString();
							tailleN9 = chRev9.length();
			        		
							if(tailleN9>12)
						    {
						    		Erreur r = new Erreur();
						    		FichierAnnexe5.nbreTotErreurs++;
						        	FichierAnnexe5.nbreErreursBloquantes++;
						        	r.numLigneErreur = i;
						        	r.typeErreur = "Bloquante";
						        	r.libelleErreur = "Cadrage des Montants Erroné.";
						        	return r;
						    }
						}catch (Exception e) {
								FichierAnnexe5.nbreTotErreurs++;
								FichierAnnexe5.nbreErreursBloquantes++;
								err.typeErreur="Bloquante";
								err.libelleErreur = "Le montant total des acquisitions de marchandises, matériels, équipements et de services égaux ou supérieurs à 1000D y compris la TVA provenant des entreprises unipersonnelles dont les revenus bénéficient d'une déduction de deux tiers est erroné. Il doit être de type numérique.";
								return err;
						} 
						// Characters 283 to 297, same numeric and 12-character checks.
						totMntAcqMarchTVA_AutEntrep = in.substring(283, 298);
						int tailleN10=0;
						Long n10;
						try {
							n10 = new Long(totMntAcqMarchTVA_AutEntrep);
							String chRev10 = n10.toString();
							tailleN10 = chRev10.length();
			        		
							if(tailleN10>12)
						    {
						    		Erreur r = new Erreur();
						    		FichierAnnexe5.nbreTotErreurs++;
						        	FichierAnnexe5.nbreErreursBloquantes++;
						        	r.numLigneErreur = i;
						        	r.typeErreur = "Bloquante";
						        	r.libelleErreur = "Cadrage des Montants Erroné.";
						        	return r;
						    }
						}catch (Exception e) {
								FichierAnnexe5.nbreTotErreurs++;
								FichierAnnexe5.nbreErreursBloquantes++;
								err.typeErreur="Bloquante";
								err.libelleErreur = "Le montant total des acquisitions de marchandises, matériels, équipements et de services égaux ou supérieurs à 1000D y compris la TVA provenant des autres entreprises est erroné. Il doit être de type numérique.";
								return err;
						} 
						// Characters 298 to 312, same numeric and 12-character checks.
						totTvaAcquiMarchMatEquiEgSupMilleD = in.substring(298, 313);
						int tailleN3=0;
						Long n3;
						try {
							n3 = new Long(totTvaAcquiMarchMatEquiEgSupMilleD);
							String chRev3 = n3.toString();
							tailleN3 = chRev3.length();
			        		
							if(tailleN3>12)
						    {
						    		Erreur r = new Erreur();
						    		FichierAnnexe5.nbreTotErreurs++;
						        	FichierAnnexe5.nbreErreursBloquantes++;
						        	r.numLigneErreur = i;
						        	r.typeErreur = "Bloquante";
						        	r.libelleErreur = "Cadrage des Montants Erroné.";
						        	return r;
						    }
						}catch (Exception e) {
								FichierAnnexe5.nbreTotErreurs++;
								FichierAnnexe5.nbreErreursBloquantes++;
								err.typeErreur="Bloquante";
								err.libelleErreur = "Le total des montants égaux ou supérieurs à 1000D y compris la TVA, payés par les entreprises et les établissements publics et soumis à la retenue à la source au titre de la TVA est erroné. Il doit être de type numérique.";
								return err;
						} 
						// Characters 313 to 327, same numeric and 12-character checks.
						totalmontantRetenuesOperees = in.substring(313, 328);
						int tailleN6=0;
						Long n6;
						try {
							n6 = new Long(totalmontantRetenuesOperees);
							String chRev6 = n6.toString();
							tailleN6 = chRev6.length();
			        		
							if(tailleN6>12)
						    {
						    		Erreur r = new Erreur();
						    		FichierAnnexe5.nbreTotErreurs++;
						        	FichierAnnexe5.nbreErreursBloquantes++;
						        	r.numLigneErreur = i;
						        	r.typeErreur = "Bloquante";
						        	r.libelleErreur = "Cadrage des Montants Erroné.";
						        	return r;
						    }
						}catch (Exception e) {
								FichierAnnexe5.nbreTotErreurs++;
								FichierAnnexe5.nbreErreursBloquantes++;
								err.typeErreur="Bloquante";
								err.libelleErreur = "Le montant total des retenues opérées est erroné. Il doit être de type numérique.";
								return err;
						} 
						// Characters 328 to 342, the last amount, same numeric and 12-character
						// checks.
						totalNetServis = in.substring(328, 343);
						int tailleN7=0;
						Long n7;
						try {
							n7 = new Long(totalNetServis);
							String chRev7 = n7.toString();
							tailleN7 = chRev7.length();
			        		
							if(tailleN7>12)
						    {
						    		Erreur r = new Erreur();
						    		FichierAnnexe5.nbreTotErreurs++;
						        	FichierAnnexe5.nbreErreursBloquantes++;
						        	r.numLigneErreur = i;
						        	r.typeErreur = "Bloquante";
						        	r.libelleErreur = "Cadrage des Montants Erroné.";
						        	return r;
						    }
						}catch (Exception e) {
								FichierAnnexe5.nbreTotErreurs++;
								FichierAnnexe5.nbreErreursBloquantes++;
								err.typeErreur="Bloquante";
								err.libelleErreur = "Le montant total des nets servis est erroné. Il doit être de type numérique.";
								return err;
						} 
						// Characters 343 to 398 close the record; with the earlier slices they
						// cover all 399 characters. This second reserved zone is stored unchecked.
						reserve2 = in.substring(343, 399);
						
						// An empty typeErreur together with this message marks success; neither
						// counter is incremented on this path.
						err.typeErreur="";
						err.libelleErreur = "Succè de vérification de l'ANXFIN05.";
						return err;
					}
				}
			}
		}
	}
}
