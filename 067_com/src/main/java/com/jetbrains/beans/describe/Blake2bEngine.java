/*
 * Computes a BLAKE2b-style hash over byte arrays, keeping eight 64-bit chain words, a 128-byte
 * block buffer with a fill position, a two-word byte counter and two flag words in a Blake2bState.
 * Most field reads and internal calls go through ReflectionHelper, which resolves a field or
 * method from a numeric id paired with a key; methods rebuild that key from an int, char and short
 * and derive further keys by XOR for the calls they make. Input is buffered and compressed 128
 * bytes at a time by update; finalizeBlock pads and compresses the last block with the final flag
 * set; stateToBytes or matchBytes then read the chain out little-endian. The constructor builds
 * the state and ends with a reset step that loads the chain, so construction must come before any
 * input, and finalization after the last update. compress runs twelve mixing rounds over a
 * sixteen-word work vector and folds the result back into the chain.
 */
package com.jetbrains.beans.describe;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Package-private and final. One instance holds one running hash, so an instance is used for a
 * single input stream, from construction through finalization.
 */
final class Blake2bEngine {

    /**
     * Per-engine hash state; the constructor builds a Blake2bState from a reflectively obtained
     * digest length and stores it through a reflective field write.
     */
    private Blake2bState state;
    /**
     * Final, so it is assigned exactly once, in the constructor, to a new Holder.
     */
    private final Holder helper;
    /**
     * Allocated in the static block as 128 bytes, one block's worth, which the JVM fills with
     * zeros.
     */
    private static final byte[] buffer;
    /**
     * True when assertions are not enabled for the Blake2b class; fixed once in the static block.
     */
    static final boolean assertionsDisabled;
    /**
     * Encoded text entries that varAlloc decodes on demand; filled by the static block.
     */
    private static final String[] encodedStrings;
    /**
     * Decoded strings, indexed like encodedStrings; a null slot means that entry has not been
     * decoded yet. Allocated with two slots.
     */
    private static final String[] stringCache;

