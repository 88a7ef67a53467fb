/*
 * Decrypts a time-zone identifier once, at class load, and then uses that zone to build dates at
 * the start of a given day. The static initialiser derives a 64-bit seed from the KeySeed value,
 * splits it into a DES key, and decrypts with a zero IV. It then decodes the bytes and interns the
 * result. createDate builds a US-locale Calendar in that zone and hands it to buildDate. Any
 * failure in the initialiser is rethrown unchanged, so the class cannot initialise.
 */
package com.intellij.text.cipher;

import com.intellij.ide.cipher.keys.KeySeed;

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
   * Class-wide value taken from KeySeed; the initialiser mixes it into the decryption seed, and
   * createDate XORs it into its own key argument.
   */
  private static final long key = KeySeed.of(6126428120857374824L, 477841091281425679L, null).derive(115800793150947L);

private static final String timeZoneId;

  static {
    try {
      long seed = key ^ 0x1ff6501e86caL;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      // The seed is split big-endian, so 0x0102030405060708 gives key bytes 01, 02, …, 08; each
      // (seed << 8*i) >>> 56 isolates byte i.
      keyBytes[0] = (byte)(seed >>> 56);
      for (int i = 1; i < 8; i++) {
        keyBytes[i] = (byte)((seed << (8 * i)) >>> 56);
      }
      DESKeySpec keySpec = new DESKeySpec(keyBytes);
      SecretKey secretKey = keyFactory.generateSecret(keySpec);
      byte[] iv = new byte[8];
      IvParameterSpec ivSpec = new IvParameterSpec(iv);
      // Mode 2 is Cipher.DECRYPT_MODE.
      cipher.init(2, secretKey, ivSpec);
      timeZoneId = decodeBytes(cipher.doFinal(("").getBytes("ISO-8859-1"))).intern();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static Date createDate(int year, int month, long key, int day) {
    key ^= DateFactory.key;
    // The month argument follows Calendar's zero-based numbering, so month 0 is January.
    return buildDate(year, month, day, Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.US));
  }

  public static Date buildDate(int year, int month, int day, Calendar cal) {
    // clear() resets every field, including hour, minute, second and millisecond, so the returned
    // Date falls at midnight in the calendar's zone.
    cal.clear();
    cal.set(year, month, day);
    return cal.getTime();
  }

  // Lenient UTF-8 style decoding: bytes below 0xC0 map directly to chars, incomplete trailing sequences are dropped.
  private static String decodeBytes(byte[] data) {
    int count = 0;
    int length = data.length;
    // Each output char consumes at least one input byte, so a buffer of data.length chars is large
    // enough for count.
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      int first = 0xff & data[i];
      if (first < 192) {
        chars[count++] = (char) first;
      } else if (first < 224) {
        int second = data[++i] & 0x3f;
        chars[count++] = (char) (((first & 0x1f) << 6) | second);
      } else if (i < length - 2) {
        int second = data[++i] & 0x3f;
        int third = data[++i] & 0x3f;
        chars[count++] = (char) (((first & 0x0f) << 12) | (second << 6) | third);
      }
    }
    return new String(chars, 0, count);
  }

  /**
   * The cast to T is erased, so any checked throwable escapes undeclared; the RuntimeException
   * return type only lets callers write "throw sneakyThrow(t)", because the method itself never
   * returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exc) throws T {
    throw (T)(exc);
  }
}
