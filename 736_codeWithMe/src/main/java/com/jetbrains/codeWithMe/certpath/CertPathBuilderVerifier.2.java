/*
 * Joins a collection of byte arrays into one array with a fixed trailing UTF-8 suffix, and turns
 * entries of a table of encoded strings into plain strings on first use. concatenateChunks gets
 * its suffix from decodeString. decodeString reads encodedStrings and fills the parallel
 * decodedStrings cache at the same index, so later calls that map to that index skip decoding.
 * passThrough and rethrow$ are small standalone exception helpers.
 */
package com.jetbrains.codeWithMe.certpath;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

// Concatenates byte chunks into one array and decodes the obfuscated strings held in the
// encoded and decoded tables.
public class CertPathBuilderVerifier {
  private static final String certificateType;
  private static final String decodingKey;
  /**
   * Source table for decodeString. Each entry's first character selects the starting offset, so an
   * empty entry would make decodeString fail when it reads chars[0].
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings. A null slot means the entry has not been decoded yet; once
   * filled, decodeString returns the stored interned string.
   */
  private static final String[] decodedStrings;

  /**
   * Returns the chunks' bytes in the collection's iteration order, followed by one decoded suffix.
   * An empty collection yields just the suffix.
   */
  private static byte[] concatenateChunks(Collection<byte[]> chunks) {
    try {
      final var byteArrayOutputStream = new ByteArrayOutputStream();
      for (final var chunk : chunks) {
        byteArrayOutputStream.write(chunk);
      }
      // The suffix is the table entry selected by these fixed arguments, so every result ends with
      // the same bytes. It is written after the loop, so it always comes last.
      byteArrayOutputStream.write(decodeString(201061380 - 19943, 201061380 - 9827, (int)64806560474444L).getBytes(StandardCharsets.UTF_8));
      return byteArrayOutputStream.toByteArray();
    }
    catch (IOException e) {
      // ByteArrayOutputStream writes to memory, but OutputStream.write(byte[]) declares
      // IOException, so the checked exception is wrapped to keep it out of the method signature.
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the given exception unchanged, so callers can use it wherever an expression of type
   * Exception is needed.
   */
  private static Exception passThrough(Exception e) {
    return e;
  }

  // Decodes the table entry selected by indexKey and salt once, then serves it from the cache.
  private static String decodeString(int indexKey, int mixKey, int salt) {
    // XORs both keys with the constant and keeps the low 16 bits, so index falls in 0..65535 and
    // must be less than the table length or the array access throws.
    int index = (indexKey ^ salt ^ 0xFFFF8340) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The low byte of the first encoded character picks an offset from this fixed table; 255
      // falls to the default. The lookup reads that character before the loop below overwrites it.
      int offset = switch (chars[0] & 0xFF) {
        case 0 -> 75;
        case 1 -> 56;
        case 2 -> 44;
        case 3 -> 155;
        case 4 -> 200;
        case 5 -> 76;
        case 6 -> 131;
        case 7 -> 43;
        case 8 -> 138;
        case 9 -> 216;
        case 10 -> 201;
        case 11 -> 223;
        case 12 -> 161;
        case 13 -> 50;
        case 14 -> 109;
        case 15 -> 53;
        case 16 -> 51;
        case 17 -> 9;
        case 18 -> 164;
        case 19 -> 248;
        case 20 -> 4;
        case 21 -> 251;
        case 22 -> 137;
        case 23 -> 129;
        case 24 -> 112;
        case 25 -> 233;
        case 26 -> 74;
        case 27 -> 139;
        case 28 -> 228;
        case 29 -> 250;
        case 30 -> 172;
        case 31 -> 122;
        case 32 -> 176;
        case 33 -> 211;
        case 34 -> 213;
        case 35 -> 254;
        case 36 -> 230;
        case 37 -> 63;
        case 38 -> 105;
        case 39 -> 11;
        case 40 -> 68;
        case 41 -> 26;
        case 42 -> 241;
        case 43 -> 178;
        case 44 -> 14;
        case 45 -> 144;
        case 46 -> 20;
        case 47 -> 77;
        case 48 -> 19;
        case 49 -> 157;
        case 50 -> 214;
        case 51 -> 42;
        case 52 -> 88;
        case 53 -> 158;
        case 54 -> 209;
        case 55 -> 242;
        case 56 -> 104;
        case 57 -> 16;
        case 58 -> 10;
        case 59 -> 92;
        case 60 -> 154;
        case 61 -> 119;
        case 62 -> 197;
        case 63 -> 60;
        case 64 -> 31;
        case 65 -> 156;
        case 66 -> 17;
        case 67 -> 239;
        case 68 -> 91;
        case 69 -> 192;
        case 70 -> 98;
        case 71 -> 49;
        case 72 -> 99;
        case 73 -> 71;
        case 74 -> 174;
        case 75 -> 107;
        case 76 -> 72;
        case 77 -> 244;
        case 78 -> 236;
        case 79 -> 171;
        case 80 -> 147;
        case 81 -> 203;
        case 82 -> 222;
        case 83 -> 12;
        case 84 -> 141;
        case 85 -> 237;
        case 86 -> 28;
        case 87 -> 15;
        case 88 -> 160;
        case 89 -> 66;
        case 90 -> 193;
        case 91 -> 135;
        case 92 -> 27;
        case 93 -> 61;
        case 94 -> 106;
        case 95 -> 114;
        case 96 -> 46;
        case 97 -> 195;
        case 98 -> 177;
        case 99 -> 69;
        case 100 -> 130;
        case 101 -> 187;
        case 102 -> 84;
        case 103 -> 103;
        case 104 -> 206;
        case 105 -> 110;
        case 106 -> 210;
        case 107 -> 65;
        case 108 -> 32;
        case 109 -> 159;
        case 110 -> 80;
        case 111 -> 246;
        case 112 -> 18;
        case 113 -> 240;
        case 114 -> 8;
        case 115 -> 220;
        case 116 -> 173;
        case 117 -> 142;
        case 118 -> 73;
        case 119 -> 123;
        case 120 -> 128;
        case 121 -> 231;
        case 122 -> 143;
        case 123 -> 5;
        case 124 -> 62;
        case 125 -> 126;
        case 126 -> 90;
        case 127 -> 191;
        case 128 -> 229;
        case 129 -> 1;
        case 130 -> 113;
        case 131 -> 235;
        case 132 -> 67;
        case 133 -> 13;
        case 134 -> 121;
        case 135 -> 249;
        case 136 -> 202;
        case 137 -> 7;
        case 138 -> 217;
        case 139 -> 94;
        case 140 -> 199;
        case 141 -> 188;
        case 142 -> 190;
        case 143 -> 219;
        case 144 -> 196;
        case 145 -> 140;
        case 146 -> 102;
        case 147 -> 179;
        case 148 -> 36;
        case 149 -> 149;
        case 150 -> 252;
        case 151 -> 234;
        case 152 -> 48;
        case 153 -> 58;
        case 154 -> 232;
        case 155 -> 25;
        case 156 -> 52;
        case 157 -> 70;
        case 158 -> 215;
        case 159 -> 208;
        case 160 -> 87;
        case 161 -> 168;
        case 162 -> 166;
        case 163 -> 183;
        case 164 -> 198;
        case 165 -> 59;
        case 166 -> 100;
        case 167 -> 153;
        case 168 -> 127;
        case 169 -> 39;
        case 170 -> 116;
        case 171 -> 108;
        case 172 -> 184;
        case 173 -> 82;
        case 174 -> 40;
        case 175 -> 24;
        case 176 -> 165;
        case 177 -> 212;
        case 178 -> 205;
        case 179 -> 30;
        case 180 -> 118;
        case 181 -> 23;
        case 182 -> 96;
        case 183 -> 204;
        case 184 -> 86;
        case 185 -> 170;
        case 186 -> 120;
        case 187 -> 185;
        case 188 -> 186;
        case 189 -> 81;
        case 190 -> 37;
        case 191 -> 3;
        case 192 -> 247;
        case 193 -> 54;
        case 194 -> 162;
        case 195 -> 189;
        case 196 -> 245;
        case 197 -> 38;
        case 198 -> 255;
        case 199 -> 79;
        case 200 -> 29;
        case 201 -> 125;
        case 202 -> 253;
        case 203 -> 148;
        case 204 -> 163;
        case 205 -> 224;
        case 206 -> 57;
        case 207 -> 225;
        case 208 -> 117;
        case 209 -> 47;
        case 210 -> 93;
        case 211 -> 182;
        case 212 -> 111;
        case 213 -> 180;
        case 214 -> 136;
        case 215 -> 243;
        case 216 -> 78;
        case 217 -> 0;
        case 218 -> 238;
        case 219 -> 124;
        case 220 -> 134;
        case 221 -> 45;
        case 222 -> 151;
        case 223 -> 6;
        case 224 -> 35;
        case 225 -> 115;
        case 226 -> 101;
        case 227 -> 226;
        case 228 -> 22;
        case 229 -> 33;
        case 230 -> 85;
        case 231 -> 132;
        case 232 -> 167;
        case 233 -> 218;
        case 234 -> 221;
        case 235 -> 169;
        case 236 -> 146;
        case 237 -> 133;
        case 238 -> 2;
        case 239 -> 89;
        case 240 -> 175;
        case 241 -> 83;
        case 242 -> 55;
        case 243 -> 34;
        case 244 -> 41;
        case 245 -> 194;
        case 246 -> 207;
        case 247 -> 152;
        case 248 -> 95;
        case 249 -> 64;
        case 250 -> 21;
        case 251 -> 150;
        case 252 -> 227;
        case 253 -> 181;
        case 254 -> 97;
        default -> 145;
      };
      int mixed;
      // The low byte of indexKey ^ mixKey, minus the offset, seeds the key for even positions. For
      // example, a low byte of 16 with offset 75 gives 16 - 75 = -59, which the next step wraps to
      // 197.
      int evenKey = ((mixed = indexKey ^ mixKey) & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      // Bits 8 to 15 of the same XOR, shifted down and minus the offset, seed the key for odd
      // positions, wrapped into 0..255 the same way.
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys. Each character is XORed with its key,
      // and the key then becomes its own 8-bit rotate-right by 3, XORed with the character just
      // decoded. Each output therefore depends on all earlier outputs of the same parity. For a
      // key of 1, the rotation gives 1 >>> 3 = 0 and 1 << 5 = 32, so 32.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }

      // Interning makes equal decoded strings share one instance. Storing it in the slot means a
      // later call finds it non-null and returns it without decoding again.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * The cast to the type variable X is unchecked and erased, so any Throwable, checked or not, is
   * thrown without being declared. The method never returns normally; the RuntimeException return
   * type only lets callers write throw rethrow$(e).
   */
  private static <X extends Throwable> RuntimeException rethrow$(Throwable thrown) throws X {
    throw (X)thrown;
  }
}
