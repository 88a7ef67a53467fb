/*
 * Computes a BLAKE2b-style hash: the constructor reads its length and tree settings from a
 * parameter object, stores a new ByteCounter as the shared state holder, may mark the run as the
 * last node, and calls an initialisation method. The finish method first calls update, which
 * buffers input in 128-byte blocks and compresses each full block through writeState. Then finish
 * pads and compresses the final block with the finalisation flags set. digest then writes the
 * chaining words out as bytes, and matchesDigest instead tests those bytes with a predicate. Every
 * member is reached through reflected Field and Method values chosen by a constant and a 64-bit
 * key, and each such key is derived from the caller's key by XOR. The bytes of the error messages
 * are produced on demand by decryptString.
 */
package com.jetbrains.beans;

import com.intellij.ide.J.a.rd;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Every method that calls another member does so by reflection and handles failures the same way.
 * An InvocationTargetException is replaced by its target exception, so the callee's own exception
 * escapes instead of the wrapper. The outer catch of Throwable then passes it through rethrow
 * unchanged, so checked exceptions propagate without being declared.
 */
final class Blake2b {
    /**
     * Declared as ByteCounter, the type the constructor instantiates with the length value and
     * stores through a reflected field; no shown method refers to this name directly.
     */
    private ByteCounter buffer;
    /**
     * Assigned a fresh StateArrays in each constructor call, before any reflective access happens.
     */
    private final StateArrays holder;
    /**
     * A 128-byte array allocated once at the end of the static initializer; 128 is the block size
     * that update and finish use for buffering, copying and counting.
     */
    private static final byte[] block;

    /**
     * Filled by the static initializer with one entry per chunk; decryptString reads the entry for
     * the slot it computes and transforms its characters.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings, where null means not yet decoded; decryptString fills
     * a slot on first request and afterwards returns the cached interned string.
     */
    private static final String[] decodedStrings;

    /**
     * Holds the negation of Blake2bSupport's desired assertion status, computed once when this
     * class initializes.
     */
    static final boolean assertionsDisabled;

    static {
        // Only two slots are allocated, so the chunk loop must produce at most two strings or the
        // store at the end of each pass overflows the array.
        String[] encoded = new String[2];
        int count = 0;
        String packed = "";
        // packedLength bounds the loop: another chunk is read only while the offset after the
        // current chunk is still inside the packed text.
        int packedLength = "".length();
        // The first chunk's length is the char value 29; every later chunk's length is the
        // character stored just before that chunk's text.
        char chunkLength = '\u001d';
        // The offset starts at -1 so the first increment lands on 0. After a chunk, offset +=
        // chunkLength points at the next length character, and the next pass's increment steps
        // past it. For example, the first chunk is chars 0 to 28, the length of the second is read
        // at 29, and its text starts at 30.
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // a chunk of at most one character is decoded before its length is checked
            boolean decodeFirst = chars.length <= 1;
            while (decodeFirst || pos < chars.length) {
                decodeFirst = false;
                int mask;
                // The mask cycles with period seven over the position inside the chunk. Each char
                // is XORed with 43 ^ mask. For example, pos 8 gives 8 % 7 = 1, mask 90, and XOR
                // value 43 ^ 90 = 113.
                switch (pos % 7) {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (43 ^ mask));
                pos++;
            }
            // Each decoded chunk is interned and stored in order, so slot 0 holds the first chunk
            // and slot 1 the second.
            encoded[count++] = new String(chars).intern();
            // The offset moves past the current chunk. If that is still inside the packed text,
            // the character there becomes the next chunk length and the loop repeats; otherwise
            // decoding is complete.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }

        // Both tables are published only after the loop finishes, so decryptString always sees a
        // complete encoded table.
        encodedStrings = encoded;
        // The cache has the same two slots as the encoded table and starts all null, so each
        // string is decoded on first use.
        decodedStrings = new String[2];

        boolean disabled;
        try {
            // An IllegalArgumentException here is passed through unwrap, which returns it
            // unchanged, so it propagates out of class initialization as thrown.
            disabled = !Blake2bSupport.class.desiredAssertionStatus();
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }

        assertionsDisabled = disabled;
        block = new byte[128];
    }

