/*
 * Runs a randomized, multi-round test on a BigInteger and reports the verdict as a Candidate, with
 * nearly every arithmetic step and result factory reached through Reflect lookups keyed by a long
 * id and the caller's key. The static initializer unpacks four strings into encodedStrings and
 * loads three BigInteger constants; decodeString later turns entries of that table into messages
 * on demand and caches them in decodedStrings. probablePrimeTest has a reflected check validate
 * progress, rejects a null SecureRandom, derives fixed values from progress, then runs up to
 * numberOfTests rounds that each draw a fresh value from the SecureRandom. Branches throughout
 * depend on the sign of key and on Candidate.controlFlag().
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Declared abstract and holding only static members, so the class is used purely through its
 * static methods and never instantiated with new.
 */
public abstract class PrimeTester {

    /**
     * The three constants come from one reflected static method, looked up with the same id and
     * key and called with the longs 1, 2 and 3 in turn; the initializer assigns each before the
     * next lookup.
     */
    private static final BigInteger ONE;
    private static final BigInteger MODULUS;
    private static final BigInteger EXPONENT;

    /**
     * Filled once by the static initializer with four interned strings; decodeString indexes it
     * and never writes to it.
     */
    private static final String[] encodedStrings;
    /**
     * Per-index cache of decoded text, all null until decodeString fills an entry on first use; it
     * has the same length as encodedStrings so indexes line up.
     */
    private static final String[] decodedStrings;

