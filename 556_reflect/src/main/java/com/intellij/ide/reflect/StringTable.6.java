/*
 * Keeps a table of encoded strings and turns each one into a plain, interned string the first time
 * it is asked for, caching the result by slot, next to a set of packArgs overloads that box fixed
 * mixes of primitive and object arguments into Object arrays. decodeString maps a hash to a slot
 * in 0..65535 and picks a one-byte salt from the first character of the encoded string. It then
 * derives two 8-bit keys from argsHash and that salt, and XORs the even and odd characters with
 * keys that change after every character. The static arrays are final and shared by every caller,
 * and decodedStrings is filled lazily without any locking.
 */
package com.intellij.ide.reflect;

public class StringTable {

  /**
   * Each packArgs overload only autoboxes its parameters into a new array in parameter order, so a
   * long becomes a Long, a boolean a Boolean, a byte a Byte and an int an Integer, while Object
   * parameters are stored as given, null included. Overload resolution picks the method from the
   * static argument types, so callers must pass exactly these primitive kinds or rely on Java
   * widening rules to reach a match.
   */
  public static Object[] packArgs(long a1, boolean a2, int a3) {
    return new Object[] { a1, a2, a3 };
  }

  public static Object[] packArgs(int a1, int a2, byte a3, Object a4, int a5) {
    return new Object[] { a1, a2, a3, a4, a5 };
  }

  public static Object[] packArgs(byte a1, long a2) {
    return new Object[] { a1, a2 };
  }

  public static Object[] packArgs(long a1, int a2, int a3, long a4, byte a5) {
    return new Object[] { a1, a2, a3, a4, a5 };
  }

  public static Object[] packArgs(int a1, int a2, int a3) {
    return new Object[] { a1, a2, a3 };
  }

  public static Object[] packArgs(int a1, Object a2, int a3, byte a4, int a5, Object a6) {
    return new Object[] { a1, a2, a3, a4, a5, a6 };
  }

  public static Object[] packArgs(long a1, long a2, Object a3, int a4) {
    return new Object[] { a1, a2, a3, a4 };
  }

  public static Object[] packArgs(int a1, Object a2, int a3, int a4, int a5, byte a6) {
    return new Object[] { a1, a2, a3, a4, a5, a6 };
  }

  public static Object[] packArgs(Object a1, int a2, int a3, long a4, Object a5) {
    return new Object[] { a1, a2, a3, a4, a5 };
  }

  public static Object[] packArgs(Object a1, int a2, int a3, int a4, byte a5, int a6) {
    return new Object[] { a1, a2, a3, a4, a5, a6 };
  }

  public static Object[] packArgs(Object a1, int a2, int a3, Object a4, int a5, long a6) {
    return new Object[] { a1, a2, a3, a4, a5, a6 };
  }

  /**
   * The char parameter is boxed to a Character here, not to an Integer, so code reading element 1
   * must cast to Character.
   */
  public static Object[] packArgs(Object a1, char a2, long a3) {
    return new Object[] { a1, a2, a3 };
  }

  private static final Object[] args;

  private static final String[] names;

  /**
   * decodeString reads this array at the slot computed from its hash argument. Any slot that is
   * actually requested must hold a non-null, non-empty string, because the first character chooses
   * the salt and a null entry or an empty one throws before anything is cached.
   */
  private static final String[] encodedStrings;

  /**
   * Cache parallel to encodedStrings, where a null entry means that slot has not been decoded yet.
   * After the first decode, an entry is returned as is on every later call and is never cleared.
   */
  private static final String[] decodedStrings;

