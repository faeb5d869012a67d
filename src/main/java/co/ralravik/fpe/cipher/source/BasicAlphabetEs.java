package co.ralravik.fpe.cipher.source;

/** Letters A-Z and a-z with the Spanish letters. */
public class BasicAlphabetEs extends CharSetAlphabet {

    /** N and n with a tilde, and the vowels with an acute accent, upper and lower case. */
    static final String SPANISH = "\u00d1\u00f1\u00c1\u00c9\u00cd\u00d3\u00da\u00e1\u00e9\u00ed\u00f3\u00fa";

    public BasicAlphabetEs() {
        super(BasicAlphabet.UPPER + BasicAlphabet.LOWER + SPANISH);
    }
}
