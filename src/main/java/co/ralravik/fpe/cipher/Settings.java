/*
 * Settings holds shared static defaults: a BasicAlphabet, a DefaultCodec built from it, and
 * length, radix and bounds values.
 */
package co.ralravik.fpe.cipher;

import co.ralravik.fpe.cipher.source.BasicAlphabet;
import co.ralravik.fpe.codec.IntArrayDecoder;
import co.ralravik.fpe.codec.IntArrayEncoder;

@SuppressWarnings("WeakerAccess")
public class Settings {
    private Settings() {}

    public static final BasicAlphabet alphabet = new BasicAlphabet();

    /**
     * Decoder and encoder are two separate CharIndexMap instances over the same characters.
     */
    private static final IntArrayDecoder decoder = new CharIndexMap(alphabet.getChars());
    private static final IntArrayEncoder encoder = new CharIndexMap(alphabet.getChars());

    public static final Codec codec = new DefaultCodec(alphabet, decoder, encoder);

    public static final Integer maxLength = Integer.MAX_VALUE;

    public static final Integer radix = 2;

    /**
     * Bounds gets the radix 2 as its min and Integer.MAX_VALUE as its max.
     */
    public static final Bounds bounds = new Bounds(radix, maxLength);
}
