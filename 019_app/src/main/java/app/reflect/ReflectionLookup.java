/*
 * Turns a 64-bit key and a salt into a slot number and fills the matching slot of a string cache
 * from an encoded source table. Both tables are static arrays indexed by the same slot number.
 * Each slot is decoded at most once while it holds a String; later calls with a key naming that
 * slot return at once. The mixed key supplies the slot, a shift selector and six 7-bit key fields,
 * so one long value holds everything the decoding needs.
 */
package app.reflect;

public class ReflectionLookup {
    /**
     * Source table read by slot number; only entries that are Strings get decoded, and anything
     * else is left alone.
     */
    private static final Object[] encodedCache;
    /**
     * Shares its indexing with encodedCache; a null entry means the slot has not been decoded yet.
     */
    private static final String[] decryptedCache;

    // Decrypts the encoded string selected by the key into the decrypted cache and returns its index.
    private static int decryptString(long key, long salt) {
        // The salt is ORed into the low bits and again from bit 48 up, so it changes the slot and
        // the key fields together; for example salt 1 flips bit 0 (the last key field) and bit 48
        // (bit 2 of the slot number).
        long mixedKey = key ^ (salt << 48 | salt);
        // Takes the top 18 bits, so index ranges over 0 to 262143 and must fall inside both cache
        // arrays.
        int index = (int) (mixedKey >>> 46);
        // A cache hit skips decoding, so repeated calls for one slot allocate nothing.
        if (decryptedCache[index] != null) {
            return index;
        } else {
            Object encoded = encodedCache[index];
            // A non-String entry returns the index with decryptedCache still null at that slot.
            if (!(encoded instanceof String)) {
                return index;
            } else {
                int shift;
                // Bits 42 to 47 pick one of 64 cases, and every shift chosen below lies between 0
                // and 63.
                switch ((int) (mixedKey >>> 42 & 63L)) {
                    case 0:
                        shift = 43;
                        break;
                    case 1:
                        shift = 34;
                        break;
                    case 2:
                        shift = 51;
                        break;
                    case 3:
                        shift = 30;
                        break;
                    case 4:
                        shift = 36;
                        break;
                    case 5:
                        shift = 19;
                        break;
                    case 6:
                        shift = 10;
                        break;
                    case 7:
                        shift = 3;
                        break;
                    case 8:
                        shift = 12;
                        break;
                    case 9:
                        shift = 23;
                        break;
                    case 10:
                        shift = 20;
                        break;
                    case 11:
                        shift = 41;
                        break;
                    case 12:
                        shift = 13;
                        break;
                    case 13:
                        shift = 63;
                        break;
                    case 14:
                        shift = 8;
                        break;
                    case 15:
                        shift = 9;
                        break;
                    case 16:
                        shift = 32;
                        break;
                    case 17:
                        shift = 14;
                        break;
                    case 18:
                        shift = 46;
                        break;
                    case 19:
                        shift = 38;
                        break;
                    case 20:
                        shift = 17;
                        break;
                    case 21:
                        shift = 35;
                        break;
                    case 22:
                        shift = 15;
                        break;
                    case 23:
                        shift = 24;
                        break;
                    case 24:
                        shift = 11;
                        break;
                    case 25:
                        shift = 29;
                        break;
                    case 26:
                        shift = 31;
                        break;
                    case 27:
                        shift = 0;
                        break;
                    case 28:
                        shift = 7;
                        break;
                    case 29:
                        shift = 52;
                        break;
                    case 30:
                        shift = 55;
                        break;
                    case 31:
                        shift = 2;
                        break;
                    case 32:
                        shift = 4;
                        break;
                    case 33:
                        shift = 21;
                        break;
                    case 34:
                        shift = 58;
                        break;
                    case 35:
                        shift = 42;
                        break;
                    case 36:
                        shift = 27;
                        break;
                    case 37:
                        shift = 57;
                        break;
                    case 38:
                        shift = 50;
                        break;
                    case 39:
                        shift = 28;
                        break;
                    case 40:
                        shift = 60;
                        break;
                    case 41:
                        shift = 48;
                        break;
                    case 42:
                        shift = 33;
                        break;
                    case 43:
                        shift = 62;
                        break;
                    case 44:
                        shift = 26;
                        break;
                    case 45:
                        shift = 40;
                        break;
                    case 46:
                        shift = 61;
                        break;
                    case 47:
                        shift = 16;
                        break;
                    case 48:
                        shift = 59;
                        break;
                    case 49:
                        shift = 5;
                        break;
                    case 50:
                        shift = 49;
                        break;
                    case 51:
                        shift = 53;
                        break;
                    case 52:
                        shift = 6;
                        break;
                    case 53:
                        shift = 45;
                        break;
                    case 54:
                        shift = 37;
                        break;
                    case 55:
                        shift = 56;
                        break;
                    case 56:
                        shift = 18;
                        break;
                    case 57:
                        shift = 25;
                        break;
                    case 58:
                        shift = 44;
                        break;
                    case 59:
                        shift = 39;
                        break;
                    case 60:
                        shift = 1;
                        break;
                    case 61:
                        shift = 54;
                        break;
                    case 62:
                        shift = 47;
                        break;
                    default:
                        // Reached only for selector 63, the one value the numbered cases do not
                        // cover.
                        shift = 22;
                }

                // Six per-position keys are reused cyclically across the characters.
                int[] xorKeys = new int[6];

                for (int i = 0; i < 6; i++) {
                    // Field i is bits 7*(5-i) to 7*(5-i)+6, so xorKeys[0] comes from bits 35 to 41
                    // and xorKeys[5] from bits 0 to 6. For example, a field of 10 with shift 43
                    // gives -33.
                    xorKeys[i] = (int) (mixedKey >>> 7 * (5 - i) & 127L) - shift;
                    // One wrap is enough because a field is 0 to 127 and the shift is 0 to 63, so
                    // the difference is never below -63. The -33 example becomes 95, and every key
                    // ends up in 0 to 127.
                    if (xorKeys[i] < 0) {
                        xorKeys[i] += 128;
                    }
                }

                // toCharArray gives a fresh array, so XORing it in place leaves the encoded String
                // in the table unchanged.
                char[] chars = ((String) encoded).toCharArray();

                for (int i = 0; i < chars.length; i++) {
                    int xorKey = xorKeys[i % xorKeys.length];
                    // A key of zero, for example a field equal to its shift, ends decoding, and
                    // every character from this position on is kept exactly as encoded.
                    if (xorKey == 0) {
                        break;
                    }

                    // Keys below 128 only change the low seven bits of each char, so the upper
                    // bits pass through unchanged.
                    chars[i] = (char) (chars[i] ^ xorKey);
                }

                // Storing the result before returning is what makes the hit check above succeed on
                // the next call for this slot.
                decryptedCache[index] = new String(chars);
                return index;
            }
        }
    }
}
