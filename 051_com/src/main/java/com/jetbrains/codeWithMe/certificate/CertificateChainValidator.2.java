/*
 * Joins byte chunks into a single array followed by the UTF-8 bytes of one decoded string, and
 * decodes entries of a static string table on demand. joinChunks writes every chunk, then calls
 * decrypt for the trailing text. decrypt reads an encoded entry from LOOKUP_NAMES, decodes a copy
 * with two rolling byte keys, and stores the interned result in decryptedStrings at the same
 * index. The two arrays are the only shared state; both must be filled, and be long enough for the
 * computed index, before decrypt runs. identity returns its argument unchanged, and rethrow throws
 * any Throwable without the caller declaring it.
 */
package com.jetbrains.codeWithMe.certificate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Every member is static and the class keeps no per-instance state, so all callers share the same
 * string table and decode cache. The methods are private, so only code inside this class can reach
 * them.
 */
public class CertificateChainValidator {

    private static final String CERT_FACTORY_TYPE;
    private static final String CERT_STORE_NAME;
    /**
     * Encoded entries read by decrypt, indexed by the same 16-bit value as decryptedStrings. An
     * entry must be non-empty, because decrypt reads its first char to pick a substitution value
     * before decoding anything.
     */
    private static final String[] LOOKUP_NAMES;
    /**
     * Cache parallel to LOOKUP_NAMES: a null slot means the entry has not been decoded yet. Once
     * decrypt fills a slot it only reads it from then on and never overwrites it.
     */
    private static final String[] decryptedStrings;

