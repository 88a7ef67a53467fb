/*
 * Keeps nine DES-encrypted strings. A static initializer decrypts two packed, length-prefixed
 * strings with a key taken from seed and fills strings in order. getString takes the caller key
 * first and then the id, and turns them into a string id and a per-string key. decryptString picks
 * a slot from these, decrypts it again with a cipher for the calling thread, and caches the text.
 * Strings must be filled before any lookup, and class initialization guarantees this.
 */
package com.intellij.strings;

import com.intellij.ide.bits.HashChainNode;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringDecoderTwo {

  /**
   * Every key in this class is XORed with this HashChainNode value, so caller keys are tied to it.
   */
  private static final long seed = HashChainNode.create(5716026394267815361L, 8847935199444390879L, null)
    .nextValue(243588285747449L);

  private static final String[] strings;

  static {
    byte[] byteData = new byte[8];
    // The constant differs from StringDecoder's, so the keys of the two classes cannot be swapped.
    long key = seed ^ 0x41b078f748d8L;
    DESKeySpec desKeySpec;
    try {
      final Cipher decryptCipher;
      final SecretKeyFactory keyFactory;
      decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      keyFactory = SecretKeyFactory.getInstance("DES");
      // Byte i is bits 63-8i down to 56-8i of key, so the most significant byte comes first.
      byteData[0] = (byte)(key >>> 56);
      for (int i0 = 1; i0 < 8; i0++) {
        byteData[i0] = (byte)(key << i0 * 8 >>> 56);
      }
      desKeySpec = new DESKeySpec(byteData);
      decryptCipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(desKeySpec), new IvParameterSpec(new byte[8]));
      final String s = "";
      final String s2 = "";
      // Nine slots in total from the two packed strings; cache has the same size.
      final String[] result = new String[9];
      int i = 0;
      // the first chunk has a fixed length; each later chunk's length is the char just before it
      char chunkLength1 = 32;
      int index1 = -1;
      while (true) {
        index1++;
        // Decrypts the chunk and decodes its bytes. intern shares equal strings across the
        // program.
        result[i++] = decodeModifiedUtf8(decryptCipher.doFinal(s.substring(index1, index1 + chunkLength1)
                                                                    .getBytes("ISO-8859-1"))).intern();
        // The index now points at the next length char, or past the end, which ends the loop.
        if ((index1 += chunkLength1) >= s.length()) {
          break;
        }
        chunkLength1 = s.charAt(index1);
      }
      char chunkLength2 = 24;
      int index2 = -1;
      while (true) {
        index2++;
        // Goes on writing into result from where the first loop stopped.
        result[i++] = decodeModifiedUtf8(decryptCipher.doFinal(s2.substring(index2, index2 + chunkLength2)
                                                                    .getBytes("ISO-8859-1"))).intern();
        if ((index2 += chunkLength2) >= s2.length()) {
          break;
        }
        chunkLength2 = s2.charAt(index2);
      }
      strings = result;
    } catch (Exception e) {
      // Reaches callers as ExceptionInInitializerError, and later use of the class fails.
      throw sneakyThrow(e);
    }
  }

  /**
   * Each thread keeps its own Cipher, key factory and IV, held in an Object[3] under the thread
   * id.
   */
  private static final Map threadCiphers = new HashMap(13);

  /**
   * Ids 0 to 7 each map to a string. Any other id throws IllegalArgumentException with a decrypted
   * message followed by the id.
   */
  public static String getString(final long key, int id) {

    final long k = key ^ seed;

    switch (id) {
      case 0:
        return decryptString(6565, 0x7f2d7053140e24cbL ^ k);
      case 1:
        return decryptString(21184, 0x5ea6e0c17d4e6fadL ^ k);
      case 2:
        return decryptString(11163, 0x1f08ae3c019716f1L ^ k);
      case 3:
        return decryptString(18906, 0x1c6fe272dc3574b5L ^ k);
      case 4:
        return decryptString(12757, 0x6014faa409d58cbeL ^ k);
      case 5:
        return decryptString(32591, 0x36b02984d95cc223L ^ k);
      case 6:
        return decryptString(1339, 0x6032927d1ece3853L ^ k);
      case 7:
        return decryptString(29854, 0x85e8b8691fd49f7L ^ k);
      default:
        throw new IllegalArgumentException(decryptString(21346, 0x6e6372114d2dee04L ^ k) + id);
    }
  }

  private static final String[] cache;

  static {
    // Filled lazily, one text per slot.
    cache = new String[9];
  }

  private static String decodeModifiedUtf8(byte[] bytearr) {
    final int length = bytearr.length;
    char[] chararr = new char[length];
    int count = 0;

    for (int i = 0; i < length; i++) {
      int value = bytearr[i] & 0xFF;

      // Bytes below 0xC0 are copied as one char, so 0x41 becomes 'A'.
      if (value < 0xC0) {
        // transform byte value directly to char
        chararr[count++] = (char)value;
      } else if (value < 0xE0) {
        // two-byte sequence
        char val2 = (char)(char)(((char)(value & 0x1F) << 6) | ((char)(bytearr[++i] & 0x3F)));
        chararr[count++] = val2;
      } else {
        // A three-byte form without two following bytes produces no char.
        if (i < length - 2) {
          char val2 = (char)(char)(((char)(value & 0xF) << 12) |
            ((char)(bytearr[++i] & 0x3F) << 6) |
            ((char)(bytearr[++i] & 0x3F)));
          chararr[count++] = val2;
        }
      }
    }
    // Only the count decoded chars are kept.
    return new String(chararr, 0, count);
  }

  private static String decryptString(int stringId, final long key) {
    // Mixes the low 15 bits of key into the slot index, which must fall in 0 to 8.
    final int index = stringId ^ (int) (key & 0x00007fffL) ^ 17818;
    if (cache[index] == null) {
      Object[] localCiphers;

      try {
        final Long mapKey = Thread.currentThread().getId();
        // On a thread's first miss, creates and stores its cipher objects.
        if ((localCiphers = (Object[]) threadCiphers.get(mapKey)) == null) {
          (localCiphers = new Object[3])[0] = Cipher.getInstance("DES/CBC/PKCS5Padding"); // DECRYPT CIPHER
          localCiphers[1] = SecretKeyFactory.getInstance("DES");
          localCiphers[2] = new IvParameterSpec(new byte[8]);
          threadCiphers.put(mapKey, localCiphers);
        }
      } catch (Exception e) {
        throw new RuntimeException("", e);
      }

      byte[] byteData = new byte[8];
      byteData[0] = (byte)(key >>> 56);
      for (int i = 1; i < 8; i++) {
        byteData[i] = (byte)(key << i * 8 >>> 56);
      }

      try {
        DESKeySpec desKeySpec = new DESKeySpec(byteData);
        SecretKey theDecKey = ((SecretKeyFactory) localCiphers[1]).generateSecret(desKeySpec);
        ((Cipher)localCiphers[0]).init(Cipher.DECRYPT_MODE, theDecKey, (IvParameterSpec) localCiphers[2]);

        final byte[] byteArray = strings[index].getBytes("ISO-8859-1");
        final byte[] decArr = ((Cipher)localCiphers[0]).doFinal(byteArray);

        // Later calls with the same slot read this value and skip decryption.
        cache[index] = decodeModifiedUtf8(decArr);
      } catch (Exception e) {
        throw sneakyThrow(e);
      }
    }
    return cache[index];
  }

  // rethrows any throwable unchanged, checked ones included
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Rethrows the throwable as it is, checked or not.
    throw (T) thrown;
  }

}
