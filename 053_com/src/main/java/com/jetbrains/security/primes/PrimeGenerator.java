/*
 * Draws random BigInteger candidates with a caller's SecureRandom and puts each one through
 * repeated reflective tests, returning a Config as soon as one path decides the result or the
 * attempt budget runs out. The static initializer fills two four-slot string tables and three
 * BigInteger constants. decrypt reads the first table and caches decoded strings in the second, so
 * every message lookup depends on that initializer having completed. generatePrime checks its
 * inputs, derives several values from number once, then loops over candidates. validate applies
 * the same style of null and size checks and raises IllegalArgumentException with a decoded
 * message.
 */
package com.jetbrains.security.primes;

import com.intellij.ide.protection.Node;
import com.intellij.ide.P.security.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Declared abstract and holding only static members, so callers reach it through the public
 * generatePrime.
 */
public abstract class PrimeGenerator {
	/**
	 * Assigned once at the end of the static block by invoking one reflectively resolved static
	 * method with the longs 1, 2 and 3.
	 */
	private static final BigInteger ONE;
	private static final BigInteger TWO;
	private static final BigInteger THREE;
	/**
	 * strings holds the encoded entries built by the static block. decrypted is a cache of the
	 * same size: a null slot means that entry has not been decoded yet, and decrypt fills the slot
	 * on first use.
	 */
	private static final String[] strings;
	private static final String[] decrypted;

	// Decodes the string table and resolves the BigInteger constants reflectively.
	static {
		try {
			// Passed with each method id to ReflectionHelper.resolveMethod when the three
			// constants are resolved at the end of the block.
			long key = 63208677048373L;
			String[] decoded = new String[4];
			int count = 0;
			// packed is read as a run of length-prefixed chunks. The char just before a chunk
			// gives its length, and the very first length comes from chunkLength, 9, rather than
			// from the data.
			String packed = "";
			int packedLength = ""
					.length();
			char chunkLength = '\t';
			// Starting at -1 makes the increment at the top of the outer loop point the first
			// chunk at position 0. Later chunks start one past their length char.
			int offset = -1;
			// One pass of this loop handles one chunk. The mode value then decides whether the
			// next chunk belongs to the same packed string or whether the second string begins.
			outer: while (true) {
				// The first packed string is mixed with seed 43. The second is mixed with seed 55,
				// which is set where the second string starts.
				int seed = 43;
				offset++;
				String chunk = packed.substring(offset, offset + chunkLength);
				int mode = -1;
				while (true) {
					int currentMode = mode;
					int modeAlias = mode;
					char[] chars = chunk.toCharArray();
					int charCount = chars.length;
					int index = 0;
					int remaining = charCount;
					char[] buffer = chars;
					int currentSeed = seed;
					int decoding;
					// decoding alternates between two steps. A value of 1 checks whether every
					// char of the chunk is done, and 0 mixes the char at index. A chunk of at most
					// one char therefore starts straight at mixing.
					if (charCount <= 1) {
						decoding = 0;
					} else {
						decoding = 1;
					}
					while (true) {
						if (decoding != 0) {
							int limit = remaining;
							char[] bufferAlias = buffer;
							int seedAlias = currentSeed;
							remaining = limit;
							// When index reaches the chunk length, every char has been mixed, and
							// the chunk is interned and stored in the next free slot of decoded.
							if (limit <= index) {
								String value = new String(buffer).intern();
								int remainingAlias = remaining;
								switch (currentMode) {
									// Mode 0 means the chunk came from the second string. If more
									// chunks remain, the length of the next one is read and
									// control falls to the shared tail below. Otherwise the tables
									// are published and the constants resolved.
									case 0:
										{
											decoded[count++] = value;
											if ((offset += chunkLength) < packedLength) {
												chunkLength = packed.charAt(offset);
												break;
											}
											// Both tables are assigned only here, after the last
											// chunk, so decrypt never sees a partly filled strings
											// array.
											strings = decoded;
											decrypted = new String[4];
											// Each constant is made by packing a long, invoking
											// the resolved static method with a null receiver, and
											// unwrapping InvocationTargetException so that the
											// callee's own exception is what propagates.
											Object[] oneArgs = ReflectionHelper.pack(1L);
											Method oneMethod = ReflectionHelper.resolveMethod(335961921997092512L, key);
											BigInteger resolvedOne;
											try {
												resolvedOne = (BigInteger) oneMethod.invoke(null, oneArgs);
											} catch (InvocationTargetException exception) {
												throw exception.getTargetException();
											}
											ONE = resolvedOne;
											Object[] twoArgs = ReflectionHelper.pack(2L);
											Method twoMethod = ReflectionHelper.resolveMethod(335961921997092512L, key);
											BigInteger resolvedTwo;
											try {
												resolvedTwo = (BigInteger) twoMethod.invoke(null, twoArgs);
											} catch (InvocationTargetException exception) {
												throw exception.getTargetException();
											}
											TWO = resolvedTwo;
											Object[] threeArgs = ReflectionHelper.pack(3L);
											Method threeMethod = ReflectionHelper.resolveMethod(335961921997092512L, key);
											BigInteger resolvedThree;
											try {
												resolvedThree = (BigInteger) threeMethod.invoke(null, threeArgs);
											} catch (InvocationTargetException exception) {
												throw exception.getTargetException();
											}
											THREE = resolvedThree;
											// Leaves both loops at once, which ends the
											// initializer normally.
											break outer;
										}
									// Mode -1 means the chunk came from the first string. If more
									// chunks remain, the outer loop restarts with seed 43 and mode
									// -1. At the end of that string the second string is set up,
									// with its first chunk length of 24.
									default:
										decoded[count++] = value;
										if ((offset += chunkLength) < packedLength) {
											chunkLength = packed.charAt(offset);
											continue outer;
										}
										packed = "";
										packedLength = ""
												.length();
										chunkLength = '\u0018';
										offset = -1;
										break;
								}
								// This tail is reached either after a non-final chunk of the
								// second string or right after the first string ends. Either way,
								// the next chunk is cut and decoded under seed 55 and mode 0.
								seed = 55;
								offset++;
								chunk = packed.substring(offset, offset + chunkLength);
								mode = 0;
								break;
							}
							decoding = 0;
							continue;
						}
						int mixSeed = currentSeed;
						char[] target = buffer;
						int position = index;
						while (true) {
							char[] targetAlias = target;
							int positionAlias = position;
							int seedValue = mixSeed;
							char original = target[position];
							int salt;
							// The salt cycles through seven fixed values by index % 7, and each
							// char is XORed with seed ^ salt. With seed 43, for example, the chars
							// at index 0 and index 7 use the same salt of 94, so they get the same
							// mask.
							switch (index % 7) {
								case 0:
									salt = 94;
									break;
								case 1:
									salt = 56;
									break;
								case 2:
									salt = 102;
									break;
								case 3:
									salt = 83;
									break;
								case 4:
									salt = 4;
									break;
								case 5:
									salt = 91;
									break;
								default:
									salt = 18;
									break;
							}
							targetAlias[positionAlias] = (char) (original ^ (seedValue ^ salt));
							index++;
							// Both seeds in use are nonzero, so exactly one char is mixed before
							// control goes back to the length check.
							if (currentSeed != 0) {
								decoding = 1;
								break;
							}
							mixSeed = currentSeed;
							target = buffer;
							position = currentSeed;
						}
					}
				}
			}
		} catch (Throwable undeclared) {
			// A failure anywhere in the block, including an exception unwrapped from a reflective
			// call, is thrown on unchanged through rethrow. Because it escapes a static
			// initializer, the JVM reports a non-Error throwable as an
			// ExceptionInInitializerError.
			throw rethrow(undeclared);
		}
	}

