/*
 * Returns strings by small integer selector, keeping them DES-encrypted until first asked for. A
 * class-wide long mask, combined by XOR with the caller's key, yields both the array index and the
 * eight DES key bytes for each string. The static block fills table b by decrypting
 * length-prefixed chunks with one cipher, and each lookup decrypts a b entry again into cache c,
 * using Cipher objects kept per thread in map d. A wrong key gives a bad index or a failed padding
 * check, not a wrong string.
 */
package com.intellij.p.j;

import com.intellij.ide.b.F.so;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class F {
    /**
     * Mask mixed by XOR into every key: with the caller's key in p, and with a fixed constant in
     * the static block.
     */
    private static final long a = so.a(5458549246542399053L, 7343597086213323612L, null).a(42835875748752L);
    /**
     * Each entry is filled once by the static block and is decrypted again on lookup; ten slots,
     * so every derived index must fall in 0 to 9.
     */
    private static final String[] b = new String[10];
    /**
     * Cache of final results, parallel to b; a slot stays null until its first lookup.
     */
    private static final String[] c = new String[10];
    /**
     * Maps a thread id to that thread's cipher, key factory and IV.
     */
    private static final Map d = new HashMap(13);

    /**
     * Selectors 1 and 4 to 11 pick a fixed index seed and key constant; any other value, such as
     * 2, throws IllegalArgumentException whose message is itself a stored string followed by the
     * selector.
     */
    public static String p(long key, int param) {
      long k = a ^ key;
      switch (param) {
      case 1: 
         return a(32046, 0x3c1687dfbd6a390cL ^ k);
      case 4: 
         return a(22162, 0x1f5e5da8dc2592b1L ^ k);
      case 5: 
         return a(17635, 0x7de586586da500c3L ^ k);
      case 6: 
         return a(32688, 0x28198f98180f3b91L ^ k);
      case 7: 
         return a(14094, 0x6bfdaed612757328L ^ k);
      case 8: 
         return a(27360, 0x55e979feba632ec7L ^ k);
      case 9: 
         return a(9237, 0x7d3e5155b9f4e031L ^ k);
      case 10: 
         return a(23700, 0x54989d6b02ca18b1L ^ k);
      case 11: 
         return a(19707, 0x15ecbcc8dd3708d1L ^ k);
      default: 
         throw new IllegalArgumentException(a(11408, 0x3614ea50182be8bbL ^ k) + param);
      } 
    }

   static {
      try {
         long k = a ^ 0x5b97c2f3955L;
         String err = "";
         Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
         // Mode 2 is Cipher.DECRYPT_MODE; the eight key bytes are k split most significant first,
         // so k >>> 56 gives byte zero and k << 56 >>> 56 the last.
         c.init(2, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(new byte[]{(byte)(int)(k >>> 56), (byte)(int)(k << 8 >>> 56), (byte)(int)(k << 16 >>> 56), (byte)(int)(k << 24 >>> 56), (byte)(int)(k << 32 >>> 56), (byte)(int)(k << 40 >>> 56), (byte)(int)(k << 48 >>> 56), (byte)(int)(k << 56 >>> 56)})), new IvParameterSpec(new byte[8]));
         int i = 0;
         int length = err.length();
         int offset = 0;
         char cr = '\u0010';
         // The first chunk is 16 bytes; every later chunk is prefixed by its length
         while (true) {
            String end = err;
            b[i++] = a(c.doFinal(end.substring(offset, offset + cr).getBytes("ISO-8859-1"))).intern();
            offset += cr;
            if (offset >= length) {
               break;
            }
            cr = err.charAt(offset++);
         }
         // The second segment is parsed the same way and keeps filling b where i stopped, so both
         // segments together can yield at most ten entries.
         err = "";
         length = err.length();
         offset = 0;
         cr = '\u0010';
         while (true) {
            String end = err;
            b[i++] = a(c.doFinal(end.substring(offset, offset + cr).getBytes("ISO-8859-1"))).intern();
            offset += cr;
            if (offset >= length) {
               break;
            }
            cr = err.charAt(offset++);
         }
      } catch (Throwable err) {
         // Passes the original throwable on unchanged, so a checked exception leaves the
         // initialiser unwrapped.
         throw rethrow$(err);
      }
   }

   /**
    * Decodes UTF-8-style bytes: below 0xC0 one byte per char, 0xC0 to 0xDF a two-byte form, higher
    * a three-byte form if two bytes remain. Example: 0xC3 0xA9 gives (3 << 6) | 0x29 = 0xE9. The
    * char array is sized to the byte count since output is never longer.
    */
   private static String a(byte[] bytes) {
      int count = 0;
      int length = bytes.length;
      char[] chars = new char[length];
      int i = 0;
      char c;
      while (i < length) {
         c = (char)(255 & bytes[i]);
         if (c < 192) {
            chars[count++] = c;
         } else if (c < 224) {
            c = (char) (c & 31);//0x1f=31
            c = (char) (c << 6);
            c = (char) (c | (char) (bytes[++i] & 63));//0x3f=63
            chars[count++] = c;
         } else if (i < length - 2) {
            c = (char) (c & 15);
            c = (char) (c << 12);
            c = (char) (c | (char) (bytes[++i] & 63) << 6);
            c = (char) (c | (char) (bytes[++i] & 63));
            chars[count++] = c;
         }

         ++i;
      }

      return new String(chars, 0, count);
   }

   // Decrypts the string at the index derived from the key and caches the result
   private static String a(int x, long k) {
      try {
         // Index is x XOR the low 15 bits of k XOR a constant; only the correct key lands it in
         // range.
         x ^= (int)(k & 32767L);
         x ^= 15418;
         if (c[x] == null) {
            Object[] state;
            try {
               // One state per thread, since init reconfigures a shared Cipher and would clash
               // across threads.
               Long threadId = Thread.currentThread().getId();
               if ((state = (Object[])d.get(threadId)) == null) {
                  state = new Object[]{Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8])};
                  d.put(threadId, state);
               }
            } catch (Exception e) {
               throw new RuntimeException("", e);
            }

            DESKeySpec keySpec = new DESKeySpec(new byte[]{(byte)(int)(k >>> 56), (byte)(int)(k << 8 >>> 56), (byte)(int)(k << 16 >>> 56), (byte)(int)(k << 24 >>> 56), (byte)(int)(k << 32 >>> 56), (byte)(int)(k << 40 >>> 56), (byte)(int)(k << 48 >>> 56), (byte)(int)(k << 56 >>> 56)});
            SecretKey secretKey = ((SecretKeyFactory)state[1]).generateSecret(keySpec);
            ((Cipher)state[0]).init(2, secretKey, (IvParameterSpec)state[2]);
            // ISO-8859-1 maps each char 0 to 255 to exactly one byte, so the stored text turns
            // back into its original bytes.
            byte[] kb = b[x].getBytes("ISO-8859-1");
            c[x] = a(((Cipher)state[0]).doFinal(kb));
         }

         return c[x];
      } catch (Throwable e) {
         throw rethrow$(e);
      }
   }

   /**
    * The unchecked cast to T lets any throwable, checked or not, escape without a throws clause;
    * the return type lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
