/*
 * Hashes bytes in 128-byte blocks of sixteen 64-bit words: input is buffered in a Counter, each
 * full block is mixed with a sixteen-word work vector over twelve rounds, and the vector is folded
 * back into the hash words, which are then written out low byte first. Calls between these methods
 * and most field reads go through ReflectionHelper, which resolves a member from a long id and a
 * key. Each method derives its sub-keys by XORing the key it receives with fixed masks, so a
 * caller must pass exactly the key it was handed. The constructor builds a BlockState and a
 * Counter, and later steps reach their state through reflected fields; the block routine keeps its
 * message, work, hash, counter and flag arrays in one holder object. Error messages come from a
 * small string table unpacked at class load and decoded on demand, and the reflective methods pass
 * every exception on unchecked through sneakyThrow.
 */
package com.jetbrains.xml;

import com.intellij.ide.licensing.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Predicate;

/**
 * All methods besides the constructor are private, and the instance ones have no direct caller
 * inside the class, so they are reached through ReflectionHelper lookups.
 */
final class DigestEngine {
    /**
     * Allocated as 128 zero bytes at the end of class initialisation, the same length as one input
     * block.
     */
    private static final byte[] scratch;
    /**
     * Holds the negation of EventTarget's desired assertion status, so it is true when assertions
     * are off for that class; it is assigned once, in the static initialiser, after the string
     * table is built.
     */
    static final boolean assertionsDisabled;
    /**
     * Interned chunks cut from the source text by the static initialiser, stored in order;
     * decodeString reads them by a 16-bit index and decodes them with a key of its own.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings, with the same two slots; a null slot means that entry
     * has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table
    static {
        // Two slots, with one interned chunk stored per pass, so the source can hold at most two
        // chunks before the store indexes past the end.
        String[] parts = new String[2];
        int partIndex = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // Length of the first chunk, 29 characters; each later chunk's length is read from the
        // character that follows the previous chunk.
        char chunkLen = '\u001d';
        // Starts at -1 because the outer loop increments pos before slicing, so the first chunk
        // begins at index 0.
        int pos = -1;
        outer: while (true) {
            pos++;
            // Working copy of the current chunk; the XOR below changes this array in place, and
            // the result becomes one table entry.
            char[] chars = source.substring(pos, pos + chunkLen).toCharArray();
            int len = chars.length;
            int k = 0;
            int n = len;
            char[] chars1 = chars;
            // Fixed at 37 and never reassigned; it is XORed with the position key byte for every
            // character, and because it is non-zero the inner loop below exits after a single
            // character each time.
            int mask = 37;
            int flag;
            // A one-character chunk goes straight to decoding, while longer chunks pass the end
            // check first with flag 1; either way the check and the decode alternate, so each
            // character below the chunk length is XORed exactly once.
            if (len <= 1) {
                flag = 0;
            } else {
                flag = 1;
            }
            while (true) {
                if (flag == 0) {
                    int mask2 = mask;
                    char[] chars2 = chars1;
                    int k2 = k;
                    while (true) {
                        char[] chars3 = chars2;
                        int k3 = k2;
                        int mask3 = mask2;
                        char ch = chars2[k2];
                        int keyByte;
                        // The key byte cycles with period 7 on the character index k, so
                        // characters 0, 7, 14 and so on share one key byte.
                        switch (k % 7) {
                            case 0:
                                keyByte = 3;
                                break;
                            case 1:
                                keyByte = 103;
                                break;
                            case 2:
                                keyByte = 19;
                                break;
                            case 3:
                                keyByte = 33;
                                break;
                            case 4:
                                keyByte = 9;
                                break;
                            case 5:
                                keyByte = 18;
                                break;
                            default:
                                keyByte = 51;
                                break;
                        }
                        // XOR with (37 ^ key byte) is its own inverse, so the same step turns
                        // plain text into the stored form and back again.
                        chars3[k3] = (char) (ch ^ (mask3 ^ keyByte));
                        k++;
                        if (mask != 0) {
                            break;
                        }
                        mask2 = mask;
                        chars2 = chars1;
                        k2 = mask;
                    }
                    flag = 1;
                    continue;
                }
                // End-of-chunk check: n holds the chunk length and k counts the characters already
                // decoded; the other assignments here only carry values forward without changing
                // them.
                int mask2 = n;
                char[] chars2 = chars1;
                int k2 = mask;
                n = mask2;
                // All characters of the chunk are done, so the chunk is interned and appended to
                // parts.
                if (mask2 <= k) {
                    String str = new String(chars1).intern();
                    int k3 = n;
                    parts[partIndex++] = str;
                    // Steps past the chunk; if text remains, the character at pos gives the next
                    // chunk's length. Example: a 29-character chunk at 0 leaves pos at 29, the
                    // length is read from index 29, and the outer loop's pos++ starts the next
                    // chunk at 30.
                    if ((pos += chunkLen) < sourceLength) {
                        chunkLen = source.charAt(pos);
                        break;
                    }
                    // Reached only after the last chunk. It publishes the table, sizes the cache
                    // to match, and sets the remaining static finals, each of which is assigned
                    // only on this path.
                    encodedStrings = parts;
                    decodedStrings = new String[2];
                    boolean assertions;
                    try {
                        // desiredAssertionStatus reports whether assertions would be enabled for
                        // the named class; it is read once at class load and the field stores its
                        // negation.
                        assertions = !EventTarget.class.desiredAssertionStatus();
                    } catch (IllegalArgumentException ex) {
                        // unwrap returns its argument unchanged, so this rethrows the same
                        // exception.
                        throw unwrap(ex);
                    }
                    assertionsDisabled = assertions;
                    // The scratch array is allocated last; the labelled break then leaves both
                    // loops and ends class initialisation.
                    scratch = new byte[128];
                    break outer;
                }
                flag = 0;
            }
        }
    }

    /**
     * Final, so it is assigned once in the constructor; later steps can change its contents but
     * cannot replace the object.
     */
    private final BlockState state;
    /**
     * Has no direct assignment in this class. The constructor builds a Counter and writes it
     * through a reflected field, and updateBytes reads a Counter from a reflected field of this to
     * reach the block buffer, byte count and buffered length.
     */
    private Counter counter;

