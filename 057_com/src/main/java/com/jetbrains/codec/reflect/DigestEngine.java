/*
 * Computes a BLAKE2b-style hash over 64-bit words. readBlockWords compresses one 128-byte block:
 * it loads sixteen message words, builds a sixteen-word working vector from the chain words, the
 * IV and two two-word state arrays, makes twelve round calls and folds the vector back into the
 * chain. updateBytes streams input through a 128-byte buffer in the state and keeps the last block
 * buffered; absorbBlock pads, counts, flags and compresses that block. finalizeDigest and
 * allBytesMatch absorb one last input, then either copy the chain words out little-endian or test
 * their bytes against a predicate. Field reads, field writes and calls go through MethodAccessor
 * with a long id plus a key; each method derives further keys by XOR and passes them on, often
 * split into a char, an int and an int. The constructor must finish first, since it creates the
 * state and resets the chain words; reflective failures are unwrapped to their cause and rethrown
 * unchanged.
 */
package com.jetbrains.codec.reflect;

import com.jetbrains.codeWithMe.model.MethodAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

// BLAKE2b-style digest; state fields and helper methods are reached through keyed reflective lookups.
final class DigestEngine {

    /**
     * Per-message state object. The methods below reach their state through keyed field reads
     * rather than this name; updateBytes casts the object it gets to HashState before reading and
     * writing the buffer fill through it.
     */
    private HashState hashState;
    /**
     * Created in the constructor before the first keyed call; being final, it is assigned exactly
     * once per instance and never replaced.
     */
    private final Workspace workspace;
    /**
     * 128 bytes, the block size used throughout the digest code. No shown code writes it, so every
     * entry keeps Java's default of zero.
     */
    private static final byte[] blockBuffer;
    /**
     * Set once in the static block to the negation of AssertionHolder's desired assertion status,
     * so it is true when assertions are disabled for that class.
     */
    static final boolean assertion;
    /**
     * Encoded entries built by the static block; decodeString picks one by a computed index and
     * decodes it on first use.
     */
    private static final String[] decodedStrings;
    /**
     * Same length as decodedStrings; decodeString fills a slot the first time its entry is
     * decoded, so a null slot means that entry has not been decoded yet.
     */
    private static final String[] decodeCache;

    static {
        // Two slots; count advances by one for each chunk decoded, so the loop must not produce
        // more chunks than this.
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk. Every later chunk's length is the char that sits right after
        // the previous chunk in packed.
        char chunkLength = '\u001d';
        // Starts at -1 so the increment at the top of the loop lands on index 0 for the first
        // chunk; later, the same increment steps past the length char.
        int position = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // chunks of at most one char are decoded before the length check
            boolean check = chars.length > 1;
            while (true) {
                if (check && chars.length <= index) {
                    break;
                }
                int salt;
                // The salt depends on the position modulo 7, so character 7 reuses the salt of
                // character 0, character 8 that of character 1, and so on.
                switch (index % 7) {
                    case 0:
                        salt = 20;
                        break;
                    case 1:
                        salt = 71;
                        break;
                    case 2:
                        salt = 35;
                        break;
                    case 3:
                        salt = 101;
                        break;
                    case 4:
                        salt = 63;
                        break;
                    case 5:
                        salt = 116;
                        break;
                    default:
                        salt = 25;
                        break;
                }
                // Each character is XORed with 99 XOR the salt. XOR undoes itself, so applying the
                // same step twice returns the input.
                chars[index] = (char) (chars[index] ^ (99 ^ salt));
                index++;
                check = true;
            }
            // Interned, so equal results share a single String instance.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk; if text remains, the char at the new position becomes the next
            // chunk's length and the loop's increment then skips over it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        decodedStrings = strings;
        decodeCache = new String[2];
        assertion = !AssertionHolder.class.desiredAssertionStatus();
        blockBuffer = new byte[128];
    }

