package com.intellij.ide.reflect;

public class StringTable {
  private static final Object[] args;
  private static final String[] names;

  // Decodes the entry selected by key and seed with a rotating XOR key, caching the decoded string.
  private static int decodeEntry(long key, long seed) {
    // The low seed bits and a copy shifted to bit 48 both enter the XOR. The top 18 bits of the
    // result must index within both arrays.
    long mixed = key ^ ((seed << 48) | seed);
    int index = (int)(mixed >>> 46);
    if (names[index] != null) return index;
    Object entry = args[index];
    // Non-string entries return without caching, so they pass this check again on every call.
    if (!(entry instanceof String)) return index;

    int pos = 0;
    int shift;
    // Bits 42–47 pick one of 64 offsets. Value 63 takes the default.
    switch ((int)((mixed >>> 42) & ((1 << 6) - 1))) {
      case 0 -> shift = 46;
      case 1 -> shift = 53;
      case 2 -> shift = 63;
      case 3 -> shift = 37;
      case 4 -> shift = 48;
      case 5 -> shift = 57;
      case 6 -> shift = 62;
      case 7 -> shift = 8;
      case 8 -> shift = 13;
      case 9 -> shift = 20;
      case 10 -> shift = 45;
      case 11 -> shift = 54;
      case 12 -> shift = 24;
      case 13 -> shift = 25;
      case 14 -> shift = 11;
      case 15 -> shift = 16;
      case 16 -> shift = 3;
      case 17 -> shift = 15;
      case 18 -> shift = 32;
      case 19 -> shift = 22;
      case 20 -> shift = 12;
      case 21 -> shift = 7;
      case 22 -> shift = 33;
      case 23 -> shift = 34;
      case 24 -> shift = 0;
      case 25 -> shift = 1;
      case 26 -> shift = 17;
      case 27 -> shift = 30;
      case 28 -> shift = 51;
      case 29 -> shift = 26;
      case 30 -> shift = 10;
      case 31 -> shift = 50;
      case 32 -> shift = 31;
      case 33 -> shift = 60;
      case 34 -> shift = 27;
      case 35 -> shift = 56;
      case 36 -> shift = 18;
      case 37 -> shift = 35;
      case 38 -> shift = 55;
      case 39 -> shift = 39;
      case 40 -> shift = 42;
      case 41 -> shift = 29;
      case 42 -> shift = 19;
      case 43 -> shift = 36;
      case 44 -> shift = 41;
      case 45 -> shift = 59;
      case 46 -> shift = 28;
      case 47 -> shift = 4;
      case 48 -> shift = 6;
      case 49 -> shift = 58;
      case 50 -> shift = 21;
      case 51 -> shift = 5;
      case 52 -> shift = 23;
      case 53 -> shift = 47;
      case 54 -> shift = 52;
      case 55 -> shift = 14;
      case 56 -> shift = 44;
      case 57 -> shift = 38;
      case 58 -> shift = 40;
      case 59 -> shift = 61;
      case 60 -> shift = 43;
      case 61 -> shift = 9;
      case 62 -> shift = 2;
      default -> shift = 49;
    }

    int offset = shift;
    int[] parts = new int[6];
    for (int j = 0; j < parts.length; j += 1) {
      // Six 7-bit fields are read from bits 35–41 down to 0–6, each reduced by the offset mod 128.
      // For example, a field of 5 with offset 8 gives 125.
      int value = (int)((mixed >>> (7 * (5 - j))) & ((1 << 7) - 1)) - offset;
      if (value < 0) value += 1 << 7;
      parts[j] = value;
    }

    char[] chars = ((String)entry).toCharArray();
    for (int j = 0; j < chars.length; j += 1) {
      int value = parts[j % parts.length];
      // A zero key part ends the XOR, leaving the remaining chars as stored.
      if (value == 0) break;
      chars[j] ^= value;
    }
    names[index] = new String(chars);
    return index;
  }
}
