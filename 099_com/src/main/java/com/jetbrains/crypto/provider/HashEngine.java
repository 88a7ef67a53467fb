/*
 * Computes the Blake2b digest named in the class comment, one 128-byte block at a time. It keeps
 * the chaining words, a byte counter, the final-block flags and a 128-byte buffer in a state
 * object. The update step compresses whole blocks but keeps the last up-to-128 input bytes
 * buffered. The finalize step zero-pads that buffer, sets the flags and compresses it a last time.
 * After that, the chaining words are either written out as little-endian bytes or tested byte by
 * byte with a predicate. Every field and method is reached through ReflectionHelper by a numeric
 * id plus a long key, and each method derives its callees' keys by XOR with fixed constants. The
 * constructor must finish before any other method runs, because it creates the state and loads the
 * starting chain.
 */
package com.jetbrains.crypto.provider;

import com.intellij.ide.reflect.access.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Internal engine supporting Blake2b algorithm
 */
final class HashEngine {
  /**
   * Typed as Counter, the class the constructor builds with the digest length. No statement in
   * this class assigns it by name.
   */
  private Counter state;
  /**
   * Assigned as the constructor's first step, before any reflective field read on this object.
   */
  private final Scratch scratch;
  /**
   * Holds 128 bytes, which Java leaves all zero, matching the block size used throughout.
   * finalizeBlock copies from it to clear the unused tail of the buffer.
   */
  private static final byte[] PADDING;
  /**
   * Set from HashProvider's desired assertion status, not from this class's own status, so the
   * setting that applies to HashProvider governs it.
   */
  static final boolean assertionsDisabled;
  /**
   * Filled once by the static initializer, in the order the chunks appear in the packed text.
   * decodeString reads entries from it by index.
   */
  private static final String[] encodedStrings;
  /**
   * A lazy cache parallel to encodedStrings. A slot stays null until decodeString first resolves
   * that index, and then holds the interned result.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the encoded string table
    String[] encoded = new String[2];
    // The next free slot in encoded. With two slots, a third chunk would make the store throw
    // ArrayIndexOutOfBoundsException.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is this fixed char value, 29. Each later length is read from the
    // char that follows the chunk before it.
    char chunkLength = '\u001d';
    // Starts at -1 so the increment at the top of the loop lands on 0. On later passes the same
    // increment steps over the length char.
    int pos = -1;
    while (true) {
      pos++;
      // The chunk is taken as a fresh char array, so the in-place XOR below leaves packed
      // unchanged.
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 chars and restarts at index 0 for each chunk. For example,
        // index 8 gives 8 % 7 = 1 and so mask 101.
        switch (index % 7) {
          case 0:
            mask = 13;
            break;
          case 1:
            mask = 101;
            break;
          case 2:
            mask = 36;
            break;
          case 3:
            mask = 50;
            break;
          case 4:
            mask = 15;
            break;
          case 5:
            mask = 51;
            break;
          default:
            mask = 105;
            break;
        }
        // The value XORed in depends only on index % 7. XOR is its own inverse, so the same step
        // maps the text both ways.
        chars[index] = (char) (chars[index] ^ (66 ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded texts share one String instance.
      encoded[count++] = new String(chars).intern();
      // After a chunk, pos points at the char just past it. If that is still inside the text, it
      // holds the next chunk's length. For example, a first chunk at 0..28 leaves pos at 29, the
      // length is read from 29, and the next chunk starts at 30.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      break;
    }
    encodedStrings = encoded;
    decodedStrings = new String[2];
    // Computed once per class load. Changing the assertion setting later has no effect on it.
    assertionsDisabled = !HashProvider.class.desiredAssertionStatus();
    // Allocated last in the initializer, and Java zero-fills it.
    PADDING = new byte[128];
  }

  /**
   * Builds the state object for the configured digest length and marks the last node when tree
   * hashing is set up. Only then does it copy the starting chain in through init0. Each reflected
   * method receives its own derived key as an argument.
   */
  HashEngine() {
    try {
      // The base key for every lookup in the constructor. Each sub-key below is this value XORed
      // with a fixed constant and is passed to one callee through ReflectionHelper.args.
      long key = 18192297295389L;
      long digestLengthKey = key ^ 0x1c293b2a15b1L;
      long counterKey = key ^ 0x7c8e15187edfL;
      long depthKey = key ^ 0x7601fcb74805L;
      long nodeDepthKey = key ^ 0x5dbac5ec2923L;
      long nodeOffsetKey = key ^ 0x48274cac2586L;
      long fanoutKey = key ^ 0x67cf8c96314fL;
      long initKey = key ^ 0x35e8614d026cL;

      // Must come before the next line, which reads an object back through a field of this engine.
      scratch = new Scratch();
      // The same id and key are resolved again on each later read of this object, five times in
      // all here, rather than the result being kept.
      Object params = ReflectionHelper.getField(-364192128606106244L, key).get(this);
      Object[] digestLengthArgs = ReflectionHelper.args(digestLengthKey);
      Method getDigestLength = ReflectionHelper.getMethod(-365014421498383377L, key);
      // The reflected call returns a boxed Integer, which is unboxed here. That number later sizes
      // the output of extractDigest.
      int digestLength = (Integer) getDigestLength.invoke(params, digestLengthArgs);
      // The state object starts from the digest length and its own derived key.
      Counter counter = new Counter(counterKey, digestLength);
      ReflectionHelper.getField(-364102101496176304L, key).set(this, counter);
      Object depthParams = ReflectionHelper.getField(-364192128606106244L, key).get(this);
      Object[] depthArgs = ReflectionHelper.args(depthKey);
      Method getDepth = ReflectionHelper.getMethod(-364997754294158896L, key);
      // The depth decides whether tree-node handling runs. A value of 0 or 1 skips straight to
      // init0 with the last-node flag untouched.
      int depth = (Integer) getDepth.invoke(depthParams, depthArgs);
      if (depth > 1) {
        Object nodeDepthParams = ReflectionHelper.getField(-364192128606106244L, key).get(this);
        Object[] nodeDepthArgs = ReflectionHelper.args(nodeDepthKey);
        Method getNodeDepth = ReflectionHelper.getMethod(-364876398288499188L, key);
        int nodeDepth = (Integer) getNodeDepth.invoke(nodeDepthParams, nodeDepthArgs);
        Object nodeOffsetParams = ReflectionHelper.getField(-364192128606106244L, key).get(this);
        Object[] nodeOffsetArgs = ReflectionHelper.args(nodeOffsetKey);
        Method getNodeOffset = ReflectionHelper.getMethod(-364795109395073758L, key);
        long nodeOffset = (Long) getNodeOffset.invoke(nodeOffsetParams, nodeOffsetArgs);
        Object currentParams = ReflectionHelper.getField(-364192128606106244L, key).get(this);
        Object[] currentDepthArgs = ReflectionHelper.args(depthKey);
        Method getCurrentDepth = ReflectionHelper.getMethod(-364997754294158896L, key);
        int currentDepth = (Integer) getCurrentDepth.invoke(currentParams, currentDepthArgs);
        // A node one level below the configured depth is treated as the last node. For example,
        // depth 3 with node depth 2 sets the flag, while node depth 0 falls through to the fanout
        // test.
        if (nodeDepth == currentDepth - 1) {
          Object lastNodeOwner = ReflectionHelper.getField(-364102101496176304L, key).get(this);
          // finalizeBlock reads this boolean to choose flags[1]: true makes it all ones.
          ReflectionHelper.getField(-365881503936708728L, key).setBoolean(lastNodeOwner, true);
          // Throws only when the static boolean read here is false and the offset is nonzero. The
          // message comes from decodeString, and the constructor fails before init0 runs.
          if (!ReflectionHelper.getField(-365336436249368058L, key).getBoolean(null) && nodeOffset != 0L) {
            throw new AssertionError(decodeString(-1184217450 - -(char) -30215, -1184217450 - -(char) -29214, (int) key));
          }
        } else {
          Object fanoutParams = ReflectionHelper.getField(-364192128606106244L, key).get(this);
          Object[] fanoutArgs = ReflectionHelper.args(fanoutKey);
          Method getFanout = ReflectionHelper.getMethod(-365260789152061714L, key);
          int fanout = (Integer) getFanout.invoke(fanoutParams, fanoutArgs);
          // A node at the last offset within the fanout is marked as the last node. For example,
          // fanout 4 with node offset 3 sets the flag, and offsets 0 to 2 leave it clear.
          if (nodeOffset == fanout - 1) {
            Object lastNodeOwner = ReflectionHelper.getField(-364102101496176304L, key).get(this);
            ReflectionHelper.getField(-365881503936708728L, key).setBoolean(lastNodeOwner, true);
          }
        }
      }
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method init0 = ReflectionHelper.getMethod(-365203817828557684L, key);
      // Runs last, so the starting chain goes into a state object whose flags are already decided.
      init0.invoke(this, initArgs);
    } catch (InvocationTargetException e) {
      // Unwraps the exception thrown inside a reflected method, so callers see that exception
      // rather than the reflection wrapper.
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      // Every other throwable, checked ones included, passes through rethrow unchanged. This catch
      // follows the InvocationTargetException catch, so it never sees a wrapper.
      throw rethrow(t);
    }
  }

