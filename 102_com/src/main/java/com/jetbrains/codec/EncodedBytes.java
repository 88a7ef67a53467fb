/*
 * Holds a byte array whose first byte records how many low bits of the final byte are unused, and
 * offers hex formatting, hashing, equality and mutable or slice views over it. One constructor
 * passes raw bytes to a static method resolved through ReflectionSupport and stores what it
 * returns; the other adopts already encoded bytes after checking the leading count. Most members
 * reach the stored array and helper methods through ReflectionSupport lookups keyed by a constant
 * and the callSiteId argument. They unwrap InvocationTargetException and rethrow via sneakyThrow.
 * Error messages come from decodeString, which fills internedCache from stringPool on first use.
 */
package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.ReflectionSupport;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A byte sequence whose first stored byte gives the number of unused bits in its last byte.
 */
public abstract class EncodedBytes extends ByteSeq implements Keyed, Stringable {

    /**
     * Built once, at the end of the static initializer, from the high and low halves of a mixed
     * constant, together with EncodedBytes.class and 3.
     */
    static final Lookup lookup;

    /** Upper-case hex digits. */
    private static final char[] HEX_DIGITS;

    /** Stored bytes. */
    byte[] data;

    /**
     * Eight slots filled by the static initializer; decodeString reads a slot and caches its
     * transformed form at the same index of internedCache.
     */
    private static final String[] stringPool;

    /**
     * Same length as stringPool; each slot stays null until decodeString first asks for it, and
     * then holds an interned string.
     */
    private static final String[] internedCache;

