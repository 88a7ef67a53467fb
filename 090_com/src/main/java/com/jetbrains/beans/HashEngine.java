/*
 * Streams input through a buffer into a chaining value one 128-byte block at a time, then either
 * writes the digest bytes out or tests them one by one with a predicate. The constructor must run
 * first: it creates the Workspace, installs a HashState sized by a length the workspace reports,
 * may set a boolean on that state, and loads the starting chaining words. update either compresses
 * whole blocks straight from the caller's array or copies bytes into the state's buffer. finish
 * and verify first call a looked-up method that takes padAndCompress's parameters, then hand the
 * chaining value to encodeState or allMatch. Every reflective failure is unwrapped and rethrown
 * unchecked through sneakyThrow.
 */
package com.jetbrains.beans;

import com.intellij.ide.licensing.ConsentScope;
import com.intellij.ide.licensing.reflect.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Incremental hash engine working on 128-byte blocks with a BLAKE2b-style compression
 * over 64-bit words. Fields and helper methods are reached through {@link ReflectionHelper}
 * with keys derived from the per-call obfuscation value.
 */
final class HashEngine {
    /**
     * Set once in the constructor and then reached only by reflective field lookups. update casts
     * the object those lookups return to HashState, and it reads the buffer fill count from that
     * same object, so the buffer position is kept on this object and not in HashEngine itself. The
     * counter, buffer, flag and chaining arrays are changed in place on the objects the lookups
     * return, which is why no method ever writes this field again after the constructor.
     */
    private HashState state;
    /**
     * Built at the start of the constructor, before any lookup reads it back. The constructor asks
     * it for a digest length, a size, an index, a mark and a limit, and loadState asks it for the
     * starting chaining words, which are then copied into the state.
     */
    private final Workspace workspace;
    /**
     * Sized to one 128-byte compression block in the static initializer, so a new array holds 128
     * zero bytes. padAndCompress copies its padding from a static byte array that it reads with a
     * null receiver, and it copies at most 128 bytes from it.
     */
    private static final byte[] block;
    /**
     * Taken from the desired assertion status of DigestSupport, not of this class, and negated.
     * The constructor reads a static boolean with a null receiver and raises AssertionError only
     * when that boolean is false and the workspace mark is nonzero, the same shape as a Java
     * assert statement.
     */
    static final boolean assertionsDisabled;
    /**
     * Holds the two strings that the static initializer decodes from the packed source;
     * decryptString XORs them a second time before returning them.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache that runs parallel to encryptedStrings, with the same length of two and the same
     * index. A null slot means that string has not been decoded yet; decryptString fills it on
     * first use and returns the cached copy on every later call.
     */
    private static final String[] stringCache;

    /**
     * Start key for {@link #decryptString}, indexed by the low byte of the first encrypted char.
     */
    private static final int[] stringKeyTable = {
            182, 219, 37, 200, 184, 22, 72, 23, 66, 236, 101, 229, 142, 60, 16, 53,
            160, 139, 71, 78, 44, 51, 244, 161, 250, 225, 17, 121, 137, 29, 35, 187,
            65, 70, 106, 123, 141, 104, 91, 162, 173, 145, 205, 96, 115, 220, 233, 24,
            178, 125, 242, 62, 218, 185, 212, 230, 132, 203, 59, 81, 5, 226, 87, 191,
            146, 237, 135, 126, 89, 6, 246, 216, 120, 130, 50, 165, 43, 157, 188, 84,
            88, 83, 177, 98, 228, 27, 245, 26, 166, 102, 114, 221, 190, 241, 251, 176,
            86, 8, 243, 9, 207, 152, 240, 127, 108, 172, 232, 69, 196, 248, 209, 10,
            234, 235, 164, 94, 117, 199, 48, 150, 124, 144, 99, 93, 211, 192, 112, 68,
            193, 25, 175, 154, 28, 63, 153, 147, 80, 0, 74, 217, 198, 255, 4, 174,
            197, 116, 148, 149, 97, 95, 140, 189, 107, 76, 52, 239, 136, 159, 15, 201,
            204, 56, 54, 90, 151, 31, 34, 213, 249, 169, 122, 3, 75, 238, 163, 105,
            202, 181, 42, 73, 92, 12, 39, 32, 113, 247, 47, 119, 61, 21, 138, 170,
            171, 186, 40, 254, 194, 224, 13, 215, 109, 168, 131, 30, 195, 82, 11, 67,
            253, 134, 18, 79, 100, 55, 20, 128, 118, 33, 38, 85, 167, 129, 1, 110,
            45, 46, 57, 77, 14, 64, 210, 180, 2, 223, 183, 252, 19, 111, 133, 36,
            179, 49, 156, 58, 143, 208, 222, 155, 231, 7, 41, 103, 214, 206, 158, 227
    };

    static {
        // Cuts the packed source into chunks, XORs every char of each chunk with a key that
        // repeats every seven positions, interns the result and stores it at the next slot. The
        // array has two slots, so the source has to yield exactly that many chunks; a third chunk
        // would throw ArrayIndexOutOfBoundsException at the store.
        String[] strings = new String[2];
        int stringIndex = 0;
        String source = "";
        int sourceLength = source.length();
        // Length of the first chunk, 0x1d, which is 29 chars. Every later chunk takes its length
        // from the char that sits just before it in the source.
        char keyChar = '\u001d';
        // Starts at -1 because the slice pre-increments it. The first slice is therefore
        // substring(0, 29). After that slice pos moves to 29, the char at 29 is read as the next
        // length, and the following slice starts at 30.
        int pos = -1;
        while (true) {
            String decrypted = source.substring(++pos, pos + keyChar);
            char[] chars = decrypted.toCharArray();
            int i = 0;
            // Written as a do-while, so the body runs before the first length test and every chunk
            // must hold at least one char. An empty chunk would fail at chars[0].
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 'o';
                        break;
                    case 1:
                        mask = 'I';
                        break;
                    case 2:
                        mask = 'f';
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = '(';
                        break;
                    case 5:
                        mask = '"';
                        break;
                    default:
                        mask = 23;
                        break;
                }
                // The compound assignment narrows the int result back to char. The key used is 109
                // XOR the mask for this position; for example, at i = 3 the mask is 19, and 109 ^
                // 19 = 126, so the char is XORed with 126. Positions 7, 14 and so on reuse the
                // same seven masks in the same order.
                chars[i] ^= 109 ^ mask;

                i++;
            } while (i < chars.length);
            // Interning gives equal strings a single shared instance.
            String s = new String(chars).intern();

