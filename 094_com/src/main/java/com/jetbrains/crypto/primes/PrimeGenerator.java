/*
 * Runs a randomized, multi-round test on a BigInteger candidate. Every arithmetic step, comparison
 * and result is a reflective call, looked up from a fixed numeric key together with the caller's
 * key, and the answer is the SmallPrimes value from whichever static call ends the test.
 * generatePrime validates its arguments and settles a few cases without drawing (an Integer result
 * of exactly 2, a false Boolean test). It then derives reduced, upperBound, shift and exponent
 * from the candidate and runs up to certainty rounds, each drawing a base from the caller's
 * SecureRandom. The sign of the caller's key and whether SmallPrimes.flags() is null decide which
 * labeled blocks run, so a different key can send the same inputs down a different path.
 * checkArgument throws IllegalArgumentException for a null or undersized value; getString decodes
 * message text on first use from tables the static initializer fills, and that initializer also
 * sets ONE, TWO and THREE.
 */
package com.jetbrains.crypto.primes;

import com.intellij.ide.cache.ActionContext;
import com.intellij.ide.cache.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Has only static members: generatePrime is its one public method, and the private helpers and the
 * static initializer serve it.
 */
public abstract class PrimeGenerator {
    /**
     * Set once in the static initializer to the results of one reflective static call made with
     * 1L, 2L and 3L; each result is cast to BigInteger.
     */
    private static final BigInteger ONE;
    private static final BigInteger TWO;
    private static final BigInteger THREE;

    /**
     * Encoded text table with four entries, filled by the static initializer; getString reads
     * entry i and decodes it into cache[i] on first use.
     */
    private static final String[] strings;
    /**
     * Decoded counterpart of strings with the same four slots; a null slot means not yet decoded,
     * and a filled slot is returned as is by later getString calls.
     */
    private static final String[] cache;

