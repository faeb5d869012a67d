/*
 * IntSequence splits an int array into a head and a tail at its midpoint, handing out copies of
 * each half.
 */
package co.ralravik.fpe.buffer;

import java.util.Arrays;

public class IntSequence {
    private final int[] values;

    public IntSequence(int[] values) {
        this.values = values;
    }

    /**
     * Integer division puts the extra element of an odd length in the tail: length 5 gives index
     * 2, head of 2, tail of 3.
     */
    public int splitIndex() {
        return length() / 2;
    }

    public int tailLength() {
        return length() - splitIndex();
    }

    public int[] head() {
        return Arrays.copyOfRange(values, 0, splitIndex());
    }

    public int[] tail() {
        return Arrays.copyOfRange(values, splitIndex(), length());
    }

    public int length() {
        return values.length;
    }
}
