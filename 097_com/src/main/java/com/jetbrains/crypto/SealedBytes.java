/*
 * Holds a byte array whose first byte counts the unused low bits of its final byte, and provides
 * hex text, equality and hashing that ignore those unused bits. Each constructor checks the pad
 * count before storing the array. Most methods reach the payload, the hex table and helper
 * routines through ReflectionHelper lookups, keyed by long constants and by the caller's key,
 * rather than by direct access. Many branches depend on whether Bootstrap.verify() returns a
 * non-null array. Error messages come from decodeString, which lazily decodes entries that the
 * static initializer builds. Every method routes failures through rethrowUnchecked, so checked
 * exceptions escape without being wrapped.
 */
package com.jetbrains.crypto;

import com.intellij.ide.access.cache.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Subclasses such as DerivedSealedBytes and CopiedSealedBytes are built by derive and duplicate
 * from this instance's payload; the abstract base owns the validation and comparison rules they
 * share.
 */
public abstract class SealedBytes extends Value implements Sealable, ContentSource {
    /**
     * Registry created once in the static initializer for this class, with a key derived from two
     * XORed constants and a count of 3.
     */
    static final KeyRegistry registry;
    /**
     * Sixteen uppercase hexadecimal digits, indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX_DIGITS;
    /**
     * The first element is the pad count (0 to 7 once validated) and the rest are the data bytes;
     * contentEquals and hashCode read index 0 as that count, so the layout must be kept by every
     * constructor.
     */
    byte[] payload;
    /**
     * Filled by the static initializer with eight interned strings, which serve as decodeString's
     * input.
     */
    private static final String[] strings;
    /**
     * Cache with the same eight slots as strings; a null slot means that entry has not yet been
     * decoded.
     */
    private static final String[] decoded;

