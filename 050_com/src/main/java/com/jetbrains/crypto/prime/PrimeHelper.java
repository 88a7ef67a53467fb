package com.jetbrains.crypto.prime;

import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.license.ActionContext2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class PrimeHelper {

    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;
    private static final BigInteger ONE;
    private static final BigInteger TWO;
    private static final BigInteger THREE;

    // Builds the encoded string table and resolves the constants reflectively.
    static {
        try {
            long seed = 96710736941715L;
            String[] decoded = new String[4];
            int index = 0;
            String source = "";
            int sourceLength = ""
                    .length();
            char chunkLength = '\t';
            int position = -1;
            chunks: while (true) {
                int keyBase = 42;
                position++;
                String chunk = source.substring(position, position + chunkLength);
                int phase = -1;
                while (true) {
                    int currentPhase = phase;
                    int previousPhase = phase;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int charIndex = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int key = keyBase;
                    int ready;
                    if (charCount <= 1) {
                        ready = 0;
                    } else {
                        ready = 1;
                    }
                    while (true) {
                        if (ready != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int keyCopy = key;
                            limit = limitCopy;
                            if (limitCopy <= charIndex) {
                                String value = new String(buffer).intern();
                                int limitSnapshot = limit;
                                switch (currentPhase) {
                                    case 0:
                                        {
                                            decoded[index++] = value;
                                            if ((position += chunkLength) < sourceLength) {
                                                chunkLength = source.charAt(position);
                                                break;
                                            }
                                            ENCODED_STRINGS = decoded;
                                            DECODED_STRINGS = new String[4];
                                            Object[] oneArgs = ReflectionHelper.args(1L);
                                            Method oneMethod = ReflectionHelper.method(1589515855773864252L, seed);
                                            BigInteger one;
                                            try {
                                                one = (BigInteger) oneMethod.invoke(null, oneArgs);
                                            } catch (InvocationTargetException failure) {
                                                throw failure.getTargetException();
                                            }
                                            ONE = one;
                                            Object[] twoArgs = ReflectionHelper.args(2L);
                                            Method twoMethod = ReflectionHelper.method(1589515855773864252L, seed);
                                            BigInteger two;
                                            try {
                                                two = (BigInteger) twoMethod.invoke(null, twoArgs);
                                            } catch (InvocationTargetException failure) {
                                                throw failure.getTargetException();
                                            }
                                            TWO = two;
                                            Object[] threeArgs = ReflectionHelper.args(3L);
                                            Method threeMethod = ReflectionHelper.method(1589515855773864252L, seed);
                                            BigInteger three;
                                            try {
                                                three = (BigInteger) threeMethod.invoke(null, threeArgs);
                                            } catch (InvocationTargetException failure) {
                                                throw failure.getTargetException();
                                            }
                                            THREE = three;
                                            break chunks;
                                        }
                                    default:
                                        decoded[index++] = value;
                                        if ((position += chunkLength) < sourceLength) {
                                            chunkLength = source.charAt(position);
                                            continue chunks;
                                        }
                                        source = "";
                                        sourceLength = ""
                                                .length();
                                        chunkLength = '\u0018';
                                        position = -1;
                                        break;
                                }
                                keyBase = 57;
                                position++;
                                chunk = source.substring(position, position + chunkLength);
                                phase = 0;
                                break;
                            }
                            ready = 0;
                            continue;
                        }
                        int xorKey = key;
                        char[] target = buffer;
                        int targetIndex = charIndex;
                        while (true) {
                            char[] targetChars = target;
                            int slot = targetIndex;
                            int baseKey = xorKey;
                            char original = target[targetIndex];
                            int mask;
                            switch (charIndex % 7) {
                                case 0:
                                    mask = 39;
                                    break;
                                case 1:
                                    mask = 124;
                                    break;
                                case 2:
                                    mask = 45;
                                    break;
                                case 3:
                                    mask = 103;
                                    break;
                                case 4:
                                    mask = 19;
                                    break;
                                case 5:
                                    mask = 89;
                                    break;
                                default:
                                    mask = 95;
                                    break;
                            }
                            targetChars[slot] = (char) (original ^ (baseKey ^ mask));
                            charIndex++;
                            if (key != 0) {
                                ready = 1;
                                break;
                            }
                            xorKey = key;
                            target = buffer;
                            targetIndex = key;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // All arithmetic on the candidate goes through reflectively resolved methods and fields.
    public static BigPrime generatePrime(long seed, BigInteger candidate, SecureRandom random, int rounds) throws Throwable {
        long checkSeed = seed ^ 0x2302860df624L;
        long randomSeed = seed ^ 0x5a4f17d1b577L;
        int flowState = BigPrime.getFlowState();
        try {
            Object[] args = ReflectionHelper.args(candidate, decodeString(273412020 + (char) -7526, 273412020 + (char) -17956, (int) seed), checkSeed);
            Method method = ReflectionHelper.method(-7685171497676892814L, seed);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            if (random == null) {
                throw new IllegalArgumentException(decodeString(273412020 + (char) -7525, 273412020 + (char) -178, (int) seed));
            }
        } catch (IllegalArgumentException failure) {
            throw passThrough(failure);
        }
        BigInteger base;
        resolveBase: {
            int state;
            checkParity: {
                int expected;
                compareSize: {
                    sizeValid: {
                        IllegalArgumentException failure;
                        try {
                            state = rounds;
                            expected = 1;
                            if (seed <= 0L || flowState != 0) {
                                break compareSize;
                            }
                            if (state >= expected) {
                                break sizeValid;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException nested) {
                                failure = nested;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            throw new IllegalArgumentException(decodeString(273412020 + (char) -7528, -273412020 + -(char) -8479,
                                    (int) seed));
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    try {
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(-7810910026141264117L, seed);
                        try {
                            state = (Integer) method.invoke(candidate, args);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        expected = flowState;
                        if (seed >= 0L) {
                            if (expected != 0) {
                                break checkParity;
                            }
                            expected = 2;
                        }
                    } catch (IllegalArgumentException failure) {
                        throw passThrough(failure);
                    }
                }
                try {
                    if (state == expected) {
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(-7684497331399999550L, seed);
                        try {
                            return (BigPrime) method.invoke(null, args);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException failure) {
                    throw passThrough(failure);
                }
                try {
                    base = candidate;
                    int bitFlag = flowState;
                    if (seed >= 0L) {
                        if (bitFlag != 0) {
                            break resolveBase;
                        }
                        bitFlag = 0;
                    }
                    Object[] args = ReflectionHelper.args(bitFlag);
                    Method method = ReflectionHelper.method(-7810549935388780848L, seed);
                    BigInteger tested = base;
                    try {
                        state = ((Boolean) method.invoke(tested, args)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (IllegalArgumentException failure) {
                    throw passThrough(failure);
                }
            }
            try {
                if (state == 0) {
                    Object[] args = ReflectionHelper.args(ReflectionHelper.field(-7684439916622794914L, seed).get(null));
                    Method method = ReflectionHelper.method(-7684377234490553268L, seed);
                    try {
                        return (BigPrime) method.invoke(null, args);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
            } catch (IllegalArgumentException failure) {
                throw passThrough(failure);
            }
            base = candidate;
        }
        BigInteger number = base;
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(-7684282495515660611L, seed).get(null));
        Method method = ReflectionHelper.method(-7750036071369363833L, seed);
        BigInteger difference;
        try {
            difference = (BigInteger) method.invoke(candidate, args);
        } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
        }
        BigInteger offset = difference;
        Object[] limitArgs = ReflectionHelper.args(ReflectionHelper.field(-7684439916622794914L, seed).get(null));
        Method limitMethod = ReflectionHelper.method(-7750036071369363833L, seed);
        BigInteger lowered;
        try {
            lowered = (BigInteger) limitMethod.invoke(candidate, limitArgs);
        } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
        }
        BigInteger limit = lowered;
        Object[] shiftArgs = ReflectionHelper.noArgs();
        Method shiftMethod = ReflectionHelper.method(-7684802189662674223L, seed);
        int shiftValue;
        try {
            shiftValue = (Integer) shiftMethod.invoke(offset, shiftArgs);
        } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
        }
        int shiftCount = shiftValue;
        Object[] shiftedArgs = ReflectionHelper.args(shiftCount);
        Method shiftedMethod = ReflectionHelper.method(-7810426248185220792L, seed);
        BigInteger shifted;
        int round;
        try {
            shifted = (BigInteger) shiftedMethod.invoke(offset, shiftedArgs);
            round = 0;
        } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
        }
        InvocationTargetException invocationFailure;
        roundLoop: while (true) {
            Object drawn = null;
            int exhausted;
            if (round < rounds) {
                Object[] loopArgs = ReflectionHelper.args(randomSeed, ReflectionHelper.field(-7684439916622794914L, seed).get(null), limit, random);
                Method loopMethod = ReflectionHelper.method(-7749984161330093382L, seed);
                try {
                    drawn = loopMethod.invoke(null, loopArgs);
                } catch (InvocationTargetException caught) {
                    invocationFailure = caught;
                    break;
                }
                exhausted = 0;
            } else {
                exhausted = 1;
            }
            while (true) {
                if (exhausted != 0) {
                    Object[] loopArgs = ReflectionHelper.noArgs();
                    Method loopMethod = ReflectionHelper.method(-7684497331399999550L, seed);
                    try {
                        drawn = (BigPrime) loopMethod.invoke(null, loopArgs);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                    if (seed > 0L) {
                        return (BigPrime) drawn;
                    }
                    exhausted = 0;
                    continue;
                }
                BigInteger witnessValue;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    witnessValue = (BigInteger) drawn;
                } catch (InvocationTargetException caught) {
                    invocationFailure = caught;
                    break;
                }
                BigInteger witness = witnessValue;
                Object[] loopArgs = ReflectionHelper.args(number);
                Method loopMethod = ReflectionHelper.method(-7684715376816175606L, seed);
                BigInteger power;
                try {
                    power = (BigInteger) loopMethod.invoke(witness, loopArgs);
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
                BigInteger current;
                powerDone: {
                    BigInteger factor;
                    useShifted: {
                        notAbove: {
                            IllegalArgumentException caught;
                            try {
                                current = power;
                                if (seed <= 0L) {
                                    break powerDone;
                                }
                                factor = (BigInteger) ReflectionHelper.field(-7684282495515660611L, seed).get(null);
                                if (flowState != 0) {
                                    break useShifted;
                                }
                                Object[] stepArgs = ReflectionHelper.args(factor);
                                Method stepMethod = ReflectionHelper.method(-7810611159812030845L, seed);
                                BigInteger operand = current;
                                int comparison;
                                try {
                                    comparison = (Integer) stepMethod.invoke(operand, stepArgs);
                                } catch (InvocationTargetException nested) {
                                    throw nested.getTargetException();
                                }
                                if (comparison <= 0) {
                                    break notAbove;
                                }
                            } catch (IllegalArgumentException nested) {
                                try {
                                    throw passThrough(nested);
                                } catch (IllegalArgumentException deeper) {
                                    caught = deeper;
                                    throw passThrough(caught);
                                }
                            }
                            try {
                                Object[] stepArgs = ReflectionHelper.args(power);
                                Method stepMethod = ReflectionHelper.method(-7684377234490553268L, seed);
                                try {
                                    return (BigPrime) stepMethod.invoke(null, stepArgs);
                                } catch (InvocationTargetException nested) {
                                    throw nested.getTargetException();
                                }
                            } catch (IllegalArgumentException nested) {
                                caught = nested;
                            }
                            throw passThrough(caught);
                        }
                        current = witness;
                        factor = shifted;
                    }
                    Object[] stepArgs = ReflectionHelper.args(factor, number);
                    Method stepMethod = ReflectionHelper.method(-7810743045196578508L, seed);
                    BigInteger operand = current;
                    try {
                        current = (BigInteger) stepMethod.invoke(operand, stepArgs);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                }
                BigInteger accumulator = current;
                int flowCheck;
                flowSkip: {
                    nextRound: {
                        roundPassed: {
                            IllegalArgumentException caught;
                            IllegalArgumentException nested;
                            argumentFailure: {
                                try {
                                    flowCheck = flowState;
                                    if (seed <= 0L) {
                                        break flowSkip;
                                    }
                                    if (flowCheck != 0) {
                                        break nextRound;
                                    }
                                    BigInteger operand = accumulator;
                                    Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(-7684282495515660611L, seed).get(null));
                                    Method stepMethod = ReflectionHelper.method(-7811353354926218361L, seed);
                                    boolean matches;
                                    try {
                                        matches = (Boolean) stepMethod.invoke(operand, stepArgs);
                                    } catch (InvocationTargetException deeper) {
                                        throw deeper.getTargetException();
                                    }
                                    if (matches) {
                                        break roundPassed;
                                    }
                                } catch (IllegalArgumentException deeper) {
                                    try {
                                        throw passThrough(deeper);
                                    } catch (IllegalArgumentException inner) {
                                        caught = inner;
                                        break argumentFailure;
                                    }
                                }
                                int matchFlag;
                                matchDone: {
                                    try {
                                        try {
                                            BigInteger operand = accumulator;
                                            Object[] stepArgs = ReflectionHelper.args(offset);
                                            Method stepMethod = ReflectionHelper.method(-7811353354926218361L, seed);
                                            try {
                                                matchFlag = ((Boolean) stepMethod.invoke(operand, stepArgs)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException deeper) {
                                                throw deeper.getTargetException();
                                            }
                                            if (flowState != 0) {
                                                break matchDone;
                                            }
                                        } catch (IllegalArgumentException deeper) {
                                            caught = deeper;
                                            break argumentFailure;
                                        }
                                        if (matchFlag != 0 && seed >= 0L) {
                                            break roundPassed;
                                        }
                                    } catch (IllegalArgumentException deeper) {
                                        nested = deeper;
                                        throw passThrough(nested);
                                    }
                                    matchFlag = 0;
                                }
                                int matched = matchFlag;
                                BigInteger previous = accumulator;
                                int step = 1;
                                while (true) {
                                    int stepDone;
                                    if (step < shiftCount) {
                                        BigInteger squaredBase = accumulator;
                                        Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(-7684439916622794914L, seed).get(null), number);
                                        Method stepMethod = ReflectionHelper.method(-7810743045196578508L, seed);
                                        try {
                                            accumulator = (BigInteger) stepMethod.invoke(squaredBase, stepArgs);
                                        } catch (InvocationTargetException deeper) {
                                            throw deeper.getTargetException();
                                        }
                                        stepDone = 0;
                                    } else {
                                        stepDone = 1;
                                    }
                                    while (true) {
                                        IllegalArgumentException deeper;
                                        IllegalArgumentException inner;
                                        stepFailure: {
                                            int flag;
                                            int flowValue;
                                            flowRead: {
                                                flagReady: {
                                                    if (stepDone == 0) {
                                                        advanced: {
                                                            BigInteger next;
                                                            operandReady: {
                                                                flagChecked: {
                                                                    IllegalArgumentException rethrown;
                                                                    try {
                                                                        BigInteger operand = accumulator;
                                                                        Object[] checkArgs = ReflectionHelper.args(offset);
                                                                        Method checkMethod = ReflectionHelper.method(-7811353354926218361L, seed);
                                                                        try {
                                                                            flag = ((Boolean) checkMethod.invoke(operand,
                                                                                    checkArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException cause) {
                                                                            throw cause.getTargetException();
                                                                        }
                                                                        flowValue = flowState;
                                                                        if (seed <= 0L) {
                                                                            break flowRead;
                                                                        }
                                                                        if (flowValue != 0) {
                                                                            break flagReady;
                                                                        }
                                                                        if (flowState != 0) {
                                                                            break flagChecked;
                                                                        }
                                                                    } catch (IllegalArgumentException cause) {
                                                                        try {
                                                                            throw passThrough(cause);
                                                                        } catch (IllegalArgumentException wrapped) {
                                                                            rethrown = wrapped;
                                                                            throw passThrough(rethrown);
                                                                        }
                                                                    }
                                                                    notMatched: {
                                                                        try {
                                                                            if (flag == 0) {
                                                                                break notMatched;
                                                                            }
                                                                        } catch (IllegalArgumentException cause) {
                                                                            rethrown = cause;
                                                                            throw passThrough(rethrown);
                                                                        }
                                                                        matched = 1;
                                                                        try {
                                                                            int flagSize = flowState;
                                                                            if (seed > 0L) {
                                                                                if (flagSize == 0) {
                                                                                    stepDone = 1;
                                                                                    continue;
                                                                                }
                                                                                flagSize = 4;
                                                                                ActionContext2.mark(new String[flagSize]);
                                                                            } else {
                                                                                ActionContext2.mark(new String[flagSize]);
                                                                            }
                                                                        } catch (IllegalArgumentException cause) {
                                                                            throw passThrough(cause);
                                                                        }
                                                                    }
                                                                    try {
                                                                        if (seed >= 0L) {
                                                                            next = accumulator;
                                                                            if (flowState == 0) {
                                                                                Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-7684282495515660611L,
                                                                                        seed).get(null));
                                                                                Method checkMethod = ReflectionHelper.method(-7811353354926218361L, seed);
                                                                                BigInteger operand = next;
                                                                                try {
                                                                                    flag = ((Boolean) checkMethod.invoke(operand,
                                                                                            checkArgs)).booleanValue() ? 1 : 0;
                                                                                    break flagChecked;
                                                                                } catch (InvocationTargetException cause) {
                                                                                    throw cause.getTargetException();
                                                                                }
                                                                            }
                                                                            break operandReady;
                                                                        }
                                                                        break advanced;
                                                                    } catch (IllegalArgumentException cause) {
                                                                        throw passThrough(cause);
                                                                    }
                                                                }
                                                                if (flag != 0) {
                                                                    stepDone = 1;
                                                                    continue;
                                                                }
                                                                next = accumulator;
                                                            }
                                                            previous = next;
                                                            step++;
                                                        }
                                                        if (flowState != 0) {
                                                            stepDone = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    if (seed <= 0L) {
                                                        stepDone = 0;
                                                        continue;
                                                    }
                                                    flag = matched;
                                                }
                                                try {
                                                    flowValue = flowState;
                                                } catch (IllegalArgumentException rethrown) {
                                                    deeper = rethrown;
                                                    break stepFailure;
                                                }
                                            }
                                            IllegalArgumentException rethrown;
                                            flowReady: {
                                                flagLoaded: {
                                                    try {
                                                        if (seed < 0L) {
                                                            break flowReady;
                                                        }
                                                        if (flowValue != 0) {
                                                            break flagLoaded;
                                                        }
                                                        if (flag != 0) {
                                                            break roundPassed;
                                                        }
                                                    } catch (IllegalArgumentException cause) {
                                                        deeper = cause;
                                                        break stepFailure;
                                                    }
                                                    try {
                                                        BigInteger operand = accumulator;
                                                        Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-7684282495515660611L, seed).get(null));
                                                        Method checkMethod = ReflectionHelper.method(-7811353354926218361L, seed);
                                                        try {
                                                            flag = ((Boolean) checkMethod.invoke(operand, checkArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException cause) {
                                                            throw cause.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException cause) {
                                                        inner = cause;
                                                        throw passThrough(inner);
                                                    }
                                                }
                                                try {
                                                    flowValue = flowState;
                                                } catch (IllegalArgumentException cause) {
                                                    rethrown = cause;
                                                    throw passThrough(rethrown);
                                                }
                                            }
                                            Object outcome;
                                            InvocationTargetException outcomeFailure;
                                            resultReady: {
                                                wrapResult: {
                                                    compared: {
                                                        squaredChecked: {
                                                            try {
                                                                if (flowValue != 0) {
                                                                    break compared;
                                                                }
                                                                if (flag != 0) {
                                                                    break squaredChecked;
                                                                }
                                                            } catch (IllegalArgumentException wrapped) {
                                                                rethrown = wrapped;
                                                                throw passThrough(rethrown);
                                                            }
                                                            previous = accumulator;
                                                            BigInteger operand = accumulator;
                                                            Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-7684439916622794914L, seed)
                                                                    .get(null), number);
                                                            Method checkMethod = ReflectionHelper.method(-7810743045196578508L, seed);
                                                            BigInteger squared;
                                                            try {
                                                                squared = (BigInteger) checkMethod.invoke(operand, checkArgs);
                                                            } catch (InvocationTargetException wrapped) {
                                                                throw wrapped.getTargetException();
                                                            }
                                                            try {
                                                                Object[] verifyArgs = ReflectionHelper.args(ReflectionHelper.field(-7684282495515660611L, seed)
                                                                        .get(null));
                                                                Method verifyMethod = ReflectionHelper.method(-7811353354926218361L, seed);
                                                                try {
                                                                    flag = ((Boolean) verifyMethod.invoke(squared,
                                                                            verifyArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException wrapped) {
                                                                    throw wrapped.getTargetException();
                                                                }
                                                                if (flowState != 0) {
                                                                    break compared;
                                                                }
                                                                if (flag == 0) {
                                                                    previous = squared;
                                                                }
                                                            } catch (IllegalArgumentException wrapped) {
                                                                throw passThrough(wrapped);
                                                            }
                                                        }
                                                        BigInteger operand = previous;
                                                        Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-7684282495515660611L, seed).get(null));
                                                        Method checkMethod = ReflectionHelper.method(-7750036071369363833L, seed);
                                                        Object reduced;
                                                        try {
                                                            reduced = checkMethod.invoke(operand, checkArgs);
                                                        } catch (InvocationTargetException wrapped) {
                                                            throw wrapped.getTargetException();
                                                        }
                                                        Object[] verifyArgs = ReflectionHelper.args(number);
                                                        Method verifyMethod = ReflectionHelper.method(-7684715376816175606L, seed);
                                                        try {
                                                            power = (BigInteger) verifyMethod.invoke(reduced, verifyArgs);
                                                        } catch (InvocationTargetException wrapped) {
                                                            throw wrapped.getTargetException();
                                                        }
                                                        try {
                                                            outcome = power;
                                                            if (seed <= 0L) {
                                                                break resultReady;
                                                            }
                                                            if (flowState != 0) {
                                                                break wrapResult;
                                                            }
                                                            Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(-7684282495515660611L, seed)
                                                                    .get(null));
                                                            Method compareMethod = ReflectionHelper.method(-7810611159812030845L, seed);
                                                            Object outcomeValue = outcome;
                                                            try {
                                                                flag = (Integer) compareMethod.invoke(outcomeValue, compareArgs);
                                                            } catch (InvocationTargetException wrapped) {
                                                                throw wrapped.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException wrapped) {
                                                            throw passThrough(wrapped);
                                                        }
                                                    }
                                                    if (flag <= 0) {
                                                        Object[] checkArgs = ReflectionHelper.noArgs();
                                                        Method checkMethod = ReflectionHelper.method(-7684620982206771584L, seed);
                                                        try {
                                                            return (BigPrime) checkMethod.invoke(null, checkArgs);
                                                        } catch (InvocationTargetException wrapped) {
                                                            throw wrapped.getTargetException();
                                                        }
                                                    }
                                                    outcome = power;
                                                }
                                                Object[] checkArgs = ReflectionHelper.args(outcome);
                                                Method checkMethod = ReflectionHelper.method(-7684377234490553268L, seed);
                                                try {
                                                    outcome = checkMethod.invoke(null, checkArgs);
                                                } catch (InvocationTargetException wrapped) {
                                                    outcomeFailure = wrapped;
                                                    throw outcomeFailure.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (BigPrime) outcome;
                                            } catch (InvocationTargetException wrapped) {
                                                outcomeFailure = wrapped;
                                            }
                                            throw outcomeFailure.getTargetException();
                                        }
                                        try {
                                            throw passThrough(deeper);
                                        } catch (IllegalArgumentException rethrown) {
                                            inner = rethrown;
                                        }
                                        throw passThrough(inner);
                                    }
                                }
                            }
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException deeper) {
                                nested = deeper;
                            }
                            throw passThrough(nested);
                        }
                        round++;
                    }
                    flowCheck = flowState;
                }
                if (flowCheck == 0) {
                    continue roundLoop;
                }
                exhausted = 1;
            }
            break;
        }
        throw invocationFailure.getTargetException();
    }

    private static void checkArgument(BigInteger value, String message, long seed) throws Throwable {
        int flowState = BigPrime.getCheckState();
        IllegalArgumentException failure;
        invalid: {
            IllegalArgumentException caught;
            IllegalArgumentException nested;
            argumentFailure: {
                InvocationTargetException invocationFailure;
                invocationFailed: {
                    Object target;
                    measure: {
                        try {
                            target = value;
                            if (seed < 0L) {
                                break measure;
                            }
                            if (flowState != 0) {
                                if (target == null) {
                                    break invalid;
                                }
                                target = value;
                            }
                        } catch (IllegalArgumentException inner) {
                            throw passThrough(inner);
                        }
                        try {
                            Object[] args = ReflectionHelper.noArgs();
                            Method method = ReflectionHelper.method(7085442888611673752L, seed);
                            Object receiver = target;
                            try {
                                target = method.invoke(receiver, args);
                            } catch (InvocationTargetException inner) {
                                invocationFailure = inner;
                                break invocationFailed;
                            }
                        } catch (IllegalArgumentException inner) {
                            caught = inner;
                            break argumentFailure;
                        }
                    }
                    int measured;
                    int minimum;
                    compare: {
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                measured = (Integer) target;
                            } catch (InvocationTargetException inner) {
                                invocationFailure = inner;
                                break invocationFailed;
                            }
                            minimum = 1;
                            if (seed < 0L || flowState == 0) {
                                break compare;
                            }
                            if (measured < minimum) {
                                break invalid;
                            }
                        } catch (IllegalArgumentException inner) {
                            caught = inner;
                            break argumentFailure;
                        }
                        try {
                            Object[] args = ReflectionHelper.noArgs();
                            Method method = ReflectionHelper.method(7331351899303436591L, seed);
                            try {
                                measured = (Integer) method.invoke(value, args);
                                minimum = 2;
                            } catch (InvocationTargetException inner) {
                                throw inner.getTargetException();
                            }
                        } catch (IllegalArgumentException inner) {
                            nested = inner;
                            throw passThrough(nested);
                        }
                    }
                    try {
                        if (measured < minimum) {
                            break invalid;
                        }
                        return;
                    } catch (IllegalArgumentException inner) {
                        failure = inner;
                        throw passThrough(failure);
                    }
                }
                try {
                    throw invocationFailure.getTargetException();
                } catch (IllegalArgumentException inner) {
                    caught = inner;
                }
            }
            try {
                throw passThrough(caught);
            } catch (IllegalArgumentException deeper) {
                nested = deeper;
            }
            throw passThrough(nested);
        }
        try {
            throw new IllegalArgumentException(message + decodeString(-1774163520 - -(char) -17751, -1774163520 - -(char) -12112, (int) seed));
        } catch (IllegalArgumentException caught) {
            failure = caught;
        }
        throw passThrough(failure);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T) t; }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {return e;}

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int keyA, int keyB, int keyC) {
        int pseudokey = (keyA ^ keyC ^ 0x42a7) & 0xFFFF;
        if (DECODED_STRINGS[pseudokey] == null) {
            char[] buffer = ENCODED_STRINGS[pseudokey].toCharArray();
            int variator = switch (buffer[0] & 0xFF) {
                case 0 -> 120;
                case 1 -> 51;
                case 2 -> 134;
                case 3 -> 72;
                case 4 -> 174;
                case 5 -> 25;
                case 6 -> 240;
                case 7 -> 76;
                case 8 -> 162;
                case 9 -> 97;
                case 10 -> 190;
                case 11 -> 26;
                case 12 -> 140;
                case 13 -> 163;
                case 14 -> 254;
                case 15 -> 98;
                case 16 -> 23;
                case 17 -> 116;
                case 18 -> 88;
                case 19 -> 236;
                case 20 -> 198;
                case 21 -> 55;
                case 22 -> 159;
                case 23 -> 6;
                case 24 -> 222;
                case 25 -> 33;
                case 26 -> 41;
                case 27 -> 36;
                case 28 -> 137;
                case 29 -> 71;
                case 30 -> 144;
                case 31 -> 191;
                case 32 -> 79;
                case 33 -> 95;
                case 34 -> 78;
                case 35 -> 32;
                case 36 -> 52;
                case 37 -> 12;
                case 38 -> 54;
                case 39 -> 209;
                case 40 -> 128;
                case 41 -> 143;
                case 42 -> 119;
                case 43 -> 63;
                case 44 -> 38;
                case 45 -> 153;
                case 46 -> 105;
                case 47 -> 53;
                case 48 -> 43;
                case 49 -> 194;
                case 50 -> 227;
                case 51 -> 166;
                case 52 -> 67;
                case 53 -> 87;
                case 54 -> 14;
                case 55 -> 112;
                case 56 -> 13;
                case 57 -> 215;
                case 58 -> 250;
                case 59 -> 176;
                case 60 -> 90;
                case 61 -> 226;
                case 62 -> 126;
                case 63 -> 74;
                case 64 -> 62;
                case 65 -> 253;
                case 66 -> 170;
                case 67 -> 233;
                case 68 -> 188;
                case 69 -> 7;
                case 70 -> 96;
                case 71 -> 183;
                case 72 -> 17;
                case 73 -> 108;
                case 74 -> 113;
                case 75 -> 124;
                case 76 -> 118;
                case 77 -> 40;
                case 78 -> 199;
                case 79 -> 186;
                case 80 -> 217;
                case 81 -> 232;
                case 82 -> 142;
                case 83 -> 242;
                case 84 -> 61;
                case 85 -> 59;
                case 86 -> 155;
                case 87 -> 45;
                case 88 -> 218;
                case 89 -> 193;
                case 90 -> 181;
                case 91 -> 211;
                case 92 -> 206;
                case 93 -> 187;
                case 94 -> 81;
                case 95 -> 212;
                case 96 -> 210;
                case 97 -> 160;
                case 98 -> 219;
                case 99 -> 136;
                case 100 -> 49;
                case 101 -> 238;
                case 102 -> 172;
                case 103 -> 3;
                case 104 -> 251;
                case 105 -> 111;
                case 106 -> 220;
                case 107 -> 42;
                case 108 -> 195;
                case 109 -> 39;
                case 110 -> 46;
                case 111 -> 131;
                case 112 -> 22;
                case 113 -> 243;
                case 114 -> 204;
                case 115 -> 244;
                case 116 -> 225;
                case 117 -> 10;
                case 118 -> 216;
                case 119 -> 141;
                case 120 -> 109;
                case 121 -> 245;
                case 122 -> 101;
                case 123 -> 127;
                case 124 -> 228;
                case 125 -> 213;
                case 126 -> 56;
                case 127 -> 177;
                case 128 -> 30;
                case 129 -> 121;
                case 130 -> 80;
                case 131 -> 24;
                case 132 -> 47;
                case 133 -> 241;
                case 134 -> 77;
                case 135 -> 169;
                case 136 -> 249;
                case 137 -> 173;
                case 138 -> 103;
                case 139 -> 73;
                case 140 -> 69;
                case 141 -> 184;
                case 142 -> 117;
                case 143 -> 70;
                case 144 -> 197;
                case 145 -> 44;
                case 146 -> 205;
                case 147 -> 94;
                case 148 -> 29;
                case 149 -> 237;
                case 150 -> 31;
                case 151 -> 138;
                case 152 -> 123;
                case 153 -> 99;
                case 154 -> 68;
                case 155 -> 125;
                case 156 -> 145;
                case 157 -> 154;
                case 158 -> 5;
                case 159 -> 239;
                case 160 -> 164;
                case 161 -> 82;
                case 162 -> 28;
                case 163 -> 167;
                case 164 -> 221;
                case 165 -> 178;
                case 166 -> 149;
                case 167 -> 139;
                case 168 -> 11;
                case 169 -> 247;
                case 170 -> 189;
                case 171 -> 202;
                case 172 -> 146;
                case 173 -> 15;
                case 174 -> 60;
                case 175 -> 37;
                case 176 -> 161;
                case 177 -> 9;
                case 178 -> 21;
                case 179 -> 223;
                case 180 -> 16;
                case 181 -> 158;
                case 182 -> 179;
                case 183 -> 207;
                case 184 -> 48;
                case 185 -> 8;
                case 186 -> 248;
                case 187 -> 192;
                case 188 -> 122;
                case 189 -> 132;
                case 190 -> 168;
                case 191 -> 50;
                case 192 -> 171;
                case 193 -> 255;
                case 194 -> 100;
                case 195 -> 35;
                case 196 -> 196;
                case 197 -> 107;
                case 198 -> 104;
                case 199 -> 182;
                case 200 -> 208;
                case 201 -> 115;
                case 202 -> 234;
                case 203 -> 175;
                case 204 -> 130;
                case 205 -> 89;
                case 206 -> 86;
                case 207 -> 64;
                case 208 -> 252;
                case 209 -> 2;
                case 210 -> 27;
                case 211 -> 152;
                case 212 -> 156;
                case 213 -> 200;
                case 214 -> 214;
                case 215 -> 85;
                case 216 -> 224;
                case 217 -> 66;
                case 218 -> 58;
                case 219 -> 133;
                case 220 -> 180;
                case 221 -> 129;
                case 222 -> 4;
                case 223 -> 148;
                case 224 -> 1;
                case 225 -> 83;
                case 226 -> 20;
                case 227 -> 203;
                case 228 -> 75;
                case 229 -> 185;
                case 230 -> 91;
                case 231 -> 0;
                case 232 -> 151;
                case 233 -> 157;
                case 234 -> 135;
                case 235 -> 231;
                case 236 -> 34;
                case 237 -> 246;
                case 238 -> 92;
                case 239 -> 147;
                case 240 -> 165;
                case 241 -> 65;
                case 242 -> 106;
                case 243 -> 18;
                case 244 -> 102;
                case 245 -> 110;
                case 246 -> 19;
                case 247 -> 229;
                case 248 -> 150;
                case 249 -> 235;
                case 250 -> 114;
                case 251 -> 201;
                case 252 -> 93;
                case 253 -> 230;
                case 254 -> 84;
                default -> 57;
            };
            int temp = keyB ^ keyC;
            int key1 = (temp & 0xFF) - variator;
            if (key1 < 0) key1 += 256;
            int key2 = ((temp & 0xFFFF) >>> 8) - variator;
            if (key2 < 0) key2 += 256;
            for (int i = 0; i < buffer.length; i++) {
                switch(i % 2) {
                    case 0 -> {
                        buffer[i] ^= key1;
                        key1 = ((key1 << 5) | (key1 >>> 3)) ^ buffer[i];
                        key1 &= 0xFF;
                    }
                    case 1 -> {
                        buffer[i] ^= key2;
                        key2 = ((key2 << 5) | (key2 >>> 3)) ^ buffer[i];
                        key2 &= 0xFF;
                    }
                }
            }
            DECODED_STRINGS[pseudokey] = new String(buffer).intern();
        }
        return DECODED_STRINGS[pseudokey];
    }

}
