/*
 * Maps short, case-insensitive aliases to factories for the alphabets that the format-preserving
 * cipher uses. A caller resolves a name with fromAlias and then calls create, which builds a new
 * Alphabet on every call.
 */
package co.ralravik.tok.encryptor;

import co.ralravik.fpe.cipher.Alphabet;
import co.ralravik.fpe.cipher.source.AlphanumericAlphabet;
import co.ralravik.fpe.cipher.source.BasicAlphabet;
import co.ralravik.fpe.cipher.source.BasicAlphabetEs;
import co.ralravik.fpe.cipher.source.BasicAlphabetSpace;
import co.ralravik.fpe.cipher.source.BasicAlphabetSpaceEs;
import co.ralravik.fpe.cipher.source.BasicNumbers;
import co.ralravik.fpe.cipher.source.BasicNumbersSpace;
import co.ralravik.fpe.cipher.source.EmbeddedAlphabet;
import co.ralravik.fpe.cipher.source.FileAlphabet;

import java.io.IOException;
import java.util.function.Supplier;

public enum AlphabetType {
    ALPHANUMERIC("an", AlphanumericAlphabet::new),
    BASIC_ALPHABET("ba", BasicAlphabet::new),
    BASIC_ALPHABET_SPACE("bas", BasicAlphabetSpace::new),
    BASIC_ALPHABET_ES("baes", BasicAlphabetEs::new),
    BASIC_ALPHABET_SPACE_ES("bases", BasicAlphabetSpaceEs::new),
    BASIC_NUMBERS_SPACE("bns", BasicNumbersSpace::new),
    BASIC_NUMBERS("bn", BasicNumbers::new),
    PRINTABLE_ASCII_ALPHABET("pa", EmbeddedAlphabet::new),
    /**
     * Reading the file can fail, so the IOException is wrapped unchecked to fit Supplier; it
     * surfaces only when create is called, not when the enum loads.
     */
    CUSTOM_ALPHABET("ca", () -> {
        try {
            return new FileAlphabet();
        } catch (IOException e) {
            throw new RuntimeException("ERROR: cannot read alphabet.txt", e);
        }
    }),
    DEFAULT("default", BasicNumbers::new);

    private final String alias;
    private final Supplier<Alphabet> factory;

    AlphabetType(String alias, Supplier<Alphabet> factory) {
        this.alias = alias;
        this.factory = factory;
    }

    public Alphabet create() {
        return factory.get();
    }

    /**
     * Matching ignores case, so "BN" gives BASIC_NUMBERS; an unknown or null alias falls back to
     * DEFAULT, which builds the same BasicNumbers alphabet.
     */
    public static AlphabetType fromAlias(String alias) {
        for (AlphabetType type : AlphabetType.values()) {
            if (type.alias.equalsIgnoreCase(alias)) return type;
        }
        return DEFAULT;
    }
}
