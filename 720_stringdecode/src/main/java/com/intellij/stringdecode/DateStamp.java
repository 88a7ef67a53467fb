/*
 * Formats a date into an int, using a date pattern that the static initializer recovers at class
 * load. It gets that pattern by DES/CBC-decrypting an embedded byte string and decoding the result
 * with decodeBytes. The key for that decryption comes from the class-level key field, so the
 * pattern is ready before format can run. A static int array is held alongside for other code to
 * set and read.
 */
package com.intellij.stringdecode;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("ALL")
public class DateStamp {
  /**
   * Shared by every caller: setTable stores the given reference and getTable hands back that same
   * reference, and the initializer resets it to null first.
   */
  private static int[] table;

  private static final long key = com.intellij.ide.s.x.df.a(5169083622919509136L, -7926594165648769004L, null).a(184386345676396L);
  private static final java.lang.String pattern;

  /**
   * The pattern must make SimpleDateFormat print only digits, because Integer.valueOf throws
   * NumberFormatException on any other output.
   */
  public static int format(long idx, Date date) {
    long keyValue=  key ^ idx;
    String pt = pattern;
    SimpleDateFormat sdf = new SimpleDateFormat(pt, java.util.Locale.US);
    return Integer.valueOf(sdf.format(date));
  }

  public static void setTable(int[] table) {
    DateStamp.table = table;
  }

  public static int[] getTable() {
    return table;
  }

  /**
   * Turns decrypted bytes into chars: bytes below 0xc0 map one to one, 0xc0-0xdf start two-byte
   * groups and 0xe0 up start three-byte groups, e.g. 0xc3 0xa9 gives (3 << 6) | 41 = 233.
   */
  private static String decodeBytes(byte[] bytes) {
    char[] chars = new char[bytes.length];
    int off = 0, do_index = 0;
    int b, c;
    for (off = 0, do_index = 0; off < bytes.length;) {
      b = bytes[off] & 0xff;
      if (b < 0xc0) {
        // 0x00-0xbf are plain one-byte chars
        chars[do_index++] = (char) b;
      } else if (b < 0xe0) {
        // 0xc0-0xdf are lead bytes for 2-byte sequences
        c = (char) (b & 31);
        c <<= 6;
        c |= bytes[++off] & 63;
        chars[do_index++] = (char) c;
      } else {
        // A three-byte lead with fewer than two bytes after it is dropped, and the ++off below
        // moves past that lead byte alone.
        if (off < bytes.length - 2) {
          // 0xe0 and above are lead bytes for 3-byte sequences; the
          // trailing bytes are not validated.
          c = (char) (b & 15);
          c <<= 12;
          c |= (bytes[++off] & 63) << 6;
          c |= bytes[++off] & 63;
          chars[do_index++] = (char) c;
        }
      }
      ++off;
    }
    // Only do_index slots were filled, so multi-byte groups leave the string shorter than the byte
    // array.
    return new String(chars, 0, do_index);
  }

  static {
    DateStamp.setTable(null);
    String enc = "";
    javax.crypto.Cipher cipher;
    try {
      cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
      javax.crypto.SecretKeyFactory factory = javax.crypto.SecretKeyFactory.getInstance("DES");
      // Key bytes are laid out big-endian: for 0x0102030405060708, bytes[i] is the byte shifted to
      // the top by i*8 and then down by 56, giving 01 through 08.
      long keyLong = key ^ 0x40277beda9dbL;
      byte[] bytes = new byte[8];
      bytes[0] = (byte) (keyLong >>> 56);
      for (int i = 1; i < 8; i++)
        bytes[i] = (byte) ((keyLong << (i * 8)) >>> 56);
      javax.crypto.spec.DESKeySpec desKeySpec = new javax.crypto.spec.DESKeySpec(bytes);
      javax.crypto.SecretKey secretKey = factory.generateSecret(desKeySpec);
      cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKey, new javax.crypto.spec.IvParameterSpec(new byte[8]));
      // Interned so that equal pattern strings share one instance; pattern is final, so every path
      // must assign it or throw.
      pattern = decodeBytes(cipher.doFinal(enc.getBytes("ISO-8859-1"))).intern();
    } catch (java.io.UnsupportedEncodingException e) {
      // Each checked failure becomes ExceptionInInitializerError, so the class fails to load
      // rather than running with no pattern.
      throw new ExceptionInInitializerError(e);
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new ExceptionInInitializerError(e);
    } catch (java.security.InvalidKeyException e) {
      throw new ExceptionInInitializerError(e);
    } catch (java.security.spec.InvalidKeySpecException e) {
      throw new ExceptionInInitializerError(e);
    } catch (java.security.InvalidAlgorithmParameterException e) {
      throw new ExceptionInInitializerError(e);
    } catch (javax.crypto.BadPaddingException e) {
      throw new ExceptionInInitializerError(e);
    } catch (javax.crypto.IllegalBlockSizeException e) {
      throw new ExceptionInInitializerError(e);
    } catch (javax.crypto.NoSuchPaddingException e) {
      throw new ExceptionInInitializerError(e);
    }
  }
}
