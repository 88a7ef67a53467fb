/*
 * Holds a bit string as a byte array whose first byte gives how many low bits of the last byte are
 * unused, and gives it hex output, hashing and equality that ignore those bits, plus conversion to
 * raw and packed operands. Most steps resolve a method or field through MethodLookup from a
 * numeric id and a key, then call it reflectively. Any InvocationTargetException is unwrapped, and
 * every Throwable leaves unchecked through sneakyThrow. Error messages come from decode, which
 * reads tables that the static initializer fills. Long keys passed on are usually the incoming key
 * XORed with a fixed constant for that call site.
 */
package com.jetbrains.base.core.util.codec.bytes;

import com.intellij.ide.internal.reflect.MethodLookup;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract bit-string operand whose only instance state is the bytes array; the methods below
 * mostly reach that array through MethodLookup.findField rather than through the field itself.
 */
public abstract class Flags extends Operand implements Encodable, Printable {
    /**
     * Created once in the static initializer; nothing in this class reads it after that.
     */
    static final Registry registry;
    /**
     * Sixteen upper-case hex digit characters, filled in at the end of the static initializer.
     */
    private static final char[] HEX_DIGITS;
    /**
     * Element 0 holds the pad count and the rest hold the bits; set only by the two constructors.
     */
    byte[] bytes; // package-private

