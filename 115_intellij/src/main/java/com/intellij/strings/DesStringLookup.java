/*
 * Decrypts a nine-entry table of DES-encrypted strings and returns entries selected by a long key
 * and a case number. The static block builds a DES/CBC cipher from ourCipherKey XOR a constant and
 * splits two packed literals into length-prefixed blocks, each decrypted into one ourStrings slot.
 * getString XORs its id with ourCipherKey, chooses an encoded index and a constant by returnIndex,
 * and calls decryptString. decryptString decodes the index from the key's low bits, runs a second
 * DES decryption with that key, and caches the result in ourDecryptedStrings, reusing cipher
 * objects stored per thread in myCachedCiphers.
 */
package com.intellij.strings;

import com.intellij.ide.strings.HashRing;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesStringLookup {

  /**
   * Evaluated before the static block, which reads it, because static initializers run in source
   * order.
   */
  private static final long ourCipherKey = HashRing.create(-8709103462983756150L, 1585339224410689609L, null).nextValue(62686428442423L);

  private static final String[] ourStrings;

  private static final String[] ourDecryptedStrings;

  /**
   * Maps a thread ID to its Cipher, SecretKeyFactory and zero-IV triple, filled on first use by
   * decryptString.
   */
  private static final Map<Long,Object[]> myCachedCiphers = new HashMap<Long,Object[]>(13);

  static {
    try {
      // Shadowing local: the key for the packed literals is the field with these extra bits
      // flipped.
      long ourCipherKey = DesStringLookup.ourCipherKey ^ 0x4a9ac7f7eb00L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
      byte[] b = new byte[8];
      // Most significant byte first; byte i is (key << 8i) >>> 56, giving the 8 bytes DESKeySpec
      // reads.
      b[0] = (byte) (ourCipherKey >>> 56);
      for (int i = 1; i < 8; ++i) {
        b[i] = (byte) (ourCipherKey << i * 8 >>> 56);
      }
      SecretKey sk = skf.generateSecret(new DESKeySpec(b));
      cipher.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(new byte[8]));

      // Nine slots, filled in order by both literals' blocks through the shared index.
      ourStrings = new String[9];
      int index = 0;
      {
        String str = "";
        int len = "".length();
        // Only the first block's length is fixed here; each later length is read from the char
        // that follows the previous block.
        int blockLen = 24;
        int i = -1;
        while (true) {
          ++i;
          // ISO-8859-1 turns each char into a single byte of the same value, restoring the raw
          // ciphertext.
          byte[] bytes = cipher.doFinal(str.substring(i, i + blockLen).getBytes("ISO-8859-1"));
          // Stored entries are ciphertext again, decrypted later by decryptString under a
          // per-entry key.
          ourStrings[index++] = decodeUTF8(bytes).intern();
          if ((i += blockLen) >= len) {
            break;
          }
          // the char after each block holds the length of the next one
          blockLen = str.charAt(i);
        }
      }
      // new value begins
      {
        String str = "";
        int len = "".length();
        // The second literal's first block is 32 chars long.
        int blockLen = 32;
        int i = -1;
        while (true) {
          ++i;
          byte[] bytes = cipher.doFinal(str.substring(i, i + blockLen).getBytes("ISO-8859-1"));
          ourStrings[index++] = decodeUTF8(bytes).intern();
          if ((i += blockLen) >= len) {
            break;
          }
          blockLen = str.charAt(i);
        }
      }
      // Cache of plain results, parallel to ourStrings and null until an index is first looked up.
      ourDecryptedStrings = new String[9];
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static String getString(long id, int returnIndex) {
    // The raw id only matters after mixing with ourCipherKey; each case then XORs in its own
    // constant to form the DES key.
    id ^= ourCipherKey;
    final String result;
    switch (returnIndex) {
    case 1:
      result = decryptString(9184, 0x11c786990bcdb483L ^ id);
      break;

    case 2:
      result = decryptString(10186, 0xb486e451f5e30aeL ^ id);
      break;

    case 3:
      result = decryptString(26335, 0x14b41eec0a8071beL ^ id);
      break;

    case 4:
      result = decryptString(1519, 0x2d8da343a5cf928aL ^ id);
      break;

    case 5:
      result = decryptString(23356, 0x6a19886acc284c5eL ^ id);
      break;

    case 6:
      result = decryptString(13699, 0x1c9eb4c5142822e5L ^ id);
      break;

    case 7:
      result = decryptString(3454, 0x55ad7608cf949a19L ^ id);
      break;

    case 0:
      result = decryptString(27202, 0x36e8718dd27c7d22L ^ id);
      break;

    default:
      // Cases cover returnIndex 0–7; anything else throws with a message built from a table entry
      // plus the rejected number.
      throw new IllegalArgumentException(decryptString(209, 0x711c1c76115417b9L ^ id) + returnIndex);
    }
    return result;
  }

  /**
   * Converts UTF-8 byte array into String
   */
  private static String decodeUTF8(byte[] bytearr) {
    // Output chars never outnumber input bytes, so this array fits and j counts chars actually
    // produced.
    char[] carr = new char[bytearr.length];
    int c0, c1, c2;
    int j = 0;
    for (int i = 0; i < bytearr.length; ++i) {
      c0 = bytearr[i] & 0xFF;
      if (c0 < 0xC0) {
        carr[j++] = (char) c0;
      }
      else if (c0 < 0xE0) {
        c1 = bytearr[++i] & 0x3F;
        // Two-byte sequence: lead contributes 5 bits, follower 6, so C3 A9 becomes 0xE9.
        carr[j++] = (char) (((c0 & 0x1F) << 6) | c1);
      }
      else if (i < bytearr.length - 2) {
        c1 = bytearr[++i] & 0x3F;
        c2 = bytearr[++i] & 0x3F;
        carr[j++] = (char) (((c0 & 0x0F) << 12) | (c1 << 6) | c2);
      }
    }
    return new String(carr, 0, j);
  }

  /**
   * Decrypts a string of the table once and caches the result.
   * @param offset   encoded index into the strings' table
   * @param keyHash  DES key; its low bits also decode the index
   * @return Decrypted string
   */
  private static String decryptString(int offset, long keyHash) {
    try {
    // Decodes the table index from the key's low 15 bits and a fixed constant; with low bits 0,
    // offset 0x5bc7 yields index 1.
    offset ^= (int) (keyHash & 0x7fff) ^ 0x5bc6;
    // A filled slot is returned directly without touching the cipher objects.
    if (ourDecryptedStrings[offset] == null) {
      // thread-local cipher objects caching
      Object[] params = null;

      try {
        Long threadID = Thread.currentThread().getId();

        // The ID is boxed to a Long to match the map's key type; a missing entry gets a fresh
        // triple stored under it.
        params = myCachedCiphers.get(threadID);
        if (params == null) {
          params = new Object[3];

          params[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
          params[1] = SecretKeyFactory.getInstance("DES");
          params[2] = new IvParameterSpec(new byte[8]);

          myCachedCiphers.put(threadID, params);
        }
      }
      catch (Exception exc) {
        // Failure to obtain the cipher objects is wrapped with this message and the original
        // cause.
        throw new RuntimeException("com/intellij/M/M/i", exc);
      }

      byte[] b = new byte[8];
      b[0] = (byte) (keyHash >>> 56);
      for (int i = 1; i < 8; ++i) {
        b[i] = (byte) (keyHash << i * 8 >>> 56);
      }
      DESKeySpec ks = new DESKeySpec(b);
      SecretKey sk = ((SecretKeyFactory) params[1]).generateSecret(ks);
      ((Cipher) params[0]).init(Cipher.DECRYPT_MODE, sk, (IvParameterSpec) params[2]);
      byte[] bytes = ourStrings[offset].getBytes("ISO-8859-1");
      ourDecryptedStrings[offset] = decodeUTF8(((Cipher) params[0]).doFinal(bytes));
    }
    return ourDecryptedStrings[offset];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the throwable is rethrown unchanged even when checked;
    // declaring a return type lets call sites write throw.
    throw (T) thrown;
  }
}
