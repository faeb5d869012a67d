package co.ralravik.fpe.cipher;

import co.ralravik.fpe.codec.IntArrayDecoder;
import co.ralravik.fpe.codec.IntArrayEncoder;

public class DefaultCodec implements Codec {
    private final Alphabet alphabet;

    private final IntArrayDecoder encoder;
    private final IntArrayEncoder decoder;

    public DefaultCodec(Alphabet alphabet, IntArrayDecoder encoder, IntArrayEncoder decoder) {
        this.alphabet = alphabet;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public Alphabet getAlphabet() {
        return alphabet;
    }

    public int[] encode(String in) {
        return encoder.decode(in);
    }

    @Override
    public String decode(int[] in) {
        return decoder.encode(in);
    }
}
