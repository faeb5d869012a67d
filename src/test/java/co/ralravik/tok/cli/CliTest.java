/*
 * Runs CLI.main as a user would, through TestSupport's cli and last, and checks printed lines and
 * written files. Arguments and messages that CLI keeps in its string table are read from that
 * table in setUp. Each test works in a fresh temporary folder, and files written to the working
 * folder or static fields set along the way are removed or reset in finally blocks.
 */
package co.ralravik.tok.cli;

import static co.ralravik.tok.TestSupport.cli;
import static co.ralravik.tok.TestSupport.last;
import static co.ralravik.tok.TestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.ralravik.fpe.cipher.source.FileAlphabet;
import co.ralravik.fpe.core.cca.config.CcaConfig;
import co.ralravik.tok.TestSupport;
import co.ralravik.tok.encryptor.Encryptor;
import co.ralravik.tok.hostname.LicenseManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The CLI's jobs, as a user runs them. */
class CliTest {

    private static final String CARD = "4111111111111111";

    @TempDir
    Path dir;

    private String[] strings;
    private String e;
    private String d;
    private String ss;
    private String sf;
    private String fs;
    private String ff;

    /**
     * Runs before each test, so every test starts with the key passLicence saves, even after
     * keyAndConfigurationRecords saves another.
     */
    @BeforeEach
    void setUp() throws Exception {
        TestSupport.passLicence();
        strings = table(CLI.class, "strings");
        // e and d encrypt and decrypt; as the tests use them, ss takes a value and prints, sf a
        // value and an output file, fs an input file and prints, and ff an input and an output
        // file.
        e = strings[28];
        d = strings[29];
        ss = strings[11];
        sf = strings[14];
        fs = strings[15];
        ff = strings[18];
    }

    private String file(String name) {
        return dir.resolve(name).toString();
    }

    @Test
    void versionRequestAndLicence() throws Exception {
        // -v prints exactly two non-blank lines once the echoed argument is stripped.
        String[] version = cli("-v").split("\n");
        assertEquals(2, version.length);
        assertFalse(version[0].isBlank() || version[1].isBlank());

        // -rl writes its request to strings[5] in the working folder, so the file is deleted in
        // finally.
        Path request = Paths.get(strings[5]);
        try {
            String printed = last("-rl");
            assertEquals(LicenseManager.getEncryptedHostId(), printed);
            assertEquals(printed, Files.readString(request));
        } finally {
            Files.deleteIfExists(request);
        }
        assertTrue(cli("-l").contains((String) TestSupport.getStatic(LicenseManager.class, "licenseFile")));
    }

    @Test
    void keyAndConfigurationRecords() throws Exception {
        String before = last(e, CARD, "-i", ss);
        // -k saves another key, and the same card's token then changes.
        assertEquals(strings[23], last("-k", "another-key"));
        assertNotEquals(before, last(e, CARD, "-i", ss));
        // -c stores five arguments, which getConf returns one per line.
        assertEquals(strings[9], last("-c", "one", "two", "three", "four", "five"));
        assertEquals(List.of("one", "two", "three", "four", "five"), List.of(CLI.getConf().split("\\R")));
    }

    @Test
    void valuesInEachInputOutputType() throws Exception {
        String token = last(e, CARD, "-i", ss);
        assertTrue(token.matches("\\d{16}") && !token.equals(CARD));
        assertEquals(CARD, last(d, token, "-i", ss));

        Files.write(dir.resolve("in.txt"), List.of(CARD, "5500000000000004"));
        // Lines are tokenized one by one under the same key and no tweak, so the first matches the
        // single-value token.
        assertEquals(token, cli(e, file("in.txt"), "-i", fs).split("\n")[0]);
        cli(e, file("in.txt"), file("out.txt"), "-i", ff);
        assertEquals(token, Files.readAllLines(dir.resolve("out.txt")).get(0));
        cli(d, file("out.txt"), file("back.txt"), "-i", ff);
        assertEquals(List.of(CARD, "5500000000000004"), Files.readAllLines(dir.resolve("back.txt")));
        cli(e, CARD, file("one.txt"), "-i", sf);
        assertEquals(List.of(token), Files.readAllLines(dir.resolve("one.txt")));
    }

