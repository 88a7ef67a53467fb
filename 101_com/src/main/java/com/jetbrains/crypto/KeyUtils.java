package com.jetbrains.crypto;

import com.intellij.ide.licensing.AppState;
import com.intellij.ide.licensing.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class KeyUtils {

    private static final BigInteger prime;
    private static final BigInteger generator;
    private static final BigInteger order;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the string table, then loads the BigInteger constants reflectively.
    static {
        try {
            long key = 92519411963048L;
            String[] strings = new String[4];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\t';
            int position = -1;
            int mask = 87;
            boolean lastPart = false;
            while (true) {
                position++;
                char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 22;
                            break;
                        case 1:
                            salt = 80;
                            break;
                        case 2:
                            salt = 88;
                            break;
                        case 3:
                            salt = 118;
                            break;
                        case 4:
                            salt = 64;
                            break;
                        case 5:
                            salt = 125;
                            break;
                        default:
                            salt = 62;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (mask ^ salt));
                    index++;
                } while (index < chars.length);
                strings[count++] = new String(chars).intern();
                if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                if (lastPart) {
                    break;
                }
                lastPart = true;
                packed = "";
                packedLength = ""
                        .length();
                chunkLength = '\u0018';
                position = -1;
                mask = 99;
            }
            encodedStrings = strings;
            decodedStrings = new String[4];
            Object[] firstArgs = ReflectionHelper.args(1L);
            Method firstFactory = ReflectionHelper.method(5779635119361521605L, key);
            BigInteger firstValue;
            try {
                firstValue = (BigInteger) firstFactory.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            prime = firstValue;
            Object[] secondArgs = ReflectionHelper.args(2L);
            Method secondFactory = ReflectionHelper.method(5779635119361521605L, key);
            BigInteger secondValue;
            try {
                secondValue = (BigInteger) secondFactory.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            generator = secondValue;
            Object[] thirdArgs = ReflectionHelper.args(3L);
            Method thirdFactory = ReflectionHelper.method(5779635119361521605L, key);
            BigInteger thirdValue;
            try {
                thirdValue = (BigInteger) thirdFactory.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            order = thirdValue;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Members and strings are resolved from the key; the flag and key sign steer the flow.
    public static Key2 generate(long key, BigInteger value, SecureRandom random, int rounds) throws Throwable {
        long checkKey = key ^ 0x79ff2821cf77L;
        long packedKey = key ^ 0x14733256ef13L;
        int keyHigh = (int) (packedKey >>> 48);
        int keyMiddle = (int) (packedKey << 16 >>> 32);
        int keyLow = (int) (packedKey << 48 >>> 48);
        int flag = Key2.flag();
        try {
            Object[] arguments = ReflectionHelper.args(value, checkKey, decodeString(-398846010 - -7796, -398846010 - -2825, (int) key));
            Method method = ReflectionHelper.method(1144174142243475111L, key);
            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (random == null) {
                throw new IllegalArgumentException(decodeString(-398846010 - -7797, 398846010 - 3618, (int) key));
            }
        } catch (IllegalArgumentException e) {
            throw identity(e);
        }
        BigInteger current;
        valueChecked: {
            int probe;
            lengthTested: {
                int expected;
                lengthCompared: {
                    roundsChecked: {
                        IllegalArgumentException failure;
                        try {
                            probe = rounds;
                            expected = 1;
                            if (key < 0L || flag != 0) {
                                break lengthCompared;
                            }
                            if (probe >= expected) {
                                break roundsChecked;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw identity(e);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw identity(failure);
                            }
                        }
                        try {
                            throw new IllegalArgumentException(decodeString(-398846010 - -7794, -398846010 - -21001, (int) key));
                        } catch (IllegalArgumentException e) {
                            failure = e;
                        }
                        throw identity(failure);
                    }
                    try {
                        Object[] arguments = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(658012247556486443L, key);
                        try {
                            probe = (Integer) method.invoke(value, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        expected = flag;
                        if (key >= 0L) {
                            if (expected != 0) {
                                break lengthTested;
                            }
                            expected = 2;
                        }
                    } catch (IllegalArgumentException e) {
                        throw identity(e);
                    }
                }
                try {
                    if (probe == expected) {
                        Object[] arguments = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(1144096957682990897L, key);
                        try {
                            return (Key2) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw identity(e);
                }
                try {
                    current = value;
                    int bit = flag;
                    if (key >= 0L) {
                        if (bit != 0) {
                            break valueChecked;
                        }
                        bit = 0;
                    }
                    Object[] arguments = ReflectionHelper.args(bit);
                    Method method = ReflectionHelper.method(657943938160208246L, key);
                    BigInteger target = current;
                    try {
                        probe = ((Boolean) method.invoke(target, arguments)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw identity(e);
                }
            }
            try {
                if (probe == 0) {
                    Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1144325668709643439L, key).get(null));
                    Method method = ReflectionHelper.method(1144205747871624557L, key);
                    try {
                        return (Key2) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw identity(e);
            }
            current = value;
        }
        BigInteger modulus = current;
        Object[] firstArguments = ReflectionHelper.args(ReflectionHelper.field(1144457004606647262L, key).get(null));
        Method firstMethod = ReflectionHelper.method(1066878275590889527L, key);
        BigInteger firstDifference;
        try {
            firstDifference = (BigInteger) firstMethod.invoke(value, firstArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] secondArguments = ReflectionHelper.args(ReflectionHelper.field(1144325668709643439L, key).get(null));
        Method secondMethod = ReflectionHelper.method(1066878275590889527L, key);
        BigInteger secondDifference;
        try {
            secondDifference = (BigInteger) secondMethod.invoke(value, secondArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] shiftArguments = ReflectionHelper.noArgs();
        Method shiftMethod = ReflectionHelper.method(1144351520845743873L, key);
        int shift;
        try {
            shift = (Integer) shiftMethod.invoke(firstDifference, shiftArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] shiftedArguments = ReflectionHelper.args(shift);
        Method shiftedMethod = ReflectionHelper.method(658060045209970560L, key);
        BigInteger shifted;
        int round;
        try {
            shifted = (BigInteger) shiftedMethod.invoke(firstDifference, shiftedArguments);
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        roundLoop:
        while (true) {
            Object candidate = null;
            int finished;
            if (round < rounds) {
                Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1144325668709643439L, key).get(null), (short) keyHigh, secondDifference, keyMiddle, random,
                        (short) keyLow);
                Method method = ReflectionHelper.method(1066851777969362106L, key);
                try {
                    candidate = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                finished = 0;
            } else {
                finished = 1;
            }
            while (true) {
                if (finished != 0) {
                    Object[] arguments = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(1144096957682990897L, key);
                    try {
                        candidate = (Key2) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key >= 0L) {
                        return (Key2) candidate;
                    }
                    finished = 0;
                    continue;
                }
                BigInteger witness = (BigInteger) candidate;
                Object[] divisorArguments = ReflectionHelper.args(modulus);
                Method divisorMethod = ReflectionHelper.method(1145727696446487552L, key);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) divisorMethod.invoke(witness, divisorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger power;
                powered: {
                    BigInteger exponent;
                    exponentChosen: {
                        divisorChecked: {
                            IllegalArgumentException failure;
                            try {
                                power = divisor;
                                if (key < 0L) {
                                    break powered;
                                }
                                exponent = (BigInteger) ReflectionHelper.field(1144457004606647262L, key).get(null);
                                if (flag != 0) {
                                    break exponentChosen;
                                }
                                Object[] arguments = ReflectionHelper.args(exponent);
                                Method method = ReflectionHelper.method(657714880003966161L, key);
                                BigInteger target = power;
                                int comparison;
                                try {
                                    comparison = (Integer) method.invoke(target, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (comparison <= 0) {
                                    break divisorChecked;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw identity(e);
                                } catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    throw identity(failure);
                                }
                            }
                            try {
                                Object[] arguments = ReflectionHelper.args(divisor);
                                Method method = ReflectionHelper.method(1144205747871624557L, key);
                                try {
                                    return (Key2) method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                            throw identity(failure);
                        }
                        power = witness;
                        exponent = shifted;
                    }
                    Object[] arguments = ReflectionHelper.args(exponent, modulus);
                    Method method = ReflectionHelper.method(659264754404201715L, key);
                    BigInteger target = power;
                    try {
                        power = (BigInteger) method.invoke(target, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                BigInteger residue = power;
                int state;
                stateRead: {
                    roundSkipped: {
                        roundPassed: {
                            IllegalArgumentException stepFailure;
                            IllegalArgumentException stepRethrown;
                            stepFailed: {
                                try {
                                    state = flag;
                                    if (key <= 0L) {
                                        break stateRead;
                                    }
                                    if (state != 0) {
                                        break roundSkipped;
                                    }
                                    BigInteger target = residue;
                                    Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1144457004606647262L, key).get(null));
                                    Method method = ReflectionHelper.method(657650817912458232L, key);
                                    boolean equal;
                                    try {
                                        equal = (Boolean) method.invoke(target, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (equal) {
                                        break roundPassed;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw identity(e);
                                    } catch (IllegalArgumentException rethrown) {
                                        stepFailure = rethrown;
                                        break stepFailed;
                                    }
                                }
                                int firstMatch;
                                firstTestDone: {
                                    try {
                                        try {
                                            BigInteger target = residue;
                                            Object[] arguments = ReflectionHelper.args(firstDifference);
                                            Method method = ReflectionHelper.method(657650817912458232L, key);
                                            try {
                                                firstMatch = ((Boolean) method.invoke(target, arguments)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (flag != 0) {
                                                break firstTestDone;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            stepFailure = e;
                                            break stepFailed;
                                        }
                                        if (firstMatch != 0 && key > 0L) {
                                            break roundPassed;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        stepRethrown = e;
                                        throw identity(stepRethrown);
                                    }
                                    firstMatch = 0;
                                }
                                int matched = firstMatch;
                                BigInteger previous = residue;
                                int step = 1;
                                while (true) {
                                    int stepDone;
                                    if (step < shift) {
                                        BigInteger target = residue;
                                        Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1144325668709643439L, key).get(null), modulus);
                                        Method method = ReflectionHelper.method(659264754404201715L, key);
                                        try {
                                            residue = (BigInteger) method.invoke(target, arguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        stepDone = 0;
                                    } else {
                                        stepDone = 1;
                                    }
                                    while (true) {
                                        IllegalArgumentException testFailure;
                                        IllegalArgumentException testRethrown;
                                        testFailed: {
                                            int test;
                                            int testState;
                                            testRead: {
                                                testCopied: {
                                                    if (stepDone == 0) {
                                                        stepAdvanced: {
                                                            BigInteger nextPrevious;
                                                            previousSet: {
                                                                equalityTested: {
                                                                    IllegalArgumentException pending;
                                                                    try {
                                                                        BigInteger target = residue;
                                                                        Object[] arguments = ReflectionHelper.args(firstDifference);
                                                                        Method method = ReflectionHelper.method(657650817912458232L, key);
                                                                        try {
                                                                            test = ((Boolean) method.invoke(target,
                                                                                    arguments)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        testState = flag;
                                                                        if (key <= 0L) {
                                                                            break testRead;
                                                                        }
                                                                        if (testState != 0) {
                                                                            break testCopied;
                                                                        }
                                                                        if (flag != 0) {
                                                                            break equalityTested;
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        try {
                                                                            throw identity(e);
                                                                        } catch (IllegalArgumentException inner) {
                                                                            pending = inner;
                                                                            throw identity(pending);
                                                                        }
                                                                    }
                                                                    notMatched: {
                                                                        try {
                                                                            if (test == 0) {
                                                                                break notMatched;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            pending = e;
                                                                            throw identity(pending);
                                                                        }
                                                                        matched = 1;
                                                                        try {
                                                                            int size = flag;
                                                                            if (key > 0L) {
                                                                                if (size == 0) {
                                                                                    stepDone = 1;
                                                                                    continue;
                                                                                }
                                                                                size = 4;
                                                                                AppState.setState(new int[size]);
                                                                            } else {
                                                                                AppState.setState(new int[size]);
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            throw identity(e);
                                                                        }
                                                                    }
                                                                    try {
                                                                        if (key >= 0L) {
                                                                            nextPrevious = residue;
                                                                            if (flag == 0) {
                                                                                Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1144457004606647262L,
                                                                                        key).get(null));
                                                                                Method method = ReflectionHelper.method(657650817912458232L, key);
                                                                                BigInteger target = nextPrevious;
                                                                                try {
                                                                                    test = ((Boolean) method.invoke(target,
                                                                                            arguments)).booleanValue() ? 1 : 0;
                                                                                    break equalityTested;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break previousSet;
                                                                        }
                                                                        break stepAdvanced;
                                                                    } catch (IllegalArgumentException e) {
                                                                        throw identity(e);
                                                                    }
                                                                }
                                                                if (test != 0) {
                                                                    stepDone = 1;
                                                                    continue;
                                                                }
                                                                nextPrevious = residue;
                                                            }
                                                            previous = nextPrevious;
                                                            step++;
                                                        }
                                                        if (flag != 0) {
                                                            stepDone = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    if (key < 0L) {
                                                        stepDone = 0;
                                                        continue;
                                                    }
                                                    test = matched;
                                                }
                                                try {
                                                    testState = flag;
                                                } catch (IllegalArgumentException e) {
                                                    testFailure = e;
                                                    break testFailed;
                                                }
                                            }
                                            IllegalArgumentException pending;
                                            stateRefreshed: {
                                                retested: {
                                                    try {
                                                        if (key <= 0L) {
                                                            break stateRefreshed;
                                                        }
                                                        if (testState != 0) {
                                                            break retested;
                                                        }
                                                        if (test != 0) {
                                                            break roundPassed;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        testFailure = e;
                                                        break testFailed;
                                                    }
                                                    try {
                                                        BigInteger target = residue;
                                                        Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1144457004606647262L, key).get(null));
                                                        Method method = ReflectionHelper.method(657650817912458232L, key);
                                                        try {
                                                            test = ((Boolean) method.invoke(target, arguments))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        testRethrown = e;
                                                        throw identity(testRethrown);
                                                    }
                                                }
                                                try {
                                                    testState = flag;
                                                } catch (IllegalArgumentException e) {
                                                    pending = e;
                                                    throw identity(pending);
                                                }
                                            }
                                            Object result;
                                            resultReady: {
                                                divisorReady: {
                                                    lastChecked: {
                                                        squareChecked: {
                                                            try {
                                                                if (testState != 0) {
                                                                    break lastChecked;
                                                                }
                                                                if (test != 0) {
                                                                    break squareChecked;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                pending = e;
                                                                throw identity(pending);
                                                            }
                                                            previous = residue;
                                                            BigInteger target = residue;
                                                            Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1144325668709643439L, key).get(null),
                                                                    modulus);
                                                            Method method = ReflectionHelper.method(659264754404201715L, key);
                                                            BigInteger nextResidue;
                                                            try {
                                                                nextResidue = (BigInteger) method.invoke(target, arguments);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            try {
                                                                Object[] testArguments = ReflectionHelper.args(ReflectionHelper.field(1144457004606647262L, key)
                                                                        .get(null));
                                                                Method testMethod = ReflectionHelper.method(657650817912458232L, key);
                                                                try {
                                                                    test = ((Boolean) testMethod.invoke(nextResidue,
                                                                            testArguments)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (flag != 0) {
                                                                    break lastChecked;
                                                                }
                                                                if (test == 0) {
                                                                    previous = nextResidue;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                throw identity(e);
                                                            }
                                                        }
                                                        BigInteger source = previous;
                                                        Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1144457004606647262L, key).get(null));
                                                        Method method = ReflectionHelper.method(1066878275590889527L, key);
                                                        Object difference;
                                                        try {
                                                            difference = method.invoke(source, arguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        Object[] factorArguments = ReflectionHelper.args(modulus);
                                                        Method factorMethod = ReflectionHelper.method(1145727696446487552L, key);
                                                        try {
                                                            divisor = (BigInteger) factorMethod.invoke(difference, factorArguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        try {
                                                            result = divisor;
                                                            if (key < 0L) {
                                                                break resultReady;
                                                            }
                                                            if (flag != 0) {
                                                                break divisorReady;
                                                            }
                                                            Object[] compareArguments = ReflectionHelper.args(ReflectionHelper.field(1144457004606647262L, key).get(null));
                                                            Method compareMethod = ReflectionHelper.method(657714880003966161L, key);
                                                            Object compared = result;
                                                            try {
                                                                test = (Integer) compareMethod.invoke(compared, compareArguments);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e) {
                                                            throw identity(e);
                                                        }
                                                    }
                                                    if (test <= 0) {
                                                        Object[] failedArguments = ReflectionHelper.noArgs();
                                                        Method failedMethod = ReflectionHelper.method(1145661017108266298L, key);
                                                        try {
                                                            return (Key2) failedMethod.invoke(null, failedArguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    result = divisor;
                                                }
                                                Object[] resultArguments = ReflectionHelper.args(result);
                                                Method resultMethod = ReflectionHelper.method(1144205747871624557L, key);
                                                try {
                                                    result = resultMethod.invoke(null, resultArguments);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            return (Key2) result;
                                        }
                                        try {
                                            throw identity(testFailure);
                                        } catch (IllegalArgumentException e) {
                                            testRethrown = e;
                                        }
                                        throw identity(testRethrown);
                                    }
                                }
                            }
                            try {
                                throw identity(stepFailure);
                            } catch (IllegalArgumentException e) {
                                stepRethrown = e;
                            }
                            throw identity(stepRethrown);
                        }
                        round++;
                    }
                    state = flag;
                }
                if (state == 0) {
                    continue roundLoop;
                }
                finished = 1;
            }
        }
    }

    private static void checkRange(BigInteger value, long key, String name) throws Throwable {
        int flag = Key2.flag();
        IllegalArgumentException failure;
        invalid: {
            IllegalArgumentException pending;
            IllegalArgumentException rethrown;
            failed: {
                InvocationTargetException invocationFailure;
                invoked: {
                    Object result;
                    loaded: {
                        try {
                            result = value;
                            if (key < 0L) {
                                break loaded;
                            }
                            if (flag == 0) {
                                if (result == null) {
                                    break invalid;
                                }
                                result = value;
                            }
                        } catch (IllegalArgumentException e) {
                            throw identity(e);
                        }
                        try {
                            Object[] arguments = ReflectionHelper.noArgs();
                            Method method = ReflectionHelper.method(-4485776420942166145L, key);
                            Object target = result;
                            try {
                                result = method.invoke(target, arguments);
                            } catch (InvocationTargetException e) {
                                invocationFailure = e;
                                break invoked;
                            }
                        } catch (IllegalArgumentException e) {
                            pending = e;
                            break failed;
                        }
                    }
                    int size;
                    int minimum;
                    compared: {
                        try {
                            size = (Integer) result;
                            minimum = 1;
                            if (key < 0L || flag != 0) {
                                break compared;
                            }
                            if (size < minimum) {
                                break invalid;
                            }
                        } catch (IllegalArgumentException e) {
                            pending = e;
                            break failed;
                        }
                        try {
                            Object[] arguments = ReflectionHelper.noArgs();
                            Method method = ReflectionHelper.method(-4154918823321650596L, key);
                            try {
                                size = (Integer) method.invoke(value, arguments);
                                minimum = 2;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            rethrown = e;
                            throw identity(rethrown);
                        }
                    }
                    try {
                        if (size < minimum) {
                            break invalid;
                        }
                        return;
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw identity(failure);
                    }
                }
                try {
                    throw invocationFailure.getTargetException();
                } catch (IllegalArgumentException e) {
                    pending = e;
                }
            }
            try {
                throw identity(pending);
            } catch (IllegalArgumentException e) {
                rethrown = e;
            }
            throw identity(rethrown);
        }
        try {
            throw new IllegalArgumentException("" + name + decodeString(-1071890460 - 18070, 1071890460 + 30642, (int) key));
        } catch (IllegalArgumentException e) {
            failure = e;
        }
        throw identity(failure);
    }

    // Returns the given exception unchanged.
    private static IllegalArgumentException identity(IllegalArgumentException e) {
        return e;
    }

    private static String decodeString(int indexKey, int charKey, int seed) {
        int index = (indexKey ^ seed ^ 0x3c68) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] parts = encodedStrings[index].toCharArray();
            int key;
            switch (parts[0] & 0xff) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 136;
                    break;
                case 3:
                    key = 92;
                    break;
                case 4:
                    key = 153;
                    break;
                case 5:
                    key = 148;
                    break;
                case 6:
                    key = 203;
                    break;
                case 7:
                    key = 12;
                    break;
                case 8:
                    key = 165;
                    break;
                case 9:
                    key = 140;
                    break;
                case 10:
                    key = 128;
                    break;
                case 11:
                    key = 147;
                    break;
                case 12:
                    key = 124;
                    break;
                case 13:
                    key = 164;
                    break;
                case 14:
                    key = 127;
                    break;
                case 15:
                    key = 101;
                    break;
                case 16:
                    key = 22;
                    break;
                case 17:
                    key = 34;
                    break;
                case 18:
                    key = 243;
                    break;
                case 19:
                    key = 156;
                    break;
                case 20:
                    key = 50;
                    break;
                case 21:
                    key = 150;
                    break;
                case 22:
                    key = 255;
                    break;
                case 23:
                    key = 41;
                    break;
                case 24:
                    key = 252;
                    break;
                case 25:
                    key = 82;
                    break;
                case 26:
                    key = 205;
                    break;
                case 27:
                    key = 121;
                    break;
                case 28:
                    key = 151;
                    break;
                case 29:
                    key = 89;
                    break;
                case 30:
                    key = 178;
                    break;
                case 31:
                    key = 116;
                    break;
                case 32:
                    key = 224;
                    break;
                case 33:
                    key = 11;
                    break;
                case 34:
                    key = 45;
                    break;
                case 35:
                    key = 169;
                    break;
                case 36:
                    key = 64;
                    break;
                case 37:
                    key = 198;
                    break;
                case 38:
                    key = 15;
                    break;
                case 39:
                    key = 187;
                    break;
                case 40:
                    key = 196;
                    break;
                case 41:
                    key = 14;
                    break;
                case 42:
                    key = 239;
                    break;
                case 43:
                    key = 194;
                    break;
                case 44:
                    key = 171;
                    break;
                case 45:
                    key = 62;
                    break;
                case 46:
                    key = 245;
                    break;
                case 47:
                    key = 33;
                    break;
                case 48:
                    key = 213;
                    break;
                case 49:
                    key = 162;
                    break;
                case 50:
                    key = 93;
                    break;
                case 51:
                    key = 103;
                    break;
                case 52:
                    key = 129;
                    break;
                case 53:
                    key = 249;
                    break;
                case 54:
                    key = 230;
                    break;
                case 55:
                    key = 110;
                    break;
                case 56:
                    key = 66;
                    break;
                case 57:
                    key = 240;
                    break;
                case 58:
                    key = 40;
                    break;
                case 59:
                    key = 25;
                    break;
                case 60:
                    key = 212;
                    break;
                case 61:
                    key = 70;
                    break;
                case 62:
                    key = 254;
                    break;
                case 63:
                    key = 163;
                    break;
                case 64:
                    key = 247;
                    break;
                case 65:
                    key = 157;
                    break;
                case 66:
                    key = 72;
                    break;
                case 67:
                    key = 108;
                    break;
                case 68:
                    key = 26;
                    break;
                case 69:
                    key = 186;
                    break;
                case 70:
                    key = 234;
                    break;
                case 71:
                    key = 134;
                    break;
                case 72:
                    key = 97;
                    break;
                case 73:
                    key = 135;
                    break;
                case 74:
                    key = 6;
                    break;
                case 75:
                    key = 47;
                    break;
                case 76:
                    key = 35;
                    break;
                case 77:
                    key = 17;
                    break;
                case 78:
                    key = 177;
                    break;
                case 79:
                    key = 44;
                    break;
                case 80:
                    key = 202;
                    break;
                case 81:
                    key = 9;
                    break;
                case 82:
                    key = 79;
                    break;
                case 83:
                    key = 219;
                    break;
                case 84:
                    key = 215;
                    break;
                case 85:
                    key = 86;
                    break;
                case 86:
                    key = 232;
                    break;
                case 87:
                    key = 78;
                    break;
                case 88:
                    key = 236;
                    break;
                case 89:
                    key = 184;
                    break;
                case 90:
                    key = 107;
                    break;
                case 91:
                    key = 193;
                    break;
                case 92:
                    key = 244;
                    break;
                case 93:
                    key = 142;
                    break;
                case 94:
                    key = 104;
                    break;
                case 95:
                    key = 227;
                    break;
                case 96:
                    key = 21;
                    break;
                case 97:
                    key = 16;
                    break;
                case 98:
                    key = 88;
                    break;
                case 99:
                    key = 250;
                    break;
                case 100:
                    key = 172;
                    break;
                case 101:
                    key = 242;
                    break;
                case 102:
                    key = 185;
                    break;
                case 103:
                    key = 223;
                    break;
                case 104:
                    key = 220;
                    break;
                case 105:
                    key = 119;
                    break;
                case 106:
                    key = 112;
                    break;
                case 107:
                    key = 118;
                    break;
                case 108:
                    key = 161;
                    break;
                case 109:
                    key = 27;
                    break;
                case 110:
                    key = 10;
                    break;
                case 111:
                    key = 225;
                    break;
                case 112:
                    key = 2;
                    break;
                case 113:
                    key = 43;
                    break;
                case 114:
                    key = 173;
                    break;
                case 115:
                    key = 52;
                    break;
                case 116:
                    key = 28;
                    break;
                case 117:
                    key = 176;
                    break;
                case 118:
                    key = 105;
                    break;
                case 119:
                    key = 158;
                    break;
                case 120:
                    key = 154;
                    break;
                case 121:
                    key = 120;
                    break;
                case 122:
                    key = 36;
                    break;
                case 123:
                    key = 182;
                    break;
                case 124:
                    key = 73;
                    break;
                case 125:
                    key = 251;
                    break;
                case 126:
                    key = 175;
                    break;
                case 127:
                    key = 126;
                    break;
                case 128:
                    key = 18;
                    break;
                case 129:
                    key = 214;
                    break;
                case 130:
                    key = 216;
                    break;
                case 131:
                    key = 8;
                    break;
                case 132:
                    key = 149;
                    break;
                case 133:
                    key = 83;
                    break;
                case 134:
                    key = 141;
                    break;
                case 135:
                    key = 181;
                    break;
                case 136:
                    key = 20;
                    break;
                case 137:
                    key = 95;
                    break;
                case 138:
                    key = 209;
                    break;
                case 139:
                    key = 7;
                    break;
                case 140:
                    key = 67;
                    break;
                case 141:
                    key = 99;
                    break;
                case 142:
                    key = 53;
                    break;
                case 143:
                    key = 5;
                    break;
                case 144:
                    key = 61;
                    break;
                case 145:
                    key = 131;
                    break;
                case 146:
                    key = 68;
                    break;
                case 147:
                    key = 91;
                    break;
                case 148:
                    key = 195;
                    break;
                case 149:
                    key = 138;
                    break;
                case 150:
                    key = 231;
                    break;
                case 151:
                    key = 69;
                    break;
                case 152:
                    key = 56;
                    break;
                case 153:
                    key = 228;
                    break;
                case 154:
                    key = 1;
                    break;
                case 155:
                    key = 76;
                    break;
                case 156:
                    key = 246;
                    break;
                case 157:
                    key = 208;
                    break;
                case 158:
                    key = 54;
                    break;
                case 159:
                    key = 75;
                    break;
                case 160:
                    key = 98;
                    break;
                case 161:
                    key = 155;
                    break;
                case 162:
                    key = 4;
                    break;
                case 163:
                    key = 211;
                    break;
                case 164:
                    key = 42;
                    break;
                case 165:
                    key = 0;
                    break;
                case 166:
                    key = 229;
                    break;
                case 167:
                    key = 51;
                    break;
                case 168:
                    key = 221;
                    break;
                case 169:
                    key = 63;
                    break;
                case 170:
                    key = 125;
                    break;
                case 171:
                    key = 200;
                    break;
                case 172:
                    key = 179;
                    break;
                case 173:
                    key = 170;
                    break;
                case 174:
                    key = 84;
                    break;
                case 175:
                    key = 106;
                    break;
                case 176:
                    key = 39;
                    break;
                case 177:
                    key = 96;
                    break;
                case 178:
                    key = 183;
                    break;
                case 179:
                    key = 174;
                    break;
                case 180:
                    key = 117;
                    break;
                case 181:
                    key = 74;
                    break;
                case 182:
                    key = 237;
                    break;
                case 183:
                    key = 204;
                    break;
                case 184:
                    key = 100;
                    break;
                case 185:
                    key = 90;
                    break;
                case 186:
                    key = 144;
                    break;
                case 187:
                    key = 201;
                    break;
                case 188:
                    key = 77;
                    break;
                case 189:
                    key = 145;
                    break;
                case 190:
                    key = 87;
                    break;
                case 191:
                    key = 133;
                    break;
                case 192:
                    key = 109;
                    break;
                case 193:
                    key = 160;
                    break;
                case 194:
                    key = 57;
                    break;
                case 195:
                    key = 37;
                    break;
                case 196:
                    key = 199;
                    break;
                case 197:
                    key = 111;
                    break;
                case 198:
                    key = 253;
                    break;
                case 199:
                    key = 38;
                    break;
                case 200:
                    key = 190;
                    break;
                case 201:
                    key = 65;
                    break;
                case 202:
                    key = 48;
                    break;
                case 203:
                    key = 167;
                    break;
                case 204:
                    key = 80;
                    break;
                case 205:
                    key = 58;
                    break;
                case 206:
                    key = 85;
                    break;
                case 207:
                    key = 192;
                    break;
                case 208:
                    key = 139;
                    break;
                case 209:
                    key = 71;
                    break;
                case 210:
                    key = 146;
                    break;
                case 211:
                    key = 217;
                    break;
                case 212:
                    key = 46;
                    break;
                case 213:
                    key = 188;
                    break;
                case 214:
                    key = 180;
                    break;
                case 215:
                    key = 130;
                    break;
                case 216:
                    key = 233;
                    break;
                case 217:
                    key = 248;
                    break;
                case 218:
                    key = 24;
                    break;
                case 219:
                    key = 226;
                    break;
                case 220:
                    key = 132;
                    break;
                case 221:
                    key = 123;
                    break;
                case 222:
                    key = 210;
                    break;
                case 223:
                    key = 30;
                    break;
                case 224:
                    key = 59;
                    break;
                case 225:
                    key = 241;
                    break;
                case 226:
                    key = 235;
                    break;
                case 227:
                    key = 3;
                    break;
                case 228:
                    key = 152;
                    break;
                case 229:
                    key = 102;
                    break;
                case 230:
                    key = 137;
                    break;
                case 231:
                    key = 206;
                    break;
                case 232:
                    key = 191;
                    break;
                case 233:
                    key = 189;
                    break;
                case 234:
                    key = 94;
                    break;
                case 235:
                    key = 13;
                    break;
                case 236:
                    key = 218;
                    break;
                case 237:
                    key = 31;
                    break;
                case 238:
                    key = 159;
                    break;
                case 239:
                    key = 114;
                    break;
                case 240:
                    key = 207;
                    break;
                case 241:
                    key = 115;
                    break;
                case 242:
                    key = 23;
                    break;
                case 243:
                    key = 49;
                    break;
                case 244:
                    key = 29;
                    break;
                case 245:
                    key = 122;
                    break;
                case 246:
                    key = 197;
                    break;
                case 247:
                    key = 55;
                    break;
                case 248:
                    key = 113;
                    break;
                case 249:
                    key = 168;
                    break;
                case 250:
                    key = 222;
                    break;
                case 251:
                    key = 19;
                    break;
                case 252:
                    key = 166;
                    break;
                case 253:
                    key = 238;
                    break;
                case 254:
                    key = 143;
                    break;
                default:
                    key = 81;
                    break;
            }
            int mixed = charKey ^ seed;
            int keyA = (mixed & 0xff) - key;
            if (keyA < 0) {
                keyA += 0x100;
            }
            int keyB = ((mixed & 0xffff) >>> 8) - key;
            if (keyB < 0) {
                keyB += 0x100;
            }
            for (int i = 0; i < parts.length; i++) {
                if ((i % 2) == 0) {
                    parts[i] ^= keyA;
                    keyA = ((keyA << 5 | keyA >>> 3) ^ parts[i]) & 0xff;
                } else {
                    parts[i] ^= keyB;
                    keyB = ((keyB << 5 | keyB >>> 3) ^ parts[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(parts).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
