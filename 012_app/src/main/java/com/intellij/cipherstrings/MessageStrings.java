/*
 * Returns messages by index, each held as DES ciphertext and decrypted the first time it is used.
 * At class load, a seed is derived and two packed blobs are decrypted into a names array of ten
 * still-encrypted entries, alongside an empty cache. lookupMessage packs three caller values into
 * one key, mixes it with the seed and a per-case constant, and passes the result to Decrypt.
 * Decrypt turns that key and an id into a slot, decrypts the entry there with a key built from all
 * 64 bits and keeps the text in cache. An unknown index raises IllegalArgumentException.
 */
package com.intellij.cipherstrings;

import com.intellij.ide.security.keys.SeedSource;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class MessageStrings {
  public static String lookupMessage(int index, char high, int middle, short low)
  {
    // packs the three parts into one key and mixes it with the seed
    long mixed = ((long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48) ^ seed;

    try {
      // Only indices 1 and 4 to 11 are handled; 0, 2, 3 and anything else fall through to the
      // throw.
      switch (index) {
      case 1:
        return Decrypt(7367, 0x2af3ce959ee1272dL ^ mixed);
      case 4:
        return Decrypt(29195, 0x16867c01c5b2c9e0L ^ mixed);
      case 5:
        return Decrypt(1875, 0x715c0cb4ffaf3cbbL ^ mixed);
      case 6:
        return Decrypt(27353, 0x58cef0f93eabd130L ^ mixed);
      case 7:
        return Decrypt(2051, 0x1a20af20b5633edL ^ mixed);
      case 8:
        return Decrypt(18007, 0x4f7d67b00001fdb8L ^ mixed);
      case 9:
        return Decrypt(8753, 0x4a0a279cb43219ddL ^ mixed);
      case 10:
        return Decrypt(7870, 0x2eeda0a407cd2553L ^ mixed);
      case 11:
        return Decrypt(17691, 0x267c6c0fb2127ef9L ^ mixed);
      }
    } catch (IllegalArgumentException e) {
      // passThrough returns its argument, so the same exception instance is rethrown.
      throw passThrough(e);
    }

    // The message is the entry for id 18997 with the requested index appended.
    throw new IllegalArgumentException(Decrypt(18997, 0x2216ab70d49f1d6L ^ mixed) + index);
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e)
  {
    return e;
  }

  // decodes the modified UTF-8 style bytes produced by the cipher
  private static String decodeBytes(byte[] bytes)
  {
    int count = 0;
    int length = bytes.length;
    char[] chars = new char[length];
    for (int pos = 0; pos < length; pos++) {
      int lead = 0xff & bytes[pos];
      if (lead < 192) {
        chars[count++] = (char) lead;
      } else if (lead < 224) {
        char upper = (char) ((char) (lead & 0x1f) << 6);
        pos++;
        chars[count++] = (char) (upper | (char) (bytes[pos] & 0x3f));
      } else if (pos < length - 2) {
        char upper = (char) ((char) (lead & 0xf) << 12);
        pos++;
        char middle = (char) (upper | (char) (bytes[pos] & 0x3f) << 6);
        pos++;
        chars[count++] = (char) (middle | (char) (bytes[pos] & 0x3f));
      }
    }
    return new String(chars, 0, count);
  }

  private static String Decrypt(int id, long key)
  {
    try {
      // For id 7367 (0x1CC7), 0x46BA ^ 0x1CC7 = 0x5A7D, so key low bits of 0x5A78 give slot 5. The
      // slot must fall in 0 to 9 for names and cache.
      int index = 0x46ba ^ id ^ (int)(key & 32767L);
      // A filled slot is returned directly; the cipher runs only on a miss.
      if (cache[index] == null) {
        Object[] cipherParts;
        try {
          // Cipher objects are cached per thread id and reused on later misses from the same
          // thread. The cipher is re-initialized for each decryption.
          Long threadId = Thread.currentThread().getId();

          cipherParts = (Object[])threadCache.get(threadId);
          if (cipherParts == null) {
            cipherParts = new Object[3];
            cipherParts[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipherParts[1] = SecretKeyFactory.getInstance("DES");
            cipherParts[2] = new IvParameterSpec(new byte[8]);

            threadCache.put(threadId, cipherParts);
          }
        }
        catch (Exception e) {
          // Failures such as an unavailable algorithm are wrapped in an unchecked
          // RuntimeException.
          throw new RuntimeException("", e);
        }

        byte[] buffer = new byte[8];
        buffer[0] = ((byte)(int)(key >>> 56));
        for (int i = 1; i < 8; i++) {
          // The key is split most significant byte first, as in the static initializer.
          buffer[i] = ((byte)(int)(key << i * 8 >>> 56));
        }

        DESKeySpec keySpec = new DESKeySpec(buffer);

        SecretKey secretKey = ((SecretKeyFactory)cipherParts[1]).generateSecret(keySpec);

        ((Cipher)cipherParts[0]).init(2, secretKey, (IvParameterSpec)cipherParts[2]);

        // ISO-8859-1 turns each char from 0 to 255 into one byte, recovering the ciphertext.
        buffer = names[index].getBytes("ISO-8859-1");

        cache[index] = decodeBytes(((Cipher)cipherParts[0]).doFinal(buffer));
      }
      return cache[index];
    } catch (Throwable t) {
      // Any throwable, checked or not, propagates unchanged through sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final long seed;
  /**
   * Ten entries, each still encrypted under the per-entry key that Decrypt derives.
   */
  private static final String[] names;
  private static final String[] cache;
  /**
   * Holds the per-thread Object[3] of Cipher, SecretKeyFactory and zero IV used by Decrypt.
   */
  private static final Map threadCache;

  static
  {
    seed = SeedSource.create(339671793086624736L, -7490863300405575083L, null).derive(70227402875876L);
    threadCache = new HashMap(13);

    try {
      long key = seed ^ 0x7c03a4048d51L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (int) (key >>> 56);
      for (int n = 1; n < 8; n++) {
        keyBytes[n] = (byte) (int) (key << n * 8 >>> 56);
      }
      cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));

      // Both loops write into these ten slots in order; i only ever advances.
      String[] strings = new String[10];
      int i = 0;

      // each chunk is preceded by a char holding its length
      String string1 = "";
      int length1 = "".length();
      char chunkLength1 = '\u0010';
      // Starting at -1 means the first increment lands on index 0. The first chunk has no length
      // char and uses the initial length of 16.
      int offset1 = -1;

      while (true)
      {
        offset1++;
        String decoded = decodeBytes(cipher.doFinal(string1.substring(offset1, offset1 + chunkLength1).getBytes("ISO-8859-1"))).intern();
        strings[(i++)] = decoded;
        // After a 16-char first chunk, offset is 16. If the blob is longer, the char at 16 gives
        // the next length, and that chunk starts at 17.
        if ((offset1 += chunkLength1) >= length1) {
          break;
        }
        chunkLength1 = string1.charAt(offset1);
      }

      String string2 = "";
      int length2 = "".length();
      char chunkLength2 = '\u0010';
      // The second blob follows the same layout, and its entries continue after the first blob's.
      int offset2 = -1;

      while (true)
      {
        offset2++;
        String decoded = decodeBytes(cipher.doFinal(string2.substring(offset2, offset2 + chunkLength2).getBytes("ISO-8859-1"))).intern();
        strings[(i++)] = decoded;
        if ((offset2 += chunkLength2) >= length2) {
          break;
        }
        chunkLength2 = string2.charAt(offset2);
      }

      names = strings;
      // Starts all null; Decrypt fills each slot the first time it is requested.
      cache = new String[10];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
}
