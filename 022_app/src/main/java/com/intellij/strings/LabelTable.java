/*
 * Holds ten encrypted labels, split out of two packed strings when the class loads and each
 * decrypted on first request under its own DES key. getLabel combines the caller's two key parts
 * with the seed, then maps an index to an entry id and a constant. lookupString derives both the
 * table slot and the entry's DES key from these, decrypts, and caches the plaintext. Cipher
 * objects for lookups are kept per thread id in a map. Key parts that do not match the seed select
 * the wrong slot or make decryption fail.
 */
package com.intellij.strings;

import com.intellij.ide.support.keys.SeedFactory;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class LabelTable {
   private static final long seed = SeedFactory.create(-2369601883058149265L, 7647670502031953315L, null).derive(12619761340536L);
   private static final String[] strings;
   private static final String[] cache;
   /**
    * Maps a thread id to its Cipher, SecretKeyFactory and IV, which are created on that thread's
    * first cache miss.
    */
   private static final Map threadCiphers = new HashMap<>(13);

   static {
      try {
         // This key only unpacks the ciphertext table; each entry is later decrypted under a
         // separate key built in lookupString.
         long key = seed ^ 0x70e92c1c626cL;
         Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
         SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
         // DES key bytes are the eight bytes of the derived key, most significant first
         byte[] keyBytes = new byte[8];
         keyBytes[0] = (byte)((int)(key >>> 56));

         for(int i = 1; i < 8; ++i) {
            keyBytes[i] = (byte)((int)(key << i * 8 >>> 56));
         }

         cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
         // Both loops below write here with one shared count, so the second string's entries
         // follow the first's, and together they must yield at most ten.
         String[] decoded = new String[10];
         int count = 0;
         // each encrypted chunk is preceded by a char holding its length
         String packed = "";
         int packedLength = "".length();
         // Trace: pos moves from -1 to 0 and chars 0 to 15 are decrypted. pos then becomes 16, the
         // char there gives the next length, and the next ++pos skips it so the chunk starts at
         // 17.
         char chunkLength = '\u0010';
         int pos = -1;

         while(true) {
            ++pos;
            String value = decodeModifiedUtf8(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
            decoded[count++] = value;
            // Ends once pos reaches or passes the packed length, so the last chunk has no length
            // char after it.
            if((pos += chunkLength) >= packedLength) {
               break;
            }

            chunkLength = packed.charAt(pos);
         }

         // Unpacked exactly like the first string, with its own starting chunk length.
         String secondPacked = "";
         int secondPackedLength = "".length();
         char secondChunkLength = '\u0010';
         int secondPos = -1;

         while(true) {
            ++secondPos;
            String value = decodeModifiedUtf8(cipher.doFinal(secondPacked.substring(secondPos, secondPos + secondChunkLength).getBytes("ISO-8859-1"))).intern();
            decoded[count++] = value;
            if((secondPos += secondChunkLength) >= secondPackedLength) {
               break;
            }

            secondChunkLength = secondPacked.charAt(secondPos);
         }

         strings = decoded;
         // Parallel to strings: slot n holds the plaintext of strings[n] once a lookup has
         // decrypted it.
         cache = new String[10];
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static String getLabel(long keyHigh, short keyLow, int index) {
      // (long)keyLow << 48 >>> 48 keeps keyLow's 16 bits without sign extension. For example,
      // keyLow = -1 gives 0xFFFF rather than all ones, and those bits fill the 16 low bits under
      // keyHigh.
      long key = (keyHigh << 16 | (long)keyLow << 48 >>> 48) ^ seed;

      try {
         // Only indexes 1 and 4 to 11 have entries; any other index falls through to the exception
         // below.
         switch(index) {
         case 1:
            return lookupString(23273, 0x3407ccbacdd209adL ^ key);
         case 4:
            return lookupString(6495, 0x20482f5a8d4fca1aL ^ key);
         case 5:
            return lookupString(26940, 0x3c8e2e6665273a7aL ^ key);
         case 6:
            return lookupString(32221, 0x1853fe42782aae9aL ^ key);
         case 7:
            return lookupString(31748, 0x8e641a66ca2f44L ^ key);
         case 8:
            return lookupString(2294, 0x7007b22d61b65bb7L ^ key);
         case 9:
            return lookupString(352, 0x4abb54ea279ed222L ^ key);
         case 10:
            return lookupString(22115, 0x3571d698664e0520L ^ key);
         case 11:
            return lookupString(1178, 0x5274e5fd49bdd7d6L ^ key);
         default:
            break;
         }
      } catch (IllegalArgumentException e) {
         // An IllegalArgumentException raised inside a lookup leaves unchanged.
         throw passThrough(e);
      }

      // The message prefix is itself a table entry, so building it runs a lookup, and the index is
      // appended to it.
      throw new IllegalArgumentException(lookupString(24941, 0x329e8e827b83b220L ^ key) + index);
   }

   private static IllegalArgumentException passThrough(IllegalArgumentException e) {
      return e;
   }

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

   private static String lookupString(int id, long key) {
      try {
         // The slot is the id XORed with the key's low 15 bits and a constant. It must fall within
         // 0 to 9, or the array access throws.
         int slot = id ^ (int)(key & 32767L) ^ 30421;
         if(cache[slot] == null) {
            Object[] cipherParts;
            try {
               // Keying by thread id gives each thread its own Cipher, whose state changes across
               // init and doFinal.
               Long threadId = Thread.currentThread().getId();
               cipherParts = (Object[])threadCiphers.get(threadId);
               if(cipherParts == null) {
                  cipherParts = new Object[3];
                  cipherParts[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                  cipherParts[1] = SecretKeyFactory.getInstance("DES");
                  cipherParts[2] = new IvParameterSpec(new byte[8]);
                  threadCiphers.put(threadId, cipherParts);
               }
            } catch (Exception e) {
               // A failure to obtain the DES provider objects is wrapped in an unchecked
               // exception.
               throw new RuntimeException("com/intellij/A/Q/R", e);
            }

            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte)((int)(key >>> 56));

            for(int i = 1; i < 8; ++i) {
               keyBytes[i] = (byte)((int)(key << i * 8 >>> 56));
            }

            DESKeySpec spec = new DESKeySpec(keyBytes);
            // The cipher is initialized again on every miss because each entry has its own key.
            SecretKey secretKey = ((SecretKeyFactory)cipherParts[1]).generateSecret(spec);
            ((Cipher)cipherParts[0]).init(2, secretKey, (IvParameterSpec)cipherParts[2]);
            byte[] encrypted = strings[slot].getBytes("ISO-8859-1");
            // Only the plaintext is cached, so later calls for this slot skip the map and the
            // cipher.
            cache[slot] = decodeModifiedUtf8(((Cipher)cipherParts[0]).doFinal(encrypted));
         }

         return cache[slot];
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
