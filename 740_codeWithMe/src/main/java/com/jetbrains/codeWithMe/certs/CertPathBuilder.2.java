/*
 * Recovers text constants at run time from a table of encoded strings and caches each result, and
 * also offers small helpers for joining byte arrays and for passing exceptions through.
 * decodeString folds its three integer keys into a table slot. It then derives two 8-bit key bytes
 * from a per-entry selector and the keys, and runs a self-updating XOR stream over the entry's
 * characters. The result is interned and stored in decodedStrings, so later calls whose keys fold
 * to the same slot return it directly. concatAll calls decodeString to get the trailer it appends
 * after the joined arrays. The two string tables share one index space, and decodeString reads
 * encodedStrings, so that table must be filled before the first call.
 */
package com.jetbrains.codeWithMe.certs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertPathBuilder {
  public static final String PROVIDER_ID;

  private final byte[] data;

  /**
   * Encoded entries indexed by the 16-bit slot computed in decodeString. Each entry's first
   * character also picks the key byte used to decode it, so an empty entry would make the read of
   * data[0] fail.
   */
  private static final String[] encodedStrings;

  /**
   * Cache parallel to encodedStrings. A null slot means the entry is not yet decoded; once filled,
   * the slot is returned without decoding again.
   */
  private static final String[] decodedStrings;

  // Joins all arrays in order and appends a decoded string as a UTF-8 trailer.
  private static byte[] concatAll(Collection<byte[]> data) {
    // The long is narrowed by an (int) cast when passed to decodeString, so only its low 32 bits
    // take part in the key.
    long seed = 70882516556740L;
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Arrays are written in the collection's iteration order with no separators or length
      // prefixes, so the boundaries between them cannot be recovered from the result. A null
      // element would fail on write.
      for (byte[] buf : data) out.write(buf);
      // The trailer is fixed by constant keys, so every call appends the same bytes after the
      // joined data; an empty collection yields just those bytes.
      out.write(
        decodeString(1623695160 + 5347, -1623695160 - 10051, (int) seed).getBytes(StandardCharsets.UTF_8));
      // toByteArray returns a new array, so the caller owns the result and later writes to the
      // stream could not affect it.
      return out.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private static Exception identity(Exception e) {
    // Returns its argument unchanged; nothing is wrapped or copied.
    return e;
  }

  // Decodes the table entry picked by the keys once and caches the interned result.
  private static String decodeString(int index, int seed, int endianness) {
    // XOR with the third key and a constant, followed by masking to 16 bits, gives a slot from 0
    // to 65535. Different key triples can land on the same slot and then share its cached result.
    // For example, if index ^ endianness ^ 0xffffefce were 0x12340007, the slot would be 7.
    index = (index ^ endianness ^ 0xffffefce) & 0xFFFF;
    // Only the first request for a slot pays for decoding; later requests go straight to the
    // return.
    if (decodedStrings[index] == null) {
      // toCharArray gives a fresh copy, so the XOR pass below never alters the stored encoded
      // entry.
      char[] data = encodedStrings[index].toCharArray();
      int specific;
      // The low byte of the first, still-encoded character selects a key byte from a fixed
      // mapping. The selector is read before decoding, and that first character is then decoded
      // like every other one.
      switch (data[0] & 0xFF) {
        case 0:
          specific = 61;
          break;
        case 1:
          specific = 136;
          break;
        case 2:
          specific = 185;
          break;
        case 3:
          specific = 30;
          break;
        case 4:
          specific = 145;
          break;
        case 5:
          specific = 127;
          break;
        case 6:
          specific = 31;
          break;
        case 7:
          specific = 255;
          break;
        case 8:
          specific = 40;
          break;
        case 9:
          specific = 109;
          break;
        case 10:
          specific = 57;
          break;
        case 11:
          specific = 18;
          break;
        case 12:
          specific = 250;
          break;
        case 13:
          specific = 124;
          break;
        case 14:
          specific = 67;
          break;
        case 15:
          specific = 36;
          break;
        case 16:
          specific = 170;
          break;
        case 17:
          specific = 212;
          break;
        case 18:
          specific = 238;
          break;
        case 19:
          specific = 220;
          break;
        case 20:
          specific = 62;
          break;
        case 21:
          specific = 99;
          break;
        case 22:
          specific = 84;
          break;
        case 23:
          specific = 92;
          break;
        case 24:
          specific = 222;
          break;
        case 25:
          specific = 104;
          break;
        case 26:
          specific = 55;
          break;
        case 27:
          specific = 126;
          break;
        case 28:
          specific = 87;
          break;
        case 29:
          specific = 199;
          break;
        case 30:
          specific = 181;
          break;
        case 31:
          specific = 12;
          break;
        case 32:
          specific = 24;
          break;
        case 33:
          specific = 76;
          break;
        case 34:
          specific = 39;
          break;
        case 35:
          specific = 240;
          break;
        case 36:
          specific = 82;
          break;
        case 37:
          specific = 13;
          break;
        case 38:
          specific = 123;
          break;
        case 39:
          specific = 63;
          break;
        case 40:
          specific = 177;
          break;
        case 41:
          specific = 113;
          break;
        case 42:
          specific = 7;
          break;
        case 43:
          specific = 244;
          break;
        case 44:
          specific = 254;
          break;
        case 45:
          specific = 106;
          break;
        case 46:
          specific = 248;
          break;
        case 47:
          specific = 116;
          break;
        case 48:
          specific = 75;
          break;
        case 49:
          specific = 77;
          break;
        case 50:
          specific = 233;
          break;
        case 51:
          specific = 46;
          break;
        case 52:
          specific = 174;
          break;
        case 53:
          specific = 203;
          break;
        case 54:
          specific = 52;
          break;
        case 55:
          specific = 0;
          break;
        case 56:
          specific = 65;
          break;
        case 57:
          specific = 11;
          break;
        case 58:
          specific = 232;
          break;
        case 59:
          specific = 102;
          break;
        case 60:
          specific = 155;
          break;
        case 61:
          specific = 201;
          break;
        case 62:
          specific = 66;
          break;
        case 63:
          specific = 209;
          break;
        case 64:
          specific = 169;
          break;
        case 65:
          specific = 69;
          break;
        case 66:
          specific = 68;
          break;
        case 67:
          specific = 59;
          break;
        case 68:
          specific = 107;
          break;
        case 69:
          specific = 112;
          break;
        case 70:
          specific = 146;
          break;
        case 71:
          specific = 198;
          break;
        case 72:
          specific = 224;
          break;
        case 73:
          specific = 41;
          break;
        case 74:
          specific = 35;
          break;
        case 75:
          specific = 88;
          break;
        case 76:
          specific = 200;
          break;
        case 77:
          specific = 216;
          break;
        case 78:
          specific = 108;
          break;
        case 79:
          specific = 47;
          break;
        case 80:
          specific = 74;
          break;
        case 81:
          specific = 19;
          break;
        case 82:
          specific = 173;
          break;
        case 83:
          specific = 172;
          break;
        case 84:
          specific = 9;
          break;
        case 85:
          specific = 95;
          break;
        case 86:
          specific = 131;
          break;
        case 87:
          specific = 162;
          break;
        case 88:
          specific = 1;
          break;
        case 89:
          specific = 231;
          break;
        case 90:
          specific = 89;
          break;
        case 91:
          specific = 4;
          break;
        case 92:
          specific = 115;
          break;
        case 93:
          specific = 14;
          break;
        case 94:
          specific = 26;
          break;
        case 95:
          specific = 44;
          break;
        case 96:
          specific = 121;
          break;
        case 97:
          specific = 214;
          break;
        case 98:
          specific = 122;
          break;
        case 99:
          specific = 148;
          break;
        case 100:
          specific = 184;
          break;
        case 101:
          specific = 81;
          break;
        case 102:
          specific = 21;
          break;
        case 103:
          specific = 50;
          break;
        case 104:
          specific = 230;
          break;
        case 105:
          specific = 86;
          break;
        case 106:
          specific = 15;
          break;
        case 107:
          specific = 204;
          break;
        case 108:
          specific = 150;
          break;
        case 109:
          specific = 183;
          break;
        case 110:
          specific = 100;
          break;
        case 111:
          specific = 197;
          break;
        case 112:
          specific = 119;
          break;
        case 113:
          specific = 163;
          break;
        case 114:
          specific = 6;
          break;
        case 115:
          specific = 151;
          break;
        case 116:
          specific = 25;
          break;
        case 117:
          specific = 179;
          break;
        case 118:
          specific = 226;
          break;
        case 119:
          specific = 135;
          break;
        case 120:
          specific = 71;
          break;
        case 121:
          specific = 22;
          break;
        case 122:
          specific = 190;
          break;
        case 123:
          specific = 105;
          break;
        case 124:
          specific = 153;
          break;
        case 125:
          specific = 243;
          break;
        case 126:
          specific = 114;
          break;
        case 127:
          specific = 28;
          break;
        case 128:
          specific = 193;
          break;
        case 129:
          specific = 98;
          break;
        case 130:
          specific = 167;
          break;
        case 131:
          specific = 20;
          break;
        case 132:
          specific = 221;
          break;
        case 133:
          specific = 158;
          break;
        case 134:
          specific = 188;
          break;
        case 135:
          specific = 140;
          break;
        case 136:
          specific = 94;
          break;
        case 137:
          specific = 97;
          break;
        case 138:
          specific = 142;
          break;
        case 139:
          specific = 228;
          break;
        case 140:
          specific = 225;
          break;
        case 141:
          specific = 161;
          break;
        case 142:
          specific = 159;
          break;
        case 143:
          specific = 210;
          break;
        case 144:
          specific = 70;
          break;
        case 145:
          specific = 205;
          break;
        case 146:
          specific = 139;
          break;
        case 147:
          specific = 53;
          break;
        case 148:
          specific = 189;
          break;
        case 149:
          specific = 42;
          break;
        case 150:
          specific = 56;
          break;
        case 151:
          specific = 58;
          break;
        case 152:
          specific = 182;
          break;
        case 153:
          specific = 129;
          break;
        case 154:
          specific = 176;
          break;
        case 155:
          specific = 168;
          break;
        case 156:
          specific = 111;
          break;
        case 157:
          specific = 33;
          break;
        case 158:
          specific = 8;
          break;
        case 159:
          specific = 37;
          break;
        case 160:
          specific = 134;
          break;
        case 161:
          specific = 194;
          break;
        case 162:
          specific = 247;
          break;
        case 163:
          specific = 72;
          break;
        case 164:
          specific = 234;
          break;
        case 165:
          specific = 207;
          break;
        case 166:
          specific = 51;
          break;
        case 167:
          specific = 253;
          break;
        case 168:
          specific = 49;
          break;
        case 169:
          specific = 241;
          break;
        case 170:
          specific = 10;
          break;
        case 171:
          specific = 165;
          break;
        case 172:
          specific = 130;
          break;
        case 173:
          specific = 27;
          break;
        case 174:
          specific = 229;
          break;
        case 175:
          specific = 192;
          break;
        case 176:
          specific = 213;
          break;
        case 177:
          specific = 43;
          break;
        case 178:
          specific = 156;
          break;
        case 179:
          specific = 80;
          break;
        case 180:
          specific = 239;
          break;
        case 181:
          specific = 137;
          break;
        case 182:
          specific = 110;
          break;
        case 183:
          specific = 91;
          break;
        case 184:
          specific = 206;
          break;
        case 185:
          specific = 157;
          break;
        case 186:
          specific = 147;
          break;
        case 187:
          specific = 16;
          break;
        case 188:
          specific = 17;
          break;
        case 189:
          specific = 152;
          break;
        case 190:
          specific = 171;
          break;
        case 191:
          specific = 144;
          break;
        case 192:
          specific = 251;
          break;
        case 193:
          specific = 202;
          break;
        case 194:
          specific = 141;
          break;
        case 195:
          specific = 237;
          break;
        case 196:
          specific = 178;
          break;
        case 197:
          specific = 64;
          break;
        case 198:
          specific = 78;
          break;
        case 199:
          specific = 164;
          break;
        case 200:
          specific = 160;
          break;
        case 201:
          specific = 23;
          break;
        case 202:
          specific = 48;
          break;
        case 203:
          specific = 128;
          break;
        case 204:
          specific = 218;
          break;
        case 205:
          specific = 118;
          break;
        case 206:
          specific = 3;
          break;
        case 207:
          specific = 120;
          break;
        case 208:
          specific = 242;
          break;
        case 209:
          specific = 96;
          break;
        case 210:
          specific = 103;
          break;
        case 211:
          specific = 79;
          break;
        case 212:
          specific = 143;
          break;
        case 213:
          specific = 246;
          break;
        case 214:
          specific = 133;
          break;
        case 215:
          specific = 5;
          break;
        case 216:
          specific = 60;
          break;
        case 217:
          specific = 196;
          break;
        case 218:
          specific = 54;
          break;
        case 219:
          specific = 34;
          break;
        case 220:
          specific = 245;
          break;
        case 221:
          specific = 252;
          break;
        case 222:
          specific = 45;
          break;
        case 223:
          specific = 223;
          break;
        case 224:
          specific = 73;
          break;
        case 225:
          specific = 211;
          break;
        case 226:
          specific = 195;
          break;
        case 227:
          specific = 166;
          break;
        case 228:
          specific = 217;
          break;
        case 229:
          specific = 215;
          break;
        case 230:
          specific = 117;
          break;
        case 231:
          specific = 235;
          break;
        case 232:
          specific = 236;
          break;
        case 233:
          specific = 227;
          break;
        case 234:
          specific = 83;
          break;
        case 235:
          specific = 180;
          break;
        case 236:
          specific = 175;
          break;
        case 237:
          specific = 249;
          break;
        case 238:
          specific = 101;
          break;
        case 239:
          specific = 138;
          break;
        case 240:
          specific = 125;
          break;
        case 241:
          specific = 90;
          break;
        case 242:
          specific = 38;
          break;
        case 243:
          specific = 187;
          break;
        case 244:
          specific = 93;
          break;
        case 245:
          specific = 149;
          break;
        case 246:
          specific = 219;
          break;
        case 247:
          specific = 29;
          break;
        case 248:
          specific = 2;
          break;
        case 249:
          specific = 208;
          break;
        case 250:
          specific = 85;
          break;
        case 251:
          specific = 191;
          break;
        case 252:
          specific = 154;
          break;
        case 253:
          specific = 132;
          break;
        case 254:
          specific = 186;
          break;
        // Reached only for selector 255, since every smaller low-byte value from 0 to 254 has its
        // own case.
        default:
          specific = 32;
          break;
      }
      // b stays fixed for the whole entry and is subtracted from both key bytes below.
      final int b = specific;
      // Mixing seed with the third key means the same seed gives different key bytes when
      // endianness differs.
      int m = seed ^ endianness;
      // The low byte of m minus b, wrapped into 0..255, is the starting key for even positions.
      // For example, m & 0xFF = 10 with b = 61 gives -51, and adding 0x100 makes it 205.
      int indexLo = m & 0xFF;
      indexLo -= b;
      // The subtraction can go as low as -255, so a single add of 0x100 always brings it back into
      // 0..255.
      if (indexLo < 0) {
        indexLo += 0x100;
      }
      // Bits 8 to 15 of m, reduced by b with the same wrap, start the key for odd positions; the
      // 0xFFFF mask discards the higher bits of m. For example, m = 0x1A05 and b = 36 give 0x1A =
      // 26, then 26 - 36 + 256 = 246.
      int indexHi = (m & 0xFFFF) >>> 8;
      indexHi -= b;
      if (indexHi < 0) {
        indexHi += 0x100;
      }
      // Even and odd positions use separate running keys, so the two interleaved streams evolve
      // independently of each other.
      for (int i = 0; i < data.length; ++i) {
        if (i % 2 == 0) {
          // The key never exceeds 255, so only the low 8 bits of each char can change; the
          // compound XOR narrows the result back to char implicitly.
          data[i] ^= indexLo;
          // The key is rotated right by 3 within 8 bits and mixed with the character just
          // produced, so each output depends on all earlier ones in the same parity stream. For
          // example, key 0x01 rotates to 0x20, and with a result char of 0x41 the new key becomes
          // 0x61.
          indexLo = ((indexLo >>> 3 | indexLo << 5) ^ data[i]) & 0xFF;
        } else {
          // The same step for odd positions, driven by the high-byte key.
          data[i] ^= indexHi;
          indexHi = ((indexHi >>> 3 | indexHi << 5) ^ data[i]) & 0xFF;
        }
      }
      // new String copies the decoded chars, and intern returns the canonical instance, so equal
      // texts from different slots end up as the same object; the cache stores that instance.
      decodedStrings[index] = new String(data).intern();
    }
    // Returns the cached instance, whether it was just filled or was already present.
    return decodedStrings[index];
  }

  /**
   * Because T is erased, the cast is unchecked at run time and ex is thrown as is, which lets a
   * checked exception escape without a throws clause. The method never returns normally; its
   * RuntimeException result type only lets callers write throw in front of the call so the
   * compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
    throw (T) ex;
  }
}
