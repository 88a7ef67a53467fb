/*
 * Holds a byte array whose first byte gives how many low bits of the last byte are unused (0 to
 * 7), and compares and hashes it while ignoring those unused bits. An instance is built one of two
 * ways: from data plus a bit count, where a reflectively invoked static method produces the stored
 * array, or from an array already in stored form, which is checked only when asked. Exception
 * messages come from decodeString, which decodes entries of the strings table filled by the static
 * initializer and memoizes them in cache. All constructors and instance methods reach helpers
 * through ReflectionHelper lookups keyed by long constants, and pass any Throwable through
 * rethrow.
 */
package com.jetbrains.codeWithMe.model.encoded;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class EncodedBytes extends BaseValue implements Hashable, Keyed {

  /**
   * Built once in the static initializer from this class, the XOR-derived key and the count 3.
   */
  static final Descriptor handle;

  /**
   * Maps a nibble value 0 to 15 to its hexadecimal digit character by index.
   */
  private static final char[] HEX_DIGITS;

  /**
   * Element 0 counts the unused low bits of the last element, and data bytes follow it. The parse
   * constructor stores the caller's array reference itself, and stores null as given when parse is
   * false.
   */
  byte[] bytes;

  /**
   * Encoded entries, one per slot, filled by the static initializer and indexed by the slot that
   * decodeString derives.
   */
  private static final String[] strings;
  /**
   * Same length as strings, so one slot indexes both arrays; an entry stays null until
   * decodeString first decodes that slot.
   */
  private static final String[] cache;

  static {
    long key = 0x47dcd5b62eddL ^ 0x4aa3d2667fd4L;
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first part only; each later part's length is read from the char just before
    // that part.
    char partLength = '\u0015';
    // Starts one before the part because the loop pre-increments pos, which also steps past each
    // length char read at the end of an iteration.
    int pos = -1;
    int partKey = 103;
    boolean secondTable = false;
    // Two packed tables of length-prefixed parts, each part XOR-ed with its table key
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The seven masks repeat by position within the part and are combined with partKey;
        // applying the same XOR again restores the input.
        switch (j % 7) {
          case 0:
            mask = 117;
            break;
          case 1:
            mask = 126;
            break;
          case 2:
            mask = 75;
            break;
          case 3:
            mask = 120;
            break;
          case 4:
            mask = 53;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 104;
            break;
        }
        chars[j] = (char) (chars[j] ^ (partKey ^ mask));
        j++;
      } while (j < chars.length);
      // count advances once per part, so the parts of both tables together must fit the eight
      // slots of decoded.
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      // Reaching the end of the first table switches to the second one, with its own first length
      // and key; reaching the end of the second ends the loop.
      if (secondTable) {
        break;
      }
      secondTable = true;
      packed = "";
      packedLength = packed.length();
      partLength = '0';
      pos = -1;
      partKey = 73;
    }
    strings = decoded;
    cache = new String[8];
    handle = new TypeDescriptor(EncodedBytes.class, key, 3);
    HEX_DIGITS = new char[]
    {'0', '1', '2', '3',
     '4', '5', '6', '7',
     '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
  }

  /**
   * Builds the stored form from data bytes and a count of unused trailing bits. Null data raises
   * NullPointerException, a nonzero count with empty data or a count outside 0 to 7 raises
   * IllegalArgumentException. For example, an empty array with bitLength 0 passes every check. The
   * layout of the result is whatever the invoked static method returns.
   */
  EncodedBytes(byte[] bytes, int bitLength, final long key) {
    try {
      // argKey goes to the argument builder, while the low 32 bits of key feed the message
      // decoding.
      long argKey = key ^ 0x66301f0dc2baL;
      if (bytes == null)
        throw new NullPointerException(decodeString(28048980 - (char) -11053, -28048980 - -(char) -23434, (int) key));
      if (bytes.length == 0 && bitLength != 0)
        throw new IllegalArgumentException(decodeString(28048980 - (char) -11052, 28048980 - (char) -2297, (int) key));
      if (bitLength > 7 || bitLength < 0)
        throw new IllegalArgumentException(decodeString(28048980 - (char) -11055, -28048980 - -(char) -8736, (int) key));

      Object[] args = ReflectionHelper.a(bytes, (byte) bitLength, argKey);
      Method method = ReflectionHelper.d(-7980765042281036374L, key);
      byte[] result;
      try {
        result = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping makes callers see the invoked method's own exception instead of the
        // reflection wrapper.
        throw e.getTargetException();
      }
      this.bytes = result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * When parse is true, checks that the array is in stored form: non-null, at least the count
   * byte, and when the count is nonzero, at least one data byte and a count of 7 or less. For
   * example, {0} is accepted, {3} is rejected as too short and {8, x} is rejected as out of range.
   */
  EncodedBytes(/*nullable*/ byte[] bytes, final long key, boolean parse) {
    try {
      if (parse) {
        if (bytes == null)
          throw new NullPointerException(decodeString(1018676040 + 25851, -1018676040 - 16798, (int) key));
        if (bytes.length < 1)
          throw new IllegalArgumentException(decodeString(1018676040 + 25852, -1018676040 - 23247, (int) key));
        // The & 0xFF reads the count as unsigned, so a stored byte of -1 becomes 255 and fails the
        // range check.
        final int bl = bytes[0] & 0xFF;
        if (bl > 0) {
          if (bytes.length < 2)
            throw new IllegalArgumentException(decodeString(1018676040 + 25853, 1018676040 + (char) -28511, (int) key));
          if (bl > 7)
            throw new IllegalArgumentException(decodeString(1018676040 + 25854, 1018676040 + (char) -18062, (int) key));
        }
      }
      this.bytes = bytes;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Produces '#' followed by two digits per byte of the array that a reflectively invoked instance
   * method returns. An IOException from that step becomes a DecodeException whose message is a
   * decoded prefix plus the cause's message. For example, byte 0xA5 (int -91) gives (b >>> 4) &
   * 0xF = 10 and b & 0xF = 5, so the digits at indexes 10 and 5 are appended. The & 0xF is needed
   * because b is sign-extended.
   */
  @Override
  public String toHex(final long key) throws IllegalAccessException {
    try {
      long mixed = key ^ 0x434a5b0d8893L;
      // The upper 48 bits and the low 16 bits of mixed are passed as two separate arguments.
      long high = mixed >>> 16;
      int low = (int) (mixed << 48 >>> 48);
      long errorKey = key ^ 0x6893cb9e8129L;
      byte[] bytes;
      try {
        Object[] args = ReflectionHelper.a(high, (char) low);
        Method method = ReflectionHelper.d(5791549815702127968L, key);
        try {
          bytes = (byte[]) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException ex) {
        throw new DecodeException(decodeString(658757820 - (char) -4139, 658626750 + (char) -21372, (int) key)
            + ex.getMessage(), errorKey, ex);
      }
      // The capacity covers the '#' plus two digits per byte, so the buffer never grows.
      final StringBuffer hex = new StringBuffer(1 + bytes.length * 2);
      hex.append('#');
      for (int i = 0; i != bytes.length; i++) {
        final int b = bytes[i];
        hex.append(((char[]) ReflectionHelper.c(5787256046477069712L, key).get(null))[(b >>> 4) & 0xF]);
        hex.append(((char[]) ReflectionHelper.c(5787256046477069712L, key).get(null))[b & 0xF]);
      }
      return hex.toString();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the String produced by an instance method, which is invoked reflectively with one
   * argument derived from a fixed key.
   */
  @Override
  public String toString() {
    try {
      long key = 48340281686860L;
      Object[] args = ReflectionHelper.a(key ^ 0x6234c1ec2e34L);
      Method method = ReflectionHelper.d(9107509762082691389L, key);
      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * An array shorter than 2 holds only the count byte and hashes to 1. Otherwise, a static method
   * invoked over indexes 0 up to but excluding the last gives res, and the masked last byte is
   * folded in as res * 257 ^ lastByte. The last byte is masked the same way as in equalsBytes, so
   * unused bits do not affect the hash.
   */
  @Override
  public int hashCode() {
    try {
      long key = 45382903698329L;
      long mixed = key ^ 0xb569495b102L;
      long high = mixed >>> 16;
      int low = (int) (mixed << 48 >>> 48);
      if (((byte[]) ReflectionHelper.c(-7588074877793713921L, key).get(this)).length < 2) {
        return 1;
      }
      // the first byte counts the unused low bits of the last byte, which are masked out
      int padBits = ((byte[]) ReflectionHelper.c(-7588074877793713921L, key).get(this))[0] & 0xFF;
      int last = ((byte[]) ReflectionHelper.c(-7588074877793713921L, key).get(this)).length - 1;
      // For example, a count of 3 and a last byte of 0xFF give 0xFF & (0xFF << 3) = 0xF8, kept as
      // the byte -8 and sign-extended in the final XOR.
      final byte lastByte = (byte) (((byte[]) ReflectionHelper.c(-7588074877793713921L, key).get(this))[last]
          & (0xFF << padBits));
      Object[] args = ReflectionHelper.a(high,
                                         (byte[]) ReflectionHelper.c(-7588074877793713921L, key).get(this),
                                         0,
                                         last,
                                         (char) low);
      Method method = ReflectionHelper.d(-7588058533214628397L, key);
      final int res;
      try {
        res = (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return res * 257 ^ lastByte;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Equal means the same length, the same bytes before the last, including the count byte, and the
   * same used bits in the last byte. Null or any other type gives false. Arrays of length 1 are
   * equal without comparing their single byte.
   */
  @Override
  boolean equalsBytes(final long key, char packed, /*nullable*/ BaseValue other) {
    try {
      // Rebuilds the 64-bit lookup key from the upper bits in key and the low 16 bits carried in
      // packed.
      long fieldKey = (key << 16) | ((long) packed << 48 >>> 48);
      if (!(other instanceof EncodedBytes)) return false;
      final byte[] thisBytes = (byte[]) ReflectionHelper.c(5650566850325747748L, fieldKey).get(this);
      final byte[] otherBytes = (byte[]) ReflectionHelper.c(5650566850325747748L, fieldKey).get((EncodedBytes) other);
      final int thisLength = thisBytes.length;
      if (otherBytes.length != thisLength) {
        return false;
      }
      else if (thisLength == 1) {
        return true;
      }

      int end = thisLength - 1;
      for (int i = 0; i < end; i++) {
        if (thisBytes[i] != otherBytes[i]) {
          return false;
        }
      }
      // only the used bits of the last byte are compared
      int shift = thisBytes[0] & 0xFF;
      byte thisLastByte = (byte) (thisBytes[end] & (0xFF << shift));
      byte otherLastByte = (byte) (otherBytes[end] & (0xFF << shift));
      return thisLastByte == otherLastByte;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wraps this value's array in a PackedBytes, passing a key derived from the combined lookup key
   * as upper bits and low 16 bits, with the flag false.
   */
  @Override
  BaseValue asPacked(final long key, char keyLow) {
    try {
      long fieldKey = (key << 16) | ((long) keyLow << 48 >>> 48);
      long packedKey = fieldKey ^ 0x61d1897678fbL;
      return new PackedBytes(((byte[]) ReflectionHelper.c(5675049683895621775L, fieldKey).get(this)),
                             packedKey >>> 16,
                             (char) (packedKey << 48 >>> 48),
                             false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wraps this value's array in a GroupedBytes, passing the derived key first and the flag false.
   */
  @Override
  BaseValue asGrouped(final long key, char keyLow) {
    try {
      long fieldKey = (key << 16) | ((long) keyLow << 48 >>> 48);
      return new GroupedBytes(fieldKey ^ 0x6921d03d477eL,
                              ((byte[]) ReflectionHelper.c(3067219528088747230L, fieldKey).get(this)),
                              false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes the string at the derived slot once and caches it
  private static String decodeString(int index, int salt, int key) {
    // The slot must fall within 0 to 7, the length of strings and cache. Decoding happens only on
    // the first request for a slot, and later calls return the cached, interned String.
    final int slot = (index ^ key ^ 0xffffbd98) & 0xFFFF;
    if (cache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char selects the offset subtracted from both starting
      // keys.
      switch (chars[0] & 0xFF) {
        case 0: shift = 242; break;
        case 1: shift = 147; break;
        case 2: shift = 161; break;
        case 3: shift = 240; break;
        case 4: shift = 122; break;
        case 5: shift = 181; break;
        case 6: shift = 97; break;
        case 7: shift = 66; break;
        case 8: shift = 53; break;
        case 9: shift = 241; break;
        case 10: shift = 27; break;
        case 11: shift = 22; break;
        case 12: shift = 192; break;
        case 13: shift = 152; break;
        case 14: shift = 17; break;
        case 15: shift = 215; break;
        case 16: shift = 5; break;
        case 17: shift = 250; break;
        case 18: shift = 146; break;
        case 19: shift = 18; break;
        case 20: shift = 76; break;
        case 21: shift = 138; break;
        case 22: shift = 78; break;
        case 23: shift = 164; break;
        case 24: shift = 136; break;
        case 25: shift = 75; break;
        case 26: shift = 225; break;
        case 27: shift = 219; break;
        case 28: shift = 153; break;
        case 29: shift = 63; break;
        case 30: shift = 255; break;
        case 31: shift = 99; break;
        case 32: shift = 54; break;
        case 33: shift = 26; break;
        case 34: shift = 184; break;
        case 35: shift = 39; break;
        case 36: shift = 194; break;
        case 37: shift = 202; break;
        case 38: shift = 83; break;
        case 39: shift = 116; break;
        case 40: shift = 61; break;
        case 41: shift = 119; break;
        case 42: shift = 32; break;
        case 43: shift = 33; break;
        case 44: shift = 34; break;
        case 45: shift = 14; break;
        case 46: shift = 222; break;
        case 47: shift = 237; break;
        case 48: shift = 199; break;
        case 49: shift = 108; break;
        case 50: shift = 111; break;
        case 51: shift = 77; break;
        case 52: shift = 205; break;
        case 53: shift = 6; break;
        case 54: shift = 49; break;
        case 55: shift = 55; break;
        case 56: shift = 117; break;
        case 57: shift = 144; break;
        case 58: shift = 211; break;
        case 59: shift = 137; break;
        case 60: shift = 132; break;
        case 61: shift = 193; break;
        case 62: shift = 143; break;
        case 63: shift = 180; break;
        case 64: shift = 60; break;
        case 65: shift = 189; break;
        case 66: shift = 0; break;
        case 67: shift = 41; break;
        case 68: shift = 226; break;
        case 69: shift = 133; break;
        case 70: shift = 253; break;
        case 71: shift = 105; break;
        case 72: shift = 182; break;
        case 73: shift = 254; break;
        case 74: shift = 176; break;
        case 75: shift = 168; break;
        case 76: shift = 29; break;
        case 77: shift = 74; break;
        case 78: shift = 92; break;
        case 79: shift = 221; break;
        case 80: shift = 235; break;
        case 81: shift = 162; break;
        case 82: shift = 207; break;
        case 83: shift = 21; break;
        case 84: shift = 20; break;
        case 85: shift = 15; break;
        case 86: shift = 172; break;
        case 87: shift = 163; break;
        case 88: shift = 124; break;
        case 89: shift = 188; break;
        case 90: shift = 16; break;
        case 91: shift = 244; break;
        case 92: shift = 159; break;
        case 93: shift = 100; break;
        case 94: shift = 220; break;
        case 95: shift = 31; break;
        case 96: shift = 2; break;
        case 97: shift = 62; break;
        case 98: shift = 228; break;
        case 99: shift = 24; break;
        case 100: shift = 87; break;
        case 101: shift = 102; break;
        case 102: shift = 179; break;
        case 103: shift = 160; break;
        case 104: shift = 165; break;
        case 105: shift = 156; break;
        case 106: shift = 12; break;
        case 107: shift = 173; break;
        case 108: shift = 139; break;
        case 109: shift = 236; break;
        case 110: shift = 19; break;
        case 111: shift = 158; break;
        case 112: shift = 9; break;
        case 113: shift = 89; break;
        case 114: shift = 247; break;
        case 115: shift = 65; break;
        case 116: shift = 212; break;
        case 117: shift = 174; break;
        case 118: shift = 57; break;
        case 119: shift = 86; break;
        case 120: shift = 217; break;
        case 121: shift = 201; break;
        case 122: shift = 186; break;
        case 123: shift = 249; break;
        case 124: shift = 67; break;
        case 125: shift = 200; break;
        case 126: shift = 43; break;
        case 127: shift = 50; break;
        case 128: shift = 204; break;
        case 129: shift = 251; break;
        case 130: shift = 11; break;
        case 131: shift = 59; break;
        case 132: shift = 142; break;
        case 133: shift = 82; break;
        case 134: shift = 120; break;
        case 135: shift = 30; break;
        case 136: shift = 230; break;
        case 137: shift = 90; break;
        case 138: shift = 190; break;
        case 139: shift = 218; break;
        case 140: shift = 246; break;
        case 141: shift = 214; break;
        case 142: shift = 10; break;
        case 143: shift = 115; break;
        case 144: shift = 110; break;
        case 145: shift = 123; break;
        case 146: shift = 113; break;
        case 147: shift = 198; break;
        case 148: shift = 72; break;
        case 149: shift = 167; break;
        case 150: shift = 248; break;
        case 151: shift = 187; break;
        case 152: shift = 98; break;
        case 153: shift = 56; break;
        case 154: shift = 216; break;
        case 155: shift = 58; break;
        case 156: shift = 128; break;
        case 157: shift = 229; break;
        case 158: shift = 127; break;
        case 159: shift = 213; break;
        case 160: shift = 151; break;
        case 161: shift = 112; break;
        case 162: shift = 170; break;
        case 163: shift = 80; break;
        case 164: shift = 38; break;
        case 165: shift = 51; break;
        case 166: shift = 84; break;
        case 167: shift = 243; break;
        case 168: shift = 47; break;
        case 169: shift = 52; break;
        case 170: shift = 227; break;
        case 171: shift = 252; break;
        case 172: shift = 64; break;
        case 173: shift = 8; break;
        case 174: shift = 171; break;
        case 175: shift = 134; break;
        case 176: shift = 28; break;
        case 177: shift = 175; break;
        case 178: shift = 196; break;
        case 179: shift = 125; break;
        case 180: shift = 40; break;
        case 181: shift = 154; break;
        case 182: shift = 106; break;
        case 183: shift = 95; break;
        case 184: shift = 68; break;
        case 185: shift = 191; break;
        case 186: shift = 3; break;
        case 187: shift = 223; break;
        case 188: shift = 238; break;
        case 189: shift = 210; break;
        case 190: shift = 232; break;
        case 191: shift = 35; break;
        case 192: shift = 93; break;
        case 193: shift = 25; break;
        case 194: shift = 91; break;
        case 195: shift = 73; break;
        case 196: shift = 245; break;
        case 197: shift = 118; break;
        case 198: shift = 208; break;
        case 199: shift = 69; break;
        case 200: shift = 129; break;
        case 201: shift = 233; break;
        case 202: shift = 103; break;
        case 203: shift = 239; break;
        case 204: shift = 7; break;
        case 205: shift = 157; break;
        case 206: shift = 96; break;
        case 207: shift = 37; break;
        case 208: shift = 206; break;
        case 209: shift = 85; break;
        case 210: shift = 109; break;
        case 211: shift = 197; break;
        case 212: shift = 135; break;
        case 213: shift = 148; break;
        case 214: shift = 145; break;
        case 215: shift = 81; break;
        case 216: shift = 140; break;
        case 217: shift = 166; break;
        case 218: shift = 88; break;
        case 219: shift = 169; break;
        case 220: shift = 36; break;
        case 221: shift = 71; break;
        case 222: shift = 131; break;
        case 223: shift = 101; break;
        case 224: shift = 209; break;
        case 225: shift = 45; break;
        case 226: shift = 178; break;
        case 227: shift = 150; break;
        case 228: shift = 4; break;
        case 229: shift = 94; break;
        case 230: shift = 114; break;
        case 231: shift = 44; break;
        case 232: shift = 23; break;
        case 233: shift = 185; break;
        case 234: shift = 149; break;
        case 235: shift = 224; break;
        case 236: shift = 70; break;
        case 237: shift = 177; break;
        case 238: shift = 234; break;
        case 239: shift = 141; break;
        case 240: shift = 121; break;
        case 241: shift = 42; break;
        case 242: shift = 183; break;
        case 243: shift = 231; break;
        case 244: shift = 46; break;
        case 245: shift = 1; break;
        case 246: shift = 107; break;
        case 247: shift = 48; break;
        case 248: shift = 104; break;
        case 249: shift = 13; break;
        case 250: shift = 130; break;
        case 251: shift = 195; break;
        case 252: shift = 203; break;
        case 253: shift = 155; break;
        case 254: shift = 79; break;
        default: shift = 126; break;
      }
      // Both starting keys are one byte of salt ^ key minus the offset, kept in 0 to 255. For
      // example, a low byte of 10 with offset 30 gives -20, corrected to 236.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0)
        evenKey += 0x100;
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0)
        oddKey += 0x100;
      // Even and odd positions use separate running keys. After each char is XOR-ed, its key is
      // rotated left by 5 within 8 bits and mixed with the decoded char, so every char depends on
      // those before it at the same parity.
      for (int idx = 0; idx < chars.length; idx++) {
        if (idx % 2 == 0) {
         chars[idx] = (char) (chars[idx] ^ evenKey);
         evenKey = (((evenKey << 5) | (evenKey >>> 3)) ^ chars[idx]) & 0xFF;
        }
        else {
         chars[idx] = (char) (chars[idx] ^ oddKey);
         oddKey = (((oddKey << 5) | (oddKey >>> 3)) ^ chars[idx]) & 0xFF;
        }
      }
      // Two threads may both decode one slot, but both store the same interned string.
      cache[slot] = new String(chars).intern();
    }
    return cache[slot];
  }

  /**
   * At each call site T is inferred as RuntimeException, so checked exceptions need no throws
   * clause. The cast is unchecked and erased, so the original Throwable propagates unchanged. The
   * declared return type lets callers write throw rethrow(...) where a value or throw is required.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
