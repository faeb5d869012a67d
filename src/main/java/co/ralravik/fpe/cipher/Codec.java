/*
 * A Codec pairs an Alphabet with conversion between text and position arrays: encode goes from
 * String to int[], decode goes back.
 */
package co.ralravik.fpe.cipher;

public interface Codec {

    Alphabet getAlphabet();

    int[] encode(String in);
    String decode(int[] in);

}
