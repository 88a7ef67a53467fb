/*
 * Joins a collection of byte arrays into one buffer and appends a trailing string read from a
 * static table of encoded strings. decodeString decodes that table lazily. It derives a slot
 * number from the index and seed. The encoded entry's first character picks a base byte from a
 * fixed lookup. The key and seed then set up two rolling XOR states that alternately transform the
 * even and odd character positions. Decoded results are interned and stored in decodedStrings, so
 * later calls for the same slot return the stored string. Two small helpers either return an
 * exception unchanged or rethrow any throwable without declaring it.
 */
package com.jetbrains.codeWithMe.certs;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertificateBundle {
  private final Collection<byte[]> certificates;
  private final byte[] data;
  /**
   * Source side of a pair of parallel tables addressed by the same slot number from decodeString,
   * so it must be at least as long as the largest slot any call produces.
   */
  private static final String[] encodedStrings;
  /**
   * Cache side of the pair: a null element means the slot has not been decoded yet, and a non-null
   * element is the interned result returned by every later call for that slot.
   */
  private static final String[] decodedStrings;

  /**
   * Builds one array from the given arrays in the collection's iteration order, followed by the
   * UTF-8 bytes of a decoded string. An empty collection yields only those trailing bytes.
   */
  private static byte[] concatenate(Collection<byte[]> source) {
    try {
      // Grows as needed and never really fails on write, but write(byte[]) is inherited from
      // OutputStream, which declares IOException, so the catch below is still required.
      var output = new ByteArrayOutputStream();

      // Arrays are written back to back with no length prefix or separator, so the boundaries
      // between entries cannot be recovered from the result.
      for (var cert : source) output.write(cert);
      // The int arguments are constant sums, and the long literal is narrowed by the cast, which
      // keeps only its low 32 bits. The decoded text is appended after every certificate.
      output.write(decodeString(425060010 + 13721, 425060010 + 31539, (int) 33521794664955L).getBytes(StandardCharsets.UTF_8));

      return output.toByteArray();
    }
    catch (IOException e) {
      // Wraps the checked exception so that the method signature stays free of throws clauses.
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns its argument as is, so a call site can treat the exception as an ordinary value
   * expression.
   */
  private static Exception identity(Exception throwable) { return throwable; }

  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(int index, int key, int seed) {
    // XOR of index, seed and a constant, masked to the low 16 bits, so the slot is always in
    // 0..65535 however large or negative the inputs are.
    int i = (index ^ seed ^ 0xffffd5a9) & 0xffff;
    int mask;
    // Only a missing cache entry triggers decoding, so repeated calls for one slot reuse the
    // stored string. The same slot must therefore always be requested with a key and seed that
    // decode it the same way.
    if (decodedStrings[i] == null) {
      String encoded;
      // Works on a copy of the characters, so the table entry itself is never modified. An empty
      // entry would make charAt(0) below throw StringIndexOutOfBoundsException.
      char[] buf = (encoded = encodedStrings[i]).toCharArray();

      // The low byte of the first encoded character selects a base value m from a fixed 256-way
      // lookup, with byte 255 falling through to the default. The first character is also decoded
      // by the loop like any other position.
      switch (encoded.charAt(0) & 255) {
        case 0:
          mask = 248;
          break;
        case 1:
          mask = 139;
          break;
        case 2:
          mask = 142;
          break;
        case 3:
          mask = 85;
          break;
        case 4:
          mask = 224;
          break;
        case 5:
          mask = 10;
          break;
        case 6:
          mask = 176;
          break;
        case 7:
          mask = 41;
          break;
        case 8:
          mask = 230;
          break;
        case 9:
          mask = 173;
          break;
        case 10:
          mask = 145;
          break;
        case 11:
          mask = 51;
          break;
        case 12:
          mask = 160;
          break;
        case 13:
          mask = 235;
          break;
        case 14:
          mask = 122;
          break;
        case 15:
          mask = 233;
          break;
        case 16:
          mask = 38;
          break;
        case 17:
          mask = 11;
          break;
        case 18:
          mask = 152;
          break;
        case 19:
          mask = 56;
          break;
        case 20:
          mask = 183;
          break;
        case 21:
          mask = 202;
          break;
        case 22:
          mask = 70;
          break;
        case 23:
          mask = 42;
          break;
        case 24:
          mask = 124;
          break;
        case 25:
          mask = 138;
          break;
        case 26:
          mask = 136;
          break;
        case 27:
          mask = 226;
          break;
        case 28:
          mask = 127;
          break;
        case 29:
          mask = 242;
          break;
        case 30:
          mask = 116;
          break;
        case 31:
          mask = 132;
          break;
        case 32:
          mask = 64;
          break;
        case 33:
          mask = 198;
          break;
        case 34:
          mask = 6;
          break;
        case 35:
          mask = 2;
          break;
        case 36:
          mask = 172;
          break;
        case 37:
          mask = 75;
          break;
        case 38:
          mask = 231;
          break;
        case 39:
          mask = 5;
          break;
        case 40:
          mask = 117;
          break;
        case 41:
          mask = 158;
          break;
        case 42:
          mask = 9;
          break;
        case 43:
          mask = 186;
          break;
        case 44:
          mask = 74;
          break;
        case 45:
          mask = 83;
          break;
        case 46:
          mask = 218;
          break;
        case 47:
          mask = 77;
          break;
        case 48:
          mask = 148;
          break;
        case 49:
          mask = 66;
          break;
        case 50:
          mask = 44;
          break;
        case 51:
          mask = 170;
          break;
        case 52:
          mask = 159;
          break;
        case 53:
          mask = 249;
          break;
        case 54:
          mask = 48;
          break;
        case 55:
          mask = 163;
          break;
        case 56:
          mask = 179;
          break;
        case 57:
          mask = 201;
          break;
        case 58:
          mask = 162;
          break;
        case 59:
          mask = 78;
          break;
        case 60:
          mask = 114;
          break;
        case 61:
          mask = 86;
          break;
        case 62:
          mask = 178;
          break;
        case 63:
          mask = 119;
          break;
        case 64:
          mask = 115;
          break;
        case 65:
          mask = 212;
          break;
        case 66:
          mask = 40;
          break;
        case 67:
          mask = 126;
          break;
        case 68:
          mask = 100;
          break;
        case 69:
          mask = 103;
          break;
        case 70:
          mask = 23;
          break;
        case 71:
          mask = 24;
          break;
        case 72:
          mask = 58;
          break;
        case 73:
          mask = 63;
          break;
        case 74:
          mask = 157;
          break;
        case 75:
          mask = 52;
          break;
        case 76:
          mask = 150;
          break;
        case 77:
          mask = 79;
          break;
        case 78:
          mask = 97;
          break;
        case 79:
          mask = 250;
          break;
        case 80:
          mask = 187;
          break;
        case 81:
          mask = 1;
          break;
        case 82:
          mask = 254;
          break;
        case 83:
          mask = 193;
          break;
        case 84:
          mask = 128;
          break;
        case 85:
          mask = 211;
          break;
        case 86:
          mask = 7;
          break;
        case 87:
          mask = 14;
          break;
        case 88:
          mask = 177;
          break;
        case 89:
          mask = 26;
          break;
        case 90:
          mask = 188;
          break;
        case 91:
          mask = 20;
          break;
        case 92:
          mask = 87;
          break;
        case 93:
          mask = 240;
          break;
        case 94:
          mask = 106;
          break;
        case 95:
          mask = 65;
          break;
        case 96:
          mask = 105;
          break;
        case 97:
          mask = 228;
          break;
        case 98:
          mask = 155;
          break;
        case 99:
          mask = 93;
          break;
        case 100:
          mask = 234;
          break;
        case 101:
          mask = 60;
          break;
        case 102:
          mask = 245;
          break;
        case 103:
          mask = 205;
          break;
        case 104:
          mask = 247;
          break;
        case 105:
          mask = 200;
          break;
        case 106:
          mask = 50;
          break;
        case 107:
          mask = 13;
          break;
        case 108:
          mask = 222;
          break;
        case 109:
          mask = 112;
          break;
        case 110:
          mask = 113;
          break;
        case 111:
          mask = 130;
          break;
        case 112:
          mask = 59;
          break;
        case 113:
          mask = 147;
          break;
        case 114:
          mask = 191;
          break;
        case 115:
          mask = 34;
          break;
        case 116:
          mask = 232;
          break;
        case 117:
          mask = 175;
          break;
        case 118:
          mask = 204;
          break;
        case 119:
          mask = 140;
          break;
        case 120:
          mask = 17;
          break;
        case 121:
          mask = 137;
          break;
        case 122:
          mask = 182;
          break;
        case 123:
          mask = 210;
          break;
        case 124:
          mask = 71;
          break;
        case 125:
          mask = 166;
          break;
        case 126:
          mask = 237;
          break;
        case 127:
          mask = 196;
          break;
        case 128:
          mask = 90;
          break;
        case 129:
          mask = 168;
          break;
        case 130:
          mask = 184;
          break;
        case 131:
          mask = 92;
          break;
        case 132:
          mask = 76;
          break;
        case 133:
          mask = 225;
          break;
        case 134:
          mask = 189;
          break;
        case 135:
          mask = 36;
          break;
        case 136:
          mask = 8;
          break;
        case 137:
          mask = 28;
          break;
        case 138:
          mask = 55;
          break;
        case 139:
          mask = 153;
          break;
        case 140:
          mask = 151;
          break;
        case 141:
          mask = 37;
          break;
        case 142:
          mask = 181;
          break;
        case 143:
          mask = 167;
          break;
        case 144:
          mask = 206;
          break;
        case 145:
          mask = 221;
          break;
        case 146:
          mask = 255;
          break;
        case 147:
          mask = 25;
          break;
        case 148:
          mask = 111;
          break;
        case 149:
          mask = 69;
          break;
        case 150:
          mask = 161;
          break;
        case 151:
          mask = 73;
          break;
        case 152:
          mask = 144;
          break;
        case 153:
          mask = 227;
          break;
        case 154:
          mask = 49;
          break;
        case 155:
          mask = 57;
          break;
        case 156:
          mask = 133;
          break;
        case 157:
          mask = 12;
          break;
        case 158:
          mask = 98;
          break;
        case 159:
          mask = 192;
          break;
        case 160:
          mask = 108;
          break;
        case 161:
          mask = 253;
          break;
        case 162:
          mask = 223;
          break;
        case 163:
          mask = 67;
          break;
        case 164:
          mask = 135;
          break;
        case 165:
          mask = 131;
          break;
        case 166:
          mask = 156;
          break;
        case 167:
          mask = 220;
          break;
        case 168:
          mask = 241;
          break;
        case 169:
          mask = 174;
          break;
        case 170:
          mask = 95;
          break;
        case 171:
          mask = 146;
          break;
        case 172:
          mask = 110;
          break;
        case 173:
          mask = 22;
          break;
        case 174:
          mask = 89;
          break;
        case 175:
          mask = 80;
          break;
        case 176:
          mask = 190;
          break;
        case 177:
          mask = 252;
          break;
        case 178:
          mask = 209;
          break;
        case 179:
          mask = 185;
          break;
        case 180:
          mask = 68;
          break;
        case 181:
          mask = 164;
          break;
        case 182:
          mask = 104;
          break;
        case 183:
          mask = 18;
          break;
        case 184:
          mask = 165;
          break;
        case 185:
          mask = 35;
          break;
        case 186:
          mask = 30;
          break;
        case 187:
          mask = 53;
          break;
        case 188:
          mask = 21;
          break;
        case 189:
          mask = 169;
          break;
        case 190:
          mask = 180;
          break;
        case 191:
          mask = 236;
          break;
        case 192:
          mask = 82;
          break;
        case 193:
          mask = 91;
          break;
        case 194:
          mask = 107;
          break;
        case 195:
          mask = 129;
          break;
        case 196:
          mask = 54;
          break;
        case 197:
          mask = 134;
          break;
        case 198:
          mask = 149;
          break;
        case 199:
          mask = 246;
          break;
        case 200:
          mask = 0;
          break;
        case 201:
          mask = 32;
          break;
        case 202:
          mask = 251;
          break;
        case 203:
          mask = 217;
          break;
        case 204:
          mask = 15;
          break;
        case 205:
          mask = 244;
          break;
        case 206:
          mask = 118;
          break;
        case 207:
          mask = 33;
          break;
        case 208:
          mask = 43;
          break;
        case 209:
          mask = 47;
          break;
        case 210:
          mask = 46;
          break;
        case 211:
          mask = 94;
          break;
        case 212:
          mask = 45;
          break;
        case 213:
          mask = 154;
          break;
        case 214:
          mask = 109;
          break;
        case 215:
          mask = 229;
          break;
        case 216:
          mask = 101;
          break;
        case 217:
          mask = 199;
          break;
        case 218:
          mask = 19;
          break;
        case 219:
          mask = 102;
          break;
        case 220:
          mask = 239;
          break;
        case 221:
          mask = 238;
          break;
        case 222:
          mask = 213;
          break;
        case 223:
          mask = 4;
          break;
        case 224:
          mask = 216;
          break;
        case 225:
          mask = 62;
          break;
        case 226:
          mask = 88;
          break;
        case 227:
          mask = 215;
          break;
        case 228:
          mask = 197;
          break;
        case 229:
          mask = 96;
          break;
        case 230:
          mask = 16;
          break;
        case 231:
          mask = 81;
          break;
        case 232:
          mask = 99;
          break;
        case 233:
          mask = 125;
          break;
        case 234:
          mask = 84;
          break;
        case 235:
          mask = 195;
          break;
        case 236:
          mask = 61;
          break;
        case 237:
          mask = 143;
          break;
        case 238:
          mask = 214;
          break;
        case 239:
          mask = 141;
          break;
        case 240:
          mask = 203;
          break;
        case 241:
          mask = 31;
          break;
        case 242:
          mask = 3;
          break;
        case 243:
          mask = 194;
          break;
        case 244:
          mask = 39;
          break;
        case 245:
          mask = 171;
          break;
        case 246:
          mask = 29;
          break;
        case 247:
          mask = 208;
          break;
        case 248:
          mask = 207;
          break;
        case 249:
          mask = 219;
          break;
        case 250:
          mask = 120;
          break;
        case 251:
          mask = 72;
          break;
        case 252:
          mask = 243;
          break;
        case 253:
          mask = 121;
          break;
        case 254:
          mask = 27;
          break;
        default:
          mask = 123;
      }

      // m keeps the looked-up base value, because mask is reused right away as the running state
      // for even positions.
      int m = mask;
      // Key and seed are only ever used combined, so different pairs with the same XOR decode
      // identically.
      int mixed = key ^ seed;
      // Even-position start state is the low byte of mixed minus m, wrapped into 0..255. For
      // example, a low byte of 16 with m equal to 40 gives -24, which becomes 232.
      mask = (mixed & 255) - m;
      if (mask < 0) mask += 256;

      // Odd-position start state comes the same way from the second byte of mixed (bits 8 to 15),
      // again reduced by m and wrapped into 0..255.
      int k = ((mixed & 65535) >>> 8) - m;
      if (k < 0) k += 256;

      // Characters must be processed strictly in order, because each state update depends on the
      // character just decoded at that position. Even and odd positions form two independent
      // chains.
      for (int n = 0; n < buf.length; n++) {
        int parity = n % 2;
        char c = buf[n];
        switch (parity) {
          case 0:
            // XOR with a value in 0..255 changes only the low 8 bits, so a character above 255
            // keeps its high byte.
            buf[n] = (char) (c ^ mask);
            // The state is rotated right by 3 within 8 bits and then XORed with the decoded
            // character, trimmed to a byte. For example, a state of 232 (11101000) rotates to 29
            // (00011101), and decoding 'A' (65) gives a next state of 29 ^ 65 = 92.
            mask = ((mask >>> 3 | mask << 5) ^ buf[n]) & 255;

            break;
          default:
            buf[n] = (char) (c ^ k);
            // Same rotate-and-mix update as the even chain, but applied to k. The two states never
            // influence each other.
            k = ((k >>> 3 | k << 5) ^ buf[n]) & 255;

            break;
        }
      }

      // Interning makes equal decoded strings share one instance across slots and with string
      // literals elsewhere in the program.
      decodedStrings[i] = new String(buf).intern();
    }

    return decodedStrings[i];
  }

  /**
   * The cast to T is erased and unchecked, so any Throwable, checked ones included, is thrown
   * without a throws clause. The RuntimeException return type lets callers write throw rethrow$(e)
   * to satisfy definite-return rules, although the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
