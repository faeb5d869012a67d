package co.ralravik.tok.encryptor;

import co.ralravik.fpe.builder.FpeBuilder;
import co.ralravik.fpe.core.cca.config.CcaConfig;
import co.ralravik.fpe.cipher.Alphabet;
import co.ralravik.fpe.cipher.Bounds;
import co.ralravik.fpe.cipher.CharIndexMap;
import co.ralravik.fpe.cipher.DefaultCodec;
import co.ralravik.fpe.FormatPreservingCipher;
import co.ralravik.tok.config.ConfigLoader;
import co.ralravik.tok.hostname.LicenseManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Encryptor implements IEncryptCCA {

    static byte[] tweak = {};

    static byte[] encryptedKey;

    static FormatPreservingCipher fpe;

    static String configPath;

    private static final InheritableThreadLocal<FormatPreservingCipher> threadFpe = new InheritableThreadLocal<>();
    public static void setThreadFpe(FormatPreservingCipher fpe) {
        threadFpe.set(fpe);
    }

    public static boolean enabled = false;

    private static final String errorPrefix = unmask("g!X>\u0015jpP/]5\u0014w*A`B8\u001f>&E,C5Z{>@)X7Zw>\u0004");

    private static final String encryptMode = unmask("A");

    public native byte[] encrypt(byte[] plainText, String key);

    public static void setFPE(FormatPreservingCipher fpe) {
        Encryptor.fpe = fpe;
    }

    /** Re-creates the FPE using the given alphabet. */
    public static void setFPE(Alphabet alphabet) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
        fpe = createFpe(alphabet);
    }

    public static void setConfigPath(String configPath) throws IOException {
        Encryptor.configPath = configPath;
        ConfigLoader.load();
    }

    public static void setEncryptor(IEncryptCCA encryptor, String ccaKey) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, Exception {
        LicenseManager.checkLicense();
        CcaConfig.cca = encryptor;
        CcaConfig.ccaKey = ccaKey;
        byte[] plainText = {};
        try {
            Encryptor.encryptedKey = CcaConfig.cca.encryptCCA(plainText, CcaConfig.ccaKey);
        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }

    @Override
    public byte[] encryptCCA(byte[] plainText, String ccaKey) {
        System.loadLibrary("cca");
        return this.encrypt(plainText, ccaKey);
    }

    static boolean allCharsIn(String str, String alphabet) {
        for (char c : str.toCharArray()) {
            if (alphabet.indexOf(c) == -1) {
                return false;
            }
        }
        return true;
    }

    public static String encryptOrDecrypt(String mode, String value) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, Exception {
        LicenseManager.checkLicense();
        try {
            FormatPreservingCipher fpe = threadFpe.get() != null ? threadFpe.get() : Encryptor.fpe;
            if (configPath != null) {
                return ConfigLoader.transform(value, configPath);
            }

            return mode.equals(encryptMode) ? fpe.encrypt(value, tweak) : fpe.decrypt(value, tweak);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(errorPrefix + value.substring(Math.max(0, value.length() - 4)));
        }
    }

    public static FormatPreservingCipher createFpe(Alphabet alphabet) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
        return CcaConfig.cca == null ?
                FpeBuilder.create()
                        .withCodec(new DefaultCodec(alphabet, new CharIndexMap(alphabet.getChars()), new CharIndexMap(alphabet.getChars())))
                        .withKey(LicenseManager.readKey())
                        .withBounds(new Bounds(2, 99_999_999)).build()
                :
                FpeBuilder.create()
                        .withCodec(new DefaultCodec(alphabet, new CharIndexMap(alphabet.getChars()), new CharIndexMap(alphabet.getChars())))
                        .withKey(encryptedKey)
                        .withBounds(new Bounds(2, 99_999_999)).build();
    }

    /** Removes the XOR mask from a stored string. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 80;
                    break;
                case 4:
                    mask = 122;
                    break;
                case 5:
                    mask = 30;
                    break;
                default:
                    mask = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