  // Decodes the encoded string at the slot selected by hash, keyed by argsHash, and caches the result.
  private static String decodeString(final int hash, final int argsHash) {
    // XOR with the constant and then masking with 0xFFFF keep the index in 0..65535 whatever the
    // sign of hash, so both arrays must be at least as long as the largest index produced by the
    // hashes callers pass, or the lookup throws ArrayIndexOutOfBoundsException.
    int index = (hash ^ 0x5e2c) & 0xFFFF;
    // The check and the later store are not synchronized, so two threads can both see null and
    // decode the same slot. Each stores an interned string, and for the same argsHash both results
    // have equal content, so the extra work does no harm there.
    if (decodedStrings[index] == null) {
      // toCharArray gives a fresh array, so the XOR passes below change only this copy and never
      // the encoded table entry. An empty encoded string fails on the next line at chars[0].
      char[] chars = encodedStrings[index].toCharArray();

      final int salt;
      // Only the low byte of the first character picks the salt, so characters whose low bytes
      // match pick the same salt. The first character is not skipped later: the loop at index 0
      // decodes it as well.
      switch (chars[0] & 0xFF) {
        case 0:
          salt = 0x1A;
          break;
        case 1:
          salt = 0x90;
          break;
        case 2:
          salt = 0x72;
          break;
        case 3:
          salt = 0x3D;
          break;
        case 4:
          salt = 0x31;
          break;
        case 5:
          salt = 0x71;
          break;
        case 6:
          salt = 0x65;
          break;
        case 7:
          salt = 0x54;
          break;
        case 8:
          salt = 0x18;
          break;
        case 9:
          salt = 0x58;
          break;
        case 10:
          salt = 0x3E;
          break;
        case 11:
          salt = 0xBE;
          break;
        case 12:
          salt = 0x33;
          break;
        case 13:
          salt = 0x81;
          break;
        case 14:
          salt = 0xEB;
          break;
        case 15:
          salt = 0x7E;
          break;
        case 16:
          salt = 0xA8;
          break;
        case 17:
          salt = 0xE1;
          break;
        case 18:
          salt = 0xD8;
          break;
        case 19:
          salt = 0xE0;
          break;
        case 20:
          salt = 0x5B;
          break;
        case 21:
          salt = 0xAC;
          break;
        case 22:
          salt = 0x70;
          break;
        case 23:
          salt = 0xF;
          break;
        case 24:
          salt = 0x85;
          break;
        case 25:
          salt = 0x7F;
          break;
        case 26:
          salt = 0xC1;
          break;
        case 27:
          salt = 0x9B;
          break;
        case 28:
          salt = 0x6;
          break;
        case 29:
          salt = 0x68;
          break;
        case 30:
          salt = 0x4C;
          break;
        case 31:
          salt = 0xF5;
          break;
        case 32:
          salt = 0x51;
          break;
        case 33:
          salt = 0x9D;
          break;
        case 34:
          salt = 0xCE;
          break;
        case 35:
          salt = 0x84;
          break;
        case 36:
          salt = 0x95;
          break;
        case 37:
          salt = 0x6D;
          break;
        case 38:
          salt = 0x2B;
          break;
        case 39:
          salt = 0x26;
          break;
        case 40:
          salt = 0xAB;
          break;
        case 41:
          salt = 0x20;
          break;
        case 42:
          salt = 0xE8;
          break;
        case 43:
          salt = 0xB8;
          break;
        case 44:
          salt = 0xDA;
          break;
        case 45:
          salt = 0xA;
          break;
        case 46:
          salt = 0xD;
          break;
        case 47:
          salt = 0xAF;
          break;
        case 48:
          salt = 0xDC;
          break;
        case 49:
          salt = 0x12;
          break;
        case 50:
          salt = 0x6B;
          break;
        case 51:
          salt = 0xCF;
          break;
        case 52:
          salt = 0xD4;
          break;
        case 53:
          salt = 0xCD;
          break;
        case 54:
          salt = 0x67;
          break;
        case 55:
          salt = 0xC9;
          break;
        case 56:
          salt = 0x4;
          break;
        case 57:
          salt = 0xA9;
          break;
        case 58:
          salt = 0xFD;
          break;
        case 59:
          salt = 0x48;
          break;
        case 60:
          salt = 0xBF;
          break;
        case 61:
          salt = 0x16;
          break;
        case 62:
          salt = 0x94;
          break;
        case 63:
          salt = 0xBB;
          break;
        case 64:
          salt = 0x1C;
          break;
        case 65:
          salt = 0x88;
          break;
        case 66:
          salt = 0xBA;
          break;
        case 67:
          salt = 0x35;
          break;
        case 68:
          salt = 0xCC;
          break;
        case 69:
          salt = 0x63;
          break;
        case 70:
          salt = 0x25;
          break;
        case 71:
          salt = 0x66;
          break;
        case 72:
          salt = 0x75;
          break;
        case 73:
          salt = 0x80;
          break;
        case 74:
          salt = 0x14;
          break;
        case 75:
          salt = 0xF4;
          break;
        case 76:
          salt = 0x87;
          break;
        case 77:
          salt = 0xB5;
          break;
        case 78:
          salt = 0xC6;
          break;
        case 79:
          salt = 0x64;
          break;
        case 80:
          salt = 0x7A;
          break;
        case 81:
          salt = 0x10;
          break;
        case 82:
          salt = 0x34;
          break;
        case 83:
          salt = 0x29;
          break;
        case 84:
          salt = 0xD2;
          break;
        case 85:
          salt = 0xF8;
          break;
        case 86:
          salt = 0xC;
          break;
        case 87:
          salt = 0xE9;
          break;
        case 88:
          salt = 0xF1;
          break;
        case 89:
          salt = 0x13;
          break;
        case 90:
          salt = 0xC4;
          break;
        case 91:
          salt = 0x42;
          break;
        case 92:
          salt = 0x17;
          break;
        case 93:
          salt = 0x47;
          break;
        case 94:
          salt = 0x27;
          break;
        case 95:
          salt = 0x5;
          break;
        case 96:
          salt = 0x8C;
          break;
        case 97:
          salt = 0xD9;
          break;
        case 98:
          salt = 0x11;
          break;
        case 99:
          salt = 0xDB;
          break;
        case 100:
          salt = 0x2E;
          break;
        case 101:
          salt = 0x30;
          break;
        case 102:
          salt = 0x55;
          break;
        case 103:
          salt = 0x28;
          break;
        case 104:
          salt = 0x5C;
          break;
        case 105:
          salt = 0xDD;
          break;
        case 106:
          salt = 0x44;
          break;
        case 107:
          salt = 0x4D;
          break;
        case 108:
          salt = 0x57;
          break;
        case 109:
          salt = 0xB6;
          break;
        case 110:
          salt = 0xE4;
          break;
        case 111:
          salt = 0x77;
          break;
        case 112:
          salt = 0xC3;
          break;
        case 113:
          salt = 0x19;
          break;
        case 114:
          salt = 0xC5;
          break;
        case 115:
          salt = 0x40;
          break;
        case 116:
          salt = 0x60;
          break;
        case 117:
          salt = 0xB3;
          break;
        case 118:
          salt = 0x1F;
          break;
        case 119:
          salt = 0x92;
          break;
        case 120:
          salt = 0xBD;
          break;
        case 121:
          salt = 0x73;
          break;
        case 122:
          salt = 0xCA;
          break;
        case 123:
          salt = 0x24;
          break;
        case 124:
          salt = 0x0;
          break;
        case 125:
          salt = 0x4A;
          break;
        case 126:
          salt = 0xE3;
          break;
        case 127:
          salt = 0x6A;
          break;
        case 128:
          salt = 0xC8;
          break;
        case 129:
          salt = 0x76;
          break;
        case 130:
          salt = 0xBC;
          break;
        case 131:
          salt = 0xF9;
          break;
        case 132:
          salt = 0xCB;
          break;
        case 133:
          salt = 0xAA;
          break;
        case 134:
          salt = 0xA0;
          break;
        case 135:
          salt = 0xDE;
          break;
        case 136:
          salt = 0x79;
          break;
        case 137:
          salt = 0xA3;
          break;
        case 138:
          salt = 0xAE;
          break;
        case 139:
          salt = 0x56;
          break;
        case 140:
          salt = 0xB;
          break;
        case 141:
          salt = 0x3A;
          break;
        case 142:
          salt = 0x9A;
          break;
        case 143:
          salt = 0x6F;
          break;
        case 144:
          salt = 0xD7;
          break;
        case 145:
          salt = 0x4E;
          break;
        case 146:
          salt = 0xC0;
          break;
        case 147:
          salt = 0x1B;
          break;
        case 148:
          salt = 0x52;
          break;
        case 149:
          salt = 0xB4;
          break;
        case 150:
          salt = 0xF0;
          break;
        case 151:
          salt = 0xA6;
          break;
        case 152:
          salt = 0x8;
          break;
        case 153:
          salt = 0x86;
          break;
        case 154:
          salt = 0x1;
          break;
        case 155:
          salt = 0x9;
          break;
        case 156:
          salt = 0x45;
          break;
        case 157:
          salt = 0xB7;
          break;
        case 158:
          salt = 0xFE;
          break;
        case 159:
          salt = 0x61;
          break;
        case 160:
          salt = 0xFA;
          break;
        case 161:
          salt = 0xB1;
          break;
        case 162:
          salt = 0x2C;
          break;
        case 163:
          salt = 0x98;
          break;
        case 164:
          salt = 0xE2;
          break;
        case 165:
          salt = 0xA5;
          break;
        case 166:
          salt = 0xE6;
          break;
        case 167:
          salt = 0x39;
          break;
        case 168:
          salt = 0xA1;
          break;
        case 169:
          salt = 0x3;
          break;
        case 170:
          salt = 0xD1;
          break;
        case 171:
          salt = 0xED;
          break;
        case 172:
          salt = 0xC2;
          break;
        case 173:
          salt = 0xF3;
          break;
        case 174:
          salt = 0x7D;
          break;
        case 175:
          salt = 0x96;
          break;
        case 176:
          salt = 0x5A;
          break;
        case 177:
          salt = 0xDF;
          break;
        case 178:
          salt = 0xEF;
          break;
        case 179:
          salt = 0x7B;
          break;
        case 180:
          salt = 0xFC;
          break;
        case 181:
          salt = 0x5D;
          break;
        case 182:
          salt = 0x9F;
          break;
        case 183:
          salt = 0x4B;
          break;
        case 184:
          salt = 0x97;
          break;
        case 185:
          salt = 0x6E;
          break;
        case 186:
          salt = 0xF6;
          break;
        case 187:
          salt = 0x41;
          break;
        case 188:
          salt = 0x7;
          break;
        case 189:
          salt = 0xF7;
          break;
        case 190:
          salt = 0x49;
          break;
        case 191:
          salt = 0x3C;
          break;
        case 192:
          salt = 0xF2;
          break;
        case 193:
          salt = 0x2D;
          break;
        case 194:
          salt = 0x8B;
          break;
        case 195:
          salt = 0x9C;
          break;
        case 196:
          salt = 0xB2;
          break;
        case 197:
          salt = 0x43;
          break;
        case 198:
          salt = 0x4F;
          break;
        case 199:
          salt = 0x89;
          break;
        case 200:
          salt = 0x46;
          break;
        case 201:
          salt = 0x15;
          break;
        case 202:
          salt = 0xA2;
          break;
        case 203:
          salt = 0x62;
          break;
        case 204:
          salt = 0x1E;
          break;
        case 205:
          salt = 0xAD;
          break;
        case 206:
          salt = 0x53;
          break;
        case 207:
          salt = 0x32;
          break;
        case 208:
          salt = 0xEA;
          break;
        case 209:
          salt = 0xD6;
          break;
        case 210:
          salt = 0x23;
          break;
        case 211:
          salt = 0xC7;
          break;
        case 212:
          salt = 0x93;
          break;
        case 213:
          salt = 0x91;
          break;
        case 214:
          salt = 0x21;
          break;
        case 215:
          salt = 0x3B;
          break;
        case 216:
          salt = 0x9E;
          break;
        case 217:
          salt = 0x22;
          break;
        case 218:
          salt = 0xE7;
          break;
        case 219:
          salt = 0xB0;
          break;
        case 220:
          salt = 0x2A;
          break;
        case 221:
          salt = 0xEC;
          break;
        case 222:
          salt = 0xD3;
          break;
        case 223:
          salt = 0x99;
          break;
        case 224:
          salt = 0x74;
          break;
        case 225:
          salt = 0xA4;
          break;
        case 226:
          salt = 0x2F;
          break;
        case 227:
          salt = 0xE5;
          break;
        case 228:
          salt = 0x5F;
          break;
        case 229:
          salt = 0xEE;
          break;
        case 230:
          salt = 0xFF;
          break;
        case 231:
          salt = 0x2;
          break;
        case 232:
          salt = 0xD0;
          break;
        case 233:
          salt = 0x5E;
          break;
        case 234:
          salt = 0x8E;
          break;
        case 235:
          salt = 0x37;
          break;
        case 236:
          salt = 0xD5;
          break;
        case 237:
          salt = 0x36;
          break;
        case 238:
          salt = 0x83;
          break;
        case 239:
          salt = 0x8F;
          break;
        case 240:
          salt = 0x1D;
          break;
        case 241:
          salt = 0x8D;
          break;
        case 242:
          salt = 0x50;
          break;
        case 243:
          salt = 0x3F;
          break;
        case 244:
          salt = 0x38;
          break;
        case 245:
          salt = 0x59;
          break;
        case 246:
          salt = 0x7C;
          break;
        case 247:
          salt = 0x6C;
          break;
        case 248:
          salt = 0xE;
          break;
        case 249:
          salt = 0x82;
          break;
        case 250:
          salt = 0x69;
          break;
        case 251:
          salt = 0xFB;
          break;
        case 252:
          salt = 0xA7;
          break;
        case 253:
          salt = 0x8A;
          break;
        case 254:
          salt = 0x78;
          break;
        // Because of the 0xFF mask, the selector is always 0..255 and cases 0..254 are listed, so
        // this branch is reached only for 255.
        default:
          salt = 0xB9;
          break;
      }

      int tmp;
      // The low byte of argsHash minus the salt, wrapped back into 0..255. For example, a low byte
      // of 16 and a salt of 26 give 16 - 26 = -10, and adding 0x100 turns that into 246. Only the
      // low 16 bits of argsHash ever affect the keys.
      int loKey = (argsHash & 0xFF) - salt;
      if (loKey < 0) loKey += 0x100;
      // Same derivation from bits 8..15 of argsHash, so the even and odd positions start from
      // independent keys even though they share one salt.
      int hiKey = ((argsHash & 0xFFFF) >>> 8) - salt;
      if (hiKey < 0) hiKey += 0x100;
      // Characters at even positions use and update only loKey, and those at odd positions only
      // hiKey, so the two key streams never mix. The keys stay in 0..255, which means only the low
      // byte of each 16-bit char is changed and any high byte passes through unchanged.
      for (int i = 0; i < chars.length; ++i) {
        if ((i % 2) == 0) {
          chars[i] = (char)(chars[i] ^ loKey);
          // A right rotation of the 8-bit key by 3. The bits shifted out at the bottom reappear at
          // the top through the left shift by 5, and the extra high bits this creates are dropped
          // by the 0xFF mask on the next line. For example, key 246 (11110110) gives 7902, whose
          // low byte is 222 (11011110), the low three bits 110 moved to the top.
          tmp = (loKey >>> 3) | (loKey << 5);
          // The next key depends on the character just decoded, not on the encoded one, so each
          // position can only be decoded after every earlier position of the same parity.
          // Continuing the example, rotated 222 with a decoded 'a' (97) gives 222 ^ 97 = 191 as
          // the key for the next even character. A change to one encoded character therefore
          // alters every later character in its stream.
          loKey = (tmp ^ chars[i]) & 0xFF;
        } else {
          // Mirror of the even branch, applied to hiKey, with the same rotation and the same
          // feedback from the decoded character.
          chars[i] = (char)(chars[i] ^ hiKey);
          tmp = (hiKey >>> 3) | (hiKey << 5);
          hiKey = (tmp ^ chars[i]) & 0xFF;
        }
      }
      // Interning makes equal decoded strings share one instance. The slot is filled with whatever
      // the first call's argsHash produced, and later calls for the same hash return that cached
      // string even if they pass a different argsHash, so every caller of a slot must use the same
      // argsHash to get a consistent value.
      decodedStrings[index] = new String(chars).intern();
    }
    // The array is read again instead of using a local variable, which serves both the cached path
    // and the path just decoded. Under a race this can return a string stored by another thread,
    // which has the same content for the same argsHash.
    return decodedStrings[index];
  }
}
