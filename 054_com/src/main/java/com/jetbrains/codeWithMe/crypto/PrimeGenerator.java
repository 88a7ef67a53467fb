/*
 * Computes a PrimeResult for a BigInteger base through a randomized check run for a number of
 * rounds. probablePrime packs count, tag and pass into one 64-bit key. It checks base through a
 * reflected call whose arguments mirror checkArgument, then returns early for two outcomes of
 * calls on base. Otherwise it derives fixed values from base and runs up to certainty rounds; each
 * round draws a value from source and walks a sequence of repeated steps. Every call on base and
 * the values derived from it goes through MemberTable by a numeric id plus that key. The static
 * initializer fills the string table that decodeString reads and sets ONE, TWO and THREE before
 * any method here can run.
 */
package com.jetbrains.codeWithMe.crypto;

import com.intellij.ide.guard.FlowGuard;
import com.jetbrains.codeWithMe.model.MemberTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds only static members and no instance state, so it serves as a holder for probablePrime and
 * its helpers. Class initialization must succeed first, because decodeString depends on the tables
 * the static block assigns.
 */
public abstract class PrimeGenerator {
    /**
     * Set once by the static initializer to the value the factory resolved by id
     * -358827113056257885L returns for argument 1L.
     */
    private static BigInteger ONE;
    /**
     * Set once by the static initializer from the same factory with argument 2L.
     */
    private static BigInteger TWO;
    /**
     * Set once by the static initializer from the same factory with argument 3L.
     */
    private static BigInteger THREE;
    /**
     * Encoded string table, indexed by the slot decodeString computes. It is assigned by the
     * static initializer only after every chunk has been decoded into it.
     */
    private static String[] stringPool;
    /**
     * Per-slot cache of strings decodeString has already decoded. It is created with four entries,
     * the same size as the table it mirrors, and a null entry means that slot has not been decoded
     * yet.
     */
    private static String[] stringCache;

