/*
 * Maps a password and a code from 0 to 7 to a description string, which is decrypted on first use
 * and then cached. At class load the static initializer DES-decrypts length-prefixed chunks of two
 * packed strings into names, under a key derived from the class key. describe XORs the password
 * with key and a per-code constant, then passes decrypt a per-code id with that long. decrypt
 * derives an index from the id and the long's low 15 bits, decrypts names[index] again under a DES
 * key built from the long, and stores the text in cache. The block assigning key must stay above
 * the block that reads it.
 */
package com.intellij.strings;

import com.intellij.ide.S.P.iq;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesStringTable {
  private static final long key;

  static {
    // Assigned once; the static initializer and each describe call mix it into their DES keys.
    key = iq.a(7666050350329216215L, -8837414842445409643L, null).a(271080686514144L);
  }

  private static final String[] names;
  private static final String[] cache;
  /**
   * Holds per thread, by thread id, a Cipher, a SecretKeyFactory and an IV, created on that
   * thread's first decrypt.
   */
  private static final Map cipherByThread = new HashMap(13);

  public static String describe(long password, int code) {
    // Every case uses the same suffix, so the password affects each derived key and index.
    long suffix = key ^ password;
    // Any code outside 0 to 7 reaches the default, whose message is a decrypted entry followed by
    // the code.
    switch (code) {
      case 0: return decrypt(30231, 0xD39C4EAA9C6E55FL ^ suffix);
      case 1: return decrypt(13581, 0x4CFEF96D74A52646L ^ suffix);
      case 2: return decrypt(30630, 0xB622A09FD4664EAL ^ suffix);
      case 3: return decrypt(5210, 0x4A0B5E4C66978713L ^ suffix);
      case 4: return decrypt(4372, 0x5DC443CEA8CF8259L ^ suffix);
      case 5: return decrypt(3105, 0x28C85626138E9F6BL ^ suffix);
      case 6: return decrypt(21975, 0xB2DE180FD9B4699L ^ suffix);
      case 7: return decrypt(29664, 0x4985C1F5FE7E60AFL ^ suffix);
      default: {
        throw new IllegalArgumentException(decrypt(11609, 0x7D5B1E6A33DC3E19L ^ suffix) + code);
      }
    }
  }

  static {
    try {
      long key = DesStringTable.key ^ 0x589F3386423AL;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory instance = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte)(key >>> 56);
      for(int i = 1; i < 8; i++) {
        keyBytes[i]=(byte)(key << 8 * i >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, instance.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      // Nine slots must hold the chunks of both packed strings together, because next keeps
      // counting across them.
      String[] table = new String[9];
      int next = 0;
      // Each packed string holds encrypted chunks, every further chunk preceded by its length as a char
      String s = "";
      int length = s.length();
      // The first chunk is 32 chars long, since ' ' has the value 32, and has no length char
      // before it.
      char chunk = ' ';
      int pos = -1;
      // With pos at -1 the first chunk spans 0 to 31, pos then stops at 32 on the next length
      // char, and the following chunk starts at 33.
      do {
        pos++;
        // ISO-8859-1 turns each char from 0 to 255 into exactly one byte, which recovers the
        // ciphertext.
        table[next++] = decodeUtf8(cipher.doFinal(s.substring(pos, pos + chunk).getBytes("ISO-8859-1"))).intern();
        pos += chunk;
        if (pos >= length) {
          break;
        }
        chunk = s.charAt(pos);
      }
      while (true);
      // The second packed string is split the same way, and its entries follow the first's in
      // table.
      s = "";
      length = s.length();
      chunk = ' ';
      pos = -1;
      do {
        pos++;
        table[next++] = decodeUtf8(cipher.doFinal(s.substring(pos, pos + chunk).getBytes("ISO-8859-1"))).intern();
        pos += chunk;
        if (pos >= length) {
          break;
        }
        chunk = s.charAt(pos);
      }
      while (true);
      names = table;
      // Parallel to names; each slot stays null until decrypt fills it.
      cache = new String[9];
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decrypt(int encodedNameId, long key) {
    try {
      // The index must fall between 0 and 8, so each id in describe must match the low 15 bits its
      // constant and suffix give.
      int index = encodedNameId ^ (int) (key & 0x7FFF) ^ 0x2328;
      // A filled slot is returned without touching the cipher, so each entry is decrypted at most
      // once per slot fill.
      if (cache[index] == null) {
        Object[] config;
        try {
          Long threadId = Thread.currentThread().getId();
          config = (Object[]) cipherByThread.get(threadId);
          if (config == null) {
            config = new Object[] {
                Cipher.getInstance("DES/CBC/PKCS5Padding"),
                SecretKeyFactory.getInstance("DES"),
                new IvParameterSpec(new byte[8])
            };
            // Later calls from the same thread reuse these objects, and init re-keys the Cipher on
            // each decrypt.
            cipherByThread.put(threadId, config);
          }
        } catch (Exception e) {
          throw new RuntimeException("", e);
        }
        byte[] keyBytes = new byte[8];
        // The long gives the eight DES key bytes, most significant byte first.
        keyBytes[0] = (byte)(key >>> 56);
        for (int i = 1; i < 8; i++) {
          keyBytes[i] = (byte)(key << 8 * i >>> 56);
        }
        DESKeySpec dks = new DESKeySpec(keyBytes);
        SecretKey skey = ((SecretKeyFactory) config[1]).generateSecret(dks);
        ((Cipher) config[0]).init(Cipher.DECRYPT_MODE, skey, (IvParameterSpec) config[2]);
        // Entries of names were decrypted once at class load, and here they are decrypted again
        // under the key built from the second argument.
        byte[] encryptedBytes = names[index].getBytes("ISO-8859-1");
        cache[index] = decodeUtf8(((Cipher) config[0]).doFinal(encryptedBytes));
      }
      return cache[index];
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decodeUtf8(byte[] encoded) {
    // Decodes one-, two- and three-byte UTF-8 sequences
    int p = 0;
    int len = encoded.length;
    char[] out = new char[len];
    for (int i = 0; i < len; ++i) {
      int c = encoded[i] & 255;
      if (c < 192) {
        out[p++] = (char) c;
      } else if (c < 224) {
        out[p++] = (char) ((char) ((char) (c & 31) << 6) | (char) (encoded[++i] & 63));
      } else if (i < len - 2) {
        out[p++] = (char) ((char) ((char) ((char) (c & 15) << 12) | (char) ((char) (encoded[++i] & 63) << 6)) | (char) (encoded[++i] & 63));
      }
    }
    return new String(out, 0, p);
  }

  /**
   * Since T is inferred as RuntimeException, checked exceptions leave undeclared, and throw
   * rethrow(t) tells the compiler the block ends there.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
