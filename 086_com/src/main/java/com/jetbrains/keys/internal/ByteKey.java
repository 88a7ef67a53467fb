/*
 * Holds a key as a byte array whose leading octet gives the number of unused low bits in the last
 * octet, and checks that layout when a key is built. It renders the key as hex, hashes it and
 * compares keys on their significant bits only, and it creates PlainKey and ViewKey instances over
 * the same array. Many steps reach the array field or helper methods through ReflectionHelper
 * lookups keyed by long constants. A resolved Method is invoked, and an InvocationTargetException
 * is unwrapped so that callers see the original exception. Exception messages come from
 * decodeString, which reads the table filled by the static initializer and caches each entry on
 * first use. KeyUtil.state() is read at the start of most methods: a null result selects the
 * checking and comparing paths, and a non-null result skips or cuts them short.
 */
package com.jetbrains.keys.internal;

import com.intellij.ide.license.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract bit-string style key kept in the bytes field, with index 0 holding the count of unused
 * bits (0 to 7) and the remaining octets holding the bits. Subclasses get hex output, hashing and
 * bit comparison from here, and createCopy and createView wrap the same array in PlainKey and
 * ViewKey.
 */
public abstract class ByteKey extends Key2 implements Keyed, Hexable {
    /**
     * Shared KeyFactory, built once in the static initializer from the three parts of the seed,
     * this class and the number 3.
     */
    static final KeyCodec codec;
    /**
     * Upper-case digits indexed by a nibble value from 0 to 15, so index 10 gives 'A' and index 15
     * gives 'F'.
     */
    private static final char[] HEX_DIGITS;
    /**
     * Key content; its first octet is read as the unused-bit count by hashCode and sameBits. The
     * constructors set it and the subclasses can reach it because it is package-private.
     */
    byte[] bytes;
    /**
     * Encoded message table with room for 8 entries, filled once by the static initializer and
     * read only through decodeString.
     */
    private static final String[] strings;
    /**
     * Per-slot cache that parallels strings; a null slot means the entry has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Decodes the string table, then sets up the codec and the hex digits.
    static {
        // One 64-bit seed is split into three fields for the codec: the top 16 bits, the next 16
        // bits and the low 32 bits. For a seed of 0x0001_0002_00000003 this gives seedChar 1,
        // seedShort 2 and seedInt 3.
        long seed = 0x5926e759a42bL ^ 0x697e06233a3L;
        int seedChar = (int) (seed >>> 48);
        int seedShort = (int) (seed << 16 >>> 48);
        int seedInt = (int) (seed << 32 >>> 32);
        // Each decoded chunk fills the next slot and count advances by one per chunk, so all
        // chunks of both blocks together must fit in these 8 slots.
        String[] table = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk. After that, each chunk length is read from the char that
        // follows the previous chunk in the packed text.
        char chunkLength = '\u0015';
        int pos = -1;
        int xorKey = 10;
        boolean lastBlock = false;
        // Each pass cuts chunkLength chars starting just after pos, decodes them and stores the
        // result. It then moves pos past the chunk, either to read the next length or to end the
        // block.
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk, and each char
                // is XORed with xorKey ^ mask. For example, at j = 8, j % 7 is 1, so the mask is
                // 37, and with xorKey 10 the char is XORed with 10 ^ 37 = 47.
                switch (j % 7) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
                j++;
            } while (j < chars.length);
            // Interning makes equal decoded entries share one String instance.
            table[count++] = new String(chars).intern();
            // pos now points at the char right after the chunk. While that char is still inside
            // the block, it supplies the length of the next chunk.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // The first block is followed by a second block decoded with xorKey 109 and a starting
            // length of '0' (48). Ending the second block sets lastBlock, and the loop exits.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '0';
            pos = -1;
            xorKey = 109;
            lastBlock = true;
        }
        strings = table;
        // The cache starts empty; decodeString fills each slot on its first request.
        decodedStrings = new String[8];
        // The casts keep only the width each field needs: 16 bits for the char and short, 32 bits
        // for the int.
        codec = new KeyFactory((char) seedChar, ByteKey.class, 3, (short) seedShort, seedInt);
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    /**
     * Builds the key from {@code data}; {@code padBits} is a bit count for its
     * last octet (0 to 7, and 0 when {@code data} is empty).
     */
    ByteKey(long key, byte[] data, int padBits) {
        super();
        try {
            // Derived key that is passed as the first argument to the resolved builder method
            // below.
            long copyKey = key ^ 0x3162c7df8b0aL;
            // A null state turns on every argument check below; with a non-null state only the
            // final sign check runs, and it runs against data.length.
            int[] state = KeyUtil.state();
            try {
                if (state == null) {
                    // A null array is rejected before data.length is read, with a message taken
                    // from the table.
                    if (data == null) {
                        throw new NullPointerException(decodeString(-1364569770 - -(char) -7337, -1364569770 - -(char) -9058, (int) key));
                    }
                }
                int length = data.length;
                if (state == null) {
                    boolean checkUpper;
                    // Chooses whether the upper bound of 7 applies. With empty data and key <= 0
                    // it does. Otherwise, empty data with a non-zero padBits is rejected, and the
                    // bound applies when key >= 0. For example, empty data with padBits 3 and key
                    // 5 throws, while four octets with padBits 9 and key 5 throw at the bound
                    // check because 9 > 7.
                    if (length == 0 && key <= 0L) {
                        checkUpper = true;
                    } else {
                        if (length == 0 && padBits != 0) {
                            throw new IllegalArgumentException(decodeString(-1364569770 - -(char) -7338, -1364569770 - -(char) -13643, (int) key));
                        }
                        checkUpper = key >= 0L;
                    }
                    // length is reused to hold padBits, so the check below also rejects a negative
                    // pad count. When state is non-null it still holds data.length, which cannot
                    // be negative.
                    length = padBits;
                    if (checkUpper && length > 7) {
                        throw new IllegalArgumentException(decodeString(-1364569770 - -(char) -7335, -1364569770 - -(char) -15676, (int) key));
                    }
                }
                if (length < 0) {
                    throw new IllegalArgumentException(decodeString(-1364569770 - -(char) -7335, -1364569770 - -(char) -15676, (int) key));
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            // padBits is narrowed to a byte for the call. The static method resolved from the
            // constant builds the array that is stored, so bytes holds its return value and not
            // data itself.
            Object[] args = ReflectionHelper.packArgs(copyKey, data, (byte) padBits);
            Method method = ReflectionHelper.resolveMethod(6360852540910389082L, key);
            try {
                this.bytes = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow lets checked throwables leave this constructor even though it declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Takes {@code data} as it is; with {@code validate} set, its leading octet
     * (the pad-bit count) is checked first.
     */
    ByteKey(final byte[] data, long key, final boolean validate) {
        super();
        // Every check runs only when state is null, and bytes is assigned only on that path; with
        // a non-null state the field stays null.
        int[] state = KeyUtil.state();
        if (state == null) {
            // With validate false, data is stored without any check, even when it is null.
            if (validate) {
                if (data == null) {
                    throw new NullPointerException(decodeString(1412541390 - 656, 1412541390 + 7379, (int) key));
                }
                // padBits starts out as the array length. When key > 0, the array needs at least
                // one octet, and padBits becomes that octet read unsigned; for {3, (byte) 0xF8} it
                // is 3.
                int padBits = data.length;
                if (key > 0L) {
                    if (padBits < 1) {
                        throw new IllegalArgumentException(decodeString(1412541390 - 661, 1412541390 + 10178, (int) key));
                    }
                    padBits = data[0] & 255;
                }
                // A zero pad count needs no more checks. With key > 0, a non-zero count needs at
                // least one octet after the count and may not exceed 7. So {3} throws because its
                // length 1 is below 2, and {9, 0} throws because 9 > 7. With key <= 0, the length
                // itself is compared with 2.
                if (padBits > 0) {
                    int value = data.length;
                    int limit = 2;
                    if (key > 0L) {
                        if (value < limit) {
                            throw new IllegalArgumentException(decodeString(1412541390 - 662, 1412541390 + 9989, (int) key));
                        }
                        value = padBits;
                        limit = 7;
                    }
                    if (value > limit) {
                        throw new IllegalArgumentException(decodeString(1412541390 - 659, -1412541390 - 5209, (int) key));
                    }
                }
            }
            // The reference is stored as given, so later changes to the caller's array show
            // through this key.
            this.bytes = data;
        }
    }

    @Override
    public String toHexString(final long key) throws IllegalAccessException {
        try {
            // Two keys are derived from the argument: methodKey goes to the resolved method that
            // supplies the octets, and errorKey goes to KeyException if that call fails.
            long methodKey = key ^ 0x1026f8a54146L;
            long errorKey = key ^ 0x3602cbb9116eL;
            int[] state = KeyUtil.state();
            final byte[] data;
            try {
                // The octets come from a resolved instance method invoked on this key rather than
                // straight from the field.
                Object[] args = ReflectionHelper.packArgs(methodKey);
                Method method = ReflectionHelper.resolveMethod(8241451153067394087L, key);
                try {
                    data = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (final IOException e) {
                throw new KeyException(decodeString(-578805120 - -(char) -973, -578674050 + -(char) -23313, (int) key) + e.getMessage(), e, errorKey);
            }

            // The capacity covers the leading '#' plus two digits per octet, so three octets need
            // 7 chars.
            final StringBuffer sb = new StringBuffer(1 + data.length * 2);
            sb.append('#');

            int i = 0;
            // With a null state and key >= 0, each octet adds its high nibble and then its low
            // nibble, and i advances after the low one. The high nibble is taken with >>> 4 & 0xf,
            // so a negative byte such as (byte) 0xF0, sign-extended to 0xFFFFFFF0, still gives
            // index 15. For {0x03, (byte) 0xF8}, the digit indices are 0, 3, 15 and 8.
            outer:
            while (i != data.length) {
                final byte b = data[i];
                sb.append(((char[]) ReflectionHelper.resolveField(8241577019484899614L, key).get(null))[b >>> 4 & 0xf]);
                while (true) {
                    if (key >= 0L) {
                        sb.append(((char[]) ReflectionHelper.resolveField(8241577019484899614L, key).get(null))[b & 0xf]);
                        // A non-null state ends the output after the first octet's two digits.
                        if (state != null) {
                            break outer;
                        }
                        i++;
                    }
                    if (state == null) {
                        continue outer;
                    }
                    if (key > 0L) {
                        break outer;
                    }
                }
            }

            // An empty array yields just "#".
            return sb.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String toString() {
        try {
            long l = 79589896582995L;
            // The text comes from a resolved instance method called with a fixed derived argument,
            // and the result is cast to String.
            Object[] args = ReflectionHelper.packArgs(l ^ 0x7f1c2a0200e0L);
            Method method = ReflectionHelper.resolveMethod(8268146777408083584L, l);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int hashCode() {
        try {
            long l = 8806426814375L;
            // Derived key that is handed to the resolved hashing method below.
            long hashKey = l ^ 0x5418c0743c3eL;
            int[] state = KeyUtil.state();

            // With a null state, arrays shorter than 2 octets (no bits after the count) all hash
            // to 1. Otherwise the count is the first octet read unsigned through mask 255. With a
            // non-null state, the length & 2 stands in as the count.
            int value = ((byte[]) ReflectionHelper.resolveField(2470891877638167523L, l).get(this)).length;
            int mask = 2;
            if (state == null) {
                if (value < mask) {
                    return 1;
                }
                value = ((byte[]) ReflectionHelper.resolveField(2470891877638167523L, l).get(this))[0];
                mask = 255;
            }
            int unusedBits = value & mask;

            int last = ((byte[]) ReflectionHelper.resolveField(2470891877638167523L, l).get(this)).length - 1;
            // Shift binds tighter than &, so 255 << unusedBits is formed first and clears the
            // unused low bits. Equal keys that differ only in those bits therefore hash alike:
            // with a count of 3, the last octets 0xFF and 0xF9 both become 0xF8.
            byte lastByte = (byte) (((byte[]) ReflectionHelper.resolveField(2470891877638167523L, l).get(this))[last] & 255 << unusedBits);
            // The static method resolved from the constant is given the whole array, 0, the last
            // index and hashKey. The masked last octet is folded in separately afterwards.
            Object[] args = ReflectionHelper.packArgs((byte[]) ReflectionHelper.resolveField(2470891877638167523L, l).get(this), 0, last, hashKey);
            Method method = ReflectionHelper.resolveMethod(2470930921774659385L, l);
            final int hash;
            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last octet is mixed in after multiplying by 257. It is sign-extended when
            // negative; for example, hash 2 and lastByte 0x10 give 514 ^ 16 = 530.
            return hash * 257 ^ lastByte;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    boolean sameBits(final Key2 key, long l) {
        try {
            int[] state = KeyUtil.state();
            if (state == null) {
                // With a null state, a key of any other Key2 type never has the same bits.
                if (!(key instanceof ByteKey)) {
                    return false;
                }
            }
            final ByteKey byteKey = (ByteKey) key;

            // Both arrays are read through the same resolved field, so this works for any two
            // ByteKey subclasses.
            final byte[] mine = (byte[]) ReflectionHelper.resolveField(461096192801144783L, l).get(this);
            final byte[] theirs = (byte[]) ReflectionHelper.resolveField(461096192801144783L, l).get(byteKey);
            int length = mine.length;

            // When l >= 0, arrays of different lengths differ. When the length is equal, an array
            // of length 1 holds only the count and is equal at once, and longer arrays go on to
            // the octet loop.
            int left = theirs.length;
            int right = length;
            if (state == null) {
                if (l >= 0L) {
                    if (left != right) {
                        return false;
                    }
                    left = length;
                    right = 1;
                }
                if (left == right) {
                    return true;
                }
                left = length;
                right = 1;
            }
            // last is the index of the final octet; for a length of 3 it is 2, so octets 0 and 1
            // are compared whole and octet 2 is masked.
            int last = left - right;

            // Whole octets before the last one must match exactly.
            int i = 0;
            // Index 0 is part of this exact comparison, so both keys carry the same unused-bit
            // count before the last octet is masked by this key's count alone.
            while (i < last) {
                byte b = mine[i];
                if (state != null) {
                    // With a non-null state the result is the low bit of the first octet, and no
                    // octets are compared.
                    return (b & 1) != 0;
                }
                if (b != theirs[i]) {
                    return false;
                }
                i++;
            }

            // The last octet is compared without its unused low bits.
            int unusedBits = mine[0] & 0xff;
            byte lastByte = mine[last];
            int mask = 255;
            // When l > 0, the mask keeps only the used bits. With a count of 3 the mask is 0x7F8,
            // so last octets 0xFD and 0xF9 both reduce to 0xF8 and compare equal.
            if (l <= 0L) {
                if (state == null && lastByte != mask) {
                    return false;
                }
            } else {
                mask <<= unusedBits;
            }
            byte maskedMine = (byte) (lastByte & mask);
            // The other key's last octet is masked with the same 255 << unusedBits, taken from
            // this key's first octet.
            byte maskedTheirs = (byte) (theirs[last] & 255 << unusedBits);
            byte result = maskedMine;
            if (state == null) {
                // With a null state, the outcome is 1 when the masked octets match and 0
                // otherwise, and its low bit is returned.
                result = maskedMine == maskedTheirs ? (byte) 1 : (byte) 0;
            }
            return (result & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    Key2 createCopy(long l) {
        try {
            // Builds a PlainKey from the array read through the resolved field, a key derived from
            // l and a false flag, using the argument order of the byte[], long, boolean
            // constructor.
            return new PlainKey((byte[]) ReflectionHelper.resolveField(-8022246264490956542L, l).get(this), l ^ 0x5a3d569575a5L, false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    Key2 createView(long l) {
        try {
            // Builds a ViewKey from the array read through the resolved field, a false flag and a
            // key derived from l, in byte[], boolean, long order.
            return new ViewKey((byte[]) ReflectionHelper.resolveField(6573932449653924498L, l).get(this), false, l ^ 0x4334ac44c4feL);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged; the constructor throws the result, so the caller sees the
     * original IllegalArgumentException.
     */
    private static Exception unwrap(Exception ex) {
        return ex;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int index, int salt, int secretKey) {
        // The slot comes from the low 16 bits of index ^ secretKey ^ 0x6907, and it must land in 0
        // to 7 to fit the two arrays. Callers pass (int) key as secretKey, so the slot depends on
        // the runtime key. For example, index 0x6900 with secretKey 5 gives slot 2.
        int slot = (index ^ secretKey ^ 0x6907) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int offset;
            // The low byte of the still-encoded first char selects an offset between 0 and 255
            // that applies to the whole entry. It is read before the loop below changes that char.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 129;
                    break;
                case 1:
                    offset = 133;
                    break;
                case 2:
                    offset = 83;
                    break;
                case 3:
                    offset = 235;
                    break;
                case 4:
                    offset = 179;
                    break;
                case 5:
                    offset = 68;
                    break;
                case 6:
                    offset = 230;
                    break;
                case 7:
                    offset = 208;
                    break;
                case 8:
                    offset = 52;
                    break;
                case 9:
                    offset = 130;
                    break;
                case 10:
                    offset = 122;
                    break;
                case 11:
                    offset = 146;
                    break;
                case 12:
                    offset = 0;
                    break;
                case 13:
                    offset = 145;
                    break;
                case 14:
                    offset = 165;
                    break;
                case 15:
                    offset = 187;
                    break;
                case 16:
                    offset = 181;
                    break;
                case 17:
                    offset = 87;
                    break;
                case 18:
                    offset = 134;
                    break;
                case 19:
                    offset = 172;
                    break;
                case 20:
                    offset = 112;
                    break;
                case 21:
                    offset = 104;
                    break;
                case 22:
                    offset = 185;
                    break;
                case 23:
                    offset = 24;
                    break;
                case 24:
                    offset = 18;
                    break;
                case 25:
                    offset = 251;
                    break;
                case 26:
                    offset = 221;
                    break;
                case 27:
                    offset = 198;
                    break;
                case 28:
                    offset = 23;
                    break;
                case 29:
                    offset = 211;
                    break;
                case 30:
                    offset = 6;
                    break;
                case 31:
                    offset = 106;
                    break;
                case 32:
                    offset = 119;
                    break;
                case 33:
                    offset = 171;
                    break;
                case 34:
                    offset = 96;
                    break;
                case 35:
                    offset = 73;
                    break;
                case 36:
                    offset = 240;
                    break;
                case 37:
                    offset = 93;
                    break;
                case 38:
                    offset = 209;
                    break;
                case 39:
                    offset = 32;
                    break;
                case 40:
                    offset = 56;
                    break;
                case 41:
                    offset = 203;
                    break;
                case 42:
                    offset = 74;
                    break;
                case 43:
                    offset = 194;
                    break;
                case 44:
                    offset = 40;
                    break;
                case 45:
                    offset = 176;
                    break;
                case 46:
                    offset = 201;
                    break;
                case 47:
                    offset = 137;
                    break;
                case 48:
                    offset = 53;
                    break;
                case 49:
                    offset = 51;
                    break;
                case 50:
                    offset = 205;
                    break;
                case 51:
                    offset = 44;
                    break;
                case 52:
                    offset = 143;
                    break;
                case 53:
                    offset = 228;
                    break;
                case 54:
                    offset = 217;
                    break;
                case 55:
                    offset = 152;
                    break;
                case 56:
                    offset = 210;
                    break;
                case 57:
                    offset = 150;
                    break;
                case 58:
                    offset = 89;
                    break;
                case 59:
                    offset = 91;
                    break;
                case 60:
                    offset = 66;
                    break;
                case 61:
                    offset = 197;
                    break;
                case 62:
                    offset = 169;
                    break;
                case 63:
                    offset = 60;
                    break;
                case 64:
                    offset = 144;
                    break;
                case 65:
                    offset = 37;
                    break;
                case 66:
                    offset = 76;
                    break;
                case 67:
                    offset = 1;
                    break;
                case 68:
                    offset = 31;
                    break;
                case 69:
                    offset = 170;
                    break;
                case 70:
                    offset = 156;
                    break;
                case 71:
                    offset = 223;
                    break;
                case 72:
                    offset = 25;
                    break;
                case 73:
                    offset = 140;
                    break;
                case 74:
                    offset = 50;
                    break;
                case 75:
                    offset = 167;
                    break;
                case 76:
                    offset = 233;
                    break;
                case 77:
                    offset = 70;
                    break;
                case 78:
                    offset = 245;
                    break;
                case 79:
                    offset = 103;
                    break;
                case 80:
                    offset = 16;
                    break;
                case 81:
                    offset = 34;
                    break;
                case 82:
                    offset = 86;
                    break;
                case 83:
                    offset = 54;
                    break;
                case 84:
                    offset = 111;
                    break;
                case 85:
                    offset = 253;
                    break;
                case 86:
                    offset = 109;
                    break;
                case 87:
                    offset = 77;
                    break;
                case 88:
                    offset = 207;
                    break;
                case 89:
                    offset = 184;
                    break;
                case 90:
                    offset = 110;
                    break;
                case 91:
                    offset = 243;
                    break;
                case 92:
                    offset = 80;
                    break;
                case 93:
                    offset = 224;
                    break;
                case 94:
                    offset = 164;
                    break;
                case 95:
                    offset = 189;
                    break;
                case 96:
                    offset = 132;
                    break;
                case 97:
                    offset = 4;
                    break;
                case 98:
                    offset = 20;
                    break;
                case 99:
                    offset = 121;
                    break;
                case 100:
                    offset = 226;
                    break;
                case 101:
                    offset = 85;
                    break;
                case 102:
                    offset = 15;
                    break;
                case 103:
                    offset = 26;
                    break;
                case 104:
                    offset = 190;
                    break;
                case 105:
                    offset = 131;
                    break;
                case 106:
                    offset = 157;
                    break;
                case 107:
                    offset = 64;
                    break;
                case 108:
                    offset = 59;
                    break;
                case 109:
                    offset = 88;
                    break;
                case 110:
                    offset = 182;
                    break;
                case 111:
                    offset = 215;
                    break;
                case 112:
                    offset = 149;
                    break;
                case 113:
                    offset = 175;
                    break;
                case 114:
                    offset = 155;
                    break;
                case 115:
                    offset = 247;
                    break;
                case 116:
                    offset = 55;
                    break;
                case 117:
                    offset = 115;
                    break;
                case 118:
                    offset = 195;
                    break;
                case 119:
                    offset = 126;
                    break;
                case 120:
                    offset = 219;
                    break;
                case 121:
                    offset = 191;
                    break;
                case 122:
                    offset = 47;
                    break;
                case 123:
                    offset = 255;
                    break;
                case 124:
                    offset = 239;
                    break;
                case 125:
                    offset = 13;
                    break;
                case 126:
                    offset = 218;
                    break;
                case 127:
                    offset = 12;
                    break;
                case 128:
                    offset = 94;
                    break;
                case 129:
                    offset = 214;
                    break;
                case 130:
                    offset = 236;
                    break;
                case 131:
                    offset = 27;
                    break;
                case 132:
                    offset = 238;
                    break;
                case 133:
                    offset = 200;
                    break;
                case 134:
                    offset = 166;
                    break;
                case 135:
                    offset = 43;
                    break;
                case 136:
                    offset = 173;
                    break;
                case 137:
                    offset = 135;
                    break;
                case 138:
                    offset = 244;
                    break;
                case 139:
                    offset = 192;
                    break;
                case 140:
                    offset = 35;
                    break;
                case 141:
                    offset = 14;
                    break;
                case 142:
                    offset = 22;
                    break;
                case 143:
                    offset = 250;
                    break;
                case 144:
                    offset = 81;
                    break;
                case 145:
                    offset = 100;
                    break;
                case 146:
                    offset = 62;
                    break;
                case 147:
                    offset = 231;
                    break;
                case 148:
                    offset = 118;
                    break;
                case 149:
                    offset = 249;
                    break;
                case 150:
                    offset = 174;
                    break;
                case 151:
                    offset = 46;
                    break;
                case 152:
                    offset = 7;
                    break;
                case 153:
                    offset = 72;
                    break;
                case 154:
                    offset = 28;
                    break;
                case 155:
                    offset = 158;
                    break;
                case 156:
                    offset = 90;
                    break;
                case 157:
                    offset = 41;
                    break;
                case 158:
                    offset = 199;
                    break;
                case 159:
                    offset = 216;
                    break;
                case 160:
                    offset = 33;
                    break;
                case 161:
                    offset = 108;
                    break;
                case 162:
                    offset = 97;
                    break;
                case 163:
                    offset = 204;
                    break;
                case 164:
                    offset = 113;
                    break;
                case 165:
                    offset = 11;
                    break;
                case 166:
                    offset = 117;
                    break;
                case 167:
                    offset = 183;
                    break;
                case 168:
                    offset = 21;
                    break;
                case 169:
                    offset = 58;
                    break;
                case 170:
                    offset = 222;
                    break;
                case 171:
                    offset = 71;
                    break;
                case 172:
                    offset = 99;
                    break;
                case 173:
                    offset = 229;
                    break;
                case 174:
                    offset = 48;
                    break;
                case 175:
                    offset = 162;
                    break;
                case 176:
                    offset = 241;
                    break;
                case 177:
                    offset = 254;
                    break;
                case 178:
                    offset = 69;
                    break;
                case 179:
                    offset = 78;
                    break;
                case 180:
                    offset = 19;
                    break;
                case 181:
                    offset = 101;
                    break;
                case 182:
                    offset = 95;
                    break;
                case 183:
                    offset = 2;
                    break;
                case 184:
                    offset = 154;
                    break;
                case 185:
                    offset = 246;
                    break;
                case 186:
                    offset = 180;
                    break;
                case 187:
                    offset = 98;
                    break;
                case 188:
                    offset = 160;
                    break;
                case 189:
                    offset = 196;
                    break;
                case 190:
                    offset = 202;
                    break;
                case 191:
                    offset = 147;
                    break;
                case 192:
                    offset = 186;
                    break;
                case 193:
                    offset = 116;
                    break;
                case 194:
                    offset = 84;
                    break;
                case 195:
                    offset = 29;
                    break;
                case 196:
                    offset = 3;
                    break;
                case 197:
                    offset = 105;
                    break;
                case 198:
                    offset = 63;
                    break;
                case 199:
                    offset = 178;
                    break;
                case 200:
                    offset = 212;
                    break;
                case 201:
                    offset = 9;
                    break;
                case 202:
                    offset = 163;
                    break;
                case 203:
                    offset = 232;
                    break;
                case 204:
                    offset = 139;
                    break;
                case 205:
                    offset = 42;
                    break;
                case 206:
                    offset = 188;
                    break;
                case 207:
                    offset = 123;
                    break;
                case 208:
                    offset = 124;
                    break;
                case 209:
                    offset = 177;
                    break;
                case 210:
                    offset = 128;
                    break;
                case 211:
                    offset = 120;
                    break;
                case 212:
                    offset = 67;
                    break;
                case 213:
                    offset = 159;
                    break;
                case 214:
                    offset = 206;
                    break;
                case 215:
                    offset = 125;
                    break;
                case 216:
                    offset = 114;
                    break;
                case 217:
                    offset = 161;
                    break;
                case 218:
                    offset = 102;
                    break;
                case 219:
                    offset = 225;
                    break;
                case 220:
                    offset = 107;
                    break;
                case 221:
                    offset = 92;
                    break;
                case 222:
                    offset = 242;
                    break;
                case 223:
                    offset = 75;
                    break;
                case 224:
                    offset = 61;
                    break;
                case 225:
                    offset = 82;
                    break;
                case 226:
                    offset = 252;
                    break;
                case 227:
                    offset = 17;
                    break;
                case 228:
                    offset = 39;
                    break;
                case 229:
                    offset = 141;
                    break;
                case 230:
                    offset = 5;
                    break;
                case 231:
                    offset = 168;
                    break;
                case 232:
                    offset = 127;
                    break;
                case 233:
                    offset = 36;
                    break;
                case 234:
                    offset = 45;
                    break;
                case 235:
                    offset = 193;
                    break;
                case 236:
                    offset = 30;
                    break;
                case 237:
                    offset = 49;
                    break;
                case 238:
                    offset = 10;
                    break;
                case 239:
                    offset = 136;
                    break;
                case 240:
                    offset = 248;
                    break;
                case 241:
                    offset = 153;
                    break;
                case 242:
                    offset = 227;
                    break;
                case 243:
                    offset = 213;
                    break;
                case 244:
                    offset = 138;
                    break;
                case 245:
                    offset = 151;
                    break;
                case 246:
                    offset = 234;
                    break;
                case 247:
                    offset = 220;
                    break;
                case 248:
                    offset = 38;
                    break;
                case 249:
                    offset = 148;
                    break;
                case 250:
                    offset = 237;
                    break;
                case 251:
                    offset = 65;
                    break;
                case 252:
                    offset = 142;
                    break;
                case 253:
                    offset = 57;
                    break;
                case 254:
                    offset = 8;
                    break;
                default:
                    offset = 79;
                    break;
            }

            // Both starting keys come from salt ^ secretKey minus the offset, wrapped into 0 to
            // 255. The low byte feeds even positions and the second byte feeds odd positions. For
            // example, a low byte of 16 and an offset of 20 give -4 + 256 = 252.
            int mixed = salt ^ secretKey;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each char, that position's
            // key is rotated right by 3 within 8 bits and XORed with the char just decoded. A key
            // of 0x09 becomes (0x01 | 0x120) ^ c, and after & 0xff that is 0x21 ^ c.
            for (int k = 0; k < chars.length; k++) {
                if (k % 2 == 0) {
                    chars[k] = (char) (chars[k] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
                } else {
                    chars[k] = (char) (chars[k] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
                }
            }

            // The cache is keyed by slot alone, so a later call that maps to the same slot returns
            // this string no matter what salt it passes.
            decodedStrings[slot] = new String(chars).intern();
        }

        return decodedStrings[slot];
    }

    /**
     * Because the cast to T is unchecked, the original throwable propagates as it is, checked or
     * not. The declared RuntimeException return type lets callers write throw rethrow(t), so their
     * method bodies still end in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
