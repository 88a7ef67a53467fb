/*
 * Formats a Date as an int, using a date pattern that the static initializer gets by
 * DES-decrypting a packed string with a key derived from the static key field. The class also
 * keeps a static array of b values behind a getter and setter. The static block that assigns key
 * comes before the block that reads it, and Java runs static blocks in textual order, so that
 * order must stay.
 */
package com.intellij.strings;

import com.intellij.ide.S.P.iq;
import com.intellij.ide.S.b;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class BuildDateFormatter {
  private static b[] holders;

  private static final long key;

  static {
    // key is final and is assigned here once; the later static block XORs it with a constant to
    // form the DES key.
    key = iq.a(-255860311487887584L, 5136628994173721139L, null).a(174648952913882L);
  }

  private static final String pattern;

  public static int toDateInt(long password, Date date) {
    long suffix = key ^ password;
    // The formatted text goes through Integer.valueOf, so the pattern must produce digits that fit
    // in an int, or NumberFormatException is thrown; Locale.US keeps the output the same whatever
    // the default locale is.
    return Integer.valueOf(new SimpleDateFormat(pattern, Locale.US).format(date));
  }

  public static void setHolders(b[] strs) {
    holders = strs;
  }
  public static b[] getHolders() {
    return holders;
  }

  static {
    try {
      long key = BuildDateFormatter.key ^ 0x4AD3C362A2D4L;
      setHolders(null);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory instance = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      // The long is split into bytes from most to least significant, so 0x0102030405060708 gives
      // the key bytes 1, 2, 3 and so on up to 8.
      keyBytes[0] = (byte)(key >>> 56);
      for(int i = 1; i < 8; i++) {
        keyBytes[i]=(byte)(key << 8 * i >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, instance.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      String s = "";
      pattern = decodeUtf8(cipher.doFinal(s.getBytes("ISO-8859-1"))).intern();
    } catch (Throwable t) {
      // Any failure, checked or not, leaves class initialization unchanged in type.
      throw rethrow(t);
    }
  }

  private static String decodeUtf8(byte[] encoded) {
    // Decodes one-, two- and three-byte UTF-8 sequences
    int p = 0;
    int len = encoded.length;
    char[] out = new char[len];
    for (int i = 0; i < len; ++i) {
      int c = encoded[i] & 255;
      if (c < 192) {
        out[p++] = (char) c;
      } else if (c < 224) {
        out[p++] = (char) ((char) ((char) (c & 31) << 6) | (char) (encoded[++i] & 63));
      } else if (i < len - 2) {
        out[p++] = (char) ((char) ((char) ((char) (c & 15) << 12) | (char) ((char) (encoded[++i] & 63) << 6)) | (char) (encoded[++i] & 63));
      }
    }
    return new String(out, 0, p);
  }

  /**
   * T is inferred as RuntimeException at each call, so checked exceptions escape with no throws
   * clause, and the return type lets callers write throw rethrow(t) so the compiler sees the block
   * end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
