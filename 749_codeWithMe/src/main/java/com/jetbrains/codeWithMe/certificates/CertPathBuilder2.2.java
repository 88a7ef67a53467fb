/*
 * Concatenates a collection of byte chunks and appends the UTF-8 bytes of a string that is decoded
 * at run time from a static table. The decoder turns three int arguments into a 16-bit table index
 * and a two-byte seed. It picks a starting mask from the first character of the stored entry, then
 * runs two interleaved XOR feedback lanes over the characters and caches the result per index. The
 * cache is shared static state: once an index is filled, every later call returns the cached
 * string. Two small helpers either hand back an exception unchanged or rethrow any Throwable
 * without a checked declaration.
 */
package com.jetbrains.codeWithMe.certificates;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertPathBuilder2 {
  private static final String PRIMARY_TEXT;
  private static final String SECONDARY_TEXT;
  /**
   * Byte chunks held per instance; the static assemble method takes its own collection argument
   * rather than reading this field.
   */
  private final Collection<byte[]> chunks;
  private final byte[] digest;
  /**
   * Source table for decryptString, read at the computed 16-bit index. Each entry must be
   * non-empty, because its first character selects the starting mask; an empty entry fails with
   * ArrayIndexOutOfBoundsException.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, where a null entry means not yet decoded. It must be at
   * least as long as any index reached, and a filled slot is never cleared or recomputed.
   */
  private static final String[] decodedStrings;

  /**
   * Writes each chunk in the collection's iteration order, then the decoded suffix, and returns
   * one new array. For example, chunks {1,2} and {3} yield 1,2,3 followed by the suffix bytes. A
   * null chunk makes the write throw NullPointerException.
   */
  private static byte[] assemble(Collection<byte[]> chunks) {
    // Only the low 32 bits of this long reach decryptString, because of the (int) cast at the call
    // below.
    long key = 88028961069966L;
    try {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      for (byte[] chunk : chunks) {
        stream.write(chunk);
      }
      // The suffix is always appended after every chunk, so an empty collection still yields the
      // suffix bytes alone. UTF-8 encoding means one char can become up to three bytes.
      stream.write(decryptString(688641780 - 10801, -688641780 - -17972, (int) key).getBytes(StandardCharsets.UTF_8));
      return stream.toByteArray();
    }
    catch (IOException e) {
      // OutputStream.write(byte[]) declares IOException, so the call must be caught. Wrapping the
      // exception keeps assemble free of a checked throws clause.
      throw new RuntimeException(e);
    }
  }

  /**
   * Identity helper that returns the given exception, or null, exactly as received, with no
   * wrapping or logging.
   */
  private static Exception passThrough(Exception e) {
    return e;
  }

  // Decodes an obfuscated string constant on first use and caches it by index.
  private static String decryptString(int key3, int content, int key) {
    // XOR of key3 and key, flipped by the constant, then keeping only the low 16 bits, gives an
    // index in 0..65535. For example, if key3 equals key, the XOR is 0, then 0 ^ 0xfffff75c =
    // 0xfffff75c, and & 0xffff gives 0xf75c = 63324.
    final int index = ((key3 ^ key) ^ 0xfffff75c) & 0xffff;

    // Decoding runs only on the first request for an index. Later calls skip straight to the
    // return, so the content argument matters only on that first call. The check and the store are
    // not synchronized.
    if (decodedStrings[index] == null) {
      // Copies the entry into a fresh char array, so the stored string itself is never modified.
      char[] data = encodedStrings[index].toCharArray();

      int mask;
      // Only the low byte of the first encoded character picks the case. Cases 0 to 254 are listed
      // one by one, so the default branch is reached only for 255. The first character is read
      // here before the loop below changes it.
      switch (data[0] & 0xff) {
        case 0:
          mask = 218;
          break;
        case 1:
          mask = 212;
          break;
        case 2:
          mask = 134;
          break;
        case 3:
          mask = 106;
          break;
        case 4:
          mask = 222;
          break;
        case 5:
          mask = 170;
          break;
        case 6:
          mask = 101;
          break;
        case 7:
          mask = 123;
          break;
        case 8:
          mask = 26;
          break;
        case 9:
          mask = 176;
          break;
        case 10:
          mask = 150;
          break;
        case 11:
          mask = 138;
          break;
        case 12:
          mask = 81;
          break;
        case 13:
          mask = 243;
          break;
        case 14:
          mask = 107;
          break;
        case 15:
          mask = 83;
          break;
        case 16:
          mask = 68;
          break;
        case 17:
          mask = 219;
          break;
        case 18:
          mask = 163;
          break;
        case 19:
          mask = 25;
          break;
        case 20:
          mask = 40;
          break;
        case 21:
          mask = 142;
          break;
        case 22:
          mask = 215;
          break;
        case 23:
          mask = 86;
          break;
        case 24:
          mask = 16;
          break;
        case 25:
          mask = 197;
          break;
        case 26:
          mask = 205;
          break;
        case 27:
          mask = 8;
          break;
        case 28:
          mask = 37;
          break;
        case 29:
          mask = 129;
          break;
        case 30:
          mask = 99;
          break;
        case 31:
          mask = 11;
          break;
        case 32:
          mask = 132;
          break;
        case 33:
          mask = 255;
          break;
        case 34:
          mask = 122;
          break;
        case 35:
          mask = 128;
          break;
        case 36:
          mask = 105;
          break;
        case 37:
          mask = 78;
          break;
        case 38:
          mask = 153;
          break;
        case 39:
          mask = 158;
          break;
        case 40:
          mask = 76;
          break;
        case 41:
          mask = 28;
          break;
        case 42:
          mask = 27;
          break;
        case 43:
          mask = 136;
          break;
        case 44:
          mask = 230;
          break;
        case 45:
          mask = 172;
          break;
        case 46:
          mask = 71;
          break;
        case 47:
          mask = 15;
          break;
        case 48:
          mask = 169;
          break;
        case 49:
          mask = 39;
          break;
        case 50:
          mask = 242;
          break;
        case 51:
          mask = 18;
          break;
        case 52:
          mask = 251;
          break;
        case 53:
          mask = 93;
          break;
        case 54:
          mask = 165;
          break;
        case 55:
          mask = 221;
          break;
        case 56:
          mask = 63;
          break;
        case 57:
          mask = 82;
          break;
        case 58:
          mask = 42;
          break;
        case 59:
          mask = 154;
          break;
        case 60:
          mask = 54;
          break;
        case 61:
          mask = 183;
          break;
        case 62:
          mask = 211;
          break;
        case 63:
          mask = 200;
          break;
        case 64:
          mask = 112;
          break;
        case 65:
          mask = 232;
          break;
        case 66:
          mask = 191;
          break;
        case 67:
          mask = 91;
          break;
        case 68:
          mask = 228;
          break;
        case 69:
          mask = 156;
          break;
        case 70:
          mask = 233;
          break;
        case 71:
          mask = 202;
          break;
        case 72:
          mask = 89;
          break;
        case 73:
          mask = 249;
          break;
        case 74:
          mask = 80;
          break;
        case 75:
          mask = 9;
          break;
        case 76:
          mask = 121;
          break;
        case 77:
          mask = 174;
          break;
        case 78:
          mask = 234;
          break;
        case 79:
          mask = 17;
          break;
        case 80:
          mask = 198;
          break;
        case 81:
          mask = 52;
          break;
        case 82:
          mask = 159;
          break;
        case 83:
          mask = 117;
          break;
        case 84:
          mask = 92;
          break;
        case 85:
          mask = 184;
          break;
        case 86:
          mask = 50;
          break;
        case 87:
          mask = 102;
          break;
        case 88:
          mask = 45;
          break;
        case 89:
          mask = 238;
          break;
        case 90:
          mask = 119;
          break;
        case 91:
          mask = 120;
          break;
        case 92:
          mask = 235;
          break;
        case 93:
          mask = 240;
          break;
        case 94:
          mask = 162;
          break;
        case 95:
          mask = 100;
          break;
        case 96:
          mask = 181;
          break;
        case 97:
          mask = 236;
          break;
        case 98:
          mask = 124;
          break;
        case 99:
          mask = 252;
          break;
        case 100:
          mask = 225;
          break;
        case 101:
          mask = 22;
          break;
        case 102:
          mask = 180;
          break;
        case 103:
          mask = 207;
          break;
        case 104:
          mask = 149;
          break;
        case 105:
          mask = 12;
          break;
        case 106:
          mask = 204;
          break;
        case 107:
          mask = 2;
          break;
        case 108:
          mask = 224;
          break;
        case 109:
          mask = 209;
          break;
        case 110:
          mask = 157;
          break;
        case 111:
          mask = 84;
          break;
        case 112:
          mask = 194;
          break;
        case 113:
          mask = 179;
          break;
        case 114:
          mask = 148;
          break;
        case 115:
          mask = 55;
          break;
        case 116:
          mask = 0;
          break;
        case 117:
          mask = 187;
          break;
        case 118:
          mask = 250;
          break;
        case 119:
          mask = 79;
          break;
        case 120:
          mask = 227;
          break;
        case 121:
          mask = 38;
          break;
        case 122:
          mask = 237;
          break;
        case 123:
          mask = 241;
          break;
        case 124:
          mask = 31;
          break;
        case 125:
          mask = 73;
          break;
        case 126:
          mask = 199;
          break;
        case 127:
          mask = 118;
          break;
        case 128:
          mask = 113;
          break;
        case 129:
          mask = 168;
          break;
        case 130:
          mask = 75;
          break;
        case 131:
          mask = 5;
          break;
        case 132:
          mask = 213;
          break;
        case 133:
          mask = 193;
          break;
        case 134:
          mask = 125;
          break;
        case 135:
          mask = 94;
          break;
        case 136:
          mask = 144;
          break;
        case 137:
          mask = 152;
          break;
        case 138:
          mask = 97;
          break;
        case 139:
          mask = 3;
          break;
        case 140:
          mask = 72;
          break;
        case 141:
          mask = 46;
          break;
        case 142:
          mask = 108;
          break;
        case 143:
          mask = 4;
          break;
        case 144:
          mask = 137;
          break;
        case 145:
          mask = 147;
          break;
        case 146:
          mask = 167;
          break;
        case 147:
          mask = 115;
          break;
        case 148:
          mask = 30;
          break;
        case 149:
          mask = 166;
          break;
        case 150:
          mask = 48;
          break;
        case 151:
          mask = 146;
          break;
        case 152:
          mask = 231;
          break;
        case 153:
          mask = 239;
          break;
        case 154:
          mask = 20;
          break;
        case 155:
          mask = 114;
          break;
        case 156:
          mask = 133;
          break;
        case 157:
          mask = 6;
          break;
        case 158:
          mask = 244;
          break;
        case 159:
          mask = 65;
          break;
        case 160:
          mask = 64;
          break;
        case 161:
          mask = 206;
          break;
        case 162:
          mask = 220;
          break;
        case 163:
          mask = 185;
          break;
        case 164:
          mask = 151;
          break;
        case 165:
          mask = 111;
          break;
        case 166:
          mask = 13;
          break;
        case 167:
          mask = 53;
          break;
        case 168:
          mask = 98;
          break;
        case 169:
          mask = 88;
          break;
        case 170:
          mask = 32;
          break;
        case 171:
          mask = 96;
          break;
        case 172:
          mask = 56;
          break;
        case 173:
          mask = 61;
          break;
        case 174:
          mask = 24;
          break;
        case 175:
          mask = 141;
          break;
        case 176:
          mask = 126;
          break;
        case 177:
          mask = 131;
          break;
        case 178:
          mask = 85;
          break;
        case 179:
          mask = 34;
          break;
        case 180:
          mask = 143;
          break;
        case 181:
          mask = 160;
          break;
        case 182:
          mask = 140;
          break;
        case 183:
          mask = 161;
          break;
        case 184:
          mask = 195;
          break;
        case 185:
          mask = 196;
          break;
        case 186:
          mask = 223;
          break;
        case 187:
          mask = 1;
          break;
        case 188:
          mask = 226;
          break;
        case 189:
          mask = 245;
          break;
        case 190:
          mask = 208;
          break;
        case 191:
          mask = 51;
          break;
        case 192:
          mask = 57;
          break;
        case 193:
          mask = 69;
          break;
        case 194:
          mask = 43;
          break;
        case 195:
          mask = 182;
          break;
        case 196:
          mask = 59;
          break;
        case 197:
          mask = 186;
          break;
        case 198:
          mask = 41;
          break;
        case 199:
          mask = 135;
          break;
        case 200:
          mask = 247;
          break;
        case 201:
          mask = 87;
          break;
        case 202:
          mask = 201;
          break;
        case 203:
          mask = 104;
          break;
        case 204:
          mask = 49;
          break;
        case 205:
          mask = 110;
          break;
        case 206:
          mask = 216;
          break;
        case 207:
          mask = 44;
          break;
        case 208:
          mask = 189;
          break;
        case 209:
          mask = 229;
          break;
        case 210:
          mask = 14;
          break;
        case 211:
          mask = 246;
          break;
        case 212:
          mask = 248;
          break;
        case 213:
          mask = 214;
          break;
        case 214:
          mask = 178;
          break;
        case 215:
          mask = 33;
          break;
        case 216:
          mask = 19;
          break;
        case 217:
          mask = 67;
          break;
        case 218:
          mask = 116;
          break;
        case 219:
          mask = 145;
          break;
        case 220:
          mask = 190;
          break;
        case 221:
          mask = 192;
          break;
        case 222:
          mask = 203;
          break;
        case 223:
          mask = 177;
          break;
        case 224:
          mask = 127;
          break;
        case 225:
          mask = 253;
          break;
        case 226:
          mask = 47;
          break;
        case 227:
          mask = 210;
          break;
        case 228:
          mask = 103;
          break;
        case 229:
          mask = 62;
          break;
        case 230:
          mask = 254;
          break;
        case 231:
          mask = 95;
          break;
        case 232:
          mask = 21;
          break;
        case 233:
          mask = 90;
          break;
        case 234:
          mask = 29;
          break;
        case 235:
          mask = 171;
          break;
        case 236:
          mask = 10;
          break;
        case 237:
          mask = 36;
          break;
        case 238:
          mask = 23;
          break;
        case 239:
          mask = 155;
          break;
        case 240:
          mask = 130;
          break;
        case 241:
          mask = 109;
          break;
        case 242:
          mask = 217;
          break;
        case 243:
          mask = 77;
          break;
        case 244:
          mask = 35;
          break;
        case 245:
          mask = 58;
          break;
        case 246:
          mask = 188;
          break;
        case 247:
          mask = 164;
          break;
        case 248:
          mask = 70;
          break;
        case 249:
          mask = 74;
          break;
        case 250:
          mask = 66;
          break;
        case 251:
          mask = 7;
          break;
        case 252:
          mask = 139;
          break;
        case 253:
          mask = 175;
          break;
        case 254:
          mask = 60;
          break;
        default:
          mask = 173;
          break;
      }
      // The selected table value becomes the common offset subtracted from both seed bytes.
      int mask0 = mask;
      // The low byte of (key ^ content), minus mask0, wrapped to 0..255, seeds the even-position
      // lane. For example, with key ^ content = 0x1234 and mask0 = 0x10, the result is 0x34 - 0x10
      // = 0x24. If mask0 were 0x40, it would be (0x34 - 0x40) & 0xff = 0xF4.
      int mask1 = ((((key ^ content) & 0xffff) & 0xff) - mask0 & 0xff);
      // The second byte of the low 16 bits, minus mask0 and wrapped the same way, seeds the
      // odd-position lane. With 0x1234 and mask0 = 0x10, the result is 0x12 - 0x10 = 0x02.
      int mask2 = ((((((key ^ content) & 0xffff) >>> 8) - mask0) & 0xff));

      // Characters alternate between the two lanes, each with its own running mask, so index 0, 2,
      // 4 chain through mask1 and index 1, 3, 5 through mask2. The first character is decoded too,
      // even though it also chose the starting mask.
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          // Compound XOR narrows back to char implicitly. Because the mask is below 256, only the
          // low 8 bits of the character change and its high byte is kept.
          data[i] ^= mask1;
          // For an 8-bit mask, the low byte of (m << 5) | (m >>> 3) is m rotated left by 5. For
          // example, 0x24 becomes 0x84. The decoded character is then XORed in, so each lane's
          // next mask depends on every earlier decoded character in that lane.
          int v = (((mask1 << 5) | (mask1 >>> 3))) ^ data[i];
          // Masking to 0xff keeps the lane mask a single byte, dropping the bits the shift pushed
          // above bit 7 and any high byte from the character.
          mask1 = v & 0xff;
        }
        else {
          // Same step as the even lane, using the odd-lane mask, so the two lanes never affect
          // each other.
          data[i] ^= mask2;
          // Same rotate-by-5 feedback as the even lane. Any change to one lane's update must also
          // be made to the other to keep them consistent.
          int v = (((mask2 << 5) | (mask2 >>> 3))) ^ data[i];
          mask2 = v & 0xff;
        }
      }
      // Interning makes equal decoded strings share one pooled instance. Storing it here is what
      // makes later calls for this index return at once.
      decodedStrings[index] = new String(data).intern();
    }

    // Returns the cached string whether it was decoded just now or on an earlier call.
    return decodedStrings[index];
  }

  /**
   * Because generics are erased, the cast to T does nothing at run time and the original Throwable
   * is thrown as it is, checked or not. The method never returns normally. Its RuntimeException
   * return type lets a caller write "throw rethrow$(e)" so the compiler sees that the path ends.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
