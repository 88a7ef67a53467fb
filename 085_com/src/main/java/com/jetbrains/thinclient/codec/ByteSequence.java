/*
 * Holds a byte array whose first byte, as the validation, hashing and equality code read it,
 * counts the unused low bits of the last byte, and gives it hex text, a hash and content equality.
 * Much of the work goes through ReflectionBridge: fields and methods are looked up by a numeric id
 * plus a long key and then invoked, InvocationTargetException is unwrapped so the callee's own
 * exception surfaces, and sneakyThrow rethrows anything unchecked. Many methods split a long into
 * a one-byte tag and a 56-bit key and pass them on. Error messages come from asString, which
 * decodes entries of a table built once in the static initializer and caches them. Argument checks
 * run only while BreakpointTypes.current() returns null.
 */
package com.jetbrains.thinclient.codec;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ByteSequence
        extends ValueBase implements Encodable, Named {
    /**
     * Built last in the static initializer from the tag and the 56-bit key split off the seed; it
     * is package-visible so other code in the package can reach it.
     */
    static final KeyProvider keyLookup;
    /**
     * Sixteen hex digit characters in ascending order, so a nibble value 0 to 15 selects its digit
     * directly.
     */
    private static final char[] HEX_DIGITS;
    /**
     * The stored contents; with validation on, byte 0 is the unused-bit count (at most 7) and the
     * final byte holds the bits that count trims.
     */
    byte[] data;
    /**
     * Encoded entries filled by the static initializer; asString reads them by index and must find
     * a slot below 8.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Cache with the same length as ENCODED_STRINGS; a null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] DECODED_STRINGS;

    static {
        // The top byte of the seed becomes the KeyLookup tag and the low 56 bits its key; shifting
        // left then unsigned-right by 8 clears the top byte.
        long seed = 0x59b8bfc08efL ^ 0x624c24ef84abL;
        int lookupTag = (int) (seed >>> 56);
        long lookupKey = seed << 8 >>> 8;
        String[] strings = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first part; each later part's length is read from the character that
        // directly precedes it.
        char partLength = '\u0015';
        // Starts at -1 because the loop increments before reading, which steps over the length
        // character in front of each part.
        int position = -1;
        // XORed together with the rotation value, so with key 40 and rotation 74 every matching
        // character is XORed with 98.
        int partKey = 40;
        boolean lastPart = false;
        // the packed literals hold length-prefixed parts, each xored with the part key and a seven-step rotation
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int charIndex = 0;
            do {
                int rotation;
                switch (charIndex % 7) {
                    case 0:
                        rotation = 40;
                        break;
                    case 1:
                        rotation = 74;
                        break;
                    case 2:
                        rotation = 88;
                        break;
                    case 3:
                        rotation = 34;
                        break;
                    case 4:
                        rotation = 35;
                        break;
                    case 5:
                        rotation = 86;
                        break;
                    default:
                        rotation = 6;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (partKey ^ rotation));
                charIndex++;
            } while (charIndex < chars.length);
            // Parts are stored in the order they are read; more than eight in total would overrun
            // the array.
            strings[count++] = new String(chars).intern();
            position += partLength;
            // While characters remain, the one at position is the next part's length and the loop
            // goes on to that part.
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            // After the second literal runs out, lastPart is already set, so the loop stops and no
            // third literal is read.
            if (lastPart) {
                break;
            }
            // Switches to the second literal with its own first-part length and key 102, and marks
            // it as the last.
            packed = "";
            packedLength = packed.length();
            partLength = '0';
            position = -1;
            partKey = 102;
            lastPart = true;
        }
        ENCODED_STRINGS = strings;
        DECODED_STRINGS = new String[8];
        keyLookup = new KeyLookup((byte) lookupTag, ByteSequence.class, 3, lookupKey);
        HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    ByteSequence(byte tag, byte[] data, long key, int padBits) {
        // Example: tag 1 and key 5 give 0x0100000000000005; any bits of key above the low 56 are
        // dropped.
        long fullKey = (long) tag << 56 | key << 8 >>> 8;
        // The XOR constant yields a second tag and key pair for the reflective call below, kept
        // apart from fullKey, which serves the lookup and the messages.
        long packed = fullKey ^ 0x6aa066e29fbdL;
        int packTag = (int) (packed >>> 56);
        long packKey = packed << 8 >>> 8;
        ThinClientLineBreakpointType[] types = BreakpointTypes.current();
        try {
            // With checks on, a null array fails here with a message; with checks off, the
            // data.length read below would throw a NullPointerException instead.
            if (types == null && data == null) {
                throw new NullPointerException(asString(1983482310 + 6170, -1983482310 - 11799, (int) fullKey));
            }
            int length = data.length;
            if (types == null) {
                // An empty array cannot carry pad bits, so a nonzero padBits with a positive key
                // is rejected.
                if (length == 0 && padBits != 0 && key > 0L) {
                    throw new IllegalArgumentException(asString(1983482310 + 6171, -1983482310 - 11050, (int) fullKey));
                }
                // Java's && binds tighter than ||, so a negative padBits always fails, while a
                // value above 7 fails only for an empty array or a positive key.
                if (padBits < 0 || padBits > 7 && (length == 0 || key > 0L)) {
                    throw new IllegalArgumentException(asString(1983482310 + 6172, 1983482310 + 379, (int) fullKey));
                }
            }

            // The packed tag and key travel with the input array and the pad count, cut to a byte;
            // whatever the static method returns becomes the stored array.
            Object[] arguments = ReflectionBridge.packArguments(data, (byte) packTag, packKey, (byte) padBits);
            Method method = ReflectionBridge.findMethod(6129921073603583103L, fullKey);
            byte[] contents;
            try {
                contents = (byte[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Rethrowing the target exception surfaces the callee's own error, such as an
                // IllegalArgumentException, instead of the reflection wrapper.
                throw e.getTargetException();
            }
            this.data = contents;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables leave a constructor that declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the given array reference itself; when BreakpointTypes.current() is not null nothing
     * is assigned and data stays null.
     */
    ByteSequence(byte[] data, boolean check, long key) {
        ThinClientLineBreakpointType[] types = BreakpointTypes.current();
        if (types == null) {
            if (check) {
                if (null == data) {
                    throw new NullPointerException(asString(-1071104040 - -(char) -1146, 1071104040 - (char) -15387,
                            (int) key));
                }

                // With a negative key, tag stays the array length; with a key of zero or more it
                // is replaced by the first byte below, as an unsigned value 0 to 255.
                int tag = data.length;
                if (key >= 0L) {
                    // Reading the pad count needs at least one byte, so an empty array fails here
                    // when the key is zero or more.
                    if (tag < 1) {
                        throw new IllegalArgumentException(asString(-1071104040 - -(char) -1151,
                                -1071104040 - -(char) -4506, (int) key));
                    }

                    tag = data[0] & 255;
                }

                // A tag of zero needs no further checks; for example {0} is accepted as-is.
                if (tag > 0) {
                    if (key <= 0L) {
                        // With a key of zero or less only the array length is bounded: at most 2
                        // bytes.
                        if (data.length > 2) {
                            throw new IllegalArgumentException(asString(-1071104040 - -(char) -1149,
                                    -1071104040 - -(char) -3634, (int) key));
                        }
                    } else {
                        // A positive pad count needs at least one content byte after it. Example:
                        // {3, 0xF8} passes, {3} fails here and {8, 0} fails the next check.
                        if (data.length < 2) {
                            throw new IllegalArgumentException(asString(-1071104040 - -(char) -1152,
                                    1071104040 - (char) -14003, (int) key));
                        }

                        if (tag > 7) {
                            throw new IllegalArgumentException(asString(-1071104040 - -(char) -1149,
                                    -1071104040 - -(char) -3634, (int) key));
                        }
                    }
                }
            }

            this.data = data;
        }
    }

    @Override
    public String toHexString(long key) throws IllegalAccessException {
        try {
            // Two tag and key pairs come from the caller's key: one for the reflective call that
            // yields the bytes, one for the CodecException if that call fails.
            long argPacked = key ^ 0x6e896c19319dL;
            int argTag = (int) (argPacked >>> 56);
            long argKey = argPacked << 8 >>> 8;
            long errorPacked = key ^ 0x4cfd5bdbb9ecL;
            int errorTag = (int) (errorPacked >>> 56);
            long errorKey = errorPacked << 8 >>> 8;
            ThinClientLineBreakpointType[] types = BreakpointTypes.current();
            byte[] bytes;
            try {
                Object[] arguments = ReflectionBridge.packArguments((byte) argTag, argKey);
                Method method = ReflectionBridge.findMethod(6605596278038363926L, key);
                try {
                    bytes = (byte[]) method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                // Only an IOException from the reflective call is wrapped, with the decoded prefix
                // followed by its message; anything else passes through unchanged.
                throw new CodecException(asString(1503372900 + 2297, -1503372900 - 11256, (int) key) + e.getMessage(),
                        (byte) errorTag, errorKey, e);
            }

            // Capacity fits the '#' plus two digits per byte.
            StringBuffer buffer = new StringBuffer(1 + bytes.length * 2);
            buffer.append('#');
            int index = 0;
            scan:
            while (index != bytes.length) {
                byte value = bytes[index];
                // value >>> 4 & 0xf gives the high nibble even for negative bytes, since the mask
                // drops the sign-extended bits; the digit table is fetched reflectively on each
                // use.
                buffer.append(((char[]) ReflectionBridge.findField(6605115137656353571L, key).get(null))[value >>> 4 & 0xf]);
                while (true) {
                    // With a key of zero or more and checks on, the low nibble follows, the index
                    // advances and control returns to the outer loop. Example: byte 0x3C adds the
                    // digits at table indices 3 and 12.
                    if (key >= 0L) {
                        buffer.append(((char[]) ReflectionBridge.findField(6605115137656353571L, key).get(null))[value & 0xf]);
                        if (types != null) {
                            break scan;
                        }
                        index++;
                    }
                    if (types == null) {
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

    @Override
    public String toString() {
        try {
            // The key is fixed, so the reflective lookup and its single argument are the same on
            // every call.
            long key = 39622753428255L;
            Object[] arguments = ReflectionBridge.packArguments(key ^ 0x3f5cc240fb72L);
            Method method = ReflectionBridge.findMethod(-6856649468524351976L, key);
            try {
                // The string comes entirely from the reflectively found instance method; this
                // method adds nothing to it.
                return (String) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int hashCode() {
        try {
            long key = 79326351887203L;
            long packed = key ^ 0x2258d25d501aL;
            int packTag = (int) (packed >>> 56);
            long packKey = packed << 8 >>> 8;
            ThinClientLineBreakpointType[] types = BreakpointTypes.current();

            int byte0;
            // With checks off, only bit 1 of the length serves as the shift amount.
            int length = ((byte[]) ReflectionBridge.findField(-8600506441628272555L, key).get(this)).length;
            if (types != null) {
                byte0 = length & 2;
            } else {
                // Arrays of 0 or 1 bytes hash to 1, which matches contentEquals treating
                // equal-length one-byte arrays as equal for a non-negative key.
                if (length < 2) {
                    return 1;
                }
                // The unused-bit count, read unsigned from byte 0.
                byte0 = ((byte[]) ReflectionBridge.findField(-8600506441628272555L, key).get(this))[0] & 255;
            }

            int last = ((byte[]) ReflectionBridge.findField(-8600506441628272555L, key).get(this)).length - 1;
            // 255 << byte0 clears the low unused bits of the last byte, so pad bits do not change
            // the hash. Example: {3, 0xFF} gives 0xF8, stored as byte -8.
            byte mask = (byte) (((byte[]) ReflectionBridge.findField(-8600506441628272555L, key).get(this))[last]
                    & 255 << byte0);

            // Passes the array with 0 and the last index, plus the packed tag and key, to the
            // reflective static method that returns the integer hash.
            Object[] arguments = ReflectionBridge.packArguments(
                    (byte[]) ReflectionBridge.findField(-8600506441628272555L, key).get(this), (byte) packTag, 0, last,
                    packKey);
            Method method = ReflectionBridge.findMethod(-8600607314943801426L, key);
            int h;
            try {
                h = (Integer) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The byte mask widens with its sign, so -8 XORs as 0xFFFFFFF8; for the {3, 0xFF}
            // example the result is h * 257 ^ 0xFFFFFFF8.
            return h * 257 ^ mask;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    boolean contentEquals(ValueBase o, long key) {
        try {
            ThinClientLineBreakpointType[] types = BreakpointTypes.current();
            // With checks off, the cast below is done without the type test.
            if (types == null && !(o instanceof ByteSequence)) {
                return false;
            }

            ByteSequence other = (ByteSequence) o;

            // Both arrays are fetched through the same field lookup, so other must be a
            // ByteSequence with the same field.
            byte[] bytes1 = (byte[]) ReflectionBridge.findField(-3610512096395657963L, key).get(this);
            byte[] bytes2 = (byte[]) ReflectionBridge.findField(-3610512096395657963L, key).get(other);

            int byteLength = bytes1.length;
            int length;
            if (types != null) {
                length = bytes2.length - byteLength;
            } else if (key < 0L) {
                if (bytes2.length == byteLength) {
                    return true;
                }
                length = byteLength - 1;
            } else {
                // For a key of zero or more, arrays of different length never match.
                if (bytes2.length != byteLength) {
                    return false;
                }

                // A one-byte array holds only the pad count, which is compared by the length test
                // just passed.
                if (byteLength == 1) {
                    return true;
                }
                length = byteLength - 1;
            }

            // Bytes before the last, including the pad count at index 0, must match exactly, so
            // {3, 0xF9} and {2, 0xF9} differ here.
            int i2 = 0;
            while (i2 < length) {
                byte value = bytes1[i2];
                if (types != null) {
                    return (value & 1) != 0;
                }
                if (value != bytes2[i2]) {
                    return false;
                }
                i2++;
            }

            // The count from the first array also masks the second array's last byte; the loop
            // above has already shown both counts equal.
            int unusedBitCount = bytes1[0] & 0xFF;
            byte unmatchedLastByte1 = bytes1[length];
            int lastMask = 255;
            if (key <= 0L) {
                // a byte never equals the unshifted mask, so this path reports a mismatch
                if (types == null) {
                    return false;
                }
            } else {
                // Example: a count of 3 gives 0x7F8, and after the byte cast only 0xF8 is left.
                lastMask <<= unusedBitCount;
            }

            unmatchedLastByte1 = (byte) (unmatchedLastByte1 & lastMask);
            // Both last bytes get the same mask and byte cast, so their sign extension matches.
            // Example: {3, 0xF9} and {3, 0xFE} both reduce to 0xF8 and are equal.
            byte unmatchedLastByte2 = (byte) (bytes2[length] & 255 << unusedBitCount);
            if (types != null) {
                return (unmatchedLastByte1 & 1) != 0;
            }
            return unmatchedLastByte1 == unmatchedLastByte2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    ValueBase asPlain(byte flag, long b) {
        try {
            // Rebuilds a full key with flag in the top byte and the low 56 bits of b, the same
            // layout the first constructor uses.
            long key = (long) flag << 56 | b << 8 >>> 8;
            // Hands the current array reference, with the check flag false and a key derived by
            // XOR, to the new PlainBytes.
            return new PlainBytes((byte[]) ReflectionBridge.findField(-5044439135222068977L, key).get(this), false,
                    key ^ 0x135a36f86fa7L);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    ValueBase asPacked(byte flag, long b) {
        try {
            long key = (long) flag << 56 | b << 8 >>> 8;
            // Same as asPlain, but builds a PackedBytes from the current array with its own XOR
            // constant.
            return new PackedBytes((byte[]) ReflectionBridge.findField(1535975084607612321L, key).get(this), false,
                    key ^ 0x66ce5ca4c73dL);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String asString(int slot, int salt, int key) {
        // Only the low 16 bits of the mix are used, and the result must be below 8 to fit the
        // tables.
        int index = (slot ^ key ^ 0xfffff737) & 0xffff;
        // Decodes at most once per slot when calls run one at a time; later calls return the
        // cached interned string.
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            int shift;
            // The first character's low byte picks a shift from a fixed table of 256 entries; any
            // value not listed falls to the default.
            switch (chars[0] & 0xff) {
                case 0: shift = 193; break; case 1: shift = 180; break; case 2: shift = 29; break; case 3: shift = 85; break;
                case 4: shift = 103; break; case 5: shift = 235; break; case 6: shift = 159; break; case 7: shift = 238; break;
                case 8: shift = 37; break; case 9: shift = 233; break; case 10: shift = 28; break; case 11: shift = 199; break;
                case 12: shift = 227; break; case 13: shift = 131; break; case 14: shift = 83; break; case 15: shift = 243; break;
                case 16: shift = 54; break; case 17: shift = 45; break; case 18: shift = 104; break; case 19: shift = 201; break;
                case 20: shift = 61; break; case 21: shift = 140; break; case 22: shift = 31; break; case 23: shift = 132; break;
                case 24: shift = 191; break; case 25: shift = 25; break; case 26: shift = 252; break; case 27: shift = 208; break;
                case 28: shift = 109; break; case 29: shift = 162; break; case 30: shift = 241; break; case 31: shift = 4; break;
                case 32: shift = 84; break; case 33: shift = 171; break; case 34: shift = 50; break; case 35: shift = 244; break;
                case 36: shift = 82; break; case 37: shift = 133; break; case 38: shift = 125; break; case 39: shift = 242; break;
                case 40: shift = 65; break; case 41: shift = 76; break; case 42: shift = 200; break; case 43: shift = 46; break;
                case 44: shift = 168; break; case 45: shift = 16; break; case 46: shift = 15; break; case 47: shift = 43; break;
                case 48: shift = 34; break; case 49: shift = 184; break; case 50: shift = 53; break; case 51: shift = 189; break;
                case 52: shift = 113; break; case 53: shift = 102; break; case 54: shift = 206; break; case 55: shift = 138; break;
                case 56: shift = 22; break; case 57: shift = 248; break; case 58: shift = 143; break; case 59: shift = 64; break;
                case 60: shift = 32; break; case 61: shift = 68; break; case 62: shift = 177; break; case 63: shift = 220; break;
                case 64: shift = 155; break; case 65: shift = 88; break; case 66: shift = 100; break; case 67: shift = 52; break;
                case 68: shift = 13; break; case 69: shift = 151; break; case 70: shift = 49; break; case 71: shift = 186; break;
                case 72: shift = 226; break; case 73: shift = 94; break; case 74: shift = 118; break; case 75: shift = 254; break;
                case 76: shift = 232; break; case 77: shift = 165; break; case 78: shift = 114; break; case 79: shift = 129; break;
                case 80: shift = 213; break; case 81: shift = 39; break; case 82: shift = 92; break; case 83: shift = 101; break;
                case 84: shift = 19; break; case 85: shift = 209; break; case 86: shift = 170; break; case 87: shift = 42; break;
                case 88: shift = 81; break; case 89: shift = 139; break; case 90: shift = 20; break; case 91: shift = 218; break;
                case 92: shift = 253; break; case 93: shift = 2; break; case 94: shift = 69; break; case 95: shift = 124; break;
                case 96: shift = 106; break; case 97: shift = 217; break; case 98: shift = 30; break; case 99: shift = 0; break;
                case 100: shift = 126; break; case 101: shift = 17; break; case 102: shift = 145; break; case 103: shift = 250; break;
                case 104: shift = 90; break; case 105: shift = 80; break; case 106: shift = 152; break; case 107: shift = 96; break;
                case 108: shift = 176; break; case 109: shift = 21; break; case 110: shift = 119; break; case 111: shift = 93; break;
                case 112: shift = 110; break; case 113: shift = 229; break; case 114: shift = 147; break; case 115: shift = 204; break;
                case 116: shift = 247; break; case 117: shift = 128; break; case 118: shift = 60; break; case 119: shift = 196; break;
                case 120: shift = 221; break; case 121: shift = 251; break; case 122: shift = 198; break; case 123: shift = 40; break;
                case 124: shift = 10; break; case 125: shift = 73; break; case 126: shift = 5; break; case 127: shift = 156; break;
                case 128: shift = 77; break; case 129: shift = 41; break; case 130: shift = 225; break; case 131: shift = 33; break;
                case 132: shift = 187; break; case 133: shift = 136; break; case 134: shift = 116; break; case 135: shift = 27; break;
                case 136: shift = 182; break; case 137: shift = 157; break; case 138: shift = 228; break; case 139: shift = 169; break;
                case 140: shift = 212; break; case 141: shift = 24; break; case 142: shift = 154; break; case 143: shift = 234; break;
                case 144: shift = 120; break; case 145: shift = 57; break; case 146: shift = 137; break; case 147: shift = 158; break;
                case 148: shift = 215; break; case 149: shift = 141; break; case 150: shift = 197; break; case 151: shift = 107; break;
                case 152: shift = 173; break; case 153: shift = 89; break; case 154: shift = 211; break; case 155: shift = 12; break;
                case 156: shift = 175; break; case 157: shift = 123; break; case 158: shift = 161; break; case 159: shift = 48; break;
                case 160: shift = 117; break; case 161: shift = 188; break; case 162: shift = 121; break; case 163: shift = 111; break;
                case 164: shift = 255; break; case 165: shift = 130; break; case 166: shift = 108; break; case 167: shift = 153; break;
                case 168: shift = 149; break; case 169: shift = 195; break; case 170: shift = 207; break; case 171: shift = 23; break;
                case 172: shift = 51; break; case 173: shift = 219; break; case 174: shift = 203; break; case 175: shift = 223; break;
                case 176: shift = 78; break; case 177: shift = 86; break; case 178: shift = 167; break; case 179: shift = 9; break;
                case 180: shift = 150; break; case 181: shift = 205; break; case 182: shift = 105; break; case 183: shift = 59; break;
                case 184: shift = 179; break; case 185: shift = 11; break; case 186: shift = 246; break; case 187: shift = 224; break;
                case 188: shift = 98; break; case 189: shift = 62; break; case 190: shift = 164; break; case 191: shift = 115; break;
                case 192: shift = 174; break; case 193: shift = 144; break; case 194: shift = 74; break; case 195: shift = 216; break;
                case 196: shift = 127; break; case 197: shift = 112; break; case 198: shift = 222; break; case 199: shift = 70; break;
                case 200: shift = 18; break; case 201: shift = 75; break; case 202: shift = 160; break; case 203: shift = 99; break;
                case 204: shift = 6; break; case 205: shift = 245; break; case 206: shift = 66; break; case 207: shift = 36; break;
                case 208: shift = 181; break; case 209: shift = 47; break; case 210: shift = 122; break; case 211: shift = 237; break;
                case 212: shift = 236; break; case 213: shift = 35; break; case 214: shift = 210; break; case 215: shift = 192; break;
                case 216: shift = 163; break; case 217: shift = 249; break; case 218: shift = 91; break; case 219: shift = 183; break;
                case 220: shift = 135; break; case 221: shift = 58; break; case 222: shift = 95; break; case 223: shift = 166; break;
                case 224: shift = 231; break; case 225: shift = 67; break; case 226: shift = 1; break; case 227: shift = 56; break;
                case 228: shift = 194; break; case 229: shift = 7; break; case 230: shift = 142; break; case 231: shift = 38; break;
                case 232: shift = 72; break; case 233: shift = 71; break; case 234: shift = 190; break; case 235: shift = 55; break;
                case 236: shift = 185; break; case 237: shift = 172; break; case 238: shift = 230; break; case 239: shift = 87; break;
                case 240: shift = 97; break; case 241: shift = 202; break; case 242: shift = 239; break; case 243: shift = 79; break;
                case 244: shift = 178; break; case 245: shift = 3; break; case 246: shift = 44; break; case 247: shift = 134; break;
                case 248: shift = 14; break; case 249: shift = 63; break; case 250: shift = 8; break; case 251: shift = 146; break;
                case 252: shift = 26; break; case 253: shift = 240; break; case 254: shift = 214; break;
                default: shift = 148; break;
            }
            int mixed = salt ^ key;
            // The low byte of salt ^ key minus the shift, wrapped into 0 to 255. Example: a low
            // byte of 10 with a shift of 40 gives -30, which becomes 226.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Same as the even key, but from bits 8 to 15 of the mix.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters at even positions use the even key and odd positions the odd key, so the
            // two streams change independently.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // Rotates the 8-bit key right by 3, mixes in the character just decoded and
                    // keeps the low 8 bits, so each character depends on all the earlier ones in
                    // its stream.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning gives one shared instance, so repeated messages with the same text are the
            // same object.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }

    /**
     * Because T is inferred as RuntimeException at the call sites, checked throwables pass without
     * being declared; it never returns, and the RuntimeException result only lets callers write
     * throw sneakyThrow(...) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
