/*
 * Holds a byte array whose first byte gives how many low bits of the final byte to ignore, and
 * supplies hex text, hashing, equality and copies over it. The first constructor checks the
 * array's shape and stores it in data, while the second stores the result of a static method found
 * through ReflectionHelper. Most other methods read data and call helpers through ReflectionHelper
 * lookups keyed by long constants and the caller's key. Error messages come from decodeString,
 * which reads the strings table built by the static block and caches results in emp, so that block
 * must finish before any message is produced.
 */
package com.jetbrains.encoding.bytes;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

/**
 * Byte content whose first byte holds the number of unused low bits in the last byte.
 */
public abstract class EncodedBytes extends AbstractBytes implements ByteSequence, HexConvertible {

  /**
   * Index 0 holds the unused-bit count and the last index holds the trailing bits; the first
   * constructor stores the caller's reference directly.
   */
  byte[] data;

  /**
   * Checks run only when token is null and validate is true. With a positive key, {3, 0x5A} passes
   * (count 3, two bytes), {8, 0x00} fails the upper bound of 7, and {2} fails because a nonzero
   * count needs a second byte.
   */
  EncodedBytes(byte[] data, long dummymKey1, boolean validate) {
    String token = FlowGuard.token();
    if (token == null) {
      if (validate) {
        // The key is cast to int, so only its low 32 bits reach decodeString when picking the
        // message.
        if (null == data)
          throw new NullPointerException(decodeString(-78248790 - -23038, -78248790 - -501, (int) dummymKey1));

        int l;
        if (dummymKey1 > 0) {
          // An empty array has no count byte to read.
          if (data.length < 1)
            throw new IllegalArgumentException(decodeString(-78248790 - -23045, 78248790 - 14478, (int) dummymKey1));
          // Masking with 0xFF turns a signed byte such as -1 into 255, which then fails the upper
          // bound below.
          l = data[0] & 0xFF;
        } else {
          // With a non-positive key the length itself stands in as l, so any nonempty array enters
          // the check below and arrays longer than two bytes are rejected.
          l = data.length;
        }

        // A zero count skips the shape checks, so with a positive key the single byte {0} is
        // accepted.
        if (l > 0) {
          if (dummymKey1 > 0) {
            if (data.length < 2)
              throw new IllegalArgumentException(decodeString(-78248790 - -23044, 78248790 - 25834, (int) dummymKey1));
            if (l > 7)
              throw new IllegalArgumentException(decodeString(-78248790 - -23043, -78248790 - -21830, (int) dummymKey1));
          } else if (data.length > 2) {
            throw new IllegalArgumentException(decodeString(-78248790 - -23043, -78248790 - -21830, (int) dummymKey1));
          }
        }
      }

      // The assignment sits inside the token == null branch, so data is set only on that path.
      this.data = data;
    }
  }


