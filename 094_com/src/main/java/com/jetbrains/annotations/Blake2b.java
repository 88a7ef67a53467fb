/*
 * Computes a BLAKE2b hash of a byte array and either returns the first digest-length bytes or
 * checks each of those bytes with a caller's predicate. The constructor builds a Blake2bParameters
 * object, creates the state sized from it and loads the starting chain. finish passes the whole
 * input to update, which compresses full 128-byte blocks and keeps the last block buffered; finish
 * then zero-pads that block, sets the flag words and compresses it, and writeOutput or testOutput
 * read the chain. Each field or method lookup pairs a constant id with the long key the caller
 * passed in. The methods that use ReflectionHelper catch any Throwable and rethrow it unchanged
 * through sneakyThrow.
 */
package com.jetbrains.annotations;

import com.intellij.ide.cache.reflect.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

// BLAKE2b digest; its own members and those of the state and parameter objects are reached through ReflectionHelper lookups.
final class Blake2b {
    /**
     * Not final, because the constructor stores it with a reflective field write after the
     * parameters are built. The cast at the end of update's copy step shows these lookups yield a
     * Blake2bState, whose arrays and buffered-byte count the other methods change in place.
     */
    private Blake2bState state;
    /**
     * Created first in the constructor; the digest length, depth and other integers read from it
     * decide how the state is built and flagged.
     */
    private final Blake2bParameters parameters;
    /**
     * Nothing shown writes into it after allocation, so all 128 entries stay zero. Its length is
     * one full block, so any pad length finish asks for, from 0 to 128, fits.
     */
    private static final byte[] PADDING;
    /**
     * Set once in the static initializer from AssertionHolder's desired assertion status, so it is
     * true when assertions are off for that class.
     */
    static final boolean assertionsDisabled;
    /**
     * Filled by the static initializer's chunk loop, one entry per chunk; decodeString reads an
     * entry the first time its slot is asked for.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache beside encryptedStrings, with the same two slots; a null slot means decodeString
     * has not yet decoded that entry.
     */
    private static final String[] decryptedStrings;

