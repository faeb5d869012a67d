package app.args.parser.converters;

import java.util.List;

/**
 * Turns the value of a List option into its items.
 */
public interface StringConverter {

    List<String> convert(String value);
}
