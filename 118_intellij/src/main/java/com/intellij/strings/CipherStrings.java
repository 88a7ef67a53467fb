/*
 * Decrypts a fixed table of strings in two DES stages and serves them by number. The static
 * initializer derives a DES key from seed, decrypts each length-prefixed chunk of packed text into
 * strings, and creates a cache of the same length. lookup turns the caller's case number and key
 * part into an index constant and a per-entry key. decrypt then maps these to a slot, decrypts
 * strings[slot] a second time, decodes it with decodeUtf8 and keeps the result in cache. Class
 * initialization must finish before lookup runs, since strings and cache are only assigned there.
 */
package com.intellij.strings;

import com.intellij.ide.chain.HashNode;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * String lookup for specified input parameters.
 * All strings are encrypted using DES algorithm; the table is decrypted once in the
 * static initializer block of this class, each entry is decrypted again on first lookup and cached.
 */
public class CipherStrings {
  /**
   * Shared base of every key in this class: XORed with a constant for the table key below and with
   * index1 in lookup.
   */
  private static final long seed = HashNode.join(-2125024104988886760L, 1690309116976313928L, null).advance(99354167457801L);
  // encoded strings
  private static final String[] strings;


  private static final String[] cache;

  // cipher, key factory and IV per thread, keyed by thread id
  private static final Map threadCiphers = new HashMap(13);

