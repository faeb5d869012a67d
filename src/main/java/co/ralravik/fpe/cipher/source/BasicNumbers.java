/*
 * Alphabet of the ten digits, radix 10, in ascending order.
 */
package co.ralravik.fpe.cipher.source;

/** Digits. */
public class BasicNumbers extends CharSetAlphabet {

    public BasicNumbers() {
        super("0123456789");
    }
}
