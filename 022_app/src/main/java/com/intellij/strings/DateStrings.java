/*
 * Decrypts one date pattern when the class loads, using DES in CBC mode with PKCS5 padding under a
 * key built from a seed. formatDateAsInt formats a date with that pattern and parses the text as
 * an int. Separately, a static string array is set to null during loading, can be replaced through
 * setValues and is read back through getValues.
 */
package com.intellij.strings;

import com.intellij.ide.support.keys.SeedFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateStrings {
   /**
    * getValues returns this same array reference, so a caller that edits its elements changes what
    * every later caller sees.
    */
   private static String[] values;
   /**
    * Computed once by SeedFactory; the class-load key below is this value XORed with a constant.
    */
   private static final long seed = SeedFactory.create(-6243249734409960915L, 8520669294516467362L, null).derive(46759010957854L);
   private static final String dateFormat;

   static {
      try {
         long key = seed ^ 0x2e958261c17bL;
         setValues(null);
         Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
         SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
         // DES key bytes are the eight bytes of the derived key, most significant first
         byte[] keyBytes = new byte[8];
         keyBytes[0] = (byte)((int)(key >>> 56));

         for(int i = 1; i < 8; ++i) {
            // Example: for i = 1, key << 8 drops the top byte and >>> 56 then leaves the former
            // second byte in the low eight bits.
            keyBytes[i] = (byte)((int)(key << i * 8 >>> 56));
         }

         // Mode 2 is Cipher.DECRYPT_MODE.
         cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
         // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the literal carries the
         // ciphertext bytes unchanged.
         dateFormat = decodeModifiedUtf8(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
      } catch (Throwable thrown) {
         // Rethrows the original throwable unwrapped; because it leaves a static initializer, a
         // non-Error becomes ExceptionInInitializerError and the class cannot be used.
         throw rethrow(thrown);
      }
   }

   public static int formatDateAsInt(Date date, long mask) {
      long key = seed ^ mask;
      // SimpleDateFormat keeps mutable state, so a fresh one per call shares nothing between
      // callers. Integer.valueOf throws NumberFormatException if the formatted text is not a
      // decimal that fits an int.
      return Integer.valueOf((new SimpleDateFormat(dateFormat, Locale.US)).format(date));
   }

   public static void setValues(String[] newValues) {
      values = newValues;
   }

   public static String[] getValues() {
      return values;
   }

   /**
    * Lead bytes below 0xC0 give one char and those below 0xE0 start a two-byte sequence. Any other
    * lead starts a three-byte sequence only when two bytes follow it. For example, 0xC3 0xA9 gives
    * (3 << 6) | 0x29 = 0xE9.
    */
   private static String decodeModifiedUtf8(byte[] bytes) {
      int count = 0;
      int length = bytes.length;
      char[] chars = new char[length];

      int pos;
      for(pos = 0; pos < length; ++pos) {
         int lead = bytes[pos] & 255;
         if(lead < 192) {
            chars[count++] = (char)lead;
         } else if(lead < 224) {
            char high = (char)lead;
            ++pos;
            chars[count++] = (char)(((char)(high & 31) << 6 | (char)(bytes[pos] & 63)));
         } else if(pos < length - 2) {
            char high = (char)lead;
            ++pos;
            chars[count++] = (char)(((char)(high & 15) << 12 | (char)(bytes[pos] & 63) << 6 | (char)(bytes[pos + 1] & 63)));
            ++pos;
         }
      }

      return new String(chars, 0, count);
   }

   /**
    * The unchecked cast to T lets any throwable, checked ones included, escape without a throws
    * clause. The RuntimeException return type only lets callers write throw rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
