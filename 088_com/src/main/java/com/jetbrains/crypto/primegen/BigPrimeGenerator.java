package com.jetbrains.crypto.primegen;

import com.intellij.ide.licensing.AccountSettings;
import com.intellij.ide.licensing.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class BigPrimeGenerator {
    private static final BigInteger seedOne;
    private static final BigInteger seedTwo;
    private static final BigInteger seedThree;
    private static final String[] stringTable;
    private static final String[] stringCache;

    // Decodes the string table in two blocks, then loads the constants through reflection.
    static {
        try {
            final long decoderKey = 135775250654941L;
            final String[] strings = new String[4];
            var stringTableIndex = 0;
            var encoded = "";
            var encodedSize = "".length();
            var currentOffset = '\t';
            var offset = -1;
            var decodingMode = 109;
            var secondBlock = false;
            while (true) {
                offset++;
                final char[] encodedChars = encoded.substring(offset, offset + currentOffset).toCharArray();
                var encodedCharIndex = 0;
                do {
                    int decodingKey = 0;
                    switch (encodedCharIndex % 7) {
                        case 0:
                            decodingKey = 0x5C;
                            break;
                        case 1:
                            decodingKey = 0x72;
                            break;
                        case 2:
                            decodingKey = 0x02;
                            break;
                        case 3:
                            decodingKey = 0x49;
                            break;
                        case 4:
                            decodingKey = 0x05;
                            break;
                        case 5:
                            decodingKey = 0x24;
                            break;
                        default:
                            decodingKey = 0x5E;
                            break;
                    }
                    encodedChars[encodedCharIndex] = (char) (encodedChars[encodedCharIndex] ^
                            (decodingMode ^ decodingKey));
                    encodedCharIndex++;
                } while (encodedCharIndex < encodedChars.length);
                strings[stringTableIndex++] = new String(encodedChars).intern();
                if ((offset += currentOffset) < encodedSize) {
                    currentOffset = encoded.charAt(offset);
                    continue;
                }
                if (secondBlock) {
                    break;
                }
                encoded = "";
                encodedSize = "".length();
                currentOffset = '\u0018';
                offset = -1;
                decodingMode = 64;
                secondBlock = true;
            }
            stringTable = strings;
            stringCache = new String[4];
            final Object[] seedOneArgs = ReflectionHelper.args(1L);
            final Method seedOneMethod = ReflectionHelper.method(-6755321103914297768L, decoderKey);
            BigInteger seedOneValue;
            try {
                seedOneValue = (BigInteger) seedOneMethod.invoke(null, seedOneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            seedOne = seedOneValue;
            final Object[] seedTwoArgs = ReflectionHelper.args(2L);
            final Method seedTwoMethod = ReflectionHelper.method(-6755321103914297768L, decoderKey);
            BigInteger seedTwoValue;
            try {
                seedTwoValue = (BigInteger) seedTwoMethod.invoke(null, seedTwoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            seedTwo = seedTwoValue;
            final Object[] seedThreeArgs = ReflectionHelper.args(3L);
            final Method seedThreeMethod = ReflectionHelper.method(-6755321103914297768L, decoderKey);
            BigInteger seedThreeValue;
            try {
                seedThreeValue = (BigInteger) seedThreeMethod.invoke(null, seedThreeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            seedThree = seedThreeValue;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static Prime generatePrime(long decoderKey, BigInteger n, SecureRandom userRandom, int repetitions) throws Throwable {
        long paramKey = decoderKey ^ 0x7a1ff7a14f69L;
        int params = (int) (paramKey >>> 48);
        int keyMiddle = (int) (paramKey << 16 >>> 48);
        int scale = (int) (paramKey << 32 >>> 32);
        long randomKey = decoderKey ^ 0x78bbf465bc5L;
        AccountSettings[] settings = Prime.getAccountSettings();
        try {
            Object[] checkArgs = ReflectionHelper.args((char) params, n,
                    stringDecrypt(-1160624850 - 23327, -1160624850 + -(char) -23221, (int) decoderKey),
                    (short) keyMiddle, scale);
            Method checkMethod = ReflectionHelper.method(-2572189469710258338L, decoderKey);
            try {
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (userRandom == null) {
                throw new IllegalArgumentException(
                        stringDecrypt(-1160624850 - 23328, 1160624850 + (char) -29767, (int) decoderKey));
            }
        } catch (IllegalArgumentException e) {
            throw rethrowIllegal(e);
        }
        BigInteger base;
        skipChecks: {
            int state;
            testParity: {
                int expected;
                sizeCheck: {
                    validRepetitions: {
                        IllegalArgumentException error;
                        try {
                            state = repetitions;
                            expected = 1;
                            if (decoderKey <= 0L || settings == null) {
                                break sizeCheck;
                            }
                            if (state >= expected) {
                                break validRepetitions;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw rethrowIllegal(e);
                            } catch (IllegalArgumentException nested) {
                                error = nested;
                                throw rethrowIllegal(error);
                            }
                        }
                        try {
                            throw new IllegalArgumentException(
                                    stringDecrypt(-1160624850 - 23329, -1160624850 + -(char) -18308, (int) decoderKey));
                        } catch (IllegalArgumentException e) {
                            error = e;
                        }
                        throw rethrowIllegal(error);
                    }
                    try {
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(-2698546257713919544L, decoderKey);
                        try {
                            state = (Integer) method.invoke(n, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (settings == null) {
                            break testParity;
                        }
                        expected = 2;
                    } catch (IllegalArgumentException e) {
                        throw rethrowIllegal(e);
                    }
                }
                try {
                    if (state == expected) {
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(-2572143590549711496L, decoderKey);
                        try {
                            return (Prime) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw rethrowIllegal(e);
                }
                try {
                    base = n;
                    Object[] args = settings;
                    if (decoderKey > 0L) {
                        if (args == null) {
                            break skipChecks;
                        }
                        args = ReflectionHelper.args(0);
                    }
                    Method method = ReflectionHelper.method(-2698712222839476226L, decoderKey);
                    BigInteger target = base;
                    Object[] callArgs = args;
                    try {
                        state = ((Boolean) method.invoke(target, callArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw rethrowIllegal(e);
                }
            }
            try {
                if (state == 0) {
                    Object[] args = ReflectionHelper.args(
                            ReflectionHelper.field(-2572666657844710885L, decoderKey).get(null));
                    Method method = ReflectionHelper.method(-2572557344765053808L, decoderKey);
                    try {
                        return (Prime) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw rethrowIllegal(e);
            }
            base = n;
        }
        BigInteger modulus = base;
        Object[] lowerArgs = ReflectionHelper.args(ReflectionHelper.field(-2572498047336696929L, decoderKey).get(null));
        Method lowerMethod = ReflectionHelper.method(-2494121777784072434L, decoderKey);
        BigInteger lowered;
        try {
            lowered = (BigInteger) lowerMethod.invoke(n, lowerArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger modulusMinus = lowered;
        Object[] upperArgs = ReflectionHelper.args(ReflectionHelper.field(-2572666657844710885L, decoderKey).get(null));
        Method upperMethod = ReflectionHelper.method(-2494121777784072434L, decoderKey);
        BigInteger upper;
        try {
            upper = (BigInteger) upperMethod.invoke(n, upperArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger upperBound = upper;
        Object[] bitArgs = ReflectionHelper.noArgs();
        Method bitMethod = ReflectionHelper.method(-2572416444586738716L, decoderKey);
        int lowestBit;
        try {
            lowestBit = (Integer) bitMethod.invoke(modulusMinus, bitArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int shiftCount = lowestBit;
        Object[] shiftArgs = ReflectionHelper.args(shiftCount);
        Method shiftMethod = ReflectionHelper.method(-2698628366075702574L, decoderKey);
        BigInteger shifted;
        int round;
        try {
            shifted = (BigInteger) shiftMethod.invoke(modulusMinus, shiftArgs);
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        InvocationTargetException failure;
        rounds: while (true) {
            Object result = null;
            int finished;
            if (round < repetitions) {
                Object[] randomArgs = ReflectionHelper.args(
                        ReflectionHelper.field(-2572666657844710885L, decoderKey).get(null), upperBound, randomKey,
                        userRandom);
                Method randomMethod = ReflectionHelper.method(-2494066576574287344L, decoderKey);
                try {
                    result = randomMethod.invoke(null, randomArgs);
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                finished = 0;
            } else {
                finished = 1;
            }
            while (true) {
                if (finished != 0) {
                    Object[] doneArgs = ReflectionHelper.noArgs();
                    Method doneMethod = ReflectionHelper.method(-2572143590549711496L, decoderKey);
                    try {
                        result = (Prime) doneMethod.invoke(null, doneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (decoderKey >= 0L) {
                        return (Prime) result;
                    }
                    finished = 0;
                    continue;
                }
                BigInteger randomValue;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    randomValue = (BigInteger) result;
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                BigInteger witness = randomValue;
                Object[] gcdArgs = ReflectionHelper.args(modulus);
                Method gcdMethod = ReflectionHelper.method(-2572906981726928678L, decoderKey);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) gcdMethod.invoke(witness, gcdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger current;
                computed: {
                    BigInteger operand;
                    exponentiate: {
                        noFactor: {
                            IllegalArgumentException error;
                            try {
                                current = divisor;
                                if (decoderKey < 0L) {
                                    break computed;
                                }
                                operand = (BigInteger) ReflectionHelper.field(-2572498047336696929L, decoderKey).get(null);
                                if (settings == null) {
                                    break exponentiate;
                                }
                                Object[] compareArgs = ReflectionHelper.args(operand);
                                Method compareMethod = ReflectionHelper.method(-2698260094552102697L, decoderKey);
                                BigInteger compared = current;
                                int comparison;
                                try {
                                    comparison = (Integer) compareMethod.invoke(compared, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (comparison <= 0) {
                                    break noFactor;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw rethrowIllegal(e);
                                } catch (IllegalArgumentException nested) {
                                    error = nested;
                                    throw rethrowIllegal(error);
                                }
                            }
                            try {
                                Object[] factorArgs = ReflectionHelper.args(divisor);
                                Method factorMethod = ReflectionHelper.method(-2572557344765053808L, decoderKey);
                                try {
                                    return (Prime) factorMethod.invoke(null, factorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                            throw rethrowIllegal(error);
                        }
                        current = witness;
                        operand = shifted;
                    }
                    Object[] powArgs = ReflectionHelper.args(operand, modulus);
                    Method powMethod = ReflectionHelper.method(-2698933535014951606L, decoderKey);
                    BigInteger powBase = current;
                    try {
                        current = (BigInteger) powMethod.invoke(powBase, powArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                BigInteger residue = current;
                AccountSettings[] currentSettings;
                afterRound: {
                    advance: {
                        roundPassed: {
                            IllegalArgumentException pendingError;
                            IllegalArgumentException rethrownError;
                            roundError: {
                                try {
                                    currentSettings = settings;
                                    if (decoderKey < 0L) {
                                        break afterRound;
                                    }
                                    if (currentSettings == null) {
                                        break advance;
                                    }
                                    BigInteger tested = residue;
                                    Object[] oneArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(-2572498047336696929L, decoderKey).get(null));
                                    Method equalsMethod = ReflectionHelper.method(-2698485527748222968L, decoderKey);
                                    boolean matches;
                                    try {
                                        matches = (Boolean) equalsMethod.invoke(tested, oneArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (matches) {
                                        break roundPassed;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw rethrowIllegal(e);
                                    } catch (IllegalArgumentException nested) {
                                        pendingError = nested;
                                        break roundError;
                                    }
                                }
                                int matchFlag;
                                firstCheck: {
                                    try {
                                        try {
                                            BigInteger tested = residue;
                                            Object[] minusArgs = ReflectionHelper.args(modulusMinus);
                                            Method equalsMethod = ReflectionHelper.method(-2698485527748222968L, decoderKey);
                                            try {
                                                matchFlag = ((Boolean) equalsMethod.invoke(tested, minusArgs)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (settings == null) {
                                                break firstCheck;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            pendingError = e;
                                            break roundError;
                                        }
                                        if (matchFlag != 0 && decoderKey > 0L) {
                                            break roundPassed;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        rethrownError = e;
                                        throw rethrowIllegal(rethrownError);
                                    }
                                    matchFlag = 0;
                                }
                                int primeToBase = matchFlag;
                                BigInteger previous = residue;
                                int step = 1;
                                while (true) {
                                    int stepDone;
                                    if (step < shiftCount) {
                                        BigInteger squared = residue;
                                        Object[] squareArgs = ReflectionHelper.args(
                                                ReflectionHelper.field(-2572666657844710885L, decoderKey).get(null), modulus);
                                        Method squareMethod = ReflectionHelper.method(-2698933535014951606L, decoderKey);
                                        try {
                                            residue = (BigInteger) squareMethod.invoke(squared, squareArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        stepDone = 0;
                                    } else {
                                        stepDone = 1;
                                    }
                                    while (true) {
                                        IllegalArgumentException innerError;
                                        IllegalArgumentException outerError;
                                        loopError: {
                                            int flag;
                                            AccountSettings[] loopSettings;
                                            settingsLoaded: {
                                                flagReady: {
                                                    if (stepDone == 0) {
                                                        stepAdvanced: {
                                                            BigInteger next;
                                                            nextValue: {
                                                                flagChecked: {
                                                                    IllegalArgumentException stepError;
                                                                    try {
                                                                        BigInteger tested = residue;
                                                                        Object[] minusArgs = ReflectionHelper.args(modulusMinus);
                                                                        Method equalsMethod = ReflectionHelper.method(-2698485527748222968L, decoderKey);
                                                                        try {
                                                                            flag = ((Boolean) equalsMethod.invoke(tested,
                                                                                    minusArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        loopSettings = settings;
                                                                        if (decoderKey <= 0L) {
                                                                            break settingsLoaded;
                                                                        }
                                                                        if (loopSettings == null) {
                                                                            break flagReady;
                                                                        }
                                                                        if (settings == null) {
                                                                            break flagChecked;
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        try {
                                                                            throw rethrowIllegal(e);
                                                                        } catch (IllegalArgumentException nested) {
                                                                            stepError = nested;
                                                                            throw rethrowIllegal(stepError);
                                                                        }
                                                                    }
                                                                    notFound: {
                                                                        try {
                                                                            if (flag == 0) {
                                                                                break notFound;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            stepError = e;
                                                                            throw rethrowIllegal(stepError);
                                                                        }
                                                                        int found = 1;
                                                                        if (decoderKey >= 0L) {
                                                                            primeToBase = found;
                                                                            try {
                                                                                if (settings != null) {
                                                                                    stepDone = 1;
                                                                                    continue;
                                                                                }
                                                                                found = AccountSettings.isFlagSet() ? 1 : 0;
                                                                            } catch (IllegalArgumentException e) {
                                                                                try {
                                                                                    throw rethrowIllegal(e);
                                                                                } catch (IllegalArgumentException nested) {
                                                                                    throw rethrowIllegal(nested);
                                                                                }
                                                                            }
                                                                        }
                                                                        AccountSettings.setFlag(found == 0);
                                                                    }
                                                                    try {
                                                                        if (decoderKey > 0L) {
                                                                            next = residue;
                                                                            if (settings != null) {
                                                                                Object[] oneArgs = ReflectionHelper.args(
                                                                                        ReflectionHelper.field(-2572498047336696929L,
                                                                                                decoderKey).get(null));
                                                                                Method equalsMethod = ReflectionHelper.method(-2698485527748222968L, decoderKey);
                                                                                BigInteger tested = next;
                                                                                try {
                                                                                    flag = ((Boolean) equalsMethod.invoke(tested,
                                                                                            oneArgs)).booleanValue() ? 1 : 0;
                                                                                    break flagChecked;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break nextValue;
                                                                        }
                                                                        break stepAdvanced;
                                                                    } catch (IllegalArgumentException e) {
                                                                        throw rethrowIllegal(e);
                                                                    }
                                                                }
                                                                if (flag != 0) {
                                                                    stepDone = 1;
                                                                    continue;
                                                                }
                                                                next = residue;
                                                            }
                                                            previous = next;
                                                            step++;
                                                        }
                                                        if (settings == null) {
                                                            stepDone = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    if (decoderKey < 0L) {
                                                        stepDone = 0;
                                                        continue;
                                                    }
                                                    flag = primeToBase;
                                                }
                                                try {
                                                    loopSettings = settings;
                                                } catch (IllegalArgumentException e) {
                                                    innerError = e;
                                                    break loopError;
                                                }
                                            }
                                            IllegalArgumentException settingsError;
                                            settingsRead: {
                                                recheck: {
                                                    try {
                                                        if (decoderKey < 0L) {
                                                            break settingsRead;
                                                        }
                                                        if (loopSettings == null) {
                                                            break recheck;
                                                        }
                                                        if (flag != 0) {
                                                            break roundPassed;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        innerError = e;
                                                        break loopError;
                                                    }
                                                    try {
                                                        BigInteger tested = residue;
                                                        Object[] oneArgs = ReflectionHelper.args(
                                                                ReflectionHelper.field(-2572498047336696929L, decoderKey).get(null));
                                                        Method equalsMethod = ReflectionHelper.method(-2698485527748222968L, decoderKey);
                                                        try {
                                                            flag = ((Boolean) equalsMethod.invoke(tested, oneArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        outerError = e;
                                                        throw rethrowIllegal(outerError);
                                                    }
                                                }
                                                try {
                                                    loopSettings = settings;
                                                } catch (IllegalArgumentException e) {
                                                    settingsError = e;
                                                    throw rethrowIllegal(settingsError);
                                                }
                                            }
                                            Object outcome;
                                            InvocationTargetException invocationError;
                                            resolved: {
                                                factorFound: {
                                                    gcdReady: {
                                                        squareSkipped: {
                                                            try {
                                                                if (loopSettings == null) {
                                                                    break gcdReady;
                                                                }
                                                                if (flag != 0) {
                                                                    break squareSkipped;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                settingsError = e;
                                                                throw rethrowIllegal(settingsError);
                                                            }
                                                            previous = residue;
                                                            BigInteger squared = residue;
                                                            Object[] squareArgs = ReflectionHelper.args(
                                                                    ReflectionHelper.field(-2572666657844710885L, decoderKey).get(null),
                                                                    modulus);
                                                            Method squareMethod = ReflectionHelper.method(-2698933535014951606L, decoderKey);
                                                            BigInteger squaredResult;
                                                            try {
                                                                squaredResult = (BigInteger) squareMethod.invoke(squared, squareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            try {
                                                                Object[] oneArgs = ReflectionHelper.args(
                                                                        ReflectionHelper.field(-2572498047336696929L, decoderKey)
                                                                                .get(null));
                                                                Method equalsMethod = ReflectionHelper.method(-2698485527748222968L, decoderKey);
                                                                try {
                                                                    flag = ((Boolean) equalsMethod.invoke(squaredResult,
                                                                            oneArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (settings == null) {
                                                                    break gcdReady;
                                                                }
                                                                if (flag == 0) {
                                                                    previous = squaredResult;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                throw rethrowIllegal(e);
                                                            }
                                                        }
                                                        BigInteger last = previous;
                                                        Object[] oneArgs = ReflectionHelper.args(
                                                                ReflectionHelper.field(-2572498047336696929L, decoderKey).get(null));
                                                        Method subtractMethod = ReflectionHelper.method(-2494121777784072434L, decoderKey);
                                                        Object difference;
                                                        try {
                                                            difference = subtractMethod.invoke(last, oneArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        Object[] residueGcdArgs = ReflectionHelper.args(modulus);
                                                        Method residueGcdMethod = ReflectionHelper.method(-2572906981726928678L, decoderKey);
                                                        try {
                                                            divisor = (BigInteger) residueGcdMethod.invoke(difference, residueGcdArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        try {
                                                            outcome = divisor;
                                                            if (decoderKey < 0L) {
                                                                break resolved;
                                                            }
                                                            if (settings == null) {
                                                                break factorFound;
                                                            }
                                                            Object[] compareArgs = ReflectionHelper.args(
                                                                    ReflectionHelper.field(-2572498047336696929L, decoderKey).get(null));
                                                            Method compareMethod = ReflectionHelper.method(-2698260094552102697L, decoderKey);
                                                            Object compared = outcome;
                                                            try {
                                                                flag = (Integer) compareMethod.invoke(compared, compareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e) {
                                                            throw rethrowIllegal(e);
                                                        }
                                                    }
                                                    if (flag <= 0) {
                                                        Object[] compositeArgs = ReflectionHelper.noArgs();
                                                        Method compositeMethod = ReflectionHelper.method(-2572875177912890594L, decoderKey);
                                                        try {
                                                            return (Prime) compositeMethod.invoke(null, compositeArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    outcome = divisor;
                                                }
                                                Object[] factorArgs = ReflectionHelper.args(outcome);
                                                Method factorMethod = ReflectionHelper.method(-2572557344765053808L, decoderKey);
                                                try {
                                                    outcome = factorMethod.invoke(null, factorArgs);
                                                } catch (InvocationTargetException e) {
                                                    invocationError = e;
                                                    throw invocationError.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (Prime) outcome;
                                            } catch (InvocationTargetException e) {
                                                invocationError = e;
                                            }
                                            throw invocationError.getTargetException();
                                        }
                                        try {
                                            throw rethrowIllegal(innerError);
                                        } catch (IllegalArgumentException e) {
                                            outerError = e;
                                        }
                                        throw rethrowIllegal(outerError);
                                    }
                                }
                            }
                            try {
                                throw rethrowIllegal(pendingError);
                            } catch (IllegalArgumentException e) {
                                rethrownError = e;
                            }
                            throw rethrowIllegal(rethrownError);
                        }
                        round++;
                    }
                    currentSettings = settings;
                }
                if (currentSettings != null) {
                    continue rounds;
                }
                finished = 1;
            }
            break;
        }
        throw failure.getTargetException();
    }

    private static void checkCandidate(char bitLength, BigInteger n, String message, short scale, int repetitions) throws Throwable {
        long decoderKey = (long) bitLength << 48 | (long) scale << 48 >>> 16 | (long) repetitions << 32 >>> 32;
        AccountSettings[] settings = Prime.getAccountSettings();
        IllegalArgumentException error;
        invalid: {
            BigInteger value;
            try {
                value = n;
                if (settings != null) {
                    if (value == null) {
                        break invalid;
                    }
                    value = n;
                }
            } catch (IllegalArgumentException e) {
                throw rethrowIllegal(e);
            }
            int measured;
            int minimum;
            compare: {
                IllegalArgumentException checkError;
                try {
                    Object[] args = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(-7922954456001463688L, decoderKey);
                    BigInteger target = value;
                    try {
                        measured = (Integer) method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    minimum = 1;
                    if (bitLength < '\0' || settings == null) {
                        break compare;
                    }
                    if (measured < minimum) {
                        break invalid;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw rethrowIllegal(e);
                    } catch (IllegalArgumentException nested) {
                        checkError = nested;
                        throw rethrowIllegal(checkError);
                    }
                }
                try {
                    Object[] args = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(-7645515237958760799L, decoderKey);
                    try {
                        measured = (Integer) method.invoke(n, args);
                        minimum = 2;
                        break compare;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    checkError = e;
                }
                throw rethrowIllegal(checkError);
            }
            try {
                if (measured >= minimum) {
                    return;
                }
            } catch (IllegalArgumentException e) {
                error = e;
                throw rethrowIllegal(error);
            }
        }
        try {
            throw new IllegalArgumentException("" + message
                    + stringDecrypt(1299165840 + (char) -3371, -1299296910 - -(char) -5218, (int) decoderKey));
        } catch (IllegalArgumentException e) {
            error = e;
        }
        throw rethrowIllegal(error);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    private static java.lang.IllegalArgumentException rethrowIllegal(java.lang.IllegalArgumentException t) {
        return t;
    }

    // Decodes an entry of the string table once and caches the result.
    private static String stringDecrypt(int encodedStringIndex, int decoderKey, int scale) {
        final int stringTableIndex = (encodedStringIndex ^ scale ^ 0x33f0) & 0xffff;
        if (stringCache[stringTableIndex] == null) {
            final char[] encodedChars = stringTable[stringTableIndex].toCharArray();
            int scaleBase;
            switch (encodedChars[0] & 0xff) {
                case 0:
                    scaleBase = 0x76;
                    break;
                case 1:
                    scaleBase = 0x68;
                    break;
                case 2:
                    scaleBase = 0x61;
                    break;
                case 3:
                    scaleBase = 0xB0;
                    break;
                case 4:
                    scaleBase = 0x40;
                    break;
                case 5:
                    scaleBase = 0x30;
                    break;
                case 6:
                    scaleBase = 0x74;
                    break;
                case 7:
                    scaleBase = 0xBA;
                    break;
                case 8:
                    scaleBase = 0x3B;
                    break;
                case 9:
                    scaleBase = 0xDD;
                    break;
                case 10:
                    scaleBase = 0xBB;
                    break;
                case 11:
                    scaleBase = 0x69;
                    break;
                case 12:
                    scaleBase = 0x77;
                    break;
                case 13:
                    scaleBase = 0xDA;
                    break;
                case 14:
                    scaleBase = 0x79;
                    break;
                case 15:
                    scaleBase = 0xCE;
                    break;
                case 16:
                    scaleBase = 0x97;
                    break;
                case 17:
                    scaleBase = 0x7D;
                    break;
                case 18:
                    scaleBase = 0x66;
                    break;
                case 19:
                    scaleBase = 0x85;
                    break;
                case 20:
                    scaleBase = 0xF7;
                    break;
                case 21:
                    scaleBase = 0x7B;
                    break;
                case 22:
                    scaleBase = 0xA9;
                    break;
                case 23:
                    scaleBase = 0x8E;
                    break;
                case 24:
                    scaleBase = 0xCF;
                    break;
                case 25:
                    scaleBase = 0xAE;
                    break;
                case 26:
                    scaleBase = 0x88;
                    break;
                case 27:
                    scaleBase = 0xEF;
                    break;
                case 28:
                    scaleBase = 0xF5;
                    break;
                case 29:
                    scaleBase = 0x22;
                    break;
                case 30:
                    scaleBase = 0xCD;
                    break;
                case 31:
                    scaleBase = 0xC7;
                    break;
                case 32:
                    scaleBase = 0xD9;
                    break;
                case 33:
                    scaleBase = 0x00;
                    break;
                case 34:
                    scaleBase = 0xBC;
                    break;
                case 35:
                    scaleBase = 0x6E;
                    break;
                case 36:
                    scaleBase = 0xE4;
                    break;
                case 37:
                    scaleBase = 0xAB;
                    break;
                case 38:
                    scaleBase = 0x81;
                    break;
                case 39:
                    scaleBase = 0x2B;
                    break;
                case 40:
                    scaleBase = 0x27;
                    break;
                case 41:
                    scaleBase = 0x62;
                    break;
                case 42:
                    scaleBase = 0xA1;
                    break;
                case 43:
                    scaleBase = 0x26;
                    break;
                case 44:
                    scaleBase = 0x3A;
                    break;
                case 45:
                    scaleBase = 0xF8;
                    break;
                case 46:
                    scaleBase = 0x48;
                    break;
                case 47:
                    scaleBase = 0x4B;
                    break;
                case 48:
                    scaleBase = 0xF6;
                    break;
                case 49:
                    scaleBase = 0xFD;
                    break;
                case 50:
                    scaleBase = 0xE6;
                    break;
                case 51:
                    scaleBase = 0x33;
                    break;
                case 52:
                    scaleBase = 0x38;
                    break;
                case 53:
                    scaleBase = 0x8C;
                    break;
                case 54:
                    scaleBase = 0x8B;
                    break;
                case 55:
                    scaleBase = 0xF4;
                    break;
                case 56:
                    scaleBase = 0x5D;
                    break;
                case 57:
                    scaleBase = 0xD8;
                    break;
                case 58:
                    scaleBase = 0xC5;
                    break;
                case 59:
                    scaleBase = 0x49;
                    break;
                case 60:
                    scaleBase = 0x19;
                    break;
                case 61:
                    scaleBase = 0x86;
                    break;
                case 62:
                    scaleBase = 0x04;
                    break;
                case 63:
                    scaleBase = 0x29;
                    break;
                case 64:
                    scaleBase = 0xA3;
                    break;
                case 65:
                    scaleBase = 0x0E;
                    break;
                case 66:
                    scaleBase = 0x1D;
                    break;
                case 67:
                    scaleBase = 0xAC;
                    break;
                case 68:
                    scaleBase = 0xB3;
                    break;
                case 69:
                    scaleBase = 0xD0;
                    break;
                case 70:
                    scaleBase = 0x7A;
                    break;
                case 71:
                    scaleBase = 0x09;
                    break;
                case 72:
                    scaleBase = 0xA7;
                    break;
                case 73:
                    scaleBase = 0xBF;
                    break;
                case 74:
                    scaleBase = 0x99;
                    break;
                case 75:
                    scaleBase = 0x35;
                    break;
                case 76:
                    scaleBase = 0x82;
                    break;
                case 77:
                    scaleBase = 0xB1;
                    break;
                case 78:
                    scaleBase = 0x05;
                    break;
                case 79:
                    scaleBase = 0xD6;
                    break;
                case 80:
                    scaleBase = 0xCB;
                    break;
                case 81:
                    scaleBase = 0x5A;
                    break;
                case 82:
                    scaleBase = 0x59;
                    break;
                case 83:
                    scaleBase = 0xE5;
                    break;
                case 84:
                    scaleBase = 0xE0;
                    break;
                case 85:
                    scaleBase = 0x80;
                    break;
                case 86:
                    scaleBase = 0x9E;
                    break;
                case 87:
                    scaleBase = 0x47;
                    break;
                case 88:
                    scaleBase = 0x20;
                    break;
                case 89:
                    scaleBase = 0x75;
                    break;
                case 90:
                    scaleBase = 0xC4;
                    break;
                case 91:
                    scaleBase = 0x1C;
                    break;
                case 92:
                    scaleBase = 0x60;
                    break;
                case 93:
                    scaleBase = 0x9B;
                    break;
                case 94:
                    scaleBase = 0x64;
                    break;
                case 95:
                    scaleBase = 0xCA;
                    break;
                case 96:
                    scaleBase = 0x6D;
                    break;
                case 97:
                    scaleBase = 0x0B;
                    break;
                case 98:
                    scaleBase = 0x95;
                    break;
                case 99:
                    scaleBase = 0x54;
                    break;
                case 100:
                    scaleBase = 0x2A;
                    break;
                case 101:
                    scaleBase = 0x3F;
                    break;
                case 102:
                    scaleBase = 0xA0;
                    break;
                case 103:
                    scaleBase = 0x4D;
                    break;
                case 104:
                    scaleBase = 0xE3;
                    break;
                case 105:
                    scaleBase = 0xAF;
                    break;
                case 106:
                    scaleBase = 0xDC;
                    break;
                case 107:
                    scaleBase = 0x9D;
                    break;
                case 108:
                    scaleBase = 0xCC;
                    break;
                case 109:
                    scaleBase = 0x8D;
                    break;
                case 110:
                    scaleBase = 0x58;
                    break;
                case 111:
                    scaleBase = 0x01;
                    break;
                case 112:
                    scaleBase = 0xB9;
                    break;
                case 113:
                    scaleBase = 0x55;
                    break;
                case 114:
                    scaleBase = 0xF1;
                    break;
                case 115:
                    scaleBase = 0x0F;
                    break;
                case 116:
                    scaleBase = 0x67;
                    break;
                case 117:
                    scaleBase = 0x3C;
                    break;
                case 118:
                    scaleBase = 0xF3;
                    break;
                case 119:
                    scaleBase = 0x32;
                    break;
                case 120:
                    scaleBase = 0x24;
                    break;
                case 121:
                    scaleBase = 0x92;
                    break;
                case 122:
                    scaleBase = 0xD3;
                    break;
                case 123:
                    scaleBase = 0x2C;
                    break;
                case 124:
                    scaleBase = 0x93;
                    break;
                case 125:
                    scaleBase = 0x5F;
                    break;
                case 126:
                    scaleBase = 0xFA;
                    break;
                case 127:
                    scaleBase = 0xAD;
                    break;
                case 128:
                    scaleBase = 0x1A;
                    break;
                case 129:
                    scaleBase = 0x14;
                    break;
                case 130:
                    scaleBase = 0xB4;
                    break;
                case 131:
                    scaleBase = 0x06;
                    break;
                case 132:
                    scaleBase = 0x07;
                    break;
                case 133:
                    scaleBase = 0x89;
                    break;
                case 134:
                    scaleBase = 0xFE;
                    break;
                case 135:
                    scaleBase = 0x36;
                    break;
                case 136:
                    scaleBase = 0xF9;
                    break;
                case 137:
                    scaleBase = 0x0C;
                    break;
                case 138:
                    scaleBase = 0x41;
                    break;
                case 139:
                    scaleBase = 0xC6;
                    break;
                case 140:
                    scaleBase = 0x72;
                    break;
                case 141:
                    scaleBase = 0x1E;
                    break;
                case 142:
                    scaleBase = 0x65;
                    break;
                case 143:
                    scaleBase = 0xD2;
                    break;
                case 144:
                    scaleBase = 0x0D;
                    break;
                case 145:
                    scaleBase = 0x53;
                    break;
                case 146:
                    scaleBase = 0x46;
                    break;
                case 147:
                    scaleBase = 0xA6;
                    break;
                case 148:
                    scaleBase = 0x9A;
                    break;
                case 149:
                    scaleBase = 0x02;
                    break;
                case 150:
                    scaleBase = 0x0A;
                    break;
                case 151:
                    scaleBase = 0xA4;
                    break;
                case 152:
                    scaleBase = 0x11;
                    break;
                case 153:
                    scaleBase = 0x5B;
                    break;
                case 154:
                    scaleBase = 0x15;
                    break;
                case 155:
                    scaleBase = 0xBE;
                    break;
                case 156:
                    scaleBase = 0x28;
                    break;
                case 157:
                    scaleBase = 0xB2;
                    break;
                case 158:
                    scaleBase = 0xB6;
                    break;
                case 159:
                    scaleBase = 0xFF;
                    break;
                case 160:
                    scaleBase = 0xFB;
                    break;
                case 161:
                    scaleBase = 0x2E;
                    break;
                case 162:
                    scaleBase = 0x7E;
                    break;
                case 163:
                    scaleBase = 0x25;
                    break;
                case 164:
                    scaleBase = 0xC8;
                    break;
                case 165:
                    scaleBase = 0x94;
                    break;
                case 166:
                    scaleBase = 0x9C;
                    break;
                case 167:
                    scaleBase = 0x7F;
                    break;
                case 168:
                    scaleBase = 0x51;
                    break;
                case 169:
                    scaleBase = 0x44;
                    break;
                case 170:
                    scaleBase = 0x4E;
                    break;
                case 171:
                    scaleBase = 0xA8;
                    break;
                case 172:
                    scaleBase = 0x52;
                    break;
                case 173:
                    scaleBase = 0x50;
                    break;
                case 174:
                    scaleBase = 0x8F;
                    break;
                case 175:
                    scaleBase = 0xC2;
                    break;
                case 176:
                    scaleBase = 0x4A;
                    break;
                case 177:
                    scaleBase = 0x2D;
                    break;
                case 178:
                    scaleBase = 0x4C;
                    break;
                case 179:
                    scaleBase = 0x91;
                    break;
                case 180:
                    scaleBase = 0xC9;
                    break;
                case 181:
                    scaleBase = 0xDB;
                    break;
                case 182:
                    scaleBase = 0x43;
                    break;
                case 183:
                    scaleBase = 0xD1;
                    break;
                case 184:
                    scaleBase = 0x10;
                    break;
                case 185:
                    scaleBase = 0xE2;
                    break;
                case 186:
                    scaleBase = 0x98;
                    break;
                case 187:
                    scaleBase = 0xF0;
                    break;
                case 188:
                    scaleBase = 0xA5;
                    break;
                case 189:
                    scaleBase = 0x73;
                    break;
                case 190:
                    scaleBase = 0xC1;
                    break;
                case 191:
                    scaleBase = 0x03;
                    break;
                case 192:
                    scaleBase = 0x84;
                    break;
                case 193:
                    scaleBase = 0x96;
                    break;
                case 194:
                    scaleBase = 0xF2;
                    break;
                case 195:
                    scaleBase = 0x56;
                    break;
                case 196:
                    scaleBase = 0x57;
                    break;
                case 197:
                    scaleBase = 0x71;
                    break;
                case 198:
                    scaleBase = 0x6C;
                    break;
                case 199:
                    scaleBase = 0x3E;
                    break;
                case 200:
                    scaleBase = 0xDE;
                    break;
                case 201:
                    scaleBase = 0x83;
                    break;
                case 202:
                    scaleBase = 0x7C;
                    break;
                case 203:
                    scaleBase = 0xC0;
                    break;
                case 204:
                    scaleBase = 0x4F;
                    break;
                case 205:
                    scaleBase = 0xED;
                    break;
                case 206:
                    scaleBase = 0xEA;
                    break;
                case 207:
                    scaleBase = 0x87;
                    break;
                case 208:
                    scaleBase = 0xFC;
                    break;
                case 209:
                    scaleBase = 0x5C;
                    break;
                case 210:
                    scaleBase = 0x3D;
                    break;
                case 211:
                    scaleBase = 0x70;
                    break;
                case 212:
                    scaleBase = 0xE9;
                    break;
                case 213:
                    scaleBase = 0xEE;
                    break;
                case 214:
                    scaleBase = 0x42;
                    break;
                case 215:
                    scaleBase = 0x13;
                    break;
                case 216:
                    scaleBase = 0x1F;
                    break;
                case 217:
                    scaleBase = 0xE7;
                    break;
                case 218:
                    scaleBase = 0x9F;
                    break;
                case 219:
                    scaleBase = 0xA2;
                    break;
                case 220:
                    scaleBase = 0x17;
                    break;
                case 221:
                    scaleBase = 0x08;
                    break;
                case 222:
                    scaleBase = 0xD4;
                    break;
                case 223:
                    scaleBase = 0xAA;
                    break;
                case 224:
                    scaleBase = 0x39;
                    break;
                case 225:
                    scaleBase = 0x21;
                    break;
                case 226:
                    scaleBase = 0xC3;
                    break;
                case 227:
                    scaleBase = 0x18;
                    break;
                case 228:
                    scaleBase = 0x6A;
                    break;
                case 229:
                    scaleBase = 0x5E;
                    break;
                case 230:
                    scaleBase = 0x1B;
                    break;
                case 231:
                    scaleBase = 0xD5;
                    break;
                case 232:
                    scaleBase = 0xB7;
                    break;
                case 233:
                    scaleBase = 0x90;
                    break;
                case 234:
                    scaleBase = 0x63;
                    break;
                case 235:
                    scaleBase = 0xE8;
                    break;
                case 236:
                    scaleBase = 0x2F;
                    break;
                case 237:
                    scaleBase = 0x8A;
                    break;
                case 238:
                    scaleBase = 0x34;
                    break;
                case 239:
                    scaleBase = 0xBD;
                    break;
                case 240:
                    scaleBase = 0x37;
                    break;
                case 241:
                    scaleBase = 0x12;
                    break;
                case 242:
                    scaleBase = 0xB8;
                    break;
                case 243:
                    scaleBase = 0xDF;
                    break;
                case 244:
                    scaleBase = 0x45;
                    break;
                case 245:
                    scaleBase = 0x78;
                    break;
                case 246:
                    scaleBase = 0x23;
                    break;
                case 247:
                    scaleBase = 0x31;
                    break;
                case 248:
                    scaleBase = 0x6B;
                    break;
                case 249:
                    scaleBase = 0xE1;
                    break;
                case 250:
                    scaleBase = 0x16;
                    break;
                case 251:
                    scaleBase = 0x6F;
                    break;
                case 252:
                    scaleBase = 0xD7;
                    break;
                case 253:
                    scaleBase = 0xEB;
                    break;
                case 254:
                    scaleBase = 0xEC;
                    break;
                default:
                    scaleBase = 0xB5;
                    break;
            }
            var scaleOffset = scaleBase;
            int mixedKey;
            var decodingKey = ((mixedKey = decoderKey ^ scale) & 0xFF) - scaleOffset;
            if (decodingKey < 0x0)
                decodingKey += 0x100;
            var highKey = ((mixedKey & 0xFFFF) >>> 0x08) - scaleOffset;
            if (highKey < 0x0)
                highKey += 0x100;
            for (var charIndex = 0; charIndex < encodedChars.length; charIndex++) {
                if (charIndex % 0x2 != 0x0) {
                    encodedChars[charIndex] = (char) (encodedChars[charIndex] ^ highKey);
                    highKey = (highKey << 0x05 | highKey >>> 0x03) ^ encodedChars[charIndex];
                    highKey = highKey & 0xFF;
                } else {
                    encodedChars[charIndex] = (char) (encodedChars[charIndex] ^ decodingKey);
                    decodingKey = (decodingKey << 0x05 |
                            decodingKey >>> 0x03) ^
                            encodedChars[charIndex];
                    decodingKey = decodingKey & 0xFF;
                }
            }
            stringCache[stringTableIndex] = new String(encodedChars).intern();
        }
        return stringCache[stringTableIndex];
    }
}
