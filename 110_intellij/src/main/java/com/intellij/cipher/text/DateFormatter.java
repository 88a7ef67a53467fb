package com.intellij.cipher.text;

import com.intellij.ide.hash.SignatureNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateFormatter {

  private static final long key = SignatureNode.create(-6850815376352586677l, 4444999070334505096L, null).mix(165088853802620l);

  private final static String pattern;

  static {
    try {
      int[] values = new int[4];
      long l = key ^ 0x22109a19245cl;
      setState(values);
      Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory f = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte)(l >>> 56);
      for (int i = 1; i < 8; i++) {
        keyBytes[i] = (byte)((l << (i << 3)) >>> 56);
      }
      DESKeySpec keySpec = new DESKeySpec(keyBytes);
      SecretKey desKey = f.generateSecret(keySpec);
      IvParameterSpec iv = new IvParameterSpec(new byte[8]);
      c.init(Cipher.DECRYPT_MODE, desKey, iv);
      pattern = decodeUtf8(c.doFinal("".getBytes("ISO-8859-1"))).intern();
    } catch(Throwable t) {
      throw rethrow(t);
    }
  }

  public static int format(Date date, long ignored) {
    long postfix = key ^ ignored;
    return Integer.valueOf(new SimpleDateFormat(pattern, Locale.US).format(date));
  }


  private static int[] state;

  public static void setState(int[] values) {
    state = values;
  }

  public static int[] getState() { return state; }

  private static String decodeUtf8(byte[] bytes) {
    {
      { int c = 0, length = bytes.length;
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
          int v = bytes[i] & 0xFF;
          if (v < 0xC0) {
            chars[c++] = (char)v;
          } else if (v < 0xE0) {
            chars[c++] = (char)(((char)(v & 0x1F) << 6) | (char)(bytes[++i] & 0x3F));
          } else if (i < length - 2) {
            chars[c++] = (char)(((char)(v & 0x0F) << 12) | ((char)(bytes[++i] & 0x3F) << 6) | (char)(bytes[++i] & 0x3F));
          }
        }
        return new String(chars, 0, c);
      }
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
