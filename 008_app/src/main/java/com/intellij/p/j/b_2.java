/*
 * Returns strings by selector 0 to 7 from nine stored entries, decrypting each with DES only on
 * first request. The caller's key, XORed with a class-wide mask, gives both the slot index and the
 * DES key. The static block first fills b by decrypting chunks whose first length is 32 and whose
 * later lengths are read from a leading char; lookups then decrypt b again into cache c, with
 * Cipher objects kept per thread in map d.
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

public class b_2 {
   /**
    * Mask combined by XOR with the caller's key in p and with a fixed constant in the static
    * block.
    */
   private static final long a = so.a(-5033944768131122207L, 3423910945240450594L, null).a(218184940345634L);
   /**
    * Nine slots filled by the static block; each is decrypted a second time on lookup.
    */
   private static final String[] b = new String[9];
   /**
    * Final strings, null until first requested, indexed like b.
    */
   private static final String[] c = new String[9];
   private static final Map d = new HashMap(13);

   static {
      try {
         long k = a ^ 0x526e94334c90L;
         String err = "";
         Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
         // Decrypt mode with key bytes taken from k most significant first.
         c.init(2, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(new byte[]{(byte)(int)(k >>> 56), (byte)(int)(k << 8 >>> 56), (byte)(int)(k << 16 >>> 56), (byte)(int)(k << 24 >>> 56), (byte)(int)(k << 32 >>> 56), (byte)(int)(k << 40 >>> 56), (byte)(int)(k << 48 >>> 56), (byte)(int)(k << 56 >>> 56)})), new IvParameterSpec(new byte[8]));
         int i = 0;
         int length = err.length();
         int offset = 0;
         char cr = ' ';
         // The first chunk is 32 bytes; every later chunk is prefixed by its length
         while (true) {
            String end = err;
            b[i++] = a(c.doFinal(end.substring(offset, offset + cr).getBytes("ISO-8859-1"))).intern();
            offset += cr;
            if (offset >= length) {
               break;
            }
            cr = err.charAt(offset++);
         }
         // The second segment continues filling b from the current i, so the two segments share
         // the nine slots.
         err = "";
         length = err.length();
         offset = 0;
         cr = ' ';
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
         throw rethrow$(err);
      }
   }

   /**
    * Each lead byte below 0xC0 is one char; 0xC0 to 0xDF joins five bits with six from the next
    * byte; higher joins four, six and six bits if two bytes remain, else the byte is dropped.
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

   /**
    * Eight selectors, 0 to 7, are accepted; 8 or a negative value throws IllegalArgumentException,
    * with a message built from another stored string plus the selector.
    */
   public static String p(int param, long key) {
      long k = a ^ key;
      switch (param) {
      case 0: 
         return a(16869, 0x738f49bbc2b49b42L ^ k);
      case 1: 
         return a(985, 0x1f91647525a597dL ^ k);
      case 2: 
         return a(4251, 0x7aecc1fa510ca38L ^ k);
      case 3: 
         return a(31021, 0x68ebfca4dd87238bL ^ k);
      case 4: 
         return a(1536, 0x2258e5ca225b5ca2L ^ k);
      case 5: 
         return a(3963, 0x32ca4360745dd5deL ^ k);
      case 6: 
         return a(4154, 0x58423a59dd5d4a9bL ^ k);
      case 7: 
         return a(16151, 0x7902a398e3d65b7L ^ k);
      default: 
         throw new IllegalArgumentException(a(23805, 0x1bca85b0395f0652L ^ k) + param);
      } 
   }

   // Decrypts the string at the index derived from the key and caches the result
   private static String a(int x, long k) {
      try {
         // Slot index is x XOR the low 15 bits of k XOR 20731; a key that does not match leaves it
         // out of range and the array access throws.
         x ^= (int)(k & 32767L);
         x ^= 20731;
         // Decryption happens once per slot; later calls return the cached string.
         if (c[x] == null) {
            Object[] state;
            try {
               // Keyed by thread id so each thread reuses its own Cipher, which init would
               // otherwise reset between threads.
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
            // ISO-8859-1 turns each stored char back into one byte for doFinal.
            byte[] kb = b[x].getBytes("ISO-8859-1");
            c[x] = a(((Cipher)state[0]).doFinal(kb));
         }

         return c[x];
      } catch (Throwable e) {
         throw rethrow$(e);
      }
   }

   /**
    * Lets checked exceptions pass through unwrapped by casting to an inferred unchecked type.
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
