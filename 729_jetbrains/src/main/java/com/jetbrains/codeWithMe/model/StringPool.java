/*
 * Turns a pair of long values into an index into two parallel static arrays and returns that
 * index, decoding the String held in cache at that index on first use and storing the result in
 * names. Both the index and the decoding parameters come from the same 64-bit value, lock XOR (key
 * shifted left 48, OR key). A decoded entry is reused on later calls, so each entry is decoded at
 * most once.
 */
package com.jetbrains.codeWithMe.model;

public class StringPool {
  private static final Object[] cache;
  private static final String[] names;

  // Decodes the encrypted string at the index packed into the key pair and caches it in names.
  private static int decodeStringIndex(long lock, long key) {
    // The top 18 bits give an index from 0 to 262143; it must be within the bounds of both arrays,
    // or the lookups below throw.
    int strKey = (int)((lock ^ (key << 48 | key)) >>> 46);
    // A filled names slot means the entry is already decoded, so the index is returned without
    // work.
    if (names[strKey] != null) return strKey;

    Object obj = cache[strKey];
    // A non-String cache entry, including null, is left undecoded and only its index is returned.
    if (!(obj instanceof String)) return strKey;

    int salt;
    // Bits 42 to 47 give a 6-bit selector, and each of the 64 selectors maps to a distinct salt
    // from 0 to 63.
    switch ((int)((lock ^ (key << 48 | key)) >>> 42 & 0x3F)) {
      case 0:
        salt = 55;
        break;
      case 1:
        salt = 40;
        break;
      case 2:
        salt = 30;
        break;
      case 3:
        salt = 52;
        break;
      case 4:
        salt = 31;
        break;
      case 5:
        salt = 0;
        break;
      case 6:
        salt = 45;
        break;
      case 7:
        salt = 5;
        break;
      case 8:
        salt = 15;
        break;
      case 9:
        salt = 57;
        break;
      case 10:
        salt = 12;
        break;
      case 11:
        salt = 10;
        break;
      case 12:
        salt = 20;
        break;
      case 13:
        salt = 22;
        break;
      case 14:
        salt = 26;
        break;
      case 15:
        salt = 14;
        break;
      case 16:
        salt = 6;
        break;
      case 17:
        salt = 48;
        break;
      case 18:
        salt = 33;
        break;
      case 19:
        salt = 58;
        break;
      case 20:
        salt = 60;
        break;
      case 21:
        salt = 56;
        break;
      case 22:
        salt = 43;
        break;
      case 23:
        salt = 13;
        break;
      case 24:
        salt = 39;
        break;
      case 25:
        salt = 63;
        break;
      case 26:
        salt = 18;
        break;
      case 27:
        salt = 53;
        break;
      case 28:
        salt = 19;
        break;
      case 29:
        salt = 4;
        break;
      case 30:
        salt = 47;
        break;
      case 31:
        salt = 17;
        break;
      case 32:
        salt = 32;
        break;
      case 33:
        salt = 16;
        break;
      case 34:
        salt = 59;
        break;
      case 35:
        salt = 8;
        break;
      case 36:
        salt = 24;
        break;
      case 37:
        salt = 7;
        break;
      case 38:
        salt = 62;
        break;
      case 39:
        salt = 38;
        break;
      case 40:
        salt = 46;
        break;
      case 41:
        salt = 21;
        break;
      case 42:
        salt = 36;
        break;
      case 43:
        salt = 11;
        break;
      case 44:
        salt = 1;
        break;
      case 45:
        salt = 25;
        break;
      case 46:
        salt = 23;
        break;
      case 47:
        salt = 27;
        break;
      case 48:
        salt = 49;
        break;
      case 49:
        salt = 28;
        break;
      case 50:
        salt = 61;
        break;
      case 51:
        salt = 37;
        break;
      case 52:
        salt = 54;
        break;
      case 53:
        salt = 35;
        break;
      case 54:
        salt = 42;
        break;
      case 55:
        salt = 29;
        break;
      case 56:
        salt = 44;
        break;
      case 57:
        salt = 41;
        break;
      case 58:
        salt = 34;
        break;
      case 59:
        salt = 51;
        break;
      case 60:
        salt = 9;
        break;
      case 61:
        salt = 50;
        break;
      case 62:
        salt = 2;
        break;
      default:
        salt = 3;
        break;
    }
    int[] salts = new int[6];
    for (int i = 0; i < 6; i++) {
      // Six 7-bit fields are read from bit 35 down to bit 0, and the salt is subtracted modulo
      // 128; for example, x=10 and salt=55 give 83.
      int x = (int)((lock ^ (key << 48 | key)) >>> 7 * (5 - i) & 0x7F);

      int v = x - salt;
      if (v < 0) v += 128;
      salts[i] = v;
    }

    char[] chars = ((String)obj).toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      // The six values repeat in turn, so character 7 uses salts[1]; a zero value stops decoding
      // and leaves the remaining characters unchanged.
      int s = salts[i % salts.length];
      if (s == 0) break;

      chars[i] = (char)(chars[i] ^ s);
    }

    // Storing the result makes later calls with this index return early at the names check.
    names[strKey] = new String(chars);

    return strKey;
  }
}
