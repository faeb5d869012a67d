package co.ralravik.fpe.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;

public class Utils {
    private static final Logger logger;
    private static final char[] hexDigits;
    private static final String[] array;

    // Decodes the packed, length-prefixed string table.
    static {
        final String[] decoded = new String[16];
        int count = 0;
        String packed = "a^68Y}*yA=\u0004a^6\u007f\u000ey^:!_ c9[c\"K\"h";
        int packedLength = "a^68Y}*yA=\u0004a^6\u007f\u000ey^:!_ c9[c\"K\"h".length();
        int segmentLength = '\n';
        int pos = -1;
        boolean lastPart = false;
        while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            final int length = chars.length;
            int k = 0;
            do {
                final int key;
                switch (k % 7) {
                    case 0: {
                        key = 13;
                        break;
                    }
                    case 1: {
                        key = 49;
                        break;
                    }
                    case 2: {
                        key = 81;
                        break;
                    }
                    case 3: {
                        key = 12;
                        break;
                    }
                    case 4: {
                        key = 51;
                        break;
                    }
                    case 5: {
                        key = 79;
                        break;
                    }
                    default: {
                        key = 4;
                        break;
                    }
                }
                chars[k] = (char) (chars[k] ^ key);
                k++;
            } while (k < length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "A^6,P jkX6yA.pd^?,P=alE4h\"NP?b\\;$nC4mG*$yY4,R=geX'i\u0013)kaU4~\to\u0004#I<`\u0007lC2dZ9a\u0016NP?b\\;$`^'i\u0013;lh\u00117e_*>-\u0008kX=i}.ih\u000ey^:!_ c9[c\"K\"h&LC2dZ9mcVqx[*$a^6,P jkX6yA.pd^?,U.maT5\u000by^:!_ c9[c!\u0010=\u0000c?\u0007z2:\thmQ,`hW\tM}\u001eKl\u000bM_q$N^!uZ!c-E9i\u0013#kj\u00112c])mjD#mG&kc\u00117mZ#ai\u0005XE8`@";
            packedLength = "A^6,P jkX6yA.pd^?,P=alE4h\"NP?b\\;$nC4mG*$yY4,R=geX'i\u0013)kaU4~\to\u0004#I<`\u0007lC2dZ9a\u0016NP?b\\;$`^'i\u0013;lh\u00117e_*>-\u0008kX=i}.ih\u000ey^:!_ c9[c\"K\"h&LC2dZ9mcVqx[*$a^6,P jkX6yA.pd^?,U.maT5\u000by^:!_ c9[c!\u0010=\u0000c?\u0007z2:\thmQ,`hW\tM}\u001eKl\u000bM_q$N^!uZ!c-E9i\u0013#kj\u00112c])mjD#mG&kc\u00117mZ#ai\u0005XE8`@".length();
            segmentLength = '\u0019';
            pos = -1;
            lastPart = true;
        }
        array = decoded;
        logger = LogManager.getLogger(array[15]);
        hexDigits = array[12].toCharArray();
    }

    public static final void configureLog(final String logDir) throws IOException {
        final File config = new File(logDir, array[9]);
        final int flag = IoUtils.flag;
        boolean created = false;
        boolean b = config.exists();
        if (flag == 0) {
            if (!b) {
                final InputStream is = Utils.class.getClassLoader().getResourceAsStream(array[0]);
                created = true;
                FileOutputStream os = null;
                try {
                    os = new FileOutputStream(config);
                    IoUtils.copyNoFlush(is, os);
                } catch (IOException e) {
                    Utils.logger.atError().log(array[14], e);
                } finally {
                    IoUtils.closeQuietly(is);
                    IoUtils.closeQuietly(os);
                }

                final String now = DateUtil.formatTimestamp(new Date());
                Utils.archiveLog(logDir, now);
            }
            if (created) {
                Utils.logger.atWarn().log(array[3]);
            }
            b = false;
        }
        ((LoggerContext) LogManager.getContext(b)).setConfigLocation(config.toURI());
        if (flag != 0) {
            IoUtils.counter++;
        }
    }

    private static void archiveLog(final String logDir, final String timestamp) throws IOException {
        final int flag = IoUtils.flag;
        final File logDirFile = new File(logDir, array[6]);
        File logFile;
        if (flag != 0) {
            logFile = logDirFile;
        } else {
            if (!logDirFile.exists() && !logDirFile.mkdirs()) {
                final IOException ex = new IOException(array[4] + logDirFile.getAbsolutePath());
                Utils.logger.error(array[10], ex);
                throw ex;
            }
            logFile = new File(logDir, array[2]);
        }
        final File archivedLogFile = new File(logDirFile, array[11] + timestamp + array[5]);
        if (!logFile.renameTo(archivedLogFile)) {
            final IOException ex = new IOException(array[7] + logFile.getAbsolutePath());
            Utils.logger.error(ex);
            throw ex;
        }
        BufferedReader br = null;
        PrintWriter pw = null;
        try {
            final String outPrefix = "" + new File(logDir, array[1]).getCanonicalPath().replace("", "") + "";
            br = new BufferedReader(new FileReader(archivedLogFile));
            pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile)));
            String line = br.readLine();
            while (line != null) {
                if (flag != 0) {
                    return;
                }
                if (line.contains(array[8])) {
                    line = line.replace(array[13], outPrefix);
                }
                pw.println(line);
                line = br.readLine();
            }
        } catch (Throwable e) {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(pw);
            throw e;
        }
        IoUtils.closeQuietly(br);
        IoUtils.closeQuietly(pw);
    }

    public static String toHex(final byte[] bytes) {
        final char[] chars = new char[bytes.length * 2];
        final int flag = IoUtils.flag;
        int i = 0;
        while (i < bytes.length) {
            final int b = bytes[i] & 0xFF;
            chars[i * 2] = Utils.hexDigits[b >>> 4];
            chars[i * 2 + 1] = Utils.hexDigits[b & 0xF];
            i++;
            if (flag != 0) {
                break;
            }
        }
        return new String(chars);
    }
}
