/*
 * Decrypts one date-format pattern during class initialization and uses it to turn a Date into an
 * int code. It also keeps a settable string, currentValue, which starts as null. getDateCode
 * formats the date with the pattern and parses the digits as an Integer.
 */
package com.intellij.strings;

import com.intellij.ide.bits.HashChainNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class VersionHolder {

  private static final long seed = HashChainNode.create(-7057558233248941243L, -597483725515408454L, null)
    .nextValue(281230090827543L);

  /**
   * No initializer; the static block sets it to null through setCurrentValue.
   */
  private static String currentValue;

  static {
    byte[] byteData = new byte[8];
    // The key is seed XOR a constant, split into 8 bytes most significant first.
    long key = seed ^ 0x4142c83151d8L;
    DESKeySpec desKeySpec;
    try {
      setCurrentValue(null);
      final Cipher decryptCipher;
      final SecretKeyFactory keyFactory;
      decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      keyFactory = SecretKeyFactory.getInstance("DES");
      byteData[0] = (byte)(key >>> 56);
      for (int i0 = 1; i0 < 8; i0++) {
        byteData[i0] = (byte)(key << i0 * 8 >>> 56);
      }
      desKeySpec = new DESKeySpec(byteData);
      // DES in CBC mode with an all-zero 8-byte IV.
      decryptCipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(desKeySpec), new IvParameterSpec(new byte[8]));
      final String s = "";

      // datePattern is assigned here before its declaration further down, which Java allows for a
      // plain assignment to a blank final in a static block.
      datePattern = decodeModifiedUtf8(decryptCipher.doFinal(s.getBytes("ISO-8859-1"))).intern();
    } catch (Exception e) {
      // Escapes as ExceptionInInitializerError, so a failed decryption stops every use of the
      // class.
      throw sneakyThrow(e);
    }
  }

  private static final String datePattern;

  public static int getDateCode(long key, Date now) {
    key ^= seed;

    // A new SimpleDateFormat on each call, since instances hold mutable state. Locale.US keeps
    // names and digits the same on every platform.
    SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.US);
    // Throws NumberFormatException unless the formatted text is a decimal int. The Integer is
    // unboxed on return.
    return Integer.valueOf(sdf.format(now));
  }

  public static void setCurrentValue(String value) {
    VersionHolder.currentValue = value;
  }

  public static String getCurrentValue() {
    return currentValue;
  }

  private static String decodeModifiedUtf8(byte[] bytearr) {
    final int length = bytearr.length;
    char[] chararr = new char[length];
    int count = 0;

    for (int i = 0; i < length; i++) {
      int value = bytearr[i] & 0xFF;

      // One byte becomes one char for values below 0xC0.
      if (value < 0xC0) {
        // transform byte value directly to char
        chararr[count++] = (char)value;
      } else if (value < 0xE0) {
        // two-byte sequence
        char val2 = (char)(char)(((char)(value & 0x1F) << 6) | ((char)(bytearr[++i] & 0x3F)));
        chararr[count++] = val2;
      } else {
        // Drops a three-byte lead that lacks two following bytes.
        if (i < length - 2) {
          char val2 = (char)(char)(((char)(value & 0xF) << 12) |
            ((char)(bytearr[++i] & 0x3F) << 6) |
            ((char)(bytearr[++i] & 0x3F)));
          chararr[count++] = val2;
        }
      }
    }
    return new String(chararr, 0, count);
  }

  // rethrows any throwable unchanged, checked ones included
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Rethrows the throwable unchanged behind an unchecked return type.
    throw (T) thrown;
  }

}
