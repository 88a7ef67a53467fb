/*
 * Computes BLAKE2b digests by mixing 128-byte message blocks into eight 64-bit chain words. Each
 * block goes through twelve rounds of the BLAKE2b G step, rotating by 32, 24, 16 and 63 bits. A
 * new instance builds its state from a fresh Params object and ends with a keyed initialisation
 * call. Update then buffers input and compresses full blocks, always holding the last block back.
 * The finishing step pads the buffer, counts its bytes, sets the final-block flags and compresses
 * it; the chain words are then either written to a new array or tested byte by byte with a
 * caller's predicate. Methods derive their callees' keys by XOR with fixed masks, split them into
 * a byte, an int and an int where a callee takes those, and rethrow failures of reflected calls
 * unchecked, so callers see the original exception.
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

// Fields and methods are reached through ReflectionBridge, which resolves them by key.
final class Blake2bHash
{

    /**
     * Never referenced by name in this class; the constructor stores a newly built HashState into
     * this object through a keyed field, and the other methods reach the per-hash state only
     * through keyed lookups.
     */
    private HashState state;
    /**
     * Assigned once, directly, at the start of the constructor; every later use in the constructor
     * reads a field back by key and calls keyed methods on the object it returns.
     */
    private final Params params;
    /**
     * A 128-byte array created at the end of the static initializer; Java fills it with zeros, and
     * 128 is the block size that update, updateBlock and compress all work with.
     */
    private static final byte[] block;
    /**
     * True when assertions are disabled for AssertionOwner; fixed once during class initialization
     * and never changed afterwards.
     */
    static final boolean assertionsDisabled;
    /**
     * Holds the strings unpacked by the static initializer, indexed by the slot that decode
     * computes.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazily filled cache parallel to encryptedStrings; a null entry means that slot has not been
     * decrypted yet, and decode fills it on first use.
     */
    private static final String[] decryptedStrings;

    // Unpacks the encrypted string table, then sets up the remaining static fields.
    static
    {
        // Room for exactly two unpacked strings; the number of chunks in packed must not exceed
        // this, or the store below throws ArrayIndexOutOfBoundsException.
        String[] decoded = new String[2];
        int count = 0;
        // Layout of packed: the first chunk's length is fixed by chunkLength below, and every
        // later chunk is preceded by one char giving its length; packedLength bounds the walk over
        // the whole text.
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk only; the lengths of later chunks are read from packed itself
        // as the walk reaches them.
        char chunkLength = '\u001d';
        // Starts at -1 because the loop increments it before the first substring, so the first
        // chunk is taken from index 0; on later passes the same increment steps over the length
        // char that precedes each chunk.
        int position = -1;
        outer: while (true) {
            position++;
            // The chunk is copied into its own char array so the transform below can rewrite it in
            // place, one position per pass of the phase machine.
            char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int index = 0;
            int limit = chunkSize;
            char[] buffer = chunk;
            // Every char is XORed with this seed combined with a mask that cycles with the char's
            // index modulo 7; the seed is never reassigned in this block.
            int seed = 59;
            int phase;
            // Chunks longer than one char start in the completion check and single-char chunks go
            // straight to the transform; for any chunk of at least one char, each index below its
            // length is transformed exactly once before the check accepts it.
            if (chunkSize <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int seedCopy = seed;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int mixSeed = seedCopy;
                        char current = target[targetIndex];
                        int mask;
                        // The mask depends only on index modulo 7, so the same seven masks repeat
                        // along the chunk: positions 0, 7, 14 share one mask, positions 1, 8, 15
                        // the next, and so on.
                        switch (index % 7) {
                            case 0:
                                mask = 60;
                                break;
                            case 1:
                                mask = 18;
                                break;
                            case 2:
                                mask = 11;
                                break;
                            case 3:
                                mask = 126;
                                break;
                            case 4:
                                mask = 21;
                                break;
                            case 5:
                                mask = 21;
                                break;
                            default:
                                mask = 15;
                                break;
                        }
                        // XOR with the same value is its own inverse; the result overwrites the
                        // char in buffer, which is the array the finished string is built from.
                        out[outIndex] = (char) (current ^ (mixSeed ^ mask));
                        index++;
                        // The seed never changes, so this test always breaks after a single char
                        // and hands control back to the completion check, which decides whether
                        // another char remains.
                        if (seed != 0) {
                            break;
                        }
                        seedCopy = seed;
                        target = buffer;
                        targetIndex = seed;
                    }
                    phase = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferCopy = buffer;
                int seedValue = seed;
                limit = limitCopy;
                // When index reaches the chunk length every char has been transformed, and the
                // buffer becomes the next entry of the table.
                if (limitCopy <= index) {
                    // Interned so that equal strings share one instance with any other interned
                    // copy.
                    String text = new String(buffer).intern();
                    int limitValue = limit;
                    decoded[count++] = text;
                    // Moves to the length char of the next chunk; if that position lies at or
                    // beyond packedLength the table is complete and the remaining statics are set
                    // instead.
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                        break;
                    }
                    // The table is published only after every chunk is unpacked, and the
                    // decryption cache is created with the same two slots, all entries starting as
                    // null.
                    encryptedStrings = decoded;
                    decryptedStrings = new String[2];
                    boolean disabled;
                    try {
                        // desiredAssertionStatus reports whether assertions would be enabled for
                        // AssertionOwner when it is initialized; the negation becomes
                        // assertionsDisabled.
                        disabled = !AssertionOwner.class.desiredAssertionStatus();
                    } catch (IllegalArgumentException e) {
                        // reverse returns its argument unchanged, so this rethrows the same
                        // IllegalArgumentException.
                        throw reverse(e);
                    }
                    assertionsDisabled = disabled;
                    // Allocated last, after the string tables and the assertion flag; every
                    // element starts at zero.
                    block = new byte[128];
                    // Leaves both the inner phase loop and the outer chunk loop, ending class
                    // initialization.
                    break outer;
                }
                phase = 0;
            }
        }
    }

    /**
     * Builds a hash instance in a fixed order: a new Params, an int derived from it that seeds a
     * new HashState, a group of checks on further Params values that may set a boolean in the
     * state or end in AssertionError, and finally a keyed initialisation call on this object.
     * Everything runs inside one try, so any throwable, checked or not, leaves the constructor
     * through sneakyThrow.
     */
    Blake2bHash()
    {
        try {
            // Root key for this constructor; every field and method lookup below passes it, and
            // each named key is derived from it by XOR with its own mask.
            long key = 25777667946838L;
            long paramsKey = key ^ 0x4078a9aa229bL;
            // Splits the key into the top 8 bits, bits 24 to 55 and the low 24 bits, the form
            // taken by callees whose parameters are a byte, an int and an int; for example
            // 0x0102030405060708 splits into 0x01, 0x02030405 and 0x060708, and the callee
            // rebuilds the same 64-bit value from them.
            int paramsKeyHigh = (int) (paramsKey >>> 56);
            int paramsKeyMiddle = (int) (paramsKey << 8 >>> 32);
            int paramsKeyLow = (int) (paramsKey << 40 >>> 40);
            // Each later query gets its own derived key, so the callees receive different values
            // even when the same method key is resolved twice.
            long stateKey = key ^ 0x3755c936633cL;
            long totalKey = key ^ 0x3e22ab2d785eL;
            long positionKey = key ^ 0x7b4a0144312cL;
            long amountKey = key ^ 0x5e14abe6e1cfL;
            long offsetKey = key ^ 0x1ed34651d035L;
            long initKey = key ^ 0x44f29d867332L;
            // params is assigned before the keyed read just below, which fetches a field of this
            // object and calls methods on whatever it holds.
            params = new Params();
            Object paramsObject = ReflectionBridge.field(-4767256513705770510L, key).get(this);
            Object[] initialArgs = ReflectionBridge.args((byte) paramsKeyHigh, paramsKeyMiddle, paramsKeyLow);
            // Resolves the call that turns the split key into the int the HashState constructor
            // needs; it must return an Integer, or the cast below throws ClassCastException.
            Method initialMethod = ReflectionBridge.method(-4768673249736208337L, key);
            int initialValue;
            try {
                initialValue = (Integer) initialMethod.invoke(paramsObject, initialArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the caller sees the exception the target
                // method threw, not InvocationTargetException.
                throw e.getTargetException();
            }
            // The new state is stored through a keyed field rather than by name; the other methods
            // fetch it the same way.
            HashState newState = new HashState(stateKey, initialValue);
            ReflectionBridge.field(-4767177648515820052L, key).set(this, newState);
            Object paramsForTotal = ReflectionBridge.field(-4767256513705770510L, key).get(this);
            Object[] totalArgs = ReflectionBridge.args(totalKey);
            // total gates the whole check group: with a value of 0 or 1 no flag is set, nothing is
            // asserted, and control goes straight to the initialisation call.
            Method totalMethod = ReflectionBridge.method(-4768581987619252902L, key);
            int total;
            try {
                total = (Integer) totalMethod.invoke(paramsForTotal, totalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            checks: {
                if (total > 1) {
                    // position and amount are each read once here and compared against fresh
                    // queries further down.
                    Object paramsForPosition = ReflectionBridge.field(-4767256513705770510L, key).get(this);
                    Object[] positionArgs = ReflectionBridge.args(positionKey);
                    Method positionMethod = ReflectionBridge.method(-4768472918396778648L, key);
                    int positionValue;
                    try {
                        positionValue = (Integer) positionMethod.invoke(paramsForPosition, positionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    int position = positionValue;
                    Object paramsForAmount = ReflectionBridge.field(-4767256513705770510L, key).get(this);
                    Object[] amountArgs = ReflectionBridge.args(amountKey);
                    Method amountMethod = ReflectionBridge.method(-4768424642422998441L, key);
                    long amount;
                    try {
                        amount = (Long) amountMethod.invoke(paramsForAmount, amountArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    lastCheck: {
                        IllegalArgumentException error;
                        try {
                            Object paramsForRecount = ReflectionBridge.field(-4767256513705770510L, key).get(this);
                            Object[] recountArgs = ReflectionBridge.args(totalKey);
                            // The same method key as total, queried a second time instead of
                            // reusing the value read before position and amount.
                            Method recountMethod = ReflectionBridge.method(-4768581987619252902L, key);
                            int recount;
                            try {
                                recount = (Integer) recountMethod.invoke(paramsForRecount, recountArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            // The position counts as the last one when it equals recount - 1; with
                            // recount 4, position 3 stays here and sets the state flag, while
                            // position 2 skips to the offset check below.
                            if (position != recount - 1) {
                                break lastCheck;
                            }
                            Object stateObject = ReflectionBridge.field(-4767177648515820052L, key).get(this);
                            // Sets a boolean in the state object before the assertion test, so the
                            // flag is already set even when the AssertionError is then thrown.
                            ReflectionBridge.field(-4767770720509334202L, key).setBoolean(stateObject, true);
                            // Passes when a static boolean read by key (null owner) is true or
                            // amount is zero; otherwise the constructor ends with an
                            // AssertionError.
                            if (ReflectionBridge.field(-4768387539268263142L, key).getBoolean(null)
                                    || amount == 0L) {
                                break checks;
                            }
                        } catch (IllegalArgumentException e1) {
                            // reverse returns its argument, so each nested catch rethrows the same
                            // IllegalArgumentException; none of them swallows it.
                            try {
                                throw reverse(e1);
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw reverse(e2);
                                } catch (IllegalArgumentException e3) {
                                    error = e3;
                                    throw reverse(error);
                                }
                            }
                        }
                        try {
                            // The message text comes from the string table via decode;
                            // AssertionError is not an IllegalArgumentException, so it passes the
                            // catch below and leaves through the outer catch and sneakyThrow.
                            throw new AssertionError(decode(-725734590 + -(char) -31655, -725734590 - 16524, (int) key));
                        } catch (IllegalArgumentException e1) {
                            error = e1;
                        }
                        // Reached only if building the error threw IllegalArgumentException; that
                        // exception is rethrown in place of the AssertionError.
                        throw reverse(error);
                    }
                    try {
                        // Reached when the position is not the last one; here the state flag is
                        // set instead when amount equals the offset query minus one, for example
                        // offset 2 and amount 1.
                        Object paramsForOffset = ReflectionBridge.field(-4767256513705770510L, key).get(this);
                        Object[] offsetArgs = ReflectionBridge.args(offsetKey);
                        Method offsetMethod = ReflectionBridge.method(-4768314065877549358L, key);
                        int offsetValue;
                        try {
                            offsetValue = (Integer) offsetMethod.invoke(paramsForOffset, offsetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (amount == offsetValue - 1) {
                            Object stateObject = ReflectionBridge.field(-4767177648515820052L, key).get(this);
                            ReflectionBridge.field(-4767770720509334202L, key).setBoolean(stateObject, true);
                        }
                    } catch (IllegalArgumentException e) {
                        throw reverse(e);
                    }
                }
            }
            // The initialisation call gets its own derived key; its single-long argument has the
            // shape of initState's parameter.
            Object[] initArgs = ReflectionBridge.args(initKey);
            Method initMethod = ReflectionBridge.method(-4768250697388231069L, key);
            try {
                initMethod.invoke(this, initArgs);
                // The constructor returns only after initialisation succeeds; a failure there goes
                // through the same unwrap-and-rethrow path as every other reflected call.
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally, so the throw keyword here only marks the
            // statement as not completing; the original throwable reaches the caller of new
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies eight 64-bit words, produced by a keyed call on the object held in one field, into
     * the long array held by the object in another field, starting at index 0 in both arrays.
     */
    private void initState(
            final long key)
    {
        try {
            // Derived key passed to the call that produces the words.
            long wordsKey = key ^ 0x26e00b566be7L;
            Object source = ReflectionBridge.field(-3538411452796702016L, key).get(this);
            Object[] wordsArgs = ReflectionBridge.args(wordsKey);
            Method wordsMethod = ReflectionBridge.method(-3538237958453141769L, key);
            long[] words;
            try {
                // The call must return a long[]; any other result fails this cast with
                // ClassCastException.
                words = (long[]) wordsMethod.invoke(source, wordsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object target = ReflectionBridge.field(-3538191184263502114L, key).get(this);
            // Arguments are laid out as source array, source start, target array, target start and
            // count: 8 words from index 0 of words into index 0 of the target's array.
            Object[] copyArgs = ReflectionBridge.args(words, 0,
                    (long[]) ReflectionBridge.field(-3538052909824258964L, key).get(target), 0, 8);
            Method copyMethod = ReflectionBridge.method(-3580315821450221632L, key);
            try {
                // Invoked with a null receiver, so the method resolved by this key has to be
                // static.
                copyMethod.invoke(null, copyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Absorbs len bytes of input starting at inOffset into the state's 128-byte buffer b and
     * counter t. Bytes that complete a partly filled buffer are copied in; a full buffer is
     * compressed and emptied; while the buffer is empty and more than 128 bytes remain, blocks are
     * compressed straight from input. The last block is kept in the buffer even when it is exactly
     * 128 bytes, so updateBlock can pad and compress it with the final flags. The paths described
     * assume a non-negative top key byte and positive other key parts, since the routing tests
     * check their signs.
     */
    private void update(
            byte intKeyByteBits56to63,
            int intKeyByteBits24to55,
            int intKeyByteBits16to23,
            final byte[] input,
            int inOffset,
            int len)
    {
        try {
            // Rebuilds the 64-bit key from its three parts: the byte goes to bits 56 to 63 (its
            // sign extension is shifted out), the middle int to bits 24 to 55, and the low 24 bits
            // of the last part to bits 0 to 23.
            long key = (long)intKeyByteBits56to63 << 56 | (long)intKeyByteBits24to55 << 32 >>> 8 | (long)intKeyByteBits16to23 << 40 >>> 40;
            // Key handed to each compress call this method makes, whether it compresses from input
            // or from the buffer.
            long keyLen = key ^ 0x27859688120fL;
            try {
                // A null input is rejected before any state is read, with a message taken from the
                // string table.
                if (input == null) {
                    throw new IllegalArgumentException(decode(-998622330 - -(char) -24564, -998622330 - -(char) -24456,
                            (int) key));
                }
            } catch (IllegalArgumentException e) {
                throw reverse(e);
            }
            Object counterOwner = ReflectionBridge.field(-4562779261264516970L, key).get(this);
            // t holds the byte counter, low word in t[0] and high word in t[1], and b is the
            // 128-byte buffer; both are references to the state's own arrays, so the writes below
            // change the state directly.
            long[] t = (long[]) ReflectionBridge.field(-4562660271737440558L, key).get(counterOwner);
            Object bufferOwner = ReflectionBridge.field(-4562779261264516970L, key).get(this);
            byte[] b = (byte[]) ReflectionBridge.field(-4562450248661742092L, key).get(bufferOwner);
            IllegalArgumentException error;
            // Example with 100 bytes buffered and len 300: 28 bytes fill the buffer, the full
            // buffer is compressed and cleared, two 128-byte blocks are compressed straight from
            // input, the remaining 16 are copied into the empty buffer, and the next pass sees len
            // 0 and returns.
            while (true) {
                int left;
                copyPhase: {
                    takeRemaining: {
                        IllegalArgumentException bufferedError;
                        failBuffered: {
                            checkBuffered: {
                                refill: {
                                    IllegalArgumentException counterError;
                                    IllegalArgumentException rethrownError;
                                    failCounter: {
                                        IllegalArgumentException blockError;
                                        failBlock: {
                                            IllegalArgumentException entryError;
                                            failEntry: {
                                                try {
                                                    // Each pass of the outer loop starts here; a zero or
                                                    // negative len ends the call with nothing left to
                                                    // absorb.
                                                    if (len <= 0) {
                                                        return;
                                                    }
                                                    Object owner = ReflectionBridge.field(-4562779261264516970L,
                                                            key).get(this);
                                                    // left is the number of bytes already held in the
                                                    // buffer.
                                                    left = ReflectionBridge.field(-4562537928546956332L, key)
                                                            .getInt(owner);
                                                    // A negative top key byte skips straight to the
                                                    // buffer-full test.
                                                    if (intKeyByteBits56to63 < 0) {
                                                        break checkBuffered;
                                                    }
                                                    // A partly filled buffer must be topped up before
                                                    // any block is compressed from input, so bytes stay
                                                    // in their original order.
                                                    if (left != 0) {
                                                        break refill;
                                                    }
                                                } catch (IllegalArgumentException caught) {
                                                    try {
                                                        throw reverse(caught);
                                                    } catch (IllegalArgumentException rethrown) {
                                                        entryError = rethrown;
                                                        break failEntry;
                                                    }
                                                }
                                                while (true) {
                                                    long high;
                                                    long carry;
                                                    carryKnown: {
                                                        noCarry: {
                                                            try {
                                                                try {
                                                                    // Exactly 128 remaining bytes are not compressed
                                                                    // here but buffered, so the buffer holds the final
                                                                    // block when finishing starts.
                                                                    if (len <= 128 || intKeyByteBits24to55 <= 0) {
                                                                        break takeRemaining;
                                                                    }
                                                                } catch (IllegalArgumentException caught) {
                                                                    entryError = caught;
                                                                    break;
                                                                }
                                                                // The counter counts bytes, so each block compressed
                                                                // from input adds 128 to the low word before
                                                                // compress runs.
                                                                t[0] += 128L;
                                                                high = t[1];
                                                                // No carry while the low word is non-negative after
                                                                // the add; when it is negative, the comparison below
                                                                // decides the carry.
                                                                if (t[0] >= 0L) {
                                                                    break noCarry;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                blockError = caught;
                                                                break failBlock;
                                                            }
                                                            try {
                                                                try {
                                                                    Object owner = ReflectionBridge.field(-4562779261264516970L,
                                                                            key).get(this);
                                                                    // A carry of 1 is taken only when the buffered count
                                                                    // read from the state exceeds -t[0]; otherwise the
                                                                    // carry is 0.
                                                                    if (ReflectionBridge.field(-4562537928546956332L,
                                                                            key).getInt(owner) > -t[0]) {
                                                                        carry = 1L;
                                                                        break carryKnown;
                                                                    }
                                                                } catch (IllegalArgumentException caught) {
                                                                    counterError = caught;
                                                                    break failCounter;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                rethrownError = caught;
                                                                throw reverse(rethrownError);
                                                            }
                                                        }
                                                        carry = 0L;
                                                    }
                                                    // The carry reaches the high word before compress
                                                    // runs, so compress sees a counter that already
                                                    // includes this block.
                                                    t[1] = high + carry;
                                                    // Compresses 128 bytes of input in place at
                                                    // inOffset, without copying them into the buffer.
                                                    Object[] compressArgs = ReflectionBridge.args(input, inOffset, keyLen);
                                                    Method compressMethod = ReflectionBridge.method(-4562298242457979321L,
                                                            key);
                                                    try {
                                                        compressMethod.invoke(this, compressArgs);
                                                    } catch (InvocationTargetException caught) {
                                                        throw caught.getTargetException();
                                                    }
                                                    // Advances past the block just compressed; the loop
                                                    // then tests the remaining length again.
                                                    len -= 128;
                                                    inOffset += 128;
                                                    // A negative top key byte leaves the block loop
                                                    // after one block and goes to re-read the buffered
                                                    // count.
                                                    if (intKeyByteBits56to63 < 0) {
                                                        break refill;
                                                    }
                                                }
                                            }
                                            try {
                                                // reverse returns its argument, so this chain of
                                                // catches passes one IllegalArgumentException along
                                                // and rethrows it unchanged at the end.
                                                throw reverse(entryError);
                                            } catch (IllegalArgumentException caught) {
                                                blockError = caught;
                                            }
                                        }
                                        try {
                                            throw reverse(blockError);
                                        } catch (IllegalArgumentException caught) {
                                            counterError = caught;
                                        }
                                    }
                                    try {
                                        throw reverse(counterError);
                                    } catch (IllegalArgumentException caught) {
                                        rethrownError = caught;
                                    }
                                    throw reverse(rethrownError);
                                }
                                try {
                                    Object owner = ReflectionBridge.field(-4562779261264516970L, key).get(this);
                                    // Re-reads the buffered count from the state instead of
                                    // reusing left, because this point is also reached after a
                                    // block was compressed from input.
                                    left = ReflectionBridge.field(-4562537928546956332L, key).getInt(owner);
                                } catch (IllegalArgumentException caught) {
                                    bufferedError = caught;
                                    break failBuffered;
                                }
                            }
                            long high;
                            long carry;
                            try {
                                if (intKeyByteBits56to63 < 0) {
                                    break copyPhase;
                                }
                                // Only a completely full buffer is compressed; a partly filled one
                                // goes on to receive more bytes from input.
                                if (left != 128) {
                                    break takeRemaining;
                                }
                                t[0] += 128L;
                                high = t[1];
                                // A carry is taken only when the low word is zero after the add,
                                // as when it goes from 0xFFFFFFFFFFFFFF80 to 0; that case carries
                                // 1 into t[1].
                                carry = t[0] == 0L ? 1L : 0L;
                            } catch (IllegalArgumentException caught) {
                                bufferedError = caught;
                                break failBuffered;
                            }
                            t[1] = high + carry;
                            // The buffer is compressed from its start, and the count is then
                            // cleared so the next pass can take the direct block loop.
                            Object[] flushArgs = ReflectionBridge.args(b, 0, keyLen);
                            Method flushMethod = ReflectionBridge.method(-4562298242457979321L, key);
                            try {
                                flushMethod.invoke(this, flushArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object owner = ReflectionBridge.field(-4562779261264516970L, key).get(this);
                            // Resetting the count to 0 is what lets the next pass compress blocks
                            // directly from input.
                            ReflectionBridge.field(-4562537928546956332L, key).setInt(owner, 0);
                            // A negative low key part skips the loop restart and copies the
                            // remaining input instead.
                            if (intKeyByteBits16to23 < 0) {
                                break takeRemaining;
                            }
                            // Starts the outer loop again with the emptied buffer and the same len
                            // and inOffset.
                            continue;
                        }
                        try {
                            throw reverse(bufferedError);
                        } catch (IllegalArgumentException caught) {
                            throw reverse(caught);
                        }
                    }
                    try {
                        // From here on, left starts as the remaining input length.
                        left = len;
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                        break;
                    }
                }
                spaceKnown: {
                    try {
                        if (intKeyByteBits24to55 <= 0) {
                            break spaceKnown;
                        }
                        // No input left to copy means the call is done.
                        if (left == 0) {
                            return;
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                        break;
                    }
                    Object owner = ReflectionBridge.field(-4562779261264516970L, key).get(this);
                    // left now becomes the free space in the buffer; with 100 bytes held it is 128
                    // - 100 = 28.
                    left = 128 - ReflectionBridge.field(-4562537928546956332L, key).getInt(owner);
                }
                int space = left;
                int chunk;
                try {
                    chunk = len;
                    if (intKeyByteBits24to55 >= 0) {
                        // Copies at most the free space; with 28 bytes free and 300 pending, only
                        // 28 go in on this pass.
                        chunk = chunk > space ? space : len;
                    }
                } catch (IllegalArgumentException caught) {
                    throw reverse(caught);
                }
                int chunkLength = chunk;
                Object owner = ReflectionBridge.field(-4562779261264516970L, key).get(this);
                // Arguments are laid out as source array, source start, target array, target start
                // and count; the target start is the buffered count, so new bytes follow those
                // already held.
                Object[] copyArgs = ReflectionBridge.args(input, inOffset, b,
                        ReflectionBridge.field(-4562537928546956332L, key).getInt(owner), chunkLength);
                // Called with a null receiver, so the method resolved by this key has to be
                // static.
                Method copyMethod = ReflectionBridge.method(-4604869010834675320L, key);
                try {
                    copyMethod.invoke(null, copyArgs);
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
                HashState current = (HashState) ReflectionBridge.field(-4562779261264516970L, key).get(this);
                int filled = ReflectionBridge.field(-4562537928546956332L, key).getInt(current) + chunkLength;
                // The new count is written back to the state before len and inOffset move on.
                ReflectionBridge.field(-4562537928546956332L, key).setInt(current, filled);
                len -= chunkLength;
                inOffset += chunkLength;
                // A negative low key part ends after one copy; otherwise the loop runs again,
                // returning when len is 0 or compressing the now-full buffer when more input
                // remains.
                if (intKeyByteBits16to23 < 0) {
                    return;
                }
            }
            // Reached only after an IllegalArgumentException was caught in the copy section; it is
            // rethrown as it is.
            throw reverse(error);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finishes the hash over input and returns the chain words written into a new array whose
     * length comes from an int field of a keyed object. The finishing call's arguments have the
     * shape of updateBlock's parameters (the input plus a split key), and the writer's arguments
     * the shape of writeWords' (output, key, offset, length).
     */
    private byte[] digest(final long key, final byte[] input)
    {
        try {
            // Two derived keys: one split into byte, int and int for the finishing call, and one
            // passed whole to the writer.
            long newKey = key ^ 0x363bcf7ddef8L;
            int newKeyHigh = (int) (newKey >>> 56);
            int newKeyMiddle = (int) (newKey << 8 >>> 32);
            int newKeyLow = (int) (newKey << 40 >>> 40);
            long writeKey = key ^ 0x348a0815d627L;
            Object[] finishArgs = ReflectionBridge.args(input, (byte) newKeyHigh, newKeyMiddle, newKeyLow);
            Method finishMethod = ReflectionBridge.method(-6155843525228087668L, key);
            try {
                // Finishing runs first; the output length is read and the words written only
                // afterwards, so the output reflects the final block.
                finishMethod.invoke(this, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object lengthOwner = ReflectionBridge.field(-6154845277491739986L, key).get(this);
            // The length field is read twice through the same keys, once to size the array and
            // once as the count to write, so both reads name the same field.
            byte[] output = new byte[ReflectionBridge.field(-6155750692603661999L, key).getInt(lengthOwner)];
            Object writeOwner = ReflectionBridge.field(-6154845277491739986L, key).get(this);
            Object[] writeArgs = ReflectionBridge.args(output, writeKey, 0,
                    ReflectionBridge.field(-6155750692603661999L, key).getInt(writeOwner));
            Method writeMethod = ReflectionBridge.method(-6155676834678907873L, key);
            try {
                writeMethod.invoke(this, writeArgs);
                // The array passed to the writer is the one returned; its contents are whatever
                // the writer stored there.
                return output;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finishes the hash like digest but, instead of producing bytes, returns whether predicate
     * accepts each byte up to the configured length. The match call's arguments have the shape of
     * hasMatch's parameters (acceptor, key, length), so no digest array is created.
     */
    private boolean checkDigest(final long key, final byte[] input, final Predicate predicate)
    {
        try {
            // Its own XOR masks, so the finishing call here receives a different key from the one
            // digest passes.
            long newKey = key ^ 0x771d27eaa7ebL;
            int newKeyHigh = (int) (newKey >>> 56);
            int newKeyMiddle = (int) (newKey << 8 >>> 32);
            int newKeyLow = (int) (newKey << 40 >>> 40);
            long matchKey = key ^ 0x68b7ccdf9f8eL;
            Object[] finishArgs = ReflectionBridge.args(input, (byte) newKeyHigh, newKeyMiddle, newKeyLow);
            Method finishMethod = ReflectionBridge.method(-3206195924876177505L, key);
            try {
                finishMethod.invoke(this, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The length is read after finishing, as in digest, and handed to the match call as
            // its byte count.
            Object lengthOwner = ReflectionBridge.field(-3204634448821077059L, key).get(this);
            Object[] matchArgs = ReflectionBridge.args(predicate, matchKey,
                    ReflectionBridge.field(-3206245747160184766L, key).getInt(lengthOwner));
            Method matchMethod = ReflectionBridge.method(-3206090905290622094L, key);
            try {
                // The match call must return a Boolean, which is unboxed for the caller; anything
                // else fails the cast.
                return (Boolean) matchMethod.invoke(this, matchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Ends the hash: absorbs input through a keyed update call, pads the buffer to 128 bytes from
     * a static byte array, adds the buffered byte count to the counter, sets the flag words and
     * compresses the buffer once more. On the path with a non-negative top key byte and a positive
     * low part, flags[0] becomes -1 (all bits set) and flags[1] becomes -1 or 0 from a boolean of
     * the state.
     */
    private void updateBlock(
            final byte[] input,
            byte intKeyByteBits56to63,
            int intKeyByteBits24to55,
            int intKeyByteBits16to23)
    {
        try {
            // Same reassembly as in update: the byte to bits 56 to 63, the middle int to bits 24
            // to 55, and the low 24 bits of the last part to bits 0 to 23.
            long key = (long)intKeyByteBits56to63 << 56 | (long)intKeyByteBits24to55 << 32 >>> 8 | (long)intKeyByteBits16to23 << 40 >>> 40;
            long intKey = key ^ 0x6e80032fb4c0L;
            // intKey is split again so the update call receives the same byte, int and int form it
            // rebuilds.
            int intKeyHigh = (int) (intKey >>> 56);
            int intKeyMiddle = (int) (intKey << 8 >>> 32);
            int intKeyLow = (int) (intKey << 40 >>> 40);
            long compressKey = key ^ 0x490595a7a6cfL;
            long[] flags;
            int flagIndex;
            long flagValue;
            flagSet: {
                Field flagField;
                Object flagOwner;
                IllegalArgumentException error;
                lastFlag: {
                    counterDone: {
                        long[] counter;
                        long high;
                        long carry;
                        try {
                            // input.length is evaluated here, so a null input ends in
                            // NullPointerException before update's own null check runs; the
                            // arguments have the shape of update's parameters and cover the whole
                            // array.
                            Object[] updateArgs = ReflectionBridge.args((byte) intKeyHigh, intKeyMiddle, intKeyLow, input, 0, input.length);
                            Method updateMethod = ReflectionBridge.method(8390082420549353101L, key);
                            try {
                                updateMethod.invoke(this, updateArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            // Read with a null owner, so this is a static byte array; its first
                            // bytes become the padding.
                            byte[] padding = (byte[]) ReflectionBridge.field(8390162948642527380L, key).get(null);
                            Object bufferOwner = ReflectionBridge.field(8389554025550355542L, key).get(this);
                            byte[] buffer = (byte[]) ReflectionBridge.field(8389789579664718132L, key).get(bufferOwner);
                            Object filledOwner = ReflectionBridge.field(8389554025550355542L, key).get(this);
                            int filled = ReflectionBridge.field(8389913006042644244L, key).getInt(filledOwner);
                            Object restOwner = ReflectionBridge.field(8389554025550355542L, key).get(this);
                            // Fills the rest of the buffer after the held bytes: with 16 held, 112
                            // bytes are copied from the start of the static array into positions
                            // 16 to 127.
                            Object[] padArgs = ReflectionBridge.args(padding, 0, buffer, filled,
                                    128 - ReflectionBridge.field(8389913006042644244L, key).getInt(restOwner));
                            Method padMethod = ReflectionBridge.method(8419574646572129608L, key);
                            try {
                                padMethod.invoke(null, padArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object stateObject = ReflectionBridge.field(8389554025550355542L, key).get(this);
                            flagField = ReflectionBridge.field(8389913006042644244L, key);
                            flagOwner = stateObject;
                            // A negative top key byte skips the counter update and goes straight
                            // to setting the second flag word.
                            if (intKeyByteBits56to63 < 0) {
                                break lastFlag;
                            }
                            // An empty buffer adds nothing to the counter, so the add and the
                            // carry are skipped.
                            if (flagField.getInt(flagOwner) <= 0) {
                                break counterDone;
                            }
                            Object counterOwner = ReflectionBridge.field(8389554025550355542L, key).get(this);
                            long[] lowCounter = (long[]) ReflectionBridge.field(8389715896131830290L, key).get(counterOwner);
                            long low = lowCounter[0];
                            Object addOwner = ReflectionBridge.field(8389554025550355542L, key).get(this);
                            // Only the bytes actually held are counted, not the padding; 16 held
                            // bytes add 16.
                            lowCounter[0] = low + ReflectionBridge.field(8389913006042644244L, key).getInt(addOwner);
                            Object highOwner = ReflectionBridge.field(8389554025550355542L, key).get(this);
                            counter = (long[]) ReflectionBridge.field(8389715896131830290L, key).get(highOwner);
                            high = counter[1];
                            Object carryOwner = ReflectionBridge.field(8389554025550355542L, key).get(this);
                            // The carry is 1 only when the low word is zero after the add, as when
                            // it goes from -16 to 0 with 16 bytes held.
                            carry = ((long[]) ReflectionBridge.field(8389715896131830290L, key).get(carryOwner))[0] == 0L
                                    ? 1L : 0L;
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw reverse(e1);
                            } catch (IllegalArgumentException e2) {
                                throw reverse(e2);
                            }
                        }
                        // The high word takes the carry before the flags are set and the block is
                        // compressed.
                        counter[1] = high + carry;
                    }
                    try {
                        Object flagsOwner = ReflectionBridge.field(8389554025550355542L, key).get(this);
                        flags = (long[]) ReflectionBridge.field(8387956928186893111L, key).get(flagsOwner);
                        flagIndex = 0;
                        // On this path word 0 of the flags is set to -1, all 64 bits, whichever
                        // way the next test goes.
                        flagValue = -1L;
                        // A low key part of 0 or less writes only word 0 and leaves word 1 as it
                        // was.
                        if (intKeyByteBits16to23 <= 0) {
                            break flagSet;
                        }
                        flags[flagIndex] = flagValue;
                        Object nextOwner = ReflectionBridge.field(8389554025550355542L, key).get(this);
                        flagField = ReflectionBridge.field(8387956928186893111L, key);
                        flagOwner = nextOwner;
                    } catch (IllegalArgumentException e1) {
                        error = e1;
                        throw reverse(error);
                    }
                }
                try {
                    flags = (long[]) flagField.get(flagOwner);
                    flagIndex = 1;
                    Object lastOwner = ReflectionBridge.field(8389554025550355542L, key).get(this);
                    // Word 1 becomes -1 when the boolean read from the state is true, otherwise 0.
                    flagValue = ReflectionBridge.field(8389997242779477244L, key).getBoolean(lastOwner) ? -1L : 0L;
                    break flagSet;
                } catch (IllegalArgumentException e1) {
                    error = e1;
                }
                throw reverse(error);
            }
            flags[flagIndex] = flagValue;
            Object blockOwner = ReflectionBridge.field(8389554025550355542L, key).get(this);
            // The padded buffer is compressed from index 0 with the counter and flags just set,
            // which completes the chain words.
            Object[] compressArgs = ReflectionBridge.args((byte[]) ReflectionBridge.field(8389789579664718132L,
                    key).get(blockOwner), 0, compressKey);
            Method compressMethod = ReflectionBridge.method(8389954780038464135L, key);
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

    /**
     * Writes the first len bytes of the chain words h into output from outOffset, each word least
     * significant byte first. For len 20, h[0] fills bytes 0 to 7, h[1] bytes 8 to 15, and the low
     * four bytes of h[2] fill bytes 16 to 19. The key's sign steers both loops; the description
     * assumes a positive key.
     */
    private void writeWords(
            final byte[] output,
            final long key,
            final int outOffset,
            final int len)
    {
        try {
            // Number of whole 8-byte words in len; any remaining bytes are written from the next
            // word.
            int anz = len >>> 3;
            long w = 0L;
            int n = outOffset;
            Object stateObject = ReflectionBridge.field(8985433728357012617L, key).get(this);
            // h is the state's chain array, used by reference; nothing here changes it.
            long[] h = (long[]) ReflectionBridge.field(8985017831454539323L, key).get(stateObject);
            int i = 0;
            while (i < anz) {
                long value = h[i];
                // Each shift by 8 brings the next byte down, and the (byte) cast keeps only the
                // low 8 bits, so word bytes come out least significant first.
                output[n] = (byte) (int) value;
                value >>>= 8;
                output[n + 1] = (byte) (int) value;
                value >>>= 8;
                output[n + 2] = (byte) (int) value;
                value >>>= 8;
                output[n + 3] = (byte) (int) value;
                value >>>= 8;
                output[n + 4] = (byte) (int) value;
                value >>>= 8;
                output[n + 5] = (byte) (int) value;
                value >>>= 8;
                output[n + 6] = (byte) (int) value;
                // The eighth byte of each word is the value shifted right by 56 in total.
                w = value >>> 8;
                output[n + 7] = (byte) (int) w;
                // n moves 8 bytes per word while i moves one word, so word i lands at outOffset +
                // 8 * i.
                n += 8;
                i++;
                // The two tests reduce to key <= 0, which stops after the first word.
                if (key < 0L || key <= 0L) {
                    break;
                }
            }
            int start;
            int shift;
            tail: {
                try {
                    start = len;
                    shift = 64;
                    // A negative key skips the tail: start stays len and shift 64, and since Java
                    // masks int shift distances to five bits, len << 64 is len << 0, so the tail
                    // loop does not run.
                    if (key < 0L) {
                        break tail;
                    }
                    // A length of 64 is covered exactly by eight whole words, so no tail is
                    // needed.
                    if (start == shift) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw reverse(e);
                }
                // For any other length the word after the whole ones supplies the tail; h[anz] is
                // read even when len is a multiple of 8, in which case none of its bytes is
                // written.
                w = h[anz];
                start = anz;
                shift = 3;
            }
            // anz << 3 is the first tail position; for len 20 it is 16, so bytes 16 to 19 are
            // written.
            int byteIndex = start << shift;
            while (byteIndex < len) {
                // w shifts right by 8 after each byte, so the tail is also written least
                // significant byte first.
                output[outOffset + byteIndex] = (byte) (int) w;
                w >>>= 8;
                byteIndex++;
                // A non-positive key writes at most one tail byte.
                if (key <= 0L) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tests the first len bytes of the chain words h, in the order writeWords emits them, against
     * acceptor; it returns false at the first byte rejected and true when all are accepted. That
     * holds with a positive key and a non-null marker; a null marker makes several steps return
     * early from the low bit of result, without testing every byte.
     */
    private boolean hasMatch(
            Predicate acceptor,
            final long key,
            final int len)
    {
        try {
            // Number of whole 8-byte words in len; for len 20 that is 2, with 4 tail bytes taken
            // from h[2].
            int anz = len >>> 3;
            // The marker is only ever compared with null here; a null value turns several steps
            // into early returns.
            String marker = Keys.marker();
            Object stateObject = ReflectionBridge.field(5478823858080687155L, key).get(this);
            long[] h = (long[]) ReflectionBridge.field(5479525082432327297L, key).get(stateObject);
            String flag = marker;
            int wordIndex = 0;
            words: while (true) {
                int result = wordIndex;
                scan: while (true) {
                    int phase;
                    // Phase 0 scans whole words; phase 1 handles the tail once wordIndex reaches
                    // anz.
                    if (result < anz) {
                        phase = 0;
                    } else {
                        phase = 1;
                    }
                    IllegalArgumentException error;
                    dispatch: while (true) {
                        IllegalArgumentException failure;
                        fail: {
                            String check;
                            tailCheck: {
                                reloadCheck: {
                                    if (phase == 0) {
                                        // The current word, consumed least significant byte first
                                        // by shifting it right by 8 after each test.
                                        long anwesend = h[wordIndex];
                                        result = 0;
                                        check = flag;
                                        while (key >= 0L) {
                                            // With a null marker this leads to a return of false,
                                            // since result was just set to 0 and only its low bit
                                            // is returned.
                                            if (check == null) {
                                                break reloadCheck;
                                            }
                                            int byteIndex = result;
                                            while (true) {
                                                String next = null;
                                                int step;
                                                if (byteIndex < 8) {
                                                    // result holds 1 or 0 for the current byte's
                                                    // verdict; the early returns use only its low bit.
                                                    result = acceptor.test((byte) (int) anwesend) ? 1 : 0;
                                                    if (flag == null) {
                                                        continue scan;
                                                    }
                                                    try {
                                                        check = flag;
                                                        if (key < 0L) {
                                                            break;
                                                        }
                                                        if (check == null) {
                                                            return (result & 1) != 0;
                                                        }
                                                        // The first rejected byte ends the scan with false.
                                                        if (result == 0) {
                                                            return false;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        throw reverse(caught);
                                                    }
                                                    // Moves to the next byte of the same word; after
                                                    // eight bytes the step below advances the word.
                                                    byteIndex++;
                                                    anwesend >>>= 8;
                                                    next = flag;
                                                    step = 0;
                                                } else {
                                                    step = 1;
                                                }
                                                while (true) {
                                                    if (step != 0) {
                                                        // After eight bytes the next word is taken, and the
                                                        // scan restarts with result set to its index so the
                                                        // phase can be chosen again.
                                                        wordIndex++;
                                                        next = flag;
                                                        if (key >= 0L) {
                                                            if (next == null) {
                                                                phase = 1;
                                                                continue dispatch;
                                                            }
                                                            // continue words reloads result from wordIndex and
                                                            // picks phase 0 or 1 again.
                                                            continue words;
                                                        }
                                                        step = 0;
                                                        continue;
                                                    }
                                                    if (next != null) {
                                                        break;
                                                    }
                                                    step = 1;
                                                }
                                            }
                                        }
                                        break tailCheck;
                                    }
                                    // With a positive key the tail phase sets result to len and
                                    // falls through to the length test.
                                    if (key <= 0L) {
                                        phase = 0;
                                        continue;
                                    }
                                    result = len;
                                }
                                try {
                                    check = flag;
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    break fail;
                                }
                            }
                            partial: {
                                try {
                                    if (check == null) {
                                        return (result & 1) != 0;
                                    }
                                    // A length of 64 is covered by the eight whole words already
                                    // tested, so true is returned without a tail.
                                    if (result != 64) {
                                        break partial;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    break fail;
                                }
                                try {
                                    return true;
                                } catch (IllegalArgumentException caught) {
                                    error = caught;
                                    break;
                                }
                            }
                            // Other lengths test the bytes from anz << 3 up to len, taken from the
                            // next word; h[anz] is read even when no tail byte remains.
                            long anwesend = h[anz];
                            int loop2 = anz << 3;
                            while (true) {
                                int step;
                                if (loop2 < len) {
                                    step = 0;
                                } else {
                                    step = 1;
                                }
                                while (true) {
                                    boolean isMatch;
                                    if (step == 0) {
                                        IllegalArgumentException matchError;
                                        try {
                                            // Each tail byte gets the same accept test, and a
                                            // rejection returns false.
                                            isMatch = acceptor.test((byte) (int) anwesend);
                                            String next = flag;
                                            if (key >= 0L) {
                                                if (next == null) {
                                                    return isMatch;
                                                }
                                                next = flag;
                                            }
                                            if (next == null) {
                                                return isMatch;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw reverse(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                matchError = rethrown;
                                                throw reverse(matchError);
                                            }
                                        }
                                        try {
                                            if (!isMatch) {
                                                return false;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            matchError = caught;
                                            throw reverse(matchError);
                                        }
                                        anwesend >>>= 8;
                                        loop2++;
                                        if (flag == null) {
                                            step = 1;
                                            continue;
                                        }
                                        break;
                                    }
                                    // Past the last tail byte a positive key returns true.
                                    if (key > 0L) {
                                        isMatch = true;
                                        return isMatch;
                                    }
                                    step = 0;
                                }
                            }
                        }
                        try {
                            throw reverse(failure);
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                        }
                        break;
                    }
                    throw reverse(error);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mixes one 128-byte block at pos in from into the chain words h. Sixteen 64-bit message words
     * are read into the state's message array, and a 16-word work vector is set up from h, fixed
     * words, the counter and the flags. Twelve rounds then run over it, and h is xored with both
     * halves of the result.
     */
    private void compress(
            final byte[] from,
            final int pos,
            long key)
    {
        try {
            Object messageOwner = ReflectionBridge.field(-3268795386616661351L, key).get(this);
            // t is the state's message array; all sixteen entries are overwritten on every call.
            long[] t = (long[]) ReflectionBridge.field(-3268380501292304605L, key).get(messageOwner);
            Object[] argsAt0 = ReflectionBridge.args(from, pos);
            // The same static reader key is used for all sixteen words, with the offset growing by
            // 8 each time.
            Method readerAt0 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt0;
            try {
                wordAt0 = (Long) readerAt0.invoke(null, argsAt0);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[0] = wordAt0;
            Object[] argsAt8 = ReflectionBridge.args(from, pos + 8);
            Method readerAt8 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt8;
            try {
                wordAt8 = (Long) readerAt8.invoke(null, argsAt8);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[1] = wordAt8;
            Object[] argsAt16 = ReflectionBridge.args(from, pos + 16);
            Method readerAt16 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt16;
            try {
                wordAt16 = (Long) readerAt16.invoke(null, argsAt16);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[2] = wordAt16;
            Object[] argsAt24 = ReflectionBridge.args(from, pos + 24);
            Method readerAt24 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt24;
            try {
                wordAt24 = (Long) readerAt24.invoke(null, argsAt24);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[3] = wordAt24;
            Object[] argsAt32 = ReflectionBridge.args(from, pos + 32);
            Method readerAt32 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt32;
            try {
                wordAt32 = (Long) readerAt32.invoke(null, argsAt32);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[4] = wordAt32;
            Object[] argsAt40 = ReflectionBridge.args(from, pos + 40);
            Method readerAt40 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt40;
            try {
                wordAt40 = (Long) readerAt40.invoke(null, argsAt40);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[5] = wordAt40;
            Object[] argsAt48 = ReflectionBridge.args(from, pos + 48);
            Method readerAt48 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt48;
            try {
                wordAt48 = (Long) readerAt48.invoke(null, argsAt48);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[6] = wordAt48;
            Object[] argsAt56 = ReflectionBridge.args(from, pos + 56);
            Method readerAt56 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt56;
            try {
                wordAt56 = (Long) readerAt56.invoke(null, argsAt56);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[7] = wordAt56;
            Object[] argsAt64 = ReflectionBridge.args(from, pos + 64);
            Method readerAt64 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt64;
            try {
                wordAt64 = (Long) readerAt64.invoke(null, argsAt64);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[8] = wordAt64;
            Object[] argsAt72 = ReflectionBridge.args(from, pos + 72);
            Method readerAt72 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt72;
            try {
                wordAt72 = (Long) readerAt72.invoke(null, argsAt72);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[9] = wordAt72;
            Object[] argsAt80 = ReflectionBridge.args(from, pos + 80);
            Method readerAt80 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt80;
            try {
                wordAt80 = (Long) readerAt80.invoke(null, argsAt80);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[10] = wordAt80;
            Object[] argsAt88 = ReflectionBridge.args(from, pos + 88);
            Method readerAt88 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt88;
            try {
                wordAt88 = (Long) readerAt88.invoke(null, argsAt88);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[11] = wordAt88;
            Object[] argsAt96 = ReflectionBridge.args(from, pos + 96);
            Method readerAt96 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt96;
            try {
                wordAt96 = (Long) readerAt96.invoke(null, argsAt96);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[12] = wordAt96;
            Object[] argsAt104 = ReflectionBridge.args(from, pos + 104);
            Method readerAt104 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt104;
            try {
                wordAt104 = (Long) readerAt104.invoke(null, argsAt104);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[13] = wordAt104;
            Object[] argsAt112 = ReflectionBridge.args(from, pos + 112);
            Method readerAt112 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt112;
            try {
                wordAt112 = (Long) readerAt112.invoke(null, argsAt112);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[14] = wordAt112;
            // The last word starts at pos + 120, so the block spans pos to pos + 127 and from must
            // hold that many bytes past pos.
            Object[] argsAt120 = ReflectionBridge.args(from, pos + 120);
            Method readerAt120 = ReflectionBridge.method(-3268451515626702954L, key);
            long wordAt120;
            try {
                wordAt120 = (Long) readerAt120.invoke(null, argsAt120);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t[15] = wordAt120;
            Object workOwner = ReflectionBridge.field(-3268795386616661351L, key).get(this);
            // tt is the work vector and h the chain; both are the state's arrays, so the final xor
            // changes h in place.
            long[] tt = (long[]) ReflectionBridge.field(-3268275790612754535L, key).get(workOwner);
            Object hashOwner = ReflectionBridge.field(-3268795386616661351L, key).get(this);
            long[] h = (long[]) ReflectionBridge.field(-3269198089303732181L, key).get(hashOwner);
            Object counterOwner = ReflectionBridge.field(-3268795386616661351L, key).get(this);
            long[] counter = (long[]) ReflectionBridge.field(-3269319563392228131L, key).get(counterOwner);
            Object flagsOwner = ReflectionBridge.field(-3268795386616661351L, key).get(this);
            long[] flags = (long[]) ReflectionBridge.field(-3267560098570115592L, key).get(flagsOwner);
            // The work vector is rebuilt from h for every block, so no value carries over from the
            // previous block's rounds.
            tt[0] = h[0];
            tt[1] = h[1];
            tt[2] = h[2];
            tt[3] = h[3];
            tt[4] = h[4];
            tt[5] = h[5];
            tt[6] = h[6];
            tt[7] = h[7];
            // Words 8..15 start from fixed constants; 12..15 also take the counter and the flags.
            tt[8] = 7640891576956012808L;
            tt[9] = -4942790177534073029L;
            tt[10] = 4354685564936845355L;
            tt[11] = -6534734903238641935L;
            // The fixed words and the masks here are the eight BLAKE2b initialisation-vector
            // words; xoring the counter and the flags into the last four makes each block's mixing
            // depend on its byte position and on whether it is the final block.
            tt[12] = counter[0] ^ 0x510e527fade682d1L;
            tt[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
            tt[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
            tt[15] = flags[1] ^ 0x5be0cd19137e2179L;
            // Every round receives the same work vector and message array; the rounds differ only
            // in which message words each mixing step takes.
            Object[] firstRoundArgs = ReflectionBridge.args(tt, t);
            // The first ten calls use ten distinct method keys, one per round.
            Method firstRound = ReflectionBridge.method(-3268301657770838247L, key);
            try {
                firstRound.invoke(this, firstRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondRoundArgs = ReflectionBridge.args(tt, t);
            Method secondRound = ReflectionBridge.method(-3266446460016287344L, key);
            try {
                secondRound.invoke(this, secondRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdRoundArgs = ReflectionBridge.args(tt, t);
            Method thirdRound = ReflectionBridge.method(-3266461025341594062L, key);
            try {
                thirdRound.invoke(this, thirdRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fourthRoundArgs = ReflectionBridge.args(tt, t);
            Method fourthRound = ReflectionBridge.method(-3266262620005724594L, key);
            try {
                fourthRound.invoke(this, fourthRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fifthRoundArgs = ReflectionBridge.args(tt, t);
            Method fifthRound = ReflectionBridge.method(-3266359633364951616L, key);
            try {
                fifthRound.invoke(this, fifthRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sixthRoundArgs = ReflectionBridge.args(tt, t);
            Method sixthRound = ReflectionBridge.method(-3266659328058630113L, key);
            try {
                sixthRound.invoke(this, sixthRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] seventhRoundArgs = ReflectionBridge.args(tt, t);
            Method seventhRound = ReflectionBridge.method(-3266786360376340872L, key);
            try {
                seventhRound.invoke(this, seventhRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] eighthRoundArgs = ReflectionBridge.args(tt, t);
            Method eighthRound = ReflectionBridge.method(-3266533209286388718L, key);
            try {
                eighthRound.invoke(this, eighthRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] ninthRoundArgs = ReflectionBridge.args(tt, t);
            Method ninthRound = ReflectionBridge.method(-3266625395062723646L, key);
            try {
                ninthRound.invoke(this, ninthRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] tenthRoundArgs = ReflectionBridge.args(tt, t);
            Method tenthRound = ReflectionBridge.method(-3266994262993307134L, key);
            try {
                tenthRound.invoke(this, tenthRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] eleventhRoundArgs = ReflectionBridge.args(tt, t);
            // The eleventh call resolves the same method key as the first and the twelfth the same
            // as the second, matching BLAKE2b, whose rounds 11 and 12 reuse the first two message
            // schedules.
            Method eleventhRound = ReflectionBridge.method(-3268301657770838247L, key);
            try {
                eleventhRound.invoke(this, eleventhRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] twelfthRoundArgs = ReflectionBridge.args(tt, t);
            Method twelfthRound = ReflectionBridge.method(-3266446460016287344L, key);
            try {
                twelfthRound.invoke(this, twelfthRoundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Feed-forward: each chain word is xored with the matching words from both halves of
            // the work vector, e.g. h[0] with tt[0] and tt[8].
            h[0] ^= tt[0] ^ tt[8];
            h[1] ^= tt[1] ^ tt[9];
            h[2] ^= tt[2] ^ tt[10];
            h[3] ^= tt[3] ^ tt[11];
            h[4] ^= tt[4] ^ tt[12];
            h[5] ^= tt[5] ^ tt[13];
            h[6] ^= tt[6] ^ tt[14];
            h[7] ^= tt[7] ^ tt[15];
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * One BLAKE2b round. The G step runs on the columns (0,4,8,12), (1,5,9,13), (2,6,10,14),
     * (3,7,11,15), then on the diagonals (0,5,10,15), (1,6,11,12), (2,7,8,13), (3,4,9,14), each
     * step taking two message words. This round takes sigma in the plain order 0 to 15. Additions
     * wrap modulo 2^64, and currentState is changed in place.
     */
    private void mixRoundOne(long[] currentState, long[] sigma)
    {
        // G begins: a = a + b + first message word, using Java's wrapping long addition.
        currentState[0] = currentState[0] + currentState[4] + sigma[0];
        currentState[12] ^= currentState[0];
        // Rotation by 32 swaps the two 32-bit halves, e.g. 0x0000000100000002 becomes
        // 0x0000000200000001.
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        // Rotation right by 24: bits shifted out at the bottom re-enter at the top, so a low byte
        // 0xFF moves to bits 40 to 47.
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[0] = currentState[0] + currentState[4] + sigma[1];
        currentState[12] ^= currentState[0];
        // Rotation right by 16, the third of G's four rotations.
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        // Rotation right by 63, the same as left by 1: 0x8000000000000000 becomes 1.
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
        // Second column step, on words 1, 5, 9 and 13 with message words 2 and 3.
        currentState[1] = currentState[1] + currentState[5] + sigma[2];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[1] = currentState[1] + currentState[5] + sigma[3];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[2] = currentState[2] + currentState[6] + sigma[4];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[2] = currentState[2] + currentState[6] + sigma[5];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[3] = currentState[3] + currentState[7] + sigma[6];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[3] = currentState[3] + currentState[7] + sigma[7];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        // The diagonal steps start here, so each word now mixes with words that came from other
        // columns.
        currentState[0] = currentState[0] + currentState[5] + sigma[8];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[0] = currentState[0] + currentState[5] + sigma[9];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[1] = currentState[1] + currentState[6] + sigma[10];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[1] = currentState[1] + currentState[6] + sigma[11];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[2] = currentState[2] + currentState[7] + sigma[12];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[2] = currentState[2] + currentState[7] + sigma[13];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        currentState[3] = currentState[3] + currentState[4] + sigma[14];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[3] = currentState[3] + currentState[4] + sigma[15];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
    }

    /**
     * Second schedule: the column steps take message words 14,10 | 4,8 | 9,15 | 13,6 and the
     * diagonal steps 1,12 | 0,2 | 11,7 | 5,3. Each index appears once, and the step layout and
     * rotations are as in mixRoundOne.
     */
    private void mixRoundTwo(long[] currentState, long[] sigma)
    {
        currentState[0] = currentState[0] + currentState[4] + sigma[14];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[0] = currentState[0] + currentState[4] + sigma[10];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
        currentState[1] = currentState[1] + currentState[5] + sigma[4];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[1] = currentState[1] + currentState[5] + sigma[8];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[2] = currentState[2] + currentState[6] + sigma[9];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[2] = currentState[2] + currentState[6] + sigma[15];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[3] = currentState[3] + currentState[7] + sigma[13];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[3] = currentState[3] + currentState[7] + sigma[6];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        // Diagonal steps of this schedule, starting with words 0, 5, 10, 15 and message words 1
        // and 12.
        currentState[0] = currentState[0] + currentState[5] + sigma[1];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[0] = currentState[0] + currentState[5] + sigma[12];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[1] = currentState[1] + currentState[6] + sigma[0];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[1] = currentState[1] + currentState[6] + sigma[2];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[2] = currentState[2] + currentState[7] + sigma[11];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[2] = currentState[2] + currentState[7] + sigma[7];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        currentState[3] = currentState[3] + currentState[4] + sigma[5];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[3] = currentState[3] + currentState[4] + sigma[3];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
    }

    /**
     * Third schedule: the column steps take message words 11,8 | 12,0 | 5,2 | 15,13 and the
     * diagonal steps 10,14 | 3,6 | 7,1 | 9,4. Each index appears once, with the same layout and
     * rotations as mixRoundOne.
     */
    private void mixRoundThree(long[] currentState, long[] sigma)
    {
        currentState[0] = currentState[0] + currentState[4] + sigma[11];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[0] = currentState[0] + currentState[4] + sigma[8];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
        currentState[1] = currentState[1] + currentState[5] + sigma[12];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[1] = currentState[1] + currentState[5] + sigma[0];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[2] = currentState[2] + currentState[6] + sigma[5];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[2] = currentState[2] + currentState[6] + sigma[2];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[3] = currentState[3] + currentState[7] + sigma[15];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[3] = currentState[3] + currentState[7] + sigma[13];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        // Diagonal steps of this schedule, starting with message words 10 and 14.
        currentState[0] = currentState[0] + currentState[5] + sigma[10];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[0] = currentState[0] + currentState[5] + sigma[14];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[1] = currentState[1] + currentState[6] + sigma[3];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[1] = currentState[1] + currentState[6] + sigma[6];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[2] = currentState[2] + currentState[7] + sigma[7];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[2] = currentState[2] + currentState[7] + sigma[1];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        currentState[3] = currentState[3] + currentState[4] + sigma[9];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[3] = currentState[3] + currentState[4] + sigma[4];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
    }

    /**
     * Fourth schedule: the column steps take message words 7,9 | 3,1 | 13,12 | 11,14 and the
     * diagonal steps 2,6 | 5,10 | 4,0 | 15,8. Each index appears once, with the same layout and
     * rotations as mixRoundOne.
     */
    private void mixRoundFour(long[] currentState, long[] sigma)
    {
        currentState[0] = currentState[0] + currentState[4] + sigma[7];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[0] = currentState[0] + currentState[4] + sigma[9];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
        currentState[1] = currentState[1] + currentState[5] + sigma[3];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[1] = currentState[1] + currentState[5] + sigma[1];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[2] = currentState[2] + currentState[6] + sigma[13];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[2] = currentState[2] + currentState[6] + sigma[12];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[3] = currentState[3] + currentState[7] + sigma[11];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[3] = currentState[3] + currentState[7] + sigma[14];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        // Diagonal steps of this schedule, starting with message words 2 and 6.
        currentState[0] = currentState[0] + currentState[5] + sigma[2];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[0] = currentState[0] + currentState[5] + sigma[6];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[1] = currentState[1] + currentState[6] + sigma[5];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[1] = currentState[1] + currentState[6] + sigma[10];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[2] = currentState[2] + currentState[7] + sigma[4];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[2] = currentState[2] + currentState[7] + sigma[0];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        currentState[3] = currentState[3] + currentState[4] + sigma[15];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[3] = currentState[3] + currentState[4] + sigma[8];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
    }

    /**
     * Fifth schedule: the column steps take message words 9,0 | 5,7 | 2,4 | 10,15 and the diagonal
     * steps 14,1 | 11,12 | 6,8 | 3,13. Each index appears once, with the same layout and rotations
     * as mixRoundOne.
     */
    private void mixRoundFive(long[] currentState, long[] sigma)
    {
        currentState[0] = currentState[0] + currentState[4] + sigma[9];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[0] = currentState[0] + currentState[4] + sigma[0];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
        currentState[1] = currentState[1] + currentState[5] + sigma[5];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[1] = currentState[1] + currentState[5] + sigma[7];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[2] = currentState[2] + currentState[6] + sigma[2];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[2] = currentState[2] + currentState[6] + sigma[4];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[3] = currentState[3] + currentState[7] + sigma[10];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[3] = currentState[3] + currentState[7] + sigma[15];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        // Diagonal steps of this schedule, starting with message words 14 and 1.
        currentState[0] = currentState[0] + currentState[5] + sigma[14];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[0] = currentState[0] + currentState[5] + sigma[1];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[1] = currentState[1] + currentState[6] + sigma[11];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[1] = currentState[1] + currentState[6] + sigma[12];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[2] = currentState[2] + currentState[7] + sigma[6];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[2] = currentState[2] + currentState[7] + sigma[8];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        currentState[3] = currentState[3] + currentState[4] + sigma[3];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[3] = currentState[3] + currentState[4] + sigma[13];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
    }

    /**
     * Sixth schedule: the column steps take message words 2,12 | 6,10 | 0,11 | 8,3 and the
     * diagonal steps 4,13 | 7,5 | 15,14 | 1,9. Each index appears once, with the same layout and
     * rotations as mixRoundOne.
     */
    private void mixRoundSix(long[] currentState, long[] sigma)
    {
        currentState[0] = currentState[0] + currentState[4] + sigma[2];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[0] = currentState[0] + currentState[4] + sigma[12];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
        currentState[1] = currentState[1] + currentState[5] + sigma[6];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[1] = currentState[1] + currentState[5] + sigma[10];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[2] = currentState[2] + currentState[6] + sigma[0];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[2] = currentState[2] + currentState[6] + sigma[11];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[3] = currentState[3] + currentState[7] + sigma[8];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[3] = currentState[3] + currentState[7] + sigma[3];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        // Diagonal steps of this schedule, starting with message words 4 and 13.
        currentState[0] = currentState[0] + currentState[5] + sigma[4];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[0] = currentState[0] + currentState[5] + sigma[13];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[1] = currentState[1] + currentState[6] + sigma[7];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[1] = currentState[1] + currentState[6] + sigma[5];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[2] = currentState[2] + currentState[7] + sigma[15];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[2] = currentState[2] + currentState[7] + sigma[14];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        currentState[3] = currentState[3] + currentState[4] + sigma[1];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[3] = currentState[3] + currentState[4] + sigma[9];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
    }

    /**
     * Seventh schedule: the column steps take message words 12,5 | 1,15 | 14,13 | 4,10 and the
     * diagonal steps 0,7 | 6,3 | 9,2 | 8,11. Each index appears once, with the same layout and
     * rotations as mixRoundOne.
     */
    private void mixRoundSeven(long[] currentState, long[] sigma)
    {
        currentState[0] = currentState[0] + currentState[4] + sigma[12];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[0] = currentState[0] + currentState[4] + sigma[5];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
        currentState[1] = currentState[1] + currentState[5] + sigma[1];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[1] = currentState[1] + currentState[5] + sigma[15];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[2] = currentState[2] + currentState[6] + sigma[14];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[2] = currentState[2] + currentState[6] + sigma[13];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[3] = currentState[3] + currentState[7] + sigma[4];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[3] = currentState[3] + currentState[7] + sigma[10];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        // Diagonal steps of this schedule, starting with message words 0 and 7.
        currentState[0] = currentState[0] + currentState[5] + sigma[0];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[0] = currentState[0] + currentState[5] + sigma[7];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[1] = currentState[1] + currentState[6] + sigma[6];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[1] = currentState[1] + currentState[6] + sigma[3];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[2] = currentState[2] + currentState[7] + sigma[9];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[2] = currentState[2] + currentState[7] + sigma[2];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        currentState[3] = currentState[3] + currentState[4] + sigma[8];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[3] = currentState[3] + currentState[4] + sigma[11];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
    }

    /**
     * Eighth schedule: the column steps take message words 13,11 | 7,14 | 12,1 | 3,9 and the
     * diagonal steps 5,0 | 15,4 | 8,6 | 2,10. Each index appears once, with the same layout and
     * rotations as mixRoundOne.
     */
    private void mixRoundEight(long[] currentState, long[] sigma)
    {
        currentState[0] = currentState[0] + currentState[4] + sigma[13];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[0] = currentState[0] + currentState[4] + sigma[11];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
        currentState[1] = currentState[1] + currentState[5] + sigma[7];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[1] = currentState[1] + currentState[5] + sigma[14];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[2] = currentState[2] + currentState[6] + sigma[12];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[2] = currentState[2] + currentState[6] + sigma[1];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[3] = currentState[3] + currentState[7] + sigma[3];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[3] = currentState[3] + currentState[7] + sigma[9];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        // Diagonal steps of this schedule, starting with message words 5 and 0.
        currentState[0] = currentState[0] + currentState[5] + sigma[5];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[0] = currentState[0] + currentState[5] + sigma[0];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[1] = currentState[1] + currentState[6] + sigma[15];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[1] = currentState[1] + currentState[6] + sigma[4];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[2] = currentState[2] + currentState[7] + sigma[8];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[2] = currentState[2] + currentState[7] + sigma[6];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        currentState[3] = currentState[3] + currentState[4] + sigma[2];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[3] = currentState[3] + currentState[4] + sigma[10];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
    }

    /**
     * Ninth schedule: the column steps take message words 6,15 | 14,9 | 11,3 | 0,8 and the
     * diagonal steps 12,2 | 13,7 | 1,4 | 10,5. Each index appears once, with the same layout and
     * rotations as mixRoundOne.
     */
    private void mixRoundNine(long[] currentState, long[] sigma)
    {
        currentState[0] = currentState[0] + currentState[4] + sigma[6];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[0] = currentState[0] + currentState[4] + sigma[15];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
        currentState[1] = currentState[1] + currentState[5] + sigma[14];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[1] = currentState[1] + currentState[5] + sigma[9];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[2] = currentState[2] + currentState[6] + sigma[11];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[2] = currentState[2] + currentState[6] + sigma[3];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[3] = currentState[3] + currentState[7] + sigma[0];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[3] = currentState[3] + currentState[7] + sigma[8];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        // Diagonal steps of this schedule, starting with message words 12 and 2.
        currentState[0] = currentState[0] + currentState[5] + sigma[12];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[0] = currentState[0] + currentState[5] + sigma[2];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[1] = currentState[1] + currentState[6] + sigma[13];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[1] = currentState[1] + currentState[6] + sigma[7];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[2] = currentState[2] + currentState[7] + sigma[1];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[2] = currentState[2] + currentState[7] + sigma[4];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        currentState[3] = currentState[3] + currentState[4] + sigma[10];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[3] = currentState[3] + currentState[4] + sigma[5];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
    }

    /**
     * Tenth schedule: the column steps take message words 10,2 | 8,4 | 7,6 | 1,5 and the diagonal
     * steps 15,11 | 9,14 | 3,12 | 13,0. Each index appears once, with the same layout and
     * rotations as mixRoundOne.
     */
    private void mixRoundTen(long[] currentState, long[] sigma)
    {
        currentState[0] = currentState[0] + currentState[4] + sigma[10];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[0] = currentState[0] + currentState[4] + sigma[2];
        currentState[12] ^= currentState[0];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[8] = currentState[8] + currentState[12];
        currentState[4] ^= currentState[8];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
        currentState[1] = currentState[1] + currentState[5] + sigma[8];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[1] = currentState[1] + currentState[5] + sigma[4];
        currentState[13] ^= currentState[1];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[9] = currentState[9] + currentState[13];
        currentState[5] ^= currentState[9];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[2] = currentState[2] + currentState[6] + sigma[7];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[2] = currentState[2] + currentState[6] + sigma[6];
        currentState[14] ^= currentState[2];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[10] += currentState[14];
        currentState[6] ^= currentState[10];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[3] = currentState[3] + currentState[7] + sigma[1];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[3] = currentState[3] + currentState[7] + sigma[5];
        currentState[15] ^= currentState[3];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[11] += currentState[15];
        currentState[7] ^= currentState[11];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        // Diagonal steps of this schedule, starting with message words 15 and 11.
        currentState[0] = currentState[0] + currentState[5] + sigma[15];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] << 32 | currentState[15] >>> 32;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] >>> 24 | currentState[5] << 40;
        currentState[0] = currentState[0] + currentState[5] + sigma[11];
        currentState[15] ^= currentState[0];
        currentState[15] = currentState[15] >>> 16 | currentState[15] << 48;
        currentState[10] += currentState[15];
        currentState[5] ^= currentState[10];
        currentState[5] = currentState[5] << 1 | currentState[5] >>> 63;
        currentState[1] = currentState[1] + currentState[6] + sigma[9];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] << 32 | currentState[12] >>> 32;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] >>> 24 | currentState[6] << 40;
        currentState[1] = currentState[1] + currentState[6] + sigma[14];
        currentState[12] ^= currentState[1];
        currentState[12] = currentState[12] >>> 16 | currentState[12] << 48;
        currentState[11] += currentState[12];
        currentState[6] ^= currentState[11];
        currentState[6] = currentState[6] << 1 | currentState[6] >>> 63;
        currentState[2] = currentState[2] + currentState[7] + sigma[3];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] << 32 | currentState[13] >>> 32;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] >>> 24 | currentState[7] << 40;
        currentState[2] = currentState[2] + currentState[7] + sigma[12];
        currentState[13] ^= currentState[2];
        currentState[13] = currentState[13] >>> 16 | currentState[13] << 48;
        currentState[8] += currentState[13];
        currentState[7] ^= currentState[8];
        currentState[7] = currentState[7] << 1 | currentState[7] >>> 63;
        currentState[3] = currentState[3] + currentState[4] + sigma[13];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] << 32 | currentState[14] >>> 32;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] >>> 24 | currentState[4] << 40;
        currentState[3] = currentState[3] + currentState[4] + sigma[0];
        currentState[14] ^= currentState[3];
        currentState[14] = currentState[14] >>> 16 | currentState[14] << 48;
        currentState[9] += currentState[14];
        currentState[4] ^= currentState[9];
        currentState[4] = currentState[4] << 1 | currentState[4] >>> 63;
    }

    /**
     * Returns its argument unchanged, so throw reverse(e) rethrows e itself, and the nested catch
     * chains built from it pass a single exception along.
     */
    private static IllegalArgumentException reverse(IllegalArgumentException e)
    {
        return e;
    }

    // Decrypts one entry of the string table and caches it.
    private static String decode(int index, int seedA, int seedB)
    {
        // slot must come out as 0 or 1, the two entries of both tables; any other value throws
        // ArrayIndexOutOfBoundsException.
        int slot = (index ^ seedB ^ 0x1fbf) & 0xffff;
        // Decryption runs once per slot; later calls return the cached string directly.
        if (decryptedStrings[slot] == null) {
            // String.toCharArray returns a new array, so decrypting it in place leaves the stored
            // table entry as it was.
            char[] chars = encryptedStrings[slot].toCharArray();
            int base;
            // The low 8 bits of the first char choose a starting offset from this 256-entry table;
            // that first char is itself decrypted by the loop below.
            switch (chars[0] & 0xff) {
                case 0: base = 138; break;
                case 1: base = 148; break;
                case 2: base = 44; break;
                case 3: base = 25; break;
                case 4: base = 196; break;
                case 5: base = 245; break;
                case 6: base = 132; break;
                case 7: base = 169; break;
                case 8: base = 51; break;
                case 9: base = 92; break;
                case 10: base = 108; break;
                case 11: base = 218; break;
                case 12: base = 119; break;
                case 13: base = 236; break;
                case 14: base = 36; break;
                case 15: base = 42; break;
                case 16: base = 141; break;
                case 17: base = 248; break;
                case 18: base = 182; break;
                case 19: base = 125; break;
                case 20: base = 130; break;
                case 21: base = 190; break;
                case 22: base = 105; break;
                case 23: base = 134; break;
                case 24: base = 198; break;
                case 25: base = 243; break;
                case 26: base = 216; break;
                case 27: base = 85; break;
                case 28: base = 3; break;
                case 29: base = 62; break;
                case 30: base = 187; break;
                case 31: base = 8; break;
                case 32: base = 230; break;
                case 33: base = 46; break;
                case 34: base = 140; break;
                case 35: base = 109; break;
                case 36: base = 233; break;
                case 37: base = 168; break;
                case 38: base = 214; break;
                case 39: base = 213; break;
                case 40: base = 49; break;
                case 41: base = 144; break;
                case 42: base = 244; break;
                case 43: base = 26; break;
                case 44: base = 99; break;
                case 45: base = 155; break;
                case 46: base = 18; break;
                case 47: base = 165; break;
                case 48: base = 204; break;
                case 49: base = 66; break;
                case 50: base = 89; break;
                case 51: base = 93; break;
                case 52: base = 181; break;
                case 53: base = 153; break;
                case 54: base = 170; break;
                case 55: base = 70; break;
                case 56: base = 31; break;
                case 57: base = 122; break;
                case 58: base = 126; break;
                case 59: base = 118; break;
                case 60: base = 45; break;
                case 61: base = 192; break;
                case 62: base = 57; break;
                case 63: base = 27; break;
                case 64: base = 30; break;
                case 65: base = 128; break;
                case 66: base = 120; break;
                case 67: base = 237; break;
                case 68: base = 60; break;
                case 69: base = 56; break;
                case 70: base = 240; break;
                case 71: base = 112; break;
                case 72: base = 50; break;
                case 73: base = 253; break;
                case 74: base = 129; break;
                case 75: base = 17; break;
                case 76: base = 210; break;
                case 77: base = 1; break;
                case 78: base = 217; break;
                case 79: base = 136; break;
                case 80: base = 19; break;
                case 81: base = 203; break;
                case 82: base = 142; break;
                case 83: base = 247; break;
                case 84: base = 224; break;
                case 85: base = 223; break;
                case 86: base = 175; break;
                case 87: base = 246; break;
                case 88: base = 24; break;
                case 89: base = 61; break;
                case 90: base = 86; break;
                case 91: base = 135; break;
                case 92: base = 150; break;
                case 93: base = 239; break;
                case 94: base = 39; break;
                case 95: base = 43; break;
                case 96: base = 197; break;
                case 97: base = 38; break;
                case 98: base = 147; break;
                case 99: base = 184; break;
                case 100: base = 145; break;
                case 101: base = 7; break;
                case 102: base = 206; break;
                case 103: base = 242; break;
                case 104: base = 191; break;
                case 105: base = 219; break;
                case 106: base = 158; break;
                case 107: base = 65; break;
                case 108: base = 4; break;
                case 109: base = 95; break;
                case 110: base = 208; break;
                case 111: base = 11; break;
                case 112: base = 189; break;
                case 113: base = 97; break;
                case 114: base = 100; break;
                case 115: base = 205; break;
                case 116: base = 115; break;
                case 117: base = 32; break;
                case 118: base = 220; break;
                case 119: base = 33; break;
                case 120: base = 106; break;
                case 121: base = 103; break;
                case 122: base = 179; break;
                case 123: base = 221; break;
                case 124: base = 131; break;
                case 125: base = 234; break;
                case 126: base = 139; break;
                case 127: base = 9; break;
                case 128: base = 84; break;
                case 129: base = 238; break;
                case 130: base = 59; break;
                case 131: base = 53; break;
                case 132: base = 149; break;
                case 133: base = 28; break;
                case 134: base = 41; break;
                case 135: base = 72; break;
                case 136: base = 64; break;
                case 137: base = 225; break;
                case 138: base = 79; break;
                case 139: base = 83; break;
                case 140: base = 34; break;
                case 141: base = 124; break;
                case 142: base = 180; break;
                case 143: base = 76; break;
                case 144: base = 104; break;
                case 145: base = 116; break;
                case 146: base = 222; break;
                case 147: base = 195; break;
                case 148: base = 251; break;
                case 149: base = 212; break;
                case 150: base = 67; break;
                case 151: base = 73; break;
                case 152: base = 193; break;
                case 153: base = 78; break;
                case 154: base = 90; break;
                case 155: base = 82; break;
                case 156: base = 14; break;
                case 157: base = 13; break;
                case 158: base = 68; break;
                case 159: base = 163; break;
                case 160: base = 160; break;
                case 161: base = 23; break;
                case 162: base = 157; break;
                case 163: base = 10; break;
                case 164: base = 5; break;
                case 165: base = 117; break;
                case 166: base = 174; break;
                case 167: base = 209; break;
                case 168: base = 167; break;
                case 169: base = 154; break;
                case 170: base = 211; break;
                case 171: base = 228; break;
                case 172: base = 202; break;
                case 173: base = 249; break;
                case 174: base = 55; break;
                case 175: base = 113; break;
                case 176: base = 188; break;
                case 177: base = 143; break;
                case 178: base = 29; break;
                case 179: base = 37; break;
                case 180: base = 133; break;
                case 181: base = 226; break;
                case 182: base = 47; break;
                case 183: base = 96; break;
                case 184: base = 185; break;
                case 185: base = 111; break;
                case 186: base = 215; break;
                case 187: base = 241; break;
                case 188: base = 21; break;
                case 189: base = 48; break;
                case 190: base = 16; break;
                case 191: base = 252; break;
                case 192: base = 35; break;
                case 193: base = 152; break;
                case 194: base = 58; break;
                case 195: base = 231; break;
                case 196: base = 91; break;
                case 197: base = 40; break;
                case 198: base = 20; break;
                case 199: base = 250; break;
                case 200: base = 137; break;
                case 201: base = 74; break;
                case 202: base = 12; break;
                case 203: base = 114; break;
                case 204: base = 75; break;
                case 205: base = 200; break;
                case 206: base = 0; break;
                case 207: base = 69; break;
                case 208: base = 102; break;
                case 209: base = 201; break;
                case 210: base = 178; break;
                case 211: base = 186; break;
                case 212: base = 173; break;
                case 213: base = 159; break;
                case 214: base = 254; break;
                case 215: base = 176; break;
                case 216: base = 151; break;
                case 217: base = 166; break;
                case 218: base = 81; break;
                case 219: base = 229; break;
                case 220: base = 54; break;
                case 221: base = 207; break;
                case 222: base = 2; break;
                case 223: base = 172; break;
                case 224: base = 232; break;
                case 225: base = 164; break;
                case 226: base = 110; break;
                case 227: base = 94; break;
                case 228: base = 121; break;
                case 229: base = 194; break;
                case 230: base = 161; break;
                case 231: base = 101; break;
                case 232: base = 127; break;
                case 233: base = 98; break;
                case 234: base = 52; break;
                case 235: base = 123; break;
                case 236: base = 235; break;
                case 237: base = 183; break;
                case 238: base = 199; break;
                case 239: base = 227; break;
                case 240: base = 87; break;
                case 241: base = 162; break;
                case 242: base = 156; break;
                case 243: base = 15; break;
                case 244: base = 63; break;
                case 245: base = 6; break;
                case 246: base = 146; break;
                case 247: base = 22; break;
                case 248: base = 171; break;
                case 249: base = 71; break;
                case 250: base = 88; break;
                case 251: base = 177; break;
                case 252: base = 255; break;
                case 253: base = 77; break;
                case 254: base = 107; break;
                default: base = 80; break;
            }
            int offset = base;
            int mixed;
            // The two running keys start from the low and the high byte of the low 16 bits of
            // seedA ^ seedB, each less the offset and brought back into 0..255. With 0x1234 and
            // offset 0x10 they are 0x24 and 0x02; with a low byte 0x05 and offset 0x20 the first
            // is 5 - 32 + 256 = 229.
            int s1 = ((mixed = seedA ^ seedB) & 0xff) - offset;
            if (s1 < 0) {
                s1 += 256;
            }
            int s2 = ((mixed & 0xffff) >>> 8) - offset;
            if (s2 < 0) {
                s2 += 256;
            }
            // Even positions use the first key and odd positions the second, so the two keys
            // advance independently of each other.
            for (int i = 0; i < chars.length; i++) {
                int j = i % 2;
                int cId = i;
                char c = chars[cId];
                if (j == 0) {
                    chars[cId] = (char) (c ^ s1);
                    // After each char, its key is rotated right by 3 within one byte and xored
                    // with the low byte of the char just decrypted, so every char depends on all
                    // earlier chars of the same parity.
                    s1 = ((s1 >>> 3 | s1 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[cId] = (char) (c ^ s2);
                    s2 = ((s2 >>> 3 | s2 << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached, so later calls with the same slot return this same instance.
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable x) throws T {
        // The cast to T is unchecked and erased, so this throws any Throwable without a throws
        // clause at the call site; the RuntimeException return type lets callers write throw
        // sneakyThrow(x) so their code does not fall through.
        throw (T)x;
    }


}