    /**
     * Validates contents only when check is true and Bootstrap.verify() is non-null, then stores
     * the array as given with no copy, so later changes by the caller show through. With a
     * positive key, the array must hold at least one byte, its first byte is the pad count, and a
     * non-zero count needs a second byte and must not exceed 7. For example, {3, 0xF8} is
     * accepted, {3} is rejected for being too short, and {8, 0} is rejected for its count.
     */
    SealedBytes(long key, byte[] contents, boolean check) {
        super();
        String[] vm = Bootstrap.verify();

        try {
            if (vm != null) {
                if (check) {
                    if (null == contents) {
                        throw new NullPointerException(decodeString(-2022016890 - 18880, -2022016890 - 16285, (int) key));
                    }

                    // the first byte holds the number of unused bits in the last byte
                    int padBits = contents.length;
                    // Only a positive key reads the pad count from byte 0; otherwise padBits stays
                    // at the array length and the later range test uses that length instead.
                    if (key > 0L) {
                        if (contents.length < 1) {
                            throw new IllegalArgumentException(decodeString(-2022016890 - 18885, 2022016890 + 3749, (int) key));
                        }
                        padBits = contents[0] & 255;
                    }

                    // A zero pad count skips the remaining checks, so {0} alone is a valid empty
                    // value.
                    if (padBits > 0) {
                        int value = contents.length;
                        int limit = 2;
                        // With a non-negative key, the limit compared below becomes the pad count
                        // against 7, because an eight-bit pad would blank the whole last byte.
                        if (key >= 0L) {
                            if (contents.length < 2) {
                                throw new IllegalArgumentException(decodeString(-2022016890 - 18886, -2022016890 - 7479, (int) key));
                            }
                            value = padBits;
                            limit = 7;
                        }

                        if (value > limit) {
                            throw new IllegalArgumentException(decodeString(-2022016890 - 18883, 2022016890 - 938, (int) key));
                        }
                    }
                }

                // Assigned only when verify() returned non-null; otherwise payload keeps its
                // default null.
                this.payload = contents;
            }
        } catch (Throwable e) {
            // Any throwable, including checked ones from the checks above, leaves the constructor
            // as itself rather than wrapped.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds the payload from raw data bytes and a separate pad count by calling a static routine
     * found through ReflectionHelper, and stores whatever array it returns. With a positive key
     * and a non-null verify() result, the pad count must be in 0..7, and empty data accepts only a
     * count of 0. For example, (new byte[0], k, 0) passes the checks, while (new byte[0], k, 3)
     * and (data, k, 9) throw IllegalArgumentException.
     */
    SealedBytes(byte[] data, long key, int padBits) {
        super();
        // This derived key goes into the argument list below, while the method lookup uses the
        // unchanged key.
        long argKey = key ^ 0x2383895a3aa4L;
        String[] vm = Bootstrap.verify();

        try {
            // A null array is rejected before its length is read on the next line.
            if (vm != null && data == null) {
                throw new NullPointerException(decodeString(198833190 - (char) -22742, -198833190 - -(char) -27076, (int) key));
            }

            int bound = data.length;
            boolean rangeCheck = key > 0L;
            if (vm != null) {
                boolean empty = bound == 0;
                bound = padBits;
                // An empty array with a non-positive key turns on the range check, and with a
                // positive key any non-zero pad count is refused.
                if (empty) {
                    if (key <= 0L) {
                        rangeCheck = true;
                    } else if (padBits != 0) {
                        throw new IllegalArgumentException(decodeString(198833190 - (char) -22743, 198833190 - (char) -27136, (int) key));
                    }
                }
            }

            boolean outOfRange = false;
            // From here bound holds padBits, so both the upper limit of 7 and the negative test
            // below apply to the pad count.
            if (rangeCheck && vm != null) {
                if (bound > 7) {
                    outOfRange = true;
                } else {
                    bound = padBits;
                }
            }

            // A negative pad count is refused whether or not the range check ran.
            if (outOfRange || bound < 0) {
                throw new IllegalArgumentException(decodeString(198833190 - (char) -22744, 198833190 - (char) -6144, (int) key));
            }

            // The pad count is narrowed to a byte, which is lossless because it has already been
            // limited to 0..7 on the checked path.
            Object[] args = ReflectionHelper.wrapArgs(data, (byte) padBits, argKey);
            Method method = ReflectionHelper.getMethod(244157790357135786L, key);
            byte[] result;

            try {
                // The method is called with a null target, so it must be static; its result is
                // stored without further checks.
                result = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the caller sees the exception thrown by the
                // invoked routine itself.
                throw e.getTargetException();
            }

            this.payload = result;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Renders the bytes from a reflectively invoked method as a '#' followed by two hex characters
     * per byte, high nibble first. An IOException from that call becomes a CodecException whose
     * message has the original message appended. For example, the bytes {0x0A, 0xA5} give "#0AA5"
     * when the digit table is uppercase, as HEX_DIGITS is.
     */
    @Override
    public String toHexString(long key, short salt) throws IllegalAccessException {
        try {
            // Packs the key into the upper 48 bits and the salt's low 16 bits below it; the shift
            // pair clears the salt's sign extension, so key 1 with salt -1 gives 0x1FFFF rather
            // than -1.
            long combined = key << 16 | (long) salt << 48 >>> 48;
            long argKey = combined ^ 0x508726fdc43aL;
            // Splits a second mix of combined back into a 48-bit key and a 16-bit salt, in the
            // same layout, for the CodecException.
            long errorBase = combined ^ 0xed72b17cf48L;
            long errorKey = errorBase >>> 16;
            int errorSalt = (int) (errorBase << 48 >>> 48);
            String[] vm = Bootstrap.verify();

            byte[] bytes;
            try {
                Object[] args = ReflectionHelper.wrapArgs(argKey);
                Method method = ReflectionHelper.getMethod(-4071019250873220453L, combined);

                try {
                    bytes = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                throw new CodecException(errorKey, decodeString(1791202620 - 3364, 1791202620 + 14132, (int) combined) + e.getMessage(), e, (short) errorSalt);
            }

            // Capacity is exactly one marker plus two characters per byte, so the buffer never has
            // to grow.
            StringBuffer buffer = new StringBuffer(1 + bytes.length * 2);
            buffer.append('#');
            int index = 0;

            outer:
            while (index != bytes.length) {
                byte current = bytes[index];
                // Unsigned shift and mask take the high nibble even for negative bytes: 0xA5 is
                // -91, widens to 0xFFFFFFA5, >>> 4 gives 0x0FFFFFFA, and & 0xf gives 10.
                buffer.append(((char[]) ReflectionHelper.getField(-4071094024915331626L, combined).get(null))[current >>> 4 & 0xf]);
                while (true) {
                    // On the usual path, with a non-negative key and a non-null verify() result,
                    // this appends the low nibble, advances index and returns to the outer loop
                    // for the next byte.
                    if (key >= 0L) {
                        buffer.append(((char[]) ReflectionHelper.getField(-4071094024915331626L, combined).get(null))[current & 0xf]);
                        if (vm == null) {
                            break outer;
                        }
                        index++;
                    }

                    if (vm != null) {
                        continue outer;
                    }

                    if (salt < 0) {
                        break outer;
                    }
                }
            }

            // An empty byte array yields just "#".
            return buffer.toString();
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Packs key and salt as toHexString does, then passes a mixed form of that value and the
     * payload read through ReflectionHelper to DerivedSealedBytes with check set to false, since
     * the bytes come from an instance that was already validated.
     */
    @Override
    Value derive(long key, short salt) {
        try {
            long combined = key << 16 | (long) salt << 48 >>> 48;
            return new DerivedSealedBytes(combined ^ 0x3ba1ea82d722L, (byte[]) ReflectionHelper.getField(2893078177788274948L, combined).get(this), false);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Splits a mixed key into a 48-bit key and a 16-bit salt for CopiedSealedBytes, handing it
     * this payload with validation turned off.
     */
    @Override
    Value duplicate(long key) {
        try {
            long mixed = key ^ 0xe3246354008L;
            // The low 16 bits become a short, so a value whose low bits are 0xFFFF arrives as -1.
            return new CopiedSealedBytes(mixed >>> 16, (byte[]) ReflectionHelper.getField(991670218629516513L, key).get(this), false,
                    (short) (int) (mixed << 48 >>> 48));
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns true only for another SealedBytes whose arrays match in length and in every byte
     * before the last, and whose last bytes match once the unused bits named by byte 0 are
     * cleared. Because byte 0 is among the bytes compared, both sides share the pad count that is
     * used for the mask.
     */
    @Override
    boolean contentEquals(long key, Value other) {
        try {
            String[] vm = Bootstrap.verify();
            // Anything that is not a SealedBytes, null included, is unequal when verify() is
            // non-null, which also keeps the cast below from failing.
            if (vm != null && !(other instanceof SealedBytes)) {
                return false;
            }

            SealedBytes that = (SealedBytes) other;
            byte[] bytes = (byte[]) ReflectionHelper.getField(-8626309524771010197L, key).get(this);
            byte[] otherBytes = (byte[]) ReflectionHelper.getField(-8626309524771010197L, key).get(that);
            int length = bytes.length;
            int count = otherBytes.length;
            int base = length;

            // With a positive key, arrays of different length are unequal; afterwards count and
            // base are set up for the one-byte check and the lastIndex calculation.
            if (key > 0L && vm != null) {
                if (count != base) {
                    return false;
                }
                count = length;
                base = 1;
            }

            // For a one-byte array, only the pad count is present and it equals itself when both
            // lengths match, so there is no data byte to compare.
            if (vm != null) {
                if (count == base) {
                    return true;
                }
                count = length;
                base = 1;
            }

            // lastIndex points at the final data byte; the loop below compares every byte before
            // it exactly.
            int lastIndex = count - base;
            int index = 0;

            while (true) {
                // For {2, 0x41, 0xC3}, lastIndex is 2, so indexes 0 and 1 are compared exactly and
                // the last byte goes to the masked comparison.
                if (index < lastIndex) {
                    byte current = bytes[index];
                    if (vm == null) {
                        return (current & 1) != 0;
                    }

                    if (current != otherBytes[index]) {
                        return false;
                    }

                    index++;
                    continue;
                }

                // the last byte is compared with its unused bits masked off
                int padBits = bytes[0] & 0xff;
                // Read from this array only; it is compared with the other array's byte at the
                // same index after masking.
                byte last = bytes[lastIndex];
                int mask = 255;

                if (key <= 0L && vm != null) {
                    if (last != mask) {
                        return false;
                    }
                    index = padBits + 1;
                    continue;
                }

                // A positive key shifts the mask left by the pad count, clearing that many low
                // bits; with a pad count of 2, 255 << 2 is 0x3FC.
                if (key > 0L) {
                    mask <<= padBits;
                }

                // The int-level AND keeps only the bits the mask allows, and the byte cast keeps
                // the low eight: 0xC3 & 0x3FC gives 0xC0.
                byte maskedLast = (byte) (last & mask);
                // Shift binds tighter than AND, so this masks the other byte by 255 << padBits;
                // for a pad count of 2, 0xC0 and 0xC3 both become 0xC0 and compare equal.
                byte maskedOther = (byte) (otherBytes[lastIndex] & 255 << padBits);
                byte result = maskedLast;
                if (vm != null) {
                    result = maskedLast == maskedOther ? (byte) 1 : (byte) 0;
                }

                return (result & 1) != 0;
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Calls a method found through ReflectionHelper on this instance, passing a 48-bit key and a
     * 16-bit salt split from a fixed constant, and returns its String result.
     */
    @Override
    public String toString() {
        try {
            long key = 23886453633387L;
            long mixed = key ^ 0x42361556b307L;
            // The same split as elsewhere: upper bits shifted down by 16 for the key, and the low
            // 16 bits cast to a short for the salt.
            Object[] args = ReflectionHelper.wrapArgs(mixed >>> 16, (short) (int) (mixed << 48 >>> 48));
            Method method = ReflectionHelper.getMethod(8396464484887089976L, key);

            try {
                // The cast assumes the resolved method returns a String; any exception it throws
                // is unwrapped below.
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Hashes every byte before the last through a static routine found through ReflectionHelper,
     * then mixes in the last byte with its unused bits cleared. This matches contentEquals, which
     * ignores those bits, so equal values hash alike. When verify() is non-null, arrays of fewer
     * than two bytes hash to 1, which agrees with any two one-byte arrays being equal.
     */
    @Override
    public int hashCode() {
        try {
            long key = 14940466617784L;
            long argKey = key ^ 0x65d6e9ea3357L;
            String[] vm = Bootstrap.verify();
            int padBits;

            if (vm == null) {
                padBits = ((byte[]) ReflectionHelper.getField(-7469939494473787017L, key).get(this)).length & 2;
            } else {
                if (((byte[]) ReflectionHelper.getField(-7469939494473787017L, key).get(this)).length < 2) {
                    return 1;
                }
                // The pad count from byte 0 sets how many low bits of the last byte are dropped
                // before hashing.
                padBits = ((byte[]) ReflectionHelper.getField(-7469939494473787017L, key).get(this))[0] & 255;
            }

            int lastIndex = ((byte[]) ReflectionHelper.getField(-7469939494473787017L, key).get(this)).length - 1;
            // Same masking as in contentEquals: for a pad count of 3, a last byte of 0xFF becomes
            // 0xF8, so differences in the three unused bits do not change the hash.
            byte lastByte = (byte) (((byte[]) ReflectionHelper.getField(-7469939494473787017L, key).get(this))[lastIndex] & 255 << padBits);
            // The range from 0 to lastIndex excludes the last byte, which enters the hash only
            // through its masked form.
            Object[] args = ReflectionHelper.wrapArgs(argKey, (byte[]) ReflectionHelper.getField(-7469939494473787017L, key).get(this), 0, lastIndex);
            Method method = ReflectionHelper.getMethod(-7469874624229877555L, key);
            int hash;

            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Multiplying by 257 before XOR keeps the masked last byte from simply cancelling low
            // bits of the range hash; for example, a hash of 2 and a last byte of 0x10 give 514 ^
            // 16 = 530.
            return hash * 257 ^ lastByte;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    static {
        // Computed before the tables are built, and consumed only when the registry is created at
        // the end of this block.
        long registryKey = 0x5de485e97a4fL ^ 0x29e6af277101L;
        // Eight slots, which must match the number of chunks the two sources produce and the size
        // of decoded.
        String[] table = new String[8];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        int chunkLength = '\u0015';
        int offset = -1;
        int seed = 118;
        boolean lastSource = false;

        // each chunk is preceded by its length; the second source uses another seed
        while (true) {
            offset++;
            // The offset++ above skips the length character, so each chunk is the chunkLength
            // characters that follow it.
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;

            do {
                int mask;
                // Each character is XORed with the source's seed and one of seven masks, selected
                // by its position within the chunk modulo 7.
                switch (position % 7) {
                    case 0:
                        mask = 78;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 102;
                        break;
                }

                chars[position] = (char) (chars[position] ^ (seed ^ mask));
                position++;
            } while (position < chars.length);

            // Interned so that equal decoded strings share one instance.
            table[count++] = new String(chars).intern();
            offset += chunkLength;
            // The character at the new offset gives the length of the next chunk; once the source
            // is used up, control falls through to the switch below.
            if (offset < sourceLength) {
                chunkLength = source.charAt(offset);
                continue;
            }

            if (lastSource) {
                break;
            }

            // Loads the second source with its own starting chunk length and seed, and sets
            // lastSource so the loop ends after it.
            source = "";
            sourceLength = ""
                    .length();
            chunkLength = '0';
            offset = -1;
            seed = 41;
            lastSource = true;
        }

        // The decoded cache has the same eight slots as strings, since decodeString indexes both
        // with one value.
        strings = table;
        decoded = new String[8];
        // Built last, after the string tables are in place.
        registry = new ClassKeyRegistry(registryKey, SealedBytes.class, 3);
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    /**
     * Returns a RuntimeException type only so that callers can write "throw rethrowUnchecked(e)";
     * the method itself always throws. The unchecked cast to the inferred type E lets checked
     * exceptions pass without being declared or wrapped.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
        throw (E) thrown;
    }

    /**
     * Returns the cached decoded string for the slot that slot, salt and a fixed constant select,
     * decoding it on first use. The first character's low byte selects a shift from a fixed
     * 256-entry table. Two starting keys are taken from the low and high bytes of seed ^ salt
     * minus that shift, and alternate characters are then XORed with rolling keys.
     */
    private static String decodeString(int slot, int seed, int salt) {
        // Masked to 16 bits, but it must still land in 0..7, or the array accesses below throw
        // ArrayIndexOutOfBoundsException.
        int index = (slot ^ salt ^ 0x4a73) & 0xffff;
        // A filled slot is returned at once, so each entry is decoded at most once.
        if (decoded[index] == null) {
            char[] chars = strings[index].toCharArray();
            int shift;
            // Only the low eight bits of the first character select the case; values 255 and above
            // fall to the default.
            switch (chars[0] & 255) {
                case 0:
                    shift = 8;
                    break;
                case 1:
                    shift = 153;
                    break;
                case 2:
                    shift = 173;
                    break;
                case 3:
                    shift = 88;
                    break;
                case 4:
                    shift = 128;
                    break;
                case 5:
                    shift = 21;
                    break;
                case 6:
                    shift = 189;
                    break;
                case 7:
                    shift = 126;
                    break;
                case 8:
                    shift = 12;
                    break;
                case 9:
                    shift = 254;
                    break;
                case 10:
                    shift = 4;
                    break;
                case 11:
                    shift = 56;
                    break;
                case 12:
                    shift = 168;
                    break;
                case 13:
                    shift = 250;
                    break;
                case 14:
                    shift = 65;
                    break;
                case 15:
                    shift = 136;
                    break;
                case 16:
                    shift = 219;
                    break;
                case 17:
                    shift = 224;
                    break;
                case 18:
                    shift = 188;
                    break;
                case 19:
                    shift = 117;
                    break;
                case 20:
                    shift = 169;
                    break;
                case 21:
                    shift = 193;
                    break;
                case 22:
                    shift = 106;
                    break;
                case 23:
                    shift = 231;
                    break;
                case 24:
                    shift = 94;
                    break;
                case 25:
                    shift = 191;
                    break;
                case 26:
                    shift = 47;
                    break;
                case 27:
                    shift = 44;
                    break;
                case 28:
                    shift = 144;
                    break;
                case 29:
                    shift = 222;
                    break;
                case 30:
                    shift = 209;
                    break;
                case 31:
                    shift = 245;
                    break;
                case 32:
                    shift = 145;
                    break;
                case 33:
                    shift = 13;
                    break;
                case 34:
                    shift = 196;
                    break;
                case 35:
                    shift = 105;
                    break;
                case 36:
                    shift = 41;
                    break;
                case 37:
                    shift = 221;
                    break;
                case 38:
                    shift = 60;
                    break;
                case 39:
                    shift = 46;
                    break;
                case 40:
                    shift = 31;
                    break;
                case 41:
                    shift = 244;
                    break;
                case 42:
                    shift = 146;
                    break;
                case 43:
                    shift = 171;
                    break;
                case 44:
                    shift = 143;
                    break;
                case 45:
                    shift = 121;
                    break;
                case 46:
                    shift = 54;
                    break;
                case 47:
                    shift = 152;
                    break;
                case 48:
                    shift = 137;
                    break;
                case 49:
                    shift = 75;
                    break;
                case 50:
                    shift = 184;
                    break;
                case 51:
                    shift = 252;
                    break;
                case 52:
                    shift = 165;
                    break;
                case 53:
                    shift = 69;
                    break;
                case 54:
                    shift = 203;
                    break;
                case 55:
                    shift = 249;
                    break;
                case 56:
                    shift = 129;
                    break;
                case 57:
                    shift = 118;
                    break;
                case 58:
                    shift = 82;
                    break;
                case 59:
                    shift = 240;
                    break;
                case 60:
                    shift = 62;
                    break;
                case 61:
                    shift = 66;
                    break;
                case 62:
                    shift = 179;
                    break;
                case 63:
                    shift = 71;
                    break;
                case 64:
                    shift = 24;
                    break;
                case 65:
                    shift = 38;
                    break;
                case 66:
                    shift = 251;
                    break;
                case 67:
                    shift = 26;
                    break;
                case 68:
                    shift = 109;
                    break;
                case 69:
                    shift = 80;
                    break;
                case 70:
                    shift = 34;
                    break;
                case 71:
                    shift = 185;
                    break;
                case 72:
                    shift = 157;
                    break;
                case 73:
                    shift = 119;
                    break;
                case 74:
                    shift = 101;
                    break;
                case 75:
                    shift = 133;
                    break;
                case 76:
                    shift = 42;
                    break;
                case 77:
                    shift = 91;
                    break;
                case 78:
                    shift = 73;
                    break;
                case 79:
                    shift = 16;
                    break;
                case 80:
                    shift = 27;
                    break;
                case 81:
                    shift = 233;
                    break;
                case 82:
                    shift = 123;
                    break;
                case 83:
                    shift = 68;
                    break;
                case 84:
                    shift = 229;
                    break;
                case 85:
                    shift = 93;
                    break;
                case 86:
                    shift = 151;
                    break;
                case 87:
                    shift = 247;
                    break;
                case 88:
                    shift = 70;
                    break;
                case 89:
                    shift = 239;
                    break;
                case 90:
                    shift = 107;
                    break;
                case 91:
                    shift = 148;
                    break;
                case 92:
                    shift = 178;
                    break;
                case 93:
                    shift = 194;
                    break;
                case 94:
                    shift = 186;
                    break;
                case 95:
                    shift = 6;
                    break;
                case 96:
                    shift = 142;
                    break;
                case 97:
                    shift = 43;
                    break;
                case 98:
                    shift = 158;
                    break;
                case 99:
                    shift = 211;
                    break;
                case 100:
                    shift = 7;
                    break;
                case 101:
                    shift = 218;
                    break;
                case 102:
                    shift = 32;
                    break;
                case 103:
                    shift = 208;
                    break;
                case 104:
                    shift = 135;
                    break;
                case 105:
                    shift = 227;
                    break;
                case 106:
                    shift = 37;
                    break;
                case 107:
                    shift = 19;
                    break;
                case 108:
                    shift = 207;
                    break;
                case 109:
                    shift = 29;
                    break;
                case 110:
                    shift = 149;
                    break;
                case 111:
                    shift = 120;
                    break;
                case 112:
                    shift = 114;
                    break;
                case 113:
                    shift = 58;
                    break;
                case 114:
                    shift = 74;
                    break;
                case 115:
                    shift = 176;
                    break;
                case 116:
                    shift = 162;
                    break;
                case 117:
                    shift = 226;
                    break;
                case 118:
                    shift = 213;
                    break;
                case 119:
                    shift = 238;
                    break;
                case 120:
                    shift = 187;
                    break;
                case 121:
                    shift = 234;
                    break;
                case 122:
                    shift = 201;
                    break;
                case 123:
                    shift = 195;
                    break;
                case 124:
                    shift = 98;
                    break;
                case 125:
                    shift = 156;
                    break;
                case 126:
                    shift = 132;
                    break;
                case 127:
                    shift = 85;
                    break;
                case 128:
                    shift = 181;
                    break;
                case 129:
                    shift = 18;
                    break;
                case 130:
                    shift = 122;
                    break;
                case 131:
                    shift = 77;
                    break;
                case 132:
                    shift = 33;
                    break;
                case 133:
                    shift = 134;
                    break;
                case 134:
                    shift = 164;
                    break;
                case 135:
                    shift = 111;
                    break;
                case 136:
                    shift = 141;
                    break;
                case 137:
                    shift = 86;
                    break;
                case 138:
                    shift = 170;
                    break;
                case 139:
                    shift = 115;
                    break;
                case 140:
                    shift = 161;
                    break;
                case 141:
                    shift = 2;
                    break;
                case 142:
                    shift = 83;
                    break;
                case 143:
                    shift = 36;
                    break;
                case 144:
                    shift = 131;
                    break;
                case 145:
                    shift = 72;
                    break;
                case 146:
                    shift = 237;
                    break;
                case 147:
                    shift = 166;
                    break;
                case 148:
                    shift = 63;
                    break;
                case 149:
                    shift = 243;
                    break;
                case 150:
                    shift = 0;
                    break;
                case 151:
                    shift = 130;
                    break;
                case 152:
                    shift = 96;
                    break;
                case 153:
                    shift = 78;
                    break;
                case 154:
                    shift = 57;
                    break;
                case 155:
                    shift = 1;
                    break;
                case 156:
                    shift = 14;
                    break;
                case 157:
                    shift = 205;
                    break;
                case 158:
                    shift = 52;
                    break;
                case 159:
                    shift = 125;
                    break;
                case 160:
                    shift = 95;
                    break;
                case 161:
                    shift = 217;
                    break;
                case 162:
                    shift = 81;
                    break;
                case 163:
                    shift = 10;
                    break;
                case 164:
                    shift = 79;
                    break;
                case 165:
                    shift = 11;
                    break;
                case 166:
                    shift = 139;
                    break;
                case 167:
                    shift = 190;
                    break;
                case 168:
                    shift = 104;
                    break;
                case 169:
                    shift = 163;
                    break;
                case 170:
                    shift = 51;
                    break;
                case 171:
                    shift = 248;
                    break;
                case 172:
                    shift = 55;
                    break;
                case 173:
                    shift = 210;
                    break;
                case 174:
                    shift = 3;
                    break;
                case 175:
                    shift = 28;
                    break;
                case 176:
                    shift = 214;
                    break;
                case 177:
                    shift = 48;
                    break;
                case 178:
                    shift = 180;
                    break;
                case 179:
                    shift = 35;
                    break;
                case 180:
                    shift = 232;
                    break;
                case 181:
                    shift = 202;
                    break;
                case 182:
                    shift = 49;
                    break;
                case 183:
                    shift = 150;
                    break;
                case 184:
                    shift = 167;
                    break;
                case 185:
                    shift = 124;
                    break;
                case 186:
                    shift = 99;
                    break;
                case 187:
                    shift = 84;
                    break;
                case 188:
                    shift = 100;
                    break;
                case 189:
                    shift = 220;
                    break;
                case 190:
                    shift = 17;
                    break;
                case 191:
                    shift = 228;
                    break;
                case 192:
                    shift = 183;
                    break;
                case 193:
                    shift = 147;
                    break;
                case 194:
                    shift = 64;
                    break;
                case 195:
                    shift = 45;
                    break;
                case 196:
                    shift = 20;
                    break;
                case 197:
                    shift = 127;
                    break;
                case 198:
                    shift = 110;
                    break;
                case 199:
                    shift = 175;
                    break;
                case 200:
                    shift = 242;
                    break;
                case 201:
                    shift = 9;
                    break;
                case 202:
                    shift = 76;
                    break;
                case 203:
                    shift = 253;
                    break;
                case 204:
                    shift = 216;
                    break;
                case 205:
                    shift = 235;
                    break;
                case 206:
                    shift = 40;
                    break;
                case 207:
                    shift = 87;
                    break;
                case 208:
                    shift = 236;
                    break;
                case 209:
                    shift = 177;
                    break;
                case 210:
                    shift = 112;
                    break;
                case 211:
                    shift = 200;
                    break;
                case 212:
                    shift = 90;
                    break;
                case 213:
                    shift = 225;
                    break;
                case 214:
                    shift = 197;
                    break;
                case 215:
                    shift = 30;
                    break;
                case 216:
                    shift = 206;
                    break;
                case 217:
                    shift = 39;
                    break;
                case 218:
                    shift = 50;
                    break;
                case 219:
                    shift = 230;
                    break;
                case 220:
                    shift = 199;
                    break;
                case 221:
                    shift = 255;
                    break;
                case 222:
                    shift = 113;
                    break;
                case 223:
                    shift = 108;
                    break;
                case 224:
                    shift = 154;
                    break;
                case 225:
                    shift = 174;
                    break;
                case 226:
                    shift = 212;
                    break;
                case 227:
                    shift = 138;
                    break;
                case 228:
                    shift = 59;
                    break;
                case 229:
                    shift = 103;
                    break;
                case 230:
                    shift = 102;
                    break;
                case 231:
                    shift = 198;
                    break;
                case 232:
                    shift = 241;
                    break;
                case 233:
                    shift = 204;
                    break;
                case 234:
                    shift = 15;
                    break;
                case 235:
                    shift = 5;
                    break;
                case 236:
                    shift = 160;
                    break;
                case 237:
                    shift = 172;
                    break;
                case 238:
                    shift = 61;
                    break;
                case 239:
                    shift = 67;
                    break;
                case 240:
                    shift = 23;
                    break;
                case 241:
                    shift = 89;
                    break;
                case 242:
                    shift = 97;
                    break;
                case 243:
                    shift = 246;
                    break;
                case 244:
                    shift = 159;
                    break;
                case 245:
                    shift = 215;
                    break;
                case 246:
                    shift = 192;
                    break;
                case 247:
                    shift = 92;
                    break;
                case 248:
                    shift = 155;
                    break;
                case 249:
                    shift = 116;
                    break;
                case 250:
                    shift = 53;
                    break;
                case 251:
                    shift = 22;
                    break;
                case 252:
                    shift = 25;
                    break;
                case 253:
                    shift = 223;
                    break;
                case 254:
                    shift = 140;
                    break;
                default:
                    shift = 182;
                    break;
            }

            // Bits 0..7 of this value feed the even-position key and bits 8..15 the odd-position
            // key.
            int mixed = seed ^ salt;
            // Subtraction wraps into 0..255: a low byte of 16 with a shift of 100 gives -84,
            // corrected to 172.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // even and odd positions use separate rolling keys fed by the decoded characters
            for (int i = 0; i < chars.length; i++) {
                // After each character, its key is rotated right by three within eight bits and
                // XORed with the decoded character; for example, 0x81 rotates to 0x30. Each output
                // therefore depends on every earlier character of the same parity.
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            // Interned and stored, so later calls with any arguments that select this slot return
            // the same instance.
            decoded[index] = new String(chars).intern();
        }

        return decoded[index];
    }
}
