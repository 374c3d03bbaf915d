/*
 * Validates the 399-character E4 header line of an annexe 4 file and stores its fields in this
 * object. Checks run in order (record type, declarant identifier via IdContDec, fiscal year,
 * document type, act code, beneficiary count) and the first failure returns a blocking Erreur
 * after incrementing both static counters on FichierAnnexe4. The remaining text is split into
 * name, activity, address and reserve without checks.
 */
package metier.ANNEXE4;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe4;

public class ANXDEB00 {

    String type, exercice, nomPrenomRaisonSocialeContDec, activiteContDec, adrcontDec, reserve, typeDoc;
    IdContDec idContDec;
    char codeActe;
    Integer nbreTotalBeneficiaires;

    // ANXDEB00
    public Erreur decodeANXDEB00(String in, String idTest, String ex, int i) {

        // Setting the line number once means every early return of err carries line i.
        Erreur err = new Erreur();
        err.numLigneErreur = i;
        
        //vérif0: taille de l'enr
        if (in != null && in.length() == 399) {
        //vérif 1: 2 caractères pour le Type d'enregistrement.
        // 	Code : = E4 
            type = in.substring(0, 2);
            // The match is case-sensitive, so "e4" is rejected.
            if ((type.compareTo("E4")) != 0) {

                FichierAnnexe4.nbreTotErreurs ++;
                
                FichierAnnexe4.nbreErreursBloquantes ++;

                err.typeErreur = "Bloquante";
                err.libelleErreur = "Un fichier relatif à l'annexe 4 doit commencer par un enregistrement de type E4, au lieu de: " +  type + ".";
                return err;
            }
        
        //vérif 2: 12 caractères pour l'identifiant du contribuable déclarant.
        Erreur er = new IdContDec().compareIdContDec(in.substring(2, 14), idTest, i);
            // Success is recognised only by IdContDec's exact message text, case ignored.
            if ((er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.")) != 0) {

                FichierAnnexe4.nbreTotErreurs ++;
                
                FichierAnnexe4.nbreErreursBloquantes ++;
                
                return er;
                }

        // vérif 3: 4 caractères pour la période concernée (format AAAA).
            exercice = in.substring(14, 18);

            if ((exercice.compareToIgnoreCase(ex)) != 0) {

                FichierAnnexe4.nbreTotErreurs ++;
                FichierAnnexe4.nbreErreursBloquantes ++;

                err.typeErreur = "Bloquante";

                err.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice " + ex + " (il est relatif à " + exercice + ")";

                return err;
            }
        
        // vérif 5: 3 caractères pour  le type du document
            // valeur = An4  
            typeDoc = in.substring(18, 21);
            // The comparison ignores case, so "AN4" and "an4" are accepted too.
            if ((typeDoc.compareToIgnoreCase("An4")) != 0) {

                FichierAnnexe4.nbreTotErreurs ++;
                FichierAnnexe4.nbreErreursBloquantes ++;

                err.typeErreur = "Bloquante";

                err.libelleErreur = "Le type fichier est erroné, il est " + typeDoc + " au lieu An4.";

                return err;
            }
        
        //vérif 6: 1 caractère pour le Code acte.
        // valeurs acceptées : 0, 1 ou 2
        
            codeActe = in.charAt(21);
            if ((codeActe != '0') && (codeActe != '1') && (codeActe != '2')) {

                FichierAnnexe4.nbreTotErreurs ++;
                FichierAnnexe4.nbreErreursBloquantes ++;

                err.typeErreur = "Bloquante";

                err.libelleErreur = "Le code acte indiqué est erroné il est égale à " + codeActe + ", mais il doit être égale à 0, 1 ou 2.";

                return err;
            }
        
        //vérif 7: 6 caractères pour le nombre total des bénéficiaires (numérique).
        try {
                // The regex demands exactly six digits before parsing, so a sign or blank that
                // parseInt alone might accept is rejected; "000150" gives 150.
                if (!in.substring(22, 28).matches("[0-9]{6}")) throw new NumberFormatException();
                nbreTotalBeneficiaires = Integer.parseInt(in.substring(22, 28));
            } catch (Exception e) {
                FichierAnnexe4.nbreTotErreurs ++;
                FichierAnnexe4.nbreErreursBloquantes ++;
                err.typeErreur = "Bloquante";
                err.libelleErreur = "Le nombre total des bénéficiaires est invalide, il doit être de type numérique.";
                return err;
            }
        
        //vérif8: 40 caractères pour le Nom, prénoms ou raison sociale.
            nomPrenomRaisonSocialeContDec = in.substring(28, 68);
        
        //vérif9: 40 caractères pour l'activité.
            activiteContDec = in.substring(68, 108);
        
        //vérif10: 120 caractères pour l'adresse complete.
            adrcontDec = in.substring(108, 228);
        
        //vérif11: 171 caractères non attribués.
            reserve = in.substring(228, 399);
        
            err.typeErreur = "";
            err.libelleErreur = "Succè de vérification de l'ANXDEB00.";
            return err;
        }
        else //erreur de taille d'enregistrement; Bloquante;arret
        { 
            // Null input is reported as 0 characters; no field is assigned.
            FichierAnnexe4.nbreTotErreurs ++;
            FichierAnnexe4.nbreErreursBloquantes ++;
            err.typeErreur = "Bloquante";
            err.libelleErreur = "Enregistrement entête de taille invalide, il est de " + (in == null ? 0 : in.length()) + " caractères au lieu de 399.";
            return err;
        }
    }
}
