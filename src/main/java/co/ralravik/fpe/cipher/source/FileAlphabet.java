package co.ralravik.fpe.cipher.source;

import co.ralravik.fpe.cipher.Alphabet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileAlphabet implements Alphabet {
    private static char[] chars;
    private static final String[] strings;

    // Decodes the packed string table: chunks prefixed by their length, XORed with a 7-value key
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "\u0014nH$By\u0004\u0001,L4W\u0005 V~a\u001b";
        int packedLength = packed.length();
        int chunkLength = 12;
        int offset = -1;
        while (true) {
            offset++;
            char[] buffer = packed.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 76;
                        break;
                    case 4:
                        key = 35;
                        break;
                    case 5:
                        key = 27;
                        break;
                    default:
                        key = 97;
                        break;
                }
                buffer[i] = (char) (buffer[i] ^ key);
                i++;
            } while (i < buffer.length);
            decoded[count++] = new String(buffer).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    public FileAlphabet() throws IOException {
        File f = new File(strings[0]);
        FileInputStream stream = new FileInputStream(f);
        byte[] bytes = new byte[(int) f.length()];
        stream.read(bytes);
        stream.close();

        chars = new String(bytes, strings[1]).toCharArray();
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
