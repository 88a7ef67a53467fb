/*
 * Decodes string constants kept in ERROR_MESSAGES with a running XOR key per string and caches
 * each result in decodedStrings under the same index. decode folds its three int arguments into an
 * array index and two key bytes, then decodes the chosen entry in place on a copy of its
 * characters. joinBytes concatenates byte chunks and appends one string obtained from decode. The
 * two remaining helpers pass an exception through unchanged or throw any Throwable without a
 * checked declaration.
 */
package com.jetbrains.codeWithMe.certpath;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * All members are static, so the decode cache is shared by every caller in the JVM.
 */
public class CertPathValidator2 {
    private static final String text;
    /**
     * Encoded source strings; decode reads only the entry at its computed index, and that entry's
     * first character selects the table value k1.
     */
    private static final String[] ERROR_MESSAGES;
    /**
     * Cache parallel to ERROR_MESSAGES: a null slot means not yet decoded, and a filled slot is
     * returned as is on later calls.
     */
    private static final String[] decodedStrings;

    // Concatenates all chunks and appends a fixed trailing string.
    private static byte[] joinBytes(Collection<byte[]> bytes) {
        // Passed to decode as max_length after an int cast, which keeps only the low 32 bits of
        // this long.
        long key = 79437151218758L;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Chunks are written in the collection's iteration order; an empty collection yields
            // only the trailing string's bytes.
            for (byte[] b : bytes) {
                bos.write(b);
            }
            // The decoded text is encoded as UTF-8, so any non-ASCII character takes more than one
            // byte in the result.
            bos.write(decode(1731041490 + (char) -14763, 1731041490 + (char) -21831, (int) key)
                    .getBytes(StandardCharsets.UTF_8));
            return bos.toByteArray();
        } catch (IOException ex) {
            // ByteArrayOutputStream.write(byte[]) inherits a checked IOException from
            // OutputStream; wrapping it keeps joinBytes free of a throws clause.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns its argument unchanged, typed as Exception, for call sites that need an expression
     * of that type.
     */
    private static Exception asException(Exception e) {
        return e;
    }

    // Decodes the encoded string selected by the keys and caches the result.
    private static String decode(int index, int ikey1, int max_length) {
        // The three steps fold the arguments into an unsigned 16-bit index from 0 to 65535; an
        // index at or past ERROR_MESSAGES.length throws ArrayIndexOutOfBoundsException.
        index ^= max_length;
        index ^= 0x7370;
        index &= 65535;
        // With sequential calls each index is decoded at most once; later calls skip straight to
        // the cached value.
        if (decodedStrings[index] == null) {
            // toCharArray returns a new array, so decoding in place leaves the ERROR_MESSAGES
            // entry untouched; an empty entry would throw at chars[0].
            char[] chars = ERROR_MESSAGES[index].toCharArray();
            // Only the low byte of the first encoded character picks the table value, so k0 is
            // always in 0..255.
            int k0 = chars[0] & 255;
            // Values 0 through 254 each have a case and 255 falls to default, so every possible k0
            // yields a k1 between 0 and 255.
            int k1 = switch (k0) {
                case 0 -> 252;
                case 1 -> 172;
                case 2 -> 40;
                case 3 -> 49;
                case 4 -> 8;
                case 5 -> 14;
                case 6 -> 141;
                case 7 -> 188;
                case 8 -> 129;
                case 9 -> 170;
                case 10 -> 139;
                case 11 -> 251;
                case 12 -> 151;
                case 13 -> 147;
                case 14 -> 1;
                case 15 -> 109;
                case 16 -> 229;
                case 17 -> 174;
                case 18 -> 219;
                case 19 -> 113;
                case 20 -> 145;
                case 21 -> 160;
                case 22 -> 116;
                case 23 -> 81;
                case 24 -> 50;
                case 25 -> 123;
                case 26 -> 52;
                case 27 -> 13;
                case 28 -> 210;
                case 29 -> 247;
                case 30 -> 208;
                case 31 -> 231;
                case 32 -> 159;
                case 33 -> 185;
                case 34 -> 124;
                case 35 -> 178;
                case 36 -> 89;
                case 37 -> 15;
                case 38 -> 47;
                case 39 -> 19;
                case 40 -> 161;
                case 41 -> 156;
                case 42 -> 244;
                case 43 -> 10;
                case 44 -> 212;
                case 45 -> 241;
                case 46 -> 194;
                case 47 -> 36;
                case 48 -> 128;
                case 49 -> 35;
                case 50 -> 240;
                case 51 -> 203;
                case 52 -> 83;
                case 53 -> 69;
                case 54 -> 79;
                case 55 -> 80;
                case 56 -> 11;
                case 57 -> 201;
                case 58 -> 9;
                case 59 -> 132;
                case 60 -> 197;
                case 61 -> 88;
                case 62 -> 184;
                case 63 -> 86;
                case 64 -> 230;
                case 65 -> 92;
                case 66 -> 95;
                case 67 -> 209;
                case 68 -> 130;
                case 69 -> 51;
                case 70 -> 2;
                case 71 -> 99;
                case 72 -> 190;
                case 73 -> 126;
                case 74 -> 64;
                case 75 -> 62;
                case 76 -> 63;
                case 77 -> 175;
                case 78 -> 77;
                case 79 -> 48;
                case 80 -> 150;
                case 81 -> 155;
                case 82 -> 162;
                case 83 -> 7;
                case 84 -> 101;
                case 85 -> 98;
                case 86 -> 135;
                case 87 -> 239;
                case 88 -> 42;
                case 89 -> 146;
                case 90 -> 104;
                case 91 -> 110;
                case 92 -> 243;
                case 93 -> 246;
                case 94 -> 97;
                case 95 -> 143;
                case 96 -> 44;
                case 97 -> 75;
                case 98 -> 112;
                case 99 -> 218;
                case 100 -> 102;
                case 101 -> 16;
                case 102 -> 249;
                case 103 -> 58;
                case 104 -> 153;
                case 105 -> 27;
                case 106 -> 74;
                case 107 -> 43;
                case 108 -> 163;
                case 109 -> 94;
                case 110 -> 136;
                case 111 -> 220;
                case 112 -> 61;
                case 113 -> 105;
                case 114 -> 125;
                case 115 -> 117;
                case 116 -> 137;
                case 117 -> 34;
                case 118 -> 158;
                case 119 -> 28;
                case 120 -> 213;
                case 121 -> 217;
                case 122 -> 68;
                case 123 -> 198;
                case 124 -> 242;
                case 125 -> 226;
                case 126 -> 120;
                case 127 -> 66;
                case 128 -> 82;
                case 129 -> 111;
                case 130 -> 6;
                case 131 -> 186;
                case 132 -> 228;
                case 133 -> 53;
                case 134 -> 254;
                case 135 -> 165;
                case 136 -> 199;
                case 137 -> 119;
                case 138 -> 215;
                case 139 -> 72;
                case 140 -> 224;
                case 141 -> 223;
                case 142 -> 114;
                case 143 -> 70;
                case 144 -> 233;
                case 145 -> 76;
                case 146 -> 238;
                case 147 -> 4;
                case 148 -> 106;
                case 149 -> 196;
                case 150 -> 65;
                case 151 -> 20;
                case 152 -> 204;
                case 153 -> 192;
                case 154 -> 78;
                case 155 -> 164;
                case 156 -> 253;
                case 157 -> 177;
                case 158 -> 138;
                case 159 -> 33;
                case 160 -> 154;
                case 161 -> 211;
                case 162 -> 131;
                case 163 -> 17;
                case 164 -> 93;
                case 165 -> 31;
                case 166 -> 232;
                case 167 -> 179;
                case 168 -> 166;
                case 169 -> 38;
                case 170 -> 30;
                case 171 -> 142;
                case 172 -> 176;
                case 173 -> 189;
                case 174 -> 234;
                case 175 -> 222;
                case 176 -> 237;
                case 177 -> 248;
                case 178 -> 12;
                case 179 -> 22;
                case 180 -> 100;
                case 181 -> 200;
                case 182 -> 193;
                case 183 -> 182;
                case 184 -> 144;
                case 185 -> 108;
                case 186 -> 169;
                case 187 -> 236;
                case 188 -> 245;
                case 189 -> 3;
                case 190 -> 157;
                case 191 -> 227;
                case 192 -> 206;
                case 193 -> 214;
                case 194 -> 59;
                case 195 -> 25;
                case 196 -> 23;
                case 197 -> 118;
                case 198 -> 41;
                case 199 -> 181;
                case 200 -> 87;
                case 201 -> 54;
                case 202 -> 195;
                case 203 -> 235;
                case 204 -> 5;
                case 205 -> 107;
                case 206 -> 32;
                case 207 -> 37;
                case 208 -> 60;
                case 209 -> 18;
                case 210 -> 55;
                case 211 -> 187;
                case 212 -> 180;
                case 213 -> 24;
                case 214 -> 84;
                case 215 -> 225;
                case 216 -> 216;
                case 217 -> 67;
                case 218 -> 21;
                case 219 -> 221;
                case 220 -> 115;
                case 221 -> 85;
                case 222 -> 121;
                case 223 -> 205;
                case 224 -> 255;
                case 225 -> 45;
                case 226 -> 168;
                case 227 -> 250;
                case 228 -> 202;
                case 229 -> 171;
                case 230 -> 149;
                case 231 -> 207;
                case 232 -> 134;
                case 233 -> 26;
                case 234 -> 152;
                case 235 -> 0;
                case 236 -> 140;
                case 237 -> 39;
                case 238 -> 91;
                case 239 -> 56;
                case 240 -> 191;
                case 241 -> 71;
                case 242 -> 96;
                case 243 -> 57;
                case 244 -> 29;
                case 245 -> 183;
                case 246 -> 103;
                case 247 -> 133;
                case 248 -> 127;
                case 249 -> 46;
                case 250 -> 167;
                case 251 -> 73;
                case 252 -> 148;
                case 253 -> 173;
                case 254 -> 90;
                default -> 122;
            };
            // k2 is the low byte of ikey1 XOR max_length minus k1, wrapped into 0..255; if that
            // XOR ends in 0x1234 and k1 is 64, k2 = 0x34 - 64 = 52 - 64 = -12, plus 256 gives 244.
            int k2 = (ikey1 ^ max_length) & 255;
            k2 = k2 - k1 < 0 ? k2 - k1 + 256 : k2 - k1;
            // k3 repeats the step with the second byte of the same XOR: in the example, 0x12 - 64
            // = 18 - 64 = -46, plus 256 gives 210.
            int k3 = (ikey1 ^ max_length) & 65535;
            k3 = (k3 >>> 8) - k1 < 0 ? (k3 >>> 8) - k1 + 256 : (k3 >>> 8) - k1;
            // Even positions use k2 and odd positions k3, two independent running keys; position 0
            // is decoded as well, since k1 was already taken from it before the loop.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    // XOR with a key below 256 changes only the low byte of the 16-bit char.
                    chars[i] ^= k2;
                    // The shift pair is a right rotation by 3 within eight bits: from k2 = 244,
                    // 244 >>> 3 = 30 and (244 << 5) & 255 = 128, giving 158 before the decoded
                    // char is XORed in, so each key depends on all earlier decoded chars of the
                    // same parity.
                    k2 = (k2 >>> 3 | k2 << 5) ^ chars[i];
                    // Masking after the XOR drops the char's high byte and the bits pushed up by
                    // << 5, keeping the key in 0..255.
                    k2 = k2 & 255;
                } else {
                    // The explicit cast narrows the int result back to char, matching what the
                    // compound ^= does implicitly in the even branch.
                    chars[i] = (char) (chars[i] ^ k3);
                    k3 = (k3 >>> 3 | k3 << 5) ^ chars[i];
                    k3 = k3 & 255;
                }
            }
            // intern returns the pooled canonical instance, so equal decoded strings share one
            // object.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * The cast to T is erased at run time, so t is thrown as it is, checked or not, without the
     * caller declaring it; the RuntimeException return type is never produced and only lets
     * callers write throw rethrow$(t).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
    }
}
