/*
 * Holds ten strings in doubly DES-encrypted form and hands them out decrypted on request. Loading
 * the class derives a DES key from seed, decrypts each length-prefixed chunk into strings and
 * creates an empty cache of equal length. lookup picks an index constant and a key constant from
 * key2 and mixes the key with key1 and seed. decrypt then maps these to a slot, decrypts that
 * entry again with a per-entry key and caches the decoded text. Every lookup relies on the static
 * initializer having set strings and cache.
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
public class MessageStrings {
  /**
   * Computed once at class load and mixed into every DES key here, both the table key and each
   * lookup key.
   */
  private static final long seed = HashNode.join(2022495844644103626L, 6949496587281234448L, null).advance(160297596724604L);
  // encoded strings
  private static final String[] strings;


  /**
   * Filled lazily by decrypt; a non-null slot is returned without decrypting again.
   */
  private static final String[] cache;

  // cipher, key factory and IV per thread, keyed by thread id
  private static final Map threadCiphers = new HashMap(13);

  static {
    try {
      long key = seed ^ 0x4ead1880289aL;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

      byte[] keyBytes = new byte[8];

      keyBytes[0] = (byte)(key >>> 56);
      for(int i = 1; i < keyBytes.length; i++)
        keyBytes[i] = (byte)(key << i * 8 >>> 56);

      javax.crypto.SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(keyBytes));

      IvParameterSpec initVector = new IvParameterSpec(new byte[8]);
      cipher.init(Cipher.DECRYPT_MODE, secretKey, initVector);

      // Ten slots shared by both blocks through counter c; extra chunks would overflow the array.
      String[] table = new String[10];
      int c = 0;
      {
        String str = "";
        int length = "".length();
        // each chunk is preceded by its length, the first one is implicit
        char chunk = '\u0010';
        int s = -1;
        while(true) {
          s++;
          table[c++] = decodeUtf8(cipher.doFinal(str.substring(s, s + chunk).getBytes("ISO-8859-1"))).intern();
          // s now points at the next length char; with a first chunk of 16 chars at 0 to 15, the
          // next length is read at 16 and its chunk starts at 17.
          if((s += chunk) >= length)
            break;
          chunk = str.charAt(s);
        }
      }

      {
        String str = "";
        int length = "".length();
        char chunk = '\u0010';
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
   * @param key1 key part combined with the class seed.
   * @param key2 string index.
   * @return decoded string.
   */
  public static String lookup(long key1, int key2) {
    long fullKey = seed ^ key1;
    try {
      // Values 0, 2 and 3 have no case, so they go to default like any negative value or any value
      // above 11.
      switch(key2) {
      case 0x1:
        return decrypt(0x3030, 0x5299e86673d8ae4cL ^ fullKey);
      case 0x4:
        return decrypt(0x6f27, 0x363b03f6462b715aL ^ fullKey);
      case 0x5:
        return decrypt(0x135d, 0x50b1fa623bd48d23L ^ fullKey);
      case 0x6:
        return decrypt(0x4b4a, 0x4d48ca811ee5d535L ^ fullKey);
      case 0x7:
        return decrypt(0x1cd9, 0x1250f4eafe7102a1L ^ fullKey);
      case 0x8:
        return decrypt(0x4846, 0x2eaaae1cd672d63fL ^ fullKey);
      case 0x9:
        return decrypt(0x35c8, 0x2555534d00df2bb2L ^ fullKey);
      case 0xa:
        return decrypt(0x7d12, 0xe58ce85b9ed6369L ^ fullKey);
      case 0xb:
        return decrypt(0x7517, 0x9e8c0339a61eb63L ^ fullKey);
      default:
        // The message is a decrypted string with the rejected key2 appended.
        throw new IllegalArgumentException(decrypt(0x297a, 0x6b845f6f6b7f370fL ^ fullKey) + key2);
      }
    } catch(IllegalArgumentException e) {
      throw unwrap(e);
    }
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException t) {
    return t;
  }

  /**
   * Decodes one-, two- and three-byte UTF-8 forms. The first loop counts output chars and the
   * second writes them, so both loops must step through the bytes the same way.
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
          ch |= (char)(c & 0x1F) << 6;
          ch |= (char)(bytes[i++] & 0x3F);
          cs[m++] = ch;
        } else
          if(i < n - 1) {
            char ch = 0;
            // Three-byte example: 0xE2 0x82 0xAC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC.
            ch |= (char)(c & 0x0F) << 12;
            ch |= (char)(bytes[i++] & 0x3F) << 6;
            ch |= (char)(bytes[i++] & 0x3F);
            cs[m++] = ch;
          }
    return new String(cs, 0, m);
  }

  private static String decrypt(int index, long key) {
    try {
      // The slot comes from index, the low 15 bits of key and a fixed constant; only results 0 to
      // 9 address the table, and others end in ArrayIndexOutOfBoundsException via rethrow.
      int i = (index ^ (int)(key & 0x7fff) ^ 0x2dcb);
      if(cache[i] == null) {
        Object[] instance;

        try {
          Long threadID = Thread.currentThread().getId();

          // Cipher, key factory and IV are looked up by thread id, created on a thread's first
          // miss and reused by that thread afterwards.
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

        // Reads the first-stage result back as raw bytes for the second DES pass.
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
    // Erasure turns the cast into a no-op, so a checked throwable escapes undeclared; callers
    // write throw rethrow(...) to satisfy the compiler.
    throw (T)thrown;
  }
}
