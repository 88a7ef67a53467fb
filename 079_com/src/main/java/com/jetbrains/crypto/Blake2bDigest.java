/*
 * Computes a BLAKE2b-style hash: input bytes are gathered into 128-byte blocks, and each block is
 * mixed into an eight-word chain by twelve rounds of the mixing functions. Fields and methods are
 * mostly reached through ReflectionHelper handles looked up by a long id and a key, so each method
 * derives the keys its own calls need from the key it was given. The argument shapes of those
 * calls match a fixed chain: update buffers or compresses input, processBlock absorbs the last
 * input, pads the buffer, sets the counter and flags and compresses once more, and the result is
 * either written out as bytes by encodeLongs or tested byte by byte by digestBytesMatch. All
 * per-digest data (chain, counter, flags, message and work vectors, block buffer and fill
 * position) is read from the HashState object held by the instance. Any failure inside a method is
 * rethrown unchanged through sneakyRethrow, so callers can see checked exceptions that no method
 * declares.
 */
package com.jetbrains.crypto;

import com.intellij.ide.reflect.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

final class Blake2bDigest {
   /**
    * One block's worth of bytes (128), created in the static initializer and therefore all zeros
    * by the language default.
    */
   private static final byte[] blockBuffer;
   /**
    * The only field of type HashState, so the reflective reads that cast to HashState, as in
    * update, get their object from here.
    */
   private HashState state;
   private final ScratchBuffer scratch = new ScratchBuffer();
   /**
    * True when assertions are not desired for AssertionTarget; computed once in the static
    * initializer.
    */
   static final boolean assertionsDisabled;
   /**
    * Table of still-encoded strings filled by the static initializer; decodeString decodes an
    * entry only when it is first asked for.
    */
   private static final String[] encodedStrings;
   /**
    * Cache of decoded strings in the same index order as encodedStrings; a null slot means that
    * entry has not been decoded yet.
    */
   private static final String[] decodedStrings;

   /**
    * Builds and stores a new HashState whose size comes from a reflective read, then, when the
    * count read is above one, sets a boolean on that state for the last index or for an offset one
    * below the limit, and finally runs an initializing call on this instance.
    */
   Blake2bDigest() {
      try {
         // Keys of the reflective calls are derived from this one
         long key = 51033999931875L;
         // Each derived key differs from the base key by its own fixed XOR constant and serves as
         // the argument set of exactly one of the reflective calls below.
         long lengthKey = key ^ 0x72fd3eaf7781L;
         long stateKey = key ^ 0x666e409ae9f6L;
         long countKey = key ^ 0x26e35394b175L;
         long indexKey = key ^ 0x5e40c34058ffL;
         long offsetKey = key ^ 0x4abf26c35534L;
         long limitKey = key ^ 0x7ad8579fd280L;
         long initKey = key ^ 0x3ea632d2c330L;
         // The returned int is both the result of a method invoked on the object in one of this
         // instance's fields and the size passed to the new HashState.
         int length = (Integer) invoke(ReflectionHelper.method(-203266533818571568L, key), ReflectionHelper.field(-204655445531895628L, key).get(this), ReflectionHelper.args(lengthKey));
         HashState newState = new HashState(length, stateKey);
         // The state has to be stored before the flag writes below, because they fetch the state
         // back through the same field handle instead of using newState directly.
         ReflectionHelper.field(-202941344599269877L, key).set(this, newState);
         // The same method handle is called again in the index test below; with a count of zero or
         // one the flag is left unset.
         int count = (Integer) invoke(ReflectionHelper.method(-203765593653478589L, key), ReflectionHelper.field(-204655445531895628L, key).get(this), ReflectionHelper.args(countKey));
         if (count > 1) {
            int index = (Integer) invoke(ReflectionHelper.method(-203659582296135057L, key), ReflectionHelper.field(-204655445531895628L, key).get(this), ReflectionHelper.args(indexKey));
            long offset = (Long) invoke(ReflectionHelper.method(-203621853847598047L, key), ReflectionHelper.field(-204655445531895628L, key).get(this), ReflectionHelper.args(offsetKey));
            // An index equal to count minus one marks the last position, for example index 3 with
            // a count of 4, and in that case the flag is set without looking at the limit.
            if (index == (Integer) invoke(ReflectionHelper.method(-203765593653478589L, key), ReflectionHelper.field(-204655445531895628L, key).get(this), ReflectionHelper.args(countKey)) - 1) {
               ReflectionHelper.field(-202965720909068621L, key).setBoolean(ReflectionHelper.field(-202941344599269877L, key).get(this), true);
               // This static boolean is read with a null target; when it is false and the offset
               // is not zero, construction fails with an AssertionError whose message comes from
               // decodeString.
               if (!ReflectionHelper.field(-203572858314123225L, key).getBoolean(null) && offset != 0L) {
                  throw new AssertionError(decodeString(-1198504080 - -9855, -1198504080 - -1434, (int) key));
               }
            } else if (offset == (Integer) invoke(ReflectionHelper.method(-201780510620057828L, key), ReflectionHelper.field(-204655445531895628L, key).get(this), ReflectionHelper.args(limitKey)) - 1) {
               ReflectionHelper.field(-202965720909068621L, key).setBoolean(ReflectionHelper.field(-202941344599269877L, key).get(this), true);
            }
         }

         // Runs last, after the state and its flag are in place, so the called method sees the
         // finished setup.
         invoke(ReflectionHelper.method(-201692840879725953L, key), this, ReflectionHelper.args(initKey));
      } catch (Throwable e) {
         // Reflection errors and exceptions thrown by the called methods both leave the
         // constructor unchanged, because sneakyRethrow rethrows them without wrapping.
         throw sneakyRethrow(e);
      }
   }

   /**
    * Copies eight long words, produced by a reflective call on one field's object, into an array
    * held by another field's object.
    */
   private void copyState(long key) {
      try {
         long sourceKey = key ^ 0x3b13d93efbfdL;
         // The source words come from a method invoked with its own derived key, not from a direct
         // field read.
         long[] words = (long[]) invoke(ReflectionHelper.method(4476415276393723508L, key), ReflectionHelper.field(4474559681958386564L, key).get(this), ReflectionHelper.args(sourceKey));
         Object target = ReflectionHelper.field(4476366142465203515L, key).get(this);
         // Called with a null target and the argument shape (source, 0, destination, 0, 8), so the
         // first eight words of the destination are overwritten from the start of the source.
         invoke(
            ReflectionHelper.method(4513670311240832064L, key),
            null,
            ReflectionHelper.args(words, 0, (long[]) ReflectionHelper.field(4476453473750331596L, key).get(target), 0, 8)
         );
      } catch (Throwable e) {
         throw sneakyRethrow(e);
      }
   }

