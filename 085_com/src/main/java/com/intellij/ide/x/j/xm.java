/*
 * Turns encoded string constants into plain text on demand and keeps each result, so later lookups
 * for the same slot skip the work. The decoder b maps its first and third arguments to a slot and
 * reads the encoded text from f. It takes one 8-bit value from a table lookup on that text's first
 * character, and two more from the low and high bytes of its second and third arguments XORed
 * together. It then XORs alternating characters with two keys that roll forward after every
 * character. The result is interned and stored in g, which b checks first, so f is read only on
 * the first request for a slot. A second helper throws any throwable without the compiler
 * requiring it to be declared.
 */
package com.intellij.ide.x.j;

/**
 * Every member shown here is private and static, so only code inside this class can reach them,
 * and they need no instance.
 */
public abstract class xm extends com.intellij.ide.x.T {
  /**
   * Encoded texts, indexed by the slot number that b computes; b reads an entry only while the
   * matching g entry is still null.
   */
  private static final String[] f;
  /**
   * Cache of decoded, interned results, indexed by the same slot as f; a null entry means that
   * slot has not been decoded yet.
   */
  private static final String[] g;

  // Decodes the string stored at the given slot of f and caches the result in g.
  private static java.lang.String b(
      final int encodedIndex, final int decodeK1, final int decodeK2) {
    // The slot is encodedIndex XOR decodeK2 XOR a fixed constant, masked to 16 bits, so it is
    // always in 0..65535 and never negative. It must still fall inside both arrays or the access
    // throws ArrayIndexOutOfBoundsException. For example, encodedIndex 0x6199 with decodeK2 0
    // gives 0x6199 ^ 0x6198 = 1, so slot 1.
    final int index = (encodedIndex ^ decodeK2 ^ 0x6198) & 0xFFFF;
    // Once a slot is cached, everything below is skipped. A later call for the same slot returns
    // the stored text whatever decodeK1 is, so decodeK1 affects the result only on the first call
    // for that slot.
    if (g[index] == null) {
      // toCharArray returns a new array, so the in-place decoding below leaves the string held in
      // f unchanged. The entry must have at least one character, because character 0 is read next.
      final char[] obfuscated = f[index].toCharArray();
      // Pick the seed from the first character
      int key;
      // Only the low byte of the first character chooses the value. Cases cover 0 through 254, so
      // the default branch is reached only for 255. The value is taken before character 0 itself
      // is decoded by the loop.
      switch (obfuscated[0] & 0xFF) {
        case 0:
          key = 0x68;
          break;
        case 1:
          key = 0x4f;
          break;
        case 2:
          key = 0x37;
          break;
        case 3:
          key = 0x43;
          break;
        case 4:
          key = 0x9c;
          break;
        case 5:
          key = 0xcb;
          break;
        case 6:
          key = 0x2e;
          break;
        case 7:
          key = 0xfe;
          break;
        case 8:
          key = 0x52;
          break;
        case 9:
          key = 0x7e;
          break;
        case 10:
          key = 0x6e;
          break;
        case 11:
          key = 0x72;
          break;
        case 12:
          key = 0x30;
          break;
        case 13:
          key = 0xab;
          break;
        case 14:
          key = 0x26;
          break;
        case 15:
          key = 0xeb;
          break;
        case 16:
          key = 0xdf;
          break;
        case 17:
          key = 0xb4;
          break;
        case 18:
          key = 0x49;
          break;
        case 19:
          key = 0x35;
          break;
        case 20:
          key = 0x00;
          break;
        case 21:
          key = 0x2f;
          break;
        case 22:
          key = 0x48;
          break;
        case 23:
          key = 0x5a;
          break;
        case 24:
          key = 0xa4;
          break;
        case 25:
          key = 0x3f;
          break;
        case 26:
          key = 0x1f;
          break;
        case 27:
          key = 0x92;
          break;
        case 28:
          key = 0x51;
          break;
        case 29:
          key = 0xaf;
          break;
        case 30:
          key = 0xcc;
          break;
        case 31:
          key = 0xa8;
          break;
        case 32:
          key = 0x0e;
          break;
        case 33:
          key = 0x19;
          break;
        case 34:
          key = 0x3e;
          break;
        case 35:
          key = 0xc3;
          break;
        case 36:
          key = 0x84;
          break;
        case 37:
          key = 0xe5;
          break;
        case 38:
          key = 0xa9;
          break;
        case 39:
          key = 0x66;
          break;
        case 40:
          key = 0x10;
          break;
        case 41:
          key = 0x70;
          break;
        case 42:
          key = 0x40;
          break;
        case 43:
          key = 0xbd;
          break;
        case 44:
          key = 0x6c;
          break;
        case 45:
          key = 0xb0;
          break;
        case 46:
          key = 0x65;
          break;
        case 47:
          key = 0x86;
          break;
        case 48:
          key = 0x8d;
          break;
        case 49:
          key = 0x08;
          break;
        case 50:
          key = 0x50;
          break;
        case 51:
          key = 0x3b;
          break;
        case 52:
          key = 0xa0;
          break;
        case 53:
          key = 0xba;
          break;
        case 54:
          key = 0x31;
          break;
        case 55:
          key = 0x9a;
          break;
        case 56:
          key = 0x45;
          break;
        case 57:
          key = 0xd8;
          break;
        case 58:
          key = 0xf2;
          break;
        case 59:
          key = 0x78;
          break;
        case 60:
          key = 0x07;
          break;
        case 61:
          key = 0x77;
          break;
        case 62:
          key = 0xf6;
          break;
        case 63:
          key = 0xd3;
          break;
        case 64:
          key = 0x12;
          break;
        case 65:
          key = 0x80;
          break;
        case 66:
          key = 0x81;
          break;
        case 67:
          key = 0x5b;
          break;
        case 68:
          key = 0x90;
          break;
        case 69:
          key = 0x33;
          break;
        case 70:
          key = 0x3c;
          break;
        case 71:
          key = 0xf3;
          break;
        case 72:
          key = 0x17;
          break;
        case 73:
          key = 0xa6;
          break;
        case 74:
          key = 0x6a;
          break;
        case 75:
          key = 0x42;
          break;
        case 76:
          key = 0xf8;
          break;
        case 77:
          key = 0x9d;
          break;
        case 78:
          key = 0xda;
          break;
        case 79:
          key = 0x75;
          break;
        case 80:
          key = 0xc4;
          break;
        case 81:
          key = 0x0a;
          break;
        case 82:
          key = 0x9f;
          break;
        case 83:
          key = 0x46;
          break;
        case 84:
          key = 0xe1;
          break;
        case 85:
          key = 0xb6;
          break;
        case 86:
          key = 0xc9;
          break;
        case 87:
          key = 0xbf;
          break;
        case 88:
          key = 0x04;
          break;
        case 89:
          key = 0x4a;
          break;
        case 90:
          key = 0x63;
          break;
        case 91:
          key = 0x32;
          break;
        case 92:
          key = 0xb9;
          break;
        case 93:
          key = 0x5f;
          break;
        case 94:
          key = 0xd5;
          break;
        case 95:
          key = 0x11;
          break;
        case 96:
          key = 0x38;
          break;
        case 97:
          key = 0xf4;
          break;
        case 98:
          key = 0x88;
          break;
        case 99:
          key = 0xf7;
          break;
        case 100:
          key = 0xbc;
          break;
        case 101:
          key = 0x47;
          break;
        case 102:
          key = 0x6f;
          break;
        case 103:
          key = 0x06;
          break;
        case 104:
          key = 0x64;
          break;
        case 105:
          key = 0xcf;
          break;
        case 106:
          key = 0xe4;
          break;
        case 107:
          key = 0xa1;
          break;
        case 108:
          key = 0x71;
          break;
        case 109:
          key = 0x73;
          break;
        case 110:
          key = 0x25;
          break;
        case 111:
          key = 0x6d;
          break;
        case 112:
          key = 0xd4;
          break;
        case 113:
          key = 0x82;
          break;
        case 114:
          key = 0x57;
          break;
        case 115:
          key = 0x0b;
          break;
        case 116:
          key = 0x58;
          break;
        case 117:
          key = 0xac;
          break;
        case 118:
          key = 0x55;
          break;
        case 119:
          key = 0xe8;
          break;
        case 120:
          key = 0x60;
          break;
        case 121:
          key = 0x7d;
          break;
        case 122:
          key = 0xaa;
          break;
        case 123:
          key = 0xd1;
          break;
        case 124:
          key = 0x1e;
          break;
        case 125:
          key = 0x05;
          break;
        case 126:
          key = 0x13;
          break;
        case 127:
          key = 0xb7;
          break;
        case 128:
          key = 0xed;
          break;
        case 129:
          key = 0xdc;
          break;
        case 130:
          key = 0xc1;
          break;
        case 131:
          key = 0xfc;
          break;
        case 132:
          key = 0xc5;
          break;
        case 133:
          key = 0xa2;
          break;
        case 134:
          key = 0xc6;
          break;
        case 135:
          key = 0xb3;
          break;
        case 136:
          key = 0xc7;
          break;
        case 137:
          key = 0x03;
          break;
        case 138:
          key = 0xa7;
          break;
        case 139:
          key = 0x59;
          break;
        case 140:
          key = 0xcd;
          break;
        case 141:
          key = 0xef;
          break;
        case 142:
          key = 0x24;
          break;
        case 143:
          key = 0x6b;
          break;
        case 144:
          key = 0xae;
          break;
        case 145:
          key = 0x7f;
          break;
        case 146:
          key = 0x4c;
          break;
        case 147:
          key = 0x4e;
          break;
        case 148:
          key = 0x21;
          break;
        case 149:
          key = 0x89;
          break;
        case 150:
          key = 0x53;
          break;
        case 151:
          key = 0x8e;
          break;
        case 152:
          key = 0xd6;
          break;
        case 153:
          key = 0x28;
          break;
        case 154:
          key = 0xfb;
          break;
        case 155:
          key = 0x1b;
          break;
        case 156:
          key = 0xec;
          break;
        case 157:
          key = 0xc2;
          break;
        case 158:
          key = 0x27;
          break;
        case 159:
          key = 0x8c;
          break;
        case 160:
          key = 0x1a;
          break;
        case 161:
          key = 0x34;
          break;
        case 162:
          key = 0xe6;
          break;
        case 163:
          key = 0x99;
          break;
        case 164:
          key = 0x3d;
          break;
        case 165:
          key = 0xea;
          break;
        case 166:
          key = 0xc8;
          break;
        case 167:
          key = 0xb2;
          break;
        case 168:
          key = 0xc0;
          break;
        case 169:
          key = 0x96;
          break;
        case 170:
          key = 0xa3;
          break;
        case 171:
          key = 0x95;
          break;
        case 172:
          key = 0x76;
          break;
        case 173:
          key = 0x8f;
          break;
        case 174:
          key = 0x9b;
          break;
        case 175:
          key = 0x54;
          break;
        case 176:
          key = 0xd0;
          break;
        case 177:
          key = 0x2a;
          break;
        case 178:
          key = 0x67;
          break;
        case 179:
          key = 0xd2;
          break;
        case 180:
          key = 0x62;
          break;
        case 181:
          key = 0x0c;
          break;
        case 182:
          key = 0xa5;
          break;
        case 183:
          key = 0xb1;
          break;
        case 184:
          key = 0x18;
          break;
        case 185:
          key = 0xf1;
          break;
        case 186:
          key = 0x83;
          break;
        case 187:
          key = 0x41;
          break;
        case 188:
          key = 0x29;
          break;
        case 189:
          key = 0x1c;
          break;
        case 190:
          key = 0x8a;
          break;
        case 191:
          key = 0x91;
          break;
        case 192:
          key = 0x22;
          break;
        case 193:
          key = 0xfa;
          break;
        case 194:
          key = 0xb5;
          break;
        case 195:
          key = 0x14;
          break;
        case 196:
          key = 0xdb;
          break;
        case 197:
          key = 0x36;
          break;
        case 198:
          key = 0xfd;
          break;
        case 199:
          key = 0x1d;
          break;
        case 200:
          key = 0x97;
          break;
        case 201:
          key = 0x2c;
          break;
        case 202:
          key = 0x8b;
          break;
        case 203:
          key = 0xe3;
          break;
        case 204:
          key = 0xf0;
          break;
        case 205:
          key = 0x01;
          break;
        case 206:
          key = 0xbe;
          break;
        case 207:
          key = 0x93;
          break;
        case 208:
          key = 0x02;
          break;
        case 209:
          key = 0x7c;
          break;
        case 210:
          key = 0xb8;
          break;
        case 211:
          key = 0xe0;
          break;
        case 212:
          key = 0x98;
          break;
        case 213:
          key = 0xf5;
          break;
        case 214:
          key = 0xce;
          break;
        case 215:
          key = 0x7a;
          break;
        case 216:
          key = 0x79;
          break;
        case 217:
          key = 0x4d;
          break;
        case 218:
          key = 0xad;
          break;
        case 219:
          key = 0x09;
          break;
        case 220:
          key = 0x0d;
          break;
        case 221:
          key = 0xff;
          break;
        case 222:
          key = 0x87;
          break;
        case 223:
          key = 0x2b;
          break;
        case 224:
          key = 0x4b;
          break;
        case 225:
          key = 0x5c;
          break;
        case 226:
          key = 0xde;
          break;
        case 227:
          key = 0x44;
          break;
        case 228:
          key = 0x69;
          break;
        case 229:
          key = 0x39;
          break;
        case 230:
          key = 0x23;
          break;
        case 231:
          key = 0xd7;
          break;
        case 232:
          key = 0x15;
          break;
        case 233:
          key = 0x9e;
          break;
        case 234:
          key = 0x2d;
          break;
        case 235:
          key = 0xbb;
          break;
        case 236:
          key = 0x5d;
          break;
        case 237:
          key = 0xf9;
          break;
        case 238:
          key = 0x74;
          break;
        case 239:
          key = 0x16;
          break;
        case 240:
          key = 0xe7;
          break;
        case 241:
          key = 0x5e;
          break;
        case 242:
          key = 0x20;
          break;
        case 243:
          key = 0x85;
          break;
        case 244:
          key = 0xe9;
          break;
        case 245:
          key = 0xe2;
          break;
        case 246:
          key = 0x61;
          break;
        case 247:
          key = 0xdd;
          break;
        case 248:
          key = 0xca;
          break;
        case 249:
          key = 0x56;
          break;
        case 250:
          key = 0x7b;
          break;
        case 251:
          key = 0x3a;
          break;
        case 252:
          key = 0x0f;
          break;
        case 253:
          key = 0x94;
          break;
        case 254:
          key = 0xd9;
          break;
        default:
          key = 0xee;
      }
      // Derive the two rolling keys
      int l1 = ((decodeK1 ^ decodeK2) & 0xFF) - key;
      if (l1 < 0) {
        l1 += 0x100;
      }
      // The second key uses bits 8 to 15 of the same XOR. Masking to 16 bits before the shift
      // discards any higher bits of the int arguments. For example, an XOR of 0x1234 yields 0x12
      // before the table value is subtracted and the result wrapped like l1.
      int l2 = (((decodeK1 ^ decodeK2) & 0xFFFF) >>> 8) - key;
      if (l2 < 0) {
        l2 += 0x100;
      }
      // Decode characters, even and odd positions with separate keys
      for (int i = 0; i < obfuscated.length; ++i) {
        // Positions 0, 2, 4 and onward use l1, and positions 1, 3, 5 and onward use l2. The two
        // chains never feed each other, so each depends only on its own earlier characters.
        if (i % 2 == 0) {
          // l1 always lies in 0..255, so the XOR flips only the low byte of the character. Any
          // upper byte passes through unchanged.
          obfuscated[i] = (char) (obfuscated[i] ^ l1);
          // The next key is the old key rotated left by 5 within 8 bits, XORed with the character
          // just decoded and cut back to one byte. For example, l1 = 0x01 rotates to 0x20, and a
          // decoded 'A' (0x41) gives 0x20 ^ 0x41 = 0x61. Because the decoded value feeds the next
          // key, the loop must run strictly from left to right.
          l1 = (((l1 << 5) | (l1 >>> 3)) ^ obfuscated[i]) & 0xFF;
        } else {
          // Odd positions are decoded with l2, which is independent of the l1 chain used for even
          // positions.
          obfuscated[i] = (char) (obfuscated[i] ^ l2);
          // l2 rolls forward by the same rule as l1: rotate left 5 within a byte, XOR with the
          // decoded character, keep the low 8 bits.
          l2 = (((l2 << 5) | (l2 >>> 3)) ^ obfuscated[i]) & 0xFF;
        }
      }
      // intern returns the canonical instance, so texts with equal contents, even from different
      // slots, yield the same String reference. Storing it here is what makes later calls take the
      // fast path.
      g[index] = new String(obfuscated).intern();
    }
    // Reached on both paths: right after decoding, or directly when the slot was already cached.
    return g[index];
  }

  // Throws any throwable without declaring it as checked.
  private static <T extends java.lang.Throwable> RuntimeException rethrow$(
      final java.lang.Throwable throwable) throws T {
    // Because of type erasure, the cast to T is not checked at run time, so the original throwable
    // is thrown unchanged, whether checked or unchecked. A null argument makes the throw statement
    // raise NullPointerException instead. The method never returns normally. Its RuntimeException
    // return type lets a caller write throw rethrow$(t) so that the compiler treats that statement
    // as ending the flow of control.
    throw (T) throwable;
  }
}
