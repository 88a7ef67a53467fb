/*
 * Computes a BLAKE2b hash over byte input. update collects bytes into 128-byte blocks held on a
 * BlakeState object and compresses each full block once more input follows. finish pads and
 * compresses the last block with the final flag set, and digest and verify then read out or test
 * the chaining words. Almost every field access and internal call goes through CallDispatcher,
 * which turns a numeric id plus a key into a Field or Method that is then used reflectively. The
 * constructor has to run first, since it creates and stores the state that the other methods read,
 * and any Throwable on these paths is rethrown through sneakyThrow.
 */
package com.jetbrains.beans.reflect;

import com.jetbrains.codeWithMe.model.CallDispatcher;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * BLAKE2b engine. Its own fields and helper methods are reached through {@link CallDispatcher} lookups.
 */
final class Blake2b {
  /**
   * Set by reflection in the constructor. update casts the value it reads through its owner field
   * to BlakeState, and this is the only field of that type here.
   */
  private BlakeState state;

  /**
   * Created in the constructor before the first reflective read of this object, so a lookup of an
   * instance field does not meet it unset.
   */
  private final WordBuffer scratch;
  /**
   * One 128-byte BLAKE2b block. Java fills a new array with zeros, so it starts all zero.
   */
  private static final byte[] block;
  /**
   * True when assertions are off for HashSupport, using the usual desiredAssertionStatus idiom. It
   * is set once, in the static block.
   */
  static final boolean assertionsDisabled;
  /**
   * Encoded message texts, filled by the static block and indexed by the slot that decodeString
   * computes.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with one entry per encoded text. An entry stays null until decodeString first
   * builds it.
   */
  private static final String[] decodedStrings;

  static {
    // Two slots for the decoded chunks. count advances once per chunk, so the packed text must
    // hold at most two.
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is fixed here at 29 chars, because no length char comes before it.
    char chunkLength = '\u001d';
    // offset starts at -1 so the increment at the top of each pass lands on the first char of the
    // chunk. After a chunk, offset sits on the next length char, and the same increment steps past
    // it.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by char position, so positions 0, 7 and 14 share
        // one mask. Each char is XORed with 109 ^ mask; at position 3, for example, that is 109 ^
        // 3 = 110.
        switch (index % 7) {
          case 0:
            mask = 74;
            break;
          case 1:
            mask = 59;
            break;
          case 2:
            mask = 72;
            break;
          case 3:
            mask = 3;
            break;
          case 4:
            mask = 76;
            break;
          case 5:
            mask = 107;
            break;
          default:
            mask = 36;
            break;
        }
        chars[index] = (char) (chars[index] ^ (109 ^ mask));
        index++;
      } while (index < chars.length);
      // Interning gives one shared String instance per decoded chunk.
      decoded[count++] = new String(chars).intern();
      // The loop ends once the offset after this chunk reaches packedLength, so the last chunk
      // needs no trailing length char.
      if ((offset += chunkLength) < packedLength) {
        // each further chunk is preceded by its length
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encodedStrings = decoded;
    // The cache gets the same two-slot size as the decoded table, so a slot that is valid in one
    // array is valid in the other.
    decodedStrings = new String[2];
    assertionsDisabled = !HashSupport.class.desiredAssertionStatus();
    block = new byte[128];
  }

