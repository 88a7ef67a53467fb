/*
 * Provides static BigInteger helpers: a random value between two bounds, a random non-negative
 * value of a given bit count, and a checked modular computation over int word arrays. Each public
 * helper and randomBytes resolves its operations through ReflectionHelper.method with a numeric id
 * and a long key. Each invoked call unwraps InvocationTargetException to its cause, and any
 * Throwable leaves through rethrowUnchecked. Exception messages come from decodeString, which
 * lazily decodes entries of the table built by the static initializer, so class initialization
 * must finish before any message can be produced. Most checks are gated by ControlFlags.isActive()
 * and by the signs of the key arguments.
 */
package com.jetbrains.thinclient.crypto.prime;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Has only static members. The static block fills encodedStrings and sizes decodedStrings;
 * decodeString indexes both arrays.
 */
public final class PrimeGenerator {
    /**
     * The four small constants are built in the static block by invoking one reflected factory
     * with the longs 0, 1, 2 and 3 and casting each result to BigInteger.
     */
    public static final BigInteger constantZero;
    public static final BigInteger constantOne;
    public static final BigInteger constantTwo;
    private static final BigInteger constantThree;
    /**
     * Parsed in radix 16 from a string returned by decodeString, so it depends on the string table
     * being filled first.
     */
    private static final BigInteger modulus;
    /**
     * Obtained by invoking the same reflected factory with 743L, then unboxing the Integer
     * returned by a second, no-argument reflected call on that result.
     */
    private static final int roundCount;
    /**
     * Six entries written by the unpacking loop in the static block; decodeString reads one by
     * index and decodes it.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings. A null slot means that entry has not been decoded yet;
     * decodeString fills it on first use.
     */
    private static final String[] decodedStrings;

