package co.ralravik.fpe.crypto.util;

import java.math.BigInteger;

/**
 * Conversions between numeral strings in a radix, numbers and bytes, most significant first.
 */
public final class Numerals {

    private Numerals() {
    }

    /** The number that the numerals stand for in the radix. */
    public static BigInteger toBigInteger(int[] numerals, Integer radix) {
        BigInteger base = BigInteger.valueOf(radix);
        BigInteger value = BigInteger.ZERO;
        for (int numeral : numerals) {
            value = value.multiply(base).add(BigInteger.valueOf(numeral));
        }
        return value;
    }

    /** The unsigned number that the bytes stand for. */
    public static BigInteger toBigInteger(byte[] bytes) {
        return new BigInteger(1, bytes);
    }

    /** The m numerals in the radix of the value, modulo radix^m. */
    public static int[] toNumerals(int m, Integer radix, BigInteger value) {
        BigInteger base = BigInteger.valueOf(radix);
        int[] numerals = new int[m];
        for (int i = m - 1; i >= 0; i--) {
            BigInteger[] qr = value.divideAndRemainder(base);
            numerals[i] = qr[1].intValue();
            value = qr[0];
        }
        return numerals;
    }
}
