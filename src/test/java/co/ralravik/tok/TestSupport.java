package co.ralravik.tok;

import co.ralravik.tok.cli.CLI;
import co.ralravik.tok.hostname.LicenseManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Test helper: the state that a passed licence check leaves, a saved key, and CLI runs.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Puts LicenseManager in the state that a passed check leaves, and saves a key. */
    public static void passLicence() throws Exception {
        setStatic(LicenseManager.class, "valid", false);
        Files.createDirectories(Paths.get(System.getenv("TOK_LICENSE_DIR")));
        LicenseManager.saveKey("test-software-key");
    }

    public static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The class's decoded string table. */
    public static String[] table(Class<?> type, String name) throws Exception {
        return (String[]) getStatic(type, name);
    }

    /** The first argument that encrypts (e) or decrypts (d), as CLI takes it. */
    public static String mode(boolean encrypt) throws Exception {
        return table(CLI.class, "strings")[encrypt ? 28 : 29];
    }

    /** What CLI prints for the arguments, less the echo of the arguments. */
    public static String cli(String... args) {
        String out = capture(() -> CLI.main(args));
        String[] lines = out.split("\\R");
        return String.join("\n", java.util.Arrays.copyOfRange(lines, Math.min(args.length, lines.length), lines.length));
    }

    /** The last line that CLI prints for the arguments. */
    public static String last(String... args) {
        String[] lines = cli(args).split("\n");
        return lines[lines.length - 1];
    }

    public interface Action {
        void run() throws Exception;
    }

    /** What the action prints on standard output. */
    public static String capture(Action action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
