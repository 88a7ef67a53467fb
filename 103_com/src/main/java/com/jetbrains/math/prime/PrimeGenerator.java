/*
 * Provides static BigInteger helpers that draw a value by rejection sampling against two bounds,
 * build random non-negative integers from a bit count, and run two checked computations over int
 * word arrays. Most steps are methods or fields that ReflectionHelper resolves from a numeric id
 * and a key. The static initializer must finish first: it fills the string table, the cache and
 * the constants, and decrypt later reads the table to build exception messages and the hex
 * constant. Public helpers pack an int, a byte and an int into one long key. That key selects
 * lookups, and xor with fixed constants derives keys for nested calls, while DebugFlags state
 * chooses between branches.
 */
package com.jetbrains.math.prime;

import com.intellij.ide.internal.ActionContext;
import com.intellij.ide.internal.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Final and holding only static members; the public constructor yields an instance with no state
 * of its own.
 */
public final class PrimeGenerator {
    /**
     * Assigned in the static initializer by invoking one resolved static method with 0L; ONE, TWO
     * and THREE come from that same method with 1L, 2L and 3L.
     */
    public static final BigInteger ZERO;
    public static final BigInteger ONE;
    public static final BigInteger TWO;
    private static final BigInteger THREE;
    /**
     * Parsed in the static initializer as base 16 from a decoded table entry, so an entry that is
     * not valid hex makes class initialization fail with NumberFormatException.
     */
    private static final BigInteger HEX_CONSTANT;
    /**
     * Integer result of a no-argument reflective call on the object that the constant method
     * returns for 743L; read once while the class loads.
     */
    private static final int ROUNDS;
    /**
     * Decoded table of up to eight strings built by the static initializer; decrypt reads entries
     * from it by index and does not write it.
     */
    private static final String[] STRINGS;
    /**
     * Parallel to STRINGS: decrypt stores each fully decoded entry at the same index and returns
     * the stored string on later calls.
     */
    private static final String[] STRING_CACHE;

