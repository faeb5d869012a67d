/*
 * Radix-11 alphabet: the ten digits, then space as the eleventh char.
 */
package co.ralravik.fpe.cipher.source;

/** Digits and space. */
public class BasicNumbersSpace extends CharSetAlphabet {

    public BasicNumbersSpace() {
        super("0123456789 ");
    }
}
