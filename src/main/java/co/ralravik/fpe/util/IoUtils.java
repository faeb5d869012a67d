package co.ralravik.fpe.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class IoUtils {

    private static final Logger logger;
    
    private static final int BUFFER_SIZE = 512;
    
    private IoUtils() {        
    }

    public static final void closeQuietly(final Closeable theCloseable) {
        try {
            if (theCloseable != null) {
                theCloseable.close();
            }
        } catch (IOException e) {
            logger.debug(messages[3], e);
        }
    }

    public static final void drain(final InputStream theIS) throws IOException {
        assert theIS != null : messages[4];
        final byte[] anArr = new byte[BUFFER_SIZE];
        while (theIS.read(anArr, 0, anArr.length) >= 0) {
        }
    }
    
    public static final byte[] toByteArray(InputStream theIS) throws IOException {
        assert theIS != null : messages[4];
        final ByteArrayOutputStream aBOS = new ByteArrayOutputStream();
        copy(theIS, aBOS);
        return aBOS.toByteArray();
    }

    public static final int readFully(final InputStream theIS, final byte[] theArr) throws IOException {
        assert theIS != null : messages[4];
        assert theArr != null : messages[6];
        return readFully(theIS, theArr, 0, theArr.length);
    }

    public static final int readFully(final InputStream theIS, final byte[] theArr, int theOff, int theLen)
            throws IOException {
        assert theIS != null : messages[4];
        assert theArr != null : messages[6];
        assert theOff + theLen <= theArr.length : messages[1];
        assert theOff >= 0 || theLen >= 0 : messages[0];
        int aTotRead = 0;
        while (aTotRead < theLen) {
            final int aRead = theIS.read(theArr, theOff + aTotRead, theLen - aTotRead);
            if (aRead < 0) {
                break;
            }
            aTotRead += aRead;
        }
        return aTotRead;
    }

    public static final void copy(final InputStream theIS, final OutputStream theOS) throws IOException {
        assert theIS != null : messages[4];
        assert theOS != null : messages[4];

        final byte[] anArr = new byte[BUFFER_SIZE];
        int aReadLen;
        while ((aReadLen = theIS.read(anArr, 0, anArr.length)) >= 0) {
            theOS.write(anArr, 0, aReadLen);
            theOS.flush();
        }
    }

    public static final void copy(final InputStream theIS, final OutputStream theOS, final int theBlockSize)
            throws IOException {
        assert theIS != null : messages[4];
        assert theOS != null : messages[4];
        assert theBlockSize > 0 : messages[6];

        final byte[] anArr = new byte[theBlockSize];
        int aReadLen;
        while ((aReadLen = theIS.read(anArr, 0, anArr.length)) >= 0) {
            theOS.write(anArr, 0, aReadLen);
            theOS.flush();
        }
    }

    public static final void copyNoFlush(final InputStream theIS, final OutputStream theOS) throws IOException {
        assert theIS != null : messages[4];
        assert theOS != null : messages[4];

        final byte[] anArr = new byte[BUFFER_SIZE];
        int aReadLen;
        while ((aReadLen = theIS.read(anArr, 0, anArr.length)) >= 0) {
            theOS.write(anArr, 0, aReadLen);
        }
    }

    public static final void copyNoFlush(final InputStream theIS, final OutputStream theOS, final int theBlockSize)
            throws IOException {
        assert theIS != null : messages[2];
        assert theOS != null : messages[4];
        assert theBlockSize > 0 : messages[7];

        final byte[] anArr = new byte[theBlockSize];
        int aReadLen;
        while ((aReadLen = theIS.read(anArr, 0, anArr.length)) >= 0) {
            theOS.write(anArr, 0, aReadLen);
        }
    }

    private static final String[] messages;

    // Decodes the message table from two packed strings of length-prefixed chunks;
    // the logger name is one of the decoded entries.
    static {
        final String[] table = new String[8];
        int tableIndex = 0;
        String packed = "";
        int packedLen = packed.length();
        char chunkLen = '?';
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLen).toCharArray();
            int j = 0;
            do {
                final char key;
                switch (j % 7) {
                    case 0: key = 0x66; break;
                    case 1: key = 0x79; break;
                    case 2: key = 0x5; break;
                    case 3: key = 0x5a; break;
                    case 4: key = 0x2d; break;
                    case 5: key = 0x3f; break;
                    default: key = 0x9; break;
                }
                chars[j] = (char) (chars[j] ^ key);
                j++;
            } while (j < chars.length);
            table[tableIndex++] = new String(chars).intern();
            if ((pos += chunkLen) < packedLen) {
                chunkLen = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLen = packed.length();
            chunkLen = '\u000b';
            pos = -1;
            secondPart = true;
        }
        messages = table;
        logger = LogManager.getLogger(messages[5]);
    }

}
