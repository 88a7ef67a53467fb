/*
 * Computes BLAKE2b hashes over 128-byte blocks. Every field read, field write and internal call
 * goes through a ReflectionHelper lookup keyed by a constant and a long key handed down from the
 * caller, so the keys, not direct references, fix which member each step reaches. The constructor
 * builds a Blake2bState from reflectively fetched values and a packed constant, may set a boolean
 * on it, and ends with a keyed init call. Input is buffered into a pending block; full blocks get
 * a keyed block call; readBlock mixes a sixteen-word vector through twelve keyed round calls and
 * folds it into the chaining words; finalizeBlock zero-pads the last block and sets the flag words
 * before its block call. finish serializes the output bytes little-endian, and checkDigest instead
 * tests those bytes with a predicate; every method that makes reflective calls rethrows any
 * failure unchanged through sneakyThrow, and decode serves messages from a small static string
 * table with a per-slot cache.
 */
package com.jetbrains.beans;

import com.intellij.ide.reflect.access.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Predicate;

/**
 * BLAKE2b block processing. The chaining values, counters and message buffer live in
 * {@link Blake2bState} and are reached through keyed reflection lookups.
 */
final class Blake2bDigest {
	/**
	 * Not referenced by name anywhere below; the methods read and assign fields of this only
	 * through ReflectionHelper handles.
	 */
	private Blake2bState state;
	/**
	 * Created by the field initializer, which runs after super() and before the rest of the
	 * constructor body; like the state field it is never named again in the methods here.
	 */
	private final Blake2bBuffer buffer = new Blake2bBuffer();

