/*
 * Decodes and validates one annexe 7 beneficiary line, which is a fixed-width record of exactly
 * 399 characters, and splits it into the fields below using the offsets noted beside each one.
 * decodeANXBEN07 runs its checks in record order and stops at the first failure, returning an
 * Erreur marked "Bloquante". A line that passes every check gets an Erreur with an empty type and
 * a success message. Most failures also raise the two static counters in FichierAnnexe7, so those
 * counters accumulate over every line decoded. verifTypeMntPaye serves only the paid-amount type
 * check.
 */
package metier.ANNEXE7;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe7;
import metier.IdBen.VerifIdBen;

//Ligne bénéficiaire de l’annexe 7

public class ANXBEN07
{
    /**
     * The bracketed pairs are start and end offsets in the 399-character line. A decode sets
     * fields only up to the point where it fails, so a reused instance can still hold later fields
     * from an earlier line.
     */
    String type; /*[0,2]*/
    IdContDec idConDec; /*[2,14]*/
    String exercice; /*[14,18]*/
    /**
     * Parsed as a double, so "000012" is stored as 12.0.
     */
    double numOrdre; /*[18,24]*/
    char natureIdentifiant; /*[24,25]*/
    String identifiantBen; /*[25,38]*/
    String nomPrenomOuRaisonSociale;/*[38,78]*/
    String activite;/*[78,118[*/
    String adresseBen; /*[118,238]*/
    String typeMontantPaye; /*[238,240]*/
    String montantPaye; /*[240,255]*/
    String retenueALaSource; /*[255,270]*/
    String montantNetServis; /*[270,285]*/
    String reserve;/*[285,399[*/

    /**
     * Returns true only when the two-character code parses as an integer from 1 to 27. For
     * example, "07" gives 7 and passes. "00" and "28" fail, and so does " 7", because parseInt
     * does not trim spaces.
     */
    boolean verifTypeMntPaye(String type)
    {
        Integer in;
        try
        {
            in=Integer.parseInt(type);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        // Accepts exactly the values 1 through 27, which amounts to a range test.
        for (int i=1;i<=27;i++)
        {
            if (i==in)
                return true;
        }
        return false;
    }

    /**
     * in is the raw line, idTest the declarant identifier it must match, ex the expected year, and
     * i the line number recorded in the returned Erreur. A line with several faults reports only
     * the first one met.
     */
    public Erreur decodeANXBEN07(String in,String idTest,String ex,int i)
    {
        Erreur err=new Erreur();
        err.numLigneErreur=i;
        // A null line and any length other than 399 both go to the else branch, and a null line is
        // reported as 0 characters.
        if (in!=null && in.length()==399)
        {
            //récupération du type
            type=in.substring(0,2);
            // The match is exact and case-sensitive, so "l7" is rejected.
            if(type.compareTo("L7")!=0)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Chaque enregistrement bénéficiaire doit commencer par L7, au lieu de : "+type+".";
                return err;
            }

            //Vérification de correspodance de la clé
            Erreur er = new IdContDec().compareIdContDec(in.substring(2,14),idTest,i);

            // Success is recognised only by this message text, ignoring case. Any other message is
            // counted and returned unchanged.
            if(er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")!=0)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                return er;
            }

            //Récupération et vérification de la période
            exercice=in.substring(14,18);
            // The year is compared with the caller's ex, ignoring case. For example, a line for
            // 2023 checked against ex = 2024 is rejected.
            if(exercice.compareToIgnoreCase(ex)!=0)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le fichier à analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
                return err;
            }

            //Récupération et vérification du numéro d'ordre
            try
            {
                // Spaces are replaced by 'a' before parsing. A blank-padded field such as "  12  "
                // becomes "aa12aa" and fails, while "000012" parses to 12.0.
                numOrdre=Double.parseDouble(in.substring(18,24).replaceAll(" ", "a"));
            }
            catch(Exception e)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le numéro d'ordre d'une ligne bénéficiaire est invalide.";
                return err;
            }

