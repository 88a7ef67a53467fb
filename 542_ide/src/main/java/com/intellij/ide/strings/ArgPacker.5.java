/*
 * Boxes mixed primitive and object arguments into new Object arrays through a set of static pack
 * overloads, and turns entries of a static table of encoded strings back into text on demand. The
 * pack overloads share no state, and each builds a fresh array whose elements follow parameter
 * order. decodeString reads encodedKeys and writes decodedStrings at the same slot, so the two
 * arrays work as a pair indexed alike. A slot is decoded only on its first request, and every
 * later call returns the stored string whatever second argument it passes.
 */
package com.intellij.ide.strings;

// Packs call arguments into object arrays and decodes encoded strings, caching the result.
public class ArgPacker {
  private static final Object[] argBuffer;
  private static final String[] names;
  /**
   * Encoded source text for each slot; an entry is read only while the matching decodedStrings
   * slot is still null.
   */
  private static final String[] encodedKeys;
  /**
   * Cache parallel to encodedKeys: null marks a slot not yet decoded, otherwise it holds the
   * interned result returned to every later caller.
   */
  private static final String[] decodedStrings;

  /**
   * Each primitive is autoboxed (long to Long, int to Integer), and references are stored as
   * given, so the array length always equals the parameter count and element order matches the
   * parameters.
   */
  public static Object[] pack(long v1, Object v2, int v3) {
    return new Object[]{v1, v2, v3};
  }

  /**
   * Differs from the long-first overload only in its first parameter, so an int argument selects
   * this one and element 0 becomes an Integer rather than a Long; code that casts the array
   * elements must expect the matching wrapper type.
   */
  public static Object[] pack(int v1, Object v2, int v3) {
    return new Object[]{v1, v2, v3};
  }

  public static Object[] pack(Object v1, Object v2, long v3, int v4) {
    return new Object[]{v1, v2, v3, v4};
  }

  /**
   * The byte parameter is boxed as a Byte, not widened to an Integer, so element 2 compares
   * unequal to an Integer holding the same value.
   */
  public static Object[] pack(Object v1, long v2, byte v3) {
    return new Object[]{v1, v2, v3};
  }

  /**
   * The longest overload: seven elements in the order long, boolean, int, Object, int, int, byte,
   * with the boolean boxed as a Boolean.
   */
  public static Object[] pack(long v1, boolean v2, int v3, Object v4, int v5, int v6, byte v7) {
    return new Object[]{v1, v2, v3, v4, v5, v6, v7};
  }

  public static Object[] pack(int v1, boolean v2, byte v3, int v4, int v5) {
    return new Object[]{v1, v2, v3, v4, v5};
  }

  public static Object[] pack(int v1, byte v2, int v3, Object v4, int v5) {
    return new Object[]{v1, v2, v3, v4, v5};
  }

  /**
   * Two-element form; a call passing an int as the first argument also resolves here by widening,
   * since no int, byte overload exists, and element 0 is then a Long.
   */
  public static Object[] pack(long v1, byte v2) {
    return new Object[]{v1, v2};
  }

  public static Object[] pack(Object v1, int v2, byte v3, int v4, int v5) {
    return new Object[]{v1, v2, v3, v4, v5};
  }

  /**
   * Chosen for three int arguments, because an exact match beats the overloads that would need
   * widening; all three elements become Integer.
   */
  public static Object[] pack(int v1, int v2, int v3) {
    return new Object[]{v1, v2, v3};
  }

  public static Object[] pack(int v1, byte v2, Object v3, int v4, Object v5, int v6) {
    return new Object[]{v1, v2, v3, v4, v5, v6};
  }

  public static Object[] pack(long v1, Object v2, int v3, long v4) {
    return new Object[]{v1, v2, v3, v4};
  }

  public static Object[] pack(int v1, Object v2, int v3, int v4, byte v5, int v6) {
    return new Object[]{v1, v2, v3, v4, v5, v6};
  }

  public static Object[] pack(long v1, Object v2, int v3, int v4, Object v5) {
    return new Object[]{v1, v2, v3, v4, v5};
  }

