/*
 * Concatenates a collection of byte arrays and appends the UTF-8 bytes of a string produced by a
 * table-driven decoder. decode turns its first and third arguments into an index into
 * encodedStrings, reverses a per-character XOR whose two 8-bit keys are derived from its second
 * and third arguments, and stores the interned result in decodedCache. Both arrays are static and
 * shared, so each index is decoded at most once per cache entry and later calls read the cached
 * string. joinBytes depends on decode, while passThrough and rethrow stand alone.
 */
package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertificatePathValidator {
    private static final String marker;
    private static final String header;
    /**
     * Writes each array in the collection's iteration order into one buffer, then appends a single
     * decoded suffix, so the result length is the sum of all input lengths plus the suffix's UTF-8
     * byte count. An empty collection yields only the suffix bytes.
     */
    private static byte[] joinBytes(Collection<byte[]> collection) {
        // The long is narrowed to int at the decode call, keeping only its low 32 bits, and that
        // value becomes decode's key argument.
        long key = 11165611944825L;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (byte[] bs : collection) {
                stream.write(bs);
            }
            // The suffix is encoded explicitly as UTF-8 so the output bytes do not depend on the
            // platform default charset.
            stream.write(decode(-1303097940 - -(char) -10158, 1302966870 + (char) -9815, (int) key).getBytes(StandardCharsets.UTF_8));
            return stream.toByteArray();
        }
        catch (IOException e) {
            // OutputStream.write(byte[]) declares IOException, so it is wrapped unchecked here to
            // keep the method signature free of checked exceptions.
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns the given exception unchanged, with no wrapping and no added stack information.
     */
    private static Exception passThrough(Exception e) {
        return e;
    }

    /**
     * Source strings for decode, addressed by the 16-bit index it computes; the first character of
     * each entry selects the base value for that entry.
     */
    private static final String[] encodedStrings;

    /**
     * Holds decoded results at the same indexes as encodedStrings; a null slot means that entry
     * has not been decoded yet.
     */
    private static final String[] decodedCache;

    // Decodes an entry of the obfuscated string table and caches the result.
    private static String decode(int seed, int second, int key) {
        // The mask limits the index to 0..65535, and any index at or beyond the arrays' length
        // throws ArrayIndexOutOfBoundsException. For example, whenever seed ^ key equals 20118,
        // the index is 0.
        int index = (seed ^ key ^ 20118) & 0xFFFF;
        // Decoding happens only on the first request for an index, and later calls skip straight
        // to the cached value.
        if (decodedCache[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // The low byte of the first stored character picks a base value from this fixed
            // mapping. Because the selector is masked with 0xFF, the explicit cases cover 0 to 254
            // and only 255 reaches the default branch.
            int shift = switch (chars[0] & 0xFF) {
                case 0 -> 248;
                case 1 -> 115;
                case 2 -> 241;
                case 3 -> 26;
                case 4 -> 254;
                case 5 -> 1;
                case 6 -> 103;
                case 7 -> 201;
                case 8 -> 202;
                case 9 -> 39;
                case 10 -> 126;
                case 11 -> 252;
                case 12 -> 33;
                case 13 -> 249;
                case 14 -> 213;
                case 15 -> 55;
                case 16 -> 247;
                case 17 -> 29;
                case 18 -> 119;
                case 19 -> 172;
                case 20 -> 63;
                case 21 -> 216;
                case 22 -> 149;
                case 23 -> 168;
                case 24 -> 165;
                case 25 -> 174;
                case 26 -> 58;
                case 27 -> 176;
                case 28 -> 183;
                case 29 -> 221;
                case 30 -> 118;
                case 31 -> 147;
                case 32 -> 108;
                case 33 -> 41;
                case 34 -> 181;
                case 35 -> 162;
                case 36 -> 124;
                case 37 -> 116;
                case 38 -> 137;
                case 39 -> 229;
                case 40 -> 204;
                case 41 -> 196;
                case 42 -> 200;
                case 43 -> 242;
                case 44 -> 156;
                case 45 -> 61;
                case 46 -> 153;
                case 47 -> 209;
                case 48 -> 27;
                case 49 -> 163;
                case 50 -> 131;
                case 51 -> 171;
                case 52 -> 11;
                case 53 -> 99;
                case 54 -> 102;
                case 55 -> 52;
                case 56 -> 24;
                case 57 -> 0;
                case 58 -> 51;
                case 59 -> 83;
                case 60 -> 21;
                case 61 -> 164;
                case 62 -> 185;
                case 63 -> 226;
                case 64 -> 94;
                case 65 -> 19;
                case 66 -> 105;
                case 67 -> 12;
                case 68 -> 89;
                case 69 -> 30;
                case 70 -> 150;
                case 71 -> 194;
                case 72 -> 158;
                case 73 -> 154;
                case 74 -> 98;
                case 75 -> 88;
                case 76 -> 232;
                case 77 -> 59;
                case 78 -> 205;
                case 79 -> 82;
                case 80 -> 138;
                case 81 -> 245;
                case 82 -> 191;
                case 83 -> 92;
                case 84 -> 66;
                case 85 -> 28;
                case 86 -> 87;
                case 87 -> 236;
                case 88 -> 45;
                case 89 -> 239;
                case 90 -> 140;
                case 91 -> 22;
                case 92 -> 184;
                case 93 -> 246;
                case 94 -> 8;
                case 95 -> 125;
                case 96 -> 50;
                case 97 -> 189;
                case 98 -> 167;
                case 99 -> 134;
                case 100 -> 212;
                case 101 -> 139;
                case 102 -> 215;
                case 103 -> 224;
                case 104 -> 250;
                case 105 -> 32;
                case 106 -> 188;
                case 107 -> 96;
                case 108 -> 192;
                case 109 -> 145;
                case 110 -> 142;
                case 111 -> 38;
                case 112 -> 110;
                case 113 -> 95;
                case 114 -> 84;
                case 115 -> 14;
                case 116 -> 146;
                case 117 -> 2;
                case 118 -> 217;
                case 119 -> 7;
                case 120 -> 141;
                case 121 -> 69;
                case 122 -> 144;
                case 123 -> 160;
                case 124 -> 5;
                case 125 -> 255;
                case 126 -> 6;
                case 127 -> 65;
                case 128 -> 44;
                case 129 -> 76;
                case 130 -> 60;
                case 131 -> 101;
                case 132 -> 177;
                case 133 -> 132;
                case 134 -> 62;
                case 135 -> 79;
                case 136 -> 16;
                case 137 -> 15;
                case 138 -> 13;
                case 139 -> 120;
                case 140 -> 190;
                case 141 -> 107;
                case 142 -> 207;
                case 143 -> 37;
                case 144 -> 85;
                case 145 -> 230;
                case 146 -> 112;
                case 147 -> 135;
                case 148 -> 206;
                case 149 -> 68;
                case 150 -> 75;
                case 151 -> 90;
                case 152 -> 129;
                case 153 -> 197;
                case 154 -> 235;
                case 155 -> 117;
                case 156 -> 40;
                case 157 -> 219;
                case 158 -> 49;
                case 159 -> 73;
                case 160 -> 106;
                case 161 -> 67;
                case 162 -> 233;
                case 163 -> 166;
                case 164 -> 81;
                case 165 -> 223;
                case 166 -> 23;
                case 167 -> 182;
                case 168 -> 4;
                case 169 -> 113;
                case 170 -> 3;
                case 171 -> 251;
                case 172 -> 211;
                case 173 -> 179;
                case 174 -> 170;
                case 175 -> 114;
                case 176 -> 159;
                case 177 -> 128;
                case 178 -> 195;
                case 179 -> 151;
                case 180 -> 218;
                case 181 -> 53;
                case 182 -> 187;
                case 183 -> 143;
                case 184 -> 228;
                case 185 -> 161;
                case 186 -> 175;
                case 187 -> 130;
                case 188 -> 234;
                case 189 -> 100;
                case 190 -> 210;
                case 191 -> 25;
                case 192 -> 34;
                case 193 -> 133;
                case 194 -> 64;
                case 195 -> 46;
                case 196 -> 74;
                case 197 -> 10;
                case 198 -> 152;
                case 199 -> 227;
                case 200 -> 238;
                case 201 -> 97;
                case 202 -> 222;
                case 203 -> 178;
                case 204 -> 186;
                case 205 -> 148;
                case 206 -> 253;
                case 207 -> 169;
                case 208 -> 57;
                case 209 -> 78;
                case 210 -> 193;
                case 211 -> 104;
                case 212 -> 136;
                case 213 -> 123;
                case 214 -> 237;
                case 215 -> 9;
                case 216 -> 77;
                case 217 -> 173;
                case 218 -> 157;
                case 219 -> 214;
                case 220 -> 122;
                case 221 -> 86;
                case 222 -> 225;
                case 223 -> 42;
                case 224 -> 243;
                case 225 -> 91;
                case 226 -> 17;
                case 227 -> 43;
                case 228 -> 20;
                case 229 -> 231;
                case 230 -> 109;
                case 231 -> 48;
                case 232 -> 199;
                case 233 -> 31;
                case 234 -> 180;
                case 235 -> 240;
                case 236 -> 127;
                case 237 -> 18;
                case 238 -> 198;
                case 239 -> 54;
                case 240 -> 36;
                case 241 -> 220;
                case 242 -> 47;
                case 243 -> 80;
                case 244 -> 70;
                case 245 -> 93;
                case 246 -> 71;
                case 247 -> 203;
                case 248 -> 72;
                case 249 -> 111;
                case 250 -> 208;
                case 251 -> 121;
                case 252 -> 244;
                case 253 -> 155;
                case 254 -> 35;
                default -> 56;
            };
            int base = shift;

            // Both rolling keys come from the same combination of second and key: the low byte
            // seeds the even-position key and the next byte seeds the odd-position key.
            int xor = second ^ key;

            int xor1 = xor & 0xFF;

            // Subtracting the base can go negative, so 256 is added back to keep the key in
            // 0..255. For example, with xor = 0x1234 and base = 0x40, one = 0x34 - 0x40 = -12,
            // which becomes 244.
            int xor2 = xor1 - base;

            int one = xor2;
            if (one < 0) one += 256;

            int xor3 = xor & 0xFFFF;

            int xor4 = xor3 >>> 8;

            // Continuing the same example, two = 0x12 - 0x40 = -46, which becomes 210.
            int xor5 = xor4 - base;

            int two = xor5;
            if (two < 0) two += 256;

            // Even and odd positions use separate rolling keys.
            for (int k = 0; k < chars.length; k++) {
                // The first character is decoded as well, so it appears in the output even though
                // it also chose the base.
                int parity = k % 2;
                int pos = k;
                char ch = chars[pos];
                if (parity == 0) {
                    // Each key stays within 0..255, so the XOR changes only the low byte of the
                    // 16-bit char.
                    chars[pos] = (char) (ch ^ one);

                    // These steps rotate the 8-bit key right by 3 and XOR it with the just-decoded
                    // character, so every following key depends on the decoded text so far. For
                    // example, one = 244 (11110100) rotates to 158 (10011110), and that value is
                    // then XORed with the character and masked to 8 bits.
                    int right = one >>> 3;
                    int left = one << 5;
                    int or = right | left;
                    int xor_1 = or ^ chars[k];
                    one = xor_1 & 0xFF;
                } else {
                    chars[pos] = (char) (ch ^ two);

                    int right = two >>> 3;
                    int left = two << 5;
                    int or = right | left;
                    int xor1_ = or ^ chars[k];
                    two = xor1_ & 0xFF;
                }
            }
            // Interning means repeated decodes of equal text share a single String instance.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    /**
     * The unchecked cast to the inferred type parameter lets any Throwable, including checked
     * exceptions, leave a caller that does not declare it. The method never returns normally, and
     * its RuntimeException return type only lets callers write it after a throw keyword.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
