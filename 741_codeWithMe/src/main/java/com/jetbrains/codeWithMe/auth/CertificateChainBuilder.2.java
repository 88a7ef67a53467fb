/*
 * Builds one byte array from a collection of byte arrays and appends a fixed suffix whose text is
 * recovered at run time from an encoded string table. concatenateBytes writes every input array
 * into an in-memory buffer in iteration order. It then asks decodeString for the suffix and writes
 * that suffix's UTF-8 bytes last. decodeString picks a table slot from its integer arguments and
 * reverses a keyed per-character XOR over the stored chars. It caches the interned result in a
 * parallel array, so later lookups of the same slot skip decoding. The two small exception helpers
 * pass a throwable through or rethrow it without wrapping.
 */
package com.jetbrains.codeWithMe.auth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * @noinspection unused
 */
public class CertificateChainBuilder {
    private static final String factoryName;
    private static final String algorithmName;

    /**
     * Holds the encoded source strings. decodeString reads the slot chosen by its index formula.
     * The first char of each entry also selects the key offset, so an entry needs at least one
     * char.
     */
    private static final String[] encodedStrings;
    /**
     * Cache that runs parallel to encodedStrings. A null slot means the entry has not been decoded
     * yet. decodeString returns a non-null slot as it is, without looking at its key arguments
     * again.
     */
    private static final String[] decodedStrings;

    /**
     * The output holds the inputs in the collection's iteration order, followed by the suffix. For
     * inputs {1,2} and {3}, the result starts 1,2,3 and then holds the suffix bytes. An empty
     * collection yields just the suffix.
     */
    private static byte[] concatenateBytes(Collection<byte[]> bytesCollection) {
        // Only the low 32 bits of this long reach decodeString, through the int cast in the call
        // below.
        long KEY = 54078321521669L;
        try {
            // The buffer grows as needed, so no size has to be known in advance for the inputs or
            // the suffix.
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            for (byte[] bytes : bytesCollection) {
                // A null element in the collection makes write throw NullPointerException, and
                // nothing here catches it.
                output.write(bytes);
            }

            // The slot and key arguments are fixed constant expressions. Every call therefore
            // resolves to the same table slot and the same suffix text.
            String str = decodeString(388229340 + (char) -22427, 388360410 - (char) -1120, (int) KEY);
            // Encoding with UTF-8 explicitly keeps the suffix bytes the same whatever the platform
            // default charset is.
            output.write(str.getBytes(StandardCharsets.UTF_8));
            // toByteArray returns a new array sized to exactly the bytes written: all inputs
            // first, then the suffix.
            return output.toByteArray();
        } catch (IOException e) {
            // ByteArrayOutputStream inherits the checked IOException from
            // OutputStream.write(byte[]), so this catch is needed for the method to compile. Any
            // such exception surfaces as an unchecked RuntimeException with the original as its
            // cause.
            throw new RuntimeException(e);
        }
    }

    private static Exception asException(Exception e) {
        // Returns its argument unchanged. Callers get an expression of static type Exception for
        // any exception value.
        return e;
    }

