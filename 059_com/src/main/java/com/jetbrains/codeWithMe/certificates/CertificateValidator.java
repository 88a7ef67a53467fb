/*
 * Joins a collection of byte chunks into one byte array and appends the UTF-8 bytes of a string
 * that is recovered at run time from an encrypted string table. toBytes copies the parts into a
 * growing stream, then asks decodeString for one table entry using constant key arguments.
 * decodeString maps its keys and seed to a table slot. It takes a key offset from the entry's
 * first char and XORs each char with one of two rolling 8-bit keys, and each key is chained
 * through the char it has just decoded. The decoded string is interned and cached in ss, so later
 * calls for the same slot return the stored string. Both static arrays are shared by every caller
 * and must exist before the first decode.
 */
package com.jetbrains.codeWithMe.certificates;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Static state is shared by all instances. encryptedStrings supplies ciphertext and ss holds the
 * decoded text at the same index. Both arrays must reach every slot index decodeString can
 * produce, which can be as high as 65535. The empty slots in ss must be null.
 */
public class CertificateValidator {

    final static private String errorPrefix;

    final private Collection<byte[]> chunks;

    /**
     * Ciphertext entries, indexed by the slot that decodeString derives. Each entry's first char
     * also selects the key offset b, and every char, the first one included, is XOR-decoded.
     */
    final static private String[] encryptedStrings;
    /**
     * Cache that runs parallel to encryptedStrings. A null slot means the entry has not been
     * decoded yet. decodeString stores the interned result there and returns it on later calls.
     */
    final static private String[] ss;

    /**
     * Concatenates the arrays in the iteration order of parts, then appends the UTF-8 encoding of
     * one decoded table entry, and returns the new array. An empty collection yields only the
     * decoded suffix. A null collection or a null element ends in a NullPointerException from the
     * loop or from write.
     */
    private static byte[] toBytes(Collection<byte[]> parts){
        // Only the low 32 bits reach decodeString through the int cast. 28583922761740 minus 6655
        // times 2^32 gives 915406860, whose low 16 bits are 12.
        long seed = 28583922761740L;
        // Starts as null, but it is either assigned from the stream or the method exits by the
        // thrown exception, so the method never returns null.
        byte[] certificate = null;
        try {
            // The stream grows as needed, so no total size has to be computed up front from the
            // parts.
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();

            for (final byte[] part : parts) {
                stream.write(part);
            }
            // The key arguments are constant expressions: (char)-31490 is 34046, so indexKey is
            // 915426926 and cipherKey is -915421451. With seed low bits 12, the slot is 20078 ^
            // (12 ^ 0x4e73) = 20078 ^ 20095 = 17. cipherKey ^ seed has low 16 bits 0xC6F9, which
            // gives base key bytes 249 and 198 before b is subtracted. Writing this after the loop
            // places these bytes last in the result.
            stream.write(decodeString(915392880 + (char)-31490, -915392880 + -28571, (int)seed).getBytes(StandardCharsets.UTF_8));

            certificate = stream.toByteArray();
        } catch (final IOException e) {
        throw new RuntimeException(e);
        }
        return certificate;
    }

    private static Exception unwrap(final Exception exception) {
        return exception;
    }

