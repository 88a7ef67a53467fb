package com.jetbrains.primes;

import com.intellij.ide.support.ProjectContext;
import com.intellij.ide.support.licensing.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class PrimeGenerator
{
    private static final BigInteger ONE;
    private static final BigInteger TWO;
    private static final BigInteger THREE;
    private static final String[] strings;
    private static final String[] cache;

    // Decodes the string table and resolves the BigInteger constants reflectively.
    static
    {
        try
        {
            long key = 25526317048654L;
            String[] decoded = new String[4];
            int count = 0;
            String encoded = "";
            int encodedLength = "".length();
            char chunkLength = '\t';
            int position = -1;
            chunks:
            while (true)
            {
                int salt = 19;
                position++;
                String chunk = encoded.substring(position, position + chunkLength);
                int mode = -1;
                while (true)
                {
                    int currentMode = mode;
                    int modeCopy = mode;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int charIndex = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int saltValue = salt;
                    int pending;
                    if (charCount <= 1)
                    {
                        pending = 0;
                    }
                    else
                    {
                        pending = 1;
                    }
                    while (true)
                    {
                        if (pending != 0)
                        {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int saltCopy = saltValue;
                            limit = limitCopy;
                            if (limitCopy <= charIndex)
                            {
                                String value = new String(buffer).intern();
                                int limitSnapshot = limit;
                                switch (currentMode)
                                {
                                    case 0:
                                    {
                                        decoded[count++] = value;
                                        if ((position += chunkLength) < encodedLength)
                                        {
                                            chunkLength = encoded.charAt(position);
                                            break;
                                        }
                                        strings = decoded;
                                        cache = new String[4];
                                        Object[] oneArgs = ReflectionHelper.args(1L);
                                        Method oneMethod = ReflectionHelper.method(7481185987653811851L, key);
                                        BigInteger one;
                                        try
                                        {
                                            one = (BigInteger) oneMethod.invoke(null, oneArgs);
                                        }
                                        catch (InvocationTargetException e)
                                        {
                                            throw e.getTargetException();
                                        }
                                        ONE = one;
                                        Object[] twoArgs = ReflectionHelper.args(2L);
                                        Method twoMethod = ReflectionHelper.method(7481185987653811851L, key);
                                        BigInteger two;
                                        try
                                        {
                                            two = (BigInteger) twoMethod.invoke(null, twoArgs);
                                        }
                                        catch (InvocationTargetException e)
                                        {
                                            throw e.getTargetException();
                                        }
                                        TWO = two;
                                        Object[] threeArgs = ReflectionHelper.args(3L);
                                        Method threeMethod = ReflectionHelper.method(7481185987653811851L, key);
                                        BigInteger three;
                                        try
                                        {
                                            three = (BigInteger) threeMethod.invoke(null, threeArgs);
                                        }
                                        catch (InvocationTargetException e)
                                        {
                                            throw e.getTargetException();
                                        }
                                        THREE = three;
                                        break chunks;
                                    }
                                    default:
                                        decoded[count++] = value;
                                        if ((position += chunkLength) < encodedLength)
                                        {
                                            chunkLength = encoded.charAt(position);
                                            continue chunks;
                                        }
                                        encoded = "";
                                        encodedLength = "".length();
                                        chunkLength = '\u0018';
                                        position = -1;
                                        break;
                                }
                                salt = 52;
                                position++;
                                chunk = encoded.substring(position, position + chunkLength);
                                mode = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        int xorSalt = saltValue;
                        char[] target = buffer;
                        int targetIndex = charIndex;
                        while (true)
                        {
                            char[] output = target;
                            int outputIndex = targetIndex;
                            int mixSalt = xorSalt;
                            char current = target[targetIndex];
                            int mixin;
                            switch (charIndex % 7)
                            {
                                case 0:
                                    mixin = 102;
                                    break;
                                case 1:
                                    mixin = 66;
                                    break;
                                case 2:
                                    mixin = 99;
                                    break;
                                case 3:
                                    mixin = 67;
                                    break;
                                case 4:
                                    mixin = 113;
                                    break;
                                case 5:
                                    mixin = 33;
                                    break;
                                default:
                                    mixin = 2;
                                    break;
                            }
                            output[outputIndex] = (char) (current ^ (mixSalt ^ mixin));
                            charIndex++;
                            if (saltValue != 0)
                            {
                                pending = 1;
                                break;
                            }
                            xorSalt = saltValue;
                            target = buffer;
                            targetIndex = saltValue;
                        }
                    }
                }
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public static ProbablePrime findProbablePrime(BigInteger bound, SecureRandom random, int minimalCertainty, short maxIterations, int certainty, int maxDiversion) throws Throwable
    {
        long key = (long) minimalCertainty << 32 | (long) maxIterations << 48 >>> 32 | (long) maxDiversion << 48 >>> 48;
        long checkKey = key ^ 0x2add0403417fL;
        int checkHigh = (int) (checkKey >>> 32);
        int checkMiddle = (int) (checkKey << 32 >>> 48);
        int checkLow = (int) (checkKey << 48 >>> 48);
        long randomKey = key ^ 0x5f94fc93eb19L;
        int flag = ProbablePrime.isFlagged() ? 1 : 0;
        try
        {
            Object[] checkArgs = ReflectionHelper.args(checkHigh, (short) checkMiddle, bound,
                    decrypt(-75889530 + -(char) -30998, 75889530 + (char) -20251, (int) key), checkLow);
            Method checkMethod = ReflectionHelper.method(1308593536881877284L, key);
            try
            {
                checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            if (random == null)
            {
                throw new IllegalArgumentException(decrypt(-75889530 + -(char) -30999, 75889530 + (char) -25184, (int) key));
            }
        }
        catch (IllegalArgumentException e)
        {
            throw passThrough(e);
        }
        BigInteger value;
        prepared:
        {
            int state;
            parityChecked:
            {
                int threshold;
                certaintyChecked:
                {
                    certaintyValid:
                    {
                        IllegalArgumentException error;
                        try
                        {
                            state = certainty;
                            threshold = 1;
                            if (minimalCertainty <= 0 || flag != 0)
                            {
                                break certaintyChecked;
                            }
                            if (state >= threshold)
                            {
                                break certaintyValid;
                            }
                        }
                        catch (IllegalArgumentException e1)
                        {
                            try
                            {
                                throw passThrough(e1);
                            }
                            catch (IllegalArgumentException e2)
                            {
                                error = e2;
                                throw passThrough(error);
                            }
                        }
                        try
                        {
                            throw new IllegalArgumentException(decrypt(-75889530 + -(char) -31000, -75889530 + -(char) -29678,
                                    (int) key));
                        }
                        catch (IllegalArgumentException e1)
                        {
                            error = e1;
                        }
                        throw passThrough(error);
                    }
                    try
                    {
                        Object[] sizeArgs = ReflectionHelper.noArgs();
                        Method sizeMethod = ReflectionHelper.method(1506561940650683176L, key);
                        try
                        {
                            state = (Integer) sizeMethod.invoke(bound, sizeArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }
                        threshold = flag;
                        if (minimalCertainty >= 0)
                        {
                            if (threshold != 0)
                            {
                                break parityChecked;
                            }
                            threshold = 2;
                        }
                    }
                    catch (IllegalArgumentException e)
                    {
                        throw passThrough(e);
                    }
                }
                try
                {
                    if (state == threshold)
                    {
                        Object[] fallbackArgs = ReflectionHelper.noArgs();
                        Method fallbackMethod = ReflectionHelper.method(1308659752519436591L, key);
                        try
                        {
                            return (ProbablePrime) fallbackMethod.invoke(null, fallbackArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }
                    }
                }
                catch (IllegalArgumentException e)
                {
                    throw passThrough(e);
                }
                try
                {
                    value = bound;
                    int bitIndex = flag;
                    if (minimalCertainty > 0)
                    {
                        if (bitIndex != 0)
                        {
                            break prepared;
                        }
                        bitIndex = 0;
                    }
                    Object[] bitArgs = ReflectionHelper.args(bitIndex);
                    Method bitMethod = ReflectionHelper.method(1506884274895693629L, key);
                    BigInteger receiver = value;
                    try
                    {
                        state = ((Boolean) bitMethod.invoke(receiver, bitArgs)).booleanValue() ? 1 : 0;
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }
                }
                catch (IllegalArgumentException e)
                {
                    throw passThrough(e);
                }
            }
            try
            {
                if (state == 0)
                {
                    Object[] wrapArgs = ReflectionHelper.args(ReflectionHelper.field(1308772413097271786L, key).get(null));
                    Method wrapMethod = ReflectionHelper.method(1308824706423479100L, key);
                    try
                    {
                        return (ProbablePrime) wrapMethod.invoke(null, wrapArgs);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalArgumentException e)
            {
                throw passThrough(e);
            }
            value = bound;
        }
        BigInteger base = value;
        Object[] lowerArgs = ReflectionHelper.args(ReflectionHelper.field(1308342829361958037L, key).get(null));
        Method lowerMethod = ReflectionHelper.method(1369255526481689459L, key);
        BigInteger lowerResult;
        try
        {
            lowerResult = (BigInteger) lowerMethod.invoke(bound, lowerArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }
        BigInteger lowerBound = lowerResult;
        Object[] upperArgs = ReflectionHelper.args(ReflectionHelper.field(1308772413097271786L, key).get(null));
        Method upperMethod = ReflectionHelper.method(1369255526481689459L, key);
        BigInteger upperResult;
        try
        {
            upperResult = (BigInteger) upperMethod.invoke(bound, upperArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }
        BigInteger upperBound = upperResult;
        Object[] shiftArgs = ReflectionHelper.noArgs();
        Method shiftMethod = ReflectionHelper.method(1308383745991606562L, key);
        int shiftResult;
        try
        {
            shiftResult = (Integer) shiftMethod.invoke(lowerBound, shiftArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }
        int shift = shiftResult;
        Object[] shiftedArgs = ReflectionHelper.args(shift);
        Method shiftedMethod = ReflectionHelper.method(1506512757210535669L, key);
        BigInteger shifted;
        int attempt;
        try
        {
            shifted = (BigInteger) shiftedMethod.invoke(lowerBound, shiftedArgs);
            attempt = 0;
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }
        InvocationTargetException failure;
        attempts:
        while (true)
        {
            Object sample = null;
            int exhausted;
            if (attempt < certainty)
            {
                Object[] sampleArgs = ReflectionHelper.args(randomKey, ReflectionHelper.field(1308772413097271786L, key).get(null), upperBound, random);
                Method sampleMethod = ReflectionHelper.method(1369318473600565517L, key);
                try
                {
                    sample = sampleMethod.invoke(null, sampleArgs);
                }
                catch (InvocationTargetException e1)
                {
                    failure = e1;
                    break;
                }
                exhausted = 0;
            }
            else
            {
                exhausted = 1;
            }
            while (true)
            {
                if (exhausted != 0)
                {
                    Object[] fallbackArgs = ReflectionHelper.noArgs();
                    Method fallbackMethod = ReflectionHelper.method(1308659752519436591L, key);
                    try
                    {
                        sample = (ProbablePrime) fallbackMethod.invoke(null, fallbackArgs);
                    }
                    catch (InvocationTargetException e1)
                    {
                        throw e1.getTargetException();
                    }
                    if (maxIterations <= 0)
                    {
                        return (ProbablePrime) sample;
                    }
                    exhausted = 0;
                    continue;
                }
                BigInteger sampleValue;
                try
                {
                    if (false)
                    {
                        throw (InvocationTargetException) null;
                    }
                    sampleValue = (BigInteger) sample;
                }
                catch (InvocationTargetException e1)
                {
                    failure = e1;
                    break;
                }
                BigInteger witness = sampleValue;
                Object[] witnessArgs = ReflectionHelper.args(base);
                Method witnessMethod = ReflectionHelper.method(1308490833788147625L, key);
                BigInteger reduced;
                try
                {
                    reduced = (BigInteger) witnessMethod.invoke(witness, witnessArgs);
                }
                catch (InvocationTargetException e1)
                {
                    throw e1.getTargetException();
                }
                BigInteger current;
                powered:
                {
                    BigInteger operand;
                    exponentReady:
                    {
                        smallWitness:
                        {
                            IllegalArgumentException e1;
                            try
                            {
                                current = reduced;
                                if (maxIterations >= 0)
                                {
                                    break powered;
                                }
                                operand = (BigInteger) ReflectionHelper.field(1308342829361958037L, key).get(null);
                                if (flag != 0)
                                {
                                    break exponentReady;
                                }
                                Object[] compareArgs = ReflectionHelper.args(operand);
                                Method compareMethod = ReflectionHelper.method(1506859339530637161L, key);
                                BigInteger receiver = current;
                                int comparison;
                                try
                                {
                                    comparison = (Integer) compareMethod.invoke(receiver, compareArgs);
                                }
                                catch (InvocationTargetException e2)
                                {
                                    throw e2.getTargetException();
                                }
                                if (comparison <= 0)
                                {
                                    break smallWitness;
                                }
                            }
                            catch (IllegalArgumentException e2)
                            {
                                try
                                {
                                    throw passThrough(e2);
                                }
                                catch (IllegalArgumentException e3)
                                {
                                    e1 = e3;
                                    throw passThrough(e1);
                                }
                            }
                            try
                            {
                                Object[] wrapArgs = ReflectionHelper.args(reduced);
                                Method wrapMethod = ReflectionHelper.method(1308824706423479100L, key);
                                try
                                {
                                    return (ProbablePrime) wrapMethod.invoke(null, wrapArgs);
                                }
                                catch (InvocationTargetException e2)
                                {
                                    throw e2.getTargetException();
                                }
                            }
                            catch (IllegalArgumentException e2)
                            {
                                e1 = e2;
                            }
                            throw passThrough(e1);
                        }
                        current = witness;
                        operand = shifted;
                    }
                    Object[] powerArgs = ReflectionHelper.args(operand, base);
                    Method powerMethod = ReflectionHelper.method(1506687846930788251L, key);
                    BigInteger receiver = current;
                    try
                    {
                        current = (BigInteger) powerMethod.invoke(receiver, powerArgs);
                    }
                    catch (InvocationTargetException e1)
                    {
                        throw e1.getTargetException();
                    }
                }
                BigInteger result = current;
                int pendingFlag;
                roundDone:
                {
                    flagged:
                    {
                        accepted:
                        {
                            IllegalArgumentException e1;
                            IllegalArgumentException e2;
                            failed:
                            {
                                try
                                {
                                    pendingFlag = flag;
                                    if (minimalCertainty < 0)
                                    {
                                        break roundDone;
                                    }
                                    if (pendingFlag != 0)
                                    {
                                        break flagged;
                                    }
                                    BigInteger receiver = result;
                                    Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(1308342829361958037L, key).get(null));
                                    Method compareMethod = ReflectionHelper.method(1507177880393817780L, key);
                                    boolean isEqual;
                                    try
                                    {
                                        isEqual = (Boolean) compareMethod.invoke(receiver, compareArgs);
                                    }
                                    catch (InvocationTargetException e3)
                                    {
                                        throw e3.getTargetException();
                                    }
                                    if (isEqual)
                                    {
                                        break accepted;
                                    }
                                }
                                catch (IllegalArgumentException e3)
                                {
                                    try
                                    {
                                        throw passThrough(e3);
                                    }
                                    catch (IllegalArgumentException e4)
                                    {
                                        e1 = e4;
                                        break failed;
                                    }
                                }
                                int matches;
                                compared:
                                {
                                    try
                                    {
                                        try
                                        {
                                            BigInteger receiver = result;
                                            Object[] compareArgs = ReflectionHelper.args(lowerBound);
                                            Method compareMethod = ReflectionHelper.method(1507177880393817780L, key);
                                            try
                                            {
                                                matches = ((Boolean) compareMethod.invoke(receiver, compareArgs)).booleanValue()
                                                        ? 1 : 0;
                                            }
                                            catch (InvocationTargetException e3)
                                            {
                                                throw e3.getTargetException();
                                            }
                                            if (flag != 0)
                                            {
                                                break compared;
                                            }
                                        }
                                        catch (IllegalArgumentException e3)
                                        {
                                            e1 = e3;
                                            break failed;
                                        }
                                        if (matches != 0 && minimalCertainty > 0)
                                        {
                                            break accepted;
                                        }
                                    }
                                    catch (IllegalArgumentException e3)
                                    {
                                        e2 = e3;
                                        throw passThrough(e2);
                                    }
                                    matches = 0;
                                }
                                int matched = matches;
                                BigInteger previous = result;
                                int round = 1;
                                while (true)
                                {
                                    int done;
                                    if (round < shift)
                                    {
                                        BigInteger receiver = result;
                                        Object[] powerArgs = ReflectionHelper.args(ReflectionHelper.field(1308772413097271786L, key).get(null), base);
                                        Method powerMethod = ReflectionHelper.method(1506687846930788251L, key);
                                        try
                                        {
                                            result = (BigInteger) powerMethod.invoke(receiver, powerArgs);
                                        }
                                        catch (InvocationTargetException e3)
                                        {
                                            throw e3.getTargetException();
                                        }
                                        done = 0;
                                    }
                                    else
                                    {
                                        done = 1;
                                    }
                                    while (true)
                                    {
                                        IllegalArgumentException e3;
                                        IllegalArgumentException e4;
                                        rethrow:
                                        {
                                            int test;
                                            int roundFlag;
                                            squaredCheck:
                                            {
                                                skipSquare:
                                                {
                                                    if (done == 0)
                                                    {
                                                        nextRound:
                                                        {
                                                            BigInteger latest;
                                                            advance:
                                                            {
                                                                evaluate:
                                                                {
                                                                    IllegalArgumentException e5;
                                                                    try
                                                                    {
                                                                        BigInteger receiver = result;
                                                                        Object[] compareArgs = ReflectionHelper.args(lowerBound);
                                                                        Method compareMethod = ReflectionHelper.method(1507177880393817780L, key);
                                                                        try
                                                                        {
                                                                            test = ((Boolean) compareMethod.invoke(receiver,
                                                                                    compareArgs)).booleanValue() ? 1 : 0;
                                                                        }
                                                                        catch (InvocationTargetException e6)
                                                                        {
                                                                            throw e6.getTargetException();
                                                                        }
                                                                        roundFlag = flag;
                                                                        if (maxIterations > 0)
                                                                        {
                                                                            break squaredCheck;
                                                                        }
                                                                        if (roundFlag != 0)
                                                                        {
                                                                            break skipSquare;
                                                                        }
                                                                        if (flag != 0)
                                                                        {
                                                                            break evaluate;
                                                                        }
                                                                    }
                                                                    catch (IllegalArgumentException e6)
                                                                    {
                                                                        try
                                                                        {
                                                                            throw passThrough(e6);
                                                                        }
                                                                        catch (IllegalArgumentException e7)
                                                                        {
                                                                            e5 = e7;
                                                                            throw passThrough(e5);
                                                                        }
                                                                    }
                                                                    noMatch:
                                                                    {
                                                                        try
                                                                        {
                                                                            if (test == 0)
                                                                            {
                                                                                break noMatch;
                                                                            }
                                                                        }
                                                                        catch (IllegalArgumentException e6)
                                                                        {
                                                                            e5 = e6;
                                                                            throw passThrough(e5);
                                                                        }
                                                                        matched = 1;
                                                                        try
                                                                        {
                                                                            int size = flag;
                                                                            if (minimalCertainty >= 0)
                                                                            {
                                                                                if (size == 0)
                                                                                {
                                                                                    done = 1;
                                                                                    continue;
                                                                                }
                                                                                size = 5;
                                                                                ProjectContext.update(new String[size]);
                                                                            }
                                                                            else
                                                                            {
                                                                                ProjectContext.update(new String[size]);
                                                                            }
                                                                        }
                                                                        catch (IllegalArgumentException e6)
                                                                        {
                                                                            throw passThrough(e6);
                                                                        }
                                                                    }
                                                                    try
                                                                    {
                                                                        if (minimalCertainty >= 0)
                                                                        {
                                                                            latest = result;
                                                                            if (flag == 0)
                                                                            {
                                                                                Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(1308342829361958037L,
                                                                                        key).get(null));
                                                                                Method compareMethod = ReflectionHelper.method(1507177880393817780L, key);
                                                                                BigInteger receiver = latest;
                                                                                try
                                                                                {
                                                                                    test = ((Boolean) compareMethod.invoke(receiver,
                                                                                            compareArgs)).booleanValue() ? 1 : 0;
                                                                                    break evaluate;
                                                                                }
                                                                                catch (InvocationTargetException e6)
                                                                                {
                                                                                    throw e6.getTargetException();
                                                                                }
                                                                            }
                                                                            break advance;
                                                                        }
                                                                        break nextRound;
                                                                    }
                                                                    catch (IllegalArgumentException e6)
                                                                    {
                                                                        throw passThrough(e6);
                                                                    }
                                                                }
                                                                if (test != 0)
                                                                {
                                                                    done = 1;
                                                                    continue;
                                                                }
                                                                latest = result;
                                                            }
                                                            previous = latest;
                                                            round++;
                                                        }
                                                        if (flag != 0)
                                                        {
                                                            done = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    if (maxDiversion <= 0)
                                                    {
                                                        done = 0;
                                                        continue;
                                                    }
                                                    test = matched;
                                                }
                                                try
                                                {
                                                    roundFlag = flag;
                                                }
                                                catch (IllegalArgumentException e5)
                                                {
                                                    e3 = e5;
                                                    break rethrow;
                                                }
                                            }
                                            IllegalArgumentException e5;
                                            finalCheck:
                                            {
                                                recheck:
                                                {
                                                    try
                                                    {
                                                        if (minimalCertainty <= 0)
                                                        {
                                                            break finalCheck;
                                                        }
                                                        if (roundFlag != 0)
                                                        {
                                                            break recheck;
                                                        }
                                                        if (test != 0)
                                                        {
                                                            break accepted;
                                                        }
                                                    }
                                                    catch (IllegalArgumentException e6)
                                                    {
                                                        e3 = e6;
                                                        break rethrow;
                                                    }
                                                    try
                                                    {
                                                        BigInteger receiver = result;
                                                        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(1308342829361958037L, key).get(null));
                                                        Method compareMethod = ReflectionHelper.method(1507177880393817780L, key);
                                                        try
                                                        {
                                                            test = ((Boolean) compareMethod.invoke(receiver, compareArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        }
                                                        catch (InvocationTargetException e6)
                                                        {
                                                            throw e6.getTargetException();
                                                        }
                                                    }
                                                    catch (IllegalArgumentException e6)
                                                    {
                                                        e4 = e6;
                                                        throw passThrough(e4);
                                                    }
                                                }
                                                try
                                                {
                                                    roundFlag = flag;
                                                }
                                                catch (IllegalArgumentException e6)
                                                {
                                                    e5 = e6;
                                                    throw passThrough(e5);
                                                }
                                            }
                                            Object outcome;
                                            InvocationTargetException e6;
                                            converted:
                                            {
                                                wrapping:
                                                {
                                                    checking:
                                                    {
                                                        alreadyFound:
                                                        {
                                                            try
                                                            {
                                                                if (roundFlag != 0)
                                                                {
                                                                    break checking;
                                                                }
                                                                if (test != 0)
                                                                {
                                                                    break alreadyFound;
                                                                }
                                                            }
                                                            catch (IllegalArgumentException e7)
                                                            {
                                                                e5 = e7;
                                                                throw passThrough(e5);
                                                            }
                                                            previous = result;
                                                            BigInteger receiver = result;
                                                            Object[] powerArgs = ReflectionHelper.args(ReflectionHelper.field(1308772413097271786L, key).get(null),
                                                                    base);
                                                            Method powerMethod = ReflectionHelper.method(1506687846930788251L, key);
                                                            BigInteger next;
                                                            try
                                                            {
                                                                next = (BigInteger) powerMethod.invoke(receiver, powerArgs);
                                                            }
                                                            catch (InvocationTargetException e7)
                                                            {
                                                                throw e7.getTargetException();
                                                            }
                                                            try
                                                            {
                                                                Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(1308342829361958037L, key)
                                                                        .get(null));
                                                                Method compareMethod = ReflectionHelper.method(1507177880393817780L, key);
                                                                try
                                                                {
                                                                    test = ((Boolean) compareMethod.invoke(next,
                                                                            compareArgs)).booleanValue() ? 1 : 0;
                                                                }
                                                                catch (InvocationTargetException e7)
                                                                {
                                                                    throw e7.getTargetException();
                                                                }
                                                                if (flag != 0)
                                                                {
                                                                    break checking;
                                                                }
                                                                if (test == 0)
                                                                {
                                                                    previous = next;
                                                                }
                                                            }
                                                            catch (IllegalArgumentException e7)
                                                            {
                                                                throw passThrough(e7);
                                                            }
                                                        }
                                                        BigInteger receiver = previous;
                                                        Object[] adjustArgs = ReflectionHelper.args(ReflectionHelper.field(1308342829361958037L, key).get(null));
                                                        Method adjustMethod = ReflectionHelper.method(1369255526481689459L, key);
                                                        Object adjusted;
                                                        try
                                                        {
                                                            adjusted = adjustMethod.invoke(receiver, adjustArgs);
                                                        }
                                                        catch (InvocationTargetException e7)
                                                        {
                                                            throw e7.getTargetException();
                                                        }
                                                        Object[] reduceArgs = ReflectionHelper.args(base);
                                                        Method reduceMethod = ReflectionHelper.method(1308490833788147625L, key);
                                                        try
                                                        {
                                                            reduced = (BigInteger) reduceMethod.invoke(adjusted, reduceArgs);
                                                        }
                                                        catch (InvocationTargetException e7)
                                                        {
                                                            throw e7.getTargetException();
                                                        }
                                                        try
                                                        {
                                                            outcome = reduced;
                                                            if (maxDiversion < 0)
                                                            {
                                                                break converted;
                                                            }
                                                            if (flag != 0)
                                                            {
                                                                break wrapping;
                                                            }
                                                            Object[] signArgs = ReflectionHelper.args(ReflectionHelper.field(1308342829361958037L, key).get(null));
                                                            Method signMethod = ReflectionHelper.method(1506859339530637161L, key);
                                                            Object target = outcome;
                                                            try
                                                            {
                                                                test = (Integer) signMethod.invoke(target, signArgs);
                                                            }
                                                            catch (InvocationTargetException e7)
                                                            {
                                                                throw e7.getTargetException();
                                                            }
                                                        }
                                                        catch (IllegalArgumentException e7)
                                                        {
                                                            throw passThrough(e7);
                                                        }
                                                    }
                                                    if (test <= 0)
                                                    {
                                                        Object[] resultArgs = ReflectionHelper.noArgs();
                                                        Method resultMethod = ReflectionHelper.method(1308536415417497387L, key);
                                                        try
                                                        {
                                                            return (ProbablePrime) resultMethod.invoke(null, resultArgs);
                                                        }
                                                        catch (InvocationTargetException e7)
                                                        {
                                                            throw e7.getTargetException();
                                                        }
                                                    }
                                                    outcome = reduced;
                                                }
                                                Object[] wrapArgs = ReflectionHelper.args(outcome);
                                                Method wrapMethod = ReflectionHelper.method(1308824706423479100L, key);
                                                try
                                                {
                                                    outcome = wrapMethod.invoke(null, wrapArgs);
                                                }
                                                catch (InvocationTargetException e7)
                                                {
                                                    e6 = e7;
                                                    throw e6.getTargetException();
                                                }
                                            }
                                            try
                                            {
                                                if (false)
                                                {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (ProbablePrime) outcome;
                                            }
                                            catch (InvocationTargetException e7)
                                            {
                                                e6 = e7;
                                            }
                                            throw e6.getTargetException();
                                        }
                                        try
                                        {
                                            throw passThrough(e3);
                                        }
                                        catch (IllegalArgumentException e5)
                                        {
                                            e4 = e5;
                                        }
                                        throw passThrough(e4);
                                    }
                                }
                            }
                            try
                            {
                                throw passThrough(e1);
                            }
                            catch (IllegalArgumentException e3)
                            {
                                e2 = e3;
                            }
                            throw passThrough(e2);
                        }
                        attempt++;
                    }
                    pendingFlag = flag;
                }
                if (pendingFlag == 0)
                {
                    continue attempts;
                }
                exhausted = 1;
            }
            break;
        }
        throw failure.getTargetException();
    }

    private static void checkCondition(int epoch, short seed, BigInteger k, String name, int mixer) throws Throwable
    {
        long key = (long) epoch << 32 | (long) seed << 48 >>> 32 | (long) mixer << 48 >>> 48;
        boolean flag = ProbablePrime.isFlagged();
        IllegalArgumentException error;
        invalid:
        {
            BigInteger value;
            try
            {
                value = k;
                if (!flag)
                {
                    if (value == null)
                    {
                        break invalid;
                    }
                    value = k;
                }
            }
            catch (IllegalArgumentException e1)
            {
                throw passThrough(e1);
            }
            int size;
            int minimum;
            checked:
            {
                IllegalArgumentException e1;
                try
                {
                    Object[] sizeArgs = ReflectionHelper.noArgs();
                    Method sizeMethod = ReflectionHelper.method(5944173353545166596L, key);
                    BigInteger receiver = value;
                    try
                    {
                        size = (Integer) sizeMethod.invoke(receiver, sizeArgs);
                    }
                    catch (InvocationTargetException e2)
                    {
                        throw e2.getTargetException();
                    }
                    minimum = 1;
                    if (seed > 0 || flag)
                    {
                        break checked;
                    }
                    if (size < minimum)
                    {
                        break invalid;
                    }
                }
                catch (IllegalArgumentException e2)
                {
                    try
                    {
                        throw passThrough(e2);
                    }
                    catch (IllegalArgumentException e3)
                    {
                        e1 = e3;
                        throw passThrough(e1);
                    }
                }
                try
                {
                    Object[] lengthArgs = ReflectionHelper.noArgs();
                    Method lengthMethod = ReflectionHelper.method(6167478235796351575L, key);
                    try
                    {
                        size = (Integer) lengthMethod.invoke(k, lengthArgs);
                        minimum = 2;
                        break checked;
                    }
                    catch (InvocationTargetException e2)
                    {
                        throw e2.getTargetException();
                    }
                }
                catch (IllegalArgumentException e2)
                {
                    e1 = e2;
                }
                throw passThrough(e1);
            }
            try
            {
                if (size >= minimum)
                {
                    return;
                }
            }
            catch (IllegalArgumentException e1)
            {
                error = e1;
                throw passThrough(error);
            }
        }
        try
        {
            throw new IllegalArgumentException("" + name + decrypt(-8781690 - -15450, -8781690 - -20294, (int) key));
        }
        catch (IllegalArgumentException e1)
        {
            error = e1;
        }
        throw passThrough(error);
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e)
    {
        return e;
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decrypt(int index, int salt, int key)
    {
        int slot = (index ^ key ^ 0x6a07) & 0xffff;
        if (PrimeGenerator.cache[slot] == null)
        {
            char[] chars = strings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff)
            {
                case 0:
                    offset = 38;
                    break;
                case 1:
                    offset = 5;
                    break;
                case 2:
                    offset = 23;
                    break;
                case 3:
                    offset = 147;
                    break;
                case 4:
                    offset = 241;
                    break;
                case 5:
                    offset = 56;
                    break;
                case 6:
                    offset = 112;
                    break;
                case 7:
                    offset = 123;
                    break;
                case 8:
                    offset = 231;
                    break;
                case 9:
                    offset = 214;
                    break;
                case 10:
                    offset = 27;
                    break;
                case 11:
                    offset = 193;
                    break;
                case 12:
                    offset = 225;
                    break;
                case 13:
                    offset = 48;
                    break;
                case 14:
                    offset = 253;
                    break;
                case 15:
                    offset = 87;
                    break;
                case 16:
                    offset = 182;
                    break;
                case 17:
                    offset = 105;
                    break;
                case 18:
                    offset = 40;
                    break;
                case 19:
                    offset = 30;
                    break;
                case 20:
                    offset = 45;
                    break;
                case 21:
                    offset = 213;
                    break;
                case 22:
                    offset = 57;
                    break;
                case 23:
                    offset = 41;
                    break;
                case 24:
                    offset = 32;
                    break;
                case 25:
                    offset = 177;
                    break;
                case 26:
                    offset = 36;
                    break;
                case 27:
                    offset = 146;
                    break;
                case 28:
                    offset = 181;
                    break;
                case 29:
                    offset = 93;
                    break;
                case 30:
                    offset = 216;
                    break;
                case 31:
                    offset = 92;
                    break;
                case 32:
                    offset = 192;
                    break;
                case 33:
                    offset = 246;
                    break;
                case 34:
                    offset = 84;
                    break;
                case 35:
                    offset = 159;
                    break;
                case 36:
                    offset = 211;
                    break;
                case 37:
                    offset = 161;
                    break;
                case 38:
                    offset = 54;
                    break;
                case 39:
                    offset = 67;
                    break;
                case 40:
                    offset = 156;
                    break;
                case 41:
                    offset = 217;
                    break;
                case 42:
                    offset = 44;
                    break;
                case 43:
                    offset = 144;
                    break;
                case 44:
                    offset = 70;
                    break;
                case 45:
                    offset = 167;
                    break;
                case 46:
                    offset = 24;
                    break;
                case 47:
                    offset = 125;
                    break;
                case 48:
                    offset = 205;
                    break;
                case 49:
                    offset = 131;
                    break;
                case 50:
                    offset = 53;
                    break;
                case 51:
                    offset = 244;
                    break;
                case 52:
                    offset = 183;
                    break;
                case 53:
                    offset = 96;
                    break;
                case 54:
                    offset = 221;
                    break;
                case 55:
                    offset = 69;
                    break;
                case 56:
                    offset = 62;
                    break;
                case 57:
                    offset = 243;
                    break;
                case 58:
                    offset = 157;
                    break;
                case 59:
                    offset = 18;
                    break;
                case 60:
                    offset = 160;
                    break;
                case 61:
                    offset = 12;
                    break;
                case 62:
                    offset = 215;
                    break;
                case 63:
                    offset = 140;
                    break;
                case 64:
                    offset = 196;
                    break;
                case 65:
                    offset = 88;
                    break;
                case 66:
                    offset = 43;
                    break;
                case 67:
                    offset = 16;
                    break;
                case 68:
                    offset = 166;
                    break;
                case 69:
                    offset = 79;
                    break;
                case 70:
                    offset = 20;
                    break;
                case 71:
                    offset = 117;
                    break;
                case 72:
                    offset = 17;
                    break;
                case 73:
                    offset = 149;
                    break;
                case 74:
                    offset = 176;
                    break;
                case 75:
                    offset = 247;
                    break;
                case 76:
                    offset = 174;
                    break;
                case 77:
                    offset = 107;
                    break;
                case 78:
                    offset = 8;
                    break;
                case 79:
                    offset = 234;
                    break;
                case 80:
                    offset = 203;
                    break;
                case 81:
                    offset = 242;
                    break;
                case 82:
                    offset = 47;
                    break;
                case 83:
                    offset = 90;
                    break;
                case 84:
                    offset = 60;
                    break;
                case 85:
                    offset = 189;
                    break;
                case 86:
                    offset = 9;
                    break;
                case 87:
                    offset = 113;
                    break;
                case 88:
                    offset = 127;
                    break;
                case 89:
                    offset = 155;
                    break;
                case 90:
                    offset = 191;
                    break;
                case 91:
                    offset = 152;
                    break;
                case 92:
                    offset = 99;
                    break;
                case 93:
                    offset = 226;
                    break;
                case 94:
                    offset = 31;
                    break;
                case 95:
                    offset = 10;
                    break;
                case 96:
                    offset = 135;
                    break;
                case 97:
                    offset = 175;
                    break;
                case 98:
                    offset = 254;
                    break;
                case 99:
                    offset = 200;
                    break;
                case 100:
                    offset = 28;
                    break;
                case 101:
                    offset = 75;
                    break;
                case 102:
                    offset = 59;
                    break;
                case 103:
                    offset = 55;
                    break;
                case 104:
                    offset = 71;
                    break;
                case 105:
                    offset = 85;
                    break;
                case 106:
                    offset = 97;
                    break;
                case 107:
                    offset = 111;
                    break;
                case 108:
                    offset = 187;
                    break;
                case 109:
                    offset = 7;
                    break;
                case 110:
                    offset = 106;
                    break;
                case 111:
                    offset = 63;
                    break;
                case 112:
                    offset = 73;
                    break;
                case 113:
                    offset = 4;
                    break;
                case 114:
                    offset = 74;
                    break;
                case 115:
                    offset = 101;
                    break;
                case 116:
                    offset = 173;
                    break;
                case 117:
                    offset = 95;
                    break;
                case 118:
                    offset = 210;
                    break;
                case 119:
                    offset = 188;
                    break;
                case 120:
                    offset = 103;
                    break;
                case 121:
                    offset = 35;
                    break;
                case 122:
                    offset = 238;
                    break;
                case 123:
                    offset = 170;
                    break;
                case 124:
                    offset = 78;
                    break;
                case 125:
                    offset = 25;
                    break;
                case 126:
                    offset = 22;
                    break;
                case 127:
                    offset = 208;
                    break;
                case 128:
                    offset = 178;
                    break;
                case 129:
                    offset = 89;
                    break;
                case 130:
                    offset = 204;
                    break;
                case 131:
                    offset = 128;
                    break;
                case 132:
                    offset = 81;
                    break;
                case 133:
                    offset = 168;
                    break;
                case 134:
                    offset = 235;
                    break;
                case 135:
                    offset = 52;
                    break;
                case 136:
                    offset = 162;
                    break;
                case 137:
                    offset = 110;
                    break;
                case 138:
                    offset = 224;
                    break;
                case 139:
                    offset = 185;
                    break;
                case 140:
                    offset = 50;
                    break;
                case 141:
                    offset = 14;
                    break;
                case 142:
                    offset = 42;
                    break;
                case 143:
                    offset = 202;
                    break;
                case 144:
                    offset = 76;
                    break;
                case 145:
                    offset = 104;
                    break;
                case 146:
                    offset = 66;
                    break;
                case 147:
                    offset = 184;
                    break;
                case 148:
                    offset = 51;
                    break;
                case 149:
                    offset = 65;
                    break;
                case 150:
                    offset = 3;
                    break;
                case 151:
                    offset = 136;
                    break;
                case 152:
                    offset = 91;
                    break;
                case 153:
                    offset = 15;
                    break;
                case 154:
                    offset = 219;
                    break;
                case 155:
                    offset = 124;
                    break;
                case 156:
                    offset = 19;
                    break;
                case 157:
                    offset = 230;
                    break;
                case 158:
                    offset = 82;
                    break;
                case 159:
                    offset = 186;
                    break;
                case 160:
                    offset = 100;
                    break;
                case 161:
                    offset = 195;
                    break;
                case 162:
                    offset = 29;
                    break;
                case 163:
                    offset = 13;
                    break;
                case 164:
                    offset = 163;
                    break;
                case 165:
                    offset = 80;
                    break;
                case 166:
                    offset = 138;
                    break;
                case 167:
                    offset = 240;
                    break;
                case 168:
                    offset = 212;
                    break;
                case 169:
                    offset = 72;
                    break;
                case 170:
                    offset = 252;
                    break;
                case 171:
                    offset = 86;
                    break;
                case 172:
                    offset = 126;
                    break;
                case 173:
                    offset = 199;
                    break;
                case 174:
                    offset = 34;
                    break;
                case 175:
                    offset = 223;
                    break;
                case 176:
                    offset = 108;
                    break;
                case 177:
                    offset = 172;
                    break;
                case 178:
                    offset = 130;
                    break;
                case 179:
                    offset = 232;
                    break;
                case 180:
                    offset = 207;
                    break;
                case 181:
                    offset = 150;
                    break;
                case 182:
                    offset = 114;
                    break;
                case 183:
                    offset = 98;
                    break;
                case 184:
                    offset = 141;
                    break;
                case 185:
                    offset = 134;
                    break;
                case 186:
                    offset = 46;
                    break;
                case 187:
                    offset = 21;
                    break;
                case 188:
                    offset = 248;
                    break;
                case 189:
                    offset = 37;
                    break;
                case 190:
                    offset = 206;
                    break;
                case 191:
                    offset = 0;
                    break;
                case 192:
                    offset = 165;
                    break;
                case 193:
                    offset = 102;
                    break;
                case 194:
                    offset = 158;
                    break;
                case 195:
                    offset = 83;
                    break;
                case 196:
                    offset = 120;
                    break;
                case 197:
                    offset = 236;
                    break;
                case 198:
                    offset = 77;
                    break;
                case 199:
                    offset = 115;
                    break;
                case 200:
                    offset = 249;
                    break;
                case 201:
                    offset = 129;
                    break;
                case 202:
                    offset = 251;
                    break;
                case 203:
                    offset = 179;
                    break;
                case 204:
                    offset = 33;
                    break;
                case 205:
                    offset = 64;
                    break;
                case 206:
                    offset = 171;
                    break;
                case 207:
                    offset = 142;
                    break;
                case 208:
                    offset = 137;
                    break;
                case 209:
                    offset = 198;
                    break;
                case 210:
                    offset = 245;
                    break;
                case 211:
                    offset = 220;
                    break;
                case 212:
                    offset = 164;
                    break;
                case 213:
                    offset = 233;
                    break;
                case 214:
                    offset = 58;
                    break;
                case 215:
                    offset = 145;
                    break;
                case 216:
                    offset = 227;
                    break;
                case 217:
                    offset = 94;
                    break;
                case 218:
                    offset = 169;
                    break;
                case 219:
                    offset = 255;
                    break;
                case 220:
                    offset = 218;
                    break;
                case 221:
                    offset = 118;
                    break;
                case 222:
                    offset = 6;
                    break;
                case 223:
                    offset = 194;
                    break;
                case 224:
                    offset = 1;
                    break;
                case 225:
                    offset = 143;
                    break;
                case 226:
                    offset = 151;
                    break;
                case 227:
                    offset = 68;
                    break;
                case 228:
                    offset = 237;
                    break;
                case 229:
                    offset = 26;
                    break;
                case 230:
                    offset = 209;
                    break;
                case 231:
                    offset = 109;
                    break;
                case 232:
                    offset = 49;
                    break;
                case 233:
                    offset = 139;
                    break;
                case 234:
                    offset = 154;
                    break;
                case 235:
                    offset = 180;
                    break;
                case 236:
                    offset = 190;
                    break;
                case 237:
                    offset = 133;
                    break;
                case 238:
                    offset = 153;
                    break;
                case 239:
                    offset = 197;
                    break;
                case 240:
                    offset = 116;
                    break;
                case 241:
                    offset = 228;
                    break;
                case 242:
                    offset = 250;
                    break;
                case 243:
                    offset = 148;
                    break;
                case 244:
                    offset = 122;
                    break;
                case 245:
                    offset = 121;
                    break;
                case 246:
                    offset = 2;
                    break;
                case 247:
                    offset = 201;
                    break;
                case 248:
                    offset = 119;
                    break;
                case 249:
                    offset = 61;
                    break;
                case 250:
                    offset = 132;
                    break;
                case 251:
                    offset = 39;
                    break;
                case 252:
                    offset = 222;
                    break;
                case 253:
                    offset = 229;
                    break;
                case 254:
                    offset = 11;
                    break;
                default:
                    offset = 239;
                    break;
            }
            int shift = offset;
            int mixed;
            int low = ((mixed = salt ^ key) & 0xff) - shift;
            if (low < 0)
            {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - shift;
            if (high < 0)
            {
                high += 256;
            }
            for (int pos = 0; pos < chars.length; pos++)
            {
                int parity = pos % 2;
                int at = pos;
                char c = chars[at];
                if (parity == 0)
                {
                    chars[at] = (char) (c ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[pos]) & 0xff;
                }
                else
                {
                    chars[at] = (char) (c ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[pos]) & 0xff;
                }
            }
            PrimeGenerator.cache[slot] = new String(chars).intern();
        }
        return PrimeGenerator.cache[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
