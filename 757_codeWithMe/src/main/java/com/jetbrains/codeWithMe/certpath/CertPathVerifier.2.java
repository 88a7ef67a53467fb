/*
 * Supplies helpers that join byte arrays, pass exceptions through and turn entries of a static
 * encoded string table into plain strings on demand. decodeString is the core: it maps an index
 * and key to a table slot, decodes that slot once and caches the interned result in the parallel
 * decodedStrings array. concatBytes relies on it for the bytes it appends. Both arrays must be
 * filled before the first call, since nothing here assigns them.
 */
package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

// Helpers that concatenate byte arrays, pass exceptions through and decode the obfuscated string table.
public class CertPathVerifier {
    private static final String MARKER;
    /**
     * Encoded source entries, indexed by the same 16-bit slot number as decodedStrings; an entry
     * is only read, never changed, because decoding works on a copy of its chars.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings: a null slot means not yet decoded, so it must be at
     * least as long as any slot that is asked for.
     */
    private static final String[] decodedStrings;

    /**
     * Writes every array in the collection's iteration order into one buffer, then appends a
     * decoded trailer as UTF-8 bytes. An empty collection yields just the trailer, and a null
     * element fails inside write. The declared IOException of write is rethrown unchecked.
     */
    private static byte[] concatBytes(Collection<byte[]> collection) {
        // Narrowed to int by the cast below, so only its low 32 bits take part in the slot lookup.
        long keySeed = 42758144742225L;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (byte[] bs : collection) {
                stream.write(bs);
            }
            // appends a decoded trailer after the concatenated arrays
            stream.write(decodeString(1745328120 - (char) -27754, -1745328120 - -8121, (int) keySeed).getBytes(StandardCharsets.UTF_8));
            return stream.toByteArray();
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hands back the very object it receives, with no wrapping or copying.
     */
    private static Exception asException(final Exception e) {
        return e;
    }

    /**
     * Since T is erased, the cast is not checked at run time, so any Throwable, checked or not,
     * leaves the method without a throws clause naming it. The method never returns normally; the
     * RuntimeException return type only lets callers write throw rethrow$(x) so the compiler sees
     * the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(final Throwable x) throws T {
        throw (T) x;
    }

    // Decodes the table entry selected by index and key, caching the interned result.
    private static String decodeString(final int index, final int salt, final int key) {
        // XOR then a mask to 16 bits keeps the slot in 0..65535 whatever the signs of the
        // arguments, so negative inputs cannot produce a negative index.
        final int idx = (index ^ key ^ 0x5722) & 0xFFFF;
        // Unsynchronized check: two threads may both decode the same slot, but they compute the
        // same string, so the later write only replaces an equal value.
        if (decodedStrings[idx] == null) {
            // toCharArray gives a fresh array, so the XOR steps below leave the encoded table
            // entry intact; an empty entry would fail on chars[0].
            final var chars = encodedStrings[idx].toCharArray();
            // the first char selects the key offset
            final var typedKey = switch (0xff & chars[0]) {
                case 0 -> 7;
                case 1 -> 51;
                case 2 -> 42;
                case 3 -> 67;
                case 4 -> 142;
                case 5 -> 248;
                case 6 -> 206;
                case 7 -> 77;
                case 8 -> 138;
                case 9 -> 233;
                case 10 -> 3;
                case 11 -> 201;
                case 12 -> 224;
                case 13 -> 4;
                case 14 -> 35;
                case 15 -> 210;
                case 16 -> 84;
                case 17 -> 1;
                case 18 -> 128;
                case 19 -> 196;
                case 20 -> 156;
                case 21 -> 172;
                case 22 -> 187;
                case 23 -> 199;
                case 24 -> 179;
                case 25 -> 80;
                case 26 -> 17;
                case 27 -> 118;
                case 28 -> 249;
                case 29 -> 132;
                case 30 -> 194;
                case 31 -> 29;
                case 32 -> 27;
                case 33 -> 146;
                case 34 -> 223;
                case 35 -> 219;
                case 36 -> 145;
                case 37 -> 153;
                case 38 -> 86;
                case 39 -> 26;
                case 40 -> 55;
                case 41 -> 33;
                case 42 -> 227;
                case 43 -> 72;
                case 44 -> 63;
                case 45 -> 186;
                case 46 -> 236;
                case 47 -> 183;
                case 48 -> 57;
                case 49 -> 240;
                case 50 -> 0;
                case 51 -> 158;
                case 52 -> 69;
                case 53 -> 178;
                case 54 -> 122;
                case 55 -> 243;
                case 56 -> 60;
                case 57 -> 234;
                case 58 -> 163;
                case 59 -> 253;
                case 60 -> 140;
                case 61 -> 100;
                case 62 -> 92;
                case 63 -> 112;
                case 64 -> 188;
                case 65 -> 2;
                case 66 -> 43;
                case 67 -> 76;
                case 68 -> 10;
                case 69 -> 50;
                case 70 -> 207;
                case 71 -> 238;
                case 72 -> 226;
                case 73 -> 147;
                case 74 -> 164;
                case 75 -> 103;
                case 76 -> 195;
                case 77 -> 250;
                case 78 -> 117;
                case 79 -> 14;
                case 80 -> 165;
                case 81 -> 5;
                case 82 -> 38;
                case 83 -> 204;
                case 84 -> 202;
                case 85 -> 154;
                case 86 -> 155;
                case 87 -> 12;
                case 88 -> 23;
                case 89 -> 130;
                case 90 -> 216;
                case 91 -> 59;
                case 92 -> 170;
                case 93 -> 83;
                case 94 -> 46;
                case 95 -> 171;
                case 96 -> 213;
                case 97 -> 205;
                case 98 -> 231;
                case 99 -> 129;
                case 100 -> 237;
                case 101 -> 48;
                case 102 -> 31;
                case 103 -> 175;
                case 104 -> 120;
                case 105 -> 102;
                case 106 -> 167;
                case 107 -> 217;
                case 108 -> 193;
                case 109 -> 87;
                case 110 -> 95;
                case 111 -> 242;
                case 112 -> 235;
                case 113 -> 52;
                case 114 -> 79;
                case 115 -> 200;
                case 116 -> 41;
                case 117 -> 184;
                case 118 -> 255;
                case 119 -> 91;
                case 120 -> 229;
                case 121 -> 99;
                case 122 -> 73;
                case 123 -> 16;
                case 124 -> 119;
                case 125 -> 139;
                case 126 -> 24;
                case 127 -> 101;
                case 128 -> 152;
                case 129 -> 78;
                case 130 -> 127;
                case 131 -> 40;
                case 132 -> 148;
                case 133 -> 28;
                case 134 -> 56;
                case 135 -> 75;
                case 136 -> 21;
                case 137 -> 15;
                case 138 -> 252;
                case 139 -> 37;
                case 140 -> 141;
                case 141 -> 6;
                case 142 -> 230;
                case 143 -> 49;
                case 144 -> 18;
                case 145 -> 232;
                case 146 -> 22;
                case 147 -> 198;
                case 148 -> 109;
                case 149 -> 190;
                case 150 -> 70;
                case 151 -> 90;
                case 152 -> 241;
                case 153 -> 53;
                case 154 -> 166;
                case 155 -> 169;
                case 156 -> 66;
                case 157 -> 104;
                case 158 -> 251;
                case 159 -> 13;
                case 160 -> 74;
                case 161 -> 19;
                case 162 -> 211;
                case 163 -> 30;
                case 164 -> 39;
                case 165 -> 113;
                case 166 -> 159;
                case 167 -> 108;
                case 168 -> 162;
                case 169 -> 191;
                case 170 -> 32;
                case 171 -> 116;
                case 172 -> 149;
                case 173 -> 174;
                case 174 -> 168;
                case 175 -> 173;
                case 176 -> 192;
                case 177 -> 160;
                case 178 -> 11;
                case 179 -> 151;
                case 180 -> 189;
                case 181 -> 105;
                case 182 -> 225;
                case 183 -> 85;
                case 184 -> 82;
                case 185 -> 182;
                case 186 -> 65;
                case 187 -> 98;
                case 188 -> 228;
                case 189 -> 215;
                case 190 -> 61;
                case 191 -> 45;
                case 192 -> 114;
                case 193 -> 34;
                case 194 -> 220;
                case 195 -> 81;
                case 196 -> 203;
                case 197 -> 123;
                case 198 -> 144;
                case 199 -> 176;
                case 200 -> 222;
                case 201 -> 209;
                case 202 -> 88;
                case 203 -> 93;
                case 204 -> 89;
                case 205 -> 181;
                case 206 -> 71;
                case 207 -> 9;
                case 208 -> 135;
                case 209 -> 8;
                case 210 -> 239;
                case 211 -> 107;
                case 212 -> 64;
                case 213 -> 133;
                case 214 -> 62;
                case 215 -> 208;
                case 216 -> 106;
                case 217 -> 47;
                case 218 -> 150;
                case 219 -> 126;
                case 220 -> 68;
                case 221 -> 245;
                case 222 -> 218;
                case 223 -> 124;
                case 224 -> 36;
                case 225 -> 94;
                case 226 -> 25;
                case 227 -> 20;
                case 228 -> 115;
                case 229 -> 254;
                case 230 -> 197;
                case 231 -> 137;
                case 232 -> 212;
                case 233 -> 161;
                case 234 -> 134;
                case 235 -> 111;
                case 236 -> 54;
                case 237 -> 96;
                case 238 -> 244;
                case 239 -> 131;
                case 240 -> 44;
                case 241 -> 136;
                case 242 -> 180;
                case 243 -> 247;
                case 244 -> 121;
                case 245 -> 157;
                case 246 -> 221;
                case 247 -> 143;
                case 248 -> 246;
                case 249 -> 97;
                case 250 -> 110;
                case 251 -> 177;
                case 252 -> 185;
                case 253 -> 125;
                case 254 -> 58;
                default -> 214;
            };
            final var tableKey = typedKey;
            // The salt and key together form the seed for both rolling keys; the key thus affects
            // both the slot choice and the decoding.
            final var x = salt ^ key;
            // The low byte of the seed minus the table offset, wrapped modulo 256; for example a
            // low byte of 10 with an offset of 20 gives -10, which becomes 246.
            int k1 = (x & 0xff) - tableKey;
            if (k1 < 0) k1 += (0xff + 1);
            // The second byte of the seed, shifted down to 0..255, gives the odd-position key in
            // the same wrapped way.
            int k2 = ((x & 0xffff) >>> 8) - tableKey;
            if (k2 < 0) k2 += (0xff + 1);
            // even and odd positions use separate rolling keys
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    // XOR with a key in 0..255 changes only the low 8 bits; any higher bits of the
                    // char pass through unchanged.
                    chars[i] = (char) ((int) chars[i] ^ k1);
                    // Rotates the 8-bit key right by 3 and mixes in the char just decoded; for k1
                    // = 1 the rotation gives 32, which is then XORed with that char.
                    k1 = ((k1 << (8 - 3)) | (k1 >>> 3)) ^ (int) chars[i];
                    // The mask drops bits that the left shift or a wide char pushed above bit 7,
                    // keeping the key in 0..255.
                    k1 = k1 & 0xFF;
                } else {
                    chars[i] = (char) ((int) chars[i] ^ k2);
                    k2 = ((k2 << (8 - 3)) | (k2 >>> 3)) ^ (int) chars[i];
                    k2 = k2 & 0xFF;
                }
            }
            // Interning makes equal decoded texts from different slots share one String instance,
            // and the cache then returns that same reference on every later call.
            decodedStrings[idx] = new String(chars).intern();
        }
        return decodedStrings[idx];
    }
}
