/*
 * Computes BLAKE2b digests over byte arrays. The constructor builds a Blake2bState from values it
 * fetches at run time and seeds the chaining words; update buffers input and compresses full
 * 128-byte blocks; finish or checkDigest then pads, flags and compresses the last block and writes
 * the digest bytes or tests them. Most field reads and method calls go through ReflectionHelper,
 * and each method derives its callees' keys by XOR with fixed constants and passes them as the key
 * argument, so a changed constant or id changes what the callee resolves. The expected order is
 * constructor, any number of update calls, then finish or checkDigest, because finishing pads and
 * flags the buffered block in place. Error messages come from decodeString, which deciphers
 * strings that the static initializer unpacks and caches them.
 */
package com.jetbrains.beans.cache;

import com.intellij.ide.licensing.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Pure-Java implementation of BLAKE2b.
 * <p>
 * Fields and methods are reached through {@link ReflectionHelper}, which resolves them from
 * the numeric ids passed to it together with each method's key.
 */
final class Blake2bHasher {

    /**
     * Sized to one 128-byte block, the block size that update, finishInput and loadBlock all work
     * in.
     */
    private static final byte[] buffer = new byte[128];

    /**
     * Set once in the static initializer; it is the negation of Blake2b.class's desired assertion
     * status, so true means assertions are not wanted for that class.
     */
    static final boolean assertionsDisabled;

    /**
     * Filled by the static initializer with the unpacked but still enciphered strings;
     * decodeString selects from it by index.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings; an entry stays null until decodeString first deciphers
     * that index.
     */
    private static final String[] decodedStrings;

    /**
     * Per-instance hashing state; the methods below fetch a Blake2bState from this through
     * ReflectionHelper again before nearly every access instead of keeping it in a local.
     */
    private Blake2bState state;
    /**
     * Created at the start of the constructor, before any reflective field read on this.
     */
    private final Blake2bWorkspace workspace;

