/*
 * Holds a byte array that stands for a sequence of bits, where a pad count gives the unused low
 * bits of the final byte; hashCode and matches read that count from the array's first byte. The
 * constructors check the array and pad count before keeping an array, and the first one builds the
 * stored array through a method found at run time. hashCode and matches ignore the unused bits of
 * the last byte, toHex renders the bytes as '#' plus two uppercase digits each, and asReader and
 * asWriter wrap the same array in other value types. Most members are reached by long keys through
 * CallDispatcher, and branches often turn on the key's sign and on whether FlowGuard.current()
 * returns null. Error messages come from a table of packed strings that the static block prepares
 * and doDecodeString unpacks on first use.
 */
package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.CallDispatcher;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Methods and fields are reached through CallDispatcher by numeric keys.
public abstract class ByteValue extends Value implements SessionError, HexEncodable {
  /**
   * Shared factory built in the static block from this class, the number 3 and a key derived
   * there.
   */
  static final Factory FACTORY;
  /**
   * Uppercase digit table indexed by a 4-bit value, so index 10 gives 'A' and index 15 gives 'F'.
   */
  private static final char[] HEX_DIGITS;
  /**
   * The held bytes; hashCode and matches treat byte 0 as the unused-bit count and mask the last
   * byte by it.
   */
  byte[] bytes;
  /**
   * Eight packed message strings filled once by the static block and indexed by doDecodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with the same eight slots as encodedStrings; a slot stays null until its string is
   * first requested.
   */
  private static final String[] decodedStrings;