    /**
     * Concatenates the given byte chunks and appends one decoded string as UTF-8.
     */
    private static byte[] joinChunks(Collection<byte[]> collection) {
        // Only the low 32 bits of this long reach decrypt, because the call casts it to int before
        // passing it as the mask.
        var long1 = 54362598334193L;
        try {
            // The stream grows as needed, so chunk count and size are not fixed in advance. An
            // empty collection still produces a result that holds just the decoded string's bytes.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Chunks are written back to back in the collection's iteration order, with no
            // separators or length prefixes, so a reader cannot split them apart again from the
            // output alone.
            for (byte[] cert : collection) {
                out.write(cert);
            }
            // Casting a negative int to char wraps it into 0..65535; for example (char) -1 is
            // 65535. Subtracting the negated char is the same as adding that unsigned value, and
            // decrypt then XORs these arguments with the mask to get the table index and the key
            // bits. The decoded text is always appended after every chunk.
            out.write(decrypt(-1197324450 - -(char) -1332, -1197324450 - -(char) -12336, (int) long1).getBytes(StandardCharsets.UTF_8));
            return out.toByteArray();
        } catch (IOException e) {
            // Any IOException is wrapped in an unchecked RuntimeException, so callers of
            // joinChunks do not have to declare or catch it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the exception it receives, unchanged and unwrapped, so a caller can pass an
     * exception through this method and still get the same object back.
     */
    private static Exception identity(Exception e) {
        return e;
    }

    /**
     * Decodes an entry of the encoded string table and caches the result.
     */
    private static String decrypt(int indexBits, int keyBits, int mask) {
        // XORs the caller's index bits with the mask and a fixed constant, then keeps only the low
        // 16 bits. For example, if the XOR gives 0x12340005, masking with 65535 leaves index 5.
        // The result is always in 0..65535, so both arrays must be at least that long for the
        // indices that actually occur.
        int index = (indexBits ^ mask ^ 0xffff9cca) & 65535;
        // The cache is keyed only by index. Whichever call decodes an entry first fixes its cached
        // value, and later calls for that index return it without looking at their own keyBits or
        // mask.
        if (decryptedStrings[index] == null) {
            // toCharArray returns a fresh array, so decoding in place below leaves the encoded
            // entry in LOOKUP_NAMES untouched.
            char[] chars = LOOKUP_NAMES[index].toCharArray();
            // first is the low byte of the still-encoded first char, so it is always in 0..255.
            // xored combines the caller's key bits with the same mask used for the index, and only
            // its low 16 bits are used below.
            int first = chars[0] & 0xFF, xored = keyBits ^ mask, orKey;
            // Each possible value of first selects one fixed substitution value, which is then
            // subtracted from both key bytes. Cases 0 through 254 are listed one by one.
            switch (first) {
                case 0:
                    orKey = 97;
                    break;
                case 1:
                    orKey = 35;
                    break;
                case 2:
                    orKey = 224;
                    break;
                case 3:
                    orKey = 113;
                    break;
                case 4:
                    orKey = 253;
                    break;
                case 5:
                    orKey = 169;
                    break;
                case 6:
                    orKey = 123;
                    break;
                case 7:
                    orKey = 173;
                    break;
                case 8:
                    orKey = 249;
                    break;
                case 9:
                    orKey = 65;
                    break;
                case 10:
                    orKey = 227;
                    break;
                case 11:
                    orKey = 13;
                    break;
                case 12:
                    orKey = 239;
                    break;
                case 13:
                    orKey = 190;
                    break;
                case 14:
                    orKey = 59;
                    break;
                case 15:
                    orKey = 226;
                    break;
                case 16:
                    orKey = 17;
                    break;
                case 17:
                    orKey = 106;
                    break;
                case 18:
                    orKey = 189;
                    break;
                case 19:
                    orKey = 66;
                    break;
                case 20:
                    orKey = 222;
                    break;
                case 21:
                    orKey = 130;
                    break;
                case 22:
                    orKey = 211;
                    break;
                case 23:
                    orKey = 100;
                    break;
                case 24:
                    orKey = 108;
                    break;
                case 25:
                    orKey = 248;
                    break;
                case 26:
                    orKey = 58;
                    break;
                case 27:
                    orKey = 146;
                    break;
                case 28:
                    orKey = 115;
                    break;
                case 29:
                    orKey = 63;
                    break;
                case 30:
                    orKey = 126;
                    break;
                case 31:
                    orKey = 132;
                    break;
                case 32:
                    orKey = 178;
                    break;
                case 33:
                    orKey = 114;
                    break;
                case 34:
                    orKey = 241;
                    break;
                case 35:
                    orKey = 209;
                    break;
                case 36:
                    orKey = 49;
                    break;
                case 37:
                    orKey = 89;
                    break;
                case 38:
                    orKey = 232;
                    break;
                case 39:
                    orKey = 72;
                    break;
                case 40:
                    orKey = 170;
                    break;
                case 41:
                    orKey = 183;
                    break;
                case 42:
                    orKey = 236;
                    break;
                case 43:
                    orKey = 41;
                    break;
                case 44:
                    orKey = 116;
                    break;
                case 45:
                    orKey = 191;
                    break;
                case 46:
                    orKey = 53;
                    break;
                case 47:
                    orKey = 247;
                    break;
                case 48:
                    orKey = 76;
                    break;
                case 49:
                    orKey = 162;
                    break;
                case 50:
                    orKey = 19;
                    break;
                case 51:
                    orKey = 147;
                    break;
                case 52:
                    orKey = 125;
                    break;
                case 53:
                    orKey = 163;
                    break;
                case 54:
                    orKey = 96;
                    break;
                case 55:
                    orKey = 203;
                    break;
                case 56:
                    orKey = 225;
                    break;
                case 57:
                    orKey = 129;
                    break;
                case 58:
                    orKey = 252;
                    break;
                case 59:
                    orKey = 210;
                    break;
                case 60:
                    orKey = 124;
                    break;
                case 61:
                    orKey = 74;
                    break;
                case 62:
                    orKey = 166;
                    break;
                case 63:
                    orKey = 5;
                    break;
                case 64:
                    orKey = 246;
                    break;
                case 65:
                    orKey = 218;
                    break;
                case 66:
                    orKey = 155;
                    break;
                case 67:
                    orKey = 54;
                    break;
                case 68:
                    orKey = 174;
                    break;
                case 69:
                    orKey = 120;
                    break;
                case 70:
                    orKey = 223;
                    break;
                case 71:
                    orKey = 69;
                    break;
                case 72:
                    orKey = 67;
                    break;
                case 73:
                    orKey = 182;
                    break;
                case 74:
                    orKey = 200;
                    break;
                case 75:
                    orKey = 158;
                    break;
                case 76:
                    orKey = 92;
                    break;
                case 77:
                    orKey = 175;
                    break;
                case 78:
                    orKey = 83;
                    break;
                case 79:
                    orKey = 157;
                    break;
                case 80:
                    orKey = 29;
                    break;
                case 81:
                    orKey = 118;
                    break;
                case 82:
                    orKey = 81;
                    break;
                case 83:
                    orKey = 95;
                    break;
                case 84:
                    orKey = 204;
                    break;
                case 85:
                    orKey = 254;
                    break;
                case 86:
                    orKey = 171;
                    break;
                case 87:
                    orKey = 231;
                    break;
                case 88:
                    orKey = 234;
                    break;
                case 89:
                    orKey = 87;
                    break;
                case 90:
                    orKey = 79;
                    break;
                case 91:
                    orKey = 243;
                    break;
                case 92:
                    orKey = 167;
                    break;
                case 93:
                    orKey = 137;
                    break;
                case 94:
                    orKey = 45;
                    break;
                case 95:
                    orKey = 84;
                    break;
                case 96:
                    orKey = 80;
                    break;
                case 97:
                    orKey = 46;
                    break;
                case 98:
                    orKey = 148;
                    break;
                case 99:
                    orKey = 140;
                    break;
                case 100:
                    orKey = 206;
                    break;
                case 101:
                    orKey = 229;
                    break;
                case 102:
                    orKey = 47;
                    break;
                case 103:
                    orKey = 105;
                    break;
                case 104:
                    orKey = 233;
                    break;
                case 105:
                    orKey = 107;
                    break;
                case 106:
                    orKey = 71;
                    break;
                case 107:
                    orKey = 165;
                    break;
                case 108:
                    orKey = 240;
                    break;
                case 109:
                    orKey = 60;
                    break;
                case 110:
                    orKey = 43;
                    break;
                case 111:
                    orKey = 85;
                    break;
                case 112:
                    orKey = 152;
                    break;
                case 113:
                    orKey = 61;
                    break;
                case 114:
                    orKey = 164;
                    break;
                case 115:
                    orKey = 131;
                    break;
                case 116:
                    orKey = 40;
                    break;
                case 117:
                    orKey = 98;
                    break;
                case 118:
                    orKey = 11;
                    break;
                case 119:
                    orKey = 202;
                    break;
                case 120:
                    orKey = 102;
                    break;
                case 121:
                    orKey = 14;
                    break;
                case 122:
                    orKey = 128;
                    break;
                case 123:
                    orKey = 238;
                    break;
                case 124:
                    orKey = 30;
                    break;
                case 125:
                    orKey = 199;
                    break;
                case 126:
                    orKey = 161;
                    break;
                case 127:
                    orKey = 207;
                    break;
                case 128:
                    orKey = 180;
                    break;
                case 129:
                    orKey = 0;
                    break;
                case 130:
                    orKey = 104;
                    break;
                case 131:
                    orKey = 237;
                    break;
                case 132:
                    orKey = 38;
                    break;
                case 133:
                    orKey = 10;
                    break;
                case 134:
                    orKey = 27;
                    break;
                case 135:
                    orKey = 138;
                    break;
                case 136:
                    orKey = 9;
                    break;
                case 137:
                    orKey = 52;
                    break;
                case 138:
                    orKey = 195;
                    break;
                case 139:
                    orKey = 4;
                    break;
                case 140:
                    orKey = 117;
                    break;
                case 141:
                    orKey = 48;
                    break;
                case 142:
                    orKey = 122;
                    break;
                case 143:
                    orKey = 212;
                    break;
                case 144:
                    orKey = 34;
                    break;
                case 145:
                    orKey = 121;
                    break;
                case 146:
                    orKey = 213;
                    break;
                case 147:
                    orKey = 184;
                    break;
                case 148:
                    orKey = 196;
                    break;
                case 149:
                    orKey = 188;
                    break;
                case 150:
                    orKey = 185;
                    break;
                case 151:
                    orKey = 3;
                    break;
                case 152:
                    orKey = 24;
                    break;
                case 153:
                    orKey = 135;
                    break;
                case 154:
                    orKey = 220;
                    break;
                case 155:
                    orKey = 154;
                    break;
                case 156:
                    orKey = 145;
                    break;
                case 157:
                    orKey = 57;
                    break;
                case 158:
                    orKey = 215;
                    break;
                case 159:
                    orKey = 245;
                    break;
                case 160:
                    orKey = 28;
                    break;
                case 161:
                    orKey = 251;
                    break;
                case 162:
                    orKey = 176;
                    break;
                case 163:
                    orKey = 44;
                    break;
                case 164:
                    orKey = 194;
                    break;
                case 165:
                    orKey = 90;
                    break;
                case 166:
                    orKey = 192;
                    break;
                case 167:
                    orKey = 22;
                    break;
                case 168:
                    orKey = 144;
                    break;
                case 169:
                    orKey = 56;
                    break;
                case 170:
                    orKey = 205;
                    break;
                case 171:
                    orKey = 208;
                    break;
                case 172:
                    orKey = 181;
                    break;
                case 173:
                    orKey = 186;
                    break;
                case 174:
                    orKey = 230;
                    break;
                case 175:
                    orKey = 159;
                    break;
                case 176:
                    orKey = 242;
                    break;
                case 177:
                    orKey = 235;
                    break;
                case 178:
                    orKey = 151;
                    break;
                case 179:
                    orKey = 156;
                    break;
                case 180:
                    orKey = 172;
                    break;
                case 181:
                    orKey = 150;
                    break;
                case 182:
                    orKey = 82;
                    break;
                case 183:
                    orKey = 244;
                    break;
                case 184:
                    orKey = 160;
                    break;
                case 185:
                    orKey = 75;
                    break;
                case 186:
                    orKey = 20;
                    break;
                case 187:
                    orKey = 187;
                    break;
                case 188:
                    orKey = 23;
                    break;
                case 189:
                    orKey = 228;
                    break;
                case 190:
                    orKey = 216;
                    break;
                case 191:
                    orKey = 55;
                    break;
                case 192:
                    orKey = 177;
                    break;
                case 193:
                    orKey = 88;
                    break;
                case 194:
                    orKey = 68;
                    break;
                case 195:
                    orKey = 33;
                    break;
                case 196:
                    orKey = 8;
                    break;
                case 197:
                    orKey = 15;
                    break;
                case 198:
                    orKey = 153;
                    break;
                case 199:
                    orKey = 93;
                    break;
                case 200:
                    orKey = 127;
                    break;
                case 201:
                    orKey = 109;
                    break;
                case 202:
                    orKey = 91;
                    break;
                case 203:
                    orKey = 37;
                    break;
                case 204:
                    orKey = 141;
                    break;
                case 205:
                    orKey = 112;
                    break;
                case 206:
                    orKey = 31;
                    break;
                case 207:
                    orKey = 70;
                    break;
                case 208:
                    orKey = 101;
                    break;
                case 209:
                    orKey = 18;
                    break;
                case 210:
                    orKey = 7;
                    break;
                case 211:
                    orKey = 2;
                    break;
                case 212:
                    orKey = 62;
                    break;
                case 213:
                    orKey = 111;
                    break;
                case 214:
                    orKey = 39;
                    break;
                case 215:
                    orKey = 36;
                    break;
                case 216:
                    orKey = 6;
                    break;
                case 217:
                    orKey = 25;
                    break;
                case 218:
                    orKey = 149;
                    break;
                case 219:
                    orKey = 198;
                    break;
                case 220:
                    orKey = 214;
                    break;
                case 221:
                    orKey = 110;
                    break;
                case 222:
                    orKey = 78;
                    break;
                case 223:
                    orKey = 168;
                    break;
                case 224:
                    orKey = 250;
                    break;
                case 225:
                    orKey = 64;
                    break;
                case 226:
                    orKey = 51;
                    break;
                case 227:
                    orKey = 103;
                    break;
                case 228:
                    orKey = 179;
                    break;
                case 229:
                    orKey = 142;
                    break;
                case 230:
                    orKey = 32;
                    break;
                case 231:
                    orKey = 50;
                    break;
                case 232:
                    orKey = 119;
                    break;
                case 233:
                    orKey = 139;
                    break;
                case 234:
                    orKey = 42;
                    break;
                case 235:
                    orKey = 77;
                    break;
                case 236:
                    orKey = 193;
                    break;
                case 237:
                    orKey = 134;
                    break;
                case 238:
                    orKey = 86;
                    break;
                case 239:
                    orKey = 221;
                    break;
                case 240:
                    orKey = 133;
                    break;
                case 241:
                    orKey = 21;
                    break;
                case 242:
                    orKey = 16;
                    break;
                case 243:
                    orKey = 99;
                    break;
                case 244:
                    orKey = 136;
                    break;
                case 245:
                    orKey = 1;
                    break;
                case 246:
                    orKey = 217;
                    break;
                case 247:
                    orKey = 197;
                    break;
                case 248:
                    orKey = 255;
                    break;
                case 249:
                    orKey = 143;
                    break;
                case 250:
                    orKey = 219;
                    break;
                case 251:
                    orKey = 26;
                    break;
                case 252:
                    orKey = 201;
                    break;
                case 253:
                    orKey = 12;
                    break;
                case 254:
                    orKey = 73;
                    break;
                // Because first is masked to 0..255 and cases 0..254 are listed, this branch runs
                // only when first is 255.
                default:
                    orKey = 94;
                    break;
            }
            // Splits the low 16 bits of xored into two bytes and subtracts the substitution value
            // from each. For example, with xored & 65535 = 0x0A14 and orKey 30, the low byte 20
            // gives keyLow = 20 - 30 = -10 and the high byte 10 gives keyHigh = 10 - 30 = -20.
            int keyLow = ((xored & 65535 & 255) - orKey), keyHigh = ((xored & 65535) >>> 8) - orKey;
            // Adds 256 when the subtraction went negative, keeping the key byte in 0..255. In the
            // example, -10 becomes 246.
            if (keyLow < 0) {
                keyLow = keyLow + 256;
            }
            // The same wrap applies to the high key byte; in the example, -20 becomes 236.
            if (keyHigh < 0) {
                keyHigh = keyHigh + 256;
            }
            // Even positions use the low key byte, odd positions the high one; each key rolls on with the decoded char.
            for (int i = 0; i < chars.length; i++) {
                // Splitting by parity keeps two independent key streams interleaved across the
                // entry. Chars 0, 2, 4 and so on depend only on keyLow's history, and chars 1, 3,
                // 5 and so on only on keyHigh's.
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ keyLow);
                    // Rotates the 8-bit key right by 3 bits and masks back to one byte. For
                    // example, 0x81 (10000001) becomes 0x30 (00110000), because 129 >>> 3 is 16
                    // and the bits shifted out by << 5 land at the top before the & 0xFF.
                    keyLow = ((keyLow >>> 3 | keyLow << 5)) & 0xFF;
                    // Feeds the decoded char back into the key, so every later char on this parity
                    // depends on all earlier decoded chars of the same parity. The & 0xFF keeps
                    // the key in one byte even when a decoded char is above 255.
                    keyLow = (keyLow ^ chars[i]) & 0xFF;
                } else {
                    // Odd positions are decoded with the high key byte. This follows the same rule
                    // as the even branch but with a separate running key.
                    chars[i] = (char) (chars[i] ^ keyHigh);
                    // Rotates keyHigh right by 3 bits within one byte, the same step that is
                    // applied to keyLow on even positions.
                    keyHigh = ((keyHigh >>> 3 | keyHigh << 5)) & 0xFF;
                    // Mixes the freshly decoded odd-position char into keyHigh, so that stream
                    // also rolls forward with its own output.
                    keyHigh = (keyHigh ^ chars[i]) & 0xFF;
                }
            }
            // Interning makes equal strings share one pooled instance, so the cached value is
            // identical by reference to any equal interned literal. The slot is written only after
            // the whole entry has been decoded.
            decryptedStrings[index] = new String(chars).intern();
        }
        // Returns the cached string, which is either the one just stored or the one stored by an
        // earlier call with the same index.
        return decryptedStrings[index];
    }

    /**
     * T is inferred from the call site, and a caller can let it default to an unchecked type, so a
     * checked Throwable can be thrown without a throws clause or a catch. The RuntimeException
     * return type is never produced; it only lets callers write throw rethrow(t) so the compiler
     * sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // Because of generic erasure, the cast to T is not checked at run time and cannot fail.
        // The original Throwable object is thrown as it is, without being wrapped.
        throw (T) t;
    }
}
