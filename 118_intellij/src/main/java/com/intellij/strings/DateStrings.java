package com.intellij.strings;

import com.intellij.ide.chain.HashNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Formats dates as integers.
 * The date pattern is encrypted using DES algorithm
 * and decrypted in static initializer block of this class.
 */
public class DateStrings {
  private static String[] names;

  private static final long seed = HashNode.join(-9095158733417916003L, 54372730025440740L, null).advance(18481976141705L);
  // date format pattern
  private static final String pattern;

  static {
    try {
      long key = seed ^ 0x58c6dc090ec9L;
      setNames(null);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

      byte[] keyBytes = new byte[8];

      keyBytes[0] = (byte)(key >>> 56);
      for(int i = 1; i < keyBytes.length; i++)
        keyBytes[i] = (byte)(key << i * 8 >>> 56);

      javax.crypto.SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(keyBytes));

      IvParameterSpec initVector = new IvParameterSpec(new byte[8]);
      cipher.init(Cipher.DECRYPT_MODE, secretKey, initVector);

      {
        String str = "";
        pattern = decodeUtf8(cipher.doFinal(str.getBytes("ISO-8859-1"))).intern();
      }

    } catch(Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Formats the date with the decrypted pattern and parses the result as an integer.
   *
   * @param dt date.
   * @param keyHigh high byte of the key.
   * @param keyLow low bytes of the key.
   * @return formatted date as an integer.
   */
  public static int formatDateInt(Date dt, byte keyHigh, long keyLow) {
    long fullKey = ((long)keyHigh << 56 | keyLow << 8 >>> 8) ^ seed;
    return Integer.valueOf(new SimpleDateFormat(pattern, Locale.US).format(dt));
  }

  public static void setNames(String[] strings) {
    names = strings;
  }

  public static String[] getNames() {
    return names;
  }

  private static String decodeUtf8(byte[] bytes) {
    int m = 0;
    for(int i = 0, n = bytes.length, c; i < n;)
      if((c = bytes[i++] & 0xFF) < 0xC0)
        m++;
      else
        if(c < 0xE0) {
          m++;
          i++;
        } else
          if(i < n - 1) {
            m++;
            i += 2;
          }
    char[] cs = new char[m];
    m = 0;
    for(int i = 0, n = bytes.length, c; i < n;)
      if((c = bytes[i++] & 0xFF) < 0xC0)
        cs[m++] = (char)c;
      else
        if(c < 0xE0) {
          char ch = 0;
          ch |= (char)(c & 0x1F) << 6;
          ch |= (char)(bytes[i++] & 0x3F);
          cs[m++] = ch;
        } else
          if(i < n - 1) {
            char ch = 0;
            ch |= (char)(c & 0x0F) << 12;
            ch |= (char)(bytes[i++] & 0x3F) << 6;
            ch |= (char)(bytes[i++] & 0x3F);
            cs[m++] = ch;
          }
    return new String(cs, 0, m);
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