    static {
        // The whole initializer sits in one try so that any Throwable, checked or not, leaves
        // through sneakyThrow rather than needing a throws clause.
        try {
            // This key is passed to every Reflect.method lookup in the initializer, pairing with
            // the method id to select the target.
            long key = 93831611589576L;
            String[] strings = new String[4];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // The first chunk's length is given here as the character '\t', that is 9; every later
            // chunk's length is read from the character stored just before that chunk.
            char chunkLength = '\t';
            // Starting at -1 lets the increment at the top of the loop land on 0 for the first
            // chunk; on later passes the same increment steps over the length character.
            int offset = -1;
            // The salt differs per group, 78 for the first and 124 for the second, and is combined
            // with the cycling mask for each character.
            int salt = 78;
            boolean secondGroup = false;
            // The packed strings come in two groups, each chunk prefixed by its length
            while (true) {
                offset++;
                char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
                int pos = 0;
                do {
                    int mask;
                    // The mask repeats every seven positions; for example position 8 gives 8 % 7 =
                    // 1, mask 70, and in the first group the character is XORed with 78 ^ 70 = 8.
                    switch (pos % 7) {
                        case 0:
                            mask = 25;
                            break;
                        case 1:
                            mask = 70;
                            break;
                        case 2:
                            mask = 101;
                            break;
                        case 3:
                            mask = 68;
                            break;
                        case 4:
                            mask = 120;
                            break;
                        case 5:
                            mask = 24;
                            break;
                        default:
                            mask = 43;
                            break;
                    }
                    // XOR with the same key undoes itself, so each character is restored in place
                    // inside the chunk copy without touching the packed source.
                    chunk[pos] = (char) (chunk[pos] ^ (salt ^ mask));
                    pos++;
                } while (pos < chunk.length);
                // count advances once per chunk across both groups, so the two groups together
                // must hold no more than the four slots in strings.
                strings[count++] = new String(chunk).intern();
                // After skipping the chunk body, offset points at the length character of the
                // following chunk, if any.
                offset += chunkLength;
                // A length character still inside the current group means another chunk follows;
                // reading it here sets the size of the next substring.
                if (offset < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue;
                }
                // Reaching the end of the second group stops the loop; reaching the end of the
                // first resets the cursor, salt and first length for the second group.
                if (secondGroup) {
                    break;
                }
                packed = "";
                packedLength = ""
                        .length();
                chunkLength = '\u0018';
                offset = -1;
                salt = 124;
                secondGroup = true;
            }
            // Both arrays are assigned only after unpacking finishes, so decodeString never sees a
            // partly filled table.
            encodedStrings = strings;
            decodedStrings = new String[4];

            // Reflect.args packs the long into the argument array for Method.invoke; the receiver
            // is null, so the resolved method is called as a static one.
            Object[] oneArgs = Reflect.args(1L);
            Method oneMethod = Reflect.method(-6794983529106218578L, key);
            BigInteger one;
            try {
                one = (BigInteger) oneMethod.invoke(null, oneArgs);
            } catch (InvocationTargetException ex) {
                // Method.invoke wraps anything the target throws in InvocationTargetException;
                // rethrowing getTargetException lets the target's own exception propagate, a
                // pattern repeated around every reflected call in this class.
                throw ex.getTargetException();
            }
            ONE = one;

            Object[] modulusArgs = Reflect.args(2L);
            Method modulusMethod = Reflect.method(-6794983529106218578L, key);
            BigInteger modulus;
            try {
                modulus = (BigInteger) modulusMethod.invoke(null, modulusArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            MODULUS = modulus;

            Object[] exponentArgs = Reflect.args(3L);
            Method exponentMethod = Reflect.method(-6794983529106218578L, key);
            BigInteger exponent;
            try {
                exponent = (BigInteger) exponentMethod.invoke(null, exponentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            EXPONENT = exponent;
        } catch (Throwable t) {
            // sneakyThrow rethrows t unchanged; because this is a static initializer, the JVM then
            // reports any failure that is not an Error as ExceptionInInitializerError to the first
            // user of the class.
            throw sneakyThrow(t);
        }
    }

    /**
     * Every return is a Candidate produced by one of three reflected factories: a no-argument one
     * used when the count check or the rounds run out, a one-argument one given a derived
     * BigInteger, and a second no-argument one reached after the final comparison. key both
     * resolves reflected members and, by its sign, picks branches; numberOfTests bounds the number
     * of rounds that pass.
     */
    public static Candidate probablePrimeTest(long key, BigInteger progress, SecureRandom random, int numberOfTests) throws Throwable {

        // Splits key2 into the top 16 bits, the middle 32 bits and the low 16 bits; for key2 =
        // 0x0001000000020003 the parts are 1, 2 and 3. checkCandidate joins parts of this shape
        // back into one long.
        long key2 = key ^ 0xc4ed95ebeb6L;
        int param21 = (int) (key2 >>> 48);
        int param22 = (int) (key2 << 16 >>> 32);
        int param23 = (int) (key2 << 48 >>> 48);

        // key3 is split the same way, and its three parts are passed with each per-round draw.
        long key3 = key ^ 0xbfb65ea912dL;
        int param31 = (int) (key3 >>> 48);
        int param32 = (int) (key3 << 16 >>> 32);
        int param33 = (int) (key3 << 48 >>> 48);

        // Read once so that every later flag test in this call sees the same value even if
        // controlFlag() would change between calls.
        int flag = Candidate.controlFlag() ? 1 : 0;

        // The argument list has the shape (BigInteger, char, int, String, int) that checkCandidate
        // takes, carrying key2's three parts and a decoded message; any exception from the check
        // ends the method before random is examined.
        Object[] checkArgs = Reflect.args(progress, (char) param21, param22,
                decodeString(-1450813830 + -(char) -21466, -1450813830 - 28690, (int) key), param23);
        Method checkMethod = Reflect.method(735833449979843770L, key);
        try {
            checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }

        // A null SecureRandom is rejected only after the reflected check has run on progress.
        if (random == null) {
            throw passThrough(new IllegalArgumentException(
                    decodeString(-1450813830 + -(char) -21467, 1450813830 + (char) -21757, (int) key)));
        }

        BigInteger value;
        // The nested labels route control three ways: a normal path with validation and a
        // reflected count, a bypass path when key is negative or the flag is set, and a path that
        // leaves search early; every way out of search leaves value equal to progress.
        search: {
            int count;
            checked: {
                int limit;
                direct: {
                    validated: {
                        count = numberOfTests;
                        limit = 1;
                        // On the bypass path count still holds numberOfTests and limit is 1, so
                        // the comparison after direct returns early only when numberOfTests is
                        // exactly 1.
                        if (key < 0L || flag != 0) {
                            break direct;
                        }
                        // On the normal path numberOfTests must be at least 1; zero or a negative
                        // count throws IllegalArgumentException with a decoded message.
                        if (count >= limit) {
                            break validated;
                        }
                        throw passThrough(new IllegalArgumentException(decodeString(-1450813830 + -(char) -21468,
                                -1450813830 + -(char) -15008, (int) key)));
                    }
                    // count is replaced by an int obtained from progress with no arguments; with a
                    // nonnegative key and clear flag the limit becomes 2, so a result of exactly 2
                    // returns the no-argument factory's Candidate without running any round.
                    Object[] args = Reflect.noArgs();
                    Method method = Reflect.method(814121746846873509L, key);
                    try {
                        count = (Integer) method.invoke(progress, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    limit = flag;
                    if (key >= 0L) {
                        if (limit != 0) {
                            break checked;
                        }
                        limit = 2;
                    }
                }
                if (count == limit) {
                    Object[] args = Reflect.noArgs();
                    Method method = Reflect.method(735903068163065044L, key);
                    try {
                        return (Candidate) method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // With a nonnegative key and the flag set, search is left here and the boolean
                // check below is skipped.
                value = progress;
                int bit = flag;
                if (key >= 0L) {
                    if (bit != 0) {
                        break search;
                    }
                    bit = 0;
                }
                // On the normal path bit is 0, and a boolean is asked of progress with that int;
                // false makes count 0 and returns the one-argument factory applied to the static
                // field resolved from id 735984831226189340.
                Object[] args = Reflect.args(bit);
                Method method = Reflect.method(815028885617426553L, key);
                try {
                    count = ((Boolean) method.invoke(value, args)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (count == 0) {
                Object[] args = Reflect.args(Reflect.field(735984831226189340L, key).get(null));
                Method method = Reflect.method(736002413732487317L, key);
                try {
                    return (Candidate) method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // Reached only when the boolean check was true, so value again equals progress.
            value = progress;
        }

        // target is the fixed second argument of the combining and raising calls in every round.
        BigInteger target = value;

        // derivedOne and derivedTwo come from the same reflected method applied to progress, once
        // with the static field resolved from id 736096631106409450 and once with the field from
        // id 735984831226189340; these two fields recur throughout the rounds.
        Object[] derivedOneArgs = Reflect.args(Reflect.field(736096631106409450L, key).get(null));
        Method derivedOneMethod = Reflect.method(768871137632483985L, key);
        BigInteger derivedOne;
        try {
            derivedOne = (BigInteger) derivedOneMethod.invoke(progress, derivedOneArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }

        Object[] derivedTwoArgs = Reflect.args(Reflect.field(735984831226189340L, key).get(null));
        Method derivedTwoMethod = Reflect.method(768871137632483985L, key);
        BigInteger derivedTwo;
        try {
            derivedTwo = (BigInteger) derivedTwoMethod.invoke(progress, derivedTwoArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }

        // exponent is an int taken from derivedOne and bounds the stepping loop; reduced combines
        // derivedOne with that int. Both are computed once and reused by every round.
        Object[] exponentArgs = Reflect.noArgs();
        Method exponentMethod = Reflect.method(736181295287801454L, key);
        int exponent;
        try {
            exponent = (Integer) exponentMethod.invoke(derivedOne, exponentArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }

        Object[] reducedArgs = Reflect.args(exponent);
        Method reducedMethod = Reflect.method(814045551389574063L, key);
        BigInteger reduced;
        try {
            reduced = (BigInteger) reducedMethod.invoke(derivedOne, reducedArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }

        // round counts rounds that passed; a round that leaves without passing keeps the same
        // number, so it is drawn again.
        int round = 0;
        rounds:
        while (true) {
            Object drawn = null;
            int finished;
            // While fewer than numberOfTests rounds have passed, a new value is drawn from a
            // static reflected call given the second field, derivedTwo, the SecureRandom and
            // key3's three parts.
            if (round < numberOfTests) {
                Object[] args = Reflect.args(Reflect.field(735984831226189340L, key).get(null), (char) param31,
                        derivedTwo, param32, random, param33);
                Method method = Reflect.method(768946919367608295L, key);
                try {
                    drawn = method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                finished = 0;
            } else {
                finished = 1;
            }
            while (true) {
                // finished is set once all rounds have passed, or when a round ends with a nonzero
                // flag; the no-argument factory's Candidate is then returned when key is positive.
                if (finished != 0) {
                    Object[] args = Reflect.noArgs();
                    Method method = Reflect.method(735903068163065044L, key);
                    try {
                        drawn = (Candidate) method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (key > 0L) {
                        return (Candidate) drawn;
                    }
                    finished = 0;
                    continue;
                }
                // The drawn object is taken as a BigInteger here; common is the base combined with
                // target through the reflected method that is later applied to lowered.
                BigInteger base = (BigInteger) drawn;
                Object[] commonArgs = Reflect.args(target);
                Method commonMethod = Reflect.method(737464313444939417L, key);
                BigInteger common;
                try {
                    common = (BigInteger) commonMethod.invoke(base, commonArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                BigInteger power;
                powered: {
                    BigInteger operand;
                    raise: {
                        compare: {
                            // With key not positive, common itself becomes the round's starting
                            // value and neither the comparison nor the raising call runs.
                            power = common;
                            if (key <= 0L) {
                                break powered;
                            }
                            operand = (BigInteger) Reflect.field(736096631106409450L, key).get(null);
                            if (flag != 0) {
                                break raise;
                            }
                            // An int is taken from common against the first field; a positive
                            // result returns the one-argument factory applied to common at once,
                            // ending the whole test without further rounds.
                            Object[] orderArgs = Reflect.args(operand);
                            Method orderMethod = Reflect.method(814953772600726649L, key);
                            int order;
                            try {
                                order = (Integer) orderMethod.invoke(power, orderArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (order <= 0) {
                                break compare;
                            }
                            Object[] factorArgs = Reflect.args(common);
                            Method factorMethod = Reflect.method(736002413732487317L, key);
                            try {
                                return (Candidate) factorMethod.invoke(null, factorArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        // When that int is zero or negative, the base is raised with reduced and
                        // target; with the flag set, common is raised with the first field
                        // instead.
                        power = base;
                        operand = reduced;
                    }
                    Object[] powerArgs = Reflect.args(operand, target);
                    Method powerMethod = Reflect.method(814283173935792753L, key);
                    try {
                        power = (BigInteger) powerMethod.invoke(power, powerArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // current starts as the raised value and is replaced on each step; previous keeps
                // the value from the step before, which the final derivation uses.
                BigInteger current = power;
                int nextFlag;
                settled: {
                    skipped: {
                        passed: {
                            // Three exits: breaking passed increments round and moves on, breaking
                            // skipped goes to the next draw without counting the round, and
                            // breaking settled, taken when key is not positive, does the same.
                            nextFlag = flag;
                            if (key <= 0L) {
                                break settled;
                            }
                            if (nextFlag != 0) {
                                break skipped;
                            }
                            // If the starting value matches the first field the round passes
                            // immediately.
                            Object[] firstArgs = Reflect.args(Reflect.field(736096631106409450L, key).get(null));
                            Method firstMethod = Reflect.method(814771862190176446L, key);
                            boolean firstMatch;
                            try {
                                firstMatch = (Boolean) firstMethod.invoke(current, firstArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (firstMatch) {
                                break passed;
                            }
                            int matched;
                            matchCheck: {
                                // A match against derivedOne also passes the round when key is
                                // positive and the flag is clear; otherwise matched is reset to 0
                                // before stepping.
                                Object[] lastArgs = Reflect.args(derivedOne);
                                Method lastMethod = Reflect.method(814771862190176446L, key);
                                try {
                                    matched = ((Boolean) lastMethod.invoke(current, lastArgs)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (flag != 0) {
                                    break matchCheck;
                                }
                                if (matched != 0 && key > 0L) {
                                    break passed;
                                }
                                matched = 0;
                            }
                            BigInteger previous = current;
                            int step = 1;
                            while (true) {
                                int stepDone;
                                // Each step applies the reflected two-argument method to current
                                // with the second field and target; since step starts at 1,
                                // exponent 3 allows at most two steps, and exponent 1 or less
                                // allows none.
                                if (step < exponent) {
                                    Object[] stepArgs = Reflect.args(Reflect.field(735984831226189340L, key).get(null), target);
                                    Method stepMethod = Reflect.method(814283173935792753L, key);
                                    try {
                                        current = (BigInteger) stepMethod.invoke(current, stepArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    stepDone = 0;
                                } else {
                                    stepDone = 1;
                                }
                                while (true) {
                                    int test;
                                    int flagCopy;
                                    evaluated: {
                                        reused: {
                                            // stepDone 0 means a new current was just produced and
                                            // must be tested; 1 means stepping is over and the
                                            // verdict logic below runs.
                                            if (stepDone == 0) {
                                                advanced: {
                                                    BigInteger next;
                                                    moved: {
                                                        decided: {
                                                            Object[] matchArgs = Reflect.args(derivedOne);
                                                            Method matchMethod = Reflect.method(814771862190176446L, key);
                                                            try {
                                                                test = ((Boolean) matchMethod.invoke(current,
                                                                        matchArgs)).booleanValue() ? 1 : 0;
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                            flagCopy = flag;
                                                            if (key < 0L) {
                                                                break evaluated;
                                                            }
                                                            if (flagCopy != 0) {
                                                                break reused;
                                                            }
                                                            if (flag != 0) {
                                                                break decided;
                                                            }
                                                            marked: {
                                                                // A match against derivedOne sets matched and ends
                                                                // stepping when key is positive and the flag is
                                                                // clear; setMarker is called only on the flagged or
                                                                // non-positive-key branches, with an array of length
                                                                // 1 or of the flag's value.
                                                                if (test == 0) {
                                                                    break marked;
                                                                }
                                                                matched = 1;
                                                                int markerSize = flag;
                                                                if (key > 0L) {
                                                                    if (markerSize == 0) {
                                                                        stepDone = 1;
                                                                        continue;
                                                                    }
                                                                    markerSize = 1;
                                                                    CodeWithMeGuestBundle.setMarker(new int[markerSize]);
                                                                } else {
                                                                    CodeWithMeGuestBundle.setMarker(new int[markerSize]);
                                                                }
                                                            }
                                                            if (key >= 0L) {
                                                                next = current;
                                                                if (flag == 0) {
                                                                    // If the stepped value does not match derivedOne it
                                                                    // is tested against the first field; a match there
                                                                    // ends stepping without setting matched.
                                                                    Object[] unitArgs = Reflect.args(
                                                                            Reflect.field(736096631106409450L, key).get(null));
                                                                    Method unitMethod = Reflect.method(814771862190176446L, key);
                                                                    try {
                                                                        test = ((Boolean) unitMethod.invoke(next,
                                                                                unitArgs)).booleanValue() ? 1 : 0;
                                                                    } catch (InvocationTargetException ex) {
                                                                        throw ex.getTargetException();
                                                                    }
                                                                    break decided;
                                                                }
                                                                break moved;
                                                            }
                                                            break advanced;
                                                        }
                                                        if (test != 0) {
                                                            stepDone = 1;
                                                            continue;
                                                        }
                                                        // Neither test matched, so the value is recorded as
                                                        // previous and step advances; breaking out returns
                                                        // to the outer loop, which takes the next step or
                                                        // ends stepping.
                                                        next = current;
                                                    }
                                                    previous = next;
                                                    step++;
                                                }
                                                if (flag != 0) {
                                                    stepDone = 1;
                                                    continue;
                                                }
                                                break;
                                            }
                                            // With a positive key, test now carries matched, so a
                                            // match against derivedOne at any step passes the
                                            // round.
                                            if (key <= 0L) {
                                                stepDone = 0;
                                                continue;
                                            }
                                            test = matched;
                                        }
                                        flagCopy = flag;
                                    }
                                    resolved: {
                                        rechecked: {
                                            if (key <= 0L) {
                                                break resolved;
                                            }
                                            if (flagCopy != 0) {
                                                break rechecked;
                                            }
                                            if (test != 0) {
                                                break passed;
                                            }
                                            // When nothing matched, the last current is tested
                                            // against the first field to choose which value feeds
                                            // the final derivation.
                                            Object[] unitArgs = Reflect.args(Reflect.field(736096631106409450L, key).get(null));
                                            Method unitMethod = Reflect.method(814771862190176446L, key);
                                            try {
                                                test = ((Boolean) unitMethod.invoke(current, unitArgs))
                                                        .booleanValue() ? 1 : 0;
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                        }
                                        flagCopy = flag;
                                    }
                                    Object outcome;
                                    finalized: {
                                        wrapped: {
                                            measured: {
                                                // If current does not match, one more step gives
                                                // squared; previous becomes squared only when
                                                // squared also fails to match the first field,
                                                // otherwise previous stays current.
                                                squaredCheck: {
                                                    if (flagCopy != 0) {
                                                        break measured;
                                                    }
                                                    if (test != 0) {
                                                        break squaredCheck;
                                                    }
                                                    previous = current;
                                                    Object[] squareArgs = Reflect.args(
                                                            Reflect.field(735984831226189340L, key).get(null), target);
                                                    Method squareMethod = Reflect.method(814283173935792753L, key);
                                                    BigInteger squared;
                                                    try {
                                                        squared = (BigInteger) squareMethod.invoke(current, squareArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    Object[] unitArgs = Reflect.args(Reflect.field(736096631106409450L, key).get(null));
                                                    Method unitMethod = Reflect.method(814771862190176446L, key);
                                                    try {
                                                        test = ((Boolean) unitMethod.invoke(squared,
                                                                unitArgs)).booleanValue() ? 1 : 0;
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    if (flag != 0) {
                                                        break measured;
                                                    }
                                                    if (test == 0) {
                                                        previous = squared;
                                                    }
                                                }
                                                // lowered is previous combined with the first field
                                                // through the method that produced derivedOne, and
                                                // common is lowered combined with target.
                                                Object[] lowerArgs = Reflect.args(Reflect.field(736096631106409450L, key).get(null));
                                                Method lowerMethod = Reflect.method(768871137632483985L, key);
                                                Object lowered;
                                                try {
                                                    lowered = lowerMethod.invoke(previous, lowerArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                Object[] factorArgs = Reflect.args(target);
                                                Method factorMethod = Reflect.method(737464313444939417L, key);
                                                try {
                                                    common = (BigInteger) factorMethod.invoke(lowered, factorArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                outcome = common;
                                                // With a negative key the derived value is returned
                                                // as is, skipping both the comparison and the
                                                // one-argument factory.
                                                if (key < 0L) {
                                                    break finalized;
                                                }
                                                if (flag != 0) {
                                                    break wrapped;
                                                }
                                                // An int is taken from the derived value against the
                                                // first field; zero or negative returns the second
                                                // no-argument factory, positive wraps common in the
                                                // one-argument factory.
                                                Object[] orderArgs = Reflect.args(Reflect.field(736096631106409450L, key).get(null));
                                                Method orderMethod = Reflect.method(814953772600726649L, key);
                                                try {
                                                    test = (Integer) orderMethod.invoke(outcome, orderArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                            }
                                            if (test <= 0) {
                                                Object[] compositeArgs = Reflect.noArgs();
                                                Method compositeMethod = Reflect.method(736212771615052786L, key);
                                                try {
                                                    return (Candidate) compositeMethod.invoke(null, compositeArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                            }
                                            outcome = common;
                                        }
                                        Object[] wrapArgs = Reflect.args(outcome);
                                        Method wrapMethod = Reflect.method(736002413732487317L, key);
                                        try {
                                            outcome = wrapMethod.invoke(null, wrapArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }
                                    // Every path that leaves stepping without passing the round
                                    // ends the whole test here.
                                    return (Candidate) outcome;
                                }
                            }
                        }
                        round++;
                    }
                    nextFlag = flag;
                }
                // A clear flag starts the next round; a set flag makes the inner loop fall to the
                // no-argument factory.
                if (nextFlag == 0) {
                    continue rounds;
                }
                finished = 1;
            }
        }
    }

    /**
     * Reached from probablePrimeTest only by reflection, it throws IllegalArgumentException unless
     * progress meets one or two size checks, and returns normally otherwise.
     */
    private static void checkCandidate(BigInteger progress, char param21, int param22, String message, int param32) throws Throwable {
        // Rebuilds the long from its three parts: the char sits in the top 16 bits, the int's 32
        // bits are moved to bits 16 to 47 after sign-extension is shifted away, and only the low
        // 16 bits of the last int are kept; parts 1, 2 and 3 give 0x0001000000020003.
        long key = (long) param21 << 48 | (long) param22 << 32 >>> 16 | (long) param32 << 48 >>> 48;
        boolean w = Candidate.checkFlag();
        check: {
            BigInteger value = progress;
            // When checkFlag() is set, a null progress goes straight to the throw without any
            // reflected call.
            if (w) {
                if (value == null) {
                    break check;
                }
                value = progress;
            }
            int size;
            int minimum;
            compare: {
                Object[] args = Reflect.noArgs();
                // The first int comes from progress with no arguments; without the check flag, a
                // value of at least 1 is enough to return.
                Method method = Reflect.method(-5468374109010938681L, key);
                try {
                    size = (Integer) method.invoke(value, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                minimum = 1;
                if (param21 < '\0' || !w) {
                    break compare;
                }
                if (size < minimum) {
                    break check;
                }
                // With the check flag set, the first int must be at least 1 and a second int from
                // progress must be at least 2; failing either throws.
                Object[] sizeArgs = Reflect.noArgs();
                Method sizeMethod = Reflect.method(-5333850596109399789L, key);
                try {
                    size = (Integer) sizeMethod.invoke(progress, sizeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                minimum = 2;
            }
            if (size >= minimum) {
                return;
            }
        }
        // String concatenation turns a null message into the text "null", so the exception is
        // built even without a caller message; the decoded suffix is appended after it.
        throw passThrough(new IllegalArgumentException("" + message + decodeString(1893437220 - 31299, 1893437220 - 10527, (int) key)));
    }

    /**
     * Returns its argument unchanged, so throw passThrough(e) throws exactly e.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException c) {
        return c;
    }

    // Decodes the string at the derived index once and caches the result
    private static String decodeString(int seed1, int seed2, int key) {
        // The index keeps the low 16 bits of seed1 ^ key ^ 0xffffa3ba; the tables hold four
        // entries, so callers' seeds must bring it to 0 through 3.
        int index = (seed1 ^ key ^ 0xffffa3ba) & 0xffff;
        if (decodedStrings[index] == null) {
            // Works on a copy of the stored characters; the low byte of the first stored character
            // selects k1.
            char[] key1char = encodedStrings[index].toCharArray();
            int k1;
            // Each byte value from 0 to 254 has its own case and 255 falls to the default, so k1
            // is defined for every first character.
            switch (key1char[0] & 0xff) {
                case 0: k1 = 102; break;
                case 1: k1 = 56; break;
                case 2: k1 = 72; break;
                case 3: k1 = 199; break;
                case 4: k1 = 153; break;
                case 5: k1 = 225; break;
                case 6: k1 = 185; break;
                case 7: k1 = 210; break;
                case 8: k1 = 241; break;
                case 9: k1 = 60; break;
                case 10: k1 = 124; break;
                case 11: k1 = 167; break;
                case 12: k1 = 214; break;
                case 13: k1 = 208; break;
                case 14: k1 = 68; break;
                case 15: k1 = 137; break;
                case 16: k1 = 2; break;
                case 17: k1 = 67; break;
                case 18: k1 = 154; break;
                case 19: k1 = 232; break;
                case 20: k1 = 191; break;
                case 21: k1 = 53; break;
                case 22: k1 = 42; break;
                case 23: k1 = 45; break;
                case 24: k1 = 157; break;
                case 25: k1 = 249; break;
                case 26: k1 = 227; break;
                case 27: k1 = 255; break;
                case 28: k1 = 65; break;
                case 29: k1 = 73; break;
                case 30: k1 = 91; break;
                case 31: k1 = 13; break;
                case 32: k1 = 142; break;
                case 33: k1 = 126; break;
                case 34: k1 = 130; break;
                case 35: k1 = 6; break;
                case 36: k1 = 194; break;
                case 37: k1 = 250; break;
                case 38: k1 = 155; break;
                case 39: k1 = 140; break;
                case 40: k1 = 235; break;
                case 41: k1 = 189; break;
                case 42: k1 = 90; break;
                case 43: k1 = 134; break;
                case 44: k1 = 244; break;
                case 45: k1 = 40; break;
                case 46: k1 = 233; break;
                case 47: k1 = 12; break;
                case 48: k1 = 27; break;
                case 49: k1 = 35; break;
                case 50: k1 = 175; break;
                case 51: k1 = 163; break;
                case 52: k1 = 254; break;
                case 53: k1 = 221; break;
                case 54: k1 = 36; break;
                case 55: k1 = 22; break;
                case 56: k1 = 76; break;
                case 57: k1 = 186; break;
                case 58: k1 = 78; break;
                case 59: k1 = 203; break;
                case 60: k1 = 165; break;
                case 61: k1 = 106; break;
                case 62: k1 = 242; break;
                case 63: k1 = 220; break;
                case 64: k1 = 104; break;
                case 65: k1 = 226; break;
                case 66: k1 = 14; break;
                case 67: k1 = 202; break;
                case 68: k1 = 89; break;
                case 69: k1 = 139; break;
                case 70: k1 = 81; break;
                case 71: k1 = 59; break;
                case 72: k1 = 173; break;
                case 73: k1 = 88; break;
                case 74: k1 = 98; break;
                case 75: k1 = 9; break;
                case 76: k1 = 70; break;
                case 77: k1 = 95; break;
                case 78: k1 = 0; break;
                case 79: k1 = 143; break;
                case 80: k1 = 178; break;
                case 81: k1 = 113; break;
                case 82: k1 = 34; break;
                case 83: k1 = 84; break;
                case 84: k1 = 237; break;
                case 85: k1 = 82; break;
                case 86: k1 = 43; break;
                case 87: k1 = 109; break;
                case 88: k1 = 30; break;
                case 89: k1 = 11; break;
                case 90: k1 = 224; break;
                case 91: k1 = 176; break;
                case 92: k1 = 127; break;
                case 93: k1 = 86; break;
                case 94: k1 = 61; break;
                case 95: k1 = 15; break;
                case 96: k1 = 7; break;
                case 97: k1 = 107; break;
                case 98: k1 = 87; break;
                case 99: k1 = 19; break;
                case 100: k1 = 172; break;
                case 101: k1 = 92; break;
                case 102: k1 = 103; break;
                case 103: k1 = 174; break;
                case 104: k1 = 4; break;
                case 105: k1 = 99; break;
                case 106: k1 = 248; break;
                case 107: k1 = 166; break;
                case 108: k1 = 131; break;
                case 109: k1 = 219; break;
                case 110: k1 = 138; break;
                case 111: k1 = 33; break;
                case 112: k1 = 144; break;
                case 113: k1 = 111; break;
                case 114: k1 = 183; break;
                case 115: k1 = 238; break;
                case 116: k1 = 158; break;
                case 117: k1 = 215; break;
                case 118: k1 = 52; break;
                case 119: k1 = 49; break;
                case 120: k1 = 37; break;
                case 121: k1 = 122; break;
                case 122: k1 = 188; break;
                case 123: k1 = 125; break;
                case 124: k1 = 114; break;
                case 125: k1 = 63; break;
                case 126: k1 = 120; break;
                case 127: k1 = 162; break;
                case 128: k1 = 10; break;
                case 129: k1 = 5; break;
                case 130: k1 = 252; break;
                case 131: k1 = 80; break;
                case 132: k1 = 228; break;
                case 133: k1 = 160; break;
                case 134: k1 = 196; break;
                case 135: k1 = 190; break;
                case 136: k1 = 123; break;
                case 137: k1 = 193; break;
                case 138: k1 = 177; break;
                case 139: k1 = 198; break;
                case 140: k1 = 20; break;
                case 141: k1 = 234; break;
                case 142: k1 = 223; break;
                case 143: k1 = 246; break;
                case 144: k1 = 97; break;
                case 145: k1 = 243; break;
                case 146: k1 = 121; break;
                case 147: k1 = 54; break;
                case 148: k1 = 136; break;
                case 149: k1 = 28; break;
                case 150: k1 = 48; break;
                case 151: k1 = 39; break;
                case 152: k1 = 25; break;
                case 153: k1 = 74; break;
                case 154: k1 = 145; break;
                case 155: k1 = 115; break;
                case 156: k1 = 129; break;
                case 157: k1 = 46; break;
                case 158: k1 = 18; break;
                case 159: k1 = 118; break;
                case 160: k1 = 152; break;
                case 161: k1 = 29; break;
                case 162: k1 = 156; break;
                case 163: k1 = 161; break;
                case 164: k1 = 195; break;
                case 165: k1 = 209; break;
                case 166: k1 = 182; break;
                case 167: k1 = 207; break;
                case 168: k1 = 133; break;
                case 169: k1 = 141; break;
                case 170: k1 = 57; break;
                case 171: k1 = 32; break;
                case 172: k1 = 100; break;
                case 173: k1 = 251; break;
                case 174: k1 = 239; break;
                case 175: k1 = 149; break;
                case 176: k1 = 16; break;
                case 177: k1 = 17; break;
                case 178: k1 = 187; break;
                case 179: k1 = 117; break;
                case 180: k1 = 44; break;
                case 181: k1 = 212; break;
                case 182: k1 = 41; break;
                case 183: k1 = 128; break;
                case 184: k1 = 146; break;
                case 185: k1 = 164; break;
                case 186: k1 = 200; break;
                case 187: k1 = 197; break;
                case 188: k1 = 213; break;
                case 189: k1 = 181; break;
                case 190: k1 = 217; break;
                case 191: k1 = 1; break;
                case 192: k1 = 93; break;
                case 193: k1 = 24; break;
                case 194: k1 = 150; break;
                case 195: k1 = 50; break;
                case 196: k1 = 64; break;
                case 197: k1 = 148; break;
                case 198: k1 = 135; break;
                case 199: k1 = 201; break;
                case 200: k1 = 205; break;
                case 201: k1 = 222; break;
                case 202: k1 = 101; break;
                case 203: k1 = 159; break;
                case 204: k1 = 96; break;
                case 205: k1 = 132; break;
                case 206: k1 = 112; break;
                case 207: k1 = 23; break;
                case 208: k1 = 51; break;
                case 209: k1 = 38; break;
                case 210: k1 = 26; break;
                case 211: k1 = 69; break;
                case 212: k1 = 79; break;
                case 213: k1 = 231; break;
                case 214: k1 = 75; break;
                case 215: k1 = 184; break;
                case 216: k1 = 151; break;
                case 217: k1 = 192; break;
                case 218: k1 = 71; break;
                case 219: k1 = 245; break;
                case 220: k1 = 77; break;
                case 221: k1 = 168; break;
                case 222: k1 = 66; break;
                case 223: k1 = 21; break;
                case 224: k1 = 218; break;
                case 225: k1 = 247; break;
                case 226: k1 = 47; break;
                case 227: k1 = 58; break;
                case 228: k1 = 204; break;
                case 229: k1 = 31; break;
                case 230: k1 = 179; break;
                case 231: k1 = 105; break;
                case 232: k1 = 94; break;
                case 233: k1 = 206; break;
                case 234: k1 = 108; break;
                case 235: k1 = 253; break;
                case 236: k1 = 55; break;
                case 237: k1 = 180; break;
                case 238: k1 = 8; break;
                case 239: k1 = 169; break;
                case 240: k1 = 83; break;
                case 241: k1 = 62; break;
                case 242: k1 = 3; break;
                case 243: k1 = 147; break;
                case 244: k1 = 170; break;
                case 245: k1 = 116; break;
                case 246: k1 = 216; break;
                case 247: k1 = 171; break;
                case 248: k1 = 240; break;
                case 249: k1 = 236; break;
                case 250: k1 = 211; break;
                case 251: k1 = 230; break;
                case 252: k1 = 110; break;
                case 253: k1 = 85; break;
                case 254: k1 = 229; break;
                default: k1 = 119; break;
            }
            // The low byte of mixed seeds the key for even positions and the next byte seeds the
            // key for odd positions.
            int mixed = seed2 ^ key;
            // Subtracting k1 and adding 256 once keeps k2 within 0 to 255; for a low byte of 10
            // and k1 of 60 the result is -50 + 256 = 206.
            int k2 = (mixed & 0xff) - k1;
            if (k2 < 0) {
                k2 += 256;
            }
            int k3 = ((mixed & 0xffff) >>> 8) - k1;
            if (k3 < 0) {
                k3 += 256;
            }
            // Even and odd positions use separate running keys; each key is then rotated right by
            // three within 8 bits and XORed with the character just decoded, so every output
            // depends on earlier ones (k2 = 1 rotates to 32 before the XOR).
            for (int i = 0; i < key1char.length; i++) {
                if (i % 2 == 0) {
                    key1char[i] = (char) (key1char[i] ^ k2);
                    k2 = ((k2 >>> 3 | k2 << 5) ^ key1char[i]) & 0xff;
                } else {
                    key1char[i] = (char) (key1char[i] ^ k3);
                    k3 = ((k3 >>> 3 | k3 << 5) ^ key1char[i]) & 0xff;
                }
            }
            // The cache is keyed only by index, so later calls that reach the same index return
            // this string without decoding again, whatever seed2 they pass.
            decodedStrings[index] = new String(key1char).intern();
        }
        return decodedStrings[index];
    }

    /**
     * The cast to T is unchecked and erased, so thrown is thrown as is, checked or not; the
     * RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler treats
     * the call as ending the path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
