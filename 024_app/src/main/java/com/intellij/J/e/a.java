/*
 * Builds a Date for a given year, month and day at the start of that day in a time zone whose ID
 * is decrypted when the class loads. The static block derives a DES key from the seed a, decrypts
 * the zone ID into b and interns it. J(int, short, short, int, int, int) looks up that zone and
 * passes a US-locale Calendar to J(int, int, int, Calendar), which resets the calendar before it
 * sets the date. Any failure in the static block is rethrown unchecked, so class loading fails.
 */
package com.intellij.J.e;

import com.intellij.ide.h.H.rx;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class a {
  private static final long a = rx.a(-4181055414249882904L, 6695137718184727743L, null).a(66545985177126L);
  private static final String b;

  static {
    try {
      long k = a ^ 0x7d2407a5abe2L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      // DES key taken from the eight bytes of the seed, high byte first
      byte[] raw = new byte[8];
      raw[0] = (byte) (k >>> 56);
      for (int i = 1; i < 8; ++i) {
        // Each pass keeps byte i of k counted from the top: the left shift drops the higher bytes
        // and the unsigned right shift by 56 moves that byte down.
        raw[i] = (byte) ((k << (i * 8)) >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(raw)), new IvParameterSpec(new byte[8]));
      b = a(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  public static Date J(int k, short k1, short k2, int year, int month, int day) {
    long seed0 = ((long)k << 32 | (long)k1 << 48 >>> 32 | (long)k2 << 48 >>> 48) ^ a;
    // TimeZone.getTimeZone returns GMT for an ID it does not recognise rather than failing.
    TimeZone timeZone = TimeZone.getTimeZone(b);
    return J(year, month, day, Calendar.getInstance(timeZone, Locale.US));
  }

  public static Date J(int year, int month, int day, Calendar calendar) {
    // clear() resets every field, including the time of day, so the result is midnight and keeps
    // nothing from an earlier use of the same calendar.
    calendar.clear();
    // The month is zero-based as in Calendar, so 0 is January. A lenient calendar rolls excess
    // values over, so month 0 with day 32 becomes February 1. The caller's calendar is left
    // changed.
    calendar.set(year, month, day);
    return calendar.getTime();
  }

  /**
   * Each char takes one, two or three bytes depending on the top bits of its lead byte, for
   * example 0xC3 0xA9 becomes 0xE9. The output is never longer than the input, and the array is
   * trimmed to the count actually written.
   */
  private static String a(byte[] buf) {
        int count = buf.length;
        char[] chars = new char[count];
        int c;
        int i = 0;
        int out = 0;
        while (i < count) {
            switch ( (c = buf[i++] & 0xff)>> 4)
            {
                case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7:
                case 8: case 9: case 10: case 11:
                    // below 1100 0000: taken as a single char
                    chars[out++] = (char) c;
                    break;
                case 12: case 13:
                    // 110x xxxx   10xx xxxx
                    chars[out++] = (char)
                            (((c & 0x1F) << 6) | (buf[i++] & 0x3F));
                    break;
                case 14:
                case 15:
                    // 111x xxxx  10xx xxxx  10xx xxxx
                    if (i<count-1) // is buffer long enough?
                        chars[out++] = (char)
                                (((c & 0x0F) << 12) |
                                ((buf[i++] & 0x3F) << 6) |
                                (buf[i++] & 0x3F));
                    // else: not enough data to extract - ignore
                    break;
            }
        }
        return new String(chars, 0, out);
    }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast is erased, so any Throwable leaves without being declared, and callers
    // can write throw rethrow$(t).
    throw (T) thrown;
  }
}
