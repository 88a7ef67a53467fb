/*
 * Holds a byte array for a bit string: in the checked paths its first byte counts the unused low
 * bits (0 to 7) of its last byte. It adds hex text, a hash and an equality test that ignore those
 * unused bits. formatHex, sameBytes, createView and createCopy rebuild a 48-bit key from three int
 * arguments. toString and hashCode split a fixed key into those three ints. ReflectionHelper turns
 * each key into the method or field to use, and callee exceptions are unwrapped and rethrown
 * through sneakyThrow. Exception messages come from decrypt, which needs the static initializer to
 * have filled strings first.
 */
package com.jetbrains.internal.codec.model.types.bits;

import com.intellij.ide.licensing.reflect.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Extends ByteSequence and answers its keyed hooks, sameBytes, createView and createCopy. Input
 * checks in the constructors run only while Platform.isActive() is true.
 */
public abstract class HexBytes extends ByteSequence
    implements HexFormattable, BytesLike
{
    /**
     * Built once in the static initializer from the class key, this class and the count 3.
     */
    static final ReflectAccess dispatcher;
    /**
     * Sixteen uppercase hex digits, one per nibble value 0 to 15.
     */
    private static final char[] HEX_DIGITS;
    /**
     * The contents as the constructors set them. The first constructor stores whatever the
     * reflective call returns. The second stores the caller's array, or null when key is positive
     * and Platform is inactive.
     */
    final byte[] data;
    /**
     * Parts decoded by the static initializer, read by decrypt through a computed index.
     */
    private static final String[] strings;
    /**
     * Same size as strings; each slot stays null until decrypt first decodes that index, then
     * holds the interned result.
     */
    private static final String[] stringCache;

    static {
        // Class key, passed only to the Reflector created at the end of this block.
        long key = 0x5f36da13f838L ^ 0x6d3f9aa1bf09L;
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first part; later lengths are read from the packed text.
        char partLength = '\u0015';
        int position = -1;
        int partKey = 5;
        boolean lastPacked = false;
        // each packed string holds length-prefixed parts, xor-masked with a per-string key
        while (true) {
            position++;
            char[] part = packed.substring(position, position + partLength).toCharArray();
            int i = 0;
            do {
                int salt;
                // The salt cycles through seven values by position, so char i is xored with
                // partKey ^ salt(i % 7). For example, i = 8 with partKey 5 uses salt 82, giving
                // mask 5 ^ 82 = 87.
                switch (i % 7) {
                    case 0:
                        salt = 38;
                        break;
                    case 1:
                        salt = 82;
                        break;
                    case 2:
                        salt = 100;
                        break;
                    case 3:
                        salt = 67;
                        break;
                    case 4:
                        salt = 16;
                        break;
                    case 5:
                        salt = 102;
                        break;
                    default:
                        salt = 88;
                        break;
                }
                part[i] = (char) (part[i] ^ (partKey ^ salt));
                i++;
            } while (i < part.length);
            // Interning lets equal decoded texts share one String instance.
            decoded[count++] = new String(part).intern();
            // The char just after a part holds the next part's length. position stops on that
            // char, and the position++ at the top of the loop steps past it to the next part.
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            // Only two packed strings are processed; the flag set below stops the loop after the
            // second one.
            if (lastPacked) {
                break;
            }
            // Switch to the second packed string, with its own first length ('0', which is 48) and
            // part key 9.
            packed = "";
            packedLength = packed.length();
            partLength = '0';
            position = -1;
            partKey = 9;
            lastPacked = true;
        }
        strings = decoded;
        // Filled lazily by decrypt, one slot per decoded part.
        stringCache = new String[8];
        dispatcher = new Reflector(key, HexBytes.class, 3);
        HEX_DIGITS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
        };
    }

    /**
     * Validates the inputs when Platform is active, then asks a static method found by reflection
     * to produce the stored bytes from the array, a derived key and the pad-bit count.
     */
    HexBytes(byte[] bytes, long key, int padBits) {
        long argKey = key ^ 0x73aef54c8810L;
        boolean checked = Platform.isActive();
        try {
            if (checked) {
                // The message text comes from decrypt, keyed by the low 32 bits of key.
                if (bytes == null) {
                    throw new NullPointerException(decrypt(-1324462350 - 15581, -1324462350 - 50, (int) key));
                }
                // Rejects an empty array with nonzero pad bits when key is positive, because there
                // is no byte for the bits to belong to.
                if (bytes.length == 0 && key > 0L && padBits != 0) {
                    throw new IllegalArgumentException(decrypt(-1324462350 - 15582,
                            -1324462350 - -10147, (int) key));
                }
                // For example, padBits 8 with key 0 throws, since 8 > 7 and key >= 0. Any negative
                // padBits throws whatever the array and key.
                if (padBits > 7 && (bytes.length == 0 || key >= 0L) || padBits < 0) {
                    throw new IllegalArgumentException(decrypt(-1324462350 - 15579, 1324462350 + 9093, (int) key));
                }
            }
            // padBits is narrowed to a byte here. The range 0 to 7 is enforced only when the
            // checks above ran.
            Object[] args = ReflectionHelper.packArgs(bytes, argKey, (byte) padBits);
            Method method = ReflectionHelper.findMethod(3405215142978095348L, key);
            byte[] contents;
            try {
                // The invoke uses a null receiver, so the target is static. Its returned array
                // becomes data.
                contents = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping means callers see the callee's own exception rather than the
                // reflective wrapper.
                throw e.getTargetException();
            }
            this.data = contents;
        } catch (Throwable throwable) {
            // sneakyThrow lets checked exceptions out of a constructor that declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Stores contents after optional checks. With key > 0 the array is read as a pad-bit byte
     * followed by data bytes. With key <= 0 at most two bytes are allowed.
     */
    HexBytes(byte[] contents, long key, boolean check) {
        boolean active = Platform.isActive();
        boolean validate = active;
        // With key <= 0, checks follow Platform state alone. With key > 0 and Platform active, the
        // caller's check flag decides instead.
        if (key > 0L) {
            if (!active) {
                // Leaves data null, so later reads of the contents see no array.
                this.data = null;
                return;
            }
            validate = check;
        }
        if (validate) {
            if (null == contents) {
                throw new NullPointerException(decrypt(1097973390 - (char) -29752, 1097973390 - 20117, (int) key));
            }
            // Key 0 also demands at least one byte here, even though it takes the shorter-array
            // branch below.
            if (key >= 0L && contents.length < 1) {
                throw new IllegalArgumentException(decrypt(1097973390 - (char) -29747,
                        -1097973390 - -(char) -16806, (int) key));
            }
            if (key > 0L) {
                // The first byte, read unsigned, counts the unused low bits of the last byte.
                int padBits = contents[0] & 255;
                // A zero count is accepted even for a one-byte array; a nonzero count needs a data
                // byte after it and must be at most 7. For example, {3, 0xA8} passes, while {3} or
                // {9, 0x00} throws.
                if (padBits > 0) {
                    if (contents.length < 2) {
                        throw new IllegalArgumentException(decrypt(1097973390 - (char) -29746,
                                -1097973390 - -(char) -31001, (int) key));
                    }
                    if (padBits > 7) {
                        throw new IllegalArgumentException(decrypt(1097973390 - (char) -29749, 1097973390 - 18901,
                                (int) key));
                    }
                }
            } else if (contents.length > 2) {
                throw new IllegalArgumentException(decrypt(1097973390 - (char) -29749, 1097973390 - 18901,
                        (int) key));
            }
        }
        // The array is stored as given, so later changes by the caller show through.
        this.data = contents;
    }

    @Override
    public String formatHex(int keyHigh, int keyMid, int keyLow) throws IllegalAccessException {
        try {
            // keyHigh fills the top 32 bits, and the low 16 bits of keyMid and of keyLow fill bits
            // 16 to 31 and 0 to 15. For example, 1, 0x12345, 0x6789 gives 0x123456789.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long argKey = key ^ 0x1f2ecbdab800L;
            long errorKey = key ^ 0x5f893bfd35bL;
            // Read once, so the whole loop below sees the same Platform state.
            boolean active = Platform.isActive();
            byte[] encoded;
            try {
                Object[] args = ReflectionHelper.packArgs(argKey);
                Method method = ReflectionHelper.findMethod(5898304757690960574L, key);
                try {
                    // Called on this with the derived argKey; the resulting bytes are what gets
                    // printed in hex.
                    encoded = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                throw new DecodeException(errorKey, decrypt(-1843237410 - -(char) -341, -1843237410 - -(char) -2072,
                        (int) key) + e.getMessage(), e);
            }
            // Room for the leading '#' plus two digits per byte.
            StringBuffer buffer = new StringBuffer(1 + encoded.length * 2);
            buffer.append('#');
            int index = 0;
            while (index != encoded.length) {
                byte value = encoded[index];
                // The byte is sign-extended before the shift, so & 0xf is what keeps the index in
                // 0 to 15. For example, (byte) 0xA8 gives index 10 here and index 8 for the low
                // nibble.
                buffer.append(((char[]) ReflectionHelper.findField(5898918583271769911L, key).get(null))[value >>> 4 & 0xf]);
                // With positive keyLow each byte adds its low-nibble digit and the index advances.
                // For example, {0x03, 0xA8} formats as #03A8 when the looked-up table is the
                // sixteen hex digits.
                if (keyLow > 0) {
                    buffer.append(((char[]) ReflectionHelper.findField(5898918583271769911L, key).get(null))[value & 0xf]);
                    // With Platform inactive, output stops after the first byte's two digits.
                    if (!active) {
                        break;
                    }
                    index++;
                    continue;
                }
                if (active) {
                    continue;
                }
                // spins for good unless keyMid is positive
                while (keyMid <= 0) {
                }
                break;
            }
            return buffer.toString();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String toString() {
        try {
            // The fixed key is xored with a constant and split into the same three ints that
            // formatHex reassembles: the top 32 bits, then bits 16 to 31, then bits 0 to 15.
            long key = 22854125682202L;
            long argKey = key ^ 0x160eb629aa2bL;
            Object[] args = ReflectionHelper.packArgs((int) (argKey >>> 32), (int) (argKey << 32 >>> 48),
                    (int) (argKey << 48 >>> 48));
            Method method = ReflectionHelper.findMethod(-290907759624481582L, key);
            try {
                // Invoked on this, so the text comes from the instance's own keyed formatting
                // method.
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public int hashCode() {
        try {
            long key = 11830525014540L;
            long argKey = key ^ 0x65d787d8dcb2L;
            int keyHigh = (int) (argKey >>> 32);
            int keyMid = (int) (argKey << 32 >>> 48);
            int keyLow = (int) (argKey << 48 >>> 48);
            // Decides both how the pad-bit count is found and whether short arrays get the fixed
            // hash.
            boolean inverted = Platform.isInverted();
            int padBits;
            if (inverted) {
                // In the inverted case the count is the array length masked with 2, so it is
                // either 0 or 2 rather than the stored first byte.
                padBits = ((byte[]) ReflectionHelper.findField(-5196988060389572345L, key).get(this)).length & 2;
            } else {
                // An array with only the pad-bit byte, or none, always hashes to 1.
                if (((byte[]) ReflectionHelper.findField(-5196988060389572345L, key).get(this)).length < 2) {
                    return 1;
                }
                padBits = ((byte[]) ReflectionHelper.findField(-5196988060389572345L, key).get(this))[0] & 255;
            }
            // Index of the last byte; the bytes before it are hashed by the reflective call, and
            // this byte is folded in separately.
            int last = ((byte[]) ReflectionHelper.findField(-5196988060389572345L, key).get(this)).length - 1;
            // 255 << padBits clears the unused low bits before the byte is kept. For example, a
            // last byte 0xAF with padBits 3 becomes 0xA8 (as a byte, -88), so arrays that differ
            // only in pad bits hash alike.
            byte lastOctet = (byte) (((byte[]) ReflectionHelper.findField(-5196988060389572345L, key).get(this))[last]
                    & 255 << padBits);
            Object[] args = ReflectionHelper.packArgs(keyHigh, keyMid,
                    (byte[]) ReflectionHelper.findField(-5196988060389572345L, key).get(this), 0, last, keyLow);
            Method method = ReflectionHelper.findMethod(-5196918628720722430L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Multiplying by 257 spreads the range hash before the masked last byte, sign-extended
            // to int, is xored in.
            return hash * 257 ^ lastOctet;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    boolean sameBytes(int keyHigh, int keyMid, int keyLow, ByteSequence other) {
        try {
            // Same 48-bit assembly as formatHex: keyHigh is the top 32 bits, and the low 16 bits
            // of keyMid and keyLow fill the rest.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            boolean inverted = Platform.isInverted();
            // Outside the inverted mode, any other ByteSequence subtype compares unequal.
            if (!inverted && !(other instanceof HexBytes)) {
                return false;
            }
            HexBytes that = (HexBytes) other;
            // Both arrays are read through the same reflective field, so other must be a HexBytes
            // for the read to work.
            byte[] these = (byte[]) ReflectionHelper.findField(1050644570472593523L, key).get(this);
            byte[] those = (byte[]) ReflectionHelper.findField(1050644570472593523L, key).get(that);
            int length = these.length;
            int left = those.length;
            int right = length;
            // With positive keyMid, arrays of different length are unequal at once. right then
            // becomes 1 so that only a one-byte array returns true below.
            if (keyMid > 0 && !inverted) {
                if (left != right) {
                    return false;
                }
                left = length;
                right = 1;
            }
            if (!inverted) {
                if (left == right) {
                    return true;
                }
                left = length;
                right = 1;
            }
            // On the normal path last is length - 1, so the loop covers every byte except the
            // final data byte, including the pad-bit byte at index 0.
            int last = left - right;
            int index = 0;
            byte mine;
            int mask;
            while (true) {
                // Outside the inverted mode with keyMid >= 0, each earlier byte must match
                // exactly, so a differing pad-bit count already gives false.
                if (index < last) {
                    mine = these[index];
                    mask = inverted ? 1 : 0;
                    if (keyMid >= 0) {
                        if (inverted) {
                            return (mine & 1) != 0;
                        }
                        mask = those[index];
                    }
                    if (inverted) {
                        break;
                    }
                    if (mine != mask) {
                        return false;
                    }
                    index++;
                    continue;
                }
                // index now holds the pad bits of the last octet
                index = these[0] & 0xff;
                mine = these[last];
                mask = 255;
                if (keyMid < 0) {
                    if (index != 0) {
                        break;
                    }
                    // a byte never equals 255
                    return false;
                }
                // Shifting clears as many low bits as the count says. For example, 3 gives 255 <<
                // 3 = 0x7F8, whose low byte is 0xF8.
                mask <<= index;
                break;
            }
            byte ownLast = (byte) (mine & mask);
            // The other array's last byte is masked with the same count, taken from this array's
            // first byte.
            byte otherLast = (byte) (those[last] & 255 << index);
            if (keyHigh > 0) {
                if (inverted) {
                    return (ownLast & 1) != 0;
                }
                // The normal result: for example, {3, 0xAF} and {3, 0xA8} match, since both last
                // bytes mask to 0xA8.
                return ownLast == otherLast;
            }
            return ownLast == (inverted ? 1 : 0);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    ByteSequence createView(int keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Hands the stored array, a derived key and false to a new ByteView; whether ByteView
            // copies the array depends on its own code.
            return new ByteView(key ^ 0x6a14b866b9eL,
                    (byte[]) ReflectionHelper.findField(45259786291983943L, key).get(this), false);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    ByteSequence createCopy(int keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Same pattern as createView, but with ByteCopy and the key passed last.
            return new ByteCopy((byte[]) ReflectionHelper.findField(-7013027730470492085L, key).get(this), false,
                    key ^ 0x34adaa910b13L);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // decodes and caches one of the packed strings
    private static String decrypt(int id, int seed, int key) {
        // The cache slot comes from id, key and a constant, keeping only the low 16 bits, so call
        // sites pass ids built from arithmetic on a shared base.
        int index = (id ^ key ^ 0x38bf) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int offset;
            // The starting offset is taken from a fixed 256-entry table, keyed by the low 8 bits
            // of the first char.
            switch (chars[0] & 0xff) {
                case 0: offset = 176; break;
                case 1: offset = 101; break;
                case 2: offset = 245; break;
                case 3: offset = 219; break;
                case 4: offset = 204; break;
                case 5: offset = 254; break;
                case 6: offset = 13; break;
                case 7: offset = 58; break;
                case 8: offset = 195; break;
                case 9: offset = 42; break;
                case 10: offset = 130; break;
                case 11: offset = 223; break;
                case 12: offset = 32; break;
                case 13: offset = 70; break;
                case 14: offset = 17; break;
                case 15: offset = 79; break;
                case 16: offset = 193; break;
                case 17: offset = 231; break;
                case 18: offset = 110; break;
                case 19: offset = 30; break;
                case 20: offset = 87; break;
                case 21: offset = 65; break;
                case 22: offset = 187; break;
                case 23: offset = 153; break;
                case 24: offset = 166; break;
                case 25: offset = 119; break;
                case 26: offset = 212; break;
                case 27: offset = 12; break;
                case 28: offset = 188; break;
                case 29: offset = 131; break;
                case 30: offset = 133; break;
                case 31: offset = 75; break;
                case 32: offset = 76; break;
                case 33: offset = 25; break;
                case 34: offset = 173; break;
                case 35: offset = 186; break;
                case 36: offset = 207; break;
                case 37: offset = 243; break;
                case 38: offset = 126; break;
                case 39: offset = 154; break;
                case 40: offset = 140; break;
                case 41: offset = 46; break;
                case 42: offset = 108; break;
                case 43: offset = 11; break;
                case 44: offset = 83; break;
                case 45: offset = 170; break;
                case 46: offset = 159; break;
                case 47: offset = 97; break;
                case 48: offset = 6; break;
                case 49: offset = 26; break;
                case 50: offset = 125; break;
                case 51: offset = 192; break;
                case 52: offset = 157; break;
                case 53: offset = 169; break;
                case 54: offset = 205; break;
                case 55: offset = 78; break;
                case 56: offset = 45; break;
                case 57: offset = 224; break;
                case 58: offset = 41; break;
                case 59: offset = 132; break;
                case 60: offset = 135; break;
                case 61: offset = 114; break;
                case 62: offset = 226; break;
                case 63: offset = 103; break;
                case 64: offset = 61; break;
                case 65: offset = 109; break;
                case 66: offset = 33; break;
                case 67: offset = 253; break;
                case 68: offset = 63; break;
                case 69: offset = 239; break;
                case 70: offset = 202; break;
                case 71: offset = 93; break;
                case 72: offset = 137; break;
                case 73: offset = 236; break;
                case 74: offset = 91; break;
                case 75: offset = 3; break;
                case 76: offset = 85; break;
                case 77: offset = 116; break;
                case 78: offset = 232; break;
                case 79: offset = 217; break;
                case 80: offset = 143; break;
                case 81: offset = 160; break;
                case 82: offset = 134; break;
                case 83: offset = 184; break;
                case 84: offset = 225; break;
                case 85: offset = 117; break;
                case 86: offset = 71; break;
                case 87: offset = 90; break;
                case 88: offset = 158; break;
                case 89: offset = 20; break;
                case 90: offset = 162; break;
                case 91: offset = 147; break;
                case 92: offset = 16; break;
                case 93: offset = 238; break;
                case 94: offset = 175; break;
                case 95: offset = 106; break;
                case 96: offset = 72; break;
                case 97: offset = 250; break;
                case 98: offset = 179; break;
                case 99: offset = 210; break;
                case 100: offset = 164; break;
                case 101: offset = 161; break;
                case 102: offset = 194; break;
                case 103: offset = 200; break;
                case 104: offset = 53; break;
                case 105: offset = 0; break;
                case 106: offset = 233; break;
                case 107: offset = 10; break;
                case 108: offset = 241; break;
                case 109: offset = 244; break;
                case 110: offset = 35; break;
                case 111: offset = 189; break;
                case 112: offset = 86; break;
                case 113: offset = 136; break;
                case 114: offset = 19; break;
                case 115: offset = 80; break;
                case 116: offset = 22; break;
                case 117: offset = 49; break;
                case 118: offset = 14; break;
                case 119: offset = 82; break;
                case 120: offset = 98; break;
                case 121: offset = 112; break;
                case 122: offset = 171; break;
                case 123: offset = 54; break;
                case 124: offset = 181; break;
                case 125: offset = 4; break;
                case 126: offset = 190; break;
                case 127: offset = 89; break;
                case 128: offset = 50; break;
                case 129: offset = 1; break;
                case 130: offset = 84; break;
                case 131: offset = 240; break;
                case 132: offset = 73; break;
                case 133: offset = 185; break;
                case 134: offset = 102; break;
                case 135: offset = 242; break;
                case 136: offset = 251; break;
                case 137: offset = 24; break;
                case 138: offset = 201; break;
                case 139: offset = 47; break;
                case 140: offset = 230; break;
                case 141: offset = 203; break;
                case 142: offset = 38; break;
                case 143: offset = 191; break;
                case 144: offset = 23; break;
                case 145: offset = 56; break;
                case 146: offset = 128; break;
                case 147: offset = 144; break;
                case 148: offset = 2; break;
                case 149: offset = 100; break;
                case 150: offset = 36; break;
                case 151: offset = 209; break;
                case 152: offset = 234; break;
                case 153: offset = 40; break;
                case 154: offset = 57; break;
                case 155: offset = 77; break;
                case 156: offset = 165; break;
                case 157: offset = 246; break;
                case 158: offset = 92; break;
                case 159: offset = 228; break;
                case 160: offset = 104; break;
                case 161: offset = 69; break;
                case 162: offset = 182; break;
                case 163: offset = 94; break;
                case 164: offset = 141; break;
                case 165: offset = 180; break;
                case 166: offset = 139; break;
                case 167: offset = 247; break;
                case 168: offset = 39; break;
                case 169: offset = 221; break;
                case 170: offset = 156; break;
                case 171: offset = 174; break;
                case 172: offset = 59; break;
                case 173: offset = 206; break;
                case 174: offset = 123; break;
                case 175: offset = 68; break;
                case 176: offset = 177; break;
                case 177: offset = 15; break;
                case 178: offset = 27; break;
                case 179: offset = 214; break;
                case 180: offset = 52; break;
                case 181: offset = 127; break;
                case 182: offset = 115; break;
                case 183: offset = 107; break;
                case 184: offset = 146; break;
                case 185: offset = 95; break;
                case 186: offset = 215; break;
                case 187: offset = 21; break;
                case 188: offset = 18; break;
                case 189: offset = 120; break;
                case 190: offset = 48; break;
                case 191: offset = 121; break;
                case 192: offset = 148; break;
                case 193: offset = 96; break;
                case 194: offset = 29; break;
                case 195: offset = 5; break;
                case 196: offset = 235; break;
                case 197: offset = 51; break;
                case 198: offset = 60; break;
                case 199: offset = 62; break;
                case 200: offset = 149; break;
                case 201: offset = 74; break;
                case 202: offset = 55; break;
                case 203: offset = 150; break;
                case 204: offset = 28; break;
                case 205: offset = 152; break;
                case 206: offset = 213; break;
                case 207: offset = 64; break;
                case 208: offset = 255; break;
                case 209: offset = 196; break;
                case 210: offset = 172; break;
                case 211: offset = 129; break;
                case 212: offset = 220; break;
                case 213: offset = 31; break;
                case 214: offset = 138; break;
                case 215: offset = 178; break;
                case 216: offset = 111; break;
                case 217: offset = 197; break;
                case 218: offset = 66; break;
                case 219: offset = 9; break;
                case 220: offset = 249; break;
                case 221: offset = 218; break;
                case 222: offset = 237; break;
                case 223: offset = 81; break;
                case 224: offset = 124; break;
                case 225: offset = 168; break;
                case 226: offset = 43; break;
                case 227: offset = 229; break;
                case 228: offset = 8; break;
                case 229: offset = 163; break;
                case 230: offset = 122; break;
                case 231: offset = 67; break;
                case 232: offset = 118; break;
                case 233: offset = 7; break;
                case 234: offset = 155; break;
                case 235: offset = 151; break;
                case 236: offset = 37; break;
                case 237: offset = 199; break;
                case 238: offset = 113; break;
                case 239: offset = 167; break;
                case 240: offset = 183; break;
                case 241: offset = 227; break;
                case 242: offset = 34; break;
                case 243: offset = 222; break;
                case 244: offset = 44; break;
                case 245: offset = 142; break;
                case 246: offset = 208; break;
                case 247: offset = 105; break;
                case 248: offset = 88; break;
                case 249: offset = 248; break;
                case 250: offset = 211; break;
                case 251: offset = 198; break;
                case 252: offset = 99; break;
                case 253: offset = 216; break;
                case 254: offset = 145; break;
                default: offset = 252; break;
            }
            // Each mask is one byte of seed ^ key minus the offset, wrapped into 0 to 255. For
            // example, a low byte of 16 with offset 176 gives 16 - 176 + 256 = 96.
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use separate masks. After each char is xored, its mask is
            // rotated right by 3 within 8 bits and xored with the new char. For example, mask 96
            // rotates to 12, so every later char depends on the ones before it at the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }
            // Later calls with the same index return this cached instance without decoding again.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    /**
     * T is inferred as an unchecked type at each call site and is erased at runtime, so the cast
     * does nothing and the original throwable propagates. The RuntimeException return type lets
     * callers write throw sneakyThrow(t), although the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
