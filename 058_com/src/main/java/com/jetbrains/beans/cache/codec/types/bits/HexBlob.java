/*
 * Keeps a byte array whose first byte, on the validated paths, counts the unused low bits of the
 * last byte, and gives hex text, hashing and equality that ignore those bits. The constructors
 * check that count when AccessGuard.activeStates() is non-null and then set `data`. The first
 * constructor stores the result of a reflective call rather than its argument. Most methods reach
 * `data`, helpers and the digit table through key-indexed ReflectionHelper lookups, so each key
 * must match what those lookups expect. Error messages come from decodeString, which decodes
 * entries of the table built by the static block and caches them.
 */
package com.jetbrains.beans.cache.codec.types.bits;

import com.intellij.ide.licensing.ActivationState;
import com.intellij.ide.licensing.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract base for blobs that can be rendered as hex and take a long key on their operations;
 * toOther and toAlternate wrap the same array in PlainBlob or ShiftedBlob without revalidating it.
 */
public abstract class HexBlob extends BlobBase implements Hexable, Keyed {
    /**
     * Lookup object built last-but-one in the static block from HexBlob.class, the derived static
     * key and the count 3.
     */
    static final Registry registry;
    /**
     * Content bytes; on the validated paths index 0 holds the pad-bit count and the remaining
     * bytes hold the bit data. Only the constructors assign it.
     */
    byte[] data;
    /**
     * Sixteen uppercase hex digits, so a nibble from 0 to 15 indexes one character directly.
     */
    private static final char[] HEX_DIGITS;
    /**
     * Lazily filled decoded messages, one slot per entry of strings; a null slot means that entry
     * has not been decoded yet.
     */
    private static final String[] stringCache;
    /**
     * Encoded message table of eight entries produced by the static block; decodeString reads a
     * slot from here only the first time that slot is asked for.
     */
    private static final String[] strings;

