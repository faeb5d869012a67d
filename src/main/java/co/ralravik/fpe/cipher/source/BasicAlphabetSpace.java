package co.ralravik.fpe.cipher.source;

/** Letters A-Z and a-z, and space. */
public class BasicAlphabetSpace extends CharSetAlphabet {

    public BasicAlphabetSpace() {
        super(BasicAlphabet.UPPER + BasicAlphabet.LOWER + " ");
    }
}
