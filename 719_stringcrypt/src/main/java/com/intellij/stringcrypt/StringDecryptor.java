/*
 * Holds a table of DES-encrypted strings and hands out plain text through lookup. The static block
 * derives a master long from KeySource, decrypts length-prefixed chunks of packed data into
 * encodedStrings, and leaves the decodedStrings cache empty. lookup turns a case number and caller
 * value into an argument pair for decrypt. decrypt maps that pair to a table slot and a DES key,
 * decrypts the slot on first request with a per-thread Cipher, and caches the text. Checked
 * failures escape unwrapped through rethrow.
 */
package com.intellij.stringcrypt;

import com.intellij.ide.protect.keys.KeySource;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Decrypts entries of a DES-encrypted string table on demand and caches the results.
 */
 
public class StringDecryptor {
    /**
     * Master value from the static block; lookup XORs it with the caller's value before deriving
     * any slot or key.
     */
    private static final long key;
    /**
     * Ten slots of ciphertext held as ISO-8859-1 chars, each decrypted again by decrypt.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings; a null slot means that entry has not been decrypted yet.
     */
    private static final String[] decodedStrings;

  // per-thread cipher objects keyed by thread id; entries are never removed
  private static final Map threadCiphers = new HashMap(13);
  
  static {
    long aa = KeySource.create(-2062591001205133841L, 5479248213422322442L,            (Object)null).derive(159218458059437L);
    key = aa;
    String[] stringArray11 = new String[10];
    int i00 = 0;
    String s00, s31, nA; char sc; int ssc, none;
    try
    {
      // Key material for the first-stage decryption is the master value XOR a fixed mask.
      long aae = aa ^ 0x7252f02738a3L;
      Cipher ci = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
      byte[] key = new byte[8];
      // Splits the long big-endian into eight bytes: shifting left by kc*8 then right by 56
      // isolates byte kc, so 0x0102030405060708 gives {1,2,3,4,5,6,7,8}.
      key[0] = (byte)(int)(aae >>> 56);
      for (int kc = 1; kc < 8; kc++)
        key[kc] = (byte)(int)(aae << kc * 8 >>> 56);
      // Mode 2 is Cipher.DECRYPT_MODE, with an all-zero IV.
      ci.init(2, skf.generateSecret(new DESKeySpec(key)), new IvParameterSpec(new byte[8]));
      s00 = "";
      none = ("".length());
      // The first chunk is 16 chars long ('\020' in octal) and has no prefix, so starting at -1
      // makes the first increment land on 0.
      sc = '\020';
      ssc = -1;
      while (true){
        ssc++;  // step past the length prefix
        s31 = s00.substring(ssc, ssc + sc);
        // Interning makes equal entries share one instance.
        nA = decodeModifiedUtf8(ci.doFinal(s31.getBytes("ISO-8859-1"))).intern();
        stringArray11[i00++] = nA;
        // Moves past the chunk; if data remains, the char there is the next chunk's length, e.g.
        // after a 16-char chunk the length sits at 16 and the chunk starts at 17.
        ssc += sc;
        if (ssc >= none)
          break;
        sc = s00.charAt(ssc);
      }
      // The second packed block keeps appending to the same array, since i00 is not reset.
      s00 = "";
      none = ("".length());
      sc = '\020';
      ssc = -1;
      while (true)
      {
        ssc++;
        s31 = s00.substring(ssc, ssc + sc);
        nA = decodeModifiedUtf8(ci.doFinal(s31.getBytes("ISO-8859-1"))).intern();
        stringArray11[i00++] = nA;
        ssc += sc;
        if (ssc >= none)
          break;
        sc = s00.charAt(ssc);
      }
    }
    catch (Throwable eo)
    {
      // Passes the original Throwable through without wrapping it.
      throw rethrow(eo);
    }    
    
    encodedStrings = stringArray11;
    decodedStrings = new String[10];
  }
  
