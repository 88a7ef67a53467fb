/*
 * Concatenates a collection of byte arrays and appends a trailer string that is pulled from a
 * table of encoded strings and decoded on demand. The decoder derives a table index and two 8-bit
 * keys from three int arguments, then XORs even and odd character positions with separate keys
 * that change after every character. Decoded strings are interned and stored in a cache slot for
 * their index, so later calls for the same index skip decoding. Two helpers pass an exception
 * through unchanged or rethrow any throwable without a checked declaration.
 */
package com.jetbrains.codeWithMe.certs;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertificatePathBuilder {
  /**
   * Byte arrays held per instance; concatChunks works on the collection passed to it, not on this
   * field.
   */
  private final Collection<byte[]> chunks;
  private static final String primaryText;
  private static final String secondaryText;

  // Joins all chunks and appends a decoded trailer.
  private static byte[] concatChunks(Collection<byte[]> chunks) {
    // Only the low 32 bits of this long reach decodeString, through the int cast below.
    long seed = 124971658382264L;
    try {
      // ByteArrayOutputStream grows as needed, so the output length is the sum of all chunk
      // lengths plus the trailer's UTF-8 length.
      var aggregatedChunks = new ByteArrayOutputStream();

      // Chunks are written in the collection's iteration order; an empty collection yields just
      // the trailer, and a null chunk makes write throw NullPointerException.
      for (byte[] chunk : chunks) {
        aggregatedChunks.write(chunk);
      }

      // The trailer is decoded from its three keys, or taken from the cache, and then encoded as
      // UTF-8 so that multi-byte characters keep their full encoding.
      aggregatedChunks.write(CertificatePathBuilder.decodeString(994952370 + (char) -28634, 994952370 + (char) -25715, (int) seed).getBytes(StandardCharsets.UTF_8));

      return aggregatedChunks.toByteArray();
    }
    catch (IOException e) {
      // write(byte[]) is declared on OutputStream to throw IOException, so the checked exception
      // is wrapped even though an in-memory stream has nothing to fail on.
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns its argument unchanged, with no wrapping or copying.
   */
  private static Exception passException(Exception e) {
    return e;
  }

  /**
   * Encoded source strings, looked up by the 16-bit index that decodeString derives.
   */
  private static final String[] encodedStrings;
  /**
   * Holds one slot per index; a null slot means that string has not been decoded yet.
   */
  private static final String[] decodedCache;

  // Decodes the string selected by indexKey ^ sharedKey and caches the result.
  private static String decodeString(int indexKey, int cipherKey, int sharedKey) {
    int pos;
    char[] chars;
    int index;
    String result;
    int evenKey;
    int mixedKey;
    // The index is the low 16 bits of indexKey XOR sharedKey XOR a fixed constant, so it always
    // falls in 0 to 65535; cipherKey plays no part in choosing the string.
    index = (indexKey ^ sharedKey ^ 24433) & 0xffff;
    // A cache hit skips all decoding and returns the stored string by way of the final return.
    if ((result = CertificatePathBuilder.decodedCache[index]) == null) {
        index = (indexKey ^ sharedKey ^ 24433) & 0xffff;
        // The encoded string is copied into a char array, and each char is then decoded in place.
        chars = CertificatePathBuilder.encodedStrings[(indexKey ^ sharedKey ^ 24433) & 0xffff].toCharArray();
        int key;
        // The low byte of the first encoded char selects one of 256 base keys; values 0 to 254
        // have explicit cases and 255 falls to default. The first char is itself decoded later,
        // like every other char.
        switch (chars[0] & 255) {
          case 0 -> {key = 205;}
          case 1 -> {key = 157;}
          case 2 -> {key = 120;}
          case 3 -> {key = 121;}
          case 4 -> {key = 67;}
          case 5 -> {key = 124;}
          case 6 -> {key = 92;}
          case 7 -> {key = 126;}
          case 8 -> {key = 15;}
          case 9 -> {key = 245;}
          case 10 -> {key = 103;}
          case 11 -> {key = 250;}
          case 12 -> {key = 231;}
          case 13 -> {key = 23;}
          case 14 -> {key = 222;}
          case 15 -> {key = 214;}
          case 16 -> {key = 129;}
          case 17 -> {key = 209;}
          case 18 -> {key = 136;}
          case 19 -> {key = 225;}
          case 20 -> {key = 81;}
          case 21 -> {key = 26;}
          case 22 -> {key = 217;}
          case 23 -> {key = 96;}
          case 24 -> {key = 69;}
          case 25 -> {key = 210;}
          case 26 -> {key = 105;}
          case 27 -> {key = 87;}
          case 28 -> {key = 91;}
          case 29 -> {key = 172;}
          case 30 -> {key = 175;}
          case 31 -> {key = 232;}
          case 32 -> {key = 100;}
          case 33 -> {key = 241;}
          case 34 -> {key = 206;}
          case 35 -> {key = 42;}
          case 36 -> {key = 93;}
          case 37 -> {key = 30;}
          case 38 -> {key = 9;}
          case 39 -> {key = 40;}
          case 40 -> {key = 227;}
          case 41 -> {key = 4;}
          case 42 -> {key = 140;}
          case 43 -> {key = 113;}
          case 44 -> {key = 145;}
          case 45 -> {key = 78;}
          case 46 -> {key = 165;}
          case 47 -> {key = 60;}
          case 48 -> {key = 24;}
          case 49 -> {key = 99;}
          case 50 -> {key = 80;}
          case 51 -> {key = 109;}
          case 52 -> {key = 213;}
          case 53 -> {key = 236;}
          case 54 -> {key = 6;}
          case 55 -> {key = 168;}
          case 56 -> {key = 21;}
          case 57 -> {key = 62;}
          case 58 -> {key = 135;}
          case 59 -> {key = 189;}
          case 60 -> {key = 28;}
          case 61 -> {key = 107;}
          case 62 -> {key = 104;}
          case 63 -> {key = 184;}
          case 64 -> {key = 8;}
          case 65 -> {key = 161;}
          case 66 -> {key = 178;}
          case 67 -> {key = 159;}
          case 68 -> {key = 234;}
          case 69 -> {key = 226;}
          case 70 -> {key = 142;}
          case 71 -> {key = 37;}
          case 72 -> {key = 155;}
          case 73 -> {key = 195;}
          case 74 -> {key = 48;}
          case 75 -> {key = 85;}
          case 76 -> {key = 163;}
          case 77 -> {key = 156;}
          case 78 -> {key = 224;}
          case 79 -> {key = 181;}
          case 80 -> {key = 218;}
          case 81 -> {key = 7;}
          case 82 -> {key = 190;}
          case 83 -> {key = 191;}
          case 84 -> {key = 3;}
          case 85 -> {key = 1;}
          case 86 -> {key = 88;}
          case 87 -> {key = 152;}
          case 88 -> {key = 248;}
          case 89 -> {key = 208;}
          case 90 -> {key = 13;}
          case 91 -> {key = 70;}
          case 92 -> {key = 118;}
          case 93 -> {key = 58;}
          case 94 -> {key = 180;}
          case 95 -> {key = 20;}
          case 96 -> {key = 244;}
          case 97 -> {key = 79;}
          case 98 -> {key = 197;}
          case 99 -> {key = 247;}
          case 100 -> {key = 169;}
          case 101 -> {key = 154;}
          case 102 -> {key = 12;}
          case 103 -> {key = 201;}
          case 104 -> {key = 221;}
          case 105 -> {key = 31;}
          case 106 -> {key = 150;}
          case 107 -> {key = 237;}
          case 108 -> {key = 192;}
          case 109 -> {key = 55;}
          case 110 -> {key = 223;}
          case 111 -> {key = 49;}
          case 112 -> {key = 0;}
          case 113 -> {key = 200;}
          case 114 -> {key = 125;}
          case 115 -> {key = 199;}
          case 116 -> {key = 116;}
          case 117 -> {key = 112;}
          case 118 -> {key = 19;}
          case 119 -> {key = 97;}
          case 120 -> {key = 240;}
          case 121 -> {key = 193;}
          case 122 -> {key = 141;}
          case 123 -> {key = 235;}
          case 124 -> {key = 11;}
          case 125 -> {key = 144;}
          case 126 -> {key = 18;}
          case 127 -> {key = 132;}
          case 128 -> {key = 182;}
          case 129 -> {key = 57;}
          case 130 -> {key = 185;}
          case 131 -> {key = 148;}
          case 132 -> {key = 71;}
          case 133 -> {key = 130;}
          case 134 -> {key = 123;}
          case 135 -> {key = 170;}
          case 136 -> {key = 98;}
          case 137 -> {key = 101;}
          case 138 -> {key = 84;}
          case 139 -> {key = 86;}
          case 140 -> {key = 72;}
          case 141 -> {key = 16;}
          case 142 -> {key = 110;}
          case 143 -> {key = 56;}
          case 144 -> {key = 119;}
          case 145 -> {key = 134;}
          case 146 -> {key = 183;}
          case 147 -> {key = 143;}
          case 148 -> {key = 194;}
          case 149 -> {key = 54;}
          case 150 -> {key = 188;}
          case 151 -> {key = 53;}
          case 152 -> {key = 254;}
          case 153 -> {key = 174;}
          case 154 -> {key = 171;}
          case 155 -> {key = 196;}
          case 156 -> {key = 219;}
          case 157 -> {key = 253;}
          case 158 -> {key = 29;}
          case 159 -> {key = 233;}
          case 160 -> {key = 14;}
          case 161 -> {key = 115;}
          case 162 -> {key = 176;}
          case 163 -> {key = 38;}
          case 164 -> {key = 90;}
          case 165 -> {key = 251;}
          case 166 -> {key = 138;}
          case 167 -> {key = 211;}
          case 168 -> {key = 122;}
          case 169 -> {key = 5;}
          case 170 -> {key = 108;}
          case 171 -> {key = 246;}
          case 172 -> {key = 76;}
          case 173 -> {key = 41;}
          case 174 -> {key = 239;}
          case 175 -> {key = 151;}
          case 176 -> {key = 228;}
          case 177 -> {key = 43;}
          case 178 -> {key = 35;}
          case 179 -> {key = 146;}
          case 180 -> {key = 51;}
          case 181 -> {key = 22;}
          case 182 -> {key = 102;}
          case 183 -> {key = 64;}
          case 184 -> {key = 34;}
          case 185 -> {key = 47;}
          case 186 -> {key = 147;}
          case 187 -> {key = 25;}
          case 188 -> {key = 89;}
          case 189 -> {key = 153;}
          case 190 -> {key = 203;}
          case 191 -> {key = 131;}
          case 192 -> {key = 179;}
          case 193 -> {key = 128;}
          case 194 -> {key = 106;}
          case 195 -> {key = 77;}
          case 196 -> {key = 127;}
          case 197 -> {key = 66;}
          case 198 -> {key = 32;}
          case 199 -> {key = 65;}
          case 200 -> {key = 255;}
          case 201 -> {key = 139;}
          case 202 -> {key = 117;}
          case 203 -> {key = 46;}
          case 204 -> {key = 36;}
          case 205 -> {key = 83;}
          case 206 -> {key = 173;}
          case 207 -> {key = 187;}
          case 208 -> {key = 27;}
          case 209 -> {key = 198;}
          case 210 -> {key = 82;}
          case 211 -> {key = 204;}
          case 212 -> {key = 212;}
          case 213 -> {key = 45;}
          case 214 -> {key = 229;}
          case 215 -> {key = 94;}
          case 216 -> {key = 50;}
          case 217 -> {key = 162;}
          case 218 -> {key = 242;}
          case 219 -> {key = 249;}
          case 220 -> {key = 33;}
          case 221 -> {key = 114;}
          case 222 -> {key = 252;}
          case 223 -> {key = 39;}
          case 224 -> {key = 230;}
          case 225 -> {key = 74;}
          case 226 -> {key = 61;}
          case 227 -> {key = 73;}
          case 228 -> {key = 238;}
          case 229 -> {key = 52;}
          case 230 -> {key = 2;}
          case 231 -> {key = 167;}
          case 232 -> {key = 63;}
          case 233 -> {key = 17;}
          case 234 -> {key = 59;}
          case 235 -> {key = 177;}
          case 236 -> {key = 216;}
          case 237 -> {key = 111;}
          case 238 -> {key = 207;}
          case 239 -> {key = 95;}
          case 240 -> {key = 10;}
          case 241 -> {key = 158;}
          case 242 -> {key = 68;}
          case 243 -> {key = 149;}
          case 244 -> {key = 166;}
          case 245 -> {key = 133;}
          case 246 -> {key = 160;}
          case 247 -> {key = 75;}
          case 248 -> {key = 44;}
          case 249 -> {key = 186;}
          case 250 -> {key = 215;}
          case 251 -> {key = 202;}
          case 252 -> {key = 164;}
          case 253 -> {key = 243;}
          case 254 -> {key = 220;}
          default -> {key = 137;}
        }
        // The low byte of cipherKey XOR sharedKey, minus the base key, gives the starting key for
        // even positions. For example, a low byte of 10 with base key 205 gives -195, which
        // becomes 61 after the wrap below.
        evenKey = ((mixedKey = (cipherKey ^ sharedKey)) & 255) - key;
        // Adding 256 keeps the key in 0 to 255, so the subtraction works modulo 256.
        if (evenKey < 0) {
          evenKey += 256;
        }
        // The odd-position key comes from the second byte of the mixed key in the same way;
        // masking with 65535 before the shift drops the upper 16 bits.
        int oddKey = ((mixedKey & 65535) >>> 8) - key;
        if (oddKey < 0) {
          oddKey += 256;
        }
        // Even and odd positions use independent key streams, so each stream advances only on
        // every second character.
        for(pos = 0; pos < chars.length; pos++) {
          if (pos % 2 == 0) {
            chars[pos] ^= evenKey;
            // The next key is the current key rotated right by 3 within 8 bits, XORed with the
            // just-decoded char, then masked to 8 bits. For example, key 61 (00111101) rotates to
            // 167 (10100111), and a decoded char of 0 leaves 167. Because the new key depends on
            // the decoded output, the chars must be processed strictly in order.
            evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[pos]) & 255;
          }
          else {
            chars[pos] ^= oddKey;
            // Same rotate-and-feed-back rule as for even positions, applied to the odd stream.
            oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[pos]) & 255;
          }
        }
        // Recomputes the same slot that was checked at the top.
        index = (indexKey ^ sharedKey ^ 24433) & 65535;
        // Interning makes repeated decodes of equal text share one String instance.
        result = new String(chars).intern();
        CertificatePathBuilder.decodedCache[index] = result;
        return result;
    }
      // Reached only on a cache hit, since the decode branch returns on its own.
      return CertificatePathBuilder.decodedCache[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Because of erasure the cast to T is unchecked and has no effect at run time, so the original
    // throwable, checked or not, propagates unchanged. The method never returns normally, and the
    // RuntimeException return type lets callers write throw rethrow$(e) to satisfy flow analysis.
    throw (T) thrown;
  }

}
