/*
 * Reads fixed-position fields from a text of at least 20 characters: two leading digits as an int,
 * the characters at 10 and 12, and an eight-character date at positions 2 to 9. resolveValue
 * instead runs two methods found through ReflectionHelper over the whole text. Each method first
 * gets the bundle array from BundleProvider, and most of them branch on whether it is null. The
 * field readers turn any failure into a sentinel ('-', -1 or null), while resolveValue passes
 * failures on through rethrow.
 */
package com.intellij.ide.guest;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ProtocolFieldReader {
    /**
     * SimpleDateFormat pattern for parseDate, built once by the static block below.
     */
    private static final String DATE_PATTERN;

    // Decodes the string constant
    static {
        // Each character is XORed with 29 combined with one of seven masks picked by index modulo
        // 7, so index 7 reuses the mask of index 0.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 96;
                    break;
                case 5:
                    mask = 101;
                    break;
                default:
                    mask = 96;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (29 ^ mask));
            index++;
        } while (index < chars.length);
        DATE_PATTERN = new String(chars).intern();
    }

    public ProtocolFieldReader() {
        super();
    }

    /**
     * Returns the character at index 12 of a text of 20 or more characters, else '-'. With a
     * non-null bundle array it returns the text length cast to char instead, e.g. (char) 25 for a
     * 25-character text. A null text always ends in '-', either by the first guard or by the
     * exception from length() being caught.
     */
    public static char charAt12(final long key, final String text) {
        CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
        try {
            if (key > 0L && bundles == null && text == null) {
                return '-';
            }
            int length = text.length();
            if (bundles != null) {
                return (char) length;
            }
            if (length >= 20) {
                return text.charAt(12);
            }
            return '-';
        } catch (Throwable e) {
            return '-';
        }
    }

    /**
     * Follows the same rules as charAt12 but reads index 10, the eleventh character.
     */
    public static char charAt10(final long key, final String text) {
        CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
        try {
            if (key > 0L && bundles == null && text == null) {
                return '-';
            }
            int length = text.length();
            if (bundles != null) {
                return (char) length;
            }
            if (length >= 20) {
                return text.charAt(10);
            }
            return '-';
        } catch (Throwable e) {
            return '-';
        }
    }

    /**
     * Parses substring(2, 10), which is eight characters, with DATE_PATTERN under Locale.ENGLISH.
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
     * threads. A null or short text or a ParseException gives null, and key is never read.
     */
    public static Date parseDate(final long key, final String text) {
        CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
        try {
            if (bundles == null && text == null) {
                return null;
            }
            if (text.length() < 20) {
                return null;
            }
            return new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).parse(text.substring(2, 10));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Parses the first two characters as base 10, e.g. "07..." gives 7. A non-digit there throws
     * NumberFormatException, which is caught and returned as -1. With a non-null bundle array it
     * returns the text length instead.
     */
    public static int parseLeadingInt(final long key, final String text) {
        CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
        try {
            if (key >= 0L && bundles == null && text == null) {
                return -1;
            }
            int length = text.length();
            if (bundles != null) {
                return length;
            }
            if (length >= 20) {
                return Integer.parseInt(text, 0, 2, 10);
            }
            return -1;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * With a null bundle array, the first reflected method's int result must be at least 1 or null
     * is returned. For a non-negative key the second method's result is then read as a Date: null
     * gives null, and anything else returns the text. With a non-null array and a non-negative
     * key, the text comes back unchecked.
     */
    public static String resolveValue(final String text, final long key) {
        try {
            long intArgumentsKey = key ^ 0x27486ff30949L;
            long dateArgumentsKey = key ^ 0x559a302eb68cL;
            CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
            Object value = text;
            if (bundles == null) {
                Object[] arguments = ReflectionHelper.arguments(intArgumentsKey, value);
                Method method = ReflectionHelper.method(-5779827088503369741L, key);
                int intValue;
                try {
                    intValue = (Integer) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    // Unwrapping the InvocationTargetException means the caller sees what the
                    // invoked method itself threw.
                    throw e.getTargetException();
                }
                if (intValue < 1) {
                    return null;
                }
                value = text;
            }
            if (key >= 0L) {
                if (bundles != null) {
                    return (String) value;
                }
                Object[] arguments = ReflectionHelper.arguments(dateArgumentsKey, value);
                Method method = ReflectionHelper.method(-5879001396665334254L, key);
                try {
                    value = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Date date = (Date) value;
            if (date == null) {
                return null;
            }
            return text;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked Throwable escapes even
        // though no throws clause declares it.
        throw (T) thrown;
    }
}
