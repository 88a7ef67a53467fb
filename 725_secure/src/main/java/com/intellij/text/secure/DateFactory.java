/*
 * Builds java.util.Date values from a year, month and day, either in a Calendar the caller
 * supplies or in a US-locale Calendar whose time zone id is decrypted once in the static
 * initializer. The static block turns key into an 8-byte DES key, decrypts a stored byte string
 * with DES/CBC/PKCS5Padding and decodes the result into timeZoneId. If any step fails, the
 * exception leaves class initialization unchanged.
 */
package com.intellij.text.secure;

import com.intellij.ide.graph.SeedTables;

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
   * Declared before the static block so it is already assigned when that block reads it, since
   * static initializers run in textual order.
   */
  private static final long key = SeedTables.select(-6691950378700746457L, 3281712317501004679L, null).keyFor(11578590335057L);
  private static final String timeZoneId;

  public static Date createDate(int year, int month, int day, long seed) {
    long mixedKey = key ^ seed;
    // The four-argument overload gets a fresh Calendar on each call, so no Calendar state is
    // shared between calls.
    return createDate(year, month, day, Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.US));
  }

  public static Date createDate(int year, int month, int day, Calendar calendar) {
    // clear() zeroes every field first, so hour, minute, second and millisecond are zero in the
    // result and only year, month and day carry over; month is zero-based, as Calendar.set
    // expects.
    calendar.clear();
    calendar.set(year, month, day);
    return calendar.getTime();
  }

  private static String decodeModifiedUtf8(byte[] bytes) {
    char[] chars = new char[bytes.length];
    int length = bytes.length;
    int count = 0;

    for(int index = 0; index < length; ++index) {
      int lead;
      if ((lead = 255 & bytes[index]) < 192) {
        chars[count++] = (char)lead;
      } else if (lead < 224) {
        char value = chars[count];
        char highBits = (char)(lead & 31);
        value = (char)(value | highBits << 6);
        char next = (char)bytes[++index];
        chars[count++] = (char)(value | next & 63);
      } else if (index < length - 2) {
        char combined = chars[count];
        char highBits = (char)(lead & 15);
        combined = (char)(combined | highBits << 12);
        char middleBits = (char)(bytes[++index] & 63);
        combined = (char)(combined | middleBits << 6);
        combined = (char)(combined | bytes[++index] & 63);
        chars[count++] = combined;
      }
    }

    return new String(chars, 0, count);
  }

  static {
    try {
      long seed = key ^ 0x7a3bdb20a1a5L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      // Key bytes are the seed in big-endian order: 0x0102030405060708 gives bytes 01 through 08.
      keyBytes[0] = (byte)((int)(seed >>> 56));

      for(int i = 1; i < 8; ++i) {
        keyBytes[i] = (byte)((int)(seed << i * 8 >>> 56));
      }

      DESKeySpec spec = new DESKeySpec(keyBytes);
      SecretKey secretKey = keyFactory.generateSecret(spec);
      cipher.init(2, secretKey, new IvParameterSpec(new byte[8]));
      timeZoneId = decodeModifiedUtf8(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The erased cast lets a checked exception leave without a throws clause, and the
    // RuntimeException return type lets callers write throw rethrow(...) so the compiler sees the
    // path end.
    throw (T) thrown;
  }
}
