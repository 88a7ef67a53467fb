/*
 * Builds java.util.Date values for calendar dates in one fixed time zone, whose ID is decrypted
 * once when the class loads. The static initializer turns the KeySource-derived seed into an
 * eight-byte DES key, decrypts the stored zone ID, decodes and interns it. createDate makes a
 * US-locale Calendar in that zone and hands it to buildDate, which turns year, month and day into
 * a Date.
 */
package com.intellij.support.strings;

import com.intellij.ide.support.keys.KeySource;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateUtil
{

  private static final long seed = KeySource.create(87653843092955760L, -6689627869604069778L, null).derive(117481928872546L);
  private static final String timeZoneId;

  static { 
    try {
    final long key = seed ^ 0x2fc76db92889L;
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            // Splits the long into eight big-endian bytes, byte i taking bits 63-8i down to 56-8i;
            // 0x0102030405060708 gives 01, 02 … 08.
            keyBytes[0] = (byte) (key >>> 56);
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) ((key << (i * 8)) >>> 56);
            }
            DESKeySpec dks = new DESKeySpec(keyBytes);
            SecretKey sk = skf.generateSecret(dks);
            c.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(new byte[8])); 
    timeZoneId = decodeUtf8(c.doFinal(""
                    .getBytes("ISO-8859-1"))).intern();
    } catch (Throwable t) {
      // Rethrows the failure unchanged; since this runs in a static initializer, any non-Error
      // failure reaches callers as ExceptionInInitializerError and the class stays unusable.
      throw sneakyThrow(t);
    }
  }

  public static Date createDate(final byte keyHigh, final int year, final int month, final int day, final int keyMiddle, final int keyLow) {
    final long key = ((long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40) ^ seed;

    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.US );
    return buildDate(year, month, day, calendar);
  }

  public static Date buildDate(final int year, final int month, final int day, Calendar calendar) {

    // Clearing first zeroes the time fields, so the result is midnight of that day in the
    // calendar's zone; month is zero-based as Calendar defines it.
    calendar.clear();
    calendar.set( year, month, day );
    return calendar.getTime();
  }

  private static String decodeUtf8(byte[] ba) {
    char[] ca = new char[ba.length];
    int i = 0, j = 0;
    while (i < ca.length) {
      int c = 0xFF & ba[i++];
      // Bytes below 0xC0 become one char each, 0xC0–0xDF lead a two-byte sequence, and higher
      // bytes a three-byte one; for example C3 A9 gives 0x03<<6 | 0x29 = 0xE9.
      if (c < 0xC0) ca[j++] = (char) c;
      else if (c < 0xE0) ca[j++] = (char) ((char) (c & 0x1F) << 6 | (char) (ba[i++] & 0x3F));
      else if (i < ca.length - 1) ca[j++] = (char) ((char) (c & 0x0F) << 12 | (char) (ba[i++] & 0x3F) << 6 | (char) (ba[i++] & 0x3F));
    }
    return new String(ca, 0, j);
  }

  /**
   * Never returns; the return type only lets callers write throw sneakyThrow(t), so checked
   * exceptions pass without being declared.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
