/*
 * Maps ordinals to strings that are stored encrypted and decrypted lazily, with the same structure
 * as SecureStringPool but its own key, table and seed form. getString takes one long seed, XORs it
 * with key and a constant for the ordinal. decryptString uses the low 15 bits of that value, XORed
 * with id and a fixed number, as the slot index, and the whole value as the DES key. The static
 * block fills the ten-slot strings table from packed chunks; cache starts empty and fills one slot
 * per first request.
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

public class SecureStrings {
  /**
   * Must be assigned before the static block at the bottom, which reads it; field initializers and
   * static blocks run top to bottom.
   */
  private static final long key = SeedTables.select(-1944377127785474297L, -5016384095588013950L, null).keyFor(264782527130343L);
  private static final String[] strings;
  private static final String[] cache;

  // one cipher setup per thread, keyed by thread id
  private static final Map threadCache = new HashMap(13);

  public static String getString(long seed, int ord) {
    // The whole seed is XORed with key, whereas SecureStringPool assembles its seed from two
    // parts.
    long mixedKey = seed ^ key;

    try {
      // Ordinals 1 and 4 through 11 return a string; 0, 2, 3 and anything else reach the
      // IllegalArgumentException below with the ordinal appended to its decrypted message.
      switch(ord) {
        case 1:
          return decryptString(8455, 0x4732024d913f36b6L ^ mixedKey);
        case 2:
        case 3:
        default:
          break;
        case 4:
          return decryptString(32065, 0x4142f8963d28eaf1L ^ mixedKey);
        case 5:
          return decryptString(1419, 0xd7c868c90e89238L ^ mixedKey);
        case 6:
          return decryptString(27729, 0x68fbdb9105fafbe3L ^ mixedKey);
        case 7:
          return decryptString(6653, 0x108ab0c7a9270e48L ^ mixedKey);
        case 8:
          return decryptString(11828, 0x5b007663c1b2b980L ^ mixedKey);
        case 9:
          return decryptString(19064, 0x32adfd36e3aeddcfL ^ mixedKey);
        case 10:
          return decryptString(21514, 0x7c48587cb2dd43bcL ^ mixedKey);
        case 11:
          return decryptString(16370, 0x36c7ba54f1f9a84bL ^ mixedKey);
      }
    } catch (IllegalArgumentException e) {
      throw passThrough(e);
    }

    // The message itself goes through decryptString, so it is cached like any other entry.
    throw new IllegalArgumentException(decryptString(25982, 0x1934e00319dd72c6L ^ mixedKey) + ord);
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
      if ((lead = 255 & bytes[index]) < 192) {
        chars[count++] = (char)lead;
      } else if (lead < 224) {
        // chars[count] is still zero here, so the OR only places the five high bits; the six low
        // bits of the next byte complete the char.
        char value = chars[count];
        char highBits = (char)(lead & 31);
        value = (char)(value | highBits << 6);
        char next = (char)bytes[++index];
        chars[count++] = (char)(value | next & 63);
      } else if (index < length - 2) {
        // Three-byte sequences yield chars up to 0xFFFF: 4 bits from the lead byte and 6 from each
        // following byte.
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
      id ^= (int)(seed & 32767L) ^ 26201;
      // A null entry means this slot has not been decrypted yet; once set, the plain text is never
      // recomputed.
      if (cache[id] == null) {
        Object[] cipherParts;
        try {
          Long threadId = Thread.currentThread().getId();
          cipherParts = (Object[])threadCache.get(threadId);
          if (cipherParts == null) {
            // The same IvParameterSpec is reused for every init, so each decryption starts from
            // the same IV.
            cipherParts = new Object[]{Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8])};
            threadCache.put(threadId, cipherParts);
          }
        } catch (Exception e) {
          throw new RuntimeException("com/intellij/J/I/J", e);
        }

        byte[] keyBytes = new byte[8];
        // The 64-bit seed becomes the DES key byte by byte, high byte first; DESKeySpec reads
        // these eight bytes.
        keyBytes[0] = (byte)((int)(seed >>> 56));

        for(int i = 1; i < 8; ++i) {
          keyBytes[i] = (byte)((int)(seed << i * 8 >>> 56));
        }

        DESKeySpec spec = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory)cipherParts[1]).generateSecret(spec);
        ((Cipher)cipherParts[0]).init(2, secretKey, (IvParameterSpec)cipherParts[2]);
        byte[] encrypted = strings[id].getBytes("ISO-8859-1");
        // doFinal strips the PKCS5 padding, and the decoded text, not the ciphertext, is what goes
        // into cache.
        cache[id] = decodeModifiedUtf8(((Cipher)cipherParts[0]).doFinal(encrypted));
      }

      return cache[id];
    } catch (Throwable thrown) {
      // Any failure, such as bad padding, is rethrown with its original type and without wrapping.
      throw rethrow(thrown);
    }
  }

  static {
    try {
      long seed = key ^ 0x2ee0cb572dbaL;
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
      strings = new String[10];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // The first packed string starts with a 16-char chunk, and the second one below resets to 16
      // as well; later chunk lengths come from the char just after each chunk.
      char chunkLength = '\u0010';
      int offset = -1;

      // each chunk is prefixed by the length of the following chunk
      while(true) {
        ++offset;
        String value = decodeModifiedUtf8(cipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
        strings[count++] = value;
        offset += chunkLength;
        // count grows across both packed strings, so their chunks share one strings array of ten
        // slots.
        if (offset >= packedLength) {
          packed = "";
          packedLength = "".length();
          chunkLength = '\u0010';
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

      // Assigned last, after strings is complete.
      cache = new String[10];
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable propagates with its original type.
    throw (T) thrown;
  }
}
