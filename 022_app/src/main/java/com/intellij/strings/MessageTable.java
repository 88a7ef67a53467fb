/*
 * Keeps nine encrypted messages, unpacked from two packed strings when the class loads and
 * decrypted one by one on demand. getMessage XORs the caller's mask with the seed, and each index
 * adds its own constant and entry id. lookupString turns these into a table slot and a per-entry
 * DES key, then fills a parallel cache so each slot's plaintext is produced once per successful
 * lookup path. Stateful Cipher objects are held per thread id in a shared map.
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

public class MessageTable {
   private static final long seed = SeedFactory.create(6015670045464213545L, -7453214541119263421L, null).derive(61867099787461L);
   private static final String[] strings;
   private static final String[] cache;
   /**
    * Lazily filled from lookupString, where each entry holds a Cipher, a SecretKeyFactory and an
    * IV for one thread id.
    */
   private static final Map threadCiphers = new HashMap<>(13);

   static {
      try {
         // Used only to decrypt the packed chunks here; per-entry keys come from getMessage's
         // mask.
         long key = seed ^ 0x5df71ab37e74L;
         Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
         SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
         // DES key bytes are the eight bytes of the derived key, most significant first
         byte[] keyBytes = new byte[8];
         keyBytes[0] = (byte)((int)(key >>> 56));

         for(int i = 1; i < 8; ++i) {
            keyBytes[i] = (byte)((int)(key << i * 8 >>> 56));
         }

         cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
         // Nine slots; the two loops share count, so the chunks of both packed strings must total
         // no more than nine.
         String[] decoded = new String[9];
         int count = 0;
         // each encrypted chunk is preceded by a char holding its length
         String packed = "";
         int packedLength = "".length();
         // The first chunk length is fixed at 24 chars; each later length is the char just before
         // its chunk. Example: the chunk covers 0 to 23, pos becomes 24, the length is read there,
         // and ++pos starts the next chunk at 25.
         char chunkLength = '\u0018';
         int pos = -1;

         while(true) {
            ++pos;
            String value = decodeModifiedUtf8(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
            decoded[count++] = value;
            // Stops when pos reaches or passes the end, so no length char follows the final chunk.
            if((pos += chunkLength) >= packedLength) {
               break;
            }

            chunkLength = packed.charAt(pos);
         }

         String secondPacked = "";
         int secondPackedLength = "".length();
         // The second string starts with a fixed 32-char chunk and otherwise unpacks like the
         // first.
         char secondChunkLength = ' ';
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
         // Empty until lookups decrypt entries; cache[n] pairs with strings[n].
         cache = new String[9];
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static String getMessage(long mask, int index) {
      // Unlike LabelTable, the whole mask is XORed with the seed directly, with no splitting into
      // parts.
      long key = seed ^ mask;

      try {
         // Indexes 0 to 7 are served; any other value reaches the exception after the switch.
         switch(index) {
         case 0:
            return lookupString(13124, 0x52d245732a144f4aL ^ key);
         case 1:
            return lookupString(13225, 0x591601d1fcf3cfa4L ^ key);
         case 2:
            return lookupString(2792, 0x50ef6b74096df6e2L ^ key);
         case 3:
            return lookupString(30995, 0x4a482dedabfe051cL ^ key);
         case 4:
            return lookupString(4954, 0x25d82016ea706f51L ^ key);
         case 5:
            return lookupString(15077, 0x6932e91403ce46e9L ^ key);
         case 6:
            return lookupString(5421, 0x423666e12169e925L ^ key);
         case 7:
            return lookupString(17724, 0x353a21b4c7e4b935L ^ key);
         default:
            break;
         }
      } catch (IllegalArgumentException e) {
         // Passes an IllegalArgumentException from a lookup through unchanged.
         throw passThrough(e);
      }

      // The prefix text comes from a lookup of its own, with the bad index appended.
      throw new IllegalArgumentException(lookupString(16541, 0x4886023aa69f3c9bL ^ key) + index);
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
         // The entry id, the key's low 15 bits and 0x4d24 XORed together must give 0 to 8, or
         // indexing the arrays throws.
         int slot = id ^ (int)(key & 32767L) ^ 0x4d24;
         if(cache[slot] == null) {
            Object[] cipherParts;
            try {
               // Each thread id gets its own cipher objects, so one thread's init cannot disturb
               // another's doFinal.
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
               // Provider lookup failures are wrapped in a RuntimeException.
               throw new RuntimeException("com/intellij/A/Q/P", e);
            }

            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte)((int)(key >>> 56));

            for(int i = 1; i < 8; ++i) {
               keyBytes[i] = (byte)((int)(key << i * 8 >>> 56));
            }

            DESKeySpec spec = new DESKeySpec(keyBytes);
            // Each miss builds and applies the entry's own key before decrypting.
            SecretKey secretKey = ((SecretKeyFactory)cipherParts[1]).generateSecret(spec);
            ((Cipher)cipherParts[0]).init(2, secretKey, (IvParameterSpec)cipherParts[2]);
            byte[] encrypted = strings[slot].getBytes("ISO-8859-1");
            // The ciphertext comes from strings[slot] as raw bytes via ISO-8859-1, and the decoded
            // plaintext is stored for later calls.
            cache[slot] = decodeModifiedUtf8(((Cipher)cipherParts[0]).doFinal(encrypted));
         }

         return cache[slot];
      } catch (Throwable thrown) {
         // Any failure, including a bad key or padding, is rethrown unwrapped.
         throw rethrow(thrown);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
