package metier.FileTester;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import metier.DECEMP.DECEMP00;
import metier.DECEMP.DECEMP49;
import metier.DECEMP.DECEMPX;
import metier.Erreurs.Erreur;

public class FichierRecap
{
    String pathFile;
    public static int nbreTotLignes , nbreTotErreurs , nbreErreursBloquantes;

    /**
     * Leaves pathFile null; decodeFile then fails when opening the reader, and that failure
     * becomes the blocking error in the catch.
     */
    public FichierRecap()
    {
    }

    public FichierRecap(String pathFile)
    {
        this.pathFile = pathFile;
        nbreTotLignes = 0;
        nbreTotErreurs = 0;
        nbreErreursBloquantes = 0;
    }

    /**
     * Returns failing lines, or a single blocking error when the count is not 50. Any exception
     * ends the check and adds a blocking error to what was collected so far.
     */
    public ArrayList decodeFile(String idTest,String exercice) throws IOException
    {
        ArrayList<Erreur> res = new ArrayList<>();
        int i=0;
        int n = 0;
        BufferedReader buff = null;
        BufferedReader buff1 = null;
        String line;
        String line1;
        Erreur tamp,er;
        try
        {
            // readLine returns null at end of file, so n equals the number of lines; an empty file
            // gives 0 and takes the size-error branch.
            buff1 = new BufferedReader(new FileReader(pathFile));
            line1 = buff1.readLine();
            while(line1 != null)
            {
                line1 = buff1.readLine();
                n++;
            }
            nbreTotLignes = n;
            // For example, 49 or 51 lines give a single message quoting the count, with no
            // per-line checks.
            if(n==50)
            {
                buff = new BufferedReader(new FileReader(pathFile));
                line = buff.readLine();
                while(line != null)
                {
                    // The 0-based index i is passed as the line number; DECEMPX also takes it at
                    // construction.
                    if(i==0)
                        tamp = new DECEMP00().decodeDECEMP00(line,idTest,exercice,i);
                    else if(i==49)
                        tamp = new DECEMP49().decodeDECEMP49(line,i);
                    else
                        tamp = new DECEMPX(i).decodeDECEMPX(line,i);

                    // Successful lines are dropped, so a fully valid file returns an empty list.
                    if(!tamp.libelleErreur.contains("Succè"))
                    {
                        res.add(tamp);
                    }

                    i++;
                    line = buff.readLine();
                }
            }
            else
            {
                er = new Erreur();
                er.typeErreur = "Bloquantes";
                er.numLigneErreur = 0;
                er.libelleErreur = "Le fichier relatif au tableau récapitulatif doit contenir 50 enregistrements. Celui qui a été analysé contient "+n+" enregistrements.";
                res.add(er);
                // The counters are assigned rather than incremented, since this is the only error
                // produced on this path.
                nbreTotErreurs = 1;
                nbreErreursBloquantes = 1;
            }
        }
        catch (Exception e)
        {
            // A file that cannot be read, or a decoder that throws, ends the check with one
            // blocking error at the current line, so the file is never taken as valid.
            tamp = new Erreur();
            tamp.typeErreur = "Bloquante";
            // This is the index of the line being decoded when the exception occurred, or 0 if it
            // happened while counting.
            tamp.numLigneErreur = i;
            tamp.libelleErreur = "Le fichier n'a pas pu être analysé : " + e.getMessage();
            res.add(tamp);
            nbreTotErreurs++;
            nbreErreursBloquantes++;
        }
        finally
        {
            // buff stays null when the count is not 50. An IOException from either close
            // propagates to the caller, as the method declares.
            if(buff != null) buff.close();
            if(buff1 != null) buff1.close();
        }

        return res;
    }
}
