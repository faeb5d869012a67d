package co.ralravik.fpe.cipher.source;

import co.ralravik.fpe.cipher.Alphabet;

public class EmbeddedAlphabet implements Alphabet {

    private static final char[] chars;

    // Decodes the embedded alphabet, XORed with a 7-value key
    static {
        char[] encoded = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 80;
                    break;
                case 4:
                    key = 98;
                    break;
                case 5:
                    key = 44;
                    break;
                default:
                    key = 88;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ key);
            i++;
        } while (i < encoded.length);
        chars = new String(encoded).intern().toCharArray();
    }

    @Override
    public char[] getChars() {
        return chars;
    }

    @Override
    public Integer size() {
        return chars.length;
    }

}
