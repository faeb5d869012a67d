/*
 * Declares the contract for turning a string into an array of ints.
 */
package co.ralravik.fpe.codec;

public interface IntArrayDecoder {
	public int[] decode(String input);
}