    static {
        // Two slots, filled in order; count is the next free slot.
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length comes from this literal. Each later chunk is laid out as a length
        // character followed by that many characters.
        char chunkLength = '\u001d';
        // Starts at -1 so that the position++ at the top of the loop lands on 0 for the first
        // chunk and, for later chunks, steps past the length character.
        int position = -1;
        decode: while (true) {
            position++;
            // Copies the chunk out so the XOR step can change its characters in place.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int remaining = chars.length;
            int index = 0;
            char[] target = chars;
            // Fixed salt; each character is XORed with salt ^ mask.
            int salt = 112;
            int phase;
            // A one-character chunk goes straight to decoding. A longer chunk first runs the end
            // test, which fails at index 0, so it also starts by decoding.
            if (remaining <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int currentSalt = salt;
                    char[] source = target;
                    int at = index;
                    while (true) {
                        char[] out = source;
                        int outIndex = at;
                        int outSalt = currentSalt;
                        char value = source[at];
                        int mask;
                        // The mask cycles through seven values by index % 7. Example: index 3
                        // takes mask 89, and 112 ^ 89 is 41, so that character is XORed with 41.
                        switch (index % 7) {
                            case 0:
                                mask = 7;
                                break;
                            case 1:
                                mask = 17;
                                break;
                            case 2:
                                mask = 11;
                                break;
                            case 3:
                                mask = 89;
                                break;
                            case 4:
                                mask = 37;
                                break;
                            case 5:
                                mask = 53;
                                break;
                            default:
                                mask = 105;
                                break;
                        }
                        out[outIndex] = (char) (value ^ (outSalt ^ mask));
                        index++;
                        // salt stays 112 and is never 0, so this inner loop exits after one
                        // character and control goes back to the end test.
                        if (salt != 0) {
                            break;
                        }
                        currentSalt = salt;
                        source = target;
                        at = salt;
                    }
                    phase = 1;
                    continue;
                }
                // When index reaches the chunk length, the decoded chunk is interned and stored.
                // If packed has more characters, the character after the chunk becomes the next
                // length and the outer loop runs again; otherwise the whole decode loop ends.
                if (remaining <= index) {
                    String decoded = new String(target).intern();
                    strings[count++] = decoded;
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                        break;
                    }
                    break decode;
                }
                phase = 0;
            }
        }
        // The decoded chunks become the source table for decodeString. The cache gets the same
        // size so the two arrays share one index.
        encryptedStrings = strings;
        decryptedStrings = new String[2];
        boolean disabled;
        try {
            // desiredAssertionStatus tells whether assertions would be enabled for AssertionHolder
            // when it is initialized; the flag stores the opposite.
            disabled = !AssertionHolder.class.desiredAssertionStatus();
        } catch (IllegalArgumentException e) {
            // passThrough returns the exception itself, so this rethrows the caught
            // IllegalArgumentException unchanged.
            throw passThrough(e);
        }
        assertionsDisabled = disabled;
        PADDING = new byte[128];
    }

    /**
     * Builds the parameters, then a state sized by the digest length read from them. When the
     * Integer compared with 1 below exceeds 1, a boolean on the state may be set from further
     * integers. Finally, a method looked up on this initializes the chain. Every lookup here uses
     * the fixed key below, so each id is always paired with the same key.
     */
    Blake2b() {
        try {
            // Every other key is this constant XOR another constant. The depth key is split into
            // three pieces because the callee takes it as an int, a char and an int. Example: a
            // key of 0x123456789ABC gives 0x1234 from >>> 32, 0x5678 from << 32 >>> 48 and 0x9ABC
            // from << 48 >>> 48.
            long key = 70721689513277L;
            long digestLengthKey = key ^ 0x383efede7693L;
            long stateKey = key ^ 0x2d619338093aL;
            long depthKey = key ^ 0x48a4af99e869L;
            int depthKeyHigh = (int) (depthKey >>> 32);
            int depthKeyMid = (int) (depthKey << 32 >>> 48);
            int depthKeyLow = (int) (depthKey << 48 >>> 48);
            long nodeDepthKey = key ^ 0x17f9139ff0beL;
            long nodeOffsetKey = key ^ 0x69498b547237L;
            long fanoutKey = key ^ 0x7759b184dc76L;
            long initKey = key ^ 0x72f16ae1b153L;
            // Must come before the state, because the state's size is read from this object.
            parameters = new Blake2bParameters();
            // The receiver is read back through a field lookup on this rather than used from the
            // local, and the Integer returned by the invoke is unboxed into digestLength.
            Object lengthSource = ReflectionHelper.field(7625644230161686620L, key).get(this);
            Object[] lengthArgs = ReflectionHelper.args(digestLengthKey);
            Method lengthMethod = ReflectionHelper.method(7623627224904157862L, key);
            int digestLength;
            try {
                digestLength = (Integer) lengthMethod.invoke(lengthSource, lengthArgs);
            } catch (InvocationTargetException e) {
                // A reflective invoke wraps anything the callee throws in
                // InvocationTargetException. Rethrowing getTargetException lets the callee's own
                // exception reach the outer catch and leave through sneakyThrow unchanged; every
                // invoke in this class uses the same pattern.
                throw e.getTargetException();
            }
            // The digest length read from the parameters sizes the new state. stateKey is passed
            // so the state's own lookups get their key.
            Blake2bState newState = new Blake2bState(digestLength, stateKey);
            // Stores the state through a field lookup; every later method reaches it the same way.
            ReflectionHelper.field(7625280968380100312L, key).set(this, newState);
            Object depthSource = ReflectionHelper.field(7625644230161686620L, key).get(this);
            Object[] depthArgs = ReflectionHelper.args(depthKeyHigh, (char) depthKeyMid, depthKeyLow);
            Method depthMethod = ReflectionHelper.method(7624444456440305612L, key);
            int maxDepth;
            try {
                // Unboxes the Integer that decides whether the extra node checks below run.
                maxDepth = (Integer) depthMethod.invoke(depthSource, depthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            checks: {
                // The extra checks run only when maxDepth is above 1; a value of 0 or 1 skips
                // straight to chain initialization.
                if (maxDepth > 1) {
                    Object nodeDepthSource = ReflectionHelper.field(7625644230161686620L, key).get(this);
                    Object[] nodeDepthArgs = ReflectionHelper.args(nodeDepthKey);
                    Method nodeDepthMethod = ReflectionHelper.method(7624362074097326120L, key);
                    int nodeDepth;
                    try {
                        nodeDepth = (Integer) nodeDepthMethod.invoke(nodeDepthSource, nodeDepthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object nodeOffsetSource = ReflectionHelper.field(7625644230161686620L, key).get(this);
                    Object[] nodeOffsetArgs = ReflectionHelper.args(nodeOffsetKey);
                    Method nodeOffsetMethod = ReflectionHelper.method(7624592105429210246L, key);
                    long nodeOffset;
                    try {
                        // The result is a Long here, unlike the Integer results above, and is
                        // compared with 0 and with fanout - 1 below.
                        nodeOffset = (Long) nodeOffsetMethod.invoke(nodeOffsetSource, nodeOffsetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    lastDepth: {
                        IllegalArgumentException failure;
                        try {
                            Object depthAgainSource = ReflectionHelper.field(7625644230161686620L, key).get(this);
                            // Calls the same method with the same key pieces as the first depth
                            // call and compares its result with nodeDepth.
                            Object[] depthAgainArgs = ReflectionHelper.args(depthKeyHigh, (char) depthKeyMid, depthKeyLow);
                            Method depthAgainMethod = ReflectionHelper.method(7624444456440305612L, key);
                            int depth;
                            try {
                                depth = (Integer) depthAgainMethod.invoke(depthAgainSource, depthAgainArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // With depth 3, a nodeDepth of 2 sets the state's boolean here, while
                            // a nodeDepth of 1 leaves this block and goes on to the fanout test.
                            if (nodeDepth != depth - 1) {
                                break lastDepth;
                            }
                            Object lastState = ReflectionHelper.field(7625280968380100312L, key).get(this);
                            // Marks the state by setting one of its boolean fields to true; finish
                            // reads a boolean from the state to choose flags[1].
                            ReflectionHelper.field(7623904564657329975L, key).setBoolean(lastState, true);
                            // The boolean comes from a static field, read with a null receiver. If
                            // it is true, or nodeOffset is 0, the checks end and the chain is
                            // initialized; otherwise an AssertionError follows.
                            if (ReflectionHelper.field(7624481863059085760L, key).getBoolean(null) || nodeOffset == 0L) {
                                break checks;
                            }
                        } catch (IllegalArgumentException caught) {
                            // Each passThrough returns the same object, so this chain of catches
                            // ends by rethrowing the original IllegalArgumentException.
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                try {
                                    throw passThrough(rethrown);
                                } catch (IllegalArgumentException again) {
                                    failure = again;
                                    throw passThrough(failure);
                                }
                            }
                        }
                        try {
                            // AssertionError is not an IllegalArgumentException, so the catch
                            // below does not take it. It reaches the outer Throwable handler and
                            // leaves through sneakyThrow, with its message fetched from
                            // decodeString using the low 32 bits of key.
                            throw new AssertionError(decodeString(757977810 + 15069, 757977810 + 17948, (int) key));
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    try {
                        Object fanoutSource = ReflectionHelper.field(7625644230161686620L, key).get(this);
                        Object[] fanoutArgs = ReflectionHelper.args(fanoutKey);
                        Method fanoutMethod = ReflectionHelper.method(7624169689382892497L, key);
                        int fanout;
                        try {
                            fanout = (Integer) fanoutMethod.invoke(fanoutSource, fanoutArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Sets the same state boolean when nodeOffset is the last index below
                        // fanout. Example: with fanout 4, a nodeOffset of 3 sets it and 0 to 2 do
                        // not.
                        if (nodeOffset == fanout - 1) {
                            Object lastState = ReflectionHelper.field(7625280968380100312L, key).get(this);
                            ReflectionHelper.field(7623904564657329975L, key).setBoolean(lastState, true);
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                }
            }
            // Runs last, after the state exists, because the chain copy writes into an array read
            // from the state.
            Object[] initArgs = ReflectionHelper.args(initKey);
            Method initMethod = ReflectionHelper.method(7624089578943013203L, key);
            try {
                // The method is invoked on this, so it is an instance method of this class taking
                // the single init key.
                initMethod.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Turns any Throwable, checked ones included, into an undeclared throw of the same
            // object.
            throw sneakyThrow(thrown);
        }
    }

    // Copies the eight initial chain words from the parameters into the state.
    private void initChain(long key) {
        try {
            // The chain key is split into the same int, char and int pieces as the constructor's
            // depth key.
            long chainKey = key ^ 0x5c6644fb4c00L;
            int chainKeyHigh = (int) (chainKey >>> 32);
            int chainKeyMid = (int) (chainKey << 32 >>> 48);
            int chainKeyLow = (int) (chainKey << 48 >>> 48);
            // The receiver comes from a field lookup on this, and the result is cast to long[] as
            // the starting chain words.
            Object parameterSource = ReflectionHelper.field(-2846052901658636017L, key).get(this);
            Object[] chainArgs = ReflectionHelper.args(chainKeyHigh, (char) chainKeyMid, chainKeyLow);
            Method chainMethod = ReflectionHelper.method(-2845861992891795162L, key);
            long[] initialChain;
            try {
                initialChain = (long[]) chainMethod.invoke(parameterSource, chainArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object currentState = ReflectionHelper.field(-2845990936126283893L, key).get(this);
            // The destination array is read from the state on each call, so the copy writes
            // straight into the state's own array rather than replacing it. The source and
            // destination both start at index 0.
            Object[] copyArgs = ReflectionHelper.args(initialChain, 0, (long[]) ReflectionHelper.field(-2845818116613182675L, key).get(currentState), 0, 8);
            Method copyMethod = ReflectionHelper.method(-2810911577382888620L, key);
            try {
                // The null receiver means the looked-up copy method is static.
                copyMethod.invoke(null, copyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Absorbs input into the 128-byte block buffer, compressing each full block.
    private void update(byte[] input, int offset, int keyHigh, char keyMid, int length, int keyLow) {
        try {
            // Rebuilds the 64-bit key from its three pieces. Example: 0x1234, the char 0x5678 and
            // 0x9ABC give 0x123456789ABC. The << 48 >>> 48 on keyLow keeps only its low 16 bits,
            // so a negative int cannot spread sign bits.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Derived once and passed to every compress call this method makes.
            long compressKey = key ^ 0x25628447ed31L;
            try {
                // A null input is rejected with an IllegalArgumentException whose message comes
                // from decodeString.
                if (input == null) {
                    throw new IllegalArgumentException(decodeString(-916441440 - -(char) -25106, 916441440 - 18946, (int) key));
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object currentState = ReflectionHelper.field(-5696420776650377224L, key).get(this);
            // The counter and buffer arrays are fetched once and changed in place. The
            // buffered-byte count is re-read through a lookup each time, because this method
            // changes it.
            long[] counter = (long[]) ReflectionHelper.field(-5696249241487595318L, key).get(currentState);
            Object bufferOwner = ReflectionHelper.field(-5696420776650377224L, key).get(this);
            byte[] buffer = (byte[]) ReflectionHelper.field(-5697859325507470422L, key).get(bufferOwner);
            IllegalArgumentException failure;
            while (true) {
                int count;
                prepare: {
                    largeInput: {
                        IllegalArgumentException flushError;
                        flushFailed: {
                            flush: {
                                bufferCheck: {
                                    IllegalArgumentException thirdError;
                                    IllegalArgumentException fourthError;
                                    thirdFailed: {
                                        IllegalArgumentException secondError;
                                        secondFailed: {
                                            IllegalArgumentException firstError;
                                            firstFailed: {
                                                try {
                                                    // Ends the call when nothing is left, which also
                                                    // covers a zero length on entry.
                                                    if (length <= 0) {
                                                        return;
                                                    }
                                                    Object owner = ReflectionHelper.field(-5696420776650377224L, key).get(this);
                                                    count = ReflectionHelper.field(-5697774506673161303L, key).getInt(owner);
                                                    // The sign of keyHigh also steers the loop; a
                                                    // negative keyHigh goes straight to the full-buffer
                                                    // test without the empty-buffer check.
                                                    if (keyHigh < 0) {
                                                        break flush;
                                                    }
                                                    // A partly filled buffer must be topped up or
                                                    // flushed first, so only an empty buffer lets blocks
                                                    // be compressed straight from input.
                                                    if (count != 0) {
                                                        break bufferCheck;
                                                    }
                                                } catch (IllegalArgumentException caught) {
                                                    try {
                                                        throw passThrough(caught);
                                                    } catch (IllegalArgumentException rethrown) {
                                                        firstError = rethrown;
                                                        break firstFailed;
                                                    }
                                                }
                                                while (true) {
                                                    long high;
                                                    long carry;
                                                    carryKnown: {
                                                        noCarry: {
                                                            try {
                                                                try {
                                                                    // Blocks are compressed directly only while more
                                                                    // than 128 bytes remain, so the last block, even a
                                                                    // full one, stays in the buffer for finish to flag.
                                                                    // Example: 300 bytes with an empty buffer compress
                                                                    // two blocks (300 to 172 to 44) and buffer 44;
                                                                    // exactly 256 compress one block and buffer the
                                                                    // other 128.
                                                                    if (length <= 128 || keyMid < '\0') {
                                                                        break largeInput;
                                                                    }
                                                                } catch (IllegalArgumentException caught) {
                                                                    firstError = caught;
                                                                    break;
                                                                }
                                                                // The counter is advanced before the block is
                                                                // compressed, because compress mixes counter[0] and
                                                                // counter[1] into the work vector.
                                                                counter[0] += 128L;
                                                                high = counter[1];
                                                                if (counter[0] >= 0L) {
                                                                    break noCarry;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                secondError = caught;
                                                                break secondFailed;
                                                            }
                                                            try {
                                                                try {
                                                                    Object owner = ReflectionHelper.field(-5696420776650377224L, key).get(this);
                                                                    if (ReflectionHelper.field(-5697774506673161303L, key).getInt(owner)
                                                                            > -counter[0]) {
                                                                        carry = 1L;
                                                                        break carryKnown;
                                                                    }
                                                                } catch (IllegalArgumentException caught) {
                                                                    thirdError = caught;
                                                                    break thirdFailed;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                fourthError = caught;
                                                                throw passThrough(fourthError);
                                                            }
                                                        }
                                                        carry = 0L;
                                                    }
                                                    // The high counter word absorbs the carry chosen
                                                    // above.
                                                    counter[1] = high + carry;
                                                    Object[] compressArgs = ReflectionHelper.args(input, offset, compressKey);
                                                    Method compressMethod = ReflectionHelper.method(-5697704402406074710L, key);
                                                    try {
                                                        // The block is read straight from input at offset,
                                                        // with no copy into the buffer.
                                                        compressMethod.invoke(this, compressArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // Moves past the compressed block; the loop then
                                                    // tests again whether more than 128 bytes remain.
                                                    length -= 128;
                                                    offset += 128;
                                                    if (keyHigh < 0) {
                                                        break bufferCheck;
                                                    }
                                                }
                                            }
                                            // These blocks only relay whichever
                                            // IllegalArgumentException was caught; each
                                            // passThrough returns the same object, so the original
                                            // exception is thrown in the end.
                                            try {
                                                throw passThrough(firstError);
                                            } catch (IllegalArgumentException caught) {
                                                secondError = caught;
                                            }
                                        }
                                        try {
                                            throw passThrough(secondError);
                                        } catch (IllegalArgumentException caught) {
                                            thirdError = caught;
                                        }
                                    }
                                    try {
                                        throw passThrough(thirdError);
                                    } catch (IllegalArgumentException caught) {
                                        fourthError = caught;
                                    }
                                    throw passThrough(fourthError);
                                }
                                try {
                                    // Re-reads the buffered count before deciding whether the
                                    // buffer is full.
                                    Object owner = ReflectionHelper.field(-5696420776650377224L, key).get(this);
                                    count = ReflectionHelper.field(-5697774506673161303L, key).getInt(owner);
                                } catch (IllegalArgumentException caught) {
                                    flushError = caught;
                                    break flushFailed;
                                }
                            }
                            long high;
                            long carry;
                            try {
                                if (keyMid <= '\0') {
                                    break prepare;
                                }
                                // The buffer is compressed only when it holds exactly 128 bytes.
                                // Because the loop top has already returned when length is 0, a
                                // full buffer is flushed only when more input follows, which keeps
                                // the final block for finish. A partly filled buffer goes to the
                                // copy step.
                                if (count != 128) {
                                    break largeInput;
                                }
                                counter[0] += 128L;
                                high = counter[1];
                                // The carry is 1 only when adding 128 makes the low word exactly
                                // 0.
                                carry = counter[0] == 0L ? 1L : 0L;
                            } catch (IllegalArgumentException caught) {
                                flushError = caught;
                                break flushFailed;
                            }
                            counter[1] = high + carry;
                            Object[] compressArgs = ReflectionHelper.args(buffer, 0, compressKey);
                            Method compressMethod = ReflectionHelper.method(-5697704402406074710L, key);
                            try {
                                // Compresses the buffer from its start.
                                compressMethod.invoke(this, compressArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object owner = ReflectionHelper.field(-5696420776650377224L, key).get(this);
                            // Resets the buffered count so the next copy starts at buffer index 0.
                            // The loop then runs again with the same input, offset and length.
                            ReflectionHelper.field(-5697774506673161303L, key).setInt(owner, 0);
                            if (keyMid <= '\0') {
                                break largeInput;
                            }
                            continue;
                        }
                        try {
                            throw passThrough(flushError);
                        } catch (IllegalArgumentException caught) {
                            throw passThrough(caught);
                        }
                    }
                    try {
                        // length is positive at this point, so the zero test in the next block
                        // passes and the free room is computed.
                        count = length;
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        break;
                    }
                }
                space: {
                    try {
                        if (keyHigh < 0) {
                            break space;
                        }
                        // A zero count ends the call; it can only be zero here when reached
                        // through the prepare exit.
                        if (count == 0) {
                            return;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        break;
                    }
                    Object owner = ReflectionHelper.field(-5696420776650377224L, key).get(this);
                    // Free room in the buffer, from 0 to 128.
                    count = 128 - ReflectionHelper.field(-5697774506673161303L, key).getInt(owner);
                }
                int room = count;
                int chunk;
                try {
                    chunk = length;
                    if (keyMid > '\0') {
                        // Copies the smaller of the remaining input and the free room. Example:
                        // 100 bytes buffered and 50 incoming leave room for 28; those 28 fill the
                        // buffer, the next pass flushes it, and the last 22 are copied into the
                        // emptied buffer.
                        chunk = chunk > room ? room : length;
                    }
                } catch (IllegalArgumentException caught) {
                    throw passThrough(caught);
                }
                int copyLength = chunk;
                Object owner = ReflectionHelper.field(-5696420776650377224L, key).get(this);
                // Copies input from offset into the buffer at the current buffered count; the null
                // receiver means the looked-up method is static.
                Object[] copyArgs = ReflectionHelper.args(input, offset, buffer, ReflectionHelper.field(-5697774506673161303L, key).getInt(owner), copyLength);
                Method copyMethod = ReflectionHelper.method(-5724462160359181529L, key);
                try {
                    copyMethod.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Blake2bState target = (Blake2bState) ReflectionHelper.field(-5696420776650377224L, key).get(this);
                // The count grows by exactly the bytes copied, so it stays at or below 128.
                int newLength = ReflectionHelper.field(-5697774506673161303L, key).getInt(target) + copyLength;
                ReflectionHelper.field(-5697774506673161303L, key).setInt(target, newLength);
                length -= copyLength;
                offset += copyLength;
                // Whether the loop runs again for leftover input depends on the sign of keyHigh: a
                // non-positive keyHigh returns after one copy.
                if (keyHigh <= 0) {
                    return;
                }
            }
            // Rethrows an IllegalArgumentException that one of the labeled blocks above stored in
            // failure.
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finishes the hash over input, then returns a new array holding the first digest-length bytes
     * of the chain. The length is read from the state twice, once to size the array and once as
     * the write count, and both reads give the same value unless something changes it in between.
     */
    private byte[] digest(byte[] input, long key) {
        try {
            long finishKey = key ^ 0x1f18bb9681edL;
            long outputKey = key ^ 0x2e287f38b0fL;
            Object[] finishArgs = ReflectionHelper.args(input, finishKey);
            Method finishMethod = ReflectionHelper.method(-6843052266271218174L, key);
            try {
                // Must run before the chain is read, because finish absorbs the input and
                // compresses the final block into the chain.
                finishMethod.invoke(this, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object lengthState = ReflectionHelper.field(-6839792247636335074L, key).get(this);
            // The array has exactly the state's digest length; a length of 0 gives an empty array.
            byte[] output = new byte[ReflectionHelper.field(-6842996199570852249L, key).getInt(lengthState)];
            Object outputState = ReflectionHelper.field(-6839792247636335074L, key).get(this);
            Object[] outputArgs = ReflectionHelper.args(outputKey, output, 0, ReflectionHelper.field(-6842996199570852249L, key).getInt(outputState));
            Method outputMethod = ReflectionHelper.method(-6841240305345508133L, key);
            try {
                // Writes from index 0 of the new array; the array is returned only if the write
                // returns normally.
                outputMethod.invoke(this, outputArgs);
                return output;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finishes over input like digest, then returns whether the predicate accepts each of the
     * first digest-length chain bytes, without building an output array. The Predicate is raw, so
     * each byte reaches it boxed as a Byte.
     */
    private boolean finishAndTest(long key, byte[] input, Predicate predicate) {
        try {
            long finishKey = key ^ 0x76111b5ce1a1L;
            long testKey = key ^ 0x73820a2057cL;
            Object[] finishArgs = ReflectionHelper.args(input, finishKey);
            Method finishMethod = ReflectionHelper.method(-4520222929296652722L, key);
            try {
                // Must complete before the test, because the test reads the chain that the final
                // compression leaves behind.
                finishMethod.invoke(this, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object lengthState = ReflectionHelper.field(-4514783614182881710L, key).get(this);
            Object[] testArgs = ReflectionHelper.args(testKey, predicate, ReflectionHelper.field(-4520309730380261845L, key).getInt(lengthState));
            Method testMethod = ReflectionHelper.method(-4520717855062802944L, key);
            try {
                // Unboxes the Boolean from the test method; the call site has no fallback value.
                return (Boolean) testMethod.invoke(this, testArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Absorbs the last input, zero-pads the buffer, sets the finalization flags and compresses the final block.
    private void finish(byte[] input, long key) {
        try {
            // Split into int, char and int pieces because update takes its key that way and
            // rebuilds it.
            long updateKey = key ^ 0xd543125900bL;
            int updateKeyHigh = (int) (updateKey >>> 32);
            int updateKeyMid = (int) (updateKey << 32 >>> 48);
            int updateKeyLow = (int) (updateKey << 48 >>> 48);
            long compressKey = key ^ 0x2836b5627d3aL;
            long[] flags;
            int flagIndex;
            long flagValue;
            setFlag: {
                Field field;
                Object owner;
                IllegalArgumentException failure;
                lastNode: {
                    countTail: {
                        long[] counter;
                        long high;
                        long carry;
                        try {
                            // input.length is evaluated while the argument array is built, so a
                            // null input throws NullPointerException here before update's own null
                            // check runs. The whole input is passed from offset 0.
                            Object[] updateArgs = ReflectionHelper.args(input, 0, updateKeyHigh, (char) updateKeyMid, input.length, updateKeyLow);
                            Method updateMethod = ReflectionHelper.method(2370887419533384083L, key);
                            try {
                                updateMethod.invoke(this, updateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Read with a null receiver, so this is a static byte array; only its
                            // zero contents matter for the pad.
                            byte[] padding = (byte[]) ReflectionHelper.field(2370962029157013735L, key).get(null);
                            Object bufferState = ReflectionHelper.field(2375985426830518259L, key).get(this);
                            byte[] buffer = (byte[]) ReflectionHelper.field(2370633338128919457L, key).get(bufferState);
                            Object lengthState = ReflectionHelper.field(2375985426830518259L, key).get(this);
                            int bufferLength = ReflectionHelper.field(2370719770226830242L, key).getInt(lengthState);
                            Object remainingState = ReflectionHelper.field(2375985426830518259L, key).get(this);
                            // Pads 128 minus the buffered count. Example: 44 buffered bytes get 84
                            // zero bytes; 128 buffered get none; an empty input zeroes the whole
                            // block.
                            Object[] padArgs = ReflectionHelper.args(padding, 0, buffer, bufferLength, 128 - ReflectionHelper.field(2370719770226830242L, key).getInt(remainingState));
                            Method padMethod = ReflectionHelper.method(2343440442382983980L, key);
                            try {
                                // Static copy with a null receiver, writing into the state's
                                // buffer after the buffered bytes.
                                padMethod.invoke(null, padArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object countState = ReflectionHelper.field(2375985426830518259L, key).get(this);
                            field = ReflectionHelper.field(2370719770226830242L, key);
                            owner = countState;
                            // The sign of key steers this method: a non-positive key skips the
                            // counter update and flags[0] and goes straight to flags[1].
                            if (key <= 0L) {
                                break lastNode;
                            }
                            // The counter grows only when bytes are buffered, and only by their
                            // number, not by the padded 128. Example: 300 input bytes count 256 in
                            // update and 44 here, 300 in all; an empty message leaves the counter
                            // at 0.
                            if (field.getInt(owner) <= 0) {
                                break countTail;
                            }
                            Object counterState = ReflectionHelper.field(2375985426830518259L, key).get(this);
                            long[] counterWords = (long[]) ReflectionHelper.field(2376165756442163393L, key).get(counterState);
                            long low = counterWords[0];
                            Object addState = ReflectionHelper.field(2375985426830518259L, key).get(this);
                            counterWords[0] = low + ReflectionHelper.field(2370719770226830242L, key).getInt(addState);
                            Object highState = ReflectionHelper.field(2375985426830518259L, key).get(this);
                            counter = (long[]) ReflectionHelper.field(2376165756442163393L, key).get(highState);
                            high = counter[1];
                            Object carryState = ReflectionHelper.field(2375985426830518259L, key).get(this);
                            // The carry is 1 only when the low word becomes exactly 0 after the
                            // addition.
                            carry = ((long[]) ReflectionHelper.field(2376165756442163393L, key).get(carryState))[0] == 0L ? 1L : 0L;
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                throw passThrough(rethrown);
                            }
                        }
                        counter[1] = high + carry;
                    }
                    try {
                        Object flagState = ReflectionHelper.field(2375985426830518259L, key).get(this);
                        flags = (long[]) ReflectionHelper.field(2371041858257922003L, key).get(flagState);
                        flagIndex = 0;
                        // -1 sets all 64 bits, and compress XORs flags[0] into work[14], flipping
                        // every bit of that constant for the final block.
                        flagValue = -1L;
                        if (key <= 0L) {
                            break setFlag;
                        }
                        flags[flagIndex] = flagValue;
                        Object nextFlagState = ReflectionHelper.field(2375985426830518259L, key).get(this);
                        field = ReflectionHelper.field(2371041858257922003L, key);
                        owner = nextFlagState;
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw passThrough(failure);
                    }
                }
                try {
                    flags = (long[]) field.get(owner);
                    flagIndex = 1;
                    Object lastNodeState = ReflectionHelper.field(2375985426830518259L, key).get(this);
                    // flags[1] is all ones when a boolean read from the state is true and 0
                    // otherwise; compress XORs it into work[15].
                    flagValue = ReflectionHelper.field(2370809050218257948L, key).getBoolean(lastNodeState) ? -1L : 0L;
                    break setFlag;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw passThrough(failure);
            }
            flags[flagIndex] = flagValue;
            Object bufferState = ReflectionHelper.field(2375985426830518259L, key).get(this);
            // The final block is compressed from the padded buffer at index 0, after both flag
            // words and the counter are set.
            Object[] compressArgs = ReflectionHelper.args((byte[]) ReflectionHelper.field(2370633338128919457L, key).get(bufferState), 0, compressKey);
            Method compressMethod = ReflectionHelper.method(2370790459146340001L, key);
            try {
                compressMethod.invoke(this, compressArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Writes the chain words little-endian into the output array.
    private void writeOutput(long key, byte[] out, int offset, int length) {
        try {
            // Number of whole 8-byte words to write. Example: length 20 gives 2 whole words and a
            // 4-byte tail.
            int words = length >>> 3;
            long word = 0L;
            int position = offset;
            Object currentState = ReflectionHelper.field(3034071352984857873L, key).get(this);
            long[] chain = (long[]) ReflectionHelper.field(3034214489920215479L, key).get(currentState);
            int index = 0;
            while (index < words) {
                long value = chain[index];
                // Each word is written least significant byte first. Example: 0x0807060504030201
                // becomes bytes 01, 02 up to 08 at out[position] through out[position + 7].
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
                // Both tests are the same; a negative key leaves the loop after the first word.
                if (key < 0L || key < 0L) {
                    break;
                }
            }
            int shiftBase;
            int shift;
            tail: {
                try {
                    shiftBase = length;
                    shift = 64;
                    // A non-positive key sets shiftBase to length and shift to 64. Java masks an
                    // int shift count to its low five bits, so 64 acts as 0, byteIndex equals
                    // length and the tail loop writes nothing.
                    if (key <= 0L) {
                        break tail;
                    }
                    // A 64-byte length has no partial word. Returning here keeps chain[words] from
                    // being read at index 8.
                    if (shiftBase == shift) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                // The tail bytes come from the next word, again low byte first. Example: length 20
                // reads chain[2] and writes its four low bytes to out[offset + 16] through
                // out[offset + 19].
                word = chain[words];
                shiftBase = words;
                shift = 3;
            }
            // Normally words << 3 puts the tail start just after the whole words; with length 32,
            // byteIndex is 32 and the loop writes nothing.
            int byteIndex = shiftBase << shift;
            while (byteIndex < length) {
                out[offset + byteIndex] = (byte) (int) word;
                word >>>= 8;
                byteIndex++;
                if (key < 0L) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Runs the predicate over the first length bytes of the chain; false as soon as one byte fails.
    private boolean testOutput(long key, Predicate predicate, int length) {
        try {
            // The token is only tested for null. The byte-by-byte path described below is the one
            // taken when it is not null and key is not negative.
            String[] token = FlowGuard.token();
            // Whole words to test before the partial tail; example: length 20 gives 2.
            int fullWords = length >>> 3;
            String[] guard = token;
            Object currentState = ReflectionHelper.field(-4313248871435074770L, key).get(this);
            long[] chain = (long[]) ReflectionHelper.field(-4313077542416124024L, key).get(currentState);
            int wordIndex = 0;
            nextWord: while (true) {
                int cursor = wordIndex;
                restart: while (true) {
                    int phase;
                    // Word indexes below fullWords take the whole-word path; once cursor reaches
                    // fullWords, only the tail remains.
                    if (cursor < fullWords) {
                        phase = 0;
                    } else {
                        phase = 1;
                    }
                    IllegalArgumentException failure;
                    dispatch: while (true) {
                        IllegalArgumentException error;
                        failed: {
                            String[] current;
                            wordsDone: {
                                noGuard: {
                                    if (phase == 0) {
                                        // Each whole word is tested lowest byte first, in the same
                                        // order writeOutput writes the bytes.
                                        long word = chain[wordIndex];
                                        cursor = 0;
                                        current = guard;
                                        while (key >= 0L) {
                                            if (current == null) {
                                                break noGuard;
                                            }
                                            int byteIndex = cursor;
                                            while (true) {
                                                String[] check = null;
                                                int step;
                                                if (byteIndex < 8) {
                                                    // The predicate result is kept as 1 or 0 in cursor;
                                                    // a null guard returns its low bit as the answer.
                                                    cursor = predicate.test((byte) (int) word) ? 1 : 0;
                                                    if (guard == null) {
                                                        continue restart;
                                                    }
                                                    try {
                                                        current = guard;
                                                        if (key < 0L) {
                                                            break;
                                                        }
                                                        if (current == null) {
                                                            return (cursor & 1) != 0;
                                                        }
                                                        // The first rejected byte ends the test with false;
                                                        // no later byte is given to the predicate.
                                                        if (cursor == 0) {
                                                            return false;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        throw passThrough(caught);
                                                    }
                                                    byteIndex++;
                                                    word >>>= 8;
                                                    check = guard;
                                                    step = 0;
                                                } else {
                                                    step = 1;
                                                }
                                                while (true) {
                                                    if (step != 0) {
                                                        // After eight bytes the next word is taken, and
                                                        // continue nextWord restarts the dispatch with
                                                        // cursor set to the new word index.
                                                        wordIndex++;
                                                        check = guard;
                                                        if (key > 0L) {
                                                            if (check == null) {
                                                                phase = 1;
                                                                continue dispatch;
                                                            }
                                                            continue nextWord;
                                                        }
                                                        step = 0;
                                                        continue;
                                                    }
                                                    if (check != null) {
                                                        break;
                                                    }
                                                    step = 1;
                                                }
                                            }
                                        }
                                        break wordsDone;
                                    }
                                    if (key < 0L) {
                                        phase = 0;
                                        continue;
                                    }
                                    // All whole words passed, so cursor now carries the requested
                                    // length into the tail check.
                                    cursor = length;
                                }
                                try {
                                    current = guard;
                                } catch (IllegalArgumentException caught) {
                                    error = caught;
                                    break failed;
                                }
                            }
                            partial: {
                                try {
                                    if (current == null) {
                                        return (cursor & 1) != 0;
                                    }
                                    // A 64-byte length has no partial word, so the method returns
                                    // true without reading chain[8].
                                    if (cursor != 64) {
                                        break partial;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    error = caught;
                                    break failed;
                                }
                                try {
                                    return true;
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    break;
                                }
                            }
                            // The partial word is tested for bytes fullWords * 8 up to length - 1.
                            // Example: length 20 tests the four low bytes of chain[2] after words
                            // 0 and 1.
                            long word = chain[fullWords];
                            int byteIndex = fullWords << 3;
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
                                        IllegalArgumentException testError;
                                        try {
                                            // The tail bytes are given to the predicate one at a
                                            // time, again lowest byte first.
                                            test = predicate.test((byte) (int) word);
                                            String[] check = guard;
                                            if (key >= 0L) {
                                                if (check == null) {
                                                    return test;
                                                }
                                                check = guard;
                                            }
                                            if (check == null) {
                                                return test;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw passThrough(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                testError = rethrown;
                                                throw passThrough(testError);
                                            }
                                        }
                                        try {
                                            // A rejected tail byte returns false.
                                            if (!test) {
                                                return false;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            testError = caught;
                                            throw passThrough(testError);
                                        }
                                        word >>>= 8;
                                        byteIndex++;
                                        if (guard == null) {
                                            step = 1;
                                            continue;
                                        }
                                        break;
                                    }
                                    // Reaching length with every byte accepted returns true. A
                                    // length of 0 ends here too, with the predicate never called.
                                    if (key >= 0L) {
                                        test = true;
                                        return test;
                                    }
                                    step = 0;
                                }
                            }
                        }
                        // Relays a stored IllegalArgumentException through passThrough, which
                        // rethrows the same object.
                        try {
                            throw passThrough(error);
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        break;
                    }
                    throw passThrough(failure);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Compresses one 128-byte block: loads the message words, runs twelve rounds and folds the result into the chain.
    private void compress(byte[] block, int offset, long key) {
        try {
            // The message array lives in the state and is overwritten for every block, so it holds
            // only the current block's words.
            Object messageState = ReflectionHelper.field(6756272584433507017L, key).get(this);
            long[] message = (long[]) ReflectionHelper.field(6762316793058628644L, key).get(messageState);
            Object[] wordArgs0 = ReflectionHelper.args(block, offset);
            // A static read method, looked up by id and key, turns eight bytes at each offset into
            // one long. The sixteen calls cover bytes offset to offset + 127.
            Method readWord0 = ReflectionHelper.method(6762378574030201338L, key);
            long word0;
            try {
                word0 = (Long) readWord0.invoke(null, wordArgs0);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[0] = word0;
            Object[] wordArgs1 = ReflectionHelper.args(block, offset + 8);
            Method readWord1 = ReflectionHelper.method(6762378574030201338L, key);
            long word1;
            try {
                word1 = (Long) readWord1.invoke(null, wordArgs1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[1] = word1;
            Object[] wordArgs2 = ReflectionHelper.args(block, offset + 16);
            Method readWord2 = ReflectionHelper.method(6762378574030201338L, key);
            long word2;
            try {
                word2 = (Long) readWord2.invoke(null, wordArgs2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[2] = word2;
            Object[] wordArgs3 = ReflectionHelper.args(block, offset + 24);
            Method readWord3 = ReflectionHelper.method(6762378574030201338L, key);
            long word3;
            try {
                word3 = (Long) readWord3.invoke(null, wordArgs3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[3] = word3;
            Object[] wordArgs4 = ReflectionHelper.args(block, offset + 32);
            Method readWord4 = ReflectionHelper.method(6762378574030201338L, key);
            long word4;
            try {
                word4 = (Long) readWord4.invoke(null, wordArgs4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[4] = word4;
            Object[] wordArgs5 = ReflectionHelper.args(block, offset + 40);
            Method readWord5 = ReflectionHelper.method(6762378574030201338L, key);
            long word5;
            try {
                word5 = (Long) readWord5.invoke(null, wordArgs5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[5] = word5;
            Object[] wordArgs6 = ReflectionHelper.args(block, offset + 48);
            Method readWord6 = ReflectionHelper.method(6762378574030201338L, key);
            long word6;
            try {
                word6 = (Long) readWord6.invoke(null, wordArgs6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[6] = word6;
            Object[] wordArgs7 = ReflectionHelper.args(block, offset + 56);
            Method readWord7 = ReflectionHelper.method(6762378574030201338L, key);
            long word7;
            try {
                word7 = (Long) readWord7.invoke(null, wordArgs7);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[7] = word7;
            Object[] wordArgs8 = ReflectionHelper.args(block, offset + 64);
            Method readWord8 = ReflectionHelper.method(6762378574030201338L, key);
            long word8;
            try {
                word8 = (Long) readWord8.invoke(null, wordArgs8);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[8] = word8;
            Object[] wordArgs9 = ReflectionHelper.args(block, offset + 72);
            Method readWord9 = ReflectionHelper.method(6762378574030201338L, key);
            long word9;
            try {
                word9 = (Long) readWord9.invoke(null, wordArgs9);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[9] = word9;
            Object[] wordArgs10 = ReflectionHelper.args(block, offset + 80);
            Method readWord10 = ReflectionHelper.method(6762378574030201338L, key);
            long word10;
            try {
                word10 = (Long) readWord10.invoke(null, wordArgs10);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[10] = word10;
            Object[] wordArgs11 = ReflectionHelper.args(block, offset + 88);
            Method readWord11 = ReflectionHelper.method(6762378574030201338L, key);
            long word11;
            try {
                word11 = (Long) readWord11.invoke(null, wordArgs11);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[11] = word11;
            Object[] wordArgs12 = ReflectionHelper.args(block, offset + 96);
            Method readWord12 = ReflectionHelper.method(6762378574030201338L, key);
            long word12;
            try {
                word12 = (Long) readWord12.invoke(null, wordArgs12);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[12] = word12;
            Object[] wordArgs13 = ReflectionHelper.args(block, offset + 104);
            Method readWord13 = ReflectionHelper.method(6762378574030201338L, key);
            long word13;
            try {
                word13 = (Long) readWord13.invoke(null, wordArgs13);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[13] = word13;
            Object[] wordArgs14 = ReflectionHelper.args(block, offset + 112);
            Method readWord14 = ReflectionHelper.method(6762378574030201338L, key);
            long word14;
            try {
                word14 = (Long) readWord14.invoke(null, wordArgs14);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[14] = word14;
            Object[] wordArgs15 = ReflectionHelper.args(block, offset + 120);
            Method readWord15 = ReflectionHelper.method(6762378574030201338L, key);
            long word15;
            try {
                word15 = (Long) readWord15.invoke(null, wordArgs15);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[15] = word15;
            // The work, chain, counter and flag arrays are all read from the same state, so the
            // updates below change the state directly.
            Object workState = ReflectionHelper.field(6756272584433507017L, key).get(this);
            long[] work = (long[]) ReflectionHelper.field(6762502068736818770L, key).get(workState);
            Object chainState = ReflectionHelper.field(6756272584433507017L, key).get(this);
            long[] chain = (long[]) ReflectionHelper.field(6756393176850689647L, key).get(chainState);
            Object counterState = ReflectionHelper.field(6756272584433507017L, key).get(this);
            long[] counter = (long[]) ReflectionHelper.field(6756523263092639227L, key).get(counterState);
            Object flagState = ReflectionHelper.field(6756272584433507017L, key).get(this);
            long[] flags = (long[]) ReflectionHelper.field(6763714185423084265L, key).get(flagState);
            // work[0..7] start as a copy of the chain; the chain itself changes only in the
            // feed-forward step at the end.
            work[0] = chain[0];
            work[1] = chain[1];
            work[2] = chain[2];
            work[3] = chain[3];
            work[4] = chain[4];
            work[5] = chain[5];
            work[6] = chain[6];
            work[7] = chain[7];
            // work[8..11] take fixed constants. work[12..15] take four more constants XORed with
            // the two counter words and the two flag words, so the byte count and the final-block
            // flags change every round's input.
            work[8] = 7640891576956012808L;
            work[9] = -4942790177534073029L;
            work[10] = 4354685564936845355L;
            work[11] = -6534734903238641935L;
            work[12] = counter[0] ^ 0x510e527fade682d1L;
            work[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
            work[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
            work[15] = flags[1] ^ 0x5be0cd19137e2179L;
            // Twelve rounds run in order on the same work and message arrays. The eleventh and
            // twelfth lookups reuse the ids of the first and second, so those two round methods
            // run twice.
            Object[] roundArgs0 = ReflectionHelper.args(work, message);
            Method roundMethod0 = ReflectionHelper.method(6762548384551349175L, key);
            try {
                roundMethod0.invoke(this, roundArgs0);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs1 = ReflectionHelper.args(work, message);
            Method roundMethod1 = ReflectionHelper.method(6762624602647844614L, key);
            try {
                roundMethod1.invoke(this, roundArgs1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs2 = ReflectionHelper.args(work, message);
            Method roundMethod2 = ReflectionHelper.method(6762696414771823876L, key);
            try {
                roundMethod2.invoke(this, roundArgs2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs3 = ReflectionHelper.args(work, message);
            Method roundMethod3 = ReflectionHelper.method(6762738097947561338L, key);
            try {
                roundMethod3.invoke(this, roundArgs3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs4 = ReflectionHelper.args(work, message);
            Method roundMethod4 = ReflectionHelper.method(6762823440619405002L, key);
            try {
                roundMethod4.invoke(this, roundArgs4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs5 = ReflectionHelper.args(work, message);
            Method roundMethod5 = ReflectionHelper.method(6762873628087232830L, key);
            try {
                roundMethod5.invoke(this, roundArgs5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs6 = ReflectionHelper.args(work, message);
            Method roundMethod6 = ReflectionHelper.method(6762963819999030892L, key);
            try {
                roundMethod6.invoke(this, roundArgs6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs7 = ReflectionHelper.args(work, message);
            Method roundMethod7 = ReflectionHelper.method(6763036250279739713L, key);
            try {
                roundMethod7.invoke(this, roundArgs7);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs8 = ReflectionHelper.args(work, message);
            Method roundMethod8 = ReflectionHelper.method(6763088324650425575L, key);
            try {
                roundMethod8.invoke(this, roundArgs8);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs9 = ReflectionHelper.args(work, message);
            Method roundMethod9 = ReflectionHelper.method(6763153192834449349L, key);
            try {
                roundMethod9.invoke(this, roundArgs9);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs10 = ReflectionHelper.args(work, message);
            Method roundMethod10 = ReflectionHelper.method(6762548384551349175L, key);
            try {
                roundMethod10.invoke(this, roundArgs10);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs11 = ReflectionHelper.args(work, message);
            Method roundMethod11 = ReflectionHelper.method(6762624602647844614L, key);
            try {
                roundMethod11.invoke(this, roundArgs11);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Feed-forward: each chain word is XORed with both halves of the work vector, work[i]
            // and work[i + 8]. This is the only place compress changes the chain.
            chain[0] ^= work[0] ^ work[8];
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

    // Round with message schedule 0.
    private void round0(long[] v, long[] m) {
        // Each group of six lines mixes one quadruple a, b, c, d: a = a + b + m, d = rotr(d ^ a,
        // 32), c += d, b = rotr(b ^ c, 24), then again with the next message word and rotations 16
        // and 63. Additions wrap modulo 2^64 as Java long arithmetic. Across the ten round
        // methods, every round reads each of the sixteen message words exactly once.
        v[0] = v[0] + v[4] + m[0];
        v[12] ^= v[0];
        // Swapping the 32-bit halves is a rotation by 32; example: 0x0000000100000002 becomes
        // 0x0000000200000001.
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        // Rotates right by 24; example: a value of 1 moves to bit 40, giving 0x0000010000000000.
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] = v[0] + v[4] + m[1];
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        // Rotating left by 1 is the same as rotating right by 63; example: 0x8000000000000000
        // becomes 1.
        v[4] = v[4] << 1 | v[4] >>> 63;
        // The four column steps touch disjoint indexes, so their order among themselves does not
        // matter; this one mixes 1, 5, 9, 13 with m[2] and m[3].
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
        // Diagonal steps (0,5,10,15), (1,6,11,12), (2,7,8,13) and (3,4,9,14) must follow the
        // column steps, because they read what the columns just wrote.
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

    // Round with message schedule 1.
    private void round1(long[] v, long[] m) {
        // Columns take message pairs (14,10), (4,8), (9,15) and (13,6) in the same column order as
        // round0.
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
        // Diagonals take pairs (1,12), (0,2), (11,7) and (5,3) over the same diagonal quadruples
        // as round0.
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

    // Round with message schedule 2.
    private void round2(long[] v, long[] m) {
        // Columns take message pairs (11,8), (12,0), (5,2) and (15,13).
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
        // Diagonals take pairs (10,14), (3,6), (7,1) and (9,4), after all four column steps.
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

    // Round with message schedule 3.
    private void round3(long[] v, long[] m) {
        // Columns take message pairs (7,9), (3,1), (13,12) and (11,14).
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
        // Diagonals take pairs (2,6), (5,10), (4,0) and (15,8).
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

    // Round with message schedule 4.
    private void round4(long[] v, long[] m) {
        // Columns take message pairs (9,0), (5,7), (2,4) and (10,15).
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
        // Diagonals take pairs (14,1), (11,12), (6,8) and (3,13).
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

    // Round with message schedule 5.
    private void round5(long[] v, long[] m) {
        // Columns take message pairs (2,12), (6,10), (0,11) and (8,3).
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
        // Diagonals take pairs (4,13), (7,5), (15,14) and (1,9).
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

    // Round with message schedule 6.
    private void round6(long[] v, long[] m) {
        // Columns take message pairs (12,5), (1,15), (14,13) and (4,10).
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
        // Diagonals take pairs (0,7), (6,3), (9,2) and (8,11).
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

    // Round with message schedule 7.
    private void round7(long[] v, long[] m) {
        // Columns take message pairs (13,11), (7,14), (12,1) and (3,9).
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
        // Diagonals take pairs (5,0), (15,4), (8,6) and (2,10).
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

    // Round with message schedule 8.
    private void round8(long[] v, long[] m) {
        // Columns take message pairs (6,15), (14,9), (11,3) and (0,8).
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
        // Diagonals take pairs (12,2), (13,7), (1,4) and (10,5).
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

    // Round with message schedule 9.
    private void round9(long[] v, long[] m) {
        // Columns take message pairs (10,2), (8,4), (7,6) and (1,5).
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
        // Diagonals take pairs (15,11), (9,14), (3,12) and (13,0).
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
     * Returns its argument unchanged, so each throw passThrough(e) rethrows the same exception
     * object. The nested catch-and-rethrow chains in this class therefore end by propagating the
     * original IllegalArgumentException.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes and caches one of the packed strings.
    private static String decodeString(int id, int seed, int key) {
        // The slot is the low 16 bits of id ^ key ^ 0x6092. Both tables have two slots, so any
        // result other than 0 or 1 throws ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0x6092) & 0xffff;
        // Decoding happens only the first time a slot is asked for; later calls return the cached,
        // interned string.
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int base;
            // The low byte of the first character picks a base from a 256-entry table; the default
            // branch covers 255.
            switch (chars[0] & 0xff) {
                case 0:
                    base = 178;
                    break;
                case 1:
                    base = 97;
                    break;
                case 2:
                    base = 5;
                    break;
                case 3:
                    base = 203;
                    break;
                case 4:
                    base = 189;
                    break;
                case 5:
                    base = 250;
                    break;
                case 6:
                    base = 93;
                    break;
                case 7:
                    base = 217;
                    break;
                case 8:
                    base = 61;
                    break;
                case 9:
                    base = 77;
                    break;
                case 10:
                    base = 81;
                    break;
                case 11:
                    base = 193;
                    break;
                case 12:
                    base = 239;
                    break;
                case 13:
                    base = 50;
                    break;
                case 14:
                    base = 26;
                    break;
                case 15:
                    base = 228;
                    break;
                case 16:
                    base = 211;
                    break;
                case 17:
                    base = 55;
                    break;
                case 18:
                    base = 88;
                    break;
                case 19:
                    base = 220;
                    break;
                case 20:
                    base = 108;
                    break;
                case 21:
                    base = 119;
                    break;
                case 22:
                    base = 1;
                    break;
                case 23:
                    base = 115;
                    break;
                case 24:
                    base = 122;
                    break;
                case 25:
                    base = 191;
                    break;
                case 26:
                    base = 137;
                    break;
                case 27:
                    base = 215;
                    break;
                case 28:
                    base = 40;
                    break;
                case 29:
                    base = 136;
                    break;
                case 30:
                    base = 142;
                    break;
                case 31:
                    base = 208;
                    break;
                case 32:
                    base = 121;
                    break;
                case 33:
                    base = 135;
                    break;
                case 34:
                    base = 130;
                    break;
                case 35:
                    base = 218;
                    break;
                case 36:
                    base = 76;
                    break;
                case 37:
                    base = 89;
                    break;
                case 38:
                    base = 143;
                    break;
                case 39:
                    base = 233;
                    break;
                case 40:
                    base = 246;
                    break;
                case 41:
                    base = 16;
                    break;
                case 42:
                    base = 251;
                    break;
                case 43:
                    base = 202;
                    break;
                case 44:
                    base = 230;
                    break;
                case 45:
                    base = 190;
                    break;
                case 46:
                    base = 101;
                    break;
                case 47:
                    base = 236;
                    break;
                case 48:
                    base = 41;
                    break;
                case 49:
                    base = 104;
                    break;
                case 50:
                    base = 74;
                    break;
                case 51:
                    base = 56;
                    break;
                case 52:
                    base = 164;
                    break;
                case 53:
                    base = 128;
                    break;
                case 54:
                    base = 159;
                    break;
                case 55:
                    base = 38;
                    break;
                case 56:
                    base = 156;
                    break;
                case 57:
                    base = 86;
                    break;
                case 58:
                    base = 105;
                    break;
                case 59:
                    base = 151;
                    break;
                case 60:
                    base = 209;
                    break;
                case 61:
                    base = 36;
                    break;
                case 62:
                    base = 103;
                    break;
                case 63:
                    base = 232;
                    break;
                case 64:
                    base = 75;
                    break;
                case 65:
                    base = 216;
                    break;
                case 66:
                    base = 223;
                    break;
                case 67:
                    base = 160;
                    break;
                case 68:
                    base = 19;
                    break;
                case 69:
                    base = 165;
                    break;
                case 70:
                    base = 252;
                    break;
                case 71:
                    base = 66;
                    break;
                case 72:
                    base = 152;
                    break;
                case 73:
                    base = 34;
                    break;
                case 74:
                    base = 15;
                    break;
                case 75:
                    base = 58;
                    break;
                case 76:
                    base = 92;
                    break;
                case 77:
                    base = 245;
                    break;
                case 78:
                    base = 214;
                    break;
                case 79:
                    base = 180;
                    break;
                case 80:
                    base = 149;
                    break;
                case 81:
                    base = 173;
                    break;
                case 82:
                    base = 68;
                    break;
                case 83:
                    base = 171;
                    break;
                case 84:
                    base = 70;
                    break;
                case 85:
                    base = 49;
                    break;
                case 86:
                    base = 166;
                    break;
                case 87:
                    base = 22;
                    break;
                case 88:
                    base = 106;
                    break;
                case 89:
                    base = 111;
                    break;
                case 90:
                    base = 183;
                    break;
                case 91:
                    base = 181;
                    break;
                case 92:
                    base = 95;
                    break;
                case 93:
                    base = 7;
                    break;
                case 94:
                    base = 99;
                    break;
                case 95:
                    base = 107;
                    break;
                case 96:
                    base = 51;
                    break;
                case 97:
                    base = 57;
                    break;
                case 98:
                    base = 4;
                    break;
                case 99:
                    base = 150;
                    break;
                case 100:
                    base = 71;
                    break;
                case 101:
                    base = 131;
                    break;
                case 102:
                    base = 231;
                    break;
                case 103:
                    base = 169;
                    break;
                case 104:
                    base = 206;
                    break;
                case 105:
                    base = 146;
                    break;
                case 106:
                    base = 154;
                    break;
                case 107:
                    base = 73;
                    break;
                case 108:
                    base = 174;
                    break;
                case 109:
                    base = 175;
                    break;
                case 110:
                    base = 205;
                    break;
                case 111:
                    base = 207;
                    break;
                case 112:
                    base = 25;
                    break;
                case 113:
                    base = 98;
                    break;
                case 114:
                    base = 116;
                    break;
                case 115:
                    base = 192;
                    break;
                case 116:
                    base = 30;
                    break;
                case 117:
                    base = 210;
                    break;
                case 118:
                    base = 182;
                    break;
                case 119:
                    base = 126;
                    break;
                case 120:
                    base = 255;
                    break;
                case 121:
                    base = 147;
                    break;
                case 122:
                    base = 8;
                    break;
                case 123:
                    base = 167;
                    break;
                case 124:
                    base = 120;
                    break;
                case 125:
                    base = 226;
                    break;
                case 126:
                    base = 112;
                    break;
                case 127:
                    base = 253;
                    break;
                case 128:
                    base = 78;
                    break;
                case 129:
                    base = 248;
                    break;
                case 130:
                    base = 91;
                    break;
                case 131:
                    base = 227;
                    break;
                case 132:
                    base = 133;
                    break;
                case 133:
                    base = 144;
                    break;
                case 134:
                    base = 188;
                    break;
                case 135:
                    base = 163;
                    break;
                case 136:
                    base = 161;
                    break;
                case 137:
                    base = 3;
                    break;
                case 138:
                    base = 32;
                    break;
                case 139:
                    base = 222;
                    break;
                case 140:
                    base = 96;
                    break;
                case 141:
                    base = 11;
                    break;
                case 142:
                    base = 14;
                    break;
                case 143:
                    base = 69;
                    break;
                case 144:
                    base = 132;
                    break;
                case 145:
                    base = 37;
                    break;
                case 146:
                    base = 35;
                    break;
                case 147:
                    base = 23;
                    break;
                case 148:
                    base = 64;
                    break;
                case 149:
                    base = 219;
                    break;
                case 150:
                    base = 196;
                    break;
                case 151:
                    base = 113;
                    break;
                case 152:
                    base = 244;
                    break;
                case 153:
                    base = 17;
                    break;
                case 154:
                    base = 80;
                    break;
                case 155:
                    base = 157;
                    break;
                case 156:
                    base = 148;
                    break;
                case 157:
                    base = 241;
                    break;
                case 158:
                    base = 249;
                    break;
                case 159:
                    base = 254;
                    break;
                case 160:
                    base = 20;
                    break;
                case 161:
                    base = 12;
                    break;
                case 162:
                    base = 39;
                    break;
                case 163:
                    base = 238;
                    break;
                case 164:
                    base = 170;
                    break;
                case 165:
                    base = 87;
                    break;
                case 166:
                    base = 13;
                    break;
                case 167:
                    base = 138;
                    break;
                case 168:
                    base = 48;
                    break;
                case 169:
                    base = 114;
                    break;
                case 170:
                    base = 153;
                    break;
                case 171:
                    base = 195;
                    break;
                case 172:
                    base = 47;
                    break;
                case 173:
                    base = 42;
                    break;
                case 174:
                    base = 79;
                    break;
                case 175:
                    base = 9;
                    break;
                case 176:
                    base = 54;
                    break;
                case 177:
                    base = 82;
                    break;
                case 178:
                    base = 117;
                    break;
                case 179:
                    base = 62;
                    break;
                case 180:
                    base = 46;
                    break;
                case 181:
                    base = 127;
                    break;
                case 182:
                    base = 125;
                    break;
                case 183:
                    base = 100;
                    break;
                case 184:
                    base = 247;
                    break;
                case 185:
                    base = 168;
                    break;
                case 186:
                    base = 24;
                    break;
                case 187:
                    base = 124;
                    break;
                case 188:
                    base = 141;
                    break;
                case 189:
                    base = 172;
                    break;
                case 190:
                    base = 31;
                    break;
                case 191:
                    base = 235;
                    break;
                case 192:
                    base = 29;
                    break;
                case 193:
                    base = 72;
                    break;
                case 194:
                    base = 225;
                    break;
                case 195:
                    base = 204;
                    break;
                case 196:
                    base = 134;
                    break;
                case 197:
                    base = 52;
                    break;
                case 198:
                    base = 83;
                    break;
                case 199:
                    base = 187;
                    break;
                case 200:
                    base = 94;
                    break;
                case 201:
                    base = 45;
                    break;
                case 202:
                    base = 158;
                    break;
                case 203:
                    base = 28;
                    break;
                case 204:
                    base = 186;
                    break;
                case 205:
                    base = 243;
                    break;
                case 206:
                    base = 224;
                    break;
                case 207:
                    base = 185;
                    break;
                case 208:
                    base = 212;
                    break;
                case 209:
                    base = 21;
                    break;
                case 210:
                    base = 162;
                    break;
                case 211:
                    base = 33;
                    break;
                case 212:
                    base = 43;
                    break;
                case 213:
                    base = 44;
                    break;
                case 214:
                    base = 200;
                    break;
                case 215:
                    base = 197;
                    break;
                case 216:
                    base = 27;
                    break;
                case 217:
                    base = 194;
                    break;
                case 218:
                    base = 198;
                    break;
                case 219:
                    base = 10;
                    break;
                case 220:
                    base = 213;
                    break;
                case 221:
                    base = 6;
                    break;
                case 222:
                    base = 85;
                    break;
                case 223:
                    base = 201;
                    break;
                case 224:
                    base = 237;
                    break;
                case 225:
                    base = 109;
                    break;
                case 226:
                    base = 59;
                    break;
                case 227:
                    base = 129;
                    break;
                case 228:
                    base = 63;
                    break;
                case 229:
                    base = 177;
                    break;
                case 230:
                    base = 67;
                    break;
                case 231:
                    base = 184;
                    break;
                case 232:
                    base = 140;
                    break;
                case 233:
                    base = 53;
                    break;
                case 234:
                    base = 145;
                    break;
                case 235:
                    base = 199;
                    break;
                case 236:
                    base = 139;
                    break;
                case 237:
                    base = 118;
                    break;
                case 238:
                    base = 242;
                    break;
                case 239:
                    base = 176;
                    break;
                case 240:
                    base = 179;
                    break;
                case 241:
                    base = 102;
                    break;
                case 242:
                    base = 18;
                    break;
                case 243:
                    base = 234;
                    break;
                case 244:
                    base = 110;
                    break;
                case 245:
                    base = 155;
                    break;
                case 246:
                    base = 84;
                    break;
                case 247:
                    base = 65;
                    break;
                case 248:
                    base = 123;
                    break;
                case 249:
                    base = 60;
                    break;
                case 250:
                    base = 229;
                    break;
                case 251:
                    base = 0;
                    break;
                case 252:
                    base = 221;
                    break;
                case 253:
                    base = 90;
                    break;
                case 254:
                    base = 240;
                    break;
                default:
                    base = 2;
                    break;
            }
            int mixed;
            // The even-position key is the low byte of seed ^ key minus the base, wrapped into 0
            // to 255. Example: a low byte of 16 and a base of 32 give -16, which becomes 240.
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key is built the same way from the second-lowest byte of seed ^
            // key.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are decoded with separate running keys, including position 0,
            // whose character chose the base. The XOR keys are below 256, so only the low byte of
            // each character changes.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char c = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    // After each character its key is rotated right by 3 within 8 bits and XORed
                    // with the decoded character. Example: 240 rotates to 30 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and cached, so later calls return the same String object for this slot.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it does nothing at run time. Callers infer T
        // as RuntimeException, which lets checked throwables, such as targets unwrapped from
        // InvocationTargetException, leave methods that declare none. The RuntimeException return
        // type lets call sites write throw sneakyThrow(...) so the compiler treats the branch as
        // ended.
        throw (T) thrown;
    }
}
