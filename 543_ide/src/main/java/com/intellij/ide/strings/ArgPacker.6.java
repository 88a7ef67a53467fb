/*
 * Builds Object arrays from fixed mixes of primitive and reference arguments, and decodes entries
 * of an encoded string table on demand. Each pack method autoboxes its primitives and stores every
 * argument in parameter order, so slot i of the result holds the i-th argument. The pack methods
 * share no state. The private decoder reads an encoded entry from classNames, reverses a
 * two-stream XOR over its chars, and caches the interned result in decodedStrings under the same
 * index.
 */
package com.intellij.ide.strings;

// Helpers that wrap mixed arguments into Object arrays, plus the lookup that decodes the stored strings.
public class ArgPacker
{
	/**
	 * Returns a length-3 array with the long boxed to Long and the byte to Byte. The object is
	 * stored as given, so (7L, null, (byte)3) yields {7L, null, (byte)3}.
	 */
	public static Object[] packLongObjectByte(long longValue, Object object, byte byteValue)
	{
		return (new Object[] {
			longValue, object, byteValue
		});
	}

	/**
	 * The three ints go to indexes 1, 4 and 5 as Integer, with the flag at 0 as Boolean, the long
	 * at 3 as Long and the byte at 6 as Byte.
	 */
	public static Object[] packMixedSeven(boolean flag, int i, Object object, long longValue, int j, int k, byte byteValue)
	{
		return (new Object[] {
			flag, i, object, longValue, j, k, byteValue
		});
	}

	/**
	 * Returns three slots in parameter order; for example (true, 4, 9L) gives {Boolean.TRUE,
	 * Integer 4, Long 9}.
	 */
	public static Object[] packBoolIntLong(boolean flag, int i, long longValue)
	{
		return (new Object[] {
			flag, i, longValue
		});
	}

	/**
	 * The ints i, j and k end up at indexes 0, 1 and 4, so the object sits at 2 and the flag at 3.
	 */
	public static Object[] packIntsObjectBool(int i, int j, Object object, boolean flag, int k)
	{
		return (new Object[] {
			i, j, object, flag, k
		});
	}

	/**
	 * The smallest helper: two slots, a Long at 0 and a Byte at 1.
	 */
	public static Object[] packLongByte(long longValue, byte byteValue)
	{
		return (new Object[] {
			longValue, byteValue
		});
	}

	/**
	 * The two object arguments are stored as given at indexes 0 and 2, with an Integer between
	 * them and a Long last.
	 */
	public static Object[] packObjectIntObjectLong(Object object, int i, Object object2, long longValue)
	{
		return (new Object[] {
			object, i, object2, longValue
		});
	}

	/**
	 * The two longs are boxed separately to indexes 0 and 2, so callers read them back by
	 * position, not by type.
	 */
	public static Object[] packLongObjectLongInt(long longValue, Object object, long longValue2, int i)
	{
		return (new Object[] {
			longValue, object, longValue2, i
		});
	}

	/**
	 * Five slots: a Long, the first object, two Integers, then the second object at index 4.
	 */
	public static Object[] packLongObjectIntsObject(long longValue, Object object, int i, int j, Object object2)
	{
		return (new Object[] {
			longValue, object, i, j, object2
		});
	}

	/**
	 * Eight slots, where the ints land at indexes 0, 2, 3, 4, 6 and 7 and the objects at 1 and 5.
	 */
	public static Object[] packEightMixed(int i, Object object, int j, int k, int l, Object object2, int m, int n)
	{
		return (new Object[] {
			i, object, j, k, l, object2, m, n
		});
	}

