/*
 * Holds a byte array whose first byte counts the unused low bits of its last byte, and gives it
 * value behaviour: checked construction, a '#'-prefixed hex string, and a hash and an equality
 * test that both ignore those unused bits. It also builds copies and streams over the same array.
 * Most members read the array and call helper methods through MemberAccess, by numeric id and a
 * long key, and invoke them reflectively. Each reflective call unwraps InvocationTargetException
 * so the callee's own exception surfaces, and every catch-all passes the throwable to rethrow
 * unchanged. Error messages come from decodeString, which reads tables that the static initializer
 * fills once, so that initializer must finish before any validation message is built.
 */
package com.jetbrains.bytes.value;

import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
   Value wrapper for a byte array whose first byte holds the number of unused bits of the last byte.
*/
public abstract class ByteArrayValue
  extends Node2
  implements Hashable, ByteSource {

  static final MethodHandleLookup handle;
  /**
   * Sixteen uppercase hex digits, indexed by a 4-bit nibble value from 0 to 15.
   */
  private static final char[] HEX_DIGITS;

  /**
   * Byte 0 is the count of unused bits in the final byte, and the remaining bytes are content. The
   * methods below read the array through MemberAccess.lookupField rather than through this field
   * by name.
   */
  byte[] payload;

  /**
   * Filled by the static initializer with at most 8 interned strings; a ninth chunk would overflow
   * the array.
   */
  private static final String[] decodedStrings;
  /**
   * Starts with every slot null, and decodeString fills each slot the first time it is asked for
   * it.
   */
  private static final String[] decodeCache;

  static {
    long key = 0x1dff5fe36546L ^ 0x29bb656e4529L;
    String[] strings = new String[8];
    int count = 0;

    String packed = "";
    int packedLength = "".length();
    // Gives the length of the first chunk only; the length of each later chunk is read from the
    // char that follows the previous chunk.
    char chunkLength = '\u0015';
    int offset = -1;
    int xorBase = 84;
    boolean secondPart = false;

    while (true) {
      // Steps past the length char, or from -1 to 0 on the first pass. For example, a chunk length
      // of 3 reads chars 0..2, takes the next length from char 3, and starts the next chunk at
      // char 4.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 positions, so position 8 uses the same mask as position 1, and
        // each char is XORed with xorBase ^ mask.
        switch (index % 7) {
          case 0:
            mask = 105;
            break;
          case 1:
            mask = 27;
            break;
          case 2:
            mask = 99;
            break;
          case 3:
            mask = 16;
            break;
          case 4:
            mask = 107;
            break;
          case 5:
            mask = 74;
            break;
          default:
            mask = 2;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorBase ^ mask));
        index++;
      } while (index < chars.length);

      strings[count++] = new String(chars).intern();
      // Advances past the chunk and, while more packed chars remain, loads the next chunk length
      // and loops.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Ends the loop on the second exhaustion; after the first, the state is reset for the second
      // packed block.
      if (secondPart) {
        break;
      }
      // The remaining strings are packed separately and use another xor base.
      packed = "";
      packedLength = "".length();
      chunkLength = '0';
      offset = -1;
      xorBase = 79;
      secondPart = true;
    }

    decodedStrings = strings;
    decodeCache = new String[8];
    handle = new ReflectiveLookup(ByteArrayValue.class, 3, key);
    HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
  }

  /**
   * Derives the stored array from data and padBits through a static method that is found by id and
   * invoked reflectively. Its return value becomes payload.
   */
  ByteArrayValue(byte[] data, long key, int padBits) {
    super();
    // Splits the adjusted key into 16, 16 and 32 bits; for example, mixed 0x0001_0002_00000003
    // gives high 1, middle 2 and low 3.
    long mixed = key ^ 0x7a8ff59b9787L;
    int high = (int) (mixed >>> 48);
    int middle = (int) (mixed << 16 >>> 48);
    int low = (int) (mixed << 32 >>> 32);
    ThinClientLineBreakpointType[] types = ClassicBreakpoints.types();
    try {
      // When types is non-null, a null data still fails on the next line, because reading length
      // from null throws NullPointerException.
      if (types == null && data == null) {
        throw new NullPointerException(decodeString(1822266210 - 20641, 1822266210 - 9543, (int) key));
      }
      int length = data.length;
      if (types == null) {
        // Rejects a nonzero pad count when there are no bytes to pad, and any pad count outside
        // 0..7, since a byte has only 8 bits.
        if (length == 0 && key >= 0L && padBits != 0) {
          throw new IllegalArgumentException(decodeString(1822266210 - 20642, 1822266210 - 8466, (int) key));
        }
        if (((key >= 0L || length == 0) && padBits > 7) || padBits < 0) {
          throw new IllegalArgumentException(decodeString(1822266210 - 20639, -1822266210 - -(char) -28900, (int) key));
        }
      }

      // Narrowing padBits to a byte is lossless for the validated range 0..7.
      Object[] args = MemberAccess.arguments(data, (byte) padBits, (short) high, (short) middle, low);
      Method method = MemberAccess.lookupMethod(6698740328922990402L, key);
      byte[] bytes;
      try {
        bytes = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Throws the invoked method's own exception instead of the reflective wrapper.
        throw e.getTargetException();
      }
      payload = bytes;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stores contents by reference, so later writes to the caller's array change this value. When
   * validate is false, the bytes are taken without any check.
   */
  ByteArrayValue(byte[] contents, boolean validate, long key) {
    super();
    ThinClientLineBreakpointType[] types = ClassicBreakpoints.types();
    if (types == null) {
      if (validate) {
        if (contents == null) {
          throw new NullPointerException(decodeString(-528867450 - 13791, -528867450 + -(char) -27467, (int) key));
        }
        int padBits;
        if (key < 0L) {
          padBits = contents.length;
        } else {
          // On the key >= 0 path, an empty array has no count byte and is rejected.
          if (contents.length < 1) {
            throw new IllegalArgumentException(decodeString(-528867450 - 13798, 528867450 + 15683, (int) key));
          }
          padBits = contents[0] & 255;
        }
        // A nonzero pad count needs a content byte to apply to, and at most 7 bits. For example,
        // {3, 0xF8} passes, {3} fails with too few bytes, and {9, 0} fails with too many bits.
        if (padBits > 0) {
          if (key < 0L) {
            if (contents.length > 2) {
              throw new IllegalArgumentException(decodeString(-528867450 - 13796, 528867450 + (char) -29887, (int) key));
            }
          } else {
            if (contents.length < 2) {
              throw new IllegalArgumentException(decodeString(-528867450 - 13797, -528867450 - 15914, (int) key));
            }
            if (padBits > 7) {
              throw new IllegalArgumentException(decodeString(-528867450 - 13796, 528867450 + (char) -29887, (int) key));
            }
          }
        }
      }
      this.payload = contents;
    }
  }

  @Override public String toHexString(long key) throws IllegalAccessException {
    try {
      // Splits the adjusted key the same way as the first constructor; errorKey is handed to
      // DecodeException if reading the bytes fails.
      long mixed = key ^ 0x4FFA5F46F324L;
      int high = (int)(mixed >>> 48);
      int middle = (int)(mixed << 16 >>> 48);
      int low = (int)(mixed << 32 >>> 32);
      long errorKey = key ^ 0x6E0D2B909FAAL;
      ThinClientLineBreakpointType[] types = ClassicBreakpoints.types();

      byte[] bytes;
      try {
        Object[] args = MemberAccess.arguments((short)high, (short)middle, low);
        Method method = MemberAccess.lookupMethod(4562816391493020118L, key);

        try {
          bytes = (byte[])method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        String message = decodeString(-1311355350 - 11463, -1311355350 - 13955, (int) key);
        throw new DecodeException(errorKey, message + e.getMessage(), e);
      }

      // Reserves room for '#' plus two digits per byte; for example, {0x03, 0xA8} renders as
      // "#03A8".
      StringBuffer buffer = new StringBuffer(1 + bytes.length * 2);
      buffer.append('#');
      int index = 0;

      while (index != bytes.length) {
        byte value = bytes[index];
        // The byte sign-extends to int, so the & 15 after >>> 4 is what keeps only the high
        // nibble. For example, 0xA8 becomes 0xFFFFFFA8, then 0x0FFFFFFA, then 10.
        buffer.append(((char[])MemberAccess.lookupField(4562718280050873688L, key).get(null))[value >>> 4 & 15]);
        if (key >= 0L) {
          // Emits the low nibble, then advances to the next byte.
          buffer.append(((char[])MemberAccess.lookupField(4562718280050873688L, key).get(null))[value & 15]);
          if (types != null) {
            break;
          }
          ++index;
        } else if (types != null) {
          // Never leaves this state.
          while (true) {
          }
        }
      }

      return buffer.toString();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override public String toString() {
    try {
      long key = 96066678156310L;
      // Passes a fixed key to a reflectively found instance method and returns its String result
      // as is.
      Object[] args = MemberAccess.arguments(key ^ 0x1cc3f5efd083L);
      Method method = MemberAccess.lookupMethod(-1165910103484283796L, key);
      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override public int hashCode() {
    try {
      long key = 93564491505409L;
      long argumentKey = key ^ 0x468563D0512FL;
      ThinClientLineBreakpointType[] types = ClassicBreakpoints.types();

      int padBits;
      if (types != null) {
        padBits = ((byte[])MemberAccess.lookupField(-7149826795993592539L, key).get(this)).length & 2;
      } else {
        // An empty array, or one holding only the count byte, always hashes to 1.
        if (((byte[])MemberAccess.lookupField(-7149826795993592539L, key).get(this)).length < 2) {
          return 1;
        }
        padBits = ((byte[])MemberAccess.lookupField(-7149826795993592539L, key).get(this))[0] & 255;
      }
      int last = ((byte[])MemberAccess.lookupField(-7149826795993592539L, key).get(this)).length - 1;
      // In this expression the shift binds before the &, so the mask is 255 << padBits. For
      // example, with padBits 3, 0xAF & 0x7F8 narrows to byte 0xA8, so 0xAF, 0xAC and 0xA8 all
      // hash alike.
      byte lastByte = (byte)(((byte[])MemberAccess.lookupField(-7149826795993592539L, key).get(this))[last] & 255 << padBits);
      // Hashes the array over the range 0 to last, as passed to the looked-up static method, so
      // the last byte enters the hash only through its masked form.
      Object[] args = MemberAccess.arguments(argumentKey,
          (byte[])MemberAccess.lookupField(-7149826795993592539L, key).get(this), 0, last);
      Method method = MemberAccess.lookupMethod(-7149073124504232107L, key);

      int hash;
      try {
        hash = (Integer)method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Mixes in the masked last byte as a signed value, for example -88 for 0xA8, after
      // multiplying the range hash by 257.
      return hash * 257 ^ lastByte;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override boolean equalsBytes(short keyHigh, short keyMiddle, Node2 other, int keyLow) {
    try {
      // Rebuilds the 64-bit key from its three parts, as the inverse of the split elsewhere. For
      // example, high 1, middle 2 and low 3 give 0x0001_0002_00000003.
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      ThinClientLineBreakpointType[] types = ClassicBreakpoints.types();

      // Values of any other type are never equal to this one.
      if (types == null && !(other instanceof ByteArrayValue)) {
        return false;
      }
      ByteArrayValue that = (ByteArrayValue)other;
      byte[] bytes = (byte[])MemberAccess.lookupField(-8775388025858648108L, key).get(this);
      byte[] otherBytes = (byte[])MemberAccess.lookupField(-8775388025858648108L, key).get(that);
      int length = bytes.length;

      int last;
      if (types != null) {
        last = otherBytes.length - length;
      } else if (keyLow >= 0) {
        // Arrays of different lengths are unequal, and a one-byte array is treated as equal
        // without its byte being compared.
        if (otherBytes.length != length) {
          return false;
        }
        if (length == 1) {
          return true;
        }
        last = length - 1;
      } else {
        if (otherBytes.length == length) {
          return true;
        }
        last = length - 1;
      }

      int index = 0;
      // Compares every byte before the last exactly. This includes byte 0, so both values must
      // share the same pad count before the masks below can agree.
      while (index < last) {
        byte value = bytes[index];
        if (types != null) {
          return (value & 1) != 0;
        }
        if (value != otherBytes[index]) {
          return false;
        }
        index++;
      }

      // The last byte is compared without its unused bits.
      int padBits = bytes[0] & 0xff;
      byte lastByte = bytes[last];
      int mask = 255;
      if (keyMiddle > 0) {
        mask <<= padBits;
      } else if (types == null) {
        return false;
      }
      // Only the used high bits of the last byte are compared. For example, with count 3, {3,
      // 0x12, 0xAF} equals {3, 0x12, 0xA8}, because both mask to 0xA8.
      byte masked = (byte)(lastByte & mask);
      byte otherMasked = (byte)(otherBytes[last] & 255 << padBits);
      if (types == null) {
        return masked == otherMasked;
      }
      return (masked & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override Node2 createView(long key) {
    try {
      // Builds a new ByteArrayCopy from the array read through MemberAccess, passing the flag
      // false and the caller's key XORed with a fixed constant.
      return new ByteArrayCopy((byte[])MemberAccess.lookupField(2192284065650511759L, key).get(this), false,
          key ^ 0x6E52DD3D93B6L);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override Node2 createStream(long key) {
    try {
      // Builds a new ByteArrayStream over the array read through MemberAccess, passing the
      // XOR-adjusted key first and the flag false last.
      return new ByteArrayStream(key ^ 0x1A027DE1B885L,
          (byte[])MemberAccess.lookupField(1368751166885987101L, key).get(this), false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Exception passThrough(Exception exception) {
    return exception;
  }

  /**
   * Decodes the table entry that index and key select, and caches the result. The first call for a
   * slot fixes its text, so later calls return the cached string whatever seed they pass.
   */
  private static String decodeString(int index, int seed, int key) {
    // The slot must land in 0..7, because both tables hold 8 entries; any other value throws
    // ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0x1DF1) & 0xffff;

    if (decodeCache[slot] == null) {
      char[] chars = decodedStrings[slot].toCharArray();

      // The low byte of the entry's first char selects the starting shift.
      int shift = getShift(chars[0] & 0xff);

      int mixed = seed ^ key;
      // Subtracts the shift from each of the two low bytes of seed ^ key, wrapping into 0..255.
      // For example, 16 minus 40 gives -24, which wraps to 232.
      int lo = (mixed & 0xff) - shift;
      if (lo < 0) lo += 256;

      int hi = ((mixed & 0xffff) >>> 8) - shift;
      if (hi < 0) hi += 256;

      // Even positions use lo and odd positions use hi. After each char, its stream byte is
      // rotated right by 3 within 8 bits and XORed with the char just produced; for example, lo 1
      // becomes 0x20 ^ ch, masked to 8 bits.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ lo);
          lo = ((lo >>> 3 | lo << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ hi);
          hi = ((hi >>> 3 | hi << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interns the decoded text so that repeated lookups share one instance.
      decodeCache[slot] = new String(chars).intern();
    }

    return decodeCache[slot];
  }

  /**
   * Maps a value to a shift. Callers pass 0..255, so only 255 reaches the default branch.
   */
  private static int getShift(int k) {
    switch (k) {
      case 0:
        return 166;
      case 1:
        return 126;
      case 2:
        return 250;
      case 3:
        return 155;
      case 4:
        return 158;
      case 5:
        return 187;
      case 6:
        return 87;
      case 7:
        return 69;
      case 8:
        return 240;
      case 9:
        return 74;
      case 10:
        return 167;
      case 11:
        return 157;
      case 12:
        return 179;
      case 13:
        return 230;
      case 14:
        return 40;
      case 15:
        return 146;
      case 16:
        return 195;
      case 17:
        return 62;
      case 18:
        return 182;
      case 19:
        return 194;
      case 20:
        return 41;
      case 21:
        return 100;
      case 22:
        return 123;
      case 23:
        return 85;
      case 24:
        return 171;
      case 25:
        return 131;
      case 26:
        return 177;
      case 27:
        return 190;
      case 28:
        return 43;
      case 29:
        return 159;
      case 30:
        return 29;
      case 31:
        return 11;
      case 32:
        return 89;
      case 33:
        return 94;
      case 34:
        return 223;
      case 35:
        return 207;
      case 36:
        return 222;
      case 37:
        return 34;
      case 38:
        return 61;
      case 39:
        return 4;
      case 40:
        return 217;
      case 41:
        return 97;
      case 42:
        return 185;
      case 43:
        return 161;
      case 44:
        return 1;
      case 45:
        return 77;
      case 46:
        return 65;
      case 47:
        return 239;
      case 48:
        return 112;
      case 49:
        return 251;
      case 50:
        return 83;
      case 51:
        return 24;
      case 52:
        return 233;
      case 53:
        return 142;
      case 54:
        return 42;
      case 55:
        return 63;
      case 56:
        return 173;
      case 57:
        return 247;
      case 58:
        return 31;
      case 59:
        return 128;
      case 60:
        return 197;
      case 61:
        return 221;
      case 62:
        return 200;
      case 63:
        return 27;
      case 64:
        return 12;
      case 65:
        return 91;
      case 66:
        return 203;
      case 67:
        return 178;
      case 68:
        return 35;
      case 69:
        return 101;
      case 70:
        return 151;
      case 71:
        return 102;
      case 72:
        return 196;
      case 73:
        return 13;
      case 74:
        return 202;
      case 75:
        return 215;
      case 76:
        return 180;
      case 77:
        return 2;
      case 78:
        return 242;
      case 79:
        return 140;
      case 80:
        return 92;
      case 81:
        return 22;
      case 82:
        return 5;
      case 83:
        return 212;
      case 84:
        return 141;
      case 85:
        return 238;
      case 86:
        return 183;
      case 87:
        return 10;
      case 88:
        return 111;
      case 89:
        return 71;
      case 90:
        return 109;
      case 91:
        return 110;
      case 92:
        return 134;
      case 93:
        return 30;
      case 94:
        return 25;
      case 95:
        return 98;
      case 96:
        return 163;
      case 97:
        return 241;
      case 98:
        return 7;
      case 99:
        return 15;
      case 100:
        return 49;
      case 101:
        return 213;
      case 102:
        return 44;
      case 103:
        return 78;
      case 104:
        return 255;
      case 105:
        return 114;
      case 106:
        return 232;
      case 107:
        return 26;
      case 108:
        return 68;
      case 109:
        return 129;
      case 110:
        return 192;
      case 111:
        return 56;
      case 112:
        return 216;
      case 113:
        return 80;
      case 114:
        return 224;
      case 115:
        return 124;
      case 116:
        return 168;
      case 117:
        return 51;
      case 118:
        return 147;
      case 119:
        return 8;
      case 120:
        return 152;
      case 121:
        return 188;
      case 122:
        return 214;
      case 123:
        return 191;
      case 124:
        return 103;
      case 125:
        return 105;
      case 126:
        return 176;
      case 127:
        return 48;
      case 128:
        return 127;
      case 129:
        return 84;
      case 130:
        return 108;
      case 131:
        return 113;
      case 132:
        return 72;
      case 133:
        return 139;
      case 134:
        return 115;
      case 135:
        return 164;
      case 136:
        return 153;
      case 137:
        return 229;
      case 138:
        return 93;
      case 139:
        return 237;
      case 140:
        return 125;
      case 141:
        return 130;
      case 142:
        return 220;
      case 143:
        return 55;
      case 144:
        return 170;
      case 145:
        return 18;
      case 146:
        return 46;
      case 147:
        return 193;
      case 148:
        return 181;
      case 149:
        return 70;
      case 150:
        return 143;
      case 151:
        return 145;
      case 152:
        return 234;
      case 153:
        return 254;
      case 154:
        return 47;
      case 155:
        return 0;
      case 156:
        return 218;
      case 157:
        return 211;
      case 158:
        return 186;
      case 159:
        return 136;
      case 160:
        return 118;
      case 161:
        return 228;
      case 162:
        return 36;
      case 163:
        return 17;
      case 164:
        return 132;
      case 165:
        return 199;
      case 166:
        return 79;
      case 167:
        return 82;
      case 168:
        return 248;
      case 169:
        return 81;
      case 170:
        return 135;
      case 171:
        return 204;
      case 172:
        return 119;
      case 173:
        return 175;
      case 174:
        return 172;
      case 175:
        return 66;
      case 176:
        return 227;
      case 177:
        return 210;
      case 178:
        return 121;
      case 179:
        return 75;
      case 180:
        return 162;
      case 181:
        return 53;
      case 182:
        return 245;
      case 183:
        return 206;
      case 184:
        return 52;
      case 185:
        return 6;
      case 186:
        return 149;
      case 187:
        return 154;
      case 188:
        return 96;
      case 189:
        return 104;
      case 190:
        return 54;
      case 191:
        return 37;
      case 192:
        return 3;
      case 193:
        return 45;
      case 194:
        return 160;
      case 195:
        return 133;
      case 196:
        return 64;
      case 197:
        return 184;
      case 198:
        return 189;
      case 199:
        return 38;
      case 200:
        return 209;
      case 201:
        return 32;
      case 202:
        return 236;
      case 203:
        return 19;
      case 204:
        return 50;
      case 205:
        return 144;
      case 206:
        return 208;
      case 207:
        return 116;
      case 208:
        return 33;
      case 209:
        return 169;
      case 210:
        return 226;
      case 211:
        return 39;
      case 212:
        return 150;
      case 213:
        return 117;
      case 214:
        return 73;
      case 215:
        return 59;
      case 216:
        return 9;
      case 217:
        return 23;
      case 218:
        return 86;
      case 219:
        return 201;
      case 220:
        return 57;
      case 221:
        return 138;
      case 222:
        return 252;
      case 223:
        return 16;
      case 224:
        return 174;
      case 225:
        return 219;
      case 226:
        return 88;
      case 227:
        return 67;
      case 228:
        return 107;
      case 229:
        return 28;
      case 230:
        return 246;
      case 231:
        return 235;
      case 232:
        return 60;
      case 233:
        return 99;
      case 234:
        return 137;
      case 235:
        return 58;
      case 236:
        return 243;
      case 237:
        return 205;
      case 238:
        return 253;
      case 239:
        return 122;
      case 240:
        return 21;
      case 241:
        return 95;
      case 242:
        return 198;
      case 243:
        return 148;
      case 244:
        return 90;
      case 245:
        return 231;
      case 246:
        return 76;
      case 247:
        return 20;
      case 248:
        return 165;
      case 249:
        return 120;
      case 250:
        return 244;
      case 251:
        return 156;
      case 252:
        return 249;
      case 253:
        return 14;
      case 254:
        return 106;
      default:
        return 225;
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Callers write throw rethrow(...) so that the compiler treats the catch block as ending
    // there. The unchecked cast is erased, so the original throwable, checked or not, propagates
    // with its own type and stack trace.
    throw (T) thrown;
  }
}
