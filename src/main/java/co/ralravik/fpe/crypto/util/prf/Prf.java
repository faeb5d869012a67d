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

    private final SecretKeySpec key;

    public Prf(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public byte[] apply(byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[BLOCK]));
            int blocks = Math.max(1, (input.length + BLOCK - 1) / BLOCK);
            byte[] out = cipher.doFinal(Arrays.copyOf(input, blocks * BLOCK));
            return Arrays.copyOfRange(out, out.length - BLOCK, out.length);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
