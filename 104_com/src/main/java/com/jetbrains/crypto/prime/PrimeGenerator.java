package com.jetbrains.crypto.prime;

import com.intellij.ide.protection.AgreementContext;
import com.intellij.ide.protection.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class PrimeGenerator {
    private static final BigInteger ONE;
    private static final BigInteger TWO;
    private static final BigInteger THREE;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table and resolves the numeric constants through reflection.
    static {
        try {
            long key = 58951621799963L;
            String[] chunks = new String[4];
            int chunkIndex = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\t';
            int offset = -1;
            outer: while (true) {
                int seed = 78;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int charIndex = 0;
                    int seedValue = seed;
                    int decoded;
                    if (charCount <= 1) {
                        decoded = 0;
                    } else {
                        decoded = 1;
                    }
                    while (true) {
                        if (decoded != 0) {
                            if (charCount <= charIndex) {
                                String value = new String(chars).intern();
                                switch (currentStage) {
                                    case 0:
                                        {
                                            chunks[chunkIndex++] = value;
                                            if ((offset += chunkLength) < packedLength) {
                                                chunkLength = packed.charAt(offset);
                                                break;
                                            }
                                            encodedStrings = chunks;
                                            decodedStrings = new String[4];
                                            Object[] oneArgs = ReflectionHelper.args(1L);
                                            Method oneFactory = ReflectionHelper.method(-826599641877208609L, key);
                                            BigInteger one;
                                            try {
                                                one = (BigInteger) oneFactory.invoke(null, oneArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            ONE = one;
                                            Object[] twoArgs = ReflectionHelper.args(2L);
                                            Method twoFactory = ReflectionHelper.method(-826599641877208609L, key);
                                            BigInteger two;
                                            try {
                                                two = (BigInteger) twoFactory.invoke(null, twoArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            TWO = two;
                                            Object[] threeArgs = ReflectionHelper.args(3L);
                                            Method threeFactory = ReflectionHelper.method(-826599641877208609L, key);
                                            BigInteger three;
                                            try {
                                                three = (BigInteger) threeFactory.invoke(null, threeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            THREE = three;
                                            break outer;
                                        }
                                    default:
                                        chunks[chunkIndex++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            continue outer;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\u0018';
                                        offset = -1;
                                        break;
                                }
                                seed = 1;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            decoded = 0;
                            continue;
                        }
                        int mask = seedValue;
                        int position = charIndex;
                        while (true) {
                            char original = chars[position];
                            int salt;
                            switch (charIndex % 7) {
                                case 0:
                                    salt = 107;
                                    break;
                                case 1:
                                    salt = 71;
                                    break;
                                case 2:
                                    salt = 42;
                                    break;
                                case 3:
                                    salt = 111;
                                    break;
                                case 4:
                                    salt = 77;
                                    break;
                                case 5:
                                    salt = 11;
                                    break;
                                default:
                                    salt = 7;
                                    break;
                            }
                            chars[position] = (char) (original ^ (mask ^ salt));
                            charIndex++;
                            if (seedValue != 0) {
                                decoded = 1;
                                break;
                            }
                            mask = seedValue;
                            position = seedValue;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Tests the candidate over the given number of random rounds; the key characters select the reflected members.
    public static Guard probablePrime(BigInteger candidate, SecureRandom random, char keyHigh, int rounds, int keyMid,
            char keyLow) throws Throwable {
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long checkKey = key ^ 0x567ed71065dL;
        int checkHigh = (int) (checkKey >>> 48);
        int checkMid = (int) (checkKey << 16 >>> 32);
        int checkLow = (int) (checkKey << 48 >>> 48);
        long randomKey = key ^ 0x6122633764ebL;
        AgreementContext[] contexts = Guard.currentContexts();
        try {
            Object[] checkArgs = ReflectionHelper.args(candidate, (char) checkHigh,
                    decodeString(-1940491350 - 32632, 1940491350 + (char) -16139, (int) key), checkMid,
                    (char) checkLow);
            Method checkMethod = ReflectionHelper.method(-2877653510155901024L, key);
            try {
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (random == null) {
                throw new IllegalArgumentException(
                        decodeString(-1940491350 - 32631, -1940491350 + -(char) -10692, (int) key));
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        BigInteger number;
        setup: {
            int value;
            lengthKnown: {
                int limit;
                limitSet: {
                    roundsValid: {
                        IllegalArgumentException failure;
                        try {
                            value = rounds;
                            limit = 1;
                            if (keyMid <= 0 || contexts != null) {
                                break limitSet;
                            }
                            if (value >= limit) {
                                break roundsValid;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw unwrap(e);
                            } catch (IllegalArgumentException ex) {
                                failure = ex;
                                throw unwrap(failure);
                            }
                        }
                        try {
                            throw new IllegalArgumentException(
                                    decodeString(-1940491350 - 32634, -1940491350 + -(char) -32239, (int) key));
                        } catch (IllegalArgumentException e) {
                            failure = e;
                        }
                        throw unwrap(failure);
                    }
                    try {
                        Object[] lengthArgs = ReflectionHelper.noArgs();
                        Method lengthMethod = ReflectionHelper.method(-2390733582913354905L, key);
                        try {
                            value = (Integer) lengthMethod.invoke(candidate, lengthArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (contexts != null) {
                            break lengthKnown;
                        }
                        limit = 2;
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
                try {
                    if (value == limit) {
                        Object[] resultArgs = ReflectionHelper.noArgs();
                        Method resultMethod = ReflectionHelper.method(-2876873247916335750L, key);
                        try {
                            return (Guard) resultMethod.invoke(null, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                try {
                    number = candidate;
                    Object[] testArgs = contexts;
                    if (keyLow >= '\0') {
                        if (testArgs != null) {
                            break setup;
                        }
                        testArgs = ReflectionHelper.args(0);
                    }
                    Method testMethod = ReflectionHelper.method(-2390500105503327825L, key);
                    try {
                        value = ((Boolean) testMethod.invoke(number, testArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            try {
                if (value == 0) {
                    Object[] resultArgs = ReflectionHelper.args(
                            ReflectionHelper.field(-2876947140400519764L, key).get(null));
                    Method resultMethod = ReflectionHelper.method(-2876739458015866294L, key);
                    try {
                        return (Guard) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            number = candidate;
        }
        BigInteger modulus = number;
        Object[] boundArgs = ReflectionHelper.args(ReflectionHelper.field(-2876809840747345563L, key).get(null));
        Method boundMethod = ReflectionHelper.method(-2793885483682582320L, key);
        BigInteger bound;
        try {
            bound = (BigInteger) boundMethod.invoke(candidate, boundArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] rangeArgs = ReflectionHelper.args(ReflectionHelper.field(-2876947140400519764L, key).get(null));
        Method rangeMethod = ReflectionHelper.method(-2793885483682582320L, key);
        BigInteger range;
        try {
            range = (BigInteger) rangeMethod.invoke(candidate, rangeArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] shiftArgs = ReflectionHelper.noArgs();
        Method shiftMethod = ReflectionHelper.method(-2877111072983393766L, key);
        int shift;
        try {
            shift = (Integer) shiftMethod.invoke(bound, shiftArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] exponentArgs = ReflectionHelper.args(shift);
        Method exponentMethod = ReflectionHelper.method(-2390407590100278868L, key);
        BigInteger exponent;
        int round;
        try {
            exponent = (BigInteger) exponentMethod.invoke(bound, exponentArgs);
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        InvocationTargetException failure;
        roundLoop: while (true) {
            Object sample = null;
            int done;
            if (round < rounds) {
                Object[] sampleArgs = ReflectionHelper.args(
                        ReflectionHelper.field(-2876947140400519764L, key).get(null), range, randomKey, random);
                Method sampleMethod = ReflectionHelper.method(-2793671215387513455L, key);
                try {
                    sample = sampleMethod.invoke(null, sampleArgs);
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done != 0) {
                    Object[] resultArgs = ReflectionHelper.noArgs();
                    Method resultMethod = ReflectionHelper.method(-2876873247916335750L, key);
                    try {
                        sample = (Guard) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (keyMid > 0) {
                        return (Guard) sample;
                    }
                    done = 0;
                    continue;
                }
                BigInteger base = (BigInteger) sample;
                Object[] powerArgs = ReflectionHelper.args(modulus);
                Method powerMethod = ReflectionHelper.method(-2877198829247825477L, key);
                BigInteger power;
                try {
                    power = (BigInteger) powerMethod.invoke(base, powerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger current;
                reduced: {
                    BigInteger operand;
                    combine: {
                        belowLimit: {
                            IllegalArgumentException limitFailure;
                            try {
                                current = power;
                                if (keyMid <= 0) {
                                    break reduced;
                                }
                                operand = (BigInteger) ReflectionHelper.field(-2876809840747345563L, key).get(null);
                                if (contexts != null) {
                                    break combine;
                                }
                                Object[] compareArgs = ReflectionHelper.args(operand);
                                Method compareMethod = ReflectionHelper.method(-2390479365199259721L, key);
                                int comparison;
                                try {
                                    comparison = (Integer) compareMethod.invoke(current, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (comparison <= 0) {
                                    break belowLimit;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw unwrap(e);
                                } catch (IllegalArgumentException ex) {
                                    limitFailure = ex;
                                    throw unwrap(limitFailure);
                                }
                            }
                            try {
                                Object[] resultArgs = ReflectionHelper.args(power);
                                Method resultMethod = ReflectionHelper.method(-2876739458015866294L, key);
                                try {
                                    return (Guard) resultMethod.invoke(null, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                limitFailure = e;
                            }
                            throw unwrap(limitFailure);
                        }
                        current = base;
                        operand = exponent;
                    }
                    Object[] modPowArgs = ReflectionHelper.args(operand, modulus);
                    Method modPowMethod = ReflectionHelper.method(-2390571793623099943L, key);
                    try {
                        current = (BigInteger) modPowMethod.invoke(current, modPowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                BigInteger residue = current;
                AgreementContext[] state;
                squaring: {
                    skipped: {
                        matched: {
                            IllegalArgumentException firstFailure;
                            IllegalArgumentException secondFailure;
                            failed: {
                                try {
                                    state = contexts;
                                    if (keyLow < '\0') {
                                        break squaring;
                                    }
                                    if (state != null) {
                                        break skipped;
                                    }
                                    Object[] equalsArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(-2876809840747345563L, key).get(null));
                                    Method equalsMethod = ReflectionHelper.method(-2391356865053520648L, key);
                                    boolean equal;
                                    try {
                                        equal = (Boolean) equalsMethod.invoke(residue, equalsArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (equal) {
                                        break matched;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw unwrap(e);
                                    } catch (IllegalArgumentException ex) {
                                        firstFailure = ex;
                                        break failed;
                                    }
                                }
                                int flag;
                                flagged: {
                                    try {
                                        try {
                                            Object[] equalsArgs = ReflectionHelper.args(bound);
                                            Method equalsMethod = ReflectionHelper.method(-2391356865053520648L, key);
                                            try {
                                                flag = ((Boolean) equalsMethod.invoke(residue, equalsArgs)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (contexts != null) {
                                                break flagged;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            firstFailure = e;
                                            break failed;
                                        }
                                        if (flag != 0 && keyLow >= '\0') {
                                            break matched;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        secondFailure = e;
                                        throw unwrap(secondFailure);
                                    }
                                    flag = 0;
                                }
                                int foundFlag = flag;
                                BigInteger previous = residue;
                                int step = 1;
                                while (true) {
                                    int finished;
                                    if (step < shift) {
                                        Object[] squareArgs = ReflectionHelper.args(
                                                ReflectionHelper.field(-2876947140400519764L, key).get(null), modulus);
                                        Method squareMethod = ReflectionHelper.method(-2390571793623099943L, key);
                                        try {
                                            residue = (BigInteger) squareMethod.invoke(residue, squareArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        finished = 0;
                                    } else {
                                        finished = 1;
                                    }
                                    while (true) {
                                        IllegalArgumentException thirdFailure;
                                        IllegalArgumentException fourthFailure;
                                        evaluate: {
                                            int outcome;
                                            AgreementContext[] stepContexts;
                                            decided: {
                                                settled: {
                                                    if (finished == 0) {
                                                        advance: {
                                                            BigInteger next;
                                                            proceed: {
                                                                tested: {
                                                                    IllegalArgumentException stepFailure;
                                                                    try {
                                                                        Object[] equalsArgs = ReflectionHelper.args(bound);
                                                                        Method equalsMethod = ReflectionHelper.method(
                                                                                -2391356865053520648L, key);
                                                                        try {
                                                                            outcome = ((Boolean) equalsMethod.invoke(residue,
                                                                                    equalsArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        stepContexts = contexts;
                                                                        if (keyLow < '\0') {
                                                                            break decided;
                                                                        }
                                                                        if (stepContexts != null) {
                                                                            break settled;
                                                                        }
                                                                        if (contexts != null) {
                                                                            break tested;
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        try {
                                                                            throw unwrap(e);
                                                                        } catch (IllegalArgumentException ex) {
                                                                            stepFailure = ex;
                                                                            throw unwrap(stepFailure);
                                                                        }
                                                                    }
                                                                    notEqual: {
                                                                        try {
                                                                            if (outcome == 0) {
                                                                                break notEqual;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            stepFailure = e;
                                                                            throw unwrap(stepFailure);
                                                                        }
                                                                        foundFlag = 1;
                                                                        try {
                                                                            AgreementContext[] updated = contexts;
                                                                            if (keyLow > '\0') {
                                                                                if (updated == null) {
                                                                                    finished = 1;
                                                                                    continue;
                                                                                }
                                                                                updated = new AgreementContext[1];
                                                                                AgreementContext.setContexts(updated);
                                                                            } else {
                                                                                AgreementContext.setContexts(updated);
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            throw unwrap(e);
                                                                        }
                                                                    }
                                                                    try {
                                                                        if (keyMid >= 0) {
                                                                            next = residue;
                                                                            if (contexts == null) {
                                                                                Object[] equalsArgs = ReflectionHelper.args(
                                                                                        ReflectionHelper.field(
                                                                                                -2876809840747345563L, key)
                                                                                                .get(null));
                                                                                Method equalsMethod = ReflectionHelper.method(
                                                                                        -2391356865053520648L, key);
                                                                                try {
                                                                                    outcome = ((Boolean) equalsMethod.invoke(next,
                                                                                            equalsArgs)).booleanValue() ? 1 : 0;
                                                                                    break tested;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break proceed;
                                                                        }
                                                                        break advance;
                                                                    } catch (IllegalArgumentException e) {
                                                                        throw unwrap(e);
                                                                    }
                                                                }
                                                                if (outcome != 0) {
                                                                    finished = 1;
                                                                    continue;
                                                                }
                                                                next = residue;
                                                            }
                                                            previous = next;
                                                            step++;
                                                        }
                                                        if (contexts != null) {
                                                            finished = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    if (keyHigh < '\0') {
                                                        finished = 0;
                                                        continue;
                                                    }
                                                    outcome = foundFlag;
                                                }
                                                try {
                                                    stepContexts = contexts;
                                                } catch (IllegalArgumentException e) {
                                                    thirdFailure = e;
                                                    break evaluate;
                                                }
                                            }
                                            IllegalArgumentException finalFailure;
                                            inspected: {
                                                rechecked: {
                                                    try {
                                                        if (keyHigh < '\0') {
                                                            break inspected;
                                                        }
                                                        if (stepContexts != null) {
                                                            break rechecked;
                                                        }
                                                        if (outcome != 0) {
                                                            break matched;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        thirdFailure = e;
                                                        break evaluate;
                                                    }
                                                    try {
                                                        Object[] equalsArgs = ReflectionHelper.args(
                                                                ReflectionHelper.field(-2876809840747345563L, key).get(null));
                                                        Method equalsMethod = ReflectionHelper.method(-2391356865053520648L,
                                                                key);
                                                        try {
                                                            outcome = ((Boolean) equalsMethod.invoke(residue, equalsArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        fourthFailure = e;
                                                        throw unwrap(fourthFailure);
                                                    }
                                                }
                                                try {
                                                    stepContexts = contexts;
                                                } catch (IllegalArgumentException e) {
                                                    finalFailure = e;
                                                    throw unwrap(finalFailure);
                                                }
                                            }
                                            Object result;
                                            wrapped: {
                                                compared: {
                                                    adjusted: {
                                                        squareSkipped: {
                                                            try {
                                                                if (stepContexts != null) {
                                                                    break adjusted;
                                                                }
                                                                if (outcome != 0) {
                                                                    break squareSkipped;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                finalFailure = e;
                                                                throw unwrap(finalFailure);
                                                            }
                                                            previous = residue;
                                                            Object[] squareArgs = ReflectionHelper.args(
                                                                    ReflectionHelper.field(-2876947140400519764L, key).get(null),
                                                                    modulus);
                                                            Method squareMethod = ReflectionHelper.method(-2390571793623099943L,
                                                                    key);
                                                            BigInteger squared;
                                                            try {
                                                                squared = (BigInteger) squareMethod.invoke(residue, squareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            try {
                                                                Object[] equalsArgs = ReflectionHelper.args(
                                                                        ReflectionHelper.field(-2876809840747345563L, key)
                                                                                .get(null));
                                                                Method equalsMethod = ReflectionHelper.method(
                                                                        -2391356865053520648L, key);
                                                                try {
                                                                    outcome = ((Boolean) equalsMethod.invoke(squared,
                                                                            equalsArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (contexts != null) {
                                                                    break adjusted;
                                                                }
                                                                if (outcome == 0) {
                                                                    previous = squared;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                throw unwrap(e);
                                                            }
                                                        }
                                                        Object[] adjustArgs = ReflectionHelper.args(
                                                                ReflectionHelper.field(-2876809840747345563L, key).get(null));
                                                        Method adjustMethod = ReflectionHelper.method(-2793885483682582320L, key);
                                                        Object difference;
                                                        try {
                                                            difference = adjustMethod.invoke(previous, adjustArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        Object[] reduceArgs = ReflectionHelper.args(modulus);
                                                        Method reduceMethod = ReflectionHelper.method(-2877198829247825477L, key);
                                                        try {
                                                            power = (BigInteger) reduceMethod.invoke(difference, reduceArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        try {
                                                            result = power;
                                                            if (keyHigh < '\0') {
                                                                break wrapped;
                                                            }
                                                            if (contexts != null) {
                                                                break compared;
                                                            }
                                                            Object[] compareArgs = ReflectionHelper.args(
                                                                    ReflectionHelper.field(-2876809840747345563L, key).get(null));
                                                            Method compareMethod = ReflectionHelper.method(-2390479365199259721L,
                                                                    key);
                                                            try {
                                                                outcome = (Integer) compareMethod.invoke(result, compareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e) {
                                                            throw unwrap(e);
                                                        }
                                                    }
                                                    if (outcome <= 0) {
                                                        Object[] resultArgs = ReflectionHelper.noArgs();
                                                        Method resultMethod = ReflectionHelper.method(-2877011153457385938L, key);
                                                        try {
                                                            return (Guard) resultMethod.invoke(null, resultArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    result = power;
                                                }
                                                Object[] resultArgs = ReflectionHelper.args(result);
                                                Method resultMethod = ReflectionHelper.method(-2876739458015866294L, key);
                                                try {
                                                    result = resultMethod.invoke(null, resultArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            return (Guard) result;
                                        }
                                        try {
                                            throw unwrap(thirdFailure);
                                        } catch (IllegalArgumentException e) {
                                            fourthFailure = e;
                                        }
                                        throw unwrap(fourthFailure);
                                    }
                                }
                            }
                            try {
                                throw unwrap(firstFailure);
                            } catch (IllegalArgumentException e) {
                                secondFailure = e;
                            }
                            throw unwrap(secondFailure);
                        }
                        round++;
                    }
                    state = contexts;
                }
                if (state == null) {
                    continue roundLoop;
                }
                done = 1;
            }
        }
        throw failure.getTargetException();
    }

    // Throws an IllegalArgumentException naming the argument when the value is missing or out of range.
    private static void checkArgument(BigInteger value, char keyHigh, String name, int keyMid, char keyLow)
            throws Throwable {
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        AgreementContext[] contexts = Guard.currentContexts();
        IllegalArgumentException failure;
        invalid: {
            BigInteger number;
            try {
                number = value;
                if (contexts == null) {
                    if (number == null) {
                        break invalid;
                    }
                    number = value;
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            int measured;
            int minimum;
            compare: {
                IllegalArgumentException compareFailure;
                try {
                    Object[] lengthArgs = ReflectionHelper.noArgs();
                    Method lengthMethod = ReflectionHelper.method(-2349221195417520766L, key);
                    try {
                        measured = (Integer) lengthMethod.invoke(number, lengthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    minimum = 1;
                    if (keyLow <= '\0' || contexts != null) {
                        break compare;
                    }
                    if (measured < minimum) {
                        break invalid;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw unwrap(e);
                    } catch (IllegalArgumentException ex) {
                        compareFailure = ex;
                        throw unwrap(compareFailure);
                    }
                }
                try {
                    Object[] signArgs = ReflectionHelper.noArgs();
                    Method signMethod = ReflectionHelper.method(-2841932860059073222L, key);
                    try {
                        measured = (Integer) signMethod.invoke(value, signArgs);
                        minimum = 2;
                        break compare;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    compareFailure = e;
                }
                throw unwrap(compareFailure);
            }
            try {
                if (measured >= minimum) {
                    return;
                }
            } catch (IllegalArgumentException e) {
                failure = e;
                throw unwrap(failure);
            }
        }
        try {
            throw new IllegalArgumentException("" + name
                    + decodeString(1629855450 - (char) -21394, -1629855450 - -(char) -23764, (int) key));
        } catch (IllegalArgumentException e) {
            failure = e;
        }
        throw unwrap(failure);
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException x) {
        return x;
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decodeString(int id, int salt, int key) {
        int index = (id ^ key ^ 0x2993) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] data = encodedStrings[index].toCharArray();

            int encryptionkey;
            switch (data[0] & 0xff) {
                case 0 : encryptionkey = 88 ; break;
                case 1 : encryptionkey = 95 ; break;
                case 2 : encryptionkey = 30 ; break;
                case 3 : encryptionkey = 36 ; break;
                case 4 : encryptionkey = 203 ; break;
                case 5 : encryptionkey = 144 ; break;
                case 6 : encryptionkey = 205 ; break;
                case 7 : encryptionkey = 154 ; break;
                case 8 : encryptionkey = 252 ; break;
                case 9 : encryptionkey = 82 ; break;
                case 10 : encryptionkey = 207 ; break;
                case 11 : encryptionkey = 41 ; break;
                case 12 : encryptionkey = 148 ; break;
                case 13 : encryptionkey = 212 ; break;
                case 14 : encryptionkey = 39 ; break;
                case 15 : encryptionkey = 54 ; break;
                case 16 : encryptionkey = 229 ; break;
                case 17 : encryptionkey = 140 ; break;
                case 18 : encryptionkey = 112 ; break;
                case 19 : encryptionkey = 199 ; break;
                case 20 : encryptionkey = 100 ; break;
                case 21 : encryptionkey = 146 ; break;
                case 22 : encryptionkey = 220 ; break;
                case 23 : encryptionkey = 76 ; break;
                case 24 : encryptionkey = 55 ; break;
                case 25 : encryptionkey = 215 ; break;
                case 26 : encryptionkey = 10 ; break;
                case 27 : encryptionkey = 96 ; break;
                case 28 : encryptionkey = 122 ; break;
                case 29 : encryptionkey = 13 ; break;
                case 30 : encryptionkey = 251 ; break;
                case 31 : encryptionkey = 175 ; break;
                case 32 : encryptionkey = 73 ; break;
                case 33 : encryptionkey = 78 ; break;
                case 34 : encryptionkey = 159 ; break;
                case 35 : encryptionkey = 246 ; break;
                case 36 : encryptionkey = 187 ; break;
                case 37 : encryptionkey = 170 ; break;
                case 38 : encryptionkey = 52 ; break;
                case 39 : encryptionkey = 204 ; break;
                case 40 : encryptionkey = 198 ; break;
                case 41 : encryptionkey = 177 ; break;
                case 42 : encryptionkey = 235 ; break;
                case 43 : encryptionkey = 22 ; break;
                case 44 : encryptionkey = 92 ; break;
                case 45 : encryptionkey = 171 ; break;
                case 46 : encryptionkey = 98 ; break;
                case 47 : encryptionkey = 79 ; break;
                case 48 : encryptionkey = 180 ; break;
                case 49 : encryptionkey = 35 ; break;
                case 50 : encryptionkey = 173 ; break;
                case 51 : encryptionkey = 60 ; break;
                case 52 : encryptionkey = 2 ; break;
                case 53 : encryptionkey = 243 ; break;
                case 54 : encryptionkey = 178 ; break;
                case 55 : encryptionkey = 103 ; break;
                case 56 : encryptionkey = 208 ; break;
                case 57 : encryptionkey = 97 ; break;
                case 58 : encryptionkey = 179 ; break;
                case 59 : encryptionkey = 165 ; break;
                case 60 : encryptionkey = 8 ; break;
                case 61 : encryptionkey = 222 ; break;
                case 62 : encryptionkey = 160 ; break;
                case 63 : encryptionkey = 121 ; break;
                case 64 : encryptionkey = 176 ; break;
                case 65 : encryptionkey = 45 ; break;
                case 66 : encryptionkey = 85 ; break;
                case 67 : encryptionkey = 91 ; break;
                case 68 : encryptionkey = 18 ; break;
                case 69 : encryptionkey = 240 ; break;
                case 70 : encryptionkey = 110 ; break;
                case 71 : encryptionkey = 206 ; break;
                case 72 : encryptionkey = 109 ; break;
                case 73 : encryptionkey = 196 ; break;
                case 74 : encryptionkey = 158 ; break;
                case 75 : encryptionkey = 6 ; break;
                case 76 : encryptionkey = 69 ; break;
                case 77 : encryptionkey = 28 ; break;
                case 78 : encryptionkey = 153 ; break;
                case 79 : encryptionkey = 136 ; break;
                case 80 : encryptionkey = 192 ; break;
                case 81 : encryptionkey = 87 ; break;
                case 82 : encryptionkey = 50 ; break;
                case 83 : encryptionkey = 12 ; break;
                case 84 : encryptionkey = 14 ; break;
                case 85 : encryptionkey = 141 ; break;
                case 86 : encryptionkey = 245 ; break;
                case 87 : encryptionkey = 143 ; break;
                case 88 : encryptionkey = 7 ; break;
                case 89 : encryptionkey = 156 ; break;
                case 90 : encryptionkey = 168 ; break;
                case 91 : encryptionkey = 81 ; break;
                case 92 : encryptionkey = 237 ; break;
                case 93 : encryptionkey = 174 ; break;
                case 94 : encryptionkey = 120 ; break;
                case 95 : encryptionkey = 47 ; break;
                case 96 : encryptionkey = 57 ; break;
                case 97 : encryptionkey = 31 ; break;
                case 98 : encryptionkey = 166 ; break;
                case 99 : encryptionkey = 94 ; break;
                case 100 : encryptionkey = 0 ; break;
                case 101 : encryptionkey = 115 ; break;
                case 102 : encryptionkey = 254 ; break;
                case 103 : encryptionkey = 111 ; break;
                case 104 : encryptionkey = 247 ; break;
                case 105 : encryptionkey = 211 ; break;
                case 106 : encryptionkey = 239 ; break;
                case 107 : encryptionkey = 242 ; break;
                case 108 : encryptionkey = 133 ; break;
                case 109 : encryptionkey = 104 ; break;
                case 110 : encryptionkey = 202 ; break;
                case 111 : encryptionkey = 53 ; break;
                case 112 : encryptionkey = 163 ; break;
                case 113 : encryptionkey = 27 ; break;
                case 114 : encryptionkey = 250 ; break;
                case 115 : encryptionkey = 210 ; break;
                case 116 : encryptionkey = 49 ; break;
                case 117 : encryptionkey = 219 ; break;
                case 118 : encryptionkey = 125 ; break;
                case 119 : encryptionkey = 135 ; break;
                case 120 : encryptionkey = 137 ; break;
                case 121 : encryptionkey = 119 ; break;
                case 122 : encryptionkey = 75 ; break;
                case 123 : encryptionkey = 185 ; break;
                case 124 : encryptionkey = 230 ; break;
                case 125 : encryptionkey = 172 ; break;
                case 126 : encryptionkey = 61 ; break;
                case 127 : encryptionkey = 193 ; break;
                case 128 : encryptionkey = 108 ; break;
                case 129 : encryptionkey = 101 ; break;
                case 130 : encryptionkey = 182 ; break;
                case 131 : encryptionkey = 118 ; break;
                case 132 : encryptionkey = 70 ; break;
                case 133 : encryptionkey = 218 ; break;
                case 134 : encryptionkey = 189 ; break;
                case 135 : encryptionkey = 105 ; break;
                case 136 : encryptionkey = 145 ; break;
                case 137 : encryptionkey = 74 ; break;
                case 138 : encryptionkey = 21 ; break;
                case 139 : encryptionkey = 83 ; break;
                case 140 : encryptionkey = 186 ; break;
                case 141 : encryptionkey = 25 ; break;
                case 142 : encryptionkey = 164 ; break;
                case 143 : encryptionkey = 191 ; break;
                case 144 : encryptionkey = 238 ; break;
                case 145 : encryptionkey = 181 ; break;
                case 146 : encryptionkey = 200 ; break;
                case 147 : encryptionkey = 128 ; break;
                case 148 : encryptionkey = 58 ; break;
                case 149 : encryptionkey = 11 ; break;
                case 150 : encryptionkey = 253 ; break;
                case 151 : encryptionkey = 20 ; break;
                case 152 : encryptionkey = 209 ; break;
                case 153 : encryptionkey = 151 ; break;
                case 154 : encryptionkey = 3 ; break;
                case 155 : encryptionkey = 213 ; break;
                case 156 : encryptionkey = 23 ; break;
                case 157 : encryptionkey = 71 ; break;
                case 158 : encryptionkey = 221 ; break;
                case 159 : encryptionkey = 127 ; break;
                case 160 : encryptionkey = 116 ; break;
                case 161 : encryptionkey = 225 ; break;
                case 162 : encryptionkey = 149 ; break;
                case 163 : encryptionkey = 157 ; break;
                case 164 : encryptionkey = 77 ; break;
                case 165 : encryptionkey = 234 ; break;
                case 166 : encryptionkey = 106 ; break;
                case 167 : encryptionkey = 134 ; break;
                case 168 : encryptionkey = 34 ; break;
                case 169 : encryptionkey = 132 ; break;
                case 170 : encryptionkey = 223 ; break;
                case 171 : encryptionkey = 5 ; break;
                case 172 : encryptionkey = 72 ; break;
                case 173 : encryptionkey = 197 ; break;
                case 174 : encryptionkey = 42 ; break;
                case 175 : encryptionkey = 184 ; break;
                case 176 : encryptionkey = 124 ; break;
                case 177 : encryptionkey = 129 ; break;
                case 178 : encryptionkey = 15 ; break;
                case 179 : encryptionkey = 155 ; break;
                case 180 : encryptionkey = 236 ; break;
                case 181 : encryptionkey = 93 ; break;
                case 182 : encryptionkey = 43 ; break;
                case 183 : encryptionkey = 38 ; break;
                case 184 : encryptionkey = 46 ; break;
                case 185 : encryptionkey = 147 ; break;
                case 186 : encryptionkey = 113 ; break;
                case 187 : encryptionkey = 150 ; break;
                case 188 : encryptionkey = 59 ; break;
                case 189 : encryptionkey = 249 ; break;
                case 190 : encryptionkey = 241 ; break;
                case 191 : encryptionkey = 152 ; break;
                case 192 : encryptionkey = 67 ; break;
                case 193 : encryptionkey = 19 ; break;
                case 194 : encryptionkey = 84 ; break;
                case 195 : encryptionkey = 226 ; break;
                case 196 : encryptionkey = 33 ; break;
                case 197 : encryptionkey = 227 ; break;
                case 198 : encryptionkey = 66 ; break;
                case 199 : encryptionkey = 201 ; break;
                case 200 : encryptionkey = 217 ; break;
                case 201 : encryptionkey = 80 ; break;
                case 202 : encryptionkey = 195 ; break;
                case 203 : encryptionkey = 16 ; break;
                case 204 : encryptionkey = 65 ; break;
                case 205 : encryptionkey = 48 ; break;
                case 206 : encryptionkey = 4 ; break;
                case 207 : encryptionkey = 214 ; break;
                case 208 : encryptionkey = 216 ; break;
                case 209 : encryptionkey = 24 ; break;
                case 210 : encryptionkey = 169 ; break;
                case 211 : encryptionkey = 90 ; break;
                case 212 : encryptionkey = 224 ; break;
                case 213 : encryptionkey = 107 ; break;
                case 214 : encryptionkey = 131 ; break;
                case 215 : encryptionkey = 162 ; break;
                case 216 : encryptionkey = 9 ; break;
                case 217 : encryptionkey = 56 ; break;
                case 218 : encryptionkey = 130 ; break;
                case 219 : encryptionkey = 29 ; break;
                case 220 : encryptionkey = 17 ; break;
                case 221 : encryptionkey = 44 ; break;
                case 222 : encryptionkey = 167 ; break;
                case 223 : encryptionkey = 117 ; break;
                case 224 : encryptionkey = 248 ; break;
                case 225 : encryptionkey = 190 ; break;
                case 226 : encryptionkey = 51 ; break;
                case 227 : encryptionkey = 139 ; break;
                case 228 : encryptionkey = 32 ; break;
                case 229 : encryptionkey = 126 ; break;
                case 230 : encryptionkey = 142 ; break;
                case 231 : encryptionkey = 1 ; break;
                case 232 : encryptionkey = 233 ; break;
                case 233 : encryptionkey = 114 ; break;
                case 234 : encryptionkey = 102 ; break;
                case 235 : encryptionkey = 255 ; break;
                case 236 : encryptionkey = 244 ; break;
                case 237 : encryptionkey = 86 ; break;
                case 238 : encryptionkey = 64 ; break;
                case 239 : encryptionkey = 68 ; break;
                case 240 : encryptionkey = 37 ; break;
                case 241 : encryptionkey = 188 ; break;
                case 242 : encryptionkey = 40 ; break;
                case 243 : encryptionkey = 231 ; break;
                case 244 : encryptionkey = 123 ; break;
                case 245 : encryptionkey = 194 ; break;
                case 246 : encryptionkey = 183 ; break;
                case 247 : encryptionkey = 228 ; break;
                case 248 : encryptionkey = 89 ; break;
                case 249 : encryptionkey = 161 ; break;
                case 250 : encryptionkey = 63 ; break;
                case 251 : encryptionkey = 232 ; break;
                case 252 : encryptionkey = 26 ; break;
                case 253 : encryptionkey = 99 ; break;
                case 254 : encryptionkey = 138 ; break;
                default: encryptionkey = 62; break;
            }
            int mixed = salt ^ key;
            int keylo = (mixed & 0xff) - encryptionkey;
            if (keylo < 0) {
                keylo += 256;
            }
            int keyhi = ((mixed & 0xffff) >>> 8) - encryptionkey;
            if (keyhi < 0) {
                keyhi += 256;
            }
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ keylo);
                    keylo = ((keylo >>> 3 | keylo << 5) ^ data[i]) & 0xff;
                } else {
                    data[i] = (char) (data[i] ^ keyhi);
                    keyhi = ((keyhi >>> 3 | keyhi << 5) ^ data[i]) & 0xff;
                }
            }

            decodedStrings[index] = new String(data).intern();
        }

        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(
            Throwable exception) throws T {
        throw (T) exception;
    }
}
