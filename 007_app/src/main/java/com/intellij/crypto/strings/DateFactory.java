/*
 * Builds a Date for a given year, month and day in a time zone whose id is decrypted once, when
 * the class loads. The static block turns the class seed into a DES key, decrypts the zone id and
 * interns it into timeZoneId. createDate then makes a US-locale Calendar in that zone and hands it
 * to fillDate, which sets the fields and reads the instant back.
 */
package com.intellij.crypto.strings;

import com.intellij.ide.runtime.keys.SeedFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateFactory {

    /**
     * Per-class 64-bit value; XORed with a fixed constant in the static block to form the DES key.
     */
    private static final long seed = SeedFactory.create(-8006981054955426327L, -4842254667045592671L, null).derive(223376453669623L);


    private static final String timeZoneId;

    static {
        try {
            // DES init
            long key = seed ^ 0x45f5eaa175feL;
            Cipher cipher;
            Cipher des = cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            // Splits the long into eight key bytes, most significant first: shifting left by 8*i
            // and then unsigned right by 56 isolates byte i.
            keyBytes[0] = (byte) (key >>> 56);
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) (key << (i * 8) >>> 56);
            }
            SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(keyBytes));
            // Decrypt mode, CBC, with a fresh eight-byte IV of zeros.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[8]));

            // string init

            timeZoneId = decodeUtf8(des.doFinal(""
                    .getBytes("ISO-8859-1"))).intern();
        } catch (Throwable t) {
            // Lets checked cipher exceptions leave the initializer as they are, without being
            // wrapped.
            throw rethrow(t);
        }
    }

    public static Date createDate(int year, long key, int month, int day) {
        long mixedKey = seed ^ key;
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.US);
        return fillDate(year, month, day, cal);
    }

    public static Date fillDate(int year, int month, int day, Calendar cal) {
        // clear() resets every field, time of day included, so the result is midnight of that day
        // in the zone; month is zero-based, so month 0 is January.
        cal.clear();
        cal.set(year, month, day);
        return cal.getTime();
    }

    /**
     * Hand-written UTF-8 decoder for one-, two- and three-byte sequences. Example: bytes C3 A9
     * give ((0xC3 & 0x1F) << 6) | (0xA9 & 0x3F) = 0xC0 | 0x29 = 0xE9.
     */
    private static String decodeUtf8(byte[] bytes) {
        int count = 0;
        int length = bytes.length;
        char[] chars = new char[length];
        int c;
        for (int bi = 0; bi < length; bi++) {
            if ((c = bytes[bi] & 0xff) < 0xC0) {
                chars[count++] = (char) c;
            } else if (c < 0xE0) {
                chars[count++] = (char) (((c & 0x1F) << 6) | (bytes[++bi] & 0x3F));
            } else if (bi < length - 2) {
                chars[count++] = (char) (((c & 0xF) << 12) | ((bytes[++bi] & 0x3F) << 6) | (bytes[++bi] & 0x3F));
            }
        }
        // count can be below length, because each multibyte sequence yields one char.
        return new String(chars, 0, count);
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without a throws
     * clause; the return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