    /**
     * Builds the hashing state in a fixed order: a BlockState, then a Counter made from a value
     * read through reflection, then an optional test that sets a boolean on that Counter, and
     * finally one more reflected call on this. The Counter must exist before its boolean is set,
     * so the steps cannot be reordered. Any exception, including the target of an
     * InvocationTargetException, leaves unchecked through sneakyThrow.
     */
    DigestEngine() {
        try {
            int value, count;
            long key, sizeKey, counterKey, countKey, indexKey, valueKey, lastKey, chainKey;

            // Each sub-key is this constant XORed with a fixed mask, and the same constant is
            // passed to every ReflectionHelper lookup as its key, so changing it changes all the
            // lookups and all the sub-keys together.
            key = 68587160389068L;
            sizeKey = key ^ 0x48fa646b4b6aL;
            counterKey = key ^ 0x305fbdcb388cL;
            countKey = key ^ 0x644d62ac7bffL;
            indexKey = key ^ 0x1c0bf28d0271L;
            valueKey = key ^ 0x48734e9ba0a9L;
            lastKey = key ^ 0x2023aee43592L;
            chainKey = key ^ 0x1d55f8f42458L;

            // The final field has to be assigned exactly once on every normal path through the
            // constructor, so it is set here, before any reflective step that could throw.
            state = new BlockState();
            value = (Integer) ReflectionHelper.method(-4522366733732416036L, key).invoke(ReflectionHelper.field(-4529936187813098074L, key).get(this), ReflectionHelper.args(sizeKey));
            // The int just read and counterKey go to the Counter constructor; the new object is
            // then stored into this through a reflected field instead of a plain assignment.
            Counter created = new Counter(counterKey, value);
            ReflectionHelper.field(-4529870306229259126L, key).set(this, created);
            count = (Integer) ReflectionHelper.method(-4522316397767821542L, key).invoke(ReflectionHelper.field(-4529936187813098074L, key).get(this), ReflectionHelper.args(countKey));
            // The index test runs only when count is above 1; with 0 or 1 the flag steps are
            // skipped and the constructor goes straight to the final call.
            if (count > 1) {
                value = (Integer) ReflectionHelper.method(-4522197559871815568L, key).invoke(ReflectionHelper.field(-4529936187813098074L, key).get(this), ReflectionHelper.args(indexKey));
                long longValue = (Long) ReflectionHelper.method(-4522158105672862103L, key).invoke(ReflectionHelper.field(-4529936187813098074L, key).get(this), ReflectionHelper.args(valueKey));
                try {
                    // count is fetched again after the index and the long value, then compared
                    // with the index. Example: count 3 and index 2 give 2 == 3 - 1, so the
                    // Counter's boolean is set to true.
                    count = (Integer) ReflectionHelper.method(-4522316397767821542L, key).invoke(ReflectionHelper.field(-4529936187813098074L, key).get(this), ReflectionHelper.args(countKey));
                    if (value == count - 1) {
                        ReflectionHelper.field(-4522658147047266228L, key).setBoolean(ReflectionHelper.field(-4529870306229259126L, key).get(this), true);
                        // A false static flag together with a non-zero long raises an
                        // AssertionError whose message comes from decodeString. The (char) casts
                        // wrap negatives into 0..65535, so (char) -18314 is 47222 and (char) -4714
                        // is 60822.
                        if (!ReflectionHelper.field(-4522068728262059855L, key).getBoolean(null) && longValue != 0) {
                            throw new AssertionError(decodeString(827575980 + (char) -18314, 827707050 - (char) -4714, (int) key));
                        }
                    } else {
                        // Otherwise the long value is compared with a third read minus one, the
                        // same last-position test on a different quantity; on a match the same
                        // Counter boolean is set.
                        count = (Integer) ReflectionHelper.method(-4521990421956852973L, key).invoke(ReflectionHelper.field(-4529936187813098074L, key).get(this), ReflectionHelper.args(lastKey));
                        if (longValue == count - 1) {
                            ReflectionHelper.field(-4522658147047266228L, key).setBoolean(ReflectionHelper.field(-4529870306229259126L, key).get(this), true);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            // Runs as the last step whether or not the flag branch was taken; it is a method of
            // this, resolved from the id and passed chainKey.
            ReflectionHelper.method(-4521944700065424694L, key).invoke(this, ReflectionHelper.args(chainKey));
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps whatever the reflected method threw; rethrowing its
            // target gives callers the real exception type.
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Derives roundKey from seed and asks an object held in a reflected field for a long[] through
     * a reflected method. It then passes that array, offset 0, a long[] read from a field of
     * another reflected holder, offset 0 and the count 8 to a static reflected method, in the
     * order source, offset, destination, offset, count. Both the lookups and roundKey depend on
     * seed.
     */
    private void loadChain(long seed) {
        try {
            long roundKey = seed ^ 0x6715dc0e4640L;
            long[] words = (long[]) ReflectionHelper.method(-1910994066409885245L, seed).invoke(
                    ReflectionHelper.field(-1911089350947198466L, seed).get(this),
                    ReflectionHelper.args(roundKey));
            ReflectionHelper.method(-1943554491184241815L, seed).invoke(null,
                    ReflectionHelper.args(words, 0, (long[]) ReflectionHelper.field(-1910865638965775121L, seed).get(
                            ReflectionHelper.field(-1911013189371735854L, seed).get(this)), 0, 8));
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Appends size bytes of data, starting at offset, to the 128-byte block buffer held in a
     * Counter, compressing blocks as they fill. The sign of flags selects the behaviour: 0 or more
     * allows the direct whole-block path, above 0 allows compressing a full buffer and topping it
     * up, and below 0 copies one slice and returns. With positive flags a full block stays
     * buffered until more input arrives, so the last block is never compressed here.
     */
    private void updateBytes(byte[] data, int offset, long flags, int size) {
        try {
            // k is split into its top byte, the 32 bits below that and the low 24 bits, and the
            // block routine joins them back with shifts, rebuilding k exactly. Example: k
            // 0x0102030405060708 gives 0x01, 0x02030405 and 0x060708, and 0x01 << 56 | 0x02030405
            // << 24 | 0x060708 restores it.
            long k = flags ^ 0x1f6bb28e6c44L;
            int mask1 = (int) (k >>> 56);
            int rotate = (int) (k << 8 >>> 32);
            int shift = (int) (k << 40 >>> 40);
            try {
                // Null data is rejected before any state is touched, with a decoded message; the
                // surrounding try only routes the exception through unwrap, which returns it
                // unchanged.
                if (data == null) {
                    throw new IllegalArgumentException(decodeString(177730920 + 19790, 177730920 + 15255, (int) flags));
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            // Both arrays come from the same holder, which is cast to Counter further down. The
            // two-word array gains 128 for each compressed block, as a low word and a high word,
            // and the byte array is the block buffer.
            long[] chainValues = (long[]) ReflectionHelper.field(339492096600861719L, flags).get(
                    ReflectionHelper.field(340014899202732319L, flags).get(this));
            byte[] buffer = (byte[]) ReflectionHelper.field(339735066021804412L, flags).get(
                    ReflectionHelper.field(340014899202732319L, flags).get(this));
            // Each pass moves at most one slice into the buffer. The loop ends when size reaches
            // 0, when a pass with positive flags finds nothing to copy, or after one pass with
            // negative flags.
            while (true) {
                if (size <= 0) return;
                int count;
                fill:
                {
                    try {
                        count = ReflectionHelper.field(339610469435064082L, flags).getInt(
                                ReflectionHelper.field(340014899202732319L, flags).get(this));
                        // The empty-buffer branch is taken only for flags of 0 or more.
                        if (flags >= 0L) {
                            if (count == 0) {
                                // Empty buffer: compress whole blocks straight from the input, keeping the last one
                                while (size > 128) {
                                    // The strict size > 128 test stops with 1 to 128 bytes left,
                                    // so a block-aligned tail ends up in the buffer. Example with
                                    // 300 bytes: two blocks are compressed here (at 300, then at
                                    // 172), the low count word gains 256, and 44 bytes go on to be
                                    // buffered.
                                    chainValues[0] += 128L;
                                    chainValues[1] += chainValues[0] < 0L
                                            && ReflectionHelper.field(339610469435064082L, flags).getInt(
                                            ReflectionHelper.field(340014899202732319L, flags).get(this)) > -chainValues[0] ? 1L : 0L;
                                    // Compresses straight from data at offset, which avoids
                                    // copying into the buffer; the three key pieces are passed as
                                    // a byte and two ints, in the parameter order of loadWords.
                                    ReflectionHelper.method(335934875014804534L, flags).invoke(this,
                                            ReflectionHelper.args((byte) mask1, rotate, shift, data, offset));
                                    size -= 128;
                                    offset += 128;
                                }
                                // Leaves the labelled block with count = size; for positive flags
                                // count is recomputed as free buffer space just below.
                                count = size;
                                break fill;
                            }
                            count = ReflectionHelper.field(339610469435064082L, flags).getInt(
                                    ReflectionHelper.field(340014899202732319L, flags).get(this));
                        }
                        if (flags > 0L) {
                            // Reached when the buffer already holds a full 128-byte block and size
                            // is still above 0. More data is coming, so the held block is not the
                            // last one and can be compressed now.
                            if (count == 128) {
                                // Full buffer: compress it and start over
                                chainValues[0] += 128L;
                                // The high word takes a carry when adding 128 wraps the low word
                                // around to exactly 0.
                                chainValues[1] += chainValues[0] == 0L ? 1L : 0L;
                                ReflectionHelper.method(335934875014804534L, flags).invoke(this,
                                        ReflectionHelper.args((byte) mask1, rotate, shift, buffer, 0));
                                // Resets the buffered length so the next pass copies into the
                                // emptied buffer from position 0.
                                ReflectionHelper.field(339610469435064082L, flags).setInt(
                                        ReflectionHelper.field(340014899202732319L, flags).get(this), 0);
                                continue;
                            }
                            count = size;
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
                // For positive flags, count becomes the free space in the buffer. Example: 44
                // bytes buffered leave 84, so at most 84 input bytes are copied in this pass.
                if (flags > 0L) {
                    if (count == 0) return;
                    count = 128 - ReflectionHelper.field(339610469435064082L, flags).getInt(
                            ReflectionHelper.field(340014899202732319L, flags).get(this));
                }
                // The copy never exceeds the free space when flags are 0 or more; with negative
                // flags the whole remaining size is copied at once, so the caller must keep it
                // within the buffer.
                int remaining = flags >= 0L && size > count ? count : size;
                // A static reflected method receives data, offset, the buffer, the buffered length
                // as the destination position and the slice length, in that order.
                ReflectionHelper.method(345182201184371364L, flags).invoke(null, ReflectionHelper.args(data, offset,
                        buffer,
                        ReflectionHelper.field(339610469435064082L, flags).getInt(
                                ReflectionHelper.field(340014899202732319L, flags).get(this)), remaining));
                Counter target = (Counter) ReflectionHelper.field(340014899202732319L, flags).get(this);
                // The buffered length grows by the slice, and it is read and written on the
                // Counter itself so that the next pass and later calls see the new value.
                ReflectionHelper.field(339610469435064082L, flags).setInt(target,
                        ReflectionHelper.field(339610469435064082L, flags).getInt(target) + remaining);
                size -= remaining;
                offset += remaining;
                // Negative flags end after one slice.
                if (flags < 0L) return;
            }
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Finishes hashing. It derives params and key from k, runs a reflected method of this with
     * params and the final block, allocates an output whose length is an int read from a reflected
     * holder, and fills it through a second reflected method. The arguments of that second call
     * (output, byte, 0, length, int, int) line up with storeLittleEndian's parameters, with the
     * key split the same way as in updateBytes.
     */
    private byte[] finalizeDigest(byte[] finalBlock, long k) {
        try {
            long params = k ^ 0x406756839896L;
            long key = k ^ 0x17fffc8f9f84L;
            int mask1 = (int) (key >>> 56);
            int mask2 = (int) (key << 8 >>> 32);
            int rotate = (int) (key << 40 >>> 40);

            ReflectionHelper.method(-1565460263232984424L, k).invoke(this, ReflectionHelper.args(params, finalBlock));

            // The output size comes from state rather than from the caller; a stored length of 0
            // gives an empty array, and a length that is not a multiple of 8 leaves a partial last
            // word to write.
            byte[] output = new byte[ReflectionHelper.field(-1565519218317292037L, k).
                    getInt(ReflectionHelper.field(-1559408262380363789L, k).get(this))];
            ReflectionHelper.method(-1565324735313539343L, k).invoke(this,
                    ReflectionHelper.args(output, (byte) mask1, 0, ReflectionHelper.field(-1565519218317292037L, k).
                            getInt(ReflectionHelper.field(-1559408262380363789L, k).get(this)), mask2, rotate));
            return output;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs two reflected methods of this. The first receives input and candidate; the second
     * receives predicate, output and an int read from a reflected holder, and its Boolean result
     * is returned. The second call's argument order matches the parameter list of scanBytes.
     */
    private boolean matchesPredicate(byte[] candidate, Predicate<Byte> predicate, long comparisonKey) {
        try {
            long input = comparisonKey ^ 0x689b2764ca6eL;
            long output = comparisonKey ^ 0x2db22c838c0dL;

            ReflectionHelper.method(-5134535875507160992L, comparisonKey).invoke(this, ReflectionHelper.args(input, candidate));
            return (Boolean) ReflectionHelper.method(-5134500536687261776L, comparisonKey).invoke(this, ReflectionHelper.args(predicate, output, ReflectionHelper.field(-5134666057830506749L, comparisonKey).getInt(
                    ReflectionHelper.field(-5141995255538316021L, comparisonKey).get(this))));
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Absorbs target, pads the partly filled block, sets the finalisation words and compresses the
     * padded block. The first call passes (target, 0, input, target.length), which is the
     * parameter order of updateBytes, so all of target is appended before padding. The counter
     * update and the first flag word are set only when seed is positive.
     */
    private void padAndCompress(long seed, byte[] target) {
        long[] digestParts;
        int idx;
        long s0;
        Field field;
        Object holder;
        try {
            long input = seed ^ 0x67aa0ed0767aL;
            long mode = seed ^ 0x78c1bc5e1a3eL;
            int constant1 = (int) (mode >>> 56);
            int constant2 = (int) (mode << 8 >>> 32);
            int constant3 = (int) (mode << 40 >>> 40);

            try {
                ReflectionHelper.method(8274108617760136011L, seed).invoke(this, ReflectionHelper.args(target, 0, input, target.length));
                // A static byte array read with a null receiver; it is the fill source for the
                // padding copy below.
                byte[] scratch = (byte[]) ReflectionHelper.field(8274175215692473229L, seed).get(null);
                byte[] padded = (byte[]) ReflectionHelper.field(8272158775463988998L, seed).get(
                        ReflectionHelper.field(8272441907263686501L, seed).get(this));
                // Fills the buffer from the buffered length up to 128 with the start of that
                // static array. Example: 44 bytes buffered means 84 bytes are copied into
                // positions 44 to 127, while a full buffer copies 0 bytes.
                ReflectionHelper.method(8264161151247561950L, seed).invoke(null, ReflectionHelper.args(scratch, 0, padded,
                        ReflectionHelper.field(8272248601036343656L, seed).getInt(
                                ReflectionHelper.field(8272441907263686501L, seed).get(this)),
                        128 - ReflectionHelper.field(8272248601036343656L, seed).getInt(
                                ReflectionHelper.field(8272441907263686501L, seed).get(this))));
                holder = ReflectionHelper.field(8272441907263686501L, seed).get(this);
                field = ReflectionHelper.field(8272248601036343656L, seed);
                if (seed > 0L) {
                    // Bytes still held in the buffer have not been counted, since updateBytes adds
                    // 128 only when it compresses a block, so they are added here, with a carry
                    // into the second word when the first wraps to 0. An empty buffer adds
                    // nothing.
                    if (field.getInt(holder) > 0) {
                        digestParts = (long[]) ReflectionHelper.field(8272120658601843309L, seed).get(
                                ReflectionHelper.field(8272441907263686501L, seed).get(this));
                        idx = 0;
                        s0 = digestParts[idx];
                        digestParts[idx] = s0 + ReflectionHelper.field(8272248601036343656L, seed).
                                getInt(ReflectionHelper.field(8272441907263686501L, seed).get(this));
                        digestParts = (long[]) ReflectionHelper.field(8272120658601843309L, seed).get(
                                ReflectionHelper.field(8272441907263686501L, seed).get(this));
                        idx = 1;
                        s0 = digestParts[idx];
                        digestParts[idx] = s0 + (((long[]) ReflectionHelper.field(8272120658601843309L, seed).get(
                                ReflectionHelper.field(8272441907263686501L, seed).get(this)))[0] == 0 ? 1 : 0);
                    }
                    digestParts = (long[]) ReflectionHelper.field(8273728884767643515L, seed).get(
                            ReflectionHelper.field(8272441907263686501L, seed).get(this));
                    // Sets the first flag word to all ones; loadWords XORs the flag words into the
                    // work vector, so this changes the result of the final compression. holder and
                    // field are then switched to the flag array so that the step below writes its
                    // second word.
                    digestParts[0] = -1L;
                    holder = ReflectionHelper.field(8272441907263686501L, seed).get(this);
                    field = ReflectionHelper.field(8273728884767643515L, seed);
                }
            } catch (IllegalArgumentException e3) {
                throw unwrap(e3);
            }
            try {
                digestParts = (long[]) field.get(holder);
                // The second flag word becomes all ones or 0, depending on a boolean held by the
                // Counter.
                digestParts[1] = ReflectionHelper.field(8274096035838827427L, seed).
                        getBoolean(ReflectionHelper.field(8272441907263686501L, seed).get(this)) ? 0xFFFFFFFFFFFFFFFFL : 0L;
            } catch (IllegalArgumentException e2) {
                throw unwrap(e2);
            }
            // Compresses the padded buffer from offset 0, with the key split into a byte and two
            // ints as in updateBytes.
            ReflectionHelper.method(8273989200483467852L, seed).invoke(this,
                    ReflectionHelper.args((byte) constant1, constant2, constant3, (byte[])
                            ReflectionHelper.field(8272158775463988998L, seed).get(
                                    ReflectionHelper.field(8272441907263686501L, seed).get(this)), 0));
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Writes the first byteLen bytes of the hash word array into result starting at base, each
     * word low byte first. Example: byteLen 20 writes words 0 and 1 as 16 bytes, then the tail
     * step takes word 2 and writes its low 4 bytes at base + 16 to base + 19. The last two
     * parameters also steer control: a negative keyMid, or a seedHigh of 0 or less, stops the word
     * loop after the first word.
     */
    private void storeLittleEndian(byte[] result, byte token, int base, int byteLen, int keyMid, int seedHigh) {
        try {
            // Joins token, keyMid and seedHigh back into the 64-bit key used for the lookups,
            // reversing the split done in finalizeDigest.
            long state = ((long) (token) << 56) | ((long) (keyMid) << 32 >>> 8) | ((long) (seedHigh) << 40 >>> 40);
            // Number of whole words to write; byteLen >>> 3 drops the remainder, which the tail
            // loop handles.
            int words = byteLen >>> 3;
            long tmp = 0;
            int writePos = base;
            long[] digestWords = (long[]) ReflectionHelper.field(8493300710569763914L, state).get(
                    ReflectionHelper.field(8493729031576731767L, state).get(this));
            for (int w = 0; w < words; w++) {
                result[writePos++] = (byte) (tmp = digestWords[w]);
                result[writePos++] = (byte) (tmp >>>= 8);
                result[writePos++] = (byte) (tmp >>>= 8);
                result[writePos++] = (byte) (tmp >>>= 8);
                result[writePos++] = (byte) (tmp >>>= 8);
                result[writePos++] = (byte) (tmp >>>= 8);
                result[writePos++] = (byte) (tmp >>>= 8);
                result[writePos++] = (byte) (tmp >>>= 8);
                if (keyMid < 0 || seedHigh <= 0)
                    break;
            }
            try {
                // byteLen 64 is exactly eight full words and returns with nothing left over; a
                // negative seedHigh also returns here.
                if (seedHigh >= 0 && byteLen != 64) {
                    tmp = digestWords[words];
                    // words << 3 turns the word count into the byte index where the tail starts,
                    // for example 2 into 16.
                    words = words << 3;
                } else {
                    return;
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            // Writes the tail from base + words, shifting tmp one byte per step; when byteLen is a
            // multiple of 8 the range is empty and nothing is written.
            for (int j = words; j < byteLen; j++) {
                result[base + j] = (byte) tmp;
                tmp >>>= 8;
                if (seedHigh <= 0)
                    break;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Tests bytes of the stored words with predicate, low byte of each word first, across the
     * first length bytes. What counts as success depends on FeatureFlags and on the sign of hint:
     * with the feature on, every tested byte must pass; with it off, the answer comes from length
     * and hint alone or from the first byte tested.
     */
    private boolean scanBytes(Predicate<Byte> predicate, long hint, int length) {
        try {
            // mode is 1 when FeatureFlags.isEnabled() is true and 0 otherwise; it is an int
            // because it is compared with one below.
            int mode = FeatureFlags.isEnabled() ? 1 : 0;
            int fullWords = length >>> 3;
            long[] words = (long[]) ReflectionHelper.field(3796342408795268411L, hint).get(
                    ReflectionHelper.field(3796212590160806150L, hint).get(this));

            try {
                if (hint > 0L) {
                    if (mode == 0)
                        return fullWords == 0 && (length & 1) != 0;
                    for (int i = 0; i < fullWords; i++) {
                        long word = words[i];
                        for (int bit = 0; bit < 8; bit++) {
                            // word >>> (8 * bit) moves byte number bit to the low end, and the
                            // (byte) cast keeps those 8 bits. Example: bit 2 tests bits 16 to 23.
                            boolean match = predicate.test((byte) (word >>> (8 * bit)));
                            if (!match)
                                return false;
                        }
                    }
                    // 64 bytes fill eight words exactly, so there is no partial word, and the
                    // method returns before reading words[8].
                    if (length == 64)
                        return true;
                } else if ((hint == 0L && fullWords == 0 ? length : 0) == mode) {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            // Bytes of the last, partly used word; a negative hint keeps testing past the length
            long word = words[fullWords];
            // Example: length 20 with a positive hint starts idx at 16 and tests 4 bytes of
            // words[2].
            for (int idx = fullWords << 3; idx < length || hint < 0L; idx++) {
                boolean matched = predicate.test((byte) word);
                try {
                    // With the feature off, the first byte tested decides the result.
                    if (mode == 0)
                        return matched;
                    if (!matched)
                        return false;
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                word >>>= 8;
            }
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Compresses one 128-byte block of data starting at offset. It reads sixteen message words,
     * builds the sixteen-word work vector, runs twelve rounds and folds the vector back into the
     * hash words. The three leading parameters are the split key and are joined back into seed1
     * for every lookup. offset must leave 128 readable bytes, since word 15 starts at offset +
     * 120.
     */
    private void loadWords(byte seed, int shift, int mode, byte[] data, int offset) {
        try {
            long seed1 = ((long) seed) << 56 | (((long) shift) << 32 >>> 8) | (((long) mode) << 40 >>> 40);
            long[] m = (long[]) ReflectionHelper.field(7559662968519651435L, seed1).get(
                    ReflectionHelper.field(7562641999235374427L, seed1).get(this));

            // Each message word is read by the same static reflected method from data at offset +
            // 8 × i, so m[0] takes bytes offset to offset + 7 and m[15] takes the last eight bytes
            // of the block.
            m[0] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset));
            m[1] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 8));
            m[2] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 16));
            m[3] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 24));
            m[4] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 32));
            m[5] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 40));
            m[6] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 48));
            m[7] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 56));
            m[8] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 64));
            m[9] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 72));
            m[10] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 80));
            m[11] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 88));
            m[12] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 96));
            m[13] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 104));
            m[14] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 112));
            m[15] = (Long) ReflectionHelper.method(7559606685589725731L, seed1).invoke(null,
                    ReflectionHelper.args(data, offset + 120));

            long[] workMatrix = (long[]) ReflectionHelper.field(7559820095844286336L, seed1).get(
                    ReflectionHelper.field(7562641999235374427L, seed1).get(this));
            long[] hashValues = (long[]) ReflectionHelper.field(7562226185171073382L, seed1).get(
                    ReflectionHelper.field(7562641999235374427L, seed1).get(this));
            long[] counterWords = (long[]) ReflectionHelper.field(7562107999636684883L, seed1).get(
                    ReflectionHelper.field(7562641999235374427L, seed1).get(this));
            long[] finalFlags = (long[]) ReflectionHelper.field(7560497400400891205L, seed1).get(
                    ReflectionHelper.field(7562641999235374427L, seed1).get(this));
            // Work vector: chain value, IV, then IV mixed with the byte counter and finalization flags
            workMatrix[0] = hashValues[0];
            workMatrix[1] = hashValues[1];
            workMatrix[2] = hashValues[2];
            workMatrix[3] = hashValues[3];
            workMatrix[4] = hashValues[4];
            workMatrix[5] = hashValues[5];
            workMatrix[6] = hashValues[6];
            workMatrix[7] = hashValues[7];
            workMatrix[8] = 7640891576956012808L;
            workMatrix[9] = -4942790177534073029L;
            workMatrix[10] = 4354685564936845355L;
            workMatrix[11] = -6534734903238641935L;
            // Because the counter words and flag words are XORed into the last four slots, the
            // same block contents give a different result at a different byte count or with
            // different flags.
            workMatrix[12] = counterWords[0] ^ 0x510E527FADE682D1L;
            workMatrix[13] = counterWords[1] ^ 0x9B05688C2B3E6C1FL;
            workMatrix[14] = finalFlags[0] ^ 0x1F83D9ABFB41BD6BL;
            workMatrix[15] = finalFlags[1] ^ 0x5BE0CD19137E2179L;

            // Twelve round calls follow on the same work vector and message words. They use ten
            // distinct ids, and the first two are repeated at the end, so the order of these calls
            // is part of the result.
            ReflectionHelper.method(7559724061410361646L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));
            ReflectionHelper.method(7559379276423329011L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));
            ReflectionHelper.method(7559336642929076340L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));
            ReflectionHelper.method(7559566198653859936L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));
            ReflectionHelper.method(7559482439851477274L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));
            ReflectionHelper.method(7560247428688291113L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));
            ReflectionHelper.method(7560168941396658113L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));
            ReflectionHelper.method(7560402603522016608L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));
            ReflectionHelper.method(7560278429913330300L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));
            ReflectionHelper.method(7559939243264128245L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));
            ReflectionHelper.method(7559724061410361646L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));
            ReflectionHelper.method(7559379276423329011L, seed1).invoke(this,
                    ReflectionHelper.args(workMatrix, m));

            // Feed-forward: each hash word absorbs both halves of the vector, h[i] ^= v[i] ^ v[i +
            // 8], so the new value depends on the old hash words as well as on the block.
            hashValues[0] ^= workMatrix[0] ^ workMatrix[8];
            hashValues[1] ^= workMatrix[1] ^ workMatrix[9];
            hashValues[2] ^= workMatrix[2] ^ workMatrix[10];
            hashValues[3] ^= workMatrix[3] ^ workMatrix[11];
            hashValues[4] ^= workMatrix[4] ^ workMatrix[12];
            hashValues[5] ^= workMatrix[5] ^ workMatrix[13];
            hashValues[6] ^= workMatrix[6] ^ workMatrix[14];
            hashValues[7] ^= workMatrix[7] ^ workMatrix[15];
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * One round made of four column steps on (0,4,8,12), (1,5,9,13), (2,6,10,14) and (3,7,11,15),
     * followed by four diagonal steps on (0,5,10,15), (1,6,11,12), (2,7,8,13) and (3,4,9,14). Each
     * step adds b and a message word to a, XORs a into d and rotates, adds d to c, XORs c into b
     * and rotates, then repeats this with a second message word. The rotation amounts 32, 24, 16
     * and 63 are those of the BLAKE2b G function. This round takes message words 0 to 15 in order.
     */
    private void mixRound1(long[] v, long[] m) {
        // The additions wrap modulo 2^64, as Java long arithmetic does, and the mixing depends on
        // that wrap.
        v[0] = v[0] + v[4] + m[0];
        v[12] ^= v[0];
        // x << 32 | x >>> 32 swaps the two 32-bit halves, which is a rotation by 32; the >>> 24 |
        // << 40 and >>> 16 | << 48 pairs rotate right by 24 and 16.
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] = v[0] + v[4] + m[1];
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        // << 1 | >>> 63 rotates left by 1, which is the same as rotating right by 63.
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

        // Diagonal transform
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
     * Same eight steps in the same positions as mixRound1; only the message words differ. The
     * columns take the pairs (14,10), (4,8), (9,15) and (13,6), and the diagonals take (1,12),
     * (0,2), (11,7) and (5,3), which uses each of the sixteen words exactly once.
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

        // Diagonal transform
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
     * Column pairs (11,8), (12,0), (5,2) and (15,13), then diagonal pairs (10,14), (3,6), (7,1)
     * and (9,4); each message word is used once, and the step structure and rotations match
     * mixRound1.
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

        // Diagonal transform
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
     * Column pairs (7,9), (3,1), (13,12) and (11,14), then diagonal pairs (2,6), (5,10), (4,0) and
     * (15,8); each message word is used once, with the same steps and rotations as mixRound1.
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

        // Diagonal transform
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
     * Column pairs (9,0), (5,7), (2,4) and (10,15), then diagonal pairs (14,1), (11,12), (6,8) and
     * (3,13); each message word is used once, with the same steps and rotations as mixRound1.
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

        // Diagonal transform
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
     * Column pairs (2,12), (6,10), (0,11) and (8,3), then diagonal pairs (4,13), (7,5), (15,14)
     * and (1,9); each message word is used once, with the same steps and rotations as mixRound1.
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

        // Diagonal transform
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
     * Column pairs (12,5), (1,15), (14,13) and (4,10), then diagonal pairs (0,7), (6,3), (9,2) and
     * (8,11); each message word is used once, with the same steps and rotations as mixRound1.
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

        // Diagonal transform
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
     * Column pairs (13,11), (7,14), (12,1) and (3,9), then diagonal pairs (5,0), (15,4), (8,6) and
     * (2,10); each message word is used once, with the same steps and rotations as mixRound1.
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

        // Diagonal transform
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
     * Column pairs (6,15), (14,9), (11,3) and (0,8), then diagonal pairs (12,2), (13,7), (1,4) and
     * (10,5); each message word is used once, with the same steps and rotations as mixRound1.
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

        // Diagonal transform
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
     * Column pairs (10,2), (8,4), (7,6) and (1,5), then diagonal pairs (15,11), (9,14), (3,12) and
     * (13,0); each message word is used once, with the same steps and rotations as mixRound1.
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

        // Diagonal transform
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
     * Returns its argument unchanged, so throw unwrap(e) rethrows the very same exception object
     * with its original stack trace.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns table entry mask, decoding it and caching it on first use. The index is the low 16
     * bits of blockId ^ rotationKey ^ 0x42ee, and the tables have two slots, so only results 0 and
     * 1 are in range. Decoding XORs even-indexed chars with a key built from the low byte and
     * odd-indexed chars with a key built from the high byte, and each key is updated after every
     * char from its rotated self and the char just produced.
     */
    private static String decodeString(int blockId, int seed, int rotationKey) {
        int mask = (blockId ^ rotationKey ^ 0x42ee) & 0xffff;

        if (decodedStrings[mask] == null) {
            char[] chars = encodedStrings[mask].toCharArray();
            // base comes from a fixed 256-way table on the low byte of the first stored char; 255
            // falls to the default.
            int base = switch (chars[0] & 0xFF) {
                case 0 -> 113;
                case 1 -> 129;
                case 2 -> 13;
                case 3 -> 184;
                case 4 -> 134;
                case 5 -> 255;
                case 6 -> 150;
                case 7 -> 208;
                case 8 -> 19;
                case 9 -> 108;
                case 10 -> 224;
                case 11 -> 172;
                case 12 -> 34;
                case 13 -> 90;
                case 14 -> 75;
                case 15 -> 89;
                case 16 -> 62;
                case 17 -> 37;
                case 18 -> 211;
                case 19 -> 151;
                case 20 -> 96;
                case 21 -> 137;
                case 22 -> 175;
                case 23 -> 6;
                case 24 -> 246;
                case 25 -> 182;
                case 26 -> 115;
                case 27 -> 125;
                case 28 -> 249;
                case 29 -> 85;
                case 30 -> 117;
                case 31 -> 124;
                case 32 -> 97;
                case 33 -> 54;
                case 34 -> 56;
                case 35 -> 138;
                case 36 -> 48;
                case 37 -> 141;
                case 38 -> 80;
                case 39 -> 33;
                case 40 -> 27;
                case 41 -> 247;
                case 42 -> 69;
                case 43 -> 57;
                case 44 -> 29;
                case 45 -> 9;
                case 46 -> 188;
                case 47 -> 253;
                case 48 -> 28;
                case 49 -> 243;
                case 50 -> 120;
                case 51 -> 82;
                case 52 -> 93;
                case 53 -> 161;
                case 54 -> 67;
                case 55 -> 42;
                case 56 -> 78;
                case 57 -> 209;
                case 58 -> 15;
                case 59 -> 165;
                case 60 -> 26;
                case 61 -> 201;
                case 62 -> 220;
                case 63 -> 68;
                case 64 -> 139;
                case 65 -> 219;
                case 66 -> 238;
                case 67 -> 204;
                case 68 -> 128;
                case 69 -> 145;
                case 70 -> 49;
                case 71 -> 2;
                case 72 -> 196;
                case 73 -> 25;
                case 74 -> 223;
                case 75 -> 58;
                case 76 -> 107;
                case 77 -> 156;
                case 78 -> 240;
                case 79 -> 153;
                case 80 -> 206;
                case 81 -> 131;
                case 82 -> 146;
                case 83 -> 186;
                case 84 -> 86;
                case 85 -> 177;
                case 86 -> 111;
                case 87 -> 83;
                case 88 -> 0;
                case 89 -> 171;
                case 90 -> 248;
                case 91 -> 214;
                case 92 -> 187;
                case 93 -> 162;
                case 94 -> 193;
                case 95 -> 65;
                case 96 -> 114;
                case 97 -> 41;
                case 98 -> 36;
                case 99 -> 123;
                case 100 -> 8;
                case 101 -> 71;
                case 102 -> 148;
                case 103 -> 55;
                case 104 -> 179;
                case 105 -> 230;
                case 106 -> 241;
                case 107 -> 60;
                case 108 -> 50;
                case 109 -> 79;
                case 110 -> 226;
                case 111 -> 130;
                case 112 -> 72;
                case 113 -> 212;
                case 114 -> 109;
                case 115 -> 149;
                case 116 -> 227;
                case 117 -> 24;
                case 118 -> 66;
                case 119 -> 142;
                case 120 -> 105;
                case 121 -> 232;
                case 122 -> 121;
                case 123 -> 166;
                case 124 -> 197;
                case 125 -> 73;
                case 126 -> 147;
                case 127 -> 7;
                case 128 -> 239;
                case 129 -> 84;
                case 130 -> 183;
                case 131 -> 163;
                case 132 -> 242;
                case 133 -> 46;
                case 134 -> 189;
                case 135 -> 91;
                case 136 -> 135;
                case 137 -> 4;
                case 138 -> 251;
                case 139 -> 38;
                case 140 -> 99;
                case 141 -> 43;
                case 142 -> 14;
                case 143 -> 53;
                case 144 -> 174;
                case 145 -> 61;
                case 146 -> 136;
                case 147 -> 216;
                case 148 -> 20;
                case 149 -> 222;
                case 150 -> 143;
                case 151 -> 127;
                case 152 -> 104;
                case 153 -> 144;
                case 154 -> 118;
                case 155 -> 94;
                case 156 -> 23;
                case 157 -> 169;
                case 158 -> 237;
                case 159 -> 198;
                case 160 -> 185;
                case 161 -> 233;
                case 162 -> 1;
                case 163 -> 11;
                case 164 -> 30;
                case 165 -> 245;
                case 166 -> 221;
                case 167 -> 132;
                case 168 -> 110;
                case 169 -> 180;
                case 170 -> 95;
                case 171 -> 254;
                case 172 -> 44;
                case 173 -> 176;
                case 174 -> 213;
                case 175 -> 205;
                case 176 -> 3;
                case 177 -> 195;
                case 178 -> 74;
                case 179 -> 217;
                case 180 -> 234;
                case 181 -> 140;
                case 182 -> 70;
                case 183 -> 170;
                case 184 -> 5;
                case 185 -> 210;
                case 186 -> 31;
                case 187 -> 87;
                case 188 -> 157;
                case 189 -> 101;
                case 190 -> 22;
                case 191 -> 18;
                case 192 -> 167;
                case 193 -> 218;
                case 194 -> 229;
                case 195 -> 178;
                case 196 -> 200;
                case 197 -> 173;
                case 198 -> 250;
                case 199 -> 155;
                case 200 -> 126;
                case 201 -> 52;
                case 202 -> 202;
                case 203 -> 12;
                case 204 -> 40;
                case 205 -> 235;
                case 206 -> 228;
                case 207 -> 10;
                case 208 -> 64;
                case 209 -> 133;
                case 210 -> 194;
                case 211 -> 191;
                case 212 -> 102;
                case 213 -> 81;
                case 214 -> 77;
                case 215 -> 236;
                case 216 -> 119;
                case 217 -> 103;
                case 218 -> 59;
                case 219 -> 244;
                case 220 -> 231;
                case 221 -> 112;
                case 222 -> 116;
                case 223 -> 51;
                case 224 -> 252;
                case 225 -> 47;
                case 226 -> 76;
                case 227 -> 35;
                case 228 -> 39;
                case 229 -> 154;
                case 230 -> 181;
                case 231 -> 215;
                case 232 -> 152;
                case 233 -> 158;
                case 234 -> 21;
                case 235 -> 122;
                case 236 -> 106;
                case 237 -> 16;
                case 238 -> 88;
                case 239 -> 32;
                case 240 -> 199;
                case 241 -> 63;
                case 242 -> 225;
                case 243 -> 160;
                case 244 -> 203;
                case 245 -> 159;
                case 246 -> 207;
                case 247 -> 92;
                case 248 -> 98;
                case 249 -> 45;
                case 250 -> 17;
                case 251 -> 190;
                case 252 -> 168;
                case 253 -> 164;
                case 254 -> 192;
                default -> 100;
            };

            // keyLow is the low byte of rotationKey ^ seed minus base, kept in 0..255 by adding
            // 256 when negative. Example: low byte 10 and base 113 give -103, which becomes 153.
            int keyLow = (rotationKey ^ seed) & 0xff;
            keyLow = keyLow - base;
            if (keyLow < 0) keyLow += 256;

            // keyHigh takes the second byte of the same XOR and is reduced in the same way.
            int keyHigh = ((rotationKey ^ seed) & 0xffff) >>> 8;
            keyHigh = keyHigh - base;
            if (keyHigh < 0) keyHigh += 256;

            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] ^= keyLow;
                    // The next key is the old one rotated right by 3 within 8 bits, XORed with the
                    // char just decoded and masked to 8 bits. Example: key 16 gives 16 >>> 3 | 16
                    // << 5 = 2 | 512 = 514, and with char 65 the result is (514 ^ 65) & 0xff = 67.
                    keyLow = ((keyLow >>> 3 | keyLow << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] ^= keyHigh;
                    keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ chars[i]) & 0xff;
                }
            }

            // Interned and cached, so later calls that reach the same index return the same String
            // without decoding again.
            decodedStrings[mask] = new String(chars).intern();
        }
        return decodedStrings[mask];
    }

    /**
     * The cast to the type variable E is unchecked and erased, so throw (E) t rethrows any
     * Throwable, checked ones included, without a throws clause. The RuntimeException return type
     * lets callers write throw sneakyThrow(e), so the compiler sees that the statement ends the
     * path; the method never actually returns.
     */
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }
}
