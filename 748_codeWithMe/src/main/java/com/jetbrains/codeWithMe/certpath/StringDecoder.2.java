/*
 * Joins byte chunks and unpacks strings kept in a scrambled form. `joinBytes` writes each chunk of
 * a collection, in order, into one array and then appends the UTF-8 bytes of a string fetched
 * through `decode`. `decode` turns an index key and a seed into a slot of the shared
 * `encodedStrings` table, unscrambles that entry once and caches the result in `decodedStrings`,
 * so later calls for the same slot return the same interned instance. `passThrough` and `rethrow`
 * are small exception helpers: the first returns its argument unchanged, the second throws any
 * `Throwable` without the caller having to declare it.
 */
package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class StringDecoder {
  private static final String text;

  /**
   * Holds byte arrays of the same shape that `joinBytes` takes as input.
   */
  private final Collection<byte[]> chunks;

  /**
   * Writes every array in `data` in iteration order, then appends the decoded suffix, so the
   * result length is the sum of the chunk lengths plus the suffix's UTF-8 byte count; an empty
   * collection yields just the suffix bytes.
   */
  private static byte[] joinBytes(Collection<byte[]> data) {
    // Passed to `decode` as its seed; the `(int)` cast keeps only the low 32 bits of this long.
    long flag = 43387702202808L;
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      for (byte[] bytes : data) {
        baos.write(bytes);
      }
      // The first two arguments are computed sums passed as the index key and the cipher key.
      // Together with the seed they pick and unscramble one fixed entry, so every call appends the
      // same bytes.
      baos.write(decode(57408660 + 31111, 57408660 + 9959, (int) flag).getBytes(StandardCharsets.UTF_8));
      return baos.toByteArray();
    } catch (IOException e) {
      // `ByteArrayOutputStream` writes to memory, but `write(byte[])` still declares
      // `IOException`, so it is wrapped in an unchecked exception to keep the signature free of
      // checked exceptions.
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the given exception unchanged, letting a caller pass an exception through an
   * expression.
   */
  private static Exception passThrough(Exception e) {
    return e;
  }

  /**
   * Scrambled source strings, addressed by the 16-bit slot number that `decode` computes.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to `encodedStrings`; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Decodes the encoded string selected by indexKey and seed, caching the result.
  private static String decode(int indexKey, int cipherKey, int seed) {
    // XOR with the seed and the constant, then masking with `0xFFFF`, restricts the slot to
    // 0..65535; both tables must be long enough for every slot a caller can produce.
    int index = (indexKey ^ seed ^ 0xFFFFA7B2) & 0xFFFF;
    // Decoding happens only on the first request for a slot; after that the cached string is
    // returned directly.
    if (decodedStrings[index] == null) {
      // Works on a copy of the characters, so `encodedStrings` itself stays scrambled.
      char[] chars = encodedStrings[index].toCharArray();
      int i;
      // Only the low byte of the first character selects the starting offset, so the switch sees
      // values 0..255; cases cover 0..254 and `default` handles 255. An empty entry would fail
      // here on `chars[0]`.
      switch (chars[0] & 0xFF) {
        case 0:
          i = 79;
          break;
        case 1:
          i = 48;
          break;
        case 2:
          i = 130;
          break;
        case 3:
          i = 206;
          break;
        case 4:
          i = 147;
          break;
        case 5:
          i = 202;
          break;
        case 6:
          i = 198;
          break;
        case 7:
          i = 189;
          break;
        case 8:
          i = 221;
          break;
        case 9:
          i = 180;
          break;
        case 10:
          i = 27;
          break;
        case 11:
          i = 126;
          break;
        case 12:
          i = 148;
          break;
        case 13:
          i = 166;
          break;
        case 14:
          i = 190;
          break;
        case 15:
          i = 25;
          break;
        case 16:
          i = 15;
          break;
        case 17:
          i = 101;
          break;
        case 18:
          i = 40;
          break;
        case 19:
          i = 207;
          break;
        case 20:
          i = 191;
          break;
        case 21:
          i = 146;
          break;
        case 22:
          i = 65;
          break;
        case 23:
          i = 55;
          break;
        case 24:
          i = 252;
          break;
        case 25:
          i = 37;
          break;
        case 26:
          i = 215;
          break;
        case 27:
          i = 226;
          break;
        case 28:
          i = 41;
          break;
        case 29:
          i = 201;
          break;
        case 30:
          i = 44;
          break;
        case 31:
          i = 66;
          break;
        case 32:
          i = 112;
          break;
        case 33:
          i = 38;
          break;
        case 34:
          i = 227;
          break;
        case 35:
          i = 43;
          break;
        case 36:
          i = 6;
          break;
        case 37:
          i = 185;
          break;
        case 38:
          i = 164;
          break;
        case 39:
          i = 0;
          break;
        case 40:
          i = 167;
          break;
        case 41:
          i = 28;
          break;
        case 42:
          i = 7;
          break;
        case 43:
          i = 12;
          break;
        case 44:
          i = 36;
          break;
        case 45:
          i = 99;
          break;
        case 46:
          i = 45;
          break;
        case 47:
          i = 230;
          break;
        case 48:
          i = 161;
          break;
        case 49:
          i = 63;
          break;
        case 50:
          i = 51;
          break;
        case 51:
          i = 97;
          break;
        case 52:
          i = 150;
          break;
        case 53:
          i = 192;
          break;
        case 54:
          i = 216;
          break;
        case 55:
          i = 124;
          break;
        case 56:
          i = 113;
          break;
        case 57:
          i = 153;
          break;
        case 58:
          i = 58;
          break;
        case 59:
          i = 46;
          break;
        case 60:
          i = 197;
          break;
        case 61:
          i = 84;
          break;
        case 62:
          i = 103;
          break;
        case 63:
          i = 183;
          break;
        case 64:
          i = 74;
          break;
        case 65:
          i = 195;
          break;
        case 66:
          i = 236;
          break;
        case 67:
          i = 57;
          break;
        case 68:
          i = 173;
          break;
        case 69:
          i = 247;
          break;
        case 70:
          i = 187;
          break;
        case 71:
          i = 204;
          break;
        case 72:
          i = 142;
          break;
        case 73:
          i = 254;
          break;
        case 74:
          i = 9;
          break;
        case 75:
          i = 105;
          break;
        case 76:
          i = 14;
          break;
        case 77:
          i = 85;
          break;
        case 78:
          i = 22;
          break;
        case 79:
          i = 151;
          break;
        case 80:
          i = 86;
          break;
        case 81:
          i = 245;
          break;
        case 82:
          i = 24;
          break;
        case 83:
          i = 211;
          break;
        case 84:
          i = 119;
          break;
        case 85:
          i = 31;
          break;
        case 86:
          i = 160;
          break;
        case 87:
          i = 175;
          break;
        case 88:
          i = 135;
          break;
        case 89:
          i = 123;
          break;
        case 90:
          i = 109;
          break;
        case 91:
          i = 132;
          break;
        case 92:
          i = 229;
          break;
        case 93:
          i = 233;
          break;
        case 94:
          i = 253;
          break;
        case 95:
          i = 18;
          break;
        case 96:
          i = 171;
          break;
        case 97:
          i = 177;
          break;
        case 98:
          i = 81;
          break;
        case 99:
          i = 49;
          break;
        case 100:
          i = 168;
          break;
        case 101:
          i = 235;
          break;
        case 102:
          i = 39;
          break;
        case 103:
          i = 94;
          break;
        case 104:
          i = 87;
          break;
        case 105:
          i = 56;
          break;
        case 106:
          i = 200;
          break;
        case 107:
          i = 129;
          break;
        case 108:
          i = 186;
          break;
        case 109:
          i = 143;
          break;
        case 110:
          i = 231;
          break;
        case 111:
          i = 138;
          break;
        case 112:
          i = 193;
          break;
        case 113:
          i = 210;
          break;
        case 114:
          i = 141;
          break;
        case 115:
          i = 98;
          break;
        case 116:
          i = 52;
          break;
        case 117:
          i = 181;
          break;
        case 118:
          i = 118;
          break;
        case 119:
          i = 33;
          break;
        case 120:
          i = 165;
          break;
        case 121:
          i = 248;
          break;
        case 122:
          i = 157;
          break;
        case 123:
          i = 88;
          break;
        case 124:
          i = 30;
          break;
        case 125:
          i = 196;
          break;
        case 126:
          i = 169;
          break;
        case 127:
          i = 64;
          break;
        case 128:
          i = 23;
          break;
        case 129:
          i = 184;
          break;
        case 130:
          i = 13;
          break;
        case 131:
          i = 115;
          break;
        case 132:
          i = 69;
          break;
        case 133:
          i = 137;
          break;
        case 134:
          i = 10;
          break;
        case 135:
          i = 224;
          break;
        case 136:
          i = 1;
          break;
        case 137:
          i = 107;
          break;
        case 138:
          i = 78;
          break;
        case 139:
          i = 5;
          break;
        case 140:
          i = 209;
          break;
        case 141:
          i = 73;
          break;
        case 142:
          i = 102;
          break;
        case 143:
          i = 145;
          break;
        case 144:
          i = 214;
          break;
        case 145:
          i = 71;
          break;
        case 146:
          i = 93;
          break;
        case 147:
          i = 4;
          break;
        case 148:
          i = 249;
          break;
        case 149:
          i = 242;
          break;
        case 150:
          i = 134;
          break;
        case 151:
          i = 133;
          break;
        case 152:
          i = 53;
          break;
        case 153:
          i = 237;
          break;
        case 154:
          i = 199;
          break;
        case 155:
          i = 205;
          break;
        case 156:
          i = 17;
          break;
        case 157:
          i = 110;
          break;
        case 158:
          i = 96;
          break;
        case 159:
          i = 91;
          break;
        case 160:
          i = 82;
          break;
        case 161:
          i = 239;
          break;
        case 162:
          i = 162;
          break;
        case 163:
          i = 104;
          break;
        case 164:
          i = 255;
          break;
        case 165:
          i = 228;
          break;
        case 166:
          i = 217;
          break;
        case 167:
          i = 208;
          break;
        case 168:
          i = 218;
          break;
        case 169:
          i = 68;
          break;
        case 170:
          i = 244;
          break;
        case 171:
          i = 50;
          break;
        case 172:
          i = 77;
          break;
        case 173:
          i = 120;
          break;
        case 174:
          i = 90;
          break;
        case 175:
          i = 61;
          break;
        case 176:
          i = 34;
          break;
        case 177:
          i = 72;
          break;
        case 178:
          i = 8;
          break;
        case 179:
          i = 222;
          break;
        case 180:
          i = 16;
          break;
        case 181:
          i = 251;
          break;
        case 182:
          i = 238;
          break;
        case 183:
          i = 60;
          break;
        case 184:
          i = 70;
          break;
        case 185:
          i = 203;
          break;
        case 186:
          i = 241;
          break;
        case 187:
          i = 21;
          break;
        case 188:
          i = 11;
          break;
        case 189:
          i = 149;
          break;
        case 190:
          i = 76;
          break;
        case 191:
          i = 26;
          break;
        case 192:
          i = 122;
          break;
        case 193:
          i = 170;
          break;
        case 194:
          i = 75;
          break;
        case 195:
          i = 155;
          break;
        case 196:
          i = 182;
          break;
        case 197:
          i = 152;
          break;
        case 198:
          i = 174;
          break;
        case 199:
          i = 121;
          break;
        case 200:
          i = 154;
          break;
        case 201:
          i = 131;
          break;
        case 202:
          i = 54;
          break;
        case 203:
          i = 80;
          break;
        case 204:
          i = 116;
          break;
        case 205:
          i = 3;
          break;
        case 206:
          i = 47;
          break;
        case 207:
          i = 140;
          break;
        case 208:
          i = 108;
          break;
        case 209:
          i = 194;
          break;
        case 210:
          i = 188;
          break;
        case 211:
          i = 178;
          break;
        case 212:
          i = 2;
          break;
        case 213:
          i = 95;
          break;
        case 214:
          i = 212;
          break;
        case 215:
          i = 220;
          break;
        case 216:
          i = 83;
          break;
        case 217:
          i = 42;
          break;
        case 218:
          i = 35;
          break;
        case 219:
          i = 163;
          break;
        case 220:
          i = 92;
          break;
        case 221:
          i = 59;
          break;
        case 222:
          i = 232;
          break;
        case 223:
          i = 250;
          break;
        case 224:
          i = 223;
          break;
        case 225:
          i = 100;
          break;
        case 226:
          i = 89;
          break;
        case 227:
          i = 213;
          break;
        case 228:
          i = 106;
          break;
        case 229:
          i = 32;
          break;
        case 230:
          i = 19;
          break;
        case 231:
          i = 219;
          break;
        case 232:
          i = 127;
          break;
        case 233:
          i = 176;
          break;
        case 234:
          i = 29;
          break;
        case 235:
          i = 172;
          break;
        case 236:
          i = 136;
          break;
        case 237:
          i = 114;
          break;
        case 238:
          i = 67;
          break;
        case 239:
          i = 225;
          break;
        case 240:
          i = 246;
          break;
        case 241:
          i = 111;
          break;
        case 242:
          i = 62;
          break;
        case 243:
          i = 158;
          break;
        case 244:
          i = 179;
          break;
        case 245:
          i = 240;
          break;
        case 246:
          i = 234;
          break;
        case 247:
          i = 128;
          break;
        case 248:
          i = 125;
          break;
        case 249:
          i = 20;
          break;
        case 250:
          i = 144;
          break;
        case 251:
          i = 156;
          break;
        case 252:
          i = 139;
          break;
        case 253:
          i = 243;
          break;
        case 254:
          i = 117;
          break;
        default:
          i = 159;
          break;
      }
      // The offset chosen above is subtracted from both key bytes below.
      int j = i;
      int key;
      // Low key byte minus offset, wrapped into 0..255. For example, a low byte of 10 with offset
      // 48 gives -38, which becomes 218.
      int low = ((key = cipherKey ^ seed) & 0xFF) - j;
      if (low < 0) {
        low += 256;
      }
      // Masking to 16 bits and shifting right by 8 isolates the second byte of `cipherKey ^ seed`
      // (0..255) before the same subtract-and-wrap step.
      int high = ((key & 0xFFFF) >>> 8) - j;
      if (high < 0) {
        high += 256;
      }
      // Even positions are XORed with the `low` stream and odd positions with the `high` stream;
      // each stream then updates from the character it just produced. Decoding must therefore run
      // front to back, and changing one character changes every later one in the same stream.
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char)(chars[k] ^ low);
          // Rotates `low` right by 3 within 8 bits and mixes in the decoded character. For
          // example, 218 (binary 11011010) rotates to 01011011 = 91, and XOR with a decoded 0
          // leaves 91.
          low = ((low >>> 3 | low << 5) ^ chars[k]) & 0xFF;
        } else {
          chars[k] = (char)(chars[k] ^ high);
          // Same rotate-and-mix update as the even branch, applied to the odd-position stream.
          high = ((high >>> 3 | high << 5) ^ chars[k]) & 0xFF;
        }
      }
      // Interning makes equal decoded strings share one instance, and storing it here is what
      // makes later calls skip the decoding loop.
      decodedStrings[index] = (new String(chars)).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws any `Throwable`, checked or not. Because `T` is erased, the cast does not check the
   * type at run time, and the declared `RuntimeException` return type lets a caller write `throw
   * rethrow(e)` so the compiler sees that the path ends. The method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
