/*
 * Serves a fixed table of strings chosen by small int codes, decrypting each one only when it is
 * first asked for. The static block splits two packed literals into length-prefixed chunks and
 * decrypts each chunk into b with a key derived from the seed a. J(int, long) maps codes 1 and 4
 * to 11 to an index and key, and a(int, long) decrypts the matching entry of b a second time into
 * the cache c. That second decryption uses a DES cipher kept per thread in d, so b must be filled
 * before c is used.
 */
package com.intellij.J.e;

import com.intellij.ide.h.H.rx;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class J_2 {
  private static final long a = rx.a(4887873795740536001L, 9058045077519062340L, null).a(272139749318224L);
  private static final String[] b;
  private static final String[] c;
  /**
   * Maps a thread id to that thread's cipher, key factory and IV, because a Cipher holds state
   * between init and doFinal.
   */
  private static final Map d = new HashMap(13);

  static {
    try {
      long k = a ^ 0x4d2cc2f4b3c6L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      // DES key taken from the eight bytes of the seed, high byte first
      byte[] raw = new byte[8];
      raw[0] = (byte) (k >>> 56);
      for (int i = 1; i < 8; ++i) {
        raw[i] = (byte) ((k << (i * 8)) >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(raw)), new IvParameterSpec(new byte[8]));
      // Both packed strings fill this array in order, so together they may hold at most 10 chunks.
      // Each chunk must be a whole number of 8-byte DES blocks, or doFinal throws.
      String[] strings = new String[10];
      int count = 0;
      // chunks are prefixed by their length; the first one is 16 chars long
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0010';
      int pos = -1;
      while (true) {
        // The first pass moves pos from -1 to 0, and later passes step over the length char. For
        // example, a first chunk covers chars 0 to 15, char 16 gives the next length L, and that
        // chunk covers 17 to 16+L.
        pos++;
        strings[count++] = a(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
        if ((pos += chunkLength) >= packedLength) {
          break;
        }
        // A char holds the length directly, so a chunk can be at most 65535 chars long.
        chunkLength = packed.charAt(pos);
      }
      String packed2 = "";
      int packedLength2 = packed2.length();
      char chunkLength2 = '\u0010';
      int pos2 = -1;
      while (true) {
        pos2++;
        strings[count++] = a(cipher.doFinal(packed2.substring(pos2, pos2 + chunkLength2).getBytes("ISO-8859-1"))).intern();
        if ((pos2 += chunkLength2) >= packedLength2) {
          break;
        }
        chunkLength2 = packed2.charAt(pos2);
      }
      b = strings;
      // Same size as b; a null entry means that index has not been decrypted yet.
      c = new String[10];
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * XORing the caller's k with a gives the base value, and each case XORs in its own constant. The
   * low 15 bits of that result pick the table index and all 64 bits form the DES key.
   */
  public static String J(int code, long k) {
    long key = a ^ k;
    switch (code) {
      case 4: return a(21954, (0x484e015bfd94949eL) ^ key);
      case 6: return a(2270, (0x5b38251cf4e1c980L) ^ key);
      case 1:  return a(25430, (0x299daabe34e8220bL) ^ key);
      case 5: return a(4424, (0x7aac4c480815017L) ^ key);
      case 8: return a(9707, (0x1090458157264b3L) ^ key);
      case 10: return a(31656, (0x7284d9730f0a3af2L) ^ key);
      case 7: return a(24517, (0x382016e867361e9cL) ^ key);
      case 9: return a(4358, (0x5211b36407b7505dL) ^ key);
      case 11: return a(17515, (0x6a0b70b34fdc053eL) ^ key);
      // Unknown codes, including 2 and 3, are rejected with a decrypted message followed by the
      // code.
      default: throw new IllegalArgumentException((a(20586, (0x476db24383e0913eL) ^ key)) + code);
    }
  }

  private static String a(int code, long k) {
    try {
      // If the low 15 bits of k equal 0x386B, the index is the code itself. Any result outside 0
      // to 9 fails on the array access.
      code ^= (int)(k & 0x7FFF) ^ 0x386B;
      if (c[code] == null) {
        Object[] singleThreadElements = null;
        try {
          // The id is boxed so it can serve as a map key; each thread creates its entry once and
          // then reuses it.
          Long threadId = Thread.currentThread().getId();
          singleThreadElements = (Object[]) d.get(threadId);
          if (singleThreadElements == null) {
            singleThreadElements = new Object[3];
            singleThreadElements[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            singleThreadElements[1] = SecretKeyFactory.getInstance("DES");
            singleThreadElements[2] = new IvParameterSpec(new byte[8]);
            d.put(threadId, singleThreadElements);
          }
        } catch (final Exception e) {
          // The checked exceptions from getInstance are wrapped unchecked, and the original is
          // kept as the cause.
          throw new RuntimeException("", e);
        }
        byte[] raw = new byte[8];
        raw[0] = (byte) (k >>> 56);
        for (int i = 1; i < 8; ++i) {
          raw[i] = (byte) ((k << (i * 8)) >>> 56);
        }
        DESKeySpec keySpec = null;
        keySpec = new DESKeySpec(raw);
        // A new key is built on every cache miss because it depends on the k passed for that
        // entry.
        SecretKey key = ((SecretKeyFactory) singleThreadElements[1]).generateSecret(keySpec);
        ((Cipher) singleThreadElements[0]).init(Cipher.DECRYPT_MODE, key, (IvParameterSpec) singleThreadElements[2]);
        byte[] enc = b[code].getBytes("ISO-8859-1");
        // Unlike the entries of b, the cached result is not interned.
        c[code] = a(((Cipher) singleThreadElements[0]).doFinal(enc));
      }
      return c[code];
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Bytes below 0xC0 map straight to a char, and 0xC0 to 0xDF or 0xE0 to 0xFF start two- or
   * three-byte sequences. A three-byte lead with fewer than two bytes after it is dropped, and any
   * one byte left over is decoded on the next pass.
   */
  private static String a(byte[] buf) {
        int count = buf.length;
        char[] chars = new char[count];
        int c;
        int i = 0;
        int out = 0;
        while (i < count) {
            switch ( (c = buf[i++] & 0xff)>> 4)
            {
                case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7:
                case 8: case 9: case 10: case 11:
                    // below 1100 0000: taken as a single char
                    chars[out++] = (char) c;
                    break;
                case 12: case 13:
                    // 110x xxxx   10xx xxxx
                    chars[out++] = (char)
                            (((c & 0x1F) << 6) | (buf[i++] & 0x3F));
                    break;
                case 14:
                case 15:
                    // 111x xxxx  10xx xxxx  10xx xxxx
                    if (i<count-1) // is buffer long enough?
                        chars[out++] = (char)
                                (((c & 0x0F) << 12) |
                                ((buf[i++] & 0x3F) << 6) |
                                (buf[i++] & 0x3F));
                    // else: not enough data to extract - ignore
                    break;
            }
        }
        return new String(chars, 0, out);
    }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
