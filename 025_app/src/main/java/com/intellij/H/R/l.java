/*
 * Decrypts one string when the class loads, uses it as a time zone ID, and builds Date values at
 * midnight of a given year, month and day in that zone. The static block turns the long returned
 * by the _l call chain into a DES key, decrypts in CBC mode, decodes the bytes with decodeUtf8 and
 * interns the result. createDate opens a Calendar in that zone and hands it to createDateIn. Any
 * failure while loading is rethrown unchanged through rethrow.
 */
package com.intellij.H.R;

import com.intellij.ide.H.z._l;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class l
{
    private static final long key;
    private static final String timeZoneId;

    static {
        key = _l.a(6009293771053067504L, -1928332291596644918L, null).a(87131380067578L);
        try {
            // The class key is xored with a fixed mask, and the eight bytes of the result become
            // the DES key.
            final long ko = l.key ^ 0x510CC8B9EE30L;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            // DES key bytes are the big-endian bytes of the derived long
            final byte[] keyData = { (byte) (ko >>> 56), 0, 0, 0, 0, 0, 0, 0 };
            int i = 1;
            while (i < 8) {
                // Byte i takes bits 63-8i down to 56-8i, so for ko 0x0102030405060708 the array
                // becomes 1 through 8.
                keyData[i] = (byte) (ko << i * 8 >>> 56);
                ++i;
            }
            // Mode 2 is Cipher.DECRYPT_MODE, and the IV is a fresh eight-byte array.
            cipher.init(2, skf.generateSecret(new DESKeySpec(keyData)), new IvParameterSpec(new byte[8]));
            timeZoneId = decodeUtf8(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static Date createDate(final int n, final byte b, final int n2, final int n3, final int n4, final int n5) {
        final long n6 = ((long)n << 32 | (long)b << 56 >>> 32 | (long)n5 << 40 >>> 40) ^ l.key;
        // The calendar uses the decrypted zone ID and Locale.US, and n2, n3 and n4 pass on as
        // year, zero-based month and day of month.
        return createDateIn(n2, n3, n4, Calendar.getInstance(TimeZone.getTimeZone(l.timeZoneId), Locale.US));
    }

    public static Date createDateIn(final int n, final int n2, final int n3, final Calendar calendar) {
        // Clearing first sets hour, minute, second and millisecond to zero, so the result is
        // midnight of that day in the calendar's zone, and fields left over from earlier use of
        // the same calendar cannot carry into the result.
        calendar.clear();
        calendar.set(n, n2, n3);
        return calendar.getTime();
    }
    
    /**
     * Decodes one-, two- and three-byte UTF-8 sequences into chars, and because no sequence yields
     * more chars than bytes, a buffer sized to the input length always suffices.
     */
    private static String decodeUtf8(final byte[] array) {
        final int length = array.length;
        final char[] array2 = new char[length];
        int n = 0;
        int signed = 0;
        while (signed < array.length) {
            final int unsigned;
            // Bytes below 0xC0 pass through as single chars, and this includes stray continuation
            // bytes.
            if ((unsigned = (0xFF & array[signed])) < 192) {
                array2[n++] = (char)unsigned;
            }
            else if (unsigned < 224) {
                // In the two-byte form, 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
                array2[n++] = (char)((char)((char)(unsigned & 0x1F) << 6) | (char)(array[++signed] & 0x3F));
            }
            else if (signed < length - 2) {
                array2[n++] = (char)((char)((char)((char)(unsigned & 0xF) << 12) | (char)((char)(array[++signed] & 0x3F) << 6)) | (char)(array[++signed] & 0x3F));
            }
            ++signed;
        }
        return new String(array2, 0, n);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
