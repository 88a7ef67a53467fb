package com.jetbrains.crypto;

import com.intellij.ide.support.ApplicationServices;
import com.jetbrains.codeWithMe.model.CallDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds only static state and static methods; the final fields are all assigned inside the static
 * initializer, in declaration order, before any method can run.
 */
public final class PrimeSupport {
    /**
     * Assigned from the static method resolved for id -813125768564974006 called with argument 0;
     * paramB, paramK and paramV come from the same resolved method called with arguments 1, 2 and
     * 3.
     */
    public static final BigInteger paramA;
    public static final BigInteger paramB;
    public static final BigInteger paramK;
    private static final BigInteger paramV;
    /**
     * Parsed from base-16 text returned by decodeString, so it can only be computed after
     * encodedStrings and decodedStrings have been assigned.
     */
    private static final BigInteger modulus;
    /**
     * Holds the int returned by a no-argument method invoked on the object that the resolved
     * factory produces for argument 743.
     */
    private static final int rounds;
    /**
     * Chunk table filled by the static initializer; decodeString indexes it by slot and uses the
     * first character of each entry to select that entry's key offset.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes
     * it, and from then on the same interned String is returned.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table, then resolves the numeric constants.
    static {
        // Static initializers cannot throw checked exceptions directly, so every throwable from
        // the unpacking or the reflective calls goes through rethrow; a non-Error then reaches
        // callers wrapped in ExceptionInInitializerError, as for any static initializer.
        try {
            // Key passed to every resolveMethod call in the initializer and, cast to int, to
            // decodeString when the modulus text is read.
            long key = 15507207157665L;
            // Room for eight decoded chunks; count is the next free index and keeps rising across
            // both packed segments, so the two segments together fill one table.
            String[] chunks = new String[8];
            int count = 0;
            // source is sliced into chunks; the first chunk's length is the starting chunkLength,
            // and each later chunk is preceded by one character whose value is its length.
            String source = "";
            int sourceLength = ""
                    .length();
            // The first chunk's length, '#' being 35 as a char value; later lengths are read from
            // the character just before each chunk.
            char chunkLength = '#';
            // Starts at -1 because every pass increments offset before slicing, which skips a
            // length character; for the first chunk it simply lands on 0.
            int offset = -1;
            // One pass per first-segment chunk; continue decode restarts it with seed 107 after a
            // chunk is stored, and break decode ends the whole unpacking once the constants are
            // set.
            decode: while (true) {
                // XOR seed for the first segment; the second segment switches to 41 at the bottom
                // of the loop.
                int seed = 107;
                offset++;
                String chunk = source.substring(offset, offset + chunkLength);
                // -1 marks the first segment and 0 the second; the switch below reads this through
                // currentStage to decide what to do with a fully unmasked chunk.
                int stage = -1;
                // Re-entered once per second-segment chunk, after stage has been set to 0 and
                // chunk replaced, so chars is rebuilt from the new slice.
                while (true) {
                    int currentStage = stage;
                    int stageCopy = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int mask = seed;
                    int pending;
                    // A chunk of at most one character skips the initial bound test and goes
                    // straight to one XOR step; longer chunks test the bound first.
                    if (charCount <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    // Alternates between a bound check (pending set) and one XOR step on the
                    // character at index; the chunk is finished when index reaches limit.
                    while (true) {
                        if (pending != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int maskCopy = mask;
                            limit = limitCopy;
                            // Every character has been unmasked once index reaches the chunk
                            // length, so the buffer is turned into the decoded string.
                            if (limitCopy <= index) {
                                // Interned so equal decoded chunks share one String instance.
                                String decoded = new String(buffer).intern();
                                int limitValue = limit;
                                switch (currentStage) {
                                    case 0:
                                        {
                                            // Second-segment chunk: store it, then either read the
                                            // next length and decode another chunk or, at the end
                                            // of source, build the constants.
                                            chunks[count++] = decoded;
                                            // After the addition offset points at the next chunk's
                                            // length character, if one remains before
                                            // sourceLength.
                                            if ((offset += chunkLength) < sourceLength) {
                                                chunkLength = source.charAt(offset);
                                                break;
                                            }
                                            // The tables must be published before decodeString
                                            // runs for the modulus text; decodedStrings starts
                                            // with all eight slots null, so each slot is decoded
                                            // on first use.
                                            encodedStrings = chunks;
                                            decodedStrings = new String[8];
                                            // Arguments 0 to 3 select four values from the same
                                            // resolved static method; each result is cast to
                                            // BigInteger, so any other return type fails here with
                                            // ClassCastException.
                                            Object[] firstArgs = CallDispatcher.args(0L);
                                            Method firstFactory = CallDispatcher.resolveMethod(-813125768564974006L, key);
                                            BigInteger first;
                                            try {
                                                first = (BigInteger) firstFactory.invoke(null, firstArgs);
                                            } catch (InvocationTargetException ex) {
                                                // Unwraps the reflection wrapper so initialization
                                                // fails with the exception the target itself threw.
                                                throw ex.getTargetException();
                                            }
                                            paramA = first;
                                            Object[] secondArgs = CallDispatcher.args(1L);
                                            Method secondFactory = CallDispatcher.resolveMethod(-813125768564974006L, key);
                                            BigInteger second;
                                            try {
                                                second = (BigInteger) secondFactory.invoke(null, secondArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            paramB = second;
                                            Object[] thirdArgs = CallDispatcher.args(2L);
                                            Method thirdFactory = CallDispatcher.resolveMethod(-813125768564974006L, key);
                                            BigInteger third;
                                            try {
                                                third = (BigInteger) thirdFactory.invoke(null, thirdArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            paramK = third;
                                            Object[] fourthArgs = CallDispatcher.args(3L);
                                            Method fourthFactory = CallDispatcher.resolveMethod(-813125768564974006L, key);
                                            BigInteger fourth;
                                            try {
                                                fourth = (BigInteger) fourthFactory.invoke(null, fourthArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            paramV = fourth;
                                            // Decoded hex text becomes modulus; new BigInteger
                                            // with radix 16 throws NumberFormatException if the
                                            // text is not valid base 16.
                                            modulus = new BigInteger(decodeString(-1919782290 - -7468, 1919782290 - 8416, (int) key), 16);
                                            // 743 is passed unchanged to the resolved factory;
                                            // only the int later read back from the resulting
                                            // object is kept.
                                            Object[] boundArgs = CallDispatcher.args(743L);
                                            Method boundFactory = CallDispatcher.resolveMethod(-813125768564974006L, key);
                                            Object bound;
                                            try {
                                                bound = boundFactory.invoke(null, boundArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            Object[] sizeArgs = CallDispatcher.noArgs();
                                            // An instance method this time: invoked on bound
                                            // rather than statically, and its Integer result is
                                            // unboxed into rounds.
                                            Method sizeMethod = CallDispatcher.resolveMethod(-810046061868515818L, key);
                                            int size;
                                            try {
                                                size = (Integer) sizeMethod.invoke(bound, sizeArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            rounds = size;
                                            // Leaves every loop at once; all final fields have now
                                            // been assigned exactly once.
                                            break decode;
                                        }
                                    // First-segment chunk (stage -1): stored the same way, and
                                    // when more remain the outer loop restarts with seed 107 on
                                    // the next chunk.
                                    default:
                                        chunks[count++] = decoded;
                                        if ((offset += chunkLength) < sourceLength) {
                                            chunkLength = source.charAt(offset);
                                            continue decode;
                                        }
                                        source = "";
                                        sourceLength = ""
                                                .length();
                                        chunkLength = '\u001c';
                                        offset = -1;
                                        break;
                                }
                                // Shared start of every second-segment chunk: seed 41, skip the
                                // length character, slice the chunk and mark stage 0 before
                                // re-entering the stage loop.
                                seed = 41;
                                offset++;
                                chunk = source.substring(offset, offset + chunkLength);
                                stage = 0;
                                // Leaves only the XOR and bound loop; the enclosing stage loop
                                // then rebuilds chars from the new chunk.
                                break;
                            }
                            // Clearing pending makes the next pass perform one XOR step instead of
                            // another bound check.
                            pending = 0;
                            continue;
                        }
                        int maskValue = mask;
                        char[] output = buffer;
                        int position = index;
                        while (true) {
                            char[] target = output;
                            int targetIndex = position;
                            int salt = maskValue;
                            char original = output[position];
                            int shift;
                            // index mod 7 picks one of seven values that are XORed with the seed.
                            // Example: seed 107 at index 9 gives 9 % 7 = 2, so 14, and 107 ^ 14 =
                            // 101 is XORed into that character.
                            switch (index % 7) {
                                case 0:
                                    shift = 50;
                                    break;
                                case 1:
                                    shift = 24;
                                    break;
                                case 2:
                                    shift = 14;
                                    break;
                                case 3:
                                    shift = 70;
                                    break;
                                case 4:
                                    shift = 64;
                                    break;
                                case 5:
                                    shift = 102;
                                    break;
                                default:
                                    shift = 49;
                                    break;
                            }
                            // buffer is the same array as chars, so the chunk is unmasked in place
                            // and the loop later builds the string from it.
                            target[targetIndex] = (char) (original ^ (salt ^ shift));
                            index++;
                            // Both seeds, 107 and 41, are non-zero, so after each character
                            // control returns to the bound check.
                            if (mask != 0) {
                                pending = 1;
                                break;
                            }
                            maskValue = mask;
                            output = buffer;
                            position = mask;
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Passes checked exceptions, such as those from Method.invoke, out of the initializer
            // without changing their type.
            throw rethrow(undeclared);
        }
    }

    // Returns a random value between min and max, both included.
    public static BigInteger randomInRange(BigInteger min, BigInteger max, long key, SecureRandom random) {
        // For a non-negative key and a null table: equal bounds return min, min above max throws
        // IllegalArgumentException, a min whose bit length exceeds half of max's draws an offset
        // for the span max - min and adds min, and otherwise candidates of max's bit length are
        // rejected until one lies in [min, max]. After 1000 rejections a fallback offset is drawn
        // from the span instead.
        try {
            // rangeKey equals key, since XOR with zero changes nothing, and goes to the range
            // helper; bitsKey goes to each random-bits call.
            long rangeKey = key ^ 0L;
            long bitsKey = key ^ 0x27923fac1732L;
            // Later branches test this value and the sign of key to choose a path; the comments
            // below follow a non-negative key with a null table unless they say otherwise.
            String[] flags = StringTable.strings();
            Object[] compareArgs = CallDispatcher.args(max);
            // compare is invoked on min with max; a negative result continues to the size test,
            // zero returns min, and a positive result raises IllegalArgumentException.
            Method compare = CallDispatcher.resolveMethod(6489176084253752150L, key);
            int comparison;
            try {
                // The Integer result is unboxed, so a null return from the resolved method would
                // fail with NullPointerException here.
                comparison = (Integer) compare.invoke(min, compareArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            // Each labeled block is left with break to pick a branch; a break jumps just past the
            // end of the named block, so the flow runs top to bottom through the nested labels.
            failed: {
                int bits;
                Object state;
                flagsRead: {
                    stateRead: {
                        measured: {
                            IllegalArgumentException caught;
                            IllegalArgumentException passed;
                            handled: {
                                try {
                                    // bits briefly holds the comparison; it is overwritten with
                                    // min's bit length once the comparison is known to be
                                    // negative.
                                    bits = comparison;
                                    state = flags;
                                    if (key < 0L) {
                                        break flagsRead;
                                    }
                                    if (state != null) {
                                        break stateRead;
                                    }
                                    // A negative comparison means min lies below max and a real
                                    // draw is needed.
                                    if (bits < 0) {
                                        break measured;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        // identity returns its argument unchanged, so throw
                                        // identity(x) rethrows the same object; the nested catches
                                        // only move one exception between variables.
                                        throw identity(ex);
                                    } catch (IllegalArgumentException inner) {
                                        caught = inner;
                                        break handled;
                                    }
                                }
                                try {
                                    try {
                                        // Only a zero comparison reaches this test, since a
                                        // negative one left above, and equal bounds admit exactly
                                        // one result.
                                        if (comparison <= 0) {
                                            return min;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        caught = ex;
                                        break handled;
                                    }
                                    // min above max: rejected with a message decoded from the
                                    // string table by slot.
                                    throw new IllegalArgumentException(decodeString(-1065336960 - -(char) -7728,
                                            -1065205890 + -(char) -12396, (int) key));
                                } catch (IllegalArgumentException ex) {
                                    passed = ex;
                                    throw identity(passed);
                                }
                            }
                            // Whatever IllegalArgumentException was caught above is rethrown here
                            // as the same object, with its stack trace intact.
                            try {
                                throw identity(caught);
                            } catch (IllegalArgumentException ex) {
                                passed = ex;
                            }
                            throw identity(passed);
                        }
                        // bitLength is invoked on min; this count is compared with half of max's
                        // bit length below.
                        Object[] lengthArgs = CallDispatcher.noArgs();
                        Method bitLength = CallDispatcher.resolveMethod(6489434271123296475L, key);
                        try {
                            bits = (Integer) bitLength.invoke(min, lengthArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    try {
                        state = flags;
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        break failed;
                    }
                }
                counted: {
                    narrow: {
                        try {
                            InvocationTargetException targetFailure;
                            // With a non-negative key and null table, state becomes max's bit
                            // length, which is unboxed into maxBits below.
                            if (key >= 0L) {
                                if (state != null) {
                                    break counted;
                                }
                                Object[] lengthArgs = CallDispatcher.noArgs();
                                Method bitLength = CallDispatcher.resolveMethod(6489434271123296475L, key);
                                try {
                                    state = bitLength.invoke(max, lengthArgs);
                                } catch (InvocationTargetException ex) {
                                    targetFailure = ex;
                                    throw targetFailure.getTargetException();
                                }
                            }
                            int maxBits;
                            try {
                                // This throw never runs; Java rejects a catch clause for a checked
                                // exception the try block cannot throw, so it keeps the catch
                                // clause valid.
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                // The cast fails with ClassCastException if state holds anything
                                // other than an Integer.
                                maxBits = (Integer) state;
                            } catch (InvocationTargetException ex) {
                                targetFailure = ex;
                                throw targetFailure.getTargetException();
                            }
                            // Integer division halves maxBits. Example: min = 3 (2 bits) and max =
                            // 100 (7 bits) give 2 <= 7 / 2 = 3, so rejection sampling is used; min
                            // = 70 (7 bits) with the same max takes the shifted draw.
                            if (bits <= maxBits / 2) {
                                break narrow;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            break failed;
                        }
                        try {
                            // The static field value becomes the first argument of the range
                            // helper, with the span max - min as its second.
                            Object lowerBound = CallDispatcher.resolveField(6707171598285276350L, key).get(null);
                            Object[] subtractArgs = CallDispatcher.args(min);
                            Method subtract = CallDispatcher.resolveMethod(6707009280644255873L, key);
                            Object span;
                            try {
                                // subtract is invoked on max with min, giving the width of the
                                // interval to draw from.
                                span = subtract.invoke(max, subtractArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // The argument order matches this method's own (min, max, key, random)
                            // parameters, with rangeKey equal to key.
                            Object[] rangeArgs = CallDispatcher.args(lowerBound, span, rangeKey, random);
                            Method inRange = CallDispatcher.resolveMethod(6707069879790893122L, key);
                            Object offset;
                            try {
                                offset = inRange.invoke(null, rangeArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] addArgs = CallDispatcher.args(min);
                            Method add = CallDispatcher.resolveMethod(6489518777833624287L, key);
                            try {
                                // add is invoked on the drawn offset with min, shifting it up.
                                // Example: min = 70 and an offset of 12 returns 82.
                                return (BigInteger) add.invoke(offset, addArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            // An IllegalArgumentException from the shifted draw is rethrown as the
                            // same object.
                            rethrown = ex;
                            throw identity(rethrown);
                        }
                    }
                    // Small min: the retry counter starts at zero.
                    bits = 0;
                }
                // attempt counts rejected candidates for the loop below.
                int attempt = bits;
                InvocationTargetException targetFailure;
                attempts: while (true) {
                    Object pendingValue = null;
                    int exhausted;
                    // At most 1000 candidates are tried; once attempt reaches 1000, exhausted is
                    // set and the sized block builds a fallback from the span instead.
                    if (attempt < 1000) {
                        Object[] lengthArgs = CallDispatcher.noArgs();
                        Method bitLength = CallDispatcher.resolveMethod(6489434271123296475L, key);
                        try {
                            // max's bit length becomes the candidate width. If the helper returns
                            // values below 2 to that width, as randomBigInteger does, max = 100
                            // gives 7 bits and candidates 0..127, of which 3..100 pass when min =
                            // 3.
                            pendingValue = bitLength.invoke(max, lengthArgs);
                        } catch (InvocationTargetException ex) {
                            targetFailure = ex;
                            // A failure while reading the bit length leaves the attempts loop and
                            // is rethrown after it.
                            break;
                        }
                        exhausted = 0;
                    } else {
                        exhausted = 1;
                    }
                    while (true) {
                        int size;
                        sized: {
                            // exhausted is 0 while attempts remain, so a new candidate is drawn
                            // and tested against both bounds.
                            if (exhausted == 0) {
                                int maxBitCount;
                                try {
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    maxBitCount = (Integer) pendingValue;
                                } catch (InvocationTargetException ex) {
                                    targetFailure = ex;
                                    break;
                                }
                                // bitsKey, width and random follow the same order as
                                // randomBigInteger's parameters.
                                Object[] randomArgs = CallDispatcher.args(bitsKey, maxBitCount, random);
                                Method randomBits = CallDispatcher.resolveMethod(6707231372764888492L, key);
                                BigInteger candidate;
                                try {
                                    candidate = (BigInteger) randomBits.invoke(null, randomArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                String[] flagCopy;
                                retry: {
                                    nextAttempt: {
                                        IllegalArgumentException lateFailure;
                                        IllegalArgumentException finalFailure;
                                        raised: {
                                            IllegalArgumentException midFailure;
                                            rethrowing: {
                                                IllegalArgumentException earlyFailure;
                                                caughtEarly: {
                                                    try {
                                                        flagCopy = flags;
                                                        // A non-positive key leaves through retry without
                                                        // any comparison, and a non-null table leaves
                                                        // through nextAttempt; the tests below assume
                                                        // neither happened.
                                                        if (key <= 0L) {
                                                            break retry;
                                                        }
                                                        if (flagCopy != null) {
                                                            break nextAttempt;
                                                        }
                                                        Object[] lowerArgs = CallDispatcher.args(min);
                                                        Method lowerCompare = CallDispatcher.resolveMethod(6489176084253752150L, key);
                                                        try {
                                                            // compare is invoked on candidate with min; a
                                                            // negative result rejects it as too small.
                                                            size = (Integer) lowerCompare.invoke(candidate, lowerArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        // With a null table the size test below runs;
                                                        // otherwise control jumps to the fallback draw with
                                                        // size as the width.
                                                        if (flags != null) {
                                                            break sized;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        try {
                                                            throw identity(ex);
                                                        } catch (IllegalArgumentException inner) {
                                                            earlyFailure = inner;
                                                            break caughtEarly;
                                                        }
                                                    }
                                                    belowMin: {
                                                        BigInteger accepted;
                                                        try {
                                                            try {
                                                                // Too small: skip the upper test and count one
                                                                // failed attempt.
                                                                if (size < 0) {
                                                                    break belowMin;
                                                                }
                                                            } catch (IllegalArgumentException ex) {
                                                                earlyFailure = ex;
                                                                break caughtEarly;
                                                            }
                                                            accepted = candidate;
                                                            // A non-null table returns the candidate after the
                                                            // lower test alone; otherwise it must also pass the
                                                            // upper test.
                                                            if (flags != null) {
                                                                return accepted;
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            midFailure = ex;
                                                            break rethrowing;
                                                        }
                                                        try {
                                                            try {
                                                                Object[] upperArgs = CallDispatcher.args(max);
                                                                Method upperCompare = CallDispatcher.resolveMethod(6489176084253752150L, key);
                                                                BigInteger probe = accepted;
                                                                int upperComparison;
                                                                try {
                                                                    // Second bound: candidate compared with max; zero or
                                                                    // negative means it lies within [min, max].
                                                                    upperComparison = (Integer) upperCompare.invoke(probe, upperArgs);
                                                                } catch (InvocationTargetException ex) {
                                                                    throw ex.getTargetException();
                                                                }
                                                                // Both bounds hold, so the candidate itself is the
                                                                // result.
                                                                if (upperComparison <= 0) {
                                                                    return candidate;
                                                                }
                                                            } catch (IllegalArgumentException ex) {
                                                                lateFailure = ex;
                                                                break raised;
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            finalFailure = ex;
                                                            throw identity(finalFailure);
                                                        }
                                                    }
                                                    // Both rejections, below min and above max, land
                                                    // here; the counter rises by one before the next
                                                    // draw.
                                                    attempt++;
                                                    break nextAttempt;
                                                }
                                                // Rethrows an IllegalArgumentException caught during
                                                // the lower test as the same object, passing it
                                                // through the remaining holders.
                                                try {
                                                    throw identity(earlyFailure);
                                                } catch (IllegalArgumentException ex) {
                                                    midFailure = ex;
                                                }
                                            }
                                            try {
                                                throw identity(midFailure);
                                            } catch (IllegalArgumentException ex) {
                                                lateFailure = ex;
                                            }
                                        }
                                        try {
                                            throw identity(lateFailure);
                                        } catch (IllegalArgumentException ex) {
                                            finalFailure = ex;
                                        }
                                        throw identity(finalFailure);
                                    }
                                    flagCopy = flags;
                                }
                                // A non-null table ends sampling early by forcing the fallback;
                                // with a null table the next attempt starts at the top of the
                                // attempts loop.
                                if (flagCopy != null) {
                                    exhausted = 1;
                                    continue;
                                }
                                continue attempts;
                            }
                            // Fallback after 1000 rejections: the span max - min is computed and
                            // its bit length sets the width.
                            Object[] subtractArgs = CallDispatcher.args(min);
                            Method subtract = CallDispatcher.resolveMethod(6707009280644255873L, key);
                            try {
                                pendingValue = subtract.invoke(max, subtractArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // A negative key skips the width calculation and loops back with
                            // exhausted cleared, drawing another candidate.
                            if (key < 0L) {
                                exhausted = 0;
                                continue;
                            }
                            Object[] lengthArgs = CallDispatcher.noArgs();
                            Method bitLength = CallDispatcher.resolveMethod(6489434271123296475L, key);
                            Object span = pendingValue;
                            try {
                                // Width is one less than the span's bit length. Example: min = 5
                                // and max = 20 give span 15 (4 bits) and width 3; if the helper
                                // stays below 2 to that width, offsets are 0..7 and results 5..12.
                                size = ((Integer) bitLength.invoke(span, lengthArgs)).intValue() - 1;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        // Same helper and key as the candidate draws, only with the reduced width.
                        Object[] randomArgs = CallDispatcher.args(bitsKey, size, random);
                        Method randomBits = CallDispatcher.resolveMethod(6707231372764888492L, key);
                        Object offset;
                        try {
                            offset = randomBits.invoke(null, randomArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] addArgs = CallDispatcher.args(min);
                        Method add = CallDispatcher.resolveMethod(6489518777833624287L, key);
                        try {
                            // The fallback offset is shifted up by min before it is returned.
                            return (BigInteger) add.invoke(offset, addArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    // Reached only after a bitLength call inside the loop failed; the exception it
                    // wrapped is thrown on the next line.
                    break;
                }
                // Unwrapped so the caller sees the target's exception rather than the reflection
                // wrapper.
                throw targetFailure.getTargetException();
            }
            try {
                // Reached only when an IllegalArgumentException was caught at the early
                // comparisons; it is rethrown unchanged.
                throw identity(failure);
            } catch (IllegalArgumentException ex) {
                rethrown = ex;
            }
            throw identity(rethrown);
        } catch (Throwable undeclared) {
            // Passes reflective checked exceptions and unwrapped target exceptions out unchanged,
            // since this method declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * For a positive key and a null table: the modulus must be odd (else IllegalArgumentException)
     * and have signum 1 (else ArithmeticException), value is reduced by mod only when it is
     * negative or has more bits than the modulus, both are converted to int words at the modulus's
     * bit length, and the invert helper writes into a fresh word buffer. A zero outcome from
     * invert raises ArithmeticException; otherwise the buffer is converted back into a BigInteger
     * and returned.
     */
    public static BigInteger modInverseOdd(BigInteger oddModulus, long key, BigInteger value) {
        try {
            // Three sub-keys derived from key by XOR: one for both word conversions, one for the
            // invert helper and one for turning the words back into a BigInteger.
            long wordsKey = key ^ 0x7609d4338563L;
            long inverseKey = key ^ 0x553bc60d58d8L;
            long resultKey = key ^ 0x67feb50592f4L;
            String[] flags = StringTable.strings();
            int check;
            ready: {
                reduced: {
                    BigInteger reducedValue;
                    assigned: {
                        signChecked: {
                            IllegalArgumentException failure;
                            IllegalArgumentException rethrown;
                            failed: {
                                String[] flagCopy;
                                guarded: {
                                    flagged: {
                                        odd: {
                                            IllegalArgumentException oddFailure;
                                            try {
                                                Object[] testArgs = CallDispatcher.args(0);
                                                // The resolved method is invoked on oddModulus with
                                                // argument 0 and its Boolean becomes check, 1 for
                                                // true and 0 for false; 0 ends in
                                                // IllegalArgumentException.
                                                Method testBit = CallDispatcher.resolveMethod(-7252956268570667146L, key);
                                                try {
                                                    check = ((Boolean) testBit.invoke(oddModulus, testArgs)).booleanValue()
                                                            ? 1 : 0;
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                flagCopy = flags;
                                                // A negative key skips to the sign test and a
                                                // non-null table skips the parity rejection; the
                                                // comments below follow a positive key with a null
                                                // table.
                                                if (key < 0L) {
                                                    break guarded;
                                                }
                                                if (flagCopy != null) {
                                                    break flagged;
                                                }
                                                if (check != 0) {
                                                    break odd;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                try {
                                                    throw identity(ex);
                                                } catch (IllegalArgumentException inner) {
                                                    oddFailure = inner;
                                                    throw identity(oddFailure);
                                                }
                                            }
                                            try {
                                                // Even modulus: rejected with a message decoded from
                                                // the string table.
                                                throw new IllegalArgumentException(decodeString(774623700 + 3635,
                                                        -774623700 - -7803, (int) key));
                                            } catch (IllegalArgumentException ex) {
                                                oddFailure = ex;
                                            }
                                            throw identity(oddFailure);
                                        }
                                        Object[] signumArgs = CallDispatcher.noArgs();
                                        // signum is invoked on oddModulus; only a result of
                                        // exactly 1 is accepted below.
                                        Method signum = CallDispatcher.resolveMethod(-7184249655307809429L, key);
                                        try {
                                            check = (Integer) signum.invoke(oddModulus, signumArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }
                                    try {
                                        if (key <= 0L) {
                                            break signChecked;
                                        }
                                        flagCopy = flags;
                                    } catch (IllegalArgumentException ex) {
                                        failure = ex;
                                        break failed;
                                    }
                                }
                                positive: {
                                    try {
                                        if (flagCopy != null) {
                                            break signChecked;
                                        }
                                        // check now holds the modulus's signum, so zero or a
                                        // negative value is refused.
                                        if (check == 1) {
                                            break positive;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        failure = ex;
                                        break failed;
                                    }
                                    try {
                                        // ArithmeticException is not an IllegalArgumentException,
                                        // so the catch below does not intercept it and it leaves
                                        // through the outer Throwable handler.
                                        throw new ArithmeticException(decodeString(774623700 + 3632, 774623700 - 12565, (int) key));
                                    } catch (IllegalArgumentException ex) {
                                        rethrown = ex;
                                        throw identity(rethrown);
                                    }
                                }
                                try {
                                    // reducedValue starts as value, so a path that breaks out of
                                    // assigned without reducing still assigns value its own value.
                                    reducedValue = value;
                                    // flags doubles as the argument array: with a non-negative key
                                    // and a null table it is replaced by noArgs before signum is
                                    // called on value.
                                    Object[] signumArgs = flags;
                                    if (key >= 0L) {
                                        if (signumArgs != null) {
                                            break assigned;
                                        }
                                        signumArgs = CallDispatcher.noArgs();
                                    }
                                    Method signum = CallDispatcher.resolveMethod(-7184249655307809429L, key);
                                    BigInteger source = reducedValue;
                                    Object[] callArgs = signumArgs;
                                    try {
                                        // check becomes value's signum, which decides right after
                                        // this block whether value goes straight to reduction.
                                        check = (Integer) signum.invoke(source, callArgs);
                                        break signChecked;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw identity(ex);
                                }
                            }
                            try {
                                throw identity(failure);
                            } catch (IllegalArgumentException ex) {
                                rethrown = ex;
                            }
                            throw identity(rethrown);
                        }
                        IllegalArgumentException reductionFailure;
                        needsReduction: {
                            IllegalArgumentException rethrowFailure;
                            rethrowing: {
                                try {
                                    // A negative value always goes to reduction; otherwise its bit
                                    // length is compared with the modulus's.
                                    if (key > 0L) {
                                        if (check < 0) {
                                            break needsReduction;
                                        }
                                        BigInteger source = value;
                                        Object[] lengthArgs = CallDispatcher.noArgs();
                                        Method bitLength = CallDispatcher.resolveMethod(-7252762784375107187L, key);
                                        try {
                                            check = (Integer) bitLength.invoke(source, lengthArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }
                                    // With a non-null table, the bit length just read becomes the
                                    // conversion width and the modulus comparison is skipped.
                                    if (flags != null) {
                                        break ready;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw identity(ex);
                                    } catch (IllegalArgumentException inner) {
                                        rethrowFailure = inner;
                                        break rethrowing;
                                    }
                                }
                                try {
                                    try {
                                        Object[] lengthArgs = CallDispatcher.noArgs();
                                        Method bitLength = CallDispatcher.resolveMethod(-7252762784375107187L, key);
                                        int modulusBits;
                                        try {
                                            modulusBits = (Integer) bitLength.invoke(oddModulus, lengthArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        // Reduction happens only when value has more bits than the
                                        // modulus. Example: for modulus 13 (4 bits), value 20 (5
                                        // bits) goes through mod, while 14 (4 bits) keeps its
                                        // value.
                                        if (check > modulusBits) {
                                            break needsReduction;
                                        }
                                        // No reduction needed: jump to reading the modulus's bit
                                        // length as the common width.
                                        break reduced;
                                    } catch (IllegalArgumentException ex) {
                                        rethrowFailure = ex;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    // IllegalArgumentException raised during the size comparison
                                    // is rethrown as the same object.
                                    reductionFailure = ex;
                                    throw identity(reductionFailure);
                                }
                            }
                            try {
                                throw identity(rethrowFailure);
                            } catch (IllegalArgumentException ex) {
                                reductionFailure = ex;
                                throw identity(reductionFailure);
                            }
                        }
                        try {
                            BigInteger source = value;
                            Object[] modArgs = CallDispatcher.args(oddModulus);
                            // mod is invoked on value with oddModulus; the result replaces value
                            // just after the assigned block.
                            Method mod = CallDispatcher.resolveMethod(-7251958690154910456L, key);
                            try {
                                reducedValue = (BigInteger) mod.invoke(source, modArgs);
                                break assigned;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            reductionFailure = ex;
                        }
                        throw identity(reductionFailure);
                    }
                    // Both reduced and unreduced paths feed the same variable into the word
                    // conversion.
                    value = reducedValue;
                }
                Object[] lengthArgs = CallDispatcher.noArgs();
                Method bitLength = CallDispatcher.resolveMethod(-7252762784375107187L, key);
                try {
                    // The modulus's bit length becomes the common width for both word conversions.
                    check = (Integer) bitLength.invoke(oddModulus, lengthArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            int bits = check;
            // Both conversions use the modulus's width, which is why a value with more bits than
            // the modulus was reduced first.
            Object[] modulusArgs = CallDispatcher.args(bits, wordsKey, oddModulus);
            Method toWords = CallDispatcher.resolveMethod(-7184159603596795760L, key);
            int[] rawModulusWords;
            try {
                rawModulusWords = (int[]) toWords.invoke(null, modulusArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            int[] modulusWords = rawModulusWords;
            Object[] valueArgs = CallDispatcher.args(bits, wordsKey, value);
            Method valueToWords = CallDispatcher.resolveMethod(-7184159603596795760L, key);
            int[] rawValueWords;
            try {
                rawValueWords = (int[]) valueToWords.invoke(null, valueArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            int[] valueWords = rawValueWords;
            // The output buffer is allocated with as many words as the modulus's array.
            int wordCount = modulusWords.length;
            Object[] allocateArgs = CallDispatcher.args(wordCount);
            Method allocate = CallDispatcher.resolveMethod(-7183977899610623416L, key);
            int[] inverseWords;
            try {
                inverseWords = (int[]) allocate.invoke(null, allocateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            int resultLength;
            int[] resultWords;
            skipped: {
                inverted: {
                    IllegalArgumentException inverseFailure;
                    try {
                        resultLength = 0;
                        resultWords = modulusWords;
                        // A non-positive key or a non-null table skips the invert helper and
                        // converts a zero-length slice of modulusWords instead.
                        if (key <= 0L || flags != null) {
                            break skipped;
                        }
                        Object[] inverseArgs = CallDispatcher.args(resultWords, inverseKey, valueWords, inverseWords);
                        Method invert = CallDispatcher.resolveMethod(-7183938247726739102L, key);
                        int outcome;
                        try {
                            outcome = (Integer) invert.invoke(null, inverseArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // resultLength is still 0 here, so this tests outcome against zero:
                        // non-zero accepts inverseWords, zero raises ArithmeticException.
                        if (resultLength != outcome) {
                            break inverted;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw identity(ex);
                        } catch (IllegalArgumentException inner) {
                            inverseFailure = inner;
                            throw identity(inverseFailure);
                        }
                    }
                    try {
                        // A zero outcome from the invert helper is reported with a message decoded
                        // from the string table.
                        throw new ArithmeticException(decodeString(774623700 + 3633, 774623700 - 4417, (int) key));
                    } catch (IllegalArgumentException ex) {
                        inverseFailure = ex;
                    }
                    throw identity(inverseFailure);
                }
                // The full word count of inverseWords is converted back.
                resultLength = wordCount;
                resultWords = inverseWords;
            }
            try {
                Object[] resultArgs = CallDispatcher.args(resultKey, resultLength, resultWords);
                Method fromWords = CallDispatcher.resolveMethod(-7183834619578014927L, key);
                BigInteger result;
                try {
                    result = (BigInteger) fromWords.invoke(null, resultArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Only a non-null table triggers the report call; the result is returned either
                // way.
                if (flags != null) {
                    ApplicationServices.report("");
                }
                return result;
            } catch (IllegalArgumentException ex) {
                // IllegalArgumentException from the final conversion leaves as the same object.
                throw identity(ex);
            }
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves unchanged through rethrow, since this method
            // declares no exceptions.
            throw rethrow(undeclared);
        }
    }

    /**
     * For a positive key and a null table: runs the same odd and positive modulus checks and the
     * same reduction rule as modInverseOdd, then returns true at once if value equals the static
     * field read at the comparison step. Otherwise both numbers are converted to int words at the
     * modulus's bit length and the Boolean from the resolved coprimality helper is returned.
     */
    public static boolean isCoprimeOdd(BigInteger oddModulus, long key, BigInteger value) {
        try {
            // wordsKey serves both word conversions; checkKey is split into two halves for the
            // helper.
            long wordsKey = key ^ 0x67f0ef0d9dc4L;
            long checkKey = key ^ 0x7fab16ffa18cL;
            // checkHigh keeps the upper 32 bits as a long; checkLow keeps the lower 32 bits,
            // because shifting left and then unsigned right by 32 clears the top half before the
            // int cast. Example: checkKey 0x0000000500000007 gives checkHigh 5 and checkLow 7.
            long checkHigh = checkKey >>> 32;
            int checkLow = (int) (checkKey << 32 >>> 32);
            String[] flags = StringTable.strings();
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            failed: {
                int check;
                String[] flagCopy;
                flagsRead: {
                    compared: {
                        reduced: {
                            BigInteger reducedValue;
                            assigned: {
                                signChecked: {
                                    IllegalArgumentException caught;
                                    IllegalArgumentException passed;
                                    handled: {
                                        String[] guard;
                                        guarded: {
                                            flagged: {
                                                odd: {
                                                    IllegalArgumentException oddFailure;
                                                    try {
                                                        Object[] testArgs = CallDispatcher.args(0);
                                                        // Parity test on oddModulus: a false result (check
                                                        // 0) ends in IllegalArgumentException.
                                                        Method testBit = CallDispatcher.resolveMethod(-8935349147832610863L, key);
                                                        try {
                                                            check = ((Boolean) testBit.invoke(oddModulus, testArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        guard = flags;
                                                        // A non-positive key skips the parity rejection, and
                                                        // a non-null table jumps straight to the sign test;
                                                        // the comments below follow a positive key with a
                                                        // null table.
                                                        if (key <= 0L) {
                                                            break guarded;
                                                        }
                                                        if (guard != null) {
                                                            break flagged;
                                                        }
                                                        if (check != 0) {
                                                            break odd;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        try {
                                                            throw identity(ex);
                                                        } catch (IllegalArgumentException inner) {
                                                            oddFailure = inner;
                                                            throw identity(oddFailure);
                                                        }
                                                    }
                                                    try {
                                                        // Even modulus: rejected with a message decoded from
                                                        // the string table.
                                                        throw new IllegalArgumentException(decodeString(353757930 + 3515,
                                                                353757930 - 23685, (int) key));
                                                    } catch (IllegalArgumentException ex) {
                                                        oddFailure = ex;
                                                    }
                                                    throw identity(oddFailure);
                                                }
                                                Object[] signumArgs = CallDispatcher.noArgs();
                                                // signum of the modulus; any value other than 1 is
                                                // refused below.
                                                Method signum = CallDispatcher.resolveMethod(-8868859828381297204L, key);
                                                try {
                                                    check = (Integer) signum.invoke(oddModulus, signumArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                            }
                                            try {
                                                if (key < 0L) {
                                                    break signChecked;
                                                }
                                                guard = flags;
                                            } catch (IllegalArgumentException ex) {
                                                caught = ex;
                                                break handled;
                                            }
                                        }
                                        positive: {
                                            try {
                                                if (guard != null) {
                                                    break signChecked;
                                                }
                                                if (check == 1) {
                                                    break positive;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                caught = ex;
                                                break handled;
                                            }
                                            try {
                                                // ArithmeticException is not caught by the
                                                // IllegalArgumentException handler, so it leaves
                                                // through the outer Throwable catch.
                                                throw new ArithmeticException(decodeString(353757930 + 3514, -353757930 - 2928,
                                                        (int) key));
                                            } catch (IllegalArgumentException ex) {
                                                passed = ex;
                                                throw identity(passed);
                                            }
                                        }
                                        try {
                                            reducedValue = value;
                                            // As in modInverseOdd, the table reference stands in
                                            // for the argument array and is swapped for noArgs
                                            // when it is null.
                                            Object[] signumArgs = flags;
                                            if (key > 0L) {
                                                if (signumArgs != null) {
                                                    break assigned;
                                                }
                                                signumArgs = CallDispatcher.noArgs();
                                            }
                                            Method signum = CallDispatcher.resolveMethod(-8868859828381297204L, key);
                                            BigInteger source = reducedValue;
                                            Object[] callArgs = signumArgs;
                                            try {
                                                // value's signum decides between immediate reduction
                                                // (negative) and the bit-length comparison.
                                                check = (Integer) signum.invoke(source, callArgs);
                                                break signChecked;
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            throw identity(ex);
                                        }
                                    }
                                    try {
                                        throw identity(caught);
                                    } catch (IllegalArgumentException ex) {
                                        passed = ex;
                                    }
                                    throw identity(passed);
                                }
                                IllegalArgumentException reductionFailure;
                                needsReduction: {
                                    IllegalArgumentException rethrowFailure;
                                    rethrowing: {
                                        try {
                                            // Unlike modInverseOdd, a zero key also takes this
                                            // branch, so the negative test and value's bit length
                                            // are read for any non-negative key.
                                            if (key >= 0L) {
                                                if (check < 0) {
                                                    break needsReduction;
                                                }
                                                BigInteger source = value;
                                                Object[] lengthArgs = CallDispatcher.noArgs();
                                                Method bitLength = CallDispatcher.resolveMethod(-8935683352210962134L, key);
                                                try {
                                                    check = (Integer) bitLength.invoke(source, lengthArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                            }
                                            // With a positive key and a null table control
                                            // continues to the modulus comparison; otherwise it
                                            // jumps past the equality test.
                                            flagCopy = flags;
                                            if (key <= 0L) {
                                                break flagsRead;
                                            }
                                            if (flagCopy != null) {
                                                break compared;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            try {
                                                throw identity(ex);
                                            } catch (IllegalArgumentException inner) {
                                                rethrowFailure = inner;
                                                break rethrowing;
                                            }
                                        }
                                        try {
                                            try {
                                                Object[] lengthArgs = CallDispatcher.noArgs();
                                                Method bitLength = CallDispatcher.resolveMethod(-8935683352210962134L, key);
                                                int modulusBits;
                                                try {
                                                    modulusBits = (Integer) bitLength.invoke(oddModulus, lengthArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                // Same rule as modInverseOdd: only a value with more
                                                // bits than the modulus goes through mod.
                                                if (check > modulusBits) {
                                                    break needsReduction;
                                                }
                                                break reduced;
                                            } catch (IllegalArgumentException ex) {
                                                rethrowFailure = ex;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            reductionFailure = ex;
                                            throw identity(reductionFailure);
                                        }
                                    }
                                    try {
                                        throw identity(rethrowFailure);
                                    } catch (IllegalArgumentException ex) {
                                        reductionFailure = ex;
                                        throw identity(reductionFailure);
                                    }
                                }
                                try {
                                    BigInteger source = value;
                                    Object[] modArgs = CallDispatcher.args(oddModulus);
                                    Method mod = CallDispatcher.resolveMethod(-8936043228818541137L, key);
                                    try {
                                        // mod is invoked on value with oddModulus, and the result
                                        // replaces value after the assigned block.
                                        reducedValue = (BigInteger) mod.invoke(source, modArgs);
                                        break assigned;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (IllegalArgumentException ex) {
                                    reductionFailure = ex;
                                }
                                throw identity(reductionFailure);
                            }
                            value = reducedValue;
                        }
                        BigInteger source = value;
                        // equals is invoked on value with a static field value; a match makes the
                        // method return true without any word arrays.
                        Object[] equalsArgs = CallDispatcher.args(CallDispatcher.resolveField(-8868733652083284180L, key).get(null));
                        Method equalsMethod = CallDispatcher.resolveMethod(-8936167786008896040L, key);
                        try {
                            check = ((Boolean) equalsMethod.invoke(source, equalsArgs)).booleanValue() ? 1 : 0;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    try {
                        flagCopy = flags;
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        break failed;
                    }
                }
                done: {
                    notMatched: {
                        try {
                            if (flagCopy != null) {
                                break done;
                            }
                            // No match: fall through to reading the modulus's bit length as the
                            // common width for the word conversion.
                            if (check == 0) {
                                break notMatched;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            break failed;
                        }
                        try {
                            // Returned directly for a value matching the static field.
                            return true;
                        } catch (IllegalArgumentException ex) {
                            rethrown = ex;
                            throw identity(rethrown);
                        }
                    }
                    Object[] lengthArgs = CallDispatcher.noArgs();
                    Method bitLength = CallDispatcher.resolveMethod(-8935683352210962134L, key);
                    try {
                        // The modulus's bit length becomes the width for both conversions.
                        check = (Integer) bitLength.invoke(oddModulus, lengthArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                int bits = check;
                // value is converted at the modulus's width, just as in modInverseOdd, which
                // relies on the earlier reduction.
                Object[] modulusArgs = CallDispatcher.args(bits, wordsKey, oddModulus);
                Method toWords = CallDispatcher.resolveMethod(-8868804695291267017L, key);
                int[] rawModulusWords;
                try {
                    rawModulusWords = (int[]) toWords.invoke(null, modulusArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                int[] modulusWords = rawModulusWords;
                Object[] valueArgs = CallDispatcher.args(bits, wordsKey, value);
                Method valueToWords = CallDispatcher.resolveMethod(-8868804695291267017L, key);
                int[] valueWords;
                try {
                    valueWords = (int[]) valueToWords.invoke(null, valueArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // The helper receives the split check key between the two word arrays; its Boolean
                // result is unboxed as this method's return value.
                Object[] checkArgs = CallDispatcher.args(modulusWords, checkHigh, checkLow, valueWords);
                Method coprime = CallDispatcher.resolveMethod(-8869225652012022502L, key);
                try {
                    return (Boolean) coprime.invoke(null, checkArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            try {
                throw identity(failure);
            } catch (IllegalArgumentException ex) {
                rethrown = ex;
            }
            throw identity(rethrown);
        } catch (Throwable undeclared) {
            // Reflective checked exceptions and unwrapped target exceptions pass out unchanged
            // through rethrow.
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a non-negative BigInteger from bytes returned by the resolved byte helper, whose
     * arguments follow randomBytes' order of bit length, source and sub-key. The sign argument 1
     * makes the bytes an unsigned big-endian magnitude, so a set top bit in the first byte never
     * makes the result negative. Example: under randomBytes' rules, bitLength 12 gives two bytes
     * with the top four bits cleared, so the result is at most 4095.
     */
    public static BigInteger randomBigInteger(long key, int bitLength, SecureRandom random) {
        try {
            // The sub-key key ^ 0x7dd2120397b9 is passed last, matching randomBytes' parameter
            // order.
            Object[] bytesArgs = CallDispatcher.args(bitLength, random, key ^ 0x7dd2120397b9L);
            Method bytesMethod = CallDispatcher.resolveMethod(5343272871169581944L, key);
            byte[] bytes;
            try {
                bytes = (byte[]) bytesMethod.invoke(null, bytesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Signum 1 with a magnitude array: an empty array gives zero, and leading zero bytes
            // only shorten the value.
            return new BigInteger(1, bytes);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Fills a byte array from the source and clears the top bits above the requested bit count.
    private static byte[] randomBytes(int bitLength, SecureRandom random, long key) throws IllegalArgumentException {
        try {
            // The table value and the sign of key decide which byte-count rule applies below.
            String[] flags = StringTable.strings();
            int byteCount;
            counted: {
                int divisor;
                divide: {
                    valid: {
                        IllegalArgumentException failure;
                        try {
                            byteCount = bitLength;
                            // A negative key bypasses validation and uses bitLength itself as the
                            // byte count.
                            if (key < 0L) {
                                break counted;
                            }
                            // divisor 1 applies only on the non-null table path, where the
                            // division leaves the count equal to bitLength.
                            divisor = 1;
                            if (flags != null) {
                                break divide;
                            }
                            // bitLength must be at least 1; zero or a negative value raises
                            // IllegalArgumentException.
                            if (byteCount >= divisor) {
                                break valid;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw identity(ex);
                            } catch (IllegalArgumentException inner) {
                                failure = inner;
                                throw identity(failure);
                            }
                        }
                        try {
                            // Message for a bit length below 1, decoded from the string table.
                            throw new IllegalArgumentException(decodeString(-315747630 - -(char) -28917, 315747630 - (char) -30077,
                                    (int) key));
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                        }
                        throw identity(failure);
                    }
                    // Rounds up to whole bytes: bitLength 12 gives (12 + 7) / 8 = 2, and bitLength
                    // 16 gives 23 / 8 = 2.
                    byteCount = bitLength + 7;
                    divisor = 8;
                }
                byteCount /= divisor;
            }
            int length = byteCount;
            byte[] bytes = new byte[length];
            Object[] fillArgs = CallDispatcher.args(bytes);
            // The resolved method is invoked on random with the array and fills it in place.
            Method fill = CallDispatcher.resolveMethod(-2476551726471148328L, key);
            try {
                fill.invoke(random, fillArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The shift is 8 * length - bitLength because * and - bind tighter than >>>; it clears
            // the unused high bits of the first, most significant byte. Example: length 2 and
            // bitLength 12 give 255 >>> 4 = 15, keeping only the low four bits.
            bytes[0] &= (byte) (255 >>> 8 * length - bitLength);
            return bytes;
        } catch (Throwable undeclared) {
            // Any throwable, including the IllegalArgumentException above, leaves unchanged
            // through rethrow.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns its argument unchanged, so throw identity(x) throws x itself with its type, message
     * and stack trace preserved.
     */
    private static IllegalArgumentException identity(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes the string in the slot selected by the keys and caches it.
    private static String decodeString(int id, int salt, int key) {
        // The slot is the low 16 bits of id ^ key ^ 0x783c; both tables hold eight entries, so
        // only combinations that land in 0..7 work, and any other slot throws
        // ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x783c) & 0xffff;
        // Each slot is decoded at most once; later calls return the cached interned string.
        if (decodedStrings[slot] == null) {
            // toCharArray returns a new array, so decoding in place leaves the stored encoded
            // string untouched.
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first character selects one of 256 offsets from the fixed table
            // below; that first character is itself decoded too.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 43;
                    break;
                case 1:
                    shift = 215;
                    break;
                case 2:
                    shift = 82;
                    break;
                case 3:
                    shift = 66;
                    break;
                case 4:
                    shift = 2;
                    break;
                case 5:
                    shift = 158;
                    break;
                case 6:
                    shift = 98;
                    break;
                case 7:
                    shift = 172;
                    break;
                case 8:
                    shift = 139;
                    break;
                case 9:
                    shift = 176;
                    break;
                case 10:
                    shift = 36;
                    break;
                case 11:
                    shift = 64;
                    break;
                case 12:
                    shift = 45;
                    break;
                case 13:
                    shift = 237;
                    break;
                case 14:
                    shift = 222;
                    break;
                case 15:
                    shift = 127;
                    break;
                case 16:
                    shift = 214;
                    break;
                case 17:
                    shift = 189;
                    break;
                case 18:
                    shift = 235;
                    break;
                case 19:
                    shift = 12;
                    break;
                case 20:
                    shift = 191;
                    break;
                case 21:
                    shift = 111;
                    break;
                case 22:
                    shift = 14;
                    break;
                case 23:
                    shift = 95;
                    break;
                case 24:
                    shift = 58;
                    break;
                case 25:
                    shift = 52;
                    break;
                case 26:
                    shift = 71;
                    break;
                case 27:
                    shift = 160;
                    break;
                case 28:
                    shift = 85;
                    break;
                case 29:
                    shift = 236;
                    break;
                case 30:
                    shift = 254;
                    break;
                case 31:
                    shift = 78;
                    break;
                case 32:
                    shift = 21;
                    break;
                case 33:
                    shift = 68;
                    break;
                case 34:
                    shift = 241;
                    break;
                case 35:
                    shift = 188;
                    break;
                case 36:
                    shift = 141;
                    break;
                case 37:
                    shift = 113;
                    break;
                case 38:
                    shift = 145;
                    break;
                case 39:
                    shift = 33;
                    break;
                case 40:
                    shift = 115;
                    break;
                case 41:
                    shift = 73;
                    break;
                case 42:
                    shift = 232;
                    break;
                case 43:
                    shift = 99;
                    break;
                case 44:
                    shift = 126;
                    break;
                case 45:
                    shift = 255;
                    break;
                case 46:
                    shift = 239;
                    break;
                case 47:
                    shift = 118;
                    break;
                case 48:
                    shift = 106;
                    break;
                case 49:
                    shift = 31;
                    break;
                case 50:
                    shift = 67;
                    break;
                case 51:
                    shift = 80;
                    break;
                case 52:
                    shift = 209;
                    break;
                case 53:
                    shift = 83;
                    break;
                case 54:
                    shift = 206;
                    break;
                case 55:
                    shift = 162;
                    break;
                case 56:
                    shift = 93;
                    break;
                case 57:
                    shift = 177;
                    break;
                case 58:
                    shift = 22;
                    break;
                case 59:
                    shift = 62;
                    break;
                case 60:
                    shift = 231;
                    break;
                case 61:
                    shift = 146;
                    break;
                case 62:
                    shift = 245;
                    break;
                case 63:
                    shift = 242;
                    break;
                case 64:
                    shift = 57;
                    break;
                case 65:
                    shift = 223;
                    break;
                case 66:
                    shift = 123;
                    break;
                case 67:
                    shift = 20;
                    break;
                case 68:
                    shift = 148;
                    break;
                case 69:
                    shift = 50;
                    break;
                case 70:
                    shift = 227;
                    break;
                case 71:
                    shift = 210;
                    break;
                case 72:
                    shift = 32;
                    break;
                case 73:
                    shift = 247;
                    break;
                case 74:
                    shift = 100;
                    break;
                case 75:
                    shift = 51;
                    break;
                case 76:
                    shift = 72;
                    break;
                case 77:
                    shift = 29;
                    break;
                case 78:
                    shift = 128;
                    break;
                case 79:
                    shift = 27;
                    break;
                case 80:
                    shift = 25;
                    break;
                case 81:
                    shift = 104;
                    break;
                case 82:
                    shift = 7;
                    break;
                case 83:
                    shift = 252;
                    break;
                case 84:
                    shift = 132;
                    break;
                case 85:
                    shift = 86;
                    break;
                case 86:
                    shift = 149;
                    break;
                case 87:
                    shift = 203;
                    break;
                case 88:
                    shift = 40;
                    break;
                case 89:
                    shift = 23;
                    break;
                case 90:
                    shift = 15;
                    break;
                case 91:
                    shift = 97;
                    break;
                case 92:
                    shift = 170;
                    break;
                case 93:
                    shift = 116;
                    break;
                case 94:
                    shift = 46;
                    break;
                case 95:
                    shift = 89;
                    break;
                case 96:
                    shift = 35;
                    break;
                case 97:
                    shift = 184;
                    break;
                case 98:
                    shift = 194;
                    break;
                case 99:
                    shift = 88;
                    break;
                case 100:
                    shift = 183;
                    break;
                case 101:
                    shift = 0;
                    break;
                case 102:
                    shift = 18;
                    break;
                case 103:
                    shift = 96;
                    break;
                case 104:
                    shift = 199;
                    break;
                case 105:
                    shift = 105;
                    break;
                case 106:
                    shift = 91;
                    break;
                case 107:
                    shift = 151;
                    break;
                case 108:
                    shift = 224;
                    break;
                case 109:
                    shift = 39;
                    break;
                case 110:
                    shift = 225;
                    break;
                case 111:
                    shift = 90;
                    break;
                case 112:
                    shift = 166;
                    break;
                case 113:
                    shift = 150;
                    break;
                case 114:
                    shift = 163;
                    break;
                case 115:
                    shift = 213;
                    break;
                case 116:
                    shift = 159;
                    break;
                case 117:
                    shift = 221;
                    break;
                case 118:
                    shift = 84;
                    break;
                case 119:
                    shift = 17;
                    break;
                case 120:
                    shift = 204;
                    break;
                case 121:
                    shift = 10;
                    break;
                case 122:
                    shift = 3;
                    break;
                case 123:
                    shift = 108;
                    break;
                case 124:
                    shift = 152;
                    break;
                case 125:
                    shift = 202;
                    break;
                case 126:
                    shift = 120;
                    break;
                case 127:
                    shift = 112;
                    break;
                case 128:
                    shift = 187;
                    break;
                case 129:
                    shift = 34;
                    break;
                case 130:
                    shift = 137;
                    break;
                case 131:
                    shift = 44;
                    break;
                case 132:
                    shift = 87;
                    break;
                case 133:
                    shift = 230;
                    break;
                case 134:
                    shift = 246;
                    break;
                case 135:
                    shift = 119;
                    break;
                case 136:
                    shift = 178;
                    break;
                case 137:
                    shift = 30;
                    break;
                case 138:
                    shift = 133;
                    break;
                case 139:
                    shift = 195;
                    break;
                case 140:
                    shift = 192;
                    break;
                case 141:
                    shift = 234;
                    break;
                case 142:
                    shift = 24;
                    break;
                case 143:
                    shift = 61;
                    break;
                case 144:
                    shift = 70;
                    break;
                case 145:
                    shift = 198;
                    break;
                case 146:
                    shift = 238;
                    break;
                case 147:
                    shift = 212;
                    break;
                case 148:
                    shift = 114;
                    break;
                case 149:
                    shift = 6;
                    break;
                case 150:
                    shift = 56;
                    break;
                case 151:
                    shift = 37;
                    break;
                case 152:
                    shift = 153;
                    break;
                case 153:
                    shift = 19;
                    break;
                case 154:
                    shift = 9;
                    break;
                case 155:
                    shift = 4;
                    break;
                case 156:
                    shift = 226;
                    break;
                case 157:
                    shift = 219;
                    break;
                case 158:
                    shift = 63;
                    break;
                case 159:
                    shift = 147;
                    break;
                case 160:
                    shift = 182;
                    break;
                case 161:
                    shift = 196;
                    break;
                case 162:
                    shift = 216;
                    break;
                case 163:
                    shift = 47;
                    break;
                case 164:
                    shift = 174;
                    break;
                case 165:
                    shift = 169;
                    break;
                case 166:
                    shift = 165;
                    break;
                case 167:
                    shift = 124;
                    break;
                case 168:
                    shift = 102;
                    break;
                case 169:
                    shift = 217;
                    break;
                case 170:
                    shift = 161;
                    break;
                case 171:
                    shift = 76;
                    break;
                case 172:
                    shift = 173;
                    break;
                case 173:
                    shift = 197;
                    break;
                case 174:
                    shift = 94;
                    break;
                case 175:
                    shift = 129;
                    break;
                case 176:
                    shift = 193;
                    break;
                case 177:
                    shift = 144;
                    break;
                case 178:
                    shift = 220;
                    break;
                case 179:
                    shift = 186;
                    break;
                case 180:
                    shift = 167;
                    break;
                case 181:
                    shift = 8;
                    break;
                case 182:
                    shift = 53;
                    break;
                case 183:
                    shift = 249;
                    break;
                case 184:
                    shift = 107;
                    break;
                case 185:
                    shift = 190;
                    break;
                case 186:
                    shift = 117;
                    break;
                case 187:
                    shift = 101;
                    break;
                case 188:
                    shift = 142;
                    break;
                case 189:
                    shift = 121;
                    break;
                case 190:
                    shift = 79;
                    break;
                case 191:
                    shift = 253;
                    break;
                case 192:
                    shift = 92;
                    break;
                case 193:
                    shift = 218;
                    break;
                case 194:
                    shift = 244;
                    break;
                case 195:
                    shift = 154;
                    break;
                case 196:
                    shift = 48;
                    break;
                case 197:
                    shift = 77;
                    break;
                case 198:
                    shift = 75;
                    break;
                case 199:
                    shift = 65;
                    break;
                case 200:
                    shift = 185;
                    break;
                case 201:
                    shift = 42;
                    break;
                case 202:
                    shift = 11;
                    break;
                case 203:
                    shift = 138;
                    break;
                case 204:
                    shift = 157;
                    break;
                case 205:
                    shift = 175;
                    break;
                case 206:
                    shift = 240;
                    break;
                case 207:
                    shift = 1;
                    break;
                case 208:
                    shift = 200;
                    break;
                case 209:
                    shift = 180;
                    break;
                case 210:
                    shift = 205;
                    break;
                case 211:
                    shift = 54;
                    break;
                case 212:
                    shift = 164;
                    break;
                case 213:
                    shift = 28;
                    break;
                case 214:
                    shift = 208;
                    break;
                case 215:
                    shift = 131;
                    break;
                case 216:
                    shift = 81;
                    break;
                case 217:
                    shift = 125;
                    break;
                case 218:
                    shift = 49;
                    break;
                case 219:
                    shift = 135;
                    break;
                case 220:
                    shift = 59;
                    break;
                case 221:
                    shift = 243;
                    break;
                case 222:
                    shift = 251;
                    break;
                case 223:
                    shift = 69;
                    break;
                case 224:
                    shift = 122;
                    break;
                case 225:
                    shift = 143;
                    break;
                case 226:
                    shift = 110;
                    break;
                case 227:
                    shift = 16;
                    break;
                case 228:
                    shift = 181;
                    break;
                case 229:
                    shift = 109;
                    break;
                case 230:
                    shift = 250;
                    break;
                case 231:
                    shift = 156;
                    break;
                case 232:
                    shift = 168;
                    break;
                case 233:
                    shift = 60;
                    break;
                case 234:
                    shift = 136;
                    break;
                case 235:
                    shift = 130;
                    break;
                case 236:
                    shift = 171;
                    break;
                case 237:
                    shift = 211;
                    break;
                case 238:
                    shift = 55;
                    break;
                case 239:
                    shift = 41;
                    break;
                case 240:
                    shift = 26;
                    break;
                case 241:
                    shift = 207;
                    break;
                case 242:
                    shift = 134;
                    break;
                case 243:
                    shift = 229;
                    break;
                case 244:
                    shift = 38;
                    break;
                case 245:
                    shift = 201;
                    break;
                case 246:
                    shift = 103;
                    break;
                case 247:
                    shift = 5;
                    break;
                case 248:
                    shift = 179;
                    break;
                case 249:
                    shift = 13;
                    break;
                case 250:
                    shift = 155;
                    break;
                case 251:
                    shift = 233;
                    break;
                case 252:
                    shift = 228;
                    break;
                case 253:
                    shift = 248;
                    break;
                case 254:
                    shift = 140;
                    break;
                default:
                    shift = 74;
                    break;
            }
            // The selected offset is subtracted from both starting keys.
            int offset = shift;
            int mix;
            // evenKey and oddKey are the low byte and the second byte of salt ^ key, each minus
            // the offset and wrapped into 0..255. Example: a low byte of 16 with offset 20 gives
            // 16 - 20 = -4, wrapped to 252.
            int evenKey = ((mix = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions oddKey, so the two key streams advance
            // independently.
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char original = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (original ^ evenKey);
                    // After each character its key is rotated right by 3 within eight bits and
                    // mixed with the decoded character. Example: key 1 becomes 1 >>> 3 | 1 << 5 =
                    // 32, and with a decoded 'A' (65) the next key is 32 ^ 65 = 97.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (original ^ oddKey);
                    // Same update for the odd stream, again using the character just decoded
                    // rather than the encoded one.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Cached by slot, so concurrent or repeated callers receive the same interned instance
            // once it is stored.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and has no effect at run time; callers write throw
        // rethrow(x) so Java's flow analysis sees the path end, while the throwable itself
        // propagates unchanged, checked or not.
        throw (T) thrown;
    }
}
