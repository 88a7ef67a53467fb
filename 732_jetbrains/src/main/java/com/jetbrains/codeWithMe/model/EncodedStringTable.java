/*
 * Turns packed 64-bit keys into plain strings and caches each result, so later calls for the same
 * slot return at once. The two static arrays share slot indexes: encodedStrings holds the source
 * entries and decodedStrings holds the results. Within the combined key, the top 18 bits pick the
 * slot, the next 6 bits pick a shift, and the low 42 bits hold six 7-bit XOR keys.
 */
package com.jetbrains.codeWithMe.model;

public class EncodedStringTable {
    private static final Object[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the entry selected by the two keys into its plain string, caches it and returns its index.
    private static int decode(long encryptedString, long poolIndex) {
        // The pool value is XORed into both the top bits and the low bits.
        long obfuscationCode = encryptedString ^ (poolIndex << 48 | poolIndex);
        // An unsigned shift by 46 keeps 18 bits, so index is never negative.
        int index = (int) (obfuscationCode >>> 46);

        if (decodedStrings[index] != null) {
            return index;
        }

        Object o = encodedStrings[index];
        // Entries that are not Strings are left undecoded, and their decodedStrings slot is not
        // filled.
        if (!(o instanceof String)) {
            return index;
        }

        // Bits 42 to 47 give a selector from 0 to 63; 63 falls to the default.
        int shift = switch ((int) (obfuscationCode >>> 42 & 63)) {
            case 0 -> 36;
            case 1 -> 23;
            case 2 -> 29;
            case 3 -> 39;
            case 4 -> 31;
            case 5 -> 17;
            case 6 -> 45;
            case 7 -> 0;
            case 8 -> 49;
            case 9 -> 11;
            case 10 -> 37;
            case 11 -> 34;
            case 12 -> 21;
            case 13 -> 14;
            case 14 -> 5;
            case 15 -> 57;
            case 16 -> 1;
            case 17 -> 60;
            case 18 -> 25;
            case 19 -> 22;
            case 20 -> 61;
            case 21 -> 13;
            case 22 -> 28;
            case 23 -> 52;
            case 24 -> 30;
            case 25 -> 42;
            case 26 -> 54;
            case 27 -> 48;
            case 28 -> 35;
            case 29 -> 9;
            case 30 -> 44;
            case 31 -> 8;
            case 32 -> 27;
            case 33 -> 10;
            case 34 -> 2;
            case 35 -> 58;
            case 36 -> 16;
            case 37 -> 47;
            case 38 -> 6;
            case 39 -> 26;
            case 40 -> 59;
            case 41 -> 18;
            case 42 -> 41;
            case 43 -> 46;
            case 44 -> 33;
            case 45 -> 56;
            case 46 -> 15;
            case 47 -> 62;
            case 48 -> 53;
            case 49 -> 24;
            case 50 -> 63;
            case 51 -> 51;
            case 52 -> 12;
            case 53 -> 4;
            case 54 -> 19;
            case 55 -> 20;
            case 56 -> 50;
            case 57 -> 55;
            case 58 -> 3;
            case 59 -> 38;
            case 60 -> 40;
            case 61 -> 43;
            case 62 -> 7;
            default -> 32;
        };

        int[] keys = new int[6];
        for (int index1 = 0; index1 < keys.length; index1++) {
            // The first pass reads bits 35 to 41 and the last reads bits 0 to 6. The shift is at
            // most 63, so one +128 brings any key into 0 to 127; a field of 10 with shift 36 gives
            // -26, then 102.
            int key = (int) (obfuscationCode >>> 7 * (5 - index1) & 127) - shift;
            if (key < 0) {
                key += 128;
            }
            keys[index1] = key;
        }

        char[] code = ((String) o).toCharArray();
        for (int index1 = 0; index1 < code.length; index1++) {
            int transformerCode = keys[(index1 % keys.length)];
            // A zero key ends decoding, so the remaining chars are kept unchanged.
            if (transformerCode == 0) {
                break;
            }
            code[index1] ^= transformerCode;
        }

        decodedStrings[index] = new String(code);

        return index;
    }
}
