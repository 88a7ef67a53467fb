/*
 * Supplies message strings from a DES-encrypted table, decrypting each entry only when it is first
 * requested. The static initializer splits two stored blobs into length-prefixed chunks, decrypts
 * each with a key derived from the seed and fills strings. It also allocates a cache of the same
 * size. lookupMessage turns an index into a slot code and a per-entry key, and decryptString
 * decrypts, decodes and caches that entry. Each thread gets its own Cipher set through
 * threadCiphers.
 */
package com.intellij.crypto;

import com.intellij.ide.core.keys.KeySeed;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * @noinspection ALL
 */
public class StringDecryptor {
  /**
   * Class-wide seed, used for the table key and XORed with every caller-supplied long.
   */
  private static final long seed = KeySeed.of(643350839253521789L, -8193529231946477277L, null).derive(111874338538773L);
  private static final String[] strings;
  private static final String[] cache;
  /**
   * Thread id to an Object[3] of Cipher, SecretKeyFactory and zero IV, created once for each
   * thread.
   */
  private static final Map threadCiphers;

  static {
    threadCiphers = new HashMap(13);

    try {
      // encrypted messages
      long l1 = seed ^ 0x6218095a86a5L;
      Cipher cipher21 = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory secretkeyfactory1 = SecretKeyFactory.getInstance("DES");
      byte abyte0[] = new byte[8];    // DES key bytes derived from the seed

      // Fills the key bytes most significant first: byte i is the long shifted left by 8*i and
      // then right by 56.
      abyte0[0] = (byte)(int)(l1 >>> 56);
      for(int i = 1; i < 8; i++)
        abyte0[i] = (byte)(int)(l1 << i * 8 >>> 56);

      DESKeySpec desKeySpec = new DESKeySpec(abyte0);
      SecretKey key = secretkeyfactory1.generateSecret(desKeySpec);
      // Mode 2 is Cipher.DECRYPT_MODE with an all-zero IV.
      cipher21.init(2, key, new IvParameterSpec(new byte[8]));

      String[] adecrypt = new String[9];
      int idx = 0;
      String s = "";
      int length0 = ("").length();
      // The first chunk is 32 chars long, and each later length is read from the char just after
      // the previous chunk. Example: i2 = -1 becomes 0, so chars 0..31 are taken, and i2 = 32 then
      // holds the next length.
      for(int i0 = 32, i2 = -1;;) {
        int i1 = i0;
        i2++;
        String s1 = fromModifiedUtf8(cipher21.doFinal(s.substring(i2, i2 + i0).getBytes("ISO-8859-1"))).intern();
        adecrypt[idx++] = s1;
        i2 += i1;
        if(i2 >= length0)
          break;
        i0 = s.charAt(i2);
      }

      // A second blob continues filling the same array from idx.
      s = "";
      length0 = ("").length();
      for(int j0 = 32, j2 = -1;;) {
        int j1 = j0;
        j2++;
        String s2 = fromModifiedUtf8(cipher21.doFinal(s.substring(j2, j2 + j0).getBytes("ISO-8859-1"))).intern();
        adecrypt[idx++] = s2;
        j2 += j1;
        if(j2 >= length0)
          break;
        j0 = s.charAt(j2);
      }

      strings = adecrypt;
      // cache parallels strings and starts all null.
      cache = new String[9];
    } catch(Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Cases 0 to 7 each pair a slot code with a key constant XOR the seeded long. Any other index
   * throws IllegalArgumentException, whose message is a decrypted entry followed by the index.
   */
  public static String lookupMessage(long l, int index) {
    try {
      l ^= seed;

      switch(index) {
        case 0: return decryptString(2080, 0x243c8f87284b50cbL ^ l);
        case 1: return decryptString(7472, 0xed66c290f24c5d8L ^ l);
        case 2: return decryptString(24291, 0x54286aca8cd9860cL ^ l);
        case 3: return decryptString(25923, 0x3dcd0877a4213da9L ^ l);
        case 4: return decryptString(20946, 0x16abe8be1cc893cL ^ l);
        case 5: return decryptString(18679, 0x2d512ee1604f101eL ^ l);
        case 6: return decryptString(28753, 0xb2cd6c7ad00a8bcL ^ l);
        case 7: return decryptString(20196, 0x39f9b4eae7ef1608L ^ l);
      }
      throw new IllegalArgumentException(decryptString(3732, 0x20b5359ced17d677L ^ l) + index);
    } catch(IllegalArgumentException ex) {
      throw unwrap(ex);
    }
  }

  /**
   * Returns its argument unchanged, so lookupMessage rethrows the same exception.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException aException) {
    return aException;
  }

  private static String fromModifiedUtf8(byte[] bytes) {
    char[] newChars = new char[bytes.length];
    int i0 = 0;
    for(int i = 0, l = bytes.length; i < l; i++) {
      int ch = 0xff & bytes[i];
      if(ch < 0xc0)
        newChars[i0++] = (char)ch;
      else if(ch < 0xe0)
        newChars[i0++] = (char)(((char)(ch & 0x1f)<<6) | (char)(bytes[++i] & 0x3f));
      else if(i < l - 2)
        newChars[i0++] = (char)(((char)(ch & 0xf)<<12)| ((char)(bytes[++i] & 0x3f)<<6) | (char)(bytes[++i] & 0x3f));
    }
    return new String(newChars, 0, i0);
  }

  private static String decryptString(int index, long key) {
    try {
      // The slot is the code XOR the low 15 bits of key XOR 0x2359. Values outside 0..8 throw
      // ArrayIndexOutOfBoundsException.
      index ^= (int)(key & 0x7fffL);
      index ^= 0x2359;
      String s = cache[index];
      if(s == null) {
        Object[] crypt = null;
        try {
          // Reuses this thread's cipher set, creating and storing one on first use; creation
          // errors are wrapped in a RuntimeException.
          Long threadId = Thread.currentThread().getId();
          crypt = (Object[])threadCiphers.get(threadId);
          if(crypt == null) {
            crypt = new Object[3];
            crypt[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            crypt[1] = SecretKeyFactory.getInstance("DES");
            crypt[2] = new IvParameterSpec(new byte[8]);
            threadCiphers.put(threadId, crypt);
          }
        } catch(Exception e) {
          throw new RuntimeException("com/intellij/b/i/i", e);
        }
        byte keyBytes[] = new byte[8];
        keyBytes[0] = (byte)(int)(key >>> 56);
        for(int i = 1; i < 8; i++)
          keyBytes[i] = (byte)(int)(key << i * 8 >>> 56);
        DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory)crypt[1]).generateSecret(desKeySpec);
        ((Cipher)crypt[0]).init(2, secretKey, (IvParameterSpec)crypt[2]);
        // ISO-8859-1 maps each char back to one byte, giving the ciphertext bytes.
        byte[] encrypted = strings[index].getBytes("ISO-8859-1");
        byte[] decrypted = ((Cipher)crypt[0]).doFinal(encrypted);
        s = fromModifiedUtf8(decrypted);
        // After caching, later calls for this slot return at once without using the key.
        cache[index] = s;
      }
      return s;
    } catch(Throwable t) {
      throw rethrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // The unchecked cast lets a checked throwable escape undeclared.
    throw (T) t;
  }
}
