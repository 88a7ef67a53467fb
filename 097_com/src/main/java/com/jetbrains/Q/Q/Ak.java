/*
 * Computes a streaming digest over 128-byte blocks and can either return the resulting bytes or
 * check them against a predicate. Input passes through an update step that buffers partial blocks
 * and compresses full ones, then a finishing step that pads the last block, writes the counter and
 * flag words and compresses it, then an output step that writes hash words least significant byte
 * first or tests them byte by byte. Almost every member access goes through a Field or Method that
 * b2 returns for a numeric id plus a long key, and keys are split into (long, short) pairs and
 * rejoined between calls. The working state lives in one object held in a field of this instance,
 * so each method fetches it again before use. The constructor must run first: it builds that
 * state, may raise a flag in it, and ends by copying eight starting words into it.
 */
package com.jetbrains.Q.Q;

import com.intellij.ide.A.R.b2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Package-private and final; each instance carries one digest computation, whose state object is
 * created in the constructor and then changed in place by the update, finish and output methods.
 */
final class Ak {
    /**
     * No statement in this class assigns this field by name, so any value it holds arrives through
     * a reflective write.
     */
    private Q g;
    /**
     * Assigned exactly once, as the first step of the constructor, before any of the reflective
     * calls that follow it.
     */
    private final c A;
    /**
     * Java zero-fills new arrays and no statement here writes into this one, so all 128 entries
     * stay zero; its length matches the 128-byte block size used by the update and finish methods.
     */
    private static final byte[] R;
    /**
     * Holds the inverse of the assertion status requested for class O, so it is true when
     * assertions are disabled for that class.
     */
    static final boolean Q;
    /**
     * Encoded strings unpacked by the static initializer; a(...) reads an entry from here the
     * first time its slot is requested.
     */
    private static final String[] a;
    /**
     * Cache of decoded strings with the same two slots as the encoded table; a slot stays null
     * until a(...) decodes and interns it.
     */
    private static final String[] b;

