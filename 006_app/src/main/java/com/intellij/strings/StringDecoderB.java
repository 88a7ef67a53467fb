/*
 * Decrypts a fixed table of strings lazily. decodeString combines the caller's long with key and a
 * per-ordinal constant to form a DES key, and decryptCached uses that key to find, decrypt and
 * cache one slot. The static initializer must finish first: it derives key, fills strings by
 * decrypting length-prefixed chunks with another DES key, and then allocates cache. Each thread
 * keeps its own cipher objects in contexts, and decrypted bytes become text through
 * decodeModifiedUtf8.
 */
package com.intellij.strings;

import com.intellij.ide.chain.PackedHashNode;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringDecoderB {
  /**
   * Assigned once in the static initializer and XORed with arg in every decodeString call.
   */
  private static final long key;

  /**
   * Ciphertext for each of the ten slots, stored one byte per char.
   */
  private static final String[] strings;

  /**
   * Decrypted text for each slot; null until that slot is first requested.
   */
  private static final String[] cache;

  // One cipher context per thread id
  private static final Map                    contexts = new HashMap(13);

  public static String decodeString(long arg, int ordinal) {
    // XORing n with a case constant gives the string's DES key, whose low 15 bits also choose its
    // slot.
    final long n = key ^ arg;
    try { switch (ordinal) {
      case 1:
        return decryptCached(19624, (0x26047b26ef6478faL) ^ n);
      case 4:
        return decryptCached(8444, (0x95978e9287e94afL) ^ n);
      case 5:
        return decryptCached(30719, (0x108a50e06edf43afL) ^ n);
      case 6:
        return decryptCached(3523, (0x7a32a12ec39fb992L) ^ n);
      case 7:
        return decryptCached(31883, (0x4c388e897c8fc8ddL) ^ n);
      case 8:
        return decryptCached(23643, (0x66318e5e9bd8680cL) ^ n);
      case 9:
        return decryptCached(25363, (0x194821f09c74d747L) ^ n);
      case 10:
        return decryptCached(23417, (0x1cf3bda168c0ef2cL) ^ n);
      case 11:
        return decryptCached(23023, (0x2d88c1845cb36db5L) ^ n);
      default:
        // Ordinals 0, 2 and 3, and any value outside 1 to 11, land here, and the message is a
        // decrypted string followed by the ordinal.
        throw new IllegalArgumentException(decryptCached(30095, (0x13ff9595cdce41d4L) ^ n) + ordinal);
    }}
    catch (IllegalArgumentException iae) {
      throw iae;
    }
  }

  /**
   * Turns bytes into chars in one-, two- or three-byte groups: bytes below 192 map directly,
   * 192–223 combine with one follower, and higher bytes combine with two. For example, C3 A9 gives
   * U+00E9, and E2 82 AC gives (0x2 << 12) | (0x02 << 6) | 0x2C = U+20AC.
   */
  private static java.lang.String decodeModifiedUtf8(byte bytes[]) {
    // The array is sized for the worst case of one char per byte, and new String keeps only the
    // first index chars.
    char result[] = new char[bytes.length];
    int index = 0;
    int len = bytes.length;
    for(int i = 0; i < len; i++) {
      int b0 = bytes[i] & 0xFF;
      if (b0 < 192) {
        result[index++] = (char)b0;
      }
      else if (b0 < 224) {
        char high = (char)(b0 & 0x1F);
        high = (char)(high << 6);
        char low = (char)(bytes[++i] & 0x3F);
        char ch = (char)(high | low);
        result[index++] = ch;
      }
      else if (i < len - 2) {
        char high = (char)(b0 & 0x0F);
        high = (char)(high << 12);
        char med = (char)(bytes[++i] & 0x3F);
        med = (char)(med << 6);
        char low = (char)(bytes[++i] & 0x3F);
        char ch = (char)(high | med | low);
        result[index++] = ch;
      }
    }
    return new String(result, 0, index);
  }

  // Decrypts the string at the index derived from id and sK, caching the result
  private static String decryptCached(int id, long sK) {
    try {
      // The slot index comes from id, the low 15 bits of sK and a constant, and it must fall
      // within 0–9.
      final int cIndex = (id ^ (int) (sK & 0x7fffL) ^ 31609);

      // Only a slot that is still empty goes through cipher setup and decryption.
      if (cache[cIndex] == null) {
        Object[] ctx = null;
        try {
          final Long curId = Thread.currentThread().getId();
          ctx = (Object[]) contexts.get(curId);
          if (ctx == null) {
            ctx = new Object[] {
                Cipher.getInstance("DES/CBC/PKCS5Padding"),
                SecretKeyFactory.getInstance("DES"),
                new IvParameterSpec(new byte[8])
            };

            contexts.put(curId, ctx);
          }
        }
        catch (Exception e) {
          throw new RuntimeException(new String(new char[] {'c','o','m','/','i','n','t','e','l','l','i','j','/','J','/','O','/','k',}), e);
        }

        // Takes sK byte by byte from the most significant end, so 0x1122334455667788 yields 11 22
        // 33 44 55 66 77 88.
        byte[] keyData = new byte[8];
        keyData[0] = (byte)(sK >>> 56);
        for (int i = 1; i < keyData.length; i++) {
            keyData[i] = (byte)(sK << (i*8) >>> 56);
        }

        DESKeySpec dks = new DESKeySpec(keyData);
        // The cipher is re-keyed on each miss, because every slot is encrypted with a different
        // key.
        SecretKey key = ((SecretKeyFactory) ctx[1]).generateSecret(dks);
        ((Cipher) ctx[0]).init(Cipher.DECRYPT_MODE, key, (IvParameterSpec) ctx[2]);

        final String encodedVal = strings[cIndex];
        // ISO-8859-1 turns each stored char back into the single ciphertext byte it holds.
        final byte[] encData = encodedVal.getBytes("ISO-8859-1");
        // doFinal removes the PKCS5 padding, and the decoded text is stored so that the next call
        // skips decryption.
        cache[cIndex] = decodeModifiedUtf8(((Cipher) ctx[0]).doFinal(encData));
      }

      return cache[cIndex];
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  static {
    // key is computed before anything else, because the table key and every decodeString call
    // depend on it.
    key = PackedHashNode
    .create(3820734858974376020L, 6438739202442542212L, null).hash(142596956090455L);

    try {

        // The table key is key XOR a constant, and it is split into eight key bytes just as sK is.
        final long hiddenKey = key ^ 0x74c20a51cc14L;
        final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        byte[] keyData = new byte[8];
        keyData[0] = (byte)(hiddenKey >>> 56);
        for (int i = 1; i < keyData.length; i++) {
            keyData[i] = (byte)(hiddenKey << (i*8) >>> 56);
        }

        DESKeySpec dks = new DESKeySpec(keyData);
        SecretKey sKey = keyFactory.generateSecret(dks);
        // CBC here starts from an all-zero eight-byte IV, and decryptCached uses the same IV.
        final IvParameterSpec iv = new IvParameterSpec(new byte[8]);
        cipher.init(Cipher.DECRYPT_MODE, sKey, iv);


        strings = new String[10];

        int stringIndex = 0;

    // Each chunk is preceded by its length character
    String dataA = "";
    int lenA = dataA.length();
    int offsetA = -1;
    char intervalA = 16;
    // The first chunk is 16 chars long, and after each chunk one char gives the length of the
    // next, so chunk one covers 0–15, the next length is at 16, and the following chunk starts at
    // 17. The loop ends when the position after a chunk reaches the data's length.
    while(true) {
      int globalOffsetA = ++offsetA;
      int globalLimitA = globalOffsetA + intervalA;
      String wholeA = dataA.substring(globalOffsetA, globalLimitA);
      byte[] bytesA = wholeA.getBytes("ISO-8859-1");
      String resultA = decodeModifiedUtf8(cipher.doFinal(bytesA));
      // Each decrypted entry is interned and stored in the next free slot.
      strings[stringIndex++] = resultA.intern();
      offsetA += intervalA;
      if (offsetA >= lenA) { break; }
      intervalA = dataA.charAt(offsetA);
    }

    String dataB = "";
    int lenB = dataB.length();
    int offsetB = -1;
    char intervalB = 16;
    while(true) {
      int globalOffsetB = ++offsetB;
      int globalLimitB = globalOffsetB + intervalB;
      String wholeB = dataB.substring(globalOffsetB, globalLimitB);
      byte[] bytesB = wholeB.getBytes("ISO-8859-1");
      String resultB = decodeModifiedUtf8(cipher.doFinal(bytesB));
      strings[stringIndex++] = resultB.intern();
      offsetB += intervalB;
      if (offsetB >= lenB) { break; }
      intervalB = dataB.charAt(offsetB);
    }


        // The cache is created only after every slot in strings has been filled.
        cache = new String[10];


    }
    catch (Throwable t) {
      // Any failure aborts class initialization, and the class then cannot be used.
      throw rethrow(t);
    }
  }

  /**
   * The generic cast lets checked throwables pass through unchanged, and the declared
   * RuntimeException return exists only so that callers can write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw(T)t; }
}
