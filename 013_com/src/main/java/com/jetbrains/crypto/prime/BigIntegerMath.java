/*
 * Provides static BigInteger helpers: drawing a bounded random value, combining two values as word
 * arrays, checking a candidate against a second value, and producing random bytes. The arithmetic
 * itself is done by members returned as Method objects from k.d and run through Method.invoke. A
 * static initializer first rebuilds an eight-entry string table and fills the constant fields by
 * invoking such members, and decodeString later turns table entries into text on demand and caches
 * it. Each method takes a long key, or its two halves, which is passed (sometimes XORed with a
 * constant) to every k.d lookup and to decodeString, and branches on whether BufferPool.getFlags()
 * returned null.
 */
package com.jetbrains.crypto.prime;

import com.intellij.ide.k.r;
import com.jetbrains.codeWithMe.model.k;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * BigInteger math helper methods.
 * Members of other classes are resolved by id through {@code k.d} and called reflectively.
 */
public final class BigIntegerMath {

    /**
     * Result of the static member invoked in the initializer with the single argument 0L; it is
     * public and final, so callers share one instance set once at class load.
     */
    public static final BigInteger primeOne;

    /**
     * Result of the same kind of invocation as primeOne, made with argument 1L.
     */
    public static final BigInteger primeTwo;

    /**
     * Result of the same kind of invocation as primeOne, made with argument 2L.
     */
    public static final BigInteger primeThree;

    /**
     * Result of the same kind of invocation as primeOne, made with argument 3L; unlike the first
     * three it is private.
     */
    private static final BigInteger primeFour;

    /**
     * Parsed from a decoded table entry as a base-16 number, so that entry must hold only
     * hexadecimal digits or class loading fails with NumberFormatException.
     */
    private static final BigInteger modulus;

    /**
     * Int returned by a no-argument member invoked on the object the initializer gets from the
     * argument 743L.
     */
    private static final int bitLength;

    /**
     * Eight-slot string table rebuilt by the initializer; decodeString reads entries from it by
     * index and never changes it.
     */
    private static final String[] encodedStrings;

    /**
     * Cache parallel to encodedStrings: a null slot means that entry has not been decoded yet, and
     * after decoding the slot holds the interned text that later calls return directly.
     */
    private static final String[] decodedStrings;

    /*
     * Decrypts the string table, then resolves the constants through k.
     */
    static {
        // Everything in the initializer runs inside this try so that any Throwable, checked ones
        // included, reaches rethrow and aborts class initialization with the original exception.
        try {
            // Passed as the second argument to every k.d lookup below and, truncated to int, to
            // decodeString.
            final long key = 5441073252116L;
            final String[] strings = new String[8];
            int count = 0;
            String data = "";
            int dataLength = data.length();
            // The char value of '#' serves as the length of the first chunk; the length of each
            // later chunk is read from the character that follows the previous chunk in data.
            char chunkLength = '#';
            int position = -1;
            int charKey = 116;
            boolean lastGroup = false;
            while (true) {
                // position starts at -1 and each later pass leaves it on a length character, so
                // this increment moves it to the first character of the next chunk.
                position++;
                final char[] chars = data.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    final int mask;
                    // The mask repeats every seven characters, so the same chunk position always
                    // gets the same mask and the XOR with charKey ^ mask can be undone by applying
                    // it a second time.
                    switch (index % 7) {
                        case 0:
                            mask = 58;
                            break;
                        case 1:
                            mask = 40;
                            break;
                        case 2:
                            mask = 5;
                            break;
                        case 3:
                            mask = 118;
                            break;
                        case 4:
                            mask = 46;
                            break;
                        case 5:
                            mask = 40;
                            break;
                        default:
                            mask = 24;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (charKey ^ mask));
                    index++;
                } while (index < chars.length);
                // Each decoded chunk fills the next slot in order, so the number of chunks across
                // both groups has to fit the eight slots of strings.
                strings[count++] = new String(chars).intern();
                // Jumps past the chunk to its trailing length character; if that lies inside data,
                // its value becomes the next chunk length and the loop repeats.
                if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue;
                }
                // Once the second group runs out of data the table is complete; the first group
                // instead falls through to load the second one.
                if (lastGroup) {
                    break;
                }
                data = "";
                dataLength = data.length();
                chunkLength = '\u001c';
                position = -1;
                charKey = 76;
                lastGroup = true;
            }
            // Both arrays get eight slots, so every index decodeString computes has to fall in
            // 0..7.
            encodedStrings = strings;
            decodedStrings = new String[8];

