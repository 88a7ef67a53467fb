package com.jetbrains.crypto.prime;

import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class PrimeUtils {
    private static final BigInteger BIG_ONE;
    private static final BigInteger BIG_TWO;
    private static final BigInteger BIG_THREE;
    private static final String[] STRINGS;
    private static final String[] STRING_CACHE;

    static {
        try {
            long key = 54859660823704L;
            String[] parts = new String[4];
            int count = 0;
            String source = "";
            int sourceLength = ""
                    .length();
            char chunkLength = '\t';
            int position = -1;
            // first block of encoded strings: each chunk is prefixed by its length
            while (true) {
                position++;
                char[] chars = source.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 23;
                            break;
                        case 1:
                            mask = 98;
                            break;
                        case 2:
                            mask = 125;
                            break;
                        case 3:
                            mask = 98;
                            break;
                        case 4:
                            mask = 49;
                            break;
                        case 5:
                            mask = 110;
                            break;
                        default:
                            mask = 2;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (39 ^ mask));
                    index++;
                } while (index < chars.length);
                parts[count++] = new String(chars).intern();
                if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue;
                }
                break;
            }
            // second block of encoded strings, decoded with another key
            source = "";
            sourceLength = ""
                    .length();
            chunkLength = '\u0018';
            position = -1;
            while (true) {
                position++;
                char[] chars = source.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 23;
                            break;
                        case 1:
                            mask = 98;
                            break;
                        case 2:
                            mask = 125;
                            break;
                        case 3:
                            mask = 98;
                            break;
                        case 4:
                            mask = 49;
                            break;
                        case 5:
                            mask = 110;
                            break;
                        default:
                            mask = 2;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (7 ^ mask));
                    index++;
                } while (index < chars.length);
                parts[count++] = new String(chars).intern();
                if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue;
                }
                break;
            }
            STRINGS = parts;
            STRING_CACHE = new String[4];
            Object[] oneArgs = ReflectionHelper.args(1L);
            Method oneMethod = ReflectionHelper.method(-8645673204979675310L, key);
            BigInteger one;
            try {
                one = (BigInteger) oneMethod.invoke(null, oneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BIG_ONE = one;
            Object[] twoArgs = ReflectionHelper.args(2L);
            Method twoMethod = ReflectionHelper.method(-8645673204979675310L, key);
            BigInteger two;
            try {
                two = (BigInteger) twoMethod.invoke(null, twoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BIG_TWO = two;
            Object[] threeArgs = ReflectionHelper.args(3L);
            Method threeMethod = ReflectionHelper.method(-8645673204979675310L, key);
            BigInteger three;
            try {
                three = (BigInteger) threeMethod.invoke(null, threeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BIG_THREE = three;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static PrimeResult generatePrime(BigInteger number, SecureRandom random, long key, int rounds) throws Throwable {
        long checkKey = key ^ 0x181cc146f349L;
        long rangeKey = key ^ 0x13fcb351016dL;
        int flag = PrimeResult.controlFlag();
        try {
            Object[] args = ReflectionHelper.args(number, decryptString(-104331720 - 3331, 104331720 + 16810, (int) key), checkKey);
            Method method = ReflectionHelper.method(-2276919712711395260L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (random == null) {
                throw new IllegalArgumentException(decryptString(-104331720 - 3332, 104331720 + 24363, (int) key));
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        BigInteger value;
        parity: {
            int check;
            bitLength: {
                int expected;
                compare: {
                    roundsValid: {
                        IllegalArgumentException error;
                        try {
                            check = rounds;
                            expected = 1;
                            if (key <= 0L || flag == 0) {
                                break compare;
                            }
                            if (check >= expected) {
                                break roundsValid;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw unwrap(e);
                            } catch (IllegalArgumentException inner) {
                                error = inner;
                                throw unwrap(error);
                            }
                        }
                        try {
                            throw new IllegalArgumentException(decryptString(-104331720 - 3329, 104331720 + 6646, (int) key));
                        } catch (IllegalArgumentException e) {
                            error = e;
                        }
                        throw unwrap(error);
                    }
                    try {
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(-1827312520026438904L, key);
                        try {
                            check = (Integer) method.invoke(number, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        expected = flag;
                        if (key > 0L) {
                            if (expected == 0) {
                                break bitLength;
                            }
                            expected = 2;
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
                try {
                    if (check == expected) {
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(-2277382606893885050L, key);
                        try {
                            return (PrimeResult) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                try {
                    value = number;
                    int bitIndex = flag;
                    if (key > 0L) {
                        if (bitIndex == 0) {
                            break parity;
                        }
                        bitIndex = 0;
                    }
                    Object[] args = ReflectionHelper.args(bitIndex);
                    Method method = ReflectionHelper.method(-1826921910045928382L, key);
                    BigInteger tested = value;
                    try {
                        check = ((Boolean) method.invoke(tested, args)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            try {
                if (check == 0) {
                    Object[] args = ReflectionHelper.args(ReflectionHelper.field(-2277324643765556697L, key).get(null));
                    Method method = ReflectionHelper.method(-2277232282249522134L, key);
                    try {
                        return (PrimeResult) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            value = number;
        }
        BigInteger modulus = value;
        Object[] minusOneArgs = ReflectionHelper.args(ReflectionHelper.field(-2277192125005413276L, key).get(null));
        Method minusOneMethod = ReflectionHelper.method(-2212319210556627958L, key);
        BigInteger minusOneResult;
        try {
            minusOneResult = (BigInteger) minusOneMethod.invoke(number, minusOneArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger numberMinusOne = minusOneResult;
        Object[] minusTwoArgs = ReflectionHelper.args(ReflectionHelper.field(-2277324643765556697L, key).get(null));
        Method minusTwoMethod = ReflectionHelper.method(-2212319210556627958L, key);
        BigInteger minusTwoResult;
        try {
            minusTwoResult = (BigInteger) minusTwoMethod.invoke(number, minusTwoArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger numberMinusTwo = minusTwoResult;
        Object[] bitArgs = ReflectionHelper.noArgs();
        Method bitMethod = ReflectionHelper.method(-2277663274266575058L, key);
        int lowestBit;
        try {
            lowestBit = (Integer) bitMethod.invoke(numberMinusOne, bitArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int shift = lowestBit;
        Object[] shiftArgs = ReflectionHelper.args(shift);
        Method shiftMethod = ReflectionHelper.method(-1826792348358646665L, key);
        BigInteger oddPart;
        int round;
        try {
            oddPart = (BigInteger) shiftMethod.invoke(numberMinusOne, shiftArgs);
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        InvocationTargetException failure;
        roundLoop:
        while (true) {
            Object drawn = null;
            int finished;
            if (round < rounds) {
                // draws the base for this round
                Object[] drawArgs = ReflectionHelper.args(rangeKey, ReflectionHelper.field(-2277324643765556697L, key).get(null), numberMinusTwo, random);
                Method drawMethod = ReflectionHelper.method(-2212240144790793732L, key);
                try {
                    drawn = drawMethod.invoke(null, drawArgs);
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
                    Object[] resultArgs = ReflectionHelper.noArgs();
                    Method resultMethod = ReflectionHelper.method(-2277382606893885050L, key);
                    try {
                        drawn = (PrimeResult) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key >= 0L) {
                        return (PrimeResult) drawn;
                    }
                    finished = 0;
                    continue;
                }
                BigInteger drawnValue;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    drawnValue = (BigInteger) drawn;
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                BigInteger base = drawnValue;
                Object[] gcdArgs = ReflectionHelper.args(modulus);
                Method gcdMethod = ReflectionHelper.method(-2277567500294218004L, key);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) gcdMethod.invoke(base, gcdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger power;
                raise: {
                    BigInteger exponent;
                    exponentReady: {
                        factorCheck: {
                            IllegalArgumentException error;
                            try {
                                power = divisor;
                                if (key <= 0L) {
                                    break raise;
                                }
                                exponent = (BigInteger) ReflectionHelper.field(-2277192125005413276L, key).get(null);
                                if (flag == 0) {
                                    break exponentReady;
                                }
                                Object[] compareArgs = ReflectionHelper.args(exponent);
                                Method compareMethod = ReflectionHelper.method(-1827042161935815268L, key);
                                BigInteger compared = power;
                                int comparison;
                                try {
                                    comparison = (Integer) compareMethod.invoke(compared, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (comparison <= 0) {
                                    break factorCheck;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw unwrap(e);
                                } catch (IllegalArgumentException inner) {
                                    error = inner;
                                    throw unwrap(error);
                                }
                            }
                            try {
                                Object[] factorArgs = ReflectionHelper.args(divisor);
                                Method factorMethod = ReflectionHelper.method(-2277232282249522134L, key);
                                try {
                                    return (PrimeResult) factorMethod.invoke(null, factorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                            throw unwrap(error);
                        }
                        power = base;
                        exponent = oddPart;
                    }
                    Object[] powArgs = ReflectionHelper.args(exponent, modulus);
                    Method powMethod = ReflectionHelper.method(-1827133466544351781L, key);
                    BigInteger raised = power;
                    try {
                        power = (BigInteger) powMethod.invoke(raised, powArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                BigInteger current = power;
                int state;
                nextRound: {
                    advance: {
                        passed: {
                            IllegalArgumentException error;
                            IllegalArgumentException rethrown;
                            failed: {
                                try {
                                    state = flag;
                                    if (key < 0L) {
                                        break nextRound;
                                    }
                                    if (state == 0) {
                                        break advance;
                                    }
                                    BigInteger tested = current;
                                    Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(-2277192125005413276L, key).get(null));
                                    Method equalsMethod = ReflectionHelper.method(-1826636574775998014L, key);
                                    boolean isOne;
                                    try {
                                        isOne = (Boolean) equalsMethod.invoke(tested, equalsArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (isOne) {
                                        break passed;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw unwrap(e);
                                    } catch (IllegalArgumentException inner) {
                                        error = inner;
                                        break failed;
                                    }
                                }
                                int isMinusOne;
                                notMinusOne: {
                                    try {
                                        try {
                                            BigInteger tested = current;
                                            Object[] equalsArgs = ReflectionHelper.args(numberMinusOne);
                                            Method equalsMethod = ReflectionHelper.method(-1826636574775998014L, key);
                                            try {
                                                isMinusOne = ((Boolean) equalsMethod.invoke(tested, equalsArgs)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (flag == 0) {
                                                break notMinusOne;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            error = e;
                                            break failed;
                                        }
                                        if (isMinusOne != 0 && key >= 0L) {
                                            break passed;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        rethrown = e;
                                        throw unwrap(rethrown);
                                    }
                                    isMinusOne = 0;
                                }
                                int primeToBase = isMinusOne;
                                BigInteger previous = current;
                                int step = 1;
                                // repeated squaring of the current power
                                while (true) {
                                    int done;
                                    if (step < shift) {
                                        BigInteger squaredFrom = current;
                                        Object[] squareArgs = ReflectionHelper.args(ReflectionHelper.field(-2277324643765556697L, key).get(null), modulus);
                                        Method squareMethod = ReflectionHelper.method(-1827133466544351781L, key);
                                        try {
                                            current = (BigInteger) squareMethod.invoke(squaredFrom, squareArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        done = 0;
                                    } else {
                                        done = 1;
                                    }
                                    while (true) {
                                        IllegalArgumentException loopError;
                                        IllegalArgumentException loopRethrown;
                                        stepFailed: {
                                            int matches;
                                            int stepFlag;
                                            squared: {
                                                stepDone: {
                                                    if (done == 0) {
                                                        stepNext: {
                                                            BigInteger next;
                                                            keepPrevious: {
                                                                checkOne: {
                                                                    IllegalArgumentException checkError;
                                                                    try {
                                                                        BigInteger tested = current;
                                                                        Object[] equalsArgs = ReflectionHelper.args(numberMinusOne);
                                                                        Method equalsMethod = ReflectionHelper.method(-1826636574775998014L, key);
                                                                        try {
                                                                            matches = ((Boolean) equalsMethod.invoke(tested,
                                                                                    equalsArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        stepFlag = flag;
                                                                        if (key < 0L) {
                                                                            break squared;
                                                                        }
                                                                        if (stepFlag == 0) {
                                                                            break stepDone;
                                                                        }
                                                                        if (flag == 0) {
                                                                            break checkOne;
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        try {
                                                                            throw unwrap(e);
                                                                        } catch (IllegalArgumentException inner) {
                                                                            checkError = inner;
                                                                            throw unwrap(checkError);
                                                                        }
                                                                    }
                                                                    notMinusOneStep: {
                                                                        try {
                                                                            if (matches == 0) {
                                                                                break notMinusOneStep;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            checkError = e;
                                                                            throw unwrap(checkError);
                                                                        }
                                                                        primeToBase = 1;
                                                                        int toggle;
                                                                        try {
                                                                            toggle = flag;
                                                                            if (key >= 0L) {
                                                                                if (toggle != 0) {
                                                                                    done = 1;
                                                                                    continue;
                                                                                }
                                                                                toggle = Application2.isFlagSet() ? 1 : 0;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            try {
                                                                                throw unwrap(e);
                                                                            } catch (IllegalArgumentException inner) {
                                                                                throw unwrap(inner);
                                                                            }
                                                                        }
                                                                        Application2.setFlag(toggle == 0);
                                                                    }
                                                                    try {
                                                                        if (key >= 0L) {
                                                                            next = current;
                                                                            if (flag != 0) {
                                                                                Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(-2277192125005413276L,
                                                                                        key).get(null));
                                                                                Method equalsMethod = ReflectionHelper.method(-1826636574775998014L, key);
                                                                                BigInteger tested = next;
                                                                                try {
                                                                                    matches = ((Boolean) equalsMethod.invoke(tested,
                                                                                            equalsArgs)).booleanValue() ? 1 : 0;
                                                                                    break checkOne;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break keepPrevious;
                                                                        }
                                                                        break stepNext;
                                                                    } catch (IllegalArgumentException e) {
                                                                        throw unwrap(e);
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
                                                        if (flag == 0) {
                                                            done = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    if (key <= 0L) {
                                                        done = 0;
                                                        continue;
                                                    }
                                                    matches = primeToBase;
                                                }
                                                try {
                                                    stepFlag = flag;
                                                } catch (IllegalArgumentException e) {
                                                    loopError = e;
                                                    break stepFailed;
                                                }
                                            }
                                            IllegalArgumentException stepError;
                                            flagRead: {
                                                oneChecked: {
                                                    try {
                                                        if (key < 0L) {
                                                            break flagRead;
                                                        }
                                                        if (stepFlag == 0) {
                                                            break oneChecked;
                                                        }
                                                        if (matches != 0) {
                                                            break passed;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        loopError = e;
                                                        break stepFailed;
                                                    }
                                                    try {
                                                        BigInteger tested = current;
                                                        Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(-2277192125005413276L, key).get(null));
                                                        Method equalsMethod = ReflectionHelper.method(-1826636574775998014L, key);
                                                        try {
                                                            matches = ((Boolean) equalsMethod.invoke(tested, equalsArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        loopRethrown = e;
                                                        throw unwrap(loopRethrown);
                                                    }
                                                }
                                                try {
                                                    stepFlag = flag;
                                                } catch (IllegalArgumentException e) {
                                                    stepError = e;
                                                    throw unwrap(stepError);
                                                }
                                            }
                                            Object outcome;
                                            InvocationTargetException invocationFailure;
                                            factorResult: {
                                                compareDone: {
                                                    lastSquare: {
                                                        squareChecked: {
                                                            try {
                                                                if (stepFlag == 0) {
                                                                    break lastSquare;
                                                                }
                                                                if (matches != 0) {
                                                                    break squareChecked;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                stepError = e;
                                                                throw unwrap(stepError);
                                                            }
                                                            previous = current;
                                                            BigInteger squareBase = current;
                                                            Object[] squareArgs = ReflectionHelper.args(ReflectionHelper.field(-2277324643765556697L, key).get(null),
                                                                    modulus);
                                                            Method squareMethod = ReflectionHelper.method(-1827133466544351781L, key);
                                                            BigInteger squaredValue;
                                                            try {
                                                                squaredValue = (BigInteger) squareMethod.invoke(squareBase, squareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            try {
                                                                Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(-2277192125005413276L, key)
                                                                        .get(null));
                                                                Method equalsMethod = ReflectionHelper.method(-1826636574775998014L, key);
                                                                try {
                                                                    matches = ((Boolean) equalsMethod.invoke(squaredValue,
                                                                            equalsArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (flag == 0) {
                                                                    break lastSquare;
                                                                }
                                                                if (matches == 0) {
                                                                    previous = squaredValue;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                throw unwrap(e);
                                                            }
                                                        }
                                                        BigInteger last = previous;
                                                        Object[] lastMinusArgs = ReflectionHelper.args(ReflectionHelper.field(-2277192125005413276L, key).get(null));
                                                        Method lastMinusMethod = ReflectionHelper.method(-2212319210556627958L, key);
                                                        Object lastMinusOne;
                                                        try {
                                                            lastMinusOne = lastMinusMethod.invoke(last, lastMinusArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        Object[] lastGcdArgs = ReflectionHelper.args(modulus);
                                                        Method lastGcdMethod = ReflectionHelper.method(-2277567500294218004L, key);
                                                        try {
                                                            divisor = (BigInteger) lastGcdMethod.invoke(lastMinusOne, lastGcdArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        try {
                                                            outcome = divisor;
                                                            if (key <= 0L) {
                                                                break factorResult;
                                                            }
                                                            if (flag == 0) {
                                                                break compareDone;
                                                            }
                                                            Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(-2277192125005413276L, key).get(null));
                                                            Method compareMethod = ReflectionHelper.method(-1827042161935815268L, key);
                                                            Object compared = outcome;
                                                            try {
                                                                matches = (Integer) compareMethod.invoke(compared, compareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e) {
                                                            throw unwrap(e);
                                                        }
                                                    }
                                                    if (matches <= 0) {
                                                        Object[] compositeArgs = ReflectionHelper.noArgs();
                                                        Method compositeMethod = ReflectionHelper.method(-2277511220754461360L, key);
                                                        try {
                                                            return (PrimeResult) compositeMethod.invoke(null, compositeArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    outcome = divisor;
                                                }
                                                Object[] factorArgs = ReflectionHelper.args(outcome);
                                                Method factorMethod = ReflectionHelper.method(-2277232282249522134L, key);
                                                try {
                                                    outcome = factorMethod.invoke(null, factorArgs);
                                                } catch (InvocationTargetException e) {
                                                    invocationFailure = e;
                                                    throw invocationFailure.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (PrimeResult) outcome;
                                            } catch (InvocationTargetException e) {
                                                invocationFailure = e;
                                            }
                                            throw invocationFailure.getTargetException();
                                        }
                                        try {
                                            throw unwrap(loopError);
                                        } catch (IllegalArgumentException e) {
                                            loopRethrown = e;
                                        }
                                        throw unwrap(loopRethrown);
                                    }
                                }
                            }
                            try {
                                throw unwrap(error);
                            } catch (IllegalArgumentException e) {
                                rethrown = e;
                            }
                            throw unwrap(rethrown);
                        }
                        round++;
                    }
                    state = flag;
                }
                if (state != 0) {
                    continue roundLoop;
                }
                finished = 1;
            }
            break;
        }
        throw failure.getTargetException();
    }

    private static void validateInput(BigInteger n, String label, long key) throws Throwable {
        int flag = PrimeResult.validationFlag();
        IllegalArgumentException error;
        invalid: {
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            rethrow: {
                InvocationTargetException invocationFailure;
                invoked: {
                    Object value;
                    counted: {
                        try {
                            value = n;
                            if (key < 0L) {
                                break counted;
                            }
                            if (flag == 0) {
                                if (value == null) {
                                    break invalid;
                                }
                                value = n;
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                        try {
                            Object[] args = ReflectionHelper.noArgs();
                            Method method = ReflectionHelper.method(1299188096141408172L, key);
                            Object receiver = value;
                            try {
                                value = method.invoke(receiver, args);
                            } catch (InvocationTargetException e) {
                                invocationFailure = e;
                                break invoked;
                            }
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            break rethrow;
                        }
                    }
                    int result;
                    int minimum;
                    range: {
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                result = (Integer) value;
                            } catch (InvocationTargetException e) {
                                invocationFailure = e;
                                break invoked;
                            }
                            minimum = 1;
                            if (key <= 0L || flag != 0) {
                                break range;
                            }
                            if (result < minimum) {
                                break invalid;
                            }
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            break rethrow;
                        }
                        try {
                            Object[] args = ReflectionHelper.noArgs();
                            Method method = ReflectionHelper.method(1579933256583065665L, key);
                            try {
                                result = (Integer) method.invoke(n, args);
                                minimum = 2;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            rethrown = e;
                            throw unwrap(rethrown);
                        }
                    }
                    try {
                        if (result < minimum) {
                            break invalid;
                        }
                        return;
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw unwrap(error);
                    }
                }
                try {
                    throw invocationFailure.getTargetException();
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
            }
            try {
                throw unwrap(failure);
            } catch (IllegalArgumentException e) {
                rethrown = e;
            }
            throw unwrap(rethrown);
        }
        try {
            throw new IllegalArgumentException("" + label
                    + decryptString(948029310 - (char) -17153, 948029310 - (char) -24276, (int) key));
        } catch (IllegalArgumentException e) {
            error = e;
        }
        throw unwrap(error);
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
        return exception;
    }

    private static String decryptString(int indexKey, int cipherKey, int key) {
        int index = (indexKey ^ key ^ 0x1ce2) & 0xffff;
        if (STRING_CACHE[index] == null) {
            char[] chars = STRINGS[index].toCharArray();
            // the first character selects the offset applied to both key bytes
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 138; break;
                case 1: offset = 32; break;
                case 2: offset = 110; break;
                case 3: offset = 10; break;
                case 4: offset = 12; break;
                case 5: offset = 6; break;
                case 6: offset = 53; break;
                case 7: offset = 229; break;
                case 8: offset = 156; break;
                case 9: offset = 139; break;
                case 10: offset = 244; break;
                case 11: offset = 75; break;
                case 12: offset = 223; break;
                case 13: offset = 45; break;
                case 14: offset = 148; break;
                case 15: offset = 112; break;
                case 16: offset = 40; break;
                case 17: offset = 250; break;
                case 18: offset = 243; break;
                case 19: offset = 245; break;
                case 20: offset = 63; break;
                case 21: offset = 169; break;
                case 22: offset = 43; break;
                case 23: offset = 96; break;
                case 24: offset = 164; break;
                case 25: offset = 206; break;
                case 26: offset = 140; break;
                case 27: offset = 93; break;
                case 28: offset = 20; break;
                case 29: offset = 25; break;
                case 30: offset = 209; break;
                case 31: offset = 224; break;
                case 32: offset = 168; break;
                case 33: offset = 16; break;
                case 34: offset = 126; break;
                case 35: offset = 0; break;
                case 36: offset = 249; break;
                case 37: offset = 5; break;
                case 38: offset = 127; break;
                case 39: offset = 11; break;
                case 40: offset = 68; break;
                case 41: offset = 18; break;
                case 42: offset = 192; break;
                case 43: offset = 51; break;
                case 44: offset = 107; break;
                case 45: offset = 26; break;
                case 46: offset = 234; break;
                case 47: offset = 247; break;
                case 48: offset = 181; break;
                case 49: offset = 81; break;
                case 50: offset = 121; break;
                case 51: offset = 172; break;
                case 52: offset = 86; break;
                case 53: offset = 242; break;
                case 54: offset = 155; break;
                case 55: offset = 99; break;
                case 56: offset = 132; break;
                case 57: offset = 183; break;
                case 58: offset = 171; break;
                case 59: offset = 42; break;
                case 60: offset = 135; break;
                case 61: offset = 160; break;
                case 62: offset = 119; break;
                case 63: offset = 187; break;
                case 64: offset = 129; break;
                case 65: offset = 92; break;
                case 66: offset = 39; break;
                case 67: offset = 141; break;
                case 68: offset = 4; break;
                case 69: offset = 89; break;
                case 70: offset = 67; break;
                case 71: offset = 200; break;
                case 72: offset = 239; break;
                case 73: offset = 174; break;
                case 74: offset = 173; break;
                case 75: offset = 116; break;
                case 76: offset = 219; break;
                case 77: offset = 186; break;
                case 78: offset = 217; break;
                case 79: offset = 163; break;
                case 80: offset = 252; break;
                case 81: offset = 153; break;
                case 82: offset = 225; break;
                case 83: offset = 178; break;
                case 84: offset = 255; break;
                case 85: offset = 180; break;
                case 86: offset = 218; break;
                case 87: offset = 74; break;
                case 88: offset = 69; break;
                case 89: offset = 37; break;
                case 90: offset = 83; break;
                case 91: offset = 15; break;
                case 92: offset = 123; break;
                case 93: offset = 159; break;
                case 94: offset = 88; break;
                case 95: offset = 2; break;
                case 96: offset = 3; break;
                case 97: offset = 59; break;
                case 98: offset = 216; break;
                case 99: offset = 102; break;
                case 100: offset = 34; break;
                case 101: offset = 108; break;
                case 102: offset = 113; break;
                case 103: offset = 36; break;
                case 104: offset = 52; break;
                case 105: offset = 212; break;
                case 106: offset = 157; break;
                case 107: offset = 170; break;
                case 108: offset = 144; break;
                case 109: offset = 214; break;
                case 110: offset = 30; break;
                case 111: offset = 90; break;
                case 112: offset = 193; break;
                case 113: offset = 131; break;
                case 114: offset = 118; break;
                case 115: offset = 227; break;
                case 116: offset = 213; break;
                case 117: offset = 134; break;
                case 118: offset = 147; break;
                case 119: offset = 114; break;
                case 120: offset = 137; break;
                case 121: offset = 203; break;
                case 122: offset = 162; break;
                case 123: offset = 231; break;
                case 124: offset = 8; break;
                case 125: offset = 125; break;
                case 126: offset = 166; break;
                case 127: offset = 182; break;
                case 128: offset = 115; break;
                case 129: offset = 195; break;
                case 130: offset = 189; break;
                case 131: offset = 235; break;
                case 132: offset = 87; break;
                case 133: offset = 66; break;
                case 134: offset = 103; break;
                case 135: offset = 85; break;
                case 136: offset = 167; break;
                case 137: offset = 23; break;
                case 138: offset = 175; break;
                case 139: offset = 232; break;
                case 140: offset = 133; break;
                case 141: offset = 177; break;
                case 142: offset = 165; break;
                case 143: offset = 100; break;
                case 144: offset = 28; break;
                case 145: offset = 220; break;
                case 146: offset = 215; break;
                case 147: offset = 158; break;
                case 148: offset = 31; break;
                case 149: offset = 246; break;
                case 150: offset = 106; break;
                case 151: offset = 13; break;
                case 152: offset = 191; break;
                case 153: offset = 55; break;
                case 154: offset = 238; break;
                case 155: offset = 21; break;
                case 156: offset = 240; break;
                case 157: offset = 146; break;
                case 158: offset = 49; break;
                case 159: offset = 190; break;
                case 160: offset = 251; break;
                case 161: offset = 77; break;
                case 162: offset = 199; break;
                case 163: offset = 104; break;
                case 164: offset = 202; break;
                case 165: offset = 150; break;
                case 166: offset = 54; break;
                case 167: offset = 64; break;
                case 168: offset = 50; break;
                case 169: offset = 65; break;
                case 170: offset = 84; break;
                case 171: offset = 207; break;
                case 172: offset = 22; break;
                case 173: offset = 24; break;
                case 174: offset = 76; break;
                case 175: offset = 201; break;
                case 176: offset = 27; break;
                case 177: offset = 152; break;
                case 178: offset = 35; break;
                case 179: offset = 91; break;
                case 180: offset = 60; break;
                case 181: offset = 248; break;
                case 182: offset = 142; break;
                case 183: offset = 46; break;
                case 184: offset = 82; break;
                case 185: offset = 38; break;
                case 186: offset = 29; break;
                case 187: offset = 1; break;
                case 188: offset = 95; break;
                case 189: offset = 56; break;
                case 190: offset = 194; break;
                case 191: offset = 94; break;
                case 192: offset = 101; break;
                case 193: offset = 48; break;
                case 194: offset = 149; break;
                case 195: offset = 208; break;
                case 196: offset = 198; break;
                case 197: offset = 80; break;
                case 198: offset = 71; break;
                case 199: offset = 111; break;
                case 200: offset = 72; break;
                case 201: offset = 62; break;
                case 202: offset = 204; break;
                case 203: offset = 79; break;
                case 204: offset = 226; break;
                case 205: offset = 124; break;
                case 206: offset = 73; break;
                case 207: offset = 236; break;
                case 208: offset = 130; break;
                case 209: offset = 161; break;
                case 210: offset = 185; break;
                case 211: offset = 188; break;
                case 212: offset = 70; break;
                case 213: offset = 230; break;
                case 214: offset = 122; break;
                case 215: offset = 154; break;
                case 216: offset = 19; break;
                case 217: offset = 179; break;
                case 218: offset = 136; break;
                case 219: offset = 184; break;
                case 220: offset = 7; break;
                case 221: offset = 241; break;
                case 222: offset = 151; break;
                case 223: offset = 128; break;
                case 224: offset = 109; break;
                case 225: offset = 228; break;
                case 226: offset = 253; break;
                case 227: offset = 58; break;
                case 228: offset = 9; break;
                case 229: offset = 176; break;
                case 230: offset = 33; break;
                case 231: offset = 47; break;
                case 232: offset = 197; break;
                case 233: offset = 78; break;
                case 234: offset = 57; break;
                case 235: offset = 211; break;
                case 236: offset = 196; break;
                case 237: offset = 105; break;
                case 238: offset = 117; break;
                case 239: offset = 145; break;
                case 240: offset = 120; break;
                case 241: offset = 143; break;
                case 242: offset = 221; break;
                case 243: offset = 254; break;
                case 244: offset = 61; break;
                case 245: offset = 210; break;
                case 246: offset = 44; break;
                case 247: offset = 237; break;
                case 248: offset = 205; break;
                case 249: offset = 97; break;
                case 250: offset = 222; break;
                case 251: offset = 17; break;
                case 252: offset = 233; break;
                case 253: offset = 14; break;
                case 254: offset = 41; break;
                default: offset = 98; break;
            }
            int shift = offset;
            int mixed;
            int low = ((mixed = cipherKey ^ key) & 0xff) - shift;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - shift;
            if (high < 0) {
                high += 256;
            }
            // even positions use the low key byte, odd positions the high one
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char c = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (c ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
                }
            }
            STRING_CACHE[index] = new String(chars).intern();
        }
        return STRING_CACHE[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