	/**
	 * The whole body sits inside one catch of Throwable. Any failure, including a null unboxed
	 * from a reflective result or a failed cast, aborts construction through sneakyThrow with the
	 * original exception type instead of a wrapper.
	 */
	Blake2bDigest() {
		super();
		try {
			// Every other key in the constructor is this value XORed with its own constant, so
			// changing it moves all of them at once; its low 32 bits are also the key argument
			// passed to decode.
			long key = 73284087828031L;
			long paramKey = key ^ 0x5cb9bc7ef589L;
			long packedParams = key ^ 0x4fe1cbafacb4L;
			// The packed value is split into three unsigned pieces: bits 48 to 63, bits 16 to 47
			// and bits 0 to 15. Each left shift clears the bits above a piece before the unsigned
			// right shift drops those below it. Example: 0x0001_00000002_0003 gives high 1, middle
			// 2 and low 3.
			int high = (int) (packedParams >>> 48);
			int middle = (int) (packedParams << 16 >>> 32);
			int low = (int) (packedParams << 48 >>> 48);
			long countKey = key ^ 0x6d735a5ad94dL;
			long keyLengthKey = key ^ 0x31d714d58146L;
			long fanoutKey = key ^ 0x4a414c55a804L;
			long depthKey = key ^ 0x2186cb0562c6L;
			long initKey = key ^ 0x31092319af6cL;

			int digestValue;
			try {
				// The call's receiver is the object held in a field of this, and its result is
				// unboxed through Integer; a null result throws NullPointerException from the
				// unboxing, which the outer catch rethrows.
				digestValue = (Integer) ReflectionHelper.method(-3833065922598768287L, key).invoke(ReflectionHelper.field(-3832235111401350335L, key).get(this), ReflectionHelper.args(paramKey));
			} catch (InvocationTargetException e) {
				// InvocationTargetException only wraps what the invoked method threw. Rethrowing
				// the target lets the original exception reach the outer catch, and the same
				// unwrap follows every reflective invoke in the class.
				throw e.getTargetException();
			}
			// The char casts keep 16 bits, which high and low already fit in, so both pass through
			// unchanged. The reflectively fetched int sits between them in the argument list,
			// ahead of middle.
			Blake2bState initialState = new Blake2bState((char) high, digestValue, middle, (char) low);
			// Stored through a field handle of this. The same handle key is read back below to get
			// the object whose boolean is set, so this store must come before that branch.
			ReflectionHelper.field(-3832062641784907648L, key).set(this, initialState);

			int count;
			try {
				// The count decides whether any flag logic runs at all: with 0 or 1 the whole
				// block below is skipped and only the init call follows.
				count = (Integer) ReflectionHelper.method(-3832846731205261095L, key).invoke(ReflectionHelper.field(-3832235111401350335L, key).get(this), ReflectionHelper.args(countKey));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (count > 1) {
				int keyLength;
				try {
					keyLength = (Integer) ReflectionHelper.method(-3832970668212399478L, key).invoke(ReflectionHelper.field(-3832235111401350335L, key).get(this), ReflectionHelper.args(keyLengthKey));
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				long fanout;
				try {
					// The result is cast to Long, so the reflective method must return a boxed
					// Long; an Integer would fail the cast with ClassCastException.
					fanout = (Long) ReflectionHelper.method(-3833298897712636865L, key).invoke(ReflectionHelper.field(-3832235111401350335L, key).get(this), ReflectionHelper.args(fanoutKey));
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				int currentCount;
				try {
					// The same method and key are invoked a second time instead of reusing count,
					// so the comparison uses whatever this second call returns.
					currentCount = (Integer) ReflectionHelper.method(-3832846731205261095L, key).invoke(ReflectionHelper.field(-3832235111401350335L, key).get(this), ReflectionHelper.args(countKey));
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// Example: a second count of 3 with a key length of 2 takes this branch and sets
				// the flag; a key length of 5 falls through to the depth test instead.
				if (keyLength == currentCount - 1) {
					// Sets a boolean field on the object stored in the state field to true;
					// nothing in the constructor clears it again.
					ReflectionHelper.field(-3832793672524156673L, key).setBoolean(ReflectionHelper.field(-3832062641784907648L, key).get(this), true);
					// get(null) reads a static boolean. The AssertionError is raised only when
					// that boolean is false and fanout is nonzero, so a zero fanout passes
					// whatever the boolean holds.
					if (!ReflectionHelper.field(-3833376048154339091L, key).getBoolean(null) && fanout != 0L) {
						// The first two arguments are fixed int expressions and the third is the
						// low 32 bits of key; decode combines them into a table slot and a
						// decoding seed.
						throw new AssertionError(decode(-939116550 - 22567, -939116550 + -(char) -23168, (int) key));
					}
				} else {
					int depth;
					try {
						// Fetched only on this path, so the depth call is skipped whenever the key
						// length test matched.
						depth = (Integer) ReflectionHelper.method(-3833165722397830074L, key).invoke(ReflectionHelper.field(-3832235111401350335L, key).get(this), ReflectionHelper.args(depthKey));
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// Example: a depth of 5 with a fanout of 4 sets the flag. Any other pair
					// leaves the state as constructed, and this path never throws the
					// AssertionError.
					if (fanout == depth - 1) {
						ReflectionHelper.field(-3832793672524156673L, key).setBoolean(ReflectionHelper.field(-3832062641784907648L, key).get(this), true);
					}
				}
			}
			try {
				// Runs last, as a method of this keyed by initKey, after the state object exists
				// and any flag has been set.
				ReflectionHelper.method(-3833234043522735106L, key).invoke(this, ReflectionHelper.args(initKey));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			// sneakyThrow never returns. The throw in front of it tells the compiler this path
			// ends, so the constructor needs no throws clause even for checked causes.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The parameter is used only as the lookup key and, XORed with a constant, as the argument of
	 * the first call; it is never added to a counter. The method takes one long array from a keyed
	 * call on an object held in a field of this and a second from a field of another object, then
	 * passes both to a static keyed method as (array, 0, array, 0, 8).
	 */
	private void compress(long byteOffsetCounter) {
		try {
			long stateKey = byteOffsetCounter ^ 0x6c598be025bcL;
			long[] internalState;
			try {
				internalState = (long[]) ReflectionHelper.method(7331187497030254538L, byteOffsetCounter).invoke(ReflectionHelper.field(7331045941685597229L, byteOffsetCounter).get(this), ReflectionHelper.args(stateKey));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			long[] messageWords = (long[]) ReflectionHelper.field(7330863128567116515L, byteOffsetCounter).get(ReflectionHelper.field(7331286650745796588L, byteOffsetCounter).get(this));
			try {
				ReflectionHelper.method(7331949311340142333L, byteOffsetCounter).invoke(null, ReflectionHelper.args(internalState, 0, messageWords, 0, 8));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Appends dataLength bytes of source starting at offset to the pending block, compressing
	 * blocks as they fill. The key parameter picks the handles, and its sign picks the path. A
	 * positive key loops until the input is used up. A zero or negative key copies the whole
	 * remainder in one step and returns; a zero key first compresses the pending block if it is
	 * full.
	 */
	private void update(byte[] source, int offset, long byteOffsetCounter, int dataLength) {
		try {
			long blockKey = byteOffsetCounter ^ 0x3b99278f22ebL;
			// Checked before any handle lookup, so a null source fails with an
			// IllegalArgumentException carrying a decoded message; the catch at the end rethrows
			// it unchanged.
			if (source == null) {
				throw new IllegalArgumentException(decode(-1636802160 - 5580, -1636802160 - -247, (int) byteOffsetCounter));
			}
			// Both arrays belong to the object in the state field and are changed in place. The
			// long array's first two words act as a 128-bit byte count, low word first, and the
			// byte array is the pending block, filled up to 128 bytes.
			long[] internalState = (long[]) ReflectionHelper.field(6829191947186181373L, byteOffsetCounter).get(ReflectionHelper.field(6829674912201313430L, byteOffsetCounter).get(this));
			byte[] messageBlock = (byte[]) ReflectionHelper.field(6829364833917120097L, byteOffsetCounter).get(ReflectionHelper.field(6829674912201313430L, byteOffsetCounter).get(this));

			while (true) {
				if (dataLength <= 0) {
					return;
				}
				// Holds the number of bytes already buffered, read from an int field of the state;
				// the variable is reassigned below with other meanings.
				int pendingRoom = ReflectionHelper.field(6829317849139164582L, byteOffsetCounter).getInt(ReflectionHelper.field(6829674912201313430L, byteOffsetCounter).get(this));
				// Fast path for a positive key with an empty pending block. The loop runs only
				// while more than 128 bytes remain, so input ending on a block boundary keeps its
				// last block buffered instead of compressed. Example: 300 bytes compress two
				// blocks and buffer 44, while exactly 256 compress one and buffer 128.
				if (byteOffsetCounter > 0L && pendingRoom == 0) {
					// whole blocks are compressed straight from the source
					while (dataLength > 128) {
						// Each block adds 128 to the low count word before the block call sees it.
						internalState[0] += 128;
						// The high word gains one only when the low word is negative as a signed
						// long and the buffered position, re-read from the state, is larger than
						// the low word's magnitude.
						internalState[1] += (internalState[0] < 0 && ReflectionHelper.field(6829317849139164582L, byteOffsetCounter).getInt(ReflectionHelper.field(6829674912201313430L, byteOffsetCounter).get(this)) > -internalState[0]) ? 1 : 0;

						try {
							// The block call gets the block key plus the source array and current
							// offset, so the block is read in place without being copied into the
							// pending buffer first.
							ReflectionHelper.method(6834565582360952067L, byteOffsetCounter).invoke(this, ReflectionHelper.args(blockKey, source, offset));
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}

						dataLength -= 128;
						offset += 128;
					}
					// What is left after the bulk loop, at most 128 bytes, becomes the value
					// tested against zero below.
					pendingRoom = dataLength;
				} else if (byteOffsetCounter >= 0L) {
					// a full pending block is compressed before more input is buffered
					if (pendingRoom == 128) {
						// Here the carry is taken only when adding 128 makes the low word exactly
						// zero, which means it held -128 before.
						internalState[0] += 128;
						internalState[1] += internalState[0] == 0 ? 1 : 0;

						try {
							ReflectionHelper.method(6834565582360952067L, byteOffsetCounter).invoke(this, ReflectionHelper.args(blockKey, messageBlock, 0));
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}

						// The position resets to zero once the pending block is compressed.
						// continue then re-reads it, so a positive key can take the fast path on
						// the next pass.
						ReflectionHelper.field(6829317849139164582L, byteOffsetCounter).setInt(ReflectionHelper.field(6829674912201313430L, byteOffsetCounter).get(this), 0);
						continue;
					}
					// When the pending block is not full, the remaining input length is what the
					// zero test below checks.
					pendingRoom = dataLength;
				}

				if (byteOffsetCounter >= 0L) {
					// Returns once nothing is left; otherwise the value becomes the free room in
					// the pending block. Example: 100 buffered bytes leave 28 bytes of room.
					if (pendingRoom == 0) {
						return;
					}
					pendingRoom = 128 - ReflectionHelper.field(6829317849139164582L, byteOffsetCounter).getInt(ReflectionHelper.field(6829674912201313430L, byteOffsetCounter).get(this));
				}

				int copyComponent = dataLength;
				if (byteOffsetCounter > 0L) {
					// A positive key copies at most the free room. Example: with 28 bytes of room
					// and 50 to go, 28 are copied and the block reaches 128; the next pass
					// compresses it, then buffers the other 22.
					copyComponent = dataLength > pendingRoom ? pendingRoom : dataLength;
				}

				try {
					// The target offset is the current position re-read from the state, so new
					// bytes land right after the buffered ones; the arguments run (source, offset,
					// target, targetOffset, count).
					ReflectionHelper.method(6825845653843043719L, byteOffsetCounter).invoke(null, ReflectionHelper.args(source, offset, messageBlock, ReflectionHelper.field(6829317849139164582L, byteOffsetCounter).getInt(ReflectionHelper.field(6829674912201313430L, byteOffsetCounter).get(this)), copyComponent));
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}

				Blake2bState currentState = (Blake2bState) ReflectionHelper.field(6829674912201313430L, byteOffsetCounter).get(this);
				// The position grows by the copied count, written through the state object fetched
				// just above.
				ReflectionHelper.field(6829317849139164582L, byteOffsetCounter).setInt(currentState, ReflectionHelper.field(6829317849139164582L, byteOffsetCounter).getInt(currentState) + copyComponent);

				dataLength -= copyComponent;
				offset += copyComponent;

				// A zero or negative key returns after its single copy, which took every remaining
				// byte.
				if (byteOffsetCounter <= 0L) {
					return;
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Finalizes in two keyed calls on this. The first gets the caller's byte array and
	 * finalizeKey. The second writes into a new array sized from an int field of the state; its
	 * arguments (array, 0, key, length) follow encodeState's parameter list. The same length read
	 * serves as both the array size and the byte count.
	 */
	private byte[] finish(byte[] ignored, long byteOffsetCounter) {
		try {
			long finalizeKey = byteOffsetCounter ^ 0x30f72cc4206bL;
			long encodeKey = byteOffsetCounter ^ 0x76865ce51ab0L;

			try {
				ReflectionHelper.method(-6027967756717159007L, byteOffsetCounter).invoke(this, ReflectionHelper.args(ignored, finalizeKey));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// A zero length gives an empty array; a negative one throws
			// NegativeArraySizeException, which the catch rethrows unchanged.
			byte[] hash = new byte[ReflectionHelper.field(-6028008693203928417L, byteOffsetCounter).getInt(ReflectionHelper.field(-6033196029501571564L, byteOffsetCounter).get(this))];

			try {
				ReflectionHelper.method(-6027823088091650050L, byteOffsetCounter).invoke(this, ReflectionHelper.args(hash, 0, encodeKey, ReflectionHelper.field(-6028008693203928417L, byteOffsetCounter).getInt(ReflectionHelper.field(-6033196029501571564L, byteOffsetCounter).get(this))));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			return hash;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Works like finish but returns a verdict instead of bytes. After the first keyed call, a
	 * second one gets the predicate and the output length, in the (long, Predicate, int) shape of
	 * testBytes, and its boolean is returned. A null result would fail on unboxing.
	 */
	private boolean checkDigest(byte[] digest, Predicate sequenceEquals, long currentOffset) {
		try {
			long finalizeKey = currentOffset ^ 0x685504ac37f3L;
			long testKey = currentOffset ^ 0x3fc482f2a03L;

			try {
				ReflectionHelper.method(-4917926526320272839L, currentOffset).invoke(this,
						ReflectionHelper.args(digest, finalizeKey));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				return (Boolean) ReflectionHelper.method(-4917669709690348742L, currentOffset).invoke(this,
						ReflectionHelper.args(testKey, sequenceEquals,
								ReflectionHelper.field(-4917809115944391417L, currentOffset).getInt(ReflectionHelper.field(-4909609074889660020L, currentOffset).get(this))));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Handles the last block. The caller's bytes are first appended through a keyed call shaped
	 * like update (array, 0, key, length). Then the unused tail of the pending block is
	 * overwritten, the byte count grows by the buffered length, and the flag words are set. Last,
	 * the block call runs on the padded block at offset 0.
	 */
	private void finalizeBlock(byte[] ignored, long currentOffset) {
		try {
			long updateKey = currentOffset ^ 0x19ffc4aed2e9L;
			long blockKey = currentOffset ^ 0x2266e321f002L;
			long[] internalState;

			try {
				// ignored.length is evaluated before the call, so a null array throws
				// NullPointerException here, before the pending block is touched.
				ReflectionHelper.method(-8344919904261952466L, currentOffset).invoke(this, ReflectionHelper.args(ignored, 0, updateKey, ignored.length));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// the rest of the pending block is filled from the shared zero block
			byte[] padding = (byte[]) ReflectionHelper.field(-8344994327321382257L, currentOffset).get(null);
			Object currentState = ReflectionHelper.field(-8345459444191666561L, currentOffset).get(this);
			byte[] messageBlock = (byte[]) ReflectionHelper.field(-8345206540444992376L, currentOffset).get(currentState);
			int pendingLength = ReflectionHelper.field(-8345304691034134705L, currentOffset).getInt(currentState);
			try {
				// Copies 128 minus the buffered length bytes from the start of the static block
				// into the space right after the buffered bytes. Example: with 44 bytes buffered,
				// 84 bytes are written at offset 44, so no bytes left over from an earlier block
				// reach the final compression.
				ReflectionHelper.method(-8335213435459750034L, currentOffset).invoke(null, ReflectionHelper.args(padding, 0, messageBlock, pendingLength, 128 - ReflectionHelper.field(-8345304691034134705L, currentOffset).getInt(currentState)));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// with a negative key the position field is read in place of the flags
			Field targetField = ReflectionHelper.field(-8345304691034134705L, currentOffset);
			if (currentOffset >= 0L) {
				// Only a nonempty pending block adds to the count. Example: a count of 256 with 44
				// buffered becomes 300. The carry rule is the one used on update's pending-block
				// path: it fires only when the low word lands on zero.
				if (targetField.getInt(currentState) > 0) {
					internalState = (long[]) ReflectionHelper.field(-8345398689986820588L, currentOffset).get(currentState);
					internalState[0] += ReflectionHelper.field(-8345304691034134705L, currentOffset).getInt(currentState);
					internalState[1] += internalState[0] == 0 ? 1 : 0;
				}

				internalState = (long[]) ReflectionHelper.field(-8344804383256477830L, currentOffset).get(currentState);
				// Word 0 of a second long array of the state is set to all ones, the BLAKE2b
				// final-block marker. That array then replaces the position handle as the target
				// for the next step.
				internalState[0] = -1L;
				targetField = ReflectionHelper.field(-8344804383256477830L, currentOffset);
			}

			internalState = (long[]) targetField.get(currentState);
			// Word 1 becomes all ones when a boolean field of the state is true and zero
			// otherwise; it is rewritten on every finalization, not kept from before.
			internalState[1] = ReflectionHelper.field(-8345150349831670272L, currentOffset).getBoolean(currentState) ? -1L : 0L;

			try {
				// The block is read from the state again rather than reusing messageBlock, and
				// goes to the block call with the block key and offset 0.
				ReflectionHelper.method(-8345072457428570134L, currentOffset).invoke(this,
						ReflectionHelper.args(blockKey, (byte[]) ReflectionHelper.field(-8345206540444992376L, currentOffset).get(currentState), 0));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Writes the first initialOffset bytes of a long array of the state into dest, starting at
	 * currentOffset, each word least significant byte first. initialOffset is the byte count and
	 * outputLength is only the lookup key plus a mode switch. A positive key writes every full
	 * word and then any partial tail; a zero or negative key writes at most one full word and no
	 * tail.
	 */
	private void encodeState(byte[] dest, int currentOffset, long outputLength, int initialOffset) {
		try {
			// Example: a count of 20 gives two full words, 16 bytes, and a tail of 4 bytes taken
			// from the low end of word 2.
			int wordNum = initialOffset >>> 3;
			int currentTarget = currentOffset;
			long[] source = (long[]) ReflectionHelper.field(-5263514057932824149L, outputLength).get(ReflectionHelper.field(-5263090945889934172L, outputLength).get(this));

			int i = 0;

			while (i < wordNum) {

				// Byte j of a word is (word >>> 8j) & 255, so the lowest byte goes first; the byte
				// cast keeps the same eight bits the mask selects.
				dest[currentTarget] = (byte) (source[i] & 255);

				dest[currentTarget + 1] = (byte) (source[i] >>> 8 & 255);

				dest[currentTarget + 2] = (byte) (source[i] >>> 16 & 255);

				dest[currentTarget + 3] = (byte) (source[i] >>> 24 & 255);

				dest[currentTarget + 4] = (byte) (source[i] >>> 32 & 255);

				dest[currentTarget + 5] = (byte) (source[i] >>> 40 & 255);

				dest[currentTarget + 6] = (byte) (source[i] >>> 48 & 255);

				dest[currentTarget + 7] = (byte) (source[i] >>> 56 & 255);

				currentTarget += 8;

				i += 1;

				// For a zero or negative key the loop stops after its first word.
				if (outputLength <= 0L) {
					break;
				}
			}

			long lastWord = 0L;
			int k;
			if (outputLength <= 0L) {
				k = initialOffset;
			} else {
				// A count of 64 is exactly eight full words with no tail, so the method returns
				// before reading a ninth word.
				if (initialOffset == 64) {
					return;
				}
				lastWord = source[wordNum];
				k = wordNum << 3;
			}

			// trailing bytes of a partial last word
			while (k < initialOffset) {

				// Tail bytes go to currentOffset plus their index k counted from the start, which
				// continues right after the full words. Each pass shifts the next byte down into
				// the low end of lastWord.
				dest[currentOffset + k] = (byte) (lastWord & 255);
				lastWord >>>= 8;

				k += 1;

			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Applies condition to the first bytesPerPosition bytes of a long array of the state, in the
	 * same little-endian order encodeState writes, and reports whether all of them pass. position
	 * is only the lookup key and a mode switch. The predicate is raw, so each byte is autoboxed to
	 * Byte before test is called.
	 */
	private boolean testBytes(long position, Predicate condition, int bytesPerPosition) {
		try {
			int completeWords = bytesPerPosition >>> 3;
			long[] internalState = (long[]) ReflectionHelper.field(-7935606416587258240L, position).get(ReflectionHelper.field(-7935743370024598641L, position).get(this));
			// The returned array is only compared with null; its contents are never read.
			int[] flags = Blake2bSchedule.controlFlags();

			if (flags == null) {
				// With no flags the predicate is never called. The result is true only for a
				// positive key with an odd count below 8. Example: a count of 5 gives true, while
				// 6 or 12 give false.
				if (completeWords == 0 && position > 0L) {
					return (bytesPerPosition & 1) != 0;
				}
				return false;
			}

			if (position == 0L) {
				// a zero key keeps testing the first byte and never returns normally
				long rawValue = internalState[0];
				while (true) {
					condition.test((byte) rawValue);
				}
			}

			if (position > 0L) {
				// Stops at the first failing byte, so the predicate may see fewer bytes than the
				// count; within each word the low byte is tested first.
				for (int targetRuntimeByteColumn = 0; targetRuntimeByteColumn < completeWords; ++targetRuntimeByteColumn) {
					long rawValue = internalState[targetRuntimeByteColumn];
					for (int i = 0; i < 8; ++i) {
						if (!condition.test((byte) rawValue)) {
							return false;
						}
						rawValue >>>= 8;
					}
				}
				// A count of 64 is fully covered by eight words, so word 8 is never read.
				if (bytesPerPosition == 64) {
					return true;
				}
				long lastRawValue = internalState[completeWords];
				// Tail bytes run from completeWords times 8 up to the count. Example: a count of
				// 20 tests four bytes of word 2 after the sixteen from words 0 and 1.
				for (int i = completeWords << 3; i < bytesPerPosition; ++i) {
					if (!condition.test((byte) lastRawValue)) {
						return false;
					}
					lastRawValue >>>= 8;
				}
				return true;
			}

			// a negative key tests the last word's bytes until one fails
			long lastRawValue = internalState[completeWords];
			while (true) {
				if (!condition.test((byte) lastRawValue)) {
					return false;
				}
				lastRawValue >>>= 8;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Runs one compression. Sixteen message words are read from ignored, eight bytes apart from
	 * currentOffset up to currentOffset plus 120. A sixteen-word working vector is built, mixed by
	 * twelve keyed round calls and folded into the chaining words. byteOffsetCounter is only the
	 * lookup key.
	 */
	private void readBlock(long byteOffsetCounter, byte[] ignored, int currentOffset) {
		try {
			long[] message = (long[]) ReflectionHelper.field(8950447388646824413L, byteOffsetCounter)
					.get(ReflectionHelper.field(8947767064536755837L, byteOffsetCounter).get(this));

			try {
				// The (long) cast on the Object result unboxes through Long, so the static reader
				// must return a Long. Each word's offset is eight times its index.
				message[0] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[1] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 8));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[2] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 16));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[3] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 24));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[4] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 32));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[5] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 40));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[6] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 48));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[7] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 56));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[8] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 64));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[9] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 72));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[10] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 80));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[11] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 88));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[12] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 96));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[13] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 104));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[14] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 112));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			try {
				message[15] = (long) ReflectionHelper.method(8950361925116156565L, byteOffsetCounter).invoke(null, ReflectionHelper.args(ignored, currentOffset + 120));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Four long arrays of the state: the working vector the rounds change, the chaining
			// words it starts from and receives the result in, and two pairs XORed into words 12
			// and 13 and into words 14 and 15. In the BLAKE2b layout those pairs are the byte
			// count and the final flags.
			long[] internalState = (long[]) ReflectionHelper.field(8950602571255262160L, byteOffsetCounter)
					.get(ReflectionHelper.field(8947767064536755837L, byteOffsetCounter).get(this));
			long[] internalState2 = (long[]) ReflectionHelper.field(8947906774101617522L, byteOffsetCounter)
					.get(ReflectionHelper.field(8947767064536755837L, byteOffsetCounter).get(this));
			long[] internalState3 = (long[]) ReflectionHelper.field(8947828365242578454L, byteOffsetCounter)
					.get(ReflectionHelper.field(8947767064536755837L, byteOffsetCounter).get(this));
			long[] internalState4 = (long[]) ReflectionHelper.field(8949618683966001016L, byteOffsetCounter)
					.get(ReflectionHelper.field(8947767064536755837L, byteOffsetCounter).get(this));

			// Words 0 to 7 start as a copy of the chaining words, so the rounds can scramble them
			// while the fold at the end still sees the input chaining value.
			internalState[0] = internalState2[0];
			internalState[1] = internalState2[1];
			internalState[2] = internalState2[2];
			internalState[3] = internalState2[3];
			internalState[4] = internalState2[4];
			internalState[5] = internalState2[5];
			internalState[6] = internalState2[6];
			internalState[7] = internalState2[7];
			// Words 8 to 11 take fixed constants, and words 12 to 15 take four more constants
			// XORed with the two pairs. These are the eight BLAKE2b initialization words, so a
			// change to any of them changes every digest.
			internalState[8] = 7640891576956012808L;
			internalState[9] = -4942790177534073029L;
			internalState[10] = 4354685564936845355L;
			internalState[11] = -6534734903238641935L;
			internalState[12] = internalState3[0] ^ 0x510e527fade682d1L;
			internalState[13] = internalState3[1] ^ 0x9b05688c2b3e6c1fL;
			internalState[14] = internalState4[0] ^ 0x1f83d9abfb41bd6bL;
			internalState[15] = internalState4[1] ^ 0x5be0cd19137e2179L;

			try {
				// Twelve keyed calls on this, each given the working vector and the message words,
				// in the parameter shape of the sigmaRound methods. The first and eleventh calls
				// share a key, as do the second and twelfth, so ten distinct round keys cover
				// twelve rounds.
				ReflectionHelper.method(8950531650465965022L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				ReflectionHelper.method(8950701544186221254L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				ReflectionHelper.method(8950688465212646239L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				ReflectionHelper.method(8950845182751349813L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				ReflectionHelper.method(8950793360158081905L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				ReflectionHelper.method(8949914805145689931L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				ReflectionHelper.method(8949783653485904177L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				ReflectionHelper.method(8950055032604573772L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				ReflectionHelper.method(8949921084285520418L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				ReflectionHelper.method(8950137234868253240L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				ReflectionHelper.method(8950531650465965022L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				ReflectionHelper.method(8950701544186221254L, byteOffsetCounter).invoke(this, ReflectionHelper.args(internalState, message));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Folds both halves of the working vector into each chaining word: word i becomes
			// itself XOR v[i] XOR v[i+8]. The fold is in place, so the chaining words now hold the
			// input for the next block or for finalization.
			internalState2[0] ^= internalState[0] ^ internalState[8];
			internalState2[1] ^= internalState[1] ^ internalState[9];
			internalState2[2] ^= internalState[2] ^ internalState[10];
			internalState2[3] ^= internalState[3] ^ internalState[11];
			internalState2[4] ^= internalState[4] ^ internalState[12];
			internalState2[5] ^= internalState[5] ^ internalState[13];
			internalState2[6] ^= internalState[6] ^ internalState[14];
			internalState2[7] ^= internalState[7] ^ internalState[15];
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Runs one round of eight mixing steps in place. The first four steps work on the columns
	 * (0,4,8,12), (1,5,9,13), (2,6,10,14) and (3,7,11,15); the last four work on the diagonals
	 * (0,5,10,15), (1,6,11,12), (2,7,8,13) and (3,4,9,14). Each step adds two message words, taken
	 * in order 0 to 15 in this round. The diagonals read what the columns just wrote, so the steps
	 * cannot be reordered.
	 */
	private void sigmaRound1(long[] internalState, long[] message) {

		// First half of a step: a gains b and a message word, d is XORed with a and rotated by 32,
		// c gains d, and b is XORed with c and rotated right by 24. Long addition wraps modulo
		// 2^64, which the mix relies on.
		internalState[0] = internalState[0] + internalState[4] + message[0];
		internalState[12] ^= internalState[0];
		// Swapping the 32-bit halves is a rotation by 32 in either direction; example
		// 0x00000001_00000002 becomes 0x00000002_00000001.
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		// >>> 24 | << 40 rotates right by 24 bits: the value 1 moves from bit 0 to bit 40, giving
		// 0x0000010000000000.
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[0] = internalState[0] + internalState[4] + message[1];
		internalState[12] ^= internalState[0];
		// The second half of the step rotates d right by 16 and then rotates b left by 1, the same
		// as right by 63. Example: 0x8000000000000000 rotated left by 1 becomes 1.
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

		internalState[1] = internalState[1] + internalState[5] + message[2];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[1] = internalState[1] + internalState[5] + message[3];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[2] = internalState[2] + internalState[6] + message[4];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[2] = internalState[2] + internalState[6] + message[5];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[3] = internalState[3] + internalState[7] + message[6];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[3] = internalState[3] + internalState[7] + message[7];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		// First diagonal step. From here on, each group takes one word from each column, so
		// changes spread across the whole vector within a round.
		internalState[0] = internalState[0] + internalState[5] + message[8];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[0] = internalState[0] + internalState[5] + message[9];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[1] = internalState[1] + internalState[6] + message[10];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[1] = internalState[1] + internalState[6] + message[11];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[2] = internalState[2] + internalState[7] + message[12];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[2] = internalState[2] + internalState[7] + message[13];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[3] = internalState[3] + internalState[4] + message[14];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[3] = internalState[3] + internalState[4] + message[15];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

	}

	/**
	 * The same eight steps as the first round on the same word groups; only the message order
	 * differs, here 14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3, two words per step.
	 */
	private void sigmaRound2(long[] internalState, long[] message) {

		internalState[0] = internalState[0] + internalState[4] + message[14];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[0] = internalState[0] + internalState[4] + message[10];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

		internalState[1] = internalState[1] + internalState[5] + message[4];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[1] = internalState[1] + internalState[5] + message[8];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[2] = internalState[2] + internalState[6] + message[9];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[2] = internalState[2] + internalState[6] + message[15];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[3] = internalState[3] + internalState[7] + message[13];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[3] = internalState[3] + internalState[7] + message[6];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[0] = internalState[0] + internalState[5] + message[1];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[0] = internalState[0] + internalState[5] + message[12];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[1] = internalState[1] + internalState[6] + message[0];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[1] = internalState[1] + internalState[6] + message[2];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[2] = internalState[2] + internalState[7] + message[11];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[2] = internalState[2] + internalState[7] + message[7];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[3] = internalState[3] + internalState[4] + message[5];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[3] = internalState[3] + internalState[4] + message[3];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

	}

	/**
	 * Message order for this round: 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9, 4. Indexes
	 * reach 15 in both arrays, so each needs at least sixteen words; a shorter one throws
	 * ArrayIndexOutOfBoundsException partway through, leaving the vector partly mixed.
	 */
	private void sigmaRound3(long[] internalState, long[] message) {
		internalState[0] = internalState[0] + internalState[4] + message[11];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[0] = internalState[0] + internalState[4] + message[8];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

		internalState[1] = internalState[1] + internalState[5] + message[12];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[1] = internalState[1] + internalState[5] + message[0];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[2] = internalState[2] + internalState[6] + message[5];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[2] = internalState[2] + internalState[6] + message[2];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[3] = internalState[3] + internalState[7] + message[15];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[3] = internalState[3] + internalState[7] + message[13];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[0] = internalState[0] + internalState[5] + message[10];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[0] = internalState[0] + internalState[5] + message[14];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[1] = internalState[1] + internalState[6] + message[3];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[1] = internalState[1] + internalState[6] + message[6];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[2] = internalState[2] + internalState[7] + message[7];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[2] = internalState[2] + internalState[7] + message[1];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[3] = internalState[3] + internalState[4] + message[9];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[3] = internalState[3] + internalState[4] + message[4];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

	}

	/**
	 * Message order for this round: 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8. Message
	 * words are only read, never written, so one message array can serve every round of a block.
	 */
	private void sigmaRound4(long[] internalState, long[] message) {

		internalState[0] = internalState[0] + internalState[4] + message[7];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[0] = internalState[0] + internalState[4] + message[9];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

		internalState[1] = internalState[1] + internalState[5] + message[3];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[1] = internalState[1] + internalState[5] + message[1];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[2] = internalState[2] + internalState[6] + message[13];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[2] = internalState[2] + internalState[6] + message[12];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[3] = internalState[3] + internalState[7] + message[11];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[3] = internalState[3] + internalState[7] + message[14];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[0] = internalState[0] + internalState[5] + message[2];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[0] = internalState[0] + internalState[5] + message[6];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[1] = internalState[1] + internalState[6] + message[5];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[1] = internalState[1] + internalState[6] + message[10];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[2] = internalState[2] + internalState[7] + message[4];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[2] = internalState[2] + internalState[7] + message[0];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[3] = internalState[3] + internalState[4] + message[15];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[3] = internalState[3] + internalState[4] + message[8];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

	}

	/**
	 * Message order for this round: 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13. Like the
	 * other rounds it reads no fields or keys and has no catch, so the result depends only on the
	 * two arrays passed in.
	 */
	private void sigmaRound5(long[] internalState, long[] message) {

		internalState[0] = internalState[0] + internalState[4] + message[9];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[0] = internalState[0] + internalState[4] + message[0];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

		internalState[1] = internalState[1] + internalState[5] + message[5];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[1] = internalState[1] + internalState[5] + message[7];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[2] = internalState[2] + internalState[6] + message[2];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[2] = internalState[2] + internalState[6] + message[4];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[3] = internalState[3] + internalState[7] + message[10];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[3] = internalState[3] + internalState[7] + message[15];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[0] = internalState[0] + internalState[5] + message[14];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[0] = internalState[0] + internalState[5] + message[1];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[1] = internalState[1] + internalState[6] + message[11];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[1] = internalState[1] + internalState[6] + message[12];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[2] = internalState[2] + internalState[7] + message[6];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[2] = internalState[2] + internalState[7] + message[8];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[3] = internalState[3] + internalState[4] + message[3];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[3] = internalState[3] + internalState[4] + message[13];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

	}

	/**
	 * Message order for this round: 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9; the word
	 * groups and rotation amounts match every other round.
	 */
	private void sigmaRound6(long[] internalState, long[] message) {

		internalState[0] = internalState[0] + internalState[4] + message[2];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[0] = internalState[0] + internalState[4] + message[12];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

		internalState[1] = internalState[1] + internalState[5] + message[6];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[1] = internalState[1] + internalState[5] + message[10];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[2] = internalState[2] + internalState[6] + message[0];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[2] = internalState[2] + internalState[6] + message[11];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[3] = internalState[3] + internalState[7] + message[8];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[3] = internalState[3] + internalState[7] + message[3];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[0] = internalState[0] + internalState[5] + message[4];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[0] = internalState[0] + internalState[5] + message[13];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[1] = internalState[1] + internalState[6] + message[7];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[1] = internalState[1] + internalState[6] + message[5];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[2] = internalState[2] + internalState[7] + message[15];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[2] = internalState[2] + internalState[7] + message[14];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[3] = internalState[3] + internalState[4] + message[1];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[3] = internalState[3] + internalState[4] + message[9];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

	}

	/**
	 * Message order for this round: 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11.
	 */
	private void sigmaRound7(long[] internalState, long[] message) {

		internalState[0] = internalState[0] + internalState[4] + message[12];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[0] = internalState[0] + internalState[4] + message[5];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

		internalState[1] = internalState[1] + internalState[5] + message[1];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[1] = internalState[1] + internalState[5] + message[15];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[2] = internalState[2] + internalState[6] + message[14];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[2] = internalState[2] + internalState[6] + message[13];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[3] = internalState[3] + internalState[7] + message[4];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[3] = internalState[3] + internalState[7] + message[10];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[0] = internalState[0] + internalState[5] + message[0];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[0] = internalState[0] + internalState[5] + message[7];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[1] = internalState[1] + internalState[6] + message[6];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[1] = internalState[1] + internalState[6] + message[3];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[2] = internalState[2] + internalState[7] + message[9];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[2] = internalState[2] + internalState[7] + message[2];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[3] = internalState[3] + internalState[4] + message[8];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[3] = internalState[3] + internalState[4] + message[11];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

	}

	/**
	 * Message order for this round: 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10.
	 */
	private void sigmaRound8(long[] internalState, long[] message) {

		internalState[0] = internalState[0] + internalState[4] + message[13];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[0] = internalState[0] + internalState[4] + message[11];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

		internalState[1] = internalState[1] + internalState[5] + message[7];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[1] = internalState[1] + internalState[5] + message[14];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[2] = internalState[2] + internalState[6] + message[12];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[2] = internalState[2] + internalState[6] + message[1];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[3] = internalState[3] + internalState[7] + message[3];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[3] = internalState[3] + internalState[7] + message[9];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[0] = internalState[0] + internalState[5] + message[5];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[0] = internalState[0] + internalState[5] + message[0];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[1] = internalState[1] + internalState[6] + message[15];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[1] = internalState[1] + internalState[6] + message[4];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[2] = internalState[2] + internalState[7] + message[8];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[2] = internalState[2] + internalState[7] + message[6];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[3] = internalState[3] + internalState[4] + message[2];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[3] = internalState[3] + internalState[4] + message[10];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

	}

	/**
	 * Message order for this round: 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5.
	 */
	private void sigmaRound9(long[] internalState, long[] message) {

		internalState[0] = internalState[0] + internalState[4] + message[6];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[0] = internalState[0] + internalState[4] + message[15];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

		internalState[1] = internalState[1] + internalState[5] + message[14];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[1] = internalState[1] + internalState[5] + message[9];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[2] = internalState[2] + internalState[6] + message[11];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[2] = internalState[2] + internalState[6] + message[3];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[3] = internalState[3] + internalState[7] + message[0];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[3] = internalState[3] + internalState[7] + message[8];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[0] = internalState[0] + internalState[5] + message[12];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[0] = internalState[0] + internalState[5] + message[2];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[1] = internalState[1] + internalState[6] + message[13];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[1] = internalState[1] + internalState[6] + message[7];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[2] = internalState[2] + internalState[7] + message[1];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[2] = internalState[2] + internalState[7] + message[4];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[3] = internalState[3] + internalState[4] + message[10];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[3] = internalState[3] + internalState[4] + message[5];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

	}

	/**
	 * Message order for this round: 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0. Across
	 * the ten round methods each message word is used exactly twice per round, once in each half
	 * of some step.
	 */
	private void sigmaRound10(long[] internalState, long[] message) {

		internalState[0] = internalState[0] + internalState[4] + message[10];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[0] = internalState[0] + internalState[4] + message[2];
		internalState[12] ^= internalState[0];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[8] += internalState[12];
		internalState[4] ^= internalState[8];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

		internalState[1] = internalState[1] + internalState[5] + message[8];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[1] = internalState[1] + internalState[5] + message[4];
		internalState[13] ^= internalState[1];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[9] += internalState[13];
		internalState[5] ^= internalState[9];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[2] = internalState[2] + internalState[6] + message[7];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[2] = internalState[2] + internalState[6] + message[6];
		internalState[14] ^= internalState[2];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[10] += internalState[14];
		internalState[6] ^= internalState[10];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[3] = internalState[3] + internalState[7] + message[1];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[3] = internalState[3] + internalState[7] + message[5];
		internalState[15] ^= internalState[3];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[11] += internalState[15];
		internalState[7] ^= internalState[11];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[0] = internalState[0] + internalState[5] + message[15];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] << 32 | internalState[15] >>> 32;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] >>> 24 | internalState[5] << 40;

		internalState[0] = internalState[0] + internalState[5] + message[11];
		internalState[15] ^= internalState[0];
		internalState[15] = internalState[15] >>> 16 | internalState[15] << 48;
		internalState[10] += internalState[15];
		internalState[5] ^= internalState[10];
		internalState[5] = internalState[5] << 1 | internalState[5] >>> 63;

		internalState[1] = internalState[1] + internalState[6] + message[9];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] << 32 | internalState[12] >>> 32;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] >>> 24 | internalState[6] << 40;

		internalState[1] = internalState[1] + internalState[6] + message[14];
		internalState[12] ^= internalState[1];
		internalState[12] = internalState[12] >>> 16 | internalState[12] << 48;
		internalState[11] += internalState[12];
		internalState[6] ^= internalState[11];
		internalState[6] = internalState[6] << 1 | internalState[6] >>> 63;

		internalState[2] = internalState[2] + internalState[7] + message[3];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] << 32 | internalState[13] >>> 32;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] >>> 24 | internalState[7] << 40;

		internalState[2] = internalState[2] + internalState[7] + message[12];
		internalState[13] ^= internalState[2];
		internalState[13] = internalState[13] >>> 16 | internalState[13] << 48;
		internalState[8] += internalState[13];
		internalState[7] ^= internalState[8];
		internalState[7] = internalState[7] << 1 | internalState[7] >>> 63;

		internalState[3] = internalState[3] + internalState[4] + message[13];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] << 32 | internalState[14] >>> 32;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] >>> 24 | internalState[4] << 40;

		internalState[3] = internalState[3] + internalState[4] + message[0];
		internalState[14] ^= internalState[3];
		internalState[14] = internalState[14] >>> 16 | internalState[14] << 48;
		internalState[9] += internalState[14];
		internalState[4] ^= internalState[9];
		internalState[4] = internalState[4] << 1 | internalState[4] >>> 63;

	}

	/**
	 * Returns its argument unchanged, so the static initializer's catch rethrows the very
	 * IllegalArgumentException it caught.
	 */
	private static IllegalArgumentException checkedCause(IllegalArgumentException rte) {
		return rte;
	}

	/**
	 * Encoded strings, filled once by the static initializer and indexed by the slot decode
	 * computes.
	 */
	private static final String[] strings;
	/**
	 * Cache of decoded strings with the same length as the table; each slot stays null until its
	 * first decode.
	 */
	private static final String[] decodedCache;

	/**
	 * Set once at class initialization from Blake2bUtil's desired assertion status, not this
	 * class's own; it is true when assertions are off for that class.
	 */
	static final boolean assertionsDisabled;
	/**
	 * 128 bytes, all zero as allocated; no code in this class writes to it.
	 */
	private static final byte[] block;

	/**
	 * Returns the string for slot (index XOR key XOR 4588), masked to 16 bits, decoding and
	 * caching it on first use. Only slots inside the two-entry table are valid; any other slot
	 * throws ArrayIndexOutOfBoundsException. Once a slot is cached its string comes back whatever
	 * salt is passed, so salt matters only on the first decode of each slot.
	 */
	private static String decode(int index, int salt, int key) {
		int slot = index ^ key ^ 4588;
		slot &= '\uffff';
		if (decodedCache[slot] == null) {
			char[] chars = strings[slot].toCharArray();
			int shift;
			// The low byte of the first character picks one of 256 fixed shifts, with 255 going to
			// the default; the loop below decodes that first character too.
			switch(chars[0] & 255) {
				case 0:
					shift = 175;
					break;
				case 1:
					shift = 102;
					break;
				case 2:
					shift = 15;
					break;
				case 3:
					shift = 197;
					break;
				case 4:
					shift = 254;
					break;
				case 5:
					shift = 125;
					break;
				case 6:
					shift = 204;
					break;
				case 7:
					shift = 210;
					break;
				case 8:
					shift = 149;
					break;
				case 9:
					shift = 142;
					break;
				case 10:
					shift = 65;
					break;
				case 11:
					shift = 130;
					break;
				case 12:
					shift = 119;
					break;
				case 13:
					shift = 151;
					break;
				case 14:
					shift = 13;
					break;
				case 15:
					shift = 3;
					break;
				case 16:
					shift = 138;
					break;
				case 17:
					shift = 198;
					break;
				case 18:
					shift = 90;
					break;
				case 19:
					shift = 106;
					break;
				case 20:
					shift = 66;
					break;
				case 21:
					shift = 216;
					break;
				case 22:
					shift = 200;
					break;
				case 23:
					shift = 237;
					break;
				case 24:
					shift = 76;
					break;
				case 25:
					shift = 111;
					break;
				case 26:
					shift = 129;
					break;
				case 27:
					shift = 249;
					break;
				case 28:
					shift = 87;
					break;
				case 29:
					shift = 174;
					break;
				case 30:
					shift = 177;
					break;
				case 31:
					shift = 79;
					break;
				case 32:
					shift = 91;
					break;
				case 33:
					shift = 20;
					break;
				case 34:
					shift = 145;
					break;
				case 35:
					shift = 39;
					break;
				case 36:
					shift = 40;
					break;
				case 37:
					shift = 38;
					break;
				case 38:
					shift = 55;
					break;
				case 39:
					shift = 7;
					break;
				case 40:
					shift = 147;
					break;
				case 41:
					shift = 132;
					break;
				case 42:
					shift = 223;
					break;
				case 43:
					shift = 225;
					break;
				case 44:
					shift = 6;
					break;
				case 45:
					shift = 252;
					break;
				case 46:
					shift = 219;
					break;
				case 47:
					shift = 208;
					break;
				case 48:
					shift = 206;
					break;
				case 49:
					shift = 221;
					break;
				case 50:
					shift = 33;
					break;
				case 51:
					shift = 244;
					break;
				case 52:
					shift = 196;
					break;
				case 53:
					shift = 140;
					break;
				case 54:
					shift = 133;
					break;
				case 55:
					shift = 121;
					break;
				case 56:
					shift = 251;
					break;
				case 57:
					shift = 171;
					break;
				case 58:
					shift = 135;
					break;
				case 59:
					shift = 203;
					break;
				case 60:
					shift = 217;
					break;
				case 61:
					shift = 154;
					break;
				case 62:
					shift = 89;
					break;
				case 63:
					shift = 99;
					break;
				case 64:
					shift = 215;
					break;
				case 65:
					shift = 214;
					break;
				case 66:
					shift = 78;
					break;
				case 67:
					shift = 167;
					break;
				case 68:
					shift = 195;
					break;
				case 69:
					shift = 161;
					break;
				case 70:
					shift = 194;
					break;
				case 71:
					shift = 148;
					break;
				case 72:
					shift = 124;
					break;
				case 73:
					shift = 42;
					break;
				case 74:
					shift = 2;
					break;
				case 75:
					shift = 80;
					break;
				case 76:
					shift = 185;
					break;
				case 77:
					shift = 226;
					break;
				case 78:
					shift = 230;
					break;
				case 79:
					shift = 224;
					break;
				case 80:
					shift = 117;
					break;
				case 81:
					shift = 209;
					break;
				case 82:
					shift = 71;
					break;
				case 83:
					shift = 86;
					break;
				case 84:
					shift = 168;
					break;
				case 85:
					shift = 59;
					break;
				case 86:
					shift = 50;
					break;
				case 87:
					shift = 51;
					break;
				case 88:
					shift = 187;
					break;
				case 89:
					shift = 70;
					break;
				case 90:
					shift = 116;
					break;
				case 91:
					shift = 245;
					break;
				case 92:
					shift = 123;
					break;
				case 93:
					shift = 201;
					break;
				case 94:
					shift = 58;
					break;
				case 95:
					shift = 232;
					break;
				case 96:
					shift = 114;
					break;
				case 97:
					shift = 109;
					break;
				case 98:
					shift = 162;
					break;
				case 99:
					shift = 207;
					break;
				case 100:
					shift = 164;
					break;
				case 101:
					shift = 160;
					break;
				case 102:
					shift = 236;
					break;
				case 103:
					shift = 153;
					break;
				case 104:
					shift = 81;
					break;
				case 105:
					shift = 156;
					break;
				case 106:
					shift = 158;
					break;
				case 107:
					shift = 96;
					break;
				case 108:
					shift = 88;
					break;
				case 109:
					shift = 228;
					break;
				case 110:
					shift = 144;
					break;
				case 111:
					shift = 202;
					break;
				case 112:
					shift = 25;
					break;
				case 113:
					shift = 44;
					break;
				case 114:
					shift = 5;
					break;
				case 115:
					shift = 212;
					break;
				case 116:
					shift = 53;
					break;
				case 117:
					shift = 43;
					break;
				case 118:
					shift = 239;
					break;
				case 119:
					shift = 52;
					break;
				case 120:
					shift = 12;
					break;
				case 121:
					shift = 68;
					break;
				case 122:
					shift = 19;
					break;
				case 123:
					shift = 97;
					break;
				case 124:
					shift = 74;
					break;
				case 125:
					shift = 56;
					break;
				case 126:
					shift = 157;
					break;
				case 127:
					shift = 73;
					break;
				case 128:
					shift = 24;
					break;
				case 129:
					shift = 170;
					break;
				case 130:
					shift = 61;
					break;
				case 131:
					shift = 247;
					break;
				case 132:
					shift = 11;
					break;
				case 133:
					shift = 186;
					break;
				case 134:
					shift = 1;
					break;
				case 135:
					shift = 184;
					break;
				case 136:
					shift = 143;
					break;
				case 137:
					shift = 22;
					break;
				case 138:
					shift = 54;
					break;
				case 139:
					shift = 83;
					break;
				case 140:
					shift = 45;
					break;
				case 141:
					shift = 139;
					break;
				case 142:
					shift = 169;
					break;
				case 143:
					shift = 141;
					break;
				case 144:
					shift = 118;
					break;
				case 145:
					shift = 126;
					break;
				case 146:
					shift = 107;
					break;
				case 147:
					shift = 48;
					break;
				case 148:
					shift = 255;
					break;
				case 149:
					shift = 67;
					break;
				case 150:
					shift = 229;
					break;
				case 151:
					shift = 155;
					break;
				case 152:
					shift = 36;
					break;
				case 153:
					shift = 34;
					break;
				case 154:
					shift = 18;
					break;
				case 155:
					shift = 84;
					break;
				case 156:
					shift = 23;
					break;
				case 157:
					shift = 46;
					break;
				case 158:
					shift = 243;
					break;
				case 159:
					shift = 120;
					break;
				case 160:
					shift = 182;
					break;
				case 161:
					shift = 47;
					break;
				case 162:
					shift = 127;
					break;
				case 163:
					shift = 180;
					break;
				case 164:
					shift = 218;
					break;
				case 165:
					shift = 35;
					break;
				case 166:
					shift = 105;
					break;
				case 167:
					shift = 0;
					break;
				case 168:
					shift = 193;
					break;
				case 169:
					shift = 62;
					break;
				case 170:
					shift = 166;
					break;
				case 171:
					shift = 9;
					break;
				case 172:
					shift = 190;
					break;
				case 173:
					shift = 235;
					break;
				case 174:
					shift = 30;
					break;
				case 175:
					shift = 57;
					break;
				case 176:
					shift = 231;
					break;
				case 177:
					shift = 250;
					break;
				case 178:
					shift = 248;
					break;
				case 179:
					shift = 112;
					break;
				case 180:
					shift = 14;
					break;
				case 181:
					shift = 220;
					break;
				case 182:
					shift = 16;
					break;
				case 183:
					shift = 199;
					break;
				case 184:
					shift = 253;
					break;
				case 185:
					shift = 104;
					break;
				case 186:
					shift = 227;
					break;
				case 187:
					shift = 165;
					break;
				case 188:
					shift = 122;
					break;
				case 189:
					shift = 131;
					break;
				case 190:
					shift = 29;
					break;
				case 191:
					shift = 32;
					break;
				case 192:
					shift = 28;
					break;
				case 193:
					shift = 8;
					break;
				case 194:
					shift = 240;
					break;
				case 195:
					shift = 172;
					break;
				case 196:
					shift = 246;
					break;
				case 197:
					shift = 163;
					break;
				case 198:
					shift = 128;
					break;
				case 199:
					shift = 63;
					break;
				case 200:
					shift = 159;
					break;
				case 201:
					shift = 191;
					break;
				case 202:
					shift = 192;
					break;
				case 203:
					shift = 100;
					break;
				case 204:
					shift = 72;
					break;
				case 205:
					shift = 234;
					break;
				case 206:
					shift = 146;
					break;
				case 207:
					shift = 205;
					break;
				case 208:
					shift = 110;
					break;
				case 209:
					shift = 82;
					break;
				case 210:
					shift = 64;
					break;
				case 211:
					shift = 27;
					break;
				case 212:
					shift = 103;
					break;
				case 213:
					shift = 242;
					break;
				case 214:
					shift = 85;
					break;
				case 215:
					shift = 136;
					break;
				case 216:
					shift = 101;
					break;
				case 217:
					shift = 17;
					break;
				case 218:
					shift = 183;
					break;
				case 219:
					shift = 222;
					break;
				case 220:
					shift = 179;
					break;
				case 221:
					shift = 211;
					break;
				case 222:
					shift = 152;
					break;
				case 223:
					shift = 31;
					break;
				case 224:
					shift = 60;
					break;
				case 225:
					shift = 181;
					break;
				case 226:
					shift = 113;
					break;
				case 227:
					shift = 92;
					break;
				case 228:
					shift = 4;
					break;
				case 229:
					shift = 41;
					break;
				case 230:
					shift = 150;
					break;
				case 231:
					shift = 26;
					break;
				case 232:
					shift = 108;
					break;
				case 233:
					shift = 137;
					break;
				case 234:
					shift = 233;
					break;
				case 235:
					shift = 75;
					break;
				case 236:
					shift = 10;
					break;
				case 237:
					shift = 238;
					break;
				case 238:
					shift = 173;
					break;
				case 239:
					shift = 69;
					break;
				case 240:
					shift = 37;
					break;
				case 241:
					shift = 49;
					break;
				case 242:
					shift = 77;
					break;
				case 243:
					shift = 98;
					break;
				case 244:
					shift = 213;
					break;
				case 245:
					shift = 21;
					break;
				case 246:
					shift = 178;
					break;
				case 247:
					shift = 188;
					break;
				case 248:
					shift = 95;
					break;
				case 249:
					shift = 241;
					break;
				case 250:
					shift = 115;
					break;
				case 251:
					shift = 134;
					break;
				case 252:
					shift = 93;
					break;
				case 253:
					shift = 189;
					break;
				case 254:
					shift = 176;
					break;
				default:
					shift = 94;
			}

			int mixed;
			// Two 8-bit starting keys come from salt XOR key: the low byte for even positions and
			// the next byte for odd ones, each minus the shift and wrapped into 0 to 255. Example:
			// a low byte of 10 with a shift of 15 gives -5, corrected to 251.
			int evenKey = ((mixed = salt ^ key) & 255) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}

			int oddKey = ((mixed & '\uffff') >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}

			// Even and odd positions use separate keys. After each character its key is rotated
			// right by 3 within 8 bits and XORed with the decoded character, so each output
			// depends on every earlier one of the same parity. Example: key 8 with decoded 'A'
			// (65) gives (1 | 256) ^ 65 = 320, masked to 64. Only the low byte of each char
			// changes.
			for (int i = 0; i < chars.length; i++) {
				char current = chars[i];
				if (i % 2 == 0) {
					chars[i] = (char)(current ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
				} else {
					chars[i] = (char)(current ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
				}
			}
			// Interned, so equal decoded strings share one instance; storing it in the cache makes
			// later calls for this slot skip decoding.
			decodedCache[slot] = (new String(chars)).intern();
		}

		return decodedCache[slot];
	}

	static {
		// unpack the encoded string table chunk by chunk
		String[] chunks = new String[2];
		// Number of chunks stored so far; the table has room for two.
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Fixes the first chunk's length. Each later chunk is preceded by one character giving its
		// length, which is read at the end of each pass.
		char chunkLength = '\u001d';
		int index = -1;
		while (true) {
			// Steps past that length character before each substring; on the first pass it moves
			// from -1 to 0.
			index++;
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				// Each character is XORed with 32 XOR a mask chosen by its position modulo 7, so
				// the pattern restarts every seven characters within a chunk. Example: position 9
				// uses the mask for 2, so the character is XORed with 36.
				switch (position % 7) {
					case 0:
						mask = 108;
						break;
					case 1:
						mask = 74;
						break;
					case 2:
						mask = 4;
						break;
					case 3:
						mask = 46;
						break;
					case 4:
						mask = 4;
						break;
					case 5:
						mask = 52;
						break;
					default:
						mask = 18;
						break;
				}
				chars[position] = (char) (chars[position] ^ (32 ^ mask));
				position++;
			} while (position < chars.length);
			// Chunks are stored interned in order; a packed string holding more than two chunks
			// would overflow the two-entry array.
			chunks[count++] = new String(chars).intern();
			// Stops once the index reaches or passes the end; otherwise the character at the index
			// is taken as the next chunk's length.
			if ((index += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(index);
		}
		strings = chunks;
		// Sized like the string table so the cache slots line up with it.
		decodedCache = new String[2];
		boolean disabled;
		try {
			// desiredAssertionStatus reports whether assertions would be on for Blake2bUtil if it
			// were initialized now; the negation makes the stored field true when they are off.
			disabled = !Blake2bUtil.class.desiredAssertionStatus();
		} catch (IllegalArgumentException e) {
			throw checkedCause(e);
		}
		assertionsDisabled = disabled;
		// A new array, so every element starts at zero.
		block = new byte[128];
	}

	/**
	 * Rethrows any Throwable without wrapping. The cast to T is unchecked and erased, and T is
	 * inferred as RuntimeException at each call site, so checked exceptions pass through without a
	 * throws clause. The declared return type lets callers write throw before the call so the
	 * compiler sees the path end; the method itself never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
