/*
 * Builds byte content from chunks and recovers string constants stored in a static table.
 * joinAndEncode writes every chunk into one in-memory buffer in iteration order, then appends the
 * UTF-8 bytes of a string fetched from decodeString. decodeString turns three integers into a
 * table slot and a key. It turns the stored text for that slot into characters with a rolling XOR,
 * then caches the interned result in a parallel array, so each slot is worked out once. Both
 * string arrays are shared static state indexed by the same slot: encodedStrings must hold text
 * for every slot reached, and encodedStrings2 must be at least as long.
 */
package com.jetbrains.codeWithMe.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CertPathBuilder {
	public static final String VERSION;
	private static final BouncyCastleProvider provider;
	/**
	 * Stored text for each slot, read by decodeString. Entries are only copied out with
	 * toCharArray and never changed.
	 */
	private static final String[] encodedStrings;
	/**
	 * Cache parallel to encodedStrings, where a null entry means the slot has not been worked out
	 * yet. Once a slot is filled, later calls return that string whatever keyPart and mix they
	 * pass. Writes are not synchronized.
	 */
	private static final String[] encodedStrings2;

	// Concatenates all chunks and appends a fixed trailing marker.
	private static byte[] joinAndEncode(Collection<byte[]> chunks) {
		// Passed to decodeString as the mix argument. The cast to int there keeps only the low 32
		// bits of this long.
		long seed = 82416027493131L;
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The raw Iterator needs a cast per element. A non-byte[] element throws
			// ClassCastException, and a null chunk throws NullPointerException from
			// OutputStream.write.
			Iterator iterator = chunks.iterator();

			// Chunks are written in the collection's iteration order, so a collection with no
			// fixed order gives no fixed byte order.
			while(iterator.hasNext()) {
				byte[] chunk = (byte[])iterator.next();
				stream.write(chunk);
			}

			// The trailing bytes always come after every chunk, so an empty collection yields only
			// these bytes. The arithmetic arguments are constant expressions that decodeString
			// combines with the mix to pick the slot and the key.
			stream.write((decodeString(-100006410 - -(char) -14384,
				100006410 - (char) -3466, (int) seed)).getBytes(StandardCharsets.UTF_8));
			// toByteArray returns a new array holding everything written, so the caller gets its
			// own buffer.
			return stream.toByteArray();
		} catch (IOException e) {
			// OutputStream.write(byte[]) declares IOException even though this stream only writes
			// to memory. Any such exception is rethrown unchecked with the cause kept.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Returns its argument unchanged, adding no wrapping or context.
	 */
	private static Exception asException(Exception exception) {
		return exception;
	}
	// Decodes an obfuscated string constant and caches the result.
	private static String decodeString(int indexPart, int keyPart, int mix) {
		// XORs indexPart, mix and 0x2edc, then masks to 16 bits, giving a slot in 0..65535 that
		// must be inside both arrays. For example, indexPart 1 with mix 0 gives 1 ^ 0x2edc =
		// 0x2edd = 11997.
		int index = (indexPart ^ mix ^ 0x2edc) & '\uffff';
		// Only an empty cache slot triggers decoding; a filled slot skips straight to the return.
		if (CertPathBuilder.encodedStrings2[index] == null) {
			// toCharArray gives a copy, so the XOR below never touches the stored text. An empty
			// stored string would make chars[0] throw ArrayIndexOutOfBoundsException.
			char[] chars = CertPathBuilder.encodedStrings[index].toCharArray();
			int offset;
			// The low 8 bits of the first stored character select a base from a 256-entry table.
			// Values 0 to 254 have explicit cases and 255 falls to default, so every possible byte
			// gets a base.
			switch (chars[0] & 255) {
				case 0:
					offset = 71;
					break;
				case 1:
					offset = 125;
					break;
				case 2:
					offset = 10;
					break;
				case 3:
					offset = 240;
					break;
				case 4:
					offset = 67;
					break;
				case 5:
					offset = 28;
					break;
				case 6:
					offset = 182;
					break;
				case 7:
					offset = 112;
					break;
				case 8:
					offset = 8;
					break;
				case 9:
					offset = 208;
					break;
				case 10:
					offset = 201;
					break;
				case 11:
					offset = 206;
					break;
				case 12:
					offset = 225;
					break;
				case 13:
					offset = 56;
					break;
				case 14:
					offset = 234;
					break;
				case 15:
					offset = 217;
					break;
				case 16:
					offset = 235;
					break;
				case 17:
					offset = 183;
					break;
				case 18:
					offset = 7;
					break;
				case 19:
					offset = 49;
					break;
				case 20:
					offset = 150;
					break;
				case 21:
					offset = 141;
					break;
				case 22:
					offset = 144;
					break;
				case 23:
					offset = 145;
					break;
				case 24:
					offset = 13;
					break;
				case 25:
					offset = 200;
					break;
				case 26:
					offset = 50;
					break;
				case 27:
					offset = 180;
					break;
				case 28:
					offset = 205;
					break;
				case 29:
					offset = 197;
					break;
				case 30:
					offset = 213;
					break;
				case 31:
					offset = 41;
					break;
				case 32:
					offset = 11;
					break;
				case 33:
					offset = 211;
					break;
				case 34:
					offset = 202;
					break;
				case 35:
					offset = 60;
					break;
				case 36:
					offset = 226;
					break;
				case 37:
					offset = 62;
					break;
				case 38:
					offset = 110;
					break;
				case 39:
					offset = 4;
					break;
				case 40:
					offset = 22;
					break;
				case 41:
					offset = 115;
					break;
				case 42:
					offset = 99;
					break;
				case 43:
					offset = 176;
					break;
				case 44:
					offset = 107;
					break;
				case 45:
					offset = 242;
					break;
				case 46:
					offset = 53;
					break;
				case 47:
					offset = 209;
					break;
				case 48:
					offset = 72;
					break;
				case 49:
					offset = 241;
					break;
				case 50:
					offset = 175;
					break;
				case 51:
					offset = 80;
					break;
				case 52:
					offset = 167;
					break;
				case 53:
					offset = 237;
					break;
				case 54:
					offset = 9;
					break;
				case 55:
					offset = 17;
					break;
				case 56:
					offset = 246;
					break;
				case 57:
					offset = 165;
					break;
				case 58:
					offset = 169;
					break;
				case 59:
					offset = 148;
					break;
				case 60:
					offset = 215;
					break;
				case 61:
					offset = 21;
					break;
				case 62:
					offset = 47;
					break;
				case 63:
					offset = 104;
					break;
				case 64:
					offset = 51;
					break;
				case 65:
					offset = 23;
					break;
				case 66:
					offset = 40;
					break;
				case 67:
					offset = 185;
					break;
				case 68:
					offset = 66;
					break;
				case 69:
					offset = 57;
					break;
				case 70:
					offset = 142;
					break;
				case 71:
					offset = 154;
					break;
				case 72:
					offset = 248;
					break;
				case 73:
					offset = 63;
					break;
				case 74:
					offset = 15;
					break;
				case 75:
					offset = 151;
					break;
				case 76:
					offset = 20;
					break;
				case 77:
					offset = 120;
					break;
				case 78:
					offset = 132;
					break;
				case 79:
					offset = 254;
					break;
				case 80:
					offset = 114;
					break;
				case 81:
					offset = 111;
					break;
				case 82:
					offset = 252;
					break;
				case 83:
					offset = 204;
					break;
				case 84:
					offset = 75;
					break;
				case 85:
					offset = 100;
					break;
				case 86:
					offset = 39;
					break;
				case 87:
					offset = 238;
					break;
				case 88:
					offset = 162;
					break;
				case 89:
					offset = 34;
					break;
				case 90:
					offset = 163;
					break;
				case 91:
					offset = 64;
					break;
				case 92:
					offset = 81;
					break;
				case 93:
					offset = 12;
					break;
				case 94:
					offset = 0;
					break;
				case 95:
					offset = 77;
					break;
				case 96:
					offset = 108;
					break;
				case 97:
					offset = 30;
					break;
				case 98:
					offset = 32;
					break;
				case 99:
					offset = 73;
					break;
				case 100:
					offset = 36;
					break;
				case 101:
					offset = 83;
					break;
				case 102:
					offset = 82;
					break;
				case 103:
					offset = 172;
					break;
				case 104:
					offset = 253;
					break;
				case 105:
					offset = 195;
					break;
				case 106:
					offset = 93;
					break;
				case 107:
					offset = 243;
					break;
				case 108:
					offset = 156;
					break;
				case 109:
					offset = 147;
					break;
				case 110:
					offset = 103;
					break;
				case 111:
					offset = 133;
					break;
				case 112:
					offset = 220;
					break;
				case 113:
					offset = 78;
					break;
				case 114:
					offset = 137;
					break;
				case 115:
					offset = 85;
					break;
				case 116:
					offset = 212;
					break;
				case 117:
					offset = 159;
					break;
				case 118:
					offset = 79;
					break;
				case 119:
					offset = 140;
					break;
				case 120:
					offset = 164;
					break;
				case 121:
					offset = 149;
					break;
				case 122:
					offset = 155;
					break;
				case 123:
					offset = 196;
					break;
				case 124:
					offset = 152;
					break;
				case 125:
					offset = 221;
					break;
				case 126:
					offset = 105;
					break;
				case 127:
					offset = 74;
					break;
				case 128:
					offset = 138;
					break;
				case 129:
					offset = 35;
					break;
				case 130:
					offset = 26;
					break;
				case 131:
					offset = 129;
					break;
				case 132:
					offset = 170;
					break;
				case 133:
					offset = 61;
					break;
				case 134:
					offset = 135;
					break;
				case 135:
					offset = 198;
					break;
				case 136:
					offset = 131;
					break;
				case 137:
					offset = 70;
					break;
				case 138:
					offset = 118;
					break;
				case 139:
					offset = 210;
					break;
				case 140:
					offset = 168;
					break;
				case 141:
					offset = 58;
					break;
				case 142:
					offset = 174;
					break;
				case 143:
					offset = 184;
					break;
				case 144:
					offset = 98;
					break;
				case 145:
					offset = 193;
					break;
				case 146:
					offset = 42;
					break;
				case 147:
					offset = 177;
					break;
				case 148:
					offset = 230;
					break;
				case 149:
					offset = 139;
					break;
				case 150:
					offset = 95;
					break;
				case 151:
					offset = 228;
					break;
				case 152:
					offset = 130;
					break;
				case 153:
					offset = 116;
					break;
				case 154:
					offset = 122;
					break;
				case 155:
					offset = 199;
					break;
				case 156:
					offset = 178;
					break;
				case 157:
					offset = 59;
					break;
				case 158:
					offset = 191;
					break;
				case 159:
					offset = 29;
					break;
				case 160:
					offset = 188;
					break;
				case 161:
					offset = 251;
					break;
				case 162:
					offset = 124;
					break;
				case 163:
					offset = 109;
					break;
				case 164:
					offset = 2;
					break;
				case 165:
					offset = 119;
					break;
				case 166:
					offset = 97;
					break;
				case 167:
					offset = 33;
					break;
				case 168:
					offset = 46;
					break;
				case 169:
					offset = 222;
					break;
				case 170:
					offset = 88;
					break;
				case 171:
					offset = 136;
					break;
				case 172:
					offset = 87;
					break;
				case 173:
					offset = 227;
					break;
				case 174:
					offset = 157;
					break;
				case 175:
					offset = 65;
					break;
				case 176:
					offset = 247;
					break;
				case 177:
					offset = 224;
					break;
				case 178:
					offset = 127;
					break;
				case 179:
					offset = 232;
					break;
				case 180:
					offset = 255;
					break;
				case 181:
					offset = 181;
					break;
				case 182:
					offset = 90;
					break;
				case 183:
					offset = 91;
					break;
				case 184:
					offset = 6;
					break;
				case 185:
					offset = 92;
					break;
				case 186:
					offset = 101;
					break;
				case 187:
					offset = 126;
					break;
				case 188:
					offset = 76;
					break;
				case 189:
					offset = 239;
					break;
				case 190:
					offset = 245;
					break;
				case 191:
					offset = 218;
					break;
				case 192:
					offset = 48;
					break;
				case 193:
					offset = 179;
					break;
				case 194:
					offset = 89;
					break;
				case 195:
					offset = 219;
					break;
				case 196:
					offset = 223;
					break;
				case 197:
					offset = 153;
					break;
				case 198:
					offset = 38;
					break;
				case 199:
					offset = 84;
					break;
				case 200:
					offset = 24;
					break;
				case 201:
					offset = 52;
					break;
				case 202:
					offset = 117;
					break;
				case 203:
					offset = 229;
					break;
				case 204:
					offset = 233;
					break;
				case 205:
					offset = 14;
					break;
				case 206:
					offset = 207;
					break;
				case 207:
					offset = 244;
					break;
				case 208:
					offset = 189;
					break;
				case 209:
					offset = 190;
					break;
				case 210:
					offset = 166;
					break;
				case 211:
					offset = 54;
					break;
				case 212:
					offset = 194;
					break;
				case 213:
					offset = 121;
					break;
				case 214:
					offset = 123;
					break;
				case 215:
					offset = 68;
					break;
				case 216:
					offset = 161;
					break;
				case 217:
					offset = 18;
					break;
				case 218:
					offset = 128;
					break;
				case 219:
					offset = 5;
					break;
				case 220:
					offset = 231;
					break;
				case 221:
					offset = 134;
					break;
				case 222:
					offset = 214;
					break;
				case 223:
					offset = 16;
					break;
				case 224:
					offset = 94;
					break;
				case 225:
					offset = 216;
					break;
				case 226:
					offset = 249;
					break;
				case 227:
					offset = 106;
					break;
				case 228:
					offset = 192;
					break;
				case 229:
					offset = 55;
					break;
				case 230:
					offset = 3;
					break;
				case 231:
					offset = 186;
					break;
				case 232:
					offset = 173;
					break;
				case 233:
					offset = 31;
					break;
				case 234:
					offset = 1;
					break;
				case 235:
					offset = 37;
					break;
				case 236:
					offset = 27;
					break;
				case 237:
					offset = 19;
					break;
				case 238:
					offset = 102;
					break;
				case 239:
					offset = 96;
					break;
				case 240:
					offset = 158;
					break;
				case 241:
					offset = 236;
					break;
				case 242:
					offset = 160;
					break;
				case 243:
					offset = 45;
					break;
				case 244:
					offset = 171;
					break;
				case 245:
					offset = 187;
					break;
				case 246:
					offset = 113;
					break;
				case 247:
					offset = 143;
					break;
				case 248:
					offset = 250;
					break;
				case 249:
					offset = 203;
					break;
				case 250:
					offset = 86;
					break;
				case 251:
					offset = 69;
					break;
				case 252:
					offset = 146;
					break;
				case 253:
					offset = 25;
					break;
				case 254:
					offset = 44;
					break;
				default:
					offset = 43;
			}

			int base = offset;
			// The key combines keyPart and mix. Its low byte seeds the even-position lane and its
			// next byte seeds the odd-position lane.
			int key = keyPart ^ mix;
			// Subtracts the base from the low key byte and wraps it back into 0..255. For example,
			// a low byte of 16 with base 71 gives -55, which becomes 201.
			int evenKey = (key & 255) - base;
			if (evenKey < 0) {
				evenKey += 256;
			}

			// Shifting the 16-bit masked key right by 8 takes bits 8 to 15. The same
			// subtract-and-wrap keeps the result in 0..255.
			int oddKey = ((key & '\uffff') >>> 8) - base;
			if (oddKey < 0) {
				oddKey += 256;
			}

			// Even and odd positions use separate rolling keys. chars[0] is decoded too, even
			// though its stored low byte already chose the base.
			for(int i = 0; i < chars.length; ++i) {
				byte parity = (byte)(i % 2);
				if (parity == 0) {
					chars[i] = (char)(chars[i] ^ evenKey);
					// For a value under 256, the or of >>>3 and <<5, masked to 255, is an 8-bit
					// rotate right by 3. Mixing in the character just produced makes each output
					// depend on every earlier one in the same lane. For example, 201 (11001001)
					// rotates to 57 (00111001) before that XOR.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
				} else {
					chars[i] = (char)(chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
				}
			}

			// Interning makes equal results share one String instance. Storing it fills the cache
			// so later calls with this slot skip decoding.
			CertPathBuilder.encodedStrings2[index] = (new String(chars)).intern();
		}

		// Returns the cached string, which on this call may have been filled just above.
		return CertPathBuilder.encodedStrings2[index];
	}
	/**
	 * Throws any Throwable, checked ones included, without declaring it, because the cast to the
	 * type variable T is not checked at run time. It never returns normally; the RuntimeException
	 * return type lets a caller write throw rethrow$(e) so the compiler sees the path end.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		//noinspection unchecked
		throw (T) thrown;
	}
}
