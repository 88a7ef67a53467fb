/*
 * Returns message strings that are kept as DES ciphertext and decrypted on demand. The static
 * initializer decrypts two packed blocks into nine entries that are still ciphertext, keyed from
 * the KeySource-derived seed. getString assembles a 64-bit key from three caller parts, XORs it
 * with the seed and, per id, passes a number and a key to decrypt. decrypt picks the slot from
 * both, decrypts that entry with a per-thread Cipher and caches the result.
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

public class MessageStrings
{

  private static final long seed = KeySource.create(-2793002488321219738L, -4958642945317136470L, null).derive(111626449531900L);
  private static final String[] encodedStrings;
  /**
   * Per-slot decrypted text, filled lazily; a null entry has not been decrypted yet.
   */
  private static final String[] cache = new String[9];
  /**
   * Thread ID to that thread's own Cipher, SecretKeyFactory and IV, since a Cipher holds state
   * between init and doFinal.
   */
  private static final Map threadCiphers = new HashMap(13);

  static { 
    try {
    // Key for the packed blocks only; entry keys come from getString.
    final long key = seed ^ 0x2fc9b9ed174bL;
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
            String[] decoded = new String[9];
            int count = 0;
            String data = "";
            int length = ""
                    .length();
            // The first chunk is 32 chars; each later chunk length is read from the char just past
            // the previous chunk.
            char chunkLength = ' ';
            int pos = -1;
            while (true) {
                pos++;
                // ISO-8859-1 maps chars 0–255 one-to-one to bytes, preserving the ciphertext.
                decoded[count++] = decodeUtf8(c.doFinal(data.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
                if ((pos += chunkLength) >= length) {
                    break;
                }
                chunkLength = data.charAt(pos);
            }
            // Entries from this block follow those of the first in decoded, and the total must not
            // exceed nine.
            String moreData = "";
            int moreLength = ""
                    .length();
            char moreChunkLength = ' ';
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

  public static String getString(final int id, final byte keyHigh, final int keyMiddle, final int keyLow) {
    // keyHigh fills bits 63–56, keyMiddle's 32 bits fill 55–24 and the low 24 bits of keyLow fill
    // 23–0; 0x12, 0x34567890 and 0xABCDEF give 0x1234567890ABCDEF before the XOR.
    final long key = ((long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40) ^ seed;

    // Ids 0–7 are supported; any other id reaches the default and throws.
    switch(id) {
        case 0:
            return decrypt( 15066, key ^ 0x479255c414f39409L );
        case 1:
            return decrypt( 439, key ^ 0x2db47b875f6caf67L );
        case 2:
            return decrypt( 13067, key ^ 0x49f920d66c3f9ddcL );
        case 3:
            return decrypt( 56, key ^ 0x64d535ae9c8a2eeaL );
        case 4:
            return decrypt( 18590, key ^ 0x544edea81efce648L );
        case 5:
            return decrypt( 25688, key ^ 0x693d3969c5bca89L );
        case 6:
            return decrypt( 7855, key ^ 0x58a8b9c1ec5bb07aL );
        case 7:
            return decrypt( 24596, key ^ 0x241b72d8d1524ec0L );
        default:
            // The error text is a stored string too, so it also needs the right key parts.
            throw new IllegalArgumentException(decrypt(3248, key ^ 0x23855b945936a26bL) + id);
    }
  }

  private static String decodeUtf8(byte[] ba) {
    char[] ca = new char[ba.length];
    int i = 0, j = 0;
    // A three-byte sequence is read only while two bytes remain after the lead byte; otherwise
    // that lead byte is dropped.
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

  // Every term is below 0x8000, so i is non-negative; values of 9 or more throw
  // ArrayIndexOutOfBoundsException.
  int i = (int) (index ^ (key & 0x7fffl) ^ 0x114l);

    // A filled slot is returned on later calls whatever key is passed.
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
      // Same big-endian split as in the static initializer: byte j is bits 63-8j to 56-8j.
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
   * Rethrows any Throwable unchanged; callers write throw so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