    // Decodes the string table, then resolves the constants reflectively.
    static {
        // Any Throwable raised below leaves through rethrow, so class initialization fails; Java
        // reports a non-Error failure here as ExceptionInInitializerError and the class is then
        // unusable.
        try {
            // Shared key passed with every ReflectionHelper.method call in this block and, cast to
            // int, to decrypt for the hex constant.
            long key = 105527079616703L;
            // Eight slots, the same size as STRING_CACHE, so at most eight segments can be decoded
            // before this array overflows.
            String[] strings = new String[8];
            int count = 0;
            String data = "";
            int dataLength = data.length();
            // Length of the first segment; each later segment length is read from the character
            // right after the previous segment.
            char segmentLength = '#';
            // Starts at -1 because the loop increments position before each read, which makes the
            // first segment begin at index 0.
            int position = -1;
            // Block key combined with the rotating position mask; the second block switches to
            // another key.
            int xorKey = 12;
            // Becomes true when the loop moves to the second data block, so running out of that
            // block ends the loop.
            boolean lastBlock = false;
            while (true) {
                // Steps over the length character, or from -1 to 0 on the first pass, to reach the
                // first character of the segment.
                position++;
                String segment = data.substring(position, position + segmentLength);
                char[] chars = segment.toCharArray();
                int index = 0;
                // The do-while touches chars[0] before testing the length, so a zero-length
                // segment throws ArrayIndexOutOfBoundsException.
                do {
                    int mask;
                    // The mask cycles through seven fixed values by position, so positions 0, 7
                    // and 14 share one mask.
                    switch (index % 7) {
                        case 0:
                            mask = 92;
                            break;
                        case 1:
                            mask = 42;
                            break;
                        case 2:
                            mask = 45;
                            break;
                        case 3:
                            mask = 37;
                            break;
                        case 4:
                            mask = 124;
                            break;
                        case 5:
                            mask = 46;
                            break;
                        default:
                            mask = 59;
                            break;
                    }
                    // Each character is xored with the block key combined with its position mask;
                    // xor is its own inverse, so the same step applied again restores the input.
                    chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                    index++;
                } while (index < chars.length);
                // Interned so that equal decoded strings share one instance.
                strings[count++] = new String(chars).intern();
                // Moves position onto the next length character; while that index is still inside
                // the block, the character there sets the next segment length and decoding goes
                // on.
                if ((position += segmentLength) < dataLength) {
                    segmentLength = data.charAt(position);
                    continue;
                }
                // Reached each time a block is used up; the second time ends the loop.
                if (lastBlock) {
                    break;
                }
                // Switch to the second data block with its own first length, key and a reset
                // position.
                data = "";
                dataLength = data.length();
                segmentLength = '\u001c';
                position = -1;
                xorKey = 89;
                lastBlock = true;
            }
            // The table and an empty cache are assigned before the lookups because the decrypt
            // call for HEX_CONSTANT below reads both fields.
            STRINGS = strings;
            STRING_CACHE = new String[8];

            // Each lookup wraps its argument with ReflectionHelper.args and invokes the resolved
            // method with a null receiver; the same method id serves ZERO through THREE and the
            // 743L base.
            Object[] arguments = ReflectionHelper.args(0L);
            Method method = ReflectionHelper.method(4909807815010828580L, key);
            try {
                ZERO = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the outer catch receives the exception raised
                // by the invoked method itself.
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(1L);
            method = ReflectionHelper.method(4909807815010828580L, key);
            try {
                ONE = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(2L);
            method = ReflectionHelper.method(4909807815010828580L, key);
            try {
                TWO = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(3L);
            method = ReflectionHelper.method(4909807815010828580L, key);
            try {
                THREE = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Decodes a table entry with the int form of the key and parses it as hexadecimal,
            // relying on STRINGS and STRING_CACHE set above.
            HEX_CONSTANT = new BigInteger(decrypt(-266858520 - -15786, 266858520 - 16278, (int) key), 16);
            arguments = ReflectionHelper.args(743L);
            method = ReflectionHelper.method(4909807815010828580L, key);
            Object base;
            try {
                // Kept as a plain Object because its only use is as the receiver of the next
                // reflective call.
                base = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(4885388269174077147L, key);
            try {
                // Unboxes the Integer result; a null return would throw NullPointerException and
                // fail class initialization.
                ROUNDS = (Integer) method.invoke(base, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // rethrow never returns normally; the throw keyword lets the compiler treat this path
            // as ending, so every final field counts as definitely assigned on the normal path.
            throw rethrow(t);
        }
    }

    /**
     * No instance state exists; every member is static.
     */
    public PrimeGenerator() {
    }

    /**
     * Returns modulo itself, the result of a nested call with this method's own argument shape, or
     * a random candidate checked against modulo and startPrime. After 1000 counted rejections it
     * switches to a fallback that builds the result from startPrime and modulo. maxTests, upperBit
     * and certainty both choose branches and form the lookup key.
     */
    public static BigInteger randomBetween(BigInteger modulo, BigInteger startPrime, SecureRandom random, int maxTests, byte upperBit, int certainty) {
        try {
            // The three trailing parameters form the lookup key.
            long key = (long) maxTests << 32 | (long) upperBit << 56 >>> 32 | (long) certainty << 40 >>> 40;
            // Xor with 0 leaves the key as is, so the three parts recover maxTests, upperBit as 0
            // to 255 and certainty's low 24 bits, which are 1, 2 and 3 in the example; they feed a
            // call shaped like this method, which rebuilds the same key from them.
            long rangeKey = key ^ 0L;
            int rangeHigh = (int) (rangeKey >>> 32);
            int rangeMid = (int) (rangeKey << 32 >>> 56);
            int rangeLow = (int) (rangeKey << 40 >>> 40);
            // The random key is the lookup key xored with a fixed constant and split the same way;
            // its parts feed calls shaped like randomBigInteger, which repacks them into this
            // xored key.
            long randomKey = key ^ 0x69bf2a9d1176L;
            int randomHigh = (int) (randomKey >>> 32);
            int randomMid = (int) (randomKey << 32 >>> 56);
            int randomLow = (int) (randomKey << 40 >>> 40);
            // flag is 1 or 0 from DebugFlags.isEnabled(); it gates most checks below and is also
            // the starting limit.
            int flag = DebugFlags.isEnabled() ? 1 : 0;
            Object[] arguments = ReflectionHelper.args(startPrime);
            Method method = ReflectionHelper.method(-4457596682914869821L, key);
            int comparison;
            try {
                // Reflective call on modulo with startPrime; the int result is kept in comparison
                // and copied into value, and its sign drives the first checks.
                comparison = (Integer) method.invoke(modulo, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int value = comparison;
            int limit = flag;
            // With positive certainty and flag set, a zero comparison returns modulo, a positive
            // one throws IllegalArgumentException with a decoded message, and a negative one
            // replaces value with an int read from modulo.
            if (certainty > 0 && flag != 0) {
                if (value >= 0) {
                    // Inside the value >= 0 branch value equals comparison, so this test holds
                    // only when comparison is zero.
                    if (comparison <= 0) {
                        return modulo;
                    }
                    throw new IllegalArgumentException(decrypt(-949864290 - 27683, 949864290 + 20737, (int) key));
                }
                arguments = ReflectionHelper.noArgs();
                method = ReflectionHelper.method(-4457898555368884427L, key);
                try {
                    value = (Integer) method.invoke(modulo, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int counter;
            // With upperBit not positive and limit 0, flag is clear, so the branch above was
            // skipped and the counter starts at comparison.
            if (upperBit <= 0 && limit == 0) {
                counter = value;
            } else {
                // With positive upperBit, limit keeps the flag value 0 or 1, so limit / 2 is 0 and
                // any positive value takes the shortcut below.
                if (upperBit <= 0) {
                    arguments = ReflectionHelper.noArgs();
                    method = ReflectionHelper.method(-4457898555368884427L, key);
                    try {
                        limit = (Integer) method.invoke(startPrime, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Shortcut without sampling: the static field value, a call on startPrime with
                // modulo, and random feed the nested call, whose result joined with modulo is
                // returned. With limit 10 the threshold is 5, so value 6 takes this path and value
                // 5 goes on to sampling.
                if (value > limit / 2) {
                    Object zero = ReflectionHelper.field(-4194379107510468165L, key).get(null);
                    arguments = ReflectionHelper.args(modulo);
                    method = ReflectionHelper.method(-4194486105696709169L, key);
                    Object difference;
                    try {
                        difference = method.invoke(startPrime, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = ReflectionHelper.args(zero, difference, random, rangeHigh, (byte) rangeMid, rangeLow);
                    method = ReflectionHelper.method(-4194321918931066576L, key);
                    Object offset;
                    try {
                        offset = method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = ReflectionHelper.args(modulo);
                    method = ReflectionHelper.method(-4457956484423316777L, key);
                    try {
                        return (BigInteger) method.invoke(offset, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Below the threshold, sampling starts from a zero counter.
                counter = 0;
            }
            // Each pass of the outer loop draws one candidate; a candidate that is rejected while
            // flag is set raises counter and restarts here.
            outer:
            while (true) {
                Object bits = null;
                boolean fallback;
                // Below 1000 the candidate size is an int read from startPrime; a counter at 1000
                // or more, including one seeded from a large comparison, goes straight to the
                // fallback.
                if (counter < 1000) {
                    arguments = ReflectionHelper.noArgs();
                    method = ReflectionHelper.method(-4457898555368884427L, key);
                    try {
                        bits = method.invoke(startPrime, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    fallback = false;
                } else {
                    fallback = true;
                }
                int bitCount;
                int high;
                while (true) {
                    if (!fallback) {
                        int candidateBits = (Integer) bits;
                        // Draws a candidate with the candidate size and the random key's parts;
                        // the byte cast turns randomMid back into its signed byte form.
                        arguments = ReflectionHelper.args(candidateBits, randomHigh, random, (byte) randomMid, randomLow);
                        method = ReflectionHelper.method(-4193620612914987225L, key);
                        BigInteger candidate;
                        try {
                            candidate = (BigInteger) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The candidate is checked only when certainty is not negative and flag is
                        // set; otherwise it is dropped and control moves to the fallback when flag
                        // is clear, or to a fresh draw that is not counted.
                        if (certainty >= 0 && flag != 0) {
                            arguments = ReflectionHelper.args(modulo);
                            method = ReflectionHelper.method(-4457596682914869821L, key);
                            try {
                                bitCount = (Integer) method.invoke(candidate, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Negative maxTests ends the inner loop with high set to flag and
                            // bitCount holding the candidate's result against modulo, which then
                            // serves as the size of the final draw.
                            if (maxTests < 0) {
                                high = flag;
                                break;
                            }
                            if (flag == 0) {
                                high = randomHigh;
                                break;
                            }
                            // A candidate is returned when its call with modulo gives zero or more
                            // and its call with startPrime gives zero or less; any other candidate
                            // is counted and redrawn.
                            if (bitCount >= 0) {
                                if (flag == 0) {
                                    return candidate;
                                }
                                arguments = ReflectionHelper.args(startPrime);
                                method = ReflectionHelper.method(-4457596682914869821L, key);
                                int upperComparison;
                                try {
                                    upperComparison = (Integer) method.invoke(candidate, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (upperComparison <= 0) {
                                    return candidate;
                                }
                            }
                            // Counting rejections caps sampling at 1000 counted attempts before
                            // the fallback takes over.
                            counter++;
                        }
                        if (flag == 0) {
                            fallback = true;
                            continue;
                        }
                        continue outer;
                    }
                    // Fallback: the same call as in the shortcut runs on startPrime with modulo,
                    // and for maxTests that is not negative one less than an int read from that
                    // result sizes the final draw, so a read value of 16 gives 15.
                    arguments = ReflectionHelper.args(modulo);
                    method = ReflectionHelper.method(-4194486105696709169L, key);
                    try {
                        bits = method.invoke(startPrime, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (maxTests < 0) {
                        fallback = false;
                        continue;
                    }
                    arguments = ReflectionHelper.noArgs();
                    method = ReflectionHelper.method(-4457898555368884427L, key);
                    try {
                        bitCount = ((Integer) method.invoke(bits, arguments)).intValue() - 1;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    high = randomHigh;
                    break;
                }
                // The final draw uses bitCount and high with the random key's middle and low
                // parts; a call with modulo on the drawn value gives the returned BigInteger.
                arguments = ReflectionHelper.args(bitCount, high, random, (byte) randomMid, randomLow);
                method = ReflectionHelper.method(-4193620612914987225L, key);
                Object result;
                try {
                    result = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = ReflectionHelper.args(modulo);
                method = ReflectionHelper.method(-4457956484423316777L, key);
                try {
                    return (BigInteger) method.invoke(result, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            // Exceptions from any call above, including unwrapped reflective ones, leave unchanged
            // and without a checked declaration.
            throw rethrow(t);
        }
    }

    /**
     * Tests prime, may replace nonResidue with a reduced form, converts both to int arrays of one
     * size and builds the returned BigInteger from the arrays, running a word routine first for
     * positive keys with flag set. pseudoRandomnessBits is both the lookup key and a sign switch,
     * since negative, zero and positive values skip different checks. ActionContext is updated
     * before the last return.
     */
    public static BigInteger sqrtModPEco(BigInteger prime, long pseudoRandomnessBits, BigInteger nonResidue) {
        try {
            Object residue = nonResidue;
            // Three sub-keys come from the lookup key by xor with fixed constants: one for the
            // word conversions, one for the word routine and one for building the result.
            long wordsKey = pseudoRandomnessBits ^ 0x5e983fa93370L;
            long inverseKey = pseudoRandomnessBits ^ 0x728c557aeb7L;
            long resultKey = pseudoRandomnessBits ^ 0x7cd966ebbd67L;
            boolean flag = DebugFlags.isEnabled();
            Object[] arguments;
            Method method;
            int value;
            // Labelled blocks stand in for an if chain: break label resumes right after the named
            // block, so the nesting order decides which step runs next.
            done:
            {
                reduced:
                {
                    Object reducedValue;
                    replaced:
                    {
                        rangeCheck:
                        {
                            boolean check;
                            verified:
                            {
                                signChecked:
                                {
                                    parityChecked:
                                    {
                                        arguments = ReflectionHelper.args(0);
                                        method = ReflectionHelper.method(-8939242093336776352L, pseudoRandomnessBits);
                                        try {
                                            // The boolean result for argument 0 on prime is kept
                                            // as 1 or 0 in value.
                                            value = ((Boolean) method.invoke(prime, arguments)).booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        check = flag;
                                        // A negative key skips the first test and jumps to the
                                        // flag check that follows the verified block.
                                        if (pseudoRandomnessBits < 0L) {
                                            break verified;
                                        }
                                        // With the flag clear, the first test and the int read
                                        // from prime are skipped.
                                        if (!check) {
                                            break signChecked;
                                        }
                                        // A true result leads to the int read from prime; a false
                                        // one, with flag set and a non-negative key, throws
                                        // IllegalArgumentException.
                                        if (value != 0) {
                                            break parityChecked;
                                        }
                                        throw new IllegalArgumentException(decrypt(-743166900 - -24924,
                                                743166900 - (char) -14272, (int) pseudoRandomnessBits));
                                    }
                                    arguments = ReflectionHelper.noArgs();
                                    method = ReflectionHelper.method(-8927654351185941087L, pseudoRandomnessBits);
                                    try {
                                        value = (Integer) method.invoke(prime, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                // A zero key skips the check that value is 1 and goes to the
                                // reduction step.
                                if (pseudoRandomnessBits <= 0L) {
                                    break rangeCheck;
                                }
                                check = flag;
                            }
                            if (!check) {
                                break rangeCheck;
                            }
                            // Any value other than 1 throws ArithmeticException with a decoded
                            // message.
                            if (value != 1) {
                                throw new ArithmeticException(decrypt(-743166900 - -24927, -743166900 - -29946,
                                        (int) pseudoRandomnessBits));
                            }
                            // residue changes only through reducedValue; a positive key with flag
                            // clear copies it back unchanged.
                            reducedValue = residue;
                            if (pseudoRandomnessBits > 0L) {
                                if (!flag) {
                                    break replaced;
                                }
                                arguments = ReflectionHelper.noArgs();
                                method = ReflectionHelper.method(-8927654351185941087L, pseudoRandomnessBits);
                                try {
                                    reducedValue = method.invoke(reducedValue, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            value = (Integer) reducedValue;
                        }
                        reduce:
                        {
                            // For a non-negative key, a negative value sends residue straight to
                            // replacement; otherwise value becomes an int read from residue.
                            if (pseudoRandomnessBits >= 0L) {
                                if (value < 0) {
                                    break reduce;
                                }
                                arguments = ReflectionHelper.noArgs();
                                method = ReflectionHelper.method(-8939604582320310553L, pseudoRandomnessBits);
                                try {
                                    value = (Integer) method.invoke(residue, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // With flag clear the checks end here, and value as it stands becomes
                            // the size for both word conversions.
                            if (!flag) {
                                break done;
                            }
                            arguments = ReflectionHelper.noArgs();
                            method = ReflectionHelper.method(-8939604582320310553L, pseudoRandomnessBits);
                            int primeValue;
                            try {
                                primeValue = (Integer) method.invoke(prime, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // If residue's int exceeds prime's, residue is replaced by a call on
                            // it with prime; otherwise it is kept and the size is reread from
                            // prime. For a prime read of 256, a residue read of 300 is replaced
                            // and 200 is kept.
                            if (value > primeValue) {
                                break reduce;
                            }
                            break reduced;
                        }
                        arguments = ReflectionHelper.args(prime);
                        method = ReflectionHelper.method(-8938836445337284468L, pseudoRandomnessBits);
                        try {
                            reducedValue = (BigInteger) method.invoke(residue, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Takes effect for both the replaced value and the value copied back
                    // unchanged.
                    residue = reducedValue;
                }
                // Every path that finishes the reduced block rereads the size from prime.
                arguments = ReflectionHelper.noArgs();
                method = ReflectionHelper.method(-8939604582320310553L, pseudoRandomnessBits);
                try {
                    value = (Integer) method.invoke(prime, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // One size drives both conversions, so primeWords and residueWords are built with the
            // same size argument.
            int bits = value;
            arguments = ReflectionHelper.args(bits, prime, wordsKey);
            method = ReflectionHelper.method(-8927573534548438581L, pseudoRandomnessBits);
            int[] primeWords;
            try {
                primeWords = (int[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(bits, residue, wordsKey);
            method = ReflectionHelper.method(-8927573534548438581L, pseudoRandomnessBits);
            int[] residueWords;
            try {
                residueWords = (int[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The third array takes its length from primeWords, not residueWords.
            int length = primeWords.length;
            arguments = ReflectionHelper.args(length);
            method = ReflectionHelper.method(-8927929589935539767L, pseudoRandomnessBits);
            int[] inverseWords;
            try {
                inverseWords = (int[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // By default the result is built from primeWords with length 0; only a positive key
            // with flag set runs the word routine and uses its output array with the full length.
            int resultLength = 0;
            int[] resultWords = primeWords;
            if (pseudoRandomnessBits > 0L && flag) {
                arguments = ReflectionHelper.args(resultWords, residueWords, inverseKey, inverseWords);
                method = ReflectionHelper.method(-8927889699433463655L, pseudoRandomnessBits);
                int status;
                try {
                    status = (Integer) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // resultLength is still 0 here, so a status of 0 from the word routine throws
                // ArithmeticException.
                if (resultLength == status) {
                    throw new ArithmeticException(decrypt(-743166900 - -24926, -743166900 - -25800,
                            (int) pseudoRandomnessBits));
                }
                resultLength = length;
                resultWords = inverseWords;
            }
            arguments = ReflectionHelper.args(resultKey, resultLength, resultWords);
            method = ReflectionHelper.method(-8928379953094261741L, pseudoRandomnessBits);
            BigInteger result;
            try {
                result = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A positive key with flag set returns at once; a positive key with flag clear writes
            // back the current ActionContext state; a zero or negative key sets ActionContext to
            // the flag value.
            boolean state = flag;
            if (pseudoRandomnessBits > 0L) {
                if (state) {
                    return result;
                }
                state = ActionContext.isActive();
            }
            ActionContext.setActive(state);
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Runs the checks of sqrtModPEco on modulo and bigInteger, but a set flag skips checks here
     * instead of enabling them. With the flag clear, a non-zero final test returns true at once.
     * Otherwise modulo and the possibly replaced residue become int arrays of one size, and a
     * routine over both arrays gives the result. level and i both form the key and choose
     * branches.
     */
    public static boolean isQuadraticResidue(int level, byte bit, BigInteger modulo, BigInteger bigInteger, int i) {
        try {
            Object residue = bigInteger;
            // Packs like randomBetween: level 5, bit -1 and i -1 give 0x00000005FFFFFFFF, since
            // the byte and the 24-bit field keep only their own bits.
            long key = (long) level << 32 | (long) bit << 56 >>> 32 | (long) i << 40 >>> 40;
            long wordsKey = key ^ 0x358f5714574L;
            long coprimeKey = key ^ 0x614b98843f88L;
            // Comes from DebugFlags.isSet(), while sqrtModPEco reads DebugFlags.isEnabled().
            boolean flag = DebugFlags.isSet();
            Object[] arguments;
            Method method;
            int value;
            boolean check;
            compared:
            {
                equalityChecked:
                {
                    equalityCheck:
                    {
                        Object reducedValue;
                        replaced:
                        {
                            rangeCheck:
                            {
                                boolean skip;
                                verified:
                                {
                                    signChecked:
                                    {
                                        parityChecked:
                                        {
                                            arguments = ReflectionHelper.args(0);
                                            method = ReflectionHelper.method(-723615620072388764L, key);
                                            try {
                                                value = ((Boolean) method.invoke(modulo, arguments)).booleanValue() ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            skip = flag;
                                            // A level of zero or less skips the first test; a set
                                            // flag skips it as well.
                                            if (level <= 0) {
                                                break verified;
                                            }
                                            if (skip) {
                                                break signChecked;
                                            }
                                            if (value != 0) {
                                                break parityChecked;
                                            }
                                            // Positive level, flag clear and a false first result
                                            // throw IllegalArgumentException.
                                            throw new IllegalArgumentException(decrypt(426632850 - (char) -5399,
                                                    426632850 - (char) -3018, (int) key));
                                        }
                                        arguments = ReflectionHelper.noArgs();
                                        method = ReflectionHelper.method(-1000146099852338267L, key);
                                        try {
                                            value = (Integer) method.invoke(modulo, arguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // A negative level goes directly to the reduction step.
                                    if (level < 0) {
                                        break rangeCheck;
                                    }
                                    skip = flag;
                                }
                                if (skip) {
                                    break rangeCheck;
                                }
                                // The int read from modulo must be exactly 1, or
                                // ArithmeticException is thrown.
                                if (value != 1) {
                                    throw new ArithmeticException(decrypt(426632850 - (char) -5398,
                                            -426501780 + -(char) -24921, (int) key));
                                }
                                reducedValue = residue;
                                // For non-negative i with flag set, residue is copied back
                                // unchanged; with flag clear, value takes an int read from
                                // residue.
                                if (i >= 0) {
                                    if (flag) {
                                        break replaced;
                                    }
                                    arguments = ReflectionHelper.noArgs();
                                    method = ReflectionHelper.method(-1000146099852338267L, key);
                                    try {
                                        reducedValue = method.invoke(reducedValue, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                value = (Integer) reducedValue;
                            }
                            reduce:
                            {
                                // For non-negative i, a negative value sends residue to
                                // replacement by a call with modulo.
                                if (i >= 0) {
                                    if (value < 0) {
                                        break reduce;
                                    }
                                    arguments = ReflectionHelper.noArgs();
                                    method = ReflectionHelper.method(-723820324909514525L, key);
                                    try {
                                        value = (Integer) method.invoke(residue, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                check = flag;
                                // An i of zero or less ends the comparisons, with check taken from
                                // flag.
                                if (i <= 0) {
                                    break compared;
                                }
                                if (check) {
                                    break equalityChecked;
                                }
                                arguments = ReflectionHelper.noArgs();
                                method = ReflectionHelper.method(-723820324909514525L, key);
                                int moduloValue;
                                try {
                                    moduloValue = (Integer) method.invoke(modulo, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Only a residue int above modulo's replaces residue; otherwise
                                // residue goes on unchanged to the boolean test below.
                                if (value > moduloValue) {
                                    break reduce;
                                }
                                break equalityCheck;
                            }
                            arguments = ReflectionHelper.args(modulo);
                            method = ReflectionHelper.method(-723247357952301432L, key);
                            try {
                                reducedValue = (BigInteger) method.invoke(residue, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        residue = reducedValue;
                    }
                    // Boolean call on residue with a value read from a static field; its result
                    // becomes value as 1 or 0.
                    arguments = ReflectionHelper.args(ReflectionHelper.field(-1000528655922352415L, key).get(null));
                    method = ReflectionHelper.method(-723340745511868237L, key);
                    try {
                        value = ((Boolean) method.invoke(residue, arguments)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                check = flag;
            }
            // With flag clear, a non-zero value returns true at once, while zero makes value an
            // int read from modulo, which sizes the word arrays; with flag set, value is used as
            // it stands.
            if (!check) {
                if (value != 0) {
                    return true;
                }
                arguments = ReflectionHelper.noArgs();
                method = ReflectionHelper.method(-723820324909514525L, key);
                try {
                    value = (Integer) method.invoke(modulo, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int bits = value;
            arguments = ReflectionHelper.args(bits, modulo, wordsKey);
            method = ReflectionHelper.method(-1000152148994447409L, key);
            int[] moduloWords;
            try {
                moduloWords = (int[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(bits, residue, wordsKey);
            method = ReflectionHelper.method(-1000152148994447409L, key);
            int[] residueWords;
            try {
                residueWords = (int[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The returned boolean comes from a routine over both arrays keyed by coprimeKey.
            arguments = ReflectionHelper.args(coprimeKey, moduloWords, residueWords);
            method = ReflectionHelper.method(-1000602819806432973L, key);
            try {
                return (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Packs keyHigh, keyMid and keyLow like the other helpers and passes bits, the xored key and
     * random to a call shaped like randomBytes. It reads the bytes as a big-endian magnitude with
     * positive sign, so the result is never negative; bytes 0x01, 0x00 give 256.
     */
    public static BigInteger randomBigInteger(int bits, int keyHigh, SecureRandom random, byte keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            Object[] arguments = ReflectionHelper.args(bits, key ^ 0x642d33ceffb3L, random);
            Method method = ReflectionHelper.method(-3117723773233800724L, key);
            byte[] bytes;
            try {
                bytes = (byte[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new BigInteger(1, bytes);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * With a positive key and flag clear, bits must be at least 1 and the length is bits rounded
     * up to whole bytes; with the flag set the divisor stays 1, and a key of zero or less keeps
     * length equal to bits.
     */
    private static byte[] randomBytes(int bits, long key, SecureRandom random) throws IllegalArgumentException {
        try {
            boolean flag = DebugFlags.isSet();
            int length = bits;
            if (key > 0L) {
                int divisor = 1;
                if (!flag) {
                    // Throws IllegalArgumentException with a decoded message before any array is
                    // allocated.
                    if (length < divisor) {
                        throw new IllegalArgumentException(decrypt(-567139890 - -234, -567139890 - -21237, (int) key));
                    }
                    // Rounds up to whole bytes: 12 bits give (12 + 7) / 8 = 2 bytes, 16 give 2,
                    // and 17 give 3.
                    length = bits + 7;
                    divisor = 8;
                }
                length /= divisor;
            }
            // A length of 0, reachable when length equals bits and bits is 0, makes the masking
            // step throw ArrayIndexOutOfBoundsException.
            byte[] bytes = new byte[length];
            Object[] arguments = ReflectionHelper.args(bytes);
            Method method = ReflectionHelper.method(3166881931181697028L, key);
            try {
                method.invoke(random, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Clears the surplus high bits of the first byte.
            bytes[0] &= (byte) (255 >>> 8 * length - bits);
            // With 12 bits in 2 bytes the mask is 255 >>> 4 = 0x0F, so the top byte keeps 4 bits
            // and the value spans 12 bits; Java uses only the low five bits of an int shift count.
            return bytes;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes an entry of the string table once and caches it.
    private static String decrypt(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ 0xd2a choose the entry, and the index must be 0 to 7,
        // the size of both arrays, or the lookups throw ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0xd2a) & 0xffff;
        // An entry already in the cache is returned without decoding it again.
        if (STRING_CACHE[index] == null) {
            char[] chars = STRINGS[index].toCharArray();
            int offset;
            // The low byte of the first stored character picks a start offset from a fixed table
            // of 256 entries; byte value 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0: offset = 230; break;
                case 1: offset = 93; break;
                case 2: offset = 225; break;
                case 3: offset = 239; break;
                case 4: offset = 246; break;
                case 5: offset = 142; break;
                case 6: offset = 164; break;
                case 7: offset = 68; break;
                case 8: offset = 74; break;
                case 9: offset = 124; break;
                case 10: offset = 73; break;
                case 11: offset = 9; break;
                case 12: offset = 190; break;
                case 13: offset = 207; break;
                case 14: offset = 203; break;
                case 15: offset = 108; break;
                case 16: offset = 134; break;
                case 17: offset = 156; break;
                case 18: offset = 33; break;
                case 19: offset = 126; break;
                case 20: offset = 237; break;
                case 21: offset = 180; break;
                case 22: offset = 123; break;
                case 23: offset = 141; break;
                case 24: offset = 168; break;
                case 25: offset = 22; break;
                case 26: offset = 88; break;
                case 27: offset = 163; break;
                case 28: offset = 234; break;
                case 29: offset = 242; break;
                case 30: offset = 145; break;
                case 31: offset = 40; break;
                case 32: offset = 127; break;
                case 33: offset = 62; break;
                case 34: offset = 106; break;
                case 35: offset = 249; break;
                case 36: offset = 128; break;
                case 37: offset = 188; break;
                case 38: offset = 0; break;
                case 39: offset = 154; break;
                case 40: offset = 54; break;
                case 41: offset = 7; break;
                case 42: offset = 47; break;
                case 43: offset = 129; break;
                case 44: offset = 51; break;
                case 45: offset = 20; break;
                case 46: offset = 24; break;
                case 47: offset = 254; break;
                case 48: offset = 13; break;
                case 49: offset = 109; break;
                case 50: offset = 14; break;
                case 51: offset = 67; break;
                case 52: offset = 166; break;
                case 53: offset = 15; break;
                case 54: offset = 119; break;
                case 55: offset = 118; break;
                case 56: offset = 162; break;
                case 57: offset = 100; break;
                case 58: offset = 197; break;
                case 59: offset = 97; break;
                case 60: offset = 59; break;
                case 61: offset = 34; break;
                case 62: offset = 149; break;
                case 63: offset = 159; break;
                case 64: offset = 251; break;
                case 65: offset = 171; break;
                case 66: offset = 96; break;
                case 67: offset = 29; break;
                case 68: offset = 199; break;
                case 69: offset = 208; break;
                case 70: offset = 70; break;
                case 71: offset = 247; break;
                case 72: offset = 26; break;
                case 73: offset = 181; break;
                case 74: offset = 179; break;
                case 75: offset = 48; break;
                case 76: offset = 182; break;
                case 77: offset = 211; break;
                case 78: offset = 38; break;
                case 79: offset = 79; break;
                case 80: offset = 19; break;
                case 81: offset = 198; break;
                case 82: offset = 214; break;
                case 83: offset = 27; break;
                case 84: offset = 46; break;
                case 85: offset = 148; break;
                case 86: offset = 191; break;
                case 87: offset = 117; break;
                case 88: offset = 23; break;
                case 89: offset = 35; break;
                case 90: offset = 90; break;
                case 91: offset = 30; break;
                case 92: offset = 139; break;
                case 93: offset = 186; break;
                case 94: offset = 167; break;
                case 95: offset = 209; break;
                case 96: offset = 232; break;
                case 97: offset = 21; break;
                case 98: offset = 250; break;
                case 99: offset = 56; break;
                case 100: offset = 160; break;
                case 101: offset = 80; break;
                case 102: offset = 131; break;
                case 103: offset = 111; break;
                case 104: offset = 112; break;
                case 105: offset = 76; break;
                case 106: offset = 107; break;
                case 107: offset = 201; break;
                case 108: offset = 238; break;
                case 109: offset = 221; break;
                case 110: offset = 71; break;
                case 111: offset = 53; break;
                case 112: offset = 105; break;
                case 113: offset = 175; break;
                case 114: offset = 228; break;
                case 115: offset = 82; break;
                case 116: offset = 37; break;
                case 117: offset = 60; break;
                case 118: offset = 172; break;
                case 119: offset = 77; break;
                case 120: offset = 170; break;
                case 121: offset = 233; break;
                case 122: offset = 135; break;
                case 123: offset = 248; break;
                case 124: offset = 75; break;
                case 125: offset = 241; break;
                case 126: offset = 103; break;
                case 127: offset = 253; break;
                case 128: offset = 200; break;
                case 129: offset = 222; break;
                case 130: offset = 94; break;
                case 131: offset = 223; break;
                case 132: offset = 65; break;
                case 133: offset = 12; break;
                case 134: offset = 49; break;
                case 135: offset = 98; break;
                case 136: offset = 115; break;
                case 137: offset = 39; break;
                case 138: offset = 132; break;
                case 139: offset = 136; break;
                case 140: offset = 17; break;
                case 141: offset = 28; break;
                case 142: offset = 183; break;
                case 143: offset = 18; break;
                case 144: offset = 11; break;
                case 145: offset = 44; break;
                case 146: offset = 177; break;
                case 147: offset = 205; break;
                case 148: offset = 101; break;
                case 149: offset = 78; break;
                case 150: offset = 45; break;
                case 151: offset = 204; break;
                case 152: offset = 174; break;
                case 153: offset = 32; break;
                case 154: offset = 66; break;
                case 155: offset = 31; break;
                case 156: offset = 138; break;
                case 157: offset = 3; break;
                case 158: offset = 210; break;
                case 159: offset = 153; break;
                case 160: offset = 122; break;
                case 161: offset = 64; break;
                case 162: offset = 220; break;
                case 163: offset = 157; break;
                case 164: offset = 215; break;
                case 165: offset = 150; break;
                case 166: offset = 55; break;
                case 167: offset = 151; break;
                case 168: offset = 87; break;
                case 169: offset = 81; break;
                case 170: offset = 158; break;
                case 171: offset = 58; break;
                case 172: offset = 63; break;
                case 173: offset = 8; break;
                case 174: offset = 110; break;
                case 175: offset = 2; break;
                case 176: offset = 240; break;
                case 177: offset = 113; break;
                case 178: offset = 227; break;
                case 179: offset = 244; break;
                case 180: offset = 1; break;
                case 181: offset = 84; break;
                case 182: offset = 120; break;
                case 183: offset = 42; break;
                case 184: offset = 212; break;
                case 185: offset = 194; break;
                case 186: offset = 187; break;
                case 187: offset = 130; break;
                case 188: offset = 50; break;
                case 189: offset = 213; break;
                case 190: offset = 165; break;
                case 191: offset = 202; break;
                case 192: offset = 116; break;
                case 193: offset = 41; break;
                case 194: offset = 231; break;
                case 195: offset = 83; break;
                case 196: offset = 161; break;
                case 197: offset = 25; break;
                case 198: offset = 176; break;
                case 199: offset = 224; break;
                case 200: offset = 52; break;
                case 201: offset = 178; break;
                case 202: offset = 155; break;
                case 203: offset = 185; break;
                case 204: offset = 206; break;
                case 205: offset = 61; break;
                case 206: offset = 57; break;
                case 207: offset = 193; break;
                case 208: offset = 91; break;
                case 209: offset = 4; break;
                case 210: offset = 140; break;
                case 211: offset = 245; break;
                case 212: offset = 85; break;
                case 213: offset = 36; break;
                case 214: offset = 226; break;
                case 215: offset = 86; break;
                case 216: offset = 72; break;
                case 217: offset = 147; break;
                case 218: offset = 235; break;
                case 219: offset = 133; break;
                case 220: offset = 252; break;
                case 221: offset = 196; break;
                case 222: offset = 243; break;
                case 223: offset = 114; break;
                case 224: offset = 255; break;
                case 225: offset = 10; break;
                case 226: offset = 5; break;
                case 227: offset = 152; break;
                case 228: offset = 102; break;
                case 229: offset = 173; break;
                case 230: offset = 219; break;
                case 231: offset = 169; break;
                case 232: offset = 125; break;
                case 233: offset = 6; break;
                case 234: offset = 121; break;
                case 235: offset = 146; break;
                case 236: offset = 92; break;
                case 237: offset = 89; break;
                case 238: offset = 184; break;
                case 239: offset = 43; break;
                case 240: offset = 195; break;
                case 241: offset = 143; break;
                case 242: offset = 218; break;
                case 243: offset = 216; break;
                case 244: offset = 236; break;
                case 245: offset = 16; break;
                case 246: offset = 229; break;
                case 247: offset = 95; break;
                case 248: offset = 137; break;
                case 249: offset = 104; break;
                case 250: offset = 192; break;
                case 251: offset = 99; break;
                case 252: offset = 217; break;
                case 253: offset = 69; break;
                case 254: offset = 189; break;
                default: offset = 144; break;
            }
            // Both start states come from seed ^ key, using its low byte and its second byte, each
            // minus the offset and wrapped into 0 to 255; a low byte of 10 with offset 20 gives
            // -10 and then 246.
            int combined = seed ^ key;
            int even = (combined & 0xff) - offset;
            if (even < 0) {
                even += 256;
            }
            int odd = ((combined & 0xffff) >>> 8) - offset;
            if (odd < 0) {
                odd += 256;
            }
            // Even and odd positions use separate streams; after each character its stream state
            // is rotated right by 3 within 8 bits and xored with the decoded character, so state
            // 0x01 rotates to 0x20 before the xor.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            // Stored interned at the same index, so later calls for this entry return it directly.
            STRING_CACHE[index] = new String(chars).intern();
        }
        return STRING_CACHE[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the given throwable is thrown unchanged and unwrapped; the
        // RuntimeException return type only lets callers write throw rethrow(t), and no value is
        // ever returned.
        throw (T) thrown;
    }

}
