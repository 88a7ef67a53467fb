/*
 * Computes a 64-bit add-rotate-xor digest over 128-byte blocks, with streaming input, final
 * padding, little-endian output and a byte-by-byte predicate check of the result. The methods
 * reach one another, and the objects holding their shared arrays and counters, only through
 * ReflectionHelper lookups. Each lookup is keyed by a long constant plus a per-call key, which
 * callers derive by XORing their own key with fixed masks. The constructor builds that state and
 * ends with an initialisation call. Input then flows through update, which buffers partial blocks
 * and compresses full ones, and through finalizeDigest, which pads the last block, fills the two
 * flag words and compresses once more. digest and updateAndTest both finalize before they encode
 * or test the words, and every reflective call unwraps InvocationTargetException so the target's
 * own exception surfaces.
 */
package com.jetbrains.internal.digest;

import com.intellij.ide.internal.Flag;
import com.intellij.ide.internal.reflect.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Predicate;

/**
 * Final and package-private; apart from the constructor and assertionsDisabled every member is
 * private. The methods call each other by passing argument arrays to ReflectionHelper, so the
 * compiler does not check a changed parameter list or order against its callers.
 */
final class Keys {
  /**
   * Builds the parameter object and a Counter64 state, and may set a boolean on that state
   * depending on several integer queries. It finishes with one more reflective call carrying
   * initKey, so the object is only usable once that call returns.
   */
  Keys() {
    try {
      // Every derived key below is this seed XORed with a fixed mask, and the same seed is also
      // the second argument of every ReflectionHelper lookup here, so changing it changes all of
      // them at once.
      long seed = 21992529259925L;
      long sizeQueryKey = seed ^ 0x8daa022757dL;
      // Splits a 64-bit key into three call arguments: the top 32 bits, the byte in bits 24 to 31,
      // and the low 24 bits. For example 0x00000012AB345678 gives high 0x12, middle 0xAB and low
      // 0x345678.
      int sizeQueryHigh = (int) (sizeQueryKey >>> 32);
      int sizeQueryMiddle = (int) (sizeQueryKey << 32 >>> 56);
      int sizeQueryLow = (int) (sizeQueryKey << 40 >>> 40);
      long stateKey = seed ^ 0x1c68d88a94c0L;
      long countQueryKey = seed ^ 0x1b429754d2aeL;
      long levelQueryKey = seed ^ 0x2128c8f7bcedL;
      long offsetQueryKey = seed ^ 0x6f8130364fd2L;
      int offsetQueryHigh = (int) (offsetQueryKey >>> 32);
      int offsetQueryMiddle = (int) (offsetQueryKey << 32 >>> 56);
      int offsetQueryLow = (int) (offsetQueryKey << 40 >>> 40);
      long lastQueryKey = seed ^ 0x120f11c0dbd9L;
      long initKey = seed ^ 0x7176cc905b97L;
      // params must be assigned before the reflective field reads below, because each query
      // re-reads a field of this object and invokes a method on its value.
      params = new Params();
      // The field value is fetched again before each later query rather than cached. Each read
      // sees whatever that field holds at the moment of the call.
      Object paramsValue = ReflectionHelper.field(-1622589669147027357L, seed).get(this);
      int size;
      // The query receives the split key as an int, a byte and an int, matching the three parts
      // computed above; the Integer result is unboxed, so a null return would throw
      // NullPointerException here.
      try {
        size = (Integer) ReflectionHelper.method(-1629074504111678233L, seed)
            .invoke(paramsValue, ReflectionHelper.args(sizeQueryHigh, (byte) sizeQueryMiddle, sizeQueryLow));
      } catch (InvocationTargetException e) {
        // Unwrapping makes the exception thrown inside the invoked method propagate instead of the
        // reflective wrapper; the outer catch then passes it on through rethrow.
        throw e.getTargetException();
      }
      // The queried size and stateKey go straight into the new Counter64, which is then stored
      // reflectively into a field of this object so that later lookups find it.
      Counter64 created = new Counter64(size, stateKey);
      ReflectionHelper.field(-1622551492167201340L, seed).set(this, created);
      paramsValue = ReflectionHelper.field(-1622589669147027357L, seed).get(this);
      int count;
      try {
        count = (Integer) ReflectionHelper.method(-1628975888373310063L, seed)
            .invoke(paramsValue, ReflectionHelper.args(countQueryKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a count of 0 or 1 the whole level/offset comparison is skipped and no boolean is set
      // on the state.
      if (count > 1) {
        paramsValue = ReflectionHelper.field(-1622589669147027357L, seed).get(this);
        int level;
        try {
          level = (Integer) ReflectionHelper.method(-1628928558132768154L, seed)
              .invoke(paramsValue, ReflectionHelper.args(levelQueryKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        paramsValue = ReflectionHelper.field(-1622589669147027357L, seed).get(this);
        long offset;
        try {
          // offset is read as a Long with the same three-part key split used for the size query.
          offset = (Long) ReflectionHelper.method(-1628291584931070884L, seed)
              .invoke(paramsValue, ReflectionHelper.args(offsetQueryHigh, (byte) offsetQueryMiddle, offsetQueryLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        paramsValue = ReflectionHelper.field(-1622589669147027357L, seed).get(this);
        int countAgain;
        try {
          // count is queried a second time, after the level and offset queries, and that fresh
          // value is what level is compared with.
          countAgain = (Integer) ReflectionHelper.method(-1628975888373310063L, seed)
              .invoke(paramsValue, ReflectionHelper.args(countQueryKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The boolean is set when level equals countAgain minus one; for example a count of 4 and
        // a level of 3 take this branch.
        if (level == countAgain - 1) {
          Object state = ReflectionHelper.field(-1622551492167201340L, seed).get(this);
          // Reads the state object back from its field and sets a boolean field on it to true
          // through setBoolean.
          ReflectionHelper.field(-1628776043472641563L, seed).setBoolean(state, true);
          // getBoolean(null) reads a static field. The error is raised only when that field is
          // false and offset is non-zero, so a zero offset never triggers it on this path.
          if (!ReflectionHelper.field(-1628244006113452780L, seed).getBoolean(null) && offset != 0L) {
            // The message comes from decodeString; the cast keeps only the low 32 bits of seed as
            // its third argument.
            throw new AssertionError(decodeString(1998293220 - 14208, -1998293220 - -13552, (int) seed));
          }
        } else {
          paramsValue = ReflectionHelper.field(-1622589669147027357L, seed).get(this);
          int last;
          try {
            // In the other branch the boolean is set only when offset equals last minus one; for
            // example a last of 10 needs an offset of 9.
            last = (Integer) ReflectionHelper.method(-1628163847398854966L, seed)
                .invoke(paramsValue, ReflectionHelper.args(lastQueryKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (offset == last - 1) {
            Object state = ReflectionHelper.field(-1622551492167201340L, seed).get(this);
            ReflectionHelper.field(-1628776043472641563L, seed).setBoolean(state, true);
          }
        }
      }
      try {
        // The initialisation call runs only after the Counter64 has been stored and any boolean
        // set, so the invoked method can see both.
        ReflectionHelper.method(-1628071599486075826L, seed).invoke(this, ReflectionHelper.args(initKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow throws the caught throwable itself, checked or not, so callers get the original
      // exception type rather than a wrapped one.
      throw rethrow(thrown);
    }
  }

  /**
   * Copies eight 64-bit words from an array produced by a method on one state object into a long[]
   * field of another object held by this instance.
   */
  private void copyHashState(final long key) {
    try {
      long wordsKey = key ^ 0x110e99c54757L;
      // Both objects are read from fields of this instance at the moment of the call, so the copy
      // goes between whatever those fields currently reference.
      Object source = ReflectionHelper.field(-5554039792446635020L, key).get(this);
      long[] words;
      try {
        words = (long[]) ReflectionHelper.method(-5553863585405221351L, key)
            .invoke(source, ReflectionHelper.args(wordsKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object target = ReflectionHelper.field(-5553787758460774829L, key).get(this);
      // The five arguments are laid out as source array, source index, destination array,
      // destination index and length, with the length fixed at 8 words starting at index 0 on both
      // sides.
      Object[] copyArgs = ReflectionHelper.args(
          words,
          0,
          (long[]) ReflectionHelper.field(-5553642676243556186L, key).get(target),
          0,
          8
      );
      try {
        ReflectionHelper.method(-5579548375037180948L, key).invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Absorbs inLen bytes of inVar starting at inOff. It keeps a 128-byte block buffer with a fill
   * count, compresses a block only when more input follows it, and adds 128 to a two-word byte
   * counter for each compressed block.
   */
  private void update(
      final long key,
      final byte[] inVar,
      int inOff,
      int inLen
  ) {
    try {
      // compressKey is passed to every compression call made below.
      long compressKey = key ^ 0x5b814b40bf0eL;
      // A null input is rejected before any state is read or changed, with a message produced by
      // decodeString.
      if (inVar == null)
        throw new IllegalArgumentException(decodeString(1977977370 - (char) -16243, -1977977370 - -(char) -14591, (int) key));
      Object state = ReflectionHelper.field(8184104187511412012L, key).get(this);
      long[] counterWords = (long[]) ReflectionHelper.field(8183642070521708236L, key).get(state);
      state = ReflectionHelper.field(8184104187511412012L, key).get(this);
      byte[] block = (byte[]) ReflectionHelper.field(8183852004401519072L, key).get(state);
      while (true) {
        // Zero or negative lengths end the call without touching any state.
        if (inLen <= 0) {
          return;
        }
        state = ReflectionHelper.field(8184104187511412012L, key).get(this);
        // chunk starts as the number of bytes already buffered, from 0 to 128.
        int chunk = ReflectionHelper.field(8183760783145868942L, key).getInt(state);
        // The labelled block works out how many bytes may be copied into the buffer on this pass;
        // leaving it with break goes to the copy step, while continue starts the loop again after
        // a buffer flush.
        reached: {
          if (key >= 0L) {
            // The fast path is taken only with an empty buffer, so no buffered bytes are skipped
            // when input is compressed in place.
            if (chunk == 0) {
              // Whole blocks go straight from the input while more than one block remains
              while (true) {
                // The test is inLen <= 128, not < 128, so a final exactly-full block is buffered
                // rather than compressed here. finalizeDigest then still has a last block to mark
                // with the flag words. For example 300 bytes compress two blocks in place and
                // leave 44 to buffer.
                if (inLen <= 128 || key < 0L) {
                  chunk = inLen;
                  break reached;
                }
                // The low counter word counts bytes before compressing, so each compression sees a
                // byte total that includes the block in progress.
                counterWords[0] += 128L;
                long high = counterWords[1];
                long carry;
                // A non-negative low word after adding 128 leaves the high word unchanged.
                if (counterWords[0] >= 0L) {
                  carry = 0L;
                } else {
                  state = ReflectionHelper.field(8184104187511412012L, key).get(this);
                  carry = ReflectionHelper.field(8183760783145868942L, key).getInt(state) > -counterWords[0] ? 1L : 0L;
                }
                counterWords[1] = high + carry;
                try {
                  // Compresses 128 bytes directly from the caller's array at inOff, without
                  // copying them into the block buffer.
                  ReflectionHelper.method(8182314703324918432L, key)
                      .invoke(this, ReflectionHelper.args(inVar, inOff, compressKey));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The offset and length advance only after the compression returns, so an
                // exception from the compression leaves them at the failing block.
                inLen -= 128;
                inOff += 128;
                if (key < 0L) {
                  break;
                }
              }
            }
            // Re-reads the fill count so the full-buffer test below uses the stored value.
            state = ReflectionHelper.field(8184104187511412012L, key).get(this);
            chunk = ReflectionHelper.field(8183760783145868942L, key).getInt(state);
          }
          if (key <= 0L) {
            break reached;
          }
          // A buffer that is not full goes to the copy step with the remaining input length as the
          // candidate size.
          if (chunk != 128) {
            chunk = inLen;
            break reached;
          }
          // The buffered block is full: compress it and start over
          counterWords[0] += 128L;
          long high = counterWords[1];
          // The counter is low word plus high word. The high word gains one only when the low word
          // wraps to exactly zero, for example from -128 to 0 after adding 128.
          long carry = counterWords[0] == 0L ? 1L : 0L;
          counterWords[1] = high + carry;
          try {
            // Compresses the full internal buffer from index 0 with the same compressKey as the
            // direct path.
            ReflectionHelper.method(8182314703324918432L, key)
                .invoke(this, ReflectionHelper.args(block, 0, compressKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          state = ReflectionHelper.field(8184104187511412012L, key).get(this);
          // Only the fill count is reset. The old bytes stay in the array, which is why
          // finalizeDigest zero-pads from the fill count onward.
          ReflectionHelper.field(8183760783145868942L, key).setInt(state, 0);
          if (key <= 0L) {
            chunk = inLen;
            break reached;
          }
          // Restarts at the top with an empty buffer, so the remaining input can take the direct
          // path or be copied.
          continue;
        }
        if (key > 0L) {
          if (chunk == 0) {
            return;
          }
          state = ReflectionHelper.field(8184104187511412012L, key).get(this);
          // Once the label is left, chunk becomes the free space in the buffer, 128 minus the fill
          // count. For example a fill of 100 leaves 28 bytes of room.
          chunk = 128 - ReflectionHelper.field(8183760783145868942L, key).getInt(state);
        }
        int space = chunk;
        int toCopy = inLen;
        if (key >= 0L) {
          // Copies the smaller of the free space and the remaining input. With 60 bytes pending
          // and 28 free, 28 are copied now, the next pass flushes the full block, and the
          // remaining 32 are buffered after that.
          toCopy = toCopy > space ? space : inLen;
        }
        state = ReflectionHelper.field(8184104187511412012L, key).get(this);
        // The destination index is the current fill count, so new bytes land directly after those
        // already buffered.
        Object[] copyArgs = ReflectionHelper.args(
            inVar, inOff, block, ReflectionHelper.field(8183760783145868942L, key).getInt(state), toCopy);
        try {
          ReflectionHelper.method(8209580810632872083L, key).invoke(null, copyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Counter64 counterState = (Counter64) ReflectionHelper.field(8184104187511412012L, key).get(this);
        // The fill count is written back before inLen and inOff move, so the stored count matches
        // the bytes actually in the buffer.
        int filled = ReflectionHelper.field(8183760783145868942L, key).getInt(counterState) + toCopy;
        ReflectionHelper.field(8183760783145868942L, key).setInt(counterState, filled);
        inLen -= toCopy;
        inOff += toCopy;
        if (key < 0L) {
          return;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finalizes the state with outByte as the last input, then returns a new array holding the
   * output words. Its length is an int read from the parameter object, not the length of outByte.
   */
  private byte[] digest(
      final long key,
      final byte[] outByte
  ) {
    try {
      // Both keys come from the caller's key, one for the finalization call and one for the
      // encoding call.
      long finalizeKey = key ^ 0x60e25fb0e4f8L;
      long encodeKey = key ^ 0x670f5db5d640L;
      try {
        // The arguments match finalizeDigest's (long, byte[]) parameters, so outByte is absorbed
        // before padding, and a null outByte fails there before any output is made.
        ReflectionHelper.method(8257979463016359158L, key)
            .invoke(this, ReflectionHelper.args(finalizeKey, outByte));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object paramsValue = ReflectionHelper.field(8252770489240819256L, key).get(this);
      // The output length is read from the parameter object twice, once to size the array and once
      // for the encoding call, so both see the same field.
      byte[] out = new byte[ReflectionHelper.field(8258031391734650120L, key).getInt(paramsValue)];
      paramsValue = ReflectionHelper.field(8252770489240819256L, key).get(this);
      Object[] encodeArgs = ReflectionHelper.args(
          out, 0, encodeKey, ReflectionHelper.field(8258031391734650120L, key).getInt(paramsValue));
      try {
        // The encoding call writes from index 0 of out; its argument order (byte[], int, long,
        // int) matches encodeState's parameters.
        ReflectionHelper.method(8258067789685007105L, key).invoke(this, encodeArgs);
        return out;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finalizes the state with input as the last data, then returns whether every output byte passes
   * predicate.
   */
  private boolean updateAndTest(
      final byte[] input,
      final Predicate predicate,
      final long key
  ) {
    try {
      long finalizeKey = key ^ 0x68a270841d5bL;
      long matchKey = key ^ 0x673f8f7b5fecL;
      try {
        // The finalization call takes the same argument shape as in digest, so this method and
        // digest leave the state in the same way before reading it.
        ReflectionHelper.method(-8414636354218271403L, key)
            .invoke(this, ReflectionHelper.args(finalizeKey, input));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object paramsValue = ReflectionHelper.field(-8420408277712343141L, key).get(this);
      Object[] matchArgs = ReflectionHelper.args(
          predicate, ReflectionHelper.field(-8414584973949227861L, key).getInt(paramsValue), matchKey);
      try {
        // The match call receives the predicate, the output length from the parameter object and
        // matchKey, matching allBytesMatch's parameters. Its Boolean result is unboxed, so a null
        // result would throw NullPointerException.
        return (Boolean) ReflectionHelper.method(-8414450610358250739L, key).invoke(this, matchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Absorbs first as the last input, zero-pads the buffered block to 128 bytes, adds the buffered
   * byte count to the counter, sets the two flag words and compresses the buffer one last time.
   */
  private void finalizeDigest(
      final long key, final byte[] first
  ) {
    try {
      // updateKey goes to the absorbing call and compressKey to the final compression.
      long updateKey = key ^ 0x1c8f1ad1e7ecL;
      long compressKey = key ^ 0x470e519158e2L;
      long[] flags;
      int flagIndex;
      long flagValue;
      // The labelled blocks route both key signs to the single flag write and compression at the
      // end; with a positive key every step below runs in order.
      done: {
        Field target;
        Object owner;
        lastFlag: {
          try {
            // first is absorbed from index 0 to its full length; a null first throws
            // NullPointerException at first.length before that call.
            ReflectionHelper.method(-7610566235664574240L, key)
                .invoke(this, ReflectionHelper.args(updateKey, first, 0, first.length));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Pad the rest of the buffered block with zeros
          byte[] zeros = (byte[]) ReflectionHelper.field(-7610619395950177236L, key).get(null);
          Object state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
          byte[] block = (byte[]) ReflectionHelper.field(-7602359265811399156L, key).get(state);
          state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
          int filled = ReflectionHelper.field(-7602476815264810654L, key).getInt(state);
          state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
          // Padding covers exactly the bytes after the fill count. With 44 bytes buffered, indexes
          // 44 to 127 are overwritten with the pad bytes.
          Object[] padArgs = ReflectionHelper.args(
              zeros, 0, block, filled, 128 - ReflectionHelper.field(-7602476815264810654L, key).getInt(state));
          try {
            ReflectionHelper.method(-7637446569424115841L, key).invoke(null, padArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
          target = ReflectionHelper.field(-7602476815264810654L, key);
          owner = state;
          // A non-positive key jumps past the counter update and the first flag word and goes
          // straight to the second flag word.
          if (key <= 0L) {
            break lastFlag;
          }
          // An empty buffer adds nothing to the counter; otherwise the byte count of this last
          // block is added, following the same pattern as in update.
          if (target.getInt(owner) > 0) {
            state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
            long[] counterWords = (long[]) ReflectionHelper.field(-7602569208874755808L, key).get(state);
            long low = counterWords[0];
            state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
            counterWords[0] = low + ReflectionHelper.field(-7602476815264810654L, key).getInt(state);
            state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
            long[] counterAgain = (long[]) ReflectionHelper.field(-7602569208874755808L, key).get(state);
            long high = counterAgain[1];
            state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
            // The carry test re-reads the low word after the add, so the high word gains one only
            // when the low word lands on exactly zero.
            long carry = ((long[]) ReflectionHelper.field(-7602569208874755808L, key).get(state))[0] == 0L ? 1L : 0L;
            counterAgain[1] = high + carry;
          }
          state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
          // The flag array is fetched from the state; index 0 is written next with all bits set
          // (-1L) when the key is positive.
          flags = (long[]) ReflectionHelper.field(-7610984118588518704L, key).get(state);
          flagIndex = 0;
          // A non-positive key leaves through done with index 0 and -1L, so the shared write after
          // the blocks still sets the first flag word.
          flagValue = -1L;
          if (key <= 0L) {
            break done;
          }
          // Writes the all-ones first flag word, then points target and owner at the flag field so
          // that the code after the inner block reloads the same array.
          flags[flagIndex] = flagValue;
          state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
          target = ReflectionHelper.field(-7610984118588518704L, key);
          owner = state;
        }
        // Index 1 is set to all ones when a boolean field of the state is true and to zero
        // otherwise, so both flag words are in place before the final compression.
        flags = (long[]) target.get(owner);
        flagIndex = 1;
        Object state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
        flagValue = ReflectionHelper.field(-7610734582571475231L, key).getBoolean(state) ? -1L : 0L;
      }
      // The single write shared by both routes through the labelled blocks; which index and value
      // it uses depends on the route taken.
      flags[flagIndex] = flagValue;
      Object state = ReflectionHelper.field(-7602115844961307968L, key).get(this);
      Object[] compressArgs = ReflectionHelper.args(
          (byte[]) ReflectionHelper.field(-7602359265811399156L, key).get(state), 0, compressKey);
      try {
        // Compresses the padded buffer from index 0, which includes the counter and both flag
        // words.
        ReflectionHelper.method(-7610670701494479540L, key).invoke(this, compressArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Writes outLen bytes starting at outOff in out, taken from a long[] of the state object, lowest
   * byte of each word first.
   */
  private void encodeState(
      final byte[] out,
      final int outOff,
      final long key,
      final int outLen
  ) {
    try {
      // full is the count of complete 8-byte words; for outLen 20 it is 2, leaving 4 bytes for the
      // partial-word pass.
      int full = outLen >>> 3;
      long val = 0L;
      int target = outOff;
      Object state = ReflectionHelper.field(-6573043205586861960L, key).get(this);
      long[] tmp = (long[]) ReflectionHelper.field(-6573469729762668915L, key).get(state);
      int tmpIdx = 0;
      // Words are written little-endian
      for (; tmpIdx < full; target += 8) {
        val = tmp[tmpIdx];
        // Each byte is the low 8 bits of val, then val is shifted right unsigned by 8, so the
        // least significant byte comes first.
        out[target] = (byte) (int) val;
        val >>>= 8;
        out[target + 1] = (byte) (int) val;
        val >>>= 8;
        out[target + 2] = (byte) (int) val;
        val >>>= 8;
        out[target + 3] = (byte) (int) val;
        val >>>= 8;
        out[target + 4] = (byte) (int) val;
        val >>>= 8;
        out[target + 5] = (byte) (int) val;
        val >>>= 8;
        out[target + 6] = (byte) (int) val;
        val >>>= 8;
        out[target + 7] = (byte) (int) val;
        ++tmpIdx;
        // With a positive key this condition is false and the loop runs for all full words.
        if (key < 0L || key <= 0L) {
          break;
        }
      }
      int base;
      int shift;
      // The positive-key path either returns or starts the tail loop at byte full times 8, with
      // val holding the next word.
      if (key <= 0L) {
        base = outLen;
        shift = 64;
      } else {
        // An output length of 64 is exactly eight full words, so nothing remains and tmp[8] is
        // never read.
        if (outLen == 64) {
          return;
        }
        // The next word supplies the tail bytes. For outLen 20, tmp[2] gives out[outOff + 16]
        // through out[outOff + 19].
        val = tmp[full];
        base = full;
        shift = 3;
      }
      // full shifted left by 3 equals full times 8, the first byte not written by the word loop.
      for (int i = base << shift; i < outLen; ++i) {
        out[outOff + i] = (byte) (int) val;
        val >>>= 8;
        if (key <= 0L) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finalized words are tested through predicate one byte at a time, lowest byte first, for the
   * first size bytes. The result is false at the first byte that fails.
   */
  private boolean allBytesMatch(
      final Predicate test,
      final int size,
      final long key
  ) {
    try {
      // marker is only compared with null below; it changes the result only when it is null.
      Flag[] marker = FlagSource.flags();
      // full is the number of 8-byte words tested whole; for size 20 it is 2, and 4 more bytes
      // come from the third word.
      int full = size >>> 3;
      Object state = ReflectionHelper.field(-3114005533413527433L, key).get(this);
      long[] tmp = (long[]) ReflectionHelper.field(-3113869245880140158L, key).get(state);
      // The positive-key path tests whole words first; a non-positive key skips that loop and only
      // tests the tail after the null check.
      if (key > 0L) {
        for (int tmpIdx = 0; tmpIdx < full; ++tmpIdx) {
          long val = tmp[tmpIdx];
          // The null check sits inside the word loop, so a null marker gives false only when at
          // least one whole word exists.
          if (marker == null) {
            return false;
          }
          // Eight bytes per word; each is passed to test as a boxed Byte because the Predicate is
          // raw.
          for (int i = 0; i < 8; ++i) {
            if (!test.test((byte) (int) val)) {
              return false;
            }
            val >>>= 8;
          }
        }
        if (marker == null) {
          return (size & 1) != 0;
        }
        // Size 64 means eight whole words were tested with nothing left, so tmp[8] is never read.
        if (size == 64) {
          return true;
        }
      } else if (marker == null) {
        return false;
      }
      // Trailing bytes of the last, partly used word
      long val = tmp[full];
      // i starts at the first byte after the whole words; for size 20 it tests bytes 16 to 19 from
      // tmp[2].
      int i = full << 3;
      while (true) {
        // The loop ends once i reaches size and the key is non-negative; until then each step
        // tests the low byte of val and shifts it out.
        if (i >= size && key >= 0L) {
          return true;
        }
        boolean matches = test.test((byte) (int) val);
        if (!matches) {
          return false;
        }
        val >>>= 8;
        ++i;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Compresses one 128-byte block into the chain value
  private void compress(final byte[] block, final int blockOff, final long key) {
    try {
      // Loads 16 message words from the block, each through a static call given the byte array and
      // offset blockOff + word * 8, so the block must hold 128 bytes from blockOff.
      Object state = ReflectionHelper.field(-3558515623222367710L, key).get(this);
      long[] message = (long[]) ReflectionHelper.field(-3564876047323683988L, key).get(state);
      for (int word = 0; word < 16; word++) {
        long value;
        try {
          value = (Long) ReflectionHelper.method(-3564749956539601803L, key)
              .invoke(null, ReflectionHelper.args(block, blockOff + word * 8));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        message[word] = value;
      }
      // The work, chain, counter and flag arrays are each fetched from a freshly read state object
      // before the rounds run.
      state = ReflectionHelper.field(-3558515623222367710L, key).get(this);
      long[] work = (long[]) ReflectionHelper.field(-3564714926331648976L, key).get(state);
      state = ReflectionHelper.field(-3558515623222367710L, key).get(this);
      long[] chain = (long[]) ReflectionHelper.field(-3558942149613263657L, key).get(state);
      state = ReflectionHelper.field(-3558515623222367710L, key).get(this);
      long[] counterWords = (long[]) ReflectionHelper.field(-3558836994167291454L, key).get(state);
      state = ReflectionHelper.field(-3558515623222367710L, key).get(this);
      long[] flags = (long[]) ReflectionHelper.field(-3566255749011794382L, key).get(state);
      // The first half of the 16-word work vector is a copy of the current chain, so the rounds
      // never change chain directly.
      work[0] = chain[0];
      work[1] = chain[1];
      work[2] = chain[2];
      work[3] = chain[3];
      work[4] = chain[4];
      work[5] = chain[5];
      work[6] = chain[6];
      work[7] = chain[7];
      // Words 8 to 11 are fixed constants, the same for every block.
      work[8] = 7640891576956012808L;
      work[9] = -4942790177534073029L;
      work[10] = 4354685564936845355L;
      work[11] = -6534734903238641935L;
      // Words 12 to 15 mix the two counter words and the two flag words into fixed constants by
      // XOR, so the same block gives different results at a different byte count or with different
      // flags.
      work[12] = counterWords[0] ^ 0x510e527fade682d1L;
      work[13] = counterWords[1] ^ 0x9b05688c2b3e6c1fL;
      work[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
      work[15] = flags[1] ^ 0x5be0cd19137e2179L;
      // Twelve lookup keys, one per round call; the last two entries repeat the first two, so the
      // round sequence starts over for its final two steps.
      long[] roundKeys = {
          -3564662855226870763L,
          -3565135862582697804L,
          -3565077445960936712L,
          -3564999294950114839L,
          -3564922038058393535L,
          -3565407490823325088L,
          -3565332209999942184L,
          -3565236826150011666L,
          -3565224389140453524L,
          -3565688969184859362L,
          -3564662855226870763L,
          -3565135862582697804L
      };
      // Each round call receives the same work and message arrays and updates work in place, so
      // the rounds must run in this order.
      for (long roundKey : roundKeys) {
        try {
          ReflectionHelper.method(roundKey, key).invoke(this, ReflectionHelper.args(work, message));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Feed-forward: each chain word is XORed with both halves of the work vector, chain[i] with
      // work[i] and work[i+8], for i from 0 to 7.
      chain[0] ^= work[0] ^ work[8];
      chain[1] ^= work[1] ^ work[9];
      chain[2] ^= work[2] ^ work[10];
      chain[3] ^= work[3] ^ work[11];
      chain[4] ^= work[4] ^ work[12];
      chain[5] ^= work[5] ^ work[13];
      chain[6] ^= work[6] ^ work[14];
      chain[7] ^= work[7] ^ work[15];
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Applies one round to the 16-word vector tmpV using message words v. Four mixes run on the
   * columns (0,4,8,12), (1,5,9,13), (2,6,10,14) and (3,7,11,15), then four on the diagonals
   * (0,5,10,15), (1,6,11,12), (2,7,8,13) and (3,4,9,14). In this round the words are used in order
   * 0 to 15.
   */
  private void mixRound1(final long[] tmpV, final long[] v) {
    // Each mix adds b and one message word into a, XORs d with a and rotates it, adds d into c,
    // then XORs b with c and rotates it, twice over. The writes go into tmpV at once, so later
    // mixes see earlier results.
    tmpV[0] = tmpV[4] + tmpV[0] + v[0];
    tmpV[12] ^= tmpV[0];
    // The OR of a left and a right shift by 32 swaps the two 32-bit halves, a rotation by 32.
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    // A right shift by 24 ORed with a left shift by 40 is a 64-bit rotate right by 24.
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[0] = tmpV[0] + tmpV[4] + v[1];
    tmpV[12] ^= tmpV[0];
    // A right shift by 16 ORed with a left shift by 48 is a 64-bit rotate right by 16.
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    // A left shift by 1 ORed with an unsigned right shift by 63 is a 64-bit rotate left by 1, the
    // same as a rotate right by 63.
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
    tmpV[1] = tmpV[5] + tmpV[1] + v[2];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[1] = tmpV[1] + tmpV[5] + v[3];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[2] = tmpV[6] + tmpV[2] + v[4];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[2] = tmpV[2] + tmpV[6] + v[5];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[3] = tmpV[7] + tmpV[3] + v[6];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[3] = tmpV[3] + tmpV[7] + v[7];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    // The diagonal mixes start here. They read values the column mixes just wrote, so putting them
    // first or interleaving them would change the result.
    tmpV[0] = tmpV[0] + tmpV[5] + v[8];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[0] = tmpV[0] + tmpV[5] + v[9];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[1] = tmpV[1] + tmpV[6] + v[10];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[1] = tmpV[1] + tmpV[6] + v[11];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[2] = tmpV[2] + tmpV[7] + v[12];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[2] = tmpV[2] + tmpV[7] + v[13];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[3] = tmpV[3] + tmpV[4] + v[14];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[3] = tmpV[3] + tmpV[4] + v[15];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
  }


  /**
   * The same column-then-diagonal round as mixRound1 but with the message words in the order 14,
   * 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3, each used exactly once.
   */
  private void mixRound2(final long[] tmpV, final long[] v) {
    tmpV[0] = tmpV[4] + tmpV[0] + v[14];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[0] = tmpV[0] + tmpV[4] + v[10];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
    tmpV[1] = tmpV[5] + tmpV[1] + v[4];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[1] = tmpV[1] + tmpV[5] + v[8];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[2] = tmpV[6] + tmpV[2] + v[9];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[2] = tmpV[2] + tmpV[6] + v[15];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[3] = tmpV[7] + tmpV[3] + v[13];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[3] = tmpV[3] + tmpV[7] + v[6];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[0] = tmpV[0] + tmpV[5] + v[1];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[0] = tmpV[0] + tmpV[5] + v[12];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[1] = tmpV[1] + tmpV[6] + v[0];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[1] = tmpV[1] + tmpV[6] + v[2];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[2] = tmpV[2] + tmpV[7] + v[11];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[2] = tmpV[2] + tmpV[7] + v[7];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[3] = tmpV[3] + tmpV[4] + v[5];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[3] = tmpV[3] + tmpV[4] + v[3];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
  }

  /**
   * Same round shape; the message order is 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9, 4,
   * again using each of the 16 words once.
   */
  private void mixRound3(long[] tmpV, long[] v) {
    tmpV[0] = tmpV[4] + tmpV[0] + v[11];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[0] = tmpV[0] + tmpV[4] + v[8];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
    tmpV[1] = tmpV[5] + tmpV[1] + v[12];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[1] = tmpV[1] + tmpV[5] + v[0];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[2] = tmpV[6] + tmpV[2] + v[5];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[2] = tmpV[2] + tmpV[6] + v[2];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[3] = tmpV[7] + tmpV[3] + v[15];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[3] = tmpV[3] + tmpV[7] + v[13];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[0] = tmpV[0] + tmpV[5] + v[10];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[0] = tmpV[0] + tmpV[5] + v[14];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[1] = tmpV[1] + tmpV[6] + v[3];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[1] = tmpV[1] + tmpV[6] + v[6];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[2] = tmpV[2] + tmpV[7] + v[7];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[2] = tmpV[2] + tmpV[7] + v[1];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[3] = tmpV[3] + tmpV[4] + v[9];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[3] = tmpV[3] + tmpV[4] + v[4];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
  }

  /**
   * Same round shape; the message order is 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8.
   */
  private void mixRound4(long[] tmpV, long[] v) {
    tmpV[0] = tmpV[4] + tmpV[0] + v[7];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[0] = tmpV[0] + tmpV[4] + v[9];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
    tmpV[1] = tmpV[5] + tmpV[1] + v[3];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[1] = tmpV[1] + tmpV[5] + v[1];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[2] = tmpV[6] + tmpV[2] + v[13];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[2] = tmpV[2] + tmpV[6] + v[12];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[3] = tmpV[7] + tmpV[3] + v[11];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[3] = tmpV[3] + tmpV[7] + v[14];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[0] = tmpV[0] + tmpV[5] + v[2];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[0] = tmpV[0] + tmpV[5] + v[6];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[1] = tmpV[1] + tmpV[6] + v[5];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[1] = tmpV[1] + tmpV[6] + v[10];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[2] = tmpV[2] + tmpV[7] + v[4];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[2] = tmpV[2] + tmpV[7] + v[0];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[3] = tmpV[3] + tmpV[4] + v[15];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[3] = tmpV[3] + tmpV[4] + v[8];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
  }

  /**
   * Same round shape; the message order is 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13.
   */
  private void mixRound5(long[] tmpV, long[] v) {
    tmpV[0] = tmpV[4] + tmpV[0] + v[9];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[0] = tmpV[0] + tmpV[4] + v[0];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
    tmpV[1] = tmpV[5] + tmpV[1] + v[5];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[1] = tmpV[1] + tmpV[5] + v[7];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[2] = tmpV[6] + tmpV[2] + v[2];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[2] = tmpV[2] + tmpV[6] + v[4];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[3] = tmpV[7] + tmpV[3] + v[10];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[3] = tmpV[3] + tmpV[7] + v[15];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[0] = tmpV[0] + tmpV[5] + v[14];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[0] = tmpV[0] + tmpV[5] + v[1];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[1] = tmpV[1] + tmpV[6] + v[11];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[1] = tmpV[1] + tmpV[6] + v[12];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[2] = tmpV[2] + tmpV[7] + v[6];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[2] = tmpV[2] + tmpV[7] + v[8];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[3] = tmpV[3] + tmpV[4] + v[3];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[3] = tmpV[3] + tmpV[4] + v[13];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
  }

  /**
   * Same round shape; the message order is 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9.
   */
  private void mixRound6(long[] tmpV, long[] v) {
    tmpV[0] = tmpV[4] + tmpV[0] + v[2];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[0] = tmpV[0] + tmpV[4] + v[12];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
    tmpV[1] = tmpV[5] + tmpV[1] + v[6];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[1] = tmpV[1] + tmpV[5] + v[10];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[2] = tmpV[6] + tmpV[2] + v[0];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[2] = tmpV[2] + tmpV[6] + v[11];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[3] = tmpV[7] + tmpV[3] + v[8];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[3] = tmpV[3] + tmpV[7] + v[3];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[0] = tmpV[0] + tmpV[5] + v[4];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[0] = tmpV[0] + tmpV[5] + v[13];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[1] = tmpV[1] + tmpV[6] + v[7];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[1] = tmpV[1] + tmpV[6] + v[5];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[2] = tmpV[2] + tmpV[7] + v[15];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[2] = tmpV[2] + tmpV[7] + v[14];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[3] = tmpV[3] + tmpV[4] + v[1];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[3] = tmpV[3] + tmpV[4] + v[9];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
  }

  /**
   * Same round shape; the message order is 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11.
   */
  private void mixRound7(long[] tmpV, long[] v) {
    tmpV[0] = tmpV[4] + tmpV[0] + v[12];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[0] = tmpV[0] + tmpV[4] + v[5];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
    tmpV[1] = tmpV[5] + tmpV[1] + v[1];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[1] = tmpV[1] + tmpV[5] + v[15];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[2] = tmpV[6] + tmpV[2] + v[14];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[2] = tmpV[2] + tmpV[6] + v[13];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[3] = tmpV[7] + tmpV[3] + v[4];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[3] = tmpV[3] + tmpV[7] + v[10];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[0] = tmpV[0] + tmpV[5] + v[0];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[0] = tmpV[0] + tmpV[5] + v[7];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[1] = tmpV[1] + tmpV[6] + v[6];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[1] = tmpV[1] + tmpV[6] + v[3];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[2] = tmpV[2] + tmpV[7] + v[9];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[2] = tmpV[2] + tmpV[7] + v[2];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[3] = tmpV[3] + tmpV[4] + v[8];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[3] = tmpV[3] + tmpV[4] + v[11];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
  }

  /**
   * Same round shape; the message order is 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10.
   */
  private void mixRound8(long[] tmpV, long[] v) {
    tmpV[0] = tmpV[4] + tmpV[0] + v[13];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[0] = tmpV[0] + tmpV[4] + v[11];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
    tmpV[1] = tmpV[5] + tmpV[1] + v[7];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[1] = tmpV[1] + tmpV[5] + v[14];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[2] = tmpV[6] + tmpV[2] + v[12];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[2] = tmpV[2] + tmpV[6] + v[1];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[3] = tmpV[7] + tmpV[3] + v[3];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[3] = tmpV[3] + tmpV[7] + v[9];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[0] = tmpV[0] + tmpV[5] + v[5];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[0] = tmpV[0] + tmpV[5] + v[0];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[1] = tmpV[1] + tmpV[6] + v[15];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[1] = tmpV[1] + tmpV[6] + v[4];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[2] = tmpV[2] + tmpV[7] + v[8];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[2] = tmpV[2] + tmpV[7] + v[6];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[3] = tmpV[3] + tmpV[4] + v[2];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[3] = tmpV[3] + tmpV[4] + v[10];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
  }

  /**
   * Same round shape; the message order is 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5.
   */
  private void mixRound9(long[] tmpV, long[] v) {
    tmpV[0] = tmpV[4] + tmpV[0] + v[6];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[0] = tmpV[0] + tmpV[4] + v[15];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
    tmpV[1] = tmpV[5] + tmpV[1] + v[14];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[1] = tmpV[1] + tmpV[5] + v[9];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[2] = tmpV[6] + tmpV[2] + v[11];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[2] = tmpV[2] + tmpV[6] + v[3];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[3] = tmpV[7] + tmpV[3] + v[0];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[3] = tmpV[3] + tmpV[7] + v[8];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[0] = tmpV[0] + tmpV[5] + v[12];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[0] = tmpV[0] + tmpV[5] + v[2];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[1] = tmpV[1] + tmpV[6] + v[13];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[1] = tmpV[1] + tmpV[6] + v[7];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[2] = tmpV[2] + tmpV[7] + v[1];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[2] = tmpV[2] + tmpV[7] + v[4];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[3] = tmpV[3] + tmpV[4] + v[10];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[3] = tmpV[3] + tmpV[4] + v[5];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
  }

  /**
   * Same round shape; the message order is 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0.
   * Every round from 1 to 10 uses each message word exactly once.
   */
  private void mixRound10(long[] tmpV, long[] v) {
    tmpV[0] = tmpV[4] + tmpV[0] + v[10];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[0] = tmpV[0] + tmpV[4] + v[2];
    tmpV[12] ^= tmpV[0];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[8] += tmpV[12];
    tmpV[4] ^= tmpV[8];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
    tmpV[1] = tmpV[5] + tmpV[1] + v[8];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[1] = tmpV[1] + tmpV[5] + v[4];
    tmpV[13] ^= tmpV[1];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[9] += tmpV[13];
    tmpV[5] ^= tmpV[9];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[2] = tmpV[6] + tmpV[2] + v[7];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[2] = tmpV[2] + tmpV[6] + v[6];
    tmpV[14] ^= tmpV[2];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[10] += tmpV[14];
    tmpV[6] ^= tmpV[10];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[3] = tmpV[7] + tmpV[3] + v[1];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[3] = tmpV[3] + tmpV[7] + v[5];
    tmpV[15] ^= tmpV[3];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[11] += tmpV[15];
    tmpV[7] ^= tmpV[11];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[0] = tmpV[0] + tmpV[5] + v[15];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] << 32 | tmpV[15] >>> 32;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] >>> 24 | tmpV[5] << 40;
    tmpV[0] = tmpV[0] + tmpV[5] + v[11];
    tmpV[15] ^= tmpV[0];
    tmpV[15] = tmpV[15] >>> 16 | tmpV[15] << 48;
    tmpV[10] += tmpV[15];
    tmpV[5] ^= tmpV[10];
    tmpV[5] = tmpV[5] << 1 | tmpV[5] >>> 63;
    tmpV[1] = tmpV[1] + tmpV[6] + v[9];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] << 32 | tmpV[12] >>> 32;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] >>> 24 | tmpV[6] << 40;
    tmpV[1] = tmpV[1] + tmpV[6] + v[14];
    tmpV[12] ^= tmpV[1];
    tmpV[12] = tmpV[12] >>> 16 | tmpV[12] << 48;
    tmpV[11] += tmpV[12];
    tmpV[6] ^= tmpV[11];
    tmpV[6] = tmpV[6] << 1 | tmpV[6] >>> 63;
    tmpV[2] = tmpV[2] + tmpV[7] + v[3];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] << 32 | tmpV[13] >>> 32;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] >>> 24 | tmpV[7] << 40;
    tmpV[2] = tmpV[2] + tmpV[7] + v[12];
    tmpV[13] ^= tmpV[2];
    tmpV[13] = tmpV[13] >>> 16 | tmpV[13] << 48;
    tmpV[8] += tmpV[13];
    tmpV[7] ^= tmpV[8];
    tmpV[7] = tmpV[7] << 1 | tmpV[7] >>> 63;
    tmpV[3] = tmpV[3] + tmpV[4] + v[13];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] << 32 | tmpV[14] >>> 32;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] >>> 24 | tmpV[4] << 40;
    tmpV[3] = tmpV[3] + tmpV[4] + v[0];
    tmpV[14] ^= tmpV[3];
    tmpV[14] = tmpV[14] >>> 16 | tmpV[14] << 48;
    tmpV[9] += tmpV[14];
    tmpV[4] ^= tmpV[9];
    tmpV[4] = tmpV[4] << 1 | tmpV[4] >>> 63;
  }

  /**
   * Returns the text stored at one slot of strings after reversing a byte-wise XOR, and caches it
   * so later calls with the same slot return the same interned String without decoding again.
   */
  private static String decodeString(int indexKey, int maskKey, int seed) {
    // The slot is the low 16 bits of indexKey XOR seed XOR a mask, and it must fall inside the
    // two-entry strings and stringCache arrays.
    int slot = (indexKey ^ seed ^ 0xffffbcf1) & 0xffff;
    // A null cache entry means not yet decoded; the check and the store are not synchronized, so
    // two threads may both decode, and both get the same interned result.
    if (stringCache[slot] == null) {
      // The stored text is copied to a char array, so the entry in strings itself is never
      // changed.
      char[] chars = strings[slot].toCharArray();
      int alpha;
      // The low byte of the first stored char picks a starting value alpha from the 256-way table;
      // the default branch covers the value 255.
      switch (chars[0] & 0xff) {
        case 0:
          alpha = 78;
          break;
        case 1:
          alpha = 252;
          break;
        case 2:
          alpha = 168;
          break;
        case 3:
          alpha = 152;
          break;
        case 4:
          alpha = 241;
          break;
        case 5:
          alpha = 245;
          break;
        case 6:
          alpha = 62;
          break;
        case 7:
          alpha = 19;
          break;
        case 8:
          alpha = 89;
          break;
        case 9:
          alpha = 210;
          break;
        case 10:
          alpha = 82;
          break;
        case 11:
          alpha = 48;
          break;
        case 12:
          alpha = 127;
          break;
        case 13:
          alpha = 141;
          break;
        case 14:
          alpha = 196;
          break;
        case 15:
          alpha = 211;
          break;
        case 16:
          alpha = 119;
          break;
        case 17:
          alpha = 214;
          break;
        case 18:
          alpha = 213;
          break;
        case 19:
          alpha = 87;
          break;
        case 20:
          alpha = 226;
          break;
        case 21:
          alpha = 145;
          break;
        case 22:
          alpha = 171;
          break;
        case 23:
          alpha = 178;
          break;
        case 24:
          alpha = 96;
          break;
        case 25:
          alpha = 206;
          break;
        case 26:
          alpha = 45;
          break;
        case 27:
          alpha = 112;
          break;
        case 28:
          alpha = 124;
          break;
        case 29:
          alpha = 227;
          break;
        case 30:
          alpha = 235;
          break;
        case 31:
          alpha = 169;
          break;
        case 32:
          alpha = 38;
          break;
        case 33:
          alpha = 65;
          break;
        case 34:
          alpha = 37;
          break;
        case 35:
          alpha = 208;
          break;
        case 36:
          alpha = 129;
          break;
        case 37:
          alpha = 174;
          break;
        case 38:
          alpha = 135;
          break;
        case 39:
          alpha = 102;
          break;
        case 40:
          alpha = 202;
          break;
        case 41:
          alpha = 217;
          break;
        case 42:
          alpha = 165;
          break;
        case 43:
          alpha = 83;
          break;
        case 44:
          alpha = 115;
          break;
        case 45:
          alpha = 244;
          break;
        case 46:
          alpha = 180;
          break;
        case 47:
          alpha = 5;
          break;
        case 48:
          alpha = 46;
          break;
        case 49:
          alpha = 199;
          break;
        case 50:
          alpha = 232;
          break;
        case 51:
          alpha = 34;
          break;
        case 52:
          alpha = 24;
          break;
        case 53:
          alpha = 97;
          break;
        case 54:
          alpha = 15;
          break;
        case 55:
          alpha = 143;
          break;
        case 56:
          alpha = 234;
          break;
        case 57:
          alpha = 225;
          break;
        case 58:
          alpha = 51;
          break;
        case 59:
          alpha = 242;
          break;
        case 60:
          alpha = 75;
          break;
        case 61:
          alpha = 59;
          break;
        case 62:
          alpha = 142;
          break;
        case 63:
          alpha = 134;
          break;
        case 64:
          alpha = 188;
          break;
        case 65:
          alpha = 81;
          break;
        case 66:
          alpha = 203;
          break;
        case 67:
          alpha = 238;
          break;
        case 68:
          alpha = 80;
          break;
        case 69:
          alpha = 8;
          break;
        case 70:
          alpha = 166;
          break;
        case 71:
          alpha = 128;
          break;
        case 72:
          alpha = 13;
          break;
        case 73:
          alpha = 64;
          break;
        case 74:
          alpha = 26;
          break;
        case 75:
          alpha = 251;
          break;
        case 76:
          alpha = 237;
          break;
        case 77:
          alpha = 20;
          break;
        case 78:
          alpha = 69;
          break;
        case 79:
          alpha = 111;
          break;
        case 80:
          alpha = 103;
          break;
        case 81:
          alpha = 228;
          break;
        case 82:
          alpha = 113;
          break;
        case 83:
          alpha = 50;
          break;
        case 84:
          alpha = 207;
          break;
        case 85:
          alpha = 150;
          break;
        case 86:
          alpha = 158;
          break;
        case 87:
          alpha = 130;
          break;
        case 88:
          alpha = 170;
          break;
        case 89:
          alpha = 122;
          break;
        case 90:
          alpha = 90;
          break;
        case 91:
          alpha = 107;
          break;
        case 92:
          alpha = 162;
          break;
        case 93:
          alpha = 88;
          break;
        case 94:
          alpha = 167;
          break;
        case 95:
          alpha = 155;
          break;
        case 96:
          alpha = 229;
          break;
        case 97:
          alpha = 99;
          break;
        case 98:
          alpha = 17;
          break;
        case 99:
          alpha = 30;
          break;
        case 100:
          alpha = 6;
          break;
        case 101:
          alpha = 100;
          break;
        case 102:
          alpha = 254;
          break;
        case 103:
          alpha = 200;
          break;
        case 104:
          alpha = 28;
          break;
        case 105:
          alpha = 212;
          break;
        case 106:
          alpha = 53;
          break;
        case 107:
          alpha = 109;
          break;
        case 108:
          alpha = 63;
          break;
        case 109:
          alpha = 179;
          break;
        case 110:
          alpha = 84;
          break;
        case 111:
          alpha = 57;
          break;
        case 112:
          alpha = 239;
          break;
        case 113:
          alpha = 189;
          break;
        case 114:
          alpha = 108;
          break;
        case 115:
          alpha = 52;
          break;
        case 116:
          alpha = 73;
          break;
        case 117:
          alpha = 31;
          break;
        case 118:
          alpha = 79;
          break;
        case 119:
          alpha = 194;
          break;
        case 120:
          alpha = 41;
          break;
        case 121:
          alpha = 44;
          break;
        case 122:
          alpha = 138;
          break;
        case 123:
          alpha = 25;
          break;
        case 124:
          alpha = 132;
          break;
        case 125:
          alpha = 120;
          break;
        case 126:
          alpha = 233;
          break;
        case 127:
          alpha = 186;
          break;
        case 128:
          alpha = 14;
          break;
        case 129:
          alpha = 104;
          break;
        case 130:
          alpha = 2;
          break;
        case 131:
          alpha = 105;
          break;
        case 132:
          alpha = 55;
          break;
        case 133:
          alpha = 223;
          break;
        case 134:
          alpha = 33;
          break;
        case 135:
          alpha = 137;
          break;
        case 136:
          alpha = 76;
          break;
        case 137:
          alpha = 161;
          break;
        case 138:
          alpha = 149;
          break;
        case 139:
          alpha = 197;
          break;
        case 140:
          alpha = 151;
          break;
        case 141:
          alpha = 255;
          break;
        case 142:
          alpha = 54;
          break;
        case 143:
          alpha = 146;
          break;
        case 144:
          alpha = 85;
          break;
        case 145:
          alpha = 32;
          break;
        case 146:
          alpha = 16;
          break;
        case 147:
          alpha = 67;
          break;
        case 148:
          alpha = 98;
          break;
        case 149:
          alpha = 58;
          break;
        case 150:
          alpha = 86;
          break;
        case 151:
          alpha = 94;
          break;
        case 152:
          alpha = 0;
          break;
        case 153:
          alpha = 21;
          break;
        case 154:
          alpha = 93;
          break;
        case 155:
          alpha = 220;
          break;
        case 156:
          alpha = 240;
          break;
        case 157:
          alpha = 219;
          break;
        case 158:
          alpha = 68;
          break;
        case 159:
          alpha = 121;
          break;
        case 160:
          alpha = 72;
          break;
        case 161:
          alpha = 114;
          break;
        case 162:
          alpha = 231;
          break;
        case 163:
          alpha = 250;
          break;
        case 164:
          alpha = 126;
          break;
        case 165:
          alpha = 61;
          break;
        case 166:
          alpha = 47;
          break;
        case 167:
          alpha = 95;
          break;
        case 168:
          alpha = 29;
          break;
        case 169:
          alpha = 125;
          break;
        case 170:
          alpha = 117;
          break;
        case 171:
          alpha = 243;
          break;
        case 172:
          alpha = 216;
          break;
        case 173:
          alpha = 175;
          break;
        case 174:
          alpha = 27;
          break;
        case 175:
          alpha = 123;
          break;
        case 176:
          alpha = 183;
          break;
        case 177:
          alpha = 209;
          break;
        case 178:
          alpha = 92;
          break;
        case 179:
          alpha = 221;
          break;
        case 180:
          alpha = 160;
          break;
        case 181:
          alpha = 249;
          break;
        case 182:
          alpha = 163;
          break;
        case 183:
          alpha = 144;
          break;
        case 184:
          alpha = 248;
          break;
        case 185:
          alpha = 74;
          break;
        case 186:
          alpha = 164;
          break;
        case 187:
          alpha = 1;
          break;
        case 188:
          alpha = 66;
          break;
        case 189:
          alpha = 205;
          break;
        case 190:
          alpha = 176;
          break;
        case 191:
          alpha = 10;
          break;
        case 192:
          alpha = 187;
          break;
        case 193:
          alpha = 91;
          break;
        case 194:
          alpha = 35;
          break;
        case 195:
          alpha = 184;
          break;
        case 196:
          alpha = 70;
          break;
        case 197:
          alpha = 3;
          break;
        case 198:
          alpha = 116;
          break;
        case 199:
          alpha = 246;
          break;
        case 200:
          alpha = 140;
          break;
        case 201:
          alpha = 101;
          break;
        case 202:
          alpha = 4;
          break;
        case 203:
          alpha = 39;
          break;
        case 204:
          alpha = 198;
          break;
        case 205:
          alpha = 23;
          break;
        case 206:
          alpha = 147;
          break;
        case 207:
          alpha = 118;
          break;
        case 208:
          alpha = 42;
          break;
        case 209:
          alpha = 131;
          break;
        case 210:
          alpha = 36;
          break;
        case 211:
          alpha = 204;
          break;
        case 212:
          alpha = 192;
          break;
        case 213:
          alpha = 182;
          break;
        case 214:
          alpha = 191;
          break;
        case 215:
          alpha = 148;
          break;
        case 216:
          alpha = 7;
          break;
        case 217:
          alpha = 56;
          break;
        case 218:
          alpha = 247;
          break;
        case 219:
          alpha = 12;
          break;
        case 220:
          alpha = 172;
          break;
        case 221:
          alpha = 230;
          break;
        case 222:
          alpha = 153;
          break;
        case 223:
          alpha = 177;
          break;
        case 224:
          alpha = 139;
          break;
        case 225:
          alpha = 181;
          break;
        case 226:
          alpha = 18;
          break;
        case 227:
          alpha = 224;
          break;
        case 228:
          alpha = 190;
          break;
        case 229:
          alpha = 9;
          break;
        case 230:
          alpha = 71;
          break;
        case 231:
          alpha = 195;
          break;
        case 232:
          alpha = 173;
          break;
        case 233:
          alpha = 49;
          break;
        case 234:
          alpha = 40;
          break;
        case 235:
          alpha = 133;
          break;
        case 236:
          alpha = 218;
          break;
        case 237:
          alpha = 156;
          break;
        case 238:
          alpha = 43;
          break;
        case 239:
          alpha = 157;
          break;
        case 240:
          alpha = 106;
          break;
        case 241:
          alpha = 77;
          break;
        case 242:
          alpha = 201;
          break;
        case 243:
          alpha = 22;
          break;
        case 244:
          alpha = 11;
          break;
        case 245:
          alpha = 215;
          break;
        case 246:
          alpha = 185;
          break;
        case 247:
          alpha = 136;
          break;
        case 248:
          alpha = 236;
          break;
        case 249:
          alpha = 193;
          break;
        case 250:
          alpha = 159;
          break;
        case 251:
          alpha = 110;
          break;
        case 252:
          alpha = 60;
          break;
        case 253:
          alpha = 253;
          break;
        case 254:
          alpha = 154;
          break;
        default:
          alpha = 222;
          break;
      }
      // Both running keys come from maskKey XOR seed: the even-position key from its low byte and
      // the odd-position key from its second byte.
      int mixed = maskKey ^ seed;
      // Subtracting alpha wraps into 0 to 255. For example a byte of 10 and an alpha of 20 give
      // -10, which becomes 246.
      int evenKey = (mixed & 0xff) - alpha;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - alpha;
      if (oddKey < 0)
        oddKey += 256;
      // Characters alternate between the two keys, so even and odd positions are decoded by
      // independent chains.
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          // After each character the key is rotated right by 3 within 8 bits and XORed with the
          // just-decoded character, so each output character depends on all earlier ones at the
          // same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning ensures equal decoded texts share one String instance across slots and callers.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }


  /**
   * Returns its argument unchanged.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException iae) {
    return iae;
  }

  /**
   * Throws thrown as the unchecked type parameter T, so a checked exception leaves without being
   * declared or wrapped. Because the declared return type is RuntimeException, callers can write
   * throw rethrow(x) and the compiler treats that path as ending, though the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * A static 128-byte array created in the static initialiser and never written there, so it stays
   * all zeros.
   */
  private static final byte[] buffer;

  /**
   * A Counter64 reference that is not final, so it can be replaced after construction.
   */
  private Counter64 counter;

  /**
   * Assigned once in the constructor before any reflective query runs.
   */
  private final Params params;

  /**
   * True when the JVM disabled assertions for the Hashing class at the time this class was
   * initialised.
   */
  static final boolean assertionsDisabled;

  /**
   * The stored texts that decodeString reverses, one per slot.
   */
  private static final String[] strings;

  /**
   * The decoded results per slot, filled lazily by decodeString; the same length as strings.
   */
  private static final String[] stringCache;

  static {
    // Two slots, matching the size of stringCache, so packed is expected to yield at most two
    // chunks.
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is this char value, 29. Every later length is read from the char of
    // packed that follows the previous chunk.
    char chunkLength = '\u001d';
    // Starting at -1 lets the pre-increment below land on index 0 for the first chunk and step
    // past the length char for each later one.
    int offset = -1;
    while (true) {
      offset++;
      // Each chunk covers chunkLength chars from the current offset. For example the second chunk
      // starts one char after index 29 when its length char sits at index 29.
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int j = 0;
      do {
        int alpha;
        // The mask cycles with the position inside the chunk, repeating every 7 chars, and each
        // mask value is XORed with 0x60 before use.
        switch (j % 7) {
          case 0:
            alpha = 0x74;
            break;
          case 1:
            alpha = 0x06;
            break;
          case 2:
            alpha = 0x38;
            break;
          case 3:
            alpha = 0x0f;
            break;
          case 4:
            alpha = 0x7d;
            break;
          case 5:
            alpha = 0x7c;
            break;
          default:
            alpha = 0x13;
            break;
        }
        chars[j] = (char) (chars[j] ^ (0x60 ^ alpha));
        j++;
      } while (j < chars.length);
      // Chunks are stored in order, so the first decoded chunk becomes slot 0 and the second slot
      // 1.
      decoded[count++] = new String(chars).intern();
      // The loop ends when the offset after the chunk reaches the packed length; otherwise the
      // char there gives the next chunk's length.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    strings = decoded;
    // The cache starts empty; decodeString fills each slot on first use.
    stringCache = new String[2];
    // Reads the assertion status requested for the Hashing class, not for this class.
    assertionsDisabled = !Hashing.class.desiredAssertionStatus();
    // Allocated last, so its 128 zero bytes are ready once the static initialiser completes.
    buffer = new byte[128];
  }

}