  public static String lookup(long ka, int k) {
        // Each case XORs this with its own constant, and decrypt derives both the slot and the DES
        // key from the result.
        long s00 = key ^ ka;
        String no;
        try
        {
            switch(k)
            {
            // For an unsupported k, the message is a decrypted entry with k appended.
            default:
                throw new IllegalArgumentException(decrypt(4072, 0x4a138033c542cc1dL ^ s00) + k);

            case 1:
                no = decrypt(562, 0x31d52ded17e541ceL ^ s00);
                break;

            case 4:
                no = decrypt(30552, 0x20c2d9d192d734a5L ^ s00);
                break;

            case 5:
                no = decrypt(29722, 0x136312fb9790b7e4L ^ s00);
                break;

            case 6:
                no = decrypt(11407, 0x5d8b9c9a4c656f70L ^ s00);
                break;

            case 7:
                no = decrypt(26688, 0x6581f4c274f32bb8L ^ s00);
                break;

            case 8:
                no = decrypt(11116, 0x4a65f7cd5cfce895L ^ s00);
                break;

            case 9:
                no = decrypt(12820, 0x24c7f5de730571eeL ^ s00);
                break;

            case 10:
                no = decrypt(15493, 0x7613fe3614d7f7eL ^ s00);
                break;

            case 11:
                no = decrypt(17548, 0x4a9efce72b740778L ^ s00);
                break;
            }
           }
          catch (IllegalArgumentException mlae)
          {
        throw identity(mlae);
           }
        return no;
    }

  private static IllegalArgumentException identity(IllegalArgumentException t)
  {
     return t;
  }

  /**
   * Decodes modified UTF-8 bytes (one, two or three bytes per char) into a string.
   */
  private static String decodeModifiedUtf8(byte[] input) {
    // Each input byte yields at most one char, so the input length bounds the output.
    char[] sb = new char[input.length];
    int stringLength = 0;

    int l = input.length;
    for (int i = 0; i < l; i++) {
      int c = 0xff & input[i];
      // Bytes below 0xC0, including stray continuation bytes, become a char unchanged.
      if (c < 0xC0) {
        char c2 = (char)c;
        sb[stringLength++] = c2;
      } else if (c < 0xE0) {
        // Five bits from the lead byte and six from the next: 0xC3 0xA9 gives (3<<6)|0x29 = 0xE9.
        char c2 = (char)(((char)(c & 0x1f) << 6) | ((char)(input[++i] & 0x3f)));
        sb[stringLength++] = c2;
      } else if (i < l-2) {
        char c2 = (char)(((char)(c & 0xf) << 12) |
          ((char) (input[++i] & 0x3f) << 6) |
          ((char) (input[++i] & 0x3f)));
        sb[stringLength++] = c2;
      }
    }
    return new String(sb, 0, stringLength);
  }

  /**
   * Returns the table entry selected by {@code n} and {@code x}, decrypting it with a key
   * derived from {@code x} on first use.
   */
  private static String decrypt(int n, long x) {
    String s = null;
    Object[] ciphers;
    try {
      // Slot index is n XOR the low 15 bits of x XOR 0x655A; it must land in 0..9, e.g. n=0x655B
      // with those bits zero gives slot 1.
      n = (n ^ ((int) x & 0x7FFF) ^ 0x655A);
      s = decodedStrings[n];
      if (s == null) {
        try {
          // Cipher objects hold state, so each thread keeps and reuses its own trio.
          Long threadId = Thread.currentThread().getId();
          ciphers = (Object[]) threadCiphers.get(threadId);
          if (ciphers == null) {
            ciphers = new Object[] { Cipher.getInstance("DES/CBC/PKCS5Padding"),
                                     SecretKeyFactory.getInstance("DES"),
                                     new IvParameterSpec(new byte[8]) }; 
            threadCiphers.put(threadId, ciphers);
          }
        } catch (Exception e) {
          throw new RuntimeException("com/intellij/V/O/c", e);
        }

        // The whole of x becomes the entry's DES key, split big-endian as in the static block.
        byte[] key = new byte[8];
        key[0] = (byte)(x >>> 56);
        for (int kc = 1; kc < 8; ++kc) {
          key[kc] = (byte)(x << kc*8 >>> 56);
        }
        DESKeySpec dks = new DESKeySpec(key);
        SecretKey sk = ((SecretKeyFactory)ciphers[1]).generateSecret(dks);
        ((Cipher)ciphers[0]).init(Cipher.DECRYPT_MODE, sk, (IvParameterSpec)ciphers[2]);
        byte[] res = encodedStrings[n].getBytes("ISO-8859-1");
        s = decodeModifiedUtf8(((Cipher)ciphers[0]).doFinal(res));
        decodedStrings[n] = s;
      }
      return s;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
    /**
     * T is inferred as an unchecked type at call sites, so any Throwable escapes undeclared; the
     * return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

}
