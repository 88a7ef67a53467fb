/*
 * Formats a build date into an int using a date pattern that is recovered by DES-decrypting an
 * embedded string when the class loads, and keeps a static status counter. The static initializer
 * resets the status to 0 and turns the derived key into an eight-byte DES key before decrypting
 * the pattern. parseDateCode formats the date with that pattern in the US locale and parses the
 * text as an int. It raises the status whenever StateCheck.passed() is false, and checkStatus
 * reads that status back.
 */
package com.intellij.strings;

import protection.errors.CheckException;

import com.intellij.ide.protection.keys.KeyDerivation;
import com.jetbrains.protection.runtime.checks.environment.state.StateCheck;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateGate {
    private static int status;

    /**
     * Derived once at class load; the initializer XORs it with a constant before it becomes the
     * DES key bytes.
     */
    private static final long key = KeyDerivation.create(6299533550029727568L, -8761705384931047754L, null).derive(214160218475158L);

    private static final String pattern;

    static {
        try {
            setStatus(0);

            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] s = new byte[8];
            long l = key ^ 0x5221111c6ef4L;
            // Splits the long into eight big-endian bytes, byte i being (l << 8i) >>> 56, so
            // 0x0102030405060708 yields {1, 2, 3, 4, 5, 6, 7, 8}.
            s[0] = (byte) (l >>> 56);
            for (int i = 1; i < 8; i++) {
                s[i] = (byte) (l << (i * 8) >>> 56);
            }
            final DESKeySpec desKeySpec = new DESKeySpec(s);
            
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(desKeySpec),
                    new IvParameterSpec(new byte[8]));
            
            pattern = decode(cipher.doFinal(""
                    .getBytes("ISO-8859-1"))).intern();
        } catch (Throwable e) {
            // The generic rethrow lets checked crypto or encoding exceptions leave a static
            // initializer, where the JVM wraps any non-Error throwable in
            // ExceptionInInitializerError and the class fails to initialize.
            throw rethrow(e);
        }
    }

    public static int parseDateCode(char secretKeyV4, int secretKeyV5, final Date buildDate, short secretKeyV1) {
        long secretKey = ((((long)secretKeyV4) << 48) | ((((long)secretKeyV5) << 32) >>> 16) | ((((long)secretKeyV1) << 48) >>> 48)) ^ key;
        // The local starts from checkStatus, so the first failed check turns 0 into 115 + 1 = 116
        // and stores it; after that checkStatus gives 0, so any later failure stores 1.
        int status = checkStatus();
        try {
            // The formatted text must be decimal digits within int range, or Integer.valueOf
            // throws NumberFormatException, which is not a CheckException and passes straight out.
            final int buildNumber =
                    Integer.valueOf(new SimpleDateFormat(pattern, Locale.US).format(buildDate));
            // The check runs only after formatting and parsing succeed, so a date that fails to
            // parse leaves the status unchanged.
            if (!StateCheck.passed()) {
                status++;
                setStatus(status);
            }
            return buildNumber;
        } catch (CheckException parseException) {
            throw parseException;
        }
    }

    public static void setStatus(int value) {
        status = value;
    }

    public static int getStatus() {
        return status;
    }

    // 115 while the recorded status is still 0, otherwise 0.
    public static int checkStatus() {
        int current = getStatus();
        if (current == 0) {
            return 115;
        }
        return 0;
    }

    // Decodes UTF-8 style bytes; an incomplete three-byte sequence at the end is skipped.
    private static String decode(byte[] bytes) {
        int count = 0;
        int length = bytes.length;
        char[] chars = new char[length];
        for (int pos = 0; pos < length; pos++) {
            int lead = 0xff & bytes[pos];
            if (lead < 192) {
                chars[count++] = (char) lead;
            } else if (lead < 224) {
                // Two-byte form: lead 0xC3 followed by 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
                char high = (char) ((char) (lead & 0x1f) << 6);
                pos++;
                chars[count++] = (char) (high | (char) (bytes[pos] & 0x3f));
            } else if (pos < length - 2) {
                char high = (char) ((char) (lead & 0xf) << 12);
                pos++;
                char middle = (char) (high | (char) (bytes[pos] & 0x3f) << 6);
                pos++;
                chars[count++] = (char) (middle | (char) (bytes[pos] & 0x3f));
            }
        }
        return new String(chars, 0, count);
    }

    // Rethrows any throwable unchanged, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
