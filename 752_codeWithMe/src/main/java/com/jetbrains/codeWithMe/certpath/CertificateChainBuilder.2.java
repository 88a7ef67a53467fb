/*
 * Static helpers that concatenate byte arrays, pass exceptions through unchanged, and turn entries
 * of an encoded string table into plain strings on demand. joinBytes writes every input array into
 * one buffer and then appends the UTF-8 bytes of a string produced by decodeString, so it depends
 * on the string tables being filled. decodeString does the main work. It maps its three int
 * arguments to a table index, decodes that entry once using a base chosen from a lookup and two
 * rolling byte keys, and caches the interned result. decodedStrings and encodedNames share their
 * indexes, and a null slot means the entry is not yet decoded. The last two methods only return or
 * rethrow the exception they receive.
 */
package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/*
 * Helpers that join byte arrays, pass exceptions through and decode the
 * obfuscated string table.
 */
public class CertificateChainBuilder {
  private static final String builderAlgorithm;
  /**
   * Encoded source entries, addressed by the index decodeString computes. Before an entry is
   * decoded, the low byte of its first char picks the base key. An empty entry would make
   * decodeString fail at chars[0].
   */
  private static final String[] encodedNames;
  /**
   * Cache that runs parallel to encodedNames. A slot stays null until decodeString first decodes
   * the entry at the same index, and after that it holds the interned result.
   */
  private static final String[] decodedStrings;

