package com.jetbrains.crypto.rsa;

import com.intellij.ide.licensing.ConsentScope;
import com.intellij.ide.licensing.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class RsaBlinding {
    private static final int bitLength;
    private static final BigInteger h;
    private static final BigInteger modulus;
    public static final BigInteger p;
    public static final BigInteger q;
    public static final BigInteger g;

    public static BigInteger randomPow(BigInteger base, BigInteger exp, SecureRandom rng, long key) {
        try {
            long nextKey = key ^ 0L;
            long sampleKey = key ^ 0x297a0a61cbb9L;
            int sampleKeyHigh = (int) (sampleKey >>> 32);
            int sampleKeyMid = (int) (sampleKey << 32 >>> 48);
            int sampleKeyLow = (int) (sampleKey << 48 >>> 48);
            String flow = FlowState.current();
            Object[] compareArgs = ReflectionHelper.pack(exp);
            Method compareMethod = ReflectionHelper.findMethod(-5828884931794148944L, key);
            int comparison;
            try {
                comparison = (Integer) compareMethod.invoke(base, compareArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            IllegalArgumentException pending;
            IllegalArgumentException failure;
            failed: {
                int bits;
                Object state;
                bitsResolved: {
                    flowResolved: {
                        readBitLength: {
                            IllegalArgumentException caught;
                            IllegalArgumentException rethrown;
                            rethrowCaught: {
                                try {
                                    bits = comparison;
                                    state = flow;
                                    if (key <= 0L) {
                                        break bitsResolved;
                                    }
                                    if (state != null) {
                                        break flowResolved;
                                    }
                                    if (bits < 0) {
                                        break readBitLength;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw unwrapError(ex);
                                    } catch (IllegalArgumentException inner) {
                                        caught = inner;
                                        break rethrowCaught;
                                    }
                                }
                                try {
                                    try {
                                        if (comparison <= 0) {
                                            return base;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        caught = ex;
                                        break rethrowCaught;
                                    }
                                    throw new IllegalArgumentException(decodeString(1747294170 - 31564, 1747294170 - 6922, (int) key));
                                } catch (IllegalArgumentException ex) {
                                    rethrown = ex;
                                    throw unwrapError(rethrown);
                                }
                            }
                            try {
                                throw unwrapError(caught);
                            } catch (IllegalArgumentException ex) {
                                rethrown = ex;
                            }
                            throw unwrapError(rethrown);
                        }
                        Object[] sizeArgs = ReflectionHelper.noArgs();
                        Method sizeMethod = ReflectionHelper.findMethod(-5829166871690623628L, key);
                        try {
                            bits = (Integer) sizeMethod.invoke(base, sizeArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    try {
                        state = flow;
                    } catch (IllegalArgumentException ex) {
                        pending = ex;
                        break failed;
                    }
                }
                attemptsReady: {
                    useLoop: {
                        try {
                            InvocationTargetException invocationError;
                            if (key >= 0L) {
                                if (state != null) {
                                    break attemptsReady;
                                }
                                Object[] sizeArgs = ReflectionHelper.noArgs();
                                Method sizeMethod = ReflectionHelper.findMethod(-5829166871690623628L, key);
                                try {
                                    state = sizeMethod.invoke(exp, sizeArgs);
                                } catch (InvocationTargetException ex) {
                                    invocationError = ex;
                                    throw invocationError.getTargetException();
                                }
                            }
                            int upperBits;
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                upperBits = (Integer) state;
                            } catch (InvocationTargetException ex) {
                                invocationError = ex;
                                throw invocationError.getTargetException();
                            }
                            if (bits <= upperBits / 2) {
                                break useLoop;
                            }
                        } catch (IllegalArgumentException ex) {
                            pending = ex;
                            break failed;
                        }
                        try {
                            Object fieldValue = ReflectionHelper.findField(-6271886413033188359L, key).get(null);
                            Object[] rangeArgs = ReflectionHelper.pack(base);
                            Method rangeMethod = ReflectionHelper.findMethod(-6272021585606575825L, key);
                            Object rangeValue;
                            try {
                                rangeValue = rangeMethod.invoke(exp, rangeArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] sampleArgs = ReflectionHelper.pack(fieldValue, rangeValue, rng, nextKey);
                            Method sampleMethod = ReflectionHelper.findMethod(-6272071729363698240L, key);
                            Object sample;
                            try {
                                sample = sampleMethod.invoke(null, sampleArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] offsetArgs = ReflectionHelper.pack(base);
                            Method offsetMethod = ReflectionHelper.findMethod(-5828367741925680646L, key);
                            try {
                                return (BigInteger) offsetMethod.invoke(sample, offsetArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            throw unwrapError(failure);
                        }
                    }
                    bits = 0;
                }
                int attempt = bits;
                InvocationTargetException loopFailure;
                attempts: while (true) {
                    Object value = null;
                    int phase;
                    if (attempt < 1000) {
                        Object[] sizeArgs = ReflectionHelper.noArgs();
                        Method sizeMethod = ReflectionHelper.findMethod(-5829166871690623628L, key);
                        try {
                            value = sizeMethod.invoke(exp, sizeArgs);
                        } catch (InvocationTargetException ex) {
                            loopFailure = ex;
                            break;
                        }
                        phase = 0;
                    } else {
                        phase = 1;
                    }
                    while (true) {
                        int result;
                        fallback: {
                            if (phase == 0) {
                                int bitCount;
                                try {
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    bitCount = (Integer) value;
                                } catch (InvocationTargetException ex) {
                                    loopFailure = ex;
                                    break;
                                }
                                Object[] candidateArgs = ReflectionHelper.pack(bitCount, sampleKeyHigh, rng, (char) sampleKeyMid, (short) sampleKeyLow);
                                Method candidateMethod = ReflectionHelper.findMethod(-6271946646311239503L, key);
                                BigInteger candidate;
                                try {
                                    candidate = (BigInteger) candidateMethod.invoke(null, candidateArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                String flowCheck;
                                flowReload: {
                                    nextAttempt: {
                                        IllegalArgumentException upperError;
                                        IllegalArgumentException finalError;
                                        upperFailed: {
                                            IllegalArgumentException middleError;
                                            middleFailed: {
                                                IllegalArgumentException lowerError;
                                                lowerFailed: {
                                                    try {
                                                        flowCheck = flow;
                                                        if (key < 0L) {
                                                            break flowReload;
                                                        }
                                                        if (flowCheck != null) {
                                                            break nextAttempt;
                                                        }
                                                        Object[] lowerArgs = ReflectionHelper.pack(base);
                                                        Method lowerMethod = ReflectionHelper.findMethod(-5828884931794148944L, key);
                                                        try {
                                                            result = (Integer) lowerMethod.invoke(candidate, lowerArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        if (flow != null) {
                                                            break fallback;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        try {
                                                            throw unwrapError(ex);
                                                        } catch (IllegalArgumentException inner) {
                                                            lowerError = inner;
                                                            break lowerFailed;
                                                        }
                                                    }
                                                    rejected: {
                                                        BigInteger accepted;
                                                        try {
                                                            try {
                                                                if (result < 0) {
                                                                    break rejected;
                                                                }
                                                            } catch (IllegalArgumentException ex) {
                                                                lowerError = ex;
                                                                break lowerFailed;
                                                            }
                                                            accepted = candidate;
                                                            if (flow != null) {
                                                                return accepted;
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            middleError = ex;
                                                            break middleFailed;
                                                        }
                                                        try {
                                                            try {
                                                                Object[] upperArgs = ReflectionHelper.pack(exp);
                                                                Method upperMethod = ReflectionHelper.findMethod(-5828884931794148944L, key);
                                                                BigInteger receiver = accepted;
                                                                int upperComparison;
                                                                try {
                                                                    upperComparison = (Integer) upperMethod.invoke(receiver, upperArgs);
                                                                } catch (InvocationTargetException ex) {
                                                                    throw ex.getTargetException();
                                                                }
                                                                if (upperComparison <= 0) {
                                                                    return candidate;
                                                                }
                                                            } catch (IllegalArgumentException ex) {
                                                                upperError = ex;
                                                                break upperFailed;
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            finalError = ex;
                                                            throw unwrapError(finalError);
                                                        }
                                                    }
                                                    attempt++;
                                                    break nextAttempt;
                                                }
                                                try {
                                                    throw unwrapError(lowerError);
                                                } catch (IllegalArgumentException ex) {
                                                    middleError = ex;
                                                }
                                            }
                                            try {
                                                throw unwrapError(middleError);
                                            } catch (IllegalArgumentException ex) {
                                                upperError = ex;
                                            }
                                        }
                                        try {
                                            throw unwrapError(upperError);
                                        } catch (IllegalArgumentException ex) {
                                            finalError = ex;
                                        }
                                        throw unwrapError(finalError);
                                    }
                                    flowCheck = flow;
                                }
                                if (flowCheck != null) {
                                    phase = 1;
                                    continue;
                                }
                                continue attempts;
                            }
                            Object[] rangeArgs = ReflectionHelper.pack(base);
                            Method rangeMethod = ReflectionHelper.findMethod(-6272021585606575825L, key);
                            try {
                                value = rangeMethod.invoke(exp, rangeArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (key <= 0L) {
                                phase = 0;
                                continue;
                            }
                            Object[] sizeArgs = ReflectionHelper.noArgs();
                            Method sizeMethod = ReflectionHelper.findMethod(-5829166871690623628L, key);
                            Object receiver = value;
                            try {
                                result = ((Integer) sizeMethod.invoke(receiver, sizeArgs)).intValue() - 1;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        Object[] candidateArgs = ReflectionHelper.pack(result, sampleKeyHigh, rng, (char) sampleKeyMid, (short) sampleKeyLow);
                        Method candidateMethod = ReflectionHelper.findMethod(-6271946646311239503L, key);
                        Object candidate;
                        try {
                            candidate = candidateMethod.invoke(null, candidateArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] offsetArgs = ReflectionHelper.pack(base);
                        Method offsetMethod = ReflectionHelper.findMethod(-5828367741925680646L, key);
                        try {
                            return (BigInteger) offsetMethod.invoke(candidate, offsetArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    break;
                }
                throw loopFailure.getTargetException();
            }
            try {
                throw unwrapError(pending);
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw unwrapError(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static BigInteger modExp(long key, BigInteger base, BigInteger base2) {
        try {
            Object operand = base2;
            long wordsKey = key ^ 0x44ba230cbc18L;
            int wordsKeyHigh = (int) (wordsKey >>> 32);
            int wordsKeyMid = (int) (wordsKey << 32 >>> 48);
            int wordsKeyLow = (int) (wordsKey << 48 >>> 48);
            long combineKey = key ^ 0x56cacf23afcbL;
            long resultKey = key ^ 0x7a18cc5fc556L;
            int resultKeyHigh = (int) (resultKey >>> 32);
            int resultKeyMid = (int) (resultKey << 32 >>> 48);
            int resultKeyLow = (int) (resultKey << 48 >>> 48);
            String flow = FlowState.current();
            int size;
            sizeResolved: {
                reloadSize: {
                    Object operandValue;
                    operandReady: {
                        checked: {
                            IllegalArgumentException pending;
                            IllegalArgumentException failure;
                            failed: {
                                String flowCheck;
                                flowSkipped: {
                                    flowSet: {
                                        firstCheckPassed: {
                                            IllegalArgumentException caught;
                                            try {
                                                Object[] testArgs = ReflectionHelper.pack(0);
                                                Method testMethod = ReflectionHelper.findMethod(-2801440666937340991L, key);
                                                try {
                                                    size = ((Boolean) testMethod.invoke(base, testArgs)).booleanValue()
                                                            ? 1 : 0;
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                flowCheck = flow;
                                                if (key < 0L) {
                                                    break flowSkipped;
                                                }
                                                if (flowCheck != null) {
                                                    break flowSet;
                                                }
                                                if (size != 0) {
                                                    break firstCheckPassed;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                try {
                                                    throw unwrapError(ex);
                                                } catch (IllegalArgumentException inner) {
                                                    caught = inner;
                                                    throw unwrapError(caught);
                                                }
                                            }
                                            try {
                                                throw new IllegalArgumentException(decodeString(-103545300 - -25694,
                                                        -103545300 - -26873, (int) key));
                                            } catch (IllegalArgumentException ex) {
                                                caught = ex;
                                            }
                                            throw unwrapError(caught);
                                        }
                                        Object[] sizeArgs = ReflectionHelper.noArgs();
                                        Method sizeMethod = ReflectionHelper.findMethod(-2380665404469610694L, key);
                                        try {
                                            size = (Integer) sizeMethod.invoke(base, sizeArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }
                                    try {
                                        if (key <= 0L) {
                                            break checked;
                                        }
                                        flowCheck = flow;
                                    } catch (IllegalArgumentException ex) {
                                        pending = ex;
                                        break failed;
                                    }
                                }
                                secondCheckPassed: {
                                    try {
                                        if (flowCheck != null) {
                                            break checked;
                                        }
                                        if (size == 1) {
                                            break secondCheckPassed;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        pending = ex;
                                        break failed;
                                    }
                                    try {
                                        throw new ArithmeticException(decodeString(-103545300 - -25693, 103545300 - 10053, (int) key));
                                    } catch (IllegalArgumentException ex) {
                                        failure = ex;
                                        throw unwrapError(failure);
                                    }
                                }
                                try {
                                    operandValue = operand;
                                    InvocationTargetException invocationError;
                                    if (key > 0L) {
                                        if (flow != null) {
                                            break operandReady;
                                        }
                                        Object[] sizeArgs = ReflectionHelper.noArgs();
                                        Method sizeMethod = ReflectionHelper.findMethod(-2380665404469610694L, key);
                                        Object receiver = operandValue;
                                        try {
                                            operandValue = sizeMethod.invoke(receiver, sizeArgs);
                                        } catch (InvocationTargetException ex) {
                                            invocationError = ex;
                                            throw invocationError.getTargetException();
                                        }
                                    }
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        size = (Integer) operandValue;
                                        break checked;
                                    } catch (InvocationTargetException ex) {
                                        invocationError = ex;
                                    }
                                    throw invocationError.getTargetException();
                                } catch (IllegalArgumentException ex) {
                                    throw unwrapError(ex);
                                }
                            }
                            try {
                                throw unwrapError(pending);
                            } catch (IllegalArgumentException ex) {
                                failure = ex;
                            }
                            throw unwrapError(failure);
                        }
                        IllegalArgumentException pending;
                        outOfRange: {
                            IllegalArgumentException failure;
                            rethrowCaught: {
                                try {
                                    if (key > 0L) {
                                        if (size < 0) {
                                            break outOfRange;
                                        }
                                        Object receiver = operand;
                                        Object[] lengthArgs = ReflectionHelper.noArgs();
                                        Method lengthMethod = ReflectionHelper.findMethod(-2801328557524601999L, key);
                                        try {
                                            size = (Integer) lengthMethod.invoke(receiver, lengthArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }
                                    if (flow != null) {
                                        break sizeResolved;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw unwrapError(ex);
                                    } catch (IllegalArgumentException inner) {
                                        failure = inner;
                                        break rethrowCaught;
                                    }
                                }
                                try {
                                    try {
                                        Object[] lengthArgs = ReflectionHelper.noArgs();
                                        Method lengthMethod = ReflectionHelper.findMethod(-2801328557524601999L, key);
                                        int baseLength;
                                        try {
                                            baseLength = (Integer) lengthMethod.invoke(base, lengthArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (size > baseLength) {
                                            break outOfRange;
                                        }
                                        break reloadSize;
                                    } catch (IllegalArgumentException ex) {
                                        failure = ex;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    pending = ex;
                                    throw unwrapError(pending);
                                }
                            }
                            try {
                                throw unwrapError(failure);
                            } catch (IllegalArgumentException ex) {
                                pending = ex;
                                throw unwrapError(pending);
                            }
                        }
                        try {
                            Object receiver = operand;
                            Object[] adjustArgs = ReflectionHelper.pack(base);
                            Method adjustMethod = ReflectionHelper.findMethod(-2801560639223340980L, key);
                            try {
                                operandValue = (BigInteger) adjustMethod.invoke(receiver, adjustArgs);
                                break operandReady;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            pending = ex;
                        }
                        throw unwrapError(pending);
                    }
                    operand = operandValue;
                }
                Object[] lengthArgs = ReflectionHelper.noArgs();
                Method lengthMethod = ReflectionHelper.findMethod(-2801328557524601999L, key);
                try {
                    size = (Integer) lengthMethod.invoke(base, lengthArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            int words = size;
            Object[] baseArgs = ReflectionHelper.pack(words, wordsKeyHigh, base, (char) wordsKeyMid, (short) wordsKeyLow);
            Method toWordsMethod = ReflectionHelper.findMethod(-2380493344019835151L, key);
            int[] baseArray;
            try {
                baseArray = (int[]) toWordsMethod.invoke(null, baseArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            int[] baseWords = baseArray;
            Object[] operandArgs = ReflectionHelper.pack(words, wordsKeyHigh, operand, (char) wordsKeyMid, (short) wordsKeyLow);
            Method operandWordsMethod = ReflectionHelper.findMethod(-2380493344019835151L, key);
            int[] operandArray;
            try {
                operandArray = (int[]) operandWordsMethod.invoke(null, operandArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            int[] operandWords = operandArray;
            int length = baseWords.length;
            Object[] allocateArgs = ReflectionHelper.pack(length);
            Method allocateMethod = ReflectionHelper.findMethod(-2380388124241526052L, key);
            int[] resultWords;
            try {
                resultWords = (int[]) allocateMethod.invoke(null, allocateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            int resultLength;
            Object outcome;
            computed: {
                nonZero: {
                    IllegalArgumentException caught;
                    try {
                        resultLength = 0;
                        outcome = baseWords;
                        InvocationTargetException invocationError;
                        if (key >= 0L) {
                            if (flow != null) {
                                break computed;
                            }
                            Object[] combineArgs = ReflectionHelper.pack(outcome, operandWords, combineKey, resultWords);
                            Method combineMethod = ReflectionHelper.findMethod(-2380163313121250403L, key);
                            try {
                                outcome = combineMethod.invoke(null, combineArgs);
                            } catch (InvocationTargetException ex) {
                                invocationError = ex;
                                throw invocationError.getTargetException();
                            }
                        }
                        int status;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            status = (Integer) outcome;
                        } catch (InvocationTargetException ex) {
                            invocationError = ex;
                            throw invocationError.getTargetException();
                        }
                        if (resultLength != status) {
                            break nonZero;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw unwrapError(ex);
                        } catch (IllegalArgumentException inner) {
                            caught = inner;
                            throw unwrapError(caught);
                        }
                    }
                    try {
                        throw new ArithmeticException(decodeString(-103545300 - -25692, -103545300 - -11540, (int) key));
                    } catch (IllegalArgumentException ex) {
                        caught = ex;
                    }
                    throw unwrapError(caught);
                }
                resultLength = length;
                outcome = resultWords;
            }
            Object resultSource = outcome;
            try {
                Object[] resultArgs = ReflectionHelper.pack(resultLength, resultKeyHigh, (char) resultKeyMid, (short) resultKeyLow, resultSource);
                Method resultMethod = ReflectionHelper.findMethod(-2380276498616016486L, key);
                BigInteger result;
                try {
                    result = (BigInteger) resultMethod.invoke(null, resultArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                String flowCheck = flow;
                if (key >= 0L) {
                    if (flowCheck == null) {
                        return result;
                    }
                    flowCheck = "";
                }
                ConsentScope.update(flowCheck);
                return result;
            } catch (IllegalArgumentException ex) {
                throw unwrapError(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static boolean isCoprime(BigInteger e, long key, BigInteger phi) {
        try {
            Object operand = phi;
            long wordsKey = key ^ 0x7614f8105549L;
            int wordsKeyHigh = (int) (wordsKey >>> 32);
            int wordsKeyMid = (int) (wordsKey << 32 >>> 48);
            int wordsKeyLow = (int) (wordsKey << 48 >>> 48);
            long compareKey = key ^ 0x17c7d0de7e7fL;
            String flow = FlowState.current();
            IllegalArgumentException pending;
            IllegalArgumentException failure;
            failed: {
                int size;
                String flowCheck;
                flowReloaded: {
                    flowChecked: {
                        flagReady: {
                            Object operandValue;
                            operandReady: {
                                checked: {
                                    IllegalArgumentException caught;
                                    IllegalArgumentException rethrown;
                                    rethrowCaught: {
                                        String flowState;
                                        flowSkipped: {
                                            flowSet: {
                                                firstCheckPassed: {
                                                    IllegalArgumentException error;
                                                    try {
                                                        Object[] testArgs = ReflectionHelper.pack(0);
                                                        Method testMethod = ReflectionHelper.findMethod(3480853842021655184L, key);
                                                        try {
                                                            size = ((Boolean) testMethod.invoke(e, testArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        flowState = flow;
                                                        if (key <= 0L) {
                                                            break flowSkipped;
                                                        }
                                                        if (flowState != null) {
                                                            break flowSet;
                                                        }
                                                        if (size != 0) {
                                                            break firstCheckPassed;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        try {
                                                            throw unwrapError(ex);
                                                        } catch (IllegalArgumentException inner) {
                                                            error = inner;
                                                            throw unwrapError(error);
                                                        }
                                                    }
                                                    try {
                                                        throw new IllegalArgumentException(decodeString(583523640 + (char) -22874,
                                                                583523640 + (char) -17576, (int) key));
                                                    } catch (IllegalArgumentException ex) {
                                                        error = ex;
                                                    }
                                                    throw unwrapError(error);
                                                }
                                                Object[] sizeArgs = ReflectionHelper.noArgs();
                                                Method sizeMethod = ReflectionHelper.findMethod(4010208917028740715L, key);
                                                try {
                                                    size = (Integer) sizeMethod.invoke(e, sizeArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                            }
                                            try {
                                                if (key < 0L) {
                                                    break checked;
                                                }
                                                flowState = flow;
                                            } catch (IllegalArgumentException ex) {
                                                caught = ex;
                                                break rethrowCaught;
                                            }
                                        }
                                        secondCheckPassed: {
                                            try {
                                                if (flowState != null) {
                                                    break checked;
                                                }
                                                if (size == 1) {
                                                    break secondCheckPassed;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                caught = ex;
                                                break rethrowCaught;
                                            }
                                            try {
                                                throw new ArithmeticException(decodeString(583523640 + (char) -22873,
                                                        -583523640 + -(char) -2987, (int) key));
                                            } catch (IllegalArgumentException ex) {
                                                rethrown = ex;
                                                throw unwrapError(rethrown);
                                            }
                                        }
                                        try {
                                            operandValue = operand;
                                            InvocationTargetException invocationError;
                                            if (key > 0L) {
                                                if (flow != null) {
                                                    break operandReady;
                                                }
                                                Object[] sizeArgs = ReflectionHelper.noArgs();
                                                Method sizeMethod = ReflectionHelper.findMethod(4010208917028740715L, key);
                                                Object receiver = operandValue;
                                                try {
                                                    operandValue = sizeMethod.invoke(receiver, sizeArgs);
                                                } catch (InvocationTargetException ex) {
                                                    invocationError = ex;
                                                    throw invocationError.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                size = (Integer) operandValue;
                                                break checked;
                                            } catch (InvocationTargetException ex) {
                                                invocationError = ex;
                                            }
                                            throw invocationError.getTargetException();
                                        } catch (IllegalArgumentException ex) {
                                            throw unwrapError(ex);
                                        }
                                    }
                                    try {
                                        throw unwrapError(caught);
                                    } catch (IllegalArgumentException ex) {
                                        rethrown = ex;
                                    }
                                    throw unwrapError(rethrown);
                                }
                                IllegalArgumentException caught;
                                outOfRange: {
                                    IllegalArgumentException rethrown;
                                    rethrowLength: {
                                        try {
                                            if (key >= 0L) {
                                                if (size < 0) {
                                                    break outOfRange;
                                                }
                                                Object receiver = operand;
                                                Object[] lengthArgs = ReflectionHelper.noArgs();
                                                Method lengthMethod = ReflectionHelper.findMethod(3480891266316261920L, key);
                                                try {
                                                    size = (Integer) lengthMethod.invoke(receiver, lengthArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                            }
                                            flowCheck = flow;
                                            if (key <= 0L) {
                                                break flowReloaded;
                                            }
                                            if (flowCheck != null) {
                                                break flowChecked;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            try {
                                                throw unwrapError(ex);
                                            } catch (IllegalArgumentException inner) {
                                                rethrown = inner;
                                                break rethrowLength;
                                            }
                                        }
                                        try {
                                            try {
                                                Object[] lengthArgs = ReflectionHelper.noArgs();
                                                Method lengthMethod = ReflectionHelper.findMethod(3480891266316261920L, key);
                                                int baseLength;
                                                try {
                                                    baseLength = (Integer) lengthMethod.invoke(e, lengthArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                if (size > baseLength) {
                                                    break outOfRange;
                                                }
                                                break flagReady;
                                            } catch (IllegalArgumentException ex) {
                                                rethrown = ex;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            caught = ex;
                                            throw unwrapError(caught);
                                        }
                                    }
                                    try {
                                        throw unwrapError(rethrown);
                                    } catch (IllegalArgumentException ex) {
                                        caught = ex;
                                        throw unwrapError(caught);
                                    }
                                }
                                try {
                                    Object receiver = operand;
                                    Object[] adjustArgs = ReflectionHelper.pack(e);
                                    Method adjustMethod = ReflectionHelper.findMethod(3481258185153349917L, key);
                                    try {
                                        operandValue = (BigInteger) adjustMethod.invoke(receiver, adjustArgs);
                                        break operandReady;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (IllegalArgumentException ex) {
                                    caught = ex;
                                }
                                throw unwrapError(caught);
                            }
                            operand = operandValue;
                        }
                        Object receiver = operand;
                        Object[] flagArgs = ReflectionHelper.pack(ReflectionHelper.findField(4010338557854414584L, key).get(null));
                        Method flagMethod = ReflectionHelper.findMethod(3481090164000889066L, key);
                        try {
                            size = ((Boolean) flagMethod.invoke(receiver, flagArgs)).booleanValue() ? 1 : 0;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    try {
                        flowCheck = flow;
                    } catch (IllegalArgumentException ex) {
                        pending = ex;
                        break failed;
                    }
                }
                lengthReloaded: {
                    flagCleared: {
                        try {
                            if (flowCheck != null) {
                                break lengthReloaded;
                            }
                            if (size == 0) {
                                break flagCleared;
                            }
                        } catch (IllegalArgumentException ex) {
                            pending = ex;
                            break failed;
                        }
                        try {
                            return true;
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            throw unwrapError(failure);
                        }
                    }
                    Object[] lengthArgs = ReflectionHelper.noArgs();
                    Method lengthMethod = ReflectionHelper.findMethod(3480891266316261920L, key);
                    try {
                        size = (Integer) lengthMethod.invoke(e, lengthArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                int words = size;
                Object[] valueArgs = ReflectionHelper.pack(words, wordsKeyHigh, e, (char) wordsKeyMid, (short) wordsKeyLow);
                Method toWordsMethod = ReflectionHelper.findMethod(4010450265434554272L, key);
                int[] valueArray;
                try {
                    valueArray = (int[]) toWordsMethod.invoke(null, valueArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                int[] valueWords = valueArray;
                Object[] operandArgs = ReflectionHelper.pack(words, wordsKeyHigh, operand, (char) wordsKeyMid, (short) wordsKeyLow);
                Method operandWordsMethod = ReflectionHelper.findMethod(4010450265434554272L, key);
                int[] operandWords;
                try {
                    operandWords = (int[]) operandWordsMethod.invoke(null, operandArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.pack(compareKey, valueWords, operandWords);
                Method compareMethod = ReflectionHelper.findMethod(4010025841784729745L, key);
                try {
                    return (Boolean) compareMethod.invoke(null, compareArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            try {
                throw unwrapError(pending);
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw unwrapError(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static BigInteger randomBigInteger(int bits, int bitOffset, SecureRandom rng, char hash,
                                              short order) {
        try {
            long key = (long) bitOffset << 32 | (long) hash << 48 >>> 32 | (long) order << 48 >>> 48;
            long bytesKey = key ^ 0x41cf62587ce7L;
            Object[] bytesArgs = ReflectionHelper.pack(bits, (int) (bytesKey >>> 32), rng, (char) (int) (bytesKey << 32 >>> 48),
                    (short) (int) (bytesKey << 48 >>> 48));
            Method bytesMethod = ReflectionHelper.findMethod(7155397676041204550L, key);
            byte[] bytes;
            try {
                bytes = (byte[]) bytesMethod.invoke(null, bytesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return new BigInteger(1, bytes);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static byte[] randomBytes(int bitLength, int seed1, SecureRandom rng, char hash, short order) throws IllegalArgumentException {
        try {
            long key = (long) seed1 << 32 | (long) hash << 48 >>> 32 | (long) order << 48 >>> 48;
            String flow = FlowState.current();
            int dividend;
            int divisor;
            sized: {
                valid: {
                    IllegalArgumentException caught;
                    try {
                        dividend = bitLength;
                        divisor = 1;
                        if (flow != null) {
                            break sized;
                        }
                        if (dividend >= divisor) {
                            break valid;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw unwrapError(ex);
                        } catch (IllegalArgumentException inner) {
                            caught = inner;
                            throw unwrapError(caught);
                        }
                    }
                    try {
                        throw new IllegalArgumentException(decodeString(1834980 + (char) -21518, -1834980 + -(char) -20172,
                                (int) key));
                    } catch (IllegalArgumentException ex) {
                        caught = ex;
                    }
                    throw unwrapError(caught);
                }
                dividend = bitLength + 7;
                divisor = 8;
            }
            int byteCount = dividend / divisor;
            byte[] bytes = new byte[byteCount];
            Object[] fillArgs = ReflectionHelper.pack(bytes);
            Method fillMethod = ReflectionHelper.findMethod(2260552775364267600L, key);
            try {
                fillMethod.invoke(rng, fillArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Clear the surplus high bits of the leading byte
            bytes[0] &= (byte) (255 >>> 8 * byteCount - bitLength);
            return bytes;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes the string table and resolves the constants through the reflection helper.
    static {
        try {
            long key = 6019504534272L;
            String[] decoded = new String[8];
            int count = 0;
            String encoded = "";
            int encodedLength = ""
                    .length();
            char chunkLength = '#';
            int offset = -1;
            decode: while (true) {
                int xorKey = 40;
                offset++;
                String chunk = encoded.substring(offset, offset + chunkLength);
                int nextState = -1;
                while (true) {
                    int state = nextState;
                    int stateCopy = nextState;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int position = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int mask = xorKey;
                    int pending;
                    if (charCount <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        if (pending != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int maskCopy = mask;
                            limit = limitCopy;
                            if (limitCopy <= position) {
                                String value = new String(buffer).intern();
                                int limitSnapshot = limit;
                                switch (state) {
                                    case 0:
                                        {
                                            decoded[count++] = value;
                                            if ((offset += chunkLength) < encodedLength) {
                                                chunkLength = encoded.charAt(offset);
                                                break;
                                            }
                                            strings = decoded;
                                            stringCache = new String[8];
                                            Object[] pArgs = ReflectionHelper.pack(0L);
                                            Method pMethod = ReflectionHelper.findMethod(-604258542142972167L, key);
                                            BigInteger pValue;
                                            try {
                                                pValue = (BigInteger) pMethod.invoke(null, pArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            p = pValue;
                                            Object[] qArgs = ReflectionHelper.pack(1L);
                                            Method qMethod = ReflectionHelper.findMethod(-604258542142972167L, key);
                                            BigInteger qValue;
                                            try {
                                                qValue = (BigInteger) qMethod.invoke(null, qArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            q = qValue;
                                            Object[] gArgs = ReflectionHelper.pack(2L);
                                            Method gMethod = ReflectionHelper.findMethod(-604258542142972167L, key);
                                            BigInteger gValue;
                                            try {
                                                gValue = (BigInteger) gMethod.invoke(null, gArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            g = gValue;
                                            Object[] hArgs = ReflectionHelper.pack(3L);
                                            Method hMethod = ReflectionHelper.findMethod(-604258542142972167L, key);
                                            BigInteger hValue;
                                            try {
                                                hValue = (BigInteger) hMethod.invoke(null, hArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            h = hValue;
                                            modulus = new BigInteger(decodeString(2039580270 + (char) -17038, -2039580270 - 31718,
                                                    (int) key), 16);
                                            Object[] sourceArgs = ReflectionHelper.pack(743L);
                                            Method sourceMethod = ReflectionHelper.findMethod(-604258542142972167L, key);
                                            Object source;
                                            try {
                                                source = sourceMethod.invoke(null, sourceArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            Object[] sizeArgs = ReflectionHelper.noArgs();
                                            Method sizeMethod = ReflectionHelper.findMethod(-1120278007826572771L, key);
                                            int size;
                                            try {
                                                size = (Integer) sizeMethod.invoke(source, sizeArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            bitLength = size;
                                            break decode;
                                        }
                                    default:
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < encodedLength) {
                                            chunkLength = encoded.charAt(offset);
                                            continue decode;
                                        }
                                        encoded = "";
                                        encodedLength = ""
                                                .length();
                                        chunkLength = '\u001c';
                                        offset = -1;
                                        break;
                                }
                                xorKey = 43;
                                offset++;
                                chunk = encoded.substring(offset, offset + chunkLength);
                                nextState = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        int maskValue = mask;
                        char[] target = buffer;
                        int index = position;
                        while (true) {
                            char[] targetChars = target;
                            int targetIndex = index;
                            int currentMask = maskValue;
                            char ch = target[index];
                            int salt;
                            switch (position % 7) {
                                case 0:
                                    salt = 65;
                                    break;
                                case 1:
                                    salt = 30;
                                    break;
                                case 2:
                                    salt = 69;
                                    break;
                                case 3:
                                    salt = 41;
                                    break;
                                case 4:
                                    salt = 33;
                                    break;
                                case 5:
                                    salt = 72;
                                    break;
                                default:
                                    salt = 82;
                                    break;
                            }
                            targetChars[targetIndex] = (char) (ch ^ (currentMask ^ salt));
                            position++;
                            if (mask != 0) {
                                pending = 1;
                                break;
                            }
                            maskValue = mask;
                            target = buffer;
                            index = mask;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static final String[] strings;

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] stringCache;

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int selector, int seed, int key) {
        int index = (selector ^ key ^ 0xffffb0e7) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int tableValue;
            switch (chars[0] & 0xff) {
                case 0:
                    tableValue = 192;
                    break;
                case 1:
                    tableValue = 197;
                    break;
                case 2:
                    tableValue = 245;
                    break;
                case 3:
                    tableValue = 104;
                    break;
                case 4:
                    tableValue = 181;
                    break;
                case 5:
                    tableValue = 3;
                    break;
                case 6:
                    tableValue = 244;
                    break;
                case 7:
                    tableValue = 100;
                    break;
                case 8:
                    tableValue = 195;
                    break;
                case 9:
                    tableValue = 154;
                    break;
                case 10:
                    tableValue = 143;
                    break;
                case 11:
                    tableValue = 152;
                    break;
                case 12:
                    tableValue = 41;
                    break;
                case 13:
                    tableValue = 170;
                    break;
                case 14:
                    tableValue = 68;
                    break;
                case 15:
                    tableValue = 249;
                    break;
                case 16:
                    tableValue = 196;
                    break;
                case 17:
                    tableValue = 62;
                    break;
                case 18:
                    tableValue = 47;
                    break;
                case 19:
                    tableValue = 121;
                    break;
                case 20:
                    tableValue = 105;
                    break;
                case 21:
                    tableValue = 78;
                    break;
                case 22:
                    tableValue = 157;
                    break;
                case 23:
                    tableValue = 151;
                    break;
                case 24:
                    tableValue = 34;
                    break;
                case 25:
                    tableValue = 28;
                    break;
                case 26:
                    tableValue = 158;
                    break;
                case 27:
                    tableValue = 106;
                    break;
                case 28:
                    tableValue = 15;
                    break;
                case 29:
                    tableValue = 65;
                    break;
                case 30:
                    tableValue = 180;
                    break;
                case 31:
                    tableValue = 109;
                    break;
                case 32:
                    tableValue = 235;
                    break;
                case 33:
                    tableValue = 67;
                    break;
                case 34:
                    tableValue = 210;
                    break;
                case 35:
                    tableValue = 186;
                    break;
                case 36:
                    tableValue = 33;
                    break;
                case 37:
                    tableValue = 82;
                    break;
                case 38:
                    tableValue = 73;
                    break;
                case 39:
                    tableValue = 163;
                    break;
                case 40:
                    tableValue = 232;
                    break;
                case 41:
                    tableValue = 253;
                    break;
                case 42:
                    tableValue = 102;
                    break;
                case 43:
                    tableValue = 189;
                    break;
                case 44:
                    tableValue = 238;
                    break;
                case 45:
                    tableValue = 211;
                    break;
                case 46:
                    tableValue = 162;
                    break;
                case 47:
                    tableValue = 45;
                    break;
                case 48:
                    tableValue = 146;
                    break;
                case 49:
                    tableValue = 113;
                    break;
                case 50:
                    tableValue = 136;
                    break;
                case 51:
                    tableValue = 250;
                    break;
                case 52:
                    tableValue = 142;
                    break;
                case 53:
                    tableValue = 117;
                    break;
                case 54:
                    tableValue = 144;
                    break;
                case 55:
                    tableValue = 171;
                    break;
                case 56:
                    tableValue = 128;
                    break;
                case 57:
                    tableValue = 124;
                    break;
                case 58:
                    tableValue = 241;
                    break;
                case 59:
                    tableValue = 149;
                    break;
                case 60:
                    tableValue = 229;
                    break;
                case 61:
                    tableValue = 57;
                    break;
                case 62:
                    tableValue = 85;
                    break;
                case 63:
                    tableValue = 44;
                    break;
                case 64:
                    tableValue = 221;
                    break;
                case 65:
                    tableValue = 86;
                    break;
                case 66:
                    tableValue = 114;
                    break;
                case 67:
                    tableValue = 9;
                    break;
                case 68:
                    tableValue = 222;
                    break;
                case 69:
                    tableValue = 231;
                    break;
                case 70:
                    tableValue = 46;
                    break;
                case 71:
                    tableValue = 88;
                    break;
                case 72:
                    tableValue = 84;
                    break;
                case 73:
                    tableValue = 14;
                    break;
                case 74:
                    tableValue = 12;
                    break;
                case 75:
                    tableValue = 129;
                    break;
                case 76:
                    tableValue = 165;
                    break;
                case 77:
                    tableValue = 111;
                    break;
                case 78:
                    tableValue = 103;
                    break;
                case 79:
                    tableValue = 240;
                    break;
                case 80:
                    tableValue = 255;
                    break;
                case 81:
                    tableValue = 37;
                    break;
                case 82:
                    tableValue = 71;
                    break;
                case 83:
                    tableValue = 0;
                    break;
                case 84:
                    tableValue = 93;
                    break;
                case 85:
                    tableValue = 206;
                    break;
                case 86:
                    tableValue = 208;
                    break;
                case 87:
                    tableValue = 133;
                    break;
                case 88:
                    tableValue = 220;
                    break;
                case 89:
                    tableValue = 207;
                    break;
                case 90:
                    tableValue = 90;
                    break;
                case 91:
                    tableValue = 70;
                    break;
                case 92:
                    tableValue = 191;
                    break;
                case 93:
                    tableValue = 60;
                    break;
                case 94:
                    tableValue = 139;
                    break;
                case 95:
                    tableValue = 54;
                    break;
                case 96:
                    tableValue = 116;
                    break;
                case 97:
                    tableValue = 74;
                    break;
                case 98:
                    tableValue = 122;
                    break;
                case 99:
                    tableValue = 120;
                    break;
                case 100:
                    tableValue = 30;
                    break;
                case 101:
                    tableValue = 190;
                    break;
                case 102:
                    tableValue = 228;
                    break;
                case 103:
                    tableValue = 7;
                    break;
                case 104:
                    tableValue = 216;
                    break;
                case 105:
                    tableValue = 212;
                    break;
                case 106:
                    tableValue = 11;
                    break;
                case 107:
                    tableValue = 40;
                    break;
                case 108:
                    tableValue = 115;
                    break;
                case 109:
                    tableValue = 141;
                    break;
                case 110:
                    tableValue = 161;
                    break;
                case 111:
                    tableValue = 169;
                    break;
                case 112:
                    tableValue = 42;
                    break;
                case 113:
                    tableValue = 27;
                    break;
                case 114:
                    tableValue = 21;
                    break;
                case 115:
                    tableValue = 150;
                    break;
                case 116:
                    tableValue = 61;
                    break;
                case 117:
                    tableValue = 155;
                    break;
                case 118:
                    tableValue = 188;
                    break;
                case 119:
                    tableValue = 6;
                    break;
                case 120:
                    tableValue = 198;
                    break;
                case 121:
                    tableValue = 187;
                    break;
                case 122:
                    tableValue = 25;
                    break;
                case 123:
                    tableValue = 10;
                    break;
                case 124:
                    tableValue = 69;
                    break;
                case 125:
                    tableValue = 176;
                    break;
                case 126:
                    tableValue = 182;
                    break;
                case 127:
                    tableValue = 26;
                    break;
                case 128:
                    tableValue = 118;
                    break;
                case 129:
                    tableValue = 110;
                    break;
                case 130:
                    tableValue = 18;
                    break;
                case 131:
                    tableValue = 223;
                    break;
                case 132:
                    tableValue = 125;
                    break;
                case 133:
                    tableValue = 5;
                    break;
                case 134:
                    tableValue = 156;
                    break;
                case 135:
                    tableValue = 72;
                    break;
                case 136:
                    tableValue = 22;
                    break;
                case 137:
                    tableValue = 36;
                    break;
                case 138:
                    tableValue = 247;
                    break;
                case 139:
                    tableValue = 177;
                    break;
                case 140:
                    tableValue = 17;
                    break;
                case 141:
                    tableValue = 98;
                    break;
                case 142:
                    tableValue = 63;
                    break;
                case 143:
                    tableValue = 168;
                    break;
                case 144:
                    tableValue = 35;
                    break;
                case 145:
                    tableValue = 101;
                    break;
                case 146:
                    tableValue = 50;
                    break;
                case 147:
                    tableValue = 164;
                    break;
                case 148:
                    tableValue = 131;
                    break;
                case 149:
                    tableValue = 234;
                    break;
                case 150:
                    tableValue = 24;
                    break;
                case 151:
                    tableValue = 89;
                    break;
                case 152:
                    tableValue = 64;
                    break;
                case 153:
                    tableValue = 112;
                    break;
                case 154:
                    tableValue = 59;
                    break;
                case 155:
                    tableValue = 97;
                    break;
                case 156:
                    tableValue = 153;
                    break;
                case 157:
                    tableValue = 77;
                    break;
                case 158:
                    tableValue = 184;
                    break;
                case 159:
                    tableValue = 174;
                    break;
                case 160:
                    tableValue = 108;
                    break;
                case 161:
                    tableValue = 123;
                    break;
                case 162:
                    tableValue = 236;
                    break;
                case 163:
                    tableValue = 200;
                    break;
                case 164:
                    tableValue = 230;
                    break;
                case 165:
                    tableValue = 53;
                    break;
                case 166:
                    tableValue = 204;
                    break;
                case 167:
                    tableValue = 56;
                    break;
                case 168:
                    tableValue = 135;
                    break;
                case 169:
                    tableValue = 31;
                    break;
                case 170:
                    tableValue = 251;
                    break;
                case 171:
                    tableValue = 49;
                    break;
                case 172:
                    tableValue = 239;
                    break;
                case 173:
                    tableValue = 224;
                    break;
                case 174:
                    tableValue = 254;
                    break;
                case 175:
                    tableValue = 201;
                    break;
                case 176:
                    tableValue = 16;
                    break;
                case 177:
                    tableValue = 217;
                    break;
                case 178:
                    tableValue = 94;
                    break;
                case 179:
                    tableValue = 160;
                    break;
                case 180:
                    tableValue = 137;
                    break;
                case 181:
                    tableValue = 209;
                    break;
                case 182:
                    tableValue = 126;
                    break;
                case 183:
                    tableValue = 138;
                    break;
                case 184:
                    tableValue = 23;
                    break;
                case 185:
                    tableValue = 183;
                    break;
                case 186:
                    tableValue = 134;
                    break;
                case 187:
                    tableValue = 55;
                    break;
                case 188:
                    tableValue = 43;
                    break;
                case 189:
                    tableValue = 32;
                    break;
                case 190:
                    tableValue = 173;
                    break;
                case 191:
                    tableValue = 218;
                    break;
                case 192:
                    tableValue = 145;
                    break;
                case 193:
                    tableValue = 13;
                    break;
                case 194:
                    tableValue = 29;
                    break;
                case 195:
                    tableValue = 99;
                    break;
                case 196:
                    tableValue = 214;
                    break;
                case 197:
                    tableValue = 95;
                    break;
                case 198:
                    tableValue = 66;
                    break;
                case 199:
                    tableValue = 202;
                    break;
                case 200:
                    tableValue = 76;
                    break;
                case 201:
                    tableValue = 185;
                    break;
                case 202:
                    tableValue = 148;
                    break;
                case 203:
                    tableValue = 219;
                    break;
                case 204:
                    tableValue = 38;
                    break;
                case 205:
                    tableValue = 215;
                    break;
                case 206:
                    tableValue = 81;
                    break;
                case 207:
                    tableValue = 179;
                    break;
                case 208:
                    tableValue = 132;
                    break;
                case 209:
                    tableValue = 58;
                    break;
                case 210:
                    tableValue = 242;
                    break;
                case 211:
                    tableValue = 107;
                    break;
                case 212:
                    tableValue = 75;
                    break;
                case 213:
                    tableValue = 233;
                    break;
                case 214:
                    tableValue = 226;
                    break;
                case 215:
                    tableValue = 4;
                    break;
                case 216:
                    tableValue = 178;
                    break;
                case 217:
                    tableValue = 213;
                    break;
                case 218:
                    tableValue = 147;
                    break;
                case 219:
                    tableValue = 119;
                    break;
                case 220:
                    tableValue = 130;
                    break;
                case 221:
                    tableValue = 2;
                    break;
                case 222:
                    tableValue = 167;
                    break;
                case 223:
                    tableValue = 48;
                    break;
                case 224:
                    tableValue = 96;
                    break;
                case 225:
                    tableValue = 194;
                    break;
                case 226:
                    tableValue = 172;
                    break;
                case 227:
                    tableValue = 246;
                    break;
                case 228:
                    tableValue = 127;
                    break;
                case 229:
                    tableValue = 166;
                    break;
                case 230:
                    tableValue = 8;
                    break;
                case 231:
                    tableValue = 87;
                    break;
                case 232:
                    tableValue = 243;
                    break;
                case 233:
                    tableValue = 252;
                    break;
                case 234:
                    tableValue = 1;
                    break;
                case 235:
                    tableValue = 237;
                    break;
                case 236:
                    tableValue = 140;
                    break;
                case 237:
                    tableValue = 193;
                    break;
                case 238:
                    tableValue = 159;
                    break;
                case 239:
                    tableValue = 79;
                    break;
                case 240:
                    tableValue = 80;
                    break;
                case 241:
                    tableValue = 225;
                    break;
                case 242:
                    tableValue = 199;
                    break;
                case 243:
                    tableValue = 91;
                    break;
                case 244:
                    tableValue = 248;
                    break;
                case 245:
                    tableValue = 52;
                    break;
                case 246:
                    tableValue = 19;
                    break;
                case 247:
                    tableValue = 83;
                    break;
                case 248:
                    tableValue = 203;
                    break;
                case 249:
                    tableValue = 92;
                    break;
                case 250:
                    tableValue = 175;
                    break;
                case 251:
                    tableValue = 227;
                    break;
                case 252:
                    tableValue = 20;
                    break;
                case 253:
                    tableValue = 39;
                    break;
                case 254:
                    tableValue = 51;
                    break;
                default:
                    tableValue = 205;
                    break;
            }
            int salt = tableValue;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - salt;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - salt;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char ch = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    private static IllegalArgumentException unwrapError(IllegalArgumentException ex) {
        return ex;
    }
}
