/*
 * Runs a randomized primality check on a BigInteger candidate and reports the outcome as a
 * PrimeResult. Each BigInteger operation, static field and result factory is reached through
 * ReflectionHelper lookups, keyed by a fixed 64-bit hash together with a per-call key. The static
 * initializer decodes a four-entry string table and fills three BigInteger constants.
 * decryptString later turns table entries into the messages of the IllegalArgumentExceptions
 * thrown on bad input. probablePrimeTest builds fullKey from key and keyByte, checks its inputs,
 * may return early for particular measured values, then runs up to iterations rounds with random
 * bases; a round either passes or ends the call with a composite or factor result. The signs of
 * key and keyByte, and whether PrimeResult.controlFlags returned null, decide which of these steps
 * actually run.
 */
package com.jetbrains.crypto;

import com.intellij.ide.license.Context;
import com.intellij.ide.license.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Only static members are shown, so the class is used through its static methods rather than
 * through instances.
 */
public abstract class PrimeTest {
    /**
     * ONE, TWO and THREE are each filled once by the static initializer. The same reflectively
     * resolved static method is called with 1L, 2L and 3L in turn.
     */
    private static final BigInteger ONE;
    private static final BigInteger TWO;
    private static final BigInteger THREE;
    /**
     * Holds the four strings that the decoding loop in the static initializer produces, in
     * decoding order; decryptString reads one entry by index and decodes it a second time.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Lazily filled cache parallel to ENCRYPTED_STRINGS, also four long, so a slot index valid for
     * one is valid for the other; a null slot means that entry has not been decoded yet.
     */
    private static final String[] DECRYPTED_STRINGS;

