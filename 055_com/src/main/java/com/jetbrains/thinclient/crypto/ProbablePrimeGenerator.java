/*
 * Runs a Miller-Rabin style round loop on a BigInteger and reports the outcome as a
 * PrimeCandidate, with every arithmetic step, constant and factory call reached through
 * ReflectionHelper lookups keyed by long constants and the caller's certainty. The static
 * initializer runs first: it unpacks a four-entry masked string table into encodedStrings and
 * fills ONE, TWO and THREE. generatePrime checks its input and derives nMinus1, nMinus2, s and r
 * from size. It then draws part random witnesses and tests each by repeated squaring, returning
 * early through a PrimeCandidate factory when a round settles the answer. decode turns table
 * entries into exception messages on demand, caching them in decodedStrings. The sign of certainty
 * and whether PrimeCandidate.guestBundles() is null steer which branches run.
 */
package com.jetbrains.thinclient.crypto;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Declared abstract and holding only static members, so it is used through generatePrime rather
 * than instantiated.
 */
public abstract class ProbablePrimeGenerator {
    /**
     * ONE, TWO and THREE are assigned once in the static initializer, from the same reflective
     * static method called with 1L, 2L and 3L in turn.
     */
    private static final BigInteger ONE;
    private static final BigInteger TWO;
    private static final BigInteger THREE;
    /**
     * Four masked strings built by the static initializer; decode reads the entry at a computed
     * slot and never modifies this array.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings: an entry stays null until decode first produces the
     * text for that slot, and is returned as is afterwards.
     */
    private static final String[] decodedStrings;

