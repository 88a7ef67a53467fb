/*
 * Runs a multi-round randomized check on a BigInteger and reports the outcome as a ModularResult.
 * Every BigInteger operation, shared constant and result factory is reached through a
 * ReflectionAccessor lookup made with an id and a long key. The static initializer builds a
 * four-entry encoded string table and three BigInteger constants before any method runs, and
 * decodeString turns a table entry into a message on first use and caches it. modPow packs its
 * char and two int parameters into one key, validates its inputs and derives a few values from x.
 * It then draws one random candidate per attempt and tests it through a chain of reflective calls
 * until one of three result factories returns, with callee exceptions unwrapped from
 * InvocationTargetException and rethrown unchanged.
 */
package com.jetbrains.modularmath;

import com.intellij.ide.remote.AbstractRemoteService;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds no instance state: every field and method here is static, so the class is used only
 * through its static entry points and the shared tables filled at class initialization.
 */
public abstract class ModularExponent {
    /**
     * Assigned exactly once, in the static initializer, from the static reflective method found
     * with the initializer's key and given the argument 1L. The next two fields come from that
     * same lookup given 2L and 3L, so all three share one producer and differ only by argument.
     */
    private static final BigInteger constantOne;
    private static final BigInteger constantTwo;
    private static final BigInteger constantThree;
    /**
     * Holds the four encoded entries and is published by the static initializer only after every
     * piece has been read. decodeString reads a slot through toCharArray, which returns a fresh
     * array, so the entries themselves are never modified.
     */
    private static final String[] strings;
    /**
     * Lazily filled cache of decoded text, one cell per entry of strings, null until first
     * requested. The slot index is the only cache key, so the seedKey and key passed on the first
     * request for a slot fix the text every later caller gets back. There is no locking, so
     * concurrent first requests may both decode and write the same cell.
     */
    private static final String[] stringCache;

