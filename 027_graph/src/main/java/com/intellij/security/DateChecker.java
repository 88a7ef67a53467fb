/*
 * Formats a date with a pattern that the static block decrypts once with DES, and returns the
 * formatted text read as an integer. A static int counter is shared by setState, getState,
 * getStatus and parseDate: the static block resets it to 0, parseDate raises it by one when an
 * outside flag is set, and getStatus turns it into a status code. SEED must be ready before the
 * static block runs, and parseDate needs the pattern that block sets.
 */
package com.intellij.security;

import app.reflect.ReflectException;

import com.intellij.ide.crypto.keys.Decoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateChecker {
    private static int state;
    /**
     * Static fields and blocks run in the order written, so SEED is already set when the static
     * block below derives the DES key from it.
     */
    private static final long SEED = Decoder.create(7257340643545916821L, -6211609493172762194L, null).derive(143796142233154L);
    private static final String pattern;

    public DateChecker() {
    }

    public static void setState(int value) {
        state = value;
    }

    public static int getState() {
        return state;
    }

    public static int getStatus() {
        // Gives 19 only while the counter is still 0, and 0 after any increment or any nonzero
        // setState.
        return getState() == 0?19:0;
    }

    public static int parseDate(long key, Date date) {
        long mixedKey = SEED ^ key;
        int current = getState();

        try {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state,
            // and Locale.US keeps its output the same whatever the default locale is.
            String formatted = (new SimpleDateFormat(pattern, Locale.US)).format(date);
            // Throws NumberFormatException unless the formatted text is a plain integer. Leading
            // zeros drop out, so "07" gives 7.
            int value = Integer.valueOf(formatted);
            if(com.jetbrains.core.query.state.time.runtime.Flags.isSet()) {
                // Adds one to the value read at entry, so a setState made by another caller
                // between the read and this write is lost.
                current++;
                setState(current);
            }

            return value;
        } catch (ReflectException e) {
            throw toRuntime(e);
        }
    }

    private static ReflectException toRuntime(ReflectException e) {
        return e;
    }

    // Decrypts the date pattern with a DES key derived from the seed.
    static {
        try {
            long key = SEED ^ 0x2f72b51e1e19L;
            // The counter starts at 0, so getStatus returns 19 until something changes it.
            setState(0);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            // Splits the key big-endian into eight bytes. Byte i is moved to the top by shifting
            // left 8*i bits, then >>> 56 keeps it; 0x0102030405060708 gives 01 02 03 04 05 06 07
            // 08.
            keyBytes[0] = (byte)((int)(key >>> 56));

            for(int i = 1; i < 8; ++i) {
                keyBytes[i] = (byte)((int)(key << i * 8 >>> 56));
            }

            DESKeySpec spec = new DESKeySpec(keyBytes);
            SecretKey secretKey = factory.generateSecret(spec);
            // Mode 2 is Cipher.DECRYPT_MODE, and the IV is eight zero bytes.
            cipher.init(2, secretKey, new IvParameterSpec(new byte[8]));
            // ISO-8859-1 maps each char 0–255 to exactly one byte, so the string gives back its
            // ciphertext bytes unchanged.
            pattern = decodeChars(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes one-, two- and three-byte UTF-8 style sequences into characters.
    private static String decodeChars(byte[] bytes) {
        int count = 0;
        int length = bytes.length;
        char[] chars = new char[length];

        for(int pos = 0; pos < length; ++pos) {
            char ch = (char)255;
            int value;
            // The byte is masked to 0–255. Any value below 0xC0 becomes one char.
            if((value = ch & bytes[pos]) < 192) {
                chars[count++] = (char)value;
            } else if(value < 224) {
                // A two-byte pair keeps 5 bits of the lead byte and 6 of the next: 0xC3 0xA9 gives
                // (3 << 6) | 0x29 = 0xE9.
                ch = (char)((char)(value & 31) << 6);
                ++pos;
                ch = (char)(ch | (char)(bytes[pos] & 63));
                chars[count++] = ch;
            } else if(pos < length - 2) {
                ch = (char)((char)(value & 15) << 12);
                ++pos;
                ch = (char)(ch | (char)(bytes[pos] & 63) << 6);
                ++pos;
                ch = (char)(ch | (char)(bytes[pos] & 63));
                chars[count++] = ch;
            }
        }

        // The result can be shorter than the input, since each multi-byte sequence gives one char.
        return new String(chars, 0, count);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked ones included, leave without a throws
        // clause. Callers write "throw rethrow(t)" so that the path counts as ended.
        throw (T) thrown;
    }
}
