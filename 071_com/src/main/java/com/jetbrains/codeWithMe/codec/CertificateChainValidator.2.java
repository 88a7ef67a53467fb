/*
 * Holds a table of encoded strings that are decoded on demand and cached, plus small helpers for
 * joining bytes and handling exceptions. decodeString maps its id and y2 arguments to a 16-bit
 * slot. It decodes the encodedStrings entry at that slot once, using a keyed XOR stream, and
 * stores the interned result in decodedStrings, which later calls return directly. assembleBytes
 * joins a collection of byte arrays and appends the UTF-8 bytes of one decoded string, so
 * encodedStrings must hold an entry at the slot that call asks for. passThrough and rethrow hand
 * back or throw a given exception without wrapping it.
 */
package com.jetbrains.codeWithMe.codec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertificateChainValidator {

	private static final String TAG;

	/**
	 * Source strings indexed by the 16-bit slot that decodeString computes. Each entry's first
	 * char also selects the table value used for the keys, so an empty entry would make
	 * decodeString fail when it reads chars[0].
	 */
	private static final String[] encodedStrings;
	/**
	 * Cache parallel to encodedStrings. A null entry means that slot has not been decoded yet, and
	 * a filled entry is returned as is by every later call for the same slot.
	 */
	private static final String[] decodedStrings;

	/**
	 * Writes each chunk in the collection's iteration order, then the UTF-8 bytes of one decoded
	 * string, into a fresh buffer and returns the combined array. An empty collection yields only
	 * the suffix bytes, and a null collection or null chunk ends in a NullPointerException.
	 */
	private static byte[] assembleBytes(Collection<byte[]> byteArrays) {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			for (byte[] chunk : byteArrays) {
				outputStream.write(chunk);
			}
			// The constant arguments to decodeString fix which slot supplies the suffix and which
			// keys decode it. Changing any one of them selects a different slot or derives
			// different keys.
			outputStream.write(decodeString(-1347792810 - 4796, 1347792810 - 8809, (int) 43118524490627L).getBytes(StandardCharsets.UTF_8));
			return outputStream.toByteArray();
		} catch (IOException e) {
			// OutputStream.write(byte[]) declares IOException, so it is caught here and rethrown
			// unchecked, which keeps the method signature free of checked exceptions.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the given exception unchanged, with no wrapping or copying; null in gives null out.
	 */
	private static Exception passThrough(Exception throwable) {
		return throwable;
	}

	// Decodes the string at the index derived from id and y2, caching the result.
	private static String decodeString(int id, int x2, int y2) {
		int decX2;
		int i;
		// Only the low 16 bits of id XOR y2 XOR the mask survive, so the slot lies in 0..65535. A
		// slot at or beyond encodedStrings.length throws ArrayIndexOutOfBoundsException. x2 does
		// not affect the slot, only the keys below.
		int val = (id ^ y2 ^ 0xffffde08) & 65535;
		// Decoding runs once per slot. Two threads reaching an empty slot together may both decode
		// it, but the input and steps are the same, so both store an equal interned string.
		if (decodedStrings[val] == null) {
			// toCharArray returns a new array, so the in-place XOR below leaves the stored encoded
			// string untouched, and a repeated decode sees the same input.
			char[] chars = encodedStrings[val].toCharArray();
			// The low byte of the first char picks kHi from a fixed table of 256 values. Cases 0
			// through 254 are listed, and 255 falls through to default.
			switch (chars[0] & 255) {
				case 0:
					decX2 = 51;
					break;
				case 1:
					decX2 = 40;
					break;
				case 2:
					decX2 = 198;
					break;
				case 3:
					decX2 = 39;
					break;
				case 4:
					decX2 = 219;
					break;
				case 5:
					decX2 = 33;
					break;
				case 6:
					decX2 = 45;
					break;
				case 7:
					decX2 = 140;
					break;
				case 8:
					decX2 = 93;
					break;
				case 9:
					decX2 = 215;
					break;
				case 10:
					decX2 = 83;
					break;
				case 11:
					decX2 = 23;
					break;
				case 12:
					decX2 = 113;
					break;
				case 13:
					decX2 = 238;
					break;
				case 14:
					decX2 = 20;
					break;
				case 15:
					decX2 = 31;
					break;
				case 16:
					decX2 = 168;
					break;
				case 17:
					decX2 = 57;
					break;
				case 18:
					decX2 = 232;
					break;
				case 19:
					decX2 = 48;
					break;
				case 20:
					decX2 = 37;
					break;
				case 21:
					decX2 = 164;
					break;
				case 22:
					decX2 = 89;
					break;
				case 23:
					decX2 = 197;
					break;
				case 24:
					decX2 = 103;
					break;
				case 25:
					decX2 = 24;
					break;
				case 26:
					decX2 = 69;
					break;
				case 27:
					decX2 = 153;
					break;
				case 28:
					decX2 = 201;
					break;
				case 29:
					decX2 = 49;
					break;
				case 30:
					decX2 = 27;
					break;
				case 31:
					decX2 = 25;
					break;
				case 32:
					decX2 = 174;
					break;
				case 33:
					decX2 = 81;
					break;
				case 34:
					decX2 = 145;
					break;
				case 35:
					decX2 = 245;
					break;
				case 36:
					decX2 = 82;
					break;
				case 37:
					decX2 = 131;
					break;
				case 38:
					decX2 = 105;
					break;
				case 39:
					decX2 = 203;
					break;
				case 40:
					decX2 = 63;
					break;
				case 41:
					decX2 = 205;
					break;
				case 42:
					decX2 = 101;
					break;
				case 43:
					decX2 = 110;
					break;
				case 44:
					decX2 = 184;
					break;
				case 45:
					decX2 = 167;
					break;
				case 46:
					decX2 = 56;
					break;
				case 47:
					decX2 = 151;
					break;
				case 48:
					decX2 = 243;
					break;
				case 49:
					decX2 = 189;
					break;
				case 50:
					decX2 = 209;
					break;
				case 51:
					decX2 = 22;
					break;
				case 52:
					decX2 = 90;
					break;
				case 53:
					decX2 = 195;
					break;
				case 54:
					decX2 = 233;
					break;
				case 55:
					decX2 = 109;
					break;
				case 56:
					decX2 = 180;
					break;
				case 57:
					decX2 = 150;
					break;
				case 58:
					decX2 = 187;
					break;
				case 59:
					decX2 = 92;
					break;
				case 60:
					decX2 = 18;
					break;
				case 61:
					decX2 = 36;
					break;
				case 62:
					decX2 = 13;
					break;
				case 63:
					decX2 = 227;
					break;
				case 64:
					decX2 = 126;
					break;
				case 65:
					decX2 = 61;
					break;
				case 66:
					decX2 = 74;
					break;
				case 67:
					decX2 = 115;
					break;
				case 68:
					decX2 = 186;
					break;
				case 69:
					decX2 = 2;
					break;
				case 70:
					decX2 = 248;
					break;
				case 71:
					decX2 = 148;
					break;
				case 72:
					decX2 = 9;
					break;
				case 73:
					decX2 = 66;
					break;
				case 74:
					decX2 = 44;
					break;
				case 75:
					decX2 = 64;
					break;
				case 76:
					decX2 = 52;
					break;
				case 77:
					decX2 = 127;
					break;
				case 78:
					decX2 = 0;
					break;
				case 79:
					decX2 = 251;
					break;
				case 80:
					decX2 = 72;
					break;
				case 81:
					decX2 = 222;
					break;
				case 82:
					decX2 = 191;
					break;
				case 83:
					decX2 = 120;
					break;
				case 84:
					decX2 = 14;
					break;
				case 85:
					decX2 = 139;
					break;
				case 86:
					decX2 = 29;
					break;
				case 87:
					decX2 = 136;
					break;
				case 88:
					decX2 = 212;
					break;
				case 89:
					decX2 = 107;
					break;
				case 90:
					decX2 = 250;
					break;
				case 91:
					decX2 = 179;
					break;
				case 92:
					decX2 = 252;
					break;
				case 93:
					decX2 = 152;
					break;
				case 94:
					decX2 = 30;
					break;
				case 95:
					decX2 = 171;
					break;
				case 96:
					decX2 = 226;
					break;
				case 97:
					decX2 = 161;
					break;
				case 98:
					decX2 = 46;
					break;
				case 99:
					decX2 = 207;
					break;
				case 100:
					decX2 = 144;
					break;
				case 101:
					decX2 = 50;
					break;
				case 102:
					decX2 = 99;
					break;
				case 103:
					decX2 = 175;
					break;
				case 104:
					decX2 = 11;
					break;
				case 105:
					decX2 = 123;
					break;
				case 106:
					decX2 = 143;
					break;
				case 107:
					decX2 = 157;
					break;
				case 108:
					decX2 = 42;
					break;
				case 109:
					decX2 = 124;
					break;
				case 110:
					decX2 = 119;
					break;
				case 111:
					decX2 = 34;
					break;
				case 112:
					decX2 = 71;
					break;
				case 113:
					decX2 = 77;
					break;
				case 114:
					decX2 = 59;
					break;
				case 115:
					decX2 = 216;
					break;
				case 116:
					decX2 = 6;
					break;
				case 117:
					decX2 = 142;
					break;
				case 118:
					decX2 = 182;
					break;
				case 119:
					decX2 = 85;
					break;
				case 120:
					decX2 = 16;
					break;
				case 121:
					decX2 = 138;
					break;
				case 122:
					decX2 = 67;
					break;
				case 123:
					decX2 = 159;
					break;
				case 124:
					decX2 = 172;
					break;
				case 125:
					decX2 = 12;
					break;
				case 126:
					decX2 = 73;
					break;
				case 127:
					decX2 = 70;
					break;
				case 128:
					decX2 = 116;
					break;
				case 129:
					decX2 = 106;
					break;
				case 130:
					decX2 = 98;
					break;
				case 131:
					decX2 = 80;
					break;
				case 132:
					decX2 = 254;
					break;
				case 133:
					decX2 = 163;
					break;
				case 134:
					decX2 = 121;
					break;
				case 135:
					decX2 = 165;
					break;
				case 136:
					decX2 = 129;
					break;
				case 137:
					decX2 = 240;
					break;
				case 138:
					decX2 = 210;
					break;
				case 139:
					decX2 = 104;
					break;
				case 140:
					decX2 = 125;
					break;
				case 141:
					decX2 = 1;
					break;
				case 142:
					decX2 = 100;
					break;
				case 143:
					decX2 = 169;
					break;
				case 144:
					decX2 = 234;
					break;
				case 145:
					decX2 = 78;
					break;
				case 146:
					decX2 = 95;
					break;
				case 147:
					decX2 = 194;
					break;
				case 148:
					decX2 = 224;
					break;
				case 149:
					decX2 = 75;
					break;
				case 150:
					decX2 = 60;
					break;
				case 151:
					decX2 = 112;
					break;
				case 152:
					decX2 = 146;
					break;
				case 153:
					decX2 = 190;
					break;
				case 154:
					decX2 = 177;
					break;
				case 155:
					decX2 = 86;
					break;
				case 156:
					decX2 = 17;
					break;
				case 157:
					decX2 = 3;
					break;
				case 158:
					decX2 = 84;
					break;
				case 159:
					decX2 = 158;
					break;
				case 160:
					decX2 = 108;
					break;
				case 161:
					decX2 = 199;
					break;
				case 162:
					decX2 = 47;
					break;
				case 163:
					decX2 = 239;
					break;
				case 164:
					decX2 = 214;
					break;
				case 165:
					decX2 = 19;
					break;
				case 166:
					decX2 = 97;
					break;
				case 167:
					decX2 = 255;
					break;
				case 168:
					decX2 = 10;
					break;
				case 169:
					decX2 = 149;
					break;
				case 170:
					decX2 = 65;
					break;
				case 171:
					decX2 = 94;
					break;
				case 172:
					decX2 = 202;
					break;
				case 173:
					decX2 = 147;
					break;
				case 174:
					decX2 = 154;
					break;
				case 175:
					decX2 = 244;
					break;
				case 176:
					decX2 = 230;
					break;
				case 177:
					decX2 = 133;
					break;
				case 178:
					decX2 = 229;
					break;
				case 179:
					decX2 = 200;
					break;
				case 180:
					decX2 = 241;
					break;
				case 181:
					decX2 = 130;
					break;
				case 182:
					decX2 = 218;
					break;
				case 183:
					decX2 = 166;
					break;
				case 184:
					decX2 = 91;
					break;
				case 185:
					decX2 = 196;
					break;
				case 186:
					decX2 = 162;
					break;
				case 187:
					decX2 = 156;
					break;
				case 188:
					decX2 = 141;
					break;
				case 189:
					decX2 = 213;
					break;
				case 190:
					decX2 = 137;
					break;
				case 191:
					decX2 = 185;
					break;
				case 192:
					decX2 = 134;
					break;
				case 193:
					decX2 = 237;
					break;
				case 194:
					decX2 = 173;
					break;
				case 195:
					decX2 = 223;
					break;
				case 196:
					decX2 = 217;
					break;
				case 197:
					decX2 = 228;
					break;
				case 198:
					decX2 = 170;
					break;
				case 199:
					decX2 = 242;
					break;
				case 200:
					decX2 = 111;
					break;
				case 201:
					decX2 = 204;
					break;
				case 202:
					decX2 = 231;
					break;
				case 203:
					decX2 = 55;
					break;
				case 204:
					decX2 = 188;
					break;
				case 205:
					decX2 = 253;
					break;
				case 206:
					decX2 = 21;
					break;
				case 207:
					decX2 = 160;
					break;
				case 208:
					decX2 = 87;
					break;
				case 209:
					decX2 = 181;
					break;
				case 210:
					decX2 = 32;
					break;
				case 211:
					decX2 = 96;
					break;
				case 212:
					decX2 = 114;
					break;
				case 213:
					decX2 = 54;
					break;
				case 214:
					decX2 = 4;
					break;
				case 215:
					decX2 = 53;
					break;
				case 216:
					decX2 = 35;
					break;
				case 217:
					decX2 = 206;
					break;
				case 218:
					decX2 = 193;
					break;
				case 219:
					decX2 = 38;
					break;
				case 220:
					decX2 = 236;
					break;
				case 221:
					decX2 = 192;
					break;
				case 222:
					decX2 = 246;
					break;
				case 223:
					decX2 = 43;
					break;
				case 224:
					decX2 = 8;
					break;
				case 225:
					decX2 = 76;
					break;
				case 226:
					decX2 = 117;
					break;
				case 227:
					decX2 = 221;
					break;
				case 228:
					decX2 = 220;
					break;
				case 229:
					decX2 = 208;
					break;
				case 230:
					decX2 = 15;
					break;
				case 231:
					decX2 = 128;
					break;
				case 232:
					decX2 = 176;
					break;
				case 233:
					decX2 = 249;
					break;
				case 234:
					decX2 = 7;
					break;
				case 235:
					decX2 = 5;
					break;
				case 236:
					decX2 = 118;
					break;
				case 237:
					decX2 = 178;
					break;
				case 238:
					decX2 = 122;
					break;
				case 239:
					decX2 = 132;
					break;
				case 240:
					decX2 = 41;
					break;
				case 241:
					decX2 = 68;
					break;
				case 242:
					decX2 = 135;
					break;
				case 243:
					decX2 = 58;
					break;
				case 244:
					decX2 = 211;
					break;
				case 245:
					decX2 = 183;
					break;
				case 246:
					decX2 = 102;
					break;
				case 247:
					decX2 = 88;
					break;
				case 248:
					decX2 = 26;
					break;
				case 249:
					decX2 = 62;
					break;
				case 250:
					decX2 = 225;
					break;
				case 251:
					decX2 = 247;
					break;
				case 252:
					decX2 = 79;
					break;
				case 253:
					decX2 = 235;
					break;
				case 254:
					decX2 = 155;
					break;
				default:
					decX2 = 28;
					break;
			}
			int kHi = decX2;
			// Both starting keys subtract kHi modulo 256 from one byte of y2 XOR x2: k0 uses the
			// low byte and k1 uses the second byte. For example, if those low 16 bits were 0x1234
			// and kHi were 0x10, then k0 = 0x34 - 0x10 = 0x24 and k1 = 0x12 - 0x10 = 0x02.
			int k0 = (((y2 ^ x2) & 255) - kHi) & 255;
			int k1 = ((((y2 ^ x2) & 65535) >>> 8) - kHi) & 255;
			int i2 = 0;
			// Even positions use the k0 stream and odd positions the k1 stream. This includes
			// position 0, so the char that chose kHi is itself decoded.
			while (true) {
				i = i2;
				if (i >= chars.length) {
					break;
				} else if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ k0);
					// After each char, its key is rotated right by 3 within 8 bits and XORed with
					// the decoded char, so every later char depends on the ones before it. With k0
					// = 0x24, the rotation gives 0x84 before the XOR. The & 255 also drops any
					// bits of a char above 0xFF.
					k0 = (((k0 >>> 3) | (k0 << 5)) ^ chars[i]) & 255;
					i2 = i + 1;
				} else {
					// Odd positions apply the same XOR and key update, using the separate k1
					// state.
					chars[i] = (char) (chars[i] ^ k1);
					k1 = (((k1 >>> 3) | (k1 << 5)) ^ chars[i]) & 255;
					i2 = i + 1;
				}
			}
			// Interning means every caller of a slot receives the same String reference, which is
			// also shared with any equal string constant elsewhere.
			decodedStrings[val] = new String(chars).intern();
		}
		return decodedStrings[val];
	}

	/**
	 * Throws the given throwable, checked or not, without declaring it. The cast to E is erased,
	 * so nothing wraps the throwable. The RuntimeException return type is never actually produced;
	 * it lets callers write throw rethrow(t) so that flow analysis treats the call as ending the
	 * method.
	 */
	private static <E extends Throwable> RuntimeException rethrow(Throwable throwable) throws E {
		throw (E) throwable;
	}

}
