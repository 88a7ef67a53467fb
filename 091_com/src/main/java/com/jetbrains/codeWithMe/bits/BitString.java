/*
 * Holds a bit string as a byte array whose first byte counts the unused low bits of the final
 * byte, and provides construction checks, equality, hashing and hex output over that layout.
 * Several operations call a method fetched from Reflect by a long key, invoke it, and rethrow
 * whatever that method threw, unchanged, through sneakyThrow. Exception messages come from a
 * string table that the static initializer unpacks once and lookupString decodes lazily and caches
 * per index. matches ignores the unused trailing bits, and hashCode masks them out of the last
 * byte it mixes in, so strings that differ only there compare and hash alike.
 */
package com.jetbrains.codeWithMe.bits;

import com.jetbrains.codeWithMe.model.Reflect;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract bit string over a padding-prefixed byte array; subclasses share the bits field
 * directly, so every method here assumes index 0 is the padding count.
 */
public abstract class BitString extends BitSequence implements HexFormattable, Matchable {
    /**
     * Descriptor built in the static initializer from this class, the value 3 and a key; it is
     * assigned only after the string table, so it is never built before lookupString's tables
     * exist.
     */
    static final ClassDescriptor DESCRIPTOR;
    /**
     * Uppercase hexadecimal digits indexed by nibble value 0 to 15, used by toHexString.
     */
    private static final char[] hexDigits;
    // first byte holds the number of unused bits in the last byte
    byte[] bits;
    /**
     * Unpacked but still encoded table entries; lookupString decodes an entry on first use.
     */
    private static final String[] strings;
    /**
     * Cache parallel to strings: an entry stays null until lookupString decodes the matching
     * index, then holds the interned result.
     */
    private static final String[] decryptedValues;