    @Test
    void fourDigitsKeptClear() throws Exception {
        // -f with strings[30] keeps the leading four digits and with strings[31] the trailing
        // four; the rest is tokenized and decrypts back.
        String first = last(e, CARD, "-i", ss, "-f", strings[30]);
        assertTrue(first.startsWith("4111") && !first.equals(CARD));
        assertEquals(CARD, last(d, first, "-i", ss, "-f", strings[30]));
        String lastFour = last(e, CARD, "-i", ss, "-f", strings[31]);
        assertTrue(lastFour.endsWith("1111") && lastFour.matches("\\d{16}") && !lastFour.equals(CARD));
        Files.write(dir.resolve("short.txt"), List.of(CARD, "123", ""));
        cli(e, file("short.txt"), file("kept.txt"), "-i", ff, "-f", strings[31]);
        // 123 and the empty line come back unchanged while the card in the same file is tokenized.
        assertEquals(List.of(lastFour, "123", ""), Files.readAllLines(dir.resolve("kept.txt")));
    }

    @Test
    void valueErrorsGiveTheirMessages() {
        // Each bad argument prints its own message first: unknown mode, unknown -i value, sf
        // without an output file, and an input file that does not exist.
        assertEquals(strings[21], cli("x", CARD, "-i", ss).split("\n")[0]);
        assertEquals(strings[17], cli(e, CARD, "-i", "zz").split("\n")[0]);
        assertEquals(strings[7], cli(e, CARD, "-i", sf).split("\n")[0]);
        assertEquals(strings[16], cli(e, file("missing.txt"), "-i", fs).split("\n")[0]);
    }

    @Test
    void eachAlphabetAlias() throws Exception {
        String[][] cases = {{"an", "Card4111X"}, {"ba", "HelloWorld"}, {"bas", "Hello World"}, {"baes", "Ni\u00f1oEspa\u00f1a"},
            {"bases", "Ni\u00f1o Espa\u00f1a"}, {"bn", CARD}, {"bns", "4111 11"}, {"pa", "a+b=c; {x}"}, {"default", CARD}};
        for (String[] c : cases) {
            // Each alias must keep the length, change the value and decrypt back.
            String token = last(e, c[1], "-i", ss, "-a", c[0]);
            assertEquals(c[1].length(), token.length(), c[0]);
            assertNotEquals(c[1], token, c[0]);
            assertEquals(c[1], last(d, token, "-i", ss, "-a", c[0]), c[0]);
        }
        String refused = cli(e, "HelloWorld", "-i", ss, "-a", "bn").split("\n")[0];
        // Letters under the digit alias bn are refused with errorPrefix followed by orld, the last
        // four chars of HelloWorld.
        assertEquals(TestSupport.getStatic(Encryptor.class, "errorPrefix") + "orld", refused);
    }

    @Test
    void customAlphabetFromItsFile() throws Exception {
        // Alias ca reads its chars from the file at strings[0] of FileAlphabet's table, so only x,
        // y and z may appear.
        Path alphabet = Paths.get(table(FileAlphabet.class, "strings")[0]);
        Files.writeString(alphabet, "xyz");
        try {
            String token = last(e, "xxyyzz", "-i", ss, "-a", "ca");
            assertTrue(token.matches("[xyz]{6}"));
            assertEquals("xxyyzz", last(d, token, "-i", ss, "-a", "ca"));
        } finally {
            Files.delete(alphabet);
        }
    }

    @Test
    void typeTransformsInsteadOfFpe() throws Exception {
        try {
            // The mask type prints asterisks for all but the last four digits instead of a token;
            // an unknown type prints none.
            assertEquals("************1111", last(e, CARD, "-i", ss, "-t", "mask"));
            assertFalse(cli(e, CARD, "-i", ss, "-t", "unknown").contains("*"));
        } finally {
            // configPath is static in Encryptor, so it is cleared to keep the type setting out of
            // later tests.
            TestSupport.setStatic(Encryptor.class, "configPath", null);
        }
    }