  /**
   * Copies the starting chain into the state object. The source array comes from a reflected
   * getter on the object stored in this engine's field, and exactly 8 words are copied from index
   * 0 into index 0.
   */
  private void init0(long key) {
    try {
      long chainKey = key ^ 0x4693eaad29b0L;
      Object params = ReflectionHelper.getField(-531964787345748208L, key).get(this);
      Object[] chainArgs = ReflectionHelper.args(chainKey);
      Method getChain = ReflectionHelper.getMethod(-531811499346031025L, key);
      // Only the first 8 entries of this array are read by the copy below.
      long[] chain = (long[]) getChain.invoke(params, chainArgs);
      Object current = ReflectionHelper.getField(-531909669731048644L, key).get(this);
      // The arguments are ordered source, source offset, destination, destination offset, length.
      // The destination is the array already held by the state object, which is filled in place
      // rather than replaced.
      Object[] copyArgs = ReflectionHelper.args(chain, 0,
        (long[]) ReflectionHelper.getField(-531755617090238209L, key).get(current), 0, 8);
      Method systemArraycopy = ReflectionHelper.getMethod(-512629461175001101L, key);
      // Invoked with a null receiver, so the resolved method is static.
      systemArraycopy.invoke(null, copyArgs);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Absorbs len bytes of bytes starting at offset. The last three parameters are packed into this
   * method's key. Full blocks are compressed straight from the input when nothing is buffered;
   * otherwise bytes are added to the 128-byte buffer, and a full buffer is flushed only once more
   * input arrives. The final chunk therefore always stays buffered for finalizeBlock.
   */
  private void update(byte[] bytes, int offset, int len, int blockRead, short rightHashNonce, int lenU) {
    try {
      // Packs blockRead into bits 63..32, the low 16 bits of rightHashNonce into bits 31..16 and
      // the low 16 bits of lenU into bits 15..0. For example, 1, 2 and 3 give 0x0000000100020003.
      // finalizeBlock unpacks its arguments from a long in this same layout.
      long key = (long) blockRead << 32 | (long) rightHashNonce << 48 >>> 32 | (long) lenU << 48 >>> 48;
      long compressKey = key ^ 0x5688da427e32L;
      // Checked before any state is read or changed, so a null array leaves the state as it was.
      if (bytes == null) {
        throw new IllegalArgumentException(decodeString(897305220 + 6226, -897305220 - -6529, (int) key));
      }
      // Both the counter and buffer arrays belong to the state object. Writes through these locals
      // change that object directly.
      Object counterOwner = ReflectionHelper.getField(-3987369998182395128L, key).get(this);
      long[] counter = (long[]) ReflectionHelper.getField(-3984149194519340464L, key).get(counterOwner);
      Object bufferOwner = ReflectionHelper.getField(-3987369998182395128L, key).get(this);
      byte[] buffer = (byte[]) ReflectionHelper.getField(-3984275318421617850L, key).get(bufferOwner);
      while (true) {
        // A zero or negative len returns without touching the state. This is also the normal exit
        // once all input is consumed.
        if (len <= 0) {
          return;
        }
        Object current = ReflectionHelper.getField(-3987369998182395128L, key).get(this);
        // The number of bytes currently held in the buffer, re-read on every pass because the
        // steps below reset or advance it.
        int count = ReflectionHelper.getField(-3984021574299753681L, key).getInt(current);
        fill:
        {
          takeInput:
          {
            flush:
            {
              // A negative rightHashNonce skips the direct-block path and goes straight to the
              // buffer checks.
              if (rightHashNonce < 0) {
                break flush;
              }
              if (count == 0) {
                // whole blocks are compressed straight from the input
                while (true) {
                  // Stops at len <= 128, so the last chunk, even a full 128 bytes, goes to the
                  // buffer instead of being compressed. For example, with len 300, two blocks are
                  // compressed and 44 bytes are buffered; with len 256, one block is compressed
                  // and 128 are buffered.
                  if (len <= 128 || blockRead < 0) {
                    break takeInput;
                  }
                  // The counter is raised before the compress call, so that block is compressed
                  // with a byte count that includes itself. The first block sees 128.
                  counter[0] += 128L;
                  long high = counter[1];
                  long carry = 0L;
                  if (counter[0] < 0L) {
                    Object blockState = ReflectionHelper.getField(-3987369998182395128L, key).get(this);
                    if (ReflectionHelper.getField(-3984021574299753681L, key).getInt(blockState) > -counter[0]) {
                      carry = 1L;
                    }
                  }
                  counter[1] = high + carry;
                  // The block is read from the input array at offset, so no bytes pass through the
                  // buffer.
                  Object[] blockArgs = ReflectionHelper.args(bytes, offset, compressKey);
                  Method compress = ReflectionHelper.getMethod(-3984104254932236784L, key);
                  compress.invoke(this, blockArgs);
                  // Moves past the compressed block. The loop then re-tests the 128-byte
                  // threshold.
                  len -= 128;
                  offset += 128;
                  if (rightHashNonce <= 0) {
                    break;
                  }
                }
              }
              Object afterBlocks = ReflectionHelper.getField(-3987369998182395128L, key).get(this);
              // Re-reads the buffered count after the direct-block step, for the tests that
              // follow.
              count = ReflectionHelper.getField(-3984021574299753681L, key).getInt(afterBlocks);
            }
            if (rightHashNonce <= 0) {
              break fill;
            }
            // A partly filled buffer goes straight to copying. Only an exactly full buffer is
            // flushed here.
            if (count != 128) {
              break takeInput;
            }
            // the buffer is full: compress it and start over
            counter[0] += 128L;
            // Adding 128 makes the low word exactly 0 only when it wraps past 2^64, so a zero low
            // word carries 1 into counter[1]. For example, a low word of -128 becomes 0 and
            // counter[1] gains 1.
            counter[1] += counter[0] == 0L ? 1L : 0L;
            Object[] bufferArgs = ReflectionHelper.args(buffer, 0, compressKey);
            Method compress = ReflectionHelper.getMethod(-3984104254932236784L, key);
            compress.invoke(this, bufferArgs);
            Object flushed = ReflectionHelper.getField(-3987369998182395128L, key).get(this);
            // Resetting the position marks the buffer empty. The old bytes stay in place until the
            // copies below overwrite them.
            ReflectionHelper.getField(-3984021574299753681L, key).setInt(flushed, 0);
            if (rightHashNonce < 0) {
              break takeInput;
            }
            // Goes back to the top with the count now 0, so the rest of the input can take the
            // direct-block path.
            continue;
          }
          // Reached after the direct-block step or a partial buffer. This is a provisional count
          // that is replaced below.
          count = len;
        }
        if (lenU > 0) {
          // Returns when nothing is left to copy.
          if (count == 0) {
            return;
          }
          Object free = ReflectionHelper.getField(-3987369998182395128L, key).get(this);
          // The free room in the buffer. For example, position 100 leaves 28 bytes.
          count = 128 - ReflectionHelper.getField(-3984021574299753681L, key).getInt(free);
        }
        int remainderLen = count;
        int arraySize = len;
        if (blockRead >= 0) {
          // Copies the smaller of the input left and the free room. For example, position 100 with
          // len 50 copies 28 bytes and leaves 22. The next pass then flushes the full buffer and
          // buffers those 22.
          arraySize = arraySize > remainderLen ? remainderLen : len;
        }
        Object target = ReflectionHelper.getField(-3987369998182395128L, key).get(this);
        Object[] copyArgs = ReflectionHelper.args(bytes, offset, buffer,
          ReflectionHelper.getField(-3984021574299753681L, key).getInt(target), arraySize);
        Method systemArraycopy = ReflectionHelper.getMethod(-3974843534437011513L, key);
        systemArraycopy.invoke(null, copyArgs);
        Counter filled = (Counter) ReflectionHelper.getField(-3987369998182395128L, key).get(this);
        int position = ReflectionHelper.getField(-3984021574299753681L, key).getInt(filled) + arraySize;
        // The position grows by the bytes copied and stays at most 128 whenever blockRead is
        // non-negative.
        ReflectionHelper.getField(-3984021574299753681L, key).setInt(filled, position);
        len -= arraySize;
        offset += arraySize;
        // With a non-negative rightHashNonce the loop goes round again, and returns at the top
        // once len reaches 0.
        if (rightHashNonce < 0) {
          return;
        }
      }
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finalizes with buffer as the last input, then returns a new array whose length is read from
   * the state object. That array holds the chain words written out little-endian.
   */
  private byte[] extractDigest(byte[] buffer, long key) {
    try {
      long finishKey = key ^ 0x579bd5c7a64cL;
      long outputKey = key ^ 0x5b84574bb570L;

      Object[] finishArgs = ReflectionHelper.args(finishKey, buffer);
      Method finish = ReflectionHelper.getMethod(7451942428775687453L, key);
      // The finish call runs first, so the bytes written out reflect the padded final block and
      // its flags.
      finish.invoke(this, finishArgs);
      Object current = ReflectionHelper.getField(7455179245213482196L, key).get(this);
      // The array length is the int the state object holds. A digest length of 20, for example,
      // yields 20 bytes: two full words and 4 bytes of a third.
      byte[] result = new byte[ReflectionHelper.getField(7452749946669449303L, key).getInt(current)];
      Object sized = ReflectionHelper.getField(7455179245213482196L, key).get(this);
      Object[] outputArgs = ReflectionHelper.args(result, 0,
        ReflectionHelper.getField(7452749946669449303L, key).getInt(sized), outputKey);
      Method writeLittleEndian = ReflectionHelper.getMethod(7452678298170374363L, key);
      // Fills the new array from index 0 up to that length.
      writeLittleEndian.invoke(this, outputArgs);
      return result;
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finalizes with data as the last input, then tests the first digest-length bytes of the
   * little-endian chain against shouldBeZero. It packs offset, size and flag into its key in the
   * same layout as update.
   */
  private boolean testBytes(byte[] data, Predicate shouldBeZero, int offset, short size, int flag) {
    try {
      long key = (long) offset << 32 | (long) size << 48 >>> 32 | (long) flag << 48 >>> 48;
      long finishKey = key ^ 0x6f99dd21fe2aL;
      long testKey = key ^ 0x52242c95f27cL;

      Object[] finishArgs = ReflectionHelper.args(finishKey, data);
      Method finish = ReflectionHelper.getMethod(4543188823985651067L, key);
      // Runs before the test, so the predicate sees the chain after the final compression.
      finish.invoke(this, finishArgs);
      Object current = ReflectionHelper.getField(4544173823699068082L, key).get(this);
      Object[] testArgs = ReflectionHelper.args(testKey, shouldBeZero,
        ReflectionHelper.getField(4542800056342616113L, key).getInt(current));
      Method testWords = ReflectionHelper.getMethod(4542990336058002100L, key);
      return (Boolean) testWords.invoke(this, testArgs);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Feeds lastBlock through update, then zero-fills the rest of the buffer. It adds the buffered
   * byte count to the counter, sets the final-block and last-node flags, and compresses the buffer
   * a last time. The bytes kept back by update become that final block.
   */
  private void finalizeBlock(long key, byte[] lastBlock) {
    try {
      long updateKey = key ^ 0x4d81345e0990L;
      // The update arguments are unpacked from one long: the high 32 bits, bits 31..16 and bits
      // 15..0. update repacks them the same way, so it rebuilds the same long.
      int blockRead = (int) (updateKey >>> 32);
      int rightHashNonce = (int) (updateKey << 32 >>> 48);
      int lenU = (int) (updateKey << 48 >>> 48);
      long compressKey = key ^ 0x1b09ee1c77a2L;

      // The whole of lastBlock is passed. A null lastBlock throws NullPointerException here at
      // .length, before update's own null check.
      Object[] updateArgs = ReflectionHelper.args(lastBlock, 0, lastBlock.length, blockRead, (short) rightHashNonce, lenU);
      Method update = ReflectionHelper.getMethod(-4529373425553019823L, key);
      update.invoke(this, updateArgs);
      byte[] padding = (byte[]) ReflectionHelper.getField(-4529311447056373197L, key).get(null);
      Object bufferOwner = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
      byte[] buffer = (byte[]) ReflectionHelper.getField(-4529126764785333546L, key).get(bufferOwner);
      Object positionOwner = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
      int position = ReflectionHelper.getField(-4529032440731080001L, key).getInt(positionOwner);
      Object lengthOwner = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
      // Clears bytes from the position to the end of the block. For example, position 44 zeroes 84
      // bytes (44..127), while position 128 copies nothing and leaves a full block as it is.
      Object[] padArgs = ReflectionHelper.args(padding, 0, buffer, position,
        128 - ReflectionHelper.getField(-4529032440731080001L, key).getInt(lengthOwner));
      Method systemArraycopy = ReflectionHelper.getMethod(-4519703777967495593L, key);
      systemArraycopy.invoke(null, padArgs);

      Object flagOwner = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
      Field flagField = ReflectionHelper.getField(-4529032440731080001L, key);
      // with a negative key the flag array is read through the position field
      if (key >= 0L) {
        // The counter advances only when bytes are buffered. An empty message compresses one
        // all-zero block with the counter unchanged.
        if (flagField.getInt(flagOwner) > 0) {
          Object counted = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
          long[] counter = (long[]) ReflectionHelper.getField(-4529151265785375808L, key).get(counted);
          long low = counter[0];
          Object added = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
          // Adds the buffered byte count, 1 to 128, to the low word, so the counter ends at the
          // exact message length.
          counter[0] = low + ReflectionHelper.getField(-4529032440731080001L, key).getInt(added);
          Object carried = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
          long[] carryCounter = (long[]) ReflectionHelper.getField(-4529151265785375808L, key).get(carried);
          long high = carryCounter[1];
          Object checked = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
          // A low word of exactly 0 after the addition carries 1 into counter[1].
          long carry = ((long[]) ReflectionHelper.getField(-4529151265785375808L, key).get(checked))[0] == 0L ? 1L : 0L;
          carryCounter[1] = high + carry;
        }
        Object flagged = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
        long[] lastBlockFlags = (long[]) ReflectionHelper.getField(-4529253738384465136L, key).get(flagged);
        // Sets every bit of the final-block word. loadMessageWords XORs this into work[14],
        // inverting it entirely.
        lastBlockFlags[0] = -1L;
        flagOwner = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
        flagField = ReflectionHelper.getField(-4529253738384465136L, key);
      }
      long[] flags = (long[]) flagField.get(flagOwner);
      Object lastNodeOwner = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
      // All ones when the constructor marked this engine as the last node, otherwise 0. It is
      // XORed into work[15] during compression.
      flags[1] = ReflectionHelper.getField(-4529466491640724416L, key).getBoolean(lastNodeOwner) ? -1L : 0L;

      Object blockOwner = ReflectionHelper.getField(-4523221933288334696L, key).get(this);
      Object[] compressArgs = ReflectionHelper.args(
        (byte[]) ReflectionHelper.getField(-4529126764785333546L, key).get(blockOwner), 0, compressKey);
      Method compress = ReflectionHelper.getMethod(-4528980990999507072L, key);
      // Compresses the padded buffer from offset 0 with its own derived key.
      compress.invoke(this, compressArgs);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Writes len bytes of the chain words into out at outOffset, low byte first. Whole words come
   * first, then a partial word for any remainder.
   */
  private void writeLittleEndian(byte[] out, int outOffset, int len, long key) {
    try {
      // For example, len 20 gives 2 whole words. The remaining 4 bytes come from the low end of
      // word 2.
      int wordCount = len >>> 3;
      long word = 0L;
      int pos = outOffset;
      Object current = ReflectionHelper.getField(-3312884049615533660L, key).get(this);
      long[] hash = (long[]) ReflectionHelper.getField(-3312731304154717593L, key).get(current);
      for (int i = 0; i < wordCount; i++) {
        word = hash[i];
        // Casting to byte keeps only the low 8 bits, so each shift by 8 exposes the next byte.
        // This gives little-endian order.
        out[pos] = (byte) (int) word;
        word >>>= 8;
        out[pos + 1] = (byte) (int) word;
        word >>>= 8;
        out[pos + 2] = (byte) (int) word;
        word >>>= 8;
        out[pos + 3] = (byte) (int) word;
        word >>>= 8;
        out[pos + 4] = (byte) (int) word;
        word >>>= 8;
        out[pos + 5] = (byte) (int) word;
        word >>>= 8;
        out[pos + 6] = (byte) (int) word;
        word >>>= 8;
        out[pos + 7] = (byte) (int) word;
        pos = pos + 8;
        // A key of 0 or less stops after the first word.
        if (key <= 0L) {
          break;
        }
      }
      int start;
      if (key < 0L) {
        start = len;
      } else {
        // At 64 bytes, all 8 words are already written. Returning here avoids reading hash[8].
        if (len == 8 << 3) {
          return;
        }
        // For a len that is not a multiple of 8, this is the word after the last whole one.
        word = hash[wordCount];
        start = wordCount << 3;
      }
      for (int i = start; i < len; i++) {
        // Indexes from outOffset with i counted from the start of the output, so the tail lines up
        // with the whole words already written.
        out[outOffset + i] = (byte) (int) word;
        word >>>= 8;
        if (key <= 0L) {
          break;
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns whether the first len bytes of the little-endian chain all satisfy shouldBeZero. It
   * walks bytes in the same order writeLittleEndian writes them and stops at the first byte that
   * fails.
   */
  private boolean testWords(long key, Predicate shouldBeZero, int len) {
    try {
      // When this call returns null, the bytes are actually tested below.
      String[] flags = ControlFlags.current();
      int wordCount = len >>> 3;
      Object current = ReflectionHelper.getField(-3644410317332293938L, key).get(this);
      long[] hash = (long[]) ReflectionHelper.getField(-3644289731074540275L, key).get(current);
      if (flags != null) {
        // a set flag array answers without testing any byte
        return wordCount == 0 && key > 0L && (len & 1) != 0;
      }
      // With a non-positive key the whole-word loop is skipped, and testing starts at the word
      // index derived from len.
      if (key > 0L) {
        for (int i = 0; i < wordCount; i++) {
          long word = hash[i];
          for (int k = 0; k < 8; k++) {
            // The predicate receives each byte boxed, low byte first, and the first rejection ends
            // the method with false.
            if (!shouldBeZero.test((byte) (int) word)) {
              return false;
            }
            word >>>= 8;
          }
        }
        // At 64 bytes all 8 words have passed. Returning here avoids reading hash[8].
        if (len == 8 << 3) {
          return true;
        }
      }
      // The partial word after the whole ones. For example, len 20 tests bytes 16 to 19 from the
      // low end of hash[2].
      long word = hash[wordCount];
      int index = wordCount << 3;
      while (true) {
        // Returns true once every byte up to len has passed. With a non-negative key, this means
        // no rejection was seen.
        if (index >= len && key >= 0L) {
          return true;
        }
        if (!shouldBeZero.test((byte) (int) word)) {
          return false;
        }
        word >>>= 8;
        index++;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Perform the actual compression function on a single block.
   *
   * @param block bytes read from input to be processed
   */
  private void loadMessageWords(byte[] block, int len, long key) {
    try {
      // Fetches the message array held by the state object. It is filled fresh for each block, so
      // nothing from the previous block survives.
      Object messageOwner = ReflectionHelper.getField(-5289386966535918278L, key).get(this);
      long[] message = (long[]) ReflectionHelper.getField(-5295150114368347935L, key).get(messageOwner);
      Object[] wordArgs = ReflectionHelper.args(block, len);
      // Each word is read by one static method from block at offset len plus 8 times the word
      // index, so the 16 reads cover bytes len to len + 127.
      message[0] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 8);
      message[1] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 16);
      message[2] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 24);
      message[3] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 32);
      message[4] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 40);
      message[5] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 48);
      message[6] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 56);
      message[7] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 64);
      message[8] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 72);
      message[9] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 80);
      message[10] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 88);
      message[11] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 96);
      message[12] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 104);
      message[13] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 112);
      message[14] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);
      wordArgs = ReflectionHelper.args(block, len + 120);
      message[15] = (Long) ReflectionHelper.getMethod(-5295608971335765969L, key).invoke(null, wordArgs);

      Object workOwner = ReflectionHelper.getField(-5289386966535918278L, key).get(this);
      // The working vector, chain, counter and flags arrays all come from the same state object.
      long[] work = (long[]) ReflectionHelper.getField(-5295595121569120795L, key).get(workOwner);
      Object chainOwner = ReflectionHelper.getField(-5289386966535918278L, key).get(this);
      long[] chain = (long[]) ReflectionHelper.getField(-5289258442541054215L, key).get(chainOwner);
      Object counterOwner = ReflectionHelper.getField(-5289386966535918278L, key).get(this);
      long[] counter = (long[]) ReflectionHelper.getField(-5294223381321325470L, key).get(counterOwner);
      Object flagOwner = ReflectionHelper.getField(-5289386966535918278L, key).get(this);
      long[] flags = (long[]) ReflectionHelper.getField(-5294332444413553486L, key).get(flagOwner);

      // The first half of the working vector starts as a copy of the current chain.
      work[0] = chain[0];
      work[1] = chain[1];
      work[2] = chain[2];
      work[3] = chain[3];
      work[4] = chain[4];
      work[5] = chain[5];
      work[6] = chain[6];
      work[7] = chain[7];
      // The second half starts from fixed constants. The last four of them are first XORed with
      // the counter and flag words.
      work[8] = 7640891576956012808L;
      work[9] = -4942790177534073029L;
      work[10] = 4354685564936845355L;
      work[11] = -6534734903238641935L;
      // This binds the block to its position: the same bytes at a different counter value give a
      // different result.
      work[12] = counter[0] ^ 0x510e527fade682d1L;
      work[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
      // A final-block flag of all ones inverts work[14], while a flag of 0 leaves the constant as
      // it is. work[15] responds the same way to the last-node word.
      work[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
      work[15] = flags[1] ^ 0x5be0cd19137e2179L;

      Object[] roundArgs = ReflectionHelper.args(work, message);
      // Twelve round calls follow, resolved from ten distinct ids. The ids of the first two calls
      // are used again for the last two, so those two rounds run twice.
      ReflectionHelper.getMethod(-5295462366740037930L, key).invoke(this, roundArgs);
      roundArgs = ReflectionHelper.args(work, message);
      ReflectionHelper.getMethod(-5295389707167864630L, key).invoke(this, roundArgs);
      roundArgs = ReflectionHelper.args(work, message);
      ReflectionHelper.getMethod(-5295909636428407262L, key).invoke(this, roundArgs);
      roundArgs = ReflectionHelper.args(work, message);
      ReflectionHelper.getMethod(-5295848606739833828L, key).invoke(this, roundArgs);
      roundArgs = ReflectionHelper.args(work, message);
      ReflectionHelper.getMethod(-5295804569947630444L, key).invoke(this, roundArgs);
      roundArgs = ReflectionHelper.args(work, message);
      ReflectionHelper.getMethod(-5295689826277267189L, key).invoke(this, roundArgs);
      roundArgs = ReflectionHelper.args(work, message);
      ReflectionHelper.getMethod(-5296186545892389184L, key).invoke(this, roundArgs);
      roundArgs = ReflectionHelper.args(work, message);
      ReflectionHelper.getMethod(-5296092637990859775L, key).invoke(this, roundArgs);
      roundArgs = ReflectionHelper.args(work, message);
      ReflectionHelper.getMethod(-5296025672474892081L, key).invoke(this, roundArgs);
      roundArgs = ReflectionHelper.args(work, message);
      ReflectionHelper.getMethod(-5295975323677501016L, key).invoke(this, roundArgs);
      roundArgs = ReflectionHelper.args(work, message);
      ReflectionHelper.getMethod(-5295462366740037930L, key).invoke(this, roundArgs);
      roundArgs = ReflectionHelper.args(work, message);
      ReflectionHelper.getMethod(-5295389707167864630L, key).invoke(this, roundArgs);

      // Folds both halves of the mixed vector back into the chain. The next block, or
      // writeLittleEndian, reads the updated chain.
      chain[0] = chain[0] ^ work[0] ^ work[8];
      chain[1] = chain[1] ^ work[1] ^ work[9];
      chain[2] = chain[2] ^ work[2] ^ work[10];
      chain[3] = chain[3] ^ work[3] ^ work[11];
      chain[4] = chain[4] ^ work[4] ^ work[12];
      chain[5] = chain[5] ^ work[5] ^ work[13];
      chain[6] = chain[6] ^ work[6] ^ work[14];
      chain[7] = chain[7] ^ work[7] ^ work[15];
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Mixing rounds of Blake2b; each one mixes columns and diagonals of the
   * working vector with the message words taken in its own order.
   *
   * @param v working vector
   * @param m message words
   */
  private void round0(long[] v, long[] m) {
    // Mixes column 0, 4, 8, 12 with m[0] and m[1]. Each mix rotates right by 32, 24, 16 and 63 in
    // turn; for example, v >>> 24 | v << 40 rotates right by 24, and v << 1 | v >>> 63 rotates
    // right by 63. Additions wrap modulo 2^64.
    v[0] = v[0] + v[4] + m[0];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[1];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;

    // Columns 1, 5, 9, 13 and later 2, 6, 10, 14 and 3, 7, 11, 15 use the same steps, each taking
    // the next two message words.
    v[1] = v[1] + v[5] + m[2];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[3];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[2] = v[2] + v[6] + m[4];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[5];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[3] = v[3] + v[7] + m[6];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[7];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;

    // Diagonal mixing starts here with 0, 5, 10, 15. It must follow the columns, because it reads
    // values the column mixes just produced.
    v[0] = v[0] + v[5] + m[8];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[9];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;

    // The remaining diagonals are 1, 6, 11, 12, then 2, 7, 8, 13, then 3, 4, 9, 14. Together the
    // four diagonals cover all 16 working words.
    v[1] = v[1] + v[6] + m[10];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[11];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[2] = v[2] + v[7] + m[12];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[13];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;

    v[3] = v[3] + v[4] + m[14];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[15];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Mixes the same columns and diagonals with the same rotations as round0. It reads message words
   * in the order 14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3, so each word enters exactly
   * once.
   */
  private void round1(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[14];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[10];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;

    v[1] = v[1] + v[5] + m[4];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[8];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[2] = v[2] + v[6] + m[9];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[15];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[3] = v[3] + v[7] + m[13];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[6];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;

    // Diagonal phase. Its eight message words come from the second half of this round's order.
    v[0] = v[0] + v[5] + m[1];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[12];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[1] = v[1] + v[6] + m[0];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[2];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[2] = v[2] + v[7] + m[11];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[7];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;

    v[3] = v[3] + v[4] + m[5];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[3];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Same mixing as round0. It reads message words in the order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14,
   * 3, 6, 7, 1, 9, 4, with each index from 0 to 15 used once.
   */
  private void round2(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[11];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[8];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;

    v[1] = v[1] + v[5] + m[12];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[0];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[2] = v[2] + v[6] + m[5];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[2];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[3] = v[3] + v[7] + m[15];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[13];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;

    // Diagonal phase, taking words 10, 14, 3, 6, 7, 1, 9 and 4.
    v[0] = v[0] + v[5] + m[10];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[14];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[1] = v[1] + v[6] + m[3];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[6];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[2] = v[2] + v[7] + m[7];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[1];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;

    v[3] = v[3] + v[4] + m[9];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[4];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Same mixing as round0. It reads message words in the order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6,
   * 5, 10, 4, 0, 15, 8, with each index used once.
   */
  private void round3(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[7];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[9];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;

    v[1] = v[1] + v[5] + m[3];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[1];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[2] = v[2] + v[6] + m[13];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[12];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[3] = v[3] + v[7] + m[11];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[14];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;

    // Diagonal phase, taking words 2, 6, 5, 10, 4, 0, 15 and 8.
    v[0] = v[0] + v[5] + m[2];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[6];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[1] = v[1] + v[6] + m[5];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[10];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[2] = v[2] + v[7] + m[4];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[0];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;

    v[3] = v[3] + v[4] + m[15];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[8];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Same mixing as round0. It reads message words in the order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1,
   * 11, 12, 6, 8, 3, 13, with each index used once.
   */
  private void round4(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[9];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[0];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;

    v[1] = v[1] + v[5] + m[5];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[7];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[2] = v[2] + v[6] + m[2];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[4];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[3] = v[3] + v[7] + m[10];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[15];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;

    // Diagonal phase, taking words 14, 1, 11, 12, 6, 8, 3 and 13.
    v[0] = v[0] + v[5] + m[14];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[1];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[1] = v[1] + v[6] + m[11];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[12];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[2] = v[2] + v[7] + m[6];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[8];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;

    v[3] = v[3] + v[4] + m[3];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[13];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Same mixing as round0. It reads message words in the order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13,
   * 7, 5, 15, 14, 1, 9, with each index used once.
   */
  private void round5(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[2];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[12];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;

    v[1] = v[1] + v[5] + m[6];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[10];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[2] = v[2] + v[6] + m[0];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[11];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[3] = v[3] + v[7] + m[8];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[3];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;

    // Diagonal phase, taking words 4, 13, 7, 5, 15, 14, 1 and 9.
    v[0] = v[0] + v[5] + m[4];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[13];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[1] = v[1] + v[6] + m[7];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[5];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[2] = v[2] + v[7] + m[15];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[14];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;

    v[3] = v[3] + v[4] + m[1];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[9];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Same mixing as round0. It reads message words in the order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7,
   * 6, 3, 9, 2, 8, 11, with each index used once.
   */
  private void round6(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[12];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[5];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;

    v[1] = v[1] + v[5] + m[1];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[15];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[2] = v[2] + v[6] + m[14];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[13];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[3] = v[3] + v[7] + m[4];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[10];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;

    // Diagonal phase, taking words 0, 7, 6, 3, 9, 2, 8 and 11.
    v[0] = v[0] + v[5] + m[0];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[7];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[1] = v[1] + v[6] + m[6];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[3];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[2] = v[2] + v[7] + m[9];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[2];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;

    v[3] = v[3] + v[4] + m[8];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[11];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Same mixing as round0. It reads message words in the order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0,
   * 15, 4, 8, 6, 2, 10, with each index used once.
   */
  private void round7(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[13];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[11];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;

    v[1] = v[1] + v[5] + m[7];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[14];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[2] = v[2] + v[6] + m[12];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[1];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[3] = v[3] + v[7] + m[3];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[9];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;

    // Diagonal phase, taking words 5, 0, 15, 4, 8, 6, 2 and 10.
    v[0] = v[0] + v[5] + m[5];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[0];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[1] = v[1] + v[6] + m[15];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[4];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[2] = v[2] + v[7] + m[8];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[6];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;

    v[3] = v[3] + v[4] + m[2];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[10];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Same mixing as round0. It reads message words in the order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2,
   * 13, 7, 1, 4, 10, 5, with each index used once.
   */
  private void round8(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[6];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[15];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;

    v[1] = v[1] + v[5] + m[14];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[9];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[2] = v[2] + v[6] + m[11];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[3];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[3] = v[3] + v[7] + m[0];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[8];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;

    // Diagonal phase, taking words 12, 2, 13, 7, 1, 4, 10 and 5.
    v[0] = v[0] + v[5] + m[12];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[2];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[1] = v[1] + v[6] + m[13];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[7];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[2] = v[2] + v[7] + m[1];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[4];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;

    v[3] = v[3] + v[4] + m[10];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[5];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Same mixing as round0. It reads message words in the order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9,
   * 14, 3, 12, 13, 0, with each index used once.
   */
  private void round9(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[10];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[2];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;

    v[1] = v[1] + v[5] + m[8];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[4];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[2] = v[2] + v[6] + m[7];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[6];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[3] = v[3] + v[7] + m[1];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[5];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;

    // Diagonal phase, taking words 15, 11, 9, 14, 3, 12, 13 and 0.
    v[0] = v[0] + v[5] + m[15];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[11];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;

    v[1] = v[1] + v[6] + m[9];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[14];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;

    v[2] = v[2] + v[7] + m[3];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[12];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;

    v[3] = v[3] + v[4] + m[13];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[0];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Throws t unchanged and never returns. E is inferred as an unchecked type at each call site, so
   * checked exceptions pass without a throws clause. The RuntimeException return type lets callers
   * write throw rethrow(t), which satisfies the compiler's need for a method exit.
   */
  private static <E extends Throwable> RuntimeException rethrow(Throwable t) throws E {
    throw (E) t;
  }

  /**
   * Decodes one of the class's encoded strings and caches the result.
   */
  private static String decodeString(int recentlyUpdated, int hashW, int shouldBeZero) {
    // XORing the first and third arguments with a constant and keeping the low 16 bits gives a
    // table index. With two table entries, any result above 1 makes the array reads throw
    // ArrayIndexOutOfBoundsException.
    int encodedStringIndex = (recentlyUpdated ^ shouldBeZero ^ 0x2e92) & 0xffff;
    // A non-null cache entry skips decoding entirely, so each index is decoded at most once while
    // its result stays cached.
    String encodedValue = decodedStrings[encodedStringIndex];
    if (encodedValue == null) {
      // Works on a copy of the chars, so the stored encoded text stays intact for any later
      // decode.
      char[] elements = encodedStrings[encodedStringIndex].toCharArray();
      int key;
      // The low byte of the first char selects one value from a fixed 256-way table, with the
      // default case covering 255. Both running keys below are offset by it.
      switch (elements[0] & 0xFF) {
        case 0: key = 178; break;
        case 1: key = 16; break;
        case 2: key = 211; break;
        case 3: key = 39; break;
        case 4: key = 57; break;
        case 5: key = 216; break;
        case 6: key = 191; break;
        case 7: key = 199; break;
        case 8: key = 138; break;
        case 9: key = 188; break;
        case 10: key = 118; break;
        case 11: key = 64; break;
        case 12: key = 152; break;
        case 13: key = 78; break;
        case 14: key = 210; break;
        case 15: key = 71; break;
        case 16: key = 237; break;
        case 17: key = 212; break;
        case 18: key = 127; break;
        case 19: key = 74; break;
        case 20: key = 163; break;
        case 21: key = 6; break;
        case 22: key = 129; break;
        case 23: key = 41; break;
        case 24: key = 213; break;
        case 25: key = 145; break;
        case 26: key = 251; break;
        case 27: key = 224; break;
        case 28: key = 161; break;
        case 29: key = 233; break;
        case 30: key = 132; break;
        case 31: key = 242; break;
        case 32: key = 214; break;
        case 33: key = 84; break;
        case 34: key = 114; break;
        case 35: key = 196; break;
        case 36: key = 88; break;
        case 37: key = 45; break;
        case 38: key = 187; break;
        case 39: key = 180; break;
        case 40: key = 205; break;
        case 41: key = 169; break;
        case 42: key = 59; break;
        case 43: key = 221; break;
        case 44: key = 17; break;
        case 45: key = 92; break;
        case 46: key = 190; break;
        case 47: key = 134; break;
        case 48: key = 168; break;
        case 49: key = 100; break;
        case 50: key = 241; break;
        case 51: key = 104; break;
        case 52: key = 243; break;
        case 53: key = 253; break;
        case 54: key = 206; break;
        case 55: key = 42; break;
        case 56: key = 222; break;
        case 57: key = 12; break;
        case 58: key = 143; break;
        case 59: key = 62; break;
        case 60: key = 51; break;
        case 61: key = 209; break;
        case 62: key = 236; break;
        case 63: key = 22; break;
        case 64: key = 83; break;
        case 65: key = 176; break;
        case 66: key = 170; break;
        case 67: key = 194; break;
        case 68: key = 208; break;
        case 69: key = 148; break;
        case 70: key = 69; break;
        case 71: key = 164; break;
        case 72: key = 43; break;
        case 73: key = 110; break;
        case 74: key = 140; break;
        case 75: key = 193; break;
        case 76: key = 131; break;
        case 77: key = 36; break;
        case 78: key = 175; break;
        case 79: key = 119; break;
        case 80: key = 77; break;
        case 81: key = 220; break;
        case 82: key = 179; break;
        case 83: key = 244; break;
        case 84: key = 229; break;
        case 85: key = 230; break;
        case 86: key = 157; break;
        case 87: key = 250; break;
        case 88: key = 46; break;
        case 89: key = 218; break;
        case 90: key = 56; break;
        case 91: key = 68; break;
        case 92: key = 18; break;
        case 93: key = 0; break;
        case 94: key = 247; break;
        case 95: key = 162; break;
        case 96: key = 97; break;
        case 97: key = 147; break;
        case 98: key = 192; break;
        case 99: key = 156; break;
        case 100: key = 95; break;
        case 101: key = 58; break;
        case 102: key = 225; break;
        case 103: key = 160; break;
        case 104: key = 115; break;
        case 105: key = 141; break;
        case 106: key = 125; break;
        case 107: key = 246; break;
        case 108: key = 112; break;
        case 109: key = 24; break;
        case 110: key = 120; break;
        case 111: key = 153; break;
        case 112: key = 159; break;
        case 113: key = 99; break;
        case 114: key = 158; break;
        case 115: key = 52; break;
        case 116: key = 155; break;
        case 117: key = 177; break;
        case 118: key = 48; break;
        case 119: key = 201; break;
        case 120: key = 174; break;
        case 121: key = 20; break;
        case 122: key = 137; break;
        case 123: key = 151; break;
        case 124: key = 108; break;
        case 125: key = 72; break;
        case 126: key = 90; break;
        case 127: key = 67; break;
        case 128: key = 173; break;
        case 129: key = 166; break;
        case 130: key = 29; break;
        case 131: key = 38; break;
        case 132: key = 10; break;
        case 133: key = 113; break;
        case 134: key = 23; break;
        case 135: key = 5; break;
        case 136: key = 73; break;
        case 137: key = 49; break;
        case 138: key = 2; break;
        case 139: key = 89; break;
        case 140: key = 61; break;
        case 141: key = 19; break;
        case 142: key = 94; break;
        case 143: key = 63; break;
        case 144: key = 181; break;
        case 145: key = 11; break;
        case 146: key = 55; break;
        case 147: key = 150; break;
        case 148: key = 65; break;
        case 149: key = 172; break;
        case 150: key = 40; break;
        case 151: key = 235; break;
        case 152: key = 25; break;
        case 153: key = 197; break;
        case 154: key = 103; break;
        case 155: key = 240; break;
        case 156: key = 75; break;
        case 157: key = 142; break;
        case 158: key = 96; break;
        case 159: key = 215; break;
        case 160: key = 117; break;
        case 161: key = 144; break;
        case 162: key = 116; break;
        case 163: key = 93; break;
        case 164: key = 30; break;
        case 165: key = 1; break;
        case 166: key = 122; break;
        case 167: key = 232; break;
        case 168: key = 34; break;
        case 169: key = 136; break;
        case 170: key = 146; break;
        case 171: key = 14; break;
        case 172: key = 28; break;
        case 173: key = 204; break;
        case 174: key = 165; break;
        case 175: key = 182; break;
        case 176: key = 223; break;
        case 177: key = 252; break;
        case 178: key = 231; break;
        case 179: key = 82; break;
        case 180: key = 3; break;
        case 181: key = 106; break;
        case 182: key = 76; break;
        case 183: key = 85; break;
        case 184: key = 4; break;
        case 185: key = 200; break;
        case 186: key = 217; break;
        case 187: key = 9; break;
        case 188: key = 35; break;
        case 189: key = 254; break;
        case 190: key = 123; break;
        case 191: key = 44; break;
        case 192: key = 238; break;
        case 193: key = 70; break;
        case 194: key = 109; break;
        case 195: key = 219; break;
        case 196: key = 37; break;
        case 197: key = 124; break;
        case 198: key = 202; break;
        case 199: key = 228; break;
        case 200: key = 101; break;
        case 201: key = 167; break;
        case 202: key = 91; break;
        case 203: key = 66; break;
        case 204: key = 185; break;
        case 205: key = 79; break;
        case 206: key = 234; break;
        case 207: key = 32; break;
        case 208: key = 21; break;
        case 209: key = 105; break;
        case 210: key = 248; break;
        case 211: key = 26; break;
        case 212: key = 60; break;
        case 213: key = 128; break;
        case 214: key = 126; break;
        case 215: key = 50; break;
        case 216: key = 111; break;
        case 217: key = 130; break;
        case 218: key = 139; break;
        case 219: key = 121; break;
        case 220: key = 183; break;
        case 221: key = 15; break;
        case 222: key = 13; break;
        case 223: key = 186; break;
        case 224: key = 7; break;
        case 225: key = 27; break;
        case 226: key = 133; break;
        case 227: key = 33; break;
        case 228: key = 107; break;
        case 229: key = 198; break;
        case 230: key = 245; break;
        case 231: key = 154; break;
        case 232: key = 8; break;
        case 233: key = 227; break;
        case 234: key = 31; break;
        case 235: key = 149; break;
        case 236: key = 226; break;
        case 237: key = 249; break;
        case 238: key = 87; break;
        case 239: key = 135; break;
        case 240: key = 171; break;
        case 241: key = 203; break;
        case 242: key = 195; break;
        case 243: key = 189; break;
        case 244: key = 102; break;
        case 245: key = 53; break;
        case 246: key = 184; break;
        case 247: key = 81; break;
        case 248: key = 86; break;
        case 249: key = 255; break;
        case 250: key = 80; break;
        case 251: key = 47; break;
        case 252: key = 54; break;
        case 253: key = 239; break;
        case 254: key = 98; break;
        default: key = 207; break;
      }
      // The second argument is combined with the third, so the same call site always yields the
      // same pair of starting keys.
      hashW = shouldBeZero ^ hashW;
      // The starting key for even positions is the low byte minus the table value, wrapped into
      // 0..255. For example, a low byte of 16 and a table value of 48 give 16 - 48 + 256 = 224.
      int firstKey = ((hashW & 0xFF) - key);
      if (firstKey < 0) {
        firstKey += 0x100;
      }
      hashW = hashW & 0xFFFF;
      // The starting key for odd positions comes from bits 15..8 of the combined value, minus the
      // same table value, with the same wrap into 0..255.
      int secondKey = (hashW >>> 8) - key;
      if (secondKey < 0) {
        secondKey += 0x100;
      }

      //Decode chars
      for (int i = 0; i < elements.length; i++) {
        // Even and odd positions each keep their own running key, so the two halves of the text
        // are decoded as interleaved streams.
        int useKey = i % 2;
        if (useKey == 0) {
          elements[i] ^= firstKey;
          firstKey &= 0xFF;
          // Rotates the 8-bit key right by 3, and the mask two lines down drops the bits shifted
          // past bit 7. For example, 0x0B becomes 0x61.
          firstKey = (firstKey >>> 3) | (firstKey << 5);
          // Each key then absorbs the char just decoded at its parity. Every output char therefore
          // depends on all earlier chars of that parity.
          firstKey ^= elements[i];
          firstKey &= 0xFF;
        } else {
          elements[i] ^= secondKey;
          secondKey &= 0xFF;
          secondKey = (secondKey >>> 3) | (secondKey << 5);
          secondKey ^= elements[i];
          secondKey &= 0xFF;
        }
      }
      encodedValue = new String(elements).intern();
      // Stores the interned result so that later calls with the same index return this same
      // instance.
      decodedStrings[encodedStringIndex] = encodedValue;
    }
    // Returns the cached entry, which equals the freshly decoded value on a first call.
    return decodedStrings[encodedStringIndex];
  }
}
