package app.args.parser;

import app.args.parser.converters.StringConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that the argument parser fills. A field without names collects the positional arguments.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Option {

    String[] names() default {};

    String description() default "";

    /** Whether a List option takes every following argument up to the next option name. */
    boolean multiple() default false;

    /** Converter of a List option's values; the interface itself means: split on commas. */
    Class<? extends StringConverter> converter() default StringConverter.class;
}
