/*
 * Joins byte arrays into one buffer and rebuilds string constants from a table of encoded strings,
 * keeping each rebuilt string so later calls reuse it. joinBytes writes its chunks and then a
 * trailer string that it gets from decode. decode turns three ints into a table slot, builds two
 * byte-sized keys from the slot's first character and the call arguments, and XORs the characters
 * at even and odd positions with keys that change after every character. encodedValues and
 * decodedCache are used in parallel: a slot read from one is the slot filled in the other. Two
 * small helpers pass an exception back unchanged or throw any Throwable without declaring it.
 */
package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Has only static members, and all of its shared state is the two parallel string arrays.
 */
public class CertificateChainValidator {

  private static final String primaryLabel;
  private static final String secondaryLabel;
  private static final String tertiaryLabel;

  /**
   * Encoded strings, read by decode at the slot it computes; each entry must have at least one
   * character, because decode reads index 0 to choose its shift.
   */
  private static final String[] encodedValues;
  /**
   * Decoded results, indexed by the same slot as encodedValues; a null entry means that slot has
   * not been decoded yet, and any other value is returned without being decoded again.
   */
  private static final String[] decodedCache;

  // Writes all chunks one after another, then appends a decoded trailer in UTF-8.
  private static byte[] joinBytes(Collection<byte[]> chunks) {
    // This long is passed to decode after an (int) cast, which keeps only its low 32 bits, and
    // decode uses it as the id that is XORed into both the slot index and the key seed.
    long seed = 113620957836741L;
    try {
      // The stream grows as needed, so the chunk count and sizes do not have to be known in
      // advance.
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // Chunks are written in the collection's iteration order, so a List keeps the caller's
      // order. An empty collection gives a result that holds only the trailer. A null chunk makes
      // write throw a NullPointerException, which the IOException handler below does not catch.
      for (byte[] chunk : chunks) {
        stream.write(chunk);
      }
      // The trailer is written after every chunk, so it is always the last bytes of the result. It
      // is encoded as UTF-8, so a character outside ASCII takes more than one byte.
      stream.write(decode(1893044010 - (char) -22975, 1893044010 - (char) -4366, (int) seed)
          .getBytes(StandardCharsets.UTF_8));
      // toByteArray returns a new array, so later writes to the stream could not change what the
      // caller received.
      return stream.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns its argument unchanged, with no wrapping and no copying, so a caller gets back the
   * same exception object.
   */
  private static Exception passException(Exception e) {
    return e;
  }

  // Decodes an obfuscated string constant once and caches the interned result.
  private static String decode(int s1, int s2, int id) {
    // XORs the first argument, the id and a fixed mask, then keeps the low 16 bits, so the slot is
    // always in 0 to 65535; both arrays must be long enough to hold that index. The second
    // argument does not affect which slot is chosen.
    int h = (s1 ^ id ^ 0x5D3D) & 0xFFFF;
    // The check and the store below are not synchronized, so two threads may both decode the same
    // slot; each stores an equal interned string, so callers get the same value.
    if (decodedCache[h] == null) {
      // toCharArray gives a new array, so decoding in place below leaves the string in
      // encodedValues unchanged.
      char[] stringChars = encodedValues[h].toCharArray();
      int key;
      // Only the low byte of the first character chooses the shift. That gives 256 possible
      // values: 0 to 254 have cases, and 255 falls to the default. The first character is also
      // decoded by the loop below, just like the others.
      switch ((int)stringChars[0] & 0xFF) {
        case 0:
          key = 182;
          break;
        case 1:
          key = 106;
          break;
        case 2:
          key = 93;
          break;
        case 3:
          key = 123;
          break;
        case 4:
          key = 203;
          break;
        case 5:
          key = 175;
          break;
        case 6:
          key = 49;
          break;
        case 7:
          key = 162;
          break;
        case 8:
          key = 178;
          break;
        case 9:
          key = 235;
          break;
        case 10:
          key = 193;
          break;
        case 11:
          key = 19;
          break;
        case 12:
          key = 103;
          break;
        case 13:
          key = 149;
          break;
        case 14:
          key = 3;
          break;
        case 15:
          key = 181;
          break;
        case 16:
          key = 196;
          break;
        case 17:
          key = 139;
          break;
        case 18:
          key = 194;
          break;
        case 19:
          key = 80;
          break;
        case 20:
          key = 22;
          break;
        case 21:
          key = 27;
          break;
        case 22:
          key = 132;
          break;
        case 23:
          key = 186;
          break;
        case 24:
          key = 250;
          break;
        case 25:
          key = 207;
          break;
        case 26:
          key = 64;
          break;
        case 27:
          key = 212;
          break;
        case 28:
          key = 126;
          break;
        case 29:
          key = 209;
          break;
        case 30:
          key = 28;
          break;
        case 31:
          key = 187;
          break;
        case 32:
          key = 120;
          break;
        case 33:
          key = 160;
          break;
        case 34:
          key = 113;
          break;
        case 35:
          key = 145;
          break;
        case 36:
          key = 200;
          break;
        case 37:
          key = 15;
          break;
        case 38:
          key = 166;
          break;
        case 39:
          key = 233;
          break;
        case 40:
          key = 41;
          break;
        case 41:
          key = 110;
          break;
        case 42:
          key = 150;
          break;
        case 43:
          key = 184;
          break;
        case 44:
          key = 171;
          break;
        case 45:
          key = 86;
          break;
        case 46:
          key = 234;
          break;
        case 47:
          key = 153;
          break;
        case 48:
          key = 34;
          break;
        case 49:
          key = 245;
          break;
        case 50:
          key = 122;
          break;
        case 51:
          key = 249;
          break;
        case 52:
          key = 23;
          break;
        case 53:
          key = 44;
          break;
        case 54:
          key = 197;
          break;
        case 55:
          key = 33;
          break;
        case 56:
          key = 117;
          break;
        case 57:
          key = 137;
          break;
        case 58:
          key = 240;
          break;
        case 59:
          key = 16;
          break;
        case 60:
          key = 217;
          break;
        case 61:
          key = 192;
          break;
        case 62:
          key = 211;
          break;
        case 63:
          key = 66;
          break;
        case 64:
          key = 9;
          break;
        case 65:
          key = 36;
          break;
        case 66:
          key = 155;
          break;
        case 67:
          key = 88;
          break;
        case 68:
          key = 157;
          break;
        case 69:
          key = 154;
          break;
        case 70:
          key = 69;
          break;
        case 71:
          key = 247;
          break;
        case 72:
          key = 112;
          break;
        case 73:
          key = 2;
          break;
        case 74:
          key = 90;
          break;
        case 75:
          key = 5;
          break;
        case 76:
          key = 48;
          break;
        case 77:
          key = 174;
          break;
        case 78:
          key = 59;
          break;
        case 79:
          key = 105;
          break;
        case 80:
          key = 38;
          break;
        case 81:
          key = 151;
          break;
        case 82:
          key = 17;
          break;
        case 83:
          key = 4;
          break;
        case 84:
          key = 201;
          break;
        case 85:
          key = 114;
          break;
        case 86:
          key = 242;
          break;
        case 87:
          key = 119;
          break;
        case 88:
          key = 10;
          break;
        case 89:
          key = 215;
          break;
        case 90:
          key = 124;
          break;
        case 91:
          key = 116;
          break;
        case 92:
          key = 84;
          break;
        case 93:
          key = 227;
          break;
        case 94:
          key = 109;
          break;
        case 95:
          key = 148;
          break;
        case 96:
          key = 74;
          break;
        case 97:
          key = 37;
          break;
        case 98:
          key = 102;
          break;
        case 99:
          key = 50;
          break;
        case 100:
          key = 100;
          break;
        case 101:
          key = 89;
          break;
        case 102:
          key = 111;
          break;
        case 103:
          key = 35;
          break;
        case 104:
          key = 98;
          break;
        case 105:
          key = 188;
          break;
        case 106:
          key = 75;
          break;
        case 107:
          key = 142;
          break;
        case 108:
          key = 189;
          break;
        case 109:
          key = 73;
          break;
        case 110:
          key = 25;
          break;
        case 111:
          key = 115;
          break;
        case 112:
          key = 205;
          break;
        case 113:
          key = 82;
          break;
        case 114:
          key = 77;
          break;
        case 115:
          key = 130;
          break;
        case 116:
          key = 229;
          break;
        case 117:
          key = 219;
          break;
        case 118:
          key = 31;
          break;
        case 119:
          key = 248;
          break;
        case 120:
          key = 168;
          break;
        case 121:
          key = 107;
          break;
        case 122:
          key = 222;
          break;
        case 123:
          key = 92;
          break;
        case 124:
          key = 177;
          break;
        case 125:
          key = 183;
          break;
        case 126:
          key = 133;
          break;
        case 127:
          key = 56;
          break;
        case 128:
          key = 169;
          break;
        case 129:
          key = 30;
          break;
        case 130:
          key = 8;
          break;
        case 131:
          key = 54;
          break;
        case 132:
          key = 39;
          break;
        case 133:
          key = 11;
          break;
        case 134:
          key = 13;
          break;
        case 135:
          key = 152;
          break;
        case 136:
          key = 79;
          break;
        case 137:
          key = 58;
          break;
        case 138:
          key = 208;
          break;
        case 139:
          key = 216;
          break;
        case 140:
          key = 198;
          break;
        case 141:
          key = 173;
          break;
        case 142:
          key = 244;
          break;
        case 143:
          key = 136;
          break;
        case 144:
          key = 57;
          break;
        case 145:
          key = 104;
          break;
        case 146:
          key = 243;
          break;
        case 147:
          key = 0;
          break;
        case 148:
          key = 63;
          break;
        case 149:
          key = 78;
          break;
        case 150:
          key = 202;
          break;
        case 151:
          key = 224;
          break;
        case 152:
          key = 223;
          break;
        case 153:
          key = 118;
          break;
        case 154:
          key = 221;
          break;
        case 155:
          key = 99;
          break;
        case 156:
          key = 24;
          break;
        case 157:
          key = 254;
          break;
        case 158:
          key = 47;
          break;
        case 159:
          key = 43;
          break;
        case 160:
          key = 159;
          break;
        case 161:
          key = 220;
          break;
        case 162:
          key = 29;
          break;
        case 163:
          key = 147;
          break;
        case 164:
          key = 96;
          break;
        case 165:
          key = 83;
          break;
        case 166:
          key = 42;
          break;
        case 167:
          key = 179;
          break;
        case 168:
          key = 68;
          break;
        case 169:
          key = 232;
          break;
        case 170:
          key = 141;
          break;
        case 171:
          key = 45;
          break;
        case 172:
          key = 190;
          break;
        case 173:
          key = 237;
          break;
        case 174:
          key = 55;
          break;
        case 175:
          key = 134;
          break;
        case 176:
          key = 164;
          break;
        case 177:
          key = 158;
          break;
        case 178:
          key = 62;
          break;
        case 179:
          key = 214;
          break;
        case 180:
          key = 40;
          break;
        case 181:
          key = 185;
          break;
        case 182:
          key = 210;
          break;
        case 183:
          key = 199;
          break;
        case 184:
          key = 26;
          break;
        case 185:
          key = 241;
          break;
        case 186:
          key = 101;
          break;
        case 187:
          key = 128;
          break;
        case 188:
          key = 81;
          break;
        case 189:
          key = 146;
          break;
        case 190:
          key = 226;
          break;
        case 191:
          key = 32;
          break;
        case 192:
          key = 231;
          break;
        case 193:
          key = 143;
          break;
        case 194:
          key = 206;
          break;
        case 195:
          key = 70;
          break;
        case 196:
          key = 1;
          break;
        case 197:
          key = 161;
          break;
        case 198:
          key = 228;
          break;
        case 199:
          key = 191;
          break;
        case 200:
          key = 218;
          break;
        case 201:
          key = 135;
          break;
        case 202:
          key = 60;
          break;
        case 203:
          key = 95;
          break;
        case 204:
          key = 71;
          break;
        case 205:
          key = 252;
          break;
        case 206:
          key = 91;
          break;
        case 207:
          key = 46;
          break;
        case 208:
          key = 76;
          break;
        case 209:
          key = 213;
          break;
        case 210:
          key = 180;
          break;
        case 211:
          key = 67;
          break;
        case 212:
          key = 7;
          break;
        case 213:
          key = 225;
          break;
        case 214:
          key = 14;
          break;
        case 215:
          key = 72;
          break;
        case 216:
          key = 167;
          break;
        case 217:
          key = 251;
          break;
        case 218:
          key = 144;
          break;
        case 219:
          key = 87;
          break;
        case 220:
          key = 195;
          break;
        case 221:
          key = 170;
          break;
        case 222:
          key = 246;
          break;
        case 223:
          key = 165;
          break;
        case 224:
          key = 140;
          break;
        case 225:
          key = 97;
          break;
        case 226:
          key = 172;
          break;
        case 227:
          key = 238;
          break;
        case 228:
          key = 121;
          break;
        case 229:
          key = 204;
          break;
        case 230:
          key = 6;
          break;
        case 231:
          key = 239;
          break;
        case 232:
          key = 255;
          break;
        case 233:
          key = 51;
          break;
        case 234:
          key = 108;
          break;
        case 235:
          key = 125;
          break;
        case 236:
          key = 127;
          break;
        case 237:
          key = 129;
          break;
        case 238:
          key = 21;
          break;
        case 239:
          key = 138;
          break;
        case 240:
          key = 61;
          break;
        case 241:
          key = 253;
          break;
        case 242:
          key = 20;
          break;
        case 243:
          key = 131;
          break;
        case 244:
          key = 156;
          break;
        case 245:
          key = 236;
          break;
        case 246:
          key = 53;
          break;
        case 247:
          key = 65;
          break;
        case 248:
          key = 163;
          break;
        case 249:
          key = 18;
          break;
        case 250:
          key = 94;
          break;
        case 251:
          key = 12;
          break;
        case 252:
          key = 176;
          break;
        case 253:
          key = 85;
          break;
        case 254:
          key = 230;
          break;
        default:
          key = 52;
          break;
      }

      int shift = key;
      int mixed;
      // The low byte of s2 XOR id, minus the shift, and wrapped into 0 to 255 by the check below.
      // For example, a low byte of 16 with a shift of 40 gives -24, which becomes 232. The full
      // XOR is kept in mixed so that the odd key can be taken from it.
      int evenKey = ((mixed = s2 ^ id) & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Takes bits 8 to 15 of the same XOR, the second byte, and subtracts the same shift, again
      // wrapped into 0 to 255. So the even and odd keys start from different bytes of one value.
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Positions 0, 2, 4 and so on use and update evenKey; positions 1, 3, 5 and so on use
      // oddKey. Each chain of keys therefore runs on its own.
      for (int i = 0; i < stringChars.length; i++) {
        int parity = i % 2;
        int index = i;
        char ch = stringChars[index];
        if (parity == 0) {
          // The key is always below 256, so the XOR changes only the low 8 bits of the character,
          // and any higher bits pass through as they are.
          stringChars[index] = (char) (ch ^ evenKey);
          // Rotates the key right by 3 within 8 bits, then XORs in the character just decoded, and
          // masks the result to one byte. For example, a key of 1 rotates to 32, and 32 XOR 65
          // gives 97. The key depends on the decoded output, so each character depends on every
          // earlier character of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ stringChars[i]) & 0xFF;
        } else {
          stringChars[index] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ stringChars[i]) & 0xFF;
        }
      }

      // Interning means that equal strings decoded from different slots become the same object,
      // and the cached entry is what stops this slot from being decoded again.
      decodedCache[h] = new String(stringChars).intern();
    }
    // The cached value is returned whether or not it was filled during this call.
    return decodedCache[h];
  }

  /**
   * The cast to T is unchecked, so the JVM throws the given Throwable as it is, and it may be a
   * checked exception that the caller never declared. The method never returns normally. Its
   * RuntimeException return type lets a caller write throw rethrow$(e) so the compiler treats that
   * path as ending there.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