   /**
    * Absorbs length bytes of input from offset. With a positive key and keyPart, a non-empty
    * buffer is topped up first, a full buffer is compressed only when more input arrives, and
    * whole blocks go straight from the input to compress while the buffer is empty. A zero or
    * negative length changes nothing.
    */
   private void update(long key, byte[] input, short keyPart, int offset, int length) {
      try {
         // Packs key and the 16 bits of keyPart into one long; for key 5 and keyPart -1 the short
         // widens to -1, the shifts leave 0xFFFF, and combinedKey becomes 0x5FFFF.
         long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
         long compressKeys = combinedKey ^ 0x1135f3e95cc0L;
         // The XORed key is split into its upper 48 bits and its lower 16 bits because compress
         // takes a long and a short and rebuilds the same long with the same shift and mask.
         long compressKey = compressKeys >>> 16;
         int compressKeyPart = (int) (compressKeys << 48 >>> 48);

         try {
            // A null input is rejected before anything in the state is touched, with a message
            // built by decodeString.
            if (input == null) {
               throw new IllegalArgumentException(decodeString(-1117633890 - -25986, -1117633890 - -17040, (int) combinedKey));
            }
         } catch (IllegalArgumentException e) {
            // unwrap returns its argument as it is, so the caller receives the same
            // IllegalArgumentException.
            throw unwrap(e);
         }

         // counter and buffer are the arrays held by the state object, so every change below
         // updates the digest in place.
         long[] counter = (long[]) ReflectionHelper.field(4098820925662006624L, combinedKey).get(ReflectionHelper.field(4098580393552862149L, combinedKey).get(this));
         byte[] buffer = (byte[]) ReflectionHelper.field(4098300726855202877L, combinedKey).get(ReflectionHelper.field(4098580393552862149L, combinedKey).get(this));

         while (true) {
            int available;
            chooseLength: {
               useLength: {
                  // The loop exits once all input has been used; that check runs before any state
                  // is read.
                  if (length <= 0) {
                     return;
                  }

                  // The number of bytes already waiting in the block buffer, from 0 up to 128.
                  available = ReflectionHelper.field(4098397983749282387L, combinedKey).getInt(ReflectionHelper.field(4098580393552862149L, combinedKey).get(this));
                  checkBlock: {
                     if (key < 0L) {
                        break checkBlock;
                     }

                     // Direct compression from the input only happens while nothing is buffered,
                     // so buffered bytes are never skipped or reordered.
                     if (available == 0) {
                        // Whole blocks are compressed straight from the input
                        while (true) {
                           // The strict test keeps the last up-to-128 bytes out of this path; with
                           // 256 bytes and an empty buffer only one block is compressed here, and
                           // the other 128 are copied into the buffer for later.
                           if (length <= 128 || keyPart <= 0) {
                              break useLength;
                           }

                           // The byte counter is raised before the block is compressed, since
                           // compress mixes both counter words into the work vector.
                           counter[0] += 128L;
                           long high = counter[1];
                           long carry = 0L;
                           // The high counter word only takes a carry when the low word has become
                           // negative and the second test holds; otherwise counter[1] stays as it
                           // was.
                           if (counter[0] < 0L
                              && ReflectionHelper.field(4098397983749282387L, combinedKey).getInt(ReflectionHelper.field(4098580393552862149L, combinedKey).get(this)) > -counter[0]) {
                              carry = 1L;
                           }

                           counter[1] = high + carry;
                           // Compresses 128 bytes read straight from the input at offset, using
                           // the same split key as the buffered path.
                           invoke(ReflectionHelper.method(4098482415048651490L, combinedKey), this, ReflectionHelper.args(input, offset, compressKey, (short) compressKeyPart));
                           // Moves past the block just consumed; for 300 bytes this path runs
                           // twice, leaving 44 bytes for the copy step.
                           length -= 128;
                           offset += 128;
                           if (keyPart <= 0) {
                              break;
                           }
                        }
                     }

                     // Read again because the direct path does not change the position, and the
                     // checks below need the current value.
                     available = ReflectionHelper.field(4098397983749282387L, combinedKey).getInt(ReflectionHelper.field(4098580393552862149L, combinedKey).get(this));
                  }

                  // A non-positive key skips the full-buffer test and keeps the position as the
                  // value checked after this block.
                  if (key <= 0L) {
                     break chooseLength;
                  }

                  // A buffer that is not full goes to the copy step; only a completely filled
                  // buffer is compressed here.
                  if (available != 128) {
                     break useLength;
                  }

                  // The buffer is full: compress it and start it over
                  counter[0] += 128L;
                  long high = counter[1];
                  // Here the carry is taken only when adding 128 wrapped the low word to exactly
                  // zero.
                  long carry = counter[0] == 0L ? 1L : 0L;
                  counter[1] = high + carry;
                  // The buffered block is compressed before the position is reset, so that no
                  // bytes are lost when later input overwrites the buffer.
                  invoke(ReflectionHelper.method(4098482415048651490L, combinedKey), this, ReflectionHelper.args(buffer, 0, compressKey, (short) compressKeyPart));
                  // An empty buffer lets the next pass of the loop consider direct compression
                  // again.
                  ReflectionHelper.field(4098397983749282387L, combinedKey).setInt(ReflectionHelper.field(4098580393552862149L, combinedKey).get(this), 0);
                  if (keyPart <= 0) {
                     break useLength;
                  }

                  // Loops back to examine the remaining input with the now-empty buffer.
                  continue;
               }

               // Reached from the copy branches; the value is replaced by the free room below
               // whenever keyPart is positive.
               available = length;
            }

            if (keyPart > 0) {
               // With nothing available there is nothing to copy, so the method ends.
               if (available == 0) {
                  return;
               }

               // Free room in the block; with 100 bytes buffered it is 28.
               available = 128 - ReflectionHelper.field(4098397983749282387L, combinedKey).getInt(ReflectionHelper.field(4098580393552862149L, combinedKey).get(this));
            }

            int copyLength = length;
            if (keyPart >= 0) {
               // Copies no more than the free room: 50 bytes of input with 28 bytes free gives 28,
               // and the next pass compresses the now-full buffer.
               copyLength = copyLength > available ? available : length;
            }

            // Called with a null target and the argument shape (source, offset, destination,
            // position, count), so the input bytes land right after the bytes already buffered.
            invoke(
               ReflectionHelper.method(4061663396768813758L, combinedKey),
               null,
               ReflectionHelper.args(input, offset, buffer, ReflectionHelper.field(4098397983749282387L, combinedKey).getInt(ReflectionHelper.field(4098580393552862149L, combinedKey).get(this)), copyLength)
            );
            // The state is fetched once, so the read and the write of the position both go to the
            // same object.
            HashState current = (HashState) ReflectionHelper.field(4098580393552862149L, combinedKey).get(this);
            int position = ReflectionHelper.field(4098397983749282387L, combinedKey).getInt(current) + copyLength;
            // After this write the position can reach 128 exactly, which the full-buffer branch
            // relies on; it never exceeds 128 because copyLength is capped by the free room.
            ReflectionHelper.field(4098397983749282387L, combinedKey).setInt(current, position);
            length -= copyLength;
            offset += copyLength;
            // A non-positive keyPart ends after a single copy; otherwise the loop goes on until
            // length reaches zero.
            if (keyPart <= 0) {
               return;
            }
         }
      } catch (Throwable e) {
         // Reflection failures and exceptions from compress or the copy both leave update as they
         // are.
         throw sneakyRethrow(e);
      }
   }

