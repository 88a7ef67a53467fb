/*
 * Concatenates a collection of byte arrays into one array and appends the UTF-8 bytes of a string
 * taken from a static string table. Entries in that table are stored encoded. decodeString turns
 * an entry back into text the first time it is requested, interns it, and caches it in a parallel
 * array, so later requests for the same index return the cached string. joinChunks is the only
 * caller of decodeString shown here. passThrough and rethrow are small exception helpers.
 */
package com.jetbrains.codeWithMe.certificate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertificatePathBuilder {
  /**
   * Holds the byte-array chunks for an instance; being final, it is assigned once and never
   * replaced.
   */
  private final Collection<byte[]> certificates;

  // Concatenates all chunks and appends a decoded string table entry.
  private static byte[] joinChunks(Collection<byte[]> collection) {
    // Only the low 32 bits of this long are used, through the int cast in the decodeString call
    // below.
    long key = 128803768469965L;
    try {
       // The stream grows as needed, so the combined length need not be known up front.
       ByteArrayOutputStream bao = new ByteArrayOutputStream();
       // Chunks are written in the collection's iteration order, so an ordered collection gives a
       // predictable layout; an empty collection yields only the appended string bytes.
       for (byte[] chunk : collection) {
          bao.write(chunk);
       }
       // The first two arguments are constant sums, and the third is the truncated key. Inside
       // decodeString the first is XORed with the seed to choose the table index, and the second
       // is XORed with the seed to derive the two character keys. Changing any one of the three
       // selects a different entry or garbles the text.
       bao.write(decodeString(1994230050 + 915, 1994230050 + 29166, (int) key).getBytes(StandardCharsets.UTF_8));
       return bao.toByteArray();
    } catch (IOException e) {
       throw new RuntimeException(e);
    }
 }

 /**
  * Returns the given exception unchanged, so callers can route an exception through a method call
  * without altering it.
  */
 private static Exception passThrough(Exception e) {
    return e;
 }

 // Decodes an entry of the encoded string table on first use and caches the interned result.
 private static String decodeString(int indexKey, int charKey, int seed) {
  // Removing the seed here means the caller's indexKey and seed must have been built together; a
  // mismatched pair points at a different slot.
  int index = indexKey ^ seed;
  index ^= 1385;
  // Masking to 16 bits keeps the index in 0..65535, but it must still fall within both
  // encodedStrings and decodedStrings or the array access throws.
  index &= 65535;
  // A null slot means the entry has not been decoded yet, so decoding runs at most once per index
  // as long as the cached slot stays filled.
  if (decodedStrings[index] == null) {
     // Works on a copy of the characters so the encoded table entry is left untouched.
     char[] chars = encodedStrings[index].toCharArray();
     int j;
     // The low byte of the first encoded character selects a base value j from a fixed 256-entry
     // table. That base value is then subtracted from both character keys.
     switch (chars[0] & 255) {
     case 0:
        j = 126;
        break;
     case 1:
        j = 41;
        break;
     case 2:
        j = 253;
        break;
     case 3:
        j = 61;
        break;
     case 4:
        j = 151;
        break;
     case 5:
        j = 9;
        break;
     case 6:
        j = 146;
        break;
     case 7:
        j = 43;
        break;
     case 8:
        j = 158;
        break;
     case 9:
        j = 131;
        break;
     case 10:
        j = 255;
        break;
     case 11:
        j = 79;
        break;
     case 12:
        j = 237;
        break;
     case 13:
        j = 251;
        break;
     case 14:
        j = 155;
        break;
     case 15:
        j = 160;
        break;
     case 16:
        j = 173;
        break;
     case 17:
        j = 135;
        break;
     case 18:
        j = 189;
        break;
     case 19:
        j = 46;
        break;
     case 20:
        j = 196;
        break;
     case 21:
        j = 137;
        break;
     case 22:
        j = 238;
        break;
     case 23:
        j = 99;
        break;
     case 24:
        j = 254;
        break;
     case 25:
        j = 199;
        break;
     case 26:
        j = 211;
        break;
     case 27:
        j = 40;
        break;
     case 28:
        j = 182;
        break;
     case 29:
        j = 124;
        break;
     case 30:
        j = 169;
        break;
     case 31:
        j = 214;
        break;
     case 32:
        j = 252;
        break;
     case 33:
        j = 159;
        break;
     case 34:
        j = 53;
        break;
     case 35:
        j = 55;
        break;
     case 36:
        j = 125;
        break;
     case 37:
        j = 243;
        break;
     case 38:
        j = 180;
        break;
     case 39:
        j = 90;
        break;
     case 40:
        j = 167;
        break;
     case 41:
        j = 230;
        break;
     case 42:
        j = 208;
        break;
     case 43:
        j = 242;
        break;
     case 44:
        j = 110;
        break;
     case 45:
        j = 20;
        break;
     case 46:
        j = 56;
        break;
     case 47:
        j = 171;
        break;
     case 48:
        j = 204;
        break;
     case 49:
        j = 48;
        break;
     case 50:
        j = 7;
        break;
     case 51:
        j = 223;
        break;
     case 52:
        j = 143;
        break;
     case 53:
        j = 14;
        break;
     case 54:
        j = 30;
        break;
     case 55:
        j = 11;
        break;
     case 56:
        j = 13;
        break;
     case 57:
        j = 164;
        break;
     case 58:
        j = 194;
        break;
     case 59:
        j = 77;
        break;
     case 60:
        j = 91;
        break;
     case 61:
        j = 34;
        break;
     case 62:
        j = 250;
        break;
     case 63:
        j = 71;
        break;
     case 64:
        j = 57;
        break;
     case 65:
        j = 82;
        break;
     case 66:
        j = 128;
        break;
     case 67:
        j = 206;
        break;
     case 68:
        j = 17;
        break;
     case 69:
        j = 104;
        break;
     case 70:
        j = 89;
        break;
     case 71:
        j = 193;
        break;
     case 72:
        j = 58;
        break;
     case 73:
        j = 88;
        break;
     case 74:
        j = 161;
        break;
     case 75:
        j = 19;
        break;
     case 76:
        j = 226;
        break;
     case 77:
        j = 67;
        break;
     case 78:
        j = 202;
        break;
     case 79:
        j = 152;
        break;
     case 80:
        j = 118;
        break;
     case 81:
        j = 119;
        break;
     case 82:
        j = 98;
        break;
     case 83:
        j = 213;
        break;
     case 84:
        j = 60;
        break;
     case 85:
        j = 108;
        break;
     case 86:
        j = 217;
        break;
     case 87:
        j = 176;
        break;
     case 88:
        j = 216;
        break;
     case 89:
        j = 109;
        break;
     case 90:
        j = 62;
        break;
     case 91:
        j = 246;
        break;
     case 92:
        j = 156;
        break;
     case 93:
        j = 147;
        break;
     case 94:
        j = 200;
        break;
     case 95:
        j = 94;
        break;
     case 96:
        j = 248;
        break;
     case 97:
        j = 10;
        break;
     case 98:
        j = 112;
        break;
     case 99:
        j = 15;
        break;
     case 100:
        j = 44;
        break;
     case 101:
        j = 39;
        break;
     case 102:
        j = 140;
        break;
     case 103:
        j = 190;
        break;
     case 104:
        j = 5;
        break;
     case 105:
        j = 215;
        break;
     case 106:
        j = 235;
        break;
     case 107:
        j = 179;
        break;
     case 108:
        j = 163;
        break;
     case 109:
        j = 138;
        break;
     case 110:
        j = 157;
        break;
     case 111:
        j = 212;
        break;
     case 112:
        j = 33;
        break;
     case 113:
        j = 85;
        break;
     case 114:
        j = 111;
        break;
     case 115:
        j = 1;
        break;
     case 116:
        j = 96;
        break;
     case 117:
        j = 38;
        break;
     case 118:
        j = 113;
        break;
     case 119:
        j = 162;
        break;
     case 120:
        j = 63;
        break;
     case 121:
        j = 87;
        break;
     case 122:
        j = 240;
        break;
     case 123:
        j = 24;
        break;
     case 124:
        j = 25;
        break;
     case 125:
        j = 145;
        break;
     case 126:
        j = 83;
        break;
     case 127:
        j = 12;
        break;
     case 128:
        j = 185;
        break;
     case 129:
        j = 103;
        break;
     case 130:
        j = 219;
        break;
     case 131:
        j = 239;
        break;
     case 132:
        j = 245;
        break;
     case 133:
        j = 168;
        break;
     case 134:
        j = 81;
        break;
     case 135:
        j = 69;
        break;
     case 136:
        j = 32;
        break;
     case 137:
        j = 18;
        break;
     case 138:
        j = 170;
        break;
     case 139:
        j = 36;
        break;
     case 140:
        j = 117;
        break;
     case 141:
        j = 241;
        break;
     case 142:
        j = 80;
        break;
     case 143:
        j = 166;
        break;
     case 144:
        j = 225;
        break;
     case 145:
        j = 35;
        break;
     case 146:
        j = 75;
        break;
     case 147:
        j = 121;
        break;
     case 148:
        j = 22;
        break;
     case 149:
        j = 72;
        break;
     case 150:
        j = 51;
        break;
     case 151:
        j = 68;
        break;
     case 152:
        j = 210;
        break;
     case 153:
        j = 28;
        break;
     case 154:
        j = 229;
        break;
     case 155:
        j = 207;
        break;
     case 156:
        j = 154;
        break;
     case 157:
        j = 45;
        break;
     case 158:
        j = 218;
        break;
     case 159:
        j = 65;
        break;
     case 160:
        j = 139;
        break;
     case 161:
        j = 84;
        break;
     case 162:
        j = 29;
        break;
     case 163:
        j = 37;
        break;
     case 164:
        j = 184;
        break;
     case 165:
        j = 192;
        break;
     case 166:
        j = 148;
        break;
     case 167:
        j = 49;
        break;
     case 168:
        j = 123;
        break;
     case 169:
        j = 172;
        break;
     case 170:
        j = 150;
        break;
     case 171:
        j = 52;
        break;
     case 172:
        j = 132;
        break;
     case 173:
        j = 101;
        break;
     case 174:
        j = 175;
        break;
     case 175:
        j = 27;
        break;
     case 176:
        j = 174;
        break;
     case 177:
        j = 127;
        break;
     case 178:
        j = 42;
        break;
     case 179:
        j = 106;
        break;
     case 180:
        j = 3;
        break;
     case 181:
        j = 78;
        break;
     case 182:
        j = 97;
        break;
     case 183:
        j = 181;
        break;
     case 184:
        j = 120;
        break;
     case 185:
        j = 183;
        break;
     case 186:
        j = 47;
        break;
     case 187:
        j = 205;
        break;
     case 188:
        j = 134;
        break;
     case 189:
        j = 142;
        break;
     case 190:
        j = 114;
        break;
     case 191:
        j = 247;
        break;
     case 192:
        j = 153;
        break;
     case 193:
        j = 149;
        break;
     case 194:
        j = 165;
        break;
     case 195:
        j = 92;
        break;
     case 196:
        j = 188;
        break;
     case 197:
        j = 198;
        break;
     case 198:
        j = 26;
        break;
     case 199:
        j = 221;
        break;
     case 200:
        j = 6;
        break;
     case 201:
        j = 16;
        break;
     case 202:
        j = 209;
        break;
     case 203:
        j = 232;
        break;
     case 204:
        j = 0;
        break;
     case 205:
        j = 64;
        break;
     case 206:
        j = 186;
        break;
     case 207:
        j = 197;
        break;
     case 208:
        j = 136;
        break;
     case 209:
        j = 21;
        break;
     case 210:
        j = 187;
        break;
     case 211:
        j = 122;
        break;
     case 212:
        j = 203;
        break;
     case 213:
        j = 59;
        break;
     case 214:
        j = 249;
        break;
     case 215:
        j = 50;
        break;
     case 216:
        j = 95;
        break;
     case 217:
        j = 227;
        break;
     case 218:
        j = 178;
        break;
     case 219:
        j = 244;
        break;
     case 220:
        j = 201;
        break;
     case 221:
        j = 93;
        break;
     case 222:
        j = 234;
        break;
     case 223:
        j = 70;
        break;
     case 224:
        j = 107;
        break;
     case 225:
        j = 2;
        break;
     case 226:
        j = 220;
        break;
     case 227:
        j = 236;
        break;
     case 228:
        j = 100;
        break;
     case 229:
        j = 116;
        break;
     case 230:
        j = 129;
        break;
     case 231:
        j = 4;
        break;
     case 232:
        j = 76;
        break;
     case 233:
        j = 74;
        break;
     case 234:
        j = 233;
        break;
     case 235:
        j = 86;
        break;
     case 236:
        j = 191;
        break;
     case 237:
        j = 130;
        break;
     case 238:
        j = 177;
        break;
     case 239:
        j = 66;
        break;
     case 240:
        j = 141;
        break;
     case 241:
        j = 231;
        break;
     case 242:
        j = 224;
        break;
     case 243:
        j = 195;
        break;
     case 244:
        j = 23;
        break;
     case 245:
        j = 54;
        break;
     case 246:
        j = 31;
        break;
     case 247:
        j = 105;
        break;
     case 248:
        j = 144;
        break;
     case 249:
        j = 102;
        break;
     case 250:
        j = 228;
        break;
     case 251:
        j = 115;
        break;
     case 252:
        j = 133;
        break;
     case 253:
        j = 73;
        break;
     case 254:
        j = 8;
        break;
     case 255:
     // Because the switch value is masked with 255 it is always in 0..255, so default is reached
     // only together with case 255.
     default:
        j = 222;
     }
     int k = j;
     // The low byte of charKey XOR seed, minus the base value, gives the starting key for even
     // positions. Example: if charKey ^ seed is 0x1234 and k is 0x20, m is 0x34 - 0x20 = 0x14.
     int m = (charKey ^ seed) & 0xFF;
     m -= k;
     // Wrapping a negative difference back into 0..255 keeps the subtraction modulo 256.
     if (m < 0)
       m += 256; 
     // The second byte gives the key for odd positions. Continuing the example, 0x12 - 0x20 = -14,
     // which wraps to 242.
     int n = (charKey ^ seed) >>> 8 & 0xFF;
     n -= k;
     if (n < 0)
       n += 256; 
     // Every character is decoded, including position 0, which also served as the table selector
     // above. Since m and n stay within 0..255, only the low 8 bits of each character are changed.
     for (int i = 0; i < chars.length; i++) {
       // Even and odd positions each keep their own running key, so each character depends on the
       // earlier decoded characters of the same parity.
       if (i % 2 == 0) {
         chars[i] = (char)(chars[i] ^ m);
         // The key is rotated right by 3 within 8 bits and then mixed with the character just
         // decoded. For m = 0x14: 0x14 >>> 3 is 0x02 and 0x14 << 5 is 0x280, and the OR is 0x282;
         // after the XOR, the mask keeps only the low byte.
         m = (m >>> 3 | m << 5) ^ chars[i];
         m &= 0xFF;
       } else {
         // Mirrors the even branch with the odd-position key n, so the two key sequences evolve
         // independently.
         chars[i] = (char)(chars[i] ^ n);
         n = (n >>> 3 | n << 5) ^ chars[i];
         n &= 0xFF;
       } 
     } 
     // Interning makes repeated decodes of equal text share one String instance, and the cache
     // makes later calls skip the loop entirely.
     decodedStrings[index] = (new String(chars)).intern();
   } 
   // Returns the cached value whether it was decoded just now or on an earlier call.
   return decodedStrings[index];
 }

 private static final String defaultName;
 /**
  * Encoded entries, addressed by the masked index computed in decodeString.
  */
 private static final String[] encodedStrings;
 /**
  * Cache parallel to encodedStrings: slot i holds the decoded form of encodedStrings[i], or null
  * until that entry is first requested.
  */
 private static final String[] decodedStrings;

 /**
  * Lets a caller throw any Throwable, checked or not, without declaring it. T is inferred as an
  * unchecked type at the call site. The RuntimeException return type lets callers write throw
  * rethrow(e) so the compiler sees the path end.
  */
 private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as is,
    // with its type and stack trace unchanged.
    throw (T)thrown;
 }
}
