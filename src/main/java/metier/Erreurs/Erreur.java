/*
 * Holds one reported problem: line number, severity type and message text.
 */
package metier.Erreurs;

public class Erreur
{
    public int numLigneErreur;
    public String typeErreur;
    public String libelleErreur;

    public String getLibelleErreur() {
        return libelleErreur;
    }
}