    // Unpacks the encoded string table; each chunk is prefixed by its length.
    static {
        // The table has two slots, one per unpacked chunk, and count advances after each chunk, so
        // chunks are stored in the order they appear in the packed text.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is fixed here at 29 characters instead of being read from the
        // text; only later chunks take their length from the character just before them.
        char chunkLength = '\u001d';
        // Starting at -1 lets the increment at the top of the loop enter the first chunk at index
        // 0 and, on later passes, step over the length character that was just read.
        int position = -1;
        while (true) {
            position++;
            // Takes exactly chunkLength characters as a fresh array, so the changes below leave
            // the packed text itself untouched.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters, so character i of a chunk uses the same
                // mask as character i + 7, and the index restarts at zero for each new chunk.
                switch (index % 7) {
                    case 0:
                        mask = 7;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                // Each character is XORed with 33 combined with the position mask; because XOR is
                // its own inverse, running the same step over the decoded text would give back the
                // packed form.
                chars[index] = (char) (chars[index] ^ (33 ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes each decoded string share one instance with any equal string literal
            // elsewhere in the program.
            decoded[count++] = new String(chars).intern();
            // Moves to the character just after the chunk; if that index is still inside the text
            // it holds the next chunk's length and the loop continues, otherwise unpacking ends.
            // With a 29-character first chunk the next length sits at index 29 and the next chunk
            // starts at 30.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        a = decoded;
        // Starts with every slot null; a(...) fills a slot the first time it is asked for it.
        b = new String[2];
        // desiredAssertionStatus reports whether assertions would be enabled for O if it were
        // initialized now, so the negation is true when they are disabled.
        Q = !O.class.desiredAssertionStatus();
        // A fresh array, so all 128 bytes are zero from the start.
        R = new byte[128];
    }

    /**
     * Builds the digest state from values read off a configuration object, may mark that state
     * through a boolean field, and finally runs the method that loads its starting words. Every
     * value comes from invoking a Method found through b2 on the object held in one field of this,
     * and each invocation gets its own key derived from seed. Any failure, checked or not, leaves
     * the constructor through rethrow, so callers see the original exception rather than a
     * wrapper.
     */
    Ak() {
        try {
            // Each derived key below is seed XORed with its own constant, and seed is also passed
            // beside every id given to b2, so every lookup in this constructor depends on this one
            // value.
            long seed = 120823485941479L;
            long sizeKey = seed ^ 0x36d6e1f63001L;
            long stateKey = seed ^ 0x436ac8b7bc2eL;
            long limitKey = seed ^ 0x45cd0a37be05L;
            long levelKey = seed ^ 0x61a1ac0e6e60L;
            long offsetKey = seed ^ 0x3d2e56c3e4d8L;
            long countKey = seed ^ 0x5d990fc98a14L;
            // Splits the key into its upper 48 bits and its lower 16 bits for a callee that takes
            // them as (long, short) and joins them again. For a key of 0x123456789ABC the high
            // part is 0x12345678 and the low part 0x9ABC.
            long countKeyHigh = countKey >>> 16;
            // Shifting left 48 and then unsigned right 48 keeps only the low 16 bits with zero
            // fill; the later cast to short makes values from 0x8000 upward negative, which the
            // callee undoes with the same shift pair.
            int countKeyLow = (int) (countKey << 48 >>> 48);
            long initKey = seed ^ 0xb910cd5901cL;
            long initKeyHigh = initKey >>> 16;
            int initKeyLow = (int) (initKey << 48 >>> 48);
            // Creating the c instance before any reflective call means the final field A is
            // assigned before anything can read it through this object.
            A = new c();
            // The object read here is the receiver for the configuration getters below; it is
            // fetched again before each getter call instead of being kept in a local.
            Object config = b2.c(-4465205998343696294L, seed).get(this);
            Object[] sizeArgs = b2.a(sizeKey);
            Method sizeMethod = b2.d(-4461530247889725859L, seed);
            int size;
            // InvocationTargetException only wraps what the invoked method itself threw, so
            // unwrapping it and throwing the cause lets the original exception reach the caller;
            // the same pattern follows every reflective invoke in this class.
            try {
                // The cast to Integer and the unboxing to int mean a null result from the getter
                // fails here with a NullPointerException, and a result of another type with a
                // ClassCastException.
                size = (Integer) sizeMethod.invoke(config, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The new state object takes size and its own derived key; everything after this point
            // works on it through the field it is stored in, not through this local.
            Q state = new Q(size, stateKey);
            // The state has to be stored in the field before the calls that follow, because the
            // flag writes and the final init call all fetch it back through that field.
            b2.c(-4465297309090147016L, seed).set(this, state);
            // limit is read through a different getter from size, on the same configuration object
            // fetched afresh.
            Object limitConfig = b2.c(-4465205998343696294L, seed).get(this);
            Object[] limitArgs = b2.a(limitKey);
            Method limitMethod = b2.d(-4461612314902306281L, seed);
            int limit;
            try {
                limit = (Integer) limitMethod.invoke(limitConfig, limitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The flag logic runs only when limit exceeds 1; with limit 0 or 1 the constructor
            // goes straight to the init call and the flag keeps whatever value the new state
            // object gave it.
            if (limit > 1) {
                Object levelConfig = b2.c(-4465205998343696294L, seed).get(this);
                Object[] levelArgs = b2.a(levelKey);
                Method levelMethod = b2.d(-4461414092915279772L, seed);
                int level;
                try {
                    level = (Integer) levelMethod.invoke(levelConfig, levelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // offset is read as a Long, unlike the int getters around it, and is compared
                // further down with int values that Java widens to long.
                Object offsetConfig = b2.c(-4465205998343696294L, seed).get(this);
                Object[] offsetArgs = b2.a(offsetKey);
                Method offsetMethod = b2.d(-4461513618217711691L, seed);
                long offset;
                try {
                    offset = (Long) offsetMethod.invoke(offsetConfig, offsetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // This uses the same method id and key as the limit read above, so currentLimit is
                // read again from the configuration object rather than reused from limit.
                Object currentLimitConfig = b2.c(-4465205998343696294L, seed).get(this);
                Object[] currentLimitArgs = b2.a(limitKey);
                Method currentLimitMethod = b2.d(-4461612314902306281L, seed);
                int currentLimit;
                try {
                    currentLimit = (Integer) currentLimitMethod.invoke(currentLimitConfig, currentLimitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // For example, with currentLimit 4 a level of 3 takes this branch and sets the
                // flag, while a level of 1 falls to the count check below.
                if (level == currentLimit - 1) {
                    Object flagOwner = b2.c(-4465297309090147016L, seed).get(this);
                    // Writes true into a boolean field of the state object fetched just above;
                    // nothing here ever writes false to it.
                    b2.c(-4461304413627946359L, seed).setBoolean(flagOwner, true);
                    // Reached only after the flag is set: when the static boolean read here is
                    // false and offset is not zero, construction stops with an AssertionError
                    // whose message comes from a(...).
                    if (!b2.c(-4461808835541914795L, seed).getBoolean(null) && offset != 0L) {
                        throw new AssertionError(a(1760925450 + 20353, -1760925450 - 25689, (int) seed));
                    }
                } else {
                    Object countConfig = b2.c(-4465205998343696294L, seed).get(this);
                    // The count getter receives its key split into a long and a short, the same
                    // shape the init method takes at the end.
                    Object[] countArgs = b2.a(countKeyHigh, (short) countKeyLow);
                    Method countMethod = b2.d(-4461880247347629190L, seed);
                    int count;
                    try {
                        count = (Integer) countMethod.invoke(countConfig, countArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // offset is compared with count minus one after the int is widened to long;
                    // for example count 5 with offset 4 sets the flag, while offset 3 leaves it
                    // untouched.
                    if (offset == count - 1) {
                        Object flagOwner = b2.c(-4465297309090147016L, seed).get(this);
                        b2.c(-4461304413627946359L, seed).setBoolean(flagOwner, true);
                    }
                }
            }
            // The init call comes last, after the state and any flag are in place, and is invoked
            // on this with the init key split into its high and low parts.
            Object[] initArgs = b2.a(initKeyHigh, (short) initKeyLow);
            Method initMethod = b2.d(-4461701448249586641L, seed);
            try {
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally; putting throw in front of it tells the compiler that
            // control ends here, so every path that completes the constructor has assigned the
            // final field A.
            throw rethrow(thrown);
        }
    }

    /**
     * Loads starting words into the state: it joins the split key again, asks the configuration
     * object for a long array, and hands that array, the state object's long array and a count of
     * 8 to a static method. The constructor's final reflective call passes arguments of exactly
     * this (long, short) shape. Both arrays need at least eight entries for an eight-word copy to
     * succeed.
     */
    private void A(long keyHigh, short keyLow) {
        try {
            // Joins the split key: keyHigh supplies the upper 48 bits and keyLow the lower 16.
            // Casting the short to long sign-extends it, so the left-48, unsigned-right-48 pair
            // clears those extra bits; keyHigh 0x12345678 with keyLow 0x9ABC, negative as a short,
            // gives 0x123456789ABC.
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            // Derived from the joined key, so a wrong split on the caller's side would change this
            // key and the lookups that use it as well.
            long wordsKey = key ^ 0x3464179ac1b7L;
            Object config = b2.c(5914472454009536582L, key).get(this);
            Object[] wordsArgs = b2.a(wordsKey);
            Method wordsMethod = b2.d(5914594956988028819L, key);
            long[] words;
            try {
                words = (long[]) wordsMethod.invoke(config, wordsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object state = b2.c(5914378944265127204L, key).get(this);
            // The arguments are laid out as source array, start 0, the state's long array, start
            // 0, and a count of 8, and the call below passes a null receiver, so the method found
            // must be static.
            Object[] copyArgs = b2.a(words, 0, (long[]) b2.c(5914529882295839361L, key).get(state), 0, 8);
            Method copy = b2.d(5938200918543951114L, key);
            try {
                copy.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Absorbs length bytes of input starting at offset. On the path where both key parts are
     * positive it tops up a partly filled 128-byte buffer, compresses a full buffer only when more
     * input is waiting, compresses whole blocks straight from input while more than 128 bytes
     * remain, and leaves the last 1 to 128 bytes buffered. Holding back the final block even when
     * it is full lets the finishing step flag it as last. The buffer, its position and the
     * two-word byte counter live in the state object and persist between calls.
     */
    private void Q(long keyHigh, byte[] input, int offset, short keyLow, int length) {
        try {
            // The key is joined in the same way as in the other split-key methods; keyHigh and
            // keyLow also choose the branches below by their signs.
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            long blockKey = key ^ 0x6ac2d4ff35b5L;
            // A null input is rejected before any state is touched, so this failure leaves the
            // buffer, its position and the counter unchanged.
            if (input == null) {
                throw new IllegalArgumentException(a(-1129036980 + -(char) -3523, -1129168050 - -(char) -15964,
                        (int) key));
            }
            // counter and buffer are fetched once and kept for the whole call, while the buffer
            // position is read from the state each time it is needed because this loop keeps
            // changing it.
            Object counterOwner = b2.c(8470505745281589949L, key).get(this);
            long[] counter = (long[]) b2.c(8471887401300841237L, key).get(counterOwner);
            Object bufferOwner = b2.c(8470505745281589949L, key).get(this);
            byte[] buffer = (byte[]) b2.c(8471937087710683756L, key).get(bufferOwner);
            while (true) {
                int space;
                fill: {
                    partial: {
                        // With nothing left to absorb the call returns, so a zero length on entry
                        // leaves the state as it was.
                        if (length <= 0) {
                            return;
                        }
                        Object state = b2.c(8470505745281589949L, key).get(this);
                        // space starts as the number of bytes already in the buffer; later in the
                        // pass the same variable holds the bytes left and then the free room.
                        space = b2.c(8472036247283850337L, key).getInt(state);
                        if (keyHigh >= 0L) {
                            // Whole blocks are taken straight from input only when the buffer is
                            // empty, so bytes already buffered are never overtaken by later input.
                            if (space == 0) {
                                // Compress whole input blocks directly while more than one block remains.
                                while (true) {
                                    // The strict comparison keeps at least one block's worth for
                                    // the buffer: with exactly 128 bytes left the loop stops and
                                    // those bytes are copied, not compressed. For 300 bytes into
                                    // an empty buffer, two blocks are compressed here and the
                                    // remaining 44 are buffered.
                                    if (length <= 128 || keyHigh <= 0L) {
                                        break partial;
                                    }
                                    // counter is a 128-bit byte total held in two longs with
                                    // counter[0] as the low word; it is advanced before the block
                                    // is compressed, so the compression sees a count that includes
                                    // this block.
                                    counter[0] += 128L;
                                    long high = counter[1];
                                    long carry;
                                    // The carry into counter[1] on this path is decided by the
                                    // sign of counter[0] and the current buffer position.
                                    if (counter[0] < 0L) {
                                        Object current = b2.c(8470505745281589949L, key).get(this);
                                        carry = b2.c(8472036247283850337L, key).getInt(current) > -counter[0] ? 1L : 0L;
                                    } else {
                                        carry = 0L;
                                    }
                                    counter[1] = high + carry;
                                    // The arguments fit the (byte[], int, long) shape of the block
                                    // compression method: input at the current offset and a key
                                    // derived from this call's key.
                                    Object[] args = b2.a(input, offset, blockKey);
                                    Method compress = b2.d(8472105959443274858L, key);
                                    try {
                                        compress.invoke(this, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    length -= 128;
                                    offset += 128;
                                    if (keyHigh <= 0L) {
                                        break;
                                    }
                                }
                            }
                            // Reads the buffer position again for the full-buffer test below.
                            Object current = b2.c(8470505745281589949L, key).get(this);
                            space = b2.c(8472036247283850337L, key).getInt(current);
                        }
                        if (keyLow <= 0) {
                            break fill;
                        }
                        // Only a completely full buffer is compressed here, and only when more
                        // input is waiting, since the loop already returned if length had reached
                        // zero.
                        if (space != 128) {
                            break partial;
                        }
                        // Buffer is full: compress it and start over with an empty buffer.
                        counter[0] += 128L;
                        long high = counter[1];
                        // After adding 128, counter[0] equal to zero means the low word wrapped
                        // past its top, so one is carried into counter[1]; a low word of -128,
                        // which is 2^64 - 128 unsigned, becomes 0 and the high word gains one.
                        long carry = counter[0] == 0L ? 1L : 0L;
                        counter[1] = high + carry;
                        Object[] args = b2.a(buffer, 0, blockKey);
                        Method compress = b2.d(8472105959443274858L, key);
                        try {
                            compress.invoke(this, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object current = b2.c(8470505745281589949L, key).get(this);
                        b2.c(8472036247283850337L, key).setInt(current, 0);
                        if (keyLow < 0) {
                            break partial;
                        }
                        // Goes back to the top so the now empty buffer is handled afresh, where
                        // whole blocks can again be taken straight from input.
                        continue;
                    }
                    // Reached when bytes must go into the buffer; space takes the remaining length
                    // here and, on the positive-key path, is replaced just below by the free room
                    // in the buffer.
                    space = length;
                }
                if (keyLow >= 0) {
                    if (space == 0) {
                        return;
                    }
                    Object current = b2.c(8470505745281589949L, key).get(this);
                    // The free room is 128 minus the bytes already buffered; a position of 44
                    // leaves 84 bytes of room.
                    space = 128 - b2.c(8472036247283850337L, key).getInt(current);
                }
                int available = space;
                int chunk = length;
                if (keyLow > 0) {
                    // chunk is the smaller of the free room and the bytes left, so the buffer is
                    // never filled past 128. With 84 bytes free and 200 left, 84 are copied and
                    // the next pass compresses the now full buffer before taking more.
                    chunk = chunk > available ? available : length;
                }
                Object current = b2.c(8470505745281589949L, key).get(this);
                // The copy starts at the buffer's current position, so bytes appended over several
                // calls stay in input order.
                Object[] copyArgs = b2.a(input, offset, buffer, b2.c(8472036247283850337L, key).getInt(current), chunk);
                Method copy = b2.d(8498831321335251603L, key);
                try {
                    copy.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Q state = (Q) b2.c(8470505745281589949L, key).get(this);
                // The position grows by exactly the amount copied and can reach 128; a full buffer
                // then waits for the next pass or the next call before it is compressed.
                int position = b2.c(8472036247283850337L, key).getInt(state) + chunk;
                b2.c(8472036247283850337L, key).setInt(state, position);
                // Moving length and offset by the same amount keeps offset on the first byte not
                // yet absorbed.
                length -= chunk;
                offset += chunk;
                if (keyHigh < 0L) {
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Finishes the digest over input and returns a new array with the first n result bytes, where
     * n is an int read from the state object. The finishing method is invoked with the whole
     * input, then the output method fills the array from index 0 with n bytes. The digest length
     * therefore comes from the state, not from the caller.
     */
    private byte[] A(long keyHigh, short keyLow, byte[] input) {
        try {
            // The key is joined as in the other split-key methods, then XORed with two constants
            // to make the keys for the finish and output calls.
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            long finishKey = key ^ 0x77c8cc6a01cdL;
            long outputKey = key ^ 0x13daedf6cba4L;
            Object[] finishArgs = b2.a(input, finishKey);
            Method finish = b2.d(1823829382185086230L, key);
            try {
                finish.invoke(this, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object state = b2.c(1824817715457642083L, key).get(this);
            // The array length and the byte count given to the output call come from the same
            // state field, so the output fills the array exactly; a length of 20, for example,
            // gives two whole words plus four bytes of a third.
            byte[] digest = new byte[b2.c(1821797860213376809L, key).getInt(state)];
            Object lengthOwner = b2.c(1824817715457642083L, key).get(this);
            Object[] outputArgs = b2.a(digest, 0, outputKey, b2.c(1821797860213376809L, key).getInt(lengthOwner));
            Method output = b2.d(1821725339276472994L, key);
            try {
                output.invoke(this, outputArgs);
                // The array is returned only after the output call completes without throwing.
                return digest;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Finishes the digest over input and then reports whether predicate accepts the result's
     * bytes, instead of returning them. The number of bytes tested is an int read from the state
     * object. Because predicate is a raw Predicate, each byte reaches it boxed as a Byte.
     */
    private boolean A(byte[] input, Predicate predicate, long key) {
        try {
            long finishKey = key ^ 0x58b7ed5c8b0dL;
            long testKey = key ^ 0x7e04fe8bfbe4L;
            // The finish call absorbs input and compresses the final block, so the test below sees
            // the completed hash words.
            Object[] finishArgs = b2.a(input, finishKey);
            Method finish = b2.d(-7813846131250993194L, key);
            try {
                finish.invoke(this, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object state = b2.c(-7812864145979095901L, key).get(this);
            // The arguments follow the (Predicate, int, long) shape of the byte-testing method:
            // the predicate, the byte count read from the state, and a derived key.
            Object[] testArgs = b2.a(predicate, b2.c(-7815859717441106455L, key).getInt(state), testKey);
            Method test = b2.d(-7815783361553477990L, key);
            try {
                // The cast unboxes the reflective result, so a null result would fail here with a
                // NullPointerException.
                return (Boolean) test.invoke(this, testArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Completes the digest: absorbs input through the update method, fills the rest of the
     * 128-byte buffer from the padding array, adds the buffered byte count to the counter, writes
     * both flag words and compresses the buffer one last time. On the path where key is positive,
     * flags[0] becomes all ones and flags[1] becomes all ones or zero according to a boolean in
     * the state. A buffer holding no bytes, as after an empty input with nothing absorbed before,
     * is still compressed, with the counter left as it was.
     */
    private void A(byte[] input, long key) {
        try {
            long updateKey = key ^ 0x31db4eb16d13L;
            // Split into high and low parts because the update method takes its key as a (long,
            // short) pair.
            long updateKeyHigh = updateKey >>> 16;
            int updateKeyLow = (int) (updateKey << 48 >>> 48);
            long compressKey = key ^ 0x5b199a4e58a6L;
            long[] target;
            int index;
            long value;
            store: {
                // A null input fails here with a NullPointerException from input.length, before
                // the update method's own null check runs; an empty array absorbs nothing, so only
                // bytes already buffered are finished.
                Object[] updateArgs = b2.a(updateKeyHigh, input, 0, (short) updateKeyLow, input.length);
                Method update = b2.d(1765491761816121035L, key);
                try {
                    update.invoke(this, updateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Pad the rest of the buffer with the shared zero block.
                byte[] padding = (byte[]) b2.c(1765557867743826087L, key).get(null);
                // Buffer and position are both read from the state object after the update call,
                // so they reflect every byte absorbed so far, including this input.
                Object bufferOwner = b2.c(1773989185713819566L, key).get(this);
                byte[] buffer = (byte[]) b2.c(1765811544307961727L, key).get(bufferOwner);
                Object positionOwner = b2.c(1773989185713819566L, key).get(this);
                int position = b2.c(1765844054499078514L, key).getInt(positionOwner);
                Object remainderOwner = b2.c(1773989185713819566L, key).get(this);
                // Copies 128 minus the position bytes, so the buffer ends up full: with 44 bytes
                // buffered, 84 padding bytes go to indices 44 through 127, and a buffer that is
                // already full gets none.
                Object[] padArgs = b2.a(padding, 0, buffer, position,
                        128 - b2.c(1765844054499078514L, key).getInt(remainderOwner));
                Method copy = b2.d(1793237312014364544L, key);
                try {
                    copy.invoke(null, padArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object state = b2.c(1773989185713819566L, key).get(this);
                Field field = b2.c(1765844054499078514L, key);
                Object owner = state;
                if (key > 0L) {
                    // Only bytes that were actually buffered are counted, never the padding; a
                    // position of 44 adds 44 to the low word.
                    if (field.getInt(owner) > 0) {
                        Object counterOwner = b2.c(1773989185713819566L, key).get(this);
                        long[] counter = (long[]) b2.c(1765694108733914630L, key).get(counterOwner);
                        long low = counter[0];
                        Object lengthOwner = b2.c(1773989185713819566L, key).get(this);
                        counter[0] = low + b2.c(1765844054499078514L, key).getInt(lengthOwner);
                        Object highOwner = b2.c(1773989185713819566L, key).get(this);
                        long[] highCounter = (long[]) b2.c(1765694108733914630L, key).get(highOwner);
                        long high = highCounter[1];
                        Object carryOwner = b2.c(1773989185713819566L, key).get(this);
                        // Uses the same wrap test as the update method: if the low word lands on
                        // zero after the addition, one is carried into the high word.
                        long carry = ((long[]) b2.c(1765694108733914630L, key).get(carryOwner))[0] == 0L ? 1L : 0L;
                        highCounter[1] = high + carry;
                    }
                    Object flagsOwner = b2.c(1773989185713819566L, key).get(this);
                    target = (long[]) b2.c(1765648125381701424L, key).get(flagsOwner);
                    index = 0;
                    // flags[0] is set to all ones, marking the block about to be compressed as the
                    // last.
                    value = -1L;
                    if (key <= 0L) {
                        break store;
                    }
                    target[index] = value;
                    Object nextOwner = b2.c(1773989185713819566L, key).get(this);
                    field = b2.c(1765648125381701424L, key);
                    owner = nextOwner;
                }
                target = (long[]) field.get(owner);
                index = 1;
                Object lastOwner = b2.c(1773989185713819566L, key).get(this);
                // flags[1] becomes all ones when the boolean read here is true and zero otherwise,
                // so both flag words are set before the compression.
                value = b2.c(1765456440126156831L, key).getBoolean(lastOwner) ? -1L : 0L;
            }
            target[index] = value;
            Object state = b2.c(1773989185713819566L, key).get(this);
            // Compresses the whole buffer from index 0 only after the counter and flags are final,
            // since the compression mixes both into its working words.
            Object[] compressArgs = b2.a((byte[]) b2.c(1765811544307961727L, key).get(state), 0, compressKey);
            Method compress = b2.d(1765910923339854201L, key);
            try {
                compress.invoke(this, compressArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes the first length bytes of the hash words into output starting at offset, each word
     * least significant byte first. Whole words go out eight bytes at a time, then any remaining
     * one to seven bytes come from the low end of the next word. output needs room for length
     * bytes from offset, and the hash array needs a word for every byte written.
     */
    private void A(byte[] output, int offset, long key, int length) {
        try {
            // wordCount is the number of whole words; for length 20 it is 2, leaving 4 bytes for
            // the partial word.
            int wordCount = length >>> 3;
            long word = 0L;
            int position = offset;
            Object state = b2.c(-3245092219517434425L, key).get(this);
            long[] hash = (long[]) b2.c(-3244944588609967518L, key).get(state);
            int index = 0;
            // Write whole words little-endian.
            while (index < wordCount) {
                word = hash[index];
                // Each store takes the current low byte and the shift brings the next one down, so
                // 0x0102030405060708 is written as 08 07 06 05 04 03 02 01.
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
                word >>>= 8;
                output[position + 7] = (byte) word;
                position += 8;
                index++;
                // On the path where key is positive neither test holds and every whole word is
                // written; otherwise the loop stops after one word.
                if (key < 0L || key <= 0L) {
                    break;
                }
            }
            int base;
            int shift;
            tail: {
                base = length;
                shift = 64;
                // When key is negative, base stays at length and shift at 64; Java uses only the
                // low five bits of an int shift count, so length << 64 equals length and the tail
                // loop does not run.
                if (key < 0L) {
                    break tail;
                }
                // A length of 64 is exactly eight whole words and returns before hash[8] is read;
                // other multiples of eight read the next word but then write none of its bytes.
                if (base == shift) {
                    return;
                }
                word = hash[wordCount];
                base = wordCount;
                shift = 3;
            }
            // Write the remaining bytes of a partial word.
            int cursor = base << shift;
            // cursor starts at wordCount times 8, the first byte after the whole words; for length
            // 20 it runs from 16 to 19 and writes the four low bytes of hash[2].
            while (cursor < length) {
                output[offset + cursor] = (byte) word;
                word >>>= 8;
                cursor++;
                if (key < 0L) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Checks the first length bytes of the hash words against predicate, in the same
     * least-significant-first order the output method writes them, and stops at the first byte it
     * rejects. On the path where key is positive and the array from p.A() is not null, it returns
     * false at the first rejected byte and true once all length bytes pass, including when length
     * is zero. A length of 64 returns true after the eight whole words without reading another
     * word.
     */
    private boolean A(Predicate predicate, int length, long key) {
        try {
            // wordCount whole words are scanned first; the bytes of any partial word are tested
            // afterwards from words[wordCount].
            int wordCount = length >>> 3;
            Object state = b2.c(7527590240606502727L, key).get(this);
            long[] words = (long[]) b2.c(7527738979623899362L, key).get(state);
            int[] guard = p.A();
            int wordIndex = 0;
            words:
            while (true) {
                int cursor = wordIndex;
                restart:
                while (true) {
                    int phase;
                    // phase 0 scans the word at wordIndex and phase 1 moves on to the length
                    // checks and the partial word; the phase is worked out again each time
                    // wordIndex advances.
                    if (cursor < wordCount) {
                        phase = 0;
                    } else {
                        phase = 1;
                    }
                    scan:
                    while (true) {
                        int[] guardCopy;
                        afterWords: {
                            tail: {
                                if (phase == 0) {
                                    long word = words[wordIndex];
                                    cursor = 0;
                                    guardCopy = guard;
                                    while (key >= 0L) {
                                        if (guardCopy == null) {
                                            break tail;
                                        }
                                        int byteIndex = cursor;
                                        while (true) {
                                            int[] guardCheck = null;
                                            int step;
                                            if (byteIndex < 8) {
                                                // cursor records this byte's result as 1 or 0, and a
                                                // 0 ends the call with false just below.
                                                cursor = predicate.test((byte) word) ? 1 : 0;
                                                if (guard == null) {
                                                    continue restart;
                                                }
                                                guardCopy = guard;
                                                if (key < 0L) {
                                                    break;
                                                }
                                                if (guardCopy == null) {
                                                    return (cursor & 1) != 0;
                                                }
                                                if (cursor == 0) {
                                                    return false;
                                                }
                                                // Moves to the next byte by shifting the word right
                                                // eight bits, so byte k of a word is its bits 8k to
                                                // 8k + 7.
                                                byteIndex++;
                                                word >>>= 8;
                                                guardCheck = guard;
                                                step = 0;
                                            } else {
                                                step = 1;
                                            }
                                            while (true) {
                                                if (step != 0) {
                                                    // Once all eight bytes of a word pass, wordIndex
                                                    // advances and the scan restarts through the outer
                                                    // loop, which picks phase 1 when every whole word is
                                                    // done.
                                                    wordIndex++;
                                                    guardCheck = guard;
                                                    if (key >= 0L) {
                                                        if (guardCheck == null) {
                                                            phase = 1;
                                                            continue scan;
                                                        }
                                                        continue words;
                                                    }
                                                    step = 0;
                                                    continue;
                                                }
                                                if (guardCheck != null) {
                                                    break;
                                                }
                                                step = 1;
                                            }
                                        }
                                    }
                                    break afterWords;
                                }
                                if (key <= 0L) {
                                    phase = 0;
                                    continue scan;
                                }
                                // On the positive-key path cursor takes the full length here, so
                                // the check just below can end the scan for a length of 64.
                                cursor = length;
                            }
                            guardCopy = guard;
                        }
                        if (guardCopy == null) {
                            return (cursor & 1) != 0;
                        }
                        // Only a length of exactly 64 returns here; other multiples of eight go on
                        // to read words[wordCount], test none of its bytes and return true.
                        if (cursor == 64) {
                            return true;
                        }
                        // Test the bytes of the trailing partial word.
                        long word = words[wordCount];
                        // Testing resumes at byte index wordCount times 8; for length 20, bytes 16
                        // to 19 come from the four low bytes of words[2].
                        int byteIndex = wordCount << 3;
                        while (true) {
                            int step;
                            if (byteIndex < length) {
                                step = 0;
                            } else {
                                step = 1;
                            }
                            while (true) {
                                boolean matched;
                                if (step == 0) {
                                    matched = predicate.test((byte) word);
                                    int[] guardCheck = guard;
                                    if (key >= 0L) {
                                        if (guardCheck == null) {
                                            return matched;
                                        }
                                        guardCheck = guard;
                                    }
                                    if (guardCheck == null) {
                                        return matched;
                                    }
                                    // A rejected byte of the partial word also ends the call with
                                    // false.
                                    if (!matched) {
                                        return false;
                                    }
                                    word >>>= 8;
                                    byteIndex++;
                                    if (guard == null) {
                                        step = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // Reached once byteIndex reaches length, meaning every byte
                                // passed; on the positive-key path the result is true.
                                if (key > 0L) {
                                    matched = true;
                                    return matched;
                                }
                                step = 0;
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
     * Compresses one 128-byte block of input at offset into the eight hash words. It loads sixteen
     * message words, sets up a sixteen-word working array from the hash words, eight fixed
     * constants, the two counter words and the two flag words, runs twelve mixing rounds over it
     * and folds both halves back into the hash. input needs 128 bytes from offset, and the counter
     * and flags must already hold this block's values, which is why the callers update them before
     * calling here.
     */
    private void A(byte[] input, int offset, long key) {
        try {
            Object state = b2.c(4627486938626332424L, key).get(this);
            long[] message = (long[]) b2.c(4621733422276501366L, key).get(state);
            // Every message word is read by the same static method from input at offset plus a
            // multiple of 8, so word k covers bytes 8k to 8k + 7 of the block and word 15 starts
            // at offset + 120.
            Object[] args = b2.a(input, offset);
            Method load = b2.d(4621326725894222058L, key);
            long word;
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[0] = word;
            args = b2.a(input, offset + 8);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[1] = word;
            args = b2.a(input, offset + 16);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[2] = word;
            args = b2.a(input, offset + 24);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[3] = word;
            args = b2.a(input, offset + 32);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[4] = word;
            args = b2.a(input, offset + 40);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[5] = word;
            args = b2.a(input, offset + 48);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[6] = word;
            args = b2.a(input, offset + 56);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[7] = word;
            args = b2.a(input, offset + 64);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[8] = word;
            args = b2.a(input, offset + 72);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[9] = word;
            args = b2.a(input, offset + 80);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[10] = word;
            args = b2.a(input, offset + 88);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[11] = word;
            args = b2.a(input, offset + 96);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[12] = word;
            args = b2.a(input, offset + 104);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[13] = word;
            args = b2.a(input, offset + 112);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[14] = word;
            args = b2.a(input, offset + 120);
            load = b2.d(4621326725894222058L, key);
            try {
                word = (Long) load.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            message[15] = word;
            // The working, hash, counter and flag arrays all belong to the state object, so
            // compression changes shared state in place instead of returning a value.
            Object workOwner = b2.c(4627486938626332424L, key).get(this);
            long[] work = (long[]) b2.c(4621304254104980857L, key).get(workOwner);
            Object hashOwner = b2.c(4627486938626332424L, key).get(this);
            long[] hash = (long[]) b2.c(4627619167787366573L, key).get(hashOwner);
            Object counterOwner = b2.c(4627486938626332424L, key).get(this);
            long[] counter = (long[]) b2.c(4622763006703167136L, key).get(counterOwner);
            Object flagsOwner = b2.c(4627486938626332424L, key).get(this);
            long[] flags = (long[]) b2.c(4622536569964443542L, key).get(flagsOwner);
            // The first eight working words start as the current hash, so each block's compression
            // builds on every block compressed before it.
            work[0] = hash[0];
            work[1] = hash[1];
            work[2] = hash[2];
            work[3] = hash[3];
            work[4] = hash[4];
            work[5] = hash[5];
            work[6] = hash[6];
            work[7] = hash[7];
            // Words 8 to 11 are fixed constants and words 12 to 15 are fixed constants XORed with
            // the counter and flag words, which makes the result depend on how many bytes were
            // absorbed and on whether this is the final block.
            work[8] = 7640891576956012808L;
            work[9] = -4942790177534073029L;
            work[10] = 4354685564936845355L;
            work[11] = -6534734903238641935L;
            work[12] = counter[0] ^ 0x510e527fade682d1L;
            work[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
            work[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
            work[15] = flags[1] ^ 0x5be0cd19137e2179L;
            // Twelve mixing rounds, each with its own message schedule.
            args = b2.a(work, message);
            // Rounds 1 to 10 each use a different method id; the 11th and 12th lookups repeat the
            // ids of the 1st and 2nd, so those two message orders are applied twice.
            Method round = b2.d(4621492235945540521L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = b2.a(work, message);
            round = b2.d(4621400049625907078L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = b2.a(work, message);
            round = b2.d(4621046251385862063L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = b2.a(work, message);
            round = b2.d(4620985038633127670L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = b2.a(work, message);
            round = b2.d(4621213150189957571L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = b2.a(work, message);
            round = b2.d(4621175682604564835L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = b2.a(work, message);
            round = b2.d(4620781464115965648L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = b2.a(work, message);
            round = b2.d(4620758888699768752L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = b2.a(work, message);
            round = b2.d(4620936304910652510L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = b2.a(work, message);
            round = b2.d(4620883606895916148L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = b2.a(work, message);
            round = b2.d(4621492235945540521L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = b2.a(work, message);
            round = b2.d(4621400049625907078L, key);
            try {
                round.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Folding both halves of the working array into the hash ends the block: hash[i]
            // becomes hash[i] XOR work[i] XOR work[i + 8] for i from 0 to 7.
            hash[0] ^= work[0] ^ work[8];
            hash[1] ^= work[1] ^ work[9];
            hash[2] ^= work[2] ^ work[10];
            hash[3] ^= work[3] ^ work[11];
            hash[4] ^= work[4] ^ work[12];
            hash[5] ^= work[5] ^ work[13];
            hash[6] ^= work[6] ^ work[14];
            hash[7] ^= work[7] ^ work[15];
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * One mixing round over the sixteen working words, taking message words in their natural order
     * 0 to 15. It applies eight steps: four on the columns (0,4,8,12), (1,5,9,13), (2,6,10,14),
     * (3,7,11,15), then four on the diagonals (0,5,10,15), (1,6,11,12), (2,7,8,13), (3,4,9,14).
     * Each step adds two message words and rotates right by 32, 24, 16 and 63 bits. All additions
     * wrap modulo 2^64, and the step order matters because later steps read words that earlier
     * ones changed.
     */
    private void Q(long[] working, long[] block) {
        working[0] = working[0] + working[4] + block[0];
        working[12] ^= working[0];
        // Shifting left and right by 32 and joining swaps the two 32-bit halves:
        // 0x0000000100000002 becomes 0x0000000200000001.
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[8] += working[12];
        working[4] ^= working[8];
        // Rotates right by 24, moving the low 24 bits to the top: 0x0000000000ABCDEF becomes
        // 0xABCDEF0000000000.
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[0] = working[0] + working[4] + block[1];
        working[12] ^= working[0];
        // Rotates right by 16, so 0x000000000000ABCD becomes 0xABCD000000000000.
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[8] += working[12];
        working[4] ^= working[8];
        // Rotates left by one, the same as right by 63: 0x8000000000000001 becomes
        // 0x0000000000000003.
        working[4] = working[4] << 1 | working[4] >>> 63;
        working[1] = working[1] + working[5] + block[2];
        working[13] ^= working[1];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[1] = working[1] + working[5] + block[3];
        working[13] ^= working[1];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[2] = working[2] + working[6] + block[4];
        working[14] ^= working[2];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[2] = working[2] + working[6] + block[5];
        working[14] ^= working[2];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[3] = working[3] + working[7] + block[6];
        working[15] ^= working[3];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[3] = working[3] + working[7] + block[7];
        working[15] ^= working[3];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] << 1 | working[7] >>> 63;
        // The diagonal steps start here; each reads words the column steps just changed, so all
        // four column steps must come first.
        working[0] = working[0] + working[5] + block[8];
        working[15] ^= working[0];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[0] = working[0] + working[5] + block[9];
        working[15] ^= working[0];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[1] = working[1] + working[6] + block[10];
        working[12] ^= working[1];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[1] = working[1] + working[6] + block[11];
        working[12] ^= working[1];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[2] = working[2] + working[7] + block[12];
        working[13] ^= working[2];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[2] = working[2] + working[7] + block[13];
        working[13] ^= working[2];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] << 1 | working[7] >>> 63;
        working[3] = working[3] + working[4] + block[14];
        working[14] ^= working[3];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[3] = working[3] + working[4] + block[15];
        working[14] ^= working[3];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] << 1 | working[4] >>> 63;
    }

    /**
     * Same column-then-diagonal mixing and the same rotations as Q, differing only in which
     * message word each addition takes; the order here is 14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2,
     * 11, 7, 5, 3. Each index appears exactly once, so all sixteen message words enter the round.
     */
    private void O(long[] working, long[] block) {
        working[0] = working[0] + working[4] + block[14];
        working[12] ^= working[0];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[0] = working[0] + working[4] + block[10];
        working[12] ^= working[0];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] << 1 | working[4] >>> 63;
        working[1] = working[1] + working[5] + block[4];
        working[13] ^= working[1];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[1] = working[1] + working[5] + block[8];
        working[13] ^= working[1];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[2] = working[2] + working[6] + block[9];
        working[14] ^= working[2];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[2] = working[2] + working[6] + block[15];
        working[14] ^= working[2];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[3] = working[3] + working[7] + block[13];
        working[15] ^= working[3];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[3] = working[3] + working[7] + block[6];
        working[15] ^= working[3];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] << 1 | working[7] >>> 63;
        // Diagonal steps begin; the message words used from here on are 1, 12, 0, 2, 11, 7, 5, 3.
        working[0] = working[0] + working[5] + block[1];
        working[15] ^= working[0];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[0] = working[0] + working[5] + block[12];
        working[15] ^= working[0];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[1] = working[1] + working[6] + block[0];
        working[12] ^= working[1];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[1] = working[1] + working[6] + block[2];
        working[12] ^= working[1];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[2] = working[2] + working[7] + block[11];
        working[13] ^= working[2];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[2] = working[2] + working[7] + block[7];
        working[13] ^= working[2];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] << 1 | working[7] >>> 63;
        working[3] = working[3] + working[4] + block[5];
        working[14] ^= working[3];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[3] = working[3] + working[4] + block[3];
        working[14] ^= working[3];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] << 1 | working[4] >>> 63;
    }

    /**
     * Same mixing and rotations as Q with message order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6,
     * 7, 1, 9, 4, again a permutation of all sixteen indices; swapping any two entries would
     * change every digest this class produces.
     */
    private void t(long[] working, long[] block) {
        working[0] = working[0] + working[4] + block[11];
        working[12] ^= working[0];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[0] = working[0] + working[4] + block[8];
        working[12] ^= working[0];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] << 1 | working[4] >>> 63;
        working[1] = working[1] + working[5] + block[12];
        working[13] ^= working[1];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[1] = working[1] + working[5] + block[0];
        working[13] ^= working[1];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[2] = working[2] + working[6] + block[5];
        working[14] ^= working[2];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[2] = working[2] + working[6] + block[2];
        working[14] ^= working[2];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[3] = working[3] + working[7] + block[15];
        working[15] ^= working[3];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[3] = working[3] + working[7] + block[13];
        working[15] ^= working[3];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] << 1 | working[7] >>> 63;
        // Diagonal steps begin; they take message words 10, 14, 3, 6, 7, 1, 9, 4 in turn.
        working[0] = working[0] + working[5] + block[10];
        working[15] ^= working[0];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[0] = working[0] + working[5] + block[14];
        working[15] ^= working[0];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[1] = working[1] + working[6] + block[3];
        working[12] ^= working[1];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[1] = working[1] + working[6] + block[6];
        working[12] ^= working[1];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[2] = working[2] + working[7] + block[7];
        working[13] ^= working[2];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[2] = working[2] + working[7] + block[1];
        working[13] ^= working[2];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] << 1 | working[7] >>> 63;
        working[3] = working[3] + working[4] + block[9];
        working[14] ^= working[3];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[3] = working[3] + working[4] + block[4];
        working[14] ^= working[3];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] << 1 | working[4] >>> 63;
    }

    /**
     * Same mixing and rotations as Q with message order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10,
     * 4, 0, 15, 8, each index used once.
     */
    private void A(long[] working, long[] block) {
        working[0] = working[0] + working[4] + block[7];
        working[12] ^= working[0];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[0] = working[0] + working[4] + block[9];
        working[12] ^= working[0];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] << 1 | working[4] >>> 63;
        working[1] = working[1] + working[5] + block[3];
        working[13] ^= working[1];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[1] = working[1] + working[5] + block[1];
        working[13] ^= working[1];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[2] = working[2] + working[6] + block[13];
        working[14] ^= working[2];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[2] = working[2] + working[6] + block[12];
        working[14] ^= working[2];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[3] = working[3] + working[7] + block[11];
        working[15] ^= working[3];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[3] = working[3] + working[7] + block[14];
        working[15] ^= working[3];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] << 1 | working[7] >>> 63;
        // Diagonal steps begin; they take message words 2, 6, 5, 10, 4, 0, 15, 8 in turn.
        working[0] = working[0] + working[5] + block[2];
        working[15] ^= working[0];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[0] = working[0] + working[5] + block[6];
        working[15] ^= working[0];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[1] = working[1] + working[6] + block[5];
        working[12] ^= working[1];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[1] = working[1] + working[6] + block[10];
        working[12] ^= working[1];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[2] = working[2] + working[7] + block[4];
        working[13] ^= working[2];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[2] = working[2] + working[7] + block[0];
        working[13] ^= working[2];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] << 1 | working[7] >>> 63;
        working[3] = working[3] + working[4] + block[15];
        working[14] ^= working[3];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[3] = working[3] + working[4] + block[8];
        working[14] ^= working[3];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] << 1 | working[4] >>> 63;
    }

    /**
     * Same mixing and rotations as Q with message order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12,
     * 6, 8, 3, 13, each index used once.
     */
    private void P(long[] working, long[] block) {
        working[0] = working[0] + working[4] + block[9];
        working[12] ^= working[0];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[0] = working[0] + working[4] + block[0];
        working[12] ^= working[0];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] << 1 | working[4] >>> 63;
        working[1] = working[1] + working[5] + block[5];
        working[13] ^= working[1];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[1] = working[1] + working[5] + block[7];
        working[13] ^= working[1];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[2] = working[2] + working[6] + block[2];
        working[14] ^= working[2];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[2] = working[2] + working[6] + block[4];
        working[14] ^= working[2];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[3] = working[3] + working[7] + block[10];
        working[15] ^= working[3];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[3] = working[3] + working[7] + block[15];
        working[15] ^= working[3];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] << 1 | working[7] >>> 63;
        // Diagonal steps begin; they take message words 14, 1, 11, 12, 6, 8, 3, 13 in turn.
        working[0] = working[0] + working[5] + block[14];
        working[15] ^= working[0];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[0] = working[0] + working[5] + block[1];
        working[15] ^= working[0];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[1] = working[1] + working[6] + block[11];
        working[12] ^= working[1];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[1] = working[1] + working[6] + block[12];
        working[12] ^= working[1];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[2] = working[2] + working[7] + block[6];
        working[13] ^= working[2];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[2] = working[2] + working[7] + block[8];
        working[13] ^= working[2];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] << 1 | working[7] >>> 63;
        working[3] = working[3] + working[4] + block[3];
        working[14] ^= working[3];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[3] = working[3] + working[4] + block[13];
        working[14] ^= working[3];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] << 1 | working[4] >>> 63;
    }

    /**
     * Same mixing and rotations as Q with message order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5,
     * 15, 14, 1, 9, each index used once.
     */
    private void g(long[] working, long[] block) {
        working[0] = working[0] + working[4] + block[2];
        working[12] ^= working[0];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[0] = working[0] + working[4] + block[12];
        working[12] ^= working[0];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] << 1 | working[4] >>> 63;
        working[1] = working[1] + working[5] + block[6];
        working[13] ^= working[1];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[1] = working[1] + working[5] + block[10];
        working[13] ^= working[1];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[2] = working[2] + working[6] + block[0];
        working[14] ^= working[2];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[2] = working[2] + working[6] + block[11];
        working[14] ^= working[2];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[3] = working[3] + working[7] + block[8];
        working[15] ^= working[3];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[3] = working[3] + working[7] + block[3];
        working[15] ^= working[3];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] << 1 | working[7] >>> 63;
        // Diagonal steps begin; they take message words 4, 13, 7, 5, 15, 14, 1, 9 in turn.
        working[0] = working[0] + working[5] + block[4];
        working[15] ^= working[0];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[0] = working[0] + working[5] + block[13];
        working[15] ^= working[0];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[1] = working[1] + working[6] + block[7];
        working[12] ^= working[1];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[1] = working[1] + working[6] + block[5];
        working[12] ^= working[1];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[2] = working[2] + working[7] + block[15];
        working[13] ^= working[2];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[2] = working[2] + working[7] + block[14];
        working[13] ^= working[2];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] << 1 | working[7] >>> 63;
        working[3] = working[3] + working[4] + block[1];
        working[14] ^= working[3];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[3] = working[3] + working[4] + block[9];
        working[14] ^= working[3];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] << 1 | working[4] >>> 63;
    }

    /**
     * Same mixing and rotations as Q with message order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3,
     * 9, 2, 8, 11, each index used once.
     */
    private void a(long[] working, long[] block) {
        working[0] = working[0] + working[4] + block[12];
        working[12] ^= working[0];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[0] = working[0] + working[4] + block[5];
        working[12] ^= working[0];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] << 1 | working[4] >>> 63;
        working[1] = working[1] + working[5] + block[1];
        working[13] ^= working[1];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[1] = working[1] + working[5] + block[15];
        working[13] ^= working[1];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[2] = working[2] + working[6] + block[14];
        working[14] ^= working[2];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[2] = working[2] + working[6] + block[13];
        working[14] ^= working[2];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[3] = working[3] + working[7] + block[4];
        working[15] ^= working[3];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[3] = working[3] + working[7] + block[10];
        working[15] ^= working[3];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] << 1 | working[7] >>> 63;
        // Diagonal steps begin; they take message words 0, 7, 6, 3, 9, 2, 8, 11 in turn.
        working[0] = working[0] + working[5] + block[0];
        working[15] ^= working[0];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[0] = working[0] + working[5] + block[7];
        working[15] ^= working[0];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[1] = working[1] + working[6] + block[6];
        working[12] ^= working[1];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[1] = working[1] + working[6] + block[3];
        working[12] ^= working[1];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[2] = working[2] + working[7] + block[9];
        working[13] ^= working[2];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[2] = working[2] + working[7] + block[2];
        working[13] ^= working[2];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] << 1 | working[7] >>> 63;
        working[3] = working[3] + working[4] + block[8];
        working[14] ^= working[3];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[3] = working[3] + working[4] + block[11];
        working[14] ^= working[3];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] << 1 | working[4] >>> 63;
    }

    /**
     * Same mixing and rotations as Q with message order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4,
     * 8, 6, 2, 10, each index used once.
     */
    private void R(long[] working, long[] block) {
        working[0] = working[0] + working[4] + block[13];
        working[12] ^= working[0];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[0] = working[0] + working[4] + block[11];
        working[12] ^= working[0];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] << 1 | working[4] >>> 63;
        working[1] = working[1] + working[5] + block[7];
        working[13] ^= working[1];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[1] = working[1] + working[5] + block[14];
        working[13] ^= working[1];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[2] = working[2] + working[6] + block[12];
        working[14] ^= working[2];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[2] = working[2] + working[6] + block[1];
        working[14] ^= working[2];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[3] = working[3] + working[7] + block[3];
        working[15] ^= working[3];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[3] = working[3] + working[7] + block[9];
        working[15] ^= working[3];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] << 1 | working[7] >>> 63;
        // Diagonal steps begin; they take message words 5, 0, 15, 4, 8, 6, 2, 10 in turn.
        working[0] = working[0] + working[5] + block[5];
        working[15] ^= working[0];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[0] = working[0] + working[5] + block[0];
        working[15] ^= working[0];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[1] = working[1] + working[6] + block[15];
        working[12] ^= working[1];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[1] = working[1] + working[6] + block[4];
        working[12] ^= working[1];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[2] = working[2] + working[7] + block[8];
        working[13] ^= working[2];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[2] = working[2] + working[7] + block[6];
        working[13] ^= working[2];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] << 1 | working[7] >>> 63;
        working[3] = working[3] + working[4] + block[2];
        working[14] ^= working[3];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[3] = working[3] + working[4] + block[10];
        working[14] ^= working[3];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] << 1 | working[4] >>> 63;
    }

    /**
     * Same mixing and rotations as Q with message order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7,
     * 1, 4, 10, 5, each index used once.
     */
    private void T(long[] working, long[] block) {
        working[0] = working[0] + working[4] + block[6];
        working[12] ^= working[0];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[0] = working[0] + working[4] + block[15];
        working[12] ^= working[0];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] << 1 | working[4] >>> 63;
        working[1] = working[1] + working[5] + block[14];
        working[13] ^= working[1];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[1] = working[1] + working[5] + block[9];
        working[13] ^= working[1];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[2] = working[2] + working[6] + block[11];
        working[14] ^= working[2];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[2] = working[2] + working[6] + block[3];
        working[14] ^= working[2];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[3] = working[3] + working[7] + block[0];
        working[15] ^= working[3];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[3] = working[3] + working[7] + block[8];
        working[15] ^= working[3];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] << 1 | working[7] >>> 63;
        // Diagonal steps begin; they take message words 12, 2, 13, 7, 1, 4, 10, 5 in turn.
        working[0] = working[0] + working[5] + block[12];
        working[15] ^= working[0];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[0] = working[0] + working[5] + block[2];
        working[15] ^= working[0];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[1] = working[1] + working[6] + block[13];
        working[12] ^= working[1];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[1] = working[1] + working[6] + block[7];
        working[12] ^= working[1];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[2] = working[2] + working[7] + block[1];
        working[13] ^= working[2];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[2] = working[2] + working[7] + block[4];
        working[13] ^= working[2];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] << 1 | working[7] >>> 63;
        working[3] = working[3] + working[4] + block[10];
        working[14] ^= working[3];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[3] = working[3] + working[4] + block[5];
        working[14] ^= working[3];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] << 1 | working[4] >>> 63;
    }

    /**
     * Same mixing and rotations as Q with message order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3,
     * 12, 13, 0, each index used once.
     */
    private void V(long[] working, long[] block) {
        working[0] = working[0] + working[4] + block[10];
        working[12] ^= working[0];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[0] = working[0] + working[4] + block[2];
        working[12] ^= working[0];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[8] += working[12];
        working[4] ^= working[8];
        working[4] = working[4] << 1 | working[4] >>> 63;
        working[1] = working[1] + working[5] + block[8];
        working[13] ^= working[1];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[1] = working[1] + working[5] + block[4];
        working[13] ^= working[1];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[9] += working[13];
        working[5] ^= working[9];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[2] = working[2] + working[6] + block[7];
        working[14] ^= working[2];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[2] = working[2] + working[6] + block[6];
        working[14] ^= working[2];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[10] += working[14];
        working[6] ^= working[10];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[3] = working[3] + working[7] + block[1];
        working[15] ^= working[3];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[3] = working[3] + working[7] + block[5];
        working[15] ^= working[3];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[11] += working[15];
        working[7] ^= working[11];
        working[7] = working[7] << 1 | working[7] >>> 63;
        // Diagonal steps begin; they take message words 15, 11, 9, 14, 3, 12, 13, 0 in turn.
        working[0] = working[0] + working[5] + block[15];
        working[15] ^= working[0];
        working[15] = working[15] << 32 | working[15] >>> 32;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] >>> 24 | working[5] << 40;
        working[0] = working[0] + working[5] + block[11];
        working[15] ^= working[0];
        working[15] = working[15] >>> 16 | working[15] << 48;
        working[10] += working[15];
        working[5] ^= working[10];
        working[5] = working[5] << 1 | working[5] >>> 63;
        working[1] = working[1] + working[6] + block[9];
        working[12] ^= working[1];
        working[12] = working[12] << 32 | working[12] >>> 32;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] >>> 24 | working[6] << 40;
        working[1] = working[1] + working[6] + block[14];
        working[12] ^= working[1];
        working[12] = working[12] >>> 16 | working[12] << 48;
        working[11] += working[12];
        working[6] ^= working[11];
        working[6] = working[6] << 1 | working[6] >>> 63;
        working[2] = working[2] + working[7] + block[3];
        working[13] ^= working[2];
        working[13] = working[13] << 32 | working[13] >>> 32;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] >>> 24 | working[7] << 40;
        working[2] = working[2] + working[7] + block[12];
        working[13] ^= working[2];
        working[13] = working[13] >>> 16 | working[13] << 48;
        working[8] += working[13];
        working[7] ^= working[8];
        working[7] = working[7] << 1 | working[7] >>> 63;
        working[3] = working[3] + working[4] + block[13];
        working[14] ^= working[3];
        working[14] = working[14] << 32 | working[14] >>> 32;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] >>> 24 | working[4] << 40;
        working[3] = working[3] + working[4] + block[0];
        working[14] ^= working[3];
        working[14] = working[14] >>> 16 | working[14] << 48;
        working[9] += working[14];
        working[4] ^= working[9];
        working[4] = working[4] << 1 | working[4] >>> 63;
    }

    // Decodes the string with the given id on first use and caches it.
    private static String a(int id, int mask, int seed) {
        // The slot is id XOR seed XOR 0x206c masked to 16 bits, and it must land in the two-slot
        // tables or the array access throws. The cache is keyed by slot alone, so the first mask
        // and seed used for a slot fix the text that every later request for it receives.
        int index = (id ^ seed ^ 0x206c) & 0xffff;
        if (b[index] == null) {
            // toCharArray returns a new array, so decoding in place leaves the encoded table entry
            // as it was.
            char[] chars = a[index].toCharArray();
            int shift;
            // The low byte of the first character picks an offset from a 256-entry table; values 0
            // to 254 have their own cases and 255 reaches the default.
            switch (chars[0] & 0xff) {
                case 0: shift = 19; break;
                case 1: shift = 103; break;
                case 2: shift = 157; break;
                case 3: shift = 248; break;
                case 4: shift = 227; break;
                case 5: shift = 200; break;
                case 6: shift = 129; break;
                case 7: shift = 41; break;
                case 8: shift = 63; break;
                case 9: shift = 78; break;
                case 10: shift = 143; break;
                case 11: shift = 203; break;
                case 12: shift = 238; break;
                case 13: shift = 237; break;
                case 14: shift = 146; break;
                case 15: shift = 162; break;
                case 16: shift = 177; break;
                case 17: shift = 10; break;
                case 18: shift = 60; break;
                case 19: shift = 45; break;
                case 20: shift = 23; break;
                case 21: shift = 87; break;
                case 22: shift = 34; break;
                case 23: shift = 210; break;
                case 24: shift = 182; break;
                case 25: shift = 159; break;
                case 26: shift = 82; break;
                case 27: shift = 124; break;
                case 28: shift = 172; break;
                case 29: shift = 178; break;
                case 30: shift = 25; break;
                case 31: shift = 122; break;
                case 32: shift = 219; break;
                case 33: shift = 225; break;
                case 34: shift = 44; break;
                case 35: shift = 220; break;
                case 36: shift = 55; break;
                case 37: shift = 221; break;
                case 38: shift = 126; break;
                case 39: shift = 163; break;
                case 40: shift = 217; break;
                case 41: shift = 190; break;
                case 42: shift = 1; break;
                case 43: shift = 175; break;
                case 44: shift = 9; break;
                case 45: shift = 160; break;
                case 46: shift = 65; break;
                case 47: shift = 169; break;
                case 48: shift = 209; break;
                case 49: shift = 22; break;
                case 50: shift = 36; break;
                case 51: shift = 71; break;
                case 52: shift = 168; break;
                case 53: shift = 84; break;
                case 54: shift = 8; break;
                case 55: shift = 33; break;
                case 56: shift = 18; break;
                case 57: shift = 58; break;
                case 58: shift = 223; break;
                case 59: shift = 16; break;
                case 60: shift = 107; break;
                case 61: shift = 47; break;
                case 62: shift = 68; break;
                case 63: shift = 85; break;
                case 64: shift = 37; break;
                case 65: shift = 35; break;
                case 66: shift = 192; break;
                case 67: shift = 215; break;
                case 68: shift = 7; break;
                case 69: shift = 94; break;
                case 70: shift = 127; break;
                case 71: shift = 193; break;
                case 72: shift = 110; break;
                case 73: shift = 194; break;
                case 74: shift = 130; break;
                case 75: shift = 30; break;
                case 76: shift = 67; break;
                case 77: shift = 115; break;
                case 78: shift = 230; break;
                case 79: shift = 147; break;
                case 80: shift = 243; break;
                case 81: shift = 235; break;
                case 82: shift = 139; break;
                case 83: shift = 38; break;
                case 84: shift = 0; break;
                case 85: shift = 244; break;
                case 86: shift = 148; break;
                case 87: shift = 77; break;
                case 88: shift = 149; break;
                case 89: shift = 121; break;
                case 90: shift = 183; break;
                case 91: shift = 247; break;
                case 92: shift = 106; break;
                case 93: shift = 119; break;
                case 94: shift = 140; break;
                case 95: shift = 138; break;
                case 96: shift = 134; break;
                case 97: shift = 234; break;
                case 98: shift = 255; break;
                case 99: shift = 239; break;
                case 100: shift = 17; break;
                case 101: shift = 252; break;
                case 102: shift = 104; break;
                case 103: shift = 93; break;
                case 104: shift = 79; break;
                case 105: shift = 26; break;
                case 106: shift = 174; break;
                case 107: shift = 56; break;
                case 108: shift = 112; break;
                case 109: shift = 102; break;
                case 110: shift = 86; break;
                case 111: shift = 135; break;
                case 112: shift = 91; break;
                case 113: shift = 189; break;
                case 114: shift = 46; break;
                case 115: shift = 2; break;
                case 116: shift = 142; break;
                case 117: shift = 123; break;
                case 118: shift = 54; break;
                case 119: shift = 51; break;
                case 120: shift = 214; break;
                case 121: shift = 73; break;
                case 122: shift = 196; break;
                case 123: shift = 95; break;
                case 124: shift = 66; break;
                case 125: shift = 204; break;
                case 126: shift = 14; break;
                case 127: shift = 5; break;
                case 128: shift = 59; break;
                case 129: shift = 151; break;
                case 130: shift = 101; break;
                case 131: shift = 199; break;
                case 132: shift = 211; break;
                case 133: shift = 150; break;
                case 134: shift = 222; break;
                case 135: shift = 52; break;
                case 136: shift = 233; break;
                case 137: shift = 156; break;
                case 138: shift = 166; break;
                case 139: shift = 231; break;
                case 140: shift = 31; break;
                case 141: shift = 24; break;
                case 142: shift = 128; break;
                case 143: shift = 109; break;
                case 144: shift = 197; break;
                case 145: shift = 118; break;
                case 146: shift = 179; break;
                case 147: shift = 224; break;
                case 148: shift = 251; break;
                case 149: shift = 153; break;
                case 150: shift = 187; break;
                case 151: shift = 61; break;
                case 152: shift = 198; break;
                case 153: shift = 99; break;
                case 154: shift = 114; break;
                case 155: shift = 154; break;
                case 156: shift = 164; break;
                case 157: shift = 207; break;
                case 158: shift = 72; break;
                case 159: shift = 48; break;
                case 160: shift = 32; break;
                case 161: shift = 89; break;
                case 162: shift = 108; break;
                case 163: shift = 170; break;
                case 164: shift = 136; break;
                case 165: shift = 232; break;
                case 166: shift = 206; break;
                case 167: shift = 165; break;
                case 168: shift = 113; break;
                case 169: shift = 98; break;
                case 170: shift = 158; break;
                case 171: shift = 137; break;
                case 172: shift = 96; break;
                case 173: shift = 80; break;
                case 174: shift = 254; break;
                case 175: shift = 20; break;
                case 176: shift = 53; break;
                case 177: shift = 90; break;
                case 178: shift = 11; break;
                case 179: shift = 120; break;
                case 180: shift = 208; break;
                case 181: shift = 191; break;
                case 182: shift = 50; break;
                case 183: shift = 236; break;
                case 184: shift = 74; break;
                case 185: shift = 42; break;
                case 186: shift = 171; break;
                case 187: shift = 250; break;
                case 188: shift = 131; break;
                case 189: shift = 133; break;
                case 190: shift = 15; break;
                case 191: shift = 6; break;
                case 192: shift = 173; break;
                case 193: shift = 246; break;
                case 194: shift = 132; break;
                case 195: shift = 125; break;
                case 196: shift = 40; break;
                case 197: shift = 240; break;
                case 198: shift = 241; break;
                case 199: shift = 21; break;
                case 200: shift = 39; break;
                case 201: shift = 13; break;
                case 202: shift = 185; break;
                case 203: shift = 88; break;
                case 204: shift = 28; break;
                case 205: shift = 12; break;
                case 206: shift = 3; break;
                case 207: shift = 69; break;
                case 208: shift = 49; break;
                case 209: shift = 27; break;
                case 210: shift = 249; break;
                case 211: shift = 62; break;
                case 212: shift = 213; break;
                case 213: shift = 201; break;
                case 214: shift = 181; break;
                case 215: shift = 161; break;
                case 216: shift = 184; break;
                case 217: shift = 216; break;
                case 218: shift = 228; break;
                case 219: shift = 111; break;
                case 220: shift = 141; break;
                case 221: shift = 97; break;
                case 222: shift = 226; break;
                case 223: shift = 205; break;
                case 224: shift = 29; break;
                case 225: shift = 43; break;
                case 226: shift = 176; break;
                case 227: shift = 105; break;
                case 228: shift = 167; break;
                case 229: shift = 218; break;
                case 230: shift = 75; break;
                case 231: shift = 152; break;
                case 232: shift = 64; break;
                case 233: shift = 70; break;
                case 234: shift = 195; break;
                case 235: shift = 253; break;
                case 236: shift = 144; break;
                case 237: shift = 81; break;
                case 238: shift = 180; break;
                case 239: shift = 245; break;
                case 240: shift = 212; break;
                case 241: shift = 155; break;
                case 242: shift = 83; break;
                case 243: shift = 4; break;
                case 244: shift = 229; break;
                case 245: shift = 76; break;
                case 246: shift = 242; break;
                case 247: shift = 186; break;
                case 248: shift = 145; break;
                case 249: shift = 100; break;
                case 250: shift = 116; break;
                case 251: shift = 202; break;
                case 252: shift = 117; break;
                case 253: shift = 92; break;
                case 254: shift = 188; break;
                default: shift = 57; break;
            }
            // The low byte of mask XOR seed starts the key for even positions and the next byte
            // the key for odd positions, each reduced by the table offset and wrapped into 0 to
            // 255; a byte of 18 with an offset of 20 gives -2, which becomes 254.
            int combined = mask ^ seed;
            int evenKey = (combined & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // After each character the key is rotated right by three within eight bits and
                    // XORed with the character just produced, so each key depends on all earlier
                    // output at the same parity; a key of 0x01 rotates to 0x20 before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and stored, so later requests for this slot return the same instance
            // without decoding again.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable, checked or not, propagates unchanged. At the call sites Java infers
        // T as RuntimeException, which is why callers need no throws clause; the declared return
        // value is never produced, and callers write throw before the call only so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
