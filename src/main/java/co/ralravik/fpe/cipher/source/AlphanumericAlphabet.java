package co.ralravik.fpe.cipher.source;

/** Digits and letters A-Z and a-z. */
public class AlphanumericAlphabet extends CharSetAlphabet {

    public AlphanumericAlphabet() {
        super("0123456789" + BasicAlphabet.UPPER + BasicAlphabet.LOWER);
    }
}
