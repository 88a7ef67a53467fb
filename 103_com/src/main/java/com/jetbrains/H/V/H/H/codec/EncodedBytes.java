/*
 * Holds a byte array whose first byte gives how many low bits of the final byte are unused, and
 * offers hex text, hashing, equality and conversion to PlainKey or WrappedKey over it. The first
 * constructor gets its array from a static method found through ReflectionHelper. The second
 * checks the caller's array and keeps it as given. Most methods rebuild a long key from an int, a
 * byte and an int, and pass it to ReflectionHelper lookups. Exception messages come from
 * decryptString, which reads the tables the static initializer fills and caches each result, so
 * class initialization must finish before any message is built.
 */
package com.jetbrains.H.V.H.H.codec;

import com.intellij.ide.runtime.reflect.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class EncodedBytes extends KeyBase implements Codec, Hashable {
  /**
   * Built at the end of the static initializer from the class, lookupKey and the constant 3; no
   * method in this class reads it directly.
   */
  static final LookupHandle lookup;

  // read reflectively when the bytes are printed as hex
  private static final char[] hexDigits;

  /**
   * Set by one of the two constructors. The comment at the first-byte read in contentEquals
   * describes its layout, which hashCode relies on as well.
   */
  byte[] data;

  /**
   * Eight entries, one for each part the initializer loop produces; decryptString uses an entry
   * only the first time its index is asked for.
   */
  private static final String[] decodedStrings;
  /**
   * Same length as decodedStrings, so an index that is valid for one is valid for the other; a
   * null entry means that message has not been built yet.
   */
  private static final String[] stringCache;

  static {
    // Computed first but only used when the lookup handle is built after both tables are ready.
    long lookupKey = 0x6ef65a6fcc63L ^ 0x57f5b1d1738fL;
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first part; later lengths are read from the packed text itself.
    char partLength = '\u0015';
    int position = -1;
    int xorKey = 101;
    boolean lastBlock = false;
    // Runs over two blocks. When the first block's parts are used up, the state is reset with a
    // new key and part length, and lastBlock stops the loop after the second block.
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int i = 0;
      do {
        int mix;
        // The mixing value cycles with period seven over each character's position in its part, so
        // the same character at positions 0 and 7 gets the same mask.
        switch (i % 7) {
          case 0:
            mix = 89;
            break;
          case 1:
            mix = 43;
            break;
          case 2:
            mix = 42;
            break;
          case 3:
            mix = 114;
            break;
          case 4:
            mix = 6;
            break;
          case 5:
            mix = 85;
            break;
          default:
            mix = 24;
            break;
        }
        // Each character is XORed with the block key combined with the position's mixing value;
        // XOR undoes itself, so applying the same mask twice gives back the input.
        chars[i] = (char) (chars[i] ^ (xorKey ^ mix));
        i++;
      } while (i < chars.length);
      // Parts are stored in the order they are read, and count is never reset between blocks, so
      // second-block parts come after the first block's.
      strings[count++] = new String(chars).intern();
      // Skips past the current part; if text remains, the char at the new position is read as the
      // next part's length, and the loop's position++ then steps over it.
      if ((position += partLength) < packedLength) {
        // the next part's length is stored right before it
        partLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      packed = "";
      packedLength = packed.length();
      partLength = '0';
      position = -1;
      xorKey = 67;
    }
    decodedStrings = strings;
    stringCache = new String[8];
    lookup = new ClassLookupHandle(EncodedBytes.class, lookupKey, 3);
    hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
      'E', 'F'};
  }

  /**
   * Checks the arguments, then gets the stored array by calling a static method found through
   * ReflectionHelper with the input, a derived key and contextId_ narrowed to a byte. Any
   * Throwable, including the callee's own exception once unwrapped, is rethrown unchanged through
   * sneakyThrow.
   */
  EncodedBytes(final byte[] data_, final long flags_, final int contextId_) {
    try {
      // The derived key passed to the lookup target differs from flags_ by a fixed XOR mask;
      // flags_ itself selects the method.
      long key = flags_ ^ 0x5f6a42d22e1L;
      String[] a = Platform.state();
      // The null check runs before data_.length is read on the next statement.
      if (a == null && data_ == null) {
        throw new NullPointerException(decryptString(2037745290 - 17484, 2037745290 - 9752, (int) flags_));
      }

      int length = data_.length;
      if (a == null) {
        if (length == 0 && contextId_ != 0 && flags_ >= 0L) {
          throw new IllegalArgumentException(decryptString(2037745290 - 17483, -2037745290 - -25411, (int) flags_));
        }

        // The last clause rejects any negative contextId_ outright. Values above 7 are rejected
        // only when the array is empty or flags_ is not negative. After narrowing, the byte sent
        // on always equals the int checked here.
        if (contextId_ > 7 && (length == 0 || flags_ >= 0L) || contextId_ < 0) {
          throw new IllegalArgumentException(decryptString(2037745290 - 17486, 2037745290 - 17182, (int) flags_));
        }
      }

      Object[] args = ReflectionHelper.packArguments(data_, key, (byte) contextId_);
      Method method = ReflectionHelper.findMethod(7665670391100498087L, flags_);
      try {
        // A null receiver means the looked-up method must be static; the result is cast straight
        // to byte[].
        this.data = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping lets the target's own exception reach the caller instead of the reflection
        // wrapper.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stores data as given, without copying, after validating it only when check is true. The key
   * built from keyHigh, keyMid and keyLow feeds only the exception messages.
   */
  EncodedBytes(int keyHigh, byte[] data, byte keyMid, boolean check, int keyLow) {
    // Packs the three parts into one long: keyHigh fills bits 32 to 63, keyMid's byte fills bits
    // 24 to 31, and keyLow's low 24 bits fill bits 0 to 23. For example 1, 2, 3 gives 0x102000003.
    // Masking by shifts keeps a negative keyMid or keyLow from spreading sign bits.
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    String[] a = Platform.state();
    if (a == null) {
      if (check) {
        if (null == data) {
          throw new NullPointerException(decryptString(-159381120 - 21426, -159381120 + -(char) -31469, (int) key));
        }

        int padBits;
        if (keyLow < 0) {
          padBits = data.length;
        } else {
          if (data.length < 1) {
            throw new IllegalArgumentException(decryptString(-159381120 - 21431, 159381120 + (char) -31742,
              (int) key));
          }
          // The first byte is read unsigned, so a stored 0xF8 counts as 248 rather than -8.
          padBits = data[0] & 255;
        }

        // A zero first byte skips every remaining check, so an array like {0} with no content
        // bytes is accepted.
        if (padBits > 0) {
          if (keyMid > 0) {
            if (data.length > 2) {
              throw new IllegalArgumentException(decryptString(-159381120 - 21429, 159381120 + 16274, (int) key));
            }
          } else {
            // With keyMid not positive, a nonzero pad count needs at least one content byte after
            // the count byte. For example {3, 0xF8} passes this check and the one below, while {3}
            // is rejected here.
            if (data.length < 2) {
              throw new IllegalArgumentException(decryptString(-159381120 - 21432, -159381120 - 2444, (int) key));
            }

            // At most 7 bits of a byte can be unused; {8, 0x00} is rejected.
            if (padBits > 7) {
              throw new IllegalArgumentException(decryptString(-159381120 - 21429, 159381120 + 16274, (int) key));
            }
          }
        }
      }

      this.data = data;
    }
  }

  @Override
  public String toHexString(int keyHigh, byte keyMid, int keyLow) throws IllegalAccessException {
    try {
      // Same packing as the second constructor; the two derived keys are later split back into
      // parts using the reverse shifts.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long encodeKey = key ^ 0x6eefdccc9244L;
      int encodeHigh = (int) (encodeKey >>> 32);
      // Reverses the packing: >>>32 recovers keyHigh, <<32>>>56 recovers the byte in bits 24 to
      // 31, and <<40>>>40 recovers the low 24 bits.
      int encodeMid = (int) (encodeKey << 32 >>> 56);
      int encodeLow = (int) (encodeKey << 40 >>> 40);
      long errorKey = key ^ 0x1edad9c45058L;
      int errorHigh = (int) (errorKey >>> 32);
      int errorMid = (int) (errorKey << 32 >>> 56);
      int errorLow = (int) (errorKey << 40 >>> 40);
      String[] a = Platform.state();

      byte[] bytes;
      try {
        Object[] args = ReflectionHelper.packArguments(encodeHigh, (byte) encodeMid, encodeLow);
        Method method = ReflectionHelper.findMethod(2098894342574036095L, key);
        try {
          bytes = (byte[]) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException ex) {
        throw new EncodingException(errorHigh, (byte) errorMid,
          decryptString(-2014545900 - -(char) -17052, 2014545900 - (char) -9174, (int) key) + ex.getMessage(),
          errorLow, ex);
      }

      // One char for '#' plus two per byte, so the buffer never needs to grow.
      StringBuffer result = new StringBuffer(1 + bytes.length * 2);
      result.append('#');
      int index = 0;

      while (index != bytes.length) {
        byte value = bytes[index];
        // The & 0xf after >>> 4 removes sign extension. Byte 0xAF widens to 0xFFFFFFAF, the shift
        // gives 0x0FFFFFFA and the mask leaves 0xA, so the result is "#AF".
        result.append(((char[]) ReflectionHelper.findField(2100668392046253742L, key).get(null))[value >>> 4 & 0xf]);

        // Only in this branch is the low nibble written and the index advanced.
        if (keyHigh > 0) {
          result.append(((char[]) ReflectionHelper.findField(2100668392046253742L, key).get(null))[value & 0xf]);
          if (a != null) {
            break;
          }

          index++;
        } else if (a != null) {
          if (keyLow > 0) {
            break;
          }

          // never leaves
          while (true) {
          }
        }
      }

      return result.toString();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String toString() {
    // Builds the text by calling a method found through ReflectionHelper on this object, with
    // three arguments split from a fixed key the same way toHexString splits its keys.
    try {
      long key = 64778517710028L;
      long argsKey = key ^ 0x9c6eb649c07L;
      Object[] args = ReflectionHelper.packArguments((int) (argsKey >>> 32), (byte) (int) (argsKey << 32 >>> 56),
        (int) (argsKey << 40 >>> 40));
      Method method = ReflectionHelper.findMethod(-9142183485184898427L, key);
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
      long key = 81498370532593L;
      long hashKey = key ^ 0x30bfffe8a08bL;
      String[] a = Platform.state();

      int offset;
      int length = ((byte[]) ReflectionHelper.findField(-2225391932239813706L, key).get(this)).length;
      if (a != null) {
        offset = length & 2;
      } else if (length < 2) {
        return 1;
      } else {
        // The unsigned first byte is the pad count and is used as the shift for the final-byte
        // mask.
        offset = ((byte[]) ReflectionHelper.findField(-2225391932239813706L, key).get(this))[0] & 255;
      }

      int last = ((byte[]) ReflectionHelper.findField(-2225391932239813706L, key).get(this)).length - 1;
      // The shift binds tighter than &, so this is last & (255 << offset). For {3, 0xFF}, 255 << 3
      // is 0x7F8, and 0xFF & 0x7F8 narrowed to a byte is 0xF8. This means {3, 0xF8} and {3, 0xFF}
      // give the same tail.
      byte tail = (byte) (((byte[]) ReflectionHelper.findField(-2225391932239813706L, key).get(this))[last]
        & 255 << offset);

      // The array, the start index 0 and the final index are passed to a static method found by
      // id; the final byte is handled separately through tail.
      Object[] args = ReflectionHelper.packArguments(hashKey,
        (byte[]) ReflectionHelper.findField(-2225391932239813706L, key).get(this), 0, last);
      Method method = ReflectionHelper.findMethod(-2225423052923350250L, key);
      int hash;
      try {
        hash = (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Multiplication binds tighter than ^, so this is tail ^ (257 * hash); the int product may
      // overflow and wrap, which is harmless for a hash.
      return tail ^ 257 * hash;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  boolean contentEquals(KeyBase other, long key) {
    try {
      String[] a = Platform.state();
      // A non-EncodedBytes argument returns false here, before the cast below could fail.
      if (a == null && !(other instanceof EncodedBytes)) {
        return false;
      }

      EncodedBytes right = (EncodedBytes) other;
      byte[] left = (byte[]) ReflectionHelper.findField(3294625357341830931L, key).get(this);
      byte[] rightBytes = (byte[]) ReflectionHelper.findField(3294625357341830931L, key).get(right);

      int last;
      if (a != null) {
        last = rightBytes.length - left.length;
      } else if (key < 0L) {
        if (rightBytes.length == left.length) {
          return true;
        }
        last = left.length - 1;
      } else {
        // Differing lengths can never be equal under this layout, so the byte loop is skipped.
        if (rightBytes.length != left.length) {
          return false;
        }

        // A one-byte array holds only the count byte and no content, and the lengths already
        // match, so nothing is left to compare.
        if (left.length == 1) {
          return true;
        }
        last = left.length - 1;
      }

      // Compares all bytes before the final one exactly, the count byte included, so both sides
      // share the same offset for the masks below.
      for (int i = 0; i < last; i++) {
        if (a != null) {
          return (left[i] & 1) != 0;
        }

        if (left[i] != rightBytes[i]) {
          return false;
        }
      }

      // the first byte holds the number of unused bits in the last byte
      int offset = left[0] & 0xff;
      byte leftValue = left[last];
      if (a == null && key < 0L) {
        // a signed byte never equals 255
        return false;
      }

      // Uses the same 255 << offset mask as hashCode. With offset 3, final bytes 0xF8 and 0xFF
      // both become 0xF8 and compare equal.
      byte leftMasked = (byte) (leftValue & (key < 0L ? 255 : 255 << offset));
      byte rightValue = (byte) (rightBytes[last] & 255 << offset);
      if (a != null) {
        return (leftMasked & 1) != 0;
      } else {
        return leftMasked == rightValue;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  KeyBase unwrap(long key) {
    // Wraps this object's byte array, read through ReflectionHelper, in a PlainKey with a key
    // derived by a fixed XOR mask and a false flag.
    try {
      return new PlainKey(key ^ 0x24946beab66dL,
        (byte[]) ReflectionHelper.findField(-1906810182538205406L, key).get(this), false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  KeyBase wrap(long key) {
    // Builds a WrappedKey from this object's byte array and a key derived by a fixed XOR mask,
    // with a false flag; only the argument order differs from unwrap.
    try {
      return new WrappedKey(
        (byte[]) ReflectionHelper.findField(-8440067116695746443L, key).get(this), key ^ 0x7d34997e088eL,
        false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the message at the index picked by indexSeed and callerKey, building it on first use
   * and then serving it from stringCache. The index must fall in 0 to 7, or the table read fails.
   */
  private static String decryptString(int indexSeed, int keySeed, int callerKey) {
    // Callers pass the same callerKey to both seeds, so its bits cancel out of neither; masking to
    // 16 bits keeps the index non-negative.
    int index = (indexSeed ^ callerKey ^ 0x2db4) & '\uffff';
    if (stringCache[index] == null) {
      char[] chars = decodedStrings[index].toCharArray();
      int keyLowByte;
      // The first char's low byte picks one value from the table; that value offsets both starting
      // bytes below.
      switch (chars[0] & 0xff) {
        case 0:
          keyLowByte = 40;
          break;
        case 1:
          keyLowByte = 253;
          break;
        case 2:
          keyLowByte = 135;
          break;
        case 3:
          keyLowByte = 22;
          break;
        case 4:
          keyLowByte = 207;
          break;
        case 5:
          keyLowByte = 86;
          break;
        case 6:
          keyLowByte = 38;
          break;
        case 7:
          keyLowByte = 18;
          break;
        case 8:
          keyLowByte = 232;
          break;
        case 9:
          keyLowByte = 242;
          break;
        case 10:
          keyLowByte = 67;
          break;
        case 11:
          keyLowByte = 150;
          break;
        case 12:
          keyLowByte = 219;
          break;
        case 13:
          keyLowByte = 250;
          break;
        case 14:
          keyLowByte = 244;
          break;
        case 15:
          keyLowByte = 206;
          break;
        case 16:
          keyLowByte = 104;
          break;
        case 17:
          keyLowByte = 44;
          break;
        case 18:
          keyLowByte = 240;
          break;
        case 19:
          keyLowByte = 168;
          break;
        case 20:
          keyLowByte = 174;
          break;
        case 21:
          keyLowByte = 182;
          break;
        case 22:
          keyLowByte = 146;
          break;
        case 23:
          keyLowByte = 190;
          break;
        case 24:
          keyLowByte = 63;
          break;
        case 25:
          keyLowByte = 114;
          break;
        case 26:
          keyLowByte = 164;
          break;
        case 27:
          keyLowByte = 62;
          break;
        case 28:
          keyLowByte = 11;
          break;
        case 29:
          keyLowByte = 107;
          break;
        case 30:
          keyLowByte = 122;
          break;
        case 31:
          keyLowByte = 216;
          break;
        case 32:
          keyLowByte = 103;
          break;
        case 33:
          keyLowByte = 119;
          break;
        case 34:
          keyLowByte = 157;
          break;
        case 35:
          keyLowByte = 176;
          break;
        case 36:
          keyLowByte = 25;
          break;
        case 37:
          keyLowByte = 115;
          break;
        case 38:
          keyLowByte = 113;
          break;
        case 39:
          keyLowByte = 162;
          break;
        case 40:
          keyLowByte = 88;
          break;
        case 41:
          keyLowByte = 41;
          break;
        case 42:
          keyLowByte = 93;
          break;
        case 43:
          keyLowByte = 0;
          break;
        case 44:
          keyLowByte = 9;
          break;
        case 45:
          keyLowByte = 110;
          break;
        case 46:
          keyLowByte = 181;
          break;
        case 47:
          keyLowByte = 192;
          break;
        case 48:
          keyLowByte = 75;
          break;
        case 49:
          keyLowByte = 129;
          break;
        case 50:
          keyLowByte = 231;
          break;
        case 51:
          keyLowByte = 71;
          break;
        case 52:
          keyLowByte = 99;
          break;
        case 53:
          keyLowByte = 8;
          break;
        case 54:
          keyLowByte = 234;
          break;
        case 55:
          keyLowByte = 136;
          break;
        case 56:
          keyLowByte = 131;
          break;
        case 57:
          keyLowByte = 73;
          break;
        case 58:
          keyLowByte = 10;
          break;
        case 59:
          keyLowByte = 89;
          break;
        case 60:
          keyLowByte = 43;
          break;
        case 61:
          keyLowByte = 5;
          break;
        case 62:
          keyLowByte = 223;
          break;
        case 63:
          keyLowByte = 152;
          break;
        case 64:
          keyLowByte = 142;
          break;
        case 65:
          keyLowByte = 134;
          break;
        case 66:
          keyLowByte = 39;
          break;
        case 67:
          keyLowByte = 246;
          break;
        case 68:
          keyLowByte = 144;
          break;
        case 69:
          keyLowByte = 49;
          break;
        case 70:
          keyLowByte = 24;
          break;
        case 71:
          keyLowByte = 149;
          break;
        case 72:
          keyLowByte = 228;
          break;
        case 73:
          keyLowByte = 153;
          break;
        case 74:
          keyLowByte = 218;
          break;
        case 75:
          keyLowByte = 46;
          break;
        case 76:
          keyLowByte = 156;
          break;
        case 77:
          keyLowByte = 229;
          break;
        case 78:
          keyLowByte = 3;
          break;
        case 79:
          keyLowByte = 166;
          break;
        case 80:
          keyLowByte = 155;
          break;
        case 81:
          keyLowByte = 125;
          break;
        case 82:
          keyLowByte = 121;
          break;
        case 83:
          keyLowByte = 163;
          break;
        case 84:
          keyLowByte = 203;
          break;
        case 85:
          keyLowByte = 6;
          break;
        case 86:
          keyLowByte = 83;
          break;
        case 87:
          keyLowByte = 169;
          break;
        case 88:
          keyLowByte = 77;
          break;
        case 89:
          keyLowByte = 123;
          break;
        case 90:
          keyLowByte = 225;
          break;
        case 91:
          keyLowByte = 236;
          break;
        case 92:
          keyLowByte = 106;
          break;
        case 93:
          keyLowByte = 160;
          break;
        case 94:
          keyLowByte = 81;
          break;
        case 95:
          keyLowByte = 66;
          break;
        case 96:
          keyLowByte = 200;
          break;
        case 97:
          keyLowByte = 175;
          break;
        case 98:
          keyLowByte = 178;
          break;
        case 99:
          keyLowByte = 98;
          break;
        case 100:
          keyLowByte = 217;
          break;
        case 101:
          keyLowByte = 170;
          break;
        case 102:
          keyLowByte = 212;
          break;
        case 103:
          keyLowByte = 117;
          break;
        case 104:
          keyLowByte = 213;
          break;
        case 105:
          keyLowByte = 148;
          break;
        case 106:
          keyLowByte = 29;
          break;
        case 107:
          keyLowByte = 100;
          break;
        case 108:
          keyLowByte = 76;
          break;
        case 109:
          keyLowByte = 180;
          break;
        case 110:
          keyLowByte = 50;
          break;
        case 111:
          keyLowByte = 16;
          break;
        case 112:
          keyLowByte = 186;
          break;
        case 113:
          keyLowByte = 82;
          break;
        case 114:
          keyLowByte = 92;
          break;
        case 115:
          keyLowByte = 95;
          break;
        case 116:
          keyLowByte = 154;
          break;
        case 117:
          keyLowByte = 183;
          break;
        case 118:
          keyLowByte = 33;
          break;
        case 119:
          keyLowByte = 124;
          break;
        case 120:
          keyLowByte = 74;
          break;
        case 121:
          keyLowByte = 249;
          break;
        case 122:
          keyLowByte = 224;
          break;
        case 123:
          keyLowByte = 7;
          break;
        case 124:
          keyLowByte = 133;
          break;
        case 125:
          keyLowByte = 138;
          break;
        case 126:
          keyLowByte = 241;
          break;
        case 127:
          keyLowByte = 87;
          break;
        case 128:
          keyLowByte = 64;
          break;
        case 129:
          keyLowByte = 120;
          break;
        case 130:
          keyLowByte = 173;
          break;
        case 131:
          keyLowByte = 211;
          break;
        case 132:
          keyLowByte = 251;
          break;
        case 133:
          keyLowByte = 68;
          break;
        case 134:
          keyLowByte = 1;
          break;
        case 135:
          keyLowByte = 97;
          break;
        case 136:
          keyLowByte = 208;
          break;
        case 137:
          keyLowByte = 194;
          break;
        case 138:
          keyLowByte = 79;
          break;
        case 139:
          keyLowByte = 32;
          break;
        case 140:
          keyLowByte = 145;
          break;
        case 141:
          keyLowByte = 61;
          break;
        case 142:
          keyLowByte = 184;
          break;
        case 143:
          keyLowByte = 233;
          break;
        case 144:
          keyLowByte = 140;
          break;
        case 145:
          keyLowByte = 4;
          break;
        case 146:
          keyLowByte = 230;
          break;
        case 147:
          keyLowByte = 70;
          break;
        case 148:
          keyLowByte = 245;
          break;
        case 149:
          keyLowByte = 112;
          break;
        case 150:
          keyLowByte = 209;
          break;
        case 151:
          keyLowByte = 102;
          break;
        case 152:
          keyLowByte = 191;
          break;
        case 153:
          keyLowByte = 137;
          break;
        case 154:
          keyLowByte = 85;
          break;
        case 155:
          keyLowByte = 193;
          break;
        case 156:
          keyLowByte = 185;
          break;
        case 157:
          keyLowByte = 128;
          break;
        case 158:
          keyLowByte = 222;
          break;
        case 159:
          keyLowByte = 161;
          break;
        case 160:
          keyLowByte = 199;
          break;
        case 161:
          keyLowByte = 20;
          break;
        case 162:
          keyLowByte = 159;
          break;
        case 163:
          keyLowByte = 84;
          break;
        case 164:
          keyLowByte = 201;
          break;
        case 165:
          keyLowByte = 254;
          break;
        case 166:
          keyLowByte = 226;
          break;
        case 167:
          keyLowByte = 227;
          break;
        case 168:
          keyLowByte = 34;
          break;
        case 169:
          keyLowByte = 96;
          break;
        case 170:
          keyLowByte = 56;
          break;
        case 171:
          keyLowByte = 13;
          break;
        case 172:
          keyLowByte = 55;
          break;
        case 173:
          keyLowByte = 116;
          break;
        case 174:
          keyLowByte = 187;
          break;
        case 175:
          keyLowByte = 147;
          break;
        case 176:
          keyLowByte = 195;
          break;
        case 177:
          keyLowByte = 220;
          break;
        case 178:
          keyLowByte = 36;
          break;
        case 179:
          keyLowByte = 158;
          break;
        case 180:
          keyLowByte = 143;
          break;
        case 181:
          keyLowByte = 51;
          break;
        case 182:
          keyLowByte = 45;
          break;
        case 183:
          keyLowByte = 48;
          break;
        case 184:
          keyLowByte = 42;
          break;
        case 185:
          keyLowByte = 37;
          break;
        case 186:
          keyLowByte = 171;
          break;
        case 187:
          keyLowByte = 237;
          break;
        case 188:
          keyLowByte = 15;
          break;
        case 189:
          keyLowByte = 108;
          break;
        case 190:
          keyLowByte = 12;
          break;
        case 191:
          keyLowByte = 118;
          break;
        case 192:
          keyLowByte = 188;
          break;
        case 193:
          keyLowByte = 197;
          break;
        case 194:
          keyLowByte = 17;
          break;
        case 195:
          keyLowByte = 80;
          break;
        case 196:
          keyLowByte = 202;
          break;
        case 197:
          keyLowByte = 90;
          break;
        case 198:
          keyLowByte = 60;
          break;
        case 199:
          keyLowByte = 196;
          break;
        case 200:
          keyLowByte = 54;
          break;
        case 201:
          keyLowByte = 72;
          break;
        case 202:
          keyLowByte = 14;
          break;
        case 203:
          keyLowByte = 111;
          break;
        case 204:
          keyLowByte = 132;
          break;
        case 205:
          keyLowByte = 28;
          break;
        case 206:
          keyLowByte = 151;
          break;
        case 207:
          keyLowByte = 139;
          break;
        case 208:
          keyLowByte = 167;
          break;
        case 209:
          keyLowByte = 204;
          break;
        case 210:
          keyLowByte = 65;
          break;
        case 211:
          keyLowByte = 221;
          break;
        case 212:
          keyLowByte = 205;
          break;
        case 213:
          keyLowByte = 235;
          break;
        case 214:
          keyLowByte = 57;
          break;
        case 215:
          keyLowByte = 30;
          break;
        case 216:
          keyLowByte = 19;
          break;
        case 217:
          keyLowByte = 179;
          break;
        case 218:
          keyLowByte = 243;
          break;
        case 219:
          keyLowByte = 69;
          break;
        case 220:
          keyLowByte = 189;
          break;
        case 221:
          keyLowByte = 215;
          break;
        case 222:
          keyLowByte = 47;
          break;
        case 223:
          keyLowByte = 130;
          break;
        case 224:
          keyLowByte = 177;
          break;
        case 225:
          keyLowByte = 126;
          break;
        case 226:
          keyLowByte = 59;
          break;
        case 227:
          keyLowByte = 247;
          break;
        case 228:
          keyLowByte = 127;
          break;
        case 229:
          keyLowByte = 53;
          break;
        case 230:
          keyLowByte = 23;
          break;
        case 231:
          keyLowByte = 94;
          break;
        case 232:
          keyLowByte = 27;
          break;
        case 233:
          keyLowByte = 214;
          break;
        case 234:
          keyLowByte = 109;
          break;
        case 235:
          keyLowByte = 58;
          break;
        case 236:
          keyLowByte = 31;
          break;
        case 237:
          keyLowByte = 198;
          break;
        case 238:
          keyLowByte = 172;
          break;
        case 239:
          keyLowByte = 26;
          break;
        case 240:
          keyLowByte = 238;
          break;
        case 241:
          keyLowByte = 248;
          break;
        case 242:
          keyLowByte = 2;
          break;
        case 243:
          keyLowByte = 78;
          break;
        case 244:
          keyLowByte = 252;
          break;
        case 245:
          keyLowByte = 21;
          break;
        case 246:
          keyLowByte = 141;
          break;
        case 247:
          keyLowByte = 91;
          break;
        case 248:
          keyLowByte = 105;
          break;
        case 249:
          keyLowByte = 239;
          break;
        case 250:
          keyLowByte = 165;
          break;
        case 251:
          keyLowByte = 255;
          break;
        case 252:
          keyLowByte = 35;
          break;
        case 253:
          keyLowByte = 101;
          break;
        case 254:
          keyLowByte = 52;
          break;
        default:
          keyLowByte = 210;
          break;
      }

      // The low and high bytes of the 16-bit mask seed the running bytes for even and odd
      // positions.
      int second = keySeed ^ callerKey;
      int mask = second & '\uffff';
      int encodedLowByte = (mask & 255) - (keyLowByte);
      // Subtracting wraps modulo 256. For example a mask byte of 0x10 and a table value of 0x20
      // give -16, which becomes 240.
      if (encodedLowByte < 0) {
        encodedLowByte += 256;
      }

      int encodedHighByte = ((mask >>> 8) & 255) - (keyLowByte);
      if (encodedHighByte < 0) {
        encodedHighByte += 256;
      }

      for(int i = 0; i < chars.length; i++) {
        // Even positions use and update the low running byte, and odd positions the high one, so
        // each half of the text has its own key stream.
        boolean condition = i % 2 == 0 ? true : false;
        switch (condition ? 1 : 0) {
          case 1:
            chars[i] = (char) (chars[i] ^ encodedLowByte);
            // The running byte is rotated left by five within eight bits and then mixed with the
            // char just produced, so each output depends on everything before it at the same
            // parity.
            encodedLowByte =
              ((encodedLowByte << 5 | encodedLowByte >>> 3) ^ chars[i]) & 255;
            break;
          default:
            chars[i] = (char) (chars[i] ^ encodedHighByte);
            encodedHighByte =
              ((encodedHighByte << 5 | encodedHighByte >>> 3) ^ chars[i]) & 255;
        }
      }

      // Interned and cached, so later calls with the same index return the same String without
      // redoing the work.
      stringCache[index] = (new String(chars)).intern();
    }

    return stringCache[index];
  }

  // lets checked exceptions pass through methods that do not declare them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
