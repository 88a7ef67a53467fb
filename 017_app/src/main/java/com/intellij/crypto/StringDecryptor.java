/*
 * Turns an index from 0 to 7 plus three int arguments into a decrypted string, decrypting each
 * entry at most once. Loading the class derives its key, decrypts two packed DES blocks into a
 * nine-slot table and prepares a cache of equal size. decryptString mixes the three ints into the
 * class key and selects an entry id and constant per index. decryptEntry maps those to a slot,
 * builds a DES key from the per-entry long and decrypts the table text once per slot. It uses a
 * cipher kept per thread.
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

public class StringDecryptor {
  private static final long key;
  private static final String[] strings;
  private static final String[] cache;
  private static final Map<Long, Object[]> cipherStates;

  public static String decryptString(final int index, int k1, int k2, int k3) {
    // The three ints form a 64-bit mask: k1 in the top half, the low 16 bits of k2 next, and the
    // low 16 bits of k3 at the bottom. k1=1, k2=2, k3=3 gives 0x0000000100020003.
    final long realKey = key ^ ((((long)k1) << 32) | ((((long)k2) << 48) >>> 32) | (((long)k3) << 48) >>> 48);
    try {
      switch (index) {
        case 0:
          return decryptEntry(19637, 0x3bd2e7c84bf7fab4L ^ realKey);
        case 1:
          return decryptEntry(11433, 0x2d35eb3a7b1c1aabL ^ realKey);
        case 2:
          return decryptEntry(22368, 0x448ed9f9882ee165L ^ realKey);
        case 3:
          return decryptEntry(22592, 0x17ad093846c66e40L ^ realKey);
        case 4:
          return decryptEntry(31656, 0x4965d30acff14dacL ^ realKey);
        case 5:
          return decryptEntry(9792, 0x379c394d082d9043L ^ realKey);
        case 6:
          return decryptEntry(9168, 0x35154aaf2d715d7L ^ realKey);
        case 7:
          return decryptEntry(32696, 0x1303f6a1c9d249beL ^ realKey);
      }
      // Indices outside 0-7 reach this throw, whose message is a decrypted entry with the index
      // appended.
      throw new IllegalArgumentException(decryptEntry(23287, 0x4806a59902556cfeL ^ realKey) + index);
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  static {
    key = KeySource.create(-8396016588209264412L, 6840505640808557482L, (Object[])null).derive(188926926747147L);
    cipherStates = new HashMap<Long, Object[]>(13);
    try {
      final long tableKey = key ^ 0x12bc07d080c6L;
      final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      final byte[] encodedKey = new byte[8];
      encodedKey[0] = (byte)(tableKey >>> 56);
      for (int i = 1; i < 8; ++i) {
        encodedKey[i] = (byte)(tableKey << i * 8 >>> 56);
      }
      // Mode 2 is Cipher.DECRYPT_MODE, and the zero IV is the one CBC decryption here relies on.
      cipher.init(2, keyFactory.generateSecret(new DESKeySpec(encodedKey)), new IvParameterSpec(new byte[8]));
      final String[] table = new String[9];
      int count = 0;
      // every chunk after the first is preceded by a char holding its length
      String packed = "";
      int packedLength = ""
          .length();
      char chunkLength = ' ';
      // The offset walk skips one length char between chunks. A 32-char first chunk spans 0-31,
      // its successor's length is read at 32, and that chunk starts at 33.
      int offset = -1;
      while (true) {
        offset++;
        table[count++] = decodeModifiedUtf8(cipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
        if ((offset += chunkLength) >= packedLength) {
          break;
        }
        chunkLength = packed.charAt(offset);
      }
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u0018';
      offset = -1;
      while (true) {
        offset++;
        // count continues from the first block, so these entries land after the first block's in
        // the shared table.
        table[count++] = decodeModifiedUtf8(cipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
        if ((offset += chunkLength) >= packedLength) {
          break;
        }
        chunkLength = packed.charAt(offset);
      }
      strings = table;
      cache = new String[9];
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads bytes as modified UTF-8: one byte below 192, two bytes for 192-223, three bytes from 224
   * up if at least two remain. Output is never longer than input, so a char array of input size
   * suffices.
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
      // The slot must land in 0-8, the size of strings and cache. A different k1-k3 combination
      // changes the low bits of the key and therefore the slot.
      final int slot = (entryId ^ ((int)(key & 0x7FFFL)) ^ 0x75C6);
      if (StringDecryptor.cache[slot] == null) {
        Object[] cipherState = null;
        try {
          // Cipher state is keyed by thread id, so a thread reuses its own cipher, factory and IV
          // across calls.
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
          throw new RuntimeException("com/intellij/j/l/i", e);
        }
        final byte[] encodedKey = new byte[8];
        // Unpacks the per-entry long into eight big-endian key bytes, the same layout the static
        // initializer uses.
        encodedKey[0] = (byte)(key >>> 56);
        for (int i = 1; i < 8; ++i) {
          encodedKey[i] = (byte)(key << i * 8 >>> 56);
        }
        final DESKeySpec desKeySpec = new DESKeySpec(encodedKey);
        final SecretKey secretKey = ((SecretKeyFactory)cipherState[1]).generateSecret(desKeySpec);
        ((Cipher)cipherState[0]).init(2, secretKey, (IvParameterSpec) cipherState[2]);
        final byte[] decoded = StringDecryptor.strings[slot].getBytes("ISO-8859-1");
        // The cache entry stays set for the life of the class, so each slot is decrypted at most
        // once per successful call path.
        StringDecryptor.cache[slot] = decodeModifiedUtf8(((Cipher)cipherState[0]).doFinal(decoded));
      }
      return StringDecryptor.cache[slot];
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // throws checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked exception leave without a throws clause, and the
    // RuntimeException return type makes throw rethrow(...) legal.
    throw (T) thrown;
  }
}