    static {
        // Room for two chunks; each pass of the loop below fills the next slot in order.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk; each later chunk's length is read from the packed text, one
        // character in front of that chunk.
        char chunkLength = '\u001d';
        // Starts at -1 so that the increment at the top of the first pass lands on 0; on later
        // passes the same increment steps over the length character.
        int position = -1;
        while (true) {
            // Skips the length character read at the end of the previous pass, so the substring
            // starts at the chunk's first character.
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int n = 0;
            do {
                int mask;
                // The mask cycles with period seven over the position inside the chunk, and each
                // character is XORed with 84 ^ mask; for example position 8 gives 8 % 7 = 1 and
                // mask 78.
                switch (n % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 1;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                // XOR is its own inverse, so the same operation with the same mask sequence maps
                // decoded text back to its packed form.
                chars[n] = (char) (chars[n] ^ (84 ^ mask));
                n++;
            } while (n < chars.length);
            // Interned so that equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves position to the first character after the chunk; while that is still inside
            // the packed text the loop goes round again, otherwise it stops.
            if ((position += chunkLength) < packedLength) {
                // the next chunk's length is stored in front of it
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        encryptedStrings = decoded;
        // Same length as encryptedStrings, so decodeString uses one index for both arrays.
        decodedStrings = new String[2];
        boolean disabled;
        try {
            // Blake2b.class is asked rather than this class, so the flag follows that class's
            // assertion setting.
            disabled = !Blake2b.class.desiredAssertionStatus();
        } catch (IllegalArgumentException e) {
            // unwrapError hands the exception back unchanged, so this rethrows the same
            // IllegalArgumentException.
            throw unwrapError(e);
        }
        assertionsDisabled = disabled;
    }

    /**
     * Blake2bHasher constructor, initializes the workspace and the state.
     */
    Blake2bHasher() {
        // Every exception from the reflective calls, including the unwrapped invocation targets,
        // ends at the catch at the bottom and is rethrown unchecked.
        try {
            // Base key for this constructor's own ReflectionHelper lookups; each XOR below derives
            // the key handed to one callee, so changing a constant changes what that callee
            // resolves.
            long key = 18919856930325L;
            long digestLengthKey = key ^ 0x72752d535169L;
            long stateKey = key ^ 0x7d61a9cc6d14L;
            // Splits stateKey into bits 32 to 63, bits 16 to 31 and bits 0 to 15; for instance
            // 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC. The left shift drops the higher bits
            // and the unsigned right shift brings the wanted ones down with zeros above.
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyMid = (int) (stateKey << 32 >>> 48);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long depthKey = key ^ 0x6447a0078648L;
            long nodeDepthKey = key ^ 0x277088aba89cL;
            long nodeOffsetKey = key ^ 0x7f165cf067fcL;
            long fanoutKey = key ^ 0x788aadaf389aL;
            long copyStateKey = key ^ 0x415f4cf3682bL;
            // Must precede the reflective read of this on the next line.
            this.workspace = new Blake2bWorkspace();
            // Reads an object from a field of this and calls a method on it with digestLengthKey
            // as its only argument; the int it returns is later passed to Blake2bState as
            // digestLength.
            Object params = ReflectionHelper.field(-361922244414342120L, key).get(this);
            Object[] args = ReflectionHelper.args(digestLengthKey);
            Method method = ReflectionHelper.method(-367278420500936835L, key);
            int digestLength;
            // Method.invoke wraps whatever the target throws in InvocationTargetException;
            // rethrowing getTargetException passes the original exception on, and every reflective
            // call in this class follows the same pattern.
            try {
                digestLength = (Integer) method.invoke(params, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The three pieces of stateKey fill the first, second and fourth parameters, with
            // digestLength from the call above in the third.
            Blake2bState initialState = new Blake2bState(stateKeyHigh, (short) stateKeyMid, digestLength, stateKeyLow);
            // The new state is stored through a reflective field handle; the steps below read it
            // back from this instead of using initialState.
            ReflectionHelper.field(-361858185834152337L, key).set(this, initialState);
            params = ReflectionHelper.field(-361922244414342120L, key).get(this);
            args = ReflectionHelper.args(depthKey);
            // Same field and object as before, but a different method id with depthKey, giving the
            // int that decides whether the branch below runs.
            method = ReflectionHelper.method(-367198690791470666L, key);
            int depth;
            try {
                depth = (Integer) method.invoke(params, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a depth of 0 or 1 the whole block is skipped and no boolean is set on the state
            // here.
            if (depth > 1) {
                params = ReflectionHelper.field(-361922244414342120L, key).get(this);
                args = ReflectionHelper.args(nodeDepthKey);
                method = ReflectionHelper.method(-367128540597561647L, key);
                int nodeDepth;
                try {
                    nodeDepth = (Integer) method.invoke(params, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                params = ReflectionHelper.field(-361922244414342120L, key).get(this);
                args = ReflectionHelper.args(nodeOffsetKey);
                // Returns a long, unlike the int results above, so the cast is to Long.
                method = ReflectionHelper.method(-367047728105310195L, key);
                long nodeOffset;
                try {
                    nodeOffset = (Long) method.invoke(params, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                params = ReflectionHelper.field(-361922244414342120L, key).get(this);
                args = ReflectionHelper.args(depthKey);
                // Repeats the depth lookup with the same id and key, so currentDepth is fetched
                // again rather than taken from depth.
                method = ReflectionHelper.method(-367198690791470666L, key);
                int currentDepth;
                try {
                    currentDepth = (Integer) method.invoke(params, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // When nodeDepth is one below the depth, for example nodeDepth 2 with depth 3, the
                // boolean on the current state is set; otherwise it is set only when nodeOffset
                // equals fanout minus one, for example offset 3 with fanout 4.
                if (nodeDepth == currentDepth - 1) {
                    Object currentState = ReflectionHelper.field(-361858185834152337L, key).get(this);
                    ReflectionHelper.field(-368161269463251158L, key).setBoolean(currentState, true);
                    // assertion: the node offset has to be zero here
                    if (!ReflectionHelper.field(-367603812113393952L, key).getBoolean(null) && nodeOffset != 0L) {
                        // The message comes from decodeString, with arguments worked out from
                        // fixed numbers and the low 32 bits of key.
                        throw new AssertionError(decodeString(525983910 - 12234, 525983910 - 19393, (int) key));
                    }
                } else {
                    params = ReflectionHelper.field(-361922244414342120L, key).get(this);
                    args = ReflectionHelper.args(fanoutKey);
                    method = ReflectionHelper.method(-367504674882756910L, key);
                    int fanout;
                    try {
                        fanout = (Integer) method.invoke(params, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // fanout - 1 is an int and is widened to long before being compared with
                    // nodeOffset.
                    if (nodeOffset == fanout - 1) {
                        Object currentState = ReflectionHelper.field(-361858185834152337L, key).get(this);
                        // Same field id and key as on the other branch, so both branches set the
                        // same boolean on the state.
                        ReflectionHelper.field(-368161269463251158L, key).setBoolean(currentState, true);
                    }
                }
            }
            // Seeds the chaining words last, after the state exists and any boolean is set;
            // copyStateKey is the only argument, matching copyState's single long parameter.
            args = ReflectionHelper.args(copyStateKey);
            method = ReflectionHelper.method(-367416128664173228L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows thrown itself without wrapping; the throw keyword is there only
            // because the compiler cannot tell that the call never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies the first eight words supplied by the workspace into the state.
     */
    private void copyState(long key) {
        try {
            // Key passed to the method that supplies the initial words, derived from the key
            // copyState received.
            long initialValuesKey = key ^ 0x20f4c170d5b1L;
            // Reads an object from a field of this and asks it, through a call that takes only
            // initialValuesKey, for a long array.
            Object params = ReflectionHelper.field(-7867382839196675021L, key).get(this);
            Object[] args = ReflectionHelper.args(initialValuesKey);
            Method method = ReflectionHelper.method(-7867286412679908297L, key);
            long[] initialValues;
            try {
                initialValues = (long[]) method.invoke(params, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object currentState = ReflectionHelper.field(-7867460091883366844L, key).get(this);
            // Arguments follow System.arraycopy's order: initialValues from index 0, then a long
            // array taken from the current state at index 0, and a count of 8; the static call
            // below moves those eight words into the state.
            args = ReflectionHelper.args(initialValues, 0, (long[]) ReflectionHelper.field(-7867340420201294308L, key).get(currentState), 0, 8);
            method = ReflectionHelper.method(-7877492831106742575L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Main update method.
     * Feeds {@code length} bytes of {@code data}, starting at {@code offset}, into the hash.
     *
     * @param data   -- bytes to hash
     * @param offset -- start of the bytes to hash
     * @param length -- number of bytes to hash
     */
    private void update(final byte[] data, int offset, final long key, int length) {
        try {
            // Key handed to every compression call in this method.
            long compressKey = key ^ 0x2a88656b4c5cL;
            try {
                // A null array is rejected before any state is read or changed, so the buffer and
                // counter stay as they were.
                if (data == null) {
                    throw new IllegalArgumentException(decodeString(1828426500 - (char) -23023, 1828295430 + (char) -3539, (int) key));
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            Object currentState = ReflectionHelper.field(-6425486253249338815L, key).get(this);
            // counter and tmpbuffer are fetched once; the loop changes these arrays in place, so
            // the state sees the changes without being written back.
            final long[] counter = (long[]) ReflectionHelper.field(-6427918276236070682L, key).get(currentState);
            currentState = ReflectionHelper.field(-6425486253249338815L, key).get(this);
            final byte[] tmpbuffer = (byte[]) ReflectionHelper.field(-6427981238927762327L, key).get(currentState);

            // A zero or negative length skips the loop, so such an update changes nothing.
            while (length > 0) {
                currentState = ReflectionHelper.field(-6425486253249338815L, key).get(this);
                // The fill level is read from the state on each pass because the steps below
                // change it.
                int buffer_offset = ReflectionHelper.field(-6427823576553181696L, key).getInt(currentState);

                if (buffer_offset == 0) {
                    // buffer is empty: compress whole blocks straight from the input, keeping the last one back
                    while (length > 128) {
                        // The byte count is raised by the 128 bytes about to be compressed before
                        // the compression call. Because the loop runs only while more than 128
                        // bytes remain, the last bytes are left for the buffer: 300 bytes compress
                        // two blocks directly and buffer 44, and exactly 256 bytes compress one
                        // block and buffer 128.
                        counter[0] += 128L;
                        long high = counter[1];
                        long carry = 0L;
                        if (counter[0] < 0L) {
                            currentState = ReflectionHelper.field(-6425486253249338815L, key).get(this);
                            if (ReflectionHelper.field(-6427823576553181696L, key).getInt(currentState) > -counter[0]) {
                                carry = 1L;
                            }
                        }
                        counter[1] = high + carry;
                        // data, offset and compressKey match loadBlock's parameters, so the block
                        // is read straight from the caller's array without first going into the
                        // buffer.
                        Object[] args = ReflectionHelper.args(data, offset, compressKey);
                        Method method = ReflectionHelper.method(-6427889921195319522L, key);
                        try {
                            method.invoke(this, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Both move together, keeping offset at the first byte not yet hashed.
                        length -= 128;
                        offset += 128;
                    }
                } else {
                    currentState = ReflectionHelper.field(-6425486253249338815L, key).get(this);
                    // Read again, though nothing between the two reads changes it.
                    buffer_offset = ReflectionHelper.field(-6427823576553181696L, key).getInt(currentState);
                    // if buffer is full and more input follows, then compress it now
                    if (buffer_offset == 128) {
                        // Reached only while length is above zero, so a full buffer is compressed
                        // once more input is known to follow; a full buffer at the end of the
                        // input stays for finishInput to flag.
                        counter[0] += 128L;
                        long high = counter[1];
                        // A low word of exactly zero after the addition means it wrapped past the
                        // top of the unsigned range, for example 0xFFFFFFFFFFFFFF80 plus 128, and
                        // one is carried into counter[1].
                        long carry = counter[0] == 0L ? 1L : 0L;
                        counter[1] = high + carry;
                        // The buffer is compressed from its start, using the same compression call
                        // as the direct path.
                        Object[] args = ReflectionHelper.args(tmpbuffer, 0, compressKey);
                        Method method = ReflectionHelper.method(-6427889921195319522L, key);
                        try {
                            method.invoke(this, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        currentState = ReflectionHelper.field(-6425486253249338815L, key).get(this);
                        // Marks the buffer empty; continue then reads the fill level as 0 and
                        // takes the direct-block path for the input that remains.
                        ReflectionHelper.field(-6427823576553181696L, key).setInt(currentState, 0);
                        continue;
                    }
                }

                if (length == 0) {
                    return;
                }

                // Calculate bytes to read for this op
                currentState = ReflectionHelper.field(-6425486253249338815L, key).get(this);
                // Room left in the buffer. A full buffer already went through the branch above, so
                // this lies between 1 and 128 here.
                int capacity = 128 - ReflectionHelper.field(-6427823576553181696L, key).getInt(currentState);
                // The smaller of the room and the remaining input; with 100 bytes buffered and 50
                // to add, 28 are copied now, the next pass compresses the full buffer, and the
                // remaining 22 are buffered after it.
                int bytesRead = length > capacity ? capacity : length;

                // Copy the input into the block buffer behind the bytes already there
                currentState = ReflectionHelper.field(-6425486253249338815L, key).get(this);
                // Same order as System.arraycopy: source and offset, then the buffer and the
                // current fill level as destination position, then the count.
                Object[] args = ReflectionHelper.args(data, offset, tmpbuffer, ReflectionHelper.field(-6427823576553181696L, key).getInt(currentState), bytesRead);
                Method method = ReflectionHelper.method(-6437690123103341868L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Blake2bState countedState = (Blake2bState) ReflectionHelper.field(-6425486253249338815L, key).get(this);
                // The fill level rises by the bytes just copied, and length and offset move by the
                // same amount on the next lines, keeping the three in step.
                int filled = ReflectionHelper.field(-6427823576553181696L, key).getInt(countedState) + bytesRead;
                ReflectionHelper.field(-6427823576553181696L, key).setInt(countedState, filled);
                length -= bytesRead;
                offset += bytesRead;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as IllegalAccessException from the field handles leave this
            // method unwrapped through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hashes {@code input} as the last part of the message and returns the digest.
     *
     * @return byte array of the final hash
     */
    private byte[] finish(final int keyHigh, final short keyMid, final int keyLow, byte[] input) {
        try {
            // Rebuilds the 64-bit key: keyHigh fills bits 32 to 63, keyMid bits 16 to 31 and
            // keyLow bits 0 to 15. Shifting left by 48 and back unsigned removes the sign
            // extension of the short and the int, so a keyMid of -1 contributes 0xFFFF0000 instead
            // of all ones.
            final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long finishKey = key ^ 0x1519e379cba6L;
            long outputKey = key ^ 0x724101a36f04L;
            // input and finishKey match finishInput's parameters; it adds input, pads the buffer
            // and compresses the final block before the output is read.
            Object[] args = ReflectionHelper.args(input, finishKey);
            Method method = ReflectionHelper.method(-1702500329746019566L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object currentState = ReflectionHelper.field(-1710508927075701546L, key).get(this);
            // The array is sized from an int on the state, and the same int is passed as the
            // length to write, so the digest array is filled exactly.
            byte[] digest = new byte[ReflectionHelper.field(-1704503282169277232L, key).getInt(currentState)];
            currentState = ReflectionHelper.field(-1710508927075701546L, key).get(this);
            // digest, 0, outputKey and the length follow writeOutput's parameter order.
            args = ReflectionHelper.args(digest, 0, outputKey, ReflectionHelper.field(-1704503282169277232L, key).getInt(currentState));
            method = ReflectionHelper.method(-1704558217247616631L, key);
            try {
                method.invoke(this, args);
                // Returned only after the write succeeded; a failure inside the write goes to the
                // catch instead.
                return digest;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hashes {@code input} as the last part of the message and tests every digest byte with {@code predicate}.
     */
    private boolean checkDigest(final byte[] input, final int keyHigh, final Predicate predicate, final short keyMid, final int keyLow) {
        try {
            // Same reconstruction of the key as in finish.
            final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long finishKey = key ^ 0x5ffc3c536ce4L;
            long testKey = key ^ 0x628306a3b693L;
            // Finishes the message in the same way as finish, with a key derived by a different
            // constant.
            Object[] args = ReflectionHelper.args(input, finishKey);
            Method method = ReflectionHelper.method(5700934932321954896L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object currentState = ReflectionHelper.field(5692910381302680468L, key).get(this);
            // The predicate, a derived key and an int from the state as the length match
            // testOutput's parameters; the digest bytes are tested straight from the chaining
            // words and never copied into an array.
            args = ReflectionHelper.args(predicate, testKey, ReflectionHelper.field(5699914107520201618L, key).getInt(currentState));
            method = ReflectionHelper.method(5700050675290364681L, key);
            try {
                // Unboxes the Boolean result, which is false from the first byte the predicate
                // rejects.
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds {@code input}, pads the block buffer, marks the block as final and compresses it.
     */
    private void finishInput(final byte[] input, final long key) {
        try {
            long updateKey = key ^ 0xe63b6178531L;
            long compressKey = key ^ 0x24ebd37cc96dL;
            // The whole of input goes through update first; input.length is read here, so a null
            // input fails with a NullPointerException before update runs.
            Object[] args = ReflectionHelper.args(input, 0, updateKey, input.length);
            Method method = ReflectionHelper.method(2592703714979959600L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // pad the rest of the block buffer
            byte[] padding = (byte[]) ReflectionHelper.field(2592935357242936980L, key).get(null);
            Object currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
            byte[] tmpbuffer = (byte[]) ReflectionHelper.field(2592445545662536024L, key).get(currentState);
            currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
            int bufferPointer = ReflectionHelper.field(2592603204482837297L, key).getInt(currentState);
            currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
            // Copies 128 minus the fill level bytes from the start of the padding array into the
            // buffer behind the data: with 44 bytes buffered, 84 bytes fill positions 44 to 127,
            // and a full buffer receives none.
            args = ReflectionHelper.args(padding, 0, tmpbuffer, bufferPointer, 128 - ReflectionHelper.field(2592603204482837297L, key).getInt(currentState));
            method = ReflectionHelper.method(2565280007433091045L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // count the buffered bytes
            currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
            // Skips counting when the buffer is empty; update leaves at least one byte buffered
            // whenever it receives input, so this happens only when every input, this one
            // included, was empty, and the padded block is then compressed with the counter
            // unchanged.
            if (ReflectionHelper.field(2592603204482837297L, key).getInt(currentState) > 0) {
                currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
                long[] counter = (long[]) ReflectionHelper.field(2592520882826163671L, key).get(currentState);
                long low = counter[0];
                currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
                // Adds the number of buffered bytes to the low word of the counter.
                counter[0] = low + ReflectionHelper.field(2592603204482837297L, key).getInt(currentState);
                currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
                long[] counterHigh = (long[]) ReflectionHelper.field(2592520882826163671L, key).get(currentState);
                long high = counterHigh[1];
                currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
                // Carries one into the high word when the low word reads zero after the addition.
                long carry = ((long[]) ReflectionHelper.field(2592520882826163671L, key).get(currentState))[0] == 0L ? 1L : 0L;
                counterHigh[1] = high + carry;
            }

            // flag the final block
            currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
            long[] flags = (long[]) ReflectionHelper.field(2592813852311307490L, key).get(currentState);
            // All ones in the first flag word marks this block as the final one.
            flags[0] = -1L;
            currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
            flags = (long[]) ReflectionHelper.field(2592813852311307490L, key).get(currentState);
            currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
            // The second flag word is all ones or zero according to a boolean on the state.
            flags[1] = ReflectionHelper.field(2592794152645353013L, key).getBoolean(currentState) ? -1L : 0L;

            currentState = ReflectionHelper.field(2586500122883745648L, key).get(this);
            // Compresses the padded buffer from offset 0; after this the chaining words hold the
            // result that writeOutput or testOutput reads.
            args = ReflectionHelper.args((byte[]) ReflectionHelper.field(2592445545662536024L, key).get(currentState), 0, compressKey);
            method = ReflectionHelper.method(2592527815509367343L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes the first {@code length} bytes of the chaining value, little endian, to {@code out} at {@code offset}.
     */
    private void writeOutput(final byte[] out, final int offset, final long key, final int length) {
        try {
            // Number of whole eight-byte words to write: a length of 20 gives 2, covering bytes 0
            // to 15.
            int fullWords = length >>> 3;
            int position = offset;
            Object currentState = ReflectionHelper.field(-8698844033928674350L, key).get(this);
            long[] h = (long[]) ReflectionHelper.field(-8698770470062177398L, key).get(currentState);
            for (int word = 0; word < fullWords; word++) {
                long value = h[word];
                // Least significant byte first, so each word is written little endian.
                out[position] = (byte) value;
                out[position + 1] = (byte) (value >>> 8);
                out[position + 2] = (byte) (value >>> 16);
                out[position + 3] = (byte) (value >>> 24);
                out[position + 4] = (byte) (value >>> 32);
                out[position + 5] = (byte) (value >>> 40);
                out[position + 6] = (byte) (value >>> 48);
                out[position + 7] = (byte) (value >>> 56);
                position += 8;
            }
            // A 64-byte length is exactly eight words with no remainder, so the partial-word step
            // is skipped.
            if (length == 64) {
                return;
            }
            // remaining bytes of a length that is not a whole number of words
            long value = h[fullWords];
            for (int n = fullWords << 3; n < length; n++) {
                // offset + n equals position here, since position has advanced by fullWords times
                // 8.
                out[offset + n] = (byte) value;
                value >>>= 8;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tests the first {@code length} bytes of the chaining value, little endian, with {@code predicate}.
     *
     * @return false as soon as one byte fails the test
     */
    private boolean testOutput(final Predicate predicate, final long key, final int length) {
        try {
            // Walks the bytes in the same order and little endian layout as writeOutput, so a
            // predicate sees the digest bytes exactly as finish would return them.
            int fullWords = length >>> 3;
            Object currentState = ReflectionHelper.field(-463266754713502457L, key).get(this);
            long[] h = (long[]) ReflectionHelper.field(-463140137528509089L, key).get(currentState);
            for (int word = 0; word < fullWords; word++) {
                long value = h[word];
                for (int n = 0; n < 8; n++) {
                    // The byte is boxed to Byte for the raw Predicate; the first rejected byte
                    // ends the test early.
                    if (!predicate.test((byte) value)) {
                        return false;
                    }
                    value >>>= 8;
                }
            }
            // Exactly eight words leave no partial word to test.
            if (length == 64) {
                return true;
            }
            // Tests the low length minus 8 times fullWords bytes of the next word; for a multiple
            // of eight below 64 the loop tests nothing.
            long value = h[fullWords];
            for (int n = fullWords << 3; n < length; n++) {
                if (!predicate.test((byte) value)) {
                    return false;
                }
                value >>>= 8;
            }
            // Reached only when every tested byte passed, which includes a length of zero.
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compresses the 128-byte block of {@code message} that starts at {@code offset}.
     */
    private void loadBlock(final byte[] message, final int offset, final long key) {
        try {
            // m is an array held by the state and is overwritten for each block, so it holds only
            // the current block's sixteen words.
            Object currentState = ReflectionHelper.field(-1546919660689969635L, key).get(this);
            final long[] m = (long[]) ReflectionHelper.field(-1543728367152027647L, key).get(currentState);
            Object[] args;
            Method method;

            // Each call passes the message and an offset eight bytes further on, and a static
            // method returns one long; m[k] comes from bytes offset + 8k to offset + 8k + 7, so
            // the caller must supply 128 readable bytes from offset.
            args = ReflectionHelper.args(message, offset);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[0] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 8);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[1] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 16);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[2] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 24);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[3] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 32);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[4] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 40);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[5] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 48);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[6] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 56);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[7] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 64);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[8] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 72);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[9] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 80);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[10] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 88);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[11] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 96);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[12] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 104);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[13] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 112);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[14] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(message, offset + 120);
            method = ReflectionHelper.method(-1544050758507531570L, key);
            try {
                m[15] = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            currentState = ReflectionHelper.field(-1546919660689969635L, key).get(this);
            // v, h, t and f are arrays held by the state: v is the working vector, h the chaining
            // words, and t and f are the words mixed into v[12] to v[15] below.
            final long[] v = (long[]) ReflectionHelper.field(-1544115895084794087L, key).get(currentState);
            currentState = ReflectionHelper.field(-1546919660689969635L, key).get(this);
            final long[] h = (long[]) ReflectionHelper.field(-1546843624527942075L, key).get(currentState);
            currentState = ReflectionHelper.field(-1546919660689969635L, key).get(this);
            final long[] t = (long[]) ReflectionHelper.field(-1542666585190269766L, key).get(currentState);
            currentState = ReflectionHelper.field(-1546919660689969635L, key).get(this);
            final long[] f = (long[]) ReflectionHelper.field(-1542867023765795441L, key).get(currentState);

            // The first half of the working vector starts as a copy of the chaining words, so the
            // rounds can change v while h keeps its value until the feed-forward at the end.
            System.arraycopy(h, 0, v, 0, 8);
            // The second half is fixed words, with the two counter words and the two flag words
            // XORed into v[12] to v[15]; an all-ones final flag therefore flips every bit of
            // v[14].
            v[8] = 7640891576956012808L;
            v[9] = -4942790177534073029L;
            v[10] = 4354685564936845355L;
            v[11] = -6534734903238641935L;
            v[12] = t[0] ^ 0x510e527fade682d1L;
            v[13] = t[1] ^ 0x9b05688c2b3e6c1fL;
            v[14] = f[0] ^ 0x1f83d9abfb41bd6bL;
            v[15] = f[1] ^ 0x5be0cd19137e2179L;

            // twelve rounds
            args = ReflectionHelper.args(v, m);
            // Each round call passes v and m and changes v in place; the rounds must run in this
            // order because each round starts from the previous one's v.
            method = ReflectionHelper.method(-1543917929184294758L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(v, m);
            method = ReflectionHelper.method(-1544014906061448382L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(v, m);
            method = ReflectionHelper.method(-1544329430804041433L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(v, m);
            method = ReflectionHelper.method(-1544410047286481173L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(v, m);
            method = ReflectionHelper.method(-1544203716981228541L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(v, m);
            method = ReflectionHelper.method(-1544297854425370091L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(v, m);
            method = ReflectionHelper.method(-1544651991331682569L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(v, m);
            method = ReflectionHelper.method(-1544714073476390820L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(v, m);
            method = ReflectionHelper.method(-1544481794924476228L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(v, m);
            method = ReflectionHelper.method(-1544582863746518728L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(v, m);
            // The eleventh and twelfth calls use the same ids and key as the first two.
            method = ReflectionHelper.method(-1543917929184294758L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(v, m);
            method = ReflectionHelper.method(-1544014906061448382L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Feed-forward: each chaining word absorbs both halves of the mixed vector, so this
            // block affects every later compression and the output.
            h[0] ^= v[0] ^ v[0 + 8];
            h[1] ^= v[1] ^ v[1 + 8];
            h[2] ^= v[2] ^ v[2 + 8];
            h[3] ^= v[3] ^ v[3 + 8];
            h[4] ^= v[4] ^ v[4 + 8];
            h[5] ^= v[5] ^ v[5 + 8];
            h[6] ^= v[6] ^ v[6 + 8];
            h[7] ^= v[7] ^ v[7 + 8];
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * BLAKE2b round 0.
     */
    private void mixRound0(final long[] v, final long[] m) {
        // Mix column 0 (G0) 0, 4, 8, 12,
        v[0] = v[0] + v[4] + m[0];
        // First half of a mix step: the sum of v[0], v[4] and a message word is XORed into v[12],
        // which is then rotated by 32 by swapping its halves. Additions wrap modulo 2 to the 64th,
        // as Java long arithmetic does.
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        // v[8] takes in the rotated v[12] before v[4] is XORed with it, so the lines within a step
        // cannot be reordered.
        v[8] += v[12];
        v[4] ^= v[8];
        // Rotation right by 24: the unsigned shift moves bits down and the left shift by 40 brings
        // the low 24 bits round to the top.
        v[4] = v[4] >>> 24 | v[4] << 40;
        // Second half of the step with the next message word; round 0 takes message words in their
        // natural order, two per step.
        v[0] = v[0] + v[4] + m[1];
        v[12] ^= v[0];
        // Rotation right by 16, the same shift pattern as above with 16 and 48.
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        // Rotation left by 1, which equals rotation right by 63.
        v[4] = v[4] << 1 | v[4] >>> 63;

        // Mix column 1 (G1) 1, 5, 9, 13,
        v[1] = v[1] + v[5] + m[2];
        // The four column steps touch the disjoint word sets 0, 4, 8, 12 and 1, 5, 9, 13 and so
        // on, so none reads a value another column step writes.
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

        // Mix column 2 (G2) 2, 6, 10, 14,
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

        // Mix column 3 (G3) 3, 7, 11, 15,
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

        // Mix diagonal (D0) 0, 5, 10, 15,
        v[0] = v[0] + v[5] + m[8];
        // The diagonal steps use words that every column step wrote, so they must run after all
        // four columns.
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

        // Mix diagonal (D1) 1, 6, 11, 12,
        v[1] = v[1] + v[6] + m[10];
        // Each diagonal step repeats the column pattern, with rotations by 32, 24, 16 and 63, over
        // a different set of words.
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

        // Mix diagonal (D2) 2, 7, 8, 13,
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

        // Mix diagonal (D3) 3, 4, 9, 14,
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
        // Ends the round; loadBlock calls the next round with the same v and m.
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * BLAKE2b round 1.
     */
    private void mixRound1(final long[] v, final long[] m) {
        // Mix column 0 (G0) 0, 4, 8, 12,
        v[0] = v[0] + v[4] + m[14];
        // Same mixing as round 0, with the message words taken in the order 14, 10, 4, 8, 9, 15,
        // 13, 6, 1, 12, 0, 2, 11, 7, 5, 3, each word used once.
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

        // Mix column 1 (G1) 1, 5, 9, 13,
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

        // Mix column 2 (G2) 2, 6, 10, 14,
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

        // Mix column 3 (G3) 3, 7, 11, 15,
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

        // Mix diagonal (D0) 0, 5, 10, 15,
        v[0] = v[0] + v[5] + m[1];
        // Diagonal steps of round 1 take m[1], m[12], then m[0], m[2], m[11], m[7], m[5] and m[3].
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

        // Mix diagonal (D1) 1, 6, 11, 12,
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

        // Mix diagonal (D2) 2, 7, 8, 13,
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

        // Mix diagonal (D3) 3, 4, 9, 14,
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
     * BLAKE2b round 2.
     */
    private void mixRound2(final long[] v, final long[] m) {
        // Mix column 0 (G0) 0, 4, 8, 12,
        v[0] = v[0] + v[4] + m[11];
        // Round 2 takes the message words in the order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6,
        // 7, 1, 9, 4, each once; the rotations are unchanged.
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

        // Mix column 1 (G1) 1, 5, 9, 13,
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

        // Mix column 2 (G2) 2, 6, 10, 14,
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

        // Mix column 3 (G3) 3, 7, 11, 15,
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

        // Mix diagonal (D0) 0, 5, 10, 15,
        v[0] = v[0] + v[5] + m[10];
        // Only the message indices differ from round 0; the rotation amounts and the word sets of
        // each step are the same.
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

        // Mix diagonal (D1) 1, 6, 11, 12,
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

        // Mix diagonal (D2) 2, 7, 8, 13,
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

        // Mix diagonal (D3) 3, 4, 9, 14,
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
     * BLAKE2b round 3.
     */
    private void mixRound3(final long[] v, final long[] m) {
        // Mix column 0 (G0) 0, 4, 8, 12,
        v[0] = v[0] + v[4] + m[7];
        // Round 3 takes the message words in the order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4,
        // 0, 15, 8, each once.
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

        // Mix column 1 (G1) 1, 5, 9, 13,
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

        // Mix column 2 (G2) 2, 6, 10, 14,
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

        // Mix column 3 (G3) 3, 7, 11, 15,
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

        // Mix diagonal (D0) 0, 5, 10, 15,
        v[0] = v[0] + v[5] + m[2];
        // The diagonal steps of round 3 start with m[2] and m[6] for the words 0, 5, 10 and 15.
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

        // Mix diagonal (D1) 1, 6, 11, 12,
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

        // Mix diagonal (D2) 2, 7, 8, 13,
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

        // Mix diagonal (D3) 3, 4, 9, 14,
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
     * BLAKE2b round 4.
     */
    private void mixRound4(final long[] v, final long[] m) {
        // Mix column 0 (G0) 0, 4, 8, 12,
        v[0] = v[0] + v[4] + m[9];
        // Round 4 takes the message words in the order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6,
        // 8, 3, 13, each once.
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

        // Mix column 1 (G1) 1, 5, 9, 13,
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

        // Mix column 2 (G2) 2, 6, 10, 14,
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

        // Mix column 3 (G3) 3, 7, 11, 15,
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

        // Mix diagonal (D0) 0, 5, 10, 15,
        v[0] = v[0] + v[5] + m[14];
        // As in every round, the diagonal half reads the words that all four column steps have
        // just written.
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

        // Mix diagonal (D1) 1, 6, 11, 12,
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

        // Mix diagonal (D2) 2, 7, 8, 13,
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

        // Mix diagonal (D3) 3, 4, 9, 14,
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
     * BLAKE2b round 5.
     */
    private void mixRound5(final long[] v, final long[] m) {
        // Mix column 0 (G0) 0, 4, 8, 12,
        v[0] = v[0] + v[4] + m[2];
        // Round 5 takes the message words in the order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15,
        // 14, 1, 9, each once.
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

        // Mix column 1 (G1) 1, 5, 9, 13,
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

        // Mix column 2 (G2) 2, 6, 10, 14,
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

        // Mix column 3 (G3) 3, 7, 11, 15,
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

        // Mix diagonal (D0) 0, 5, 10, 15,
        v[0] = v[0] + v[5] + m[4];
        // The diagonal steps of round 5 start with m[4] and m[13].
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

        // Mix diagonal (D1) 1, 6, 11, 12,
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

        // Mix diagonal (D2) 2, 7, 8, 13,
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

        // Mix diagonal (D3) 3, 4, 9, 14,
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
     * BLAKE2b round 6.
     */
    private void mixRound6(final long[] v, final long[] m) {
        // Mix column 0 (G0) 0, 4, 8, 12,
        v[0] = v[0] + v[4] + m[12];
        // Round 6 takes the message words in the order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9,
        // 2, 8, 11, each once.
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

        // Mix column 1 (G1) 1, 5, 9, 13,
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

        // Mix column 2 (G2) 2, 6, 10, 14,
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

        // Mix column 3 (G3) 3, 7, 11, 15,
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

        // Mix diagonal (D0) 0, 5, 10, 15,
        v[0] = v[0] + v[5] + m[0];
        // The diagonal steps of round 6 start with m[0] and m[7].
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

        // Mix diagonal (D1) 1, 6, 11, 12,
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

        // Mix diagonal (D2) 2, 7, 8, 13,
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

        // Mix diagonal (D3) 3, 4, 9, 14,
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
     * BLAKE2b round 7.
     */
    private void mixRound7(final long[] v, final long[] m) {
        // Mix column 0 (G0) 0, 4, 8, 12,
        v[0] = v[0] + v[4] + m[13];
        // Round 7 takes the message words in the order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8,
        // 6, 2, 10, each once.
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

        // Mix column 1 (G1) 1, 5, 9, 13,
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

        // Mix column 2 (G2) 2, 6, 10, 14,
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

        // Mix column 3 (G3) 3, 7, 11, 15,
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

        // Mix diagonal (D0) 0, 5, 10, 15,
        v[0] = v[0] + v[5] + m[5];
        // The diagonal steps of round 7 start with m[5] and m[0].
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

        // Mix diagonal (D1) 1, 6, 11, 12,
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

        // Mix diagonal (D2) 2, 7, 8, 13,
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

        // Mix diagonal (D3) 3, 4, 9, 14,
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
     * BLAKE2b round 8.
     */
    private void mixRound8(final long[] v, final long[] m) {
        // Mix column 0 (G0) 0, 4, 8, 12,
        v[0] = v[0] + v[4] + m[6];
        // Round 8 takes the message words in the order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1,
        // 4, 10, 5, each once.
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

        // Mix column 1 (G1) 1, 5, 9, 13,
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

        // Mix column 2 (G2) 2, 6, 10, 14,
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

        // Mix column 3 (G3) 3, 7, 11, 15,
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

        // Mix diagonal (D0) 0, 5, 10, 15,
        v[0] = v[0] + v[5] + m[12];
        // The diagonal steps of round 8 start with m[12] and m[2].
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

        // Mix diagonal (D1) 1, 6, 11, 12,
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

        // Mix diagonal (D2) 2, 7, 8, 13,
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

        // Mix diagonal (D3) 3, 4, 9, 14,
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
     * BLAKE2b round 9.
     */
    private void mixRound9(final long[] v, final long[] m) {
        // Mix column 0 (G0) 0, 4, 8, 12,
        v[0] = v[0] + v[4] + m[10];
        // Round 9 takes the message words in the order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3,
        // 12, 13, 0, each once.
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

        // Mix column 1 (G1) 1, 5, 9, 13,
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

        // Mix column 2 (G2) 2, 6, 10, 14,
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

        // Mix column 3 (G3) 3, 7, 11, 15,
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

        // Mix diagonal (D0) 0, 5, 10, 15,
        v[0] = v[0] + v[5] + m[15];
        // The diagonal steps of round 9 start with m[15] and m[11].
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

        // Mix diagonal (D1) 1, 6, 11, 12,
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

        // Mix diagonal (D2) 2, 7, 8, 13,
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

        // Mix diagonal (D3) 3, 4, 9, 14,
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
        // After this round loadBlock makes two more round calls with the first two rounds' ids
        // before the feed-forward.
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * Returns its argument unchanged; callers write throw unwrapError(e), which rethrows the same
     * exception object.
     */
    private static IllegalArgumentException unwrapError(IllegalArgumentException e) {
        return e;
    }

    /**
     * The cast to the type variable T is unchecked, so any Throwable, checked or not, is thrown as
     * it is without a throws clause at the call site; the declared RuntimeException result is
     * never produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Decrypts the string selected by the given numbers and caches it.
     */
    private static String decodeString(int i, int j, int k) {
        // Selects the slot from i, k and a fixed number, keeping the low 16 bits; callers build i
        // from fixed numbers and pass the low 32 bits of their key as k.
        int index = (i ^ k ^ 0x4ec9) & 0xffff;
        // Each slot is deciphered at most once; later calls return the cached interned string.
        if (decodedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int seed;
            // The low byte of the first character, still enciphered at this point, picks the seed
            // from a table of 256 entries.
            switch (chars[0] & 0xff) {
                case 0: seed = 183; break;
                case 1: seed = 26; break;
                case 2: seed = 199; break;
                case 3: seed = 224; break;
                case 4: seed = 238; break;
                case 5: seed = 53; break;
                case 6: seed = 201; break;
                case 7: seed = 216; break;
                case 8: seed = 189; break;
                case 9: seed = 60; break;
                case 10: seed = 91; break;
                case 11: seed = 58; break;
                case 12: seed = 19; break;
                case 13: seed = 143; break;
                case 14: seed = 129; break;
                case 15: seed = 98; break;
                case 16: seed = 11; break;
                case 17: seed = 56; break;
                case 18: seed = 17; break;
                case 19: seed = 172; break;
                case 20: seed = 30; break;
                case 21: seed = 94; break;
                case 22: seed = 173; break;
                case 23: seed = 9; break;
                case 24: seed = 242; break;
                case 25: seed = 227; break;
                case 26: seed = 73; break;
                case 27: seed = 188; break;
                case 28: seed = 61; break;
                case 29: seed = 39; break;
                case 30: seed = 102; break;
                case 31: seed = 226; break;
                case 32: seed = 62; break;
                case 33: seed = 120; break;
                case 34: seed = 77; break;
                case 35: seed = 21; break;
                case 36: seed = 155; break;
                case 37: seed = 57; break;
                case 38: seed = 205; break;
                case 39: seed = 113; break;
                case 40: seed = 162; break;
                case 41: seed = 31; break;
                case 42: seed = 76; break;
                case 43: seed = 87; break;
                case 44: seed = 67; break;
                case 45: seed = 219; break;
                case 46: seed = 103; break;
                case 47: seed = 35; break;
                case 48: seed = 125; break;
                case 49: seed = 152; break;
                case 50: seed = 177; break;
                case 51: seed = 255; break;
                case 52: seed = 200; break;
                case 53: seed = 153; break;
                case 54: seed = 95; break;
                case 55: seed = 25; break;
                case 56: seed = 195; break;
                case 57: seed = 55; break;
                case 58: seed = 122; break;
                case 59: seed = 139; break;
                case 60: seed = 78; break;
                case 61: seed = 22; break;
                case 62: seed = 202; break;
                case 63: seed = 186; break;
                case 64: seed = 218; break;
                case 65: seed = 18; break;
                case 66: seed = 171; break;
                case 67: seed = 182; break;
                case 68: seed = 131; break;
                case 69: seed = 99; break;
                case 70: seed = 107; break;
                case 71: seed = 2; break;
                case 72: seed = 114; break;
                case 73: seed = 165; break;
                case 74: seed = 228; break;
                case 75: seed = 1; break;
                case 76: seed = 212; break;
                case 77: seed = 85; break;
                case 78: seed = 118; break;
                case 79: seed = 8; break;
                case 80: seed = 127; break;
                case 81: seed = 230; break;
                case 82: seed = 220; break;
                case 83: seed = 210; break;
                case 84: seed = 24; break;
                case 85: seed = 13; break;
                case 86: seed = 82; break;
                case 87: seed = 223; break;
                case 88: seed = 196; break;
                case 89: seed = 167; break;
                case 90: seed = 48; break;
                case 91: seed = 14; break;
                case 92: seed = 234; break;
                case 93: seed = 36; break;
                case 94: seed = 69; break;
                case 95: seed = 83; break;
                case 96: seed = 93; break;
                case 97: seed = 236; break;
                case 98: seed = 181; break;
                case 99: seed = 20; break;
                case 100: seed = 249; break;
                case 101: seed = 241; break;
                case 102: seed = 63; break;
                case 103: seed = 147; break;
                case 104: seed = 44; break;
                case 105: seed = 190; break;
                case 106: seed = 33; break;
                case 107: seed = 239; break;
                case 108: seed = 43; break;
                case 109: seed = 52; break;
                case 110: seed = 185; break;
                case 111: seed = 198; break;
                case 112: seed = 225; break;
                case 113: seed = 211; break;
                case 114: seed = 192; break;
                case 115: seed = 164; break;
                case 116: seed = 248; break;
                case 117: seed = 159; break;
                case 118: seed = 232; break;
                case 119: seed = 235; break;
                case 120: seed = 213; break;
                case 121: seed = 4; break;
                case 122: seed = 142; break;
                case 123: seed = 7; break;
                case 124: seed = 42; break;
                case 125: seed = 97; break;
                case 126: seed = 157; break;
                case 127: seed = 243; break;
                case 128: seed = 130; break;
                case 129: seed = 222; break;
                case 130: seed = 203; break;
                case 131: seed = 240; break;
                case 132: seed = 145; break;
                case 133: seed = 161; break;
                case 134: seed = 119; break;
                case 135: seed = 193; break;
                case 136: seed = 108; break;
                case 137: seed = 158; break;
                case 138: seed = 178; break;
                case 139: seed = 251; break;
                case 140: seed = 184; break;
                case 141: seed = 208; break;
                case 142: seed = 215; break;
                case 143: seed = 168; break;
                case 144: seed = 160; break;
                case 145: seed = 169; break;
                case 146: seed = 66; break;
                case 147: seed = 96; break;
                case 148: seed = 140; break;
                case 149: seed = 137; break;
                case 150: seed = 6; break;
                case 151: seed = 221; break;
                case 152: seed = 23; break;
                case 153: seed = 51; break;
                case 154: seed = 28; break;
                case 155: seed = 191; break;
                case 156: seed = 231; break;
                case 157: seed = 247; break;
                case 158: seed = 68; break;
                case 159: seed = 149; break;
                case 160: seed = 124; break;
                case 161: seed = 151; break;
                case 162: seed = 92; break;
                case 163: seed = 89; break;
                case 164: seed = 71; break;
                case 165: seed = 45; break;
                case 166: seed = 133; break;
                case 167: seed = 101; break;
                case 168: seed = 252; break;
                case 169: seed = 187; break;
                case 170: seed = 194; break;
                case 171: seed = 106; break;
                case 172: seed = 64; break;
                case 173: seed = 110; break;
                case 174: seed = 5; break;
                case 175: seed = 115; break;
                case 176: seed = 170; break;
                case 177: seed = 121; break;
                case 178: seed = 197; break;
                case 179: seed = 245; break;
                case 180: seed = 32; break;
                case 181: seed = 109; break;
                case 182: seed = 207; break;
                case 183: seed = 237; break;
                case 184: seed = 90; break;
                case 185: seed = 146; break;
                case 186: seed = 233; break;
                case 187: seed = 16; break;
                case 188: seed = 72; break;
                case 189: seed = 150; break;
                case 190: seed = 174; break;
                case 191: seed = 59; break;
                case 192: seed = 206; break;
                case 193: seed = 141; break;
                case 194: seed = 27; break;
                case 195: seed = 70; break;
                case 196: seed = 217; break;
                case 197: seed = 49; break;
                case 198: seed = 15; break;
                case 199: seed = 100; break;
                case 200: seed = 136; break;
                case 201: seed = 29; break;
                case 202: seed = 37; break;
                case 203: seed = 34; break;
                case 204: seed = 79; break;
                case 205: seed = 134; break;
                case 206: seed = 84; break;
                case 207: seed = 41; break;
                case 208: seed = 156; break;
                case 209: seed = 250; break;
                case 210: seed = 80; break;
                case 211: seed = 111; break;
                case 212: seed = 180; break;
                case 213: seed = 179; break;
                case 214: seed = 209; break;
                case 215: seed = 204; break;
                case 216: seed = 81; break;
                case 217: seed = 10; break;
                case 218: seed = 126; break;
                case 219: seed = 38; break;
                case 220: seed = 166; break;
                case 221: seed = 135; break;
                case 222: seed = 74; break;
                case 223: seed = 54; break;
                case 224: seed = 253; break;
                case 225: seed = 176; break;
                case 226: seed = 104; break;
                case 227: seed = 246; break;
                case 228: seed = 138; break;
                case 229: seed = 105; break;
                case 230: seed = 12; break;
                case 231: seed = 214; break;
                case 232: seed = 229; break;
                case 233: seed = 40; break;
                case 234: seed = 65; break;
                case 235: seed = 116; break;
                case 236: seed = 88; break;
                case 237: seed = 3; break;
                case 238: seed = 123; break;
                case 239: seed = 128; break;
                case 240: seed = 148; break;
                case 241: seed = 47; break;
                case 242: seed = 112; break;
                case 243: seed = 254; break;
                case 244: seed = 163; break;
                case 245: seed = 75; break;
                case 246: seed = 175; break;
                case 247: seed = 46; break;
                case 248: seed = 154; break;
                case 249: seed = 144; break;
                case 250: seed = 117; break;
                case 251: seed = 244; break;
                case 252: seed = 132; break;
                case 253: seed = 86; break;
                case 254: seed = 0; break;
                default: seed = 50; break;
            }
            // The low byte of j ^ k minus the seed, taken modulo 256, starts the key for even
            // positions, and the next byte of j ^ k, treated the same way, starts the key for odd
            // positions; a low byte of 16 with a seed of 32 gives 16 - 32 + 256 = 240.
            int mixed = j ^ k;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // The first character is deciphered too, with the even key, after it has served to
            // choose the seed.
            for (int n = 0; n < chars.length; n++) {
                if (n % 2 == 0) {
                    chars[n] = (char) (chars[n] ^ evenKey);
                    // After each character the key for its parity is rotated right by 3 within
                    // eight bits and XORed with the character just deciphered, so each character
                    // depends on the earlier characters of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[n] = (char) (chars[n] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
                }
            }
            // Stored under the same index that selected the enciphered text, so the next call with
            // the same i and k returns it without deciphering again.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