    static {
        // The high 32 bits of this XOR become lookupId and the low 32 bits become lookupKey.
        long seed = 0x2ffdedf44d56L ^ 0x6b00c440791aL;
        int lookupId = (int) (seed >>> 32);
        // Shifting left then unsigned right by 32 keeps only the low 32 bits as a non-negative
        // long, whereas an int cast would sign-extend.
        long lookupKey = seed << 32 >>> 32;
        String[] decoded = new String[8];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char partLength = '\u0015';
        int position = -1;
        int key = 104;
        boolean secondBlob = false;
        // Each pass takes one part of the current blob, XORs every char with key ^ a per-index
        // key, and interns the result into decoded. When the first blob is used up, the state is
        // reloaded for a second blob with its own key, and the loop stops when that one is used up
        // too.
        while (true) {
            // The pre-increment steps over the length char in front of each part; position starts
            // at -1, so the first part begins at index 0.
            char[] chars = blob.substring(++position, position + partLength).toCharArray();
            int index = 0;
            do {
                // The per-char key repeats every seven chars, so char 7 uses the same key as char
                // 0 before being combined with the blob-wide key.
                int partKey = switch (index % 7) {
                    case 0 -> 18;
                    case 1 -> 79;
                    case 2 -> 74;
                    case 3 -> 119;
                    case 4 -> 56;
                    case 5 -> 41;
                    default -> 10;
                };
                chars[index] = (char) (chars[index] ^ (key ^ partKey));
            } while (++index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Afterwards position points at the next part's length char, which the next substring
            // call skips through ++position.
            position += partLength;
            if (position < blobLength) {
                // Each further part is prefixed by its length
                partLength = blob.charAt(position);
                continue;
            }
            // Only the second pass ends the loop; after the first pass, blob, partLength, position
            // and key are reset below.
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            partLength = '0';
            position = -1;
            key = 126;
            secondBlob = true;
        }
        // Both arrays have length 8 and are indexed by the same slot in decodeString.
        stringPool = decoded;
        internedCache = new String[8];
        lookup = new DefaultLookup(lookupId, EncodedBytes.class, lookupKey, 3);
        // Sixteen entries, so every 4-bit value from 0 to 15 maps to exactly one digit.
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    /**
     * Creates a sequence by encoding the given bytes.
     *
     * @param data bytes to encode
     * @param tailMask number of unused bits, 0 to 7
     */
    EncodedBytes(byte[] data, int tailMask, long callSiteId) {
        // Checks run only when Platform.tag() is null. Then data, a key derived from callSiteId
        // and tailMask narrowed to a byte go to a reflected static method, whose returned array
        // becomes the stored data.
        try {
            long argumentKey = callSiteId ^ 0x63ccc9d60597L;
            String tag = Platform.tag();
            // When a tag is present, a null data array still fails, because data.length on the
            // next line throws NullPointerException.
            if (tag == null && data == null) {
                throw new NullPointerException(decodeString(1857655110 - (char) -17310, 1857655110 - (char) -12944,
                        (int) callSiteId));
            }
            int length = data.length;
            if (tag == null) {
                // An empty input with a nonzero count is rejected only for a positive callSiteId;
                // for example, length 0, tailMask 3 and id 5 throws.
                if (length == 0 && callSiteId > 0L && tailMask != 0) {
                    throw new IllegalArgumentException(decodeString(1857655110 - (char) -17311,
                            1857655110 - (char) -28074, (int) callSiteId));
                }
                // A negative tailMask always fails. Above 7, it fails only for empty data or a
                // positive id, so tailMask 8 with three bytes and a negative id passes this check.
                if ((tailMask > 7 && (length == 0 || callSiteId > 0L)) || tailMask < 0) {
                    throw new IllegalArgumentException(decodeString(1857655110 - (char) -17312,
                            -1857655110 - -(char) -23278, (int) callSiteId));
                }
            }
            // The byte cast keeps the low 8 bits, so the accepted counts 0 to 7 reach the encoder
            // unchanged.
            Object[] arguments = ReflectionSupport.arguments(data, argumentKey, (byte) tailMask);
            Method method = ReflectionSupport.method(7926802084466550413L, callSiteId);
            byte[] encoded;
            try {
                encoded = (byte[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Rethrows the encoder's own exception instead of the reflective wrapper; the
                // outer catch then passes it on unchecked.
                throw e.getTargetException();
            }
            this.data = encoded;
        } catch (Throwable thrown) {
            // sneakyThrow never returns, so this throw only satisfies the compiler while checked
            // exceptions escape undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates a sequence from already encoded bytes, whose first byte is the number of unused bits.
     *
     * @param raw encoded bytes, stored as they are
     * @param copy whether {@code raw} is checked first
     */
    EncodedBytes(byte[] raw, boolean copy, long callSiteId) {
        // raw is stored as given, and checks run only when the tag is null and copy is true. When
        // a tag is present, the assignment below is skipped and data keeps its default null.
        String tag = Platform.tag();
        if (tag == null) {
            if (copy) {
                if (raw == null) {
                    throw new NullPointerException(decodeString(-1190902020 - -16655, -1190902020 - -26631,
                            (int) callSiteId));
                }
                int tailMask;
                // A negative callSiteId uses the array length as the count instead of the first
                // byte, and skips the empty-array check.
                if (callSiteId < 0L) {
                    tailMask = raw.length;
                } else {
                    if (raw.length < 1) {
                        throw new IllegalArgumentException(decodeString(-1190902020 - -16656,
                                -1190902020 - -27002, (int) callSiteId));
                    }
                    // Masking with 0xFF reads the leading byte unsigned, so a stored 0xFF gives
                    // 255 rather than -1.
                    tailMask = raw[0] & 0xFF;
                }
                // A zero count needs no further check, so a one-byte array holding 0 is accepted.
                if (tailMask > 0) {
                    // For a positive id, at least one byte must follow the count and the count
                    // must be at most 7. For example, {3, 0x50} passes, while {3} and {9, 1}
                    // throw.
                    if (callSiteId > 0L) {
                        if (raw.length < 2) {
                            throw new IllegalArgumentException(decodeString(-1190902020 - -16657,
                                    -1190902020 - -(char) -18451, (int) callSiteId));
                        }
                        if (tailMask > 7) {
                            throw new IllegalArgumentException(decodeString(-1190902020 - -16658,
                                    1190902020 - 21021, (int) callSiteId));
                        }
                    } else if (raw.length > 2) {
                        throw new IllegalArgumentException(decodeString(-1190902020 - -16658, 1190902020 - 21021,
                                (int) callSiteId));
                    }
                }
            }
            this.data = raw;
        }
    }

    /**
     * Formats this sequence as a {@code #}-prefixed hex string.
     *
     * @return {@code #} followed by two hex digits per byte
     */
    @Override
    public String describe(long callSiteId) throws IllegalAccessException {
        // Gets the bytes to print by reflectively invoking an instance method with an id and a key
        // split from callSiteId. It then appends two digits per byte after a '#'.
        try {
            long mixed = callSiteId ^ 0x7aef71f0aad2L;
            int argumentId = (int) (mixed >>> 32);
            long argumentKey = mixed << 32 >>> 32;
            long errorKey = callSiteId ^ 0x4bff801c0c5L;
            String tag = Platform.tag();
            byte[] stored;
            try {
                Object[] arguments = ReflectionSupport.arguments(argumentId, argumentKey);
                Method method = ReflectionSupport.method(-4126552319784142414L, callSiteId);
                try {
                    stored = (byte[]) method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                // An IOException from the fetch is wrapped in EncodingException, whose message is
                // a decoded prefix followed by the cause's own message.
                throw new EncodingException(errorKey,
                        decodeString(-254144730 - -27955, -254144730 - -21590, (int) callSiteId) + e.getMessage(), e);
            }

            // A capacity of 1 + 2n fits the '#' plus two digits per byte exactly; three bytes give
            // seven chars.
            StringBuffer storedText = new StringBuffer(1 + stored.length * 2);
            storedText.append('#');

            int index = 0;
            while (index != stored.length) {
                byte value = stored[index];
                // The byte is sign-extended to int first, but >>> binds tighter than &, so masking
                // with 0xF keeps only bits 4 to 7; 0xAB gives index 10.
                storedText.append(((char[]) ReflectionSupport.field(-4127410329236251097L, callSiteId)
                        .get(null))[value >>> 4 & 0xF]);
                // The low-nibble digit and the index step happen only for a positive callSiteId.
                if (callSiteId > 0L) {
                    storedText.append(((char[]) ReflectionSupport.field(-4127410329236251097L, callSiteId)
                            .get(null))[value & 0xF]);
                    if (tag != null) {
                        break;
                    }
                    index++;
                }
                if (tag != null) {
                    if (callSiteId >= 0L) {
                        break;
                    }
                    // A negative key with a tag never leaves the loop
                    while (true) {
                    }
                }
            }

            return storedText.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Delegates to a reflectively resolved instance method, using a fixed call-site id and a key
     * derived from it, and returns its String result.
     */
    @Override
    public String toString() {
        try {
            long callSiteId = 85008482638343L;
            Object[] arguments = ReflectionSupport.arguments(callSiteId ^ 0x37839b4cd985L);
            Method method = ReflectionSupport.method(2250979515124005350L, callSiteId);
            try {
                return (String) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Combines a reflected hash over the stored array with the final byte masked to its used bits.
     */
    @Override
    public int hashCode() {
        try {
            long callSiteId = 24439180095456L;
            long argumentKey = callSiteId ^ 0xbe8711ba83fL;
            String tag = Platform.tag();
            int tailMask;
            // With a tag present, the shift is the array length & 2, so 0 or 2, rather than the
            // stored count.
            if (tag != null) {
                tailMask = ((byte[]) ReflectionSupport.field(-1523714531698635198L, callSiteId).get(this)).length & 2;
            } else {
                // With no tag, arrays holding only the count byte, or nothing, hash to 1 before
                // any index is read.
                if (((byte[]) ReflectionSupport.field(-1523714531698635198L, callSiteId).get(this)).length < 2) {
                    return 1;
                }
                // The count is read unsigned from the first stored byte.
                tailMask = ((byte[]) ReflectionSupport.field(-1523714531698635198L, callSiteId).get(this))[0] & 255;
            }
            // last indexes the final byte. In the masking below, << binds tighter than &, so the
            // mask is 255 << tailMask; tailMask 3 turns 0x5F into 0x58 after the byte cast.
            int last = ((byte[]) ReflectionSupport.field(-1523714531698635198L, callSiteId).get(this)).length - 1;
            // Only the used bits of the last byte take part
            byte lastByte = (byte) (((byte[]) ReflectionSupport.field(-1523714531698635198L, callSiteId)
                    .get(this))[last] & 255 << tailMask);
            // The final byte enters the hash separately below; the reflected static call receives
            // the array together with 0, a derived key and last.
            Object[] arguments = ReflectionSupport.arguments(
                    (byte[]) ReflectionSupport.field(-1523714531698635198L, callSiteId).get(this), 0, argumentKey,
                    last);
            Method method = ReflectionSupport.method(-1523689788055953222L, callSiteId);
            int hash;
            try {
                hash = (Integer) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The byte is sign-extended before the XOR, so a masked 0xF8 (-8) flips every bit
            // above the low byte as well.
            return hash * 257 ^ lastByte;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compares the stored bytes with those of another sequence.
     *
     * @param callSiteId call-site id
     * @param other sequence to compare with
     * @return whether both hold the same bytes
     */
    @Override
    boolean sameBytes(long callSiteId, ByteSeq other) {
        // Equal when the lengths match, every byte before the last matches exactly, and the last
        // bytes agree on their used bits. The count comes from this sequence's first byte.
        try {
            String tag = Platform.tag();
            if (tag == null) {
                // Other ByteSeq types are rejected only when no tag is present.
                if (!(other instanceof EncodedBytes)) return false;
            }
            EncodedBytes that = (EncodedBytes) other;

            byte[] ours = (byte[]) ReflectionSupport.field(-2532226856821737405L, callSiteId).get(this);
            byte[] theirs = (byte[]) ReflectionSupport.field(-2532226856821737405L, callSiteId).get(that);
            int len = ours.length;
            int theirLength = theirs.length;

            if (tag == null) {
                // A negative callSiteId returns true as soon as the lengths are equal.
                if (callSiteId < 0L) {
                    if (theirLength == len) return true;
                } else {
                    if (theirLength != len) return false;
                    // A length of one returns true without reading either byte.
                    if (len == 1) return true;
                }
            }

            int last = len - 1;
            // All but last byte must be identical
            for (int i = 0; i < last; i++) {
                byte value = ours[i];
                if (tag != null) {
                    return (value & 0x01) != 0;
                }
                byte otherValue = theirs[i];
                if (value != otherValue) return false;
            }

            // Compare last byte, masked to its used bits only:
            // tailMask=4 → top 4 bits significant → mask with 11110000
            int tailMask = ours[0] & 0xFF;
            byte lastOurs = ours[last];
            int mask = 255;
            if (callSiteId <= 0L) {
                // A byte never equals 255, so the comparison fails
                if (tag == null) {
                    return false;
                }
            } else {
                // For example, tailMask 4 makes mask 0xFF0, and the byte cast below keeps 0xF0.
                mask <<= tailMask;
            }

            byte lastA = (byte) (lastOurs & mask);
            // Uses this sequence's count for the other array as well; by this point index 0 has
            // already matched in the loop.
            byte lastB = (byte) (theirs[last] & (0xFF << tailMask));

            byte match = lastA;
            if (tag == null) {
                match = (byte) (lastA == lastB ? 1 : 0);
            }
            // Only bit 0 of match is read; with no tag, match is exactly 1 or 0.
            return (match & 0x01) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a mutable sequence over the stored bytes.
     *
     * @return mutable sequence
     */
    @Override
    ByteSeq asMutable(long callSiteId) {
        try {
            // Passes the stored array reference together with false and a key derived from
            // callSiteId; what the false flag selects is decided by MutableBytes.
            return new MutableBytes(callSiteId ^ 0x2b5233e368e1L,
                    (byte[]) ReflectionSupport.field(-6286214357046277030L, callSiteId).get(this), false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a slice over the stored byte array.
     *
     * @return slice covering the stored byte array
     */
    @Override
    ByteSeq asSlice(long callSiteId) {
        try {
            long mixed = callSiteId ^ 0x2c2932b702b9L;
            // The XOR result is split as in describe: the high 32 bits as an int and the low 32
            // bits as a non-negative long.
            return new BytesSlice((byte[]) ReflectionSupport.field(8275906230678001217L, callSiteId).get(this), false,
                    (int) (mixed >>> 32), mixed << 32 >>> 32);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // ========== String interning logic ==========

    private static String decodeString(int slot, int xorA, int xorB) {
        // Reduces the mixed slot to 0 to 65535 and uses it to index both eight-entry arrays, so
        // only results below 8 stay in range.
        slot = (slot ^ xorB ^ 0xFFFFBFDC) & 0xFFFF;

        // The transform runs once per slot; later calls return the cached string whatever xorA
        // they pass.
        if (internedCache[slot] == null) {
            char[] chars = stringPool[slot].toCharArray();
            // The low byte of the first char picks one seed per value from 0 to 255.
            int seed = switch (chars[0] & 0xFF) {
                case 0 -> 148;
                case 1 -> 9;
                case 2 -> 131;
                case 3 -> 126;
                case 4 -> 92;
                case 5 -> 88;
                case 6 -> 166;
                case 7 -> 15;
                case 8 -> 21;
                case 9 -> 43;
                case 10 -> 106;
                case 11 -> 85;
                case 12 -> 54;
                case 13 -> 158;
                case 14 -> 102;
                case 15 -> 62;
                case 16 -> 249;
                case 17 -> 115;
                case 18 -> 104;
                case 19 -> 135;
                case 20 -> 93;
                case 21 -> 34;
                case 22 -> 69;
                case 23 -> 37;
                case 24 -> 174;
                case 25 -> 35;
                case 26 -> 130;
                case 27 -> 65;
                case 28 -> 11;
                case 29 -> 19;
                case 30 -> 10;
                case 31 -> 204;
                case 32 -> 205;
                case 33 -> 134;
                case 34 -> 16;
                case 35 -> 122;
                case 36 -> 239;
                case 37 -> 120;
                case 38 -> 7;
                case 39 -> 41;
                case 40 -> 6;
                case 41 -> 80;
                case 42 -> 136;
                case 43 -> 140;
                case 44 -> 152;
                case 45 -> 8;
                case 46 -> 200;
                case 47 -> 83;
                case 48 -> 202;
                case 49 -> 251;
                case 50 -> 244;
                case 51 -> 237;
                case 52 -> 230;
                case 53 -> 76;
                case 54 -> 23;
                case 55 -> 56;
                case 56 -> 233;
                case 57 -> 186;
                case 58 -> 47;
                case 59 -> 246;
                case 60 -> 137;
                case 61 -> 203;
                case 62 -> 20;
                case 63 -> 236;
                case 64 -> 232;
                case 65 -> 31;
                case 66 -> 64;
                case 67 -> 154;
                case 68 -> 51;
                case 69 -> 210;
                case 70 -> 223;
                case 71 -> 160;
                case 72 -> 101;
                case 73 -> 113;
                case 74 -> 112;
                case 75 -> 185;
                case 76 -> 58;
                case 77 -> 33;
                case 78 -> 156;
                case 79 -> 55;
                case 80 -> 90;
                case 81 -> 168;
                case 82 -> 105;
                case 83 -> 44;
                case 84 -> 196;
                case 85 -> 12;
                case 86 -> 215;
                case 87 -> 145;
                case 88 -> 25;
                case 89 -> 29;
                case 90 -> 228;
                case 91 -> 195;
                case 92 -> 218;
                case 93 -> 199;
                case 94 -> 240;
                case 95 -> 1;
                case 96 -> 253;
                case 97 -> 77;
                case 98 -> 235;
                case 99 -> 245;
                case 100 -> 36;
                case 101 -> 189;
                case 102 -> 159;
                case 103 -> 157;
                case 104 -> 142;
                case 105 -> 173;
                case 106 -> 149;
                case 107 -> 111;
                case 108 -> 116;
                case 109 -> 79;
                case 110 -> 45;
                case 111 -> 219;
                case 112 -> 226;
                case 113 -> 66;
                case 114 -> 114;
                case 115 -> 52;
                case 116 -> 176;
                case 117 -> 98;
                case 118 -> 75;
                case 119 -> 28;
                case 120 -> 46;
                case 121 -> 221;
                case 122 -> 220;
                case 123 -> 151;
                case 124 -> 107;
                case 125 -> 89;
                case 126 -> 61;
                case 127 -> 138;
                case 128 -> 184;
                case 129 -> 2;
                case 130 -> 169;
                case 131 -> 190;
                case 132 -> 201;
                case 133 -> 14;
                case 134 -> 59;
                case 135 -> 222;
                case 136 -> 60;
                case 137 -> 91;
                case 138 -> 63;
                case 139 -> 94;
                case 140 -> 129;
                case 141 -> 68;
                case 142 -> 73;
                case 143 -> 42;
                case 144 -> 100;
                case 145 -> 212;
                case 146 -> 248;
                case 147 -> 155;
                case 148 -> 95;
                case 149 -> 243;
                case 150 -> 227;
                case 151 -> 197;
                case 152 -> 216;
                case 153 -> 172;
                case 154 -> 84;
                case 155 -> 193;
                case 156 -> 254;
                case 157 -> 181;
                case 158 -> 78;
                case 159 -> 13;
                case 160 -> 39;
                case 161 -> 231;
                case 162 -> 153;
                case 163 -> 38;
                case 164 -> 121;
                case 165 -> 183;
                case 166 -> 217;
                case 167 -> 97;
                case 168 -> 124;
                case 169 -> 146;
                case 170 -> 194;
                case 171 -> 213;
                case 172 -> 81;
                case 173 -> 165;
                case 174 -> 206;
                case 175 -> 26;
                case 176 -> 214;
                case 177 -> 0;
                case 178 -> 127;
                case 179 -> 87;
                case 180 -> 198;
                case 181 -> 170;
                case 182 -> 132;
                case 183 -> 175;
                case 184 -> 252;
                case 185 -> 32;
                case 186 -> 125;
                case 187 -> 211;
                case 188 -> 5;
                case 189 -> 167;
                case 190 -> 163;
                case 191 -> 86;
                case 192 -> 241;
                case 193 -> 133;
                case 194 -> 4;
                case 195 -> 53;
                case 196 -> 27;
                case 197 -> 67;
                case 198 -> 110;
                case 199 -> 177;
                case 200 -> 123;
                case 201 -> 48;
                case 202 -> 208;
                case 203 -> 209;
                case 204 -> 171;
                case 205 -> 49;
                case 206 -> 178;
                case 207 -> 164;
                case 208 -> 147;
                case 209 -> 225;
                case 210 -> 24;
                case 211 -> 74;
                case 212 -> 229;
                case 213 -> 30;
                case 214 -> 188;
                case 215 -> 139;
                case 216 -> 71;
                case 217 -> 187;
                case 218 -> 117;
                case 219 -> 72;
                case 220 -> 118;
                case 221 -> 70;
                case 222 -> 3;
                case 223 -> 224;
                case 224 -> 250;
                case 225 -> 144;
                case 226 -> 238;
                case 227 -> 143;
                case 228 -> 192;
                case 229 -> 191;
                case 230 -> 179;
                case 231 -> 96;
                case 232 -> 182;
                case 233 -> 207;
                case 234 -> 150;
                case 235 -> 141;
                case 236 -> 50;
                case 237 -> 108;
                case 238 -> 40;
                case 239 -> 18;
                case 240 -> 234;
                case 241 -> 99;
                case 242 -> 242;
                case 243 -> 82;
                case 244 -> 22;
                case 245 -> 247;
                case 246 -> 128;
                case 247 -> 180;
                case 248 -> 17;
                case 249 -> 57;
                case 250 -> 103;
                case 251 -> 162;
                case 252 -> 119;
                case 253 -> 255;
                case 254 -> 109;
                default -> 161;
            };

            int x = seed;
            // Two 8-bit keys are formed: the low and high bytes of xorA ^ xorB, each minus the
            // seed and wrapped into 0 to 255. For example, a low byte of 10 with seed 20 gives -10
            // + 256 = 246.
            int shift = ((xorA ^ xorB) & 0xFF) - x;
            if (shift < 0) shift += 256;
            int shift2 = (((xorA ^ xorB) & 0xFFFF) >>> 8) - x;
            if (shift2 < 0) shift2 += 256;

            // Even positions use the first key and odd positions the second. After each char, its
            // key becomes the old key rotated right by 3 within 8 bits, XOR the char just
            // produced, so each char depends on the earlier chars of the same parity.
            for (int i = 0; i < chars.length; i++) {
                boolean three = (i % 2) == 0;
                if (three) {
                    chars[(int) i] = (char) (chars[(int) i] ^ shift);
                    shift = ((shift >>> 3 | shift << 5) ^ chars[(int) i]) & 0xFF;
                } else {
                    chars[(int) i] = (char) (chars[(int) i] ^ shift2);
                    shift2 = ((shift2 >>> 3 | shift2 << 5) ^ chars[(int) i]) & 0xFF;
                }
            }

            // Interning makes repeated lookups of one slot return the same String instance.
            internedCache[slot] = new String(chars).intern();
        }
        return internedCache[slot];
    }

    /**
     * The cast to T is erased at runtime, so any Throwable propagates unchanged. The
     * RuntimeException return type only lets callers write throw sneakyThrow(...) where a value or
     * a throw is required.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
