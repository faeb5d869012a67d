package co.ralravik.fpe.crypto.util.prf;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Pseudo-random function of the Feistel rounds: AES-CBC-MAC with a zero IV over the input,
 * padded with zero bytes to whole blocks.
 */
public class Prf {

    private static final int BLOCK = 16;

    /** One CBC cipher a thread, initialised once: after doFinal a Cipher is back in its initialised state. */
    private final ThreadLocal<Cipher> cipher;

    public Prf(byte[] key) {
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        this.cipher = ThreadLocal.withInitial(() -> {
            try {
                Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
                aes.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(new byte[BLOCK]));
                return aes;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public byte[] apply(byte[] input) {
        try {
            int blocks = Math.max(1, (input.length + BLOCK - 1) / BLOCK);
            byte[] out = cipher.get().doFinal(Arrays.copyOf(input, blocks * BLOCK));
            return Arrays.copyOfRange(out, out.length - BLOCK, out.length);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
