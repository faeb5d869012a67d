package co.ralravik.tok.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.args.parser.ArgumentParser;
import app.reflect.ChainedException;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The embedded parser's rules, through CLI's own options. */
class ArgumentParserTest {

    private static CLI.CliOptions parse(String... args) {
        CLI.CliOptions options = new CLI.CliOptions();
        ArgumentParser.builder().addObject(options).build().parse(args);
        return options;
    }

    private static Object get(CLI.CliOptions options, String name) throws Exception {
        Field field = CLI.CliOptions.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(options);
    }

    @Test
    void positionalArgumentsFlagsAndValues() throws Exception {
        CLI.CliOptions options = parse("e", "-i", "sf", "4111", "-rl", "out.txt", "-s", "8089");
        assertEquals(List.of("e", "4111", "out.txt"), get(options, "unnamedArgs"));
        assertEquals("sf", get(options, "ioType"));
        assertEquals(true, get(options, "requestLicense"));
        assertEquals(false, get(options, "showLicense"));
        assertEquals(8089, get(options, "serverPort"));
    }

    @Test
    void multipleTakesValuesUpToTheNextOptionAndRepeatsAddUp() throws Exception {
        CLI.CliOptions options = parse("-c", "a", "b,c", "-v", "-c", "d", "e");
        assertEquals(List.of("a", "b", "c", "d", "e"), get(options, "configArgs"));
        assertEquals(true, get(options, "showVersion"));
    }

    @Test
    void singleItemListConverterKeepsCommas() throws Exception {
        CLI.CliOptions options = parse("-m", "in.csv", "3", ";", "1,3", "e", "out.csv", "-mdo", "process", "dir");
        assertEquals(List.of("in.csv", "3", ";", "1,3", "e", "out.csv"), get(options, "massiveArgs"));
        assertEquals(List.of("process", "dir"), get(options, "massDiscOptions"));
    }

    @Test
    void unknownOptionsAndMissingValuesAreRefused() {
        assertTrue(assertThrows(ChainedException.class, () -> parse("-x")).getMessage().contains("-x"));
        assertTrue(assertThrows(ChainedException.class, () -> parse("e", "-i")).getMessage().contains("-i"));
        assertThrows(ChainedException.class, () -> parse("-c", "-v"));
        assertThrows(NumberFormatException.class, () -> parse("-s", "port"));
    }
}
