/*
 * Formats a date with a pattern that the static initializer DES-decrypts under a key built from
 * seed, and returns the formatted text as an int. extraStrings is a shared static slot. It is
 * cleared during class loading and replaced with an empty two-element array by parseDateCode when
 * StateAccess.current() is non-null. Any caller can also reach it through its setter and getter.
 */
package com.intellij.stringcipher;

import app.lookup.LookupException;

import com.intellij.ide.protect.keys.KeySource;
import com.jetbrains.app.core.runtime.state.access.StateAccess;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateCodes {
    private static String[] extraStrings;  private static final long seed = KeySource.of(-8867442761885394339L, -1562467209963063595L, null).derive(46491480486126L);

    private static final String datePattern;

    static {
        try {
            long key = seed ^ 0x7b469e9037a1L;
            setExtraStrings(null);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyMaterial = new byte[8];
            keyMaterial[0] = (byte) (key >>> 56);
            for (int i = 1; i < 8; i++) {
                keyMaterial[i] = (byte) ((key << (i * 8)) >>> 56);
            }
            DESKeySpec keySpec = new DESKeySpec(keyMaterial);
            SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[8]));
            datePattern = decodeModifiedUtf8(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static int parseDateCode(int n, short s, int n2, Date ref) {
        // Packs n into bits 63 to 32, s into bits 31 to 16 and the low 16 bits of n2 into bits 15
        // to 0, then XORs the result with seed. For example, n = 1, s = 2 and n2 = 3 give
        // 0x0000000100020003 before the XOR.
        long key = (((long) ((long) n << 32 | (long) s << 48 >>> 32) | (long) n2 << 48 >>> 48) ^ seed);
        String[] extraStrings = getExtraStrings();
        try {
            SimpleDateFormat sd = new SimpleDateFormat(datePattern, Locale.US);
            // The pattern must format to digits only and fit in an int, or Integer.valueOf throws
            // NumberFormatException. Leading zeros are dropped, so "007" gives 7.
            int value = Integer.valueOf(sd.format(ref));
            // This runs only after formatting has succeeded, so a failed parse leaves extraStrings
            // as it was.
            if (StateAccess.current() != null) {
                setExtraStrings(new String[2]);
            }
            return value;
        } catch (LookupException tro) {
            // A LookupException raised in the block is rethrown unchanged.
            throw passThrough(tro);
        }
    }

    public static void setExtraStrings(String[] extraStrings) {
        DateCodes.extraStrings = extraStrings;
    }

    public static String[] getExtraStrings() {
        return DateCodes.extraStrings;
    }

    private static LookupException passThrough(LookupException tro) {
            return tro;
    }

    private static String decodeModifiedUtf8(byte[] bytes) {
        int len;
        int pos = 0;
        char[] buf = new char[len = bytes.length];
        for (int p = 0; p < len; ++p) {
            int b = bytes[p] & 0xFF;
            if (b < 0xC0) {
                buf[pos++] = (char) b;
            } else if (b < 0xE0) {
                buf[pos++] = (char) ((b & 0x1F) << 6 | (bytes[++p] & 0x3F));
            } else if (p < len - 2) {
                buf[pos++] = (char) ((b & 0xF) << 12 | (bytes[++p] & 0x3F) << 6 | (bytes[++p] & 0x3F));
            }
        }
        return new String(buf, 0, pos);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