            // The Object[] from k.a is the argument list for the invocation; the same k.d id is
            // looked up four times in a row with arguments 0L through 3L to fill primeOne to
            // primeFour in that order.
            final Object[] zeroArgs = k.a(0L);
            final Method zeroMethod = k.d(293643023095730884L, key);
            BigInteger value;
            try {
                // A null receiver works only for a static member, because Method.invoke ignores
                // the receiver for static methods and needs it for instance methods.
                value = (BigInteger) zeroMethod.invoke(null, zeroArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps anything the called member throws in
                // InvocationTargetException; rethrowing the target keeps the real exception type
                // visible to callers, and the same pattern repeats after every invoke in this
                // class.
                throw e.getTargetException();
            }
            primeOne = value;

            final Object[] oneArgs = k.a(1L);
            final Method oneMethod = k.d(293643023095730884L, key);
            try {
                value = (BigInteger) oneMethod.invoke(null, oneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            primeTwo = value;

            final Object[] twoArgs = k.a(2L);
            final Method twoMethod = k.d(293643023095730884L, key);
            try {
                value = (BigInteger) twoMethod.invoke(null, twoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            primeThree = value;

            final Object[] threeArgs = k.a(3L);
            final Method threeMethod = k.d(293643023095730884L, key);
            try {
                value = (BigInteger) threeMethod.invoke(null, threeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            primeFour = value;

            // The three int arguments choose the table entry and the decode keys in decodeString;
            // the resulting text is read as a base-16 magnitude.
            modulus = new BigInteger(decodeString(650238270 + (char) -10186, -650238270 + -(char) -2020, (int) key), 16);

            final Object[] sourceArgs = k.a(743L);
            final Method sourceMethod = k.d(293643023095730884L, key);
            Object source;
            try {
                source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Object[] from k.d() is the argument list for a member taking no arguments,
            // invoked on source rather than statically.
            final Object[] lengthArgs = k.d();
            final Method lengthMethod = k.d(298413960624406383L, key);
            int length;
            try {
                length = (Integer) lengthMethod.invoke(source, lengthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            bitLength = length;
        }
        catch (final Throwable t) {
            // rethrow never returns normally; writing throw before it tells the compiler the block
            // ends here so the final fields count as definitely assigned.
            throw rethrow(t);
        }
    }

    /**
     * Draws random values through reflectively resolved members until one is accepted.
     *
     * @param dummy key used to resolve members and decode messages
     */
    public static BigInteger modPowRandomized(
            final BigInteger base,
            final BigInteger exponent,
            final SecureRandom random,
            final long dummy) {
        try {
            // Both derived keys are handed on to the reflected members below: rangeKey (equal to
            // dummy, since XOR with 0 changes nothing) goes to the direct-range member and bitsKey
            // to the member that draws candidates.
            final long rangeKey = dummy ^ 0L;
            final long bitsKey = dummy ^ 0x5cb3ed9c6983L;
            // Whether this array is null decides several branches below, both the validation of
            // the inputs and which drawing path is used.
            final r[] flags = BufferPool.getFlags();
            final Object[] compareArgs = k.a(exponent);
            final Method compareMethod = k.d(3114037863772508080L, dummy);
            final int comparison;
            try {
                // The int result of this member, invoked on base with exponent as argument, is
                // read as a three-way result: zero, positive or negative.
                comparison = (Integer) compareMethod.invoke(base, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int start = comparison;
            // Validation runs only for a positive key and a non-null flags array; otherwise start
            // keeps the comparison value itself.
            if (dummy > 0L && flags != null) {
                try {
                    if (comparison >= 0) {
                        // Reached only for a non-negative result; zero means both bounds are
                        // equal, so base is returned unchanged without drawing anything.
                        if (comparison <= 0) {
                            return base;
                        }
                        // A positive result means base lies past exponent, so the call fails
                        // before any random drawing; the message text comes from the string table.
                        throw new IllegalArgumentException(decodeString(3801030 + (char) -24903,
                                3801030 + (char) -21843, (int) dummy));
                    }
                } catch (IllegalArgumentException e) {
                    // unwrapIllegal hands back the same exception, so this catch only passes the
                    // IllegalArgumentException on unchanged to the outer catch.
                    throw unwrapIllegal(e);
                }
                final Object[] lengthArgs = k.d();
                final Method lengthMethod = k.d(3109808675824390243L, dummy);
                try {
                    // From here on start holds the int the length member returns for base rather
                    // than the comparison result.
                    start = (Integer) lengthMethod.invoke(base, lengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Without a positive key the flags array itself is unboxed here, as in the original flow.
            Object limit = flags;
            // halfCheck stays true except with a positive key and null flags, where no limit is
            // fetched for exponent.
            boolean halfCheck = true;
            if (dummy > 0L) {
                if (flags == null) {
                    halfCheck = false;
                } else {
                    final Object[] lengthArgs = k.d();
                    final Method lengthMethod = k.d(3109808675824390243L, dummy);
                    try {
                        limit = lengthMethod.invoke(exponent, lengthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (halfCheck) {
                // When base's int exceeds half of exponent's, one offset over the whole span is
                // drawn instead of sampling by rejection; for example start 70 against limit 128
                // takes this path because 70 > 64, while 60 would fall through.
                if (start > (Integer) limit / 2) {
                    try {
                        // The static value read here with get(null), the span taken from exponent
                        // with base as argument, random and rangeKey are all passed together to
                        // one static member.
                        final Object constant = k.c(3178262971814597610L, dummy).get(null);
                        final Object[] spanArgs = k.a(base);
                        final Method spanMethod = k.d(3178122840185397746L, dummy);
                        final Object span;
                        try {
                            span = spanMethod.invoke(exponent, spanArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] offsetArgs = k.a(constant, span, random, rangeKey);
                        final Method offsetMethod = k.d(3178046893355742157L, dummy);
                        final Object offset;
                        try {
                            offset = offsetMethod.invoke(null, offsetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] resultArgs = k.a(base);
                        final Method resultMethod = k.d(3109772063412840759L, dummy);
                        try {
                            // The drawn offset is combined with base through a member invoked on
                            // the offset, and that BigInteger is the result of the call.
                            return (BigInteger) resultMethod.invoke(offset, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrapIllegal(e);
                    }
                }
                // Resetting start to 0 makes the rejection loop below count its tries from zero.
                start = 0;
            }

            // attempt counts rejected candidates; once it reaches 1000 the loop stops sampling and
            // switches to the span-based fallback, which ends in a single return.
            int attempt = start;
            search:
            while (true) {
                Object current = null;
                boolean fallback;
                // Each try re-reads exponent's length int and uses it as the bit count of the next
                // candidate.
                if (attempt < 1000) {
                    final Object[] lengthArgs = k.d();
                    final Method lengthMethod = k.d(3109808675824390243L, dummy);
                    try {
                        current = lengthMethod.invoke(exponent, lengthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    fallback = false;
                } else {
                    fallback = true;
                }
                while (true) {
                    if (!fallback) {
                        final int bitCount = (Integer) current;
                        // Arguments match the (int, SecureRandom, long) shape of randomBigInteger,
                        // with bitsKey as the key.
                        final Object[] candidateArgs = k.a(bitCount, random, bitsKey);
                        final Method candidateMethod = k.d(3178167171643230642L, dummy);
                        final BigInteger candidate;
                        try {
                            candidate = (BigInteger) candidateMethod.invoke(null, candidateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The bound check only runs with a non-negative key and non-null flags; a
                        // candidate is kept only if the same three-way member gives a non-negative
                        // result against base and a non-positive one against exponent.
                        if (dummy >= 0L && flags != null) {
                            try {
                                final Object[] lowerArgs = k.a(base);
                                final Method lowerMethod = k.d(3114037863772508080L, dummy);
                                final int lower;
                                try {
                                    lower = (Integer) lowerMethod.invoke(candidate, lowerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (lower >= 0) {
                                    final Object[] upperArgs = k.a(exponent);
                                    final Method upperMethod = k.d(3114037863772508080L, dummy);
                                    final int upper;
                                    try {
                                        upper = (Integer) upperMethod.invoke(candidate, upperArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Both bounds are inclusive: a candidate equal to base or to
                                    // exponent is accepted.
                                    if (upper <= 0) {
                                        return candidate;
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                throw unwrapIllegal(e);
                            }
                            // Only a rejected candidate that went through the bound check raises
                            // the counter; continue search below then draws again with a fresh
                            // length.
                            attempt++;
                        }
                        // With no flags array there is nothing to test candidates against, so the
                        // loop goes straight to the fallback branch.
                        if (flags == null) {
                            fallback = true;
                            continue;
                        }
                        continue search;
                    }

                    // Fallback: takes the span from exponent with base as argument and, for a
                    // positive key, draws one offset sized from it instead of testing candidates.
                    final Object[] spanArgs = k.a(base);
                    final Method spanMethod = k.d(3178122840185397746L, dummy);
                    try {
                        current = spanMethod.invoke(exponent, spanArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With a non-positive key the fallback hands the span back to the candidate
                    // branch as the bit count, so the object from the span member is unboxed there
                    // as an Integer.
                    if (dummy <= 0L) {
                        fallback = false;
                        continue;
                    }
                    final Object[] lengthArgs = k.d();
                    final Method lengthMethod = k.d(3109808675824390243L, dummy);
                    final Object spanValue = current;
                    final int bitCount;
                    try {
                        // The offset is drawn with one bit fewer than the span's length int; for a
                        // span length of 10 the member receives 9.
                        bitCount = ((Integer) lengthMethod.invoke(spanValue, lengthArgs)).intValue() - 1;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object[] offsetArgs = k.a(bitCount, random, bitsKey);
                    final Method offsetMethod = k.d(3178167171643230642L, dummy);
                    final Object offset;
                    try {
                        offset = offsetMethod.invoke(null, offsetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object[] resultArgs = k.a(base);
                    final Method resultMethod = k.d(3109772063412840759L, dummy);
                    try {
                        // As in the direct-range branch, the offset combined with base through a
                        // member invoked on the offset is the returned value.
                        return (BigInteger) resultMethod.invoke(offset, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (final Throwable t) {
            // Every Throwable, including exceptions unwrapped from reflection, leaves unchanged
            // through rethrow.
            throw rethrow(t);
        }
    }

    /**
     * Validates both arguments and combines their word arrays through reflectively resolved members.
     *
     * @param dummy key used to resolve members and decode messages
     */
    public static BigInteger modSqrt(final BigInteger value, BigInteger characteristic, final long dummy) {
        try {
            // Three keys come from dummy through fixed XOR constants, one each for the word-array
            // conversion, the combining member and the result member.
            final long arrayKey = dummy ^ 0x24cf92dfdd19L;
            final long packedKey = dummy ^ 0x587d02b1e4c0L;
            // The combining key is split into its top 16 bits and its low 48 bits: the unsigned
            // shift by 48 keeps bits 63..48, and shifting left then unsigned right by 16 clears
            // those same bits.
            final int packedPrefix = (int) (packedKey >>> 48);
            final long packedSuffix = packedKey << 16 >>> 16;
            final long resultKey = dummy ^ 0x256a33d3961dL;
            final r[] flags = BufferPool.getFlags();
            int state;
            try {
                final Object[] bitArgs = k.a(0);
                final Method bitMethod = k.d(1570767486307135373L, dummy);
                try {
                    // The boolean from this member, invoked on value with argument 0, is stored as
                    // 1 or 0 in state, which later steps reuse for several other ints.
                    state = ((Boolean) bitMethod.invoke(value, bitArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A false result fails immediately with IllegalArgumentException, but only for a
                // non-negative key and non-null flags.
                if (dummy >= 0L && flags != null && state == 0) {
                    throw new IllegalArgumentException(decodeString(1662360810 + 923, -1662360810 - -7202,
                            (int) dummy));
                }
            } catch (IllegalArgumentException e) {
                throw unwrapIllegal(e);
            }
            if (dummy >= 0L && flags != null) {
                final Object[] signArgs = k.d();
                final Method signMethod = k.d(1361193607329616324L, dummy);
                try {
                    // With a non-negative key and non-null flags, state is replaced by the int a
                    // no-argument member returns for value.
                    state = (Integer) signMethod.invoke(value, signArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (dummy != 0L && flags != null) {
                if (state != 1) {
                    // value must give exactly 1 here; any other int fails with ArithmeticException
                    // before characteristic is looked at.
                    throw new ArithmeticException(decodeString(1662360810 + 924, 1662360810 + 22711, (int) dummy));
                }
                // With a negative key the flags array is passed as the argument array.
                Object[] signArgs = flags;
                if (dummy > 0L) {
                    // A positive key invokes the no-argument member with a fresh argument list;
                    // the same member then gives characteristic's int, stored in state.
                    signArgs = k.d();
                }
                final Method signMethod = k.d(1361193607329616324L, dummy);
                try {
                    state = (Integer) signMethod.invoke(characteristic, signArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            boolean reduce = false;
            boolean measure = true;
            // A negative int for characteristic (non-negative key only) forces the reduce step;
            // otherwise reducing depends on comparing lengths below.
            if (dummy >= 0L && state < 0) {
                reduce = true;
            } else {
                if (dummy >= 0L) {
                    final Object[] lengthArgs = k.d();
                    final Method lengthMethod = k.d(1572628404985917080L, dummy);
                    try {
                        // With a non-negative key, state is overwritten with the length int of
                        // characteristic so it can be compared with value's.
                        state = (Integer) lengthMethod.invoke(characteristic, lengthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (flags == null) {
                    measure = false;
                } else {
                    final Object[] lengthArgs = k.d();
                    final Method lengthMethod = k.d(1572628404985917080L, dummy);
                    final int valueLength;
                    try {
                        valueLength = (Integer) lengthMethod.invoke(value, lengthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // characteristic is reduced only when its length int exceeds value's; for
                    // example 300 against 256 reduces, while 256 against 256 does not.
                    reduce = state > valueLength;
                }
            }
            if (reduce) {
                try {
                    final Object[] reduceArgs = k.a(value);
                    final Method reduceMethod = k.d(1571157729713575467L, dummy);
                    try {
                        // characteristic is replaced by the result of a member invoked on it with
                        // value as argument, and later steps use that replacement.
                        characteristic = (BigInteger) reduceMethod.invoke(characteristic, reduceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrapIllegal(e);
                }
            }
            if (measure) {
                final Object[] lengthArgs = k.d();
                final Method lengthMethod = k.d(1572628404985917080L, dummy);
                try {
                    // When measure holds, the word length used below comes from value, so both
                    // conversions share value's size.
                    state = (Integer) lengthMethod.invoke(value, lengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Both inputs are converted with the same length and arrayKey, so their word arrays
            // can be handled position by position.
            final int wordLength = state;
            final Object[] valueArgs = k.a(arrayKey, wordLength, value);
            final Method valueMethod = k.d(1360679485633834077L, dummy);
            final int[] valueWords;
            try {
                valueWords = (int[]) valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] characteristicArgs = k.a(arrayKey, wordLength, characteristic);
            final Method characteristicMethod = k.d(1360679485633834077L, dummy);
            final int[] characteristicWords;
            try {
                characteristicWords = (int[]) characteristicMethod.invoke(null, characteristicArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final int length = valueWords.length;
            final Object[] bufferArgs = k.a(length);
            final Method bufferMethod = k.d(1360886330127219153L, dummy);
            final int[] buffer;
            try {
                // The buffer's size comes from the length of value's word array, and it receives
                // the output of the combining step.
                buffer = (int[]) bufferMethod.invoke(null, bufferArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // count and words stay at 0 and value's words unless the combining step runs, which
            // needs a positive key and non-null flags.
            int count = 0;
            int[] words = valueWords;
            if (dummy > 0L && flags != null) {
                try {
                    // The combining key travels as its two halves, the top 16 bits as a char and
                    // the low 48 bits as a long, alongside both word arrays and the output buffer.
                    final Object[] combineArgs = k.a((char) packedPrefix, words, packedSuffix, characteristicWords,
                            buffer);
                    final Method combineMethod = k.d(1360412289183128133L, dummy);
                    final int outcome;
                    try {
                        outcome = (Integer) combineMethod.invoke(null, combineArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // An outcome of 0 is treated as failure and raises ArithmeticException; any
                    // other int counts as success.
                    if (count == outcome) {
                        throw new ArithmeticException(decodeString(1662360810 + 925, 1662360810 + 21568,
                                (int) dummy));
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrapIllegal(e);
                }
                // After a successful combination the result is built from the whole buffer, with
                // count set to its length.
                count = length;
                words = buffer;
            }
            try {
                // The result member receives the count, the word array and resultKey, and returns
                // the BigInteger handed back to the caller.
                final Object[] resultArgs = k.a(count, words, resultKey);
                final Method resultMethod = k.d(1360491787116206353L, dummy);
                final BigInteger result;
                try {
                    result = (BigInteger) resultMethod.invoke(null, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a non-negative key and non-null flags the result is returned at once;
                // otherwise r.x is called first, with a new five-slot r[] when the key is
                // non-negative.
                r[] marker = flags;
                if (dummy >= 0L) {
                    if (marker != null) {
                        return result;
                    }
                    marker = new r[5];
                }
                r.x(marker);
                return result;
            } catch (IllegalArgumentException e) {
                throw unwrapIllegal(e);
            }
        } catch (final Throwable t) {
            // As in the other methods, any failure leaves unchanged through rethrow.
            throw rethrow(t);
        }
    }

    /**
     * Validates both arguments and compares their word arrays through reflectively resolved members.
     *
     * @param randomByte upper 16 bits of the key
     * @param numTrial lower 48 bits of the key
     */
    public static boolean isPrimeCandidate(
            final char randomByte,
            final BigInteger p,
            final long numTrial,
            BigInteger dummy) {
        try {
            // The key is rebuilt from its two halves; for example randomByte 0x0001 and numTrial
            // 0x2 give 0x0001000000000002, and numTrial's top 16 bits are dropped by the shifts.
            final long key = (long) randomByte << 48 | numTrial << 16 >>> 16;
            // Two derived keys are XORed from the rebuilt key: one for converting values to word
            // arrays, one for the final comparison member.
            final long arrayKey = key ^ 0x45224766dd4eL;
            final long compareKey = key ^ 0x54377346fcfaL;
            final r[] flags = BufferPool.getFlags();
            int state;
            try {
                final Object[] bitArgs = k.a(0);
                final Method bitMethod = k.d(1556870364471554010L, key);
                try {
                    // The boolean from this member, invoked on p with argument 0, becomes 1 or 0
                    // in state.
                    state = ((Boolean) bitMethod.invoke(p, bitArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // This gate tests the numTrial argument itself, not the rebuilt key; a false
                // result throws only when numTrial is positive and flags is non-null.
                if (numTrial > 0L && flags != null && state == 0) {
                    throw new IllegalArgumentException(decodeString(-1230223020 - -22403,
                            -1230223020 - -(char) -30172, (int) key));
                }
            } catch (IllegalArgumentException e) {
                throw unwrapIllegal(e);
            }
            if (numTrial > 0L && flags != null) {
                final Object[] signArgs = k.d();
                final Method signMethod = k.d(1347860185016897939L, key);
                try {
                    // With positive numTrial and non-null flags, state becomes the int a
                    // no-argument member returns for p.
                    state = (Integer) signMethod.invoke(p, signArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (flags != null) {
                // Whenever flags is non-null, p must give exactly 1 or the call fails with
                // ArithmeticException; state then holds the same member's int for the dummy
                // argument.
                if (state != 1) {
                    throw new ArithmeticException(decodeString(-1230223020 - -22402, 1230223020 - 15695, (int) key));
                }
                final Object[] signArgs = k.d();
                final Method signMethod = k.d(1347860185016897939L, key);
                try {
                    state = (Integer) signMethod.invoke(dummy, signArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            boolean reduce = false;
            boolean compare = true;
            // A negative int for the dummy argument makes it be reduced by p first; otherwise its
            // length int is fetched and compared with p's.
            if (state < 0) {
                reduce = true;
            } else {
                final Object[] lengthArgs = k.d();
                final Method lengthMethod = k.d(1550497066992987855L, key);
                try {
                    state = (Integer) lengthMethod.invoke(dummy, lengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    compare = false;
                } else {
                    final Object[] pLengthArgs = k.d();
                    final Method pLengthMethod = k.d(1550497066992987855L, key);
                    final int pLength;
                    try {
                        pLength = (Integer) pLengthMethod.invoke(p, pLengthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Reduction happens only when the dummy argument's length int exceeds p's.
                    reduce = state > pLength;
                }
            }
            if (reduce) {
                try {
                    final Object[] reduceArgs = k.a(p);
                    final Method reduceMethod = k.d(1556765857656788604L, key);
                    try {
                        // The dummy parameter is reassigned, so every later step works with the
                        // reduced value.
                        dummy = (BigInteger) reduceMethod.invoke(dummy, reduceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrapIllegal(e);
                }
            }
            if (compare) {
                // The dummy argument is tested against a static value read through get(null), and
                // the boolean becomes 1 or 0 in state.
                final Object constant = k.c(1348030640940101389L, key).get(null);
                final Object[] equalsArgs = k.a(constant);
                final Method equalsMethod = k.d(1556621123909413710L, key);
                try {
                    state = ((Boolean) equalsMethod.invoke(dummy, equalsArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (flags != null) {
                // A true test with non-null flags ends the check with true; otherwise state
                // becomes p's length int for the conversions below.
                if (state != 0) {
                    return true;
                }
                final Object[] lengthArgs = k.d();
                final Method lengthMethod = k.d(1550497066992987855L, key);
                try {
                    state = (Integer) lengthMethod.invoke(p, lengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Both values are converted with the same length and arrayKey, so their word arrays
            // line up for the final member.
            final int wordLength = state;
            final Object[] pArgs = k.a(arrayKey, wordLength, p);
            final Method pMethod = k.d(1348119065128119306L, key);
            final int[] pWords;
            try {
                pWords = (int[]) pMethod.invoke(null, pArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] otherArgs = k.a(arrayKey, wordLength, dummy);
            final Method otherMethod = k.d(1348119065128119306L, key);
            final int[] otherWords;
            try {
                otherWords = (int[]) otherMethod.invoke(null, otherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The final verdict is the Boolean from a static member given compareKey and both word
            // arrays; unboxing fails if it returns null.
            final Object[] resultArgs = k.a(compareKey, pWords, otherWords);
            final Method resultMethod = k.d(1348217830482295175L, key);
            try {
                return (Boolean) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Converts reflectively generated random bytes of the given bitCount to a positive BigInteger.
     *
     * @param bitCount number of bits
     * @param random SecureRandom instance to be used for generating random numbers
     * @param dummy key used to resolve members
     * @return the randomly generated BigInteger
     */
    public static BigInteger randomBigInteger(final int bitCount, final SecureRandom random, final long dummy) {
        try {
            // The key is XORed with a constant and split into its top 16 bits as a char and its
            // low 48 bits as a long, which matches randomBytes' (char, long) parameters that join
            // the halves back into one 64-bit key.
            final long key = dummy ^ 0x18adece3374cL;
            final Object[] args = k.a(bitCount, random, (char) (int) (key >>> 48), key << 16 >>> 16);
            final Method method = k.d(5014902684509225503L, dummy);
            final byte[] bytes;
            try {
                bytes = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Signum 1 makes the BigInteger read the bytes as an unsigned big-endian magnitude, so
            // the result is never negative; it is zero when every byte is zero.
            return new BigInteger(1, bytes);
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Generates a new random byte[] of the given bitCount.
     *
     * @param bitCount number of bits
     * @param random SecureRandom instance to be used for generating random numbers
     * @return the randomly generated byte[]
     * @throws IllegalArgumentException IllegalArgumentException
     */
    private static byte[] randomBytes(final int bitCount, final SecureRandom random, final char dummy2, final long dummy)
            throws IllegalArgumentException {
        try {
            // The two halves are joined into one key: the char fills bits 63..48 and the shifts
            // clear the top 16 bits of the long before the OR.
            final long key = (long) dummy2 << 48 | dummy << 16 >>> 16;
            final r[] flags = BufferPool.getFlags();
            int dividend = bitCount;
            int divisor = 1;
            // Only with non-null flags is bitCount checked to be at least 1 and rounded up to
            // whole bytes; with null flags n equals bitCount itself.
            if (flags != null) {
                try {
                    if (bitCount < 1) {
                        throw new IllegalArgumentException(decodeString(21364410 - 15876, 21364410 - 10305, (int) key));
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrapIllegal(e);
                }
                // Adding 7 before dividing by 8 rounds up; for example 12 bits gives (12 + 7) / 8
                // = 2 bytes, and 16 bits gives exactly 2.
                dividend = bitCount + 7;
                divisor = 8;
            }
            final int n = dividend / divisor;
            final byte[] bytes = new byte[n];

            final Object[] args = k.a(bytes);
            final Method method = k.d(8431987622967868864L, key);
            try {
                // The array is passed to a member invoked on random, and its contents are used
                // afterwards without a return value being read.
                method.invoke(random, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Shift binds looser than subtraction, so this is 255 >>> (8n - bitCount); for 12 bits
            // and n = 2 the shift is 4, the mask is 15, and only the low 4 bits of the first byte
            // survive, leaving exactly 12 random bits.
            bytes[0] &= (byte) (255 >>> 8 * n - bitCount);
            return bytes;
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /* Returns the given exception unchanged. */
    private static IllegalArgumentException unwrapIllegal(IllegalArgumentException e) {
        // Used in the catch blocks as throw unwrapIllegal(e), so the caught
        // IllegalArgumentException propagates unchanged.
        return e;
    }

    /* String decryption code. */
    private static String decodeString(int n1, int n2, int n3) {
        // XOR of the first and third arguments with a constant, kept to its low 16 bits, picks the
        // table slot; the result must be 0..7 or the array access throws.
        int idx = (n1 ^ n3 ^ 0xffffb667) & 0xffff;
        // Each entry is decoded once; later calls with the same index return the cached interned
        // string.
        if (decodedStrings[idx] == null) {
            char[] chars = encodedStrings[idx].toCharArray();
            int keyA = 51;
            // The low byte of the first encoded character selects keyA from the table below; a
            // byte value of 255 has no case and keeps the default 51.
            byte keyInit = (byte) chars[0];
            switch (keyInit & 255) {
            case 0:
                keyA = 159;
                break;
            case 1:
                keyA = 201;
                break;
            case 2:
                keyA = 148;
                break;
            case 3:
                keyA = 59;
                break;
            case 4:
                keyA = 118;
                break;
            case 5:
                keyA = 64;
                break;
            case 6:
                keyA = 243;
                break;
            case 7:
                keyA = 141;
                break;
            case 8:
                keyA = 254;
                break;
            case 9:
                keyA = 231;
                break;
            case 10:
                keyA = 117;
                break;
            case 11:
                keyA = 16;
                break;
            case 12:
                keyA = 190;
                break;
            case 13:
                keyA = 178;
                break;
            case 14:
                keyA = 74;
                break;
            case 15:
                keyA = 85;
                break;
            case 16:
                keyA = 216;
                break;
            case 17:
                keyA = 214;
                break;
            case 18:
                keyA = 115;
                break;
            case 19:
                keyA = 94;
                break;
            case 20:
                keyA = 158;
                break;
            case 21:
                keyA = 67;
                break;
            case 22:
                keyA = 53;
                break;
            case 23:
                keyA = 170;
                break;
            case 24:
                keyA = 229;
                break;
            case 25:
                keyA = 19;
                break;
            case 26:
                keyA = 0;
                break;
            case 27:
                keyA = 72;
                break;
            case 28:
                keyA = 157;
                break;
            case 29:
                keyA = 233;
                break;
            case 30:
                keyA = 189;
                break;
            case 31:
                keyA = 167;
                break;
            case 32:
                keyA = 232;
                break;
            case 33:
                keyA = 208;
                break;
            case 34:
                keyA = 34;
                break;
            case 35:
                keyA = 90;
                break;
            case 36:
                keyA = 6;
                break;
            case 37:
                keyA = 160;
                break;
            case 38:
                keyA = 106;
                break;
            case 39:
                keyA = 211;
                break;
            case 40:
                keyA = 138;
                break;
            case 41:
                keyA = 198;
                break;
            case 42:
                keyA = 204;
                break;
            case 43:
                keyA = 207;
                break;
            case 44:
                keyA = 163;
                break;
            case 45:
                keyA = 100;
                break;
            case 46:
                keyA = 65;
                break;
            case 47:
                keyA = 99;
                break;
            case 48:
                keyA = 87;
                break;
            case 49:
                keyA = 97;
                break;
            case 50:
                keyA = 120;
                break;
            case 51:
                keyA = 71;
                break;
            case 52:
                keyA = 235;
                break;
            case 53:
                keyA = 38;
                break;
            case 54:
                keyA = 132;
                break;
            case 55:
                keyA = 215;
                break;
            case 56:
                keyA = 10;
                break;
            case 57:
                keyA = 114;
                break;
            case 58:
                keyA = 197;
                break;
            case 59:
                keyA = 228;
                break;
            case 60:
                keyA = 124;
                break;
            case 61:
                keyA = 41;
                break;
            case 62:
                keyA = 166;
                break;
            case 63:
                keyA = 171;
                break;
            case 64:
                keyA = 205;
                break;
            case 65:
                keyA = 7;
                break;
            case 66:
                keyA = 223;
                break;
            case 67:
                keyA = 4;
                break;
            case 68:
                keyA = 131;
                break;
            case 69:
                keyA = 20;
                break;
            case 70:
                keyA = 191;
                break;
            case 71:
                keyA = 210;
                break;
            case 72:
                keyA = 244;
                break;
            case 73:
                keyA = 27;
                break;
            case 74:
                keyA = 25;
                break;
            case 75:
                keyA = 240;
                break;
            case 76:
                keyA = 45;
                break;
            case 77:
                keyA = 17;
                break;
            case 78:
                keyA = 226;
                break;
            case 79:
                keyA = 213;
                break;
            case 80:
                keyA = 46;
                break;
            case 81:
                keyA = 168;
                break;
            case 82:
                keyA = 55;
                break;
            case 83:
                keyA = 52;
                break;
            case 84:
                keyA = 40;
                break;
            case 85:
                keyA = 105;
                break;
            case 86:
                keyA = 29;
                break;
            case 87:
                keyA = 119;
                break;
            case 88:
                keyA = 221;
                break;
            case 89:
                keyA = 102;
                break;
            case 90:
                keyA = 182;
                break;
            case 91:
                keyA = 3;
                break;
            case 92:
                keyA = 145;
                break;
            case 93:
                keyA = 54;
                break;
            case 94:
                keyA = 188;
                break;
            case 95:
                keyA = 173;
                break;
            case 96:
                keyA = 147;
                break;
            case 97:
                keyA = 109;
                break;
            case 98:
                keyA = 43;
                break;
            case 99:
                keyA = 111;
                break;
            case 100:
                keyA = 21;
                break;
            case 101:
                keyA = 123;
                break;
            case 102:
                keyA = 42;
                break;
            case 103:
                keyA = 193;
                break;
            case 104:
                keyA = 83;
                break;
            case 105:
                keyA = 125;
                break;
            case 106:
                keyA = 224;
                break;
            case 107:
                keyA = 69;
                break;
            case 108:
                keyA = 104;
                break;
            case 109:
                keyA = 36;
                break;
            case 110:
                keyA = 134;
                break;
            case 111:
                keyA = 130;
                break;
            case 112:
                keyA = 150;
                break;
            case 113:
                keyA = 68;
                break;
            case 114:
                keyA = 129;
                break;
            case 115:
                keyA = 133;
                break;
            case 116:
                keyA = 127;
                break;
            case 117:
                keyA = 248;
                break;
            case 118:
                keyA = 202;
                break;
            case 119:
                keyA = 180;
                break;
            case 120:
                keyA = 56;
                break;
            case 121:
                keyA = 66;
                break;
            case 122:
                keyA = 8;
                break;
            case 123:
                keyA = 237;
                break;
            case 124:
                keyA = 238;
                break;
            case 125:
                keyA = 255;
                break;
            case 126:
                keyA = 199;
                break;
            case 127:
                keyA = 200;
                break;
            case 128:
                keyA = 23;
                break;
            case 129:
                keyA = 195;
                break;
            case 130:
                keyA = 137;
                break;
            case 131:
                keyA = 62;
                break;
            case 132:
                keyA = 32;
                break;
            case 133:
                keyA = 186;
                break;
            case 134:
                keyA = 122;
                break;
            case 135:
                keyA = 101;
                break;
            case 136:
                keyA = 31;
                break;
            case 137:
                keyA = 139;
                break;
            case 138:
                keyA = 82;
                break;
            case 139:
                keyA = 93;
                break;
            case 140:
                keyA = 128;
                break;
            case 141:
                keyA = 14;
                break;
            case 142:
                keyA = 60;
                break;
            case 143:
                keyA = 107;
                break;
            case 144:
                keyA = 241;
                break;
            case 145:
                keyA = 196;
                break;
            case 146:
                keyA = 144;
                break;
            case 147:
                keyA = 140;
                break;
            case 148:
                keyA = 113;
                break;
            case 149:
                keyA = 86;
                break;
            case 150:
                keyA = 175;
                break;
            case 151:
                keyA = 179;
                break;
            case 152:
                keyA = 227;
                break;
            case 153:
                keyA = 234;
                break;
            case 154:
                keyA = 217;
                break;
            case 155:
                keyA = 251;
                break;
            case 156:
                keyA = 176;
                break;
            case 157:
                keyA = 219;
                break;
            case 158:
                keyA = 143;
                break;
            case 159:
                keyA = 35;
                break;
            case 160:
                keyA = 152;
                break;
            case 161:
                keyA = 236;
                break;
            case 162:
                keyA = 63;
                break;
            case 163:
                keyA = 95;
                break;
            case 164:
                keyA = 155;
                break;
            case 165:
                keyA = 146;
                break;
            case 166:
                keyA = 1;
                break;
            case 167:
                keyA = 253;
                break;
            case 168:
                keyA = 177;
                break;
            case 169:
                keyA = 18;
                break;
            case 170:
                keyA = 58;
                break;
            case 171:
                keyA = 151;
                break;
            case 172:
                keyA = 222;
                break;
            case 173:
                keyA = 39;
                break;
            case 174:
                keyA = 203;
                break;
            case 175:
                keyA = 37;
                break;
            case 176:
                keyA = 156;
                break;
            case 177:
                keyA = 212;
                break;
            case 178:
                keyA = 61;
                break;
            case 179:
                keyA = 250;
                break;
            case 180:
                keyA = 50;
                break;
            case 181:
                keyA = 116;
                break;
            case 182:
                keyA = 28;
                break;
            case 183:
                keyA = 103;
                break;
            case 184:
                keyA = 161;
                break;
            case 185:
                keyA = 30;
                break;
            case 186:
                keyA = 47;
                break;
            case 187:
                keyA = 165;
                break;
            case 188:
                keyA = 96;
                break;
            case 189:
                keyA = 184;
                break;
            case 190:
                keyA = 70;
                break;
            case 191:
                keyA = 112;
                break;
            case 192:
                keyA = 49;
                break;
            case 193:
                keyA = 185;
                break;
            case 194:
                keyA = 225;
                break;
            case 195:
                keyA = 84;
                break;
            case 196:
                keyA = 5;
                break;
            case 197:
                keyA = 172;
                break;
            case 198:
                keyA = 48;
                break;
            case 199:
                keyA = 249;
                break;
            case 200:
                keyA = 79;
                break;
            case 201:
                keyA = 169;
                break;
            case 202:
                keyA = 92;
                break;
            case 203:
                keyA = 252;
                break;
            case 204:
                keyA = 88;
                break;
            case 205:
                keyA = 192;
                break;
            case 206:
                keyA = 174;
                break;
            case 207:
                keyA = 149;
                break;
            case 208:
                keyA = 26;
                break;
            case 209:
                keyA = 15;
                break;
            case 210:
                keyA = 78;
                break;
            case 211:
                keyA = 126;
                break;
            case 212:
                keyA = 73;
                break;
            case 213:
                keyA = 77;
                break;
            case 214:
                keyA = 142;
                break;
            case 215:
                keyA = 108;
                break;
            case 216:
                keyA = 154;
                break;
            case 217:
                keyA = 44;
                break;
            case 218:
                keyA = 121;
                break;
            case 219:
                keyA = 247;
                break;
            case 220:
                keyA = 220;
                break;
            case 221:
                keyA = 135;
                break;
            case 222:
                keyA = 12;
                break;
            case 223:
                keyA = 98;
                break;
            case 224:
                keyA = 76;
                break;
            case 225:
                keyA = 187;
                break;
            case 226:
                keyA = 164;
                break;
            case 227:
                keyA = 110;
                break;
            case 228:
                keyA = 194;
                break;
            case 229:
                keyA = 57;
                break;
            case 230:
                keyA = 246;
                break;
            case 231:
                keyA = 162;
                break;
            case 232:
                keyA = 209;
                break;
            case 233:
                keyA = 22;
                break;
            case 234:
                keyA = 13;
                break;
            case 235:
                keyA = 183;
                break;
            case 236:
                keyA = 33;
                break;
            case 237:
                keyA = 9;
                break;
            case 238:
                keyA = 2;
                break;
            case 239:
                keyA = 136;
                break;
            case 240:
                keyA = 242;
                break;
            case 241:
                keyA = 230;
                break;
            case 242:
                keyA = 181;
                break;
            case 243:
                keyA = 245;
                break;
            case 244:
                keyA = 206;
                break;
            case 245:
                keyA = 91;
                break;
            case 246:
                keyA = 89;
                break;
            case 247:
                keyA = 75;
                break;
            case 248:
                keyA = 81;
                break;
            case 249:
                keyA = 11;
                break;
            case 250:
                keyA = 24;
                break;
            case 251:
                keyA = 239;
                break;
            case 252:
                keyA = 218;
                break;
            case 253:
                keyA = 80;
                break;
            case 254:
                keyA = 153;
                break;
            }
            // The second and third arguments are XORed, and their low and second bytes seed the
            // keys for even and odd positions.
            int mixed = n2 ^ n3;
            // Subtracting keyA and adding 256 when negative keeps each key in 0..255; for example
            // a low byte of 10 with keyA 51 gives 10 - 51 + 256 = 215.
            int keyB = (mixed & 255) - keyA;
            if (keyB < 0) {
                keyB += 256;
            }
            int keyC = ((mixed & 65535) >>> 8) - keyA;
            if (keyC < 0) {
                keyC += 256;
            }
            // Even positions use keyB and odd positions use keyC, so the two interleaved streams
            // evolve independently.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    int j = i;
                    chars[j] ^= (char)keyB;
                    // After each character the key is rotated right by 3 within 8 bits and XORed
                    // with the just-decoded character, so every later character depends on all
                    // earlier ones in its stream.
                    keyB = ((keyB >>> 3 | keyB << 5) ^ chars[i]) & 255;
                }
                else {
                    int m = i;
                    chars[m] ^= (char)keyC;
                    keyC = ((keyC >>> 3 | keyC << 5) ^ chars[i]) & 255;
                }
            }
            // Interning lets repeated messages share one String instance, and storing it in the
            // cache skips decoding on later calls.
            decodedStrings[idx] = String.valueOf(chars).intern();
        }
        return decodedStrings[idx];
    }

    /* End of String decryption. */

    private static <T extends Throwable>RuntimeException rethrow(Throwable x) throws T {
        // The unchecked cast to the type parameter means the compiler does not require checked
        // Throwables to be declared, so any Throwable is rethrown as is; the method never actually
        // returns its RuntimeException.
        throw (T)x;
    }
}
