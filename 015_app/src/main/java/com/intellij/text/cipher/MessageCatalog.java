/*
 * Holds a catalogue of nine message strings encrypted twice. At class load, a DES key derived from
 * the KeySeed value decrypts the chunks of two packed strings into messages, in order, and an
 * equal-size cache is allocated. getMessage turns a message number from 0 to 7 into a slot index
 * and a seed, which it builds by XORing the caller's key with the class key and a per-case
 * constant. decryptString uses that seed both to pick the slot and as a second DES key, decrypts
 * the slot once and caches the text.
 */
package com.intellij.text.cipher;

import com.intellij.ide.cipher.keys.KeySeed;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class MessageCatalog {

  /**
   * Class-wide value from KeySeed; it seeds the initialiser's key and is XORed into every key
   * passed to getMessage.
   */
  private static final long key = KeySeed.of(6908217114908143902L, -8392969288197226811L, null).derive(220458635632567L);

/**
 * Nine entries, one byte per char, each still encrypted under a per-entry key that decryptString
 * derives.
 */
private static final String[] messages;

  /**
   * Parallel to messages: a null slot has not yet been decrypted.
   */
  private static final String[] cache;

  /**
   * Per-thread cipher parts, keyed by thread id, so that each thread initialises its own Cipher.
   */
  private static final Map threadCache = new HashMap(13);

  static {
    try {
      long seed = key ^ 0x55ea71f7eb69L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      // The seed becomes key bytes in big-endian order: byte i is (seed << 8*i) >>> 56, so
      // 0x0102030405060708 yields 01 to 08.
      keyBytes[0] = (byte)(seed >>> 56);
      for (int i = 1; i < 8; i++) {
        keyBytes[i] = (byte)((seed << (8 * i)) >>> 56);
      }
      DESKeySpec keySpec = new DESKeySpec(keyBytes);
      SecretKey secretKey = keyFactory.generateSecret(keySpec);
      byte[] iv = new byte[8];
      IvParameterSpec ivSpec = new IvParameterSpec(iv);
      cipher.init(2, secretKey, ivSpec);
      String[] decoded = new String[9];
      int count = 0;

      // Each packed block holds encrypted chunks; every chunk after the first is preceded by its length.
      String packed = ("");
      int length = packed.length();
      // The first chunk of this block is 24 chars long; each later chunk is preceded by a char
      // whose numeric code is its length.
      int chunkLength = 24;
      // Starting at -1 puts the first chunk at 0..23 and the next length char at 24; each pos++
      // then steps past a length char.
      int pos = -1;
      do {
        pos++;
        String value = decodeBytes(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
        decoded[count++] = value;
        pos += chunkLength;
        if (pos < length) {
          chunkLength = packed.charAt(pos);
        }
      } while (pos < length);
      String packed1 = ("");
      length = packed1.length();
      // The second block starts with a 32-char chunk, and its entries are appended after the first
      // block's entries because count carries over.
      chunkLength = 32;
      pos = -1;
      do {
        pos++;
        String value = decodeBytes(cipher.doFinal(packed1.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
        decoded[count++] = value;
        pos += chunkLength;
        if (pos < length) {
          chunkLength = packed1.charAt(pos);
        }
      } while (pos < length);
      messages = decoded;
      cache = new String[9];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static String getMessage(long key, int id) {
    // Mixing in the class key, followed by the per-case constant, yields the seed that
    // decryptString uses for both the slot and the key.
    key ^= MessageCatalog.key;
    try {
      switch (id) {
        case 0:
          return decryptString(21165, key ^ 0x26149cd1669a7c1cL);

        case 1:
          return decryptString(6688, key ^ 0x652b2ed6db6db492L);

        case 2:
          return decryptString(18802, key ^ 0x7b58d72ca556e7c7L);

        case 3:
          return decryptString(15132, key ^ 0x48ee6f73601d15acL);

        case 4:
          return decryptString(8186, key ^ 0x221e17223da1b14eL);

        case 5:
          return decryptString(18648, key ^ 0x42d18342cd14666bL);

        case 6:
          return decryptString(6570, key ^ 0x2d74db833d50b71dL);

        case 7:
          return decryptString(7631, key ^ 0x4e275852d1da3379L);

      }
    }
    catch (IllegalArgumentException illegalArgumentException) {
      // unwrapIllegalArgument returns the same exception, so it propagates unchanged.
      throw unwrapIllegalArgument(illegalArgumentException);
    }
    // Message numbers outside 0 to 7 fall through to here, and the exception text is a decrypted
    // prefix followed by the number.
    throw new IllegalArgumentException(decryptString(27620, key ^ 0x6c15523f5301c55dL) + id);
  }

  private static IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException e) {
    return e;
  }

  // Lenient UTF-8 style decoding: bytes below 0xC0 map directly to chars, incomplete trailing sequences are dropped.
  private static String decodeBytes(byte[] data) {
    int count = 0;
    int length = data.length;
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      int first = 0xff & data[i];
      if (first < 192) {
        chars[count++] = (char) first;
      } else if (first < 224) {
        int second = data[++i] & 0x3f;
        chars[count++] = (char) (((first & 0x1f) << 6) | second);
      } else if (i < length - 2) {
        int second = data[++i] & 0x3f;
        int third = data[++i] & 0x3f;
        chars[count++] = (char) (((first & 0x0f) << 12) | (second << 6) | third);
      }
    }
    return new String(chars, 0, count);
  }

  // The seed selects the cache slot and supplies the DES key; decrypted strings are cached per slot.
  private static String decryptString(int index, long seed) {
    try {
      // The slot is index ^ low15(seed) ^ 16403; for example, when the seed's low 15 bits are
      // 16403, the slot equals index, so only results 0 to 8 reach an entry.
      int id = index ^ (int)(seed & 32767L) ^ 16403;
      // Decryption runs only the first time a slot is requested, and later calls return the cached
      // text.
      if (cache[id] == null) {
        Object[] cipherParts;
        try {
          // Each thread looks up, or creates once, its own Cipher, factory and zero IV.
          Long l = new Long(Thread.currentThread().getId());
          cipherParts = (Object[])threadCache.get(l);
          if (cipherParts == null) {
            cipherParts = new Object[]{Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8])};
            threadCache.put(l, cipherParts);
          }
        }
        catch (Exception exception) {
          throw new RuntimeException("", exception);
        }
        // The seed's eight bytes, in big-endian order, form the DES key for this entry.
        byte[] keyBytes = new byte[8];
        keyBytes[0] = (byte)(seed >>> 56);
        for (int i = 1; i < 8; ++i) {
          keyBytes[i] = (byte)(seed << 8 * i >>> 56);
        }
        DESKeySpec keySpec = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory)cipherParts[1]).generateSecret(keySpec);
        ((Cipher)cipherParts[0]).init(2, secretKey, (IvParameterSpec)cipherParts[2]);
        // ISO-8859-1 turns each stored char from 0 to 255 back into exactly one ciphertext byte.
        byte[] encrypted = messages[id].getBytes("ISO-8859-1");
        cache[id] = decodeBytes(((Cipher)cipherParts[0]).doFinal(encrypted));
      }
      return cache[id];
    }
    catch (Throwable throwable) {
      // Checked and unchecked failures alike are rethrown as they are.
      throw sneakyThrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exc) throws T {
    throw (T)(exc);
  }
}
