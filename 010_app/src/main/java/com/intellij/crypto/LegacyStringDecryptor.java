/*
 * Supplies message strings that are decrypted lazily from a DES-encrypted table. The static
 * initializer decrypts the stored blobs chunk by chunk into strings and allocates an empty cache
 * of the same size. lookupMessage XORs the caller's long with the class seed and maps an index to
 * a slot code and a per-entry key. decryptString then decrypts that entry on first use and caches
 * it. Cipher objects are kept per thread in threadCiphers, keyed by thread id.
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
public class LegacyStringDecryptor {
  /**
   * Class-wide seed, used for the table key and XORed into every caller-supplied long.
   */
  private static final long seed = KeySeed.of(-4606986003954985653L, -2007393676627817158L, null).derive(68540695520373L);
  private static final String[] strings;
  private static final String[] cache;
  /**
   * Maps a thread id to an Object[3] holding a Cipher, a SecretKeyFactory and a zero IV, so each
   * thread reuses its own cipher.
   */
  private static final Map threadCiphers;

  static {
    threadCiphers = new HashMap(13);

    try {
      // encrypted messages
      long l1 = seed ^ 0x6b540db5fe7aL;
      Cipher cipher21 = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory secretkeyfactory1 = SecretKeyFactory.getInstance("DES");
      byte abyte0[] = new byte[8];    // DES key bytes derived from the seed

      abyte0[0] = (byte)(int)(l1 >>> 56);
      for(int i = 1; i < 8; i++)
        abyte0[i] = (byte)(int)(l1 << i * 8 >>> 56);

      DESKeySpec desKeySpec = new DESKeySpec(abyte0);
      SecretKey key = secretkeyfactory1.generateSecret(desKeySpec);
      cipher21.init(2, key, new IvParameterSpec(new byte[8]));

      String[] adecrypt = new String[10];
      int idx = 0;
      String s = "";
      int length0 = ("").length();
      // Walks the blob as length-prefixed chunks. The first length is 16, and after each chunk the
      // next char gives the following chunk's length. Example: with i2 = -1 and i0 = 16 the chunk
      // is chars 0..15. i2 then becomes 16, whose char holds the next length, and the next
      // pre-increment skips past it.
      for(int i0 = 16, i2 = -1;;) {
        int i1 = i0;
        i2++;
        String s1 = fromModifiedUtf8(cipher21.doFinal(s.substring(i2, i2 + i0).getBytes("ISO-8859-1"))).intern();
        adecrypt[idx++] = s1;
        i2 += i1;
        if(i2 >= length0)
          break;
        i0 = s.charAt(i2);
      }

      // A second blob is appended to the same array, continuing from idx.
      s = "";
      length0 = ("").length();
      for(int j0 = 16, j2 = -1;;) {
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
      // cache parallels strings: slot i holds the plaintext of strings[i] once decryptString has
      // run.
      cache = new String[10];
    } catch(Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Each case pairs a fixed slot code with a key constant XOR the seeded long. An index with no
   * case throws IllegalArgumentException, whose message is another decrypted entry followed by the
   * index.
   */
  public static String lookupMessage(long l, int index) {
    l ^= seed;
    try {
      switch(index) {
        case 4: return decryptString(23230, 0x9681e3f4abbb8deL ^ l);
        case 5: return decryptString(15405, 0x6caa44fc12ce5e4eL ^ l);
        case 6: return decryptString(27961, 0x1aef51e770be0f5bL ^ l);
        case 7: return decryptString(24736, 0x63be8f7621e382c5L ^ l);
        case 8: return decryptString(30296, 0x22afddd471e2143cL ^ l);
        case 9: return decryptString(4288, 0x4102ae4760cc72a7L ^ l);
        case 10: return decryptString(24640, 0x662b1e352a8a8226L ^ l);
        case 11: return decryptString(27096, 0x72dbe4bcb4d90bb1L ^ l);
        case 1: return decryptString(177, 0x783a627265d362d0L ^ l);
      }
      throw new IllegalArgumentException(decryptString(17386, 0x3fb610a4268f2182L ^ l) + index);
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
      // The array slot is the passed code XOR the low 15 bits of key XOR 0x3f0e. A result outside
      // 0..9 throws ArrayIndexOutOfBoundsException.
      index ^= (int)(key & 0x7fffL);
      index ^= 0x3f0e;
      String s = cache[index];
      if(s == null) {
        Object[] crypt = null;
        try {
          // Looks up this thread's cipher set, or creates and stores one; a failure while creating
          // it is wrapped in a RuntimeException.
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
          throw new RuntimeException("com/intellij/b/i/o", e);
        }
        byte keyBytes[] = new byte[8];
        // Same big-endian byte split as the static initializer, here applied to the per-entry key.
        keyBytes[0] = (byte)(int)(key >>> 56);
        for(int i = 1; i < 8; i++)
          keyBytes[i] = (byte)(int)(key << i * 8 >>> 56);
        DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory)crypt[1]).generateSecret(desKeySpec);
        ((Cipher)crypt[0]).init(2, secretKey, (IvParameterSpec)crypt[2]);
        // ISO-8859-1 turns each char 0–255 back into one byte, recovering the raw ciphertext held
        // in the string.
        byte[] encrypted = strings[index].getBytes("ISO-8859-1");
        byte[] decrypted = ((Cipher)crypt[0]).doFinal(encrypted);
        s = fromModifiedUtf8(decrypted);
        // Once cached, later calls for this slot skip the cipher and ignore whatever key they
        // pass.
        cache[index] = s;
      }
      return s;
    } catch(Throwable t) {
      throw rethrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // The unchecked cast lets any throwable leave without being declared.
    throw (T) t;
  }
}
