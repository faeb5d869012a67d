/*
 * An Alphabet supplies the characters of a symbol set and how many there are.
 */
package co.ralravik.fpe.cipher;

public interface Alphabet {

    char[] getChars();

    Integer size();

}
