/*
 * Checks that a tax number passes only when its key letter fits its digits: R passes for 1234567,
 * and A fails.
 */
package metier.DECEMP;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IdContDecTest {

    @Test
    void keyLetterFollowsTheWeightedDigits() {
        assertEquals("Succè de vérification de l'identifiant contribuable déclarant.",
                new IdContDec().decodeIdContDec("1234567RM000"));
        assertEquals("Matricule fiscal erroné. Aucun contribuable n'est identifié par ce matricule.",
                new IdContDec().decodeIdContDec("1234567AM000"));
    }
}
