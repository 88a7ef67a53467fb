/*
 * Runs a randomized primality test on a BigInteger and reports the verdict as a ProbablePrime.
 * testPrimality checks its inputs, answers some cases at once, and derives nMinusOne, nMinusTwo,
 * shift and oddPart from n. It then runs one round per unit of certainty, each with a random
 * witness, until a round ends the method or every round passes. Every call, constant and result
 * factory is fetched through ReflectionHelper by a numeric id together with the caller's key.
 * Message texts come from a small table that the static initializer fills and decodeString decodes
 * on demand. The comments below trace the path taken with a positive key and a null
 * ProbablePrime.state() snapshot.
 */
package com.jetbrains.prime;

import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Primality check for {@link BigInteger}s; the arithmetic calls are dispatched through {@link ReflectionHelper}.
 */
public abstract class Primes {
    /**
     * Set once, at the end of the static initializer, from the static call resolved by id
     * -8186746263837907274 with the long arguments 1, 2 and 3. Because they are final and set in
     * the initializer, a failure of that call makes loading the class fail.
     */
    private static final BigInteger ONE;
    private static final BigInteger TWO;
    private static final BigInteger THREE;
    /**
     * Filled by the static initializer with the decoded chunks of both passes; decodeString only
     * reads it, by index, and never writes into it.
     */
    private static final String[] encodedStrings;
    /**
     * Cache with the same length of four as encodedStrings: a null slot means that entry has not
     * been decoded yet, and a filled slot is returned as is on later calls.
     */
    private static final String[] decodedStrings;

