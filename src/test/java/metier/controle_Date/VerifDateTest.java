/*
 * Checks the start and end work dates against the given year, each as a ddMMyyyy string.
 */
package metier.controle_Date;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VerifDateTest {

    @Test
    void startDateMustExistAndFallInTheYear() {
        VerifDate verif = new VerifDate();
        // 2024 is a leap year, so 29 February exists.
        assertEquals("Succè de vérification de la date.", verif.verifierDateDebTravail("29022024", 1, "2024").libelleErreur);
        assertEquals("Date début de travail invalide.", verif.verifierDateDebTravail("31042024", 1, "2024").libelleErreur);
        // A real date in 2023 still fails, because it lies outside the year 2024.
        assertEquals("Date début de travail invalide.", verif.verifierDateDebTravail("01012023", 1, "2024").libelleErreur);
        // A four-character value fails just as an impossible date does.
        assertEquals("Date début de travail invalide.", verif.verifierDateDebTravail("0101", 1, "2024").libelleErreur);
        // A null end date yields the end-date message and no exception.
        assertEquals("Date fin de travail invalide.", verif.verifierDateFinTravail(null, 1, "2024").libelleErreur);
    }
}
