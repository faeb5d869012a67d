package co.ralravik.fpe;

import co.ralravik.fpe.cipher.Bounds;
import co.ralravik.fpe.cipher.Codec;
import co.ralravik.fpe.crypto.util.prf.Prf;
import co.ralravik.fpe.engine.FpeEngine;
import co.ralravik.fpe.util.IoUtils;
import co.ralravik.fpe.validation.config.ConfigValidator;

/**
 * Format-Preserving Encryption cipher.
 * Giữ nguyên format ký tự khi mã hóa/giải mã văn bản.
 * Sử dụng Feistel network với Pseudo-Random Function (PRF).
 */
public class FormatPreservingCipher 
		{

	private final FpeEngine cipher;

	private final Codec codec;

	private final Prf prf;

	private final Bounds limits;

	/** Shared state flag. */
	public static int counter;

	/**
	 * Constructs FormatPreservingCipher.
	 *
	 * @param cipher FPE engine (Feistel network)
	 * @param codec encoder/decoder for alphabet
	 * @param prf PRF for encryption
	 * @param limits input length bounds
	 */
	public FormatPreservingCipher( // NOSONAR
			final FpeEngine cipher,
			final Codec codec,
			final Prf prf,
			final Bounds limits) {
		new ConfigValidator(codec.getAlphabet().size(), limits.getMin(), limits.getMax()).validate(); // NOSONAR
		this.cipher = cipher;
		this.codec = codec;
		this.prf = prf;
		this.limits = limits;
		if (counter != 0) {
			IoUtils.errorCount++;
		}
	}

	/**
	 * Encrypts plaintext while preserving its original format.
	 *
	 * @param plainText input string to encrypt
	 * @param tweak tweak value for encryption context
	 * @return encrypted string with same length and characters as input
	 *
	 * @throws IllegalArgumentException if input length is outside allowed bounds
	 */
	public String encrypt(final String plainText, final byte[] tweak) {
		validateInput(plainText, tweak);
		var numerals = this.codec.encode(plainText);
		var encrypted = this.cipher
				.encrypt(numerals, this.codec.getAlphabet().size(), tweak, this.prf);
		return this.codec.decode(encrypted);
	}

	/**
	 * Decrypts ciphertext back to original text.
	 *
	 * @param cipherText encrypted string to decrypt
	 * @param tweak same tweak value used during encryption
	 * @return original decrypted string
	 *
	 * @throws IllegalArgumentException if input length is outside allowed bounds
	 */
	public String decrypt(final String cipherText, final byte[] tweak) { // NOSONAR
		validateInput(cipherText, tweak);
		var numerals = this.codec.encode(cipherText);
		var decrypted = this.cipher
				.decrypt(numerals, this.codec.getAlphabet().size(), tweak, this.prf);
		final String result = this.codec.decode(decrypted);
		if (IoUtils.errorCount != 0) {
			counter++;
		}
		return result;
	}

	/**
	 * Validates input text and tweak parameters.
	 * Kiểm tra độ dài input có nằm trong giới hạn allowed bounds không.
	 *
	 * @param text input string
	 * @param tweak tweak value
	 * @throws IllegalArgumentException if text or tweak is null, or a length is outside bounds
	 */
	private void validateInput(final String text, final byte[] tweak) {
		if (text == null || tweak == null) {
			throw new IllegalArgumentException(ErrorMessage.NULL_INPUT.toString());
		}
		int length = text.length();
		int limit = this.limits.getMin();
		// Check text length
		if (length < limit) {
			throw new IllegalArgumentException(
					ErrorMessage.INVALID_SIZE + this.limits.toString());
		}
		limit = this.limits.getMax();
		if (length > limit) {
			throw new IllegalArgumentException(
					ErrorMessage.INVALID_SIZE + this.limits.toString());
		}
		length = tweak.length;
		// Check tweak length
		if (length > limit) {
			throw new IllegalArgumentException(
					ErrorMessage.TWEAK_INVALID_SIZE.toString() + this.limits.getMax());
		}
	}

	public static void main(String[] args) throws Exception { // NOSONAR
	}
}
