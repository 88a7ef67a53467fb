/*
 * Tests a BigInteger candidate through a chain of helper calls and reports the outcome as a
 * PrimeCandidate built by one of several static factories. The static initializer fills a
 * four-slot string table and three BigInteger constants; decodeInt later turns table entries into
 * IllegalArgumentException messages and caches each result. probablePrime packs its arguments into
 * a long key and hands a repacked form to a helper whose arguments match checkParameters. It
 * rejects a null random source and a round count below 1, screens the candidate with two early
 * tests, then runs rounds that draw a value and step it until a round passes or a factory result
 * is returned. Most helpers are Method objects that ReflectionHelper.method returns for a numeric
 * id and the key, and the value from PrimeCandidate.flowState(), read once per call, steers many
 * branches.
 */
package com.jetbrains.crypto.prime;

import com.intellij.ide.activation.FlowGuard;
import com.intellij.ide.activation.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Being abstract, the class cannot be instantiated itself, and every member shown is static, so
 * all state is class-wide. The static initializer sets each final field once. If that initializer
 * throws, class initialization fails, and no method here can run in that JVM.
 */
public abstract class PrimeGenerator {
    /**
     * Set from the helper that the static initializer calls with argument 1L, cast to BigInteger.
     */
    private static final BigInteger primeK;
    /**
     * Set from the same initializer helper called with argument 2L instead of 1L.
     */
    private static final BigInteger primeA;
    /**
     * Set from the same initializer helper called with argument 3L, the last of the three calls.
     */
    private static final BigInteger primeD;
    /**
     * Raw table entries in the order the static initializer read them. decodeInt reads slots by
     * index and never writes to this array.
     */
    private static final String[] seedString;
    /**
     * Lazy results for seedString, aligned by index and also sized four. A non-null slot means
     * decodeInt has already produced and interned that entry, so it is returned without further
     * work.
     */
    private static final String[] seedCache;

