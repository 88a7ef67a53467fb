/*
 * Returns strings that are kept as DES ciphertext and decrypted on demand. The static initializer
 * decrypts two packed blocks into ten entries that are still ciphertext, using a key built from
 * the KeySource-derived seed. getString mixes the caller's long into that seed and, for each
 * supported id, passes a number and a DES key to decrypt. decrypt derives the array slot from
 * both, decrypts that entry with a per-thread Cipher, and caches the text.
 */
package com.intellij.support.strings;

import com.intellij.ide.support.keys.KeySource;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class KeyStrings
{

  private static final long seed = KeySource.create(7340166658369546896L, -1206018303872051071L, null).derive(125430927193023L);
  private static final String[] encodedStrings;
  /**
   * Holds decrypted text per slot, filled lazily by decrypt; null means the slot has not been read
   * yet.
   */
  private static final String[] cache = new String[10];
  /**
   * Maps a thread ID to that thread's Cipher, SecretKeyFactory and IV, so one Cipher instance is
   * not shared between threads.
   */
  private static final Map threadCiphers = new HashMap(13);

  static { 
    try {
    // The seed XORed with a fixed mask gives the key for the packed blocks, kept apart from the
    // per-entry keys that getString derives.
    final long key = seed ^ 0x70378ff0026cL;
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) (key >>> 56);
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) ((key << (i * 8)) >>> 56);
            }
            DESKeySpec dks = new DESKeySpec(keyBytes);
            SecretKey sk = skf.generateSecret(dks);
            c.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(new byte[8])); 
            // Each packed block holds chunks whose length is given by the char preceding them
            String[] decoded = new String[10];
            int count = 0;
            String data = "";
            // The loop below stops once the read position reaches this length.
            int length = ""
                    .length();
            char chunkLength = '\u0010';
            int pos = -1;
            // pos starts at -1 so that the first increment lands on 0; later increments step over
            // the length char, and a chunk of length 16 occupies chars 0–15, with the next length
            // read at 16.
            while (true) {
                pos++;
                // ISO-8859-1 turns each char 0–255 into exactly one byte, so the string carries
                // raw ciphertext bytes unchanged.
                decoded[count++] = decodeUtf8(c.doFinal(data.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
                if ((pos += chunkLength) >= length) {
                    break;
                }
                chunkLength = data.charAt(pos);
            }
            // The second block continues filling decoded from where count stopped, so both blocks
            // together must supply at most ten entries.
            String moreData = "";
            int moreLength = ""
                    .length();
            char moreChunkLength = '\u0010';
            int morePos = -1;
            while (true) {
                morePos++;
                decoded[count++] = decodeUtf8(c.doFinal(moreData.substring(morePos, morePos + moreChunkLength).getBytes("ISO-8859-1"))).intern();
                if ((morePos += moreChunkLength) >= moreLength) {
                    break;
                }
                moreChunkLength = moreData.charAt(morePos);
            }
            encodedStrings = decoded;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static String getString(final long key, final int id) {


    // Both the slot and the DES key depend on the caller's key, so only the matching key lands in
    // slots 0–9 and decrypts correctly; ids 0, 2 and 3 fall to the default.
    long k = seed ^ key;

    switch(id) {
        case 1:
            return decrypt( 1351, k ^ 0x6a5f81f031829d05L );
        case 4:
            return decrypt( 20065, k ^ 0x493553c7556a5622L );
        case 5:
            return decrypt( 6903, k ^ 0x1634214ca44102b7L );
        case 6:
            return decrypt( 29196, k ^ 0x3c57da65d7e56a4dL );
        case 7:
            return decrypt( 19234, k ^ 0x58b89835e0e45364L );
        case 8:
            return decrypt( 13595, k ^ 0x75fce3545b3e2d5cL );
        case 9:
            return decrypt( 29458, k ^ 0x3e2d9de06e7eb56L );
        case 10:
            return decrypt( 30662, k ^ 0x62419f2ac90aef83L );
        case 11:
            return decrypt( 4171, k ^ 0x26ff13353848801L );
        default:
            // The message is itself a stored string, so an unknown id still needs a working key to
            // build it.
            throw new IllegalArgumentException(decrypt(24895, k ^ 0x2c25712fe979f974L) + id);
    }
  }

  private static String decodeUtf8(byte[] ba) {
    char[] ca = new char[ba.length];
    int i = 0, j = 0;
    // The output has at most as many chars as input bytes, which is why j, not ca.length, sets the
    // result length.
    while (i < ca.length) {
      int c = 0xFF & ba[i++];
      if (c < 0xC0) ca[j++] = (char) c;
      else if (c < 0xE0) ca[j++] = (char) ((char) (c & 0x1F) << 6 | (char) (ba[i++] & 0x3F));
      else if (i < ca.length - 1) ca[j++] = (char) ((char) (c & 0x0F) << 12 | (char) (ba[i++] & 0x3F) << 6 | (char) (ba[i++] & 0x3F));
    }
    return new String(ca, 0, j);
  }

  // Decrypts the entry selected by index and key once, caching the result
  private static String decrypt(final int index, final long key) {
    try {

  // Each term is below 0x8000, so i is never negative; any i of 10 or more throws
  // ArrayIndexOutOfBoundsException when cache is read.
  int i = (int) (index ^ (key & 0x7fffl) ^ 0x5b1cl);

    // After a slot is filled, later calls return it without using key at all.
    if (cache[i] == null) {

      Object[] tu;

      try {
        Long lT = Long.valueOf(Thread.currentThread().getId());
        tu = (Object[]) threadCiphers.get(lT);
        if (tu == null) {
          tu = new Object[] {
            Cipher.getInstance("DES/CBC/PKCS5Padding"),
            SecretKeyFactory.getInstance("DES"),
            new IvParameterSpec(new byte[8])
          };
          threadCiphers.put(lT, tu);
        }
      } 
      catch (Exception e) {
        throw new RuntimeException("", e);
      }
      // Uses the same big-endian byte split as the static initializer.
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (key >>> 56);
      for (int j = 1; j < 8; j++) {
        keyBytes[j] = (byte) ((key << (j * 8)) >>> 56);
      }
      DESKeySpec dks = new DESKeySpec(keyBytes);
      SecretKey sk = ((SecretKeyFactory) tu[1]).generateSecret(dks);
      ((Cipher) tu[0]).init(Cipher.DECRYPT_MODE, sk, (IvParameterSpec) tu[2]);  
      byte[] ba = encodedStrings[i].getBytes("ISO-8859-1");
            cache[i] = decodeUtf8(((Cipher) tu[0]).doFinal(ba));
        }

        return cache[i];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
    }

  /**
   * Lets decrypt and the initializer rethrow checked exceptions unchanged.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
