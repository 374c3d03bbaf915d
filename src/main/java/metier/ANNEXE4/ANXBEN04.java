/*
 * Validates one fixed-width beneficiary line of 399 characters and decodes it into this object's
 * fields. Checks run in file order and stop at the first failure. The first checks cover the L4
 * record type, the declarant identifier (delegated to IdContDec), the fiscal year, the sequence
 * number, the identifier nature and the amount-type code. Then come four rate/amount pairs and
 * three more amounts. Every failure adds one to both static counters on FichierAnnexe4 and returns
 * an Erreur marked "Bloquante". Success returns an empty type with a success message.
 */
package metier.ANNEXE4;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe4;

/**
 * Each call to decodeANXBEN04 overwrites the package-private fields below, so an instance only
 * ever holds the values of the last line it decoded.
 */
public class ANXBEN04 {

    /**
     * After a failed decode, fields assigned before the failing check hold the new line's slices,
     * while later fields keep whatever the previous call left in them.
     */
    String type, exercice, identifiantBen, nomPrenomBen,
             activiteBen, adresseBen, tauxMontantServis,
            montantBrutServis, tauxHonorairesServis, montantHonorairesServis, tauxPlusValueimmobiliere, montantPlusvalueImmobiliere, tauxdePlusValuedeCessionDesActions, montantPlusValuedeCessiondesActions, tauxRevenuValeurMobiliereEtJetonDePresence, revenusdesValeursMobilieresEtJetonsDePresence, montantBrutOpExp, mntRemunerationsOuRevenusServis, retenuesOpereesSurMntServiTVA, montantDesRetenuesOperees, montantNetServi, reserve;
    IdContDec idConDec;
    Integer numOrdre;
    /**
     * These are read from single positions: 24 for the identifier nature and 238 for the amount
     * type.
     */
    char  natureIdentifiant, typeMontantsServis;

    
    // ANXBEN04
    public Erreur decodeANXBEN04(String in, String  idTest, String ex,int i) {

        // err is the default return object; setting its line number once here means every branch
        // that returns err reports line i.
        Erreur err = new Erreur();
         err.numLigneErreur = i;
              int tailleN1 = 0, tailleN2 = 0, tailleN3 = 0, tailleN4 = 0, tailleN5 = 0, tailleN6 = 0, tailleN12 = 0, tailleN13 = 0, tailleN7 = 0, tailleN8 = 0,
              tailleN14 = 0,tailleN9 = 0,tailleN11 = 0,tailleN10 = 0 ;
              // vérif 1: Taille de la ligne
        if (in != null && in.length() == 399) {

        // vérif 2: Type de l'enregistrement bénificiaire
        
            type = in.substring(0, 2);
            
            // compareTo is case-sensitive, so a line starting with "l4" is rejected just like any
            // other prefix.
            if ((type.compareTo("L4")) != 0) {

                // The counters are static and shared by all decoders of the file; every failing
                // branch increments both exactly once and returns at once, so one call adds at
                // most one error.
                FichierAnnexe4.nbreTotErreurs ++;
                
                FichierAnnexe4.nbreErreursBloquantes ++;

                err.typeErreur = "Bloquante";
                err.libelleErreur = "Chaque enregistrement bénéficiaire doit commencer par L4, au lieu de : " + type + ".";
                return err;

            }
                
        // vérif 3: Identifiant du contribuable déclarant
        Erreur er = new IdContDec().compareIdContDec(in.substring(2, 14), idTest, i);

            // Success of the identifier check is recognised only by this exact message text (case
            // ignored); if IdContDec's success wording changes, every line would be rejected here.
            if ((er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")) != 0) {

                FichierAnnexe4.nbreTotErreurs ++;
                
                FichierAnnexe4.nbreErreursBloquantes ++;
                
                // The Erreur built by IdContDec is returned as is, so its type and message come
                // from that class rather than from this method.
                return er;

            }

            // Characters 14 to 17 must equal ex ignoring case, so padding or extra spaces on
            // either side make the comparison fail.
            exercice = in.substring(14, 18);

        // vérif 4: Exercice indiqué dans la ligne bénéficiaire     
            if ((exercice.compareToIgnoreCase(ex)) != 0) {

                FichierAnnexe4.nbreTotErreurs ++;
                
                FichierAnnexe4.nbreErreursBloquantes ++;
                
                err.typeErreur = "Bloquante";

                err.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice " + ex + " (il est relatif à " + exercice + ")";

                return err;

            }
        //vérif 5: Numero d'ordre de l'enregistrement dans le fichier
            try {
            // parseInt accepts a leading '+' or '-' but throws on spaces or letters: "000012"
            // gives 12, " 00012" is an error. The value is not compared with the previous line's
            // number.
            numOrdre = Integer.parseInt(in.substring(18, 24));
            }
               catch (Exception e)
                  {
                     FichierAnnexe4.nbreTotErreurs ++;
                
                     FichierAnnexe4.nbreErreursBloquantes ++;
                
                     err.typeErreur = "Bloquante";
                     err.libelleErreur = "Le numéro d'ordre d'une ligne bénéficiaire est invalide.";
                     return err;
                  }       
                //vérif 6: Nature de l'identifiant - valeurs acceptées : 3 ou 4
                    natureIdentifiant = in.charAt(24);
                    // Only the characters '3' and '4' pass; any other digit, a letter or a blank
                    // is blocking.
                    if ((natureIdentifiant != '3') && (natureIdentifiant != '4')){
                     FichierAnnexe4.nbreTotErreurs ++;
                
                     FichierAnnexe4.nbreErreursBloquantes ++;
                
                     err.typeErreur = "Bloquante";
                     err.libelleErreur = "Nature de l'identifiant du Bénéficiaire est Erronée : " + natureIdentifiant + ", il doit être  3 ou 4.";
                     return err;
                          }
                    // Positions 25 to 237 are copied without any check: a 13-character identifier,
                    // a 40-character name, a 40-character activity and a 120-character address,
                    // blanks included.
                    identifiantBen = in.substring(25, 38);
                    nomPrenomBen = in.substring(38, 78);
                    activiteBen = in.substring(78, 118);
                    adresseBen = in.substring(118, 238);
                    
                    // Table N : Types des Honoraires, commissions, montants aux non résidents, etc.
                    // les valeurs possibles : 0 à 8 (voir cahier des charges pour leurs significations).
                    typeMontantsServis = in.charAt(238);
                    // The accepted set is exactly the single digits '0' through '8'; '9', a blank
                    // or a letter stops decoding.
                    if ((typeMontantsServis != '0') && (typeMontantsServis != '1') && (typeMontantsServis != '2') && (typeMontantsServis != '3')
                            && (typeMontantsServis != '4') && (typeMontantsServis != '5') && (typeMontantsServis != '6') && (typeMontantsServis != '7')
                            && (typeMontantsServis != '8') ){
                         FichierAnnexe4.nbreTotErreurs ++;
                
                         FichierAnnexe4.nbreErreursBloquantes ++;
                
                         err.typeErreur = "Bloquante";
                         err.libelleErreur = "Le type des Montants servis au titre des honoraires, commissions, courtages, loyers, rémunérations des activités non commerciales et autres revenus est erroné, il doit être 0, 1 , 2 , 3, 4, 5, 6, 7 ou 8 (voir cahier des charges pour leurs significations).";
                         return err;
                    }
                    
                    // From here the record alternates 5-character rates and 15-character amounts:
                    // 239–243/244–258, 259–263/264–278, 279–283/284–298 and 299–303/304–318, then
                    // 319–323/324–338.
                    tauxMontantServis = in.substring(239, 244);
                    try {
                        // Long division drops the last two digits, truncating toward zero: "01850"
                        // becomes 18, "00075" becomes 0 and "-0150" becomes -1. The field is then
                        // replaced by that text, so later readers see a whole number instead of
                        // the original 5 characters.
                        Long n1 = new Long(tauxMontantServis) / 100;
                        String chRev1 = n1.toString();
                        tauxMontantServis = chRev1;
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le taux des montants servis au titre des honoraires, commissions, montants servis aux non résidents établis en Tunisie et qui ne pocèdent pas au dépoôt de la déclaration d'existence est erroné.";
                        return err;
                    }

                    // Amounts are parsed only to validate them; the field keeps the raw
                    // 15-character text with its leading zeros.
                    montantBrutServis = in.substring(244, 259);
                    // cadrage N2
                    try {
                        Long n2 = new Long(montantBrutServis);
                        String chRev2 = n2.toString();
                        // The length of the parsed value's text ignores leading zeros but counts a
                        // minus sign. "000123456789012" gives 12 characters and passes, while
                        // "001234567890123" gives 13 and is rejected, so a positive amount needs
                        // at least three leading zeros.
                        tailleN2 = chRev2.length();
                        if (tailleN2 > 12) {
                            // A fresh Erreur is built for the cadrage case, which is why the line
                            // number is set again. The message is the same for all seven amounts
                            // and does not say which field overflowed.
                            Erreur r = new Erreur();
                            FichierAnnexe4.nbreTotErreurs++;

                            FichierAnnexe4.nbreErreursBloquantes++;

                            r.numLigneErreur = i;
                            r.typeErreur = "Bloquante";
                            r.libelleErreur = "Cadrage des Montants Erroné.";

                            return r;
                        }
                    } catch (Exception e) {
                        // Any exception, most often a NumberFormatException from blanks or
                        // letters, lands here; an all-blank amount fails, so a zero amount must be
                        // written as zeros.
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le montant brut servi au titre des honoraires, commissions, montants servis aux non résidents établis en Tunisie et qui ne pocèdent pas au dépoôt de la déclaration d'existence est erroné. Il doit être de type numérique.";
                        return err;
                    }

                    // The second pair follows the same rules: the rate is reduced to whole units
                    // by dividing by 100, and the amount must be numeric and fit in 12 characters.
                    tauxHonorairesServis = in.substring(259, 264);
                    try {
                        Long n3 = new Long(tauxHonorairesServis) / 100;
                        String chRev3 = n3.toString();
                        tauxHonorairesServis = chRev3;
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le taux des honoraires servis aux personnes non résidentes qui réalisent des travaux de construction ou des opérations de montages ou des services de contrôles connexes ou d'autres services pour une période ne dépassant pas 6 mois est erroné.";
                        return err;
                    }

                    montantHonorairesServis = in.substring(264, 279);
                    // cadrage N4
                    try {
                        Long n4 = new Long(montantHonorairesServis);
                        String chRev4 = n4.toString();
                        tailleN4 = chRev4.length();
                        if (tailleN4 > 12) {
                            Erreur r = new Erreur();
                            FichierAnnexe4.nbreTotErreurs++;

                            FichierAnnexe4.nbreErreursBloquantes++;

                            r.numLigneErreur = i;
                            r.typeErreur = "Bloquante";
                            r.libelleErreur = "Cadrage des Montants Erroné.";

                            return r;
                        }
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le montant des honoraires servis aux personnes non résidentes qui réalisent des travaux de construction ou des opérations de montages ou des services de contrôles connexes ou d'autres services pour une période ne dépassant pas 6 mois est erroné. Il doit être de type numérique.";
                        return err;
                    }

                    // The third pair is handled the same way; the order of checks means a bad rate
                    // here is reported even if its amount is also invalid.
                    tauxPlusValueimmobiliere = in.substring(279, 284);
                    try {
                        Long n5 = new Long(tauxPlusValueimmobiliere) / 100;
                        String chRev5 = n5.toString();
                        tauxPlusValueimmobiliere = chRev5;
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le taux des plus-values immobilieres est erroné.";
                        return err;
                    }

                    montantPlusvalueImmobiliere = in.substring(284, 299);
                    // cadrage N6
                    try {
                        Long n6 = new Long(montantPlusvalueImmobiliere);
                        String chRev6 = n6.toString();
                        tailleN6 = chRev6.length();
                        if (tailleN6 > 12) {
                            Erreur r = new Erreur();
                            FichierAnnexe4.nbreTotErreurs++;

                            FichierAnnexe4.nbreErreursBloquantes++;

                            r.numLigneErreur = i;
                            r.typeErreur = "Bloquante";
                            r.libelleErreur = "Cadrage des Montants Erroné.";

                            return r;
                        }
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le montant des plus-values immobilières est erroné. Il doit être de type numérique.";
                        return err;
                    }

                    // The fourth pair uses the same rate conversion and amount cadrage as the
                    // earlier ones.
                    tauxdePlusValuedeCessionDesActions = in.substring(299, 304);
                    try {
                        Long n12 = new Long(tauxdePlusValuedeCessionDesActions) / 100;
                        String chRev12 = n12.toString();
                        tauxdePlusValuedeCessionDesActions = chRev12;
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le taux de plus-value de cession des actions, des parts sociales ou des parts de fonds prévues par la législation est erroné.";
                        return err;
                    }

                    montantPlusValuedeCessiondesActions = in.substring(304, 319);
                    // cadrage N13
                    try {
                        Long n13 = new Long(montantPlusValuedeCessiondesActions);
                        String chRev13 = n13.toString();
                        tailleN13 = chRev13.length();
                        if (tailleN13 > 12) {
                            Erreur r = new Erreur();
                            FichierAnnexe4.nbreTotErreurs++;

                            FichierAnnexe4.nbreErreursBloquantes++;

                            r.numLigneErreur = i;
                            r.typeErreur = "Bloquante";
                            r.libelleErreur = "Cadrage des Montants Erroné.";

                            return r;
                        }
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le montant plus-value de cession des actions, des parts sociales ou des parts de fonds prévues par la législation est erroné. Il doit être de type numérique.";
                        return err;
                    }
                    
                    // This is the last rate field; the remaining amounts from position 339 onward
                    // have no rate in front of them.
                    tauxRevenuValeurMobiliereEtJetonDePresence = in.substring(319, 324);
                    try {
                        Long n7 = new Long(tauxRevenuValeurMobiliereEtJetonDePresence) / 100;
                        String chRev7 = n7.toString();
                        tauxRevenuValeurMobiliereEtJetonDePresence = chRev7;
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le taux des revenus des valeurs mobilières y compris jetons de présence,  rémunérations et primes attribuées aux membres de conseils de comités et de commissions,  actions et parts sociales est erroné.";
                        return err;
                    }

                    revenusdesValeursMobilieresEtJetonsDePresence = in.substring(324, 339);
                    // cadrage N8
                    try {
                        Long n8 = new Long(revenusdesValeursMobilieresEtJetonsDePresence);
                        String chRev8 = n8.toString();
                        tailleN8 = chRev8.length();
                        if (tailleN8 > 12) {
                            Erreur r = new Erreur();
                            FichierAnnexe4.nbreTotErreurs++;

                            FichierAnnexe4.nbreErreursBloquantes++;

                            r.numLigneErreur = i;
                            r.typeErreur = "Bloquante";
                            r.libelleErreur = "Cadrage des Montants Erroné.";

                            return r;
                        }
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le montant des revenus des valeurs mobilières y compris jetons de présence,  rémunérations et primes attribuées aux membres de conseils de comités et de commissions,  actions et parts sociales est erroné. Il doit être de type numérique.";
                        return err;
                    }
                    
                    // Positions 339 to 353 hold an amount with no preceding rate, validated with
                    // the same 12-character limit.
                    mntRemunerationsOuRevenusServis = in.substring(339, 354);
                    // cadrage N14
                    try {
                        Long n14 = new Long(mntRemunerationsOuRevenusServis);
                        String chRev14 = n14.toString();
                        tailleN14 = chRev14.length();
                        if (tailleN14 > 12) {
                            Erreur r = new Erreur();
                            FichierAnnexe4.nbreTotErreurs++;

                            FichierAnnexe4.nbreErreursBloquantes++;

                            r.numLigneErreur = i;
                            r.typeErreur = "Bloquante";
                            r.libelleErreur = "Cadrage des Montants Erroné.";

                            return r;
                        }
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le montant des rémunérations ou revenus servis à des personnes résidentes ou établies dans un Etat ou un territoire dont le régime fiscal est privilégié est erroné. Il doit être de type numérique.";
                        return err;
                    }
                    
                    // Positions 354 to 368 hold a withheld amount checked exactly like the other
                    // amounts.
                    retenuesOpereesSurMntServiTVA = in.substring(354, 369);
                    // cadrage N9
                    try {
                        Long n9 = new Long(retenuesOpereesSurMntServiTVA);
                        String chRev9 = n9.toString();
                        tailleN9 = chRev9.length();
                        if (tailleN9 > 12) {
                            Erreur r = new Erreur();
                            FichierAnnexe4.nbreTotErreurs++;

                            FichierAnnexe4.nbreErreursBloquantes++;

                            r.numLigneErreur = i;
                            r.typeErreur = "Bloquante";
                            r.libelleErreur = "Cadrage des Montants Erroné.";

                            return r;
                        }
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le montant des retenues opérées sur les montants servis au titre des opérations réalisées avec les personnes n'ayant pas d'étatblissement en Tunisie et dont la retenue a la source au titre de la TVA de 100% est erroné. Il doit être de type numérique.";
                        return err;
                    }
                    
                    // Positions 369 to 383 hold the total of withheld amounts. No check ties it to
                    // the individual amounts above; only its format is verified.
                    montantDesRetenuesOperees = in.substring(369, 384);
                    // cadrage N11
                    try {
                        Long n11 = new Long(montantDesRetenuesOperees);
                        String chRev11 = n11.toString();
                        tailleN11 = chRev11.length();
                        if (tailleN11 > 12) {
                            Erreur r = new Erreur();
                            FichierAnnexe4.nbreTotErreurs++;

                            FichierAnnexe4.nbreErreursBloquantes++;

                            r.numLigneErreur = i;
                            r.typeErreur = "Bloquante";
                            r.libelleErreur = "Cadrage des Montants Erroné.";

                            return r;
                        }
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "Le montant des retenues opérées est erroné. Il doit être de type numérique.";
                        return err;
                    }
                    
                     // This slice ends at 399, the last character, which is only safe because the
                     // length was checked first. Nothing verifies that the net amount equals gross
                     // minus withholdings.
                     montantNetServi = in.substring(384,399);
                    // cadrage N10
                    try {
                        Long n10 = new Long(montantNetServi);
                        String chRev10 = n10.toString();
                        tailleN10 = chRev10.length();
                        if (tailleN10 > 12) {
                            Erreur r = new Erreur();
                            FichierAnnexe4.nbreTotErreurs++;

                            FichierAnnexe4.nbreErreursBloquantes++;

                            r.numLigneErreur = i;
                            r.typeErreur = "Bloquante";
                            r.libelleErreur = "Cadrage des Montants Erroné.";

                            return r;
                        }
                    } catch (Exception e) {
                        FichierAnnexe4.nbreTotErreurs++;

                        FichierAnnexe4.nbreErreursBloquantes++;

                        err.typeErreur = "Bloquante";
                        err.libelleErreur = "le montant net servi est erroné. Il doit être de type numérique.";
                        return err;
                    }
                   
             
                    // This point is reached only after every check passed, so all decoded fields
                    // belong to this line. An empty typeErreur together with this message is the
                    // only signal of success.
                    err.typeErreur = "";
                    err.libelleErreur = "Succè de vérification de l'ANXBEN04.";
        
                  return err;
                  }
// Taille <> 399 => Bloquante et arret
else  
                  {
                      // This branch covers null and any length other than 399. A null line is
                      // reported as 0 characters, and no field of this object is touched.
                      FichierAnnexe4.nbreTotErreurs ++;
                
                      FichierAnnexe4.nbreErreursBloquantes ++;
                
                      err.typeErreur = "Bloquante";
                      err.libelleErreur = "Enregistrement bénéficiaire de taille invalide, il est de "+ (in == null ? 0 : in.length())+" caractères au lieu de 399."; 
                      return err;                      
                  }

    }
}
