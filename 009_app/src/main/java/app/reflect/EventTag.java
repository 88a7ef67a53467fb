/*
 * Maps a pair of long values to an index into a table of encoded entries. It decodes that entry by
 * XOR with a six-value key derived from the same pair and caches the text in a parallel array.
 * Callers get back the index, not a string, and must read decoded themselves.
 */
package app.reflect;

public class EventTag {
    /**
     * encoded and decoded are parallel: one index selects an entry and its cache slot.
     */
    private static final Object[] encoded;
    private static final String[] decoded;


    // Decodes the encoded string selected by the combined key and caches it in decoded.
    private static int resolveString(long cipher, long key) {
        // key is ORed with itself shifted left 48 bits and XORed into cipher; the top 18 bits give
        // an index in 0..262143, which must fit both arrays.
        int index = (int) ((cipher ^ ((key << 48) | key)) >>> 64 - 18);
        // A cached entry returns at once, so each entry is decoded at most once.
        if (decoded[index] != null) {
            return index;
        }
        Object x = encoded[index];
        // Entries that are not Strings, null included, leave their cache slot empty.
        if (!(x instanceof String)) {
            return index;
        }
        // Bits 42..47 of the mixed value, 0..63, select a base offset.
        int base = switch ((int) ((cipher ^ ((key << 48) | key)) >>> 42 & 63)) {
            case 0 -> 45;
            case 1 -> 49;
            case 2 -> 62;
            case 3 -> 23;
            case 4 -> 35;
            case 5 -> 36;
            case 6 -> 34;
            case 7 -> 12;
            case 8 -> 47;
            case 9 -> 21;
            case 10 -> 14;
            case 11 -> 61;
            case 12 -> 13;
            case 13 -> 16;
            case 14 -> 58;
            case 15 -> 3;
            case 16 -> 17;
            case 17 -> 8;
            case 18 -> 33;
            case 19 -> 56;
            case 20 -> 0;
            case 21 -> 27;
            case 22 -> 7;
            case 23 -> 31;
            case 24 -> 18;
            case 25 -> 55;
            case 26 -> 57;
            case 27 -> 46;
            case 28 -> 29;
            case 29 -> 63;
            case 30 -> 43;
            case 31 -> 32;
            case 32 -> 54;
            case 33 -> 22;
            case 34 -> 44;
            case 35 -> 38;
            case 36 -> 15;
            case 37 -> 52;
            case 38 -> 50;
            case 39 -> 25;
            case 40 -> 2;
            case 41 -> 40;
            case 42 -> 60;
            case 43 -> 59;
            case 44 -> 48;
            case 45 -> 24;
            case 46 -> 26;
            case 47 -> 5;
            case 48 -> 30;
            case 49 -> 6;
            case 50 -> 39;
            case 51 -> 41;
            case 52 -> 9;
            case 53 -> 1;
            case 54 -> 37;
            case 55 -> 28;
            case 56 -> 51;
            case 57 -> 11;
            case 58 -> 10;
            case 59 -> 20;
            case 60 -> 42;
            case 61 -> 19;
            case 62 -> 53;
            default -> 4;
        };

        int[] keyBytes = new int[6];
        for(int i = 0; i < keyBytes.length; i++) {
            // Bits 35..41 for i=0 down to 0..6 for i=5, minus base, wrapped into 0..127; slice 10
            // with base 45 gives -35, then 93.
            keyBytes[i] = (((int) (((cipher ^ ((key << 48) | key)) >>> 7 * (5 - i)) & 127)) - base);
            if (keyBytes[i] < 0) {
                keyBytes[i] += 128;
            }
        }

        char[] chars = ((String) x).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // A zero key value stops decoding, leaving later chars as stored.
            if (keyBytes[i % keyBytes.length] == 0) {
                break;
            }

            chars[i] ^= keyBytes[i % keyBytes.length];
        }

        decoded[index] = new String(chars);
        return index;
    }

}
