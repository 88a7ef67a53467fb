/*
 * Builds a SessionKey from a BigInteger bound and a SecureRandom. Every arithmetic step,
 * comparison, field read and factory call goes through methods and fields that ReflectionCache
 * looks up by long ids, and flowKey is passed to every lookup. generateKey first runs a reflective
 * check on its inputs and rejects a null rng and, on the main path, a non-positive hmacRounds. It
 * then derives limit, offset, a bit count and a mask from bound, and keeps drawing random
 * candidates and testing the values it steps from them until a key is returned, the attempt budget
 * runs out or a draw fails. The sign of flowKey and SessionKey.branchFlag decide which labelled
 * branches run. Error messages come from decodeString, whose table the static initializer unpacks
 * before it loads p, g and y.
 */
package com.jetbrains.codeWithMe.secure;

import com.intellij.ide.V.G;
import com.jetbrains.codeWithMe.model.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds only static state and static methods, and nothing here creates an instance. Each
 * reflective call catches InvocationTargetException and throws its target instead, so callers see
 * the exception the invoked method raised rather than the reflection wrapper.
 */
public abstract class ReflectiveKeyGenerator {
    /**
     * Assigned exactly once, by the static initializer, from the cached static method it resolves
     * with keySeed, called with the argument 1L.
     */
    private static final java.math.BigInteger p;
    /**
     * Assigned exactly once, by the static initializer, from the same cached static method as p,
     * called with the argument 2L.
     */
    private static final java.math.BigInteger g;
    /**
     * Assigned exactly once, by the static initializer, from the same cached static method as p,
     * called with the argument 3L.
     */
    private static final java.math.BigInteger y;
    /**
     * Table of encrypted messages. The static initializer sets it to its res array, which has four
     * slots filled with the chunks unpacked from the packed strings. decodeString reads slot k
     * from it and decrypts that entry the first time it is asked for.
     */
    private static final String[] encodedStrings;
    /**
     * Cache that runs parallel to encodedStrings and starts with four null slots. A null slot
     * means the entry has not been decrypted yet. decodeString stores the interned plaintext
     * there, so later calls for the same slot return the same String instance without decrypting
     * again.
     */
    private static final String[] decodedStrings;