   /**
    * Finalizes with the given input and returns a new array holding the digest bytes, whose count
    * comes from an int stored on the state.
    */
   private byte[] finish(long key, short keyPart, byte[] input) {
      try {
         // Same packing as in update: key in the upper 48 bits, the 16 bits of keyPart below it.
         long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
         long finalKey = combinedKey ^ 0x3ebfb759cd94L;
         long encodeKey = combinedKey ^ 0x1acd76fec0edL;
         // A call with the argument shape of processBlock, a key and the last input, so the chain
         // is final before any bytes are read from it.
         invoke(ReflectionHelper.method(6083672042682273910L, combinedKey), this, ReflectionHelper.args(finalKey, input));
         // The output length is read from the state, so a state created with a smaller digest
         // length gives a shorter array.
         byte[] output = new byte[ReflectionHelper.field(6083765670157373906L, combinedKey).getInt(ReflectionHelper.field(6084670121190897493L, combinedKey).get(this))];
         // A call with the argument shape of encodeLongs fills the whole array from index 0 with
         // the same length used to size it.
         invoke(
            ReflectionHelper.method(6083252951756574614L, combinedKey),
            this,
            ReflectionHelper.args(output, 0, encodeKey, ReflectionHelper.field(6083765670157373906L, combinedKey).getInt(ReflectionHelper.field(6084670121190897493L, combinedKey).get(this)))
         );
         // A new array is returned on every call, so callers cannot change the state through it.
         return output;
      } catch (Throwable e) {
         throw sneakyRethrow(e);
      }
   }

   /**
    * Finalizes with the given input and reports whether the predicate accepts every digest byte,
    * without building an output array.
    */
   private boolean digestMatches(byte[] input, long key, Predicate predicate) {
      try {
         long finalKey = key ^ 0x213b743280abL;
         long testKey = key ^ 0x255fa61410d7L;
         // Same shape as the finalizing call in finish: a derived key and the last input.
         invoke(ReflectionHelper.method(1824684599316716873L, key), this, ReflectionHelper.args(finalKey, input));
         // The test call gets the predicate and the digest length read from the state, the
         // argument shape of digestBytesMatch.
         return (Boolean) invoke(
            ReflectionHelper.method(1824923262555399684L, key),
            this,
            ReflectionHelper.args(testKey, predicate, ReflectionHelper.field(1824801312229367021L, key).getInt(ReflectionHelper.field(1823404487619869290L, key).get(this)))
         );
      } catch (Throwable e) {
         throw sneakyRethrow(e);
      }
   }

