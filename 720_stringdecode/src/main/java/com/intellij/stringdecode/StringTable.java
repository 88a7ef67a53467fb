/*
 * Serves a fixed set of nine strings that are stored DES-encrypted and decrypted lazily. The
 * static initializer first decrypts packed chunks into the strings array. lookupString then builds
 * a 64-bit value from its three int parts and the class key and applies a per-case constant.
 * decrypt turns that value into an array slot, decrypts the slot with a key made from the same
 * long, and caches the text in cache. Each thread keeps its own cipher objects in ciphersByThread.
 */
package com.intellij.stringdecode;

@SuppressWarnings("ALL")
public class StringTable {
  /**
   * Both arrays have nine entries and share indexes: strings holds the initializer's output, and
   * cache holds each slot's final text once decrypt has filled it.
   */
  private static final java.lang.String[] strings;
  private static final java.lang.String[] cache;
  private static final long key = com.intellij.ide.s.x.df.a(-189083555159383054L, 2180998008838024035L, null).a(203209745105320L);

  /**
   * Maps a thread id to an Object[3] of Cipher, SecretKeyFactory and a zero IV; Cipher objects
   * hold state between init and doFinal, so each thread gets its own.
   */
  private static final java.util.Map ciphersByThread = new java.util.HashMap(13);

  public static String lookupString(int idx, int high, int mid, int low) {
    // Packs the parts: high fills bits 32-63, the low 16 bits of mid go to bits 16-31 and the low
    // 16 bits of low go to bits 0-15; e.g. high=1, mid=2, low=3 gives 0x0000000100020003 before
    // the XOR with key.
    long keyValue = ((((long) low << 48) >>> 48) | ((((long) high) << 32) | ((((long) mid) << 48) >>> 32))) ^ key;
    switch (idx) {
      case 0:
        return decrypt(32198, 0x26a169d0f0d688b0L ^ keyValue);
      case 1:
        return decrypt(976, 0x70da3a5c7300f6a5L ^ keyValue);
      case 2:
        return decrypt(2127, 0x64717162feb0fd3dL ^ keyValue);
      case 3:
        return decrypt(2774, 0x734a4c738e92ffa1L ^ keyValue);
      case 4:
        return decrypt(15036, 0x39c72e029609cfcfL ^ keyValue);
      case 5:
        return decrypt(316, 0x30b097a1c830f448L ^ keyValue);
      case 6:
        return decrypt(26697, 0x19a5a2412ace1d39L ^ keyValue);
      case 7:
        return decrypt(23660, 0x7b30d65b1685291dL ^ keyValue);
      default:
        // Unknown idx values throw with a decrypted message text followed by the idx.
        throw new IllegalArgumentException(decrypt(27445, 0x17abbe97599f9e4bL ^ keyValue) + idx);
    }
  }

  private static String decrypt(int idx, long key) {
    // The slot comes from idx, a fixed constant and the low 15 bits of key, so it depends on the
    // caller's parts; it must land in 0-8 to index the arrays.
    int index = (idx ^ (0x3fd3 ^ ((int) (key & 0x7fffL))));
    // Only the first request for a slot decrypts; later ones return the cached String.
    if (cache[index] == null) {
      Object[] data;
      try {
        Long threadId = Thread.currentThread().getId();
        data = (Object[]) ciphersByThread.get(threadId);
        if (data == null) {
          data = new Object[3];
          data[0] = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
          data[1] = javax.crypto.SecretKeyFactory.getInstance("DES");
          data[2] = new javax.crypto.spec.IvParameterSpec(new byte[8]);
          ciphersByThread.put(threadId, data);
        }
      } catch (Exception e) {
        // A failure to obtain the DES algorithms is wrapped in an unchecked exception.
        throw new RuntimeException("", e);
      }
      // DES key bytes, most significant byte of the long first
      byte[] bytes = new byte[8];
      bytes[0] = (byte) (key >>> 56);
      for (int i = 1; i < 8; i++)
        bytes[i] = (byte) ((key << (i * 8)) >>> 56);
      try {
        javax.crypto.spec.DESKeySpec desKeySpec = new javax.crypto.spec.DESKeySpec(bytes);
        javax.crypto.SecretKey secretKey = ((javax.crypto.SecretKeyFactory) data[1]).generateSecret(desKeySpec);
        ((javax.crypto.Cipher) data[0]).init(javax.crypto.Cipher.DECRYPT_MODE, secretKey, (javax.crypto.spec.IvParameterSpec) data[2]);
        byte[] bytes1 = strings[index].getBytes("ISO-8859-1");
        cache[index] = decodeBytes(((javax.crypto.Cipher) data[0]).doFinal(bytes1));
      } catch (java.security.GeneralSecurityException | java.io.UnsupportedEncodingException e) {
        // Checked crypto or encoding failures escape unchanged through sneakyThrow.
        throw sneakyThrow(e);
      }
    }
    return cache[index];
  }

