/*
 * Holds a byte array whose first byte counts how many low bits of the last byte are ignored. It
 * checks that array when it is built and uses it for equality, hashing, hex text and conversion to
 * other Value forms. Most steps resolve a method or field through ReflectionHelper from a long
 * constant plus a key, then call it. InvocationTargetException is unwrapped, and every Throwable
 * is rethrown unchecked through sneakyThrow. Error messages come from decodeString, which reads
 * the strings and cache tables, so the static initializer must run before any constructor does.
 */
package com.jetbrains.util.bytes;

import com.intellij.ide.reflect.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract base class for values backed by a byte array whose first byte
 * gives how many low bits of the last byte are ignored in comparisons.
 */
public abstract class EncodedBytes extends Value implements Keyed, Renderable {
    static final Handle HANDLE;

    private static final char[] EMPTY;

    /**
     * The stored array, set by both constructors; index 0 holds the ignored-bit count (0..7) and
     * the data bytes follow.
     */
    byte[] bytes;

    /**
     * Create an EncodedBytes object from data bytes and a bit count in the range 0..7.
     * The stored array is built by a reflectively resolved helper from both.
     * @param name Key used to decode messages and to resolve the helper.
     * @param bytes Data bytes.
     * @param length Bit count passed to the helper as a byte.
     */
    EncodedBytes(long name, byte[] bytes, int length) {
        // The name itself selects the helper method, while this XORed copy of it is passed to the
        // helper as its last argument.
        long helperKey = name ^ 0x316d0e79c40aL;
        try {
            // Each check throws with a message from decodeString, keyed by the low 32 bits of
            // name.
            if (bytes == null)
                throw new NullPointerException(decodeString(1222358820 - (char) -4744, -1222358820 - -(char) -6138,
                        (int) name));
            // An empty data array is accepted only with a zero bit count: bytes={} with length=3
            // is rejected, and bytes={} with length=0 passes.
            if (bytes.length == 0 && length != 0)
                throw new IllegalArgumentException(decodeString(1222358820 - (char) -4745,
                        1222227750 + (char) -13431, (int) name));
            // A byte has eight bits, so up to seven can be ignored; at eight the whole last byte
            // would drop out of comparisons.
            if (length > 7 || length < 0)
                throw new IllegalArgumentException(decodeString(1222358820 - (char) -4746,
                        1222227750 + (char) -4890, (int) name));
            // The narrowing cast to byte is lossless because the range check above has already
            // limited length to 0..7.
            Object[] args = ReflectionHelper.args(bytes, (byte) length, helperKey);
            Method method = ReflectionHelper.method(2833794712715222893L, name);
            try {
                // The receiver is null, so the resolved method must be static; it builds the array
                // that becomes this object's state.
                this.bytes = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping lets the caller see the helper's own exception rather than the
                // reflective wrapper.
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Checked exceptions leave the constructor undeclared through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Create an EncodedBytes object that stores the given array as it is.
     *
     * @param src12 Two high bytes of the key.
     * @param src The array to store; its first byte is the ignored bit count.
     * @param src34 Four middle bytes of the key.
     * @param src56 Two low bytes of the key.
     * @param wasView When true, the array is validated before it is stored.
     */
    EncodedBytes(char src12, byte[] src, int src34, short src56, boolean wasView) {
        // Assembles a 64-bit key: src12 fills bits 48–63, src34 fills bits 16–47, and only the low
        // 16 bits of src56 are kept, which drops its sign extension. For example, 0x0001,
        // 0x00020003 and 0x0004 give 0x0001000200030004.
        long id = ((long) src12 << 48) | (((long) src34 << 32) >>> 16) |
                ((((long) src56) << 48) >>> 48);
        // When wasView is false the array is stored without checks, so the caller must already
        // guarantee its shape.
        if (wasView) {
            if (src == null)
                throw new NullPointerException(decodeString(79428420 + (char) -12592,
                        -79428420 + -(char) -25447, (int) id));
            if (src.length < 1)
                throw new IllegalArgumentException(decodeString(79428420 + (char) -12593,
                        -79428420 + -(char) -27235, (int) id));
            // The mask reads the byte as unsigned, so 0x80 becomes 128 and is caught by the
            // greater-than-7 check instead of passing as -128.
            int flags = src[0] & 0xff;
            if (flags > 0) {
                // A non-zero count needs a data byte to apply to: {3} is rejected, but {0} is
                // accepted.
                if (src.length < 2)
                    throw new IllegalArgumentException(decodeString(79428420 + (char) -12594,
                            -79428420 + -(char) -30800, (int) id));
                if (flags > 7)
                    throw new IllegalArgumentException(decodeString(79428420 + (char) -12595,
                            -79428420 + -(char) -19906, (int) id));
            }
        }
        // The reference itself is stored, so later writes to src by the caller show through this
        // object.
        bytes = src;
    }

    /**
     * Format the bytes returned by a reflectively resolved method
     * in hexadecimal form, starting with '#'.
     * @param src12 Two high bytes of the key.
     * @param src34 Four middle bytes of the key.
     * @param src56 Two low bytes of the key.
     * @return A representation of the value in hexadecimal text form.
     */
    @Override
    public String toHexString(char src12, int src34, short src56) throws IllegalAccessException {
        try {
            // The key is built the same way as in the five-argument constructor.
            long id = ((long) src12 << 48) | (((long) src34 << 32) >>> 16) |
                    ((((long) src56) << 48) >>> 48);
            byte[] slice;
            try {
                Object[] args = ReflectionHelper.args(id ^ 0x712c9a941f13L);
                Method method = ReflectionHelper.method(8598251412342314746L, id);
                try {
                    // The resolved method runs on this instance; the bytes it returns are what
                    // gets rendered.
                    slice = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            catch (IOException error){
                // Only IOException is wrapped, with a decoded prefix, the original message, a
                // derived key and the cause; any other throwable reaches the outer catch.
                throw new DecodeException(
                        decodeString(1880068080 + 2492, -1880068080 - 10065, (int) id)+error.getMessage(),
                        id ^ 0x56efa6237e46L,
                        error);
            }
            // One character for '#' plus two per byte, so a 3-byte slice needs 7.
            StringBuffer sb = new StringBuffer(1+2*slice.length);
            sb.append('#');
            for(int i=0; i!=slice.length; i++){
                // value>>>4 sign-extends first, so the 0xF mask is needed. For 0xA7 (-89) it
                // yields 0xA, and the low nibble is 0x7; the digit table is a static field read on
                // each lookup.
                byte value = slice[i];
                // high nibble first, then low nibble, each looked up in the digit table
                sb.append(((char[]) ReflectionHelper.field(8598296194526964378L, id).get(null))[0xF&(value>>>4)]);
                sb.append(((char[]) ReflectionHelper.field(8598296194526964378L, id).get(null))[0xF&(value)]);
            }
            return sb.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Format the object as text through a reflectively resolved method.
     * @return A representation of the value in text form.
     */
    @Override
    public String toString(){
        try {
            long key = 99436752231451L;
            long helperKey = key ^ 0x7da163bb2ea4L;
            // Splits helperKey into the char, int and short parts that the three-argument methods
            // reassemble: bits 48–63, bits 16–47 and bits 0–15.
            Object[] args = ReflectionHelper.args((char) (int) (helperKey >>> 48), (int) (helperKey << 16 >>> 32),
                    (short) (int) (helperKey << 48 >>> 48));
            Method method = ReflectionHelper.method(6482869675608012417L, key);
            try {
                // The resolved method runs on this object with the split key, and its result is
                // cast to String.
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Combines a helper-computed hash of the array with the masked last byte, so bits that matches
     * ignores do not affect the result.
     */
    @Override
    public int hashCode() {
        try {
            long key = 85778748831299L;
            long helperKey = key ^ 0xb9ff1f8d942L;
            // An empty array, or one holding only the count byte, has no data byte to mask, so it
            // hashes to the constant 1.
            if (((byte[]) ReflectionHelper.field(8336080831259658273L, key).get(this)).length < 2)
                return 1;
            int flags = ((byte[]) ReflectionHelper.field(8336080831259658273L, key).get(this))[0]&0xFF;
            int last = ((byte[]) ReflectionHelper.field(8336080831259658273L, key).get(this)).length - 1;
            // only the bits of the last byte above the ignored ones take part
            byte v1 = (byte)(((byte[]) ReflectionHelper.field(8336080831259658273L, key).get(this))[last] & (0xFF<<flags));
            // The array, helperKey and the offsets 0 and last are handed to a static helper whose
            // int result is v2.
            Object[] args = ReflectionHelper.args((byte[]) ReflectionHelper.field(8336080831259658273L, key).get(this),
                    helperKey, 0, last);
            Method method = ReflectionHelper.method(8335680064495388831L, key);
            int v2;
            try {
                v2 = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Multiplication binds tighter than XOR, and v1 is sign-extended. For example, v2=2
            // and v1=(byte)0xF8=-8 give 514 ^ -8 = -518.
            return v2 * 257 ^ v1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Two values match only if both are EncodedBytes with equal-length arrays, equal bytes before
     * the last, and equal last bytes once this side's ignored bits are masked.
     */
    @Override
    boolean matches(Value b,long name){
        try {
            if (!(b instanceof EncodedBytes)) return false;
            EncodedBytes bb = (EncodedBytes) b;
            byte[] ab = (byte[]) ReflectionHelper.field(2182432625902986695L, name).get(this),
                    bb1 = (byte[]) ReflectionHelper.field(2182432625902986695L, name).get(bb);
            int len = ab.length;
            if (bb1.length != len) return false;
            // A single-byte array holds only the count, so two such arrays match even when their
            // counts differ.
            if (len == 1) return true;
            int last = len - 1;
            // Index 0 is compared too, so arrays of length 2 or more with different counts never
            // match.
            for (int i = 0; i < last; i++) {
                if (ab[i] != bb1[i]) return false;
            }
            // the ignored low bits of the last byte are masked out
            int flags = ab[0]&0xFF;
            // With flags=3, 0xFF<<3 is 0x7F8 and the byte cast keeps 0xF8, so last bytes 0x41 and
            // 0x45 both become 0x40 and compare equal.
            byte v1 = (byte)(ab[last] & (0xFF<<flags));
            byte v2 = (byte)(bb1[last] & (0xFF<<flags));
            return v1 == v2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hands the array read through a field lookup to a new ByteCopy, together with a key derived
     * from the three parts and the flag false.
     */
    @Override
    Value toBuffer(char src12, int src34, short src56) {
        try {
            long id = ((long) src12 << 48) | (((long) src34 << 32) >>> 16) |
                    ((((long) src56) << 48) >>> 48);
            return new ByteCopy((byte[])ReflectionHelper.field(8633308432273689665L, id).get(this), id ^ 0x51e2671d692dL, false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Like toBuffer, but builds a ByteStream, with key XORed with a constant.
     */
    @Override
    Value toView(long key){
        try {
            return new ByteStream((byte[])ReflectionHelper.field(-4310528984113578077L, key).get(this), key ^ 0x3f18c5bff13eL, false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private final static String[] strings;
    private final static String[] cache;

    static {
        // The combined key is split into three 16/32/16-bit parts, which are used only to build
        // HANDLE below.
        long key = 0x64c1f9edf861L ^ 0x28f4e312923fL;
        int keyHigh = (int) (key >>> 48);
        int keyMiddle = (int) (key << 16 >>> 32);
        int keyLow = (int) (key << 48 >>> 48);
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunk = 21;
        int pos = -1;
        int seed = 123;
        boolean secondBlock = false;
        // each chunk is preceded by its length; two blocks are decoded with different seeds
        for (; ; ) {
            // Steps past the length character before each chunk; on the first pass it moves pos
            // from -1 to 0.
            pos++;
            char[] chars = data.substring(pos, pos + chunk).toCharArray();
            int j = 0;
            do {
                // The per-position value cycles through seven entries and is XORed with seed, so
                // the two blocks decode differently.
                int k = switch (j % 7) {
                    case 0 -> 119;
                    case 1 -> 38;
                    case 2 -> 58;
                    case 3 -> 122;
                    case 4 -> 29;
                    case 5 -> 2;
                    default -> 32;
                };
                chars[j] = (char) (chars[j] ^ (seed ^ k));
                j++;
            } while (j < chars.length);
            // Strings are interned and stored in load order, which fixes the index that
            // decodeString uses to reach each one.
            decoded[count++] = new String(chars).intern();
            // Once a chunk is consumed, the character after it gives the next chunk's length, if
            // any data remains.
            if ((pos += chunk) < dataLength) {
                chunk = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Resets the position and seed so the second block is decoded the same way under its
            // own values.
            data = "";
            dataLength = "".length();
            chunk = '0';
            pos = -1;
            seed = 100;
            secondBlock = true;
        }
        // Both tables hold 8 entries, so decodeString must compute ids from 0 to 7.
        strings = decoded;
        cache = new String[8];
        HANDLE = new Accessor((char) keyHigh, EncodedBytes.class, 3, keyMiddle, (short) keyLow);
        EMPTY = new char[]{};
    }


    /**
     * Get the string at the index derived from the first and third arguments;
     * if it is not cached yet, decode it with masks derived from the second and
     * third arguments and cache the result.
     * @param h1 Value combined with h3 to select the string.
     * @param h2 Value combined with h3 to derive the decoding masks.
     * @param h3 Value shared by the index and the masks.
     * @return The decoded string, looked up in the cache if possible,
     * or decoded and saved in the cache.
     */
    private static String decodeString(int h1, int h2, int h3) {
        // The index is the low 16 bits of h1 ^ h3 ^ 0xFFFFEB14; any result above 7 would throw
        // ArrayIndexOutOfBoundsException.
        int id = 0xFFFF & (h1 ^ h3 ^ 0xFFFF_EB14);
        // Entries are filled lazily, and once filled they are returned without regard to h2.
        if (cache[id] == null) {
            char[] chars = strings[id].toCharArray();
            // The low byte of the first character selects a subtrahend that is applied to both
            // masks.
            int mul = switch (chars[0] & 0xFF) {
                case 0 -> 0;
                case 1 -> 164;
                case 2 -> 105;
                case 3 -> 146;
                case 4 -> 53;
                case 5 -> 163;
                case 6 -> 31;
                case 7 -> 157;
                case 8 -> 170;
                case 9 -> 194;
                case 10 -> 133;
                case 11 -> 161;
                case 12 -> 15;
                case 13 -> 7;
                case 14 -> 142;
                case 15 -> 186;
                case 16 -> 176;
                case 17 -> 116;
                case 18 -> 237;
                case 19 -> 241;
                case 20 -> 246;
                case 21 -> 215;
                case 22 -> 183;
                case 23 -> 77;
                case 24 -> 9;
                case 25 -> 48;
                case 26 -> 154;
                case 27 -> 5;
                case 28 -> 119;
                case 29 -> 150;
                case 30 -> 160;
                case 31 -> 202;
                case 32 -> 58;
                case 33 -> 217;
                case 34 -> 27;
                case 35 -> 114;
                case 36 -> 173;
                case 37 -> 82;
                case 38 -> 178;
                case 39 -> 74;
                case 40 -> 28;
                case 41 -> 117;
                case 42 -> 253;
                case 43 -> 38;
                case 44 -> 226;
                case 45 -> 248;
                case 46 -> 88;
                case 47 -> 115;
                case 48 -> 195;
                case 49 -> 204;
                case 50 -> 148;
                case 51 -> 12;
                case 52 -> 145;
                case 53 -> 113;
                case 54 -> 155;
                case 55 -> 87;
                case 56 -> 227;
                case 57 -> 210;
                case 58 -> 90;
                case 59 -> 49;
                case 60 -> 30;
                case 61 -> 251;
                case 62 -> 128;
                case 63 -> 168;
                case 64 -> 172;
                case 65 -> 209;
                case 66 -> 97;
                case 67 -> 33;
                case 68 -> 4;
                case 69 -> 13;
                case 70 -> 52;
                case 71 -> 197;
                case 72 -> 71;
                case 73 -> 69;
                case 74 -> 185;
                case 75 -> 247;
                case 76 -> 211;
                case 77 -> 169;
                case 78 -> 118;
                case 79 -> 213;
                case 80 -> 199;
                case 81 -> 22;
                case 82 -> 181;
                case 83 -> 232;
                case 84 -> 89;
                case 85 -> 147;
                case 86 -> 239;
                case 87 -> 216;
                case 88 -> 221;
                case 89 -> 3;
                case 90 -> 132;
                case 91 -> 102;
                case 92 -> 156;
                case 93 -> 95;
                case 94 -> 6;
                case 95 -> 123;
                case 96 -> 112;
                case 97 -> 250;
                case 98 -> 122;
                case 99 -> 61;
                case 100 -> 72;
                case 101 -> 234;
                case 102 -> 224;
                case 103 -> 18;
                case 104 -> 243;
                case 105 -> 103;
                case 106 -> 37;
                case 107 -> 1;
                case 108 -> 235;
                case 109 -> 230;
                case 110 -> 78;
                case 111 -> 249;
                case 112 -> 59;
                case 113 -> 92;
                case 114 -> 131;
                case 115 -> 43;
                case 116 -> 104;
                case 117 -> 134;
                case 118 -> 245;
                case 119 -> 46;
                case 120 -> 193;
                case 121 -> 238;
                case 122 -> 100;
                case 123 -> 220;
                case 124 -> 236;
                case 125 -> 55;
                case 126 -> 214;
                case 127 -> 108;
                case 128 -> 127;
                case 129 -> 21;
                case 130 -> 94;
                case 131 -> 242;
                case 132 -> 137;
                case 133 -> 29;
                case 134 -> 19;
                case 135 -> 130;
                case 136 -> 151;
                case 137 -> 42;
                case 138 -> 203;
                case 139 -> 45;
                case 140 -> 63;
                case 141 -> 91;
                case 142 -> 121;
                case 143 -> 228;
                case 144 -> 120;
                case 145 -> 80;
                case 146 -> 153;
                case 147 -> 25;
                case 148 -> 24;
                case 149 -> 140;
                case 150 -> 107;
                case 151 -> 60;
                case 152 -> 225;
                case 153 -> 208;
                case 154 -> 106;
                case 155 -> 166;
                case 156 -> 198;
                case 157 -> 73;
                case 158 -> 182;
                case 159 -> 222;
                case 160 -> 11;
                case 161 -> 62;
                case 162 -> 240;
                case 163 -> 139;
                case 164 -> 201;
                case 165 -> 149;
                case 166 -> 231;
                case 167 -> 109;
                case 168 -> 44;
                case 169 -> 10;
                case 170 -> 14;
                case 171 -> 143;
                case 172 -> 81;
                case 173 -> 212;
                case 174 -> 162;
                case 175 -> 70;
                case 176 -> 34;
                case 177 -> 141;
                case 178 -> 17;
                case 179 -> 36;
                case 180 -> 189;
                case 181 -> 229;
                case 182 -> 26;
                case 183 -> 171;
                case 184 -> 188;
                case 185 -> 126;
                case 186 -> 57;
                case 187 -> 200;
                case 188 -> 67;
                case 189 -> 244;
                case 190 -> 191;
                case 191 -> 136;
                case 192 -> 187;
                case 193 -> 56;
                case 194 -> 124;
                case 195 -> 158;
                case 196 -> 86;
                case 197 -> 159;
                case 198 -> 192;
                case 199 -> 79;
                case 200 -> 174;
                case 201 -> 177;
                case 202 -> 101;
                case 203 -> 68;
                case 204 -> 51;
                case 205 -> 50;
                case 206 -> 64;
                case 207 -> 99;
                case 208 -> 111;
                case 209 -> 41;
                case 210 -> 16;
                case 211 -> 165;
                case 212 -> 144;
                case 213 -> 175;
                case 214 -> 40;
                case 215 -> 23;
                case 216 -> 129;
                case 217 -> 180;
                case 218 -> 93;
                case 219 -> 85;
                case 220 -> 35;
                case 221 -> 110;
                case 222 -> 233;
                case 223 -> 66;
                case 224 -> 2;
                case 225 -> 32;
                case 226 -> 75;
                case 227 -> 184;
                case 228 -> 206;
                case 229 -> 223;
                case 230 -> 190;
                case 231 -> 84;
                case 232 -> 39;
                case 233 -> 252;
                case 234 -> 8;
                case 235 -> 255;
                case 236 -> 83;
                case 237 -> 219;
                case 238 -> 54;
                case 239 -> 65;
                case 240 -> 167;
                case 241 -> 196;
                case 242 -> 152;
                case 243 -> 179;
                case 244 -> 135;
                case 245 -> 125;
                case 246 -> 218;
                case 247 -> 20;
                case 248 -> 47;
                case 249 -> 254;
                case 250 -> 98;
                case 251 -> 96;
                case 252 -> 205;
                case 253 -> 76;
                case 254 -> 138;
                default -> 207;
            };
            int maskL, maskH;
            // Both masks start from h2 ^ h3: maskL from bits 0–7 and maskH from bits 8–15.
            maskL = maskH = (h2 ^ h3);
            maskL &= 0xFF;
            // For example, a low byte of 16 with mul=164 gives -148, which wraps to 108.
            maskL -= mul;
            //Wrap back into the range 0..255.
            if (maskL < 0) maskL += (1 << 8);
            maskH &= 0xFFFF;
            maskH >>>= 8;
            maskH -= mul;
            if (maskH < 0) maskH += (1 << 8);
            // Even and odd positions use separate masks. After each use, the mask is rotated right
            // by 3 within 8 bits and XORed with the decoded character, so each character depends
            // on the previous one of the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] ^= maskL;
                    maskL = (((maskL >>> 3) | (maskL << 5)) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] ^= maskH;
                    maskH = (((maskH >>> 3) | (maskH << 5)) ^ chars[i]) & 0xFF;
                }
            }
            // The cached value is interned, so repeated calls return the same String instance.
            cache[id] = new String(chars).intern();
        }
        return cache[id];
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so thrown leaves unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees the path end.
        throw (T) thrown;
    }

}
