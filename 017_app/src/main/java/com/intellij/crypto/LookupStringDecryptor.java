/*
 * Maps a small integer index plus three int arguments to a decrypted string, decrypting each table
 * entry at most once. The static initializer derives the class key and decrypts two packed DES
 * blocks into a ten-slot table. It also allocates an empty cache of the same size. lookupString
 * folds the three ints into the class key and picks a per-index entry id and constant.
 * decryptEntry turns that pair into a slot, decrypts the slot's text with a per-entry DES key on a
 * per-thread cipher, and caches the plain text.
 */
package com.intellij.crypto;

import com.intellij.ide.protection.keys.KeySource;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class LookupStringDecryptor {
  private static final long key;
  private static final String[] strings;
  private static final String[] cache;
  private static final Map<Long, Object[]> cipherStates;

  public static String lookupString(final int index, int k1, int k2, int k3) {
    // k1 fills the upper 32 bits, the low 16 bits of k2 fill bits 16-31, and the low 16 bits of k3
    // fill bits 0-15. For k1=1, k2=2, k3=3 the mask is 0x0000000100020003 before the XOR with key.
    final long realKey = key ^ ((((long)k1) << 32) | ((((long)k2) << 48) >>> 32) | (((long)k3) << 48) >>> 48);
    try {
      switch (index) {
        case 1:
          return decryptEntry(18016, 0x4520534aac91bce0L ^ realKey);
        case 4:
          return decryptEntry(29634, 0xb6fb16e33ce8943L ^ realKey);
        case 5:
          return decryptEntry(345, 0x2b9000d03b537bdbL ^ realKey);
        case 6:
          return decryptEntry(21412, 0x2851a334139f2927L ^ realKey);
        case 7:
          return decryptEntry(29095, 0x59f1a0d2f0d00b23L ^ realKey);
        case 8:
          return decryptEntry(13176, 0x48e0b00679e849fdL ^ realKey);
        case 9:
          return decryptEntry(23654, 0xc63e5dd8cf5a6e0L ^ realKey);
        case 10:
          return decryptEntry(27744, 0x22f30a3c1cdb96e7L ^ realKey);
        case 11:
          return decryptEntry(20765, 0x7d23c8cb3f8d2b95L ^ realKey);
      }
      // Any index without a case, such as 0, 2 or 3, throws with a decrypted message followed by
      // the index.
      throw new IllegalArgumentException(decryptEntry(29619, 0x3302d9b764d1893aL ^ realKey) + index);
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  static {
    key = KeySource.create(7997995053341076564L, -3359131777344916701L, (Object[])null).derive(50592384468697L);
    cipherStates = new HashMap<Long, Object[]>(13);
    try {
      final long tableKey = key ^ 0x696663fd93e1L;
      final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      final byte[] encodedKey = new byte[8];
      encodedKey[0] = (byte)(tableKey >>> 56);
      for (int i = 1; i < 8; ++i) {
        encodedKey[i] = (byte)(tableKey << i * 8 >>> 56);
      }
      cipher.init(2, keyFactory.generateSecret(new DESKeySpec(encodedKey)), new IvParameterSpec(new byte[8]));
      final String[] table = new String[10];
      int count = 0;
      // every chunk after the first is preceded by a char holding its length
      String packed = "";
      int packedLength = ""
          .length();
      char chunkLength = '\u0010';
      // Starting at -1 lets the increment at the loop top land on 0 for the first chunk and later
      // skip each length char. A 16-char first chunk covers 0-15, the char at 16 sets the next
      // length, and the next chunk starts at 17.
      int offset = -1;
      while (true) {
        offset++;
        // Chars are read as Latin-1 so each maps to exactly one ciphertext byte. count carries
        // over into the second block, so its entries follow the first block's.
        table[count++] = decodeModifiedUtf8(cipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
        if ((offset += chunkLength) >= packedLength) {
          break;
        }
        chunkLength = packed.charAt(offset);
      }
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u0010';
      offset = -1;
      while (true) {
        offset++;
        table[count++] = decodeModifiedUtf8(cipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
        if ((offset += chunkLength) >= packedLength) {
          break;
        }
        chunkLength = packed.charAt(offset);
      }
      strings = table;
      cache = new String[10];
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Bytes below 192 become one char each. Bytes 192-223 start a two-byte sequence, and 224 and up
   * start a three-byte one, which is dropped when fewer than two bytes follow. For 0xC3 0xA9,
   * (0x03<<6)|0x29 gives 0xE9.
   */
  private static String decodeModifiedUtf8(final byte[] bSrc) {
    final char[] cDst = new char[bSrc.length];
    int ccount = 0;
    for (int looper = 0, length = bSrc.length; looper < length; looper++) {
      final int iTemp = bSrc[looper] & 0xFF;
      if (iTemp < 192) {
        cDst[ccount++] = (char)iTemp;
      }
      else if (iTemp < 224) {
        cDst[ccount++] = (char)((char)((iTemp & 0x1F) << 6) | (char)(bSrc[++looper] & 0x3F));
      }
      else if (looper < length - 2) {
        cDst[ccount++] = (char)((char)((iTemp & 0xF) << '\f') | ((bSrc[++looper] & 0x3F) << 6) | (char)(bSrc[++looper] & 0x3F));
      }
    }
    return new String(cDst, 0, ccount);
  }

  // decrypts a table entry on first use and caches the result per slot
  private static String decryptEntry(final int entryId, final long key) {
    try {
      // Only the low 15 bits of the per-entry key take part, and the result must fall in 0-9 to
      // index strings and cache.
      final int slot = (entryId ^ ((int)(key & 0x7FFFL)) ^ 0x777C);
      if (LookupStringDecryptor.cache[slot] == null) {
        Object[] cipherState = null;
        try {
          // A Cipher keeps state between init and doFinal, so each thread id gets its own cipher,
          // key factory and IV, built on first use.
          final Long threadID = Thread.currentThread().getId();
          cipherState = cipherStates.get(threadID);
          if (null == cipherState) {
            cipherState = new Object[3];
            cipherState[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipherState[1] = SecretKeyFactory.getInstance("DES");
            cipherState[2] = new IvParameterSpec(new byte[8]);
            cipherStates.put(threadID, cipherState);
          }
        }
        catch (Exception e) {
          throw new RuntimeException("", e);
        }
        final byte[] encodedKey = new byte[8];
        encodedKey[0] = (byte)(key >>> 56);
        for (int i = 1; i < 8; ++i) {
          encodedKey[i] = (byte)(key << i * 8 >>> 56);
        }
        final DESKeySpec desKeySpec = new DESKeySpec(encodedKey);
        final SecretKey secretKey = ((SecretKeyFactory)cipherState[1]).generateSecret(desKeySpec);
        ((Cipher)cipherState[0]).init(2, secretKey, (IvParameterSpec) cipherState[2]);
        final byte[] decoded = LookupStringDecryptor.strings[slot].getBytes("ISO-8859-1");
        // Filling the slot means later calls for this entry return the cached text without
        // touching a cipher.
        LookupStringDecryptor.cache[slot] = decodeModifiedUtf8(((Cipher)cipherState[0]).doFinal(decoded));
      }
      return LookupStringDecryptor.cache[slot];
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // throws checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Returning RuntimeException lets callers write throw rethrow(...), so the compiler sees each
    // catch block end abruptly, as the final static fields require.
    throw (T) thrown;
  }
}
