/*
 * DefaultCodec forwards each Codec call to the components it was given, with the names crossed:
 * its encode uses the decoder and its decode uses the encoder.
 */
package co.ralravik.fpe.cipher;

import co.ralravik.fpe.codec.IntArrayDecoder;
import co.ralravik.fpe.codec.IntArrayEncoder;

public class DefaultCodec implements Codec {
    private final Alphabet alphabet;

    private final IntArrayDecoder decoder;
    private final IntArrayEncoder encoder;

    public DefaultCodec(Alphabet alphabet, IntArrayDecoder decoder, IntArrayEncoder encoder) {
        this.alphabet = alphabet;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public Alphabet getAlphabet() {
        return alphabet;
    }

    /**
     * Text to positions, done by IntArrayDecoder.decode.
     */
    public int[] encode(String in) {
        return decoder.decode(in);
    }

    @Override
    public String decode(int[] in) {
        return encoder.encode(in);
    }
}
