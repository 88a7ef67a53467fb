/*
 * Holds a byte array whose leading byte limits how many bits of the trailing byte count, and gives
 * it validation on construction, hashing, content equality, a hex rendering and conversion into
 * FixedValue and WrappedValue. Most of the work goes through ReflectionUtil: methods and fields
 * are found by a pair of long keys and then invoked or read. An InvocationTargetException is
 * unwrapped so the callee's own exception propagates, and every caught Throwable is rethrown
 * unchanged through sneakyThrow. The validating branches run only when ControlFlags.current()
 * returns null, so that shared state decides which checks apply. Exception messages come from
 * decodeString, which lazily decodes and caches the entries built by the static initializer.
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class EncryptedBytes extends BaseValue implements Keyed, Serialized {
    /**
     * The byte array this value wraps; its leading byte is read as an unsigned shift count when
     * hashing and comparing.
     */
    byte[] data;

    /**
     * Stores the array as this value's bytes; when copy is set and no control flags are active it
     * first checks the array's shape, with rules that depend on the sign of id.
     */
    EncryptedBytes(long id, byte[] array, boolean copy) {
        int[] flags = ControlFlags.current();
        if (flags == null) {
            if (copy) {
                if (null == array) {
                    throw new NullPointerException(decodeString(-1189984530 - -31362, -1189984530 - -(char) -25952, (int) id));
                }
                // the leading byte counts the unused bits of the last byte
                int n;
                // A negative id uses the array length as the count instead of reading the leading
                // byte.
                if (id < 0L) {
                    n = array.length;
                } else {
                    if (array.length < 1) {
                        throw new IllegalArgumentException(decodeString(-1189984530 - -31369, -1189984530 - -23275, (int) id));
                    }
                    // The & 0xFF reads the leading byte unsigned, so 0x80 gives 128 rather than
                    // -128; for a positive id that fails the range check below.
                    n = array[0] & 0xFF;
                }
                // A count of zero skips the remaining checks, so for a positive id {0} and {0, x,
                // y} are both accepted whatever their length.
                if (n > 0) {
                    int value;
                    int limit;
                    // For an id of zero or below the bound is on the array length: with a nonzero
                    // count the array may hold at most two bytes.
                    if (id <= 0L) {
                        value = array.length;
                        limit = 2;
                    } else {
                        // For a positive id a nonzero count needs at least one byte after the
                        // leading one to apply to, so {3} is rejected while {3, 0x80} passes.
                        if (array.length < 2) {
                            throw new IllegalArgumentException(decodeString(-1189984530 - -31368, 1189984530 - (char) -32274, (int) id));
                        }
                        value = n;
                        limit = 7;
                    }
                    // Worked case with a positive id: {8, 0x00} gives value 8, which is above 7
                    // and throws, while {7, 0x80} gives 7 and passes.
                    if (value > limit) {
                        throw new IllegalArgumentException(decodeString(-1189984530 - -31367, 1189984530 - 15615, (int) id));
                    }
                }
            }
            // Assigned only inside the null-flags branch; the caller's array reference becomes
            // this value's bytes directly.
            this.data = array;
        }
    }

    /**
     * Builds this value's bytes by passing the array, the count n1 and a key derived from s, n and
     * c to a static method found by key.
     */
    EncryptedBytes(short s, int n, byte[] array, int n1, char c) {
        try {
            // Packs s into bits 48 to 63, n into bits 16 to 47 and c into bits 0 to 15; for s=1,
            // n=2, c=3 the key is 0x0001000000020003, and hexDump splits its own key back the same
            // way.
            long key = (long) s << 48 | (long) n << 32 >>> 16 | (long) c << 48 >>> 48;
            // The XOR-adjusted key is passed as the callee's last argument, while the unadjusted
            // key selects the method.
            long derivedKey = key ^ 0x61e84c1b6961L;
            int[] flags = ControlFlags.current();
            byte[] bytes = array;
            // With no control flags a null array is rejected before its length is read.
            if (flags == null && bytes == null) {
                throw new NullPointerException(decodeString(1702337160 + (char) -28377, 1702337160 + (char) -6941, (int) key));
            }
            int length = bytes.length;
            if (flags == null) {
                // An empty array paired with a nonzero count is rejected, but only when c is
                // nonzero as well.
                if (length == 0 && c > '\0' && n1 != 0) {
                    throw new IllegalArgumentException(decodeString(1702337160 + (char) -28378, -1702337160 + -(char) -11688, (int) key));
                }
                // Counts above 7 are rejected whenever s is non-negative or the array is empty;
                // with a negative s and a non-empty array only the negativity check below applies.
                if ((s >= 0 || length == 0) && n1 > 7) {
                    throw new IllegalArgumentException(decodeString(1702337160 + (char) -28379, -1702337160 + -(char) -28274, (int) key));
                }
                // A negative count is rejected whatever s and the array are.
                if (n1 < 0) {
                    throw new IllegalArgumentException(decodeString(1702337160 + (char) -28379, -1702337160 + -(char) -28274, (int) key));
                }
            }
            // members are resolved reflectively by key
            Object[] args = ReflectionUtil.packArgs(array, (byte) n1, derivedKey);
            // Resolves the static method that turns the array and count into this value's bytes.
            Method method = ReflectionUtil.findMethod(367811757421557309L, key);
            byte[] result;
            try {
                // Invoked with a null receiver, so the resolved method must be static; its result
                // is cast straight to byte[].
                result = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Rethrows the callee's own exception instead of the reflective wrapper, so
                // callers see the real failure.
                throw e.getTargetException();
            }
            this.data = result;
        } catch (Throwable t) {
            // Passes any Throwable, including checked exceptions, through unchanged without
            // wrapping.
            throw sneakyThrow(t);
        }
    }

    /**
     * Produces '#' followed by two characters per byte, taken from a char table read by key; the
     * bytes come from an instance method found by key and called on this.
     */
    @Override
    public String hexDump(long id) throws IllegalAccessException {
        try {
            // Split like the key built in the second constructor: high is bits 48 to 63, middle
            // bits 16 to 47 and low bits 0 to 15.
            long partsKey = id ^ 0x4d173c89ef0fL;
            int high = (int) (partsKey >>> 48);
            int middle = (int) (partsKey << 16 >>> 32);
            int low = (int) (partsKey << 48 >>> 48);
            long errorKey = id ^ 0x123f3f67df04L;
            int[] flags = ControlFlags.current();
            StringBuffer b;
            byte[] a;
            try {
                Object[] args = ReflectionUtil.packArgs((short) high, middle, (char) low);
                // Found with id itself, while the split parts of the XOR-adjusted id become the
                // call's arguments.
                Method method = ReflectionUtil.findMethod(-4021109932915879827L, id);
                try {
                    a = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping here lets an IOException from the callee reach the catch just
                    // below rather than escaping as a reflective wrapper.
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                // The IOException is wrapped in a DecodeException whose message is a decoded
                // prefix followed by the original message, keeping the cause and an id-derived
                // key.
                throw new DecodeException(decodeString(-884853570 - -(char) -20029, 884853570 - (char) -21973, (int) id) + e.getMessage(), e, errorKey);
            }
            // Sized for '#' plus two characters per byte, so a three-byte array needs room for
            // seven characters.
            b = new StringBuffer(1 + a.length * 2);
            b.append('#');
            int i = 0;
            while (i != a.length) {
                byte value = a[i];
                // The byte is sign-extended before >>> 4, and the & 0xF keeps only its high
                // nibble: 0xA5 becomes 0xFFFFFFA5, then 0x0FFFFFFA, then index 10.
                b.append(((char[]) ReflectionUtil.findField(-4021059553876832482L, id).get(null))[value >>> 4 & 0xF]);
                // A positive id appends the low nibble as well, index 5 for 0xA5, and only then
                // advances to the next byte.
                if (id > 0L) {
                    b.append(((char[]) ReflectionUtil.findField(-4021059553876832482L, id).get(null))[value & 0xF]);
                    // When control flags are active the string is returned after the first byte's
                    // two characters.
                    if (flags != null) {
                        return b.toString();
                    }
                    i++;
                }
                // With no control flags the loop goes on to the next byte until every byte is
                // rendered.
                if (flags == null) {
                    continue;
                }
                if (id >= 0L) {
                    return b.toString();
                }
                // a negative id with flags set never finishes
                while (true) {
                }
            }
            // An empty byte array yields just "#".
            return b.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Delegates to an instance method found by a fixed key, passing one long derived from that
     * key, and returns its String result.
     */
    @Override
    public String toString() {
        try {
            long key = 137745333951591L;
            Object[] args = ReflectionUtil.packArgs(key ^ 0x7cca9ef1d792L);
            Method method = ReflectionUtil.findMethod(2279086642512653076L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Combines a hash of every byte except the last, computed by a static method found by key,
     * with the last byte after its low bits are masked off.
     */
    @Override
    public int hashCode() {
        try {
            // One fixed key serves every field and method lookup in this method, and its
            // XOR-adjusted form is passed to the hashing callee.
            long value = 71276882958563L;
            long derivedKey = value ^ 0x5e95ece22534L;
            int[] flags = ControlFlags.current();
            int byteValue;
            if (flags != null) {
                byteValue = ((byte[]) ReflectionUtil.findField(1955871803088399079L, value).get(this)).length & 2;
            } else {
                // Arrays shorter than two bytes all hash to 1, so {} and {5} collide by design of
                // this branch.
                if (((byte[]) ReflectionUtil.findField(1955871803088399079L, value).get(this)).length < 2) {
                    return 1;
                }
                // The unsigned leading byte becomes the shift that clears the trailing byte's
                // unused low bits.
                byteValue = ((byte[]) ReflectionUtil.findField(1955871803088399079L, value).get(this))[0] & 255;
            }

            // Index of the trailing byte, which is hashed separately from the rest.
            int last = ((byte[]) ReflectionUtil.findField(1955871803088399079L, value).get(this)).length - 1;
            // Shift binds tighter than &, so this is last & (255 << shift): with leading byte 3
            // and trailing byte 0xCD the mask is 0x7F8 and the byte becomes 0xC8, or -56.
            byte finalByte = (byte) (((byte[]) ReflectionUtil.findField(1955871803088399079L, value).get(this))[last] & 255 << byteValue);

            // The callee gets the whole array with bounds 0 and last, so the trailing byte is left
            // to finalByte and the leading count byte is included.
            Object[] args = ReflectionUtil.packArgs((byte[]) ReflectionUtil.findField(1955871803088399079L, value).get(this), 0, last, derivedKey);
            Method method = ReflectionUtil.findMethod(1957766348548341364L, value);
            int result;
            try {
                result = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Multiplies by 257 and XORs in the masked byte; a callee result of 1 with finalByte
            // -56 gives 257 ^ -56 = -311.
            return result * 257 ^ finalByte;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Compares the keyed byte arrays of this and other, requiring all bytes but the last to match
     * exactly and the last to match after its unused low bits are masked off.
     */
    @Override
    boolean sameContent(BaseValue other, long id) {
        try {
            int[] flags = ControlFlags.current();
            // With no control flags a non-EncryptedBytes other, including null, is never equal.
            if (flags == null && !(other instanceof EncryptedBytes)) {
                return false;
            }
            EncryptedBytes encB = (EncryptedBytes) other;

            // The same keyed field is read from both objects so the two arrays are compared on the
            // same terms.
            byte[] thisData = (byte[]) ReflectionUtil.findField(1849224587523876970L, id).get(this);
            byte[] otherData = (byte[]) ReflectionUtil.findField(1849224587523876970L, id).get(encB);

            int thisLength = thisData.length;

            if (flags != null) {
                int limit = otherData.length - thisLength;
                if (0 < limit) {
                    return (thisData[0] & 1) != 0;
                }
                int shift = thisData[0] & 0xFF;
                byte thisByte = (byte) (thisData[limit] & (id < 0L ? 255 : 255 << shift));
                byte otherByte = (byte) (otherData[limit] & 255 << shift);
                return (thisByte & 1) != 0;
            }

            if (id < 0L) {
                if (otherData.length == thisLength) {
                    return true;
                }
            } else {
                // For a non-negative id the arrays must have the same length before any byte is
                // compared.
                if (otherData.length != thisLength) {
                    return false;
                }
                // A one-byte array holds only the leading count byte, and equal-length one-byte
                // arrays are reported equal without comparing it.
                if (thisLength == 1) {
                    return true;
                }
            }

            // Index of the trailing byte; every byte before it, including the leading count byte,
            // must match exactly.
            int limit = thisLength - 1;

            for (int i = 0; i < limit; i++) {
                if (thisData[i] != otherData[i]) {
                    return false;
                }
            }

            // By this point the leading bytes have already matched in the loop, so using this
            // array's count for both masks applies the same shift to each side.
            int shift = thisData[0] & 0xFF;
            byte thisByte = thisData[limit];

            if (id < 0L) {
                // a byte never equals 255, so a negative id never matches here
                return thisByte == 255;
            }

            // Clears the unused low bits: with count 3, 0xAF and 0xA8 both become 0xA8 and compare
            // equal, while 0xA0 stays 0xA0 and does not.
            thisByte = (byte) (thisByte & 0xFF << shift);
            byte otherByte = (byte) (otherData[limit] & 0xFF << shift);

            return thisByte == otherByte;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a FixedValue built from an XOR-adjusted id and the array read from this object by
     * key, with the final flag false.
     */
    @Override
    BaseValue cloneAs(long id) {
        try {
            return new FixedValue(id ^ 0x2f91b100d3c7L, (byte[]) ReflectionUtil.findField(-409271350102881390L, id).get(this), false);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    BaseValue toWrapper(long id) {
        try {
            long partsKey = id ^ 0x2d2e3c0212c2L;
            // The adjusted id is split the same way as in hexDump and passed as the short, int and
            // char arguments alongside the array read by key.
            return new WrappedValue((byte[]) ReflectionUtil.findField(5444255368724625998L, id).get(this), (short) (partsKey >>> 48),
                    (int) (partsKey << 16 >>> 32), (char) (partsKey << 48 >>> 48), false);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Built once in the static initializer from this class, a seed and the count 3.
     */
    static final KeyType keyHolder;

    /**
     * Maps a nibble 0 to 15 to its uppercase hex digit.
     */
    private static final char[] HEX_DIGITS;
    /**
     * Entries produced by the static initializer; decodeString decodes an entry again on first
     * use.
     */
    private static final String[] strings;
    /**
     * Lazily filled cache of decoded messages, one slot per entry of strings.
     */
    private static final String[] stringCache;

    static {
        long seed = 0x29d856bcbe0eL ^ 0x7d213f30fbf5L;
        // The results of both passes share these eight slots, so the two packed strings together
        // may hold at most eight segments.
        String[] original = new String[8];
        int count = 0;
        String s = "";
        int length = "".length();
        // Length of the first segment; each later segment is preceded by one char giving its
        // length.
        char chunk = '\u0015';
        int i = -1;
        int mask = 124;
        boolean second = false;
        while (true) {
            // The ++i steps past the length char, so each substring starts just after it and spans
            // chunk characters.
            char[] chars = s.substring(++i, i + chunk).toCharArray();
            int j = 0;
            do {
                // Each char is XORed with one of seven values chosen by its position modulo 7,
                // each value formed from mask.
                switch (j % 7) {
                    case 0:
                        chars[j] ^= (mask ^ 6);
                        break;
                    case 1:
                        chars[j] ^= (mask ^ 101);
                        break;
                    case 2:
                        chars[j] ^= (mask ^ 36);
                        break;
                    case 3:
                        chars[j] ^= (mask ^ 77);
                        break;
                    case 4:
                        chars[j] ^= (mask ^ 123);
                        break;
                    case 5:
                        chars[j] ^= (mask ^ 115);
                        break;
                    default:
                        chars[j] ^= (mask ^ 64);
                        break;
                }
                j++;
            } while (j < chars.length);
            // Interned so equal decoded entries share one String instance.
            original[count++] = new String(chars).intern();
            // Moves i onto the next length char; once i reaches the end of the packed string this
            // pass stops.
            if ((i += chunk) < length) {
                chunk = s.charAt(i);
                continue;
            }
            // Two passes run in all, the second over another packed string; after it the loop
            // ends.
            if (second) {
                break;
            }
            s = "";
            length = "".length();
            chunk = '0';
            i = -1;
            // The second pass uses a different mask, which changes all seven XOR values, and
            // starts with a different first segment length.
            mask = 24;
            second = true;
        }
        strings = original;
        // Same size as strings, so every index valid for strings is valid here.
        stringCache = new String[8];
        keyHolder = new KeyFactory2(EncryptedBytes.class, seed, 3);
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    /**
     * Returns the message at an index derived from hash and lo, decoding it on first request and
     * serving the cached copy afterwards.
     */
    private static String decodeString(int hash, int hi, int lo) {
        // The index must land in 0 to 7 to stay within both arrays; only the low 16 bits of the
        // combined value are kept.
        int cacheIdx = (hash ^ lo ^ 0x2D73) & 0xFFFF;
        // Decoding happens once per index; later calls skip straight to the cache.
        if (null == stringCache[cacheIdx]) {
            char[] array = strings[cacheIdx].toCharArray();
            int key;
            // The low byte of the entry's first char selects a per-entry key byte from a fixed
            // 256-entry table.
            switch (((int) array[0]) & 0xFF) {
                case 0:
                    key = 222;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 6;
                    break;
                case 4:
                    key = 180;
                    break;
                case 5:
                    key = 194;
                    break;
                case 6:
                    key = 50;
                    break;
                case 7:
                    key = 45;
                    break;
                case 8:
                    key = 219;
                    break;
                case 9:
                    key = 140;
                    break;
                case 10:
                    key = 5;
                    break;
                case 11:
                    key = 191;
                    break;
                case 12:
                    key = 174;
                    break;
                case 13:
                    key = 230;
                    break;
                case 14:
                    key = 18;
                    break;
                case 15:
                    key = 112;
                    break;
                case 16:
                    key = 210;
                    break;
                case 17:
                    key = 166;
                    break;
                case 18:
                    key = 79;
                    break;
                case 19:
                    key = 57;
                    break;
                case 20:
                    key = 165;
                    break;
                case 21:
                    key = 68;
                    break;
                case 22:
                    key = 75;
                    break;
                case 23:
                    key = 236;
                    break;
                case 24:
                    key = 72;
                    break;
                case 25:
                    key = 138;
                    break;
                case 26:
                    key = 76;
                    break;
                case 27:
                    key = 218;
                    break;
                case 28:
                    key = 202;
                    break;
                case 29:
                    key = 32;
                    break;
                case 30:
                    key = 60;
                    break;
                case 31:
                    key = 215;
                    break;
                case 32:
                    key = 183;
                    break;
                case 33:
                    key = 158;
                    break;
                case 34:
                    key = 251;
                    break;
                case 35:
                    key = 61;
                    break;
                case 36:
                    key = 234;
                    break;
                case 37:
                    key = 74;
                    break;
                case 38:
                    key = 189;
                    break;
                case 39:
                    key = 224;
                    break;
                case 40:
                    key = 131;
                    break;
                case 41:
                    key = 244;
                    break;
                case 42:
                    key = 177;
                    break;
                case 43:
                    key = 152;
                    break;
                case 44:
                    key = 172;
                    break;
                case 45:
                    key = 245;
                    break;
                case 46:
                    key = 150;
                    break;
                case 47:
                    key = 1;
                    break;
                case 48:
                    key = 125;
                    break;
                case 49:
                    key = 82;
                    break;
                case 50:
                    key = 192;
                    break;
                case 51:
                    key = 173;
                    break;
                case 52:
                    key = 9;
                    break;
                case 53:
                    key = 149;
                    break;
                case 54:
                    key = 226;
                    break;
                case 55:
                    key = 169;
                    break;
                case 56:
                    key = 246;
                    break;
                case 57:
                    key = 212;
                    break;
                case 58:
                    key = 250;
                    break;
                case 59:
                    key = 101;
                    break;
                case 60:
                    key = 31;
                    break;
                case 61:
                    key = 56;
                    break;
                case 62:
                    key = 64;
                    break;
                case 63:
                    key = 19;
                    break;
                case 64:
                    key = 142;
                    break;
                case 65:
                    key = 123;
                    break;
                case 66:
                    key = 196;
                    break;
                case 67:
                    key = 37;
                    break;
                case 68:
                    key = 44;
                    break;
                case 69:
                    key = 242;
                    break;
                case 70:
                    key = 231;
                    break;
                case 71:
                    key = 141;
                    break;
                case 72:
                    key = 80;
                    break;
                case 73:
                    key = 28;
                    break;
                case 74:
                    key = 100;
                    break;
                case 75:
                    key = 254;
                    break;
                case 76:
                    key = 248;
                    break;
                case 77:
                    key = 134;
                    break;
                case 78:
                    key = 164;
                    break;
                case 79:
                    key = 120;
                    break;
                case 80:
                    key = 201;
                    break;
                case 81:
                    key = 128;
                    break;
                case 82:
                    key = 7;
                    break;
                case 83:
                    key = 127;
                    break;
                case 84:
                    key = 11;
                    break;
                case 85:
                    key = 17;
                    break;
                case 86:
                    key = 69;
                    break;
                case 87:
                    key = 252;
                    break;
                case 88:
                    key = 223;
                    break;
                case 89:
                    key = 49;
                    break;
                case 90:
                    key = 40;
                    break;
                case 91:
                    key = 47;
                    break;
                case 92:
                    key = 203;
                    break;
                case 93:
                    key = 188;
                    break;
                case 94:
                    key = 139;
                    break;
                case 95:
                    key = 103;
                    break;
                case 96:
                    key = 16;
                    break;
                case 97:
                    key = 155;
                    break;
                case 98:
                    key = 209;
                    break;
                case 99:
                    key = 233;
                    break;
                case 100:
                    key = 33;
                    break;
                case 101:
                    key = 182;
                    break;
                case 102:
                    key = 73;
                    break;
                case 103:
                    key = 2;
                    break;
                case 104:
                    key = 122;
                    break;
                case 105:
                    key = 144;
                    break;
                case 106:
                    key = 145;
                    break;
                case 107:
                    key = 220;
                    break;
                case 108:
                    key = 253;
                    break;
                case 109:
                    key = 81;
                    break;
                case 110:
                    key = 170;
                    break;
                case 111:
                    key = 161;
                    break;
                case 112:
                    key = 70;
                    break;
                case 113:
                    key = 121;
                    break;
                case 114:
                    key = 27;
                    break;
                case 115:
                    key = 25;
                    break;
                case 116:
                    key = 153;
                    break;
                case 117:
                    key = 229;
                    break;
                case 118:
                    key = 46;
                    break;
                case 119:
                    key = 179;
                    break;
                case 120:
                    key = 21;
                    break;
                case 121:
                    key = 110;
                    break;
                case 122:
                    key = 198;
                    break;
                case 123:
                    key = 92;
                    break;
                case 124:
                    key = 116;
                    break;
                case 125:
                    key = 247;
                    break;
                case 126:
                    key = 53;
                    break;
                case 127:
                    key = 163;
                    break;
                case 128:
                    key = 97;
                    break;
                case 129:
                    key = 90;
                    break;
                case 130:
                    key = 114;
                    break;
                case 131:
                    key = 249;
                    break;
                case 132:
                    key = 108;
                    break;
                case 133:
                    key = 96;
                    break;
                case 134:
                    key = 105;
                    break;
                case 135:
                    key = 88;
                    break;
                case 136:
                    key = 59;
                    break;
                case 137:
                    key = 67;
                    break;
                case 138:
                    key = 29;
                    break;
                case 139:
                    key = 42;
                    break;
                case 140:
                    key = 66;
                    break;
                case 141:
                    key = 181;
                    break;
                case 142:
                    key = 136;
                    break;
                case 143:
                    key = 98;
                    break;
                case 144:
                    key = 175;
                    break;
                case 145:
                    key = 147;
                    break;
                case 146:
                    key = 85;
                    break;
                case 147:
                    key = 86;
                    break;
                case 148:
                    key = 255;
                    break;
                case 149:
                    key = 148;
                    break;
                case 150:
                    key = 176;
                    break;
                case 151:
                    key = 113;
                    break;
                case 152:
                    key = 205;
                    break;
                case 153:
                    key = 10;
                    break;
                case 154:
                    key = 87;
                    break;
                case 155:
                    key = 130;
                    break;
                case 156:
                    key = 23;
                    break;
                case 157:
                    key = 8;
                    break;
                case 158:
                    key = 162;
                    break;
                case 159:
                    key = 190;
                    break;
                case 160:
                    key = 36;
                    break;
                case 161:
                    key = 54;
                    break;
                case 162:
                    key = 48;
                    break;
                case 163:
                    key = 146;
                    break;
                case 164:
                    key = 62;
                    break;
                case 165:
                    key = 55;
                    break;
                case 166:
                    key = 160;
                    break;
                case 167:
                    key = 171;
                    break;
                case 168:
                    key = 124;
                    break;
                case 169:
                    key = 35;
                    break;
                case 170:
                    key = 12;
                    break;
                case 171:
                    key = 156;
                    break;
                case 172:
                    key = 207;
                    break;
                case 173:
                    key = 186;
                    break;
                case 174:
                    key = 71;
                    break;
                case 175:
                    key = 99;
                    break;
                case 176:
                    key = 185;
                    break;
                case 177:
                    key = 204;
                    break;
                case 178:
                    key = 217;
                    break;
                case 179:
                    key = 0;
                    break;
                case 180:
                    key = 63;
                    break;
                case 181:
                    key = 15;
                    break;
                case 182:
                    key = 200;
                    break;
                case 183:
                    key = 143;
                    break;
                case 184:
                    key = 168;
                    break;
                case 185:
                    key = 119;
                    break;
                case 186:
                    key = 118;
                    break;
                case 187:
                    key = 243;
                    break;
                case 188:
                    key = 106;
                    break;
                case 189:
                    key = 135;
                    break;
                case 190:
                    key = 24;
                    break;
                case 191:
                    key = 83;
                    break;
                case 192:
                    key = 195;
                    break;
                case 193:
                    key = 22;
                    break;
                case 194:
                    key = 14;
                    break;
                case 195:
                    key = 111;
                    break;
                case 196:
                    key = 225;
                    break;
                case 197:
                    key = 154;
                    break;
                case 198:
                    key = 65;
                    break;
                case 199:
                    key = 235;
                    break;
                case 200:
                    key = 77;
                    break;
                case 201:
                    key = 129;
                    break;
                case 202:
                    key = 93;
                    break;
                case 203:
                    key = 240;
                    break;
                case 204:
                    key = 213;
                    break;
                case 205:
                    key = 232;
                    break;
                case 206:
                    key = 13;
                    break;
                case 207:
                    key = 167;
                    break;
                case 208:
                    key = 187;
                    break;
                case 209:
                    key = 3;
                    break;
                case 210:
                    key = 239;
                    break;
                case 211:
                    key = 107;
                    break;
                case 212:
                    key = 197;
                    break;
                case 213:
                    key = 58;
                    break;
                case 214:
                    key = 151;
                    break;
                case 215:
                    key = 102;
                    break;
                case 216:
                    key = 214;
                    break;
                case 217:
                    key = 34;
                    break;
                case 218:
                    key = 133;
                    break;
                case 219:
                    key = 241;
                    break;
                case 220:
                    key = 115;
                    break;
                case 221:
                    key = 4;
                    break;
                case 222:
                    key = 228;
                    break;
                case 223:
                    key = 30;
                    break;
                case 224:
                    key = 132;
                    break;
                case 225:
                    key = 216;
                    break;
                case 226:
                    key = 95;
                    break;
                case 227:
                    key = 84;
                    break;
                case 228:
                    key = 238;
                    break;
                case 229:
                    key = 227;
                    break;
                case 230:
                    key = 39;
                    break;
                case 231:
                    key = 137;
                    break;
                case 232:
                    key = 157;
                    break;
                case 233:
                    key = 89;
                    break;
                case 234:
                    key = 208;
                    break;
                case 235:
                    key = 43;
                    break;
                case 236:
                    key = 126;
                    break;
                case 237:
                    key = 94;
                    break;
                case 238:
                    key = 237;
                    break;
                case 239:
                    key = 184;
                    break;
                case 240:
                    key = 117;
                    break;
                case 241:
                    key = 38;
                    break;
                case 242:
                    key = 78;
                    break;
                case 243:
                    key = 20;
                    break;
                case 244:
                    key = 211;
                    break;
                case 245:
                    key = 206;
                    break;
                case 246:
                    key = 41;
                    break;
                case 247:
                    key = 178;
                    break;
                case 248:
                    key = 193;
                    break;
                case 249:
                    key = 104;
                    break;
                case 250:
                    key = 26;
                    break;
                case 251:
                    key = 109;
                    break;
                case 252:
                    key = 91;
                    break;
                case 253:
                    key = 221;
                    break;
                case 254:
                    key = 159;
                    break;
                default:
                    key = 199;
                    break;
            }
            int x, y;
            // Both running keys start from hi ^ lo: its low byte feeds the even positions and its
            // second byte the odd ones.
            x = hi ^ lo;
            // Subtracts the table key modulo 256: if the low byte is 0x34 and the key 0x10 this
            // gives 0x24, while a key of 0x50 gives -28 and then 228.
            int prokey = (x & 0xFF) - key;
            if (prokey < 0) {
                prokey += 256;
            }
            // The second byte of x is reduced the same way, so 0x1234 with key 0x10 leaves 0x02.
            x = ((x & 0xFFFF) >>> 8) - key;
            if (x < 0) {
                x += 256;
            }
            // Even and odd positions use separate running keys, each advanced only by its own
            // positions.
            for (y = 0; y < array.length; y++) {
                if (y % 2 == 0) {
                    array[y] ^= prokey;
                    // Rotates the 8-bit key right by 3 and mixes in the char just produced, so
                    // 0x01 rotates to 0x20 before the XOR; the & 0xFF drops bits shifted past bit
                    // 7.
                    prokey = (prokey >>> 3 | prokey << 5) ^ array[y];
                    prokey &= 0xFF;
                } else {
                    array[y] ^= x;
                    x = (x >>> 3 | x << 5) ^ array[y];
                    x &= 0xFF;
                }
            }
            // Interned and cached so later requests for this index return the same String.
            stringCache[cacheIdx] = new String(array).intern();
        }
        return stringCache[cacheIdx];
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown without being
     * declared; the return type only lets callers write throw sneakyThrow(t), and nothing is ever
     * returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
