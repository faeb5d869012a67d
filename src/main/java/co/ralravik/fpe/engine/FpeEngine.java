package co.ralravik.fpe.engine;

import co.ralravik.fpe.crypto.util.prf.Prf;

/**
 * Under-the-hood algorithm engine.
 * Giao diện chính cho mã hóa bảo toàn định dạng (Format-Preserving Encryption).
 * Thực hiện mã hóa và giải mã dãy số nguyên bằng thuật toán Feistel network.
 */
public interface FpeEngine {
    /**
     * Encrypts an array of integer numerals.
     *
     * @param X plaintext numerals
     * @param radix radix of the numeral system (e.g. 10 for decimal)
     * @param tweak tweak value for context tweaking
     * @param prf pseudorandom function used in Feistel rounds
     * @return encrypted numerals
     */
	int[] encrypt(int[] X, Integer radix, byte[] tweak, Prf prf);

    /**
     * Decrypts an array of integer numerals.
     *
     * @param X ciphertext numerals
     * @param radix radix of the numeral system (e.g. 10 for decimal)
     * @param tweak tweak value for context tweaking
     * @param prf pseudorandom function used in Feistel rounds
     * @return decrypted original numerals
     */
	int[] decrypt(int[] X, Integer radix, byte[] tweak, Prf prf);
}
