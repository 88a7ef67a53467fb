/*
 * Holds a table of encoded strings and turns an entry into plain text on demand, caching each
 * result so it is decoded at most once. The decoder picks a table slot from its first and third
 * arguments, then runs two byte-wide rolling keys over the slot's characters, one for even and one
 * for odd positions. Concatenation joins byte arrays in order and appends the UTF-8 bytes of one
 * decoded entry. The two small helpers pass an exception back unchanged or throw any throwable
 * without declaring it.
 */
package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertPathValidator {
  private static final String algorithmName;
  /**
   * Source table read by decodeString; the slot index it computes must fall inside this array, or
   * an ArrayIndexOutOfBoundsException follows.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, where null marks a slot not yet decoded; it must be at least
   * as long as the table for the same index to be valid here.
   */
  private static final String[] decodedStrings;

  /**
   * Writes the arrays in the collection's iteration order, then one decoded string as UTF-8, so
   * the result is never shorter than that suffix even for an empty collection.
   */
  private static byte[] concatenate(Collection<byte[]> data) {
    // Only the low 32 bits reach decodeString, through the int cast below, where the value acts as
    // the seed for both the slot index and the character keys.
    long key = 14357616360946L;
    try {
      // ByteArrayOutputStream grows as needed, so the bytes written need no size computed in
      // advance.
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (byte[] bytes : data) {
        out.write(bytes);
      }

      // The first two arguments are constant integer expressions; the char casts turn the negative
      // literals into values from 0 to 65535 before the addition or subtraction.
      out.write(decodeString(459400350 - (char) -1942, 459269280 + (char) -14742, (int) key).getBytes(StandardCharsets.UTF_8));

      return out.toByteArray();
    }
    catch (IOException e) {
      // The write call is declared to throw IOException, but an in-memory stream does not fail on
      // it, so the checked exception is simply wrapped as unchecked.
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the exception it receives unchanged, with no wrapping or cause lookup.
   */
  private static Exception unwrap(Exception t) {
    return t;
  }

  // Decodes an entry of the encoded string table once and caches the interned result.
  private static String decodeString(int idKey, int charKey, int seed) {
    // Only the low 16 bits survive the mask, so the index lies between 0 and 65535 however large
    // or negative the XOR of the three values is.
    int index = (idKey ^ seed ^ 0xffff91d7) & 0xffff;
    // Decoding runs only on a cache miss; later calls for the same slot return the stored string
    // without touching the table.
    if (decodedStrings[index] == null) {
      // toCharArray gives a fresh copy, so decoding in place leaves the encoded table as it was;
      // an empty entry would fail at chars[0] below.
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first character chooses a shift from 0 to 255; because of the mask the
      // default branch is reached only for 255.
      switch (chars[0] & 255) {
      case 0 -> shift = 0;
      case 1 -> shift = 162;
      case 2 -> shift = 65;
      case 3 -> shift = 109;
      case 4 -> shift = 188;
      case 5 -> shift = 244;
      case 6 -> shift = 28;
      case 7 -> shift = 152;
      case 8 -> shift = 239;
      case 9 -> shift = 23;
      case 10 -> shift = 101;
      case 11 -> shift = 106;
      case 12 -> shift = 134;
      case 13 -> shift = 122;
      case 14 -> shift = 179;
      case 15 -> shift = 161;
      case 16 -> shift = 139;
      case 17 -> shift = 251;
      case 18 -> shift = 53;
      case 19 -> shift = 132;
      case 20 -> shift = 164;
      case 21 -> shift = 20;
      case 22 -> shift = 133;
      case 23 -> shift = 63;
      case 24 -> shift = 48;
      case 25 -> shift = 174;
      case 26 -> shift = 85;
      case 27 -> shift = 226;
      case 28 -> shift = 116;
      case 29 -> shift = 14;
      case 30 -> shift = 123;
      case 31 -> shift = 2;
      case 32 -> shift = 30;
      case 33 -> shift = 5;
      case 34 -> shift = 12;
      case 35 -> shift = 51;
      case 36 -> shift = 142;
      case 37 -> shift = 90;
      case 38 -> shift = 111;
      case 39 -> shift = 41;
      case 40 -> shift = 208;
      case 41 -> shift = 36;
      case 42 -> shift = 17;
      case 43 -> shift = 191;
      case 44 -> shift = 10;
      case 45 -> shift = 130;
      case 46 -> shift = 120;
      case 47 -> shift = 117;
      case 48 -> shift = 173;
      case 49 -> shift = 190;
      case 50 -> shift = 126;
      case 51 -> shift = 82;
      case 52 -> shift = 26;
      case 53 -> shift = 212;
      case 54 -> shift = 59;
      case 55 -> shift = 52;
      case 56 -> shift = 127;
      case 57 -> shift = 25;
      case 58 -> shift = 6;
      case 59 -> shift = 24;
      case 60 -> shift = 115;
      case 61 -> shift = 160;
      case 62 -> shift = 234;
      case 63 -> shift = 158;
      case 64 -> shift = 42;
      case 65 -> shift = 98;
      case 66 -> shift = 15;
      case 67 -> shift = 118;
      case 68 -> shift = 159;
      case 69 -> shift = 80;
      case 70 -> shift = 129;
      case 71 -> shift = 255;
      case 72 -> shift = 34;
      case 73 -> shift = 248;
      case 74 -> shift = 54;
      case 75 -> shift = 198;
      case 76 -> shift = 242;
      case 77 -> shift = 225;
      case 78 -> shift = 83;
      case 79 -> shift = 88;
      case 80 -> shift = 43;
      case 81 -> shift = 203;
      case 82 -> shift = 254;
      case 83 -> shift = 107;
      case 84 -> shift = 235;
      case 85 -> shift = 180;
      case 86 -> shift = 189;
      case 87 -> shift = 210;
      case 88 -> shift = 32;
      case 89 -> shift = 100;
      case 90 -> shift = 37;
      case 91 -> shift = 215;
      case 92 -> shift = 209;
      case 93 -> shift = 61;
      case 94 -> shift = 182;
      case 95 -> shift = 81;
      case 96 -> shift = 91;
      case 97 -> shift = 60;
      case 98 -> shift = 114;
      case 99 -> shift = 202;
      case 100 -> shift = 58;
      case 101 -> shift = 67;
      case 102 -> shift = 47;
      case 103 -> shift = 168;
      case 104 -> shift = 150;
      case 105 -> shift = 155;
      case 106 -> shift = 124;
      case 107 -> shift = 35;
      case 108 -> shift = 241;
      case 109 -> shift = 13;
      case 110 -> shift = 172;
      case 111 -> shift = 221;
      case 112 -> shift = 140;
      case 113 -> shift = 246;
      case 114 -> shift = 29;
      case 115 -> shift = 16;
      case 116 -> shift = 96;
      case 117 -> shift = 214;
      case 118 -> shift = 4;
      case 119 -> shift = 196;
      case 120 -> shift = 105;
      case 121 -> shift = 183;
      case 122 -> shift = 213;
      case 123 -> shift = 199;
      case 124 -> shift = 66;
      case 125 -> shift = 249;
      case 126 -> shift = 146;
      case 127 -> shift = 110;
      case 128 -> shift = 149;
      case 129 -> shift = 76;
      case 130 -> shift = 75;
      case 131 -> shift = 69;
      case 132 -> shift = 99;
      case 133 -> shift = 70;
      case 134 -> shift = 79;
      case 135 -> shift = 64;
      case 136 -> shift = 125;
      case 137 -> shift = 8;
      case 138 -> shift = 240;
      case 139 -> shift = 38;
      case 140 -> shift = 186;
      case 141 -> shift = 243;
      case 142 -> shift = 57;
      case 143 -> shift = 178;
      case 144 -> shift = 211;
      case 145 -> shift = 250;
      case 146 -> shift = 247;
      case 147 -> shift = 73;
      case 148 -> shift = 151;
      case 149 -> shift = 9;
      case 150 -> shift = 18;
      case 151 -> shift = 176;
      case 152 -> shift = 86;
      case 153 -> shift = 184;
      case 154 -> shift = 84;
      case 155 -> shift = 119;
      case 156 -> shift = 145;
      case 157 -> shift = 72;
      case 158 -> shift = 192;
      case 159 -> shift = 227;
      case 160 -> shift = 207;
      case 161 -> shift = 95;
      case 162 -> shift = 92;
      case 163 -> shift = 21;
      case 164 -> shift = 218;
      case 165 -> shift = 104;
      case 166 -> shift = 233;
      case 167 -> shift = 238;
      case 168 -> shift = 108;
      case 169 -> shift = 197;
      case 170 -> shift = 187;
      case 171 -> shift = 62;
      case 172 -> shift = 204;
      case 173 -> shift = 230;
      case 174 -> shift = 166;
      case 175 -> shift = 33;
      case 176 -> shift = 77;
      case 177 -> shift = 22;
      case 178 -> shift = 205;
      case 179 -> shift = 3;
      case 180 -> shift = 171;
      case 181 -> shift = 131;
      case 182 -> shift = 175;
      case 183 -> shift = 136;
      case 184 -> shift = 220;
      case 185 -> shift = 11;
      case 186 -> shift = 137;
      case 187 -> shift = 93;
      case 188 -> shift = 121;
      case 189 -> shift = 228;
      case 190 -> shift = 113;
      case 191 -> shift = 147;
      case 192 -> shift = 39;
      case 193 -> shift = 167;
      case 194 -> shift = 157;
      case 195 -> shift = 112;
      case 196 -> shift = 94;
      case 197 -> shift = 224;
      case 198 -> shift = 74;
      case 199 -> shift = 45;
      case 200 -> shift = 89;
      case 201 -> shift = 141;
      case 202 -> shift = 55;
      case 203 -> shift = 222;
      case 204 -> shift = 78;
      case 205 -> shift = 232;
      case 206 -> shift = 252;
      case 207 -> shift = 163;
      case 208 -> shift = 153;
      case 209 -> shift = 181;
      case 210 -> shift = 201;
      case 211 -> shift = 154;
      case 212 -> shift = 40;
      case 213 -> shift = 216;
      case 214 -> shift = 49;
      case 215 -> shift = 19;
      case 216 -> shift = 165;
      case 217 -> shift = 223;
      case 218 -> shift = 170;
      case 219 -> shift = 46;
      case 220 -> shift = 229;
      case 221 -> shift = 185;
      case 222 -> shift = 253;
      case 223 -> shift = 156;
      case 224 -> shift = 102;
      case 225 -> shift = 148;
      case 226 -> shift = 71;
      case 227 -> shift = 1;
      case 228 -> shift = 231;
      case 229 -> shift = 177;
      case 230 -> shift = 195;
      case 231 -> shift = 219;
      case 232 -> shift = 245;
      case 233 -> shift = 27;
      case 234 -> shift = 56;
      case 235 -> shift = 7;
      case 236 -> shift = 128;
      case 237 -> shift = 217;
      case 238 -> shift = 169;
      case 239 -> shift = 138;
      case 240 -> shift = 236;
      case 241 -> shift = 97;
      case 242 -> shift = 237;
      case 243 -> shift = 193;
      case 244 -> shift = 200;
      case 245 -> shift = 87;
      case 246 -> shift = 135;
      case 247 -> shift = 50;
      case 248 -> shift = 44;
      case 249 -> shift = 31;
      case 250 -> shift = 103;
      case 251 -> shift = 194;
      case 252 -> shift = 143;
      case 253 -> shift = 206;
      case 254 -> shift = 144;
      default -> shift = 68;
      }

      // Both character keys come from this one value, the low byte for even positions and the next
      // byte up for odd ones.
      int combined = charKey ^ seed;
      // Subtracting the shift and adding 256 when negative keeps the key in 0 to 255; for example
      // a low byte of 10 with a shift of 20 gives -10, corrected to 246.
      int evenKey = (combined & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The mask and the unsigned shift keep only bits 8 to 15, so the key starts from a value
      // from 0 to 255 before the shift is taken off.
      int oddKey = ((combined & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Position 0 is decoded too, so the character that chose the shift comes out as a changed
      // character in the result.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key is rotated right by 3 within a byte, then XORed with the character just
          // decoded; for example key 0x81 becomes (0x10 | 0x1020) & 0xff = 0x30 before the XOR.
          // The next even character therefore depends on every earlier even one.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interning means equal decoded texts from different slots share one String instance, so
      // reference comparison between them also holds.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Throws whatever it is given; the unchecked cast to T does no runtime check, so a checked
   * exception leaves without being declared, and the RuntimeException return type is never
   * actually returned.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
    throw (T)t;
  }
}