  /**
   * Six elements where positions 0 and 3 are references, position 4 a boxed Long and the rest
   * Integers.
   */
  public static Object[] pack(Object v1, int v2, int v3, Object v4, long v5, int v6) {
    return new Object[]{v1, v2, v3, v4, v5, v6};
  }

  /**
   * Maps the first argument to a slot and the second to two starting seeds, then decodes and
   * caches that slot's text.
   */
  private static String decodeString(int v1, int v2) {
    // Only the low 16 bits survive, so idx is always in 0..65535; for example v1 = 0x61cb gives
    // idx 1, and any v1 differing only above bit 15 maps to the same slot.
    int idx = (v1 ^ 0x61ca) & 0xffff;

    // A non-null slot skips all decoding, so the first successful call for an index fixes the
    // result for the rest of the run.
    if (decodedStrings[idx] == null) {
      // An empty encoded entry makes chars[0] throw ArrayIndexOutOfBoundsException, so every entry
      // that can be requested needs at least one character.
      char[] chars = encodedKeys[idx].toCharArray();
      int shift;
      // Only the low byte of the first character selects shift; cases 0 to 254 are listed and
      // default covers the remaining value 255, so shift always lies in 0..255. The first
      // character is also decoded by the loop below, so it belongs to the output too.
      switch (chars[0] & 0xff) {
        case 0: shift = 141; break;
        case 1: shift = 235; break;
        case 2: shift = 21; break;
        case 3: shift = 59; break;
        case 4: shift = 207; break;
        case 5: shift = 29; break;
        case 6: shift = 107; break;
        case 7: shift = 81; break;
        case 8: shift = 129; break;
        case 9: shift = 25; break;
        case 10: shift = 167; break;
        case 11: shift = 146; break;
        case 12: shift = 164; break;
        case 13: shift = 77; break;
        case 14: shift = 172; break;
        case 15: shift = 197; break;
        case 16: shift = 221; break;
        case 17: shift = 223; break;
        case 18: shift = 72; break;
        case 19: shift = 196; break;
        case 20: shift = 143; break;
        case 21: shift = 120; break;
        case 22: shift = 220; break;
        case 23: shift = 248; break;
        case 24: shift = 42; break;
        case 25: shift = 78; break;
        case 26: shift = 133; break;
        case 27: shift = 189; break;
        case 28: shift = 50; break;
        case 29: shift = 119; break;
        case 30: shift = 180; break;
        case 31: shift = 175; break;
        case 32: shift = 83; break;
        case 33: shift = 139; break;
        case 34: shift = 254; break;
        case 35: shift = 246; break;
        case 36: shift = 113; break;
        case 37: shift = 128; break;
        case 38: shift = 137; break;
        case 39: shift = 168; break;
        case 40: shift = 236; break;
        case 41: shift = 51; break;
        case 42: shift = 182; break;
        case 43: shift = 208; break;
        case 44: shift = 124; break;
        case 45: shift = 58; break;
        case 46: shift = 17; break;
        case 47: shift = 171; break;
        case 48: shift = 213; break;
        case 49: shift = 27; break;
        case 50: shift = 202; break;
        case 51: shift = 100; break;
        case 52: shift = 101; break;
        case 53: shift = 194; break;
        case 54: shift = 195; break;
        case 55: shift = 75; break;
        case 56: shift = 40; break;
        case 57: shift = 41; break;
        case 58: shift = 19; break;
        case 59: shift = 63; break;
        case 60: shift = 231; break;
        case 61: shift = 181; break;
        case 62: shift = 210; break;
        case 63: shift = 131; break;
        case 64: shift = 43; break;
        case 65: shift = 71; break;
        case 66: shift = 205; break;
        case 67: shift = 192; break;
        case 68: shift = 94; break;
        case 69: shift = 88; break;
        case 70: shift = 150; break;
        case 71: shift = 116; break;
        case 72: shift = 90; break;
        case 73: shift = 134; break;
        case 74: shift = 159; break;
        case 75: shift = 16; break;
        case 76: shift = 162; break;
        case 77: shift = 244; break;
        case 78: shift = 35; break;
        case 79: shift = 185; break;
        case 80: shift = 179; break;
        case 81: shift = 6; break;
        case 82: shift = 8; break;
        case 83: shift = 48; break;
        case 84: shift = 238; break;
        case 85: shift = 169; break;
        case 86: shift = 177; break;
        case 87: shift = 206; break;
        case 88: shift = 215; break;
        case 89: shift = 126; break;
        case 90: shift = 155; break;
        case 91: shift = 247; break;
        case 92: shift = 53; break;
        case 93: shift = 136; break;
        case 94: shift = 123; break;
        case 95: shift = 22; break;
        case 96: shift = 49; break;
        case 97: shift = 99; break;
        case 98: shift = 152; break;
        case 99: shift = 9; break;
        case 100: shift = 173; break;
        case 101: shift = 11; break;
        case 102: shift = 156; break;
        case 103: shift = 200; break;
        case 104: shift = 26; break;
        case 105: shift = 102; break;
        case 106: shift = 226; break;
        case 107: shift = 14; break;
        case 108: shift = 217; break;
        case 109: shift = 203; break;
        case 110: shift = 201; break;
        case 111: shift = 46; break;
        case 112: shift = 108; break;
        case 113: shift = 115; break;
        case 114: shift = 148; break;
        case 115: shift = 95; break;
        case 116: shift = 30; break;
        case 117: shift = 193; break;
        case 118: shift = 225; break;
        case 119: shift = 138; break;
        case 120: shift = 186; break;
        case 121: shift = 158; break;
        case 122: shift = 89; break;
        case 123: shift = 103; break;
        case 124: shift = 1; break;
        case 125: shift = 212; break;
        case 126: shift = 93; break;
        case 127: shift = 176; break;
        case 128: shift = 56; break;
        case 129: shift = 211; break;
        case 130: shift = 60; break;
        case 131: shift = 24; break;
        case 132: shift = 13; break;
        case 133: shift = 154; break;
        case 134: shift = 112; break;
        case 135: shift = 7; break;
        case 136: shift = 105; break;
        case 137: shift = 198; break;
        case 138: shift = 92; break;
        case 139: shift = 66; break;
        case 140: shift = 157; break;
        case 141: shift = 216; break;
        case 142: shift = 160; break;
        case 143: shift = 68; break;
        case 144: shift = 219; break;
        case 145: shift = 214; break;
        case 146: shift = 161; break;
        case 147: shift = 91; break;
        case 148: shift = 252; break;
        case 149: shift = 45; break;
        case 150: shift = 174; break;
        case 151: shift = 249; break;
        case 152: shift = 97; break;
        case 153: shift = 73; break;
        case 154: shift = 82; break;
        case 155: shift = 85; break;
        case 156: shift = 98; break;
        case 157: shift = 12; break;
        case 158: shift = 250; break;
        case 159: shift = 62; break;
        case 160: shift = 227; break;
        case 161: shift = 87; break;
        case 162: shift = 183; break;
        case 163: shift = 96; break;
        case 164: shift = 114; break;
        case 165: shift = 55; break;
        case 166: shift = 106; break;
        case 167: shift = 253; break;
        case 168: shift = 18; break;
        case 169: shift = 3; break;
        case 170: shift = 149; break;
        case 171: shift = 57; break;
        case 172: shift = 64; break;
        case 173: shift = 229; break;
        case 174: shift = 170; break;
        case 175: shift = 130; break;
        case 176: shift = 224; break;
        case 177: shift = 241; break;
        case 178: shift = 111; break;
        case 179: shift = 4; break;
        case 180: shift = 240; break;
        case 181: shift = 239; break;
        case 182: shift = 187; break;
        case 183: shift = 163; break;
        case 184: shift = 52; break;
        case 185: shift = 204; break;
        case 186: shift = 178; break;
        case 187: shift = 0; break;
        case 188: shift = 232; break;
        case 189: shift = 121; break;
        case 190: shift = 228; break;
        case 191: shift = 222; break;
        case 192: shift = 166; break;
        case 193: shift = 255; break;
        case 194: shift = 31; break;
        case 195: shift = 2; break;
        case 196: shift = 110; break;
        case 197: shift = 54; break;
        case 198: shift = 61; break;
        case 199: shift = 140; break;
        case 200: shift = 38; break;
        case 201: shift = 242; break;
        case 202: shift = 10; break;
        case 203: shift = 190; break;
        case 204: shift = 36; break;
        case 205: shift = 47; break;
        case 206: shift = 33; break;
        case 207: shift = 117; break;
        case 208: shift = 32; break;
        case 209: shift = 218; break;
        case 210: shift = 233; break;
        case 211: shift = 151; break;
        case 212: shift = 37; break;
        case 213: shift = 245; break;
        case 214: shift = 69; break;
        case 215: shift = 191; break;
        case 216: shift = 237; break;
        case 217: shift = 76; break;
        case 218: shift = 209; break;
        case 219: shift = 147; break;
        case 220: shift = 44; break;
        case 221: shift = 230; break;
        case 222: shift = 144; break;
        case 223: shift = 125; break;
        case 224: shift = 199; break;
        case 225: shift = 5; break;
        case 226: shift = 153; break;
        case 227: shift = 84; break;
        case 228: shift = 79; break;
        case 229: shift = 86; break;
        case 230: shift = 65; break;
        case 231: shift = 104; break;
        case 232: shift = 39; break;
        case 233: shift = 165; break;
        case 234: shift = 243; break;
        case 235: shift = 34; break;
        case 236: shift = 132; break;
        case 237: shift = 184; break;
        case 238: shift = 80; break;
        case 239: shift = 135; break;
        case 240: shift = 145; break;
        case 241: shift = 188; break;
        case 242: shift = 251; break;
        case 243: shift = 127; break;
        case 244: shift = 122; break;
        case 245: shift = 74; break;
        case 246: shift = 20; break;
        case 247: shift = 118; break;
        case 248: shift = 15; break;
        case 249: shift = 70; break;
        case 250: shift = 67; break;
        case 251: shift = 142; break;
        case 252: shift = 28; break;
        case 253: shift = 109; break;
        case 254: shift = 234; break;
        default: shift = 23; break;
      }

      // Seeds come from the low byte and the next byte of v2, each reduced by shift with
      // wraparound into 0..255. Example: v2 = 0x1234 and shift = 141 give seed1 = 52 - 141 + 256 =
      // 167 and seed2 = 18 - 141 + 256 = 133.
      int seed1 = (v2 & 0xff) - shift;
      if (seed1 < 0) seed1 += 256;
      int seed2 = ((v2 & 0xffff) >>> 8) - shift;
      if (seed2 < 0) seed2 += 256;

      // Two independent streams: even positions use seed1 and odd positions seed2, so a
      // one-character entry only ever uses seed1.
      for(int i = 0; i < chars.length; i ++) {
        if (i % 2 == 0) {
          // XOR with a value below 256 changes only the low 8 bits of the character; the high byte
          // passes through unchanged.
          chars[i] = (char) (chars[i] ^ seed1);
          // The seed is rotated right by three within eight bits and mixed with the character just
          // decoded, so each step depends on the previous output and characters must be handled
          // strictly in order. Example: seed 167 (10100111) rotates to 244 (11110100) before the
          // XOR.
          seed1 = (seed1 >>> 3 | seed1 << 5) ^ chars[i];
          // Masking keeps the seed in 0..255, discarding the bits pushed above bit 7 by the left
          // shift and any high byte from the character.
          seed1 &= 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ seed2);
          // Same rotate-and-mix step as the even branch, applied to the odd-position stream.
          seed2 = (seed2 >>> 3 | seed2 << 5) ^ chars[i];
          seed2 &= 0xff;
        }
      }

      // Interning makes every caller share one String instance per distinct text, even if two
      // slots decode to equal text.
      decodedStrings[idx] = new String(chars).intern();
    }
    return decodedStrings[idx];
  }
}
