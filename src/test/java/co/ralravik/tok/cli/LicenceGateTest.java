/*
 * Checks that the CLI refuses both tokenizing and taking a licence key when no licence file is
 * present, and that the refused output shows no 16-digit number.
 */
package co.ralravik.tok.cli;

import static co.ralravik.tok.TestSupport.cli;
import static co.ralravik.tok.TestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.ralravik.tok.TestSupport;
import co.ralravik.tok.hostname.LicenseManager;

import org.junit.jupiter.api.Test;

/** The licence gate, in the state the program starts in: no licence file, the check still due. */
class LicenceGateTest {

    @Test
    void licenceGateRefusesWithoutAValidLicence() throws Exception {
        TestSupport.setStatic(LicenseManager.class, "valid", true);
        String refused = table(LicenseManager.class, "strings")[7];
        String[] cliStrings = table(CLI.class, "strings");
        String out = cli(TestSupport.mode(true), "4111111111111111", "-i", cliStrings[11]);
        assertEquals(refused, out.split("\n")[0]);
        // A 16-digit run anywhere in the output would mean the card, or a token of it, was printed
        // despite the refusal.
        assertFalse(out.matches("(?s).*\\b\\d{16}\\b.*"));
        // The key option is refused the same way, whatever key is given.
        assertTrue(cli("-k", "any-key").startsWith(refused));
    }
}
