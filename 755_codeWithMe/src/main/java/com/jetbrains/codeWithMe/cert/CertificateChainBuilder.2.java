/*
 * Builds a byte payload by joining byte arrays and then appending a suffix taken from a table of
 * encoded strings that is decoded lazily. concatenate streams every input array through a
 * ByteArrayOutputStream and then asks decode for the suffix, so encodedStrings and decodedCache
 * must both be filled before the first call. decode turns its three int arguments into a table
 * index, reverses a two-stream XOR over that entry's characters and keeps the interned result in
 * decodedCache, so later requests for the same index skip the work. asException and
 * rethrowUnchecked pass exceptions through unchanged; the latter throws them without a checked
 * declaration.
 */
package com.jetbrains.codeWithMe.cert;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertificateChainBuilder {
    private static final String factoryAlgorithm;

    private static final String keyR;

    private final byte[] data;

    /**
     * Joins the arrays in the collection's iteration order, then appends one decoded suffix; an
     * empty collection yields only the suffix's UTF-8 bytes, and a null collection fails with
     * NullPointerException at the loop.
     */
    private static byte[] concatenate(Collection<byte[]> arrays) {
        try {
            var baos = new ByteArrayOutputStream();
            for (byte[] array : arrays) {
                baos.write(array);
            }
            // The suffix is written after every input array, so it always ends the result; because
            // it is encoded as UTF-8, one char of the decoded string may become more than one
            // byte.
            baos.write(decode(355723980 + (char) -10863, 355723980 + (char) -10037, (int) 7047685557656L).getBytes(StandardCharsets.UTF_8));
            // toByteArray returns a new array sized exactly to the bytes written.
            return baos.toByteArray();
        } catch (IOException e) {
            // OutputStream.write(byte[]) declares the checked IOException, so it is wrapped here
            // and callers need not handle it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns its argument unchanged, typed as Exception.
     */
    private static Exception asException(Exception e) {
        return e;
    }

    /**
     * Encoded entries for decode; the low byte of each entry's first char selects the shift that
     * seeds its decoding.
     */
    private static final String[] encodedStrings;
    /**
     * Decoded results, indexed in parallel with encodedStrings; a null slot means that entry has
     * not been decoded yet.
     */
    private static final String[] decodedCache;

    // Decodes an entry of the encoded string table on first use and caches the result.
    private static String decode(int idx, int id, int type) {
        // type feeds both the index here and the seeds below, so the same idx with a different
        // type can select a different entry.
        var fieldId = idx ^ type ^ (int) 0xFFFF8DD4L;

        // Only the low 16 bits survive, so the index ranges from 0 to 65535 and must lie inside
        // both arrays, or an ArrayIndexOutOfBoundsException is thrown.
        int index = fieldId & 0xFFFF;

        // Each index is decoded at most once while its slot stays filled; later calls return the
        // cached string directly.
        if (decodedCache[index] == null) {
            // toCharArray gives a separate copy, so the in-place XOR below leaves encodedStrings
            // unchanged.
            var encodedField = encodedStrings[index].toCharArray();

            // Masking to the low byte lets seeds 0 through 254 hit explicit cases while 255 falls
            // to the default; the first char is still decoded in the loop along with the rest.
            int seed = encodedField[0] & (int) 0xFFL;

            int shift = switch (seed) {
                case 0 -> 131;
                case 1 -> 212;
                case 2 -> 253;
                case 3 -> 12;
                case 4 -> 126;
                case 5 -> 198;
                case 6 -> 161;
                case 7 -> 251;
                case 8 -> 91;
                case 9 -> 46;
                case 10 -> 133;
                case 11 -> 163;
                case 12 -> 87;
                case 13 -> 109;
                case 14 -> 155;
                case 15 -> 122;
                case 16 -> 177;
                case 17 -> 162;
                case 18 -> 83;
                case 19 -> 115;
                case 20 -> 229;
                case 21 -> 20;
                case 22 -> 182;
                case 23 -> 215;
                case 24 -> 99;
                case 25 -> 6;
                case 26 -> 13;
                case 27 -> 84;
                case 28 -> 0;
                case 29 -> 143;
                case 30 -> 33;
                case 31 -> 31;
                case 32 -> 22;
                case 33 -> 249;
                case 34 -> 191;
                case 35 -> 142;
                case 36 -> 231;
                case 37 -> 225;
                case 38 -> 17;
                case 39 -> 52;
                case 40 -> 149;
                case 41 -> 228;
                case 42 -> 254;
                case 43 -> 125;
                case 44 -> 1;
                case 45 -> 3;
                case 46 -> 36;
                case 47 -> 230;
                case 48 -> 166;
                case 49 -> 227;
                case 50 -> 171;
                case 51 -> 88;
                case 52 -> 70;
                case 53 -> 73;
                case 54 -> 101;
                case 55 -> 34;
                case 56 -> 23;
                case 57 -> 10;
                case 58 -> 127;
                case 59 -> 165;
                case 60 -> 75;
                case 61 -> 180;
                case 62 -> 221;
                case 63 -> 196;
                case 64 -> 169;
                case 65 -> 32;
                case 66 -> 51;
                case 67 -> 146;
                case 68 -> 154;
                case 69 -> 130;
                case 70 -> 55;
                case 71 -> 248;
                case 72 -> 185;
                case 73 -> 85;
                case 74 -> 117;
                case 75 -> 35;
                case 76 -> 159;
                case 77 -> 152;
                case 78 -> 67;
                case 79 -> 58;
                case 80 -> 238;
                case 81 -> 135;
                case 82 -> 224;
                case 83 -> 121;
                case 84 -> 220;
                case 85 -> 246;
                case 86 -> 204;
                case 87 -> 207;
                case 88 -> 173;
                case 89 -> 170;
                case 90 -> 96;
                case 91 -> 110;
                case 92 -> 9;
                case 93 -> 138;
                case 94 -> 95;
                case 95 -> 68;
                case 96 -> 80;
                case 97 -> 62;
                case 98 -> 76;
                case 99 -> 28;
                case 100 -> 48;
                case 101 -> 206;
                case 102 -> 132;
                case 103 -> 214;
                case 104 -> 242;
                case 105 -> 24;
                case 106 -> 44;
                case 107 -> 235;
                case 108 -> 8;
                case 109 -> 245;
                case 110 -> 252;
                case 111 -> 18;
                case 112 -> 5;
                case 113 -> 53;
                case 114 -> 157;
                case 115 -> 106;
                case 116 -> 93;
                case 117 -> 174;
                case 118 -> 42;
                case 119 -> 192;
                case 120 -> 147;
                case 121 -> 65;
                case 122 -> 100;
                case 123 -> 134;
                case 124 -> 38;
                case 125 -> 240;
                case 126 -> 136;
                case 127 -> 27;
                case 128 -> 243;
                case 129 -> 16;
                case 130 -> 140;
                case 131 -> 237;
                case 132 -> 7;
                case 133 -> 104;
                case 134 -> 105;
                case 135 -> 50;
                case 136 -> 179;
                case 137 -> 111;
                case 138 -> 137;
                case 139 -> 74;
                case 140 -> 78;
                case 141 -> 164;
                case 142 -> 94;
                case 143 -> 120;
                case 144 -> 49;
                case 145 -> 148;
                case 146 -> 200;
                case 147 -> 81;
                case 148 -> 15;
                case 149 -> 172;
                case 150 -> 158;
                case 151 -> 144;
                case 152 -> 2;
                case 153 -> 40;
                case 154 -> 156;
                case 155 -> 141;
                case 156 -> 205;
                case 157 -> 14;
                case 158 -> 232;
                case 159 -> 226;
                case 160 -> 90;
                case 161 -> 47;
                case 162 -> 114;
                case 163 -> 4;
                case 164 -> 11;
                case 165 -> 21;
                case 166 -> 72;
                case 167 -> 216;
                case 168 -> 26;
                case 169 -> 234;
                case 170 -> 241;
                case 171 -> 213;
                case 172 -> 97;
                case 173 -> 195;
                case 174 -> 103;
                case 175 -> 167;
                case 176 -> 178;
                case 177 -> 37;
                case 178 -> 45;
                case 179 -> 64;
                case 180 -> 197;
                case 181 -> 150;
                case 182 -> 175;
                case 183 -> 43;
                case 184 -> 25;
                case 185 -> 184;
                case 186 -> 187;
                case 187 -> 194;
                case 188 -> 116;
                case 189 -> 255;
                case 190 -> 181;
                case 191 -> 153;
                case 192 -> 247;
                case 193 -> 189;
                case 194 -> 176;
                case 195 -> 112;
                case 196 -> 66;
                case 197 -> 69;
                case 198 -> 98;
                case 199 -> 102;
                case 200 -> 186;
                case 201 -> 139;
                case 202 -> 107;
                case 203 -> 160;
                case 204 -> 190;
                case 205 -> 129;
                case 206 -> 59;
                case 207 -> 203;
                case 208 -> 239;
                case 209 -> 199;
                case 210 -> 79;
                case 211 -> 233;
                case 212 -> 218;
                case 213 -> 208;
                case 214 -> 113;
                case 215 -> 82;
                case 216 -> 57;
                case 217 -> 41;
                case 218 -> 123;
                case 219 -> 56;
                case 220 -> 92;
                case 221 -> 217;
                case 222 -> 236;
                case 223 -> 54;
                case 224 -> 60;
                case 225 -> 219;
                case 226 -> 63;
                case 227 -> 118;
                case 228 -> 201;
                case 229 -> 151;
                case 230 -> 19;
                case 231 -> 222;
                case 232 -> 168;
                case 233 -> 71;
                case 234 -> 29;
                case 235 -> 86;
                case 236 -> 39;
                case 237 -> 211;
                case 238 -> 124;
                case 239 -> 250;
                case 240 -> 183;
                case 241 -> 145;
                case 242 -> 202;
                case 243 -> 188;
                case 244 -> 128;
                case 245 -> 108;
                case 246 -> 210;
                case 247 -> 209;
                case 248 -> 30;
                case 249 -> 61;
                case 250 -> 193;
                case 251 -> 119;
                case 252 -> 89;
                case 253 -> 223;
                case 254 -> 77;
                default -> 244;
            };

            // Both seeds come from id ^ type: seedA from bits 0 to 7 and seedB from bits 8 to 15,
            // and any higher bits are ignored.
            int highSeedA = id ^ type;
            // Subtracting the shift can go below zero, and adding 256 wraps it back into 0..255;
            // for example, a low byte of 10 with a shift of 200 gives -190, which becomes 66.
            int seedA = (highSeedA & 0xFF) - shift;
            if (seedA < 0) {
                seedA += 256;
            }

            int seedB = (((highSeedA & 0xFFFF) >>> 8) & 0xFF);
            // Same wrap as for seedA, so seedB also stays in 0..255.
            seedB -= shift;
            if (seedB < 0) {
                seedB += 256;
            }

            // Even positions use seedA and odd positions use seedB, so the entry's two interleaved
            // character streams are decoded independently.
            for (int i = 0; i < encodedField.length; i++) {
                if (i % 2 == 0) {
                    // A compound XOR on a char casts the result back to char; because the seed
                    // stays in 0..255, only the low byte of each char changes.
                    encodedField[i] ^= seedA;
                    // The next seed is the decoded char XORed with seedA rotated right by 3 within
                    // 8 bits, then masked to 8 bits; for seedA 11 the rotation is (1 | 352) & 0xFF
                    // = 97. Each output therefore depends on every earlier char in its stream, so
                    // the loop must run left to right.
                    seedA = (encodedField[i] ^ ((seedA >>> 3) | (seedA << 5))) & 0xFF;
                } else {
                    encodedField[i] ^= seedB;
                    seedB = (encodedField[i] ^ ((seedB >>> 3) | (seedB << 5))) & 0xFF;
                }
            }
            // intern returns the canonical instance, which is then shared with any equal string
            // constant.
            decodedCache[index] = new String(encodedField).intern();
        }
        return decodedCache[index];
    }

    /**
     * The cast to the type parameter T is erased, so the original exception object is thrown as
     * is, and a checked exception escapes without a throws clause; the RuntimeException return
     * type is never actually produced.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }
}
