/*
 * Turns stored character arrays back into strings on demand, caching each result, and builds a
 * byte sequence that ends with one such decoded string. decodeString maps three ints to a slot in
 * two static arrays that every call shares. It picks a start value from the first stored
 * character, then runs two rolling XOR keys over the even and odd positions. The decoded string is
 * interned and kept in the cache, so each slot is decoded at most once per value stored there.
 * concatBytes and the small exception helpers only call into or sit beside that path.
 */
package com.jetbrains.codeWithMe.certificates;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

@SuppressWarnings({"UnusedDeclaration", "CatchMayIgnoreException"})
public class EncryptedStrings {
	private static final String bcName;
	private final boolean enabled;

	// Writes each array in the collection's iteration order into one in-memory buffer, then
	// appends the UTF-8 bytes of a decoded string. An empty collection yields just that suffix,
	// and a null element fails with NullPointerException.
	private static byte[] concatBytes(Collection<byte[]> digests) {
		// The long is narrowed with an int cast below, which keeps only its low 32 bits.
		long seed = 128817771973751L;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (byte[] digest : digests) {
				bytes.write(digest);
			}
			bytes.write(decodeString(1182120330 + 15966, -1182120330 - -900, (int) seed).getBytes(StandardCharsets.UTF_8));
			return bytes.toByteArray();
		} catch (IOException e) {
			// write(byte[]) is declared on OutputStream to throw IOException, so the checked
			// exception has to be handled even though the buffer is in memory; it is wrapped
			// unchecked here.
			throw new RuntimeException(e);
		}
	}
	// Returns its argument unchanged.
	private static Exception passThrough(Exception e) {return e;}
	// Read by the same slot index as decodedCache, so both arrays must be at least as long as any
	// index decodeString computes.
	private static final String[] encodedStrings;
	// A null entry means the slot has not been decoded yet; once filled, the entry is returned on
	// every later call without decoding again.
	private static final String[] decodedCache;

	// Slot choice depends on id and seed together, while mask and seed together fix the two
	// starting keys. Input must be non-empty, since the first character is always read.
	private static String decodeString(int id, int mask, int seed) {
		// Masking keeps the low 16 bits, so the index lies in 0..65535; for example a combined
		// value of 0x12345 becomes 0x2345. An index past the array ends throws
		// ArrayIndexOutOfBoundsException.
		int index = (id ^ seed ^ 0xfffffb8e) & 0xffff;
		// Two threads racing here would both decode and store equal, interned strings, so the
		// result does not depend on which one wins.
		if (decodedCache[index] == null) {
			// toCharArray returns a new array, so the in-place decoding below leaves the stored
			// text untouched.
			final char[] r = encodedStrings[index].toCharArray();
			int a; // initial cipher value
			// Only the low 8 bits of the first character choose the case, so any value whose low
			// byte is 255 lands on the default branch.
			switch (r[0] & 0xff) {
				case 0: a = 0xb1; break;
				case 1: a = 0xb9; break;
				case 2: a = 0x14; break;
				case 3: a = 0x90; break;
				case 4: a = 0x69; break;
				case 5: a = 0x6c; break;
				case 6: a = 0x9e; break;
				case 7: a = 0x62; break;
				case 8: a = 0xf7; break;
				case 9: a = 0x51; break;
				case 10: a = 0x55; break;
				case 11: a = 0xcd; break;
				case 12: a = 0xaa; break;
				case 13: a = 0x86; break;
				case 14: a = 0xc4; break;
				case 15: a = 0xdb; break;
				case 16: a = 0xfa; break;
				case 17: a = 0x17; break;
				case 18: a = 0x1b; break;
				case 19: a = 0x6d; break;
				case 20: a = 0x41; break;
				case 21: a = 0x38; break;
				case 22: a = 0x9d; break;
				case 23: a = 0x57; break;
				case 24: a = 0x3c; break;
				case 25: a = 0xc9; break;
				case 26: a = 0x71; break;
				case 27: a = 0xbf; break;
				case 28: a = 0x85; break;
				case 29: a = 0xa3; break;
				case 30: a = 0x64; break;
				case 31: a = 0xc1; break;
				case 32: a = 0x54; break;
				case 33: a = 0x1a; break;
				case 34: a = 0x39; break;
				case 35: a = 0xbd; break;
				case 36: a = 0x4b; break;
				case 37: a = 0x30; break;
				case 38: a = 0x27; break;
				case 39: a = 0x50; break;
				case 40: a = 0x7d; break;
				case 41: a = 0xe7; break;
				case 42: a = 0x04; break;
				case 43: a = 0xec; break;
				case 44: a = 0x8e; break;
				case 45: a = 0x2d; break;
				case 46: a = 0x3f; break;
				case 47: a = 0xbe; break;
				case 48: a = 0x22; break;
				case 49: a = 0x89; break;
				case 50: a = 0xee; break;
				case 51: a = 0xf6; break;
				case 52: a = 0xd0; break;
				case 53: a = 0xf5; break;
				case 54: a = 0x79; break;
				case 55: a = 0xd3; break;
				case 56: a = 0xd7; break;
				case 57: a = 0x2a; break;
				case 58: a = 0x56; break;
				case 59: a = 0x0e; break;
				case 60: a = 0xd9; break;
				case 61: a = 0xa5; break;
				case 62: a = 0x7b; break;
				case 63: a = 0x9a; break;
				case 64: a = 0x92; break;
				case 65: a = 0x61; break;
				case 66: a = 0x5a; break;
				case 67: a = 0xca; break;
				case 68: a = 0x75; break;
				case 69: a = 0x9f; break;
				case 70: a = 0x08; break;
				case 71: a = 0xba; break;
				case 72: a = 0x48; break;
				case 73: a = 0x05; break;
				case 74: a = 0xb7; break;
				case 75: a = 0x67; break;
				case 76: a = 0xa0; break;
				case 77: a = 0x0b; break;
				case 78: a = 0xda; break;
				case 79: a = 0x8a; break;
				case 80: a = 0x6a; break;
				case 81: a = 0xa4; break;
				case 82: a = 0x7e; break;
				case 83: a = 0x7c; break;
				case 84: a = 0x70; break;
				case 85: a = 0x3b; break;
				case 86: a = 0x4d; break;
				case 87: a = 0x1d; break;
				case 88: a = 0xe0; break;
				case 89: a = 0x60; break;
				case 90: a = 0x76; break;
				case 91: a = 0xff; break;
				case 92: a = 0xc7; break;
				case 93: a = 0x1c; break;
				case 94: a = 0x5d; break;
				case 95: a = 0x77; break;
				case 96: a = 0x32; break;
				case 97: a = 0x45; break;
				case 98: a = 0x12; break;
				case 99: a = 0xef; break;
				case 100: a = 0x11; break;
				case 101: a = 0xb8; break;
				case 102: a = 0xde; break;
				case 103: a = 0xf9; break;
				case 104: a = 0xf8; break;
				case 105: a = 0xeb; break;
				case 106: a = 0xfe; break;
				case 107: a = 0xf4; break;
				case 108: a = 0xc2; break;
				case 109: a = 0xcc; break;
				case 110: a = 0xfb; break;
				case 111: a = 0x99; break;
				case 112: a = 0x40; break;
				case 113: a = 0x31; break;
				case 114: a = 0xe6; break;
				case 115: a = 0x46; break;
				case 116: a = 0x34; break;
				case 117: a = 0x84; break;
				case 118: a = 0x5e; break;
				case 119: a = 0xad; break;
				case 120: a = 0x33; break;
				case 121: a = 0x73; break;
				case 122: a = 0x94; break;
				case 123: a = 0x2f; break;
				case 124: a = 0xbb; break;
				case 125: a = 0xb6; break;
				case 126: a = 0x4a; break;
				case 127: a = 0xd8; break;
				case 128: a = 0x96; break;
				case 129: a = 0xa6; break;
				case 130: a = 0x24; break;
				case 131: a = 0x1f; break;
				case 132: a = 0x88; break;
				case 133: a = 0xc5; break;
				case 134: a = 0x43; break;
				case 135: a = 0x52; break;
				case 136: a = 0x29; break;
				case 137: a = 0xe4; break;
				case 138: a = 0x4e; break;
				case 139: a = 0x20; break;
				case 140: a = 0x8b; break;
				case 141: a = 0x0d; break;
				case 142: a = 0x13; break;
				case 143: a = 0x97; break;
				case 144: a = 0x07; break;
				case 145: a = 0x0a; break;
				case 146: a = 0xe1; break;
				case 147: a = 0xe8; break;
				case 148: a = 0x6b; break;
				case 149: a = 0xf2; break;
				case 150: a = 0x3a; break;
				case 151: a = 0x5f; break;
				case 152: a = 0xdd; break;
				case 153: a = 0xb0; break;
				case 154: a = 0xd2; break;
				case 155: a = 0x7a; break;
				case 156: a = 0x42; break;
				case 157: a = 0xc6; break;
				case 158: a = 0x16; break;
				case 159: a = 0xce; break;
				case 160: a = 0x4f; break;
				case 161: a = 0x37; break;
				case 162: a = 0xaf; break;
				case 163: a = 0x01; break;
				case 164: a = 0x78; break;
				case 165: a = 0x5b; break;
				case 166: a = 0x9b; break;
				case 167: a = 0x18; break;
				case 168: a = 0x80; break;
				case 169: a = 0x2e; break;
				case 170: a = 0xea; break;
				case 171: a = 0xcf; break;
				case 172: a = 0xe3; break;
				case 173: a = 0x19; break;
				case 174: a = 0x74; break;
				case 175: a = 0x58; break;
				case 176: a = 0xdf; break;
				case 177: a = 0xd6; break;
				case 178: a = 0x35; break;
				case 179: a = 0x44; break;
				case 180: a = 0x1e; break;
				case 181: a = 0x53; break;
				case 182: a = 0x28; break;
				case 183: a = 0xfd; break;
				case 184: a = 0xf0; break;
				case 185: a = 0x15; break;
				case 186: a = 0xf1; break;
				case 187: a = 0x3d; break;
				case 188: a = 0x5c; break;
				case 189: a = 0x65; break;
				case 190: a = 0x95; break;
				case 191: a = 0x83; break;
				case 192: a = 0x98; break;
				case 193: a = 0x03; break;
				case 194: a = 0xb3; break;
				case 195: a = 0x3e; break;
				case 196: a = 0x7f; break;
				case 197: a = 0x93; break;
				case 198: a = 0xe5; break;
				case 199: a = 0x21; break;
				case 200: a = 0xf3; break;
				case 201: a = 0x66; break;
				case 202: a = 0xa9; break;
				case 203: a = 0xa7; break;
				case 204: a = 0x23; break;
				case 205: a = 0x47; break;
				case 206: a = 0x8c; break;
				case 207: a = 0x4c; break;
				case 208: a = 0x8d; break;
				case 209: a = 0x63; break;
				case 210: a = 0x82; break;
				case 211: a = 0xc8; break;
				case 212: a = 0x81; break;
				case 213: a = 0x72; break;
				case 214: a = 0xa8; break;
				case 215: a = 0xfc; break;
				case 216: a = 0x91; break;
				case 217: a = 0x6e; break;
				case 218: a = 0xa2; break;
				case 219: a = 0xcb; break;
				case 220: a = 0x87; break;
				case 221: a = 0x2c; break;
				case 222: a = 0xac; break;
				case 223: a = 0xb2; break;
				case 224: a = 0xb4; break;
				case 225: a = 0xc3; break;
				case 226: a = 0xd5; break;
				case 227: a = 0xc0; break;
				case 228: a = 0xbc; break;
				case 229: a = 0x25; break;
				case 230: a = 0x6f; break;
				case 231: a = 0xe9; break;
				case 232: a = 0x36; break;
				case 233: a = 0xe2; break;
				case 234: a = 0xd4; break;
				case 235: a = 0x59; break;
				case 236: a = 0x10; break;
				case 237: a = 0xb5; break;
				case 238: a = 0xed; break;
				case 239: a = 0x26; break;
				case 240: a = 0x09; break;
				case 241: a = 0x02; break;
				case 242: a = 0x68; break;
				case 243: a = 0x06; break;
				case 244: a = 0x8f; break;
				case 245: a = 0x0f; break;
				case 246: a = 0xd1; break;
				case 247: a = 0x0c; break;
				case 248: a = 0xae; break;
				case 249: a = 0xab; break;
				case 250: a = 0x00; break;
				case 251: a = 0xa1; break;
				case 252: a = 0x49; break;
				case 253: a = 0x2b; break;
				case 254: a = 0xdc; break;
				default: a = 0x9c;
			}
			// The low byte of the combined value seeds the even-position key and the next byte
			// seeds the odd-position key.
			mask ^= seed;
			// Subtracting a and wrapping keeps the key in 0..255; for instance a low byte of 0x10
			// with a of 0x20 gives -16, then 240.
			seed = (mask & 0xff) - a; if (seed < 0) seed += 256; // to operate in the range [0...255]
			// Shifting bits 8..15 down discards the upper 16 bits of mask; b is then wrapped into
			// 0..255 the same way as the even key.
			mask = (mask & (0xffff & ~0xff)) >>> 8;	int b = mask - a; if (b < 0) b += 256; // to operate in the range [0...255]

			// Position 0 is decoded too, using the even key, so the character that chose a is not
			// kept as it was stored.
			for (int i = 0; i < r.length; i++)
				if (i % 2 == 0) {
					// The compound XOR narrows back to char, so only the bits the key touches
					// change.
					r[i] ^= seed;
					// Rotating the 8-bit key right by 3, then mixing in the just-decoded
					// character, makes each key depend on all earlier output at its parity; a key
					// of 0x01 rotates to 0x20 before the XOR.
					seed = (((seed >>> 3) | (seed << 5)) ^ r[i]) & 0xff;
				}
				else {
					r[i] ^= b;
					// Same update as the even key, kept separate so the two streams never share
					// state.
					b = (((b >>> 3) | (b << 5)) ^ r[i]) & 0xff;
				}
			// Interning makes the cached value the canonical instance for equal strings.
			decodedCache[index] = new String(r).intern();
		}
		return decodedCache[index];
	}

	// Because T is erased, the cast does no check and the Throwable is thrown as it is, without
	// wrapping, so checked exceptions pass through without being declared; the RuntimeException
	// return type only lets a caller write the call after a throw keyword, and no value is ever
	// returned.
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