    /**
     * flowKey is passed to every cache lookup, and its sign, together with fips, chooses the
     * branches. rng must be non-null. On the main path hmacRounds must be at least 1, and it caps
     * how many random draws are made. The result comes from one of three cached static producers:
     * a factory that takes a value, or one of two no-argument methods. Every checked or unchecked
     * exception from the reflective targets propagates unwrapped, which is why the method declares
     * Throwable.
     */
    public static SessionKey generateKey(long flowKey, BigInteger bound, SecureRandom rng, int hmacRounds) throws Throwable {
        // checkKey is used only by the first reflective check. packedKey is split below into three
        // parts that are handed to the random draw on every attempt.
        long checkKey = flowKey ^ 0x26e0e99234f8L;
        long packedKey = flowKey ^ 0x69feb1d8dab7L;
        // The 64-bit packedKey is split into its top 16 bits, its middle 32 bits and its low 16
        // bits. For example, packedKey 0x0001000000020003 gives charKey 1, intKey 2 and shortKey
        // 3: shifting left by 16 and then right by 32 keeps bits 16 to 47, and shifting left by 48
        // and then right by 48 keeps the low 16 bits.
        int charKey = (int) (packedKey >>> 48);
        int intKey = (int) (packedKey << 16 >>> 32);
        int shortKey = (int) (packedKey << 48 >>> 48);
        // fips is 1 when SessionKey.branchFlag() is true and 0 otherwise. A nonzero fips turns
        // many of the later decisions onto alternate jumps, so the main path described below
        // assumes fips is 0 and flowKey is positive.
        int fips = SessionKey.branchFlag() ? 1 : 0;
        try {
            // The cached static check runs first, with checkKey, bound and a decoded message. If
            // it throws, its own exception propagates and neither the rng check nor any drawing
            // takes place.
            Object[] args = ReflectionCache.args(checkKey, bound, decodeString(-650893620 + -(char) -7897, 650893620 + (char) -3856, (int) flowKey));
            Method method = ReflectionCache.findMethod(-2978055075371606238L, flowKey);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // rng is tested only after the reflective check, so a failing check is reported ahead
            // of a missing rng. The message text comes from the decoded table.
            if (rng == null) {
                throw new IllegalArgumentException(decodeString(-650893620 + -(char) -7896, -650893620 + -(char) -12599, (int) flowKey));
            }
        } catch (IllegalArgumentException e) {
            // wrap returns its argument, so this rethrows the very same IllegalArgumentException
            // object. The same catch-and-rethrow pattern appears around almost every step below.
            throw wrap(e);
        }
        BigInteger source;
        // The nested labelled blocks form a decision chain: each break jumps past the rest of its
        // block to the statement that follows it. On the main path this chain checks hmacRounds,
        // then asks bound for an int and then a boolean, and may return a key before any random
        // value is drawn.
        resolved:
        {
            int comparison;
            tested:
            {
                int expected;
                compare:
                {
                    counted:
                    {
                        IllegalArgumentException problem;
                        try {
                            comparison = hmacRounds;
                            expected = 1;
                            // When flowKey is negative or fips is nonzero, the round check is
                            // skipped. Control goes to the equality test below with comparison =
                            // hmacRounds and expected = 1, so an hmacRounds of exactly 1 returns
                            // the fallback key at once.
                            if (flowKey < 0L || fips != 0) {
                                break compare;
                            }
                            // An hmacRounds of 1 or more goes on to inspect bound. A value of 0 or
                            // less falls through to the IllegalArgumentException below, whose
                            // message is decoded from the table.
                            if (comparison >= expected) {
                                break counted;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw wrap(e);
                            } catch (IllegalArgumentException inner) {
                                problem = inner;
                                throw wrap(problem);
                            }
                        }
                        // Throwing and catching here only stores the new exception in problem. The
                        // throw that follows the block then raises that same object.
                        try {
                            throw new IllegalArgumentException(decodeString(-650893620 + -(char) -7899,
                                    -650893620 + -(char) -22265, (int) flowKey));
                        } catch (IllegalArgumentException e) {
                            problem = e;
                        }
                        throw wrap(problem);
                    }
                    // This point is reached only when flowKey is not negative and fips is 0.
                    // comparison becomes the int returned by the cached no-argument method on
                    // bound. For a positive flowKey, expected becomes 2. For a flowKey of zero,
                    // expected stays 0.
                    try {
                        Object[] args = ReflectionCache.noArgs();
                        Method method = ReflectionCache.findMethod(-3387430280571016305L, flowKey);
                        try {
                            comparison = (Integer) method.invoke(bound, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        expected = fips;
                        if (flowKey > 0L) {
                            if (expected != 0) {
                                break tested;
                            }
                            expected = 2;
                        }
                    } catch (IllegalArgumentException e) {
                        throw wrap(e);
                    }
                }
                try {
                    // A match returns the key from the cached static no-argument method, which is
                    // the same fallback used when the attempt budget runs out. Example: with
                    // flowKey positive, fips 0 and an int of 2 from bound, the method returns here
                    // without drawing a random value.
                    if (comparison == expected) {
                        Object[] args = ReflectionCache.noArgs();
                        Method method = ReflectionCache.findMethod(-2978558342866249762L, flowKey);
                        try {
                            return (SessionKey) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw wrap(e);
                }
                // Asks bound a yes/no question through a cached one-argument method, passing fips
                // as an int, which is 0 on the main path. The answer is kept in comparison as 1 or
                // 0. If flowKey is not negative and fips is nonzero, the question is skipped and
                // bound goes straight into the drawing setup.
                try {
                    source = bound;
                    int bitArg = fips;
                    if (flowKey >= 0L) {
                        if (bitArg != 0) {
                            break resolved;
                        }
                        bitArg = 0;
                    }
                    Object[] args = ReflectionCache.args(bitArg);
                    Method method = ReflectionCache.findMethod(-3390437468381545401L, flowKey);
                    BigInteger receiver = source;
                    try {
                        comparison = ((Boolean) method.invoke(receiver, args)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw wrap(e);
                }
            }
            try {
                // A false answer (0) returns a key that the cached static factory builds from the
                // offset field's value, the same field used below to compute offset. Any other
                // answer makes bound the base for the drawing loop.
                if (comparison == 0) {
                    Object[] args = ReflectionCache.args(ReflectionCache.findField(-2978480813584113378L, flowKey).get(null));
                    Method method = ReflectionCache.findMethod(-2978409081255762315L, flowKey);
                    try {
                        return (SessionKey) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
            source = bound;
        }
        // base holds bound for the rest of the method. limit and offset come from applying one
        // cached one-argument method to bound: first with the value of one static field, called
        // the limit field here, then with another, called the offset field. The loop compares
        // values against the limit field's value and against limit. It passes the offset field's
        // value to the random draw and to each two-argument step.
        BigInteger base = source;
        Object[] limitArgs = ReflectionCache.args(ReflectionCache.findField(-2978288707294026793L, flowKey).get(null));
        Method limitMethod = ReflectionCache.findMethod(-2948182442878096484L, flowKey);
        BigInteger limitResult;
        try {
            limitResult = (BigInteger) limitMethod.invoke(bound, limitArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger limit = limitResult;
        Object[] offsetArgs = ReflectionCache.args(ReflectionCache.findField(-2978480813584113378L, flowKey).get(null));
        Method offsetMethod = ReflectionCache.findMethod(-2948182442878096484L, flowKey);
        BigInteger offsetResult;
        try {
            offsetResult = (BigInteger) offsetMethod.invoke(bound, offsetArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger offset = offsetResult;
        // bits is an int taken from limit by a cached no-argument method. Because step starts at 1
        // and runs only while step < bits, bits caps the squaring loop at bits - 1 steps.
        Object[] lengthArgs = ReflectionCache.noArgs();
        Method lengthMethod = ReflectionCache.findMethod(-2966406155310154952L, flowKey);
        int lengthResult;
        try {
            lengthResult = (Integer) lengthMethod.invoke(limit, lengthArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int bits = lengthResult;
        // mask is limit transformed by a cached method that takes bits as its argument. It serves
        // only as the first argument of the two-argument step, applied to sample when the shifted
        // sample does not order above the limit field's value.
        Object[] maskArgs = ReflectionCache.args(bits);
        Method maskMethod = ReflectionCache.findMethod(-3387532618691634929L, flowKey);
        BigInteger mask;
        // attempt counts the candidates that were drawn and then rejected. It starts at 0 and
        // grows only on the retry path, so the draw runs at most hmacRounds times on the main
        // path.
        int attempt;
        try {
            mask = (BigInteger) maskMethod.invoke(limit, maskArgs);
            attempt = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        InvocationTargetException failure;
        // Each pass draws one random candidate, combines it with base, brings it into range and
        // then runs the repeated step test on it. A rejected candidate uses up one attempt and
        // starts a new pass. Once attempt reaches hmacRounds, a positive flowKey returns the
        // fallback key instead. A failing draw leaves the loop, and its cause is thrown after the
        // loop.
        attempts:
        while (true) {
            Object candidate = null;
            int exhausted;
            if (attempt < hmacRounds) {
                // The draw is a static call that takes the offset field's value, the three parts
                // split from packedKey, offset and rng. If it throws, the
                // InvocationTargetException is kept in failure and thrown after the loop, not
                // here.
                Object[] randomArgs = ReflectionCache.args(ReflectionCache.findField(-2978480813584113378L, flowKey).get(null), (char) charKey, intKey, offset, (short) shortKey, rng);
                Method randomMethod = ReflectionCache.findMethod(-2948688700298762364L, flowKey);
                try {
                    candidate = randomMethod.invoke(null, randomArgs);
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                exhausted = 0;
            } else {
                // exhausted = 1 means the budget is spent. Example: hmacRounds 3 allows draws on
                // attempts 0, 1 and 2, and the fourth pass takes the fallback.
                exhausted = 1;
            }
            while (true) {
                // When the budget is spent, a positive flowKey returns the key from the static
                // no-argument fallback. Any other flowKey carries on in this inner loop with that
                // result as the candidate.
                if (exhausted != 0) {
                    Object[] fallbackArgs = ReflectionCache.noArgs();
                    Method fallbackMethod = ReflectionCache.findMethod(-2978558342866249762L, flowKey);
                    try {
                        candidate = (SessionKey) fallbackMethod.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flowKey > 0L) {
                        return (SessionKey) candidate;
                    }
                    exhausted = 0;
                    continue;
                }
                BigInteger randomValue;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // The drawn candidate is treated as a BigInteger. sample keeps it unchanged,
                    // while shifted holds sample combined with base through the cached
                    // one-argument method that is used again for the final key value.
                    randomValue = (BigInteger) candidate;
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                BigInteger sample = randomValue;
                Object[] addArgs = ReflectionCache.args(base);
                Method addMethod = ReflectionCache.findMethod(-2966366755546503230L, flowKey);
                BigInteger shifted;
                try {
                    shifted = (BigInteger) addMethod.invoke(sample, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger result;
                // Range step. For a positive flowKey with fips 0, shifted is ordered against the
                // limit field's value. If it orders above, a key is built from shifted straight
                // away. Otherwise the two-argument step is applied to sample with mask and base.
                // For a flowKey of zero or less, shifted is used as it is. With fips nonzero, the
                // step is applied to shifted with the limit field's value and base.
                reduced:
                {
                    BigInteger operand;
                    modulo:
                    {
                        inRange:
                        {
                            IllegalArgumentException problem;
                            try {
                                result = shifted;
                                if (flowKey <= 0L) {
                                    break reduced;
                                }
                                operand = (BigInteger) ReflectionCache.findField(-2978288707294026793L, flowKey).get(null);
                                if (fips != 0) {
                                    break modulo;
                                }
                                Object[] compareArgs = ReflectionCache.args(operand);
                                Method compareMethod = ReflectionCache.findMethod(-3390523712081665727L, flowKey);
                                BigInteger compared = result;
                                int order;
                                try {
                                    order = (Integer) compareMethod.invoke(compared, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // An order of 0 or less keeps the candidate for the step test. A
                                // positive order goes on to the return just below, without any
                                // testing.
                                if (order <= 0) {
                                    break inRange;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw wrap(e);
                                } catch (IllegalArgumentException inner) {
                                    problem = inner;
                                    throw wrap(problem);
                                }
                            }
                            try {
                                // Reached only when shifted orders above the limit field's value.
                                // This is the same factory that builds the final key and the
                                // offset-field key, so its exceptions propagate unwrapped in the
                                // same way.
                                Object[] keyArgs = ReflectionCache.args(shifted);
                                Method keyMethod = ReflectionCache.findMethod(-2978409081255762315L, flowKey);
                                try {
                                    return (SessionKey) keyMethod.invoke(null, keyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                problem = e;
                            }
                            throw wrap(problem);
                        }
                        result = sample;
                        operand = mask;
                    }
                    // The two-argument step: result becomes the cached method applied to result
                    // with operand and base. The same method id is later applied to current with
                    // the offset field's value and base to produce each value in the test
                    // sequence.
                    Object[] modArgs = ReflectionCache.args(operand, base);
                    Method modMethod = ReflectionCache.findMethod(-3387278958031377644L, flowKey);
                    BigInteger modTarget = result;
                    try {
                        result = (BigInteger) modMethod.invoke(modTarget, modArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // current starts the test sequence. How the sequence turns out decides whether
                // this pass retries, takes the fallback or returns a key.
                BigInteger current = result;
                int flag;
                next:
                {
                    skipped:
                    {
                        accepted:
                        {
                            IllegalArgumentException firstFailure;
                            IllegalArgumentException secondFailure;
                            failed:
                            {
                                try {
                                    // With a negative flowKey, control jumps to the retry decision
                                    // without counting an attempt. With fips nonzero, it jumps to
                                    // the point that sets exhausted, so the fallback is taken.
                                    flag = fips;
                                    if (flowKey < 0L) {
                                        break next;
                                    }
                                    if (flag != 0) {
                                        break skipped;
                                    }
                                    // A current equal to the limit field's value is rejected and
                                    // uses up one attempt. The same happens when current equals
                                    // limit, which is checked next. Both tests use the same cached
                                    // boolean method.
                                    BigInteger probe = current;
                                    Object[] eqArgs = ReflectionCache.args(ReflectionCache.findField(-2978288707294026793L, flowKey).get(null));
                                    Method eqMethod = ReflectionCache.findMethod(-3390181679435832659L, flowKey);
                                    boolean equalsBase;
                                    try {
                                        equalsBase = (Boolean) eqMethod.invoke(probe, eqArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (equalsBase) {
                                        break accepted;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw wrap(e);
                                    } catch (IllegalArgumentException inner) {
                                        firstFailure = inner;
                                        break failed;
                                    }
                                }
                                int matchedFlag;
                                checkedMatch:
                                {
                                    try {
                                        try {
                                            BigInteger probe = current;
                                            Object[] limitEqArgs = ReflectionCache.args(limit);
                                            Method limitEqMethod = ReflectionCache.findMethod(-3390181679435832659L, flowKey);
                                            try {
                                                // matchedFlag holds 1 when current equals limit. A
                                                // match with a non-negative flowKey sends the
                                                // candidate to the retry path. With fips nonzero the
                                                // flag is cleared to 0 instead.
                                                matchedFlag = ((Boolean) limitEqMethod.invoke(probe, limitEqArgs)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (fips != 0) {
                                                break checkedMatch;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            firstFailure = e;
                                            break failed;
                                        }
                                        if (matchedFlag != 0 && flowKey >= 0L) {
                                            break accepted;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        secondFailure = e;
                                        throw wrap(secondFailure);
                                    }
                                    matchedFlag = 0;
                                }
                                // found records whether any value in the step sequence matched
                                // limit. previous keeps the last value in the sequence that did
                                // not match the limit field's value, and the final key value is
                                // later computed from it.
                                int found = matchedFlag;
                                BigInteger previous = current;
                                int step = 1;
                                // Applies the two-argument step to current, with the offset
                                // field's value and base, while step < bits. Example: bits 5
                                // allows steps 1 to 4. After each step, current is checked against
                                // limit and then against the limit field's value, and a match with
                                // either ends the loop early.
                                while (true) {
                                    int stepDone;
                                    if (step < bits) {
                                        BigInteger squareTarget = current;
                                        Object[] squareArgs = ReflectionCache.args(ReflectionCache.findField(-2978480813584113378L, flowKey).get(null), base);
                                        Method squareMethod = ReflectionCache.findMethod(-3387278958031377644L, flowKey);
                                        try {
                                            current = (BigInteger) squareMethod.invoke(squareTarget, squareArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        stepDone = 0;
                                    } else {
                                        stepDone = 1;
                                    }
                                    while (true) {
                                        IllegalArgumentException stepFailure;
                                        IllegalArgumentException rethrown;
                                        failing:
                                        {
                                            int test;
                                            int branch;
                                            scanned:
                                            {
                                                flagged:
                                                {
                                                    // stepDone = 0 means a fresh step was just taken and
                                                    // has to be examined. stepDone = 1 means the loop is
                                                    // over, either because step reached bits or because
                                                    // a match set it, and control moves on to the final
                                                    // decision.
                                                    if (stepDone == 0) {
                                                        stepped:
                                                        {
                                                            BigInteger probe;
                                                            advanced:
                                                            {
                                                                probed:
                                                                {
                                                                    IllegalArgumentException error;
                                                                    try {
                                                                        BigInteger probeTarget = current;
                                                                        Object[] testArgs = ReflectionCache.args(limit);
                                                                        Method testMethod = ReflectionCache.findMethod(-3390181679435832659L, flowKey);
                                                                        try {
                                                                            test = ((Boolean) testMethod.invoke(probeTarget,
                                                                                    testArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        branch = fips;
                                                                        // With a flowKey of zero or less, the check against
                                                                        // limit made after the first step goes straight to
                                                                        // the final decision.
                                                                        if (flowKey <= 0L) {
                                                                            break scanned;
                                                                        }
                                                                        if (branch != 0) {
                                                                            break flagged;
                                                                        }
                                                                        if (fips != 0) {
                                                                            break probed;
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        try {
                                                                            throw wrap(e);
                                                                        } catch (IllegalArgumentException inner) {
                                                                            error = inner;
                                                                            throw wrap(error);
                                                                        }
                                                                    }
                                                                    counting:
                                                                    {
                                                                        try {
                                                                            // When current does not match limit, control goes to
                                                                            // the check against the limit field's value. A match
                                                                            // sets found. With fips 0 and a positive flowKey,
                                                                            // that match also ends the loop, and the final
                                                                            // decision then sends the candidate to retry.
                                                                            if (test == 0) {
                                                                                break counting;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            error = e;
                                                                            throw wrap(error);
                                                                        }
                                                                        found = 1;
                                                                        int counter = fips;
                                                                        if (flowKey >= 0L) {
                                                                            if (counter == 0) {
                                                                                stepDone = 1;
                                                                                continue;
                                                                            }
                                                                            counter = G.v();
                                                                        }
                                                                        int nextCounter = counter;
                                                                        nextCounter++;
                                                                        G.V(nextCounter);
                                                                    }
                                                                    try {
                                                                        // No match with limit, so the limit field's value is
                                                                        // tested next. A match ends the loop and leaves
                                                                        // found and previous unchanged. No match lets
                                                                        // previous catch up to current and advances step.
                                                                        if (flowKey >= 0L) {
                                                                            probe = current;
                                                                            if (fips == 0) {
                                                                                Object[] testArgs = ReflectionCache.args(ReflectionCache.findField(-2978288707294026793L, flowKey)
                                                                                        .get(null));
                                                                                Method testMethod = ReflectionCache.findMethod(-3390181679435832659L, flowKey);
                                                                                BigInteger probeTarget = probe;
                                                                                try {
                                                                                    test = ((Boolean) testMethod.invoke(probeTarget,
                                                                                            testArgs)).booleanValue() ? 1 : 0;
                                                                                    break probed;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break advanced;
                                                                        }
                                                                        break stepped;
                                                                    } catch (IllegalArgumentException e) {
                                                                        throw wrap(e);
                                                                    }
                                                                }
                                                                // test here is the limit-field equality. When it is
                                                                // set, the loop ends with previous still holding the
                                                                // value from before this step.
                                                                if (test != 0) {
                                                                    stepDone = 1;
                                                                    continue;
                                                                }
                                                                probe = current;
                                                            }
                                                            previous = probe;
                                                            step++;
                                                        }
                                                        // With fips 0, this break leaves the inner loop. The
                                                        // outer loop then either takes the next step or,
                                                        // once step reaches bits, sets stepDone.
                                                        if (fips != 0) {
                                                            stepDone = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    // Loop over: test takes found, so a sequence that
                                                    // ever matched limit is rejected below and uses up
                                                    // one attempt.
                                                    if (flowKey < 0L) {
                                                        stepDone = 0;
                                                        continue;
                                                    }
                                                    test = found;
                                                }
                                                try {
                                                    branch = fips;
                                                } catch (IllegalArgumentException e) {
                                                    stepFailure = e;
                                                    break failing;
                                                }
                                            }
                                            IllegalArgumentException error;
                                            settled:
                                            {
                                                rechecked:
                                                {
                                                    // Final decision for a positive flowKey with fips 0.
                                                    // If found is set, the candidate is retried with one
                                                    // more attempt used. Otherwise test is recomputed as
                                                    // whether current equals the limit field's value.
                                                    try {
                                                        if (flowKey <= 0L) {
                                                            break settled;
                                                        }
                                                        if (branch != 0) {
                                                            break rechecked;
                                                        }
                                                        if (test != 0) {
                                                            break accepted;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        stepFailure = e;
                                                        break failing;
                                                    }
                                                    try {
                                                        BigInteger probe = current;
                                                        Object[] testArgs = ReflectionCache.args(ReflectionCache.findField(-2978288707294026793L, flowKey).get(null));
                                                        Method testMethod = ReflectionCache.findMethod(-3390181679435832659L, flowKey);
                                                        try {
                                                            test = ((Boolean) testMethod.invoke(probe, testArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        rethrown = e;
                                                        throw wrap(rethrown);
                                                    }
                                                }
                                                try {
                                                    branch = fips;
                                                } catch (IllegalArgumentException e) {
                                                    error = e;
                                                    throw wrap(error);
                                                }
                                            }
                                            Object outcome;
                                            InvocationTargetException invocationFailure;
                                            converted:
                                            {
                                                bounded:
                                                {
                                                    finished:
                                                    {
                                                        doubled:
                                                        {
                                                            try {
                                                                // If current does not equal the limit field's value,
                                                                // one more step is tried from it: previous takes
                                                                // current, and moves to the stepped value only if
                                                                // that value also differs from the limit field's
                                                                // value. If current does equal it, previous keeps
                                                                // the last value from the loop that did not match.
                                                                if (branch != 0) {
                                                                    break finished;
                                                                }
                                                                if (test != 0) {
                                                                    break doubled;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                error = e;
                                                                throw wrap(error);
                                                            }
                                                            previous = current;
                                                            BigInteger probe = current;
                                                            Object[] squareArgs = ReflectionCache.args(ReflectionCache.findField(-2978480813584113378L, flowKey).get(null),
                                                                    base);
                                                            Method squareMethod = ReflectionCache.findMethod(-3387278958031377644L, flowKey);
                                                            BigInteger squared;
                                                            try {
                                                                squared = (BigInteger) squareMethod.invoke(probe, squareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            try {
                                                                Object[] testArgs = ReflectionCache.args(ReflectionCache.findField(-2978288707294026793L, flowKey)
                                                                        .get(null));
                                                                Method testMethod = ReflectionCache.findMethod(-3390181679435832659L, flowKey);
                                                                try {
                                                                    test = ((Boolean) testMethod.invoke(squared,
                                                                            testArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (fips != 0) {
                                                                    break finished;
                                                                }
                                                                if (test == 0) {
                                                                    previous = squared;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                throw wrap(e);
                                                            }
                                                        }
                                                        // The key value is previous transformed with the
                                                        // limit field's value, by the same cached method
                                                        // that produced limit and offset, and then combined
                                                        // with base by the same method that built shifted
                                                        // from sample.
                                                        BigInteger probe = previous;
                                                        Object[] reduceArgs = ReflectionCache.args(ReflectionCache.findField(-2978288707294026793L, flowKey).get(null));
                                                        Method reduceMethod = ReflectionCache.findMethod(-2948182442878096484L, flowKey);
                                                        Object reducedValue;
                                                        try {
                                                            reducedValue = reduceMethod.invoke(probe, reduceArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        Object[] sumArgs = ReflectionCache.args(base);
                                                        Method sumMethod = ReflectionCache.findMethod(-2966366755546503230L, flowKey);
                                                        try {
                                                            shifted = (BigInteger) sumMethod.invoke(reducedValue, sumArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        // With a positive flowKey and fips 0, the combined
                                                        // value is ordered against the limit field's value.
                                                        // An order of 0 or less returns the key from a third
                                                        // cached static no-argument method. A larger value
                                                        // goes to the factory. With fips nonzero the value
                                                        // goes straight to the factory.
                                                        try {
                                                            outcome = shifted;
                                                            if (flowKey < 0L) {
                                                                break converted;
                                                            }
                                                            if (fips != 0) {
                                                                break bounded;
                                                            }
                                                            Object[] orderArgs = ReflectionCache.args(ReflectionCache.findField(-2978288707294026793L, flowKey).get(null));
                                                            Method orderMethod = ReflectionCache.findMethod(-3390523712081665727L, flowKey);
                                                            Object outcomeTarget = outcome;
                                                            try {
                                                                test = (Integer) orderMethod.invoke(outcomeTarget, orderArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e) {
                                                            throw wrap(e);
                                                        }
                                                    }
                                                    if (test <= 0) {
                                                        Object[] emptyArgs = ReflectionCache.noArgs();
                                                        Method emptyMethod = ReflectionCache.findMethod(-2966278293735967178L, flowKey);
                                                        try {
                                                            return (SessionKey) emptyMethod.invoke(null, emptyArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    outcome = shifted;
                                                }
                                                // The factory turns the combined value into the
                                                // SessionKey that is returned. Any exception it
                                                // raises is unwrapped and propagates as its original
                                                // type.
                                                Object[] keyArgs = ReflectionCache.args(outcome);
                                                Method keyMethod = ReflectionCache.findMethod(-2978409081255762315L, flowKey);
                                                try {
                                                    outcome = keyMethod.invoke(null, keyArgs);
                                                } catch (InvocationTargetException e) {
                                                    invocationFailure = e;
                                                    throw invocationFailure.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (SessionKey) outcome;
                                            } catch (InvocationTargetException e) {
                                                invocationFailure = e;
                                            }
                                            throw invocationFailure.getTargetException();
                                        }
                                        // stepFailure is set only by a caught
                                        // IllegalArgumentException. It is rethrown as the same
                                        // object, here and once more below.
                                        try {
                                            throw wrap(stepFailure);
                                        } catch (IllegalArgumentException e) {
                                            rethrown = e;
                                        }
                                        throw wrap(rethrown);
                                    }
                                }
                            }
                            // firstFailure holds the IllegalArgumentException caught during the
                            // first equality checks. It is rethrown unchanged.
                            try {
                                throw wrap(firstFailure);
                            } catch (IllegalArgumentException e) {
                                secondFailure = e;
                            }
                            throw wrap(secondFailure);
                        }
                        // Retry path: one attempt is used up. With fips 0 the next pass starts.
                        // With fips nonzero exhausted is set, and the fallback key is taken.
                        attempt++;
                    }
                    flag = fips;
                }
                if (flag == 0) {
                    continue attempts;
                }
                exhausted = 1;
            }
            break;
        }
        // Reached only after a draw failed. The draw's original cause is thrown to the caller in
        // place of the reflection wrapper.
        throw failure.getTargetException();
    }

    /**
     * Checks a BigInteger argument and throws an IllegalArgumentException whose message is name
     * followed by a decoded suffix. With a positive flowKey and SessionKey.validationFlag() true,
     * value must be non-null, a first cached no-argument int method on it must return at least 1,
     * and a second must return at least 2. With the flag false, only the first result must be at
     * least 1. The method returns normally when the checks pass.
     */
    private static void verifyParameter(long flowKey, BigInteger value, String name) throws Throwable {
        boolean strict = SessionKey.validationFlag();
        IllegalArgumentException failure;
        rejected:
        {
            IllegalArgumentException caught;
            IllegalArgumentException rethrown;
            wrapped:
            {
                InvocationTargetException invocationFailure;
                invoked:
                {
                    Object result;
                    measured:
                    {
                        try {
                            result = value;
                            if (flowKey <= 0L) {
                                break measured;
                            }
                            // In strict mode a null value is rejected before any method is called
                            // on it.
                            if (strict) {
                                if (result == null) {
                                    break rejected;
                                }
                                result = value;
                            }
                        } catch (IllegalArgumentException e) {
                            throw wrap(e);
                        }
                        try {
                            Object[] args = ReflectionCache.noArgs();
                            Method method = ReflectionCache.findMethod(-2084542924501962445L, flowKey);
                            Object target = result;
                            try {
                                // A failure thrown by the first size method is unwrapped. If its
                                // cause is an IllegalArgumentException, that object is rethrown
                                // unchanged. Any other Throwable propagates directly.
                                result = method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                                invocationFailure = e;
                                break invoked;
                            }
                        } catch (IllegalArgumentException e) {
                            caught = e;
                            break wrapped;
                        }
                    }
                    int size;
                    int minimum;
                    compared:
                    {
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                size = (Integer) result;
                            } catch (InvocationTargetException e) {
                                invocationFailure = e;
                                break invoked;
                            }
                            minimum = 1;
                            // Lenient mode, or a flowKey that is not positive, only requires the
                            // first size to be at least 1. Strict mode also checks a second
                            // measure against 2. Example: strict, first size 3 and second 1 is
                            // rejected, while second 2 is accepted.
                            if (flowKey <= 0L || !strict) {
                                break compared;
                            }
                            if (size < minimum) {
                                break rejected;
                            }
                        } catch (IllegalArgumentException e) {
                            caught = e;
                            break wrapped;
                        }
                        try {
                            Object[] args = ReflectionCache.noArgs();
                            Method method = ReflectionCache.findMethod(-2016125012742004873L, flowKey);
                            try {
                                // Any exception from the second measure propagates unwrapped, and
                                // an IllegalArgumentException among them is rethrown as the same
                                // object.
                                size = (Integer) method.invoke(value, args);
                                minimum = 2;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            rethrown = e;
                            throw wrap(rethrown);
                        }
                    }
                    try {
                        // minimum is 1 after the lenient path and 2 after the strict path, so this
                        // single comparison serves both modes.
                        if (size < minimum) {
                            break rejected;
                        }
                        return;
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw wrap(failure);
                    }
                }
                try {
                    throw invocationFailure.getTargetException();
                } catch (IllegalArgumentException e) {
                    caught = e;
                }
            }
            try {
                throw wrap(caught);
            } catch (IllegalArgumentException e) {
                rethrown = e;
            }
            throw wrap(rethrown);
        }
        try {
            // Every rejection ends here. The message starts with name, so a null name appears as
            // the text null, followed by the decoded suffix.
            throw new IllegalArgumentException("" + name + decodeString(815910750 - 24064, 815910750 - (char) -13052, (int) flowKey));
        } catch (IllegalArgumentException e) {
            failure = e;
        }
        throw wrap(failure);
    }

    /**
     * Returns its argument unchanged, so each throw wrap(e) rethrows the very same exception
     * object with its original stack trace.
     */
    private static IllegalArgumentException wrap(IllegalArgumentException e) {
        return e;
    }

    /**
     * Расшифровывает строку из таблицы, заполненной в статическом блоке класса.
     */
    private static String decodeString(int key1, int key2, int failedAttemptsWithAnticheat) {
        // k is key1 XOR the third argument XOR -27088, cut to 16 bits. Both tables have four
        // slots, so k must land on 0 to 3, or an ArrayIndexOutOfBoundsException follows. Callers
        // pass (int) flowKey as the third argument, so the low 16 bits of flowKey take part in
        // choosing the slot.
        int k = ((key1 ^ failedAttemptsWithAnticheat) ^ -27088) & 0x0000FFFF;
        if (decodedStrings[k] == null) {
            char[] chars = encodedStrings[k].toCharArray();
            // off mixes key2 with the same third argument. Only its low two bytes are used, one as
            // the seed of each running key.
            int off = (key2 ^ failedAttemptsWithAnticheat);
            // Смещение выбирается по первому символу
            int offset;
            // Only the low byte of the first encrypted character is used to pick the offset, which
            // means an entry must have at least one character. That first character is itself
            // decrypted by the loop below, starting at index 0.
            switch (chars[0] & 0xFF) {
                case 0: offset = 177; break;
                case 1: offset = 170; break;
                case 2: offset = 64; break;
                case 3: offset = 187; break;
                case 4: offset = 136; break;
                case 5: offset = 115; break;
                case 6: offset = 153; break;
                case 7: offset = 160; break;
                case 8: offset = 197; break;
                case 9: offset = 51; break;
                case 10: offset = 9; break;
                case 11: offset = 46; break;
                case 12: offset = 40; break;
                case 13: offset = 206; break;
                case 14: offset = 109; break;
                case 15: offset = 243; break;
                case 16: offset = 33; break;
                case 17: offset = 124; break;
                case 18: offset = 134; break;
                case 19: offset = 2; break;
                case 20: offset = 57; break;
                case 21: offset = 48; break;
                case 22: offset = 149; break;
                case 23: offset = 122; break;
                case 24: offset = 60; break;
                case 25: offset = 233; break;
                case 26: offset = 54; break;
                case 27: offset = 30; break;
                case 28: offset = 74; break;
                case 29: offset = 228; break;
                case 30: offset = 53; break;
                case 31: offset = 1; break;
                case 32: offset = 245; break;
                case 33: offset = 241; break;
                case 34: offset = 207; break;
                case 35: offset = 167; break;
                case 36: offset = 27; break;
                case 37: offset = 176; break;
                case 38: offset = 25; break;
                case 39: offset = 89; break;
                case 40: offset = 11; break;
                case 41: offset = 32; break;
                case 42: offset = 227; break;
                case 43: offset = 91; break;
                case 44: offset = 151; break;
                case 45: offset = 212; break;
                case 46: offset = 97; break;
                case 47: offset = 80; break;
                case 48: offset = 224; break;
                case 49: offset = 31; break;
                case 50: offset = 132; break;
                case 51: offset = 254; break;
                case 52: offset = 202; break;
                case 53: offset = 47; break;
                case 54: offset = 138; break;
                case 55: offset = 173; break;
                case 56: offset = 252; break;
                case 57: offset = 106; break;
                case 58: offset = 232; break;
                case 59: offset = 169; break;
                case 60: offset = 131; break;
                case 61: offset = 190; break;
                case 62: offset = 101; break;
                case 63: offset = 255; break;
                case 64: offset = 234; break;
                case 65: offset = 126; break;
                case 66: offset = 117; break;
                case 67: offset = 36; break;
                case 68: offset = 159; break;
                case 69: offset = 118; break;
                case 70: offset = 66; break;
                case 71: offset = 240; break;
                case 72: offset = 56; break;
                case 73: offset = 214; break;
                case 74: offset = 123; break;
                case 75: offset = 135; break;
                case 76: offset = 55; break;
                case 77: offset = 181; break;
                case 78: offset = 113; break;
                case 79: offset = 35; break;
                case 80: offset = 192; break;
                case 81: offset = 45; break;
                case 82: offset = 96; break;
                case 83: offset = 201; break;
                case 84: offset = 157; break;
                case 85: offset = 93; break;
                case 86: offset = 178; break;
                case 87: offset = 238; break;
                case 88: offset = 19; break;
                case 89: offset = 220; break;
                case 90: offset = 75; break;
                case 91: offset = 175; break;
                case 92: offset = 174; break;
                case 93: offset = 85; break;
                case 94: offset = 199; break;
                case 95: offset = 210; break;
                case 96: offset = 34; break;
                case 97: offset = 70; break;
                case 98: offset = 18; break;
                case 99: offset = 90; break;
                case 100: offset = 71; break;
                case 101: offset = 209; break;
                case 102: offset = 76; break;
                case 103: offset = 242; break;
                case 104: offset = 237; break;
                case 105: offset = 72; break;
                case 106: offset = 86; break;
                case 107: offset = 230; break;
                case 108: offset = 24; break;
                case 109: offset = 0; break;
                case 110: offset = 127; break;
                case 111: offset = 142; break;
                case 112: offset = 78; break;
                case 113: offset = 163; break;
                case 114: offset = 121; break;
                case 115: offset = 99; break;
                case 116: offset = 148; break;
                case 117: offset = 128; break;
                case 118: offset = 146; break;
                case 119: offset = 5; break;
                case 120: offset = 94; break;
                case 121: offset = 116; break;
                case 122: offset = 182; break;
                case 123: offset = 208; break;
                case 124: offset = 28; break;
                case 125: offset = 62; break;
                case 126: offset = 150; break;
                case 127: offset = 50; break;
                case 128: offset = 130; break;
                case 129: offset = 216; break;
                case 130: offset = 82; break;
                case 131: offset = 13; break;
                case 132: offset = 145; break;
                case 133: offset = 152; break;
                case 134: offset = 104; break;
                case 135: offset = 155; break;
                case 136: offset = 161; break;
                case 137: offset = 88; break;
                case 138: offset = 165; break;
                case 139: offset = 105; break;
                case 140: offset = 61; break;
                case 141: offset = 129; break;
                case 142: offset = 7; break;
                case 143: offset = 215; break;
                case 144: offset = 162; break;
                case 145: offset = 191; break;
                case 146: offset = 110; break;
                case 147: offset = 164; break;
                case 148: offset = 198; break;
                case 149: offset = 16; break;
                case 150: offset = 223; break;
                case 151: offset = 180; break;
                case 152: offset = 120; break;
                case 153: offset = 236; break;
                case 154: offset = 193; break;
                case 155: offset = 14; break;
                case 156: offset = 125; break;
                case 157: offset = 156; break;
                case 158: offset = 213; break;
                case 159: offset = 251; break;
                case 160: offset = 184; break;
                case 161: offset = 200; break;
                case 162: offset = 196; break;
                case 163: offset = 42; break;
                case 164: offset = 231; break;
                case 165: offset = 247; break;
                case 166: offset = 154; break;
                case 167: offset = 23; break;
                case 168: offset = 22; break;
                case 169: offset = 98; break;
                case 170: offset = 10; break;
                case 171: offset = 204; break;
                case 172: offset = 103; break;
                case 173: offset = 183; break;
                case 174: offset = 114; break;
                case 175: offset = 186; break;
                case 176: offset = 143; break;
                case 177: offset = 112; break;
                case 178: offset = 219; break;
                case 179: offset = 83; break;
                case 180: offset = 235; break;
                case 181: offset = 226; break;
                case 182: offset = 4; break;
                case 183: offset = 239; break;
                case 184: offset = 185; break;
                case 185: offset = 253; break;
                case 186: offset = 12; break;
                case 187: offset = 194; break;
                case 188: offset = 246; break;
                case 189: offset = 77; break;
                case 190: offset = 59; break;
                case 191: offset = 49; break;
                case 192: offset = 140; break;
                case 193: offset = 58; break;
                case 194: offset = 225; break;
                case 195: offset = 100; break;
                case 196: offset = 107; break;
                case 197: offset = 43; break;
                case 198: offset = 69; break;
                case 199: offset = 17; break;
                case 200: offset = 79; break;
                case 201: offset = 250; break;
                case 202: offset = 87; break;
                case 203: offset = 205; break;
                case 204: offset = 147; break;
                case 205: offset = 222; break;
                case 206: offset = 188; break;
                case 207: offset = 67; break;
                case 208: offset = 137; break;
                case 209: offset = 84; break;
                case 210: offset = 189; break;
                case 211: offset = 166; break;
                case 212: offset = 41; break;
                case 213: offset = 73; break;
                case 214: offset = 37; break;
                case 215: offset = 108; break;
                case 216: offset = 221; break;
                case 217: offset = 68; break;
                case 218: offset = 15; break;
                case 219: offset = 38; break;
                case 220: offset = 211; break;
                case 221: offset = 63; break;
                case 222: offset = 158; break;
                case 223: offset = 195; break;
                case 224: offset = 179; break;
                case 225: offset = 218; break;
                case 226: offset = 249; break;
                case 227: offset = 171; break;
                case 228: offset = 26; break;
                case 229: offset = 65; break;
                case 230: offset = 95; break;
                case 231: offset = 144; break;
                case 232: offset = 168; break;
                case 233: offset = 139; break;
                case 234: offset = 133; break;
                case 235: offset = 81; break;
                case 236: offset = 217; break;
                case 237: offset = 102; break;
                case 238: offset = 229; break;
                case 239: offset = 248; break;
                case 240: offset = 29; break;
                case 241: offset = 21; break;
                case 242: offset = 203; break;
                case 243: offset = 172; break;
                case 244: offset = 52; break;
                case 245: offset = 119; break;
                case 246: offset = 3; break;
                case 247: offset = 44; break;
                case 248: offset = 111; break;
                case 249: offset = 244; break;
                case 250: offset = 6; break;
                case 251: offset = 20; break;
                case 252: offset = 92; break;
                case 253: offset = 39; break;
                case 254: offset = 8; break;
                default: offset = 141; break;
            }
            // Each seed byte of off has the offset subtracted, wrapping modulo 256. Example: off
            // 0x1234 with offset 64 gives off1 = 52 - 64 = -12, which becomes 244, and off2 = 18 -
            // 64 = -46, which becomes 210.
            int off1 = (off & 0xFF) - offset;
            if (off1 < 0) off1 = (off1 + 256);
            int off2 = ((off & 0x0000FFFF) >>> 8) - offset;
            if (off2 < 0) off2 = (off2 + 256);
            // After each character its key is rotated right by three bits within a byte and XORed
            // with the decrypted character, keeping 8 bits. Each position therefore depends on the
            // plaintext before it of the same parity. Example: a key of 244 (0xF4) rotates to
            // 0x9E. Because the keys stay within a byte, only the low byte of each character
            // changes.
            for (int i = 0; i < chars.length; i++) {
                // Чётные символы расшифровываются первым ключом, нечётные — вторым
                if ((i % 2) == 0) {
                    chars[i] ^= off1;
                    off1 = ((off1 >>> 3) | (off1 << 5));
                    off1 = (off1 ^ chars[i]) & 0xFF;
                } else {
                    chars[i] ^= off2;
                    off2 = ((off2 >>> 3) | (off2 << 5));
                    off2 = (off2 ^ chars[i]) & 0xFF;
                }
            }
            // The result is interned and cached, so later calls that reach the same slot skip
            // decryption and return the same instance.
            decodedStrings[k] = new String(chars).intern();
        }
        return decodedStrings[k];
    }

    // Распаковывает таблицу зашифрованных строк и загружает константы p, g, y
    static {
        try {
            // keySeed is the second argument to the three lookups that load p, g and y, the same
            // position flowKey takes in the lookups of generateKey.
            long keySeed = 6890752627697L;
            // res collects the decoded chunks in order and becomes encodedStrings, which
            // decodeString decrypts a second time. Together the two packed strings may supply at
            // most four chunks, the size of res and of decodedStrings.
            String[] res = new String[4];
            int index = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // Packed format: the first chunk's length is given here, 9 for the first string and 24
            // for the second. Each later chunk is preceded by one character whose code is its
            // length, and position skips over that character.
            char chunkLength = '\t';
            int position = -1;
            block:
            while (true) {
                // xorKey is reset to 93 for every chunk of the first string. Chunks of the second
                // string are decoded with 85.
                int xorKey = 93;
                position++;
                String chunk = packed.substring(position, position + chunkLength);
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    int stageCopy = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int charIndex = 0;
                    int remaining = charCount;
                    char[] buffer = chars;
                    int keyCopy = xorKey;
                    int pending;
                    // pending switches between testing for the end of the chunk and decrypting the
                    // next character. Either way, every character of the chunk is decrypted
                    // exactly once before the chunk is finished.
                    if (charCount <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        if (pending != 0) {
                            int remainingCopy = remaining;
                            char[] bufferCopy = buffer;
                            int keyValue = keyCopy;
                            remaining = remainingCopy;
                            // Once every character is done, the chunk is interned and the stage
                            // decides what comes next.
                            if (remainingCopy <= charIndex) {
                                String decoded = new String(buffer).intern();
                                int remainingSnapshot = remaining;
                                // The default case handles chunks of the first string. Stage 0
                                // handles chunks of the second string and, after its last chunk,
                                // publishes the tables and loads p, g and y.
                                switch (currentStage) {
                                    case 0: {
                                        res[index++] = decoded;
                                        // More input remains, so the next length character is
                                        // read. The break leads to the shared tail below, which
                                        // decodes the next chunk, again at stage 0 with xorKey 85.
                                        if ((position += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(position);
                                            break;
                                        }
                                        // The tables are published before the three reflective
                                        // lookups run, so decodeString has its tables by the time
                                        // those lookups are made.
                                        encodedStrings = res;
                                        decodedStrings = new String[4];
                                        // p, g and y each come from the same cached static method,
                                        // called with 1L, 2L and 3L. Any exception it raises is
                                        // unwrapped here and leaves through the catch around the
                                        // whole block.
                                        Object[] primeArgs = ReflectionCache.args(1L);
                                        Method primeMethod = ReflectionCache.findMethod(-3392897510598581891L, keySeed);
                                        BigInteger prime;
                                        try {
                                            prime = (BigInteger) primeMethod.invoke(null, primeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        p = prime;
                                        Object[] generatorArgs = ReflectionCache.args(2L);
                                        Method generatorMethod = ReflectionCache.findMethod(-3392897510598581891L, keySeed);
                                        BigInteger generator;
                                        try {
                                            generator = (BigInteger) generatorMethod.invoke(null, generatorArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        g = generator;
                                        Object[] publicArgs = ReflectionCache.args(3L);
                                        Method publicMethod = ReflectionCache.findMethod(-3392897510598581891L, keySeed);
                                        BigInteger publicValue;
                                        try {
                                            publicValue = (BigInteger) publicMethod.invoke(null, publicArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        y = publicValue;
                                        break block;
                                    }
                                    default:
                                        res[index++] = decoded;
                                        // The first string still has chunks, so the next length
                                        // character is read and control returns to the top of the
                                        // block, which resets xorKey to 93.
                                        if ((position += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(position);
                                            continue block;
                                        }
                                        // The first string is done, so decoding switches to the
                                        // second packed string, with a first chunk length of 24.
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\u0018';
                                        position = -1;
                                        break;
                                }
                                // Shared tail: take the next chunk of the current string and
                                // decode it at stage 0 with xorKey 85. Breaking out of the
                                // character loop makes the stage loop pick up the new chunk.
                                xorKey = 85;
                                position++;
                                chunk = packed.substring(position, position + chunkLength);
                                stage = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        int key = keyCopy;
                        char[] target = buffer;
                        int at = charIndex;
                        while (true) {
                            char[] targetCopy = target;
                            int atCopy = at;
                            int keyValue = key;
                            char ch = target[at];
                            int mask;
                            // The mask cycles with period 7 over the character index, and each
                            // character is XORed with xorKey ^ mask. Example: the first character
                            // of a chunk from the first string is XORed with 93 ^ 22 = 75.
                            switch (charIndex % 7) {
                                case 0:
                                    mask = 22;
                                    break;
                                case 1:
                                    mask = 65;
                                    break;
                                case 2:
                                    mask = 61;
                                    break;
                                case 3:
                                    mask = 92;
                                    break;
                                case 4:
                                    mask = 28;
                                    break;
                                case 5:
                                    mask = 44;
                                    break;
                                default:
                                    mask = 102;
                                    break;
                            }
                            targetCopy[atCopy] = (char) (ch ^ (keyValue ^ mask));
                            charIndex++;
                            // xorKey is only ever 93 or 85, never 0, so after one character
                            // control always goes back to the end-of-chunk test.
                            if (keyCopy != 0) {
                                pending = 1;
                                break;
                            }
                            key = keyCopy;
                            target = buffer;
                            at = keyCopy;
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Any failure during initialization, checked or unchecked, leaves through rethrow$ as
            // it is. The JVM raises it as is if it is an Error and otherwise wraps it in
            // ExceptionInInitializerError, and the class then cannot be initialized.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws its argument by casting it to the type parameter, a cast that erasure makes a no-op,
     * so a checked Throwable escapes without being declared. It never returns. The
     * RuntimeException return type lets callers write throw rethrow$(t), which the compiler treats
     * as ending the statement.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
