package co.ralravik.tok.encoding;

public class HexEncoder {
    private static final char[] HEX_DIGITS = unmask("\u0001@(\u0006W\ts\u0006I#T\u0001_!T\u0017").toCharArray();

    public static int counter = 0;

    /** Returns the hex form of the bytes, two digits per byte. */
    public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int i = 0;
        while (i < bytes.length) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_DIGITS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
            i++;
        }
        return new String(hexChars);
    }

    /** Removes the XOR mask from a stored string. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 53;
                    break;
                case 4:
                    mask = 99;
                    break;
                case 5:
                    mask = 60;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
