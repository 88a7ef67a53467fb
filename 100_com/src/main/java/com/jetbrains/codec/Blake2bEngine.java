/*
 * Computes BLAKE2b digests of byte arrays. Input is buffered into 128-byte blocks, and each full
 * block goes through a twelve-round compression. The compression mixes sixteen message words into
 * a sixteen-word working vector and XORs the result back into an eight-word chain. A finishing
 * step pads and flags the last block and compresses it; the chain is then written out least
 * significant byte first, either into a new array or tested byte by byte against a Predicate.
 * Apart from the round functions and the string cache, members are reached through keyed
 * reflective lookups: each caller passes a long key, and the callee XORs it with constants to get
 * the keys for its own lookups. Construction sizes and builds the state, marks it when node
 * queries say so, and runs a reset call, in that order.
 */
package com.jetbrains.codec;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

/**
 * BLAKE2b hashing core. The hash state, the parameter helper and most internal calls are reached
 * through keyed reflective lookups; the long keys passed between the methods select those members.
 */
final class Blake2bEngine {

    /**
     * Typed to hold the HashState built in the constructor. Nothing in this class uses the field
     * by name; every access goes through a keyed field lookup.
     */
    private HashState state;

    /**
     * Final, and assigned directly in the constructor before any reflective call. Anything that
     * reads it during construction therefore sees the new Scratch rather than null.
     */
    private final Scratch helper;

    /**
     * Java zero-fills new arrays, so this starts as 128 zero bytes, one block's worth at the block
     * size that update and compressFinal work in.
     */
    private static final byte[] block;

    /**
     * Set in the static block to the negation of DigestSupport's desired assertion status, so it
     * is true when assertions are off for that class.
     */
    static final boolean assertionsDisabled;

    /**
     * Holds the masked chunks split out in the static block, one per slot. decodeString unmasks an
     * entry the first time it is asked for.
     */
    private static final String[] encodedStrings;

    /**
     * Lazy cache parallel to encodedStrings. A slot stays null until decodeString first unmasks
     * it, and later calls return the cached, interned string.
     */
    private static final String[] decodedStrings;

