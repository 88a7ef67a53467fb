/*
 * Holds a byte array whose first byte counts the unused low bits (0 to 7) of the last byte, and
 * provides construction checks, hex rendering, hashing and equality for it. Most steps reach the
 * array, helper methods and a hex digit table through ReflectionHelper lookups keyed by long
 * constants. Error messages come from a string table that the static initializer builds and
 * decodeString decodes lazily into a cache. Every method catches any Throwable and rethrows it
 * unchanged through sneakyThrow, and hashCode and sameBytes both clear the unused low bits of the
 * final byte before using it.
 */
package com.jetbrains.cipher;

import com.intellij.ide.licensing.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BytesValue extends BytesBase implements ByteSource, Keyed {
  /**
   * Built once in the static initializer from this class, the count 3 and the key computed there.
   */
  static final Accessor accessors;
  /**
   * Set to an empty array by the static initializer.
   */
  private static final char[] symbols;
  /**
   * Assigned once by a constructor; when checked, element 0 is the unused-bit count and the rest
   * are data bytes.
   */
  final byte[] bytes;
  /**
   * Filled by the static initializer and read by decodeString, which picks an entry by its
   * computed index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, with the same eight slots; a slot stays null until
   * decodeString first decodes that index.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table from two length-prefixed sources.
  static {
    // XOR of two constants, used only as the key handed to FieldAccessor at the end of this block.
    long key = 0xc13604420d7L ^ 0x2fa1cbde0e3L;
    String[] strings = new String[8];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    // Only the first segment length is fixed here; each later length is the character read right
    // after the previous segment.
    char segmentLength = '\u0015';
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first segment and,
    // later, steps past each length character.
    int pos = -1;
    int xorKey = 96;
    boolean secondSource = false;
    while (true) {
      pos++;
      char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        int mix;
        // The per-position value repeats every seven characters and is combined with the
        // per-source xorKey, which is 96 for the first source and 18 for the second.
        switch (j % 7) {
          case 0:
            mix = 108;
            break;
          case 1:
            mix = 61;
            break;
          case 2:
            mix = 38;
            break;
          case 3:
            mix = 80;
            break;
          case 4:
            mix = 113;
            break;
          case 5:
            mix = 64;
            break;
          default:
            mix = 39;
            break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mix));
        j++;
      } while (j < chars.length);
      // Interning lets equal decoded texts share one String instance.
      strings[count++] = new String(chars).intern();
      // If characters remain, the one at the new position is the next segment length, and the loop
      // reads the segment that follows it.
      if ((pos += segmentLength) < sourceLength) {
        segmentLength = source.charAt(pos);
        continue;
      }
      // The loop ends only after the second source is used up; the first time through, it switches
      // sources instead.
      if (secondSource) {
        break;
      }
      // Resets the position, first length and XOR value so the second source is read the same way
      // with its own parameters.
      secondSource = true;
      source = "";
      sourceLength = ""
        .length();
      segmentLength = '0';
      pos = -1;
      xorKey = 18;
    }
    // The table has room for eight segments across both sources.
    encodedStrings = strings;
    decodedStrings = new String[8];
    accessors = new FieldAccessor(BytesValue.class, 3, key);
    symbols = new char[]{};
  }

  /**
   * Checks its arguments, then fills bytes with the result of a static helper found through
   * ReflectionHelper. A null chunk gives NullPointerException, an empty chunk with a nonzero mask
   * gives IllegalArgumentException, and a mask outside 0..7 is rejected. For example, an empty
   * chunk with mask 0 passes, and mask 8 fails.
   */
  BytesValue(byte[] keyChunk, long stringKey, int mask) {
    try {
      // Derived from stringKey by XOR and passed to the helper alongside the chunk and the mask
      // narrowed to a byte.
      long helperKey = stringKey ^ 0x122081d9b617L;
      if (keyChunk == null) {
        // The message index and key are computed from constants; casting stringKey to int keeps
        // only its low 32 bits.
        throw new NullPointerException(decodeString(101841390 + (char) -8675, -101841390 + -(char) -20975, (int) stringKey));
      }
      if (keyChunk.length == 0 && mask != 0) {
        throw new IllegalArgumentException(decodeString(101841390 + (char) -8676,
          -101972460 - -(char) -27, (int) stringKey));
      }
      if (mask > 7 || mask < 0) {
        throw new IllegalArgumentException(decodeString(101841390 + (char) -8677, 101841390 + (char) -26919, (int) stringKey));
      }
      Object[] args = ReflectionHelper.packArgs(keyChunk, (byte) mask, helperKey);
      Method method = ReflectionHelper.findMethod(1781774145158536566L, stringKey);
      byte[] result;
      try {
        result = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the helper itself threw.
        throw e.getTargetException();
      }
      bytes = result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * When mask is true, element 0 of the array must be a valid unused-bit count. For example, {3,
   * x} passes, {0} passes, {5} fails because a nonzero count needs a data byte, and {8, x} fails
   * because the count exceeds 7. When mask is false, no checks run, and even a null array is
   * stored.
   */
  BytesValue(long stringKey, byte[] hex, boolean mask) {
    try {
      if (mask) {
        if (null == hex) {
          throw new NullPointerException(decodeString(-614325090 + -(char) -21425, 614325090 + (char) -11079,
            (int) stringKey));
        }
        if (hex.length < 1) {
          throw new IllegalArgumentException(decodeString(-614325090 + -(char) -21418,
            -614456160 - -(char) -2855, (int) stringKey));
        }
        int padBits = hex[0] & 255;
        if (padBits > 0) {
          if (hex.length < 2) {
            throw new IllegalArgumentException(decodeString(-614325090 + -(char) -21419,
              614325090 + (char) -16686, (int) stringKey));
          }
          if (padBits > 7) {
            throw new IllegalArgumentException(decodeString(-614325090 + -(char) -21420,
              -614325090 + -(char) -7814, (int) stringKey));
          }
        }
      }
      // Stores the caller's array reference, so later changes to that array show through this
      // object.
      this.bytes = hex;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String toHexString(long stringKey) throws IllegalAccessException {
    try {
      long argsKey = stringKey ^ 0x4b9c4b744501L;
      // The top 32 bits of argsKey.
      int high = (int) (argsKey >>> 32);
      // Shifting left then unsigned right by 32 clears the top half, leaving the low 32 bits.
      int low = (int) (argsKey << 32 >>> 32);
      long errorKey = stringKey ^ 0x533766d35db2L;
      byte[] encoded;
      try {
        Object[] args = ReflectionHelper.packArgs(high, low);
        Method method = ReflectionHelper.findMethod(6542403615223972732L, stringKey);
        try {
          encoded = (byte[]) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        throw new EncodingException(decodeString(-2055177600 - -8189, 2055177600 - 18268, (int) stringKey) + e.getMessage(), e, errorKey);
      }
      // Sized for the '#' plus two characters per byte, so it never has to grow.
      StringBuffer key = new StringBuffer(1 + encoded.length * 2);
      key.append('#');
      for (int i = 0; i != encoded.length; i++) {
        byte l = encoded[i];
        // The byte widens with sign extension before the shift: 0xA5 (-91) becomes 0xFFFFFFA5, >>>
        // 4 gives 0x0FFFFFFA, and & 0xf gives index 10. The next line's & 0xf gives index 5.
        key.append(((char[]) ReflectionHelper.findField(6542500916498625624L, stringKey).get(null))[l >>> 4 & 0xf]);
        key.append(((char[]) ReflectionHelper.findField(6542500916498625624L, stringKey).get(null))[l & 0xf]);
      }
      return key.toString();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String toString() {
    try {
      long stringKey = 85897377601043L;
      Object[] args = ReflectionHelper.packArgs(stringKey ^ 0x6618f0d28934L);
      Method method = ReflectionHelper.findMethod(-3170670191100589215L, stringKey);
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
      long stringKey = 10200173051244L;
      long helperKey = stringKey ^ 0x4f3ccc22089L;
      if (((byte[]) ReflectionHelper.findField(-540141353365285429L, stringKey).get(this)).length < 2) {
        return 1;
      }
      int b = ((byte[]) ReflectionHelper.findField(-540141353365285429L, stringKey).get(this))[0] & 255;
      int last = ((byte[]) ReflectionHelper.findField(-540141353365285429L, stringKey).get(this)).length - 1;
      // last byte with its unused low bits cleared
      byte lastByte = (byte) (((byte[]) ReflectionHelper.findField(-540141353365285429L, stringKey).get(this))[last] & 255 << b);
      Object[] args = ReflectionHelper.packArgs((byte[]) ReflectionHelper.findField(-540141353365285429L, stringKey).get(this), 0, helperKey, last);
      Method method = ReflectionHelper.findMethod(-540026851397036219L, stringKey);
      int hash;
      try {
        hash = (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // lastByte widens with sign extension, so a masked value of 0xB0 is XORed in as 0xFFFFFFB0.
      return hash * 257 ^ lastByte;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  boolean sameBytes(BytesBase that, long stringKey) {
    try {
      if (!(that instanceof BytesValue)) {
        return false;
      }
      BytesValue other = (BytesValue) that;
      byte[] mine = (byte[]) ReflectionHelper.findField(-91656466088209424L, stringKey).get(this);
      byte[] theirs = (byte[]) ReflectionHelper.findField(-91656466088209424L, stringKey).get(other);
      int length = mine.length;
      if (theirs.length != length) {
        return false;
      }
      // A single byte is only the count byte, and it was already known to match once the lengths
      // agreed.
      if (length == 1) {
        return true;
      }
      int last = length - 1;
      // The loop covers index 0, so by the end both arrays share the same count byte, and one
      // padBits value applies to both last bytes.
      for (int i = 0; i < last; i++) {
        if (mine[i] != theirs[i]) {
          return false;
        }
      }
      // the last bytes are compared without their unused low bits
      int padBits = mine[0] & 0xff;
      // With padBits 2, the bytes 0xC3 and 0xC0 both become 0xC0 and compare equal.
      byte lastMine = (byte) (mine[last] & 255 << padBits);
      byte lastTheirs = (byte) (theirs[last] & 255 << padBits);
      return lastMine == lastTheirs;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  BytesBase derive(long stringKey) {
    try {
      return new PlainBytes(stringKey ^ 0x3db0c4d33a0cL, ((byte[]) ReflectionHelper.findField(5650330621783401248L, stringKey)
        .get(this)), false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  BytesBase deriveAlt(long stringKey) {
    try {
      return new MaskedBytes(stringKey ^ 0xda23e873e2cL, ((byte[]) ReflectionHelper.findField(-8585226225700723311L, stringKey)
        .get(this)), false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the cached text for an index, decoding it on first use. The index is the low 16 bits
   * of mask XOR stringKey XOR a constant, and it must fall within the eight-entry tables. Decoding
   * picks an offset from the table below by the low byte of the first stored character, then
   * derives two rolling keys from key XOR stringKey.
   */
  private static String decodeString(int mask, int key, int stringKey) {
    int index = (mask ^ stringKey ^ 0xffffc55d) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The switch covers every value 0 to 254, and default handles 255, so any low byte maps to
      // one offset.
      switch (chars[0] & 0xff) {
        case 0: offset = 140; break;
        case 1: offset = 53; break;
        case 2: offset = 218; break;
        case 3: offset = 127; break;
        case 4: offset = 121; break;
        case 5: offset = 251; break;
        case 6: offset = 170; break;
        case 7: offset = 210; break;
        case 8: offset = 111; break;
        case 9: offset = 58; break;
        case 10: offset = 155; break;
        case 11: offset = 162; break;
        case 12: offset = 114; break;
        case 13: offset = 21; break;
        case 14: offset = 202; break;
        case 15: offset = 219; break;
        case 16: offset = 25; break;
        case 17: offset = 110; break;
        case 18: offset = 105; break;
        case 19: offset = 204; break;
        case 20: offset = 83; break;
        case 21: offset = 98; break;
        case 22: offset = 34; break;
        case 23: offset = 245; break;
        case 24: offset = 30; break;
        case 25: offset = 39; break;
        case 26: offset = 221; break;
        case 27: offset = 242; break;
        case 28: offset = 201; break;
        case 29: offset = 226; break;
        case 30: offset = 26; break;
        case 31: offset = 152; break;
        case 32: offset = 136; break;
        case 33: offset = 3; break;
        case 34: offset = 33; break;
        case 35: offset = 239; break;
        case 36: offset = 68; break;
        case 37: offset = 203; break;
        case 38: offset = 75; break;
        case 39: offset = 241; break;
        case 40: offset = 37; break;
        case 41: offset = 106; break;
        case 42: offset = 1; break;
        case 43: offset = 244; break;
        case 44: offset = 146; break;
        case 45: offset = 119; break;
        case 46: offset = 131; break;
        case 47: offset = 16; break;
        case 48: offset = 222; break;
        case 49: offset = 101; break;
        case 50: offset = 215; break;
        case 51: offset = 186; break;
        case 52: offset = 184; break;
        case 53: offset = 60; break;
        case 54: offset = 108; break;
        case 55: offset = 100; break;
        case 56: offset = 23; break;
        case 57: offset = 49; break;
        case 58: offset = 150; break;
        case 59: offset = 55; break;
        case 60: offset = 50; break;
        case 61: offset = 181; break;
        case 62: offset = 134; break;
        case 63: offset = 84; break;
        case 64: offset = 250; break;
        case 65: offset = 164; break;
        case 66: offset = 255; break;
        case 67: offset = 143; break;
        case 68: offset = 191; break;
        case 69: offset = 118; break;
        case 70: offset = 158; break;
        case 71: offset = 51; break;
        case 72: offset = 190; break;
        case 73: offset = 88; break;
        case 74: offset = 235; break;
        case 75: offset = 87; break;
        case 76: offset = 253; break;
        case 77: offset = 85; break;
        case 78: offset = 173; break;
        case 79: offset = 229; break;
        case 80: offset = 141; break;
        case 81: offset = 104; break;
        case 82: offset = 113; break;
        case 83: offset = 41; break;
        case 84: offset = 116; break;
        case 85: offset = 123; break;
        case 86: offset = 122; break;
        case 87: offset = 2; break;
        case 88: offset = 86; break;
        case 89: offset = 165; break;
        case 90: offset = 223; break;
        case 91: offset = 199; break;
        case 92: offset = 128; break;
        case 93: offset = 177; break;
        case 94: offset = 115; break;
        case 95: offset = 212; break;
        case 96: offset = 94; break;
        case 97: offset = 72; break;
        case 98: offset = 135; break;
        case 99: offset = 65; break;
        case 100: offset = 174; break;
        case 101: offset = 169; break;
        case 102: offset = 139; break;
        case 103: offset = 61; break;
        case 104: offset = 102; break;
        case 105: offset = 159; break;
        case 106: offset = 232; break;
        case 107: offset = 125; break;
        case 108: offset = 138; break;
        case 109: offset = 63; break;
        case 110: offset = 124; break;
        case 111: offset = 189; break;
        case 112: offset = 64; break;
        case 113: offset = 47; break;
        case 114: offset = 220; break;
        case 115: offset = 196; break;
        case 116: offset = 93; break;
        case 117: offset = 172; break;
        case 118: offset = 12; break;
        case 119: offset = 28; break;
        case 120: offset = 107; break;
        case 121: offset = 200; break;
        case 122: offset = 77; break;
        case 123: offset = 109; break;
        case 124: offset = 96; break;
        case 125: offset = 70; break;
        case 126: offset = 178; break;
        case 127: offset = 230; break;
        case 128: offset = 227; break;
        case 129: offset = 147; break;
        case 130: offset = 20; break;
        case 131: offset = 59; break;
        case 132: offset = 153; break;
        case 133: offset = 179; break;
        case 134: offset = 182; break;
        case 135: offset = 248; break;
        case 136: offset = 236; break;
        case 137: offset = 192; break;
        case 138: offset = 214; break;
        case 139: offset = 90; break;
        case 140: offset = 168; break;
        case 141: offset = 18; break;
        case 142: offset = 195; break;
        case 143: offset = 133; break;
        case 144: offset = 217; break;
        case 145: offset = 10; break;
        case 146: offset = 225; break;
        case 147: offset = 69; break;
        case 148: offset = 103; break;
        case 149: offset = 71; break;
        case 150: offset = 166; break;
        case 151: offset = 81; break;
        case 152: offset = 95; break;
        case 153: offset = 22; break;
        case 154: offset = 142; break;
        case 155: offset = 240; break;
        case 156: offset = 67; break;
        case 157: offset = 17; break;
        case 158: offset = 180; break;
        case 159: offset = 160; break;
        case 160: offset = 167; break;
        case 161: offset = 66; break;
        case 162: offset = 246; break;
        case 163: offset = 120; break;
        case 164: offset = 32; break;
        case 165: offset = 208; break;
        case 166: offset = 73; break;
        case 167: offset = 7; break;
        case 168: offset = 112; break;
        case 169: offset = 198; break;
        case 170: offset = 183; break;
        case 171: offset = 233; break;
        case 172: offset = 197; break;
        case 173: offset = 78; break;
        case 174: offset = 126; break;
        case 175: offset = 130; break;
        case 176: offset = 224; break;
        case 177: offset = 38; break;
        case 178: offset = 48; break;
        case 179: offset = 163; break;
        case 180: offset = 76; break;
        case 181: offset = 24; break;
        case 182: offset = 176; break;
        case 183: offset = 54; break;
        case 184: offset = 216; break;
        case 185: offset = 247; break;
        case 186: offset = 207; break;
        case 187: offset = 62; break;
        case 188: offset = 27; break;
        case 189: offset = 193; break;
        case 190: offset = 228; break;
        case 191: offset = 79; break;
        case 192: offset = 175; break;
        case 193: offset = 254; break;
        case 194: offset = 249; break;
        case 195: offset = 46; break;
        case 196: offset = 31; break;
        case 197: offset = 9; break;
        case 198: offset = 206; break;
        case 199: offset = 243; break;
        case 200: offset = 74; break;
        case 201: offset = 99; break;
        case 202: offset = 52; break;
        case 203: offset = 234; break;
        case 204: offset = 161; break;
        case 205: offset = 194; break;
        case 206: offset = 56; break;
        case 207: offset = 132; break;
        case 208: offset = 237; break;
        case 209: offset = 252; break;
        case 210: offset = 97; break;
        case 211: offset = 40; break;
        case 212: offset = 15; break;
        case 213: offset = 148; break;
        case 214: offset = 5; break;
        case 215: offset = 213; break;
        case 216: offset = 157; break;
        case 217: offset = 0; break;
        case 218: offset = 171; break;
        case 219: offset = 19; break;
        case 220: offset = 145; break;
        case 221: offset = 11; break;
        case 222: offset = 13; break;
        case 223: offset = 185; break;
        case 224: offset = 188; break;
        case 225: offset = 45; break;
        case 226: offset = 129; break;
        case 227: offset = 14; break;
        case 228: offset = 80; break;
        case 229: offset = 211; break;
        case 230: offset = 91; break;
        case 231: offset = 238; break;
        case 232: offset = 57; break;
        case 233: offset = 35; break;
        case 234: offset = 89; break;
        case 235: offset = 44; break;
        case 236: offset = 209; break;
        case 237: offset = 205; break;
        case 238: offset = 149; break;
        case 239: offset = 117; break;
        case 240: offset = 92; break;
        case 241: offset = 42; break;
        case 242: offset = 8; break;
        case 243: offset = 29; break;
        case 244: offset = 43; break;
        case 245: offset = 144; break;
        case 246: offset = 82; break;
        case 247: offset = 4; break;
        case 248: offset = 154; break;
        case 249: offset = 156; break;
        case 250: offset = 137; break;
        case 251: offset = 231; break;
        case 252: offset = 6; break;
        case 253: offset = 36; break;
        case 254: offset = 151; break;
        default: offset = 187; break;
      }
      int seed = key ^ stringKey;
      // The subtraction wraps into 0..255. For example, a low byte of 10 with offset 140 gives
      // -130, which the next step turns into 126.
      int lowKey = (seed & 0xff) - offset;
      if (lowKey < 0) {
        lowKey += 256;
      }
      // Uses bits 8 to 15 of the seed, wrapped into 0..255 the same way as the low key.
      int highKey = ((seed & 0xffff) >>> 8) - offset;
      if (highKey < 0) {
        highKey += 256;
      }
      // even and odd positions use separate rolling keys
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ lowKey);
          // After each use, the key is rotated right by 3 within eight bits and XORed with the
          // decoded character. For example, a key of 0x01 rotates to 0x20 before the XOR, so each
          // result depends on earlier decoded characters at the same parity.
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Caching means each index is decoded only once; later calls return the same interned
      // instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The unchecked cast lets E be inferred as RuntimeException at each call site, so checked
   * Throwables escape methods that do not declare them. The return type lets callers write throw
   * sneakyThrow(...), so Java treats the catch block as ending the method.
   */
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
