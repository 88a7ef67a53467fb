/*
 * Supplies strings by ordinal, decrypting each one from a table built at class load and caching
 * the plain text. The static block decrypts the packed input into strings with a DES key taken
 * from key. getString mixes its two seed parts with key, picks a constant for the ordinal and
 * passes both to decryptString. decryptString derives an array slot and a DES key from that seed,
 * decrypts strings[slot] on first request with a Cipher held per thread in threadCache, and stores
 * the result in cache so later calls return it directly.
 */
package com.intellij.text.secure;

import com.intellij.ide.graph.SeedTables;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SecureStringPool {
  private static final long key = SeedTables.select(-4797302990236146325L, 5824492066012429797L, null).keyFor(153518721921457L);
  /**
   * Holds one ciphertext chunk per slot, filled once by the static block; cache has the same
   * length and holds plain text for slots already decrypted.
   */
  private static final String[] strings;
  private static final String[] cache;

  // one cipher setup per thread, keyed by thread id
  private static final Map threadCache = new HashMap(13);

  public static String getString(short seedHigh, int ord, long seedLow) {
    // Keeps seedHigh as the top 16 bits and the low 48 bits of seedLow: seedHigh 1 with seedLow
    // 0xFFFF000000000002 gives 0x0001000000000002 before the XOR with key.
    long mixedKey = ((long)seedHigh << 48 | seedLow << 16 >>> 16) ^ key;

    try {
      // Only ordinals 0 through 7 return here; any other value falls through to the exception
      // below, whose message is a decrypted prefix followed by the ordinal.
      switch(ord) {
        case 0:
          return decryptString(22988, 0x52220219724e3eb1L ^ mixedKey);
        case 1:
          return decryptString(8109, 0x3d5b941cedb1f8d3L ^ mixedKey);
        case 2:
          return decryptString(1252, 0x55805edfe09f639dL ^ mixedKey);
        case 3:
          return decryptString(8041, 0x4980157d92e2f815L ^ mixedKey);
        case 4:
          return decryptString(24829, 0x5b895b935e350785L ^ mixedKey);
        case 5:
          return decryptString(12551, 0x71713d4ad55bd678L ^ mixedKey);
        case 6:
          return decryptString(25411, 0x286b07a03e4d8438L ^ mixedKey);
        case 7:
          return decryptString(25417, 0x28bd0a7c68e90433L ^ mixedKey);
      }
    } catch (IllegalArgumentException e) {
      throw passThrough(e);
    }

    throw new IllegalArgumentException(decryptString(7650, 0x337505b186147a97L ^ mixedKey) + ord);
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  private static String decodeModifiedUtf8(byte[] bytes) {
    char[] chars = new char[bytes.length];
    int length = bytes.length;
    int count = 0;

    for(int index = 0; index < length; ++index) {
      int lead;
      // Bytes below 192 become one char each; bytes 192 to 223 start a two-byte sequence, so 0xC3
      // 0xA9 gives (3 << 6) | 41 = 233.
      if ((lead = 255 & bytes[index]) < 192) {
        chars[count++] = (char)lead;
      } else if (lead < 224) {
        char value = chars[count];
        char highBits = (char)(lead & 31);
        value = (char)(value | highBits << 6);
        char next = (char)bytes[++index];
        chars[count++] = (char)(value | next & 63);
      } else if (index < length - 2) {
        char combined = chars[count];
        char highBits = (char)(lead & 15);
        combined = (char)(combined | highBits << 12);
        char middleBits = (char)(bytes[++index] & 63);
        combined = (char)(combined | middleBits << 6);
        combined = (char)(combined | bytes[++index] & 63);
        chars[count++] = combined;
      }
    }

    return new String(chars, 0, count);
  }

  private static String decryptString(int id, long seed) {
    try {
      // the low 15 bits of the seed select the slot
      id ^= (int)(seed & 32767L) ^ 3561;
      // The same seed always maps to the same slot, so after the first decryption the cached plain
      // text is returned without touching a Cipher.
      if (cache[id] == null) {
        Object[] cipherParts;
        try {
          // A Cipher keeps state between init and doFinal, so each thread gets its own set of
          // objects, created on first use and reused afterwards.
          Long threadId = Thread.currentThread().getId();
          cipherParts = (Object[])threadCache.get(threadId);
          if (cipherParts == null) {
            cipherParts = new Object[]{Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8])};
            threadCache.put(threadId, cipherParts);
          }
        } catch (Exception e) {
          // Only failures while creating the cipher objects are wrapped here; other errors reach
          // the outer catch and are rethrown as they are.
          throw new RuntimeException("com/intellij/J/I/Q", e);
        }

        byte[] keyBytes = new byte[8];
        keyBytes[0] = (byte)((int)(seed >>> 56));

        for(int i = 1; i < 8; ++i) {
          keyBytes[i] = (byte)((int)(seed << i * 8 >>> 56));
        }

        DESKeySpec spec = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory)cipherParts[1]).generateSecret(spec);
        ((Cipher)cipherParts[0]).init(2, secretKey, (IvParameterSpec)cipherParts[2]);
        // ISO-8859-1 maps each char from 0 to 255 to one byte, so the chars of the stored string
        // carry the ciphertext bytes exactly.
        byte[] encrypted = strings[id].getBytes("ISO-8859-1");
        cache[id] = decodeModifiedUtf8(((Cipher)cipherParts[0]).doFinal(encrypted));
      }

      return cache[id];
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static {
    try {
      long seed = key ^ 0x7dea0fffeee0L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte)((int)(seed >>> 56));

      for(int i = 1; i < 8; ++i) {
        keyBytes[i] = (byte)((int)(seed << i * 8 >>> 56));
      }

      DESKeySpec spec = new DESKeySpec(keyBytes);
      SecretKey secretKey = keyFactory.generateSecret(spec);
      cipher.init(2, secretKey, new IvParameterSpec(new byte[8]));
      strings = new String[9];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0018';
      int offset = -1;

      // each chunk is prefixed by the length of the following chunk
      while(true) {
        ++offset;
        // offset starts at -1 so the first ++offset lands on 0; for later chunks it steps past the
        // length char read after the previous chunk. With chunkLength 24 the first chunk is chars
        // 0 to 23 and the next length is read at 24.
        String value = decodeModifiedUtf8(cipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
        strings[count++] = value;
        offset += chunkLength;
        // When a packed string is used up, parsing moves to the next one with its own starting
        // chunk length, while count keeps filling strings from where it stopped.
        if (offset >= packedLength) {
          packed = "";
          packedLength = "".length();
          chunkLength = ' ';
          offset = -1;

          while(true) {
            ++offset;
            value = decodeModifiedUtf8(cipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
            strings[count++] = value;
            offset += chunkLength;
            if (offset >= packedLength) {
              break;
            }

            chunkLength = packed.charAt(offset);
          }
          break;
        }

        chunkLength = packed.charAt(offset);
      }

      // Sized to match strings, so every slot id valid for one is valid for the other.
      cache = new String[9];
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
