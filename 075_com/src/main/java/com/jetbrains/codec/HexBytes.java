/*
 * Holds a byte array and, in hashCode and equalsMasked, treats its first byte as a count of unused
 * low bits in the last byte. Those methods ignore the unused bits when hashing and comparing.
 * toHexString renders reflectively produced bytes as '#' followed by two hex digits per byte. Most
 * work goes through ReflectionBridge, which looks up a method or field by a long id plus a key.
 * Calls are invoked reflectively, any InvocationTargetException is unwrapped, and sneakyThrow
 * rethrows what escapes without a checked declaration. Keys travel either as one long or as a
 * byte, a 32-bit middle and a 24-bit low part, and exception texts come from lookupString, which
 * decodes and caches entries of a table built at class load.
 */
package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract base over the array in bytes; toPlain and withKey hand the same contents on to
 * MaskedBytes and ShiftedBytes with a key derived from the caller's.
 */
public abstract class HexBytes extends Element implements SessionState, ContentHolder {
    /**
     * Built once in the static initializer from the three parts of a fixed key, this class and the
     * value 3.
     */
    static final TypeDescriptor TYPE;
    /**
     * Uppercase digits indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX_DIGITS;
    byte[] bytes;
    /**
     * Masked texts stored in order by the static initializer; lookupString only reads slots from
     * here and never writes them.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Lazy cache the same size as ENCODED_STRINGS; a null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] DECODED_STRINGS;

    static {
        // The fixed key is split below into its top byte, a 32-bit middle (bits 24 to 55) and a
        // 24-bit low part, the same layout the second constructor and withKey rebuild with shifts
        // and OR.
        long key = 0x6a593e6a0b6eL ^ 0x1c41ac898c86L;
        int typeByte = (int) (key >>> 56);
        int typeInt = (int) (key << 8 >>> 32);
        int typeLow = (int) (key << 40 >>> 40);
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk, 21 chars; each later length is read from the char that
        // follows the previous chunk.
        char chunkLength = '\u0015';
        // Starts at -1 because every pass pre-increments it, to 0 for the first chunk and past the
        // length char for the others.
        int position = -1;
        // Block mask combined with the per-position salt; the first block uses 8 and the second
        // 12.
        int mask = 8;
        boolean lastBlock = false;
        // each block holds length-prefixed chunks, every chunk is unmasked char by char
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                // The salt repeats every seven positions, so a char's mask depends on its index
                // within the chunk and on the block mask.
                switch (index % 7) {
                    case 0:
                        salt = 8;
                        break;
                    case 1:
                        salt = 70;
                        break;
                    case 2:
                        salt = 1;
                        break;
                    case 3:
                        salt = 108;
                        break;
                    case 4:
                        salt = 42;
                        break;
                    case 5:
                        salt = 83;
                        break;
                    default:
                        salt = 104;
                        break;
                }
                // With block mask 8, position 0 is XORed with 8 ^ 8 = 0 and stays as it is, while
                // position 1 is XORed with 8 ^ 70 = 78.
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                index++;
            } while (index < chars.length);
            // count must stay below 8, the size of decoded, or the store throws.
            decoded[count++] = new String(chars).intern();
            // Advances past the chunk; if text remains, the char at the new position is the next
            // length and the pre-increment skips it on the next pass.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Two blocks are processed: reaching the end of the first switches to the second text,
            // and reaching the end of the second leaves the loop.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '0';
            position = -1;
            mask = 12;
            lastBlock = true;
        }
        ENCODED_STRINGS = decoded;
        DECODED_STRINGS = new String[8];
        TYPE = new ClassTypeDescriptor((byte) typeByte, typeInt, HexBytes.class, 3, typeLow);
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                'E', 'F'};
    }

    /**
     * Validates the input while RuntimeFlag.enabled() is false, then sets bytes to the byte[]
     * returned by a reflected static call that takes data, a derived key and the pad count.
     */
    HexBytes(byte[] data, long key, int padBits) {
        super();
        try {
            // Derived from the caller's key by a fixed XOR and passed only to the reflected call.
            long argKey = key ^ 0x8a7860dc245L;
            boolean flag = RuntimeFlag.enabled();
            if (!flag && data == null) {
                throw new NullPointerException(lookupString(-123074730 - -11478, 123074730 - 4604, (int) key));
            }
            // Read before the flag test, so with the flag on a null data still fails here, with a
            // NullPointerException that carries no message.
            int length = data.length;
            if (!flag) {
                // Empty data with a nonzero pad count is rejected only when the key is
                // non-negative.
                if (length == 0 && key >= 0L && padBits != 0) {
                    throw new IllegalArgumentException(lookupString(-123074730 - -11479,
                            -123074730 - -4651, (int) key));
                }
                // && binds tighter than ||, so a negative count always fails, while a count above
                // 7 fails only for a positive key or for empty data under a negative key.
                if (padBits < 0 || padBits > 7 && (key > 0L || length == 0 && key < 0L)) {
                    throw new IllegalArgumentException(lookupString(-123074730 - -11480, 123074730 - 3570, (int) key));
                }
            }
            // The pad count is narrowed to a byte here, which keeps its value for anything in 0 to
            // 127.
            Object[] callArgs = ReflectionBridge.dataArgs(data, argKey, (byte) padBits);
            Method target = ReflectionBridge.method(-4190428830241533511L, key);
            byte[] result;
            try {
                // Invoked with a null receiver, so the target must be static; its result becomes
                // the content.
                result = (byte[]) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception raised inside the target, not the reflection wrapper, so
                // callers see the same type as a direct call.
                throw e.getTargetException();
            }
            bytes = result;
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, including checked ones the signature does not
            // declare.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores contents directly after optional checks, taking the key as the three parts that the
     * static initializer and toHexString split a long into.
     */
    HexBytes(byte keyByte, byte[] contents, int keyInt, boolean check, int keyLow) {
        super();
        // Reverses the split: keyByte fills bits 56 to 63, keyInt shifted left 32 then right 8
        // fills bits 24 to 55, and keyLow keeps only its low 24 bits.
        long key = (long) keyByte << 56 | (long) keyInt << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        int flag = RuntimeFlag.enabled() ? 1 : 0;
        if (flag == 0) {
            if (check) {
                if (null == contents) {
                    throw new NullPointerException(lookupString(-2032764630 + -(char) -31642, 2032764630 + (char) -13348,
                            (int) key));
                }
                int padBits;
                // A negative keyByte takes the pad count from the array length instead of from the
                // first byte.
                if (keyByte < 0) {
                    padBits = contents.length;
                } else {
                    if (contents.length < 1) {
                        throw new IllegalArgumentException(lookupString(-2032764630 + -(char) -31641,
                                2032764630 + (char) -2232, (int) key));
                    }
                    // Masking with 255 reads the byte as unsigned, so 0xFF gives 255 rather than
                    // -1.
                    padBits = contents[0] & 255;
                }
                // For contents {0x03} the count 3 fails the length check, and for {0x08, 0x00} the
                // count 8 fails the range check; a zero count skips both.
                if (keyLow >= 0 && padBits > 0) {
                    if (contents.length < 2) {
                        throw new IllegalArgumentException(lookupString(-2032764630 + -(char) -31640,
                                2032764630 + (char) -31116, (int) key));
                    }
                    if (padBits > 7) {
                        throw new IllegalArgumentException(lookupString(-2032764630 + -(char) -31639,
                                2032764630 + (char) -24525, (int) key));
                    }
                }
            }
            // The caller's array is kept as given, so later writes to it change this object's
            // content.
            this.bytes = contents;
        }
    }

    /**
     * Gets bytes from a reflected instance call and renders them as '#' plus two hex digits per
     * byte; an IOException from that call becomes an EncodingException.
     */
    @Override
    public String toHexString(long key) throws IllegalAccessException {
        try {
            // Split into byte, middle and low parts for keyArgs, the same layout the second
            // constructor joins.
            long argKey = key ^ 0x5110340cb5b9L;
            int argByte = (int) (argKey >>> 56);
            int argInt = (int) (argKey << 8 >>> 32);
            int argLow = (int) (argKey << 40 >>> 40);
            // Separate derived key whose three parts are passed only to the EncodingException.
            long errorKey = key ^ 0x747ad28ba76cL;
            int errorByte = (int) (errorKey >>> 56);
            int errorInt = (int) (errorKey << 8 >>> 32);
            int errorLow = (int) (errorKey << 40 >>> 40);
            boolean flag = RuntimeFlag.enabled();
            byte[] encoded;
            try {
                Object[] callArgs = ReflectionBridge.keyArgs((byte) argByte, argInt, argLow);
                Method target = ReflectionBridge.method(187386255605557223L, key);
                try {
                    encoded = (byte[]) target.invoke(this, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                // The looked-up text is prefixed to the cause's message, and the cause itself is
                // kept on the new exception.
                throw new EncodingException(lookupString(229372500 - (char) -278, 229241430 + (char) -27962, (int) key)
                        + e.getMessage(), (byte) errorByte, errorInt, e, errorLow);
            }
            // Capacity is one char for '#' plus two per byte, so the buffer never grows.
            StringBuffer buffer = new StringBuffer(1 + encoded.length * 2);
            buffer.append('#');
            int index = 0;
            scan:
            while (index != encoded.length) {
                byte value = encoded[index];
                // The byte is sign-extended before the shift and the & 0xf drops those bits, so
                // 0xA7 (-89) gives index 10 here and 7 below, the chars at those positions of the
                // table read through the bridge.
                buffer.append(((char[]) ReflectionBridge.field(186425708406875327L, key).get(null))[value
                        >>> 4 & 0xf]);
                while (true) {
                    // With the flag off and a non-negative key, each pass appends the low digit,
                    // advances index and returns to the outer test through continue scan; with the
                    // flag on and a non-negative key the loop stops after the first byte.
                    if (key >= 0L) {
                        buffer.append(((char[]) ReflectionBridge.field(186425708406875327L,
                                key).get(null))[value & 0xf]);
                        if (flag) {
                            break scan;
                        }
                        index++;
                    }
                    if (!flag) {
                        continue scan;
                    }
                    if (key > 0L) {
                        break scan;
                    }
                }
            }
            return buffer.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Delegates to a reflected instance call made with a fixed key and seed arguments, returning
     * its String and rethrowing whatever it throws.
     */
    @Override
    public String toString() {
        try {
            long key = 126802168732301L;
            Object[] callArgs = ReflectionBridge.seedArgs(key ^ 0x24f09c6c5d33L);
            Method target = ReflectionBridge.method(6891937760261165697L, key);
            try {
                return (String) target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hashes every byte but the last through a reflected static call, then mixes in the last byte
     * with its pad bits cleared, so two arrays that differ only in those bits hash alike.
     */
    @Override
    public int hashCode() {
        try {
            long key = 85673486009453L;
            long argKey = key ^ 0x481469cfe047L;
            boolean flag = RuntimeFlag.enabled();
            int value = ((byte[]) ReflectionBridge.field(4703394700072856573L, key).get(this)).length;
            int mask = 2;
            if (!flag) {
                // With the flag off, an empty array or one holding only the first byte hashes to 1
                // without further reads.
                if (value < mask) {
                    return 1;
                }
                value = ((byte[]) ReflectionBridge.field(4703394700072856573L, key).get(this))[0];
                mask = 255;
            }
            int padBits = value & mask;
            int last = ((byte[]) ReflectionBridge.field(4703394700072856573L, key).get(this)).length - 1;
            // The int shift 255 << padBits clears the low padBits bits; for {0x03, 0xAB, 0xCD} the
            // mask is 0x7F8 and 0xCD becomes 0xC8.
            byte lastByte = (byte) (((byte[]) ReflectionBridge.field(4703394700072856573L, key).get(this))[last]
                    & 255 << padBits);
            // Covers indexes 0 to last - 1, so the pad-count byte is hashed and the raw last byte
            // is not.
            Object[] callArgs = ReflectionBridge.rangeArgs((byte[]) ReflectionBridge.field(4703394700072856573L,
                    key).get(this), 0, last, argKey);
            Method target = ReflectionBridge.method(4703343801131519353L, key);
            int hash;
            try {
                hash = (Integer) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The masked last byte is sign-extended before the XOR, so 0xC8 contributes -56.
            return hash * 257 ^ lastByte;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compares two HexBytes by content, ignoring the pad bits of the last byte; the walk below is
     * the one taken with the flag off and a positive key.
     */
    @Override
    boolean equalsMasked(long key, Element other) {
        try {
            int flag = RuntimeFlag.enabled() ? 1 : 0;
            // Any non-HexBytes, null included, is unequal while the flag is off, which keeps the
            // cast below from failing.
            if (flag == 0 && !(other instanceof HexBytes)) {
                return false;
            }
            HexBytes that = (HexBytes) other;
            byte[] mine = (byte[]) ReflectionBridge.field(1473798037947121355L, key).get(this);
            byte[] theirs = (byte[]) ReflectionBridge.field(1473798037947121355L, key).get(that);
            int length = mine.length;
            int last;
            if (flag == 0) {
                // A positive key requires equal lengths, and a single-byte array then holds only
                // the pad count, so equal lengths alone decide the result.
                if (key > 0L) {
                    if (theirs.length != length) {
                        return false;
                    }
                    if (length == 1) {
                        return true;
                    }
                } else if (theirs.length == length) {
                    return true;
                }
                last = length - 1;
            } else {
                last = theirs.length - length;
            }
            int index = 0;
            byte current;
            int expected;
            tail:
            {
                // Every byte before the last, including the pad count at index 0, must match
                // exactly, so differing pad counts fail here.
                while (index < last) {
                    current = mine[index];
                    expected = flag;
                    if (key > 0L) {
                        if (flag != 0) {
                            return (current & 1) != 0;
                        }
                        expected = theirs[index];
                    }
                    if (flag != 0) {
                        break tail;
                    }
                    if (current != expected) {
                        return false;
                    }
                    index++;
                }
                // index is reused to hold the unsigned pad count taken from this array's first
                // byte, which the loop has already matched against the other array's first byte.
                index = mine[0] & 0xff;
                current = mine[last];
                expected = 255;
                if (key < 0L) {
                    // without pad bits the byte is compared against 255, which a byte never equals
                    if (index == 0) {
                        return false;
                    }
                    break tail;
                }
                expected <<= index;
            }
            // The masks are applied as ints and narrowed back to bytes, so both sides compare as
            // sign-extended bytes.
            byte maskedMine = (byte) (current & expected);
            // With 4 pad bits the mask is 0xFF0, so last bytes 0x5F and 0x53 both become 0x50 and
            // count as equal.
            byte maskedTheirs = (byte) (theirs[last] & 255 << index);
            int compared = flag;
            if (key >= 0L) {
                if (flag != 0) {
                    return (maskedMine & 1) != 0;
                }
                compared = maskedTheirs;
            }
            return maskedMine == compared;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a MaskedBytes over this object's array, read through the bridge, with a key derived
     * by a fixed XOR and false as its last argument.
     */
    @Override
    Element toPlain(long key) {
        try {
            return new MaskedBytes(key ^ 0x7b3fce58e1ceL,
                    (byte[]) ReflectionBridge.field(-6792835927739086078L, key).get(this), false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Joins the three parts into one long the same way the second constructor does, then builds a
     * ShiftedBytes over the array read through the bridge.
     */
    @Override
    Element withKey(byte keyByte, int keyInt, int keyLow) {
        try {
            long key = (long) keyByte << 56 | (long) keyInt << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            return new ShiftedBytes(key ^ 0x425d16dddbf2L,
                    (byte[]) ReflectionBridge.field(-6005848676358175202L, key).get(this), false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the text for an id, decoding it on first use and serving the cached copy afterwards.
     */
    private static String lookupString(int id, int seed, int key) {
        // Only the low 16 bits are kept, and the slot must land in 0 to 7, the size of both
        // arrays, or the array access throws.
        int slot = (id ^ key ^ 0xfffff4d3) & 0xffff;
        // The cache is filled without locking, so concurrent first calls may each decode the same
        // slot before one result is stored.
        if (DECODED_STRINGS[slot] == null) {
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            int offset;
            // The low byte of the first masked char picks the starting offset from this fixed
            // 256-entry table.
            switch (chars[0] & 0xff) {
                case 0: offset = 170; break;
                case 1: offset = 103; break;
                case 2: offset = 197; break;
                case 3: offset = 174; break;
                case 4: offset = 86; break;
                case 5: offset = 153; break;
                case 6: offset = 200; break;
                case 7: offset = 193; break;
                case 8: offset = 65; break;
                case 9: offset = 252; break;
                case 10: offset = 96; break;
                case 11: offset = 228; break;
                case 12: offset = 38; break;
                case 13: offset = 35; break;
                case 14: offset = 192; break;
                case 15: offset = 41; break;
                case 16: offset = 20; break;
                case 17: offset = 232; break;
                case 18: offset = 247; break;
                case 19: offset = 112; break;
                case 20: offset = 61; break;
                case 21: offset = 223; break;
                case 22: offset = 144; break;
                case 23: offset = 78; break;
                case 24: offset = 249; break;
                case 25: offset = 12; break;
                case 26: offset = 27; break;
                case 27: offset = 9; break;
                case 28: offset = 19; break;
                case 29: offset = 136; break;
                case 30: offset = 147; break;
                case 31: offset = 8; break;
                case 32: offset = 213; break;
                case 33: offset = 107; break;
                case 34: offset = 171; break;
                case 35: offset = 101; break;
                case 36: offset = 30; break;
                case 37: offset = 159; break;
                case 38: offset = 195; break;
                case 39: offset = 37; break;
                case 40: offset = 203; break;
                case 41: offset = 14; break;
                case 42: offset = 16; break;
                case 43: offset = 254; break;
                case 44: offset = 56; break;
                case 45: offset = 53; break;
                case 46: offset = 42; break;
                case 47: offset = 84; break;
                case 48: offset = 168; break;
                case 49: offset = 81; break;
                case 50: offset = 120; break;
                case 51: offset = 72; break;
                case 52: offset = 135; break;
                case 53: offset = 173; break;
                case 54: offset = 88; break;
                case 55: offset = 253; break;
                case 56: offset = 255; break;
                case 57: offset = 186; break;
                case 58: offset = 108; break;
                case 59: offset = 150; break;
                case 60: offset = 66; break;
                case 61: offset = 205; break;
                case 62: offset = 7; break;
                case 63: offset = 89; break;
                case 64: offset = 99; break;
                case 65: offset = 55; break;
                case 66: offset = 100; break;
                case 67: offset = 141; break;
                case 68: offset = 207; break;
                case 69: offset = 91; break;
                case 70: offset = 116; break;
                case 71: offset = 236; break;
                case 72: offset = 2; break;
                case 73: offset = 181; break;
                case 74: offset = 250; break;
                case 75: offset = 34; break;
                case 76: offset = 176; break;
                case 77: offset = 237; break;
                case 78: offset = 160; break;
                case 79: offset = 69; break;
                case 80: offset = 215; break;
                case 81: offset = 163; break;
                case 82: offset = 158; break;
                case 83: offset = 246; break;
                case 84: offset = 161; break;
                case 85: offset = 127; break;
                case 86: offset = 63; break;
                case 87: offset = 123; break;
                case 88: offset = 145; break;
                case 89: offset = 184; break;
                case 90: offset = 36; break;
                case 91: offset = 24; break;
                case 92: offset = 106; break;
                case 93: offset = 132; break;
                case 94: offset = 206; break;
                case 95: offset = 222; break;
                case 96: offset = 95; break;
                case 97: offset = 139; break;
                case 98: offset = 15; break;
                case 99: offset = 212; break;
                case 100: offset = 28; break;
                case 101: offset = 117; break;
                case 102: offset = 183; break;
                case 103: offset = 1; break;
                case 104: offset = 67; break;
                case 105: offset = 224; break;
                case 106: offset = 156; break;
                case 107: offset = 98; break;
                case 108: offset = 109; break;
                case 109: offset = 62; break;
                case 110: offset = 180; break;
                case 111: offset = 196; break;
                case 112: offset = 64; break;
                case 113: offset = 182; break;
                case 114: offset = 242; break;
                case 115: offset = 82; break;
                case 116: offset = 80; break;
                case 117: offset = 50; break;
                case 118: offset = 229; break;
                case 119: offset = 129; break;
                case 120: offset = 231; break;
                case 121: offset = 111; break;
                case 122: offset = 44; break;
                case 123: offset = 137; break;
                case 124: offset = 188; break;
                case 125: offset = 219; break;
                case 126: offset = 31; break;
                case 127: offset = 149; break;
                case 128: offset = 5; break;
                case 129: offset = 58; break;
                case 130: offset = 46; break;
                case 131: offset = 130; break;
                case 132: offset = 85; break;
                case 133: offset = 162; break;
                case 134: offset = 11; break;
                case 135: offset = 10; break;
                case 136: offset = 151; break;
                case 137: offset = 83; break;
                case 138: offset = 17; break;
                case 139: offset = 175; break;
                case 140: offset = 221; break;
                case 141: offset = 51; break;
                case 142: offset = 169; break;
                case 143: offset = 220; break;
                case 144: offset = 79; break;
                case 145: offset = 39; break;
                case 146: offset = 146; break;
                case 147: offset = 94; break;
                case 148: offset = 164; break;
                case 149: offset = 208; break;
                case 150: offset = 172; break;
                case 151: offset = 234; break;
                case 152: offset = 201; break;
                case 153: offset = 241; break;
                case 154: offset = 155; break;
                case 155: offset = 113; break;
                case 156: offset = 74; break;
                case 157: offset = 233; break;
                case 158: offset = 40; break;
                case 159: offset = 216; break;
                case 160: offset = 190; break;
                case 161: offset = 60; break;
                case 162: offset = 245; break;
                case 163: offset = 3; break;
                case 164: offset = 194; break;
                case 165: offset = 217; break;
                case 166: offset = 87; break;
                case 167: offset = 125; break;
                case 168: offset = 33; break;
                case 169: offset = 238; break;
                case 170: offset = 143; break;
                case 171: offset = 97; break;
                case 172: offset = 57; break;
                case 173: offset = 225; break;
                case 174: offset = 102; break;
                case 175: offset = 199; break;
                case 176: offset = 29; break;
                case 177: offset = 26; break;
                case 178: offset = 68; break;
                case 179: offset = 104; break;
                case 180: offset = 133; break;
                case 181: offset = 202; break;
                case 182: offset = 177; break;
                case 183: offset = 167; break;
                case 184: offset = 43; break;
                case 185: offset = 110; break;
                case 186: offset = 134; break;
                case 187: offset = 22; break;
                case 188: offset = 154; break;
                case 189: offset = 198; break;
                case 190: offset = 18; break;
                case 191: offset = 185; break;
                case 192: offset = 243; break;
                case 193: offset = 179; break;
                case 194: offset = 204; break;
                case 195: offset = 59; break;
                case 196: offset = 71; break;
                case 197: offset = 211; break;
                case 198: offset = 0; break;
                case 199: offset = 166; break;
                case 200: offset = 115; break;
                case 201: offset = 114; break;
                case 202: offset = 138; break;
                case 203: offset = 227; break;
                case 204: offset = 248; break;
                case 205: offset = 230; break;
                case 206: offset = 214; break;
                case 207: offset = 75; break;
                case 208: offset = 118; break;
                case 209: offset = 142; break;
                case 210: offset = 90; break;
                case 211: offset = 209; break;
                case 212: offset = 121; break;
                case 213: offset = 152; break;
                case 214: offset = 239; break;
                case 215: offset = 126; break;
                case 216: offset = 54; break;
                case 217: offset = 191; break;
                case 218: offset = 157; break;
                case 219: offset = 48; break;
                case 220: offset = 165; break;
                case 221: offset = 187; break;
                case 222: offset = 49; break;
                case 223: offset = 23; break;
                case 224: offset = 240; break;
                case 225: offset = 32; break;
                case 226: offset = 47; break;
                case 227: offset = 93; break;
                case 228: offset = 76; break;
                case 229: offset = 124; break;
                case 230: offset = 4; break;
                case 231: offset = 25; break;
                case 232: offset = 131; break;
                case 233: offset = 52; break;
                case 234: offset = 148; break;
                case 235: offset = 226; break;
                case 236: offset = 251; break;
                case 237: offset = 128; break;
                case 238: offset = 92; break;
                case 239: offset = 73; break;
                case 240: offset = 210; break;
                case 241: offset = 122; break;
                case 242: offset = 218; break;
                case 243: offset = 235; break;
                case 244: offset = 21; break;
                case 245: offset = 244; break;
                case 246: offset = 6; break;
                case 247: offset = 189; break;
                case 248: offset = 105; break;
                case 249: offset = 119; break;
                case 250: offset = 13; break;
                case 251: offset = 140; break;
                case 252: offset = 70; break;
                case 253: offset = 45; break;
                case 254: offset = 77; break;
                default: offset = 178; break;
            }
            // Low byte 16 with offset 170 gives 16 - 170 = -154, raised to 102 below; a second
            // byte of 200 gives an odd mask of 30.
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // even and odd positions use separate rolling masks fed by the unmasked chars
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenMask);
                    // The shift pair is an 8-bit rotate right by 3: 102 (0x66) becomes 204 (0xCC)
                    // before the XOR with the unmasked char.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interning makes repeated lookups of the same slot return one shared instance.
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return DECODED_STRINGS[slot];
    }

    /**
     * The unchecked cast to T lets the compiler accept throwing any throwable without a
     * declaration, and the RuntimeException return type lets callers write throw sneakyThrow(...)
     * so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
