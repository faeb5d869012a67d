/*
 * Tests the cipher that FpeBuilder assembles: round trips in each alphabet keep length and
 * alphabet, bad input and settings throw IllegalArgumentException, and the numeral, byte and PRF
 * helpers give known values.
 */
package co.ralravik.fpe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.ralravik.fpe.builder.FpeBuilder;
import co.ralravik.fpe.cipher.Alphabet;
import co.ralravik.fpe.cipher.Bounds;
import co.ralravik.fpe.cipher.CharIndexMap;
import co.ralravik.fpe.cipher.DefaultCodec;
import co.ralravik.fpe.cipher.source.AlphanumericAlphabet;
import co.ralravik.fpe.cipher.source.BasicAlphabet;
import co.ralravik.fpe.cipher.source.BasicAlphabetSpaceEs;
import co.ralravik.fpe.cipher.source.BasicNumbers;
import co.ralravik.fpe.cipher.source.BasicNumbersSpace;
import co.ralravik.fpe.cipher.source.EmbeddedAlphabet;
import co.ralravik.fpe.crypto.util.Numerals;
import co.ralravik.fpe.crypto.util.Util;
import co.ralravik.fpe.crypto.util.prf.Prf;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

/** FPE through FpeBuilder: round trips per alphabet family, refusals, and the numeral conversions. */
class FormatPreservingCipherTest {

    /**
     * Sixteen ASCII bytes, an AES-128 key for Prf.
     */
    private static final byte[] KEY = "fpe-test-key-128".getBytes();
    /**
     * Every call here uses this same empty tweak.
     */
    private static final byte[] TWEAK = {};

    /**
     * Inputs of min to 99 chars are allowed; both CharIndexMaps come from the alphabet's own
     * chars.
     */
    private static FormatPreservingCipher cipher(Alphabet alphabet, int min) {
        return FpeBuilder.create()
                .withCodec(new DefaultCodec(alphabet, new CharIndexMap(alphabet.getChars()), new CharIndexMap(alphabet.getChars())))
                .withKey(KEY)
                .withBounds(new Bounds(min, 99)).build();
    }

    private static void assertRoundTrip(Alphabet alphabet, String value) {
        FormatPreservingCipher cipher = cipher(alphabet, 2);
        String token = cipher.encrypt(value, TWEAK);
        assertEquals(value.length(), token.length());
        // Also rules out a cipher that returns its input.
        assertNotEquals(value, token);
        for (char c : token.toCharArray()) {
            assertTrue(new String(alphabet.getChars()).indexOf(c) >= 0, token);
        }
        assertEquals(value, cipher.decrypt(token, TWEAK));
    }

    @Test
    void roundTripsKeepLengthAndAlphabet() {
        assertRoundTrip(new BasicNumbers(), "4111111111111111");
        assertRoundTrip(new BasicNumbers(), "123");
        assertRoundTrip(new BasicNumbersSpace(), "4111 1111 1111");
        assertRoundTrip(new BasicAlphabet(), "SomeLettersOnly");
        assertRoundTrip(new BasicAlphabetSpaceEs(), "Espa\u00f1a y m\u00e1s");
        assertRoundTrip(new AlphanumericAlphabet(), "Order42X");
        assertRoundTrip(new EmbeddedAlphabet(), "p@ss w0rd!");
        // Separately built ciphers with one key give one token: encryption is deterministic for a
        // key and tweak.
        assertEquals(cipher(new BasicNumbers(), 2).encrypt("4111111111111111", TWEAK),
                cipher(new BasicNumbers(), 2).encrypt("4111111111111111", TWEAK));
    }

    @Test
    void refusesNullAndOutOfBoundsInput() {
        // With min 4, three digits fall below the lower bound and 100 digits above the upper bound
        // 99.
        FormatPreservingCipher cipher = cipher(new BasicNumbers(), 4);
        assertEquals(ErrorMessage.NULL_INPUT.toString(),
                assertThrows(IllegalArgumentException.class, () -> cipher.encrypt(null, TWEAK)).getMessage());
        assertEquals(ErrorMessage.NULL_INPUT.toString(),
                assertThrows(IllegalArgumentException.class, () -> cipher.decrypt("1234", null)).getMessage());
        // Compared only as a prefix, since the message goes on after INVALID_SIZE's text.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> cipher.encrypt("123", TWEAK)).getMessage()
                .startsWith(ErrorMessage.INVALID_SIZE.toString()));
        assertThrows(IllegalArgumentException.class, () -> cipher.encrypt("1".repeat(100), TWEAK));
        // min 1 is refused while building, before any encryption.
        assertThrows(IllegalArgumentException.class, () -> cipher(new BasicNumbers(), 1));
        // One char gives radix 1, also refused while building.
        Alphabet single = new Alphabet() {
            public char[] getChars() {
                return new char[] {'a'};
            }

            public Integer size() {
                return 1;
            }
        };
        assertThrows(IllegalArgumentException.class, () -> cipher(single, 2));
    }

    @Test
    void numeralsAndBytes() {
        assertEquals(BigInteger.valueOf(1234), Numerals.toBigInteger(new int[] {1, 2, 3, 4}, 10));
        // Eight binary ones make 2^8 - 1 = 255.
        assertEquals(BigInteger.valueOf(0xff), Numerals.toBigInteger(new int[] {1, 1, 1, 1, 1, 1, 1, 1}, 2));
        // Numerals are padded on the left: 1234 in six places is 001234, and 31 in hex is 1*16 +
        // 15.
        assertArrayEquals(new int[] {0, 0, 1, 2, 3, 4}, Numerals.toNumerals(6, 10, BigInteger.valueOf(1234)));
        assertArrayEquals(new int[] {1, 15}, Numerals.toNumerals(2, 16, BigInteger.valueOf(31)));
        // Signum 1 reads the bytes as unsigned, so 0x80 first does not make the number negative.
        assertEquals(BigInteger.valueOf(0x80ff), Numerals.toBigInteger(new byte[] {(byte) 0x80, (byte) 0xff}));
        // toByteArray gives {0, 0x80, 1}; those three bytes land right-aligned in four.
        assertArrayEquals(new byte[] {0, 0, (byte) 0x80, 1}, Util.toBytes(0x8001, 4).getBytes());
        // 255 becomes {0, 0xff}; with length 1 only the last byte is copied, dropping the sign
        // byte.
        assertArrayEquals(new byte[] {(byte) 0xff}, Util.toBytes(BigInteger.valueOf(0xff), 1).getBytes());
        assertEquals(0, Util.toBytes(0, 0).length());
        // -1 % 16 would be -1, while floorMod gives 15.
        assertEquals(15, Util.floorMod(-1, 16));
        assertArrayEquals(new int[] {1, 2, 3}, Util.concat(new int[] {1}, new int[] {2, 3}));
        // The logarithm ratio is 4 only up to rounding, hence the tolerance.
        assertEquals(4.0, Util.bitsPerDigit(16), 1e-9);
    }

    @Test
    void prfIsACbcMacOverZeroPaddedBlocks() {
        Prf prf = new Prf(KEY);
        byte[] thirteen = new byte[13];
        assertEquals(16, prf.apply(thirteen).length);
        // Thirteen zero bytes are zero-padded to one block, so their MAC equals that of sixteen
        // zeros.
        assertArrayEquals(prf.apply(new byte[16]), prf.apply(thirteen));
        byte[] two = new byte[32];
        // Byte 20 is in the second block; a changed MAC shows the result depends on later blocks
        // too.
        two[20] = 1;
        assertNotEquals(new BigInteger(prf.apply(new byte[32])), new BigInteger(prf.apply(two)));
    }
}
