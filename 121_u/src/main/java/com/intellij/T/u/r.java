package com.intellij.T.u;

import com.intellij.ide.T.h.yv;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class r
{
    final private static long a = yv.a(-8411530847018640586L, -6156633909450463954L, null).a(202267635135591L);
    private static final String b;
    
    public static Date T(final char keyHigh, final int year, final int month, final int day, final int keyMiddle, final int keyLow) {
        final long key = ((long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48) ^ r.a;
        return T(year, month, day, Calendar.getInstance(TimeZone.getTimeZone(r.b), Locale.US));
    }
    
    public static Date T(final int year, final int month, final int day, final Calendar calendar) {
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
    
    // Decodes modified UTF-8 bytes.
    private static String a(final byte[] bytes) {
        final int length;
        final char[] chars = new char[length = bytes.length];
        int pos = 0;
        int count = 0;
        while (pos < length) {
            final int b;
            if ((b = (0xFF & bytes[pos])) < 192) {
                chars[count++] = (char)b;
            }
            else if (b < 224) {
                chars[count++] = (char)(((char)(b & 0x1F) << 6) | (char)(bytes[++pos] & 0x3F));
            }
            else if (pos < length - 2) {
                chars[count++] = (char)(((char)(b & 0xF) << 12) | (char)(bytes[++pos] & 0x3F) << 6 | (char)(bytes[++pos] & 0x3F));
            }
            ++pos;
        }
        return new String(chars, 0, count);
    }
    
    private static <E extends Throwable> RuntimeException rethrow(final Throwable thrown) throws E {
        throw (E)thrown;
    }
    
    static {
        try {
            final long seed = r.a ^ 0x64cc80368d4L;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte)(seed >>> 56);
            for (int i = 1; i < 8; ++i) {
                keyBytes[i] = (byte)(seed << i * 8 >>> 56);
            }
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            b = a(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
}