    static {
        // Any Throwable from decoding or from the reflective calls goes to rethrow, which throws
        // it unchanged. A static initializer cannot declare checked exceptions, so a checked
        // target exception could not leave this block any other way; the failure then aborts class
        // initialization.
        try {
            // Second argument to every ReflectionHelper.method lookup in this block; all three
            // constants use the same lookup hash with this key.
            long key = 70101460941837L;
            // Receives one string per decoded chunk; count is the next free slot and also the
            // number of chunks decoded so far.
            String[] decoded = new String[4];
            int count = 0;
            String data = "";
            int length = ""
                    .length();
            // The first chunk length comes from this char constant, which is 9; every later length
            // is read from the data itself.
            int chunkLength = '\t';
            // Starts at -1 because the loop increments position before slicing, so the first chunk
            // begins at index 0.
            int position = -1;
            // Each character of the first data string is XORed with this value combined with a
            // mask chosen by the character's index; the second pass switches to 46.
            int xorKey = 103;
            // Becomes true once the second data string has been set up, so reaching the end of
            // that string stops the loop instead of starting another pass.
            boolean lastPart = false;
            while (true) {
                position++;
                // The chunk is copied into a fresh array, so decoding in place leaves data
                // untouched for the length reads that follow.
                char[] chars = data.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                // the first character is decoded even when the chunk is empty
                do {
                    int mask;
                    // The mask cycles through seven values by index within the chunk. For example,
                    // index 8 gives 8 % 7 = 1, so the mask is 2, and in the first pass that
                    // character is XORed with 103 ^ 2 = 101.
                    switch (index % 7) {
                        case 0:
                            mask = 81;
                            break;
                        case 1:
                            mask = 2;
                            break;
                        case 2:
                            mask = 74;
                            break;
                        case 3:
                            mask = 13;
                            break;
                        case 4:
                            mask = 32;
                            break;
                        case 5:
                            mask = 108;
                            break;
                        default:
                            mask = 16;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning makes equal decoded strings share one instance, and count++ fills
                // slots 0, 1, 2 and 3 in the order the chunks appear.
                decoded[count++] = new String(chars).intern();
                // each chunk is followed by the length of the next one
                if ((position += chunkLength) < length) {
                    // After the += above, position points at the length character that follows the
                    // chunk, and the increment at the top of the loop steps past it. With a first
                    // chunk of 9, characters 0 to 8 are decoded, charAt(9) supplies the next
                    // length, and the next chunk starts at index 10.
                    chunkLength = data.charAt(position);
                    continue;
                }
                // The current data string is exhausted here. The loop stops if the second string
                // has already been processed; otherwise it switches to the second string with its
                // own chunk size and xorKey.
                if (lastPart) {
                    break;
                }
                // Resets all per-string state for the second pass; position goes back to -1 for
                // the same reason as at the start.
                data = "";
                length = ""
                        .length();
                chunkLength = '\u0018';
                position = -1;
                xorKey = 46;
                lastPart = true;
            }
            // The decoded strings become the table that decryptString decodes again, this time
            // keyed by the caller's arguments.
            ENCRYPTED_STRINGS = decoded;
            // All four cache slots start as null, so each entry is decoded on its first request.
            DECRYPTED_STRINGS = new String[4];
            // Each constant comes from a static method (invoked with a null receiver) looked up
            // again with the same hash and key and called with a single long argument.
            Object[] oneArgs = ReflectionHelper.args(1L);
            Method oneCall = ReflectionHelper.method(8687826574517883974L, key);
            BigInteger one;
            try {
                one = (BigInteger) oneCall.invoke(null, oneArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            ONE = one;
            Object[] twoArgs = ReflectionHelper.args(2L);
            Method twoCall = ReflectionHelper.method(8687826574517883974L, key);
            BigInteger two;
            try {
                two = (BigInteger) twoCall.invoke(null, twoArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            TWO = two;
            Object[] threeArgs = ReflectionHelper.args(3L);
            Method threeCall = ReflectionHelper.method(8687826574517883974L, key);
            BigInteger three;
            try {
                three = (BigInteger) threeCall.invoke(null, threeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            THREE = three;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Probabilistic primality test with random bases; the checks and BigInteger operations are
     * resolved reflectively from hashed keys.
     */
    public static PrimeResult probablePrimeTest(long key, byte keyByte, BigInteger candidate, SecureRandom random,
            int iterations) throws Throwable {
        // Packs keyByte as an unsigned low byte under key shifted left by 8. The << 56 >>> 56 pair
        // removes sign extension, so key 1 with keyByte -1 gives (1 << 8) | 255 = 511. Every
        // lookup below uses this fullKey, and its low 32 bits are the key argument of each
        // decryptString call.
        long fullKey = key << 8 | (long) keyByte << 56 >>> 56;
        long checkKey = fullKey ^ 0x3b4bfb1883L;
        // checkKey is split into its upper 56 bits and its low byte. Rebuilding checkKeyHigh << 8
        // | (low byte as unsigned) gives back checkKey exactly, because >>> 8 leaves the top 8
        // bits zero. This is the same packing validateCandidate performs on its key and keyByte.
        long checkKeyHigh = checkKey >>> 8;
        int checkKeyLow = (int) (checkKey << 56 >>> 56);
        // Passed unchanged to the static method that draws each round's base; like checkKey, it is
        // fullKey XORed with a fixed constant.
        long rangeKey = fullKey ^ 0x3e40af3399c9L;
        // Whether this array is null steers many branches below; it is read once here and never
        // reassigned. In one branch its reference is handed to Context.storeFlags.
        int[] flags = PrimeResult.controlFlags();
        try {
            // The argument list (long, BigInteger, String, byte) has the same shape as
            // validateCandidate's parameters: checkKeyHigh, the candidate, a decrypted string and
            // checkKeyLow narrowed back to a byte. Anything the target throws propagates out of
            // this method.
            Object[] args = ReflectionHelper.args(checkKeyHigh, candidate,
                    decryptString(-1449634200 - -(char) -8439, -1449634200 - -(char) -10019, (int) fullKey),
                    (byte) checkKeyLow);
            Method call = ReflectionHelper.method(3970730059337342104L, fullKey);
            try {
                call.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // A null random is rejected only after the candidate check above, so a problem with
            // the candidate is reported first. The message comes from decryptString under the same
            // fullKey.
            if (random == null) {
                throw new IllegalArgumentException(
                        decryptString(-1449634200 - -(char) -8440, 1449634200 - (char) -21277, (int) fullKey));
            }
        } catch (IllegalArgumentException ex) {
            throw identity(ex);
        }
        Object current;
        // The nested labeled blocks act as branches: a break leaves the named block and resumes
        // after its closing brace, so each break below chooses which of the following steps run.
        parityHandled: {
            int value;
            parityKnown: {
                int bound;
                sizeKnown: {
                    iterationsValid: {
                        IllegalArgumentException pending;
                        try {
                            // value and bound carry a pair into the equality test after sizeKnown.
                            // When keyByte > 0 or flags is non-null, the pair is (iterations, 1),
                            // so iterations of exactly 1 returns early and iterations below 1 is
                            // not rejected. Otherwise iterations below 1 throws, and iterations of
                            // at least 1 goes on to measure the candidate.
                            value = iterations;
                            bound = 1;
                            if (keyByte > 0 || flags != null) {
                                break sizeKnown;
                            }
                            if (value >= bound) {
                                break iterationsValid;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw identity(ex);
                            } catch (IllegalArgumentException cause) {
                                pending = cause;
                                throw identity(pending);
                            }
                        }
                        try {
                            // Reached with keyByte <= 0, flags null and iterations below 1; for
                            // example, iterations 0 with keyByte -1 throws here with a decrypted
                            // message.
                            throw new IllegalArgumentException(decryptString(-1449634200 - -(char) -8437,
                                    -1449503130 + -(char) -7403, (int) fullKey));
                        } catch (IllegalArgumentException ex) {
                            pending = ex;
                        }
                        throw identity(pending);
                    }
                    try {
                        // Measures the candidate with a no-argument method that returns an int.
                        // With flags null the pair becomes (that value, 2). With flags non-null
                        // the value jumps straight to the zero test after parityKnown.
                        Object[] args = ReflectionHelper.noArgs();
                        Method call = ReflectionHelper.method(3591682772488410464L, fullKey);
                        try {
                            value = (Integer) call.invoke(candidate, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (flags != null) {
                            break parityKnown;
                        }
                        bound = 2;
                    } catch (IllegalArgumentException ex) {
                        throw identity(ex);
                    }
                }
                try {
                    // On equality, returns the PrimeResult of the no-argument static method
                    // resolved from 3970259631287862607. The rounds loop returns the same method's
                    // result once every iteration has passed, so this is an early form of that
                    // outcome.
                    if (value == bound) {
                        Object[] args = ReflectionHelper.noArgs();
                        Method call = ReflectionHelper.method(3970259631287862607L, fullKey);
                        try {
                            return (PrimeResult) call.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException ex) {
                    throw identity(ex);
                }
                try {
                    current = candidate;
                    InvocationTargetException pending;
                    // With keyByte <= 0 and flags null, current becomes the Boolean from calling
                    // the method resolved from 3591987654809072194 on the candidate with argument
                    // 0. value is then 1 for true and 0 for false. With keyByte <= 0 and flags
                    // non-null this test is skipped and the rounds start directly.
                    if (keyByte <= 0) {
                        if (flags != null) {
                            break parityHandled;
                        }
                        Object[] args = ReflectionHelper.args(0);
                        Method call = ReflectionHelper.method(3591987654809072194L, fullKey);
                        Object target = current;
                        try {
                            current = call.invoke(target, args);
                        } catch (InvocationTargetException ex) {
                            pending = ex;
                            throw pending.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        value = ((Boolean) current).booleanValue() ? 1 : 0;
                        break parityKnown;
                    } catch (InvocationTargetException ex) {
                        pending = ex;
                    }
                    throw pending.getTargetException();
                } catch (IllegalArgumentException ex) {
                    throw identity(ex);
                }
            }
            try {
                // A value of 0 returns the factor-style result built from field
                // 3970303498212741931, the same method that later reports a divisor found in a
                // round; any other value falls through to the rounds.
                if (value == 0) {
                    // That field is also subtracted to form candidateMinusTwo and serves as the
                    // exponent in every squaring step.
                    Object[] args = ReflectionHelper.args(ReflectionHelper.field(3970303498212741931L, fullKey).get(null));
                    Method call = ReflectionHelper.method(3970354966646217207L, fullKey);
                    try {
                        return (PrimeResult) call.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw identity(ex);
            }
            current = candidate;
        }
        // On both paths that reach this point current holds the candidate itself, so modulus is
        // the candidate for every modular step below.
        Object modulus = current;
        // candidateMinusOne and candidateMinusTwo both come from the method resolved from
        // 3904752771022324874, called on the candidate with fields 3970419240622920663 and
        // 3970303498212741931 respectively. The first field is also the value residues are
        // compared with in the passing test.
        Object[] minusOneArgs = ReflectionHelper.args(ReflectionHelper.field(3970419240622920663L, fullKey).get(null));
        Method minusOneCall = ReflectionHelper.method(3904752771022324874L, fullKey);
        BigInteger candidateMinusOne;
        try {
            candidateMinusOne = (BigInteger) minusOneCall.invoke(candidate, minusOneArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] minusTwoArgs = ReflectionHelper.args(ReflectionHelper.field(3970303498212741931L, fullKey).get(null));
        Method minusTwoCall = ReflectionHelper.method(3904752771022324874L, fullKey);
        BigInteger candidateMinusTwo;
        try {
            candidateMinusTwo = (BigInteger) minusTwoCall.invoke(candidate, minusTwoArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        // shift is an int measured from candidateMinusOne. It limits the number of squarings per
        // round and is passed as the argument that produces oddPart from candidateMinusOne.
        Object[] lowestBitArgs = ReflectionHelper.noArgs();
        Method lowestBitCall = ReflectionHelper.method(3969981361263073020L, fullKey);
        int shift;
        try {
            shift = (Integer) lowestBitCall.invoke(candidateMinusOne, lowestBitArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] shiftArgs = ReflectionHelper.args(shift);
        Method shiftCall = ReflectionHelper.method(3592135716589583941L, fullKey);
        BigInteger oddPart;
        try {
            // oddPart is the exponent applied to each coprime base before any squaring; the rounds
            // below compute it only once.
            oddPart = (BigInteger) shiftCall.invoke(candidateMinusOne, shiftArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        // round counts rounds that have passed and is incremented only at the end of nextRound.
        // failure holds a wrapped exception from drawing a base, which is thrown after the loop.
        int round = 0;
        InvocationTargetException failure;
        rounds:
        while (true) {
            Object base = null;
            int finished;
            // While round < iterations, a fresh base is drawn from the static method resolved from
            // 3904768567566640027. Its arguments are field 3970303498212741931, rangeKey,
            // candidateMinusTwo and random, which together bound the base. Once iterations rounds
            // have passed, finished is set instead.
            if (round < iterations) {
                Object[] rangeArgs = ReflectionHelper.args(
                        ReflectionHelper.field(3970303498212741931L, fullKey).get(null), rangeKey, candidateMinusTwo,
                        random);
                Method rangeCall = ReflectionHelper.method(3904768567566640027L, fullKey);
                try {
                    base = rangeCall.invoke(null, rangeArgs);
                } catch (InvocationTargetException ex) {
                    // A failure here is kept and the loop is left, so it surfaces at the final
                    // throw with the same target exception.
                    failure = ex;
                    break;
                }
                finished = 0;
            } else {
                finished = 1;
            }
            while (true) {
                // With finished set, the result of the same no-argument method used for the early
                // return is produced, and for a positive key it is returned because every
                // requested round has passed.
                if (finished != 0) {
                    Object[] resultArgs = ReflectionHelper.noArgs();
                    Method resultCall = ReflectionHelper.method(3970259631287862607L, fullKey);
                    try {
                        base = (PrimeResult) resultCall.invoke(null, resultArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (key > 0L) {
                        return (PrimeResult) base;
                    }
                    finished = 0;
                    continue;
                }
                BigInteger baseValue;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    baseValue = (BigInteger) base;
                } catch (InvocationTargetException ex) {
                    failure = ex;
                    break;
                }
                // divisor is the base combined with modulus by the method resolved from
                // 3970019808833107652. It decides whether the base is used for a power step or
                // reported as a factor.
                Object[] gcdArgs = ReflectionHelper.args(modulus);
                Method gcdCall = ReflectionHelper.method(3970019808833107652L, fullKey);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) gcdCall.invoke(baseValue, gcdArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                BigInteger power;
                powered: {
                    BigInteger exponent;
                    exponentChosen: {
                        coprime: {
                            IllegalArgumentException pending;
                            try {
                                // With key <= 0, divisor itself becomes the residue with no power
                                // step. With key > 0 and flags null, divisor is compared with
                                // field 3970419240622920663: above 0 returns the factor result for
                                // divisor at once, while 0 or below raises the base to oddPart
                                // modulo the candidate. With flags non-null, divisor is raised to
                                // that field instead.
                                power = divisor;
                                if (key <= 0L) {
                                    break powered;
                                }
                                exponent = (BigInteger) ReflectionHelper.field(3970419240622920663L, fullKey).get(null);
                                if (flags != null) {
                                    break exponentChosen;
                                }
                                Object[] compareArgs = ReflectionHelper.args(exponent);
                                Method compareCall = ReflectionHelper.method(3591966498882314017L, fullKey);
                                BigInteger compared = power;
                                int comparison;
                                try {
                                    comparison = (Integer) compareCall.invoke(compared, compareArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (comparison <= 0) {
                                    break coprime;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw identity(ex);
                                } catch (IllegalArgumentException cause) {
                                    pending = cause;
                                    throw identity(pending);
                                }
                            }
                            try {
                                // Reached only when the comparison above is positive. The factor
                                // result for divisor is returned, and the trailing throw runs only
                                // if that call raises an IllegalArgumentException.
                                Object[] factorArgs = ReflectionHelper.args(divisor);
                                Method factorCall = ReflectionHelper.method(3970354966646217207L, fullKey);
                                try {
                                    return (PrimeResult) factorCall.invoke(null, factorArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (IllegalArgumentException ex) {
                                pending = ex;
                            }
                            throw identity(pending);
                        }
                        power = baseValue;
                        exponent = oddPart;
                    }
                    // Both ways into this step use the two-argument method resolved from
                    // 3591824233899672569 with an exponent and the modulus. The squaring steps
                    // later call the same method with field 3970303498212741931 as the exponent.
                    Object[] powArgs = ReflectionHelper.args(exponent, modulus);
                    Method powCall = ReflectionHelper.method(3591824233899672569L, fullKey);
                    BigInteger powBase = power;
                    try {
                        power = (BigInteger) powCall.invoke(powBase, powArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // residue is what the rest of the round examines; the squaring loop replaces it
                // after each squaring.
                BigInteger residue = power;
                int[] flagsCopy;
                roundPassed: {
                    flagsPresent: {
                        nextRound: {
                            IllegalArgumentException pending;
                            IllegalArgumentException rethrown;
                            failed: {
                                try {
                                    // The residue is examined below only when keyByte is negative
                                    // and flags is null. Other combinations jump past the
                                    // examination to the end-of-round handling.
                                    flagsCopy = flags;
                                    if (keyByte >= 0) {
                                        break roundPassed;
                                    }
                                    if (flagsCopy != null) {
                                        break flagsPresent;
                                    }
                                    // A residue equal to field 3970419240622920663 passes the
                                    // round at once through nextRound.
                                    BigInteger tested = residue;
                                    Object[] equalsArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(3970419240622920663L, fullKey).get(null));
                                    Method equalsCall = ReflectionHelper.method(3592293481983019029L, fullKey);
                                    boolean isOne;
                                    try {
                                        isOne = (Boolean) equalsCall.invoke(tested, equalsArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (isOne) {
                                        break nextRound;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw identity(ex);
                                    } catch (IllegalArgumentException cause) {
                                        pending = cause;
                                        break failed;
                                    }
                                }
                                int isMinusOne;
                                minusOneChecked: {
                                    try {
                                        try {
                                            // A residue equal to candidateMinusOne also passes the
                                            // round, provided key is non-negative. Otherwise
                                            // isMinusOne is forced to 0 after this block, so the
                                            // squaring loop starts with primeToBase clear.
                                            BigInteger tested = residue;
                                            Object[] equalsArgs = ReflectionHelper.args(candidateMinusOne);
                                            Method equalsCall = ReflectionHelper.method(3592293481983019029L, fullKey);
                                            try {
                                                isMinusOne = ((Boolean) equalsCall.invoke(tested, equalsArgs)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            if (flags != null) {
                                                break minusOneChecked;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            pending = ex;
                                            break failed;
                                        }
                                        if (isMinusOne != 0 && key >= 0L) {
                                            break nextRound;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        rethrown = ex;
                                        throw identity(rethrown);
                                    }
                                    isMinusOne = 0;
                                }
                                // primeToBase records whether a squared residue has matched
                                // candidateMinusOne. previous holds the residue from before the
                                // latest squaring, which the factor step needs. step counts
                                // squarings and starts at 1.
                                int primeToBase = isMinusOne;
                                BigInteger previous = residue;
                                int step = 1;
                                while (true) {
                                    int stop;
                                    // Squaring runs only while step < shift, so there are at most
                                    // shift - 1 squarings; with shift 3, it squares at steps 1 and
                                    // 2 and stops at step 3. stop = 1 marks that the limit is
                                    // reached.
                                    if (step < shift) {
                                        BigInteger squareBase = residue;
                                        Object[] squareArgs = ReflectionHelper.args(
                                                ReflectionHelper.field(3970303498212741931L, fullKey).get(null), modulus);
                                        Method squareCall = ReflectionHelper.method(3591824233899672569L, fullKey);
                                        try {
                                            residue = (BigInteger) squareCall.invoke(squareBase, squareArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        stop = 0;
                                    } else {
                                        stop = 1;
                                    }
                                    // This inner loop is re-entered with stop = 1 to send an
                                    // outcome to the decision code further down. With stop = 0 it
                                    // examines a freshly squared residue, and its plain break
                                    // returns to the squaring loop.
                                    while (true) {
                                        IllegalArgumentException caught;
                                        IllegalArgumentException reported;
                                        handled: {
                                            int matches;
                                            int[] flagsRef;
                                            flagsChecked: {
                                                loopLeft: {
                                                    if (stop == 0) {
                                                        squaredChecked: {
                                                            BigInteger next;
                                                            notOne: {
                                                                oneChecked: {
                                                                    IllegalArgumentException inner;
                                                                    try {
                                                                        // matches becomes 1 when the squared residue equals
                                                                        // candidateMinusOne. With keyByte negative and flags
                                                                        // null, none of the three early exits that follow is
                                                                        // taken.
                                                                        BigInteger tested = residue;
                                                                        Object[] equalsArgs = ReflectionHelper.args(candidateMinusOne);
                                                                        Method equalsCall = ReflectionHelper.method(3592293481983019029L, fullKey);
                                                                        try {
                                                                            matches = ((Boolean) equalsCall.invoke(tested,
                                                                                    equalsArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException ex) {
                                                                            throw ex.getTargetException();
                                                                        }
                                                                        flagsRef = flags;
                                                                        if (keyByte >= 0) {
                                                                            break flagsChecked;
                                                                        }
                                                                        if (flagsRef != null) {
                                                                            break loopLeft;
                                                                        }
                                                                        if (flags != null) {
                                                                            break oneChecked;
                                                                        }
                                                                    } catch (IllegalArgumentException ex) {
                                                                        try {
                                                                            throw identity(ex);
                                                                        } catch (IllegalArgumentException cause) {
                                                                            inner = cause;
                                                                            throw identity(inner);
                                                                        }
                                                                    }
                                                                    minusOneFound: {
                                                                        try {
                                                                            if (matches == 0) {
                                                                                break minusOneFound;
                                                                            }
                                                                        } catch (IllegalArgumentException ex) {
                                                                            inner = ex;
                                                                            throw identity(inner);
                                                                        }
                                                                        // A match sets primeToBase. With keyByte negative
                                                                        // and flags null, the loop is re-entered with stop =
                                                                        // 1; that path copies primeToBase into matches and
                                                                        // passes the round at nextRound.
                                                                        primeToBase = 1;
                                                                        try {
                                                                            int[] flagsToStore = flags;
                                                                            // With flags non-null, an array goes to
                                                                            // Context.storeFlags instead: a new int[4] when
                                                                            // keyByte is negative, otherwise flags itself.
                                                                            if (keyByte < 0) {
                                                                                if (flagsToStore == null) {
                                                                                    stop = 1;
                                                                                    continue;
                                                                                }
                                                                                flagsToStore = new int[4];
                                                                                Context.storeFlags(flagsToStore);
                                                                            } else {
                                                                                Context.storeFlags(flagsToStore);
                                                                            }
                                                                        } catch (IllegalArgumentException ex) {
                                                                            throw identity(ex);
                                                                        }
                                                                    }
                                                                    try {
                                                                        // No match: with keyByte <= 0 and flags null,
                                                                        // matches becomes 1 when the residue equals field
                                                                        // 3970419240622920663, and the check jumps past the
                                                                        // code that updates previous.
                                                                        if (keyByte <= 0) {
                                                                            next = residue;
                                                                            if (flags == null) {
                                                                                Object[] oneArgs = ReflectionHelper.args(ReflectionHelper.field(3970419240622920663L,
                                                                                        fullKey).get(null));
                                                                                Method oneCall = ReflectionHelper.method(3592293481983019029L, fullKey);
                                                                                BigInteger tested = next;
                                                                                try {
                                                                                    matches = ((Boolean) oneCall.invoke(tested,
                                                                                            oneArgs)).booleanValue() ? 1 : 0;
                                                                                    break oneChecked;
                                                                                } catch (InvocationTargetException ex) {
                                                                                    throw ex.getTargetException();
                                                                                }
                                                                            }
                                                                            break notOne;
                                                                        }
                                                                        break squaredChecked;
                                                                    } catch (IllegalArgumentException ex) {
                                                                        throw identity(ex);
                                                                    }
                                                                }
                                                                // A residue that squared to that field ends the
                                                                // squaring with stop = 1, while previous still holds
                                                                // the value whose square it is. The decision code
                                                                // uses that value for the factor test.
                                                                if (matches != 0) {
                                                                    stop = 1;
                                                                    continue;
                                                                }
                                                                // Otherwise previous advances to the current residue
                                                                // and step increases, ready for the next squaring.
                                                                next = residue;
                                                            }
                                                            previous = next;
                                                            step++;
                                                        }
                                                        // With flags null, this break leaves the inner loop
                                                        // so the outer loop squares again; a non-null flags
                                                        // re-enters with stop = 1 instead.
                                                        if (flags != null) {
                                                            stop = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    if (keyByte > 0) {
                                                        stop = 0;
                                                        continue;
                                                    }
                                                    // Stop path: matches takes primeToBase, so a round
                                                    // that has seen candidateMinusOne passes at
                                                    // nextRound in the block below.
                                                    matches = primeToBase;
                                                }
                                                try {
                                                    flagsRef = flags;
                                                } catch (IllegalArgumentException ex) {
                                                    caught = ex;
                                                    break handled;
                                                }
                                            }
                                            IllegalArgumentException inner;
                                            secondCheck: {
                                                oneCheck: {
                                                    try {
                                                        if (keyByte > 0) {
                                                            break secondCheck;
                                                        }
                                                        if (flagsRef != null) {
                                                            break oneCheck;
                                                        }
                                                        if (matches != 0) {
                                                            break nextRound;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        caught = ex;
                                                        break handled;
                                                    }
                                                    // When primeToBase is clear, matches is recomputed
                                                    // as whether the current residue equals field
                                                    // 3970419240622920663. It is true when squaring
                                                    // stopped early because the residue reached that
                                                    // value.
                                                    try {
                                                        BigInteger tested = residue;
                                                        Object[] oneArgs = ReflectionHelper.args(ReflectionHelper.field(3970419240622920663L, fullKey).get(null));
                                                        Method oneCall = ReflectionHelper.method(3592293481983019029L, fullKey);
                                                        try {
                                                            matches = ((Boolean) oneCall.invoke(tested, oneArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        reported = ex;
                                                        throw identity(reported);
                                                    }
                                                }
                                                try {
                                                    flagsRef = flags;
                                                } catch (IllegalArgumentException ex) {
                                                    inner = ex;
                                                    throw identity(inner);
                                                }
                                            }
                                            Object outcome;
                                            InvocationTargetException outcomeFailure;
                                            factorFound: {
                                                compareDone: {
                                                    gcdDone: {
                                                        squareDone: {
                                                            try {
                                                                // The round has failed. If the residue already
                                                                // equals that field, previous holds the value before
                                                                // it. Otherwise one more squaring is done: previous
                                                                // becomes the residue and, if the square is not that
                                                                // field, previous becomes the square.
                                                                if (flagsRef != null) {
                                                                    break gcdDone;
                                                                }
                                                                if (matches != 0) {
                                                                    break squareDone;
                                                                }
                                                            } catch (IllegalArgumentException ex) {
                                                                inner = ex;
                                                                throw identity(inner);
                                                            }
                                                            previous = residue;
                                                            BigInteger squareBase = residue;
                                                            Object[] squareArgs = ReflectionHelper.args(ReflectionHelper.field(3970303498212741931L, fullKey).get(null),
                                                                    modulus);
                                                            Method squareCall = ReflectionHelper.method(3591824233899672569L, fullKey);
                                                            BigInteger squared;
                                                            try {
                                                                squared = (BigInteger) squareCall.invoke(squareBase, squareArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                            try {
                                                                Object[] oneArgs = ReflectionHelper.args(ReflectionHelper.field(3970419240622920663L, fullKey)
                                                                        .get(null));
                                                                Method oneCall = ReflectionHelper.method(3592293481983019029L, fullKey);
                                                                try {
                                                                    matches = ((Boolean) oneCall.invoke(squared,
                                                                            oneArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException ex) {
                                                                    throw ex.getTargetException();
                                                                }
                                                                if (flags != null) {
                                                                    break gcdDone;
                                                                }
                                                                if (matches == 0) {
                                                                    previous = squared;
                                                                }
                                                            } catch (IllegalArgumentException ex) {
                                                                throw identity(ex);
                                                            }
                                                        }
                                                        // The divisor is recomputed from previous minus
                                                        // field 3970419240622920663, combined with the
                                                        // modulus by the same method that produced the first
                                                        // divisor.
                                                        BigInteger lastValue = previous;
                                                        Object[] minusArgs = ReflectionHelper.args(ReflectionHelper.field(3970419240622920663L, fullKey).get(null));
                                                        Method minusCall = ReflectionHelper.method(3904752771022324874L, fullKey);
                                                        Object decremented;
                                                        try {
                                                            decremented = minusCall.invoke(lastValue, minusArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        Object[] factorGcdArgs = ReflectionHelper.args(modulus);
                                                        Method factorGcdCall = ReflectionHelper.method(3970019808833107652L, fullKey);
                                                        try {
                                                            divisor = (BigInteger) factorGcdCall.invoke(decremented, factorGcdArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        try {
                                                            outcome = divisor;
                                                            // With key > 0 and flags null, this divisor is
                                                            // compared with field 3970419240622920663. At 0 or
                                                            // below, the no-argument result from
                                                            // 3970117458120423167 is returned; above 0, the
                                                            // factor result for the divisor is returned. With
                                                            // flags non-null the comparison is skipped and the
                                                            // factor result follows.
                                                            if (key <= 0L) {
                                                                break factorFound;
                                                            }
                                                            if (flags != null) {
                                                                break compareDone;
                                                            }
                                                            Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(3970419240622920663L, fullKey).get(null));
                                                            Method compareCall = ReflectionHelper.method(3591966498882314017L, fullKey);
                                                            Object compared = outcome;
                                                            try {
                                                                matches = (Integer) compareCall.invoke(compared, compareArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            throw identity(ex);
                                                        }
                                                    }
                                                    if (matches <= 0) {
                                                        Object[] compositeArgs = ReflectionHelper.noArgs();
                                                        Method compositeCall = ReflectionHelper.method(3970117458120423167L, fullKey);
                                                        try {
                                                            return (PrimeResult) compositeCall.invoke(null, compositeArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                    }
                                                    outcome = divisor;
                                                }
                                                // The factor result is always built by the same
                                                // static method used for the even case and the early
                                                // divisor check, so all three paths report a found
                                                // value the same way.
                                                Object[] factorArgs = ReflectionHelper.args(outcome);
                                                Method factorCall = ReflectionHelper.method(3970354966646217207L, fullKey);
                                                try {
                                                    outcome = factorCall.invoke(null, factorArgs);
                                                } catch (InvocationTargetException ex) {
                                                    outcomeFailure = ex;
                                                    throw outcomeFailure.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (PrimeResult) outcome;
                                            } catch (InvocationTargetException ex) {
                                                outcomeFailure = ex;
                                            }
                                            throw outcomeFailure.getTargetException();
                                        }
                                        try {
                                            throw identity(caught);
                                        } catch (IllegalArgumentException ex) {
                                            reported = ex;
                                        }
                                        throw identity(reported);
                                    }
                                }
                            }
                            // Rethrows, unchanged, an IllegalArgumentException caught during the
                            // examination of the residue.
                            try {
                                throw identity(pending);
                            } catch (IllegalArgumentException ex) {
                                rethrown = ex;
                            }
                            throw identity(rethrown);
                        }
                        // Runs only after a round passes at nextRound; the next pass through
                        // rounds then draws a fresh base.
                        round++;
                    }
                    flagsCopy = flags;
                }
                // With flags null, control returns to rounds to draw another base or, once round
                // reaches iterations, to produce the final result. With flags non-null, finished
                // is set so the inner loop produces that result next.
                if (flagsCopy == null) {
                    continue rounds;
                }
                finished = 1;
            }
            break;
        }
        // Reached only after a break out of rounds, which happens when drawing a base fails; the
        // wrapped target exception is thrown.
        throw failure.getTargetException();
    }

    private static void validateCandidate(long key, BigInteger candidate, String name, byte keyByte) throws Throwable {
        // Same packing as in probablePrimeTest. A caller that splits a checkKey into its upper
        // bits and low byte therefore gets that checkKey back here as fullKey.
        long fullKey = key << 8 | (long) keyByte << 56 >>> 56;
        int[] flags = PrimeResult.controlFlags();
        IllegalArgumentException failure;
        rejected: {
            BigInteger checked;
            try {
                // With flags null, a null candidate is rejected straight away; with flags non-null
                // the null check is skipped and the measuring call receives the candidate as it
                // is.
                checked = candidate;
                if (flags == null) {
                    if (checked == null) {
                        break rejected;
                    }
                    checked = candidate;
                }
            } catch (IllegalArgumentException ex) {
                throw identity(ex);
            }
            int measured;
            int minimum;
            compared: {
                IllegalArgumentException pending;
                try {
                    // measured is an int read from the candidate through the method resolved from
                    // 3364673010496718199, with minimum 1. When keyByte <= 0 or flags is non-null,
                    // that pair goes straight to the final test.
                    Object[] args = ReflectionHelper.noArgs();
                    Method call = ReflectionHelper.method(3364673010496718199L, fullKey);
                    BigInteger target = checked;
                    try {
                        measured = (Integer) call.invoke(target, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    minimum = 1;
                    if (keyByte <= 0 || flags != null) {
                        break compared;
                    }
                    // Otherwise a measure below 1 is rejected here, and a measure of at least 1 is
                    // replaced by a second measurement from the method resolved from
                    // 2980037464417422819, this time tested against 2.
                    if (measured < minimum) {
                        break rejected;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw identity(ex);
                    } catch (IllegalArgumentException cause) {
                        pending = cause;
                        throw identity(pending);
                    }
                }
                try {
                    Object[] args = ReflectionHelper.noArgs();
                    Method call = ReflectionHelper.method(2980037464417422819L, fullKey);
                    try {
                        measured = (Integer) call.invoke(candidate, args);
                        minimum = 2;
                        break compared;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (IllegalArgumentException ex) {
                    pending = ex;
                }
                throw identity(pending);
            }
            try {
                // Returns normally when measured is at least minimum. For example, with keyByte <=
                // 0 a first measure of 0 against minimum 1 falls through to the exception.
                if (measured >= minimum) {
                    return;
                }
            } catch (IllegalArgumentException ex) {
                failure = ex;
                throw identity(failure);
            }
        }
        try {
            // The message is name followed by a decrypted suffix, so the caller picks the label
            // that appears in the error; string concatenation prints a null name as null.
            throw new IllegalArgumentException("" + name + decryptString(-496886370 - -4179, -496886370 - 6053, (int) fullKey));
        } catch (IllegalArgumentException ex) {
            failure = ex;
        }
        throw identity(failure);
    }

    /**
     * Returns its argument unchanged, so throw identity(e) rethrows the same exception object with
     * its original stack trace; every use in this file takes that form.
     */
    private static IllegalArgumentException identity(IllegalArgumentException e) {
        return e;
    }

    // Decodes the string with the given id once and caches it.
    private static String decryptString(int id, int seed, int key) {
        // The slot is the low 16 bits of id ^ key ^ 0x7da, and since both tables hold four entries
        // it must fall in 0 to 3. Any other value raises ArrayIndexOutOfBoundsException. Callers
        // pass (int) fullKey as key, so the same id lands in a different slot under a different
        // fullKey.
        int index = (id ^ key ^ 0x7da) & 0xffff;
        // Decoding happens once per slot. Later calls that land on a filled slot return the cached
        // string even if their seed differs.
        if (DECRYPTED_STRINGS[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            int offset;
            // The low byte of the first encoded character picks an offset from a 256-entry lookup.
            // Each value from 0 to 254 has its own case, and 255 is handled by the default.
            switch (chars[0] & 0xff) {
                case 0: {
                    offset = 19;
                    break;
                }
                case 1: {
                    offset = 68;
                    break;
                }
                case 2: {
                    offset = 178;
                    break;
                }
                case 3: {
                    offset = 135;
                    break;
                }
                case 4: {
                    offset = 149;
                    break;
                }
                case 5: {
                    offset = 70;
                    break;
                }
                case 6: {
                    offset = 113;
                    break;
                }
                case 7: {
                    offset = 138;
                    break;
                }
                case 8: {
                    offset = 105;
                    break;
                }
                case 9: {
                    offset = 171;
                    break;
                }
                case 10: {
                    offset = 118;
                    break;
                }
                case 11: {
                    offset = 186;
                    break;
                }
                case 12: {
                    offset = 174;
                    break;
                }
                case 13: {
                    offset = 106;
                    break;
                }
                case 14: {
                    offset = 193;
                    break;
                }
                case 15: {
                    offset = 34;
                    break;
                }
                case 16: {
                    offset = 91;
                    break;
                }
                case 17: {
                    offset = 35;
                    break;
                }
                case 18: {
                    offset = 1;
                    break;
                }
                case 19: {
                    offset = 198;
                    break;
                }
                case 20: {
                    offset = 246;
                    break;
                }
                case 21: {
                    offset = 94;
                    break;
                }
                case 22: {
                    offset = 195;
                    break;
                }
                case 23: {
                    offset = 192;
                    break;
                }
                case 24: {
                    offset = 248;
                    break;
                }
                case 25: {
                    offset = 162;
                    break;
                }
                case 26: {
                    offset = 140;
                    break;
                }
                case 27: {
                    offset = 252;
                    break;
                }
                case 28: {
                    offset = 107;
                    break;
                }
                case 29: {
                    offset = 241;
                    break;
                }
                case 30: {
                    offset = 128;
                    break;
                }
                case 31: {
                    offset = 216;
                    break;
                }
                case 32: {
                    offset = 253;
                    break;
                }
                case 33: {
                    offset = 119;
                    break;
                }
                case 34: {
                    offset = 33;
                    break;
                }
                case 35: {
                    offset = 132;
                    break;
                }
                case 36: {
                    offset = 88;
                    break;
                }
                case 37: {
                    offset = 24;
                    break;
                }
                case 38: {
                    offset = 32;
                    break;
                }
                case 39: {
                    offset = 177;
                    break;
                }
                case 40: {
                    offset = 108;
                    break;
                }
                case 41: {
                    offset = 4;
                    break;
                }
                case 42: {
                    offset = 196;
                    break;
                }
                case 43: {
                    offset = 239;
                    break;
                }
                case 44: {
                    offset = 137;
                    break;
                }
                case 45: {
                    offset = 102;
                    break;
                }
                case 46: {
                    offset = 220;
                    break;
                }
                case 47: {
                    offset = 224;
                    break;
                }
                case 48: {
                    offset = 39;
                    break;
                }
                case 49: {
                    offset = 66;
                    break;
                }
                case 50: {
                    offset = 116;
                    break;
                }
                case 51: {
                    offset = 236;
                    break;
                }
                case 52: {
                    offset = 95;
                    break;
                }
                case 53: {
                    offset = 155;
                    break;
                }
                case 54: {
                    offset = 159;
                    break;
                }
                case 55: {
                    offset = 172;
                    break;
                }
                case 56: {
                    offset = 232;
                    break;
                }
                case 57: {
                    offset = 28;
                    break;
                }
                case 58: {
                    offset = 182;
                    break;
                }
                case 59: {
                    offset = 133;
                    break;
                }
                case 60: {
                    offset = 146;
                    break;
                }
                case 61: {
                    offset = 237;
                    break;
                }
                case 62: {
                    offset = 41;
                    break;
                }
                case 63: {
                    offset = 111;
                    break;
                }
                case 64: {
                    offset = 184;
                    break;
                }
                case 65: {
                    offset = 181;
                    break;
                }
                case 66: {
                    offset = 202;
                    break;
                }
                case 67: {
                    offset = 89;
                    break;
                }
                case 68: {
                    offset = 150;
                    break;
                }
                case 69: {
                    offset = 235;
                    break;
                }
                case 70: {
                    offset = 121;
                    break;
                }
                case 71: {
                    offset = 22;
                    break;
                }
                case 72: {
                    offset = 58;
                    break;
                }
                case 73: {
                    offset = 103;
                    break;
                }
                case 74: {
                    offset = 12;
                    break;
                }
                case 75: {
                    offset = 59;
                    break;
                }
                case 76: {
                    offset = 112;
                    break;
                }
                case 77: {
                    offset = 17;
                    break;
                }
                case 78: {
                    offset = 187;
                    break;
                }
                case 79: {
                    offset = 203;
                    break;
                }
                case 80: {
                    offset = 169;
                    break;
                }
                case 81: {
                    offset = 153;
                    break;
                }
                case 82: {
                    offset = 166;
                    break;
                }
                case 83: {
                    offset = 10;
                    break;
                }
                case 84: {
                    offset = 44;
                    break;
                }
                case 85: {
                    offset = 152;
                    break;
                }
                case 86: {
                    offset = 207;
                    break;
                }
                case 87: {
                    offset = 240;
                    break;
                }
                case 88: {
                    offset = 109;
                    break;
                }
                case 89: {
                    offset = 73;
                    break;
                }
                case 90: {
                    offset = 72;
                    break;
                }
                case 91: {
                    offset = 234;
                    break;
                }
                case 92: {
                    offset = 86;
                    break;
                }
                case 93: {
                    offset = 215;
                    break;
                }
                case 94: {
                    offset = 85;
                    break;
                }
                case 95: {
                    offset = 61;
                    break;
                }
                case 96: {
                    offset = 160;
                    break;
                }
                case 97: {
                    offset = 131;
                    break;
                }
                case 98: {
                    offset = 42;
                    break;
                }
                case 99: {
                    offset = 110;
                    break;
                }
                case 100: {
                    offset = 217;
                    break;
                }
                case 101: {
                    offset = 3;
                    break;
                }
                case 102: {
                    offset = 212;
                    break;
                }
                case 103: {
                    offset = 56;
                    break;
                }
                case 104: {
                    offset = 201;
                    break;
                }
                case 105: {
                    offset = 7;
                    break;
                }
                case 106: {
                    offset = 115;
                    break;
                }
                case 107: {
                    offset = 51;
                    break;
                }
                case 108: {
                    offset = 142;
                    break;
                }
                case 109: {
                    offset = 87;
                    break;
                }
                case 110: {
                    offset = 148;
                    break;
                }
                case 111: {
                    offset = 69;
                    break;
                }
                case 112: {
                    offset = 101;
                    break;
                }
                case 113: {
                    offset = 26;
                    break;
                }
                case 114: {
                    offset = 230;
                    break;
                }
                case 115: {
                    offset = 16;
                    break;
                }
                case 116: {
                    offset = 97;
                    break;
                }
                case 117: {
                    offset = 229;
                    break;
                }
                case 118: {
                    offset = 53;
                    break;
                }
                case 119: {
                    offset = 81;
                    break;
                }
                case 120: {
                    offset = 71;
                    break;
                }
                case 121: {
                    offset = 255;
                    break;
                }
                case 122: {
                    offset = 154;
                    break;
                }
                case 123: {
                    offset = 11;
                    break;
                }
                case 124: {
                    offset = 145;
                    break;
                }
                case 125: {
                    offset = 99;
                    break;
                }
                case 126: {
                    offset = 189;
                    break;
                }
                case 127: {
                    offset = 156;
                    break;
                }
                case 128: {
                    offset = 38;
                    break;
                }
                case 129: {
                    offset = 20;
                    break;
                }
                case 130: {
                    offset = 176;
                    break;
                }
                case 131: {
                    offset = 60;
                    break;
                }
                case 132: {
                    offset = 245;
                    break;
                }
                case 133: {
                    offset = 157;
                    break;
                }
                case 134: {
                    offset = 76;
                    break;
                }
                case 135: {
                    offset = 249;
                    break;
                }
                case 136: {
                    offset = 199;
                    break;
                }
                case 137: {
                    offset = 127;
                    break;
                }
                case 138: {
                    offset = 173;
                    break;
                }
                case 139: {
                    offset = 147;
                    break;
                }
                case 140: {
                    offset = 30;
                    break;
                }
                case 141: {
                    offset = 29;
                    break;
                }
                case 142: {
                    offset = 250;
                    break;
                }
                case 143: {
                    offset = 190;
                    break;
                }
                case 144: {
                    offset = 134;
                    break;
                }
                case 145: {
                    offset = 18;
                    break;
                }
                case 146: {
                    offset = 251;
                    break;
                }
                case 147: {
                    offset = 205;
                    break;
                }
                case 148: {
                    offset = 233;
                    break;
                }
                case 149: {
                    offset = 164;
                    break;
                }
                case 150: {
                    offset = 8;
                    break;
                }
                case 151: {
                    offset = 180;
                    break;
                }
                case 152: {
                    offset = 163;
                    break;
                }
                case 153: {
                    offset = 223;
                    break;
                }
                case 154: {
                    offset = 161;
                    break;
                }
                case 155: {
                    offset = 227;
                    break;
                }
                case 156: {
                    offset = 191;
                    break;
                }
                case 157: {
                    offset = 221;
                    break;
                }
                case 158: {
                    offset = 63;
                    break;
                }
                case 159: {
                    offset = 77;
                    break;
                }
                case 160: {
                    offset = 78;
                    break;
                }
                case 161: {
                    offset = 167;
                    break;
                }
                case 162: {
                    offset = 211;
                    break;
                }
                case 163: {
                    offset = 179;
                    break;
                }
                case 164: {
                    offset = 141;
                    break;
                }
                case 165: {
                    offset = 21;
                    break;
                }
                case 166: {
                    offset = 93;
                    break;
                }
                case 167: {
                    offset = 200;
                    break;
                }
                case 168: {
                    offset = 206;
                    break;
                }
                case 169: {
                    offset = 27;
                    break;
                }
                case 170: {
                    offset = 15;
                    break;
                }
                case 171: {
                    offset = 104;
                    break;
                }
                case 172: {
                    offset = 64;
                    break;
                }
                case 173: {
                    offset = 117;
                    break;
                }
                case 174: {
                    offset = 144;
                    break;
                }
                case 175: {
                    offset = 126;
                    break;
                }
                case 176: {
                    offset = 5;
                    break;
                }
                case 177: {
                    offset = 100;
                    break;
                }
                case 178: {
                    offset = 129;
                    break;
                }
                case 179: {
                    offset = 247;
                    break;
                }
                case 180: {
                    offset = 151;
                    break;
                }
                case 181: {
                    offset = 80;
                    break;
                }
                case 182: {
                    offset = 231;
                    break;
                }
                case 183: {
                    offset = 123;
                    break;
                }
                case 184: {
                    offset = 139;
                    break;
                }
                case 185: {
                    offset = 225;
                    break;
                }
                case 186: {
                    offset = 244;
                    break;
                }
                case 187: {
                    offset = 9;
                    break;
                }
                case 188: {
                    offset = 92;
                    break;
                }
                case 189: {
                    offset = 0;
                    break;
                }
                case 190: {
                    offset = 79;
                    break;
                }
                case 191: {
                    offset = 31;
                    break;
                }
                case 192: {
                    offset = 37;
                    break;
                }
                case 193: {
                    offset = 48;
                    break;
                }
                case 194: {
                    offset = 14;
                    break;
                }
                case 195: {
                    offset = 74;
                    break;
                }
                case 196: {
                    offset = 65;
                    break;
                }
                case 197: {
                    offset = 67;
                    break;
                }
                case 198: {
                    offset = 168;
                    break;
                }
                case 199: {
                    offset = 83;
                    break;
                }
                case 200: {
                    offset = 226;
                    break;
                }
                case 201: {
                    offset = 122;
                    break;
                }
                case 202: {
                    offset = 98;
                    break;
                }
                case 203: {
                    offset = 50;
                    break;
                }
                case 204: {
                    offset = 23;
                    break;
                }
                case 205: {
                    offset = 124;
                    break;
                }
                case 206: {
                    offset = 13;
                    break;
                }
                case 207: {
                    offset = 45;
                    break;
                }
                case 208: {
                    offset = 82;
                    break;
                }
                case 209: {
                    offset = 197;
                    break;
                }
                case 210: {
                    offset = 120;
                    break;
                }
                case 211: {
                    offset = 218;
                    break;
                }
                case 212: {
                    offset = 170;
                    break;
                }
                case 213: {
                    offset = 130;
                    break;
                }
                case 214: {
                    offset = 242;
                    break;
                }
                case 215: {
                    offset = 238;
                    break;
                }
                case 216: {
                    offset = 125;
                    break;
                }
                case 217: {
                    offset = 165;
                    break;
                }
                case 218: {
                    offset = 136;
                    break;
                }
                case 219: {
                    offset = 55;
                    break;
                }
                case 220: {
                    offset = 209;
                    break;
                }
                case 221: {
                    offset = 210;
                    break;
                }
                case 222: {
                    offset = 40;
                    break;
                }
                case 223: {
                    offset = 6;
                    break;
                }
                case 224: {
                    offset = 208;
                    break;
                }
                case 225: {
                    offset = 25;
                    break;
                }
                case 226: {
                    offset = 254;
                    break;
                }
                case 227: {
                    offset = 222;
                    break;
                }
                case 228: {
                    offset = 214;
                    break;
                }
                case 229: {
                    offset = 36;
                    break;
                }
                case 230: {
                    offset = 2;
                    break;
                }
                case 231: {
                    offset = 96;
                    break;
                }
                case 232: {
                    offset = 57;
                    break;
                }
                case 233: {
                    offset = 114;
                    break;
                }
                case 234: {
                    offset = 194;
                    break;
                }
                case 235: {
                    offset = 47;
                    break;
                }
                case 236: {
                    offset = 84;
                    break;
                }
                case 237: {
                    offset = 46;
                    break;
                }
                case 238: {
                    offset = 43;
                    break;
                }
                case 239: {
                    offset = 183;
                    break;
                }
                case 240: {
                    offset = 243;
                    break;
                }
                case 241: {
                    offset = 75;
                    break;
                }
                case 242: {
                    offset = 62;
                    break;
                }
                case 243: {
                    offset = 188;
                    break;
                }
                case 244: {
                    offset = 90;
                    break;
                }
                case 245: {
                    offset = 213;
                    break;
                }
                case 246: {
                    offset = 219;
                    break;
                }
                case 247: {
                    offset = 185;
                    break;
                }
                case 248: {
                    offset = 54;
                    break;
                }
                case 249: {
                    offset = 143;
                    break;
                }
                case 250: {
                    offset = 175;
                    break;
                }
                case 251: {
                    offset = 158;
                    break;
                }
                case 252: {
                    offset = 52;
                    break;
                }
                case 253: {
                    offset = 204;
                    break;
                }
                case 254: {
                    offset = 228;
                    break;
                }
                default: {
                    offset = 49;
                }
            }
            // evenKey and oddKey start as the low and second bytes of seed ^ key, each minus the
            // offset and wrapped into 0 to 255. For example, a low byte of 5 with an offset of 19
            // gives 5 - 19 = -14, corrected to 242.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys. After each XOR, that position's
            // key is rotated right by 3 within 8 bits and mixed with the decoded character, so
            // each character depends on all earlier characters of the same parity. A key of 1
            // rotates to 32, since 1 >>> 3 is 0 and 1 << 5 is 32.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored, so the next call that lands on this slot skips decoding and
            // returns the same instance.
            DECRYPTED_STRINGS[index] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <X extends Throwable> RuntimeException rethrow(Throwable thrown) throws X {
        // The cast to the type variable is unchecked and erased at runtime, so the original
        // Throwable is thrown unchanged. The RuntimeException return type lets callers write throw
        // rethrow(...), which tells the compiler that the path ends there.
        throw (X) thrown;
    }
}
