package app.reflect;

// Holds a table of encoded string entries and their decoded forms.
public class MemberResolver {
    private static final Object[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the encoded string entry selected by the key into its cache slot and
    // returns the slot index.
    private static int decodeString(long key, long mask) {
        // The mask is applied to both the top and low bits of the key, so one mask value changes
        // both the slot index and the XOR keys.
        long mixed = key ^ (mask << 48 | mask);
        // An unsigned shift keeps the top 18 bits, so the index is never negative. It can still
        // exceed the table length.
        int index = (int) (mixed >>> 46);
        String cached = decodedStrings[index];
        // Once a slot holds a decoded string, it is returned without decoding again.
        if (cached != null) {
            return index;
        }
        Object encoded = encodedStrings[index];
        // A non-string entry leaves its slot unfilled, but the index is still returned.
        if (!(encoded instanceof String)) {
            return index;
        }
        // Bits 42 to 47 overlap the two lowest index bits.
        long selector = (mixed >>> 42) & 63;
        int pos = 0;
        // Fixed table mapping the 6-bit selector to the offset subtracted from each key byte.
        int offset = selector == 0 ? 59 : selector == 1 ? 58 : selector == 2 ? 2 : selector == 3 ? 32 : selector == 4 ? 61 : selector == 5 ? 57 : selector == 6 ? 55 : selector == 7 ? 48 : selector == 8 ? 27 : selector == 9 ? 8 : selector == 10 ? 62 : selector == 11 ? 50 : selector == 12 ? 14 : selector == 13 ? 34 : selector == 14 ? 29 : selector == 15 ? 45 : selector == 16 ? 19 : selector == 17 ? 36 : selector == 18 ? 53 : selector == 19 ? 9 : selector == 20 ? 63 : selector == 21 ? 5 : selector == 22 ? 3 : selector == 23 ? 4 : selector == 24 ? 43 : selector == 25 ? 28 : selector == 26 ? 38 : selector == 27 ? 31 : selector == 28 ? 10 : selector == 29 ? 51 : selector == 30 ? 11 : selector == 31 ? 24 : selector == 32 ? 0 : selector == 33 ? 16 : selector == 34 ? 15 : selector == 35 ? 6 : selector == 36 ? 20 : selector == 37 ? 17 : selector == 38 ? 21 : selector == 39 ? 46 : selector == 40 ? 1 : selector == 41 ? 33 : selector == 42 ? 41 : selector == 43 ? 22 : selector == 44 ? 54 : selector == 45 ? 56 : selector == 46 ? 25 : selector == 47 ? 49 : selector == 48 ? 37 : selector == 49 ? 7 : selector == 50 ? 30 : selector == 51 ? 13 : selector == 52 ? 26 : selector == 53 ? 23 : selector == 54 ? 42 : selector == 55 ? 44 : selector == 56 ? 40 : selector == 57 ? 52 : selector == 58 ? 39 : selector == 59 ? 12 : selector == 60 ? 35 : selector == 61 ? 60 : selector == 62 ? 18 : 47;
        int[] xorKeys = new int[6];
        while (pos < 6) {
            // pos 0 reads bits 35 to 41 and pos 5 reads bits 0 to 6.
            long shifted = mixed >>> (7 * (5 - pos));
            int bits = (int) (shifted & 127);
            int value = bits - offset;
            // This wraps the value into 0..127. For example, bits 5 with offset 9 gives -4 + 128 =
            // 124.
            if (value < 0) {
                value += 128;
            }
            xorKeys[pos] = value;
            pos++;
        }
        char[] chars = ((String) encoded).toCharArray();
        for (int ci = 0; ci < chars.length; ci++) {
            int xorKey = xorKeys[ci % xorKeys.length];
            // A zero key stops decoding here, so the remaining characters keep their encoded
            // values.
            if (xorKey == 0) {
                break;
            }
            chars[ci] = (char) (chars[ci] ^ xorKey);
        }
        String decoded = new String(chars);
        String[] cache = decodedStrings;
        cache[index] = decoded;
        return index;
    }
}
