package co.ralravik.fpe.engine.impl;

import co.ralravik.fpe.buffer.ByteSequence;
import co.ralravik.fpe.buffer.IntSequence;
import co.ralravik.fpe.crypto.util.Numerals;
import co.ralravik.fpe.crypto.util.Util;
import co.ralravik.fpe.crypto.util.prf.Prf;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Feistel network based algorithm for encrypting a list of integer numerals in an arbitrary radix.
 */
class FeistelNetwork {

	private FeistelNetwork() {
	}

	/**
	 * Feistel network-based encryption algorithm.
	 *
	 * @param X     list of numerals to encrypt
	 * @param radix radix of the numeral system
	 * @param tweak tweak value for context tweaking
	 * @param prf   pseudo random function
	 * @return encrypted list of numerals
	 */
	static int[] encryptNumerals(final int[] X, final Integer radix, final byte[] tweak, final Prf prf) {
		// 4. Let u = floor(n / 2), v = n - u.
		// u involves in the first "left" round of Feistel scheme
		// v involves in the second "right" round of Feistel scheme
		var seq = new IntSequence(X);
		// 5. Let A = first u characters of X.
		// 6. Let B = last v characters of X.
		final int u = seq.splitIndex();
		final int v = seq.tailLength();
		// 7. set b = ceil[ceil(v * log(radix)) / 8].
		final int b = (int) Math.ceil(Math.ceil(v * Util.bitsPerDigit(radix)) / 8D);
		// 8. Let d = 4ceiling(b/4)+4.
		final int d = (int) (4D * Math.ceil(b / 4D) + 4D);
		// 9. Let P = [radix]_24 || [10]_8 || [u mod 256]_8 || [n]_32 ||
		// [t]_32.
		final ByteSequence P = buildHeader(radix, seq.length(), tweak.length, u);
		// 10. Let A = first u characters of X.
		var A = seq.head();
		// 11. Let B = last v characters of X.
		var B = seq.tail();
		// 12. For i = 0 to 9:
		for (int i = 0; i < ROUNDS; i++) {
			// 13. Let y = [B]**radix
			var y = Numerals.toBigInteger(B, radix);
			// 14. Let R = round function output for y.
			var R = roundFunction(y, tweak, P, prf, b, d, i);
			// 15. If i is even, let m = u; else, let m = v.
			final int m = i % 2 == 0 ? u : v;
			// 16. Let c = ([A]**radix + R) mod radix^m
			var c = Numerals.toBigInteger(A, radix).add(R)
					.mod(BigInteger.valueOf(radix).pow(m));
			// 17. Let C = STR[m, c]**radix
			var C = Numerals.toNumerals(m, radix, c);
			// 18. Let A = B.
			A = B;
			// 19. Let B = C.
			B = C;
		}
		// 20. Return A || B.
		return Util.concat(A, B);
	}

	/**
	 * Feistel network-based decryption algorithm.
	 *
	 * @param X     list of numerals to decrypt
	 * @param radix radix of the numeral system
	 * @param tweak tweak value for context tweaking
	 * @param prf   pseudo random function
	 * @return decrypted list of numerals
	 */
	static int[] decryptNumerals(final int[] X, final Integer radix, final byte[] tweak, final Prf prf) { // NOSONAR
		var seq = new IntSequence(X);
		// 4. Let u = floor(n / 2), v = n - u.
		int u = seq.splitIndex();
		int v = seq.tailLength();
		// 7. set b = ceil[ceil(v * log(radix)) / 8].
		int b = (int) Math.ceil(Math.ceil(v * Util.bitsPerDigit(radix)) / 8D);
		// 8. Let d = 4ceiling(b/4)+4.
		int d = (int) (4D * Math.ceil(b / 4D) + 4D);
		// 9. Let P = [radix]_24 || [10]_8 || [u mod 256]_8 || [n]_32 ||
		// [t]_32.
		ByteSequence P = buildHeader(radix, seq.length(), tweak.length, u);
		// 10. Let A = first u characters of X.
		var A = seq.head();
		// 11. Let B = last v characters of X.
		var B = seq.tail();
		// 12. For i = 9 to 0:
		for (int i = ROUNDS - 1; i >= 0; i--) {
			// 13. Let x = [A]**radix.
			var x = Numerals.toBigInteger(A, radix);
			// 14. Let R = round function output for x.
			var R = roundFunction(x, tweak, P, prf, b, d, i);
			// 15. If i is even, let m = u, else let m = v.
			final int m = i % 2 == 0 ? u : v;
			// 16. Let c = ([B]**radix - R) mod radix^m.
			var c = Numerals.toBigInteger(B, radix).subtract(R)
					.mod(BigInteger.valueOf(radix)
							.pow(m));
			// 17. Let C = STR[m, c]**radix.
			var C = Numerals.toNumerals(m, radix, c);
			// 18. Let B = A.
			B = A;
			// 19. Let A = C.
			A = C;
		}
		// 20. Return A||B.
		return Util.concat(A, B);
	}

	private static final int ROUNDS = 10;

	private static BigInteger roundFunction(BigInteger numVal, byte[] tweak,
			ByteSequence header, Prf prf, int b, int d, int roundIdx) {
		var Q = padBlock(new ByteSequence(tweak), numVal, b, roundIdx);
		var R = generateBlock(prf, d, header, Q);
		return Numerals.toBigInteger(Arrays.copyOf(R.getBytes(), d));
	}

	private static ByteSequence generateBlock(Prf prf, int d, ByteSequence header, ByteSequence Q) { // NOSONAR
		final byte[] R1 = prf.apply(header.concat(Q).getBytes());
		var R = new ByteSequence(R1);
		for (int j = 1; j <= Math.ceil(d / 16D) - 1D; j++) {
			final ByteSequence Rj = new ByteSequence(
					prf.apply(Util.concat(R1, Util.toBytes(j, 16).toByteArray())));
			R = R.concat(Rj);
		}
		return R;
	}

	private static ByteSequence padBlock(ByteSequence tweakBytes, BigInteger numVal, int b, int i) {
		return tweakBytes
				.concat(Util.toBytes(0, Util.floorMod(-tweakBytes.length() - b - 1, 16)))
				.concat(Util.toBytes(i, 1))
				.concat(Util.toBytes(numVal, b));
	}

	private static ByteSequence buildHeader(Integer radix, int length, int tweakLen, int u) {
		return new ByteSequence(new byte[] {})
				.concat(Util.toBytes(radix, 3))
				.concat(new ByteSequence(new byte[] {10}))
				.concat(new ByteSequence(new byte[] {(byte) (Util.floorMod(u, 256) & 0xFF)}))
				.concat(Util.toBytes(length, 4))
				.concat(Util.toBytes(tweakLen, 4));
	}
}