    static {
        // A single try covers the whole initializer, so any failure from the unpacking or the
        // reflective calls goes through sneakyThrow.
        try {
            // Passed as the second argument of every ReflectionHelper.method lookup in this
            // initializer; generatePrime passes certainty in that position instead.
            long key = 120635249840409L;
            // Holds at most four strings, so the two blocks together must yield no more than four
            // chunks, or strings[count++] runs past the array.
            String[] strings = new String[4];
            int count = 0;
            String packed = "";
            // packedLength is the bound the chunk walk stops at; it is reset together with packed
            // when the second block is loaded.
            int packedLength = ""
                    .length();
            char chunkLength = '\t';
            // Starts at -1 because the loop increments offset before reading, so the first chunk
            // begins at 0; on later passes the same increment steps over the length character.
            int offset = -1;
            int seed = 41;
            boolean lastBlock = false;
            // unpack the string table: two blocks of length-prefixed chunks, each masked with its own seed
            while (true) {
                offset++;
                // Copies exactly chunkLength characters starting at offset, so each chunk's length
                // prefix must match the text that follows it.
                char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
                int charIndex = 0;
                do {
                    int mask;
                    // The mask depends only on charIndex % 7, so it repeats every seven
                    // characters: index 8 gets the same mask as index 1.
                    switch (charIndex % 7) {
                        case 0: mask = 61; break;
                        case 1: mask = 69; break;
                        case 2: mask = 51; break;
                        case 3: mask = 61; break;
                        case 4: mask = 8; break;
                        case 5: mask = 71; break;
                        default: mask = 68; break;
                    }
                    // XOR with (seed ^ mask) undoes itself, so the same step that masked a
                    // character when the table was built restores it here.
                    chars[charIndex] = (char) (chars[charIndex] ^ (seed ^ mask));
                    charIndex++;
                } while (charIndex < chars.length);
                // Interned and stored in order; count is the next free slot of strings.
                strings[count++] = new String(chars).intern();
                // Moves offset past the chunk just read; if text remains, the character there is
                // the next chunk's length, and the loop's offset++ then skips past it.
                if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue;
                }
                // At the end of a block, the loop stops after the second block; after the first,
                // it loads the second block below.
                if (lastBlock) {
                    break;
                }
                packed = "";
                packedLength = ""
                        .length();
                chunkLength = '\u0018';
                offset = -1;
                seed = 17;
                lastBlock = true;
            }
            encodedStrings = strings;
            // Sized to match encodedStrings so that one slot index is valid in both arrays.
            decodedStrings = new String[4];

            // Builds ONE from the reflective static method called with 1L; TWO and THREE below
            // repeat the pattern with 2L and 3L.
            Object[] args = ReflectionHelper.args(1L);
            Method method = ReflectionHelper.method(-3214873605577534638L, key);
            BigInteger value;
            try {
                // A null receiver means the looked-up method is static; the result is cast to
                // BigInteger, so it must return one.
                value = (BigInteger) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwraps the exception thrown by the invoked method so callers see the method's
                // own exception instead of the reflection wrapper; every reflective call in this
                // class does the same.
                throw e.getTargetException();
            }
            ONE = value;
            args = ReflectionHelper.args(2L);
            method = ReflectionHelper.method(-3214873605577534638L, key);
            try {
                value = (BigInteger) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            TWO = value;
            args = ReflectionHelper.args(3L);
            method = ReflectionHelper.method(-3214873605577534638L, key);
            try {
                value = (BigInteger) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            THREE = value;
        } catch (Throwable thrown) {
            // Errors propagate unchanged; any other throwable escaping a static initializer is
            // reported by the JVM as ExceptionInInitializerError, and the class cannot be used
            // afterwards.
            throw sneakyThrow(thrown);
        }
    }

    public static PrimeCandidate generatePrime(BigInteger size, SecureRandom random, long certainty, int part) throws Throwable {
        long checkKey = certainty ^ 0x215ad20bec2aL;
        long rangeKey = certainty ^ 0x2fd1e99a7319L;
        // Read once per call; whether it is null decides many of the branches below, so it must
        // not change meaning during a call.
        final CodeWithMeGuestBundle[] bundles = PrimeCandidate.guestBundles();
        try {
            Object[] args;
            Method method;
            args = ReflectionHelper.args(size, checkKey, decode(-426370710 + -(char) -19822, -426501780 - -(char) -6084, (int) certainty));
            method = ReflectionHelper.method(2394795143763566154L, certainty);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Checked only after the size check, so an invalid size is reported ahead of a null
            // random.
            if (random == null) {
                throw new IllegalArgumentException(decode(-426370710 + -(char) -19823, -426501780 - -(char) -1498, (int) certainty));
            }
            checks: {
                int value;
                parity: {
                    int expected;
                    roundsCheck: {
                        value = part;
                        expected = 1;
                        if (certainty <= 0L || bundles != null) {
                            break roundsCheck;
                        }
                        // Only reached with positive certainty and null bundles, where a round
                        // count below 1 is rejected.
                        if (value < expected) {
                            throw new IllegalArgumentException(decode(-426370710 + -(char) -19824,
                                    -426370710 + -(char) -5145, (int) certainty));
                        }
                        args = ReflectionHelper.noArgs();
                        method = ReflectionHelper.method(2325680102092270181L, certainty);
                        try {
                            value = (Integer) method.invoke(size, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (bundles != null) {
                            break parity;
                        }
                        expected = 2;
                    }
                    if (value == expected) {
                        args = ReflectionHelper.noArgs();
                        method = ReflectionHelper.method(2394924454139379981L, certainty);
                        try {
                            return (PrimeCandidate) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // The argument array for the Boolean test on size depends on state: bundles
                    // when certainty is negative, a single 0 when certainty is non-negative and
                    // bundles is null; non-negative certainty with bundles set skips the test
                    // entirely.
                    args = bundles;
                    if (certainty >= 0L) {
                        if (args != null) {
                            break checks;
                        }
                        args = ReflectionHelper.args(0);
                    }
                    method = ReflectionHelper.method(2325455331097669272L, certainty);
                    try {
                        // The Boolean result is turned into 1 or 0 so that it can share the int
                        // variable value with the earlier branches.
                        value = ((Boolean) method.invoke(size, args)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A false result from the test on size ends the call with a candidate built from
                // the value of the field resolved by 2394975553517596965L.
                if (value == 0) {
                    args = ReflectionHelper.args(ReflectionHelper.field(2394975553517596965L, certainty).get(null));
                    method = ReflectionHelper.method(2395035680021138750L, certainty);
                    try {
                        return (PrimeCandidate) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            // nMinus1 and nMinus2 come from the same method called on size, differing only in the
            // field value passed: the field resolved by 2395111071244181962L here and the one
            // resolved by 2394975553517596965L next.
            args = ReflectionHelper.args(ReflectionHelper.field(2395111071244181962L, certainty).get(null));
            method = ReflectionHelper.method(2423392964239512698L, certainty);
            BigInteger nMinus1;
            try {
                nMinus1 = (BigInteger) method.invoke(size, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(2394975553517596965L, certainty).get(null));
            method = ReflectionHelper.method(2423392964239512698L, certainty);
            BigInteger nMinus2;
            try {
                nMinus2 = (BigInteger) method.invoke(size, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(2395156265599195224L, certainty);
            int s;
            try {
                s = (Integer) method.invoke(nMinus1, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(s);
            method = ReflectionHelper.method(2325608031491006700L, certainty);
            BigInteger r;
            try {
                r = (BigInteger) method.invoke(nMinus1, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }


            int a = 0;
            // Miller-Rabin test
            rounds:
            while (true) {
                Object result = null;
                boolean finished;
                // While rounds remain, a witness is drawn from the field value, nMinus2, random
                // and rangeKey; otherwise finished marks the rounds as exhausted.
                if (a < part) {
                    args = ReflectionHelper.args(ReflectionHelper.field(2394975553517596965L, certainty).get(null), nMinus2, random, rangeKey);
                    method = ReflectionHelper.method(2423470011566851050L, certainty);
                    try {
                        result = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    finished = false;
                } else {
                    finished = true;
                }
                // Inner loop of one round: with finished set it produces the final candidate,
                // otherwise it tests the witness held in result.
                while (true) {
                    if (finished) {
                        args = ReflectionHelper.noArgs();
                        method = ReflectionHelper.method(2394924454139379981L, certainty);
                        try {
                            result = (PrimeCandidate) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Non-negative certainty returns here after the last round; a negative
                        // certainty clears finished and keeps control inside the loop.
                        if (certainty >= 0L) {
                            return (PrimeCandidate) result;
                        }
                        finished = false;
                        continue;
                    }
                    BigInteger witness = (BigInteger) result;
                    args = ReflectionHelper.args(size);
                    method = ReflectionHelper.method(2391939894576923522L, certainty);
                    BigInteger factor;
                    try {
                        factor = (BigInteger) method.invoke(witness, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    BigInteger y;
                    powered: {
                        BigInteger exponent;
                        exponentChoice: {
                            gcdCheck: {
                                y = factor;
                                if (certainty < 0L) {
                                    break powered;
                                }
                                exponent = (BigInteger) ReflectionHelper.field(2395111071244181962L, certainty).get(null);
                                if (bundles != null) {
                                    break exponentChoice;
                                }
                                args = ReflectionHelper.args(exponent);
                                method = ReflectionHelper.method(2325391299580650697L, certainty);
                                int comparison;
                                try {
                                    // An int from comparing factor with the field value; only a
                                    // result above 0 leaves early, carrying factor into the
                                    // candidate factory.
                                    comparison = (Integer) method.invoke(y, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (comparison <= 0) {
                                    break gcdCheck;
                                }
                                args = ReflectionHelper.args(factor);
                                method = ReflectionHelper.method(2395035680021138750L, certainty);
                                try {
                                    return (PrimeCandidate) method.invoke(null, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // Normal path: the witness goes through the call with exponent r and
                            // modulus-like argument size, giving the first value of the squaring
                            // chain.
                            y = witness;
                            exponent = r;
                        }
                        args = ReflectionHelper.args(exponent, size);
                        method = ReflectionHelper.method(2325813765254028795L, certainty);
                        try {
                            y = (BigInteger) method.invoke(y, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    CodeWithMeGuestBundle[] roundBundles;
                    nextRound: {
                        finish: {
                            passed: {
                                roundBundles = bundles;
                                if (certainty < 0L) {
                                    break nextRound;
                                }
                                if (roundBundles != null) {
                                    break finish;
                                }
                                args = ReflectionHelper.args(ReflectionHelper.field(2395111071244181962L, certainty).get(null));
                                method = ReflectionHelper.method(2325176347395595265L, certainty);
                                boolean isOne;
                                try {
                                    // A true Boolean test of y against the field value passes the
                                    // round at once, before any squaring.
                                    isOne = (Boolean) method.invoke(y, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (isOne) {
                                    break passed;
                                }
                                int primeToBase;
                                minusOneCheck: {
                                    args = ReflectionHelper.args(nMinus1);
                                    method = ReflectionHelper.method(2325176347395595265L, certainty);
                                    try {
                                        // The same Boolean test against nMinus1; with bundles null
                                        // and non-negative certainty a match passes the round
                                        // without squaring.
                                        primeToBase = ((Boolean) method.invoke(y, args)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (bundles != null) {
                                        break minusOneCheck;
                                    }
                                    if (primeToBase != 0 && certainty >= 0L) {
                                        break passed;
                                    }
                                    primeToBase = 0;
                                }
                                BigInteger previous = y;
                                // ubyte counts steps from 1 and squaring runs only while ubyte <
                                // s, so a chain takes at most s - 1 further steps; for s = 3 there
                                // are steps at ubyte 1 and 2.
                                int ubyte = 1;
                                // square repeatedly until n - 1 or 1 shows up
                                while (true) {
                                    boolean squaredAll;
                                    if (ubyte < s) {
                                        args = ReflectionHelper.args(ReflectionHelper.field(2394975553517596965L, certainty).get(null), size);
                                        method = ReflectionHelper.method(2325813765254028795L, certainty);
                                        try {
                                            y = (BigInteger) method.invoke(y, args);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        squaredAll = false;
                                    } else {
                                        squaredAll = true;
                                    }
                                    while (true) {
                                        int flag;
                                        CodeWithMeGuestBundle[] stepBundles;
                                        settled: {
                                            checked: {
                                                if (!squaredAll) {
                                                    stepDone: {
                                                        BigInteger next;
                                                        advanced: {
                                                            oneCheck: {
                                                                args = ReflectionHelper.args(nMinus1);
                                                                method = ReflectionHelper.method(2325176347395595265L, certainty);
                                                                try {
                                                                    // flag records whether y now matches nMinus1, tested
                                                                    // right after each step.
                                                                    flag = ((Boolean) method.invoke(y, args)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                stepBundles = bundles;
                                                                if (certainty < 0L) {
                                                                    break settled;
                                                                }
                                                                if (stepBundles != null) {
                                                                    break checked;
                                                                }
                                                                if (bundles != null) {
                                                                    break oneCheck;
                                                                }
                                                                minusOne: {
                                                                    if (flag == 0) {
                                                                        break minusOne;
                                                                    }
                                                                    primeToBase = 1;
                                                                    CodeWithMeGuestBundle[] flagBundles = bundles;
                                                                    if (certainty >= 0L) {
                                                                        if (flagBundles == null) {
                                                                            squaredAll = true;
                                                                            continue;
                                                                        }
                                                                        // With bundles set, a new three-element array is
                                                                        // handed to CodeWithMeGuestBundle.setBundles; with
                                                                        // negative certainty the existing bundles are handed
                                                                        // over instead.
                                                                        flagBundles = new CodeWithMeGuestBundle[3];
                                                                        CodeWithMeGuestBundle.setBundles(flagBundles);
                                                                    } else {
                                                                        CodeWithMeGuestBundle.setBundles(flagBundles);
                                                                    }
                                                                }
                                                                if (certainty >= 0L) {
                                                                    next = y;
                                                                    if (bundles == null) {
                                                                        args = ReflectionHelper.args(ReflectionHelper.field(2395111071244181962L, certainty)
                                                                                .get(null));
                                                                        method = ReflectionHelper.method(2325176347395595265L, certainty);
                                                                        try {
                                                                            flag = ((Boolean) method.invoke(next, args)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        break oneCheck;
                                                                    }
                                                                    break advanced;
                                                                }
                                                                break stepDone;
                                                            }
                                                            if (flag != 0) {
                                                                squaredAll = true;
                                                                continue;
                                                            }
                                                            next = y;
                                                        }
                                                        previous = next;
                                                        ubyte++;
                                                    }
                                                    if (bundles != null) {
                                                        squaredAll = true;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                // For negative certainty squaredAll is cleared and
                                                // the step is retried; otherwise flag takes
                                                // primeToBase as the verdict of the finished chain.
                                                if (certainty < 0L) {
                                                    squaredAll = false;
                                                    continue;
                                                }
                                                flag = primeToBase;
                                            }
                                            stepBundles = bundles;
                                        }
                                        tail: {
                                            oneTest: {
                                                if (certainty <= 0L) {
                                                    break tail;
                                                }
                                                if (stepBundles != null) {
                                                    break oneTest;
                                                }
                                                if (flag != 0) {
                                                    break passed;
                                                }
                                                args = ReflectionHelper.args(ReflectionHelper.field(2395111071244181962L, certainty).get(null));
                                                method = ReflectionHelper.method(2325176347395595265L, certainty);
                                                try {
                                                    flag = ((Boolean) method.invoke(y, args)).booleanValue() ? 1 : 0;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            stepBundles = bundles;
                                        }
                                        Object outcome;
                                        finalResult: {
                                            withFactor: {
                                                compared: {
                                                    squaredOnce: {
                                                        if (stepBundles != null) {
                                                            break compared;
                                                        }
                                                        if (flag != 0) {
                                                            break squaredOnce;
                                                        }
                                                        // Otherwise one more step is applied to y; previous
                                                        // stays at y when the squared value matches the
                                                        // field value, and becomes the squared value when it
                                                        // does not.
                                                        previous = y;
                                                        args = ReflectionHelper.args(ReflectionHelper.field(2394975553517596965L, certainty).get(null),
                                                                size);
                                                        method = ReflectionHelper.method(2325813765254028795L, certainty);
                                                        BigInteger squared;
                                                        try {
                                                            squared = (BigInteger) method.invoke(y, args);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        args = ReflectionHelper.args(ReflectionHelper.field(2395111071244181962L, certainty)
                                                                .get(null));
                                                        method = ReflectionHelper.method(2325176347395595265L, certainty);
                                                        try {
                                                            flag = ((Boolean) method.invoke(squared, args)).booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (bundles != null) {
                                                            break compared;
                                                        }
                                                        if (flag == 0) {
                                                            previous = squared;
                                                        }
                                                    }
                                                    // decremented comes from previous with the field
                                                    // value resolved by 2395111071244181962L, and factor
                                                    // from decremented with size; this factor is what
                                                    // the candidate carries.
                                                    args = ReflectionHelper.args(ReflectionHelper.field(2395111071244181962L, certainty).get(null));
                                                    method = ReflectionHelper.method(2423392964239512698L, certainty);
                                                    Object decremented;
                                                    try {
                                                        decremented = method.invoke(previous, args);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    args = ReflectionHelper.args(size);
                                                    method = ReflectionHelper.method(2391939894576923522L, certainty);
                                                    try {
                                                        factor = (BigInteger) method.invoke(decremented, args);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    outcome = factor;
                                                    // Certainty 0 or below hands factor to the candidate
                                                    // factory without the comparison below.
                                                    if (certainty <= 0L) {
                                                        break finalResult;
                                                    }
                                                    if (bundles != null) {
                                                        break withFactor;
                                                    }
                                                    args = ReflectionHelper.args(ReflectionHelper.field(2395111071244181962L, certainty).get(null));
                                                    method = ReflectionHelper.method(2325391299580650697L, certainty);
                                                    try {
                                                        flag = (Integer) method.invoke(outcome, args);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                if (flag <= 0) {
                                                    args = ReflectionHelper.noArgs();
                                                    method = ReflectionHelper.method(2395256197667535574L, certainty);
                                                    try {
                                                        return (PrimeCandidate) method.invoke(null, args);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                outcome = factor;
                                            }
                                            args = ReflectionHelper.args(outcome);
                                            method = ReflectionHelper.method(2395035680021138750L, certainty);
                                            try {
                                                outcome = method.invoke(null, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        return (PrimeCandidate) outcome;
                                    }
                                }
                            }
                            // Reached only through break passed, so only passed rounds are counted
                            // toward part.
                            a++;
                        }
                        roundBundles = bundles;
                    }
                    if (roundBundles == null) {
                        continue rounds;
                    }
                    finished = true;
                }
            }
        } catch (IllegalArgumentException e) {
            // Rethrows the same instance, so the caller receives the original stack trace and
            // message.
            throw rethrown(e);
        }
    }

    /**
     * Validates n before the rounds run and returns normally when it passes. With non-negative
     * certainty and null bundles, a null n is rejected before any call is made. With positive
     * certainty and null bundles, n must give at least 1 from the first Integer call and at least
     * 2 from the second. In the other cases only the first call is checked, against 1. A rejection
     * throws IllegalArgumentException with message followed by a decoded suffix.
     */
    private static void checkArgument(BigInteger n, long certainty, String message) throws Throwable {
        final CodeWithMeGuestBundle[] bundles = PrimeCandidate.guestBundles();
        try {
            invalid: {
                // args starts as bundles, which is the argument array used when certainty is
                // negative; non-negative certainty replaces it with no arguments.
                Object[] args = bundles;
                if (certainty >= 0L) {
                    if (args == null) {
                        if (n == null) {
                            break invalid;
                        }
                    }
                    args = ReflectionHelper.noArgs();
                }
                Method method = ReflectionHelper.method(-3636011666983565418L, certainty);
                int value;
                try {
                    value = (Integer) method.invoke(n, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int minimum = 1;
                if (certainty > 0L && bundles == null) {
                    if (value < minimum) {
                        break invalid;
                    }
                    args = ReflectionHelper.noArgs();
                    method = ReflectionHelper.method(-3716497865734060465L, certainty);
                    try {
                        value = (Integer) method.invoke(n, args);
                        // Set inside the try so that the higher bound applies only when the second
                        // call returned normally.
                        minimum = 2;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (value < minimum) {
                    break invalid;
                }
                return;
            }
            // "" + message turns a null message into the text "null" instead of failing; the
            // decoded suffix is appended after it.
            throw new IllegalArgumentException("" + message
                    + decode(882756450 + (char) -16497, 882756450 + (char) -16252, (int) certainty));
        } catch (IllegalArgumentException e) {
            throw rethrown(e);
        }
    }

    /**
     * Returns its argument unchanged; callers throw the result, so the exception leaves with its
     * original stack trace.
     */
    private static IllegalArgumentException rethrown(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns the text for one table slot, using x and certainty to choose the slot and n and
     * certainty to seed two running keys. The first call for a slot produces the text and caches
     * it; later calls return the cached string. Only the low 32 bits of the caller's certainty
     * reach this method because of the (int) cast at each call site.
     */
    private static String decode(int x, int n, int certainty) {
        // The slot is the low 16 bits of x ^ certainty ^ 0x443c; it must land in 0..3, since both
        // arrays hold four entries.
        int slot = (x ^ certainty ^ 0x443c) & 0xffff;
        if (decodedStrings[slot] != null) {
            return decodedStrings[slot];
        }
        int dynamic_add_or_sub_odd = 0;
        int dynamic_add_or_sub_then2 = 0;
        // toCharArray yields a new array, so the work below leaves the entry in encodedStrings
        // unchanged for later lookups.
        char[] chars = encodedStrings[slot].toCharArray();
        int xor_using_certain_or_dynamic = 0;
        int charIndex = 0;
        // Combines n with certainty; its low byte seeds the even-position key and the next byte
        // the odd-position key.
        final int xor_using_n_xor_certain = n ^ certainty;
        // The low byte of the first stored character selects a table value that is subtracted from
        // both seeds; the default arm covers the remaining case, 255.
        switch (chars[0] & 0xff) {
            case   0: xor_using_certain_or_dynamic = 21; break;
            case   1: xor_using_certain_or_dynamic = 108; break;
            case   2: xor_using_certain_or_dynamic = 197; break;
            case   3: xor_using_certain_or_dynamic = 124; break;
            case   4: xor_using_certain_or_dynamic = 5; break;
            case   5: xor_using_certain_or_dynamic = 62; break;
            case   6: xor_using_certain_or_dynamic = 126; break;
            case   7: xor_using_certain_or_dynamic = 187; break;
            case   8: xor_using_certain_or_dynamic = 34; break;
            case   9: xor_using_certain_or_dynamic = 196; break;
            case  10: xor_using_certain_or_dynamic = 227; break;
            case  11: xor_using_certain_or_dynamic = 213; break;
            case  12: xor_using_certain_or_dynamic = 172; break;
            case  13: xor_using_certain_or_dynamic = 212; break;
            case  14: xor_using_certain_or_dynamic = 102; break;
            case  15: xor_using_certain_or_dynamic = 252; break;
            case  16: xor_using_certain_or_dynamic = 75; break;
            case  17: xor_using_certain_or_dynamic = 242; break;
            case  18: xor_using_certain_or_dynamic = 177; break;
            case  19: xor_using_certain_or_dynamic = 162; break;
            case  20: xor_using_certain_or_dynamic = 175; break;
            case  21: xor_using_certain_or_dynamic = 218; break;
            case  22: xor_using_certain_or_dynamic = 58; break;
            case  23: xor_using_certain_or_dynamic = 46; break;
            case  24: xor_using_certain_or_dynamic = 33; break;
            case  25: xor_using_certain_or_dynamic = 119; break;
            case  26: xor_using_certain_or_dynamic = 229; break;
            case  27: xor_using_certain_or_dynamic = 94; break;
            case  28: xor_using_certain_or_dynamic = 145; break;
            case  29: xor_using_certain_or_dynamic = 86; break;
            case  30: xor_using_certain_or_dynamic = 118; break;
            case  31: xor_using_certain_or_dynamic = 53; break;
            case  32: xor_using_certain_or_dynamic = 100; break;
            case  33: xor_using_certain_or_dynamic = 0; break;
            case  34: xor_using_certain_or_dynamic = 192; break;
            case  35: xor_using_certain_or_dynamic = 115; break;
            case  36: xor_using_certain_or_dynamic = 125; break;
            case  37: xor_using_certain_or_dynamic = 173; break;
            case  38: xor_using_certain_or_dynamic = 186; break;
            case  39: xor_using_certain_or_dynamic = 168; break;
            case  40: xor_using_certain_or_dynamic = 193; break;
            case  41: xor_using_certain_or_dynamic = 251; break;
            case  42: xor_using_certain_or_dynamic = 38; break;
            case  43: xor_using_certain_or_dynamic = 69; break;
            case  44: xor_using_certain_or_dynamic = 171; break;
            case  45: xor_using_certain_or_dynamic = 7; break;
            case  46: xor_using_certain_or_dynamic = 104; break;
            case  47: xor_using_certain_or_dynamic = 179; break;
            case  48: xor_using_certain_or_dynamic = 159; break;
            case  49: xor_using_certain_or_dynamic = 191; break;
            case  50: xor_using_certain_or_dynamic = 31; break;
            case  51: xor_using_certain_or_dynamic = 14; break;
            case  52: xor_using_certain_or_dynamic = 114; break;
            case  53: xor_using_certain_or_dynamic = 129; break;
            case  54: xor_using_certain_or_dynamic = 63; break;
            case  55: xor_using_certain_or_dynamic = 87; break;
            case  56: xor_using_certain_or_dynamic = 236; break;
            case  57: xor_using_certain_or_dynamic = 91; break;
            case  58: xor_using_certain_or_dynamic = 234; break;
            case  59: xor_using_certain_or_dynamic = 184; break;
            case  60: xor_using_certain_or_dynamic = 183; break;
            case  61: xor_using_certain_or_dynamic = 200; break;
            case  62: xor_using_certain_or_dynamic = 214; break;
            case  63: xor_using_certain_or_dynamic = 12; break;
            case  64: xor_using_certain_or_dynamic = 226; break;
            case  65: xor_using_certain_or_dynamic = 65; break;
            case  66: xor_using_certain_or_dynamic = 8; break;
            case  67: xor_using_certain_or_dynamic = 76; break;
            case  68: xor_using_certain_or_dynamic = 84; break;
            case  69: xor_using_certain_or_dynamic = 11; break;
            case  70: xor_using_certain_or_dynamic = 106; break;
            case  71: xor_using_certain_or_dynamic = 211; break;
            case  72: xor_using_certain_or_dynamic = 152; break;
            case  73: xor_using_certain_or_dynamic = 253; break;
            case  74: xor_using_certain_or_dynamic = 243; break;
            case  75: xor_using_certain_or_dynamic = 130; break;
            case  76: xor_using_certain_or_dynamic = 113; break;
            case  77: xor_using_certain_or_dynamic = 206; break;
            case  78: xor_using_certain_or_dynamic = 67; break;
            case  79: xor_using_certain_or_dynamic = 77; break;
            case  80: xor_using_certain_or_dynamic = 85; break;
            case  81: xor_using_certain_or_dynamic = 79; break;
            case  82: xor_using_certain_or_dynamic = 144; break;
            case  83: xor_using_certain_or_dynamic = 72; break;
            case  84: xor_using_certain_or_dynamic = 55; break;
            case  85: xor_using_certain_or_dynamic = 61; break;
            case  86: xor_using_certain_or_dynamic = 42; break;
            case  87: xor_using_certain_or_dynamic = 158; break;
            case  88: xor_using_certain_or_dynamic = 228; break;
            case  89: xor_using_certain_or_dynamic = 189; break;
            case  90: xor_using_certain_or_dynamic = 254; break;
            case  91: xor_using_certain_or_dynamic = 244; break;
            case  92: xor_using_certain_or_dynamic = 23; break;
            case  93: xor_using_certain_or_dynamic = 22; break;
            case  94: xor_using_certain_or_dynamic = 17; break;
            case  95: xor_using_certain_or_dynamic = 132; break;
            case  96: xor_using_certain_or_dynamic = 47; break;
            case  97: xor_using_certain_or_dynamic = 223; break;
            case  98: xor_using_certain_or_dynamic = 153; break;
            case  99: xor_using_certain_or_dynamic = 220; break;
            case 100: xor_using_certain_or_dynamic = 166; break;
            case 101: xor_using_certain_or_dynamic = 89; break;
            case 102: xor_using_certain_or_dynamic = 98; break;
            case 103: xor_using_certain_or_dynamic = 146; break;
            case 104: xor_using_certain_or_dynamic = 97; break;
            case 105: xor_using_certain_or_dynamic = 18; break;
            case 106: xor_using_certain_or_dynamic = 156; break;
            case 107: xor_using_certain_or_dynamic = 160; break;
            case 108: xor_using_certain_or_dynamic = 103; break;
            case 109: xor_using_certain_or_dynamic = 169; break;
            case 110: xor_using_certain_or_dynamic = 112; break;
            case 111: xor_using_certain_or_dynamic = 141; break;
            case 112: xor_using_certain_or_dynamic = 147; break;
            case 113: xor_using_certain_or_dynamic = 148; break;
            case 114: xor_using_certain_or_dynamic = 20; break;
            case 115: xor_using_certain_or_dynamic = 185; break;
            case 116: xor_using_certain_or_dynamic = 202; break;
            case 117: xor_using_certain_or_dynamic = 73; break;
            case 118: xor_using_certain_or_dynamic = 204; break;
            case 119: xor_using_certain_or_dynamic = 131; break;
            case 120: xor_using_certain_or_dynamic = 155; break;
            case 121: xor_using_certain_or_dynamic = 136; break;
            case 122: xor_using_certain_or_dynamic = 10; break;
            case 123: xor_using_certain_or_dynamic = 120; break;
            case 124: xor_using_certain_or_dynamic = 99; break;
            case 125: xor_using_certain_or_dynamic = 70; break;
            case 126: xor_using_certain_or_dynamic = 238; break;
            case 127: xor_using_certain_or_dynamic = 203; break;
            case 128: xor_using_certain_or_dynamic = 40; break;
            case 129: xor_using_certain_or_dynamic = 240; break;
            case 130: xor_using_certain_or_dynamic = 250; break;
            case 131: xor_using_certain_or_dynamic = 231; break;
            case 132: xor_using_certain_or_dynamic = 60; break;
            case 133: xor_using_certain_or_dynamic = 107; break;
            case 134: xor_using_certain_or_dynamic = 233; break;
            case 135: xor_using_certain_or_dynamic = 122; break;
            case 136: xor_using_certain_or_dynamic = 133; break;
            case 137: xor_using_certain_or_dynamic = 56; break;
            case 138: xor_using_certain_or_dynamic = 41; break;
            case 139: xor_using_certain_or_dynamic = 117; break;
            case 140: xor_using_certain_or_dynamic = 44; break;
            case 141: xor_using_certain_or_dynamic = 57; break;
            case 142: xor_using_certain_or_dynamic = 37; break;
            case 143: xor_using_certain_or_dynamic = 50; break;
            case 144: xor_using_certain_or_dynamic = 43; break;
            case 145: xor_using_certain_or_dynamic = 222; break;
            case 146: xor_using_certain_or_dynamic = 137; break;
            case 147: xor_using_certain_or_dynamic = 247; break;
            case 148: xor_using_certain_or_dynamic = 29; break;
            case 149: xor_using_certain_or_dynamic = 52; break;
            case 150: xor_using_certain_or_dynamic = 6; break;
            case 151: xor_using_certain_or_dynamic = 135; break;
            case 152: xor_using_certain_or_dynamic = 164; break;
            case 153: xor_using_certain_or_dynamic = 249; break;
            case 154: xor_using_certain_or_dynamic = 13; break;
            case 155: xor_using_certain_or_dynamic = 48; break;
            case 156: xor_using_certain_or_dynamic = 121; break;
            case 157: xor_using_certain_or_dynamic = 221; break;
            case 158: xor_using_certain_or_dynamic = 1; break;
            case 159: xor_using_certain_or_dynamic = 88; break;
            case 160: xor_using_certain_or_dynamic = 127; break;
            case 161: xor_using_certain_or_dynamic = 182; break;
            case 162: xor_using_certain_or_dynamic = 51; break;
            case 163: xor_using_certain_or_dynamic = 45; break;
            case 164: xor_using_certain_or_dynamic = 170; break;
            case 165: xor_using_certain_or_dynamic = 176; break;
            case 166: xor_using_certain_or_dynamic = 149; break;
            case 167: xor_using_certain_or_dynamic = 230; break;
            case 168: xor_using_certain_or_dynamic = 128; break;
            case 169: xor_using_certain_or_dynamic = 241; break;
            case 170: xor_using_certain_or_dynamic = 207; break;
            case 171: xor_using_certain_or_dynamic = 210; break;
            case 172: xor_using_certain_or_dynamic = 16; break;
            case 173: xor_using_certain_or_dynamic = 30; break;
            case 174: xor_using_certain_or_dynamic = 59; break;
            case 175: xor_using_certain_or_dynamic = 83; break;
            case 176: xor_using_certain_or_dynamic = 32; break;
            case 177: xor_using_certain_or_dynamic = 246; break;
            case 178: xor_using_certain_or_dynamic = 208; break;
            case 179: xor_using_certain_or_dynamic = 178; break;
            case 180: xor_using_certain_or_dynamic = 255; break;
            case 181: xor_using_certain_or_dynamic = 167; break;
            case 182: xor_using_certain_or_dynamic = 81; break;
            case 183: xor_using_certain_or_dynamic = 101; break;
            case 184: xor_using_certain_or_dynamic = 2; break;
            case 185: xor_using_certain_or_dynamic = 64; break;
            case 186: xor_using_certain_or_dynamic = 109; break;
            case 187: xor_using_certain_or_dynamic = 181; break;
            case 188: xor_using_certain_or_dynamic = 4; break;
            case 189: xor_using_certain_or_dynamic = 163; break;
            case 190: xor_using_certain_or_dynamic = 36; break;
            case 191: xor_using_certain_or_dynamic = 134; break;
            case 192: xor_using_certain_or_dynamic = 157; break;
            case 193: xor_using_certain_or_dynamic = 245; break;
            case 194: xor_using_certain_or_dynamic = 25; break;
            case 195: xor_using_certain_or_dynamic = 232; break;
            case 196: xor_using_certain_or_dynamic = 78; break;
            case 197: xor_using_certain_or_dynamic = 71; break;
            case 198: xor_using_certain_or_dynamic = 82; break;
            case 199: xor_using_certain_or_dynamic = 105; break;
            case 200: xor_using_certain_or_dynamic = 92; break;
            case 201: xor_using_certain_or_dynamic = 165; break;
            case 202: xor_using_certain_or_dynamic = 154; break;
            case 203: xor_using_certain_or_dynamic = 19; break;
            case 204: xor_using_certain_or_dynamic = 225; break;
            case 205: xor_using_certain_or_dynamic = 188; break;
            case 206: xor_using_certain_or_dynamic = 68; break;
            case 207: xor_using_certain_or_dynamic = 24; break;
            case 208: xor_using_certain_or_dynamic = 161; break;
            case 209: xor_using_certain_or_dynamic = 235; break;
            case 210: xor_using_certain_or_dynamic = 35; break;
            case 211: xor_using_certain_or_dynamic = 139; break;
            case 212: xor_using_certain_or_dynamic = 174; break;
            case 213: xor_using_certain_or_dynamic = 237; break;
            case 214: xor_using_certain_or_dynamic = 142; break;
            case 215: xor_using_certain_or_dynamic = 66; break;
            case 216: xor_using_certain_or_dynamic = 224; break;
            case 217: xor_using_certain_or_dynamic = 96; break;
            case 218: xor_using_certain_or_dynamic = 15; break;
            case 219: xor_using_certain_or_dynamic = 195; break;
            case 220: xor_using_certain_or_dynamic = 143; break;
            case 221: xor_using_certain_or_dynamic = 205; break;
            case 222: xor_using_certain_or_dynamic = 138; break;
            case 223: xor_using_certain_or_dynamic = 239; break;
            case 224: xor_using_certain_or_dynamic = 39; break;
            case 225: xor_using_certain_or_dynamic = 90; break;
            case 226: xor_using_certain_or_dynamic = 74; break;
            case 227: xor_using_certain_or_dynamic = 199; break;
            case 228: xor_using_certain_or_dynamic = 248; break;
            case 229: xor_using_certain_or_dynamic = 28; break;
            case 230: xor_using_certain_or_dynamic = 180; break;
            case 231: xor_using_certain_or_dynamic = 190; break;
            case 232: xor_using_certain_or_dynamic = 215; break;
            case 233: xor_using_certain_or_dynamic = 209; break;
            case 234: xor_using_certain_or_dynamic = 93; break;
            case 235: xor_using_certain_or_dynamic = 54; break;
            case 236: xor_using_certain_or_dynamic = 140; break;
            case 237: xor_using_certain_or_dynamic = 216; break;
            case 238: xor_using_certain_or_dynamic = 9; break;
            case 239: xor_using_certain_or_dynamic = 110; break;
            case 240: xor_using_certain_or_dynamic = 123; break;
            case 241: xor_using_certain_or_dynamic = 217; break;
            case 242: xor_using_certain_or_dynamic = 151; break;
            case 243: xor_using_certain_or_dynamic = 27; break;
            case 244: xor_using_certain_or_dynamic = 194; break;
            case 245: xor_using_certain_or_dynamic = 116; break;
            case 246: xor_using_certain_or_dynamic = 49; break;
            case 247: xor_using_certain_or_dynamic = 219; break;
            case 248: xor_using_certain_or_dynamic = 198; break;
            case 249: xor_using_certain_or_dynamic = 3; break;
            case 250: xor_using_certain_or_dynamic = 95; break;
            case 251: xor_using_certain_or_dynamic = 26; break;
            case 252: xor_using_certain_or_dynamic = 150; break;
            case 253: xor_using_certain_or_dynamic = 201; break;
            case 254: xor_using_certain_or_dynamic = 111; break;
            default: xor_using_certain_or_dynamic = 80; break;
        }
        // Subtraction wrapped into 0..255: a low byte of 10 with a table value of 30 gives -20,
        // corrected to 236.
        dynamic_add_or_sub_odd = ((xor_using_n_xor_certain) & 0xff) - xor_using_certain_or_dynamic;
        if (dynamic_add_or_sub_odd<0) {
            dynamic_add_or_sub_odd+=256;
        }
        // Masking with 0xffff and shifting right by 8 isolates the second byte, which then gets
        // the same subtraction and wrap.
        dynamic_add_or_sub_then2 = (((xor_using_n_xor_certain) & 0xffff) >>> 8) - xor_using_certain_or_dynamic;
        if (dynamic_add_or_sub_then2<0) {
            dynamic_add_or_sub_then2+=256;
        }
        // Characters at even indices use the first key and those at odd indices use the second, so
        // the two interleaved halves are processed independently.
        while (charIndex<chars.length) {
            if (charIndex%2==0) {
                chars[charIndex] = (char) (chars[charIndex] ^ dynamic_add_or_sub_odd);
                // Rotates the 8-bit key right by 3, so 1 becomes 32, then mixes in the character
                // just produced; each key therefore depends on every earlier character at its
                // parity.
                dynamic_add_or_sub_odd = (dynamic_add_or_sub_odd >>> 3 | dynamic_add_or_sub_odd << 5) & 0xff;
                dynamic_add_or_sub_odd=(dynamic_add_or_sub_odd ^ chars[charIndex])&0xff;
            } else {
                chars[charIndex] = (char) (chars[charIndex] ^ dynamic_add_or_sub_then2);
                dynamic_add_or_sub_then2 = (dynamic_add_or_sub_then2 >>> 3 | dynamic_add_or_sub_then2 << 5) & 0xff;
                dynamic_add_or_sub_then2=(dynamic_add_or_sub_then2 ^ chars[charIndex])&0xff;
            }
            charIndex++;
        }
        // Interned and cached under the slot, so repeated calls with the same slot return the same
        // String instance.
        decodedStrings[slot] = new String(chars).intern();
        return decodedStrings[slot];
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the throwable leaves unchanged even when it
        // is a checked exception. The RuntimeException return type lets the call site write throw
        // sneakyThrow(...) so the compiler sees the statement cannot complete normally; the method
        // never returns.
        throw (T) thrown;
    }
}
