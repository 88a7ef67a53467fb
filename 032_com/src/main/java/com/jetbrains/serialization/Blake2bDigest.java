/*
 * Computes a BLAKE2b digest over 128-byte blocks. Its chain value, byte counters, flag words and
 * block buffer sit in state objects, and that state and most calls between methods are reached
 * through ReflectionHelper by a numeric id plus a long key, which is passed on split into a char
 * and two ints. The constructor reads digest length, depth, node depth, node offset and fanout
 * from a configuration object, stores a new ByteCounter, may set a boolean on it and then loads
 * the eight-word starting chain. update buffers input and compresses full blocks through
 * writeWords and its twelve mixing-round calls, keeping the last block back, and compress and
 * testBytes then finish, pad and flag that block before writing out or testing the digest bytes.
 */
package com.jetbrains.serialization;

import com.intellij.ide.licensing.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

// BLAKE2b digest whose state and internal calls are reached through ReflectionHelper by keyed ids.
final class Blake2bDigest
{
  /**
   * Per-message state of type ByteCounter; update casts the state object it reads reflectively to
   * this same type before raising the buffer fill count.
   */
  private ByteCounter counter;
  /**
   * Final and assigned once in the constructor, before the first reflective read of this instance.
   */
  private final HashState helper;
  /**
   * A new Java byte array starts all zero, and 128 zero bytes are enough to pad any partly filled
   * 128-byte block.
   */
  private static final byte[] padding;
  /**
   * Set once in the static initializer from the desired assertion status of Tables, not of this
   * class.
   */
  static final boolean assertionsDisabled;
  /**
   * Encoded entries, one per message, that decodeString reads by index.
   */
  private static final String[] strings;
  /**
   * Decoded text per entry, the same length as strings, filled on first use and then reused.
   */
  private static final String[] decodedCache;

  /**
   * Runs once when the class is initialized, before any instance exists, and fills both string
   * arrays, so decodeString relies on it having completed.
   */
  static
  {
    // Both string arrays have two slots, so every index decodeString computes must be 0 or 1.
    String[] encodedTexts = new String[2];
    String text = "";
    int totalLength = text.length();
    // The first chunk has a fixed length of 29; each later length is read from the character that
    // follows the previous chunk.
    int chunkSize = 29;
    // Starts one before the text so that the increment at the loop head lands on the first chunk;
    // after each chunk the position moves past it, and the next increment skips the length
    // character.
    int currentPosition = -1;
    int entryIndex = 0;
    while (true) {
      currentPosition++;
      char[] characters = text.substring(currentPosition, currentPosition + chunkSize).toCharArray();
      int i = 0;
      do {
        char originalChar = characters[i];
        // Each character is XORed with one of seven values chosen by its position modulo 7, each
        // value further XORed with 16; XOR undoes itself, so applying the same cycle twice gives
        // the input back.
        int decryptionSeed = switch (i % 7) {
          case 0 -> 10;
          case 1 -> 18;
          case 2 -> 59;
          case 3 -> 25;
          case 4 -> 2;
          case 5 -> 60;
          default -> 42;
        };
        characters[i] = (char) (originalChar ^ (16 ^ decryptionSeed));
        i++;
      } while (i < characters.length);
      // Interning lets equal entries share one String instance.
      encodedTexts[entryIndex++] = new String(characters).intern();
      if ((currentPosition += chunkSize) >= totalLength) {
        break;
      }
      // The next chunk length is a character value, so each stored length can be at most 65535.
      chunkSize = text.charAt(currentPosition);
    }
    strings = encodedTexts;
    // Entries are decoded lazily by decodeString, one slot at a time.
    decodedCache = new String[2];
    assertionsDisabled = !Tables.class.desiredAssertionStatus();
    padding = new byte[128];
  }

