/*
 * Holds a byte array whose first byte gives the count of unused low bits in its final byte, and
 * offers hex text, hashing, equality, slicing and copying over that array. A static initializer
 * fills a small table of encoded message strings, which decodeString turns into text on first use
 * and caches for exception messages. Most work goes through ReflectionHelper: resolveMethod and
 * resolveField take a numeric id plus the long key in hand, and the returned method's result or
 * field's value stands in for a direct call or access. Several guards run only when
 * RuntimeConfig.token() is non-null, so the same input can pass or fail depending on that value.
 * Every caught Throwable leaves through rethrow unchanged.
 */
package com.jetbrains.bytes.codec;

import com.intellij.ide.licensing.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** @noinspection ALL */
public abstract class BinaryValue extends BaseValue implements Encodable, BitSource
{
	/**
	 * Created in the static block from this class, the count 3 and the seed computed there;
	 * nothing else in this class reads it.
	 */
	static final ReflectionHandle reflectionHandle;

	/**
	 * Sixteen uppercase hex digits, assigned last in the static block; encodeHex reads its digit
	 * table through resolveField instead of naming this field.
	 */
	private static final char[] hexDigits;

	/**
	 * The stored bytes. The second constructor keeps the caller's array itself, while the first
	 * stores whatever the reflective call returns; hashCode and sameBytes reach it through
	 * resolveField and treat byte 0 as the unused-bit count.
	 */
	byte[] data;

	// Decryptor

	private static final String[] encoded;

	/**
	 * Cache parallel to encoded, also of length 8; a slot stays null until decodeString first
	 * decodes it, and later calls return the cached string.
	 */
	private static final String[] decoded;

