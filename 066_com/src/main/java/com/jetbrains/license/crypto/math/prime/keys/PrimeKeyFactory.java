/*
 * Runs a round-based candidate test on a BigInteger and returns a PrimeKey that reports its
 * outcome. Every arithmetic step and factory call is a reflective call, looked up by a long hash
 * together with the caller's key through CallHelper.resolveMethod, and fields are reached the same
 * way through resolveField. The sign of the key and the value of PrimeKey.mode() decide which
 * checks run, how each power is formed and when a result is returned. The static initializer fills
 * the string tables and three BigInteger constants, and it must complete before generateKey runs.
 * decodeString fills internCache lazily from stringTable and is used only for exception messages.
 */
package com.jetbrains.license.crypto.math.prime.keys;

import com.jetbrains.codeWithMe.model.CallHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds only static members and is abstract, so callers reach it through generateKey and never
 * build an instance.
 */
public abstract class PrimeKeyFactory {
    /**
     * Set once in the static initializer from the resolved static method called with 1L.
     */
    private static final BigInteger primeOne;
    /**
     * Set once in the static initializer from the same resolved method called with 2L.
     */
    private static final BigInteger primeTwo;
    /**
     * Set once in the static initializer from the same resolved method called with 3L.
     */
    private static final BigInteger keyExponent;
    /**
     * Encoded message strings, one per index; decodeString reads the entry at its computed index
     * only when the matching internCache slot is still null.
     */
    private static final String[] stringTable;
    /**
     * Parallel to stringTable and sized to match it; a slot stays null until its first decode and
     * then holds the interned result for every later call with that index.
     */
    private static final String[] internCache;