    static {
        // Room for exactly two chunks. count indexes the next free slot, so a third chunk would
        // raise ArrayIndexOutOfBoundsException.
        String[] strings = new String[2];
        int count = 0;
        // Packed layout: a chunk of chars, then one char giving the next chunk's length, then that
        // chunk, and so on. packedLength marks where the walk stops.
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length is fixed at 29 (char value 0x1d). Every later length is read
        // from the packed text itself.
        char chunkLength = '\u001d';
        // Starts one before zero because the loop pre-increments. On later passes the same
        // increment steps over the length char read at the end of the previous pass.
        int position = -1;
        while (true) {
            position++;
            // Copies the current chunk out of the packed text. The bounds are position inclusive
            // and position + chunkLength exclusive.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // each chunk is xor-masked with a repeating seven-value key
            do {
                // The mask depends only on index % 7, so index 7 reuses the case-0 value, index 8
                // the case-1 value, and so on.
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 77;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                // Each char is XORed with 113 ^ mask; for index 0 that is 113 ^ 48 = 65. Applying
                // XOR with the same value twice restores a char, so the masking is its own
                // inverse.
                chars[index] = (char) (chars[index] ^ (113 ^ mask));
                index++;
            } while (index < chars.length);
            // Interning returns the canonical String instance. Chunks are stored in the order they
            // appear in the packed text.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk. If the new position is still inside the packed text, the char
            // there is the next chunk's length, and the pre-increment at the loop head then moves
            // past it onto the chunk body.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        // Assigned only after the loop finishes, so the field never refers to a partly filled
        // array.
        encodedStrings = strings;
        decodedStrings = new String[2];
        // Reads the assertion setting of DigestSupport, not of this class; the value is fixed once
        // the class is initialized.
        assertionsDisabled = !DigestSupport.class.desiredAssertionStatus();
        // Allocated last; its length matches the 128-byte block that update buffers and
        // compressFinal pads.
        block = new byte[128];
    }

    /**
     * Builds the engine in a fixed order. It creates the helper, asks a parameter object for an
     * int that sizes a new HashState, and stores that state. When node queries mark this as a last
     * node, it sets a boolean on the state. Finally it runs a reset call on this engine. Any
     * failure, checked or not, leaves the constructor through sneakyThrow.
     */
    Blake2bEngine() {
        try {
            // Base key for the constructor. Each key below is this value XOR a constant, and each
            // callee rebuilds or XORs its key again to select its own members.
            long key = 22184462238214L;
            // sizeKey is split into its top 16 bits, its middle 32 bits (bits 16 to 47) and its
            // low 16 bits, so it can travel as a char, an int and a short. For
            // 0x0001_0000_0002_0003 that gives 1, 2 and 3, and the receiving method rebuilds the
            // long with shifts, as compressFinal does.
            long sizeKey = key ^ 0x523baa13c182L;
            int sizeHigh = (int) (sizeKey >>> 48);
            int sizeMiddle = (int) (sizeKey << 16 >>> 32);
            int sizeLow = (int) (sizeKey << 48 >>> 48);
            // Keys for the later calls: stateKey goes to the HashState constructor, and countKey,
            // indexKey, offsetKey and limitKey go to the node queries. resetKey goes to the final
            // reset call.
            long stateKey = key ^ 0x1fa0ec913044L;
            long countKey = key ^ 0x2f9fadf0b40fL;
            long indexKey = key ^ 0x5e463fcb5d7aL;
            long offsetKey = key ^ 0x2b81db2707f0L;
            long limitKey = key ^ 0x3bee26ed9ed9L;
            long resetKey = key ^ 0x5e20d978e330L;
            // This is the only assignment of the final field, and it must come before the first
            // lookup below.
            helper = new Scratch();
            // Reads a parameter object from this engine through a keyed field lookup. It is
            // fetched again before every later query rather than kept in a local.
            Object params = CodeWithMeReflection.field(-4138131776672459232L, key).get(this);
            // Passes the three parts of sizeKey as char, int and short, the same argument layout
            // that compressFinal and writeLittleEndian rebuild into a long.
            Object[] callArgs = CodeWithMeReflection.args((char) sizeHigh, sizeMiddle, (short) sizeLow);
            Method call = CodeWithMeReflection.method(-4138389158875616153L, key);
            int size;
            try {
                // invoke wraps anything the target throws in InvocationTargetException. Unwrapping
                // it lets the target's own exception reach the outer catch unchanged. A null
                // result would throw NullPointerException when unboxed to int.
                size = (Integer) call.invoke(params, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The state is built with the queried size and its own derived key before anything is
            // stored on this engine.
            HashState created = new HashState(size, stateKey);
            // Stores the new state through a field lookup; every later read of the current state
            // in this class uses the same kind of lookup.
            CodeWithMeReflection.field(-4138046016055320220L, key).set(this, created);
            params = CodeWithMeReflection.field(-4138131776672459232L, key).get(this);
            callArgs = CodeWithMeReflection.args(countKey);
            // countKey feeds the node-count query; the same key and id are used again for the
            // second count read inside the branch.
            call = CodeWithMeReflection.method(-4138331472321094186L, key);
            int nodeCount;
            try {
                // nodeCount decides whether the node checks run at all. With a count of 0 or 1 the
                // constructor goes straight to the reset call.
                nodeCount = (Integer) call.invoke(params, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Example: nodeCount 4 and nodeIndex 3 make 3 == 4 - 1 true, so the state's boolean is
            // set. nodeIndex 1 takes the else branch and compares the offset with a limit instead.
            if (nodeCount > 1) {
                params = CodeWithMeReflection.field(-4138131776672459232L, key).get(this);
                // indexKey and offsetKey feed the two position queries; both run only inside this
                // branch.
                callArgs = CodeWithMeReflection.args(indexKey);
                call = CodeWithMeReflection.method(-4138284252030374440L, key);
                int nodeIndex;
                try {
                    nodeIndex = (Integer) call.invoke(params, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                params = CodeWithMeReflection.field(-4138131776672459232L, key).get(this);
                callArgs = CodeWithMeReflection.args(offsetKey);
                call = CodeWithMeReflection.method(-4134822731590957331L, key);
                long nodeOffset;
                try {
                    // Unboxed as a long, unlike the other queries here, which return Integer.
                    nodeOffset = (Long) call.invoke(params, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                params = CodeWithMeReflection.field(-4138131776672459232L, key).get(this);
                callArgs = CodeWithMeReflection.args(countKey);
                call = CodeWithMeReflection.method(-4138331472321094186L, key);
                int currentCount;
                try {
                    // Repeats the count query with the same id and argument as before, so the
                    // comparison below uses a freshly read value.
                    currentCount = (Integer) call.invoke(params, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // In a count of n the last index is n - 1, and only that index takes this branch.
                if (nodeIndex == currentCount - 1) {
                    Object current = CodeWithMeReflection.field(-4138046016055320220L, key).get(this);
                    // Sets a boolean field of the current state to true; no path in this
                    // constructor sets it to false.
                    CodeWithMeReflection.field(-4138687837956467560L, key).setBoolean(current, true);
                    // getBoolean(null) reads a static field. When that boolean is false and
                    // nodeOffset is not 0, construction fails with AssertionError. So a last-index
                    // node must report offset 0 whenever the boolean is off.
                    if (!CodeWithMeReflection.field(-4134791100684836329L, key).getBoolean(null)
                            && nodeOffset != 0L) {
                        // The message text comes from decodeString. The int arguments are fixed
                        // sums, and the low 32 bits of key help select and unmask the slot.
                        throw new AssertionError(decodeString(-956155650 - -9708, 956155650 + 83, (int) key));
                    }
                } else {
                    params = CodeWithMeReflection.field(-4138131776672459232L, key).get(this);
                    callArgs = CodeWithMeReflection.args(limitKey);
                    // limitKey is used only on this path, where the index is not the last one.
                    call = CodeWithMeReflection.method(-4134668162343828771L, key);
                    int limit;
                    try {
                        limit = (Integer) call.invoke(params, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // limit - 1 is computed as an int and then widened to long to compare with
                    // nodeOffset. For limit 5 and offset 4 the boolean is set.
                    if (nodeOffset == limit - 1) {
                        Object current = CodeWithMeReflection.field(-4138046016055320220L, key).get(this);
                        CodeWithMeReflection.field(-4138687837956467560L, key).setBoolean(current, true);
                    }
                }
            }
            // Finally invokes a method of this engine that takes one long, passing resetKey. It
            // runs last, after the new state has been stored.
            callArgs = CodeWithMeReflection.args(resetKey);
            call = CodeWithMeReflection.method(-4134649852413390931L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable without wrapping. The throw keyword here
            // only marks the path as ending for the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches a long[] of words from a call on the parameter object. It then passes those words,
     * offset 0, a long[] read from the current state, offset 0 and the count 8 to a static method.
     * Eight is the chain width that compress reads and XORs.
     */
    private void resetState(long key) {
        try {
            // Derived key passed to the query that returns the words.
            long wordsKey = key ^ 0x37da9f275e72L;
            Object params = CodeWithMeReflection.field(2711792813360968976L, key).get(this);
            Object[] callArgs = CodeWithMeReflection.args(wordsKey);
            // The call runs on the parameter object and must return a long[]; any other type fails
            // the cast with ClassCastException, which the outer catch rethrows unchanged.
            Method call = CodeWithMeReflection.method(2711880445555524739L, key);
            long[] words;
            try {
                words = (long[]) call.invoke(params, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current = CodeWithMeReflection.field(2711988526780875348L, key).get(this);
            // The state's array is read when the arguments are built, so whatever array the state
            // holds at that moment is the one passed.
            callArgs = CodeWithMeReflection.args(words, 0,
                    (long[]) CodeWithMeReflection.field(2712122752737175034L, key).get(current), 0, 8);
            call = CodeWithMeReflection.method(2698393631252674582L, key);
            try {
                // Null receiver: the target method is static.
                call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Absorbs length bytes of input, starting at offset, into the current state in 128-byte units.
     * Bytes are buffered until a block is full, and a full buffer is compressed only when more
     * input arrives. On the positive-key path this keeps the final block for compressFinal. Each
     * test of key's sign picks a path, and key is fixed for the call, so one call keeps to one
     * path.
     */
    private void update(long key, byte[] input, int offset, int length) {
        try {
            // compressKey is the key passed to every compress call made here.
            long compressKey = key ^ 0x1c2a953b9553L;
            // Checked before any field is read, so a null input leaves the buffer, the counter and
            // the buffered count untouched.
            if (input == null) {
                throw new IllegalArgumentException(decodeString(-465036360 - 30589, 465036360 + 17644, (int) key));
            }
            Object current = CodeWithMeReflection.field(4342298882492373940L, key).get(this);
            // counter is a two-word byte count, low word first. Field.get returns the array
            // reference, so the updates below land in the state's own array.
            long[] counter = (long[]) CodeWithMeReflection.field(4342335750628400515L, key).get(current);
            current = CodeWithMeReflection.field(4342298882492373940L, key).get(this);
            // The block buffer is also held by reference, so the copies below change the state's
            // buffer directly.
            byte[] buffer = (byte[]) CodeWithMeReflection.field(4342545159549072359L, key).get(current);
            while (true) {
                int pending;
                fill: {
                    flush: {
                        // A length of zero or less means nothing is left; this is also how the
                        // loop ends after the last copy.
                        if (length <= 0) {
                            return;
                        }
                        current = CodeWithMeReflection.field(4342298882492373940L, key).get(this);
                        // pending is read as the number of bytes already in the buffer; on the
                        // positive-key path it stays between 0 and 128.
                        pending = CodeWithMeReflection.field(4342495851507021605L, key).getInt(current);
                        if (key > 0L) {
                            // Only an empty buffer allows compressing straight from input.
                            // Otherwise bytes must first go through the buffer to keep block
                            // boundaries aligned.
                            if (pending == 0) {
                                // whole blocks are compressed straight from the input
                                while (true) {
                                    // Strictly more than 128 bytes must remain, so at least one
                                    // byte is held back for the buffer. With 300 bytes, blocks at
                                    // offsets 0 and 128 are compressed and 44 remain. With exactly
                                    // 256, one block is compressed and 128 are buffered.
                                    if (length <= 128 || key <= 0L) {
                                        break flush;
                                    }
                                    // The byte count grows before the block is compressed, so
                                    // compress sees a counter that includes this block.
                                    counter[0] += 128L;
                                    // The high word is read first and then replaced by its sum
                                    // with the carry.
                                    long high = counter[1];
                                    long carry;
                                    // While the low word is still non-negative as a signed long,
                                    // there is no carry. Otherwise the high word gains one only if
                                    // the buffered count read here exceeds the negated low word.
                                    if (counter[0] >= 0L) {
                                        carry = 0L;
                                    } else {
                                        current = CodeWithMeReflection.field(4342298882492373940L, key).get(this);
                                        carry = CodeWithMeReflection.field(4342495851507021605L, key).getInt(current)
                                                > -counter[0] ? 1L : 0L;
                                    }
                                    counter[1] = high + carry;
                                    // Compresses the 128 input bytes at offset where they lie,
                                    // without copying them into the buffer.
                                    Object[] callArgs = CodeWithMeReflection.args(input, offset, compressKey);
                                    Method call = CodeWithMeReflection.method(4341558861473468001L, key);
                                    try {
                                        call.invoke(this, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Moves the input window past the block just compressed.
                                    length -= 128;
                                    offset += 128;
                                    if (key < 0L) {
                                        break;
                                    }
                                }
                            }
                            // Re-reads the buffered count for the checks that follow.
                            current = CodeWithMeReflection.field(4342298882492373940L, key).get(this);
                            pending = CodeWithMeReflection.field(4342495851507021605L, key).getInt(current);
                        }
                        if (key < 0L) {
                            break fill;
                        }
                        // A buffer that is not yet full goes to the copy step. Only exactly 128
                        // buffered bytes are flushed.
                        if (pending != 128) {
                            break flush;
                        }
                        // a full buffer is compressed before more input is taken
                        counter[0] += 128L;
                        // The carry is taken when adding 128 wraps the low word to exactly 0. For
                        // example, a low word of -128 (2^64 - 128 unsigned) becomes 0 and the high
                        // word grows by one.
                        long high = counter[1];
                        long carry = counter[0] == 0L ? 1L : 0L;
                        counter[1] = high + carry;
                        // The full buffer is compressed from index 0, and the buffered count is
                        // cleared right after, so the same 128 bytes are never compressed twice.
                        Object[] callArgs = CodeWithMeReflection.args(buffer, 0, compressKey);
                        Method call = CodeWithMeReflection.method(4341558861473468001L, key);
                        try {
                            call.invoke(this, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        current = CodeWithMeReflection.field(4342298882492373940L, key).get(this);
                        CodeWithMeReflection.field(4342495851507021605L, key).setInt(current, 0);
                        if (key <= 0L) {
                            break flush;
                        }
                        // Loops back with length unchanged, since the flush consumed no input; the
                        // next pass refills the now empty buffer.
                        continue;
                    }
                    // Reached when the copy step is next. pending briefly holds the remaining
                    // length, and a zero value ends the call just below.
                    pending = length;
                }
                if (key >= 0L) {
                    if (pending == 0) {
                        return;
                    }
                    current = CodeWithMeReflection.field(4342298882492373940L, key).get(this);
                    // On the non-negative path, pending becomes the free space in the buffer: with
                    // 100 bytes buffered it is 28.
                    pending = 128 - CodeWithMeReflection.field(4342495851507021605L, key).getInt(current);
                }
                int count = length;
                if (key >= 0L) {
                    // count is the smaller of the bytes remaining and the bytes that fit. Example:
                    // with 100 buffered and 50 to add, 28 are copied. The next pass flushes the
                    // full buffer, and the one after that copies the last 22.
                    count = count > pending ? pending : length;
                }
                current = CodeWithMeReflection.field(4342298882492373940L, key).get(this);
                // A static method receives input, offset, the buffer, the buffered count as the
                // target position, and count, in that order.
                Object[] callArgs = CodeWithMeReflection.args(input, offset, buffer,
                        CodeWithMeReflection.field(4342495851507021605L, key).getInt(current), count);
                Method call = CodeWithMeReflection.method(4364696485267300854L, key);
                try {
                    call.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                HashState target = (HashState) CodeWithMeReflection.field(4342298882492373940L, key).get(this);
                // The buffered count grows by exactly what was copied, so on the bounded path it
                // never exceeds 128.
                int position = CodeWithMeReflection.field(4342495851507021605L, key).getInt(target) + count;
                CodeWithMeReflection.field(4342495851507021605L, key).setInt(target, position);
                // Consumed bytes are removed from the input window before the next pass.
                length -= count;
                offset += count;
                // With a key at or below zero the call returns after one copy. With a negative key
                // that copy took all remaining input, because the min step above was skipped.
                if (key <= 0L) {
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finishes the hash, with input as its last bytes, and returns a new array holding the output.
     * It first invokes a method of this engine with compressFinal's char, byte[], int, short
     * layout. It then sizes the output from an int on the current state and fills it through a
     * call with writeLittleEndian's layout.
     */
    private byte[] digest(long key, byte[] input) {
        try {
            // finishKey and outputKey are each split into a 16-bit char, a 32-bit int and a 16-bit
            // short, and each receiving method rebuilds its key from the three parts.
            long finishKey = key ^ 0x16938bc418faL;
            int finishHigh = (int) (finishKey >>> 48);
            int finishMiddle = (int) (finishKey << 16 >>> 32);
            int finishLow = (int) (finishKey << 48 >>> 48);
            long outputKey = key ^ 0x44feec4b5e53L;
            int outputHigh = (int) (outputKey >>> 48);
            int outputMiddle = (int) (outputKey << 16 >>> 32);
            int outputLow = (int) (outputKey << 48 >>> 48);
            // The key parts surround input in the argument list: high part, input, middle part,
            // low part.
            Object[] callArgs = CodeWithMeReflection.args((char) finishHigh, input, finishMiddle, (short) finishLow);
            Method call = CodeWithMeReflection.method(7149798090043378812L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current = CodeWithMeReflection.field(7148500121350030530L, key).get(this);
            // The output length comes from the state, not from the caller; if the int read is 32,
            // this array has 32 bytes.
            byte[] output = new byte[CodeWithMeReflection.field(7149873079096454337L, key).getInt(current)];
            current = CodeWithMeReflection.field(7148500121350030530L, key).get(this);
            // Writes from offset 0 and reads the same state length again, so the whole array is
            // filled.
            callArgs = CodeWithMeReflection.args(output, (char) outputHigh, 0, outputMiddle, (short) outputLow,
                    CodeWithMeReflection.field(7149873079096454337L, key).getInt(current));
            call = CodeWithMeReflection.method(7149926726717200611L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Allocated fresh on every call, so the caller may keep or change the array without
            // touching the engine.
            return output;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finishes the hash as digest does. It then passes the predicate and the state's output length
     * to a method with bytesAllMatch's layout and returns that method's answer, so no output array
     * is created.
     */
    private boolean digestMatches(long key, byte[] input, Predicate predicate) {
        try {
            long finishKey = key ^ 0x3c17b9642610L;
            int finishHigh = (int) (finishKey >>> 48);
            int finishMiddle = (int) (finishKey << 16 >>> 32);
            int finishLow = (int) (finishKey << 48 >>> 48);
            // matchKey's parts are placed around the predicate in the argument list: char, int,
            // predicate, short, then the length.
            long matchKey = key ^ 0x657e26a29fb1L;
            int matchHigh = (int) (matchKey >>> 48);
            int matchMiddle = (int) (matchKey << 16 >>> 32);
            int matchLow = (int) (matchKey << 48 >>> 48);
            Object[] callArgs = CodeWithMeReflection.args((char) finishHigh, input, finishMiddle, (short) finishLow);
            Method call = CodeWithMeReflection.method(6760754060509147798L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current = CodeWithMeReflection.field(6764046517424093736L, key).get(this);
            callArgs = CodeWithMeReflection.args((char) matchHigh, matchMiddle, predicate, (short) matchLow,
                    CodeWithMeReflection.field(6760845507872690731L, key).getInt(current));
            call = CodeWithMeReflection.method(6760961075046120084L, key);
            try {
                // The Boolean result is unboxed on return; the handler below runs only if the
                // target throws.
                return (Boolean) call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Final step of a hash. It absorbs input, zero-fills the rest of the block buffer, adds the
     * buffered count to the byte counter, writes the two flag words and compresses the buffer one
     * last time. The key arrives in three parts so it can share the argument list with input.
     */
    private void compressFinal(char keyHigh, byte[] input, int keyMiddle, short keyLow) {
        try {
            // Rebuilds the 64-bit key: the char supplies bits 48 to 63, the int bits 16 to 47 and
            // the short bits 0 to 15. The shift pairs drop the sign extension a negative int or
            // short would otherwise bring.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long updateKey = key ^ 0x75bc5dab478cL;
            long compressKey = key ^ 0x6996c890d2dfL;
            long[] flags;
            int flagIndex;
            long flagValue;
            finish: {
                Field targetField;
                Object target;
                lastBlock: {
                    counted: {
                        // Input is absorbed first, from offset 0 through its full length; a null
                        // input throws NullPointerException at input.length before that call is
                        // made.
                        Object[] callArgs = CodeWithMeReflection.args(updateKey, input, 0, input.length);
                        Method call = CodeWithMeReflection.method(8920713091170634026L, key);
                        try {
                            call.invoke(this, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // the rest of the buffer is padded with zeros
                        byte[] padding = (byte[]) CodeWithMeReflection.field(8920753619009222621L, key).get(null);
                        // The buffer and the buffered count are read from the current state. The
                        // copy below covers positions from that count through 127.
                        Object current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
                        byte[] buffer = (byte[]) CodeWithMeReflection.field(8921530173923849323L, key).get(current);
                        current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
                        int position = CodeWithMeReflection.field(8921579478812307625L, key).getInt(current);
                        current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
                        // Copies 128 - count bytes from the padding array into the buffer,
                        // starting at count. With 44 bytes buffered, that is 84 bytes at positions
                        // 44 to 127; with a full buffer of 128, the length is 0 and nothing
                        // changes.
                        callArgs = CodeWithMeReflection.args(padding, 0, buffer, position,
                                128 - CodeWithMeReflection.field(8921579478812307625L, key).getInt(current));
                        call = CodeWithMeReflection.method(8871794296201389690L, key);
                        try {
                            call.invoke(null, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
                        targetField = CodeWithMeReflection.field(8921579478812307625L, key);
                        target = current;
                        // A non-positive middle key part skips the counter and the first flag word
                        // and jumps straight to the code that writes the second flag word.
                        if (keyMiddle <= 0) {
                            break lastBlock;
                        }
                        // An empty buffer, as with empty input, leaves the counter as it is;
                        // otherwise the buffered count is added.
                        if (targetField.getInt(target) <= 0) {
                            break counted;
                        }
                        current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
                        long[] counter = (long[]) CodeWithMeReflection.field(8921462531751680527L, key).get(current);
                        long low = counter[0];
                        current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
                        // Adds the buffered count to the low word. If the sum wrapped to exactly
                        // 0, the high word takes a carry. Example: a low word of 256 with 44
                        // buffered gives 300 and no carry.
                        counter[0] = low + CodeWithMeReflection.field(8921579478812307625L, key).getInt(current);
                        current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
                        long[] carried = (long[]) CodeWithMeReflection.field(8921462531751680527L, key).get(current);
                        long high = carried[1];
                        current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
                        // The carry test re-reads the low word from the state's array after the
                        // addition.
                        long carry = ((long[]) CodeWithMeReflection.field(8921462531751680527L, key).get(current))[0] == 0L
                                ? 1L : 0L;
                        carried[1] = high + carry;
                    }
                    Object current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
                    flags = (long[]) CodeWithMeReflection.field(8920808950434082682L, key).get(current);
                    flagIndex = 0;
                    // Flag word 0 receives -1, which has all 64 bits set.
                    flagValue = -1L;
                    if (keyMiddle <= 0) {
                        break finish;
                    }
                    flags[flagIndex] = flagValue;
                    current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
                    targetField = CodeWithMeReflection.field(8920808950434082682L, key);
                    target = current;
                }
                flags = (long[]) targetField.get(target);
                // The second flag word is all ones when a boolean on the current state is true and
                // 0 when it is false.
                flagIndex = 1;
                Object current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
                flagValue = CodeWithMeReflection.field(8920606304629598660L, key).getBoolean(current) ? -1L : 0L;
            }
            // Writes whichever flag word the path above chose.
            flags[flagIndex] = flagValue;
            Object current = CodeWithMeReflection.field(8921213527937768504L, key).get(this);
            // The padded buffer is compressed from index 0 with compressKey only after the counter
            // and flags are final, so this compression sees the finished values.
            Object[] callArgs = CodeWithMeReflection.args(
                    (byte[]) CodeWithMeReflection.field(8921530173923849323L, key).get(current), 0, compressKey);
            Method call = CodeWithMeReflection.method(8920546143943264749L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes the first length bytes of the state's hash words into output, starting at offset,
     * each word least significant byte first. Whole words go out eight bytes at a time, and a
     * partial last word fills the remaining bytes. Example: length 20 writes words 0 and 1 as
     * bytes 0 to 15, then the low four bytes of word 2 as bytes 16 to 19.
     */
    private void writeLittleEndian(byte[] output, char keyHigh, int offset, int keyMiddle, short keyLow, int length) {
        try {
            // Rebuilds the key from its three parts exactly as compressFinal does.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Number of whole words: length 20 gives 2, leaving 20 - 16 = 4 bytes for the tail.
            int words = length >>> 3;
            long value = 0L;
            int position = offset;
            Object current = CodeWithMeReflection.field(4424740465235761809L, key).get(this);
            long[] hash = (long[]) CodeWithMeReflection.field(4424320951798103359L, key).get(current);
            int index = 0;
            while (index < words) {
                long word = hash[index];
                // Each byte is the low 8 bits of word, and the word is then shifted right by 8
                // without sign, so the next byte moves down and no sign bits are copied in.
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
                // The last byte comes from value, which ends up holding the word's top byte.
                value = word >>> 8;
                output[position + 7] = (byte) value;
                position += 8;
                index++;
                // A char value is never negative, so only a negative keyMiddle ends this loop
                // early, after one word.
                if (keyHigh < '\0' || keyMiddle < 0) {
                    break;
                }
            }
            int base;
            int shift;
            tail: {
                base = length;
                shift = 64;
                if (keyHigh < '\0') {
                    break tail;
                }
                // At exactly 64 bytes, all eight words have been written and there is no tail;
                // going on would read hash[8]. Other multiples of 8, such as 32, still read
                // hash[words] but write no tail bytes.
                if (base == shift) {
                    return;
                }
                // The partial word is loaded into value. byteIndex below starts at words * 8, so
                // for length 20 it starts at 16.
                value = hash[words];
                base = words;
                shift = 3;
            }
            // remaining bytes of a partial last word
            int byteIndex = base << shift;
            // Writes one byte per step from the low end of value. A non-positive keyMiddle stops
            // the loop after the first byte.
            while (byteIndex < length) {
                output[offset + byteIndex] = (byte) value;
                value >>>= 8;
                byteIndex++;
                if (keyMiddle <= 0) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Tests the little-endian bytes of the hash words against the predicate.
    private boolean bytesAllMatch(char keyHigh, int keyMiddle, Predicate predicate, short keyLow, int length) {
        // With RuntimeFlags enabled, keyMiddle non-negative and keyLow negative, this answers
        // whether the predicate accepts each of the first length bytes, taken in
        // writeLittleEndian's order. It stops at the first rejection. Labels stand in for plain
        // loops: nextWord walks the words, checkWord and dispatch decide whether whole words
        // remain, scan and its inner loops test bytes, and the code after tail tests a partial
        // last word.
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // flag is 1 when RuntimeFlags.isEnabled() returns true and 0 otherwise. Many branches
            // below test it, and with 0 they return early, using the low bit of result instead of
            // testing every byte.
            int enabled = RuntimeFlags.isEnabled() ? 1 : 0;
            // Number of whole words to test: length 20 gives 2, with 4 bytes left for the tail.
            int words = length >>> 3;
            int flag = enabled;
            Object current = CodeWithMeReflection.field(-4436084087984921191L, key).get(this);
            long[] hash = (long[]) CodeWithMeReflection.field(-4436516833679932873L, key).get(current);
            int wordIndex = 0;
            nextWord:
            while (true) {
                // result first carries the word index into the bounds check; later it is reused
                // for the predicate's outcome.
                int result = wordIndex;
                checkWord:
                while (true) {
                    int finished;
                    // finished becomes 1 once every whole word has been tested, which sends
                    // control toward the tail.
                    if (result < words) {
                        finished = 0;
                    } else {
                        finished = 1;
                    }
                    dispatch:
                    while (true) {
                        int mode;
                        afterWords: {
                            wordsDone: {
                                if (finished == 0) {
                                    // Loads the next whole word; its bytes are tested from the
                                    // least significant end.
                                    long word = hash[wordIndex];
                                    result = 0;
                                    // mode copies flag, so mode is 0 exactly when RuntimeFlags was
                                    // off.
                                    mode = flag;
                                    scan:
                                    while (keyMiddle >= 0) {
                                        // With mode 0 no byte is tested. The answer then comes
                                        // from result, which was just set to 0.
                                        if (mode == 0) {
                                            break wordsDone;
                                        }
                                        int byteIndex = result;
                                        while (true) {
                                            int wordEnd;
                                            if (byteIndex < 8) {
                                                // Tests the low byte of word. The cast keeps only
                                                // the low 8 bits, and the byte is boxed for the raw
                                                // Predicate.
                                                result = predicate.test((byte) word) ? 1 : 0;
                                                wordEnd = 0;
                                            } else {
                                                wordEnd = 1;
                                            }
                                            while (true) {
                                                if (wordEnd != 0) {
                                                    // Eight bytes are done: move to the next word and
                                                    // seed result with flag.
                                                    wordIndex++;
                                                    result = flag;
                                                    // With keyLow at or below zero, control restarts at
                                                    // nextWord for the new index, or goes to the tail
                                                    // when flag is 0. Otherwise wordEnd is cleared and
                                                    // byte testing carries on with byteIndex already
                                                    // past 8.
                                                    if (keyLow <= 0) {
                                                        if (result == 0) {
                                                            finished = 1;
                                                            continue dispatch;
                                                        }
                                                        continue nextWord;
                                                    }
                                                    wordEnd = 0;
                                                    continue;
                                                }
                                                // With flag 0, control goes back to the word bounds
                                                // check.
                                                if (flag == 0) {
                                                    continue checkWord;
                                                }
                                                mode = flag;
                                                if (keyHigh < '\0') {
                                                    continue scan;
                                                }
                                                if (mode == 0) {
                                                    return (result & 1) != 0;
                                                }
                                                // The first rejected byte ends the whole test with
                                                // false, so later bytes are never passed to the
                                                // predicate.
                                                if (result == 0) {
                                                    return false;
                                                }
                                                // Next byte: count it and shift the word right by 8
                                                // without sign.
                                                byteIndex++;
                                                word >>>= 8;
                                                if (flag != 0) {
                                                    break;
                                                }
                                                wordEnd = 1;
                                            }
                                        }
                                    }
                                    break afterWords;
                                }
                                // Reached once all whole words are done. A positive keyLow sends
                                // control back into dispatch with finished cleared; otherwise
                                // result takes the total length for the tail check.
                                if (keyLow > 0) {
                                    finished = 0;
                                    continue;
                                }
                                result = length;
                            }
                            mode = flag;
                        }
                        tail: {
                            // With keyMiddle non-negative, mode becomes 64, the length at which no
                            // tail exists: eight whole words of eight bytes.
                            if (keyMiddle >= 0) {
                                if (mode == 0) {
                                    return (result & 1) != 0;
                                }
                                mode = 64;
                            }
                            // On this path a length of 64 returns true here, since every byte was
                            // already accepted; any other length goes on to test the tail.
                            if (result != mode) {
                                break tail;
                            }
                            return true;
                        }
                        // Loads the word after the last whole one. For length 20 this is word 2,
                        // and testing starts at byte 16.
                        long word = hash[words];
                        int byteIndex = words << 3;
                        while (true) {
                            int tailDone;
                            // tailDone becomes 1 once byteIndex reaches length, which with a
                            // negative keyLow returns true.
                            if (byteIndex < length) {
                                tailDone = 0;
                            } else {
                                tailDone = 1;
                            }
                            while (true) {
                                boolean test;
                                if (tailDone == 0) {
                                    // Tests the low byte of the tail word, just as the whole-word
                                    // scan does.
                                    test = predicate.test((byte) word);
                                    int check = flag;
                                    // When flag is 0, the outcome of this single test is returned
                                    // as the answer.
                                    if (keyLow < 0) {
                                        if (check == 0) {
                                            return test;
                                        }
                                        check = flag;
                                    }
                                    if (check == 0) {
                                        return test;
                                    }
                                    // A rejected tail byte returns false at once.
                                    if (!test) {
                                        return false;
                                    }
                                    word >>>= 8;
                                    byteIndex++;
                                    if (flag == 0) {
                                        tailDone = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // Only a negative keyLow returns after the last tail byte;
                                // otherwise tailDone is cleared and the loop tests again.
                                if (keyLow < 0) {
                                    test = true;
                                    return test;
                                }
                                tailDone = 0;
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
     * Runs one BLAKE2b compression on the 128 bytes of input at offset. It loads sixteen message
     * words, then builds a sixteen-word working vector from the chain, the initialization vector,
     * the byte counter and the flag words. After twelve round calls, both halves of the vector are
     * XORed into the chain. Callers must set the counter and flags beforehand, because they are
     * read here.
     */
    private void compress(byte[] input, int offset, long key) {
        try {
            // The message array is fetched once and overwritten word by word; all sixteen slots
            // are written before any round runs, so nothing from an earlier block remains.
            Object current = CodeWithMeReflection.field(-6263963952276631833L, key).get(this);
            long[] message = (long[]) CodeWithMeReflection.field(-6260162437647727702L, key).get(current);
            Object[] callArgs = CodeWithMeReflection.args(input, offset);
            // A static method turns the eight bytes starting at input[offset] into one long. Later
            // calls read at offset + 8, + 16 and so on up to + 120, covering the whole 128-byte
            // block.
            Method call = CodeWithMeReflection.method(-6260224128259433776L, key);
            long word;
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Message word i always comes from bytes offset + 8i through offset + 8i + 7.
            message[0] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 8);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[1] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 16);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[2] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 24);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[3] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 32);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[4] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 40);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[5] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 48);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[6] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 56);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[7] = word;
            // The second half of the block starts here, at byte 64.
            callArgs = CodeWithMeReflection.args(input, offset + 64);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[8] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 72);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[9] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 80);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[10] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 88);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[11] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 96);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[12] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 104);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[13] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 112);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[14] = word;
            callArgs = CodeWithMeReflection.args(input, offset + 120);
            call = CodeWithMeReflection.method(-6260224128259433776L, key);
            try {
                word = (Long) call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last word ends at byte offset + 127, the block's final byte, so input must hold
            // at least offset + 128 bytes.
            message[15] = word;
            current = CodeWithMeReflection.field(-6263963952276631833L, key).get(this);
            // work is the sixteen-word vector that the rounds mutate; chain is the eight-word hash
            // value this block updates.
            long[] work = (long[]) CodeWithMeReflection.field(-6260070283044235297L, key).get(current);
            current = CodeWithMeReflection.field(-6263963952276631833L, key).get(this);
            long[] chain = (long[]) CodeWithMeReflection.field(-6264397622834763447L, key).get(current);
            current = CodeWithMeReflection.field(-6263963952276631833L, key).get(this);
            long[] counter = (long[]) CodeWithMeReflection.field(-6264490102281156400L, key).get(current);
            current = CodeWithMeReflection.field(-6263963952276631833L, key).get(this);
            long[] flags = (long[]) CodeWithMeReflection.field(-6263805665745076827L, key).get(current);
            // Words 0 to 7 start as a copy of the chain, so the rounds never change the chain
            // directly.
            work[0] = chain[0];
            work[1] = chain[1];
            work[2] = chain[2];
            work[3] = chain[3];
            work[4] = chain[4];
            work[5] = chain[5];
            work[6] = chain[6];
            work[7] = chain[7];
            // Words 8 to 11 are BLAKE2b initialization-vector words 0 to 3, written as signed
            // decimal longs.
            work[8] = 7640891576956012808L;
            work[9] = -4942790177534073029L;
            work[10] = 4354685564936845355L;
            work[11] = -6534734903238641935L;
            // Words 12 and 13 mix the 128-bit byte counter into IV words 4 and 5, and words 14 and
            // 15 mix the two flag words into IV words 6 and 7. A flag word of -1 inverts every bit
            // of its IV word; 0 leaves it as it is.
            work[12] = counter[0] ^ 0x510e527fade682d1L;
            work[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
            work[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
            work[15] = flags[1] ^ 0x5be0cd19137e2179L;
            // Each round call gets the same work and message arrays and mutates work in place, so
            // order matters. The first ten ids are distinct, and the last two calls reuse the
            // first two ids, giving twelve rounds.
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6260085359919642188L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6260460857420506111L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6260503977626833043L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6260295280873756383L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6260395028505318900L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6261872652459464907L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6261967047825252424L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6261699786664178908L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6261814145869689993L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6262144319240259984L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The eleventh call uses the same id as the first.
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6260085359919642188L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The twelfth call uses the same id as the second.
            callArgs = CodeWithMeReflection.args(work, message);
            call = CodeWithMeReflection.method(-6260460857420506111L, key);
            try {
                call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Feed-forward: chain word i becomes itself XOR work[i] XOR work[i + 8], folding both
            // halves of the vector into the eight-word result.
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

    /**
     * Uses message words 0 to 15 in order. Each run of six lines is half of the mixing function G:
     * add two vector words and a message word, XOR into a third word, rotate, and so on. The first
     * four G calls mix the columns (0,4,8,12) to (3,7,11,15); the last four mix the diagonals
     * (0,5,10,15), (1,6,11,12), (2,7,8,13) and (3,4,9,14).
     */
    private void blakeRoundOne(long[] v, long[] m) {
        // Additions wrap modulo 2^64, which is how Java long arithmetic behaves, so no masking is
        // needed.
        v[0] = v[0] + v[4] + m[0];
        v[12] ^= v[0];
        // A rotate right by 32 swaps the two halves: 0x00000001_00000002 becomes
        // 0x00000002_00000001.
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        // A rotate right by 24 moves the low 24 bits to the top, so a value of 1 becomes 1 << 40.
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] = v[0] + v[4] + m[1];
        v[12] ^= v[0];
        // A rotate right by 16 moves the low 16 bits to the top.
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        // A rotate right by 63 equals a rotate left by 1: 0x8000000000000000 becomes 1.
        v[4] = v[4] << 1 | v[4] >>> 63;
        // Second column, fed by message words 2 and 3.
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
        // Third column, fed by message words 4 and 5.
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
        // Fourth column, fed by message words 6 and 7.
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
        // The diagonal pass begins with v[0], v[5], v[10] and v[15] and message words 8 and 9. It
        // must follow all four columns, since it reads their results.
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
        // Diagonal (1,6,11,12), fed by message words 10 and 11.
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
        // Diagonal (2,7,8,13), fed by message words 12 and 13.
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
        // Diagonal (3,4,9,14), fed by message words 14 and 15.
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
     * Same G steps and rotations as blakeRoundOne, with message order 14, 10, 4, 8, 9, 15, 13, 6,
     * 1, 12, 0, 2, 11, 7, 5, 3. Every one of the sixteen words appears exactly once, and a change
     * to any index changes every digest.
     */
    private void blakeRoundTwo(long[] v, long[] m) {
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
        // The diagonals start here, fed by message words 1 and 12.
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
     * Same G steps as blakeRoundOne, with message order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6,
     * 7, 1, 9, 4; each word is used exactly once.
     */
    private void blakeRoundThree(long[] v, long[] m) {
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
        // The diagonals start here, fed by message words 10 and 14.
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
     * Same G steps as blakeRoundOne, with message order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10,
     * 4, 0, 15, 8; each word is used exactly once.
     */
    private void blakeRoundFour(long[] v, long[] m) {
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
        // The diagonals start here, fed by message words 2 and 6.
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
     * Same G steps as blakeRoundOne, with message order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12,
     * 6, 8, 3, 13; each word is used exactly once.
     */
    private void blakeRoundFive(long[] v, long[] m) {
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
        // The diagonals start here, fed by message words 14 and 1.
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
     * Same G steps as blakeRoundOne, with message order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5,
     * 15, 14, 1, 9; each word is used exactly once.
     */
    private void blakeRoundSix(long[] v, long[] m) {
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
        // The diagonals start here, fed by message words 4 and 13.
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
     * Same G steps as blakeRoundOne, with message order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3,
     * 9, 2, 8, 11; each word is used exactly once.
     */
    private void blakeRoundSeven(long[] v, long[] m) {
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
        // The diagonals start here, fed by message words 0 and 7.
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
     * Same G steps as blakeRoundOne, with message order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4,
     * 8, 6, 2, 10; each word is used exactly once.
     */
    private void blakeRoundEight(long[] v, long[] m) {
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
        // The diagonals start here, fed by message words 5 and 0.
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
     * Same G steps as blakeRoundOne, with message order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7,
     * 1, 4, 10, 5; each word is used exactly once.
     */
    private void blakeRoundNine(long[] v, long[] m) {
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
        // The diagonals start here, fed by message words 12 and 2.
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
     * Same G steps as blakeRoundOne, with message order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3,
     * 12, 13, 0; each word is used exactly once.
     */
    private void blakeRoundTen(long[] v, long[] m) {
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
        // The diagonals start here, fed by message words 15 and 11.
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
     * Returns the text for the slot chosen by first and key, unmasking it on first use. A seed
     * picked by the first encoded char's low byte is subtracted from two bytes of second ^ key to
     * start two rolling keys, one for even positions and one for odd. Each key is then updated
     * from the char it has just produced.
     */
    private static String decodeString(int first, int second, int key) {
        // Only the low 16 bits of first ^ key ^ 0xffff9cec select the slot, so arguments that
        // differ only in higher bits name the same slot.
        int slot = (first ^ key ^ 0xffff9cec) & 0xffff;
        // Unmasking happens once per slot; later calls go straight to the cached string.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int seed;
            // Maps the low byte of the first encoded char to a seed. The cases cover 0 to 254, so
            // the default handles only 255.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 238;
                    break;
                case 1:
                    seed = 245;
                    break;
                case 2:
                    seed = 68;
                    break;
                case 3:
                    seed = 182;
                    break;
                case 4:
                    seed = 249;
                    break;
                case 5:
                    seed = 76;
                    break;
                case 6:
                    seed = 3;
                    break;
                case 7:
                    seed = 190;
                    break;
                case 8:
                    seed = 180;
                    break;
                case 9:
                    seed = 38;
                    break;
                case 10:
                    seed = 101;
                    break;
                case 11:
                    seed = 206;
                    break;
                case 12:
                    seed = 46;
                    break;
                case 13:
                    seed = 25;
                    break;
                case 14:
                    seed = 254;
                    break;
                case 15:
                    seed = 183;
                    break;
                case 16:
                    seed = 110;
                    break;
                case 17:
                    seed = 49;
                    break;
                case 18:
                    seed = 55;
                    break;
                case 19:
                    seed = 57;
                    break;
                case 20:
                    seed = 143;
                    break;
                case 21:
                    seed = 156;
                    break;
                case 22:
                    seed = 87;
                    break;
                case 23:
                    seed = 221;
                    break;
                case 24:
                    seed = 0;
                    break;
                case 25:
                    seed = 132;
                    break;
                case 26:
                    seed = 36;
                    break;
                case 27:
                    seed = 162;
                    break;
                case 28:
                    seed = 208;
                    break;
                case 29:
                    seed = 150;
                    break;
                case 30:
                    seed = 119;
                    break;
                case 31:
                    seed = 235;
                    break;
                case 32:
                    seed = 80;
                    break;
                case 33:
                    seed = 42;
                    break;
                case 34:
                    seed = 222;
                    break;
                case 35:
                    seed = 211;
                    break;
                case 36:
                    seed = 102;
                    break;
                case 37:
                    seed = 52;
                    break;
                case 38:
                    seed = 24;
                    break;
                case 39:
                    seed = 40;
                    break;
                case 40:
                    seed = 177;
                    break;
                case 41:
                    seed = 157;
                    break;
                case 42:
                    seed = 126;
                    break;
                case 43:
                    seed = 85;
                    break;
                case 44:
                    seed = 243;
                    break;
                case 45:
                    seed = 178;
                    break;
                case 46:
                    seed = 186;
                    break;
                case 47:
                    seed = 51;
                    break;
                case 48:
                    seed = 70;
                    break;
                case 49:
                    seed = 255;
                    break;
                case 50:
                    seed = 113;
                    break;
                case 51:
                    seed = 217;
                    break;
                case 52:
                    seed = 81;
                    break;
                case 53:
                    seed = 242;
                    break;
                case 54:
                    seed = 60;
                    break;
                case 55:
                    seed = 142;
                    break;
                case 56:
                    seed = 236;
                    break;
                case 57:
                    seed = 165;
                    break;
                case 58:
                    seed = 29;
                    break;
                case 59:
                    seed = 123;
                    break;
                case 60:
                    seed = 10;
                    break;
                case 61:
                    seed = 31;
                    break;
                case 62:
                    seed = 215;
                    break;
                case 63:
                    seed = 239;
                    break;
                case 64:
                    seed = 203;
                    break;
                case 65:
                    seed = 44;
                    break;
                case 66:
                    seed = 187;
                    break;
                case 67:
                    seed = 122;
                    break;
                case 68:
                    seed = 114;
                    break;
                case 69:
                    seed = 77;
                    break;
                case 70:
                    seed = 241;
                    break;
                case 71:
                    seed = 99;
                    break;
                case 72:
                    seed = 64;
                    break;
                case 73:
                    seed = 112;
                    break;
                case 74:
                    seed = 20;
                    break;
                case 75:
                    seed = 91;
                    break;
                case 76:
                    seed = 210;
                    break;
                case 77:
                    seed = 231;
                    break;
                case 78:
                    seed = 105;
                    break;
                case 79:
                    seed = 174;
                    break;
                case 80:
                    seed = 28;
                    break;
                case 81:
                    seed = 92;
                    break;
                case 82:
                    seed = 23;
                    break;
                case 83:
                    seed = 124;
                    break;
                case 84:
                    seed = 120;
                    break;
                case 85:
                    seed = 164;
                    break;
                case 86:
                    seed = 227;
                    break;
                case 87:
                    seed = 2;
                    break;
                case 88:
                    seed = 89;
                    break;
                case 89:
                    seed = 41;
                    break;
                case 90:
                    seed = 67;
                    break;
                case 91:
                    seed = 152;
                    break;
                case 92:
                    seed = 108;
                    break;
                case 93:
                    seed = 18;
                    break;
                case 94:
                    seed = 90;
                    break;
                case 95:
                    seed = 153;
                    break;
                case 96:
                    seed = 100;
                    break;
                case 97:
                    seed = 129;
                    break;
                case 98:
                    seed = 16;
                    break;
                case 99:
                    seed = 1;
                    break;
                case 100:
                    seed = 250;
                    break;
                case 101:
                    seed = 37;
                    break;
                case 102:
                    seed = 35;
                    break;
                case 103:
                    seed = 188;
                    break;
                case 104:
                    seed = 158;
                    break;
                case 105:
                    seed = 12;
                    break;
                case 106:
                    seed = 106;
                    break;
                case 107:
                    seed = 47;
                    break;
                case 108:
                    seed = 118;
                    break;
                case 109:
                    seed = 128;
                    break;
                case 110:
                    seed = 116;
                    break;
                case 111:
                    seed = 193;
                    break;
                case 112:
                    seed = 13;
                    break;
                case 113:
                    seed = 73;
                    break;
                case 114:
                    seed = 160;
                    break;
                case 115:
                    seed = 71;
                    break;
                case 116:
                    seed = 130;
                    break;
                case 117:
                    seed = 218;
                    break;
                case 118:
                    seed = 30;
                    break;
                case 119:
                    seed = 146;
                    break;
                case 120:
                    seed = 168;
                    break;
                case 121:
                    seed = 17;
                    break;
                case 122:
                    seed = 195;
                    break;
                case 123:
                    seed = 65;
                    break;
                case 124:
                    seed = 167;
                    break;
                case 125:
                    seed = 83;
                    break;
                case 126:
                    seed = 111;
                    break;
                case 127:
                    seed = 230;
                    break;
                case 128:
                    seed = 59;
                    break;
                case 129:
                    seed = 93;
                    break;
                case 130:
                    seed = 251;
                    break;
                case 131:
                    seed = 50;
                    break;
                case 132:
                    seed = 199;
                    break;
                case 133:
                    seed = 34;
                    break;
                case 134:
                    seed = 78;
                    break;
                case 135:
                    seed = 69;
                    break;
                case 136:
                    seed = 86;
                    break;
                case 137:
                    seed = 98;
                    break;
                case 138:
                    seed = 170;
                    break;
                case 139:
                    seed = 19;
                    break;
                case 140:
                    seed = 141;
                    break;
                case 141:
                    seed = 169;
                    break;
                case 142:
                    seed = 53;
                    break;
                case 143:
                    seed = 137;
                    break;
                case 144:
                    seed = 96;
                    break;
                case 145:
                    seed = 246;
                    break;
                case 146:
                    seed = 163;
                    break;
                case 147:
                    seed = 74;
                    break;
                case 148:
                    seed = 103;
                    break;
                case 149:
                    seed = 151;
                    break;
                case 150:
                    seed = 84;
                    break;
                case 151:
                    seed = 161;
                    break;
                case 152:
                    seed = 209;
                    break;
                case 153:
                    seed = 202;
                    break;
                case 154:
                    seed = 175;
                    break;
                case 155:
                    seed = 196;
                    break;
                case 156:
                    seed = 115;
                    break;
                case 157:
                    seed = 234;
                    break;
                case 158:
                    seed = 75;
                    break;
                case 159:
                    seed = 32;
                    break;
                case 160:
                    seed = 97;
                    break;
                case 161:
                    seed = 61;
                    break;
                case 162:
                    seed = 4;
                    break;
                case 163:
                    seed = 48;
                    break;
                case 164:
                    seed = 204;
                    break;
                case 165:
                    seed = 79;
                    break;
                case 166:
                    seed = 127;
                    break;
                case 167:
                    seed = 95;
                    break;
                case 168:
                    seed = 121;
                    break;
                case 169:
                    seed = 213;
                    break;
                case 170:
                    seed = 229;
                    break;
                case 171:
                    seed = 176;
                    break;
                case 172:
                    seed = 9;
                    break;
                case 173:
                    seed = 233;
                    break;
                case 174:
                    seed = 181;
                    break;
                case 175:
                    seed = 149;
                    break;
                case 176:
                    seed = 11;
                    break;
                case 177:
                    seed = 191;
                    break;
                case 178:
                    seed = 147;
                    break;
                case 179:
                    seed = 58;
                    break;
                case 180:
                    seed = 140;
                    break;
                case 181:
                    seed = 144;
                    break;
                case 182:
                    seed = 252;
                    break;
                case 183:
                    seed = 139;
                    break;
                case 184:
                    seed = 253;
                    break;
                case 185:
                    seed = 43;
                    break;
                case 186:
                    seed = 192;
                    break;
                case 187:
                    seed = 27;
                    break;
                case 188:
                    seed = 248;
                    break;
                case 189:
                    seed = 189;
                    break;
                case 190:
                    seed = 134;
                    break;
                case 191:
                    seed = 88;
                    break;
                case 192:
                    seed = 197;
                    break;
                case 193:
                    seed = 72;
                    break;
                case 194:
                    seed = 219;
                    break;
                case 195:
                    seed = 171;
                    break;
                case 196:
                    seed = 109;
                    break;
                case 197:
                    seed = 107;
                    break;
                case 198:
                    seed = 154;
                    break;
                case 199:
                    seed = 184;
                    break;
                case 200:
                    seed = 240;
                    break;
                case 201:
                    seed = 220;
                    break;
                case 202:
                    seed = 194;
                    break;
                case 203:
                    seed = 22;
                    break;
                case 204:
                    seed = 173;
                    break;
                case 205:
                    seed = 138;
                    break;
                case 206:
                    seed = 223;
                    break;
                case 207:
                    seed = 56;
                    break;
                case 208:
                    seed = 33;
                    break;
                case 209:
                    seed = 228;
                    break;
                case 210:
                    seed = 207;
                    break;
                case 211:
                    seed = 225;
                    break;
                case 212:
                    seed = 145;
                    break;
                case 213:
                    seed = 125;
                    break;
                case 214:
                    seed = 54;
                    break;
                case 215:
                    seed = 39;
                    break;
                case 216:
                    seed = 135;
                    break;
                case 217:
                    seed = 237;
                    break;
                case 218:
                    seed = 200;
                    break;
                case 219:
                    seed = 94;
                    break;
                case 220:
                    seed = 244;
                    break;
                case 221:
                    seed = 155;
                    break;
                case 222:
                    seed = 131;
                    break;
                case 223:
                    seed = 133;
                    break;
                case 224:
                    seed = 216;
                    break;
                case 225:
                    seed = 117;
                    break;
                case 226:
                    seed = 62;
                    break;
                case 227:
                    seed = 232;
                    break;
                case 228:
                    seed = 212;
                    break;
                case 229:
                    seed = 8;
                    break;
                case 230:
                    seed = 226;
                    break;
                case 231:
                    seed = 214;
                    break;
                case 232:
                    seed = 247;
                    break;
                case 233:
                    seed = 205;
                    break;
                case 234:
                    seed = 201;
                    break;
                case 235:
                    seed = 136;
                    break;
                case 236:
                    seed = 7;
                    break;
                case 237:
                    seed = 5;
                    break;
                case 238:
                    seed = 159;
                    break;
                case 239:
                    seed = 14;
                    break;
                case 240:
                    seed = 26;
                    break;
                case 241:
                    seed = 104;
                    break;
                case 242:
                    seed = 172;
                    break;
                case 243:
                    seed = 63;
                    break;
                case 244:
                    seed = 6;
                    break;
                case 245:
                    seed = 185;
                    break;
                case 246:
                    seed = 66;
                    break;
                case 247:
                    seed = 45;
                    break;
                case 248:
                    seed = 15;
                    break;
                case 249:
                    seed = 82;
                    break;
                case 250:
                    seed = 224;
                    break;
                case 251:
                    seed = 198;
                    break;
                case 252:
                    seed = 179;
                    break;
                case 253:
                    seed = 166;
                    break;
                case 254:
                    seed = 148;
                    break;
                default:
                    seed = 21;
                    break;
            }
            // Both starting keys come from second ^ key: bits 0 to 7 for even positions and bits 8
            // to 15 for odd ones.
            int keyBits = second ^ key;
            // Subtraction modulo 256: a byte of 10 with a seed of 20 gives -10, which the
            // correction below turns into 246.
            int evenKey = (keyBits & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((keyBits & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys
            for (int index = 0; index < chars.length; index++) {
                // Even indexes use evenKey and odd ones use oddKey, so the two interleaved streams
                // are unmasked independently.
                int parity = index % 2;
                char ch = chars[index];
                if (parity == 0) {
                    chars[index] = (char) (ch ^ evenKey);
                    // Next key: rotate the 8-bit key right by 3, XOR in the char just produced,
                    // and keep 8 bits. A key of 1 rotates to 32 (1 << 5) before the char's bits
                    // are mixed in.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned and cached, so every later call for this slot returns the same instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it or declaring it. T is
     * inferred as RuntimeException at each call site, and after erasure the cast does nothing at
     * run time, so the original exception object propagates. The method never returns; its return
     * type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
