/*
 * Holds a table of label strings encrypted twice, plus a cache of their plain text. At class load,
 * a DES key derived from the KeySeed value decrypts the length-prefixed chunks of two packed
 * strings, in order, into messages, and a cache of equal size is allocated. getLabel maps a key
 * number to a slot index and XORs the caller's id with the class key and a per-case constant.
 * decryptString turns that combined seed into a second DES key, decrypts the chosen slot on first
 * use and caches the text.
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

public class DialogMessages {

  /**
   * Class-wide value from KeySeed; it seeds the initialiser's key and is XORed into every id
   * passed to getLabel.
   */
  private static final long key = KeySeed.of(4857777079248424849L, -2463293339244244005L, null).derive(264755995124151L);

/**
 * Ten entries, filled in chunk order; each one is still ciphertext, stored one byte per char, and
 * decryptString decrypts it again.
 */
private static final String[] messages;

  /**
   * Parallel to messages: a null slot means that entry has not yet been decrypted.
   */
  private static final String[] cache;

  /**
   * Keyed by thread id, this holds a Cipher, a SecretKeyFactory and a zero IV for each thread, so
   * that a thread reuses its own Cipher instance.
   */
  private static final Map threadCache = new HashMap(13);

  static {
    try {
      long seed = key ^ 0x7f4ac6a74401L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      // The seed is split big-endian into eight key bytes; byte i is (seed << 8*i) >>> 56.
      keyBytes[0] = (byte)(seed >>> 56);
      for (int i = 1; i < 8; i++) {
        keyBytes[i] = (byte)((seed << (8 * i)) >>> 56);
      }
      DESKeySpec keySpec = new DESKeySpec(keyBytes);
      SecretKey secretKey = keyFactory.generateSecret(keySpec);
      byte[] iv = new byte[8];
      IvParameterSpec ivSpec = new IvParameterSpec(iv);
      cipher.init(2, secretKey, ivSpec);
      String[] decoded = new String[10];
      int count = 0;

      // Each packed block holds encrypted chunks; every chunk after the first is preceded by its length.
      String packed = ("");
      int length = packed.length();
      // The first chunk has a fixed length of 16; each later length is read as the numeric code of
      // the char just before that chunk.
      int chunkLength = 16;
      // pos starts at -1 so the first pos++ lands on 0. For a 16-char chunk, a length char of 8
      // and 8 more chars, the chunks are 0..15 and 17..24, the length char is at 16, and the loop
      // stops when pos reaches 25.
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
      // The second block restarts at chunk length 16, and count continues, so its entries follow
      // those of the first block.
      String packed1 = ("");
      length = packed1.length();
      chunkLength = 16;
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
      cache = new String[10];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static String getLabel(int key, long id) {
    // The combined value chosen below serves decryptString as both the slot selector and the DES
    // key.
    id ^= DialogMessages.key;
    try {
      switch (key) {
        case 1:
          return decryptString(18088, id ^ 0xf905417b819e353L);

        case 11:
          return decryptString(29097, id ^ 0xf9a4aae6a19d45aL);

        case 10:
          return decryptString(2887, id ^ 0x22a61dbb2972ebbL);

        case 7:
          return decryptString(14915, id ^ 0x6c3cfb80d9479fbcL);

        case 8:
          return decryptString(4148, id ^ 0x61b1fb0c9c3f35caL);

        case 6:
          return decryptString(10118, id ^ 0x52b05a751827eL);

        case 9:
          return decryptString(27222, id ^ 0x3d8adad6378acfabL);

        case 5:
          return decryptString(26639, id ^ 0xd591a108443cdf6L);

        case 4:
          return decryptString(1601, id ^ 0x4774184b7c9423bbL);

      }
    }
    catch (IllegalArgumentException illegalArgumentException) {
      // unwrapIllegalArgument returns its argument, so the original exception is rethrown
      // unchanged.
      throw unwrapIllegalArgument(illegalArgumentException);
    }
    // Any key number without a case ends here, and the message is a decrypted prefix followed by
    // the key.
    throw new IllegalArgumentException(decryptString(29884, id ^ 0x10ffa8046a01514eL) + key);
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
      // The slot comes from the low 15 bits of seed XORed with index and 12093; for example, if
      // those bits are 12088, then 5 ^ 12088 ^ 12093 = 0.
      int id = index ^ (int)(seed & 32767L) ^ 12093;
      if (cache[id] == null) {
        Object[] cipherParts;
        try {
          Long l = new Long(Thread.currentThread().getId());
          cipherParts = (Object[])threadCache.get(l);
          if (cipherParts == null) {
            // The lookup of cipher parts happens only on a cache miss, and each thread builds its
            // parts once.
            cipherParts = new Object[]{Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8])};
            threadCache.put(l, cipherParts);
          }
        }
        catch (Exception exception) {
          throw new RuntimeException("", exception);
        }
        byte[] keyBytes = new byte[8];
        keyBytes[0] = (byte)(seed >>> 56);
        for (int i = 1; i < 8; ++i) {
          keyBytes[i] = (byte)(seed << 8 * i >>> 56);
        }
        DESKeySpec keySpec = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory)cipherParts[1]).generateSecret(keySpec);
        ((Cipher)cipherParts[0]).init(2, secretKey, (IvParameterSpec)cipherParts[2]);
        // ISO-8859-1 maps each char from 0 to 255 back to one byte, which restores the stored
        // ciphertext.
        byte[] encrypted = messages[id].getBytes("ISO-8859-1");
        cache[id] = decodeBytes(((Cipher)cipherParts[0]).doFinal(encrypted));
      }
      return cache[id];
    }
    catch (Throwable throwable) {
      // Any failure, checked or not, is rethrown unchanged to the caller.
      throw sneakyThrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exc) throws T {
    throw (T)(exc);
  }
}