    /**
     * Builds the hash state. It reads a length from the parameter object and wraps it in a new
     * ByteCounter stored into a field of this. When the depth is above 1, it compares node depth
     * and node offset against depth and fanout to decide whether to set a boolean on that counter.
     * It finally invokes an initialisation method on this. Any failure, checked or not, leaves
     * through rethrow unchanged.
     */
    Blake2b() {
        try {
            // Every key used below is this seed XORed with a fixed constant. Each reflective call
            // passes the seed as the second part of the key pair, and the derived key goes to the
            // callee as its own key argument.
            long seed = 51109861539527L;
            long lengthKey = seed ^ 0x51226902e213L;
            long counterKey = seed ^ 0x7646cf941400L;
            long depthKey = seed ^ 0xa04acce4911L;
            long nodeDepthKey = seed ^ 0x621e87206b10L;
            long offsetKey = seed ^ 0x5a666e01bb99L;
            // The 64-bit key is split into three parts for a callee that takes (int, short,
            // short): the top 32 bits, bits 16 to 31, and bits 0 to 15. For example,
            // 0x0000123456789ABC gives high 0x1234, mid 0x5678 and low 0x9ABC; the low part is
            // negative when cast to short.
            int offsetKeyHigh = (int) (offsetKey >>> 32);
            int offsetKeyMid = (int) (offsetKey << 32 >>> 48);
            int offsetKeyLow = (int) (offsetKey << 48 >>> 48);
            long fanoutKey = seed ^ 0x6ba65478a347L;
            long initKey = seed ^ 0x73b10e5ecab4L;
            // The holder is created before the first reflective call, so any callee that reads it
            // finds a non-null value.
            this.holder = new StateArrays();

            // The parameter object is read again from its field before every call rather than
            // cached, so each call sees the field's current value.
            Object params = rd.c(4191032695302648079L, seed).get(this);
            Object[] lengthArgs = rd.a(lengthKey);
            Method lengthMethod = rd.d(4194686156821715077L, seed);
            int length;
            try {
                // The reflective result is unboxed from Integer, so a null return would raise
                // NullPointerException here.
                length = (Integer) lengthMethod.invoke(params, lengthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The counter is built from the length just read and stored into a field of this; the
            // flag checks below read it back through the same key pair to set its boolean.
            ByteCounter counter = new ByteCounter(length, counterKey);
            rd.c(4191124789213891559L, seed).set(this, counter);

            params = rd.c(4191032695302648079L, seed).get(this);
            Object[] depthArgs = rd.a(depthKey);
            Method depthMethod = rd.d(4194810231494364699L, seed);
            int depth;
            try {
                depth = (Integer) depthMethod.invoke(params, depthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A depth of 1 or less skips the whole block, leaving the counter's boolean as
            // ByteCounter set it, and goes straight to initialisation.
            tree: {
                if (depth > 1) {
                    params = rd.c(4191032695302648079L, seed).get(this);
                    Object[] nodeDepthArgs = rd.a(nodeDepthKey);
                    Method nodeDepthMethod = rd.d(4194258688977588158L, seed);
                    int nodeDepth;
                    try {
                        nodeDepth = (Integer) nodeDepthMethod.invoke(params, nodeDepthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    params = rd.c(4191032695302648079L, seed).get(this);
                    Object[] offsetArgs = rd.a(offsetKeyHigh, (short) offsetKeyMid, (short) offsetKeyLow);
                    Method offsetMethod = rd.d(4194369879647487053L, seed);
                    long nodeOffset;
                    try {
                        nodeOffset = (Long) offsetMethod.invoke(params, offsetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    lastByDepth: {
                        try {
                            params = rd.c(4191032695302648079L, seed).get(this);
                            Object[] depthAgainArgs = rd.a(depthKey);
                            Method depthAgainMethod = rd.d(4194810231494364699L, seed);
                            int depthAgain;
                            try {
                                depthAgain = (Integer) depthAgainMethod.invoke(params, depthAgainArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Worked case: with depth 3 and nodeDepth 2, nodeDepth equals depth -
                            // 1, so the counter is flagged and the offset check follows. With
                            // nodeDepth 1, control leaves this block and the fanout comparison
                            // below decides instead.
                            if (nodeDepth != depthAgain - 1) {
                                break lastByDepth;
                            }
                            Object owner = rd.c(4191124789213891559L, seed).get(this);
                            // The boolean field on the counter is set to true; finish later turns
                            // it into an all-ones second flag word for the final compression.
                            rd.c(4195007950246783668L, seed).setBoolean(owner, true);
                            // Construction continues when the static boolean reached here is true
                            // or the node offset is zero. Any other offset at the deepest level
                            // ends in the AssertionError below.
                            if (rd.c(4194402277980370162L, seed).getBoolean(null) || nodeOffset == 0L) {
                                break tree;
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }

                        // The error message comes from decryptString, using two int arguments
                        // computed from constants and the low 32 bits of the seed.
                        throw new AssertionError(decryptString(-249295140 - -6131, -249295140 - 3408, (int) seed));
                    }

                    try {
                        params = rd.c(4191032695302648079L, seed).get(this);
                        Object[] fanoutArgs = rd.a(fanoutKey);
                        Method fanoutMethod = rd.d(4194523945248519830L, seed);
                        int fanout;
                        try {
                            fanout = (Integer) fanoutMethod.invoke(params, fanoutArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Worked case: with fanout 4 and nodeOffset 3, the offset equals fanout -
                        // 1, so the counter is flagged. With offset 2 the boolean is left
                        // unchanged.
                        if (nodeOffset == fanout - 1) {
                            Object owner = rd.c(4191124789213891559L, seed).get(this);
                            rd.c(4195007950246783668L, seed).setBoolean(owner, true);
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
            }

            // Initialisation runs last, after the counter and its boolean are in place, so it sees
            // the final tree settings.
            Object[] initArgs = rd.a(initKey);
            Method initMethod = rd.d(4193990245233170705L, seed);
            try {
                initMethod.invoke(this, initArgs);
                // Returning inside the try is the normal exit; the catch only converts a wrapped
                // failure into its target exception.
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow throws the original Throwable itself, so the caller receives exactly the
            // exception raised by the reflective calls.
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a long array from the parameter object by calling a method with a three-part key. It
     * then passes that array, the counter's long array (read through a field) and the numbers 0, 0
     * and 8 to a static method. The argument order is source, source start, destination,
     * destination start and count, covering eight 64-bit words.
     */
    private void matchBytesState(long key) {
        try {
            // The derived key is split into int, short and short parts, in the same way as in the
            // constructor, for a callee with that signature.
            long sourceKey = key ^ 0x64a13bfd3bcdL;
            int sourceKeyHigh = (int) (sourceKey >>> 32);
            int sourceKeyMid = (int) (sourceKey << 32 >>> 48);
            int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
            Object params = rd.c(-1108455360100746309L, key).get(this);
            Object[] sourceArgs = rd.a(sourceKeyHigh, (short) sourceKeyMid, (short) sourceKeyLow);
            Method sourceMethod = rd.d(-1108926897795914688L, key);
            long[] source;
            try {
                // A result that is not a long array fails this cast with ClassCastException, which
                // leaves through rethrow.
                source = (long[]) sourceMethod.invoke(params, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object counter = rd.c(-1108538088881962669L, key).get(this);
            // The destination is read from the counter at the moment of the call, so this writes
            // into the live state object rather than a copy.
            Object[] copyArgs = rd.a(source, 0, (long[]) rd.c(-1108980989482568159L, key).get(counter), 0, 8);
            Method copyMethod = rd.d(-1089833445879105304L, key);
            try {
                // The null receiver means the copy method is static.
                copyMethod.invoke(null, copyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Feeds length bytes of input, from offset, into the 128-byte buffer held in the counter. It
     * compresses whole blocks as more bytes arrive. A full buffer is compressed only when further
     * input is waiting, because the loop returns as soon as length reaches zero, so the last block
     * stays buffered for finish to compress with the final flags. Which branches run depends on
     * the signs of the three key parts.
     */
    private void update(int keyHigh, byte[] input, int offset, int length, short keyMid, short keyLow) {
        try {
            // The key is rebuilt from the three parts. keyHigh fills the top 32 bits, and the
            // shift pairs on the shorts remove their sign extension. For example, keyMid 0x5678
            // lands at bits 16 to 31, and keyLow 0x9ABC, negative as a short, becomes
            // 0x0000000000009ABC before the OR.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long compressKey = key ^ 0x17d4f0bb8236L;

            try {
                // A null input is rejected with an IllegalArgumentException whose message comes
                // from decryptString; unwrap passes it on unchanged.
                if (input == null) {
                    throw new IllegalArgumentException(decryptString(1417653120 + (char) -2147, 1417653120 + (char) -4223, (int) key));
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }

            // The 128-bit byte counter, two longs with the low word first, and the buffer bytes
            // are fetched once. Both are arrays, so writes below go straight into the shared
            // state.
            Object counter = rd.c(-4613173808322769356L, key).get(this);
            long[] total = (long[]) rd.c(-4612865447143099739L, key).get(counter);
            Object counterAgain = rd.c(-4613173808322769356L, key).get(this);
            byte[] bufferBytes = (byte[]) rd.c(-4612889673766190781L, key).get(counterAgain);

            while (true) {
                int chunk;
                Object current;
                copy: {
                    fill: {
                        flush: {
                            // Zero or negative lengths end the call immediately without touching
                            // the buffer.
                            if (length <= 0) {
                                return;
                            }
                            current = rd.c(-4613173808322769356L, key).get(this);
                            chunk = rd.c(-4619445193996950608L, key).getInt(current);
                            // When keyHigh is zero or negative, the direct block path is skipped
                            // and all bytes go through the buffer.
                            if (keyHigh <= 0) {
                                break flush;
                            }
                            // Blocks are compressed straight from the input only while the buffer
                            // is empty, so bytes already buffered are never overtaken by later
                            // input.
                            if (chunk == 0) {
                                while (true) {
                                    // The loop stops when 128 or fewer bytes remain. This keeps at
                                    // least one byte, and up to one full block, for the buffer, so
                                    // the final block is never compressed early. For example, 300
                                    // bytes give two direct blocks and 44 buffered bytes; 256
                                    // bytes give one direct block and 128 buffered bytes.
                                    if (length <= 128 || keyHigh < 0) {
                                        break fill;
                                    }
                                    // The low counter word grows by one block. The high word then
                                    // takes the carry chosen just below, which depends on the sign
                                    // of the low word and on the buffer fill count.
                                    total[0] += 128L;
                                    long high = total[1];
                                    long carry;
                                    if (total[0] >= 0L) {
                                        carry = 0L;
                                    } else {
                                        current = rd.c(-4613173808322769356L, key).get(this);
                                        carry = rd.c(-4619445193996950608L, key).getInt(current) > -total[0] ? 1L : 0L;
                                    }
                                    total[1] = high + carry;
                                    // The block is compressed in place from the caller's array at
                                    // offset; no copy into the buffer is made.
                                    Object[] compressArgs = rd.a(input, offset, compressKey);
                                    Method compressMethod = rd.d(-4619535215412236780L, key);
                                    try {
                                        compressMethod.invoke(this, compressArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    length -= 128;
                                    offset += 128;
                                    if (keyHigh < 0) {
                                        break;
                                    }
                                }
                            }
                            // The fill count is read again because the direct path may have run;
                            // the buffer path below depends on this current value.
                            current = rd.c(-4613173808322769356L, key).get(this);
                            chunk = rd.c(-4619445193996950608L, key).getInt(current);
                        }

                        // A positive keyLow bypasses both the flush and the space calculation and
                        // goes straight to copying.
                        if (keyLow > 0) {
                            break copy;
                        }
                        // Only an exactly full buffer is flushed; any smaller fill goes to the
                        // copy step.
                        if (chunk != 128) {
                            break fill;
                        }
                        // A flushed block adds 128 to the low word. The high word gains 1 only
                        // when the low word wraps to exactly zero; for example, a low word of -128
                        // plus 128 gives 0 and a carry of 1.
                        total[0] += 128L;
                        long high = total[1];
                        long carry = total[0] == 0L ? 1L : 0L;
                        total[1] = high + carry;
                        // The whole buffer is compressed from index 0, and the fill count is then
                        // reset to zero so the next copy starts at the front.
                        Object[] compressArgs = rd.a(bufferBytes, 0, compressKey);
                        Method compressMethod = rd.d(-4619535215412236780L, key);
                        try {
                            compressMethod.invoke(this, compressArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        current = rd.c(-4613173808322769356L, key).get(this);
                        rd.c(-4619445193996950608L, key).setInt(current, 0);
                        // A keyLow of zero goes on to copy new bytes into the now-empty buffer; a
                        // negative keyLow re-enters the loop to re-check the remaining length
                        // first.
                        if (keyLow >= 0) {
                            break fill;
                        }
                        continue;
                    }

                    // The remaining length is the provisional chunk; a negative keyLow replaces it
                    // below with the free space in the buffer.
                    chunk = length;
                }

                if (keyLow < 0) {
                    // A zero chunk here means nothing is left to place, so the call ends.
                    if (chunk == 0) {
                        return;
                    }
                    current = rd.c(-4613173808322769356L, key).get(this);
                    // The free space is 128 minus the fill count; for example, a fill of 100
                    // leaves 28 bytes of room.
                    chunk = 128 - rd.c(-4619445193996950608L, key).getInt(current);
                }

                int space = chunk;
                int count = length;
                // With a non-negative keyMid, the copy is capped at the free space. For example, a
                // fill of 100 and 50 pending bytes copies 28 bytes; the other 22 wait for the next
                // pass, which first flushes the now-full buffer.
                if (keyMid >= 0) {
                    count = count > space ? space : length;
                }
                current = rd.c(-4613173808322769356L, key).get(this);
                // The copy goes from input at offset to the buffer at the current fill count, so
                // new bytes always follow the bytes already buffered.
                Object[] copyArgs = rd.a(input, offset, bufferBytes, rd.c(-4619445193996950608L, key).getInt(current), count);
                Method copyMethod = rd.d(-4645679726899005553L, key);
                try {
                    copyMethod.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ByteCounter owner = (ByteCounter) rd.c(-4613173808322769356L, key).get(this);
                // The fill count grows by the bytes copied; length and offset move by the same
                // amount, so the input position and the buffer stay in step.
                int position = rd.c(-4619445193996950608L, key).getInt(owner) + count;
                rd.c(-4619445193996950608L, key).setInt(owner, position);
                length -= count;
                offset += count;
                // A non-positive keyMid ends the call after a single copy, even if bytes remain.
                if (keyMid <= 0) {
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Finishes the hash over the given final input and returns the digest as a new byte array. Its
     * size is read from an int field of the counter, and writeBytes fills it from the chaining
     * words. The key is rebuilt from three parts as in update; the finish and output keys are that
     * key XORed with constants.
     */
    private byte[] digest(byte[] input, int keyHigh, short keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long finishKey = key ^ 0x13a3abf80b18L;
            long outputKey = key ^ 0x391bd294749eL;

            // Finalisation runs first. It also feeds input through update, so the digest covers
            // every byte passed here.
            Object[] finishArgs = rd.a(finishKey, input);
            Method finishMethod = rd.d(-6428272255632623944L, key);
            try {
                finishMethod.invoke(this, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object counter = rd.c(-6424517930358270183L, key).get(this);
            // The output length comes from the counter's int field; for example, a value of 32
            // yields a 32-byte array. The same field is read again just below as the byte count to
            // write.
            byte[] output = new byte[rd.c(-6428088072182255715L, key).getInt(counter)];
            Object counterAgain = rd.c(-6424517930358270183L, key).get(this);
            Object[] writeArgs = rd.a(output, 0, rd.c(-6428088072182255715L, key).getInt(counterAgain), outputKey);
            Method writeMethod = rd.d(-6428143781523467800L, key);
            try {
                writeMethod.invoke(this, writeArgs);
                // The array is returned only after writeBytes completes; if writeBytes fails, the
                // exception propagates instead.
                return output;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Finalises with the given input like digest does, but does not build an array. It hands the
     * predicate, the counter's int length and a derived key to matchBytes and returns that answer.
     * The predicate receives each digest byte boxed as Byte, because the raw Predicate's test
     * takes an Object.
     */
    private boolean matchesDigest(byte[] input, long key, Predicate predicate) {
        try {
            long finishKey = key ^ 0x14ebbc7f5e35L;
            long matchKey = key ^ 0x70f07f50ef3eL;
            Object[] finishArgs = rd.a(finishKey, input);
            Method finishMethod = rd.d(-871667284047567979L, key);
            try {
                finishMethod.invoke(this, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object counter = rd.c(-866237372309093836L, key).get(this);
            // The length passed as the byte count is the counter's int field, the same value
            // digest uses to size its array.
            Object[] matchArgs = rd.a(predicate, rd.c(-871498494196450640L, key).getInt(counter), matchKey);
            Method matchMethod = rd.d(-873593524415344220L, key);
            try {
                // Unboxing the Boolean result throws NullPointerException if the reflected method
                // returns null.
                return (Boolean) matchMethod.invoke(this, matchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Absorbs the last input through update, then fills the rest of the buffer with bytes copied
     * from a static array. It adds the buffered byte count to the counter and sets both flag
     * words, then compresses the buffer once. The final compression sees the counter and flag
     * words through writeState's state vector. On the path for a positive key, the first flag word
     * is all ones and the second follows the constructor's boolean.
     */
    private void finish(long key, byte[] input) {
        try {
            long updateKey = key ^ 0x23845bef1235L;
            // The update key is split into int, short and short parts to match update's parameter
            // order (int, byte[], int, int, short, short).
            int updateKeyHigh = (int) (updateKey >>> 32);
            int updateKeyMid = (int) (updateKey << 32 >>> 48);
            int updateKeyLow = (int) (updateKey << 48 >>> 48);
            long compressKey = key ^ 0x3450ab549003L;

            long[] flags;
            int flagIndex;
            long flagValue;
            store: {
                Field field;
                Object target;
                markLast: {
                    addCount: {
                        long[] counterWords;
                        long high;
                        long carry;
                        try {
                            // input.length is read before update's own null check runs, so a null
                            // input fails here with NullPointerException instead of update's
                            // IllegalArgumentException.
                            Object[] updateArgs = rd.a(updateKeyHigh, input, 0, input.length, (short) updateKeyMid, (short) updateKeyLow);
                            Method updateMethod = rd.d(-5921762825130579393L, key);
                            try {
                                updateMethod.invoke(this, updateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The padding source is a static byte array, read with a null
                            // receiver.
                            byte[] padding = (byte[]) rd.c(-5922129903653032895L, key).get(null);
                            Object bufferOwner = rd.c(-5922350776823964671L, key).get(this);
                            byte[] bufferBytes = (byte[]) rd.c(-5922626256885099658L, key).get(bufferOwner);
                            Object positionOwner = rd.c(-5922350776823964671L, key).get(this);
                            int position = rd.c(-5921867825948774011L, key).getInt(positionOwner);
                            Object remainingOwner = rd.c(-5922350776823964671L, key).get(this);
                            // The copy runs from the buffer's fill count to the end of the buffer.
                            // For example, a fill of 44 copies 84 padding bytes into positions 44
                            // to 127, so all 128 bytes are defined before compression.
                            Object[] copyArgs = rd.a(padding, 0, bufferBytes, position, 128 - rd.c(-5921867825948774011L, key).getInt(remainingOwner));
                            Method copyMethod = rd.d(-5930649847876262470L, key);
                            try {
                                copyMethod.invoke(null, copyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object current = rd.c(-5922350776823964671L, key).get(this);
                            field = rd.c(-5921867825948774011L, key);
                            target = current;
                            // With a key of zero or less, both the counter update and the first
                            // flag are skipped; the branches below describe a positive key.
                            if (key <= 0L) {
                                break markLast;
                            }
                            // An empty final buffer adds nothing to the byte count.
                            if (field.getInt(target) <= 0) {
                                break addCount;
                            }
                            Object totalOwner = rd.c(-5922350776823964671L, key).get(this);
                            long[] total = (long[]) rd.c(-5922536062492368752L, key).get(totalOwner);
                            long low = total[0];
                            Object addedOwner = rd.c(-5922350776823964671L, key).get(this);
                            // The counter grows by the buffered byte count. For example, 300 input
                            // bytes give 256 from two compressed blocks plus 44 here, for a total
                            // of 300.
                            total[0] = low + rd.c(-5921867825948774011L, key).getInt(addedOwner);
                            Object wordsOwner = rd.c(-5922350776823964671L, key).get(this);
                            counterWords = (long[]) rd.c(-5922536062492368752L, key).get(wordsOwner);
                            high = counterWords[1];
                            Object checkOwner = rd.c(-5922350776823964671L, key).get(this);
                            // The high word takes a carry only if the low word is exactly zero
                            // after the addition.
                            carry = ((long[]) rd.c(-5922536062492368752L, key).get(checkOwner))[0] == 0L ? 1L : 0L;
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                        counterWords[1] = high + carry;
                    }

                    try {
                        Object flagsOwner = rd.c(-5922350776823964671L, key).get(this);
                        flags = (long[]) rd.c(-5922187647641208070L, key).get(flagsOwner);
                        flagIndex = 0;
                        // The first flag word is all ones (-1) and is stored into index 0 of the
                        // flags array.
                        flagValue = -1L;
                        if (key <= 0L) {
                            break store;
                        }
                        flags[flagIndex] = flagValue;
                        Object current = rd.c(-5922350776823964671L, key).get(this);
                        field = rd.c(-5922187647641208070L, key);
                        target = current;
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }

                try {
                    flags = (long[]) field.get(target);
                    flagIndex = 1;
                    Object lastOwner = rd.c(-5922350776823964671L, key).get(this);
                    // The second flag word is all ones when the constructor set the counter's
                    // boolean and zero otherwise.
                    flagValue = rd.c(-5921704559835759278L, key).getBoolean(lastOwner) ? -1L : 0L;
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }

            // The store happens after the branches so that each path writes its chosen index and
            // value exactly once.
            flags[flagIndex] = flagValue;
            Object compressOwner = rd.c(-5922350776823964671L, key).get(this);
            // The final compression reads the padded buffer from index 0 with the derived compress
            // key.
            Object[] compressArgs = rd.a((byte[]) rd.c(-5922626256885099658L, key).get(compressOwner), 0, compressKey);
            Method compressMethod = rd.d(-5921883082769744863L, key);
            try {
                compressMethod.invoke(this, compressArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes count bytes of the chaining words into output starting at outputOffset, each word low
     * byte first. Whole words go out eight bytes at a time, then the remaining bytes come from the
     * next word. For example, count 20 writes words 0 and 1 to bytes 0 to 15, then the four low
     * bytes of word 2 to bytes 16 to 19.
     */
    private void writeBytes(byte[] output, int outputOffset, int count, long key) {
        try {
            // The number of whole words is count / 8; count 32 gives 4 words and no tail.
            int words = count >>> 3;
            long word = 0L;
            int position = outputOffset;
            Object counter = rd.c(-3293890680274132089L, key).get(this);
            long[] chain = (long[]) rd.c(-3294371918055746315L, key).get(counter);
            int index = 0;
            while (index < words) {
                long value = chain[index];
                // Bytes go out little-endian, the least significant byte first, each word shifted
                // right by 8 between stores.
                output[position] = (byte) (int) value;
                value >>>= 8;
                output[position + 1] = (byte) (int) value;
                value >>>= 8;
                output[position + 2] = (byte) (int) value;
                value >>>= 8;
                output[position + 3] = (byte) (int) value;
                value >>>= 8;
                output[position + 4] = (byte) (int) value;
                value >>>= 8;
                output[position + 5] = (byte) (int) value;
                value >>>= 8;
                output[position + 6] = (byte) (int) value;
                word = value >>> 8;
                output[position + 7] = (byte) (int) word;
                position += 8;
                index++;
                // A key of zero or less stops after the first word.
                if (key <= 0L || key < 0L) {
                    break;
                }
            }

            int base;
            int shift;
            tail: {
                try {
                    base = count;
                    shift = 64;
                    // On this branch the shift of 64 is applied to an int, and Java masks int
                    // shift distances to 5 bits, so count << 64 equals count and the tail loop
                    // writes nothing.
                    if (key <= 0L) {
                        break tail;
                    }
                    // A count of 64 covers all eight words. Returning here avoids reading a ninth
                    // word, past the eight that writeState updates.
                    if (base == shift) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                // For a partial tail, the next word supplies the bytes; when count is a multiple
                // of 8 below 64, this word is read but the loop below does not run.
                word = chain[words];
                base = words;
                shift = 3;
            }

            // The tail starts at the first byte after the whole words: words << 3, which is 16 for
            // count 20.
            int byteIndex = base << shift;
            while (byteIndex < count) {
                // Each tail byte is the word's current low byte; the word is then shifted right by
                // 8 for the next byte.
                output[outputOffset + byteIndex] = (byte) (int) word;
                word >>>= 8;
                byteIndex++;
                if (key <= 0L) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Tests the digest bytes against the predicate, low byte of each state word first, instead of
     * writing them out. With a non-null table and a positive key, each whole word's eight bytes
     * are tested in turn and the first rejected byte returns false. When every whole word passes
     * and count is 64 or a multiple of 8, the result is true.
     */
    private boolean matchBytes(Predicate predicate, int count, long key) {
        try {
            // Only whether the table is null matters below; its contents are never read.
            String[] table = StringTable.strings();
            // Whole words to test: count / 8, for example 4 when count is 32.
            int words = count >>> 3;
            Object counter = rd.c(2073047000492387594L, key).get(this);
            long[] state = (long[]) rd.c(2073138598806297208L, key).get(counter);
            int wordIndex = 0;
            nextWord:
            while (true) {
                int progress = wordIndex;
                restart:
                while (true) {
                    boolean wordsDone = progress >= words;
                    dispatch:
                    while (true) {
                        String[] tableCopy;
                        checkTail: {
                            readTable: {
                                if (!wordsDone) {
                                    // The current state word is consumed byte by byte; progress is
                                    // reset and reused here as the result of the latest test, 1
                                    // for accept and 0 for reject.
                                    long word = state[wordIndex];
                                    progress = 0;
                                    tableCopy = table;
                                    while (key > 0L) {
                                        if (tableCopy == null) {
                                            break readTable;
                                        }
                                        int byteIndex = progress;
                                        while (true) {
                                            String[] marker = null;
                                            boolean wordDone;
                                            if (byteIndex < 8) {
                                                // The low byte of the word is tested; the word is
                                                // shifted right by 8 after each accepted byte, so
                                                // bytes are seen in the same order writeBytes would
                                                // emit them.
                                                progress = predicate.test((byte) (int) word) ? 1 : 0;
                                                if (table == null) {
                                                    continue restart;
                                                }
                                                tableCopy = table;
                                                if (key < 0L) {
                                                    break;
                                                }
                                                if (tableCopy == null) {
                                                    return (progress & 1) != 0;
                                                }
                                                // The first rejected byte decides the whole result
                                                // as false; later bytes are not tested.
                                                if (progress == 0) {
                                                    return false;
                                                }
                                                byteIndex++;
                                                word >>>= 8;
                                                marker = table;
                                                wordDone = false;
                                            } else {
                                                wordDone = true;
                                            }
                                            while (true) {
                                                // After the eighth byte the word index advances;
                                                // continuing the outer loop recomputes wordsDone
                                                // from the new index.
                                                if (wordDone) {
                                                    wordIndex++;
                                                    marker = table;
                                                    if (key >= 0L) {
                                                        if (marker == null) {
                                                            wordsDone = true;
                                                            continue dispatch;
                                                        }
                                                        continue nextWord;
                                                    }
                                                    wordDone = false;
                                                    continue;
                                                }
                                                if (marker != null) {
                                                    break;
                                                }
                                                wordDone = true;
                                            }
                                        }
                                    }
                                    break checkTail;
                                }
                                if (key <= 0L) {
                                    wordsDone = false;
                                    continue;
                                }
                                // After all whole words pass, progress is set to the byte count so
                                // the checks below can tell the full 64-byte case apart.
                                progress = count;
                            }
                            tableCopy = table;
                        }

                        if (tableCopy == null) {
                            return (progress & 1) != 0;
                        }
                        // A 64-byte comparison is complete after eight words, and returning here
                        // avoids reading a ninth state word.
                        if (progress == 64) {
                            return true;
                        }

                        // For counts below 64, the word after the whole words supplies the tail.
                        // When count is a multiple of 8, tailDone starts true and the positive-key
                        // check below returns true without testing it.
                        long word = state[words];
                        int byteIndex = words << 3;
                        while (true) {
                            boolean tailDone = byteIndex >= count;
                            while (true) {
                                if (!tailDone) {
                                    // The tail byte is tested like the whole-word bytes, low byte
                                    // first.
                                    boolean test = predicate.test((byte) (int) word);
                                    String[] marker = table;
                                    if (key > 0L) {
                                        if (marker == null) {
                                            return test;
                                        }
                                        marker = table;
                                    }
                                    if (marker == null) {
                                        return test;
                                    }
                                    if (!test) {
                                        return false;
                                    }
                                    word >>>= 8;
                                    byteIndex++;
                                    if (table == null) {
                                        tailDone = true;
                                        continue;
                                    }
                                    break;
                                }
                                if (key > 0L) {
                                    return true;
                                }
                                tailDone = false;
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
     * Compresses one 128-byte block starting at offset into the eight chaining words. It loads
     * sixteen 64-bit message words and builds a sixteen-word working vector from the chain, fixed
     * constants, the byte counter and the flag words. It then runs twelve mixing rounds and XORs
     * both vector halves back into the chain. The counter and flags must already be updated by the
     * caller, because they are read here.
     */
    private void writeState(byte[] input, int offset, long key) {
        try {
            Object counter = rd.c(4453111187754880002L, key).get(this);
            // The message array belongs to the shared state and is overwritten in full, so nothing
            // from the previous block survives.
            long[] message = (long[]) rd.c(4455778998853449724L, key).get(counter);

            Object[] args = rd.a(input, offset);
            Method method = rd.d(4455975050603242450L, key);
            try {
                // Each message word is the long returned by the same static method for input at
                // offset + 8 * i. The sixteen offsets step by 8 and span the 128 bytes starting at
                // offset.
                message[0] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 8);
            method = rd.d(4455975050603242450L, key);
            try {
                message[1] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 16);
            method = rd.d(4455975050603242450L, key);
            try {
                message[2] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 24);
            method = rd.d(4455975050603242450L, key);
            try {
                message[3] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 32);
            method = rd.d(4455975050603242450L, key);
            try {
                message[4] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 40);
            method = rd.d(4455975050603242450L, key);
            try {
                message[5] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 48);
            method = rd.d(4455975050603242450L, key);
            try {
                message[6] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 56);
            method = rd.d(4455975050603242450L, key);
            try {
                message[7] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 64);
            method = rd.d(4455975050603242450L, key);
            try {
                message[8] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 72);
            method = rd.d(4455975050603242450L, key);
            try {
                message[9] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 80);
            method = rd.d(4455975050603242450L, key);
            try {
                message[10] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 88);
            method = rd.d(4455975050603242450L, key);
            try {
                message[11] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 96);
            method = rd.d(4455975050603242450L, key);
            try {
                message[12] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 104);
            method = rd.d(4455975050603242450L, key);
            try {
                message[13] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 112);
            method = rd.d(4455975050603242450L, key);
            try {
                message[14] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(input, offset + 120);
            method = rd.d(4455975050603242450L, key);
            try {
                message[15] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            counter = rd.c(4453111187754880002L, key).get(this);
            long[] vector = (long[]) rd.c(4455928483310369055L, key).get(counter);
            counter = rd.c(4453111187754880002L, key).get(this);
            long[] chain = (long[]) rd.c(4453238529593129840L, key).get(counter);
            counter = rd.c(4453111187754880002L, key).get(this);
            long[] total = (long[]) rd.c(4453453668706365587L, key).get(counter);
            counter = rd.c(4453111187754880002L, key).get(this);
            long[] flags = (long[]) rd.c(4454937332268083961L, key).get(counter);
            // The first half of the working vector is the current chain, so each block continues
            // from the result of the one before.
            vector[0] = chain[0];
            vector[1] = chain[1];
            vector[2] = chain[2];
            vector[3] = chain[3];
            vector[4] = chain[4];
            vector[5] = chain[5];
            vector[6] = chain[6];
            vector[7] = chain[7];
            // Words 8 to 11 are fixed 64-bit constants; words 12 to 15 are constants XORed with
            // state.
            vector[8] = 7640891576956012808L;
            vector[9] = -4942790177534073029L;
            vector[10] = 4354685564936845355L;
            vector[11] = -6534734903238641935L;
            // The counter's two words and the two flag words are mixed into the last four lanes.
            // This makes the same block bytes compress differently at a different position, or
            // when marked as the final block.
            vector[12] = total[0] ^ 0x510e527fade682d1L;
            vector[13] = total[1] ^ 0x9b05688c2b3e6c1fL;
            vector[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
            vector[15] = flags[1] ^ 0x5be0cd19137e2179L;

            // Twelve rounds run in a fixed order: ten distinct round methods, then the first two
            // again, each applied to the same vector and message arrays.
            args = rd.a(vector, message);
            method = rd.d(4456122337921729560L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(vector, message);
            method = rd.d(4456037361052374583L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(vector, message);
            method = rd.d(4456250413508138862L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(vector, message);
            method = rd.d(4456189991383275254L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(vector, message);
            method = rd.d(4455320745544083792L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(vector, message);
            method = rd.d(4455200373295715620L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(vector, message);
            method = rd.d(4455440869622495749L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(vector, message);
            method = rd.d(4455344064038956465L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(vector, message);
            method = rd.d(4455573462613713852L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(vector, message);
            method = rd.d(4455514981895308762L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The eleventh and twelfth calls reuse the keys of the first and second calls, so the
            // first two message orders are applied twice.
            args = rd.a(vector, message);
            method = rd.d(4456122337921729560L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(vector, message);
            method = rd.d(4456037361052374583L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The chain is updated by XORing each word with both working-vector words in its
            // column, i and i + 8. This keeps the previous chain value in the result rather than
            // replacing it.
            chain[0] ^= vector[0] ^ vector[8];
            chain[1] ^= vector[1] ^ vector[9];
            chain[2] ^= vector[2] ^ vector[10];
            chain[3] ^= vector[3] ^ vector[11];
            chain[4] ^= vector[4] ^ vector[12];
            chain[5] ^= vector[5] ^ vector[13];
            chain[6] ^= vector[6] ^ vector[14];
            chain[7] ^= vector[7] ^ vector[15];
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * One mixing round. Four column steps on lanes (0,4,8,12), (1,5,9,13), (2,6,10,14) and
     * (3,7,11,15) are followed by four diagonal steps on (0,5,10,15), (1,6,11,12), (2,7,8,13) and
     * (3,4,9,14). Each step adds two message words and rotates by 32, 24, 16 and 63. This round
     * takes message words in order 0 to 15; all additions wrap modulo 2^64.
     */
    private void mixRound0(long[] v, long[] m) {
        v[0]
                = v[0]
                + v[4]
                + m[0];
        v[12] ^= v[0];
        // Swapping the two 32-bit halves is a rotation by 32; for example, 0x00000001_00000002
        // becomes 0x00000002_00000001.
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        // Rotation right by 24 bits: the low 24 bits move to the top. For example, 1 becomes 1 <<
        // 40.
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0]
                = v[0]
                + v[4]
                + m[1];
        v[12] ^= v[0];
        // Rotation right by 16 bits, the third of the four rotations each step uses.
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        // Rotation left by 1, which equals rotation right by 63; for example, the top bit
        // 0x8000000000000000 becomes 1.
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
        // Diagonal steps begin here: each lane of the first row now pairs with lanes shifted one
        // column to the right in each lower row, so words from all four columns get mixed.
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
     * Same column-then-diagonal mixing as the first round. The message words come in order
     * 14,10,4,8,9,15,13,6 for the columns and 1,12,0,2,11,7,5,3 for the diagonals, each of the
     * sixteen used once.
     */
    private void mixRound1(long[] v, long[] m) {
        v[0]
                = v[0]
                + v[4]
                + m[14];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0]
                = v[0]
                + v[4]
                + m[10];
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
        // The diagonal half of this round starts here and uses message words 1, 12, 0, 2, 11, 7, 5
        // and 3 in that order.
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
     * Same mixing structure, with message order 11,8,12,0,5,2,15,13 for the columns and
     * 10,14,3,6,7,1,9,4 for the diagonals; every message word is used exactly once.
     */
    private void mixRound2(long[] v, long[] m) {
        v[0]
                = v[0]
                + v[4]
                + m[11];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0]
                = v[0]
                + v[4]
                + m[8];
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
        // The diagonal steps pair v0 with v5, v10 and v15, and so on, using message words 10, 14,
        // 3, 6, 7, 1, 9 and 4.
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
     * Same mixing structure, with message order 7,9,3,1,13,12,11,14 for the columns and
     * 2,6,5,10,4,0,15,8 for the diagonals; each index appears once.
     */
    private void mixRound3(long[] v, long[] m) {
        v[0]
                = v[0]
                + v[4]
                + m[7];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0]
                = v[0]
                + v[4]
                + m[9];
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
        // The diagonal half starts here with message words 2 and 6 on lanes 0, 5, 10 and 15.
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
     * Same mixing structure, with message order 9,0,5,7,2,4,10,15 for the columns and
     * 14,1,11,12,6,8,3,13 for the diagonals; all sixteen words are used once.
     */
    private void mixRound4(long[] v, long[] m) {
        v[0]
                = v[0]
                + v[4]
                + m[9];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0]
                = v[0]
                + v[4]
                + m[0];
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
        // The diagonal half starts here with message words 14 and 1.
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
     * Same mixing structure, with message order 2,12,6,10,0,11,8,3 for the columns and
     * 4,13,7,5,15,14,1,9 for the diagonals; each message word appears once.
     */
    private void mixRound5(long[] v, long[] m) {
        v[0]
                = v[0]
                + v[4]
                + m[2];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0]
                = v[0]
                + v[4]
                + m[12];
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
        // The diagonal half starts here with message words 4 and 13.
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
     * Same mixing structure, with message order 12,5,1,15,14,13,4,10 for the columns and
     * 0,7,6,3,9,2,8,11 for the diagonals; each of the sixteen is used once.
     */
    private void mixRound6(long[] v, long[] m) {
        v[0]
                = v[0]
                + v[4]
                + m[12];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0]
                = v[0]
                + v[4]
                + m[5];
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
        // The diagonal half starts here with message words 0 and 7.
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
     * Same mixing structure, with message order 13,11,7,14,12,1,3,9 for the columns and
     * 5,0,15,4,8,6,2,10 for the diagonals; each index occurs once.
     */
    private void mixRound7(long[] v, long[] m) {
        v[0]
                = v[0]
                + v[4]
                + m[13];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0]
                = v[0]
                + v[4]
                + m[11];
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
        // The diagonal half starts here with message words 5 and 0.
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
     * Same mixing structure, with message order 6,15,14,9,11,3,0,8 for the columns and
     * 12,2,13,7,1,4,10,5 for the diagonals; every message word is used once.
     */
    private void mixRound8(long[] v, long[] m) {
        v[0]
                = v[0]
                + v[4]
                + m[6];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0]
                = v[0]
                + v[4]
                + m[15];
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
        // The diagonal half starts here with message words 12 and 2.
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
     * Same mixing structure, with message order 10,2,8,4,7,6,1,5 for the columns and
     * 15,11,9,14,3,12,13,0 for the diagonals; each message word appears once.
     */
    private void mixRound9(long[] v, long[] m) {
        v[0]
                = v[0]
                + v[4]
                + m[10];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0]
                = v[0]
                + v[4]
                + m[2];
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
        // The diagonal half starts here with message words 15 and 11.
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
     * Returns its argument unchanged, so every catch that passes an IllegalArgumentException
     * through here rethrows the original exception object.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns the string in a computed slot, decoding it on first use and caching it. The slot
     * comes from index, key and a constant. A substitution from the first character's low byte
     * gives a base value, and seed ^ key minus that base yields two 8-bit masks. Even and odd
     * positions are XORed with their own rolling mask.
     */
    private static String decryptString(int index, int seed, int key) {
        // Only the low 16 bits select the slot. For example, index 0x11809 with key 0x10000 gives
        // 0x01809 ^ 0x1808 = 1, so slot 1. Any slot other than 0 or 1 fails with
        // ArrayIndexOutOfBoundsException, since both tables hold two entries.
        int slot = (index ^ key ^ 0x1808) & 0xffff;
        // A non-null slot was decoded earlier and is returned as is, so each string is transformed
        // at most once.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int base;
            // The first character's low byte, 0 to 255, selects the base; all 256 values have a
            // case, so the default only covers 255. An empty encoded string would fail here on
            // chars[0].
            switch (chars[0] & 0xff) {
                case 0:
                    base = 157;
                    break;
                case 1:
                    base = 34;
                    break;
                case 2:
                    base = 1;
                    break;
                case 3:
                    base = 241;
                    break;
                case 4:
                    base = 49;
                    break;
                case 5:
                    base = 103;
                    break;
                case 6:
                    base = 147;
                    break;
                case 7:
                    base = 190;
                    break;
                case 8:
                    base = 161;
                    break;
                case 9:
                    base = 200;
                    break;
                case 10:
                    base = 111;
                    break;
                case 11:
                    base = 29;
                    break;
                case 12:
                    base = 193;
                    break;
                case 13:
                    base = 33;
                    break;
                case 14:
                    base = 10;
                    break;
                case 15:
                    base = 186;
                    break;
                case 16:
                    base = 51;
                    break;
                case 17:
                    base = 138;
                    break;
                case 18:
                    base = 152;
                    break;
                case 19:
                    base = 195;
                    break;
                case 20:
                    base = 175;
                    break;
                case 21:
                    base = 227;
                    break;
                case 22:
                    base = 56;
                    break;
                case 23:
                    base = 250;
                    break;
                case 24:
                    base = 101;
                    break;
                case 25:
                    base = 145;
                    break;
                case 26:
                    base = 218;
                    break;
                case 27:
                    base = 222;
                    break;
                case 28:
                    base = 18;
                    break;
                case 29:
                    base = 63;
                    break;
                case 30:
                    base = 184;
                    break;
                case 31:
                    base = 216;
                    break;
                case 32:
                    base = 156;
                    break;
                case 33:
                    base = 96;
                    break;
                case 34:
                    base = 244;
                    break;
                case 35:
                    base = 127;
                    break;
                case 36:
                    base = 104;
                    break;
                case 37:
                    base = 123;
                    break;
                case 38:
                    base = 142;
                    break;
                case 39:
                    base = 140;
                    break;
                case 40:
                    base = 183;
                    break;
                case 41:
                    base = 113;
                    break;
                case 42:
                    base = 102;
                    break;
                case 43:
                    base = 72;
                    break;
                case 44:
                    base = 204;
                    break;
                case 45:
                    base = 59;
                    break;
                case 46:
                    base = 202;
                    break;
                case 47:
                    base = 40;
                    break;
                case 48:
                    base = 131;
                    break;
                case 49:
                    base = 99;
                    break;
                case 50:
                    base = 21;
                    break;
                case 51:
                    base = 57;
                    break;
                case 52:
                    base = 43;
                    break;
                case 53:
                    base = 54;
                    break;
                case 54:
                    base = 2;
                    break;
                case 55:
                    base = 207;
                    break;
                case 56:
                    base = 85;
                    break;
                case 57:
                    base = 7;
                    break;
                case 58:
                    base = 219;
                    break;
                case 59:
                    base = 47;
                    break;
                case 60:
                    base = 5;
                    break;
                case 61:
                    base = 84;
                    break;
                case 62:
                    base = 94;
                    break;
                case 63:
                    base = 30;
                    break;
                case 64:
                    base = 133;
                    break;
                case 65:
                    base = 228;
                    break;
                case 66:
                    base = 143;
                    break;
                case 67:
                    base = 68;
                    break;
                case 68:
                    base = 155;
                    break;
                case 69:
                    base = 37;
                    break;
                case 70:
                    base = 144;
                    break;
                case 71:
                    base = 135;
                    break;
                case 72:
                    base = 210;
                    break;
                case 73:
                    base = 251;
                    break;
                case 74:
                    base = 83;
                    break;
                case 75:
                    base = 64;
                    break;
                case 76:
                    base = 46;
                    break;
                case 77:
                    base = 187;
                    break;
                case 78:
                    base = 164;
                    break;
                case 79:
                    base = 28;
                    break;
                case 80:
                    base = 35;
                    break;
                case 81:
                    base = 132;
                    break;
                case 82:
                    base = 197;
                    break;
                case 83:
                    base = 149;
                    break;
                case 84:
                    base = 170;
                    break;
                case 85:
                    base = 6;
                    break;
                case 86:
                    base = 150;
                    break;
                case 87:
                    base = 88;
                    break;
                case 88:
                    base = 201;
                    break;
                case 89:
                    base = 182;
                    break;
                case 90:
                    base = 98;
                    break;
                case 91:
                    base = 79;
                    break;
                case 92:
                    base = 224;
                    break;
                case 93:
                    base = 105;
                    break;
                case 94:
                    base = 122;
                    break;
                case 95:
                    base = 100;
                    break;
                case 96:
                    base = 129;
                    break;
                case 97:
                    base = 60;
                    break;
                case 98:
                    base = 8;
                    break;
                case 99:
                    base = 26;
                    break;
                case 100:
                    base = 76;
                    break;
                case 101:
                    base = 166;
                    break;
                case 102:
                    base = 214;
                    break;
                case 103:
                    base = 69;
                    break;
                case 104:
                    base = 77;
                    break;
                case 105:
                    base = 209;
                    break;
                case 106:
                    base = 136;
                    break;
                case 107:
                    base = 4;
                    break;
                case 108:
                    base = 120;
                    break;
                case 109:
                    base = 124;
                    break;
                case 110:
                    base = 22;
                    break;
                case 111:
                    base = 11;
                    break;
                case 112:
                    base = 73;
                    break;
                case 113:
                    base = 173;
                    break;
                case 114:
                    base = 41;
                    break;
                case 115:
                    base = 112;
                    break;
                case 116:
                    base = 206;
                    break;
                case 117:
                    base = 230;
                    break;
                case 118:
                    base = 169;
                    break;
                case 119:
                    base = 121;
                    break;
                case 120:
                    base = 130;
                    break;
                case 121:
                    base = 0;
                    break;
                case 122:
                    base = 97;
                    break;
                case 123:
                    base = 213;
                    break;
                case 124:
                    base = 15;
                    break;
                case 125:
                    base = 89;
                    break;
                case 126:
                    base = 247;
                    break;
                case 127:
                    base = 198;
                    break;
                case 128:
                    base = 220;
                    break;
                case 129:
                    base = 106;
                    break;
                case 130:
                    base = 25;
                    break;
                case 131:
                    base = 194;
                    break;
                case 132:
                    base = 165;
                    break;
                case 133:
                    base = 211;
                    break;
                case 134:
                    base = 212;
                    break;
                case 135:
                    base = 192;
                    break;
                case 136:
                    base = 16;
                    break;
                case 137:
                    base = 80;
                    break;
                case 138:
                    base = 208;
                    break;
                case 139:
                    base = 52;
                    break;
                case 140:
                    base = 160;
                    break;
                case 141:
                    base = 23;
                    break;
                case 142:
                    base = 109;
                    break;
                case 143:
                    base = 163;
                    break;
                case 144:
                    base = 65;
                    break;
                case 145:
                    base = 82;
                    break;
                case 146:
                    base = 158;
                    break;
                case 147:
                    base = 249;
                    break;
                case 148:
                    base = 137;
                    break;
                case 149:
                    base = 243;
                    break;
                case 150:
                    base = 58;
                    break;
                case 151:
                    base = 176;
                    break;
                case 152:
                    base = 36;
                    break;
                case 153:
                    base = 141;
                    break;
                case 154:
                    base = 179;
                    break;
                case 155:
                    base = 203;
                    break;
                case 156:
                    base = 252;
                    break;
                case 157:
                    base = 19;
                    break;
                case 158:
                    base = 12;
                    break;
                case 159:
                    base = 171;
                    break;
                case 160:
                    base = 55;
                    break;
                case 161:
                    base = 139;
                    break;
                case 162:
                    base = 13;
                    break;
                case 163:
                    base = 205;
                    break;
                case 164:
                    base = 233;
                    break;
                case 165:
                    base = 14;
                    break;
                case 166:
                    base = 159;
                    break;
                case 167:
                    base = 3;
                    break;
                case 168:
                    base = 246;
                    break;
                case 169:
                    base = 181;
                    break;
                case 170:
                    base = 237;
                    break;
                case 171:
                    base = 232;
                    break;
                case 172:
                    base = 253;
                    break;
                case 173:
                    base = 115;
                    break;
                case 174:
                    base = 172;
                    break;
                case 175:
                    base = 24;
                    break;
                case 176:
                    base = 128;
                    break;
                case 177:
                    base = 154;
                    break;
                case 178:
                    base = 217;
                    break;
                case 179:
                    base = 42;
                    break;
                case 180:
                    base = 53;
                    break;
                case 181:
                    base = 134;
                    break;
                case 182:
                    base = 70;
                    break;
                case 183:
                    base = 235;
                    break;
                case 184:
                    base = 240;
                    break;
                case 185:
                    base = 67;
                    break;
                case 186:
                    base = 31;
                    break;
                case 187:
                    base = 39;
                    break;
                case 188:
                    base = 45;
                    break;
                case 189:
                    base = 114;
                    break;
                case 190:
                    base = 86;
                    break;
                case 191:
                    base = 162;
                    break;
                case 192:
                    base = 226;
                    break;
                case 193:
                    base = 87;
                    break;
                case 194:
                    base = 215;
                    break;
                case 195:
                    base = 81;
                    break;
                case 196:
                    base = 185;
                    break;
                case 197:
                    base = 148;
                    break;
                case 198:
                    base = 20;
                    break;
                case 199:
                    base = 91;
                    break;
                case 200:
                    base = 117;
                    break;
                case 201:
                    base = 125;
                    break;
                case 202:
                    base = 180;
                    break;
                case 203:
                    base = 188;
                    break;
                case 204:
                    base = 234;
                    break;
                case 205:
                    base = 48;
                    break;
                case 206:
                    base = 17;
                    break;
                case 207:
                    base = 174;
                    break;
                case 208:
                    base = 66;
                    break;
                case 209:
                    base = 62;
                    break;
                case 210:
                    base = 110;
                    break;
                case 211:
                    base = 189;
                    break;
                case 212:
                    base = 196;
                    break;
                case 213:
                    base = 153;
                    break;
                case 214:
                    base = 118;
                    break;
                case 215:
                    base = 221;
                    break;
                case 216:
                    base = 44;
                    break;
                case 217:
                    base = 229;
                    break;
                case 218:
                    base = 254;
                    break;
                case 219:
                    base = 191;
                    break;
                case 220:
                    base = 167;
                    break;
                case 221:
                    base = 231;
                    break;
                case 222:
                    base = 61;
                    break;
                case 223:
                    base = 178;
                    break;
                case 224:
                    base = 199;
                    break;
                case 225:
                    base = 75;
                    break;
                case 226:
                    base = 223;
                    break;
                case 227:
                    base = 146;
                    break;
                case 228:
                    base = 9;
                    break;
                case 229:
                    base = 90;
                    break;
                case 230:
                    base = 92;
                    break;
                case 231:
                    base = 71;
                    break;
                case 232:
                    base = 245;
                    break;
                case 233:
                    base = 38;
                    break;
                case 234:
                    base = 177;
                    break;
                case 235:
                    base = 168;
                    break;
                case 236:
                    base = 238;
                    break;
                case 237:
                    base = 50;
                    break;
                case 238:
                    base = 93;
                    break;
                case 239:
                    base = 239;
                    break;
                case 240:
                    base = 225;
                    break;
                case 241:
                    base = 236;
                    break;
                case 242:
                    base = 248;
                    break;
                case 243:
                    base = 27;
                    break;
                case 244:
                    base = 116;
                    break;
                case 245:
                    base = 126;
                    break;
                case 246:
                    base = 74;
                    break;
                case 247:
                    base = 95;
                    break;
                case 248:
                    base = 78;
                    break;
                case 249:
                    base = 108;
                    break;
                case 250:
                    base = 151;
                    break;
                case 251:
                    base = 119;
                    break;
                case 252:
                    base = 32;
                    break;
                case 253:
                    base = 242;
                    break;
                case 254:
                    base = 255;
                    break;
                default:
                    base = 107;
                    break;
            }

            // Both masks come from seed ^ key: the low byte feeds the even mask and the second
            // byte feeds the odd mask, each reduced by base modulo 256. For example, 0x1234 with
            // base 0x40 gives 0x34 - 0x40 = -12, so 244, and 0x12 - 0x40 = -46, so 210.
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }

            for (int pos = 0; pos < chars.length; pos++) {
                char c = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (c ^ evenMask);
                    // After each character, its mask is rotated right by 3 within 8 bits and XORed
                    // with the decoded character. For example, mask 0x01 rotates to 0x20, and with
                    // decoded char 0x41 becomes 0x61. Every later character therefore depends on
                    // the ones before it.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (c ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The decoded text is interned and cached, so repeated calls return the same String
            // instance.
            decodedStrings[slot] = new String(chars).intern();
        }

        return decodedStrings[slot];
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown unchanged. At each
     * throw site T is inferred as RuntimeException, which lets the callers omit throws clauses for
     * checked exceptions. The declared return value is never produced; it only lets callers write
     * throw rethrow(...) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
