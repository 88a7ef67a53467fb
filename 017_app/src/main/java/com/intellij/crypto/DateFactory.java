/*
 * Builds Date values for a calendar day at midnight in a time zone whose id is decrypted once,
 * when the class loads. The static initializer derives a long key, turns it into a DES key,
 * decrypts the zone id and decodes it with the class's own modified-UTF-8 reader. A failure there
 * stops the class from initializing. dateFromSeed creates a US-locale calendar in that zone and
 * hands it to dateFromCalendar, which clears it and sets it.
 */
package com.intellij.crypto;

import com.intellij.ide.protection.keys.KeySource;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateFactory {
  private static final long key;
  private static final String timeZoneId;

  public static Date dateFromSeed(int year, int month, int day, long keySeed) {
    final long key = DateFactory.key ^ keySeed;
    return dateFromCalendar(year, month, day, Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.US));
  }

  /**
   * Mutates the calendar it is given. clear() first zeroes hour, minute, second and millisecond,
   * so the result is the start of the day. Month is zero-based as in Calendar, so month 0 is
   * January.
   */
  public static Date dateFromCalendar(int year, int month, int day, Calendar calendar) {
    calendar.clear();
    calendar.set(year, month, day);
    return calendar.getTime();
  }

  static {
    key = KeySource.create(-8699098625417150591L, -2208779697791741360L, (Object[])null).derive(107725737154849L);
    try {
      final long zoneKey = key ^ 0x4d08c44836ffL;
      final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      final byte[] encodedKey = new byte[8];
      encodedKey[0] = (byte)(zoneKey >>> 56);
      for (int i = 1; i < 8; ++i) {
        // Writes the long big-endian, one byte per slot: 0x0102030405060708L gives bytes 01
        // through 08.
        encodedKey[i] = (byte)(zoneKey << i * 8 >>> 56);
      }
      cipher.init(2, keyFactory.generateSecret(new DESKeySpec(encodedKey)), new IvParameterSpec(new byte[8]));
      timeZoneId = decodeModifiedUtf8(cipher.doFinal(""
          .getBytes("ISO-8859-1"))).intern();
    } catch (Throwable thrown) {
      // Any exception here, checked or not, escapes the initializer, so the JVM reports an
      // initialization error.
      throw rethrow(thrown);
    }
  }

  private static String decodeModifiedUtf8(final byte[] bSrc) {
    final char[] cDst = new char[bSrc.length];
    int ccount = 0;
    for (int looper = 0, length = bSrc.length; looper < length; looper++) {
      final int iTemp = bSrc[looper] & 0xFF;
      if (iTemp < 192) {
        cDst[ccount++] = (char)iTemp;
      }
      else if (iTemp < 224) {
        cDst[ccount++] = (char)((char)((iTemp & 0x1F) << 6) | (char)(bSrc[++looper] & 0x3F));
      }
      else if (looper < length - 2) {
        cDst[ccount++] = (char)((char)((iTemp & 0xF) << '\f') | ((bSrc[++looper] & 0x3F) << 6) | (char)(bSrc[++looper] & 0x3F));
      }
    }
    return new String(cDst, 0, ccount);
  }

  // throws checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