    /**
     * Declares a generic throws T so each call site can infer an unchecked type for T. The
     * RuntimeException return type only lets callers write throw rethrow$(t) so the compiler sees
     * the path end; the method never returns a value.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Generics are erased, so this cast to T is unchecked and does nothing at run time. The
        // original throwable propagates as it is, even a checked one the caller never declared.
        throw (T) thrown;
    }

    // Decodes the table entry selected by keyA and keyB, caching the result.
    private static String decodeString(int keyA, int keyC, int keyB) {
        // The index XORs keyA, keyB and a fixed mask, and the 0xFFFF mask keeps it in 0..65535. A
        // value at or past the table length throws ArrayIndexOutOfBoundsException. keyC takes no
        // part here, so it affects only how a slot is decoded, not which slot is chosen.
        int i = (keyA ^ keyB ^ 0x6555) & 0xFFFF;
        String str = decodedStrings[i];

        // A cache hit returns at once, so the keyC and keyB passed on a later call for the same
        // slot have no effect. Whichever call first decodes a slot fixes its text.
        if (str != null) {
            return str;
        } else {
            // toCharArray gives a fresh copy. The XOR below therefore changes only this local
            // array and never the stored encoded string.
            char[] arr = encodedStrings[i].toCharArray();

            int keyF;
            // The low byte of the first char, in 0..255, chooses keyF. Values 0 to 254 each have
            // their own case, and only 255 falls to the default. An empty encoded string would
            // fail here with ArrayIndexOutOfBoundsException before any case is reached. The first
            // char is also decoded by the loop below, so it serves both as selector and as data.
            switch (arr[0] & 255) {
                case 0:
                    keyF = 18;
                    break;
                case 1:
                    keyF = 191;
                    break;
                case 2:
                    keyF = 17;
                    break;
                case 3:
                    keyF = 230;
                    break;
                case 4:
                    keyF = 244;
                    break;
                case 5:
                    keyF = 37;
                    break;
                case 6:
                    keyF = 39;
                    break;
                case 7:
                    keyF = 109;
                    break;
                case 8:
                    keyF = 41;
                    break;
                case 9:
                    keyF = 237;
                    break;
                case 10:
                    keyF = 246;
                    break;
                case 11:
                    keyF = 156;
                    break;
                case 12:
                    keyF = 10;
                    break;
                case 13:
                    keyF = 151;
                    break;
                case 14:
                    keyF = 101;
                    break;
                case 15:
                    keyF = 87;
                    break;
                case 16:
                    keyF = 78;
                    break;
                case 17:
                    keyF = 90;
                    break;
                case 18:
                    keyF = 255;
                    break;
                case 19:
                    keyF = 72;
                    break;
                case 20:
                    keyF = 112;
                    break;
                case 21:
                    keyF = 142;
                    break;
                case 22:
                    keyF = 144;
                    break;
                case 23:
                    keyF = 217;
                    break;
                case 24:
                    keyF = 83;
                    break;
                case 25:
                    keyF = 190;
                    break;
                case 26:
                    keyF = 111;
                    break;
                case 27:
                    keyF = 181;
                    break;
                case 28:
                    keyF = 115;
                    break;
                case 29:
                    keyF = 228;
                    break;
                case 30:
                    keyF = 59;
                    break;
                case 31:
                    keyF = 225;
                    break;
                case 32:
                    keyF = 149;
                    break;
                case 33:
                    keyF = 253;
                    break;
                case 34:
                    keyF = 33;
                    break;
                case 35:
                    keyF = 49;
                    break;
                case 36:
                    keyF = 42;
                    break;
                case 37:
                    keyF = 56;
                    break;
                case 38:
                    keyF = 204;
                    break;
                case 39:
                    keyF = 227;
                    break;
                case 40:
                    keyF = 15;
                    break;
                case 41:
                    keyF = 86;
                    break;
                case 42:
                    keyF = 3;
                    break;
                case 43:
                    keyF = 140;
                    break;
                case 44:
                    keyF = 133;
                    break;
                case 45:
                    keyF = 147;
                    break;
                case 46:
                    keyF = 108;
                    break;
                case 47:
                    keyF = 62;
                    break;
                case 48:
                    keyF = 221;
                    break;
                case 49:
                    keyF = 186;
                    break;
                case 50:
                    keyF = 226;
                    break;
                case 51:
                    keyF = 54;
                    break;
                case 52:
                    keyF = 14;
                    break;
                case 53:
                    keyF = 30;
                    break;
                case 54:
                    keyF = 212;
                    break;
                case 55:
                    keyF = 243;
                    break;
                case 56:
                    keyF = 162;
                    break;
                case 57:
                    keyF = 84;
                    break;
                case 58:
                    keyF = 110;
                    break;
                case 59:
                    keyF = 124;
                    break;
                case 60:
                    keyF = 128;
                    break;
                case 61:
                    keyF = 198;
                    break;
                case 62:
                    keyF = 122;
                    break;
                case 63:
                    keyF = 242;
                    break;
                case 64:
                    keyF = 76;
                    break;
                case 65:
                    keyF = 161;
                    break;
                case 66:
                    keyF = 189;
                    break;
                case 67:
                    keyF = 95;
                    break;
                case 68:
                    keyF = 118;
                    break;
                case 69:
                    keyF = 141;
                    break;
                case 70:
                    keyF = 195;
                    break;
                case 71:
                    keyF = 67;
                    break;
                case 72:
                    keyF = 126;
                    break;
                case 73:
                    keyF = 136;
                    break;
                case 74:
                    keyF = 252;
                    break;
                case 75:
                    keyF = 171;
                    break;
                case 76:
                    keyF = 240;
                    break;
                case 77:
                    keyF = 153;
                    break;
                case 78:
                    keyF = 172;
                    break;
                case 79:
                    keyF = 1;
                    break;
                case 80:
                    keyF = 60;
                    break;
                case 81:
                    keyF = 35;
                    break;
                case 82:
                    keyF = 178;
                    break;
                case 83:
                    keyF = 28;
                    break;
                case 84:
                    keyF = 177;
                    break;
                case 85:
                    keyF = 148;
                    break;
                case 86:
                    keyF = 216;
                    break;
                case 87:
                    keyF = 13;
                    break;
                case 88:
                    keyF = 167;
                    break;
                case 89:
                    keyF = 158;
                    break;
                case 90:
                    keyF = 209;
                    break;
                case 91:
                    keyF = 31;
                    break;
                case 92:
                    keyF = 53;
                    break;
                case 93:
                    keyF = 23;
                    break;
                case 94:
                    keyF = 155;
                    break;
                case 95:
                    keyF = 222;
                    break;
                case 96:
                    keyF = 96;
                    break;
                case 97:
                    keyF = 235;
                    break;
                case 98:
                    keyF = 27;
                    break;
                case 99:
                    keyF = 52;
                    break;
                case 100:
                    keyF = 154;
                    break;
                case 101:
                    keyF = 203;
                    break;
                case 102:
                    keyF = 150;
                    break;
                case 103:
                    keyF = 215;
                    break;
                case 104:
                    keyF = 47;
                    break;
                case 105:
                    keyF = 185;
                    break;
                case 106:
                    keyF = 51;
                    break;
                case 107:
                    keyF = 77;
                    break;
                case 108:
                    keyF = 245;
                    break;
                case 109:
                    keyF = 46;
                    break;
                case 110:
                    keyF = 174;
                    break;
                case 111:
                    keyF = 57;
                    break;
                case 112:
                    keyF = 163;
                    break;
                case 113:
                    keyF = 88;
                    break;
                case 114:
                    keyF = 127;
                    break;
                case 115:
                    keyF = 75;
                    break;
                case 116:
                    keyF = 79;
                    break;
                case 117:
                    keyF = 192;
                    break;
                case 118:
                    keyF = 9;
                    break;
                case 119:
                    keyF = 43;
                    break;
                case 120:
                    keyF = 103;
                    break;
                case 121:
                    keyF = 123;
                    break;
                case 122:
                    keyF = 50;
                    break;
                case 123:
                    keyF = 223;
                    break;
                case 124:
                    keyF = 233;
                    break;
                case 125:
                    keyF = 214;
                    break;
                case 126:
                    keyF = 199;
                    break;
                case 127:
                    keyF = 117;
                    break;
                case 128:
                    keyF = 247;
                    break;
                case 129:
                    keyF = 188;
                    break;
                case 130:
                    keyF = 138;
                    break;
                case 131:
                    keyF = 169;
                    break;
                case 132:
                    keyF = 131;
                    break;
                case 133:
                    keyF = 106;
                    break;
                case 134:
                    keyF = 152;
                    break;
                case 135:
                    keyF = 85;
                    break;
                case 136:
                    keyF = 231;
                    break;
                case 137:
                    keyF = 182;
                    break;
                case 138:
                    keyF = 197;
                    break;
                case 139:
                    keyF = 234;
                    break;
                case 140:
                    keyF = 219;
                    break;
                case 141:
                    keyF = 44;
                    break;
                case 142:
                    keyF = 93;
                    break;
                case 143:
                    keyF = 229;
                    break;
                case 144:
                    keyF = 168;
                    break;
                case 145:
                    keyF = 125;
                    break;
                case 146:
                    keyF = 250;
                    break;
                case 147:
                    keyF = 165;
                    break;
                case 148:
                    keyF = 220;
                    break;
                case 149:
                    keyF = 134;
                    break;
                case 150:
                    keyF = 8;
                    break;
                case 151:
                    keyF = 81;
                    break;
                case 152:
                    keyF = 26;
                    break;
                case 153:
                    keyF = 145;
                    break;
                case 154:
                    keyF = 21;
                    break;
                case 155:
                    keyF = 236;
                    break;
                case 156:
                    keyF = 202;
                    break;
                case 157:
                    keyF = 70;
                    break;
                case 158:
                    keyF = 97;
                    break;
                case 159:
                    keyF = 239;
                    break;
                case 160:
                    keyF = 120;
                    break;
                case 161:
                    keyF = 173;
                    break;
                case 162:
                    keyF = 114;
                    break;
                case 163:
                    keyF = 11;
                    break;
                case 164:
                    keyF = 135;
                    break;
                case 165:
                    keyF = 143;
                    break;
                case 166:
                    keyF = 205;
                    break;
                case 167:
                    keyF = 130;
                    break;
                case 168:
                    keyF = 200;
                    break;
                case 169:
                    keyF = 20;
                    break;
                case 170:
                    keyF = 4;
                    break;
                case 171:
                    keyF = 89;
                    break;
                case 172:
                    keyF = 254;
                    break;
                case 173:
                    keyF = 68;
                    break;
                case 174:
                    keyF = 164;
                    break;
                case 175:
                    keyF = 25;
                    break;
                case 176:
                    keyF = 194;
                    break;
                case 177:
                    keyF = 166;
                    break;
                case 178:
                    keyF = 132;
                    break;
                case 179:
                    keyF = 208;
                    break;
                case 180:
                    keyF = 24;
                    break;
                case 181:
                    keyF = 55;
                    break;
                case 182:
                    keyF = 196;
                    break;
                case 183:
                    keyF = 92;
                    break;
                case 184:
                    keyF = 66;
                    break;
                case 185:
                    keyF = 48;
                    break;
                case 186:
                    keyF = 201;
                    break;
                case 187:
                    keyF = 113;
                    break;
                case 188:
                    keyF = 176;
                    break;
                case 189:
                    keyF = 91;
                    break;
                case 190:
                    keyF = 232;
                    break;
                case 191:
                    keyF = 224;
                    break;
                case 192:
                    keyF = 73;
                    break;
                case 193:
                    keyF = 146;
                    break;
                case 194:
                    keyF = 121;
                    break;
                case 195:
                    keyF = 129;
                    break;
                case 196:
                    keyF = 139;
                    break;
                case 197:
                    keyF = 45;
                    break;
                case 198:
                    keyF = 104;
                    break;
                case 199:
                    keyF = 238;
                    break;
                case 200:
                    keyF = 12;
                    break;
                case 201:
                    keyF = 175;
                    break;
                case 202:
                    keyF = 64;
                    break;
                case 203:
                    keyF = 179;
                    break;
                case 204:
                    keyF = 105;
                    break;
                case 205:
                    keyF = 107;
                    break;
                case 206:
                    keyF = 19;
                    break;
                case 207:
                    keyF = 74;
                    break;
                case 208:
                    keyF = 32;
                    break;
                case 209:
                    keyF = 61;
                    break;
                case 210:
                    keyF = 193;
                    break;
                case 211:
                    keyF = 2;
                    break;
                case 212:
                    keyF = 22;
                    break;
                case 213:
                    keyF = 218;
                    break;
                case 214:
                    keyF = 251;
                    break;
                case 215:
                    keyF = 71;
                    break;
                case 216:
                    keyF = 34;
                    break;
                case 217:
                    keyF = 82;
                    break;
                case 218:
                    keyF = 116;
                    break;
                case 219:
                    keyF = 210;
                    break;
                case 220:
                    keyF = 38;
                    break;
                case 221:
                    keyF = 248;
                    break;
                case 222:
                    keyF = 63;
                    break;
                case 223:
                    keyF = 0;
                    break;
                case 224:
                    keyF = 137;
                    break;
                case 225:
                    keyF = 100;
                    break;
                case 226:
                    keyF = 184;
                    break;
                case 227:
                    keyF = 6;
                    break;
                case 228:
                    keyF = 99;
                    break;
                case 229:
                    keyF = 98;
                    break;
                case 230:
                    keyF = 157;
                    break;
                case 231:
                    keyF = 183;
                    break;
                case 232:
                    keyF = 102;
                    break;
                case 233:
                    keyF = 159;
                    break;
                case 234:
                    keyF = 94;
                    break;
                case 235:
                    keyF = 58;
                    break;
                case 236:
                    keyF = 80;
                    break;
                case 237:
                    keyF = 241;
                    break;
                case 238:
                    keyF = 65;
                    break;
                case 239:
                    keyF = 160;
                    break;
                case 240:
                    keyF = 249;
                    break;
                case 241:
                    keyF = 7;
                    break;
                case 242:
                    keyF = 119;
                    break;
                case 243:
                    keyF = 69;
                    break;
                case 244:
                    keyF = 170;
                    break;
                case 245:
                    keyF = 16;
                    break;
                case 246:
                    keyF = 187;
                    break;
                case 247:
                    keyF = 207;
                    break;
                case 248:
                    keyF = 5;
                    break;
                case 249:
                    keyF = 211;
                    break;
                case 250:
                    keyF = 29;
                    break;
                case 251:
                    keyF = 206;
                    break;
                case 252:
                    keyF = 213;
                    break;
                case 253:
                    keyF = 180;
                    break;
                case 254:
                    keyF = 40;
                    break;
                default:
                    // Reached only when the low byte of the first char is 255, since every smaller
                    // value has an explicit case above.
                    keyF = 36;
            }

            // keyC and keyB enter the stream keys only through their XOR. Swapping them, or
            // flipping the same bits in both, yields the same key.
            int key1 = keyC ^ keyB;
            // l1 is the low byte of key1 minus keyF. For a low byte of 10 and a keyF of 20, the
            // difference is -10 and is wrapped next.
            int l1 = (key1 & 255) - keyF;
            // Both keyF and the byte lie in 0..255, so the difference is at least -255. A single
            // add of 256 always lands in 0..255, turning -10 into 246.
            if (l1 < 0) {
                l1 += 256;
            }

            // l2 takes bits 8 to 15 of key1, masking to 16 bits first so the unsigned shift never
            // brings in higher bits. For a key1 of 0x1234, that byte is 0x12 (18); with a keyF of
            // 20 the difference is -2 and wraps to 254.
            int l2 = ((key1 & '\uffff') >>> 8) - keyF;
            if (l2 < 0) {
                l2 += 256;
            }

            // Two independent key streams alternate here. Even positions use l1 and odd positions
            // use l2, so positions 0 and 2 share one stream while 1 and 3 share the other.
            for (int i1 = 0; i1 < arr.length; ++i1) {
                if (i1 % 2 == 0) {
                    // l1 stays in 0..255, so this XOR flips only the low byte of the char. The
                    // high byte of each char is kept exactly as stored.
                    arr[i1] = (char) (arr[i1] ^ l1);
                    // The key rotates right by 3 within 8 bits and is then XORed with the char
                    // just decoded, so each later char of this parity depends on every earlier
                    // one. For an l1 of 1, 1>>>3 is 0 and 1<<5 is 32, giving 32 before the XOR.
                    // The final & 255 trims both the rotation overflow and any high bits of the
                    // char.
                    l1 = ((l1 >>> 3 | l1 << 5) ^ arr[i1]) & 255;
                } else {
                    // Same step as the even branch but using the second stream, so the two streams
                    // never feed into each other.
                    arr[i1] = (char) (arr[i1] ^ l2);
                    l2 = ((l2 >>> 3 | l2 << 5) ^ arr[i1]) & 255;
                }
            }

            // Interning returns the canonical String for this content, and storing it fills the
            // cache slot so later calls skip decoding. Returning the slot hands back exactly the
            // cached instance.
            decodedStrings[i] = new String(arr).intern();
            return decodedStrings[i];
        }
    }
}
