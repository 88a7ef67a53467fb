/*
 * Holds a byte array and builds equality, hashing and text forms around its layout, in which the
 * first byte counts the low bits of the last byte to ignore. Much of the work goes through
 * CodeWithMeReflection. Constructors, toHexString, toString and hashCode each build an argument
 * array with args, fetch a Method or Field by a numeric id and a long key, and invoke it. Apart
 * from the second constructor and the static helpers, each constructor and method catches any
 * Throwable and rethrows it through sneakyThrow, after first unwrapping InvocationTargetException
 * to its cause. Error messages come from decodeString, which lazily decodes one of eight entries
 * built by the static initializer.
 */
package com.jetbrains.codec.bytes;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class EncodedBytes extends BaseBytes implements Encodable, ComparableBytes {
    static final KeyLookup keyLookup;
    /**
     * Sixteen uppercase hexadecimal digit characters, indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX_DIGITS;
    /**
     * Held bytes; the second constructor stores the caller's array reference as given.
     */
    byte[] data;
    /**
     * Eight masked entries filled by the static initializer; decodeString reads one of them by
     * slot.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: a slot stays null until decodeString first decodes that
     * entry, and from then on it holds the interned result.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table from its packed parts; each part is XOR-masked with a per-position table
    static {
        long seed = 0x5ab948da9d21L ^ 0x183a2f28e21L;
        // Fixed at eight slots, matching the size of decodedStrings and the slot range that
        // decodeString accepts.
        String[] strings = new String[8];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char partLength = '\u0015';
        // Starts at -1 because the loop increments position before slicing, so the first part
        // begins at index 0 and uses the length preset in partLength.
        int position = -1;
        int partKey = 37;
        boolean lastBlob = false;
        // Runs once per part. It slices partLength chars, unmasks and stores them, then reads the
        // next length from the char just after the part. When the blob runs out, it switches to
        // the second blob, and it leaves once that one also runs out.
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The index modulo 7 picks one of seven constants, so the pattern repeats every
                // seven chars; the value applied is partKey ^ mask, e.g. partKey 37 at index 0
                // gives 37 ^ 101 = 64.
                switch (index % 7) {
                    case 0: mask = 101; break;
                    case 1: mask = 9; break;
                    case 2: mask = 48; break;
                    case 3: mask = 64; break;
                    case 4: mask = 2; break;
                    case 5: mask = 22; break;
                    default: mask = 27; break;
                }
                chars[index] = (char) (chars[index] ^ (partKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share a single instance.
            strings[count++] = new String(chars).intern();

            // After this step position points at the char that follows the part and holds the next
            // part's length; the increment at the top of the loop then steps past that length
            // char.
            position += partLength;
            if (position < blobLength) {
                partLength = blob.charAt(position);
                continue;
            }
            // The second blob is the last one, so running out of it ends the table build.
            if (lastBlob) {
                break;
            }
            // Switches to the second blob with its own starting length and key; lastBlob makes the
            // next time it runs out stop the loop.
            blob = "";
            blobLength = "".length();
            partLength = '0';
            position = -1;
            partKey = 20;
            lastBlob = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[8];
        keyLookup = new KeyHolder(seed, EncodedBytes.class, 3);
        HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    }

    /**
     * Derives the held bytes from the caller's array and an offset through a reflected static
     * method, and stores the array it returns. Before that call it rejects null data, an empty
     * array paired with a nonzero offset, and any offset outside 0 to 7. Each of these throws with
     * a decoded message.
     */
    EncodedBytes(byte[] data, int offset, long key) {
        super();
        // argsKey goes to the reflected call, while the low 32 bits of the raw key select the
        // error messages.
        long argsKey = key ^ 0x223d1d89f865L;
        try {
            if (data == null) {
                throw new NullPointerException(decodeString(773444070 - (char) -9715, 773313000 + (char) -7246, (int) key));
            }

            if (data.length == 0 && offset != 0) {
                throw new IllegalArgumentException(decodeString(773444070 - (char) -9714, 773444070 - (char) -6848, (int) key));
            }

            if (offset > 7 || offset < 0) {
                throw new IllegalArgumentException(decodeString(773444070 - (char) -9717, 773313000 + (char) -6814, (int) key));
            }

            // Narrowing offset to byte loses nothing, because the check above holds it to 0 to 7.
            Object[] arguments = CodeWithMeReflection.args(data, argsKey, (byte) offset);
            Method method = CodeWithMeReflection.method(-8855439861220064108L, key);
            byte[] contents;
            try {
                // A null receiver means the target is invoked as a static method.
                contents = (byte[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Rethrows the target's own exception, so callers see it rather than the
                // reflective wrapper.
                throw e.getTargetException();
            }
            this.data = contents;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions leave a constructor that declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the array without conversion. When provided is true it first validates: the array
     * must be non-null and hold at least one byte. If its first byte read unsigned is nonzero, the
     * array needs a second byte and that first byte may be at most 7. When provided is false, no
     * check runs.
     */
    EncodedBytes(byte[] data, char keyHigh, int keyMiddle, int keyLow, boolean provided) {
        super();
        // The three key parts are packed into one 64-bit key
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;

        if (provided) {
            if (null == data) {
                throw new NullPointerException(decodeString(629267070 + (char) -2985, -629398140 - -(char) -3029, (int) key));
            }

            if (data.length < 1) {
                throw new IllegalArgumentException(decodeString(629267070 + (char) -2988, 629398140 - (char) -4350, (int) key));
            }

            // The & 0xff reads the byte unsigned, so a first byte of 0xFF becomes 255 and fails
            // the range check rather than passing as -1.
            int paddingOffset = data[0] & 0xff;
            if (paddingOffset > 0) {
                // A nonzero count refers to bits of a later byte, so a lone count byte is
                // rejected.
                if (data.length < 2) {
                    throw new IllegalArgumentException(decodeString(629267070 + (char) -2987, 629267070 + (char) -21650, (int) key));
                }

                if (paddingOffset > 7) {
                    throw new IllegalArgumentException(decodeString(629267070 + (char) -2990, -629267070 + -(char) -10154, (int) key));
                }
            }
        }

        this.data = data;
    }

    /**
     * Returns '#' followed by two characters per byte. The bytes come from a reflected instance
     * method called with encodingKey. An IOException from that call becomes an EncodingException
     * whose message is a decoded prefix joined to the cause's message.
     */
    @Override
    public String toHexString(long key) throws IllegalAccessException {
        try {
            long encodingKey = key ^ 0x6e3c053c99d6L;
            long exceptionKey = key ^ 0x4a0eaa0455dfL;
            // Splits exceptionKey into 16-, 32- and 16-bit parts, the inverse of the packing in
            // the second constructor: 0x0001000200030004 yields 0x0001, 0x00020003 and 0x0004.
            int keyHigh = (int) (exceptionKey >>> 48);
            int keyMiddle = (int) (exceptionKey << 16 >>> 32);
            int keyLow = (int) (exceptionKey << 48 >>> 48);
            byte[] bytes;
            try {
                Object[] arguments = CodeWithMeReflection.args(encodingKey);
                Method method = CodeWithMeReflection.method(6171926541150793195L, key);
                try {
                    bytes = (byte[]) method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                throw new EncodingException(decodeString(-1850577330 - -(char) -18156, -1850577330 - -(char) -6862, (int) key) + e.getMessage(),
                        (char) keyHigh, e, keyMiddle, keyLow);
            }

            // Capacity 1 + 2n covers the '#' plus two characters per byte, so the buffer never
            // grows.
            StringBuffer buffer = new StringBuffer(1 + bytes.length * 2);
            buffer.append('#');
            for (int i = 0; i != bytes.length; i++) {
                byte value = bytes[i];
                // The byte is sign-extended when promoted, so >>> 4 followed by & 0xf isolates the
                // high nibble. Byte 0xA5 (-91) becomes 0xFFFFFFA5, shifts to 0x0FFFFFFA and masks
                // to 0xA; the next line takes the low nibble 0x5. The char table is fetched
                // through the reflected field again for every character.
                buffer.append(((char[]) CodeWithMeReflection.field(6172125221335376695L, key).get(null))[value >>> 4 & 0xf]);
                buffer.append(((char[]) CodeWithMeReflection.field(6172125221335376695L, key).get(null))[value & 0xf]);
            }
            return buffer.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Delegates to a reflected instance method under a fixed key and casts its result to String.
     */
    @Override
    public String toString() {
        try {
            long key = 15712735772330L;
            Object[] arguments = CodeWithMeReflection.args(key ^ 0x67b6f9bbee7cL);
            Method method = CodeWithMeReflection.method(-4910055453788427297L, key);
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
     * Arrays shorter than two bytes hash to 1. Otherwise a reflected static method hashes the
     * array from index 0 with hashKey and the last index. The last byte, with its counted low bits
     * cleared, is then mixed in, so bits that matches ignores do not change the hash.
     */
    @Override
    public int hashCode() {
        try {
            long key = 94656634910872L;
            long hashKey = key ^ 0x41de1ee6661bL;
            if (((byte[]) CodeWithMeReflection.field(9073168616203276146L, key).get(this)).length < 2) {
                return 1;
            }

            int keyShift = ((byte[]) CodeWithMeReflection.field(9073168616203276146L, key).get(this))[0] & 255;
            int last = ((byte[]) CodeWithMeReflection.field(9073168616203276146L, key).get(this)).length - 1;
            // Shift binds tighter than &, so this is data[last] & (255 << keyShift); with keyShift
            // 3 the mask is 0x7F8, and a last byte of 0xFF becomes 0xF8.
            byte base = (byte) (((byte[]) CodeWithMeReflection.field(9073168616203276146L, key).get(this))[last] & 255 << keyShift);

            Object[] arguments = CodeWithMeReflection.args((byte[]) CodeWithMeReflection.field(9073168616203276146L, key).get(this), 0, hashKey, last);
            Method method = CodeWithMeReflection.method(9073102883489238104L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // base is sign-extended when widened, so (byte) 0xF8 acts as -8 and the XOR flips
            // every upper bit of hash * 257.
            return hash * 257 ^ base;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Equal only when other is an EncodedBytes of the same length whose bytes before the last all
     * match and whose last byte matches once the low bits counted by the first byte are cleared. A
     * single byte holds only the count, so equal lengths are enough.
     */
    @Override
    boolean matches(char keyHigh, int keyMiddle, BaseBytes other, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            if (!(other instanceof EncodedBytes)) {
                return false;
            }
            EncodedBytes codec = (EncodedBytes) other;

            byte[] bytes = (byte[]) CodeWithMeReflection.field(-3266781630209892302L, key).get(this);
            byte[] otherBytes = (byte[]) CodeWithMeReflection.field(-3266781630209892302L, key).get(codec);

            int byteCount = bytes.length;
            if (otherBytes.length != byteCount) {
                return false;
            }
            // With one byte that byte is the count itself, and no data bits remain to compare.
            if (byteCount == 1) {
                return true;
            }

            int last = byteCount - 1;
            for (int i = 0; i < last; i++) {
                byte lhs = bytes[i];
                byte rhs = otherBytes[i];

                if (lhs != rhs) {
                    return false;
                }
            }

            // The last byte is compared only in the bits not masked out by the count in the first byte
            int count = bytes[0] & 0xff;
            byte lhs = (byte) (bytes[last] & 255 << count);
            byte rhs = (byte) (otherBytes[last] & 255 << count);
            return lhs == rhs;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wraps the bytes read through a reflected field in a PlainBytes, passing false and a key
     * derived from the given key.
     */
    @Override
    BaseBytes toPlain(long key) {
        try {
            return new PlainBytes((byte[]) CodeWithMeReflection.field(-1482470541786719755L, key).get(this), false, key ^ 0x717073db18cbL);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wraps the bytes read through a reflected field in a MaskedBytes, passing false and a key
     * derived from the given key.
     */
    @Override
    BaseBytes toMasked(long key) {
        try {
            return new MaskedBytes((byte[]) CodeWithMeReflection.field(3897060003358934157L, key).get(this), false, key ^ 0x6bdc549cbc4aL);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the decoded text of one slot, decoding each slot at most once and serving later
     * calls from decodedStrings. The slot is (index ^ key ^ 0x77b3) & 0xffff and must land in 0 to
     * 7, or the array access throws ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int index, int offset, int key) {
        int objectKey = (index ^ key ^ 0x77b3) & 0xffff;
        if (decodedStrings[objectKey] == null) {
            char[] chars = encodedStrings[objectKey].toCharArray();
            int base;

            // The low 8 bits of the first encoded char select a base from a fixed table covering
            // all 256 values; the default branch handles 255.
            switch (chars[0] & 0xff) {
                case 0: base = 30; break;
                case 1: base = 242; break;
                case 2: base = 6; break;
                case 3: base = 63; break;
                case 4: base = 182; break;
                case 5: base = 215; break;
                case 6: base = 194; break;
                case 7: base = 147; break;
                case 8: base = 33; break;
                case 9: base = 78; break;
                case 10: base = 0; break;
                case 11: base = 206; break;
                case 12: base = 134; break;
                case 13: base = 181; break;
                case 14: base = 210; break;
                case 15: base = 119; break;
                case 16: base = 143; break;
                case 17: base = 204; break;
                case 18: base = 24; break;
                case 19: base = 13; break;
                case 20: base = 246; break;
                case 21: base = 34; break;
                case 22: base = 207; break;
                case 23: base = 91; break;
                case 24: base = 201; break;
                case 25: base = 105; break;
                case 26: base = 135; break;
                case 27: base = 64; break;
                case 28: base = 138; break;
                case 29: base = 231; break;
                case 30: base = 120; break;
                case 31: base = 46; break;
                case 32: base = 21; break;
                case 33: base = 29; break;
                case 34: base = 243; break;
                case 35: base = 4; break;
                case 36: base = 186; break;
                case 37: base = 88; break;
                case 38: base = 229; break;
                case 39: base = 163; break;
                case 40: base = 180; break;
                case 41: base = 254; break;
                case 42: base = 11; break;
                case 43: base = 167; break;
                case 44: base = 195; break;
                case 45: base = 101; break;
                case 46: base = 65; break;
                case 47: base = 27; break;
                case 48: base = 157; break;
                case 49: base = 198; break;
                case 50: base = 193; break;
                case 51: base = 59; break;
                case 52: base = 221; break;
                case 53: base = 218; break;
                case 54: base = 54; break;
                case 55: base = 144; break;
                case 56: base = 183; break;
                case 57: base = 219; break;
                case 58: base = 98; break;
                case 59: base = 48; break;
                case 60: base = 153; break;
                case 61: base = 86; break;
                case 62: base = 60; break;
                case 63: base = 122; break;
                case 64: base = 222; break;
                case 65: base = 162; break;
                case 66: base = 111; break;
                case 67: base = 1; break;
                case 68: base = 149; break;
                case 69: base = 172; break;
                case 70: base = 85; break;
                case 71: base = 165; break;
                case 72: base = 200; break;
                case 73: base = 156; break;
                case 74: base = 87; break;
                case 75: base = 38; break;
                case 76: base = 15; break;
                case 77: base = 125; break;
                case 78: base = 36; break;
                case 79: base = 20; break;
                case 80: base = 140; break;
                case 81: base = 236; break;
                case 82: base = 171; break;
                case 83: base = 227; break;
                case 84: base = 79; break;
                case 85: base = 248; break;
                case 86: base = 139; break;
                case 87: base = 92; break;
                case 88: base = 232; break;
                case 89: base = 7; break;
                case 90: base = 25; break;
                case 91: base = 40; break;
                case 92: base = 118; break;
                case 93: base = 31; break;
                case 94: base = 166; break;
                case 95: base = 237; break;
                case 96: base = 74; break;
                case 97: base = 141; break;
                case 98: base = 73; break;
                case 99: base = 107; break;
                case 100: base = 97; break;
                case 101: base = 100; break;
                case 102: base = 66; break;
                case 103: base = 209; break;
                case 104: base = 67; break;
                case 105: base = 244; break;
                case 106: base = 168; break;
                case 107: base = 3; break;
                case 108: base = 58; break;
                case 109: base = 130; break;
                case 110: base = 185; break;
                case 111: base = 196; break;
                case 112: base = 216; break;
                case 113: base = 223; break;
                case 114: base = 176; break;
                case 115: base = 154; break;
                case 116: base = 253; break;
                case 117: base = 123; break;
                case 118: base = 112; break;
                case 119: base = 62; break;
                case 120: base = 131; break;
                case 121: base = 52; break;
                case 122: base = 136; break;
                case 123: base = 53; break;
                case 124: base = 103; break;
                case 125: base = 214; break;
                case 126: base = 18; break;
                case 127: base = 148; break;
                case 128: base = 75; break;
                case 129: base = 199; break;
                case 130: base = 10; break;
                case 131: base = 14; break;
                case 132: base = 132; break;
                case 133: base = 81; break;
                case 134: base = 188; break;
                case 135: base = 202; break;
                case 136: base = 129; break;
                case 137: base = 240; break;
                case 138: base = 84; break;
                case 139: base = 68; break;
                case 140: base = 151; break;
                case 141: base = 255; break;
                case 142: base = 247; break;
                case 143: base = 76; break;
                case 144: base = 22; break;
                case 145: base = 121; break;
                case 146: base = 228; break;
                case 147: base = 110; break;
                case 148: base = 233; break;
                case 149: base = 225; break;
                case 150: base = 108; break;
                case 151: base = 160; break;
                case 152: base = 251; break;
                case 153: base = 238; break;
                case 154: base = 50; break;
                case 155: base = 5; break;
                case 156: base = 250; break;
                case 157: base = 161; break;
                case 158: base = 37; break;
                case 159: base = 230; break;
                case 160: base = 95; break;
                case 161: base = 164; break;
                case 162: base = 32; break;
                case 163: base = 150; break;
                case 164: base = 128; break;
                case 165: base = 80; break;
                case 166: base = 47; break;
                case 167: base = 41; break;
                case 168: base = 173; break;
                case 169: base = 192; break;
                case 170: base = 115; break;
                case 171: base = 89; break;
                case 172: base = 90; break;
                case 173: base = 56; break;
                case 174: base = 226; break;
                case 175: base = 146; break;
                case 176: base = 51; break;
                case 177: base = 16; break;
                case 178: base = 49; break;
                case 179: base = 190; break;
                case 180: base = 82; break;
                case 181: base = 99; break;
                case 182: base = 217; break;
                case 183: base = 104; break;
                case 184: base = 44; break;
                case 185: base = 212; break;
                case 186: base = 189; break;
                case 187: base = 19; break;
                case 188: base = 96; break;
                case 189: base = 109; break;
                case 190: base = 252; break;
                case 191: base = 45; break;
                case 192: base = 159; break;
                case 193: base = 26; break;
                case 194: base = 39; break;
                case 195: base = 187; break;
                case 196: base = 249; break;
                case 197: base = 145; break;
                case 198: base = 178; break;
                case 199: base = 116; break;
                case 200: base = 117; break;
                case 201: base = 158; break;
                case 202: base = 179; break;
                case 203: base = 55; break;
                case 204: base = 137; break;
                case 205: base = 71; break;
                case 206: base = 205; break;
                case 207: base = 208; break;
                case 208: base = 106; break;
                case 209: base = 155; break;
                case 210: base = 2; break;
                case 211: base = 72; break;
                case 212: base = 8; break;
                case 213: base = 83; break;
                case 214: base = 177; break;
                case 215: base = 70; break;
                case 216: base = 170; break;
                case 217: base = 35; break;
                case 218: base = 211; break;
                case 219: base = 175; break;
                case 220: base = 245; break;
                case 221: base = 224; break;
                case 222: base = 133; break;
                case 223: base = 42; break;
                case 224: base = 23; break;
                case 225: base = 113; break;
                case 226: base = 239; break;
                case 227: base = 174; break;
                case 228: base = 142; break;
                case 229: base = 220; break;
                case 230: base = 203; break;
                case 231: base = 17; break;
                case 232: base = 57; break;
                case 233: base = 9; break;
                case 234: base = 197; break;
                case 235: base = 152; break;
                case 236: base = 234; break;
                case 237: base = 114; break;
                case 238: base = 191; break;
                case 239: base = 127; break;
                case 240: base = 124; break;
                case 241: base = 77; break;
                case 242: base = 184; break;
                case 243: base = 69; break;
                case 244: base = 28; break;
                case 245: base = 169; break;
                case 246: base = 12; break;
                case 247: base = 93; break;
                case 248: base = 241; break;
                case 249: base = 43; break;
                case 250: base = 102; break;
                case 251: base = 61; break;
                case 252: base = 94; break;
                case 253: base = 126; break;
                case 254: base = 235; break;
                default: base = 213; break;
            }

            // Two seed bytes come from the low and second bytes of offset ^ key, each reduced by
            // base and wrapped into 0 to 255: a low byte of 10 with base 30 gives -20 + 256 = 236.
            int b0 = ((offset ^ key) & 0xff) - base;
            if (b0 < 0) {
                b0 += 256;
            }

            int b1 = (((offset ^ key) & 0xffff) >>> 8) - base;
            if (b1 < 0) {
                b1 += 256;
            }

            // Even positions use b0 and odd positions use b1. After each char, the seed it used is
            // rotated right by 3 within 8 bits (1 becomes 32), XORed with the char just decoded
            // and cut to 8 bits, so each char depends on every earlier char of the same parity.
            for (int i = 0; i < chars.length; i++) {
                boolean even = (i % 2) == 0;

                chars[i] = (char) (chars[i] ^ (even ? b0 : b1));

                if (even) {
                    b0 = (b0 >>> 3 | b0 << 5) ^ chars[i];
                    b0 = b0 & 0xff;
                } else {
                    b1 = (b1 >>> 3 | b1 << 5) ^ chars[i];
                    b1 = b1 & 0xff;
                }
            }

            // Interning the result makes repeat lookups of a slot return one shared instance.
            decodedStrings[objectKey] = new String(chars).intern();
        }

        return decodedStrings[objectKey];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declaring a RuntimeException return lets callers write throw sneakyThrow(t), so the
        // compiler sees the path end. The cast to T is erased and checks nothing, so the original
        // throwable propagates unchanged, checked or not.
        throw (T) thrown;
    }
}
