/*
 * Computes a hash over a byte stream in 128-byte blocks, keeping eight 64-bit hash words, a
 * two-word byte counter, two flag words and a block buffer inside a Counters object. Input flows
 * from update into the buffer, and each full block goes to a reflective call whose arguments match
 * compress. compress mixes sixteen message words into the hash words over twelve rounds. finish
 * pads the last block with zeros, adds its length to the counter, sets the flag words and
 * compresses it. digest then writes the hash words out as bytes, while digestMatches hands each
 * output byte to a Predicate instead. Almost every field read and call goes through
 * CodeWithMeReflection handles looked up by a numeric id and a long key, and each callee gets a
 * key that its caller derives by XOR with a fixed constant.
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Predicate;

/**
 * Holds the streaming hash state for one message. The constructor must finish, including its
 * reflective initState call, before update, digest or digestMatches are used. No method here
 * resets the state, so each instance hashes one stream.
 */
final class HashEngine {
	/**
	 * Not final and never assigned directly in this class, so any value it holds arrives through a
	 * reflective field handle.
	 */
	private Counters counters;
	/**
	 * Assigned once in the constructor, before any reflective reads of instance state.
	 */
	private final Workspace workspace;
	/**
	 * A 128-byte array of zeros, the size of one block, so one copy from it can cover any padding
	 * length from 0 to 128.
	 */
	private static final byte[] EMPTY_BLOCK;
	/**
	 * True when assertions are turned off for AssertionHost; computed once in the static
	 * initializer.
	 */
	static final boolean ASSERTIONS_DISABLED;
	/**
	 * Filled by the static initializer with one decoded-and-interned string per chunk of the
	 * source text; decryptString reads from it by slot.
	 */
	private static final String[] ENCRYPTED_STRINGS;
	/**
	 * Lazy cache parallel to ENCRYPTED_STRINGS: a slot stays null until decryptString first
	 * decodes it, and afterwards the interned result is returned.
	 */
	private static final String[] DECRYPTED_STRINGS;

	static {
		// Builds the string table by walking a source text in chunks, where each chunk length
		// comes from the char just after the previous chunk. result has room for two entries, so
		// the source must hold at most two chunks.
		String[] result = new String[2];
		int resultIndex = 0;
		String src = "";
		int srcLength = src.length();
		// The first chunk's length is fixed at 29. Every later length is read from the source
		// itself.
		char chunkLength = '\u001d';
		// Starts at -1 because the loop increments before it reads, so the first chunk begins at
		// index 0.
		int srcIndex = -1;
		while (true) {
			srcIndex++;
			// substring throws if the source holds fewer chars than the current chunk length calls
			// for.
			char[] chunk = src.substring(srcIndex, srcIndex + chunkLength).toCharArray();
			int decodeIdx = 0;
			// Each char is XORed with this fixed value combined with a key that repeats every
			// seven positions, chosen by the switch below.
			int cipherKey = 123;
			do {
				int xorByte;
				switch (decodeIdx % 7) {
					case 0:
						xorByte = 71;
						break;
					case 1:
						xorByte = 75;
						break;
					case 2:
						xorByte = 97;
						break;
					case 3:
						xorByte = 114;
						break;
					case 4:
						xorByte = 85;
						break;
					case 5:
						xorByte = 79;
						break;
					default:
						xorByte = 16;
						break;
				}
				// XORs the char with both key parts. XOR undoes itself, so applying the same key
				// twice gives back the input.
				chunk[decodeIdx] = (char) (chunk[decodeIdx] ^ (cipherKey ^ xorByte));
				decodeIdx++;
			} while (decodeIdx < chunk.length);
			// Interning makes equal decoded texts share one String instance.
			result[resultIndex++] = new String(chunk).intern();
			// Skips past the chunk just decoded. If text remains, the char found there becomes the
			// next chunk length and is itself skipped by the srcIndex++ at the top of the loop.
			if ((srcIndex += chunkLength) < srcLength) {
				chunkLength = src.charAt(srcIndex);
				continue;
			}
			break;
		}
		ENCRYPTED_STRINGS = result;
		// Same size as ENCRYPTED_STRINGS so both arrays can be indexed with the same slot.
		DECRYPTED_STRINGS = new String[2];
		boolean assertionsDisabled;
		try {
			// desiredAssertionStatus reports whether assertions would be enabled for that class if
			// it were initialized now.
			assertionsDisabled = !AssertionHost.class.desiredAssertionStatus();
		} catch (IllegalArgumentException exception) {
			// sameException returns its argument unchanged, so this rethrows the original
			// exception.
			throw sameException(exception);
		}
		ASSERTIONS_DISABLED = assertionsDisabled;
		EMPTY_BLOCK = new byte[128];
	}