    // Decodes an entry of the encrypted string table and caches the result
    private static String decodeString(final int indexKey, final int cipherKey, final int seed) {
        // The mask keeps only the low 16 bits of the combined keys, so the slot always lies in
        // 0..65535 whatever the sign or size of indexKey and seed. Bits above the sixteenth in
        // either argument never affect which slot is chosen.
        final int v1 = (indexKey ^ (seed ^ 0x4e73)) & 0xffff;
        // Decoding runs only on a cache miss. When ss[v1] is already set, the stored string is
        // returned without reading encryptedStrings at all.
        if (null == ss[v1]) {
            // toCharArray returns a fresh copy, so decoding in place never alters the stored
            // ciphertext. The entry must be non-empty, because array[0] is read next and an empty
            // entry would throw ArrayIndexOutOfBoundsException.
            final char[] array = encryptedStrings[v1].toCharArray();
            final int b;
            // The low byte of the first ciphertext char, a value in 0..255, selects a fixed offset
            // b. The cases cover 0 through 254, so default is reached only for 255. The offset is
            // subtracted from both key bytes below, so changing any table value changes how every
            // entry starting with that byte decodes.
            switch ((char) array[0] & 0xFF) {
                case 0:
                    b = 128;
                    break;
                case 1:
                    b = 154;
                    break;
                case 2:
                    b = 229;
                    break;
                case 3:
                    b = 158;
                    break;
                case 4:
                    b = 35;
                    break;
                case 5:
                    b = 144;
                    break;
                case 6:
                    b = 122;
                    break;
                case 7:
                    b = 162;
                    break;
                case 8:
                    b = 129;
                    break;
                case 9:
                    b = 224;
                    break;
                case 10:
                    b = 178;
                    break;
                case 11:
                    b = 226;
                    break;
                case 12:
                    b = 131;
                    break;
                case 13:
                    b = 70;
                    break;
                case 14:
                    b = 236;
                    break;
                case 15:
                    b = 176;
                    break;
                case 16:
                    b = 55;
                    break;
                case 17:
                    b = 92;
                    break;
                case 18:
                    b = 170;
                    break;
                case 19:
                    b = 185;
                    break;
                case 20:
                    b = 253;
                    break;
                case 21:
                    b = 77;
                    break;
                case 22:
                    b = 186;
                    break;
                case 23:
                    b = 25;
                    break;
                case 24:
                    b = 125;
                    break;
                case 25:
                    b = 149;
                    break;
                case 26:
                    b = 3;
                    break;
                case 27:
                    b = 133;
                    break;
                case 28:
                    b = 142;
                    break;
                case 29:
                    b = 64;
                    break;
                case 30:
                    b = 167;
                    break;
                case 31:
                    b = 50;
                    break;
                case 32:
                    b = 24;
                    break;
                case 33:
                    b = 81;
                    break;
                case 34:
                    b = 66;
                    break;
                case 35:
                    b = 196;
                    break;
                case 36:
                    b = 190;
                    break;
                case 37:
                    b = 65;
                    break;
                case 38:
                    b = 160;
                    break;
                case 39:
                    b = 79;
                    break;
                case 40:
                    b = 215;
                    break;
                case 41:
                    b = 0;
                    break;
                case 42:
                    b = 96;
                    break;
                case 43:
                    b = 127;
                    break;
                case 44:
                    b = 48;
                    break;
                case 45:
                    b = 194;
                    break;
                case 46:
                    b = 159;
                    break;
                case 47:
                    b = 62;
                    break;
                case 48:
                    b = 22;
                    break;
                case 49:
                    b = 10;
                    break;
                case 50:
                    b = 161;
                    break;
                case 51:
                    b = 112;
                    break;
                case 52:
                    b = 8;
                    break;
                case 53:
                    b = 146;
                    break;
                case 54:
                    b = 1;
                    break;
                case 55:
                    b = 2;
                    break;
                case 56:
                    b = 97;
                    break;
                case 57:
                    b = 75;
                    break;
                case 58:
                    b = 61;
                    break;
                case 59:
                    b = 204;
                    break;
                case 60:
                    b = 141;
                    break;
                case 61:
                    b = 53;
                    break;
                case 62:
                    b = 94;
                    break;
                case 63:
                    b = 218;
                    break;
                case 64:
                    b = 102;
                    break;
                case 65:
                    b = 29;
                    break;
                case 66:
                    b = 80;
                    break;
                case 67:
                    b = 17;
                    break;
                case 68:
                    b = 41;
                    break;
                case 69:
                    b = 179;
                    break;
                case 70:
                    b = 143;
                    break;
                case 71:
                    b = 177;
                    break;
                case 72:
                    b = 208;
                    break;
                case 73:
                    b = 74;
                    break;
                case 74:
                    b = 207;
                    break;
                case 75:
                    b = 250;
                    break;
                case 76:
                    b = 18;
                    break;
                case 77:
                    b = 234;
                    break;
                case 78:
                    b = 36;
                    break;
                case 79:
                    b = 100;
                    break;
                case 80:
                    b = 68;
                    break;
                case 81:
                    b = 219;
                    break;
                case 82:
                    b = 99;
                    break;
                case 83:
                    b = 217;
                    break;
                case 84:
                    b = 241;
                    break;
                case 85:
                    b = 214;
                    break;
                case 86:
                    b = 246;
                    break;
                case 87:
                    b = 47;
                    break;
                case 88:
                    b = 73;
                    break;
                case 89:
                    b = 54;
                    break;
                case 90:
                    b = 221;
                    break;
                case 91:
                    b = 14;
                    break;
                case 92:
                    b = 136;
                    break;
                case 93:
                    b = 193;
                    break;
                case 94:
                    b = 34;
                    break;
                case 95:
                    b = 103;
                    break;
                case 96:
                    b = 12;
                    break;
                case 97:
                    b = 183;
                    break;
                case 98:
                    b = 235;
                    break;
                case 99:
                    b = 30;
                    break;
                case 100:
                    b = 206;
                    break;
                case 101:
                    b = 251;
                    break;
                case 102:
                    b = 43;
                    break;
                case 103:
                    b = 225;
                    break;
                case 104:
                    b = 121;
                    break;
                case 105:
                    b = 113;
                    break;
                case 106:
                    b = 205;
                    break;
                case 107:
                    b = 212;
                    break;
                case 108:
                    b = 28;
                    break;
                case 109:
                    b = 248;
                    break;
                case 110:
                    b = 209;
                    break;
                case 111:
                    b = 252;
                    break;
                case 112:
                    b = 45;
                    break;
                case 113:
                    b = 180;
                    break;
                case 114:
                    b = 169;
                    break;
                case 115:
                    b = 164;
                    break;
                case 116:
                    b = 19;
                    break;
                case 117:
                    b = 78;
                    break;
                case 118:
                    b = 156;
                    break;
                case 119:
                    b = 249;
                    break;
                case 120:
                    b = 71;
                    break;
                case 121:
                    b = 152;
                    break;
                case 122:
                    b = 130;
                    break;
                case 123:
                    b = 182;
                    break;
                case 124:
                    b = 114;
                    break;
                case 125:
                    b = 198;
                    break;
                case 126:
                    b = 187;
                    break;
                case 127:
                    b = 109;
                    break;
                case 128:
                    b = 123;
                    break;
                case 129:
                    b = 174;
                    break;
                case 130:
                    b = 191;
                    break;
                case 131:
                    b = 184;
                    break;
                case 132:
                    b = 140;
                    break;
                case 133:
                    b = 111;
                    break;
                case 134:
                    b = 95;
                    break;
                case 135:
                    b = 120;
                    break;
                case 136:
                    b = 247;
                    break;
                case 137:
                    b = 124;
                    break;
                case 138:
                    b = 203;
                    break;
                case 139:
                    b = 7;
                    break;
                case 140:
                    b = 23;
                    break;
                case 141:
                    b = 105;
                    break;
                case 142:
                    b = 165;
                    break;
                case 143:
                    b = 255;
                    break;
                case 144:
                    b = 4;
                    break;
                case 145:
                    b = 181;
                    break;
                case 146:
                    b = 86;
                    break;
                case 147:
                    b = 42;
                    break;
                case 148:
                    b = 108;
                    break;
                case 149:
                    b = 93;
                    break;
                case 150:
                    b = 104;
                    break;
                case 151:
                    b = 67;
                    break;
                case 152:
                    b = 148;
                    break;
                case 153:
                    b = 197;
                    break;
                case 154:
                    b = 230;
                    break;
                case 155:
                    b = 150;
                    break;
                case 156:
                    b = 116;
                    break;
                case 157:
                    b = 245;
                    break;
                case 158:
                    b = 58;
                    break;
                case 159:
                    b = 5;
                    break;
                case 160:
                    b = 26;
                    break;
                case 161:
                    b = 222;
                    break;
                case 162:
                    b = 117;
                    break;
                case 163:
                    b = 38;
                    break;
                case 164:
                    b = 147;
                    break;
                case 165:
                    b = 210;
                    break;
                case 166:
                    b = 57;
                    break;
                case 167:
                    b = 220;
                    break;
                case 168:
                    b = 201;
                    break;
                case 169:
                    b = 31;
                    break;
                case 170:
                    b = 211;
                    break;
                case 171:
                    b = 238;
                    break;
                case 172:
                    b = 163;
                    break;
                case 173:
                    b = 89;
                    break;
                case 174:
                    b = 134;
                    break;
                case 175:
                    b = 155;
                    break;
                case 176:
                    b = 228;
                    break;
                case 177:
                    b = 33;
                    break;
                case 178:
                    b = 173;
                    break;
                case 179:
                    b = 115;
                    break;
                case 180:
                    b = 192;
                    break;
                case 181:
                    b = 145;
                    break;
                case 182:
                    b = 243;
                    break;
                case 183:
                    b = 59;
                    break;
                case 184:
                    b = 85;
                    break;
                case 185:
                    b = 157;
                    break;
                case 186:
                    b = 132;
                    break;
                case 187:
                    b = 171;
                    break;
                case 188:
                    b = 237;
                    break;
                case 189:
                    b = 106;
                    break;
                case 190:
                    b = 213;
                    break;
                case 191:
                    b = 139;
                    break;
                case 192:
                    b = 199;
                    break;
                case 193:
                    b = 151;
                    break;
                case 194:
                    b = 63;
                    break;
                case 195:
                    b = 37;
                    break;
                case 196:
                    b = 49;
                    break;
                case 197:
                    b = 216;
                    break;
                case 198:
                    b = 20;
                    break;
                case 199:
                    b = 166;
                    break;
                case 200:
                    b = 223;
                    break;
                case 201:
                    b = 15;
                    break;
                case 202:
                    b = 83;
                    break;
                case 203:
                    b = 44;
                    break;
                case 204:
                    b = 72;
                    break;
                case 205:
                    b = 231;
                    break;
                case 206:
                    b = 135;
                    break;
                case 207:
                    b = 227;
                    break;
                case 208:
                    b = 233;
                    break;
                case 209:
                    b = 200;
                    break;
                case 210:
                    b = 84;
                    break;
                case 211:
                    b = 87;
                    break;
                case 212:
                    b = 82;
                    break;
                case 213:
                    b = 91;
                    break;
                case 214:
                    b = 32;
                    break;
                case 215:
                    b = 110;
                    break;
                case 216:
                    b = 168;
                    break;
                case 217:
                    b = 189;
                    break;
                case 218:
                    b = 76;
                    break;
                case 219:
                    b = 242;
                    break;
                case 220:
                    b = 137;
                    break;
                case 221:
                    b = 244;
                    break;
                case 222:
                    b = 202;
                    break;
                case 223:
                    b = 11;
                    break;
                case 224:
                    b = 153;
                    break;
                case 225:
                    b = 90;
                    break;
                case 226:
                    b = 88;
                    break;
                case 227:
                    b = 138;
                    break;
                case 228:
                    b = 101;
                    break;
                case 229:
                    b = 172;
                    break;
                case 230:
                    b = 27;
                    break;
                case 231:
                    b = 13;
                    break;
                case 232:
                    b = 6;
                    break;
                case 233:
                    b = 46;
                    break;
                case 234:
                    b = 254;
                    break;
                case 235:
                    b = 56;
                    break;
                case 236:
                    b = 9;
                    break;
                case 237:
                    b = 39;
                    break;
                case 238:
                    b = 69;
                    break;
                case 239:
                    b = 98;
                    break;
                case 240:
                    b = 21;
                    break;
                case 241:
                    b = 40;
                    break;
                case 242:
                    b = 119;
                    break;
                case 243:
                    b = 52;
                    break;
                case 244:
                    b = 195;
                    break;
                case 245:
                    b = 107;
                    break;
                case 246:
                    b = 239;
                    break;
                case 247:
                    b = 232;
                    break;
                case 248:
                    b = 16;
                    break;
                case 249:
                    b = 60;
                    break;
                case 250:
                    b = 188;
                    break;
                case 251:
                    b = 118;
                    break;
                case 252:
                    b = 240;
                    break;
                case 253:
                    b = 51;
                    break;
                case 254:
                    b = 126;
                    break;
                default:
                    b = 175;
                    break;
            }
            final int n = b;
            // Only the low 16 bits of n2 are used. The low byte seeds the key for even positions,
            // and the next byte seeds the key for odd positions.
            final int n2 = (cipherKey ^ seed);
            int n3 = ((n2 & 0xff) - n);
            // The difference lies in -255..255, so a single add of 256 brings it into 0..255. For
            // example, 249 - 253 = -4 becomes 252.
            if (n3 < 0) {
                n3 += 256;
            }
            // (n2 & 0xffff) >>> 8 isolates bits 8 to 15, a value in 0..255. With the example key
            // 0xC6F9 this gives 198, and the same one-step wrap as above follows.
            int n4 = (((n2 & 0xffff) >>> 8) - n);
            if (n4 < 0) {
                n4 += 256;
            }
            // Characters alternate between two independent key streams: indexes 0, 2, 4 and so on
            // use n3, and indexes 1, 3, 5 and so on use n4. Each stream advances only on its own
            // positions.
            for (int n6 = 0; n6 < array.length; ++n6) {
                if (n6 % 2 == 0) {
                    // The key is at most 255, so only the low byte of each char changes, and the
                    // upper byte of the ciphertext char passes through as it is.
                    array[n6] = (char) (array[n6] ^ n3);
                    // n3 >>> 3 | n3 << 5, masked to 8 bits, rotates the byte right by 3; for
                    // example, 1 becomes 32 and 8 becomes 1. The result is then mixed with the
                    // char just decoded, so the next key depends on the plaintext, and the XOR
                    // must run before this update.
                    n3 = (((n3 >>> 3 | n3 << 5) ^ array[n6]) & 0xff);
                } else {
                    // The odd positions take the same step with the second key. Reordering the two
                    // lines in either branch would feed ciphertext instead of plaintext into the
                    // key and change every later char.
                    array[n6] = (char) (array[n6] ^ n4);
                    n4 = (((n4 >>> 3 | n4 << 5) ^ array[n6]) & 0xff);
                }
            }
            // intern returns the pooled canonical instance, so equal decoded strings from
            // different slots share one object. Storing it here lets later calls for this slot
            // skip the decode.
            ss[v1] = new String(array).intern();
        }
        return ss[v1];
    }

    /**
     * The cast to the type parameter T is unchecked and erased at run time, so t is thrown as it
     * is even when it is a checked exception. The throws T clause spares callers from declaring
     * it. The RuntimeException return type lets a call be written as throw rethrow(t), yet the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }

}
