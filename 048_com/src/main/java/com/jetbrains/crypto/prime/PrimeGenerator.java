/*
 * Runs up to cap randomized rounds over the BigInteger needed and returns a FlaggedValue built by
 * one of several static methods. Every arithmetic step, comparison and constant is reached through
 * methods and fields that ReflectionHelper looks up from numeric ids combined with spaceId.
 * Branching depends throughout on the sign of spaceId and on whether FlaggedValue.getStrings()
 * returned null, both tested again at many points. Error messages come from decodeString, which
 * decodes one entry of a four-slot table on first use and caches it. The static initializer fills
 * that table and the three small BigInteger constants before any method can run.
 */
package com.jetbrains.crypto.prime;

import com.intellij.ide.settings.IdeSettings;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * All state is static and set once at class initialization: the two string tables and the three
 * constants.
 */
public abstract class PrimeGenerator {
    /**
     * Set in the static initializer by a reflectively resolved static method given the long 1;
     * bigTwo and bigThree are built the same way from 2 and 3.
     */
    private static final BigInteger bigOne;
    private static final BigInteger bigTwo;
    private static final BigInteger bigThree;
    /**
     * Holds the four entries produced by the initializer's two-pass XOR decoding; decodeString
     * decodes each entry a second time when it is first asked for.
     */
    private static final String[] encodedStrings;
    /**
     * Has the same length as encodedStrings and uses the same indices. A null slot means the entry
     * has not been decoded yet; once decoded, the interned String is kept for all later calls.
     */
    private static final String[] decodedCache;

    /**
     * Has nothing to set up, because every field is static and built at class initialization.
     */
    public PrimeGenerator() {
        super();
    }

    /**
     * Runs up to {@code cap} randomized rounds against {@code needed}; every operation goes through
     * reflectively resolved members.
     */
    public static FlaggedValue generateProbablePrime(BigInteger needed, SecureRandom rnd, long spaceId, int cap) throws Throwable {
        // Two keys derived from spaceId by XOR with fixed constants. modulus goes to the first
        // validation call and mod to the witness call in each round.
        long modulus = spaceId ^ 0x2f9397368638L;
        long mod = spaceId ^ 0x55ba12a8593L;
        // Read once and reused. Almost every later branch tests whether it is null; on the null
        // path with positive spaceId the full sequence of checks runs.
        String[] strings = FlaggedValue.getStrings();
        try {
            try {
                // The static method invoked here receives needed, the derived modulus and a
                // decoded message. Anything it throws arrives wrapped in
                // InvocationTargetException, so the outer catch unwraps it, not the
                // IllegalArgumentException handler below.
                Object[] arguments = ReflectionHelper.args(needed, modulus, decodeString(318106890 - 17567, -318106890 - -12421, (int) spaceId));
                Method method = ReflectionHelper.method(1923803080027346859L, spaceId);
                method.invoke(null, arguments);
                // A null random source is rejected only after the reflective call above has
                // returned normally.
                if (rnd == null) {
                    throw new IllegalArgumentException(decodeString(318106890 - 17568, -318106890 - -21620, (int) spaceId));
                }
            } catch (IllegalArgumentException e) {
                // unwrap returns its argument unchanged, so the same exception object propagates
                // with its original stack trace.
                throw unwrap(e);
            }

            BigInteger base;
            // The nested labels stand in for if/else chains. Each break jumps to the end of its
            // labelled block, so which checks run depends on the sign of spaceId and on whether
            // strings is null.
            checked: {
                int size;
                parity: {
                    int limit;
                    sizeCheck: {
                        roundsValid: {
                            // size and limit start as cap and 1. If the early break below is
                            // taken, they reach the size == limit test unchanged, so a cap of
                            // exactly 1 returns at once.
                            size = cap;
                            limit = 1;
                            // With negative spaceId or non-null strings, the round-count check is
                            // skipped. Otherwise a cap below 1, e.g. 0, throws below, and a cap of
                            // 1 or more goes on to read an integer from needed.
                            if (spaceId < 0L || strings != null) {
                                break sizeCheck;
                            }
                            if (size >= limit) {
                                break roundsValid;
                            }
                            throw new IllegalArgumentException(decodeString(318106890 - 17569, 318106890 - 12122, (int) spaceId));
                        }
                        Object[] arguments = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(2103208974311248121L, spaceId);
                        // size now holds an integer read from needed, no longer the round count;
                        // on the main path it is compared with 2 next.
                        size = (Integer) method.invoke(needed, arguments);
                        if (strings != null) {
                            break parity;
                        }
                        limit = 2;
                    }
                    // On the path from the early break, this compares cap with 1. On the main path
                    // it compares the integer read from needed with 2: for example, a value of 2
                    // returns the no-argument static result without drawing any witness.
                    if (size == limit) {
                        Object[] arguments = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(1923850423648473679L, spaceId);
                        return (FlaggedValue) method.invoke(null, arguments);
                    }
                    base = needed;
                    // arguments starts as strings. With positive spaceId and non-null strings, the
                    // boolean test is skipped and the rounds begin with base set to needed;
                    // otherwise the test is passed a single int 0.
                    Object[] arguments = strings;
                    if (spaceId > 0L) {
                        if (arguments != null) {
                            break checked;
                        }
                        arguments = ReflectionHelper.args(0);
                    }
                    Method method = ReflectionHelper.method(2103602452511598896L, spaceId);
                    // The boolean result is folded into size as 1 or 0, so the shared test after
                    // the parity block can handle it.
                    size = ((Boolean) method.invoke(base, arguments)) ? 1 : 0;
                }
                // A result of 0 ends the call with a FlaggedValue made from a static field, and no
                // witness is drawn. On the path from the break to parity, size holds the integer
                // read from needed, so only 0 takes this exit there.
                if (size == 0) {
                    Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1924479081128985802L, spaceId).get(null));
                    Method method = ReflectionHelper.method(1924530017690735180L, spaceId);
                    return (FlaggedValue) method.invoke(null, arguments);
                }
                base = needed;
            }

