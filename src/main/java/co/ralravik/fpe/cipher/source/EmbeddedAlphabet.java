package co.ralravik.fpe.cipher.source;

import co.ralravik.fpe.cipher.Alphabet;

public class EmbeddedAlphabet implements Alphabet {

    private static final char[] chars;

    // Decodes the embedded alphabet, XORed with a 7-value key
    static {
        char[] encoded = ":QjsF\t~=XazI\u0000u4_xaP\u001fl/F\u007fh[\u0016c&Mvo\"m\u001aY4\r\u0016%d\u0011P;\u0004\u001d,c\u0008K\"\u001b\u00047z\u000fB)\u0012\u000b>q\u0006E\u0010)2\u0001H=|\u0017 9\u0008G4w\u001e' \u0013^+n\u0005>'\u001aU\"a\u000c5.".toCharArray();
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
