/*
 * Turns entries of a table of encoded string constants into readable strings on first use, caches
 * them, and uses one of them as a trailing suffix when joining byte chunks. joinChunks copies
 * every chunk into an in-memory stream, then asks decodeString for a constant and appends its
 * UTF-8 bytes. decodeString turns its selector and salt into a slot index shared by the two static
 * string arrays. It derives two 8-bit keys from the key seed, the salt and the entry's first
 * character, reverses a rolling XOR over the characters, and stores the interned result. The
 * remaining helpers hand back or throw an exception they are given.
 */
package com.jetbrains.codeWithMe.certs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertChainValidator {
    private static final String INTERNAL_TEXT;
    public static final String PUBLIC_TEXT;
    // Encoded string constants and their lazily decoded forms
    private static final String[] ENCODED_STRINGS;
    /**
     * Index-aligned with ENCODED_STRINGS: slot i here holds the decoded form of slot i there, and
     * a null entry means that slot has not been decoded yet. Only decodeString writes to it, and
     * it never clears an entry once set.
     */
    private static final String[] DECODED_STRINGS;

    /**
     * Concatenates the given byte chunks and appends a trailing encoded constant as UTF-8.
     */
    private static byte[] joinChunks(Collection<byte[]> chunks) {
        // The long literal is narrowed with an int cast when passed to decodeString, so only its
        // low 32 bits reach the salt parameter; the high bits play no part in choosing the slot or
        // the key.
        long seed = 3399135520341L;
        try {
            // A ByteArrayOutputStream grows as needed, so the total size of the chunks need not be
            // known in advance. With an empty collection the result holds only the appended suffix
            // bytes.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (byte[] chunk : chunks) {
                // Chunks are written in the collection's iteration order, each one whole and with
                // no separator, so the output depends on that order.
                stream.write(chunk);
            }
            // The suffix is written after all chunks, so it always ends the returned array. Its
            // selector and key seed are computed from fixed literals, so every call decodes the
            // same slot; after the first call the cached string is reused and no decoding is
            // repeated.
            stream.write(decodeString(1816368060 + 17519, -1816368060 - 3001, (int) seed).getBytes(StandardCharsets.UTF_8));
            // toByteArray returns a copy of the buffer, so the caller owns the returned array.
            return stream.toByteArray();
        } catch (IOException e) {
            // OutputStream.write(byte[]) declares IOException, so the compiler requires this
            // catch. Wrapping it in an unchecked RuntimeException keeps that checked exception out
            // of joinChunks's signature.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns its argument unchanged. It adds nothing to the exception and creates no new one.
     */
    private static Exception exceptionOf(Exception exception) {
        return exception;
    }

    /**
     * Decodes one of the encoded string constants and caches the result.
     */
    private static String decodeString(int selector, int keySeed, int salt) {
        // The selector is combined with the salt and a fixed mask, and only the low 16 bits are
        // kept, so slot is always between 0 and 65535. For example, a selector of 0x3e6f with a
        // salt of 0 gives slot 0. A slot at or past the arrays' length throws
        // ArrayIndexOutOfBoundsException.
        int slot = (selector ^ salt ^ 0x3e6f) & 0xffff;
        // Decoding happens at most once per slot while the entry stays set; later calls return the
        // cached string straight away. No lock is taken, so two threads may both decode the same
        // slot; each works on its own char array and stores an equal string.
        if (DECODED_STRINGS[slot] == null) {
            // toCharArray returns a new array, so decoding in place below leaves the encoded
            // constant in ENCODED_STRINGS unchanged. An empty encoded string would make the
            // chars[0] read below throw ArrayIndexOutOfBoundsException.
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            int offset;
            // The low byte of the first encoded character picks an 8-bit offset from a fixed
            // 256-entry table. The offset is later subtracted from both keys, so two entries
            // decoded with the same key seed and salt can still use different keys.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 71;
                    break;
                case 1:
                    offset = 117;
                    break;
                case 2:
                    offset = 252;
                    break;
                case 3:
                    offset = 54;
                    break;
                case 4:
                    offset = 210;
                    break;
                case 5:
                    offset = 60;
                    break;
                case 6:
                    offset = 222;
                    break;
                case 7:
                    offset = 126;
                    break;
                case 8:
                    offset = 48;
                    break;
                case 9:
                    offset = 13;
                    break;
                case 10:
                    offset = 34;
                    break;
                case 11:
                    offset = 108;
                    break;
                case 12:
                    offset = 220;
                    break;
                case 13:
                    offset = 39;
                    break;
                case 14:
                    offset = 131;
                    break;
                case 15:
                    offset = 224;
                    break;
                case 16:
                    offset = 146;
                    break;
                case 17:
                    offset = 99;
                    break;
                case 18:
                    offset = 3;
                    break;
                case 19:
                    offset = 103;
                    break;
                case 20:
                    offset = 94;
                    break;
                case 21:
                    offset = 165;
                    break;
                case 22:
                    offset = 143;
                    break;
                case 23:
                    offset = 107;
                    break;
                case 24:
                    offset = 8;
                    break;
                case 25:
                    offset = 162;
                    break;
                case 26:
                    offset = 95;
                    break;
                case 27:
                    offset = 214;
                    break;
                case 28:
                    offset = 249;
                    break;
                case 29:
                    offset = 121;
                    break;
                case 30:
                    offset = 10;
                    break;
                case 31:
                    offset = 57;
                    break;
                case 32:
                    offset = 47;
                    break;
                case 33:
                    offset = 216;
                    break;
                case 34:
                    offset = 239;
                    break;
                case 35:
                    offset = 254;
                    break;
                case 36:
                    offset = 203;
                    break;
                case 37:
                    offset = 172;
                    break;
                case 38:
                    offset = 243;
                    break;
                case 39:
                    offset = 101;
                    break;
                case 40:
                    offset = 129;
                    break;
                case 41:
                    offset = 113;
                    break;
                case 42:
                    offset = 63;
                    break;
                case 43:
                    offset = 109;
                    break;
                case 44:
                    offset = 49;
                    break;
                case 45:
                    offset = 142;
                    break;
                case 46:
                    offset = 206;
                    break;
                case 47:
                    offset = 52;
                    break;
                case 48:
                    offset = 195;
                    break;
                case 49:
                    offset = 232;
                    break;
                case 50:
                    offset = 255;
                    break;
                case 51:
                    offset = 240;
                    break;
                case 52:
                    offset = 100;
                    break;
                case 53:
                    offset = 228;
                    break;
                case 54:
                    offset = 245;
                    break;
                case 55:
                    offset = 231;
                    break;
                case 56:
                    offset = 160;
                    break;
                case 57:
                    offset = 21;
                    break;
                case 58:
                    offset = 225;
                    break;
                case 59:
                    offset = 104;
                    break;
                case 60:
                    offset = 182;
                    break;
                case 61:
                    offset = 102;
                    break;
                case 62:
                    offset = 175;
                    break;
                case 63:
                    offset = 43;
                    break;
                case 64:
                    offset = 227;
                    break;
                case 65:
                    offset = 250;
                    break;
                case 66:
                    offset = 112;
                    break;
                case 67:
                    offset = 204;
                    break;
                case 68:
                    offset = 145;
                    break;
                case 69:
                    offset = 230;
                    break;
                case 70:
                    offset = 247;
                    break;
                case 71:
                    offset = 236;
                    break;
                case 72:
                    offset = 84;
                    break;
                case 73:
                    offset = 148;
                    break;
                case 74:
                    offset = 185;
                    break;
                case 75:
                    offset = 132;
                    break;
                case 76:
                    offset = 122;
                    break;
                case 77:
                    offset = 164;
                    break;
                case 78:
                    offset = 116;
                    break;
                case 79:
                    offset = 192;
                    break;
                case 80:
                    offset = 119;
                    break;
                case 81:
                    offset = 16;
                    break;
                case 82:
                    offset = 154;
                    break;
                case 83:
                    offset = 23;
                    break;
                case 84:
                    offset = 197;
                    break;
                case 85:
                    offset = 1;
                    break;
                case 86:
                    offset = 76;
                    break;
                case 87:
                    offset = 233;
                    break;
                case 88:
                    offset = 40;
                    break;
                case 89:
                    offset = 226;
                    break;
                case 90:
                    offset = 153;
                    break;
                case 91:
                    offset = 169;
                    break;
                case 92:
                    offset = 215;
                    break;
                case 93:
                    offset = 199;
                    break;
                case 94:
                    offset = 14;
                    break;
                case 95:
                    offset = 50;
                    break;
                case 96:
                    offset = 25;
                    break;
                case 97:
                    offset = 36;
                    break;
                case 98:
                    offset = 137;
                    break;
                case 99:
                    offset = 120;
                    break;
                case 100:
                    offset = 46;
                    break;
                case 101:
                    offset = 96;
                    break;
                case 102:
                    offset = 174;
                    break;
                case 103:
                    offset = 90;
                    break;
                case 104:
                    offset = 5;
                    break;
                case 105:
                    offset = 141;
                    break;
                case 106:
                    offset = 221;
                    break;
                case 107:
                    offset = 77;
                    break;
                case 108:
                    offset = 19;
                    break;
                case 109:
                    offset = 85;
                    break;
                case 110:
                    offset = 150;
                    break;
                case 111:
                    offset = 64;
                    break;
                case 112:
                    offset = 189;
                    break;
                case 113:
                    offset = 200;
                    break;
                case 114:
                    offset = 163;
                    break;
                case 115:
                    offset = 28;
                    break;
                case 116:
                    offset = 105;
                    break;
                case 117:
                    offset = 44;
                    break;
                case 118:
                    offset = 177;
                    break;
                case 119:
                    offset = 35;
                    break;
                case 120:
                    offset = 223;
                    break;
                case 121:
                    offset = 167;
                    break;
                case 122:
                    offset = 73;
                    break;
                case 123:
                    offset = 158;
                    break;
                case 124:
                    offset = 81;
                    break;
                case 125:
                    offset = 69;
                    break;
                case 126:
                    offset = 27;
                    break;
                case 127:
                    offset = 217;
                    break;
                case 128:
                    offset = 111;
                    break;
                case 129:
                    offset = 209;
                    break;
                case 130:
                    offset = 156;
                    break;
                case 131:
                    offset = 238;
                    break;
                case 132:
                    offset = 82;
                    break;
                case 133:
                    offset = 12;
                    break;
                case 134:
                    offset = 130;
                    break;
                case 135:
                    offset = 246;
                    break;
                case 136:
                    offset = 186;
                    break;
                case 137:
                    offset = 87;
                    break;
                case 138:
                    offset = 149;
                    break;
                case 139:
                    offset = 70;
                    break;
                case 140:
                    offset = 59;
                    break;
                case 141:
                    offset = 4;
                    break;
                case 142:
                    offset = 110;
                    break;
                case 143:
                    offset = 33;
                    break;
                case 144:
                    offset = 179;
                    break;
                case 145:
                    offset = 171;
                    break;
                case 146:
                    offset = 67;
                    break;
                case 147:
                    offset = 229;
                    break;
                case 148:
                    offset = 37;
                    break;
                case 149:
                    offset = 184;
                    break;
                case 150:
                    offset = 196;
                    break;
                case 151:
                    offset = 251;
                    break;
                case 152:
                    offset = 55;
                    break;
                case 153:
                    offset = 194;
                    break;
                case 154:
                    offset = 80;
                    break;
                case 155:
                    offset = 0;
                    break;
                case 156:
                    offset = 157;
                    break;
                case 157:
                    offset = 17;
                    break;
                case 158:
                    offset = 155;
                    break;
                case 159:
                    offset = 61;
                    break;
                case 160:
                    offset = 207;
                    break;
                case 161:
                    offset = 9;
                    break;
                case 162:
                    offset = 2;
                    break;
                case 163:
                    offset = 62;
                    break;
                case 164:
                    offset = 168;
                    break;
                case 165:
                    offset = 26;
                    break;
                case 166:
                    offset = 15;
                    break;
                case 167:
                    offset = 38;
                    break;
                case 168:
                    offset = 114;
                    break;
                case 169:
                    offset = 212;
                    break;
                case 170:
                    offset = 97;
                    break;
                case 171:
                    offset = 181;
                    break;
                case 172:
                    offset = 53;
                    break;
                case 173:
                    offset = 125;
                    break;
                case 174:
                    offset = 170;
                    break;
                case 175:
                    offset = 79;
                    break;
                case 176:
                    offset = 41;
                    break;
                case 177:
                    offset = 127;
                    break;
                case 178:
                    offset = 20;
                    break;
                case 179:
                    offset = 124;
                    break;
                case 180:
                    offset = 88;
                    break;
                case 181:
                    offset = 140;
                    break;
                case 182:
                    offset = 235;
                    break;
                case 183:
                    offset = 42;
                    break;
                case 184:
                    offset = 219;
                    break;
                case 185:
                    offset = 208;
                    break;
                case 186:
                    offset = 86;
                    break;
                case 187:
                    offset = 166;
                    break;
                case 188:
                    offset = 139;
                    break;
                case 189:
                    offset = 91;
                    break;
                case 190:
                    offset = 11;
                    break;
                case 191:
                    offset = 237;
                    break;
                case 192:
                    offset = 159;
                    break;
                case 193:
                    offset = 106;
                    break;
                case 194:
                    offset = 31;
                    break;
                case 195:
                    offset = 45;
                    break;
                case 196:
                    offset = 133;
                    break;
                case 197:
                    offset = 242;
                    break;
                case 198:
                    offset = 161;
                    break;
                case 199:
                    offset = 6;
                    break;
                case 200:
                    offset = 152;
                    break;
                case 201:
                    offset = 18;
                    break;
                case 202:
                    offset = 7;
                    break;
                case 203:
                    offset = 138;
                    break;
                case 204:
                    offset = 151;
                    break;
                case 205:
                    offset = 176;
                    break;
                case 206:
                    offset = 68;
                    break;
                case 207:
                    offset = 241;
                    break;
                case 208:
                    offset = 202;
                    break;
                case 209:
                    offset = 136;
                    break;
                case 210:
                    offset = 193;
                    break;
                case 211:
                    offset = 98;
                    break;
                case 212:
                    offset = 89;
                    break;
                case 213:
                    offset = 178;
                    break;
                case 214:
                    offset = 66;
                    break;
                case 215:
                    offset = 213;
                    break;
                case 216:
                    offset = 248;
                    break;
                case 217:
                    offset = 244;
                    break;
                case 218:
                    offset = 56;
                    break;
                case 219:
                    offset = 147;
                    break;
                case 220:
                    offset = 75;
                    break;
                case 221:
                    offset = 24;
                    break;
                case 222:
                    offset = 58;
                    break;
                case 223:
                    offset = 78;
                    break;
                case 224:
                    offset = 32;
                    break;
                case 225:
                    offset = 115;
                    break;
                case 226:
                    offset = 29;
                    break;
                case 227:
                    offset = 198;
                    break;
                case 228:
                    offset = 30;
                    break;
                case 229:
                    offset = 92;
                    break;
                case 230:
                    offset = 187;
                    break;
                case 231:
                    offset = 83;
                    break;
                case 232:
                    offset = 65;
                    break;
                case 233:
                    offset = 253;
                    break;
                case 234:
                    offset = 51;
                    break;
                case 235:
                    offset = 144;
                    break;
                case 236:
                    offset = 211;
                    break;
                case 237:
                    offset = 74;
                    break;
                case 238:
                    offset = 128;
                    break;
                case 239:
                    offset = 188;
                    break;
                case 240:
                    offset = 205;
                    break;
                case 241:
                    offset = 180;
                    break;
                case 242:
                    offset = 134;
                    break;
                case 243:
                    offset = 191;
                    break;
                case 244:
                    offset = 201;
                    break;
                case 245:
                    offset = 190;
                    break;
                case 246:
                    offset = 22;
                    break;
                case 247:
                    offset = 123;
                    break;
                case 248:
                    offset = 72;
                    break;
                case 249:
                    offset = 173;
                    break;
                case 250:
                    offset = 135;
                    break;
                case 251:
                    offset = 93;
                    break;
                case 252:
                    offset = 183;
                    break;
                case 253:
                    offset = 218;
                    break;
                case 254:
                    offset = 234;
                    break;
                // Masking with 0xff limits the switch value to 0 through 255, and cases 0 to 254
                // are listed, so this branch is reached only when the low byte is 255.
                default:
                    offset = 118;
                    break;
            }
            // Only the low 16 bits of this value are used below. The low byte feeds the
            // even-position key and the next byte feeds the odd-position key, so the upper 16 bits
            // of keySeed and salt have no effect on the result.
            int mixedKey = keySeed ^ salt;
            // Subtracting the offset can go below zero; the correction on the next lines wraps it
            // back into 0 to 255. For example, a low byte of 16 with an offset of 71 gives -55,
            // which becomes 201.
            int evenKey = (mixedKey & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The shift moves bits 8 to 15 down to a byte value of 0 to 255. The offset is then
            // subtracted and wrapped the same way as for the even key.
            int oddKey = ((mixedKey & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys
            for (int pos = 0; pos < chars.length; pos++) {
                // Each key is 0 to 255, so the XOR below changes only the low 8 bits of a
                // character. Any higher bits of the encoded char pass through to the result
                // unchanged.
                char c = chars[pos];
                if (pos % 2 == 0) {
                    // Position 0 is decoded too, so the first character, which also picked the
                    // offset, is part of the returned string.
                    chars[pos] = (char) (c ^ evenKey);
                    // The key is rotated right by three bits within one byte, XORed with the
                    // character just decoded, and masked back to 0 to 255. Because it uses the
                    // decoded value, each even position depends on all earlier even positions. For
                    // example, key 201 rotates to 57, and a decoded 'A' (65) makes the next key 57
                    // XOR 65, which is 120.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    // Odd positions follow the same scheme with their own key. Each key is updated
                    // only from characters of its own parity, so the even and odd keys never mix.
                    chars[pos] = (char) (c ^ oddKey);
                    // The same one-byte rotate-and-XOR as for even positions, applied to the odd
                    // key and the odd character just decoded.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // intern returns the canonical instance for this content, so the cached value is the
            // same object as any equal interned string. It is stored only after the whole array
            // has been decoded, so a partly decoded string is never cached.
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        // Reads the cache again rather than a local variable, so the first call and every later
        // call for the same slot return the same object.
        return DECODED_STRINGS[slot];
    }

    /**
     * T is inferred at the call site, and the cast to it is unchecked and erased, so any
     * Throwable, checked ones included, can be thrown without being declared. The method never
     * returns; its RuntimeException return type lets callers write throw rethrow$(e) so the
     * compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