    // Decodes the string table and resolves the numeric constants.
    static {
        // Any failure inside the block, including exceptions unwrapped from reflective calls,
        // reaches the catch at the end and leaves through sneakyThrow. The exception itself is
        // therefore not wrapped here, but class initialization as a whole fails.
        try {
            // Sent only with the method ids that resolve the three constants at the end; the
            // character decoding below does not use it.
            long key = 39984954116862L;
            // Collects the decoded chunks of both passes. count is the next free slot and is
            // shared, so second-pass entries follow the first-pass ones in the same array.
            String[] strings = new String[4];
            int count = 0;
            String data = "";
            int dataLength = ""
                    .length();
            // Only the first chunk length is fixed. Each later length is the char stored just
            // before its chunk, so the data reads as a run of length-prefixed chunks.
            char chunkLength = '\t';
            // Starts at -1 because offset is incremented before each slice, so the first chunk
            // begins at index 0. The second pass resets it the same way.
            int offset = -1;
            decode: while (true) {
                // XOR seed of the first pass. The shared code after the switch sets 123 before
                // every second-pass chunk.
                int seed = 20;
                // Steps past the length char that was just read, or from -1 to 0 for the first
                // chunk, so the slice starts on the chunk's first char.
                offset++;
                // substring throws StringIndexOutOfBoundsException if a length prefix points past
                // the end of the data; the outer catch then carries it out of the initializer.
                String chunk = data.substring(offset, offset + chunkLength);
                // -1 sends finished chunks to the default branch of the switch, which handles the
                // first pass. Second-pass chunks get stage 0 and land in case 0.
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    // toCharArray returns a fresh array, so the XOR steps edit a copy and chunk
                    // itself never changes.
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int mix = seed;
                    int decoding;
                    // decoding 1 means check whether the whole chunk is done, and 0 means XOR the
                    // char at index next. A chunk of one char starts with the XOR step. A longer
                    // one starts with the end check, which fails at index 0 and then turns to the
                    // XOR step.
                    if (charCount <= 1) {
                        decoding = 0;
                    } else {
                        decoding = 1;
                    }
                    while (true) {
                        if (decoding != 0) {
                            // Reached only once index has passed every char. The XOR branch below
                            // handles one char per visit and then returns control here with
                            // decoding set back to 1.
                            if (charCount <= index) {
                                // Interning makes equal decoded entries share one String instance.
                                String decoded = new String(chars).intern();
                                switch (currentStage) {
                                    case 0:
                                        {
                                            strings[count++] = decoded;
                                            // Moves offset past the chunk. If data remains, the
                                            // char there is the next length, and the code after
                                            // the switch slices that chunk with seed 123. Example:
                                            // a first chunk spanning 0 to 9 leaves offset 9.
                                            // data.charAt(9) is the next length L, and after the
                                            // increment the next slice runs from 10 to 10+L.
                                            if ((offset += chunkLength) < dataLength) {
                                                chunkLength = data.charAt(offset);
                                                break;
                                            }
                                            // Reached only when the second pass runs out of data.
                                            // The table is published and an empty cache of the
                                            // same size is created before the constants are
                                            // resolved, so any use of decodeString must come after
                                            // this point.
                                            encodedStrings = strings;
                                            decodedStrings = new String[4];
                                            // Each constant comes from a static call, invoked on
                                            // null with one long argument, that is resolved from
                                            // the same id and key. InvocationTargetException is
                                            // unwrapped, so the outer catch sees the callee's own
                                            // exception.
                                            Object[] oneArgs = ReflectionHelper.args(1L);
                                            Method oneMethod = ReflectionHelper.method(-8186746263837907274L, key);
                                            BigInteger one;
                                            try {
                                                one = (BigInteger) oneMethod.invoke(null, oneArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            ONE = one;
                                            Object[] twoArgs = ReflectionHelper.args(2L);
                                            Method twoMethod = ReflectionHelper.method(-8186746263837907274L, key);
                                            BigInteger two;
                                            try {
                                                two = (BigInteger) twoMethod.invoke(null, twoArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            TWO = two;
                                            Object[] threeArgs = ReflectionHelper.args(3L);
                                            Method threeMethod = ReflectionHelper.method(-8186746263837907274L, key);
                                            BigInteger three;
                                            try {
                                                three = (BigInteger) threeMethod.invoke(null, threeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            THREE = three;
                                            // The only normal exit from the nested loops. It comes
                                            // after all three constants are set, which the final
                                            // fields require.
                                            break decode;
                                        }
                                    default:
                                        // First-pass chunks are stored the same way. continue
                                        // decode then increments offset past the new length char
                                        // and slices the next chunk with seed 20 unchanged.
                                        strings[count++] = decoded;
                                        if ((offset += chunkLength) < dataLength) {
                                            chunkLength = data.charAt(offset);
                                            continue decode;
                                        }
                                        // The first pass has used up its data. Decoding moves to
                                        // the second data string with a fixed first length of 24
                                        // and offset reset to -1. The break leaves the switch for
                                        // the shared code that loads that chunk.
                                        data = "";
                                        dataLength = ""
                                                .length();
                                        chunkLength = '\u0018';
                                        offset = -1;
                                        break;
                                }
                                // Shared by both cases once they break out of the switch. It sets
                                // seed 123, slices the next chunk and marks stage 0. The break
                                // then returns to the loop that copies stage into currentStage and
                                // restarts the char loop on the new chunk.
                                seed = 123;
                                offset++;
                                chunk = data.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            // The chunk is not finished, so the next visit XORs the char at index.
                            decoding = 0;
                            continue;
                        }
                        // xorSeed, target and position stand for the seed, the chunk's chars and
                        // the current index during one XOR step.
                        int xorSeed = mix;
                        char[] target = chars;
                        int position = index;
                        while (true) {
                            char current = target[position];
                            int step;
                            // The mask for each char is the seed XORed with one of seven constants
                            // picked by index modulo 7, so the pattern repeats every seven chars.
                            // Index 7 uses the same constant as index 0.
                            switch (index % 7) {
                                case 0:
                                    step = 53;
                                    break;
                                case 1:
                                    step = 98;
                                    break;
                                case 2:
                                    step = 112;
                                    break;
                                case 3:
                                    step = 61;
                                    break;
                                case 4:
                                    step = 90;
                                    break;
                                case 5:
                                    step = 24;
                                    break;
                                default:
                                    step = 92;
                                    break;
                            }
                            // XOR is its own inverse, so applying the same mask twice restores a
                            // char. After the cast to char only the low 16 bits of the mask count.
                            target[position] = (char) (current ^ (xorSeed ^ step));
                            index++;
                            // With seed 20 or 123 mix is nonzero, so each visit XORs exactly one
                            // char. It then hands control back to the end check with index already
                            // advanced.
                            if (mix != 0) {
                                decoding = 1;
                                break;
                            }
                            xorSeed = mix;
                            target = chars;
                            position = mix;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally. The throw keyword only tells the compiler that
            // the block ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a ProbablePrime verdict for n after at most certainty rounds. It throws
     * IllegalArgumentException for a range failure, a null random, or a certainty below 1. key
     * goes with every id given to ReflectionHelper, and its sign picks branches throughout.
     * Reflective failures are unwrapped and thrown as the callee's own exception, which is why the
     * method declares Throwable.
     */
    public static ProbablePrime testPrimality(BigInteger n, SecureRandom random, long key, int certainty) throws Throwable {
        // Two keys derived from key: rangeKey goes to the first call on n, and randomKey is split
        // into halves for the witness call in each round.
        long rangeKey = key ^ 0x272eb568f5c2L;
        long randomKey = key ^ 0x7b7a5f8dfd7bL;
        // The upper and lower 32 bits of randomKey. The pair << 32 >>> 32 clears the upper half
        // before the cast. Example: for randomKey 0x0000000500000007 the halves are 5 and 7.
        int randomKeyHigh = (int) (randomKey >>> 32);
        int randomKeyLow = (int) (randomKey << 32 >>> 32);
        // Read once into a local that is never reassigned. Every later state test in this method
        // sees this same reference, so a null here keeps the method on the null-state path to the
        // end.
        int[] state = ProbablePrime.state();
        try {
            // Called with n, a string-table entry and rangeKey. Its argument types match
            // checkRange below. Whatever it throws comes out unchanged after unwrapping, and an
            // IllegalArgumentException passes through the catch below untouched.
            Object[] rangeArgs = ReflectionHelper.args(n, decodeString(1399565460 - (char) -16742, 1399565460 - (char) -11537, (int) key), rangeKey);
            Method rangeCheck = ReflectionHelper.method(5365578757522277031L, key);
            try {
                rangeCheck.invoke(null, rangeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Checked after the call on n, so a bad n is reported before a missing random source.
            if (random == null) {
                throw new IllegalArgumentException(decodeString(1399565460 - (char) -16743, -1399434390 + -(char) -6291, (int) key));
            }
        } catch (IllegalArgumentException e) {
            // sameException returns its argument, so each catch-and-rethrow pair like this passes
            // the original IllegalArgumentException on as it was.
            throw sameException(e);
        }
        Object value;
        // The labeled blocks act as if-else chains, with each break jumping just past its block.
        // On the traced path the order is: certainty check, a size call on n, an early result when
        // that size is 2, a parity call, and an early result when that call returns false.
        oddCandidate: {
            int check;
            parityChecked: {
                int threshold;
                sizeChecked: {
                    certaintyChecked: {
                        IllegalArgumentException error;
                        try {
                            check = certainty;
                            threshold = 1;
                            // A negative key or a non-null state skips the certainty test. Control
                            // goes straight to the check == threshold test after the block, with
                            // check still holding certainty.
                            if (key < 0L || state != null) {
                                break sizeChecked;
                            }
                            // certainty must be at least 1. Zero or a negative value falls through
                            // to the throw below, whose message comes from the string table.
                            if (check >= threshold) {
                                break certaintyChecked;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw sameException(e);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw sameException(error);
                            }
                        }
                        try {
                            // The exception is thrown, caught into error and thrown again through
                            // sameException; the object that leaves the method is the one created
                            // here.
                            throw new IllegalArgumentException(decodeString(1399565460 - (char) -16740, 1399434390 + (char) -6509,
                                    (int) key));
                        } catch (IllegalArgumentException e) {
                            error = e;
                        }
                        throw sameException(error);
                    }
                    try {
                        Object[] sizeArgs = ReflectionHelper.noArgs();
                        // The Integer from this no-argument call on n replaces check, so from here
                        // on check holds that value rather than certainty.
                        Method sizeMethod = ReflectionHelper.method(5528057719882297601L, key);
                        try {
                            check = (Integer) sizeMethod.invoke(n, sizeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (state != null) {
                            break parityChecked;
                        }
                        // Threshold 2 pairs with the equality test just after the block: if the
                        // call on n returned exactly 2, the method returns at once.
                        threshold = 2;
                    } catch (IllegalArgumentException e) {
                        throw sameException(e);
                    }
                }
                try {
                    // Early exit with the result of the no-argument call from id
                    // 5365629928412638705. That is the same call used when every round passes, so
                    // a size result of 2 gets the same verdict as a number that survives all
                    // rounds.
                    if (check == threshold) {
                        Object[] resultArgs = ReflectionHelper.noArgs();
                        Method resultMethod = ReflectionHelper.method(5365629928412638705L, key);
                        try {
                            return (ProbablePrime) resultMethod.invoke(null, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw sameException(e);
                }
                try {
                    // value starts as n. On the traced path it is replaced by the result of the
                    // call below, and it is reset to n again before the rounds begin.
                    value = n;
                    InvocationTargetException parityFailure;
                    if (key > 0L) {
                        if (state != null) {
                            break oddCandidate;
                        }
                        // The call on n with argument 0 must yield a Boolean. The cast below turns
                        // it into check 1 for true and 0 for false.
                        Object[] bitArgs = ReflectionHelper.args(0);
                        Method bitMethod = ReflectionHelper.method(5527884465147898625L, key);
                        try {
                            value = bitMethod.invoke(value, bitArgs);
                        } catch (InvocationTargetException e) {
                            parityFailure = e;
                            throw parityFailure.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        check = ((Boolean) value).booleanValue() ? 1 : 0;
                        break parityChecked;
                    } catch (InvocationTargetException e) {
                        parityFailure = e;
                    }
                    throw parityFailure.getTargetException();
                } catch (IllegalArgumentException e) {
                    throw sameException(e);
                }
            }
            try {
                // When the parity call returned false, the method returns the result of the call
                // from id 5365817815600618166. Its argument is the static field from id
                // 5365744275064710477. The same call is used later to report a divisor found
                // during a round.
                if (check == 0) {
                    Object[] resultArgs = ReflectionHelper.args(ReflectionHelper.field(5365744275064710477L, key).get(null));
                    Method resultMethod = ReflectionHelper.method(5365817815600618166L, key);
                    try {
                        return (ProbablePrime) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
            // Reached when the parity call returned true. value is set back to n so the rounds
            // work on n itself.
            value = n;
        }
        // modulus always equals n here. The break out of oddCandidate leaves value as n, and the
        // fall-through sets it to n just above.
        Object modulus = value;
        // nMinusOne and nMinusTwo come from the same call on n. The arguments are the static
        // fields from ids 5365860830754595559 and 5365744275064710477. Those two fields appear
        // throughout: the first as the value compared against, the second as the argument of every
        // squaring call.
        Object[] oneArgs = ReflectionHelper.args(ReflectionHelper.field(5365860830754595559L, key).get(null));
        Method subtractOne = ReflectionHelper.method(5431290773152186959L, key);
        BigInteger nMinusOne;
        try {
            nMinusOne = (BigInteger) subtractOne.invoke(n, oneArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // nMinusTwo is an argument of the witness call in every round, so it is computed once here
        // instead of per round.
        Object[] twoArgs = ReflectionHelper.args(ReflectionHelper.field(5365744275064710477L, key).get(null));
        Method subtractTwo = ReflectionHelper.method(5431290773152186959L, key);
        BigInteger nMinusTwo;
        try {
            nMinusTwo = (BigInteger) subtractTwo.invoke(n, twoArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] shiftArgs = ReflectionHelper.noArgs();
        // shift is an int from a no-argument call on nMinusOne. It bounds the squaring loop, which
        // starts squaring at 1 and runs while squaring < shift.
        Method lowestSetBit = ReflectionHelper.method(5365927649790289717L, key);
        int shift;
        try {
            shift = (Integer) lowestSetBit.invoke(nMinusOne, shiftArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] oddArgs = ReflectionHelper.args(shift);
        // oddPart comes from the call on nMinusOne with shift. It becomes the operand of the first
        // exponent call in each round. round counts completed rounds, starting from 0.
        Method shiftRight = ReflectionHelper.method(5527960936021801265L, key);
        BigInteger oddPart;
        int round;
        try {
            oddPart = (BigInteger) shiftRight.invoke(nMinusOne, oddArgs);
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        InvocationTargetException failure;
        // Each pass is one round. A round either ends with round++ and a new pass, or returns a
        // ProbablePrime. Leaving by break happens only after failure has been set, and the throw
        // after the loop handles that case.
        rounds: while (true) {
            Object witness = null;
            int finished;
            // Once round reaches certainty no witness is drawn, and finished = 1 makes the inner
            // loop return the final verdict. Example: certainty 3 draws witnesses in rounds 0, 1
            // and 2 and returns on the fourth pass.
            if (round < certainty) {
                // The witness comes from a static call given the field from id
                // 5365744275064710477, nMinusTwo, both halves of randomKey and the caller's
                // random.
                Object[] randomArgs = ReflectionHelper.args(ReflectionHelper.field(5365744275064710477L, key).get(null), nMinusTwo,
                        randomKeyHigh, random, randomKeyLow);
                Method randomMethod = ReflectionHelper.method(5429148519038813845L, key);
                try {
                    witness = randomMethod.invoke(null, randomArgs);
                } catch (InvocationTargetException e) {
                    failure = e;
                    // Breaking here leaves the rounds loop with failure set, and the statement
                    // after the loop throws its target exception.
                    break;
                }
                finished = 0;
            } else {
                finished = 1;
            }
            while (true) {
                // Every round passed. The result comes from the no-argument call from id
                // 5365629928412638705, the same one used for the early size-2 exit.
                if (finished != 0) {
                    Object[] resultArgs = ReflectionHelper.noArgs();
                    Method resultMethod = ReflectionHelper.method(5365629928412638705L, key);
                    try {
                        witness = (ProbablePrime) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key > 0L) {
                        return (ProbablePrime) witness;
                    }
                    finished = 0;
                    continue;
                }
                BigInteger base;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // From here on the witness is used as the BigInteger base of this round.
                    base = (BigInteger) witness;
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                // divisor is the call on base with modulus. If it compares greater than the field
                // from id 5365860830754595559, the round stops and the method returns the call
                // from id 5365817815600618166 given that divisor.
                Object[] gcdArgs = ReflectionHelper.args(modulus);
                Method gcdMethod = ReflectionHelper.method(5366003543719500084L, key);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) gcdMethod.invoke(base, gcdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger power;
                powerReady: {
                    BigInteger operand;
                    operandReady: {
                        gcdIsOne: {
                            IllegalArgumentException error;
                            try {
                                power = divisor;
                                // With a key of zero or below, power stays equal to divisor and
                                // the exponent call is skipped.
                                if (key <= 0L) {
                                    break powerReady;
                                }
                                // operand holds that field only for the comparison. On the traced
                                // path it is replaced by oddPart before the exponent call.
                                operand = (BigInteger) ReflectionHelper.field(5365860830754595559L, key).get(null);
                                if (state != null) {
                                    break operandReady;
                                }
                                Object[] compareArgs = ReflectionHelper.args(operand);
                                Method compareMethod = ReflectionHelper.method(5527793925023309270L, key);
                                int comparison;
                                try {
                                    comparison = (Integer) compareMethod.invoke(power, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // A comparison of zero or less lets the round go on: power becomes
                                // base and operand becomes oddPart for the exponent call with
                                // modulus.
                                if (comparison <= 0) {
                                    break gcdIsOne;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw sameException(e);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    throw sameException(error);
                                }
                            }
                            try {
                                // Otherwise divisor goes to the same result call used for the
                                // parity case, so any divisor above that field ends the method
                                // with it.
                                Object[] factorArgs = ReflectionHelper.args(divisor);
                                Method factorMethod = ReflectionHelper.method(5365817815600618166L, key);
                                try {
                                    return (ProbablePrime) factorMethod.invoke(null, factorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                            throw sameException(error);
                        }
                        power = base;
                        operand = oddPart;
                    }
                    // power is replaced by the call on power with operand and modulus; on the
                    // traced path that is base with oddPart.
                    Object[] modPowArgs = ReflectionHelper.args(operand, modulus);
                    Method modPowMethod = ReflectionHelper.method(5525967057411692480L, key);
                    try {
                        power = (BigInteger) modPowMethod.invoke(power, modPowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // current starts as that power and is replaced by each squaring call. previous
                // trails one step behind for the divisor computed when a round fails.
                BigInteger current = power;
                int[] stateCheck;
                // Exits: break probable passes the round (round++ and the next round), break
                // nextRound skips the increment, and a return ends the method. Falling out of
                // nextRound continues the rounds loop only while the state snapshot is null.
                nextRound: {
                    stateSet: {
                        probable: {
                            IllegalArgumentException error;
                            IllegalArgumentException secondError;
                            failed: {
                                try {
                                    stateCheck = state;
                                    if (key <= 0L) {
                                        break nextRound;
                                    }
                                    if (stateCheck != null) {
                                        break stateSet;
                                    }
                                    // First early pass: if current equals the field from id
                                    // 5365860830754595559, the round passes without any squaring.
                                    Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(5365860830754595559L, key).get(null));
                                    Method equalsMethod = ReflectionHelper.method(5527589230847841353L, key);
                                    boolean equalsOne;
                                    try {
                                        equalsOne = (Boolean) equalsMethod.invoke(current, equalsArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (equalsOne) {
                                        break probable;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw sameException(e);
                                    } catch (IllegalArgumentException rethrown) {
                                        error = rethrown;
                                        break failed;
                                    }
                                }
                                int flag;
                                flagReady: {
                                    try {
                                        try {
                                            // Second early pass: if current equals nMinusOne and
                                            // key is not negative, the round also passes.
                                            // Otherwise flag is set to 0 before squaring starts.
                                            Object[] equalsArgs = ReflectionHelper.args(nMinusOne);
                                            Method equalsMethod = ReflectionHelper.method(5527589230847841353L, key);
                                            try {
                                                flag = ((Boolean) equalsMethod.invoke(current, equalsArgs)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (state != null) {
                                                break flagReady;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            error = e;
                                            break failed;
                                        }
                                        if (flag != 0 && key >= 0L) {
                                            break probable;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        secondError = e;
                                        throw sameException(secondError);
                                    }
                                    flag = 0;
                                }
                                // sawMinusOne records whether current has equalled nMinusOne. It
                                // starts from flag, which is 0 on this path, and the squaring loop
                                // sets it to 1.
                                int sawMinusOne = flag;
                                BigInteger previous = current;
                                // The loop squares while squaring < shift, so a round makes at
                                // most shift - 1 squarings. Example: shift 3 allows two squarings,
                                // at squaring 1 and 2, and at 3 the loop hands over to the
                                // verdict.
                                int squaring = 1;
                                while (true) {
                                    int done;
                                    if (squaring < shift) {
                                        // The squaring call is the same resolved call as the
                                        // exponent step, with the field from id
                                        // 5365744275064710477 and modulus as arguments, and its
                                        // result replaces current.
                                        Object[] squareArgs = ReflectionHelper.args(ReflectionHelper.field(5365744275064710477L, key).get(null), modulus);
                                        Method squareMethod = ReflectionHelper.method(5525967057411692480L, key);
                                        try {
                                            current = (BigInteger) squareMethod.invoke(current, squareArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        done = 0;
                                    } else {
                                        done = 1;
                                    }
                                    // done 0 means a new current still has to be checked. done 1
                                    // means squaring has stopped, because the bound was reached or
                                    // current hit nMinusOne or the field value, and control moves
                                    // to the verdict.
                                    while (true) {
                                        IllegalArgumentException thirdError;
                                        IllegalArgumentException fourthError;
                                        rethrowThird: {
                                            int result;
                                            int[] stateCopy;
                                            stateLoaded: {
                                                flagSet: {
                                                    if (done == 0) {
                                                        squareStep: {
                                                            BigInteger next;
                                                            nextReady: {
                                                                checkOne: {
                                                                    IllegalArgumentException squareError;
                                                                    try {
                                                                        // After each squaring, current is first compared
                                                                        // with nMinusOne; a match sets sawMinusOne and stops
                                                                        // squaring.
                                                                        Object[] equalsArgs = ReflectionHelper.args(nMinusOne);
                                                                        Method equalsMethod = ReflectionHelper.method(5527589230847841353L, key);
                                                                        try {
                                                                            result = ((Boolean) equalsMethod.invoke(current,
                                                                                    equalsArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        // stateCopy is the same snapshot as state, so on the
                                                                        // traced path none of the three tests below leaves
                                                                        // the block.
                                                                        stateCopy = state;
                                                                        if (key <= 0L) {
                                                                            break stateLoaded;
                                                                        }
                                                                        if (stateCopy != null) {
                                                                            break flagSet;
                                                                        }
                                                                        if (state != null) {
                                                                            break checkOne;
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        try {
                                                                            throw sameException(e);
                                                                        } catch (IllegalArgumentException rethrown) {
                                                                            squareError = rethrown;
                                                                            throw sameException(squareError);
                                                                        }
                                                                    }
                                                                    minusOneSeen: {
                                                                        try {
                                                                            if (result == 0) {
                                                                                break minusOneSeen;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            squareError = e;
                                                                            throw sameException(squareError);
                                                                        }
                                                                        // On the traced path the continue below goes
                                                                        // straight to the verdict with sawMinusOne 1, so the
                                                                        // round passes.
                                                                        sawMinusOne = 1;
                                                                        try {
                                                                            int[] stateValue = state;
                                                                            if (key >= 0L) {
                                                                                if (stateValue == null) {
                                                                                    done = 1;
                                                                                    continue;
                                                                                }
                                                                                // With a non-null snapshot and a non-negative key, a
                                                                                // new int[3] is handed to Context.setState; a
                                                                                // negative key passes the snapshot itself.
                                                                                stateValue = new int[3];
                                                                                Context.setState(stateValue);
                                                                            } else {
                                                                                Context.setState(stateValue);
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            throw sameException(e);
                                                                        }
                                                                    }
                                                                    try {
                                                                        if (key >= 0L) {
                                                                            next = current;
                                                                            if (state == null) {
                                                                                // If current is not nMinusOne, it is compared with
                                                                                // the field from id 5365860830754595559. A match
                                                                                // stops squaring with sawMinusOne still 0, which the
                                                                                // verdict treats as a failed round.
                                                                                Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(5365860830754595559L,
                                                                                        key).get(null));
                                                                                Method equalsMethod = ReflectionHelper.method(5527589230847841353L, key);
                                                                                try {
                                                                                    result = ((Boolean) equalsMethod.invoke(next,
                                                                                            equalsArgs)).booleanValue() ? 1 : 0;
                                                                                    break checkOne;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break nextReady;
                                                                        }
                                                                        break squareStep;
                                                                    } catch (IllegalArgumentException e) {
                                                                        throw sameException(e);
                                                                    }
                                                                }
                                                                // No match: previous moves up to current and
                                                                // squaring advances by one, and the outer loop then
                                                                // squares again.
                                                                if (result != 0) {
                                                                    done = 1;
                                                                    continue;
                                                                }
                                                                next = current;
                                                            }
                                                            previous = next;
                                                            squaring++;
                                                        }
                                                        // state is one snapshot, so on the null-state path
                                                        // this always falls to the break back into the outer
                                                        // squaring loop.
                                                        if (state != null) {
                                                            done = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    // Reached when done is 1. A key of zero or below
                                                    // sends control back to the check branch instead of
                                                    // the verdict.
                                                    if (key <= 0L) {
                                                        done = 0;
                                                        continue;
                                                    }
                                                    // Verdict: result takes sawMinusOne, so 1, meaning
                                                    // current reached nMinusOne, passes the round
                                                    // through break probable below.
                                                    result = sawMinusOne;
                                                }
                                                try {
                                                    stateCopy = state;
                                                } catch (IllegalArgumentException e) {
                                                    thirdError = e;
                                                    break rethrowThird;
                                                }
                                            }
                                            IllegalArgumentException compareError;
                                            compared: {
                                                oneChecked: {
                                                    try {
                                                        if (key <= 0L) {
                                                            break compared;
                                                        }
                                                        if (stateCopy != null) {
                                                            break oneChecked;
                                                        }
                                                        if (result != 0) {
                                                            break probable;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        thirdError = e;
                                                        break rethrowThird;
                                                    }
                                                    try {
                                                        // Failed round: result becomes whether current
                                                        // equals the field from id 5365860830754595559. That
                                                        // choice decides which value feeds the divisor
                                                        // computation.
                                                        Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(5365860830754595559L, key).get(null));
                                                        Method equalsMethod = ReflectionHelper.method(5527589230847841353L, key);
                                                        try {
                                                            result = ((Boolean) equalsMethod.invoke(current, equalsArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        fourthError = e;
                                                        throw sameException(fourthError);
                                                    }
                                                }
                                                try {
                                                    stateCopy = state;
                                                } catch (IllegalArgumentException e) {
                                                    compareError = e;
                                                    throw sameException(compareError);
                                                }
                                            }
                                            Object outcome;
                                            InvocationTargetException outcomeFailure;
                                            outcomeReady: {
                                                factorFound: {
                                                    compareDivisor: {
                                                        previousKept: {
                                                            try {
                                                                // If current matched that field, previous, the value
                                                                // before the last squaring, is used as it is.
                                                                // Otherwise current is squared once more and
                                                                // previous becomes current, or that square when it
                                                                // does not match the field either.
                                                                if (stateCopy != null) {
                                                                    break compareDivisor;
                                                                }
                                                                if (result != 0) {
                                                                    break previousKept;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                compareError = e;
                                                                throw sameException(compareError);
                                                            }
                                                            previous = current;
                                                            Object[] squareArgs = ReflectionHelper.args(ReflectionHelper.field(5365744275064710477L, key).get(null),
                                                                    modulus);
                                                            Method squareMethod = ReflectionHelper.method(5525967057411692480L, key);
                                                            BigInteger squared;
                                                            try {
                                                                squared = (BigInteger) squareMethod.invoke(current, squareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            try {
                                                                Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(5365860830754595559L, key)
                                                                        .get(null));
                                                                Method equalsMethod = ReflectionHelper.method(5527589230847841353L, key);
                                                                try {
                                                                    result = ((Boolean) equalsMethod.invoke(squared,
                                                                            equalsArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (state != null) {
                                                                    break compareDivisor;
                                                                }
                                                                if (result == 0) {
                                                                    previous = squared;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                throw sameException(e);
                                                            }
                                                        }
                                                        // reduced is the call on previous with the field
                                                        // from id 5365860830754595559, the same call that
                                                        // produced nMinusOne from n. divisor is then the
                                                        // call on reduced with modulus, the same call used
                                                        // on the witness.
                                                        Object[] subtractArgs = ReflectionHelper.args(ReflectionHelper.field(5365860830754595559L, key).get(null));
                                                        Method subtractMethod = ReflectionHelper.method(5431290773152186959L, key);
                                                        Object reduced;
                                                        try {
                                                            reduced = subtractMethod.invoke(previous, subtractArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        Object[] divisorArgs = ReflectionHelper.args(modulus);
                                                        Method divisorMethod = ReflectionHelper.method(5366003543719500084L, key);
                                                        try {
                                                            divisor = (BigInteger) divisorMethod.invoke(reduced, divisorArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        try {
                                                            outcome = divisor;
                                                            // A negative key skips the comparison and reports
                                                            // divisor through the call below.
                                                            if (key < 0L) {
                                                                break outcomeReady;
                                                            }
                                                            if (state != null) {
                                                                break factorFound;
                                                            }
                                                            // divisor is compared with the same field. Zero or
                                                            // less returns the no-argument result from id
                                                            // 5363848263968583117. A larger value is passed to
                                                            // the call from id 5365817815600618166, and that
                                                            // result is returned.
                                                            Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(5365860830754595559L, key).get(null));
                                                            Method compareMethod = ReflectionHelper.method(5527793925023309270L, key);
                                                            try {
                                                                result = (Integer) compareMethod.invoke(outcome, compareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e) {
                                                            throw sameException(e);
                                                        }
                                                    }
                                                    // The id 5363848263968583117 result is the one
                                                    // verdict here that carries no value taken from n or
                                                    // the witness.
                                                    if (result <= 0) {
                                                        Object[] resultArgs = ReflectionHelper.noArgs();
                                                        Method resultMethod = ReflectionHelper.method(5363848263968583117L, key);
                                                        try {
                                                            return (ProbablePrime) resultMethod.invoke(null, resultArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    outcome = divisor;
                                                }
                                                // outcome is the divisor here. The call from id
                                                // 5365817815600618166 turns it into the returned
                                                // ProbablePrime, as for the witness divisor and the
                                                // parity case.
                                                Object[] factorArgs = ReflectionHelper.args(outcome);
                                                Method factorMethod = ReflectionHelper.method(5365817815600618166L, key);
                                                try {
                                                    outcome = factorMethod.invoke(null, factorArgs);
                                                } catch (InvocationTargetException e) {
                                                    outcomeFailure = e;
                                                    throw outcomeFailure.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                // outcome is set by the call above whenever this
                                                // line runs, because a failing call has already been
                                                // thrown.
                                                return (ProbablePrime) outcome;
                                            } catch (InvocationTargetException e) {
                                                outcomeFailure = e;
                                            }
                                            throw outcomeFailure.getTargetException();
                                        }
                                        // Reached only through a caught IllegalArgumentException;
                                        // both throws pass that same object on.
                                        try {
                                            throw sameException(thirdError);
                                        } catch (IllegalArgumentException e) {
                                            fourthError = e;
                                        }
                                        throw sameException(fourthError);
                                    }
                                }
                            }
                            try {
                                // The failed label collects IllegalArgumentExceptions from the
                                // early checks of the round so they are thrown here unchanged.
                                throw sameException(error);
                            } catch (IllegalArgumentException e) {
                                secondError = e;
                            }
                            throw sameException(secondError);
                        }
                        // Passed round: the counter rises and, with a null snapshot, the rounds
                        // loop draws the next witness.
                        round++;
                    }
                    stateCheck = state;
                }
                // A non-null snapshot stops further rounds: finished = 1 makes the inner loop
                // return the final verdict on its next pass.
                if (stateCheck == null) {
                    continue rounds;
                }
                finished = 1;
            }
            break;
        }
        // Both breaks that lead here set failure first, so its target exception is the one thrown.
        throw failure.getTargetException();
    }

    /**
     * Throws IllegalArgumentException, with name followed by a string-table suffix, when n is null
     * or when either of two int-returning calls on n gives too small a value; otherwise it returns
     * normally. On the traced path the first call must return at least 1 and the second at least
     * 2.
     */
    private static void checkRange(BigInteger n, String name, long key) throws Throwable {
        // A snapshot read once. As in testPrimality, it picks which checks run together with the
        // sign of key.
        int[] state = ProbablePrime.state();
        IllegalArgumentException error;
        invalid: {
            IllegalArgumentException firstError;
            IllegalArgumentException secondError;
            rethrow: {
                InvocationTargetException failure;
                invocationFailed: {
                    Object value;
                    signumReady: {
                        try {
                            value = n;
                            // With a key of zero or below, the null check is skipped and n goes
                            // straight to the first call.
                            if (key <= 0L) {
                                break signumReady;
                            }
                            if (state == null) {
                                // A null n jumps to the end of the method and throws with the
                                // message built from name.
                                if (value == null) {
                                    break invalid;
                                }
                                value = n;
                            }
                        } catch (IllegalArgumentException e) {
                            throw sameException(e);
                        }
                        try {
                            Object[] signumArgs = ReflectionHelper.noArgs();
                            // The first check uses the Integer from a no-argument call on n. A
                            // failure inside that call is caught here and thrown after the labeled
                            // blocks.
                            Method signumMethod = ReflectionHelper.method(-4711841853673072154L, key);
                            try {
                                value = signumMethod.invoke(value, signumArgs);
                            } catch (InvocationTargetException e) {
                                failure = e;
                                break invocationFailed;
                            }
                        } catch (IllegalArgumentException e) {
                            firstError = e;
                            break rethrow;
                        }
                    }
                    int number;
                    int minimum;
                    compared: {
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                number = (Integer) value;
                            } catch (InvocationTargetException e) {
                                failure = e;
                                break invocationFailed;
                            }
                            minimum = 1;
                            // A negative key or a non-null state skips the first bound and the
                            // second call. The first result is then held against minimum 1 at the
                            // shared check below.
                            if (key < 0L || state != null) {
                                break compared;
                            }
                            // Values below 1 are rejected. Example: a result of 0 or -1 jumps to
                            // the throw at the end.
                            if (number < minimum) {
                                break invalid;
                            }
                        } catch (IllegalArgumentException e) {
                            firstError = e;
                            break rethrow;
                        }
                        try {
                            Object[] bitLengthArgs = ReflectionHelper.noArgs();
                            // The second check replaces number with another no-argument call on n
                            // and raises the bound to 2, so a result of 1 is rejected while 2
                            // passes.
                            Method bitLengthMethod = ReflectionHelper.method(-5082949777480989501L, key);
                            try {
                                number = (Integer) bitLengthMethod.invoke(n, bitLengthArgs);
                                minimum = 2;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            secondError = e;
                            throw sameException(secondError);
                        }
                    }
                    try {
                        if (number < minimum) {
                            break invalid;
                        }
                        return;
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw sameException(error);
                    }
                }
                try {
                    // The first call's own exception is thrown as is. An IllegalArgumentException
                    // is caught and sent through the rethrow chain, which throws that same object.
                    throw failure.getTargetException();
                } catch (IllegalArgumentException e) {
                    firstError = e;
                }
            }
            try {
                throw sameException(firstError);
            } catch (IllegalArgumentException e) {
                secondError = e;
            }
            throw sameException(secondError);
        }
        try {
            // The message is name followed by a decoded table entry, and the decoding uses the low
            // 32 bits of key.
            throw new IllegalArgumentException("" + name + decodeString(-436069890 - 451, 436069890 + 1641, (int) key));
        } catch (IllegalArgumentException e) {
            error = e;
        }
        throw sameException(error);
    }

    // Returns the given exception unchanged.
    private static IllegalArgumentException sameException(IllegalArgumentException e) {
        // Every throw sameException(e) in the class therefore throws the very object that was
        // caught, with its stack trace intact.
        return e;
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decodeString(int id, int keyPart, int key) {
        // The index mixes id, the low 32 bits of the caller's key and a fixed mask, keeping 16
        // bits. id and key must therefore combine to an index below the table length of four.
        int index = (id ^ key ^ 0xffffa23e) & 0xffff;
        // Each entry is decoded once per class load, and later calls return the cached interned
        // string without decoding again.
        if (decodedStrings[index] == null) {
            // toCharArray gives a copy, so decoding never changes the stored table entry.
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            // The low byte of the first stored char picks an offset from a fixed 256-way table.
            // Cases 0 to 254 are listed, so the default covers only 255.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 139;
                    break;
                case 1:
                    offset = 106;
                    break;
                case 2:
                    offset = 192;
                    break;
                case 3:
                    offset = 20;
                    break;
                case 4:
                    offset = 144;
                    break;
                case 5:
                    offset = 246;
                    break;
                case 6:
                    offset = 0;
                    break;
                case 7:
                    offset = 4;
                    break;
                case 8:
                    offset = 238;
                    break;
                case 9:
                    offset = 39;
                    break;
                case 10:
                    offset = 104;
                    break;
                case 11:
                    offset = 59;
                    break;
                case 12:
                    offset = 74;
                    break;
                case 13:
                    offset = 154;
                    break;
                case 14:
                    offset = 18;
                    break;
                case 15:
                    offset = 8;
                    break;
                case 16:
                    offset = 10;
                    break;
                case 17:
                    offset = 86;
                    break;
                case 18:
                    offset = 197;
                    break;
                case 19:
                    offset = 165;
                    break;
                case 20:
                    offset = 46;
                    break;
                case 21:
                    offset = 236;
                    break;
                case 22:
                    offset = 151;
                    break;
                case 23:
                    offset = 122;
                    break;
                case 24:
                    offset = 13;
                    break;
                case 25:
                    offset = 96;
                    break;
                case 26:
                    offset = 61;
                    break;
                case 27:
                    offset = 67;
                    break;
                case 28:
                    offset = 95;
                    break;
                case 29:
                    offset = 101;
                    break;
                case 30:
                    offset = 40;
                    break;
                case 31:
                    offset = 191;
                    break;
                case 32:
                    offset = 130;
                    break;
                case 33:
                    offset = 14;
                    break;
                case 34:
                    offset = 29;
                    break;
                case 35:
                    offset = 99;
                    break;
                case 36:
                    offset = 172;
                    break;
                case 37:
                    offset = 123;
                    break;
                case 38:
                    offset = 190;
                    break;
                case 39:
                    offset = 36;
                    break;
                case 40:
                    offset = 136;
                    break;
                case 41:
                    offset = 21;
                    break;
                case 42:
                    offset = 97;
                    break;
                case 43:
                    offset = 206;
                    break;
                case 44:
                    offset = 171;
                    break;
                case 45:
                    offset = 166;
                    break;
                case 46:
                    offset = 232;
                    break;
                case 47:
                    offset = 1;
                    break;
                case 48:
                    offset = 12;
                    break;
                case 49:
                    offset = 155;
                    break;
                case 50:
                    offset = 250;
                    break;
                case 51:
                    offset = 25;
                    break;
                case 52:
                    offset = 193;
                    break;
                case 53:
                    offset = 243;
                    break;
                case 54:
                    offset = 3;
                    break;
                case 55:
                    offset = 69;
                    break;
                case 56:
                    offset = 248;
                    break;
                case 57:
                    offset = 112;
                    break;
                case 58:
                    offset = 145;
                    break;
                case 59:
                    offset = 16;
                    break;
                case 60:
                    offset = 33;
                    break;
                case 61:
                    offset = 113;
                    break;
                case 62:
                    offset = 30;
                    break;
                case 63:
                    offset = 6;
                    break;
                case 64:
                    offset = 180;
                    break;
                case 65:
                    offset = 162;
                    break;
                case 66:
                    offset = 24;
                    break;
                case 67:
                    offset = 228;
                    break;
                case 68:
                    offset = 141;
                    break;
                case 69:
                    offset = 187;
                    break;
                case 70:
                    offset = 111;
                    break;
                case 71:
                    offset = 22;
                    break;
                case 72:
                    offset = 79;
                    break;
                case 73:
                    offset = 64;
                    break;
                case 74:
                    offset = 195;
                    break;
                case 75:
                    offset = 51;
                    break;
                case 76:
                    offset = 177;
                    break;
                case 77:
                    offset = 161;
                    break;
                case 78:
                    offset = 53;
                    break;
                case 79:
                    offset = 220;
                    break;
                case 80:
                    offset = 215;
                    break;
                case 81:
                    offset = 117;
                    break;
                case 82:
                    offset = 214;
                    break;
                case 83:
                    offset = 138;
                    break;
                case 84:
                    offset = 103;
                    break;
                case 85:
                    offset = 184;
                    break;
                case 86:
                    offset = 178;
                    break;
                case 87:
                    offset = 210;
                    break;
                case 88:
                    offset = 2;
                    break;
                case 89:
                    offset = 54;
                    break;
                case 90:
                    offset = 224;
                    break;
                case 91:
                    offset = 176;
                    break;
                case 92:
                    offset = 203;
                    break;
                case 93:
                    offset = 133;
                    break;
                case 94:
                    offset = 185;
                    break;
                case 95:
                    offset = 87;
                    break;
                case 96:
                    offset = 132;
                    break;
                case 97:
                    offset = 134;
                    break;
                case 98:
                    offset = 140;
                    break;
                case 99:
                    offset = 164;
                    break;
                case 100:
                    offset = 76;
                    break;
                case 101:
                    offset = 120;
                    break;
                case 102:
                    offset = 38;
                    break;
                case 103:
                    offset = 9;
                    break;
                case 104:
                    offset = 85;
                    break;
                case 105:
                    offset = 188;
                    break;
                case 106:
                    offset = 42;
                    break;
                case 107:
                    offset = 88;
                    break;
                case 108:
                    offset = 135;
                    break;
                case 109:
                    offset = 72;
                    break;
                case 110:
                    offset = 170;
                    break;
                case 111:
                    offset = 47;
                    break;
                case 112:
                    offset = 89;
                    break;
                case 113:
                    offset = 27;
                    break;
                case 114:
                    offset = 57;
                    break;
                case 115:
                    offset = 81;
                    break;
                case 116:
                    offset = 7;
                    break;
                case 117:
                    offset = 227;
                    break;
                case 118:
                    offset = 211;
                    break;
                case 119:
                    offset = 208;
                    break;
                case 120:
                    offset = 121;
                    break;
                case 121:
                    offset = 137;
                    break;
                case 122:
                    offset = 37;
                    break;
                case 123:
                    offset = 77;
                    break;
                case 124:
                    offset = 159;
                    break;
                case 125:
                    offset = 240;
                    break;
                case 126:
                    offset = 169;
                    break;
                case 127:
                    offset = 234;
                    break;
                case 128:
                    offset = 90;
                    break;
                case 129:
                    offset = 108;
                    break;
                case 130:
                    offset = 198;
                    break;
                case 131:
                    offset = 181;
                    break;
                case 132:
                    offset = 244;
                    break;
                case 133:
                    offset = 23;
                    break;
                case 134:
                    offset = 44;
                    break;
                case 135:
                    offset = 168;
                    break;
                case 136:
                    offset = 129;
                    break;
                case 137:
                    offset = 105;
                    break;
                case 138:
                    offset = 200;
                    break;
                case 139:
                    offset = 213;
                    break;
                case 140:
                    offset = 73;
                    break;
                case 141:
                    offset = 245;
                    break;
                case 142:
                    offset = 19;
                    break;
                case 143:
                    offset = 183;
                    break;
                case 144:
                    offset = 219;
                    break;
                case 145:
                    offset = 5;
                    break;
                case 146:
                    offset = 230;
                    break;
                case 147:
                    offset = 63;
                    break;
                case 148:
                    offset = 52;
                    break;
                case 149:
                    offset = 119;
                    break;
                case 150:
                    offset = 66;
                    break;
                case 151:
                    offset = 149;
                    break;
                case 152:
                    offset = 148;
                    break;
                case 153:
                    offset = 102;
                    break;
                case 154:
                    offset = 48;
                    break;
                case 155:
                    offset = 158;
                    break;
                case 156:
                    offset = 82;
                    break;
                case 157:
                    offset = 98;
                    break;
                case 158:
                    offset = 196;
                    break;
                case 159:
                    offset = 68;
                    break;
                case 160:
                    offset = 100;
                    break;
                case 161:
                    offset = 32;
                    break;
                case 162:
                    offset = 202;
                    break;
                case 163:
                    offset = 128;
                    break;
                case 164:
                    offset = 156;
                    break;
                case 165:
                    offset = 201;
                    break;
                case 166:
                    offset = 173;
                    break;
                case 167:
                    offset = 60;
                    break;
                case 168:
                    offset = 146;
                    break;
                case 169:
                    offset = 223;
                    break;
                case 170:
                    offset = 28;
                    break;
                case 171:
                    offset = 247;
                    break;
                case 172:
                    offset = 179;
                    break;
                case 173:
                    offset = 163;
                    break;
                case 174:
                    offset = 235;
                    break;
                case 175:
                    offset = 110;
                    break;
                case 176:
                    offset = 237;
                    break;
                case 177:
                    offset = 17;
                    break;
                case 178:
                    offset = 71;
                    break;
                case 179:
                    offset = 92;
                    break;
                case 180:
                    offset = 147;
                    break;
                case 181:
                    offset = 116;
                    break;
                case 182:
                    offset = 126;
                    break;
                case 183:
                    offset = 251;
                    break;
                case 184:
                    offset = 91;
                    break;
                case 185:
                    offset = 75;
                    break;
                case 186:
                    offset = 125;
                    break;
                case 187:
                    offset = 205;
                    break;
                case 188:
                    offset = 204;
                    break;
                case 189:
                    offset = 226;
                    break;
                case 190:
                    offset = 216;
                    break;
                case 191:
                    offset = 199;
                    break;
                case 192:
                    offset = 253;
                    break;
                case 193:
                    offset = 186;
                    break;
                case 194:
                    offset = 207;
                    break;
                case 195:
                    offset = 34;
                    break;
                case 196:
                    offset = 255;
                    break;
                case 197:
                    offset = 150;
                    break;
                case 198:
                    offset = 50;
                    break;
                case 199:
                    offset = 131;
                    break;
                case 200:
                    offset = 15;
                    break;
                case 201:
                    offset = 241;
                    break;
                case 202:
                    offset = 175;
                    break;
                case 203:
                    offset = 233;
                    break;
                case 204:
                    offset = 160;
                    break;
                case 205:
                    offset = 194;
                    break;
                case 206:
                    offset = 254;
                    break;
                case 207:
                    offset = 58;
                    break;
                case 208:
                    offset = 35;
                    break;
                case 209:
                    offset = 55;
                    break;
                case 210:
                    offset = 118;
                    break;
                case 211:
                    offset = 45;
                    break;
                case 212:
                    offset = 249;
                    break;
                case 213:
                    offset = 182;
                    break;
                case 214:
                    offset = 80;
                    break;
                case 215:
                    offset = 11;
                    break;
                case 216:
                    offset = 239;
                    break;
                case 217:
                    offset = 56;
                    break;
                case 218:
                    offset = 93;
                    break;
                case 219:
                    offset = 157;
                    break;
                case 220:
                    offset = 124;
                    break;
                case 221:
                    offset = 83;
                    break;
                case 222:
                    offset = 109;
                    break;
                case 223:
                    offset = 107;
                    break;
                case 224:
                    offset = 242;
                    break;
                case 225:
                    offset = 231;
                    break;
                case 226:
                    offset = 49;
                    break;
                case 227:
                    offset = 142;
                    break;
                case 228:
                    offset = 127;
                    break;
                case 229:
                    offset = 229;
                    break;
                case 230:
                    offset = 26;
                    break;
                case 231:
                    offset = 84;
                    break;
                case 232:
                    offset = 65;
                    break;
                case 233:
                    offset = 212;
                    break;
                case 234:
                    offset = 143;
                    break;
                case 235:
                    offset = 217;
                    break;
                case 236:
                    offset = 167;
                    break;
                case 237:
                    offset = 218;
                    break;
                case 238:
                    offset = 209;
                    break;
                case 239:
                    offset = 62;
                    break;
                case 240:
                    offset = 31;
                    break;
                case 241:
                    offset = 221;
                    break;
                case 242:
                    offset = 189;
                    break;
                case 243:
                    offset = 174;
                    break;
                case 244:
                    offset = 152;
                    break;
                case 245:
                    offset = 70;
                    break;
                case 246:
                    offset = 43;
                    break;
                case 247:
                    offset = 222;
                    break;
                case 248:
                    offset = 115;
                    break;
                case 249:
                    offset = 41;
                    break;
                case 250:
                    offset = 225;
                    break;
                case 251:
                    offset = 78;
                    break;
                case 252:
                    offset = 94;
                    break;
                case 253:
                    offset = 252;
                    break;
                case 254:
                    offset = 153;
                    break;
                default:
                    offset = 114;
                    break;
            }
            // Two byte keys come from mixed: evenKey from its low byte and oddKey from its second
            // byte, each minus offset and wrapped into 0..255. Example: a low byte of 16 with
            // offset 20 gives -4, which becomes 252.
            int mixed = keyPart ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Example: mixed 0x1234 has second byte 0x12, which is 18. With offset 20 that gives
            // -2, which wraps to 254.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey. After each char its key is
            // rotated within the byte and XORed with the decoded char, so each char depends on all
            // earlier chars of the same parity and an entry can only be decoded from its start.
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    // The key never exceeds 255, so the XOR only touches the low 8 bits and any
                    // high byte of a stored char passes through unchanged.
                    chars[position] = (char) (current ^ evenKey);
                    // Example: key 1 becomes 32, since 1 >>> 3 is 0 and 1 << 5 is 32. A decoded
                    // 'A' (65) then gives 32 ^ 65 = 97. The & 0xff drops bits shifted above bit 7,
                    // so only a char's low byte affects the next key.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned before caching, so all callers get one shared instance per distinct text.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown whatever its
        // type. The RuntimeException return type lets callers write throw sneakyThrow(x) to end a
        // block.
        throw (T) thrown;
    }
}