  /**
   * Builds the state and then decides its boolean flag from a few integer reads. Every step
   * follows one pattern: CallDispatcher resolves a field or method from an id and key, the value
   * comes from Field.get or Method.invoke, and an InvocationTargetException is unwrapped. The
   * outer catch passes any Throwable on through sneakyThrow, so checked reflective exceptions
   * leave without being declared.
   */
  Blake2b() {
    try {
      // All ids below are resolved with this one key. Each reflective call also gets its own
      // derived key, made by XOR with a constant; the constants here are non-negative, so the
      // derived keys keep the sign of key.
      long key = 77557243758113L;
      long sizeKey = key ^ 0x51b877a3d75bL;
      long stateKey = key ^ 0x72386e06bd54L;
      long countKey = key ^ 0x263060f62945L;
      long indexKey = key ^ 0x131d1e4f9806L;
      long limitKey = key ^ 0x59b0e63d818fL;
      // A long key is passed as two arguments: the upper 32 bits as a long and the lower 32 bits
      // as an int, which the callee joins again. For example, 0x123489ABCDEF splits into 0x1234
      // and the int 0x89ABCDEF, which is negative as an int.
      long limitKeyHigh = limitKey >>> 32;
      int limitKeyLow = (int) (limitKey << 32 >>> 32);
      long lastKey = key ^ 0x19219727cddL;
      long resetKey = key ^ 0x23d85dac6fa2L;

      this.scratch = new WordBuffer();

      // The integer returned by this call becomes the second argument of the BlakeState
      // constructor.
      Object sizeOwner = CallDispatcher.field(-4402843631587798288L, key).get(this);
      Object[] sizeArgs = CallDispatcher.args(sizeKey);
      Method sizeMethod = CallDispatcher.method(-4402556394539527295L, key);
      int size;
      try {
        size = (Integer) sizeMethod.invoke(sizeOwner, sizeArgs);
      } catch (InvocationTargetException e) {
        // getTargetException gives the exception thrown inside the invoked method, so callers see
        // that exception and not the reflection wrapper. Every invoke in this class is handled
        // this way.
        throw e.getTargetException();
      }
      BlakeState created = new BlakeState(stateKey, size);
      // The new state is stored by reflection under the same field id that the flag steps below
      // read it back from.
      CallDispatcher.field(-4402947360596077086L, key).set(this, created);

      Object countOwner = CallDispatcher.field(-4402843631587798288L, key).get(this);
      Object[] countArgs = CallDispatcher.args(countKey);
      Method countMethod = CallDispatcher.method(-4402690653980944911L, key);
      int count;
      try {
        // The same owner field and method id are used again for recount below. That read is
        // repeated, not copied from count.
        count = (Integer) countMethod.invoke(countOwner, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With a count of 0 or 1, the flag steps are skipped and the state keeps its flag as the
      // BlakeState constructor left it.
      if (count > 1) {
        Object indexOwner = CallDispatcher.field(-4402843631587798288L, key).get(this);
        Object[] indexArgs = CallDispatcher.args(indexKey);
        Method indexMethod = CallDispatcher.method(-4401851435275500273L, key);
        int index;
        try {
          // index, limit and recount are all taken from objects read through the same owner field
          // id.
          index = (Integer) indexMethod.invoke(indexOwner, indexArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object limitOwner = CallDispatcher.field(-4402843631587798288L, key).get(this);
        Object[] limitArgs = CallDispatcher.args(limitKeyHigh, limitKeyLow);
        Method limitMethod = CallDispatcher.method(-4401970540923746275L, key);
        long limit;
        try {
          // This call returns a long, boxed as Long, and its key travels as the split high and low
          // parts.
          limit = (Long) limitMethod.invoke(limitOwner, limitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object recountOwner = CallDispatcher.field(-4402843631587798288L, key).get(this);
        Object[] recountArgs = CallDispatcher.args(countKey);
        Method recountMethod = CallDispatcher.method(-4402690653980944911L, key);
        int recount;
        try {
          recount = (Integer) recountMethod.invoke(recountOwner, recountArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // When index is the last position, recount - 1, the state's flag is set. For example,
        // recount 4 with index 3 takes this branch, and index 2 goes to the else branch.
        if (index == recount - 1) {
          Object flagOwner = CallDispatcher.field(-4402947360596077086L, key).get(this);
          // The flag is a boolean field on the stored state object, not on this, and it is reached
          // through the field read just above.
          CallDispatcher.field(-4402307835870618499L, key).setBoolean(flagOwner, true);
          // The error is raised only when the static boolean read here with a null receiver is
          // false and limit is not zero.
          if (!CallDispatcher.field(-4401738853756217434L, key).getBoolean(null) && limit != 0L) {
            // Both int arguments are constant expressions and key is fixed, so the same slot and
            // seed reach decodeString on every run.
            throw new AssertionError(decodeString(1275704310 - 14415, -1275704310 - -26547, (int) key));
          }
        } else {
          Object lastOwner = CallDispatcher.field(-4402843631587798288L, key).get(this);
          Object[] lastArgs = CallDispatcher.args(lastKey);
          Method lastMethod = CallDispatcher.method(-4401807931245444016L, key);
          int last;
          try {
            // last is read only on this branch, so its call runs only when index is not the final
            // position.
            last = (Integer) lastMethod.invoke(lastOwner, lastArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Otherwise, the flag is set only when limit equals last - 1. For example, last 5 sets
          // it for limit 4 and leaves it as it was for any other limit.
          if (limit == last - 1) {
            Object flagOwner = CallDispatcher.field(-4402947360596077086L, key).get(this);
            CallDispatcher.field(-4402307835870618499L, key).setBoolean(flagOwner, true);
          }
        }
      }

      Object[] resetArgs = CallDispatcher.args(resetKey);
      // The closing call runs on this object itself, after the state and flag steps, with its own
      // derived key.
      Method resetMethod = CallDispatcher.method(-4402169256236165107L, key);
      try {
        resetMethod.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns. The throw keyword here only tells the compiler that the block
      // ends.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Copies eight words, made by a method on the object in one field, into a long array held by the
   * object in another field. The key is split into high and low halves for the producing call, in
   * the same way as in the constructor.
   */
  private void resetState(long key) {
    try {
      long wordsKey = key ^ 0x5d5afe5112a7L;
      long wordsKeyHigh = wordsKey >>> 32;
      int wordsKeyLow = (int) (wordsKey << 32 >>> 32);
      Object source = CallDispatcher.field(-5960559380004717230L, key).get(this);
      Object[] wordsArgs = CallDispatcher.args(wordsKeyHigh, wordsKeyLow);
      Method wordsMethod = CallDispatcher.method(-5960970386746454812L, key);
      long[] words;
      try {
        // The returned array must hold at least eight entries, since the copy below takes words 0
        // to 7.
        words = (long[]) wordsMethod.invoke(source, wordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object target = CallDispatcher.field(-5960596104943683008L, key).get(this);
      // The arguments follow the source, source offset, target, target offset, count order. Eight
      // longs are 64 bytes.
      Object[] copyArgs = CallDispatcher.args(words, 0,
          (long[]) CallDispatcher.field(-5961013012196715063L, key).get(target), 0, 8);
      Method copyMethod = CallDispatcher.method(-5914171948354346351L, key);
      try {
        // The copy method is static, so it is invoked with a null receiver.
        copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Absorbs length bytes of input, starting at offset, into the state. The partly filled 128-byte
   * buffer is topped up, a full buffer is compressed only when more input follows, and whole
   * blocks are compressed straight from the input while more than one block remains. Keeping the
   * last block in the buffer lets finish compress it with the final flag. The key's sign steers
   * the branches: above zero every path runs in full, zero or below skips the whole-block path,
   * and below zero returns after one copy.
   */
  private void update(byte[] input, int offset, long key, int length) {
    try {
      // The compress key is split into high and low parts, the form compress takes.
      long compressKey = key ^ 0x36a804ec82d5L;
      long compressKeyHigh = compressKey >>> 32;
      int compressKeyLow = (int) (compressKey << 32 >>> 32);
      // A null input is refused before any state is touched, so the failed call leaves the buffer
      // and counter as they were.
      if (input == null) {
        throw new IllegalArgumentException(decodeString(-147584820 - 2421, 147584820 + 21878, (int) key));
      }
      // The counter and buffer arrays are fetched once and changed in place, so later reads
      // through the state see the changes. Their owner is the object cast to BlakeState further
      // down.
      Object counterOwner = CallDispatcher.field(5049834112292475155L, key).get(this);
      long[] counter = (long[]) CallDispatcher.field(5050190735625943138L, key).get(counterOwner);
      Object bufferOwner = CallDispatcher.field(5049834112292475155L, key).get(this);
      byte[] buffer = (byte[]) CallDispatcher.field(5050118240104837652L, key).get(bufferOwner);

      while (true) {
        // A length of zero or less ends the call at once, so an empty update changes nothing.
        if (length <= 0) {
          return;
        }
        Object positionOwner = CallDispatcher.field(5049834112292475155L, key).get(this);
        // pending first holds the buffer position, which is the count of bytes already waiting in
        // the buffer.
        int pending = CallDispatcher.field(5050302307687468876L, key).getInt(positionOwner);

        // Input goes straight to compress only when the buffer is empty; otherwise the waiting
        // bytes would be hashed out of order.
        if (key > 0L && pending == 0) {
          // Whole blocks are compressed straight from the input while more than one block remains.
          while (length > 128) {
            // The byte counter grows by 128 before compress runs, so the block is hashed with a
            // count that includes itself. With 300 bytes and an empty buffer, two blocks pass here
            // (300, then 172, leaving 44), and 44 bytes are buffered. With exactly 256 bytes, one
            // block passes and the second full block stays in the buffer for finish.
            counter[0] += 128L;
            long counterHigh = counter[1];
            long carry;
            // The high counter word takes a carry only when the low word is negative as a signed
            // long and the buffer position exceeds its negation. A low word of zero or above adds
            // nothing.
            if (counter[0] >= 0L) {
              carry = 0L;
            } else {
              Object carryOwner = CallDispatcher.field(5049834112292475155L, key).get(this);
              carry = CallDispatcher.field(5050302307687468876L, key).getInt(carryOwner) > -counter[0] ? 1L : 0L;
            }
            counter[1] = counterHigh + carry;
            Object[] compressArgs = CallDispatcher.args(compressKeyHigh, compressKeyLow, input, offset);
            Method compressMethod = CallDispatcher.method(5050240803665657760L, key);
            try {
              compressMethod.invoke(this, compressArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            length -= 128;
            offset += 128;
          }
          // What remains, from 1 to 128 bytes, is left for the buffer path below.
          pending = length;
        } else {
          if (key > 0L) {
            // The position is read again from the state rather than kept in a local, so the state
            // stays the one record of how full the buffer is.
            Object rereadOwner = CallDispatcher.field(5049834112292475155L, key).get(this);
            pending = CallDispatcher.field(5050302307687468876L, key).getInt(rereadOwner);
          }
          if (key >= 0L) {
            // A full buffer is flushed only here, while length is still above zero. A buffer
            // filled by the last bytes of a call therefore waits for more input or for finish.
            if (pending == 128) {
              // A full buffer is compressed before more input is taken.
              counter[0] += 128L;
              long counterHigh = counter[1];
              // Here the carry is 1 only when the low word wraps to exactly zero. For example, a
              // low word of -128 plus 128 gives 0, and the high word goes up by one.
              long carry = counter[0] == 0L ? 1L : 0L;
              counter[1] = counterHigh + carry;
              Object[] compressArgs = CallDispatcher.args(compressKeyHigh, compressKeyLow, buffer, 0);
              Method compressMethod = CallDispatcher.method(5050240803665657760L, key);
              try {
                compressMethod.invoke(this, compressArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object resetOwner = CallDispatcher.field(5049834112292475155L, key).get(this);
              // The position goes back to 0, and the loop starts over so the emptied buffer can
              // take input through the path above.
              CallDispatcher.field(5050302307687468876L, key).setInt(resetOwner, 0);
              continue;
            }
            pending = length;
          }
        }

        if (key >= 0L) {
          // A pending count of zero means nothing is left to place, so the call ends.
          if (pending == 0) {
            return;
          }
          Object spaceOwner = CallDispatcher.field(5049834112292475155L, key).get(this);
          // pending now becomes the free space in the buffer, 128 minus its position.
          pending = 128 - CallDispatcher.field(5050302307687468876L, key).getInt(spaceOwner);
        }
        int count = length;
        if (key > 0L) {
          // count is the smaller of the remaining input and the free space. For position 100 and
          // 50 input bytes, 28 are copied now, the full buffer is compressed on the next pass, and
          // the other 22 follow into the emptied buffer.
          count = count > pending ? pending : length;
        }
        Object copyOwner = CallDispatcher.field(5049834112292475155L, key).get(this);
        // The bytes land at the current buffer position, read again from the state.
        Object[] copyArgs = CallDispatcher.args(input, offset, buffer,
            CallDispatcher.field(5050302307687468876L, key).getInt(copyOwner), count);
        Method copyMethod = CallDispatcher.method(5097946961891592642L, key);
        try {
          copyMethod.invoke(null, copyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BlakeState target = (BlakeState) CallDispatcher.field(5049834112292475155L, key).get(this);
        // The position on the state advances by the number of bytes copied, so it always records
        // how much of the buffer is filled.
        int position = CallDispatcher.field(5050302307687468876L, key).getInt(target) + count;
        CallDispatcher.field(5050302307687468876L, key).setInt(target, position);
        length -= count;
        offset += count;
        // With a key below zero, one copy ends the call, whatever length is left.
        if (key < 0L) {
          return;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Completes the hash and returns it. A call shaped like finish, taking a derived key and the
   * input, runs first. Then a new array, sized by an int field of an object held by this, is
   * filled from offset 0 by a call shaped like writeWords.
   */
  private byte[] digest(long key, byte[] input) {
    try {
      long finishKey = key ^ 0x5a6d7b446123L;
      long writeKey = key ^ 0x4b99ab8b671L;
      Object[] finishArgs = CallDispatcher.args(finishKey, input);
      Method finishMethod = CallDispatcher.method(-9004308114409276810L, key);
      try {
        finishMethod.invoke(this, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sizeOwner = CallDispatcher.field(-9004973779715615744L, key).get(this);
      // The array length and the count passed to the writer come from the same int field, so the
      // writer fills the array exactly.
      byte[] hash = new byte[CallDispatcher.field(-9004178570005139797L, key).getInt(sizeOwner)];
      Object lengthOwner = CallDispatcher.field(-9004973779715615744L, key).get(this);
      Object[] writeArgs = CallDispatcher.args(hash, 0, writeKey,
          CallDispatcher.field(-9004178570005139797L, key).getInt(lengthOwner));
      Method writeMethod = CallDispatcher.method(-9004107615884727293L, key);
      try {
        writeMethod.invoke(this, writeArgs);
        // The array is returned only when the writer returns normally.
        return hash;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Works like digest, but instead of building an array it passes the predicate and the same kind
   * of int length to a call shaped like matchesBytes, and returns that call's boolean.
   */
  private boolean verify(long key, byte[] input, Predicate predicate) {
    try {
      long finishKey = key ^ 0x675152a60c5cL;
      long matchKey = key ^ 0x6b813e9b968L;
      Object[] finishArgs = CallDispatcher.args(finishKey, input);
      Method finishMethod = CallDispatcher.method(-1263971877398391031L, key);
      try {
        finishMethod.invoke(this, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sizeOwner = CallDispatcher.field(-1263025280965248641L, key).get(this);
      Object[] matchArgs = CallDispatcher.args(predicate,
          CallDispatcher.field(-1263956271236987948L, key).getInt(sizeOwner), matchKey);
      Method matchMethod = CallDispatcher.method(-1263802960242426368L, key);
      try {
        return (Boolean) matchMethod.invoke(this, matchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Absorbs the given input, zero-fills the unused end of the buffer, adds the buffered byte count
   * to the counter, marks the block as final and compresses it. For a 300-byte message in one
   * call, two blocks are compressed while absorbing, 44 bytes stay buffered, 84 zero bytes are
   * added, and the counter ends at 256 + 44 = 300.
   */
  private void finish(long key, byte[] input) {
    try {
      long updateKey = key ^ 0x2f3d06cba430L;
      long compressKey = key ^ 0x1995022726e5L;
      long compressKeyHigh = compressKey >>> 32;
      int compressKeyLow = (int) (compressKey << 32 >>> 32);

      // input.length is read before the call, so input must not be null here. The absorb step
      // takes all of it, from offset 0.
      Object[] updateArgs = CallDispatcher.args(input, 0, updateKey, input.length);
      Method updateMethod = CallDispatcher.method(-2150847962340987369L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // zero-pad the rest of the buffer
      byte[] zeros = (byte[]) CallDispatcher.field(-2150617450734056157L, key).get(null);
      Object bufferOwner = CallDispatcher.field(-2151398580699761373L, key).get(this);
      byte[] buffer = (byte[]) CallDispatcher.field(-2151118679178160604L, key).get(bufferOwner);
      Object positionOwner = CallDispatcher.field(-2151398580699761373L, key).get(this);
      int position = CallDispatcher.field(-2150917362872243332L, key).getInt(positionOwner);
      Object paddingOwner = CallDispatcher.field(-2151398580699761373L, key).get(this);
      // The padding count is 128 minus the position, so a full buffer gets zero bytes and an empty
      // one gets 128. The source is a static array read with a null receiver, and it needs at
      // least that many entries.
      Object[] padArgs = CallDispatcher.args(zeros, 0, buffer, position,
          128 - CallDispatcher.field(-2150917362872243332L, key).getInt(paddingOwner));
      Method padMethod = CallDispatcher.method(-2121295490961166862L, key);
      try {
        padMethod.invoke(null, padArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object owner = CallDispatcher.field(-2151398580699761373L, key).get(this);
      Field source = CallDispatcher.field(-2150917362872243332L, key);
      // The counter and flag steps run only for a key of zero or above.
      if (key >= 0L) {
        // An empty final block, as left after an empty message, adds nothing to the counter.
        if (source.getInt(owner) > 0) {
          Object counterOwner = CallDispatcher.field(-2151398580699761373L, key).get(this);
          long[] counter = (long[]) CallDispatcher.field(-2151086152579785646L, key).get(counterOwner);
          long counterLow = counter[0];
          Object addOwner = CallDispatcher.field(-2151398580699761373L, key).get(this);
          // The low counter word gains the buffered byte count. The counter array is fetched again
          // through the state at each step.
          counter[0] = counterLow + CallDispatcher.field(-2150917362872243332L, key).getInt(addOwner);
          Object highOwner = CallDispatcher.field(-2151398580699761373L, key).get(this);
          long[] carryCounter = (long[]) CallDispatcher.field(-2151086152579785646L, key).get(highOwner);
          long counterHigh = carryCounter[1];
          Object checkOwner = CallDispatcher.field(-2151398580699761373L, key).get(this);
          // The carry rule matches update's full-buffer path: the high word gains one only when
          // the low word is now exactly zero.
          long carry = ((long[]) CallDispatcher.field(-2151086152579785646L, key).get(checkOwner))[0]
              == 0L ? 1L : 0L;
          carryCounter[1] = counterHigh + carry;
        }
        Object flagsOwner = CallDispatcher.field(-2151398580699761373L, key).get(this);
        long[] flags = (long[]) CallDispatcher.field(-2150725306181224880L, key).get(flagsOwner);
        // Setting the first flag word to all ones, -1, is how BLAKE2b marks the last block.
        flags[0] = -1L;
        // owner and source are switched to the flag array, so the step after the if writes the
        // second flag word.
        owner = CallDispatcher.field(-2151398580699761373L, key).get(this);
        source = CallDispatcher.field(-2150725306181224880L, key);
      }
      long[] nodeFlags = (long[]) source.get(owner);
      Object nodeOwner = CallDispatcher.field(-2151398580699761373L, key).get(this);
      // The second flag word becomes all ones when the state's boolean flag is set, and 0
      // otherwise.
      long lastNode = CallDispatcher.field(-2150758480050225988L, key).getBoolean(nodeOwner) ? -1L : 0L;
      nodeFlags[1] = lastNode;

      Object blockOwner = CallDispatcher.field(-2151398580699761373L, key).get(this);
      // The padded buffer is compressed from offset 0 as the final block.
      Object[] compressArgs = CallDispatcher.args(compressKeyHigh, compressKeyLow,
          (byte[]) CallDispatcher.field(-2151118679178160604L, key).get(blockOwner), 0);
      Method compressMethod = CallDispatcher.method(-2150996046847206512L, key);
      try {
        compressMethod.invoke(this, compressArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes the first length bytes of the chaining words into out, starting at offset, with each
   * word in little-endian order (least significant byte first). A length of 64 writes all eight
   * words. For a length of 20, two whole words give 16 bytes, and the tail writes the low 4 bytes
   * of the third word.
   */
  private void writeWords(byte[] out, int offset, long key, int length) {
    try {
      // words is the number of whole 8-byte words, length divided by 8.
      int words = length >>> 3;
      long word = 0L;
      int position = offset;
      Object owner = CallDispatcher.field(3852526803375661681L, key).get(this);
      long[] h = (long[]) CallDispatcher.field(3852657839477165560L, key).get(owner);

      int index = 0;
      while (index < words) {
        long value = h[index];
        // The (byte) cast keeps the low 8 bits, and each unsigned shift moves the next byte down.
        out[position] = (byte) (int) value;
        value >>>= 8;
        out[position + 1] = (byte) (int) value;
        value >>>= 8;
        out[position + 2] = (byte) (int) value;
        value >>>= 8;
        out[position + 3] = (byte) (int) value;
        value >>>= 8;
        out[position + 4] = (byte) (int) value;
        value >>>= 8;
        out[position + 5] = (byte) (int) value;
        value >>>= 8;
        out[position + 6] = (byte) (int) value;
        word = value >>> 8;
        out[position + 7] = (byte) (int) word;
        position += 8;
        index++;
        // With a key of zero or below, only the first word is written.
        if (key <= 0L) {
          break;
        }
      }

      int tailIndex = length;
      int tailShift = 64;
      if (key >= 0L) {
        // A 64-byte output is complete after the eight words, and this early return skips reading
        // h[8].
        if (tailIndex == tailShift) {
          return;
        }
        word = h[words];
        // Tail bytes start at byte words * 8 of the output, since a shift left by 3 multiplies
        // tailIndex by 8.
        tailIndex = words;
        tailShift = 3;
      }
      // an int shift of 64 leaves the value unchanged, so then no tail bytes are written
      int i = tailIndex << tailShift;
      // The tail writes length minus words * 8 bytes, from 0 to 7 of them, each taken from the low
      // end of the word as it shifts down.
      while (i < length) {
        out[offset + i] = (byte) (int) word;
        word >>>= 8;
        i++;
        if (key <= 0L) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Tests the leading bytes of the chaining value against the predicate.
   */
  private boolean matchesBytes(Predicate predicate, int length, long key) {
    // Bytes are tested in the same order writeWords would write them, the low byte of each word
    // first, and the first rejected byte returns false. The result also depends on
    // FlowFlag.isSet(). When that is false, the method returns early without running the full
    // comparison.
    try {
      // checked is read once, so a change to the flag during the scan has no effect on this call.
      boolean checked = FlowFlag.isSet();
      int words = length >>> 3;
      Object owner = CallDispatcher.field(6273746874651623447L, key).get(this);
      long[] h = (long[]) CallDispatcher.field(6273897843713011614L, key).get(owner);

      // With a positive key, each whole word is tested byte by byte.
      if (key > 0L) {
        for (int index = 0; index < words; index++) {
          long value = h[index];
          // When checked is false, the first whole word ends the call with false before any of its
          // bytes is tested.
          if (!checked) {
            return false;
          }
          for (int b = 0; b < 8; b++) {
            if (!predicate.test((byte) (int) value)) {
              return false;
            }
            value >>>= 8;
          }
        }
        if (!checked) {
          // When checked is false and there were no whole words, the result is whether length is
          // odd: true for 5, false for 4.
          return (length & 1) != 0;
        }
        // A 64-byte length leaves no tail, so eight words that all passed mean a match.
        if (length == 64) {
          return true;
        }
      } else {
        // For a zero or negative key, no whole words are tested. start is length only when key is
        // 0 and length is under 8; otherwise it is 0. The call returns true at once when start is
        // 1 with checked set, or 0 with checked clear.
        int start = key == 0L && words == 0 ? length : 0;
        if (start == (checked ? 1 : 0)) {
          return true;
        }
      }

      // The tail tests the bytes of the word after the whole ones, starting at byte position words
      // * 8.
      long word = h[words];
      int index = words << 3;
      while (true) {
        // Only a positive key can end the tail with true, once the index passes the last byte,
        // length - 1.
        if (index >= length && key > 0L) {
          return true;
        }
        boolean test = predicate.test((byte) (int) word);
        // With checked false, the first tail byte's own test result is returned.
        if (!checked) {
          return test;
        }
        if (!test) {
          return false;
        }
        word >>>= 8;
        index++;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs the BLAKE2b compression on the 128-byte block at data[offset]. Sixteen message words are
   * loaded, and a 16-word work vector is built from the chaining words, the IV, the byte counter
   * and the flags. Twelve rounds mix the vector, and its two halves are then folded back into the
   * chaining words. data must hold at least offset + 128 bytes.
   */
  private void compress(long keyHigh, int keyLow, byte[] data, int offset) {
    try {
      // The key is rebuilt from the split halves. (long) keyLow << 32 >>> 32 clears the sign
      // extension of the int, so the halves 0x1234 and 0x89ABCDEF give back 0x123489ABCDEF.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object messageOwner = CallDispatcher.field(-4268941895746759738L, key).get(this);
      long[] m = (long[]) CallDispatcher.field(-4265181677970215606L, key).get(messageOwner);
      for (int i = 0; i < 16; i++) {
        // Word i is read from the 8 bytes at offset + i * 8 by a static method. The message array
        // is reused between calls, and every entry is overwritten.
        Object[] readArgs = CallDispatcher.args(data, offset + i * 8);
        Method readMethod = CallDispatcher.method(-4264911723584657947L, key);
        long word;
        try {
          word = (Long) readMethod.invoke(null, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        m[i] = word;
      }

      Object vOwner = CallDispatcher.field(-4268941895746759738L, key).get(this);
      long[] v = (long[]) CallDispatcher.field(-4264990874785589350L, key).get(vOwner);
      Object hOwner = CallDispatcher.field(-4268941895746759738L, key).get(this);
      long[] h = (long[]) CallDispatcher.field(-4269372153898271665L, key).get(hOwner);
      Object tOwner = CallDispatcher.field(-4268941895746759738L, key).get(this);
      long[] t = (long[]) CallDispatcher.field(-4269175916319507785L, key).get(tOwner);
      Object fOwner = CallDispatcher.field(-4268941895746759738L, key).get(this);
      long[] f = (long[]) CallDispatcher.field(-4268832799542685515L, key).get(fOwner);

      // The first half of the work vector starts as a copy, so the chaining words themselves
      // change only in the final fold.
      v[0] = h[0];
      v[1] = h[1];
      v[2] = h[2];
      v[3] = h[3];
      v[4] = h[4];
      v[5] = h[5];
      v[6] = h[6];
      v[7] = h[7];
      // BLAKE2b initialisation vector, mixed with the counter and the final-block flags
      v[8] = 7640891576956012808L;
      v[9] = -4942790177534073029L;
      v[10] = 4354685564936845355L;
      v[11] = -6534734903238641935L;
      // The counter words go into v[12] and v[13]. For the final block of a 300-byte message,
      // v[12] is 300 XOR the IV word shown here.
      v[12] = t[0] ^ 0x510e527fade682d1L;
      v[13] = t[1] ^ 0x9b05688c2b3e6c1fL;
      // The flag words go into v[14] and v[15]. With f[0] all ones on the last block, v[14] is the
      // bitwise complement of its IV word.
      v[14] = f[0] ^ 0x1f83d9abfb41bd6bL;
      v[15] = f[1] ^ 0x5be0cd19137e2179L;

      // twelve rounds; the last two reuse the first two message schedules
      long[] roundMethodKeys = {
          -4265364882787862786L, -4265428269204421455L, -4265253705850035329L, -4265292293352542825L,
          -4266790036818777594L, -4266813705441468327L, -4266643111575445884L, -4266706662697454123L,
          -4267024091737004718L, -4267101495542178819L, -4265364882787862786L, -4265428269204421455L
      };
      // Rounds run in array order, and each one reads and writes v in place, so the order of the
      // ids fixes the order of the message schedules.
      for (long roundMethodKey : roundMethodKeys) {
        Object[] roundArgs = CallDispatcher.args(v, m);
        Method roundMethod = CallDispatcher.method(roundMethodKey, key);
        try {
          roundMethod.invoke(this, roundArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Each chaining word is XORed with both matching work words, v[i] and v[i + 8], which
      // together form the feed-forward.
      h[0] ^= v[0] ^ v[8];
      h[1] ^= v[1] ^ v[9];
      h[2] ^= v[2] ^ v[10];
      h[3] ^= v[3] ^ v[11];
      h[4] ^= v[4] ^ v[12];
      h[5] ^= v[5] ^ v[13];
      h[6] ^= v[6] ^ v[14];
      h[7] ^= v[7] ^ v[15];
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * One BLAKE2b round with the message words in natural order, 0 to 15. Each group of twelve lines
   * is the G function on four words a, b, c, d. a gains b plus a message word, d is XORed with a
   * and rotated right by 32, c gains d, and b is XORed with c and rotated right by 24. The same
   * steps then repeat with the next message word and rotations of 16 and 63. The first four groups
   * work on columns (0,4,8,12) to (3,7,11,15), the last four on the diagonals (0,5,10,15),
   * (1,6,11,12), (2,7,8,13) and (3,4,9,14).
   */
  private void mixRound0(long[] v, long[] m) {
    // Long overflow wraps, which gives the addition mod 2^64 that the round needs.
    v[0] += v[4] + m[0];
    v[12] ^= v[0];
    // OR-ing a left shift with an unsigned right shift, where the two amounts sum to 64, is a
    // 64-bit rotation. Here both amounts are 32, so the two halves swap.
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    // For v[4] holding only bit 24, >>> 24 gives 1, and << 40 pushes that bit out of the word, so
    // the result is 1.
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] += v[4] + m[1];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    // A left rotation by 1 is the same as a right rotation by 63.
    v[4] = v[4] << 1 | v[4] >>> 63;

    // The second column takes the next two message words; each G consumes two consecutive schedule
    // entries.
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

    // The diagonal steps must come after the column steps, since they read words the columns have
    // just written.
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
   * Same G steps and word groups as mixRound0; only the message order changes, here 14, 10, 4, 8,
   * 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3. Each word is used once.
   */
  private void mixRound1(long[] v, long[] m) {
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

    // The diagonal half starts here, with message words 1 and 12 on the (0,5,10,15) group.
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
   * Same G steps with the message order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9, 4. Each
   * word is used once.
   */
  private void mixRound2(long[] v, long[] m) {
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

    // The diagonal half starts here, with message words 10 and 14 on the (0,5,10,15) group.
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
   * Same G steps with the message order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8. Each
   * word is used once.
   */
  private void mixRound3(long[] v, long[] m) {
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

    // The diagonal half starts here, with message words 2 and 6 on the (0,5,10,15) group.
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
   * Same G steps with the message order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13. Each
   * word is used once.
   */
  private void mixRound4(long[] v, long[] m) {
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

    // The diagonal half starts here, with message words 14 and 1 on the (0,5,10,15) group.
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
   * Same G steps with the message order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9. Each
   * word is used once.
   */
  private void mixRound5(long[] v, long[] m) {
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

    // The diagonal half starts here, with message words 4 and 13 on the (0,5,10,15) group.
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
   * Same G steps with the message order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11. Each
   * word is used once.
   */
  private void mixRound6(long[] v, long[] m) {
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

    // The diagonal half starts here, with message words 0 and 7 on the (0,5,10,15) group.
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
   * Same G steps with the message order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10. Each
   * word is used once.
   */
  private void mixRound7(long[] v, long[] m) {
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

    // The diagonal half starts here, with message words 5 and 0 on the (0,5,10,15) group.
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
   * Same G steps with the message order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5. Each
   * word is used once.
   */
  private void mixRound8(long[] v, long[] m) {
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

    // The diagonal half starts here, with message words 12 and 2 on the (0,5,10,15) group.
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
   * Same G steps with the message order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0. Each
   * word is used once.
   */
  private void mixRound9(long[] v, long[] m) {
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

    // The diagonal half starts here, with message words 15 and 11 on the (0,5,10,15) group.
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
   * Returns the text for one slot of the encoded table, decoding it on first use and caching the
   * result, so each slot is decoded at most once. The slot is the low 16 bits of id ^ key ^
   * 0xffffbd86, and the decoding masks come from seedKey ^ key.
   */
  private static String decodeString(int id, int seedKey, int key) {
    int slot = (id ^ key ^ 0xffffbd86) & 0xffff;
    // A null entry means the slot has not been decoded yet. Two concurrent first calls may both
    // decode it; the steps are deterministic, so both produce the same text.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks one of 256 values from this table. Cases 0 to
      // 254 are listed, and 255 falls to the default.
      switch (chars[0] & 0xff) {
         case 0:
            shift = 222;
            break;
         case 1:
            shift = 89;
            break;
         case 2:
            shift = 108;
            break;
         case 3:
            shift = 202;
            break;
         case 4:
            shift = 93;
            break;
         case 5:
            shift = 9;
            break;
         case 6:
            shift = 127;
            break;
         case 7:
            shift = 228;
            break;
         case 8:
            shift = 41;
            break;
         case 9:
            shift = 7;
            break;
         case 10:
            shift = 233;
            break;
         case 11:
            shift = 69;
            break;
         case 12:
            shift = 184;
            break;
         case 13:
            shift = 139;
            break;
         case 14:
            shift = 62;
            break;
         case 15:
            shift = 28;
            break;
         case 16:
            shift = 159;
            break;
         case 17:
            shift = 101;
            break;
         case 18:
            shift = 79;
            break;
         case 19:
            shift = 3;
            break;
         case 20:
            shift = 144;
            break;
         case 21:
            shift = 107;
            break;
         case 22:
            shift = 114;
            break;
         case 23:
            shift = 24;
            break;
         case 24:
            shift = 115;
            break;
         case 25:
            shift = 110;
            break;
         case 26:
            shift = 208;
            break;
         case 27:
            shift = 22;
            break;
         case 28:
            shift = 6;
            break;
         case 29:
            shift = 125;
            break;
         case 30:
            shift = 45;
            break;
         case 31:
            shift = 72;
            break;
         case 32:
            shift = 248;
            break;
         case 33:
            shift = 246;
            break;
         case 34:
            shift = 104;
            break;
         case 35:
            shift = 137;
            break;
         case 36:
            shift = 2;
            break;
         case 37:
            shift = 17;
            break;
         case 38:
            shift = 151;
            break;
         case 39:
            shift = 59;
            break;
         case 40:
            shift = 188;
            break;
         case 41:
            shift = 194;
            break;
         case 42:
            shift = 99;
            break;
         case 43:
            shift = 86;
            break;
         case 44:
            shift = 88;
            break;
         case 45:
            shift = 42;
            break;
         case 46:
            shift = 187;
            break;
         case 47:
            shift = 140;
            break;
         case 48:
            shift = 162;
            break;
         case 49:
            shift = 74;
            break;
         case 50:
            shift = 31;
            break;
         case 51:
            shift = 98;
            break;
         case 52:
            shift = 171;
            break;
         case 53:
            shift = 231;
            break;
         case 54:
            shift = 80;
            break;
         case 55:
            shift = 241;
            break;
         case 56:
            shift = 132;
            break;
         case 57:
            shift = 183;
            break;
         case 58:
            shift = 201;
            break;
         case 59:
            shift = 161;
            break;
         case 60:
            shift = 219;
            break;
         case 61:
            shift = 237;
            break;
         case 62:
            shift = 240;
            break;
         case 63:
            shift = 97;
            break;
         case 64:
            shift = 56;
            break;
         case 65:
            shift = 134;
            break;
         case 66:
            shift = 236;
            break;
         case 67:
            shift = 63;
            break;
         case 68:
            shift = 50;
            break;
         case 69:
            shift = 19;
            break;
         case 70:
            shift = 195;
            break;
         case 71:
            shift = 4;
            break;
         case 72:
            shift = 214;
            break;
         case 73:
            shift = 254;
            break;
         case 74:
            shift = 192;
            break;
         case 75:
            shift = 227;
            break;
         case 76:
            shift = 152;
            break;
         case 77:
            shift = 67;
            break;
         case 78:
            shift = 109;
            break;
         case 79:
            shift = 218;
            break;
         case 80:
            shift = 12;
            break;
         case 81:
            shift = 13;
            break;
         case 82:
            shift = 76;
            break;
         case 83:
            shift = 200;
            break;
         case 84:
            shift = 84;
            break;
         case 85:
            shift = 35;
            break;
         case 86:
            shift = 250;
            break;
         case 87:
            shift = 96;
            break;
         case 88:
            shift = 18;
            break;
         case 89:
            shift = 131;
            break;
         case 90:
            shift = 196;
            break;
         case 91:
            shift = 58;
            break;
         case 92:
            shift = 122;
            break;
         case 93:
            shift = 224;
            break;
         case 94:
            shift = 203;
            break;
         case 95:
            shift = 215;
            break;
         case 96:
            shift = 180;
            break;
         case 97:
            shift = 146;
            break;
         case 98:
            shift = 14;
            break;
         case 99:
            shift = 235;
            break;
         case 100:
            shift = 186;
            break;
         case 101:
            shift = 57;
            break;
         case 102:
            shift = 15;
            break;
         case 103:
            shift = 155;
            break;
         case 104:
            shift = 243;
            break;
         case 105:
            shift = 205;
            break;
         case 106:
            shift = 143;
            break;
         case 107:
            shift = 47;
            break;
         case 108:
            shift = 20;
            break;
         case 109:
            shift = 103;
            break;
         case 110:
            shift = 179;
            break;
         case 111:
            shift = 124;
            break;
         case 112:
            shift = 189;
            break;
         case 113:
            shift = 249;
            break;
         case 114:
            shift = 209;
            break;
         case 115:
            shift = 102;
            break;
         case 116:
            shift = 174;
            break;
         case 117:
            shift = 198;
            break;
         case 118:
            shift = 78;
            break;
         case 119:
            shift = 229;
            break;
         case 120:
            shift = 226;
            break;
         case 121:
            shift = 145;
            break;
         case 122:
            shift = 64;
            break;
         case 123:
            shift = 61;
            break;
         case 124:
            shift = 10;
            break;
         case 125:
            shift = 53;
            break;
         case 126:
            shift = 253;
            break;
         case 127:
            shift = 138;
            break;
         case 128:
            shift = 166;
            break;
         case 129:
            shift = 177;
            break;
         case 130:
            shift = 133;
            break;
         case 131:
            shift = 185;
            break;
         case 132:
            shift = 129;
            break;
         case 133:
            shift = 247;
            break;
         case 134:
            shift = 111;
            break;
         case 135:
            shift = 91;
            break;
         case 136:
            shift = 163;
            break;
         case 137:
            shift = 119;
            break;
         case 138:
            shift = 85;
            break;
         case 139:
            shift = 0;
            break;
         case 140:
            shift = 48;
            break;
         case 141:
            shift = 147;
            break;
         case 142:
            shift = 126;
            break;
         case 143:
            shift = 216;
            break;
         case 144:
            shift = 130;
            break;
         case 145:
            shift = 1;
            break;
         case 146:
            shift = 170;
            break;
         case 147:
            shift = 27;
            break;
         case 148:
            shift = 120;
            break;
         case 149:
            shift = 168;
            break;
         case 150:
            shift = 32;
            break;
         case 151:
            shift = 26;
            break;
         case 152:
            shift = 225;
            break;
         case 153:
            shift = 245;
            break;
         case 154:
            shift = 46;
            break;
         case 155:
            shift = 135;
            break;
         case 156:
            shift = 252;
            break;
         case 157:
            shift = 234;
            break;
         case 158:
            shift = 105;
            break;
         case 159:
            shift = 128;
            break;
         case 160:
            shift = 244;
            break;
         case 161:
            shift = 60;
            break;
         case 162:
            shift = 223;
            break;
         case 163:
            shift = 66;
            break;
         case 164:
            shift = 154;
            break;
         case 165:
            shift = 21;
            break;
         case 166:
            shift = 173;
            break;
         case 167:
            shift = 70;
            break;
         case 168:
            shift = 217;
            break;
         case 169:
            shift = 164;
            break;
         case 170:
            shift = 178;
            break;
         case 171:
            shift = 95;
            break;
         case 172:
            shift = 117;
            break;
         case 173:
            shift = 141;
            break;
         case 174:
            shift = 239;
            break;
         case 175:
            shift = 169;
            break;
         case 176:
            shift = 206;
            break;
         case 177:
            shift = 55;
            break;
         case 178:
            shift = 92;
            break;
         case 179:
            shift = 190;
            break;
         case 180:
            shift = 100;
            break;
         case 181:
            shift = 150;
            break;
         case 182:
            shift = 238;
            break;
         case 183:
            shift = 44;
            break;
         case 184:
            shift = 16;
            break;
         case 185:
            shift = 232;
            break;
         case 186:
            shift = 181;
            break;
         case 187:
            shift = 212;
            break;
         case 188:
            shift = 39;
            break;
         case 189:
            shift = 5;
            break;
         case 190:
            shift = 193;
            break;
         case 191:
            shift = 210;
            break;
         case 192:
            shift = 213;
            break;
         case 193:
            shift = 52;
            break;
         case 194:
            shift = 113;
            break;
         case 195:
            shift = 75;
            break;
         case 196:
            shift = 149;
            break;
         case 197:
            shift = 112;
            break;
         case 198:
            shift = 33;
            break;
         case 199:
            shift = 73;
            break;
         case 200:
            shift = 157;
            break;
         case 201:
            shift = 172;
            break;
         case 202:
            shift = 81;
            break;
         case 203:
            shift = 175;
            break;
         case 204:
            shift = 30;
            break;
         case 205:
            shift = 37;
            break;
         case 206:
            shift = 197;
            break;
         case 207:
            shift = 71;
            break;
         case 208:
            shift = 176;
            break;
         case 209:
            shift = 82;
            break;
         case 210:
            shift = 207;
            break;
         case 211:
            shift = 49;
            break;
         case 212:
            shift = 199;
            break;
         case 213:
            shift = 38;
            break;
         case 214:
            shift = 65;
            break;
         case 215:
            shift = 123;
            break;
         case 216:
            shift = 142;
            break;
         case 217:
            shift = 153;
            break;
         case 218:
            shift = 211;
            break;
         case 219:
            shift = 83;
            break;
         case 220:
            shift = 118;
            break;
         case 221:
            shift = 255;
            break;
         case 222:
            shift = 251;
            break;
         case 223:
            shift = 23;
            break;
         case 224:
            shift = 54;
            break;
         case 225:
            shift = 230;
            break;
         case 226:
            shift = 204;
            break;
         case 227:
            shift = 242;
            break;
         case 228:
            shift = 136;
            break;
         case 229:
            shift = 90;
            break;
         case 230:
            shift = 158;
            break;
         case 231:
            shift = 160;
            break;
         case 232:
            shift = 167;
            break;
         case 233:
            shift = 25;
            break;
         case 234:
            shift = 220;
            break;
         case 235:
            shift = 165;
            break;
         case 236:
            shift = 221;
            break;
         case 237:
            shift = 40;
            break;
         case 238:
            shift = 94;
            break;
         case 239:
            shift = 116;
            break;
         case 240:
            shift = 182;
            break;
         case 241:
            shift = 121;
            break;
         case 242:
            shift = 11;
            break;
         case 243:
            shift = 87;
            break;
         case 244:
            shift = 106;
            break;
         case 245:
            shift = 68;
            break;
         case 246:
            shift = 43;
            break;
         case 247:
            shift = 77;
            break;
         case 248:
            shift = 148;
            break;
         case 249:
            shift = 51;
            break;
         case 250:
            shift = 29;
            break;
         case 251:
            shift = 191;
            break;
         case 252:
            shift = 156;
            break;
         case 253:
            shift = 8;
            break;
         case 254:
            shift = 36;
            break;
         default:
            shift = 34;
            break;
      }

      // Both masks come from seed: the even mask from its low byte and the odd mask from its
      // second byte, each minus the table value.
      int seed = seedKey ^ key;
      int evenMask = (seed & 0xff) - shift;
      // Negative results wrap into the range 0 to 255. For a low byte of 16 and a table value of
      // 93, 16 - 93 = -77, which becomes 179.
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }

      // Even and odd positions use separate masks, and each mask is updated after every char it
      // decodes.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          // The mask is rotated right by 3 within 8 bits and then XORed with the decoded char, so
          // every later char depends on the earlier ones. For example, 179 rotates to 118 before
          // the XOR.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          // The odd mask follows the same rule on its own chain.
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interned so that repeated lookups share one String.
      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  /**
   * Rethrows any Throwable without declaring it. The cast to the type parameter T is erased at run
   * time, so checked exceptions pass through methods that do not declare them. The
   * RuntimeException return type lets callers write throw sneakyThrow(...), which tells the
   * compiler the path ends; the method itself never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
