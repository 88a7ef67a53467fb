/*
 * Decides which PrimeCandidate to return for a BigInteger candidate by running a randomized test
 * of up to `iterations` rounds. It first validates the candidate, the SecureRandom and the
 * iteration count, then derives candidateMinusOne, candidateMinusTwo, shifts and oddPart from the
 * candidate. Each round draws a witness, forms a starting residue and steps it repeatedly,
 * comparing it with candidateMinusOne and with a stored field value. Every arithmetic step is a
 * Method or Field that ReflectionHelper resolves from a numeric id and the caller's key. Error
 * messages come from a four-entry string table that the static initializer builds and decode
 * decodes slot by slot. The sign of key, and whether PrimeCandidate.flags() returns null, choose
 * between branches at many points.
 */
package com.jetbrains.security.prime;

import com.intellij.ide.dialog.DialogResult;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds only static members, with no instance state. The static initializer fills the string
 * tables and constants once. probablePrimeTest is the public entry point, and checkCandidate,
 * decode, passThrough and sneakyThrow support it, so every method works only on its arguments and
 * these static tables.
 */
public abstract class PrimeGenerator {

    /**
     * Set once in the static initializer from a reflective static call with argument 1L; TWO and
     * THREE come from the same method id and key with 2L and 3L, in that order.
     */
    private static final BigInteger ONE;
    /**
     * Assigned right after ONE by the same lookup with argument 2L; like ONE it is final and never
     * reassigned.
     */
    private static final BigInteger TWO;
    private static final BigInteger THREE;
    /**
     * Encoded message strings, filled chunk by chunk in the static initializer and read by decode
     * through a computed slot; the table has four entries, so every slot decode computes must fall
     * in 0..3.
     */
    private static final String[] encoded;
    /**
     * Per-slot cache of decoded strings, the same length as encoded; a null entry means the slot
     * has not been decoded yet, and the first decode of a slot fixes the cached value for all
     * later calls.
     */
    private static final String[] decoded;

