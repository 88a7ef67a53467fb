/*
 * Fills fourteen public static UUID fields once, when the class is initialized. The static block
 * derives a 64-bit key from qi, decrypts length-prefixed DES/CBC blocks from two encoded strings
 * into one 14-slot array, turns each plaintext into a String with decodeModifiedUtf8, and parses
 * each entry with UUID.fromString. Any Throwable is rethrown unchanged through rethrow, so class
 * initialization fails.
 */
package com.jetbrains.ids;

import com.intellij.ide.j.W.qi;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class UuidTable {

  public static UUID uuid0;
  public static UUID uuid1;
  public static UUID uuid2;
  public static UUID uuid3;
  public static UUID uuid4;
  public static UUID uuid5;
  public static UUID uuid6;
  public static UUID uuid7;
  public static UUID uuid8;
  public static UUID uuid9;
  public static UUID uuid10;
  public static UUID uuid11;
  public static UUID uuid12;
  public static UUID uuid13;

  static {
    try {
      // The runtime key comes from qi, XORed with a fixed constant.
      long key = qi.a(-650260176380161084L, -4092263305077068397L, null).a(91556219499803L) ^ 0x2b39f47571aeL;
      // A one-element array is stored only when none has been set yet.
      if (getDecodedStrings() == null) setDecodedStrings(new String[1]);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      // DES key is the 8 bytes of the runtime key, most significant first
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (key >>> 56);
      for (int i = 1; i < 8; i++)
        keyBytes[i] = (byte) ((key << i * 8) >>> 56);
      // doFinal returns the cipher to its initialized state, so every block starts CBC from the
      // same zero IV and decrypts independently.
      IvParameterSpec IV = new IvParameterSpec(new byte[8]);
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), IV);
      // count is shared by both loops, so the second source continues filling where the first
      // stopped.
      String[] strings = new String[14];
      int count = 0;
      // Each encrypted block is followed by a char holding the length of the next block
      String encoded = "";
      int length = encoded.length();
      // The first block has no length char before it, so its length is given here.
      char blockLength = '(';
      int index = -1;
      while (true) {
        // index starts at -1 so that this step lands on 0 for the first block and later steps past
        // each length char.
        index++;
        strings[count++] = decodeModifiedUtf8(cipher.doFinal(encoded.substring(index, index + blockLength).getBytes("ISO-8859-1"))).intern();
        // After advancing, index points at the next length char; the loop stops once it reaches
        // the end.
        if ((index += blockLength) >= length)
          break;
        blockLength = encoded.charAt(index);
      }
      String encoded2 = "";
      int length2 = encoded2.length();
      char blockLength2 = '(';
      int index2 = -1;
      while (true) {
        index2++;
        strings[count++] = decodeModifiedUtf8(cipher.doFinal(encoded2.substring(index2, index2 + blockLength2).getBytes("ISO-8859-1"))).intern();
        if ((index2 += blockLength2) >= length2)
          break;
        blockLength2 = encoded2.charAt(index2);
      }
      uuid0 = UUID.fromString(strings[0]);
      uuid1 = UUID.fromString(strings[1]);
      uuid2 = UUID.fromString(strings[2]);
      uuid3 = UUID.fromString(strings[3]);
      uuid4 = UUID.fromString(strings[4]);
      uuid5 = UUID.fromString(strings[5]);
      uuid6 = UUID.fromString(strings[6]);
      uuid7 = UUID.fromString(strings[7]);
      uuid8 = UUID.fromString(strings[8]);
      uuid9 = UUID.fromString(strings[9]);
      uuid10 = UUID.fromString(strings[10]);
      uuid11 = UUID.fromString(strings[11]);
      uuid12 = UUID.fromString(strings[12]);
      uuid13 = UUID.fromString(strings[13]);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Bytes below 192 map directly; 192 to 223 start a two-byte sequence (5 + 6 bits); higher bytes
   * start a three-byte sequence (4 + 6 + 6 bits), dropped when under three bytes remain. Example:
   * 0xC3 0xA9 gives (3 << 6) | 0x29 = 233.
   */
  private static String decodeModifiedUtf8(byte[] bytes) {
    int c = 0;
    int length = bytes.length;
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      int b = 0xff & bytes[i];
      if (b < 192) {
        chars[c++] = (char) b;
      } else if (b < 224) {
        char high = (char) ((char) (b & 0x1f) << 6);
        i++;
        chars[c++] = (char) (high | (char) (bytes[i] & 0x3f));
      } else if (i < length - 2) {
        char high = (char) ((char) (b & 0xf) << 12);
        i++;
        char middle = (char) (high | (char) (bytes[i] & 0x3f) << 6);
        i++;
        chars[c++] = (char) (middle | (char) (bytes[i] & 0x3f));
      }
    }
    // Only c chars are used, since multi-byte sequences yield fewer chars than bytes.
    return new String(chars, 0, c);
  }

  public static void setDecodedStrings(String[] strings) {
    UuidTable.decodedStrings = strings;
  }

  public static String[] getDecodedStrings() {
    return decodedStrings;
  }

  /**
   * The cast to T is erased, so checked exceptions escape undeclared; the RuntimeException return
   * type lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T) e;
  }

  private static String[] decodedStrings;
}
