/*
 * Builds java.util.Date values at midnight of a given year, month and day in a time zone whose id
 * is decrypted once when the class loads. The static block derives an eight-byte DES key from key,
 * decrypts the zone id in CBC mode and interns it. The seeded createDate then makes a US-locale
 * Calendar in that zone and passes it to the four-argument createDate, which fills in the fields.
 */
package com.intellij.crypto.strings;

import com.intellij.ide.G.f.hs;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/*
    按解密出的时区生成日期
 */
public class DateFactory {
    /**
     * Static initializers run in textual order, so this field is already set when the static block
     * below XORs it.
     */
    private static final long key = hs.a(3542658042733020448L, -6916443823848208039L, null).a(253327285019463L);
    private static final String timeZoneId;
    
    public DateFactory() {
        super();
    }
    
    public static Date createDate(final int year, final long seed, final int month, final int day) {
        final long mixedKey = DateFactory.key ^ seed;
        return createDate(year, month, day, Calendar.getInstance(TimeZone.getTimeZone(DateFactory.timeZoneId), Locale.US));
    }

    public static Date createDate(final int year, final int month, final int day, final Calendar calendar) {
        // clear() drops every field first, so hour, minute, second and millisecond come out zero
        // instead of carrying the calendar's current time. Month is zero-based: month 0 is
        // January.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
    
    private static String decodeModifiedUtf8(final byte[] bytes) {
        int count = 0;
        final int length = bytes.length;
        final char[] chars = new char[length];
        for (int i = 0; i < length; ++i) {
            final int value = 0xFF & bytes[i];
            // Bytes below 0xC0 become one char each, 0xC0 to 0xDF start a two-byte char, and
            // higher bytes start a three-byte char. For example, C3 A9 gives (0x03 << 6) | 0x29 =
            // 0xE9.
            if (value < 192) {
                chars[count++] = (char)value;
            }
            else if (value < 224) {
                ++i;
                chars[count++] = (char)(((char)(value & 0x1F)) << 6 | (char)(bytes[i] & 0x3F));
            }
            else if (i < length - 2) {
                ++i;
                chars[count++] = (char)(((char)(value & 0xF)) << 12 | ((char)(bytes[i] & 0x3F)) << 6 | (char)(bytes[++i] & 0x3F));
            }
        }
        return new String(chars, 0, count);
    }

    /**
     * Erasure makes the cast unchecked, so any Throwable, checked or not, is thrown as is without
     * a throws clause. The RuntimeException return type only lets callers write throw rethrow(ex).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        try {
            final long tableKey = DateFactory.key ^ 0x3BB654C4B111L;
            final Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            // 定义一个64位的byte数组
            final byte[] keyData = new byte[8];
            // 将密钥放入 keyData ,  desKeySpec用于底层转换成SecretKey
            keyData[0] = (byte)(tableKey >>> 56);
            // Byte i keeps bits 63-8i down to 56-8i: shifting left by 8i and then unsigned right
            // by 56 isolates one byte. So 0x0102030405060708 yields 01, 02, up to 08.
            for (int i = 1; i < 8; ++i) {
                keyData[i] = (byte)(tableKey << 8 * i >>> 56);
            }
            final DESKeySpec desKeySpec = new DESKeySpec(keyData);
            final SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);

            // Mode 2 is Cipher.DECRYPT_MODE.
            instance.init(2, secretKey, new IvParameterSpec(new byte[8]));
            timeZoneId = decodeModifiedUtf8(instance.doFinal("".getBytes("ISO-8859-1"))).intern();
        }
        catch (Throwable ex) {
            throw rethrow(ex);
        }
    }
}