            //Récupération et vérification de la nature de l'identifiant
            natureIdentifiant=in.charAt(24);
            natureIdentifiant=in.charAt(24);
            // Only the digits 1 to 4 pass. Natures 3 and 4 get no further identifier check below.
            if(natureIdentifiant!='1' && natureIdentifiant!='2' && natureIdentifiant!='3' && natureIdentifiant!='4')
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Nature de l'identifiant du Bénéficiaire est Erronée : "+natureIdentifiant+", il doit être  1, 2, 3 ou 4.";
                return err;
            }

            //Récupération de l'identifiant
            identifiantBen=in.substring(25,38);

            //Si on est dans le 1er cas (Type=1) ==> On vérifie l'identifiant de la personne physique
            if(natureIdentifiant=='1')
            {
                // A failing Erreur from VerifIdBen is returned unchanged, so its type and message
                // come from there, and this method touches no counter on that path.
                Erreur e=new VerifIdBen().verifIdBenWhenTypeIdIs1(in.substring(25,38),i,'7');
                if(e.libelleErreur.compareToIgnoreCase("Succès de vérification de l'identifiant bénéficiaire.")!=0)
                    return e;
            }
            else if(natureIdentifiant=='2') //Si on est dans le 2e cas (Type=2) ==> On vérifie l'identifiant de la personne Morale
            {
                // Follows the same pattern as the nature 1 branch, but uses the check for nature
                // 2.
                Erreur e=new VerifIdBen().verifIdBenWhenTypeIdIs2(in.substring(25,38),i,'7');
                if(e.libelleErreur.compareToIgnoreCase("Succès de vérification de l'identifiant bénéficiaire.")!=0)
                    return e;
            }

            //Récupération des données suivantes
            nomPrenomOuRaisonSociale=in.substring(38,78);
            activite=in.substring(78,118);
            adresseBen=in.substring(118,238);

            //Vérifaction pour le cas le type de l'identifiant est égale à 2(Contribuable Moral )
            if(natureIdentifiant=='2')
            {
                // Blank means empty after trim, so a field of 40 spaces counts as absent. Name,
                // activity and address are required only for nature 2.
                if(nomPrenomOuRaisonSociale.trim().compareTo("")==0)
                {
                    FichierAnnexe7.nbreTotErreurs++;
                    FichierAnnexe7.nbreErreursBloquantes++;
                    err.typeErreur="Bloquante";
                    err.libelleErreur="Nom du Bénéficiaire Absent.";
                    return err;
                }

                if(activite.trim().compareTo("")==0)
                {
                    FichierAnnexe7.nbreTotErreurs++;
                    FichierAnnexe7.nbreErreursBloquantes++;
                    err.typeErreur="Bloquante";
                    err.libelleErreur="Activité du Bénéficiaire Absente.";
                    return err;
                }

                if(adresseBen.trim().compareTo("")==0)
                {
                    FichierAnnexe7.nbreTotErreurs++;
                    FichierAnnexe7.nbreErreursBloquantes++;
                    err.typeErreur="Bloquante";
                    err.libelleErreur="Adresse du Bénéficiaire Absente.";
                    return err;
                }
            }

            //Récupération du type du mantant payé
            typeMontantPaye=in.substring(238,240);
            boolean b=verifTypeMntPaye(typeMontantPaye);
            if(!b)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le type du montant payé est erroné, il doit prendre une valeur entre 1 et 27 (voir cahier des charges pour leurs significations).";
                return err;
            }

            montantPaye=in.substring(240,255);
            int tailleN1=0;
            try
            {
                // The 15-character field must parse as a long with no spaces. Once leading zeros
                // are dropped, at most 12 characters may remain. "000001234567890" (10 digits)
                // passes, while "001234567890123" (13 digits) fails, and a minus sign counts
                // toward the length.
                Long n1 =new Long(montantPaye);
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
                err.libelleErreur="Le montant payé est erroné. Il doit être de type numérique.";
                return err;
            }

            retenueALaSource=in.substring(255,270);
            int tailleN2=0;
            try
            {
                // Applies the same parse and 12-character rule as the paid amount.
                Long n2 =new Long(retenueALaSource);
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
            catch(Exception e) {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le montant de retenue à la source est erroné. Il doit être de type numérique.";
                return err;
            }

            montantNetServis=in.substring(270,285);

            int tailleN3=0;
            try
            {
                // Applies the same parse and 12-character rule as the two amounts above.
                Long n3 =new Long(montantNetServis);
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
                err.libelleErreur="Le montant net servi est erroné. Il doit être de type numérique.";
                return err;
            }

            // The reserve area is stored but not checked.
            reserve=in.substring(285,399);

            // An empty typeErreur together with this message marks a line that passed every check.
            err.typeErreur="";
            err.libelleErreur="Succè de vérification de l'ANXBEN07.";
            return err;
        }
        else
        {
            FichierAnnexe7.nbreTotErreurs++;
            FichierAnnexe7.nbreErreursBloquantes++;
            err.typeErreur="Bloquante";
            err.libelleErreur="Enregistrement bénéficiaire de taille invalide, il est de "+(in==null ? 0 : in.length())+" caractères au lieu de 399.";
            return err;
        }
    }
}