            strings[stringIndex++] = s;
            // Moves pos past the chunk just decoded. The loop continues only while pos is still
            // inside the source; once pos reaches the end, the break ends decoding.
            if ((pos += keyChar) < sourceLength) {
                // each further chunk is prefixed by its length
                keyChar = source.charAt(pos);
                continue;
            }
            break;
        }
        encryptedStrings = strings;
        stringCache = new String[2];
        // Computed after the string arrays are filled. Only the assertion status of DigestSupport
        // decides this value.
        assertionsDisabled = !DigestSupport.class.desiredAssertionStatus();
        // One block of 128 bytes, the same size that update, padAndCompress and compress all work
        // in.
        block = new byte[128];
    }

    /**
     * Creates the workspace and the hash state, marks the state when the workspace
     * counters line up, and loads the initial chaining value.
     */
    HashEngine() {
        // All of the construction runs inside a single try block, so a failure in any reflective
        // step, or in any method reached through one, reaches sneakyThrow. The steps must run in
        // order: workspace, then HashState, then the optional marking, then loading the chaining
        // value, because each step reads what the step before it stored.
        try {
            // Base key for this constructor. Each derived key below is this value XORed with its
            // own constant, and every field or method lookup passes the base key together with the
            // entry's own long id.
            long obfuscator = 2481151988129L;
            long obfuscator1 = obfuscator ^ 0x7aab36b64118L;
            // Splits a 48-bit value into three arguments: bits 32 and up become an int, bits 16 to
            // 31 a char, and bits 0 to 15 a short. For 0x123456789ABC the parts are 0x1234, 0x5678
            // and 0x9ABC. update and compress rebuild the same long from exactly these three
            // parts.
            int obfuscatedIv = (int) (obfuscator1 >>> 32);
            int obfuscatedFlags = (int) (obfuscator1 << 32 >>> 48);
            int obfuscatedBlock = (int) (obfuscator1 << 48 >>> 48);
            long obfuscator2 = obfuscator ^ 0x19900753cbaaL;
            long obfuscator3 = obfuscator ^ 0x201a3e26813cL;
            int obfuscatedStart1 = (int) (obfuscator3 >>> 32);
            int obfuscatedEnd1 = (int) (obfuscator3 << 32 >>> 48);
            int obfuscatedValue1 = (int) (obfuscator3 << 48 >>> 48);
            long obfuscator4 = obfuscator ^ 0x6651cb55d196L;
            long obfuscator5 = obfuscator ^ 0x2e0e6d93841fL;
            int obfuscatedStart2 = (int) (obfuscator5 >>> 32);
            int obfuscatedEnd2 = (int) (obfuscator5 << 32 >>> 48);
            int obfuscatedValue2 = (int) (obfuscator5 << 48 >>> 48);
            long obfuscator6 = obfuscator ^ 0x7d49dca40611L;
            long obfuscator7 = obfuscator ^ 0x5c8fd1e38e75L;
            // Must be assigned before the first lookup below reads the workspace back through
            // reflection; otherwise that read would return null and the method call on it would
            // fail.
            this.workspace = new Workspace();
            Object workspaceObject = ReflectionHelper.field(-3076504231676471583L, obfuscator).get(this);
            Object[] lengthArgs = ReflectionHelper.pack(obfuscatedIv, (char) obfuscatedFlags, (short) obfuscatedBlock);
            Method lengthGetter = ReflectionHelper.method(-3075055941268355728L, obfuscator);
            int digestLength;
            try {
                // The result is unboxed from Integer, so the looked-up method has to return an
                // int, or a ClassCastException or NullPointerException reaches sneakyThrow.
                digestLength = (Integer) lengthGetter.invoke(workspaceObject, lengthArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the exception so that the callee's own exception propagates, not the
                // InvocationTargetException that wraps it. The same pattern follows every invoke
                // in this class.
                throw e.getTargetException();
            }
            // The state is built from a derived key and the digest length. finish later sizes its
            // result array from an int read off the state.
            HashState initialState = new HashState(obfuscator2, digestLength);
            ReflectionHelper.field(-3076440069920406550L, obfuscator).set(this, initialState);
            Object workspaceObject1 = ReflectionHelper.field(-3076504231676471583L, obfuscator).get(this);
            Object[] sizeArgs = ReflectionHelper.pack(obfuscatedStart1, (char) obfuscatedEnd1, (short) obfuscatedValue1);
            Method sizeGetter = ReflectionHelper.method(-3074999907978339771L, obfuscator);
            int workspaceSize;
            try {
                workspaceSize = (Integer) sizeGetter.invoke(workspaceObject1, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The index, mark and limit are only consulted when the workspace size is at least 2.
            // With a size of 0 or 1 the state keeps whatever boolean value HashState starts with.
            if (workspaceSize > 1) {
                Object workspaceObject2 = ReflectionHelper.field(-3076504231676471583L, obfuscator).get(this);
                Object[] indexArgs = ReflectionHelper.pack(obfuscator4);
                Method indexGetter = ReflectionHelper.method(-3074928806264148369L, obfuscator);
                int workspaceIndex;
                try {
                    workspaceIndex = (Integer) indexGetter.invoke(workspaceObject2, indexArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object workspaceObject3 = ReflectionHelper.field(-3076504231676471583L, obfuscator).get(this);
                Object[] markArgs = ReflectionHelper.pack(obfuscatedStart2, (char) obfuscatedEnd2, (short) obfuscatedValue2);
                Method markGetter = ReflectionHelper.method(-3074849895728132183L, obfuscator);
                long workspaceMark;
                try {
                    workspaceMark = (Long) markGetter.invoke(workspaceObject3, markArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object workspaceObject4 = ReflectionHelper.field(-3076504231676471583L, obfuscator).get(this);
                // The size is read a second time and not taken from workspaceSize, so the
                // comparison below uses a fresh call to the workspace.
                Object[] sizeArgs1 = ReflectionHelper.pack(obfuscatedStart1, (char) obfuscatedEnd1, (short) obfuscatedValue1);
                Method sizeGetter1 = ReflectionHelper.method(-3074999907978339771L, obfuscator);
                int workspaceSize1;
                try {
                    workspaceSize1 = (Integer) sizeGetter1.invoke(workspaceObject4, sizeArgs1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Compares against the last position in the workspace. With a size of 3, for
                // example, an index of 2 sets the state's boolean to true. padAndCompress later
                // turns a boolean of the state into flags[1], using -1 for true and 0 for false.
                if (workspaceIndex == workspaceSize1 - 1) {
                    Object stateObject = ReflectionHelper.field(-3076440069920406550L, obfuscator).get(this);
                    ReflectionHelper.field(-3075900803830976210L, obfuscator).setBoolean(stateObject, true);
                    // Reads a static boolean through a null receiver. The AssertionError is raised
                    // only when that boolean is false and the mark is not zero.
                    if (!ReflectionHelper.field(-3075349756618433406L, obfuscator).getBoolean(null)
                            && workspaceMark != 0L) {
                        // The first two arguments are constant sums; decryptString combines them
                        // with the low 32 bits of the key to pick the string slot and its decoding
                        // keys.
                        throw new AssertionError(decryptString(-1339142190 - -20097, -1339142190 - -14817,
                                (int) obfuscator));
                    }
                } else {
                    // Reached when the index is not the last position. The state is then marked
                    // only if the mark equals the limit minus one; for a limit of 5, that means a
                    // mark of 4.
                    Object workspaceObject5 = ReflectionHelper.field(-3076504231676471583L, obfuscator).get(this);
                    Object[] limitArgs = ReflectionHelper.pack(obfuscator6);
                    Method limitGetter = ReflectionHelper.method(-3075267266168205611L, obfuscator);
                    int workspaceLimit;
                    try {
                        workspaceLimit = (Integer) limitGetter.invoke(workspaceObject5, limitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (workspaceMark == workspaceLimit - 1) {
                        Object stateObject = ReflectionHelper.field(-3076440069920406550L, obfuscator).get(this);
                        ReflectionHelper.field(-3075900803830976210L, obfuscator).setBoolean(stateObject, true);
                    }
                }
            }
            // Runs last because loadState copies into an array that lives on the state installed
            // above.
            Object[] loadArgs = ReflectionHelper.pack(obfuscator7);
            Method loader = ReflectionHelper.method(-3075196414522381319L, obfuscator);
            try {
                loader.invoke(this, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns; its RuntimeException return type only lets this throw
            // statement end the path for the compiler, so checked throwables escape without being
            // declared.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Copies the 8-word initial chaining value produced by the workspace into the state.
     *
     * @param iv obfuscation value for the reflective lookups
     */
    private void loadState(long iv) {
        try {
            // Derived key for the workspace method that supplies the starting chaining words.
            long xorKey = iv ^ 0x2395534a2d29L;
            Object workspaceObject = ReflectionHelper.field(6573939599734970516L, iv).get(this);
            Object[] chainArgs = ReflectionHelper.pack(xorKey);
            Method chainGetter = ReflectionHelper.method(6574090052347993913L, iv);
            long[] initialChain;
            try {
                // The result must be a long[] holding at least eight words, because the copy below
                // reads positions 0 to 7.
                initialChain = (long[]) chainGetter.invoke(workspaceObject, chainArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object stateObject = ReflectionHelper.field(6573872826707496351L, iv).get(this);
            // The arguments follow System.arraycopy order (source, source position, destination,
            // destination position, length) and are invoked with a null receiver. They copy eight
            // words into the state's chaining array, overwriting it from index 0.
            Object[] copyArgs = ReflectionHelper.pack(initialChain, 0,
                    (long[]) ReflectionHelper.field(6574040916143735605L, iv).get(stateObject), 0, 8);
            Method copier = ReflectionHelper.method(6577410019652960043L, iv);
            try {
                copier.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Feeds data into the hash state. Whole blocks are compressed straight from the
     * input while the buffer is empty; otherwise the buffer is filled and compressed
     * once it holds a full block.
     *
     * @param start1      high part of the obfuscation value
     * @param end1        middle part of the obfuscation value
     * @param value       low part of the obfuscation value
     * @param in          the input bytes
     * @param startOffset start offset within the input array
     * @param length      number of bytes to process from the input
     */
    private void update(int start1, char end1, short value, byte[] in, int startOffset, int length) {
        try {
            // Rebuilds the 48-bit key from its three parts: the int supplies bits 32 and up, the
            // char bits 16 to 31 and the short bits 0 to 15. The shift pairs drop the sign
            // extension of the char and the short, so 0x1234, 0x5678 and 0x9ABC give back
            // 0x123456789ABC.
            long obfuscator = (long) start1 << 32 | (long) end1 << 48 >>> 32 | (long) value << 48 >>> 48;
            // Derived key for the compress calls, split the same way because compress takes the
            // same int, char and short shape with the block arguments placed between them.
            long obfuscator2 = obfuscator ^ 0x55f239be016eL;
            int obfuscatedStart1 = (int) (obfuscator2 >>> 32);
            int obfuscatedEnd1 = (int) (obfuscator2 << 32 >>> 48);
            int obfuscatedValue1 = (int) (obfuscator2 << 48 >>> 48);
            // A null input is rejected before any state changes, so no partial update is left
            // behind. A null array combined with a zero length still throws.
            if (in == null) {
                throw new IllegalArgumentException(decryptString(1562223330 - (char) -9623,
                        -1562223330 - -(char) -18434, (int) obfuscator));
            }
            // The counter and buffer arrays are fetched once and then changed in place. Because
            // the arrays belong to the state, every increment and every copied byte is visible to
            // padAndCompress and compress without any write-back.
            Object counterOwner = ReflectionHelper.field(-8978672031651359295L, obfuscator).get(this);
            long[] counter = (long[]) ReflectionHelper.field(-8972811530626009543L, obfuscator).get(counterOwner);
            Object bufferOwner = ReflectionHelper.field(-8978672031651359295L, obfuscator).get(this);
            byte[] buffer = (byte[]) ReflectionHelper.field(-8972728457815935825L, obfuscator).get(bufferOwner);
            while (true) {
                // A length of zero or less returns at once. This also ends the loop after the last
                // byte has been copied or compressed.
                if (length <= 0) {
                    return;
                }
                Object stateObject = ReflectionHelper.field(-8978672031651359295L, obfuscator).get(this);
                int filled = ReflectionHelper.field(-8972661138887089082L, obfuscator).getInt(stateObject);
                // When the buffer already holds bytes, the direct path is skipped so that those
                // bytes are compressed, in order, before any newer input.
                boolean checkBuffer = filled != 0;
                if (!checkBuffer) {
                    // Blocks come straight from the caller's array only while more than 128 bytes
                    // remain. The strict test keeps the final bytes for the buffer: with 256
                    // bytes, one block is compressed directly and the last 128 are buffered, so
                    // padAndCompress always has a block left to compress with the final flags set.
                    while (length > 128 && end1 > '\0') {
                        // The two counter words form a 128-bit byte count. counter[0] is the low
                        // word and is advanced by 128 before each block is compressed, so compress
                        // sees the total including this block.
                        counter[0] += 128L;
                        long high = counter[1];
                        long carry = 0L;
                        if (counter[0] < 0L) {
                            Object current = ReflectionHelper.field(-8978672031651359295L, obfuscator).get(this);
                            if (ReflectionHelper.field(-8972661138887089082L, obfuscator).getInt(current)
                                    > -counter[0]) {
                                carry = 1L;
                            }
                        }
                        counter[1] = high + carry;
                        // Argument order matches compress's parameters: key int, key char, source
                        // array, key short, block offset.
                        Object[] compressArgs = ReflectionHelper.pack(obfuscatedStart1, (char) obfuscatedEnd1, in,
                                (short) obfuscatedValue1, startOffset);
                        Method compressor = ReflectionHelper.method(-8972593228272971516L, obfuscator);
                        try {
                            compressor.invoke(this, compressArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Moves past the compressed block in the caller's array.
                        length -= 128;
                        startOffset += 128;
                        if (value > 0) {
                            checkBuffer = true;
                            break;
                        }
                    }
                }
                if (checkBuffer) {
                    Object current = ReflectionHelper.field(-8978672031651359295L, obfuscator).get(this);
                    filled = ReflectionHelper.field(-8972661138887089082L, obfuscator).getInt(current);
                    // A full buffer is compressed only when more input follows, because this check
                    // runs inside the loop that requires length > 0. A buffer that fills exactly
                    // on the last byte therefore stays uncompressed until padAndCompress handles
                    // it.
                    if (filled == 128) {
                        counter[0] += 128L;
                        long high = counter[1];
                        // Carries into the high word when the low word wraps. For example, a low
                        // word of -128, which is 2^64 - 128 unsigned, plus 128 gives 0, so
                        // counter[1] goes up by one.
                        long carry = counter[0] == 0L ? 1L : 0L;
                        counter[1] = high + carry;
                        Object[] compressArgs = ReflectionHelper.pack(obfuscatedStart1, (char) obfuscatedEnd1, buffer,
                                (short) obfuscatedValue1, 0);
                        Method compressor = ReflectionHelper.method(-8972593228272971516L, obfuscator);
                        try {
                            compressor.invoke(this, compressArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object owner = ReflectionHelper.field(-8978672031651359295L, obfuscator).get(this);
                        // Resets the fill count so that the next copy starts at buffer index 0.
                        ReflectionHelper.field(-8972661138887089082L, obfuscator).setInt(owner, 0);
                        if (start1 >= 0) {
                            continue;
                        }
                    }
                }
                // By default the whole remaining length may be copied. Under the sign tests on the
                // key parts, the copy is capped at the free space 128 - filled. For example, with
                // filled = 100 and length = 50, 28 bytes are copied, the buffer reaches 128, and
                // the next pass compresses it before buffering the other 22.
                int spaceInBuffer = length;
                if (value < 0) {
                    if (spaceInBuffer == 0) {
                        return;
                    }
                    Object current = ReflectionHelper.field(-8978672031651359295L, obfuscator).get(this);
                    spaceInBuffer = 128 - ReflectionHelper.field(-8972661138887089082L, obfuscator).getInt(current);
                }
                int bytesToCopy = length;
                if (start1 > 0) {
                    bytesToCopy = bytesToCopy > spaceInBuffer ? spaceInBuffer : length;
                }
                Object current = ReflectionHelper.field(-8978672031651359295L, obfuscator).get(this);
                // The arguments follow System.arraycopy order and are invoked with a null
                // receiver. Bytes go from the input position to the buffer, starting at the
                // current fill count.
                Object[] copyArgs = ReflectionHelper.pack(in, startOffset, buffer,
                        ReflectionHelper.field(-8972661138887089082L, obfuscator).getInt(current), bytesToCopy);
                Method copier = ReflectionHelper.method(-8999906974467119243L, obfuscator);
                try {
                    copier.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                HashState target = (HashState) ReflectionHelper.field(-8978672031651359295L, obfuscator).get(this);
                // Advances the fill count by the number of bytes copied, and the two lines below
                // advance the input the same way, so the buffer and the input stay in step.
                int newFilled = ReflectionHelper.field(-8972661138887089082L, obfuscator).getInt(target) + bytesToCopy;
                ReflectionHelper.field(-8972661138887089082L, obfuscator).setInt(target, newFilled);
                length -= bytesToCopy;
                startOffset += bytesToCopy;
                if (end1 <= '\0') {
                    return;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Feeds the given bytes, finalizes the hash and returns the digest.
     *
     * @param rootOutput bytes fed in before finalization
     * @param key        obfuscation value for the reflective lookups
     * @return the digest bytes
     */
    private byte[] finish(byte[] rootOutput, long key) {
        try {
            // Two derived keys: one for the finalizing call and one for the encoding call.
            long obfuscator = key ^ 0x17cbbd3d8eeaL;
            long obfuscator2 = key ^ 0x3695ae1b4a06L;
            Object[] finalArgs = ReflectionHelper.pack(obfuscator, rootOutput);
            // The arguments are a long and the trailing bytes, which is padAndCompress's parameter
            // shape. The bytes are fed in and the last block is compressed before anything is read
            // from the chaining value.
            Method finalizer = ReflectionHelper.method(-5820925648187585686L, key);
            try {
                finalizer.invoke(this, finalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object stateObject = ReflectionHelper.field(-5824459673606637169L, key).get(this);
            // The result array is sized from an int on the state, and the same int is passed to
            // the encoder as the count, so exactly that many bytes are written starting at offset
            // 0.
            byte[] result = new byte[ReflectionHelper.field(-5823123276252751196L, key).getInt(stateObject)];
            Object stateObject1 = ReflectionHelper.field(-5824459673606637169L, key).get(this);
            // Argument order matches encodeState: target array, offset, byte count, key.
            Object[] encodeArgs = ReflectionHelper.pack(result, 0,
                    ReflectionHelper.field(-5823123276252751196L, key).getInt(stateObject1), obfuscator2);
            Method encoder = ReflectionHelper.method(-5823076270438752904L, key);
            try {
                encoder.invoke(this, encodeArgs);
                // The array is returned from inside the try block, so it is handed back only after
                // the encoder has completed without throwing.
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Feeds the given bytes, finalizes the hash and tests every digest byte with the predicate.
     *
     * @param rootOutput bytes fed in before finalization
     * @param key        obfuscation value for the reflective lookups
     * @param matches    predicate applied to each digest byte
     * @return the result of {@link #allMatch}
     */
    private boolean verify(byte[] rootOutput, long key, Predicate matches) {
        try {
            // Two derived keys: one for the finalizing call and one for the matching call.
            long obfuscator = key ^ 0x1e963c206fa7L;
            long obfuscator2 = key ^ 0x4435b6b8b624L;
            Object[] finalArgs = ReflectionHelper.pack(obfuscator, rootOutput);
            // Finalizes exactly as finish does, with a long and the trailing bytes, so the
            // chaining value is complete before it is tested.
            Method finalizer = ReflectionHelper.method(5655082606414031399L, key);
            try {
                finalizer.invoke(this, finalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object stateObject = ReflectionHelper.field(5649296879998687426L, key).get(this);
            // Argument order matches allMatch: key, predicate, byte count. The count is an int
            // read from the state, so the number of bytes tested comes from the state and not from
            // the caller.
            Object[] matchArgs = ReflectionHelper.pack(obfuscator2, matches,
                    ReflectionHelper.field(5655700234923719657L, key).getInt(stateObject));
            Method matcher = ReflectionHelper.method(5655830003274279010L, key);
            try {
                // The Boolean result is unboxed, so a null return from the looked-up method would
                // throw NullPointerException and reach sneakyThrow.
                return (Boolean) matcher.invoke(this, matchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Feeds the given bytes, zero-pads the buffer, adds the buffered length to the
     * counter, sets the final-block flags and compresses the last block.
     *
     * @param lastMixerByte obfuscation value for the reflective lookups
     * @param output        bytes fed in before padding
     */
    private void padAndCompress(long lastMixerByte, byte[] output) {
        try {
            // The first derived key is split into parts for the update call, and the second is
            // split for the final compress call.
            long obfuscator = lastMixerByte ^ 0x12594984a2a4L;
            int obfuscatedStart = (int) (obfuscator >>> 32);
            int obfuscatedEnd = (int) (obfuscator << 32 >>> 48);
            int obfuscatedValue = (int) (obfuscator << 48 >>> 48);
            long obfuscator2 = lastMixerByte ^ 0x47ab703aa3caL;
            int obfuscatedPaddedBlockIdx = (int) (obfuscator2 >>> 32);
            int obfuscatedFlags = (int) (obfuscator2 << 32 >>> 48);
            int obfuscatedBlockNum = (int) (obfuscator2 << 48 >>> 48);
            Object[] updateArgs = ReflectionHelper.pack(obfuscatedStart, (char) obfuscatedEnd, (short) obfuscatedValue,
                    output, 0, output.length);
            Method updater = ReflectionHelper.method(2440783580938150247L, lastMixerByte);
            try {
                updater.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Static array read with a null receiver, used as the source of the padding bytes.
            byte[] zeroBlock = (byte[]) ReflectionHelper.field(2440811463454480419L, lastMixerByte).get(null);
            Object bufferOwner = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
            byte[] buffer = (byte[]) ReflectionHelper.field(2440499479335605771L, lastMixerByte).get(bufferOwner);
            Object positionOwner = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
            int filled = ReflectionHelper.field(2440570992065136354L, lastMixerByte).getInt(positionOwner);
            Object positionOwner1 = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
            // Fills the unused tail of the buffer from position filled to position 127. With 40
            // bytes buffered, 88 bytes are copied to indexes 40 through 127; with a full buffer
            // the length is 0 and nothing changes.
            Object[] padArgs = ReflectionHelper.pack(zeroBlock, 0, buffer, filled,
                    128 - ReflectionHelper.field(2440570992065136354L, lastMixerByte).getInt(positionOwner1));
            Method copier = ReflectionHelper.method(2431374333476013521L, lastMixerByte);
            try {
                copier.invoke(null, padArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object targetOwner = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
            Field targetField = ReflectionHelper.field(2440570992065136354L, lastMixerByte);
            if (lastMixerByte > 0L) {
                if (targetField.getInt(targetOwner) > 0) {
                    Object counterOwner = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
                    long[] counter = (long[]) ReflectionHelper.field(2440450903736931485L, lastMixerByte).get(counterOwner);
                    long low = counter[0];
                    Object positionOwner2 = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
                    // Adds only the bytes actually buffered to the counter, because the padding
                    // does not count as input. For example, a low word of -5 plus a fill of 5
                    // wraps to 0, and the test below carries 1 into counter[1].
                    counter[0] = low + ReflectionHelper.field(2440570992065136354L, lastMixerByte).getInt(positionOwner2);
                    Object counterOwner1 = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
                    long[] counter1 = (long[]) ReflectionHelper.field(2440450903736931485L, lastMixerByte).get(counterOwner1);
                    long high = counter1[1];
                    Object counterOwner2 = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
                    long carry = ((long[]) ReflectionHelper.field(2440450903736931485L, lastMixerByte)
                            .get(counterOwner2))[0] == 0L ? 1L : 0L;
                    counter1[1] = high + carry;
                }
                Object flagsOwner = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
                long[] finalFlags = (long[]) ReflectionHelper.field(2440921077216201453L, lastMixerByte).get(flagsOwner);
                // Setting every bit of flags[0] marks this as the last block. compress XORs
                // flags[0] into work[14], so the final block starts its rounds from different
                // words than an ordinary block would.
                finalFlags[0] = -1L;
                targetOwner = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
                targetField = ReflectionHelper.field(2440921077216201453L, lastMixerByte);
            }
            long[] flags = (long[]) targetField.get(targetOwner);
            Object lastNodeOwner = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
            // flags[1] becomes all ones when the state's boolean is true and zero otherwise;
            // compress mixes it into work[15].
            flags[1] = ReflectionHelper.field(2440728384039683489L, lastMixerByte).getBoolean(lastNodeOwner) ? -1L : 0L;
            Object bufferOwner1 = ReflectionHelper.field(2432307749999818597L, lastMixerByte).get(this);
            // Compresses the padded buffer from offset 0. The counter and flags were updated
            // above, so this block sees its final byte count and flags.
            Object[] compressArgs = ReflectionHelper.pack(obfuscatedPaddedBlockIdx, (char) obfuscatedFlags,
                    (byte[]) ReflectionHelper.field(2440499479335605771L, lastMixerByte).get(bufferOwner1),
                    (short) obfuscatedBlockNum, 0);
            Method compressor = ReflectionHelper.method(2440638350775972768L, lastMixerByte);
            try {
                compressor.invoke(this, compressArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Writes the chaining value words as little-endian bytes.
     *
     * @param p               byte buffer to write to
     * @param off             starting offset in p
     * @param outLen          number of bytes to write
     * @param obfuscationSeed obfuscation value; a negative value stops after the first word
     */
    private void encodeState(byte[] p, int off, int outLen, long obfuscationSeed) {
        try {
            // Whole words are written first, one after another. For outLen = 20 that means two
            // full words, 16 bytes, followed by a 4-byte tail.
            int fullWords = outLen >>> 3;
            int offset = off;
            Object stateObject = ReflectionHelper.field(-1932771717742201975L, obfuscationSeed).get(this);
            long[] cvWords = (long[]) ReflectionHelper.field(-1932655858251842269L, obfuscationSeed).get(stateObject);
            int i = 0;
            while (i < fullWords) {
                long w = cvWords[i];
                // Least significant byte first. A word of 0x0102030405060708 is written as 08 07
                // 06 05 04 03 02 01, and each unsigned shift of 8 brings the next byte down into
                // the low position.
                p[offset] = (byte) w;
                w >>>= 8;
                p[offset + 1] = (byte) w;
                w >>>= 8;
                p[offset + 2] = (byte) w;
                w >>>= 8;
                p[offset + 3] = (byte) w;
                w >>>= 8;
                p[offset + 4] = (byte) w;
                w >>>= 8;
                p[offset + 5] = (byte) w;
                w >>>= 8;
                p[offset + 6] = (byte) w;
                w >>>= 8;
                p[offset + 7] = (byte) w;
                // After the loop, offset equals off + 8 * fullWords, the point where the tail
                // writes begin.
                offset += 8;
                i++;
                if (obfuscationSeed < 0L) {
                    break;
                }
            }
            if (obfuscationSeed < 0L) {
                // the tail start is shifted by 64, which an int shift reduces to 0, so no tail bytes follow
                return;
            }
            int remaining = outLen;
            // Long.BYTES * 8 is 64, the size of the eight-word chaining value. When all 64 bytes
            // are requested, every word has already been written and cvWords[8] does not exist, so
            // the tail is skipped.
            if (remaining != Long.BYTES * 8) {
                long w = cvWords[fullWords];
                // The tail starts at fullWords * 8 relative to off and takes the low bytes of the
                // next word. For outLen = 20, bytes 16 to 19 come from the four lowest bytes of
                // cvWords[2]; for a multiple of 8 below 64, this loop runs zero times.
                int pos = fullWords << 3;
                while (pos < outLen) {
                    p[off + pos] = (byte) w;
                    w >>>= 8;
                    pos++;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Tests the first {@code len} little-endian bytes of the chaining value with the
     * predicate and returns false on the first byte it rejects.
     *
     * @param obfuscationSeed obfuscation value for the reflective lookups
     */
    private boolean allMatch(long obfuscationSeed, Predicate predicate, int len) {
        try {
            // A non-null result from ScopeRegistry.scopes() changes both paths below so that they
            // return without testing every byte.
            ConsentScope[] scopes = ScopeRegistry.scopes();
            // Number of whole eight-byte words in len. For len = 20 this is 2, leaving a 4-byte
            // tail in cvWords[2].
            int fullWords = len >>> 3;
            Object stateObject = ReflectionHelper.field(-557864018678386970L, obfuscationSeed).get(this);
            long[] cvWords = (long[]) ReflectionHelper.field(-557698406337994676L, obfuscationSeed).get(stateObject);
            if (obfuscationSeed <= 0L) {
                if (scopes != null) {
                    return false;
                }
                // full words are skipped; the tail word is tested until the predicate rejects a byte
                long finalWord = cvWords[fullWords];
                while (true) {
                    if (!predicate.test((byte) finalWord)) {
                        return false;
                    }
                    finalWord >>>= 8;
                }
            }
            if (scopes != null) {
                // With scopes present, no byte is tested. The result is true only for an odd len
                // below 8: len 5 gives true, while len 6 and len 16 both give false.
                return fullWords == 0 && (len & 1) != 0;
            }
            // Tests bytes in the order encodeState writes them, low byte of each word first. The
            // predicate therefore sees the same sequence that finish would have put into its
            // array.
            for (int i = 0; i < fullWords; i++) {
                long word = cvWords[i];
                for (int j = 0; j < 8; j++) {
                    boolean res = predicate.test((byte) word);
                    /*
                     * Early exit on mismatch
                     */
                    if (!res) {
                        return false;
                    }
                    word >>>= 8;
                }
            }
            // A 64-byte length covers all eight words, so the method returns before it would read
            // a ninth word that does not exist.
            if (len == 64) {
                return true;
            }
            long finalWord = cvWords[fullWords];
            // Tests the remaining len - 8 * fullWords bytes from the low end of the next word. For
            // len = 20 those are the four lowest bytes of cvWords[2].
            for (int k = fullWords << 3; k < len; k++) {
                byte b = (byte) finalWord;
                if (!predicate.test(b)) {
                    return false;
                }
                finalWord >>>= 8;
            }
            return true;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Compresses one 128-byte block into the chaining value: loads the 16 message words,
     * builds the work vector from the chaining value, the IV words, the counter and the
     * final flags, runs twelve rounds and folds the work vector back into the chaining value.
     */
    private void compress(int val1, char val2, byte[] in, short val3, int blockOffset) {
        try {
            // Rebuilds the 48-bit key from its int, char and short parts in the same way update
            // does.
            long obfuscator = (long) val1 << 32 | (long) val2 << 48 >>> 32 | (long) val3 << 48 >>> 48;
            Object messageOwner = ReflectionHelper.field(-9076146701645802321L, obfuscator).get(this);
            // Scratch array for the sixteen message words of this block. It is refilled on every
            // call, so nothing from an earlier block carries over into it.
            long[] mixerWords = (long[]) ReflectionHelper.field(-9074576457187537394L, obfuscator).get(messageOwner);

            Object[] args0 = ReflectionHelper.pack(in, blockOffset);
            Method reader0 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word0;
            try {
                // A static reader, invoked with a null receiver, turns eight bytes at the given
                // offset into a long. The sixteen reads together cover bytes blockOffset through
                // blockOffset + 127.
                word0 = (Long) reader0.invoke(null, args0);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[0] = word0;
            // Each further read steps eight bytes, so message word n comes from offset blockOffset
            // + 8n.
            Object[] args1 = ReflectionHelper.pack(in, blockOffset + 8);
            Method reader1 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word1;
            try {
                word1 = (Long) reader1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[1] = word1;
            Object[] args2 = ReflectionHelper.pack(in, blockOffset + 16);
            Method reader2 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word2;
            try {
                word2 = (Long) reader2.invoke(null, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[2] = word2;
            Object[] args3 = ReflectionHelper.pack(in, blockOffset + 24);
            Method reader3 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word3;
            try {
                word3 = (Long) reader3.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[3] = word3;
            Object[] args4 = ReflectionHelper.pack(in, blockOffset + 32);
            Method reader4 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word4;
            try {
                word4 = (Long) reader4.invoke(null, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[4] = word4;
            Object[] args5 = ReflectionHelper.pack(in, blockOffset + 40);
            Method reader5 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word5;
            try {
                word5 = (Long) reader5.invoke(null, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[5] = word5;
            Object[] args6 = ReflectionHelper.pack(in, blockOffset + 48);
            Method reader6 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word6;
            try {
                word6 = (Long) reader6.invoke(null, args6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[6] = word6;
            Object[] args7 = ReflectionHelper.pack(in, blockOffset + 56);
            Method reader7 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word7;
            try {
                word7 = (Long) reader7.invoke(null, args7);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[7] = word7;
            Object[] args8 = ReflectionHelper.pack(in, blockOffset + 64);
            Method reader8 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word8;
            try {
                word8 = (Long) reader8.invoke(null, args8);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[8] = word8;
            Object[] args9 = ReflectionHelper.pack(in, blockOffset + 72);
            Method reader9 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word9;
            try {
                word9 = (Long) reader9.invoke(null, args9);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[9] = word9;
            Object[] args10 = ReflectionHelper.pack(in, blockOffset + 80);
            Method reader10 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word10;
            try {
                word10 = (Long) reader10.invoke(null, args10);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[10] = word10;
            Object[] args11 = ReflectionHelper.pack(in, blockOffset + 88);
            Method reader11 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word11;
            try {
                word11 = (Long) reader11.invoke(null, args11);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[11] = word11;
            Object[] args12 = ReflectionHelper.pack(in, blockOffset + 96);
            Method reader12 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word12;
            try {
                word12 = (Long) reader12.invoke(null, args12);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[12] = word12;
            Object[] args13 = ReflectionHelper.pack(in, blockOffset + 104);
            Method reader13 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word13;
            try {
                word13 = (Long) reader13.invoke(null, args13);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[13] = word13;
            Object[] args14 = ReflectionHelper.pack(in, blockOffset + 112);
            Method reader14 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word14;
            try {
                word14 = (Long) reader14.invoke(null, args14);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mixerWords[14] = word14;
            Object[] args15 = ReflectionHelper.pack(in, blockOffset + 120);
            Method reader15 = ReflectionHelper.method(-9074354852023144129L, obfuscator);
            long word15;
            try {
                word15 = (Long) reader15.invoke(null, args15);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The read at +120 is the last one; every byte of the 128-byte block has now been
            // loaded.
            mixerWords[15] = word15;

            Object workOwner = ReflectionHelper.field(-9076146701645802321L, obfuscator).get(this);
            // The work vector, chaining value, counter and flags arrays all come from the same
            // owner. They are read and written in place, so the XOR into chain at the end changes
            // the state directly.
            long[] work = (long[]) ReflectionHelper.field(-9074450780882061533L, obfuscator).get(workOwner);
            Object chainOwner = ReflectionHelper.field(-9076146701645802321L, obfuscator).get(this);
            long[] chain = (long[]) ReflectionHelper.field(-9075961294924916219L, obfuscator).get(chainOwner);
            Object counterOwner = ReflectionHelper.field(-9076146701645802321L, obfuscator).get(this);
            long[] counter = (long[]) ReflectionHelper.field(-9073488253352413353L, obfuscator).get(counterOwner);
            Object flagsOwner = ReflectionHelper.field(-9076146701645802321L, obfuscator).get(this);
            long[] finalFlags = (long[]) ReflectionHelper.field(-9073166228871780057L, obfuscator).get(flagsOwner);

            // Work vector: chaining value, four IV words, then IV words mixed with counter and final flags
            work[0] = chain[0];
            work[1] = chain[1];
            work[2] = chain[2];
            work[3] = chain[3];
            work[4] = chain[4];
            work[5] = chain[5];
            work[6] = chain[6];
            work[7] = chain[7];
            // The other half of the work vector starts from fixed constants. Only the last four
            // words also take in the counter and the flags, so two blocks with the same bytes but
            // at different positions, or one final and one not, are mixed from different starting
            // words.
            work[8] = 7640891576956012808L;
            work[9] = -4942790177534073029L;
            work[10] = 4354685564936845355L;
            work[11] = -6534734903238641935L;
            work[12] = counter[0] ^ 0x510e527fade682d1L;
            work[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
            work[14] = finalFlags[0] ^ 0x1f83d9abfb41bd6bL;
            work[15] = finalFlags[1] ^ 0x5be0cd19137e2179L;

            // Twelve mixing calls follow, each passing the work vector and the message words and
            // each using its own lookup key.
            Object[] roundArgs0 = ReflectionHelper.pack(work, mixerWords);
            Method mixer0 = ReflectionHelper.method(-9074243223225628877L, obfuscator);
            try {
                mixer0.invoke(this, roundArgs0);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs1 = ReflectionHelper.pack(work, mixerWords);
            Method mixer1 = ReflectionHelper.method(-9074311555640191590L, obfuscator);
            try {
                mixer1.invoke(this, roundArgs1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs2 = ReflectionHelper.pack(work, mixerWords);
            Method mixer2 = ReflectionHelper.method(-9074085276762776861L, obfuscator);
            try {
                mixer2.invoke(this, roundArgs2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs3 = ReflectionHelper.pack(work, mixerWords);
            Method mixer3 = ReflectionHelper.method(-9074139370825826949L, obfuscator);
            try {
                mixer3.invoke(this, roundArgs3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs4 = ReflectionHelper.pack(work, mixerWords);
            Method mixer4 = ReflectionHelper.method(-9073968219055932399L, obfuscator);
            try {
                mixer4.invoke(this, roundArgs4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs5 = ReflectionHelper.pack(work, mixerWords);
            Method mixer5 = ReflectionHelper.method(-9074021323451876359L, obfuscator);
            try {
                mixer5.invoke(this, roundArgs5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs6 = ReflectionHelper.pack(work, mixerWords);
            Method mixer6 = ReflectionHelper.method(-9073784534063928523L, obfuscator);
            try {
                mixer6.invoke(this, roundArgs6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs7 = ReflectionHelper.pack(work, mixerWords);
            Method mixer7 = ReflectionHelper.method(-9073870826594085002L, obfuscator);
            try {
                mixer7.invoke(this, roundArgs7);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs8 = ReflectionHelper.pack(work, mixerWords);
            Method mixer8 = ReflectionHelper.method(-9073696536216461093L, obfuscator);
            try {
                mixer8.invoke(this, roundArgs8);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs9 = ReflectionHelper.pack(work, mixerWords);
            Method mixer9 = ReflectionHelper.method(-9073761618412677847L, obfuscator);
            try {
                mixer9.invoke(this, roundArgs9);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs10 = ReflectionHelper.pack(work, mixerWords);
            // The eleventh and twelfth calls use the same lookup keys as the first and second, so
            // the sequence of round methods wraps around after ten distinct keys.
            Method mixer10 = ReflectionHelper.method(-9074243223225628877L, obfuscator);
            try {
                mixer10.invoke(this, roundArgs10);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] roundArgs11 = ReflectionHelper.pack(work, mixerWords);
            Method mixer11 = ReflectionHelper.method(-9074311555640191590L, obfuscator);
            try {
                mixer11.invoke(this, roundArgs11);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Folds both halves of the work vector into the old chaining value by XOR. Keeping the
            // old value in the result means the new chaining value depends on the previous one as
            // well as on the rounds; for example, word 0 becomes chain[0] ^ work[0] ^ work[8].
            chain[0] ^= work[0] ^ work[8];
            chain[1] ^= work[1] ^ work[9];
            chain[2] ^= work[2] ^ work[10];
            chain[3] ^= work[3] ^ work[11];
            chain[4] ^= work[4] ^ work[12];
            chain[5] ^= work[5] ^ work[13];
            chain[6] ^= work[6] ^ work[14];
            chain[7] ^= work[7] ^ work[15];
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Applies the column and diagonal G steps to the 16-word work vector, taking the
     * message words in this round's order.
     */
    private void round0(long[] state, long[] message) {
        // First G step on column 0, 4, 8, 12. a takes b plus a message word; d is XORed with a and
        // rotated by 32; c takes d; b is XORed with c and rotated by 24. The second half repeats
        // this with the next message word and rotations of 16 and 63. Sums wrap modulo 2^64
        // through Java long overflow.
        state[0] = state[0] + state[4] + message[0];
        state[12] ^= state[0];
        // Shifting left 32 and unsigned right 32 together rotate by half a word, so the direction
        // makes no difference at this step.
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[8] += state[12];
        state[4] ^= state[8];
        // Rotates right by 24. The bits shifted out at the bottom come back through the left shift
        // of 40.
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[0] = state[0] + state[4] + message[1];
        state[12] ^= state[0];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[8] += state[12];
        state[4] ^= state[8];
        // Rotating right by 63 is the same as rotating left by 1. For example, 0x8000000000000001
        // becomes 0x0000000000000003.
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
        // Second column, 1, 5, 9, 13, with message words 2 and 3. The four columns each touch
        // different words, so their order among themselves does not change the result.
        state[1] = state[1] + state[5] + message[2];
        state[13] ^= state[1];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[1] = state[1] + state[5] + message[3];
        state[13] ^= state[1];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        // Third column, 2, 6, 10, 14, with message words 4 and 5.
        state[2] = state[2] + state[6] + message[4];
        state[14] ^= state[2];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[2] = state[2] + state[6] + message[5];
        state[14] ^= state[2];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        // Fourth column, 3, 7, 11, 15, with message words 6 and 7.
        state[3] = state[3] + state[7] + message[6];
        state[15] ^= state[3];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[3] = state[3] + state[7] + message[7];
        state[15] ^= state[3];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        // Diagonal steps start here: 0, 5, 10, 15. They must run after all four columns because
        // each diagonal mixes words that different columns have just changed.
        state[0] = state[0] + state[5] + message[8];
        state[15] ^= state[0];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[0] = state[0] + state[5] + message[9];
        state[15] ^= state[0];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        // Diagonal 1, 6, 11, 12, with message words 10 and 11.
        state[1] = state[1] + state[6] + message[10];
        state[12] ^= state[1];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[1] = state[1] + state[6] + message[11];
        state[12] ^= state[1];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        // Diagonal 2, 7, 8, 13, with message words 12 and 13.
        state[2] = state[2] + state[7] + message[12];
        state[13] ^= state[2];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[2] = state[2] + state[7] + message[13];
        state[13] ^= state[2];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        // Last diagonal, 3, 4, 9, 14, with message words 14 and 15. Across the round, each of the
        // sixteen message words is used exactly once.
        state[3] = state[3] + state[4] + message[14];
        state[14] ^= state[3];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[3] = state[3] + state[4] + message[15];
        state[14] ^= state[3];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
    }

    /**
     * Same steps as {@link #round0} with the second message word order.
     */
    private void round1(long[] state, long[] message) {
        // Message words are taken in the order 14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5,
        // 3, so each index appears exactly once; the word positions and rotations match round0.
        state[0] = state[0] + state[4] + message[14];
        state[12] ^= state[0];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[0] = state[0] + state[4] + message[10];
        state[12] ^= state[0];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
        state[1] = state[1] + state[5] + message[4];
        state[13] ^= state[1];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[1] = state[1] + state[5] + message[8];
        state[13] ^= state[1];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[2] = state[2] + state[6] + message[9];
        state[14] ^= state[2];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[2] = state[2] + state[6] + message[15];
        state[14] ^= state[2];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[3] = state[3] + state[7] + message[13];
        state[15] ^= state[3];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[3] = state[3] + state[7] + message[6];
        state[15] ^= state[3];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        // Diagonal half of the round, taking message words 1, 12, 0, 2, 11, 7, 5 and 3.
        state[0] = state[0] + state[5] + message[1];
        state[15] ^= state[0];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[0] = state[0] + state[5] + message[12];
        state[15] ^= state[0];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[1] = state[1] + state[6] + message[0];
        state[12] ^= state[1];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[1] = state[1] + state[6] + message[2];
        state[12] ^= state[1];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[2] = state[2] + state[7] + message[11];
        state[13] ^= state[2];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[2] = state[2] + state[7] + message[7];
        state[13] ^= state[2];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        state[3] = state[3] + state[4] + message[5];
        state[14] ^= state[3];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[3] = state[3] + state[4] + message[3];
        state[14] ^= state[3];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
    }

    /**
     * Same steps as {@link #round0} with the third message word order.
     */
    private void round2(long[] state, long[] message) {
        // Message order is 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 1, 4, 9, 7, again using each
        // index exactly once.
        state[0] = state[0] + state[4] + message[11];
        state[12] ^= state[0];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[0] = state[0] + state[4] + message[8];
        state[12] ^= state[0];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
        state[1] = state[1] + state[5] + message[12];
        state[13] ^= state[1];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[1] = state[1] + state[5] + message[0];
        state[13] ^= state[1];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[2] = state[2] + state[6] + message[5];
        state[14] ^= state[2];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[2] = state[2] + state[6] + message[2];
        state[14] ^= state[2];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[3] = state[3] + state[7] + message[15];
        state[15] ^= state[3];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[3] = state[3] + state[7] + message[13];
        state[15] ^= state[3];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        // Diagonal half of the round, starting with message words 10 and 14 on 0, 5, 10, 15.
        state[0] = state[0] + state[5] + message[10];
        state[15] ^= state[0];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[0] = state[0] + state[5] + message[14];
        state[15] ^= state[0];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[1] = state[1] + state[6] + message[3];
        state[12] ^= state[1];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[1] = state[1] + state[6] + message[6];
        state[12] ^= state[1];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[2] = state[2] + state[7] + message[1];
        state[13] ^= state[2];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[2] = state[2] + state[7] + message[4];
        state[13] ^= state[2];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        state[3] = state[3] + state[4] + message[9];
        state[14] ^= state[3];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[3] = state[3] + state[4] + message[7];
        state[14] ^= state[3];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
    }

    /**
     * Same steps as {@link #round0} with the fourth message word order.
     */
    private void round3(long[] state, long[] message) {
        // Message order is 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8, with each of the
        // sixteen indexes appearing once.
        state[0] = state[0] + state[4] + message[7];
        state[12] ^= state[0];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[0] = state[0] + state[4] + message[9];
        state[12] ^= state[0];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
        state[1] = state[1] + state[5] + message[3];
        state[13] ^= state[1];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[1] = state[1] + state[5] + message[1];
        state[13] ^= state[1];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[2] = state[2] + state[6] + message[13];
        state[14] ^= state[2];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[2] = state[2] + state[6] + message[12];
        state[14] ^= state[2];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[3] = state[3] + state[7] + message[11];
        state[15] ^= state[3];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[3] = state[3] + state[7] + message[14];
        state[15] ^= state[3];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        // Diagonal half of the round, starting with message words 2 and 6.
        state[0] = state[0] + state[5] + message[2];
        state[15] ^= state[0];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[0] = state[0] + state[5] + message[6];
        state[15] ^= state[0];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[1] = state[1] + state[6] + message[5];
        state[12] ^= state[1];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[1] = state[1] + state[6] + message[10];
        state[12] ^= state[1];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[2] = state[2] + state[7] + message[4];
        state[13] ^= state[2];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[2] = state[2] + state[7] + message[0];
        state[13] ^= state[2];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        state[3] = state[3] + state[4] + message[15];
        state[14] ^= state[3];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[3] = state[3] + state[4] + message[8];
        state[14] ^= state[3];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
    }

    /**
     * Same steps as {@link #round0} with the fifth message word order.
     */
    private void round4(long[] state, long[] message) {
        // Message order is 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13, with each index
        // appearing once.
        state[0] = state[0] + state[4] + message[9];
        state[12] ^= state[0];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[0] = state[0] + state[4] + message[0];
        state[12] ^= state[0];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
        state[1] = state[1] + state[5] + message[5];
        state[13] ^= state[1];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[1] = state[1] + state[5] + message[7];
        state[13] ^= state[1];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[2] = state[2] + state[6] + message[2];
        state[14] ^= state[2];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[2] = state[2] + state[6] + message[4];
        state[14] ^= state[2];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[3] = state[3] + state[7] + message[10];
        state[15] ^= state[3];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[3] = state[3] + state[7] + message[15];
        state[15] ^= state[3];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        // Diagonal half of the round, starting with message words 14 and 1.
        state[0] = state[0] + state[5] + message[14];
        state[15] ^= state[0];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[0] = state[0] + state[5] + message[1];
        state[15] ^= state[0];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[1] = state[1] + state[6] + message[11];
        state[12] ^= state[1];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[1] = state[1] + state[6] + message[12];
        state[12] ^= state[1];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[2] = state[2] + state[7] + message[6];
        state[13] ^= state[2];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[2] = state[2] + state[7] + message[8];
        state[13] ^= state[2];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        state[3] = state[3] + state[4] + message[3];
        state[14] ^= state[3];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[3] = state[3] + state[4] + message[13];
        state[14] ^= state[3];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
    }

    /**
     * Same steps as {@link #round0} with the sixth message word order.
     */
    private void round5(long[] state, long[] message) {
        // Message order is 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9, with each index
        // appearing once.
        state[0] = state[0] + state[4] + message[2];
        state[12] ^= state[0];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[0] = state[0] + state[4] + message[12];
        state[12] ^= state[0];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
        state[1] = state[1] + state[5] + message[6];
        state[13] ^= state[1];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[1] = state[1] + state[5] + message[10];
        state[13] ^= state[1];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[2] = state[2] + state[6] + message[0];
        state[14] ^= state[2];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[2] = state[2] + state[6] + message[11];
        state[14] ^= state[2];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[3] = state[3] + state[7] + message[8];
        state[15] ^= state[3];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[3] = state[3] + state[7] + message[3];
        state[15] ^= state[3];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        // Diagonal half of the round, starting with message words 4 and 13.
        state[0] = state[0] + state[5] + message[4];
        state[15] ^= state[0];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[0] = state[0] + state[5] + message[13];
        state[15] ^= state[0];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[1] = state[1] + state[6] + message[7];
        state[12] ^= state[1];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[1] = state[1] + state[6] + message[5];
        state[12] ^= state[1];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[2] = state[2] + state[7] + message[15];
        state[13] ^= state[2];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[2] = state[2] + state[7] + message[14];
        state[13] ^= state[2];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        state[3] = state[3] + state[4] + message[1];
        state[14] ^= state[3];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[3] = state[3] + state[4] + message[9];
        state[14] ^= state[3];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
    }

    /**
     * Same steps as {@link #round0} with the seventh message word order.
     */
    private void round6(long[] state, long[] message) {
        // Message order is 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11, with each index
        // appearing once.
        state[0] = state[0] + state[4] + message[12];
        state[12] ^= state[0];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[0] = state[0] + state[4] + message[5];
        state[12] ^= state[0];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
        state[1] = state[1] + state[5] + message[1];
        state[13] ^= state[1];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[1] = state[1] + state[5] + message[15];
        state[13] ^= state[1];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[2] = state[2] + state[6] + message[14];
        state[14] ^= state[2];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[2] = state[2] + state[6] + message[13];
        state[14] ^= state[2];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[3] = state[3] + state[7] + message[4];
        state[15] ^= state[3];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[3] = state[3] + state[7] + message[10];
        state[15] ^= state[3];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        // Diagonal half of the round, starting with message words 0 and 7.
        state[0] = state[0] + state[5] + message[0];
        state[15] ^= state[0];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[0] = state[0] + state[5] + message[7];
        state[15] ^= state[0];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[1] = state[1] + state[6] + message[6];
        state[12] ^= state[1];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[1] = state[1] + state[6] + message[3];
        state[12] ^= state[1];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[2] = state[2] + state[7] + message[9];
        state[13] ^= state[2];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[2] = state[2] + state[7] + message[2];
        state[13] ^= state[2];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        state[3] = state[3] + state[4] + message[8];
        state[14] ^= state[3];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[3] = state[3] + state[4] + message[11];
        state[14] ^= state[3];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
    }

    /**
     * Same steps as {@link #round0} with the eighth message word order.
     */
    private void round7(long[] state, long[] message) {
        // Message order is 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10, with each index
        // appearing once.
        state[0] = state[0] + state[4] + message[13];
        state[12] ^= state[0];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[0] = state[0] + state[4] + message[11];
        state[12] ^= state[0];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
        state[1] = state[1] + state[5] + message[7];
        state[13] ^= state[1];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[1] = state[1] + state[5] + message[14];
        state[13] ^= state[1];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[2] = state[2] + state[6] + message[12];
        state[14] ^= state[2];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[2] = state[2] + state[6] + message[1];
        state[14] ^= state[2];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[3] = state[3] + state[7] + message[3];
        state[15] ^= state[3];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[3] = state[3] + state[7] + message[9];
        state[15] ^= state[3];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        // Diagonal half of the round, starting with message words 5 and 0.
        state[0] = state[0] + state[5] + message[5];
        state[15] ^= state[0];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[0] = state[0] + state[5] + message[0];
        state[15] ^= state[0];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[1] = state[1] + state[6] + message[15];
        state[12] ^= state[1];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[1] = state[1] + state[6] + message[4];
        state[12] ^= state[1];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[2] = state[2] + state[7] + message[8];
        state[13] ^= state[2];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[2] = state[2] + state[7] + message[6];
        state[13] ^= state[2];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        state[3] = state[3] + state[4] + message[2];
        state[14] ^= state[3];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[3] = state[3] + state[4] + message[10];
        state[14] ^= state[3];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
    }

    /**
     * Same steps as {@link #round0} with the ninth message word order.
     */
    private void round8(long[] state, long[] message) {
        // Message order is 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5, with each index
        // appearing once.
        state[0] = state[0] + state[4] + message[6];
        state[12] ^= state[0];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[0] = state[0] + state[4] + message[15];
        state[12] ^= state[0];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
        state[1] = state[1] + state[5] + message[14];
        state[13] ^= state[1];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[1] = state[1] + state[5] + message[9];
        state[13] ^= state[1];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[2] = state[2] + state[6] + message[11];
        state[14] ^= state[2];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[2] = state[2] + state[6] + message[3];
        state[14] ^= state[2];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[3] = state[3] + state[7] + message[0];
        state[15] ^= state[3];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[3] = state[3] + state[7] + message[8];
        state[15] ^= state[3];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        // Diagonal half of the round, starting with message words 12 and 2.
        state[0] = state[0] + state[5] + message[12];
        state[15] ^= state[0];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[0] = state[0] + state[5] + message[2];
        state[15] ^= state[0];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[1] = state[1] + state[6] + message[13];
        state[12] ^= state[1];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[1] = state[1] + state[6] + message[7];
        state[12] ^= state[1];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[2] = state[2] + state[7] + message[1];
        state[13] ^= state[2];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[2] = state[2] + state[7] + message[4];
        state[13] ^= state[2];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        state[3] = state[3] + state[4] + message[10];
        state[14] ^= state[3];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[3] = state[3] + state[4] + message[5];
        state[14] ^= state[3];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
    }

    /**
     * Same steps as {@link #round0} with the tenth message word order.
     */
    private void round9(long[] state, long[] message) {
        // Message order is 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0, with each index
        // appearing once.
        state[0] = state[0] + state[4] + message[10];
        state[12] ^= state[0];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[0] = state[0] + state[4] + message[2];
        state[12] ^= state[0];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[8] += state[12];
        state[4] ^= state[8];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
        state[1] = state[1] + state[5] + message[8];
        state[13] ^= state[1];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[1] = state[1] + state[5] + message[4];
        state[13] ^= state[1];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[9] += state[13];
        state[5] ^= state[9];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[2] = state[2] + state[6] + message[7];
        state[14] ^= state[2];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[2] = state[2] + state[6] + message[6];
        state[14] ^= state[2];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[10] += state[14];
        state[6] ^= state[10];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[3] = state[3] + state[7] + message[1];
        state[15] ^= state[3];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[3] = state[3] + state[7] + message[5];
        state[15] ^= state[3];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[11] += state[15];
        state[7] ^= state[11];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        // Diagonal half of the round, starting with message words 15 and 11.
        state[0] = state[0] + state[5] + message[15];
        state[15] ^= state[0];
        state[15] = state[15] << 32 | state[15] >>> (64 - 32);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] >>> 24 | state[5] << (64 - 24);
        state[0] = state[0] + state[5] + message[11];
        state[15] ^= state[0];
        state[15] = state[15] >>> 16 | state[15] << (64 - 16);
        state[10] += state[15];
        state[5] ^= state[10];
        state[5] = state[5] << (64 - 63) | state[5] >>> 63;
        state[1] = state[1] + state[6] + message[9];
        state[12] ^= state[1];
        state[12] = state[12] << 32 | state[12] >>> (64 - 32);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] >>> 24 | state[6] << (64 - 24);
        state[1] = state[1] + state[6] + message[14];
        state[12] ^= state[1];
        state[12] = state[12] >>> 16 | state[12] << (64 - 16);
        state[11] += state[12];
        state[6] ^= state[11];
        state[6] = state[6] << (64 - 63) | state[6] >>> 63;
        state[2] = state[2] + state[7] + message[3];
        state[13] ^= state[2];
        state[13] = state[13] << 32 | state[13] >>> (64 - 32);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] >>> 24 | state[7] << (64 - 24);
        state[2] = state[2] + state[7] + message[12];
        state[13] ^= state[2];
        state[13] = state[13] >>> 16 | state[13] << (64 - 16);
        state[8] += state[13];
        state[7] ^= state[8];
        state[7] = state[7] << (64 - 63) | state[7] >>> 63;
        state[3] = state[3] + state[4] + message[13];
        state[14] ^= state[3];
        state[14] = state[14] << 32 | state[14] >>> (64 - 32);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] >>> 24 | state[4] << (64 - 24);
        state[3] = state[3] + state[4] + message[0];
        state[14] ^= state[3];
        state[14] = state[14] >>> 16 | state[14] << (64 - 16);
        state[9] += state[14];
        state[4] ^= state[9];
        state[4] = state[4] << (64 - 63) | state[4] >>> 63;
    }

    /**
     * Decrypts and caches one of the class's encrypted strings.
     */
    private static String decryptString(int selector, int keyBits, int salt) {
        // The slot comes from the low 16 bits of selector ^ salt ^ 0x4ff2. Both arrays hold two
        // entries, so only a result of 0 or 1 avoids an ArrayIndexOutOfBoundsException.
        int index = (selector ^ salt ^ 0x4ff2) & 0xffff;
        // Decoding happens once per slot. Later calls return the cached string even if they pass a
        // different keyBits or salt.
        if (stringCache[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            // Reads the starting value from the table, indexed by the low byte of the first char.
            // The string must therefore hold at least one char.
            int start = stringKeyTable[chars[0] & 0xff];
            int mixed = keyBits ^ salt;
            // Even positions take their key from the low byte of keyBits ^ salt minus the table
            // value, wrapped into the range 0 to 255. For example, a low byte of 10 and a table
            // value of 182 give -172, and adding 256 makes the key 84.
            int evenKey = (mixed & 0xff) - start;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Odd positions take their key from the second byte of keyBits ^ salt in the same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - start;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After each char, its key is rotated right by 3 within eight bits and XORed
                    // with the char just decoded. For example, a key of 0x01 rotates to 0x20.
                    // Because each key depends on the decoded chars before it, the positions must
                    // be processed in order.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned before caching, so every caller receives the same instance for a slot.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is never checked at runtime, so the throwable leaves unchanged. At
        // each call site T is inferred as RuntimeException, which lets checked exceptions pass
        // without a throws clause.
        throw (T) thrown;
    }
}
