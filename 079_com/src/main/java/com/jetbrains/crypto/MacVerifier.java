/*
 * Checks a message authentication code, and supports that check with hex parsing, lookup of
 * strategy and key pairs by name, and a string table that is decoded lazily. verifyMac reads a
 * Callback from an ObtainResult and feeds it the data. It runs an Engine, set up with a State,
 * over the given digest to recover bytes, then builds a Mac from the result's Key, static
 * Parameters and the callback output, encodes the expected bytes and compares the two. Nearly
 * every member access goes through ReflectionHelper lookups keyed by a constant plus a key, so
 * each method derives its per-call keys from the keyBase it receives. Most methods rethrow any
 * throwable unchecked through sneakyThrow, while verifyMac answers false instead.
 */
package com.jetbrains.crypto;

import com.intellij.ide.reflect.ReflectionHelper;
import com.jetbrains.security.crypto.provider.core.ops.Callback;
import com.jetbrains.security.crypto.provider.core.ops.codec.Encoder;
import com.jetbrains.security.crypto.provider.core.ops.engine.Engine;
import com.jetbrains.security.crypto.provider.core.ops.state.State;
import com.jetbrains.security.crypto.provider.core.ops.strategy.AltStrategy;
import com.jetbrains.security.crypto.provider.core.ops.strategy.DefaultStrategy;
import com.jetbrains.security.crypto.provider.core.ops.strategy.LegacyStrategy;
import com.jetbrains.security.crypto.provider.core.ops.strategy.ModernStrategy;
import com.jetbrains.security.crypto.provider.core.ops.strategy.ShortStrategy;
import com.jetbrains.security.crypto.provider.core.params.Key;
import com.jetbrains.security.crypto.provider.core.params.Parameters;
import com.jetbrains.security.crypto.provider.core.params.mac.Mac;
import com.jetbrains.security.crypto.provider.core.params.mac.Signer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class MacVerifier {

    /**
     * Declared volatile, so a write from one thread is visible to every thread that reads it
     * afterwards.
     */
    private static volatile String token;
    /**
     * These five public slots are filled by the static initializer with one FirstBase, SecondBase,
     * ThirdBase, FourthBase and FifthBase instance each, written through reflective field handles
     * rather than plain assignment.
     */
    public static MacVerifier first;
    public static MacVerifier second;
    public static MacVerifier third;
    public static MacVerifier fourth;
    public static MacVerifier fifth;
    /**
     * Seven strings produced by the static loop, each still encoded; decodeString applies a
     * second, per-entry pass to them.
     */
    private static final String[] decodedStrings;
    /**
     * Cache parallel to decodedStrings: an entry stays null until decodeString first decodes that
     * index, and later calls return the stored interned string.
     */
    private static final String[] internedStrings;

    // Decodes the string table and installs the verifier instances.
    static {
        // The whole initializer sits in one try, so a failure in decoding, a reflective lookup or
        // an instance constructor aborts class initialization.
        try {
            // Passed as the second argument to every ReflectionHelper.getField call below; the
            // first argument picks which static field receives each instance.
            long fieldKey = 67471815140538L;
            // Holds seven slots, so the two blocks together must yield at most seven chunks; an
            // eighth would throw ArrayIndexOutOfBoundsException inside the try.
            String[] strings = new String[7];
            int count = 0;
            String data = "";
            int dataLength = data.length();
            // The length of the first chunk is given here, because only later chunks are preceded
            // by a length character inside the data.
            char chunkLength = '!';
            // Starting at -1 lets the pre-increment in the substring call land on index 0 for the
            // first chunk and step over the length character for every later chunk.
            int offset = -1;
            // Block-wide key, mixed with the per-position key below; the second block swaps in its
            // own value.
            int xorKey = 124;
            boolean lastBlock = false;
            while (true) {
                // Worked trace for the first block: offset becomes 0 and the chunk is chars 0..32
                // (length 33); then offset += 33 gives 33, the length is read from index 33, and
                // the next pass starts its chunk at 34.
                char[] chars = data.substring(++offset, offset + chunkLength).toCharArray();
                int index = 0;
                do {
                    int positionKey;
                    // The position key cycles with period seven over the index inside the current
                    // chunk, so index 8 uses the same key as index 1 because 8 % 7 = 1.
                    switch (index % 7) {
                        case 0:
                            positionKey = 30;
                            break;
                        case 1:
                            positionKey = 86;
                            break;
                        case 2:
                            positionKey = 123;
                            break;
                        case 3:
                            positionKey = 80;
                            break;
                        case 4:
                            positionKey = 110;
                            break;
                        case 5:
                            positionKey = 115;
                            break;
                        default:
                            positionKey = 54;
                            break;
                    }
                    // Each char is XORed with the block key combined with the position key;
                    // applying the same XOR again would restore the input.
                    chars[index] = (char) (chars[index] ^ (xorKey ^ positionKey));
                    index++;
                } while (index < chars.length);
                // Interning makes equal decoded chunks share one String instance.
                strings[count++] = new String(chars).intern();
                // If data remains after this chunk, the char at the new offset is the next chunk's
                // length and the loop continues with it.
                if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue;
                }
                // The second block ends the loop; after the first block the code falls through and
                // loads the second one.
                if (lastBlock) {
                    break;
                }
                // Switches to the second block, which has its own first-chunk length (13), block
                // key and reset offset, and marks it as the last block.
                data = "";
                dataLength = data.length();
                chunkLength = '\r';
                offset = -1;
                xorKey = 86;
                lastBlock = true;
            }
            // Assigned only after both blocks decode, because a final static field must be set
            // exactly once.
            decodedStrings = strings;
            // Same size as decodedStrings so that decodeString can use one index for both arrays.
            internedStrings = new String[7];
            // Each instance is stored with Field.set and a null receiver, which writes a static
            // field; the field is chosen by the constant paired with fieldKey.
            FirstBase firstBase = new FirstBase();
            ReflectionHelper.getField(-1743577481128129819L, fieldKey).set(null, firstBase);
            SecondBase secondBase = new SecondBase();
            ReflectionHelper.getField(-1787756801540335876L, fieldKey).set(null, secondBase);
            ThirdBase thirdBase = new ThirdBase();
            ReflectionHelper.getField(-1924784185625877094L, fieldKey).set(null, thirdBase);
            FourthBase fourthBase = new FourthBase();
            ReflectionHelper.getField(-1786673682455830725L, fieldKey).set(null, fourthBase);
            FifthBase fifthBase = new FifthBase();
            ReflectionHelper.getField(-2246962627310948075L, fieldKey).set(null, fifthBase);
        } catch (Throwable throwable) {
            // For anything that is not an Error, the JVM wraps an exception escaping a static
            // initializer in ExceptionInInitializerError, and later uses of the class then fail
            // with NoClassDefFoundError.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Writes accessToken into a static field resolved from a constant and the caller's keyBase, so
     * the field written depends on the keyBase supplied; any lookup or access failure is rethrown
     * unchecked.
     */
    public static void setToken(String accessToken, long keyBase) {
        try {
            ReflectionHelper.getField(-3109610367478837889L, keyBase).set(null, accessToken);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    MacVerifier() {}

    /**
     * Each concrete instance supplies its own resolution of a token, keyBase and hmac string into
     * an ObtainResult; IntTable is the checked type it may throw.
     */
    public abstract ObtainResult resolve(String token, long keyBase, String hmac) throws IntTable;

    /**
     * Parses a hex string into bytes, two chars per byte with the high nibble first; the array
     * holds token.length() / 2 bytes, so a trailing odd char is never read.
     */
    private static byte[] getDigest(long keyBase, String token) throws IntTable {
        try {
            // Per-method key, split below into a long high part (value >>> 16) and a 16-bit low
            // part, which matches the (char, long, short) parameters of hex2IntSwitch; for example
            // 0x12345 splits into 0x1 and 0x2345.
            long charKey = keyBase ^ 0x434688622e1dL;
            long charKeyHigh = charKey >>> 16;
            int charKeyLow = (int) (charKey << 48 >>> 48);

            // An empty token gives a zero-length array, and the loop condition then returns it
            // without reading any char.
            final byte[] digest = new byte[token.length() / 2];
            int[] table = IntTable.table();

            int tokenIndex = 0;
            int digestIndex = 0;
            int[] basicBlock = table;
            // The label lets the inner do-while jump back to read the next pair once a byte is
            // stored.
            outer:
            while (digestIndex < digest.length) {
                // The high nibble comes from a static method found by reflection and invoked with
                // a null receiver, passed the char and the split key.
                Object[] highArgs = ReflectionHelper.args(token.charAt(tokenIndex++), charKeyHigh, (short) charKeyLow);
                Method highMethod = ReflectionHelper.getMethod(-2092033430421869010L, keyBase);
                int high;
                try {
                    high = (Integer) highMethod.invoke(null, highArgs);
                } catch (InvocationTargetException e) {
                    // Unwrapping InvocationTargetException lets the callee's own exception
                    // propagate instead of the reflective wrapper; the same pattern follows every
                    // reflective invoke in this class.
                    throw e.getTargetException();
                }
                do {
                    // The second char of the pair gives the low nibble through the same reflective
                    // method.
                    Object[] lowArgs = ReflectionHelper.args(token.charAt(tokenIndex++), charKeyHigh, (short) charKeyLow);
                    Method lowMethod = ReflectionHelper.getMethod(-2092033430421869010L, keyBase);
                    int low;
                    try {
                        low = (Integer) lowMethod.invoke(null, lowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A byte is stored only when keyBase is positive; if table is null at that
                    // point, the partly filled array is returned as it stands.
                    if (keyBase > 0L) {
                        if (basicBlock == null) {
                            return digest;
                        }
                        // Worked example: the pair "a7" gives high 10 and low 7, so (10 << 4) + 7
                        // = 167, which the byte cast stores as -89.
                        digest[digestIndex] = (byte) ((high << 4) + low);
                        digestIndex++;
                    }
                    // With table present, control goes back to the outer loop, which stops once
                    // digestIndex reaches digest.length.
                    if (basicBlock != null) {
                        continue outer;
                    }
                } while (keyBase <= 0L);
                break;
            }
            return digest;
        } catch (Throwable throwable) {
            // A bad hex char surfaces here as the IntTable thrown by the nibble method, rethrown
            // without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Maps a hex digit to 0..15 and throws IntTable for any other char; the traced path below
     * assumes table is non-null, keyHigh is positive and keyLow is negative.
     */
    private static int hex2IntSwitch(char c, long keyHigh, short keyLow) throws IntTable {
        try {
            // Rebuilds the full key from its halves; the shift pair drops the sign extension of
            // the short, so keyLow (short) 0x8001 contributes 0x8001 rather than
            // 0xFFFFFFFFFFFF8001.
            long keyBase = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            int[] table = IntTable.table();

            // left and right act as a pair for each range test: each step checks whether c is
            // below the lower bound, then whether it is above the upper bound.
            int left = 48;
            int right = c;
            // '0'..'9'
            if (table != null) {
                // A char below '0' moves the test on to the 'A' range, with 'A' (65) as the next
                // lower bound.
                if (left > right) {
                    left = 65;
                    right = c;
                } else {
                    // At or above '0', the char is then compared with '9' as the upper bound.
                    left = c;
                    right = '9';
                    if (keyHigh > 0L) {
                        if (left > right) {
                            left = 65;
                            right = c;
                        } else {
                            // Digits map directly, for example '7' gives 55 - 48 = 7.
                            return c - 48;
                        }
                    }
                }
            }
            // 'A'..'F'
            if (table != null) {
                // Below 'A' means c lies between the digit and letter ranges or below '0'; the
                // test moves on to 'a' (97) as the lower bound.
                if (left > right) {
                    left = 97;
                    right = c;
                } else {
                    left = c;
                    right = 'F';
                    // On the traced path keyLow is negative, so an uppercase letter returns here.
                    if (keyLow < 0) {
                        if (left > right) {
                            left = 97;
                            right = c;
                        } else {
                            // 'A'..'F' map to 10..15, for example 'C' gives 67 - 65 + 10 = 12.
                            return c - 65 + 10;
                        }
                    }
                }
            }
            // 'a'..'f'
            if (keyHigh > 0L && table != null) {
                // Reaching this with c still below 'a' means c fits none of the three ranges, so
                // IntTable is thrown with a message taken from decodeString.
                if (left > right) {
                    throw new IntTable(decodeString(-1298641560 + -(char) -9014, 1298772630 - (char) -8008, (int) keyBase));
                }
                // Above 'F' and at or above 'a', so the last check compares c with 'f'.
                left = c;
                right = 'f';
            }
            if (table != null) {
                // Chars above 'f' are rejected in the same way.
                if (left > right) {
                    throw new IntTable(decodeString(-1298641560 + -(char) -9014, 1298772630 - (char) -8008, (int) keyBase));
                }
                // left becomes the offset from 'a' and right the base value 10 for lowercase
                // letters.
                left = c - 97;
                right = '\n';
            }
            // Returns c - 97 + 10, so 'c' gives 2 + 10 = 12.
            return left + right;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns true only when the bytes recovered from digest match the bytes encoded from a Mac
     * over data; any throwable raised from the first reflective call onward yields false, so
     * callers never see an exception from that part.
     */
    public static boolean verifyMac(ObtainResult authorizationParams, State state, byte[] data, byte[] digest, long keyBase) {
        // Each step gets its own key, keyBase XORed with a fixed constant; most are also split
        // into a long high part and a 16-bit low part, the same split getDigest uses, to suit
        // callees taking (long, short) pairs.
        long resetKey = keyBase ^ 0x325783ab0d76L;
        long updateKey = keyBase ^ 0x4718c52f4bbdL;
        long engineKey = keyBase ^ 0x106726c0483cL;
        long setupKey = keyBase ^ 0x5dcb00fbf07aL;
        long setupKeyHigh = setupKey >>> 16;
        int setupKeyLow = (int) (setupKey << 48 >>> 48);
        long outputKey = keyBase ^ 0x397e5d8585dfL;
        long outputKeyHigh = outputKey >>> 16;
        int outputKeyLow = (int) (outputKey << 48 >>> 48);
        long processKey = keyBase ^ 0x7fadb02ede15L;
        long processKeyHigh = processKey >>> 16;
        int processKeyLow = (int) (processKey << 48 >>> 48);
        long signerKey = keyBase ^ 0x530d24b3381L;
        long signerKeyHigh = signerKey >>> 16;
        int signerKeyLow = (int) (signerKey << 48 >>> 48);
        long macKey = keyBase ^ 0x72d0967cfeacL;
        long macKeyHigh = macKey >>> 16;
        int macKeyLow = (int) (macKey << 48 >>> 48);
        long encodeKey = keyBase ^ 0x59677752e94cL;
        long compareKey = keyBase ^ 0x5c96b9193f90L;
        long compareKeyHigh = compareKey >>> 16;
        int compareKeyLow = (int) (compareKey << 48 >>> 48);

        int[] table = IntTable.table();

        try {
            // The Callback is read from an instance field of authorizationParams, so a null
            // authorizationParams fails here and yields false.
            Callback callback = (Callback) ReflectionHelper.getField(3657821820162522124L, keyBase).get(authorizationParams);

            Object[] resetArgs = ReflectionHelper.args(resetKey);
            Method resetMethod = ReflectionHelper.getMethod(3981159878994660536L, keyBase);
            try {
                // The first callback call takes only a key and runs before any data is passed in,
                // so the later calls work from this starting point.
                resetMethod.invoke(callback, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The whole data array is passed with offset 0 and length data.length; a null array
            // throws at data.length and yields false.
            Object[] updateArgs = ReflectionHelper.args(data, 0, updateKey, data.length);
            Method updateMethod = ReflectionHelper.getMethod(3980627812199318926L, keyBase);
            try {
                updateMethod.invoke(callback, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The engine is configured with the flag false and the caller's State before it
            // processes the digest below.
            Engine engine = new Engine(new Encoder(), engineKey);
            Object[] setupArgs = ReflectionHelper.args(false, setupKeyHigh, (short) setupKeyLow, state);
            Method setupMethod = ReflectionHelper.getMethod(3980756630963869602L, keyBase);
            try {
                setupMethod.invoke(engine, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] sizeArgs = ReflectionHelper.noArgs();
            Method sizeMethod = ReflectionHelper.getMethod(3980800853488334340L, keyBase);
            int outputSize;
            try {
                // The callback reports how many output bytes it will write, and the buffer below
                // is sized to exactly that count.
                outputSize = (Integer) sizeMethod.invoke(callback, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            byte[] output = new byte[outputSize];
            // The output is written into the buffer starting at offset 0.
            Object[] outputArgs = ReflectionHelper.args(output, outputKeyHigh, (short) outputKeyLow, 0);
            Method outputMethod = ReflectionHelper.getMethod(3980855930804703304L, keyBase);
            try {
                outputMethod.invoke(callback, outputArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            byte[] recovered;
            byte[] expected;
            try {
                // The whole digest, from offset 0 for digest.length bytes, goes through the
                // engine, and its result is what the final comparison checks.
                Object[] processArgs = ReflectionHelper.args(digest, processKeyHigh, 0, (short) processKeyLow, digest.length);
                Method processMethod = ReflectionHelper.getMethod(3980393302566200593L, keyBase);
                try {
                    recovered = (byte[]) processMethod.invoke(engine, processArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The Mac combines the Key from authorizationParams, Parameters from a static
                // field (null receiver) and the callback output, each paired with its own split
                // key.
                Mac mac = new Mac(macKeyHigh,
                        new Signer((Key) ReflectionHelper.getField(3657846162305996815L, keyBase).get(authorizationParams),
                                (Parameters) ReflectionHelper.getField(3980433688960298621L, keyBase).get(null),
                                signerKeyHigh, (short) signerKeyLow),
                        output, (short) macKeyLow);
                // The encoding call takes its own key and a string argument from decodeString.
                Object[] encodeArgs = ReflectionHelper.args(encodeKey,
                        decodeString(-385345800 - -29777, 385345800 - (char) -30138, (int) keyBase));
                Method encodeMethod = ReflectionHelper.getMethod(3980524839133187464L, keyBase);
                try {
                    expected = (byte[]) encodeMethod.invoke(mac, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception ignored) {
                // Any Exception during recovery, Mac construction or encoding counts as a failed
                // check rather than an error.
                return false;
            }

            int recoveredLength = recovered.length;
            int expectedLength = expected.length;
            // When the lengths are equal, the comparison goes to a static method found by
            // reflection, which receives both arrays and its own split key.
            if (table != null) {
                if (recoveredLength == expectedLength) {
                    Object[] compareArgs = ReflectionHelper.args(compareKeyHigh, (short) compareKeyLow, recovered, expected);
                    Method compareMethod = ReflectionHelper.getMethod(3980553885009771640L, keyBase);
                    try {
                        return (Boolean) compareMethod.invoke(null, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Otherwise the one other accepted case is an expected array exactly two bytes
                // longer than recovered.
                expectedLength = expected.length - 2;
            }
            if (recoveredLength == expectedLength) {
                // Lengths differ by two: adjust the encoded lengths and compare the tail and the header separately.
                expected[1] -= 2;
                expected[3] -= 2;
                // Worked example: expected of 12 bytes, recovered of 10, expected[3] reduced from
                // 6 to 4: the header is bytes 0..7, the tail compares recovered[8..9] with
                // expected[10..11], and expected[8..9] are skipped.
                int recoveredOffset = 4 + expected[3];
                int expectedOffset = recoveredOffset + 2;
                // Differences are ORed into nonEqual, so the loops visit every byte instead of
                // stopping at the first mismatch; an offset that leaves the arrays throws and
                // yields false.
                int nonEqual = 0;
                int index = 0;
                int value = 0;
                boolean resume;
                // With keyBase non-negative and table present, this loop XORs the whole tail pair
                // by pair and then resets index to 0 for the header pass.
                while (true) {
                    if (index < expected.length - expectedOffset) {
                        value = nonEqual | recovered[recoveredOffset + index] ^ expected[expectedOffset + index];
                        if (keyBase >= 0L) {
                            nonEqual = value;
                            index++;
                            if (table == null) {
                                resume = false;
                                break;
                            }
                            continue;
                        }
                        resume = true;
                        break;
                    }
                    index = 0;
                    resume = false;
                    break;
                }
                // With keyBase positive, this loop XORs header bytes 0 through recoveredOffset -
                // 1, and then value takes the accumulated nonEqual.
                while (true) {
                    if (!resume) {
                        value = index;
                    }
                    if (keyBase > 0L) {
                        if (value < recoveredOffset) {
                            nonEqual |= recovered[index] ^ expected[index];
                            index++;
                            if (table == null) {
                                return false;
                            }
                            resume = false;
                            continue;
                        }
                        value = nonEqual;
                    }
                    if (table == null) {
                        return (value & 1) != 0;
                    }
                    // The check passes only if no compared byte pair differed.
                    return value == 0;
                }
            }
            // Any other length difference fails the check.
            return false;
        } catch (Throwable ignored) {
            // Reflective lookups, casts, nulls and index errors all end here as false.
            return false;
        }
    }

    /**
     * Maps a name to an ObtainResult pairing a new strategy object with a Key read from a static
     * field, or returns null when nothing matches; the decoded string is the receiver of equals,
     * so a null name simply matches nothing.
     */
    public static ObtainResult forName(long keyHigh, short keyLow, String name) {
        try {
            // Rebuilds the full key from its halves in the same way as hex2IntSwitch; its low 32
            // bits select the decoded names below.
            long keyBase = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            int[] table = IntTable.table();

            // With table present, keyHigh positive and keyLow non-negative, the name is compared
            // with five decoded strings in turn, and the first match returns.
            boolean equals = decodeString(-1026802380 - -(char) -28092, 1026802380 - (char) -25508, (int) keyBase).equals(name);
            if (table != null) {
                if (equals) {
                    // Every match builds a fresh strategy instance but reads its Key from a static
                    // field, so callers share the key object while each gets its own strategy.
                    return new ObtainResult<>(new DefaultStrategy(),
                            (Key) ReflectionHelper.getField(8290822062710058032L, keyBase).get(null));
                }
                equals = decodeString(-1026802380 - -(char) -28091, 1026802380 - 31440, (int) keyBase).equals(name);
            }
            // The next two checks, for AltStrategy and ModernStrategy, run only when keyHigh is
            // positive.
            if (keyHigh > 0L && table != null) {
                if (equals) {
                    return new ObtainResult<>(new AltStrategy(),
                            (Key) ReflectionHelper.getField(8289199573577224414L, keyBase).get(null));
                }
                equals = decodeString(-1026802380 - -(char) -28086, -1026802380 - -(char) -21637, (int) keyBase).equals(name);
            }
            if (keyHigh > 0L && table != null) {
                if (equals) {
                    return new ObtainResult<>(new ModernStrategy(),
                            (Key) ReflectionHelper.getField(8289274804881891556L, keyBase).get(null));
                }
                equals = decodeString(-1026802380 - -(char) -28085, 1026802380 - (char) -22017, (int) keyBase)
                        .equals(name);
            }
            // The check for LegacyStrategy runs when keyHigh is non-positive or keyLow is
            // non-negative.
            if ((keyHigh <= 0L || keyLow >= 0) && table != null) {
                if (equals) {
                    return new ObtainResult<>(new LegacyStrategy(),
                            (Key) ReflectionHelper.getField(8289307274671276022L, keyBase).get(null));
                }
                equals = decodeString(-1026802380 - -(char) -28088, -1026802380 - -19072, (int) keyBase).equals(name);
            }
            // The last candidate is tested without a guard.
            if (equals) {
                return new ObtainResult<>(new ShortStrategy(),
                        (Key) ReflectionHelper.getField(8289399006640055199L, keyBase).get(null));
            }
            // Reached when no decoded name equals the given one.
            return null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns the string at the index given by mixing hashCode and seedKey; decodedStrings has
     * seven entries, so the mix must land in 0..6 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int hashCode, int seedOffset, int seedKey) {
        // only 16 bits used
        int effectiveKey = (hashCode ^ seedKey ^ 0xffffb81f) & 0xffff;
        // Decoding happens only once per index; later calls reuse the cached interned string.
        if (internedStrings[effectiveKey] == null) {
            char[] chars = decodedStrings[effectiveKey].toCharArray();

            int seed;
            // The low byte of the first encoded char picks a seed from a fixed 256-case table, so
            // the seed changes from entry to entry.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 106;
                    break;
                case 1:
                    seed = 70;
                    break;
                case 2:
                    seed = 174;
                    break;
                case 3:
                    seed = 230;
                    break;
                case 4:
                    seed = 133;
                    break;
                case 5:
                    seed = 66;
                    break;
                case 6:
                    seed = 57;
                    break;
                case 7:
                    seed = 25;
                    break;
                case 8:
                    seed = 32;
                    break;
                case 9:
                    seed = 1;
                    break;
                case 10:
                    seed = 77;
                    break;
                case 11:
                    seed = 161;
                    break;
                case 12:
                    seed = 71;
                    break;
                case 13:
                    seed = 203;
                    break;
                case 14:
                    seed = 73;
                    break;
                case 15:
                    seed = 248;
                    break;
                case 16:
                    seed = 179;
                    break;
                case 17:
                    seed = 134;
                    break;
                case 18:
                    seed = 19;
                    break;
                case 19:
                    seed = 2;
                    break;
                case 20:
                    seed = 227;
                    break;
                case 21:
                    seed = 158;
                    break;
                case 22:
                    seed = 204;
                    break;
                case 23:
                    seed = 87;
                    break;
                case 24:
                    seed = 188;
                    break;
                case 25:
                    seed = 35;
                    break;
                case 26:
                    seed = 143;
                    break;
                case 27:
                    seed = 245;
                    break;
                case 28:
                    seed = 159;
                    break;
                case 29:
                    seed = 18;
                    break;
                case 30:
                    seed = 168;
                    break;
                case 31:
                    seed = 130;
                    break;
                case 32:
                    seed = 180;
                    break;
                case 33:
                    seed = 254;
                    break;
                case 34:
                    seed = 47;
                    break;
                case 35:
                    seed = 249;
                    break;
                case 36:
                    seed = 80;
                    break;
                case 37:
                    seed = 93;
                    break;
                case 38:
                    seed = 64;
                    break;
                case 39:
                    seed = 75;
                    break;
                case 40:
                    seed = 128;
                    break;
                case 41:
                    seed = 22;
                    break;
                case 42:
                    seed = 176;
                    break;
                case 43:
                    seed = 16;
                    break;
                case 44:
                    seed = 6;
                    break;
                case 45:
                    seed = 124;
                    break;
                case 46:
                    seed = 199;
                    break;
                case 47:
                    seed = 162;
                    break;
                case 48:
                    seed = 69;
                    break;
                case 49:
                    seed = 142;
                    break;
                case 50:
                    seed = 187;
                    break;
                case 51:
                    seed = 170;
                    break;
                case 52:
                    seed = 236;
                    break;
                case 53:
                    seed = 29;
                    break;
                case 54:
                    seed = 126;
                    break;
                case 55:
                    seed = 165;
                    break;
                case 56:
                    seed = 213;
                    break;
                case 57:
                    seed = 11;
                    break;
                case 58:
                    seed = 166;
                    break;
                case 59:
                    seed = 190;
                    break;
                case 60:
                    seed = 38;
                    break;
                case 61:
                    seed = 218;
                    break;
                case 62:
                    seed = 156;
                    break;
                case 63:
                    seed = 153;
                    break;
                case 64:
                    seed = 164;
                    break;
                case 65:
                    seed = 135;
                    break;
                case 66:
                    seed = 144;
                    break;
                case 67:
                    seed = 163;
                    break;
                case 68:
                    seed = 9;
                    break;
                case 69:
                    seed = 67;
                    break;
                case 70:
                    seed = 147;
                    break;
                case 71:
                    seed = 184;
                    break;
                case 72:
                    seed = 107;
                    break;
                case 73:
                    seed = 214;
                    break;
                case 74:
                    seed = 223;
                    break;
                case 75:
                    seed = 56;
                    break;
                case 76:
                    seed = 210;
                    break;
                case 77:
                    seed = 15;
                    break;
                case 78:
                    seed = 101;
                    break;
                case 79:
                    seed = 4;
                    break;
                case 80:
                    seed = 206;
                    break;
                case 81:
                    seed = 112;
                    break;
                case 82:
                    seed = 52;
                    break;
                case 83:
                    seed = 79;
                    break;
                case 84:
                    seed = 178;
                    break;
                case 85:
                    seed = 68;
                    break;
                case 86:
                    seed = 138;
                    break;
                case 87:
                    seed = 108;
                    break;
                case 88:
                    seed = 61;
                    break;
                case 89:
                    seed = 89;
                    break;
                case 90:
                    seed = 232;
                    break;
                case 91:
                    seed = 233;
                    break;
                case 92:
                    seed = 255;
                    break;
                case 93:
                    seed = 149;
                    break;
                case 94:
                    seed = 221;
                    break;
                case 95:
                    seed = 123;
                    break;
                case 96:
                    seed = 247;
                    break;
                case 97:
                    seed = 63;
                    break;
                case 98:
                    seed = 103;
                    break;
                case 99:
                    seed = 121;
                    break;
                case 100:
                    seed = 198;
                    break;
                case 101:
                    seed = 197;
                    break;
                case 102:
                    seed = 111;
                    break;
                case 103:
                    seed = 182;
                    break;
                case 104:
                    seed = 250;
                    break;
                case 105:
                    seed = 114;
                    break;
                case 106:
                    seed = 0;
                    break;
                case 107:
                    seed = 219;
                    break;
                case 108:
                    seed = 3;
                    break;
                case 109:
                    seed = 131;
                    break;
                case 110:
                    seed = 216;
                    break;
                case 111:
                    seed = 240;
                    break;
                case 112:
                    seed = 150;
                    break;
                case 113:
                    seed = 12;
                    break;
                case 114:
                    seed = 36;
                    break;
                case 115:
                    seed = 226;
                    break;
                case 116:
                    seed = 118;
                    break;
                case 117:
                    seed = 120;
                    break;
                case 118:
                    seed = 7;
                    break;
                case 119:
                    seed = 105;
                    break;
                case 120:
                    seed = 53;
                    break;
                case 121:
                    seed = 235;
                    break;
                case 122:
                    seed = 55;
                    break;
                case 123:
                    seed = 78;
                    break;
                case 124:
                    seed = 186;
                    break;
                case 125:
                    seed = 31;
                    break;
                case 126:
                    seed = 92;
                    break;
                case 127:
                    seed = 237;
                    break;
                case 128:
                    seed = 177;
                    break;
                case 129:
                    seed = 192;
                    break;
                case 130:
                    seed = 26;
                    break;
                case 131:
                    seed = 91;
                    break;
                case 132:
                    seed = 30;
                    break;
                case 133:
                    seed = 229;
                    break;
                case 134:
                    seed = 160;
                    break;
                case 135:
                    seed = 220;
                    break;
                case 136:
                    seed = 127;
                    break;
                case 137:
                    seed = 42;
                    break;
                case 138:
                    seed = 145;
                    break;
                case 139:
                    seed = 169;
                    break;
                case 140:
                    seed = 132;
                    break;
                case 141:
                    seed = 14;
                    break;
                case 142:
                    seed = 195;
                    break;
                case 143:
                    seed = 81;
                    break;
                case 144:
                    seed = 125;
                    break;
                case 145:
                    seed = 175;
                    break;
                case 146:
                    seed = 74;
                    break;
                case 147:
                    seed = 137;
                    break;
                case 148:
                    seed = 109;
                    break;
                case 149:
                    seed = 141;
                    break;
                case 150:
                    seed = 172;
                    break;
                case 151:
                    seed = 241;
                    break;
                case 152:
                    seed = 207;
                    break;
                case 153:
                    seed = 37;
                    break;
                case 154:
                    seed = 100;
                    break;
                case 155:
                    seed = 154;
                    break;
                case 156:
                    seed = 252;
                    break;
                case 157:
                    seed = 21;
                    break;
                case 158:
                    seed = 46;
                    break;
                case 159:
                    seed = 117;
                    break;
                case 160:
                    seed = 86;
                    break;
                case 161:
                    seed = 17;
                    break;
                case 162:
                    seed = 50;
                    break;
                case 163:
                    seed = 95;
                    break;
                case 164:
                    seed = 196;
                    break;
                case 165:
                    seed = 27;
                    break;
                case 166:
                    seed = 24;
                    break;
                case 167:
                    seed = 33;
                    break;
                case 168:
                    seed = 215;
                    break;
                case 169:
                    seed = 205;
                    break;
                case 170:
                    seed = 62;
                    break;
                case 171:
                    seed = 139;
                    break;
                case 172:
                    seed = 129;
                    break;
                case 173:
                    seed = 202;
                    break;
                case 174:
                    seed = 173;
                    break;
                case 175:
                    seed = 151;
                    break;
                case 176:
                    seed = 94;
                    break;
                case 177:
                    seed = 243;
                    break;
                case 178:
                    seed = 34;
                    break;
                case 179:
                    seed = 119;
                    break;
                case 180:
                    seed = 8;
                    break;
                case 181:
                    seed = 39;
                    break;
                case 182:
                    seed = 201;
                    break;
                case 183:
                    seed = 43;
                    break;
                case 184:
                    seed = 65;
                    break;
                case 185:
                    seed = 115;
                    break;
                case 186:
                    seed = 148;
                    break;
                case 187:
                    seed = 20;
                    break;
                case 188:
                    seed = 155;
                    break;
                case 189:
                    seed = 28;
                    break;
                case 190:
                    seed = 234;
                    break;
                case 191:
                    seed = 84;
                    break;
                case 192:
                    seed = 49;
                    break;
                case 193:
                    seed = 97;
                    break;
                case 194:
                    seed = 246;
                    break;
                case 195:
                    seed = 189;
                    break;
                case 196:
                    seed = 217;
                    break;
                case 197:
                    seed = 152;
                    break;
                case 198:
                    seed = 171;
                    break;
                case 199:
                    seed = 58;
                    break;
                case 200:
                    seed = 88;
                    break;
                case 201:
                    seed = 225;
                    break;
                case 202:
                    seed = 48;
                    break;
                case 203:
                    seed = 185;
                    break;
                case 204:
                    seed = 104;
                    break;
                case 205:
                    seed = 181;
                    break;
                case 206:
                    seed = 60;
                    break;
                case 207:
                    seed = 23;
                    break;
                case 208:
                    seed = 244;
                    break;
                case 209:
                    seed = 157;
                    break;
                case 210:
                    seed = 44;
                    break;
                case 211:
                    seed = 82;
                    break;
                case 212:
                    seed = 136;
                    break;
                case 213:
                    seed = 83;
                    break;
                case 214:
                    seed = 59;
                    break;
                case 215:
                    seed = 251;
                    break;
                case 216:
                    seed = 191;
                    break;
                case 217:
                    seed = 212;
                    break;
                case 218:
                    seed = 194;
                    break;
                case 219:
                    seed = 54;
                    break;
                case 220:
                    seed = 224;
                    break;
                case 221:
                    seed = 193;
                    break;
                case 222:
                    seed = 110;
                    break;
                case 223:
                    seed = 140;
                    break;
                case 224:
                    seed = 51;
                    break;
                case 225:
                    seed = 45;
                    break;
                case 226:
                    seed = 85;
                    break;
                case 227:
                    seed = 116;
                    break;
                case 228:
                    seed = 90;
                    break;
                case 229:
                    seed = 209;
                    break;
                case 230:
                    seed = 200;
                    break;
                case 231:
                    seed = 98;
                    break;
                case 232:
                    seed = 167;
                    break;
                case 233:
                    seed = 5;
                    break;
                case 234:
                    seed = 96;
                    break;
                case 235:
                    seed = 122;
                    break;
                case 236:
                    seed = 238;
                    break;
                case 237:
                    seed = 228;
                    break;
                case 238:
                    seed = 99;
                    break;
                case 239:
                    seed = 13;
                    break;
                case 240:
                    seed = 10;
                    break;
                case 241:
                    seed = 40;
                    break;
                case 242:
                    seed = 222;
                    break;
                case 243:
                    seed = 211;
                    break;
                case 244:
                    seed = 239;
                    break;
                case 245:
                    seed = 72;
                    break;
                case 246:
                    seed = 242;
                    break;
                case 247:
                    seed = 146;
                    break;
                case 248:
                    seed = 253;
                    break;
                case 249:
                    seed = 41;
                    break;
                case 250:
                    seed = 231;
                    break;
                case 251:
                    seed = 208;
                    break;
                case 252:
                    seed = 102;
                    break;
                case 253:
                    seed = 183;
                    break;
                case 254:
                    seed = 113;
                    break;
                default:
                    seed = 76;
                    break;
            }
            // The same seed is subtracted from both running keys.
            int outerSeed = seed;

            int mixedKey;
            // keyA starts from the low byte of seedOffset ^ seedKey and keyB from the next byte,
            // each minus the seed and wrapped into 0..255; for example a low byte of 10 with seed
            // 25 gives -15, then 241.
            int keyA = ((mixedKey = seedOffset ^ seedKey) & 0xff) - outerSeed;
            if (keyA < 0) {
                keyA += 256;
            }
            int keyB = ((mixedKey & 0xffff) >>> 8) - outerSeed;
            if (keyB < 0) {
                keyB += 256;
            }
            // Even positions use keyA and odd positions keyB, so the two keys advance
            // independently.
            for (int i = 0; i < chars.length; i++) {
                int innerSeed = i % 2;
                char ch = chars[i];
                if (innerSeed == 0) {
                    chars[i] = (char) (ch ^ keyA);
                    // After each char the key is rotated right by 3 within 8 bits and XORed with
                    // the decoded char, so every later char depends on those before it; for
                    // example keyA 1 rotates to 32 before the XOR.
                    keyA = ((keyA >>> 3 | keyA << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (ch ^ keyB);
                    keyB = ((keyB >>> 3 | keyB << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning makes repeated lookups of one index return the same String instance.
            internedStrings[effectiveKey] = new String(chars).intern();
        }
        return internedStrings[effectiveKey];
    }

    /**
     * T is inferred as RuntimeException at each call site, so checked throwables pass without a
     * throws clause; the erased cast throws the original object unchanged, and the
     * RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler sees
     * that path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