    static {
        try {
            // Passed with every ReflectionHelper.method lookup in this block, and narrowed to int
            // it is the seed handed to decodeString.
            long key = 73723855637120L;
            String[] strings = new String[6];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            // Length of the first chunk; each later chunk length is read from the character that
            // comes just before that chunk.
            char chunkLength = '#';
            int position = -1;
            int xorKey = 45;
            boolean secondPass = false;
            // The packed table holds two runs of length-prefixed chunks, each run with its own xor key
            while (true) {
                // Steps past the length character so the substring starts at the chunk's first
                // data character; for the first chunk this moves position from -1 to 0.
                position++;
                char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask cycles with period 7 over a chunk's positions, and each character
                    // is xored with xorKey ^ mask. For example, index 8 gives 8 % 7 = 1, so mask
                    // 55, and with xorKey 45 the character is xored with 45 ^ 55 = 26.
                    switch (index % 7) {
                        case 0:
                            mask = 57;
                            break;
                        case 1:
                            mask = 55;
                            break;
                        case 2:
                            mask = 26;
                            break;
                        case 3:
                            mask = 23;
                            break;
                        case 4:
                            mask = 115;
                            break;
                        case 5:
                            mask = 82;
                            break;
                        default:
                            mask = 53;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                    index++;
                } while (index < chars.length);
                // count keeps rising across both passes into the six-slot array, so the two tables
                // together must yield at most six chunks.
                strings[count++] = new String(chars).intern();
                // Moves to the character after the chunk; if data remains, that character is the
                // next chunk length and the loop continues at the position increment.
                if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                // After the second table ends, the loop stops. After the first, the state is reset
                // so the second table is read with its own first length and key 36.
                if (secondPass) {
                    break;
                }
                packed = "";
                packedLength = "".length();
                chunkLength = '\u001c';
                position = -1;
                xorKey = 36;
                secondPass = true;
            }
            encodedStrings = strings;
            decodedStrings = new String[6];

            // Each reflected call here unwraps InvocationTargetException, so the enclosing catch
            // sees the invoked method's own exception rather than the reflection wrapper.
            Object[] zeroArgs = ReflectionHelper.args(0L);
            // The same method id and key are used for all five factory calls in this block
            // (arguments 0, 1, 2, 3 and 743), and all are invoked with a null receiver.
            Method zeroFactory = ReflectionHelper.method(647207486298343627L, key);
            BigInteger zero;
            try {
                zero = (BigInteger) zeroFactory.invoke(null, zeroArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            constantZero = zero;
            Object[] oneArgs = ReflectionHelper.args(1L);
            Method oneFactory = ReflectionHelper.method(647207486298343627L, key);
            BigInteger one;
            try {
                one = (BigInteger) oneFactory.invoke(null, oneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            constantOne = one;
            Object[] twoArgs = ReflectionHelper.args(2L);
            Method twoFactory = ReflectionHelper.method(647207486298343627L, key);
            BigInteger two;
            try {
                two = (BigInteger) twoFactory.invoke(null, twoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            constantTwo = two;
            Object[] threeArgs = ReflectionHelper.args(3L);
            Method threeFactory = ReflectionHelper.method(647207486298343627L, key);
            BigInteger three;
            try {
                three = (BigInteger) threeFactory.invoke(null, threeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            constantThree = three;
            // The first and second arguments are integer expressions. decodeString picks the table
            // entry from the first one xored with the seed, and uses the second to set up its
            // rolling keys.
            modulus = new BigInteger(decodeString(741987270 + 18637, -741987270 - 19774, (int) key), 16);
            Object[] roundArgs = ReflectionHelper.args(743L);
            Method roundFactory = ReflectionHelper.method(647207486298343627L, key);
            Object rounds;
            try {
                rounds = roundFactory.invoke(null, roundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The no-argument call runs on the object returned for 743; its Integer result becomes
            // roundCount.
            Object[] intValueArgs = ReflectionHelper.noArgs();
            Method intValue = ReflectionHelper.method(586089982289527297L, key);
            int roundValue;
            try {
                roundValue = (Integer) intValue.invoke(rounds, intValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            roundCount = roundValue;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Produces a BigInteger from min, max and random, using one of three routes. If min's bit
     * length exceeds half of max's, it draws over the width max - min and adds min. Otherwise it
     * draws candidates with max's bit length and keeps the first that lies between the bounds.
     * After 1000 rejected candidates it switches to a draw one bit narrower than max - min, plus
     * min. The key selects the reflected methods and is also tested for sign on several branches.
     */
    public static BigInteger randomInRange(BigInteger min, BigInteger max, SecureRandom random, long key) {
        try {
            // innerKey equals key, because xor with zero changes nothing; it goes only to the
            // wide-range draw. bitsKey is passed to every call that draws a fixed number of bits.
            long innerKey = key ^ 0L;
            long bitsKey = key ^ 0x289d16f358c9L;
            // When ControlFlags.isActive() is false, the bound check and the min bit-length query
            // are skipped, and maxBits starts at zero.
            int flag = ControlFlags.isActive() ? 1 : 0;
            Object[] compareArgs = ReflectionHelper.args(max);
            // The Integer result of this reflected call on min with argument max is reused as the
            // early answer and as the first value of minBits.
            Method compareTo = ReflectionHelper.method(6006777986715719632L, key);
            int comparison;
            try {
                comparison = (Integer) compareTo.invoke(min, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int minBits = comparison;
            int maxBits = flag;
            // Only with a positive key and an active flag: a comparison result of zero returns
            // min, a positive one throws IllegalArgumentException, and a negative one goes on to
            // measure min.
            if (key > 0L && flag != 0) {
                if (comparison >= 0) {
                    if (comparison <= 0) {
                        return min;
                    }
                    throw new IllegalArgumentException(decodeString(252702960 - (char) -22267,
                            252702960 - (char) -24432, (int) key));
                }
                // minBits is replaced by the Integer from a no-argument reflected call on min; the
                // same method id later measures max and the range.
                Object[] bitLengthArgs = ReflectionHelper.noArgs();
                Method bitLength = ReflectionHelper.method(6007615445295503740L, key);
                try {
                    minBits = (Integer) bitLength.invoke(min, bitLengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int attempts;
            if (key >= 0L && maxBits == 0) {
                attempts = minBits;
            } else {
                if (key >= 0L) {
                    Object[] bitLengthArgs = ReflectionHelper.noArgs();
                    Method bitLength = ReflectionHelper.method(6007615445295503740L, key);
                    try {
                        maxBits = (Integer) bitLength.invoke(max, bitLengthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Chooses the route. With minBits 10 and maxBits 12, 10 > 12 / 2 = 6, so the width
                // route is taken. With minBits 3 and maxBits 12, the rejection loop runs instead.
                // The division is integer division, so maxBits 13 also gives a threshold of 6.
                if (minBits > maxBits / 2) {
                    // Wide range: draw from [offset, max - min] and shift by min
                    Object offset = ReflectionHelper.field(5961416462837346469L, key).get(null);
                    Object[] subtractArgs = ReflectionHelper.args(min);
                    Method subtract = ReflectionHelper.method(5960708575850866531L, key);
                    Object range;
                    try {
                        range = subtract.invoke(max, subtractArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] drawArgs = ReflectionHelper.args(offset, range, random, innerKey);
                    Method draw = ReflectionHelper.method(5960737252972392691L, key);
                    Object drawn;
                    try {
                        drawn = draw.invoke(null, drawArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] addArgs = ReflectionHelper.args(min);
                    Method add = ReflectionHelper.method(6007696880648309279L, key);
                    try {
                        return (BigInteger) add.invoke(drawn, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                attempts = 0;
            }
            // The labelled outer loop is restarted by continue attempts, so each new try queries
            // max's bit length again while the budget lasts.
            attempts:
            while (true) {
                Object bitLength = null;
                boolean fallback;
                // 1000 is the rejection budget. Once attempts reaches it, the inner loop runs in
                // fallback mode and no longer measures max.
                if (attempts < 1000) {
                    Object[] bitLengthArgs = ReflectionHelper.noArgs();
                    Method bitLengthMethod = ReflectionHelper.method(6007615445295503740L, key);
                    try {
                        bitLength = bitLengthMethod.invoke(max, bitLengthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    fallback = false;
                } else {
                    fallback = true;
                }
                while (true) {
                    int bits;
                    if (!fallback) {
                        // Rejection sampling: draw a value with max's bit length and keep it if it is in range
                        Object[] candidateArgs = ReflectionHelper.args((Integer) bitLength, bitsKey, random);
                        Method candidateFactory = ReflectionHelper.method(5961437039945887026L, key);
                        BigInteger candidate;
                        try {
                            candidate = (BigInteger) candidateFactory.invoke(null, candidateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A candidate is returned only when both reflected comparisons hold:
                        // against min its result is at least zero, and against max its result is
                        // at most zero. Any other candidate is counted and a fresh one is drawn.
                        if (key >= 0L && flag != 0) {
                            Object[] lowerArgs = ReflectionHelper.args(min);
                            Method lowerCompare = ReflectionHelper.method(6006777986715719632L, key);
                            try {
                                bits = (Integer) lowerCompare.invoke(candidate, lowerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (flag != 0) {
                                if (bits >= 0) {
                                    if (flag == 0) {
                                        return candidate;
                                    }
                                    Object[] upperArgs = ReflectionHelper.args(max);
                                    Method upperCompare = ReflectionHelper.method(6006777986715719632L, key);
                                    int upper;
                                    try {
                                        upper = (Integer) upperCompare.invoke(candidate, upperArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (upper <= 0) {
                                        return candidate;
                                    }
                                }
                                attempts++;
                                continue attempts;
                            }
                        } else {
                            if (flag == 0) {
                                fallback = true;
                                continue;
                            }
                            continue attempts;
                        }
                    } else {
                        // In fallback mode the width is recomputed from a reflected call on max
                        // with argument min. A non-positive key then sends the loop back to
                        // candidate mode without drawing.
                        Object[] subtractArgs = ReflectionHelper.args(min);
                        Method subtract = ReflectionHelper.method(5960708575850866531L, key);
                        try {
                            bitLength = subtract.invoke(max, subtractArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key <= 0L) {
                            fallback = false;
                            continue;
                        }
                        Object[] bitLengthArgs = ReflectionHelper.noArgs();
                        Method rangeBitLength = ReflectionHelper.method(6007615445295503740L, key);
                        Object range = bitLength;
                        try {
                            // The draw is one bit narrower than the width. For example, max - min
                            // = 100 has bit length 7, so 6 bits are requested before min is added.
                            bits = ((Integer) rangeBitLength.invoke(range, bitLengthArgs)).intValue() - 1;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // The tail shared with fallback mode draws bits random bits with bitsKey and
                    // random, and returns that value after a reflected add of min.
                    Object[] valueArgs = ReflectionHelper.args(bits, bitsKey, random);
                    Method valueFactory = ReflectionHelper.method(5961437039945887026L, key);
                    Object value;
                    try {
                        value = valueFactory.invoke(null, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] addArgs = ReflectionHelper.args(min);
                    Method add = ReflectionHelper.method(6007696880648309279L, key);
                    try {
                        return (BigInteger) add.invoke(value, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Validates mod, brings x into range when needed, converts mod and x into int word arrays of a
     * common length, and calls a static helper that fills a result array and returns an Integer
     * status. A zero status raises ArithmeticException; otherwise the filled words are turned back
     * into a BigInteger. The three key parts are reassembled into one long that selects every
     * reflected method, and each helper call gets its own derived key split the same way.
     */
    public static BigInteger deriveValue(BigInteger mod, int keyHigh, int keyMid, char keyLow, BigInteger x) {
        try {
            Object value = x;
            // Packs keyHigh into bits 32 to 63, the low 16 bits of keyMid into bits 16 to 31, and
            // keyLow into bits 0 to 15. For example, keyHigh 1, keyMid 2 and keyLow 3 give
            // 0x0000000100020003.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Each derived key is the packed key xored with a fixed constant. It is split back
            // into the same three parts: >>> 32 gives the high int, << 32 >>> 48 gives bits 16 to
            // 31, and << 48 >>> 48 gives the low 16 bits.
            long wordKey = key ^ 0x467bf283f0a7L;
            int wordKeyHigh = (int) (wordKey >>> 32);
            int wordKeyMid = (int) (wordKey << 32 >>> 48);
            int wordKeyLow = (int) (wordKey << 48 >>> 48);
            long inverseKey = key ^ 0x55d3453aef14L;
            long resultKey = key ^ 0x9b9d5983ecbL;
            int resultKeyHigh = (int) (resultKey >>> 32);
            int resultKeyMid = (int) (resultKey << 32 >>> 48);
            int resultKeyLow = (int) (resultKey << 48 >>> 48);
            // The flag gates the checks on mod, the range reduction and the conversion call.
            // Together with keyMid it also decides whether CodeWithMeGuestBundle.check runs at the
            // end.
            int flag = ControlFlags.isActive() ? 1 : 0;
            int state;
            computeLength:
            {
                measure:
                {
                    reduce:
                    {
                        checkRange:
                        {
                            // The first probe on mod takes the int argument 0 and returns a
                            // Boolean, which state records as 1 or 0. With keyHigh non-negative
                            // and an active flag, a false result throws IllegalArgumentException.
                            Object[] testArgs = ReflectionHelper.args(0);
                            Method testBit = ReflectionHelper.method(-5856729710860181403L, key);
                            try {
                                state = ((Boolean) testBit.invoke(mod, testArgs)).booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (keyHigh >= 0) {
                                if (flag != 0) {
                                    if (state == 0) {
                                        throw new IllegalArgumentException(decodeString(-683923260 - 28342,
                                                -683923260 + -(char) -30708, (int) key));
                                    }
                                    // state is then overwritten by the Integer from a no-argument
                                    // reflected call on mod. Further on, any value other than 1
                                    // throws ArithmeticException.
                                    Object[] signumArgs = ReflectionHelper.noArgs();
                                    Method signum = ReflectionHelper.method(-5810362686384265919L, key);
                                    try {
                                        state = (Integer) signum.invoke(mod, signumArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                // With a non-negative keyHigh, a keyMid of zero or less leaves the
                                // checks here with state still holding the last probe result.
                                if (keyMid <= 0) {
                                    break checkRange;
                                }
                            }
                            if (flag == 0) {
                                break checkRange;
                            }
                            if (state != 1) {
                                throw new ArithmeticException(decodeString(-683923260 - 28343, 683923260 + 17031,
                                        (int) key));
                            }
                            Object current = value;
                            // keyLow is a char and is never below '\0', so this branch is taken
                            // whenever it is reached.
                            if (keyLow >= '\0') {
                                if (flag == 0) {
                                    value = current;
                                    break measure;
                                }
                                Object[] signumArgs = ReflectionHelper.noArgs();
                                Method signum = ReflectionHelper.method(-5810362686384265919L, key);
                                try {
                                    current = signum.invoke(current, signumArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // state now holds the Integer from the same no-argument call made on
                            // the value instead of on mod.
                            state = (Integer) current;
                        }
                        // With a positive keyHigh, a negative state goes straight to the
                        // reduction. Otherwise state becomes the reflected comparison of the value
                        // with mod.
                        if (keyHigh > 0) {
                            if (state < 0) {
                                break reduce;
                            }
                            Object[] compareArgs = ReflectionHelper.args(mod);
                            Method compareTo = ReflectionHelper.method(-5856815835688506828L, key);
                            try {
                                state = (Integer) compareTo.invoke(value, compareArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (flag == 0 || keyHigh <= 0) {
                            break computeLength;
                        }
                        // A comparison result of zero or more sends the value through the
                        // reduction; a negative one skips it. For example, with mod 7 the value 10
                        // is reduced, while 3 is used as given.
                        if (state >= 0) {
                            break reduce;
                        }
                        break measure;
                    }
                    // Bring the value into [0, mod) before inverting
                    Object[] modArgs = ReflectionHelper.args(mod);
                    Method modMethod = ReflectionHelper.method(-5856890170230180550L, key);
                    try {
                        value = (BigInteger) modMethod.invoke(value, modArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // length comes from a no-argument Integer call on mod. It is passed to both
                // conversions, so the modulus and value arrays are built for the same length.
                Object[] bitLengthArgs = ReflectionHelper.noArgs();
                Method bitLength = ReflectionHelper.method(-5855977295050054504L, key);
                try {
                    state = (Integer) bitLength.invoke(mod, bitLengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int length = state;
            // mod and the value go through the same static conversion with the same word key, so
            // the two arrays are produced the same way.
            Object[] modulusArgs = ReflectionHelper.args(length, wordKeyHigh, wordKeyMid, (char) wordKeyLow, mod);
            Method modulusToWords = ReflectionHelper.method(-5810221151847070913L, key);
            int[] modulusWords;
            try {
                modulusWords = (int[]) modulusToWords.invoke(null, modulusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.args(length, wordKeyHigh, wordKeyMid, (char) wordKeyLow, value);
            Method valueToWords = ReflectionHelper.method(-5810221151847070913L, key);
            int[] valueWords;
            try {
                valueWords = (int[]) valueToWords.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The result buffer is sized to the modulus word count and created by a separate
            // static reflected call.
            int wordCount = modulusWords.length;
            Object[] createArgs = ReflectionHelper.args(wordCount);
            Method create = ReflectionHelper.method(-5810300328028366821L, key);
            int[] resultWords;
            try {
                resultWords = (int[]) create.invoke(null, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int resultLength;
            Object words;
            convert:
            {
                resultLength = 0;
                words = modulusWords;
                if (keyLow >= '\0') {
                    if (flag == 0) {
                        break convert;
                    }
                    // The static call receives the modulus words, the value words, the result
                    // buffer and inverseKey, and returns an Integer status.
                    Object[] inverseArgs = ReflectionHelper.args(words, valueWords, resultWords, inverseKey);
                    Method invert = ReflectionHelper.method(-5810703365160446499L, key);
                    try {
                        words = invert.invoke(null, inverseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                int status = (Integer) words;
                // A zero status means the value has no inverse
                if (resultLength == status) {
                    throw new ArithmeticException(decodeString(-683923260 - 28344, -683923260 - 13581, (int) key));
                }
                // On success the output length is the modulus word count, and the array handed on
                // is the buffer filled by the call above.
                resultLength = wordCount;
                words = resultWords;
            }
            // The conversion back takes its arguments interleaved: length, high key part, words,
            // middle key part, then the low part as a char.
            Object[] resultArgs = ReflectionHelper.args(resultLength, resultKeyHigh, words, resultKeyMid,
                    (char) resultKeyLow);
            Method fromWords = ReflectionHelper.method(-5810687145954200701L, key);
            BigInteger result;
            try {
                result = (BigInteger) fromWords.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The result returns directly when keyMid is positive and the flag is active. If
            // keyMid is positive but the flag is not, the check is called with a one-element
            // array; with keyMid zero or less, the array length is the flag value.
            int bundleCount = flag;
            if (keyMid > 0) {
                if (bundleCount != 0) {
                    return result;
                }
                bundleCount = 1;
            }
            // The array passed holds null references only, since none of its elements is assigned.
            CodeWithMeGuestBundle.check(new CodeWithMeGuestBundle[bundleCount]);
            return result;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Wraps the bytes from a reflected static call as a non-negative magnitude. The derived key is
     * split into an int, an int and a char in the same way randomBytes and deriveValue reassemble
     * it.
     */
    public static BigInteger randomBigInteger(int bits, long key, SecureRandom random) {
        try {
            long bytesKey = key ^ 0x5a84c791f0fdL;
            Object[] bytesArgs = ReflectionHelper.args((int) (bytesKey >>> 32), (int) (bytesKey << 32 >>> 48),
                    (char) (int) (bytesKey << 48 >>> 48), bits, random);
            Method randomBytes = ReflectionHelper.method(752839465142369753L, key);
            byte[] bytes;
            try {
                bytes = (byte[]) randomBytes.invoke(null, bytesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Signum 1 makes the bytes an unsigned big-endian magnitude, so the result is never
            // negative even when the first byte has its top bit set.
            return new BigInteger(1, bytes);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Fills a new byte array from random through a reflected call and masks the first byte.
     * Outside raw mode the array holds ceil(bits / 8) bytes, and bits below 1 throw
     * IllegalArgumentException. In raw mode bits itself is the byte count.
     */
    private static byte[] randomBytes(int keyHigh, int keyMid, char keyLow, int bits, SecureRandom random)
            throws IllegalArgumentException {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Raw mode skips the bit-count check and divides by 1 instead of rounding up to whole
            // bytes.
            boolean raw = ControlFlags.isRaw();
            int dividend;
            int divisor;
            if (raw) {
                dividend = bits;
                divisor = 1;
            } else {
                if (bits < 1) {
                    throw new IllegalArgumentException(decodeString(-563207790 - 12727, 563207790 + 31034,
                            (int) key));
                }
                dividend = bits + 7;
                divisor = 8;
            }
            // For bits = 12 outside raw mode, (12 + 7) / 8 = 2 bytes. The first-byte mask is then
            // 255 >>> (16 - 12) = 15, keeping 4 bits of the first byte plus 8 of the second, which
            // makes 12 bits in all.
            int length = dividend / divisor;
            byte[] bytes = new byte[length];
            Object[] fillArgs = ReflectionHelper.args(bytes);
            Method nextBytes = ReflectionHelper.method(-373358079366789177L, key);
            try {
                // The reflected no-argument-free call runs on random with the whole array as its
                // single argument, so every byte is overwritten before the mask is applied.
                nextBytes.invoke(random, fillArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Clear the bits of the first byte beyond the requested bit count
            bytes[0] &= (byte) (255 >>> 8 * length - bits);
            return bytes;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private static IllegalArgumentException unwrapIllegal(IllegalArgumentException th) {
        return th;
    }

    /**
     * Returns the decoded form of one string-table entry and caches it. The entry index comes from
     * first, seed and a fixed xor. The first encoded character's low byte selects an offset, which
     * is subtracted from two bytes of second ^ seed to give starting keys for even and odd
     * positions. Those keys then roll forward with each decoded character.
     */
    private static String decodeString(int first, int second, int seed) {
        // Only the low 16 bits count, and the result must fall in 0 to 5, because both arrays have
        // six slots.
        int index = (first ^ seed ^ 0x1616) & 0xffff;
        // A later call for the same index returns the cached string without decoding again.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            // The offset depends only on the low 8 bits of the first encoded character; that same
            // character is also decoded at position 0 below.
            switch (chars[0] & 0xff) {
                case 0: offset = 203; break;
                case 1: offset = 220; break;
                case 2: offset = 198; break;
                case 3: offset = 153; break;
                case 4: offset = 88; break;
                case 5: offset = 223; break;
                case 6: offset = 192; break;
                case 7: offset = 143; break;
                case 8: offset = 199; break;
                case 9: offset = 29; break;
                case 10: offset = 232; break;
                case 11: offset = 124; break;
                case 12: offset = 180; break;
                case 13: offset = 170; break;
                case 14: offset = 24; break;
                case 15: offset = 147; break;
                case 16: offset = 152; break;
                case 17: offset = 107; break;
                case 18: offset = 93; break;
                case 19: offset = 38; break;
                case 20: offset = 37; break;
                case 21: offset = 84; break;
                case 22: offset = 189; break;
                case 23: offset = 111; break;
                case 24: offset = 228; break;
                case 25: offset = 126; break;
                case 26: offset = 146; break;
                case 27: offset = 179; break;
                case 28: offset = 161; break;
                case 29: offset = 254; break;
                case 30: offset = 23; break;
                case 31: offset = 243; break;
                case 32: offset = 184; break;
                case 33: offset = 18; break;
                case 34: offset = 57; break;
                case 35: offset = 85; break;
                case 36: offset = 42; break;
                case 37: offset = 45; break;
                case 38: offset = 3; break;
                case 39: offset = 252; break;
                case 40: offset = 241; break;
                case 41: offset = 35; break;
                case 42: offset = 125; break;
                case 43: offset = 43; break;
                case 44: offset = 191; break;
                case 45: offset = 197; break;
                case 46: offset = 8; break;
                case 47: offset = 246; break;
                case 48: offset = 142; break;
                case 49: offset = 178; break;
                case 50: offset = 234; break;
                case 51: offset = 248; break;
                case 52: offset = 226; break;
                case 53: offset = 100; break;
                case 54: offset = 169; break;
                case 55: offset = 117; break;
                case 56: offset = 171; break;
                case 57: offset = 69; break;
                case 58: offset = 132; break;
                case 59: offset = 53; break;
                case 60: offset = 150; break;
                case 61: offset = 196; break;
                case 62: offset = 5; break;
                case 63: offset = 122; break;
                case 64: offset = 174; break;
                case 65: offset = 235; break;
                case 66: offset = 99; break;
                case 67: offset = 225; break;
                case 68: offset = 173; break;
                case 69: offset = 49; break;
                case 70: offset = 82; break;
                case 71: offset = 61; break;
                case 72: offset = 245; break;
                case 73: offset = 103; break;
                case 74: offset = 182; break;
                case 75: offset = 164; break;
                case 76: offset = 91; break;
                case 77: offset = 14; break;
                case 78: offset = 16; break;
                case 79: offset = 120; break;
                case 80: offset = 95; break;
                case 81: offset = 251; break;
                case 82: offset = 108; break;
                case 83: offset = 74; break;
                case 84: offset = 140; break;
                case 85: offset = 209; break;
                case 86: offset = 212; break;
                case 87: offset = 109; break;
                case 88: offset = 105; break;
                case 89: offset = 206; break;
                case 90: offset = 148; break;
                case 91: offset = 239; break;
                case 92: offset = 101; break;
                case 93: offset = 4; break;
                case 94: offset = 114; break;
                case 95: offset = 31; break;
                case 96: offset = 162; break;
                case 97: offset = 240; break;
                case 98: offset = 118; break;
                case 99: offset = 102; break;
                case 100: offset = 81; break;
                case 101: offset = 123; break;
                case 102: offset = 0; break;
                case 103: offset = 1; break;
                case 104: offset = 218; break;
                case 105: offset = 25; break;
                case 106: offset = 201; break;
                case 107: offset = 187; break;
                case 108: offset = 75; break;
                case 109: offset = 229; break;
                case 110: offset = 119; break;
                case 111: offset = 151; break;
                case 112: offset = 116; break;
                case 113: offset = 216; break;
                case 114: offset = 110; break;
                case 115: offset = 72; break;
                case 116: offset = 129; break;
                case 117: offset = 64; break;
                case 118: offset = 200; break;
                case 119: offset = 40; break;
                case 120: offset = 6; break;
                case 121: offset = 194; break;
                case 122: offset = 41; break;
                case 123: offset = 175; break;
                case 124: offset = 115; break;
                case 125: offset = 78; break;
                case 126: offset = 172; break;
                case 127: offset = 190; break;
                case 128: offset = 135; break;
                case 129: offset = 66; break;
                case 130: offset = 71; break;
                case 131: offset = 15; break;
                case 132: offset = 227; break;
                case 133: offset = 159; break;
                case 134: offset = 77; break;
                case 135: offset = 32; break;
                case 136: offset = 224; break;
                case 137: offset = 127; break;
                case 138: offset = 63; break;
                case 139: offset = 30; break;
                case 140: offset = 98; break;
                case 141: offset = 112; break;
                case 142: offset = 34; break;
                case 143: offset = 36; break;
                case 144: offset = 139; break;
                case 145: offset = 104; break;
                case 146: offset = 65; break;
                case 147: offset = 156; break;
                case 148: offset = 188; break;
                case 149: offset = 249; break;
                case 150: offset = 163; break;
                case 151: offset = 160; break;
                case 152: offset = 145; break;
                case 153: offset = 130; break;
                case 154: offset = 2; break;
                case 155: offset = 48; break;
                case 156: offset = 253; break;
                case 157: offset = 149; break;
                case 158: offset = 56; break;
                case 159: offset = 133; break;
                case 160: offset = 134; break;
                case 161: offset = 236; break;
                case 162: offset = 62; break;
                case 163: offset = 247; break;
                case 164: offset = 68; break;
                case 165: offset = 219; break;
                case 166: offset = 157; break;
                case 167: offset = 92; break;
                case 168: offset = 12; break;
                case 169: offset = 7; break;
                case 170: offset = 176; break;
                case 171: offset = 237; break;
                case 172: offset = 55; break;
                case 173: offset = 76; break;
                case 174: offset = 94; break;
                case 175: offset = 181; break;
                case 176: offset = 21; break;
                case 177: offset = 215; break;
                case 178: offset = 26; break;
                case 179: offset = 208; break;
                case 180: offset = 138; break;
                case 181: offset = 121; break;
                case 182: offset = 51; break;
                case 183: offset = 195; break;
                case 184: offset = 97; break;
                case 185: offset = 59; break;
                case 186: offset = 158; break;
                case 187: offset = 106; break;
                case 188: offset = 20; break;
                case 189: offset = 233; break;
                case 190: offset = 96; break;
                case 191: offset = 90; break;
                case 192: offset = 27; break;
                case 193: offset = 137; break;
                case 194: offset = 202; break;
                case 195: offset = 136; break;
                case 196: offset = 183; break;
                case 197: offset = 67; break;
                case 198: offset = 205; break;
                case 199: offset = 131; break;
                case 200: offset = 83; break;
                case 201: offset = 238; break;
                case 202: offset = 244; break;
                case 203: offset = 86; break;
                case 204: offset = 213; break;
                case 205: offset = 60; break;
                case 206: offset = 141; break;
                case 207: offset = 70; break;
                case 208: offset = 13; break;
                case 209: offset = 166; break;
                case 210: offset = 214; break;
                case 211: offset = 193; break;
                case 212: offset = 186; break;
                case 213: offset = 22; break;
                case 214: offset = 242; break;
                case 215: offset = 255; break;
                case 216: offset = 250; break;
                case 217: offset = 155; break;
                case 218: offset = 165; break;
                case 219: offset = 33; break;
                case 220: offset = 222; break;
                case 221: offset = 185; break;
                case 222: offset = 39; break;
                case 223: offset = 87; break;
                case 224: offset = 207; break;
                case 225: offset = 52; break;
                case 226: offset = 177; break;
                case 227: offset = 19; break;
                case 228: offset = 50; break;
                case 229: offset = 154; break;
                case 230: offset = 9; break;
                case 231: offset = 144; break;
                case 232: offset = 221; break;
                case 233: offset = 128; break;
                case 234: offset = 217; break;
                case 235: offset = 10; break;
                case 236: offset = 231; break;
                case 237: offset = 11; break;
                case 238: offset = 80; break;
                case 239: offset = 89; break;
                case 240: offset = 44; break;
                case 241: offset = 230; break;
                case 242: offset = 47; break;
                case 243: offset = 113; break;
                case 244: offset = 17; break;
                case 245: offset = 46; break;
                case 246: offset = 211; break;
                case 247: offset = 168; break;
                case 248: offset = 28; break;
                case 249: offset = 204; break;
                case 250: offset = 73; break;
                case 251: offset = 54; break;
                case 252: offset = 79; break;
                case 253: offset = 58; break;
                case 254: offset = 167; break;
                default: offset = 210; break;
            }
            // Each starting key is a byte of second ^ seed minus the offset, wrapped into 0 to
            // 255. For example, a low byte of 16 with offset 20 gives -4, which becomes 252.
            int mixed = second ^ seed;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys fed by the decoded characters
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    // The key is rotated right by 3 within 8 bits, then xored with the character
                    // just decoded. For example, key 0x01 rotates to 0x20 before the xor, and the
                    // & 0xff keeps it a single byte.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The decoded string is interned and stored, so later calls with the same index return
            // the same instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * T is inferred as RuntimeException at each call site, so any Throwable, checked ones
     * included, is thrown without a throws clause. The method never returns normally; callers
     * write throw before the call only so the compiler sees that branch end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
