package co.ralravik.fpe.util;

import com.beust.jcommander.ParameterException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date handling.
 */
public final class DateUtil {
    private static final String datePattern;

    private static final String[] array;

    // Decodes the packed, length-prefixed string table.
    static {
        final String[] decoded = new String[4];
        int count = 0;
        String packed = "\u0017N\u000bv\"\u0005mCS\u0016\n\u0017N\u000bv\"\u0005mCS\u0016";
        int packedLength = "\u0017N\u000bv\"\u0005mCS\u0016\n\u0017N\u000bv\"\u0005mCS\u0016".length();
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
                        key = 110;
                        break;
                    }
                    case 1: {
                        key = 55;
                        break;
                    }
                    case 2: {
                        key = 114;
                        break;
                    }
                    case 3: {
                        key = 15;
                        break;
                    }
                    case 4: {
                        key = 15;
                        break;
                    }
                    case 5: {
                        key = 72;
                        break;
                    }
                    default: {
                        key = 32;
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
            packed = "\u0017N\u000bv\"\u0005mCS\u0016PG\u0000\r\u0003Z_||\u0013\u0017N\u000bv\"\u0005mCS\u0016PG\u0000\r\u0003Z_||";
            packedLength = "\u0017N\u000bv\"\u0005mCS\u0016PG\u0000\r\u0003Z_||\u0013\u0017N\u000bv\"\u0005mCS\u0016PG\u0000\r\u0003Z_||".length();
            segmentLength = '\u0013';
            pos = -1;
            lastPart = true;
        }
        array = decoded;
        datePattern = DateUtil.array[0];
    }

    private DateUtil() {
    }

    public static String truncate(final String s) {
        String truncate;
        try {
            truncate = s;
            if (IoUtils.flag != 0) {
                return truncate;
            }
            if (s.length() > 200) {
                truncate = s.substring(0, 190);
            }
        } catch (ParameterException ex) {
            throw ex;
        }
        return truncate;
    }
    
    public static final String formatDate(final Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(DateUtil.array[0]).format(date);
    }

    public static final String formatTimestamp(final Date date) {
        String format = null;
        try {
            if (date != null) {
                format = new SimpleDateFormat(DateUtil.array[2]).format(date);
            }
        } catch (ParameterException ex) {
            throw ex;
        }
        return format;
    }
    
    public static final Date parseDate(final String s) throws ParseException {
        return new SimpleDateFormat(DateUtil.array[1]).parse(s);
    }
    
    public static final Date parseTimestamp(final String s) throws ParseException {
        return new SimpleDateFormat(DateUtil.array[3]).parse(s);
    }
}