	// Decodes and caches one entry of the string table; even and odd positions use
	// separate rolling keys derived from the key argument and the entry's first char.
	private static String decrypt(int id, int key)
	{
		// XOR with the constant, then keep only the low 16 bits, so index is always in 0..65535.
		// For example, id 0xfffff4ec gives index 1. The id must map inside the bounds of
		// classNames and decodedStrings.
		int index = (id ^ 0xfffff4ed) & 0xffff;
		// Decoding runs at most once per index. The cache is keyed by index alone, so a later call
		// with a different key returns the string produced by the first call.
		if (decodedStrings[index] == null)
		{
			// toCharArray returns a new array, so decoding in place leaves classNames untouched.
			// The entry must be non-empty, because chars[0] is read below.
			char chars[] = classNames[index].toCharArray();
			int seed;
			// The low byte of the first char picks the seed. Cases 0 to 254 are listed, and 255
			// falls to the default. The first char is still decoded in the loop at position 0.
			switch (chars[0] & 0xff)
			{
			case 0: 
				seed = 215;
				break;

			case 1: 
				seed = 24;
				break;

			case 2: 
				seed = 170;
				break;

			case 3: 
				seed = 25;
				break;

			case 4: 
				seed = 125;
				break;

			case 5: 
				seed = 0;
				break;

			case 6: 
				seed = 178;
				break;

			case 7: 
				seed = 226;
				break;

			case 8: 
				seed = 126;
				break;

			case 9: 
				seed = 151;
				break;

			case 10: 
				seed = 184;
				break;

			case 11: 
				seed = 108;
				break;

			case 12: 
				seed = 36;
				break;

			case 13: 
				seed = 86;
				break;

			case 14: 
				seed = 107;
				break;

			case 15: 
				seed = 140;
				break;

			case 16: 
				seed = 111;
				break;

			case 17: 
				seed = 99;
				break;

			case 18: 
				seed = 188;
				break;

			case 19: 
				seed = 32;
				break;

			case 20: 
				seed = 235;
				break;

			case 21: 
				seed = 34;
				break;

			case 22: 
				seed = 76;
				break;

			case 23: 
				seed = 20;
				break;

			case 24: 
				seed = 118;
				break;

			case 25: 
				seed = 124;
				break;

			case 26: 
				seed = 48;
				break;

			case 27: 
				seed = 87;
				break;

			case 28: 
				seed = 67;
				break;

			case 29: 
				seed = 204;
				break;

			case 30: 
				seed = 189;
				break;

			case 31: 
				seed = 166;
				break;

			case 32: 
				seed = 242;
				break;

			case 33: 
				seed = 141;
				break;

			case 34: 
				seed = 104;
				break;

			case 35: 
				seed = 93;
				break;

			case 36: 
				seed = 209;
				break;

			case 37: 
				seed = 230;
				break;

			case 38: 
				seed = 123;
				break;

			case 39: 
				seed = 91;
				break;

			case 40: 
				seed = 53;
				break;

			case 41: 
				seed = 44;
				break;

			case 42: 
				seed = 158;
				break;

			case 43: 
				seed = 135;
				break;

			case 44: 
				seed = 94;
				break;

			case 45: 
				seed = 15;
				break;

			case 46: 
				seed = 106;
				break;

			case 47: 
				seed = 191;
				break;

			case 48: 
				seed = 129;
				break;

			case 49: 
				seed = 41;
				break;

			case 50: 
				seed = 207;
				break;

			case 51: 
				seed = 52;
				break;

			case 52: 
				seed = 233;
				break;

			case 53: 
				seed = 105;
				break;

			case 54: 
				seed = 243;
				break;

			case 55: 
				seed = 73;
				break;

			case 56: 
				seed = 146;
				break;

			case 57: 
				seed = 253;
				break;

			case 58: 
				seed = 248;
				break;

			case 59: 
				seed = 19;
				break;

			case 60: 
				seed = 77;
				break;

			case 61: 
				seed = 60;
				break;

			case 62: 
				seed = 160;
				break;

			case 63: 
				seed = 208;
				break;

			case 64: 
				seed = 101;
				break;

			case 65: 
				seed = 216;
				break;

			case 66: 
				seed = 143;
				break;

			case 67: 
				seed = 214;
				break;

			case 68: 
				seed = 185;
				break;

			case 69: 
				seed = 66;
				break;

			case 70: 
				seed = 252;
				break;

			case 71: 
				seed = 199;
				break;

			case 72: 
				seed = 43;
				break;

			case 73: 
				seed = 56;
				break;

			case 74: 
				seed = 6;
				break;

			case 75: 
				seed = 18;
				break;

			case 76: 
				seed = 38;
				break;

			case 77: 
				seed = 202;
				break;

			case 78: 
				seed = 131;
				break;

			case 79: 
				seed = 58;
				break;

			case 80: 
				seed = 49;
				break;

			case 81: 
				seed = 171;
				break;

			case 82: 
				seed = 200;
				break;

			case 83: 
				seed = 167;
				break;

			case 84: 
				seed = 217;
				break;

			case 85: 
				seed = 120;
				break;

			case 86: 
				seed = 245;
				break;

			case 87: 
				seed = 198;
				break;

			case 88: 
				seed = 103;
				break;

			case 89: 
				seed = 192;
				break;

			case 90: 
				seed = 195;
				break;

			case 91: 
				seed = 88;
				break;

			case 92: 
				seed = 232;
				break;

			case 93: 
				seed = 3;
				break;

			case 94: 
				seed = 177;
				break;

			case 95: 
				seed = 213;
				break;

			case 96: 
				seed = 174;
				break;

			case 97: 
				seed = 237;
				break;

			case 98: 
				seed = 14;
				break;

			case 99: 
				seed = 100;
				break;

			case 100: 
				seed = 176;
				break;

			case 101: 
				seed = 89;
				break;

			case 102: 
				seed = 168;
				break;

			case 103: 
				seed = 172;
				break;

			case 104: 
				seed = 152;
				break;

			case 105: 
				seed = 247;
				break;

			case 106: 
				seed = 69;
				break;

			case 107: 
				seed = 239;
				break;

			case 108: 
				seed = 201;
				break;

			case 109: 
				seed = 225;
				break;

			case 110: 
				seed = 23;
				break;

			case 111: 
				seed = 1;
				break;

			case 112: 
				seed = 42;
				break;

			case 113: 
				seed = 224;
				break;

			case 114: 
				seed = 10;
				break;

			case 115: 
				seed = 117;
				break;

			case 116: 
				seed = 2;
				break;

			case 117: 
				seed = 21;
				break;

			case 118: 
				seed = 47;
				break;

			case 119: 
				seed = 180;
				break;

			case 120: 
				seed = 16;
				break;

			case 121: 
				seed = 98;
				break;

			case 122: 
				seed = 114;
				break;

			case 123: 
				seed = 205;
				break;

			case 124: 
				seed = 9;
				break;

			case 125: 
				seed = 17;
				break;

			case 126: 
				seed = 40;
				break;

			case 127: 
				seed = 223;
				break;

			case 128: 
				seed = 51;
				break;

			case 129: 
				seed = 153;
				break;

			case 130: 
				seed = 221;
				break;

			case 131: 
				seed = 134;
				break;

			case 132: 
				seed = 136;
				break;

			case 133: 
				seed = 7;
				break;

			case 134: 
				seed = 183;
				break;

			case 135: 
				seed = 187;
				break;

			case 136: 
				seed = 139;
				break;

			case 137: 
				seed = 220;
				break;

			case 138: 
				seed = 110;
				break;

			case 139: 
				seed = 12;
				break;

			case 140: 
				seed = 206;
				break;

			case 141: 
				seed = 154;
				break;

			case 142: 
				seed = 62;
				break;

			case 143: 
				seed = 241;
				break;

			case 144: 
				seed = 186;
				break;

			case 145: 
				seed = 194;
				break;

			case 146: 
				seed = 57;
				break;

			case 147: 
				seed = 197;
				break;

			case 148: 
				seed = 145;
				break;

			case 149: 
				seed = 222;
				break;

			case 150: 
				seed = 182;
				break;

			case 151: 
				seed = 119;
				break;

			case 152: 
				seed = 65;
				break;

			case 153: 
				seed = 128;
				break;

			case 154: 
				seed = 81;
				break;

			case 155: 
				seed = 112;
				break;

			case 156: 
				seed = 210;
				break;

			case 157: 
				seed = 251;
				break;

			case 158: 
				seed = 211;
				break;

			case 159: 
				seed = 78;
				break;

			case 160: 
				seed = 148;
				break;

			case 161: 
				seed = 45;
				break;

			case 162: 
				seed = 26;
				break;

			case 163: 
				seed = 229;
				break;

			case 164: 
				seed = 142;
				break;

			case 165: 
				seed = 59;
				break;

			case 166: 
				seed = 159;
				break;

			case 167: 
				seed = 161;
				break;

			case 168: 
				seed = 164;
				break;

			case 169: 
				seed = 30;
				break;

			case 170: 
				seed = 116;
				break;

			case 171: 
				seed = 33;
				break;

			case 172: 
				seed = 121;
				break;

			case 173: 
				seed = 231;
				break;

			case 174: 
				seed = 212;
				break;

			case 175: 
				seed = 130;
				break;

			case 176: 
				seed = 95;
				break;

			case 177: 
				seed = 137;
				break;

			case 178: 
				seed = 169;
				break;

			case 179: 
				seed = 46;
				break;

			case 180: 
				seed = 79;
				break;

			case 181: 
				seed = 133;
				break;

			case 182: 
				seed = 64;
				break;

			case 183: 
				seed = 4;
				break;

			case 184: 
				seed = 240;
				break;

			case 185: 
				seed = 147;
				break;

			case 186: 
				seed = 29;
				break;

			case 187: 
				seed = 175;
				break;

			case 188: 
				seed = 196;
				break;

			case 189: 
				seed = 246;
				break;

			case 190: 
				seed = 228;
				break;

			case 191: 
				seed = 127;
				break;

			case 192: 
				seed = 96;
				break;

			case 193: 
				seed = 254;
				break;

			case 194: 
				seed = 150;
				break;

			case 195: 
				seed = 218;
				break;

			case 196: 
				seed = 90;
				break;

			case 197: 
				seed = 31;
				break;

			case 198: 
				seed = 39;
				break;

			case 199: 
				seed = 250;
				break;

			case 200: 
				seed = 181;
				break;

			case 201: 
				seed = 190;
				break;

			case 202: 
				seed = 55;
				break;

			case 203: 
				seed = 149;
				break;

			case 204: 
				seed = 85;
				break;

			case 205: 
				seed = 162;
				break;

			case 206: 
				seed = 236;
				break;

			case 207: 
				seed = 179;
				break;

			case 208: 
				seed = 5;
				break;

			case 209: 
				seed = 92;
				break;

			case 210: 
				seed = 238;
				break;

			case 211: 
				seed = 82;
				break;

			case 212: 
				seed = 165;
				break;

			case 213: 
				seed = 163;
				break;

			case 214: 
				seed = 80;
				break;

			case 215: 
				seed = 50;
				break;

			case 216: 
				seed = 61;
				break;

			case 217: 
				seed = 138;
				break;

			case 218: 
				seed = 109;
				break;

			case 219: 
				seed = 83;
				break;

			case 220: 
				seed = 255;
				break;

			case 221: 
				seed = 132;
				break;

			case 222: 
				seed = 84;
				break;

			case 223: 
				seed = 8;
				break;

			case 224: 
				seed = 244;
				break;

			case 225: 
				seed = 97;
				break;

			case 226: 
				seed = 54;
				break;

			case 227: 
				seed = 37;
				break;

			case 228: 
				seed = 113;
				break;

			case 229: 
				seed = 227;
				break;

			case 230: 
				seed = 157;
				break;

			case 231: 
				seed = 173;
				break;

			case 232: 
				seed = 63;
				break;

			case 233: 
				seed = 27;
				break;

			case 234: 
				seed = 11;
				break;

			case 235: 
				seed = 155;
				break;

			case 236: 
				seed = 35;
				break;

			case 237: 
				seed = 70;
				break;

			case 238: 
				seed = 68;
				break;

			case 239: 
				seed = 74;
				break;

			case 240: 
				seed = 156;
				break;

			case 241: 
				seed = 122;
				break;

			case 242: 
				seed = 28;
				break;

			case 243: 
				seed = 13;
				break;

			case 244: 
				seed = 72;
				break;

			case 245: 
				seed = 71;
				break;

			case 246: 
				seed = 249;
				break;

			case 247: 
				seed = 102;
				break;

			case 248: 
				seed = 234;
				break;

			case 249: 
				seed = 193;
				break;

			case 250: 
				seed = 219;
				break;

			case 251: 
				seed = 203;
				break;

			case 252: 
				seed = 75;
				break;

			case 253: 
				seed = 115;
				break;

			case 254: 
				seed = 144;
				break;

			default: 
				seed = 22;
				break;
			}
			// The same offset is subtracted from both key bytes below.
			int offset = seed;
			// Takes the key's low byte minus the offset and wraps it into 0..255. Example: key
			// 0x1234 with seed 215 gives 52 - 215 = -163, then +256 = 93.
			int evenKey = (key & 0xff) - offset;
			if (evenKey < 0)
				evenKey += 256;
			// Uses the key's second byte, and bits above 16 are ignored. With key 0x1234 and seed
			// 215, 18 - 215 = -197, then +256 = 59.
			int oddKey = ((key & 0xffff) >>> 8) - offset;
			if (oddKey < 0)
				oddKey = oddKey + 256;
			// Even and odd positions each keep their own running key. Each chain depends only on
			// earlier chars of the same parity, so the loop must go front to back.
			for (int pos = 0; pos < chars.length; pos++)
				if (pos % 2 == 0)
				{
					// evenKey is in 0..255, so only the low 8 bits of the char change.
					chars[pos] = (char)(chars[pos] ^ evenKey);
					// Together with the mask on the next line, this rotates the 8-bit key right by
					// 3. For example, 93 (01011101) becomes 171 (10101011).
					evenKey = evenKey >>> 3 | evenKey << 5;
					// Mixes the just-decoded char into the key, keeping only its low byte, so the
					// key for each later even char depends on all earlier decoded even chars.
					evenKey = (evenKey ^ chars[pos]) & 0xff;
				} else
				{
					// Same XOR as the even branch, but using the second key byte's chain.
					chars[pos] = (char)(chars[pos] ^ oddKey);
					// Same 8-bit right rotation by 3, applied to the odd chain.
					oddKey = oddKey >>> 3 | oddKey << 5;
					// Feeds the decoded odd char back into the odd chain, so corrupting one char
					// also corrupts every later char of the same parity.
					oddKey = (oddKey ^ chars[pos]) & 0xff;
				}

			// Interning stores the pooled instance, so the result is == to any literal with the
			// same content. Storing it here marks the index as done for the check above.
			decodedStrings[index] = (new String(chars)).intern();
		}
		// Both the first call and every later call for this index return the same cached instance.
		return decodedStrings[index];
	}

	private static final Object values[];
	private static final String names[];
	/**
	 * Holds the encoded entries that decrypt reads by index. It is copied before decoding and
	 * never written.
	 */
	private static final String classNames[];
	/**
	 * A cache parallel to classNames, where null means the entry at that index has not been
	 * decoded yet. It must be at least as long as any index decrypt computes.
	 */
	private static final String decodedStrings[];

}