    /**
     * Returns a PrimeResult for base after up to certainty rounds, each drawing a value from
     * source. It throws IllegalArgumentException when source is null, or on the normal path when
     * certainty is below 1. Exceptions raised inside reflected calls escape as their own type
     * rather than wrapped. count, tag and pass both form the lookup key and steer branches by
     * their sign, so they must match what the member lookups expect.
     */
    public static PrimeResult probablePrime(int count, short tag, BigInteger base, int pass, SecureRandom source, int certainty) throws Throwable {
        // Packs the call key: count fills bits 32-63, the low 16 bits of tag fill bits 16-31, and
        // the low 16 bits of pass fill bits 0-15. Shifting left by 48 and then unsigned right
        // drops sign extension, so a negative tag or pass keeps only its low 16 bits. Example:
        // count 1, tag 2, pass 3 give 0x0000_0001_0002_0003.
        long key = (long) count << 32 | (long) tag << 48 >>> 32 | (long) pass << 48 >>> 48;
        // Variant of the key used only for the argument check. It is split into 32, 16 and 16 bits
        // below, and checkArgument rebuilds exactly this value with the same shift pattern used
        // above.
        long mixed = key ^ 0x3dbf0b5595bcL;
        // checkHigh takes bits 32-63, checkMid bits 16-31 and checkLow bits 0-15. checkMid is
        // narrowed to short for the call, and the shift pair on the receiving side removes its
        // sign extension again.
        int checkHigh = (int) (mixed >>> 32);
        int checkMid = (int) (mixed << 32 >>> 48);
        int checkLow = (int) (mixed << 48 >>> 48);
        // A second key variant, derived from key by a fixed XOR and handed to the random draw in
        // every round.
        long randomKey = key ^ 0x271c1f627728L;
        // Read once and never reassigned, so every null test on flags below sees the same answer
        // and follows one consistent path through the method.
        int[] flags = PrimeResult.flags();
        try {
            // Arguments are ordered and typed like checkArgument's parameters (int, short,
            // BigInteger, int, String). The last one is the text that method puts in front of its
            // error message.
            Object[] checkArgs = MemberTable.args(checkHigh, (short) checkMid, base, checkLow,
                    decodeString(-1447668150 + -(char) -8866, 1447799220 - (char) -5498, (int) key));
            // The same key is passed to every MemberTable method and field lookup in this method.
            Method checkMethod = MemberTable.method(5664712037456816465L, key);
            try {
                // Static invoke with a null receiver. Anything the target throws arrives wrapped
                // in InvocationTargetException and is unwrapped in the catch, so the caller sees,
                // for example, the target's own IllegalArgumentException.
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Tested after the base check, so an invalid base is reported before a missing random
            // source.
            if (source == null) {
                throw new IllegalArgumentException(decodeString(-1447668150 + -(char) -8867, -1447799220 - -(char) -21927, (int) key));
            }
        } catch (IllegalArgumentException e) {
            // rethrow hands back the same exception object, so this catch passes the
            // IllegalArgumentException on unchanged, stack trace included.
            throw rethrow(e);
        }
        // Carries the value that later becomes modulus. On the normal path it ends up as base
        // itself.
        Object outcome;
        // The nested labels encode early decisions. Leaving prepared goes to the modulus setup,
        // leaving decided goes to the state-0 test, and leaving checked goes to the test of state
        // against threshold.
        prepared: {
            int state;
            decided: {
                int threshold;
                checked: {
                    validCertainty: {
                        IllegalArgumentException failure;
                        try {
                            // state starts as certainty, so comparing it with threshold 1 checks
                            // that at least one round is requested.
                            state = certainty;
                            threshold = 1;
                            // A negative count or non-null flags skips both the certainty test and
                            // the call on base. state then stays certainty and threshold stays 1
                            // for the comparison after the checked block.
                            if (count < 0 || flags != null) {
                                break checked;
                            }
                            // Example: certainty 0 fails here and reaches the
                            // IllegalArgumentException below, while certainty 1 or more goes on to
                            // the call on base.
                            if (state >= threshold) {
                                break validCertainty;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw rethrow(e);
                            } catch (IllegalArgumentException inner) {
                                failure = inner;
                                throw rethrow(failure);
                            }
                        }
                        try {
                            // Raised on the normal path when certainty is below 1, with its
                            // message taken from the string table for this key.
                            throw new IllegalArgumentException(decodeString(-1447668150 + -(char) -8868,
                                    1447799220 - (char) -20882, (int) key));
                        } catch (IllegalArgumentException e) {
                            failure = e;
                        }
                        throw rethrow(failure);
                    }
                    try {
                        // Calls a no-argument int method on base. Its result replaces state and is
                        // compared next with the threshold of 2 set below.
                        Object[] callArgs = MemberTable.noArgs();
                        Method call = MemberTable.method(5265960119531167985L, key);
                        try {
                            state = (Integer) call.invoke(base, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags != null) {
                            break decided;
                        }
                        // With threshold 2, the following test returns early exactly when the call
                        // on base produced 2.
                        threshold = 2;
                    } catch (IllegalArgumentException e) {
                        throw rethrow(e);
                    }
                }
                try {
                    // Early exit: the no-argument factory resolved by id 5664815222985614625L
                    // builds the result directly and no rounds run. The same factory produces the
                    // result once all certainty rounds have passed.
                    if (state == threshold) {
                        Object[] callArgs = MemberTable.noArgs();
                        Method call = MemberTable.method(5664815222985614625L, key);
                        try {
                            return (PrimeResult) call.invoke(null, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw rethrow(e);
                }
                try {
                    // outcome starts as base. When pass is positive it is replaced by the result
                    // of a one-argument call on base with the int 0, which is then read as a
                    // Boolean.
                    outcome = base;
                    InvocationTargetException invocationFailure;
                    if (pass > 0) {
                        if (flags != null) {
                            break prepared;
                        }
                        // The 0 is boxed as Integer for the reflective call.
                        Object[] callArgs = MemberTable.args(0);
                        Method call = MemberTable.method(5266297964691538181L, key);
                        Object receiver = outcome;
                        try {
                            outcome = call.invoke(receiver, callArgs);
                        } catch (InvocationTargetException e) {
                            invocationFailure = e;
                            throw invocationFailure.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        // Turns that Boolean into state 1 or 0. State 0 selects the early return
                        // just below.
                        state = ((Boolean) outcome).booleanValue() ? 1 : 0;
                        break decided;
                    } catch (InvocationTargetException e) {
                        invocationFailure = e;
                    }
                    throw invocationFailure.getTargetException();
                } catch (IllegalArgumentException e) {
                    throw rethrow(e);
                }
            }
            try {
                // State 0 ends the method. Its result is built from the static field with id
                // 5664886407638767159L by the one-argument factory with id 5664936723969194428L,
                // the same factory that later wraps round outcomes.
                if (state == 0) {
                    Object[] callArgs = MemberTable.args(MemberTable.field(5664886407638767159L, key).get(null));
                    Method call = MemberTable.method(5664936723969194428L, key);
                    try {
                        return (PrimeResult) call.invoke(null, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw rethrow(e);
            }
            // No early exit was taken, so base becomes modulus for every round.
            outcome = base;
        }
        Object modulus = outcome;
        // The method with id 5642959086881514397L is applied to base twice, once with field id
        // 5664462970421033720L to give reduced and once with field id 5664886407638767159L to give
        // bound. Neither value changes across rounds.
        Object[] firstArgs = MemberTable.args(MemberTable.field(5664462970421033720L, key).get(null));
        Method firstCall = MemberTable.method(5642959086881514397L, key);
        BigInteger firstResult;
        try {
            // Instance call with base as receiver; firstArgs carries the first field's value.
            firstResult = (BigInteger) firstCall.invoke(base, firstArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger reduced = firstResult;
        Object[] secondArgs = MemberTable.args(MemberTable.field(5664886407638767159L, key).get(null));
        Method secondCall = MemberTable.method(5642959086881514397L, key);
        BigInteger secondResult;
        try {
            // Same method with the second field, producing the upper limit handed to each random
            // draw.
            secondResult = (BigInteger) secondCall.invoke(base, secondArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger bound = secondResult;
        Object[] thirdArgs = MemberTable.noArgs();
        // shift is an int derived from reduced. It caps the repeated steps per round, since power
        // is advanced only while step is below shift.
        Method thirdCall = MemberTable.method(5664514997032890521L, key);
        int thirdResult;
        try {
            thirdResult = (Integer) thirdCall.invoke(reduced, thirdArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int shift = thirdResult;
        Object[] fourthArgs = MemberTable.args(shift);
        // shifted comes from reduced and shift through a one-int-argument method. It is the
        // operand that combines with each round's candidate in the first two-argument step.
        Method fourthCall = MemberTable.method(5265850206930519388L, key);
        BigInteger shifted;
        int round;
        try {
            shifted = (BigInteger) fourthCall.invoke(reduced, fourthArgs);
            // round counts rounds that passed. It advances only through the roundPassed exit
            // further down.
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // Holds a reflection failure from the draw or the cast of its result. The search loop is
        // left and the wrapped cause is thrown after it.
        InvocationTargetException failure;
        // One iteration per round. A round either passes and loops back here, or ends the whole
        // method with a return or an exception.
        search: while (true) {
            Object drawn = null;
            int finished;
            // While rounds remain, a new value is drawn by the static method id
            // 5642492791849893049L, given field id 5664886407638767159L, bound, randomKey and
            // source. Example: certainty 3 draws in rounds 0, 1 and 2, and the fourth pass takes
            // the finished path.
            if (round < certainty) {
                Object[] loopArgs = MemberTable.args(MemberTable.field(5664886407638767159L, key).get(null), bound, randomKey, source);
                Method loopCall = MemberTable.method(5642492791849893049L, key);
                try {
                    drawn = loopCall.invoke(null, loopArgs);
                } catch (InvocationTargetException e) {
                    failure = e;
                    // Leaves the search loop directly. The wrapped cause is thrown once the loop
                    // is left.
                    break;
                }
                finished = 0;
            } else {
                // Every requested round has passed, so the inner loop builds the final result.
                finished = 1;
            }
            while (true) {
                // Builds the passing result with the same no-argument factory as the early exit
                // for state 2. With count positive it is returned; otherwise finished is cleared
                // and the loop carries on with drawn holding that result.
                if (finished != 0) {
                    Object[] loopArgs = MemberTable.noArgs();
                    Method loopCall = MemberTable.method(5664815222985614625L, key);
                    try {
                        drawn = (PrimeResult) loopCall.invoke(null, loopArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (count > 0) {
                        return (PrimeResult) drawn;
                    }
                    finished = 0;
                    continue;
                }
                BigInteger drawnValue;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // On the normal path drawn is the BigInteger returned by the draw.
                    drawnValue = (BigInteger) drawn;
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                BigInteger candidate = drawnValue;
                Object[] loopArgs = MemberTable.args(modulus);
                // First step of a round: a one-argument call on candidate with modulus. The same
                // method later maps the value derived from previous under modulus.
                Method loopCall = MemberTable.method(5664597930869591584L, key);
                BigInteger result;
                try {
                    result = (BigInteger) loopCall.invoke(candidate, loopArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger current;
                reduce: {
                    BigInteger operand;
                    combine: {
                        compare: {
                            IllegalArgumentException problem;
                            try {
                                current = result;
                                // When pass is not positive, this first result becomes power
                                // unchanged and the comparison below is skipped.
                                if (pass <= 0) {
                                    break reduce;
                                }
                                // operand is field id 5664462970421033720L, the same field that
                                // produced reduced and that power is tested against in each round.
                                operand = (BigInteger) MemberTable.field(5664462970421033720L, key).get(null);
                                if (flags != null) {
                                    break combine;
                                }
                                Object[] stepArgs = MemberTable.args(operand);
                                Method stepCall = MemberTable.method(5266187367867007572L, key);
                                BigInteger receiver = current;
                                int comparison;
                                try {
                                    // An int comparison of result with that field.
                                    comparison = (Integer) stepCall.invoke(receiver, stepArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // A comparison of 0 or below continues the round. Above 0 the
                                // method returns result wrapped by the one-argument factory,
                                // ending all rounds. Example: comparison 1 returns at once, while
                                // 0 or -1 goes on to the power step.
                                if (comparison <= 0) {
                                    break compare;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw rethrow(e);
                                } catch (IllegalArgumentException inner) {
                                    problem = inner;
                                    throw rethrow(problem);
                                }
                            }
                            try {
                                Object[] stepArgs = MemberTable.args(result);
                                Method stepCall = MemberTable.method(5664936723969194428L, key);
                                try {
                                    return (PrimeResult) stepCall.invoke(null, stepArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                problem = e;
                            }
                            throw rethrow(problem);
                        }
                        // Normal path: current becomes the candidate itself and operand becomes
                        // shifted, so the step below combines candidate, shifted and modulus.
                        current = candidate;
                        operand = shifted;
                    }
                    Object[] stepArgs = MemberTable.args(operand, modulus);
                    // The two-argument method with id 5266047100170114232L takes an operand and
                    // modulus. The repeated advance further down uses the same method with field
                    // id 5664886407638767159L as its operand.
                    Method stepCall = MemberTable.method(5266047100170114232L, key);
                    BigInteger receiver = current;
                    try {
                        current = (BigInteger) stepCall.invoke(receiver, stepArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // power is the first value of this round's sequence. Each later advance overwrites
                // it, and previous keeps an earlier value where needed.
                BigInteger power = current;
                int[] flagsCopy;
                // Leaving nextRound or flagged skips the round counter. Leaving roundPassed
                // increments it before the next draw.
                nextRound: {
                    flagged: {
                        roundPassed: {
                            IllegalArgumentException problem;
                            IllegalArgumentException secondProblem;
                            failed: {
                                try {
                                    flagsCopy = flags;
                                    if (pass < 0) {
                                        break nextRound;
                                    }
                                    if (flagsCopy != null) {
                                        break flagged;
                                    }
                                    BigInteger receiver = power;
                                    // First pass test: the boolean method with id
                                    // 5266584253189476619L checks power against field id
                                    // 5664462970421033720L. A match passes the round at once.
                                    Object[] stepArgs = MemberTable.args(MemberTable.field(5664462970421033720L, key).get(null));
                                    Method stepCall = MemberTable.method(5266584253189476619L, key);
                                    boolean matches;
                                    try {
                                        matches = (Boolean) stepCall.invoke(receiver, stepArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (matches) {
                                        break roundPassed;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw rethrow(e);
                                    } catch (IllegalArgumentException inner) {
                                        problem = inner;
                                        break failed;
                                    }
                                }
                                int matched;
                                initialized: {
                                    try {
                                        try {
                                            BigInteger receiver = power;
                                            // Second pass test: the same boolean method checks
                                            // power against reduced. A match passes the round when
                                            // pass is not negative; otherwise matched is cleared
                                            // to 0.
                                            Object[] stepArgs = MemberTable.args(reduced);
                                            Method stepCall = MemberTable.method(5266584253189476619L, key);
                                            try {
                                                matched = ((Boolean) stepCall.invoke(receiver, stepArgs)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (flags != null) {
                                                break initialized;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            problem = e;
                                            break failed;
                                        }
                                        if (matched != 0 && pass >= 0) {
                                            break roundPassed;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        secondProblem = e;
                                        throw rethrow(secondProblem);
                                    }
                                    matched = 0;
                                }
                                // found records whether any later advance in this round matched
                                // reduced. It is read only when tag is negative, to feed
                                // verification.
                                int found = matched;
                                BigInteger previous = power;
                                // step counts advances taken. Power is advanced only while step is
                                // below shift. Example: shift 3 allows advances at step 1 and step
                                // 2, so at most two advances per round.
                                int step = 1;
                                while (true) {
                                    int done;
                                    if (step < shift) {
                                        // Advances power by the two-argument step with field id
                                        // 5664886407638767159L and modulus, then sets done to 0 so
                                        // the new value is evaluated.
                                        BigInteger receiver = power;
                                        Object[] stepArgs = MemberTable.args(MemberTable.field(5664886407638767159L, key).get(null), modulus);
                                        Method stepCall = MemberTable.method(5266047100170114232L, key);
                                        try {
                                            power = (BigInteger) stepCall.invoke(receiver, stepArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        done = 0;
                                    } else {
                                        // No advances remain. With done 1 the inner loop goes
                                        // straight to the tag test.
                                        done = 1;
                                    }
                                    while (true) {
                                        IllegalArgumentException rejection;
                                        IllegalArgumentException secondRejection;
                                        rejected: {
                                            int matchedNow;
                                            int[] flagsNow;
                                            settled: {
                                                evaluated: {
                                                    if (done == 0) {
                                                        stepped: {
                                                            BigInteger squared;
                                                            moved: {
                                                                checkedSquare: {
                                                                    IllegalArgumentException squareProblem;
                                                                    try {
                                                                        BigInteger receiver = power;
                                                                        Object[] stepArgs = MemberTable.args(reduced);
                                                                        Method stepCall = MemberTable.method(5266584253189476619L, key);
                                                                        try {
                                                                            // Evaluates the freshly advanced power: matchedNow
                                                                            // is 1 when it matches reduced.
                                                                            matchedNow = ((Boolean) stepCall.invoke(receiver,
                                                                                    stepArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        flagsNow = flags;
                                                                        // A negative count jumps to verification with
                                                                        // matchedNow exactly as just computed.
                                                                        if (count < 0) {
                                                                            break settled;
                                                                        }
                                                                        if (flagsNow != null) {
                                                                            break evaluated;
                                                                        }
                                                                        if (flags != null) {
                                                                            break checkedSquare;
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        try {
                                                                            throw rethrow(e);
                                                                        } catch (IllegalArgumentException inner) {
                                                                            squareProblem = inner;
                                                                            throw rethrow(squareProblem);
                                                                        }
                                                                    }
                                                                    notFound: {
                                                                        try {
                                                                            // No match with reduced goes on to the field test
                                                                            // further down.
                                                                            if (matchedNow == 0) {
                                                                                break notFound;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            squareProblem = e;
                                                                            throw rethrow(squareProblem);
                                                                        }
                                                                        // A match with reduced is recorded in found. With
                                                                        // count not negative and flags null, done is set and
                                                                        // the inner loop moves to the tag test.
                                                                        found = 1;
                                                                        try {
                                                                            if (count >= 0) {
                                                                                if (flags == null) {
                                                                                    done = 1;
                                                                                    continue;
                                                                                }
                                                                                FlowGuard.check(new String[1]);
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            throw rethrow(e);
                                                                        }
                                                                    }
                                                                    try {
                                                                        // With count positive and flags null, power is
                                                                        // tested against field id 5664462970421033720L. A
                                                                        // match sets done, while no match records power as
                                                                        // squared and counts a step.
                                                                        if (count > 0) {
                                                                            squared = power;
                                                                            if (flags == null) {
                                                                                Object[] stepArgs = MemberTable.args(MemberTable.field(5664462970421033720L, key)
                                                                                        .get(null));
                                                                                Method stepCall = MemberTable.method(5266584253189476619L, key);
                                                                                BigInteger receiver = squared;
                                                                                try {
                                                                                    matchedNow = ((Boolean) stepCall.invoke(receiver,
                                                                                            stepArgs)).booleanValue() ? 1 : 0;
                                                                                    break checkedSquare;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break moved;
                                                                        }
                                                                        // With count zero, both the field test and the step
                                                                        // count are skipped.
                                                                        break stepped;
                                                                    } catch (IllegalArgumentException e) {
                                                                        throw rethrow(e);
                                                                    }
                                                                }
                                                                if (matchedNow != 0) {
                                                                    done = 1;
                                                                    continue;
                                                                }
                                                                squared = power;
                                                            }
                                                            // previous keeps the last evaluated value before the
                                                            // next advance, and incrementing step moves the loop
                                                            // toward shift.
                                                            previous = squared;
                                                            step++;
                                                        }
                                                        if (flags != null) {
                                                            done = 1;
                                                            continue;
                                                        }
                                                        // Leaves only the inner loop, so the outer loop
                                                        // either advances power again or sets done once step
                                                        // reaches shift.
                                                        break;
                                                    }
                                                    // Runs once done is set. With tag non-negative, done
                                                    // is cleared and the same power is evaluated again
                                                    // without advancing. With tag negative, found
                                                    // becomes matchedNow and verification follows.
                                                    // Example: tag -1 after a match with reduced earlier
                                                    // in this round gives matchedNow 1.
                                                    if (tag >= 0) {
                                                        done = 0;
                                                        continue;
                                                    }
                                                    matchedNow = found;
                                                }
                                                try {
                                                    flagsNow = flags;
                                                } catch (IllegalArgumentException e) {
                                                    rejection = e;
                                                    break rejected;
                                                }
                                            }
                                            IllegalArgumentException verifyProblem;
                                            verified: {
                                                rechecked: {
                                                    try {
                                                        // Verification, for pass positive and flags null: a
                                                        // matchedNow of 1 passes the round. Otherwise power
                                                        // is tested once more against field id
                                                        // 5664462970421033720L.
                                                        if (pass <= 0) {
                                                            break verified;
                                                        }
                                                        if (flagsNow != null) {
                                                            break rechecked;
                                                        }
                                                        if (matchedNow != 0) {
                                                            break roundPassed;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        rejection = e;
                                                        break rejected;
                                                    }
                                                    try {
                                                        BigInteger receiver = power;
                                                        Object[] stepArgs = MemberTable.args(MemberTable.field(5664462970421033720L, key).get(null));
                                                        Method stepCall = MemberTable.method(5266584253189476619L, key);
                                                        try {
                                                            matchedNow = ((Boolean) stepCall.invoke(receiver, stepArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        secondRejection = e;
                                                        throw rethrow(secondRejection);
                                                    }
                                                }
                                                try {
                                                    flagsNow = flags;
                                                } catch (IllegalArgumentException e) {
                                                    verifyProblem = e;
                                                    throw rethrow(verifyProblem);
                                                }
                                            }
                                            // Past this point the round has not passed and the
                                            // method ends. The labels choose which value is turned
                                            // into the returned PrimeResult.
                                            Object answer;
                                            InvocationTargetException invocationFailure;
                                            resolved: {
                                                computed: {
                                                    merged: {
                                                        squaredAgain: {
                                                            try {
                                                                if (flagsNow != null) {
                                                                    break merged;
                                                                }
                                                                // With matchedNow set, previous is used as it
                                                                // stands. Otherwise power is advanced one more step;
                                                                // previous becomes that next value, unless next
                                                                // matches the field, in which case previous stays
                                                                // power.
                                                                if (matchedNow != 0) {
                                                                    break squaredAgain;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                verifyProblem = e;
                                                                throw rethrow(verifyProblem);
                                                            }
                                                            // previous is set to power first, so it still holds
                                                            // power if next turns out to match.
                                                            previous = power;
                                                            BigInteger receiver = power;
                                                            Object[] stepArgs = MemberTable.args(MemberTable.field(5664886407638767159L, key).get(null),
                                                                    modulus);
                                                            Method stepCall = MemberTable.method(5266047100170114232L, key);
                                                            BigInteger next;
                                                            try {
                                                                next = (BigInteger) stepCall.invoke(receiver, stepArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            try {
                                                                Object[] nextArgs = MemberTable.args(MemberTable.field(5664462970421033720L, key)
                                                                        .get(null));
                                                                Method nextCall = MemberTable.method(5266584253189476619L, key);
                                                                try {
                                                                    matchedNow = ((Boolean) nextCall.invoke(next,
                                                                            nextArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (flags != null) {
                                                                    break merged;
                                                                }
                                                                if (matchedNow == 0) {
                                                                    previous = next;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                throw rethrow(e);
                                                            }
                                                        }
                                                        // Applies to previous the same method and field that
                                                        // turned base into reduced, then the one-argument
                                                        // modulus call used at the start of each round,
                                                        // giving result.
                                                        BigInteger receiver = previous;
                                                        Object[] stepArgs = MemberTable.args(MemberTable.field(5664462970421033720L, key).get(null));
                                                        Method stepCall = MemberTable.method(5642959086881514397L, key);
                                                        Object reducedPower;
                                                        try {
                                                            reducedPower = stepCall.invoke(receiver, stepArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        Object[] nextArgs = MemberTable.args(modulus);
                                                        Method nextCall = MemberTable.method(5664597930869591584L, key);
                                                        try {
                                                            result = (BigInteger) nextCall.invoke(reducedPower, nextArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        try {
                                                            answer = result;
                                                            // A positive tag skips both the final comparison and
                                                            // the factory call.
                                                            if (tag > 0) {
                                                                break resolved;
                                                            }
                                                            if (flags != null) {
                                                                break computed;
                                                            }
                                                            // Same int comparison method as the early check of
                                                            // result, applied to the value just computed.
                                                            Object[] lastArgs = MemberTable.args(MemberTable.field(5664462970421033720L, key).get(null));
                                                            Method lastCall = MemberTable.method(5266187367867007572L, key);
                                                            Object receiverObject = answer;
                                                            try {
                                                                matchedNow = (Integer) lastCall.invoke(receiverObject, lastArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e) {
                                                            throw rethrow(e);
                                                        }
                                                    }
                                                    // A comparison of 0 or below ends the method with
                                                    // the no-argument factory id 5664671215531671074L.
                                                    // Above 0, result is wrapped by the one-argument
                                                    // factory instead. Example: comparison 1 gives the
                                                    // wrapped result, comparison 0 the no-argument one.
                                                    if (matchedNow <= 0) {
                                                        Object[] stepArgs = MemberTable.noArgs();
                                                        Method stepCall = MemberTable.method(5664671215531671074L, key);
                                                        try {
                                                            return (PrimeResult) stepCall.invoke(null, stepArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    answer = result;
                                                }
                                                Object[] stepArgs = MemberTable.args(answer);
                                                // The one-argument factory turns the BigInteger
                                                // answer into the returned result.
                                                Method stepCall = MemberTable.method(5664936723969194428L, key);
                                                try {
                                                    answer = stepCall.invoke(null, stepArgs);
                                                } catch (InvocationTargetException e) {
                                                    invocationFailure = e;
                                                    throw invocationFailure.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (PrimeResult) answer;
                                            } catch (InvocationTargetException e) {
                                                invocationFailure = e;
                                            }
                                            throw invocationFailure.getTargetException();
                                        }
                                        try {
                                            // IllegalArgumentException from the verification stage
                                            // is passed on unchanged.
                                            throw rethrow(rejection);
                                        } catch (IllegalArgumentException e) {
                                            secondRejection = e;
                                        }
                                        throw rethrow(secondRejection);
                                    }
                                }
                            }
                            // Reached when a pass test in the first try raised
                            // IllegalArgumentException, which is passed on unchanged.
                            try {
                                throw rethrow(problem);
                            } catch (IllegalArgumentException e) {
                                secondProblem = e;
                            }
                            throw rethrow(secondProblem);
                        }
                        // Only the roundPassed exit reaches here, so round counts exactly the
                        // rounds whose power matched.
                        round++;
                    }
                    flagsCopy = flags;
                }
                // With flags null the next round starts. Otherwise finished is set and the inner
                // loop builds the final result.
                if (flagsCopy == null) {
                    continue search;
                }
                finished = 1;
            }
            break;
        }
        // failure is assigned on both exits from the search loop, and its wrapped cause is thrown.
        throw failure.getTargetException();
    }

    /**
     * Checks value on the key rebuilt from high, mid and low. On the normal path it rejects null,
     * any value whose first int measure is below 1, and any value whose second measure is below 2.
     * A rejection throws IllegalArgumentException whose message is description followed by a table
     * string; concatenation turns a null description into "null". Example: measures 5 then 1 are
     * rejected, while 5 then 2 pass.
     */
    private static void checkArgument(int high, short mid, BigInteger value, int low, String description) throws Throwable {
        // Reverses the split in probablePrime: mid and low keep only their low 16 bits, so key
        // equals the mixed value computed there.
        long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
        int[] flags = PrimeResult.flags();
        IllegalArgumentException failure;
        invalid: {
            BigInteger checked;
            try {
                checked = value;
                // The null test applies only when flags is null.
                if (flags == null) {
                    if (checked == null) {
                        break invalid;
                    }
                    checked = value;
                }
            } catch (IllegalArgumentException e) {
                throw rethrow(e);
            }
            int measured;
            int minimum;
            compared: {
                IllegalArgumentException problem;
                try {
                    Object[] callArgs = MemberTable.noArgs();
                    // First measure: a no-argument int method on value. A result below 1 rejects.
                    Method call = MemberTable.method(-2597437164030606100L, key);
                    BigInteger receiver = checked;
                    try {
                        measured = (Integer) call.invoke(receiver, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    minimum = 1;
                    // A negative high or non-null flags skips the second measure, and the first is
                    // compared with 1 at the end.
                    if (high < 0 || flags != null) {
                        break compared;
                    }
                    if (measured < minimum) {
                        break invalid;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw rethrow(e);
                    } catch (IllegalArgumentException inner) {
                        problem = inner;
                        throw rethrow(problem);
                    }
                }
                try {
                    Object[] callArgs = MemberTable.noArgs();
                    // Second measure on value, which must reach at least 2.
                    Method call = MemberTable.method(-2546698267805944499L, key);
                    try {
                        measured = (Integer) call.invoke(value, callArgs);
                        minimum = 2;
                        break compared;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    problem = e;
                }
                throw rethrow(problem);
            }
            try {
                if (measured >= minimum) {
                    // The only normal return; every other path ends in the
                    // IllegalArgumentException below.
                    return;
                }
            } catch (IllegalArgumentException e) {
                failure = e;
                throw rethrow(failure);
            }
        }
        try {
            // The table string's slot depends on the low 16 bits of key, which here are the low 16
            // bits of low.
            throw new IllegalArgumentException("" + description + decodeString(-1562354400 - -(char) -28621, -1562354400 - -22692, (int) key));
        } catch (IllegalArgumentException e) {
            failure = e;
        }
        throw rethrow(failure);
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int id, int seed, int key) {
        // Slot is the low 16 bits of id XOR key XOR 0x329f, so the same id paired with a different
        // key selects a different slot. Both tables have four entries, so the id and key must give
        // a slot from 0 to 3.
        int slot = (id ^ key ^ 0x329f) & 0xffff;

        // A null entry means the slot is not decoded yet. Later calls for the slot skip decoding
        // and return the stored instance.
        if (stringCache[slot] == null) {
            char value[] = stringPool[slot].toCharArray();
            int keybase;

            // The low byte of the first encoded char picks keybase from a fixed table that covers
            // every byte value 0 to 255.
            switch (value[0] & 0xff) {
                case 0:
                    keybase = 8;
                    break;
                case 1:
                    keybase = 19;
                    break;
                case 2:
                    keybase = 91;
                    break;
                case 3:
                    keybase = 181;
                    break;
                case 4:
                    keybase = 230;
                    break;
                case 5:
                    keybase = 215;
                    break;
                case 6:
                    keybase = 200;
                    break;
                case 7:
                    keybase = 228;
                    break;
                case 8:
                    keybase = 52;
                    break;
                case 9:
                    keybase = 150;
                    break;
                case 10:
                    keybase = 156;
                    break;
                case 11:
                    keybase = 29;
                    break;
                case 12:
                    keybase = 162;
                    break;
                case 13:
                    keybase = 186;
                    break;
                case 14:
                    keybase = 127;
                    break;
                case 15:
                    keybase = 84;
                    break;
                case 16:
                    keybase = 159;
                    break;
                case 17:
                    keybase = 53;
                    break;
                case 18:
                    keybase = 125;
                    break;
                case 19:
                    keybase = 178;
                    break;
                case 20:
                    keybase = 236;
                    break;
                case 21:
                    keybase = 112;
                    break;
                case 22:
                    keybase = 169;
                    break;
                case 23:
                    keybase = 55;
                    break;
                case 24:
                    keybase = 209;
                    break;
                case 25:
                    keybase = 152;
                    break;
                case 26:
                    keybase = 76;
                    break;
                case 27:
                    keybase = 86;
                    break;
                case 28:
                    keybase = 107;
                    break;
                case 29:
                    keybase = 30;
                    break;
                case 30:
                    keybase = 175;
                    break;
                case 31:
                    keybase = 249;
                    break;
                case 32:
                    keybase = 18;
                    break;
                case 33:
                    keybase = 163;
                    break;
                case 34:
                    keybase = 102;
                    break;
                case 35:
                    keybase = 6;
                    break;
                case 36:
                    keybase = 212;
                    break;
                case 37:
                    keybase = 220;
                    break;
                case 38:
                    keybase = 176;
                    break;
                case 39:
                    keybase = 97;
                    break;
                case 40:
                    keybase = 214;
                    break;
                case 41:
                    keybase = 98;
                    break;
                case 42:
                    keybase = 60;
                    break;
                case 43:
                    keybase = 198;
                    break;
                case 44:
                    keybase = 148;
                    break;
                case 45:
                    keybase = 63;
                    break;
                case 46:
                    keybase = 240;
                    break;
                case 47:
                    keybase = 36;
                    break;
                case 48:
                    keybase = 57;
                    break;
                case 49:
                    keybase = 13;
                    break;
                case 50:
                    keybase = 46;
                    break;
                case 51:
                    keybase = 192;
                    break;
                case 52:
                    keybase = 78;
                    break;
                case 53:
                    keybase = 180;
                    break;
                case 54:
                    keybase = 253;
                    break;
                case 55:
                    keybase = 73;
                    break;
                case 56:
                    keybase = 47;
                    break;
                case 57:
                    keybase = 49;
                    break;
                case 58:
                    keybase = 208;
                    break;
                case 59:
                    keybase = 201;
                    break;
                case 60:
                    keybase = 111;
                    break;
                case 61:
                    keybase = 241;
                    break;
                case 62:
                    keybase = 195;
                    break;
                case 63:
                    keybase = 70;
                    break;
                case 64:
                    keybase = 81;
                    break;
                case 65:
                    keybase = 122;
                    break;
                case 66:
                    keybase = 129;
                    break;
                case 67:
                    keybase = 252;
                    break;
                case 68:
                    keybase = 90;
                    break;
                case 69:
                    keybase = 223;
                    break;
                case 70:
                    keybase = 117;
                    break;
                case 71:
                    keybase = 231;
                    break;
                case 72:
                    keybase = 59;
                    break;
                case 73:
                    keybase = 246;
                    break;
                case 74:
                    keybase = 43;
                    break;
                case 75:
                    keybase = 174;
                    break;
                case 76:
                    keybase = 37;
                    break;
                case 77:
                    keybase = 123;
                    break;
                case 78:
                    keybase = 168;
                    break;
                case 79:
                    keybase = 182;
                    break;
                case 80:
                    keybase = 104;
                    break;
                case 81:
                    keybase = 229;
                    break;
                case 82:
                    keybase = 3;
                    break;
                case 83:
                    keybase = 196;
                    break;
                case 84:
                    keybase = 146;
                    break;
                case 85:
                    keybase = 39;
                    break;
                case 86:
                    keybase = 95;
                    break;
                case 87:
                    keybase = 145;
                    break;
                case 88:
                    keybase = 149;
                    break;
                case 89:
                    keybase = 144;
                    break;
                case 90:
                    keybase = 199;
                    break;
                case 91:
                    keybase = 93;
                    break;
                case 92:
                    keybase = 147;
                    break;
                case 93:
                    keybase = 11;
                    break;
                case 94:
                    keybase = 50;
                    break;
                case 95:
                    keybase = 40;
                    break;
                case 96:
                    keybase = 75;
                    break;
                case 97:
                    keybase = 255;
                    break;
                case 98:
                    keybase = 103;
                    break;
                case 99:
                    keybase = 20;
                    break;
                case 100:
                    keybase = 164;
                    break;
                case 101:
                    keybase = 155;
                    break;
                case 102:
                    keybase = 26;
                    break;
                case 103:
                    keybase = 101;
                    break;
                case 104:
                    keybase = 56;
                    break;
                case 105:
                    keybase = 205;
                    break;
                case 106:
                    keybase = 238;
                    break;
                case 107:
                    keybase = 167;
                    break;
                case 108:
                    keybase = 82;
                    break;
                case 109:
                    keybase = 254;
                    break;
                case 110:
                    keybase = 173;
                    break;
                case 111:
                    keybase = 38;
                    break;
                case 112:
                    keybase = 100;
                    break;
                case 113:
                    keybase = 0;
                    break;
                case 114:
                    keybase = 141;
                    break;
                case 115:
                    keybase = 4;
                    break;
                case 116:
                    keybase = 16;
                    break;
                case 117:
                    keybase = 137;
                    break;
                case 118:
                    keybase = 74;
                    break;
                case 119:
                    keybase = 79;
                    break;
                case 120:
                    keybase = 239;
                    break;
                case 121:
                    keybase = 179;
                    break;
                case 122:
                    keybase = 14;
                    break;
                case 123:
                    keybase = 65;
                    break;
                case 124:
                    keybase = 160;
                    break;
                case 125:
                    keybase = 9;
                    break;
                case 126:
                    keybase = 157;
                    break;
                case 127:
                    keybase = 41;
                    break;
                case 128:
                    keybase = 216;
                    break;
                case 129:
                    keybase = 42;
                    break;
                case 130:
                    keybase = 237;
                    break;
                case 131:
                    keybase = 62;
                    break;
                case 132:
                    keybase = 206;
                    break;
                case 133:
                    keybase = 118;
                    break;
                case 134:
                    keybase = 114;
                    break;
                case 135:
                    keybase = 27;
                    break;
                case 136:
                    keybase = 166;
                    break;
                case 137:
                    keybase = 34;
                    break;
                case 138:
                    keybase = 139;
                    break;
                case 139:
                    keybase = 226;
                    break;
                case 140:
                    keybase = 138;
                    break;
                case 141:
                    keybase = 99;
                    break;
                case 142:
                    keybase = 66;
                    break;
                case 143:
                    keybase = 244;
                    break;
                case 144:
                    keybase = 80;
                    break;
                case 145:
                    keybase = 108;
                    break;
                case 146:
                    keybase = 44;
                    break;
                case 147:
                    keybase = 184;
                    break;
                case 148:
                    keybase = 134;
                    break;
                case 149:
                    keybase = 124;
                    break;
                case 150:
                    keybase = 61;
                    break;
                case 151:
                    keybase = 211;
                    break;
                case 152:
                    keybase = 143;
                    break;
                case 153:
                    keybase = 131;
                    break;
                case 154:
                    keybase = 23;
                    break;
                case 155:
                    keybase = 235;
                    break;
                case 156:
                    keybase = 64;
                    break;
                case 157:
                    keybase = 67;
                    break;
                case 158:
                    keybase = 158;
                    break;
                case 159:
                    keybase = 224;
                    break;
                case 160:
                    keybase = 153;
                    break;
                case 161:
                    keybase = 136;
                    break;
                case 162:
                    keybase = 68;
                    break;
                case 163:
                    keybase = 193;
                    break;
                case 164:
                    keybase = 92;
                    break;
                case 165:
                    keybase = 243;
                    break;
                case 166:
                    keybase = 110;
                    break;
                case 167:
                    keybase = 48;
                    break;
                case 168:
                    keybase = 232;
                    break;
                case 169:
                    keybase = 128;
                    break;
                case 170:
                    keybase = 77;
                    break;
                case 171:
                    keybase = 32;
                    break;
                case 172:
                    keybase = 1;
                    break;
                case 173:
                    keybase = 71;
                    break;
                case 174:
                    keybase = 227;
                    break;
                case 175:
                    keybase = 94;
                    break;
                case 176:
                    keybase = 21;
                    break;
                case 177:
                    keybase = 22;
                    break;
                case 178:
                    keybase = 225;
                    break;
                case 179:
                    keybase = 69;
                    break;
                case 180:
                    keybase = 219;
                    break;
                case 181:
                    keybase = 207;
                    break;
                case 182:
                    keybase = 187;
                    break;
                case 183:
                    keybase = 88;
                    break;
                case 184:
                    keybase = 58;
                    break;
                case 185:
                    keybase = 251;
                    break;
                case 186:
                    keybase = 189;
                    break;
                case 187:
                    keybase = 10;
                    break;
                case 188:
                    keybase = 210;
                    break;
                case 189:
                    keybase = 165;
                    break;
                case 190:
                    keybase = 171;
                    break;
                case 191:
                    keybase = 5;
                    break;
                case 192:
                    keybase = 12;
                    break;
                case 193:
                    keybase = 115;
                    break;
                case 194:
                    keybase = 28;
                    break;
                case 195:
                    keybase = 202;
                    break;
                case 196:
                    keybase = 31;
                    break;
                case 197:
                    keybase = 183;
                    break;
                case 198:
                    keybase = 106;
                    break;
                case 199:
                    keybase = 233;
                    break;
                case 200:
                    keybase = 54;
                    break;
                case 201:
                    keybase = 217;
                    break;
                case 202:
                    keybase = 135;
                    break;
                case 203:
                    keybase = 151;
                    break;
                case 204:
                    keybase = 109;
                    break;
                case 205:
                    keybase = 7;
                    break;
                case 206:
                    keybase = 248;
                    break;
                case 207:
                    keybase = 250;
                    break;
                case 208:
                    keybase = 33;
                    break;
                case 209:
                    keybase = 72;
                    break;
                case 210:
                    keybase = 242;
                    break;
                case 211:
                    keybase = 133;
                    break;
                case 212:
                    keybase = 142;
                    break;
                case 213:
                    keybase = 119;
                    break;
                case 214:
                    keybase = 45;
                    break;
                case 215:
                    keybase = 203;
                    break;
                case 216:
                    keybase = 132;
                    break;
                case 217:
                    keybase = 116;
                    break;
                case 218:
                    keybase = 170;
                    break;
                case 219:
                    keybase = 197;
                    break;
                case 220:
                    keybase = 87;
                    break;
                case 221:
                    keybase = 204;
                    break;
                case 222:
                    keybase = 85;
                    break;
                case 223:
                    keybase = 121;
                    break;
                case 224:
                    keybase = 105;
                    break;
                case 225:
                    keybase = 188;
                    break;
                case 226:
                    keybase = 154;
                    break;
                case 227:
                    keybase = 222;
                    break;
                case 228:
                    keybase = 190;
                    break;
                case 229:
                    keybase = 35;
                    break;
                case 230:
                    keybase = 247;
                    break;
                case 231:
                    keybase = 221;
                    break;
                case 232:
                    keybase = 96;
                    break;
                case 233:
                    keybase = 15;
                    break;
                case 234:
                    keybase = 89;
                    break;
                case 235:
                    keybase = 120;
                    break;
                case 236:
                    keybase = 113;
                    break;
                case 237:
                    keybase = 177;
                    break;
                case 238:
                    keybase = 185;
                    break;
                case 239:
                    keybase = 172;
                    break;
                case 240:
                    keybase = 24;
                    break;
                case 241:
                    keybase = 191;
                    break;
                case 242:
                    keybase = 140;
                    break;
                case 243:
                    keybase = 126;
                    break;
                case 244:
                    keybase = 83;
                    break;
                case 245:
                    keybase = 25;
                    break;
                case 246:
                    keybase = 17;
                    break;
                case 247:
                    keybase = 234;
                    break;
                case 248:
                    keybase = 245;
                    break;
                case 249:
                    keybase = 130;
                    break;
                case 250:
                    keybase = 2;
                    break;
                case 251:
                    keybase = 51;
                    break;
                case 252:
                    keybase = 213;
                    break;
                case 253:
                    keybase = 161;
                    break;
                case 254:
                    keybase = 218;
                    break;
                case 255:
                default:
                    keybase = 194;
                    break;
            }

            // vKey combines seed and key. Its low byte and its next byte, each minus keybase,
            // start the two key streams.
            int vKey = seed ^ key;
            int klen = vKey & 0xff;
            int kbase = (vKey & 0xffff) >>> 8;
            int evenKey = klen - keybase;
            int oddKey = kbase - keybase;

            // Both bytes and keybase lie in 0 to 255, so adding 256 once brings each difference
            // back into range. Example: low byte 10 and keybase 20 give -10, which becomes 246.
            if (evenKey < 0) evenKey += 256;
            if (oddKey < 0) oddKey += 256;
            // Even and odd positions use separate streams. After each char, its stream becomes the
            // low byte of the decoded char XOR the stream rotated right by 3 within 8 bits, so
            // each key depends on every earlier decoded char of the same parity. Example: stream
            // 0x01 rotates to 0x20.
            for (int pos = 0; pos < value.length; pos++) {
                if (pos % 2 == 0) {
                    value[pos] = (char) (value[pos] ^ evenKey);
                    evenKey = (value[pos] ^ ((evenKey >>> 3) | (evenKey << 5))) & 0xff;
                } else {
                    value[pos] = (char) (value[pos] ^ oddKey);
                    oddKey = (value[pos] ^ ((oddKey >>> 3) | (oddKey << 5))) & 0xff;
                }
            }
            // Interned, so equal decoded texts share one instance across slots and callers.
            stringCache[slot] = new String(value).intern();
        }
        return stringCache[slot];
    }

    // Decodes the string table and loads the BigInteger constants.
    static {
        // Any Throwable raised while decoding or calling the factories is rethrown through
        // sneakyThrow, so checked exceptions from reflection need no throws clause on the
        // initializer.
        try {
            // Lookup key for the factory calls below. It does not depend on any probablePrime
            // call.
            long key = 90911603750975L;
            // Receives decoded strings in order from both stages, with room for four.
            String[] decoded = new String[4];
            int decodedCount = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // Length of the first chunk. Each later length is read from the char that follows the
            // previous chunk.
            char chunkLength = '\t';
            int offset = -1;
            // Each pass skips the length char, takes the next chunkLength chars and decodes them
            // in place.
            chunks: while (true) {
                // XOR base for the first stage; the second stage switches to 84.
                int xorKey = 74;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                // Stage -1 marks the first packed section and is handled by the default case.
                // Stage 0 marks the second section, whose end assigns the tables and constants.
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    int stageCopy = stage;
                    char[] chunkChars = chunk.toCharArray();
                    int chunkCharCount = chunkChars.length;
                    int position = 0;
                    int limit = chunkCharCount;
                    char[] buffer = chunkChars;
                    int seed = xorKey;
                    int pending;
                    // With pending 1 the loop checks for completion before decoding the next char.
                    // With pending 0 a char is decoded first.
                    if (chunkCharCount <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        if (pending != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int seedCopy = seed;
                            limit = limitCopy;
                            // Every char of the chunk is decoded. The text is interned and stored,
                            // then the next chunk or stage begins.
                            if (limitCopy <= position) {
                                String text = new String(buffer).intern();
                                int limitSnapshot = limit;
                                switch (currentStage) {
                                    case 0:
                                        {
                                            decoded[decodedCount++] = text;
                                            // If another chunk follows, its length is read at
                                            // offset and decoding continues. Otherwise the table
                                            // is complete.
                                            if ((offset += chunkLength) < packedLength) {
                                                chunkLength = packed.charAt(offset);
                                                break;
                                            }
                                            // Publishes the decoded table and a fresh four-entry
                                            // cache, and only then runs the factory calls.
                                            stringPool = decoded;
                                            stringCache = new String[4];
                                            // ONE, TWO and THREE come from the same static
                                            // factory, id -358827113056257885L, called with 1L, 2L
                                            // and 3L.
                                            Object[] oneArgs = MemberTable.args(1L);
                                            Method oneFactory = MemberTable.method(-358827113056257885L, key);
                                            BigInteger one;
                                            try {
                                                one = (BigInteger) oneFactory.invoke(null, oneArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            ONE = one;
                                            Object[] twoArgs = MemberTable.args(2L);
                                            Method twoFactory = MemberTable.method(-358827113056257885L, key);
                                            BigInteger two;
                                            try {
                                                two = (BigInteger) twoFactory.invoke(null, twoArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            TWO = two;
                                            Object[] threeArgs = MemberTable.args(3L);
                                            Method threeFactory = MemberTable.method(-358827113056257885L, key);
                                            BigInteger three;
                                            try {
                                                three = (BigInteger) threeFactory.invoke(null, threeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            THREE = three;
                                            // The second stage is finished, which ends
                                            // initialization.
                                            break chunks;
                                        }
                                    default:
                                        decoded[decodedCount++] = text;
                                        // More chunks in this section continue the outer loop
                                        // directly without reaching the stage switch below.
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            continue chunks;
                                        }
                                        // The first stage is done. Decoding switches to the second
                                        // section with an initial chunk length of 24, and offset
                                        // is reset so the increment below lands on 0.
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\u0018';
                                        offset = -1;
                                        break;
                                }
                                // Sets up the second stage the same way as the loop start, but
                                // with xorKey 84 and stage 0.
                                xorKey = 84;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        // Decodes the char at position in place.
                        int mixSeed = seed;
                        char[] target = buffer;
                        int index = position;
                        while (true) {
                            char[] targetChars = target;
                            int targetIndex = index;
                            int mixKey = mixSeed;
                            char original = target[index];
                            int rotation;
                            // position modulo 7 picks one of seven fixed values, which is XORed
                            // with the seed. Example: with seed 74 at position 8, 8 % 7 is 1, the
                            // value is 113, and the char is XORed with 74 ^ 113 = 59.
                            switch (position % 7) {
                                case 0:
                                    rotation = 1;
                                    break;
                                case 1:
                                    rotation = 113;
                                    break;
                                case 2:
                                    rotation = 15;
                                    break;
                                case 3:
                                    rotation = 79;
                                    break;
                                case 4:
                                    rotation = 122;
                                    break;
                                case 5:
                                    rotation = 42;
                                    break;
                                default:
                                    rotation = 39;
                                    break;
                            }
                            targetChars[targetIndex] = (char) (original ^ (mixKey ^ rotation));
                            position++;
                            // The seed is 74 or 84 here, both nonzero, so after each char control
                            // returns to the completion check.
                            if (seed != 0) {
                                pending = 1;
                                break;
                            }
                            mixSeed = seed;
                            target = buffer;
                            index = seed;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the caught Throwable as is, and the JVM then treats it as a failure of this
            // class's initialization.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so call sites can write throw rethrow(e) and keep the same
     * exception object and stack trace.
     */
    private static IllegalArgumentException rethrow(IllegalArgumentException exception) {
        return exception;
    }

    /**
     * Throws t through an unchecked generic cast. Callers infer T as an unchecked type, so checked
     * exceptions need no throws clause. The method never returns normally; its RuntimeException
     * return type only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