	static {
		// The XOR of two constants, passed to HandleFactory as its seed.
		long seed = 0x69d0e985ae6cL ^ 0x11b7c4493377L;
		String[] strings = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Length of the first chunk; each later chunk's length is read from the char that follows
		// the previous chunk.
		int chunkLength = '\u0015';
		int chunkKey = 17;
		boolean lastBlock = false;
		int pos = -1;
		// Each pass cuts chunkLength chars after pos, XORs every char with chunkKey and a
		// position-dependent value, and interns the result into the next slot of strings; past the
		// end of a block it either switches to the second block or stops.
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mix;
				// The seven mix values repeat with period 7, so chars j and j + 7 of a chunk get
				// the same mask.
				switch (j % 7) {
					case 0: {
						mix = 112;
						break;
					}
					case 1: {
						mix = 72;
						break;
					}
					case 2: {
						mix = 20;
						break;
					}
					case 3: {
						mix = 11;
						break;
					}
					case 4: {
						mix = 84;
						break;
					}
					case 5: {
						mix = 47;
						break;
					}
					default: {
						mix = 83;
						break;
					}
				}
				// Worked example for the first block at j = 0: chunkKey 17 XOR mix 112 gives 97,
				// so that char is XORed with 97.
				chars[j] = (char)(chars[j] ^ (chunkKey ^ mix));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			// pos moves onto the length char after the chunk; after continue, the pos++ at the
			// loop head steps over that char to the chunk's first char.
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// lastBlock becomes true only when the second block is set up, so the loop ends after
			// at most two blocks.
			if (lastBlock) {
				break;
			}
			// the second block is decoded with another key
			packed = "";
			packedLength = "".length();
			chunkLength = '0';
			chunkKey = 104;
			lastBlock = true;
			// Set to -1 so the pos++ at the loop head starts the second block at index 0.
			pos = -1;
		}
		encoded = strings;
		decoded = new String[8];
		reflectionHandle = new HandleFactory(BinaryValue.class, 3, seed);
		hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
			'E', 'F'};
	}

	BinaryValue(byte[] bytes, int padBits, long key) {
		super();
		try {
			long derivedKey = key ^ 0x35dbfde1d3ffL;
			String token = RuntimeConfig.token();
			if (token != null && bytes == null) {
				throw new NullPointerException(decodeString(1696570080 - 20633, 1696570080 - 7478, (int)key));
			}
			// With a null token and null bytes, this length read throws NullPointerException,
			// which the outer catch passes on.
			int n = bytes.length;
			if (token != null) {
				if (n == 0 && key > 0L && padBits != 0) {
					throw new IllegalArgumentException(decodeString(1696570080 - 20634, 1696570080 - 20418, (int)key));
				}
				if (padBits > 7 && (n == 0 || key >= 0L) || padBits < 0) {
					throw new IllegalArgumentException(decodeString(1696570080 - 20635, 1696570080 - (char) -31882, (int)key));
				}
			}
			// The cast keeps only the low 8 bits of padBits; with a non-null token and a
			// non-negative key the checks above hold it to 0..7 beforehand.
			Object[] args = ReflectionHelper.packArguments(bytes, derivedKey, (byte)padBits);
			Method method = ReflectionHelper.resolveMethod(
				4472451214301543710L, key
			);
			try {
				// Static call with a null receiver; its byte[] result, not the argument, becomes
				// data.
				this.data = (byte[])method.invoke(
					null,
					args
				);
			}
			catch (InvocationTargetException e) {
				// Throws the called method's own exception so callers see it rather than
				// InvocationTargetException.
				throw e.getTargetException();
			}
		}
		catch (Throwable thrown) {
			// rethrow throws the same object, so a checked exception leaves this constructor
			// without being wrapped.
			throw rethrow(thrown);
		}
	}

	/**
	 * Stores bytes only when the token is non-null; otherwise data stays null. With check set: a
	 * negative index takes the array length as the tested value, otherwise byte 0 is used and the
	 * array must be non-empty. A positive tested value then needs, for index above 0, at least two
	 * bytes and byte 0 at most 7, and for index 0 or below, no more than two bytes. Example: index
	 * 1 with {3, 0xF0} passes; index 0 with {1, 1, 2} is rejected.
	 */
	BinaryValue(byte[] bytes, long index, boolean check) {
		super();
		try {
			String token = RuntimeConfig.token();
			if (token != null) {
				if (check) {
					if (bytes == null) {
						throw new NullPointerException(decodeString(-1230354090 + -(char) -30854, 1230354090 + 25373, (int)index));
					}
					int lengthField;
					if (index < 0L) {
						lengthField = bytes.length;
					}
					else {
						if (bytes.length < 1) {
							throw new IllegalArgumentException(decodeString(-1230354090 + -(char) -30853, 1230354090 + 24210, (int)index));
						}
						lengthField = bytes[0] & 255;
					}
					if (lengthField > 0) {
						if (index > 0L) {
							if (bytes.length < 2) {
								throw new IllegalArgumentException(decodeString(-1230354090 + -(char) -30852, -1230354090 + -(char) -28465, (int)index));
							}
							if (lengthField > 7) {
								throw new IllegalArgumentException(decodeString(-1230354090 + -(char) -30851, 1230354090 + (char) -18284, (int)index));
							}
						}
						else if (bytes.length > 2) {
							throw new IllegalArgumentException(decodeString(-1230354090 + -(char) -30851, 1230354090 + (char) -18284, (int)index));
						}
					}
				}
				// Keeps the caller's array itself, so later changes by the caller show through in
				// hashCode, sameBytes and the other readers.
				this.data = bytes;
			}
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Obtains the bytes from a reflective call on this with a key-derived argument, then builds
	 * '#' followed by two hex digits per byte, high nibble first. An IOException from that call
	 * becomes a DecodeException whose message is a decoded prefix plus the original message.
	 * Example with a positive key and a set token: {0x3A} gives "#3A".
	 */
	@Override
	public String encodeHex(long key)
		throws IllegalAccessException
	{
		try {
			long encodeKey = key ^ 0x4ff4a35effcdL;
			long errorKey = key ^ 0x58d37683f608L;
			String token = RuntimeConfig.token();
			byte[] bytes;
			try {
				Object[] args = ReflectionHelper.packArguments(encodeKey);
				Method method = ReflectionHelper.resolveMethod(
					8345355020220581086L, key
				);
				try {
					bytes = (byte[])method.invoke(
						this,
						args
					);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			catch (IOException e) {
				// errorKey goes to DecodeException with the cause, and the prefix comes from the
				// string table through decodeString.
				throw new DecodeException(decodeString(-1314107820 - 18131, -1314107820 - 18820, (int)key) + e.getMessage(), e, errorKey);
			}
			// Capacity 1 + 2n fits the '#' and two digits for each of the n bytes.
			StringBuffer s = new StringBuffer(1 + bytes.length * 2);
			s.append('#');
			int i = 0;
			while (i != bytes.length) {
				byte b = bytes[i];
				// The byte is sign-extended to int before >>> 4, so the & 0xf is needed:
				// (byte)0xA5 is -91, and only after masking does it yield index 10, digit 'A'.
				s.append(((char[])ReflectionHelper.resolveField(8345389035400291677L, key).get(null))[b >>> 4 & 0xf]);
				// On this path the low-nibble digit is appended and i advances, so each byte adds
				// exactly two chars.
				if (key > 0L) {
					s.append(((char[])ReflectionHelper.resolveField(8345389035400291677L, key).get(null))[b & 0xf]);
					if (token == null) {
						break;
					}
					i++;
				}
				if (token == null) {
					// spins without end for a negative key
					while (key < 0L) {
					}
					break;
				}
			}
			return s.toString();
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Uses a fixed key and returns the String from a reflective call on this, passing that key
	 * XORed with a constant.
	 */
	@Override
	public String toString() {
		try {
			long key = 22218442524847L;
			Object[] args = ReflectionHelper.packArguments(key ^ 0x3ca793f3be93L);
			Method method = ReflectionHelper.resolveMethod(
				-3656303273172600954L, key
			);
			try {
				return (String)method.invoke(
					this,
					args
				);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * With a set token, arrays shorter than two bytes hash to 1. Otherwise a reflective static
	 * call folds bytes 0 to last into sum, and the last byte joins only after masking out its
	 * unused low bits, so those bits never change the hash. Example: data {3, 0x12, 0xFF} masks
	 * 0xFF with 255 << 3 and keeps (byte)0xF8.
	 */
	@Override
	public int hashCode() {
		try {
			long key = 130543439796862L;
			long hashKey = key ^ 0x6332931b528cL;
			String token = RuntimeConfig.token();
			// The field is looked up anew for every read in this method; each lookup passes the
			// same id and key.
			int n = ((byte[])ReflectionHelper.resolveField(6886895908767882359L, key).get(this)).length;
			int padBits;
			if (token == null) {
				padBits = n & 2;
			}
			else {
				if (n < 2) {
					return 1;
				}
				padBits = ((byte[])ReflectionHelper.resolveField(6886895908767882359L, key).get(this))[0] & 255;
			}
			int last = ((byte[])ReflectionHelper.resolveField(6886895908767882359L, key).get(this)).length - 1;
			// << binds tighter than &, so this is data[last] & (255 << padBits): a padBits of 0
			// keeps the whole byte.
			byte mask = (byte)(((byte[])ReflectionHelper.resolveField(6886895908767882359L, key).get(this))[last] & 255 << padBits);
			Object[] args = ReflectionHelper.packArguments(
				((byte[])ReflectionHelper.resolveField(6886895908767882359L, key).get(this)), 0, last, hashKey
			);
			Method method = ReflectionHelper.resolveMethod(
				6887066180096009548L, key
			);
			int sum;
			try {
				sum = (Integer)method.invoke(
					null,
					args
				);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Multiplying by 257 before the XOR mixes the masked last byte into the low bits
			// without simply adding it to sum.
			return sum * 257 ^ mask;
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * With a set token and a positive key: a value that is not a BinaryValue, or a different
	 * length, gives false; one-byte arrays give true; otherwise bytes before the last must match
	 * exactly and the last bytes match after dropping the low b1[0] bits. Example: {2, 0xAB, 0xF3}
	 * and {2, 0xAB, 0xF0} both mask to 0xF0 and compare equal, matching hashCode.
	 */
	@Override
	boolean sameBytes(long key, BaseValue bytes) {
		try {
			String token = RuntimeConfig.token();
			if (token != null && !(bytes instanceof BinaryValue)) {
				return false;
			}
			BinaryValue binaryValue = (BinaryValue)bytes;
			// Both arrays come from the same field id, read from this and from the other value.
			byte[] b1 = (byte[])ReflectionHelper.resolveField(-1799130218929724180L, key).get(this);
			byte[] b2 = (byte[])ReflectionHelper.resolveField(-1799130218929724180L, key).get(binaryValue);
			int n = b1.length;
			int last;
			if (token == null) {
				last = b2.length - n;
			}
			else if (key > 0L) {
				if (b2.length != n) {
					return false;
				}
				if (n == 1) {
					return true;
				}
				last = n - 1;
			}
			else {
				if (b2.length == n) {
					return true;
				}
				last = n - 1;
			}
			for (int i = 0; i < last; i++) {
				if (token == null) {
					return (b1[i] & 1) != 0;
				}
				if (b1[i] != b2[i]) {
					return false;
				}
			}
			// Byte 0 of this array, already checked equal to the other's byte 0 in the loop above,
			// gives the unused-bit count for both last bytes.
			int skipBits = b1[0] & 0xff;
			byte lastByte = b1[last];
			int mask = 255;
			if (key > 0L) {
				mask <<= skipBits;
			}
			else if (token != null) {
				// the last byte is compared with 255, which no byte equals
				return false;
			}
			byte n1 = (byte)(lastByte & mask);
			// The other array's last byte gets the same 255 << skipBits mask, so both sides keep
			// only their used high bits before the byte comparison.
			byte n2 = (byte)(b2[last] & 255 << skipBits);
			if (token == null) {
				return (n1 & 1) != 0;
			}
			return n1 == n2;
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Packs the three arguments into one long: start in the top 16 bits, cutoff in bits 16 to 47
	 * and the low 16 bits of end at the bottom. Example: start 1, cutoff 2, end 3 gives
	 * 0x0001_00000002_0003. The same shifts unpack key ^ constant into SlicedBytes; the constant
	 * has no bits above bit 47, so start arrives unchanged while cutoff and end arrive XORed.
	 */
	@Override
	BaseValue slice(short start, int cutoff, short end) {
		try {
			// The field is resolved with the packed key itself, not the XORed one.
			long key = (long)start << 48 | (long)cutoff << 32 >>> 16 | (long)end << 48 >>> 48;
			long derivedKey = key ^ 0x3122ff8178ddL;
			return new SlicedBytes(
				(byte[])ReflectionHelper.resolveField(90168800419775140L, key).get(this),
				(short)((int)(derivedKey >>> 48)),
				(int)(derivedKey << 16 >>> 32),
				false,
				(short)((int)(derivedKey << 48 >>> 48))
			);
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Splits key ^ constant into the same three parts as slice does, a 16-bit top, a 32-bit middle
	 * and a 16-bit bottom, for CopiedBytes; the constant fits in 48 bits, so the top 16 bits of
	 * key pass through as they are.
	 */
	@Override
	BaseValue copy(long key) {
		try {
			long derivedKey = key ^ 0x3793a271d7bfL;
			return new CopiedBytes(
				(byte[])ReflectionHelper.resolveField(-7882078383662132871L, key).get(this),
				(short)((int)(derivedKey >>> 48)),
				(int)(derivedKey << 16 >>> 32),
				false,
				(short)((int)(derivedKey << 48 >>> 48))
			);
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns its argument as it is.
	 */
	private static Exception unwrap(Exception e) {
		return e;
	}

	private static String decodeString(int obfuscatorIndex, int hash, int index) {
		int n = (obfuscatorIndex ^ index ^ 0x71ba) & 0xffff;
		if (decoded[n] == null) {
			char[] charArray = encoded[n].toCharArray();
			int key;
			switch (charArray[0] & 0xff) {
				case 0: {
					key = 73;
					break;
				}
				case 1: {
					key = 135;
					break;
				}
				case 2: {
					key = 20;
					break;
				}
				case 3: {
					key = 201;
					break;
				}
				case 4: {
					key = 165;
					break;
				}
				case 5: {
					key = 153;
					break;
				}
				case 6: {
					key = 44;
					break;
				}
				case 7: {
					key = 97;
					break;
				}
				case 8: {
					key = 149;
					break;
				}
				case 9: {
					key = 218;
					break;
				}
				case 10: {
					key = 242;
					break;
				}
				case 11: {
					key = 45;
					break;
				}
				case 12: {
					key = 229;
					break;
				}
				case 13: {
					key = 220;
					break;
				}
				case 14: {
					key = 111;
					break;
				}
				case 15: {
					key = 34;
					break;
				}
				case 16: {
					key = 7;
					break;
				}
				case 17: {
					key = 81;
					break;
				}
				case 18: {
					key = 140;
					break;
				}
				case 19: {
					key = 234;
					break;
				}
				case 20: {
					key = 107;
					break;
				}
				case 21: {
					key = 188;
					break;
				}
				case 22: {
					key = 131;
					break;
				}
				case 23: {
					key = 252;
					break;
				}
				case 24: {
					key = 112;
					break;
				}
				case 25: {
					key = 173;
					break;
				}
				case 26: {
					key = 15;
					break;
				}
				case 27: {
					key = 47;
					break;
				}
				case 28: {
					key = 139;
					break;
				}
				case 29: {
					key = 0;
					break;
				}
				case 30: {
					key = 115;
					break;
				}
				case 31: {
					key = 224;
					break;
				}
				case 32: {
					key = 228;
					break;
				}
				case 33: {
					key = 197;
					break;
				}
				case 34: {
					key = 168;
					break;
				}
				case 35: {
					key = 129;
					break;
				}
				case 36: {
					key = 78;
					break;
				}
				case 37: {
					key = 221;
					break;
				}
				case 38: {
					key = 93;
					break;
				}
				case 39: {
					key = 122;
					break;
				}
				case 40: {
					key = 230;
					break;
				}
				case 41: {
					key = 190;
					break;
				}
				case 42: {
					key = 136;
					break;
				}
				case 43: {
					key = 123;
					break;
				}
				case 44: {
					key = 180;
					break;
				}
				case 45: {
					key = 240;
					break;
				}
				case 46: {
					key = 151;
					break;
				}
				case 47: {
					key = 96;
					break;
				}
				case 48: {
					key = 120;
					break;
				}
				case 49: {
					key = 133;
					break;
				}
				case 50: {
					key = 102;
					break;
				}
				case 51: {
					key = 217;
					break;
				}
				case 52: {
					key = 95;
					break;
				}
				case 53: {
					key = 248;
					break;
				}
				case 54: {
					key = 169;
					break;
				}
				case 55: {
					key = 237;
					break;
				}
				case 56: {
					key = 118;
					break;
				}
				case 57: {
					key = 141;
					break;
				}
				case 58: {
					key = 203;
					break;
				}
				case 59: {
					key = 69;
					break;
				}
				case 60: {
					key = 235;
					break;
				}
				case 61: {
					key = 244;
					break;
				}
				case 62: {
					key = 206;
					break;
				}
				case 63: {
					key = 184;
					break;
				}
				case 64: {
					key = 187;
					break;
				}
				case 65: {
					key = 26;
					break;
				}
				case 66: {
					key = 249;
					break;
				}
				case 67: {
					key = 196;
					break;
				}
				case 68: {
					key = 241;
					break;
				}
				case 69: {
					key = 85;
					break;
				}
				case 70: {
					key = 186;
					break;
				}
				case 71: {
					key = 194;
					break;
				}
				case 72: {
					key = 183;
					break;
				}
				case 73: {
					key = 108;
					break;
				}
				case 74: {
					key = 198;
					break;
				}
				case 75: {
					key = 89;
					break;
				}
				case 76: {
					key = 192;
					break;
				}
				case 77: {
					key = 59;
					break;
				}
				case 78: {
					key = 37;
					break;
				}
				case 79: {
					key = 182;
					break;
				}
				case 80: {
					key = 128;
					break;
				}
				case 81: {
					key = 171;
					break;
				}
				case 82: {
					key = 105;
					break;
				}
				case 83: {
					key = 181;
					break;
				}
				case 84: {
					key = 67;
					break;
				}
				case 85: {
					key = 82;
					break;
				}
				case 86: {
					key = 253;
					break;
				}
				case 87: {
					key = 57;
					break;
				}
				case 88: {
					key = 90;
					break;
				}
				case 89: {
					key = 106;
					break;
				}
				case 90: {
					key = 16;
					break;
				}
				case 91: {
					key = 245;
					break;
				}
				case 92: {
					key = 233;
					break;
				}
				case 93: {
					key = 110;
					break;
				}
				case 94: {
					key = 170;
					break;
				}
				case 95: {
					key = 254;
					break;
				}
				case 96: {
					key = 74;
					break;
				}
				case 97: {
					key = 87;
					break;
				}
				case 98: {
					key = 251;
					break;
				}
				case 99: {
					key = 213;
					break;
				}
				case 100: {
					key = 154;
					break;
				}
				case 101: {
					key = 62;
					break;
				}
				case 102: {
					key = 98;
					break;
				}
				case 103: {
					key = 23;
					break;
				}
				case 104: {
					key = 134;
					break;
				}
				case 105: {
					key = 126;
					break;
				}
				case 106: {
					key = 4;
					break;
				}
				case 107: {
					key = 176;
					break;
				}
				case 108: {
					key = 65;
					break;
				}
				case 109: {
					key = 61;
					break;
				}
				case 110: {
					key = 92;
					break;
				}
				case 111: {
					key = 195;
					break;
				}
				case 112: {
					key = 164;
					break;
				}
				case 113: {
					key = 56;
					break;
				}
				case 114: {
					key = 232;
					break;
				}
				case 115: {
					key = 70;
					break;
				}
				case 116: {
					key = 212;
					break;
				}
				case 117: {
					key = 214;
					break;
				}
				case 118: {
					key = 145;
					break;
				}
				case 119: {
					key = 127;
					break;
				}
				case 120: {
					key = 5;
					break;
				}
				case 121: {
					key = 191;
					break;
				}
				case 122: {
					key = 49;
					break;
				}
				case 123: {
					key = 166;
					break;
				}
				case 124: {
					key = 11;
					break;
				}
				case 125: {
					key = 8;
					break;
				}
				case 126: {
					key = 193;
					break;
				}
				case 127: {
					key = 124;
					break;
				}
				case 128: {
					key = 99;
					break;
				}
				case 129: {
					key = 204;
					break;
				}
				case 130: {
					key = 80;
					break;
				}
				case 131: {
					key = 86;
					break;
				}
				case 132: {
					key = 32;
					break;
				}
				case 133: {
					key = 55;
					break;
				}
				case 134: {
					key = 83;
					break;
				}
				case 135: {
					key = 1;
					break;
				}
				case 136: {
					key = 84;
					break;
				}
				case 137: {
					key = 2;
					break;
				}
				case 138: {
					key = 30;
					break;
				}
				case 139: {
					key = 161;
					break;
				}
				case 140: {
					key = 211;
					break;
				}
				case 141: {
					key = 21;
					break;
				}
				case 142: {
					key = 36;
					break;
				}
				case 143: {
					key = 113;
					break;
				}
				case 144: {
					key = 156;
					break;
				}
				case 145: {
					key = 9;
					break;
				}
				case 146: {
					key = 116;
					break;
				}
				case 147: {
					key = 28;
					break;
				}
				case 148: {
					key = 119;
					break;
				}
				case 149: {
					key = 146;
					break;
				}
				case 150: {
					key = 200;
					break;
				}
				case 151: {
					key = 60;
					break;
				}
				case 152: {
					key = 207;
					break;
				}
				case 153: {
					key = 157;
					break;
				}
				case 154: {
					key = 52;
					break;
				}
				case 155: {
					key = 109;
					break;
				}
				case 156: {
					key = 137;
					break;
				}
				case 157: {
					key = 29;
					break;
				}
				case 158: {
					key = 91;
					break;
				}
				case 159: {
					key = 227;
					break;
				}
				case 160: {
					key = 19;
					break;
				}
				case 161: {
					key = 14;
					break;
				}
				case 162: {
					key = 46;
					break;
				}
				case 163: {
					key = 75;
					break;
				}
				case 164: {
					key = 12;
					break;
				}
				case 165: {
					key = 88;
					break;
				}
				case 166: {
					key = 162;
					break;
				}
				case 167: {
					key = 160;
					break;
				}
				case 168: {
					key = 177;
					break;
				}
				case 169: {
					key = 225;
					break;
				}
				case 170: {
					key = 159;
					break;
				}
				case 171: {
					key = 50;
					break;
				}
				case 172: {
					key = 163;
					break;
				}
				case 173: {
					key = 174;
					break;
				}
				case 174: {
					key = 27;
					break;
				}
				case 175: {
					key = 66;
					break;
				}
				case 176: {
					key = 178;
					break;
				}
				case 177: {
					key = 48;
					break;
				}
				case 178: {
					key = 38;
					break;
				}
				case 179: {
					key = 243;
					break;
				}
				case 180: {
					key = 101;
					break;
				}
				case 181: {
					key = 24;
					break;
				}
				case 182: {
					key = 41;
					break;
				}
				case 183: {
					key = 104;
					break;
				}
				case 184: {
					key = 33;
					break;
				}
				case 185: {
					key = 64;
					break;
				}
				case 186: {
					key = 189;
					break;
				}
				case 187: {
					key = 6;
					break;
				}
				case 188: {
					key = 54;
					break;
				}
				case 189: {
					key = 222;
					break;
				}
				case 190: {
					key = 223;
					break;
				}
				case 191: {
					key = 215;
					break;
				}
				case 192: {
					key = 132;
					break;
				}
				case 193: {
					key = 148;
					break;
				}
				case 194: {
					key = 39;
					break;
				}
				case 195: {
					key = 77;
					break;
				}
				case 196: {
					key = 63;
					break;
				}
				case 197: {
					key = 150;
					break;
				}
				case 198: {
					key = 25;
					break;
				}
				case 199: {
					key = 72;
					break;
				}
				case 200: {
					key = 147;
					break;
				}
				case 201: {
					key = 152;
					break;
				}
				case 202: {
					key = 117;
					break;
				}
				case 203: {
					key = 3;
					break;
				}
				case 204: {
					key = 143;
					break;
				}
				case 205: {
					key = 158;
					break;
				}
				case 206: {
					key = 208;
					break;
				}
				case 207: {
					key = 209;
					break;
				}
				case 208: {
					key = 35;
					break;
				}
				case 209: {
					key = 43;
					break;
				}
				case 210: {
					key = 130;
					break;
				}
				case 211: {
					key = 144;
					break;
				}
				case 212: {
					key = 18;
					break;
				}
				case 213: {
					key = 125;
					break;
				}
				case 214: {
					key = 103;
					break;
				}
				case 215: {
					key = 172;
					break;
				}
				case 216: {
					key = 51;
					break;
				}
				case 217: {
					key = 247;
					break;
				}
				case 218: {
					key = 94;
					break;
				}
				case 219: {
					key = 138;
					break;
				}
				case 220: {
					key = 17;
					break;
				}
				case 221: {
					key = 179;
					break;
				}
				case 222: {
					key = 71;
					break;
				}
				case 223: {
					key = 100;
					break;
				}
				case 224: {
					key = 53;
					break;
				}
				case 225: {
					key = 216;
					break;
				}
				case 226: {
					key = 13;
					break;
				}
				case 227: {
					key = 42;
					break;
				}
				case 228: {
					key = 255;
					break;
				}
				case 229: {
					key = 155;
					break;
				}
				case 230: {
					key = 175;
					break;
				}
				case 231: {
					key = 231;
					break;
				}
				case 232: {
					key = 219;
					break;
				}
				case 233: {
					key = 76;
					break;
				}
				case 234: {
					key = 199;
					break;
				}
				case 235: {
					key = 202;
					break;
				}
				case 236: {
					key = 238;
					break;
				}
				case 237: {
					key = 246;
					break;
				}
				case 238: {
					key = 68;
					break;
				}
				case 239: {
					key = 121;
					break;
				}
				case 240: {
					key = 205;
					break;
				}
				case 241: {
					key = 22;
					break;
				}
				case 242: {
					key = 239;
					break;
				}
				case 243: {
					key = 114;
					break;
				}
				case 244: {
					key = 79;
					break;
				}
				case 245: {
					key = 31;
					break;
				}
				case 246: {
					key = 142;
					break;
				}
				case 247: {
					key = 236;
					break;
				}
				case 248: {
					key = 167;
					break;
				}
				case 249: {
					key = 210;
					break;
				}
				case 250: {
					key = 58;
					break;
				}
				case 251: {
					key = 10;
					break;
				}
				case 252: {
					key = 226;
					break;
				}
				case 253: {
					key = 185;
					break;
				}
				case 254: {
					key = 250;
					break;
				}
				default: {
					key = 40;
					break;
				}
			}
			int mixed = hash ^ index;
			// Subtraction can go negative, so adding 256 keeps the result in 0..255. Example: low
			// byte 0x34 with key 0x20 gives 0x14; high byte 0x12 gives -14, corrected to 242.
			int keyBit = (mixed & 0xff) - key;
			if (keyBit < 0) {
				keyBit += 256;
			}
			int keyBit2 = ((mixed & 0xffff) >>> 8) - key;
			if (keyBit2 < 0) {
				keyBit2 += 256;
			}
			for (int i = 0; i < charArray.length; i++) {
				if (i % 2 == 0) {
					charArray[i] = (char)(charArray[i] ^ keyBit);
					// The running key is rotated right by 3 within 8 bits and XORed with the char
					// just decoded, so each char affects how the next one at the same parity is
					// decoded.
					keyBit = ((keyBit >>> 3 | keyBit << 5) ^ charArray[i]) & 0xff;
				}
				else {
					charArray[i] = (char)(charArray[i] ^ keyBit2);
					keyBit2 = ((keyBit2 >>> 3 | keyBit2 << 5) ^ charArray[i]) & 0xff;
				}
			}
			// Interned and stored, so repeat requests for this slot skip decoding and return the
			// same String instance.
			decoded[n] = new String(charArray).intern();
		}
		return decoded[n];
	}

	/**
	 * T is inferred as RuntimeException at call sites, so checked exceptions pass with no throws
	 * clause; the cast is erased at run time and the original object is thrown as is. The return
	 * type lets callers write throw rethrow(...) so the compiler sees each catch block end.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
