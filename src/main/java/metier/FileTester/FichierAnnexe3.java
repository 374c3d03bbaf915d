package metier.FileTester;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import metier.ANNEXE3.ANXBEN03;
import metier.ANNEXE3.ANXDEB00;
import metier.ANNEXE3.ANXFIN03;
import metier.Erreurs.Erreur;

/**
 * Checks one declaration file: first line as header, last as footer, the rest as body lines.
 */
public class FichierAnnexe3
{
    String pathFile;
    /**
     * Static counters are shared by every instance and reset by the path constructor; only the
     * line count is set by decodeFile.
     */
    public static int nbreTotLignes , nbreTotErreurs , nbreErreursBloquantes;

    public FichierAnnexe3()
    {
    }

    public FichierAnnexe3(String pathFile)
    {
        this.pathFile = pathFile;
        nbreTotLignes = 0;
        nbreTotErreurs = 0;
        nbreErreursBloquantes = 0;
    }

    /**
     * Returns only lines whose message lacks "Succè". Any read or decode exception stops checking
     * and adds a blocking error to what was collected so far; an empty file gives an empty list.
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
        Erreur tamp;
        try
        {
            // First pass only counts lines, so the last index n-1 is known before decoding.
            buff = new BufferedReader(new FileReader(pathFile));
            line = buff.readLine();
            while(line != null)
            {
                line = buff.readLine();
                n++;
            }
            nbreTotLignes = n;

            buff1 = new BufferedReader(new FileReader(pathFile));
            line1 = buff1.readLine();

            while(i < n && line1 != null)
            {
                if(i==0)
                    tamp = new ANXDEB00().decodeANXDEB00(line1,idTest,exercice,i);
                else if(i==(n-1))
                    tamp = new ANXFIN03().decodeANXFIN03(line1,idTest,exercice,i);
                else
                    tamp = new ANXBEN03().decodeANXBEN03(line1,idTest,exercice,i);

                // A decoder returning a null message throws here and ends the check.
                if(!tamp.libelleErreur.contains("Succè"))
                {
                    res.add(tamp);
                }

                i++;
                line1 = buff1.readLine();
            }
        }
        catch (Exception e)
        {
            // A file that cannot be read, or a decoder that throws, ends the check with one
            // blocking error at the current line, so the file is never taken as valid.
            tamp = new Erreur();
            tamp.typeErreur = "Bloquante";
            tamp.numLigneErreur = i;
            tamp.libelleErreur = "Le fichier n'a pas pu être analysé : " + e.getMessage();
            res.add(tamp);
            nbreTotErreurs++;
            nbreErreursBloquantes++;
        }
        finally
        {
            if(buff != null) buff.close();
            if(buff1 != null) buff1.close();
        }

        return res;
    }
}
