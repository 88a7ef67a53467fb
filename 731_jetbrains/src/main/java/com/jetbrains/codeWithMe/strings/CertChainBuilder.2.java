/*
 * Builds one byte array from a collection of byte arrays plus a trailing string that is decoded at
 * run time from a table of encoded strings. concatBytes writes each array into one buffer in
 * iteration order, then asks decodeString for the trailer and appends its UTF-8 bytes.
 * decodeString turns its first key and a salt into a slot, derives two 8-bit keys from the other
 * key and the salt, and runs a rolling XOR over the stored characters. The decoded text is
 * interned and cached per slot in a shared static array, so later calls for that slot skip
 * decoding. Two small helpers pass an exception through unchanged or throw any throwable without
 * declaring it.
 */
package com.jetbrains.codeWithMe.strings;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * All members are static and the class holds no per-instance state; decodeString reads and fills
 * the static arrays declared below.
 */
public class CertChainBuilder {
    /**
     * Mixed into every slot computation by XOR, so the same indexKey and salt pair would select a
     * different slot if this value changed.
     */
    private static final int LOOKUP_SEED = 0x2D12;
    private static final String lookupKey;
    public static final String defaultSeparator;
    /**
     * Encoded text indexed by slot. Any slot decodeString computes must lie within this array, and
     * the entry there must hold at least one character.
     */
    private static final String[] encodedStrings;
    /**
     * Indexed the same way as encodedStrings. A null entry means that slot has not been decoded
     * yet, and a non-null entry is returned as is on every later call.
     */
    private static final String[] decodedCache;

