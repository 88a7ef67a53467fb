/*
 * Returns labels by index, each held as DES ciphertext and decrypted the first time it is used.
 * The static initializer derives a seed and decrypts two packed blobs into the names array, whose
 * entries are themselves still encrypted. It also allocates a cache of the same size. lookupLabel
 * turns an index and a caller salt into an id and a 64-bit key. Decrypt maps these to a slot,
 * decrypts the names entry in that slot and keeps the plain text in cache. An unknown index raises
 * IllegalArgumentException, whose message is another decrypted entry followed by the index.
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

public class LabelStrings {
  public static String lookupLabel(long salt, int index)
  {
    // The salt changes every key and slot derived below, so only the salt these constants were
    // built for reaches the intended entries.
    long mixed = seed ^ salt;

    try {
      // Indices 0 to 7 are handled here; any other value falls through to the throw after the try.
      switch (index) {
      case 0:
        return Decrypt(16522, 0x72e6ad7dad8c0501L ^ mixed);
      case 1:
        return Decrypt(2093, 0x63c94275a0e04da5L ^ mixed);
      case 2:
        return Decrypt(13947, 0x5f045bcd7d6cf3f4L ^ mixed);
      case 3:
        return Decrypt(18023, 0x5e97c2bc794683edL ^ mixed);
      case 4:
        return Decrypt(6508, 0x4810250909a25ce2L ^ mixed);
      case 5:
        return Decrypt(23391, 0x747c36164d4a1ed6L ^ mixed);
      case 6:
        return Decrypt(12557, 0x2111a1c588377480L ^ mixed);
      case 7:
        return Decrypt(1759, 0x7ca6c03e8d45c353L ^ mixed);
      }
    } catch (IllegalArgumentException e) {
      // passThrough returns its argument, so the same exception instance is rethrown.
      throw passThrough(e);
    }

    // The message is the entry for id 21413 with the index appended; for example, index 9 yields
    // that text followed by 9.
    throw new IllegalArgumentException(Decrypt(21413, 0x3c83e5153e389626L ^ mixed) + index);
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
      // For id 16522 (0x408A), 0x5033 ^ 0x408A = 0x10B9, so key low bits of 0x10BB give slot 2.
      // The slot must fall in 0 to 8 to index names and cache.
      int index = 0x5033 ^ id ^ (int)(key & 32767L);
      // Once a slot is filled, later calls return the cached string without touching the cipher.
      if (cache[index] == null) {
        Object[] cipherParts;
        try {
          // Cipher objects are kept per thread id, created on that thread's first miss and then
          // reused. The cipher is re-initialized with a new key on each decryption.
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
          // Byte i is the i-th byte of key, most significant first, the same split as in the
          // static initializer.
          buffer[i] = ((byte)(int)(key << i * 8 >>> 56));
        }

        DESKeySpec keySpec = new DESKeySpec(buffer);

        SecretKey secretKey = ((SecretKeyFactory)cipherParts[1]).generateSecret(keySpec);

        ((Cipher)cipherParts[0]).init(2, secretKey, (IvParameterSpec)cipherParts[2]);

        // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, giving back the raw
        // ciphertext.
        buffer = names[index].getBytes("ISO-8859-1");

        cache[index] = decodeBytes(((Cipher)cipherParts[0]).doFinal(buffer));
      }
      return cache[index];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final long seed;
  /**
   * Each entry is ciphertext for the per-entry key that Decrypt builds; the initializer has
   * already removed one layer.
   */
  private static final String[] names;
  /**
   * Same length as names; a slot stays null until Decrypt fills it.
   */
  private static final String[] cache;
  /**
   * Maps a Long thread id to an Object[3] holding a Cipher, a SecretKeyFactory and a zero
   * IvParameterSpec, in that order.
   */
  private static final Map threadCache;

  static
  {
    seed = SeedSource.create(7062146510523523251L, 5348345511207439L, null).derive(194120668254427L);
    threadCache = new HashMap(13);

    try {
      long key = seed ^ 0x4fc755070ddbL;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (int) (key >>> 56);
      for (int n = 1; n < 8; n++) {
        keyBytes[n] = (byte) (int) (key << n * 8 >>> 56);
      }
      cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));

      // Both loops fill these nine slots in order, since i only advances.
      String[] strings = new String[9];
      int i = 0;

      // each chunk is preceded by a char holding its length
      String string1 = "";
      int length1 = "".length();
      char chunkLength1 = ' ';
      // offset is incremented before each read, which steps over a length char. The first chunk
      // has no length char, and its length comes from chunkLength1 instead.
      int offset1 = -1;

      while (true)
      {
        offset1++;
        String decoded = decodeBytes(cipher.doFinal(string1.substring(offset1, offset1 + chunkLength1).getBytes("ISO-8859-1"))).intern();
        strings[(i++)] = decoded;
        // With the initial length 32, the first chunk is chars 0 to 31. If the string is longer,
        // the char at 32 gives the next length, and that chunk starts at 33.
        if ((offset1 += chunkLength1) >= length1) {
          break;
        }
        chunkLength1 = string1.charAt(offset1);
      }

      String string2 = "";
      int length2 = "".length();
      char chunkLength2 = ' ';
      // The second blob is split the same way, and its entries continue at the next free slot
      // after the first blob's.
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
      // Left empty so that Decrypt fills each slot on demand.
      cache = new String[9];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
}