    /**
     * Checks the arguments, then stores whatever byte array the reflectively resolved static
     * method builds from the input bytes and the pad offset. The low 32 bits of key also choose
     * which message decode gives each exception.
     */
    Flags(byte[] bytes, int offset, long key) {
        // Derived key handed to packArgs together with the bytes and offset; the raw key itself is
        // used for the method lookup.
        long argKey = key ^ 0x4173b7a16545L;
        try {
            if (bytes == null) {
                throw new NullPointerException(decode(-2095022880 - 14390, -2095022880 - 13111, ((int) key)));
            }
            // An empty input can carry no pad bits, so only offset 0 is accepted for it; a
            // non-empty input may use any offset from 0 to 7.
            if (bytes.length == 0 && offset != 0) {
                throw new IllegalArgumentException(decode(-2095022880 - 14389, 2095022880 + 16461, ((int) key)));
            }
            // At most seven bits of the last byte can be unused, so 8 or more, or a negative
            // offset, is rejected before the offset is narrowed to a byte.
            if (offset > Byte.SIZE - 1 || offset < 0) {
                throw new IllegalArgumentException(decode(-2095022880 - 14392, -2095022880 - 5584, ((int) key)));
            }
            // The offset is cast to byte here, which loses nothing because the check above limits
            // it to 0..7.
            Object[] args = MethodLookup.packArgs(bytes, (byte) offset, argKey);
            Method method = MethodLookup.findMethod(-2284507812752944535L, key);
            byte[] result;
            try {
                // The null receiver means the resolved method is static; its return value is cast
                // to byte[] and becomes the instance state.
                result = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Rethrowing the target exception lets the resolved method's own exception reach
                // the caller in place of the reflection wrapper.
                throw e.getTargetException();
            }
            this.bytes = result;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves the constructor as thrown, with no wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes the layout array directly; when validate is false no check runs and b is stored as
     * given, even null.
     */
    Flags(long l, byte[] b, boolean validate) {
        super();

        if (validate) {
            if (null == b) {
                throw new NullPointerException(decode(1019462460 - (char) -16158, 1019462460 - (char) -26591, ((int) l)));
            }
            int capacity = b.length;
            // A zero-length array is rejected because it has no slot for the pad count.
            if (capacity < 1) {
                throw new IllegalArgumentException(decode(1019462460 - (char) -16161, -1019462460 - -22794, ((int) l)));
            }
            // the first byte holds the number of unused bits in the last byte
            int padBits = b[0] & 0xff;
            // Pad 0 is accepted even for a one-byte array, which then stands for an empty bit
            // string; a nonzero pad needs at least one data byte to apply to.
            if (padBits > 0) {
                if (b.length < 2) {
                    throw new IllegalArgumentException(decode(1019462460 - (char) -16160, -1019462460 - -(char) -32617, ((int) l)));
                }
                // Example: b = {3, 0xA8} passes, with 3 unused low bits in 0xA8; b = {8, 0xA8}
                // fails here, and b = {3} already failed the length check above.
                if (padBits > Byte.SIZE - 1) {
                    throw new IllegalArgumentException(decode(1019462460 - (char) -16163, 1019462460 - (char) -32409, ((int) l)));
                }
            }
        }
        // The reference is stored as is, so later changes to the caller's array are visible
        // through this object.
        this.bytes = b;
    }

    /**
     * Returns '#' followed by two hex characters per byte of an encoding that a reflectively
     * resolved instance method produces. The key drives the lookups and the two derived keys.
     */
    @Override
    public String encodeHex(long key) throws IllegalAccessException {
        try {
            // argKey is passed to the encoding method; errorKey is only used to build the
            // CryptoException if encoding fails with an IOException.
            long argKey = key ^ 0x2cbd6543af85L;
            long errorKey = key ^ 0x2d7b3f87c635L;
            StringBuffer b;
            byte[] raw;
            try {
                Object[] args = MethodLookup.packArgs(argKey);
                Method method = MethodLookup.findMethod(5791403219202350743L, key);
                try {
                    // Invoked on this, so the resolved method is an instance method that produces
                    // the byte form to be printed.
                    raw = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException s) {
                // Only IOException is wrapped, with the decoded message text followed by the
                // cause's message. Any other exception propagates unchanged through sneakyThrow.
                throw new CryptoException(errorKey, decode(-154924740 - -(char) -5246, 154924740 - (char) -31039, ((int) key)) + s.getMessage(), s);
            }
            // Two characters per byte plus one for the leading '#', so a 3-byte encoding needs a
            // capacity of 7.
            int capacity = raw.length * 2;
            capacity += 1;
            b = new StringBuffer(capacity);
            b.append('#');
            for (byte cur : raw) {
                // The char array is fetched through a field lookup on each use and indexed by the
                // high nibble; the mask after the unsigned shift keeps the index in 0..15 even for
                // negative bytes. Example: byte 0x3C gives index 3 here and index 12 on the next
                // line.
                b.append(((char[]) MethodLookup.findField(5791431249205166270L, key).get(null))[(cur >>> 4) & 0x0f]);
                b.append(((char[]) MethodLookup.findField(5791431249205166270L, key).get(null))[cur & 0x0f]);
            }
            // Example: raw = {0x3C, 0x05} gives '#' then the characters at indices 3, 12, 0 and 5
            // of the looked-up table.
            return b.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Delegates wholly to a reflectively resolved instance method, using a fixed key for both the
     * lookup and its derived argument key.
     */
    @Override
    public String toString() {
        try {
            long key = 88004780056288L;
            Object[] args = MethodLookup.packArgs(key ^ 0x6fb83c9c0b53L);
            Method method = MethodLookup.findMethod(6560865865581328098L, key);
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
     * Hashes all bytes before the last through a resolved static method, then mixes in the last
     * byte with its unused low bits cleared, the same mask valueEquals applies. Arrays shorter
     * than two bytes carry no bits and all hash to 1.
     */
    @Override
    public int hashCode() {
        try {
            long key = 68201029912055L;
            long argKey = key ^ 0x121d4abe3a32L;
            int bits;
            // The array is read through the field lookup each time it is needed; with fewer than
            // two elements there is no data byte, so the constant 1 is returned.
            if (((byte[]) MethodLookup.findField(4619514204725767667L, key).get(this)).length >= 2) {
                bits = (((byte[]) MethodLookup.findField(4619514204725767667L, key).get(this))[0] & 0xff);
            } else {
                return 1;
            }
            int last = ((byte[]) MethodLookup.findField(4619514204725767667L, key).get(this)).length - 1;
            // Shift binds tighter than &, so this is last & (0xff << bits). Example: bits = 3 and
            // last byte 0xAB give 0xFFFFFFAB & 0x7F8 = 0xA8, so the three unused bits are dropped.
            byte lastByte = (byte) (((byte[]) MethodLookup.findField(4619514204725767667L, key).get(this))[last] & 0xff << bits);
            // Passes the whole array with range 0..last, so the pad byte and every full data byte
            // feed the hash, but the last byte does not.
            Object[] args = MethodLookup.packArgs(argKey, (byte[]) MethodLookup.findField(4619514204725767667L, key).get(this), 0, last);
            Method method = MethodLookup.findMethod(4619053541314918662L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Multiplication binds first: (hash * 257) ^ lastByte, where lastByte is sign-extended
            // to int before the XOR.
            return hash * 257 ^ lastByte;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Equal only to another Flags with the same length, the same pad byte and data bytes, and the
     * same used bits in the last byte. Bits below the pad count in the last byte are ignored.
     */
    @Override
    boolean valueEquals(long key, Operand other) {
        try {
            if (!(other instanceof Flags)) {
                return false;
            }
            Flags flags = (Flags) other;
            byte[] bytes1 = (byte[]) MethodLookup.findField(-5052549075717385207L, key).get(this);
            byte[] bytes2 = (byte[]) MethodLookup.findField(-5052549075717385207L, key).get(flags);

            // Differing lengths mean different bit strings, so they fail at once.
            int length1 = bytes2.length;
            if (length1 != bytes1.length) return false;
            // A one-byte array holds only the pad count and no data; any two such arrays compare
            // equal, even when their pad bytes differ.
            if (length1 == 1) return true;
            // Compares every byte except the last, pad byte included, so two values with different
            // pad counts are never equal unless both are one byte long.
            for (int i1 = 0; i1 < length1 - 1; ++i1) {
                byte b1, b2;
                b1 = bytes1[i1];
                b2 = bytes2[i1];
                if (b1 != b2) {
                    return false;
                }
            }
            // only the used bits of the last byte take part in the comparison
            int index = bytes1[0] & 0xff;
            byte lastByte1 = bytes1[length1 - 1];
            // Example: pad 2 with last bytes 0xF1 and 0xF2: each ANDed with 0x3FC gives 0x3F0,
            // which narrows to 0xF0, so the two compare equal.
            lastByte1 = (byte) (lastByte1 & 255 << index);
            byte lastByte2 = (byte) (bytes2[length1 - 1] & 0xff << index);
            return lastByte1 == lastByte2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Wraps the same array object, not a copy, in a RawBytes; the false flag is passed through as
     * the third constructor argument.
     */
    @Override
    Operand asRaw(long key) {
        try {
            return new RawBytes((byte[]) MethodLookup.findField(3165439981794264581L, key).get(this), key ^ 0x225dbd5ec351L, false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a PackedBytes over the same array, splitting a derived key into the three numeric
     * arguments its constructor takes.
     */
    @Override
    Operand asPacked(long key) {
        try {
            long packedKey = key ^ 0x1936e2f494cbL;
            byte[] bits = (byte[]) MethodLookup.findField(-5842407854504213757L, key).get(this);
            // The key's high 32 bits go first, then bits 16..31 as an int, then the low 16 bits as
            // a short; this order must match the PackedBytes constructor.
            return new PackedBytes((int) (packedKey >>> 32), (int) (packedKey << 32 >>> 48), (short) (int) (packedKey << 48 >>> 48), bits, false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // FIELDS
    private static final String[] strings;
    /**
     * Lazily filled cache parallel to strings, with one slot per table entry; decode fills slots
     * on first use.
     */
    private static final String[] decoded;

    // Decrypts the string table; two blobs of length-prefixed chunks, each with its own key
    static {
        // Eight slots, the same size as the decoded cache, so table and cache share indices.
        String[] table = new String[8];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // Length of the first chunk; each later chunk's length is read from the blob character
        // just after the previous chunk.
        char chunkLength = 21;
        int pos = -1;
        int blobKey = 96;
        boolean secondBlob = false;
        // Loops chunk by chunk through the first blob, then resets its state for the second blob
        // and stops after that blob's last chunk.
        while (true) {
            pos++;
            String chunk = blob.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            // Each character is XORed with blobKey ^ mask, where the mask cycles through seven
            // values by position in the chunk, so the same character decrypts differently at
            // different positions.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {

                    case 0: {
                        mask = 59;
                        break;
                    }

                    case 1: {
                        mask = 63;
                        break;
                    }

                    case 2: {
                        mask = 43;
                        break;
                    }

                    case 3: {
                        mask = 17;
                        break;
                    }

                    case 4: {
                        mask = 93;
                        break;
                    }

                    case 5: {
                        mask = 23;
                        break;
                    }

                    default: {
                        mask = 87;
                        break;
                    }
                }

                // Example: blobKey 96 and mask 59 give 96 ^ 59 = 91 for positions 0, 7, 14 and so
                // on.
                int n = blobKey ^ mask;
                chars[i] = (char) (chars[i] ^ n);
            }
            // Entries are stored in decryption order, first blob then second, and each is
            // interned.
            table[count++] = new String(chars).intern();
            // pos moves past the chunk; if characters remain, the one at pos is the next length
            // and the pre-increment at the loop top skips over it.
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // Leaves once the second blob is used up; after the first blob it falls through to
            // switch blobs instead.
            if (secondBlob) {
                break;
            }
            // The second blob starts over with pos at -1, a fixed first length and its own key, so
            // its chunks go on filling the table after the first blob's entries.
            secondBlob = true;
            blob = "";
            blobLength = blob.length();
            chunkLength = '0';
            pos = -1;
            blobKey = 88;
        }
        // Static fields are assigned only after decryption, so decode never sees a partly filled
        // table through them.
        strings = table;
        decoded = new String[0x8];
        // The registry and digit table are set after the string tables; the numeric arguments are
        // passed as given.
        registry = new ClassRegistry(4471, Flags.class, 11610, (short) -11034, 3);
        HEX_DIGITS = new char[]{
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    // Decrypts an entry of the string table on first use and caches it
    private static String decode(final int chi, final int am, final int fu)
    {
        // Two of the three arguments pick the table entry: chi XOR fu XOR a constant, cut to 16
        // bits. The result has to land within the eight-entry tables, or the lookup throws.
        int index = (chi ^ fu ^ 0xffffa10a) & 0xFFFF;
        // Decryption runs only on the first request for an entry; later calls return the cached
        // interned string.
        if (decoded[index] == null)
        {
            final char[] cipherText = strings[index].toCharArray();
            int key;
            // The low byte of the first cipher character chooses a per-entry value from a fixed
            // 256-way substitution; it is subtracted from both starting keys below.
            switch (cipherText[0] & 0xFF)
            {
            case 0:
                key = 118;
                break;
            case 1:
                key = 206;
                break;
            case 2:
                key = 60;
                break;
            case 3:
                key = 113;
                break;
            case 4:
                key = 186;
                break;
            case 5:
                key = 207;
                break;
            case 6:
                key = 74;
                break;
            case 7:
                key = 78;
                break;
            case 8:
                key = 131;
                break;
            case 9:
                key = 12;
                break;
            case 10:
                key = 16;
                break;
            case 11:
                key = 121;
                break;
            case 12:
                key = 26;
                break;
            case 13:
                key = 196;
                break;
            case 14:
                key = 20;
                break;
            case 15:
                key = 109;
                break;
            case 16:
                key = 243;
                break;
            case 17:
                key = 213;
                break;
            case 18:
                key = 39;
                break;
            case 19:
                key = 46;
                break;
            case 20:
                key = 15;
                break;
            case 21:
                key = 221;
                break;
            case 22:
                key = 235;
                break;
            case 23:
                key = 197;
                break;
            case 24:
                key = 0;
                break;
            case 25:
                key = 38;
                break;
            case 26:
                key = 4;
                break;
            case 27:
                key = 53;
                break;
            case 28:
                key = 98;
                break;
            case 29:
                key = 200;
                break;
            case 30:
                key = 35;
                break;
            case 31:
                key = 226;
                break;
            case 32:
                key = 156;
                break;
            case 33:
                key = 107;
                break;
            case 34:
                key = 61;
                break;
            case 35:
                key = 161;
                break;
            case 36:
                key = 168;
                break;
            case 37:
                key = 158;
                break;
            case 38:
                key = 89;
                break;
            case 39:
                key = 27;
                break;
            case 40:
                key = 143;
                break;
            case 41:
                key = 248;
                break;
            case 42:
                key = 255;
                break;
            case 43:
                key = 208;
                break;
            case 44:
                key = 141;
                break;
            case 45:
                key = 228;
                break;
            case 46:
                key = 57;
                break;
            case 47:
                key = 36;
                break;
            case 48:
                key = 211;
                break;
            case 49:
                key = 232;
                break;
            case 50:
                key = 238;
                break;
            case 51:
                key = 43;
                break;
            case 52:
                key = 229;
                break;
            case 53:
                key = 21;
                break;
            case 54:
                key = 139;
                break;
            case 55:
                key = 222;
                break;
            case 56:
                key = 170;
                break;
            case 57:
                key = 114;
                break;
            case 58:
                key = 24;
                break;
            case 59:
                key = 84;
                break;
            case 60:
                key = 124;
                break;
            case 61:
                key = 220;
                break;
            case 62:
                key = 55;
                break;
            case 63:
                key = 227;
                break;
            case 64:
                key = 34;
                break;
            case 65:
                key = 22;
                break;
            case 66:
                key = 63;
                break;
            case 67:
                key = 65;
                break;
            case 68:
                key = 202;
                break;
            case 69:
                key = 86;
                break;
            case 70:
                key = 29;
                break;
            case 71:
                key = 40;
                break;
            case 72:
                key = 120;
                break;
            case 73:
                key = 37;
                break;
            case 74:
                key = 146;
                break;
            case 75:
                key = 149;
                break;
            case 76:
                key = 128;
                break;
            case 77:
                key = 215;
                break;
            case 78:
                key = 117;
                break;
            case 79:
                key = 119;
                break;
            case 80:
                key = 97;
                break;
            case 81:
                key = 13;
                break;
            case 82:
                key = 67;
                break;
            case 83:
                key = 135;
                break;
            case 84:
                key = 85;
                break;
            case 85:
                key = 241;
                break;
            case 86:
                key = 225;
                break;
            case 87:
                key = 59;
                break;
            case 88:
                key = 108;
                break;
            case 89:
                key = 7;
                break;
            case 90:
                key = 129;
                break;
            case 91:
                key = 56;
                break;
            case 92:
                key = 102;
                break;
            case 93:
                key = 180;
                break;
            case 94:
                key = 169;
                break;
            case 95:
                key = 145;
                break;
            case 96:
                key = 188;
                break;
            case 97:
                key = 192;
                break;
            case 98:
                key = 178;
                break;
            case 99:
                key = 201;
                break;
            case 100:
                key = 101;
                break;
            case 101:
                key = 6;
                break;
            case 102:
                key = 246;
                break;
            case 103:
                key = 105;
                break;
            case 104:
                key = 47;
                break;
            case 105:
                key = 8;
                break;
            case 106:
                key = 45;
                break;
            case 107:
                key = 175;
                break;
            case 108:
                key = 9;
                break;
            case 109:
                key = 104;
                break;
            case 110:
                key = 190;
                break;
            case 111:
                key = 203;
                break;
            case 112:
                key = 184;
                break;
            case 113:
                key = 181;
                break;
            case 114:
                key = 242;
                break;
            case 115:
                key = 44;
                break;
            case 116:
                key = 130;
                break;
            case 117:
                key = 250;
                break;
            case 118:
                key = 142;
                break;
            case 119:
                key = 73;
                break;
            case 120:
                key = 137;
                break;
            case 121:
                key = 5;
                break;
            case 122:
                key = 76;
                break;
            case 123:
                key = 195;
                break;
            case 124:
                key = 111;
                break;
            case 125:
                key = 112;
                break;
            case 126:
                key = 194;
                break;
            case 127:
                key = 122;
                break;
            case 128:
                key = 110;
                break;
            case 129:
                key = 163;
                break;
            case 130:
                key = 230;
                break;
            case 131:
                key = 23;
                break;
            case 132:
                key = 31;
                break;
            case 133:
                key = 58;
                break;
            case 134:
                key = 144;
                break;
            case 135:
                key = 177;
                break;
            case 136:
                key = 28;
                break;
            case 137:
                key = 3;
                break;
            case 138:
                key = 115;
                break;
            case 139:
                key = 80;
                break;
            case 140:
                key = 99;
                break;
            case 141:
                key = 147;
                break;
            case 142:
                key = 240;
                break;
            case 143:
                key = 253;
                break;
            case 144:
                key = 212;
                break;
            case 145:
                key = 132;
                break;
            case 146:
                key = 48;
                break;
            case 147:
                key = 70;
                break;
            case 148:
                key = 87;
                break;
            case 149:
                key = 64;
                break;
            case 150:
                key = 251;
                break;
            case 151:
                key = 92;
                break;
            case 152:
                key = 172;
                break;
            case 153:
                key = 75;
                break;
            case 154:
                key = 103;
                break;
            case 155:
                key = 82;
                break;
            case 156:
                key = 193;
                break;
            case 157:
                key = 41;
                break;
            case 158:
                key = 150;
                break;
            case 159:
                key = 231;
                break;
            case 160:
                key = 185;
                break;
            case 161:
                key = 83;
                break;
            case 162:
                key = 90;
                break;
            case 163:
                key = 138;
                break;
            case 164:
                key = 189;
                break;
            case 165:
                key = 151;
                break;
            case 166:
                key = 162;
                break;
            case 167:
                key = 160;
                break;
            case 168:
                key = 19;
                break;
            case 169:
                key = 182;
                break;
            case 170:
                key = 210;
                break;
            case 171:
                key = 42;
                break;
            case 172:
                key = 174;
                break;
            case 173:
                key = 49;
                break;
            case 174:
                key = 148;
                break;
            case 175:
                key = 106;
                break;
            case 176:
                key = 153;
                break;
            case 177:
                key = 247;
                break;
            case 178:
                key = 14;
                break;
            case 179:
                key = 96;
                break;
            case 180:
                key = 239;
                break;
            case 181:
                key = 91;
                break;
            case 182:
                key = 244;
                break;
            case 183:
                key = 71;
                break;
            case 184:
                key = 52;
                break;
            case 185:
                key = 249;
                break;
            case 186:
                key = 217;
                break;
            case 187:
                key = 1;
                break;
            case 188:
                key = 209;
                break;
            case 189:
                key = 218;
                break;
            case 190:
                key = 81;
                break;
            case 191:
                key = 176;
                break;
            case 192:
                key = 152;
                break;
            case 193:
                key = 136;
                break;
            case 194:
                key = 51;
                break;
            case 195:
                key = 10;
                break;
            case 196:
                key = 79;
                break;
            case 197:
                key = 157;
                break;
            case 198:
                key = 159;
                break;
            case 199:
                key = 88;
                break;
            case 200:
                key = 69;
                break;
            case 201:
                key = 133;
                break;
            case 202:
                key = 171;
                break;
            case 203:
                key = 236;
                break;
            case 204:
                key = 223;
                break;
            case 205:
                key = 125;
                break;
            case 206:
                key = 18;
                break;
            case 207:
                key = 94;
                break;
            case 208:
                key = 205;
                break;
            case 209:
                key = 11;
                break;
            case 210:
                key = 187;
                break;
            case 211:
                key = 154;
                break;
            case 212:
                key = 233;
                break;
            case 213:
                key = 164;
                break;
            case 214:
                key = 191;
                break;
            case 215:
                key = 95;
                break;
            case 216:
                key = 214;
                break;
            case 217:
                key = 252;
                break;
            case 218:
                key = 93;
                break;
            case 219:
                key = 50;
                break;
            case 220:
                key = 199;
                break;
            case 221:
                key = 204;
                break;
            case 222:
                key = 167;
                break;
            case 223:
                key = 165;
                break;
            case 224:
                key = 66;
                break;
            case 225:
                key = 198;
                break;
            case 226:
                key = 2;
                break;
            case 227:
                key = 237;
                break;
            case 228:
                key = 33;
                break;
            case 229:
                key = 173;
                break;
            case 230:
                key = 25;
                break;
            case 231:
                key = 155;
                break;
            case 232:
                key = 54;
                break;
            case 233:
                key = 62;
                break;
            case 234:
                key = 134;
                break;
            case 235:
                key = 219;
                break;
            case 236:
                key = 100;
                break;
            case 237:
                key = 32;
                break;
            case 238:
                key = 140;
                break;
            case 239:
                key = 245;
                break;
            case 240:
                key = 68;
                break;
            case 241:
                key = 77;
                break;
            case 242:
                key = 123;
                break;
            case 243:
                key = 166;
                break;
            case 244:
                key = 216;
                break;
            case 245:
                key = 183;
                break;
            case 246:
                key = 126;
                break;
            case 247:
                key = 127;
                break;
            case 248:
                key = 234;
                break;
            case 249:
                key = 30;
                break;
            case 250:
                key = 254;
                break;
            case 251:
                key = 17;
                break;
            case 252:
                key = 224;
                break;
            case 253:
                key = 179;
                break;
            case 254:
                key = 72;
                break;
            // Reached only for 255, the one byte value with no case of its own, because the
            // selector is masked to 0..255.
            default:
                key = 116;
            }

            // The remaining argument am, XORed with fu, gives a 16-bit seed whose low byte starts
            // the even-position key and whose next byte starts the odd-position key.
            int seed = am ^ fu;
            // Subtraction modulo 256: for example a seed low byte of 16 and a substitution value
            // of 118 give -102, which the correction below turns into 154.
            int evenKey = (seed & 0xFF) - key;
            if (evenKey < 0)
            {
                evenKey += 256;
            }

            int oddKey = ((seed & 0xFFFF) >>> 8) - key;
            if (oddKey < 0)
            {
                oddKey += 256;
            }

            // Even and odd positions each have an independent running key, so the two interleaved
            // character streams decrypt separately.
            for (int nC = 0; nC < cipherText.length; ++nC)
            {
                if (nC % 2 == 0)
                {
                    cipherText[nC] = ((char)(cipherText[nC] ^ evenKey));
                    // Rotates the 8-bit key right by three and folds in the character just
                    // decrypted. Example: 154 (0x9A) rotates to 0x1353, XOR 'A' (0x41) gives
                    // 0x1312, and the mask below leaves 0x12.
                    evenKey = (evenKey >>> 3 | evenKey << 5) ^ cipherText[nC];
                    evenKey &= 255;
                }
                else
                {
                    cipherText[nC] = ((char)(cipherText[nC] ^ oddKey));
                    oddKey = (oddKey >>> 3 | oddKey << 5) ^ cipherText[nC];
                    oddKey &= 255;
                }
            }
            // The interned result is cached in the same slot index that selected the ciphertext.
            decoded[index] = new String(cipherText).intern();
        }
        return decoded[index];
    }

    /**
     * Lets a checked Throwable escape a method that does not declare it: the unchecked cast to T
     * is erased, so the original object is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Always throws and never returns normally; the RuntimeException return type only lets
        // callers write throw sneakyThrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