  static {
    // Two constants combined by XOR into the key handed to ValueFactory below.
    long factoryKey = 0x7120a91dacdaL ^ 0x771bfcd3c2c4L;
    // Receives one entry per unpacked segment; count is the next free slot.
    String[] strings = new String[8];
    int count = 0;
    // Each packed segment is preceded by its length, except the first one.
    String packed = "";
    // The loop stops a batch once offset reaches this length.
    int packedLength = ""
            .length();
    // Length of the first segment, which has no length prefix of its own.
    int segmentLength = '\u0015';
    int offset = -1;
    // Mixed with the per-position key for every character in this batch; the second batch switches
    // to a different value.
    int mix = 45;
    boolean lastBatch = false;
    while (true) {
      // Steps past the length prefix; starting at -1 makes the first segment begin at position 0.
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int key;
        // The per-character key cycles through seven values, so positions 0, 7, 14 and so on share
        // one key.
        switch (index % 7) {
        case 0:
          key = 61;
          break;
        case 1:
          key = 34;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 113;
          break;
        case 4:
          key = 120;
          break;
        case 5:
          key = 95;
          break;
        default:
          key = 76;
          break;
        }
        // Each character is XORed with mix ^ key, which can be undone by applying the same XOR
        // again.
        chars[index] = (char) (chars[index] ^ (mix ^ key));
        index++;
      } while (index < chars.length);
      // Interning lets equal message strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves offset onto the next segment's length prefix.
      offset += segmentLength;
      // While unread data remains, the character at offset gives the next segment length and the
      // loop continues.
      if (offset < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      // After the second batch is exhausted the loop ends; after the first, the second batch's
      // state is loaded instead.
      if (lastBatch) {
        break;
      }
      lastBatch = true;
      packed = "";
      packedLength = ""
              .length();
      segmentLength = '0';
      offset = -1;
      mix = 101;
    }
    // Publishing both arrays after the loop means doDecodeString only ever sees a filled source
    // table.
    encodedStrings = strings;
    decodedStrings = new String[8];
    FACTORY = new ValueFactory(ByteValue.class, 3, factoryKey);
    HEX_DIGITS = new char[]{
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
  }

  ByteValue(long keyHigh, int keyLow, byte[] data, int padBits) {
    super();
    try {
      // Joins the two halves into one 64-bit key; the <<32 >>>32 pair zero-extends keyLow so a
      // negative int cannot set high bits, e.g. keyHigh 1 and keyLow -1 give 0x1FFFFFFFF.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long argumentKey = key ^ 0x5652fff9828cL;
      // When this returns null the null and range checks below run; otherwise they are skipped.
      String[] guard = FlowGuard.current();
      if (guard == null && data == null) {
        throw new NullPointerException(doDecodeString(-1086570300 - -(char) -31886, 1086570300 - 17938, (int) key));
      }
      int length = data.length;
      if (guard == null) {
        // An empty array with a nonzero pad count is rejected when keyHigh is non-negative, since
        // there is no last byte to hold unused bits.
        if (length == 0 && keyHigh >= 0L && padBits != 0) {
          throw doThrow(new IllegalArgumentException(doDecodeString(-1086570300 - -(char) -31885,
                  -1086570300 - -(char) -26117, (int) key)));
        }
        // A pad count above 7 would cover more than one whole byte, so it is rejected under these
        // key and length conditions.
        if ((keyLow >= 0 || (length == 0 && keyHigh < 0L)) && padBits > 7) {
          throw doThrow(new IllegalArgumentException(doDecodeString(-1086570300 - -(char) -31888,
                  -1086570300 - -21265, (int) key)));
        }
        if (padBits < 0) {
          throw doThrow(new IllegalArgumentException(doDecodeString(-1086570300 - -(char) -31888,
                  -1086570300 - -21265, (int) key)));
        }
      }
      // The derived key is split back into high and low halves and passed with the data and the
      // pad count narrowed to a byte.
      Object[] arguments = CallDispatcher.arguments(argumentKey >>> 32, (int) (argumentKey << 32 >>> 32), data, (byte) padBits);
      // Looks up the static method whose result becomes the stored array, selected by a fixed id
      // and this call's key.
      Method method = CallDispatcher.findMethod(5053064339394901469L, key);
      try {
        bytes = (byte[]) method.invoke(null, arguments);
        return;
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the invoked method's own exception instead of the reflection
        // wrapper.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Lets checked exceptions escape a constructor that declares none.
      throw sneakyThrow(t);
    }
  }

  ByteValue(byte[] data, long keyHigh, boolean validate, int keyLow) {
    super();
    try {
      // Builds the same 64-bit key as the other constructor, zero-extending keyLow into the low
      // half.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      String[] guard = FlowGuard.current();
      if (guard == null) {
        // With validate false the array is stored without any checks.
        if (validate) {
          if (null == data) {
            throw new NullPointerException(doDecodeString(1420667730 - 16373, 1420667730 - 15977, (int) key));
          }
          int padBits;
          // A non-negative keyLow takes the array length as the pad value; a negative keyLow reads
          // it from byte 0 as an unsigned number, e.g. byte 0xFF gives 255.
          if (keyLow >= 0) {
            padBits = data.length;
          } else {
            // The pad-prefixed layout needs at least the count byte, so an empty array is
            // rejected.
            if (data.length < 1) {
              throw doThrow(new IllegalArgumentException(doDecodeString(1420667730 - 16376,
                      -1420667730 - -(char) -23576, (int) key)));
            }
            padBits = data[0] & 0xFF;
          }
          if (padBits > 0) {
            if (keyLow >= 0) {
              // With a non-negative keyLow and a nonzero value, arrays longer than two bytes are
              // rejected.
              if (data.length > 2) {
                throw doThrow(new IllegalArgumentException(doDecodeString(1420667730 - 16378,
                        1420667730 - (char) -30016, (int) key)));
              }
            } else {
              // A nonzero pad count needs a data byte after the count byte to apply to, so {3}
              // alone fails while {3, 0xA8} passes.
              if (data.length < 2) {
                throw doThrow(new IllegalArgumentException(doDecodeString(1420667730 - 16375,
                        1420667730 - (char) -27849, (int) key)));
              }
              if (padBits > 7) {
                throw doThrow(new IllegalArgumentException(doDecodeString(1420667730 - 16378,
                        1420667730 - (char) -30016, (int) key)));
              }
            }
          }
        }
        // The caller's array is stored directly; this runs only when FlowGuard.current() returned
        // null, otherwise bytes stays null.
        this.bytes = data;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String toHex(long key) throws IllegalAccessException {
    try {
      // Two keys are derived from the caller's key: one for the dispatched call and one for the
      // error wrapper.
      long argumentKey = key ^ 0x554ac73fa501L;
      long errorKey = key ^ 0x8c00b97f78fL;
      String[] guard = FlowGuard.current();
      byte[] value;
      try {
        Object[] arguments = CallDispatcher.arguments(argumentKey >>> 32, (int) (argumentKey << 32 >>> 32));
        Method method = CallDispatcher.findMethod(-3032005288562673061L, key);
        try {
          // Obtains the bytes to render by invoking a dispatched instance method on this object.
          value = (byte[]) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        // An IOException from that call becomes a CodecException whose message is a fixed prefix
        // followed by the original message, keeping the cause.
        throw new CodecException(doDecodeString(-1745328120 - -(char) -4107, 1745197050 + (char) -447, (int) key)
                + e.getMessage(), errorKey, e);
      }

      // Capacity covers the '#' plus two digits per byte, e.g. 5 for a two-byte value.
      StringBuffer stringBuffer = new StringBuffer(1 + value.length * 2);
      stringBuffer.append('#');
      int index = 0;
      while (index != value.length) {
        byte b = value[index];
        // The high nibble comes first; masking with 0xF undoes sign extension, so byte 0xF0 (-16)
        // shifted right by 4 still yields index 15.
        stringBuffer.append(((char[]) CallDispatcher.findField(-3031767150704677587L, key).get(null))[(b >>> 4) & 0xF]);
        // Digits are appended and the index advanced only when the key is non-negative; a value
        // {0x3C, 0x05} renders as "#3C05".
        if (key >= 0L) {
          stringBuffer.append(((char[]) CallDispatcher.findField(-3031767150704677587L, key).get(null))[b & 0xF]);
          // A non-null guard stops after the first byte.
          if (guard != null) {
            break;
          }
          index++;
        }
      }

      return stringBuffer.toString();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String toString() {
    try {
      // Fixed key for the dispatched call that supplies the string form.
      long key = 138981949046631L;
      Object[] arguments = CallDispatcher.arguments(key ^ 0x36df29b52ffaL);
      Method method = CallDispatcher.findMethod(-425990203181547401L, key);
      try {
        return (String) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public int hashCode() {
    try {
      long key = 74131416284201L;
      long argumentKey = key ^ 0x2b1465dd0218L;
      String[] guard = FlowGuard.current();
      int padBits;
      if (guard != null) {
        // On the guarded path the pad value is taken from bit 1 of the array length rather than
        // from byte 0.
        padBits = ((byte[]) CallDispatcher.findField(-478687935872617878L, key).get(this)).length & 2;
      } else {
        // Arrays with fewer than two bytes have no data byte after the count byte and all hash to
        // 1.
        if (((byte[]) CallDispatcher.findField(-478687935872617878L, key).get(this)).length < 2) {
          return 1;
        }
        padBits = ((byte[]) CallDispatcher.findField(-478687935872617878L, key).get(this))[0] & 255;
      }
      int last = ((byte[]) CallDispatcher.findField(-478687935872617878L, key).get(this)).length - 1;
      // Shift binds tighter than &, so this is last & (255 << padBits), clearing the unused bits;
      // pad 3 and last byte 0xAF give 0xA8.
      byte lastByte = (byte) (((byte[]) CallDispatcher.findField(-478687935872617878L, key).get(this))[last]
              & 255 << padBits);
      // The dispatched static method hashes the array with range bounds 0 and last, and the masked
      // last byte is combined separately below.
      Object[] arguments = CallDispatcher.arguments((byte[]) CallDispatcher.findField(-478687935872617878L, key).get(this),
              argumentKey, 0, last);
      Method method = CallDispatcher.findMethod(-478729876974424391L, key);
      int hash;
      try {
        hash = (Integer) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // lastByte is sign-extended before the XOR, so 0xA8 contributes -88; masking keeps equal
      // values from differing only in unused bits.
      return hash * 257 ^ lastByte;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  boolean matches(long key, Value other) {
    try {
      String[] guard = FlowGuard.current();
      // Any other value type is unequal on the normal path.
      if (guard == null && !(other instanceof ByteValue)) {
        return false;
      }
      ByteValue byteValue = (ByteValue) other;
      byte[] b1 = (byte[]) CallDispatcher.findField(-5829626277955345368L, key).get(this);
      byte[] b2 = (byte[]) CallDispatcher.findField(-5829626277955345368L, key).get(byteValue);
      int len = b1.length;
      int last;
      if (guard != null) {
        last = b2.length - len;
      } else {
        // A non-negative key demands equal lengths; a one-byte array, holding only the count byte,
        // then matches immediately.
        if (key >= 0L && b2.length != len) {
          return false;
        }
        // With a negative key, equal lengths are enough to report a match without comparing bytes.
        if (key < 0L ? b2.length == len : len == 1) {
          return true;
        }
        // All bytes before the last, count byte included, must match exactly in the loop below.
        last = len - 1;
      }

      // Stops at the first differing byte, e.g. {3, 0x10, 0xAF} and {3, 0x11, 0xAF} fail at index
      // 1.
      for (int j = 0; j < last; j++) {
        byte c1 = b1[j];
        if (guard != null) {
          return (c1 & 1) != 0;
        }
        if (c1 != b2[j]) {
          return false;
        }
      }

      // The last byte is compared without its unused bits.
      int lengthMask = b1[0] & 0xFF;
      byte lastByte = b1[last];
      int mask = 255;
      // A positive key masks the last byte by the count from b1[0]; a zero or negative key checks
      // lastByte against 255 instead.
      if (key <= 0L) {
        if (guard == null && lastByte != mask) {
          return false;
        }
      } else {
        mask <<= lengthMask;
      }
      byte c1 = (byte) (lastByte & mask);
      // The other side's last byte is masked with the same count, so {3, 0xAF} and {3, 0xA9} both
      // reduce to 0xA8 and match.
      byte c2 = (byte) (b2[last] & 255 << lengthMask);
      if (guard != null) {
        return (c1 & 1) != 0;
      }
      return c1 == c2;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  Value asReader(long key) {
    try {
      // The derived key and a false flag go to the reader along with the held array.
      long readerKey = key ^ 0x7f0911801dd8L;
      // The reader gets the same array object that this value holds.
      return new ByteReader((byte[]) CallDispatcher.findField(2652443073813540862L, key).get(this), readerKey, false);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  Value asWriter(long key) {
    try {
      // Same pattern as asReader, but building a ByteWriter with the key first and the data
      // second.
      long writerKey = key ^ 0x1c0a4d76ff0L;
      byte[] data = (byte[]) CallDispatcher.findField(-2816016611477744678L, key).get(this);
      return new ByteWriter(writerKey, data, false);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns its argument so callers can write throw doThrow(...) with the exception built in
   * place.
   */
  private static Exception doThrow(Exception ex) {
    return ex;
  }

  // Decodes one of the packed strings on first use and caches it.
  private static String doDecodeString(int src0, int src1, int src2) {
    // Derives which of the eight slots to use from the first and third arguments; the result must
    // fall in 0 to 7 or the array access fails.
    int arrayTag = ((src0 ^ src2) ^ 0xFFFF8767) & 0xFFFF;
    int keyAff = 0;
    // Decoding runs only on the first request for a slot; later calls return the cached string.
    if (decodedStrings[arrayTag] == null) {
      char[] source = encodedStrings[arrayTag].toCharArray();
      // Seed for the two running keys, taken from the second and third arguments.
      int bInit = src1 ^ src2;
      // The low byte of the string's first character picks a per-string offset from a 256-entry
      // table.
      switch (source[0] & 0xFF) {
      case 0:
        keyAff = 24;
        break;
      case 1:
        keyAff = 116;
        break;
      case 2:
        keyAff = 76;
        break;
      case 3:
        keyAff = 197;
        break;
      case 4:
        keyAff = 208;
        break;
      case 5:
        keyAff = 74;
        break;
      case 6:
        keyAff = 143;
        break;
      case 7:
        keyAff = 57;
        break;
      case 8:
        keyAff = 92;
        break;
      case 9:
        keyAff = 80;
        break;
      case 10:
        keyAff = 145;
        break;
      case 11:
        keyAff = 121;
        break;
      case 12:
        keyAff = 38;
        break;
      case 13:
        keyAff = 233;
        break;
      case 14:
        keyAff = 223;
        break;
      case 15:
        keyAff = 14;
        break;
      case 16:
        keyAff = 159;
        break;
      case 17:
        keyAff = 185;
        break;
      case 18:
        keyAff = 48;
        break;
      case 19:
        keyAff = 110;
        break;
      case 20:
        keyAff = 82;
        break;
      case 21:
        keyAff = 119;
        break;
      case 22:
        keyAff = 54;
        break;
      case 23:
        keyAff = 10;
        break;
      case 24:
        keyAff = 89;
        break;
      case 25:
        keyAff = 212;
        break;
      case 26:
        keyAff = 23;
        break;
      case 27:
        keyAff = 188;
        break;
      case 28:
        keyAff = 56;
        break;
      case 29:
        keyAff = 181;
        break;
      case 30:
        keyAff = 67;
        break;
      case 31:
        keyAff = 136;
        break;
      case 32:
        keyAff = 179;
        break;
      case 33:
        keyAff = 204;
        break;
      case 34:
        keyAff = 40;
        break;
      case 35:
        keyAff = 243;
        break;
      case 36:
        keyAff = 172;
        break;
      case 37:
        keyAff = 200;
        break;
      case 38:
        keyAff = 106;
        break;
      case 39:
        keyAff = 77;
        break;
      case 40:
        keyAff = 26;
        break;
      case 41:
        keyAff = 161;
        break;
      case 42:
        keyAff = 112;
        break;
      case 43:
        keyAff = 96;
        break;
      case 44:
        keyAff = 12;
        break;
      case 45:
        keyAff = 99;
        break;
      case 46:
        keyAff = 251;
        break;
      case 47:
        keyAff = 29;
        break;
      case 48:
        keyAff = 192;
        break;
      case 49:
        keyAff = 205;
        break;
      case 50:
        keyAff = 168;
        break;
      case 51:
        keyAff = 85;
        break;
      case 52:
        keyAff = 79;
        break;
      case 53:
        keyAff = 194;
        break;
      case 54:
        keyAff = 218;
        break;
      case 55:
        keyAff = 72;
        break;
      case 56:
        keyAff = 70;
        break;
      case 57:
        keyAff = 64;
        break;
      case 58:
        keyAff = 9;
        break;
      case 59:
        keyAff = 97;
        break;
      case 60:
        keyAff = 182;
        break;
      case 61:
        keyAff = 234;
        break;
      case 62:
        keyAff = 252;
        break;
      case 63:
        keyAff = 19;
        break;
      case 64:
        keyAff = 244;
        break;
      case 65:
        keyAff = 255;
        break;
      case 66:
        keyAff = 140;
        break;
      case 67:
        keyAff = 156;
        break;
      case 68:
        keyAff = 246;
        break;
      case 69:
        keyAff = 53;
        break;
      case 70:
        keyAff = 167;
        break;
      case 71:
        keyAff = 42;
        break;
      case 72:
        keyAff = 235;
        break;
      case 73:
        keyAff = 94;
        break;
      case 74:
        keyAff = 55;
        break;
      case 75:
        keyAff = 142;
        break;
      case 76:
        keyAff = 187;
        break;
      case 77:
        keyAff = 46;
        break;
      case 78:
        keyAff = 190;
        break;
      case 79:
        keyAff = 135;
        break;
      case 80:
        keyAff = 20;
        break;
      case 81:
        keyAff = 184;
        break;
      case 82:
        keyAff = 149;
        break;
      case 83:
        keyAff = 132;
        break;
      case 84:
        keyAff = 237;
        break;
      case 85:
        keyAff = 122;
        break;
      case 86:
        keyAff = 124;
        break;
      case 87:
        keyAff = 239;
        break;
      case 88:
        keyAff = 203;
        break;
      case 89:
        keyAff = 186;
        break;
      case 90:
        keyAff = 147;
        break;
      case 91:
        keyAff = 98;
        break;
      case 92:
        keyAff = 129;
        break;
      case 93:
        keyAff = 219;
        break;
      case 94:
        keyAff = 249;
        break;
      case 95:
        keyAff = 215;
        break;
      case 96:
        keyAff = 81;
        break;
      case 97:
        keyAff = 60;
        break;
      case 98:
        keyAff = 39;
        break;
      case 99:
        keyAff = 196;
        break;
      case 100:
        keyAff = 228;
        break;
      case 101:
        keyAff = 253;
        break;
      case 102:
        keyAff = 28;
        break;
      case 103:
        keyAff = 241;
        break;
      case 104:
        keyAff = 248;
        break;
      case 105:
        keyAff = 47;
        break;
      case 106:
        keyAff = 126;
        break;
      case 107:
        keyAff = 43;
        break;
      case 108:
        keyAff = 31;
        break;
      case 109:
        keyAff = 1;
        break;
      case 110:
        keyAff = 238;
        break;
      case 111:
        keyAff = 87;
        break;
      case 112:
        keyAff = 183;
        break;
      case 113:
        keyAff = 131;
        break;
      case 114:
        keyAff = 17;
        break;
      case 115:
        keyAff = 63;
        break;
      case 116:
        keyAff = 0;
        break;
      case 117:
        keyAff = 118;
        break;
      case 118:
        keyAff = 229;
        break;
      case 119:
        keyAff = 146;
        break;
      case 120:
        keyAff = 62;
        break;
      case 121:
        keyAff = 91;
        break;
      case 122:
        keyAff = 32;
        break;
      case 123:
        keyAff = 152;
        break;
      case 124:
        keyAff = 163;
        break;
      case 125:
        keyAff = 176;
        break;
      case 126:
        keyAff = 34;
        break;
      case 127:
        keyAff = 141;
        break;
      case 128:
        keyAff = 68;
        break;
      case 129:
        keyAff = 180;
        break;
      case 130:
        keyAff = 214;
        break;
      case 131:
        keyAff = 195;
        break;
      case 132:
        keyAff = 120;
        break;
      case 133:
        keyAff = 220;
        break;
      case 134:
        keyAff = 65;
        break;
      case 135:
        keyAff = 27;
        break;
      case 136:
        keyAff = 134;
        break;
      case 137:
        keyAff = 71;
        break;
      case 138:
        keyAff = 59;
        break;
      case 139:
        keyAff = 25;
        break;
      case 140:
        keyAff = 148;
        break;
      case 141:
        keyAff = 155;
        break;
      case 142:
        keyAff = 51;
        break;
      case 143:
        keyAff = 245;
        break;
      case 144:
        keyAff = 164;
        break;
      case 145:
        keyAff = 75;
        break;
      case 146:
        keyAff = 150;
        break;
      case 147:
        keyAff = 30;
        break;
      case 148:
        keyAff = 84;
        break;
      case 149:
        keyAff = 88;
        break;
      case 150:
        keyAff = 211;
        break;
      case 151:
        keyAff = 133;
        break;
      case 152:
        keyAff = 128;
        break;
      case 153:
        keyAff = 78;
        break;
      case 154:
        keyAff = 240;
        break;
      case 155:
        keyAff = 174;
        break;
      case 156:
        keyAff = 236;
        break;
      case 157:
        keyAff = 139;
        break;
      case 158:
        keyAff = 157;
        break;
      case 159:
        keyAff = 35;
        break;
      case 160:
        keyAff = 165;
        break;
      case 161:
        keyAff = 193;
        break;
      case 162:
        keyAff = 8;
        break;
      case 163:
        keyAff = 177;
        break;
      case 164:
        keyAff = 93;
        break;
      case 165:
        keyAff = 108;
        break;
      case 166:
        keyAff = 213;
        break;
      case 167:
        keyAff = 127;
        break;
      case 168:
        keyAff = 58;
        break;
      case 169:
        keyAff = 153;
        break;
      case 170:
        keyAff = 105;
        break;
      case 171:
        keyAff = 199;
        break;
      case 172:
        keyAff = 69;
        break;
      case 173:
        keyAff = 189;
        break;
      case 174:
        keyAff = 169;
        break;
      case 175:
        keyAff = 230;
        break;
      case 176:
        keyAff = 202;
        break;
      case 177:
        keyAff = 137;
        break;
      case 178:
        keyAff = 254;
        break;
      case 179:
        keyAff = 37;
        break;
      case 180:
        keyAff = 224;
        break;
      case 181:
        keyAff = 103;
        break;
      case 182:
        keyAff = 83;
        break;
      case 183:
        keyAff = 138;
        break;
      case 184:
        keyAff = 66;
        break;
      case 185:
        keyAff = 231;
        break;
      case 186:
        keyAff = 13;
        break;
      case 187:
        keyAff = 130;
        break;
      case 188:
        keyAff = 227;
        break;
      case 189:
        keyAff = 123;
        break;
      case 190:
        keyAff = 144;
        break;
      case 191:
        keyAff = 41;
        break;
      case 192:
        keyAff = 225;
        break;
      case 193:
        keyAff = 171;
        break;
      case 194:
        keyAff = 226;
        break;
      case 195:
        keyAff = 44;
        break;
      case 196:
        keyAff = 114;
        break;
      case 197:
        keyAff = 113;
        break;
      case 198:
        keyAff = 166;
        break;
      case 199:
        keyAff = 100;
        break;
      case 200:
        keyAff = 50;
        break;
      case 201:
        keyAff = 201;
        break;
      case 202:
        keyAff = 45;
        break;
      case 203:
        keyAff = 173;
        break;
      case 204:
        keyAff = 33;
        break;
      case 205:
        keyAff = 3;
        break;
      case 206:
        keyAff = 151;
        break;
      case 207:
        keyAff = 158;
        break;
      case 208:
        keyAff = 162;
        break;
      case 209:
        keyAff = 104;
        break;
      case 210:
        keyAff = 125;
        break;
      case 211:
        keyAff = 52;
        break;
      case 212:
        keyAff = 109;
        break;
      case 213:
        keyAff = 217;
        break;
      case 214:
        keyAff = 154;
        break;
      case 215:
        keyAff = 175;
        break;
      case 216:
        keyAff = 86;
        break;
      case 217:
        keyAff = 73;
        break;
      case 218:
        keyAff = 198;
        break;
      case 219:
        keyAff = 49;
        break;
      case 220:
        keyAff = 22;
        break;
      case 221:
        keyAff = 95;
        break;
      case 222:
        keyAff = 210;
        break;
      case 223:
        keyAff = 111;
        break;
      case 224:
        keyAff = 90;
        break;
      case 225:
        keyAff = 117;
        break;
      case 226:
        keyAff = 170;
        break;
      case 227:
        keyAff = 115;
        break;
      case 228:
        keyAff = 15;
        break;
      case 229:
        keyAff = 11;
        break;
      case 230:
        keyAff = 232;
        break;
      case 231:
        keyAff = 191;
        break;
      case 232:
        keyAff = 4;
        break;
      case 233:
        keyAff = 61;
        break;
      case 234:
        keyAff = 18;
        break;
      case 235:
        keyAff = 7;
        break;
      case 236:
        keyAff = 5;
        break;
      case 237:
        keyAff = 207;
        break;
      case 238:
        keyAff = 221;
        break;
      case 239:
        keyAff = 250;
        break;
      case 240:
        keyAff = 101;
        break;
      case 241:
        keyAff = 216;
        break;
      case 242:
        keyAff = 102;
        break;
      case 243:
        keyAff = 247;
        break;
      case 244:
        keyAff = 206;
        break;
      case 245:
        keyAff = 107;
        break;
      case 246:
        keyAff = 209;
        break;
      case 247:
        keyAff = 16;
        break;
      case 248:
        keyAff = 160;
        break;
      case 249:
        keyAff = 2;
        break;
      case 250:
        keyAff = 242;
        break;
      case 251:
        keyAff = 21;
        break;
      case 252:
        keyAff = 178;
        break;
      case 253:
        keyAff = 36;
        break;
      case 254:
        keyAff = 222;
        break;
      default:
        keyAff = 6;
      }
      // The offset is subtracted from the seed's low byte and wrapped into 0 to 255, e.g. 0x10
      // minus 0x20 gives -16, then 240.
      int b0 = (bInit & 0xFF) - keyAff;
      if (b0 < 0) {
        b0 = b0 + 256;
      }
      // The second running key is built the same way from the seed's second byte.
      int b1 = ((bInit & 0xFFFF) >>> 8) - keyAff;
      if (b1 < 0) {
        b1 = b1 + 256;
      }
      for (int i = 0; i < source.length; ++i) {
        // Even positions use the first key and odd positions the second, so neighbouring
        // characters are decoded independently.
        if (i % 2 == 0) {
          source[i] = (char)(source[i] ^ b0);
          // After each character its key is rotated left by 5 within 8 bits and mixed with the
          // decoded character, e.g. 0x81 rotates to 0x30; each step therefore depends on all
          // earlier characters in its lane.
          b0 = ((b0 << 5 | b0 >>> 3) ^ source[i]) & 0xFF;
        } else {
          source[i] = (char)(source[i] ^ b1);
          b1 = ((b1 << 5 | b1 >>> 3) ^ source[i]) & 0xFF;
        }
      }
      // The decoded text is interned and cached so repeated error paths reuse one string.
      decodedStrings[arrayTag] = new String(source).intern();
    }
    return decodedStrings[arrayTag];
  }

  /**
   * T is inferred as an unchecked type at each call site, so any Throwable passes through without
   * a throws clause; the RuntimeException return type only lets callers write throw
   * sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }

}
