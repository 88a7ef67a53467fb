/*
 * Formats dates as integers using a pattern that the static initializer gets by DES-decrypting a
 * stored string. The key for that step comes from a seed taken from SeedSource at class load.
 * formatDateKey then formats any date with that pattern and reads the text back as an int. A
 * static int array is also set during loading and exposed through getState and setState.
 */
package com.intellij.cipherstrings;

import com.intellij.ide.security.keys.SeedSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ExpiryDates {
  public static int formatDateKey(char high, int middle, short low, Date date) {
    // packed key from the arguments; the formatting below does not use it
    long key = ((long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48) ^ seed;
    // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
    // calls. Integer.valueOf throws NumberFormatException unless the formatted text is a plain
    // decimal integer.
    return Integer.valueOf(new SimpleDateFormat(datePattern, Locale.US).format(date));
  }

  public static void setState(int[] state) {
    // Stores the reference itself, so the caller and later getState callers share one array.
    ExpiryDates.state = state;
  }

  public static int[] getState() {
    return state;
  }

  // decodes the modified UTF-8 style bytes produced by the cipher
  private static String decodeBytes(byte[] bytes)
  {
    int count = 0;
    int length = bytes.length;
    char[] chars = new char[length];
    for (int pos = 0; pos < length; pos++) {
      // Lead bytes below 0xC0 become one char. From 0xC0 to 0xDF, 5 bits are combined with 6 from
      // the next byte; for example, 0xC3 0xA9 gives (3<<6)|0x29 = 0xE9. From 0xE0 up, 4+6+6 bits
      // are taken from three bytes.
      int lead = 0xff & bytes[pos];
      if (lead < 192) {
        chars[count++] = (char) lead;
      } else if (lead < 224) {
        char upper = (char) ((char) (lead & 0x1f) << 6);
        pos++;
        chars[count++] = (char) (upper | (char) (bytes[pos] & 0x3f));
      } else if (pos < length - 2) {
        // Reached only when two bytes follow the lead; otherwise the lead byte is skipped and
        // yields no char.
        char upper = (char) ((char) (lead & 0xf) << 12);
        pos++;
        char middle = (char) (upper | (char) (bytes[pos] & 0x3f) << 6);
        pos++;
        chars[count++] = (char) (middle | (char) (bytes[pos] & 0x3f));
      }
    }
    // count can be below length because each multi-byte sequence yields one char, so only the
    // filled prefix is kept.
    return new String(chars, 0, count);
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable propagates unchanged; the return type
    // lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }

  private static int[] state;
  private static final long seed;
  private static final String datePattern;

  static
  {
    // Set first because the decryption key below is derived from it.
    seed = SeedSource.create(6460063005537422109L, 3121828418465243366L, null).derive(182402093097121L);

    try {
      int[] initialState = new int[2];
      long key = seed ^ 0x5b2b6a2491a4L;
      // state starts as a two-element array of zeros.
      setState(initialState);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (int) (key >>> 56);
      for (int i = 1; i < 8; i++) {
        // Byte i is isolated by shifting left i*8 bits and then right 56 unsigned, most
        // significant first; for key 0x0102030405060708, byte 2 is 0x03.
        keyBytes[i] = (byte) (int) (key << i * 8 >>> 56);
      }
      // Mode 2 is Cipher.DECRYPT_MODE; the IV is eight zero bytes, one DES block.
      cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      datePattern = decodeBytes(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
    } catch (Throwable t) {
      // A non-Error throwable leaving a static initializer surfaces as
      // ExceptionInInitializerError, so the class fails to load.
      throw sneakyThrow(t);
    }
  }
}