    /**
     * Builds the state, sets a boolean on it in two index/count cases, then runs the reset step.
     * Every checked exception from the reflective calls is rethrown unchecked through sneakyThrow.
     */
    Blake2bEngine() {
        try {
            // Base key that every reflective lookup in this constructor is paired with; each
            // sub-key below is this value XORed with a constant.
            long key = 131575499129323L;
            long sizeKey = key ^ 0x6826eb5327e3L;
            // Splits sizeKey into its upper 32 bits, bits 16 to 31 and the low 16 bits, the int,
            // char and short form the callee rebuilds. For 0x1234_5678_9ABCL: high 0x1234, mid
            // 0x5678, low 0x9ABC.
            int sizeHigh = (int) (sizeKey >>> 32);
            int sizeMid = (int) (sizeKey << 32 >>> 48);
            int sizeLow = (int) (sizeKey << 48 >>> 48);
            long stateKey = key ^ 0x2f0c1babb7d7L;
            long countKey = key ^ 0x1a77bac7203bL;
            long indexKey = key ^ 0xd23dd70971fL;
            int indexHigh = (int) (indexKey >>> 32);
            int indexMid = (int) (indexKey << 32 >>> 48);
            int indexLow = (int) (indexKey << 48 >>> 48);
            long valueKey = key ^ 0x727b4831be71L;
            long limitKey = key ^ 0x52878fc1e8faL;
            int limitHigh = (int) (limitKey >>> 32);
            int limitMid = (int) (limitKey << 32 >>> 48);
            int limitLow = (int) (limitKey << 48 >>> 48);
            long resetKey = key ^ 0x542370853c7dL;
            // Java requires the final helper field to be set in the constructor; this is its only
            // assignment.
            this.helper = new Holder();
            // Reads the receiver object for the next call from a field of this; the read is
            // repeated before each call rather than cached.
            Object holder = ReflectionHelper.field(196874407406511166L, key).get(this);
            // The three parts of sizeKey become the argument list, cast to the char and short
            // types the target method declares.
            Object[] methodParams = ReflectionHelper.args(sizeHigh, (char) sizeMid, (short) sizeLow);
            Method method = ReflectionHelper.method(196044685059292647L, key);
            int digestLength;
            try {
                // The Integer result is the digest length handed to the Blake2bState constructor
                // below; a null result would fail the unboxing.
                digestLength = (Integer) method.invoke(holder, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                // Unwraps the reflective wrapper so the exception the called method threw is what
                // propagates; the outer catch then rethrows it unchecked. Every reflective call in
                // this class follows the same pattern.
                throw invocationTargetException.getTargetException();
            }
            // The state needs the digest length from the call above, so this line cannot move
            // before it.
            Blake2bState created = new Blake2bState(digestLength, stateKey);
            // Stores the new state; every later reflective read of the state in this constructor
            // depends on this write.
            ReflectionHelper.field(196816213143902371L, key).set(this, created);
            holder = ReflectionHelper.field(196874407406511166L, key).get(this);
            methodParams = ReflectionHelper.args(countKey);
            method = ReflectionHelper.method(195971296430962721L, key);
            int count;
            try {
                // count decides whether the index/value block below runs at all.
                count = (Integer) method.invoke(holder, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // With count 0 or 1 the whole block is skipped and only the reset step runs.
            if (count > 1) {
                holder = ReflectionHelper.field(196874407406511166L, key).get(this);
                methodParams = ReflectionHelper.args(indexHigh, (char) indexMid, (short) indexLow);
                method = ReflectionHelper.method(196187979819870944L, key);
                int index;
                try {
                    // index is compared with count - 1 below to pick one of two cases.
                    index = (Integer) method.invoke(holder, methodParams);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                holder = ReflectionHelper.field(196874407406511166L, key).get(this);
                methodParams = ReflectionHelper.args(valueKey);
                method = ReflectionHelper.method(196097583182444337L, key);
                long value;
                try {
                    // value is checked against zero in one case and against limit - 1 in the
                    // other.
                    value = (Long) method.invoke(holder, methodParams);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                holder = ReflectionHelper.field(196874407406511166L, key).get(this);
                methodParams = ReflectionHelper.args(countKey);
                method = ReflectionHelper.method(195971296430962721L, key);
                int currentCount;
                try {
                    // count is read again here rather than reusing the earlier value, so the
                    // comparison uses the value current at this point.
                    currentCount = (Integer) method.invoke(holder, methodParams);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                // The last-index case: with a count of 4, index 3 takes this branch and any other
                // index goes to the limit check.
                if (index == currentCount - 1) {
                    Object stateObject = ReflectionHelper.field(196816213143902371L, key).get(this);
                    // Sets a boolean field on the stored state to true; the state object is
                    // fetched fresh from this first.
                    ReflectionHelper.field(196296260287108728L, key).setBoolean(stateObject, true);
                    // When the static boolean read here is false, a nonzero value in the
                    // last-index case raises an AssertionError.
                    if (!ReflectionHelper.field(197971028370298321L, key).getBoolean(null) && value != 0L) {
                        // The error message comes from varAlloc, which takes two folded int
                        // constants and the low 32 bits of key.
                        throw new AssertionError(varAlloc(823906020 + (char) -2924, -823906020 + -(char) -3441, (int) key));
                    }
                } else {
                    holder = ReflectionHelper.field(196874407406511166L, key).get(this);
                    // limit comes from one more call on the receiver object, with limitKey split
                    // into three parts.
                    methodParams = ReflectionHelper.args(limitHigh, (char) limitMid, (short) limitLow);
                    method = ReflectionHelper.method(197906920649484507L, key);
                    int limit;
                    try {
                        limit = (Integer) method.invoke(holder, methodParams);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // Not the last index: the boolean is set only when value is one below limit,
                    // for example limit 16 and value 15.
                    if (value == limit - 1) {
                        Object stateObject = ReflectionHelper.field(196816213143902371L, key).get(this);
                        ReflectionHelper.field(196296260287108728L, key).setBoolean(stateObject, true);
                    }
                }
            }
            // The final step takes a single long and is invoked on this; it must run after the
            // state exists, since it reads a field of the state.
            methodParams = ReflectionHelper.args(resetKey);
            method = ReflectionHelper.method(198122307715389947L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets checked Throwables leave a constructor that declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Loads eight chain words into the state: fetches a long[] from a helper object, then passes
     * it to a static method together with the state's long[] field.
     */
    private void reset(long key) {
        try {
            // chainKey is the only argument of the call that returns the source array.
            long chainKey = key ^ 0x32308ac0a3d6L;
            Object holder = ReflectionHelper.field(4523342567920736323L, key).get(this);
            Object[] methodParams = ReflectionHelper.args(chainKey);
            Method method = ReflectionHelper.method(4523513362782377725L, key);
            long[] chain;
            try {
                // The cast fails with ClassCastException if the call returns anything but a
                // long[].
                chain = (long[]) method.invoke(holder, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // The state object owning the destination array; reset therefore requires the state to
            // have been stored first.
            Object stateObject = ReflectionHelper.field(4523425397852857566L, key).get(this);
            // The argument order (source, 0, destination, 0, 8) lines up with an eight-word array
            // copy from chain into the state's array starting at index 0.
            methodParams = ReflectionHelper.args(chain, 0,
                    (long[]) ReflectionHelper.field(4523556244354978436L, key).get(stateObject), 0, 8);
            method = ReflectionHelper.method(4512042839182845373L, key);
            try {
                // A null receiver means the resolved method must be static.
                method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds inputBytes bytes of input, starting at offset j, to the hash. The key is passed split
     * across seedHigh, seedMid and seedLow, with input placed between seedMid and seedLow.
     */
    private void update(int seedHigh, char seedMid, byte[] input, short seedLow, int j, int inputBytes) {
        try {
            // Rebuilds the 48-bit key: seedHigh goes to bits 32 and up, seedMid to bits 16 to 31,
            // seedLow to bits 0 to 15. The short is sign-extended by the cast, so << 48 >>> 48
            // masks it back to 16 bits: seedLow (short) 0x9ABC gives 0x9ABC, not a negative value.
            long key = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            long compressKey = key ^ 0x18a74683aca8L;
            // Null input is rejected before any state is read or changed.
            if (input == null) {
                throw new IllegalArgumentException(varAlloc(-926533830 + -(char) -5806, 926664900 - (char) -747, (int) key));
            }
            // counter and block are mutated in place below, so they are fetched once and never
            // written back.
            Object stateObject = ReflectionHelper.field(-8346819851827587534L, key).get(this);
            long[] counter = (long[]) ReflectionHelper.field(-8346492608095478961L, key).get(stateObject);
            stateObject = ReflectionHelper.field(-8346819851827587534L, key).get(this);
            byte[] block = (byte[]) ReflectionHelper.field(-8346524675563800073L, key).get(stateObject);
            Object[] methodParams;
            Method method;
            // Each pass either compresses whole blocks straight from input, compresses a full
            // buffer, or copies input into the buffer, then loops until inputBytes reaches zero.
            while (true) {
                int available;
                copy: {
                    direct: {
                        checkFull: {
                            bufferUsed: {
                                // Normal exit: all input has been consumed. Zero or negative
                                // inputBytes returns at once without touching the state.
                                if (inputBytes <= 0) {
                                    return;
                                }
                                stateObject = ReflectionHelper.field(-8346819851827587534L, key).get(this);
                                // available first holds the buffer fill position, from 0 to 128.
                                available = ReflectionHelper.field(-8346360553866402196L, key).getInt(stateObject);
                                if (seedMid <= '\0') {
                                    break checkFull;
                                }
                                // Bytes already waiting in the buffer must be completed first, so
                                // input cannot bypass the buffer.
                                if (available != 0) {
                                    break bufferUsed;
                                }
                                // Empty block buffer: compress whole blocks straight from the input
                                while (true) {
                                    // Strictly more than 128 so the last full block always stays
                                    // buffered for finalizeBlock. With 300 bytes and an empty
                                    // buffer, two blocks are compressed here and 44 bytes are
                                    // buffered; with exactly 256 bytes, one block is compressed
                                    // and the remaining 128 are buffered.
                                    if (inputBytes <= 128 || seedHigh <= 0) {
                                        break direct;
                                    }
                                    // The counter is a two-word byte count; the low word gains one
                                    // block's 128 bytes before the block is compressed, so
                                    // compress sees the count including this block.
                                    counter[0] += 128L;
                                    long high = counter[1];
                                    long carry;
                                    // A carry into counter[1] is considered only when the low word
                                    // has become negative as a signed value, and then only under
                                    // the comparison below.
                                    if (counter[0] >= 0L) {
                                        carry = 0L;
                                    } else {
                                        stateObject = ReflectionHelper.field(-8346819851827587534L, key).get(this);
                                        carry = ReflectionHelper.field(-8346360553866402196L, key).getInt(stateObject) > -counter[0] ? 1L : 0L;
                                    }
                                    counter[1] = high + carry;
                                    // Compresses 128 bytes straight from input at offset j; the
                                    // arguments have compress's shape (byte[], int, long) and use
                                    // compressKey.
                                    methodParams = ReflectionHelper.args(input, j, compressKey);
                                    method = ReflectionHelper.method(-8346422253666259791L, key);
                                    try {
                                        method.invoke(this, methodParams);
                                    } catch (InvocationTargetException invocationTargetException) {
                                        throw invocationTargetException.getTargetException();
                                    }
                                    // Advance past the compressed block in both the remaining
                                    // count and the read offset.
                                    inputBytes -= 128;
                                    j += 128;
                                    // Leaves the direct loop to re-read the fill position before
                                    // the next step.
                                    if (seedLow >= 0) {
                                        break bufferUsed;
                                    }
                                }
                            }
                            stateObject = ReflectionHelper.field(-8346819851827587534L, key).get(this);
                            // Re-read after the direct loop so the full-buffer check below sees
                            // the current position.
                            available = ReflectionHelper.field(-8346360553866402196L, key).getInt(stateObject);
                        }
                        if (seedMid <= '\0') {
                            break copy;
                        }
                        // Only a completely full buffer, position 128, is compressed here; any
                        // other position falls through to the copy step.
                        if (available != 128) {
                            break direct;
                        }
                        // Full block buffer: compress it and start filling again
                        counter[0] += 128L;
                        long high = counter[1];
                        // While the low word is a multiple of 128, adding 128 can wrap it only to
                        // exactly 0, so == 0 detects the carry into counter[1].
                        long carry = counter[0] == 0L ? 1L : 0L;
                        counter[1] = high + carry;
                        // The buffered block is compressed from offset 0 of the block array.
                        methodParams = ReflectionHelper.args(block, 0, compressKey);
                        method = ReflectionHelper.method(-8346422253666259791L, key);
                        try {
                            method.invoke(this, methodParams);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        stateObject = ReflectionHelper.field(-8346819851827587534L, key).get(this);
                        // The fill position is reset only after compress has consumed the block,
                        // so the next copy overwrites it from the start.
                        ReflectionHelper.field(-8346360553866402196L, key).setInt(stateObject, 0);
                        if (seedHigh <= 0) {
                            break direct;
                        }
                        // Loops back with the position now 0, so remaining input can take the
                        // direct path or be copied.
                        continue;
                    }
                    // Placeholder; when seedMid is positive it is replaced below by the free space
                    // in the buffer.
                    available = inputBytes;
                }
                if (seedMid > '\0') {
                    // available here still holds inputBytes, which is positive on this path.
                    if (available == 0) {
                        return;
                    }
                    stateObject = ReflectionHelper.field(-8346819851827587534L, key).get(this);
                    // Free space in the buffer: with a position of 100, 28 bytes fit.
                    available = 128 - ReflectionHelper.field(-8346360553866402196L, key).getInt(stateObject);
                }
                int bytesToFill = inputBytes;
                if (seedMid >= '\0') {
                    // Copies the smaller of the remaining input and the free space, so the buffer
                    // never overruns its 128 bytes.
                    bytesToFill = bytesToFill > available ? available : inputBytes;
                }
                stateObject = ReflectionHelper.field(-8346819851827587534L, key).get(this);
                // Arguments follow the order of an array copy: from input at j into block at the
                // current fill position, bytesToFill bytes.
                methodParams = ReflectionHelper.args(input, j, block,
                        ReflectionHelper.field(-8346360553866402196L, key).getInt(stateObject), bytesToFill);
                method = ReflectionHelper.method(-8326676384176269487L, key);
                try {
                    method.invoke(null, methodParams);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                Blake2bState current = (Blake2bState) ReflectionHelper.field(-8346819851827587534L, key).get(this);
                // Trace: position 100 and 50 input bytes copy 28, reaching 128; the next pass
                // compresses the full buffer and resets to 0; the pass after copies the last 22
                // bytes, leaving position 22.
                int position = ReflectionHelper.field(-8346360553866402196L, key).getInt(current) + bytesToFill;
                ReflectionHelper.field(-8346360553866402196L, key).setInt(current, position);
                inputBytes -= bytesToFill;
                j += bytesToFill;
                // When seedMid is not positive, a single copy ends the call.
                if (seedMid <= '\0') {
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finalizes the hash over input and returns a new array holding the digest; the array length
     * is the digest length stored in the state.
     */
    private byte[] digest(byte[] input, int seedHigh, char seedMid, short seedLow) {
        try {
            // The same key rebuild as in update; the two keys below are derived from it.
            long key = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            // finalizeKey and outputKey are each split into three parts for the two calls that
            // follow.
            long finalizeKey = key ^ 0x19e97f562cfbL;
            int finalizeHigh = (int) (finalizeKey >>> 32);
            int finalizeMid = (int) (finalizeKey << 32 >>> 48);
            int finalizeLow = (int) (finalizeKey << 48 >>> 48);
            long outputKey = key ^ 0x38820fd26438L;
            int outputHigh = (int) (outputKey >>> 32);
            int outputMid = (int) (outputKey << 32 >>> 48);
            int outputLow = (int) (outputKey << 48 >>> 48);
            // The first call takes (byte[], int, char, short), the shape finalizeBlock declares,
            // so input is absorbed and the last block compressed before any output is read.
            Object[] methodParams = ReflectionHelper.args(input, finalizeHigh, (char) finalizeMid, (short) finalizeLow);
            Method method = ReflectionHelper.method(3332811811434009545L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Object stateObject = ReflectionHelper.field(3333830928595678300L, key).get(this);
            // The result array is sized from an int field of the state, which the constructor's
            // digest length feeds.
            byte[] hash = new byte[ReflectionHelper.field(3333081459905893150L, key).getInt(stateObject)];
            stateObject = ReflectionHelper.field(3333830928595678300L, key).get(this);
            // The second call takes (byte[], int, char, short, int, int), the shape stateToBytes
            // declares, writing from offset 0 for the full digest length.
            methodParams = ReflectionHelper.args(hash, outputHigh, (char) outputMid, (short) outputLow, 0,
                    ReflectionHelper.field(3333081459905893150L, key).getInt(stateObject));
            method = ReflectionHelper.method(3332988001804770008L, key);
            try {
                method.invoke(this, methodParams);
                // hash is returned only after the output call completes without throwing.
                return hash;
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finalizes with checksum_bytes, then tests each digest byte with predicateByte and returns
     * the Boolean the matching call produces.
     */
    private boolean verify(byte[] checksum_bytes, Predicate<Byte> predicateByte, long key) {
        try {
            // Two derived keys, split three ways each, for the finalizing call and the matching
            // call.
            long finalizeKey = key ^ 0x5acdd8bb74fcL;
            int finalizeHigh = (int) (finalizeKey >>> 32);
            int finalizeMid = (int) (finalizeKey << 32 >>> 48);
            int finalizeLow = (int) (finalizeKey << 48 >>> 48);
            long matchKey = key ^ 0x33c367a863d1L;
            int matchHigh = (int) (matchKey >>> 32);
            int matchMid = (int) (matchKey << 32 >>> 48);
            int matchLow = (int) (matchKey << 48 >>> 48);
            // Same argument shape as in digest, so the input is absorbed and finalized before
            // matching.
            Object[] methodParams = ReflectionHelper.args(checksum_bytes, finalizeHigh, (char) finalizeMid, (short) finalizeLow);
            Method method = ReflectionHelper.method(8522998023233293262L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Object stateObject = ReflectionHelper.field(8521767844668157019L, key).get(this);
            // Arguments in the shape matchBytes declares: the predicate, three key parts and the
            // digest length read from the state.
            methodParams = ReflectionHelper.args(predicateByte, matchHigh, (char) matchMid, (short) matchLow,
                    ReflectionHelper.field(8522561781033126681L, key).getInt(stateObject));
            method = ReflectionHelper.method(8522648842744604208L, key);
            try {
                // Unboxing fails with NullPointerException if the call returns null.
                return (Boolean) method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Absorbs checksum_bytes, zero-pads the rest of the buffered block, adds the buffered byte
     * count to the counter, sets the two flag words and compresses the block. The chain then holds
     * the final hash.
     */
    private void finalizeBlock(byte[] checksum_bytes, int seedHigh, char seedMid, short seedLow) {
        try {
            long key = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            long updateKey = key ^ 0x1fe8e0d28e95L;
            int updateHigh = (int) (updateKey >>> 32);
            int updateMid = (int) (updateKey << 32 >>> 48);
            int updateLow = (int) (updateKey << 48 >>> 48);
            long compressKey = key ^ 0x74fa651223dL;
            // All of checksum_bytes is fed through a call with update's argument shape; a null
            // array fails here with NullPointerException on length, before that call runs.
            Object[] methodParams = ReflectionHelper.args(updateHigh, (char) updateMid, checksum_bytes, (short) updateLow, 0,
                    checksum_bytes.length);
            Method method = ReflectionHelper.method(197355363394915328L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // Pad the rest of the block with zeros
            byte[] padding = (byte[]) ReflectionHelper.field(197566901537556944L, key).get(null);
            // block and the fill position are read from the state after absorbing, so they include
            // the bytes just added.
            Object stateObject = ReflectionHelper.field(197943401422903463L, key).get(this);
            byte[] block = (byte[]) ReflectionHelper.field(197648138858542946L, key).get(stateObject);
            stateObject = ReflectionHelper.field(197943401422903463L, key).get(this);
            int blockFill = ReflectionHelper.field(197835835648207097L, key).getInt(stateObject);
            stateObject = ReflectionHelper.field(197943401422903463L, key).get(this);
            // Copies 128 - fill bytes from the static array into block at fill: with fill 40,
            // bytes 40 to 127 are overwritten; with fill 128 nothing is copied; with fill 0 the
            // whole block is replaced.
            methodParams = ReflectionHelper.args(padding, 0, block, blockFill,
                    128 - ReflectionHelper.field(197835835648207097L, key).getInt(stateObject));
            method = ReflectionHelper.method(208480706565282244L, key);
            try {
                method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            long[] flags;
            int flagIndex;
            long flagValue;
            Field source;
            Object owner;
            store: {
                lastNode: {
                    counted: {
                        owner = ReflectionHelper.field(197943401422903463L, key).get(this);
                        source = ReflectionHelper.field(197835835648207097L, key);
                        // When seedHigh is not positive, the counter and flags[0] steps are
                        // skipped.
                        if (seedHigh <= 0) {
                            break lastNode;
                        }
                        // An empty buffer adds nothing, so hashing empty input leaves the counter
                        // at 0.
                        if (source.getInt(owner) <= 0) {
                            break counted;
                        }
                        stateObject = ReflectionHelper.field(197943401422903463L, key).get(this);
                        long[] counter = (long[]) ReflectionHelper.field(197686526398240218L, key).get(stateObject);
                        long low = counter[0];
                        stateObject = ReflectionHelper.field(197943401422903463L, key).get(this);
                        // The counter grows by the buffered byte count: 300 bytes in total leave
                        // 256 counted by update plus 44 here, giving 300.
                        counter[0] = low + ReflectionHelper.field(197835835648207097L, key).getInt(stateObject);
                        stateObject = ReflectionHelper.field(197943401422903463L, key).get(this);
                        long[] c = (long[]) ReflectionHelper.field(197686526398240218L, key).get(stateObject);
                        long param_1 = c[1];
                        stateObject = ReflectionHelper.field(197943401422903463L, key).get(this);
                        // A carry into counter[1] is added when the low word reads 0 after the
                        // addition.
                        long param_2 = ((long[]) ReflectionHelper.field(197686526398240218L, key).get(stateObject))[0] == 0L
                                ? 1L : 0L;
                        c[1] = param_1 + param_2;
                    }
                    stateObject = ReflectionHelper.field(197943401422903463L, key).get(this);
                    flags = (long[]) ReflectionHelper.field(197467395208546094L, key).get(stateObject);
                    flagIndex = 0;
                    // -1L has every bit set; it is written to flags[0] just below.
                    flagValue = -1L;
                    if (seedHigh <= 0) {
                        break store;
                    }
                    flags[flagIndex] = flagValue;
                    owner = ReflectionHelper.field(197943401422903463L, key).get(this);
                    source = ReflectionHelper.field(197467395208546094L, key);
                }
                flags = (long[]) source.get(owner);
                flagIndex = 1;
                stateObject = ReflectionHelper.field(197943401422903463L, key).get(this);
                // flags[1] becomes all ones when a boolean field of the state is true, otherwise
                // zero; this is the second flag word compress mixes in.
                flagValue = ReflectionHelper.field(197425407575561852L, key).getBoolean(stateObject) ? -1L : 0L;
            }
            // Stores whichever flag value the branches above chose.
            flags[flagIndex] = flagValue;
            stateObject = ReflectionHelper.field(197943401422903463L, key).get(this);
            // The padded block is compressed from offset 0 with compressKey, after the counter and
            // flags are final, because compress reads both.
            methodParams = ReflectionHelper.args((byte[]) ReflectionHelper.field(197648138858542946L, key).get(stateObject),
                    0, compressKey);
            method = ReflectionHelper.method(197756815304040996L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes the first outLen bytes of the chain words into output starting at offset b, lowest
     * byte of each word first. Every other parameter only rebuilds the key.
     */
    private void stateToBytes(byte[] output, int seedHigh, char seedMid, short seedLow, int b, int outLen) {
        try {
            long key = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            // Number of whole eight-byte words: outLen 20 gives 2, outLen 64 gives 8.
            int maxWords = outLen >>> 3;
            long remaining = 0L;
            int shift = b;
            Object stateObject = ReflectionHelper.field(5367196823359688804L, key).get(this);
            long[] stateArray = (long[]) ReflectionHelper.field(5367327669057562174L, key).get(stateObject);
            int k = 0;
            // Whole words, little-endian
            while (k < maxWords) {
                long word = stateArray[k];
                // Lowest byte first: the word 0x0807060504030201 writes 01 through 08 in that
                // order.
                output[shift] = (byte) word;
                output[shift + 1] = (byte) (word >>> 8);
                output[shift + 2] = (byte) (word >>> 16);
                output[shift + 3] = (byte) (word >>> 24);
                output[shift + 4] = (byte) (word >>> 32);
                output[shift + 5] = (byte) (word >>> 40);
                output[shift + 6] = (byte) (word >>> 48);
                // remaining keeps the top byte so the partial-word step can reuse it when no
                // further word is read.
                remaining = word >>> 56;
                output[shift + 7] = (byte) remaining;
                shift += 8;
                k++;
                // With a non-positive seedLow or a negative seedHigh only one word is written.
                if (seedLow <= 0 || seedHigh < 0) {
                    break;
                }
            }
            int start = outLen;
            int scale = 64;
            if (seedHigh > 0) {
                // With outLen 64 all eight words are already written; returning here avoids
                // reading a ninth word from the chain array.
                if (start == scale) {
                    return;
                }
                // The word after the last whole word supplies the trailing bytes; outLen 20 reads
                // word 2.
                remaining = stateArray[maxWords];
                start = maxWords;
                scale = 3;
            }
            // Trailing bytes of a partial word
            int m = start << scale;
            // m starts at maxWords * 8, the first byte not yet written: for outLen 20, bytes 16 to
            // 19 come from word 2.
            while (m < outLen) {
                // Writes relative to b, so trailing bytes land right after the whole words;
                // shifting remaining right by 8 each step moves the next byte down.
                output[b + m] = (byte) remaining;
                remaining >>>= 8;
                m++;
                if (seedLow <= 0) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tests the first length bytes of the chain words with predicate, in the same little-endian
     * order stateToBytes writes them. With Flags.enabled() and positive seeds it returns false at
     * the first failing byte and true once every byte has passed.
     */
    private boolean matchBytes(Predicate<Byte> predicate, int seedHigh, char seedMid, short seedLow, int length) {
        try {
            long key = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            // Whole words to scan; length 20 gives 2 words, then 4 trailing bytes.
            int words = length >>> 3;
            // Read once at entry; the flag steers which exits the loops below take.
            int flag = Flags.enabled() ? 1 : 0;
            Object stateObject = ReflectionHelper.field(1554398791797493642L, key).get(this);
            // Reads the chain words directly from the state instead of serializing them into a
            // byte array first.
            long[] hash = (long[]) ReflectionHelper.field(1554547221513009616L, key).get(stateObject);
            int wordIndex = 0;
            nextWord:
            while (true) {
                int result = wordIndex;
                restart:
                while (true) {
                    // finished becomes 1 once every whole word has been scanned.
                    int finished = result < words ? 0 : 1;
                    scan:
                    while (true) {
                        int check;
                        tail: {
                            skip: {
                                if (finished == 0) {
                                    // Each whole word is consumed from its low byte upwards by
                                    // shifting right 8 bits after each test.
                                    long word = hash[wordIndex];
                                    result = 0;
                                    check = flag;
                                    bytes:
                                    while (seedHigh > 0) {
                                        if (check == 0) {
                                            break skip;
                                        }
                                        int byteIndex = result;
                                        while (true) {
                                            int exhausted;
                                            if (byteIndex < 8) {
                                                // Casting to byte keeps the low 8 bits, matching the
                                                // byte order stateToBytes writes.
                                                result = predicate.test((byte) word) ? 1 : 0;
                                                exhausted = 0;
                                            } else {
                                                exhausted = 1;
                                            }
                                            while (true) {
                                                if (exhausted != 0) {
                                                    // After eight bytes the walk moves to the next word;
                                                    // nextWord recomputes finished from the new
                                                    // wordIndex.
                                                    wordIndex++;
                                                    result = flag;
                                                    if (seedHigh >= 0) {
                                                        if (result == 0) {
                                                            finished = 1;
                                                            continue scan;
                                                        }
                                                        continue nextWord;
                                                    }
                                                    exhausted = 0;
                                                    continue;
                                                }
                                                if (flag == 0) {
                                                    continue restart;
                                                }
                                                check = flag;
                                                if (seedLow <= 0) {
                                                    continue bytes;
                                                }
                                                if (check == 0) {
                                                    return (result & 1) != 0;
                                                }
                                                // The first byte that fails the predicate ends the
                                                // whole check with false.
                                                if (result == 0) {
                                                    return false;
                                                }
                                                byteIndex++;
                                                // Brings the next byte of the word into the low 8
                                                // bits.
                                                word >>>= 8;
                                                if (flag != 0) {
                                                    break;
                                                }
                                                exhausted = 1;
                                            }
                                        }
                                    }
                                    break tail;
                                }
                                if (seedMid < '\0') {
                                    finished = 0;
                                    continue;
                                }
                                // All whole words passed, so result takes length for the
                                // comparison below.
                                result = length;
                            }
                            check = flag;
                        }
                        if (seedHigh > 0) {
                            if (check == 0) {
                                return (result & 1) != 0;
                            }
                            check = 64;
                        }
                        // With the flag on, check is 64: a length of 64 covers all eight words
                        // exactly and returns true without reading a trailing word.
                        if (result == check) {
                            return true;
                        }
                        // Remaining bytes of the last partial word
                        long lastWord = hash[words];
                        // Trailing bytes start right after the whole words: for length 20,
                        // positions 16 to 19 are taken from word 2.
                        int position = words << 3;
                        while (true) {
                            int done = position < length ? 0 : 1;
                            while (true) {
                                if (done == 0) {
                                    // Trailing bytes are tested in the same low-to-high order as
                                    // the whole words.
                                    boolean test = predicate.test((byte) lastWord);
                                    int current = flag;
                                    if (seedLow > 0) {
                                        if (current == 0) {
                                            return test;
                                        }
                                        current = flag;
                                    }
                                    if (current == 0) {
                                        return test;
                                    }
                                    // A failing trailing byte returns false even though earlier
                                    // bytes passed.
                                    if (!test) {
                                        return false;
                                    }
                                    lastWord >>>= 8;
                                    position++;
                                    if (flag == 0) {
                                        done = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // Every trailing byte passed, so with seedMid positive the check
                                // succeeds.
                                if (seedMid > '\0') {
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

    /**
     * Compresses one 128-byte block from input at offset j into the chain: loads sixteen message
     * words, builds the work vector from the chain, constants, counter and flags, mixes twelve
     * rounds and XORs the result into the chain.
     */
    private void compress(byte[] input, int j, long key) {
        try {
            Object stateObject = ReflectionHelper.field(2342499859990379162L, key).get(this);
            // The message array belongs to the state and is overwritten on every call, so it keeps
            // no meaning between blocks.
            long[] message = (long[]) ReflectionHelper.field(2344000409901818145L, key).get(stateObject);
            Object[] methodParams;
            Method method;
            // Read the block as sixteen little-endian words
            methodParams = ReflectionHelper.args(input, j);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                // Each word reads 8 bytes, at offsets j to j + 120, so input must hold at least j
                // + 128 bytes.
                message[0] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 8);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[1] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 16);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[2] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 24);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[3] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 32);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[4] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 40);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[5] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 48);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[6] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 56);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[7] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 64);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[8] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 72);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[9] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 80);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[10] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 88);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[11] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 96);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[12] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 104);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[13] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 112);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[14] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(input, j + 120);
            method = ReflectionHelper.method(2343074309736055496L, key);
            try {
                message[15] = (Long) method.invoke(null, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            stateObject = ReflectionHelper.field(2342499859990379162L, key).get(this);
            // work, chain, counter and the flag words all live in the state; they are mutated in
            // place and not written back.
            long[] work = (long[]) ReflectionHelper.field(2343043362529474628L, key).get(stateObject);
            stateObject = ReflectionHelper.field(2342499859990379162L, key).get(this);
            long[] chain = (long[]) ReflectionHelper.field(2342630706378198208L, key).get(stateObject);
            stateObject = ReflectionHelper.field(2342499859990379162L, key).get(this);
            long[] counter = (long[]) ReflectionHelper.field(2342810336186873831L, key).get(stateObject);
            stateObject = ReflectionHelper.field(2342499859990379162L, key).get(this);
            long[] finalFlags = (long[]) ReflectionHelper.field(2342026575856379155L, key).get(stateObject);
            // The first half of the work vector starts as a copy of the chain.
            work[0] = chain[0];
            work[1] = chain[1];
            work[2] = chain[2];
            work[3] = chain[3];
            work[4] = chain[4];
            work[5] = chain[5];
            work[6] = chain[6];
            work[7] = chain[7];
            // Words 8 to 11 are fixed constants taken as-is.
            work[8] = 7640891576956012808L;
            work[9] = -4942790177534073029L;
            work[10] = 4354685564936845355L;
            work[11] = -6534734903238641935L;
            // The two counter words enter the mix through words 12 and 13, so identical blocks at
            // different positions compress differently.
            work[12] = counter[0] ^ 0x510e527fade682d1L;
            work[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
            // After finalizeBlock sets flags[0] to all ones, word 14 is its constant with every
            // bit flipped, marking that block as final.
            work[14] = finalFlags[0] ^ 0x1f83d9abfb41bd6bL;
            work[15] = finalFlags[1] ^ 0x5be0cd19137e2179L;
            // Twelve mixing rounds
            methodParams = ReflectionHelper.args(work, message);
            // Twelve round calls follow in a fixed order; the eleventh and twelfth use the same
            // method ids as the first and second, so the word schedule repeats for the last two
            // rounds.
            method = ReflectionHelper.method(2343264992252937031L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(work, message);
            method = ReflectionHelper.method(2343152044284087327L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(work, message);
            method = ReflectionHelper.method(2343411059571866892L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(work, message);
            method = ReflectionHelper.method(2343286071798400332L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(work, message);
            method = ReflectionHelper.method(2343551595620048193L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(work, message);
            method = ReflectionHelper.method(2343454233457204146L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(work, message);
            method = ReflectionHelper.method(2344813178108345351L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(work, message);
            method = ReflectionHelper.method(2344736865370765403L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(work, message);
            method = ReflectionHelper.method(2344918515794831294L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(work, message);
            method = ReflectionHelper.method(2344829580180700460L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(work, message);
            method = ReflectionHelper.method(2343264992252937031L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            methodParams = ReflectionHelper.args(work, message);
            method = ReflectionHelper.method(2343152044284087327L, key);
            try {
                method.invoke(this, methodParams);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // update chain value
            chain[0] ^= work[0] ^ work[8];
            // Feed-forward: each chain word is XORed with both halves of the mixed vector, words i
            // and i + 8, which makes the result depend on the old chain as well as on the mix.
            chain[1] ^= work[1] ^ work[9];
            chain[2] ^= work[2] ^ work[10];
            chain[3] ^= work[3] ^ work[11];
            chain[4] ^= work[4] ^ work[12];
            chain[5] ^= work[5] ^ work[13];
            chain[6] ^= work[6] ^ work[14];
            chain[7] ^= work[7] ^ work[15];
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Round using the message words in order 0 to 15. Each group of six lines mixes four vector
     * words with two message words: add, XOR, then rotate right by 32, 24, 16 and finally 63,
     * written as a left rotation by 1. The first four groups mix columns, the last four diagonals.
     */
    private void mixRound0(long[] v, long[] m) {
        v[0] = v[0] + v[4] + m[0];
        v[12] ^= v[0];
        // Rotating by 32 swaps the halves: 0x00000001_00000002 becomes 0x00000002_00000001.
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        // Rotate right by 24: the low 24 bits move to the top via << 40, the rest move down via
        // >>> 24.
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] = v[0] + v[4] + m[1];
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        // Rotate left by 1, the same as rotating right by 63: 0x8000000000000001 becomes
        // 0x0000000000000003.
        v[4] = v[4] << 1 | v[4] >>> 63;
        // Second column, words 1, 5, 9 and 13, with message words 2 and 3.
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
        // Diagonals begin here: (0, 5, 10, 15), (1, 6, 11, 12), (2, 7, 8, 13) and (3, 4, 9, 14),
        // each using the column results above, so this order of steps must be kept.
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
     * Same column-then-diagonal mixing as mixRound0, with message words in the order 14, 10, 4, 8,
     * 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3; each of the sixteen words is used once.
     */
    private void mixRound1(long[] v, long[] m) {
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
        // Diagonal half of this round, consuming message words 1, 12, 0, 2, 11, 7, 5 and 3.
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
     * Same mixing with the order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9, 4; each
     * message word once.
     */
    private void mixRound2(long[] v, long[] m) {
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
        // Diagonal half, using message words 10, 14, 3, 6, 7, 1, 9 and 4.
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
     * Same mixing with the order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8; each
     * message word once.
     */
    private void mixRound3(long[] v, long[] m) {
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
        // Diagonal half, using message words 2, 6, 5, 10, 4, 0, 15 and 8.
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
     * Same mixing with the order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13; each
     * message word once.
     */
    private void mixRound4(long[] v, long[] m) {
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
        // Diagonal half, using message words 14, 1, 11, 12, 6, 8, 3 and 13.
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
     * Same mixing with the order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9; each
     * message word once.
     */
    private void mixRound5(long[] v, long[] m) {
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
        // Diagonal half, using message words 4, 13, 7, 5, 15, 14, 1 and 9.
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
     * Same mixing with the order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11; each
     * message word once.
     */
    private void mixRound6(long[] v, long[] m) {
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
        // Diagonal half, using message words 0, 7, 6, 3, 9, 2, 8 and 11.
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
     * Same mixing with the order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10; each
     * message word once.
     */
    private void mixRound7(long[] v, long[] m) {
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
        // Diagonal half, using message words 5, 0, 15, 4, 8, 6, 2 and 10.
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
     * Same mixing with the order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5; each
     * message word once.
     */
    private void mixRound8(long[] v, long[] m) {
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
        // Diagonal half, using message words 12, 2, 13, 7, 1, 4, 10 and 5.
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
     * Same mixing with the order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0; each
     * message word once.
     */
    private void mixRound9(long[] v, long[] m) {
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
        // Diagonal half, using message words 15, 11, 9, 14, 3, 12, 13 and 0.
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
     * Returns a decoded string, decoding it at most once per slot and serving repeats from
     * stringCache. key and val choose the slot; mask and val seed the decoding.
     */
    private static String varAlloc(int key, int mask, int val) {
        // Only slots 0 and 1 fit the two-slot arrays the static block allocates, so callers must
        // pass values that land there.
        int index = (key ^ val ^ 0xffffc293) & 0xffff;
        // A filled slot is returned as it stands; the first caller pays for decoding.
        if (stringCache[index] == null) {
            char[] array = encodedStrings[index].toCharArray();
            int base = 0;
            // The first character's low byte picks a base value that offsets both key bytes below.
            switch (array[0] & 0xFF) {
                case 0: base = 44; break;
                case 1: base = 10; break;
                case 2: base = 84; break;
                case 3: base = 132; break;
                case 4: base = 53; break;
                case 5: base = 31; break;
                case 6: base = 33; break;
                case 7: base = 141; break;
                case 8: base = 243; break;
                case 9: base = 14; break;
                case 10: base = 186; break;
                case 11: base = 229; break;
                case 12: base = 127; break;
                case 13: base = 149; break;
                case 14: base = 19; break;
                case 15: base = 245; break;
                case 16: base = 115; break;
                case 17: base = 199; break;
                case 18: base = 116; break;
                case 19: base = 151; break;
                case 20: base = 11; break;
                case 21: base = 240; break;
                case 22: base = 28; break;
                case 23: base = 54; break;
                case 24: base = 157; break;
                case 25: base = 135; break;
                case 26: base = 124; break;
                case 27: base = 114; break;
                case 28: base = 244; break;
                case 29: base = 90; break;
                case 30: base = 222; break;
                case 31: base = 223; break;
                case 32: base = 39; break;
                case 33: base = 0; break;
                case 34: base = 48; break;
                case 35: base = 192; break;
                case 36: base = 174; break;
                case 37: base = 200; break;
                case 38: base = 98; break;
                case 39: base = 148; break;
                case 40: base = 131; break;
                case 41: base = 18; break;
                case 42: base = 70; break;
                case 43: base = 251; break;
                case 44: base = 207; break;
                case 45: base = 30; break;
                case 46: base = 215; break;
                case 47: base = 216; break;
                case 48: base = 179; break;
                case 49: base = 231; break;
                case 50: base = 163; break;
                case 51: base = 246; break;
                case 52: base = 46; break;
                case 53: base = 168; break;
                case 54: base = 156; break;
                case 55: base = 204; break;
                case 56: base = 140; break;
                case 57: base = 159; break;
                case 58: base = 25; break;
                case 59: base = 254; break;
                case 60: base = 136; break;
                case 61: base = 61; break;
                case 62: base = 38; break;
                case 63: base = 185; break;
                case 64: base = 13; break;
                case 65: base = 155; break;
                case 66: base = 158; break;
                case 67: base = 195; break;
                case 68: base = 35; break;
                case 69: base = 203; break;
                case 70: base = 153; break;
                case 71: base = 175; break;
                case 72: base = 173; break;
                case 73: base = 119; break;
                case 74: base = 183; break;
                case 75: base = 237; break;
                case 76: base = 126; break;
                case 77: base = 32; break;
                case 78: base = 57; break;
                case 79: base = 80; break;
                case 80: base = 170; break;
                case 81: base = 196; break;
                case 82: base = 108; break;
                case 83: base = 74; break;
                case 84: base = 12; break;
                case 85: base = 234; break;
                case 86: base = 3; break;
                case 87: base = 37; break;
                case 88: base = 107; break;
                case 89: base = 138; break;
                case 90: base = 145; break;
                case 91: base = 230; break;
                case 92: base = 208; break;
                case 93: base = 23; break;
                case 94: base = 178; break;
                case 95: base = 6; break;
                case 96: base = 166; break;
                case 97: base = 78; break;
                case 98: base = 125; break;
                case 99: base = 55; break;
                case 100: base = 67; break;
                case 101: base = 50; break;
                case 102: base = 219; break;
                case 103: base = 45; break;
                case 104: base = 89; break;
                case 105: base = 191; break;
                case 106: base = 210; break;
                case 107: base = 77; break;
                case 108: base = 193; break;
                case 109: base = 2; break;
                case 110: base = 58; break;
                case 111: base = 232; break;
                case 112: base = 86; break;
                case 113: base = 154; break;
                case 114: base = 65; break;
                case 115: base = 188; break;
                case 116: base = 218; break;
                case 117: base = 165; break;
                case 118: base = 160; break;
                case 119: base = 118; break;
                case 120: base = 42; break;
                case 121: base = 100; break;
                case 122: base = 24; break;
                case 123: base = 104; break;
                case 124: base = 120; break;
                case 125: base = 201; break;
                case 126: base = 111; break;
                case 127: base = 227; break;
                case 128: base = 226; break;
                case 129: base = 164; break;
                case 130: base = 49; break;
                case 131: base = 59; break;
                case 132: base = 189; break;
                case 133: base = 221; break;
                case 134: base = 66; break;
                case 135: base = 209; break;
                case 136: base = 225; break;
                case 137: base = 101; break;
                case 138: base = 9; break;
                case 139: base = 171; break;
                case 140: base = 248; break;
                case 141: base = 75; break;
                case 142: base = 152; break;
                case 143: base = 228; break;
                case 144: base = 121; break;
                case 145: base = 8; break;
                case 146: base = 96; break;
                case 147: base = 83; break;
                case 148: base = 217; break;
                case 149: base = 147; break;
                case 150: base = 117; break;
                case 151: base = 220; break;
                case 152: base = 22; break;
                case 153: base = 40; break;
                case 154: base = 129; break;
                case 155: base = 64; break;
                case 156: base = 4; break;
                case 157: base = 184; break;
                case 158: base = 106; break;
                case 159: base = 235; break;
                case 160: base = 134; break;
                case 161: base = 146; break;
                case 162: base = 76; break;
                case 163: base = 206; break;
                case 164: base = 247; break;
                case 165: base = 214; break;
                case 166: base = 139; break;
                case 167: base = 187; break;
                case 168: base = 205; break;
                case 169: base = 73; break;
                case 170: base = 63; break;
                case 171: base = 105; break;
                case 172: base = 95; break;
                case 173: base = 21; break;
                case 174: base = 202; break;
                case 175: base = 92; break;
                case 176: base = 177; break;
                case 177: base = 36; break;
                case 178: base = 26; break;
                case 179: base = 72; break;
                case 180: base = 68; break;
                case 181: base = 142; break;
                case 182: base = 103; break;
                case 183: base = 17; break;
                case 184: base = 236; break;
                case 185: base = 233; break;
                case 186: base = 60; break;
                case 187: base = 167; break;
                case 188: base = 43; break;
                case 189: base = 7; break;
                case 190: base = 242; break;
                case 191: base = 93; break;
                case 192: base = 52; break;
                case 193: base = 128; break;
                case 194: base = 85; break;
                case 195: base = 91; break;
                case 196: base = 144; break;
                case 197: base = 41; break;
                case 198: base = 113; break;
                case 199: base = 198; break;
                case 200: base = 172; break;
                case 201: base = 150; break;
                case 202: base = 112; break;
                case 203: base = 34; break;
                case 204: base = 213; break;
                case 205: base = 20; break;
                case 206: base = 238; break;
                case 207: base = 47; break;
                case 208: base = 249; break;
                case 209: base = 69; break;
                case 210: base = 253; break;
                case 211: base = 197; break;
                case 212: base = 224; break;
                case 213: base = 97; break;
                case 214: base = 211; break;
                case 215: base = 161; break;
                case 216: base = 102; break;
                case 217: base = 239; break;
                case 218: base = 27; break;
                case 219: base = 181; break;
                case 220: base = 180; break;
                case 221: base = 133; break;
                case 222: base = 212; break;
                case 223: base = 5; break;
                case 224: base = 51; break;
                case 225: base = 29; break;
                case 226: base = 15; break;
                case 227: base = 1; break;
                case 228: base = 62; break;
                case 229: base = 87; break;
                case 230: base = 137; break;
                case 231: base = 110; break;
                case 232: base = 122; break;
                case 233: base = 88; break;
                case 234: base = 162; break;
                case 235: base = 56; break;
                case 236: base = 79; break;
                case 237: base = 99; break;
                case 238: base = 16; break;
                case 239: base = 130; break;
                case 240: base = 109; break;
                case 241: base = 123; break;
                case 242: base = 82; break;
                case 243: base = 194; break;
                case 244: base = 71; break;
                case 245: base = 250; break;
                case 246: base = 182; break;
                case 247: base = 241; break;
                case 248: base = 81; break;
                case 249: base = 94; break;
                case 250: base = 190; break;
                case 251: base = 255; break;
                case 252: base = 252; break;
                case 253: base = 176; break;
                case 254: base = 169; break;
                default: base = 143; break;
            }
            // mask ^ val supplies two key bytes, its low byte and the byte above it.
            int seed = mask ^ val;
            // Subtraction modulo 256: a low byte of 10 with base 44 gives -34, then 222.
            int valLow = (seed & 0xff) - base;
            if (valLow < 0) {
                valLow += 256;
            }
            int valHigh = ((seed & 0xffff) >>> 8) - base;
            if (valHigh < 0) {
                valHigh += 256;
            }
            // Even positions use the low key byte and odd positions the high one; each key byte
            // then changes with every character.
            for (int position = 0; position < array.length; position++) {
                if (position % 2 == 0) {
                    array[position] = (char) (array[position] ^ valLow);
                    // Rotates the key byte right by 3 within 8 bits and mixes in the decoded
                    // character: 9, which is 0b00001001, rotates to 33 before the XOR.
                    valLow = ((valLow >>> 3 | valLow << 5) ^ array[position]) & 0xff;
                } else {
                    array[position] = (char) (array[position] ^ valHigh);
                    valHigh = ((valHigh >>> 3 | valHigh << 5) ^ array[position]) & 0xff;
                }
            }
            // Interned, so equal decoded strings share one instance; a race between threads at
            // worst decodes the same slot twice.
            stringCache[index] = new String(array).intern();
        }
        return stringCache[index];
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is erased at runtime, so checked
     * exceptions pass unchanged. The RuntimeException return type lets callers write throw
     * sneakyThrow(t), which the compiler accepts as ending the path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Room for two decoded entries, the same size as stringCache.
        String[] decoded = new String[2];
        int strId = 0;
        String packed = "";
        int count = packed.length();
        // The first chunk has a fixed length of 29; every later chunk's length is read from the
        // character in front of it.
        char chunkLength = 29;
        int startOffset = -1;
        while (true) {
            startOffset++;
            // startOffset is incremented before the first read, moving from -1 to 0, and after
            // each chunk to skip its length character.
            char[] charArray = packed.substring(startOffset, startOffset + chunkLength).toCharArray();
            int position = 0;
            do {
                int permutePos;
                // The XOR mask cycles with the position modulo 7, and positions 0 and 6 share the
                // same value.
                switch (position % 7) {
                    case 0: permutePos = 51; break;
                    case 1: permutePos = 83; break;
                    case 2: permutePos = 40; break;
                    case 3: permutePos = 36; break;
                    case 4: permutePos = 59; break;
                    case 5: permutePos = 82; break;
                    default: permutePos = 51; break;
                }
                // Each character is XORed with 81 combined with the cycled value; the same mask
                // applied again would restore it.
                charArray[position] = (char) (charArray[position] ^ (81 ^ permutePos));
                position++;
            } while (position < charArray.length);
            // Interned and stored in order of appearance.
            decoded[strId++] = new String(charArray).intern();
            // Stops once the offset reaches the end of the packed text; otherwise the character at
            // the new offset gives the next chunk's length.
            if ((startOffset += chunkLength) >= count) {
                break;
            }
            // Every further chunk is prefixed by its length
            chunkLength = packed.charAt(startOffset);
        }
        // encodedStrings is only assigned once decoding has finished, so varAlloc never reads a
        // partial table.
        encodedStrings = decoded;
        // Every slot starts null, marking each string as not yet decoded.
        stringCache = new String[2];
        // Taken from the Blake2b class rather than this one, so the flag follows that class's
        // assertion setting.
        assertionsDisabled = !Blake2b.class.desiredAssertionStatus();
        // A 128-byte zeroed array, one block in size.
        buffer = new byte[128];
    }
}