    /**
     * Validates the inputs, settles the trivially decided cases, then runs up to certainty random
     * rounds against the candidate and returns the SmallPrimes value from whichever reflective
     * static call ends the test. Every InvocationTargetException is unwrapped so callers see the
     * underlying exception. With a positive key and non-null flags, a null random or a certainty
     * below 1 raises IllegalArgumentException.
     */
    public static SmallPrimes generatePrime(long key, BigInteger candidate, SecureRandom random, int certainty)
            throws Throwable {
        // Two per-call keys derived from key by XOR with fixed constants: k goes to the first
        // validation call and l to the draw call in every round, so both change whenever key
        // changes.
        long k = key ^ 0x5d716af10527L;
        long l = key ^ 0x66f36db8e6e3L;
        // Only its null-ness is tested below, together with the sign of key, to choose among the
        // labeled blocks; its elements are never read in this method.
        int[] ints = SmallPrimes.flags();
        try {
            // The first reflective static call receives k, the candidate and a decoded message;
            // whatever it throws, checked or not, reaches the caller through the unwrapping catch
            // below.
            Object[] arguments = ReflectionHelper.args(k, candidate,
                    getString(1818858390 + (char) -3164, 1818989460 - (char) -27651, (int) key));
            // Each lookup passes a fixed constant together with key. The same constant recurs
            // wherever the same call is wanted, for example -9150604941025754376L for the early
            // exit and for the exhausted-rounds return, so change such pairs together.
            Method method = ReflectionHelper.method(-9150653988878451636L, key);
            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Throws the exception raised inside the invoked method rather than the reflection
                // wrapper, so callers see the original type; every invoke in this class follows
                // the same pattern.
                throw e.getTargetException();
            }
            // The random source is checked only after the first call returns, so an exception from
            // that call takes precedence over a null random.
            if (random == null) {
                throw new IllegalArgumentException(
                        getString(1818858390 + (char) -3163, 1818989460 - (char) -790, (int) key));
            }
        } catch (IllegalArgumentException e) {
            // unwrap returns its argument unchanged, so this and every other throw unwrap(...)
            // rethrows the very same IllegalArgumentException object.
            throw unwrap(e);
        }
        Object value;
        // The nested labeled blocks act as branches: break label jumps to the first statement
        // after that block, skipping the rest of it.
        checked:
        {
            int check;
            tested:
            {
                int limit;
                compared:
                {
                    certaintyValid:
                    {
                        IllegalArgumentException failure;
                        try {
                            // With a positive key and non-null flags, a certainty of 1 or more
                            // leaves certaintyValid and goes on to the Integer check. Otherwise
                            // the certainty test is skipped, and check = certainty, limit = 1 feed
                            // the early-return comparison instead.
                            check = certainty;
                            limit = 1;
                            if (key <= 0L || ints == null) {
                                break compared;
                            }
                            if (check >= limit) {
                                break certaintyValid;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw unwrap(e);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw unwrap(failure);
                            }
                        }
                        // Reached only when certainty is below 1 on the positive-key,
                        // non-null-flags path; for example certainty 0 gives check 0 < limit 1 and
                        // lands here.
                        try {
                            throw new IllegalArgumentException(
                                    getString(1818858390 + (char) -3166, 1818989460 - (char) -19749, (int) key));
                        } catch (IllegalArgumentException e) {
                            failure = e;
                        }
                        throw unwrap(failure);
                    }
                    try {
                        Object[] arguments = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(-8663933871269306995L, key);
                        try {
                            // check becomes the Integer from a no-argument instance call on the
                            // candidate, and limit becomes 2, so the early-return test below fires
                            // when that Integer is exactly 2. With null flags the limit-2 test is
                            // skipped and check goes straight to the zero test.
                            check = (Integer) method.invoke(candidate, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (ints == null) {
                            break tested;
                        }
                        limit = 2;
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
                try {
                    // Early exit: the result of a no-argument static call is returned without any
                    // random rounds; the same lookup ends the test when the rounds run out.
                    if (check == limit) {
                        Object[] arguments = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(-9150604941025754376L, key);
                        try {
                            return (SmallPrimes) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                try {
                    // value starts as the candidate. With a positive key and non-null flags it
                    // becomes the Boolean result of an instance call on the candidate with
                    // argument 0, which check then holds as 1 for true or 0 for false.
                    value = candidate;
                    if (key > 0L) {
                        if (ints == null) {
                            // With null flags the instance call and the zero test are both
                            // skipped, and value leaves the checked block still holding the
                            // candidate.
                            break checked;
                        }
                        Object[] arguments = ReflectionHelper.args(0);
                        Method method = ReflectionHelper.method(-8664122470554097091L, key);
                        Object target = value;
                        try {
                            value = method.invoke(target, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    check = ((Boolean) value).booleanValue() ? 1 : 0;
                    break tested;
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            try {
                // A false Boolean (check 0) ends the test at once by passing the ...989289L static
                // field's value to a static call; the same method key later ends a round whose
                // divisor is too large.
                if (check == 0) {
                    Object[] arguments = ReflectionHelper.args(
                            ReflectionHelper.field(-9150478315709989289L, key).get(null));
                    Method method = ReflectionHelper.method(-9150408182947555776L, key);
                    try {
                        return (SmallPrimes) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            // Every path that leaves the checked block sets value back to the candidate, so
            // modulus below is always the candidate itself.
            value = candidate;
        }
        Object modulus = value;
        // reduced comes from an instance call on the candidate with the ...993458L field value,
        // and upperBound from the same lookup with the ...989289L field value, so the two differ
        // only in that operand.
        Object[] lowerArgs = ReflectionHelper.args(ReflectionHelper.field(-9150376104301993458L, key).get(null));
        Method lowerMethod = ReflectionHelper.method(-9211046677036650678L, key);
        BigInteger reduced;
        try {
            reduced = (BigInteger) lowerMethod.invoke(candidate, lowerArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] upperArgs = ReflectionHelper.args(ReflectionHelper.field(-9150478315709989289L, key).get(null));
        Method upperMethod = ReflectionHelper.method(-9211046677036650678L, key);
        BigInteger upperBound;
        try {
            upperBound = (BigInteger) upperMethod.invoke(candidate, upperArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] lengthArgs = ReflectionHelper.noArgs();
        // shift is the Integer from a no-argument instance call on reduced; it is the argument for
        // exponent and the bound of the per-round step loop.
        Method lengthMethod = ReflectionHelper.method(-9150295946181320551L, key);
        int shift;
        try {
            shift = (Integer) lengthMethod.invoke(reduced, lengthArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] shiftArgs = ReflectionHelper.args(shift);
        Method shiftMethod = ReflectionHelper.method(-8663999191655058161L, key);
        BigInteger exponent;
        int round;
        try {
            // exponent is an instance call on reduced with shift as its argument; it stays fixed
            // for all rounds and is the exp operand when a drawn base is not rejected.
            exponent = (BigInteger) shiftMethod.invoke(reduced, shiftArgs);
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        rounds:
        while (true) {
            Object drawn = null;
            int exhausted;
            // While round < certainty, each round draws a value from a static call given l, the
            // ...989289L field value, upperBound and the caller's random, so every draw depends on
            // that random source.
            if (round < certainty) {
                Object[] drawArgs = ReflectionHelper.args(l,
                        ReflectionHelper.field(-9150478315709989289L, key).get(null), upperBound, random);
                Method drawMethod = ReflectionHelper.method(-9210965790099798377L, key);
                try {
                    drawn = drawMethod.invoke(null, drawArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                exhausted = 0;
            } else {
                // Rounds used up: exhausted = 1 sends control to the return below.
                exhausted = 1;
            }
            while (true) {
                if (exhausted != 0) {
                    Object[] doneArgs = ReflectionHelper.noArgs();
                    Method doneMethod = ReflectionHelper.method(-9150604941025754376L, key);
                    try {
                        drawn = (SmallPrimes) doneMethod.invoke(null, doneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With a non-negative key the result of the same no-argument static call as
                    // the early exit is returned, ending the test after all certainty rounds.
                    if (key >= 0L) {
                        return (SmallPrimes) drawn;
                    }
                    exhausted = 0;
                    continue;
                }
                BigInteger base = (BigInteger) drawn;
                Object[] divisorArgs = ReflectionHelper.args(modulus);
                // divisor is an instance call on the drawn base with the modulus (the candidate);
                // the same lookup later combines lowered with the modulus.
                Method divisorMethod = ReflectionHelper.method(-9150198435011552299L, key);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) divisorMethod.invoke(base, divisorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger power;
                powered:
                {
                    BigInteger exp;
                    raise:
                    {
                        above:
                        {
                            IllegalArgumentException failure;
                            try {
                                // With a non-negative key and non-null flags, divisor is compared
                                // against the ...993458L field value by an Integer-returning
                                // instance call; a result above 0 ends the test at once through
                                // the static call that receives divisor.
                                power = divisor;
                                if (key < 0L) {
                                    break powered;
                                }
                                exp = (BigInteger) ReflectionHelper.field(-9150376104301993458L, key).get(null);
                                if (ints == null) {
                                    // With null flags the comparison is skipped, and the power
                                    // call below uses divisor and the ...993458L field value
                                    // instead of base and exponent.
                                    break raise;
                                }
                                Object[] arguments = ReflectionHelper.args(exp);
                                Method method = ReflectionHelper.method(-8664191501603738785L, key);
                                BigInteger receiver = power;
                                int comparison;
                                try {
                                    comparison = (Integer) method.invoke(receiver, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // A comparison of 0 or less keeps the round going with power =
                                // base and exp = exponent; a negative key skips both the
                                // comparison and the power call and uses divisor as is.
                                if (comparison <= 0) {
                                    break above;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw unwrap(e);
                                } catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    throw unwrap(failure);
                                }
                            }
                            try {
                                Object[] arguments = ReflectionHelper.args(divisor);
                                Method method = ReflectionHelper.method(-9150408182947555776L, key);
                                try {
                                    return (SmallPrimes) method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                            throw unwrap(failure);
                        }
                        power = base;
                        exp = exponent;
                    }
                    Object[] arguments = ReflectionHelper.args(exp, modulus);
                    // power becomes a two-argument instance call on the receiver with (exp,
                    // modulus); the step loop and the final squared value use the same lookup with
                    // the ...989289L field value as first argument.
                    Method method = ReflectionHelper.method(-8663748319959474514L, key);
                    BigInteger receiver = power;
                    try {
                        power = (BigInteger) method.invoke(receiver, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // current is the running value for this round: it is tested first against the
                // ...993458L field value, then against reduced, and then stepped until one of
                // those tests is true or shift steps are used.
                BigInteger current = power;
                int[] token;
                advanced:
                {
                    refreshed:
                    {
                        passed:
                        {
                            IllegalArgumentException failure;
                            IllegalArgumentException secondary;
                            failed:
                            {
                                try {
                                    token = ints;
                                    if (key <= 0L) {
                                        break advanced;
                                    }
                                    if (token == null) {
                                        break refreshed;
                                    }
                                    BigInteger receiver = current;
                                    Object[] arguments = ReflectionHelper.args(
                                            ReflectionHelper.field(-9150376104301993458L, key).get(null));
                                    Method method = ReflectionHelper.method(-8664376052258563040L, key);
                                    boolean isOne;
                                    try {
                                        isOne = (Boolean) method.invoke(receiver, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // A true result from the Boolean instance call with the
                                    // ...993458L field value passes the round: control jumps to
                                    // round++ and the next round.
                                    if (isOne) {
                                        break passed;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw unwrap(e);
                                    } catch (IllegalArgumentException rethrown) {
                                        failure = rethrown;
                                        break failed;
                                    }
                                }
                                int matched;
                                checkedTop:
                                {
                                    try {
                                        try {
                                            BigInteger receiver = current;
                                            // matched records whether current tests true against
                                            // reduced; with a positive key a match passes the
                                            // round at once, otherwise the step loop starts with
                                            // found = matched.
                                            Object[] arguments = ReflectionHelper.args(reduced);
                                            Method method = ReflectionHelper.method(-8664376052258563040L, key);
                                            try {
                                                matched = ((Boolean) method.invoke(receiver, arguments)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (ints == null) {
                                                break checkedTop;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            failure = e;
                                            break failed;
                                        }
                                        if (matched != 0 && key > 0L) {
                                            break passed;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        secondary = e;
                                        throw unwrap(secondary);
                                    }
                                    matched = 0;
                                }
                                int found = matched;
                                BigInteger previous = current;
                                // step runs from 1 up to shift - 1; for example shift 3 allows at
                                // most two stepping calls (step 1 and 2) before finished forces
                                // the final decision.
                                int step = 1;
                                while (true) {
                                    int finished;
                                    if (step < shift) {
                                        BigInteger receiver = current;
                                        Object[] arguments = ReflectionHelper.args(
                                                ReflectionHelper.field(-9150478315709989289L, key).get(null), modulus);
                                        Method method = ReflectionHelper.method(-8663748319959474514L, key);
                                        try {
                                            // Each step replaces current with the two-argument
                                            // call given the ...989289L field value and the
                                            // modulus, the same lookup that produced power.
                                            current = (BigInteger) method.invoke(receiver, arguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        finished = 0;
                                    } else {
                                        finished = 1;
                                    }
                                    while (true) {
                                        IllegalArgumentException pending;
                                        IllegalArgumentException rethrownFailure;
                                        aborted:
                                        {
                                            int flag;
                                            int[] innerToken;
                                            resolved:
                                            {
                                                settled:
                                                {
                                                    // finished == 0 means current was just stepped and
                                                    // must be tested; finished == 1 means stepping is
                                                    // over and the round is decided from found and
                                                    // current.
                                                    if (finished == 0) {
                                                        continued:
                                                        {
                                                            BigInteger receiver;
                                                            advancedStep:
                                                            {
                                                                retested:
                                                                {
                                                                    IllegalArgumentException error;
                                                                    try {
                                                                        BigInteger target = current;
                                                                        Object[] arguments = ReflectionHelper.args(reduced);
                                                                        Method method = ReflectionHelper.method(-8664376052258563040L, key);
                                                                        try {
                                                                            // flag holds the test of the stepped current against
                                                                            // reduced; with a positive key and non-null flags, a
                                                                            // true result sets found = 1 and ends stepping with
                                                                            // finished = 1.
                                                                            flag = ((Boolean) method.invoke(target,
                                                                                    arguments)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        innerToken = ints;
                                                                        if (key <= 0L) {
                                                                            break resolved;
                                                                        }
                                                                        if (innerToken == null) {
                                                                            break settled;
                                                                        }
                                                                        if (ints == null) {
                                                                            break retested;
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        try {
                                                                            throw unwrap(e);
                                                                        } catch (IllegalArgumentException rethrown) {
                                                                            error = rethrown;
                                                                            throw unwrap(error);
                                                                        }
                                                                    }
                                                                    lowChecked:
                                                                    {
                                                                        try {
                                                                            if (flag == 0) {
                                                                                break lowChecked;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            error = e;
                                                                            throw unwrap(error);
                                                                        }
                                                                        // Runs only when current matched reduced and either
                                                                        // key is not positive or flags is null. It writes
                                                                        // the ActionContext flag: the negation of its
                                                                        // current value when key is positive, false
                                                                        // otherwise. That state lives outside this class.
                                                                        int marker = 1;
                                                                        if (key > 0L) {
                                                                            found = marker;
                                                                            try {
                                                                                if (ints != null) {
                                                                                    finished = 1;
                                                                                    continue;
                                                                                }
                                                                                marker = ActionContext.getFlag() ? 1 : 0;
                                                                            } catch (IllegalArgumentException e) {
                                                                                try {
                                                                                    throw unwrap(e);
                                                                                } catch (IllegalArgumentException rethrown) {
                                                                                    throw unwrap(rethrown);
                                                                                }
                                                                            }
                                                                        }
                                                                        ActionContext.setFlag(marker == 0);
                                                                    }
                                                                    try {
                                                                        // With no match against reduced, current is retested
                                                                        // against the ...993458L field value. A true result
                                                                        // ends stepping with finished = 1 and found still 0,
                                                                        // which leaves previous at the value before this
                                                                        // step.
                                                                        if (key > 0L) {
                                                                            receiver = current;
                                                                            if (ints != null) {
                                                                                Object[] arguments = ReflectionHelper.args(
                                                                                        ReflectionHelper.field(-9150376104301993458L,
                                                                                                key).get(null));
                                                                                Method method = ReflectionHelper.method(-8664376052258563040L, key);
                                                                                BigInteger target = receiver;
                                                                                try {
                                                                                    flag = ((Boolean) method.invoke(target,
                                                                                            arguments)).booleanValue() ? 1 : 0;
                                                                                    break retested;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break advancedStep;
                                                                        }
                                                                        break continued;
                                                                    } catch (IllegalArgumentException e) {
                                                                        throw unwrap(e);
                                                                    }
                                                                }
                                                                if (flag != 0) {
                                                                    finished = 1;
                                                                    continue;
                                                                }
                                                                receiver = current;
                                                            }
                                                            // previous keeps the last value that failed both
                                                            // tests, and the final computation of the round
                                                            // starts from it.
                                                            previous = receiver;
                                                            step++;
                                                        }
                                                        if (ints == null) {
                                                            finished = 1;
                                                            continue;
                                                        }
                                                        // A plain break leaves only the innermost while,
                                                        // returning to the step loop for the next stepping
                                                        // call.
                                                        break;
                                                    }
                                                    if (key < 0L) {
                                                        finished = 0;
                                                        continue;
                                                    }
                                                    // Stepping is over, so flag takes found: a match
                                                    // against reduced at any step passes the round.
                                                    flag = found;
                                                }
                                                try {
                                                    innerToken = ints;
                                                } catch (IllegalArgumentException e) {
                                                    pending = e;
                                                    break aborted;
                                                }
                                            }
                                            IllegalArgumentException error;
                                            zeroChecked:
                                            {
                                                oneChecked:
                                                {
                                                    try {
                                                        if (key <= 0L) {
                                                            break zeroChecked;
                                                        }
                                                        if (innerToken == null) {
                                                            break oneChecked;
                                                        }
                                                        // flag != 0 passes the round; otherwise flag is
                                                        // recomputed as the test of current against the
                                                        // ...993458L field value.
                                                        if (flag != 0) {
                                                            break passed;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        pending = e;
                                                        break aborted;
                                                    }
                                                    try {
                                                        BigInteger receiver = current;
                                                        Object[] arguments = ReflectionHelper.args(
                                                                ReflectionHelper.field(-9150376104301993458L, key).get(null));
                                                        Method method = ReflectionHelper.method(-8664376052258563040L, key);
                                                        try {
                                                            flag = ((Boolean) method.invoke(receiver, arguments))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        rethrownFailure = e;
                                                        throw unwrap(rethrownFailure);
                                                    }
                                                }
                                                try {
                                                    innerToken = ints;
                                                } catch (IllegalArgumentException e) {
                                                    error = e;
                                                    throw unwrap(error);
                                                }
                                            }
                                            Object outcome;
                                            finalized:
                                            {
                                                composite:
                                                {
                                                    measured:
                                                    {
                                                        squaredCheck:
                                                        {
                                                            try {
                                                                if (innerToken == null) {
                                                                    break measured;
                                                                }
                                                                // When current fails that test, one more stepping
                                                                // call gives squared, and previous becomes squared
                                                                // unless squared itself tests true. When current
                                                                // passes, previous stays as the step loop left it.
                                                                if (flag != 0) {
                                                                    break squaredCheck;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                error = e;
                                                                throw unwrap(error);
                                                            }
                                                            previous = current;
                                                            BigInteger receiver = current;
                                                            Object[] arguments = ReflectionHelper.args(
                                                                    ReflectionHelper.field(-9150478315709989289L, key).get(null),
                                                                    modulus);
                                                            Method method = ReflectionHelper.method(-8663748319959474514L, key);
                                                            BigInteger squared;
                                                            try {
                                                                squared = (BigInteger) method.invoke(receiver, arguments);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            try {
                                                                Object[] nextArgs = ReflectionHelper.args(
                                                                        ReflectionHelper.field(-9150376104301993458L, key)
                                                                                .get(null));
                                                                Method nextMethod = ReflectionHelper.method(-8664376052258563040L, key);
                                                                try {
                                                                    flag = ((Boolean) nextMethod.invoke(squared,
                                                                            nextArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (ints == null) {
                                                                    break measured;
                                                                }
                                                                if (flag == 0) {
                                                                    previous = squared;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                throw unwrap(e);
                                                            }
                                                        }
                                                        // lowered combines previous with the ...993458L
                                                        // field value through the lookup that produced
                                                        // reduced from the candidate; divisor then combines
                                                        // lowered with the modulus through the lookup used
                                                        // on the drawn base.
                                                        BigInteger receiver = previous;
                                                        Object[] arguments = ReflectionHelper.args(
                                                                ReflectionHelper.field(-9150376104301993458L, key).get(null));
                                                        Method method = ReflectionHelper.method(-9211046677036650678L, key);
                                                        Object lowered;
                                                        try {
                                                            lowered = method.invoke(receiver, arguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        Object[] nextArgs = ReflectionHelper.args(modulus);
                                                        Method nextMethod = ReflectionHelper.method(-9150198435011552299L, key);
                                                        try {
                                                            divisor = (BigInteger) nextMethod.invoke(lowered, nextArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        try {
                                                            outcome = divisor;
                                                            if (key < 0L) {
                                                                break finalized;
                                                            }
                                                            if (ints == null) {
                                                                break composite;
                                                            }
                                                            // flag becomes the Integer comparison of the new
                                                            // divisor with the ...993458L field value, using the
                                                            // same lookup as the early rejection of a drawn
                                                            // base.
                                                            Object[] boundArgs = ReflectionHelper.args(
                                                                    ReflectionHelper.field(-9150376104301993458L, key).get(null));
                                                            Method boundMethod = ReflectionHelper.method(-8664191501603738785L, key);
                                                            Object target = outcome;
                                                            try {
                                                                flag = (Integer) boundMethod.invoke(target, boundArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e) {
                                                            throw unwrap(e);
                                                        }
                                                    }
                                                    // A comparison of 0 or less returns a distinct
                                                    // no-argument static call; a larger one returns the
                                                    // static call given divisor. Either way the test
                                                    // ends in this round without trying further rounds.
                                                    if (flag <= 0) {
                                                        Object[] arguments = ReflectionHelper.noArgs();
                                                        Method method = ReflectionHelper.method(-9150186467241036313L, key);
                                                        try {
                                                            return (SmallPrimes) method.invoke(null, arguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    outcome = divisor;
                                                }
                                                Object[] arguments = ReflectionHelper.args(outcome);
                                                Method method = ReflectionHelper.method(-9150408182947555776L, key);
                                                try {
                                                    outcome = method.invoke(null, arguments);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            return (SmallPrimes) outcome;
                                        }
                                        try {
                                            throw unwrap(pending);
                                        } catch (IllegalArgumentException e) {
                                            rethrownFailure = e;
                                        }
                                        throw unwrap(rethrownFailure);
                                    }
                                }
                            }
                            try {
                                throw unwrap(failure);
                            } catch (IllegalArgumentException e) {
                                secondary = e;
                            }
                            throw unwrap(secondary);
                        }
                        // Only the passed block reaches this increment, so a round counts toward
                        // certainty only after it passes.
                        round++;
                    }
                    token = ints;
                }
                // After a passed round, non-null flags start the next round; null flags mark the
                // rounds as exhausted and lead to the final return.
                if (token != null) {
                    continue rounds;
                }
                exhausted = 1;
            }
        }
    }

    /**
     * Returns its argument as is, so every throw unwrap(e) rethrows the same exception object with
     * its original stack trace.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException primaryIn) {
        return primaryIn;
    }

    /**
     * Throws IllegalArgumentException, whose text is message followed by a decoded suffix, when
     * valueIn is null or fails the size checks; it returns normally otherwise. With a non-negative
     * key and non-null flags the order is: null check, first no-argument Integer call at least 1,
     * second no-argument Integer call at least 2. For example first result 5 and second result 1
     * fails because 1 < 2.
     */
    private static void checkArgument(long key, BigInteger valueIn, String message) throws Throwable {
        int[] ints = SmallPrimes.flags();
        IllegalArgumentException failure;
        invalid:
        {
            IllegalArgumentException pending;
            IllegalArgumentException secondary;
            rethrow:
            {
                InvocationTargetException targetFailure;
                invoked:
                {
                    Object value;
                    signChecked:
                    {
                        try {
                            value = valueIn;
                            if (key < 0L) {
                                break signChecked;
                            }
                            // The null check runs only with non-null flags; with null flags
                            // valueIn goes straight to the first instance call.
                            if (ints != null) {
                                if (value == null) {
                                    break invalid;
                                }
                                value = valueIn;
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                        try {
                            Object[] arguments = ReflectionHelper.noArgs();
                            Method method = ReflectionHelper.method(-8859330210600966392L, key);
                            Object target = value;
                            try {
                                value = method.invoke(target, arguments);
                            } catch (InvocationTargetException e) {
                                // The wrapper is kept and unwrapped after the blocks, so the
                                // invoked method's own exception is what propagates.
                                targetFailure = e;
                                break invoked;
                            }
                        } catch (IllegalArgumentException e) {
                            pending = e;
                            break rethrow;
                        }
                    }
                    int i;
                    int limit;
                    lengthChecked:
                    {
                        try {
                            i = (Integer) value;
                            limit = 1;
                            // With null flags the second call is skipped and the check after the
                            // block uses the first Integer with limit 1.
                            if (key < 0L || ints == null) {
                                break lengthChecked;
                            }
                            if (i < limit) {
                                break invalid;
                            }
                        } catch (IllegalArgumentException e) {
                            pending = e;
                            break rethrow;
                        }
                        try {
                            Object[] arguments = ReflectionHelper.noArgs();
                            Method method = ReflectionHelper.method(-9014839222972606294L, key);
                            try {
                                i = (Integer) method.invoke(valueIn, arguments);
                                limit = 2;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            secondary = e;
                            throw unwrap(secondary);
                        }
                    }
                    try {
                        if (i < limit) {
                            break invalid;
                        }
                        return;
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw unwrap(failure);
                    }
                }
                try {
                    // Throws the invoked method's own exception; a type other than
                    // IllegalArgumentException escapes here directly, while an
                    // IllegalArgumentException passes unchanged through pending and secondary.
                    throw targetFailure.getTargetException();
                } catch (IllegalArgumentException e) {
                    pending = e;
                }
            }
            try {
                throw unwrap(pending);
            } catch (IllegalArgumentException e) {
                secondary = e;
            }
            throw unwrap(secondary);
        }
        try {
            throw new IllegalArgumentException("" + message + getString(110885220 - 30534, 110885220 - 8139, (int) key));
        } catch (IllegalArgumentException e) {
            failure = e;
        }
        throw unwrap(failure);
    }

    /**
     * Returns the decoded text for one slot, decoding it on first use and caching the interned
     * result; key and mask select the slot, and valueIn with mask give the two starting XOR bytes.
     */
    private static String getString(int key, int valueIn, int mask) {
        // Slot index is the low 16 bits of key ^ mask ^ 0x38a; callers must pass values whose
        // index falls inside the four-slot tables.
        int index = (key ^ mask ^ 0x38a) & '\uffff';
        if (cache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int xorByte;
            // The low byte of the first encoded character selects xorByte from a fixed mapping
            // over 0 to 254; a low byte of 255 takes the default.
            switch (chars[0] & 255) {
                case 0 -> xorByte = 105;
                case 1 -> xorByte = 189;
                case 2 -> xorByte = 251;
                case 3 -> xorByte = 213;
                case 4 -> xorByte = 125;
                case 5 -> xorByte = 187;
                case 6 -> xorByte = 96;
                case 7 -> xorByte = 41;
                case 8 -> xorByte = 91;
                case 9 -> xorByte = 33;
                case 10 -> xorByte = 141;
                case 11 -> xorByte = 172;
                case 12 -> xorByte = 155;
                case 13 -> xorByte = 223;
                case 14 -> xorByte = 207;
                case 15 -> xorByte = 191;
                case 16 -> xorByte = 85;
                case 17 -> xorByte = 79;
                case 18 -> xorByte = 11;
                case 19 -> xorByte = 252;
                case 20 -> xorByte = 70;
                case 21 -> xorByte = 99;
                case 22 -> xorByte = 158;
                case 23 -> xorByte = 157;
                case 24 -> xorByte = 181;
                case 25 -> xorByte = 21;
                case 26 -> xorByte = 54;
                case 27 -> xorByte = 231;
                case 28 -> xorByte = 225;
                case 29 -> xorByte = 127;
                case 30 -> xorByte = 63;
                case 31 -> xorByte = 184;
                case 32 -> xorByte = 86;
                case 33 -> xorByte = 165;
                case 34 -> xorByte = 74;
                case 35 -> xorByte = 13;
                case 36 -> xorByte = 45;
                case 37 -> xorByte = 93;
                case 38 -> xorByte = 16;
                case 39 -> xorByte = 18;
                case 40 -> xorByte = 180;
                case 41 -> xorByte = 60;
                case 42 -> xorByte = 113;
                case 43 -> xorByte = 255;
                case 44 -> xorByte = 142;
                case 45 -> xorByte = 112;
                case 46 -> xorByte = 154;
                case 47 -> xorByte = 196;
                case 48 -> xorByte = 76;
                case 49 -> xorByte = 62;
                case 50 -> xorByte = 19;
                case 51 -> xorByte = 247;
                case 52 -> xorByte = 228;
                case 53 -> xorByte = 134;
                case 54 -> xorByte = 87;
                case 55 -> xorByte = 173;
                case 56 -> xorByte = 226;
                case 57 -> xorByte = 163;
                case 58 -> xorByte = 67;
                case 59 -> xorByte = 217;
                case 60 -> xorByte = 212;
                case 61 -> xorByte = 138;
                case 62 -> xorByte = 108;
                case 63 -> xorByte = 90;
                case 64 -> xorByte = 69;
                case 65 -> xorByte = 111;
                case 66 -> xorByte = 145;
                case 67 -> xorByte = 23;
                case 68 -> xorByte = 190;
                case 69 -> xorByte = 50;
                case 70 -> xorByte = 116;
                case 71 -> xorByte = 222;
                case 72 -> xorByte = 159;
                case 73 -> xorByte = 219;
                case 74 -> xorByte = 143;
                case 75 -> xorByte = 58;
                case 76 -> xorByte = 214;
                case 77 -> xorByte = 37;
                case 78 -> xorByte = 169;
                case 79 -> xorByte = 233;
                case 80 -> xorByte = 25;
                case 81 -> xorByte = 250;
                case 82 -> xorByte = 51;
                case 83 -> xorByte = 95;
                case 84 -> xorByte = 147;
                case 85 -> xorByte = 6;
                case 86 -> xorByte = 40;
                case 87 -> xorByte = 175;
                case 88 -> xorByte = 103;
                case 89 -> xorByte = 24;
                case 90 -> xorByte = 229;
                case 91 -> xorByte = 237;
                case 92 -> xorByte = 20;
                case 93 -> xorByte = 235;
                case 94 -> xorByte = 151;
                case 95 -> xorByte = 161;
                case 96 -> xorByte = 65;
                case 97 -> xorByte = 123;
                case 98 -> xorByte = 205;
                case 99 -> xorByte = 73;
                case 100 -> xorByte = 194;
                case 101 -> xorByte = 202;
                case 102 -> xorByte = 185;
                case 103 -> xorByte = 199;
                case 104 -> xorByte = 30;
                case 105 -> xorByte = 148;
                case 106 -> xorByte = 227;
                case 107 -> xorByte = 117;
                case 108 -> xorByte = 195;
                case 109 -> xorByte = 101;
                case 110 -> xorByte = 146;
                case 111 -> xorByte = 133;
                case 112 -> xorByte = 224;
                case 113 -> xorByte = 221;
                case 114 -> xorByte = 246;
                case 115 -> xorByte = 156;
                case 116 -> xorByte = 32;
                case 117 -> xorByte = 83;
                case 118 -> xorByte = 109;
                case 119 -> xorByte = 114;
                case 120 -> xorByte = 177;
                case 121 -> xorByte = 208;
                case 122 -> xorByte = 230;
                case 123 -> xorByte = 61;
                case 124 -> xorByte = 136;
                case 125 -> xorByte = 10;
                case 126 -> xorByte = 167;
                case 127 -> xorByte = 183;
                case 128 -> xorByte = 72;
                case 129 -> xorByte = 152;
                case 130 -> xorByte = 201;
                case 131 -> xorByte = 57;
                case 132 -> xorByte = 42;
                case 133 -> xorByte = 46;
                case 134 -> xorByte = 135;
                case 135 -> xorByte = 122;
                case 136 -> xorByte = 120;
                case 137 -> xorByte = 2;
                case 138 -> xorByte = 186;
                case 139 -> xorByte = 128;
                case 140 -> xorByte = 26;
                case 141 -> xorByte = 241;
                case 142 -> xorByte = 47;
                case 143 -> xorByte = 59;
                case 144 -> xorByte = 55;
                case 145 -> xorByte = 36;
                case 146 -> xorByte = 144;
                case 147 -> xorByte = 130;
                case 148 -> xorByte = 15;
                case 149 -> xorByte = 182;
                case 150 -> xorByte = 7;
                case 151 -> xorByte = 89;
                case 152 -> xorByte = 176;
                case 153 -> xorByte = 44;
                case 154 -> xorByte = 236;
                case 155 -> xorByte = 164;
                case 156 -> xorByte = 66;
                case 157 -> xorByte = 140;
                case 158 -> xorByte = 153;
                case 159 -> xorByte = 162;
                case 160 -> xorByte = 132;
                case 161 -> xorByte = 92;
                case 162 -> xorByte = 126;
                case 163 -> xorByte = 81;
                case 164 -> xorByte = 254;
                case 165 -> xorByte = 43;
                case 166 -> xorByte = 129;
                case 167 -> xorByte = 17;
                case 168 -> xorByte = 174;
                case 169 -> xorByte = 238;
                case 170 -> xorByte = 168;
                case 171 -> xorByte = 200;
                case 172 -> xorByte = 171;
                case 173 -> xorByte = 218;
                case 174 -> xorByte = 178;
                case 175 -> xorByte = 234;
                case 176 -> xorByte = 64;
                case 177 -> xorByte = 124;
                case 178 -> xorByte = 244;
                case 179 -> xorByte = 82;
                case 180 -> xorByte = 98;
                case 181 -> xorByte = 248;
                case 182 -> xorByte = 242;
                case 183 -> xorByte = 38;
                case 184 -> xorByte = 203;
                case 185 -> xorByte = 160;
                case 186 -> xorByte = 118;
                case 187 -> xorByte = 243;
                case 188 -> xorByte = 137;
                case 189 -> xorByte = 121;
                case 190 -> xorByte = 56;
                case 191 -> xorByte = 78;
                case 192 -> xorByte = 53;
                case 193 -> xorByte = 27;
                case 194 -> xorByte = 198;
                case 195 -> xorByte = 31;
                case 196 -> xorByte = 139;
                case 197 -> xorByte = 179;
                case 198 -> xorByte = 216;
                case 199 -> xorByte = 100;
                case 200 -> xorByte = 211;
                case 201 -> xorByte = 71;
                case 202 -> xorByte = 22;
                case 203 -> xorByte = 34;
                case 204 -> xorByte = 104;
                case 205 -> xorByte = 106;
                case 206 -> xorByte = 149;
                case 207 -> xorByte = 49;
                case 208 -> xorByte = 84;
                case 209 -> xorByte = 94;
                case 210 -> xorByte = 5;
                case 211 -> xorByte = 192;
                case 212 -> xorByte = 197;
                case 213 -> xorByte = 9;
                case 214 -> xorByte = 8;
                case 215 -> xorByte = 166;
                case 216 -> xorByte = 232;
                case 217 -> xorByte = 0;
                case 218 -> xorByte = 48;
                case 219 -> xorByte = 253;
                case 220 -> xorByte = 204;
                case 221 -> xorByte = 80;
                case 222 -> xorByte = 239;
                case 223 -> xorByte = 150;
                case 224 -> xorByte = 75;
                case 225 -> xorByte = 29;
                case 226 -> xorByte = 28;
                case 227 -> xorByte = 77;
                case 228 -> xorByte = 210;
                case 229 -> xorByte = 102;
                case 230 -> xorByte = 39;
                case 231 -> xorByte = 88;
                case 232 -> xorByte = 119;
                case 233 -> xorByte = 107;
                case 234 -> xorByte = 220;
                case 235 -> xorByte = 215;
                case 236 -> xorByte = 115;
                case 237 -> xorByte = 206;
                case 238 -> xorByte = 245;
                case 239 -> xorByte = 193;
                case 240 -> xorByte = 240;
                case 241 -> xorByte = 1;
                case 242 -> xorByte = 97;
                case 243 -> xorByte = 170;
                case 244 -> xorByte = 131;
                case 245 -> xorByte = 4;
                case 246 -> xorByte = 110;
                case 247 -> xorByte = 188;
                case 248 -> xorByte = 35;
                case 249 -> xorByte = 68;
                case 250 -> xorByte = 52;
                case 251 -> xorByte = 3;
                case 252 -> xorByte = 14;
                case 253 -> xorByte = 249;
                case 254 -> xorByte = 209;
                default -> xorByte = 12;
            }
            // Both seeds are bytes of valueIn ^ mask minus xorByte, wrapped into 0 to 255; for
            // example a low byte of 5 with an xorByte of 100 gives -95, corrected to 161.
            int xor = valueIn ^ mask;
            int xorLo = (xor & 255) - xorByte;
            if (xorLo < 0) {
                xorLo += 256;
            }
            // The high seed comes from bits 8 to 15 of the same XOR, shifted down and reduced by
            // xorByte the same way.
            int xorHi = (xor & '\uffff') >>> 8;
            xorHi -= xorByte;
            if (xorHi < 0) {
                xorHi += 256;
            }
            // Even positions use the low seed and odd positions the high seed. After each
            // character its seed is rotated right by 3 within 8 bits and XORed with the decoded
            // character, so each output depends on every earlier character of the same parity. For
            // example seed 10 rotates to 321 (1 | 320), XOR with a decoded 65 gives 256, and
            // masking leaves 0.
            for (int i = 0; i < chars.length; i++) {
                int t = i % 2;
                char c = chars[i];
                if (t == 0) {
                    chars[i] = (char)(c ^ xorLo);
                    xorLo = ((xorLo >>> 3 | xorLo << 5) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char)(c ^ xorHi);
                    xorHi = ((xorHi >>> 3 | xorHi << 5) ^ chars[i]) & 255;
                }
            }
            // The slot is written only after the whole array is decoded; interning makes equal
            // decoded texts share one String instance.
            cache[index] = new String(chars).intern();
        }

        return cache[index];
    }

    // Lets the static initializer pass on checked exceptions from reflective calls unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so no check occurs and the original Throwable
        // is thrown as is; the declared RuntimeException return lets callers write throw
        // rethrow(x) to end a path.
        throw (T) thrown;
    }

    static {
        try {
            // Decodes four strings into table piece by piece, then publishes strings and cache and
            // builds ONE, TWO and THREE. Because a static initializer that throws anything other
            // than an Error is reported as ExceptionInInitializerError, any failure here makes the
            // class unusable.
            long key = 1073579501673L;
            String[] table = new String[4];
            int idx = 0;
            String masked = "";
            int maskedLen = ""
                    .length();
            // chunk is the length of the current piece; the first length is given here, and every
            // later piece is preceded in masked by one character holding its length.
            char chunk = '\t';
            int pos = -1;
            SWITCH:
            while (true) {
                // salt seeds the XOR for the first source; the second source uses 99 instead.
                int salt = 70;
                pos++;
                String part = masked.substring(pos, pos + chunk);
                // Stage -1 marks pieces of the first source and 0 pieces of the second; the switch
                // below dispatches on it once a piece is fully decoded.
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    char[] buffer = part.toCharArray();
                    int limit = buffer.length;
                    int cursor = 0;
                    int mix = salt;
                    int pending;
                    // pending alternates between checking whether the piece is done and decoding
                    // one more character. Since mix is always 70 or 99 and never 0, the decode
                    // loop below handles exactly one character per pass.
                    if (limit <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        if (pending != 0) {
                            if (limit <= cursor) {
                                // A finished piece is interned and stored in the next table slot;
                                // both stages store the same way, and stage 0 also ends the whole
                                // decode when its source is exhausted.
                                String dec = new String(buffer).intern();
                                switch (currentStage) {
                                    case 0: {
                                        table[idx++] = dec;
                                        // Moves past the piece just stored: the first piece of
                                        // length 9 spans positions 0 to 8, so pos becomes 9, the
                                        // character there gives the next length, and the next
                                        // piece starts at 10.
                                        if ((pos += chunk) < maskedLen) {
                                            chunk = masked.charAt(pos);
                                            break;
                                        }
                                        // Once the second source is exhausted, the decoded table
                                        // is published and a matching four-slot cache is created
                                        // before the constants are built.
                                        strings = table;
                                        cache = new String[4];
                                        // ONE, TWO and THREE all come from the same reflective
                                        // static lookup, called with 1L, 2L and 3L in turn, and
                                        // each result is cast to BigInteger.
                                        Object[] oneArgs = ReflectionHelper.args(1L);
                                        Method oneMethod = ReflectionHelper.method(3239774219086754903L, key);
                                        BigInteger one;
                                        try {
                                            one = (BigInteger) oneMethod.invoke(null, oneArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        ONE = one;
                                        Object[] twoArgs = ReflectionHelper.args(2L);
                                        Method twoMethod = ReflectionHelper.method(3239774219086754903L, key);
                                        BigInteger two;
                                        try {
                                            two = (BigInteger) twoMethod.invoke(null, twoArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        TWO = two;
                                        Object[] threeArgs = ReflectionHelper.args(3L);
                                        Method threeMethod = ReflectionHelper.method(3239774219086754903L, key);
                                        BigInteger three;
                                        try {
                                            three = (BigInteger) threeMethod.invoke(null, threeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        THREE = three;
                                        // break SWITCH is the only way out of the decoding loops.
                                        break SWITCH;
                                    }
                                    default:
                                        table[idx++] = dec;
                                        if ((pos += chunk) < maskedLen) {
                                            chunk = masked.charAt(pos);
                                            continue SWITCH;
                                        }
                                        // First source exhausted: the second source is loaded with
                                        // its own first length of 24 and pos reset to -1; the code
                                        // after the switch then sets salt 99 and stage 0.
                                        masked = "";
                                        maskedLen = ""
                                                .length();
                                        chunk = '\u0018';
                                        pos = -1;
                                        break;
                                }
                                salt = 99;
                                pos++;
                                part = masked.substring(pos, pos + chunk);
                                stage = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        int step = mix;
                        int at = cursor;
                        while (true) {
                            char ch = buffer[at];
                            int off;
                            // Each character is XORed with salt ^ off, where off cycles through
                            // seven fixed values by position; for example position 0 with salt 70
                            // uses 70 ^ 20 = 82.
                            switch (cursor % 7) {
                                case 0 -> off = 20;
                                case 1 -> off = 108;
                                case 2 -> off = 121;
                                case 3 -> off = 46;
                                case 4 -> off = 47;
                                case 5 -> off = 4;
                                default -> off = 110;
                            }
                            buffer[at] = (char) (ch ^ (step ^ off));
                            cursor++;
                            if (mix != 0) {
                                pending = 1;
                                break;
                            }
                            step = mix;
                            at = mix;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Routes every failure, checked ones included, out of the initializer unchanged.
            throw rethrow(thrown);
        }
    }
}
