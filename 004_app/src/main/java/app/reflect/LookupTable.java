/*
 * Turns two long keys into an index into a table of stored strings, decodes the string at that
 * index on first use with a key taken from the same bits, and caches the result so later calls
 * only return the index. Both arrays are indexed by that same value, and a filled entry in the
 * cache is what lets later calls skip decoding.
 */
package app.reflect;

public class LookupTable {
    /**
     * Raw entries indexed by the value taken from the keys; only String entries are decoded, and
     * any other entry leaves its cache slot null.
     */
    private static final Object[] encodedStrings;
    /**
     * Cache parallel to encodedStrings; a null slot means that index has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Decodes the encoded string whose index is packed into the two keys, caches it and returns that index.
    private static int decodeString(long obfuscatedSelector, long lockedSeed) {
        // The mask is the seed ORed with its low 16 bits shifted into bits 48 to 63, so the seed
        // also affects the top bits that hold the index; for example, a seed of 1 gives the mask
        // 0x0001000000000001.
        long decodedFlags = obfuscatedSelector ^ (lockedSeed << 48 | lockedSeed);
        // The unsigned shift keeps the top 18 bits, so the index is 0 to 262143 and never
        // negative. A value past the array length throws ArrayIndexOutOfBoundsException.
        int stringIndex = (int) (decodedFlags >>> 46);
        if (decodedStrings[stringIndex] != null) {
            return stringIndex;
        }
        Object encoded = encodedStrings[stringIndex];
        if (encoded instanceof String) {
            int xorKey;
            // Bits 42 to 47 give a six-bit selector from 0 to 63. Cases 0 to 62 are listed, so
            // default handles only 63, and every chosen value lies between 0 and 63.
            switch ((int) (decodedFlags >>> 42 & 63)) {
                case 0:
                    xorKey = 35;
                    break;
                case 1:
                    xorKey = 18;
                    break;
                case 2:
                    xorKey = 37;
                    break;
                case 3:
                    xorKey = 32;
                    break;
                case 4:
                    xorKey = 19;
                    break;
                case 5:
                    xorKey = 7;
                    break;
                case 6:
                    xorKey = 49;
                    break;
                case 7:
                    xorKey = 36;
                    break;
                case 8:
                    xorKey = 33;
                    break;
                case 9:
                    xorKey = 16;
                    break;
                case 10:
                    xorKey = 0;
                    break;
                case 11:
                    xorKey = 20;
                    break;
                case 12:
                    xorKey = 22;
                    break;
                case 13:
                    xorKey = 48;
                    break;
                case 14:
                    xorKey = 54;
                    break;
                case 15:
                    xorKey = 29;
                    break;
                case 16:
                    xorKey = 1;
                    break;
                case 17:
                    xorKey = 62;
                    break;
                case 18:
                    xorKey = 11;
                    break;
                case 19:
                    xorKey = 56;
                    break;
                case 20:
                    xorKey = 30;
                    break;
                case 21:
                    xorKey = 41;
                    break;
                case 22:
                    xorKey = 40;
                    break;
                case 23:
                    xorKey = 34;
                    break;
                case 24:
                    xorKey = 50;
                    break;
                case 25:
                    xorKey = 10;
                    break;
                case 26:
                    xorKey = 53;
                    break;
                case 27:
                    xorKey = 9;
                    break;
                case 28:
                    xorKey = 3;
                    break;
                case 29:
                    xorKey = 60;
                    break;
                case 30:
                    xorKey = 28;
                    break;
                case 31:
                    xorKey = 23;
                    break;
                case 32:
                    xorKey = 52;
                    break;
                case 33:
                    xorKey = 15;
                    break;
                case 34:
                    xorKey = 8;
                    break;
                case 35:
                    xorKey = 38;
                    break;
                case 36:
                    xorKey = 24;
                    break;
                case 37:
                    xorKey = 17;
                    break;
                case 38:
                    xorKey = 58;
                    break;
                case 39:
                    xorKey = 2;
                    break;
                case 40:
                    xorKey = 55;
                    break;
                case 41:
                    xorKey = 45;
                    break;
                case 42:
                    xorKey = 31;
                    break;
                case 43:
                    xorKey = 25;
                    break;
                case 44:
                    xorKey = 42;
                    break;
                case 45:
                    xorKey = 43;
                    break;
                case 46:
                    xorKey = 26;
                    break;
                case 47:
                    xorKey = 13;
                    break;
                case 48:
                    xorKey = 46;
                    break;
                case 49:
                    xorKey = 4;
                    break;
                case 50:
                    xorKey = 6;
                    break;
                case 51:
                    xorKey = 21;
                    break;
                case 52:
                    xorKey = 63;
                    break;
                case 53:
                    xorKey = 44;
                    break;
                case 54:
                    xorKey = 47;
                    break;
                case 55:
                    xorKey = 61;
                    break;
                case 56:
                    xorKey = 57;
                    break;
                case 57:
                    xorKey = 12;
                    break;
                case 58:
                    xorKey = 51;
                    break;
                case 59:
                    xorKey = 39;
                    break;
                case 60:
                    xorKey = 14;
                    break;
                case 61:
                    xorKey = 59;
                    break;
                case 62:
                    xorKey = 27;
                    break;
                default:
                    xorKey = 5;
                    break;
            }
            int[] keyBytes = new int[6];
            for (int ki = 0; ki < keyBytes.length; ki++) {
                // Each pass takes one seven-bit field, from bits 35 to 41 for ki 0 down to bits 0
                // to 6 for ki 5, and subtracts the chosen value modulo 128. For example, a field
                // of 40 with a value of 35 gives 5.
                int keyByte = ((int) (decodedFlags >>> ((5 - ki) * 7) & 127)) - xorKey;
                // Because the field is at least 0 and the subtracted value at most 63, the
                // difference is at least -63; adding 128 keeps it in 0 to 127, so a field of 10
                // with 35 gives 103.
                if (keyByte < 0) {
                    keyByte += 128;
                }
                keyBytes[ki] = keyByte;
            }
            char[] chars = ((String) encoded).toCharArray();
            for (int ci = 0; ci < chars.length; ci++) {
                // The six key bytes repeat, so char 6 uses the same byte as char 0.
                int keyByte = keyBytes[ci % keyBytes.length];
                // A zero key byte ends decoding. If keyBytes[j] is 0, only the first j chars are
                // changed and the rest stay as stored.
                if (keyByte == 0) {
                    break;
                }
                // Each key byte is below 128, so the XOR changes only the low seven bits of the
                // char.
                chars[ci] = (char) (chars[ci] ^ keyByte);
            }
            // Once stored, the early return above handles any later call with the same index.
            decodedStrings[stringIndex] = new String(chars);
        }
        // The index is returned even for a non-String entry, which is never cached, so each such
        // call repeats the lookup.
        return stringIndex;
    }
}
