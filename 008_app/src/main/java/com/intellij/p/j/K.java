/*
 * Formats a date with a pattern that the static block decrypts once with DES, and returns the
 * formatted text as an int. The pattern key comes from a class-wide mask XOR a constant, split
 * into eight bytes most significant first. It also holds a settable array of z items, cleared to
 * null before decryption runs.
 */
package com.intellij.p.j;

import com.intellij.ide.b.F.so;
import com.intellij.ide.b.z;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class K {
   private static z[] p;
   private static final long a = so.a(-1340233262772582109L, 9162476769718435899L, null).a(230834095718879L);
   private static final String b;

   public static int p(long key, Date today) {
      long k = a ^ key;
      // Formatting uses Locale.US so digits do not vary by platform; Integer.valueOf throws
      // NumberFormatException unless the text is all digits, and the result is unboxed.
      return Integer.valueOf((new SimpleDateFormat(b, Locale.US)).format(today));
   }

   public static void p(z[] items) {
      K.p = items;
   }

   public static z[] p() {
      return p;
   }

   static {
      try {
         long k = a ^ 0x7febac8307e0L;
         // Starts the stored array as null, so p() returns null until a caller sets it.
         p(null);
         String err = "";
         Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
         c.init(2, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(new byte[]{(byte)(int)(k >>> 56), (byte)(int)(k << 8 >>> 56), (byte)(int)(k << 16 >>> 56), (byte)(int)(k << 24 >>> 56), (byte)(int)(k << 32 >>> 56), (byte)(int)(k << 40 >>> 56), (byte)(int)(k << 48 >>> 56), (byte)(int)(k << 56 >>> 56)})), new IvParameterSpec(new byte[8]));
         // The single decrypted pattern is interned and fixed for the life of the class.
         b = a(c.doFinal(err.getBytes("ISO-8859-1"))).intern();
      } catch (Throwable err) {
         throw rethrow$(err);
      }
   }

   /**
    * Same decoder as elsewhere: one, two or three bytes per char, chosen by the lead byte's value.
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
    * Rethrows the throwable unchanged through an unchecked generic cast.
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
