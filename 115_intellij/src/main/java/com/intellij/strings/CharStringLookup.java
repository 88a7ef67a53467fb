/*
 * Holds a small table of strings kept as DES ciphertext and hands them out by numeric lookup.
 * Class initialization derives a DES key from ourCipherKey, splits packed string literals into
 * length-prefixed blocks and decrypts each block into one ourStrings entry, then sizes the
 * ourDecryptedStrings cache to match. getString folds its arguments and ourCipherKey into a 64-bit
 * value, picks an encoded index and a constant by returnIndex, and passes both to decryptString.
 * decryptString recovers the table index from that value's low 15 bits, decrypts the entry again
 * with a key taken from the whole value, and caches the text.
 */
package com.intellij.strings;

import com.intellij.ide.strings.HashRing;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CharStringLookup {

  /**
   * Static field initializers and the static block run in textual order, so this value is ready
   * before the block below reads it; getString XORs it into every lookup key.
   */
  private static final long ourCipherKey = HashRing.create(3921630144069049961L, -8668663745492632436L, null).nextValue(17857126397338L);

  private static final String[] ourStrings;

  private static final String[] ourDecryptedStrings;

  /**
   * Per-thread Cipher, SecretKeyFactory and zero IV, keyed by thread ID, so decryptString reuses
   * these objects instead of fetching new instances on each cache miss.
   */
  private static final Map<Long,Object[]> myCachedCiphers = new HashMap<Long,Object[]>(13);

  static {
    try {
      // The local shadows the field, so the table key differs from the lookup keys by this
      // constant.
      long ourCipherKey = CharStringLookup.ourCipherKey ^ 0x7199be53e3f2L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
      byte[] b = new byte[8];
      // Splits the long into key bytes from most to least significant: (key << 8i) >>> 56 isolates
      // byte i, so 0x0102030405060708 gives {1, 2, 3, 4, 5, 6, 7, 8}.
      b[0] = (byte) (ourCipherKey >>> 56);
      for (int i = 1; i < 8; ++i) {
        b[i] = (byte) (ourCipherKey << i * 8 >>> 56);
      }
      SecretKey sk = skf.generateSecret(new DESKeySpec(b));
      cipher.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(new byte[8]));

      // Ten slots, one per decrypted block across both literals; index keeps counting from the
      // first literal into the second.
      ourStrings = new String[10];
      int index = 0;
      {
        String str = "";
        int len = "".length();
        int blockLen = 16;
        int i = -1;
        while (true) {
          // Steps past the length char read at the end of the previous pass; on the first pass it
          // moves i from -1 to 0.
          ++i;
          // ISO-8859-1 maps each char 0–255 to one byte, so the string's chars come back as the
          // exact ciphertext bytes.
          byte[] bytes = cipher.doFinal(str.substring(i, i + blockLen).getBytes("ISO-8859-1"));
          // The stored text is still ciphertext for decryptString, which decrypts it a second time
          // with a per-entry key.
          ourStrings[index++] = decodeUTF8(bytes).intern();
          if ((i += blockLen) >= len) {
            break;
          }
          // the char after each block holds the length of the next one
          blockLen = str.charAt(i);
        }
      }
      // new value begins
      {
        String str = "";
        int len = "".length();
        int blockLen = 16;
        int i = -1;
        while (true) {
          ++i;
          byte[] bytes = cipher.doFinal(str.substring(i, i + blockLen).getBytes("ISO-8859-1"));
          ourStrings[index++] = decodeUTF8(bytes).intern();
          if ((i += blockLen) >= len) {
            break;
          }
          blockLen = str.charAt(i);
        }
      }
      // All slots start null; decryptString fills a slot the first time its index is requested.
      ourDecryptedStrings = new String[10];
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static String getString(char id, int returnIndex, char parentId, int parentIndex) {
    // the key is built from both chars and the last int; returnIndex only selects the entry
    long key = (long) id << 48 | (long) parentId << 48 >>> 16 | (long) parentIndex << 32 >>> 32;

    key ^= ourCipherKey;
    final String result;
    // The decoded index has to land in 0–9; otherwise the array access throws and sneakyThrow
    // rethrows it.
    switch (returnIndex) {
    case 1:
      result = decryptString(21936, 0x35c41833e41775e9L ^ key);
      break;

    case 4:
      result = decryptString(32666, 0x194c6feb98575fc2L ^ key);
      break;

    case 5:
      result = decryptString(122, 0xce397f882e8a021L ^ key);
      break;

    case 6:
      result = decryptString(11219, 0x6bc600e87e278b89L ^ key);
      break;

    case 7:
      result = decryptString(17138, 0x5a55969401f962afL ^ key);
      break;

    case 8:
      result = decryptString(30763, 0x3defd38260605877L ^ key);
      break;

    case 9:
      result = decryptString(1594, 0x115f62ce15a5a665L ^ key);
      break;

    case 10:
      result = decryptString(26913, 0xbc27cb6d57c497fL ^ key);
      break;

    case 11:
      result = decryptString(10638, 0x72e296936b4489dfL ^ key);
      break;

    default:
      // Any returnIndex without a case, such as 0, 2 or 3, ends here; the message is itself a
      // table entry followed by the number.
      throw new IllegalArgumentException(decryptString(14771, 0x3a9faeeb60a219e3L ^ key) + returnIndex);
    }
    return result;
  }

  /**
   * Converts UTF-8 byte array into String
   */
  private static String decodeUTF8(byte[] bytearr) {
    // A decoded string has no more chars than the input has bytes, so this buffer is large enough
    // and j marks how much is used.
    char[] carr = new char[bytearr.length];
    int c0, c1, c2;
    int j = 0;
    for (int i = 0; i < bytearr.length; ++i) {
      c0 = bytearr[i] & 0xFF;
      // Bytes below 0xC0, including stray continuation bytes 0x80–0xBF, each become one char of
      // the same value.
      if (c0 < 0xC0) {
        carr[j++] = (char) c0;
      }
      else if (c0 < 0xE0) {
        c1 = bytearr[++i] & 0x3F;
        // Two-byte form takes 5 bits from the lead byte and 6 from the next, so C3 A9 gives (3 <<
        // 6) | 0x29 = 0xE9.
        carr[j++] = (char) (((c0 & 0x1F) << 6) | c1);
      }
      else if (i < bytearr.length - 2) {
        c1 = bytearr[++i] & 0x3F;
        c2 = bytearr[++i] & 0x3F;
        carr[j++] = (char) (((c0 & 0x0F) << 12) | (c1 << 6) | c2);
      }
    }
    return new String(carr, 0, j);
  }

  /**
   * Decrypts a string of the table once and caches the result.
   * @param offset   encoded index into the strings' table
   * @param keyHash  DES key; its low bits also decode the index
   * @return Decrypted string
   */
  private static String decryptString(int offset, long keyHash) {
    try {
    // XOR with keyHash's low 15 bits and a fixed constant decodes the index; with low bits 0, an
    // offset of 0x559b gives index 1.
    offset ^= (int) (keyHash & 0x7fff) ^ 0x559a;
    if (ourDecryptedStrings[offset] == null) {
      // thread-local cipher objects caching
      Object[] params = null;

      try {
        Long threadID = Thread.currentThread().getId();

        params = myCachedCiphers.get(threadID);
        if (params == null) {
          params = new Object[3];

          params[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
          params[1] = SecretKeyFactory.getInstance("DES");
          params[2] = new IvParameterSpec(new byte[8]);

          myCachedCiphers.put(threadID, params);
        }
      }
      catch (Exception exc) {
        throw new RuntimeException("", exc);
      }

      byte[] b = new byte[8];
      b[0] = (byte) (keyHash >>> 56);
      for (int i = 1; i < 8; ++i) {
        b[i] = (byte) (keyHash << i * 8 >>> 56);
      }
      DESKeySpec ks = new DESKeySpec(b);
      SecretKey sk = ((SecretKeyFactory) params[1]).generateSecret(ks);
      ((Cipher) params[0]).init(Cipher.DECRYPT_MODE, sk, (IvParameterSpec) params[2]);
      byte[] bytes = ourStrings[offset].getBytes("ISO-8859-1");
      ourDecryptedStrings[offset] = decodeUTF8(((Cipher) params[0]).doFinal(bytes));
    }
    return ourDecryptedStrings[offset];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call sites, so checked exceptions pass the compiler
    // while the erased cast lets the original throwable escape; the return type lets callers write
    // throw sneakyThrow(e).
    throw (T) thrown;
  }
}