    /**
     * Builds the engine in a fixed order: the workspace, then a HashState sized from a value read
     * off the config object, then an optional boolean flag on that state, then a reset call. Later
     * methods read the state through keyed lookups, so they depend on this order having completed
     * without an exception.
     */
    DigestEngine() {
        try {
            // This constructor's master key. Each derived key below is this value XORed with a
            // fixed constant, and every lookup pairs its id with this key.
            long key = 65749974499916L;
            long sizeKey = key ^ 0x7e9518e4a543L;
            long stateKey = key ^ 0x3172a565d5a0L;
            // A 64-bit key travels as three parts: the top 16 bits, the middle 32 bits and the low
            // 16 bits. For 0x0001_2345_6789_ABCD these are 0x0001, 0x23456789 and 0xABCD; callees
            // rebuild the key with shifts.
            int stateKeyHigh = (int) (stateKey >>> 48);
            int stateKeyMid = (int) (stateKey << 16 >>> 32);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long countKey = key ^ 0x197ad0c8219aL;
            long indexKey = key ^ 0x11b27ad02b47L;
            long offsetKey = key ^ 0x2cfdd04ed736L;
            long limitKey = key ^ 0x76fad72a10a9L;
            long resetKey = key ^ 0x18c2c4433a64L;
            // Must exist before the first keyed field read, which takes its object from this
            // instance.
            workspace = new Workspace();
            // The config object is fetched again before each call below rather than held; each
            // call gets its own derived key through MethodAccessor.args.
            Object config = MethodAccessor.field(-4141720787717584985L, key).get(this);
            Object[] callArgs = MethodAccessor.args(sizeKey);
            Method target = MethodAccessor.method(-4143158599165800607L, key);
            int size;
            // InvocationTargetException is unwrapped so the catch at the end sees the exception
            // the invoked method threw, not the reflection wrapper; every reflective call in this
            // class repeats this pattern.
            try {
                size = (Integer) target.invoke(config, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The state key is passed in its three parts; the cast to char carries the top 16 bits
            // as an unsigned value.
            HashState temp = new HashState(size, (char) stateKeyHigh, stateKeyMid, stateKeyLow);
            // Stored by a keyed write; the later reads with this same id fetch this object back to
            // set its flag.
            MethodAccessor.field(-4141686921987577996L, key).set(this, temp);
            config = MethodAccessor.field(-4141720787717584985L, key).get(this);
            callArgs = MethodAccessor.args(countKey);
            target = MethodAccessor.method(-4143073241398578510L, key);
            int count;
            try {
                count = (Integer) target.invoke(config, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a count of 0 or 1 the whole flag decision is skipped and only the reset below
            // runs.
            if (count > 1) {
                config = MethodAccessor.field(-4141720787717584985L, key).get(this);
                callArgs = MethodAccessor.args(indexKey);
                target = MethodAccessor.method(-4143022487191573289L, key);
                int index;
                try {
                    // index, offset and the second count read all use the same config object, each
                    // with its own derived key.
                    index = (Integer) target.invoke(config, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                config = MethodAccessor.field(-4141720787717584985L, key).get(this);
                callArgs = MethodAccessor.args(offsetKey);
                target = MethodAccessor.method(-4142931099107717044L, key);
                long offset;
                try {
                    offset = (Long) target.invoke(config, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                config = MethodAccessor.field(-4141720787717584985L, key).get(this);
                // The count is fetched a second time with the same key and id instead of reusing
                // count; the comparison below uses this newer value.
                callArgs = MethodAccessor.args(countKey);
                target = MethodAccessor.method(-4143073241398578510L, key);
                int current;
                try {
                    current = (Integer) target.invoke(config, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // On the last index (count - 1) the state's boolean is set at once; otherwise it
                // is set only when offset equals limit - 1. Example: count 4 and index 3 set it
                // directly; count 4, index 1, limit 10 and offset 9 set it through the else
                // branch; offset 8 leaves it unset.
                if (index == current - 1) {
                    Object state = MethodAccessor.field(-4141686921987577996L, key).get(this);
                    // setBoolean writes a primitive boolean field on the state object fetched just
                    // above.
                    MethodAccessor.field(-4141176391357818961L, key).setBoolean(state, true);
                    // Checked only on the last-index branch: when the static boolean read with a
                    // null receiver is false and offset is nonzero, construction ends with an
                    // AssertionError whose message comes from decodeString.
                    if (!MethodAccessor.field(-4142864642402844541L, key).getBoolean(null) && offset != 0L) {
                        throw new AssertionError(decodeString(-1679793120 + -(char) -7427,
                                -1679793120 + -(char) -18042, (int) key));
                    }
                } else {
                    config = MethodAccessor.field(-4141720787717584985L, key).get(this);
                    callArgs = MethodAccessor.args(limitKey);
                    target = MethodAccessor.method(-4142790827325051922L, key);
                    int limit;
                    try {
                        limit = (Integer) target.invoke(config, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // offset is a long and limit - 1 an int, so the int is widened before the
                    // comparison.
                    if (offset == limit - 1) {
                        Object state = MethodAccessor.field(-4141686921987577996L, key).get(this);
                        MethodAccessor.field(-4141176391357818961L, key).setBoolean(state, true);
                    }
                }
            }
            // Runs last on every path that gets here, after the flag decision; its single long
            // argument matches the shape of engineReset.
            callArgs = MethodAccessor.args(resetKey);
            target = MethodAccessor.method(-4142679293296033940L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or unchecked, leaves the constructor unchanged through
            // rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Resets the chain words. It asks the config object for a long array, using ivKey in three
     * parts, and then has eight of its words copied into the state's word array. The constructor
     * calls it as its last step.
     */
    private void engineReset(long key) {
        try {
            // ivKey is the only derived key here; it is passed in three parts in the same way the
            // constructor passes its state key.
            long ivKey = key ^ 0x56337b690e72L;
            int ivKeyHigh = (int) (ivKey >>> 48);
            int ivKeyMid = (int) (ivKey << 16 >>> 32);
            int ivKeyLow = (int) (ivKey << 48 >>> 48);
            Object config = MethodAccessor.field(-224689453464207933L, key).get(this);
            Object[] callArgs = MethodAccessor.args((char) ivKeyHigh, ivKeyMid, ivKeyLow);
            Method target = MethodAccessor.method(-224552491164782326L, key);
            long[] initial;
            try {
                // The returned array is the source for the copy below; it must hold at least eight
                // words for the count of 8 passed there.
                initial = (long[]) target.invoke(config, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object state = MethodAccessor.field(-224655020932489968L, key).get(this);
            // Arguments are laid out in System.arraycopy's order: source, source start,
            // destination, destination start and a count of 8.
            callArgs = MethodAccessor.args(initial, 0,
                    (long[]) MethodAccessor.field(-224500931866362666L, key).get(state), 0, 8);
            target = MethodAccessor.method(-262081556708181203L, key);
            try {
                // Invoked with a null receiver, so the resolved method is static.
                target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Feeds len bytes of input, starting at offset, into the state. On the positive-key path, full
     * 128-byte blocks go straight from input to the block method while the buffer is empty and
     * more than 128 bytes remain. The rest is copied into the state buffer, and a full buffer is
     * processed only when more input arrives, so the last block stays buffered for absorbBlock to
     * pad and flag. The two-word counter grows by 128 for each block processed here.
     */
    private void updateBytes(long key, byte[] input, int offset, int len) {
        try {
            long compressKey = key ^ 0x217cb395afb6L;
            int compressKeyHigh = (int) (compressKey >>> 48);
            int compressKeyMid = (int) (compressKey << 16 >>> 32);
            int compressKeyLow = (int) (compressKey << 48 >>> 48);
            // A null input fails before any state is read, with an IllegalArgumentException whose
            // text comes from decodeString; unwrap and the catch below pass it on unchanged.
            if (input == null) {
                throw DigestEngine.unwrap(new IllegalArgumentException(decodeString(-1212135360 + -(char) -8243,
                        -1212135360 + -(char) -13728, (int) key)));
            }
            Object state = MethodAccessor.field(3446536604631191077L, key).get(this);
            // h is a two-word counter in the state, low word first. It is changed in place, so
            // updates reach the state without any write-back.
            long[] h = (long[]) MethodAccessor.field(3447490464486149233L, key).get(state);
            state = MethodAccessor.field(3446536604631191077L, key).get(this);
            // Holds a partial block between calls; its fill count is the int field read through
            // the lookup id used on the next lines.
            byte[] buffer = (byte[]) MethodAccessor.field(3447420071754690068L, key).get(state);
            Object[] callArgs;
            Method target;
            while (true) {
                // Zero or negative len ends the call, so an empty update changes nothing and a
                // finished loop exits here.
                if (len <= 0) {
                    return;
                }
                state = MethodAccessor.field(3446536604631191077L, key).get(this);
                // Bytes already in the buffer, from 0 to 128; the copy step below never lets the
                // fill pass 128.
                int currentIndex = MethodAccessor.field(3447048583666280593L, key).getInt(state);
                // The labelled blocks stand in for jumps: break full skips to the assignment
                // currentIndex = len, and break copy skips that assignment.
                copy:
                {
                    full:
                    {
                        if (key >= 0L) {
                            if (currentIndex == 0) {
                                // whole blocks are compressed straight from the input while more than one is left
                                while (true) {
                                    // More than 128 bytes must remain: with exactly 128 left, that
                                    // block is copied into the buffer instead, so it can still be
                                    // finished later as the last block.
                                    if (len <= 128 || key <= 0L) {
                                        break full;
                                    }
                                    // The counter advances by one block before the block is
                                    // processed; h[1] then gains a 0 or 1 computed in the branch
                                    // below.
                                    h[0] += 128L;
                                    long s = h[1];
                                    long d;
                                    if (h[0] >= 0L) {
                                        d = 0L;
                                    } else {
                                        state = MethodAccessor.field(3446536604631191077L, key).get(this);
                                        d = MethodAccessor.field(3447048583666280593L, key).getInt(state) > -h[0]
                                                ? 1L : 0L;
                                    }
                                    h[1] = s + d;
                                    // The block is taken straight from input at offset, with no
                                    // copy into the buffer; the key goes in three parts after the
                                    // array and offset.
                                    callArgs = MethodAccessor.args(input, offset, (char) compressKeyHigh,
                                            compressKeyMid, compressKeyLow);
                                    target = MethodAccessor.method(3446952317845383549L, key);
                                    try {
                                        target.invoke(this, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Example: 300 bytes into an empty buffer send bytes 0-127 and
                                    // 128-255 through here, then 44 remain and go to the copy
                                    // step.
                                    len -= 128;
                                    offset += 128;
                                    if (key < 0L) {
                                        break;
                                    }
                                }
                            }
                            // Re-read after the direct loop; that loop does not touch the buffer,
                            // so the fill is the same value read at the top.
                            state = MethodAccessor.field(3446536604631191077L, key).get(this);
                            currentIndex = MethodAccessor.field(3447048583666280593L, key).getInt(state);
                        }
                        if (key < 0L) {
                            break copy;
                        }
                        // A partly filled buffer goes to the copy step; only a full buffer, with
                        // input still waiting, is processed here.
                        if (currentIndex != 128) {
                            break full;
                        }
                        h[0] += 128L;
                        long s = h[1];
                        // Carry into the high word when the low word has wrapped to exactly zero.
                        long d = h[0] == 0L ? 1L : 0L;
                        h[1] = s + d;
                        // The full buffer is processed from its start; afterwards the fill drops
                        // to 0 and the loop runs again with the same len and offset.
                        callArgs = MethodAccessor.args(buffer, 0, (char) compressKeyHigh, compressKeyMid,
                                compressKeyLow);
                        target = MethodAccessor.method(3446952317845383549L, key);
                        try {
                            target.invoke(this, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        state = MethodAccessor.field(3446536604631191077L, key).get(this);
                        // Resetting the fill before continuing lets the next pass take the direct
                        // path when more than 128 bytes remain.
                        MethodAccessor.field(3447048583666280593L, key).setInt(state, 0);
                        if (key <= 0L) {
                            break full;
                        }
                        // Back to the top: len and offset are unchanged, since no input was
                        // consumed in this step.
                        continue;
                    }
                    // Reached by break full; currentIndex briefly holds len so the next test can
                    // return when nothing is left to copy.
                    currentIndex = len;
                }
                if (key > 0L) {
                    if (currentIndex == 0) {
                        return;
                    }
                    state = MethodAccessor.field(3446536604631191077L, key).get(this);
                    // currentIndex now becomes the free space, 128 minus the fill.
                    currentIndex = 128 - MethodAccessor.field(3447048583666280593L, key).getInt(state);
                }
                int amountToFill = len;
                if (key > 0L) {
                    // Copies min(len, free space). Example: fill 100 and len 50 copy 28 bytes; the
                    // next pass finds a full buffer, processes it, resets the fill and then copies
                    // the remaining 22.
                    amountToFill = amountToFill > currentIndex ? currentIndex : len;
                }
                state = MethodAccessor.field(3446536604631191077L, key).get(this);
                // Source is input at offset, destination is the buffer at its current fill, count
                // is amountToFill, in System.arraycopy's argument order.
                callArgs = MethodAccessor.args(input, offset, buffer,
                        MethodAccessor.field(3447048583666280593L, key).getInt(state), amountToFill);
                target = MethodAccessor.method(3416461407889778712L, key);
                try {
                    target.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                HashState current = (HashState) MethodAccessor.field(3446536604631191077L, key).get(this);
                // The fill grows by the copied amount; because amountToFill is capped by the free
                // space, it stays at or below 128.
                int currentLength = MethodAccessor.field(3447048583666280593L, key).getInt(current) + amountToFill;
                MethodAccessor.field(3447048583666280593L, key).setInt(current, currentLength);
                // len and offset move together, so offset + len keeps pointing at the end of the
                // caller's range.
                len -= amountToFill;
                offset += amountToFill;
                if (key <= 0L) {
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Absorbs input as the final data and returns a new array, of the length the config object
     * gives, filled from the chain words. The absorb call must come first because the output is
     * read from the state it leaves behind.
     */
    private byte[] finalizeDigest(byte[] input, long key) {
        try {
            long absorbKey = key ^ 0x5016c0a99e3eL;
            long writeKey = key ^ 0x134ce1b098acL;
            int writeKeyHigh = (int) (writeKey >>> 48);
            int writeKeyMid = (int) (writeKey << 16 >>> 32);
            int writeKeyLow = (int) (writeKey << 48 >>> 48);
            // The (long, byte[]) argument pair matches absorbBlock's parameters, with absorbKey as
            // its key.
            Object[] callArgs = MethodAccessor.args(absorbKey, input);
            Method target = MethodAccessor.method(107284507046248165L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object config = MethodAccessor.field(106539530421297291L, key).get(this);
            // The output length is an int read from the config object, once to size the array and
            // again as the count passed to the write call.
            byte[] outBuffer = new byte[MethodAccessor.field(107483459462310654L, key).getInt(config)];
            config = MethodAccessor.field(106539530421297291L, key).get(this);
            // The key goes in three parts around (out, 0, length), the parameter layout of
            // writeStateLittleEndian.
            callArgs = MethodAccessor.args((char) writeKeyHigh, outBuffer, 0,
                    MethodAccessor.field(107483459462310654L, key).getInt(config), writeKeyMid, writeKeyLow);
            target = MethodAccessor.method(107389886677536878L, key);
            try {
                target.invoke(this, callArgs);
                // Returned only if the write call finished without throwing.
                return outBuffer;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Absorbs inputBuffer as the final data, then returns whether the predicate accepts the
     * leading bytes of the chain words, their count being an int from the config object. The first
     * step is the same as in finalizeDigest, but the bytes are tested in place instead of being
     * copied out.
     */
    private boolean allBytesMatch(byte[] inputBuffer, Predicate predicate, long comparisonMask) {
        try {
            long absorbKey = comparisonMask ^ 0x673a24fe51f1L;
            long testKey = comparisonMask ^ 0x749a1fcdccf0L;
            // comparisonMask is the key for every lookup here; absorbKey and testKey are derived
            // from it by XOR.
            Object[] callArgs = MethodAccessor.args(absorbKey, inputBuffer);
            Method target = MethodAccessor.method(-3552757793520668374L, comparisonMask);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object config = MethodAccessor.field(-3551732553069383868L, comparisonMask).get(this);
            // (predicate, length, key) is the parameter layout of testBytes.
            callArgs = MethodAccessor.args(predicate,
                    MethodAccessor.field(-3552517053222165199L, comparisonMask).getInt(config), testKey);
            target = MethodAccessor.method(-3552362850162137315L, comparisonMask);
            try {
                // The Boolean result is unboxed on return, so a null result would raise a
                // NullPointerException here.
                return (Boolean) target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Feeds the input, zero-pads the last block, updates counter and flags, then compresses it.
    private void absorbBlock(long watchWord, byte[] input) {
        try {
            // watchWord serves as this method's key: every lookup pairs its id with it, and its
            // sign steers the labelled blocks. The comments below follow the non-negative path.
            long updateKey = watchWord ^ 0x5ffdb989b090L;
            long compressKey = watchWord ^ 0x7e810a1c1f26L;
            int compressKeyHigh = (int) (compressKey >>> 48);
            int compressKeyMid = (int) (compressKey << 16 >>> 32);
            int compressKeyLow = (int) (compressKey << 48 >>> 48);
            long[] flags;
            int slot;
            long value;
            finish:
            {
                Field pending;
                Object owner;
                lastNode:
                {
                    counted:
                    {
                        // The whole input first goes through the update path, so all complete
                        // blocks except the last are processed there and the last bytes stay
                        // buffered.
                        Object[] callArgs = MethodAccessor.args(updateKey, input, 0, input.length);
                        Method target = MethodAccessor.method(-6969652338464719508L, watchWord);
                        try {
                            target.invoke(this, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Read with a null receiver, so this is a static byte array; it supplies
                        // the bytes used to pad the block.
                        byte[] zeros = (byte[]) MethodAccessor.field(-6971288321523056140L, watchWord).get(null);
                        Object state = MethodAccessor.field(-6970216294714573131L, watchWord).get(this);
                        byte[] comprB = (byte[]) MethodAccessor.field(-6969340523904180604L, watchWord).get(state);
                        state = MethodAccessor.field(-6970216294714573131L, watchWord).get(this);
                        int digestLength = MethodAccessor.field(-6969813477926332415L, watchWord).getInt(state);
                        state = MethodAccessor.field(-6970216294714573131L, watchWord).get(this);
                        // Pads from the current fill to the end of the 128-byte block. Example: a
                        // fill of 72 copies 56 bytes into positions 72-127; a fill of 128 copies
                        // none.
                        callArgs = MethodAccessor.args(zeros, 0, comprB, digestLength,
                                128 - MethodAccessor.field(-6969813477926332415L, watchWord).getInt(state));
                        target = MethodAccessor.method(-6919241580762081144L, watchWord);
                        try {
                            target.invoke(null, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        owner = MethodAccessor.field(-6970216294714573131L, watchWord).get(this);
                        pending = MethodAccessor.field(-6969813477926332415L, watchWord);
                        // A negative watchWord jumps straight to setting the second flag word,
                        // skipping the counter update and the first flag word.
                        if (watchWord < 0L) {
                            break lastNode;
                        }
                        // An empty buffer leaves the counter unchanged, so a message with no bytes
                        // at all finishes with the counter at zero.
                        if (pending.getInt(owner) <= 0) {
                            break counted;
                        }
                        state = MethodAccessor.field(-6970216294714573131L, watchWord).get(this);
                        long[] counter = (long[]) MethodAccessor.field(-6969410916442440479L, watchWord).get(state);
                        state = MethodAccessor.field(-6970216294714573131L, watchWord).get(this);
                        // The counter gains only the bytes really present in the final block.
                        // Example: 200 bytes in total count 128 during the update and 72 here, for
                        // 200.
                        counter[0] = counter[0] + MethodAccessor.field(-6969813477926332415L, watchWord).getInt(state);
                        // Carry into the high word when the low word has wrapped to exactly zero.
                        counter[1] = counter[1] + (counter[0] == 0L ? 1L : 0L);
                    }
                    Object state = MethodAccessor.field(-6970216294714573131L, watchWord).get(this);
                    flags = (long[]) MethodAccessor.field(-6971202352583035842L, watchWord).get(state);
                    slot = 0;
                    // -1 has all 64 bits set, the value written as the first flag word.
                    value = -1L;
                    if (watchWord < 0L) {
                        break finish;
                    }
                    // The first flag word becomes all ones to mark this as the final block.
                    flags[slot] = value;
                    owner = MethodAccessor.field(-6970216294714573131L, watchWord).get(this);
                    pending = MethodAccessor.field(-6971202352583035842L, watchWord);
                }
                // On this path owner and pending are the state and the flag field, so this is the
                // same flags array as above.
                flags = (long[]) pending.get(owner);
                slot = 1;
                Object state = MethodAccessor.field(-6970216294714573131L, watchWord).get(this);
                // The second flag word is all ones when the state's boolean is true, and zero
                // otherwise.
                value = MethodAccessor.field(-6969739857966182802L, watchWord).getBoolean(state) ? -1L : 0L;
            }
            flags[slot] = value;
            Object state = MethodAccessor.field(-6970216294714573131L, watchWord).get(this);
            // The padded buffer, with counter and flags now set, is processed from offset 0; the
            // key follows in three parts.
            Object[] callArgs = MethodAccessor.args(
                    (byte[]) MethodAccessor.field(-6969340523904180604L, watchWord).get(state), 0,
                    (char) compressKeyHigh, compressKeyMid, compressKeyLow);
            Method target = MethodAccessor.method(-6969787563470251539L, watchWord);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes the first length bytes of the state's word array into out from offset, each word
     * lowest byte first. Example: length 20 writes words 0 and 1 in full (16 bytes) and then the
     * low 4 bytes of word 2.
     */
    private void writeStateLittleEndian(char keyHigh, byte[] out, int offset, int length, int keyMid, int keyLow) {
        try {
            // Rebuilds the 64-bit key from its three parts; the paired shifts clear the
            // sign-extension bits that widening the int parts adds.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Number of whole 8-byte words; the remaining length % 8 bytes are written by the tail
            // loop.
            int words = length >>> 3;
            long v = 0L;
            int pos = offset;
            Object state = MethodAccessor.field(-7361535533018974169L, key).get(this);
            long[] maths = (long[]) MethodAccessor.field(-7361935637543446047L, key).get(state);
            int i = 0;
            while (i < words) {
                v = maths[i];
                // The byte cast keeps the low 8 bits, and the unsigned shift by 8 brings the next
                // byte down.
                out[pos] = (byte) v;
                v >>>= 8;
                out[pos + 1] = (byte) v;
                v >>>= 8;
                out[pos + 2] = (byte) v;
                v >>>= 8;
                out[pos + 3] = (byte) v;
                v >>>= 8;
                out[pos + 4] = (byte) v;
                v >>>= 8;
                out[pos + 5] = (byte) v;
                v >>>= 8;
                out[pos + 6] = (byte) v;
                v >>>= 8;
                out[pos + 7] = (byte) v;
                // pos moves on by 8 per word, so word i lands at out[offset + 8i .. offset + 8i +
                // 7].
                pos += 8;
                i++;
                if (keyHigh < '\0' || keyMid < 0) {
                    break;
                }
            }
            int base;
            int shift;
            tail:
            {
                base = length;
                shift = 64;
                if (keyHigh < '\0') {
                    break tail;
                }
                // Exactly 64 bytes, eight whole words, returns here before the tail would read
                // word 8.
                if (base == shift) {
                    return;
                }
                // For lengths that are not a multiple of 8 this is the word written only in part;
                // for other multiples of 8 it is read but no byte of it is written.
                v = maths[words];
                base = words;
                shift = 3;
            }
            // The tail starts at byte words*8 and indexes out relative to offset, so it continues
            // where pos stopped.
            int index = base << shift;
            while (index < length) {
                out[offset + index] = (byte) v;
                v >>>= 8;
                index++;
                // keyLow lies in 0..65535 here, so the tail stops after one byte only when it is
                // 0.
                if (keyLow <= 0) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Tests bytes of the state's word array, lowest byte of each word first, and returns false at
     * the first byte the predicate rejects. Traced with a nonzero seed and a positive mask: whole
     * words are scanned a byte at a time, then the length % 8 bytes of the next word, and true
     * comes back if all pass; a length of 64 returns true without a tail. Example: length 12 tests
     * all 8 bytes of word 0 and the low 4 of word 1.
     */
    private boolean testBytes(Predicate predicate, int length, long mask) {
        try {
            // seed steers several branches below, and a zero seed takes other exits; the trace
            // above assumes it is nonzero.
            int seed = DecodeException.seed();
            int words = length >>> 3;
            Object state = MethodAccessor.field(163750909004112820L, mask).get(this);
            long[] prbuf = (long[]) MethodAccessor.field(163948663658611314L, mask).get(state);
            int word = 0;
            wordLoop:
            while (true) {
                // result restarts as the word number on each pass through the outer loop, so
                // wordsDone is true once every whole word has been scanned.
                int result = word;
                restart:
                while (true) {
                    boolean wordsDone = result >= words;
                    phase:
                    while (true) {
                        int limit;
                        afterWords:
                        {
                            noWords:
                            {
                                if (!wordsDone) {
                                    // The current word; shifting it right by 8 after each accepted
                                    // byte moves the next byte into the low position the predicate
                                    // sees.
                                    long b = prbuf[word];
                                    result = 0;
                                    limit = seed;
                                    byteScan:
                                    while (mask >= 0L) {
                                        if (limit == 0) {
                                            break noWords;
                                        }
                                        int index = result;
                                        while (true) {
                                            boolean next;
                                            if (index < 8) {
                                                // The low byte is cast to a signed byte and boxed
                                                // for the predicate, so values 128-255 arrive as
                                                // negative Bytes.
                                                result = predicate.test((byte) b) ? 1 : 0;
                                                next = false;
                                            } else {
                                                next = true;
                                            }
                                            while (true) {
                                                if (next) {
                                                    // After eight bytes the scan moves to the next word
                                                    // and restarts the outer loop, which rechecks
                                                    // whether whole words remain.
                                                    word++;
                                                    result = seed;
                                                    if (mask >= 0L) {
                                                        if (result == 0) {
                                                            wordsDone = true;
                                                            continue phase;
                                                        }
                                                        continue wordLoop;
                                                    }
                                                    next = false;
                                                    continue;
                                                }
                                                if (seed == 0) {
                                                    continue restart;
                                                }
                                                limit = seed;
                                                if (mask < 0L) {
                                                    continue byteScan;
                                                }
                                                if (limit == 0) {
                                                    return (result & 1) != 0;
                                                }
                                                if (result == 0) {
                                                    // The first rejected byte ends the whole test with
                                                    // false.
                                                    return false;
                                                }
                                                index++;
                                                b >>>= 8;
                                                if (seed != 0) {
                                                    break;
                                                }
                                                next = true;
                                            }
                                        }
                                    }
                                    break afterWords;
                                }
                                if (mask <= 0L) {
                                    wordsDone = false;
                                    continue phase;
                                }
                                // With every whole word accepted, result holds length so the next
                                // step can spot the 64-byte case.
                                result = length;
                            }
                            limit = seed;
                        }
                        fullLength:
                        {
                            if (mask > 0L) {
                                if (limit == 0) {
                                    return (result & 1) != 0;
                                }
                                // Compared against 64: a 64-byte length has no partial word, so it
                                // succeeds here without a tail scan.
                                limit = 64;
                            }
                            if (result != limit) {
                                break fullLength;
                            }
                            return true;
                        }
                        // remaining bytes of the last, partial word
                        long b = prbuf[words];
                        // The tail begins at byte words*8 and runs until length, lowest byte of
                        // the tail word first.
                        int index = words << 3;
                        while (true) {
                            boolean done = index >= length;
                            while (true) {
                                if (!done) {
                                    boolean ms = predicate.test((byte) b);
                                    int flag = seed;
                                    if (mask > 0L) {
                                        if (flag == 0) {
                                            return ms;
                                        }
                                        flag = seed;
                                    }
                                    if (flag == 0) {
                                        return ms;
                                    }
                                    if (!ms) {
                                        // A rejected tail byte also ends the test with false.
                                        return false;
                                    }
                                    b >>>= 8;
                                    index++;
                                    if (seed == 0) {
                                        done = true;
                                        continue;
                                    }
                                    break;
                                }
                                if (mask >= 0L) {
                                    // Every tail byte was accepted.
                                    return true;
                                }
                                done = false;
                            }
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Unchecked and checked failures, including any thrown by the predicate, leave
            // unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Processes one 128-byte block of temp starting at off: loads 16 message words, builds the
     * 16-word working vector, makes twelve round calls and folds both halves of the vector back
     * into the chain words. temp needs 128 readable bytes from off.
     */
    private void readBlockWords(byte[] temp, int off, char keyHigh, int divider, int amt) {
        try {
            // Same three-part key layout as writeStateLittleEndian, rebuilt by the same shifts.
            long key = (long) keyHigh << 48 | (long) divider << 32 >>> 16 | (long) amt << 48 >>> 48;
            Object state = MethodAccessor.field(-9195594298354441837L, key).get(this);
            // mask is a state array that receives this block's sixteen message words.
            long[] mask = (long[]) MethodAccessor.field(-9195209777353809156L, key).get(state);
            Object[] callArgs;
            Method target;
            callArgs = MethodAccessor.args(temp, off);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                // A static method reads each word from 8 bytes of temp; word i comes from off +
                // 8*i, so words 0-15 cover bytes off to off + 127.
                mask[0] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[1] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 2);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[2] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 3);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[3] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 4);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[4] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 5);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[5] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 6);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[6] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 7);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[7] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 8);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[8] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 9);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[9] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 10);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[10] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 11);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[11] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 12);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[12] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 13);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[13] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 14);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[14] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(temp, off + Long.BYTES * 15);
            target = MethodAccessor.method(-9194978934831741209L, key);
            try {
                mask[15] = (Long) target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            state = MethodAccessor.field(-9195594298354441837L, key).get(this);
            long[] mathMaths = (long[]) MethodAccessor.field(-9195071246052509503L, key).get(state);
            state = MethodAccessor.field(-9195594298354441837L, key).get(this);
            long[] maths = (long[]) MethodAccessor.field(-9196038925852213163L, key).get(state);
            state = MethodAccessor.field(-9195594298354441837L, key).get(this);
            long[] maths2 = (long[]) MethodAccessor.field(-9195836746411285561L, key).get(state);
            state = MethodAccessor.field(-9195594298354441837L, key).get(this);
            long[] maths3 = (long[]) MethodAccessor.field(-9194328556409738472L, key).get(state);
            // Working vector words 0-7 start as the current chain words.
            mathMaths[0] = maths[0];
            mathMaths[1] = maths[1];
            mathMaths[2] = maths[2];
            mathMaths[3] = maths[3];
            mathMaths[4] = maths[4];
            mathMaths[5] = maths[5];
            mathMaths[6] = maths[6];
            mathMaths[7] = maths[7];
            // BLAKE2b initialisation vector
            mathMaths[8] = 7640891576956012808L;
            mathMaths[9] = -4942790177534073029L;
            mathMaths[10] = 4354685564936845355L;
            mathMaths[11] = -6534734903238641935L;
            // Words 12-15 are the last four IV words XORed with two two-word state arrays; in
            // BLAKE2b these slots carry the byte counter and the final-block flags.
            mathMaths[12] = maths2[0] ^ 0x510e527fade682d1L;
            mathMaths[13] = maths2[1] ^ 0x9b05688c2b3e6c1fL;
            mathMaths[14] = maths3[0] ^ 0x1f83d9abfb41bd6bL;
            mathMaths[15] = maths3[1] ^ 0x5be0cd19137e2179L;
            // Twelve round calls follow through ten lookup ids; the eleventh and twelfth reuse the
            // first and second ids, the pattern of BLAKE2b's twelve rounds over ten message
            // schedules.
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9188651121664330433L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9188702431229215733L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9188484995016101072L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9188570210962618858L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9188954346195451541L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9188986164674533163L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9188782509708995135L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9188831950121476673L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9189177931115499718L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9189294388257136858L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9188651121664330433L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            callArgs = MethodAccessor.args(mathMaths, mask);
            target = MethodAccessor.method(-9188702431229215733L, key);
            try {
                target.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Feed-forward: each chain word is XORed with both matching halves of the working
            // vector, words i and i + 8, so the result depends on the old chain value as well as
            // the block.
            maths[0] ^= mathMaths[0] ^ mathMaths[8];
            maths[1] ^= mathMaths[1] ^ mathMaths[9];
            maths[2] ^= mathMaths[2] ^ mathMaths[10];
            maths[3] ^= mathMaths[3] ^ mathMaths[11];
            maths[4] ^= mathMaths[4] ^ mathMaths[12];
            maths[5] ^= mathMaths[5] ^ mathMaths[13];
            maths[6] ^= mathMaths[6] ^ mathMaths[14];
            maths[7] ^= mathMaths[7] ^ mathMaths[15];
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * One round on the sixteen-word vector: the G step on the columns (0,4,8,12), (1,5,9,13),
     * (2,6,10,14), (3,7,11,15), then on the diagonals (0,5,10,15), (1,6,11,12), (2,7,8,13),
     * (3,4,9,14). Message words are taken in the order 0 to 15. Each G adds, XORs and rotates
     * right by 32, 24, 16 and 63; long arithmetic wraps modulo 2^64.
     */
    private void mixRound0(long[] maths, long[] mask) {
        // Column (0,4,8,12) with message words 0 and 1; the first add mixes a message word into a,
        // the second add later mixes in the other.
        maths[0] = maths[0] + maths[4] + mask[0];
        maths[12] ^= maths[0];
        // Swapping the two 32-bit halves is a rotation by 32.
        maths[12] = (maths[12] << 32) | maths[12] >>> 32;
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        // Right rotation by 24: the 24 bits shifted out at the bottom return at bit 40 and above.
        maths[4] = (maths[4] >>> 24) | maths[4] << 40;
        maths[0] = maths[0] + maths[4] + mask[1];
        maths[12] ^= maths[0];
        // Right rotation by 16, written with 64 - 16 for the left part.
        maths[12] = (maths[12] >>> 16) | maths[12] << (64 - 16);
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        // Left rotation by 1, the same as a right rotation by 63.
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
        // Column (1,5,9,13) with message words 2 and 3; the four column steps touch disjoint
        // words, so their order among themselves does not change the result.
        maths[1] = maths[1] + maths[5] + mask[2];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[1] = maths[1] + maths[5] + mask[3];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[2] = maths[2] + maths[6] + mask[4];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[2] = maths[2] + maths[6] + mask[5];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[3] = maths[3] + maths[7] + mask[6];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[3] = maths[3] + maths[7] + mask[7];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        // Diagonal phase, here (0,5,10,15) with words 8 and 9; it reads the column results, so it
        // must come after all four column steps.
        maths[0] = maths[0] + maths[5] + mask[8];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[0] = maths[0] + maths[5] + mask[9];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        // Diagonal (1,6,11,12) with message words 10 and 11.
        maths[1] = maths[1] + maths[6] + mask[10];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] << 32) | (maths[12] >>> 32);
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[1] = maths[1] + maths[6] + mask[11];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] >>> 16) | (maths[12] << (64 - 16));
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[2] = maths[2] + maths[7] + mask[12];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[2] = maths[2] + maths[7] + mask[13];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        maths[3] = maths[3] + maths[4] + mask[14];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] >>> 24) | (maths[4] << 40);
        maths[3] = maths[3] + maths[4] + mask[15];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
    }

    /**
     * Same column-then-diagonal G layout and rotations as mixRound0; message words are taken in
     * the order 14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3. The vector changes in place
     * and mask is only read.
     */
    private void mixRound1(long[] maths, long[] mask) {
        // Column (0,4,8,12) with message words 14 and 10.
        maths[0] = maths[0] + maths[4] + mask[14];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] << 32) | maths[12] >>> 32;
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] >>> 24) | maths[4] << 40;
        maths[0] = maths[0] + maths[4] + mask[10];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] >>> 16) | maths[12] << (64 - 16);
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
        maths[1] = maths[1] + maths[5] + mask[4];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[1] = maths[1] + maths[5] + mask[8];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[2] = maths[2] + maths[6] + mask[9];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[2] = maths[2] + maths[6] + mask[15];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[3] = maths[3] + maths[7] + mask[13];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[3] = maths[3] + maths[7] + mask[6];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        // Diagonal (0,5,10,15) with message words 1 and 12, after all four columns.
        maths[0] = maths[0] + maths[5] + mask[1];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[0] = maths[0] + maths[5] + mask[12];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[1] = maths[1] + maths[6] + mask[0];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] << 32) | (maths[12] >>> 32);
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[1] = maths[1] + maths[6] + mask[2];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] >>> 16) | (maths[12] << (64 - 16));
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[2] = maths[2] + maths[7] + mask[11];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[2] = maths[2] + maths[7] + mask[7];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        maths[3] = maths[3] + maths[4] + mask[5];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] >>> 24) | (maths[4] << 40);
        maths[3] = maths[3] + maths[4] + mask[3];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
    }

    /**
     * Same G layout as mixRound0; message order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9,
     * 4.
     */
    private void mixRound2(long[] maths, long[] mask) {
        // Column (0,4,8,12) with message words 11 and 8.
        maths[0] = maths[0] + maths[4] + mask[11];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] << 32) | maths[12] >>> 32;
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] >>> 24) | maths[4] << 40;
        maths[0] = maths[0] + maths[4] + mask[8];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] >>> 16) | maths[12] << (64 - 16);
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
        maths[1] = maths[1] + maths[5] + mask[12];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[1] = maths[1] + maths[5] + mask[0];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[2] = maths[2] + maths[6] + mask[5];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[2] = maths[2] + maths[6] + mask[2];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[3] = maths[3] + maths[7] + mask[15];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[3] = maths[3] + maths[7] + mask[13];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        // Diagonal (0,5,10,15) with message words 10 and 14.
        maths[0] = maths[0] + maths[5] + mask[10];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[0] = maths[0] + maths[5] + mask[14];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[1] = maths[1] + maths[6] + mask[3];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] << 32) | (maths[12] >>> 32);
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[1] = maths[1] + maths[6] + mask[6];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] >>> 16) | (maths[12] << (64 - 16));
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[2] = maths[2] + maths[7] + mask[7];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[2] = maths[2] + maths[7] + mask[1];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        maths[3] = maths[3] + maths[4] + mask[9];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] >>> 24) | (maths[4] << 40);
        maths[3] = maths[3] + maths[4] + mask[4];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
    }

    /**
     * Same G layout as mixRound0; message order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15,
     * 8.
     */
    private void mixRound3(long[] maths, long[] mask) {
        // Column (0,4,8,12) with message words 7 and 9.
        maths[0] = maths[0] + maths[4] + mask[7];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] << 32) | maths[12] >>> 32;
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] >>> 24) | maths[4] << 40;
        maths[0] = maths[0] + maths[4] + mask[9];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] >>> 16) | maths[12] << (64 - 16);
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
        maths[1] = maths[1] + maths[5] + mask[3];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[1] = maths[1] + maths[5] + mask[1];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[2] = maths[2] + maths[6] + mask[13];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[2] = maths[2] + maths[6] + mask[12];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[3] = maths[3] + maths[7] + mask[11];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[3] = maths[3] + maths[7] + mask[14];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);

        // Diagonal (0,5,10,15) with message words 2 and 6.
        maths[0] = maths[0] + maths[5] + mask[2];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[0] = maths[0] + maths[5] + mask[6];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);

        maths[1] = maths[1] + maths[6] + mask[5];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] << 32) | (maths[12] >>> 32);
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[1] = maths[1] + maths[6] + mask[10];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] >>> 16) | (maths[12] << (64 - 16));
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);