    // Decodes the string table, then resolves the three BigInteger constants reflectively.
    static {
        // Every Throwable raised in this block, checked or not, reaches the catch at the end and
        // is thrown unchanged by rethrow. Class initialization then fails, and the JVM reports
        // anything that is not an Error as ExceptionInInitializerError.
        try {
            // key is used only as the second argument of the three helper lookups after the table
            // is read. It plays no part in the character XOR below.
            long key = 62005726671104L;
            // Fixed capacity of four. Both passes together must yield at most four entries, or
            // decoded[count++] throws ArrayIndexOutOfBoundsException. The array later becomes
            // seedString, and seedCache gets the same size.
            String[] decoded = new String[4];
            // Next free slot in decoded. Both passes share it, and it is not reset when the second
            // pass begins, so second-pass entries follow the first-pass ones.
            int count = 0;
            // data and dataLength hold the text currently being read. When the first pass runs
            // out, both are replaced by the second pass's text and length.
            String data = "";
            int dataLength = ""
                    .length();
            // Length of the first chunk. The first chunk has no length character in front of it,
            // so its length ('\t', code 9) is given here. Each later length is read from the
            // character that follows the previous chunk.
            char chunkLength = '\t';
            // Starts at -1 so that the position++ at the top of the loop lands on index 0. For
            // later chunks the same increment steps over the length character.
            int position = -1;
            // Each pass through this labeled loop begins a first-pass chunk with seed 22.
            // Second-pass chunks stay inside the nested loops and never return here, so they keep
            // seed 24.
            decode: while (true) {
                int seed = 22;
                position++;
                // Takes the next chunkLength characters. The end index is exclusive, so position +
                // chunkLength must not exceed dataLength, or substring throws
                // StringIndexOutOfBoundsException.
                String chunk = data.substring(position, position + chunkLength);
                // -1 makes a finished chunk go to the default case, which handles the first pass.
                // The second pass sets nextStage to 0, which selects case 0.
                int nextStage = -1;
                // Re-entered once for each second-pass chunk. Every entry rebuilds chars, limit,
                // index and chunkSeed from the chunk and seed current at that moment, so no mask
                // state carries over from the previous chunk.
                while (true) {
                    int stage = nextStage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int limit = charCount;
                    int chunkSeed = seed;
                    int checkDone;
                    // A chunk of two or more characters starts with checkDone at 1, which sends
                    // the first step through the limit test. A one-character chunk starts at 0 and
                    // goes straight to the XOR step. Either way, each index below limit is XORed
                    // exactly once before the finished test succeeds; for length 2, indexes 0 and
                    // 1 are XORed, then 2 <= 2 ends the chunk.
                    if (charCount <= 1) {
                        checkDone = 0;
                    } else {
                        checkDone = 1;
                    }
                    while (true) {
                        // The chunk is finished once index reaches limit: every character has been
                        // XORed in place, and the array becomes an interned string.
                        if (checkDone != 0) {
                            if (limit <= index) {
                                String value = new String(chars).intern();
                                // stage decides what happens to the finished entry. The default
                                // case handles first-pass chunks and the move to the second pass.
                                // Case 0 handles second-pass chunks and the final setup.
                                switch (stage) {
                                    case 0:
                                        {
                                            // Stores the entry, then moves position past the
                                            // chunk. If text remains, the character at that spot
                                            // is the next chunk's length, and break leaves the
                                            // switch to cut that chunk, still with seed 24.
                                            decoded[count++] = value;
                                            if ((position += chunkLength) < dataLength) {
                                                chunkLength = data.charAt(position);
                                                break;
                                            }
                                            // Reached only when the second pass is exhausted. It
                                            // publishes the collected entries and an empty cache
                                            // of the same size, which decodeInt fills on demand.
                                            seedString = decoded;
                                            seedCache = new String[4];
                                            // The three helper calls below share one lookup id and
                                            // the key, and differ only in their long argument (1L,
                                            // 2L, 3L). Each is a static call whose result is cast
                                            // to BigInteger, so a helper that returns anything
                                            // else makes the cast throw and initialization fail.
                                            Object[] oneArgs = ReflectionHelper.args(1L);
                                            Method oneMethod = ReflectionHelper.method(-748606314252398612L, key);
                                            BigInteger oneValue;
                                            try {
                                                // invoke wraps any exception the helper throws in
                                                // InvocationTargetException. getTargetException
                                                // unwraps it, so the original error type reaches the
                                                // caller. The same unwrapping pattern follows every
                                                // helper call in this class.
                                                oneValue = (BigInteger) oneMethod.invoke(null, oneArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            primeK = oneValue;
                                            Object[] twoArgs = ReflectionHelper.args(2L);
                                            Method twoMethod = ReflectionHelper.method(-748606314252398612L, key);
                                            BigInteger twoValue;
                                            try {
                                                twoValue = (BigInteger) twoMethod.invoke(null, twoArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            primeA = twoValue;
                                            Object[] threeArgs = ReflectionHelper.args(3L);
                                            Method threeMethod = ReflectionHelper.method(-748606314252398612L, key);
                                            BigInteger threeValue;
                                            try {
                                                threeValue = (BigInteger) threeMethod.invoke(null, threeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            primeD = threeValue;
                                            // Leaves the labeled loop. This is the only normal way
                                            // out of the initializer's loops.
                                            break decode;
                                        }
                                    default:
                                        // A first-pass entry is stored just like a second-pass
                                        // one. When text remains, continue decode restarts the
                                        // labeled loop, which resets seed to 22 and nextStage to
                                        // -1 for the next chunk.
                                        decoded[count++] = value;
                                        if ((position += chunkLength) < dataLength) {
                                            chunkLength = data.charAt(position);
                                            continue decode;
                                        }
                                        data = "";
                                        dataLength = ""
                                                .length();
                                        chunkLength = '\u0018';
                                        position = -1;
                                        break;
                                }
                                // Sets up the next second-pass chunk: seed 24 instead of 22, and
                                // nextStage 0 so the finished chunk goes to case 0. Both the
                                // stage-0 path and the switch from the first pass arrive here.
                                seed = 24;
                                position++;
                                chunk = data.substring(position, position + chunkLength);
                                nextStage = 0;
                                // Breaks only the innermost loop. The enclosing loop then rebuilds
                                // chars and chunkSeed from the new chunk.
                                break;
                            }
                            // index is still below limit, so the flag is cleared and the next
                            // iteration runs the XOR step for this index.
                            checkDone = 0;
                            continue;
                        }
                        // charSeed, target and charIndex are copies used for one XOR step. index %
                        // 7 selects one of seven masks, so the pattern repeats every seven
                        // characters: index 8 gets the same mask as index 1, and index 14 the same
                        // as index 0.
                        int charSeed = chunkSeed;
                        char[] target = chars;
                        int charIndex = index;
                        while (true) {
                            char current = target[charIndex];
                            int mask;
                            switch (index % 7) {
                                case 0:
                                    mask = 5;
                                    break;
                                case 1:
                                    mask = 57;
                                    break;
                                case 2:
                                    mask = 119;
                                    break;
                                case 3:
                                    mask = 33;
                                    break;
                                case 4:
                                    mask = 67;
                                    break;
                                case 5:
                                    mask = 50;
                                    break;
                                default:
                                    mask = 112;
                                    break;
                            }
                            // Each character is XORed with seed ^ mask. The seed is 22 for
                            // first-pass chunks and 24 for second-pass ones. The mask depends only
                            // on the position within the chunk, because index restarts at 0 for
                            // every chunk.
                            target[charIndex] = (char) (current ^ (charSeed ^ mask));
                            index++;
                            // chunkSeed is always 22 or 24 here, so the flag is set and control
                            // returns to the limit test after a single character.
                            if (chunkSeed != 0) {
                                checkDone = 1;
                                break;
                            }
                            charSeed = chunkSeed;
                            target = chars;
                            charIndex = chunkSeed;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally. The throw keyword still ends this path, which keeps
            // Java's definite-assignment rules satisfied for the final static fields.
            throw rethrow(thrown);
        }
    }

    // Runs randomized primality rounds on the candidate; helper calls are resolved reflectively by id.
    public static PrimeCandidate probablePrime(BigInteger prime, int certainty, SecureRandom random, int mrIterations,
                                               int slidingWindowSize, byte mode) throws Throwable {
        // Packs three parameters into key. certainty fills bits 32-63. The low 24 bits of
        // slidingWindowSize land in bits 8-31: the left shift by 40 drops the rest, and the
        // unsigned shift right by 32 moves them down. mode's byte fills bits 0-7 with no sign
        // extension. For certainty 1, slidingWindowSize 2 and mode 3, key is 0x0000000100000203.
        // Every lookup in this method passes key, and decodeInt receives its low 32 bits.
        long key = (long) certainty << 32 | (long) slidingWindowSize << 40 >>> 32 | (long) mode << 56 >>> 56;
        // checkKey flips fixed bits of key and is split back into the same three fields. checkHigh
        // is bits 32-63, checkMiddle is bits 8-31 moved down to 0-23, and checkLow is bits 0-7.
        // Packed the way checkParameters packs its parameters, these three rebuild checkKey
        // exactly.
        long checkKey = key ^ 0x78d137073959L;
        int checkHigh = (int) (checkKey >>> 32);
        int checkMiddle = (int) (checkKey << 32 >>> 40);
        int checkLow = (int) (checkKey << 56 >>> 56);
        // randomKey goes to the drawing helper in every round. It comes from key XORed with a
        // different fixed value than the one used for checkKey.
        long randomKey = key ^ 0x4d8f01334559L;
        // flow is read once, and every later branch reuses this value, so it cannot change partway
        // through one call. Many branches test flow != 0 and take a route different from the zero
        // case.
        int flow = PrimeCandidate.flowState();
        try {
            // The argument types match checkParameters's parameters in order: BigInteger, int,
            // String, int, byte. The String comes from decodeInt, selected through the low 32 bits
            // of key.
            Object[] arguments = ReflectionHelper.args(prime, checkHigh,
                    decodeInt(1784911260 + 24141, 1784911260 + 11202, (int) key), checkMiddle, (byte) checkLow);
            Method target = ReflectionHelper.method(-4337263426018720988L, key);
            try {
                // A static call with a null receiver. A failure inside is unwrapped so its own
                // exception type propagates out of probablePrime.
                target.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // random is checked only after the parameter helper has run, so a problem the helper
            // reports about prime surfaces before a missing random source does.
            if (random == null) {
                throw new IllegalArgumentException(decodeInt(1784911260 + 24140, 1784911260 + 747, (int) key));
            }
        } catch (IllegalArgumentException e) {
            // passThrough returns its argument unchanged, so this rethrows the same
            // IllegalArgumentException object. The same holds for every catch in this class that
            // ends in throw passThrough.
            throw passThrough(e);
        }
        BigInteger checked;
        // The labeled blocks act as forward jumps: break label continues just after that block.
        // Here they route the call through the round-count check, an int-equality test on prime
        // and a boolean test on prime, each of which can end the method early.
        oddCandidate: {
            int value;
            parityChecked: {
                int expected;
                sizeCheck: {
                    iterationsValid: {
                        IllegalArgumentException pending;
                        try {
                            // Round-count check. With mode >= 0 and flow 0, an mrIterations below
                            // 1 (zero or negative) throws an IllegalArgumentException whose
                            // message comes from decodeInt. Otherwise control moves on.
                            value = mrIterations;
                            expected = 1;
                            // When mode is negative or flow is non-zero, the round-count check is
                            // skipped. value (mrIterations) is then compared with expected (1) in
                            // the early-return test, so exactly one requested round returns the
                            // no-argument factory result at once.
                            if (mode < 0 || flow != 0) {
                                break sizeCheck;
                            }
                            if (value >= expected) {
                                break iterationsValid;
                            }
                        } catch (IllegalArgumentException caught) {
                            // Both catch levels rethrow the same exception object. The inner try
                            // only passes it through pending on the way out.
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                pending = rethrown;
                                throw passThrough(pending);
                            }
                        }
                        // Reached only on the checked route with mrIterations below 1. The
                        // exception is built, caught and rethrown unchanged.
                        try {
                            throw new IllegalArgumentException(decodeInt(1784911260 + 24143, 1784911260 + 19938, (int) key));
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                        }
                        throw passThrough(pending);
                    }
                    try {
                        // value becomes the int returned by a no-argument helper invoked on prime
                        // itself, with prime as the receiver rather than a static call.
                        Object[] arguments = ReflectionHelper.noArgs();
                        Method target = ReflectionHelper.method(-4247988199583224941L, key);
                        try {
                            value = (Integer) target.invoke(prime, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // With flow 0, expected is 2 when slidingWindowSize > 0 and 0 otherwise.
                        // With a non-zero flow and a positive slidingWindowSize, the equality test
                        // is skipped and value goes straight to the zero test further down.
                        expected = flow;
                        if (slidingWindowSize > 0) {
                            if (expected != 0) {
                                break parityChecked;
                            }
                            expected = 2;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                }
                try {
                    // Early exit: when the int from prime equals expected, the no-argument factory
                    // result is returned without any rounds. The same factory supplies the result
                    // when all rounds pass.
                    if (value == expected) {
                        Object[] arguments = ReflectionHelper.noArgs();
                        Method target = ReflectionHelper.method(-4337795876124294021L, key);
                        try {
                            return (PrimeCandidate) target.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                try {
                    // checked is set to prime on every route that reaches the rounds, so candidate
                    // below is always prime.
                    checked = prime;
                    int bit = flow;
                    // With mode >= 0 and a non-zero flow, the boolean test is skipped and the
                    // rounds start. Otherwise the helper gets argument 0 when mode >= 0, or flow
                    // itself when mode is negative.
                    if (mode >= 0) {
                        if (bit != 0) {
                            break oddCandidate;
                        }
                        bit = 0;
                    }
                    Object[] arguments = ReflectionHelper.args(bit);
                    Method target = ReflectionHelper.method(-4247607160882072342L, key);
                    BigInteger receiver = checked;
                    try {
                        // The Boolean result is stored as 1 or 0 in value, for the zero test that
                        // follows.
                        value = ((Boolean) target.invoke(receiver, arguments)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
            }
            try {
                // A zero value returns early through the one-argument factory. The factory
                // receives the static BigInteger field that is also subtracted to form
                // candidateMinusTwo, passed to the drawing helper, and given as first argument to
                // each repeated step.
                if (value == 0) {
                    Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-4337690468881657402L, key).get(null));
                    Method target = ReflectionHelper.method(-4337604178855958395L, key);
                    try {
                        return (PrimeCandidate) target.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            checked = prime;
        }
        // candidate is the second argument to the gcd-named helper and to the three-argument step
        // helper in every round.
        BigInteger candidate = checked;
        // candidateMinusOne and candidateMinusTwo come from the same two-argument helper invoked
        // on prime. They differ only in which static BigInteger field is the argument, and both
        // stay fixed for all rounds.
        Object[] minusOneArgs = ReflectionHelper.args(ReflectionHelper.field(-4337538860113405342L, key).get(null));
        Method minusOneMethod = ReflectionHelper.method(-4403294900565763267L, key);
        BigInteger minusOneResult;
        try {
            minusOneResult = (BigInteger) minusOneMethod.invoke(prime, minusOneArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger candidateMinusOne = minusOneResult;
        Object[] minusTwoArgs = ReflectionHelper.args(ReflectionHelper.field(-4337690468881657402L, key).get(null));
        Method minusTwoMethod = ReflectionHelper.method(-4403294900565763267L, key);
        BigInteger minusTwoResult;
        try {
            minusTwoResult = (BigInteger) minusTwoMethod.invoke(prime, minusTwoArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger candidateMinusTwo = minusTwoResult;
        Object[] lowestBitArgs = ReflectionHelper.noArgs();
        Method lowestBitMethod = ReflectionHelper.method(-4338040632758562576L, key);
        // lowestBit is an int taken from candidateMinusOne. As shift, it derives oddPart from
        // candidateMinusOne and bounds the repeated steps of a round, because squareIndex runs
        // from 1 only while it stays below shift.
        int lowestBit;
        try {
            lowestBit = (Integer) lowestBitMethod.invoke(candidateMinusOne, lowestBitArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int shift = lowestBit;
        Object[] shiftArgs = ReflectionHelper.args(shift);
        Method shiftMethod = ReflectionHelper.method(-4247480602173336802L, key);
        BigInteger oddPart;
        int round;
        try {
            oddPart = (BigInteger) shiftMethod.invoke(candidateMinusOne, shiftArgs);
            // round counts passed rounds. It grows only when a round passes, and the loop finishes
            // once it reaches mrIterations.
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // failure is set only when the drawing helper throws. The labeled loop then breaks, and
        // the method ends by throwing that helper's own exception.
        InvocationTargetException failure;
        // Each iteration either draws a value and tests it, or, once mrIterations rounds have
        // passed, returns the no-argument factory result. A round that does not pass on the flow-0
        // route ends the method with a factory result instead of starting another round.
        rounds: while (true) {
            Object drawn = null;
            int finished;
            // The drawing helper is static and receives randomKey, the static field,
            // candidateMinusTwo and random. Its result is kept as Object and cast to BigInteger
            // before use.
            if (round < mrIterations) {
                Object[] drawArgs = ReflectionHelper.args(randomKey,
                        ReflectionHelper.field(-4337690468881657402L, key).get(null), candidateMinusTwo, random);
                Method drawMethod = ReflectionHelper.method(-4403217001757025325L, key);
                try {
                    drawn = drawMethod.invoke(null, drawArgs);
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                finished = 0;
            } else {
                // All requested rounds passed, so finished sends control to the no-argument
                // factory instead of drawing again. With mrIterations 3, this happens when round
                // reaches 3.
                finished = 1;
            }
            while (true) {
                if (finished != 0) {
                    Object[] resultArgs = ReflectionHelper.noArgs();
                    Method resultMethod = ReflectionHelper.method(-4337795876124294021L, key);
                    try {
                        drawn = (PrimeCandidate) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The factory result is returned only when certainty > 0.
                    if (certainty > 0) {
                        return (PrimeCandidate) drawn;
                    }
                    finished = 0;
                    continue;
                }
                BigInteger witnessValue;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    witnessValue = (BigInteger) drawn;
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                // The witness is first combined with candidate by the helper held in gcdMethod.
                // The result, divisor, decides whether the round continues or ends with a factory
                // result.
                BigInteger witness = witnessValue;
                Object[] gcdArgs = ReflectionHelper.args(candidate);
                Method gcdMethod = ReflectionHelper.method(-4338012404968016352L, key);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) gcdMethod.invoke(witness, gcdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger power;
                // powered yields the value the round starts from. It is divisor itself when
                // certainty <= 0, and otherwise the three-argument helper applied to a receiver
                // and exponent chosen below.
                powered: {
                    BigInteger exponent;
                    exponentChosen: {
                        noFactor: {
                            IllegalArgumentException pending;
                            try {
                                // When certainty <= 0, power stays equal to divisor. Otherwise
                                // divisor is compared with the static field held in exponent. A
                                // result above 0 returns the one-argument factory with divisor and
                                // ends the test; 0 or below continues with power = witness and
                                // exponent = oddPart.
                                power = divisor;
                                if (certainty <= 0) {
                                    break powered;
                                }
                                exponent = (BigInteger) ReflectionHelper.field(-4337538860113405342L, key).get(null);
                                // A non-zero flow skips the comparison and applies the
                                // three-argument helper to divisor, using the static field and
                                // candidate.
                                if (flow != 0) {
                                    break exponentChosen;
                                }
                                Object[] arguments = ReflectionHelper.args(exponent);
                                Method target = ReflectionHelper.method(-4247723902882728013L, key);
                                BigInteger receiver = power;
                                int comparison;
                                try {
                                    comparison = (Integer) target.invoke(receiver, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (comparison <= 0) {
                                    break noFactor;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    pending = rethrown;
                                    throw passThrough(pending);
                                }
                            }
                            try {
                                Object[] arguments = ReflectionHelper.args(divisor);
                                Method target = ReflectionHelper.method(-4337604178855958395L, key);
                                try {
                                    return (PrimeCandidate) target.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException caught) {
                                pending = caught;
                            }
                            throw passThrough(pending);
                        }
                        // Normal route: witness, oddPart and candidate go to the three-argument
                        // helper. The same helper later performs each repeated step, with the
                        // static field in place of oddPart.
                        power = witness;
                        exponent = oddPart;
                    }
                    Object[] arguments = ReflectionHelper.args(exponent, candidate);
                    Method target = ReflectionHelper.method(-4247842954887047093L, key);
                    BigInteger receiver = power;
                    try {
                        power = (BigInteger) target.invoke(receiver, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // current is the round's running value, and each repeated step replaces it.
                BigInteger current = power;
                int state;
                // break roundPassed counts the round (round++). break counted skips the count.
                // break advance skips both and goes straight to the state test.
                advance: {
                    counted: {
                        roundPassed: {
                            IllegalArgumentException failed;
                            IllegalArgumentException rethrown;
                            roundFailed: {
                                try {
                                    // A negative certainty leaves the round without counting it.
                                    // With flow 0, the rounds loop then draws again with the same
                                    // round number.
                                    state = flow;
                                    if (certainty < 0) {
                                        break advance;
                                    }
                                    // A non-zero flow skips the round's tests and the count.
                                    // Because state is then non-zero, the loop finishes and
                                    // returns the no-argument factory result when certainty > 0.
                                    if (state != 0) {
                                        break counted;
                                    }
                                    // isOne is true when the boolean two-argument helper finds
                                    // current matching the static field. A match passes the round
                                    // at once.
                                    BigInteger receiver = current;
                                    Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-4337538860113405342L, key).get(null));
                                    Method target = ReflectionHelper.method(-4247348817412273273L, key);
                                    boolean isOne;
                                    try {
                                        isOne = (Boolean) target.invoke(receiver, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (isOne) {
                                        break roundPassed;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw passThrough(caught);
                                    } catch (IllegalArgumentException inner) {
                                        failed = inner;
                                        break roundFailed;
                                    }
                                }
                                int isMinusOne;
                                minusOneChecked: {
                                    try {
                                        try {
                                            BigInteger receiver = current;
                                            Object[] arguments = ReflectionHelper.args(candidateMinusOne);
                                            Method target = ReflectionHelper.method(-4247348817412273273L, key);
                                            try {
                                                // Next, the same boolean helper compares current
                                                // with candidateMinusOne. With certainty > 0, a
                                                // match also passes the round.
                                                isMinusOne = ((Boolean) target.invoke(receiver, arguments)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (flow != 0) {
                                                break minusOneChecked;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            failed = caught;
                                            break roundFailed;
                                        }
                                        if (isMinusOne != 0 && certainty > 0) {
                                            break roundPassed;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        rethrown = caught;
                                        throw passThrough(rethrown);
                                    }
                                    // Not a pass, so primeToBase starts at 0. With a non-zero flow
                                    // the raw comparison result is kept instead.
                                    isMinusOne = 0;
                                }
                                // primeToBase records whether any step reached candidateMinusOne.
                                // previous holds the value for the final gcd: after each step that
                                // did not reach the static field it is set to current, so when a
                                // step does reach it, previous is the value from just before that
                                // step.
                                int primeToBase = isMinusOne;
                                BigInteger previous = current;
                                int squareIndex = 1;
                                // Each pass through this loop takes one step, or stops once
                                // squareIndex reaches shift. The inner loop then decides what the
                                // step result means.
                                while (true) {
                                    int stop;
                                    // A round takes at most shift - 1 steps here, with squareIndex
                                    // from 1 to shift - 1. Each step replaces current with the
                                    // three-argument helper applied to the static field and
                                    // candidate. For shift 3 there are steps at squareIndex 1 and
                                    // 2, then a stop.
                                    if (squareIndex < shift) {
                                        BigInteger receiver = current;
                                        Object[] arguments = ReflectionHelper.args(
                                                ReflectionHelper.field(-4337690468881657402L, key).get(null), candidate);
                                        Method target = ReflectionHelper.method(-4247842954887047093L, key);
                                        try {
                                            current = (BigInteger) target.invoke(receiver, arguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        stop = 0;
                                    } else {
                                        stop = 1;
                                    }
                                    // stop chooses between the per-step check (0) and the
                                    // end-of-round decision (1). continue reruns this inner loop
                                    // with the new stop. break returns to the outer loop for
                                    // another step.
                                    while (true) {
                                        IllegalArgumentException checkFailure;
                                        IllegalArgumentException throwFailure;
                                        checkFailed: {
                                            int flag;
                                            int branch;
                                            flagsReady: {
                                                stateRead: {
                                                    // After a step, a match with candidateMinusOne sets
                                                    // primeToBase. With certainty > 0 and flow 0, the
                                                    // steps then stop, and the end-of-round decision
                                                    // passes the round.
                                                    if (stop == 0) {
                                                        squared: {
                                                            BigInteger next;
                                                            advanced: {
                                                                tested: {
                                                                    IllegalArgumentException testFailure;
                                                                    try {
                                                                        BigInteger receiver = current;
                                                                        Object[] arguments = ReflectionHelper.args(candidateMinusOne);
                                                                        Method target = ReflectionHelper.method(-4247348817412273273L, key);
                                                                        try {
                                                                            flag = ((Boolean) target.invoke(receiver,
                                                                                    arguments)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        branch = flow;
                                                                        // A negative mode skips the remaining per-step
                                                                        // checks and goes straight to the end-of-round
                                                                        // decision, with flag holding the candidateMinusOne
                                                                        // comparison.
                                                                        if (mode < 0) {
                                                                            break flagsReady;
                                                                        }
                                                                        if (branch != 0) {
                                                                            // A non-zero flow sends the step result to the
                                                                            // end-of-round decision through the certainty check,
                                                                            // where flag is taken from primeToBase.
                                                                            break stateRead;
                                                                        }
                                                                        if (flow != 0) {
                                                                            break tested;
                                                                        }
                                                                    } catch (IllegalArgumentException caught) {
                                                                        try {
                                                                            throw passThrough(caught);
                                                                        } catch (IllegalArgumentException inner) {
                                                                            testFailure = inner;
                                                                            throw passThrough(testFailure);
                                                                        }
                                                                    }
                                                                    notMinusOne: {
                                                                        try {
                                                                            if (flag == 0) {
                                                                                break notMinusOne;
                                                                            }
                                                                        } catch (IllegalArgumentException caught) {
                                                                            testFailure = caught;
                                                                            throw passThrough(testFailure);
                                                                        }
                                                                        primeToBase = 1;
                                                                        try {
                                                                            if (certainty > 0) {
                                                                                if (flow == 0) {
                                                                                    stop = 1;
                                                                                    continue;
                                                                                }
                                                                                FlowGuard.check("");
                                                                            }
                                                                        } catch (IllegalArgumentException caught) {
                                                                            throw passThrough(caught);
                                                                        }
                                                                    }
                                                                    try {
                                                                        if (certainty > 0) {
                                                                            next = current;
                                                                            // Here flag records whether the new current equals
                                                                            // the static field. A match stops the steps without
                                                                            // updating previous.
                                                                            if (flow == 0) {
                                                                                Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-4337538860113405342L,
                                                                                        key).get(null));
                                                                                Method target = ReflectionHelper.method(-4247348817412273273L, key);
                                                                                BigInteger receiver = next;
                                                                                try {
                                                                                    flag = ((Boolean) target.invoke(receiver,
                                                                                            arguments)).booleanValue() ? 1 : 0;
                                                                                    break tested;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break advanced;
                                                                        }
                                                                        break squared;
                                                                    } catch (IllegalArgumentException caught) {
                                                                        throw passThrough(caught);
                                                                    }
                                                                }
                                                                // On a match, previous is left untouched, so it
                                                                // still holds the value from before this step.
                                                                if (flag != 0) {
                                                                    stop = 1;
                                                                    continue;
                                                                }
                                                                next = current;
                                                            }
                                                            previous = next;
                                                            squareIndex++;
                                                        }
                                                        // After a counted step with flow 0, the inner loop
                                                        // is left, and the outer loop takes the next step or
                                                        // stops once squareIndex reaches shift.
                                                        if (flow != 0) {
                                                            stop = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    if (certainty < 0) {
                                                        stop = 0;
                                                        continue;
                                                    }
                                                    // The steps have stopped, and flag takes
                                                    // primeToBase, so a round in which some step reached
                                                    // candidateMinusOne passes at the check just below.
                                                    flag = primeToBase;
                                                }
                                                try {
                                                    branch = flow;
                                                } catch (IllegalArgumentException caught) {
                                                    checkFailure = caught;
                                                    break checkFailed;
                                                }
                                            }
                                            IllegalArgumentException resultFailure;
                                            flagChecked: {
                                                oneChecked: {
                                                    try {
                                                        if (certainty < 0) {
                                                            break flagChecked;
                                                        }
                                                        if (branch != 0) {
                                                            break oneChecked;
                                                        }
                                                        if (flag != 0) {
                                                            break roundPassed;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        checkFailure = caught;
                                                        break checkFailed;
                                                    }
                                                    // The round has not passed, so flag now records
                                                    // whether the final current equals the static field.
                                                    try {
                                                        BigInteger receiver = current;
                                                        Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-4337538860113405342L, key).get(null));
                                                        Method target = ReflectionHelper.method(-4247348817412273273L, key);
                                                        try {
                                                            flag = ((Boolean) target.invoke(receiver, arguments))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        throwFailure = caught;
                                                        throw passThrough(throwFailure);
                                                    }
                                                }
                                                try {
                                                    branch = flow;
                                                } catch (IllegalArgumentException caught) {
                                                    resultFailure = caught;
                                                    throw passThrough(resultFailure);
                                                }
                                            }
                                            Object outcome;
                                            InvocationTargetException invokeFailure;
                                            factorFound: {
                                                factorChecked: {
                                                    compared: {
                                                        gcdReady: {
                                                            try {
                                                                // If current equals the static field, previous goes
                                                                // straight to the gcd. If not, one more step is
                                                                // taken from current. When that extra result equals
                                                                // the static field, previous becomes current;
                                                                // otherwise previous becomes the extra result.
                                                                if (branch != 0) {
                                                                    break compared;
                                                                }
                                                                if (flag != 0) {
                                                                    break gcdReady;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                resultFailure = caught;
                                                                throw passThrough(resultFailure);
                                                            }
                                                            previous = current;
                                                            BigInteger receiver = current;
                                                            Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-4337690468881657402L, key).get(null),
                                                                    candidate);
                                                            Method target = ReflectionHelper.method(-4247842954887047093L, key);
                                                            BigInteger squaredAgain;
                                                            try {
                                                                squaredAgain = (BigInteger) target.invoke(receiver, arguments);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            try {
                                                                Object[] equalsArguments = ReflectionHelper.args(ReflectionHelper.field(-4337538860113405342L, key)
                                                                        .get(null));
                                                                Method equalsTarget = ReflectionHelper.method(-4247348817412273273L, key);
                                                                try {
                                                                    flag = ((Boolean) equalsTarget.invoke(squaredAgain,
                                                                            equalsArguments)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (flow != 0) {
                                                                    break compared;
                                                                }
                                                                if (flag == 0) {
                                                                    previous = squaredAgain;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                throw passThrough(caught);
                                                            }
                                                        }
                                                        // The helper that produced candidateMinusOne is
                                                        // applied to previous with the same static field.
                                                        // The gcd-named helper then combines that result
                                                        // with candidate into divisor.
                                                        BigInteger receiver = previous;
                                                        Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-4337538860113405342L, key).get(null));
                                                        Method target = ReflectionHelper.method(-4403294900565763267L, key);
                                                        Object previousMinusOne;
                                                        try {
                                                            previousMinusOne = target.invoke(receiver, arguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        Object[] gcdArguments = ReflectionHelper.args(candidate);
                                                        Method gcdTarget = ReflectionHelper.method(-4338012404968016352L, key);
                                                        try {
                                                            divisor = (BigInteger) gcdTarget.invoke(previousMinusOne, gcdArguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        try {
                                                            // divisor is compared with the static field. A
                                                            // result of 0 or below returns the no-argument
                                                            // factory under its own id, which differs from the
                                                            // round-pass factory. A result above 0 returns the
                                                            // one-argument factory with divisor.
                                                            outcome = divisor;
                                                            if (certainty < 0) {
                                                                break factorFound;
                                                            }
                                                            if (flow != 0) {
                                                                break factorChecked;
                                                            }
                                                            Object[] compareArguments = ReflectionHelper.args(ReflectionHelper.field(-4337538860113405342L, key).get(null));
                                                            Method compareTarget = ReflectionHelper.method(-4247723902882728013L, key);
                                                            Object factor = outcome;
                                                            try {
                                                                flag = (Integer) compareTarget.invoke(factor, compareArguments);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException caught) {
                                                            throw passThrough(caught);
                                                        }
                                                    }
                                                    // flag holds the comparison result on the normal
                                                    // route. On the flow route it holds the equality
                                                    // result from the extra step.
                                                    if (flag <= 0) {
                                                        Object[] arguments = ReflectionHelper.noArgs();
                                                        Method target = ReflectionHelper.method(-4337907036161682271L, key);
                                                        try {
                                                            return (PrimeCandidate) target.invoke(null, arguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    outcome = divisor;
                                                }
                                                // The same one-argument factory as the early exits
                                                // turns the divisor into the returned
                                                // PrimeCandidate.
                                                Object[] arguments = ReflectionHelper.args(outcome);
                                                Method target = ReflectionHelper.method(-4337604178855958395L, key);
                                                try {
                                                    outcome = target.invoke(null, arguments);
                                                } catch (InvocationTargetException e) {
                                                    invokeFailure = e;
                                                    throw invokeFailure.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (PrimeCandidate) outcome;
                                            } catch (InvocationTargetException e) {
                                                invokeFailure = e;
                                            }
                                            throw invokeFailure.getTargetException();
                                        }
                                        // Entered only through checkFailed with a caught
                                        // IllegalArgumentException, which is rethrown unchanged.
                                        try {
                                            throw passThrough(checkFailure);
                                        } catch (IllegalArgumentException caught) {
                                            throwFailure = caught;
                                        }
                                        throw passThrough(throwFailure);
                                    }
                                }
                            }
                            // Entered from roundFailed when an IllegalArgumentException was caught
                            // during the round's first tests. It is rethrown unchanged.
                            try {
                                throw passThrough(failed);
                            } catch (IllegalArgumentException caught) {
                                rethrown = caught;
                            }
                            throw passThrough(rethrown);
                        }
                        // Counts a passed round. The rounds loop then draws again until round
                        // reaches mrIterations.
                        round++;
                    }
                    state = flow;
                }
                // state holds flow. Zero goes on to the next round; non-zero finishes the loop
                // and, when certainty > 0, returns the no-argument factory result.
                if (state == 0) {
                    continue rounds;
                }
                finished = 1;
            }
            break;
        }
        // Reached only after the drawing helper failed. Its own exception is thrown, not the
        // InvocationTargetException wrapper.
        throw failure.getTargetException();
    }

    /**
     * Returns normally only when prime's measured value reaches the required minimum. Every other
     * route throws an IllegalArgumentException whose message starts with variable. With flow 0, a
     * null prime is rejected before any helper is invoked on it.
     */
    private static void checkParameters(BigInteger prime, int certainty, String variable, int slidingWindowSize,
                                        byte mode) throws Throwable {
        // Same packing as in probablePrime. Given checkHigh, checkMiddle and (byte) checkLow, it
        // rebuilds that method's checkKey, whose low 32 bits then pick the message entry in
        // decodeInt.
        long key = (long) certainty << 32 | (long) slidingWindowSize << 40 >>> 32 | (long) mode << 56 >>> 56;
        int flow = PrimeCandidate.flowState();
        IllegalArgumentException pending;
        invalid: {
            BigInteger value;
            try {
                value = prime;
                // The null test runs only when flow is 0. A null prime then skips straight to the
                // exception at the end.
                if (flow == 0) {
                    if (value == null) {
                        break invalid;
                    }
                    value = prime;
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            int measure;
            int minimum;
            measured: {
                IllegalArgumentException failed;
                try {
                    Object[] arguments = ReflectionHelper.noArgs();
                    // measure is an int from a no-argument helper on prime. With certainty >= 0
                    // and flow 0, a result below 1 is invalid immediately.
                    Method target = ReflectionHelper.method(-306302786619376431L, key);
                    BigInteger receiver = value;
                    try {
                        measure = (Integer) target.invoke(receiver, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    minimum = 1;
                    // When certainty is negative or flow is non-zero, the first measure is checked
                    // against 1 at the end instead of going through the second helper.
                    if (certainty < 0 || flow != 0) {
                        break measured;
                    }
                    if (measure < minimum) {
                        break invalid;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw passThrough(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failed = rethrown;
                        throw passThrough(failed);
                    }
                }
                try {
                    Object[] arguments = ReflectionHelper.noArgs();
                    // After the first check passes, a second no-argument helper on prime supplies
                    // measure, which must then be at least 2.
                    Method target = ReflectionHelper.method(-264192936851451190L, key);
                    try {
                        measure = (Integer) target.invoke(prime, arguments);
                        minimum = 2;
                        break measured;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException caught) {
                    failed = caught;
                }
                throw passThrough(failed);
            }
            try {
                // This return is the only success path. Every other route ends at the exception
                // below.
                if (measure >= minimum) {
                    return;
                }
            } catch (IllegalArgumentException caught) {
                pending = caught;
                throw passThrough(pending);
            }
        }
        try {
            // The message is variable followed by text from decodeInt. String concatenation turns
            // a null variable into the text "null" rather than failing.
            throw new IllegalArgumentException("" + variable
                    + decodeInt(1566941850 - (char) -10265, -1566810780 + -(char) -8459, (int) key));
        } catch (IllegalArgumentException caught) {
            pending = caught;
        }
        throw passThrough(pending);
    }

    /**
     * Returns e unchanged, so throw passThrough(e) behaves exactly like throw e. The return type
     * is what lets callers write it after throw.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decrypts and caches an entry of the string table.
    private static String decodeInt(int id, int salt, int key) {
        // index mixes id, the caller's key and a fixed value, and keeps 16 bits. It must come out
        // in 0..3, the size of seedString and seedCache, or the array access throws
        // ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0x3596) & 0xffff;
        // Each entry is worked out once. Later calls that land on a filled slot return the cached
        // interned string without reading seedString.
        if (seedCache[index] == null) {
            char[] chars = seedString[index].toCharArray();
            int offset;
            // The low 8 bits of the entry's first character pick a starting offset from a fixed
            // table. Values 0 to 254 are listed, and only 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 0;
                    break;
                case 1:
                    offset = 45;
                    break;
                case 2:
                    offset = 238;
                    break;
                case 3:
                    offset = 225;
                    break;
                case 4:
                    offset = 96;
                    break;
                case 5:
                    offset = 80;
                    break;
                case 6:
                    offset = 193;
                    break;
                case 7:
                    offset = 68;
                    break;
                case 8:
                    offset = 255;
                    break;
                case 9:
                    offset = 76;
                    break;
                case 10:
                    offset = 171;
                    break;
                case 11:
                    offset = 72;
                    break;
                case 12:
                    offset = 248;
                    break;
                case 13:
                    offset = 33;
                    break;
                case 14:
                    offset = 12;
                    break;
                case 15:
                    offset = 26;
                    break;
                case 16:
                    offset = 110;
                    break;
                case 17:
                    offset = 219;
                    break;
                case 18:
                    offset = 205;
                    break;
                case 19:
                    offset = 81;
                    break;
                case 20:
                    offset = 35;
                    break;
                case 21:
                    offset = 123;
                    break;
                case 22:
                    offset = 251;
                    break;
                case 23:
                    offset = 17;
                    break;
                case 24:
                    offset = 167;
                    break;
                case 25:
                    offset = 172;
                    break;
                case 26:
                    offset = 150;
                    break;
                case 27:
                    offset = 64;
                    break;
                case 28:
                    offset = 106;
                    break;
                case 29:
                    offset = 37;
                    break;
                case 30:
                    offset = 182;
                    break;
                case 31:
                    offset = 183;
                    break;
                case 32:
                    offset = 222;
                    break;
                case 33:
                    offset = 161;
                    break;
                case 34:
                    offset = 126;
                    break;
                case 35:
                    offset = 59;
                    break;
                case 36:
                    offset = 164;
                    break;
                case 37:
                    offset = 180;
                    break;
                case 38:
                    offset = 24;
                    break;
                case 39:
                    offset = 66;
                    break;
                case 40:
                    offset = 207;
                    break;
                case 41:
                    offset = 53;
                    break;
                case 42:
                    offset = 62;
                    break;
                case 43:
                    offset = 100;
                    break;
                case 44:
                    offset = 108;
                    break;
                case 45:
                    offset = 240;
                    break;
                case 46:
                    offset = 242;
                    break;
                case 47:
                    offset = 69;
                    break;
                case 48:
                    offset = 107;
                    break;
                case 49:
                    offset = 109;
                    break;
                case 50:
                    offset = 153;
                    break;
                case 51:
                    offset = 65;
                    break;
                case 52:
                    offset = 211;
                    break;
                case 53:
                    offset = 196;
                    break;
                case 54:
                    offset = 152;
                    break;
                case 55:
                    offset = 162;
                    break;
                case 56:
                    offset = 89;
                    break;
                case 57:
                    offset = 102;
                    break;
                case 58:
                    offset = 28;
                    break;
                case 59:
                    offset = 179;
                    break;
                case 60:
                    offset = 201;
                    break;
                case 61:
                    offset = 200;
                    break;
                case 62:
                    offset = 145;
                    break;
                case 63:
                    offset = 203;
                    break;
                case 64:
                    offset = 78;
                    break;
                case 65:
                    offset = 146;
                    break;
                case 66:
                    offset = 228;
                    break;
                case 67:
                    offset = 214;
                    break;
                case 68:
                    offset = 67;
                    break;
                case 69:
                    offset = 34;
                    break;
                case 70:
                    offset = 218;
                    break;
                case 71:
                    offset = 244;
                    break;
                case 72:
                    offset = 199;
                    break;
                case 73:
                    offset = 104;
                    break;
                case 74:
                    offset = 147;
                    break;
                case 75:
                    offset = 11;
                    break;
                case 76:
                    offset = 88;
                    break;
                case 77:
                    offset = 165;
                    break;
                case 78:
                    offset = 125;
                    break;
                case 79:
                    offset = 237;
                    break;
                case 80:
                    offset = 50;
                    break;
                case 81:
                    offset = 157;
                    break;
                case 82:
                    offset = 187;
                    break;
                case 83:
                    offset = 83;
                    break;
                case 84:
                    offset = 91;
                    break;
                case 85:
                    offset = 177;
                    break;
                case 86:
                    offset = 185;
                    break;
                case 87:
                    offset = 54;
                    break;
                case 88:
                    offset = 25;
                    break;
                case 89:
                    offset = 204;
                    break;
                case 90:
                    offset = 156;
                    break;
                case 91:
                    offset = 209;
                    break;
                case 92:
                    offset = 138;
                    break;
                case 93:
                    offset = 14;
                    break;
                case 94:
                    offset = 246;
                    break;
                case 95:
                    offset = 206;
                    break;
                case 96:
                    offset = 220;
                    break;
                case 97:
                    offset = 208;
                    break;
                case 98:
                    offset = 117;
                    break;
                case 99:
                    offset = 48;
                    break;
                case 100:
                    offset = 136;
                    break;
                case 101:
                    offset = 3;
                    break;
                case 102:
                    offset = 119;
                    break;
                case 103:
                    offset = 197;
                    break;
                case 104:
                    offset = 73;
                    break;
                case 105:
                    offset = 233;
                    break;
                case 106:
                    offset = 186;
                    break;
                case 107:
                    offset = 245;
                    break;
                case 108:
                    offset = 137;
                    break;
                case 109:
                    offset = 190;
                    break;
                case 110:
                    offset = 163;
                    break;
                case 111:
                    offset = 32;
                    break;
                case 112:
                    offset = 51;
                    break;
                case 113:
                    offset = 210;
                    break;
                case 114:
                    offset = 139;
                    break;
                case 115:
                    offset = 27;
                    break;
                case 116:
                    offset = 90;
                    break;
                case 117:
                    offset = 6;
                    break;
                case 118:
                    offset = 57;
                    break;
                case 119:
                    offset = 249;
                    break;
                case 120:
                    offset = 56;
                    break;
                case 121:
                    offset = 132;
                    break;
                case 122:
                    offset = 39;
                    break;
                case 123:
                    offset = 235;
                    break;
                case 124:
                    offset = 118;
                    break;
                case 125:
                    offset = 215;
                    break;
                case 126:
                    offset = 63;
                    break;
                case 127:
                    offset = 176;
                    break;
                case 128:
                    offset = 229;
                    break;
                case 129:
                    offset = 101;
                    break;
                case 130:
                    offset = 49;
                    break;
                case 131:
                    offset = 47;
                    break;
                case 132:
                    offset = 122;
                    break;
                case 133:
                    offset = 221;
                    break;
                case 134:
                    offset = 158;
                    break;
                case 135:
                    offset = 29;
                    break;
                case 136:
                    offset = 174;
                    break;
                case 137:
                    offset = 194;
                    break;
                case 138:
                    offset = 19;
                    break;
                case 139:
                    offset = 85;
                    break;
                case 140:
                    offset = 115;
                    break;
                case 141:
                    offset = 192;
                    break;
                case 142:
                    offset = 111;
                    break;
                case 143:
                    offset = 129;
                    break;
                case 144:
                    offset = 42;
                    break;
                case 145:
                    offset = 216;
                    break;
                case 146:
                    offset = 41;
                    break;
                case 147:
                    offset = 44;
                    break;
                case 148:
                    offset = 140;
                    break;
                case 149:
                    offset = 191;
                    break;
                case 150:
                    offset = 71;
                    break;
                case 151:
                    offset = 142;
                    break;
                case 152:
                    offset = 103;
                    break;
                case 153:
                    offset = 239;
                    break;
                case 154:
                    offset = 124;
                    break;
                case 155:
                    offset = 224;
                    break;
                case 156:
                    offset = 168;
                    break;
                case 157:
                    offset = 9;
                    break;
                case 158:
                    offset = 15;
                    break;
                case 159:
                    offset = 55;
                    break;
                case 160:
                    offset = 99;
                    break;
                case 161:
                    offset = 93;
                    break;
                case 162:
                    offset = 234;
                    break;
                case 163:
                    offset = 113;
                    break;
                case 164:
                    offset = 166;
                    break;
                case 165:
                    offset = 112;
                    break;
                case 166:
                    offset = 170;
                    break;
                case 167:
                    offset = 77;
                    break;
                case 168:
                    offset = 254;
                    break;
                case 169:
                    offset = 128;
                    break;
                case 170:
                    offset = 247;
                    break;
                case 171:
                    offset = 36;
                    break;
                case 172:
                    offset = 52;
                    break;
                case 173:
                    offset = 141;
                    break;
                case 174:
                    offset = 253;
                    break;
                case 175:
                    offset = 13;
                    break;
                case 176:
                    offset = 1;
                    break;
                case 177:
                    offset = 75;
                    break;
                case 178:
                    offset = 38;
                    break;
                case 179:
                    offset = 70;
                    break;
                case 180:
                    offset = 184;
                    break;
                case 181:
                    offset = 135;
                    break;
                case 182:
                    offset = 134;
                    break;
                case 183:
                    offset = 243;
                    break;
                case 184:
                    offset = 16;
                    break;
                case 185:
                    offset = 22;
                    break;
                case 186:
                    offset = 87;
                    break;
                case 187:
                    offset = 178;
                    break;
                case 188:
                    offset = 133;
                    break;
                case 189:
                    offset = 223;
                    break;
                case 190:
                    offset = 105;
                    break;
                case 191:
                    offset = 98;
                    break;
                case 192:
                    offset = 20;
                    break;
                case 193:
                    offset = 92;
                    break;
                case 194:
                    offset = 23;
                    break;
                case 195:
                    offset = 30;
                    break;
                case 196:
                    offset = 60;
                    break;
                case 197:
                    offset = 94;
                    break;
                case 198:
                    offset = 58;
                    break;
                case 199:
                    offset = 2;
                    break;
                case 200:
                    offset = 8;
                    break;
                case 201:
                    offset = 181;
                    break;
                case 202:
                    offset = 232;
                    break;
                case 203:
                    offset = 130;
                    break;
                case 204:
                    offset = 250;
                    break;
                case 205:
                    offset = 46;
                    break;
                case 206:
                    offset = 116;
                    break;
                case 207:
                    offset = 114;
                    break;
                case 208:
                    offset = 131;
                    break;
                case 209:
                    offset = 144;
                    break;
                case 210:
                    offset = 175;
                    break;
                case 211:
                    offset = 198;
                    break;
                case 212:
                    offset = 7;
                    break;
                case 213:
                    offset = 160;
                    break;
                case 214:
                    offset = 151;
                    break;
                case 215:
                    offset = 74;
                    break;
                case 216:
                    offset = 86;
                    break;
                case 217:
                    offset = 21;
                    break;
                case 218:
                    offset = 202;
                    break;
                case 219:
                    offset = 79;
                    break;
                case 220:
                    offset = 241;
                    break;
                case 221:
                    offset = 227;
                    break;
                case 222:
                    offset = 40;
                    break;
                case 223:
                    offset = 155;
                    break;
                case 224:
                    offset = 18;
                    break;
                case 225:
                    offset = 226;
                    break;
                case 226:
                    offset = 236;
                    break;
                case 227:
                    offset = 159;
                    break;
                case 228:
                    offset = 173;
                    break;
                case 229:
                    offset = 154;
                    break;
                case 230:
                    offset = 95;
                    break;
                case 231:
                    offset = 31;
                    break;
                case 232:
                    offset = 82;
                    break;
                case 233:
                    offset = 148;
                    break;
                case 234:
                    offset = 195;
                    break;
                case 235:
                    offset = 189;
                    break;
                case 236:
                    offset = 121;
                    break;
                case 237:
                    offset = 97;
                    break;
                case 238:
                    offset = 230;
                    break;
                case 239:
                    offset = 252;
                    break;
                case 240:
                    offset = 127;
                    break;
                case 241:
                    offset = 84;
                    break;
                case 242:
                    offset = 149;
                    break;
                case 243:
                    offset = 231;
                    break;
                case 244:
                    offset = 61;
                    break;
                case 245:
                    offset = 5;
                    break;
                case 246:
                    offset = 188;
                    break;
                case 247:
                    offset = 213;
                    break;
                case 248:
                    offset = 4;
                    break;
                case 249:
                    offset = 143;
                    break;
                case 250:
                    offset = 120;
                    break;
                case 251:
                    offset = 217;
                    break;
                case 252:
                    offset = 43;
                    break;
                case 253:
                    offset = 212;
                    break;
                case 254:
                    offset = 169;
                    break;
                default:
                    offset = 10;
                    break;
            }
            // salt XOR key supplies two bytes, each reduced by offset modulo 256. They seed the
            // running masks: low for even positions, high for odd ones. For example, a low byte of
            // 5 with offset 10 gives 5 - 10 + 256 = 251.
            int mixed = salt ^ key;
            int low = (mixed & 0xff) - offset;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - offset;
            if (high < 0) {
                high += 256;
            }
            // Each character is XORed with its parity's mask. The mask is then rotated right by 3
            // within 8 bits and XORed with the new character, so each output depends on all
            // earlier characters of the same parity. For low 0x10 and a new character 0x41, (0x02
            // | 0x200) ^ 0x41 is 0x243, which masks to 0x43.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
                }
            }
            // The string is interned before caching, so later calls for this index return this
            // same instance.
            seedCache[index] = new String(chars).intern();
        }
        return seedCache[index];
    }

    /**
     * Throws any Throwable without declaring it. T is inferred as an unchecked type at the call
     * site and the cast to T is unchecked, so checked exceptions pass through as they are. The
     * method never returns; the RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