  private static String decodeBytes(byte[] bytes) {
    char[] chars = new char[bytes.length];
    int off = 0, do_index = 0;
    int b, c;
    for (off = 0, do_index = 0; off < bytes.length;) {
      b = bytes[off] & 0xff;
      if (b < 0xc0) {
        // 0x00-0xbf are plain one-byte chars
        chars[do_index++] = (char) b;
      } else if (b < 0xe0) {
        // 0xc0-0xdf are lead bytes for 2-byte sequences
        c = (char) (b & 31);
        c <<= 6;
        c |= bytes[++off] & 63;
        chars[do_index++] = (char) c;
      } else {
        if (off < bytes.length - 2) {
          // 0xe0 and above are lead bytes for 3-byte sequences; the
          // trailing bytes are not validated.
          c = (char) (b & 15);
          c <<= 12;
          c |= (bytes[++off] & 63) << 6;
          c |= bytes[++off] & 63;
          chars[do_index++] = (char) c;
        }
      }
      ++off;
    }
    return new String(chars, 0, do_index);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so the cast does nothing at run time and the original throwable propagates; the
    // RuntimeException return type lets callers write throw sneakyThrow(e), which satisfies
    // definite-assignment checks.
    throw (T) thrown;
  }

  static {
    try {
      // The init key is this class's key XORed with a constant, laid out big-endian into eight DES
      // key bytes as in decrypt.
      long keyLong = key ^ 0x5995d867b774L;
      javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
      javax.crypto.SecretKeyFactory factory = javax.crypto.SecretKeyFactory.getInstance("DES");
      byte[] bytes = new byte[8];
      bytes[0] = (byte) (keyLong >>> 56);
      for (int i = 1; i < 8; i++)
        bytes[i] = (byte) ((keyLong << (i * 8)) >>> 56);
      cipher.init(javax.crypto.Cipher.DECRYPT_MODE, factory.generateSecret(new javax.crypto.spec.DESKeySpec(bytes)), new javax.crypto.spec.IvParameterSpec(new byte[8]));
      java.lang.String[] result = new java.lang.String[9];
      int count = 0;
      // Packed ciphertext chunks: the first is 24 chars long, every later
      // one is preceded by a char holding its length.
      java.lang.String packed = "";
      int packedLength = ""
          .length();
      char chunkLength = '\u0018';
      // pos starts at -1 so the pos++ at the top lands on 0 for the first chunk and afterwards
      // steps over each length char; e.g. a first 24-char chunk covers 0-23, charAt(24) gives the
      // next length n, and that chunk covers 25 through 24+n.
      int pos = -1;
      while (true) {
        pos++;
        result[count++] = decodeBytes(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
        // Stops once pos reaches the end of the packed text.
        if ((pos += chunkLength) >= packedLength)
          break;
        chunkLength = packed.charAt(pos);
      }
      // The second packed run keeps filling result from the count left by the first loop.
      java.lang.String packed2 = "";
      int packedLength2 = ""
          .length();
      char chunkLength2 = '\u0018';
      int pos2 = -1;
      while (true) {
        pos2++;
        result[count++] = decodeBytes(cipher.doFinal(packed2.substring(pos2, pos2 + chunkLength2).getBytes("ISO-8859-1"))).intern();
        if ((pos2 += chunkLength2) >= packedLength2)
          break;
        chunkLength2 = packed2.charAt(pos2);
      }
      // Assigned only after both loops succeed, so each final field is set exactly once.
      strings = result;
      cache = new String[9];
    } catch (java.security.GeneralSecurityException | java.io.UnsupportedEncodingException e) {
      throw sneakyThrow(e);
    }
  }
}
