/*
 * Returns message strings for numeric topics by decrypting table entries on demand. The static
 * initializer DES-decrypts length-prefixed chunks of two packed strings into names, using a key
 * derived from the class key. lookupMessage packs three ints into a long, XORs it with key and a
 * per-topic constant, and passes decrypt a per-topic id with that long. decrypt turns the id and
 * the long's low 15 bits into an index, decrypts names[index] again under a DES key built from the
 * long, and caches the text. The block assigning key must stay before the block that reads it.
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

public class CompactStringTable {
  private static final long key;

  static {
    // Assigned once; the static initializer and every lookup mix it into their DES keys.
    key = iq.a(-7152676980610848541L, 5247081137146559906L, null).a(18368648257702L);
  }

  private static final String[] names;
  private static final String[] cache;
  /**
   * Maps a thread id to that thread's Cipher, SecretKeyFactory and IV, which are created the first
   * time that thread needs them.
   */
  private static final Map cipherByThread = new HashMap(13);

  public static String lookupMessage(int topic, int high, short middle, int low) {
    // The three parts are packed into one long: high in bits 32-63, middle in bits 16-31, low in bits 0-15
    long highBits = ((long) high) << 32;
    long middleBits = ((long) middle) << 48;
    long lowBits = ((long) low) << 48;
    // For example, high=1, middle=2, low=3 gives 0x0000000100020003; shifting left by 48 first
    // keeps only 16 bits, so low=-1 adds just 0xFFFF and middle=-1 just 0xFFFF0000.
    long combined = highBits | (middleBits >>> 32) | (lowBits >>> 48);
    long suffix = combined ^ key;
    // Any topic other than 1 and 4 through 11 reaches the default, whose message is itself a
    // decrypted entry followed by the topic number.
    switch (topic) {
      case 1: return decrypt(24462, 0x266B3102F5E51462L ^ suffix);
      case 4: return decrypt(3110, 0x5D21EF73475FC7CBL ^ suffix);
      case 5: return decrypt(22057, 0x142714FACAF19DC7L ^ suffix);
      case 6: return decrypt(26215, 0x260254DCD4432D88L ^ suffix);
      case 7: return decrypt(21465, 0x77B7DDB1DF969831L ^ suffix);
      case 8: return decrypt(8805, 0x74924BF0FF89698CL ^ suffix);
      case 9: return decrypt(17842, 0x1CF28AC0DC5A8E58L ^ suffix);
      case 10: return decrypt(24427, 0x73E536F968241480L ^ suffix);
      case 11: return decrypt(15704, 0x08AE0760B29DF6BCL ^ suffix);
      default: {
        throw new IllegalArgumentException(decrypt(12211, 0x08BE42C16D03E456L ^ suffix) + topic);
      }
    }
  }

  static {
    try {
      long key = CompactStringTable.key ^ 0x6244D9CE77C3L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory instance = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (key >>> 56);
      for (int i = 1; i < 8; i++) {
        keyBytes[i] = (byte) (key << 8 * i >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, instance.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      // Ten slots must cover the chunks of both packed strings together, since next is never reset
      // between them.
      String[] table = new String[10];
      int next = 0;
      // Each packed string holds encrypted chunks, every further chunk preceded by its length as a char
      String s = "";
      int length = s.length();
      // The first chunk has a fixed length of 16 chars and has no length char before it.
      char chunk = '\u0010';
      int pos = -1;
      // pos starts at -1, so the first increment gives 0; a first chunk spans 0 to 15, pos then
      // becomes 16 on the next length char, and the next chunk starts at 17.
      do {
        pos++;
        // ISO-8859-1 maps each char from 0 to 255 to one byte, so the string carries raw
        // ciphertext bytes.
        table[next++] = decodeUtf8(cipher.doFinal(s.substring(pos, pos + chunk).getBytes("ISO-8859-1"))).intern();
        pos += chunk;
        if (pos >= length) {
          break;
        }
        chunk = s.charAt(pos);
      }
      while (true);
      // The second packed string is read the same way, and its entries follow those of the first
      // in table.
      s = "";
      length = s.length();
      chunk = '\u0010';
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
      // Runs parallel to names; decrypt fills a slot the first time its index is asked for.
      cache = new String[10];
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decrypt(int encodedNameId, long key) {
    try {
      // The index must land between 0 and 9, so each id in lookupMessage is paired with the low 15
      // bits its constant gives.
      int index = encodedNameId ^ (int) (key & 0x7FFF) ^ 20213;
      if (cache[index] == null) {
        Object[] config;
        try {
          // Keying by thread id gives each thread its own Cipher, because init and doFinal change
          // a Cipher's state.
          Long threadId = Thread.currentThread().getId();
          config = (Object[]) cipherByThread.get(threadId);
          if (config == null) {
            config = new Object[]{
                Cipher.getInstance("DES/CBC/PKCS5Padding"),
                SecretKeyFactory.getInstance("DES"),
                new IvParameterSpec(new byte[8])
            };
            cipherByThread.put(threadId, config);
          }
        } catch (Exception e) {
          // Failure to get the algorithm objects is wrapped with an empty message.
          throw new RuntimeException("", e);
        }
        byte[] keyBytes = new byte[8];
        // Bytes are taken from the long most significant first, as in the static block.
        keyBytes[0] = (byte) (key >>> 56);
        for (int i = 1; i < 8; i++) {
          keyBytes[i] = (byte) (key << 8 * i >>> 56);
        }
        DESKeySpec dks = new DESKeySpec(keyBytes);
        SecretKey skey = ((SecretKeyFactory) config[1]).generateSecret(dks);
        ((Cipher) config[0]).init(Cipher.DECRYPT_MODE, skey, (IvParameterSpec) config[2]);
        // Entries of names were already decrypted once at class load and are decrypted a second
        // time here with the per-call key.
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
    // p can be below len because each multibyte sequence yields one char.
    return new String(out, 0, p);
  }

  /**
   * T is inferred as RuntimeException at each call, so checked exceptions escape undeclared, and
   * callers can write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
