/*
 * Holds a bit string as a byte array whose first byte gives the number of unused pad bits in the
 * final byte, and builds hex, string, hash and equality results from it. The first constructor
 * checks raw bytes and a pad count, then takes the stored array from a method looked up with gw.d
 * and invoked with arguments built by gw.a. The second constructor checks an already-encoded array
 * and stores it as is. The other methods read that array through the accessor that gw.c returns or
 * invoke further looked-up methods, and they rethrow every failure unchecked through sneakyThrow.
 * Error messages come from decode, which relies on the static initializer having filled
 * encodedStrings first.
 */
package com.jetbrains.crypt.X.X.L;

import com.intellij.ide.X.V.gw;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class m extends R implements v, H {
  /**
   * Built in the static initializer from this class, the key derived there and the count 3.
   */
  static final w lookup;
  /**
   * Upper-case hex alphabet, indexed by a nibble value from 0 to 15.
   */
  private static final char[] HEX_DIGITS;
  /**
   * Encoded bytes, with the pad-bit count in element 0; the second constructor keeps the caller's
   * array rather than a copy.
   */
  byte[] data;
  /**
   * Masked message strings filled by the static initializer; decode picks one by slot, and the
   * table holds eight of them.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, where a null slot means not yet unmasked, so each slot is
   * normally unmasked only once.
   */
  private static final String[] decodedStrings;

  static {
    // Derived by XOR of two constants and passed only to the Y constructor below.
    long key = 0x6831aacb6241L ^ 0x7e881f29f7c1L;
    String[] table = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    int offset = -1;
    // The first packed block is unmasked with 117, the second one with 42
    int stage = -1;
    int xorKey = 117;
    while (true) {
      // The char at offset holds the length of the chunk that follows, so the pre-increment skips
      // it; only the first chunk takes its length from the initial chunkLength.
      char[] chars = packed.substring(++offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int salt;
        // The salt repeats every seven positions and is XORed with the block's xorKey, so one char
        // value unmasks differently at different positions; at position 0 of the first block the
        // mask is 117 ^ 35 = 86.
        switch (position % 7) {
          case 0:
            salt = 35;
            break;
          case 1:
            salt = 55;
            break;
          case 2:
            salt = 12;
            break;
          case 3:
            salt = 19;
            break;
          case 4:
            salt = 77;
            break;
          case 5:
            salt = 8;
            break;
          default:
            salt = 73;
            break;
        }
        chars[position] = (char) (chars[position] ^ (xorKey ^ salt));
        position++;
      } while (position < chars.length);
      table[count++] = new String(chars).intern();
      // While length chars remain in the current block, read the next length and keep going;
      // otherwise move on to the second block or stop.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // stage becomes 0 only after the first block is exhausted, so the loop unmasks at most two
      // blocks and then leaves.
      if (stage == 0) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '0';
      offset = -1;
      stage = 0;
      xorKey = 42;
    }
    encodedStrings = table;
    decodedStrings = new String[8];
    // lookup is created only after encodedStrings and decodedStrings are assigned.
    lookup = new Y(m.class, key, 3);
    HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
  }

  /**
   * Checks the raw bits and the pad count against l, then stores whatever byte array the looked-up
   * static method returns.
   */
  m(byte[] bytes, long l, int padBits) {
    super();
    // The key given to gw.a is l with a fixed mask XORed in, so callers pass the masked value and
    // not the key itself.
    long key = l ^ 0x1d79abdf59c1L;
    // The argument checks only run while this control-flow flag is null
    String[] flags = u.X();
    try {
      if (flags == null && bytes == null) {
        // decode receives the low 32 bits of l, so which message slot is chosen depends on the
        // caller's l as well as on the two constants.
        throw new NullPointerException(decode(551280420 - (char) -1470, 551149350 + (char) -6006, (int) l));
      }
      int length = bytes.length;
      if (flags == null) {
        if (length == 0 && l > 0L && padBits != 0) {
          throw new IllegalArgumentException(decode(551280420 - (char) -1471, -551280420 - -(char) -2516, (int) l));
        }
        // Because && binds tighter than ||, a negative padBits is rejected in every case, while a
        // value above 7 is rejected only for empty input or a positive l; for example, padBits 8
        // with three bytes and l > 0 throws.
        if ((length == 0 || l > 0L) && padBits > 7 || padBits < 0) {
          throw new IllegalArgumentException(decode(551280420 - (char) -1468, -551149350 + -(char) -16274, (int) l));
        }
      }
      // gw.a receives the bytes, the pad count narrowed to a byte and the derived key.
      Object[] args = gw.a(bytes, (byte) padBits, key);
      Method method = gw.d(-3886659708329593237L, l);
      byte[] result;
      try {
        // The receiver is null, so the looked-up method must be static; its byte[] result becomes
        // data.
        result = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping means callers see the exception the target threw, not the reflective wrapper.
        throw e.getTargetException();
      }
      this.data = result;
    } catch (Throwable thrown) {
      // Lets checked exceptions such as the unwrapped target pass through a constructor that
      // declares none.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes an already-encoded array, whose element 0 is the pad count, and with check set validates
   * it against the key parts before storing it unchanged.
   */
  m(byte keyHigh, byte[] bytes, boolean check, int keyMiddle, int keyLow) {
    super();
    // Rejoins the key from its parts: keyHigh's low 8 bits go to bits 56 to 63, keyMiddle to bits
    // 24 to 55 and keyLow's low 24 bits to bits 0 to 23, which undoes the split done in X_3.
    long l = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    String[] flags = u.X();
    if (flags == null) {
      if (check) {
        if (null == bytes) {
          throw new NullPointerException(decode(-1782552000 + -(char) -9711, 1782552000 + 29240, (int) l));
        }
        int padBits;
        // With a negative keyHigh the array length stands in for the pad count; otherwise element
        // 0 supplies it, so the array needs at least one byte.
        if (keyHigh < 0) {
          padBits = bytes.length;
        } else {
          if (bytes.length < 1) {
            throw new IllegalArgumentException(decode(-1782552000 + -(char) -9704, 1782552000 + (char) -21936, (int) l));
          }
          padBits = bytes[0] & 255;
        }
        // A zero pad count skips the remaining checks; for example, {0} is stored as is, and {3,
        // 0xF8} passes because it has two bytes and a count of at most 7.
        if (padBits > 0) {
          if (keyLow < 0) {
            if (bytes.length > 2) {
              throw new IllegalArgumentException(decode(-1782552000 + -(char) -9706, 1782552000 + (char) -10650, (int) l));
            }
          } else {
            if (bytes.length < 2) {
              throw new IllegalArgumentException(decode(-1782552000 + -(char) -9705, -1782552000 + -(char) -22533, (int) l));
            }
            if (padBits > 7) {
              throw new IllegalArgumentException(decode(-1782552000 + -(char) -9706, 1782552000 + (char) -10650, (int) l));
            }
          }
        }
      }
      this.data = bytes;
    }
  }

  @Override
  public String X_3(long l) throws IllegalAccessException {
    try {
      long key = l ^ 0x140234054230L;
      // Split into 8-, 32- and 24-bit parts with the same shifts the second constructor uses to
      // rebuild a long, so T receives this key in the form that constructor expects.
      long errorKey = l ^ 0x4d0b61f9ebf1L;
      int errorHigh = (int) (errorKey >>> 56);
      int errorMiddle = (int) (errorKey << 8 >>> 32);
      int errorLow = (int) (errorKey << 40 >>> 40);
      String[] flags = u.X();
      byte[] encoded;
      try {
        Object[] args = gw.a(key);
        Method method = gw.d(8038901613577274798L, l);
        try {
          encoded = (byte[]) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        // Only IOException is wrapped, with its message appended to the decoded prefix; other
        // failures propagate unchanged through sneakyThrow.
        throw new T((byte) errorHigh,
            decode(-1186052430 - -(char) -1357, 1185921360 + (char) -7347, (int) l) + e.getMessage(), e,
            errorMiddle, errorLow);
      }
      // The capacity of 1 + 2n fits the '#' plus two characters for each of the n bytes.
      StringBuffer buffer = new StringBuffer(1 + encoded.length * 2);
      buffer.append('#');
      int index = 0;
      while (index != encoded.length) {
        byte current = encoded[index];
        // The byte is sign-extended before the shift, so the & 0xf is what keeps the high nibble;
        // 0xA5 gives index 10 here and index 5 in the next append.
        buffer.append(((char[]) gw.c(8036702460589627424L, l).get(null))[current >>> 4 & 0xf]);
        // The index advances only on this branch, after the low nibble has been appended.
        if (l > 0L) {
          buffer.append(((char[]) gw.c(8036702460589627424L, l).get(null))[current & 0xf]);
          if (flags != null) {
            break;
          }
          index++;
        } else if (flags != null) {
          // This path never returns
          while (true) {
          }
        }
      }
      return buffer.toString();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String toString() {
    try {
      long l = 5414429471942L;
      Object[] args = gw.a(l ^ 0x3951c6a5ea2L);
      Method method = gw.d(3542730948152965399L, l);
      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public int hashCode() {
    try {
      long l = 92624523271658L;
      // Split into 8-, 32- and 24-bit parts in the layout the second constructor's shifts rebuild,
      // then handed to gw.a.
      long key = l ^ 0x49c0751086d1L;
      int keyHigh = (int) (key >>> 56);
      int keyMiddle = (int) (key << 8 >>> 32);
      int keyLow = (int) (key << 40 >>> 40);
      String[] flags = u.X();
      int length = ((byte[]) gw.c(-7492053404817568731L, l).get(this)).length;
      int padBits;
      if (flags != null) {
        padBits = length & 2;
      } else {
        if (length < 2) {
          return 1;
        }
        padBits = ((byte[]) gw.c(-7492053404817568731L, l).get(this))[0] & 255;
      }
      int last = ((byte[]) gw.c(-7492053404817568731L, l).get(this)).length - 1;
      // Shift binds tighter than &, so the mask is 255 << padBits; with data {3, 0xFF} the mask is
      // 0x7F8, the kept bits are 0xF8 and the byte is -8.
      byte lastBits = (byte) (((byte[]) gw.c(-7492053404817568731L, l).get(this))[last] & 255 << padBits);
      // The invoked hash receives the array, start 0 and the index of the final byte, with the key
      // parts in between.
      Object[] args = gw.a((byte[]) gw.c(-7492053404817568731L, l).get(this), 0, (byte) keyHigh, last, keyMiddle,
          keyLow);
      Method method = gw.d(-7492155477589023073L, l);
      int hash;
      try {
        hash = (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Because lastBits is a byte, a negative value is sign-extended across the whole int before
      // the XOR; arrays that differ only in pad bits give the same final term, which keeps this
      // consistent with X.
      return hash * 257 ^ lastBits;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  boolean X(long l, R other) {
    try {
      String[] flags = u.X();
      if (flags == null && !(other instanceof m)) {
        return false;
      }
      m that = (m) other;
      byte[] mine = (byte[]) gw.c(-4453886943295072749L, l).get(this);
      byte[] theirs = (byte[]) gw.c(-4453886943295072749L, l).get(that);
      int length = mine.length;
      int last;
      if (flags != null) {
        last = theirs.length - length;
      } else if (l > 0L) {
        if (theirs.length != length) {
          return false;
        }
        if (length == 1) {
          return true;
        }
        last = length - 1;
      } else {
        if (theirs.length == length) {
          return true;
        }
        last = length - 1;
      }
      // Element 0 is among the bytes compared here whenever the arrays are at least two long, so
      // both sides share the pad count read after the loop.
      for (int index = 0; index < last; index++) {
        byte current = mine[index];
        if (flags != null) {
          return (current & 1) != 0;
        }
        if (current != theirs[index]) {
          return false;
        }
      }
      // The last byte is compared under the pad-bit mask
      int padBits = mine[0] & 0xff;
      byte lastByte = mine[last];
      int mask = 255;
      if (l < 0L) {
        if (flags == null) {
          // A byte never equals 255, so this comparison always fails
          return false;
        }
      } else {
        mask <<= padBits;
      }
      // For example, {3, 0xF8} and {3, 0xFF} both mask to 0xF8 and are equal, while {3, 0xF0}
      // gives 0xF0 and is not.
      byte masked = (byte) (lastByte & mask);
      byte otherMasked = (byte) (theirs[last] & 255 << padBits);
      if (flags == null) {
        return masked == otherMasked;
      }
      return (masked & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  R L(long l) {
    try {
      // Passes the array read through gw.c, false and a key derived from l by XOR to K.
      return new K((byte[]) gw.c(-1365534537889171153L, l).get(this), false, l ^ 0x3095a7dcf460L);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  R k_3(long l) {
    try {
      // Passes the array read through gw.c, a key derived from l by XOR and false to r.
      return new r((byte[]) gw.c(5209794556465912943L, l).get(this), l ^ 0x76aac2899051L, false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Unmasks and caches one message string; the slot is (index ^ key ^ 0x2b06) & 0xffff, so callers
   * must reach a value from 0 to 7 or the array access throws ArrayIndexOutOfBoundsException.
   */
  private static String decode(int index, int mask, int key) {
    int slot = (index ^ key ^ 0x2b06) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      // The low byte of the first masked char selects the seed, and that char is still unmasked
      // with the rest below.
      switch (chars[0] & 0xff) {
        case 0: seed = 180; break;
        case 1: seed = 131; break;
        case 2: seed = 227; break;
        case 3: seed = 137; break;
        case 4: seed = 70; break;
        case 5: seed = 8; break;
        case 6: seed = 115; break;
        case 7: seed = 161; break;
        case 8: seed = 231; break;
        case 9: seed = 179; break;
        case 10: seed = 45; break;
        case 11: seed = 157; break;
        case 12: seed = 123; break;
        case 13: seed = 219; break;
        case 14: seed = 240; break;
        case 15: seed = 243; break;
        case 16: seed = 173; break;
        case 17: seed = 13; break;
        case 18: seed = 52; break;
        case 19: seed = 122; break;
        case 20: seed = 47; break;
        case 21: seed = 61; break;
        case 22: seed = 81; break;
        case 23: seed = 248; break;
        case 24: seed = 49; break;
        case 25: seed = 239; break;
        case 26: seed = 241; break;
        case 27: seed = 30; break;
        case 28: seed = 232; break;
        case 29: seed = 225; break;
        case 30: seed = 229; break;
        case 31: seed = 86; break;
        case 32: seed = 247; break;
        case 33: seed = 245; break;
        case 34: seed = 254; break;
        case 35: seed = 159; break;
        case 36: seed = 149; break;
        case 37: seed = 154; break;
        case 38: seed = 197; break;
        case 39: seed = 80; break;
        case 40: seed = 97; break;
        case 41: seed = 214; break;
        case 42: seed = 226; break;
        case 43: seed = 236; break;
        case 44: seed = 117; break;
        case 45: seed = 28; break;
        case 46: seed = 18; break;
        case 47: seed = 251; break;
        case 48: seed = 65; break;
        case 49: seed = 19; break;
        case 50: seed = 77; break;
        case 51: seed = 51; break;
        case 52: seed = 68; break;
        case 53: seed = 17; break;
        case 54: seed = 73; break;
        case 55: seed = 43; break;
        case 56: seed = 242; break;
        case 57: seed = 206; break;
        case 58: seed = 126; break;
        case 59: seed = 66; break;
        case 60: seed = 50; break;
        case 61: seed = 91; break;
        case 62: seed = 165; break;
        case 63: seed = 132; break;
        case 64: seed = 88; break;
        case 65: seed = 204; break;
        case 66: seed = 119; break;
        case 67: seed = 150; break;
        case 68: seed = 196; break;
        case 69: seed = 170; break;
        case 70: seed = 130; break;
        case 71: seed = 169; break;
        case 72: seed = 166; break;
        case 73: seed = 7; break;
        case 74: seed = 79; break;
        case 75: seed = 183; break;
        case 76: seed = 59; break;
        case 77: seed = 142; break;
        case 78: seed = 83; break;
        case 79: seed = 208; break;
        case 80: seed = 252; break;
        case 81: seed = 93; break;
        case 82: seed = 172; break;
        case 83: seed = 10; break;
        case 84: seed = 189; break;
        case 85: seed = 16; break;
        case 86: seed = 121; break;
        case 87: seed = 89; break;
        case 88: seed = 228; break;
        case 89: seed = 192; break;
        case 90: seed = 103; break;
        case 91: seed = 1; break;
        case 92: seed = 32; break;
        case 93: seed = 246; break;
        case 94: seed = 96; break;
        case 95: seed = 217; break;
        case 96: seed = 100; break;
        case 97: seed = 164; break;
        case 98: seed = 249; break;
        case 99: seed = 185; break;
        case 100: seed = 76; break;
        case 101: seed = 101; break;
        case 102: seed = 42; break;
        case 103: seed = 34; break;
        case 104: seed = 223; break;
        case 105: seed = 129; break;
        case 106: seed = 174; break;
        case 107: seed = 74; break;
        case 108: seed = 98; break;
        case 109: seed = 140; break;
        case 110: seed = 213; break;
        case 111: seed = 53; break;
        case 112: seed = 133; break;
        case 113: seed = 230; break;
        case 114: seed = 235; break;
        case 115: seed = 6; break;
        case 116: seed = 87; break;
        case 117: seed = 209; break;
        case 118: seed = 62; break;
        case 119: seed = 90; break;
        case 120: seed = 233; break;
        case 121: seed = 113; break;
        case 122: seed = 128; break;
        case 123: seed = 120; break;
        case 124: seed = 200; break;
        case 125: seed = 162; break;
        case 126: seed = 207; break;
        case 127: seed = 194; break;
        case 128: seed = 141; break;
        case 129: seed = 31; break;
        case 130: seed = 85; break;
        case 131: seed = 139; break;
        case 132: seed = 182; break;
        case 133: seed = 23; break;
        case 134: seed = 135; break;
        case 135: seed = 104; break;
        case 136: seed = 118; break;
        case 137: seed = 175; break;
        case 138: seed = 136; break;
        case 139: seed = 108; break;
        case 140: seed = 177; break;
        case 141: seed = 143; break;
        case 142: seed = 9; break;
        case 143: seed = 160; break;
        case 144: seed = 67; break;
        case 145: seed = 4; break;
        case 146: seed = 46; break;
        case 147: seed = 92; break;
        case 148: seed = 22; break;
        case 149: seed = 156; break;
        case 150: seed = 24; break;
        case 151: seed = 114; break;
        case 152: seed = 111; break;
        case 153: seed = 48; break;
        case 154: seed = 168; break;
        case 155: seed = 147; break;
        case 156: seed = 216; break;
        case 157: seed = 5; break;
        case 158: seed = 250; break;
        case 159: seed = 15; break;
        case 160: seed = 71; break;
        case 161: seed = 215; break;
        case 162: seed = 181; break;
        case 163: seed = 2; break;
        case 164: seed = 198; break;
        case 165: seed = 72; break;
        case 166: seed = 60; break;
        case 167: seed = 33; break;
        case 168: seed = 224; break;
        case 169: seed = 201; break;
        case 170: seed = 205; break;
        case 171: seed = 35; break;
        case 172: seed = 253; break;
        case 173: seed = 176; break;
        case 174: seed = 203; break;
        case 175: seed = 107; break;
        case 176: seed = 69; break;
        case 177: seed = 153; break;
        case 178: seed = 78; break;
        case 179: seed = 178; break;
        case 180: seed = 12; break;
        case 181: seed = 222; break;
        case 182: seed = 27; break;
        case 183: seed = 58; break;
        case 184: seed = 3; break;
        case 185: seed = 64; break;
        case 186: seed = 155; break;
        case 187: seed = 151; break;
        case 188: seed = 210; break;
        case 189: seed = 188; break;
        case 190: seed = 171; break;
        case 191: seed = 94; break;
        case 192: seed = 38; break;
        case 193: seed = 0; break;
        case 194: seed = 36; break;
        case 195: seed = 124; break;
        case 196: seed = 110; break;
        case 197: seed = 20; break;
        case 198: seed = 184; break;
        case 199: seed = 220; break;
        case 200: seed = 212; break;
        case 201: seed = 26; break;
        case 202: seed = 190; break;
        case 203: seed = 25; break;
        case 204: seed = 195; break;
        case 205: seed = 211; break;
        case 206: seed = 186; break;
        case 207: seed = 234; break;
        case 208: seed = 40; break;
        case 209: seed = 187; break;
        case 210: seed = 221; break;
        case 211: seed = 244; break;
        case 212: seed = 237; break;
        case 213: seed = 95; break;
        case 214: seed = 56; break;
        case 215: seed = 152; break;
        case 216: seed = 116; break;
        case 217: seed = 127; break;
        case 218: seed = 109; break;
        case 219: seed = 238; break;
        case 220: seed = 255; break;
        case 221: seed = 84; break;
        case 222: seed = 21; break;
        case 223: seed = 57; break;
        case 224: seed = 44; break;
        case 225: seed = 55; break;
        case 226: seed = 145; break;
        case 227: seed = 144; break;
        case 228: seed = 102; break;
        case 229: seed = 202; break;
        case 230: seed = 99; break;
        case 231: seed = 163; break;
        case 232: seed = 191; break;
        case 233: seed = 11; break;
        case 234: seed = 218; break;
        case 235: seed = 112; break;
        case 236: seed = 138; break;
        case 237: seed = 82; break;
        case 238: seed = 134; break;
        case 239: seed = 39; break;
        case 240: seed = 148; break;
        case 241: seed = 105; break;
        case 242: seed = 146; break;
        case 243: seed = 63; break;
        case 244: seed = 14; break;
        case 245: seed = 54; break;
        case 246: seed = 158; break;
        case 247: seed = 29; break;
        case 248: seed = 106; break;
        case 249: seed = 167; break;
        case 250: seed = 193; break;
        case 251: seed = 37; break;
        case 252: seed = 125; break;
        case 253: seed = 75; break;
        case 254: seed = 199; break;
        default: seed = 41; break;
      }
      // Both rolling keys come from this value minus the seed, wrapped into 0..255; a low byte of
      // 16 with seed 180 gives 16 - 180 + 256 = 92.
      int combined = mask ^ key;
      int evenKey = (combined & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each run their own rolling key
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // The next key is the current one rotated right by three within 8 bits, XORed with the
          // just-unmasked char; 92 rotates to 139 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned so that repeated calls return the same instance from the cache.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The type parameter is inferred as an unchecked type at each call, so any Throwable is rethrown
   * unchanged without a throws clause; the return type lets callers write throw sneakyThrow(...)
   * so the branch ends.
   */
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