    // Unpacks the encoded string table.
    static {
        // Folded into a single key here and passed through key() when DESCRIPTOR is built.
        long descriptorKey = 0x5c53d4d37fe3L ^ 0x6f87f26301a1L;
        // Holds at most eight entries; more chunks than that would overflow this array.
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk; each later chunk length is read from the character that
        // follows the previous chunk.
        int chunkLength = 21;
        // Starts at -1 because each pass increments it first, which skips the length character
        // that precedes each chunk.
        int offset = -1;
        int chunkKey = 70;
        boolean lastPart = false;
        while (true) {
            offset++;
            // Takes exactly chunkLength characters after the current length character as one table
            // entry.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // the first character is decoded before the length is checked
            do {
                int mask;
                // The mask cycles through seven values by position, so characters 0, 7, 14 and so
                // on share a mask.
                switch (pos % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 67;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                // Each character is XORed with the segment key combined with its positional mask;
                // the segment key differs between the two segments.
                chars[pos] = (char) (chars[pos] ^ (chunkKey ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interning makes equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk so the offset now points at the next length character, if any
            // remains.
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The lastPart flag allows exactly two segments: the first exhaustion switches to the
            // second, the second ends the loop.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            // The length of the second segment's first chunk is the character code of '0', which
            // is 48.
            chunkLength = '0';
            offset = -1;
            chunkKey = 105;
            lastPart = true;
        }
        strings = decoded;
        decryptedValues = new String[8];
        // key() returns its argument unchanged, so DESCRIPTOR receives descriptorKey as computed.
        DESCRIPTOR = new DefaultClassDescriptor(BitString.class, 3, key(descriptorKey));
        hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                'E', 'F'};
    }

    /**
     * Identity function on the key value.
     */
    private static long key(long value) {
        return value;
    }

    /**
     * Builds the stored array from raw content bytes and a separate padding count; the stored
     * array comes from a reflected static method rather than from data directly.
     */
    BitString(byte[] data, int padding, long key) {
        long methodKey = key ^ 0x35995d4425d3L;
        try {
            if (data == null) {
                throw new NullPointerException(lookupString(1134541920 - (char) -10567, 1134410850 + (char) -3637, (int) key));
            }
            // An empty content array can only carry zero padding, since there is no last byte to
            // pad.
            if (data.length == 0 && padding != 0) {
                throw new IllegalArgumentException(lookupString(1134541920 - (char) -10566, 1134541920 - (char) -6043, (int) key));
            }
            // Padding counts unused bits in one byte, so it must lie in 0 to 7.
            if (padding > 7 || padding < 0) {
                throw new IllegalArgumentException(lookupString(1134541920 - (char) -10565, 1134541920 - (char) -10395, (int) key));
            }
            // The padding is narrowed to a byte for the reflected call; values are already checked
            // to fit.
            Object[] args = Reflect.args(methodKey, data, (byte) padding);
            Method method = Reflect.method(-30942249065062251L, key);
            try {
                // Invoked with a null receiver, so the resolved method must be static and return a
                // byte array.
                this.bits = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping hands callers the exception the target actually threw instead of the
                // reflection wrapper.
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows the original Throwable without wrapping, so checked exceptions
            // escape this constructor undeclared.
            throw sneakyThrow(t);
        }
    }

    /**
     * Takes an array already in the padding-prefixed layout and stores it as given, without
     * copying; checks run only when check is true, so with check false even null is accepted.
     */
    BitString(byte[] data, char keyHigh, int keyMid, int keyLow, boolean check) {
        // Reassembles a 64-bit key from three parts: keyHigh in bits 48 to 63, keyMid in bits 16
        // to 47, keyLow in bits 0 to 15. For example keyHigh 0x1, keyMid 0x20003 and keyLow 0x4
        // give 0x0001000200030004.
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        if (check) {
            if (null == data) {
                throw new NullPointerException(lookupString(-582868290 - -(char) -32764, 582868290 - (char) -26977, (int) key));
            }
            // At least the padding byte must be present.
            if (data.length < 1) {
                throw new IllegalArgumentException(lookupString(-582868290 - -(char) -32761, 582868290 - (char) -13248, (int) key));
            }
            // Read unsigned, so a byte such as 0xF0 becomes 240 and is rejected below rather than
            // seen as negative.
            int padding = data[0] & 255;
            if (padding > 0) {
                // Nonzero padding needs a content byte to apply to.
                if (data.length < 2) {
                    throw new IllegalArgumentException(lookupString(-582868290 - -(char) -32762, -582868290 - -31272, (int) key));
                }
                if (padding > 7) {
                    throw new IllegalArgumentException(lookupString(-582868290 - -(char) -32759, 582868290 - (char) -16009, (int) key));
                }
            }
        }
        this.bits = data;
    }

    @Override
    public String toHexString(long key) throws IllegalAccessException {
        try {
            long methodKey = key ^ 0x6182e6b48f15L;
            long errorKey = key ^ 0x7b5fd79eb203L;
            byte[] encoded;
            try {
                Object[] args = Reflect.args(methodKey);
                Method method = Reflect.method(6234903946013805756L, key);
                try {
                    // The target's exception is rethrown inside the outer try, so an IOException
                    // from the encoder reaches the catch below.
                    encoded = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException ex) {
                // An IOException becomes a BitStringException whose message is a table entry
                // followed by the cause's message; any other failure passes through sneakyThrow
                // unchanged.
                throw new BitStringException(lookupString(-1335865440 - -(char) -748, -1335865440 - -(char) -4083, (int) key) + ex.getMessage(), errorKey, ex);
            }
            // Capacity is exact: one character for '#' plus two per byte.
            final StringBuffer sb = new StringBuffer(1 + encoded.length * 2);
            sb.append('#');
            for (int i = 0; i != encoded.length; i++) {
                final byte b = encoded[i];
                // The byte is sign-extended before the unsigned shift, but masking with 0xF keeps
                // only the high nibble; for byte 0xFF this yields index 15, 'F'. So bytes {0x03,
                // 0xFF} produce "#03FF".
                sb.append(BitString.hexDigits[b >>> 4 & 0xF]);
                sb.append(BitString.hexDigits[b & 0xF]);
            }
            return sb.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String toString() {
        try {
            long key = 7116958419159L;
            Object[] args = Reflect.args(key ^ 0x73a1bba61a5fL);
            Method method = Reflect.method(5537187953731291426L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public int hashCode() {
        try {
            long key = 86057040577781L;
            long packedKey = key ^ 0x48d0a7dc5d33L;
            // Splits the packed key the reverse way the constructors assemble one: top 16 bits,
            // middle 32 bits and low 16 bits.
            int keyHigh = (int) (packedKey >>> 48);
            int keyMid = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            final byte[] bits = this.bits;
            // Arrays of length 0 or 1 hash to 1; matches treats all one-byte arrays as equal, so
            // their hashes agree.
            if (bits.length < 2) {
                return 1;
            }
            final int padding = bits[0] & 255;
            final int last = bits.length - 1;
            // 255 << padding clears the low padding bits; with padding 3 the mask is 0x7F8, so a
            // last byte 0xFF keeps 0xF8.
            final byte b = (byte) (bits[last] & 255 << padding);
            // The reflected hash receives the array with 0 and last, and the last byte is folded
            // in separately after masking.
            Object[] args = Reflect.args((char) keyHigh, keyMid, bits, 0, last, keyLow);
            Method method = Reflect.method(-9152734593927923349L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Multiplying by 257 before XORing in the masked byte keeps the last byte's
            // contribution distinct from the bytes before it.
            return hash * 257 ^ b;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    boolean matches(char keyHigh, int keyMid, final BitSequence bitSequence, int keyLow) {
        if (!(bitSequence instanceof BitString)) {
            return false;
        }
        final byte[] bits = this.bits;
        final byte[] bits2 = ((BitString) bitSequence).bits;
        final int length = bits.length;
        if (bits2.length != length) {
            return false;
        }
        // A single byte holds only the padding count, so two such arrays match whatever that byte
        // contains.
        if (length == 1) {
            return true;
        }
        final int last = length - 1;
        // The loop includes index 0, so by the time the last byte is reached both paddings are
        // equal, and using this object's padding for both masks is valid.
        for (int i = 0; i < last; i++) {
            if (bits[i] != bits2[i]) {
                return false;
            }
        }
        // unused trailing bits of the last byte are ignored
        final int padding = bits[0] & 0xFF;
        // With padding 2, last bytes 0xA5 and 0xA6 both mask to 0xA4 and so match.
        final byte b = (byte) (bits[last] & 255 << padding);
        final byte b2 = (byte) (bits2[last] & 255 << padding);
        return b == b2;
    }

    @Override
    BitSequence derive(long key) {
        return new SharedBits(this.bits, key ^ 0xf54994f4fe8L, false);
    }

    @Override
    BitSequence slice(final char keyHigh, final int keyMid, final int keyLow) {
        // Assembles the key the same way as the checking constructor before deriving the CopyBits
        // key.
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        return new CopyBits(this.bits, false, key ^ 0xb4b30d3b16aL);
    }

    // Decodes and caches the table entry selected by the arguments.
    private static String lookupString(final int id, final int seed, final int key) {
        // The index must come out between 0 and 7; anything larger falls outside the eight-entry
        // tables.
        final int index = (id ^ key ^ 0x1E3B) & 0xFFFF;
        // Decodes each entry at most once per index after it is first seen; later calls return the
        // cached string.
        if (BitString.decryptedValues[index] == null) {
            final char[] charArray = BitString.strings[index].toCharArray();
            int shift;
            // The low byte of the still-encoded first character selects a shift from a 256-value
            // table; the default branch covers 255.
            switch (charArray[0] & 0xFF) {
                case 0: shift = 183; break;
                case 1: shift = 174; break;
                case 2: shift = 19; break;
                case 3: shift = 103; break;
                case 4: shift = 113; break;
                case 5: shift = 235; break;
                case 6: shift = 161; break;
                case 7: shift = 100; break;
                case 8: shift = 132; break;
                case 9: shift = 131; break;
                case 10: shift = 139; break;
                case 11: shift = 102; break;
                case 12: shift = 43; break;
                case 13: shift = 134; break;
                case 14: shift = 23; break;
                case 15: shift = 142; break;
                case 16: shift = 169; break;
                case 17: shift = 221; break;
                case 18: shift = 58; break;
                case 19: shift = 151; break;
                case 20: shift = 165; break;
                case 21: shift = 28; break;
                case 22: shift = 180; break;
                case 23: shift = 159; break;
                case 24: shift = 191; break;
                case 25: shift = 210; break;
                case 26: shift = 116; break;
                case 27: shift = 9; break;
                case 28: shift = 60; break;
                case 29: shift = 205; break;
                case 30: shift = 144; break;
                case 31: shift = 67; break;
                case 32: shift = 197; break;
                case 33: shift = 251; break;
                case 34: shift = 114; break;
                case 35: shift = 49; break;
                case 36: shift = 92; break;
                case 37: shift = 53; break;
                case 38: shift = 201; break;
                case 39: shift = 3; break;
                case 40: shift = 220; break;
                case 41: shift = 206; break;
                case 42: shift = 64; break;
                case 43: shift = 155; break;
                case 44: shift = 213; break;
                case 45: shift = 238; break;
                case 46: shift = 1; break;
                case 47: shift = 217; break;
                case 48: shift = 29; break;
                case 49: shift = 241; break;
                case 50: shift = 72; break;
                case 51: shift = 32; break;
                case 52: shift = 218; break;
                case 53: shift = 106; break;
                case 54: shift = 7; break;
                case 55: shift = 207; break;
                case 56: shift = 124; break;
                case 57: shift = 45; break;
                case 58: shift = 41; break;
                case 59: shift = 130; break;
                case 60: shift = 249; break;
                case 61: shift = 107; break;
                case 62: shift = 245; break;
                case 63: shift = 2; break;
                case 64: shift = 26; break;
                case 65: shift = 135; break;
                case 66: shift = 22; break;
                case 67: shift = 52; break;
                case 68: shift = 69; break;
                case 69: shift = 68; break;
                case 70: shift = 246; break;
                case 71: shift = 244; break;
                case 72: shift = 189; break;
                case 73: shift = 73; break;
                case 74: shift = 111; break;
                case 75: shift = 226; break;
                case 76: shift = 211; break;
                case 77: shift = 10; break;
                case 78: shift = 181; break;
                case 79: shift = 75; break;
                case 80: shift = 101; break;
                case 81: shift = 252; break;
                case 82: shift = 175; break;
                case 83: shift = 8; break;
                case 84: shift = 239; break;
                case 85: shift = 254; break;
                case 86: shift = 65; break;
                case 87: shift = 153; break;
                case 88: shift = 74; break;
                case 89: shift = 71; break;
                case 90: shift = 77; break;
                case 91: shift = 62; break;
                case 92: shift = 95; break;
                case 93: shift = 24; break;
                case 94: shift = 149; break;
                case 95: shift = 117; break;
                case 96: shift = 231; break;
                case 97: shift = 216; break;
                case 98: shift = 109; break;
                case 99: shift = 46; break;
                case 100: shift = 20; break;
                case 101: shift = 173; break;
                case 102: shift = 237; break;
                case 103: shift = 147; break;
                case 104: shift = 108; break;
                case 105: shift = 6; break;
                case 106: shift = 119; break;
                case 107: shift = 11; break;
                case 108: shift = 21; break;
                case 109: shift = 80; break;
                case 110: shift = 115; break;
                case 111: shift = 188; break;
                case 112: shift = 83; break;
                case 113: shift = 105; break;
                case 114: shift = 172; break;
                case 115: shift = 224; break;
                case 116: shift = 4; break;
                case 117: shift = 129; break;
                case 118: shift = 14; break;
                case 119: shift = 230; break;
                case 120: shift = 196; break;
                case 121: shift = 167; break;
                case 122: shift = 78; break;
                case 123: shift = 48; break;
                case 124: shift = 247; break;
                case 125: shift = 157; break;
                case 126: shift = 66; break;
                case 127: shift = 143; break;
                case 128: shift = 91; break;
                case 129: shift = 145; break;
                case 130: shift = 248; break;
                case 131: shift = 202; break;
                case 132: shift = 79; break;
                case 133: shift = 190; break;
                case 134: shift = 15; break;
                case 135: shift = 242; break;
                case 136: shift = 120; break;
                case 137: shift = 186; break;
                case 138: shift = 229; break;
                case 139: shift = 178; break;
                case 140: shift = 55; break;
                case 141: shift = 63; break;
                case 142: shift = 136; break;
                case 143: shift = 98; break;
                case 144: shift = 51; break;
                case 145: shift = 126; break;
                case 146: shift = 76; break;
                case 147: shift = 223; break;
                case 148: shift = 5; break;
                case 149: shift = 59; break;
                case 150: shift = 168; break;
                case 151: shift = 150; break;
                case 152: shift = 90; break;
                case 153: shift = 137; break;
                case 154: shift = 96; break;
                case 155: shift = 118; break;
                case 156: shift = 140; break;
                case 157: shift = 27; break;
                case 158: shift = 250; break;
                case 159: shift = 219; break;
                case 160: shift = 17; break;
                case 161: shift = 18; break;
                case 162: shift = 47; break;
                case 163: shift = 194; break;
                case 164: shift = 208; break;
                case 165: shift = 97; break;
                case 166: shift = 177; break;
                case 167: shift = 198; break;
                case 168: shift = 184; break;
                case 169: shift = 125; break;
                case 170: shift = 30; break;
                case 171: shift = 42; break;
                case 172: shift = 84; break;
                case 173: shift = 70; break;
                case 174: shift = 121; break;
                case 175: shift = 152; break;
                case 176: shift = 99; break;
                case 177: shift = 163; break;
                case 178: shift = 199; break;
                case 179: shift = 44; break;
                case 180: shift = 228; break;
                case 181: shift = 212; break;
                case 182: shift = 164; break;
                case 183: shift = 56; break;
                case 184: shift = 215; break;
                case 185: shift = 195; break;
                case 186: shift = 233; break;
                case 187: shift = 12; break;
                case 188: shift = 193; break;
                case 189: shift = 232; break;
                case 190: shift = 203; break;
                case 191: shift = 50; break;
                case 192: shift = 33; break;
                case 193: shift = 214; break;
                case 194: shift = 37; break;
                case 195: shift = 234; break;
                case 196: shift = 222; break;
                case 197: shift = 227; break;
                case 198: shift = 166; break;
                case 199: shift = 61; break;
                case 200: shift = 93; break;
                case 201: shift = 187; break;
                case 202: shift = 123; break;
                case 203: shift = 253; break;
                case 204: shift = 112; break;
                case 205: shift = 40; break;
                case 206: shift = 192; break;
                case 207: shift = 57; break;
                case 208: shift = 54; break;
                case 209: shift = 243; break;
                case 210: shift = 170; break;
                case 211: shift = 171; break;
                case 212: shift = 38; break;
                case 213: shift = 35; break;
                case 214: shift = 13; break;
                case 215: shift = 176; break;
                case 216: shift = 160; break;
                case 217: shift = 154; break;
                case 218: shift = 39; break;
                case 219: shift = 0; break;
                case 220: shift = 255; break;
                case 221: shift = 185; break;
                case 222: shift = 82; break;
                case 223: shift = 86; break;
                case 224: shift = 209; break;
                case 225: shift = 127; break;
                case 226: shift = 89; break;
                case 227: shift = 182; break;
                case 228: shift = 141; break;
                case 229: shift = 146; break;
                case 230: shift = 88; break;
                case 231: shift = 34; break;
                case 232: shift = 240; break;
                case 233: shift = 25; break;
                case 234: shift = 85; break;
                case 235: shift = 104; break;
                case 236: shift = 162; break;
                case 237: shift = 204; break;
                case 238: shift = 158; break;
                case 239: shift = 179; break;
                case 240: shift = 133; break;
                case 241: shift = 138; break;
                case 242: shift = 87; break;
                case 243: shift = 156; break;
                case 244: shift = 128; break;
                case 245: shift = 200; break;
                case 246: shift = 94; break;
                case 247: shift = 236; break;
                case 248: shift = 148; break;
                case 249: shift = 36; break;
                case 250: shift = 81; break;
                case 251: shift = 16; break;
                case 252: shift = 225; break;
                case 253: shift = 122; break;
                case 254: shift = 110; break;
                default: shift = 31; break;
            }
            final int mixed = seed ^ key;
            // Both running keys are bytes of seed ^ key minus the shift, wrapped into 0 to 255.
            // For example, mixed 0x1234 and shift 0x40 give evenKey 0x34 - 0x40 = -12, wrapped to
            // 244, and oddKey 0x12 - 0x40 = -46, wrapped to 210.
            int evenKey = (mixed & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; i++) {
                final char c = charArray[i];
                // Even and odd positions use separate running keys, so each parity forms its own
                // chain.
                if (i % 2 == 0) {
                    charArray[i] = (char) (c ^ evenKey);
                    // The key is rotated right by 3 within 8 bits, then XORed with the character
                    // just decoded. Each later character of the same parity therefore depends on
                    // every earlier one.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                } else {
                    charArray[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            // Interned and stored so that later lookups of this index skip decoding.
            BitString.decryptedValues[index] = new String(charArray).intern();
        }
        return BitString.decryptedValues[index];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
