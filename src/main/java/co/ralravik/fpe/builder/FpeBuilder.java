/*
 * Fluent builder: each with method stores one setting and returns the builder, and build hands the
 * codec, the bounds, a new FpeEngineImpl and a Prf keyed with the key to the cipher's constructor.
 */
package co.ralravik.fpe.builder;

import co.ralravik.fpe.FormatPreservingCipher;
import co.ralravik.fpe.cipher.Bounds;
import co.ralravik.fpe.cipher.Codec;
import co.ralravik.fpe.crypto.util.prf.Prf;
import co.ralravik.fpe.engine.impl.FpeEngineImpl;

/**
 * Builds a {@link FormatPreservingCipher} over the Feistel network engine.
 */
public class FpeBuilder {

    private Codec codec;
    private byte[] key;
    private Bounds bounds;

    public static FpeBuilder create() {
        return new FpeBuilder();
    }

    public FpeBuilder withCodec(Codec codec) {
        this.codec = codec;
        return this;
    }

    public FpeBuilder withKey(byte[] key) {
        this.key = key;
        return this;
    }

    public FpeBuilder withBounds(Bounds bounds) {
        this.bounds = bounds;
        return this;
    }

    /**
     * Each call makes a fresh engine and Prf, and nothing is checked before the constructor runs.
     */
    public FormatPreservingCipher build() {
        return new FormatPreservingCipher(new FpeEngineImpl(), codec, new Prf(key), bounds);
    }
}