    /**
     * Builds content from raw bytes and a pad count, with the call key split across three
     * int/short arguments that are reassembled before any check runs.
     */
    HexBlob(byte[] data, int keyHigh, short keyMid, int padBits, int keyLow) {
        try {
            // keyHigh fills bits 32 to 63, keyMid's 16 bits land at bits 16 to 31, and keyLow's
            // low 16 bits fill bits 0 to 15. For keyHigh=1, keyMid=2 and keyLow=3 the result is
            // 0x0000000100020003. The shifts drop the sign extension of a negative short or int.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long argsKey = key ^ 0x7b42f7708ac5L;
            // A non-null result turns on the argument checks below; with null, only the natural
            // null dereference and the negative-length test can fail.
            ActivationState[] states = AccessGuard.activeStates();

            // Rejects null content before data.length would throw a bare NullPointerException
            // without the decoded message.
            if (states != null && data == null) {
                throw new NullPointerException(decodeString(441312690 - 3691, -441312690 - -13618, (int) key));
            }

            int length = data.length;
            if (states != null) {
                // The upper bound on padBits is enforced only when keyMid is positive, or when the
                // content is empty and keyLow is not positive.
                boolean checkUpper = keyMid > 0;
                if (length == 0) {
                    if (keyLow <= 0) {
                        checkUpper = true;
                    } else if (padBits != 0) {
                        throw new IllegalArgumentException(decodeString(441312690 - 3692, 441312690 - 897, (int) key));
                    }
                }

                // From here on, length holds the pad count, so the checks below are applied to
                // padBits and not to the array size.
                length = padBits;
                // A pad count above 7 cannot describe unused bits of a single byte. With data of 4
                // bytes, keyMid=1 and padBits=8, this throws.
                if (checkUpper && length > 7) {
                    throw new IllegalArgumentException(decodeString(441312690 - 3693, 441312690 - 4018, (int) key));
                }
            }

            // With active states, this rejects a negative padBits. Otherwise length is still
            // data.length, which is never negative.
            if (length < 0) {
                throw new IllegalArgumentException(decodeString(441312690 - 3693, 441312690 - 4018, (int) key));
            }

            // padBits is narrowed to a byte for the call, so values outside -128 to 127 wrap.
            // Earlier checks keep the validated range at 0 to 7.
            Object[] args = ReflectionHelper.argsWithPad(data, argsKey, (byte) padBits);
            Method method = ReflectionHelper.method(-696342143694820312L, key);
            byte[] contents;
            try {
                // Static invocation (null receiver); the returned array, not the input, becomes
                // this blob's content.
                contents = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping lets the target method's own exception reach rethrow instead of the
                // reflective wrapper.
                throw e.getTargetException();
            }

            this.data = contents;
        } catch (Throwable thrown) {
            // Every failure, checked or not, leaves the constructor unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Wraps an existing array directly; check=false skips all validation, as used by toOther and
     * toAlternate in sibling classes. Nothing is stored when the state lookup returns null.
     */
    HexBlob(long key, byte[] contents, boolean check) {
        try {
            ActivationState[] states = AccessGuard.activeStates();

            if (states != null) {
                if (check) {
                    if (null == contents) {
                        throw new NullPointerException(decodeString(-2020968330 + -(char) -14227, -2020968330 + -(char) -15903, (int) key));
                    }

                    int padBits = contents.length;
                    // For a positive key the first byte is read as the pad count, so at least one
                    // byte must exist. Otherwise padBits stays equal to the array length.
                    if (key > 0L) {
                        if (padBits < 1) {
                            throw new IllegalArgumentException(decodeString(-2020968330 + -(char) -14232, -2020968330 + -(char) -30460, (int) key));
                        }

                        // Masking with 255 reads the byte as 0 to 255, so a stored 0xF8 counts as
                        // 248 rather than -8 and fails the limit below.
                        padBits = contents[0] & 255;
                    }

                    if (padBits > 0) {
                        int length = contents.length;
                        int limit = 2;
                        // For a non-negative key, content with pad bits needs the count byte plus
                        // at least one data byte, and the count may not exceed 7.
                        if (key >= 0L) {
                            if (length < 2) {
                                throw new IllegalArgumentException(decodeString(-2020968330 + -(char) -14233, -2020968330 - 31076, (int) key));
                            }

                            length = padBits;
                            limit = 7;
                        }

                        // Traced for a positive key: {3, 0xF8} passes (count 3, length 2), {3}
                        // fails the length test, {9, 0x00} fails here, and {0} skips both checks.
                        if (length > limit) {
                            throw new IllegalArgumentException(decodeString(-2020968330 + -(char) -14230, 2020968330 + (char) -9645, (int) key));
                        }
                    }
                }

                // The caller's array reference is kept as is, so later changes to that array show
                // through this blob.
                this.data = contents;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String toHexString(long key) throws IllegalAccessException {
        try {
            // Two keys are derived from the caller's key: one for building the call arguments and
            // one handed to DecodeException.
            long argsKey = key ^ 0x1463b260a173L;
            long errorKey = key ^ 0x19cfee40f0eaL;
            ActivationState[] states = AccessGuard.activeStates();
            byte[] bytes;

            try {
                Object[] args = ReflectionHelper.argsFor(argsKey);
                Method method = ReflectionHelper.method(1479968877559766605L, key);
                try {
                    bytes = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                // The decoded prefix is concatenated with e.getMessage(), so a null message
                // appears as the text "null".
                throw new DecodeException(decodeString(-1110556110 - -(char) -3219, -1110425040 + -(char) -551, (int) key) + e.getMessage(), errorKey, e);
            }

            // Capacity covers the '#' plus two characters per byte; an empty array yields just
            // "#".
            StringBuffer buffer = new StringBuffer(1 + bytes.length * 2);
            buffer.append('#');
            int index = 0;

            while (index != bytes.length) {
                byte value = bytes[index];
                // The high nibble indexes a char table fetched by a field lookup. The byte is
                // sign-extended, so (byte)0xA5 becomes 0xFFFFFFA5, >>> 4 gives 0x0FFFFFFA, and &
                // 15 leaves 10.
                buffer.append(((char[]) ReflectionHelper.field(1479863734630875489L, key).get(null))[value >>> 4 & 15]);

                // Only a positive key appends the low nibble and advances the index; for
                // (byte)0xA5 the low nibble is 5, so the pair of indexes is 10 and 5.
                if (key > 0L) {
                    buffer.append(((char[]) ReflectionHelper.field(1479863734630875489L, key).get(null))[value & 15]);
                    // Without active states the loop stops after the first byte's digits.
                    if (states == null) {
                        break;
                    }

                    ++index;
                }

                if (states == null) {
                    // a negative key never leaves this loop
                    while (key < 0L) {
                    }

                    break;
                }
            }

            return buffer.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String toString() {
        try {
            long key = 45662046373130L;
            // The argument key is the fixed key XORed with a constant, which keeps it paired with
            // the method id below.
            Object[] args = ReflectionHelper.argsFor(key ^ 0x6b193bc2d46fL);
            Method method = ReflectionHelper.method(-4546601989553694116L, key);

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
            long key = 23288405704325L;
            long argsKey = key ^ 0x7f2f4908fd11L;
            ActivationState[] states = AccessGuard.activeStates();

            int length = ((byte[]) ReflectionHelper.field(4280744884457334308L, key).get(this)).length;
            int mask = 2;
            if (states != null) {
                // Content shorter than two bytes holds no data bits after the count byte and
                // always hashes to 1.
                if (length < mask) {
                    return 1;
                }

                // The first byte supplies the pad count; with 255 as the mask below, padBits
                // becomes that byte's value read as 0 to 255.
                length = ((byte[]) ReflectionHelper.field(4280744884457334308L, key).get(this))[0];
                mask = 255;
            }

            // Without active states the mask stays 2, so padBits becomes bit 1 of the array length
            // (0 or 2).
            int padBits = length & mask;
            int last = ((byte[]) ReflectionHelper.field(4280744884457334308L, key).get(this)).length - 1;
            // Clears the low padBits bits of the last byte: with padBits 3 and last byte 0xAF, 255
            // << 3 is 0x7F8 and the result is 0xA8.
            byte lastByte = (byte) (((byte[]) ReflectionHelper.field(4280744884457334308L, key).get(this))[last] & 255 << padBits);

            // The reflective helper hashes the array given the bounds 0 and last, and the masked
            // last byte is mixed in separately below.
            Object[] args = ReflectionHelper.argsForRange((byte[]) ReflectionHelper.field(4280744884457334308L, key).get(this), 0, argsKey, last);
            Method method = ReflectionHelper.method(4280866665961374661L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // lastByte is widened with its sign, so 0xA8 enters the XOR as 0xFFFFFFA8 and flips
            // the upper bits of hash * 257.
            return hash * 257 ^ lastByte;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    boolean contentEquals(long key, BlobBase other) {
        try {
            ActivationState[] states = AccessGuard.activeStates();
            // Any other BlobBase subtype is unequal when states are active.
            if (states != null && !(other instanceof HexBlob)) {
                return false;
            }

            HexBlob otherBlob = (HexBlob) other;
            byte[] mine = (byte[]) ReflectionHelper.field(-5496058641788899594L, key).get(this);
            byte[] theirs = (byte[]) ReflectionHelper.field(-5496058641788899594L, key).get(otherBlob);
            int length = mine.length;

            int compared = theirs.length;
            int against = length;
            // With a positive key and active states, different array lengths are unequal, and a
            // single-byte array (only the count byte) is equal at once.
            if (key > 0L && states != null) {
                if (compared != against) {
                    return false;
                }

                compared = length;
                against = 1;
            }

            if (states != null && compared == against) {
                return true;
            }

            int last = length - 1;
            int index = 0;

            // Every byte before the last, including the count byte at index 0, must match exactly.
            while (index < last) {
                byte mineByte = mine[index];
                if (states == null) {
                    return (mineByte & 1) != 0;
                }

                if (mineByte != theirs[index]) {
                    return false;
                }

                ++index;
            }

            // The count byte is read as 0 to 255 and decides how many low bits of the last byte to
            // ignore.
            int padBits = mine[0] & 0xff;
            byte lastByte = mine[last];
            int mask = 255;
            if (key < 0L) {
                if (states != null && lastByte != mask) {
                    return false;
                }
            } else {
                // For a non-negative key: with padBits 2 the mask becomes 0x3FC, so last bytes
                // 0xF1 and 0xF2 both reduce to 0xF0 and compare equal.
                mask <<= padBits;
            }

            byte maskedMine = (byte) (lastByte & mask);
            // The other array's last byte is masked with the same count read from this array, as
            // the earlier loop has already matched the two count bytes.
            byte maskedTheirs = (byte) (theirs[last] & 255 << padBits);
            byte result = maskedMine;
            if (states != null) {
                result = maskedMine == maskedTheirs ? (byte) 1 : (byte) 0;
            }

            // The low bit of result carries the verdict on the active-states path, where result is
            // exactly 1 or 0.
            return (result & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    BlobBase toOther(long key) {
        try {
            // The derived key goes to PlainBlob's array constructor with check=false, so the
            // shared array is not revalidated there.
            return new PlainBlob(key ^ 0x79e76ab0dd85L, (byte[]) ReflectionHelper.field(-8439396216042104915L, key).get(this), false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    BlobBase toAlternate(long key) {
        try {
            // Same pattern as toOther, but with a different field id and key constant, producing a
            // ShiftedBlob.
            return new ShiftedBlob(key ^ 0x45f9c8d6cc51L, (byte[]) ReflectionHelper.field(6915004232598422203L, key).get(this), false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Unpacks the length-prefixed chunks of the packed tables into the string table
    static {
        // Static key derived by XOR of two constants, later passed to ClassLookup.
        long key = 0x2a2e3aa93f30L ^ 0x85aa3df2614L;
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk. Every later chunk length is read from the char that follows
        // the previous chunk.
        char chunkLength = '\u0015';
        int pos = -1;
        // XOR base for the first packed table; it becomes 73 for the second.
        int mask = 107;
        boolean second = false;

        while (true) {
            ++pos;
            // pos starts at -1 and is pre-incremented, so the first chunk starts at 0 and each
            // later one starts just past its length char.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;

            do {
                int salt;
                // Salt cycles with period 7 over the chunk's positions. At index 9, 9 % 7 is 2, so
                // salt is 100, and with mask 107 the char is XORed with 15.
                switch (index % 7) {
                    case 0:
                        salt = 56;
                        break;
                    case 1:
                        salt = 69;
                        break;
                    case 2:
                        salt = 100;
                        break;
                    case 3:
                        salt = 115;
                        break;
                    case 4:
                        salt = 48;
                        break;
                    case 5:
                        salt = 99;
                        break;
                    default:
                        salt = 119;
                        break;
                }

                // With the second table's mask 73 and salt 100 the XOR value is 45, so the same
                // position decodes differently in each table.
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                ++index;
            } while (index < chars.length);

            // Entries are interned and stored in order across both tables. More than eight chunks
            // in total would overrun decoded.
            decoded[count++] = new String(chars).intern();

            // The next chunk's length char sits at pos; the ++pos at the loop top then skips it.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }

            // After the second table is consumed the loop ends; the first time through, it
            // switches tables instead.
            if (second) {
                break;
            }

            // Reset for the second table: new source, first chunk length 48, position before its
            // start, new mask, and the flag that ends the loop after this table.
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '0';
            pos = -1;
            mask = 73;
            second = true;
        }

        // The decoded table and an empty cache of the same size must both be set before any
        // decodeString call.
        strings = decoded;
        stringCache = new String[8];
        // Built after strings and stringCache are set, so anything it runs during construction can
        // already read the message table.
        registry = new ClassLookup(HexBlob.class, key, 3);
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    /**
     * Decodes one cached table entry. The slot comes from id and key, and the two starting XOR
     * masks come from seed and key, each adjusted by an offset chosen by the entry's first char.
     */
    private static String decodeString(int id, int seed, int key) {
        // The result must fall in 0 to 7 to index the eight-entry tables; any other slot throws
        // ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x24fd) & 0xffff;
        // Only the first request for a slot decodes. Later requests return the cached text
        // regardless of the seed they pass.
        if (stringCache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int offset;
            // The low 8 bits of the first char select one of 256 fixed offsets: cases 0 to 254
            // plus default for 255.
            switch (chars[0] & 255) {
                case 0:
                    offset = 10;
                    break;
                case 1:
                    offset = 90;
                    break;
                case 2:
                    offset = 139;
                    break;
                case 3:
                    offset = 38;
                    break;
                case 4:
                    offset = 179;
                    break;
                case 5:
                    offset = 255;
                    break;
                case 6:
                    offset = 3;
                    break;
                case 7:
                    offset = 164;
                    break;
                case 8:
                    offset = 188;
                    break;
                case 9:
                    offset = 163;
                    break;
                case 10:
                    offset = 191;
                    break;
                case 11:
                    offset = 235;
                    break;
                case 12:
                    offset = 62;
                    break;
                case 13:
                    offset = 109;
                    break;
                case 14:
                    offset = 13;
                    break;
                case 15:
                    offset = 166;
                    break;
                case 16:
                    offset = 254;
                    break;
                case 17:
                    offset = 24;
                    break;
                case 18:
                    offset = 154;
                    break;
                case 19:
                    offset = 203;
                    break;
                case 20:
                    offset = 162;
                    break;
                case 21:
                    offset = 74;
                    break;
                case 22:
                    offset = 202;
                    break;
                case 23:
                    offset = 189;
                    break;
                case 24:
                    offset = 83;
                    break;
                case 25:
                    offset = 54;
                    break;
                case 26:
                    offset = 226;
                    break;
                case 27:
                    offset = 213;
                    break;
                case 28:
                    offset = 12;
                    break;
                case 29:
                    offset = 120;
                    break;
                case 30:
                    offset = 180;
                    break;
                case 31:
                    offset = 17;
                    break;
                case 32:
                    offset = 238;
                    break;
                case 33:
                    offset = 27;
                    break;
                case 34:
                    offset = 229;
                    break;
                case 35:
                    offset = 104;
                    break;
                case 36:
                    offset = 143;
                    break;
                case 37:
                    offset = 76;
                    break;
                case 38:
                    offset = 106;
                    break;
                case 39:
                    offset = 115;
                    break;
                case 40:
                    offset = 156;
                    break;
                case 41:
                    offset = 41;
                    break;
                case 42:
                    offset = 86;
                    break;
                case 43:
                    offset = 46;
                    break;
                case 44:
                    offset = 178;
                    break;
                case 45:
                    offset = 199;
                    break;
                case 46:
                    offset = 247;
                    break;
                case 47:
                    offset = 175;
                    break;
                case 48:
                    offset = 173;
                    break;
                case 49:
                    offset = 133;
                    break;
                case 50:
                    offset = 47;
                    break;
                case 51:
                    offset = 223;
                    break;
                case 52:
                    offset = 2;
                    break;
                case 53:
                    offset = 150;
                    break;
                case 54:
                    offset = 183;
                    break;
                case 55:
                    offset = 167;
                    break;
                case 56:
                    offset = 225;
                    break;
                case 57:
                    offset = 132;
                    break;
                case 58:
                    offset = 240;
                    break;
                case 59:
                    offset = 246;
                    break;
                case 60:
                    offset = 42;
                    break;
                case 61:
                    offset = 171;
                    break;
                case 62:
                    offset = 219;
                    break;
                case 63:
                    offset = 82;
                    break;
                case 64:
                    offset = 61;
                    break;
                case 65:
                    offset = 172;
                    break;
                case 66:
                    offset = 30;
                    break;
                case 67:
                    offset = 98;
                    break;
                case 68:
                    offset = 159;
                    break;
                case 69:
                    offset = 94;
                    break;
                case 70:
                    offset = 127;
                    break;
                case 71:
                    offset = 40;
                    break;
                case 72:
                    offset = 35;
                    break;
                case 73:
                    offset = 15;
                    break;
                case 74:
                    offset = 113;
                    break;
                case 75:
                    offset = 174;
                    break;
                case 76:
                    offset = 131;
                    break;
                case 77:
                    offset = 215;
                    break;
                case 78:
                    offset = 192;
                    break;
                case 79:
                    offset = 228;
                    break;
                case 80:
                    offset = 196;
                    break;
                case 81:
                    offset = 26;
                    break;
                case 82:
                    offset = 190;
                    break;
                case 83:
                    offset = 249;
                    break;
                case 84:
                    offset = 205;
                    break;
                case 85:
                    offset = 214;
                    break;
                case 86:
                    offset = 63;
                    break;
                case 87:
                    offset = 233;
                    break;
                case 88:
                    offset = 59;
                    break;
                case 89:
                    offset = 142;
                    break;
                case 90:
                    offset = 248;
                    break;
                case 91:
                    offset = 88;
                    break;
                case 92:
                    offset = 34;
                    break;
                case 93:
                    offset = 39;
                    break;
                case 94:
                    offset = 78;
                    break;
                case 95:
                    offset = 36;
                    break;
                case 96:
                    offset = 122;
                    break;
                case 97:
                    offset = 211;
                    break;
                case 98:
                    offset = 32;
                    break;
                case 99:
                    offset = 242;
                    break;
                case 100:
                    offset = 227;
                    break;
                case 101:
                    offset = 37;
                    break;
                case 102:
                    offset = 58;
                    break;
                case 103:
                    offset = 186;
                    break;
                case 104:
                    offset = 52;
                    break;
                case 105:
                    offset = 128;
                    break;
                case 106:
                    offset = 85;
                    break;
                case 107:
                    offset = 91;
                    break;
                case 108:
                    offset = 45;
                    break;
                case 109:
                    offset = 108;
                    break;
                case 110:
                    offset = 169;
                    break;
                case 111:
                    offset = 146;
                    break;
                case 112:
                    offset = 77;
                    break;
                case 113:
                    offset = 253;
                    break;
                case 114:
                    offset = 194;
                    break;
                case 115:
                    offset = 49;
                    break;
                case 116:
                    offset = 5;
                    break;
                case 117:
                    offset = 125;
                    break;
                case 118:
                    offset = 16;
                    break;
                case 119:
                    offset = 9;
                    break;
                case 120:
                    offset = 21;
                    break;
                case 121:
                    offset = 75;
                    break;
                case 122:
                    offset = 48;
                    break;
                case 123:
                    offset = 64;
                    break;
                case 124:
                    offset = 116;
                    break;
                case 125:
                    offset = 68;
                    break;
                case 126:
                    offset = 95;
                    break;
                case 127:
                    offset = 28;
                    break;
                case 128:
                    offset = 51;
                    break;
                case 129:
                    offset = 197;
                    break;
                case 130:
                    offset = 119;
                    break;
                case 131:
                    offset = 245;
                    break;
                case 132:
                    offset = 201;
                    break;
                case 133:
                    offset = 111;
                    break;
                case 134:
                    offset = 117;
                    break;
                case 135:
                    offset = 141;
                    break;
                case 136:
                    offset = 79;
                    break;
                case 137:
                    offset = 110;
                    break;
                case 138:
                    offset = 153;
                    break;
                case 139:
                    offset = 43;
                    break;
                case 140:
                    offset = 185;
                    break;
                case 141:
                    offset = 70;
                    break;
                case 142:
                    offset = 241;
                    break;
                case 143:
                    offset = 123;
                    break;
                case 144:
                    offset = 206;
                    break;
                case 145:
                    offset = 224;
                    break;
                case 146:
                    offset = 4;
                    break;
                case 147:
                    offset = 92;
                    break;
                case 148:
                    offset = 80;
                    break;
                case 149:
                    offset = 149;
                    break;
                case 150:
                    offset = 239;
                    break;
                case 151:
                    offset = 181;
                    break;
                case 152:
                    offset = 195;
                    break;
                case 153:
                    offset = 230;
                    break;
                case 154:
                    offset = 222;
                    break;
                case 155:
                    offset = 124;
                    break;
                case 156:
                    offset = 217;
                    break;
                case 157:
                    offset = 99;
                    break;
                case 158:
                    offset = 1;
                    break;
                case 159:
                    offset = 177;
                    break;
                case 160:
                    offset = 50;
                    break;
                case 161:
                    offset = 243;
                    break;
                case 162:
                    offset = 18;
                    break;
                case 163:
                    offset = 114;
                    break;
                case 164:
                    offset = 170;
                    break;
                case 165:
                    offset = 22;
                    break;
                case 166:
                    offset = 168;
                    break;
                case 167:
                    offset = 210;
                    break;
                case 168:
                    offset = 53;
                    break;
                case 169:
                    offset = 165;
                    break;
                case 170:
                    offset = 160;
                    break;
                case 171:
                    offset = 129;
                    break;
                case 172:
                    offset = 187;
                    break;
                case 173:
                    offset = 237;
                    break;
                case 174:
                    offset = 55;
                    break;
                case 175:
                    offset = 236;
                    break;
                case 176:
                    offset = 14;
                    break;
                case 177:
                    offset = 204;
                    break;
                case 178:
                    offset = 97;
                    break;
                case 179:
                    offset = 198;
                    break;
                case 180:
                    offset = 19;
                    break;
                case 181:
                    offset = 72;
                    break;
                case 182:
                    offset = 71;
                    break;
                case 183:
                    offset = 193;
                    break;
                case 184:
                    offset = 60;
                    break;
                case 185:
                    offset = 155;
                    break;
                case 186:
                    offset = 7;
                    break;
                case 187:
                    offset = 107;
                    break;
                case 188:
                    offset = 66;
                    break;
                case 189:
                    offset = 126;
                    break;
                case 190:
                    offset = 101;
                    break;
                case 191:
                    offset = 138;
                    break;
                case 192:
                    offset = 134;
                    break;
                case 193:
                    offset = 232;
                    break;
                case 194:
                    offset = 6;
                    break;
                case 195:
                    offset = 0;
                    break;
                case 196:
                    offset = 87;
                    break;
                case 197:
                    offset = 20;
                    break;
                case 198:
                    offset = 221;
                    break;
                case 199:
                    offset = 67;
                    break;
                case 200:
                    offset = 158;
                    break;
                case 201:
                    offset = 218;
                    break;
                case 202:
                    offset = 89;
                    break;
                case 203:
                    offset = 103;
                    break;
                case 204:
                    offset = 84;
                    break;
                case 205:
                    offset = 212;
                    break;
                case 206:
                    offset = 207;
                    break;
                case 207:
                    offset = 220;
                    break;
                case 208:
                    offset = 208;
                    break;
                case 209:
                    offset = 100;
                    break;
                case 210:
                    offset = 121;
                    break;
                case 211:
                    offset = 200;
                    break;
                case 212:
                    offset = 65;
                    break;
                case 213:
                    offset = 140;
                    break;
                case 214:
                    offset = 144;
                    break;
                case 215:
                    offset = 176;
                    break;
                case 216:
                    offset = 151;
                    break;
                case 217:
                    offset = 152;
                    break;
                case 218:
                    offset = 102;
                    break;
                case 219:
                    offset = 216;
                    break;
                case 220:
                    offset = 231;
                    break;
                case 221:
                    offset = 148;
                    break;
                case 222:
                    offset = 182;
                    break;
                case 223:
                    offset = 184;
                    break;
                case 224:
                    offset = 69;
                    break;
                case 225:
                    offset = 234;
                    break;
                case 226:
                    offset = 130;
                    break;
                case 227:
                    offset = 25;
                    break;
                case 228:
                    offset = 8;
                    break;
                case 229:
                    offset = 44;
                    break;
                case 230:
                    offset = 250;
                    break;
                case 231:
                    offset = 251;
                    break;
                case 232:
                    offset = 73;
                    break;
                case 233:
                    offset = 136;
                    break;
                case 234:
                    offset = 157;
                    break;
                case 235:
                    offset = 23;
                    break;
                case 236:
                    offset = 105;
                    break;
                case 237:
                    offset = 145;
                    break;
                case 238:
                    offset = 252;
                    break;
                case 239:
                    offset = 56;
                    break;
                case 240:
                    offset = 244;
                    break;
                case 241:
                    offset = 135;
                    break;
                case 242:
                    offset = 147;
                    break;
                case 243:
                    offset = 112;
                    break;
                case 244:
                    offset = 29;
                    break;
                case 245:
                    offset = 137;
                    break;
                case 246:
                    offset = 93;
                    break;
                case 247:
                    offset = 209;
                    break;
                case 248:
                    offset = 31;
                    break;
                case 249:
                    offset = 161;
                    break;
                case 250:
                    offset = 11;
                    break;
                case 251:
                    offset = 57;
                    break;
                case 252:
                    offset = 96;
                    break;
                case 253:
                    offset = 81;
                    break;
                case 254:
                    offset = 33;
                    break;
                default:
                    offset = 118;
                    break;
            }

            // Both starting masks come from seed ^ key: its low byte feeds the even positions and
            // its second byte feeds the odd ones.
            int mixed = seed ^ key;
            // Subtracting the offset wraps into 0 to 255: a low byte of 16 with offset 172 gives
            // -156, which becomes 100.
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }

            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }

            for (int index = 0; index < chars.length; ++index) {
                if (index % 2 == 0) {
                    // Even positions use one running mask and odd positions the other, so
                    // neighbouring chars never share a mask.
                    chars[index] = (char) (chars[index] ^ evenMask);
                    // The mask is rotated right by 3 within 8 bits and then mixed with the
                    // just-decoded char. For 100 (01100100) the rotation gives 0x8C, and a decoded
                    // 'a' (0x61) makes the next mask 0xED.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddMask);
                    // Same rotate-and-mix as the even positions, run on the odd mask, so each
                    // position depends on every earlier char of the same parity.
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
                }
            }

            // Interned so repeated failures reuse one String instance.
            stringCache[slot] = new String(chars).intern();
        }

        return stringCache[slot];
    }

    // Throws a checked exception without declaring it
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // Type erasure makes the cast unchecked, so the original Throwable is thrown as is. The
        // declared RuntimeException return lets callers write `throw rethrow(x)` and satisfy the
        // compiler's flow rules.
        throw (E) thrown;
    }
}
