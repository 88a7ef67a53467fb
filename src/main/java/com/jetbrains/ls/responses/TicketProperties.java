/*
 * Holds five public String constants that the static initializer fills exactly once. The
 * initializer walks an encoded string in chunks, each preceded by a character giving its length.
 * Every character is XORed with a key combined with a mask that depends on its position. After the
 * first string is used up, a second string is read with a different key. Each decoded value is
 * interned and stored in order into a five-slot array, and the constants are copied from that
 * array when the second string ends.
 */
package com.jetbrains.ls.responses;

public class TicketProperties {
   public static final String LICENSEE;
   public static final String LICENSE_TYPE;
   public static final String MAINTENANCE_DUE;
   public static final String METADATA;
   public static final String ADDITIONAL_PLUGINS;

   static {
      // The property names are decoded chunk by chunk from an encoded table.
      String[] decoded = new String[5];
      // Next free slot in decoded; it keeps counting across both passes.
      int count = 0;
      String encoded = "";
      int encodedLength = ""
            .length();
      // Length of the first chunk; each later length is read from the character that follows the
      // previous chunk.
      char chunkLength = '\b';
      int position = -1;
      decoding: while (true) {
         // The first pass uses key 38; the second pass switches to 6.
         int key = 38;
         position++;
         String chunk = encoded.substring(position, position + chunkLength);
         // Mode -1 marks the first pass and mode 0 the second. It decides whether running out of
         // input starts the second pass or finishes decoding.
         int mode = -1;
         while (true) {
            int currentMode = mode;
            int modeCopy = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int charIndex = 0;
            int limit = charCount;
            char[] buffer = chars;
            int chunkKey = key;
            int ready;
            // Both paths XOR the first character next: with ready set, the end check fails while
            // charIndex is 0 and below the length, and ready is cleared.
            if (charCount <= 1) {
               ready = 0;
            } else {
               ready = 1;
            }
            while (true) {
               if (ready != 0) {
                  int limitCopy = limit;
                  char[] bufferCopy = buffer;
                  int keyCopy = chunkKey;
                  limit = limitCopy;
                  // The chunk is finished once charIndex reaches its length.
                  if (limitCopy <= charIndex) {
                     String value = new String(buffer).intern();
                     int limitAlias = limit;
                     switch (currentMode) {
                        case 0:
                           decoded[count++] = value;
                           // Step past the chunk; the character found there gives the next chunk's
                           // length, and the following position++ skips it.
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              break;
                           }
                           // Input is exhausted in the second pass, so the five values are
                           // published in decoding order.
                           LICENSEE = decoded[0];
                           LICENSE_TYPE = decoded[1];
                           MAINTENANCE_DUE = decoded[2];
                           METADATA = decoded[3];
                           ADDITIONAL_PLUGINS = decoded[4];
                           break decoding;
                        default:
                           decoded[count++] = value;
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              continue decoding;
                           }
                           // The first pass ends here by loading the second encoded string and
                           // resetting the length and position, so the next chunk starts at index
                           // 0.
                           encoded = "";
                           encodedLength = "".length();
                           chunkLength = '\b';
                           position = -1;
                           break;
                     }
                     key = 6;
                     position++;
                     chunk = encoded.substring(position, position + chunkLength);
                     mode = 0;
                     break;
                  }
                  ready = 0;
                  continue;
               }
               int xorKey = chunkKey;
               char[] target = buffer;
               int targetIndex = charIndex;
               while (true) {
                  char[] targetChars = target;
                  int slot = targetIndex;
                  int baseKey = xorKey;
                  char original = target[targetIndex];
                  int mask;
                  // The mask cycles through seven values by character index. For example, index 8
                  // gives 8 % 7 = 1, so the mask is 65.
                  switch (charIndex % 7) {
                     case 0:
                        mask = 89;
                        break;
                     case 1:
                        mask = 65;
                        break;
                     case 2:
                        mask = 26;
                        break;
                     case 3:
                        mask = 104;
                        break;
                     case 4:
                        mask = 19;
                        break;
                     case 5:
                        mask = 35;
                        break;
                     default:
                        mask = 12;
                        break;
                  }
                  // Each character is XORed with key ^ mask. With key 38 at index 0 that is 38 ^
                  // 89 = 127.
                  targetChars[slot] = (char) (original ^ (baseKey ^ mask));
                  charIndex++;
                  // Both passes use a nonzero key, so control returns to the end check after every
                  // character.
                  if (chunkKey != 0) {
                     ready = 1;
                     break;
                  }
                  xorKey = chunkKey;
                  target = buffer;
                  targetIndex = chunkKey;
               }
            }
         }
      }
   }
}