    // Decodes the string table and resolves the BigInteger constants through reflection.
    static {
        // Any Throwable raised while building the table, or inside a reflective callee, reaches
        // the catch below and is re-raised unchanged by rethrow. The JVM then reports a non-Error
        // throwable as ExceptionInInitializerError, the class cannot be initialized, and later
        // uses fail with NoClassDefFoundError.
        try {
            // Key sent with each method lookup in this initializer; the three constant lookups
            // reuse it together with a single method id.
            long key = 57398980630844L;
            // Receives decoded pieces in read order, and count is the next free index. At most
            // four pieces fit: a fifth store would throw ArrayIndexOutOfBoundsException, and a
            // slot never filled stays null.
            String[] decoded = new String[4];
            int count = 0;
            String source = "";
            int sourceLength = ""
                    .length();
            // Length of the piece about to be read. Each later length is the char stored just
            // after the previous piece, so a source is read as a run of length-prefixed pieces,
            // while the first length comes from this literal. '\t' has code 9, so the first piece
            // spans nine chars.
            char chunk = '\t';
            // Starts one before the first piece because the loop increments offset before cutting.
            // With offset -1 and chunk 9 the first cut is substring(0, 9), and a later length char
            // at index k gives a piece starting at k + 1.
            int offset = -1;
            table: while (true) {
                // XOR seed for pieces of the first source; it is replaced by 86 when reading
                // switches to the second source.
                int seed = 87;
                offset++;
                String part = source.substring(offset, offset + chunk);
                // Chooses what happens when a piece is finished. A value of -1 sends pieces
                // through the default branch, which reads the first source and then moves on to
                // the second. A value of 0 sends them through case 0, which ends by publishing the
                // table and resolving the constants.
                int stage = -1;
                while (true) {
                    int stageCopy = stage;
                    int stageSnapshot = stage;
                    char[] chars = part.toCharArray();
                    int charCount = chars.length;
                    int pos = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int seedCopy = seed;
                    int decoding;
                    // Both settings still XOR every char of the piece. A one-char piece goes
                    // straight to the XOR step for index 0, while a longer piece first passes the
                    // bound check, which cannot trigger yet because pos is 0. A piece of zero
                    // chars would fail on index 0 and surface through rethrow.
                    if (charCount <= 1) {
                        decoding = 0;
                    } else {
                        decoding = 1;
                    }
                    while (true) {
                        if (decoding != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int seedValue = seedCopy;
                            limit = limitCopy;
                            // A piece is complete once pos reaches its length. The XOR work was
                            // done in place on the array from toCharArray, so that buffer is now
                            // turned into the stored string.
                            if (limitCopy <= pos) {
                                // intern returns the canonical pooled instance, so equal decoded
                                // texts share one String object.
                                String text = new String(buffer).intern();
                                int limitValue = limit;
                                // stageCopy holds the stage in force when this piece began, so the
                                // switch reacts to the source the piece came from even though
                                // stage may change later in the same pass.
                                switch (stageCopy) {
                                    case 0:
                                        {
                                            decoded[count++] = text;
                                            // Skips past the piece just stored. If that lands
                                            // before the end, the char found there is the next
                                            // piece length and reading continues with it. Example:
                                            // a 9-char piece taken from index 0 ends at index 8,
                                            // so offset becomes 9 and the next length is read from
                                            // index 9.
                                            if ((offset += chunk) < sourceLength) {
                                                chunk = source.charAt(offset);
                                                break;
                                            }
                                            // Publishing happens only after the last piece of the
                                            // second source, so once initialization has finished
                                            // decodeString never sees a partly built table.
                                            strings = decoded;
                                            // Same size as the table, so each slot has a matching
                                            // cache cell.
                                            stringCache = new String[4];
                                            // pack turns the long into the argument array for the
                                            // call below. invoke receives null as its target,
                                            // which works only for a static method; otherwise
                                            // invoke throws NullPointerException.
                                            Object[] oneArgs = ReflectionAccessor.pack(1L);
                                            Method oneMethod = ReflectionAccessor.method(-2721557032589622952L, key);
                                            BigInteger oneValue;
                                            try {
                                                oneValue = (BigInteger) oneMethod.invoke(null, oneArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            constantOne = oneValue;
                                            Object[] twoArgs = ReflectionAccessor.pack(2L);
                                            Method twoMethod = ReflectionAccessor.method(-2721557032589622952L, key);
                                            BigInteger twoValue;
                                            try {
                                                twoValue = (BigInteger) twoMethod.invoke(null, twoArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            constantTwo = twoValue;
                                            Object[] threeArgs = ReflectionAccessor.pack(3L);
                                            Method threeMethod = ReflectionAccessor.method(-2721557032589622952L, key);
                                            BigInteger threeValue;
                                            try {
                                                threeValue = (BigInteger) threeMethod.invoke(null, threeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            constantThree = threeValue;
                                            // Leaves the outer loop once all three constants are
                                            // set; this is the only normal exit from the
                                            // initializer.
                                            break table;
                                        }
                                    default:
                                        // First-source pieces are stored the same way as in case
                                        // 0; the two cases differ only in what happens once their
                                        // source is exhausted.
                                        decoded[count++] = text;
                                        if ((offset += chunk) < sourceLength) {
                                            chunk = source.charAt(offset);
                                            continue table;
                                        }
                                        source = "";
                                        sourceLength = ""
                                                .length();
                                        chunk = '\u0018';
                                        offset = -1;
                                        break;
                                }
                                // Prepares the first piece of the second source: seed 86 replaces
                                // 87, offset moves to 0, and stage 0 routes this and every later
                                // piece to case 0.
                                seed = 86;
                                offset++;
                                part = source.substring(offset, offset + chunk);
                                stage = 0;
                                // Leaves the char loop so the piece loop restarts with the new
                                // part, stage and seed.
                                break;
                            }
                            // The piece is not done yet, so control drops to the XOR step for the
                            // char at pos.
                            decoding = 0;
                            continue;
                        }
                        int mask = seedCopy;
                        char[] target = buffer;
                        int index = pos;
                        while (true) {
                            char[] out = target;
                            int at = index;
                            int maskValue = mask;
                            char ch = target[index];
                            int salt;
                            // The salt cycles with period seven over positions, so positions 1, 8
                            // and 15 share a salt because each leaves remainder 1 when divided by
                            // 7. The salt is combined with the piece seed and XORed into the char
                            // in place.
                            switch (pos % 7) {
                                case 0:
                                    salt = 64;
                                    break;
                                case 1:
                                    salt = 51;
                                    break;
                                case 2:
                                    salt = 44;
                                    break;
                                case 3:
                                    salt = 121;
                                    break;
                                case 4:
                                    salt = 104;
                                    break;
                                case 5:
                                    salt = 120;
                                    break;
                                default:
                                    salt = 55;
                                    break;
                            }
                            out[at] = (char) (ch ^ (maskValue ^ salt));
                            pos++;
                            // The seeds 87 and 86 are nonzero, so control returns to the bound
                            // check after every single char.
                            if (seedCopy != 0) {
                                decoding = 1;
                                break;
                            }
                            mask = seedCopy;
                            target = buffer;
                            index = seedCopy;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow raises the caught throwable itself. The throw keyword only tells the
            // compiler this path ends, so the static final fields count as definitely assigned on
            // every path that completes.
            throw rethrow(thrown);
        }
    }

    /**
     * Runs up to {@code trials} randomized rounds on {@code x}. The values {@code n}, {@code es} and
     * {@code ds} together form the key used to resolve the reflective calls.
     */
    public static ModularResult modPow(BigInteger x, char n, int es, int ds, SecureRandom random, int trials) throws Throwable {
        // Packs the three parameters into one 64-bit key with no overlapping bits. n fills bits
        // 48-63, the low 32 bits of es fill bits 16-47 (shifting left 32 and then unsigned right
        // 16 drops its sign extension), and the low 16 bits of ds fill bits 0-15. Example: n = 1,
        // es = 2, ds = 3 gives 0x0001_0000_0002_0003. Casting the key to int later keeps only es's
        // low 16 bits above ds's low 16 bits.
        long key = (long) n << 48 | (long) es << 32 >>> 16 | (long) ds << 48 >>> 48;
        // Two keys derived by XOR with fixed values. The first goes with x to the opening
        // validation call, and the second is the first argument of every random-candidate call, so
        // changing n, es or ds changes both.
        long validationKey = key ^ 0x424f44184591L;
        long randomKey = key ^ 0x21cc30e0b715L;
        // Read once and reused throughout. Most branches below only test whether it is zero. When
        // ds is not positive it is also compared with status, and when ds is negative it becomes
        // the int argument of a reflective call.
        int flag = ModularResult.branchFlag();
        try {
            // The first reflective call receives x, validationKey and a decoded message, and it
            // runs before random is checked, so a problem it reports surfaces ahead of the
            // null-random error. Its return value is ignored; it matters only through what it
            // throws.
            Object[] callArgs = ReflectionAccessor.pack(x, validationKey, decodeString(369355260 - 23827, -369355260 - -1483, (int) key));
            Method method = ReflectionAccessor.method(7759480702408414881L, key);
            try {
                method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null random is rejected here with a decoded message, before trials is examined or
            // x is used any further.
            if (random == null) {
                throw new IllegalArgumentException(decodeString(369355260 - 23828, -369355260 - -14994, (int) key));
            }
        } catch (IllegalArgumentException e) {
            // passThrough returns the same exception, so the rethrow keeps the original object and
            // stack trace. Every catch block of this shape below behaves the same way.
            throw passThrough(e);
        }
        BigInteger source;
        resolved: {
            int status;
            checked: {
                int expected;
                compared: {
                    sized: {
                        IllegalArgumentException e;
                        try {
                            // status first holds trials and expected holds 1. When es <= 0 or flag
                            // is 0, the range check is skipped, and further down trials equal to 1
                            // leads straight to the no-argument result factory.
                            status = trials;
                            expected = 1;
                            if (es <= 0 || flag == 0) {
                                break compared;
                            }
                            // With a positive es and a nonzero flag, trials must be at least 1.
                            // For example, trials = 0 fails this test and ends in the
                            // IllegalArgumentException built just below.
                            if (status >= expected) {
                                break sized;
                            }
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw passThrough(e1);
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                throw passThrough(e);
                            }
                        }
                        try {
                            throw new IllegalArgumentException(decodeString(369355260 - 23825, -369355260 - -14347, (int) key));
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                        throw passThrough(e);
                    }
                    // status is replaced by the int returned from a no-argument call on x. It is
                    // then compared with 2 when ds > 0 and flag is nonzero, or with flag itself
                    // when ds <= 0. A match returns the same no-argument factory result that is
                    // returned once all rounds have run.
                    try {
                        Object[] callArgs = ReflectionAccessor.empty();
                        Method method = ReflectionAccessor.method(7794940514078183758L, key);
                        try {
                            status = (Integer) method.invoke(x, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        expected = flag;
                        if (ds > 0) {
                            if (expected == 0) {
                                // With ds > 0 and flag 0 the equality test is skipped, and status
                                // goes straight to the zero test that can return the factory
                                // result built from a shared constant.
                                break checked;
                            }
                            expected = 2;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                }
                try {
                    if (status == expected) {
                        Object[] callArgs = ReflectionAccessor.empty();
                        Method method = ReflectionAccessor.method(7759530972493965317L, key);
                        try {
                            return (ModularResult) method.invoke(null, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                // From here source is x. When ds >= 0 and flag is 0 the Boolean test is skipped
                // entirely, and x goes on to the main derivation with no early return.
                try {
                    source = x;
                    int bitIndex = flag;
                    // A nonnegative ds with a nonzero flag asks the Boolean call about argument 0,
                    // while a negative ds passes flag itself. The answer becomes status 1 for true
                    // and 0 for false.
                    if (ds >= 0) {
                        if (bitIndex == 0) {
                            break resolved;
                        }
                        bitIndex = 0;
                    }
                    Object[] callArgs = ReflectionAccessor.pack(bitIndex);
                    Method method = ReflectionAccessor.method(7796366306003914522L, key);
                    BigInteger receiver = source;
                    try {
                        status = ((Boolean) method.invoke(receiver, callArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
            }
            try {
                // A zero status, whether from the Boolean test or from the int call when its
                // equality test was skipped, ends the call with the one-argument factory given a
                // shared constant read from a static field. Any other status falls through to the
                // main derivation.
                if (status == 0) {
                    Object[] callArgs = ReflectionAccessor.pack(ReflectionAccessor.field(7759630824394715003L, key).get(null));
                    Method method = ReflectionAccessor.method(7759653161653227311L, key);
                    try {
                        return (ModularResult) method.invoke(null, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            source = x;
        }
        // base is x on every path that reaches this point, and the later per-candidate calls take
        // it as their last argument.
        BigInteger base = source;
        // evenModulus and scaledBase both come from x through the same method id and differ only
        // in the static field passed. evenModulus later serves as the receiver of the count and
        // exponent calls and as the value each power is matched against.
        Object[] evenArgs = ReflectionAccessor.pack(ReflectionAccessor.field(7759195278267888329L, key).get(null));
        Method evenMethod = ReflectionAccessor.method(7719075196134426848L, key);
        BigInteger difference;
        try {
            difference = (BigInteger) evenMethod.invoke(x, evenArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger evenModulus = difference;
        // scaledBase uses the other shared field, the one that also appears as the argument of
        // every stepping call, and its only use is as an input to the random-candidate call.
        Object[] scaledArgs = ReflectionAccessor.pack(ReflectionAccessor.field(7759630824394715003L, key).get(null));
        Method scaledMethod = ReflectionAccessor.method(7719075196134426848L, key);
        BigInteger scaledDifference;
        try {
            scaledDifference = (BigInteger) scaledMethod.invoke(x, scaledArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger scaledBase = scaledDifference;
        Object[] bitArgs = ReflectionAccessor.empty();
        // steps is the int returned by a no-argument call on evenModulus. Besides shaping
        // exponent, it bounds the stepping loop, which runs while step < steps starting from 1, so
        // a steps value of 0 or 1 performs no stepping at all.
        Method bitMethod = ReflectionAccessor.method(7759235766548374188L, key);
        int lowestBit;
        try {
            lowestBit = (Integer) bitMethod.invoke(evenModulus, bitArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int steps = lowestBit;
        Object[] shiftArgs = ReflectionAccessor.pack(steps);
        // exponent is evenModulus handed to another method together with steps, and it is the
        // exponent used when a witness is raised in the usual path.
        Method shiftMethod = ReflectionAccessor.method(7796558743998274313L, key);
        BigInteger exponent;
        int round;
        try {
            exponent = (BigInteger) shiftMethod.invoke(evenModulus, shiftArgs);
            // round is advanced only on the path where a candidate passes its checks, so trials
            // limits the number of passed rounds.
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        InvocationTargetException e;
        // Each pass draws one candidate while round < trials. Once round reaches trials, the
        // no-argument factory result is returned instead; this is the same value returned early
        // when status matched.
        search: while (true) {
            Object candidate = null;
            int finished;
            if (round < trials) {
                // The candidate comes from a static call taking randomKey, a shared constant
                // field, scaledBase and the caller's SecureRandom, so the random source is
                // consumed once per attempt.
                Object[] randomArgs = ReflectionAccessor.pack(randomKey, ReflectionAccessor.field(7759630824394715003L, key).get(null), scaledBase, random);
                Method randomMethod = ReflectionAccessor.method(7719114280488406288L, key);
                try {
                    candidate = randomMethod.invoke(null, randomArgs);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    break;
                }
                finished = 0;
            } else {
                finished = 1;
            }
            while (true) {
                if (finished != 0) {
                    Object[] callArgs = ReflectionAccessor.empty();
                    Method method = ReflectionAccessor.method(7759530972493965317L, key);
                    try {
                        candidate = (ModularResult) method.invoke(null, callArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // A char is an unsigned 16-bit value and never compares below '\0', so this
                    // return is taken for every n.
                    if (n >= '\0') {
                        return (ModularResult) candidate;
                    }
                    finished = 0;
                    continue;
                }
                BigInteger candidateValue;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    candidateValue = (BigInteger) candidate;
                } catch (InvocationTargetException e1) {
                    e = e1;
                    break;
                }
                // witness is the random candidate, and divisor is the result of a call on it with
                // base. The same method id later turns a value derived from the final power into
                // the returned outcome.
                BigInteger witness = candidateValue;
                Object[] divisorArgs = ReflectionAccessor.pack(base);
                Method divisorMethod = ReflectionAccessor.method(7759348529147028057L, key);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) divisorMethod.invoke(witness, divisorArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                BigInteger powered;
                powerDone: {
                    BigInteger powerExponent;
                    exponentChosen: {
                        divisorChecked: {
                            IllegalArgumentException e1;
                            try {
                                // powered starts as divisor. The test on n never holds for a char,
                                // so control always reaches the field read below.
                                powered = divisor;
                                if (n < '\0') {
                                    break powerDone;
                                }
                                // powerExponent first holds a shared constant. When flag is 0, the
                                // power step uses divisor with that constant and the comparison is
                                // skipped.
                                powerExponent = (BigInteger) ReflectionAccessor.field(7759195278267888329L, key).get(null);
                                if (flag == 0) {
                                    break exponentChosen;
                                }
                                Object[] callArgs = ReflectionAccessor.pack(powerExponent);
                                Method method = ReflectionAccessor.method(7796298865349573668L, key);
                                BigInteger target = powered;
                                int comparison;
                                try {
                                    // The Integer result of comparing divisor with that constant
                                    // decides what happens next. A result of 0 or less continues
                                    // with witness raised to exponent, while a result above 0 at
                                    // once returns the factory result built from divisor.
                                    comparison = (Integer) method.invoke(target, callArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (comparison <= 0) {
                                    break divisorChecked;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw passThrough(e2);
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw passThrough(e1);
                                }
                            }
                            try {
                                Object[] callArgs = ReflectionAccessor.pack(divisor);
                                Method method = ReflectionAccessor.method(7759653161653227311L, key);
                                try {
                                    return (ModularResult) method.invoke(null, callArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw passThrough(e1);
                        }
                        // The usual path: the witness itself is raised using exponent and base,
                        // through the method id that each stepping call later applies to current.
                        powered = witness;
                        powerExponent = exponent;
                    }
                    Object[] callArgs = ReflectionAccessor.pack(powerExponent, base);
                    Method method = ReflectionAccessor.method(7795061784704456883L, key);
                    BigInteger target = powered;
                    try {
                        powered = (BigInteger) method.invoke(target, callArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                // current holds the latest power of the candidate. The checks below test it
                // through one Boolean method, first against a shared constant and then against
                // evenModulus, and either match counts as a pass.
                BigInteger current = powered;
                int proceed;
                proceedChosen: {
                    roundFinished: {
                        witnessPassed: {
                            IllegalArgumentException e1;
                            IllegalArgumentException e2;
                            failed: {
                                try {
                                    // proceed defaults to flag. When ds <= 0 the per-candidate
                                    // checks are skipped, and flag alone decides whether another
                                    // attempt starts.
                                    proceed = flag;
                                    if (ds <= 0) {
                                        break proceedChosen;
                                    }
                                    // A zero flag skips the checks and the round counter; since
                                    // proceed is then 0, the loop ends with the no-argument
                                    // factory result.
                                    if (proceed == 0) {
                                        break roundFinished;
                                    }
                                    BigInteger probe = current;
                                    Object[] callArgs = ReflectionAccessor.pack(ReflectionAccessor.field(7759195278267888329L, key).get(null));
                                    Method method = ReflectionAccessor.method(7796682589035554670L, key);
                                    boolean isOne;
                                    try {
                                        isOne = (Boolean) method.invoke(probe, callArgs);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    // A true answer against the shared constant counts as a pass:
                                    // round is advanced and the next attempt starts.
                                    if (isOne) {
                                        break witnessPassed;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw passThrough(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e1 = e4;
                                        break failed;
                                    }
                                }
                                int matched;
                                firstChecked: {
                                    try {
                                        try {
                                            BigInteger probe = current;
                                            Object[] callArgs = ReflectionAccessor.pack(evenModulus);
                                            Method method = ReflectionAccessor.method(7796682589035554670L, key);
                                            try {
                                                // This is the second pass condition: a true answer
                                                // against evenModulus also advances round. Otherwise
                                                // matched ends up 0 and the stepping below begins
                                                // from current.
                                                matched = ((Boolean) method.invoke(probe, callArgs)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                            if (flag == 0) {
                                                break firstChecked;
                                            }
                                        } catch (IllegalArgumentException e3) {
                                            e1 = e3;
                                            break failed;
                                        }
                                        if (matched != 0 && n >= '\0') {
                                            break witnessPassed;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                        throw passThrough(e2);
                                    }
                                    matched = 0;
                                }
                                // found records whether any step matched evenModulus, previous
                                // tracks a value for the final evaluation, and step counts from 1
                                // up to steps.
                                int found = matched;
                                BigInteger previous = current;
                                int step = 1;
                                while (true) {
                                    int done;
                                    if (step < steps) {
                                        BigInteger next = current;
                                        // Each step feeds current back into the method used for
                                        // the first power, now with a shared constant field and
                                        // base, and replaces current with the new value.
                                        Object[] callArgs = ReflectionAccessor.pack(ReflectionAccessor.field(7759630824394715003L, key).get(null), base);
                                        Method method = ReflectionAccessor.method(7795061784704456883L, key);
                                        try {
                                            current = (BigInteger) method.invoke(next, callArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        done = 0;
                                    } else {
                                        // Reaching steps without an early stop ends the stepping
                                        // and sends control to the final evaluation, with found as
                                        // the verdict.
                                        done = 1;
                                    }
                                    while (true) {
                                        IllegalArgumentException e3;
                                        IllegalArgumentException e4;
                                        failedCheck: {
                                            int matches;
                                            int guard;
                                            guardRead: {
                                                matchRead: {
                                                    if (done == 0) {
                                                        advanced: {
                                                            BigInteger next;
                                                            nextChosen: {
                                                                squareChecked: {
                                                                    IllegalArgumentException e5;
                                                                    try {
                                                                        BigInteger squared = current;
                                                                        Object[] callArgs = ReflectionAccessor.pack(evenModulus);
                                                                        Method method = ReflectionAccessor.method(7796682589035554670L, key);
                                                                        try {
                                                                            // After each step, current is tested against
                                                                            // evenModulus. A match sets found and, with es > 0
                                                                            // and flag nonzero, stops the stepping at once.
                                                                            matches = ((Boolean) method.invoke(squared,
                                                                                    callArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e6) {
                                                                            throw e6.getTargetException();
                                                                        }
                                                                        guard = flag;
                                                                        if (ds < 0) {
                                                                            break guardRead;
                                                                        }
                                                                        if (guard == 0) {
                                                                            break matchRead;
                                                                        }
                                                                        if (flag == 0) {
                                                                            break squareChecked;
                                                                        }
                                                                    } catch (IllegalArgumentException e6) {
                                                                        try {
                                                                            throw passThrough(e6);
                                                                        } catch (IllegalArgumentException e7) {
                                                                            e5 = e7;
                                                                            throw passThrough(e5);
                                                                        }
                                                                    }
                                                                    toggled: {
                                                                        try {
                                                                            if (matches == 0) {
                                                                                break toggled;
                                                                            }
                                                                        } catch (IllegalArgumentException e6) {
                                                                            e5 = e6;
                                                                            throw passThrough(e5);
                                                                        }
                                                                        found = 1;
                                                                        int toggle;
                                                                        try {
                                                                            // When that stop does not apply, this code sets the
                                                                            // enabled state of AbstractRemoteService. With es >
                                                                            // 0 and flag 0 the state is flipped from what
                                                                            // isEnabled reports; with es <= 0 it becomes true
                                                                            // only when flag is 0. This setting lives outside
                                                                            // this class and is visible to other users of that
                                                                            // class.
                                                                            toggle = flag;
                                                                            if (es > 0) {
                                                                                if (toggle != 0) {
                                                                                    done = 1;
                                                                                    continue;
                                                                                }
                                                                                toggle = AbstractRemoteService.isEnabled() ? 1 : 0;
                                                                            }
                                                                        } catch (IllegalArgumentException e6) {
                                                                            try {
                                                                                throw passThrough(e6);
                                                                            } catch (IllegalArgumentException e7) {
                                                                                throw passThrough(e7);
                                                                            }
                                                                        }
                                                                        AbstractRemoteService.setEnabled(toggle == 0);
                                                                    }
                                                                    try {
                                                                        // With ds > 0 and flag nonzero, current is also
                                                                        // tested against the shared constant. A true answer
                                                                        // ends the stepping with found unchanged; otherwise
                                                                        // previous becomes current and step advances.
                                                                        if (ds > 0) {
                                                                            next = current;
                                                                            if (flag != 0) {
                                                                                Object[] callArgs = ReflectionAccessor.pack(ReflectionAccessor.field(7759195278267888329L, key)
                                                                                        .get(null));
                                                                                Method method = ReflectionAccessor.method(7796682589035554670L, key);
                                                                                BigInteger squared = next;
                                                                                try {
                                                                                    matches = ((Boolean) method.invoke(squared,
                                                                                            callArgs)).booleanValue() ? 1 : 0;
                                                                                    break squareChecked;
                                                                                } catch (InvocationTargetException e6) {
                                                                                    throw e6.getTargetException();
                                                                                }
                                                                            }
                                                                            break nextChosen;
                                                                        }
                                                                        break advanced;
                                                                    } catch (IllegalArgumentException e6) {
                                                                        throw passThrough(e6);
                                                                    }
                                                                }
                                                                if (matches != 0) {
                                                                    done = 1;
                                                                    continue;
                                                                }
                                                                next = current;
                                                            }
                                                            previous = next;
                                                            step++;
                                                        }
                                                        // With a nonzero flag, control returns to the outer
                                                        // stepping loop for the next step; a zero flag ends
                                                        // the stepping instead.
                                                        if (flag == 0) {
                                                            done = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    if (ds < 0) {
                                                        done = 0;
                                                        continue;
                                                    }
                                                    // Once stepping ends, matches takes found, so a
                                                    // match with evenModulus at any step turns into a
                                                    // pass.
                                                    matches = found;
                                                }
                                                try {
                                                    guard = flag;
                                                } catch (IllegalArgumentException e5) {
                                                    e3 = e5;
                                                    break failedCheck;
                                                }
                                            }
                                            IllegalArgumentException e5;
                                            guardRefreshed: {
                                                oneChecked: {
                                                    try {
                                                        if (ds < 0) {
                                                            break guardRefreshed;
                                                        }
                                                        if (guard == 0) {
                                                            break oneChecked;
                                                        }
                                                        // A recorded match advances round and moves on to
                                                        // the next attempt.
                                                        if (matches != 0) {
                                                            break witnessPassed;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e3 = e6;
                                                        break failedCheck;
                                                    }
                                                    // Without a match, current is tested once more
                                                    // against the shared constant before the final
                                                    // evaluation.
                                                    try {
                                                        BigInteger next = current;
                                                        Object[] callArgs = ReflectionAccessor.pack(ReflectionAccessor.field(7759195278267888329L, key).get(null));
                                                        Method method = ReflectionAccessor.method(7796682589035554670L, key);
                                                        try {
                                                            matches = ((Boolean) method.invoke(next, callArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e6) {
                                                            throw e6.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        throw passThrough(e4);
                                                    }
                                                }
                                                try {
                                                    guard = flag;
                                                } catch (IllegalArgumentException e6) {
                                                    e5 = e6;
                                                    throw passThrough(e5);
                                                }
                                            }
                                            Object outcome;
                                            InvocationTargetException e6;
                                            outcomeReady: {
                                                outcomeCompared: {
                                                    previousChosen: {
                                                        squaredChecked: {
                                                            try {
                                                                // If that last test was false, current is stepped
                                                                // once more and the new value is tested against the
                                                                // shared constant. previous keeps current when the
                                                                // new value matches, and takes the new value when it
                                                                // does not.
                                                                if (guard == 0) {
                                                                    break previousChosen;
                                                                }
                                                                if (matches != 0) {
                                                                    break squaredChecked;
                                                                }
                                                            } catch (IllegalArgumentException e7) {
                                                                e5 = e7;
                                                                throw passThrough(e5);
                                                            }
                                                            previous = current;
                                                            BigInteger next = current;
                                                            Object[] callArgs = ReflectionAccessor.pack(ReflectionAccessor.field(7759630824394715003L, key).get(null),
                                                                    base);
                                                            Method method = ReflectionAccessor.method(7795061784704456883L, key);
                                                            BigInteger squared;
                                                            try {
                                                                squared = (BigInteger) method.invoke(next, callArgs);
                                                            } catch (InvocationTargetException e7) {
                                                                throw e7.getTargetException();
                                                            }
                                                            try {
                                                                Object[] checkArgs = ReflectionAccessor.pack(ReflectionAccessor.field(7759195278267888329L, key)
                                                                        .get(null));
                                                                Method checkMethod = ReflectionAccessor.method(7796682589035554670L, key);
                                                                try {
                                                                    matches = ((Boolean) checkMethod.invoke(squared,
                                                                            checkArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e7) {
                                                                    throw e7.getTargetException();
                                                                }
                                                                if (flag == 0) {
                                                                    break previousChosen;
                                                                }
                                                                if (matches == 0) {
                                                                    previous = squared;
                                                                }
                                                            } catch (IllegalArgumentException e7) {
                                                                throw passThrough(e7);
                                                            }
                                                        }
                                                        // The final value is derived from previous with the
                                                        // method id that produced evenModulus from x. It is
                                                        // then combined with base through the method used on
                                                        // each witness, and the result replaces divisor.
                                                        BigInteger next = previous;
                                                        Object[] callArgs = ReflectionAccessor.pack(ReflectionAccessor.field(7759195278267888329L, key).get(null));
                                                        Method method = ReflectionAccessor.method(7719075196134426848L, key);
                                                        Object reducedValue;
                                                        try {
                                                            reducedValue = method.invoke(next, callArgs);
                                                        } catch (InvocationTargetException e7) {
                                                            throw e7.getTargetException();
                                                        }
                                                        Object[] reduceArgs = ReflectionAccessor.pack(base);
                                                        Method reduceMethod = ReflectionAccessor.method(7759348529147028057L, key);
                                                        try {
                                                            divisor = (BigInteger) reduceMethod.invoke(reducedValue, reduceArgs);
                                                        } catch (InvocationTargetException e7) {
                                                            throw e7.getTargetException();
                                                        }
                                                        try {
                                                            // outcome is that divisor. With es > 0 and flag
                                                            // nonzero it is compared with the shared constant
                                                            // before being returned.
                                                            outcome = divisor;
                                                            if (es <= 0) {
                                                                break outcomeReady;
                                                            }
                                                            if (flag == 0) {
                                                                break outcomeCompared;
                                                            }
                                                            Object[] compareArgs = ReflectionAccessor.pack(ReflectionAccessor.field(7759195278267888329L, key).get(null));
                                                            Method compareMethod = ReflectionAccessor.method(7796298865349573668L, key);
                                                            Object outcomeValue = outcome;
                                                            try {
                                                                matches = (Integer) compareMethod.invoke(outcomeValue, compareArgs);
                                                            } catch (InvocationTargetException e7) {
                                                                throw e7.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e7) {
                                                            throw passThrough(e7);
                                                        }
                                                    }
                                                    // Only a comparison above 0 goes on to the
                                                    // one-argument factory with divisor. A result of 0
                                                    // or less ends the call with the separate
                                                    // no-argument factory.
                                                    if (matches <= 0) {
                                                        Object[] callArgs = ReflectionAccessor.empty();
                                                        Method method = ReflectionAccessor.method(7759415635551441350L, key);
                                                        try {
                                                            return (ModularResult) method.invoke(null, callArgs);
                                                        } catch (InvocationTargetException e7) {
                                                            throw e7.getTargetException();
                                                        }
                                                    }
                                                    outcome = divisor;
                                                }
                                                // The one-argument factory wraps the final outcome
                                                // into the ModularResult that is returned.
                                                Object[] callArgs = ReflectionAccessor.pack(outcome);
                                                Method method = ReflectionAccessor.method(7759653161653227311L, key);
                                                try {
                                                    outcome = method.invoke(null, callArgs);
                                                } catch (InvocationTargetException e7) {
                                                    e6 = e7;
                                                    throw e6.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (ModularResult) outcome;
                                            } catch (InvocationTargetException e7) {
                                                e6 = e7;
                                            }
                                            throw e6.getTargetException();
                                        }
                                        try {
                                            throw passThrough(e3);
                                        } catch (IllegalArgumentException e5) {
                                            e4 = e5;
                                        }
                                        throw passThrough(e4);
                                    }
                                }
                            }
                            try {
                                throw passThrough(e1);
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw passThrough(e2);
                        }
                        // Reached only when a candidate passed, so round then counts it toward
                        // trials.
                        round++;
                    }
                    // proceed, set from flag, decides between starting another attempt and ending
                    // the loop.
                    proceed = flag;
                }
                if (proceed != 0) {
                    continue search;
                }
                // Setting finished to 1 makes the inner loop return the no-argument factory result
                // on its next pass.
                finished = 1;
            }
            break;
        }
        // Only a failure from the candidate step reaches this point, and its target exception is
        // thrown unchanged.
        throw e.getTargetException();
    }

    /**
     * Rejects argument with an IllegalArgumentException whose message begins with name, using two
     * no-argument int calls on argument as measures. The key sent to both lookups also selects
     * which checks run. For a positive key and a checkFlag of 0, the checks run in order: null is
     * rejected, then a first measure below 1 is rejected, then a second measure below 2 is
     * rejected, and otherwise the method returns normally.
     */
    private static void requireValid(BigInteger argument, long key, String name) throws Throwable {
        // Read from ModularResult on each call. Zero selects the null test plus both measures,
        // while any other value checks only the first measure.
        int flag = ModularResult.checkFlag();
        IllegalArgumentException e;
        rejected: {
            IllegalArgumentException e1;
            IllegalArgumentException e2;
            wrapped: {
                InvocationTargetException e3;
                invoked: {
                    Object value;
                    measured: {
                        try {
                            value = argument;
                            if (key <= 0L) {
                                break measured;
                            }
                            // With a positive key and a zero flag, a null argument is rejected
                            // before any reflective call is made.
                            if (flag == 0) {
                                if (value == null) {
                                    break rejected;
                                }
                                value = argument;
                            }
                        } catch (IllegalArgumentException e4) {
                            throw passThrough(e4);
                        }
                        try {
                            Object[] callArgs = ReflectionAccessor.empty();
                            Method method = ReflectionAccessor.method(3354199912491902653L, key);
                            Object receiver = value;
                            try {
                                // The first measure is the Integer returned by a no-argument call
                                // on argument. If the callee throws, its target exception
                                // propagates unchanged; an IllegalArgumentException only takes a
                                // longer catch-and-rethrow route.
                                value = method.invoke(receiver, callArgs);
                            } catch (InvocationTargetException e4) {
                                e3 = e4;
                                break invoked;
                            }
                        } catch (IllegalArgumentException e4) {
                            e1 = e4;
                            break wrapped;
                        }
                    }
                    int measure;
                    int minimum;
                    bounded: {
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                measure = (Integer) value;
                            } catch (InvocationTargetException e4) {
                                e3 = e4;
                                break invoked;
                            }
                            minimum = 1;
                            // With a nonzero flag only the first measure is checked, against 1:
                            // for example, a measure of 0 is rejected and 1 passes.
                            if (key < 0L || flag != 0) {
                                break bounded;
                            }
                            if (measure < minimum) {
                                break rejected;
                            }
                        } catch (IllegalArgumentException e4) {
                            e1 = e4;
                            break wrapped;
                        }
                        try {
                            Object[] callArgs = ReflectionAccessor.empty();
                            // Otherwise a first measure of at least 1 leads to a second
                            // no-argument call, whose result must reach 2: a second measure of 1
                            // is rejected and 2 passes.
                            Method method = ReflectionAccessor.method(3007405466108433631L, key);
                            try {
                                measure = (Integer) method.invoke(argument, callArgs);
                                minimum = 2;
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw passThrough(e2);
                        }
                    }
                    try {
                        if (measure < minimum) {
                            break rejected;
                        }
                        return;
                    } catch (IllegalArgumentException e4) {
                        e = e4;
                        throw passThrough(e);
                    }
                }
                try {
                    throw e3.getTargetException();
                } catch (IllegalArgumentException e4) {
                    e1 = e4;
                }
            }
            try {
                throw passThrough(e1);
            } catch (IllegalArgumentException e3) {
                e2 = e3;
            }
            throw passThrough(e2);
        }
        try {
            // The message is name followed by a decoded suffix; string concatenation turns a null
            // name into the text null.
            throw new IllegalArgumentException("" + name + decodeString(1377545700 + 7063, -1377545700 - -10437, (int) key));
        } catch (IllegalArgumentException e1) {
            e = e1;
        }
        throw passThrough(e);
    }

    /**
     * Returns its argument unchanged, so throw passThrough(e) rethrows the same object with its
     * original stack trace.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes the table entry selected by the keys once and caches the result.
    private static String decodeString(int slotKey, int seedKey, int key) {
        // Only the low 16 bits of the XOR pick the slot. The result must be 0 to 3 to index the
        // four-entry table; anything else gives an ArrayIndexOutOfBoundsException.
        int slot = (slotKey ^ key ^ 0xffffe3f4) & 0xffff;
        // A cached slot is returned without decoding again, whatever keys are passed this time.
        if (stringCache[slot] == null) {
            // toCharArray gives a fresh copy, so decoding in place leaves the stored entry intact.
            // An empty entry fails on chars[0] just below.
            char[] chars = strings[slot].toCharArray();
            int seed;
            // The low byte of the first char picks one of 256 offsets. & 0xff keeps the index in 0
            // to 255, so cases 0 to 254 plus the default for 255 cover every value.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 107;
                    break;
                case 1:
                    seed = 248;
                    break;
                case 2:
                    seed = 72;
                    break;
                case 3:
                    seed = 250;
                    break;
                case 4:
                    seed = 187;
                    break;
                case 5:
                    seed = 183;
                    break;
                case 6:
                    seed = 55;
                    break;
                case 7:
                    seed = 147;
                    break;
                case 8:
                    seed = 95;
                    break;
                case 9:
                    seed = 118;
                    break;
                case 10:
                    seed = 166;
                    break;
                case 11:
                    seed = 146;
                    break;
                case 12:
                    seed = 97;
                    break;
                case 13:
                    seed = 37;
                    break;
                case 14:
                    seed = 173;
                    break;
                case 15:
                    seed = 120;
                    break;
                case 16:
                    seed = 233;
                    break;
                case 17:
                    seed = 138;
                    break;
                case 18:
                    seed = 40;
                    break;
                case 19:
                    seed = 96;
                    break;
                case 20:
                    seed = 180;
                    break;
                case 21:
                    seed = 77;
                    break;
                case 22:
                    seed = 123;
                    break;
                case 23:
                    seed = 106;
                    break;
                case 24:
                    seed = 81;
                    break;
                case 25:
                    seed = 184;
                    break;
                case 26:
                    seed = 231;
                    break;
                case 27:
                    seed = 204;
                    break;
                case 28:
                    seed = 53;
                    break;
                case 29:
                    seed = 188;
                    break;
                case 30:
                    seed = 92;
                    break;
                case 31:
                    seed = 215;
                    break;
                case 32:
                    seed = 105;
                    break;
                case 33:
                    seed = 228;
                    break;
                case 34:
                    seed = 57;
                    break;
                case 35:
                    seed = 197;
                    break;
                case 36:
                    seed = 224;
                    break;
                case 37:
                    seed = 73;
                    break;
                case 38:
                    seed = 241;
                    break;
                case 39:
                    seed = 214;
                    break;
                case 40:
                    seed = 91;
                    break;
                case 41:
                    seed = 83;
                    break;
                case 42:
                    seed = 61;
                    break;
                case 43:
                    seed = 98;
                    break;
                case 44:
                    seed = 186;
                    break;
                case 45:
                    seed = 20;
                    break;
                case 46:
                    seed = 168;
                    break;
                case 47:
                    seed = 113;
                    break;
                case 48:
                    seed = 6;
                    break;
                case 49:
                    seed = 100;
                    break;
                case 50:
                    seed = 38;
                    break;
                case 51:
                    seed = 46;
                    break;
                case 52:
                    seed = 191;
                    break;
                case 53:
                    seed = 65;
                    break;
                case 54:
                    seed = 244;
                    break;
                case 55:
                    seed = 212;
                    break;
                case 56:
                    seed = 112;
                    break;
                case 57:
                    seed = 114;
                    break;
                case 58:
                    seed = 154;
                    break;
                case 59:
                    seed = 182;
                    break;
                case 60:
                    seed = 76;
                    break;
                case 61:
                    seed = 247;
                    break;
                case 62:
                    seed = 242;
                    break;
                case 63:
                    seed = 124;
                    break;
                case 64:
                    seed = 192;
                    break;
                case 65:
                    seed = 253;
                    break;
                case 66:
                    seed = 4;
                    break;
                case 67:
                    seed = 155;
                    break;
                case 68:
                    seed = 94;
                    break;
                case 69:
                    seed = 21;
                    break;
                case 70:
                    seed = 122;
                    break;
                case 71:
                    seed = 125;
                    break;
                case 72:
                    seed = 48;
                    break;
                case 73:
                    seed = 176;
                    break;
                case 74:
                    seed = 229;
                    break;
                case 75:
                    seed = 179;
                    break;
                case 76:
                    seed = 211;
                    break;
                case 77:
                    seed = 11;
                    break;
                case 78:
                    seed = 78;
                    break;
                case 79:
                    seed = 101;
                    break;
                case 80:
                    seed = 134;
                    break;
                case 81:
                    seed = 59;
                    break;
                case 82:
                    seed = 171;
                    break;
                case 83:
                    seed = 208;
                    break;
                case 84:
                    seed = 89;
                    break;
                case 85:
                    seed = 207;
                    break;
                case 86:
                    seed = 58;
                    break;
                case 87:
                    seed = 3;
                    break;
                case 88:
                    seed = 145;
                    break;
                case 89:
                    seed = 230;
                    break;
                case 90:
                    seed = 234;
                    break;
                case 91:
                    seed = 131;
                    break;
                case 92:
                    seed = 217;
                    break;
                case 93:
                    seed = 255;
                    break;
                case 94:
                    seed = 245;
                    break;
                case 95:
                    seed = 86;
                    break;
                case 96:
                    seed = 235;
                    break;
                case 97:
                    seed = 193;
                    break;
                case 98:
                    seed = 172;
                    break;
                case 99:
                    seed = 149;
                    break;
                case 100:
                    seed = 75;
                    break;
                case 101:
                    seed = 143;
                    break;
                case 102:
                    seed = 66;
                    break;
                case 103:
                    seed = 54;
                    break;
                case 104:
                    seed = 80;
                    break;
                case 105:
                    seed = 34;
                    break;
                case 106:
                    seed = 237;
                    break;
                case 107:
                    seed = 19;
                    break;
                case 108:
                    seed = 99;
                    break;
                case 109:
                    seed = 203;
                    break;
                case 110:
                    seed = 129;
                    break;
                case 111:
                    seed = 1;
                    break;
                case 112:
                    seed = 74;
                    break;
                case 113:
                    seed = 117;
                    break;
                case 114:
                    seed = 181;
                    break;
                case 115:
                    seed = 161;
                    break;
                case 116:
                    seed = 30;
                    break;
                case 117:
                    seed = 130;
                    break;
                case 118:
                    seed = 135;
                    break;
                case 119:
                    seed = 225;
                    break;
                case 120:
                    seed = 22;
                    break;
                case 121:
                    seed = 141;
                    break;
                case 122:
                    seed = 202;
                    break;
                case 123:
                    seed = 240;
                    break;
                case 124:
                    seed = 148;
                    break;
                case 125:
                    seed = 167;
                    break;
                case 126:
                    seed = 136;
                    break;
                case 127:
                    seed = 222;
                    break;
                case 128:
                    seed = 14;
                    break;
                case 129:
                    seed = 132;
                    break;
                case 130:
                    seed = 232;
                    break;
                case 131:
                    seed = 110;
                    break;
                case 132:
                    seed = 52;
                    break;
                case 133:
                    seed = 10;
                    break;
                case 134:
                    seed = 223;
                    break;
                case 135:
                    seed = 26;
                    break;
                case 136:
                    seed = 160;
                    break;
                case 137:
                    seed = 221;
                    break;
                case 138:
                    seed = 67;
                    break;
                case 139:
                    seed = 227;
                    break;
                case 140:
                    seed = 194;
                    break;
                case 141:
                    seed = 163;
                    break;
                case 142:
                    seed = 199;
                    break;
                case 143:
                    seed = 142;
                    break;
                case 144:
                    seed = 165;
                    break;
                case 145:
                    seed = 16;
                    break;
                case 146:
                    seed = 177;
                    break;
                case 147:
                    seed = 174;
                    break;
                case 148:
                    seed = 198;
                    break;
                case 149:
                    seed = 28;
                    break;
                case 150:
                    seed = 7;
                    break;
                case 151:
                    seed = 213;
                    break;
                case 152:
                    seed = 243;
                    break;
                case 153:
                    seed = 2;
                    break;
                case 154:
                    seed = 121;
                    break;
                case 155:
                    seed = 116;
                    break;
                case 156:
                    seed = 209;
                    break;
                case 157:
                    seed = 90;
                    break;
                case 158:
                    seed = 109;
                    break;
                case 159:
                    seed = 63;
                    break;
                case 160:
                    seed = 47;
                    break;
                case 161:
                    seed = 239;
                    break;
                case 162:
                    seed = 190;
                    break;
                case 163:
                    seed = 210;
                    break;
                case 164:
                    seed = 119;
                    break;
                case 165:
                    seed = 251;
                    break;
                case 166:
                    seed = 12;
                    break;
                case 167:
                    seed = 9;
                    break;
                case 168:
                    seed = 158;
                    break;
                case 169:
                    seed = 102;
                    break;
                case 170:
                    seed = 56;
                    break;
                case 171:
                    seed = 50;
                    break;
                case 172:
                    seed = 196;
                    break;
                case 173:
                    seed = 156;
                    break;
                case 174:
                    seed = 64;
                    break;
                case 175:
                    seed = 220;
                    break;
                case 176:
                    seed = 60;
                    break;
                case 177:
                    seed = 93;
                    break;
                case 178:
                    seed = 216;
                    break;
                case 179:
                    seed = 41;
                    break;
                case 180:
                    seed = 15;
                    break;
                case 181:
                    seed = 70;
                    break;
                case 182:
                    seed = 13;
                    break;
                case 183:
                    seed = 157;
                    break;
                case 184:
                    seed = 84;
                    break;
                case 185:
                    seed = 219;
                    break;
                case 186:
                    seed = 71;
                    break;
                case 187:
                    seed = 252;
                    break;
                case 188:
                    seed = 103;
                    break;
                case 189:
                    seed = 246;
                    break;
                case 190:
                    seed = 153;
                    break;
                case 191:
                    seed = 170;
                    break;
                case 192:
                    seed = 17;
                    break;
                case 193:
                    seed = 206;
                    break;
                case 194:
                    seed = 200;
                    break;
                case 195:
                    seed = 42;
                    break;
                case 196:
                    seed = 137;
                    break;
                case 197:
                    seed = 35;
                    break;
                case 198:
                    seed = 27;
                    break;
                case 199:
                    seed = 175;
                    break;
                case 200:
                    seed = 104;
                    break;
                case 201:
                    seed = 5;
                    break;
                case 202:
                    seed = 178;
                    break;
                case 203:
                    seed = 144;
                    break;
                case 204:
                    seed = 87;
                    break;
                case 205:
                    seed = 151;
                    break;
                case 206:
                    seed = 43;
                    break;
                case 207:
                    seed = 51;
                    break;
                case 208:
                    seed = 127;
                    break;
                case 209:
                    seed = 32;
                    break;
                case 210:
                    seed = 0;
                    break;
                case 211:
                    seed = 139;
                    break;
                case 212:
                    seed = 88;
                    break;
                case 213:
                    seed = 18;
                    break;
                case 214:
                    seed = 8;
                    break;
                case 215:
                    seed = 126;
                    break;
                case 216:
                    seed = 108;
                    break;
                case 217:
                    seed = 249;
                    break;
                case 218:
                    seed = 79;
                    break;
                case 219:
                    seed = 111;
                    break;
                case 220:
                    seed = 85;
                    break;
                case 221:
                    seed = 115;
                    break;
                case 222:
                    seed = 29;
                    break;
                case 223:
                    seed = 169;
                    break;
                case 224:
                    seed = 128;
                    break;
                case 225:
                    seed = 140;
                    break;
                case 226:
                    seed = 68;
                    break;
                case 227:
                    seed = 23;
                    break;
                case 228:
                    seed = 36;
                    break;
                case 229:
                    seed = 69;
                    break;
                case 230:
                    seed = 201;
                    break;
                case 231:
                    seed = 236;
                    break;
                case 232:
                    seed = 82;
                    break;
                case 233:
                    seed = 44;
                    break;
                case 234:
                    seed = 164;
                    break;
                case 235:
                    seed = 25;
                    break;
                case 236:
                    seed = 33;
                    break;
                case 237:
                    seed = 218;
                    break;
                case 238:
                    seed = 24;
                    break;
                case 239:
                    seed = 254;
                    break;
                case 240:
                    seed = 238;
                    break;
                case 241:
                    seed = 45;
                    break;
                case 242:
                    seed = 185;
                    break;
                case 243:
                    seed = 31;
                    break;
                case 244:
                    seed = 159;
                    break;
                case 245:
                    seed = 133;
                    break;
                case 246:
                    seed = 150;
                    break;
                case 247:
                    seed = 39;
                    break;
                case 248:
                    seed = 62;
                    break;
                case 249:
                    seed = 226;
                    break;
                case 250:
                    seed = 189;
                    break;
                case 251:
                    seed = 205;
                    break;
                case 252:
                    seed = 49;
                    break;
                case 253:
                    seed = 152;
                    break;
                case 254:
                    seed = 195;
                    break;
                default:
                    seed = 162;
                    break;
            }
            int offset = seed;
            int mixed;
            // Each key starts from one byte of seedKey ^ key minus the offset, wrapped into 0 to
            // 255 by adding 256 when negative. For example, a byte of 10 with offset 107 gives 10
            // - 107 = -97, which becomes 159.
            int evenKey = ((mixed = seedKey ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey uses bits 8 to 15 of the same mix, so the two keys come from different bytes.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey, so the two interleaved
            // halves of the text are decoded as separate streams.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    // After each use the key is rotated right by 3 within 8 bits, then XORed with
                    // the char just decoded and masked back to 0 to 255. For example, a key of 1
                    // rotates to 32 before the XOR. Each char therefore depends on every earlier
                    // char of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The interned result is stored so that later calls for this slot return it directly.
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails and the original throwable
        // propagates. At a throw rethrow(...) call site T is inferred as an unchecked type, which
        // lets checked throwables pass without a throws clause.
        throw (T) thrown;
    }
}
