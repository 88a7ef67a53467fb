package com.jetbrains.crypto.codec;

import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.ReflectionHelper;
import com.jetbrains.crypto.core.impl.math.rsa.CodecException;
import com.jetbrains.crypto.core.impl.math.rsa.Params;
import com.jetbrains.crypto.core.impl.math.rsa.Task;
import com.jetbrains.crypto.core.impl.math.rsa.cipher.Context;
import com.jetbrains.crypto.core.impl.math.rsa.key.Leaf;
import com.jetbrains.crypto.core.impl.math.rsa.key.Node2;
import com.jetbrains.crypto.core.impl.math.rsa.key.Operation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

// Fields and methods are reached through ReflectionHelper by numeric id.
class BigIntegerCodec {
    private Node2 handler;
    private boolean flag;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the table of encoded strings used by decode.
    static {
        String[] table = new String[4];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0003';
        int position = -1;
        outer:
        while (true) {
            int key = 126;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int chunkKey = key;
                int finished;
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        if (limit <= index) {
                            String decoded = new String(target).intern();
                            switch (currentMode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[4];
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u001f';
                                    position = -1;
                                    break;
                            }
                            key = 4;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int xorKey = chunkKey;
                    char[] buffer = target;
                    int offset = index;
                    while (true) {
                        char current = buffer[offset];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 85;
                                break;
                            case 1:
                                salt = 85;
                                break;
                            case 2:
                                salt = 92;
                                break;
                            case 3:
                                salt = 113;
                                break;
                            case 4:
                                salt = 49;
                                break;
                            case 5:
                                salt = 11;
                                break;
                            default:
                                salt = 45;
                                break;
                        }
                        buffer[offset] = (char) (current ^ (xorKey ^ salt));
                        index++;
                        if (chunkKey != 0) {
                            finished = 1;
                            break;
                        }
                        xorKey = chunkKey;
                        buffer = target;
                        offset = chunkKey;
                    }
                }
            }
        }
    }

    public void initialize(boolean aggressive, long seed, Task protocol) throws Throwable {
        long convertSeed = seed ^ 0x1cb2060b90deL;
        int convertHigh = (int) (convertSeed >>> 56);
        int convertMid = (int) (convertSeed << 8 >>> 32);
        int convertLow = (int) (convertSeed << 40 >>> 40);
        long modulusSeed = seed ^ 0x3b693f47ce65L;
        long sizeSeed = seed ^ 0x58bdc8331cfbL;
        int sizeHigh = (int) (sizeSeed >>> 56);
        int sizeMid = (int) (sizeSeed << 8 >>> 32);
        int sizeLow = (int) (sizeSeed << 40 >>> 40);
        long checkSeed = seed ^ 0x11e9b94fec0aL;
        long paramsSeed = seed ^ 0x2df19a640044L;
        long contextSeed = seed ^ 0x502006355dd9L;
        long registerSeed = seed ^ 0x6c27c1ed537cL;
        String[] state = CodecState.get();
        int delegate;
        configured:
        {
            converted:
            {
                try {
                    delegate = protocol instanceof Operation ? 1 : 0;
                    if (state != null) {
                        break configured;
                    }
                    if (delegate == 0) {
                        break converted;
                    }
                } catch (CodecException caught) {
                    throw propagate(caught);
                }
                Operation operation = (Operation) protocol;
                Object[] convertArgs = ReflectionHelper.args((byte) convertHigh, convertMid, convertLow);
                Method convert = ReflectionHelper.method(3441285882247749508L, seed);
                try {
                    protocol = (Task) convert.invoke(operation, convertArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ReflectionHelper.field(3434069685538572520L, seed).setBoolean(this, aggressive);
            Node2 node = (Node2) protocol;
            ReflectionHelper.field(3434158463914778048L, seed).set(this, node);
            Object storedKey = ReflectionHelper.field(3434158463914778048L, seed).get(this);
            Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
            Method modulusGetter = ReflectionHelper.method(3434027794212008117L, seed);
            Object modulus;
            try {
                modulus = modulusGetter.invoke(storedKey, modulusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sizeArgs = ReflectionHelper.args(modulus, (byte) sizeHigh, sizeMid, sizeLow);
            Method sizeOf = ReflectionHelper.method(3338391550337237419L, seed);
            try {
                delegate = (Integer) sizeOf.invoke(null, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        int size = delegate;
        Object currentKey = ReflectionHelper.field(3434158463914778048L, seed).get(this);
        Object[] checkArgs = ReflectionHelper.args(checkSeed);
        Method check = ReflectionHelper.method(3444701853942697635L, seed);
        boolean handlerFlag;
        try {
            handlerFlag = (Boolean) check.invoke(currentKey, checkArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] paramsArgs = ReflectionHelper.args(handlerFlag, paramsSeed, aggressive);
        Method paramsSelector = ReflectionHelper.method(3338460214641559747L, seed);
        Params params;
        try {
            params = (Params) paramsSelector.invoke(this, paramsArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] registerArgs = ReflectionHelper.args(registerSeed,
                new Context(decode(-1533387930 - -5740, -1533387930 - 22031, (int) seed), size,
                (Node2) ReflectionHelper.field(3434158463914778048L, seed).get(this), params, contextSeed));
        Method register = ReflectionHelper.method(3338331745974432401L, seed);
        try {
            register.invoke(null, registerArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int active = Application2.isActive() ? 1 : 0;
        if (seed >= 0L) {
            if (active != 0) {
                return;
            }
            active = 2;
        }
        CodecState.set(new String[active]);
    }

    public int byteLength(long bitCount) throws Throwable {
        long modulusSeed = bitCount ^ 0x6ed1131e50c4L;
        String[] state = CodecState.get();
        Object key = ReflectionHelper.field(-5689804080229973151L, bitCount).get(this);
        Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
        Method modulusGetter = ReflectionHelper.method(-5689933445480141292L, bitCount);
        Object modulus;
        try {
            modulus = modulusGetter.invoke(key, modulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        Method bitLengthGetter = ReflectionHelper.method(-5294968587063717080L, bitCount);
        int bitLength;
        try {
            bitLength = (Integer) bitLengthGetter.invoke(modulus, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int result;
        unflagged:
        {
            CodecException failure;
            try {
                result = ReflectionHelper.field(-5689997313696639415L, bitCount).getBoolean(this) ? 1 : 0;
                if (state != null) {
                    return result;
                }
                if (result == 0) {
                    break unflagged;
                }
            } catch (CodecException caught) {
                try {
                    throw propagate(caught);
                } catch (CodecException rethrown) {
                    failure = rethrown;
                    throw propagate(failure);
                }
            }
            try {
                return (bitLength + 7) / 8 - 1;
            } catch (CodecException caught) {
                failure = caught;
            }
            throw propagate(failure);
        }
        result = (bitLength + 7) / 8;
        return result;
    }

    public int encodedLength(byte seedHigh, int seedMid, int seedLow) throws Throwable {
        long seed = (long) seedHigh << 56 | (long) seedMid << 32 >>> 8 | (long) seedLow << 40 >>> 40;
        long modulusSeed = seed ^ 0x5c743697f920L;
        String[] state = CodecState.get();
        Object key = ReflectionHelper.field(1796360041089641093L, seed).get(this);
        Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
        Method modulusGetter = ReflectionHelper.method(1796224904593606640L, seed);
        Object modulus;
        try {
            modulus = modulusGetter.invoke(key, modulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        Method bitLengthGetter = ReflectionHelper.method(2260891377283807948L, seed);
        int bitLength;
        try {
            bitLength = (Integer) bitLengthGetter.invoke(modulus, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int result;
        unflagged:
        {
            CodecException failure;
            try {
                result = ReflectionHelper.field(1796130524946169773L, seed).getBoolean(this) ? 1 : 0;
                if (state != null) {
                    return result;
                }
                if (result == 0) {
                    break unflagged;
                }
            } catch (CodecException caught) {
                try {
                    throw propagate(caught);
                } catch (CodecException rethrown) {
                    failure = rethrown;
                    throw propagate(failure);
                }
            }
            try {
                return (bitLength + 7) / 8;
            } catch (CodecException caught) {
                failure = caught;
            }
            throw propagate(failure);
        }
        result = (bitLength + 7) / 8 - 1;
        return result;
    }

    public BigInteger fromBytes(byte[] bytes, int offset, long inner, int length) throws Throwable {
        long lengthSeed = inner ^ 0x45f104e882f4L;
        long modulusSeed = inner ^ 0x2b2017f6d230L;
        String[] state = CodecState.get();
        CodecException outerFailure;
        CodecException lastFailure;
        outerFailed:
        {
            CodecException middleFailure;
            middleFailed:
            {
                CodecException innerFailure;
                innerFailed:
                {
                    int value;
                    String[] stateCopy;
                    flagRead:
                    {
                        lengthChecked:
                        {
                            int maxLength;
                            limitComputed:
                            {
                                withinLimit:
                                {
                                    CodecException failure;
                                    try {
                                        value = length;
                                        Object[] lengthArgs = ReflectionHelper.args(lengthSeed);
                                        Method lengthGetter = ReflectionHelper.method(3746662194882847022L, inner);
                                        int encodedLength;
                                        try {
                                            encodedLength = (Integer) lengthGetter.invoke(this, lengthArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        maxLength = encodedLength + 1;
                                        if (inner <= 0L || state != null) {
                                            break limitComputed;
                                        }
                                        if (value <= maxLength) {
                                            break withinLimit;
                                        }
                                    } catch (CodecException caught) {
                                        try {
                                            throw propagate(caught);
                                        } catch (CodecException rethrown) {
                                            failure = rethrown;
                                            throw propagate(failure);
                                        }
                                    }
                                    try {
                                        throw new CodecException(decode(-1943374890 - -(char) -1616, 1943374890 - (char) -14442, (int) inner));
                                    } catch (CodecException caught) {
                                        failure = caught;
                                    }
                                    throw propagate(failure);
                                }
                                try {
                                    value = length;
                                    Object current = state;
                                    if (inner > 0L) {
                                        if (current != null) {
                                            break lengthChecked;
                                        }
                                        Object[] lengthArgs = ReflectionHelper.args(lengthSeed);
                                        Method lengthGetter = ReflectionHelper.method(3746662194882847022L, inner);
                                        try {
                                            current = lengthGetter.invoke(this, lengthArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    maxLength = ((Integer) current).intValue() + 1;
                                    break limitComputed;
                                } catch (CodecException failure) {
                                    throw propagate(failure);
                                }
                            }
                            lengthAccepted:
                            {
                                CodecException failure;
                                CodecException secondFailure;
                                checkFailed:
                                {
                                    try {
                                        if (value != maxLength) {
                                            break lengthAccepted;
                                        }
                                        value = ReflectionHelper.field(3746243262454158525L, inner).getBoolean(this) ? 1 : 0;
                                        stateCopy = state;
                                        if (inner < 0L) {
                                            break flagRead;
                                        }
                                        if (stateCopy != null) {
                                            break lengthChecked;
                                        }
                                    } catch (CodecException caught) {
                                        try {
                                            throw propagate(caught);
                                        } catch (CodecException rethrown) {
                                            failure = rethrown;
                                            break checkFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            if (value != 0) {
                                                break lengthAccepted;
                                            }
                                        } catch (CodecException caught) {
                                            failure = caught;
                                            break checkFailed;
                                        }
                                        throw new CodecException(decode(-1943374890 - -(char) -1617, -1943374890 - -(char) -9506, (int) inner));
                                    } catch (CodecException caught) {
                                        secondFailure = caught;
                                        throw propagate(secondFailure);
                                    }
                                }
                                try {
                                    throw propagate(failure);
                                } catch (CodecException caught) {
                                    secondFailure = caught;
                                }
                                throw propagate(secondFailure);
                            }
                            value = offset;
                        }
                        try {
                            stateCopy = state;
                        } catch (CodecException caught) {
                            innerFailure = caught;
                            break innerFailed;
                        }
                    }
                    byte[] magnitude;
                    copied:
                    {
                        useInput:
                        {
                            allocate:
                            {
                                trimLeading:
                                {
                                    try {
                                        if (stateCopy != null) {
                                            break allocate;
                                        }
                                        if (value != 0) {
                                            break trimLeading;
                                        }
                                    } catch (CodecException caught) {
                                        innerFailure = caught;
                                        break innerFailed;
                                    }
                                    try {
                                        try {
                                            value = length;
                                            if (state != null) {
                                                break allocate;
                                            }
                                        } catch (CodecException caught) {
                                            middleFailure = caught;
                                            break middleFailed;
                                        }
                                        if (value == bytes.length) {
                                            break useInput;
                                        }
                                    } catch (CodecException caught) {
                                        outerFailure = caught;
                                        break outerFailed;
                                    }
                                }
                                try {
                                    value = length;
                                } catch (CodecException caught) {
                                    lastFailure = caught;
                                    throw propagate(lastFailure);
                                }
                            }
                            magnitude = new byte[value];
                            boolean inactive;
                            try {
                                Object[] copyArgs = ReflectionHelper.args(bytes, offset, magnitude, 0, length);
                                Method copy = ReflectionHelper.method(3715506691892246014L, inner);
                                try {
                                    copy.invoke(null, copyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (state == null) {
                                    break copied;
                                }
                                inactive = !Application2.isActive();
                            } catch (CodecException caught) {
                                try {
                                    throw propagate(caught);
                                } catch (CodecException rethrown) {
                                    throw propagate(rethrown);
                                }
                            }
                            Application2.setActive(inactive);
                        }
                        magnitude = bytes;
                    }
                    BigInteger number = new BigInteger(1, magnitude);
                    CodecException failure;
                    try {
                        BigInteger candidate = number;
                        Object modulus = state;
                        if (inner >= 0L) {
                            if (modulus != null) {
                                return candidate;
                            }
                            Object key = ReflectionHelper.field(3746296308050919829L, inner).get(this);
                            Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
                            Method modulusGetter = ReflectionHelper.method(3746166255730699488L, inner);
                            try {
                                modulus = modulusGetter.invoke(key, modulusArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] compareArgs = ReflectionHelper.args(modulus);
                        Method compare = ReflectionHelper.method(3778843111884308296L, inner);
                        int comparison;
                        try {
                            comparison = (Integer) compare.invoke(candidate, compareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (comparison < 0) {
                            candidate = number;
                            return candidate;
                        }
                    } catch (CodecException caught) {
                        try {
                            throw propagate(caught);
                        } catch (CodecException rethrown) {
                            failure = rethrown;
                            throw propagate(failure);
                        }
                    }
                    try {
                        throw new CodecException(decode(-1943374890 - -(char) -1617, -1943374890 - -(char) -9506, (int) inner));
                    } catch (CodecException caught) {
                        failure = caught;
                    }
                    throw propagate(failure);
                }
                try {
                    throw propagate(innerFailure);
                } catch (CodecException caught) {
                    middleFailure = caught;
                }
            }
            try {
                throw propagate(middleFailure);
            } catch (CodecException caught) {
                outerFailure = caught;
            }
        }
        try {
            throw propagate(outerFailure);
        } catch (CodecException caught) {
            lastFailure = caught;
        }
        throw propagate(lastFailure);
    }

    public byte[] toBytes(byte c, BigInteger dataobj, int size, int seedLow) throws Throwable {
        long seed = (long) c << 56 | (long) size << 32 >>> 8 | (long) seedLow << 40 >>> 40;
        long lengthSeed = seed ^ 0x29eedf5110c9L;
        int lengthHigh = (int) (lengthSeed >>> 56);
        int lengthMid = (int) (lengthSeed << 8 >>> 32);
        int lengthLow = (int) (lengthSeed << 40 >>> 40);
        String[] state = CodecState.get();
        Object[] noArgs = ReflectionHelper.noArgs();
        Method toByteArray = ReflectionHelper.method(587442926772936730L, seed);
        byte[] raw;
        try {
            raw = (byte[]) toByteArray.invoke(dataobj, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int leading;
        String[] stateCopy;
        CodecException failure;
        flagSet:
        {
            stateChecked:
            {
                unflagged:
                {
                    CodecException middleFailure;
                    CodecException lastFailure;
                    middleFailed:
                    {
                        CodecException innerFailure;
                        innerFailed:
                        {
                            CodecException firstFailure;
                            firstFailed:
                            {
                                try {
                                    leading = ReflectionHelper.field(586605795416207204L, seed).getBoolean(this) ? 1 : 0;
                                    stateCopy = state;
                                    if (size < 0) {
                                        break flagSet;
                                    }
                                    if (stateCopy != null) {
                                        break stateChecked;
                                    }
                                    if (leading == 0) {
                                        break unflagged;
                                    }
                                } catch (CodecException caught) {
                                    try {
                                        throw propagate(caught);
                                    } catch (CodecException rethrown) {
                                        firstFailure = rethrown;
                                        break firstFailed;
                                    }
                                }
                                int current;
                                int expected;
                                byte[] unchanged;
                                lengthKnown:
                                {
                                    Object expectedValue;
                                    fromState:
                                    {
                                        fetchLength:
                                        {
                                            keepBytes:
                                            {
                                                try {
                                                    try {
                                                        current = raw[0];
                                                        expectedValue = state;
                                                        if (size < 0) {
                                                            break fromState;
                                                        }
                                                        if (expectedValue != null) {
                                                            break fetchLength;
                                                        }
                                                    } catch (CodecException caught) {
                                                        firstFailure = caught;
                                                        break firstFailed;
                                                    }
                                                    if (current != 0) {
                                                        break keepBytes;
                                                    }
                                                } catch (CodecException caught) {
                                                    innerFailure = caught;
                                                    break innerFailed;
                                                }
                                                try {
                                                    try {
                                                        current = raw.length;
                                                        Object[] lengthArgs = ReflectionHelper.args((byte) lengthHigh, lengthMid, lengthLow);
                                                        Method lengthGetter = ReflectionHelper.method(586737523909168889L, seed);
                                                        try {
                                                            expected = (Integer) lengthGetter.invoke(this, lengthArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (state != null) {
                                                            break lengthKnown;
                                                        }
                                                    } catch (CodecException caught) {
                                                        middleFailure = caught;
                                                        break middleFailed;
                                                    }
                                                    if (current <= expected) {
                                                        break keepBytes;
                                                    }
                                                } catch (CodecException caught) {
                                                    lastFailure = caught;
                                                    throw propagate(lastFailure);
                                                }
                                                byte[] trimmed = new byte[raw.length - 1];
                                                Object[] copyArgs = ReflectionHelper.args(raw, 1, trimmed, 0, trimmed.length);
                                                Method copy = ReflectionHelper.method(597148185665916455L, seed);
                                                try {
                                                    copy.invoke(null, copyArgs);
                                                    return trimmed;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            try {
                                                unchanged = raw;
                                                if (state != null) {
                                                    return unchanged;
                                                }
                                                current = unchanged.length;
                                            } catch (CodecException caught) {
                                                throw propagate(caught);
                                            }
                                        }
                                        Object[] lengthArgs = ReflectionHelper.args((byte) lengthHigh, lengthMid, lengthLow);
                                        Method lengthGetter = ReflectionHelper.method(586737523909168889L, seed);
                                        try {
                                            expectedValue = lengthGetter.invoke(this, lengthArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    expected = (Integer) expectedValue;
                                }
                                if (current < expected) {
                                    Object[] lengthArgs = ReflectionHelper.args((byte) lengthHigh, lengthMid, lengthLow);
                                    Method lengthGetter = ReflectionHelper.method(586737523909168889L, seed);
                                    int targetLength;
                                    try {
                                        targetLength = (Integer) lengthGetter.invoke(this, lengthArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    byte[] padded = new byte[targetLength];
                                    Object[] copyArgs = ReflectionHelper.args(raw, 0, padded, padded.length - raw.length, raw.length);
                                    Method copy = ReflectionHelper.method(597148185665916455L, seed);
                                    try {
                                        copy.invoke(null, copyArgs);
                                        return padded;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                unchanged = raw;
                                return unchanged;
                            }
                            try {
                                throw propagate(firstFailure);
                            } catch (CodecException caught) {
                                innerFailure = caught;
                            }
                        }
                        try {
                            throw propagate(innerFailure);
                        } catch (CodecException caught) {
                            middleFailure = caught;
                        }
                    }
                    try {
                        throw propagate(middleFailure);
                    } catch (CodecException caught) {
                        lastFailure = caught;
                    }
                    throw propagate(lastFailure);
                }
                leading = raw[0];
            }
            try {
                stateCopy = state;
            } catch (CodecException caught) {
                failure = caught;
                throw propagate(failure);
            }
        }
        byte[] result;
        copied:
        {
            sized:
            {
                CodecException copyFailure;
                fullLength:
                {
                    try {
                        if (stateCopy != null) {
                            break sized;
                        }
                        if (leading != 0) {
                            break fullLength;
                        }
                    } catch (CodecException caught) {
                        failure = caught;
                        throw propagate(failure);
                    }
                    result = new byte[raw.length - 1];
                    try {
                        Object[] copyArgs = ReflectionHelper.args(raw, 1, result, 0, result.length);
                        Method copy = ReflectionHelper.method(597148185665916455L, seed);
                        try {
                            copy.invoke(null, copyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (c < 0) {
                            return result;
                        }
                        if (state == null) {
                            break copied;
                        }
                    } catch (CodecException caught) {
                        copyFailure = caught;
                        throw propagate(copyFailure);
                    }
                }
                try {
                    leading = raw.length;
                    break sized;
                } catch (CodecException caught) {
                    copyFailure = caught;
                }
                throw propagate(copyFailure);
            }
            result = new byte[leading];
            Object[] copyArgs = ReflectionHelper.args(raw, 0, result, 0, result.length);
            Method copy = ReflectionHelper.method(597148185665916455L, seed);
            try {
                copy.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        Object[] clearArgs = ReflectionHelper.args(raw, (byte) 0);
        Method clear = ReflectionHelper.method(597964114590503071L, seed);
        try {
            clear.invoke(null, clearArgs);
            return result;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public BigInteger computeCoefficient(BigInteger arg, long seed) throws Throwable {
        long publicExponentSeed = seed ^ 0x7ede321ad207L;
        long primePSeed = seed ^ 0x75cb60330fd9L;
        long primeQSeed = seed ^ 0xacbc32ee98fL;
        long exponentPSeed = seed ^ 0x5a406ca60022L;
        long exponentQSeed = seed ^ 0x4ab2af699366L;
        int exponentQHigh = (int) (exponentQSeed >>> 56);
        int exponentQMid = (int) (exponentQSeed << 8 >>> 32);
        int exponentQLow = (int) (exponentQSeed << 40 >>> 40);
        long coefficientSeed = seed ^ 0x55c56bc4ea25L;
        long modulusSeed = seed ^ 0x67511a30d2e7L;
        long exponentSeed = seed ^ 0x2eb56161c5bcL;
        String[] state = CodecState.get();
        BigInteger result;
        plain:
        {
            Node2 key;
            crtKey:
            {
                CodecException failure;
                try {
                    key = (Node2) ReflectionHelper.field(3686980065154662722L, seed).get(this);
                    if (state != null) {
                        break crtKey;
                    }
                    if (!(key instanceof Leaf)) {
                        break plain;
                    }
                } catch (CodecException caught) {
                    try {
                        throw propagate(caught);
                    } catch (CodecException rethrown) {
                        failure = rethrown;
                        throw propagate(failure);
                    }
                }
                try {
                    key = (Node2) ReflectionHelper.field(3686980065154662722L, seed).get(this);
                    break crtKey;
                } catch (CodecException caught) {
                    failure = caught;
                }
                throw propagate(failure);
            }
            Leaf privateKey = (Leaf) key;
            Object[] publicExponentArgs = ReflectionHelper.args(publicExponentSeed);
            Method publicExponentGetter = ReflectionHelper.method(3687162856966347619L, seed);
            BigInteger publicExponent;
            try {
                publicExponent = (BigInteger) publicExponentGetter.invoke(privateKey, publicExponentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                result = publicExponent;
                if (state != null) {
                    return result;
                }
                if (result == null) {
                    break plain;
                }
            } catch (CodecException caught) {
                throw propagate(caught);
            }
            Object[] primePArgs = ReflectionHelper.args(primePSeed);
            Method primePGetter = ReflectionHelper.method(3687083160020505054L, seed);
            BigInteger primeP;
            try {
                primeP = (BigInteger) primePGetter.invoke(privateKey, primePArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] primeQArgs = ReflectionHelper.args(primeQSeed);
            Method primeQGetter = ReflectionHelper.method(3687272092984757011L, seed);
            BigInteger primeQ;
            try {
                primeQ = (BigInteger) primeQGetter.invoke(privateKey, primeQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] exponentPArgs = ReflectionHelper.args(exponentPSeed);
            Method exponentPGetter = ReflectionHelper.method(3687217610437654134L, seed);
            BigInteger exponentP;
            try {
                exponentP = (BigInteger) exponentPGetter.invoke(privateKey, exponentPArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] exponentQArgs = ReflectionHelper.args((byte) exponentQHigh, exponentQMid, exponentQLow);
            Method exponentQGetter = ReflectionHelper.method(3662659421535308461L, seed);
            BigInteger exponentQ;
            try {
                exponentQ = (BigInteger) exponentQGetter.invoke(privateKey, exponentQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] coefficientArgs = ReflectionHelper.args(coefficientSeed);
            Method coefficientGetter = ReflectionHelper.method(3662605482526263629L, seed);
            BigInteger coefficient;
            try {
                coefficient = (BigInteger) coefficientGetter.invoke(privateKey, coefficientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reducePArgs = ReflectionHelper.args(primeP);
            Method reduceP = ReflectionHelper.method(3662781109885299121L, seed);
            Object reducedP;
            try {
                reducedP = reduceP.invoke(arg, reducePArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] powerPArgs = ReflectionHelper.args(exponentP, primeP);
            Method powerP = ReflectionHelper.method(3794235014226347992L, seed);
            BigInteger partP;
            try {
                partP = (BigInteger) powerP.invoke(reducedP, powerPArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reduceQArgs = ReflectionHelper.args(primeQ);
            Method reduceQ = ReflectionHelper.method(3662781109885299121L, seed);
            Object reducedQ;
            try {
                reducedQ = reduceQ.invoke(arg, reduceQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] powerQArgs = ReflectionHelper.args(exponentQ, primeQ);
            Method powerQ = ReflectionHelper.method(3794235014226347992L, seed);
            BigInteger partQ;
            try {
                partQ = (BigInteger) powerQ.invoke(reducedQ, powerQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] subtractArgs = ReflectionHelper.args(partQ);
            Method subtract = ReflectionHelper.method(3697209038981117449L, seed);
            BigInteger difference;
            try {
                difference = (BigInteger) subtract.invoke(partP, subtractArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scaleArgs = ReflectionHelper.args(coefficient);
            Method scale = ReflectionHelper.method(3793964477265320527L, seed);
            BigInteger scaled;
            try {
                scaled = (BigInteger) scale.invoke(difference, scaleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reduceArgs = ReflectionHelper.args(primeP);
            Method reduce = ReflectionHelper.method(3793647666754091351L, seed);
            BigInteger reduced;
            try {
                reduced = (BigInteger) reduce.invoke(scaled, reduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] multiplyArgs = ReflectionHelper.args(primeQ);
            Method multiply = ReflectionHelper.method(3793964477265320527L, seed);
            Object product;
            try {
                product = multiply.invoke(reduced, multiplyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] addArgs = ReflectionHelper.args(partQ);
            Method add = ReflectionHelper.method(3794040134775846426L, seed);
            BigInteger combined;
            try {
                combined = (BigInteger) add.invoke(product, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
            Method modulusGetter = ReflectionHelper.method(3686832008205708343L, seed);
            Object modulus;
            try {
                modulus = modulusGetter.invoke(privateKey, modulusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] verifyArgs = ReflectionHelper.args(publicExponent, modulus);
            Method verify = ReflectionHelper.method(3794235014226347992L, seed);
            BigInteger check;
            try {
                check = (BigInteger) verify.invoke(combined, verifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CodecException failure;
            try {
                BigInteger candidate = check;
                Object[] equalsArgs = state;
                if (seed > 0L) {
                    if (equalsArgs != null) {
                        return candidate;
                    }
                    equalsArgs = ReflectionHelper.args(arg);
                }
                Method equalsMethod = ReflectionHelper.method(3793465581057301441L, seed);
                boolean matches;
                try {
                    matches = (Boolean) equalsMethod.invoke(candidate, equalsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (matches) {
                    candidate = combined;
                    return candidate;
                }
            } catch (CodecException caught) {
                try {
                    throw propagate(caught);
                } catch (CodecException rethrown) {
                    failure = rethrown;
                    throw propagate(failure);
                }
            }
            try {
                throw new IllegalStateException(decode(-2115207660 - -(char) -4289, -2115207660 - -(char) -25594, (int) seed));
            } catch (CodecException caught) {
                failure = caught;
            }
            throw propagate(failure);
        }
        Object currentKey = ReflectionHelper.field(3686980065154662722L, seed).get(this);
        Object[] exponentArgs = ReflectionHelper.args(exponentSeed);
        Method exponentGetter = ReflectionHelper.method(3662727673762906071L, seed);
        Object exponent;
        try {
            exponent = exponentGetter.invoke(currentKey, exponentArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object keyAgain = ReflectionHelper.field(3686980065154662722L, seed).get(this);
        Object[] keyModulusArgs = ReflectionHelper.args(modulusSeed);
        Method keyModulusGetter = ReflectionHelper.method(3686832008205708343L, seed);
        Object keyModulus;
        try {
            keyModulus = keyModulusGetter.invoke(keyAgain, keyModulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] powerArgs = ReflectionHelper.args(exponent, keyModulus);
        Method power = ReflectionHelper.method(3794235014226347992L, seed);
        try {
            result = (BigInteger) power.invoke(arg, powerArgs);
            return result;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private Params selectParams(boolean primary, long seed, boolean inject) throws IllegalAccessException {
        String[] state = CodecState.get();
        boolean both;
        bothDone:
        {
            bothFalse:
            {
                String[] stateCopy;
                CodecException failure;
                bothRead:
                {
                    try {
                        both = primary;
                        stateCopy = state;
                        if (seed < 0L) {
                            break bothRead;
                        }
                        if (stateCopy == null) {
                            if (!both) {
                                break bothFalse;
                            }
                            both = inject;
                        }
                    } catch (CodecException caught) {
                        throw propagate(caught);
                    }
                    try {
                        stateCopy = state;
                    } catch (CodecException caught) {
                        failure = caught;
                        throw propagate(failure);
                    }
                }
                try {
                    if (stateCopy != null) {
                        break bothDone;
                    }
                    if (!both) {
                        break bothFalse;
                    }
                    both = true;
                    break bothDone;
                } catch (CodecException caught) {
                    failure = caught;
                }
                throw propagate(failure);
            }
            both = false;
        }
        boolean bothSet = both;
        boolean onlyInject;
        injectDone:
        {
            injectFalse:
            {
                String[] stateCopy;
                CodecException failure;
                injectRead:
                {
                    try {
                        onlyInject = primary;
                        stateCopy = state;
                        if (seed < 0L) {
                            break injectRead;
                        }
                        if (stateCopy == null) {
                            if (onlyInject) {
                                break injectFalse;
                            }
                            onlyInject = inject;
                        }
                    } catch (CodecException caught) {
                        throw propagate(caught);
                    }
                    try {
                        stateCopy = state;
                    } catch (CodecException caught) {
                        failure = caught;
                        throw propagate(failure);
                    }
                }
                try {
                    if (stateCopy != null) {
                        break injectDone;
                    }
                    if (!onlyInject) {
                        break injectFalse;
                    }
                    onlyInject = true;
                    break injectDone;
                } catch (CodecException caught) {
                    failure = caught;
                }
                throw propagate(failure);
            }
            onlyInject = false;
        }
        boolean onlyInjectSet = onlyInject;
        boolean none;
        noneDone:
        {
            noneFalse:
            {
                String[] stateCopy;
                CodecException failure;
                noneRead:
                {
                    try {
                        none = primary;
                        stateCopy = state;
                        if (seed <= 0L) {
                            break noneRead;
                        }
                        if (stateCopy == null) {
                            if (none) {
                                break noneFalse;
                            }
                            none = inject;
                        }
                    } catch (CodecException caught) {
                        throw propagate(caught);
                    }
                    try {
                        stateCopy = state;
                    } catch (CodecException caught) {
                        failure = caught;
                        throw propagate(failure);
                    }
                }
                try {
                    if (stateCopy != null) {
                        break noneDone;
                    }
                    if (none) {
                        break noneFalse;
                    }
                    none = true;
                    break noneDone;
                } catch (CodecException caught) {
                    failure = caught;
                }
                throw propagate(failure);
            }
            none = false;
        }
        boolean noneSet = none;
        boolean choice;
        chosen:
        {
            CodecException failure;
            CodecException lastFailure;
            choiceFailed:
            {
                String[] stateCopy;
                choiceRead:
                {
                    secondChoice:
                    {
                        firstChoice:
                        {
                            CodecException firstFailure;
                            try {
                                choice = bothSet;
                                stateCopy = state;
                                if (seed < 0L) {
                                    break choiceRead;
                                }
                                if (stateCopy != null) {
                                    break secondChoice;
                                }
                                if (!choice) {
                                    break firstChoice;
                                }
                            } catch (CodecException caught) {
                                try {
                                    throw propagate(caught);
                                } catch (CodecException rethrown) {
                                    firstFailure = rethrown;
                                    throw propagate(firstFailure);
                                }
                            }
                            try {
                                return (Params) ReflectionHelper.field(3320162473264471573L, seed).get(null);
                            } catch (CodecException caught) {
                                firstFailure = caught;
                            }
                            throw propagate(firstFailure);
                        }
                        choice = onlyInjectSet;
                    }
                    try {
                        if (seed < 0L) {
                            break chosen;
                        }
                        stateCopy = state;
                    } catch (CodecException caught) {
                        failure = caught;
                        break choiceFailed;
                    }
                }
                try {
                    if (stateCopy != null) {
                        break chosen;
                    }
                    if (!choice) {
                        choice = noneSet;
                        break chosen;
                    }
                } catch (CodecException caught) {
                    failure = caught;
                    break choiceFailed;
                }
                try {
                    return (Params) ReflectionHelper.field(3320013341286509706L, seed).get(null);
                } catch (CodecException caught) {
                    lastFailure = caught;
                    throw propagate(lastFailure);
                }
            }
            try {
                throw propagate(failure);
            } catch (CodecException caught) {
                lastFailure = caught;
            }
            throw propagate(lastFailure);
        }
        try {
            if (choice) {
                return (Params) ReflectionHelper.field(3320214207538619197L, seed).get(null);
            }
        } catch (CodecException caught) {
            throw propagate(caught);
        }
        return (Params) ReflectionHelper.field(3320118956023613586L, seed).get(null);
    }

    private static CodecException propagate(CodecException failure) {
        return failure;
    }

    // Decodes the string selected by the keys and caches it.
    private static String decode(int indexKey, int charKey, int seed) {
        int index = (indexKey ^ seed ^ 0x5a84) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 174; break;
                case 1: shift = 218; break;
                case 2: shift = 109; break;
                case 3: shift = 164; break;
                case 4: shift = 224; break;
                case 5: shift = 185; break;
                case 6: shift = 132; break;
                case 7: shift = 238; break;
                case 8: shift = 81; break;
                case 9: shift = 46; break;
                case 10: shift = 56; break;
                case 11: shift = 113; break;
                case 12: shift = 18; break;
                case 13: shift = 202; break;
                case 14: shift = 65; break;
                case 15: shift = 87; break;
                case 16: shift = 120; break;
                case 17: shift = 97; break;
                case 18: shift = 49; break;
                case 19: shift = 71; break;
                case 20: shift = 236; break;
                case 21: shift = 163; break;
                case 22: shift = 85; break;
                case 23: shift = 240; break;
                case 24: shift = 58; break;
                case 25: shift = 135; break;
                case 26: shift = 129; break;
                case 27: shift = 226; break;
                case 28: shift = 179; break;
                case 29: shift = 165; break;
                case 30: shift = 30; break;
                case 31: shift = 55; break;
                case 32: shift = 219; break;
                case 33: shift = 189; break;
                case 34: shift = 153; break;
                case 35: shift = 250; break;
                case 36: shift = 29; break;
                case 37: shift = 80; break;
                case 38: shift = 178; break;
                case 39: shift = 33; break;
                case 40: shift = 100; break;
                case 41: shift = 79; break;
                case 42: shift = 10; break;
                case 43: shift = 157; break;
                case 44: shift = 89; break;
                case 45: shift = 17; break;
                case 46: shift = 199; break;
                case 47: shift = 227; break;
                case 48: shift = 116; break;
                case 49: shift = 76; break;
                case 50: shift = 234; break;
                case 51: shift = 12; break;
                case 52: shift = 243; break;
                case 53: shift = 235; break;
                case 54: shift = 206; break;
                case 55: shift = 169; break;
                case 56: shift = 22; break;
                case 57: shift = 35; break;
                case 58: shift = 140; break;
                case 59: shift = 188; break;
                case 60: shift = 125; break;
                case 61: shift = 210; break;
                case 62: shift = 127; break;
                case 63: shift = 1; break;
                case 64: shift = 207; break;
                case 65: shift = 26; break;
                case 66: shift = 6; break;
                case 67: shift = 16; break;
                case 68: shift = 248; break;
                case 69: shift = 25; break;
                case 70: shift = 229; break;
                case 71: shift = 5; break;
                case 72: shift = 34; break;
                case 73: shift = 172; break;
                case 74: shift = 148; break;
                case 75: shift = 183; break;
                case 76: shift = 23; break;
                case 77: shift = 52; break;
                case 78: shift = 208; break;
                case 79: shift = 171; break;
                case 80: shift = 43; break;
                case 81: shift = 161; break;
                case 82: shift = 82; break;
                case 83: shift = 130; break;
                case 84: shift = 53; break;
                case 85: shift = 253; break;
                case 86: shift = 151; break;
                case 87: shift = 103; break;
                case 88: shift = 38; break;
                case 89: shift = 108; break;
                case 90: shift = 37; break;
                case 91: shift = 54; break;
                case 92: shift = 191; break;
                case 93: shift = 181; break;
                case 94: shift = 203; break;
                case 95: shift = 104; break;
                case 96: shift = 13; break;
                case 97: shift = 200; break;
                case 98: shift = 57; break;
                case 99: shift = 31; break;
                case 100: shift = 152; break;
                case 101: shift = 205; break;
                case 102: shift = 59; break;
                case 103: shift = 124; break;
                case 104: shift = 8; break;
                case 105: shift = 216; break;
                case 106: shift = 137; break;
                case 107: shift = 194; break;
                case 108: shift = 36; break;
                case 109: shift = 73; break;
                case 110: shift = 110; break;
                case 111: shift = 182; break;
                case 112: shift = 254; break;
                case 113: shift = 72; break;
                case 114: shift = 50; break;
                case 115: shift = 94; break;
                case 116: shift = 215; break;
                case 117: shift = 147; break;
                case 118: shift = 168; break;
                case 119: shift = 146; break;
                case 120: shift = 119; break;
                case 121: shift = 201; break;
                case 122: shift = 156; break;
                case 123: shift = 212; break;
                case 124: shift = 42; break;
                case 125: shift = 159; break;
                case 126: shift = 15; break;
                case 127: shift = 39; break;
                case 128: shift = 138; break;
                case 129: shift = 98; break;
                case 130: shift = 21; break;
                case 131: shift = 28; break;
                case 132: shift = 221; break;
                case 133: shift = 41; break;
                case 134: shift = 255; break;
                case 135: shift = 242; break;
                case 136: shift = 3; break;
                case 137: shift = 149; break;
                case 138: shift = 154; break;
                case 139: shift = 177; break;
                case 140: shift = 107; break;
                case 141: shift = 112; break;
                case 142: shift = 64; break;
                case 143: shift = 11; break;
                case 144: shift = 27; break;
                case 145: shift = 66; break;
                case 146: shift = 232; break;
                case 147: shift = 74; break;
                case 148: shift = 86; break;
                case 149: shift = 186; break;
                case 150: shift = 155; break;
                case 151: shift = 61; break;
                case 152: shift = 142; break;
                case 153: shift = 190; break;
                case 154: shift = 247; break;
                case 155: shift = 70; break;
                case 156: shift = 128; break;
                case 157: shift = 117; break;
                case 158: shift = 246; break;
                case 159: shift = 136; break;
                case 160: shift = 239; break;
                case 161: shift = 145; break;
                case 162: shift = 7; break;
                case 163: shift = 111; break;
                case 164: shift = 91; break;
                case 165: shift = 101; break;
                case 166: shift = 133; break;
                case 167: shift = 230; break;
                case 168: shift = 9; break;
                case 169: shift = 84; break;
                case 170: shift = 150; break;
                case 171: shift = 228; break;
                case 172: shift = 144; break;
                case 173: shift = 196; break;
                case 174: shift = 249; break;
                case 175: shift = 237; break;
                case 176: shift = 44; break;
                case 177: shift = 62; break;
                case 178: shift = 197; break;
                case 179: shift = 118; break;
                case 180: shift = 69; break;
                case 181: shift = 134; break;
                case 182: shift = 75; break;
                case 183: shift = 187; break;
                case 184: shift = 67; break;
                case 185: shift = 131; break;
                case 186: shift = 96; break;
                case 187: shift = 195; break;
                case 188: shift = 45; break;
                case 189: shift = 241; break;
                case 190: shift = 173; break;
                case 191: shift = 193; break;
                case 192: shift = 141; break;
                case 193: shift = 123; break;
                case 194: shift = 95; break;
                case 195: shift = 90; break;
                case 196: shift = 19; break;
                case 197: shift = 211; break;
                case 198: shift = 184; break;
                case 199: shift = 213; break;
                case 200: shift = 24; break;
                case 201: shift = 214; break;
                case 202: shift = 245; break;
                case 203: shift = 32; break;
                case 204: shift = 102; break;
                case 205: shift = 114; break;
                case 206: shift = 225; break;
                case 207: shift = 47; break;
                case 208: shift = 158; break;
                case 209: shift = 99; break;
                case 210: shift = 126; break;
                case 211: shift = 192; break;
                case 212: shift = 180; break;
                case 213: shift = 78; break;
                case 214: shift = 68; break;
                case 215: shift = 51; break;
                case 216: shift = 220; break;
                case 217: shift = 105; break;
                case 218: shift = 170; break;
                case 219: shift = 40; break;
                case 220: shift = 88; break;
                case 221: shift = 231; break;
                case 222: shift = 204; break;
                case 223: shift = 223; break;
                case 224: shift = 209; break;
                case 225: shift = 60; break;
                case 226: shift = 166; break;
                case 227: shift = 63; break;
                case 228: shift = 217; break;
                case 229: shift = 121; break;
                case 230: shift = 167; break;
                case 231: shift = 175; break;
                case 232: shift = 222; break;
                case 233: shift = 83; break;
                case 234: shift = 143; break;
                case 235: shift = 251; break;
                case 236: shift = 14; break;
                case 237: shift = 198; break;
                case 238: shift = 176; break;
                case 239: shift = 139; break;
                case 240: shift = 2; break;
                case 241: shift = 93; break;
                case 242: shift = 20; break;
                case 243: shift = 252; break;
                case 244: shift = 77; break;
                case 245: shift = 233; break;
                case 246: shift = 48; break;
                case 247: shift = 106; break;
                case 248: shift = 92; break;
                case 249: shift = 115; break;
                case 250: shift = 160; break;
                case 251: shift = 4; break;
                case 252: shift = 122; break;
                case 253: shift = 0; break;
                case 254: shift = 162; break;
                default: shift = 244; break;
            }
            int mixed = charKey ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
