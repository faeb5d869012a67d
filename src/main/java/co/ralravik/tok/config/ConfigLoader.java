package co.ralravik.tok.config;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Value types read from types.properties in the working folder: a type TYPE replaces what
 * TYPE.pattern (a regular expression) matches with TYPE.replacement.
 */
public final class ConfigLoader {

    private static final Properties types = new Properties();

    private ConfigLoader() {
    }

    public static void load() throws IOException {
        try (Reader reader = new FileReader("types.properties")) {
            types.clear();
            types.load(reader);
        }
    }

    public static String transform(String value, String type) {
        String pattern = types.getProperty(type + ".pattern");
        if (pattern == null) {
            throw new IllegalArgumentException("Unknown type: " + type);
        }
        return value.replaceAll(pattern, types.getProperty(type + ".replacement", ""));
    }
}