  /**
   * Checks that startIndex is a bit count in 0..7, then passes data, startIndex narrowed to a
   * byte, and argKey to a static method found through ReflectionHelper; its byte[] result becomes
   * data.
   */
  EncodedBytes(long dummykKey1, byte[] data, int startIndex)  {
    // The caller's key is XORed with a fixed constant before being handed to the reflected method.
    long argKey = dummykKey1 ^ 0x1860ba8d2ff7L;
    String token = FlowGuard.token();
    // The null check applies only when token is null; otherwise a null data fails on data.length
    // below with no message.
    if (token == null && null == data)
      throw new NullPointerException(decodeString(1079623590 - 7156, -1079623590 - 9616, (int) dummykKey1));

    int length = data.length;
    if (token == null) {
      // An empty source with a non-negative key may only carry a zero index; length 0 with
      // startIndex 3 throws.
      if (dummykKey1 >= 0 && length == 0 && startIndex != 0) {
        throw new IllegalArgumentException(decodeString(1079623590 - 7155, -1079623590 - -9468, (int) dummykKey1));
      }
      // Because && binds tighter than ||, a negative startIndex always fails here, while one above
      // 7 fails only with a non-negative key or an empty array; key -1, length 4, startIndex 9
      // passes.
      if ((dummykKey1 >= 0 || length == 0) && startIndex > 7 || startIndex < 0) {
        throw new IllegalArgumentException(decodeString(1079623590 - 7158, 1079623590 + 14933, (int) dummykKey1));
      }
    }

    try {
      // Values in 0..7 survive the byte cast unchanged.
      Object[] args = ReflectionHelper.packArgs(data, (byte) startIndex, argKey);
      Method method = ReflectionHelper.findMethod(-3551289816333045152L, dummykKey1);
      try {
        this.data = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping lets the reflected method's own exception reach the caller instead of the
        // reflection wrapper.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow throws its argument unchanged, so checked exceptions escape a constructor that
      // declares none.
      throw rethrow(t);
    }
  }

  /**
   * Writes '#' then two characters per byte of an array obtained from a reflectively found
   * instance method, high nibble first, each taken from a char table read through findField; bytes
   * {0x0A, 0xF3} index the table at 0, 10, 15, 3. The buffer is sized 1 + 2n up front.
   */
  @Override
  public String toHexString(long dummyKey) throws IllegalAccessException {
    try {
      long argKey = dummyKey ^ 0x5787c8d8a0c5L;
      // errorKey is used only when the byte lookup throws IOException.
      long errorKey = dummyKey ^ 0x47c906476253L;
      String token = FlowGuard.token();
      byte[] hash;
      try {
        Object[] args = ReflectionHelper.packArgs(argKey);
        Method method = ReflectionHelper.findMethod(533762882247729382L, dummyKey);
        try {
          hash = (byte[]) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException ex) {
        // The decoded prefix is joined with the original IOException message, and the cause is
        // kept.
        throw new EncodingException(decodeString(365292090 + (char) -32720, -365292090 - 17254, (int) dummyKey) + ex.getMessage(), ex, errorKey);
      }

      StringBuffer buf = new StringBuffer( 1 + hash.length * 2 );
      buf.append('#');
      // The loop has no update clause; i advances only after the low nibble is appended.
      for( int i=0; i<hash.length; ) {
        // The unsigned shift and 0x0F mask give 0..15 even for negative bytes: (byte)0xF3 becomes
        // 0xFFFFFFF3, shifts to 0x0FFFFFFF, masks to 15.
        buf.append( ((char[]) ReflectionHelper.findField(533883677480893875L, dummyKey).get(null))[((hash[i])>>>4)&0x0F] );
        if (dummyKey >= 0) {
          // The low nibble of 0xF3 is 3.
          buf.append( ((char[]) ReflectionHelper.findField(533883677480893875L, dummyKey).get(null))[(hash[i])&0x0F] );
          // A non-null token stops after the first byte's two characters.
          if (token != null) {
            break;
          }
          i++;
        }
      }
      return buf.toString();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Delegates to a reflectively resolved instance method with a fixed key and returns its String.
   */
  @Override
  public String toString() {
    try {
      long key = 93120984910885L;
      Object[] args = ReflectionHelper.packArgs(key ^ 0x61bc7efc08abL);
      Method method = ReflectionHelper.findMethod(1135958712184215174L, key);
      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Arrays shorter than two bytes hash to 1. Otherwise the last byte is masked to drop its unused
   * low bits and XORed with 257 times an int a static helper computes from data, 0 and last, so
   * values differing only in ignored bits hash alike.
   */
  @Override
  public int hashCode() {
    try {
      long key = 98676663846167L;
      long argKey = key ^ 0x2ec7737bc9a1L;
      String token = FlowGuard.token();

      final int lead;
      if (token == null) {
        if (((byte[]) ReflectionHelper.findField(499969959022093667L, key).get(this)).length < 2) {
          return 1;
        }
        lead = ((byte[]) ReflectionHelper.findField(499969959022093667L, key).get(this))[0] & 0xFF;
      } else {
        // With a non-null token, lead is the length masked with 2, so it is 0 or 2.
        lead = ((byte[]) ReflectionHelper.findField(499969959022093667L, key).get(this)).length & 2;
      }
      final int last = ((byte[]) ReflectionHelper.findField(499969959022093667L, key).get(this)).length - 1;
      // 0xFF << lead clears the lead lowest bits: lead 3 gives mask 0xF8, so a last byte of 0xFF
      // becomes (byte)0xF8, which is -8 and sign-extends in the final XOR.
      byte result = (byte) (((byte[]) ReflectionHelper.findField(499969959022093667L, key).get(this))[last] & (0xFF << lead));

      Object[] args = ReflectionHelper.packArgs((byte[]) ReflectionHelper.findField(499969959022093667L, key).get(this), 0, last, argKey);
      Method method = ReflectionHelper.findMethod(499968876490680178L, key);
      int a;
      try {
        a = (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Multiplying by 257 adds a to itself shifted left by 8 before the masked last byte is mixed
      // in.
      return result ^ (a * 257);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * On the token == null path, a positive key gives equality when lengths match, all bytes before
   * the last match, and the last bytes match in their used high bits. A negative key returns true
   * as soon as lengths match, and a zero key reaches the final check and returns false.
   */
  @Override
  boolean contentEquals(AbstractBytes w2, long dummyKey1) {
    try {
      String token = FlowGuard.token();
      // instanceof is false for null, so null and non-EncodedBytes arguments are unequal here.
      if (token == null && !(w2 instanceof EncodedBytes)) {
        return false;
      }

      final EncodedBytes other = (EncodedBytes) w2;
      final byte[] d1 = (byte[]) ReflectionHelper.findField(3995650433509741792L, dummyKey1).get(this);
      final byte[] d2 = (byte[]) ReflectionHelper.findField(3995650433509741792L, dummyKey1).get(other);

      final int e;
      if (token != null) {
        e = d2.length - d1.length;
      } else if (dummyKey1 < 0) {
        // With a negative key, equal lengths decide true without looking at content.
        if (d2.length == d1.length) {
          return true;
        }
        e = d1.length - 1;
      } else {
        if (d2.length != d1.length) {
          return false;
        }

        // A one-byte array holds only the count byte, so equal lengths suffice.
        if (d1.length == 1) {
          return true;
        }
        e = d1.length - 1;
      }

      // Index 0 is compared too, so once this loop passes both sides share the same lead for the
      // masking below.
      for (int i = 0; i < e; i++) {
        if (token != null) {
          return (d1[i] & 1) != 0;
        }
        if (d1[i] != d2[i]) {
          return false;
        }
      }

      // The unused low bits of the last byte are left out of the comparison.
      final int lead = d1[0] & 0xFF;
      // With token null, a zero or negative key returns false here, so only a positive key reaches
      // the masked comparison.
      if (token == null && dummyKey1 <= 0) {
        return false;
      }

      // With lead 2 the mask is 0xFC, so last bytes 0x41 and 0x42 both become 0x40 and compare
      // equal.
      final byte r1 = (byte) (d1[e] & (dummyKey1 <= 0 ? 0xFF : 0xFF << lead));
      final byte r2 = (byte) (d2[e] & (0xFF << lead));

      // A non-null token returns whether r1 is odd.
      if (token != null) {
        return (r1 & 1) != 0;
      }
      return r1 == r2;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds an ImmutableBytes over the same array reference read from data, with validation off and
   * a key derived by XOR.
   */
  @Override
  AbstractBytes cloneImmutable(long dummyKey1) {
    try {
      return new ImmutableBytes((byte[]) ReflectionHelper.findField(8865963063336867993L, dummyKey1).get(this), false, dummyKey1 ^ 0x13ae9289d7cL);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a MutableBytes over the same array reference; here the derived key comes before the
   * false flag.
   */
  @Override
  AbstractBytes cloneMutable(long dummyKey1) {
    try {
      return new MutableBytes((byte[]) ReflectionHelper.findField(4640189289084593142L, dummyKey1).get(this), dummyKey1 ^ 0x587b8a58fe56L, false);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }


  /**
   * Set in the static block from this class, k and 3.
   */
  static final Lookup lookup;
  /**
   * Sixteen characters, '0' to '9' then 'A' to 'F', assigned last in the static block.
   */
  private static final char[] hexDigits;
  /**
   * Filled by the static block; decodeString reads entry n.
   */
  private static final String[] strings;
  /**
   * Per-slot cache of decoded messages, where null means not yet decoded.
   */
  private static final String[] emp;

  static {
    // Fills d by cutting two packed strings into length-prefixed chunks, XORing each char with
    // seed and a constant picked by its position mod 7, and interning each chunk.
    final long k = 0x4692b4fedec0L ^ 0x46fb444c65e1L;
    final String[] d = new String[ 8 ];
    int n = 0;
    String s = "";
    int l = "".length();
    int sIdx = -1;
    // Length of the first chunk; later lengths come from the character that follows each chunk.
    int fLen = '\u0015';
    int seed = 66;
    boolean last = false;
    while (true) {
      sIdx++;
      // sIdx starts at -1 and is incremented first, so each chunk starts one past its length
      // character.
      final char[] arr = s.substring(sIdx, sIdx + fLen).toCharArray();
      int j = 0;
      do {
        switch (j % 7) {
          case 0: arr[j] ^= seed ^ 52; break;
          case 1: arr[j] ^= seed ^ 80; break;
          case 2: arr[j] ^= seed ^ 14; break;
          case 3: arr[j] ^= seed ^ 11; break;
          case 4: arr[j] ^= seed ^ 112; break;
          case 5: arr[j] ^= seed ^ 4; break;
          default: arr[j] ^= seed ^ 93; break;
        }
        j++;
      } while (j < arr.length);
      d[n++] = new String(arr).intern();
      // sIdx moves onto the next length character; reaching l means the current packed string is
      // used up.
      if ((sIdx += fLen) < l) {
        fLen = s.charAt(sIdx);
        continue;
      }
      // The second pass sets last, so the loop ends after two packed strings.
      if (last) {
        break;
      }
      // second packed table, decoded with another seed
      s = "";
      l = "".length();
      fLen = '0';
      sIdx = -1;
      seed = 29;
      last = true;
    }
    strings = d;
    emp = new String[8];
    lookup = new Accessor(EncodedBytes.class, k, 3);
    hexDigits = new char[]{
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
  }

  /**
   * Decodes the slot once and caches it in emp. The first char picks a start value e from a fixed
   * byte table; the low two bytes of seed ^ key, each reduced by e modulo 256, key even and odd
   * positions, and each running key is rotated and mixed with the char just decoded.
   */
  private static String decodeString ( int index, int seed, int key ) {
    // n must land in 0..7 to index the eight-entry arrays.
    int n = ( index ^ key ^ 28387 ) & 0xFFFF;
    if ( emp[ n ] == null ) {
      char[] cache = strings[ n ].toCharArray();
      int k =0;
      // Only the low byte of the first char selects the table value.
      switch (0XFF & cache[0]) {
        case 0: k = 190; break;
        case 1: k = 197; break;
        case 2: k = 163; break;
        case 3: k = 90; break;
        case 4: k = 65; break;
        case 5: k = 69; break;
        case 6: k = 237; break;
        case 7: k = 36; break;
        case 8: k = 164; break;
        case 9: k = 249; break;
        case 10: k = 18; break;
        case 11: k = 26; break;
        case 12: k = 148; break;
        case 13: k = 177; break;
        case 14: k = 145; break;
        case 15: k = 168; break;
        case 16: k = 175; break;
        case 17: k = 1; break;
        case 18: k = 29; break;
        case 19: k = 146; break;
        case 20: k = 233; break;
        case 21: k = 240; break;
        case 22: k = 248; break;
        case 23: k = 67; break;
        case 24: k = 176; break;
        case 25: k = 241; break;
        case 26: k = 215; break;
        case 27: k = 95; break;
        case 28: k = 119; break;
        case 29: k = 186; break;
        case 30: k = 101; break;
        case 31: k = 198; break;
        case 32: k = 121; break;
        case 33: k = 44; break;
        case 34: k = 37; break;
        case 35: k = 113; break;
        case 36: k = 208; break;
        case 37: k = 155; break;
        case 38: k = 183; break;
        case 39: k = 3; break;
        case 40: k = 174; break;
        case 41: k = 216; break;
        case 42: k = 30; break;
        case 43: k = 73; break;
        case 44: k = 45; break;
        case 45: k = 200; break;
        case 46: k = 43; break;
        case 47: k = 143; break;
        case 48: k = 243; break;
        case 49: k = 246; break;
        case 50: k = 47; break;
        case 51: k = 91; break;
        case 52: k = 238; break;
        case 53: k = 228; break;
        case 54: k = 63; break;
        case 55: k = 49; break;
        case 56: k = 128; break;
        case 57: k = 173; break;
        case 58: k = 27; break;
        case 59: k = 41; break;
        case 60: k = 104; break;
        case 61: k = 111; break;
        case 62: k = 179; break;
        case 63: k = 103; break;
        case 64: k = 158; break;
        case 65: k = 32; break;
        case 66: k = 162; break;
        case 67: k = 133; break;
        case 68: k = 147; break;
        case 69: k = 153; break;
        case 70: k = 105; break;
        case 71: k = 226; break;
        case 72: k = 247; break;
        case 73: k = 53; break;
        case 74: k = 124; break;
        case 75: k = 142; break;
        case 76: k = 165; break;
        case 77: k = 217; break;
        case 78: k = 56; break;
        case 79: k = 166; break;
        case 80: k = 137; break;
        case 81: k = 16; break;
        case 82: k = 220; break;
        case 83: k = 189; break;
        case 84: k = 5; break;
        case 85: k = 222; break;
        case 86: k = 102; break;
        case 87: k = 132; break;
        case 88: k = 129; break;
        case 89: k = 48; break;
        case 90: k = 131; break;
        case 91: k = 194; break;
        case 92: k = 187; break;
        case 93: k = 23; break;
        case 94: k = 25; break;
        case 95: k = 151; break;
        case 96: k = 6; break;
        case 97: k = 224; break;
        case 98: k = 172; break;
        case 99: k = 108; break;
        case 100: k = 83; break;
        case 101: k = 221; break;
        case 102: k = 94; break;
        case 103: k = 115; break;
        case 104: k = 114; break;
        case 105: k = 20; break;
        case 106: k = 219; break;
        case 107: k = 211; break;
        case 108: k = 14; break;
        case 109: k = 196; break;
        case 110: k = 244; break;
        case 111: k = 199; break;
        case 112: k = 100; break;
        case 113: k = 126; break;
        case 114: k = 236; break;
        case 115: k = 202; break;
        case 116: k = 46; break;
        case 117: k = 28; break;
        case 118: k = 250; break;
        case 119: k = 144; break;
        case 120: k = 77; break;
        case 121: k = 254; break;
        case 122: k = 92; break;
        case 123: k = 159; break;
        case 124: k = 161; break;
        case 125: k = 157; break;
        case 126: k = 204; break;
        case 127: k = 130; break;
        case 128: k = 169; break;
        case 129: k = 88; break;
        case 130: k = 7; break;
        case 131: k = 35; break;
        case 132: k = 64; break;
        case 133: k = 127; break;
        case 134: k = 42; break;
        case 135: k = 55; break;
        case 136: k = 181; break;
        case 137: k = 107; break;
        case 138: k = 4; break;
        case 139: k = 87; break;
        case 140: k = 85; break;
        case 141: k = 184; break;
        case 142: k = 38; break;
        case 143: k = 11; break;
        case 144: k = 72; break;
        case 145: k = 110; break;
        case 146: k = 139; break;
        case 147: k = 78; break;
        case 148: k = 2; break;
        case 149: k = 218; break;
        case 150: k = 10; break;
        case 151: k = 229; break;
        case 152: k = 205; break;
        case 153: k = 232; break;
        case 154: k = 242; break;
        case 155: k = 239; break;
        case 156: k = 31; break;
        case 157: k = 84; break;
        case 158: k = 230; break;
        case 159: k = 160; break;
        case 160: k = 15; break;
        case 161: k = 66; break;
        case 162: k = 34; break;
        case 163: k = 76; break;
        case 164: k = 180; break;
        case 165: k = 252; break;
        case 166: k = 192; break;
        case 167: k = 80; break;
        case 168: k = 123; break;
        case 169: k = 61; break;
        case 170: k = 178; break;
        case 171: k = 89; break;
        case 172: k = 112; break;
        case 173: k = 19; break;
        case 174: k = 57; break;
        case 175: k = 62; break;
        case 176: k = 206; break;
        case 177: k = 140; break;
        case 178: k = 9; break;
        case 179: k = 13; break;
        case 180: k = 122; break;
        case 181: k = 22; break;
        case 182: k = 141; break;
        case 183: k = 138; break;
        case 184: k = 135; break;
        case 185: k = 150; break;
        case 186: k = 70; break;
        case 187: k = 82; break;
        case 188: k = 8; break;
        case 189: k = 171; break;
        case 190: k = 188; break;
        case 191: k = 54; break;
        case 192: k = 21; break;
        case 193: k = 136; break;
        case 194: k = 227; break;
        case 195: k = 0; break;
        case 196: k = 213; break;
        case 197: k = 209; break;
        case 198: k = 96; break;
        case 199: k = 97; break;
        case 200: k = 234; break;
        case 201: k = 79; break;
        case 202: k = 235; break;
        case 203: k = 245; break;
        case 204: k = 86; break;
        case 205: k = 109; break;
        case 206: k = 116; break;
        case 207: k = 39; break;
        case 208: k = 182; break;
        case 209: k = 231; break;
        case 210: k = 149; break;
        case 211: k = 201; break;
        case 212: k = 185; break;
        case 213: k = 207; break;
        case 214: k = 203; break;
        case 215: k = 212; break;
        case 216: k = 59; break;
        case 217: k = 195; break;
        case 218: k = 50; break;
        case 219: k = 214; break;
        case 220: k = 71; break;
        case 221: k = 125; break;
        case 222: k = 99; break;
        case 223: k = 33; break;
        case 224: k = 170; break;
        case 225: k = 225; break;
        case 226: k = 17; break;
        case 227: k = 167; break;
        case 228: k = 58; break;
        case 229: k = 253; break;
        case 230: k = 152; break;
        case 231: k = 75; break;
        case 232: k = 117; break;
        case 233: k = 74; break;
        case 234: k = 12; break;
        case 235: k = 40; break;
        case 236: k = 120; break;
        case 237: k = 52; break;
        case 238: k = 154; break;
        case 239: k = 98; break;
        case 240: k = 210; break;
        case 241: k = 223; break;
        case 242: k = 251; break;
        case 243: k = 106; break;
        case 244: k = 24; break;
        case 245: k = 193; break;
        case 246: k = 255; break;
        case 247: k = 191; break;
        case 248: k = 81; break;
        case 249: k = 118; break;
        case 250: k = 60; break;
        case 251: k = 134; break;
        case 252: k = 51; break;
        case 253: k = 93; break;
        case 254: k = 156; break;
        default: k = 68; break;
      }

      int e = k;
      int val = seed ^ key;

      // Adding 256 keeps key1 in 0..255: low byte 10 with e 200 gives -190, then 66.
      int key1 = ( ( val ) & 0XFF ) - e;
      if ( key1 < 0 ) key1 += 256;

      // key2 comes from bits 8 to 15 of val, reduced by e the same way.
      int key2 = ( ( ( val ) & 0XFFFF ) >>> 8 ) - e;
      if ( key2 < 0 ) key2 += 256;

      for ( int i = 0; i < cache.length; i++ ) {
        switch ( i % 2 ) {
          case 0:
            cache[i] = (char)( cache[i] ^ key1 );
            // Rotates right by 3 within 8 bits, so 0x01 becomes 0x20, then XORs the decoded char,
            // making each later even char depend on earlier ones.
            key1 = ( ( key1 >>> 3 ) | ( key1 << 5 ) ) ^ cache[i];
            key1 &= 0XFF;
            break;

          default:
            cache[i] = (char)( cache[i] ^ key2 );
            key2 = ( ( key2 >>> 3 ) | ( key2 << 5 ) ) ^ cache[i];
            key2 &= 0XFF;
            break;
        }
      }

      // Interning and caching mean later calls for this slot skip decoding.
      emp[ n ] = new String( cache ).intern();
    }
    return emp[ n ];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so any Throwable propagates unchanged; the RuntimeException return
    // type lets callers write throw rethrow(t).
    throw (T) thrown;
  }
}
