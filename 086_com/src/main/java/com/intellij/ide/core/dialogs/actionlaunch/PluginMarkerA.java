/*
 * Builds a presenter whose base-class arguments come from one 64-bit key packed from a char, a
 * short and an int, then runs a setup step through static members and methods found with
 * MemberLookup. computeTrialState makes reflective calls for a consent result, its context, a
 * start date and an issue time. It then returns a FileEntry, a LinkEntry or a ShortcutEntry
 * holding a clamped day count. Error messages for null arguments are taken from a string table
 * that the static initializer unpacks once and decryptString decodes lazily, caching each entry.
 * Reflective failures are unwrapped and rethrown unchecked through sneakyThrow, so callers see the
 * original exception type.
 */
package com.intellij.ide.core.dialogs.actionlaunch;

import com.intellij.account.model.Context;
import com.intellij.ide.core.ComponentHost;
import com.intellij.ide.core.ConsentResult;
import com.intellij.ide.core.Project2;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.DetailText;
import com.intellij.ide.dialogs.PluginState;
import com.intellij.ide.core.license.MemberLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Does all of its work during construction, where project, host and state must be non-null or
 * prepare throws IllegalArgumentException before any member lookup runs.
 */
class PluginMarkerA extends PresenterBase implements Codec {

	/**
	 * Encoded entries that decryptString reads by index; assigned only at the very end of the
	 * static initializer, which fills up to seven slots.
	 */
	private static final String[] decodedStrings;

	/**
	 * Parallel to decodedStrings and the same length; a null slot means that entry has not been
	 * decoded yet, and once written a slot is reused for every later call.
	 */
	private static final String[] decodeCache;

