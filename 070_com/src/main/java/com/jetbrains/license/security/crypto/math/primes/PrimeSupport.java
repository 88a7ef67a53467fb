/*
 * Runs a randomized, multi-round test of a BigInteger candidate in which each BigInteger step is a
 * reflective call: ReflectionHelper resolves methods and static fields from a numeric id plus a
 * long key that createPrime packs from its short, short and int arguments. createPrime first hands
 * the candidate to a precondition call and refuses a null SecureRandom. It then screens the
 * candidate, derives lessOne, lessTwo, shift and oddPart, and in each of field2 rounds draws a
 * base and steps it through repeated calls against the candidate. A round either passes and lets
 * the next run, or ends the call with a Host from one of several result methods. Error texts come
 * from decode, which lazily decodes entries of ENCODED (built in the static initializer) into
 * CACHE, and many branches also depend on whether Host.guards() returns null.
 */
package com.jetbrains.license.security.crypto.math.primes;

import com.intellij.ide.license.AppContainer;
import com.intellij.ide.license.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Abstract and holding only static members, so all state lives in the class-wide string tables and
 * the constants that are set once during class initialization.
 */
public abstract class PrimeSupport {
    /**
     * FIRST, SECOND and THIRD are each set once in the static initializer, from the same looked-up
     * method called with 1L, 2L and 3L respectively.
     */
    private static final BigInteger FIRST;
    private static final BigInteger SECOND;
    private static final BigInteger THIRD;

    /**
     * Filled by the static initializer with the decoded chunks in order of appearance, four slots
     * in all; decode reads from it by index and never writes to it.
     */
    private static final String[] ENCODED;
    /**
     * Memo of decode results with the same four slots as ENCODED; a null slot means that entry has
     * not been requested yet.
     */
    private static final String[] CACHE;

    // Decodes the string table, then loads the three constants through the reflection helper.
    static {
        // Any Throwable raised below, including target exceptions unwrapped from the reflective
        // calls, is rethrown unchanged through sneakyThrow, so class initialization fails with it
        // and the class is left unusable.
        try {
            // Lookup key shared by all three constant lookups below.
            long key = 12303810853860L;
            // Four slots, so the chunk stream must yield at most four chunks, or the count++ store
            // runs past the end of the array.
            String[] decoded = new String[4];
            int count = 0;
            String data = "";
            int dataLength = "".length();
            // Length of the first chunk only; each later chunk length is read from the data
            // itself.
            char chunkLength = '\t';
            // Starts at -1 because the loop increments position before each read; that same
            // increment also steps over the length char that precedes every later chunk.
            int position = -1;
            // Combined with the per-index salt below; it takes a different value for the second
            // data block.
            int mask = 2;
            // Records that the second block is being processed, so exhausting it ends the loop
            // instead of resetting again.
            boolean secondPart = false;
            while (true) {
                position++;
                char[] chars = data.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int salt;
                    // The salt cycles through seven values by index mod 7, so index 7 reuses the
                    // salt of index 0, index 8 that of index 1, and so on.
                    switch (index % 7) {
                        case 0:
                            salt = 124;
                            break;
                        case 1:
                            salt = 24;
                            break;
                        case 2:
                            salt = 117;
                            break;
                        case 3:
                            salt = 101;
                            break;
                        case 4:
                            salt = 53;
                            break;
                        case 5:
                            salt = 18;
                            break;
                        default:
                            salt = 55;
                            break;
                    }
                    // Each char is XORed with mask ^ salt; XOR is its own inverse, so the same
                    // step both encodes and decodes.
                    chars[index] = (char) (chars[index] ^ (mask ^ salt));
                    index++;
                } while (index < chars.length);
                // Interned so that equal strings share one instance, then stored at the next free
                // slot.
                decoded[count++] = new String(chars).intern();
                // each following chunk is prefixed by its length
                if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue;
                }
                // The first time a block runs out, the state is reset for the second block;
                // running out a second time ends the loop.
                if (secondPart) {
                    break;
                }
                // Reset for the second block: new data, a fixed first-chunk length, position back
                // to -1 and another mask; count keeps running, so both blocks fill the same
                // decoded array.
                data = "";
                dataLength = "".length();
                chunkLength = '\u0018';
                position = -1;
                mask = 50;
                secondPart = true;
            }
            // CACHE starts empty, and decode fills it on demand.
            ENCODED = decoded;
            CACHE = new String[4];

            // The three constants come from one method looked up by a single id and key, told
            // apart only by the long argument; each call is static, with a null receiver.
            Object[] firstArgs = ReflectionHelper.args(1L);
            Method firstMethod = ReflectionHelper.method(9185380642983684200L, key);
            BigInteger first;
            try {
                first = (BigInteger) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                // The wrapper is unwrapped so that the invoked method's own exception reaches the
                // outer catch. Every reflective call in the class follows this pattern.
                throw e.getTargetException();
            }
            FIRST = first;

