/*
 * At class load, installs an empty two-slot Handle array and decrypts a single date pattern with a
 * DES key derived from the mask. formatDateAsInt applies that pattern to a Date under Locale.US
 * and parses the formatted text as an Integer. setHandles and getHandles replace and expose the
 * shared handles array directly.
 */
package com.intellij.strings;

import com.intellij.ide.strings.ChainNode;
import com.intellij.ide.keys.Handle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ObfuscatedStringUtil {
    /**
     * Shared static state; setHandles replaces the whole array, and getHandles returns that same
     * array instance.
     */
    private static Handle[] handles;

    private static final long mask = ChainNode.pair(4064261114146362226L, -6577024398234703847L, null).next(9259891896638L);

    private static final String datePattern;

    static {
        try {
            Handle[] initialHandles = new Handle[2];
            long keyBits = mask ^ 0x22763504dfbcL;
            // Installs a two-element array whose entries start as null, before any cipher work is
            // done.
            setHandles(initialHandles);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // DES key bytes are the big-endian bytes of keyBits
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) (keyBits >>> 56);
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) (keyBits << i * 8 >>> 56);
            }
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            // Decrypted once and interned; every formatDateAsInt call reuses this pattern.
            datePattern = decodeModifiedUtf8(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public ObfuscatedStringUtil() {
    }

    public static void setHandles(Handle[] handle) {
        handles = handle;
    }

    public static Handle[] getHandles() {
        return handles;
    }

    public static int formatDateAsInt(long key, Date date) {
        long v = mask ^ key;
        // A new SimpleDateFormat is built on each call. The formatted text must consist of digits
        // within int range, or Integer.valueOf throws NumberFormatException.
        return Integer.valueOf(new SimpleDateFormat(datePattern, Locale.US).format(date));
    }

    /**
     * Decodes modified UTF-8 for the pattern bytes; a lead byte of 0xE0 or above with fewer than
     * two bytes after it is skipped.
     */
    private static String decodeModifiedUtf8(byte[] bytes) {
		char[] v = new char[bytes.length];
		int res = 0;
		int c = 0;

		for (int i = 0; i < v.length; ) {
			c = bytes[i] & 0xff;
			if (c < 0xc0) {
				v[res++] = (char)c;
				i++;
			} else if (c < 0xe0) {
				v[res++] = (char)(((c & 0x1f) << 6) | (bytes[i + 1] & 0x3f));
				i += 2;
			} else if (i < v.length - 2) {
				v[res++] = (char)(((c & 0xf) << 12) | ((bytes[i + 1] & 0x3f) << 6) | ((bytes[i + 2] & 0x3f)));
				i += 3;
			} else {
				i++;
			}
		}

		return new String(v, 0, res);
	}

    /**
     * Rethrows any Throwable unchecked by casting it to the inferred type T.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
