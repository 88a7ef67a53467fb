/*
 * Formats a Date with a pattern that the static initializer decrypts once at class load, and
 * returns the formatted text as an int. The seed from KeyMaterial, XORed with a constant, gives
 * the DES key, and a static FlowToken array is shared through the getter and setter.
 */
package com.intellij.crypto;

import com.intellij.ide.security.keys.KeyMaterial;
import com.jetbrains.shared.core.flow.control.state.FlowException;
import com.jetbrains.shared.core.flow.control.state.FlowToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateFieldParser
{
    private static FlowToken[] cachedItems;
    private static final long seed;
    private static final String datePattern;
    
    public static int parseDateField(final Date date, final int n, final int n2, final int n3) {
        // Packs the arguments into one long: n fills the high 32 bits, the low 16 bits of n2 fill
        // bits 16 to 31 and those of n3 fill bits 0 to 15, then seed is XORed in.
        final long n4 = ((long)n << 32 | (long)n2 << 48 >>> 32 | (long)n3 << 48 >>> 48) ^ DateFieldParser.seed;
        final FlowToken[] cachedItems2 = getCachedItems();
        try {
            // A new SimpleDateFormat per call keeps instances unshared between threads;
            // Integer.valueOf throws NumberFormatException unless the formatted text is a decimal
            // int.
            final int intValue = Integer.valueOf(new SimpleDateFormat(DateFieldParser.datePattern, Locale.US).format(date));
            if (FlowToken.current() != null) {
                // The shared array is replaced, by one with five null slots, only when
                // FlowToken.current() is non-null.
                setCachedItems(new FlowToken[5]);
            }
            return intValue;
        }
        catch (final FlowException t) {
            throw t;
        }
    }
    
    public static void setCachedItems(final FlowToken[] cachedItems) {
        DateFieldParser.cachedItems = cachedItems;
    }
    
    public static FlowToken[] getCachedItems() {
        return DateFieldParser.cachedItems;
    }
    
    // Decodes modified UTF-8 bytes into a string.
    private static String utf8Decode(final byte[] array) {
        int n = 0;
        final int length = array.length;
        final char[] array2 = new char[length];
        for (int i = 0; i < length; ++i) {
            final int value;
            if ((value = (0xFF & array[i])) < 192) {
                array2[n++] = (char)value;
            }
            else if (value < 224) {
                // Two-byte form, for example 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
                final char c = (char)((char)(value & 0x1F) << 6);
                ++i;
                array2[n++] = (char)(c | (char)(array[i] & 0x3F));
            }
            else if (i < length - 2) {
                final char c = (char)((char)(value & 0xF) << 12);
                ++i;
                final char c2 = (char)(c | (char)(array[i] & 0x3F) << 6);
                ++i;
                array2[n++] = (char)(c2 | (char)(array[i] & 0x3F));
            }
        }
        return new String(array2, 0, n);
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
    
    static {
        seed = KeyMaterial.create(-279016481480165968L, 8381215192791775113L, null).derive(30353836366836L);
        try {
            final long seedKey = DateFieldParser.seed ^ 0x4B0395139854L;
            setCachedItems(null);
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // DES key bytes are taken from the 64-bit value, most significant byte first.
            final byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte)(seedKey >>> 56);
            for (int i = 1; i < 8; ++i) {
                // Shifting left by i*8 drops the higher bytes and >>> 56 brings byte i down, so
                // 0x0102030405060708 yields 01 through 08.
                keyBytes[i] = (byte)(seedKey << i * 8 >>> 56);
            }
            // Mode 2 is Cipher.DECRYPT_MODE; the eight-byte IV matches the DES block size.
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            datePattern = utf8Decode(cipher.doFinal(""
                    .getBytes("ISO-8859-1"))).intern();
        }
        catch (final Throwable t) {
            // A throwable escaping a static initializer reaches callers as
            // ExceptionInInitializerError, so the class then fails to load.
            throw sneakyThrow(t);
        }
    }
}