            Object[] secondArgs = ReflectionHelper.args(2L);
            Method secondMethod = ReflectionHelper.method(9185380642983684200L, key);
            BigInteger second;
            try {
                second = (BigInteger) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SECOND = second;

            Object[] thirdArgs = ReflectionHelper.args(3L);
            Method thirdMethod = ReflectionHelper.method(9185380642983684200L, key);
            BigInteger third;
            try {
                third = (BigInteger) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            THIRD = third;
        } catch (Throwable t) {
            // sneakyThrow's return type only lets this be written as a throw; the call itself
            // never returns.
            throw sneakyThrow(t);
        }
    }

    // Runs field2 randomized rounds against the candidate; field0, field1 and field3 form the lookup key.
    public static Host createPrime(BigInteger integer, SecureRandom random, short field0, short field1, int field2, int field3) throws Throwable {
        // Packs field0 into the top 16 bits, field1 into bits 32 to 47 and field3 into the low 32
        // bits, with the middle and low parts zero-extended by the unsigned shifts. Example:
        // field0 = 1, field1 = 2, field3 = 3 gives 0x0001_0002_0000_0003, and (int) seed is then
        // exactly field3.
        long seed = (long) field0 << 48 | (long) field1 << 48 >>> 16 | (long) field3 << 32 >>> 32;
        // key1 and key2 are seed XORed with two fixed masks; key1 goes to the precondition call,
        // and key2 is split up for the draw call.
        long key1 = seed ^ 0x4480eec2b363L;
        long key2 = seed ^ 0x1b254788be0dL;
        // key2 is split back along the seed's layout: top 16 bits, next 16 bits, low 32 bits. For
        // key2 = 0x0001_0002_0000_0003 this gives 1, 2 and 3, later passed as short, short and
        // int.
        int key2High = (int) (key2 >>> 48);
        int key2Middle = (int) (key2 << 16 >>> 48);
        int key2Low = (int) (key2 << 32 >>> 32);
        // Fetched once and reused by every branch below that tests it; several of those branches
        // take a different path when it is null, so the behaviour depends on what Host.guards
        // returns.
        AppContainer[] testrc = Host.guards();

        // Receives key1, the candidate and a decoded string, the same shape as check's parameter
        // list. It runs before the random test below, so anything it throws comes first. The
        // decoded string's slot depends on (int) seed, which equals field3.
        Object[] checkArgs = ReflectionHelper.args(key1, integer, decode(2093056830 + (char) -3652, -2093056830 + -(char) -2535, (int) seed));
        Method checkMethod = ReflectionHelper.method(7924811818560244174L, seed);
        try {
            checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // Refused up front, because each round draws its base from random.
        if (random == null) {
            throw passThrough(new IllegalArgumentException(decode(2093056830 + (char) -3651, -2093056830 + -(char) -30181, (int) seed)));
        }

        BigInteger candidate;
        // Screens the candidate before the rounds: it may return early on an Integer result equal
        // to 2 or on a false bit test; otherwise it falls through with candidate set to integer.
        checked:
        {
            int value;
            evenTest:
            {
                int expected;
                lengthTest:
                {
                    // value starts as the round count and expected as 1. When field0 is negative
                    // or testrc is null, the length step is skipped and the comparison below is
                    // made between field2 and 1 instead.
                    value = field2;
                    expected = 1;
                    if (field0 < 0 || testrc == null) {
                        break lengthTest;
                    }
                    // With field2 below 1 the rounds loop could never draw a base, so the method
                    // throws before doing any arithmetic.
                    if (value < expected) {
                        throw passThrough(new IllegalArgumentException(decode(2093056830 + (char) -3654, 2093056830 + (char) -9083, (int) seed)));
                    }
                    Object[] lengthArgs = ReflectionHelper.noArgs();
                    Method lengthMethod = ReflectionHelper.method(7727018295950485431L, seed);
                    try {
                        // value is replaced by an Integer computed from integer with no arguments.
                        // If testrc is then null, the equality shortcut below is bypassed and this
                        // value goes straight to the zero test.
                        value = (Integer) lengthMethod.invoke(integer, lengthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (testrc == null) {
                        break evenTest;
                    }
                    expected = 2;
                }
                // When value equals expected (2 on the normal path), the no-argument result with
                // id ending 995 is returned without any rounds; the same id also supplies the
                // answer when every round passes.
                if (value == expected) {
                    Object[] smallArgs = ReflectionHelper.noArgs();
                    Method smallMethod = ReflectionHelper.method(7924905108313696995L, seed);
                    try {
                        return (Host) smallMethod.invoke(null, smallArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                candidate = integer;
                // With field3 non-negative, a null testrc skips the bit test and leaves checked
                // directly; otherwise the argument list becomes the single int 0.
                Object[] bitArgs = testrc;
                if (field3 >= 0) {
                    if (bitArgs == null) {
                        break checked;
                    }
                    bitArgs = ReflectionHelper.args(0);
                }
                Method bitMethod = ReflectionHelper.method(7726836701174475263L, seed);
                try {
                    // The Boolean result is mapped to 1 or 0 so that it can share the value
                    // variable with the earlier Integer result.
                    value = ((Boolean) bitMethod.invoke(candidate, bitArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A 0 returns the one-argument result with id ending 480, fed the static field with id
            // ending 173. That field is also what lessTwo is derived from and the exponent of
            // every squaring step, and the 480 id also builds the divisor results further down.
            if (value == 0) {
                Object[] evenArgs = ReflectionHelper.args(ReflectionHelper.field(7924957486279937173L, seed).get(null));
                Method evenMethod = ReflectionHelper.method(7925024628911087480L, seed);
                try {
                    return (Host) evenMethod.invoke(null, evenArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            candidate = integer;
        }

        // The candidate; every modular step and divisor step below is taken against it.
        BigInteger modulus = candidate;
        // lessOne and lessTwo come from the same two-operand method, id ending 349, applied to
        // integer with the fields ending 572 and 173. The 349 id is reused near the end of a round
        // on previous to form reduced.
        Object[] oneArgs = ReflectionHelper.args(ReflectionHelper.field(7925079962673203572L, seed).get(null));
        Method lessOneMethod = ReflectionHelper.method(7841911568529540349L, seed);
        BigInteger lessOne;
        try {
            lessOne = (BigInteger) lessOneMethod.invoke(integer, oneArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] twoArgs = ReflectionHelper.args(ReflectionHelper.field(7924957486279937173L, seed).get(null));
        Method lessTwoMethod = ReflectionHelper.method(7841911568529540349L, seed);
        BigInteger lessTwo;
        try {
            lessTwo = (BigInteger) lessTwoMethod.invoke(integer, twoArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] shiftArgs = ReflectionHelper.noArgs();
        Method shiftMethod = ReflectionHelper.method(7925208362112992213L, seed);
        // shift is an Integer computed from lessOne, and oddPart is lessOne passed through a
        // method that takes shift. shift also bounds how many squaring steps a round can take.
        int shift;
        try {
            shift = (Integer) shiftMethod.invoke(lessOne, shiftArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] oddArgs = ReflectionHelper.args(shift);
        Method oddMethod = ReflectionHelper.method(7726930883456805063L, seed);
        BigInteger oddPart;
        int round;
        try {
            oddPart = (BigInteger) oddMethod.invoke(lessOne, oddArgs);
            // Counts finished rounds; it only advances at the end of a round that produced no
            // result.
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }

        // Each pass draws one base while round is below field2; once round reaches field2,
        // finished is set and the inner loop produces the final answer. With field2 = 3, bases are
        // drawn for rounds 0, 1 and 2, and the fourth pass ends the method.
        rounds:
        while (true) {
            Object drawn = null;
            boolean finished;
            if (round < field2) {
                // The draw call gets key2's parts as short, field, short and int, plus lessTwo and
                // random, so each base comes from random with lessTwo among its inputs. The
                // returned Object is cast to BigInteger below.
                Object[] drawArgs = ReflectionHelper.args((short) key2High, ReflectionHelper.field(7924957486279937173L, seed).get(null), (short) key2Middle, key2Low, lessTwo, random);
                Method drawMethod = ReflectionHelper.method(7841966702519395989L, seed);
                try {
                    drawn = drawMethod.invoke(null, drawArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                finished = false;
            } else {
                finished = true;
            }
            while (true) {
                if (finished) {
                    // All rounds have passed: the no-argument result with id ending 995 is
                    // fetched, and with field3 non-negative it is returned as the method's answer.
                    Object[] primeArgs = ReflectionHelper.noArgs();
                    Method primeMethod = ReflectionHelper.method(7924905108313696995L, seed);
                    try {
                        drawn = (Host) primeMethod.invoke(null, primeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (field3 >= 0) {
                        return (Host) drawn;
                    }
                    finished = false;
                    continue;
                }
                BigInteger base = (BigInteger) drawn;
                // divisor is the two-operand result of base with modulus through the id ending
                // 164, the same id applied to reduced near the end of a round.
                Object[] gcdArgs = ReflectionHelper.args(modulus);
                Method gcdMethod = ReflectionHelper.method(7925265676515413164L, seed);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) gcdMethod.invoke(base, gcdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                BigInteger power;
                powered:
                {
                    BigInteger exponent;
                    raise:
                    {
                        divisorTest:
                        {
                            // power starts as divisor; with field3 at 0 or below the raising step
                            // is skipped, and current is divisor itself.
                            power = divisor;
                            if (field3 <= 0) {
                                break powered;
                            }
                            exponent = (BigInteger) ReflectionHelper.field(7925079962673203572L, seed).get(null);
                            if (testrc == null) {
                                break raise;
                            }
                            // divisor is compared against the field ending 572 by the
                            // Integer-returning id ending 102. A positive result ends the whole
                            // method with the 480 result built from divisor, so no further rounds
                            // run.
                            Object[] compareArgs = ReflectionHelper.args(exponent);
                            Method compareMethod = ReflectionHelper.method(7726710630742573102L, seed);
                            int comparison;
                            try {
                                comparison = (Integer) compareMethod.invoke(power, compareArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (comparison <= 0) {
                                break divisorTest;
                            }
                            Object[] factorArgs = ReflectionHelper.args(divisor);
                            Method factorMethod = ReflectionHelper.method(7925024628911087480L, seed);
                            try {
                                return (Host) factorMethod.invoke(null, factorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Otherwise the base is raised: power becomes base and exponent becomes
                        // oddPart, and the three-operand id ending 756 combines them with modulus.
                        // If testrc was null, divisor is raised with the 572 field as exponent
                        // instead.
                        power = base;
                        exponent = oddPart;
                    }
                    Object[] powArgs = ReflectionHelper.args(exponent, modulus);
                    Method powMethod = ReflectionHelper.method(7727183921560246756L, seed);
                    try {
                        power = (BigInteger) powMethod.invoke(power, powArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The round's running value; the step loop below replaces it through repeated 756
                // calls with the 173 field as exponent.
                BigInteger current = power;

                // Breaking passed or skipCount falls through to round++, while breaking nextRound
                // itself (field0 negative) skips the increment. In each case rounds continues only
                // when testrc is non-null; otherwise finished is set and the inner loop ends the
                // method.
                AppContainer[] roundGuards;
                nextRound:
                {
                    skipCount:
                    {
                        passed:
                        {
                            roundGuards = testrc;
                            if (field0 < 0) {
                                break nextRound;
                            }
                            if (roundGuards == null) {
                                break skipCount;
                            }
                            Object[] isOneArgs = ReflectionHelper.args(ReflectionHelper.field(7925079962673203572L, seed).get(null));
                            Method isOneMethod = ReflectionHelper.method(7726502423155590715L, seed);
                            boolean isOne;
                            try {
                                // If current matches the 572 field under the boolean id ending
                                // 715, the round passes at once.
                                isOne = (Boolean) isOneMethod.invoke(current, isOneArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (isOne) {
                                break passed;
                            }
                            int matched;
                            lessOneTest:
                            {
                                // Next, current is tested against lessOne with the same boolean
                                // id. A match with field3 non-negative also passes the round;
                                // otherwise matched is cleared, so on this path primeToBase always
                                // starts at 0.
                                Object[] matchArgs = ReflectionHelper.args(lessOne);
                                Method matchMethod = ReflectionHelper.method(7726502423155590715L, seed);
                                try {
                                    matched = ((Boolean) matchMethod.invoke(current, matchArgs)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (testrc == null) {
                                    break lessOneTest;
                                }
                                if (matched != 0 && field3 >= 0) {
                                    break passed;
                                }
                                matched = 0;
                            }
                            // primeToBase records whether a step reached lessOne; previous holds
                            // the last stepped value that matched neither test, and step counts
                            // from 1 toward shift.
                            int primeToBase = matched;
                            BigInteger previous = current;
                            int step = 1;
                            while (true) {
                                boolean stepsDone;
                                // While step is below shift, current goes through the 756 id with
                                // the 173 field and modulus; once step reaches shift, stepsDone
                                // ends the stepping. With shift = 3 at most two such steps occur,
                                // at step 1 and step 2.
                                if (step < shift) {
                                    Object[] squareArgs = ReflectionHelper.args(ReflectionHelper.field(7924957486279937173L, seed).get(null), modulus);
                                    Method squareMethod = ReflectionHelper.method(7727183921560246756L, seed);
                                    try {
                                        current = (BigInteger) squareMethod.invoke(current, squareArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    stepsDone = false;
                                } else {
                                    stepsDone = true;
                                }
                                while (true) {
                                    int flag;
                                    AppContainer[] stepGuards;
                                    afterSteps:
                                    {
                                        guardsReset:
                                        {
                                            if (!stepsDone) {
                                                stepEnd:
                                                {
                                                    BigInteger next;
                                                    advance:
                                                    {
                                                        oneTest:
                                                        {
                                                            Object[] stepArgs = ReflectionHelper.args(lessOne);
                                                            Method stepMethod = ReflectionHelper.method(7726502423155590715L, seed);
                                                            try {
                                                                // flag is 1 when the new current matches lessOne.
                                                                // With field1 negative the step is abandoned and
                                                                // flag goes straight to the final checks.
                                                                flag = ((Boolean) stepMethod.invoke(current, stepArgs)).booleanValue() ? 1 : 0;
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            stepGuards = testrc;
                                                            if (field1 < 0) {
                                                                break afterSteps;
                                                            }
                                                            if (stepGuards == null) {
                                                                break guardsReset;
                                                            }
                                                            if (testrc == null) {
                                                                break oneTest;
                                                            }
                                                            // Reaching lessOne sets primeToBase; with field3
                                                            // positive the stepping stops at once, and flag is
                                                            // later reset to primeToBase.
                                                            if (flag != 0) {
                                                                primeToBase = 1;
                                                                if (field3 > 0) {
                                                                    if (testrc != null) {
                                                                        stepsDone = true;
                                                                        continue;
                                                                    }
                                                                    AppContainer.update(new int[2]);
                                                                }
                                                            }
                                                            if (field3 >= 0) {
                                                                next = current;
                                                                if (testrc != null) {
                                                                    // With field3 non-negative, current is also tested
                                                                    // against the 572 field. A match stops the stepping
                                                                    // as well; a miss makes current the new previous and
                                                                    // advances step.
                                                                    Object[] nextArgs = ReflectionHelper.args(ReflectionHelper.field(7925079962673203572L, seed).get(null));
                                                                    Method nextMethod = ReflectionHelper.method(7726502423155590715L, seed);
                                                                    try {
                                                                        flag = ((Boolean) nextMethod.invoke(next, nextArgs)).booleanValue() ? 1 : 0;
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    break oneTest;
                                                                }
                                                                break advance;
                                                            }
                                                            break stepEnd;
                                                        }
                                                        if (flag != 0) {
                                                            stepsDone = true;
                                                            continue;
                                                        }
                                                        next = current;
                                                    }
                                                    previous = next;
                                                    step++;
                                                }
                                                // After a normal step the inner loop is left with
                                                // break, which returns to the outer step loop for
                                                // the next call.
                                                if (testrc == null) {
                                                    stepsDone = true;
                                                    continue;
                                                }
                                                break;
                                            }
                                            // Once stepping is done, flag takes primeToBase, so a
                                            // step that reached lessOne carries through as a set
                                            // flag.
                                            if (field3 < 0) {
                                                stepsDone = false;
                                                continue;
                                            }
                                            flag = primeToBase;
                                        }
                                        stepGuards = testrc;
                                    }
                                    zeroCheck:
                                    {
                                        lastCheck:
                                        {
                                            // With field1 positive and guards present, a set flag
                                            // passes the round and lets rounds move on, while a
                                            // clear flag re-tests current against the 572 field.
                                            // field1 at 0 or below skips both.
                                            if (field1 <= 0) {
                                                break zeroCheck;
                                            }
                                            if (stepGuards == null) {
                                                break lastCheck;
                                            }
                                            if (flag != 0) {
                                                break passed;
                                            }
                                            Object[] lastArgs = ReflectionHelper.args(ReflectionHelper.field(7925079962673203572L, seed).get(null));
                                            Method lastMethod = ReflectionHelper.method(7726502423155590715L, seed);
                                            try {
                                                flag = ((Boolean) lastMethod.invoke(current, lastArgs)).booleanValue() ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        stepGuards = testrc;
                                    }
                                    Object outcome;
                                    finish:
                                    {
                                        factor:
                                        {
                                            compare:
                                            {
                                                squareAgain:
                                                {
                                                    // When flag is still 0, current goes through one
                                                    // more 756 step: if that result matches the 572
                                                    // field, previous becomes current, otherwise
                                                    // previous becomes the result. When flag is 1,
                                                    // previous keeps the last stepped value.
                                                    if (stepGuards == null) {
                                                        break compare;
                                                    }
                                                    if (flag != 0) {
                                                        break squareAgain;
                                                    }
                                                    previous = current;
                                                    Object[] squaredArgs = ReflectionHelper.args(ReflectionHelper.field(7924957486279937173L, seed).get(null), modulus);
                                                    Method squaredMethod = ReflectionHelper.method(7727183921560246756L, seed);
                                                    BigInteger squared;
                                                    try {
                                                        squared = (BigInteger) squaredMethod.invoke(current, squaredArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] squaredCheckArgs = ReflectionHelper.args(ReflectionHelper.field(7925079962673203572L, seed).get(null));
                                                    Method squaredCheckMethod = ReflectionHelper.method(7726502423155590715L, seed);
                                                    try {
                                                        flag = ((Boolean) squaredCheckMethod.invoke(squared, squaredCheckArgs)).booleanValue() ? 1 : 0;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (testrc == null) {
                                                        break compare;
                                                    }
                                                    if (flag == 0) {
                                                        previous = squared;
                                                    }
                                                }
                                                // reduced is previous passed through the 349 id with
                                                // the 572 field, and divisor is its 164 result with
                                                // modulus; this divisor decides the round's final
                                                // answer.
                                                Object[] reducedArgs = ReflectionHelper.args(ReflectionHelper.field(7925079962673203572L, seed).get(null));
                                                Method reducedMethod = ReflectionHelper.method(7841911568529540349L, seed);
                                                Object reduced;
                                                try {
                                                    reduced = reducedMethod.invoke(previous, reducedArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] reducedGcdArgs = ReflectionHelper.args(modulus);
                                                Method reducedGcdMethod = ReflectionHelper.method(7925265676515413164L, seed);
                                                try {
                                                    divisor = (BigInteger) reducedGcdMethod.invoke(reduced, reducedGcdArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                outcome = divisor;
                                                if (field0 < 0) {
                                                    break finish;
                                                }
                                                if (testrc == null) {
                                                    break factor;
                                                }
                                                // divisor is compared with the 572 field by the 102
                                                // id. A result of 0 or below returns the no-argument
                                                // result with id ending 276; a positive one wraps
                                                // divisor in the 480 result, the same id used for
                                                // the even and early-divisor exits.
                                                Object[] outcomeCompareArgs = ReflectionHelper.args(ReflectionHelper.field(7925079962673203572L, seed).get(null));
                                                Method outcomeCompareMethod = ReflectionHelper.method(7726710630742573102L, seed);
                                                try {
                                                    flag = (Integer) outcomeCompareMethod.invoke(outcome, outcomeCompareArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            if (flag <= 0) {
                                                Object[] notPowerArgs = ReflectionHelper.noArgs();
                                                Method notPowerMethod = ReflectionHelper.method(7925290909113620276L, seed);
                                                try {
                                                    return (Host) notPowerMethod.invoke(null, notPowerArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            outcome = divisor;
                                        }
                                        Object[] outcomeArgs = ReflectionHelper.args(outcome);
                                        Method outcomeMethod = ReflectionHelper.method(7925024628911087480L, seed);
                                        try {
                                            outcome = outcomeMethod.invoke(null, outcomeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // Each path that reaches this point ends the whole call, so a
                                    // round that does not pass never lets later rounds run.
                                    return (Host) outcome;
                                }
                            }
                        }
                        round++;
                    }
                    roundGuards = testrc;
                }
                if (roundGuards != null) {
                    continue rounds;
                }
                finished = true;
            }
        }
    }

    /**
     * Throws IllegalArgumentException with error plus a decoded suffix when prime is rejected;
     * otherwise it returns normally. It rejects a null prime on the guarded path, a first Integer
     * measure below 1, and, with key positive and guards present, a second measure below 2.
     */
    private static void check(long key, BigInteger prime, String error) throws Throwable {
        // Comes from Host.guards, as in createPrime, and gates which checks run below.
        AppContainer[] testrc = Host.guards();
        invalid:
        {
            BigInteger target;
            Object[] args;
            prepared:
            {
                target = prime;
                args = testrc;
                if (key < 0L) {
                    break prepared;
                }
                // For a non-negative key with testrc present, a null prime goes straight to the
                // throw, before any reflective call is made on it.
                if (args != null) {
                    if (target == null) {
                        break invalid;
                    }
                    target = prime;
                }
                args = ReflectionHelper.noArgs();
            }
            int measured;
            int minimum;
            measuredTwice:
            {
                Method firstMethod = ReflectionHelper.method(-2328045654660838060L, key);
                try {
                    measured = (Integer) firstMethod.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The first measure must be at least 1. When key is positive and testrc is
                // present, a second measure of prime must also reach 2, so a value that passes the
                // first test can still fail. Example: measures of 1 and 1 throw at the second
                // test.
                minimum = 1;
                if (key <= 0L || testrc == null) {
                    break measuredTwice;
                }
                if (measured < minimum) {
                    break invalid;
                }
                Object[] secondArgs = ReflectionHelper.noArgs();
                Method secondMethod = ReflectionHelper.method(-2857350672854018860L, key);
                try {
                    measured = (Integer) secondMethod.invoke(prime, secondArgs);
                    minimum = 2;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (measured < minimum) {
                break invalid;
            }
            return;
        }
        // The message is error followed by the decoded suffix, whose slot depends on (int) key; a
        // null error becomes the text null through string concatenation.
        throw passThrough(new IllegalArgumentException("" + error + decode(-1845465600 - -22938, -1845465600 - -21170, (int) key)));
    }

    /**
     * Returns its argument unchanged, so throw passThrough(x) throws x itself.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    /**
     * Maps key32 and seed2 to a slot and returns that slot's decoded string, decoding only on the
     * first request for the slot.
     */
    private static String decode(int key32, int seed1, int seed2) {
        // The slot is the low 16 bits of key32 ^ seed2 ^ 0x1cb2. Since ENCODED and CACHE have four
        // slots, only combinations giving 0 to 3 work; anything else throws
        // ArrayIndexOutOfBoundsException.
        int strIdx = (key32 ^ seed2 ^ 0x1cb2) & 0xffff;
        // The slot ignores seed1, yet the keys below depend on it, so the first call for a slot
        // fixes its cached text, and later calls get that text whatever seed1 they pass.
        if (CACHE[strIdx] == null) {
            char[] chars = ENCODED[strIdx].toCharArray();
            int offset;
            // The low byte of the first char selects an offset; the switch covers all 256 values,
            // with the default standing for 255.
            switch (chars[0] & 0xff) {
                case 0: offset = 119; break;
                case 1: offset = 85; break;
                case 2: offset = 170; break;
                case 3: offset = 166; break;
                case 4: offset = 159; break;
                case 5: offset = 82; break;
                case 6: offset = 67; break;
                case 7: offset = 243; break;
                case 8: offset = 156; break;
                case 9: offset = 233; break;
                case 10: offset = 149; break;
                case 11: offset = 49; break;
                case 12: offset = 244; break;
                case 13: offset = 31; break;
                case 14: offset = 189; break;
                case 15: offset = 225; break;
                case 16: offset = 27; break;
                case 17: offset = 207; break;
                case 18: offset = 40; break;
                case 19: offset = 102; break;
                case 20: offset = 173; break;
                case 21: offset = 247; break;
                case 22: offset = 51; break;
                case 23: offset = 98; break;
                case 24: offset = 110; break;
                case 25: offset = 20; break;
                case 26: offset = 179; break;
                case 27: offset = 53; break;
                case 28: offset = 104; break;
                case 29: offset = 122; break;
                case 30: offset = 219; break;
                case 31: offset = 77; break;
                case 32: offset = 161; break;
                case 33: offset = 196; break;
                case 34: offset = 116; break;
                case 35: offset = 143; break;
                case 36: offset = 66; break;
                case 37: offset = 105; break;
                case 38: offset = 39; break;
                case 39: offset = 206; break;
                case 40: offset = 5; break;
                case 41: offset = 209; break;
                case 42: offset = 95; break;
                case 43: offset = 111; break;
                case 44: offset = 208; break;
                case 45: offset = 229; break;
                case 46: offset = 182; break;
                case 47: offset = 1; break;
                case 48: offset = 76; break;
                case 49: offset = 62; break;
                case 50: offset = 139; break;
                case 51: offset = 99; break;
                case 52: offset = 221; break;
                case 53: offset = 148; break;
                case 54: offset = 232; break;
                case 55: offset = 50; break;
                case 56: offset = 141; break;
                case 57: offset = 198; break;
                case 58: offset = 130; break;
                case 59: offset = 44; break;
                case 60: offset = 15; break;
                case 61: offset = 201; break;
                case 62: offset = 106; break;
                case 63: offset = 83; break;
                case 64: offset = 14; break;
                case 65: offset = 30; break;
                case 66: offset = 178; break;
                case 67: offset = 250; break;
                case 68: offset = 74; break;
                case 69: offset = 246; break;
                case 70: offset = 29; break;
                case 71: offset = 7; break;
                case 72: offset = 213; break;
                case 73: offset = 96; break;
                case 74: offset = 84; break;
                case 75: offset = 175; break;
                case 76: offset = 200; break;
                case 77: offset = 132; break;
                case 78: offset = 195; break;
                case 79: offset = 3; break;
                case 80: offset = 223; break;
                case 81: offset = 113; break;
                case 82: offset = 251; break;
                case 83: offset = 237; break;
                case 84: offset = 114; break;
                case 85: offset = 52; break;
                case 86: offset = 197; break;
                case 87: offset = 71; break;
                case 88: offset = 32; break;
                case 89: offset = 249; break;
                case 90: offset = 9; break;
                case 91: offset = 72; break;
                case 92: offset = 174; break;
                case 93: offset = 212; break;
                case 94: offset = 144; break;
                case 95: offset = 167; break;
                case 96: offset = 6; break;
                case 97: offset = 18; break;
                case 98: offset = 58; break;
                case 99: offset = 194; break;
                case 100: offset = 252; break;
                case 101: offset = 168; break;
                case 102: offset = 153; break;
                case 103: offset = 248; break;
                case 104: offset = 217; break;
                case 105: offset = 48; break;
                case 106: offset = 133; break;
                case 107: offset = 228; break;
                case 108: offset = 191; break;
                case 109: offset = 70; break;
                case 110: offset = 115; break;
                case 111: offset = 91; break;
                case 112: offset = 35; break;
                case 113: offset = 185; break;
                case 114: offset = 226; break;
                case 115: offset = 88; break;
                case 116: offset = 210; break;
                case 117: offset = 239; break;
                case 118: offset = 154; break;
                case 119: offset = 169; break;
                case 120: offset = 180; break;
                case 121: offset = 86; break;
                case 122: offset = 59; break;
                case 123: offset = 140; break;
                case 124: offset = 37; break;
                case 125: offset = 230; break;
                case 126: offset = 55; break;
                case 127: offset = 107; break;
                case 128: offset = 136; break;
                case 129: offset = 188; break;
                case 130: offset = 199; break;
                case 131: offset = 231; break;
                case 132: offset = 19; break;
                case 133: offset = 61; break;
                case 134: offset = 65; break;
                case 135: offset = 79; break;
                case 136: offset = 222; break;
                case 137: offset = 4; break;
                case 138: offset = 120; break;
                case 139: offset = 129; break;
                case 140: offset = 57; break;
                case 141: offset = 127; break;
                case 142: offset = 147; break;
                case 143: offset = 186; break;
                case 144: offset = 205; break;
                case 145: offset = 73; break;
                case 146: offset = 118; break;
                case 147: offset = 0; break;
                case 148: offset = 45; break;
                case 149: offset = 81; break;
                case 150: offset = 28; break;
                case 151: offset = 160; break;
                case 152: offset = 131; break;
                case 153: offset = 253; break;
                case 154: offset = 36; break;
                case 155: offset = 183; break;
                case 156: offset = 163; break;
                case 157: offset = 97; break;
                case 158: offset = 203; break;
                case 159: offset = 152; break;
                case 160: offset = 157; break;
                case 161: offset = 151; break;
                case 162: offset = 60; break;
                case 163: offset = 134; break;
                case 164: offset = 64; break;
                case 165: offset = 236; break;
                case 166: offset = 125; break;
                case 167: offset = 41; break;
                case 168: offset = 211; break;
                case 169: offset = 94; break;
                case 170: offset = 13; break;
                case 171: offset = 17; break;
                case 172: offset = 218; break;
                case 173: offset = 80; break;
                case 174: offset = 255; break;
                case 175: offset = 109; break;
                case 176: offset = 2; break;
                case 177: offset = 177; break;
                case 178: offset = 92; break;
                case 179: offset = 24; break;
                case 180: offset = 220; break;
                case 181: offset = 137; break;
                case 182: offset = 12; break;
                case 183: offset = 21; break;
                case 184: offset = 56; break;
                case 185: offset = 11; break;
                case 186: offset = 224; break;
                case 187: offset = 68; break;
                case 188: offset = 238; break;
                case 189: offset = 100; break;
                case 190: offset = 124; break;
                case 191: offset = 112; break;
                case 192: offset = 8; break;
                case 193: offset = 128; break;
                case 194: offset = 34; break;
                case 195: offset = 101; break;
                case 196: offset = 26; break;
                case 197: offset = 87; break;
                case 198: offset = 33; break;
                case 199: offset = 171; break;
                case 200: offset = 184; break;
                case 201: offset = 165; break;
                case 202: offset = 216; break;
                case 203: offset = 242; break;
                case 204: offset = 126; break;
                case 205: offset = 190; break;
                case 206: offset = 10; break;
                case 207: offset = 63; break;
                case 208: offset = 47; break;
                case 209: offset = 240; break;
                case 210: offset = 214; break;
                case 211: offset = 155; break;
                case 212: offset = 89; break;
                case 213: offset = 138; break;
                case 214: offset = 162; break;
                case 215: offset = 135; break;
                case 216: offset = 16; break;
                case 217: offset = 254; break;
                case 218: offset = 69; break;
                case 219: offset = 25; break;
                case 220: offset = 192; break;
                case 221: offset = 78; break;
                case 222: offset = 235; break;
                case 223: offset = 215; break;
                case 224: offset = 172; break;
                case 225: offset = 145; break;
                case 226: offset = 202; break;
                case 227: offset = 241; break;
                case 228: offset = 123; break;
                case 229: offset = 142; break;
                case 230: offset = 23; break;
                case 231: offset = 103; break;
                case 232: offset = 176; break;
                case 233: offset = 54; break;
                case 234: offset = 146; break;
                case 235: offset = 181; break;
                case 236: offset = 46; break;
                case 237: offset = 204; break;
                case 238: offset = 234; break;
                case 239: offset = 150; break;
                case 240: offset = 42; break;
                case 241: offset = 245; break;
                case 242: offset = 117; break;
                case 243: offset = 90; break;
                case 244: offset = 158; break;
                case 245: offset = 75; break;
                case 246: offset = 187; break;
                case 247: offset = 193; break;
                case 248: offset = 164; break;
                case 249: offset = 93; break;
                case 250: offset = 38; break;
                case 251: offset = 108; break;
                case 252: offset = 43; break;
                case 253: offset = 121; break;
                case 254: offset = 22; break;
                default: offset = 227; break;
            }
            // Both keys come from seed1 ^ seed2: key0 from its low byte and key1 from its second
            // byte, each minus offset and wrapped into 0 to 255. Example: a low byte of 16 and an
            // offset of 20 give key0 = -4 + 256 = 252.
            int mixed = seed1 ^ seed2;
            int key0 = (mixed & 0xff) - offset;
            if (key0 < 0) {
                key0 += 256;
            }
            int key1 = ((mixed & 0xffff) >>> 8) - offset;
            if (key1 < 0) {
                key1 += 256;
            }
            // Even and odd positions use separate keys, and chars[0] is decoded too, although it
            // chose the offset. After each XOR, that key is rotated right by 3 within 8 bits and
            // XORed with the new char, so each output depends on all earlier ones of the same
            // parity. Rotating 1 this way gives 32.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ key0);
                    key0 = ((key0 >>> 3 | key0 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ key1);
                    key1 = ((key1 >>> 3 | key1 << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned before caching, so repeated calls for a slot return the same instance.
            CACHE[strIdx] = new String(chars).intern();
        }
        return CACHE[strIdx];
    }

    /**
     * Casts the Throwable to the inferred type parameter, a cast erasure removes at run time, so
     * checked exceptions escape without a throws clause. The method always throws and never
     * returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