  static {
    try {
      long key = seed ^ 0x5008ab7661b2L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

      byte[] keyBytes = new byte[8];

      // Splits key into eight bytes, most significant first; byte i is key shifted left by 8*i
      // then right by 56, so for 0x0102030405060708 byte 1 is 0x02.
      keyBytes[0] = (byte)(key >>> 56);
      for(int i = 1; i < keyBytes.length; i++)
        keyBytes[i] = (byte)(key << i * 8 >>> 56);

      javax.crypto.SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(keyBytes));

      IvParameterSpec initVector = new IvParameterSpec(new byte[8]);
      cipher.init(Cipher.DECRYPT_MODE, secretKey, initVector);

      // Both blocks below write through the shared counter c, so the second block's entries follow
      // the first's; more than nine chunks in total would overflow this array.
      String[] table = new String[9];
      int c = 0;
      {
        String str = "";
        int length = "".length();
        // each chunk is preceded by its length, the first one is implicit
        char chunk = ' ';
        int s = -1;
        while(true) {
          s++;
          // ISO-8859-1 turns each char below 256 into the byte of the same value, so the packed
          // text comes back as the raw cipher bytes.
          table[c++] = decodeUtf8(cipher.doFinal(str.substring(s, s + chunk).getBytes("ISO-8859-1"))).intern();
          // Moves s onto the char that holds the next chunk's length; a 32-char chunk read from 0
          // to 31 puts the next length at 32 and the next chunk at 33.
          if((s += chunk) >= length)
            break;
          chunk = str.charAt(s);
        }
      }

      {
        String str = "";
        int length = "".length();
        char chunk = ' ';
        int s = -1;
        while(true) {
          s++;
          table[c++] = decodeUtf8(cipher.doFinal(str.substring(s, s + chunk).getBytes("ISO-8859-1"))).intern();
          if((s += chunk) >= length)
            break;
          chunk = str.charAt(s);
        }
      }
      strings = table;

      cache = new String[table.length];
    } catch(Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Returns the decrypted string selected by the given index.
   *
   * @param key string index.
   * @param index1 key part combined with the class seed.
   * @return decoded string.
   */
  public static String lookup(int key, long index1) {
    // Both the slot and the DES key chosen in decrypt depend on index1 through fullKey.
    long fullKey = CipherStrings.seed ^ index1;
    try {
      switch(key) {
      case 0:
        return decrypt(0x6af9, 0x23915d7a251a34f5L ^ fullKey);
      case 1:
        return decrypt(0x6b44, 0x3c4657b6720a354bL ^ fullKey);
      case 2:
        return decrypt(0x2abe, 0x68aebb6e58a774b6L ^ fullKey);
      case 3:
        return decrypt(0x4f5d, 0x58da8c3a59ad9150L ^ fullKey);
      case 4:
        return decrypt(0x1ef5, 0x7effef1697a940fcL ^ fullKey);
      case 5:
        return decrypt(0x35fc, 0x3d798937711cebf2L ^ fullKey);
      case 6:
        return decrypt(0x1a02, 0x1886c4bcda7f4408L ^ fullKey);
      case 7:
        return decrypt(0x30f6, 0x7d0d5fe27da3eefdL ^ fullKey);
      default:
        throw new IllegalArgumentException(decrypt(0x19da, 0x434eb7ae6491c7deL ^ fullKey) + key);
      }
    } catch(IllegalArgumentException e) {
      throw unwrap(e);
    }
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException t) {
    return t;
  }

  /**
   * Two passes: the first counts chars to size the array, the second fills it. Bytes below 0xC0
   * become one char each, lead bytes 0xC0 to 0xDF take one following byte, and higher lead bytes
   * take two when two remain.
   */
  private static String decodeUtf8(byte[] bytes) {
    int m = 0;
    for(int i = 0, n = bytes.length, c; i < n;)
      if((c = bytes[i++] & 0xFF) < 0xC0)
        m++;
      else
        if(c < 0xE0) {
          m++;
          i++;
        } else
          if(i < n - 1) {
            m++;
            i += 2;
          }
    char[] cs = new char[m];
    m = 0;
    for(int i = 0, n = bytes.length, c; i < n;)
      if((c = bytes[i++] & 0xFF) < 0xC0)
        cs[m++] = (char)c;
      else
        if(c < 0xE0) {
          char ch = 0;
          // For 0xC3 0xA9 this gives (0x03 << 6) | 0x29 = 0xE9.
          ch |= (char)(c & 0x1F) << 6;
          ch |= (char)(bytes[i++] & 0x3F);
          cs[m++] = ch;
        } else
          if(i < n - 1) {
            char ch = 0;
            ch |= (char)(c & 0x0F) << 12;
            ch |= (char)(bytes[i++] & 0x3F) << 6;
            ch |= (char)(bytes[i++] & 0x3F);
            cs[m++] = ch;
          }
    return new String(cs, 0, m);
  }

  private static String decrypt(int index, long key) {
    try {
      // The slot is index XORed with the low 15 bits of key and a fixed constant; a result outside
      // 0 to 8 raises ArrayIndexOutOfBoundsException, passed on by rethrow.
      int i = (index ^ (int)(key & 0x7fff) ^ 0x7b4b);
      if(cache[i] == null) {
        Object[] instance;

        try {
          Long threadID = Thread.currentThread().getId();

          instance = (Object[])threadCiphers.get(threadID);
          if(instance == null) {
            instance = new Object[3];
            instance[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            instance[1] = SecretKeyFactory.getInstance("DES");

            instance[2] = new IvParameterSpec(new byte[8]);

            threadCiphers.put(threadID, instance);
          }
        } catch(Exception exc) {
          throw new RuntimeException("", exc);
        }

        byte[] keyBytes = new byte[8];
        keyBytes[0] = (byte)(key >>> 56);
        for(int p = 1; p < keyBytes.length; p++) {
          keyBytes[p] = (byte)(key << p * 8 >>> 56);
        }

        DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
        javax.crypto.SecretKey secretKey = ((SecretKeyFactory)instance[1]).generateSecret(desKeySpec);

        ((Cipher)instance[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec)instance[2]);

        // This entry already went through the first DES stage in the static initializer; here it
        // is decrypted again with the per-entry key.
        byte[] decBytes = strings[i].getBytes("ISO-8859-1");
        byte[] newBytes = ((Cipher)instance[0]).doFinal(decBytes);
        cache[i] = decodeUtf8(newBytes);
      }
      return cache[i];
    } catch(Throwable exc) {
      throw rethrow(exc);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable, checked or not, is thrown as is; the
    // RuntimeException return type only lets callers write throw rethrow(...).
    throw (T)thrown;
  }
}