	// Decodes one entry of the string table and caches it.
	private static String decryptString(int id, int seed, int key) {
		{
			// The 16-bit mask keeps the index non-negative, but it must still land inside the
			// seven-slot table or the array access throws ArrayIndexOutOfBoundsException.
			int index = (id ^ key ^ 0x7D02) & 0xFFFF;
			// Two threads decoding the same slot at once would each compute the same interned
			// string and store it, so the result does not depend on which write lands last.
			if (PluginMarkerA.decodeCache[index] == null) {
				// toCharArray returns a fresh array, so decoding in place leaves the table entry
				// untouched for any later lookup.
				char[] chars = PluginMarkerA.decodedStrings[index].toCharArray();
				int base;
				// The low byte of the first encoded char picks an offset from a fixed 256-entry
				// permutation; that first char is itself decoded by the loop below like every
				// other char.
				switch (chars[0] & 0xFF) {
					case 0:
						base = 176;
						break;
					case 1:
						base = 183;
						break;
					case 2:
						base = 8;
						break;
					case 3:
						base = 1;
						break;
					case 4:
						base = 114;
						break;
					case 5:
						base = 68;
						break;
					case 6:
						base = 169;
						break;
					case 7:
						base = 252;
						break;
					case 8:
						base = 181;
						break;
					case 9:
						base = 43;
						break;
					case 10:
						base = 221;
						break;
					case 11:
						base = 21;
						break;
					case 12:
						base = 67;
						break;
					case 13:
						base = 12;
						break;
					case 14:
						base = 240;
						break;
					case 15:
						base = 104;
						break;
					case 16:
						base = 220;
						break;
					case 17:
						base = 97;
						break;
					case 18:
						base = 195;
						break;
					case 19:
						base = 90;
						break;
					case 20:
						base = 79;
						break;
					case 21:
						base = 119;
						break;
					case 22:
						base = 251;
						break;
					case 23:
						base = 226;
						break;
					case 24:
						base = 52;
						break;
					case 25:
						base = 48;
						break;
					case 26:
						base = 24;
						break;
					case 27:
						base = 242;
						break;
					case 28:
						base = 62;
						break;
					case 29:
						base = 84;
						break;
					case 30:
						base = 245;
						break;
					case 31:
						base = 218;
						break;
					case 32:
						base = 83;
						break;
					case 33:
						base = 6;
						break;
					case 34:
						base = 49;
						break;
					case 35:
						base = 127;
						break;
					case 36:
						base = 146;
						break;
					case 37:
						base = 32;
						break;
					case 38:
						base = 46;
						break;
					case 39:
						base = 121;
						break;
					case 40:
						base = 120;
						break;
					case 41:
						base = 166;
						break;
					case 42:
						base = 38;
						break;
					case 43:
						base = 115;
						break;
					case 44:
						base = 171;
						break;
					case 45:
						base = 247;
						break;
					case 46:
						base = 87;
						break;
					case 47:
						base = 108;
						break;
					case 48:
						base = 106;
						break;
					case 49:
						base = 202;
						break;
					case 50:
						base = 74;
						break;
					case 51:
						base = 205;
						break;
					case 52:
						base = 70;
						break;
					case 53:
						base = 17;
						break;
					case 54:
						base = 47;
						break;
					case 55:
						base = 224;
						break;
					case 56:
						base = 55;
						break;
					case 57:
						base = 173;
						break;
					case 58:
						base = 94;
						break;
					case 59:
						base = 156;
						break;
					case 60:
						base = 113;
						break;
					case 61:
						base = 93;
						break;
					case 62:
						base = 41;
						break;
					case 63:
						base = 98;
						break;
					case 64:
						base = 191;
						break;
					case 65:
						base = 151;
						break;
					case 66:
						base = 29;
						break;
					case 67:
						base = 175;
						break;
					case 68:
						base = 182;
						break;
					case 69:
						base = 177;
						break;
					case 70:
						base = 81;
						break;
					case 71:
						base = 149;
						break;
					case 72:
						base = 170;
						break;
					case 73:
						base = 249;
						break;
					case 74:
						base = 179;
						break;
					case 75:
						base = 159;
						break;
					case 76:
						base = 77;
						break;
					case 77:
						base = 14;
						break;
					case 78:
						base = 153;
						break;
					case 79:
						base = 230;
						break;
					case 80:
						base = 172;
						break;
					case 81:
						base = 197;
						break;
					case 82:
						base = 111;
						break;
					case 83:
						base = 122;
						break;
					case 84:
						base = 51;
						break;
					case 85:
						base = 143;
						break;
					case 86:
						base = 33;
						break;
					case 87:
						base = 215;
						break;
					case 88:
						base = 28;
						break;
					case 89:
						base = 196;
						break;
					case 90:
						base = 188;
						break;
					case 91:
						base = 11;
						break;
					case 92:
						base = 7;
						break;
					case 93:
						base = 180;
						break;
					case 94:
						base = 60;
						break;
					case 95:
						base = 140;
						break;
					case 96:
						base = 228;
						break;
					case 97:
						base = 192;
						break;
					case 98:
						base = 109;
						break;
					case 99:
						base = 18;
						break;
					case 100:
						base = 148;
						break;
					case 101:
						base = 214;
						break;
					case 102:
						base = 30;
						break;
					case 103:
						base = 144;
						break;
					case 104:
						base = 96;
						break;
					case 105:
						base = 200;
						break;
					case 106:
						base = 25;
						break;
					case 107:
						base = 178;
						break;
					case 108:
						base = 9;
						break;
					case 109:
						base = 199;
						break;
					case 110:
						base = 155;
						break;
					case 111:
						base = 64;
						break;
					case 112:
						base = 76;
						break;
					case 113:
						base = 22;
						break;
					case 114:
						base = 158;
						break;
					case 115:
						base = 124;
						break;
					case 116:
						base = 165;
						break;
					case 117:
						base = 69;
						break;
					case 118:
						base = 56;
						break;
					case 119:
						base = 135;
						break;
					case 120:
						base = 126;
						break;
					case 121:
						base = 129;
						break;
					case 122:
						base = 116;
						break;
					case 123:
						base = 216;
						break;
					case 124:
						base = 244;
						break;
					case 125:
						base = 95;
						break;
					case 126:
						base = 138;
						break;
					case 127:
						base = 246;
						break;
					case 128:
						base = 136;
						break;
					case 129:
						base = 61;
						break;
					case 130:
						base = 4;
						break;
					case 131:
						base = 125;
						break;
					case 132:
						base = 99;
						break;
					case 133:
						base = 243;
						break;
					case 134:
						base = 92;
						break;
					case 135:
						base = 217;
						break;
					case 136:
						base = 232;
						break;
					case 137:
						base = 211;
						break;
					case 138:
						base = 250;
						break;
					case 139:
						base = 237;
						break;
					case 140:
						base = 142;
						break;
					case 141:
						base = 59;
						break;
					case 142:
						base = 78;
						break;
					case 143:
						base = 236;
						break;
					case 144:
						base = 42;
						break;
					case 145:
						base = 66;
						break;
					case 146:
						base = 130;
						break;
					case 147:
						base = 53;
						break;
					case 148:
						base = 50;
						break;
					case 149:
						base = 225;
						break;
					case 150:
						base = 206;
						break;
					case 151:
						base = 209;
						break;
					case 152:
						base = 80;
						break;
					case 153:
						base = 145;
						break;
					case 154:
						base = 58;
						break;
					case 155:
						base = 204;
						break;
					case 156:
						base = 168;
						break;
					case 157:
						base = 213;
						break;
					case 158:
						base = 16;
						break;
					case 159:
						base = 208;
						break;
					case 160:
						base = 154;
						break;
					case 161:
						base = 147;
						break;
					case 162:
						base = 150;
						break;
					case 163:
						base = 86;
						break;
					case 164:
						base = 157;
						break;
					case 165:
						base = 73;
						break;
					case 166:
						base = 162;
						break;
					case 167:
						base = 44;
						break;
					case 168:
						base = 203;
						break;
					case 169:
						base = 235;
						break;
					case 170:
						base = 186;
						break;
					case 171:
						base = 241;
						break;
					case 172:
						base = 185;
						break;
					case 173:
						base = 227;
						break;
					case 174:
						base = 194;
						break;
					case 175:
						base = 107;
						break;
					case 176:
						base = 37;
						break;
					case 177:
						base = 198;
						break;
					case 178:
						base = 10;
						break;
					case 179:
						base = 160;
						break;
					case 180:
						base = 15;
						break;
					case 181:
						base = 71;
						break;
					case 182:
						base = 222;
						break;
					case 183:
						base = 103;
						break;
					case 184:
						base = 207;
						break;
					case 185:
						base = 110;
						break;
					case 186:
						base = 72;
						break;
					case 187:
						base = 35;
						break;
					case 188:
						base = 118;
						break;
					case 189:
						base = 131;
						break;
					case 190:
						base = 39;
						break;
					case 191:
						base = 57;
						break;
					case 192:
						base = 223;
						break;
					case 193:
						base = 112;
						break;
					case 194:
						base = 161;
						break;
					case 195:
						base = 193;
						break;
					case 196:
						base = 132;
						break;
					case 197:
						base = 13;
						break;
					case 198:
						base = 45;
						break;
					case 199:
						base = 212;
						break;
					case 200:
						base = 134;
						break;
					case 201:
						base = 34;
						break;
					case 202:
						base = 117;
						break;
					case 203:
						base = 253;
						break;
					case 204:
						base = 105;
						break;
					case 205:
						base = 210;
						break;
					case 206:
						base = 164;
						break;
					case 207:
						base = 137;
						break;
					case 208:
						base = 20;
						break;
					case 209:
						base = 238;
						break;
					case 210:
						base = 234;
						break;
					case 211:
						base = 36;
						break;
					case 212:
						base = 187;
						break;
					case 213:
						base = 248;
						break;
					case 214:
						base = 88;
						break;
					case 215:
						base = 201;
						break;
					case 216:
						base = 26;
						break;
					case 217:
						base = 40;
						break;
					case 218:
						base = 231;
						break;
					case 219:
						base = 133;
						break;
					case 220:
						base = 65;
						break;
					case 221:
						base = 100;
						break;
					case 222:
						base = 128;
						break;
					case 223:
						base = 101;
						break;
					case 224:
						base = 0;
						break;
					case 225:
						base = 174;
						break;
					case 226:
						base = 233;
						break;
					case 227:
						base = 163;
						break;
					case 228:
						base = 54;
						break;
					case 229:
						base = 2;
						break;
					case 230:
						base = 123;
						break;
					case 231:
						base = 167;
						break;
					case 232:
						base = 63;
						break;
					case 233:
						base = 152;
						break;
					case 234:
						base = 75;
						break;
					case 235:
						base = 255;
						break;
					case 236:
						base = 190;
						break;
					case 237:
						base = 239;
						break;
					case 238:
						base = 102;
						break;
					case 239:
						base = 219;
						break;
					case 240:
						base = 3;
						break;
					case 241:
						base = 82;
						break;
					case 242:
						base = 23;
						break;
					case 243:
						base = 254;
						break;
					case 244:
						base = 141;
						break;
					case 245:
						base = 91;
						break;
					case 246:
						base = 5;
						break;
					case 247:
						base = 31;
						break;
					case 248:
						base = 89;
						break;
					case 249:
						base = 184;
						break;
					case 250:
						base = 19;
						break;
					case 251:
						base = 27;
						break;
					case 252:
						base = 189;
						break;
					case 253:
						base = 85;
						break;
					case 254:
						base = 139;
						break;
					// Only 255 reaches here, because masking with 0xFF limits the selector to 0
					// through 255 and every other value has its own case.
					default:
						base = 229;
						break;
				}
				int offset = base;
				// The low byte and the second byte of seed XOR key give two starting keys, each
				// reduced by the offset and wrapped into 0 to 255; for example, a low byte of 10
				// with an offset of 20 gives -10, which wraps to 246.
				int mixed = seed ^ key;
				int evenKey = (mixed & 0xFF) - offset;
				if (evenKey < 0) {
					evenKey += 256;
				}
				int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
				if (oddKey < 0) {
					oddKey += 256;
				}
				// even and odd positions use separate rolling keys
				for (var pos = 0; pos < chars.length; pos++) {
					// After each XOR the lane key is rotated right by three bits within a byte and
					// mixed with the decoded char, so every output char depends on all earlier
					// chars in the same lane.
					if (pos % 2 == 0) {
						chars[pos] ^= evenKey;
						evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[pos]) & 0xFF;
					} else {
						chars[pos] ^= oddKey;
						oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[pos]) & 0xFF;
					}
				}
				// Interning makes repeated decodes of equal text share one String instance.
				PluginMarkerA.decodeCache[index] = new String(chars).intern();
			}

