/*
 * Decodes and validates the annexe 7 totals line, which is a T7 record of exactly 399 characters.
 * decodeANXFIN07 checks record type, declarant identifier and year first, then the three
 * 15-character totals. It stops at the first failure, returning an Erreur marked "Bloquante" after
 * raising both shared FichierAnnexe7 counters. The totals are checked only for numeric format and
 * size.
 */
package metier.ANNEXE7;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe7;

//Cette classe permet de gérer l'enregistrement ANXFIN07,
//il s'agit de l'enregistrement totaux.
//Il contient les totaux de la déclaration de l’annexe7

public class ANXFIN07
{
    /**
     * The bracketed pairs are start and end offsets in the 399-character line. A failed decode
     * leaves later fields as they were.
     */
    String type;/*[0,2]*/
    IdContDec idContDec;/*[2,14]*/
    String exercice;/*[14,18]*/
    String reserve1; /*[18,240]*/
    String totalMontantPaye;/*[240,255]*/
    String totalRetenueALaSource; /*[255,270]*/
    String totalMontantNetServis;/*[270,285]*/
    String reserve2; /*[285,399]*/

    /**
     * in is the raw line, idTest the declarant identifier, ex the expected year, and i the line
     * number stored in each Erreur.
     */
    public Erreur decodeANXFIN07(String in,String idTest,String ex,int i)
    {
        Erreur err=new Erreur();
        err.numLigneErreur=i;
        // A null line and any length other than 399 both go to the else branch, and a null line is
        // reported as 0 characters.
        if (in!=null && in.length()==399)
        {
            //récupération du type
            type=in.substring(0,2);
            // The match is exact and case-sensitive, so "t7" is rejected.
            if(type.compareTo("T7")!=0)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Un fichier relatif à l'annexe 7 doit se terminer par un enregistrement de type T7, au lieu de "+type+".";
                return err;
            }

            //Vérification de l'identifiant contribuable déclarant
            Erreur er = new IdContDec().compareIdContDec(in.substring(2,14),idTest,i);

            // Success is recognised only by this message text, ignoring case. Any other message is
            // counted and returned unchanged.
            if(er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")!=0)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                return er;
            }

            //Récupération de l'exercice
            exercice=in.substring(14,18);
            // The year is compared with the caller's ex, ignoring case. A mismatch stops the
            // decode before any total is read.
            if(exercice.compareToIgnoreCase(ex)!=0)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le fichier a analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
                return err;
            }
            // Everything between the year and the totals is kept but not checked.
            reserve1=in.substring(18,240);

            //*****************
            //ici en cas de besoin on peut vérifier l'égalité des totaux avec la somme des détails fichier
            //*****************

            totalMontantPaye=in.substring(240,255);

            int tailleN1=0;
            try
            {
                // The field must parse as a long with no spaces, and at most 12 characters may
                // remain once leading zeros are dropped. "000000000250000" gives 250000 and
                // passes, while "001234567890123" gives 13 digits and fails. A minus sign counts
                // toward the length.
                Long n1 =new Long(totalMontantPaye);
                String chRev1=n1.toString() ;
                tailleN1=chRev1.length();
                if (tailleN1>12)
                {
                    // This path builds a new Erreur instead of reusing err, so the line number is
                    // set again here.
                    Erreur r=new Erreur();
                    FichierAnnexe7.nbreTotErreurs++;
                    FichierAnnexe7.nbreErreursBloquantes++;
                    r.numLigneErreur=i;
                    r.typeErreur="Bloquante";
                    r.libelleErreur="Cadrage des Montants Erroné.";
                    return r;
                }
            }
            catch(Exception e)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le total des montants payés est erroné. Il doit être de type numérique.";
                return err;
            }

            totalRetenueALaSource=in.substring(255,270);
            int tailleN2=0;
            try
            {
                // Applies the same parse and 12-character rule as the total paid.
                Long n2 =new Long(totalRetenueALaSource);
                String chRev2=n2.toString() ;
                tailleN2=chRev2.length();
                if (tailleN2>12)
                {
                    Erreur r=new Erreur();
                    FichierAnnexe7.nbreTotErreurs++;
                    FichierAnnexe7.nbreErreursBloquantes++;
                    r.numLigneErreur=i;
                    r.typeErreur="Bloquante";
                    r.libelleErreur="Cadrage des Montants Erroné.";
                    return r;
                }
            }
            catch(Exception e)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le montant total des retenues à la source est erroné. Il doit être de type numérique.";
                return err;
            }

            totalMontantNetServis=in.substring(270,285);

            int tailleN3=0;
            try
            {
                // Applies the same parse and 12-character rule as the two totals above.
                Long n3 =new Long(totalMontantNetServis);
                String chRev3=n3.toString() ;
                tailleN3=chRev3.length();
                if (tailleN3>12)
                {
                    Erreur r=new Erreur();
                    FichierAnnexe7.nbreTotErreurs++;
                    FichierAnnexe7.nbreErreursBloquantes++;
                    r.numLigneErreur=i;
                    r.typeErreur="Bloquante";
                    r.libelleErreur="Cadrage des Montants Erroné.";
                    return r;
                }
            }
            catch(Exception e)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le montant total des montants nets servis est erroné. Il doit être de type numérique.";
                return err;
            }

            // The trailing reserve is stored but not checked.
            reserve2=in.substring(285,399);

            // An empty typeErreur together with this message marks a totals line that passed every
            // check.
            err.typeErreur="";
            err.libelleErreur="Succè de vérification de l'ANXFIN07.";
            return err;
        }
        else
        {
            FichierAnnexe7.nbreTotErreurs++;
            FichierAnnexe7.nbreErreursBloquantes++;
            err.typeErreur="Bloquante";
            err.libelleErreur="Enregistrement fin de fichier de taille invalide, il est de "+(in==null ? 0 : in.length())+" caractères au lieu de 399.";
            return err;
        }
    }


}
