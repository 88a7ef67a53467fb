/*
 * Turns a packed long and a key into an index into decodedStrings, filling that slot from cache
 * the first time it is asked for. The combined value carries three fields: the table index in its
 * top bits, a selector for a base offset in the next six bits, and six 7-bit key values in its low
 * 42 bits. Later calls for the same index return at once without decoding again.
 */
package app.lookup;

// Decodes packed keys into entries of the decoded string table, reading the encoded form from cache.
public class ClassLookupTable {
    private static final Object[] cache;
    private static final String[] decodedStrings;

    // Decodes the cached string selected by the packed key once and returns its table index.
    private static int decodeString(long encoded, long key) {
        long xorKey = encoded ^ (key << 48 | key);
        // The unsigned shift keeps the index non-negative, taking bits 46 to 63 of the combined
        // value.
        int index = (int) (xorKey >>> 46);
        if (decodedStrings[index] != null) {
            return index;
        }

        Object cacheValue = cache[index];
        // A null or non-String entry is left undecoded, and its decodedStrings slot stays null.
        if (!(cacheValue instanceof String)) {
            return index;
        }

        // Six bits, so the selector ranges from 0 to 63; the value 63 takes the default branch.
        int keyIndex = (int) (xorKey >>> 42 & 63L);
        int baseKey = switch (keyIndex) {
            case 0 -> 9;
            case 1 -> 18;
            case 2 -> 51;
            case 3 -> 48;
            case 4 -> 29;
            case 5 -> 56;
            case 6 -> 6;
            case 7 -> 40;
            case 8 -> 44;
            case 9 -> 23;
            case 10 -> 11;
            case 11 -> 8;
            case 12 -> 32;
            case 13 -> 12;
            case 14 -> 15;
            case 15 -> 58;
            case 16 -> 41;
            case 17 -> 42;
            case 18 -> 62;
            case 19 -> 4;
            case 20 -> 39;
            case 21 -> 16;
            case 22 -> 35;
            case 23 -> 24;
            case 24 -> 19;
            case 25 -> 27;
            case 26 -> 52;
            case 27 -> 26;
            case 28 -> 37;
            case 29 -> 46;
            case 30 -> 50;
            case 31 -> 28;
            case 32 -> 13;
            case 33 -> 22;
            case 34 -> 17;
            case 35 -> 43;
            case 36 -> 21;
            case 37 -> 54;
            case 38 -> 1;
            case 39 -> 59;
            case 40 -> 33;
            case 41 -> 20;
            case 42 -> 0;
            case 43 -> 55;
            case 44 -> 49;
            case 45 -> 60;
            case 46 -> 5;
            case 47 -> 45;
            case 48 -> 36;
            case 49 -> 7;
            case 50 -> 14;
            case 51 -> 3;
            case 52 -> 10;
            case 53 -> 57;
            case 54 -> 53;
            case 55 -> 38;
            case 56 -> 2;
            case 57 -> 30;
            case 58 -> 47;
            case 59 -> 63;
            case 60 -> 31;
            case 61 -> 61;
            case 62 -> 25;
            default -> 34;
        };

        int[] keyBytes = new int[6];
        for (int i = 0; i < 6; i++) {
            int shift = 7 * (5 - i);
            // Groups are read high to low, from bits 35 to 41 down to bits 0 to 6, then reduced by
            // baseKey modulo 128. For example, a group of 5 with baseKey 9 gives -4, which wraps
            // to 124.
            int keyByte = (int) (xorKey >>> shift & 127L) - baseKey;
            keyBytes[i] = keyByte < 0 ? keyByte + 128 : keyByte;
        }

        char[] decoded = ((String) cacheValue).toCharArray();
        for (int i = 0; i < decoded.length; i++) {
            // The six key values repeat across the text; a zero value stops the loop and leaves
            // the remaining chars unchanged.
            int keyByte = keyBytes[i % keyBytes.length];
            if (keyByte == 0) {
                break;
            }
            decoded[i] ^= keyByte;
        }

        decodedStrings[index] = new String(decoded);
        return index;
    }
}