            // Every path that reaches here has set base to needed, so candidate is needed itself.
            BigInteger candidate = base;
            Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1924607688756189316L, spaceId).get(null));
            Method method = ReflectionHelper.method(1875003203460702981L, spaceId);
            // reduced and bound come from the same method applied to needed with two different
            // static fields. Per-round values are later compared with reduced and with the first
            // field, so both must be computed before the loop starts.
            BigInteger reduced = (BigInteger) method.invoke(needed, arguments);
            arguments = ReflectionHelper.args(ReflectionHelper.field(1924479081128985802L, spaceId).get(null));
            method = ReflectionHelper.method(1875003203460702981L, spaceId);
            // bound uses the second static field, which is also passed first to the witness call;
            // the two go together into every draw.
            BigInteger bound = (BigInteger) method.invoke(needed, arguments);
            arguments = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(1924657601216507331L, spaceId);
            // shift is an int read from reduced and limits the squaring loop. exponent is then
            // derived from reduced and shift, and is the power applied to each round's sample.
            int shift = (Integer) method.invoke(reduced, arguments);
            arguments = ReflectionHelper.args(shift);
            method = ReflectionHelper.method(2103686768587660045L, spaceId);
            BigInteger exponent = (BigInteger) method.invoke(reduced, arguments);
            // Counts completed rounds; it increases only when a round leaves through roundPassed.
            int round = 0;

            rounds:
            while (true) {
                Object witness = null;
                boolean finished;
                // While round < cap, a new witness is drawn from the second field, bound, mod and
                // rnd. Once cap rounds have passed, finished is set and the no-argument static
                // result is returned instead; e.g. a cap of 3 allows at most three draws.
                if (round < cap) {
                    arguments = ReflectionHelper.args(ReflectionHelper.field(1924479081128985802L, spaceId).get(null), bound, mod, rnd);
                    method = ReflectionHelper.method(1875097718708373107L, spaceId);
                    // witness is typed Object because the finished branch stores a FlaggedValue in
                    // it; on this path it holds the BigInteger sample.
                    witness = method.invoke(null, arguments);
                    finished = false;
                } else {
                    finished = true;
                }
                while (true) {
                    if (finished) {
                        arguments = ReflectionHelper.noArgs();
                        method = ReflectionHelper.method(1923850423648473679L, spaceId);
                        witness = (FlaggedValue) method.invoke(null, arguments);
                        // Non-negative spaceId returns here. For negative spaceId the loop clears
                        // finished and continues with this value still in witness.
                        if (spaceId >= 0L) {
                            return (FlaggedValue) witness;
                        }
                        finished = false;
                        continue;
                    }
                    BigInteger sample = (BigInteger) witness;
                    arguments = ReflectionHelper.args(candidate);
                    method = ReflectionHelper.method(1924185044511017715L, spaceId);
                    // divisor combines the sample with candidate through the same method used
                    // later to combine a difference with candidate. Its comparison below decides
                    // whether the round can end early.
                    BigInteger divisor = (BigInteger) method.invoke(sample, arguments);
                    BigInteger value;
                    powered: {
                        BigInteger factor;
                        power: {
                            noFactor: {
                                value = divisor;
                                // Negative spaceId skips both the comparison and the power step,
                                // so value stays the divisor.
                                if (spaceId < 0L) {
                                    break powered;
                                }
                                factor = (BigInteger) ReflectionHelper.field(1924607688756189316L, spaceId).get(null);
                                if (strings != null) {
                                    break power;
                                }
                                arguments = ReflectionHelper.args(factor);
                                method = ReflectionHelper.method(2103489178180257583L, spaceId);
                                // The divisor is compared with the first static field. A positive
                                // comparison ends the whole call with a FlaggedValue built from
                                // the divisor; 0 or less goes on to raise the sample.
                                int comparison = (Integer) method.invoke(value, arguments);
                                if (comparison <= 0) {
                                    break noFactor;
                                }
                                arguments = ReflectionHelper.args(divisor);
                                method = ReflectionHelper.method(1924530017690735180L, spaceId);
                                return (FlaggedValue) method.invoke(null, arguments);
                            }
                            // On the normal path the sample, not the divisor, is raised to
                            // exponent. With non-null strings, the divisor is raised to the first
                            // field instead.
                            value = sample;
                            factor = exponent;
                        }
                        arguments = ReflectionHelper.args(factor, candidate);
                        method = ReflectionHelper.method(2103344984894437494L, spaceId);
                        // The receiver is value, with factor and candidate as the arguments; the
                        // squaring step later uses the same call shape.
                        value = (BigInteger) method.invoke(value, arguments);
                    }

                    // current is the starting value of the squaring chain; previous will trail one
                    // step behind it.
                    BigInteger current = value;
                    String[] flags;
                    roundEnd: {
                        passed: {
                            roundPassed: {
                                flags = strings;
                                // Non-positive spaceId ends the round without any checks, and
                                // non-null strings jumps to the same end. Either way, flags then
                                // decides whether the next round starts.
                                if (spaceId <= 0L) {
                                    break roundEnd;
                                }
                                if (flags != null) {
                                    break passed;
                                }
                                arguments = ReflectionHelper.args(ReflectionHelper.field(1924607688756189316L, spaceId).get(null));
                                method = ReflectionHelper.method(2102753455203359483L, spaceId);
                                // If current equals the first static field, the round passes at
                                // once without any squaring.
                                boolean equal = (Boolean) method.invoke(current, arguments);
                                if (equal) {
                                    break roundPassed;
                                }
                                int matched;
                                matchedCheck: {
                                    arguments = ReflectionHelper.args(reduced);
                                    method = ReflectionHelper.method(2102753455203359483L, spaceId);
                                    // matched records whether current equals reduced. With
                                    // non-negative spaceId a match also passes the round;
                                    // otherwise the flag is cleared so that seen starts at 0.
                                    matched = ((Boolean) method.invoke(current, arguments)) ? 1 : 0;
                                    if (strings != null) {
                                        break matchedCheck;
                                    }
                                    if (matched != 0 && spaceId >= 0L) {
                                        break roundPassed;
                                    }
                                    matched = 0;
                                }
                                // seen becomes 1 when some squared value equals reduced. The
                                // exhausted branch turns it into the round's pass or fail result.
                                int seen = matched;
                                BigInteger previous = current;
                                // step counts the squarings already done. The loop squares at most
                                // shift - 1 times: e.g. shift 4 allows squarings at steps 1, 2 and
                                // 3.
                                int step = 1;
                                squaring:
                                while (true) {
                                    boolean exhausted;
                                    if (step < shift) {
                                        arguments = ReflectionHelper.args(ReflectionHelper.field(1924479081128985802L, spaceId).get(null), candidate);
                                        method = ReflectionHelper.method(2103344984894437494L, spaceId);
                                        // Each squaring calls the method taking two arguments with
                                        // the second static field and candidate, the same call
                                        // shape used for the exponent step.
                                        current = (BigInteger) method.invoke(current, arguments);
                                        exhausted = false;
                                    } else {
                                        // No squarings remain, so the check loop goes straight to
                                        // the final decision using seen.
                                        exhausted = true;
                                    }
                                    check:
                                    while (true) {
                                        int result;
                                        String[] flagsCopy;
                                        compared: {
                                            fromSeen: {
                                                if (!exhausted) {
                                                    stepDone: {
                                                        BigInteger following;
                                                        advanced: {
                                                            tested: {
                                                                arguments = ReflectionHelper.args(reduced);
                                                                method = ReflectionHelper.method(2102753455203359483L, spaceId);
                                                                // result is 1 when the newly squared current equals
                                                                // reduced.
                                                                result = ((Boolean) method.invoke(current, arguments)) ? 1 : 0;
                                                                flagsCopy = strings;
                                                                if (spaceId < 0L) {
                                                                    break compared;
                                                                }
                                                                if (flagsCopy != null) {
                                                                    break fromSeen;
                                                                }
                                                                if (strings != null) {
                                                                    break tested;
                                                                }
                                                                // With positive spaceId, a match sets seen to 1 and
                                                                // marks the chain exhausted. The decision below then
                                                                // reads result 1 and passes the round.
                                                                if (result != 0) {
                                                                    int state = 1;
                                                                    if (spaceId > 0L) {
                                                                        seen = state;
                                                                        if (strings == null) {
                                                                            exhausted = true;
                                                                            continue check;
                                                                        }
                                                                        state = IdeSettings.getFlag() ? 1 : 0;
                                                                    }
                                                                    IdeSettings.setFlag(state != 0);
                                                                }
                                                                if (spaceId >= 0L) {
                                                                    following = current;
                                                                    if (strings == null) {
                                                                        arguments = ReflectionHelper.args(ReflectionHelper.field(1924607688756189316L, spaceId).get(null));
                                                                        method = ReflectionHelper.method(2102753455203359483L, spaceId);
                                                                        // Without a match, current is compared with the
                                                                        // first static field. Equality also ends the chain
                                                                        // early, but with seen still 0, so the decision
                                                                        // below fails the round and goes on to the
                                                                        // difference step.
                                                                        result = ((Boolean) method.invoke(following, arguments)) ? 1 : 0;
                                                                        break tested;
                                                                    }
                                                                    break advanced;
                                                                }
                                                                break stepDone;
                                                            }
                                                            if (result != 0) {
                                                                exhausted = true;
                                                                continue check;
                                                            }
                                                            following = current;
                                                        }
                                                        // previous takes the current value only after that
                                                        // value has been checked and found equal to neither
                                                        // reference. So when a later square hits the first
                                                        // field, previous holds the value just before it.
                                                        previous = following;
                                                        step++;
                                                    }
                                                    if (strings != null) {
                                                        exhausted = true;
                                                        continue check;
                                                    }
                                                    continue squaring;
                                                }
                                                // Negative spaceId re-enters the check loop through
                                                // the squaring branch without squaring again.
                                                if (spaceId < 0L) {
                                                    exhausted = false;
                                                    continue check;
                                                }
                                                // Once the chain is exhausted, whether any squared
                                                // value matched reduced becomes the result.
                                                result = seen;
                                            }
                                            flagsCopy = strings;
                                        }
                                        retested: {
                                            confirmed: {
                                                if (spaceId <= 0L) {
                                                    break retested;
                                                }
                                                if (flagsCopy != null) {
                                                    break confirmed;
                                                }
                                                // A result of 1 passes the round. Otherwise current
                                                // is compared with the first static field, which
                                                // decides how previous is chosen.
                                                if (result != 0) {
                                                    break roundPassed;
                                                }
                                                arguments = ReflectionHelper.args(ReflectionHelper.field(1924607688756189316L, spaceId).get(null));
                                                method = ReflectionHelper.method(2102753455203359483L, spaceId);
                                                result = ((Boolean) method.invoke(current, arguments)) ? 1 : 0;
                                            }
                                            flagsCopy = strings;
                                        }
                                        Object outcome;
                                        finish: {
                                            factorFound: {
                                                evaluated: {
                                                    squared: {
                                                        if (flagsCopy != null) {
                                                            break evaluated;
                                                        }
                                                        if (result != 0) {
                                                            break squared;
                                                        }
                                                        // When current does not equal the first field, one
                                                        // more squaring is done. previous keeps current if
                                                        // that square equals the field, and becomes the
                                                        // square if it does not.
                                                        previous = current;
                                                        arguments = ReflectionHelper.args(ReflectionHelper.field(1924479081128985802L, spaceId).get(null), candidate);
                                                        method = ReflectionHelper.method(2103344984894437494L, spaceId);
                                                        BigInteger square = (BigInteger) method.invoke(current, arguments);
                                                        arguments = ReflectionHelper.args(ReflectionHelper.field(1924607688756189316L, spaceId).get(null));
                                                        method = ReflectionHelper.method(2102753455203359483L, spaceId);
                                                        result = ((Boolean) method.invoke(square, arguments)) ? 1 : 0;
                                                        if (strings != null) {
                                                            break evaluated;
                                                        }
                                                        if (result == 0) {
                                                            previous = square;
                                                        }
                                                    }
                                                    // The difference of previous and the first static
                                                    // field is combined with candidate through the same
                                                    // method that produced divisor at the start of the
                                                    // round.
                                                    arguments = ReflectionHelper.args(ReflectionHelper.field(1924607688756189316L, spaceId).get(null));
                                                    method = ReflectionHelper.method(1875003203460702981L, spaceId);
                                                    Object difference = method.invoke(previous, arguments);
                                                    arguments = ReflectionHelper.args(candidate);
                                                    method = ReflectionHelper.method(1924185044511017715L, spaceId);
                                                    divisor = (BigInteger) method.invoke(difference, arguments);
                                                    outcome = divisor;
                                                    // Non-positive spaceId returns this value directly,
                                                    // cast to FlaggedValue.
                                                    if (spaceId <= 0L) {
                                                        break finish;
                                                    }
                                                    if (strings != null) {
                                                        break factorFound;
                                                    }
                                                    arguments = ReflectionHelper.args(ReflectionHelper.field(1924607688756189316L, spaceId).get(null));
                                                    method = ReflectionHelper.method(2103489178180257583L, spaceId);
                                                    // result is the comparison of the new divisor with
                                                    // the first field. 0 or less returns the result of a
                                                    // different no-argument static method; greater than
                                                    // 0 goes on to wrap the divisor.
                                                    result = (Integer) method.invoke(outcome, arguments);
                                                }
                                                if (result <= 0) {
                                                    arguments = ReflectionHelper.noArgs();
                                                    method = ReflectionHelper.method(1924234786214703452L, spaceId);
                                                    return (FlaggedValue) method.invoke(null, arguments);
                                                }
                                                outcome = divisor;
                                            }
                                            // Wraps the outcome through the same static method as
                                            // the early divisor exit, so every divisor-based
                                            // return is built the same way.
                                            arguments = ReflectionHelper.args(outcome);
                                            method = ReflectionHelper.method(1924530017690735180L, spaceId);
                                            outcome = method.invoke(null, arguments);
                                        }
                                        return (FlaggedValue) outcome;
                                    }
                                }
                            }
                            // Reached only through a break to roundPassed, so round counts passed
                            // rounds.
                            round++;
                        }
                        flags = strings;
                    }
                    // With null strings the next round starts; otherwise finished is set, so the
                    // inner loop takes the no-argument exit.
                    if (flags == null) {
                        continue rounds;
                    }
                    finished = true;
                }
            }
        } catch (InvocationTargetException e) {
            // Exceptions raised inside any reflectively invoked method arrive here wrapped. The
            // target is rethrown so callers see the original exception type.
            throw e.getTargetException();
        }
    }

    /**
     * Throws IllegalArgumentException naming the argument when needed fails its checks: a null
     * value, a first integer measure below 1, or a second integer measure below 2. The second
     * measure is taken only after the first has passed.
     */
    private static void requireValid(BigInteger needed, long modulus, String name) throws Throwable {
        String[] strings = FlaggedValue.getStrings();
        invalid: {
            BigInteger value = needed;
            // arguments starts as strings and is replaced by an empty argument list only when
            // modulus is positive. On the other path, strings itself is passed to the first
            // reflective call.
            Object[] arguments = strings;
            prepared: {
                // With non-positive modulus, the null check is skipped and the first measure runs
                // on needed as given.
                if (modulus <= 0L) {
                    break prepared;
                }
                if (arguments == null) {
                    // A null needed fails here, before any reflective call is made.
                    if (value == null) {
                        break invalid;
                    }
                    value = needed;
                }
                arguments = ReflectionHelper.noArgs();
            }
            int result;
            int minimum;
            try {
                measured: {
                    Method method = ReflectionHelper.method(-7188981780672000760L, modulus);
                    result = (Integer) method.invoke(value, arguments);
                    minimum = 1;
                    // Non-positive modulus or non-null strings stops after the first measure,
                    // whose result is then tested against 1 after the try.
                    if (modulus <= 0L || strings != null) {
                        break measured;
                    }
                    if (result < minimum) {
                        break invalid;
                    }
                    arguments = ReflectionHelper.noArgs();
                    method = ReflectionHelper.method(-7275504756334078271L, modulus);
                    // The second measure must be at least 2: e.g. a value of 1 throws below, while
                    // 2 returns normally.
                    result = (Integer) method.invoke(needed, arguments);
                    minimum = 2;
                }
            } catch (InvocationTargetException e) {
                // Unwraps a failure from either measure, so callers see the exception that was
                // actually thrown.
                throw e.getTargetException();
            }
            if (result < minimum) {
                break invalid;
            }
            return;
        }
        // The message is name followed by a decoded suffix; a null name prints as the text null
        // through string concatenation.
        throw new IllegalArgumentException("" + name
                + decodeString(-2050852290 - -(char) -19438, -2050852290 - -(char) -18942, (int) modulus));
    }

	/**
	 * Returns the exception as is; the caller throws the result, so the original object and its
	 * stack trace propagate.
	 */
	private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int key, int modulus, int lastKey) {
        // Only the low 16 bits of key ^ lastKey ^ the constant select the slot. Both tables have
        // four slots, so any other result throws ArrayIndexOutOfBoundsException.
        int index = (key ^ lastKey ^ 0xffffb66a) & 0xffff;
        
        // Decoding runs once per slot. Later calls return the cached interned string whatever
        // lastKey and modulus they pass.
        if (decodedCache[index] == null) {
      	  char[] chars = encodedStrings[index].toCharArray();
      	  int charKey;
      	  // The low byte of the first encoded char picks charKey from a fixed table, with 255
      	  // taking the default. charKey shifts both starting key bytes.
      	  switch (chars[0] & 0xFF) {
      	  case 0: charKey = 224;
      	  break;
      	  case 1: charKey = 234;
      	  break;
      	  case 2: charKey = 123;
      	  break;
      	  case 3: charKey = 46;
      	  break;
      	  case 4: charKey = 47;
      	  break;
      	  case 5: charKey = 229;
      	  break;
      	  case 6: charKey = 220;
      	  break;
      	  case 7: charKey = 218;
      	  break;
      	  case 8: charKey = 22;
      	  break;
      	  case 9: charKey = 110;
      	  break;
      	  case 10: charKey = 147;
      	  break;
      	  case 11: charKey = 225;
      	  break;
      	  case 12: charKey = 242;
      	  break;
      	  case 13: charKey = 4;
      	  break;
      	  case 14: charKey = 12;
      	  break;
      	  case 15: charKey = 79;
      	  break;
      	  case 16: charKey = 217;
      	  break;
      	  case 17: charKey = 144;
      	  break;
      	  case 18: charKey = 96;
      	  break;
      	  case 19: charKey = 212;
      	  break;
      	  case 20: charKey = 134;
      	  break;
      	  case 21: charKey = 222;
      	  break;
      	  case 22: charKey = 77;
      	  break;
      	  case 23: charKey = 215;
      	  break;
      	  case 24: charKey = 254;
      	  break;
      	  case 25: charKey = 18;
      	  break;
      	  case 26: charKey = 166;
      	  break;
      	  case 27: charKey = 70;
      	  break;
      	  case 28: charKey = 72;
      	  break;
      	  case 29: charKey = 93;
      	  break;
      	  case 30: charKey = 30;
      	  break;
      	  case 31: charKey = 114;
      	  break;
      	  case 32: charKey = 28;
      	  break;
      	  case 33: charKey = 238;
      	  break;
      	  case 34: charKey = 116;
      	  break;
      	  case 35: charKey = 51;
      	  break;
      	  case 36: charKey = 69;
      	  break;
      	  case 37: charKey = 57;
      	  break;
      	  case 38: charKey = 68;
      	  break;
      	  case 39: charKey = 178;
      	  break;
      	  case 40: charKey = 159;
      	  break;
      	  case 41: charKey = 176;
      	  break;
      	  case 42: charKey = 195;
      	  break;
      	  case 43: charKey = 109;
      	  break;
      	  case 44: charKey = 106;
      	  break;
      	  case 45: charKey = 190;
      	  break;
      	  case 46: charKey = 64;
      	  break;
      	  case 47: charKey = 206;
      	  break;
      	  case 48: charKey = 125;
      	  break;
      	  case 49: charKey = 227;
      	  break;
      	  case 50: charKey = 5;
      	  break;
      	  case 51: charKey = 173;
      	  break;
      	  case 52: charKey = 207;
      	  break;
      	  case 53: charKey = 169;
      	  break;
      	  case 54: charKey = 198;
      	  break;
      	  case 55: charKey = 161;
      	  break;
      	  case 56: charKey = 38;
      	  break;
      	  case 57: charKey = 129;
      	  break;
      	  case 58: charKey = 99;
      	  break;
      	  case 59: charKey = 121;
      	  break;
      	  case 60: charKey = 108;
      	  break;
      	  case 61: charKey = 140;
      	  break;
      	  case 62: charKey = 216;
      	  break;
      	  case 63: charKey = 230;
      	  break;
      	  case 64: charKey = 85;
      	  break;
      	  case 65: charKey = 221;
      	  break;
      	  case 66: charKey = 104;
      	  break;
      	  case 67: charKey = 66;
      	  break;
      	  case 68: charKey = 164;
      	  break;
      	  case 69: charKey = 255;
      	  break;
      	  case 70: charKey = 84;
      	  break;
      	  case 71: charKey = 34;
      	  break;
      	  case 72: charKey = 25;
      	  break;
      	  case 73: charKey = 154;
      	  break;
      	  case 74: charKey = 160;
      	  break;
      	  case 75: charKey = 165;
      	  break;
      	  case 76: charKey = 75;
      	  break;
      	  case 77: charKey = 98;
      	  break;
      	  case 78: charKey = 59;
      	  break;
      	  case 79: charKey = 158;
      	  break;
      	  case 80: charKey = 61;
      	  break;
      	  case 81: charKey = 142;
      	  break;
      	  case 82: charKey = 39;
      	  break;
      	  case 83: charKey = 237;
      	  break;
      	  case 84: charKey = 168;
      	  break;
      	  case 85: charKey = 19;
      	  break;
      	  case 86: charKey = 213;
      	  break;
      	  case 87: charKey = 80;
      	  break;
      	  case 88: charKey = 180;
      	  break;
      	  case 89: charKey = 151;
      	  break;
      	  case 90: charKey = 194;
      	  break;
      	  case 91: charKey = 119;
      	  break;
      	  case 92: charKey = 71;
      	  break;
      	  case 93: charKey = 52;
      	  break;
      	  case 94: charKey = 145;
      	  break;
      	  case 95: charKey = 127;
      	  break;
      	  case 96: charKey = 94;
      	  break;
      	  case 97: charKey = 202;
      	  break;
      	  case 98: charKey = 26;
      	  break;
      	  case 99: charKey = 15;
      	  break;
      	  case 100: charKey = 111;
      	  break;
      	  case 101: charKey = 175;
      	  break;
      	  case 102: charKey = 214;
      	  break;
      	  case 103: charKey = 97;
      	  break;
      	  case 104: charKey = 150;
      	  break;
      	  case 105: charKey = 27;
      	  break;
      	  case 106: charKey = 179;
      	  break;
      	  case 107: charKey = 170;
      	  break;
      	  case 108: charKey = 167;
      	  break;
      	  case 109: charKey = 58;
      	  break;
      	  case 110: charKey = 54;
      	  break;
      	  case 111: charKey = 56;
      	  break;
      	  case 112: charKey = 177;
      	  break;
      	  case 113: charKey = 141;
      	  break;
      	  case 114: charKey = 33;
      	  break;
      	  case 115: charKey = 241;
      	  break;
      	  case 116: charKey = 73;
      	  break;
      	  case 117: charKey = 0;
      	  break;
      	  case 118: charKey = 171;
      	  break;
      	  case 119: charKey = 24;
      	  break;
      	  case 120: charKey = 103;
      	  break;
      	  case 121: charKey = 126;
      	  break;
      	  case 122: charKey = 249;
      	  break;
      	  case 123: charKey = 23;
      	  break;
      	  case 124: charKey = 60;
      	  break;
      	  case 125: charKey = 120;
      	  break;
      	  case 126: charKey = 193;
      	  break;
      	  case 127: charKey = 199;
      	  break;
      	  case 128: charKey = 203;
      	  break;
      	  case 129: charKey = 55;
      	  break;
      	  case 130: charKey = 155;
      	  break;
      	  case 131: charKey = 8;
      	  break;
      	  case 132: charKey = 83;
      	  break;
      	  case 133: charKey = 118;
      	  break;
      	  case 134: charKey = 45;
      	  break;
      	  case 135: charKey = 48;
      	  break;
      	  case 136: charKey = 29;
      	  break;
      	  case 137: charKey = 233;
      	  break;
      	  case 138: charKey = 90;
      	  break;
      	  case 139: charKey = 10;
      	  break;
      	  case 140: charKey = 31;
      	  break;
      	  case 141: charKey = 113;
      	  break;
      	  case 142: charKey = 153;
      	  break;
      	  case 143: charKey = 7;
      	  break;
      	  case 144: charKey = 13;
      	  break;
      	  case 145: charKey = 236;
      	  break;
      	  case 146: charKey = 232;
      	  break;
      	  case 147: charKey = 182;
      	  break;
      	  case 148: charKey = 192;
      	  break;
      	  case 149: charKey = 107;
      	  break;
      	  case 150: charKey = 9;
      	  break;
      	  case 151: charKey = 53;
      	  break;
      	  case 152: charKey = 248;
      	  break;
      	  case 153: charKey = 185;
      	  break;
      	  case 154: charKey = 245;
      	  break;
      	  case 155: charKey = 139;
      	  break;
      	  case 156: charKey = 156;
      	  break;
      	  case 157: charKey = 50;
      	  break;
      	  case 158: charKey = 219;
      	  break;
      	  case 159: charKey = 87;
      	  break;
      	  case 160: charKey = 174;
      	  break;
      	  case 161: charKey = 223;
      	  break;
      	  case 162: charKey = 157;
      	  break;
      	  case 163: charKey = 3;
      	  break;
      	  case 164: charKey = 189;
      	  break;
      	  case 165: charKey = 246;
      	  break;
      	  case 166: charKey = 100;
      	  break;
      	  case 167: charKey = 131;
      	  break;
      	  case 168: charKey = 243;
      	  break;
      	  case 169: charKey = 41;
      	  break;
      	  case 170: charKey = 152;
      	  break;
      	  case 171: charKey = 92;
      	  break;
      	  case 172: charKey = 6;
      	  break;
      	  case 173: charKey = 149;
      	  break;
      	  case 174: charKey = 63;
      	  break;
      	  case 175: charKey = 82;
      	  break;
      	  case 176: charKey = 88;
      	  break;
      	  case 177: charKey = 231;
      	  break;
      	  case 178: charKey = 137;
      	  break;
      	  case 179: charKey = 49;
      	  break;
      	  case 180: charKey = 148;
      	  break;
      	  case 181: charKey = 128;
      	  break;
      	  case 182: charKey = 146;
      	  break;
      	  case 183: charKey = 226;
      	  break;
      	  case 184: charKey = 252;
      	  break;
      	  case 185: charKey = 81;
      	  break;
      	  case 186: charKey = 44;
      	  break;
      	  case 187: charKey = 197;
      	  break;
      	  case 188: charKey = 86;
      	  break;
      	  case 189: charKey = 250;
      	  break;
      	  case 190: charKey = 172;
      	  break;
      	  case 191: charKey = 162;
      	  break;
      	  case 192: charKey = 211;
      	  break;
      	  case 193: charKey = 65;
      	  break;
      	  case 194: charKey = 115;
      	  break;
      	  case 195: charKey = 21;
      	  break;
      	  case 196: charKey = 209;
      	  break;
      	  case 197: charKey = 181;
      	  break;
      	  case 198: charKey = 117;
      	  break;
      	  case 199: charKey = 183;
      	  break;
      	  case 200: charKey = 186;
      	  break;
      	  case 201: charKey = 133;
      	  break;
      	  case 202: charKey = 135;
      	  break;
      	  case 203: charKey = 205;
      	  break;
      	  case 204: charKey = 188;
      	  break;
      	  case 205: charKey = 1;
      	  break;
      	  case 206: charKey = 130;
      	  break;
      	  case 207: charKey = 163;
      	  break;
      	  case 208: charKey = 20;
      	  break;
      	  case 209: charKey = 191;
      	  break;
      	  case 210: charKey = 74;
      	  break;
      	  case 211: charKey = 11;
      	  break;
      	  case 212: charKey = 132;
      	  break;
      	  case 213: charKey = 200;
      	  break;
      	  case 214: charKey = 95;
      	  break;
      	  case 215: charKey = 35;
      	  break;
      	  case 216: charKey = 136;
      	  break;
      	  case 217: charKey = 17;
      	  break;
      	  case 218: charKey = 42;
      	  break;
      	  case 219: charKey = 101;
      	  break;
      	  case 220: charKey = 253;
      	  break;
      	  case 221: charKey = 14;
      	  break;
      	  case 222: charKey = 235;
      	  break;
      	  case 223: charKey = 210;
      	  break;
      	  case 224: charKey = 37;
      	  break;
      	  case 225: charKey = 204;
      	  break;
      	  case 226: charKey = 228;
      	  break;
      	  case 227: charKey = 105;
      	  break;
      	  case 228: charKey = 187;
      	  break;
      	  case 229: charKey = 201;
      	  break;
      	  case 230: charKey = 196;
      	  break;
      	  case 231: charKey = 102;
      	  break;
      	  case 232: charKey = 239;
      	  break;
      	  case 233: charKey = 40;
      	  break;
      	  case 234: charKey = 16;
      	  break;
      	  case 235: charKey = 78;
      	  break;
      	  case 236: charKey = 138;
      	  break;
      	  case 237: charKey = 124;
      	  break;
      	  case 238: charKey = 112;
      	  break;
      	  case 239: charKey = 244;
      	  break;
      	  case 240: charKey = 36;
      	  break;
      	  case 241: charKey = 122;
      	  break;
      	  case 242: charKey = 208;
      	  break;
      	  case 243: charKey = 143;
      	  break;
      	  case 244: charKey = 184;
      	  break;
      	  case 245: charKey = 240;
      	  break;
      	  case 246: charKey = 62;
      	  break;
      	  case 247: charKey = 43;
      	  break;
      	  case 248: charKey = 76;
      	  break;
      	  case 249: charKey = 251;
      	  break;
      	  case 250: charKey = 89;
      	  break;
      	  case 251: charKey = 2;
      	  break;
      	  case 252: charKey = 91;
      	  break;
      	  case 253: charKey = 247;
      	  break;
      	  case 254: charKey = 32;
      	  break;
      	  default: charKey = 67;
      	  }

      	  // Both starting bytes come from modulus ^ lastKey: the low byte is used for even
      	  // positions and the next byte for odd ones. Each is reduced by charKey and wrapped into
      	  // 0..255; e.g. a low byte of 16 with charKey 224 gives 16 - 224 + 256 = 48.
      	  int keyBytes = (modulus ^ lastKey);
      	  int keyByte1 = ((keyBytes & 0xFF) - charKey);
      	  if (keyByte1 < 0) {
      		  keyByte1 += 256;
        }

        // (keyBytes & 0xFFFF) >>> 8 isolates bits 8 to 15; the same wrap keeps keyByte2 in 0..255.
        int keyByte2 = (((keyBytes & 0xFFFF) >>> 8) - charKey);
        if (keyByte2 < 0) {
            keyByte2 += 256;
        }
            
            // Even and odd positions use separate running keys. After each char is XORed, its key
            // is rotated right by 3 within a byte and mixed with the decoded char, so each output
            // depends on every earlier char of the same parity; e.g. a key of 48 rotates to 6
            // before that XOR.
            for (int i = 0; i < chars.length; i++) {
          	  if (i % 2 == 0) {
          		  chars[i] = (char) (chars[i] ^ keyByte1);
          		  keyByte1 = ((keyByte1 >>> 3 | keyByte1 << 5) ^ chars[i]) & 0xff;
          	  } else {
          		  chars[i] = (char) (chars[i] ^ keyByte2);
          		  keyByte2 = ((keyByte2 >>> 3 | keyByte2 << 5) ^ chars[i]) & 0xff;
          	  }
            }
            
            // Interning returns the canonical String instance, so equal decoded texts share one
            // object.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    /**
     * The unchecked cast to the type variable E lets any Throwable, checked or not, be thrown
     * without being declared. The return type only lets callers write throw rethrow(e), so the
     * compiler sees that the statement ends abruptly.
     */
    private static <E extends Throwable> RuntimeException rethrow(Throwable e) throws E {
        throw (E) e;
    }

    // Decodes the string table in two passes, then loads the numeric constants.
    static {
        try {
            // Id key passed along with 5972488387125916129L to look up the method that builds the
            // three BigInteger constants.
            long lookupKey = 91391360061925L;
            // Four slots, one per decoded segment across both passes; more segments than that
            // would overflow the array.
            String[] final2DEncodedStrings = new String[4];
            int currentFinal2DEncodedStringIndex = 0;
            String encodedData = "";
            int limit = encodedData.length();
            // separator holds the length of the next segment. It starts at 9 for the first pass
            // and 24 for the second, and after that is read from the char that follows each
            // segment.
            char separator = '\t';
            // i starts at -1 because the loop increments it before reading, and that increment
            // also steps over each length char.
            int i = -1;
            // xorKey differs between the passes, 5 then 98, and is XORed with a 7-entry key cycle
            // chosen by position within the segment.
            int xorKey = 5;
            boolean secondPass = false;

            while (true) {
                i++;
                // Takes exactly separator chars after the current position. The do-while touches
                // index 0 before testing its bound, so each segment must hold at least one char.
                char[] symbols = encodedData.substring(i, i + separator).toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 76;
                            break;
                        case 1:
                            key = 30;
                            break;
                        case 2:
                            key = 5;
                            break;
                        case 3:
                            key = 100;
                            break;
                        case 4:
                            key = 33;
                            break;
                        case 5:
                            key = 92;
                            break;
                        default:
                            key = 66;
                    }
                    // Each char is XORed with xorKey ^ key, where key repeats every 7 positions;
                    // e.g. position 8 uses the entry for 8 % 7 = 1.
                    symbols[index] = (char) (symbols[index] ^ (xorKey ^ key));
                    index++;
                } while (index < symbols.length);
                final2DEncodedStrings[currentFinal2DEncodedStringIndex++] = new String(symbols).intern();

                // Advances i past the segment to its trailing length char. If that char lies
                // inside the data, it becomes the next length and the loop's i++ moves on to the
                // segment itself.
                if ((i += separator) < limit) {
                    separator = encodedData.charAt(i);
                    continue;
                }
                // When the first data is used up, the second pass keeps the same array index, so
                // its segments are stored after the first pass's.
                if (secondPass) {
                    break;
                }
                encodedData = "";
                limit = encodedData.length();
                separator = '\u0018';
                i = -1;
                xorKey = 98;
                secondPass = true;
            }

            // Assigned only after both passes finish, so decodeString sees the complete table; the
            // cache gets the same four slots.
            encodedStrings = final2DEncodedStrings;
            decodedCache = new String[4];
            try {
                // Each constant comes from the same static method given a long and resolved with
                // lookupKey; the cast requires it to return a BigInteger.
                Object[] arguments = ReflectionHelper.args(1L);
                Method method = ReflectionHelper.method(5972488387125916129L, lookupKey);
                bigOne = (BigInteger) method.invoke(null, arguments);
                arguments = ReflectionHelper.args(2L);
                method = ReflectionHelper.method(5972488387125916129L, lookupKey);
                bigTwo = (BigInteger) method.invoke(null, arguments);
                arguments = ReflectionHelper.args(3L);
                method = ReflectionHelper.method(5972488387125916129L, lookupKey);
                bigThree = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Reports the invoked method's own exception rather than the reflection wrapper.
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            // Any failure leaves initialization through rethrow. The JVM reports anything other
            // than an Error thrown from class initialization as ExceptionInInitializerError, and
            // the class is unusable after that.
            throw rethrow(e);
        }
    }
}
