/*
 * Builds one byte array from certificate byte arrays followed by a text suffix, and turns stored
 * encoded strings into cached plain strings. concatenate writes each certificate in the
 * collection's iteration order, then appends the UTF-8 bytes of a string from decode. decode picks
 * a slot in the shared encodedStrings and decodedStrings arrays, reverses a keyed per-character
 * XOR, and stores the result so that each slot is worked out only once.
 */
package com.jetbrains.codeWithMe.certpath;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertificatePathBuilder {
  private static final String BASE_TEXT;
  private static final String EXTRA_TEXT;

  private final Collection<byte[]> certificates;
  private final byte[] data;

  // Joins all certificates and appends a fixed trailing text.
  private static byte[] concatenate(Collection<byte[]> certificateList) {
    // Only the low 32 bits survive the int cast when this is passed to decode.
    long seed = 22373938096315L;
    try (ByteArrayOutputStream result = new ByteArrayOutputStream()) {
      for (byte[] cert : certificateList) {
        result.write(cert);
      }
      result.write(decode(-1453435230 - 3528, -1453435230 - -2369, (int) seed).getBytes(StandardCharsets.UTF_8));

      return result.toByteArray();
    }
    catch (IOException ex) {
      // OutputStream.write declares IOException, so it is rethrown unchecked.
      throw new RuntimeException(ex);
    }
  }

  private static Exception unwrap(Exception e) {
    return e;
  }

  // Decodes the string in the slot picked by len and seedB, caching the result.
  private static String decode(int len, int seedA, int seedB) {
    // Only the low 16 bits are kept, so both arrays must be long enough for any index up to 65535.
    int index = ((len ^ seedB ^ 0xffffa070) & 0xffff);
    if (decodedStrings[index] == null) {
      // An empty encoded string would fail at the table lookup, which needs a first character.
      final char[] chars = encodedStrings[index].toCharArray();
      // Substitution table indexed by the low byte of the first character
      final int[] layerKeys = {
        180, 44, 142, 102, 15, 27, 172, 123, 254, 0,
        67, 29, 46, 113, 40, 111, 128, 189, 66, 63,
        212, 41, 83, 165, 69, 50, 21, 194, 249, 210,
        124, 47, 222, 109, 32, 234, 36, 58, 242, 216,
        255, 118, 13, 116, 133, 125, 4, 25, 62, 28,
        253, 100, 73, 153, 176, 251, 60, 247, 243, 182,
        226, 31, 9, 34, 55, 51, 38, 168, 59, 196,
        138, 126, 54, 122, 99, 157, 223, 220, 132, 77,
        162, 178, 236, 252, 136, 205, 7, 204, 197, 244,
        218, 74, 209, 227, 146, 164, 19, 88, 130, 89,
        3, 48, 183, 114, 207, 6, 57, 37, 229, 81,
        211, 239, 11, 119, 163, 241, 70, 217, 201, 230,
        115, 45, 121, 206, 5, 156, 170, 39, 191, 160,
        233, 224, 177, 250, 193, 98, 95, 137, 198, 235,
        150, 240, 246, 149, 106, 203, 200, 139, 144, 1,
        221, 167, 187, 78, 33, 85, 84, 87, 199, 131,
        145, 127, 173, 75, 22, 228, 238, 97, 16, 151,
        17, 117, 94, 152, 68, 179, 166, 56, 174, 23,
        147, 8, 79, 35, 184, 185, 171, 161, 190, 12,
        82, 20, 159, 61, 214, 175, 192, 112, 49, 213,
        92, 202, 26, 72, 76, 120, 2, 129, 86, 237,
        53, 215, 10, 140, 104, 158, 90, 248, 141, 71,
        93, 103, 105, 134, 52, 14, 245, 96, 155, 148,
        30, 24, 169, 91, 65, 232, 107, 188, 108, 154,
        80, 110, 181, 231, 18, 195, 42, 225, 135, 143,
        64, 186, 208, 219, 101, 43
      };
      // The table has 256 entries, so any low byte of the first character is a valid index.
      final int layerKey = layerKeys[chars[0] & 0xFF];
      int keyA = (seedA ^ seedB) & 255;
      keyA -= layerKey;
      // Wraps the key into 0 to 255, so a raw 10 minus a table value of 20 becomes 246.
      if (keyA < 0) keyA += 256;
      int keyB = ((seedA ^ seedB) & 65535) >>> 8;
      keyB -= layerKey;
      if (keyB < 0) keyB += 256;

      // Even positions use keyA and odd positions use keyB. Each key is rotated right by 3 within
      // 8 bits and XORed with the decoded character, so characters must be handled in order. For
      // example, a keyA of 1 becomes 32 before the XOR.
      for (int i = 0; i < chars.length; ++i)
      {
        if (i % 2 == 0) {
          chars[i] = (char) ((int) chars[i] ^ keyA);
          keyA = (((keyA >>> 3) | (keyA << 5)) ^ chars[i]) & 255;
        }
        else {
          chars[i] = (char) ((int) chars[i] ^ keyB);
          keyB = (((keyB >>> 3) | (keyB << 5)) ^ chars[i]) & 255;
        }
      }

      // Interning means repeated calls for a slot return the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return (decodedStrings[index]);
  }
  /**
   * T is erased, so the cast never checks, and a checked Throwable escapes without being declared.
   */
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable e) throws T { throw (T) e; }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
}
