/*
 * Decodes and validates the annexe 7 header line, which is an E7 record of exactly 399 characters.
 * decodeANXDEB00 checks record type, declarant identifier, year, document type, act code and
 * beneficiary count, in that order. At the first failure it raises both shared FichierAnnexe7
 * counters and returns an Erreur marked "Bloquante". Name, activity and address are only read,
 * never checked.
 */
package metier.ANNEXE7;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe7;

public class ANXDEB00
{
    /**
     * The bracketed pairs are start and end offsets in the 399-character line.
     */
    String type; /*[0,2]*/
    IdContDec idContDec; /*[2,14]*/
    String exercice; /*[14,18]*/
    String typeDoc; /*[18,21[*/
    char codeActe; /*[21,22]*/
    /**
     * Read from offsets [22,28] as exactly six digits.
     */
    Integer nbreTotalBeneficiaires;
    String nomPrenomRaisonSocialeContDec; /*[28,68]*/
    String activiteContDec; /*[68,108]*/
    String adrcontDec; /*[108,228]*/
    String reserve; /*[228,399]*/

    /**
     * in is the raw line, idTest the declarant identifier, ex the expected year, and i the line
     * number stored in the Erreur.
     */
    public Erreur decodeANXDEB00(String in,String idTest,String ex,int i)
    {
        Erreur err=new Erreur();
        err.numLigneErreur=i;
        // A null line and any length other than 399 both go to the else branch, and a null line is
        // reported as 0 characters.
        if (in!=null && in.length()==399)
        {
            //récupération du type
            type=in.substring(0,2);
            // The match is exact and case-sensitive, so "e7" is rejected.
            if(type.compareTo("E7")!=0)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Un fichier relatif à l'annexe 7 doit commencer par un enregistrement de type E7, au lieu de: "+type+".";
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
            if(exercice.compareToIgnoreCase(ex)!=0)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le fichier a analyser ne relève pas de l'exercice "+ex+" (il est relatif à "+exercice+")";
                return err;
            }

            //Récupération du Document
            typeDoc=in.substring(18,21);
            // The comparison ignores case, so "AN7" and "an7" also pass.
            if(typeDoc.compareToIgnoreCase("An7")!=0)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le type fichier est erroné, il est "+typeDoc+" au lieu An7.";
                return err;
            }

            //Récupération du code acte selon der déclaration
            codeActe=in.charAt(21);
            // Any other character, including a space, is rejected.
            if(codeActe!='0' && codeActe!='1' && codeActe!='2' )
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le code acte indiqué est erroné il est égale à "+codeActe+", mais il doit être égale à 0, 1 ou 2.";
                return err;
            }

            //Vérification du nombre total de bénéficiaires
            try
            {
                // The regex requires exactly six digits, so a signed value such as "+00042", which
                // parseInt alone would accept, is refused. "000042" gives 42.
                if(!in.substring(22,28).matches("[0-9]{6}")) throw new NumberFormatException();
                nbreTotalBeneficiaires=Integer.parseInt(in.substring(22,28));
            }
            catch(Exception e)
            {
                FichierAnnexe7.nbreTotErreurs++;
                FichierAnnexe7.nbreErreursBloquantes++;
                err.typeErreur="Bloquante";
                err.libelleErreur="Le nombre total des bénéficiaires est invalide, il doit être de type numérique.";
                return err;
            }

            //Récupération données suivantes
            nomPrenomRaisonSocialeContDec=in.substring(28,68);
            activiteContDec=in.substring(68,108);
            adrcontDec=in.substring(108,228);
            reserve=in.substring(228,399);

            // An empty typeErreur together with this message marks a header that passed every
            // check.
            err.typeErreur="";
            err.libelleErreur="Succè de vérification de l'ANXDEB00.";
            return err;
        }
        else
        {
            FichierAnnexe7.nbreTotErreurs++;
            FichierAnnexe7.nbreErreursBloquantes++;
            err.typeErreur="Bloquante";
            err.libelleErreur="Enregistrement entête de taille invalide, il est de "+(in==null ? 0 : in.length())+" caractères au lieu de 399.";
            return err;
        }
    }


}