        maths[2] = maths[2] + maths[7] + mask[4];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[2] = maths[2] + maths[7] + mask[0];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);

        maths[3] = maths[3] + maths[4] + mask[15];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] >>> 24) | (maths[4] << 40);
        maths[3] = maths[3] + maths[4] + mask[8];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
    }

    /**
     * Same G layout as mixRound0; message order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3,
     * 13.
     */
    private void mixRound4(long[] maths, long[] mask) {
        // Column (0,4,8,12) with message words 9 and 0.
        maths[0] = maths[0] + maths[4] + mask[9];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] << 32) | maths[12] >>> 32;
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] >>> 24) | maths[4] << 40;
        maths[0] = maths[0] + maths[4] + mask[0];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] >>> 16) | maths[12] << (64 - 16);
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
        maths[1] = maths[1] + maths[5] + mask[5];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[1] = maths[1] + maths[5] + mask[7];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[2] = maths[2] + maths[6] + mask[2];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[2] = maths[2] + maths[6] + mask[4];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[3] = maths[3] + maths[7] + mask[10];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[3] = maths[3] + maths[7] + mask[15];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        // Diagonal (0,5,10,15) with message words 14 and 1.
        maths[0] = maths[0] + maths[5] + mask[14];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[0] = maths[0] + maths[5] + mask[1];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[1] = maths[1] + maths[6] + mask[11];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] << 32) | (maths[12] >>> 32);
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[1] = maths[1] + maths[6] + mask[12];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] >>> 16) | (maths[12] << (64 - 16));
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[2] = maths[2] + maths[7] + mask[6];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[2] = maths[2] + maths[7] + mask[8];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        maths[3] = maths[3] + maths[4] + mask[3];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] >>> 24) | (maths[4] << 40);
        maths[3] = maths[3] + maths[4] + mask[13];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
    }

    /**
     * Same G layout as mixRound0; message order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1,
     * 9.
     */
    private void mixRound5(long[] maths, long[] mask) {
        // Column (0,4,8,12) with message words 2 and 12.
        maths[0] = maths[0] + maths[4] + mask[2];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] << 32) | maths[12] >>> 32;
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] >>> 24) | maths[4] << 40;
        maths[0] = maths[0] + maths[4] + mask[12];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] >>> 16) | maths[12] << (64 - 16);
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
        maths[1] = maths[1] + maths[5] + mask[6];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[1] = maths[1] + maths[5] + mask[10];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[2] = maths[2] + maths[6] + mask[0];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[2] = maths[2] + maths[6] + mask[11];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[3] = maths[3] + maths[7] + mask[8];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[3] = maths[3] + maths[7] + mask[3];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        // Diagonal (0,5,10,15) with message words 4 and 13.
        maths[0] = maths[0] + maths[5] + mask[4];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[0] = maths[0] + maths[5] + mask[13];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[1] = maths[1] + maths[6] + mask[7];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] << 32) | (maths[12] >>> 32);
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[1] = maths[1] + maths[6] + mask[5];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] >>> 16) | (maths[12] << (64 - 16));
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[2] = maths[2] + maths[7] + mask[15];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[2] = maths[2] + maths[7] + mask[14];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        maths[3] = maths[3] + maths[4] + mask[1];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] >>> 24) | (maths[4] << 40);
        maths[3] = maths[3] + maths[4] + mask[9];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
    }

    /**
     * Same G layout as mixRound0; message order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8,
     * 11.
     */
    private void mixRound6(long[] maths, long[] mask) {
        // Column (0,4,8,12) with message words 12 and 5.
        maths[0] = maths[0] + maths[4] + mask[12];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] << 32) | maths[12] >>> 32;
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] >>> 24) | maths[4] << 40;
        maths[0] = maths[0] + maths[4] + mask[5];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] >>> 16) | maths[12] << (64 - 16);
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
        maths[1] = maths[1] + maths[5] + mask[1];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[1] = maths[1] + maths[5] + mask[15];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[2] = maths[2] + maths[6] + mask[14];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[2] = maths[2] + maths[6] + mask[13];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[3] = maths[3] + maths[7] + mask[4];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[3] = maths[3] + maths[7] + mask[10];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        // Diagonal (0,5,10,15) with message words 0 and 7.
        maths[0] = maths[0] + maths[5] + mask[0];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[0] = maths[0] + maths[5] + mask[7];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[1] = maths[1] + maths[6] + mask[6];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] << 32) | (maths[12] >>> 32);
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[1] = maths[1] + maths[6] + mask[3];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] >>> 16) | (maths[12] << (64 - 16));
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[2] = maths[2] + maths[7] + mask[9];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[2] = maths[2] + maths[7] + mask[2];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        maths[3] = maths[3] + maths[4] + mask[8];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] >>> 24) | (maths[4] << 40);
        maths[3] = maths[3] + maths[4] + mask[11];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
    }

    /**
     * Same G layout as mixRound0; message order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2,
     * 10.
     */
    private void mixRound7(long[] maths, long[] mask) {
        // Column (0,4,8,12) with message words 13 and 11.
        maths[0] = maths[0] + maths[4] + mask[13];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] << 32) | maths[12] >>> 32;
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] >>> 24) | maths[4] << 40;
        maths[0] = maths[0] + maths[4] + mask[11];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] >>> 16) | maths[12] << (64 - 16);
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
        maths[1] = maths[1] + maths[5] + mask[7];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[1] = maths[1] + maths[5] + mask[14];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[2] = maths[2] + maths[6] + mask[12];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[2] = maths[2] + maths[6] + mask[1];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[3] = maths[3] + maths[7] + mask[3];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[3] = maths[3] + maths[7] + mask[9];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        // Diagonal (0,5,10,15) with message words 5 and 0.
        maths[0] = maths[0] + maths[5] + mask[5];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[0] = maths[0] + maths[5] + mask[0];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[1] = maths[1] + maths[6] + mask[15];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] << 32) | (maths[12] >>> 32);
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[1] = maths[1] + maths[6] + mask[4];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] >>> 16) | (maths[12] << (64 - 16));
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[2] = maths[2] + maths[7] + mask[8];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[2] = maths[2] + maths[7] + mask[6];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        maths[3] = maths[3] + maths[4] + mask[2];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] >>> 24) | (maths[4] << 40);
        maths[3] = maths[3] + maths[4] + mask[10];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
    }

    /**
     * Same G layout as mixRound0; message order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10,
     * 5.
     */
    private void mixRound8(long[] maths, long[] mask) {
        // Column (0,4,8,12) with message words 6 and 15.
        maths[0] = maths[0] + maths[4] + mask[6];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] << 32) | maths[12] >>> 32;
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] >>> 24) | maths[4] << 40;
        maths[0] = maths[0] + maths[4] + mask[15];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] >>> 16) | maths[12] << (64 - 16);
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
        maths[1] = maths[1] + maths[5] + mask[14];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[1] = maths[1] + maths[5] + mask[9];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[2] = maths[2] + maths[6] + mask[11];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[2] = maths[2] + maths[6] + mask[3];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[3] = maths[3] + maths[7] + mask[0];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[3] = maths[3] + maths[7] + mask[8];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        // Diagonal (0,5,10,15) with message words 12 and 2.
        maths[0] = maths[0] + maths[5] + mask[12];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[0] = maths[0] + maths[5] + mask[2];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[1] = maths[1] + maths[6] + mask[13];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] << 32) | (maths[12] >>> 32);
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[1] = maths[1] + maths[6] + mask[7];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] >>> 16) | (maths[12] << (64 - 16));
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[2] = maths[2] + maths[7] + mask[1];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[2] = maths[2] + maths[7] + mask[4];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        maths[3] = maths[3] + maths[4] + mask[10];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] >>> 24) | (maths[4] << 40);
        maths[3] = maths[3] + maths[4] + mask[5];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
    }

    /**
     * Same G layout as mixRound0; message order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13,
     * 0.
     */
    private void mixRound9(long[] maths, long[] mask) {
        // Column (0,4,8,12) with message words 10 and 2.
        maths[0] = maths[0] + maths[4] + mask[10];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] << 32) | maths[12] >>> 32;
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] >>> 24) | maths[4] << 40;
        maths[0] = maths[0] + maths[4] + mask[2];
        maths[12] ^= maths[0];
        maths[12] = (maths[12] >>> 16) | maths[12] << (64 - 16);
        maths[8] = maths[8] + maths[12];
        maths[4] ^= maths[8];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);
        maths[1] = maths[1] + maths[5] + mask[8];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[1] = maths[1] + maths[5] + mask[4];
        maths[13] ^= maths[1];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[9] = maths[9] + maths[13];
        maths[5] ^= maths[9];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[2] = maths[2] + maths[6] + mask[7];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[2] = maths[2] + maths[6] + mask[6];
        maths[14] ^= maths[2];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[10] = maths[10] + maths[14];
        maths[6] ^= maths[10];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[3] = maths[3] + maths[7] + mask[1];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[3] = maths[3] + maths[7] + mask[5];
        maths[15] ^= maths[3];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[11] = maths[11] + maths[15];
        maths[7] ^= maths[11];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        // Diagonal (0,5,10,15) with message words 15 and 11.
        maths[0] = maths[0] + maths[5] + mask[15];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] << 32) | (maths[15] >>> 32);
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] >>> 24) | (maths[5] << 40);
        maths[0] = maths[0] + maths[5] + mask[11];
        maths[15] ^= maths[0];
        maths[15] = (maths[15] >>> 16) | (maths[15] << (64 - 16));
        maths[10] = maths[10] + maths[15];
        maths[5] ^= maths[10];
        maths[5] = (maths[5] << 1) | (maths[5] >>> 63);
        maths[1] = maths[1] + maths[6] + mask[9];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] << 32) | (maths[12] >>> 32);
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] >>> 24) | (maths[6] << 40);
        maths[1] = maths[1] + maths[6] + mask[14];
        maths[12] ^= maths[1];
        maths[12] = (maths[12] >>> 16) | (maths[12] << (64 - 16));
        maths[11] = maths[11] + maths[12];
        maths[6] ^= maths[11];
        maths[6] = (maths[6] << 1) | (maths[6] >>> 63);
        maths[2] = maths[2] + maths[7] + mask[3];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] << 32) | (maths[13] >>> 32);
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] >>> 24) | (maths[7] << 40);
        maths[2] = maths[2] + maths[7] + mask[12];
        maths[13] ^= maths[2];
        maths[13] = (maths[13] >>> 16) | (maths[13] << (64 - 16));
        maths[8] = maths[8] + maths[13];
        maths[7] ^= maths[8];
        maths[7] = (maths[7] << 1) | (maths[7] >>> 63);
        maths[3] = maths[3] + maths[4] + mask[13];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] << 32) | (maths[14] >>> 32);
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] >>> 24) | (maths[4] << 40);
        maths[3] = maths[3] + maths[4] + mask[0];
        maths[14] ^= maths[3];
        maths[14] = (maths[14] >>> 16) | (maths[14] << (64 - 16));
        maths[9] = maths[9] + maths[14];
        maths[4] ^= maths[9];
        maths[4] = (maths[4] << 1) | (maths[4] >>> 63);

    }

    /**
     * Returns its argument unchanged; the caller throws whatever comes back.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns the decoded text for one decodedStrings entry, decoding it only once and serving
     * later calls from decodeCache. The index comes from offset, stringHashCode and a fixed mask,
     * folded into 16 bits. Two key bytes come from salt XOR stringHashCode, each reduced by a
     * table value chosen by the entry's first char.
     */
    private static String decodeString(final int offset, int salt, int stringHashCode) {
        // & 0xFFFF keeps the index in 0..65535; it must also fall below the array length, or the
        // access below throws.
        int stringArrayIndex = (offset ^ stringHashCode ^ 0x436f) & 0xFFFF;
        // Decoding runs once per slot; a non-null slot is returned as it is.
        if (decodeCache[stringArrayIndex] == null) {
            char[] chars = decodedStrings[stringArrayIndex].toCharArray();
            int key;
            // Only the low 8 bits of the first char choose the table entry, so the cases cover
            // 0-254 and default takes 255.
            switch (chars[0] & 0xFF) {
                case 0: key = 94; break;
                case 1: key = 118; break;
                case 2: key = 67; break;
                case 3: key = 75; break;
                case 4: key = 157; break;
                case 5: key = 9; break;
                case 6: key = 247; break;
                case 7: key = 189; break;
                case 8: key = 149; break;
                case 9: key = 70; break;
                case 10: key = 140; break;
                case 11: key = 125; break;
                case 12: key = 14; break;
                case 13: key = 153; break;
                case 14: key = 121; break;
                case 15: key = 246; break;
                case 16: key = 134; break;
                case 17: key = 85; break;
                case 18: key = 212; break;
                case 19: key = 7; break;
                case 20: key = 159; break;
                case 21: key = 184; break;
                case 22: key = 243; break;
                case 23: key = 49; break;
                case 24: key = 80; break;
                case 25: key = 205; break;
                case 26: key = 174; break;
                case 27: key = 180; break;
                case 28: key = 229; break;
                case 29: key = 2; break;
                case 30: key = 5; break;
                case 31: key = 27; break;
                case 32: key = 53; break;
                case 33: key = 150; break;
                case 34: key = 252; break;
                case 35: key = 95; break;
                case 36: key = 173; break;
                case 37: key = 105; break;
                case 38: key = 1; break;
                case 39: key = 230; break;
                case 40: key = 109; break;
                case 41: key = 222; break;
                case 42: key = 217; break;
                case 43: key = 77; break;
                case 44: key = 155; break;
                case 45: key = 167; break;
                case 46: key = 119; break;
                case 47: key = 102; break;
                case 48: key = 56; break;
                case 49: key = 160; break;
                case 50: key = 31; break;
                case 51: key = 115; break;
                case 52: key = 245; break;
                case 53: key = 24; break;
                case 54: key = 78; break;
                case 55: key = 133; break;
                case 56: key = 25; break;
                case 57: key = 218; break;
                case 58: key = 61; break;
                case 59: key = 10; break;
                case 60: key = 18; break;
                case 61: key = 236; break;
                case 62: key = 131; break;
                case 63: key = 191; break;
                case 64: key = 45; break;
                case 65: key = 120; break;
                case 66: key = 216; break;
                case 67: key = 204; break;
                case 68: key = 158; break;
                case 69: key = 83; break;
                case 70: key = 210; break;
                case 71: key = 0; break;
                case 72: key = 200; break;
                case 73: key = 92; break;
                case 74: key = 21; break;
                case 75: key = 23; break;
                case 76: key = 194; break;
                case 77: key = 42; break;
                case 78: key = 201; break;
                case 79: key = 40; break;
                case 80: key = 97; break;
                case 81: key = 3; break;
                case 82: key = 35; break;
                case 83: key = 154; break;
                case 84: key = 57; break;
                case 85: key = 16; break;
                case 86: key = 113; break;
                case 87: key = 11; break;
                case 88: key = 58; break;
                case 89: key = 12; break;
                case 90: key = 60; break;
                case 91: key = 91; break;
                case 92: key = 255; break;
                case 93: key = 248; break;
                case 94: key = 164; break;
                case 95: key = 107; break;
                case 96: key = 101; break;
                case 97: key = 114; break;
                case 98: key = 52; break;
                case 99: key = 244; break;
                case 100: key = 103; break;
                case 101: key = 214; break;
                case 102: key = 32; break;
                case 103: key = 33; break;
                case 104: key = 168; break;
                case 105: key = 146; break;
                case 106: key = 151; break;
                case 107: key = 239; break;
                case 108: key = 188; break;
                case 109: key = 202; break;
                case 110: key = 193; break;
                case 111: key = 176; break;
                case 112: key = 199; break;
                case 113: key = 116; break;
                case 114: key = 106; break;
                case 115: key = 65; break;
                case 116: key = 143; break;
                case 117: key = 234; break;
                case 118: key = 206; break;
                case 119: key = 186; break;
                case 120: key = 132; break;
                case 121: key = 249; break;
                case 122: key = 30; break;
                case 123: key = 207; break;
                case 124: key = 250; break;
                case 125: key = 233; break;
                case 126: key = 104; break;
                case 127: key = 69; break;
                case 128: key = 185; break;
                case 129: key = 169; break;
                case 130: key = 237; break;
                case 131: key = 51; break;
                case 132: key = 117; break;
                case 133: key = 96; break;
                case 134: key = 108; break;
                case 135: key = 55; break;
                case 136: key = 36; break;
                case 137: key = 124; break;
                case 138: key = 231; break;
                case 139: key = 254; break;
                case 140: key = 221; break;
                case 141: key = 198; break;
                case 142: key = 215; break;
                case 143: key = 48; break;
                case 144: key = 187; break;
                case 145: key = 251; break;
                case 146: key = 179; break;
                case 147: key = 147; break;
                case 148: key = 177; break;
                case 149: key = 152; break;
                case 150: key = 241; break;
                case 151: key = 183; break;
                case 152: key = 129; break;
                case 153: key = 50; break;
                case 154: key = 195; break;
                case 155: key = 89; break;
                case 156: key = 128; break;
                case 157: key = 44; break;
                case 158: key = 170; break;
                case 159: key = 142; break;
                case 160: key = 144; break;
                case 161: key = 22; break;
                case 162: key = 82; break;
                case 163: key = 165; break;
                case 164: key = 66; break;
                case 165: key = 135; break;
                case 166: key = 112; break;
                case 167: key = 228; break;
                case 168: key = 62; break;
                case 169: key = 86; break;
                case 170: key = 100; break;
                case 171: key = 20; break;
                case 172: key = 162; break;
                case 173: key = 29; break;
                case 174: key = 213; break;
                case 175: key = 88; break;
                case 176: key = 4; break;
                case 177: key = 181; break;
                case 178: key = 17; break;
                case 179: key = 203; break;
                case 180: key = 41; break;
                case 181: key = 99; break;
                case 182: key = 19; break;
                case 183: key = 34; break;
                case 184: key = 137; break;
                case 185: key = 73; break;
                case 186: key = 226; break;
                case 187: key = 71; break;
                case 188: key = 93; break;
                case 189: key = 39; break;
                case 190: key = 123; break;
                case 191: key = 225; break;
                case 192: key = 84; break;
                case 193: key = 208; break;
                case 194: key = 76; break;
                case 195: key = 37; break;
                case 196: key = 122; break;
                case 197: key = 227; break;
                case 198: key = 196; break;
                case 199: key = 74; break;
                case 200: key = 172; break;
                case 201: key = 87; break;
                case 202: key = 15; break;
                case 203: key = 127; break;
                case 204: key = 130; break;
                case 205: key = 98; break;
                case 206: key = 240; break;
                case 207: key = 224; break;
                case 208: key = 163; break;
                case 209: key = 54; break;
                case 210: key = 43; break;
                case 211: key = 192; break;
                case 212: key = 211; break;
                case 213: key = 79; break;
                case 214: key = 111; break;
                case 215: key = 28; break;
                case 216: key = 219; break;
                case 217: key = 138; break;
                case 218: key = 166; break;
                case 219: key = 161; break;
                case 220: key = 197; break;
                case 221: key = 178; break;
                case 222: key = 253; break;
                case 223: key = 136; break;
                case 224: key = 223; break;
                case 225: key = 156; break;
                case 226: key = 81; break;
                case 227: key = 8; break;
                case 228: key = 38; break;
                case 229: key = 141; break;
                case 230: key = 220; break;
                case 231: key = 182; break;
                case 232: key = 64; break;
                case 233: key = 110; break;
                case 234: key = 13; break;
                case 235: key = 175; break;
                case 236: key = 26; break;
                case 237: key = 47; break;
                case 238: key = 235; break;
                case 239: key = 59; break;
                case 240: key = 190; break;
                case 241: key = 232; break;
                case 242: key = 63; break;
                case 243: key = 46; break;
                case 244: key = 68; break;
                case 245: key = 139; break;
                case 246: key = 242; break;
                case 247: key = 126; break;
                case 248: key = 209; break;
                case 249: key = 90; break;
                case 250: key = 148; break;
                case 251: key = 72; break;
                case 252: key = 145; break;
                case 253: key = 6; break;
                case 254: key = 238; break;
                default: key = 171; break;
            }

            int i1 = salt ^ stringHashCode;
            // Low byte of the XOR minus the table value, wrapped into 0-255. Example: a low byte
            // of 16 and a table value of 94 give 16 - 94 = -78, then -78 + 256 = 178.
            int key1 = (i1 & 0xFF) - key;
            if (key1 < 0) {
                key1 += 256;
            }
            // The second key comes from bits 8-15 of the same XOR and is wrapped the same way.
            int key2 = ((i1 & 0xFFFF) >>> 8) - key;
            if (key2 < 0) {
                key2 += 256;
            }

            for (int position = 0; position < chars.length; position++) {
                // Even positions use key1 and odd positions key2, so the two key chains advance
                // independently.
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ key1);
                    // The key moves on by an 8-bit right rotation by 3, XORed with the char just
                    // produced and masked back to 8 bits, so each output char depends on all
                    // earlier ones of the same parity.
                    key1 = ((key1 >>> 3 | key1 << 5) ^ chars[position]) & 0xFF;
                } else {
                    chars[position] = (char) (chars[position] ^ key2);
                    key2 = ((key2 >>> 3 | key2 << 5) ^ chars[position]) & 0xFF;
                }
            }

            // Interned before caching, so equal results share one instance.
            decodeCache[stringArrayIndex] = new String(chars).intern();
        }
        return decodeCache[stringArrayIndex];
    }

    /**
     * Throws thrown unchanged whatever its type: the cast to T is unchecked and erased, so checked
     * exceptions pass through too. The RuntimeException return type is never produced; it only
     * lets callers write throw rethrow(x) so that every path ends in a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
