/*
 * Derives a DES key from a seed when the class loads, decrypts a date pattern with it and keeps
 * the pattern in a final field. parseDate formats a date with that pattern and returns the text as
 * an int. A static token array is read and replaced through getTokens and setTokens, and parseDate
 * may swap it for an empty four-slot array.
 */
package com.intellij.stringcrypt;

import app.reflect.ReflectException;

import com.intellij.ide.security.keys.KeySeed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateParser {
    private static String[] tokens;
    private static final long seed = KeySeed.create(-2795234316536118674L, 6063985958961669400L, null).derive(44554803299052L);
    private static final String datePattern;

    public static int parseDate(long n, Date date) {
        n = (DateParser.seed ^ n);
        getTokens();
        try {
            // Locale.US fixes the digits and names whatever the default locale is. The formatted
            // text must be a whole number within int range, or Integer.valueOf throws
            // NumberFormatException.
            final int input = Integer.valueOf(new SimpleDateFormat(DateParser.datePattern, Locale.US).format(date));
            // When a current runtime state exists, the tokens are replaced by four null slots; the
            // returned number does not change.
            if (com.jetbrains.common.core.internal.util.state.RuntimeState.current() != null) {
                setTokens(new String[4]);
            }
            return input;
        }
        catch (ReflectException ex) {
            throw passThrough(ex);
        }
    }

    public static void setTokens(final String[] tokens) {
        DateParser.tokens = tokens;
    }

    public static String[] getTokens() {
        return DateParser.tokens;
    }

    private static ReflectException passThrough(final ReflectException t) {
        return t;
    }

    /**
     * Decodes one-, two- and three-byte UTF-8 sequences into chars. For example, 0xC3 0xA9 gives
     * (3 << 6) | 0x29 = 0xE9.
     */
    private static String decodeUtf8(final byte[] array) {
        int n = 0;
        int i = 0;
        final int length = array.length;
        final char[] array2 = new char[length];
        while (i < length) {
            final int n2 = 255 & array[i];
            if (n2 < 192) {
                array2[n++] = (char)n2;
            }
            else if (n2 < 224) {
                array2[n++] = (char)((char)((char)(n2 & 0x1F) << 6) | (char)(array[++i] & 0x3F));
            }
            else if (i < length - 2) {
                array2[n++] = (char)((char)((char)((char)(n2 & 0xF) << 12) | (char)((char)(array[++i] & 0x3F) << 6)) | (char)(array[++i] & 0x3F));
            }
            ++i;
        }
        return new String(array2, 0, n);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked, so checked throwables leave without a throws clause, and the
        // RuntimeException return type lets callers write throw rethrow(ex).
        throw (T) thrown;
    }

    static {
        try {
            final long n2 = DateParser.seed ^ 0x1c85436ddaf5L;
            setTokens(null);
            final Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory instance2 = SecretKeyFactory.getInstance("DES");
            // DES key bytes are the big-endian bytes of the derived long
            final byte[] array = new byte[8];
            final byte[] array2 = array;
            final int n = 0;
            array2[n] = (byte)(n2 >>> 56);
            int i = 1;
            while (i < 8) {
                // Shifting left by i bytes and then unsigned right by 56 isolates byte i, so
                // 0x0102030405060708 yields 01 through 08.
                array[i] = (byte)(n2 << i * 8 >>> 56);
                ++i;
            }
            // Mode 2 is Cipher.DECRYPT_MODE, used with an eight-byte zero IV.
            instance.init(2, instance2.generateSecret(new DESKeySpec(array)), new IvParameterSpec(new byte[8]));
            // ISO-8859-1 maps each char to exactly one byte, which recovers the raw ciphertext.
            datePattern = decodeUtf8(instance.doFinal("".getBytes("ISO-8859-1"))).intern();
        }
        catch (Throwable ex) {
            throw rethrow(ex);
        }
    }
}
