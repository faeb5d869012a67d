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

    public static int flag;

    public static int errorCount;

    public static int counter;
    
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
        String packed = ")\u001fc)HK)\u0007\u0017azAZg\u0001\rmz@Jz\u0012Yk5Y\u001fk\u0003Yk?J^}\u000f\u000f`v\r]|\u0012Yj4H\u001ff\u0000Yq2HR)\u0011\u0018vz\u0011\u001f9/)\u001fc)HK)\u0016\u0015p)\rSl\u0008\u001eq2\rVzF\td)Y\u001f}\u000e\u001c%?C[)\t\u001f%.EZ)\u0007\u000bw;T\u001d/\u0017u/Y\u001fz\u0012\u000b`;@\u001fd\u0013\nqzCP}F\u001b`zCJe\n";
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
            packed = "%\u0015j)H\u001fl\u0014\u000bj(\u00175\rw?LR)\u000b\u000cv.\rQf\u0012Yg?\rQ|\n\u0015\u0007/\u0016P.DSz\u0016'\u000bw;T\u001fd\u0013\nqzCP}F\u001b`zCJe\n\u001b$\u0015j9F\u001fz\u000f\u0003`z@Jz\u0012Yg?\rOf\u0015\u0010q3[Z";
            packedLen = packed.length();
            chunkLen = '\u000b';
            pos = -1;
            secondPart = true;
        }
        messages = table;
        logger = LogManager.getLogger(messages[5]);
    }

}
