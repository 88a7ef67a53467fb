/*
 * Works with BigIntegers: it draws random values bounded by two BigIntegers, turns two operands
 * into int arrays for static digit-array routines, and builds non-negative random numbers from a
 * SecureRandom. Each operation is a method or field found through ReflectionHelper from an id and
 * a long key. That key travels either whole or split into short, int and int parts, which the
 * receiving method packs back together. The static block must finish first, because it fills
 * encodedStrings, which decodeString reads lazily to build exception messages and the MODULUS
 * text. Every method reads SieveTable.current() at entry, and whether that array is null decides
 * which branches run.
 */
package com.jetbrains.primes;

import com.intellij.ide.state.IdeSettings;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

// Methods and fields are resolved by id through ReflectionHelper and called reflectively
public final class PrimeMath {
    /**
     * Set in the static block from the static method that ReflectionHelper resolves from id
     * -6074524796973692751L and the class key, called with the long 0. ONE, TWO and THREE come
     * from the same id and key called with 1, 2 and 3.
     */
    public static final BigInteger ZERO;
    public static final BigInteger ONE;
    public static final BigInteger TWO;
    private static final BigInteger THREE;
    /**
     * Parsed in radix 16 from a text that decodeString returns, so any character outside hex
     * digits and sign would make class initialisation fail with a NumberFormatException.
     */
    private static final BigInteger MODULUS;
    /**
     * The Integer returned by a no-argument method (id -6087736477164837299L) invoked on the
     * object that the shared static method produced from 743.
     */
    private static final int roundCount;
    /**
     * Filled once by the static block's chunk loop and never changed afterwards; decodeString
     * reads from it by index.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache, parallel to encodedStrings and also eight long; a null slot means that entry has
     * not been decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        // Any Throwable from the decoding or the reflective calls reaches sneakyThrow, so a
        // failure here aborts class initialisation and leaves the class unusable.
        try {
            // Passed as the key argument to every ReflectionHelper.method call in this block and,
            // cast to int, to decodeString for MODULUS.
            long key = 46679706347701L;
            // Holds at most eight entries; count goes up once per chunk, so a ninth chunk would
            // throw ArrayIndexOutOfBoundsException.
            String[] strings = new String[8];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            // Length of the first chunk of the current block; every later chunk length is read
            // from the character that sits just before that chunk.
            char chunkLength = '#';
            // Starts at -1 because the loop increments position before slicing: the first chunk
            // begins at 0 and each later start skips its length character.
            int position = -1;
            // Block seed; the first block uses 82 and the second 68. It is folded into every
            // character together with the seven-value pattern.
            int seed = 82;
            // Becomes true once the second block has been loaded, so the loop ends after that
            // block is used up instead of reloading it.
            boolean lastBlock = false;
            // Each chunk is xored with the block seed and a fixed seven-value pattern
            while (true) {
                position++;
                // Takes exactly chunkLength characters from position; a length character that runs
                // past the end of packed makes substring throw.
                char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mix;
                    // Pattern value chosen by index modulo 7, so it repeats every seven
                    // characters. Example: index 8 gives 8 % 7 = 1 and mix 80.
                    switch (index % 7) {
                        case 0:
                            mix = 28;
                            break;
                        case 1:
                            mix = 80;
                            break;
                        case 2:
                            mix = 34;
                            break;
                        case 3:
                            mix = 88;
                            break;
                        case 4:
                            mix = 13;
                            break;
                        case 5:
                            mix = 17;
                            break;
                        default:
                            mix = 85;
                            break;
                    }
                    // The character is xored with seed ^ mix. Example: first block, index 8: 82 ^
                    // 80 = 2, so that character is xored with 2.
                    chars[index] = (char) (chars[index] ^ (seed ^ mix));
                    index++;
                } while (index < chars.length);
                // Interning makes equal decoded texts share one String instance.
                strings[count++] = new String(chars).intern();
                // Moves position past the chunk just decoded; if data remains, the character there
                // gives the next chunk's length and the loop increments past it.
                if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                // Reached when the current block is used up; the second time this happens the loop
                // exits.
                if (lastBlock) {
                    break;
                }
                // Loads the second block with its own first chunk length and seed 68, then resets
                // position to -1 for the same pre-increment slicing.
                packed = "";
                packedLength = "".length();
                chunkLength = '\u001c';
                position = -1;
                seed = 68;
                lastBlock = true;
            }
            // Assigned only after both blocks are decoded, so decodeString never sees a partly
            // filled array.
            encodedStrings = strings;
            decodedStrings = new String[8];

            // Boxes the long 0 as the single argument for the shared static method; the same id
            // and key are reused for ONE, TWO, THREE and 743.
            Object[] zeroArgs = ReflectionHelper.args(0L);
            Method zeroMethod = ReflectionHelper.method(-6074524796973692751L, key);
            BigInteger zero;
            try {
                // The null receiver means a static method is called; the result is cast to
                // BigInteger, so a different return type raises ClassCastException.
                zero = (BigInteger) zeroMethod.invoke(null, zeroArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception the called method raised instead of the reflection
                // wrapper, so callers see the original type.
                throw e.getTargetException();
            }
            ZERO = zero;
            Object[] oneArgs = ReflectionHelper.args(1L);
            Method oneMethod = ReflectionHelper.method(-6074524796973692751L, key);
            BigInteger one;
            try {
                one = (BigInteger) oneMethod.invoke(null, oneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ONE = one;
            Object[] twoArgs = ReflectionHelper.args(2L);
            Method twoMethod = ReflectionHelper.method(-6074524796973692751L, key);
            BigInteger two;
            try {
                two = (BigInteger) twoMethod.invoke(null, twoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            TWO = two;
            Object[] threeArgs = ReflectionHelper.args(3L);
            Method threeMethod = ReflectionHelper.method(-6074524796973692751L, key);
            BigInteger three;
            try {
                three = (BigInteger) threeMethod.invoke(null, threeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            THREE = three;
            // The two int arguments are computed from constants, and the class key is cast to int;
            // decodeString combines them to pick and unmask one entry.
            MODULUS = new BigInteger(decodeString(2001832110 - (char) -27540,
                    -2001832110 - -(char) -23127, (int) key), 16);
            // The object from the shared static method with 743 is not stored; it serves only as
            // the receiver for the next call.
            Object[] valueArgs = ReflectionHelper.args(743L);
            Method valueMethod = ReflectionHelper.method(-6074524796973692751L, key);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] countArgs = ReflectionHelper.noArgs();
            Method countMethod = ReflectionHelper.method(-6087736477164837299L, key);
            int rounds;
            try {
                // Invoked on that object rather than statically; a null return would fail the
                // unboxing with NullPointerException.
                rounds = (Integer) countMethod.invoke(value, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            roundCount = rounds;
        } catch (Throwable t) {
            // Hands every failure to sneakyThrow so checked exceptions leave without being
            // declared; the throw keyword lets the compiler treat the block as ending.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a BigInteger tied to the bounds b and exp. It returns b directly when the comparison
     * result is zero, and throws when b orders above exp. When b's int measure exceeds half of
     * exp's, it offsets b by a ranged random draw. Otherwise it rejection-samples up to 1000
     * candidates and then uses a fallback draw. sr supplies all randomness; key picks the
     * reflective methods and gates several branches by its sign.
     */
    public static BigInteger randomModPow(BigInteger b, BigInteger exp, long key, SecureRandom sr) {
        try {
            // Xoring with 0 leaves key unchanged; key1 is passed whole to the ranged random
            // method.
            long key1 = key ^ 0L;
            // key2 is split into a high 16-bit short, a middle 32-bit int and a low 16-bit int,
            // which are passed to the random draw method. Example: 0x0001_00000002_0003 splits
            // into 1, 2 and 3.
            long key2 = key ^ 0x24e23b46bf71L;
            int keyHigh = (int) (key2 >>> 48);
            int keyMiddle = (int) (key2 << 16 >>> 32);
            int keyLow = (int) (key2 << 48 >>> 48);
            // Null selects the bound checks and the sampling below; a non-null array makes several
            // branches skip or return early.
            int[] table = SieveTable.current();
            Object[] compareArgs = ReflectionHelper.args(exp);
            Method compareMethod = ReflectionHelper.method(-7448358840917392708L, key);
            int comparison;
            try {
                // Int result of the method resolved from id -7448358840917392708L, invoked on b
                // with exp; its sign is used as an ordering of b against exp.
                comparison = (Integer) compareMethod.invoke(b, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int bits = comparison;
            // Runs the bound checks only for a positive key with a null table. Zero or negative
            // means b is not above exp, and only then is bits replaced by b's int measure.
            if (key > 0L && table == null) {
                if (bits >= 0) {
                    // Zero means b and exp are equal, so the only possible value, b, is returned
                    // without drawing randomness.
                    if (comparison <= 0) {
                        return b;
                    }
                    // A positive result means b orders above exp, which leaves no valid range, so
                    // an IllegalArgumentException with a decoded message is thrown.
                    throw passThrough(new IllegalArgumentException(decodeString(1277277150 - (char) -4996,
                            1277146080 + (char) -7423, (int) key)));
                }
                Object[] bitLengthArgs = ReflectionHelper.noArgs();
                Method bitLengthMethod = ReflectionHelper.method(-7448078363654695574L, key);
                try {
                    // bits now holds b's measure from the no-argument int method (id
                    // -7448078363654695574L), which is also applied to exp and to candidates
                    // below.
                    bits = (Integer) bitLengthMethod.invoke(b, bitLengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int attempt;
            Object maxBits = table;
            // For a non-negative key with a non-null table, attempt starts at bits instead of 0,
            // which shortens or skips the 1000-try loop.
            if (key >= 0L && maxBits != null) {
                attempt = bits;
            } else {
                if (key >= 0L) {
                    Object[] maxArgs = ReflectionHelper.noArgs();
                    Method maxMethod = ReflectionHelper.method(-7448078363654695574L, key);
                    try {
                        maxBits = maxMethod.invoke(exp, maxArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Holds exp's measure from the same method that gave b's; a negative key skips
                // that call and unboxes table instead.
                int maxBitLength = (Integer) maxBits;
                // Example: a measure of 10 for b against 16 for exp gives 10 > 8, so this branch
                // is taken; 5 against 16 goes on to sampling.
                if (bits > maxBitLength / 2) {
                    // Static field read through ReflectionHelper and passed as the first argument
                    // of the ranged draw, with the exp-derived difference as the second.
                    Object origin = ReflectionHelper.field(-6947151916931850439L, key).get(null);
                    Object[] differenceArgs = ReflectionHelper.args(b);
                    Method differenceMethod = ReflectionHelper.method(-6947264077968955754L, key);
                    Object difference;
                    try {
                        difference = differenceMethod.invoke(exp, differenceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The argument order is origin, difference, key1, sr, so the ranged static
                    // method receives the undivided key together with the caller's SecureRandom.
                    Object[] rangeArgs = ReflectionHelper.args(origin, difference, key1, sr);
                    Method rangeMethod = ReflectionHelper.method(-6947178271835913248L, key);
                    Object offset;
                    try {
                        offset = rangeMethod.invoke(null, rangeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] addArgs = ReflectionHelper.args(b);
                    Method addMethod = ReflectionHelper.method(-7447984090531194508L, key);
                    try {
                        // The drawn offset is combined with b by the method resolved from id
                        // -7447984090531194508L, and that result is returned.
                        return (BigInteger) addMethod.invoke(offset, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Counter for rejected candidates; it reaches the fallback once it gets to 1000.
                attempt = 0;
            }
            // Up to 1000 random candidates, then a single fallback draw
            retry:
            while (true) {
                // Re-read on each pass of the retry loop from exp's measure, which gives the size
                // of each candidate draw.
                Object bitCount = null;
                boolean fallback;
                if (attempt < 1000) {
                    Object[] bitCountArgs = ReflectionHelper.noArgs();
                    Method bitCountMethod = ReflectionHelper.method(-7448078363654695574L, key);
                    try {
                        bitCount = bitCountMethod.invoke(exp, bitCountArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    fallback = false;
                } else {
                    fallback = true;
                }
                int fallbackBits;
                while (true) {
                    if (!fallback) {
                        int bitLength = (Integer) bitCount;
                        // The argument layout (int, SecureRandom, short, int, int) matches
                        // randomBigInteger's parameters, and the split key2 parts travel with it.
                        Object[] randomArgs = ReflectionHelper.args(bitLength, sr, (short) keyHigh, keyMiddle, keyLow);
                        Method randomMethod = ReflectionHelper.method(-6947023294411001523L, key);
                        BigInteger candidate;
                        try {
                            candidate = (BigInteger) randomMethod.invoke(null, randomArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The range checks run only for a non-negative key with a null table;
                        // otherwise the candidate is thrown away.
                        if (key >= 0L && table == null) {
                            Object[] lowerArgs = ReflectionHelper.args(b);
                            Method lowerMethod = ReflectionHelper.method(-7448358840917392708L, key);
                            int lowerComparison;
                            try {
                                lowerComparison = (Integer) lowerMethod.invoke(candidate, lowerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (table != null) {
                                fallbackBits = lowerComparison;
                                break;
                            }
                            // Non-negative means the candidate is not below b; it is then checked
                            // against exp, and only a value inside both bounds is returned.
                            if (lowerComparison >= 0) {
                                if (table != null) {
                                    return candidate;
                                }
                                Object[] upperArgs = ReflectionHelper.args(exp);
                                Method upperMethod = ReflectionHelper.method(-7448358840917392708L, key);
                                int upperComparison;
                                try {
                                    upperComparison = (Integer) upperMethod.invoke(candidate, upperArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Zero or negative against exp means the candidate lies inside the
                                // inclusive range from b to exp, so it is returned as is.
                                if (upperComparison <= 0) {
                                    return candidate;
                                }
                            }
                            // Counts only candidates that were checked and rejected; with a
                            // negative key the counter never moves and the loop relies on the
                            // other exits.
                            attempt++;
                        }
                        if (table != null) {
                            fallback = true;
                            continue;
                        }
                        // Restarts the outer loop, which re-tests attempt and fetches exp's
                        // measure again before the next draw.
                        continue retry;
                    }
                    // The fallback starts from the difference method (id -6947264077968955754L)
                    // invoked on exp with b, the same call the half-measure branch uses.
                    Object[] differenceArgs = ReflectionHelper.args(b);
                    Method differenceMethod = ReflectionHelper.method(-6947264077968955754L, key);
                    Object difference;
                    try {
                        difference = differenceMethod.invoke(exp, differenceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With a non-positive key, that difference object itself is reused as the bit
                    // count and another draw is attempted.
                    if (key <= 0L) {
                        bitCount = difference;
                        fallback = false;
                        continue;
                    }
                    Object[] differenceBitsArgs = ReflectionHelper.noArgs();
                    Method differenceBitsMethod = ReflectionHelper.method(-7448078363654695574L, key);
                    try {
                        // The fallback draw size is the difference's measure minus one. Example: a
                        // measure of 9 gives a draw of 8.
                        fallbackBits = ((Integer) differenceBitsMethod.invoke(difference, differenceBitsArgs)).intValue() - 1;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    break;
                }
                Object[] fallbackArgs = ReflectionHelper.args(fallbackBits, sr, (short) keyHigh, keyMiddle, keyLow);
                Method fallbackMethod = ReflectionHelper.method(-6947023294411001523L, key);
                Object fallbackRandom;
                try {
                    fallbackRandom = fallbackMethod.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.args(b);
                Method addMethod = ReflectionHelper.method(-7447984090531194508L, key);
                try {
                    // The fallback random value is combined with b by the same method used in the
                    // half-measure branch, and that result is returned.
                    return (BigInteger) addMethod.invoke(fallbackRandom, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            // Unwrapped target exceptions and bound errors both leave through sneakyThrow
            // unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * Computes a BigInteger from lhs and rhs through digit arrays. It checks lhs with a probe call
     * and an int result that must equal 1. It reduces rhs when the probed sign is negative or when
     * rhs measures larger than lhs. It then converts both to int arrays, runs a static combining
     * routine into a result array and builds the answer from it. A zero status from the routine
     * raises ArithmeticException. allowRadix, keyMiddle and keyLow carry the packed key and also
     * gate branches by their signs.
     */
    public static BigInteger modularSqrt(BigInteger lhs, short allowRadix, int keyMiddle, int keyLow, BigInteger rhs) {
        try {
            Object n = rhs;
            // Rebuilds the 48-bit key: allowRadix fills bits 48 and up, keyMiddle's 32 bits shift
            // into bits 16 to 47, and keyLow's low 16 bits fill bits 0 to 15. Example: 1, 2 and 3
            // give 0x0001_00000002_0003.
            long key = (long) allowRadix << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Three keys are derived by xoring different constants into key and split the same
            // way, one per family of static helpers: digit conversion, combining and value
            // building.
            long key1 = key ^ 0x671a23aa3d6dL;
            int key1High = (int) (key1 >>> 48);
            int key1Middle = (int) (key1 << 16 >>> 32);
            int key1Low = (int) (key1 << 48 >>> 48);
            long key2 = key ^ 0x8387ac5237aL;
            int key2High = (int) (key2 >>> 48);
            int key2Middle = (int) (key2 << 16 >>> 32);
            int key2Low = (int) (key2 << 48 >>> 48);
            long key3 = key ^ 0x321b0255a804L;
            int key3High = (int) (key3 >>> 48);
            int key3Middle = (int) (key3 << 16 >>> 32);
            int key3Low = (int) (key3 << 48 >>> 48);
            int[] table = SieveTable.current();
            int state;
            Object[] testArgs = ReflectionHelper.args(0);
            Method testMethod = ReflectionHelper.method(124416065757263291L, key);
            try {
                // The boolean from the method resolved from id 124416065757263291L, invoked on lhs
                // with the int 0, is stored as 1 or 0 in state.
                state = ((Boolean) testMethod.invoke(lhs, testArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Nested labelled blocks let a break jump forward to the stage that follows: done
            // skips to the digit conversion, lhsBitLength to reading lhs's measure, reduce to the
            // reduction.
            done:
            {
                lhsBitLength:
                {
                    reduce:
                    {
                        checked:
                        {
                            int[] guard = table;
                            if (allowRadix >= 0) {
                                if (guard == null) {
                                    // A probe result of 0 on lhs is rejected with an
                                    // IllegalArgumentException carrying a decoded message.
                                    if (state == 0) {
                                        throw passThrough(new IllegalArgumentException(decodeString(1145158590 + (char) -23875,
                                                1145158590 + 28135, (int) key)));
                                    }
                                    Object[] signumArgs = ReflectionHelper.noArgs();
                                    Method signumMethod = ReflectionHelper.method(470846282231240635L, key);
                                    try {
                                        // state becomes lhs's int from the method resolved by id
                                        // 470846282231240635L; the next check requires exactly 1.
                                        state = (Integer) signumMethod.invoke(lhs, signumArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                guard = table;
                            }
                            if (guard != null) {
                                break checked;
                            }
                            // Any int result from lhs other than 1 raises ArithmeticException,
                            // unless a non-null table skipped these checks.
                            if (state != 1) {
                                throw new ArithmeticException(decodeString(1145158590 + (char) -23878, 1145158590 + 24281,
                                        (int) key));
                            }
                            Object value = n;
                            if (keyMiddle > 0) {
                                if (table != null) {
                                    break lhsBitLength;
                                }
                                Object[] signumArgs = ReflectionHelper.noArgs();
                                Method signumMethod = ReflectionHelper.method(470846282231240635L, key);
                                try {
                                    // The same method is applied to rhs when keyMiddle is
                                    // positive; otherwise rhs itself is unboxed as an Integer.
                                    value = signumMethod.invoke(value, signumArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            state = (Integer) value;
                        }
                        if (keyLow >= 0) {
                            // A negative rhs result goes straight to the reduction; otherwise
                            // rhs's measure (id 124805438493707378L) replaces state for the size
                            // comparison.
                            if (state < 0) {
                                break reduce;
                            }
                            Object[] bitsArgs = ReflectionHelper.noArgs();
                            Method bitsMethod = ReflectionHelper.method(124805438493707378L, key);
                            try {
                                state = (Integer) bitsMethod.invoke(n, bitsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (table != null) {
                            break done;
                        }
                        Object[] lhsBitsArgs = ReflectionHelper.noArgs();
                        Method lhsBitsMethod = ReflectionHelper.method(124805438493707378L, key);
                        int lhsBits;
                        try {
                            lhsBits = (Integer) lhsBitsMethod.invoke(lhs, lhsBitsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The reduction runs only when rhs measures larger than lhs; equal or
                        // smaller values of n are converted without reduction.
                        if (state > lhsBits) {
                            break reduce;
                        }
                        break lhsBitLength;
                    }
                    Object[] reduceArgs = ReflectionHelper.args(lhs);
                    Method reduceMethod = ReflectionHelper.method(118707751636439043L, key);
                    try {
                        // n is replaced by the result of the method resolved from id
                        // 118707751636439043L, invoked on n with lhs, before any conversion.
                        n = (BigInteger) reduceMethod.invoke(n, reduceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] bitsArgs = ReflectionHelper.noArgs();
                Method bitsMethod = ReflectionHelper.method(124805438493707378L, key);
                try {
                    // Every path that reaches here, reduced or not, sets state to lhs's measure;
                    // that measure sizes both digit conversions below.
                    state = (Integer) bitsMethod.invoke(lhs, bitsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int bits = state;
            // lhs and n are both converted with the same size and key1 parts, so their arrays line
            // up for the combining routine.
            Object[] lhsDigitsArgs = ReflectionHelper.args((short) key1High, bits, key1Middle, key1Low, lhs);
            Method lhsDigitsMethod = ReflectionHelper.method(470790998515875165L, key);
            int[] lhsDigits;
            try {
                lhsDigits = (int[]) lhsDigitsMethod.invoke(null, lhsDigitsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueDigitsArgs = ReflectionHelper.args((short) key1High, bits, key1Middle, key1Low, n);
            Method valueDigitsMethod = ReflectionHelper.method(470790998515875165L, key);
            int[] valueDigits;
            try {
                valueDigits = (int[]) valueDigitsMethod.invoke(null, valueDigitsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int length = lhsDigits.length;
            // The result array is created by a static method from the length of lhs's digit array.
            Object[] createArgs = ReflectionHelper.args(length);
            Method createMethod = ReflectionHelper.method(471121620589773539L, key);
            int[] result;
            try {
                result = (int[]) createMethod.invoke(null, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int resultLength = 0;
            int[] digits = lhsDigits;
            int[] other = table;
            compute:
            {
                if (keyMiddle > 0) {
                    if (other != null) {
                        break compute;
                    }
                    other = valueDigits;
                }
                // A non-positive keyMiddle leaves the second operand as table rather than rhs's
                // digits; a positive keyMiddle with a non-null table skips combining and builds
                // from lhs's digits with length 0.
                Object[] combineArgs = ReflectionHelper.args((short) key2High, digits, key2Middle, other, key2Low, result);
                Method combineMethod = ReflectionHelper.method(471087940113604802L, key);
                int status;
                try {
                    status = (Integer) combineMethod.invoke(null, combineArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // resultLength is still 0 here, so a zero status from the combining routine raises
                // ArithmeticException.
                if (resultLength == status) {
                    throw new ArithmeticException(decodeString(1145158590 + (char) -23877, 1145158590 + 22959, (int) key));
                }
                // After success, the whole result array, as long as lhs's digits, becomes the
                // input for building the value.
                resultLength = length;
                digits = result;
            }
            Object[] toValueArgs = ReflectionHelper.args(resultLength, (short) key3High, key3Middle, digits, key3Low);
            Method toValueMethod = ReflectionHelper.method(472406118136316933L, key);
            BigInteger value;
            try {
                // The static builder receives the length, the digit array and the split key3; its
                // BigInteger is returned.
                value = (BigInteger) toValueMethod.invoke(null, toValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (table == null) {
                return value;
            }
            // With a non-null table the IDE flag is read and written back with the same value
            // before the result is returned.
            boolean flag = IdeSettings.getFlag();
            IdeSettings.setFlag(flag);
            return value;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a boolean about p and m. It applies the same probe and int-result checks to p as the
     * other routine does to lhs, and reduces m by p when m's result is negative or m measures
     * larger. After that reduction it returns true at once when m equals a static field resolved
     * by id. Otherwise it converts p and the reduced m to int arrays and returns the verdict of a
     * static routine given key2 and both arrays. key's sign gates the checks and the shortcuts.
     */
    public static boolean passesPrimeTest(BigInteger p, BigInteger m, long key) {
        try {
            Object modulus = m;
            long key1 = key ^ 0x4e65a7fb275dL;
            int key1High = (int) (key1 >>> 48);
            int key1Middle = (int) (key1 << 16 >>> 32);
            int key1Low = (int) (key1 << 48 >>> 48);
            long key2 = key ^ 0x684e0f681516L;
            int[] table = SieveTable.current();
            int state;
            Object[] testArgs = ReflectionHelper.args(0);
            Method testMethod = ReflectionHelper.method(1984445586434240395L, key);
            try {
                // The boolean from the method resolved from id 1984445586434240395L, invoked on p
                // with the int 0, is recorded as 1 or 0.
                state = ((Boolean) testMethod.invoke(p, testArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int[] checkTable;
            finish:
            {
                refresh:
                {
                    oneCheck:
                    {
                        reduce:
                        {
                            checked:
                            {
                                int[] guard = table;
                                if (key > 0L) {
                                    if (guard == null) {
                                        if (state == 0) {
                                            // For a positive key and a null table, a probe result
                                            // of 0 raises IllegalArgumentException with a decoded
                                            // message.
                                            throw passThrough(new IllegalArgumentException(decodeString(-1072414740 + -(char) -1122,
                                                    1072545810 - (char) -5718, (int) key)));
                                        }
                                        Object[] signumArgs = ReflectionHelper.noArgs();
                                        Method signumMethod = ReflectionHelper.method(2069651751491194251L, key);
                                        try {
                                            state = (Integer) signumMethod.invoke(p, signumArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    guard = table;
                                }
                                if (guard != null) {
                                    break checked;
                                }
                                if (state != 1) {
                                    // p's int result must be exactly 1; anything else raises
                                    // ArithmeticException.
                                    throw new ArithmeticException(decodeString(-1072414740 + -(char) -1123,
                                            1072414740 + (char) -774, (int) key));
                                }
                                Object value = modulus;
                                if (key >= 0L) {
                                    if (table != null) {
                                        break oneCheck;
                                    }
                                    Object[] signumArgs = ReflectionHelper.noArgs();
                                    Method signumMethod = ReflectionHelper.method(2069651751491194251L, key);
                                    try {
                                        value = signumMethod.invoke(value, signumArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                state = (Integer) value;
                            }
                            if (key >= 0L) {
                                if (state < 0) {
                                    // A negative result for m sends it to the reduction; otherwise
                                    // state becomes m's measure for comparison with p's.
                                    break reduce;
                                }
                                Object[] bitsArgs = ReflectionHelper.noArgs();
                                Method bitsMethod = ReflectionHelper.method(1984764298368734786L, key);
                                try {
                                    state = (Integer) bitsMethod.invoke(modulus, bitsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            checkTable = table;
                            if (key <= 0L) {
                                // A non-positive key skips the reduction and the equality check,
                                // so state still holds m's measure when it reaches the conversion.
                                break finish;
                            }
                            if (checkTable != null) {
                                break refresh;
                            }
                            Object[] pBitsArgs = ReflectionHelper.noArgs();
                            Method pBitsMethod = ReflectionHelper.method(1984764298368734786L, key);
                            int pBits;
                            try {
                                pBits = (Integer) pBitsMethod.invoke(p, pBitsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // m is reduced only when it measures larger than p; otherwise it goes
                            // straight to the equality check.
                            if (state > pBits) {
                                break reduce;
                            }
                            break oneCheck;
                        }
                        Object[] reduceArgs = ReflectionHelper.args(p);
                        Method reduceMethod = ReflectionHelper.method(1987659109095246387L, key);
                        try {
                            // Reduction replaces modulus with the result of the method resolved by
                            // id 1987659109095246387L, invoked on it with p.
                            modulus = (BigInteger) reduceMethod.invoke(modulus, reduceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Compares the possibly reduced modulus with a static field resolved by id and
                    // stores the boolean as 1 or 0.
                    Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(2069791028664437096L, key).get(null));
                    Method equalsMethod = ReflectionHelper.method(1987546308395015232L, key);
                    try {
                        state = ((Boolean) equalsMethod.invoke(modulus, equalsArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                checkTable = table;
            }
            if (checkTable == null) {
                // An equal result returns true without converting anything; otherwise state
                // becomes p's measure for sizing the arrays.
                if (state != 0) {
                    return true;
                }
                Object[] bitsArgs = ReflectionHelper.noArgs();
                Method bitsMethod = ReflectionHelper.method(1984764298368734786L, key);
                try {
                    state = (Integer) bitsMethod.invoke(p, bitsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int bits = state;
            // Both conversions use the same size and key1 parts, so p's and m's arrays share one
            // layout.
            Object[] pDigitsArgs = ReflectionHelper.args((short) key1High, bits, key1Middle, key1Low, p);
            Method pDigitsMethod = ReflectionHelper.method(2069611375598790509L, key);
            int[] pDigits;
            try {
                pDigits = (int[]) pDigitsMethod.invoke(null, pDigitsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modulusDigitsArgs = ReflectionHelper.args((short) key1High, bits, key1Middle, key1Low, modulus);
            Method modulusDigitsMethod = ReflectionHelper.method(2069611375598790509L, key);
            int[] modulusDigits;
            try {
                modulusDigits = (int[]) modulusDigitsMethod.invoke(null, modulusDigitsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] testDigitsArgs = ReflectionHelper.args(key2, pDigits, modulusDigits);
            Method testDigitsMethod = ReflectionHelper.method(2069718477147912272L, key);
            try {
                // key2 goes to the test routine as a whole long, not split; its Boolean is
                // unboxed, so a null return would throw.
                return (Boolean) testDigitsMethod.invoke(null, testDigitsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Packs keyHigh, keyMiddle and keyLow back into one key, gets a byte array for bit count i
     * from the method resolved by id, and reads it as a non-negative BigInteger. The argument
     * layout (int, long, SecureRandom) matches randomBytes.
     */
    public static BigInteger randomBigInteger(int i, SecureRandom sr, short keyHigh, int keyMiddle, int keyLow) {
        try {
            // Same packing as modularSqrt. Example: keyHigh 1, keyMiddle 2 and keyLow 3 give
            // 0x0001_00000002_0003.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object[] bytesArgs = ReflectionHelper.args(i, key ^ 0x5cc6003d90f7L, sr);
            Method bytesMethod = ReflectionHelper.method(2370669136782349676L, key);
            byte[] bytes;
            try {
                bytes = (byte[]) bytesMethod.invoke(null, bytesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Signum 1 reads the bytes as a big-endian magnitude, so the result is never negative,
            // and all-zero bytes give zero.
            return new BigInteger(1, bytes);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Fills a byte array from sr and masks the first byte to the requested bit count. A positive
     * key with a null table treats i as bits and rounds up to whole bytes, rejecting i below 1. A
     * positive key with a non-null table divides by 1, and a non-positive key uses i directly as
     * the byte count.
     */
    private static byte[] randomBytes(int i, long key, SecureRandom sr) throws IllegalArgumentException {
        try {
            int[] table = SieveTable.current();
            int size = i;
            if (key > 0L) {
                int divisor = 1;
                if (table == null) {
                    // Zero or negative bit counts are rejected before allocation, so the mask
                    // below never sees an empty array on this path.
                    if (size < divisor) {
                        throw passThrough(new IllegalArgumentException(decodeString(2002487460 + 24638, 2002487460 + 27135,
                                (int) key)));
                    }
                    // Round the bit count up to whole bytes
                    size = i + 7;
                    divisor = 8;
                }
                // Example: i = 13 gives (13 + 7) / 8 = 2 bytes; i = 16 gives 23 / 8 = 2; i = 1
                // gives 1.
                size /= divisor;
            }
            byte[] arr = new byte[size];
            Object[] fillArgs = ReflectionHelper.args(arr);
            Method fillMethod = ReflectionHelper.method(-5205757782667554074L, key);
            try {
                // The fill method (id -5205757782667554074L) is invoked on sr with the array, so
                // the caller's SecureRandom provides every byte.
                fillMethod.invoke(sr, fillArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Clear the bits of the first byte beyond the requested count
            arr[0] &= (byte) (255 >>> 8 * size - i);
            return arr;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns its argument unchanged; callers throw the returned exception themselves.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns the plain text of one entry of encodedStrings and caches it in decodedStrings. The
     * index comes from id, key and a constant, and the starting keystream bytes come from mix, key
     * and a seed chosen by the entry's first character. The result must fall within 0 to 7, or the
     * array access throws.
     */
    private static String decodeString(int id, int mix, int key) {
        // Only the low 16 bits count after the xor, so callers must pick id and key so that the
        // index lands inside the eight slots.
        final int i = (id ^ key ^ 0x5cf0) & 0xffff;
        // Each slot is decoded once; later calls with the same index return the cached interned
        // String without redoing the work.
        if (decodedStrings[i] == null) {
            final char[] chars = encodedStrings[i].toCharArray();
            int seed;
            // The low byte of the encoded first character selects one of 256 seeds; the explicit
            // cases cover 0 to 254 and the default covers 255.
            switch (chars[0] & 0xff) {
                case 0: seed = 217; break;
                case 1: seed = 234; break;
                case 2: seed = 206; break;
                case 3: seed = 109; break;
                case 4: seed = 255; break;
                case 5: seed = 136; break;
                case 6: seed = 124; break;
                case 7: seed = 187; break;
                case 8: seed = 252; break;
                case 9: seed = 158; break;
                case 10: seed = 40; break;
                case 11: seed = 246; break;
                case 12: seed = 145; break;
                case 13: seed = 43; break;
                case 14: seed = 25; break;
                case 15: seed = 115; break;
                case 16: seed = 72; break;
                case 17: seed = 160; break;
                case 18: seed = 165; break;
                case 19: seed = 19; break;
                case 20: seed = 67; break;
                case 21: seed = 88; break;
                case 22: seed = 96; break;
                case 23: seed = 0; break;
                case 24: seed = 105; break;
                case 25: seed = 76; break;
                case 26: seed = 227; break;
                case 27: seed = 18; break;
                case 28: seed = 218; break;
                case 29: seed = 208; break;
                case 30: seed = 57; break;
                case 31: seed = 126; break;
                case 32: seed = 203; break;
                case 33: seed = 56; break;
                case 34: seed = 210; break;
                case 35: seed = 42; break;
                case 36: seed = 209; break;
                case 37: seed = 248; break;
                case 38: seed = 51; break;
                case 39: seed = 71; break;
                case 40: seed = 235; break;
                case 41: seed = 9; break;
                case 42: seed = 167; break;
                case 43: seed = 232; break;
                case 44: seed = 162; break;
                case 45: seed = 164; break;
                case 46: seed = 149; break;
                case 47: seed = 236; break;
                case 48: seed = 198; break;
                case 49: seed = 47; break;
                case 50: seed = 46; break;
                case 51: seed = 65; break;
                case 52: seed = 171; break;
                case 53: seed = 107; break;
                case 54: seed = 104; break;
                case 55: seed = 127; break;
                case 56: seed = 39; break;
                case 57: seed = 84; break;
                case 58: seed = 141; break;
                case 59: seed = 185; break;
                case 60: seed = 224; break;
                case 61: seed = 61; break;
                case 62: seed = 247; break;
                case 63: seed = 31; break;
                case 64: seed = 152; break;
                case 65: seed = 228; break;
                case 66: seed = 134; break;
                case 67: seed = 241; break;
                case 68: seed = 63; break;
                case 69: seed = 38; break;
                case 70: seed = 144; break;
                case 71: seed = 13; break;
                case 72: seed = 205; break;
                case 73: seed = 125; break;
                case 74: seed = 89; break;
                case 75: seed = 137; break;
                case 76: seed = 207; break;
                case 77: seed = 186; break;
                case 78: seed = 15; break;
                case 79: seed = 190; break;
                case 80: seed = 143; break;
                case 81: seed = 2; break;
                case 82: seed = 153; break;
                case 83: seed = 114; break;
                case 84: seed = 8; break;
                case 85: seed = 123; break;
                case 86: seed = 132; break;
                case 87: seed = 135; break;
                case 88: seed = 129; break;
                case 89: seed = 60; break;
                case 90: seed = 192; break;
                case 91: seed = 110; break;
                case 92: seed = 168; break;
                case 93: seed = 26; break;
                case 94: seed = 12; break;
                case 95: seed = 251; break;
                case 96: seed = 157; break;
                case 97: seed = 151; break;
                case 98: seed = 253; break;
                case 99: seed = 250; break;
                case 100: seed = 90; break;
                case 101: seed = 86; break;
                case 102: seed = 202; break;
                case 103: seed = 80; break;
                case 104: seed = 178; break;
                case 105: seed = 214; break;
                case 106: seed = 229; break;
                case 107: seed = 245; break;
                case 108: seed = 77; break;
                case 109: seed = 27; break;
                case 110: seed = 14; break;
                case 111: seed = 98; break;
                case 112: seed = 66; break;
                case 113: seed = 81; break;
                case 114: seed = 220; break;
                case 115: seed = 49; break;
                case 116: seed = 3; break;
                case 117: seed = 204; break;
                case 118: seed = 34; break;
                case 119: seed = 87; break;
                case 120: seed = 219; break;
                case 121: seed = 24; break;
                case 122: seed = 139; break;
                case 123: seed = 78; break;
                case 124: seed = 55; break;
                case 125: seed = 170; break;
                case 126: seed = 189; break;
                case 127: seed = 244; break;
                case 128: seed = 10; break;
                case 129: seed = 93; break;
                case 130: seed = 106; break;
                case 131: seed = 121; break;
                case 132: seed = 1; break;
                case 133: seed = 201; break;
                case 134: seed = 196; break;
                case 135: seed = 50; break;
                case 136: seed = 180; break;
                case 137: seed = 119; break;
                case 138: seed = 148; break;
                case 139: seed = 21; break;
                case 140: seed = 188; break;
                case 141: seed = 11; break;
                case 142: seed = 233; break;
                case 143: seed = 22; break;
                case 144: seed = 223; break;
                case 145: seed = 112; break;
                case 146: seed = 37; break;
                case 147: seed = 64; break;
                case 148: seed = 222; break;
                case 149: seed = 249; break;
                case 150: seed = 85; break;
                case 151: seed = 33; break;
                case 152: seed = 116; break;
                case 153: seed = 29; break;
                case 154: seed = 191; break;
                case 155: seed = 16; break;
                case 156: seed = 231; break;
                case 157: seed = 97; break;
                case 158: seed = 58; break;
                case 159: seed = 176; break;
                case 160: seed = 79; break;
                case 161: seed = 92; break;
                case 162: seed = 194; break;
                case 163: seed = 211; break;
                case 164: seed = 118; break;
                case 165: seed = 254; break;
                case 166: seed = 74; break;
                case 167: seed = 172; break;
                case 168: seed = 128; break;
                case 169: seed = 215; break;
                case 170: seed = 216; break;
                case 171: seed = 45; break;
                case 172: seed = 103; break;
                case 173: seed = 82; break;
                case 174: seed = 69; break;
                case 175: seed = 48; break;
                case 176: seed = 35; break;
                case 177: seed = 213; break;
                case 178: seed = 240; break;
                case 179: seed = 154; break;
                case 180: seed = 156; break;
                case 181: seed = 237; break;
                case 182: seed = 7; break;
                case 183: seed = 28; break;
                case 184: seed = 41; break;
                case 185: seed = 101; break;
                case 186: seed = 197; break;
                case 187: seed = 54; break;
                case 188: seed = 242; break;
                case 189: seed = 182; break;
                case 190: seed = 102; break;
                case 191: seed = 181; break;
                case 192: seed = 199; break;
                case 193: seed = 122; break;
                case 194: seed = 111; break;
                case 195: seed = 73; break;
                case 196: seed = 36; break;
                case 197: seed = 140; break;
                case 198: seed = 120; break;
                case 199: seed = 91; break;
                case 200: seed = 147; break;
                case 201: seed = 177; break;
                case 202: seed = 133; break;
                case 203: seed = 159; break;
                case 204: seed = 32; break;
                case 205: seed = 173; break;
                case 206: seed = 166; break;
                case 207: seed = 212; break;
                case 208: seed = 117; break;
                case 209: seed = 142; break;
                case 210: seed = 161; break;
                case 211: seed = 100; break;
                case 212: seed = 44; break;
                case 213: seed = 225; break;
                case 214: seed = 169; break;
                case 215: seed = 53; break;
                case 216: seed = 230; break;
                case 217: seed = 23; break;
                case 218: seed = 243; break;
                case 219: seed = 221; break;
                case 220: seed = 163; break;
                case 221: seed = 239; break;
                case 222: seed = 6; break;
                case 223: seed = 174; break;
                case 224: seed = 52; break;
                case 225: seed = 195; break;
                case 226: seed = 179; break;
                case 227: seed = 99; break;
                case 228: seed = 108; break;
                case 229: seed = 130; break;
                case 230: seed = 95; break;
                case 231: seed = 83; break;
                case 232: seed = 131; break;
                case 233: seed = 68; break;
                case 234: seed = 146; break;
                case 235: seed = 4; break;
                case 236: seed = 75; break;
                case 237: seed = 17; break;
                case 238: seed = 20; break;
                case 239: seed = 70; break;
                case 240: seed = 226; break;
                case 241: seed = 175; break;
                case 242: seed = 150; break;
                case 243: seed = 94; break;
                case 244: seed = 62; break;
                case 245: seed = 5; break;
                case 246: seed = 113; break;
                case 247: seed = 30; break;
                case 248: seed = 200; break;
                case 249: seed = 155; break;
                case 250: seed = 59; break;
                case 251: seed = 184; break;
                case 252: seed = 138; break;
                case 253: seed = 183; break;
                case 254: seed = 238; break;
                default: seed = 193; break;
            }
            // Only the low 16 bits of mix ^ key are used: the low byte seeds the even-position
            // stream and the next byte the odd-position stream.
            final int combined = mix ^ key;
            // Subtracts the seed modulo 256. Example: a low byte of 10 with seed 20 gives 10 - 20
            // = -10, corrected to 246.
            int i1 = (combined & 0xff) - seed;
            if (i1 < 0) {
                i1 += 256;
            }
            int i2 = ((combined & 0xffff) >>> 8) - seed;
            if (i2 < 0) {
                i2 += 256;
            }
            // Even and odd positions use separate 8-bit keystreams, and each stream advances only
            // on its own positions.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ i1);
                    // Rotates the 8-bit stream right by 3 and xors in the character just unmasked,
                    // so every later character depends on the decoded text before it.
                    i1 = ((i1 >>> 3 | i1 << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ i2);
                    i2 = ((i2 >>> 3 | i2 << 5) ^ chars[j]) & 0xff;
                }
            }

            // Interned so that repeated decodes share one String instance.
            decodedStrings[i] = new String(chars).intern();
        }

        return decodedStrings[i];
    }

    /**
     * Relies on erasure: the unchecked cast to T disappears at runtime, so any Throwable, checked
     * or not, is thrown without a throws clause. It never returns normally; the RuntimeException
     * return type only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