	/**
	 * Derives one key per reflective callee from a single base key, builds the Counters object
	 * from a length read from settings, and may mark the state as the last node. It then calls
	 * initState. Any Throwable, checked ones included, leaves through rethrow unchanged.
	 */
	HashEngine() {
		try {
			long key = 72990066480079L;
			// Each callee's key is the base key XOR a fixed constant. Changing either value sends
			// a lookup to a different key than its receiver expects.
			long lengthKey = key ^ 0x335bad9986ceL;
			long countersKey = key ^ 0x73989511cc82L;
			// A key is handed over in three parts: the top 32 bits, bits 16 to 31, and the low 16
			// bits as a char. For 0x123456789ABC that gives 0x1234, 0x5678 and 0x9ABC, and the
			// receiver (see initState) shifts them back into place.
			int countersKeyHigh = (int) (countersKey >>> 32);
			int countersKeyMid = (int) (countersKey << 32 >>> 48);
			int countersKeyLow = (int) (countersKey << 48 >>> 48);
			long widthKey = key ^ 0x4d304c590887L;
			int widthKeyHigh = (int) (widthKey >>> 32);
			int widthKeyMid = (int) (widthKey << 32 >>> 48);
			int widthKeyLow = (int) (widthKey << 48 >>> 48);
			long levelKey = key ^ 0x3dea5ed28804L;
			int levelKeyHigh = (int) (levelKey >>> 32);
			int levelKeyMid = (int) (levelKey << 32 >>> 48);
			int levelKeyLow = (int) (levelKey << 48 >>> 48);
			long positionKey = key ^ 0x631ac9c5bdb6L;
			int positionKeyHigh = (int) (positionKey >>> 32);
			int positionKeyMid = (int) (positionKey << 32 >>> 48);
			int positionKeyLow = (int) (positionKey << 48 >>> 48);
			long limitKey = key ^ 0x650a284193a6L;
			long initKey = key ^ 0x50167d6cefe5L;
			int initKeyHigh = (int) (initKey >>> 32);
			int initKeyMid = (int) (initKey << 32 >>> 48);
			int initKeyLow = (int) (initKey << 48 >>> 48);
			// Assigned first because the blank final must be set on every normal path, and the
			// reflective reads that follow run against this object.
			workspace = new Workspace();
			// The same field handle is read again before each later call instead of reusing this
			// value, so every call sees whatever the field holds at that moment.
			Object settings = CodeWithMeReflection.field(1658138733840911905L, key).get(this);
			int length;
			try {
				// The result is unboxed to an int, so the call must return a non-null Integer or a
				// NullPointerException or ClassCastException follows.
				length = (Integer) CodeWithMeReflection.method(1666261682189415475L, key).invoke(settings, CodeWithMeReflection.args(lengthKey));
			} catch (InvocationTargetException e) {
				// Unwraps the reflective wrapper so the callee's own exception propagates; the
				// outer catch then rethrows it unchanged. Every reflective call in this class
				// repeats this pattern.
				throw e.getTargetException();
			}
			// The length read from settings and the three parts of countersKey go into the new
			// Counters object, which the later reflective reads treat as the holder of buffer,
			// counter and flags.
			Counters created = new Counters(length, countersKeyHigh, countersKeyMid, (char) countersKeyLow);
			// Stores the new Counters object through a reflective handle; later reads of the state
			// use a handle looked up with the same id and key.
			CodeWithMeReflection.field(1658089749187091366L, key).set(this, created);
			Object widthSettings = CodeWithMeReflection.field(1658138733840911905L, key).get(this);
			int width;
			try {
				// The width value decides the branch below. When it is 1 or less, the whole block
				// is skipped and the state is left unmarked.
				width = (Integer) CodeWithMeReflection.method(1666221027250764524L, key).invoke(widthSettings, CodeWithMeReflection.args(widthKeyHigh, widthKeyMid, (char) widthKeyLow));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			treeMode: {
				// Only a width above 1 leads to reading level and position and possibly setting
				// the boolean on the state.
				if (width > 1) {
					Object levelSettings = CodeWithMeReflection.field(1658138733840911905L, key).get(this);
					int level;
					try {
						// level is compared below against widthAgain minus 1 to detect the last
						// level.
						level = (Integer) CodeWithMeReflection.method(1665902701992318460L, key).invoke(levelSettings, CodeWithMeReflection.args(levelKeyHigh, levelKeyMid, (char) levelKeyLow));
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object positionSettings = CodeWithMeReflection.field(1658138733840911905L, key).get(this);
					long position;
					try {
						// position is read as a boxed Long. It is compared with 0 in one branch
						// and with limit minus 1 in the other.
						position = (Long) CodeWithMeReflection.method(1665796610524623451L, key).invoke(positionSettings, CodeWithMeReflection.args(positionKeyHigh, positionKeyMid, (char) positionKeyLow));
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					lastLevel: {
						Object recheckSettings = CodeWithMeReflection.field(1658138733840911905L, key).get(this);
						int widthAgain;
						try {
							// Makes the same call as for width, with the same key parts, so
							// widthAgain is read fresh rather than reused from width.
							widthAgain = (Integer) CodeWithMeReflection.method(1666221027250764524L, key).invoke(recheckSettings, CodeWithMeReflection.args(widthKeyHigh, widthKeyMid, (char) widthKeyLow));
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						// For example, with widthAgain 3 only level 2 counts as the last level.
						// Any other level falls through to the limit check.
						if (level != widthAgain - 1) {
							break lastLevel;
						}
						Object state = CodeWithMeReflection.field(1658089749187091366L, key).get(this);
						// Sets a boolean on the state to true when this is the last level.
						CodeWithMeReflection.field(1657568432134592978L, key).setBoolean(state, true);
						// Reads a static boolean, since the owner passed is null. Either it being
						// true or a position of 0 leaves the tree block normally. Otherwise the
						// constructor throws AssertionError.
						if (CodeWithMeReflection.field(1666021301581548229L, key).getBoolean(null) || position == 0L) {
							break treeMode;
						}
						// The message text comes from decryptString, which decodes and caches it
						// on first use.
						throw new AssertionError(decryptString(-1392225540 + -(char) -24013, 1392225540 + (char) -27335, (int) key));
					}
					Object limitSettings = CodeWithMeReflection.field(1658138733840911905L, key).get(this);
					int limit;
					try {
						// limit is used only to compare against position.
						limit = (Integer) CodeWithMeReflection.method(1665948700179263914L, key).invoke(limitSettings, CodeWithMeReflection.args(limitKey));
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// For example, limit 4 sets the same state boolean only at position 3. Any
					// other position leaves it unchanged.
					if (position == limit - 1) {
						Object state = CodeWithMeReflection.field(1658089749187091366L, key).get(this);
						CodeWithMeReflection.field(1657568432134592978L, key).setBoolean(state, true);
					}
				}
			}
			try {
				// Runs last so the Counters object exists before initialization touches it. The
				// key parts rebuild initKey on the receiving side.
				CodeWithMeReflection.method(1665613507330162063L, key).invoke(this, CodeWithMeReflection.args(initKeyHigh, initKeyMid, (char) initKeyLow));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			// rethrow throws the Throwable itself, so callers see the original exception type,
			// checked or not.
			throw rethrow(thrown);
		}
	}

	/**
	 * Copies eight initial words, obtained from settings with a derived key, into a long array on
	 * the state. It takes its key as three parts and rebuilds it the same way the constructor
	 * split it.
	 */
	private void initState(int keyHigh, int keyMid, char keyLow) {
		try {
			// Rebuilds the 48-bit key. For parts 0x1234, 0x5678 and 0x9ABC, keyHigh << 32 gives
			// 0x123400000000, keyMid << 48 >>> 32 keeps only its low 16 bits at bits 16 to 31
			// giving 0x56780000, and keyLow << 48 >>> 48 gives 0x9ABC, so the OR is
			// 0x123456789ABC.
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long stateKey = key ^ 0x63fa17bfa354L;
			Object settings = CodeWithMeReflection.field(-511241627347738172L, key).get(this);
			long[] initial;
			try {
				// Expects a long[] back. The copy below reads eight elements from it, so a shorter
				// array makes the copy fail.
				initial = (long[]) CodeWithMeReflection.method(-512226614571545389L, key).invoke(settings, CodeWithMeReflection.args(stateKey));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object state = CodeWithMeReflection.field(-511185212417264573L, key).get(this);
			try {
				// Passes source array, source offset 0, target array from the state, target offset
				// 0 and a count of 8, so exactly eight words overwrite the start of the target.
				CodeWithMeReflection.method(-553114825389873166L, key).invoke(null, CodeWithMeReflection.args(initial, 0, (long[]) CodeWithMeReflection.field(-512144407135764066L, key).get(state), 0, 8));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Absorbs length bytes of input starting at offset. Whole blocks are compressed straight from
	 * the input while the buffer is empty. A block already in the buffer is compressed only once
	 * more input arrives, and the rest is copied into the buffer at the current position. A zero
	 * or negative length returns at once. A null input throws IllegalArgumentException before any
	 * state is touched.
	 */
	private void update(long key, byte[] input, int offset, int length) {
		try {
			long compressKey = key ^ 0x24488609826L;
			try {
				// The null check runs before length is looked at, so a null input is rejected even
				// when length is 0.
				if (input == null) {
					throw new IllegalArgumentException(decryptString(-29490750 - -(char) -14967, 29490750 - (char) -7081, (int) key));
				}
			} catch (IllegalArgumentException exception) {
				throw sameException(exception);
			}
			Object counterState = CodeWithMeReflection.field(6954094042086779941L, key).get(this);
			// counter and buffer are references to the arrays inside the state, so writes through
			// them update the state directly and need no write-back.
			long[] counter = (long[]) CodeWithMeReflection.field(6954266920472626755L, key).get(counterState);
			Object bufferState = CodeWithMeReflection.field(6954094042086779941L, key).get(this);
			byte[] buffer = (byte[]) CodeWithMeReflection.field(6954335976400487226L, key).get(bufferState);
			while (true) {
				int chunk;
				sized: {
					pending: {
						loaded: {
							fastPath: {
								// Each pass through the outer loop starts here. The method returns
								// when all input has been consumed.
								if (length <= 0) {
									return;
								}
								Object state = CodeWithMeReflection.field(6954094042086779941L, key).get(this);
								// chunk holds the buffer position, meaning the number of bytes
								// already waiting in the buffer, from 0 to 128.
								chunk = CodeWithMeReflection.field(6954414577974909700L, key).getInt(state);
								if (key <= 0L) {
									break loaded;
								}
								// The direct-compression path is taken only when nothing is
								// buffered, because a partly filled buffer must be completed first
								// to keep byte order.
								if (chunk != 0) {
									break fastPath;
								}
								// Compress whole blocks straight from the input while the buffer is empty
								while (true) {
									// Stops at 128 or fewer remaining bytes so at least one byte,
									// possibly a whole block, stays for the buffer. For example,
									// 256 bytes compress one block here and copy the other 128
									// into the buffer, and finish later compresses that last block
									// with the final flags.
									if (length <= 128 || key <= 0L) {
										break pending;
									}
									// The counter is updated before compressing because compress
									// reads both counter words into the working vector.
									counter[0] += 128L;
									long high = counter[1];
									long carry;
									// The high word is bumped only through the carry computed on
									// this path.
									if (counter[0] >= 0L) {
										carry = 0L;
									} else {
										Object positionState = CodeWithMeReflection.field(6954094042086779941L, key).get(this);
										carry = CodeWithMeReflection.field(6954414577974909700L, key).getInt(positionState) > -counter[0] ? 1L : 0L;
									}
									counter[1] = high + carry;
									try {
										// Arguments of a key, a byte array and an offset match
										// compress, which reads 128 bytes from input starting at
										// offset.
										CodeWithMeReflection.method(6954503641498496008L, key).invoke(this, CodeWithMeReflection.args(compressKey, input, offset));
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
									length -= 128;
									offset += 128;
									if (key <= 0L) {
										break fastPath;
									}
								}
							}
							Object state = CodeWithMeReflection.field(6954094042086779941L, key).get(this);
							chunk = CodeWithMeReflection.field(6954414577974909700L, key).getInt(state);
						}
						if (key <= 0L) {
							break sized;
						}
						// A buffer holding exactly 128 bytes is compressed only now, when more
						// input is known to follow, so the last block of the stream always reaches
						// finish still in the buffer.
						if (chunk != 128) {
							break pending;
						}
						// The buffer is full: compress it before taking more input
						counter[0] += 128L;
						long high = counter[1];
						// Adding 128 to a byte count that is a multiple of 128 wraps to exactly
						// zero only on overflow. For example, 0xFFFFFFFFFFFFFF80 + 128 gives 0,
						// which carries 1 into the high word.
						long carry = counter[0] == 0L ? 1L : 0L;
						counter[1] = high + carry;
						try {
							// Compresses the buffer from offset 0. The buffer is reused right
							// after, which is only safe because compress reads all sixteen words
							// before the position is reset.
							CodeWithMeReflection.method(6954503641498496008L, key).invoke(this, CodeWithMeReflection.args(compressKey, buffer, 0));
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object state = CodeWithMeReflection.field(6954094042086779941L, key).get(this);
						// Resets the position so the next copy starts at the front of the buffer,
						// then the loop continues with the remaining input.
						CodeWithMeReflection.field(6954414577974909700L, key).setInt(state, 0);
						if (key <= 0L) {
							break pending;
						}
						continue;
					}
					// Only the sizing block reads chunk after this point, and there it is replaced
					// with the free space whenever key is not negative.
					chunk = length;
				}
				sizing: {
					if (key < 0L) {
						break sizing;
					}
					if (chunk == 0) {
						return;
					}
					Object state = CodeWithMeReflection.field(6954094042086779941L, key).get(this);
					// Free space in the buffer. For example, with 100 bytes buffered it is 28.
					chunk = 128 - CodeWithMeReflection.field(6954414577974909700L, key).getInt(state);
				}
				int free = chunk;
				int count = length;
				if (key > 0L) {
					// Takes the smaller of the remaining input and the free space. With 28 free
					// and 50 left, 28 bytes are copied now and 22 wait for the next pass, after
					// the full buffer is compressed.
					count = count > free ? free : length;
				}
				Object copyState = CodeWithMeReflection.field(6954094042086779941L, key).get(this);
				try {
					// Arguments are source, source offset, target buffer, target offset at the
					// current position, and count, so bytes are appended right after those already
					// buffered.
					CodeWithMeReflection.method(6932430232510267284L, key).invoke(null, CodeWithMeReflection.args(input, offset, buffer, CodeWithMeReflection.field(6954414577974909700L, key).getInt(copyState), count));
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Counters state = (Counters) CodeWithMeReflection.field(6954094042086779941L, key).get(this);
				// Advances the position by the bytes just copied. It never goes past 128 because
				// count is capped by the free space.
				int position = CodeWithMeReflection.field(6954414577974909700L, key).getInt(state) + count;
				CodeWithMeReflection.field(6954414577974909700L, key).setInt(state, position);
				length -= count;
				offset += count;
				if (key <= 0L) {
					return;
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Finishes the hash over any last input, then returns a new array of the output length read
	 * from the state, filled from the hash words. input may be empty but must not be null, because
	 * finish reads its length.
	 */
	private byte[] digest(long key, byte[] input) {
		try {
			long finishKey = key ^ 0x49422d2cb7c0L;
			long outputKey = key ^ 0x158874f9248bL;
			try {
				// The call takes input and a key, matching finish, so input is absorbed and the
				// last block compressed before any output is read.
				CodeWithMeReflection.method(-3482689724922293457L, key).invoke(this, CodeWithMeReflection.args(input, finishKey));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object state = CodeWithMeReflection.field(-3479945608767569136L, key).get(this);
			// The output array is sized from an int on the state, and the same value is passed as
			// the length to write.
			byte[] output = new byte[CodeWithMeReflection.field(-3482474069621985441L, key).getInt(state)];
			Object lengthState = CodeWithMeReflection.field(-3479945608767569136L, key).get(this);
			try {
				// The arguments match writeOutput: target array, offset 0, key, and length.
				CodeWithMeReflection.method(-3482486048337022404L, key).invoke(this, CodeWithMeReflection.args(output, 0, outputKey, CodeWithMeReflection.field(-3482474069621985441L, key).getInt(lengthState)));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return output;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Finishes the hash like digest, but instead of returning bytes it passes the output bytes in
	 * order to predicate and returns its verdict. The caller never holds the digest bytes. The key
	 * comes in three parts and is rebuilt as in initState.
	 */
	private boolean digestMatches(int keyHigh, byte[] input, int keyMid, Predicate predicate, char keyLow) {
		try {
			// Same reassembly as initState: high 32 bits, then the low 16 bits of keyMid at bits
			// 16 to 31, then keyLow in the low 16 bits.
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long finishKey = key ^ 0x236f43b55300L;
			long testKey = key ^ 0x147f4d9afb6cL;
			try {
				CodeWithMeReflection.method(3128710952447604719L, key).invoke(this, CodeWithMeReflection.args(input, finishKey));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object state = CodeWithMeReflection.field(3131362684778538960L, key).get(this);
			try {
				// The arguments match testOutput: predicate, key and output length. The Boolean is
				// unboxed to the return value.
				return (Boolean) CodeWithMeReflection.method(3128319253282411663L, key).invoke(this, CodeWithMeReflection.args(predicate, testKey, CodeWithMeReflection.field(3128786117943741343L, key).getInt(state)));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Absorbs any last input, zero-pads the buffer, adds the bytes still buffered to the counter,
	 * sets flag word 0 to all ones and flag word 1 from a boolean on the state, then compresses
	 * the buffer a final time. Calling it twice would pad and compress again over state that is
	 * already final.
	 */
	private void finish(byte[] input, long key) {
		try {
			long updateKey = key ^ 0x1105f3a818f5L;
			long compressKey = key ^ 0x13417bc880d3L;
			long[] flags;
			int flagIndex;
			long flagValue;
			flagsReady: {
				Field flagsField;
				Object flagsOwner;
				lastBlock: {
					counted: {
						try {
							// Absorbs the whole input first, so at most one block, full or
							// partial, stays in the buffer afterwards.
							CodeWithMeReflection.method(8680372980119398547L, key).invoke(this, CodeWithMeReflection.args(updateKey, input, 0, input.length));
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						// Pad the rest of the buffer with zeros
						byte[] padding = (byte[]) CodeWithMeReflection.field(8676486057723888458L, key).get(null);
						Object bufferState = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
						byte[] buffer = (byte[]) CodeWithMeReflection.field(8680638513315191759L, key).get(bufferState);
						Object positionState = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
						int position = CodeWithMeReflection.field(8680154140822078449L, key).getInt(positionState);
						Object remainingState = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
						try {
							// The count is 128 minus the position. For position 5 it writes 123
							// zeros starting at offset 5, and for a full buffer at position 128 it
							// writes none.
							CodeWithMeReflection.method(8701483984810141537L, key).invoke(null, CodeWithMeReflection.args(padding, 0, buffer, position, 128 - CodeWithMeReflection.field(8680154140822078449L, key).getInt(remainingState)));
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object countState = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
						flagsField = CodeWithMeReflection.field(8680154140822078449L, key);
						flagsOwner = countState;
						if (key <= 0L) {
							break lastBlock;
						}
						// With nothing buffered the counter is left unchanged. Otherwise the
						// buffered byte count is added below.
						if (flagsField.getInt(flagsOwner) <= 0) {
							break counted;
						}
						Object counterState = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
						long[] counter = (long[]) CodeWithMeReflection.field(8680571659698921142L, key).get(counterState);
						long low = counter[0];
						Object addState = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
						// Adds the bytes still in the buffer. For example, after 256 input bytes,
						// 128 were counted by update and the final 128 are counted here, for 256
						// in total.
						counter[0] = low + CodeWithMeReflection.field(8680154140822078449L, key).getInt(addState);
						Object carryState = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
						long[] carryCounter = (long[]) CodeWithMeReflection.field(8680571659698921142L, key).get(carryState);
						long high = carryCounter[1];
						Object zeroState = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
						// Carries into the high word when the new low word is exactly zero.
						long carry = ((long[]) CodeWithMeReflection.field(8680571659698921142L, key).get(zeroState))[0] == 0L ? 1L : 0L;
						carryCounter[1] = high + carry;
					}
					Object flagsState = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
					flags = (long[]) CodeWithMeReflection.field(8676547610684115166L, key).get(flagsState);
					flagIndex = 0;
					// Flag word 0 becomes all ones (-1) to mark the last block.
					flagValue = -1L;
					if (key <= 0L) {
						break flagsReady;
					}
					flags[flagIndex] = flagValue;
					Object nextState = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
					flagsField = CodeWithMeReflection.field(8676547610684115166L, key);
					flagsOwner = nextState;
				}
				flags = (long[]) flagsField.get(flagsOwner);
				flagIndex = 1;
				Object nodeState = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
				// Flag word 1 becomes all ones when the boolean read from the state is true, and 0
				// otherwise.
				flagValue = CodeWithMeReflection.field(8680297720329402020L, key).getBoolean(nodeState) ? -1L : 0L;
			}
			flags[flagIndex] = flagValue;
			Object state = CodeWithMeReflection.field(8679833592569148624L, key).get(this);
			try {
				// Compresses the padded buffer from offset 0 with the flags and counter now set,
				// which fixes the final hash words.
				CodeWithMeReflection.method(8680210212554388733L, key).invoke(this, CodeWithMeReflection.args(compressKey, (byte[]) CodeWithMeReflection.field(8680638513315191759L, key).get(state), 0));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Writes the first length bytes of the hash words into output starting at offset, each word
	 * low byte first. length must be 0 to 64, since only eight words exist.
	 */
	private void writeOutput(byte[] output, int offset, long key, int length) {
		try {
			// Number of whole 8-byte words. For length 20 it is 2, leaving 4 bytes from a third
			// word.
			int words = length >>> 3;
			long tail = 0L;
			int position = offset;
			Object state = CodeWithMeReflection.field(-1495289220036319333L, key).get(this);
			long[] hash = (long[]) CodeWithMeReflection.field(-1496265169287491002L, key).get(state);
			int index = 0;
			// Write whole words in little-endian order
			while (index < words) {
				// For hash word 0x0807060504030201, the bytes written are 01, 02, 03 up to 08,
				// lowest first.
				long word = hash[index];
				output[position] = (byte) word;
				word >>>= 8;
				output[position + 1] = (byte) word;
				word >>>= 8;
				output[position + 2] = (byte) word;
				word >>>= 8;
				output[position + 3] = (byte) word;
				word >>>= 8;
				output[position + 4] = (byte) word;
				word >>>= 8;
				output[position + 5] = (byte) word;
				word >>>= 8;
				output[position + 6] = (byte) word;
				// tail keeps the word shifted right by 56 bits, of which only the top byte is
				// written.
				tail = word >>> 8;
				output[position + 7] = (byte) tail;
				position += 8;
				index++;
				if (key < 0L || key <= 0L) {
					break;
				}
			}
			int start;
			int shift;
			rest: {
				start = length;
				shift = 64;
				if (key < 0L) {
					break rest;
				}
				// A length of 64 means all eight words were written. Returning here avoids reading
				// hash[8], which would be out of range.
				if (start == shift) {
					return;
				}
				// Loads the word that holds the leftover bytes. Its low bytes come first, matching
				// the full words.
				tail = hash[words];
				start = words;
				shift = 3;
			}
			// With start set to words and shift to 3, i starts at words * 8. For length 20 that is
			// 16, and bytes 16 to 19 come from the low four bytes of hash[2].
			int i = start << shift;
			while (i < length) {
				// Adds offset here because i counts from the start of the output, not from the
				// caller's offset.
				output[offset + i] = (byte) tail;
				tail >>>= 8;
				i++;
				if (key <= 0L) {
					break;
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Walks the first length output bytes in the same order writeOutput would write them, handing
	 * each to predicate. When FlowState.flag() is nonzero and the key is positive, it returns
	 * false at the first rejected byte and true only if every tested byte is accepted. The outcome
	 * also depends on that flag value, read once at entry.
	 */
	private boolean testOutput(Predicate predicate, long key, int length) {
		try {
			// flag is read once and steers several branches below. Its value changes which bytes
			// are tested and what is returned.
			int flag = FlowState.flag();
			// Whole words to test before the partial last word, as in writeOutput.
			int words = length >>> 3;
			Object state = CodeWithMeReflection.field(-3451796109155263300L, key).get(this);
			long[] hash = (long[]) CodeWithMeReflection.field(-3451066713306666655L, key).get(state);
			int wordIndex = 0;
			wordLoop:
			while (true) {
				int result = wordIndex;
				scan:
				while (true) {
					int phase;
					// Phase 0 tests a full word. Phase 1 moves on to the length check and the
					// partial last word once wordIndex reaches words.
					if (result < words) {
						phase = 0;
					} else {
						phase = 1;
					}
					dispatch:
					while (true) {
						int guard;
						guarded: {
							exhausted: {
								if (phase == 0) {
									long word = hash[wordIndex];
									result = 0;
									guard = flag;
									bytes:
									while (key > 0L) {
										if (guard == 0) {
											break exhausted;
										}
										int byteIndex = result;
										while (true) {
											int step;
											if (byteIndex < 8) {
												// Tests the low byte of the current word. Bytes are
												// taken lowest first, as writeOutput stores them.
												result = predicate.test((byte) word) ? 1 : 0;
												step = 0;
											} else {
												step = 1;
											}
											while (true) {
												if (step != 0) {
													// After eight bytes the next word is loaded by going
													// back to the top with the updated wordIndex.
													wordIndex++;
													result = flag;
													if (key > 0L) {
														if (result == 0) {
															phase = 1;
															continue dispatch;
														}
														continue wordLoop;
													}
													step = 0;
													continue;
												}
												if (flag == 0) {
													continue scan;
												}
												guard = flag;
												if (key < 0L) {
													continue bytes;
												}
												if (guard == 0) {
													return (result & 1) != 0;
												}
												if (result == 0) {
													// Stops at the first rejected byte without testing
													// the rest.
													return false;
												}
												byteIndex++;
												// Shifts the next byte into the low position for the
												// next test.
												word >>>= 8;
												if (flag != 0) {
													break;
												}
												step = 1;
											}
										}
									}
									break guarded;
								}
								if (key < 0L) {
									phase = 0;
									continue;
								}
								// All full words have passed, so result takes the requested length
								// for the check below.
								result = length;
							}
							guard = flag;
						}
						lengthCheck: {
							if (key > 0L) {
								if (guard == 0) {
									return (result & 1) != 0;
								}
								guard = 64;
							}
							// With the guard set to 64, a length of 64 means every byte lived in
							// full words and all passed, so true is returned without touching
							// hash[8].
							if (result != guard) {
								break lengthCheck;
							}
							return true;
						}
						// Test the bytes of the last, partial word
						long word = hash[words];
						// Starts at the first byte after the full words. For length 20 that is
						// byte 16, the low byte of hash[2].
						int byteIndex = words << 3;
						while (true) {
							int step;
							if (byteIndex < length) {
								step = 0;
							} else {
								step = 1;
							}
							while (true) {
								boolean test;
								if (step == 0) {
									// Tests each leftover byte in turn, stopping at the first
									// false.
									test = predicate.test((byte) word);
									int check = flag;
									if (key >= 0L) {
										if (check == 0) {
											return test;
										}
										check = flag;
									}
									if (check == 0) {
										return test;
									}
									if (!test) {
										return false;
									}
									word >>>= 8;
									byteIndex++;
									if (flag == 0) {
										step = 1;
										continue;
									}
									break;
								}
								// Reached once byteIndex equals length, meaning every byte passed.
								if (key > 0L) {
									test = true;
									return test;
								}
								step = 0;
							}
						}
					}
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Compresses one 128-byte block starting at offset into the eight hash words. It loads sixteen
	 * message words, builds a sixteen-word working vector from the hash words, four fixed
	 * constants, the counter and the flags, runs twelve mixing rounds, and folds both halves of
	 * the vector back into the hash. block must hold at least offset plus 128 bytes.
	 */
	private void compress(long key, byte[] block, int offset) {
		try {
			Object messageState = CodeWithMeReflection.field(-529201632347507709L, key).get(this);
			long[] message = (long[]) CodeWithMeReflection.field(-524297296703896852L, key).get(messageState);
			try {
				// Each message word comes from the same static helper with offsets 0, 8 and so on
				// up to 120, so the sixteen words cover the whole block in order.
				message[0] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[1] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 8));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[2] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 16));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[3] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 24));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[4] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 32));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[5] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 40));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[6] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 48));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[7] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 56));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[8] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 64));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[9] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 72));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[10] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 80));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[11] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 88));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[12] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 96));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[13] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 104));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[14] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 112));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				message[15] = (Long) CodeWithMeReflection.method(-524237092469595671L, key).invoke(null, CodeWithMeReflection.args(block, offset + 120));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object workState = CodeWithMeReflection.field(-529201632347507709L, key).get(this);
			// work, hash, counter and flags are all arrays held on the same state object, so the
			// rounds below change work in place.
			long[] work = (long[]) CodeWithMeReflection.field(-524135299210632273L, key).get(workState);
			Object hashState = CodeWithMeReflection.field(-529201632347507709L, key).get(this);
			long[] hash = (long[]) CodeWithMeReflection.field(-530161096442953250L, key).get(hashState);
			Object counterState = CodeWithMeReflection.field(-529201632347507709L, key).get(this);
			long[] counter = (long[]) CodeWithMeReflection.field(-530150766918902171L, key).get(counterState);
			Object flagsState = CodeWithMeReflection.field(-529201632347507709L, key).get(this);
			long[] flags = (long[]) CodeWithMeReflection.field(-524008182471735283L, key).get(flagsState);
			// The first half of the working vector starts as a copy of the current hash words,
			// which are then mixed without changing hash until the final fold.
			work[0] = hash[0];
			work[1] = hash[1];
			work[2] = hash[2];
			work[3] = hash[3];
			work[4] = hash[4];
			work[5] = hash[5];
			work[6] = hash[6];
			work[7] = hash[7];
			// The second half takes fixed constants. Its last four words also pick up the counter
			// and flag words, so blocks at different stream positions or marked as last mix
			// differently.
			work[8] = 7640891576956012808L;
			work[9] = -4942790177534073029L;
			work[10] = 4354685564936845355L;
			work[11] = -6534734903238641935L;
			// XORing the counter in makes the same block data compress differently at different
			// byte counts.
			work[12] = counter[0] ^ 0x510e527fade682d1L;
			work[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
			// Flag word 0 is all ones only for the last block, so finish's compression differs
			// from every update compression.
			work[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
			work[15] = flags[1] ^ 0x5be0cd19137e2179L;
			// Twelve mixing rounds
			try {
				// Each round call passes the same work and message arrays. The rounds must run in
				// this order because each starts from the vector the one before left behind.
				CodeWithMeReflection.method(-522964864723147633L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				CodeWithMeReflection.method(-522847575375773145L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				CodeWithMeReflection.method(-522807177859505329L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				CodeWithMeReflection.method(-522721270147997758L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				CodeWithMeReflection.method(-522669456787222537L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				CodeWithMeReflection.method(-522584993081664421L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				CodeWithMeReflection.method(-522550886528041494L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				CodeWithMeReflection.method(-522434569951321198L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				CodeWithMeReflection.method(-523511798870256262L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				CodeWithMeReflection.method(-523451416625753708L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				// The eleventh and twelfth calls use the same ids as the first and second, so the
				// message orders of the first two rounds are used again.
				CodeWithMeReflection.method(-522964864723147633L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				CodeWithMeReflection.method(-522847575375773145L, key).invoke(this, CodeWithMeReflection.args(work, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Folds both halves of the working vector into each hash word, so hash[i] becomes
			// hash[i] ^ work[i] ^ work[i + 8] and the old hash value stays part of the result.
			hash[0] ^= work[0] ^ work[8];
			hash[1] ^= work[1] ^ work[9];
			hash[2] ^= work[2] ^ work[10];
			hash[3] ^= work[3] ^ work[11];
			hash[4] ^= work[4] ^ work[12];
			hash[5] ^= work[5] ^ work[13];
			hash[6] ^= work[6] ^ work[14];
			hash[7] ^= work[7] ^ work[15];
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Each round mixes the work vector with the message words in its own order
	private void round0(long[] v, long[] m) {
		// Runs the same eight-step mixing on the columns (0,4,8,12), (1,5,9,13), (2,6,10,14),
		// (3,7,11,15) and then the diagonals (0,5,10,15), (1,6,11,12), (2,7,8,13), (3,4,9,14).
		// Each step adds two message words, with right-rotations of 32, 24, 16 and 63 between the
		// additions. This round takes the message words in natural order 0 to 15.
		v[0] += v[4] + m[0];
		v[12] ^= v[0];
		// Shifting left 32 OR unsigned right 32 swaps the two halves, a 32-bit rotation that loses
		// no bits.
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[8] += v[12];
		v[4] ^= v[8];
		// Unsigned right 24 OR left 40 rotates right by 24. Both shift amounts always add up to
		// 64.
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[0] += v[4] + m[1];
		v[12] ^= v[0];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[8] += v[12];
		v[4] ^= v[8];
		// Left 1 OR unsigned right 63 is a rotation right by 63, the same as left by 1.
		v[4] = v[4] << 1 | v[4] >>> 63;
		v[1] += v[5] + m[2];
		v[13] ^= v[1];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[1] += v[5] + m[3];
		v[13] ^= v[1];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[2] += v[6] + m[4];
		v[14] ^= v[2];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[2] += v[6] + m[5];
		v[14] ^= v[2];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[3] += v[7] + m[6];
		v[15] ^= v[3];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[3] += v[7] + m[7];
		v[15] ^= v[3];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[0] += v[5] + m[8];
		v[15] ^= v[0];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[0] += v[5] + m[9];
		v[15] ^= v[0];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[1] += v[6] + m[10];
		v[12] ^= v[1];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[1] += v[6] + m[11];
		v[12] ^= v[1];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[2] += v[7] + m[12];
		v[13] ^= v[2];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[2] += v[7] + m[13];
		v[13] ^= v[2];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[3] += v[4] + m[14];
		v[14] ^= v[3];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[3] += v[4] + m[15];
		v[14] ^= v[3];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] << 1 | v[4] >>> 63;
	}

	/**
	 * Same column-then-diagonal mixing as round0, taking message words in the order 14, 10, 4, 8,
	 * 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3.
	 */
	private void round1(long[] v, long[] m) {
		v[0] += v[4] + m[14];
		v[12] ^= v[0];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[0] += v[4] + m[10];
		v[12] ^= v[0];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] << 1 | v[4] >>> 63;
		v[1] += v[5] + m[4];
		v[13] ^= v[1];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[1] += v[5] + m[8];
		v[13] ^= v[1];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[2] += v[6] + m[9];
		v[14] ^= v[2];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[2] += v[6] + m[15];
		v[14] ^= v[2];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[3] += v[7] + m[13];
		v[15] ^= v[3];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[3] += v[7] + m[6];
		v[15] ^= v[3];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[0] += v[5] + m[1];
		v[15] ^= v[0];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[0] += v[5] + m[12];
		v[15] ^= v[0];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[1] += v[6] + m[0];
		v[12] ^= v[1];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[1] += v[6] + m[2];
		v[12] ^= v[1];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[2] += v[7] + m[11];
		v[13] ^= v[2];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[2] += v[7] + m[7];
		v[13] ^= v[2];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[3] += v[4] + m[5];
		v[14] ^= v[3];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[3] += v[4] + m[3];
		v[14] ^= v[3];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] << 1 | v[4] >>> 63;
	}

	/**
	 * Same mixing as round0, taking message words in the order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14,
	 * 3, 6, 7, 1, 9, 4.
	 */
	private void round2(long[] v, long[] m) {
		v[0] += v[4] + m[11];
		v[12] ^= v[0];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[0] += v[4] + m[8];
		v[12] ^= v[0];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] << 1 | v[4] >>> 63;
		v[1] += v[5] + m[12];
		v[13] ^= v[1];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[1] += v[5] + m[0];
		v[13] ^= v[1];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[2] += v[6] + m[5];
		v[14] ^= v[2];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[2] += v[6] + m[2];
		v[14] ^= v[2];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[3] += v[7] + m[15];
		v[15] ^= v[3];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[3] += v[7] + m[13];
		v[15] ^= v[3];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[0] += v[5] + m[10];
		v[15] ^= v[0];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[0] += v[5] + m[14];
		v[15] ^= v[0];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[1] += v[6] + m[3];
		v[12] ^= v[1];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[1] += v[6] + m[6];
		v[12] ^= v[1];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[2] += v[7] + m[7];
		v[13] ^= v[2];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[2] += v[7] + m[1];
		v[13] ^= v[2];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[3] += v[4] + m[9];
		v[14] ^= v[3];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[3] += v[4] + m[4];
		v[14] ^= v[3];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] << 1 | v[4] >>> 63;
	}

	/**
	 * Same mixing as round0, taking message words in the order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6,
	 * 5, 10, 4, 0, 15, 8.
	 */
	private void round3(long[] v, long[] m) {
		v[0] += v[4] + m[7];
		v[12] ^= v[0];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[0] += v[4] + m[9];
		v[12] ^= v[0];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] << 1 | v[4] >>> 63;
		v[1] += v[5] + m[3];
		v[13] ^= v[1];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[1] += v[5] + m[1];
		v[13] ^= v[1];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[2] += v[6] + m[13];
		v[14] ^= v[2];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[2] += v[6] + m[12];
		v[14] ^= v[2];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[3] += v[7] + m[11];
		v[15] ^= v[3];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[3] += v[7] + m[14];
		v[15] ^= v[3];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[0] += v[5] + m[2];
		v[15] ^= v[0];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[0] += v[5] + m[6];
		v[15] ^= v[0];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[1] += v[6] + m[5];
		v[12] ^= v[1];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[1] += v[6] + m[10];
		v[12] ^= v[1];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[2] += v[7] + m[4];
		v[13] ^= v[2];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[2] += v[7] + m[0];
		v[13] ^= v[2];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[3] += v[4] + m[15];
		v[14] ^= v[3];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[3] += v[4] + m[8];
		v[14] ^= v[3];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] << 1 | v[4] >>> 63;
	}

	/**
	 * Same mixing as round0, taking message words in the order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1,
	 * 11, 12, 6, 8, 3, 13.
	 */
	private void round4(long[] v, long[] m) {
		v[0] += v[4] + m[9];
		v[12] ^= v[0];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[0] += v[4] + m[0];
		v[12] ^= v[0];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] << 1 | v[4] >>> 63;
		v[1] += v[5] + m[5];
		v[13] ^= v[1];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[1] += v[5] + m[7];
		v[13] ^= v[1];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[2] += v[6] + m[2];
		v[14] ^= v[2];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[2] += v[6] + m[4];
		v[14] ^= v[2];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[3] += v[7] + m[10];
		v[15] ^= v[3];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[3] += v[7] + m[15];
		v[15] ^= v[3];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[0] += v[5] + m[14];
		v[15] ^= v[0];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[0] += v[5] + m[1];
		v[15] ^= v[0];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[1] += v[6] + m[11];
		v[12] ^= v[1];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[1] += v[6] + m[12];
		v[12] ^= v[1];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[2] += v[7] + m[6];
		v[13] ^= v[2];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[2] += v[7] + m[8];
		v[13] ^= v[2];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[3] += v[4] + m[3];
		v[14] ^= v[3];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[3] += v[4] + m[13];
		v[14] ^= v[3];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] << 1 | v[4] >>> 63;
	}

	/**
	 * Same mixing as round0, taking message words in the order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13,
	 * 7, 5, 15, 14, 1, 9.
	 */
	private void round5(long[] v, long[] m) {
		v[0] += v[4] + m[2];
		v[12] ^= v[0];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[0] += v[4] + m[12];
		v[12] ^= v[0];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] << 1 | v[4] >>> 63;
		v[1] += v[5] + m[6];
		v[13] ^= v[1];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[1] += v[5] + m[10];
		v[13] ^= v[1];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[2] += v[6] + m[0];
		v[14] ^= v[2];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[2] += v[6] + m[11];
		v[14] ^= v[2];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[3] += v[7] + m[8];
		v[15] ^= v[3];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[3] += v[7] + m[3];
		v[15] ^= v[3];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[0] += v[5] + m[4];
		v[15] ^= v[0];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[0] += v[5] + m[13];
		v[15] ^= v[0];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[1] += v[6] + m[7];
		v[12] ^= v[1];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[1] += v[6] + m[5];
		v[12] ^= v[1];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[2] += v[7] + m[15];
		v[13] ^= v[2];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[2] += v[7] + m[14];
		v[13] ^= v[2];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[3] += v[4] + m[1];
		v[14] ^= v[3];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[3] += v[4] + m[9];
		v[14] ^= v[3];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] << 1 | v[4] >>> 63;
	}

	/**
	 * Same mixing as round0, taking message words in the order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7,
	 * 6, 3, 9, 2, 8, 11.
	 */
	private void round6(long[] v, long[] m) {
		v[0] += v[4] + m[12];
		v[12] ^= v[0];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[0] += v[4] + m[5];
		v[12] ^= v[0];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] << 1 | v[4] >>> 63;
		v[1] += v[5] + m[1];
		v[13] ^= v[1];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[1] += v[5] + m[15];
		v[13] ^= v[1];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[2] += v[6] + m[14];
		v[14] ^= v[2];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[2] += v[6] + m[13];
		v[14] ^= v[2];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[3] += v[7] + m[4];
		v[15] ^= v[3];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[3] += v[7] + m[10];
		v[15] ^= v[3];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[0] += v[5] + m[0];
		v[15] ^= v[0];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[0] += v[5] + m[7];
		v[15] ^= v[0];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[1] += v[6] + m[6];
		v[12] ^= v[1];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[1] += v[6] + m[3];
		v[12] ^= v[1];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[2] += v[7] + m[9];
		v[13] ^= v[2];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[2] += v[7] + m[2];
		v[13] ^= v[2];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[3] += v[4] + m[8];
		v[14] ^= v[3];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[3] += v[4] + m[11];
		v[14] ^= v[3];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] << 1 | v[4] >>> 63;
	}

	/**
	 * Same mixing as round0, taking message words in the order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0,
	 * 15, 4, 8, 6, 2, 10.
	 */
	private void round7(long[] v, long[] m) {
		v[0] += v[4] + m[13];
		v[12] ^= v[0];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[0] += v[4] + m[11];
		v[12] ^= v[0];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] << 1 | v[4] >>> 63;
		v[1] += v[5] + m[7];
		v[13] ^= v[1];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[1] += v[5] + m[14];
		v[13] ^= v[1];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[2] += v[6] + m[12];
		v[14] ^= v[2];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[2] += v[6] + m[1];
		v[14] ^= v[2];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[3] += v[7] + m[3];
		v[15] ^= v[3];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[3] += v[7] + m[9];
		v[15] ^= v[3];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[0] += v[5] + m[5];
		v[15] ^= v[0];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[0] += v[5] + m[0];
		v[15] ^= v[0];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[1] += v[6] + m[15];
		v[12] ^= v[1];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[1] += v[6] + m[4];
		v[12] ^= v[1];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[2] += v[7] + m[8];
		v[13] ^= v[2];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[2] += v[7] + m[6];
		v[13] ^= v[2];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[3] += v[4] + m[2];
		v[14] ^= v[3];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[3] += v[4] + m[10];
		v[14] ^= v[3];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] << 1 | v[4] >>> 63;
	}

	/**
	 * Same mixing as round0, taking message words in the order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2,
	 * 13, 7, 1, 4, 10, 5.
	 */
	private void round8(long[] v, long[] m) {
		v[0] += v[4] + m[6];
		v[12] ^= v[0];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[0] += v[4] + m[15];
		v[12] ^= v[0];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] << 1 | v[4] >>> 63;
		v[1] += v[5] + m[14];
		v[13] ^= v[1];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[1] += v[5] + m[9];
		v[13] ^= v[1];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[2] += v[6] + m[11];
		v[14] ^= v[2];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[2] += v[6] + m[3];
		v[14] ^= v[2];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[3] += v[7] + m[0];
		v[15] ^= v[3];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[3] += v[7] + m[8];
		v[15] ^= v[3];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[0] += v[5] + m[12];
		v[15] ^= v[0];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[0] += v[5] + m[2];
		v[15] ^= v[0];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[1] += v[6] + m[13];
		v[12] ^= v[1];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[1] += v[6] + m[7];
		v[12] ^= v[1];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[2] += v[7] + m[1];
		v[13] ^= v[2];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[2] += v[7] + m[4];
		v[13] ^= v[2];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[3] += v[4] + m[10];
		v[14] ^= v[3];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[3] += v[4] + m[5];
		v[14] ^= v[3];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] << 1 | v[4] >>> 63;
	}

	/**
	 * Same mixing as round0, taking message words in the order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9,
	 * 14, 3, 12, 13, 0.
	 */
	private void round9(long[] v, long[] m) {
		v[0] += v[4] + m[10];
		v[12] ^= v[0];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[0] += v[4] + m[2];
		v[12] ^= v[0];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[8] += v[12];
		v[4] ^= v[8];
		v[4] = v[4] << 1 | v[4] >>> 63;
		v[1] += v[5] + m[8];
		v[13] ^= v[1];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[1] += v[5] + m[4];
		v[13] ^= v[1];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[9] += v[13];
		v[5] ^= v[9];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[2] += v[6] + m[7];
		v[14] ^= v[2];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[2] += v[6] + m[6];
		v[14] ^= v[2];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[10] += v[14];
		v[6] ^= v[10];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[3] += v[7] + m[1];
		v[15] ^= v[3];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[3] += v[7] + m[5];
		v[15] ^= v[3];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[11] += v[15];
		v[7] ^= v[11];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[0] += v[5] + m[15];
		v[15] ^= v[0];
		v[15] = v[15] << 32 | v[15] >>> 32;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] >>> 24 | v[5] << 40;
		v[0] += v[5] + m[11];
		v[15] ^= v[0];
		v[15] = v[15] >>> 16 | v[15] << 48;
		v[10] += v[15];
		v[5] ^= v[10];
		v[5] = v[5] << 1 | v[5] >>> 63;
		v[1] += v[6] + m[9];
		v[12] ^= v[1];
		v[12] = v[12] << 32 | v[12] >>> 32;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] >>> 24 | v[6] << 40;
		v[1] += v[6] + m[14];
		v[12] ^= v[1];
		v[12] = v[12] >>> 16 | v[12] << 48;
		v[11] += v[12];
		v[6] ^= v[11];
		v[6] = v[6] << 1 | v[6] >>> 63;
		v[2] += v[7] + m[3];
		v[13] ^= v[2];
		v[13] = v[13] << 32 | v[13] >>> 32;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] >>> 24 | v[7] << 40;
		v[2] += v[7] + m[12];
		v[13] ^= v[2];
		v[13] = v[13] >>> 16 | v[13] << 48;
		v[8] += v[13];
		v[7] ^= v[8];
		v[7] = v[7] << 1 | v[7] >>> 63;
		v[3] += v[4] + m[13];
		v[14] ^= v[3];
		v[14] = v[14] << 32 | v[14] >>> 32;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] >>> 24 | v[4] << 40;
		v[3] += v[4] + m[0];
		v[14] ^= v[3];
		v[14] = v[14] >>> 16 | v[14] << 48;
		v[9] += v[14];
		v[4] ^= v[9];
		v[4] = v[4] << 1 | v[4] >>> 63;
	}

	/**
	 * Returns its argument unchanged, so writing throw sameException(e) rethrows the very same
	 * exception object.
	 */
	private static IllegalArgumentException sameException(IllegalArgumentException exception) {
		return exception;
	}

	// Decodes an encoded string once and caches the result
	private static String decryptString(int index, int xorKey, int extraKey) {
		// The slot is the low 16 bits of the combined values, so any result from 0 to 65535 is
		// possible. It must fall inside the string tables or the array access throws.
		int slot = (index ^ extraKey ^ 0xffffa306) & 0xffff;
		// The decoded text is cached, so each slot is decoded at most once and later calls return
		// the same interned instance.
		if (DECRYPTED_STRINGS[slot] == null) {
			char[] encoded = ENCRYPTED_STRINGS[slot].toCharArray();
			int keyBase;
			// Only the low byte of the first encoded char picks keyBase from a fixed 256-entry
			// table. The default branch covers the last value, 255.
			switch (encoded[0] & 255) {
				case 0:
					keyBase = 238;
					break;
				case 1:
					keyBase = 46;
					break;
				case 2:
					keyBase = 180;
					break;
				case 3:
					keyBase = 24;
					break;
				case 4:
					keyBase = 219;
					break;
				case 5:
					keyBase = 104;
					break;
				case 6:
					keyBase = 248;
					break;
				case 7:
					keyBase = 224;
					break;
				case 8:
					keyBase = 125;
					break;
				case 9:
					keyBase = 139;
					break;
				case 10:
					keyBase = 113;
					break;
				case 11:
					keyBase = 228;
					break;
				case 12:
					keyBase = 192;
					break;
				case 13:
					keyBase = 203;
					break;
				case 14:
					keyBase = 38;
					break;
				case 15:
					keyBase = 215;
					break;
				case 16:
					keyBase = 188;
					break;
				case 17:
					keyBase = 4;
					break;
				case 18:
					keyBase = 11;
					break;
				case 19:
					keyBase = 137;
					break;
				case 20:
					keyBase = 179;
					break;
				case 21:
					keyBase = 173;
					break;
				case 22:
					keyBase = 227;
					break;
				case 23:
					keyBase = 181;
					break;
				case 24:
					keyBase = 95;
					break;
				case 25:
					keyBase = 37;
					break;
				case 26:
					keyBase = 246;
					break;
				case 27:
					keyBase = 214;
					break;
				case 28:
					keyBase = 94;
					break;
				case 29:
					keyBase = 111;
					break;
				case 30:
					keyBase = 26;
					break;
				case 31:
					keyBase = 235;
					break;
				case 32:
					keyBase = 79;
					break;
				case 33:
					keyBase = 18;
					break;
				case 34:
					keyBase = 120;
					break;
				case 35:
					keyBase = 14;
					break;
				case 36:
					keyBase = 44;
					break;
				case 37:
					keyBase = 244;
					break;
				case 38:
					keyBase = 110;
					break;
				case 39:
					keyBase = 30;
					break;
				case 40:
					keyBase = 245;
					break;
				case 41:
					keyBase = 71;
					break;
				case 42:
					keyBase = 165;
					break;
				case 43:
					keyBase = 142;
					break;
				case 44:
					keyBase = 54;
					break;
				case 45:
					keyBase = 206;
					break;
				case 46:
					keyBase = 85;
					break;
				case 47:
					keyBase = 187;
					break;
				case 48:
					keyBase = 136;
					break;
				case 49:
					keyBase = 223;
					break;
				case 50:
					keyBase = 9;
					break;
				case 51:
					keyBase = 67;
					break;
				case 52:
					keyBase = 126;
					break;
				case 53:
					keyBase = 49;
					break;
				case 54:
					keyBase = 243;
					break;
				case 55:
					keyBase = 41;
					break;
				case 56:
					keyBase = 232;
					break;
				case 57:
					keyBase = 196;
					break;
				case 58:
					keyBase = 247;
					break;
				case 59:
					keyBase = 220;
					break;
				case 60:
					keyBase = 172;
					break;
				case 61:
					keyBase = 43;
					break;
				case 62:
					keyBase = 96;
					break;
				case 63:
					keyBase = 88;
					break;
				case 64:
					keyBase = 21;
					break;
				case 65:
					keyBase = 68;
					break;
				case 66:
					keyBase = 201;
					break;
				case 67:
					keyBase = 99;
					break;
				case 68:
					keyBase = 167;
					break;
				case 69:
					keyBase = 174;
					break;
				case 70:
					keyBase = 202;
					break;
				case 71:
					keyBase = 42;
					break;
				case 72:
					keyBase = 56;
					break;
				case 73:
					keyBase = 100;
					break;
				case 74:
					keyBase = 254;
					break;
				case 75:
					keyBase = 207;
					break;
				case 76:
					keyBase = 230;
					break;
				case 77:
					keyBase = 216;
					break;
				case 78:
					keyBase = 191;
					break;
				case 79:
					keyBase = 103;
					break;
				case 80:
					keyBase = 222;
					break;
				case 81:
					keyBase = 101;
					break;
				case 82:
					keyBase = 240;
					break;
				case 83:
					keyBase = 40;
					break;
				case 84:
					keyBase = 65;
					break;
				case 85:
					keyBase = 154;
					break;
				case 86:
					keyBase = 25;
					break;
				case 87:
					keyBase = 2;
					break;
				case 88:
					keyBase = 156;
					break;
				case 89:
					keyBase = 87;
					break;
				case 90:
					keyBase = 175;
					break;
				case 91:
					keyBase = 252;
					break;
				case 92:
					keyBase = 1;
					break;
				case 93:
					keyBase = 210;
					break;
				case 94:
					keyBase = 164;
					break;
				case 95:
					keyBase = 117;
					break;
				case 96:
					keyBase = 17;
					break;
				case 97:
					keyBase = 64;
					break;
				case 98:
					keyBase = 229;
					break;
				case 99:
					keyBase = 249;
					break;
				case 100:
					keyBase = 123;
					break;
				case 101:
					keyBase = 97;
					break;
				case 102:
					keyBase = 212;
					break;
				case 103:
					keyBase = 145;
					break;
				case 104:
					keyBase = 234;
					break;
				case 105:
					keyBase = 233;
					break;
				case 106:
					keyBase = 225;
					break;
				case 107:
					keyBase = 186;
					break;
				case 108:
					keyBase = 83;
					break;
				case 109:
					keyBase = 19;
					break;
				case 110:
					keyBase = 60;
					break;
				case 111:
					keyBase = 81;
					break;
				case 112:
					keyBase = 121;
					break;
				case 113:
					keyBase = 131;
					break;
				case 114:
					keyBase = 129;
					break;
				case 115:
					keyBase = 108;
					break;
				case 116:
					keyBase = 255;
					break;
				case 117:
					keyBase = 162;
					break;
				case 118:
					keyBase = 91;
					break;
				case 119:
					keyBase = 62;
					break;
				case 120:
					keyBase = 73;
					break;
				case 121:
					keyBase = 144;
					break;
				case 122:
					keyBase = 70;
					break;
				case 123:
					keyBase = 76;
					break;
				case 124:
					keyBase = 23;
					break;
				case 125:
					keyBase = 171;
					break;
				case 126:
					keyBase = 242;
					break;
				case 127:
					keyBase = 47;
					break;
				case 128:
					keyBase = 150;
					break;
				case 129:
					keyBase = 213;
					break;
				case 130:
					keyBase = 45;
					break;
				case 131:
					keyBase = 146;
					break;
				case 132:
					keyBase = 128;
					break;
				case 133:
					keyBase = 36;
					break;
				case 134:
					keyBase = 143;
					break;
				case 135:
					keyBase = 13;
					break;
				case 136:
					keyBase = 195;
					break;
				case 137:
					keyBase = 52;
					break;
				case 138:
					keyBase = 184;
					break;
				case 139:
					keyBase = 178;
					break;
				case 140:
					keyBase = 147;
					break;
				case 141:
					keyBase = 92;
					break;
				case 142:
					keyBase = 205;
					break;
				case 143:
					keyBase = 69;
					break;
				case 144:
					keyBase = 112;
					break;
				case 145:
					keyBase = 211;
					break;
				case 146:
					keyBase = 148;
					break;
				case 147:
					keyBase = 138;
					break;
				case 148:
					keyBase = 190;
					break;
				case 149:
					keyBase = 34;
					break;
				case 150:
					keyBase = 0;
					break;
				case 151:
					keyBase = 98;
					break;
				case 152:
					keyBase = 166;
					break;
				case 153:
					keyBase = 10;
					break;
				case 154:
					keyBase = 199;
					break;
				case 155:
					keyBase = 160;
					break;
				case 156:
					keyBase = 48;
					break;
				case 157:
					keyBase = 239;
					break;
				case 158:
					keyBase = 209;
					break;
				case 159:
					keyBase = 204;
					break;
				case 160:
					keyBase = 74;
					break;
				case 161:
					keyBase = 157;
					break;
				case 162:
					keyBase = 12;
					break;
				case 163:
					keyBase = 5;
					break;
				case 164:
					keyBase = 59;
					break;
				case 165:
					keyBase = 109;
					break;
				case 166:
					keyBase = 61;
					break;
				case 167:
					keyBase = 221;
					break;
				case 168:
					keyBase = 149;
					break;
				case 169:
					keyBase = 127;
					break;
				case 170:
					keyBase = 236;
					break;
				case 171:
					keyBase = 106;
					break;
				case 172:
					keyBase = 66;
					break;
				case 173:
					keyBase = 3;
					break;
				case 174:
					keyBase = 200;
					break;
				case 175:
					keyBase = 237;
					break;
				case 176:
					keyBase = 251;
					break;
				case 177:
					keyBase = 182;
					break;
				case 178:
					keyBase = 93;
					break;
				case 179:
					keyBase = 102;
					break;
				case 180:
					keyBase = 176;
					break;
				case 181:
					keyBase = 168;
					break;
				case 182:
					keyBase = 20;
					break;
				case 183:
					keyBase = 32;
					break;
				case 184:
					keyBase = 170;
					break;
				case 185:
					keyBase = 140;
					break;
				case 186:
					keyBase = 193;
					break;
				case 187:
					keyBase = 161;
					break;
				case 188:
					keyBase = 7;
					break;
				case 189:
					keyBase = 177;
					break;
				case 190:
					keyBase = 89;
					break;
				case 191:
					keyBase = 141;
					break;
				case 192:
					keyBase = 6;
					break;
				case 193:
					keyBase = 90;
					break;
				case 194:
					keyBase = 169;
					break;
				case 195:
					keyBase = 197;
					break;
				case 196:
					keyBase = 122;
					break;
				case 197:
					keyBase = 27;
					break;
				case 198:
					keyBase = 107;
					break;
				case 199:
					keyBase = 134;
					break;
				case 200:
					keyBase = 39;
					break;
				case 201:
					keyBase = 75;
					break;
				case 202:
					keyBase = 80;
					break;
				case 203:
					keyBase = 57;
					break;
				case 204:
					keyBase = 208;
					break;
				case 205:
					keyBase = 22;
					break;
				case 206:
					keyBase = 53;
					break;
				case 207:
					keyBase = 35;
					break;
				case 208:
					keyBase = 217;
					break;
				case 209:
					keyBase = 152;
					break;
				case 210:
					keyBase = 189;
					break;
				case 211:
					keyBase = 231;
					break;
				case 212:
					keyBase = 163;
					break;
				case 213:
					keyBase = 159;
					break;
				case 214:
					keyBase = 72;
					break;
				case 215:
					keyBase = 198;
					break;
				case 216:
					keyBase = 63;
					break;
				case 217:
					keyBase = 8;
					break;
				case 218:
					keyBase = 155;
					break;
				case 219:
					keyBase = 116;
					break;
				case 220:
					keyBase = 250;
					break;
				case 221:
					keyBase = 77;
					break;
				case 222:
					keyBase = 185;
					break;
				case 223:
					keyBase = 28;
					break;
				case 224:
					keyBase = 226;
					break;
				case 225:
					keyBase = 82;
					break;
				case 226:
					keyBase = 16;
					break;
				case 227:
					keyBase = 158;
					break;
				case 228:
					keyBase = 105;
					break;
				case 229:
					keyBase = 253;
					break;
				case 230:
					keyBase = 15;
					break;
				case 231:
					keyBase = 115;
					break;
				case 232:
					keyBase = 130;
					break;
				case 233:
					keyBase = 151;
					break;
				case 234:
					keyBase = 119;
					break;
				case 235:
					keyBase = 183;
					break;
				case 236:
					keyBase = 58;
					break;
				case 237:
					keyBase = 114;
					break;
				case 238:
					keyBase = 124;
					break;
				case 239:
					keyBase = 132;
					break;
				case 240:
					keyBase = 133;
					break;
				case 241:
					keyBase = 51;
					break;
				case 242:
					keyBase = 118;
					break;
				case 243:
					keyBase = 194;
					break;
				case 244:
					keyBase = 31;
					break;
				case 245:
					keyBase = 50;
					break;
				case 246:
					keyBase = 241;
					break;
				case 247:
					keyBase = 55;
					break;
				case 248:
					keyBase = 218;
					break;
				case 249:
					keyBase = 153;
					break;
				case 250:
					keyBase = 29;
					break;
				case 251:
					keyBase = 84;
					break;
				case 252:
					keyBase = 78;
					break;
				case 253:
					keyBase = 33;
					break;
				case 254:
					keyBase = 86;
					break;
				default:
					keyBase = 135;
					break;
			}
			int keyShort = keyBase;
			// Two 8-bit starting keys come from combined: its low byte and its second byte, each
			// minus keyBase and wrapped into 0 to 255.
			int combined = xorKey ^ extraKey;
			int evenKey = (combined & 255) - keyShort;
			if (evenKey < 0) {
				// Adding 256 keeps the subtraction inside one byte. For example, 10 minus 30 gives
				// -20, which becomes 236.
				evenKey += 256;
			}
			int oddKey = ((combined & 65535) >>> 8) - keyShort;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < encoded.length; ++i) {
				// Chars at even and odd positions are decoded with separate running keys.
				if (i % 2 == 0) {
					encoded[i] ^= evenKey;
					// The next key is the old key rotated right by 3 within 8 bits, XORed with the
					// char just decoded and masked to 8 bits. For example, key 1 rotates to 32
					// before the XOR.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encoded[i]) & 255;
					continue;
				}
				encoded[i] ^= oddKey;
				oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encoded[i]) & 255;
			}
			// Interning makes later lookups of equal text share one String instance.
			DECRYPTED_STRINGS[slot] = new String(encoded).intern();
		}
		return DECRYPTED_STRINGS[slot];
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Because of erasure, the cast to T is not checked at run time, so the Throwable is thrown
		// as it is, even a checked one, without a throws clause at the call site. The
		// RuntimeException return type is never produced; it only lets callers write throw
		// rethrow(t) so the compiler sees the path end.
		throw (T) thrown;
	}
}