    /**
     * Three values drive the work: the key (negative, zero or positive), PrimeKey.mode() (zero or
     * not) and rounds, which counts candidates that pass. Each return builds its PrimeKey from one
     * of several resolved static factories, taking either no arguments or one BigInteger. It
     * declares Throwable because invoke rethrows the invoked method's own exception unchanged.
     */
    public static PrimeKey generateKey(long key, BigInteger number, SecureRandom random, int rounds) throws Throwable {
        // boundKey is passed to the first resolved call, and randomKey is split into the three
        // extra arguments of the candidate call.
        long boundKey = key ^ 0x7047799e3344L;
        long randomKey = key ^ 0x2f47ca655009L;
        // randomKey is split into bits 63..32, bits 31..16 and bits 15..0; for randomKey
        // 0x00000001ABCD1234 this gives randomHigh 1, randomMiddle 0xABCD and randomLow 0x1234.
        int randomHigh = (int) (randomKey >>> 32);
        int randomMiddle = (int) (randomKey << 32 >>> 48);
        int randomLow = (int) (randomKey << 48 >>> 48);
        // Read once, so every branch below sees the same mode even if the value could change
        // during the call.
        int mode = PrimeKey.mode();
        // Runs before the null check on random, so an exception from this resolved static call
        // takes precedence over the random check.
        invoke(-7379907555595762782L, key, null, CallHelper.args(number,
                decodeString(-1342681080 - -10005, 1342681080 + 4726, (int) key), boundKey));
        if (random == null) {
            throw new IllegalArgumentException(decodeString(-1342681080 - -10004, 1342681080 + 4994, (int) key));
        }
        // The extra checks apply only for a positive key with a non-zero mode: rounds must then be
        // at least 1, size comes from an instance call on number, and the early-exit target
        // becomes 2 instead of 1.
        boolean checked = key > 0L && mode != 0;
        int size = rounds;
        int expected = 1;
        if (checked) {
            if (rounds < 1) {
                throw new IllegalArgumentException(decodeString(-1342681080 - -10007, -1342681080 - -7586, (int) key));
            }
            size = (Integer) invoke(-6934791311176667083L, key, number, CallHelper.noArgs());
            expected = 2;
        }
        // Early exit with the no-argument factory result; for example, a negative key with rounds
        // 1 gives size 1, which equals expected 1, so this returns without drawing any candidate.
        if (size == expected) {
            return (PrimeKey) invoke(-7379805098173903766L, key, null, CallHelper.noArgs());
        }
        // The gate is skipped only when the key is non-negative and the mode is zero; a negative
        // key passes the mode as the int argument, and a non-negative key with non-zero mode
        // passes 0.
        if (key < 0L || mode != 0) {
            boolean accepted = (Boolean) invoke(-6931618228995911492L, key, number,
                    CallHelper.args(key >= 0L ? 0 : mode));
            if (!accepted) {
                // A rejected number returns at once, built from the value of a resolved static
                // field and not from any candidate.
                return (PrimeKey) invoke(-7356017872533621732L, key, null,
                        CallHelper.args(CallHelper.resolveField(-7379764411981112007L, key).get(null)));
            }
        }
        // lowered and limit come from the same resolved instance method on number, each with a
        // different static field value, and they stay fixed for every round.
        BigInteger lowered = (BigInteger) invoke(-7481791428853989437L, key, number,
                CallHelper.args(CallHelper.resolveField(-7355962578451215765L, key).get(null)));
        BigInteger limit = (BigInteger) invoke(-7481791428853989437L, key, number,
                CallHelper.args(CallHelper.resolveField(-7379764411981112007L, key).get(null)));
        // shift is taken from lowered and then used to form exponent; it also caps the squaring
        // loop below at shift minus one steps.
        int shift = (Integer) invoke(-7355911326423909017L, key, lowered, CallHelper.noArgs());
        BigInteger exponent = (BigInteger) invoke(-6934841615599017440L, key, lowered, CallHelper.args(shift));
        // Counts only candidates that pass; a candidate that is skipped through continue
        // nextCandidate without passing does not raise it.
        int round = 0;

        // Each pass of this loop either draws a fresh candidate while round is below rounds or,
        // once rounds have passed, switches to the fallback factory.
        nextCandidate:
        while (true) {
            Object candidate;
            if (round < rounds) {
                // The random source and the three parts of randomKey go into each draw, and
                // randomMiddle is narrowed to short; for example, 0xABCD becomes -21555.
                candidate = invoke(-7481695405784108227L, key, null, CallHelper.args(
                        CallHelper.resolveField(-7379764411981112007L, key).get(null), randomHigh, limit, random,
                        (short) randomMiddle, randomLow));
            } else {
                // For a positive key, finishing the rounds ends the method with the fallback
                // result; other keys carry it on into the inner loop as the next base.
                candidate = (PrimeKey) invoke(-7379805098173903766L, key, null, CallHelper.noArgs());
                if (key > 0L) {
                    return (PrimeKey) candidate;
                }
            }

            // the fallback result is fed back as the next candidate when the key is not positive
            while (true) {
                // Each inner pass treats the current candidate as base, and divisor is derived
                // from base and number.
                BigInteger base = (BigInteger) candidate;
                BigInteger divisor = (BigInteger) invoke(-7355851627077872598L, key, base, CallHelper.args(number));
                BigInteger power;
                // How power is formed depends on the key and the mode: a negative key uses divisor
                // directly, mode zero derives power from divisor with the bound field and number,
                // and a non-zero mode derives it from base with exponent and number.
                if (key < 0L) {
                    power = divisor;
                } else {
                    BigInteger bound = (BigInteger) CallHelper.resolveField(-7355962578451215765L, key).get(null);
                    if (mode == 0) {
                        power = (BigInteger) invoke(-6934661931359673303L, key, divisor, CallHelper.args(bound, number));
                    } else {
                        // With a non-zero mode and a non-negative key, a divisor that compares
                        // above the bound field returns at once, built from that divisor.
                        if ((Integer) invoke(-6931736558438101020L, key, divisor, CallHelper.args(bound)) > 0) {
                            return (PrimeKey) invoke(-7356017872533621732L, key, null, CallHelper.args(divisor));
                        }
                        power = (BigInteger) invoke(-6934661931359673303L, key, base, CallHelper.args(exponent, number));
                    }
                }

                if (mode != 0) {
                    // With a non-zero mode, a key of zero or below moves straight to the next
                    // candidate, and round does not change.
                    if (key <= 0L) {
                        continue nextCandidate;
                    }
                    // A candidate passes at once when power matches either the bound field or
                    // lowered; the checks run in that order, and the second call happens only if
                    // the first returns false.
                    boolean passed = (Boolean) invoke(-6931932454867283455L, key, power,
                            CallHelper.args(CallHelper.resolveField(-7355962578451215765L, key).get(null)))
                            || (Boolean) invoke(-6931932454867283455L, key, power, CallHelper.args(lowered));
                    // previous always holds the value from before the most recent step, so the
                    // code after the loop can use the last value that did not match the bound
                    // field.
                    BigInteger previous = power;
                    if (!passed) {
                        // Applies the step at most shift minus one times, so with shift 3 it runs
                        // for step 1 and step 2; a match with lowered passes the candidate, while
                        // a match with the bound field stops the search with the candidate still
                        // failing.
                        for (int step = 1; step < shift; step++) {
                            power = (BigInteger) invoke(-6934661931359673303L, key, power, CallHelper.args(
                                    CallHelper.resolveField(-7379764411981112007L, key).get(null), number));
                            if ((Boolean) invoke(-6931932454867283455L, key, power, CallHelper.args(lowered))) {
                                passed = true;
                                break;
                            }
                            if ((Boolean) invoke(-6931932454867283455L, key, power,
                                    CallHelper.args(CallHelper.resolveField(-7355962578451215765L, key).get(null)))) {
                                break;
                            }
                            previous = power;
                        }
                    }
                    // A passing candidate counts toward rounds, and the outer loop draws the next
                    // one.
                    if (passed) {
                        round++;
                        continue nextCandidate;
                    }

                    // If the final power does not match the bound field, one more step is tried,
                    // and previous moves forward only while each value still does not match the
                    // bound field.
                    if (!(Boolean) invoke(-6931932454867283455L, key, power,
                            CallHelper.args(CallHelper.resolveField(-7355962578451215765L, key).get(null)))) {
                        previous = power;
                        BigInteger squared = (BigInteger) invoke(-6934661931359673303L, key, power, CallHelper.args(
                                CallHelper.resolveField(-7379764411981112007L, key).get(null), number));
                        if (!(Boolean) invoke(-6931932454867283455L, key, squared,
                                CallHelper.args(CallHelper.resolveField(-7355962578451215765L, key).get(null)))) {
                            previous = squared;
                        }
                    }
                    // The value left in previous is turned into factor through a step with the
                    // bound field and a step with number.
                    Object difference = invoke(-7481791428853989437L, key, previous,
                            CallHelper.args(CallHelper.resolveField(-7355962578451215765L, key).get(null)));
                    BigInteger factor = (BigInteger) invoke(-7355851627077872598L, key, difference, CallHelper.args(number));
                    // A factor that compares at or below the bound field gives the no-argument
                    // result; any greater factor is returned inside the PrimeKey through the
                    // one-argument factory.
                    if ((Integer) invoke(-6931736558438101020L, key, factor,
                            CallHelper.args(CallHelper.resolveField(-7355962578451215765L, key).get(null))) <= 0) {
                        return (PrimeKey) invoke(-7355780095572270349L, key, null, CallHelper.noArgs());
                    }
                    return (PrimeKey) invoke(-7356017872533621732L, key, null, CallHelper.args(factor));
                }

                // Reached only when the mode is zero; a positive key returns this fallback at
                // once, while other keys loop back with it as the base.
                candidate = (PrimeKey) invoke(-7379805098173903766L, key, null, CallHelper.noArgs());
                if (key > 0L) {
                    return (PrimeKey) candidate;
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException when number fails its checks, and the message is name
     * followed by a decoded suffix. A non-negative key with a non-zero mode rejects a null number
     * outright. Otherwise the amount from an instance call must be at least 1, and for a positive
     * key with a non-zero mode a second instance call must also return at least 2.
     */
    private static void validateBound(BigInteger number, String name, long key) throws Throwable {
        int mode = PrimeKey.mode();
        boolean valid;
        if (key >= 0L && mode != 0 && number == null) {
            valid = false;
        } else {
            Object value = number;
            // For a non-negative key the amount comes from an instance call on number; for
            // example, an amount of 0 fails the check against 1 at once.
            if (key >= 0L) {
                value = invoke(-6083855503696468594L, key, number, CallHelper.noArgs());
            }
            int amount = (Integer) value;
            valid = amount >= 1;
            // The second check runs only after the first passes, and only for a positive key with
            // a non-zero mode.
            if (valid && key > 0L && mode != 0) {
                valid = (Integer) invoke(-6014878033057987727L, key, number, CallHelper.noArgs()) >= 2;
            }
        }
        if (!valid) {
            // The empty-string prefix makes the concatenation use string conversion, so a null
            // name appears as the text null.
            throw new IllegalArgumentException("" + name + decodeString(-697947750 - -6848, -697947750 - -11034, (int) key));
        }
    }

    // Resolves the target method from its hash and rethrows whatever the invoked method threw.
    private static Object invoke(long hash, long key, Object target, Object[] arguments) throws Throwable {
        // The same hash can resolve to a different method when the key differs, because the key is
        // passed along with the hash.
        Method method = CallHelper.resolveMethod(hash, key);
        try {
            // For a static method the null target is ignored by reflection, which is how the many
            // calls with a null target work.
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Only InvocationTargetException is unwrapped; an exception raised by reflection
            // itself, such as IllegalAccessException, reaches the caller as it is.
            throw e.getTargetException();
        }
    }

    /**
     * Decodes and caches one message from stringTable. id and key choose the table slot, while
     * seed and key form the two starting bytes of the rolling key. Only the first call for a given
     * slot decodes, so a later call with the same slot gets the cached string even if it passes a
     * different seed.
     */
    private static String decodeString(final int id, final int seed, final int key) {
        // Only the low 16 bits of this mix become the index; for a mix of 0x00030002 the index is
        // 2, and it has to fall within the four-entry tables.
        int n = id ^ key ^ 0xFFFFEBB7;

        final int index = n & 0xFFFF;
        String result;
        if (PrimeKeyFactory.internCache[index] == null) {
            final char[] charArray = PrimeKeyFactory.stringTable[index].toCharArray();
            // The low byte of the first encoded char picks an offset from 0 to 255; cases cover 0
            // through 254, so the default branch is reached only for 255.
            switch (charArray[0] & '\u00ff') {
                case 0: {
                    n = 211;
                    break;
                }
                case 1: {
                    n = 74;
                    break;
                }
                case 2: {
                    n = 73;
                    break;
                }
                case 3: {
                    n = 125;
                    break;
                }
                case 4: {
                    n = 190;
                    break;
                }
                case 5: {
                    n = 177;
                    break;
                }
                case 6: {
                    n = 30;
                    break;
                }
                case 7: {
                    n = 119;
                    break;
                }
                case 8: {
                    n = 238;
                    break;
                }
                case 9: {
                    n = 63;
                    break;
                }
                case 10: {
                    n = 144;
                    break;
                }
                case 11: {
                    n = 198;
                    break;
                }
                case 12: {
                    n = 104;
                    break;
                }
                case 13: {
                    n = 173;
                    break;
                }
                case 14: {
                    n = 195;
                    break;
                }
                case 15: {
                    n = 246;
                    break;
                }
                case 16: {
                    n = 101;
                    break;
                }
                case 17: {
                    n = 36;
                    break;
                }
                case 18: {
                    n = 239;
                    break;
                }
                case 19: {
                    n = 130;
                    break;
                }
                case 20: {
                    n = 83;
                    break;
                }
                case 21: {
                    n = 172;
                    break;
                }
                case 22: {
                    n = 112;
                    break;
                }
                case 23: {
                    n = 105;
                    break;
                }
                case 24: {
                    n = 141;
                    break;
                }
                case 25: {
                    n = 247;
                    break;
                }
                case 26: {
                    n = 109;
                    break;
                }
                case 27: {
                    n = 94;
                    break;
                }
                case 28: {
                    n = 121;
                    break;
                }
                case 29: {
                    n = 110;
                    break;
                }
                case 30: {
                    n = 228;
                    break;
                }
                case 31: {
                    n = 53;
                    break;
                }
                case 32: {
                    n = 31;
                    break;
                }
                case 33: {
                    n = 114;
                    break;
                }
                case 34: {
                    n = 98;
                    break;
                }
                case 35: {
                    n = 38;
                    break;
                }
                case 36: {
                    n = 89;
                    break;
                }
                case 37: {
                    n = 99;
                    break;
                }
                case 38: {
                    n = 28;
                    break;
                }
                case 39: {
                    n = 169;
                    break;
                }
                case 40: {
                    n = 4;
                    break;
                }
                case 41: {
                    n = 15;
                    break;
                }
                case 42: {
                    n = 97;
                    break;
                }
                case 43: {
                    n = 222;
                    break;
                }
                case 44: {
                    n = 123;
                    break;
                }
                case 45: {
                    n = 33;
                    break;
                }
                case 46: {
                    n = 77;
                    break;
                }
                case 47: {
                    n = 12;
                    break;
                }
                case 48: {
                    n = 46;
                    break;
                }
                case 49: {
                    n = 171;
                    break;
                }
                case 50: {
                    n = 193;
                    break;
                }
                case 51: {
                    n = 128;
                    break;
                }
                case 52: {
                    n = 214;
                    break;
                }
                case 53: {
                    n = 111;
                    break;
                }
                case 54: {
                    n = 86;
                    break;
                }
                case 55: {
                    n = 42;
                    break;
                }
                case 56: {
                    n = 85;
                    break;
                }
                case 57: {
                    n = 7;
                    break;
                }
                case 58: {
                    n = 62;
                    break;
                }
                case 59: {
                    n = 150;
                    break;
                }
                case 60: {
                    n = 205;
                    break;
                }
                case 61: {
                    n = 159;
                    break;
                }
                case 62: {
                    n = 26;
                    break;
                }
                case 63: {
                    n = 79;
                    break;
                }
                case 64: {
                    n = 229;
                    break;
                }
                case 65: {
                    n = 100;
                    break;
                }
                case 66: {
                    n = 9;
                    break;
                }
                case 67: {
                    n = 243;
                    break;
                }
                case 68: {
                    n = 58;
                    break;
                }
                case 69: {
                    n = 8;
                    break;
                }
                case 70: {
                    n = 122;
                    break;
                }
                case 71: {
                    n = 5;
                    break;
                }
                case 72: {
                    n = 0;
                    break;
                }
                case 73: {
                    n = 135;
                    break;
                }
                case 74: {
                    n = 95;
                    break;
                }
                case 75: {
                    n = 19;
                    break;
                }
                case 76: {
                    n = 235;
                    break;
                }
                case 77: {
                    n = 167;
                    break;
                }
                case 78: {
                    n = 68;
                    break;
                }
                case 79: {
                    n = 207;
                    break;
                }
                case 80: {
                    n = 234;
                    break;
                }
                case 81: {
                    n = 87;
                    break;
                }
                case 82: {
                    n = 56;
                    break;
                }
                case 83: {
                    n = 75;
                    break;
                }
                case 84: {
                    n = 13;
                    break;
                }
                case 85: {
                    n = 202;
                    break;
                }
                case 86: {
                    n = 139;
                    break;
                }
                case 87: {
                    n = 166;
                    break;
                }
                case 88: {
                    n = 1;
                    break;
                }
                case 89: {
                    n = 142;
                    break;
                }
                case 90: {
                    n = 61;
                    break;
                }
                case 91: {
                    n = 179;
                    break;
                }
                case 92: {
                    n = 124;
                    break;
                }
                case 93: {
                    n = 251;
                    break;
                }
                case 94: {
                    n = 140;
                    break;
                }
                case 95: {
                    n = 208;
                    break;
                }
                case 96: {
                    n = 65;
                    break;
                }
                case 97: {
                    n = 80;
                    break;
                }
                case 98: {
                    n = 157;
                    break;
                }
                case 99: {
                    n = 176;
                    break;
                }
                case 100: {
                    n = 204;
                    break;
                }
                case 101: {
                    n = 39;
                    break;
                }
                case 102: {
                    n = 67;
                    break;
                }
                case 103: {
                    n = 245;
                    break;
                }
                case 104: {
                    n = 22;
                    break;
                }
                case 105: {
                    n = 24;
                    break;
                }
                case 106: {
                    n = 133;
                    break;
                }
                case 107: {
                    n = 227;
                    break;
                }
                case 108: {
                    n = 203;
                    break;
                }
                case 109: {
                    n = 71;
                    break;
                }
                case 110: {
                    n = 189;
                    break;
                }
                case 111: {
                    n = 191;
                    break;
                }
                case 112: {
                    n = 152;
                    break;
                }
                case 113: {
                    n = 224;
                    break;
                }
                case 114: {
                    n = 72;
                    break;
                }
                case 115: {
                    n = 32;
                    break;
                }
                case 116: {
                    n = 64;
                    break;
                }
                case 117: {
                    n = 174;
                    break;
                }
                case 118: {
                    n = 233;
                    break;
                }
                case 119: {
                    n = 25;
                    break;
                }
                case 120: {
                    n = 161;
                    break;
                }
                case 121: {
                    n = 70;
                    break;
                }
                case 122: {
                    n = 188;
                    break;
                }
                case 123: {
                    n = 199;
                    break;
                }
                case 124: {
                    n = 185;
                    break;
                }
                case 125: {
                    n = 197;
                    break;
                }
                case 126: {
                    n = 209;
                    break;
                }
                case 127: {
                    n = 241;
                    break;
                }
                case 128: {
                    n = 129;
                    break;
                }
                case 129: {
                    n = 136;
                    break;
                }
                case 130: {
                    n = 242;
                    break;
                }
                case 131: {
                    n = 244;
                    break;
                }
                case 132: {
                    n = 60;
                    break;
                }
                case 133: {
                    n = 226;
                    break;
                }
                case 134: {
                    n = 184;
                    break;
                }
                case 135: {
                    n = 194;
                    break;
                }
                case 136: {
                    n = 45;
                    break;
                }
                case 137: {
                    n = 16;
                    break;
                }
                case 138: {
                    n = 21;
                    break;
                }
                case 139: {
                    n = 115;
                    break;
                }
                case 140: {
                    n = 84;
                    break;
                }
                case 141: {
                    n = 81;
                    break;
                }
                case 142: {
                    n = 182;
                    break;
                }
                case 143: {
                    n = 151;
                    break;
                }
                case 144: {
                    n = 252;
                    break;
                }
                case 145: {
                    n = 210;
                    break;
                }
                case 146: {
                    n = 248;
                    break;
                }
                case 147: {
                    n = 192;
                    break;
                }
                case 148: {
                    n = 57;
                    break;
                }
                case 149: {
                    n = 20;
                    break;
                }
                case 150: {
                    n = 103;
                    break;
                }
                case 151: {
                    n = 237;
                    break;
                }
                case 152: {
                    n = 108;
                    break;
                }
                case 153: {
                    n = 66;
                    break;
                }
                case 154: {
                    n = 44;
                    break;
                }
                case 155: {
                    n = 41;
                    break;
                }
                case 156: {
                    n = 187;
                    break;
                }
                case 157: {
                    n = 253;
                    break;
                }
                case 158: {
                    n = 23;
                    break;
                }
                case 159: {
                    n = 231;
                    break;
                }
                case 160: {
                    n = 156;
                    break;
                }
                case 161: {
                    n = 212;
                    break;
                }
                case 162: {
                    n = 29;
                    break;
                }
                case 163: {
                    n = 225;
                    break;
                }
                case 164: {
                    n = 82;
                    break;
                }
                case 165: {
                    n = 117;
                    break;
                }
                case 166: {
                    n = 158;
                    break;
                }
                case 167: {
                    n = 27;
                    break;
                }
                case 168: {
                    n = 76;
                    break;
                }
                case 169: {
                    n = 47;
                    break;
                }
                case 170: {
                    n = 11;
                    break;
                }
                case 171: {
                    n = 215;
                    break;
                }
                case 172: {
                    n = 236;
                    break;
                }
                case 173: {
                    n = 180;
                    break;
                }
                case 174: {
                    n = 54;
                    break;
                }
                case 175: {
                    n = 181;
                    break;
                }
                case 176: {
                    n = 160;
                    break;
                }
                case 177: {
                    n = 175;
                    break;
                }
                case 178: {
                    n = 213;
                    break;
                }
                case 179: {
                    n = 186;
                    break;
                }
                case 180: {
                    n = 230;
                    break;
                }
                case 181: {
                    n = 106;
                    break;
                }
                case 182: {
                    n = 40;
                    break;
                }
                case 183: {
                    n = 78;
                    break;
                }
                case 184: {
                    n = 145;
                    break;
                }
                case 185: {
                    n = 132;
                    break;
                }
                case 186: {
                    n = 3;
                    break;
                }
                case 187: {
                    n = 149;
                    break;
                }
                case 188: {
                    n = 59;
                    break;
                }
                case 189: {
                    n = 10;
                    break;
                }
                case 190: {
                    n = 92;
                    break;
                }
                case 191: {
                    n = 183;
                    break;
                }
                case 192: {
                    n = 218;
                    break;
                }
                case 193: {
                    n = 55;
                    break;
                }
                case 194: {
                    n = 178;
                    break;
                }
                case 195: {
                    n = 90;
                    break;
                }
                case 196: {
                    n = 102;
                    break;
                }
                case 197: {
                    n = 116;
                    break;
                }
                case 198: {
                    n = 143;
                    break;
                }
                case 199: {
                    n = 162;
                    break;
                }
                case 200: {
                    n = 34;
                    break;
                }
                case 201: {
                    n = 170;
                    break;
                }
                case 202: {
                    n = 164;
                    break;
                }
                case 203: {
                    n = 107;
                    break;
                }
                case 204: {
                    n = 91;
                    break;
                }
                case 205: {
                    n = 18;
                    break;
                }
                case 206: {
                    n = 163;
                    break;
                }
                case 207: {
                    n = 146;
                    break;
                }
                case 208: {
                    n = 221;
                    break;
                }
                case 209: {
                    n = 43;
                    break;
                }
                case 210: {
                    n = 147;
                    break;
                }
                case 211: {
                    n = 49;
                    break;
                }
                case 212: {
                    n = 148;
                    break;
                }
                case 213: {
                    n = 137;
                    break;
                }
                case 214: {
                    n = 216;
                    break;
                }
                case 215: {
                    n = 17;
                    break;
                }
                case 216: {
                    n = 250;
                    break;
                }
                case 217: {
                    n = 134;
                    break;
                }
                case 218: {
                    n = 138;
                    break;
                }
                case 219: {
                    n = 118;
                    break;
                }
                case 220: {
                    n = 131;
                    break;
                }
                case 221: {
                    n = 51;
                    break;
                }
                case 222: {
                    n = 232;
                    break;
                }
                case 223: {
                    n = 206;
                    break;
                }
                case 224: {
                    n = 201;
                    break;
                }
                case 225: {
                    n = 88;
                    break;
                }
                case 226: {
                    n = 196;
                    break;
                }
                case 227: {
                    n = 240;
                    break;
                }
                case 228: {
                    n = 168;
                    break;
                }
                case 229: {
                    n = 96;
                    break;
                }
                case 230: {
                    n = 220;
                    break;
                }
                case 231: {
                    n = 120;
                    break;
                }
                case 232: {
                    n = 249;
                    break;
                }
                case 233: {
                    n = 35;
                    break;
                }
                case 234: {
                    n = 165;
                    break;
                }
                case 235: {
                    n = 155;
                    break;
                }
                case 236: {
                    n = 6;
                    break;
                }
                case 237: {
                    n = 254;
                    break;
                }
                case 238: {
                    n = 14;
                    break;
                }
                case 239: {
                    n = 48;
                    break;
                }
                case 240: {
                    n = 52;
                    break;
                }
                case 241: {
                    n = 200;
                    break;
                }
                case 242: {
                    n = 69;
                    break;
                }
                case 243: {
                    n = 2;
                    break;
                }
                case 244: {
                    n = 50;
                    break;
                }
                case 245: {
                    n = 217;
                    break;
                }
                case 246: {
                    n = 255;
                    break;
                }
                case 247: {
                    n = 154;
                    break;
                }
                case 248: {
                    n = 153;
                    break;
                }
                case 249: {
                    n = 127;
                    break;
                }
                case 250: {
                    n = 219;
                    break;
                }
                case 251: {
                    n = 113;
                    break;
                }
                case 252: {
                    n = 223;
                    break;
                }
                case 253: {
                    n = 37;
                    break;
                }
                case 254: {
                    n = 93;
                    break;
                }
                default: {
                    n = 126;
                    break;
                }
            }
            // Each starting key is one byte of seed ^ key minus the offset, wrapped back into
            // 0..255; for example, a low byte of 16 with an offset of 20 gives -4, which becomes
            // 252.
            final int offset = n;
            int evenKey;
            int mixed;
            if ((evenKey = ((mixed = (seed ^ key)) & 0xFF) - offset) < 0) {
                evenKey += 256;
            }
            int oddKey;
            // Masking with 0xFFFF before the shift keeps only the second byte of mixed for the
            // odd-position key.
            if ((oddKey = ((mixed & 0xFFFF) >>> 8) - offset) < 0) {
                oddKey += 256;
            }
            // even and odd positions each run their own rolling key
            for (int position = 0; position < charArray.length; ++position) {
                // Each char is XORed with its key, and then the key is rotated right by 3 within 8
                // bits and XORed with the decoded char. Starting from key 0x01, the rotation gives
                // 0x20 before the XOR. Decoding must therefore run in order from position 0,
                // including the char that chose the offset.
                if (position % 2 == 0) {
                    charArray[position] ^= (char) evenKey;
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[position]) & 0xFF;
                }
                else {
                    charArray[position] ^= (char) oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[position]) & 0xFF;
                }
            }
            // Interning means every caller gets the same String instance for a slot, and the
            // filled slot makes the branch above skip the decoding on later calls.
            PrimeKeyFactory.internCache[index] = new String(charArray).intern();
        }
        result = PrimeKeyFactory.internCache[index];
        return result;
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, leave the static initializer without
     * wrapping. The RuntimeException return type lets the caller write throw sneakyThrow(...), so
     * the compiler sees the catch path end abruptly and accepts the final fields as definitely
     * assigned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Unpacks encoded strings into stringTable and then builds the three BigInteger constants.
        // Any failure goes through sneakyThrow, so class initialization fails: the JVM wraps a
        // non-Error in ExceptionInInitializerError, and later uses of the class fail as well.
        try {
            // A fixed key, so the three resolved calls below always look up the same method.
            long key = 94385857561584L;
            String[] table = new String[4];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\t';
            // Starts at -1 because the loop increments it before each chunk, so position marks the
            // char just before the chunk's first char.
            int position = -1;
            int salt = 8;
            boolean lastSegment = false;
            while (true) {
                position++;
                // Each chunk is chunkLength chars long; after it is decoded, position moves to the
                // char that follows, and that char's value gives the length of the next chunk.
                char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask cycles with period 7 over the chunk index and is combined with the
                    // segment salt; for index 8 in the first segment, 8 % 7 is 1, and 8 ^ 35 gives
                    // 43 as the XOR value.
                    switch (index % 7) {
                        case 0:
                            mask = 22;
                            break;
                        case 1:
                            mask = 35;
                            break;
                        case 2:
                            mask = 61;
                            break;
                        case 3:
                            mask = 55;
                            break;
                        case 4:
                            mask = 61;
                            break;
                        case 5:
                            mask = 48;
                            break;
                        default:
                            mask = 60;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (salt ^ mask));
                    index++;
                } while (index < chars.length);
                // Strings fill the table in packed order, so all segments together must yield at
                // most four chunks to fit the four-entry table.
                table[count++] = new String(chars).intern();
                position += chunkLength;
                // A length char remains, so the loop reads it and decodes another chunk from the
                // same segment.
                if (position < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                // The second segment ends the loop; the first one resets the state below and goes
                // around once more.
                if (lastSegment) {
                    break;
                }
                // the second packed segment uses another salt
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0018';
                position = -1;
                salt = 40;
                lastSegment = true;
            }
            // Both arrays are assigned together, and internCache gets the same size as the table
            // so that decodeString's index fits both.
            stringTable = table;
            internCache = new String[4];
            // All three constants come from one resolved static method, differing only in the long
            // argument, and they are assigned in this order.
            primeOne = (BigInteger) invoke(66193744000504568L, key, null, CallHelper.args(1L));
            primeTwo = (BigInteger) invoke(66193744000504568L, key, null, CallHelper.args(2L));
            keyExponent = (BigInteger) invoke(66193744000504568L, key, null, CallHelper.args(3L));
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unchanged instead of wrapping it.
            throw sneakyThrow(thrown);
        }
    }
}