			return PluginMarkerA.decodeCache[index];
		}
	}

	// Unpacks the string table read by decryptString.
	static {
		// values collects decoded strings in order and count is the next free slot; decodedStrings
		// and decodeCache are both sized for seven entries.
		String[] values = new String[7];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		// The first chunk has a fixed length; every later chunk length is read from the single
		// char that sits just past the previous chunk.
		int chunkLength = 62;
		int pos = -1;

		outer:
		while (true) {
			int key = 62;
			// Java evaluates arguments left to right, so ++pos first moves past the length char
			// and the end index then uses the incremented pos; starting at -1 makes the first
			// chunk begin at 0.
			String chunk = encoded.substring(++pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					// The mask cycles through seven values by position, and each char is XORed
					// with the current stream key combined with that mask.
					switch (index % 7) {
						case 0:
							mask = 24;
							break;
						case 1:
							mask = 127;
							break;
						case 2:
							mask = 39;
							break;
						case 3:
							mask = 118;
							break;
						case 4:
							mask = 97;
							break;
						case 5:
							mask = 69;
							break;
						default:
							mask = 83;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				// mode is -1 while the first stream is read, with key 62, and 0 for the second
				// stream, with key 31; the key and mode are reset after each switch.
				switch (mode) {
					case 0:
						values[count++] = value;
						// While the second stream still has chunks, breaking out of the switch
						// reaches the lines below, which read the next chunk with key 31.
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						// The tables are published only once both streams are used up, so
						// decryptString must not run before the static initializer has finished.
						decodedStrings = values;
						decodeCache = new String[7];
						break outer;

					// A first-stream chunk is stored; if more input remains, continue outer takes
					// the next chunk with key 62, otherwise the second stream is loaded and
					// control falls through to read it.
					default:
						values[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = encoded.length();
						chunkLength = 6;
						pos = -1;
						break;
				}
				key = 31;
				chunk = encoded.substring(++pos, pos + chunkLength);
				mode = 0;
			}
		}
	}

	/**
	 * prepare is evaluated three times, each time doing the same null checks and returning the
	 * same value; its top 16 bits, middle 16 bits and low 32 bits become the char, short and int
	 * passed to the base class.
	 */
	PluginMarkerA(@NotNull Project2 project, @NotNull char keyHigh, @NotNull ComponentHost host, @NotNull PluginState state, short keyMid, int keyLow)
			throws IllegalAccessException {
		super(project, host, state,
				(char) (prepare(project, keyHigh, host, state, keyMid, keyLow) >>> 48),
				(short) (prepare(project, keyHigh, host, state, keyMid, keyLow) << 16 >>> 48),
				(int) (prepare(project, keyHigh, host, state, keyMid, keyLow) << 32 >>> 32),
				(ActionContext) MemberLookup.field(-9_217_359_094_353_765_477L, key(keyHigh, keyMid, keyLow)).get(null));
		// Rebuilt here because the super call has to finish before the constructor body can hold
		// locals.
		long key = key(keyHigh, keyMid, keyLow);
		try {
			// Reads a static field, calls a static factory with host, a derived long and state,
			// and then applies the field value and the created object to this instance through a
			// second method.
			Object object = MemberLookup.field(-9_110_536_953_295_735_079L, key).get(null);
			Object[] createArgs = MemberLookup.args(host, 0x19582b39861L ^ key, state);
			Method m1 = MemberLookup.method(-8_754_640_187_526_672_371L, key);
			Object created;
			try {
				created = m1.invoke(null, createArgs);
			} catch (InvocationTargetException e2) {
				// The real failure is unwrapped from the reflection wrapper so that the caller
				// sees the invoked method's own exception.
				throw e2.getTargetException();
			}
			Object[] applyArgs = MemberLookup.args(object, created, 0x6DD38322BA0L ^ key);
			Method m2 = MemberLookup.method(-9_158_288_807_016_730_037L, key);
			try {
				m2.invoke(this, applyArgs);
			} catch (InvocationTargetException e2) {
				throw e2.getTargetException();
			}
		} catch (Throwable thrown) {
			// Every failure, checked or not, leaves the constructor unchecked, even though only
			// IllegalAccessException is declared.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Only the low 16 bits of keyMid and the low 32 bits of keyLow survive; for example, keyHigh
	 * 0x0001, keyMid 0x0002 and keyLow 0x00000003 give 0x0001000200000003, and the constructor's
	 * shifts split that back into the same three parts.
	 */
	private static long key(char keyHigh, short keyMid, int keyLow) {
		return
				(((keyHigh) & (1L << 16) - 1) << 48) |
						((((keyMid) & (1L << 32) - 1) << 48) >>> 16) |
						((((keyLow) & (1L << 32) - 1) << 32) >>> 32);
	}

	// Checks the arguments and derives the key handed to the base class.
	private static long prepare(Project2 project, char keyHigh, ComponentHost host, PluginState state, short keyMid, int keyLow) {
		// Arguments are checked in the order project, host, state, with indices 0, 1 and 2;
		// throwInvalidArgument always throws, so the return is reached only when all three are
		// non-null.
		long key = key(keyHigh, keyMid, keyLow);

		if (project == null) {
			throwInvalidArgument(0);
		}
		if (host == null) {
			throwInvalidArgument(1);
		}
		if (state == null) {
			throwInvalidArgument(2);
		}
		// The constant fits in 48 bits, so the XOR leaves the top 16 bits unchanged and the char
		// passed to the base class equals keyHigh.
		return key ^ 0x498D52B11F36L;
	}

	private static ContentItem computeTrialState(@NotNull ComponentHost host, @NotNull long key, @NotNull PluginState state) {
		try {
			// Each per-call key is the input key XORed with its own constant; the lookup key and
			// date key are also split into high, middle and low parts with the same shifts the
			// constructor uses.
			long modeKey = key ^ 0x260AF738FD28L;
			long lookupKey = key ^ 0x2E54CDBD6525L;
			int lookupHigh = (int) (lookupKey >>> 48);
			int lookupMid = (int) (lookupKey << 16 >>> 48);
			int lookupLow = (int) (lookupKey << 32 >>> 32);
			long validKey = key ^ 0x707B17BAE43EL;
			long contextKey = key ^ 0x7B857E5247A2L;
			long flagKey = key ^ 0x7EB6B3D9390BL;
			long dateKey = key ^ 0x54E45EA741FBL;
			int dateHigh = (int) (dateKey >>> 48);
			int dateMid = (int) (dateKey << 16 >>> 48);
			int dateLow = (int) (dateKey << 32 >>> 32);
			long issueKey = key ^ 0x1D1B43D68268L;
			Project2[] cs = Projects.current();
			// A null host passes index 3 to a static method found through MemberLookup; the same
			// method receives index 4 below when target is null.
			if (host == null) {
				Object[] checkArgs = MemberLookup.args(3);
				MemberLookup.method(2_224_822_260_044_456_242L, key).invoke(null, checkArgs);
			}

			PluginState target = state;
			Object[] lookupArgs = cs;
			// When key is positive, a null cs triggers the null check on target; a non-negative
			// key then replaces lookupArgs with arguments built from the lookup key parts and
			// host.
			if (key > 0L) {
				if (lookupArgs == null) {
					if (target == null) {
						Object[] checkArgs = MemberLookup.args(4);
						MemberLookup.method(2_224_822_260_044_456_242L, key).invoke(null, checkArgs);
					}
					target = state;
				}
				lookupArgs = cs;
			}
			if (key >= 0L) {
				if (lookupArgs == null) {
					Object[] modeArgs = MemberLookup.args(modeKey);
					DetailText mode = (DetailText) MemberLookup.method(1_756_902_431_171_276_113L, key).invoke(target, modeArgs);
					// The DetailText is compared by identity with a static field value, and a
					// match returns a FileEntry before any consent lookup.
					if (mode == (DetailText) MemberLookup.field(1_956_274_709_919_885_974L, key).get(null)) {
						return new FileEntry();
					}
					target = state;
				}
				lookupArgs = MemberLookup.args((char) lookupHigh, (short) lookupMid, host, lookupLow);
			}
			ConsentResult m1 = (ConsentResult) MemberLookup.method(1_789_537_777_324_466_277L, key).invoke(target, lookupArgs);

			ConsentResult result = m1;
			Object[] contextArgs = cs;
			if (key > 0L) {
				// When cs is null, a null consent result or a false validity check returns a
				// LinkEntry.
				if (contextArgs == null) {
					if (result == null) {
						return new LinkEntry();
					}
					result = m1;
				}
				contextArgs = cs;
			}
			if (key >= 0L) {
				if (contextArgs == null) {
					Object[] validArgs = MemberLookup.args(validKey);
					boolean valid = (Boolean) MemberLookup.method(1_780_555_170_041_281_925L, key).invoke(result, validArgs);
					if (!valid) {
						return new LinkEntry();
					}
					result = m1;
				}
				contextArgs = MemberLookup.args(contextKey);
			}
			Context z = (Context) MemberLookup.method(1_954_506_388_520_441_454L, key).invoke(result, contextArgs);

			Context context = z;
			Object[] dateArgs = cs;
			if (key > 0L) {
				// When cs is null, a null context or a true flag ends the call with a FileEntry.
				if (dateArgs == null) {
					if (context == null) {
						return new FileEntry();
					}
					context = z;
				}
				dateArgs = cs;
			}
			if (key >= 0L) {
				if (dateArgs == null) {
					Object[] flagArgs = MemberLookup.args(flagKey);
					boolean flag = (Boolean) MemberLookup.method(1_945_717_181_924_788_090L, key).invoke(context, flagArgs);
					if (flag) {
						return new FileEntry();
					}
					context = z;
				}
				dateArgs = MemberLookup.args((char) dateHigh, (short) dateMid, dateLow);
			}
			Date date = (Date) MemberLookup.method(1_794_981_573_432_163_731L, key).invoke(context, dateArgs);

			Date start = date;
			Object[] instantArgs = cs;
			if (key >= 0L) {
				if (instantArgs == null) {
					// When cs is null, a missing start date returns a FileEntry instead of failing
					// on the call below.
					if (start == null) {
						return new FileEntry();
					}
					start = date;
				}
				instantArgs = MemberLookup.noArgs();
			}
			// The no-argument method turns the start date into an Instant, and expiry falls one
			// day after it.
			Instant expiry = ((Instant) MemberLookup.method(1_863_284_733_733_249_665L, key).invoke(start, instantArgs)).plus(1L, ChronoUnit.DAYS);
			Instant now = Instant.now();
			// remaining begins as 1 once expiry has passed, or 0 before that; when cs is null an
			// expired state returns a FileEntry, and otherwise remaining becomes the whole days
			// left, truncated, so expiry 30 hours ahead gives 1.
			int remaining = now.isAfter(expiry) ? 1 : 0;
			if (cs == null) {
				if (remaining != 0) {
					return new FileEntry();
				}
				remaining = (int) ChronoUnit.DAYS.between(now, expiry);
			}

			ChronoUnit unit = ChronoUnit.DAYS;
			Object[] issueArgs = MemberLookup.args(issueKey);
			// Reads the issue value from z, which is the same context object that the checks above
			// used.
			Object issued = MemberLookup.method(1_952_112_871_135_404_224L, key).invoke(z, issueArgs);
			Object[] emptyArgs = MemberLookup.noArgs();
			Instant issuedAt = (Instant) MemberLookup.method(1_863_284_733_733_249_665L, key).invoke(issued, emptyArgs);
			// The day span from issue to expiry is clamped to at least 0 and at most remaining +
			// 1; for example, a 10-day span with remaining 3 gives 4, and a negative span gives 0.
			return new ShortcutEntry(Math.min(Math.max((int) unit.between(issuedAt, expiry), 0), remaining + 1));
		} catch (InvocationTargetException e1) {
			// The method's own exception is rethrown unchecked, without the reflection wrapper.
			throw sneakyThrow(e1.getTargetException());
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Never returns normally: it builds a message from a decoded format string and always throws
	 * IllegalArgumentException.
	 */
	private static void throwInvalidArgument(int argIndex) {
		// Casting to int keeps only the low 32 bits, and those are the key passed to every
		// decryptString call here.
		long xorKey = 135739812233374L;
		Project2[] cs = Projects.current();
		String format =
				decryptString(1665768630 + (char) -24346,
						-1665768630 + -(char) -26181, (int) xorKey);
		{
			String first = null;
			// When cs is non-null, first and third stay null and String.format renders them as the
			// text null.
			if (cs == null) {
				// Indices 1 and 3 share one first part, 2 and 4 share another, and every other
				// index, including 0, uses the default.
				first = switch (argIndex) {
					case 1:
					case 3:
						try {
							yield decryptString(1665768630 + (char) -24344, 1665768630 + 25712, (int) xorKey);
						} catch (IllegalArgumentException e1) {
							throw passThrough(e1);
						}

					case 2:
					case 4:
						yield decryptString(1665768630 + (char) -24343,
								-1665768630 - 31491, (int) xorKey);

					default:
						yield decryptString(1665768630 + (char) -24345, 1665768630 + 26069, (int) xorKey);
				};
			}

			String second = decryptString(1665768630 + (char) -24350,
					-1665768630 + -(char) -31747, (int) xorKey);

			String third = null;
			if (cs == null) {
				// The third part has one text for indices 3 and 4 and another for every other
				// index.
				third = switch (argIndex) {
					case 3:
					case 4:
						yield decryptString(1665768630 + (char) -24348,
								-1665768630 + -(char) -29415,
								(int) xorKey);

					default:
						yield decryptString(1665768630 + (char) -24349, 1665768630 + (char) -20116, (int) xorKey);
				};
			}

			format = String.format(format, first, second, third);
		}
		throw new IllegalArgumentException(format);
	}

	/**
	 * Returns its argument unchanged, so throw passThrough(e1) rethrows the same exception object.
	 */
	private static IllegalArgumentException passThrough(IllegalArgumentException iae) {
		return iae;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