	// Decodes the string at the index derived from the arguments and caches it.
	private static String decrypt(int id, int salt, int key) {
		// The slot comes from the low 16 bits of id ^ key ^ 0xffffe352. If id ^ key ends in
		// 0xE350, for example, the index is 0xE350 ^ 0xE352 = 2. salt does not affect which slot
		// is chosen.
		int index = (id ^ key ^ 0xffffe352) & 0xffff;
		// An entry is decoded only once. Later calls with the same slot return the cached interned
		// string, whatever salt or key they pass.
		if (decrypted[index] == null) {
			char[] chars = strings[index].toCharArray();
			int shift;
			// The low byte of the first encoded char picks a value from this fixed 256-entry
			// table. Both starting keys below subtract that value, so the first char also shapes
			// how the rest of the entry decodes.
			switch (chars[0] & 0xff) {
				case 0:
					shift = 128;
					break;
				case 1:
					shift = 95;
					break;
				case 2:
					shift = 232;
					break;
				case 3:
					shift = 40;
					break;
				case 4:
					shift = 30;
					break;
				case 5:
					shift = 68;
					break;
				case 6:
					shift = 94;
					break;
				case 7:
					shift = 250;
					break;
				case 8:
					shift = 195;
					break;
				case 9:
					shift = 42;
					break;
				case 10:
					shift = 4;
					break;
				case 11:
					shift = 248;
					break;
				case 12:
					shift = 135;
					break;
				case 13:
					shift = 38;
					break;
				case 14:
					shift = 186;
					break;
				case 15:
					shift = 161;
					break;
				case 16:
					shift = 23;
					break;
				case 17:
					shift = 199;
					break;
				case 18:
					shift = 31;
					break;
				case 19:
					shift = 66;
					break;
				case 20:
					shift = 32;
					break;
				case 21:
					shift = 218;
					break;
				case 22:
					shift = 212;
					break;
				case 23:
					shift = 35;
					break;
				case 24:
					shift = 14;
					break;
				case 25:
					shift = 211;
					break;
				case 26:
					shift = 146;
					break;
				case 27:
					shift = 125;
					break;
				case 28:
					shift = 63;
					break;
				case 29:
					shift = 123;
					break;
				case 30:
					shift = 251;
					break;
				case 31:
					shift = 147;
					break;
				case 32:
					shift = 148;
					break;
				case 33:
					shift = 203;
					break;
				case 34:
					shift = 197;
					break;
				case 35:
					shift = 194;
					break;
				case 36:
					shift = 129;
					break;
				case 37:
					shift = 215;
					break;
				case 38:
					shift = 182;
					break;
				case 39:
					shift = 191;
					break;
				case 40:
					shift = 114;
					break;
				case 41:
					shift = 137;
					break;
				case 42:
					shift = 198;
					break;
				case 43:
					shift = 234;
					break;
				case 44:
					shift = 176;
					break;
				case 45:
					shift = 177;
					break;
				case 46:
					shift = 154;
					break;
				case 47:
					shift = 236;
					break;
				case 48:
					shift = 172;
					break;
				case 49:
					shift = 159;
					break;
				case 50:
					shift = 39;
					break;
				case 51:
					shift = 52;
					break;
				case 52:
					shift = 82;
					break;
				case 53:
					shift = 185;
					break;
				case 54:
					shift = 29;
					break;
				case 55:
					shift = 162;
					break;
				case 56:
					shift = 153;
					break;
				case 57:
					shift = 133;
					break;
				case 58:
					shift = 107;
					break;
				case 59:
					shift = 188;
					break;
				case 60:
					shift = 75;
					break;
				case 61:
					shift = 74;
					break;
				case 62:
					shift = 143;
					break;
				case 63:
					shift = 230;
					break;
				case 64:
					shift = 33;
					break;
				case 65:
					shift = 170;
					break;
				case 66:
					shift = 202;
					break;
				case 67:
					shift = 134;
					break;
				case 68:
					shift = 145;
					break;
				case 69:
					shift = 140;
					break;
				case 70:
					shift = 65;
					break;
				case 71:
					shift = 34;
					break;
				case 72:
					shift = 19;
					break;
				case 73:
					shift = 126;
					break;
				case 74:
					shift = 239;
					break;
				case 75:
					shift = 249;
					break;
				case 76:
					shift = 76;
					break;
				case 77:
					shift = 6;
					break;
				case 78:
					shift = 56;
					break;
				case 79:
					shift = 54;
					break;
				case 80:
					shift = 17;
					break;
				case 81:
					shift = 58;
					break;
				case 82:
					shift = 37;
					break;
				case 83:
					shift = 156;
					break;
				case 84:
					shift = 245;
					break;
				case 85:
					shift = 190;
					break;
				case 86:
					shift = 69;
					break;
				case 87:
					shift = 213;
					break;
				case 88:
					shift = 174;
					break;
				case 89:
					shift = 28;
					break;
				case 90:
					shift = 1;
					break;
				case 91:
					shift = 102;
					break;
				case 92:
					shift = 155;
					break;
				case 93:
					shift = 253;
					break;
				case 94:
					shift = 62;
					break;
				case 95:
					shift = 130;
					break;
				case 96:
					shift = 70;
					break;
				case 97:
					shift = 25;
					break;
				case 98:
					shift = 222;
					break;
				case 99:
					shift = 180;
					break;
				case 100:
					shift = 115;
					break;
				case 101:
					shift = 205;
					break;
				case 102:
					shift = 26;
					break;
				case 103:
					shift = 104;
					break;
				case 104:
					shift = 228;
					break;
				case 105:
					shift = 13;
					break;
				case 106:
					shift = 77;
					break;
				case 107:
					shift = 8;
					break;
				case 108:
					shift = 149;
					break;
				case 109:
					shift = 7;
					break;
				case 110:
					shift = 88;
					break;
				case 111:
					shift = 2;
					break;
				case 112:
					shift = 204;
					break;
				case 113:
					shift = 207;
					break;
				case 114:
					shift = 18;
					break;
				case 115:
					shift = 142;
					break;
				case 116:
					shift = 89;
					break;
				case 117:
					shift = 84;
					break;
				case 118:
					shift = 217;
					break;
				case 119:
					shift = 9;
					break;
				case 120:
					shift = 243;
					break;
				case 121:
					shift = 138;
					break;
				case 122:
					shift = 255;
					break;
				case 123:
					shift = 157;
					break;
				case 124:
					shift = 46;
					break;
				case 125:
					shift = 144;
					break;
				case 126:
					shift = 171;
					break;
				case 127:
					shift = 59;
					break;
				case 128:
					shift = 200;
					break;
				case 129:
					shift = 221;
					break;
				case 130:
					shift = 192;
					break;
				case 131:
					shift = 79;
					break;
				case 132:
					shift = 103;
					break;
				case 133:
					shift = 100;
					break;
				case 134:
					shift = 132;
					break;
				case 135:
					shift = 3;
					break;
				case 136:
					shift = 160;
					break;
				case 137:
					shift = 196;
					break;
				case 138:
					shift = 12;
					break;
				case 139:
					shift = 193;
					break;
				case 140:
					shift = 181;
					break;
				case 141:
					shift = 50;
					break;
				case 142:
					shift = 252;
					break;
				case 143:
					shift = 101;
					break;
				case 144:
					shift = 201;
					break;
				case 145:
					shift = 240;
					break;
				case 146:
					shift = 108;
					break;
				case 147:
					shift = 20;
					break;
				case 148:
					shift = 237;
					break;
				case 149:
					shift = 238;
					break;
				case 150:
					shift = 254;
					break;
				case 151:
					shift = 117;
					break;
				case 152:
					shift = 235;
					break;
				case 153:
					shift = 87;
					break;
				case 154:
					shift = 10;
					break;
				case 155:
					shift = 91;
					break;
				case 156:
					shift = 73;
					break;
				case 157:
					shift = 21;
					break;
				case 158:
					shift = 24;
					break;
				case 159:
					shift = 224;
					break;
				case 160:
					shift = 178;
					break;
				case 161:
					shift = 169;
					break;
				case 162:
					shift = 81;
					break;
				case 163:
					shift = 152;
					break;
				case 164:
					shift = 60;
					break;
				case 165:
					shift = 55;
					break;
				case 166:
					shift = 113;
					break;
				case 167:
					shift = 112;
					break;
				case 168:
					shift = 109;
					break;
				case 169:
					shift = 179;
					break;
				case 170:
					shift = 227;
					break;
				case 171:
					shift = 187;
					break;
				case 172:
					shift = 80;
					break;
				case 173:
					shift = 64;
					break;
				case 174:
					shift = 150;
					break;
				case 175:
					shift = 90;
					break;
				case 176:
					shift = 141;
					break;
				case 177:
					shift = 105;
					break;
				case 178:
					shift = 175;
					break;
				case 179:
					shift = 83;
					break;
				case 180:
					shift = 47;
					break;
				case 181:
					shift = 71;
					break;
				case 182:
					shift = 85;
					break;
				case 183:
					shift = 206;
					break;
				case 184:
					shift = 22;
					break;
				case 185:
					shift = 106;
					break;
				case 186:
					shift = 136;
					break;
				case 187:
					shift = 216;
					break;
				case 188:
					shift = 98;
					break;
				case 189:
					shift = 247;
					break;
				case 190:
					shift = 139;
					break;
				case 191:
					shift = 44;
					break;
				case 192:
					shift = 231;
					break;
				case 193:
					shift = 168;
					break;
				case 194:
					shift = 121;
					break;
				case 195:
					shift = 124;
					break;
				case 196:
					shift = 167;
					break;
				case 197:
					shift = 131;
					break;
				case 198:
					shift = 183;
					break;
				case 199:
					shift = 120;
					break;
				case 200:
					shift = 127;
					break;
				case 201:
					shift = 164;
					break;
				case 202:
					shift = 45;
					break;
				case 203:
					shift = 41;
					break;
				case 204:
					shift = 116;
					break;
				case 205:
					shift = 166;
					break;
				case 206:
					shift = 158;
					break;
				case 207:
					shift = 92;
					break;
				case 208:
					shift = 27;
					break;
				case 209:
					shift = 99;
					break;
				case 210:
					shift = 246;
					break;
				case 211:
					shift = 57;
					break;
				case 212:
					shift = 16;
					break;
				case 213:
					shift = 78;
					break;
				case 214:
					shift = 11;
					break;
				case 215:
					shift = 96;
					break;
				case 216:
					shift = 184;
					break;
				case 217:
					shift = 229;
					break;
				case 218:
					shift = 225;
					break;
				case 219:
					shift = 119;
					break;
				case 220:
					shift = 61;
					break;
				case 221:
					shift = 244;
					break;
				case 222:
					shift = 219;
					break;
				case 223:
					shift = 51;
					break;
				case 224:
					shift = 122;
					break;
				case 225:
					shift = 214;
					break;
				case 226:
					shift = 110;
					break;
				case 227:
					shift = 48;
					break;
				case 228:
					shift = 242;
					break;
				case 229:
					shift = 5;
					break;
				case 230:
					shift = 210;
					break;
				case 231:
					shift = 111;
					break;
				case 232:
					shift = 49;
					break;
				case 233:
					shift = 165;
					break;
				case 234:
					shift = 93;
					break;
				case 235:
					shift = 72;
					break;
				case 236:
					shift = 226;
					break;
				case 237:
					shift = 15;
					break;
				case 238:
					shift = 163;
					break;
				case 239:
					shift = 233;
					break;
				case 240:
					shift = 86;
					break;
				case 241:
					shift = 43;
					break;
				case 242:
					shift = 118;
					break;
				case 243:
					shift = 151;
					break;
				case 244:
					shift = 67;
					break;
				case 245:
					shift = 0;
					break;
				case 246:
					shift = 189;
					break;
				case 247:
					shift = 223;
					break;
				case 248:
					shift = 173;
					break;
				case 249:
					shift = 208;
					break;
				case 250:
					shift = 209;
					break;
				case 251:
					shift = 97;
					break;
				case 252:
					shift = 53;
					break;
				case 253:
					shift = 241;
					break;
				case 254:
					shift = 36;
					break;
				default:
					shift = 220;
					break;
			}
			int shiftValue = shift;
			int mixed;
			// The low byte of salt ^ key minus the table value, wrapped into 0..255, seeds the key
			// for even positions. For example, a low byte of 16 with a table value of 40 gives
			// -24, which becomes 232.
			int evenKey = ((mixed = salt ^ key) & 0xff) - shiftValue;
			if (evenKey < 0) {
				evenKey += 256;
			}
			// Bits 8 to 15 of the same mix, shifted down and reduced the same way, seed the key
			// for odd positions.
			int oddKey = ((mixed & 0xffff) >>> 8) - shiftValue;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions use separate rolling keys. After each use, that key becomes
			// its own 8-bit rotate right by 3, XORed with the char just decoded. For example, 232
			// rotates to 29, which is then XORed with the decoded char and masked to one byte.
			for (int position = 0; position < chars.length; position++) {
				int parity = position % 2;
				int at = position;
				char ch = chars[at];
				if (parity == 0) {
					chars[at] = (char) (ch ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
				} else {
					chars[at] = (char) (ch ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
				}
			}
			// The decoded text is interned and cached, so repeated lookups of the same slot return
			// the identical String instance.
			decrypted[index] = new String(chars).intern();
		}
		return decrypted[index];
	}

	/**
	 * Validates the arguments, then tries up to {@code attempts} random candidates derived from
	 * {@code number}. Every operation is resolved reflectively through {@code key}.
	 */
	public static Config generatePrime(BigInteger number, SecureRandom random, long key, int attempts) throws Throwable {
		// Two working keys come from key by XOR with fixed constants. validationKey goes only to
		// the first reflective check. packedKey is split into three fields for the candidate call.
		long validationKey = key ^ 0x1241c7e48f04L;
		long packedKey = key ^ 0x565149f3104eL;
		int keyHigh = (int) (packedKey >>> 32);
		// keyHigh takes bits 32 to 63, keyMid bits 16 to 31 and keyLow bits 0 to 15. A packedKey
		// of 0x0000000100020003, for example, gives 1, 2 and 3.
		int keyMid = (int) (packedKey << 32 >>> 48);
		int keyLow = (int) (packedKey << 48 >>> 48);
		// Every later test of marker != null, and of the sign of key, picks a side route. The main
		// route follows when key is positive and marker is null.
		String marker = Config.getMarker();
		try {
			// The first check runs before anything else. Its arguments are validationKey, number
			// and a message decoded from the tables, and any exception it throws propagates
			// unwrapped.
			Object[] args = ReflectionHelper.pack(validationKey, number, decrypt(-1824363330 - 29245, -1824363330 + -(char) -14994, (int) key));
			Method method = ReflectionHelper.resolveMethod(2045008986852075780L, key);
			try {
				method.invoke(null, args);
			} catch (InvocationTargetException exception) {
				throw exception.getTargetException();
			}
			// random is checked only after the reflective check on number, so a bad number is
			// reported before a missing random.
			if (random == null) {
				throw new IllegalArgumentException(decrypt(-1824363330 - 29246, -1824363330 + -(char) -16507, (int) key));
			}
		} catch (IllegalArgumentException exception) {
			// IllegalArgumentException leaves through passThrough, so the caller gets the same
			// instance that was thrown.
			throw passThrough(exception);
		}
		Object current;
		// A break naming one of these labels jumps to the statement just after that labeled block.
		// The nesting below uses this to choose which step runs next instead of using if/else
		// chains.
		resolved: {
			int check;
			evaluated: {
				int expected;
				compared: {
					validAttempts: {
						IllegalArgumentException invalid;
						try {
							check = attempts;
							expected = 1;
							// On the main route, attempts below 1 raise the decoded
							// IllegalArgumentException at the throw below. A negative key or a
							// non-null marker skips this check and compares attempts with 1
							// further down.
							if (key < 0L || marker != null) {
								break compared;
							}
							if (check >= expected) {
								break validAttempts;
							}
						} catch (IllegalArgumentException exception) {
							try {
								throw passThrough(exception);
							} catch (IllegalArgumentException nested) {
								invalid = nested;
								throw passThrough(invalid);
							}
						}
						try {
							throw new IllegalArgumentException(decrypt(-1824363330 - 29243, 1824363330 + (char) -19945,
									(int) key));
						} catch (IllegalArgumentException exception) {
							invalid = exception;
						}
						throw passThrough(invalid);
					}
					try {
						Object[] args = ReflectionHelper.emptyArgs();
						Method method = ReflectionHelper.resolveMethod(1918582221438071943L, key);
						try {
							// An integer read from number without arguments becomes check. If it
							// equals 2, the method returns at once with the Config from the
							// no-argument static call that is also used when attempts run out.
							check = (Integer) method.invoke(number, args);
						} catch (InvocationTargetException exception) {
							throw exception.getTargetException();
						}
						if (marker != null) {
							break evaluated;
						}
						expected = 2;
					} catch (IllegalArgumentException exception) {
						throw passThrough(exception);
					}
				}
				try {
					if (check == expected) {
						Object[] args = ReflectionHelper.emptyArgs();
						Method method = ReflectionHelper.resolveMethod(2044944005904768050L, key);
						try {
							return (Config) method.invoke(null, args);
						} catch (InvocationTargetException exception) {
							throw exception.getTargetException();
						}
					}
				} catch (IllegalArgumentException exception) {
					throw passThrough(exception);
				}
				try {
					current = number;
					InvocationTargetException invocationFailure;
					if (key >= 0L) {
						if (marker != null) {
							break resolved;
						}
						// Otherwise a boolean is read from number with the int 0 as its argument.
						// A false result sets check to 0, which returns a Config built from the
						// value of field 2045159656544568050L.
						Object[] args = ReflectionHelper.pack(0);
						Method method = ReflectionHelper.resolveMethod(1919041597519538610L, key);
						Object target = current;
						try {
							current = method.invoke(target, args);
						} catch (InvocationTargetException exception) {
							invocationFailure = exception;
							throw invocationFailure.getTargetException();
						}
					}
					try {
						if (false) {
							throw (InvocationTargetException) null;
						}
						check = ((Boolean) current).booleanValue() ? 1 : 0;
						break evaluated;
					} catch (InvocationTargetException exception) {
						invocationFailure = exception;
					}
					throw invocationFailure.getTargetException();
				} catch (IllegalArgumentException exception) {
					throw passThrough(exception);
				}
			}
			try {
				if (check == 0) {
					Object[] args = ReflectionHelper.pack(ReflectionHelper.resolveField(2045159656544568050L, key).get(null));
					Method method = ReflectionHelper.resolveMethod(2045062235521173100L, key);
					try {
						return (Config) method.invoke(null, args);
					} catch (InvocationTargetException exception) {
						throw exception.getTargetException();
					}
				}
			} catch (IllegalArgumentException exception) {
				throw passThrough(exception);
			}
			// A true result continues with number as source, the second argument of every
			// two-argument reduction below.
			current = number;
		}
		Object source = current;
		// first and second come from the same resolved method on number, called with two different
		// constant fields: 2044767401021246365L for first and 2045159656544568050L for second.
		// They are computed once and reused by every attempt.
		Object[] firstArgs = ReflectionHelper.pack(ReflectionHelper.resolveField(2044767401021246365L, key).get(null));
		Method firstMethod = ReflectionHelper.resolveMethod(2110155904617177808L, key);
		BigInteger firstResult;
		try {
			firstResult = (BigInteger) firstMethod.invoke(number, firstArgs);
		} catch (InvocationTargetException exception) {
			throw exception.getTargetException();
		}
		BigInteger first = firstResult;
		Object[] secondArgs = ReflectionHelper.pack(ReflectionHelper.resolveField(2045159656544568050L, key).get(null));
		Method secondMethod = ReflectionHelper.resolveMethod(2110155904617177808L, key);
		BigInteger secondResult;
		try {
			secondResult = (BigInteger) secondMethod.invoke(number, secondArgs);
		} catch (InvocationTargetException exception) {
			throw exception.getTargetException();
		}
		BigInteger second = secondResult;
		Object[] widthArgs = ReflectionHelper.emptyArgs();
		// width is an integer read from first. It bounds the number of rounds per candidate and is
		// also the argument used to derive third from first.
		Method widthMethod = ReflectionHelper.resolveMethod(2044679113621924025L, key);
		int widthResult;
		try {
			widthResult = (Integer) widthMethod.invoke(first, widthArgs);
		} catch (InvocationTargetException exception) {
			throw exception.getTargetException();
		}
		int width = widthResult;
		Object[] thirdArgs = ReflectionHelper.pack(width);
		Method thirdMethod = ReflectionHelper.resolveMethod(1918654555059635450L, key);
		BigInteger third;
		int attempt;
		try {
			third = (BigInteger) thirdMethod.invoke(first, thirdArgs);
			attempt = 0;
		} catch (InvocationTargetException exception) {
			throw exception.getTargetException();
		}
		InvocationTargetException failure;
		// Each pass draws one candidate. attempt grows only when a candidate is rejected, so the
		// loop stops after attempts rejections or earlier once a Config is returned.
		search: while (true) {
			Object candidate = null;
			int exhausted;
			if (attempt < attempts) {
				// The candidate call receives the second constant field, the three packedKey parts
				// (keyMid narrowed to short), second and the caller's random.
				Object[] randomArgs = ReflectionHelper.pack(ReflectionHelper.resolveField(2045159656544568050L, key).get(null), keyHigh, (short) keyMid, second, keyLow, random);
				Method randomMethod = ReflectionHelper.resolveMethod(2110138663025346434L, key);
				try {
					candidate = randomMethod.invoke(null, randomArgs);
				} catch (InvocationTargetException exception) {
					// A failure here is stored and the loop ends. The stored cause is thrown at
					// the bottom of the method.
					failure = exception;
					break;
				}
				exhausted = 0;
			} else {
				exhausted = 1;
			}
			while (true) {
				// With the budget used up, a positive key returns the same no-argument Config that
				// the early check on number can return.
				if (exhausted != 0) {
					Object[] fallbackArgs = ReflectionHelper.emptyArgs();
					Method fallbackMethod = ReflectionHelper.resolveMethod(2044944005904768050L, key);
					try {
						candidate = (Config) fallbackMethod.invoke(null, fallbackArgs);
					} catch (InvocationTargetException exception) {
						throw exception.getTargetException();
					}
					if (key > 0L) {
						return (Config) candidate;
					}
					exhausted = 0;
					continue;
				}
				BigInteger candidateResult;
				try {
					if (false) {
						throw (InvocationTargetException) null;
					}
					candidateResult = (BigInteger) candidate;
				} catch (InvocationTargetException exception) {
					failure = exception;
					break;
				}
				BigInteger candidateValue = candidateResult;
				// The candidate is first reduced with source as the single argument.
				Object[] reduceArgs = ReflectionHelper.pack(source);
				Method reduceMethod = ReflectionHelper.resolveMethod(2044882718806369727L, key);
				BigInteger reducedValue;
				try {
					reducedValue = (BigInteger) reduceMethod.invoke(candidateValue, reduceArgs);
				} catch (InvocationTargetException exception) {
					throw exception.getTargetException();
				}
				BigInteger step;
				reduction: {
					BigInteger operand;
					multiplied: {
						inRange: {
							IllegalArgumentException pending;
							try {
								step = reducedValue;
								if (key <= 0L) {
									break reduction;
								}
								operand = (BigInteger) ReflectionHelper.resolveField(2044767401021246365L, key).get(null);
								if (marker != null) {
									break multiplied;
								}
								Object[] callArgs = ReflectionHelper.pack(operand);
								Method callMethod = ReflectionHelper.resolveMethod(1918877223217253578L, key);
								BigInteger receiver = step;
								int comparison;
								try {
									comparison = (Integer) callMethod.invoke(receiver, callArgs);
								} catch (InvocationTargetException exception) {
									throw exception.getTargetException();
								}
								// If the reduced value compares greater than field
								// 2044767401021246365L, a Config wrapping it is returned at once.
								// Otherwise the raw candidate is combined with third and source to
								// give the value the rounds start from.
								if (comparison <= 0) {
									break inRange;
								}
							} catch (IllegalArgumentException exception) {
								try {
									throw passThrough(exception);
								} catch (IllegalArgumentException nested) {
									pending = nested;
									throw passThrough(pending);
								}
							}
							try {
								Object[] callArgs = ReflectionHelper.pack(reducedValue);
								Method callMethod = ReflectionHelper.resolveMethod(2045062235521173100L, key);
								try {
									return (Config) callMethod.invoke(null, callArgs);
								} catch (InvocationTargetException exception) {
									throw exception.getTargetException();
								}
							} catch (IllegalArgumentException exception) {
								pending = exception;
							}
							throw passThrough(pending);
						}
						step = candidateValue;
						operand = third;
					}
					Object[] callArgs = ReflectionHelper.pack(operand, source);
					Method callMethod = ReflectionHelper.resolveMethod(1918733126425166624L, key);
					BigInteger receiver = step;
					try {
						step = (BigInteger) callMethod.invoke(receiver, callArgs);
					} catch (InvocationTargetException exception) {
						throw exception.getTargetException();
					}
				}
				BigInteger trial = step;
				String markerCopy;
				tested: {
					skipped: {
						rejected: {
							IllegalArgumentException pending;
							IllegalArgumentException escalated;
							failed: {
								try {
									markerCopy = marker;
									if (key <= 0L) {
										break tested;
									}
									if (markerCopy != null) {
										break skipped;
									}
									BigInteger receiver = trial;
									// A starting value that passes the boolean test against field
									// 2044767401021246365L is rejected. On the main route, so is
									// one that passes the test against first, and both cases move
									// on to the next candidate.
									Object[] callArgs = ReflectionHelper.pack(ReflectionHelper.resolveField(2044767401021246365L, key).get(null));
									Method callMethod = ReflectionHelper.resolveMethod(1919324651318122794L, key);
									boolean hit;
									try {
										hit = (Boolean) callMethod.invoke(receiver, callArgs);
									} catch (InvocationTargetException exception) {
										throw exception.getTargetException();
									}
									if (hit) {
										break rejected;
									}
								} catch (IllegalArgumentException exception) {
									try {
										throw passThrough(exception);
									} catch (IllegalArgumentException nested) {
										pending = nested;
										break failed;
									}
								}
								int flag;
								marked: {
									try {
										try {
											BigInteger receiver = trial;
											Object[] callArgs = ReflectionHelper.pack(first);
											Method callMethod = ReflectionHelper.resolveMethod(1919324651318122794L, key);
											try {
												flag = ((Boolean) callMethod.invoke(receiver, callArgs)).booleanValue()
														? 1 : 0;
											} catch (InvocationTargetException exception) {
												throw exception.getTargetException();
											}
											if (marker != null) {
												break marked;
											}
										} catch (IllegalArgumentException exception) {
											pending = exception;
											break failed;
										}
										if (flag != 0 && key >= 0L) {
											break rejected;
										}
									} catch (IllegalArgumentException exception) {
										escalated = exception;
										throw passThrough(escalated);
									}
									flag = 0;
								}
								// found records whether some round produced a value that passes
								// the test against first. On the main route it starts at 0.
								int found = flag;
								BigInteger previous = trial;
								// Rounds run from 1 up to width - 1, so a width of 5 allows at
								// most four rounds. Each round replaces trial with the result of a
								// call that takes the second constant field and source.
								int round = 1;
								while (true) {
									int settled;
									if (round < width) {
										BigInteger receiver = trial;
										Object[] callArgs = ReflectionHelper.pack(ReflectionHelper.resolveField(2045159656544568050L, key).get(null), source);
										Method callMethod = ReflectionHelper.resolveMethod(1918733126425166624L, key);
										try {
											trial = (BigInteger) callMethod.invoke(receiver, callArgs);
										} catch (InvocationTargetException exception) {
											throw exception.getTargetException();
										}
										settled = 0;
									} else {
										settled = 1;
									}
									while (true) {
										IllegalArgumentException aborting;
										IllegalArgumentException escalating;
										aborted: {
											int outcome;
											String markerState;
											checkedEarly: {
												checkedLate: {
													if (settled == 0) {
														advanced: {
															BigInteger next;
															stepped: {
																confirmed: {
																	IllegalArgumentException inner;
																	try {
																		BigInteger receiver = trial;
																		Object[] callArgs = ReflectionHelper.pack(first);
																		Method callMethod = ReflectionHelper.resolveMethod(1919324651318122794L, key);
																		try {
																			// A round whose value passes the test against first
																			// sets found and stops the rounds.
																			outcome = ((Boolean) callMethod.invoke(receiver,
																					callArgs)).booleanValue() ? 1 : 0;
																		} catch (InvocationTargetException exception) {
																			throw exception.getTargetException();
																		}
																		markerState = marker;
																		if (key < 0L) {
																			break checkedEarly;
																		}
																		if (markerState != null) {
																			break checkedLate;
																		}
																		if (marker != null) {
																			break confirmed;
																		}
																	} catch (IllegalArgumentException exception) {
																		try {
																			throw passThrough(exception);
																		} catch (IllegalArgumentException nested) {
																			inner = nested;
																			throw passThrough(inner);
																		}
																	}
																	notMatched: {
																		try {
																			if (outcome == 0) {
																				break notMatched;
																			}
																		} catch (IllegalArgumentException exception) {
																			inner = exception;
																			throw passThrough(inner);
																		}
																		found = 1;
																		try {
																			if (key >= 0L) {
																				if (marker == null) {
																					settled = 1;
																					continue;
																				}
																				Node.visit(new Node[2]);
																			}
																		} catch (IllegalArgumentException exception) {
																			throw passThrough(exception);
																		}
																	}
																	try {
																		if (key > 0L) {
																			next = trial;
																			if (marker == null) {
																				// Otherwise the value is tested against field
																				// 2044767401021246365L. A pass stops the rounds
																				// without setting found, and a failure records the
																				// value in previous and moves to the next round.
																				Object[] callArgs = ReflectionHelper.pack(ReflectionHelper.resolveField(2044767401021246365L,
																						key).get(null));
																				Method callMethod = ReflectionHelper.resolveMethod(1919324651318122794L, key);
																				BigInteger receiver = next;
																				try {
																					outcome = ((Boolean) callMethod.invoke(receiver,
																							callArgs)).booleanValue() ? 1 : 0;
																					break confirmed;
																				} catch (InvocationTargetException exception) {
																					throw exception.getTargetException();
																				}
																			}
																			break stepped;
																		}
																		break advanced;
																	} catch (IllegalArgumentException exception) {
																		throw passThrough(exception);
																	}
																}
																if (outcome != 0) {
																	settled = 1;
																	continue;
																}
																next = trial;
															}
															previous = next;
															round++;
														}
														if (marker != null) {
															settled = 1;
															continue;
														}
														break;
													}
													if (key < 0L) {
														settled = 0;
														continue;
													}
													// Once the rounds stop, outcome is replaced by
													// found, so from here only a match against first
													// counts.
													outcome = found;
												}
												try {
													markerState = marker;
												} catch (IllegalArgumentException exception) {
													aborting = exception;
													break aborted;
												}
											}
											IllegalArgumentException lateFailure;
											finalCheck: {
												finalTest: {
													try {
														if (key < 0L) {
															break finalCheck;
														}
														if (markerState != null) {
															break finalTest;
														}
														// A candidate with found set is rejected, and the
														// loop moves on to the next draw.
														if (outcome != 0) {
															break rejected;
														}
													} catch (IllegalArgumentException exception) {
														aborting = exception;
														break aborted;
													}
													try {
														// Without found, the final trial is tested again
														// against field 2044767401021246365L, and that
														// result decides the next step.
														BigInteger receiver = trial;
														Object[] callArgs = ReflectionHelper.pack(ReflectionHelper.resolveField(2044767401021246365L, key).get(null));
														Method callMethod = ReflectionHelper.resolveMethod(1919324651318122794L, key);
														try {
															outcome = ((Boolean) callMethod.invoke(receiver, callArgs))
																	.booleanValue() ? 1 : 0;
														} catch (InvocationTargetException exception) {
															throw exception.getTargetException();
														}
													} catch (IllegalArgumentException exception) {
														escalating = exception;
														throw passThrough(escalating);
													}
												}
												try {
													markerState = marker;
												} catch (IllegalArgumentException exception) {
													lateFailure = exception;
													throw passThrough(lateFailure);
												}
											}
											Object result;
											InvocationTargetException targetFailure;
											wrapped: {
												unwrapped: {
													computed: {
														squared: {
															try {
																if (markerState != null) {
																	break computed;
																}
																// A passing trial is used as previous unchanged.
																// Otherwise trial is advanced once more, and the new
																// value replaces previous only if it fails the same
																// test.
																if (outcome != 0) {
																	break squared;
																}
															} catch (IllegalArgumentException exception) {
																lateFailure = exception;
																throw passThrough(lateFailure);
															}
															previous = trial;
															BigInteger receiver = trial;
															Object[] callArgs = ReflectionHelper.pack(ReflectionHelper.resolveField(2045159656544568050L, key).get(null),
																	source);
															Method callMethod = ReflectionHelper.resolveMethod(1918733126425166624L, key);
															BigInteger squaredValue;
															try {
																squaredValue = (BigInteger) callMethod.invoke(receiver, callArgs);
															} catch (InvocationTargetException exception) {
																throw exception.getTargetException();
															}
															try {
																Object[] nextArgs = ReflectionHelper.pack(ReflectionHelper.resolveField(2044767401021246365L, key)
																		.get(null));
																Method nextMethod = ReflectionHelper.resolveMethod(1919324651318122794L, key);
																try {
																	outcome = ((Boolean) nextMethod.invoke(squaredValue,
																			nextArgs)).booleanValue() ? 1 : 0;
																} catch (InvocationTargetException exception) {
																	throw exception.getTargetException();
																}
																if (marker != null) {
																	break computed;
																}
																if (outcome == 0) {
																	previous = squaredValue;
																}
															} catch (IllegalArgumentException exception) {
																throw passThrough(exception);
															}
														}
														// previous is combined with field
														// 2044767401021246365L by the method that produced
														// first and second, then reduced with source.
														BigInteger receiver = previous;
														Object[] callArgs = ReflectionHelper.pack(ReflectionHelper.resolveField(2044767401021246365L, key).get(null));
														Method callMethod = ReflectionHelper.resolveMethod(2110155904617177808L, key);
														Object difference;
														try {
															difference = callMethod.invoke(receiver, callArgs);
														} catch (InvocationTargetException exception) {
															throw exception.getTargetException();
														}
														Object[] nextArgs = ReflectionHelper.pack(source);
														Method nextMethod = ReflectionHelper.resolveMethod(2044882718806369727L, key);
														try {
															reducedValue = (BigInteger) nextMethod.invoke(difference, nextArgs);
														} catch (InvocationTargetException exception) {
															throw exception.getTargetException();
														}
														try {
															result = reducedValue;
															if (key <= 0L) {
																break wrapped;
															}
															if (marker != null) {
																break unwrapped;
															}
															Object[] compareArgs = ReflectionHelper.pack(ReflectionHelper.resolveField(2044767401021246365L, key).get(null));
															Method compareMethod = ReflectionHelper.resolveMethod(1918877223217253578L, key);
															Object target = result;
															try {
																// The reduced value is compared with the same field.
																// A result of at most 0 returns the no-argument
																// Config resolved from 2044812278670675969L.
																// Anything greater returns a Config built from the
																// reduced value.
																outcome = (Integer) compareMethod.invoke(target, compareArgs);
															} catch (InvocationTargetException exception) {
																throw exception.getTargetException();
															}
														} catch (IllegalArgumentException exception) {
															throw passThrough(exception);
														}
													}
													if (outcome <= 0) {
														Object[] callArgs = ReflectionHelper.emptyArgs();
														Method callMethod = ReflectionHelper.resolveMethod(2044812278670675969L, key);
														try {
															return (Config) callMethod.invoke(null, callArgs);
														} catch (InvocationTargetException exception) {
															throw exception.getTargetException();
														}
													}
													result = reducedValue;
												}
												Object[] callArgs = ReflectionHelper.pack(result);
												Method callMethod = ReflectionHelper.resolveMethod(2045062235521173100L, key);
												try {
													result = callMethod.invoke(null, callArgs);
												} catch (InvocationTargetException exception) {
													targetFailure = exception;
													throw targetFailure.getTargetException();
												}
											}
											try {
												if (false) {
													throw (InvocationTargetException) null;
												}
												// result already holds the Config from the call
												// above, so the cast only narrows its static type.
												return (Config) result;
											} catch (InvocationTargetException exception) {
												targetFailure = exception;
											}
											throw targetFailure.getTargetException();
										}
										try {
											throw passThrough(aborting);
										} catch (IllegalArgumentException exception) {
											escalating = exception;
										}
										throw passThrough(escalating);
									}
								}
							}
							try {
								throw passThrough(pending);
							} catch (IllegalArgumentException exception) {
								escalated = exception;
							}
							throw passThrough(escalated);
						}
						// Reached only by rejection, so this is the single place that spends one
						// unit of the attempt budget.
						attempt++;
					}
					markerCopy = marker;
				}
				// On the main route marker is null, so the search continues with a fresh draw. A
				// non-null marker instead treats the budget as spent.
				if (markerCopy == null) {
					continue search;
				}
				exhausted = 1;
			}
			break;
		}
		// Reached only after a candidate draw has failed. The callee's own exception is thrown
		// rather than the reflective wrapper.
		throw failure.getTargetException();
	}

	// Throws an IllegalArgumentException prefixed with name when number fails the reflective checks.
	private static void validate(long key, BigInteger number, String name) throws Throwable {
		String marker = Config.getMarker();
		IllegalArgumentException failure;
		invalid: {
			IllegalArgumentException pending;
			IllegalArgumentException escalated;
			rethrowPending: {
				InvocationTargetException targetFailure;
				unwrap: {
					Object current;
					counted: {
						try {
							current = number;
							// A negative key skips the null test, and a non-null marker skips it
							// as well. On the main route a null number goes straight to the
							// failure message.
							if (key < 0L) {
								break counted;
							}
							if (marker == null) {
								if (current == null) {
									break invalid;
								}
								current = number;
							}
						} catch (IllegalArgumentException exception) {
							throw passThrough(exception);
						}
						try {
							Object[] args = ReflectionHelper.emptyArgs();
							// An integer read from number without arguments must be at least 1.
							Method method = ReflectionHelper.resolveMethod(-7904192478549366221L, key);
							Object target = current;
							try {
								current = method.invoke(target, args);
							} catch (InvocationTargetException exception) {
								targetFailure = exception;
								break unwrap;
							}
						} catch (IllegalArgumentException exception) {
							pending = exception;
							break rethrowPending;
						}
					}
					int measured;
					int minimum;
					compared: {
						try {
							try {
								if (false) {
									throw (InvocationTargetException) null;
								}
								measured = (Integer) current;
							} catch (InvocationTargetException exception) {
								targetFailure = exception;
								break unwrap;
							}
							minimum = 1;
							if (key < 0L || marker != null) {
								break compared;
							}
							if (measured < minimum) {
								break invalid;
							}
						} catch (IllegalArgumentException exception) {
							pending = exception;
							break rethrowPending;
						}
						try {
							Object[] args = ReflectionHelper.emptyArgs();
							// A second integer read from number without arguments must be at least
							// 2. A value of 1, for example, leads to the IllegalArgumentException
							// below, and a value of 2 or more returns normally.
							Method method = ReflectionHelper.resolveMethod(-7663932374776366205L, key);
							try {
								measured = (Integer) method.invoke(number, args);
								minimum = 2;
							} catch (InvocationTargetException exception) {
								throw exception.getTargetException();
							}
						} catch (IllegalArgumentException exception) {
							escalated = exception;
							throw passThrough(escalated);
						}
					}
					try {
						if (measured < minimum) {
							break invalid;
						}
						return;
					} catch (IllegalArgumentException exception) {
						failure = exception;
						throw passThrough(failure);
					}
				}
				try {
					// An exception raised inside the first reflective read is unwrapped here. An
					// IllegalArgumentException among them is rethrown through passThrough.
					throw targetFailure.getTargetException();
				} catch (IllegalArgumentException exception) {
					pending = exception;
				}
			}
			try {
				throw passThrough(pending);
			} catch (IllegalArgumentException exception) {
				escalated = exception;
			}
			throw passThrough(escalated);
		}
		try {
			// The message is name followed by a decoded suffix. The leading empty string makes a
			// null name appear as the text null instead of failing.
			throw new IllegalArgumentException("" + name + decrypt(1420143450 - 13780, 1420143450 - (char) -28568, (int) key));
		} catch (IllegalArgumentException exception) {
			failure = exception;
		}
		throw passThrough(failure);
	}

	// Returns the given exception unchanged.
	private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
		// Returning the argument lets callers write throw passThrough(e), which rethrows the same
		// instance and still ends the statement's path.
		return exception;
	}

	// Throws any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the type variable T is unchecked and erased, so any Throwable, checked or
		// not, escapes without being declared. The RuntimeException return type lets callers write
		// throw rethrow(t).
		throw (T) thrown;
	}
}
