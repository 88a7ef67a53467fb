/*
 * Turns an encoded entry of table a into readable text and stores it in b at the same index. One
 * 64-bit word, derived from the two arguments, supplies the index, a shift selector and six key
 * values, and a slot of b that is already filled returns at once.
 */
package com.intellij.ide.H.x;

public class _m {

	private static final Object[] a;
	private static final String[] b;

	// Decodes the string at the index packed into the key, caching the result.
	private static int a(long input, long keyVal) {
		// The low 16 bits of keyVal are repeated into the top 16 bits before XOR with input; this
		// forms the working word that every later step reads.
		long decoded = input ^ ((keyVal << 48) | keyVal);
		// The top 18 bits give the index, so it ranges from 0 to 262143.
		int idx = (int) (decoded >>> 46);
		if (b[idx] != null) return idx;
		Object obj = a[idx];
		// Non-string entries are left as they are, and the index is returned anyway.
		if (!(obj instanceof String)) return idx;
		int shift;
		// Bits 42 to 47 give a six-bit selector, and each of its 64 values picks a shift from 0 to
		// 63.
		switch ((int) ((decoded >>> 42) & 0x3F)) {
			case 0 -> shift = 2;
			case 1 -> shift = 61;
			case 2 -> shift = 36;
			case 3 -> shift = 53;
			case 4 -> shift = 40;
			case 5 -> shift = 15;
			case 6 -> shift = 27;
			case 7 -> shift = 47;
			case 8 -> shift = 57;
			case 9 -> shift = 0;
			case 10 -> shift = 29;
			case 11 -> shift = 46;
			case 12 -> shift = 25;
			case 13 -> shift = 54;
			case 14 -> shift = 17;
			case 15 -> shift = 28;
			case 16 -> shift = 34;
			case 17 -> shift = 11;
			case 18 -> shift = 8;
			case 19 -> shift = 10;
			case 20 -> shift = 18;
			case 21 -> shift = 50;
			case 22 -> shift = 39;
			case 23 -> shift = 63;
			case 24 -> shift = 38;
			case 25 -> shift = 12;
			case 26 -> shift = 51;
			case 27 -> shift = 32;
			case 28 -> shift = 44;
			case 29 -> shift = 19;
			case 30 -> shift = 7;
			case 31 -> shift = 45;
			case 32 -> shift = 14;
			case 33 -> shift = 21;
			case 34 -> shift = 16;
			case 35 -> shift = 26;
			case 36 -> shift = 49;
			case 37 -> shift = 56;
			case 38 -> shift = 35;
			case 39 -> shift = 55;
			case 40 -> shift = 60;
			case 41 -> shift = 43;
			case 42 -> shift = 37;
			case 43 -> shift = 3;
			case 44 -> shift = 58;
			case 45 -> shift = 31;
			case 46 -> shift = 13;
			case 47 -> shift = 48;
			case 48 -> shift = 30;
			case 49 -> shift = 1;
			case 50 -> shift = 20;
			case 51 -> shift = 24;
			case 52 -> shift = 5;
			case 53 -> shift = 4;
			case 54 -> shift = 62;
			case 55 -> shift = 42;
			case 56 -> shift = 33;
			case 57 -> shift = 9;
			case 58 -> shift = 6;
			case 59 -> shift = 22;
			case 60 -> shift = 59;
			case 61 -> shift = 23;
			case 62 -> shift = 52;
			default -> shift = 41;
		}

		final int[] bytes = new int[6];
		for (int i = 0; i < 6; i++) {
			// Bits 35 to 41 give the first key, down to bits 0 to 6 for the last; each has the
			// shift subtracted and wraps into 0 to 127, so a group of 10 with shift 15 gives -5
			// and then 123.
			int v = (int) ((decoded >>> (7 * (5 - i))) & 0x7F) - shift;
			if (v < 0) v += 128;
			bytes[i] = v;
		}
		char[] chars = ((String) obj).toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Keys repeat every six characters, and a zero key stops the loop, leaving the
			// remaining characters unchanged.
			int key = bytes[i % bytes.length];
			if (key == 0) break;
			chars[i] ^= key;
		}
		b[idx] = new String(chars);
		return idx;
	}

}
