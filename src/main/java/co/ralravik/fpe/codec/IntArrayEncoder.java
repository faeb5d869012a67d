/*
 * Declares the contract for rendering an array of ints as a string.
 */
package co.ralravik.fpe.codec;

public interface IntArrayEncoder {
	public String encode(int[] input);
}
