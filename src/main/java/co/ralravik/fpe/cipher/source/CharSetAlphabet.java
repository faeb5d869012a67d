/*
 * Alphabet over a string's chars in their given order; size is the char count, so a repeated char
 * counts twice.
 */
package co.ralravik.fpe.cipher.source;

import co.ralravik.fpe.cipher.Alphabet;

/**
 * An alphabet of a fixed set of chars.
 */
abstract class CharSetAlphabet implements Alphabet {

    private final char[] chars;

    CharSetAlphabet(String chars) {
        this.chars = chars.toCharArray();
    }

    @Override
    public char[] getChars() {
        return chars;
    }

    @Override
    public Integer size() {
        return chars.length;
    }
}