    /** Joins the given byte arrays in order and appends one decoded trailer string. */
    private static byte[] concatBytes(Collection<byte[]> certs) {
        // The long is narrowed with an int cast when it is passed as the salt, so only its low 32
        // bits take part in the slot and key arithmetic.
        long seed = 26660131285447L;
        try {
            // The stream grows as needed, so no total length has to be computed before writing.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // Arrays are written in the collection's iteration order with nothing between them. An
            // empty collection yields only the trailer bytes, and a null element makes write fail
            // with a NullPointerException.
            for (byte[] cert : certs) {
                outputStream.write(cert);
            }
            // The trailer always comes after all arrays. The key arguments are constant
            // expressions, so every call decodes the same slot and, after the first call, gets the
            // same cached string.
            outputStream.write(
                decodeString(-12180 + 1269281880, -3808 + (-1269281880), (int) seed).getBytes(
                    StandardCharsets.UTF_8)
            );

            // toByteArray returns a new array holding exactly the bytes written so far.
            return outputStream.toByteArray();
        }
        catch (IOException e) {
            // OutputStream.write(byte[]) declares IOException, so the call must be wrapped. The
            // checked exception is rethrown unchecked, with the original kept as the cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns its argument unchanged, including null, with no wrapping.
     */
    private static Exception asException(Exception exception) {
        return exception;
    }

    /** Decodes the string stored at the slot derived from the keys, caching the result. */
    private static String decodeString(int indexKey, int cipherKey, int salt) {
        // The mask keeps the slot in 0..65535, and bits above the lowest 16 of indexKey and salt
        // are discarded. For example, indexKey 0x0001 with salt 0 XORed with the seed 0x2D12 gives
        // 0x2D13, which is slot 11539.
        int slot = (indexKey ^ salt ^ LOOKUP_SEED) & 0xffff;
        // The cache is keyed only by slot, so cipherKey and salt shape the decoded text only on
        // the first call for a slot; later calls with other keys get the cached string. Calls are
        // not synchronized, so two threads may both decode one slot before either stores the
        // result.
        if (decodedCache[slot] == null) {
            // toCharArray gives a fresh copy, so decoding in place below leaves the stored encoded
            // string untouched. An empty entry makes the read of chars[0] throw
            // ArrayIndexOutOfBoundsException.
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded character picks a shift from a fixed mapping of
            // 256 values. Only that byte matters, so characters with equal low bytes pick the same
            // shift. The first character is still decoded in the loop below like the rest.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 58;
                    break;
                case 1:
                    shift = 215;
                    break;
                case 2:
                    shift = 62;
                    break;
                case 3:
                    shift = 169;
                    break;
                case 4:
                    shift = 210;
                    break;
                case 5:
                    shift = 117;
                    break;
                case 6:
                    shift = 68;
                    break;
                case 7:
                    shift = 191;
                    break;
                case 8:
                    shift = 173;
                    break;
                case 9:
                    shift = 12;
                    break;
                case 10:
                    shift = 158;
                    break;
                case 11:
                    shift = 77;
                    break;
                case 12:
                    shift = 155;
                    break;
                case 13:
                    shift = 74;
                    break;
                case 14:
                    shift = 84;
                    break;
                case 15:
                    shift = 137;
                    break;
                case 16:
                    shift = 227;
                    break;
                case 17:
                    shift = 154;
                    break;
                case 18:
                    shift = 223;
                    break;
                case 19:
                    shift = 162;
                    break;
                case 20:
                    shift = 164;
                    break;
                case 21:
                    shift = 224;
                    break;
                case 22:
                    shift = 67;
                    break;
                case 23:
                    shift = 254;
                    break;
                case 24:
                    shift = 31;
                    break;
                case 25:
                    shift = 195;
                    break;
                case 26:
                    shift = 124;
                    break;
                case 27:
                    shift = 196;
                    break;
                case 28:
                    shift = 142;
                    break;
                case 29:
                    shift = 221;
                    break;
                case 30:
                    shift = 45;
                    break;
                case 31:
                    shift = 159;
                    break;
                case 32:
                    shift = 5;
                    break;
                case 33:
                    shift = 128;
                    break;
                case 34:
                    shift = 203;
                    break;
                case 35:
                    shift = 98;
                    break;
                case 36:
                    shift = 36;
                    break;
                case 37:
                    shift = 94;
                    break;
                case 38:
                    shift = 219;
                    break;
                case 39:
                    shift = 222;
                    break;
                case 40:
                    shift = 102;
                    break;
                case 41:
                    shift = 118;
                    break;
                case 42:
                    shift = 249;
                    break;
                case 43:
                    shift = 206;
                    break;
                case 44:
                    shift = 141;
                    break;
                case 45:
                    shift = 37;
                    break;
                case 46:
                    shift = 139;
                    break;
                case 47:
                    shift = 91;
                    break;
                case 48:
                    shift = 4;
                    break;
                case 49:
                    shift = 92;
                    break;
                case 50:
                    shift = 146;
                    break;
                case 51:
                    shift = 131;
                    break;
                case 52:
                    shift = 104;
                    break;
                case 53:
                    shift = 150;
                    break;
                case 54:
                    shift = 70;
                    break;
                case 55:
                    shift = 112;
                    break;
                case 56:
                    shift = 46;
                    break;
                case 57:
                    shift = 135;
                    break;
                case 58:
                    shift = 233;
                    break;
                case 59:
                    shift = 60;
                    break;
                case 60:
                    shift = 10;
                    break;
                case 61:
                    shift = 11;
                    break;
                case 62:
                    shift = 220;
                    break;
                case 63:
                    shift = 185;
                    break;
                case 64:
                    shift = 20;
                    break;
                case 65:
                    shift = 179;
                    break;
                case 66:
                    shift = 99;
                    break;
                case 67:
                    shift = 114;
                    break;
                case 68:
                    shift = 123;
                    break;
                case 69:
                    shift = 251;
                    break;
                case 70:
                    shift = 59;
                    break;
                case 71:
                    shift = 18;
                    break;
                case 72:
                    shift = 201;
                    break;
                case 73:
                    shift = 133;
                    break;
                case 74:
                    shift = 75;
                    break;
                case 75:
                    shift = 171;
                    break;
                case 76:
                    shift = 205;
                    break;
                case 77:
                    shift = 178;
                    break;
                case 78:
                    shift = 113;
                    break;
                case 79:
                    shift = 107;
                    break;
                case 80:
                    shift = 157;
                    break;
                case 81:
                    shift = 242;
                    break;
                case 82:
                    shift = 109;
                    break;
                case 83:
                    shift = 2;
                    break;
                case 84:
                    shift = 47;
                    break;
                case 85:
                    shift = 119;
                    break;
                case 86:
                    shift = 200;
                    break;
                case 87:
                    shift = 90;
                    break;
                case 88:
                    shift = 132;
                    break;
                case 89:
                    shift = 202;
                    break;
                case 90:
                    shift = 40;
                    break;
                case 91:
                    shift = 63;
                    break;
                case 92:
                    shift = 86;
                    break;
                case 93:
                    shift = 218;
                    break;
                case 94:
                    shift = 35;
                    break;
                case 95:
                    shift = 238;
                    break;
                case 96:
                    shift = 138;
                    break;
                case 97:
                    shift = 255;
                    break;
                case 98:
                    shift = 199;
                    break;
                case 99:
                    shift = 71;
                    break;
                case 100:
                    shift = 3;
                    break;
                case 101:
                    shift = 30;
                    break;
                case 102:
                    shift = 189;
                    break;
                case 103:
                    shift = 28;
                    break;
                case 104:
                    shift = 213;
                    break;
                case 105:
                    shift = 49;
                    break;
                case 106:
                    shift = 240;
                    break;
                case 107:
                    shift = 82;
                    break;
                case 108:
                    shift = 147;
                    break;
                case 109:
                    shift = 198;
                    break;
                case 110:
                    shift = 167;
                    break;
                case 111:
                    shift = 212;
                    break;
                case 112:
                    shift = 64;
                    break;
                case 113:
                    shift = 229;
                    break;
                case 114:
                    shift = 32;
                    break;
                case 115:
                    shift = 186;
                    break;
                case 116:
                    shift = 231;
                    break;
                case 117:
                    shift = 211;
                    break;
                case 118:
                    shift = 140;
                    break;
                case 119:
                    shift = 39;
                    break;
                case 120:
                    shift = 52;
                    break;
                case 121:
                    shift = 42;
                    break;
                case 122:
                    shift = 44;
                    break;
                case 123:
                    shift = 187;
                    break;
                case 124:
                    shift = 151;
                    break;
                case 125:
                    shift = 193;
                    break;
                case 126:
                    shift = 170;
                    break;
                case 127:
                    shift = 143;
                    break;
                case 128:
                    shift = 15;
                    break;
                case 129:
                    shift = 234;
                    break;
                case 130:
                    shift = 25;
                    break;
                case 131:
                    shift = 175;
                    break;
                case 132:
                    shift = 192;
                    break;
                case 133:
                    shift = 108;
                    break;
                case 134:
                    shift = 48;
                    break;
                case 135:
                    shift = 0;
                    break;
                case 136:
                    shift = 116;
                    break;
                case 137:
                    shift = 184;
                    break;
                case 138:
                    shift = 93;
                    break;
                case 139:
                    shift = 181;
                    break;
                case 140:
                    shift = 83;
                    break;
                case 141:
                    shift = 80;
                    break;
                case 142:
                    shift = 180;
                    break;
                case 143:
                    shift = 7;
                    break;
                case 144:
                    shift = 79;
                    break;
                case 145:
                    shift = 136;
                    break;
                case 146:
                    shift = 253;
                    break;
                case 147:
                    shift = 14;
                    break;
                case 148:
                    shift = 13;
                    break;
                case 149:
                    shift = 149;
                    break;
                case 150:
                    shift = 152;
                    break;
                case 151:
                    shift = 177;
                    break;
                case 152:
                    shift = 232;
                    break;
                case 153:
                    shift = 246;
                    break;
                case 154:
                    shift = 50;
                    break;
                case 155:
                    shift = 89;
                    break;
                case 156:
                    shift = 29;
                    break;
                case 157:
                    shift = 115;
                    break;
                case 158:
                    shift = 226;
                    break;
                case 159:
                    shift = 65;
                    break;
                case 160:
                    shift = 163;
                    break;
                case 161:
                    shift = 153;
                    break;
                case 162:
                    shift = 148;
                    break;
                case 163:
                    shift = 197;
                    break;
                case 164:
                    shift = 126;
                    break;
                case 165:
                    shift = 85;
                    break;
                case 166:
                    shift = 130;
                    break;
                case 167:
                    shift = 250;
                    break;
                case 168:
                    shift = 33;
                    break;
                case 169:
                    shift = 241;
                    break;
                case 170:
                    shift = 230;
                    break;
                case 171:
                    shift = 217;
                    break;
                case 172:
                    shift = 194;
                    break;
                case 173:
                    shift = 243;
                    break;
                case 174:
                    shift = 106;
                    break;
                case 175:
                    shift = 111;
                    break;
                case 176:
                    shift = 174;
                    break;
                case 177:
                    shift = 22;
                    break;
                case 178:
                    shift = 97;
                    break;
                case 179:
                    shift = 176;
                    break;
                case 180:
                    shift = 144;
                    break;
                case 181:
                    shift = 214;
                    break;
                case 182:
                    shift = 101;
                    break;
                case 183:
                    shift = 168;
                    break;
                case 184:
                    shift = 244;
                    break;
                case 185:
                    shift = 43;
                    break;
                case 186:
                    shift = 209;
                    break;
                case 187:
                    shift = 122;
                    break;
                case 188:
                    shift = 165;
                    break;
                case 189:
                    shift = 182;
                    break;
                case 190:
                    shift = 156;
                    break;
                case 191:
                    shift = 121;
                    break;
                case 192:
                    shift = 110;
                    break;
                case 193:
                    shift = 248;
                    break;
                case 194:
                    shift = 69;
                    break;
                case 195:
                    shift = 81;
                    break;
                case 196:
                    shift = 237;
                    break;
                case 197:
                    shift = 225;
                    break;
                case 198:
                    shift = 9;
                    break;
                case 199:
                    shift = 27;
                    break;
                case 200:
                    shift = 72;
                    break;
                case 201:
                    shift = 34;
                    break;
                case 202:
                    shift = 166;
                    break;
                case 203:
                    shift = 208;
                    break;
                case 204:
                    shift = 54;
                    break;
                case 205:
                    shift = 105;
                    break;
                case 206:
                    shift = 247;
                    break;
                case 207:
                    shift = 183;
                    break;
                case 208:
                    shift = 100;
                    break;
                case 209:
                    shift = 88;
                    break;
                case 210:
                    shift = 125;
                    break;
                case 211:
                    shift = 21;
                    break;
                case 212:
                    shift = 120;
                    break;
                case 213:
                    shift = 172;
                    break;
                case 214:
                    shift = 55;
                    break;
                case 215:
                    shift = 41;
                    break;
                case 216:
                    shift = 1;
                    break;
                case 217:
                    shift = 6;
                    break;
                case 218:
                    shift = 73;
                    break;
                case 219:
                    shift = 129;
                    break;
                case 220:
                    shift = 145;
                    break;
                case 221:
                    shift = 236;
                    break;
                case 222:
                    shift = 190;
                    break;
                case 223:
                    shift = 95;
                    break;
                case 224:
                    shift = 245;
                    break;
                case 225:
                    shift = 17;
                    break;
                case 226:
                    shift = 239;
                    break;
                case 227:
                    shift = 127;
                    break;
                case 228:
                    shift = 26;
                    break;
                case 229:
                    shift = 204;
                    break;
                case 230:
                    shift = 78;
                    break;
                case 231:
                    shift = 66;
                    break;
                case 232:
                    shift = 38;
                    break;
                case 233:
                    shift = 134;
                    break;
                case 234:
                    shift = 51;
                    break;
                case 235:
                    shift = 56;
                    break;
                case 236:
                    shift = 24;
                    break;
                case 237:
                    shift = 160;
                    break;
                case 238:
                    shift = 76;
                    break;
                case 239:
                    shift = 235;
                    break;
                case 240:
                    shift = 216;
                    break;
                case 241:
                    shift = 228;
                    break;
                case 242:
                    shift = 103;
                    break;
                case 243:
                    shift = 207;
                    break;
                case 244:
                    shift = 87;
                    break;
                case 245:
                    shift = 252;
                    break;
                case 246:
                    shift = 96;
                    break;
                case 247:
                    shift = 53;
                    break;
                case 248:
                    shift = 188;
                    break;
                case 249:
                    shift = 19;
                    break;
                case 250:
                    shift = 161;
                    break;
                case 251:
                    shift = 16;
                    break;
                case 252:
                    shift = 8;
                    break;
                case 253:
                    shift = 57;
                    break;
                case 254:
                    shift = 23;
                    break;
                // After masking with 0xff, the switch value lies in 0..255, and the cases cover 0
                // through 254, so this branch is taken only for 255.
                default:
                    shift = 61;
                    break;
            }

            // Both 8-bit keys come from this value. Because the salt enters here as well as in the
            // slot, changing the salt moves both the slot and the keys.
            int mixed = cipherKey ^ salt;
            // Subtracting the shift and then adding 256 to a negative result is subtraction modulo
            // 256. For example, a low byte of 16 with shift 58 gives -42, which is corrected to
            // 214.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // Masking to 16 bits and shifting right by 8 takes the second-lowest byte of mixed, a
            // value in 0..255. The shift is then subtracted with the same wrap into 0..255.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate keys that change independently, so each key
            // depends only on characters of its own parity. Position 0 uses evenKey, position 1
            // uses oddKey, and so on.
            for (int pos = 0; pos < chars.length; pos++) {
                char current = chars[pos];
                if (pos % 2 == 0) {
                    // XOR with an 8-bit key changes only the low byte of the character; any higher
                    // bits pass through as stored.
                    chars[pos] = (char) (current ^ evenKey);
                    // The key is rotated right by three bits within one byte, then XORed with the
                    // character just decoded, so each later even-position character depends on all
                    // earlier decoded even ones. For example, 214 (11010110) rotates to 218
                    // (11011010). The & 0xff also drops any character bits above the low byte.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ oddKey);
                    // Applies the same rotate and feed-back step as the even branch, to the
                    // odd-position key chain.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }

            // Interning hands every caller the JVM's canonical instance of this text, so it
            // compares equal by reference with other interned equal strings. Storing it means this
            // slot is decoded only once, apart from concurrent first calls.
            decodedCache[slot] = new String(chars).intern();
        }
        // Returns the cached string, whether it was decoded on this call or an earlier one.
        return decodedCache[slot];
    }

    /**
     * T is inferred at the call site, which lets a checked throwable escape without a throws
     * clause. The RuntimeException return type lets callers write throw rethrow$(e) so the
     * compiler sees the branch end, although the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so no ClassCastException occurs and
        // the original throwable is thrown as is.
        throw (T) thrown;
    }
}
