/*
 * Exercises the small entry points and helpers: HostNameResolver's printed output,
 * LicenseManager's record saving and host-id round trip, log configuration written into a folder,
 * hex and date conversion, and a non-negative integer validator.
 */
package co.ralravik.tok.hostname;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.validation.NonNegativeIntValidator;

import co.ralravik.fpe.util.DateUtil;
import co.ralravik.fpe.util.Utils;
import co.ralravik.tok.TestSupport;
import co.ralravik.tok.encoding.HexEncoder;

import com.beust.jcommander.ParameterException;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The small mains and the utilities the jobs rest on. */
class SupportingMainsTest {

    @TempDir
    Path dir;

    @Test
    void hostNameResolverPrintsTheHostName() throws Exception {
        // capture runs main with standard output collected; line one must be entry 5 of the
        // strings table and line two the local host name.
        String[] lines = TestSupport.capture(() -> HostNameResolver.main(new String[0])).split("\\R");
        assertEquals(TestSupport.table(HostNameResolver.class, "strings")[5], lines[0]);
        assertEquals(InetAddress.getLocalHost().getHostName(), lines[1]);
    }

    @Test
    void licenseManagerMainSavesRecordsPrintsTheHostIdAndStopsAtTheMissingLicence() throws Exception {
        TestSupport.passLicence();
        // With no licence file the main ends in an IllegalStateException wrapping
        // FileNotFoundException, yet the records are already saved, since the next lines read
        // them.
        IllegalStateException stop = assertThrows(IllegalStateException.class,
                () -> TestSupport.capture(() -> LicenseManager.main(new String[0])));
        assertTrue(stop.getCause() instanceof FileNotFoundException);
        String records = LicenseManager.readRecords();
        assertEquals(5, records.split("\\R").length);
        String[] strings = TestSupport.table(LicenseManager.class, "strings");
        assertTrue(records.startsWith(strings[6]) && records.endsWith(strings[35]));
        // Hex-decoding and then decrypting the encrypted host id must give back getHostName3.
        assertEquals(LicenseManager.getHostName3(), new String(LicenseManager.decrypt(
                LicenseManager.hexToBytes(LicenseManager.getEncryptedHostId()))));
        // Odd-length input and non-hex characters are both refused.
        assertThrows(IllegalArgumentException.class, () -> LicenseManager.hexToBytes("abc"));
        assertThrows(IllegalArgumentException.class, () -> LicenseManager.hexToBytes("zz"));
    }

    @Test
    void configureLogFillsInTheLogFolder() throws Exception {
        Utils.configureLog(dir.toString());
        File[] files = dir.toFile().listFiles(File::isFile);
        assertEquals(1, files.length);
        String config = Files.readString(files[0].toPath());
        // The one file written straight into the folder names the folder by its canonical path
        // followed by a separator.
        assertTrue(config.contains(dir.toFile().getCanonicalPath() + File.separator));
        // try-with-resources closes the stream that Files.walk keeps open; exactly one file in a
        // subfolder must hold a Configuration element without the folder path.
        try (java.util.stream.Stream<Path> all = Files.walk(dir).filter(Files::isRegularFile)) {
            assertEquals(1, all.filter(p -> !p.getParent().equals(dir) && read(p).contains("<Configuration") && !read(p).contains(dir.toString())).count());
        }
    }

    /**
     * Wraps IOException in an unchecked exception so read can be called inside the stream filter
     * lambda.
     */
    private static String read(Path path) {
        try {
            return Files.readString(path);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void hexAndDates() throws Exception {
        byte[] bytes = {0x0f, (byte) 0xa0, 0x7c};
        // Utils and HexEncoder are compared lowercased, so either may use upper case, while
        // LicenseManager.toHex must already give lower case.
        assertEquals("0fa07c", Utils.toHex(bytes).toLowerCase());
        assertEquals("0fa07c", HexEncoder.toHex(bytes).toLowerCase());
        assertEquals("0fa07c", LicenseManager.toHex(bytes));

        Date date = DateUtil.parseDate("2026-12-17");
        assertEquals("2026-12-17", DateUtil.formatDate(date));
        // 3_723_000 ms is 1 h 2 min 3 s, so the stamp keeps the same date, and parsing it back
        // must give the same instant.
        Date time = new Date(date.getTime() + 3_723_000L);
        String stamp = DateUtil.formatTimestamp(time);
        assertTrue(stamp.startsWith("2026-12-17") && !stamp.contains(":"));
        assertEquals(time, DateUtil.parseTimestamp(stamp));
        assertNull(DateUtil.formatDate(null));
        // Strings over 200 characters are cut to 190, while one of exactly 200 is kept whole.
        assertEquals(190, DateUtil.truncate("x".repeat(201)).length());
        assertEquals(200, DateUtil.truncate("x".repeat(200)).length());
    }

    @Test
    void nonNegativeValidatorRefusesNegativeNumbers() {
        NonNegativeIntValidator validator = new NonNegativeIntValidator();
        validator.validate("port", "0");
        // Zero passes, while -1 throws with a message that names the parameter and ends with the
        // value.
        String message = assertThrows(ParameterException.class, () -> validator.validate("port", "-1")).getMessage();
        assertTrue(message.contains("port") && message.endsWith("-1"));
    }
}
