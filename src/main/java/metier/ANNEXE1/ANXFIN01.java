/*
 * Validates the 399-character trailer record that closes an annex 1 file and stores its slices in
 * this object's fields. decodeANXFIN01 checks the record type T1, then the declarant identifier
 * and the year in the same way as the header check. It then checks eight 15-character amount
 * fields at offsets 260 to 379, in record order, each through the same parse-then-width test. The
 * first failure increments the shared static counters on FichierAnnexe1 and returns an Erreur. A
 * clean record returns an Erreur that differs only by its success label, as typeErreur is
 * Bloquante on every path.
 */
package metier.ANNEXE1;

import metier.DECEMP.IdContDec;
import metier.Erreurs.Erreur;
import metier.FileTester.FichierAnnexe1;

public class ANXFIN01 {

    String type;
    IdContDec idContDec;
    String exercice;
    String reserve1;
    
    /**
     * Amounts are kept as the raw 15-character strings; the Long values parsed from them are used
     * only for checking and then dropped.
     */
    String totalRevenusImposables;
    String totalAvantageEnNature;
    String totalRevenusBrutsImposables;

    String totalRevenusReinvestis;
    String totalRetenusOpereesSelonRegCommun;
    String totalMontantRetenuOpereeSalRemPrimPayeEtrg;
    String totalContribSocialeSolidSurSalaire;
    String totalNetsServis;
    String reserve2;

    
    /**
     * in is the line, idTest the expected identifier, ex the expected year and i the line number
     * put on each Erreur. The method stops at the first failure, so later amounts in a bad record
     * are never examined, and fields assigned before the failure keep their raw text.
     */
    public Erreur decodeANXFIN01(String in, String idTest, String ex, int i) {

        Erreur er;

        Erreur err = new Erreur();
        err.numLigneErreur = i;

        // Checking the length first keeps every fixed substring through offset 399 in range; a
        // null line is reported as 0 characters.
        if (in == null || in.length() != 399) {
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;
            err.typeErreur = "Bloquante";
            err.libelleErreur = "Enregistrement fin de fichier de taille invalide, il est de : " + (in == null ? 0 : in.length()) + " caractères au lieu de 399.";
            return err;
        }
        type = in.substring(0, 2);
        if (type.compareTo("T1") != 0) {
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;
            err.typeErreur = "Bloquante";
            err.libelleErreur = "Un fichier relatif à l'annexe 1 doit se terminer par un enregistrement de type T1, au lieu de " + type + ".";
            return err;
        }
        // Comparaison de l'identifiant contribuable Déclarant de Terminateur 
        er = new IdContDec().compareIdContDec(in.substring(2, 14), idTest, i);
        // Only the exact success label from IdContDec counts as a match; any other Erreur is
        // returned as it is, after the counters are bumped.
        if (er.libelleErreur.compareToIgnoreCase("Succè de vérification de l'identifiant contribuable déclarant.") != 0) {
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;
            return er;
        }
        exercice = in.substring(14, 18);
        // The year must equal ex exactly, apart from letter case, so an ex that is not four
        // characters long can never match.
        if (exercice.compareToIgnoreCase(ex) != 0) {
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;
            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le fichier a analyser ne relève pas de l'exercice " + ex + " (il est relatif à " + exercice + ")";
            return err;
        }

        // Offsets 18 to 259 are taken as one 242-character reserve and are not checked.
        reserve1 = in.substring(18, 260);

        
        // Each amount is 15 characters wide. new Long follows Long.parseLong rules: an optional
        // leading sign is accepted, but a space or any other non-digit throws and lands in the
        // catch with a message specific to the field. Fifteen characters cannot overflow a long,
        // whose maximum has 19 digits.
        totalRevenusImposables = in.substring(260, 275);
        int tailleN1 =0;
        try{
        Long n1 = new Long(totalRevenusImposables);
            String chRev1 = n1.toString();
            tailleN1 = chRev1.length();
        // toString drops leading zeros, so this caps the value at 12 significant characters. For
        // example, 000000000012345 becomes 12345, length 5, and passes, while 001234567890123
        // becomes 1234567890123, length 13, and fails. A minus sign counts toward the 12, so
        // -00000000000001 gives -1, length 2.
        if(tailleN1 > 12 ){
                    // The width error returns from inside the try with a fresh Erreur, so the
                    // catch is not reached and each counter goes up once.
                    Erreur r = new Erreur();
                    FichierAnnexe1.nbreTotErreurs++;
                    FichierAnnexe1.nbreErreursBloquantes++;
                    r.numLigneErreur = i;
                    r.typeErreur = "Bloquante";
                    r.libelleErreur = "Cadrage des Montants Erroné.";
                    return r;
                    }
        
        }
        catch(Exception e){
            // The parse failure reuses err, already stamped with line i, while the width branch
            // above builds its own Erreur.
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;

            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le montant total des revenus imposables est erroné, il doit être composé de caractères numériques seulement.";

            return err;
        }
        

        // Offsets 275 to 289 get the same parse-then-width test as the first amount.
        totalAvantageEnNature = in.substring(275, 290);
        int tailleN2 =0;
        
                        
        try{
        Long n2 = new Long(totalAvantageEnNature);
            String chRev2 = n2.toString();
            tailleN2 = chRev2.length();

        if(tailleN2 > 12){
                    Erreur r = new Erreur();
                    FichierAnnexe1.nbreTotErreurs++;
                    FichierAnnexe1.nbreErreursBloquantes++;
                    r.numLigneErreur = i;
                    r.typeErreur = "Bloquante";
                    r.libelleErreur = "Cadrage des Montants Erroné.";
                    return r;
                    } 
                

        }
        catch(Exception e){
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;

            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le montant total des avantages en nature est erroné, il doit être composé de caractères numériques seulement.";

            return err;
        }
        
       
        // Offsets 290 to 304 get the same test; nothing checks this total against the two amounts
        // before it.
        totalRevenusBrutsImposables = in.substring(290,305);
        int tailleN3 =0;
        try{
        Long n3 = new Long(totalRevenusBrutsImposables);
            String chRev3 = n3.toString();
            tailleN3 = chRev3.length();
        if(tailleN3 > 12 ){
                    Erreur r = new Erreur();
                    FichierAnnexe1.nbreTotErreurs++;
                    FichierAnnexe1.nbreErreursBloquantes++;
                    r.numLigneErreur = i;
                    r.typeErreur = "Bloquante";
                    r.libelleErreur = "Cadrage des Montants Erroné.";
                    return r;
                    } 
        
        }
        catch(Exception e){
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;

            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le montant total des revenus bruts imposables est erroné, il doit être composé de caractères numériques seulement.";

            return err;
        }
        
          
        // Offsets 305 to 319 get the same test: non-numeric text fails with this field's message,
        // and more than 12 significant characters fails as a width error.
        totalRevenusReinvestis = in.substring(305, 320);
        int tailleN4 =0;
        
                        
        try{
        Long n4 = new Long(totalRevenusReinvestis);
            String chRev4 = n4.toString();
            tailleN4 = chRev4.length();

        if(tailleN4 > 12){
                    Erreur r = new Erreur();
                    FichierAnnexe1.nbreTotErreurs++;
                    FichierAnnexe1.nbreErreursBloquantes++;
                    r.numLigneErreur = i;
                    r.typeErreur = "Bloquante";
                    r.libelleErreur = "Cadrage des Montants Erroné.";
                    return r;
                    } 
                
        }
        catch(Exception e){
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;

            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le montant total des revenues réinvestis est erroné, il doit être composé de caractères numériques seulement.";

            return err;
        }
        
        // Offsets 320 to 334 get the same test.
        totalRetenusOpereesSelonRegCommun = in.substring(320, 335);
        int tailleN5 =0;
        try{
        Long n5 = new Long(totalRetenusOpereesSelonRegCommun);
            String chRev5 = n5.toString();
            tailleN5 = chRev5.length();
        if(tailleN5 > 12 ){
                    Erreur r = new Erreur();
                    FichierAnnexe1.nbreTotErreurs++;
                    FichierAnnexe1.nbreErreursBloquantes++;
                    r.numLigneErreur = i;
                    r.typeErreur = "Bloquante";
                    r.libelleErreur = "Cadrage des Montants Erroné.";
                    return r;
                    } 
        
        }
        catch(Exception e){
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;

            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le montant total des retenues opérées selon le régime commun est erroné, il doit être composé de caractères numériques seulement.";

            return err;
        }
        
        // Offsets 335 to 349 get the same test, with a message naming the amounts paid abroad.
        totalMontantRetenuOpereeSalRemPrimPayeEtrg = in.substring(335, 350);
        int tailleN7 =0;
        try{
        Long n7 = new Long(totalMontantRetenuOpereeSalRemPrimPayeEtrg);
            String chRev7 = n7.toString();
            tailleN7 = chRev7.length();
        if(tailleN7 > 12 ){
                    Erreur r = new Erreur();
                    FichierAnnexe1.nbreTotErreurs++;
                    FichierAnnexe1.nbreErreursBloquantes++;
                    r.numLigneErreur = i;
                    r.typeErreur = "Bloquante";
                    r.libelleErreur = "Cadrage des Montants Erroné.";
                    return r;
                    } 
        
        }
        catch(Exception e){
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;

            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le montant total des retenues operées des salaires, rémunérations, primes et autres avantages payés aux étrangers est erroné, il doit être composé de caractères numériques seulement.";

            return err;
        }
        
        
        // Offsets 350 to 364 get the same test.
        totalContribSocialeSolidSurSalaire = in.substring(350, 365);
        int tailleN8 =0;
        
        
        try{
        Long n8 = new Long(totalContribSocialeSolidSurSalaire);
            String chRev8 = n8.toString();
            tailleN8 = chRev8.length();

        if(tailleN8 > 12){
                    Erreur r = new Erreur();
                    FichierAnnexe1.nbreTotErreurs++;
                    FichierAnnexe1.nbreErreursBloquantes++;
                    r.numLigneErreur = i;
                    r.typeErreur = "Bloquante";
                    r.libelleErreur = "Cadrage des Montants Erroné.";
                    return r;
                    } 
        
        }
        catch(Exception e){
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;

            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le montant total des Contributions sociales et solidaires sur les salaires est erroné, il doit être composé de caractères numériques seulement.";

            return err;
        }
        
        // Offsets 365 to 379 hold the last amount; it is checked like the others and is the final
        // field validated.
        totalNetsServis = in.substring(365, 380);
        int tailleN6 =0;
        
        
        try{
        Long n6 = new Long(totalNetsServis);
            String chRev6 = n6.toString();
            tailleN6 = chRev6.length();

        if( tailleN6 > 12){
                    Erreur r = new Erreur();
                    FichierAnnexe1.nbreTotErreurs++;
                    FichierAnnexe1.nbreErreursBloquantes++;
                    r.numLigneErreur = i;
                    r.typeErreur = "Bloquante";
                    r.libelleErreur = "Cadrage des Montants Erroné.";
                    return r;
                    } 
        
        }
        catch(Exception e){
            FichierAnnexe1.nbreTotErreurs++;
            FichierAnnexe1.nbreErreursBloquantes++;

            err.typeErreur = "Bloquante";
            err.libelleErreur = "Le montant total des nets servis est erroné, il doit être composé de caractères numériques seulement.";

            return err;
        }
        
        // The last 19 characters, offsets 380 to 398, are a reserve and are not checked.
        reserve2 = in.substring(380, 399);

        // typeErreur stays Bloquante on success too; only this exact label marks a clean trailer.
        err.typeErreur = "Bloquante";
        err.libelleErreur = "Succè de vérification de l'ANXFIN01.";
        return err;
    }

}