   /**
    * Final step of a digest: absorbs input through update, pads the block buffer, adds the
    * buffered byte count to the counter, sets the finalization flags and compresses the buffer one
    * last time.
    */
   private void processBlock(long key, byte[] input) {
      try {
         // Two keys are derived and each is split into a long and a short, one pair for the update
         // call and one for the final compress.
         long updateKeys = key ^ 0x3ca41344a104L;
         long updateKey = updateKeys >>> 16;
         int updateKeyPart = (int) (updateKeys << 48 >>> 48);
         long compressKeys = key ^ 0x2d91e0adfdc4L;
         long compressKey = compressKeys >>> 16;
         int compressKeyPart = (int) (compressKeys << 48 >>> 48);
         long[] flags;
         int flagIndex;
         long flagValue;
         setFlag: {
            Field flagField;
            Object flagOwner;
            lastNode: {
               counted: {
                  // The whole input array is absorbed from index 0 first, so the bytes left in the
                  // buffer afterwards are the message tail.
                  invoke(ReflectionHelper.method(-7356865178839740413L, key), this, ReflectionHelper.args(updateKey, input, (short) updateKeyPart, 0, input.length));
                  // Pads the rest of the buffer
                  byte[] padding = (byte[]) ReflectionHelper.field(-7356777377067778605L, key).get(null);
                  // The buffer and position are read after the update call, which may have
                  // compressed blocks and changed the position.
                  byte[] buffer = (byte[]) ReflectionHelper.field(-7357709264822380231L, key).get(ReflectionHelper.field(-7357428773448451391L, key).get(this));
                  int position = ReflectionHelper.field(-7357663650036237481L, key).getInt(ReflectionHelper.field(-7357428773448451391L, key).get(this));
                  // Fills the buffer from the current position to byte 128 with bytes from the
                  // static array, so a tail of 44 bytes is followed by 84 bytes copied from that
                  // array.
                  invoke(
                     ReflectionHelper.method(-7396650071727000646L, key),
                     null,
                     ReflectionHelper.args(padding, 0, buffer, position, 128 - ReflectionHelper.field(-7357663650036237481L, key).getInt(ReflectionHelper.field(-7357428773448451391L, key).get(this)))
                  );
                  flagOwner = ReflectionHelper.field(-7357428773448451391L, key).get(this);
                  flagField = ReflectionHelper.field(-7357663650036237481L, key);
                  // With a positive key the path below adds to the counter and sets flags[0]
                  // before flags[1] is written.
                  if (key <= 0L) {
                     break lastNode;
                  }

                  // When the buffer was empty the counter is left as it is; an empty message
                  // therefore finishes with a zero counter.
                  if (flagField.getInt(flagOwner) <= 0) {
                     break counted;
                  }

                  long[] counter = (long[]) ReflectionHelper.field(-7357242083016364956L, key).get(ReflectionHelper.field(-7357428773448451391L, key).get(this));
                  // Only the bytes actually buffered are counted, not the padding; after two
                  // direct blocks and a 44-byte tail the counter reads 128 + 128 + 44 = 300.
                  counter[0] = counter[0] + ReflectionHelper.field(-7357663650036237481L, key).getInt(ReflectionHelper.field(-7357428773448451391L, key).get(this));
                  long[] counterHigh = (long[]) ReflectionHelper.field(-7357242083016364956L, key).get(ReflectionHelper.field(-7357428773448451391L, key).get(this));
                  long high = counterHigh[1];
                  // As in update, a carry goes into the high word only when the low word has
                  // wrapped to exactly zero.
                  long carry = ((long[]) ReflectionHelper.field(-7357242083016364956L, key).get(ReflectionHelper.field(-7357428773448451391L, key).get(this)))[0] == 0L ? 1L : 0L;
                  counterHigh[1] = high + carry;
               }

               flags = (long[]) ReflectionHelper.field(-7356735227025751285L, key).get(ReflectionHelper.field(-7357428773448451391L, key).get(this));
               flagIndex = 0;
               // All 64 bits set in flags[0] mark this block as the last one, and compress mixes
               // that value into the work vector.
               flagValue = -1L;
               if (key <= 0L) {
                  break setFlag;
               }

               flags[flagIndex] = flagValue;
               flagOwner = ReflectionHelper.field(-7357428773448451391L, key).get(this);
               flagField = ReflectionHelper.field(-7356735227025751285L, key);
            }

            flags = (long[]) flagField.get(flagOwner);
            flagIndex = 1;
            // flags[1] becomes all ones or zero depending on a boolean on the state, so only a
            // state with that flag set gets the second marker.
            flagValue = ReflectionHelper.field(-7357540732261621127L, key).getBoolean(ReflectionHelper.field(-7357428773448451391L, key).get(this)) ? -1L : 0L;
         }

         flags[flagIndex] = flagValue;
         // Compresses the padded buffer from index 0 with the counter and flags just set, using
         // the split key derived for compress.
         invoke(
            ReflectionHelper.method(-7357614403712429082L, key),
            this,
            ReflectionHelper.args((byte[]) ReflectionHelper.field(-7357709264822380231L, key).get(ReflectionHelper.field(-7357428773448451391L, key).get(this)), 0, compressKey, (short) compressKeyPart)
         );
      } catch (Throwable e) {
         throw sneakyRethrow(e);
      }
   }

   /**
    * Writes the first length digest bytes into output from offset. Each chain word is written low
    * byte first, and a length that is not a multiple of 8 takes only the low bytes of the next
    * word.
    */
   private void encodeLongs(byte[] output, int offset, long key, int length) {
      try {
         // Number of whole words to write; for length 20 this is 2, leaving 4 bytes for the tail.
         int wordCount = length >>> 3;
         long word = 0L;
         int position = offset;
         // The chain words come from an array on the state, after finalization has updated them.
         long[] hash = (long[]) ReflectionHelper.field(-7738103298096358833L, key).get(ReflectionHelper.field(-7738294727568853064L, key).get(this));
         int index = 0;
         // With a positive key this writes 8 bytes per word; for two words output gets bytes 0 to
         // 15 past offset.
         while (index < wordCount) {
            long value = hash[index];
            // The low byte goes first, so a word 0x0807060504030201 is written as 01 02 ... 08.
            output[position] = (byte) value;
            value >>>= 8;
            output[position + 1] = (byte) value;
            value >>>= 8;
            output[position + 2] = (byte) value;
            value >>>= 8;
            output[position + 3] = (byte) value;
            value >>>= 8;
            output[position + 4] = (byte) value;
            value >>>= 8;
            output[position + 5] = (byte) value;
            value >>>= 8;
            output[position + 6] = (byte) value;
            // word keeps the value shifted by 56 bits after the last byte, but the tail below
            // reloads it before it writes anything.
            word = value >>> 8;
            output[position + 7] = (byte) word;
            position += 8;
            index++;
            if (key < 0L || key <= 0L) {
               break;
            }
         }

         int start;
         int shift;
         tail: {
            start = length;
            shift = 64;
            if (key <= 0L) {
               break tail;
            }

            // A 64-byte result has no partial word, so the method returns before reading a word
            // past the last whole one.
            if (start == shift) {
               return;
            }

            // The word right after the whole ones holds the tail bytes; for length 20 it is word
            // 2.
            word = hash[wordCount];
            start = wordCount;
            shift = 3;
         }

         // Bytes of the last, partial word
         int byteIndex = start << shift;
         // For length 20 the loop writes bytes 16 to 19 past offset from the low 4 bytes of word
         // 2, matching the order used for whole words.
         while (byteIndex < length) {
            output[offset + byteIndex] = (byte) word;
            word >>>= 8;
            byteIndex++;
            if (key < 0L) {
               break;
            }
         }
      } catch (Throwable e) {
         throw sneakyRethrow(e);
      }
   }

