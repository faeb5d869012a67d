/*
 * Alphabet of the 52 ASCII letters, capitals first; UPPER and LOWER are shared with the other
 * letter alphabets.
 */
package co.ralravik.fpe.cipher.source;

/** Letters A-Z and a-z. */
public class BasicAlphabet extends CharSetAlphabet {

    static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    static final String LOWER = "abcdefghijklmnopqrstuvwxyz";

    public BasicAlphabet() {
        super(UPPER + LOWER);
    }
}
