/*
 * Tests FileTok's tokenizing of delimited columns by header name, of columns by zero-based index
 * and of fixed character positions, each from bytes, from a file path and into an output file.
 * setUp computes the expected token once by calling Encryptor with the same encrypt mode, so every
 * assertion checks FileTok against Encryptor's own output.
 */
package co.ralravik.tok.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.ralravik.tok.TestSupport;
import co.ralravik.tok.encryptor.Encryptor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** FileTok's library calls. */
class FileTokTest {

    private static final String CARD = "4111111111111111";
    private static final String CSV = "id;card\n1;" + CARD + "\n2;" + CARD + "\n";

    @TempDir
    Path dir;

    private static String token;
    private static String e;

    @BeforeAll
    static void setUp() throws Exception {
        TestSupport.passLicence();
        e = TestSupport.mode(true);
        FileTok.initBasicNumbers();
        token = Encryptor.encryptOrDecrypt(e, CARD);
    }

    /**
     * Splitting on \R accepts any line break FileTok writes, and String.split drops trailing empty
     * strings, so a final newline adds no element.
     */
    private static List<String> lines(byte[] bytes) {
        return List.of(new String(bytes).split("\\R"));
    }

    @Test
    void columnsByNameFromBytesPathAndToFile() throws Exception {
        List<String> expected = List.of("id;card", "1;" + token, "2;" + token);
        assertEquals(expected, lines(FileTok.tokCol(CSV.getBytes(), ";", "card", e)));
        Path in = dir.resolve("in.csv");
        Files.writeString(in, CSV);
        // The column list uses the same delimiter, and a name missing from the header leaves the
        // result as it is for card alone.
        assertEquals(expected, lines(FileTok.tokCol(in.toString(), ";", "card;absent", e)));
        FileTok.tokCol(CSV.getBytes(), dir.resolve("out.csv").toString(), ";", "card", e);
        assertEquals(expected, Files.readAllLines(dir.resolve("out.csv")));
        // Writing into a directory that does not exist fails with IOException instead of creating
        // the directory.
        assertThrows(IOException.class, () -> FileTok.tokCol(CSV.getBytes(), dir.resolve("missing/out.csv").toString(), ";", "card", e));
        // Trailing empty fields survive: the header keeps its final semicolon and the row keeps
        // both empty fields after the token.
        assertEquals(List.of("id;card;note;", "1;" + token + ";;"), lines(FileTok.tokCol(("id;card;note;\n1;" + CARD + ";;\n").getBytes(), ";", "card", e)));
    }

    @Test
    void regexCharDelimiterSplitsAsItselfAndRestores() throws Exception {
        String rows = "id|card\n1|" + CARD + "\n";
        // The pipe is a regex metacharacter, yet FileTok splits on it literally, and decrypting
        // the result with mode(false) restores the card.
        byte[] tokenized = FileTok.tokCol(rows.getBytes(), "|", "card", e);
        assertEquals(List.of("id|card", "1|" + token), lines(tokenized));
        assertEquals(List.of("id|card", "1|" + CARD), lines(FileTok.tokCol(tokenized, "|", "card", TestSupport.mode(false))));
    }

    @Test
    void columnsByIndexTokenizeEveryRow() throws Exception {
        String rows = "1;" + CARD + ";" + CARD + "\n";
        // Indexes are zero-based: in 1;CARD;CARD index 0 is the id, so 1,2 picks both cards.
        assertEquals(List.of("1;" + token + ";" + token), lines(FileTok.tokColNum(rows.getBytes(), ";", "1,2", e)));
        Path in = dir.resolve("in.csv");
        Files.writeString(in, rows);
        assertEquals(List.of("1;" + token + ";" + CARD), lines(FileTok.tokColNum(in.toString(), ";", "1", e)));
        FileTok.tokColNum(rows.getBytes(), dir.resolve("out.csv").toString(), ";", "2", e);
        assertEquals(List.of("1;" + CARD + ";" + token), Files.readAllLines(dir.resolve("out.csv")));
        assertThrows(IOException.class, () -> FileTok.tokColNum(rows.getBytes(), dir.resolve("missing/out.csv").toString(), ";", "2", e));
        assertEquals(List.of("1;" + token + ";"), lines(FileTok.tokColNum(("1;" + CARD + ";\n").getBytes(), ";", "1", e)));
    }

    @Test
    void positionsSimpleAndByIdentifier() throws Exception {
        String rows = "AB" + CARD + "\nCD" + CARD + "\n";
        // Positions are a zero-based start and an inclusive end: 2 to 17 covers 16 characters,
        // exactly the card after the two-letter prefix.
        assertEquals(List.of("AB" + token, "CD" + token), lines(FileTok.tokColPos(rows.getBytes(), "2,17", e)));
        // The extra fields 0,1,CD limit tokenizing to rows whose characters 0 to 1 read CD, so the
        // AB row is left as is.
        assertEquals(List.of("AB" + CARD, "CD" + token), lines(FileTok.tokColPos(rows.getBytes(), "2,17,0,1,CD", e)));
        Path in = dir.resolve("in.txt");
        Files.writeString(in, rows);
        assertEquals(List.of("AB" + token, "CD" + CARD), lines(FileTok.tokColPos(in.toString(), "2,17,0,1,AB", e)));
        FileTok.tokColPos(rows.getBytes(), dir.resolve("out.txt").toString(), "2,17", e);
        assertEquals(List.of("AB" + token, "CD" + token), Files.readAllLines(dir.resolve("out.txt")));
        assertThrows(IOException.class, () -> FileTok.tokColPos(rows.getBytes(), dir.resolve("missing/out.txt").toString(), "2,17", e));
        // A row too short for the identifier span passes through unchanged and does not stop the
        // later rows.
        assertEquals(List.of("AB" + CARD, "C", "CD" + token), lines(FileTok.tokColPos(("AB" + CARD + "\nC\nCD" + CARD).getBytes(), "2,17,0,1,CD", e)));
        Exception bad = assertThrows(Exception.class, () -> FileTok.tokColPos(rows.getBytes(), "2,17,0", e));
        assertTrue(bad.getMessage().endsWith("2,17,0"));
    }

    @Test
    void paddingAndHeader() throws Exception {
        // Padding to width 6 with 0 turns 42 into 000042, and tokColNum pads before encrypting;
        // the finally block resets this static setting so it reaches no later test.
        FileTok.initPadding("0", "6");
        try {
            assertEquals("000042", FileTok.applyPadding("42"));
            assertEquals(List.of("1;" + Encryptor.encryptOrDecrypt(e, "000042")),
                    lines(FileTok.tokColNum("1;42\n".getBytes(), ";", "1", e)));
        } finally {
            FileTok.initPadding("", "0");
        }
        assertEquals("42", FileTok.applyPadding("42"));

        String[] strings = TestSupport.table(FileTok.class, "strings");
        Path header = Paths.get(strings[0]);
        try {
            // writeHeader writes one line, entry 2 of FileTok's strings table, to the path in
            // entry 0, and the file is removed afterwards.
            FileTok.writeHeader();
            assertEquals(List.of(strings[2]), Files.readAllLines(header));
        } finally {
            Files.deleteIfExists(header);
        }
    }
}