  /**
   * Builds one array from the inputs in the collection's iteration order, followed by a fixed
   * suffix. An empty collection yields only the suffix bytes, and a null element fails inside
   * write.
   */
  private static byte[] joinBytes(Collection<byte[]> args) {
    // Only used after being narrowed to an int, which keeps its low 32 bits, and passed as the
    // seed for the suffix lookup.
    long key = 33183202305560L;

    try {
      // Grows as needed, so the total input size does not have to be known in advance.
      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      for (byte[] bytes : args) {
        stream.write(bytes);
      }

      // All three arguments are constant expressions, so each call looks up the same table entry.
      // After the first call, the suffix comes from the decodedStrings cache.
      stream.write(decodeString(284946180 + (char) -32081, 0 - 26732 - 284946180, (int)key).getBytes(StandardCharsets.UTF_8));
      return stream.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the same instance without wrapping or copying it, so the stack trace and cause stay
   * unchanged.
   */
  private static Exception asException(Exception e) {
    return e;
  }

  // Decodes and caches one entry of the string table; the first char picks the base key.
  private static String decodeString(int salt, int offset, int seed) {
    // XORs salt, seed and a constant, then keeps the low 16 bits, giving an index from 0 to 65535
    // that must be below the table length. For example, if salt ^ seed equals 6074, the index is
    // 0.
    int index = (salt ^ seed ^ 6074) & '\uffff';
    // The first call for an index decodes it and later calls skip straight to the return, so
    // decoding work happens at most once per entry while the slot stays filled.
    if (decodedStrings[index] == null) {
      // toCharArray returns a fresh array, so decoding in place below leaves the stored encoded
      // entry unchanged.
      char[] chars = encodedNames[index].toCharArray();
      int shift;
      // Reads the low 8 bits of the first char before that char is itself decoded at i = 0. Cases
      // 0 through 254 each map to a fixed base.
      switch (chars[0] & 255) {
        case 0:
          shift = 91;
          break;
        case 1:
          shift = 215;
          break;
        case 2:
          shift = 216;
          break;
        case 3:
          shift = 173;
          break;
        case 4:
          shift = 51;
          break;
        case 5:
          shift = 5;
          break;
        case 6:
          shift = 30;
          break;
        case 7:
          shift = 158;
          break;
        case 8:
          shift = 222;
          break;
        case 9:
          shift = 44;
          break;
        case 10:
          shift = 119;
          break;
        case 11:
          shift = 150;
          break;
        case 12:
          shift = 111;
          break;
        case 13:
          shift = 148;
          break;
        case 14:
          shift = 110;
          break;
        case 15:
          shift = 101;
          break;
        case 16:
          shift = 29;
          break;
        case 17:
          shift = 68;
          break;
        case 18:
          shift = 203;
          break;
        case 19:
          shift = 121;
          break;
        case 20:
          shift = 65;
          break;
        case 21:
          shift = 129;
          break;
        case 22:
          shift = 21;
          break;
        case 23:
          shift = 9;
          break;
        case 24:
          shift = 195;
          break;
        case 25:
          shift = 234;
          break;
        case 26:
          shift = 3;
          break;
        case 27:
          shift = 155;
          break;
        case 28:
          shift = 145;
          break;
        case 29:
          shift = 10;
          break;
        case 30:
          shift = 127;
          break;
        case 31:
          shift = 11;
          break;
        case 32:
          shift = 161;
          break;
        case 33:
          shift = 118;
          break;
        case 34:
          shift = 136;
          break;
        case 35:
          shift = 130;
          break;
        case 36:
          shift = 60;
          break;
        case 37:
          shift = 159;
          break;
        case 38:
          shift = 241;
          break;
        case 39:
          shift = 132;
          break;
        case 40:
          shift = 223;
          break;
        case 41:
          shift = 7;
          break;
        case 42:
          shift = 179;
          break;
        case 43:
          shift = 0;
          break;
        case 44:
          shift = 12;
          break;
        case 45:
          shift = 128;
          break;
        case 46:
          shift = 20;
          break;
        case 47:
          shift = 235;
          break;
        case 48:
          shift = 97;
          break;
        case 49:
          shift = 221;
          break;
        case 50:
          shift = 178;
          break;
        case 51:
          shift = 62;
          break;
        case 52:
          shift = 197;
          break;
        case 53:
          shift = 163;
          break;
        case 54:
          shift = 48;
          break;
        case 55:
          shift = 157;
          break;
        case 56:
          shift = 109;
          break;
        case 57:
          shift = 27;
          break;
        case 58:
          shift = 35;
          break;
        case 59:
          shift = 58;
          break;
        case 60:
          shift = 254;
          break;
        case 61:
          shift = 189;
          break;
        case 62:
          shift = 199;
          break;
        case 63:
          shift = 212;
          break;
        case 64:
          shift = 151;
          break;
        case 65:
          shift = 82;
          break;
        case 66:
          shift = 182;
          break;
        case 67:
          shift = 170;
          break;
        case 68:
          shift = 100;
          break;
        case 69:
          shift = 240;
          break;
        case 70:
          shift = 55;
          break;
        case 71:
          shift = 40;
          break;
        case 72:
          shift = 19;
          break;
        case 73:
          shift = 103;
          break;
        case 74:
          shift = 225;
          break;
        case 75:
          shift = 63;
          break;
        case 76:
          shift = 251;
          break;
        case 77:
          shift = 38;
          break;
        case 78:
          shift = 152;
          break;
        case 79:
          shift = 41;
          break;
        case 80:
          shift = 33;
          break;
        case 81:
          shift = 174;
          break;
        case 82:
          shift = 64;
          break;
        case 83:
          shift = 59;
          break;
        case 84:
          shift = 17;
          break;
        case 85:
          shift = 231;
          break;
        case 86:
          shift = 220;
          break;
        case 87:
          shift = 26;
          break;
        case 88:
          shift = 210;
          break;
        case 89:
          shift = 93;
          break;
        case 90:
          shift = 45;
          break;
        case 91:
          shift = 112;
          break;
        case 92:
          shift = 198;
          break;
        case 93:
          shift = 66;
          break;
        case 94:
          shift = 146;
          break;
        case 95:
          shift = 43;
          break;
        case 96:
          shift = 122;
          break;
        case 97:
          shift = 36;
          break;
        case 98:
          shift = 217;
          break;
        case 99:
          shift = 57;
          break;
        case 100:
          shift = 37;
          break;
        case 101:
          shift = 114;
          break;
        case 102:
          shift = 192;
          break;
        case 103:
          shift = 117;
          break;
        case 104:
          shift = 131;
          break;
        case 105:
          shift = 141;
          break;
        case 106:
          shift = 125;
          break;
        case 107:
          shift = 39;
          break;
        case 108:
          shift = 23;
          break;
        case 109:
          shift = 6;
          break;
        case 110:
          shift = 166;
          break;
        case 111:
          shift = 74;
          break;
        case 112:
          shift = 218;
          break;
        case 113:
          shift = 73;
          break;
        case 114:
          shift = 15;
          break;
        case 115:
          shift = 24;
          break;
        case 116:
          shift = 85;
          break;
        case 117:
          shift = 180;
          break;
        case 118:
          shift = 246;
          break;
        case 119:
          shift = 230;
          break;
        case 120:
          shift = 253;
          break;
        case 121:
          shift = 168;
          break;
        case 122:
          shift = 87;
          break;
        case 123:
          shift = 106;
          break;
        case 124:
          shift = 2;
          break;
        case 125:
          shift = 120;
          break;
        case 126:
          shift = 105;
          break;
        case 127:
          shift = 156;
          break;
        case 128:
          shift = 144;
          break;
        case 129:
          shift = 22;
          break;
        case 130:
          shift = 219;
          break;
        case 131:
          shift = 42;
          break;
        case 132:
          shift = 31;
          break;
        case 133:
          shift = 242;
          break;
        case 134:
          shift = 102;
          break;
        case 135:
          shift = 244;
          break;
        case 136:
          shift = 188;
          break;
        case 137:
          shift = 228;
          break;
        case 138:
          shift = 69;
          break;
        case 139:
          shift = 61;
          break;
        case 140:
          shift = 16;
          break;
        case 141:
          shift = 28;
          break;
        case 142:
          shift = 193;
          break;
        case 143:
          shift = 169;
          break;
        case 144:
          shift = 75;
          break;
        case 145:
          shift = 183;
          break;
        case 146:
          shift = 201;
          break;
        case 147:
          shift = 176;
          break;
        case 148:
          shift = 14;
          break;
        case 149:
          shift = 238;
          break;
        case 150:
          shift = 142;
          break;
        case 151:
          shift = 98;
          break;
        case 152:
          shift = 186;
          break;
        case 153:
          shift = 147;
          break;
        case 154:
          shift = 250;
          break;
        case 155:
          shift = 123;
          break;
        case 156:
          shift = 138;
          break;
        case 157:
          shift = 208;
          break;
        case 158:
          shift = 143;
          break;
        case 159:
          shift = 133;
          break;
        case 160:
          shift = 191;
          break;
        case 161:
          shift = 202;
          break;
        case 162:
          shift = 184;
          break;
        case 163:
          shift = 46;
          break;
        case 164:
          shift = 177;
          break;
        case 165:
          shift = 135;
          break;
        case 166:
          shift = 86;
          break;
        case 167:
          shift = 243;
          break;
        case 168:
          shift = 236;
          break;
        case 169:
          shift = 139;
          break;
        case 170:
          shift = 194;
          break;
        case 171:
          shift = 149;
          break;
        case 172:
          shift = 94;
          break;
        case 173:
          shift = 92;
          break;
        case 174:
          shift = 50;
          break;
        case 175:
          shift = 190;
          break;
        case 176:
          shift = 84;
          break;
        case 177:
          shift = 116;
          break;
        case 178:
          shift = 206;
          break;
        case 179:
          shift = 78;
          break;
        case 180:
          shift = 107;
          break;
        case 181:
          shift = 34;
          break;
        case 182:
          shift = 70;
          break;
        case 183:
          shift = 227;
          break;
        case 184:
          shift = 134;
          break;
        case 185:
          shift = 185;
          break;
        case 186:
          shift = 247;
          break;
        case 187:
          shift = 96;
          break;
        case 188:
          shift = 1;
          break;
        case 189:
          shift = 164;
          break;
        case 190:
          shift = 154;
          break;
        case 191:
          shift = 181;
          break;
        case 192:
          shift = 99;
          break;
        case 193:
          shift = 88;
          break;
        case 194:
          shift = 113;
          break;
        case 195:
          shift = 232;
          break;
        case 196:
          shift = 79;
          break;
        case 197:
          shift = 53;
          break;
        case 198:
          shift = 49;
          break;
        case 199:
          shift = 71;
          break;
        case 200:
          shift = 209;
          break;
        case 201:
          shift = 76;
          break;
        case 202:
          shift = 124;
          break;
        case 203:
          shift = 90;
          break;
        case 204:
          shift = 252;
          break;
        case 205:
          shift = 77;
          break;
        case 206:
          shift = 4;
          break;
        case 207:
          shift = 226;
          break;
        case 208:
          shift = 205;
          break;
        case 209:
          shift = 239;
          break;
        case 210:
          shift = 196;
          break;
        case 211:
          shift = 32;
          break;
        case 212:
          shift = 187;
          break;
        case 213:
          shift = 13;
          break;
        case 214:
          shift = 67;
          break;
        case 215:
          shift = 224;
          break;
        case 216:
          shift = 207;
          break;
        case 217:
          shift = 47;
          break;
        case 218:
          shift = 137;
          break;
        case 219:
          shift = 237;
          break;
        case 220:
          shift = 255;
          break;
        case 221:
          shift = 211;
          break;
        case 222:
          shift = 245;
          break;
        case 223:
          shift = 204;
          break;
        case 224:
          shift = 115;
          break;
        case 225:
          shift = 153;
          break;
        case 226:
          shift = 162;
          break;
        case 227:
          shift = 200;
          break;
        case 228:
          shift = 172;
          break;
        case 229:
          shift = 233;
          break;
        case 230:
          shift = 171;
          break;
        case 231:
          shift = 54;
          break;
        case 232:
          shift = 104;
          break;
        case 233:
          shift = 214;
          break;
        case 234:
          shift = 89;
          break;
        case 235:
          shift = 213;
          break;
        case 236:
          shift = 249;
          break;
        case 237:
          shift = 108;
          break;
        case 238:
          shift = 18;
          break;
        case 239:
          shift = 175;
          break;
        case 240:
          shift = 248;
          break;
        case 241:
          shift = 83;
          break;
        case 242:
          shift = 56;
          break;
        case 243:
          shift = 126;
          break;
        case 244:
          shift = 8;
          break;
        case 245:
          shift = 81;
          break;
        case 246:
          shift = 52;
          break;
        case 247:
          shift = 140;
          break;
        case 248:
          shift = 72;
          break;
        case 249:
          shift = 160;
          break;
        case 250:
          shift = 229;
          break;
        case 251:
          shift = 80;
          break;
        case 252:
          shift = 95;
          break;
        case 253:
          shift = 167;
          break;
        case 254:
          shift = 165;
          break;
        // Reached only when the low byte is 255, because every other value from 0 to 254 has its
        // own case.
        default:
          shift = 25;
          break;
      }

      int base = shift;
      // Both key streams start from offset XOR seed: bits 0 to 7 feed the even-position key and
      // bits 8 to 15 feed the odd-position key.
      int mixed = offset ^ seed;
      // Subtracts the base modulo 256. For example, a low byte of 10 and a base of 30 give -20,
      // which the wrap below turns into 236.
      int evenKey = (mixed & 255) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }

      // Masking to 16 bits before the unsigned shift keeps only bits 8 to 15, so the value is 0 to
      // 255 before the base is subtracted. For example, a mixed value of 0x1234 gives 0x12, which
      // is 18.
      int oddKey = ((mixed & '\uffff') >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Positions 0, 2, 4 and so on use evenKey, and positions 1, 3, 5 and so on use oddKey. Each
      // stream advances only on its own positions.
      for(int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          // The key is always 0 to 255, so the XOR changes only the low 8 bits of each char and
          // leaves any high bits as they are.
          chars[i] = (char)(chars[i] ^ evenKey);
          // Rotates the 8-bit key right by 3, then XORs in the char just decoded, so every later
          // key depends on the decoded output so far. For example, a key of 1 rotates to 32, and a
          // decoded 'A' (65) gives 32 ^ 65 = 97.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          // Updates oddKey by the same rotate-and-feedback rule as evenKey, using only the chars
          // at odd positions.
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }

      // Interning lets equal strings share one instance. Storing the result here is what makes the
      // null check above skip decoding on later calls.
      decodedStrings[index] = (new String(chars)).intern();
    }

    // Returns the cached string whether it was decoded just now or on an earlier call.
    return decodedStrings[index];
  }

  /**
   * Throws the given Throwable, including checked exceptions, without the caller declaring it,
   * because T is inferred as an unchecked type at the call site. It never returns normally, and
   * the RuntimeException return type lets callers write throw rethrow$(e) to satisfy flow
   * analysis.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Erasure means the cast to T is not checked at runtime, so no ClassCastException occurs and
    // the original object is thrown unchanged.
    throw (T) thrown;
  }
}