    @Test
    void keyLabelTakesTheKeyFromTheCoprocessor() {
        try {
            // Under -kl the same label repeats the token, another label changes it, and the first
            // label decrypts it.
            String a = last(e, CARD, "-i", ss, "-kl", "LABEL-A");
            assertTrue(a.matches("\\d{16}"));
            assertEquals(a, last(e, CARD, "-i", ss, "-kl", "LABEL-A"));
            assertNotEquals(a, last(e, CARD, "-i", ss, "-kl", "LABEL-B"));
            assertEquals(CARD, last(d, a, "-i", ss, "-kl", "LABEL-A"));
        } finally {
            // A null cca means no coprocessor, so the static field is cleared for later tests.
            CcaConfig.cca = null;
        }
    }

    @Test
    void fileColumnsByName() throws Exception {
        List<String> rows = List.of("id;name;card", "1;Alice;" + CARD, "2;Bob;5500000000000004");
        Files.write(dir.resolve("in.csv"), rows);
        cli("-file", file("in.csv"), file("out.csv"), ";", "name;card", e, "-a", "an");
        List<String> out = Files.readAllLines(dir.resolve("out.csv"));
        assertEquals(rows.get(0), out.get(0));
        String[] fields = out.get(1).split(";");
        // The header is copied, the named columns keep their lengths, 5 for Alice and 16 for the
        // card, and id stays.
        assertTrue(fields[0].equals("1") && fields[1].length() == 5 && !fields[1].equals("Alice") && fields[2].length() == 16);
        cli("-file", file("out.csv"), file("back.csv"), ";", "name;card", d, "-a", "an");
        assertEquals(rows, Files.readAllLines(dir.resolve("back.csv")));
        // An output path in a folder that does not exist prints a message starting with
        // strings[8].
        assertTrue(last("-file", file("in.csv"), file("missing/out.csv"), ";", "card", e).startsWith(strings[8]));
    }

    @Test
    void massiveJobKeepsOrderAndRoundTrips() throws Exception {
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 10; i < 22; i++) {
            rows.add(i + ";41111111111111" + i + ";x;55000000000000" + i);
        }
        Files.write(dir.resolve("in.csv"), rows);
        // Three threads over twelve rows; the output must still hold all twelve rows in input
        // order.
        cli("-m", file("in.csv"), "3", ";", "1,3", e, file("out.csv"));
        List<String> out = Files.readAllLines(dir.resolve("out.csv"));
        assertEquals(12, out.size());
        for (int i = 0; i < 12; i++) {
            String[] fields = out.get(i).split(";");
            assertEquals((i + 10) + ";x", fields[0] + ";" + fields[2]);
            // Columns 0 and 2 stay, and column 1 equals the single-value token of the same number,
            // so the indexes count from 0.
            assertEquals(last(e, rows.get(i).split(";")[1], "-i", ss), fields[1]);
        }
        cli("-m", file("out.csv"), "3", ";", "1,3", d, file("back.csv"));
        assertEquals(rows, Files.readAllLines(dir.resolve("back.csv")));
    }

    @Test
    void massiveModesWriteEntriesAndResults() throws Exception {
        List<String> rows = List.of("1;" + CARD, "2;" + CARD, "3;" + CARD, "4;" + CARD);
        Files.write(dir.resolve("in.csv"), rows);
        String token = last(e, CARD, "-i", ss);
        // With strings[33] only entries are written: 4 rows over 2 threads give 2 rows each in
        // entry-0 and entry-1.
        cli("-m", file("in.csv"), "2", ";", "1", e, "-mdo", strings[33], file("prepared"));
        assertEquals(rows.subList(0, 2), Files.readAllLines(dir.resolve("prepared/entry-0.csv")));
        assertEquals(rows.subList(2, 4), Files.readAllLines(dir.resolve("prepared/entry-1.csv")));
        // With strings[32] the entries are also tokenized; result-1 holds rows 3 and 4 with column
        // 1 replaced by the card's token.
        cli("-m", file("in.csv"), "2", ";", "1", e, "-mdo", strings[32], file("processed"));
        assertEquals(List.of("3;" + token, "4;" + token), Files.readAllLines(dir.resolve("processed/result-1.csv")));
        assertTrue(cli("-m", file("in.csv"), "2", ";", "1", e, "-mdo", "other", file("x")).endsWith(strings[19]));
    }
}