    static {
        // Builds the string table and the three constants in one pass. Each chunk of the source
        // text is XOR-decoded in place, interned and appended to table. When the first source runs
        // out, a second source with a new salt and first-chunk length is loaded and the stage
        // switches to 0. Finishing stage 0 publishes the table and resolves ONE, TWO and THREE.
        // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, so a failure
        // here aborts class initialization.
        try {
            // Key passed with the method id to each of the three ReflectionHelper.method lookups
            // for the constants.
            long key = 95874742627839L;
            // Collects decoded chunks in order, with count as the next free index; the two sources
            // together must yield at most four chunks, or the next store overruns the array.
            String[] table = new String[4];
            int count = 0;
            String source = "";
            // Bounds the walk over the current source: after each chunk, offset is compared with
            // it to decide whether a length char and another chunk follow.
            int sourceLength = ""
                    .length();
            // Length of the first chunk only; each later chunk's length is read from the char at
            // the offset reached just after the previous chunk.
            char chunkLength = '\t';
            // Starts at -1 because the loop increments it before cutting the chunk, so the first
            // chunk starts at index 0 and later chunks start just after their length char.
            int offset = -1;
            // continue decoding moves to the next chunk of the first source with salt 76 restored,
            // and break decoding ends the whole process once stage 0 has resolved the constants.
            decoding: while (true) {
                // XOR base for chunks of the first source; chunks of the second source are
                // prepared further down with salt 19 instead.
                int salt = 76;
                offset++;
                String chunk = source.substring(offset, offset + chunkLength);
                // -1 marks a chunk of the first source and 0 a chunk of the second; the middle
                // loop copies it into stage before decoding, so the switch knows which source the
                // finished chunk came from.
                int nextStage = -1;
                // Runs once per chunk: it reloads stage, buffer, limit and index from nextStage
                // and chunk, which the finished-chunk handling sets before breaking back here.
                while (true) {
                    int stage = nextStage;
                    char[] buffer = chunk.toCharArray();
                    int limit = buffer.length;
                    int index = 0;
                    int mix = salt;
                    int complete;
                    // complete only chooses whether the end-of-chunk test runs before the first
                    // XOR; for a chunk longer than one char that test fails at index 0, so both
                    // settings reach the XOR step first.
                    if (limit <= 1) {
                        complete = 0;
                    } else {
                        complete = 1;
                    }
                    // Alternates two steps: with complete at 1 it checks whether index has reached
                    // limit and, if so, stores the chunk; otherwise it XORs the char at index and
                    // advances.
                    while (true) {
                        if (complete != 0) {
                            if (limit <= index) {
                                // The buffer is turned into a string only after every char has
                                // been XORed; interning makes equal decoded chunks share one
                                // instance.
                                String decodedChunk = new String(buffer).intern();
                                // Stage -1 (the default branch) means the chunk came from the
                                // first source and 0 the second; only finishing a stage-0 chunk
                                // with no text left publishes the table and resolves the
                                // constants.
                                switch (stage) {
                                    case 0:
                                        {
                                            table[count++] = decodedChunk;
                                            // Skips past the chunk just stored; if text remains,
                                            // the char there gives the next chunk's length, and
                                            // break leaves the switch for the stage-0 set-up below
                                            // rather than returning to the top.
                                            if ((offset += chunkLength) < sourceLength) {
                                                chunkLength = source.charAt(offset);
                                                break;
                                            }
                                            // The table is published only after the last stage-0
                                            // chunk; decoded gets an empty cache of four slots,
                                            // matching table, so decode can index both with the
                                            // same slot.
                                            encoded = table;
                                            decoded = new String[4];
                                            // The same method id and key are looked up three
                                            // times, with arguments 1L, 2L and 3L; each result is
                                            // invoked as a static method, cast to BigInteger and
                                            // stored in ONE, TWO and THREE in that order.
                                            Object[] oneArgs = ReflectionHelper.args(1L);
                                            Method oneMethod = ReflectionHelper.method(3370194921532218472L, key);
                                            BigInteger one;
                                            try {
                                                one = (BigInteger) oneMethod.invoke(null, oneArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            ONE = one;
                                            Object[] twoArgs = ReflectionHelper.args(2L);
                                            Method twoMethod = ReflectionHelper.method(3370194921532218472L, key);
                                            BigInteger two;
                                            try {
                                                two = (BigInteger) twoMethod.invoke(null, twoArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            TWO = two;
                                            Object[] threeArgs = ReflectionHelper.args(3L);
                                            Method threeMethod = ReflectionHelper.method(3370194921532218472L, key);
                                            BigInteger three;
                                            try {
                                                three = (BigInteger) threeMethod.invoke(null, threeArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            THREE = three;
                                            // All three constants are set, so the labelled loop
                                            // ends and the static initializer returns normally.
                                            break decoding;
                                        }
                                    // First-source chunk: store it and, while text remains, read
                                    // the next length and restart the labelled loop, which resets
                                    // salt to 76 and nextStage to -1.
                                    default:
                                        table[count++] = decodedChunk;
                                        if ((offset += chunkLength) < sourceLength) {
                                            chunkLength = source.charAt(offset);
                                            continue decoding;
                                        }
                                        // Switches to the second source: new text, a first-chunk
                                        // length of 24 and offset -1, so the increment below lands
                                        // on index 0.
                                        source = "";
                                        sourceLength = ""
                                                .length();
                                        chunkLength = '\u0018';
                                        offset = -1;
                                        break;
                                }
                                // Prepares the next stage-0 chunk with salt 19; breaking out of
                                // the innermost loop reruns the middle loop, which copies
                                // nextStage into stage and rebuilds buffer from chunk.
                                salt = 19;
                                offset++;
                                chunk = source.substring(offset, offset + chunkLength);
                                nextStage = 0;
                                break;
                            }
                            // The end of the chunk is not reached yet, so the loop drops back to
                            // the XOR step for the char at index.
                            complete = 0;
                            continue;
                        }
                        int mixKey = mix;
                        char[] target = buffer;
                        int at = index;
                        while (true) {
                            char current = target[at];
                            int mask;
                            // The mask depends on the char's position within the chunk modulo 7,
                            // so positions 0, 7 and 14 share mask 95. For example, position 9
                            // gives 9 % 7 = 2 and mask 87, and with salt 76 the char is XORed with
                            // 76 ^ 87 = 27.
                            switch (index % 7) {
                                case 0:
                                    mask = 95;
                                    break;
                                case 1:
                                    mask = 11;
                                    break;
                                case 2:
                                    mask = 87;
                                    break;
                                case 3:
                                    mask = 7;
                                    break;
                                case 4:
                                    mask = 86;
                                    break;
                                case 5:
                                    mask = 44;
                                    break;
                                default:
                                    mask = 50;
                                    break;
                            }
                            // Each char is XORed in place with the salt combined with its position
                            // mask; buffer is edited directly and turned into a string only once
                            // index reaches limit.
                            target[at] = (char) (current ^ (mixKey ^ mask));
                            index++;
                            // Both salts used here, 76 and 19, are non-zero, so after each char
                            // control returns to the end-of-chunk test with complete set to 1.
                            if (mix != 0) {
                                complete = 1;
                                break;
                            }
                            mixKey = mix;
                            target = buffer;
                            at = mix;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any failure, including the unwrapped cause of a reflective call, is rethrown as is;
            // a non-Error throwable escaping a static initializer reaches the first user of the
            // class as an ExceptionInInitializerError.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tests candidate with up to iterations rounds and returns a PrimeCandidate from one of
     * several reflective factories. With a positive key and null flags, it validates candidate and
     * random and rejects iterations below 1. It returns early when an int query on the candidate
     * equals 2, or when a boolean query with argument 0 is false. Otherwise it derives the round
     * inputs and runs the rounds. Any round may end the test by returning, and surviving every
     * round returns the no-argument factory's result.
     */
    public static PrimeCandidate probablePrimeTest(BigInteger candidate, SecureRandom random, long key, int iterations) throws Throwable {
        // Two keys are derived from the caller's key by XOR with fixed constants: checkKey goes to
        // the candidate validation call and rangeKey to the per-round draw, so both follow any
        // change to key.
        long checkKey = key ^ 0x1e6954038a03L;
        long rangeKey = key ^ 0x270e0defd3a0L;
        // Read once here; a null result keeps the code on the full test path, while a non-null
        // result makes many of the labelled blocks below exit early or skip a comparison.
        String[] flags = PrimeCandidate.flags();
        try {
            // Validation arguments are the candidate, checkKey and a message fragment from the
            // string table, fetched through decode with the low 32 bits of key.
            Object[] checkArgs = ReflectionHelper.args(candidate, checkKey, decode(-1021690650 - 31684, 1021690650 + 20717, (int) key));
            Method check = ReflectionHelper.method(5555932539838480983L, key);
            try {
                check.invoke(null, checkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // random is checked only after the candidate validation succeeds, so a bad candidate
            // is reported first even when random is also null.
            if (random == null) {
                throw new IllegalArgumentException(decode(-1021690650 - 31683, -1021690650 - 24064, (int) key));
            }
        } catch (IllegalArgumentException ex) {
            // passThrough returns its argument, so this throw rethrows the original
            // IllegalArgumentException with its own message and stack trace.
            throw passThrough(ex);
        }
        BigInteger checked;
        // The nested labelled blocks replace nested ifs: a break jumps past the rest of the named
        // block, so each break decides which of the later checks still run.
        parityChecked: {
            int state;
            sizeChecked: {
                int threshold;
                iterationsSkipped: {
                    iterationsValid: {
                        IllegalArgumentException failure;
                        try {
                            // state and threshold start as iterations and 1. If key is negative or
                            // flags exist, the block exits here, and the equality test below
                            // compares iterations with 1 instead of the candidate's int query with
                            // 2.
                            state = iterations;
                            threshold = 1;
                            if (key < 0L || flags != null) {
                                break iterationsSkipped;
                            }
                            // At least one round is required; iterations of 0 or below fall
                            // through to an IllegalArgumentException whose message comes from
                            // decode.
                            if (state >= threshold) {
                                break iterationsValid;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw passThrough(ex);
                            } catch (IllegalArgumentException inner) {
                                failure = inner;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            throw new IllegalArgumentException(decode(-1021690650 - 31686, -1021690650 - 29017, (int) key));
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                        }
                        throw passThrough(failure);
                    }
                    try {
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(5372890678943664051L, key);
                        try {
                            // Integer result of a no-argument query on the candidate; on the usual
                            // path it is compared with threshold 2 right after, and with flags
                            // present it goes straight to the state == 0 test.
                            state = (Integer) method.invoke(candidate, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (flags != null) {
                            break sizeChecked;
                        }
                        threshold = 2;
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                }
                try {
                    // On a match the no-argument factory's result is returned at once; it is the
                    // same factory that answers after all rounds pass, so no rounds run for this
                    // case.
                    if (state == threshold) {
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(5555600325338073273L, key);
                        try {
                            return (PrimeCandidate) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException ex) {
                    throw passThrough(ex);
                }
                try {
                    checked = candidate;
                    Object[] testArgs = flags;
                    // On the usual path the boolean query gets the single argument 0. A
                    // non-negative key with non-null flags skips the query, and a negative key
                    // invokes it with testArgs as they stand.
                    if (key >= 0L) {
                        if (testArgs != null) {
                            break parityChecked;
                        }
                        testArgs = ReflectionHelper.args(0);
                    }
                    Method method = ReflectionHelper.method(5373129312199557515L, key);
                    try {
                        state = ((Boolean) method.invoke(checked, testArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (IllegalArgumentException ex) {
                    throw passThrough(ex);
                }
            }
            try {
                // A false boolean query (state 0) ends the test through the one-argument factory.
                // That factory is fed field 5555473239036555216, the same field given to the
                // per-round draw and to the repeated residue step.
                if (state == 0) {
                    Object[] args = ReflectionHelper.args(ReflectionHelper.field(5555473239036555216L, key).get(null));
                    Method method = ReflectionHelper.method(5555684782172863006L, key);
                    try {
                        return (PrimeCandidate) method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            // Reached when the boolean query was true or when flags bypassed it; the candidate
            // then serves as the modulus for every round.
            checked = candidate;
        }
        BigInteger modulus = checked;
        // The same method id is applied to the candidate twice, with field 5555628726024512283 and
        // field 5555473239036555216. The results are kept as candidateMinusOne and
        // candidateMinusTwo: rounds compare residues with the first and pass the second to the
        // draw.
        Object[] oneArgs = ReflectionHelper.args(ReflectionHelper.field(5555628726024512283L, key).get(null));
        Method method = ReflectionHelper.method(5605792022569411633L, key);
        BigInteger candidateMinusOne;
        try {
            candidateMinusOne = (BigInteger) method.invoke(candidate, oneArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] offsetArgs = ReflectionHelper.args(ReflectionHelper.field(5555473239036555216L, key).get(null));
        Method offsetMethod = ReflectionHelper.method(5605792022569411633L, key);
        BigInteger candidateMinusTwo;
        try {
            candidateMinusTwo = (BigInteger) offsetMethod.invoke(candidate, offsetArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method zerosMethod = ReflectionHelper.method(5555268766935998755L, key);
        int shifts;
        try {
            // shifts is an int query on candidateMinusOne and bounds the stepping loop in every
            // round; oddPart is candidateMinusOne passed with shifts to another method. Both stay
            // fixed for all rounds.
            shifts = (Integer) zerosMethod.invoke(candidateMinusOne, emptyArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] shiftArgs = ReflectionHelper.args(shifts);
        Method shiftMethod = ReflectionHelper.method(5373276762844440843L, key);
        BigInteger oddPart;
        int round;
        try {
            oddPart = (BigInteger) shiftMethod.invoke(candidateMinusOne, shiftArgs);
            round = 0;
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        // Holds a reflective failure from the per-round draw; breaking out of rounds with it set
        // leads to the throw after the loop, which rethrows its cause.
        InvocationTargetException invocationFailure;
        // One pass per round: round counts the rounds passed so far. A passing round increments it
        // and continues here, while a round that settles the answer returns from inside.
        rounds: while (true) {
            Object drawn = null;
            int exhausted;
            // A new value is drawn each round from a static method given field
            // 5555473239036555216, candidateMinusTwo, rangeKey and random; a failure here is not
            // unwrapped on the spot but carried to the end of the method.
            if (round < iterations) {
                Object[] roundArgs = ReflectionHelper.args(ReflectionHelper.field(5555473239036555216L, key).get(null), candidateMinusTwo, rangeKey, random);
                Method roundMethod = ReflectionHelper.method(5605741237641556389L, key);
                try {
                    drawn = roundMethod.invoke(null, roundArgs);
                } catch (InvocationTargetException ex) {
                    invocationFailure = ex;
                    break;
                }
                exhausted = 0;
            } else {
                // exhausted set to 1 means round has reached iterations, so every round has
                // passed.
                exhausted = 1;
            }
            while (true) {
                if (exhausted != 0) {
                    Object[] roundArgs = ReflectionHelper.noArgs();
                    Method roundMethod = ReflectionHelper.method(5555600325338073273L, key);
                    try {
                        drawn = (PrimeCandidate) roundMethod.invoke(null, roundArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // With a non-negative key, the no-argument factory's result is the answer once
                    // every round has passed.
                    if (key >= 0L) {
                        return (PrimeCandidate) drawn;
                    }
                    exhausted = 0;
                    continue;
                }
                BigInteger witness;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // The drawn value serves as this round's witness.
                    witness = (BigInteger) drawn;
                } catch (InvocationTargetException ex) {
                    invocationFailure = ex;
                    break;
                }
                Object[] roundArgs = ReflectionHelper.args(modulus);
                // The witness is first combined with the modulus through method
                // 5555247561868910205; the result, divisor, decides whether the round goes on or
                // the whole test ends.
                Method roundMethod = ReflectionHelper.method(5555247561868910205L, key);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) roundMethod.invoke(witness, roundArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                BigInteger power;
                powered: {
                    BigInteger exponentValue;
                    exponentChosen: {
                        coprime: {
                            IllegalArgumentException coprimeFailure;
                            try {
                                power = divisor;
                                // A non-positive key skips the step below and leaves the round's
                                // residue equal to divisor.
                                if (key <= 0L) {
                                    break powered;
                                }
                                exponentValue = (BigInteger) ReflectionHelper.field(5555628726024512283L, key).get(null);
                                // With flags present the comparison is skipped, and divisor is
                                // stepped with field 5555628726024512283 in place of oddPart.
                                if (flags != null) {
                                    break exponentChosen;
                                }
                                Object[] stepArgs = ReflectionHelper.args(exponentValue);
                                Method stepMethod = ReflectionHelper.method(5373162225408518385L, key);
                                int comparison;
                                try {
                                    comparison = (Integer) stepMethod.invoke(power, stepArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // comparison is the int from method 5373162225408518385 on divisor
                                // with field 5555628726024512283. A value of 0 or less continues
                                // the round with the witness and oddPart; anything above 0 ends
                                // the test through the one-argument factory with divisor.
                                if (comparison <= 0) {
                                    break coprime;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                    coprimeFailure = inner;
                                    throw passThrough(coprimeFailure);
                                }
                            }
                            try {
                                Object[] stepArgs = ReflectionHelper.args(divisor);
                                Method stepMethod = ReflectionHelper.method(5555684782172863006L, key);
                                try {
                                    return (PrimeCandidate) stepMethod.invoke(null, stepArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (IllegalArgumentException ex) {
                                coprimeFailure = ex;
                            }
                            throw passThrough(coprimeFailure);
                        }
                        // On the usual path the starting residue is method 5373047910542169820
                        // applied to the witness with oddPart and the modulus; the stepping loop
                        // uses the same method with field 5555473239036555216 instead of oddPart.
                        power = witness;
                        exponentValue = oddPart;
                    }
                    Object[] stepArgs = ReflectionHelper.args(exponentValue, modulus);
                    Method stepMethod = ReflectionHelper.method(5373047910542169820L, key);
                    try {
                        power = (BigInteger) stepMethod.invoke(power, stepArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // The residue is what the round inspects: first against field 5555628726024512283,
                // then against candidateMinusOne, then through the stepping loop.
                BigInteger residue = power;
                String[] roundFlags;
                roundDone: {
                    flagged: {
                        witnessPassed: {
                            IllegalArgumentException checkFailure;
                            IllegalArgumentException rethrown;
                            failed: {
                                try {
                                    roundFlags = flags;
                                    // A negative key skips all of this round's checks; the
                                    // roundFlags test after the round then decides whether another
                                    // round runs.
                                    if (key < 0L) {
                                        break roundDone;
                                    }
                                    if (roundFlags != null) {
                                        break flagged;
                                    }
                                    Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(5555628726024512283L, key).get(null));
                                    Method stepMethod = ReflectionHelper.method(5373414778358451507L, key);
                                    boolean isOne;
                                    try {
                                        isOne = (Boolean) stepMethod.invoke(residue, stepArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    // A starting residue equal to field 5555628726024512283 passes
                                    // the round at once: witnessPassed leads to round++ and, with
                                    // null flags, the next round.
                                    if (isOne) {
                                        break witnessPassed;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw passThrough(ex);
                                    } catch (IllegalArgumentException inner) {
                                        checkFailure = inner;
                                        break failed;
                                    }
                                }
                                int hitMinusOne;
                                minusOneChecked: {
                                    try {
                                        try {
                                            Object[] stepArgs = ReflectionHelper.args(candidateMinusOne);
                                            Method stepMethod = ReflectionHelper.method(5373414778358451507L, key);
                                            try {
                                                hitMinusOne = ((Boolean) stepMethod.invoke(residue, stepArgs)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            if (flags != null) {
                                                break minusOneChecked;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            checkFailure = ex;
                                            break failed;
                                        }
                                        // A starting residue equal to candidateMinusOne also
                                        // passes the round when key is non-negative. Otherwise
                                        // hitMinusOne is reset to 0, unless flags jumped past the
                                        // reset with the compared value intact.
                                        if (hitMinusOne != 0 && key >= 0L) {
                                            break witnessPassed;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        rethrown = ex;
                                        throw passThrough(rethrown);
                                    }
                                    hitMinusOne = 0;
                                }
                                // sawMinusOne records whether any residue in this round equalled
                                // candidateMinusOne; previous keeps the residue from before the
                                // latest step and is used when the round ends without a pass.
                                int sawMinusOne = hitMinusOne;
                                BigInteger previous = residue;
                                // squarings starts at 1 because the starting residue already
                                // counts, so at most shifts - 1 further steps run; with shifts =
                                // 3, steps run at squarings 1 and 2, and the loop stops at 3.
                                int squarings = 1;
                                while (true) {
                                    int doneSquaring;
                                    // Each step replaces residue with method 5373047910542169820
                                    // applied to residue with field 5555473239036555216 and the
                                    // modulus; once squarings reaches shifts, doneSquaring is set
                                    // and the end-of-round checks run instead.
                                    if (squarings < shifts) {
                                        Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(5555473239036555216L, key).get(null), modulus);
                                        Method stepMethod = ReflectionHelper.method(5373047910542169820L, key);
                                        try {
                                            residue = (BigInteger) stepMethod.invoke(residue, stepArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        doneSquaring = 0;
                                    } else {
                                        doneSquaring = 1;
                                    }
                                    // Dispatches on doneSquaring: 0 inspects the newest residue
                                    // and 1 runs the end-of-round checks. continue re-enters after
                                    // doneSquaring changes, and break returns to the outer loop
                                    // for another step.
                                    while (true) {
                                        IllegalArgumentException squareFailure;
                                        IllegalArgumentException squareRethrown;
                                        squareFailed: {
                                            int matched;
                                            String[] squareFlags;
                                            flagsRead: {
                                                squaringDone: {
                                                    if (doneSquaring == 0) {
                                                        stepDone: {
                                                            BigInteger latest;
                                                            latestChosen: {
                                                                matchChecked: {
                                                                    IllegalArgumentException matchFailure;
                                                                    try {
                                                                        Object[] stepArgs = ReflectionHelper.args(candidateMinusOne);
                                                                        Method stepMethod = ReflectionHelper.method(5373414778358451507L, key);
                                                                        try {
                                                                            // matched records whether the newest residue equals
                                                                            // candidateMinusOne.
                                                                            matched = ((Boolean) stepMethod.invoke(residue,
                                                                                    stepArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException ex) {
                                                                            throw ex.getTargetException();
                                                                        }
                                                                        squareFlags = flags;
                                                                        if (key < 0L) {
                                                                            break flagsRead;
                                                                        }
                                                                        if (squareFlags != null) {
                                                                            break squaringDone;
                                                                        }
                                                                        if (flags != null) {
                                                                            break matchChecked;
                                                                        }
                                                                    } catch (IllegalArgumentException ex) {
                                                                        try {
                                                                            throw passThrough(ex);
                                                                        } catch (IllegalArgumentException inner) {
                                                                            matchFailure = inner;
                                                                            throw passThrough(matchFailure);
                                                                        }
                                                                    }
                                                                    notMatched: {
                                                                        try {
                                                                            // No match skips to the comparison with field
                                                                            // 5555628726024512283 below; a match first sets
                                                                            // sawMinusOne.
                                                                            if (matched == 0) {
                                                                                break notMatched;
                                                                            }
                                                                        } catch (IllegalArgumentException ex) {
                                                                            matchFailure = ex;
                                                                            throw passThrough(matchFailure);
                                                                        }
                                                                        sawMinusOne = 1;
                                                                        try {
                                                                            String[] newFlags = flags;
                                                                            // With a positive key and null flags, a match stops
                                                                            // stepping, and the end-of-round checks then pass
                                                                            // the round through sawMinusOne. With flags present,
                                                                            // DialogResult.store gets a fresh four-slot array
                                                                            // for a positive key, or the flags array itself
                                                                            // otherwise.
                                                                            if (key > 0L) {
                                                                                if (newFlags == null) {
                                                                                    doneSquaring = 1;
                                                                                    continue;
                                                                                }
                                                                                newFlags = new String[4];
                                                                                DialogResult.store(newFlags);
                                                                            } else {
                                                                                DialogResult.store(newFlags);
                                                                            }
                                                                        } catch (IllegalArgumentException ex) {
                                                                            throw passThrough(ex);
                                                                        }
                                                                    }
                                                                    try {
                                                                        // Without a match and with a positive key, the
                                                                        // residue is also compared with field
                                                                        // 5555628726024512283. If equal, stepping stops and
                                                                        // the end-of-round checks run; otherwise previous
                                                                        // takes this residue and squarings grows by one.
                                                                        if (key > 0L) {
                                                                            latest = residue;
                                                                            if (flags == null) {
                                                                                Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(5555628726024512283L, key)
                                                                                        .get(null));
                                                                                Method stepMethod = ReflectionHelper.method(5373414778358451507L, key);
                                                                                try {
                                                                                    matched = ((Boolean) stepMethod.invoke(latest,
                                                                                            stepArgs)).booleanValue() ? 1 : 0;
                                                                                    break matchChecked;
                                                                                } catch (InvocationTargetException ex) {
                                                                                    throw ex.getTargetException();
                                                                                }
                                                                            }
                                                                            break latestChosen;
                                                                        }
                                                                        break stepDone;
                                                                    } catch (IllegalArgumentException ex) {
                                                                        throw passThrough(ex);
                                                                    }
                                                                }
                                                                if (matched != 0) {
                                                                    doneSquaring = 1;
                                                                    continue;
                                                                }
                                                                latest = residue;
                                                            }
                                                            previous = latest;
                                                            squarings++;
                                                        }
                                                        // With flags present a single step ends the
                                                        // stepping; with null flags, break returns to the
                                                        // outer loop for the next step or the squarings
                                                        // limit test.
                                                        if (flags != null) {
                                                            doneSquaring = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    // A negative key sends control back to inspecting
                                                    // the residue rather than into the end-of-round
                                                    // checks.
                                                    if (key < 0L) {
                                                        doneSquaring = 0;
                                                        continue;
                                                    }
                                                    // At the end of stepping, matched takes the value of
                                                    // sawMinusOne, so a round in which any residue
                                                    // equalled candidateMinusOne passes just below.
                                                    matched = sawMinusOne;
                                                }
                                                try {
                                                    squareFlags = flags;
                                                } catch (IllegalArgumentException ex) {
                                                    squareFailure = ex;
                                                    break squareFailed;
                                                }
                                            }
                                            IllegalArgumentException flagFailure;
                                            oneChecked: {
                                                flagsSkipped: {
                                                    try {
                                                        // A positive key with null flags passes the round
                                                        // when matched is set; otherwise matched is
                                                        // recomputed as whether the last residue equals
                                                        // field 5555628726024512283. A non-positive key
                                                        // skips straight to the final block.
                                                        if (key <= 0L) {
                                                            break oneChecked;
                                                        }
                                                        if (squareFlags != null) {
                                                            break flagsSkipped;
                                                        }
                                                        if (matched != 0) {
                                                            break witnessPassed;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        squareFailure = ex;
                                                        break squareFailed;
                                                    }
                                                    try {
                                                        Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(5555628726024512283L, key).get(null));
                                                        Method stepMethod = ReflectionHelper.method(5373414778358451507L, key);
                                                        try {
                                                            matched = ((Boolean) stepMethod.invoke(residue, stepArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        squareRethrown = ex;
                                                        throw passThrough(squareRethrown);
                                                    }
                                                }
                                                try {
                                                    squareFlags = flags;
                                                } catch (IllegalArgumentException ex) {
                                                    flagFailure = ex;
                                                    throw passThrough(flagFailure);
                                                }
                                            }
                                            Object outcome;
                                            InvocationTargetException outcomeFailure;
                                            outcomeReady: {
                                                factorFound: {
                                                    squaredChecked: {
                                                        squaredSkipped: {
                                                            try {
                                                                // If the last residue equals field
                                                                // 5555628726024512283, previous already holds the
                                                                // value before it and is used as is.
                                                                if (squareFlags != null) {
                                                                    break squaredChecked;
                                                                }
                                                                if (matched != 0) {
                                                                    break squaredSkipped;
                                                                }
                                                            } catch (IllegalArgumentException ex) {
                                                                flagFailure = ex;
                                                                throw passThrough(flagFailure);
                                                            }
                                                            // Otherwise one more step is applied, and previous
                                                            // becomes the stepped value unless that value equals
                                                            // the field; in that case previous stays at the
                                                            // residue before it.
                                                            previous = residue;
                                                            Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(5555473239036555216L, key).get(null),
                                                                    modulus);
                                                            Method stepMethod = ReflectionHelper.method(5373047910542169820L, key);
                                                            BigInteger squared;
                                                            try {
                                                                squared = (BigInteger) stepMethod.invoke(residue, stepArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                            try {
                                                                Object[] moreArgs = ReflectionHelper.args(ReflectionHelper.field(5555628726024512283L, key)
                                                                        .get(null));
                                                                Method nextMethod = ReflectionHelper.method(5373414778358451507L, key);
                                                                try {
                                                                    matched = ((Boolean) nextMethod.invoke(squared,
                                                                            moreArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException ex) {
                                                                    throw ex.getTargetException();
                                                                }
                                                                if (flags != null) {
                                                                    break squaredChecked;
                                                                }
                                                                if (matched == 0) {
                                                                    previous = squared;
                                                                }
                                                            } catch (IllegalArgumentException ex) {
                                                                throw passThrough(ex);
                                                            }
                                                        }
                                                        // previous goes through the method that formed
                                                        // candidateMinusOne, with field 5555628726024512283.
                                                        // The result then goes through method
                                                        // 5555247561868910205 with the modulus, the pair of
                                                        // steps a witness gets at the start of a round, and
                                                        // it replaces divisor.
                                                        Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(5555628726024512283L, key).get(null));
                                                        Method stepMethod = ReflectionHelper.method(5605792022569411633L, key);
                                                        Object shifted;
                                                        try {
                                                            shifted = stepMethod.invoke(previous, stepArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        Object[] moreArgs = ReflectionHelper.args(modulus);
                                                        Method nextMethod = ReflectionHelper.method(5555247561868910205L, key);
                                                        try {
                                                            divisor = (BigInteger) nextMethod.invoke(shifted, moreArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        try {
                                                            outcome = divisor;
                                                            if (key <= 0L) {
                                                                break outcomeReady;
                                                            }
                                                            // With flags present the comparison is skipped, and
                                                            // divisor goes straight to the one-argument factory.
                                                            if (flags != null) {
                                                                break factorFound;
                                                            }
                                                            Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(5555628726024512283L, key).get(null));
                                                            Method compareMethod = ReflectionHelper.method(5373162225408518385L, key);
                                                            try {
                                                                matched = (Integer) compareMethod.invoke(outcome, compareArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            throw passThrough(ex);
                                                        }
                                                    }
                                                    // The int from method 5373162225408518385 on divisor
                                                    // with field 5555628726024512283 picks the answer. A
                                                    // value of 0 or less returns the no-argument factory
                                                    // 5555451860677292395, and above 0 returns the
                                                    // one-argument factory with divisor.
                                                    if (matched <= 0) {
                                                        Object[] stepArgs = ReflectionHelper.noArgs();
                                                        Method stepMethod = ReflectionHelper.method(5555451860677292395L, key);
                                                        try {
                                                            return (PrimeCandidate) stepMethod.invoke(null, stepArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                    }
                                                    outcome = divisor;
                                                }
                                                Object[] stepArgs = ReflectionHelper.args(outcome);
                                                Method stepMethod = ReflectionHelper.method(5555684782172863006L, key);
                                                try {
                                                    outcome = stepMethod.invoke(null, stepArgs);
                                                } catch (InvocationTargetException ex) {
                                                    outcomeFailure = ex;
                                                    throw outcomeFailure.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                // The factory's result is the method's answer; once
                                                // a round gets here, no further rounds run.
                                                return (PrimeCandidate) outcome;
                                            } catch (InvocationTargetException ex) {
                                                outcomeFailure = ex;
                                            }
                                            throw outcomeFailure.getTargetException();
                                        }
                                        try {
                                            // Rethrows, unchanged, an IllegalArgumentException
                                            // caught while reading flags in the end-of-round
                                            // checks.
                                            throw passThrough(squareFailure);
                                        } catch (IllegalArgumentException ex) {
                                            squareRethrown = ex;
                                        }
                                        throw passThrough(squareRethrown);
                                    }
                                }
                            }
                            try {
                                // Rethrows, unchanged, an IllegalArgumentException caught while
                                // comparing the round's starting residue.
                                throw passThrough(checkFailure);
                            } catch (IllegalArgumentException ex) {
                                rethrown = ex;
                            }
                            throw passThrough(rethrown);
                        }
                        // The round passed, so the count grows. With null flags the next round
                        // starts; with flags present exhausted is set, and the no-argument factory
                        // answers.
                        round++;
                    }
                    roundFlags = flags;
                }
                if (roundFlags == null) {
                    continue rounds;
                }
                exhausted = 1;
            }
            break;
        }
        // Reached when the per-round draw failed: the exception its call threw is rethrown as the
        // method's failure.
        throw invocationFailure.getTargetException();
    }

    /**
     * Rejects a candidate with an IllegalArgumentException whose message is name followed by a
     * decoded suffix. With a non-negative key and null flags it fails on a null value, on a first
     * int query below 1, or on a second int query below 2, and returns normally otherwise. A
     * negative key or non-null flags runs only the first query against 1. For example, answers 5
     * and 1 are rejected, and 5 and 2 pass.
     */
    private static void checkCandidate(BigInteger value, long key, String name) throws Throwable {
        String[] flags = PrimeCandidate.flags();
        IllegalArgumentException failure;
        invalid: {
            IllegalArgumentException caught;
            IllegalArgumentException rethrown;
            rethrow: {
                BigInteger target;
                Object[] args;
                argsReady: {
                    try {
                        target = value;
                        args = flags;
                        // The null check runs only with a non-negative key and null flags; with a
                        // negative key the null check and the argument reset below are both
                        // skipped.
                        if (key < 0L) {
                            break argsReady;
                        }
                        if (args == null) {
                            if (target == null) {
                                break invalid;
                            }
                            target = value;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    try {
                        args = ReflectionHelper.noArgs();
                    } catch (IllegalArgumentException ex) {
                        caught = ex;
                        break rethrow;
                    }
                }
                int size;
                int minimum;
                sizeRead: {
                    try {
                        Method method = ReflectionHelper.method(-4049102754381864719L, key);
                        try {
                            size = (Integer) method.invoke(target, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // A first query below 1 rejects the value; with a negative key or non-null
                        // flags this is the only size test.
                        minimum = 1;
                        if (key < 0L || flags != null) {
                            break sizeRead;
                        }
                        if (size < minimum) {
                            break invalid;
                        }
                    } catch (IllegalArgumentException ex) {
                        caught = ex;
                        break rethrow;
                    }
                    try {
                        Object[] sizeArgs = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(-4570227891585790544L, key);
                        try {
                            // The second query reads from value, the same reference as target
                            // here, and raises the minimum to 2 for the final test.
                            size = (Integer) method.invoke(value, sizeArgs);
                            minimum = 2;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        rethrown = ex;
                        throw passThrough(rethrown);
                    }
                }
                try {
                    if (size < minimum) {
                        break invalid;
                    }
                    return;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw passThrough(failure);
                }
            }
            try {
                throw passThrough(caught);
            } catch (IllegalArgumentException ex) {
                rethrown = ex;
            }
            throw passThrough(rethrown);
        }
        try {
            // The message is the caller's name with a suffix from decode, using the low 32 bits of
            // key.
            throw new IllegalArgumentException("" + name + decode(-1759876890 - 7620, 1759876890 - 3560, (int) key));
        } catch (IllegalArgumentException ex) {
            failure = ex;
        }
        throw passThrough(failure);
    }

    // Returns the given exception unchanged.
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        // Returning instead of throwing lets callers write throw passThrough(ex), which the
        // compiler accepts as ending the block while the same exception object propagates.
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decode(int index, int seed, int key) {
        // slot mixes the call-site index with the key's low 32 bits and a fixed constant, keeping
        // 16 bits; it must land in 0..3 to index encoded and decoded.
        int slot = (index ^ key ^ 0xffff88d5) & 0xffff;
        // Only the first call for a slot decodes; later calls return the cached string even if
        // they pass a different seed or key.
        if (decoded[slot] == null) {
            char[] chars = encoded[slot].toCharArray();
            int shift;
            // The first char of the entry, taken modulo 256, selects a shift from a fixed
            // 256-entry table; for example, a first char of 0 gives shift 12.
            switch (chars[0] & 0xff) {
                case 0: shift = 12; break;
                case 1: shift = 138; break;
                case 2: shift = 209; break;
                case 3: shift = 127; break;
                case 4: shift = 176; break;
                case 5: shift = 125; break;
                case 6: shift = 197; break;
                case 7: shift = 18; break;
                case 8: shift = 172; break;
                case 9: shift = 218; break;
                case 10: shift = 117; break;
                case 11: shift = 34; break;
                case 12: shift = 180; break;
                case 13: shift = 17; break;
                case 14: shift = 170; break;
                case 15: shift = 60; break;
                case 16: shift = 132; break;
                case 17: shift = 103; break;
                case 18: shift = 72; break;
                case 19: shift = 129; break;
                case 20: shift = 219; break;
                case 21: shift = 4; break;
                case 22: shift = 102; break;
                case 23: shift = 120; break;
                case 24: shift = 144; break;
                case 25: shift = 135; break;
                case 26: shift = 52; break;
                case 27: shift = 151; break;
                case 28: shift = 98; break;
                case 29: shift = 143; break;
                case 30: shift = 88; break;
                case 31: shift = 253; break;
                case 32: shift = 179; break;
                case 33: shift = 178; break;
                case 34: shift = 43; break;
                case 35: shift = 162; break;
                case 36: shift = 9; break;
                case 37: shift = 23; break;
                case 38: shift = 200; break;
                case 39: shift = 229; break;
                case 40: shift = 99; break;
                case 41: shift = 96; break;
                case 42: shift = 115; break;
                case 43: shift = 182; break;
                case 44: shift = 81; break;
                case 45: shift = 74; break;
                case 46: shift = 188; break;
                case 47: shift = 87; break;
                case 48: shift = 45; break;
                case 49: shift = 186; break;
                case 50: shift = 164; break;
                case 51: shift = 232; break;
                case 52: shift = 6; break;
                case 53: shift = 234; break;
                case 54: shift = 5; break;
                case 55: shift = 158; break;
                case 56: shift = 42; break;
                case 57: shift = 104; break;
                case 58: shift = 216; break;
                case 59: shift = 187; break;
                case 60: shift = 16; break;
                case 61: shift = 237; break;
                case 62: shift = 119; break;
                case 63: shift = 131; break;
                case 64: shift = 94; break;
                case 65: shift = 28; break;
                case 66: shift = 194; break;
                case 67: shift = 91; break;
                case 68: shift = 95; break;
                case 69: shift = 14; break;
                case 70: shift = 114; break;
                case 71: shift = 67; break;
                case 72: shift = 22; break;
                case 73: shift = 241; break;
                case 74: shift = 128; break;
                case 75: shift = 181; break;
                case 76: shift = 77; break;
                case 77: shift = 27; break;
                case 78: shift = 75; break;
                case 79: shift = 249; break;
                case 80: shift = 225; break;
                case 81: shift = 142; break;
                case 82: shift = 71; break;
                case 83: shift = 149; break;
                case 84: shift = 236; break;
                case 85: shift = 190; break;
                case 86: shift = 126; break;
                case 87: shift = 108; break;
                case 88: shift = 227; break;
                case 89: shift = 82; break;
                case 90: shift = 123; break;
                case 91: shift = 165; break;
                case 92: shift = 89; break;
                case 93: shift = 76; break;
                case 94: shift = 7; break;
                case 95: shift = 41; break;
                case 96: shift = 156; break;
                case 97: shift = 251; break;
                case 98: shift = 133; break;
                case 99: shift = 112; break;
                case 100: shift = 85; break;
                case 101: shift = 155; break;
                case 102: shift = 65; break;
                case 103: shift = 110; break;
                case 104: shift = 107; break;
                case 105: shift = 78; break;
                case 106: shift = 205; break;
                case 107: shift = 247; break;
                case 108: shift = 68; break;
                case 109: shift = 79; break;
                case 110: shift = 201; break;
                case 111: shift = 212; break;
                case 112: shift = 50; break;
                case 113: shift = 167; break;
                case 114: shift = 58; break;
                case 115: shift = 111; break;
                case 116: shift = 29; break;
                case 117: shift = 39; break;
                case 118: shift = 0; break;
                case 119: shift = 244; break;
                case 120: shift = 207; break;
                case 121: shift = 57; break;
                case 122: shift = 24; break;
                case 123: shift = 20; break;
                case 124: shift = 40; break;
                case 125: shift = 214; break;
                case 126: shift = 1; break;
                case 127: shift = 48; break;
                case 128: shift = 221; break;
                case 129: shift = 175; break;
                case 130: shift = 97; break;
                case 131: shift = 63; break;
                case 132: shift = 250; break;
                case 133: shift = 70; break;
                case 134: shift = 11; break;
                case 135: shift = 191; break;
                case 136: shift = 101; break;
                case 137: shift = 140; break;
                case 138: shift = 148; break;
                case 139: shift = 73; break;
                case 140: shift = 105; break;
                case 141: shift = 121; break;
                case 142: shift = 213; break;
                case 143: shift = 204; break;
                case 144: shift = 59; break;
                case 145: shift = 203; break;
                case 146: shift = 69; break;
                case 147: shift = 196; break;
                case 148: shift = 199; break;
                case 149: shift = 157; break;
                case 150: shift = 122; break;
                case 151: shift = 245; break;
                case 152: shift = 248; break;
                case 153: shift = 49; break;
                case 154: shift = 84; break;
                case 155: shift = 198; break;
                case 156: shift = 10; break;
                case 157: shift = 189; break;
                case 158: shift = 222; break;
                case 159: shift = 54; break;
                case 160: shift = 25; break;
                case 161: shift = 53; break;
                case 162: shift = 169; break;
                case 163: shift = 56; break;
                case 164: shift = 62; break;
                case 165: shift = 224; break;
                case 166: shift = 141; break;
                case 167: shift = 46; break;
                case 168: shift = 226; break;
                case 169: shift = 134; break;
                case 170: shift = 185; break;
                case 171: shift = 145; break;
                case 172: shift = 202; break;
                case 173: shift = 152; break;
                case 174: shift = 100; break;
                case 175: shift = 171; break;
                case 176: shift = 220; break;
                case 177: shift = 228; break;
                case 178: shift = 130; break;
                case 179: shift = 254; break;
                case 180: shift = 90; break;
                case 181: shift = 83; break;
                case 182: shift = 37; break;
                case 183: shift = 206; break;
                case 184: shift = 146; break;
                case 185: shift = 86; break;
                case 186: shift = 215; break;
                case 187: shift = 21; break;
                case 188: shift = 230; break;
                case 189: shift = 38; break;
                case 190: shift = 139; break;
                case 191: shift = 61; break;
                case 192: shift = 183; break;
                case 193: shift = 159; break;
                case 194: shift = 8; break;
                case 195: shift = 26; break;
                case 196: shift = 35; break;
                case 197: shift = 3; break;
                case 198: shift = 240; break;
                case 199: shift = 243; break;
                case 200: shift = 64; break;
                case 201: shift = 239; break;
                case 202: shift = 160; break;
                case 203: shift = 168; break;
                case 204: shift = 184; break;
                case 205: shift = 174; break;
                case 206: shift = 36; break;
                case 207: shift = 231; break;
                case 208: shift = 31; break;
                case 209: shift = 51; break;
                case 210: shift = 166; break;
                case 211: shift = 33; break;
                case 212: shift = 238; break;
                case 213: shift = 113; break;
                case 214: shift = 252; break;
                case 215: shift = 217; break;
                case 216: shift = 246; break;
                case 217: shift = 93; break;
                case 218: shift = 211; break;
                case 219: shift = 13; break;
                case 220: shift = 137; break;
                case 221: shift = 30; break;
                case 222: shift = 136; break;
                case 223: shift = 223; break;
                case 224: shift = 195; break;
                case 225: shift = 154; break;
                case 226: shift = 208; break;
                case 227: shift = 161; break;
                case 228: shift = 116; break;
                case 229: shift = 118; break;
                case 230: shift = 147; break;
                case 231: shift = 242; break;
                case 232: shift = 44; break;
                case 233: shift = 233; break;
                case 234: shift = 235; break;
                case 235: shift = 2; break;
                case 236: shift = 192; break;
                case 237: shift = 32; break;
                case 238: shift = 124; break;
                case 239: shift = 255; break;
                case 240: shift = 80; break;
                case 241: shift = 47; break;
                case 242: shift = 210; break;
                case 243: shift = 153; break;
                case 244: shift = 163; break;
                case 245: shift = 92; break;
                case 246: shift = 15; break;
                case 247: shift = 193; break;
                case 248: shift = 55; break;
                case 249: shift = 150; break;
                case 250: shift = 177; break;
                case 251: shift = 106; break;
                case 252: shift = 66; break;
                case 253: shift = 173; break;
                case 254: shift = 109; break;
                default: shift = 19; break;
            }
            int mixed;
            // The low and high bytes of seed ^ key, each minus shift and wrapped into 0..255,
            // start the two running keys; for example, seed ^ key = 0x1234 with shift 12 gives low
            // = 52 - 12 = 40 and high = 18 - 12 = 6.
            int low = ((mixed = seed ^ key) & 0xff) - shift;
            // Wrap-around: a byte below shift, say 5 with shift 12, becomes 5 - 12 + 256 = 249.
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - shift;
            if (high < 0) {
                high += 256;
            }
            // Even positions use low and odd positions use high, so the two keys evolve
            // separately; the first char is decoded too, even though it also chose the shift.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ low);
                    // After each char the key is rotated right by 3 bits within a byte and XORed
                    // with the char just decoded, so each output depends on the earlier ones in
                    // the same lane; for low = 40 (binary 00101000) the rotation gives 5 before
                    // the XOR.
                    low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned so equal decoded strings from different slots are one instance; storing it
            // makes later calls for this slot skip the decoding.
            decoded[slot] = new String(chars).intern();
        }
        return decoded[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, and T is inferred as an unchecked type at call sites, so
        // checked throwables pass without a throws clause; the RuntimeException return type is
        // never produced and only lets callers write throw sneakyThrow(x).
        throw (T) thrown;
    }
}