   /**
    * Tests the first length digest bytes, in the same order encodeLongs writes them, against the
    * predicate and returns false as soon as one byte is rejected and true once all have passed.
    */
   private boolean digestBytesMatch(long key, Predicate predicate, int length) {
      try {
         // The table only serves as a null test in the branches below; with a non-null table the
         // loops follow the byte order described here.
         int[] flowTable = IntTable.table();
         // Whole words are tested first and the remaining length modulo 8 bytes come from the next
         // word; length 0 tests nothing and returns true.
         int wordCount = length >>> 3;
         long[] hash = (long[]) ReflectionHelper.field(691755654908577610L, key).get(ReflectionHelper.field(691634491570743997L, key).get(this));
         int[] table = flowTable;
         int wordIndex = 0;

         words:
         while (true) {
            int result = wordIndex;

            restart:
            while (true) {
               // Stage 0 tests a whole word and stage 1 the tail; after the last whole word the
               // outer loop moves to stage 1.
               int stage = result < wordCount ? 0 : 1;

               stages:
               while (true) {
                  int[] check;
                  checked: {
                     reload: {
                        if (stage == 0) {
                           // Tests the bytes of one whole word
                           long word = hash[wordIndex];
                           result = 0;
                           check = table;
                           while (key > 0L) {
                              if (check == null) {
                                 break reload;
                              }

                              int byteIndex = result;
                              while (true) {
                                 int[] next = null;
                                 int done;
                                 if (byteIndex < 8) {
                                    // Each byte is passed to the predicate as a boxed Byte,
                                    // starting with the low byte of the word.
                                    result = predicate.test((byte) word) ? 1 : 0;
                                    if (table == null) {
                                       continue restart;
                                    }

                                    check = table;
                                    if (key < 0L) {
                                       break;
                                    }

                                    if (check == null) {
                                       return (result & 1) != 0;
                                    }

                                    // Stops at the first rejected byte, so later bytes are never
                                    // passed to the predicate.
                                    if (result == 0) {
                                       return false;
                                    }

                                    byteIndex++;
                                    // The next byte is moved into the low 8 bits before the next
                                    // test.
                                    word >>>= 8;
                                    next = table;
                                    done = 0;
                                 } else {
                                    done = 1;
                                 }

                                 while (true) {
                                    if (done != 0) {
                                       // After eight accepted bytes the next word is taken, and
                                       // the outer loop picks the stage for it.
                                       wordIndex++;
                                       next = table;
                                       if (key >= 0L) {
                                          if (next == null) {
                                             stage = 1;
                                             continue stages;
                                          }

                                          continue words;
                                       }

                                       done = 0;
                                       continue;
                                    }

                                    if (next != null) {
                                       break;
                                    }

                                    done = 1;
                                 }
                              }
                           }

                           break checked;
                        }

                        if (key <= 0L) {
                           stage = 0;
                           continue;
                        }

                        // Once in stage 1, result holds the requested length, so the 64 test below
                        // can end things without touching a further word.
                        result = length;
                     }

                     check = table;
                  }

                  if (check == null) {
                     return (result & 1) != 0;
                  }

                  // A 64-byte digest has no tail, so every byte has been accepted by this point.
                  if (result == 64) {
                     return true;
                  }

                  // Tests the bytes of the last, partial word
                  long word = hash[wordCount];
                  // Tail bytes are numbered after the whole words; for length 20 they are bytes 16
                  // to 19 from word 2.
                  int byteIndex = wordCount << 3;
                  while (true) {
                     int done = byteIndex < length ? 0 : 1;
                     while (true) {
                        if (done == 0) {
                           // The tail uses the same low-byte-first order as encodeLongs, so the
                           // tested bytes are the ones finish would return.
                           boolean test = predicate.test((byte) word);
                           int[] next = table;
                           if (key >= 0L) {
                              if (next == null) {
                                 return test;
                              }

                              next = table;
                           }

                           if (next == null) {
                              return test;
                           }

                           // A rejected tail byte ends the test with false.
                           if (!test) {
                              return false;
                           }

                           word >>>= 8;
                           byteIndex++;
                           if (table == null) {
                              done = 1;
                              continue;
                           }

                           break;
                        }

                        // Reached once byteIndex reaches length, meaning every tail byte has
                        // passed.
                        if (key > 0L) {
                           return true;
                        }

                        done = 0;
                     }
                  }
               }
            }
         }
      } catch (Throwable e) {
         throw sneakyRethrow(e);
      }
   }

