/*
 * Turns a pair of packed long words into a slot index and, on first use, fills that slot of names
 * from the String held in cache. The key picks the slot, selects a seed through a fixed table, and
 * yields six 7-bit offsets that are XORed in turn into the stored characters.
 */
package com.jetbrains.codeWithMe.model;

public class ReflectionLookup {
  private static final String[] names;
  private static final Object[] cache;

  // Decodes the string entry selected by the packed key once and stores it in names.
  private static int decodeEntry(long word0, long word1) {
    // The low 16 bits of word1 are XORed in twice: once in place and once shifted into the top 16
    // bits.
    long key = word0 ^ (word1 << 48 | word1);

    // The top 18 bits of the key choose the slot.
    int index = (int) (key >>> 46);

    // A slot that is already filled is returned as is, so each entry is decoded at most once.
    if (names[index] != null) {
      return index;
    }
    Object entry = cache[index];
    // Non-String entries are left alone and names stays unfilled for them.
    if (!(entry instanceof String)) {
      return index;
    }

    // Bits 42 to 47 give a value from 0 to 63 that the table below maps to a seed.
    int keySeed = (int) (key >>> 42 & 0x3F);

    int seed = switch (keySeed) {
      case 0 -> 7;
      case 1 -> 63;
      case 2 -> 34;
      case 3 -> 35;
      case 4 -> 43;
      case 5 -> 58;
      case 6 -> 19;
      case 7 -> 33;
      case 8 -> 60;
      case 9 -> 14;
      case 10 -> 20;
      case 11 -> 8;
      case 12 -> 24;
      case 13 -> 52;
      case 14 -> 18;
      case 15 -> 17;
      case 16 -> 13;
      case 17 -> 59;
      case 18 -> 31;
      case 19 -> 41;
      case 20 -> 15;
      case 21 -> 4;
      case 22 -> 32;
      case 23 -> 44;
      case 24 -> 30;
      case 25 -> 55;
      case 26 -> 1;
      case 27 -> 3;
      case 28 -> 28;
      case 29 -> 46;
      case 30 -> 42;
      case 31 -> 39;
      case 32 -> 25;
      case 33 -> 16;
      case 34 -> 61;
      case 35 -> 5;
      case 36 -> 11;
      case 37 -> 50;
      case 38 -> 36;
      case 39 -> 12;
      case 40 -> 49;
      case 41 -> 27;
      case 42 -> 21;
      case 43 -> 51;
      case 44 -> 38;
      case 45 -> 53;
      case 46 -> 45;
      case 47 -> 10;
      case 48 -> 29;
      case 49 -> 0;
      case 50 -> 40;
      case 51 -> 2;
      case 52 -> 6;
      case 53 -> 48;
      case 54 -> 57;
      case 55 -> 56;
      case 56 -> 23;
      case 57 -> 62;
      case 58 -> 47;
      case 59 -> 22;
      case 60 -> 9;
      case 61 -> 54;
      case 62 -> 26;
      default -> 37;
    };

    int[] offsets = new int[6];
    for (int i = 0; i < offsets.length; i++) {
      // Takes six 7-bit fields from bits 35 down to 0 and subtracts the seed modulo 128; for
      // example, a field of 10 with seed 20 gives 118.
      int offsetInKey = (int) (key >>> (7 * (5 - i)) & 0x7F);
      int offset = offsetInKey - seed;
      if (offset < 0) {
        offset += 0x80;
      }
      offsets[i] = offset;
    }

    char[] chars = ((String) entry).toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int offset = offsets[i % offsets.length];
      // A zero offset ends the XOR loop, leaving the remaining characters as stored.
      if (offset == 0) {
        break;
      }
      chars[i] ^= offset;
    }
    names[index] = new String(chars);
    return index;
  }
}
