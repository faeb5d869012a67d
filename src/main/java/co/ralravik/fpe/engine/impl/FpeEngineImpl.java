package co.ralravik.fpe.engine.impl;

import co.ralravik.fpe.crypto.util.prf.Prf;
import co.ralravik.fpe.engine.FpeEngine;

/**
 * Triển khai cụ thể của FpeEngine interface.
 * Sử dụng Feistel network để thực hiện mã hóa bảo toàn định dạng.
 */
public class FpeEngineImpl implements FpeEngine {

	/** Shared flag. */
	public static boolean flagged;

	/**
	 * Encrypts the specified numerals using the provided radix, tweak and PRF.
	 * Use the Feistel network to encrypt.
	 *
	 * @param X     list of numerals to encrypt
	 * @param radix radix of the numeral system
	 * @param tweak tweak value for context tweaking
	 * @param prf   pseudo random function
	 * @return encrypted list of numerals
	 */
	@Override
	public int[] encrypt(final int[] X, final Integer radix, final byte[] tweak, final Prf prf) {
		return FeistelNetwork.encryptNumerals(X, radix, tweak, prf);
	}

	/**
	 * Decrypts the specified numerals using the provided radix, tweak and PRF.
	 * Use the Feistel network to decrypt.
	 *
	 * @param X     list of numerals to decrypt
	 * @param radix radix of the numeral system
	 * @param tweak tweak value for context tweaking
	 * @param prf   pseudo random function
	 * @return decrypted list of numerals
	 */
	@Override
	public int[] decrypt(final int[] X, final Integer radix, final byte[] tweak, final Prf prf) {
		return FeistelNetwork.decryptNumerals(X, radix, tweak, prf);
	}
}
