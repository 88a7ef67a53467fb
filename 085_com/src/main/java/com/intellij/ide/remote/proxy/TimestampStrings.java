/*
 * Reads fixed-position fields from strings of at least 20 characters: a two-digit number at the
 * start, a date at indices 2 to 9, and single characters at indices 10 and 12. A null
 * BreakpointTypeError.breakpointTypes() result selects parsing, while a non-null one makes most
 * readers return the input's length or the input itself. Reader failures become sentinel values,
 * while resolveStringValue rethrows them unchecked.
 */
package com.intellij.ide.remote.proxy;

import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimestampStrings {
    /**
     * Decoded once at class load and used only by parseDate.
     */
    private static final String datePattern;

    static {
        // Decodes the pattern in place; the first character is decoded before the length is checked
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            // The mask cycles with the index modulo 7 and is XORed with 71 before being applied,
            // so the key repeats every seven characters.
            switch (index % 7) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 115;
                    break;
                case 4:
                    mask = 1;
                    break;
                case 5:
                    mask = 12;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (71 ^ mask));
            index++;
        } while (index < chars.length);
        datePattern = new String(chars).intern();
    }

    /**
     * For example, a 20-character label starting with "07" gives 7; shorter labels or non-digit
     * prefixes give -1.
     */
    public static int parseMajorVersion(long debugState, String entryLabel) {
        ThinClientLineBreakpointType[] types = BreakpointTypeError.breakpointTypes();
        try {
            try {
                // The early -1 also needs a non-negative debugState; otherwise a null label
                // reaches length() and the caught NullPointerException also yields -1.
                if (debugState >= 0 && types == null && entryLabel == null) return -1;
            } catch (Throwable error) {
                // passThrough returns the same throwable, so the outer catch maps it to -1.
                throw passThrough(error);
            }
            int length = entryLabel.length();
            if (types != null) return length;
            return length < 20 ? -1 : Integer.parseInt(entryLabel, 0, 2, 10);
        } catch (Throwable error) {
            return -1;
        }
    }

    /**
     * Parses substring(2, 10), eight characters, with the shared pattern in English; labels under
     * 20 characters, null labels or unparsable text yield null.
     */
    public static Date parseDate(String rowLabel, byte ambientLocale, long versionId) {
        long packedLocale = (long) ambientLocale << 56 | versionId << 8 >>> 8;
        ThinClientLineBreakpointType[] types = BreakpointTypeError.breakpointTypes();
        try {
            try {
                if (types == null && rowLabel == null) return null;
            } catch (Throwable error) {
                throw passThrough(error);
            }
            return rowLabel.length() < 20 ? null : new SimpleDateFormat(datePattern, Locale.ENGLISH).parse(rowLabel.substring(7 - 5, 15 - 5));
        } catch (Throwable error) {
            return null;
        }
    }

    /**
     * Returns the character at index 10 of an input of 20 or more characters, '-' for shorter,
     * null or failing input, and the length as a char when breakpoint types exist, e.g. (char) 25
     * for 25 characters.
     */
    public static char separatorAt10(byte ambientLocale, long versionId, String inputText) {
        long packedLocale = (long) ambientLocale << 56 | versionId << 8 >>> 8;
        ThinClientLineBreakpointType[] types = BreakpointTypeError.breakpointTypes();
        try {
            try {
                if (types == null && inputText == null) return '-';
            } catch (Throwable error) {
                throw passThrough(error);
            }
            int length = inputText.length();
            if (types != null) return (char) length;
            return length < 20 ? '-' : inputText.charAt(10);
        } catch (Throwable error) {
            return '-';
        }
    }

    /**
     * Same rule at index 12; a negative pathHash skips the early return, but a null label still
     * ends as '-' via the caught exception.
     */
    public static char separatorAt12(String editorLabel, long pathHash) {
        ThinClientLineBreakpointType[] types = BreakpointTypeError.breakpointTypes();
        try {
            try {
                if (pathHash >= 0 && types == null && editorLabel == null) return '-';
            } catch (Throwable error) {
                throw passThrough(error);
            }
            int length = editorLabel.length();
            if (types != null) return (char) length;
            return length < 20 ? '-' : editorLabel.charAt(12);
        } catch (Throwable error) {
            return '-';
        }
    }

    /**
     * Returns fileLabel when the reflective check yields at least 1 and the reflective parse
     * yields a non-null Date, otherwise null; with breakpoint types present and a non-negative
     * userId it returns fileLabel without calling either.
     */
    public static String resolveStringValue(String fileLabel, byte ambientLocale, long userId) {
        try {
            long packedLocale = (long) ambientLocale << 56 | userId << 8 >>> 8;
            long checkKey = packedLocale ^ 0x19eddec716ddL;
            long parseKey = packedLocale ^ 0xeea07f4e9c7L;
            // parseKey is split as it was packed, top 8 bits as a byte and low 56 bits, so
            // 0x0100000000000005 becomes 1 and 5.
            int parseKeyHigh = (int) (parseKey >>> 56);
            long parseKeyLow = parseKey << 8 >>> 8;
            ThinClientLineBreakpointType[] types = BreakpointTypeError.breakpointTypes();
            Object payload = fileLabel;
            if (types == null) {
                // Both checks are resolved and invoked reflectively by key
                Object[] checkArgs = MemberLookup.packArgs(checkKey, payload);
                Method checkMethod = MemberLookup.findMethod(-2817633287064906774L, packedLocale);
                int checkResult;
                try {
                    checkResult = (Integer) checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException error) {
                    // Unwrapping lets the callee's own exception reach the outer catch and be
                    // rethrown unchanged.
                    throw error.getTargetException();
                }
                if (checkResult < 1) {
                    return null;
                }
                payload = fileLabel;
            }
            if (userId >= 0L) {
                if (types != null) {
                    return (String) payload;
                }
                Object[] parseArgs = MemberLookup.packArgs(payload, (byte) parseKeyHigh, parseKeyLow);
                Method parseMethod = MemberLookup.findMethod(-2756972659556189138L, packedLocale);
                try {
                    payload = parseMethod.invoke(null, parseArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            Date dateStamp = (Date) payload;
            return dateStamp == null ? null : fileLabel;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    private static Throwable passThrough(Throwable error) {
        return error;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
