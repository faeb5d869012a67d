package co.ralravik.fpe.cipher.source;

/** Letters A-Z and a-z with the Spanish letters, and space. */
public class BasicAlphabetSpaceEs extends CharSetAlphabet {

    public BasicAlphabetSpaceEs() {
        super(BasicAlphabet.UPPER + BasicAlphabet.LOWER + BasicAlphabetEs.SPANISH + " ");
    }
}
