/*
 * Recovers readable strings from scrambled entries held in a static table, working out from a pair
 * of long keys which entry to read and how to unscramble it. decodeEntry merges the keys into one
 * 64-bit value whose bit fields give the table index, a 6-bit key selector and six 7-bit masks.
 * Decoded text goes into a second array at the same index, so later calls for a stored index
 * return at once.
 */
package app.lookup;

public class MemberLookup {

    /**
     * Raw entries addressed by the index packed into the keys; only String entries are decoded.
     */
    private static final Object[] cache;
    /**
     * Decoded results, parallel to cache; a non-null slot marks that index as done.
     */
    private static final String[] decodedValues;


    /**
     * Decodes the scrambled string at the index packed into the two keys and caches the result.
     */
    private static int decodeEntry(final long p1, final long p2) {
        // p2 is ORed with itself shifted left by 48, so its low 16 bits also land in bits 48 to 63
        // before the XOR with p1.
        long n = p1 ^ (p2 << 48 | p2);

        // The top 18 bits give the index, 0 to 262143; it must lie within both arrays or an
        // ArrayIndexOutOfBoundsException is thrown.
        int index = (int) (n >>> 46);

        // if already decoded at one point, return early
        if (decodedValues[index] != null)
            return index;

        Object val = cache[index];
        // Non-String entries are left alone and their decodedValues slot stays null, but the
        // caller still gets the index back.
        if (!(val instanceof String))
            return index;

        // Bits 42 to 47 pick the key selector, a value from 0 to 63.
        int seed = (int) (n >>> 42 & 63);
        int key;

        // The cases map 63 selectors one to one onto keys 0 to 57 and 59 to 63; the only unlisted
        // selector, 63, takes the default 58, so each key from 0 to 63 is reached by exactly one
        // selector.
        switch (seed) {
            case 36:
                key = 0;
                break;
            case 56:
                key = 1;
                break;
            case 20:
                key = 2;
                break;
            case 33:
                key = 3;
                break;
            case 6:
                key = 4;
                break;
            case 30:
                key = 5;
                break;
            case 34:
                key = 6;
                break;
            case 60:
                key = 7;
                break;
            case 18:
                key = 8;
                break;
            case 53:
                key = 9;
                break;
            case 12:
                key = 10;
                break;
            case 46:
                key = 11;
                break;
            case 15:
                key = 12;
                break;
            case 19:
                key = 13;
                break;
            case 62:
                key = 14;
                break;
            case 32:
                key = 15;
                break;
            case 42:
                key = 16;
                break;
            case 26:
                key = 17;
                break;
            case 45:
                key = 18;
                break;
            case 24:
                key = 19;
                break;
            case 17:
                key = 20;
                break;
            case 7:
                key = 21;
                break;
            case 1:
                key = 22;
                break;
            case 13:
                key = 23;
                break;
            case 3:
                key = 24;
                break;
            case 0:
                key = 25;
                break;
            case 11:
                key = 26;
                break;
            case 9:
                key = 27;
                break;
            case 61:
                key = 28;
                break;
            case 55:
                key = 29;
                break;
            case 10:
                key = 30;
                break;
            case 48:
                key = 31;
                break;
            case 22:
                key = 32;
                break;
            case 47:
                key = 33;
                break;
            case 58:
                key = 34;
                break;
            case 8:
                key = 35;
                break;
            case 43:
                key = 36;
                break;
            case 41:
                key = 37;
                break;
            case 52:
                key = 38;
                break;
            case 38:
                key = 39;
                break;
            case 29:
                key = 40;
                break;
            case 51:
                key = 41;
                break;
            case 40:
                key = 42;
                break;
            case 54:
                key = 43;
                break;
            case 25:
                key = 44;
                break;
            case 50:
                key = 45;
                break;
            case 49:
                key = 46;
                break;
            case 37:
                key = 47;
                break;
            case 59:
                key = 48;
                break;
            case 28:
                key = 49;
                break;
            case 57:
                key = 50;
                break;
            case 21:
                key = 51;
                break;
            case 23:
                key = 52;
                break;
            case 31:
                key = 53;
                break;
            case 4:
                key = 54;
                break;
            case 2:
                key = 55;
                break;
            case 14:
                key = 56;
                break;
            case 44:
                key = 57;
                break;
            case 27:
                key = 59;
                break;
            case 16:
                key = 60;
                break;
            case 35:
                key = 61;
                break;
            case 5:
                key = 62;
                break;
            case 39:
                key = 63;
                break;
            default:
                key = 58;
                break;
        }


        // Six 7-bit groups of n, from bits 35 to 41 for i = 0 down to bits 0 to 6 for i = 5, each
        // minus key and wrapped into 0 to 127: a group of 5 with key 10 gives -5, then 123.
        int[] bytes = new int[6];

        for (int i = 0; i < bytes.length; ++i) {
            int bytePos = (int) (n >>> 7 * (5 - i) & 127) - key;

            if (bytePos < 0)
                bytePos += 128;

            bytes[i] = bytePos;
        }

        // toCharArray returns a new array, so the String held in cache is not changed.
        char[] decodedChars = ((String) val).toCharArray();

        // Characters are XORed with the six masks in turn, repeating every six; a zero mask ends
        // the loop and later characters keep their raw values, so with bytes[2] equal to 0 only
        // chars 0 and 1 of an eight-char string change.
        for (int i = 0; i < decodedChars.length; ++i) {
            int bytePos = bytes[i % bytes.length];

            if (bytePos == 0)
                break;

            decodedChars[i] ^= bytePos;
        }

        // Stored before returning so the null check near the top returns early on later calls with
        // the same index.
        decodedValues[index] = new String(decodedChars);
        return index;
    }
}
