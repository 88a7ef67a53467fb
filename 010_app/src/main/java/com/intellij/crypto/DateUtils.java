/*
 * Builds Date values for the start of a given day in a time zone whose id is decrypted once, when
 * the class loads. The static initializer derives an eight-byte DES key from the seed, decrypts
 * the stored bytes, decodes them with fromModifiedUtf8 and interns the result as timeZoneId. Both
 * createDate overloads rely on that field being set. A failure during setup is rethrown unchecked,
 * so the class fails to initialise.
 */
package com.intellij.crypto;

import com.intellij.ide.core.keys.KeySeed;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateUtils {
  /**
   * Class-wide seed, XORed with a fixed constant to form the DES key and with the caller's value
   * in createDate.
   */
  private static final long seed = KeySeed.of(5082438258485030188L, -4116445108660633843L, null).derive(67568188291319L);
  private static final String timeZoneId;

  static {
    try {
      // encrypted messages
      long l = seed ^ 0x5f038c5c1b00L;
      Cipher cipher1 = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory secretkeyfactory = SecretKeyFactory.getInstance("DES");
      byte abyte0[] = new byte[8];    // DES key bytes derived from the seed

      // Splits the long into eight key bytes, most significant first: byte i is the long shifted
      // left by 8*i and then right by 56.
      abyte0[0] = (byte)(int)(l >>> 56);
      for(int i = 1; i < 8; i++)
        abyte0[i] = (byte)(int)(l << i * 8 >>> 56);

      DESKeySpec desKeySpec = new DESKeySpec(abyte0);
      SecretKey key = secretkeyfactory.generateSecret(desKeySpec);
      // Mode 2 is Cipher.DECRYPT_MODE, and the IV is eight zero bytes.
      cipher1.init(2, key, new IvParameterSpec(new byte[8]));

      String s = "";
      timeZoneId = fromModifiedUtf8(cipher1.doFinal(s.getBytes("ISO-8859-1"))).intern();
    } catch(Throwable t) {
      throw rethrow(t);
    }
  }

  public static Date createDate(int year, int month, int day, long seed) {
    long key = DateUtils.seed ^ seed;
    // Delegates to the Calendar overload with a new US-locale calendar in the decrypted zone.
    return createDate(year, month, day, Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.US));
  }

  public static Date createDate(int year, int month, int day, Calendar calendar) {
    // clear() resets the time fields first, so the result is midnight; month is zero-based, as in
    // Calendar.
    calendar.clear();
    calendar.set(year, month, day);
    return calendar.getTime();
  }

  /**
   * Bytes below 0xC0 map straight to a char, 0xC0–0xDF start a two-byte sequence and higher bytes
   * a three-byte one. The result is cut to the chars actually written. Example: 0xC3 0xA9 gives
   * (0x03<<6)|0x29 = 0xE9.
   */
  private static String fromModifiedUtf8(byte[] bytes) {
    char[] newChars = new char[bytes.length];
    int i0 = 0;
    for(int i = 0, l = bytes.length; i < l; i++) {
      int ch = 0xff & bytes[i];
      if(ch < 0xc0)
        newChars[i0++] = (char)ch;
      else if(ch < 0xe0)
        newChars[i0++] = (char)(((char)(ch & 0x1f)<<6) | (char)(bytes[++i] & 0x3f));
      else if(i < l - 2)
        newChars[i0++] = (char)(((char)(ch & 0xf)<<12)| ((char)(bytes[++i] & 0x3f)<<6) | (char)(bytes[++i] & 0x3f));
    }
    return new String(newChars, 0, i0);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // The unchecked cast lets a checked throwable escape without a throws clause; the return type
    // only lets callers write "throw rethrow(t)".
    throw (T) t;
  }
}
