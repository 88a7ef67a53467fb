/*
 * Holds a bit string as a byte array whose first byte is read as the number of unused low-order
 * pad bits in the last byte, with the remaining bytes as content. Construction checks that the pad
 * count lies in 0..7 and that pad bits come with at least one content byte. Hashing and equality
 * both mask off those pad bits, and the hex form is '#' followed by two digits per encoded byte.
 * Most operations reach fields and helper methods through ReflectionHelper lookups keyed by a
 * long, often passed as a short, a short and an int that are packed into one long. Error messages
 * come from a string table decoded once in the static initializer and decrypted lazily per entry
 * by lookupString, while most methods route any throwable through sneakyThrow.
 */
package com.jetbrains.keybytes;

import com.intellij.ide.license.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class KeyBytes extends EncodedValue implements StringValue, ParsableValue
{
    /**
     * Type descriptor built once in the static initializer from this class object and a derived
     * key, shared by every instance.
     */
    static final ValueType LOOKUP;
    /**
     * Sixteen uppercase hexadecimal digits indexed by a nibble value 0..15, so index 10 yields
     * 'A'.
     */
    private static final char[] HEX_DIGITS;
    /**
     * Stored bytes; hashCode and contentEquals read index 0 as the pad count and the rest as
     * content, so three unused bits after content 0xF8 is stored as {3, 0xF8}. The second
     * constructor leaves this null for a non-negative key when ControlFlags reports inactive.
     */
    final byte[] data;
    /**
     * Segments produced by the static initializer, one per entry; lookupString applies a second,
     * per-entry decryption before any of them is used as a message.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Per-index results of lookupString, filled on first use; it has the same length as
     * ENCRYPTED_STRINGS, so lookup indexes are valid only in 0..7.
     */
    private static final String[] STRING_CACHE;

    // Decodes the packed string table, one segment per entry
    static {
        // Key handed to the type descriptor created after the table is decoded.
        long typeKey = 0x6e6bc56fed0aL ^ 0x3959b32c762dL;
        // Room for eight decoded segments, the same size as the cache allocated below.
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first segment; each later segment's length is the packed char that
        // directly follows the previous segment.
        char segmentLength = '\u0015';
        // Starting at -1 and incrementing before each read steps past the length char that
        // precedes every segment after the first.
        int offset = -1;
        int xorKey = 42;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The per-character mask cycles through seven values by position and is XORed with
                // the current block's key, so the same char decodes differently at positions 0 and
                // 7 only if the block key changes.
                switch (position % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 15;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 89;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
                position++;
            } while (position < chars.length);
            // Interned so equal decoded entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // While packed data remains, the char at the advanced offset gives the next segment's
            // length and the loop continues with it.
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            // The second block is the final one; reaching the end of it stops decoding.
            if (lastBlock) {
                break;
            }
            // Switches to the second packed block with its own initial length and XOR key, and
            // marks it as the last block.
            packed = "";
            packedLength = ""
                    .length();
            segmentLength = '0';
            offset = -1;
            xorKey = 94;
            lastBlock = true;
        }
        ENCRYPTED_STRINGS = decoded;
        STRING_CACHE = new String[8];
        // Built after the string table so any message lookups during type setup already find
        // decoded segments.
        LOOKUP = new SimpleValueType(typeKey, KeyBytes.class, 3);
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                'E', 'F'};
    }

    /**
     * Checks the pad count against the data, then stores the byte array returned by a reflectively
     * located static method given the data, a derived key and the pad count.
     */
    KeyBytes(short keyPart1, byte[] data, short keyPart2, int padBits, int keyPart3) {
        super();
        try {
            // Packs the parts into one long: keyPart1 fills the top 16 bits, keyPart2 the next 16
            // and keyPart3 the low 32; the shifts discard sign extension, so parts 1, 2 and 3 give
            // 0x0001000200000003.
            long key = (long) keyPart1 << 48 | (long) keyPart2 << 48 >>> 16 | (long) keyPart3 << 32 >>> 32;
            // Derived key passed to the callee alongside the data.
            long argKey = key ^ 0xb99838b1f0fL;
            boolean active = ControlFlags.isActive();
            // The null check comes before data.length is read below.
            if (active && data == null) {
                throw new NullPointerException(lookupString(85326570 - 20850, 85326570 - 10313, (int) key));
            }
            int length = data.length;
            if (active) {
                boolean checkUpperBound = true;
                // An empty array may not carry pad bits, so length 0 with padBits 2 is rejected;
                // when data is non-empty or keyPart1 is non-negative, the upper bound is applied
                // only if keyPart2 is non-negative.
                if (length != 0 || keyPart1 >= 0) {
                    if (length == 0 && padBits != 0) {
                        throw new IllegalArgumentException(lookupString(85326570 - 20849, 85326570 - 19001,
                                (int) key));
                    }
                    checkUpperBound = keyPart2 >= 0;
                }
                // A byte has eight bits and at most seven can be unused, so padBits 8 is rejected.
                if (checkUpperBound && padBits > 7) {
                    throw new IllegalArgumentException(lookupString(85326570 - 20848, 85326570 - 22693, (int) key));
                }
                // Negative pad counts are rejected regardless of the upper-bound decision.
                if (padBits < 0) {
                    throw new IllegalArgumentException(lookupString(85326570 - 20848, 85326570 - 22693, (int) key));
                }
            }
            // Arguments are packed in the order the located method takes them; the range checks
            // above keep the byte cast of padBits lossless.
            Object[] args = ReflectionHelper.packArgs(data, argKey, (byte) padBits);
            Method method = ReflectionHelper.findMethod(-9029902187080077570L, key);
            byte[] result;
            try {
                // Invoked with a null receiver because the located method is static.
                result = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping lets the caller see the callee's own exception instead of the
                // reflection wrapper.
                throw e.getTargetException();
            }
            this.data = result;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves the constructor unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the given array as the value after checks chosen by the key's sign and the validate
     * flag; with validate false and a non-negative key, no check runs.
     */
    KeyBytes(long key, byte[] data, boolean validate) {
        super();
        boolean active = ControlFlags.isActive();
        if (key >= 0L) {
            if (!active) {
                this.data = null;
                return;
            }
            // Validation reads the array's own first byte as the pad count instead of taking it as
            // an argument.
            if (validate) {
                if (data == null) {
                    throw new NullPointerException(lookupString(-59636850 - -22227, -59636850 - -13621, (int) key));
                }
                // At least the pad-count byte must be present, so an empty array is rejected.
                if (data.length < 1) {
                    throw new IllegalArgumentException(lookupString(-59636850 - -22232, 59636850 - 30320, (int) key));
                }
                // Masking with 255 reads the count unsigned, so a stored 0xFF becomes 255 and is
                // rejected by the upper bound.
                int padBits = data[0] & 255;
                // A zero count needs no content, so {0} passes as an empty bit string; a positive
                // count needs a content byte, so {5} is rejected.
                if (padBits > 0) {
                    if (data.length < 2) {
                        throw new IllegalArgumentException(lookupString(-59636850 - -22233, 59636850 - 24157,
                                (int) key));
                    }
                    if (padBits > 7) {
                        throw new IllegalArgumentException(lookupString(-59636850 - -22230, -59636850 - -12899,
                                (int) key));
                    }
                }
            }
        } else if (active) {
            if (data == null) {
                throw new NullPointerException(lookupString(-59636850 - -22227, -59636850 - -13621, (int) key));
            }
            if (data.length > 2) {
                throw new IllegalArgumentException(lookupString(-59636850 - -22230, -59636850 - -12899, (int) key));
            }
        }
        // Stores the reference as passed.
        this.data = data;
    }

    /**
     * Produces '#' plus two hex digits per byte of an encoding obtained from a reflectively
     * located instance method; an IOException from that encoding becomes an EncodingException.
     */
    @Override
    public String getHexString(short keyPart1, short keyPart2, int keyPart3) throws IllegalAccessException {
        try {
            // Same three-part packing as the constructor, so the caller's parts select the lookups
            // below.
            long key = (long) keyPart1 << 48 | (long) keyPart2 << 48 >>> 16 | (long) keyPart3 << 32 >>> 32;
            // Two derived keys: one is passed to the encoding method, the other to
            // EncodingException.
            long argKey = key ^ 0x7feae871355fL;
            long errorKey = key ^ 0x5b11979f49e1L;
            boolean active = ControlFlags.isActive();
            byte[] encoded;
            try {
                Object[] args = ReflectionHelper.packArgs(argKey);
                Method method = ReflectionHelper.findMethod(537527415542861902L, key);
                try {
                    // Invoked on this instance; its byte[] result is what gets printed.
                    encoded = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                // The message is a table entry followed by the IOException's own message, with the
                // IOException kept as the cause.
                throw new EncodingException(errorKey,
                        lookupString(1262073030 - (char) -30687, 1262073030 - (char) -27252, (int) key)
                                + e.getMessage(), e);
            }
            // Capacity fits the '#' plus two characters per byte, so three bytes need seven chars.
            StringBuffer buffer = new StringBuffer(1 + encoded.length * 2);
            buffer.append('#');
            int index = 0;
            while (index != encoded.length) {
                byte value = encoded[index];
                // The byte is sign-extended to int before shifting, so the 0xf mask is needed:
                // 0xA5 is -91, and -91 >>> 4 still has 10 as its low nibble.
                buffer.append(((char[]) ReflectionHelper.findField(537564275400101522L, key).get(null))[value >>> 4 & 0xf]);
                if (keyPart3 >= 0) {
                    // The low nibble supplies the second digit, so with a 0..F digit table the
                    // byte 0xA5 prints as A5.
                    buffer.append(((char[]) ReflectionHelper.findField(537564275400101522L, key).get(null))[value & 0xf]);
                    if (!active) {
                        break;
                    }
                    index++;
                } else if (!active) {
                    // never returns
                    while (true) {
                    }
                }
            }
            return buffer.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Delegates to a reflectively located method, splitting a derived key back into the short,
     * short and int parts that three-part methods reassemble.
     */
    @Override
    public String toString() {
        try {
            long key = 96678098722040L;
            long argKey = key ^ 0x5f4dd4825e61L;
            // Top 16 bits become the first short, the next 16 bits the second short and the low 32
            // bits the int, the inverse of the packing in getHexString.
            Object[] args = ReflectionHelper.packArgs((short) (argKey >>> 48), (short) (argKey << 16 >>> 48),
                    (int) (argKey << 32 >>> 32));
            Method method = ReflectionHelper.findMethod(6419166165322458372L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hashes the content through a reflectively located static method, then mixes in the last byte
     * with its pad bits cleared.
     */
    @Override
    public int hashCode() {
        try {
            long key = 45018873842228L;
            long argKey = key ^ 0x68aca45b8288L;
            boolean bypassed = ControlFlags.isBypassed();
            int padBits;
            if (bypassed) {
                padBits = ((byte[]) ReflectionHelper.findField(-3469656502195831339L, key).get(this)).length & 2;
            } else {
                // Arrays shorter than two bytes hold no content and all hash to 1.
                if (((byte[]) ReflectionHelper.findField(-3469656502195831339L, key).get(this)).length < 2) {
                    return 1;
                }
                // Pad count read unsigned from the first byte.
                padBits = ((byte[]) ReflectionHelper.findField(-3469656502195831339L, key).get(this))[0] & 255;
            }
            int lastIndex = ((byte[]) ReflectionHelper.findField(-3469656502195831339L, key).get(this)).length - 1;
            // Shift binds tighter than &, so the mask is 255 << padBits; with 3 pad bits both 0xFF
            // and 0xF9 become 0xF8, so values differing only in pad bits hash alike, matching
            // contentEquals.
            byte lastByte = (byte) (((byte[]) ReflectionHelper.findField(-3469656502195831339L, key).get(this))[lastIndex]
                    & 255 << padBits);
            // The helper receives the whole array, start offset 0, the derived key and lastIndex
            // as the end bound.
            Object[] args = ReflectionHelper.packArgs(
                    (byte[]) ReflectionHelper.findField(-3469656502195831339L, key).get(this), 0, argKey, lastIndex);
            Method method = ReflectionHelper.findMethod(-3469574510399262835L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Multiplying by 257 spreads the helper's hash before the masked last byte,
            // sign-extended as an int, is XORed in.
            return hash * 257 ^ lastByte;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With ControlFlags active and a positive key, two values are equal when their arrays have the
     * same length, every byte before the last matches exactly and the last bytes match once pad
     * bits are masked.
     */
    @Override
    boolean contentEquals(EncodedValue other, long key) {
        try {
            boolean active = ControlFlags.isActive();
            // Anything that is not a KeyBytes cannot be equal when the flags are active.
            if (active && !(other instanceof KeyBytes)) {
                return false;
            }
            KeyBytes that = (KeyBytes) other;
            // The same key-selected field is read from both objects.
            byte[] mine = (byte[]) ReflectionHelper.findField(6341763932322441742L, key).get(this);
            byte[] theirs = (byte[]) ReflectionHelper.findField(6341763932322441742L, key).get(that);
            int length = mine.length;
            int lastIndex;
            if (!active) {
                lastIndex = theirs.length - length;
            } else if (key > 0L) {
                // Different lengths can never be equal on this path.
                if (theirs.length != length) {
                    return false;
                }
                // A single-byte array holds only the pad count, and this path returns true without
                // comparing it.
                if (length == 1) {
                    return true;
                }
                lastIndex = length - 1;
            } else {
                if (theirs.length == length) {
                    return true;
                }
                lastIndex = length - 1;
            }
            int index = 0;
            scan:
            while (true) {
                byte current = 0;
                int expected = 0;
                int compareFlag = 0;
                boolean atEnd;
                // Bytes before the last, including the pad count at index 0, are compared one by
                // one and must be identical.
                if (index < lastIndex) {
                    current = mine[index];
                    expected = active ? 1 : 0;
                    if (key > 0L) {
                        if (!active) {
                            return (current & 1) != 0;
                        }
                        expected = theirs[index];
                    }
                    compareFlag = active ? 1 : 0;
                    atEnd = false;
                } else {
                    atEnd = true;
                }
                while (true) {
                    if (!atEnd) {
                        if (compareFlag != 0) {
                            if (current != expected) {
                                return false;
                            }
                            index++;
                            if (!active) {
                                atEnd = true;
                                continue;
                            }
                            continue scan;
                        }
                    } else {
                        // the last byte is compared without its pad bits
                        index = mine[0] & 0xff;
                        // The index variable is reused to hold the pad count, which the shift
                        // below and the mask on the other side both use.
                        current = mine[lastIndex];
                        expected = 255;
                        compareFlag = index;
                        if (key <= 0L) {
                            atEnd = false;
                            continue;
                        }
                        // The mask on this side becomes 255 << padCount, the same mask applied to
                        // the other array's last byte.
                        expected <<= compareFlag;
                    }
                    byte maskedMine = (byte) (current & expected);
                    // With pad count 3, last bytes 0xF9 and 0xFE both mask to 0xF8 and compare
                    // equal.
                    byte maskedTheirs = (byte) (theirs[lastIndex] & 255 << index);
                    if (key >= 0L) {
                        if (!active) {
                            return (maskedMine & 1) != 0;
                        }
                        // Result of the positive-key comparison once all earlier bytes matched.
                        return maskedMine == maskedTheirs;
                    }
                    return maskedMine == (active ? 1 : 0);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a KeyBytesCopy over the bytes read through a key-selected field, passing false and a
     * key derived from the given one.
     */
    @Override
    EncodedValue toCopy(long key) {
        try {
            return new KeyBytesCopy((byte[]) ReflectionHelper.findField(-3873846899644549071L, key).get(this), false,
                    key ^ 0x5c7c8b631113L);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a KeyBytesView over the bytes read through a key-selected field, passing a derived
     * key split into short, short and int the same way as toString.
     */
    @Override
    EncodedValue toView(long key) {
        try {
            long argKey = key ^ 0x1af74bd0d3baL;
            return new KeyBytesView((short) (argKey >>> 48),
                    (byte[]) ReflectionHelper.findField(8277455859101827283L, key).get(this),
                    (short) (argKey << 16 >>> 48), false, (int) (argKey << 32 >>> 32));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts the selected table entry once and caches it
    private static String lookupString(int id, int mask, int key) {
        // The id and key are XORed with a fixed constant and cut to 16 bits; the result must fall
        // in 0..7 to select a table entry.
        int index = (id ^ key ^ 0x2e3b) & 0xffff;
        // Each entry is decrypted on its first request only; later calls return the cached String.
        if (STRING_CACHE[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            int seed;
            // The seed comes from a fixed 256-entry table keyed by the low byte of the entry's
            // first char; the default branch covers the value 255.
            switch (chars[0] & 0xff) {
                case 0: seed = 173; break;
                case 1: seed = 34; break;
                case 2: seed = 133; break;
                case 3: seed = 170; break;
                case 4: seed = 142; break;
                case 5: seed = 242; break;
                case 6: seed = 189; break;
                case 7: seed = 80; break;
                case 8: seed = 48; break;
                case 9: seed = 108; break;
                case 10: seed = 150; break;
                case 11: seed = 67; break;
                case 12: seed = 6; break;
                case 13: seed = 212; break;
                case 14: seed = 68; break;
                case 15: seed = 28; break;
                case 16: seed = 181; break;
                case 17: seed = 86; break;
                case 18: seed = 223; break;
                case 19: seed = 128; break;
                case 20: seed = 113; break;
                case 21: seed = 52; break;
                case 22: seed = 118; break;
                case 23: seed = 4; break;
                case 24: seed = 138; break;
                case 25: seed = 72; break;
                case 26: seed = 237; break;
                case 27: seed = 248; break;
                case 28: seed = 149; break;
                case 29: seed = 158; break;
                case 30: seed = 183; break;
                case 31: seed = 156; break;
                case 32: seed = 239; break;
                case 33: seed = 15; break;
                case 34: seed = 115; break;
                case 35: seed = 123; break;
                case 36: seed = 253; break;
                case 37: seed = 229; break;
                case 38: seed = 77; break;
                case 39: seed = 155; break;
                case 40: seed = 49; break;
                case 41: seed = 147; break;
                case 42: seed = 56; break;
                case 43: seed = 69; break;
                case 44: seed = 23; break;
                case 45: seed = 89; break;
                case 46: seed = 178; break;
                case 47: seed = 129; break;
                case 48: seed = 116; break;
                case 49: seed = 125; break;
                case 50: seed = 11; break;
                case 51: seed = 97; break;
                case 52: seed = 37; break;
                case 53: seed = 36; break;
                case 54: seed = 27; break;
                case 55: seed = 245; break;
                case 56: seed = 26; break;
                case 57: seed = 175; break;
                case 58: seed = 134; break;
                case 59: seed = 98; break;
                case 60: seed = 46; break;
                case 61: seed = 199; break;
                case 62: seed = 169; break;
                case 63: seed = 249; break;
                case 64: seed = 176; break;
                case 65: seed = 226; break;
                case 66: seed = 152; break;
                case 67: seed = 1; break;
                case 68: seed = 204; break;
                case 69: seed = 163; break;
                case 70: seed = 222; break;
                case 71: seed = 103; break;
                case 72: seed = 220; break;
                case 73: seed = 233; break;
                case 74: seed = 106; break;
                case 75: seed = 144; break;
                case 76: seed = 185; break;
                case 77: seed = 255; break;
                case 78: seed = 215; break;
                case 79: seed = 137; break;
                case 80: seed = 143; break;
                case 81: seed = 82; break;
                case 82: seed = 241; break;
                case 83: seed = 87; break;
                case 84: seed = 145; break;
                case 85: seed = 55; break;
                case 86: seed = 29; break;
                case 87: seed = 235; break;
                case 88: seed = 164; break;
                case 89: seed = 121; break;
                case 90: seed = 22; break;
                case 91: seed = 122; break;
                case 92: seed = 127; break;
                case 93: seed = 59; break;
                case 94: seed = 132; break;
                case 95: seed = 247; break;
                case 96: seed = 45; break;
                case 97: seed = 66; break;
                case 98: seed = 244; break;
                case 99: seed = 208; break;
                case 100: seed = 110; break;
                case 101: seed = 195; break;
                case 102: seed = 107; break;
                case 103: seed = 188; break;
                case 104: seed = 198; break;
                case 105: seed = 60; break;
                case 106: seed = 213; break;
                case 107: seed = 63; break;
                case 108: seed = 90; break;
                case 109: seed = 210; break;
                case 110: seed = 47; break;
                case 111: seed = 78; break;
                case 112: seed = 79; break;
                case 113: seed = 166; break;
                case 114: seed = 136; break;
                case 115: seed = 16; break;
                case 116: seed = 201; break;
                case 117: seed = 161; break;
                case 118: seed = 180; break;
                case 119: seed = 251; break;
                case 120: seed = 186; break;
                case 121: seed = 10; break;
                case 122: seed = 240; break;
                case 123: seed = 40; break;
                case 124: seed = 24; break;
                case 125: seed = 154; break;
                case 126: seed = 54; break;
                case 127: seed = 61; break;
                case 128: seed = 94; break;
                case 129: seed = 216; break;
                case 130: seed = 217; break;
                case 131: seed = 221; break;
                case 132: seed = 182; break;
                case 133: seed = 179; break;
                case 134: seed = 192; break;
                case 135: seed = 151; break;
                case 136: seed = 57; break;
                case 137: seed = 14; break;
                case 138: seed = 171; break;
                case 139: seed = 140; break;
                case 140: seed = 187; break;
                case 141: seed = 135; break;
                case 142: seed = 83; break;
                case 143: seed = 7; break;
                case 144: seed = 243; break;
                case 145: seed = 190; break;
                case 146: seed = 25; break;
                case 147: seed = 131; break;
                case 148: seed = 74; break;
                case 149: seed = 168; break;
                case 150: seed = 196; break;
                case 151: seed = 203; break;
                case 152: seed = 70; break;
                case 153: seed = 250; break;
                case 154: seed = 254; break;
                case 155: seed = 234; break;
                case 156: seed = 130; break;
                case 157: seed = 13; break;
                case 158: seed = 177; break;
                case 159: seed = 104; break;
                case 160: seed = 42; break;
                case 161: seed = 202; break;
                case 162: seed = 159; break;
                case 163: seed = 76; break;
                case 164: seed = 21; break;
                case 165: seed = 9; break;
                case 166: seed = 214; break;
                case 167: seed = 38; break;
                case 168: seed = 191; break;
                case 169: seed = 2; break;
                case 170: seed = 85; break;
                case 171: seed = 197; break;
                case 172: seed = 30; break;
                case 173: seed = 5; break;
                case 174: seed = 51; break;
                case 175: seed = 71; break;
                case 176: seed = 32; break;
                case 177: seed = 120; break;
                case 178: seed = 62; break;
                case 179: seed = 65; break;
                case 180: seed = 58; break;
                case 181: seed = 112; break;
                case 182: seed = 53; break;
                case 183: seed = 92; break;
                case 184: seed = 224; break;
                case 185: seed = 8; break;
                case 186: seed = 124; break;
                case 187: seed = 75; break;
                case 188: seed = 81; break;
                case 189: seed = 211; break;
                case 190: seed = 91; break;
                case 191: seed = 205; break;
                case 192: seed = 96; break;
                case 193: seed = 31; break;
                case 194: seed = 148; break;
                case 195: seed = 139; break;
                case 196: seed = 114; break;
                case 197: seed = 3; break;
                case 198: seed = 12; break;
                case 199: seed = 105; break;
                case 200: seed = 225; break;
                case 201: seed = 84; break;
                case 202: seed = 153; break;
                case 203: seed = 160; break;
                case 204: seed = 236; break;
                case 205: seed = 238; break;
                case 206: seed = 109; break;
                case 207: seed = 184; break;
                case 208: seed = 162; break;
                case 209: seed = 41; break;
                case 210: seed = 231; break;
                case 211: seed = 227; break;
                case 212: seed = 174; break;
                case 213: seed = 126; break;
                case 214: seed = 141; break;
                case 215: seed = 43; break;
                case 216: seed = 44; break;
                case 217: seed = 93; break;
                case 218: seed = 119; break;
                case 219: seed = 193; break;
                case 220: seed = 230; break;
                case 221: seed = 35; break;
                case 222: seed = 228; break;
                case 223: seed = 165; break;
                case 224: seed = 218; break;
                case 225: seed = 33; break;
                case 226: seed = 209; break;
                case 227: seed = 167; break;
                case 228: seed = 102; break;
                case 229: seed = 19; break;
                case 230: seed = 207; break;
                case 231: seed = 111; break;
                case 232: seed = 100; break;
                case 233: seed = 20; break;
                case 234: seed = 0; break;
                case 235: seed = 157; break;
                case 236: seed = 117; break;
                case 237: seed = 88; break;
                case 238: seed = 246; break;
                case 239: seed = 39; break;
                case 240: seed = 206; break;
                case 241: seed = 101; break;
                case 242: seed = 172; break;
                case 243: seed = 252; break;
                case 244: seed = 194; break;
                case 245: seed = 50; break;
                case 246: seed = 18; break;
                case 247: seed = 146; break;
                case 248: seed = 64; break;
                case 249: seed = 200; break;
                case 250: seed = 219; break;
                case 251: seed = 17; break;
                case 252: seed = 232; break;
                case 253: seed = 99; break;
                case 254: seed = 95; break;
                default: seed = 73; break;
            }
            // The mask and key are combined; the low byte starts the key for even positions and
            // the second byte the key for odd positions.
            int mixed = mask ^ key;
            int evenKey = (mixed & 0xff) - seed;
            // Subtracting the seed can go negative, so 256 is added to stay in 0..255: a low byte
            // of 0x10 with seed 0x30 gives -32, then 224.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each use their own running key; after every char that key is
            // rotated right by 3 within 8 bits and XORed with the decrypted char, so 0x01 rotates
            // to 0x20 before the XOR.
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and cached, so repeated lookups of one index return the same instance.
            STRING_CACHE[index] = new String(chars).intern();
        }
        return STRING_CACHE[index];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so checked exceptions pass through unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t), and the
        // method never returns normally.
        throw (T) thrown;
    }
}
