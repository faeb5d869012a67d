package co.ralravik.fpe.cipher;

public class Bounds {

    private static final String secondEntry;
    private final Integer min;
    private final Integer max;
    private static final String[] strings;

    // Decodes the packed string table: chunks prefixed by their length, XORed with a 7-value key
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "CFG}cW\\E\u0006z\u000cV?'\u0001";
        int packedLength = packed.length();
        int chunkLength = 8;
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 24;
                        break;
                    case 1:
                        key = 99;
                        break;
                    case 2:
                        key = 35;
                        break;
                    case 3:
                        key = 81;
                        break;
                    case 4:
                        key = 67;
                        break;
                    case 5:
                        key = 114;
                        break;
                    default:
                        key = 56;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
        secondEntry = strings[1];
    }

    public Bounds(Integer min, Integer max) {
        this.min = min;
        this.max = max;
    }

    public Integer getMin() { return this.min; }
    public Integer getMax() { return this.max; }

    @Override
    public String toString() {
        return String.format(strings[0], this.min, this.max);
    }
}
