package co.ralravik.fpe.crypto.util;

import co.ralravik.fpe.buffer.ByteSequence;

import java.math.BigInteger;

/**
 * Byte and array helpers of the Feistel network.
 */
public final class Util {

    private Util() {
    }

    /** log2 of the radix: the bits that one numeral holds. */
    public static double bitsPerDigit(Integer radix) {
        return Math.log(radix) / Math.log(2);
    }

    public static int floorMod(int x, int y) {
        return Math.floorMod(x, y);
    }

    public static int[] concat(int[] a, int[] b) {
        int[] result = new int[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /** The value as length bytes, most significant first. */
    public static ByteSequence toBytes(int value, int length) {
        return toBytes(BigInteger.valueOf(value), length);
    }

    /** The non-negative value as length bytes, most significant first. */
    public static ByteSequence toBytes(BigInteger value, int length) {
        byte[] bytes = value.toByteArray();
        byte[] result = new byte[length];
        int copied = Math.min(length, bytes.length);
        System.arraycopy(bytes, bytes.length - copied, result, length - copied, copied);
        return new ByteSequence(result);
    }
}