   /**
    * Mixes one 128-byte block from input at offset into the chain; the caller must make sure 128
    * bytes are readable from offset.
    */
   private void compress(byte[] input, int offset, long key, short keyPart) {
      try {
         // Rebuilds the packed key from the long and short that update and processBlock split it
         // into.
         long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
         long[] message = (long[]) ReflectionHelper.field(7222809510518827978L, combinedKey).get(ReflectionHelper.field(7215052557321766661L, combinedKey).get(this));
         // The same static reader is called with a null target at offsets 0, 8, ... 120, filling
         // 16 message words from one 128-byte block.
         message[0] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset));
         message[1] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 8));
         message[2] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 16));
         message[3] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 24));
         message[4] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 32));
         message[5] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 40));
         message[6] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 48));
         message[7] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 56));
         message[8] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 64));
         message[9] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 72));
         message[10] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 80));
         message[11] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 88));
         message[12] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 96));
         message[13] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 104));
         message[14] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 112));
         message[15] = (Long) invoke(ReflectionHelper.method(7222905932965392972L, combinedKey), null, ReflectionHelper.args(input, offset + 120));
         // The work vector, chain, counter and flags are all arrays on the state, so the chain
         // update at the end lasts across blocks.
         long[] work = (long[]) ReflectionHelper.field(7223549271775915661L, combinedKey).get(ReflectionHelper.field(7215052557321766661L, combinedKey).get(this));
         long[] chain = (long[]) ReflectionHelper.field(7215248117480483570L, combinedKey).get(ReflectionHelper.field(7215052557321766661L, combinedKey).get(this));
         long[] counter = (long[]) ReflectionHelper.field(7215328314639831456L, combinedKey).get(ReflectionHelper.field(7215052557321766661L, combinedKey).get(this));
         long[] flags = (long[]) ReflectionHelper.field(7215766986933599951L, combinedKey).get(ReflectionHelper.field(7215052557321766661L, combinedKey).get(this));
         // The first eight work words are copied from the chain, so the rounds leave the chain
         // itself untouched until the final XOR.
         work[0] = chain[0];
         work[1] = chain[1];
         work[2] = chain[2];
         work[3] = chain[3];
         work[4] = chain[4];
         work[5] = chain[5];
         work[6] = chain[6];
         work[7] = chain[7];
         // Words 8 to 11 are fixed BLAKE2b starting constants, and words 12 to 15 are further
         // constants with the counter and flags folded in.
         work[8] = 7640891576956012808L;
         work[9] = -4942790177534073029L;
         work[10] = 4354685564936845355L;
         work[11] = -6534734903238641935L;
         // Counter and flag words enter only here; processBlock sets flags[0] to all ones, so the
         // last block is mixed differently from earlier blocks carrying the same bytes.
         work[12] = counter[0] ^ 0x510e527fade682d1L;
         work[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
         work[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
         work[15] = flags[1] ^ 0x5be0cd19137e2179L;
         // Twelve rounds in all: each of the ten schedules once, then the first two schedules
         // again; this order and count must stay the same or the digest changes.
         invoke(ReflectionHelper.method(7223588213156009583L, combinedKey), this, ReflectionHelper.args(work, message));
         invoke(ReflectionHelper.method(7223646206395520792L, combinedKey), this, ReflectionHelper.args(work, message));
         invoke(ReflectionHelper.method(7223739963571018978L, combinedKey), this, ReflectionHelper.args(work, message));
         invoke(ReflectionHelper.method(7223278546888418158L, combinedKey), this, ReflectionHelper.args(work, message));
         invoke(ReflectionHelper.method(7223290272983094702L, combinedKey), this, ReflectionHelper.args(work, message));
         invoke(ReflectionHelper.method(7223358605094894244L, combinedKey), this, ReflectionHelper.args(work, message));
         invoke(ReflectionHelper.method(7223490170339827447L, combinedKey), this, ReflectionHelper.args(work, message));
         invoke(ReflectionHelper.method(7221866954569661457L, combinedKey), this, ReflectionHelper.args(work, message));
         invoke(ReflectionHelper.method(7221897247438154932L, combinedKey), this, ReflectionHelper.args(work, message));
         invoke(ReflectionHelper.method(7221960621677251737L, combinedKey), this, ReflectionHelper.args(work, message));
         invoke(ReflectionHelper.method(7223588213156009583L, combinedKey), this, ReflectionHelper.args(work, message));
         invoke(ReflectionHelper.method(7223646206395520792L, combinedKey), this, ReflectionHelper.args(work, message));
         // Each chain word is XORed with both halves of the work vector, for example chain[0] with
         // work[0] and work[8].
         chain[0] ^= work[0] ^ work[8];
         chain[1] ^= work[1] ^ work[9];
         chain[2] ^= work[2] ^ work[10];
         chain[3] ^= work[3] ^ work[11];
         chain[4] ^= work[4] ^ work[12];
         chain[5] ^= work[5] ^ work[13];
         chain[6] ^= work[6] ^ work[14];
         chain[7] ^= work[7] ^ work[15];
      } catch (Throwable e) {
         throw sneakyRethrow(e);
      }
   }

   // Each mixing round works on the vector v with its own order of the message words m
   private void mixRound1(long[] v, long[] m) {
      // Column step: the four mixes work on (0,4,8,12), (1,5,9,13), (2,6,10,14) and (3,7,11,15),
      // and each mix takes two message words in turn. This schedule reads m[0] to m[15] in order.
      // All additions wrap modulo 2^64 as Java long arithmetic does.
      v[0] = v[0] + v[4] + m[0];
      v[12] ^= v[0];
      // Rotating by 32 swaps the two halves, so 0x0000000100000002 becomes 0x0000000200000001.
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      // A rotate right by 24, written as an unsigned right shift joined with the matching left
      // shift.
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] = v[0] + v[4] + m[1];
      v[12] ^= v[0];
      // Rotate right by 16 in the second half of the mix.
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      // A left rotate by one is the same as a right rotate by 63, which completes the four
      // rotation amounts 32, 24, 16 and 63.
      v[4] = v[4] << 1 | v[4] >>> 63;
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
      // Diagonal step: the mixes now work on (0,5,10,15), (1,6,11,12), (2,7,8,13) and (3,4,9,14),
      // so every word affects every other one after a round.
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
    * Same column and diagonal mixing as mixRound1, reading the message words in the order 14, 10,
    * 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3; compress also uses it as the twelfth round.
    */
   private void mixRound2(long[] v, long[] m) {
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
    * Same mixing with the message order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9, 4.
    */
   private void mixRound3(long[] v, long[] m) {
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
    * Same mixing with the message order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8.
    */
   private void mixRound4(long[] v, long[] m) {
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
    * Same mixing with the message order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13.
    */
   private void mixRound5(long[] v, long[] m) {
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
    * Same mixing with the message order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9.
    */
   private void mixRound6(long[] v, long[] m) {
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
    * Same mixing with the message order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11.
    */
   private void mixRound7(long[] v, long[] m) {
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
    * Same mixing with the message order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10.
    */
   private void mixRound8(long[] v, long[] m) {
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
    * Same mixing with the message order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5.
    */
   private void mixRound9(long[] v, long[] m) {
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
    * Same mixing with the message order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0; it
    * is the last schedule compress calls before the first two are repeated.
    */
   private void mixRound10(long[] v, long[] m) {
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
    * Returns the same exception it was given, so the throw in update raises the original object.
    */
   private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
      return exception;
   }

   /**
    * Returns the string at a table index computed from code and salt, decoding it on first use and
    * caching the result. The decoding key comes from keyBits and salt, adjusted by a base chosen
    * from the first stored character.
    */
   private static String decodeString(int code, int keyBits, int salt) {
      // Only the low 16 bits pick the slot, and the cache has two slots, so callers have to supply
      // values that give 0 or 1.
      int index = (code ^ salt ^ 0xffff940c) & 0xffff;
      // Once decoded, an entry is returned from the cache and never decoded twice.
      if (decodedStrings[index] != null) {
         return decodedStrings[index];
      } else {
         // A fresh char array is taken from the stored string, so the encoded table itself is
         // never changed.
         char[] chars = encodedStrings[index].toCharArray();
         int base;
         // The low byte of the first stored character picks one base value per possible byte, and
         // the default branch covers 255.
         switch (chars[0] & 0xff) {
            case 0:
               base = 138;
               break;
            case 1:
               base = 220;
               break;
            case 2:
               base = 168;
               break;
            case 3:
               base = 9;
               break;
            case 4:
               base = 92;
               break;
            case 5:
               base = 26;
               break;
            case 6:
               base = 30;
               break;
            case 7:
               base = 235;
               break;
            case 8:
               base = 250;
               break;
            case 9:
               base = 203;
               break;
            case 10:
               base = 199;
               break;
            case 11:
               base = 52;
               break;
            case 12:
               base = 46;
               break;
            case 13:
               base = 201;
               break;
            case 14:
               base = 249;
               break;
            case 15:
               base = 80;
               break;
            case 16:
               base = 48;
               break;
            case 17:
               base = 12;
               break;
            case 18:
               base = 85;
               break;
            case 19:
               base = 32;
               break;
            case 20:
               base = 148;
               break;
            case 21:
               base = 252;
               break;
            case 22:
               base = 226;
               break;
            case 23:
               base = 176;
               break;
            case 24:
               base = 133;
               break;
            case 25:
               base = 119;
               break;
            case 26:
               base = 154;
               break;
            case 27:
               base = 117;
               break;
            case 28:
               base = 110;
               break;
            case 29:
               base = 216;
               break;
            case 30:
               base = 39;
               break;
            case 31:
               base = 67;
               break;
            case 32:
               base = 230;
               break;
            case 33:
               base = 248;
               break;
            case 34:
               base = 90;
               break;
            case 35:
               base = 193;
               break;
            case 36:
               base = 185;
               break;
            case 37:
               base = 127;
               break;
            case 38:
               base = 244;
               break;
            case 39:
               base = 22;
               break;
            case 40:
               base = 37;
               break;
            case 41:
               base = 229;
               break;
            case 42:
               base = 232;
               break;
            case 43:
               base = 236;
               break;
            case 44:
               base = 222;
               break;
            case 45:
               base = 69;
               break;
            case 46:
               base = 253;
               break;
            case 47:
               base = 106;
               break;
            case 48:
               base = 65;
               break;
            case 49:
               base = 53;
               break;
            case 50:
               base = 183;
               break;
            case 51:
               base = 239;
               break;
            case 52:
               base = 61;
               break;
            case 53:
               base = 75;
               break;
            case 54:
               base = 112;
               break;
            case 55:
               base = 99;
               break;
            case 56:
               base = 79;
               break;
            case 57:
               base = 71;
               break;
            case 58:
               base = 172;
               break;
            case 59:
               base = 246;
               break;
            case 60:
               base = 34;
               break;
            case 61:
               base = 29;
               break;
            case 62:
               base = 171;
               break;
            case 63:
               base = 86;
               break;
            case 64:
               base = 192;
               break;
            case 65:
               base = 49;
               break;
            case 66:
               base = 118;
               break;
            case 67:
               base = 211;
               break;
            case 68:
               base = 161;
               break;
            case 69:
               base = 159;
               break;
            case 70:
               base = 219;
               break;
            case 71:
               base = 109;
               break;
            case 72:
               base = 174;
               break;
            case 73:
               base = 14;
               break;
            case 74:
               base = 205;
               break;
            case 75:
               base = 38;
               break;
            case 76:
               base = 200;
               break;
            case 77:
               base = 214;
               break;
            case 78:
               base = 55;
               break;
            case 79:
               base = 155;
               break;
            case 80:
               base = 121;
               break;
            case 81:
               base = 123;
               break;
            case 82:
               base = 76;
               break;
            case 83:
               base = 145;
               break;
            case 84:
               base = 63;
               break;
            case 85:
               base = 194;
               break;
            case 86:
               base = 150;
               break;
            case 87:
               base = 197;
               break;
            case 88:
               base = 160;
               break;
            case 89:
               base = 56;
               break;
            case 90:
               base = 51;
               break;
            case 91:
               base = 231;
               break;
            case 92:
               base = 210;
               break;
            case 93:
               base = 167;
               break;
            case 94:
               base = 196;
               break;
            case 95:
               base = 206;
               break;
            case 96:
               base = 179;
               break;
            case 97:
               base = 7;
               break;
            case 98:
               base = 115;
               break;
            case 99:
               base = 17;
               break;
            case 100:
               base = 41;
               break;
            case 101:
               base = 186;
               break;
            case 102:
               base = 137;
               break;
            case 103:
               base = 162;
               break;
            case 104:
               base = 28;
               break;
            case 105:
               base = 96;
               break;
            case 106:
               base = 198;
               break;
            case 107:
               base = 73;
               break;
            case 108:
               base = 81;
               break;
            case 109:
               base = 58;
               break;
            case 110:
               base = 78;
               break;
            case 111:
               base = 218;
               break;
            case 112:
               base = 182;
               break;
            case 113:
               base = 125;
               break;
            case 114:
               base = 195;
               break;
            case 115:
               base = 105;
               break;
            case 116:
               base = 72;
               break;
            case 117:
               base = 70;
               break;
            case 118:
               base = 111;
               break;
            case 119:
               base = 135;
               break;
            case 120:
               base = 217;
               break;
            case 121:
               base = 108;
               break;
            case 122:
               base = 59;
               break;
            case 123:
               base = 207;
               break;
            case 124:
               base = 177;
               break;
            case 125:
               base = 44;
               break;
            case 126:
               base = 74;
               break;
            case 127:
               base = 228;
               break;
            case 128:
               base = 62;
               break;
            case 129:
               base = 143;
               break;
            case 130:
               base = 13;
               break;
            case 131:
               base = 126;
               break;
            case 132:
               base = 134;
               break;
            case 133:
               base = 233;
               break;
            case 134:
               base = 10;
               break;
            case 135:
               base = 124;
               break;
            case 136:
               base = 122;
               break;
            case 137:
               base = 209;
               break;
            case 138:
               base = 187;
               break;
            case 139:
               base = 94;
               break;
            case 140:
               base = 43;
               break;
            case 141:
               base = 140;
               break;
            case 142:
               base = 45;
               break;
            case 143:
               base = 151;
               break;
            case 144:
               base = 27;
               break;
            case 145:
               base = 33;
               break;
            case 146:
               base = 156;
               break;
            case 147:
               base = 18;
               break;
            case 148:
               base = 82;
               break;
            case 149:
               base = 57;
               break;
            case 150:
               base = 227;
               break;
            case 151:
               base = 1;
               break;
            case 152:
               base = 164;
               break;
            case 153:
               base = 3;
               break;
            case 154:
               base = 91;
               break;
            case 155:
               base = 8;
               break;
            case 156:
               base = 208;
               break;
            case 157:
               base = 238;
               break;
            case 158:
               base = 149;
               break;
            case 159:
               base = 128;
               break;
            case 160:
               base = 6;
               break;
            case 161:
               base = 68;
               break;
            case 162:
               base = 40;
               break;
            case 163:
               base = 245;
               break;
            case 164:
               base = 166;
               break;
            case 165:
               base = 136;
               break;
            case 166:
               base = 188;
               break;
            case 167:
               base = 139;
               break;
            case 168:
               base = 113;
               break;
            case 169:
               base = 77;
               break;
            case 170:
               base = 84;
               break;
            case 171:
               base = 157;
               break;
            case 172:
               base = 83;
               break;
            case 173:
               base = 234;
               break;
            case 174:
               base = 153;
               break;
            case 175:
               base = 130;
               break;
            case 176:
               base = 224;
               break;
            case 177:
               base = 165;
               break;
            case 178:
               base = 5;
               break;
            case 179:
               base = 35;
               break;
            case 180:
               base = 144;
               break;
            case 181:
               base = 104;
               break;
            case 182:
               base = 158;
               break;
            case 183:
               base = 213;
               break;
            case 184:
               base = 20;
               break;
            case 185:
               base = 163;
               break;
            case 186:
               base = 98;
               break;
            case 187:
               base = 64;
               break;
            case 188:
               base = 103;
               break;
            case 189:
               base = 131;
               break;
            case 190:
               base = 25;
               break;
            case 191:
               base = 15;
               break;
            case 192:
               base = 247;
               break;
            case 193:
               base = 146;
               break;
            case 194:
               base = 11;
               break;
            case 195:
               base = 31;
               break;
            case 196:
               base = 255;
               break;
            case 197:
               base = 95;
               break;
            case 198:
               base = 152;
               break;
            case 199:
               base = 24;
               break;
            case 200:
               base = 221;
               break;
            case 201:
               base = 0;
               break;
            case 202:
               base = 142;
               break;
            case 203:
               base = 97;
               break;
            case 204:
               base = 181;
               break;
            case 205:
               base = 42;
               break;
            case 206:
               base = 212;
               break;
            case 207:
               base = 16;
               break;
            case 208:
               base = 204;
               break;
            case 209:
               base = 101;
               break;
            case 210:
               base = 170;
               break;
            case 211:
               base = 173;
               break;
            case 212:
               base = 50;
               break;
            case 213:
               base = 120;
               break;
            case 214:
               base = 114;
               break;
            case 215:
               base = 178;
               break;
            case 216:
               base = 184;
               break;
            case 217:
               base = 223;
               break;
            case 218:
               base = 2;
               break;
            case 219:
               base = 88;
               break;
            case 220:
               base = 19;
               break;
            case 221:
               base = 169;
               break;
            case 222:
               base = 147;
               break;
            case 223:
               base = 254;
               break;
            case 224:
               base = 100;
               break;
            case 225:
               base = 141;
               break;
            case 226:
               base = 132;
               break;
            case 227:
               base = 60;
               break;
            case 228:
               base = 225;
               break;
            case 229:
               base = 116;
               break;
            case 230:
               base = 89;
               break;
            case 231:
               base = 241;
               break;
            case 232:
               base = 180;
               break;
            case 233:
               base = 243;
               break;
            case 234:
               base = 47;
               break;
            case 235:
               base = 240;
               break;
            case 236:
               base = 190;
               break;
            case 237:
               base = 237;
               break;
            case 238:
               base = 215;
               break;
            case 239:
               base = 251;
               break;
            case 240:
               base = 242;
               break;
            case 241:
               base = 23;
               break;
            case 242:
               base = 191;
               break;
            case 243:
               base = 36;
               break;
            case 244:
               base = 54;
               break;
            case 245:
               base = 129;
               break;
            case 246:
               base = 102;
               break;
            case 247:
               base = 21;
               break;
            case 248:
               base = 4;
               break;
            case 249:
               base = 66;
               break;
            case 250:
               base = 175;
               break;
            case 251:
               base = 87;
               break;
            case 252:
               base = 189;
               break;
            case 253:
               base = 93;
               break;
            case 254:
               base = 202;
               break;
            default:
               base = 107;
         }

         // The low byte of keyBits XOR salt seeds the even-position key and the next byte seeds
         // the odd-position key.
         int mixed = keyBits ^ salt;
         int evenKey = (mixed & 0xff) - base;
         // Keeps the key in 0 to 255: with a low byte of 10 and a base of 30 the result is -20,
         // which becomes 236.
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use two separate running keys, each updated only by the
         // characters at its own positions.
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ evenKey);
               // Each key is rotated right by 3 within 8 bits and XORed with the character just
               // decoded, so every output character depends on all earlier ones at the same
               // parity.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         // Interned and stored, so later calls for this index return the identical String object.
         decodedStrings[index] = new String(chars).intern();
         return decodedStrings[index];
      }
   }

   // Calls a reflectively resolved method and rethrows whatever the called method itself threw
   private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
      // A static method may be invoked with a null target, which the copy and reader calls do.
      try {
         return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
         // The wrapper is removed so that callers, and through sneakyRethrow their callers too,
         // see the exception the called method actually threw.
         throw e.getTargetException();
      }
   }

   /**
    * The cast to T is erased, so any Throwable, checked or not, leaves without a throws clause;
    * the RuntimeException return type only lets callers write throw sneakyRethrow(e), and the
    * method itself never returns.
    */
   private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // Unpacks the encoded string table
      String[] unpacked = new String[2];
      // Number of strings unpacked so far; it is also the next free slot in the two-entry array.
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk; each later chunk length is the character that follows the
      // previous chunk.
      char chunkLength = '\u001d';
      int offset = -1;
      while (true) {
         // Moves past the length character before each chunk is read, which is why offset starts
         // at -1 for the first chunk.
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask repeats every 7 positions within a chunk and restarts at position 0 for
            // each new chunk.
            switch (index % 7) {
               case 0:
                  mask = 76;
                  break;
               case 1:
                  mask = 36;
                  break;
               case 2:
                  mask = 9;
                  break;
               case 3:
                  mask = 87;
                  break;
               case 4:
                  mask = 88;
                  break;
               case 5:
                  mask = 112;
                  break;
               default:
                  mask = 21;
            }

            // Each character is XORed with 11 XOR the mask, so the same operation applied again
            // would give back the stored character.
            chars[index] = (char) (chars[index] ^ (11 ^ mask));
            index++;
         } while (index < chars.length);

         // Interned so equal strings share one instance.
         unpacked[count++] = new String(chars).intern();
         // When characters remain after this chunk, the next one is read as the following chunk's
         // length and the loop continues; otherwise unpacking ends.
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         break;
      }

      // The unpacked strings stay encoded until decodeString turns them into readable text.
      encodedStrings = unpacked;
      // Same size as the encoded table, with every slot null until its string is first decoded.
      decodedStrings = new String[2];
      // Computed here once per class load and never changed afterwards.
      assertionsDisabled = !AssertionTarget.class.desiredAssertionStatus();
      // Allocated last; as a new array all of its 128 bytes are zero.
      blockBuffer = new byte[128];
   }
}