  /**
   * Queries the configuration in a fixed order (digest length, depth, then node depth, node offset
   * and fanout for trees), stores the counter state before any step that reads it, and loads the
   * starting chain last.
   */
  Blake2bDigest()
  {
    try {
      // Base key for every lookup in the constructor; each callee key below is this value XORed
      // with its own constant, so changing the base moves all of them together.
      long key = 75401644426606L;
      long digestLengthKey = key ^ 0x12e5172b56b6L;
      long counterKey = key ^ 0x5605f7f47f12L;
      long depthKey = key ^ 0x7d82e7a2f1b9L;
      long nodeDepthKey = key ^ 0x28ad7809bb66L;
      long nodeOffsetKey = key ^ 0x385ebe1e4d85L;
      // A long key travels to keyed methods as three parts: the top 16 bits as a char, bits 16 to
      // 47 as an int and the low 16 bits as an int, which the keyed methods in this class rejoin
      // exactly. For 0x0001000200030004 the parts are 1, 0x00020003 and 4.
      int nodeOffsetHigh = (int) (nodeOffsetKey >>> 48);
      int nodeOffsetMid = (int) (nodeOffsetKey << 16 >>> 32);
      int nodeOffsetLow = (int) (nodeOffsetKey << 48 >>> 48);
      long fanoutKey = key ^ 0x37b179bf8740L;
      long initKey = key ^ 0x3a2bd6818973L;
      helper = new HashState();
      // The configuration object is read from this instance again before each query instead of
      // being held in a local.
      Object config = ReflectionHelper.field(4719799726479574849L, key).get(this);
      Object[] arguments = ReflectionHelper.args(digestLengthKey);
      Method method = ReflectionHelper.method(4728509720112698811L, key);
      int digestLength;
      try {
        // A reflective call wraps whatever its target throws in InvocationTargetException;
        // rethrowing the target, here and at every such call, lets the caller see the original
        // failure rather than the wrapper.
        digestLength = (Integer) method.invoke(config, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The new counter state takes the digest length and its own derived key, and is stored into
      // this instance right away so that the later node checks can set its boolean.
      ByteCounter state = new ByteCounter(digestLength, counterKey);
      ReflectionHelper.field(4720048530495250875L, key).set(this, state);
      config = ReflectionHelper.field(4719799726479574849L, key).get(this);
      arguments = ReflectionHelper.args(depthKey);
      method = ReflectionHelper.method(4728775398550422330L, key);
      int depth;
      try {
        depth = (Integer) method.invoke(config, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      check:
      {
        // At a depth of 1 or less none of the node parameters are read and no boolean is set on
        // the counter state.
        if (depth > 1) {
          config = ReflectionHelper.field(4719799726479574849L, key).get(this);
          arguments = ReflectionHelper.args(nodeDepthKey);
          method = ReflectionHelper.method(4728682188648127540L, key);
          int nodeDepth;
          try {
            nodeDepth = (Integer) method.invoke(config, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          config = ReflectionHelper.field(4719799726479574849L, key).get(this);
          // The node-offset query takes its key as the three split parts and answers with a long.
          arguments = ReflectionHelper.args((char) nodeOffsetHigh, nodeOffsetMid, nodeOffsetLow);
          method = ReflectionHelper.method(4727789775033566285L, key);
          long nodeOffset;
          try {
            nodeOffset = (Long) method.invoke(config, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          lastByDepth:
          {
            config = ReflectionHelper.field(4719799726479574849L, key).get(this);
            arguments = ReflectionHelper.args(depthKey);
            method = ReflectionHelper.method(4728775398550422330L, key);
            int currentDepth;
            try {
              currentDepth = (Integer) method.invoke(config, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A node one level below the configured depth gets the boolean set and its offset
            // checked; for any other node depth the fanout test further down decides.
            if (nodeDepth != currentDepth - 1) {
              break lastByDepth;
            }
            Object counterState = ReflectionHelper.field(4720048530495250875L, key).get(this);
            ReflectionHelper.field(4728225295394056390L, key).setBoolean(counterState, true);
            // The offset check is skipped when the static boolean read here is true; otherwise a
            // nonzero node offset at this node depth throws AssertionError with a decoded message.
            if (ReflectionHelper.field(4727674409066500423L, key).getBoolean(null) || nodeOffset == 0L) {
              break check;
            }
            throw new AssertionError(decodeString(-801493050 - -(char) -2007, -801361980 + -(char) -19187, (int) key));
          }
          config = ReflectionHelper.field(4719799726479574849L, key).get(this);
          arguments = ReflectionHelper.args(fanoutKey);
          method = ReflectionHelper.method(4727907860772529670L, key);
          int fanout;
          try {
            fanout = (Integer) method.invoke(config, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Worked case: with fanout 4 the node at offset 3 is the last one of its level and gets
          // the same boolean set to true, while offsets 0 to 2 leave it false.
          if (nodeOffset == fanout - 1) {
            Object counterState = ReflectionHelper.field(4720048530495250875L, key).get(this);
            ReflectionHelper.field(4728225295394056390L, key).setBoolean(counterState, true);
          }
        }
      }
      // Last step: a single long key, the argument shape of initChainState, which copies the
      // starting chain out of the configuration.
      arguments = ReflectionHelper.args(initKey);
      method = ReflectionHelper.method(4727849158407830318L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any failure during construction, checked or not, leaves through sneakyThrow without being
      // wrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Copies eight 64-bit words from the configuration into the state's chain array; challenge is
   * both the lookup key and the base from which the configuration call's key is derived.
   */
  private void initChainState( long challenge )
  {
    try {
      long chainKey = challenge ^ 0x194dfb342d3L;
      Object config = ReflectionHelper.field(-3966788415729660366L, challenge).get(this);
      Object[] arguments = ReflectionHelper.args(chainKey);
      Method method = ReflectionHelper.method(-3966664114843548278L, challenge);
      long[] initialChain;
      try {
        // The configuration answers with a long array whose first eight words become the chain
        // value.
        initialChain = (long[]) method.invoke(config, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object state = ReflectionHelper.field(-3966614594997737272L, challenge).get(this);
      // A static call in System.arraycopy's argument order: eight words from index 0 of the
      // configuration's array to index 0 of the state's chain array, so both must hold at least
      // eight words.
      arguments = ReflectionHelper.args(initialChain, 0, (long[]) ReflectionHelper.field(-3966972120292989369L, challenge).get(state), 0, 8);
      method = ReflectionHelper.method(-3995159227972845760L, challenge);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Appends down bytes of path starting at climb; through, jump and clear carry the call key.
  private void update( byte[] path, char through, int climb, int down, int jump, int clear )
  {
    try {
      // Rejoins the key parts: through fills bits 48 to 63, jump bits 16 to 47 and the low 16 bits
      // of clear bits 0 to 15. For through 1, jump 0x00020003 and clear 4 the key is
      // 0x0001000200030004.
      long key = (long) through << 48 | (long) jump << 32 >>> 16 | (long) clear << 48 >>> 48;
      // Key for the block compression calls, split into the same three parts that writeWords
      // rejoins.
      long compressKey = key ^ 0x20e0eae7521aL;
      int compressHigh = (int) (compressKey >>> 48);
      int compressMid = (int) (compressKey << 16 >>> 32);
      int compressLow = (int) (compressKey << 48 >>> 48);
      // A null array is rejected before any state changes; a zero or negative length returns at
      // the loop head without touching the state.
      if (path == null) {
        throw new IllegalArgumentException(decodeString(-1226159850 - -22549, -1226159850 - -21906, (int) key));
      }
      // The counter array and block buffer are fetched once, while the buffer fill count is
      // re-read through its field at each use because copies and compressions change it.
      Object state = ReflectionHelper.field(-4087717106444425346L, key).get(this);
      long[] totalBytes = (long[]) ReflectionHelper.field(-4088069318092949829L, key).get(state);
      byte[] buffer = (byte[]) ReflectionHelper.field(-4087945020790408303L, key).get(state);
      while (true) {
        int pending;
        copy:
        {
          direct:
          {
            buffered:
            {
              if (down <= 0) {
                return;
              }
              pending = ReflectionHelper.field(-4087896112570191991L, key).getInt(state);
              // jump, the key's middle part, also steers the loop: when it is negative the direct
              // and full-buffer branches are skipped and a single copy is made before returning.
              if (jump < 0) {
                break buffered;
              }
              // With bytes already buffered, new input must pass through the buffer first so block
              // boundaries stay where earlier calls left them.
              if (pending != 0) {
                pending = ReflectionHelper.field(-4087896112570191991L, key).getInt(state);
                break buffered;
              }
              // Whole blocks are compressed straight from the input while more data follows them.
              while (true) {
                // Strictly more than 128 bytes must remain: exactly 128 remaining bytes are copied
                // to the buffer instead, so the final block is still there when finishBlock sets
                // the last-block flag. Example: 300 bytes into an empty buffer compress two blocks
                // here and leave 44 to copy.
                if (down <= 128 || jump <= 0) {
                  break direct;
                }
                // The byte counter is raised before the block is compressed, so the compression
                // sees a count that includes this block.
                totalBytes[ 0 ] += 128L;
                long high = totalBytes[ 1 ];
                long carry;
                if (totalBytes[ 0 ] < 0L
                    && ReflectionHelper.field(-4087896112570191991L, key).getInt(state) > -totalBytes[ 0 ]) {
                  carry = 1L;
                } else {
                  carry = 0L;
                }
                totalBytes[ 1 ] = high + carry;
                // Argument shape of writeWords: the input array, the compression key's char part,
                // the block's offset in the input, then the key's two int parts.
                Object[] arguments = ReflectionHelper.args(path, (char) compressHigh, climb, compressMid, compressLow);
                Method method = ReflectionHelper.method(-4081654892525834050L, key);
                try {
                  method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                down -= 128;
                climb += 128;
                if (through < '\0') {
                  pending = ReflectionHelper.field(-4087896112570191991L, key).getInt(state);
                  break buffered;
                }
              }
            }
            if (jump < 0) {
              break copy;
            }
            // A partly filled buffer is topped up from the input; only a buffer holding exactly
            // 128 bytes is compressed here.
            if (pending != 128) {
              break direct;
            }
            // A full buffer is compressed only once more input arrives.
            totalBytes[ 0 ] += 128L;
            long high = totalBytes[ 1 ];
            // While the low word holds a multiple of 128, adding 128 can only wrap to exactly
            // zero, for example 0xFFFFFFFFFFFFFF80 plus 128, so the zero test is the carry into
            // the high word.
            long carry = totalBytes[ 0 ] == 0L ? 1L : 0L;
            totalBytes[ 1 ] = high + carry;
            Object[] arguments = ReflectionHelper.args(buffer, (char) compressHigh, 0, compressMid, compressLow);
            Method method = ReflectionHelper.method(-4081654892525834050L, key);
            try {
              method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Emptying the buffer sends the next pass, while input remains, down the direct path
            // for whole blocks.
            ReflectionHelper.field(-4087896112570191991L, key).setInt(state, 0);
            if (clear < 0) {
              break direct;
            }
            continue;
          }
          // pending takes the remaining input length, which the loop head has already shown to be
          // above zero.
          pending = down;
        }
        if (jump > 0) {
          if (pending == 0) {
            return;
          }
          // Free space left in the buffer; with 72 bytes buffered, 56 more fit.
          pending = 128 - ReflectionHelper.field(-4087896112570191991L, key).getInt(state);
        }
        int available = pending;
        int chunk = down;
        if (clear >= 0) {
          // Copies no more than fits: with 56 bytes free and 100 remaining, 56 go now, and the
          // next pass compresses the full buffer before copying the other 44.
          chunk = chunk > available ? available : down;
        }
        // A static call in System.arraycopy's order: chunk bytes from the input at climb into the
        // buffer at its current fill count.
        Object[] arguments = ReflectionHelper.args(path, climb, buffer, ReflectionHelper.field(-4087896112570191991L, key).getInt(state), chunk);
        Method method = ReflectionHelper.method(-4091498130508484362L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The fill count grows by the bytes just copied; with clear not negative the chunk was
        // capped by the free space, so the count stays at most 128.
        ByteCounter counterState = (ByteCounter) ReflectionHelper.field(-4087717106444425346L, key).get(this);
        int filled = ReflectionHelper.field(-4087896112570191991L, key).getInt(counterState) + chunk;
        ReflectionHelper.field(-4087896112570191991L, key).setInt(counterState, filled);
        down -= chunk;
        climb += chunk;
        // A negative jump ends the call after one copy; otherwise the loop keeps going until down
        // reaches zero.
        if (jump < 0) {
          return;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Absorbs a final array and returns the digest: it finishes the message, allocates an array of
   * the digest length read from the state, and fills it from the chain value.
   */
  private byte[] compress( byte[] energy, char motion, int drag, int gravity )
  {
    try {
      // Rejoins its three key parts the same way update does.
      long key = (long) motion << 48 | (long) drag << 32 >>> 16 | (long) gravity << 48 >>> 48;
      long finishKey = key ^ 0x172f24edd40cL;
      long writeKey = key ^ 0x79d0f5a924b6L;
      int writeHigh = (int) (writeKey >>> 48);
      int writeMid = (int) (writeKey << 16 >>> 32);
      int writeLow = (int) (writeKey << 48 >>> 48);
      // Argument shape (bytes, long key) of finishBlock, which appends energy, pads and compresses
      // the last block.
      Object[] arguments = ReflectionHelper.args(energy, finishKey);
      Method method = ReflectionHelper.method(6202585068122063154L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object state = ReflectionHelper.field(6199676104156198450L, key).get(this);
      // The result length comes from an int field of the state, read again for the write call;
      // both reads must agree for writeDigest to fill the array exactly.
      final byte[] result = new byte[ReflectionHelper.field(6202659322852952969L, key).getInt(state)];
      // Argument shape of writeDigest: the target, offset 0, the byte count and the write key's
      // three parts.
      arguments = ReflectionHelper.args(result, 0, ReflectionHelper.field(6202659322852952969L, key).getInt(state), (char) writeHigh, writeMid, writeLow);
      method = ReflectionHelper.method(6202728668493046883L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Like compress, but instead of returning the digest it finishes the message and asks testBits
   * whether every digest byte passes gate; through the raw Predicate type each byte reaches gate
   * boxed as a Byte.
   */
  private boolean testBytes( byte[] machine, Predicate gate, char charge, int heat, int noise_level )
  {
    try {
      long key = (long) charge << 48 | (long) heat << 32 >>> 16 | (long) noise_level << 48 >>> 48;
      long finishKey = key ^ 0x644a5590c3deL;
      long testKey = key ^ 0x2a10a65dccafL;
      int testHigh = (int) (testKey >>> 48);
      int testMid = (int) (testKey << 16 >>> 32);
      int testLow = (int) (testKey << 48 >>> 48);
      // Argument shape (bytes, long key) of finishBlock, so machine is absorbed and the final
      // block compressed before any byte is tested.
      Object[] arguments = ReflectionHelper.args(machine, finishKey);
      Method method = ReflectionHelper.method(4739600060708542176L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object state = ReflectionHelper.field(4745632874513310176L, key).get(this);
      // Argument shape of testBits: the test key's char part, the predicate, the digest length
      // from the state, then the key's two int parts.
      arguments = ReflectionHelper.args((char) testHigh, gate, ReflectionHelper.field(4739535787129265243L, key).getInt(state), testMid, testLow);
      method = ReflectionHelper.method(4739623110376880251L, key);
      try {
        return (Boolean) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Completes a message: appends compromis, zero-pads the buffer, adds the buffered byte count to
   * the counter, sets the flag words and compresses the buffer as the final block.
   */
  private void finishBlock( byte[] compromis, long tension )
  {
    try {
      // tension is the base key, passed whole as a long; the update and compression keys are
      // derived from it and split into parts.
      long updateKey = tension ^ 0x394dea4f4540L;
      int updateHigh = (int) (updateKey >>> 48);
      int updateMid = (int) (updateKey << 16 >>> 32);
      int updateLow = (int) (updateKey << 48 >>> 48);
      long compressKey = tension ^ 0x19ad00a8175aL;
      int compressHigh = (int) (compressKey >>> 48);
      int compressMid = (int) (compressKey << 16 >>> 32);
      int compressLow = (int) (compressKey << 48 >>> 48);
      // Argument shape of update: the whole array from offset 0, with the update key's char part
      // first and its int parts last. A null compromis throws NullPointerException here, when its
      // length is read.
      Object[] arguments = ReflectionHelper.args(compromis, (char) updateHigh, 0, compromis.length, updateMid, updateLow);
      Method method = ReflectionHelper.method(-9071482864836788356L, tension);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Pad the rest of the last block with zeros.
      byte[] zeros = (byte[]) ReflectionHelper.field(-9071409501708716242L, tension).get(null);
      Object state = ReflectionHelper.field(-9077643045379710402L, tension).get(this);
      byte[] buffer = (byte[]) ReflectionHelper.field(-9077978234930676015L, tension).get(state);
      int filled = ReflectionHelper.field(-9077891903847732535L, tension).getInt(state);
      // Copies 128 minus the fill count zero bytes from a static array into the buffer after the
      // filled bytes: with 72 bytes buffered that is 56 zeros, with a full buffer none, so the
      // source must hold 128 bytes for an empty buffer.
      arguments = ReflectionHelper.args(zeros, 0, buffer, filled, 128 - ReflectionHelper.field(-9077891903847732535L, tension).getInt(state));
      method = ReflectionHelper.method(-9045429904701475402L, tension);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Field target = ReflectionHelper.field(-9077891903847732535L, tension);
      Object owner = state;
      long[] flags;
      int index;
      long value;
      assign:
      {
        load:
        {
          if (tension < 0L) {
            break load;
          }
          // The counter grows only when bytes are buffered, so for an empty message it stays zero.
          // A 200-byte message on a fresh state reaches here with 128 counted by update and 72
          // buffered, giving 200.
          if (target.getInt(owner) > 0) {
            long[] total = (long[]) ReflectionHelper.field(-9077994812507278341L, tension).get(state);
            long low = total[ 0 ];
            total[ 0 ] = low + ReflectionHelper.field(-9077891903847732535L, tension).getInt(state);
            long[] counts = (long[]) ReflectionHelper.field(-9077994812507278341L, tension).get(state);
            long high = counts[ 1 ];
            // When update has counted only whole blocks, the low word is a multiple of 128 before
            // this add and the fill count is at most 128, so a wrap can only land on exactly zero,
            // from 0xFFFFFFFFFFFFFF80 plus 128.
            long carry = ((long[]) ReflectionHelper.field(-9077994812507278341L, tension).get(state))[ 0 ] == 0L ? 1L : 0L;
            counts[ 1 ] = high + carry;
          }
          // Mark the last block, and the last node where configured.
          flags = (long[]) ReflectionHelper.field(-9071925415536455629L, tension).get(state);
          index = 0;
          // The first flag word becomes all ones, marking the block compressed below as the last
          // one.
          value = -1L;
          if (tension <= 0L) {
            break assign;
          }
          flags[ index ] = value;
          target = ReflectionHelper.field(-9071925415536455629L, tension);
          owner = state;
        }
        flags = (long[]) target.get(owner);
        index = 1;
        // The second flag word is all ones when the boolean read from the state is true, and zero
        // otherwise.
        value = ReflectionHelper.field(-9071578661363881149L, tension).getBoolean(state) ? -1L : 0L;
      }
      flags[ index ] = value;
      // Compresses the buffer from offset 0 with writeWords' argument shape; by now the buffer
      // holds the final block followed by its zero padding.
      arguments = ReflectionHelper.args((byte[]) ReflectionHelper.field(-9077978234930676015L, tension).get(state), (char) compressHigh, 0, compressMid, compressLow);
      method = ReflectionHelper.method(-9071597866181691906L, tension);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Writes center bytes of the chain value, little-endian, into lap at identity.
  private void writeDigest( byte[] lap, int identity, int center, char stride, int color, int tint )
  {
    try {
      long key = (long) stride << 48 | (long) color << 32 >>> 16 | (long) tint << 48 >>> 48;
      // Whole eight-byte words to write; a 20-byte digest has 2 of them, leaving 4 bytes for the
      // tail step.
      int words = center >>> 3;
      long word = 0L;
      int position = identity;
      Object state = ReflectionHelper.field(8268561916882588292L, key).get(this);
      // The state's chain value; its words supply the digest bytes.
      long[] dictionary = (long[]) ReflectionHelper.field(8268168649145408523L, key).get(state);
      int index = 0;
      while (index < words) {
        long value = dictionary[ index ];
        // Least significant byte first, so the word 0x0807060504030201 is written as 01 02 03 04
        // 05 06 07 08.
        lap[ position ] = (byte) value;
        lap[ position + 1 ] = (byte) (value >>> 8);
        lap[ position + 2 ] = (byte) (value >>> 16);
        lap[ position + 3 ] = (byte) (value >>> 24);
        lap[ position + 4 ] = (byte) (value >>> 32);
        lap[ position + 5 ] = (byte) (value >>> 40);
        lap[ position + 6 ] = (byte) (value >>> 48);
        word = value >>> 56;
        lap[ position + 7 ] = (byte) word;
        position += 8;
        index++;
        // A color of zero or less stops the word loop after the first word.
        if (stride < '\0' || color <= 0) {
          break;
        }
      }
      int base;
      int shift;
      tail:
      {
        base = center;
        shift = 64;
        if (color <= 0) {
          break tail;
        }
        // A 64-byte digest ends here: all eight words have been written, and reading the word
        // after them would index past the chain.
        if (base == shift) {
          return;
        }
        // The partial word supplies bytes from words times eight on; for 20 bytes chain[2] gives
        // bytes 16 to 19, low byte first.
        word = dictionary[ words ];
        base = words;
        shift = 3;
      }
      // next is base shifted left by 3, that is words times 8. When color is not positive, an int
      // shift by 64 uses only the low five bits and shifts by 0, so next equals center and no tail
      // byte is written.
      int next = base << shift;
      while (next < center) {
        lap[ identity + next ] = (byte) word;
        word >>>= 8;
        next++;
        if (stride < '\0') {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Tells whether every one of the first actual bytes of the chain value passes checker.
  private boolean testBits( char characteristic, Predicate checker, int actual, int carry_count, int loop_entry )
  {
    try {
      long key = (long) characteristic << 48 | (long) carry_count << 32 >>> 16 | (long) loop_entry << 48 >>> 48;
      // The paths below depend on this value and on the signs of carry_count and loop_entry; the
      // comments that follow trace a nonzero value with both positive.
      int flag = FlowFlag.get();
      // Whole words to test; actual 20 gives 2 full words and 4 bytes of the third.
      int words = actual >>> 3;
      Object state = ReflectionHelper.field(-8253701857166889649L, key).get(this);
      long[] chain = (long[]) ReflectionHelper.field(-8253603668975377472L, key).get(state);
      int wordIndex = 0;
      outer:
      while (true) {
        int current = wordIndex;
        scan:
        while (true) {
          int phase;
          // Phase 0 tests a whole word and phase 1 the partial word after the last whole one; an
          // actual below 8 goes straight to phase 1.
          if (current < words) {
            phase = 0;
          } else {
            phase = 1;
          }
          step:
          while (true) {
            int marker;
            tail:
            {
              partial:
              {
                if (phase == 0) {
                  long word = chain[ wordIndex ];
                  current = 0;
                  marker = flag;
                  bytes:
                  while (carry_count > 0) {
                    if (marker == 0) {
                      break partial;
                    }
                    int byteIndex = current;
                    while (true) {
                      int done;
                      if (byteIndex < 8) {
                        // The bytes of a word go to checker low byte first, and the first failing
                        // byte ends the method with false.
                        current = checker.test((byte) word) ? 1 : 0;
                        done = 0;
                      } else {
                        done = 1;
                      }
                      while (true) {
                        if (done != 0) {
                          // After eight bytes the next word is taken, and the outer loop
                          // recomputes the phase from the new index.
                          wordIndex++;
                          current = flag;
                          if (loop_entry > 0) {
                            if (current == 0) {
                              phase = 1;
                              continue step;
                            }
                            continue outer;
                          }
                          done = 0;
                          continue;
                        }
                        if (flag == 0) {
                          continue scan;
                        }
                        marker = flag;
                        if (loop_entry < 0) {
                          continue bytes;
                        }
                        if (marker == 0) {
                          return (current & 1) != 0;
                        }
                        if (current == 0) {
                          return false;
                        }
                        byteIndex++;
                        word >>>= 8;
                        if (flag != 0) {
                          break;
                        }
                        done = 1;
                      }
                    }
                  }
                  break tail;
                }
                if (loop_entry < 0) {
                  phase = 0;
                  continue;
                }
                // In phase 1 current takes the requested length, which is compared with 64 below.
                current = actual;
              }
              marker = flag;
            }
            if (loop_entry >= 0) {
              if (marker == 0) {
                return (current & 1) != 0;
              }
              marker = 64;
            }
            // With actual at 64 every byte lay in a whole word, and returning here avoids reading
            // a ninth chain word.
            if (current == marker) {
              return true;
            }
            // Tail bytes run from words times eight up to actual, each tested the same way as in a
            // whole word.
            long word = chain[ words ];
            int byteIndex = words << 3;
            while (true) {
              int done;
              if (byteIndex < actual) {
                done = 0;
              } else {
                done = 1;
              }
              while (true) {
                if (done == 0) {
                  boolean test = checker.test((byte) word);
                  int check = flag;
                  if (loop_entry >= 0) {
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
                    done = 1;
                    continue;
                  }
                  break;
                }
                // Reaching actual after every tail byte has passed returns true.
                if (loop_entry > 0) {
                  return true;
                }
                done = 0;
              }
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Compresses the 128-byte block of buffer at area into the chain value.
  private void writeWords( byte[] buffer, char signature, int area, int num_bytes, int returnable )
  {
    try {
      // Rejoins its key as update does; the key only selects the fields and methods looked up.
      long key = (long) signature << 48 | (long) num_bytes << 32 >>> 16 | (long) returnable << 48 >>> 48;
      Object state = ReflectionHelper.field(-7683244232975256220L, key).get(this);
      long[] words = (long[]) ReflectionHelper.field(-7690733410821963977L, key).get(state);
      Object[] arguments;
      Method method;
      // Sixteen message words are read from the block at area, eight bytes apart, covering bytes
      // area to area plus 127, so the buffer must hold that many bytes past area.
      for (int i = 0; i < 16; i++) {
        arguments = ReflectionHelper.args(buffer, area + 8 * i);
        method = ReflectionHelper.method(-7690647051850658167L, key);
        try {
          words[ i ] = (Long) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The message, working, tape and flag arrays all come from the state and the message and
      // working arrays are overwritten for each block, so one state must not compress two blocks
      // at once.
      final long[] ram_chain = (long[]) ReflectionHelper.field(-7690546197859390499L, key).get(state);
      final long[] physical_ins = (long[]) ReflectionHelper.field(-7683676672432161813L, key).get(state);
      final long[] tape = (long[]) ReflectionHelper.field(-7683595622166682463L, key).get(state);
      final long[] flags = (long[]) ReflectionHelper.field(-7692128048829397143L, key).get(state);
      // The low half of the sixteen-word working vector starts as a copy of the current chain
      // value.
      ram_chain[ 0 ] = physical_ins[ 0 ];
      ram_chain[ 1 ] = physical_ins[ 1 ];
      ram_chain[ 2 ] = physical_ins[ 2 ];
      ram_chain[ 3 ] = physical_ins[ 3 ];
      ram_chain[ 4 ] = physical_ins[ 4 ];
      ram_chain[ 5 ] = physical_ins[ 5 ];
      ram_chain[ 6 ] = physical_ins[ 6 ];
      ram_chain[ 7 ] = physical_ins[ 7 ];
      // The upper half starts from fixed constants; words 12 and 13 also mix in the two tape words
      // and 14 and 15 the two flag words, so the byte count and the last-block markers change each
      // block's result.
      ram_chain[ 8 ] = 7640891576956012808L;
      ram_chain[ 9 ] = -4942790177534073029L;
      ram_chain[ 10 ] = 4354685564936845355L;
      ram_chain[ 11 ] = -6534734903238641935L;
      ram_chain[ 12 ] = tape[ 0 ] ^ 0x510e527fade682d1L;
      ram_chain[ 13 ] = tape[ 1 ] ^ 0x9b05688c2b3e6c1fL;
      ram_chain[ 14 ] = flags[ 0 ] ^ 0x1f83d9abfb41bd6bL;
      ram_chain[ 15 ] = flags[ 1 ] ^ 0x5be0cd19137e2179L;
      // Twelve mixing rounds.
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7690522041333225709L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7690963990263644004L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7690930498521595846L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7690825251178308727L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7690807237906270661L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7690117878344642484L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7690102558666180485L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7689999560881386770L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7689948176814502142L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7690421942696751095L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7690522041333225709L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(ram_chain, words);
      method = ReflectionHelper.method(-7690963990263644004L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each chain word is XORed with working words i and i plus 8, folding all sixteen working
      // words into the eight-word chain.
      physical_ins[ 0 ] ^= ram_chain[ 0 ] ^ ram_chain[ 0 + 8 ];
      physical_ins[ 1 ] ^= ram_chain[ 1 ] ^ ram_chain[ 1 + 8 ];
      physical_ins[ 2 ] ^= ram_chain[ 2 ] ^ ram_chain[ 2 + 8 ];
      physical_ins[ 3 ] ^= ram_chain[ 3 ] ^ ram_chain[ 3 + 8 ];
      physical_ins[ 4 ] ^= ram_chain[ 4 ] ^ ram_chain[ 4 + 8 ];
      physical_ins[ 5 ] ^= ram_chain[ 5 ] ^ ram_chain[ 5 + 8 ];
      physical_ins[ 6 ] ^= ram_chain[ 6 ] ^ ram_chain[ 6 + 8 ];
      physical_ins[ 7 ] ^= ram_chain[ 7 ] ^ ram_chain[ 7 + 8 ];
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * One round of eight mixing steps over the sixteen-word state, taking message words in their
   * natural order 0 to 15, two per step. The first four steps mix the columns (0,4,8,12) to
   * (3,7,11,15), the last four the diagonals (0,5,10,15), (1,6,11,12), (2,7,8,13) and (3,4,9,14).
   */
  private void mixRound0( long[] wave, long[] lure )
  {
    // Each step adds, XORs and rotates right by 32, 24, 16 and 63, the last written as a left
    // rotation by one; all additions wrap modulo 2 to the 64th, as Java long arithmetic does.
    wave[ 0 ] = wave[ 0 ] + wave[ 4 ] + lure[ 0 ];
    wave[ 12 ] ^= wave[ 0 ];
    wave[ 12 ] = wave[ 12 ] << 32 | wave[ 12 ] >>> 32;
    wave[ 8 ] += wave[ 12 ];
    wave[ 4 ] ^= wave[ 8 ];
    wave[ 4 ] = wave[ 4 ] >>> 24 | wave[ 4 ] << 40;
    wave[ 0 ] = wave[ 0 ] + wave[ 4 ] + lure[ 1 ];
    wave[ 12 ] ^= wave[ 0 ];
    wave[ 12 ] = wave[ 12 ] >>> 16 | wave[ 12 ] << 48;
    wave[ 8 ] += wave[ 12 ];
    wave[ 4 ] ^= wave[ 8 ];
    wave[ 4 ] = wave[ 4 ] << 1 | wave[ 4 ] >>> 63;
    wave[ 1 ] = wave[ 1 ] + wave[ 5 ] + lure[ 2 ];
    wave[ 13 ] ^= wave[ 1 ];
    wave[ 13 ] = wave[ 13 ] << 32 | wave[ 13 ] >>> 32;
    wave[ 9 ] += wave[ 13 ];
    wave[ 5 ] ^= wave[ 9 ];
    wave[ 5 ] = wave[ 5 ] >>> 24 | wave[ 5 ] << 40;
    wave[ 1 ] = wave[ 1 ] + wave[ 5 ] + lure[ 3 ];
    wave[ 13 ] ^= wave[ 1 ];
    wave[ 13 ] = wave[ 13 ] >>> 16 | wave[ 13 ] << 48;
    wave[ 9 ] += wave[ 13 ];
    wave[ 5 ] ^= wave[ 9 ];
    wave[ 5 ] = wave[ 5 ] << 1 | wave[ 5 ] >>> 63;
    wave[ 2 ] = wave[ 2 ] + wave[ 6 ] + lure[ 4 ];
    wave[ 14 ] ^= wave[ 2 ];
    wave[ 14 ] = wave[ 14 ] << 32 | wave[ 14 ] >>> 32;
    wave[ 10 ] += wave[ 14 ];
    wave[ 6 ] ^= wave[ 10 ];
    wave[ 6 ] = wave[ 6 ] >>> 24 | wave[ 6 ] << 40;
    wave[ 2 ] = wave[ 2 ] + wave[ 6 ] + lure[ 5 ];
    wave[ 14 ] ^= wave[ 2 ];
    wave[ 14 ] = wave[ 14 ] >>> 16 | wave[ 14 ] << 48;
    wave[ 10 ] += wave[ 14 ];
    wave[ 6 ] ^= wave[ 10 ];
    wave[ 6 ] = wave[ 6 ] << 1 | wave[ 6 ] >>> 63;
    wave[ 3 ] = wave[ 3 ] + wave[ 7 ] + lure[ 6 ];
    wave[ 15 ] ^= wave[ 3 ];
    wave[ 15 ] = wave[ 15 ] << 32 | wave[ 15 ] >>> 32;
    wave[ 11 ] += wave[ 15 ];
    wave[ 7 ] ^= wave[ 11 ];
    wave[ 7 ] = wave[ 7 ] >>> 24 | wave[ 7 ] << 40;
    wave[ 3 ] = wave[ 3 ] + wave[ 7 ] + lure[ 7 ];
    wave[ 15 ] ^= wave[ 3 ];
    wave[ 15 ] = wave[ 15 ] >>> 16 | wave[ 15 ] << 48;
    wave[ 11 ] += wave[ 15 ];
    wave[ 7 ] ^= wave[ 11 ];
    wave[ 7 ] = wave[ 7 ] << 1 | wave[ 7 ] >>> 63;
    wave[ 0 ] = wave[ 0 ] + wave[ 5 ] + lure[ 8 ];
    wave[ 15 ] ^= wave[ 0 ];
    wave[ 15 ] = wave[ 15 ] << 32 | wave[ 15 ] >>> 32;
    wave[ 10 ] += wave[ 15 ];
    wave[ 5 ] ^= wave[ 10 ];
    wave[ 5 ] = wave[ 5 ] >>> 24 | wave[ 5 ] << 40;
    wave[ 0 ] = wave[ 0 ] + wave[ 5 ] + lure[ 9 ];
    wave[ 15 ] ^= wave[ 0 ];
    wave[ 15 ] = wave[ 15 ] >>> 16 | wave[ 15 ] << 48;
    wave[ 10 ] += wave[ 15 ];
    wave[ 5 ] ^= wave[ 10 ];
    wave[ 5 ] = wave[ 5 ] << 1 | wave[ 5 ] >>> 63;
    wave[ 1 ] = wave[ 1 ] + wave[ 6 ] + lure[ 10 ];
    wave[ 12 ] ^= wave[ 1 ];
    wave[ 12 ] = wave[ 12 ] << 32 | wave[ 12 ] >>> 32;
    wave[ 11 ] += wave[ 12 ];
    wave[ 6 ] ^= wave[ 11 ];
    wave[ 6 ] = wave[ 6 ] >>> 24 | wave[ 6 ] << 40;
    wave[ 1 ] = wave[ 1 ] + wave[ 6 ] + lure[ 11 ];
    wave[ 12 ] ^= wave[ 1 ];
    wave[ 12 ] = wave[ 12 ] >>> 16 | wave[ 12 ] << 48;
    wave[ 11 ] += wave[ 12 ];
    wave[ 6 ] ^= wave[ 11 ];
    wave[ 6 ] = wave[ 6 ] << 1 | wave[ 6 ] >>> 63;
    wave[ 2 ] = wave[ 2 ] + wave[ 7 ] + lure[ 12 ];
    wave[ 13 ] ^= wave[ 2 ];
    wave[ 13 ] = wave[ 13 ] << 32 | wave[ 13 ] >>> 32;
    wave[ 8 ] += wave[ 13 ];
    wave[ 7 ] ^= wave[ 8 ];
    wave[ 7 ] = wave[ 7 ] >>> 24 | wave[ 7 ] << 40;
    wave[ 2 ] = wave[ 2 ] + wave[ 7 ] + lure[ 13 ];
    wave[ 13 ] ^= wave[ 2 ];
    wave[ 13 ] = wave[ 13 ] >>> 16 | wave[ 13 ] << 48;
    wave[ 8 ] += wave[ 13 ];
    wave[ 7 ] ^= wave[ 8 ];
    wave[ 7 ] = wave[ 7 ] << 1 | wave[ 7 ] >>> 63;
    wave[ 3 ] = wave[ 3 ] + wave[ 4 ] + lure[ 14 ];
    wave[ 14 ] ^= wave[ 3 ];
    wave[ 14 ] = wave[ 14 ] << 32 | wave[ 14 ] >>> 32;
    wave[ 9 ] += wave[ 14 ];
    wave[ 4 ] ^= wave[ 9 ];
    wave[ 4 ] = wave[ 4 ] >>> 24 | wave[ 4 ] << 40;
    wave[ 3 ] = wave[ 3 ] + wave[ 4 ] + lure[ 15 ];
    wave[ 14 ] ^= wave[ 3 ];
    wave[ 14 ] = wave[ 14 ] >>> 16 | wave[ 14 ] << 48;
    wave[ 9 ] += wave[ 14 ];
    wave[ 4 ] ^= wave[ 9 ];
    wave[ 4 ] = wave[ 4 ] << 1 | wave[ 4 ] >>> 63;
  }

  /**
   * The same round as mixRound0 with message order 14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7,
   * 5, 3, computed in sixteen locals.
   */
  private void mixRound1( long[] undo, long[] step )
  {
    long u0 = undo[ 0 ];
    long u1 = undo[ 1 ];
    long u2 = undo[ 2 ];
    long u3 = undo[ 3 ];
    long u4 = undo[ 4 ];
    long u5 = undo[ 5 ];
    long u6 = undo[ 6 ];
    long u7 = undo[ 7 ];
    long u8 = undo[ 8 ];
    long u9 = undo[ 9 ];
    long u10 = undo[ 10 ];
    long u11 = undo[ 11 ];
    long u12 = undo[ 12 ];
    long u13 = undo[ 13 ];
    long u14 = undo[ 14 ];
    long u15 = undo[ 15 ];
    
    // Working in locals gives the same values as updating the array in place, because nothing
    // reads the array until all sixteen values are stored back at the end.
    u0 += u4 + step[ 14 ];
    u12 ^= u0;
    u12 = (u12 << 32) | (u12 >>> 32);
    u8 += u12;
    u4 ^= u8;
    u4 = (u4 >>> 24) | (u4 << 40);
    u0 += u4 + step[ 10 ];
    u12 ^= u0;
    u12 = (u12 >>> 16) | (u12 << 48);
    u8 += u12;
    u4 ^= u8;
    u4 = (u4 << 1) | (u4 >>> 63);
    
    u1 += u5 + step[ 4 ];
    u13 ^= u1;
    u13 = (u13 << 32) | (u13 >>> 32);
    u9 += u13;
    u5 ^= u9;
    u5 = (u5 >>> 24) | (u5 << 40);
    u1 += u5 + step[ 8 ];
    u13 ^= u1;
    u13 = (u13 >>> 16) | (u13 << 48);
    u9 += u13;
    u5 ^= u9;
    u5 = (u5 << 1) | (u5 >>> 63);
    
    u2 += u6 + step[ 9 ];
    u14 ^= u2;
    u14 = (u14 << 32) | (u14 >>> 32);
    u10 += u14;
    u6 ^= u10;
    u6 = (u6 >>> 24) | (u6 << 40);
    u2 += u6 + step[ 15 ];
    u14 ^= u2;
    u14 = (u14 >>> 16) | (u14 << 48);
    u10 += u14;
    u6 ^= u10;
    u6 = (u6 << 1) | (u6 >>> 63);
    
    u3 += u7 + step[ 13 ];
    u15 ^= u3;
    u15 = (u15 << 32) | (u15 >>> 32);
    u11 += u15;
    u7 ^= u11;
    u7 = (u7 >>> 24) | (u7 << 40);
    u3 += u7 + step[ 6 ];
    u15 ^= u3;
    u15 = (u15 >>> 16) | (u15 << 48);
    u11 += u15;
    u7 ^= u11;
    u7 = (u7 << 1) | (u7 >>> 63);
    
    u0 += u5 + step[ 1 ];
    u15 ^= u0;
    u15 = (u15 << 32) | (u15 >>> 32);
    u10 += u15;
    u5 ^= u10;
    u5 = (u5 >>> 24) | (u5 << 40);
    u0 += u5 + step[ 12 ];
    u15 ^= u0;
    u15 = (u15 >>> 16) | (u15 << 48);
    u10 += u15;
    u5 ^= u10;
    u5 = (u5 << 1) | (u5 >>> 63);
    
    u1 += u6 + step[ 0 ];
    u12 ^= u1;
    u12 = (u12 << 32) | (u12 >>> 32);
    u11 += u12;
    u6 ^= u11;
    u6 = (u6 >>> 24) | (u6 << 40);
    u1 += u6 + step[ 2 ];
    u12 ^= u1;
    u12 = (u12 >>> 16) | (u12 << 48);
    u11 += u12;
    u6 ^= u11;
    u6 = (u6 << 1) | (u6 >>> 63);
    
    u2 += u7 + step[ 11 ];
    u13 ^= u2;
    u13 = (u13 << 32) | (u13 >>> 32);
    u8 += u13;
    u7 ^= u8;
    u7 = (u7 >>> 24) | (u7 << 40);
    u2 += u7 + step[ 7 ];
    u13 ^= u2;
    u13 = (u13 >>> 16) | (u13 << 48);
    u8 += u13;
    u7 ^= u8;
    u7 = (u7 << 1) | (u7 >>> 63);
    
    u3 += u4 + step[ 5 ];
    u14 ^= u3;
    u14 = (u14 << 32) | (u14 >>> 32);
    u9 += u14;
    u4 ^= u9;
    u4 = (u4 >>> 24) | (u4 << 40);
    u3 += u4 + step[ 3 ];
    u14 ^= u3;
    u14 = (u14 >>> 16) | (u14 << 48);
    u9 += u14;
    u4 ^= u9;
    u4 = (u4 << 1) | (u4 >>> 63);
    
    undo[ 0 ] = u0;
    undo[ 1 ] = u1;
    undo[ 2 ] = u2;
    undo[ 3 ] = u3;
    undo[ 4 ] = u4;
    undo[ 5 ] = u5;
    undo[ 6 ] = u6;
    undo[ 7 ] = u7;
    undo[ 8 ] = u8;
    undo[ 9 ] = u9;
    undo[ 10 ] = u10;
    undo[ 11 ] = u11;
    undo[ 12 ] = u12;
    undo[ 13 ] = u13;
    undo[ 14 ] = u14;
    undo[ 15 ] = u15;
  }

  /**
   * The same round as mixRound0 with message order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1,
   * 9, 4.
   */
  private void mixRound2( long[] obstruction, long[] burst )
  {
    obstruction[ 0 ] = obstruction[ 0 ] + obstruction[ 4 ] + burst[ 11 ];
    obstruction[ 12 ] ^= obstruction[ 0 ];
    obstruction[ 12 ] = obstruction[ 12 ] << 32 | obstruction[ 12 ] >>> 32;
    obstruction[ 8 ] += obstruction[ 12 ];
    obstruction[ 4 ] ^= obstruction[ 8 ];
    obstruction[ 4 ] = obstruction[ 4 ] >>> 24 | obstruction[ 4 ] << 40;
    obstruction[ 0 ] = obstruction[ 0 ] + obstruction[ 4 ] + burst[ 8 ];
    obstruction[ 12 ] ^= obstruction[ 0 ];
    obstruction[ 12 ] = obstruction[ 12 ] >>> 16 | obstruction[ 12 ] << 48;
    obstruction[ 8 ] += obstruction[ 12 ];
    obstruction[ 4 ] ^= obstruction[ 8 ];
    obstruction[ 4 ] = obstruction[ 4 ] << 1 | obstruction[ 4 ] >>> 63;
    obstruction[ 1 ] = obstruction[ 1 ] + obstruction[ 5 ] + burst[ 12 ];
    obstruction[ 13 ] ^= obstruction[ 1 ];
    obstruction[ 13 ] = obstruction[ 13 ] << 32 | obstruction[ 13 ] >>> 32;
    obstruction[ 9 ] += obstruction[ 13 ];
    obstruction[ 5 ] ^= obstruction[ 9 ];
    obstruction[ 5 ] = obstruction[ 5 ] >>> 24 | obstruction[ 5 ] << 40;
    obstruction[ 1 ] = obstruction[ 1 ] + obstruction[ 5 ] + burst[ 0 ];
    obstruction[ 13 ] ^= obstruction[ 1 ];
    obstruction[ 13 ] = obstruction[ 13 ] >>> 16 | obstruction[ 13 ] << 48;
    obstruction[ 9 ] += obstruction[ 13 ];
    obstruction[ 5 ] ^= obstruction[ 9 ];
    obstruction[ 5 ] = obstruction[ 5 ] << 1 | obstruction[ 5 ] >>> 63;
    obstruction[ 2 ] = obstruction[ 2 ] + obstruction[ 6 ] + burst[ 5 ];
    obstruction[ 14 ] ^= obstruction[ 2 ];
    obstruction[ 14 ] = obstruction[ 14 ] << 32 | obstruction[ 14 ] >>> 32;
    obstruction[ 10 ] += obstruction[ 14 ];
    obstruction[ 6 ] ^= obstruction[ 10 ];
    obstruction[ 6 ] = obstruction[ 6 ] >>> 24 | obstruction[ 6 ] << 40;
    obstruction[ 2 ] = obstruction[ 2 ] + obstruction[ 6 ] + burst[ 2 ];
    obstruction[ 14 ] ^= obstruction[ 2 ];
    obstruction[ 14 ] = obstruction[ 14 ] >>> 16 | obstruction[ 14 ] << 48;
    obstruction[ 10 ] += obstruction[ 14 ];
    obstruction[ 6 ] ^= obstruction[ 10 ];
    obstruction[ 6 ] = obstruction[ 6 ] << 1 | obstruction[ 6 ] >>> 63;
    obstruction[ 3 ] = obstruction[ 3 ] + obstruction[ 7 ] + burst[ 15 ];
    obstruction[ 15 ] ^= obstruction[ 3 ];
    obstruction[ 15 ] = obstruction[ 15 ] << 32 | obstruction[ 15 ] >>> 32;
    obstruction[ 11 ] += obstruction[ 15 ];
    obstruction[ 7 ] ^= obstruction[ 11 ];
    obstruction[ 7 ] = obstruction[ 7 ] >>> 24 | obstruction[ 7 ] << 40;
    obstruction[ 3 ] = obstruction[ 3 ] + obstruction[ 7 ] + burst[ 13 ];
    obstruction[ 15 ] ^= obstruction[ 3 ];
    obstruction[ 15 ] = obstruction[ 15 ] >>> 16 | obstruction[ 15 ] << 48;
    obstruction[ 11 ] += obstruction[ 15 ];
    obstruction[ 7 ] ^= obstruction[ 11 ];
    obstruction[ 7 ] = obstruction[ 7 ] << 1 | obstruction[ 7 ] >>> 63;
    obstruction[ 0 ] = obstruction[ 0 ] + obstruction[ 5 ] + burst[ 10 ];
    obstruction[ 15 ] ^= obstruction[ 0 ];
    obstruction[ 15 ] = obstruction[ 15 ] << 32 | obstruction[ 15 ] >>> 32;
    obstruction[ 10 ] += obstruction[ 15 ];
    obstruction[ 5 ] ^= obstruction[ 10 ];
    obstruction[ 5 ] = obstruction[ 5 ] >>> 24 | obstruction[ 5 ] << 40;
    obstruction[ 0 ] = obstruction[ 0 ] + obstruction[ 5 ] + burst[ 14 ];
    obstruction[ 15 ] ^= obstruction[ 0 ];
    obstruction[ 15 ] = obstruction[ 15 ] >>> 16 | obstruction[ 15 ] << 48;
    obstruction[ 10 ] += obstruction[ 15 ];
    obstruction[ 5 ] ^= obstruction[ 10 ];
    obstruction[ 5 ] = obstruction[ 5 ] << 1 | obstruction[ 5 ] >>> 63;
    obstruction[ 1 ] = obstruction[ 1 ] + obstruction[ 6 ] + burst[ 3 ];
    obstruction[ 12 ] ^= obstruction[ 1 ];
    obstruction[ 12 ] = obstruction[ 12 ] << 32 | obstruction[ 12 ] >>> 32;
    obstruction[ 11 ] += obstruction[ 12 ];
    obstruction[ 6 ] ^= obstruction[ 11 ];
    obstruction[ 6 ] = obstruction[ 6 ] >>> 24 | obstruction[ 6 ] << 40;
    obstruction[ 1 ] = obstruction[ 1 ] + obstruction[ 6 ] + burst[ 6 ];
    obstruction[ 12 ] ^= obstruction[ 1 ];
    obstruction[ 12 ] = obstruction[ 12 ] >>> 16 | obstruction[ 12 ] << 48;
    obstruction[ 11 ] += obstruction[ 12 ];
    obstruction[ 6 ] ^= obstruction[ 11 ];
    obstruction[ 6 ] = obstruction[ 6 ] << 1 | obstruction[ 6 ] >>> 63;
    obstruction[ 2 ] = obstruction[ 2 ] + obstruction[ 7 ] + burst[ 7 ];
    obstruction[ 13 ] ^= obstruction[ 2 ];
    obstruction[ 13 ] = obstruction[ 13 ] << 32 | obstruction[ 13 ] >>> 32;
    obstruction[ 8 ] += obstruction[ 13 ];
    obstruction[ 7 ] ^= obstruction[ 8 ];
    obstruction[ 7 ] = obstruction[ 7 ] >>> 24 | obstruction[ 7 ] << 40;
    obstruction[ 2 ] = obstruction[ 2 ] + obstruction[ 7 ] + burst[ 1 ];
    obstruction[ 13 ] ^= obstruction[ 2 ];
    obstruction[ 13 ] = obstruction[ 13 ] >>> 16 | obstruction[ 13 ] << 48;
    obstruction[ 8 ] += obstruction[ 13 ];
    obstruction[ 7 ] ^= obstruction[ 8 ];
    obstruction[ 7 ] = obstruction[ 7 ] << 1 | obstruction[ 7 ] >>> 63;
    obstruction[ 3 ] = obstruction[ 3 ] + obstruction[ 4 ] + burst[ 9 ];
    obstruction[ 14 ] ^= obstruction[ 3 ];
    obstruction[ 14 ] = obstruction[ 14 ] << 32 | obstruction[ 14 ] >>> 32;
    obstruction[ 9 ] += obstruction[ 14 ];
    obstruction[ 4 ] ^= obstruction[ 9 ];
    obstruction[ 4 ] = obstruction[ 4 ] >>> 24 | obstruction[ 4 ] << 40;
    obstruction[ 3 ] = obstruction[ 3 ] + obstruction[ 4 ] + burst[ 4 ];
    obstruction[ 14 ] ^= obstruction[ 3 ];
    obstruction[ 14 ] = obstruction[ 14 ] >>> 16 | obstruction[ 14 ] << 48;
    obstruction[ 9 ] += obstruction[ 14 ];
    obstruction[ 4 ] ^= obstruction[ 9 ];
    obstruction[ 4 ] = obstruction[ 4 ] << 1 | obstruction[ 4 ] >>> 63;
  }

  /**
   * The same round as mixRound0 with message order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0,
   * 15, 8.
   */
  private void mixRound3( long[] fan, long[] pile )
  {
    fan[ 0 ] = fan[ 0 ] + fan[ 4 ] + pile[ 7 ];
    fan[ 12 ] ^= fan[ 0 ];
    fan[ 12 ] = fan[ 12 ] << 32 | fan[ 12 ] >>> 32;
    fan[ 8 ] += fan[ 12 ];
    fan[ 4 ] ^= fan[ 8 ];
    fan[ 4 ] = fan[ 4 ] >>> 24 | fan[ 4 ] << 40;
    fan[ 0 ] = fan[ 0 ] + fan[ 4 ] + pile[ 9 ];
    fan[ 12 ] ^= fan[ 0 ];
    fan[ 12 ] = fan[ 12 ] >>> 16 | fan[ 12 ] << 48;
    fan[ 8 ] += fan[ 12 ];
    fan[ 4 ] ^= fan[ 8 ];
    fan[ 4 ] = fan[ 4 ] << 1 | fan[ 4 ] >>> 63;
    fan[ 1 ] = fan[ 1 ] + fan[ 5 ] + pile[ 3 ];
    fan[ 13 ] ^= fan[ 1 ];
    fan[ 13 ] = fan[ 13 ] << 32 | fan[ 13 ] >>> 32;
    fan[ 9 ] += fan[ 13 ];
    fan[ 5 ] ^= fan[ 9 ];
    fan[ 5 ] = fan[ 5 ] >>> 24 | fan[ 5 ] << 40;
    fan[ 1 ] = fan[ 1 ] + fan[ 5 ] + pile[ 1 ];
    fan[ 13 ] ^= fan[ 1 ];
    fan[ 13 ] = fan[ 13 ] >>> 16 | fan[ 13 ] << 48;
    fan[ 9 ] += fan[ 13 ];
    fan[ 5 ] ^= fan[ 9 ];
    fan[ 5 ] = fan[ 5 ] << 1 | fan[ 5 ] >>> 63;
    fan[ 2 ] = fan[ 2 ] + fan[ 6 ] + pile[ 13 ];
    fan[ 14 ] ^= fan[ 2 ];
    fan[ 14 ] = fan[ 14 ] << 32 | fan[ 14 ] >>> 32;
    fan[ 10 ] += fan[ 14 ];
    fan[ 6 ] ^= fan[ 10 ];
    fan[ 6 ] = fan[ 6 ] >>> 24 | fan[ 6 ] << 40;
    fan[ 2 ] = fan[ 2 ] + fan[ 6 ] + pile[ 12 ];
    fan[ 14 ] ^= fan[ 2 ];
    fan[ 14 ] = fan[ 14 ] >>> 16 | fan[ 14 ] << 48;
    fan[ 10 ] += fan[ 14 ];
    fan[ 6 ] ^= fan[ 10 ];
    fan[ 6 ] = fan[ 6 ] << 1 | fan[ 6 ] >>> 63;
    fan[ 3 ] = fan[ 3 ] + fan[ 7 ] + pile[ 11 ];
    fan[ 15 ] ^= fan[ 3 ];
    fan[ 15 ] = fan[ 15 ] << 32 | fan[ 15 ] >>> 32;
    fan[ 11 ] += fan[ 15 ];
    fan[ 7 ] ^= fan[ 11 ];
    fan[ 7 ] = fan[ 7 ] >>> 24 | fan[ 7 ] << 40;
    fan[ 3 ] = fan[ 3 ] + fan[ 7 ] + pile[ 14 ];
    fan[ 15 ] ^= fan[ 3 ];
    fan[ 15 ] = fan[ 15 ] >>> 16 | fan[ 15 ] << 48;
    fan[ 11 ] += fan[ 15 ];
    fan[ 7 ] ^= fan[ 11 ];
    fan[ 7 ] = fan[ 7 ] << 1 | fan[ 7 ] >>> 63;
    fan[ 0 ] = fan[ 0 ] + fan[ 5 ] + pile[ 2 ];
    fan[ 15 ] ^= fan[ 0 ];
    fan[ 15 ] = fan[ 15 ] << 32 | fan[ 15 ] >>> 32;
    fan[ 10 ] += fan[ 15 ];
    fan[ 5 ] ^= fan[ 10 ];
    fan[ 5 ] = fan[ 5 ] >>> 24 | fan[ 5 ] << 40;
    fan[ 0 ] = fan[ 0 ] + fan[ 5 ] + pile[ 6 ];
    fan[ 15 ] ^= fan[ 0 ];
    fan[ 15 ] = fan[ 15 ] >>> 16 | fan[ 15 ] << 48;
    fan[ 10 ] += fan[ 15 ];
    fan[ 5 ] ^= fan[ 10 ];
    fan[ 5 ] = fan[ 5 ] << 1 | fan[ 5 ] >>> 63;
    fan[ 1 ] = fan[ 1 ] + fan[ 6 ] + pile[ 5 ];
    fan[ 12 ] ^= fan[ 1 ];
    fan[ 12 ] = fan[ 12 ] << 32 | fan[ 12 ] >>> 32;
    fan[ 11 ] += fan[ 12 ];
    fan[ 6 ] ^= fan[ 11 ];
    fan[ 6 ] = fan[ 6 ] >>> 24 | fan[ 6 ] << 40;
    fan[ 1 ] = fan[ 1 ] + fan[ 6 ] + pile[ 10 ];
    fan[ 12 ] ^= fan[ 1 ];
    fan[ 12 ] = fan[ 12 ] >>> 16 | fan[ 12 ] << 48;
    fan[ 11 ] += fan[ 12 ];
    fan[ 6 ] ^= fan[ 11 ];
    fan[ 6 ] = fan[ 6 ] << 1 | fan[ 6 ] >>> 63;
    fan[ 2 ] = fan[ 2 ] + fan[ 7 ] + pile[ 4 ];
    fan[ 13 ] ^= fan[ 2 ];
    fan[ 13 ] = fan[ 13 ] << 32 | fan[ 13 ] >>> 32;
    fan[ 8 ] += fan[ 13 ];
    fan[ 7 ] ^= fan[ 8 ];
    fan[ 7 ] = fan[ 7 ] >>> 24 | fan[ 7 ] << 40;
    fan[ 2 ] = fan[ 2 ] + fan[ 7 ] + pile[ 0 ];
    fan[ 13 ] ^= fan[ 2 ];
    fan[ 13 ] = fan[ 13 ] >>> 16 | fan[ 13 ] << 48;
    fan[ 8 ] += fan[ 13 ];
    fan[ 7 ] ^= fan[ 8 ];
    fan[ 7 ] = fan[ 7 ] << 1 | fan[ 7 ] >>> 63;
    fan[ 3 ] = fan[ 3 ] + fan[ 4 ] + pile[ 15 ];
    fan[ 14 ] ^= fan[ 3 ];
    fan[ 14 ] = fan[ 14 ] << 32 | fan[ 14 ] >>> 32;
    fan[ 9 ] += fan[ 14 ];
    fan[ 4 ] ^= fan[ 9 ];
    fan[ 4 ] = fan[ 4 ] >>> 24 | fan[ 4 ] << 40;
    fan[ 3 ] = fan[ 3 ] + fan[ 4 ] + pile[ 8 ];
    fan[ 14 ] ^= fan[ 3 ];
    fan[ 14 ] = fan[ 14 ] >>> 16 | fan[ 14 ] << 48;
    fan[ 9 ] += fan[ 14 ];
    fan[ 4 ] ^= fan[ 9 ];
    fan[ 4 ] = fan[ 4 ] << 1 | fan[ 4 ] >>> 63;
  }

  /**
   * The same round as mixRound0 with message order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8,
   * 3, 13.
   */
  private void mixRound4( long[] state, long[] blocks )
  {
    state[ 0 ] += state[ 4 ] + blocks[ 9 ];
    // XOR and rotation are folded into one expression; the XOR is computed twice from the same
    // operands, so the value matches the two-line form used in the other rounds.
    state[ 12 ] = (state[ 12 ] ^ state[ 0 ]) << 32 | (state[ 12 ] ^ state[ 0 ]) >>> 32;
    state[ 8 ] += state[ 12 ];
    state[ 4 ] = (state[ 4 ] ^ state[ 8 ]) >>> 24 | (state[ 4 ] ^ state[ 8 ]) << 40;
    state[ 0 ] += state[ 4 ] + blocks[ 0 ];
    state[ 12 ] = (state[ 12 ] ^ state[ 0 ]) >>> 16 | (state[ 12 ] ^ state[ 0 ]) << 48;
    state[ 8 ] += state[ 12 ];
    state[ 4 ] = (state[ 4 ] ^ state[ 8 ]) << 1 | (state[ 4 ] ^ state[ 8 ]) >>> 63;
    state[ 1 ] += state[ 5 ] + blocks[ 5 ];
    state[ 13 ] = (state[ 13 ] ^ state[ 1 ]) << 32 | (state[ 13 ] ^ state[ 1 ]) >>> 32;
    state[ 9 ] += state[ 13 ];
    state[ 5 ] = (state[ 5 ] ^ state[ 9 ]) >>> 24 | (state[ 5 ] ^ state[ 9 ]) << 40;
    state[ 1 ] += state[ 5 ] + blocks[ 7 ];
    state[ 13 ] = (state[ 13 ] ^ state[ 1 ]) >>> 16 | (state[ 13 ] ^ state[ 1 ]) << 48;
    state[ 9 ] += state[ 13 ];
    state[ 5 ] = (state[ 5 ] ^ state[ 9 ]) << 1 | (state[ 5 ] ^ state[ 9 ]) >>> 63;
    state[ 2 ] += state[ 6 ] + blocks[ 2 ];
    state[ 14 ] = (state[ 14 ] ^ state[ 2 ]) << 32 | (state[ 14 ] ^ state[ 2 ]) >>> 32;
    state[ 10 ] += state[ 14 ];
    state[ 6 ] = (state[ 6 ] ^ state[ 10 ]) >>> 24 | (state[ 6 ] ^ state[ 10 ]) << 40;
    state[ 2 ] += state[ 6 ] + blocks[ 4 ];
    state[ 14 ] = (state[ 14 ] ^ state[ 2 ]) >>> 16 | (state[ 14 ] ^ state[ 2 ]) << 48;
    state[ 10 ] += state[ 14 ];
    state[ 6 ] = (state[ 6 ] ^ state[ 10 ]) << 1 | (state[ 6 ] ^ state[ 10 ]) >>> 63;
    state[ 3 ] += state[ 7 ] + blocks[ 10 ];
    state[ 15 ] = (state[ 15 ] ^ state[ 3 ]) << 32 | (state[ 15 ] ^ state[ 3 ]) >>> 32;
    state[ 11 ] += state[ 15 ];
    state[ 7 ] = (state[ 7 ] ^ state[ 11 ]) >>> 24 | (state[ 7 ] ^ state[ 11 ]) << 40;
    state[ 3 ] += state[ 7 ] + blocks[ 15 ];
    state[ 15 ] = (state[ 15 ] ^ state[ 3 ]) >>> 16 | (state[ 15 ] ^ state[ 3 ]) << 48;
    state[ 11 ] += state[ 15 ];
    state[ 7 ] = (state[ 7 ] ^ state[ 11 ]) << 1 | (state[ 7 ] ^ state[ 11 ]) >>> 63;
    state[ 0 ] += state[ 5 ] + blocks[ 14 ];
    state[ 15 ] = (state[ 15 ] ^ state[ 0 ]) << 32 | (state[ 15 ] ^ state[ 0 ]) >>> 32;
    state[ 10 ] += state[ 15 ];
    state[ 5 ] = (state[ 5 ] ^ state[ 10 ]) >>> 24 | (state[ 5 ] ^ state[ 10 ]) << 40;
    state[ 0 ] += state[ 5 ] + blocks[ 1 ];
    state[ 15 ] = (state[ 15 ] ^ state[ 0 ]) >>> 16 | (state[ 15 ] ^ state[ 0 ]) << 48;
    state[ 10 ] += state[ 15 ];
    state[ 5 ] = (state[ 5 ] ^ state[ 10 ]) << 1 | (state[ 5 ] ^ state[ 10 ]) >>> 63;
    state[ 1 ] += state[ 6 ] + blocks[ 11 ];
    state[ 12 ] = (state[ 12 ] ^ state[ 1 ]) << 32 | (state[ 12 ] ^ state[ 1 ]) >>> 32;
    state[ 11 ] += state[ 12 ];
    // Left by 40 OR right by 24 is the same rotation as right by 24 OR left by 40, so this step
    // matches the other steps.
    state[ 6 ] = (state[ 6 ] ^ state[ 11 ]) << 40 | (state[ 6 ] ^ state[ 11 ]) >>> 24;
    state[ 1 ] += state[ 6 ] + blocks[ 12 ];
    state[ 12 ] = (state[ 12 ] ^ state[ 1 ]) >>> 16 | (state[ 12 ] ^ state[ 1 ]) << 48;
    state[ 11 ] += state[ 12 ];
    state[ 6 ] = (state[ 6 ] ^ state[ 11 ]) << 1 | (state[ 6 ] ^ state[ 11 ]) >>> 63;
    state[ 2 ] += state[ 7 ] + blocks[ 6 ];
    state[ 13 ] = (state[ 13 ] ^ state[ 2 ]) << 32 | (state[ 13 ] ^ state[ 2 ]) >>> 32;
    state[ 8 ] += state[ 13 ];
    state[ 7 ] = (state[ 7 ] ^ state[ 8 ]) >>> 24 | (state[ 7 ] ^ state[ 8 ]) << 40;
    state[ 2 ] += state[ 7 ] + blocks[ 8 ];
    state[ 13 ] = (state[ 13 ] ^ state[ 2 ]) >>> 16 | (state[ 13 ] ^ state[ 2 ]) << 48;
    state[ 8 ] += state[ 13 ];
    state[ 7 ] = (state[ 7 ] ^ state[ 8 ]) << 1 | (state[ 7 ] ^ state[ 8 ]) >>> 63;
    state[ 3 ] += state[ 4 ] + blocks[ 3 ];
    state[ 14 ] = (state[ 14 ] ^ state[ 3 ]) << 32 | (state[ 14 ] ^ state[ 3 ]) >>> 32;
    state[ 9 ] += state[ 14 ];
    state[ 4 ] = (state[ 4 ] ^ state[ 9 ]) << 40 | (state[ 4 ] ^ state[ 9 ]) >>> 24;
    state[ 3 ] += state[ 4 ] + blocks[ 13 ];
    state[ 14 ] = (state[ 14 ] ^ state[ 3 ]) >>> 16 | (state[ 14 ] ^ state[ 3 ]) << 48;
    state[ 9 ] += state[ 14 ];
    state[ 4 ] = (state[ 4 ] ^ state[ 9 ]) << 1 | (state[ 4 ] ^ state[ 9 ]) >>> 63;
  }

  /**
   * The same round as mixRound0 with message order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14,
   * 1, 9.
   */
  private void mixRound5( long[] matrix, long[] scramble_key )
  {
    matrix[ 0 ] = matrix[ 0 ] + matrix[ 4 ] + scramble_key[ 2 ];
    matrix[ 12 ] ^= matrix[ 0 ];
    matrix[ 12 ] = matrix[ 12 ] << 32 | matrix[ 12 ] >>> 32;
    matrix[ 8 ] += matrix[ 12 ];
    matrix[ 4 ] ^= matrix[ 8 ];
    matrix[ 4 ] = matrix[ 4 ] >>> 24 | matrix[ 4 ] << 40;
    matrix[ 0 ] = matrix[ 0 ] + matrix[ 4 ] + scramble_key[ 12 ];
    matrix[ 12 ] ^= matrix[ 0 ];
    matrix[ 12 ] = matrix[ 12 ] >>> 16 | matrix[ 12 ] << 48;
    matrix[ 8 ] += matrix[ 12 ];
    matrix[ 4 ] ^= matrix[ 8 ];
    matrix[ 4 ] = matrix[ 4 ] << 1 | matrix[ 4 ] >>> 63;
    matrix[ 1 ] = matrix[ 1 ] + matrix[ 5 ] + scramble_key[ 6 ];
    matrix[ 13 ] ^= matrix[ 1 ];
    matrix[ 13 ] = matrix[ 13 ] << 32 | matrix[ 13 ] >>> 32;
    matrix[ 9 ] += matrix[ 13 ];
    matrix[ 5 ] ^= matrix[ 9 ];
    matrix[ 5 ] = matrix[ 5 ] >>> 24 | matrix[ 5 ] << 40;
    matrix[ 1 ] = matrix[ 1 ] + matrix[ 5 ] + scramble_key[ 10 ];
    matrix[ 13 ] ^= matrix[ 1 ];
    matrix[ 13 ] = matrix[ 13 ] >>> 16 | matrix[ 13 ] << 48;
    matrix[ 9 ] += matrix[ 13 ];
    matrix[ 5 ] ^= matrix[ 9 ];
    matrix[ 5 ] = matrix[ 5 ] << 1 | matrix[ 5 ] >>> 63;
    matrix[ 2 ] = matrix[ 2 ] + matrix[ 6 ] + scramble_key[ 0 ];
    matrix[ 14 ] ^= matrix[ 2 ];
    matrix[ 14 ] = matrix[ 14 ] << 32 | matrix[ 14 ] >>> 32;
    matrix[ 10 ] += matrix[ 14 ];
    matrix[ 6 ] ^= matrix[ 10 ];
    matrix[ 6 ] = matrix[ 6 ] >>> 24 | matrix[ 6 ] << 40;
    matrix[ 2 ] = matrix[ 2 ] + matrix[ 6 ] + scramble_key[ 11 ];
    matrix[ 14 ] ^= matrix[ 2 ];
    matrix[ 14 ] = matrix[ 14 ] >>> 16 | matrix[ 14 ] << 48;
    matrix[ 10 ] += matrix[ 14 ];
    matrix[ 6 ] ^= matrix[ 10 ];
    matrix[ 6 ] = matrix[ 6 ] << 1 | matrix[ 6 ] >>> 63;
    matrix[ 3 ] = matrix[ 3 ] + matrix[ 7 ] + scramble_key[ 8 ];
    matrix[ 15 ] ^= matrix[ 3 ];
    matrix[ 15 ] = matrix[ 15 ] << 32 | matrix[ 15 ] >>> 32;
    matrix[ 11 ] += matrix[ 15 ];
    matrix[ 7 ] ^= matrix[ 11 ];
    matrix[ 7 ] = matrix[ 7 ] >>> 24 | matrix[ 7 ] << 40;
    matrix[ 3 ] = matrix[ 3 ] + matrix[ 7 ] + scramble_key[ 3 ];
    matrix[ 15 ] ^= matrix[ 3 ];
    matrix[ 15 ] = matrix[ 15 ] >>> 16 | matrix[ 15 ] << 48;
    matrix[ 11 ] += matrix[ 15 ];
    matrix[ 7 ] ^= matrix[ 11 ];
    matrix[ 7 ] = matrix[ 7 ] << 1 | matrix[ 7 ] >>> 63;
    matrix[ 0 ] = matrix[ 0 ] + matrix[ 5 ] + scramble_key[ 4 ];
    matrix[ 15 ] ^= matrix[ 0 ];
    matrix[ 15 ] = matrix[ 15 ] << 32 | matrix[ 15 ] >>> 32;
    matrix[ 10 ] += matrix[ 15 ];
    matrix[ 5 ] ^= matrix[ 10 ];
    matrix[ 5 ] = matrix[ 5 ] >>> 24 | matrix[ 5 ] << 40;
    matrix[ 0 ] = matrix[ 0 ] + matrix[ 5 ] + scramble_key[ 13 ];
    matrix[ 15 ] ^= matrix[ 0 ];
    matrix[ 15 ] = matrix[ 15 ] >>> 16 | matrix[ 15 ] << 48;
    matrix[ 10 ] += matrix[ 15 ];
    matrix[ 5 ] ^= matrix[ 10 ];
    matrix[ 5 ] = matrix[ 5 ] << 1 | matrix[ 5 ] >>> 63;
    matrix[ 1 ] = matrix[ 1 ] + matrix[ 6 ] + scramble_key[ 7 ];
    matrix[ 12 ] ^= matrix[ 1 ];
    matrix[ 12 ] = matrix[ 12 ] << 32 | matrix[ 12 ] >>> 32;
    matrix[ 11 ] += matrix[ 12 ];
    matrix[ 6 ] ^= matrix[ 11 ];
    matrix[ 6 ] = matrix[ 6 ] >>> 24 | matrix[ 6 ] << 40;
    matrix[ 1 ] = matrix[ 1 ] + matrix[ 6 ] + scramble_key[ 5 ];
    matrix[ 12 ] ^= matrix[ 1 ];
    matrix[ 12 ] = matrix[ 12 ] >>> 16 | matrix[ 12 ] << 48;
    matrix[ 11 ] += matrix[ 12 ];
    matrix[ 6 ] ^= matrix[ 11 ];
    matrix[ 6 ] = matrix[ 6 ] << 1 | matrix[ 6 ] >>> 63;
    matrix[ 2 ] = matrix[ 2 ] + matrix[ 7 ] + scramble_key[ 15 ];
    matrix[ 13 ] ^= matrix[ 2 ];
    matrix[ 13 ] = matrix[ 13 ] << 32 | matrix[ 13 ] >>> 32;
    matrix[ 8 ] += matrix[ 13 ];
    matrix[ 7 ] ^= matrix[ 8 ];
    matrix[ 7 ] = matrix[ 7 ] >>> 24 | matrix[ 7 ] << 40;
    matrix[ 2 ] = matrix[ 2 ] + matrix[ 7 ] + scramble_key[ 14 ];
    matrix[ 13 ] ^= matrix[ 2 ];
    matrix[ 13 ] = matrix[ 13 ] >>> 16 | matrix[ 13 ] << 48;
    matrix[ 8 ] += matrix[ 13 ];
    matrix[ 7 ] ^= matrix[ 8 ];
    matrix[ 7 ] = matrix[ 7 ] << 1 | matrix[ 7 ] >>> 63;
    matrix[ 3 ] = matrix[ 3 ] + matrix[ 4 ] + scramble_key[ 1 ];
    matrix[ 14 ] ^= matrix[ 3 ];
    matrix[ 14 ] = matrix[ 14 ] << 32 | matrix[ 14 ] >>> 32;
    matrix[ 9 ] += matrix[ 14 ];
    matrix[ 4 ] ^= matrix[ 9 ];
    matrix[ 4 ] = matrix[ 4 ] >>> 24 | matrix[ 4 ] << 40;
    matrix[ 3 ] = matrix[ 3 ] + matrix[ 4 ] + scramble_key[ 9 ];
    matrix[ 14 ] ^= matrix[ 3 ];
    matrix[ 14 ] = matrix[ 14 ] >>> 16 | matrix[ 14 ] << 48;
    matrix[ 9 ] += matrix[ 14 ];
    matrix[ 4 ] ^= matrix[ 9 ];
    matrix[ 4 ] = matrix[ 4 ] << 1 | matrix[ 4 ] >>> 63;
  }

  /**
   * The same round as mixRound0 with message order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2,
   * 8, 11.
   */
  private void mixRound6( long[] item, long[] arr )
  {
    item[ 0 ] = item[ 0 ] + item[ 4 ] + arr[ 12 ];
    item[ 12 ] ^= item[ 0 ];
    item[ 12 ] = item[ 12 ] << 32 | item[ 12 ] >>> 32;
    item[ 8 ] += item[ 12 ];
    item[ 4 ] ^= item[ 8 ];
    item[ 4 ] = item[ 4 ] >>> 24 | item[ 4 ] << 40;
    item[ 0 ] = item[ 0 ] + item[ 4 ] + arr[ 5 ];
    item[ 12 ] ^= item[ 0 ];
    item[ 12 ] = item[ 12 ] >>> 16 | item[ 12 ] << 48;
    item[ 8 ] += item[ 12 ];
    item[ 4 ] ^= item[ 8 ];
    item[ 4 ] = item[ 4 ] << 1 | item[ 4 ] >>> 63;
    item[ 1 ] = item[ 1 ] + item[ 5 ] + arr[ 1 ];
    item[ 13 ] ^= item[ 1 ];
    item[ 13 ] = item[ 13 ] << 32 | item[ 13 ] >>> 32;
    item[ 9 ] += item[ 13 ];
    item[ 5 ] ^= item[ 9 ];
    item[ 5 ] = item[ 5 ] >>> 24 | item[ 5 ] << 40;
    item[ 1 ] = item[ 1 ] + item[ 5 ] + arr[ 15 ];
    item[ 13 ] ^= item[ 1 ];
    item[ 13 ] = item[ 13 ] >>> 16 | item[ 13 ] << 48;
    item[ 9 ] += item[ 13 ];
    item[ 5 ] ^= item[ 9 ];
    item[ 5 ] = item[ 5 ] << 1 | item[ 5 ] >>> 63;
    item[ 2 ] = item[ 2 ] + item[ 6 ] + arr[ 14 ];
    item[ 14 ] ^= item[ 2 ];
    item[ 14 ] = item[ 14 ] << 32 | item[ 14 ] >>> 32;
    item[ 10 ] += item[ 14 ];
    item[ 6 ] ^= item[ 10 ];
    item[ 6 ] = item[ 6 ] >>> 24 | item[ 6 ] << 40;
    item[ 2 ] = item[ 2 ] + item[ 6 ] + arr[ 13 ];
    item[ 14 ] ^= item[ 2 ];
    item[ 14 ] = item[ 14 ] >>> 16 | item[ 14 ] << 48;
    item[ 10 ] += item[ 14 ];
    item[ 6 ] ^= item[ 10 ];
    item[ 6 ] = item[ 6 ] << 1 | item[ 6 ] >>> 63;
    item[ 3 ] = item[ 3 ] + item[ 7 ] + arr[ 4 ];
    item[ 15 ] ^= item[ 3 ];
    item[ 15 ] = item[ 15 ] << 32 | item[ 15 ] >>> 32;
    item[ 11 ] += item[ 15 ];
    item[ 7 ] ^= item[ 11 ];
    item[ 7 ] = item[ 7 ] >>> 24 | item[ 7 ] << 40;
    item[ 3 ] = item[ 3 ] + item[ 7 ] + arr[ 10 ];
    item[ 15 ] ^= item[ 3 ];
    item[ 15 ] = item[ 15 ] >>> 16 | item[ 15 ] << 48;
    item[ 11 ] += item[ 15 ];
    item[ 7 ] ^= item[ 11 ];
    item[ 7 ] = item[ 7 ] << 1 | item[ 7 ] >>> 63;
    item[ 0 ] = item[ 0 ] + item[ 5 ] + arr[ 0 ];
    item[ 15 ] ^= item[ 0 ];
    item[ 15 ] = item[ 15 ] << 32 | item[ 15 ] >>> 32;
    item[ 10 ] += item[ 15 ];
    item[ 5 ] ^= item[ 10 ];
    item[ 5 ] = item[ 5 ] >>> 24 | item[ 5 ] << 40;
    item[ 0 ] = item[ 0 ] + item[ 5 ] + arr[ 7 ];
    item[ 15 ] ^= item[ 0 ];
    item[ 15 ] = item[ 15 ] >>> 16 | item[ 15 ] << 48;
    item[ 10 ] += item[ 15 ];
    item[ 5 ] ^= item[ 10 ];
    item[ 5 ] = item[ 5 ] << 1 | item[ 5 ] >>> 63;
    item[ 1 ] = item[ 1 ] + item[ 6 ] + arr[ 6 ];
    item[ 12 ] ^= item[ 1 ];
    item[ 12 ] = item[ 12 ] << 32 | item[ 12 ] >>> 32;
    item[ 11 ] += item[ 12 ];
    item[ 6 ] ^= item[ 11 ];
    item[ 6 ] = item[ 6 ] >>> 24 | item[ 6 ] << 40;
    item[ 1 ] = item[ 1 ] + item[ 6 ] + arr[ 3 ];
    item[ 12 ] ^= item[ 1 ];
    item[ 12 ] = item[ 12 ] >>> 16 | item[ 12 ] << 48;
    item[ 11 ] += item[ 12 ];
    item[ 6 ] ^= item[ 11 ];
    item[ 6 ] = item[ 6 ] << 1 | item[ 6 ] >>> 63;
    item[ 2 ] = item[ 2 ] + item[ 7 ] + arr[ 9 ];
    item[ 13 ] ^= item[ 2 ];
    item[ 13 ] = item[ 13 ] << 32 | item[ 13 ] >>> 32;
    item[ 8 ] += item[ 13 ];
    item[ 7 ] ^= item[ 8 ];
    item[ 7 ] = item[ 7 ] >>> 24 | item[ 7 ] << 40;
    item[ 2 ] = item[ 2 ] + item[ 7 ] + arr[ 2 ];
    item[ 13 ] ^= item[ 2 ];
    item[ 13 ] = item[ 13 ] >>> 16 | item[ 13 ] << 48;
    item[ 8 ] += item[ 13 ];
    item[ 7 ] ^= item[ 8 ];
    item[ 7 ] = item[ 7 ] << 1 | item[ 7 ] >>> 63;
    item[ 3 ] = item[ 3 ] + item[ 4 ] + arr[ 8 ];
    item[ 14 ] ^= item[ 3 ];
    item[ 14 ] = item[ 14 ] << 32 | item[ 14 ] >>> 32;
    item[ 9 ] += item[ 14 ];
    item[ 4 ] ^= item[ 9 ];
    item[ 4 ] = item[ 4 ] >>> 24 | item[ 4 ] << 40;
    item[ 3 ] = item[ 3 ] + item[ 4 ] + arr[ 11 ];
    item[ 14 ] ^= item[ 3 ];
    item[ 14 ] = item[ 14 ] >>> 16 | item[ 14 ] << 48;
    item[ 9 ] += item[ 14 ];
    item[ 4 ] ^= item[ 9 ];
    item[ 4 ] = item[ 4 ] << 1 | item[ 4 ] >>> 63;
  }

  /**
   * The same round as mixRound0 with message order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6,
   * 2, 10.
   */
  private void mixRound7( long[] state, long[] blocks )
  {
    state[ 0 ] = state[ 0 ] + state[ 4 ] + blocks[ 13 ];
    state[ 12 ] ^= state[ 0 ];
    state[ 12 ] = state[ 12 ] << 32 | state[ 12 ] >>> 32;
    state[ 8 ] += state[ 12 ];
    state[ 4 ] ^= state[ 8 ];
    state[ 4 ] = state[ 4 ] >>> 24 | state[ 4 ] << 40;
    state[ 0 ] = state[ 0 ] + state[ 4 ] + blocks[ 11 ];
    state[ 12 ] ^= state[ 0 ];
    state[ 12 ] = state[ 12 ] >>> 16 | state[ 12 ] << 48;
    state[ 8 ] += state[ 12 ];
    state[ 4 ] ^= state[ 8 ];
    state[ 4 ] = state[ 4 ] << 1 | state[ 4 ] >>> 63;
    state[ 1 ] = state[ 1 ] + state[ 5 ] + blocks[ 7 ];
    state[ 13 ] ^= state[ 1 ];
    state[ 13 ] = state[ 13 ] << 32 | state[ 13 ] >>> 32;
    state[ 9 ] += state[ 13 ];
    state[ 5 ] ^= state[ 9 ];
    state[ 5 ] = state[ 5 ] >>> 24 | state[ 5 ] << 40;
    state[ 1 ] = state[ 1 ] + state[ 5 ] + blocks[ 14 ];
    state[ 13 ] ^= state[ 1 ];
    state[ 13 ] = state[ 13 ] >>> 16 | state[ 13 ] << 48;
    state[ 9 ] += state[ 13 ];
    state[ 5 ] ^= state[ 9 ];
    state[ 5 ] = state[ 5 ] << 1 | state[ 5 ] >>> 63;
    state[ 2 ] = state[ 2 ] + state[ 6 ] + blocks[ 12 ];
    state[ 14 ] ^= state[ 2 ];
    state[ 14 ] = state[ 14 ] << 32 | state[ 14 ] >>> 32;
    state[ 10 ] += state[ 14 ];
    state[ 6 ] ^= state[ 10 ];
    state[ 6 ] = state[ 6 ] >>> 24 | state[ 6 ] << 40;
    state[ 2 ] = state[ 2 ] + state[ 6 ] + blocks[ 1 ];
    state[ 14 ] ^= state[ 2 ];
    state[ 14 ] = state[ 14 ] >>> 16 | state[ 14 ] << 48;
    state[ 10 ] += state[ 14 ];
    state[ 6 ] ^= state[ 10 ];
    state[ 6 ] = state[ 6 ] << 1 | state[ 6 ] >>> 63;
    state[ 3 ] = state[ 3 ] + state[ 7 ] + blocks[ 3 ];
    state[ 15 ] ^= state[ 3 ];
    state[ 15 ] = state[ 15 ] << 32 | state[ 15 ] >>> 32;
    state[ 11 ] += state[ 15 ];
    state[ 7 ] ^= state[ 11 ];
    state[ 7 ] = state[ 7 ] >>> 24 | state[ 7 ] << 40;
    state[ 3 ] = state[ 3 ] + state[ 7 ] + blocks[ 9 ];
    state[ 15 ] ^= state[ 3 ];
    state[ 15 ] = state[ 15 ] >>> 16 | state[ 15 ] << 48;
    state[ 11 ] += state[ 15 ];
    state[ 7 ] ^= state[ 11 ];
    state[ 7 ] = state[ 7 ] << 1 | state[ 7 ] >>> 63;
    state[ 0 ] = state[ 0 ] + state[ 5 ] + blocks[ 5 ];
    state[ 15 ] ^= state[ 0 ];
    state[ 15 ] = state[ 15 ] << 32 | state[ 15 ] >>> 32;
    state[ 10 ] += state[ 15 ];
    state[ 5 ] ^= state[ 10 ];
    state[ 5 ] = state[ 5 ] >>> 24 | state[ 5 ] << 40;
    state[ 0 ] = state[ 0 ] + state[ 5 ] + blocks[ 0 ];
    state[ 15 ] ^= state[ 0 ];
    state[ 15 ] = state[ 15 ] >>> 16 | state[ 15 ] << 48;
    state[ 10 ] += state[ 15 ];
    state[ 5 ] ^= state[ 10 ];
    state[ 5 ] = state[ 5 ] << 1 | state[ 5 ] >>> 63;
    state[ 1 ] = state[ 1 ] + state[ 6 ] + blocks[ 15 ];
    state[ 12 ] ^= state[ 1 ];
    state[ 12 ] = state[ 12 ] << 32 | state[ 12 ] >>> 32;
    state[ 11 ] += state[ 12 ];
    state[ 6 ] ^= state[ 11 ];
    state[ 6 ] = state[ 6 ] >>> 24 | state[ 6 ] << 40;
    state[ 1 ] = state[ 1 ] + state[ 6 ] + blocks[ 4 ];
    state[ 12 ] ^= state[ 1 ];
    state[ 12 ] = state[ 12 ] >>> 16 | state[ 12 ] << 48;
    state[ 11 ] += state[ 12 ];
    state[ 6 ] ^= state[ 11 ];
    state[ 6 ] = state[ 6 ] << 1 | state[ 6 ] >>> 63;
    state[ 2 ] = state[ 2 ] + state[ 7 ] + blocks[ 8 ];
    state[ 13 ] ^= state[ 2 ];
    state[ 13 ] = state[ 13 ] << 32 | state[ 13 ] >>> 32;
    state[ 8 ] += state[ 13 ];
    state[ 7 ] ^= state[ 8 ];
    state[ 7 ] = state[ 7 ] >>> 24 | state[ 7 ] << 40;
    state[ 2 ] = state[ 2 ] + state[ 7 ] + blocks[ 6 ];
    state[ 13 ] ^= state[ 2 ];
    state[ 13 ] = state[ 13 ] >>> 16 | state[ 13 ] << 48;
    state[ 8 ] += state[ 13 ];
    state[ 7 ] ^= state[ 8 ];
    state[ 7 ] = state[ 7 ] << 1 | state[ 7 ] >>> 63;
    state[ 3 ] = state[ 3 ] + state[ 4 ] + blocks[ 2 ];
    state[ 14 ] ^= state[ 3 ];
    state[ 14 ] = state[ 14 ] << 32 | state[ 14 ] >>> 32;
    state[ 9 ] += state[ 14 ];
    state[ 4 ] ^= state[ 9 ];
    state[ 4 ] = state[ 4 ] >>> 24 | state[ 4 ] << 40;
    state[ 3 ] = state[ 3 ] + state[ 4 ] + blocks[ 10 ];
    state[ 14 ] ^= state[ 3 ];
    state[ 14 ] = state[ 14 ] >>> 16 | state[ 14 ] << 48;
    state[ 9 ] += state[ 14 ];
    state[ 4 ] ^= state[ 9 ];
    state[ 4 ] = state[ 4 ] << 1 | state[ 4 ] >>> 63;
  }

  /**
   * The same round as mixRound0 with message order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4,
   * 10, 5.
   */
  private void mixRound8( long[] state, long[] blocks )
  {
    state[ 0 ] = state[ 0 ] + state[ 4 ] + blocks[ 6 ];
    state[ 12 ] ^= state[ 0 ];
    state[ 12 ] = state[ 12 ] << 32 | state[ 12 ] >>> 32;
    state[ 8 ] += state[ 12 ];
    state[ 4 ] ^= state[ 8 ];
    state[ 4 ] = state[ 4 ] >>> 24 | state[ 4 ] << 40;
    state[ 0 ] = state[ 0 ] + state[ 4 ] + blocks[ 15 ];
    state[ 12 ] ^= state[ 0 ];
    state[ 12 ] = state[ 12 ] >>> 16 | state[ 12 ] << 48;
    state[ 8 ] += state[ 12 ];
    state[ 4 ] ^= state[ 8 ];
    state[ 4 ] = state[ 4 ] << 1 | state[ 4 ] >>> 63;
    state[ 1 ] = state[ 1 ] + state[ 5 ] + blocks[ 14 ];
    state[ 13 ] ^= state[ 1 ];
    state[ 13 ] = state[ 13 ] << 32 | state[ 13 ] >>> 32;
    state[ 9 ] += state[ 13 ];
    state[ 5 ] ^= state[ 9 ];
    state[ 5 ] = state[ 5 ] >>> 24 | state[ 5 ] << 40;
    state[ 1 ] = state[ 1 ] + state[ 5 ] + blocks[ 9 ];
    state[ 13 ] ^= state[ 1 ];
    state[ 13 ] = state[ 13 ] >>> 16 | state[ 13 ] << 48;
    state[ 9 ] += state[ 13 ];
    state[ 5 ] ^= state[ 9 ];
    state[ 5 ] = state[ 5 ] << 1 | state[ 5 ] >>> 63;
    state[ 2 ] = state[ 2 ] + state[ 6 ] + blocks[ 11 ];
    state[ 14 ] ^= state[ 2 ];
    state[ 14 ] = state[ 14 ] << 32 | state[ 14 ] >>> 32;
    state[ 10 ] += state[ 14 ];
    state[ 6 ] ^= state[ 10 ];
    state[ 6 ] = state[ 6 ] >>> 24 | state[ 6 ] << 40;
    state[ 2 ] = state[ 2 ] + state[ 6 ] + blocks[ 3 ];
    state[ 14 ] ^= state[ 2 ];
    state[ 14 ] = state[ 14 ] >>> 16 | state[ 14 ] << 48;
    state[ 10 ] += state[ 14 ];
    state[ 6 ] ^= state[ 10 ];
    state[ 6 ] = state[ 6 ] << 1 | state[ 6 ] >>> 63;
    state[ 3 ] = state[ 3 ] + state[ 7 ] + blocks[ 0 ];
    state[ 15 ] ^= state[ 3 ];
    state[ 15 ] = state[ 15 ] << 32 | state[ 15 ] >>> 32;
    state[ 11 ] += state[ 15 ];
    state[ 7 ] ^= state[ 11 ];
    state[ 7 ] = state[ 7 ] >>> 24 | state[ 7 ] << 40;
    state[ 3 ] = state[ 3 ] + state[ 7 ] + blocks[ 8 ];
    state[ 15 ] ^= state[ 3 ];
    state[ 15 ] = state[ 15 ] >>> 16 | state[ 15 ] << 48;
    state[ 11 ] += state[ 15 ];
    state[ 7 ] ^= state[ 11 ];
    state[ 7 ] = state[ 7 ] << 1 | state[ 7 ] >>> 63;
    state[ 0 ] = state[ 0 ] + state[ 5 ] + blocks[ 12 ];
    state[ 15 ] ^= state[ 0 ];
    state[ 15 ] = state[ 15 ] << 32 | state[ 15 ] >>> 32;
    state[ 10 ] += state[ 15 ];
    state[ 5 ] ^= state[ 10 ];
    state[ 5 ] = state[ 5 ] >>> 24 | state[ 5 ] << 40;
    state[ 0 ] = state[ 0 ] + state[ 5 ] + blocks[ 2 ];
    state[ 15 ] ^= state[ 0 ];
    state[ 15 ] = state[ 15 ] >>> 16 | state[ 15 ] << 48;
    state[ 10 ] += state[ 15 ];
    state[ 5 ] ^= state[ 10 ];
    state[ 5 ] = state[ 5 ] << 1 | state[ 5 ] >>> 63;
    state[ 1 ] = state[ 1 ] + state[ 6 ] + blocks[ 13 ];
    state[ 12 ] ^= state[ 1 ];
    state[ 12 ] = state[ 12 ] << 32 | state[ 12 ] >>> 32;
    state[ 11 ] += state[ 12 ];
    state[ 6 ] ^= state[ 11 ];
    state[ 6 ] = state[ 6 ] >>> 24 | state[ 6 ] << 40;
    state[ 1 ] = state[ 1 ] + state[ 6 ] + blocks[ 7 ];
    state[ 12 ] ^= state[ 1 ];
    state[ 12 ] = state[ 12 ] >>> 16 | state[ 12 ] << 48;
    state[ 11 ] += state[ 12 ];
    state[ 6 ] ^= state[ 11 ];
    state[ 6 ] = state[ 6 ] << 1 | state[ 6 ] >>> 63;
    state[ 2 ] = state[ 2 ] + state[ 7 ] + blocks[ 1 ];
    state[ 13 ] ^= state[ 2 ];
    state[ 13 ] = state[ 13 ] << 32 | state[ 13 ] >>> 32;
    state[ 8 ] += state[ 13 ];
    state[ 7 ] ^= state[ 8 ];
    state[ 7 ] = state[ 7 ] >>> 24 | state[ 7 ] << 40;
    state[ 2 ] = state[ 2 ] + state[ 7 ] + blocks[ 4 ];
    state[ 13 ] ^= state[ 2 ];
    state[ 13 ] = state[ 13 ] >>> 16 | state[ 13 ] << 48;
    state[ 8 ] += state[ 13 ];
    state[ 7 ] ^= state[ 8 ];
    state[ 7 ] = state[ 7 ] << 1 | state[ 7 ] >>> 63;
    state[ 3 ] = state[ 3 ] + state[ 4 ] + blocks[ 10 ];
    state[ 14 ] ^= state[ 3 ];
    state[ 14 ] = state[ 14 ] << 32 | state[ 14 ] >>> 32;
    state[ 9 ] += state[ 14 ];
    state[ 4 ] ^= state[ 9 ];
    state[ 4 ] = state[ 4 ] >>> 24 | state[ 4 ] << 40;
    state[ 3 ] = state[ 3 ] + state[ 4 ] + blocks[ 5 ];
    state[ 14 ] ^= state[ 3 ];
    state[ 14 ] = state[ 14 ] >>> 16 | state[ 14 ] << 48;
    state[ 9 ] += state[ 14 ];
    state[ 4 ] ^= state[ 9 ];
    state[ 4 ] = state[ 4 ] << 1 | state[ 4 ] >>> 63;
  }

  /**
   * The same round as mixRound0 with message order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12,
   * 13, 0.
   */
  private void mixRound9( long[] state, long[] blocks )
  {
    state[ 0 ] = state[ 0 ] + state[ 4 ] + blocks[ 10 ];
    state[ 12 ] ^= state[ 0 ];
    state[ 12 ] = state[ 12 ] << 32 | state[ 12 ] >>> 32;
    state[ 8 ] += state[ 12 ];
    state[ 4 ] ^= state[ 8 ];
    state[ 4 ] = state[ 4 ] >>> 24 | state[ 4 ] << 40;
    state[ 0 ] = state[ 0 ] + state[ 4 ] + blocks[ 2 ];
    state[ 12 ] ^= state[ 0 ];
    state[ 12 ] = state[ 12 ] >>> 16 | state[ 12 ] << 48;
    state[ 8 ] += state[ 12 ];
    state[ 4 ] ^= state[ 8 ];
    state[ 4 ] = state[ 4 ] << 1 | state[ 4 ] >>> 63;
    state[ 1 ] = state[ 1 ] + state[ 5 ] + blocks[ 8 ];
    state[ 13 ] ^= state[ 1 ];
    state[ 13 ] = state[ 13 ] << 32 | state[ 13 ] >>> 32;
    state[ 9 ] += state[ 13 ];
    state[ 5 ] ^= state[ 9 ];
    state[ 5 ] = state[ 5 ] >>> 24 | state[ 5 ] << 40;
    state[ 1 ] = state[ 1 ] + state[ 5 ] + blocks[ 4 ];
    state[ 13 ] ^= state[ 1 ];
    state[ 13 ] = state[ 13 ] >>> 16 | state[ 13 ] << 48;
    state[ 9 ] += state[ 13 ];
    state[ 5 ] ^= state[ 9 ];
    state[ 5 ] = state[ 5 ] << 1 | state[ 5 ] >>> 63;
    state[ 2 ] = state[ 2 ] + state[ 6 ] + blocks[ 7 ];
    state[ 14 ] ^= state[ 2 ];
    state[ 14 ] = state[ 14 ] << 32 | state[ 14 ] >>> 32;
    state[ 10 ] += state[ 14 ];
    state[ 6 ] ^= state[ 10 ];
    state[ 6 ] = state[ 6 ] >>> 24 | state[ 6 ] << 40;
    state[ 2 ] = state[ 2 ] + state[ 6 ] + blocks[ 6 ];
    state[ 14 ] ^= state[ 2 ];
    state[ 14 ] = state[ 14 ] >>> 16 | state[ 14 ] << 48;
    state[ 10 ] += state[ 14 ];
    state[ 6 ] ^= state[ 10 ];
    state[ 6 ] = state[ 6 ] << 1 | state[ 6 ] >>> 63;
    state[ 3 ] = state[ 3 ] + state[ 7 ] + blocks[ 1 ];
    state[ 15 ] ^= state[ 3 ];
    state[ 15 ] = state[ 15 ] << 32 | state[ 15 ] >>> 32;
    state[ 11 ] += state[ 15 ];
    state[ 7 ] ^= state[ 11 ];
    state[ 7 ] = state[ 7 ] >>> 24 | state[ 7 ] << 40;
    state[ 3 ] = state[ 3 ] + state[ 7 ] + blocks[ 5 ];
    state[ 15 ] ^= state[ 3 ];
    state[ 15 ] = state[ 15 ] >>> 16 | state[ 15 ] << 48;
    state[ 11 ] += state[ 15 ];
    state[ 7 ] ^= state[ 11 ];
    state[ 7 ] = state[ 7 ] << 1 | state[ 7 ] >>> 63;
    state[ 0 ] = state[ 0 ] + state[ 5 ] + blocks[ 15 ];
    state[ 15 ] ^= state[ 0 ];
    state[ 15 ] = state[ 15 ] << 32 | state[ 15 ] >>> 32;
    state[ 10 ] += state[ 15 ];
    state[ 5 ] ^= state[ 10 ];
    state[ 5 ] = state[ 5 ] >>> 24 | state[ 5 ] << 40;
    state[ 0 ] = state[ 0 ] + state[ 5 ] + blocks[ 11 ];
    state[ 15 ] ^= state[ 0 ];
    state[ 15 ] = state[ 15 ] >>> 16 | state[ 15 ] << 48;
    state[ 10 ] += state[ 15 ];
    state[ 5 ] ^= state[ 10 ];
    state[ 5 ] = state[ 5 ] << 1 | state[ 5 ] >>> 63;
    state[ 1 ] = state[ 1 ] + state[ 6 ] + blocks[ 9 ];
    state[ 12 ] ^= state[ 1 ];
    state[ 12 ] = state[ 12 ] << 32 | state[ 12 ] >>> 32;
    state[ 11 ] += state[ 12 ];
    state[ 6 ] ^= state[ 11 ];
    state[ 6 ] = state[ 6 ] >>> 24 | state[ 6 ] << 40;
    state[ 1 ] = state[ 1 ] + state[ 6 ] + blocks[ 14 ];
    state[ 12 ] ^= state[ 1 ];
    state[ 12 ] = state[ 12 ] >>> 16 | state[ 12 ] << 48;
    state[ 11 ] += state[ 12 ];
    state[ 6 ] ^= state[ 11 ];
    state[ 6 ] = state[ 6 ] << 1 | state[ 6 ] >>> 63;
    state[ 2 ] = state[ 2 ] + state[ 7 ] + blocks[ 3 ];
    state[ 13 ] ^= state[ 2 ];
    state[ 13 ] = state[ 13 ] << 32 | state[ 13 ] >>> 32;
    state[ 8 ] += state[ 13 ];
    state[ 7 ] ^= state[ 8 ];
    state[ 7 ] = state[ 7 ] >>> 24 | state[ 7 ] << 40;
    state[ 2 ] = state[ 2 ] + state[ 7 ] + blocks[ 12 ];
    state[ 13 ] ^= state[ 2 ];
    state[ 13 ] = state[ 13 ] >>> 16 | state[ 13 ] << 48;
    state[ 8 ] += state[ 13 ];
    state[ 7 ] ^= state[ 8 ];
    state[ 7 ] = state[ 7 ] << 1 | state[ 7 ] >>> 63;
    state[ 3 ] = state[ 3 ] + state[ 4 ] + blocks[ 13 ];
    state[ 14 ] ^= state[ 3 ];
    state[ 14 ] = state[ 14 ] << 32 | state[ 14 ] >>> 32;
    state[ 9 ] += state[ 14 ];
    state[ 4 ] ^= state[ 9 ];
    state[ 4 ] = state[ 4 ] >>> 24 | state[ 4 ] << 40;
    state[ 3 ] = state[ 3 ] + state[ 4 ] + blocks[ 0 ];
    state[ 14 ] ^= state[ 3 ];
    state[ 14 ] = state[ 14 ] >>> 16 | state[ 14 ] << 48;
    state[ 9 ] += state[ 14 ];
    state[ 4 ] ^= state[ 9 ];
    state[ 4 ] = state[ 4 ] << 1 | state[ 4 ] >>> 63;
  }

  /**
   * Returns the plain text of one stored entry, decoding it on first use; ivSeed and uid pick the
   * entry, while keySeed and uid set the starting keys.
   */
  private static String decodeString( int ivSeed, int keySeed, int uid )
  {
    // Only the low 16 bits of the XOR count, and the result must be 0 or 1 for the two-entry
    // arrays, or the lookup throws ArrayIndexOutOfBoundsException.
    int cacheIndex = (ivSeed ^ uid ^ 0x6281) & 0xFFFF;
    if (decodedCache[ cacheIndex ] == null) {
      char[] encoded = strings[ cacheIndex ].toCharArray();
      // The low byte of the first character selects a tag from a fixed 256-way table, and the tag
      // is then subtracted from both starting keys.
      int keyIdx = encoded[ 0 ] & 0xFF;
      int tag = switch (keyIdx) { case 0 -> 127; case 1 -> 75; case 2 -> 123; case 3 -> 8; case 4 -> 180; case 5 -> 252; case 6 -> 109; case 7 -> 200; case 8 -> 39; case 9 -> 141; case 10 -> 217; case 11 -> 154; case 12 -> 172; case 13 -> 118; case 14 -> 20; case 15 -> 255; case 16 -> 37; case 17 -> 82; case 18 -> 44; case 19 -> 31; case 20 -> 122; case 21 -> 157; case 22 -> 224; case 23 -> 177; case 24 -> 125; case 25 -> 124; case 26 -> 146; case 27 -> 227; case 28 -> 22; case 29 -> 14; case 30 -> 207; case 31 -> 87; case 32 -> 107; case 33 -> 138; case 34 -> 91; case 35 -> 35; case 36 -> 206; case 37 -> 121; case 38 -> 50; case 39 -> 195; case 40 -> 96; case 41 -> 233; case 42 -> 174; case 43 -> 133; case 44 -> 201; case 45 -> 119; case 46 -> 190; case 47 -> 29; case 48 -> 1; case 49 -> 86; case 50 -> 42; case 51 -> 11; case 52 -> 23; case 53 -> 48; case 54 -> 208; case 55 -> 185; case 56 -> 235; case 57 -> 40; case 58 -> 241; case 59 -> 79; case 60 -> 30; case 61 -> 58; case 62 -> 144; case 63 -> 243; case 64 -> 68; case 65 -> 168; case 66 -> 244; case 67 -> 137; case 68 -> 69; case 69 -> 158; case 70 -> 136; case 71 -> 108; case 72 -> 62; case 73 -> 211; case 74 -> 245; case 75 -> 97; case 76 -> 225; case 77 -> 88; case 78 -> 134; case 79 -> 163; case 80 -> 170; case 81 -> 191; case 82 -> 202; case 83 -> 93; case 84 -> 198; case 85 -> 239; case 86 -> 189; case 87 -> 240; case 88 -> 10; case 89 -> 34; case 90 -> 188; case 91 -> 92; case 92 -> 0; case 93 -> 53; case 94 -> 176; case 95 -> 17; case 96 -> 59; case 97 -> 251; case 98 -> 3; case 99 -> 89; case 100 -> 64; case 101 -> 145; case 102 -> 7; case 103 -> 114; case 104 -> 6; case 105 -> 183; case 106 -> 167; case 107 -> 187; case 108 -> 194; case 109 -> 130; case 110 -> 76; case 111 -> 131; case 112 -> 203; case 113 -> 99; case 114 -> 27; case 115 -> 153; case 116 -> 106; case 117 -> 204; case 118 -> 38; case 119 -> 95; case 120 -> 155; case 121 -> 222; case 122 -> 221; case 123 -> 21; case 124 -> 247; case 125 -> 24; case 126 -> 73; case 127 -> 213; case 128 -> 85; case 129 -> 83; case 130 -> 28; case 131 -> 9; case 132 -> 84; case 133 -> 238; case 134 -> 110; case 135 -> 216; case 136 -> 184; case 137 -> 226; case 138 -> 102; case 139 -> 205; case 140 -> 67; case 141 -> 54; case 142 -> 169; case 143 -> 237; case 144 -> 165; case 145 -> 117; case 146 -> 70; case 147 -> 147; case 148 -> 196; case 149 -> 223; case 150 -> 4; case 151 -> 182; case 152 -> 230; case 153 -> 178; case 154 -> 212; case 155 -> 161; case 156 -> 43; case 157 -> 173; case 158 -> 52; case 159 -> 164; case 160 -> 229; case 161 -> 209; case 162 -> 218; case 163 -> 199; case 164 -> 46; case 165 -> 166; case 166 -> 175; case 167 -> 98; case 168 -> 113; case 169 -> 135; case 170 -> 45; case 171 -> 232; case 172 -> 25; case 173 -> 143; case 174 -> 253; case 175 -> 104; case 176 -> 192; case 177 -> 16; case 178 -> 181; case 179 -> 156; case 180 -> 214; case 181 -> 65; case 182 -> 129; case 183 -> 115; case 184 -> 116; case 185 -> 18; case 186 -> 56; case 187 -> 61; case 188 -> 66; case 189 -> 197; case 190 -> 41; case 191 -> 51; case 192 -> 120; case 193 -> 101; case 194 -> 77; case 195 -> 81; case 196 -> 15; case 197 -> 220; case 198 -> 103; case 199 -> 249; case 200 -> 2; case 201 -> 250; case 202 -> 19; case 203 -> 32; case 204 -> 60; case 205 -> 47; case 206 -> 179; case 207 -> 63; case 208 -> 36; case 209 -> 219; case 210 -> 242; case 211 -> 111; case 212 -> 160; case 213 -> 100; case 214 -> 159; case 215 -> 105; case 216 -> 26; case 217 -> 210; case 218 -> 171; case 219 -> 78; case 220 -> 150; case 221 -> 148; case 222 -> 13; case 223 -> 55; case 224 -> 193; case 225 -> 94; case 226 -> 254; case 227 -> 236; case 228 -> 71; case 229 -> 126; case 230 -> 128; case 231 -> 246; case 232 -> 112; case 233 -> 149; case 234 -> 140; case 235 -> 12; case 236 -> 186; case 237 -> 248; case 238 -> 139; case 239 -> 234; case 240 -> 49; case 241 -> 80; case 242 -> 215; case 243 -> 152; case 244 -> 151; case 245 -> 72; case 246 -> 33; case 247 -> 231; case 248 -> 74; case 249 -> 57; case 250 -> 162; case 251 -> 132; case 252 -> 90; case 253 -> 5; case 254 -> 228; default -> 142; };
      int valKey = keySeed ^ uid;
      int k1   = valKey & 0xFF;
      // Subtraction modulo 256: for k1 10 and tag 20 the result is 246.
      k1       = k1 - tag < 0 ? k1 - tag + 256 : k1 - tag;
      int k2   = (valKey & 0xFFFF) >>> 8;
      k2       = k2 - tag < 0 ? k2 - tag + 256 : k2 - tag;
      for (int i = 0; i < encoded.length; i++) {
        if (i % 2 == 0) {
          encoded[ i ] ^= (char) k1;
          // Even positions use k1 and odd positions k2; after each character the key rotates right
          // by 3 within eight bits (1 becomes 32) and mixes in the character just produced, so
          // each output character depends on the earlier ones at the same parity.
          k1 = ((k1 >>> 3 | k1 << 5) ^ encoded[ i ]) & 0xFF;
        } else {
          encoded[ i ] ^= (char) k2;
          k2 = ((k2 >>> 3 | k2 << 5) ^ encoded[ i ]) & 0xFF;
        }
      }
      // The cache is filled without locking; two threads may both decode one entry, and interning
      // makes their results the same instance.
      decodedCache[ cacheIndex ] = new String(encoded).intern();
    }
    return decodedCache[ cacheIndex ];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
  {
    // The cast is unchecked, so no check happens at run time and thrown leaves as itself. Because
    // T is inferred as RuntimeException at each call site, callers need no throws clause and write
    // throw sneakyThrow(...) so their path visibly ends there, although the method never returns.
    throw (T) thrown;
  }
}
