package com.jetbrains.security.bigint;

import com.intellij.ide.P.d.ii;
import com.intellij.ide.P.n;
import com.jetbrains.security.crypto.rsa.core.engine.Context;
import com.jetbrains.security.crypto.rsa.core.engine.Parameters;
import com.jetbrains.security.crypto.rsa.core.engine.WrappedException;
import com.jetbrains.security.crypto.rsa.core.engine.point.FieldElement;
import com.jetbrains.security.crypto.rsa.core.engine.point.PointOperation;
import com.jetbrains.security.crypto.rsa.core.engine.point.ProjectivePoint;
import com.jetbrains.security.crypto.rsa.core.engine.spec.Wrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class EncodedBigInteger {
    private FieldElement delegate;
    private boolean negated;
    private static final String[] encoded;
    private static final String[] cache;

    // Builds the encoded string table from the packed data.
    static {
        String[] values = new String[4];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0003';
        int offset = -1;
        outer:
        while (true) {
            int seed = 94;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                boolean checkEnd;
                if (length <= 1) {
                    checkEnd = false;
                } else {
                    checkEnd = true;
                }
                while (true) {
                    if (checkEnd) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    values[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    break outer;
                                default:
                                    values[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u001f';
                                    offset = -1;
                                    break;
                            }
                            seed = 20;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int position = index;
                    while (true) {
                        char c = chars[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 111;
                                break;
                            case 1:
                                salt = 89;
                                break;
                            case 2:
                                salt = 102;
                                break;
                            case 3:
                                salt = 29;
                                break;
                            case 4:
                                salt = 58;
                                break;
                            case 5:
                                salt = 80;
                                break;
                            default:
                                salt = 14;
                                break;
                        }
                        chars[position] = (char) (c ^ (seed ^ salt));
                        index++;
                        if (seed != 0) {
                            checkEnd = true;
                            break;
                        }
                        position = seed;
                    }
                }
            }
        }
        encoded = values;
        cache = new String[4];
    }

    public void initialize(long key, boolean negated, Parameters parameters) throws Throwable {
        long pointKey = key ^ 0x6164ae9b3e9eL;
        int keyHigh = (int) (pointKey >>> 32);
        int keyMid = (int) (pointKey << 32 >>> 48);
        int keyLow = (int) (pointKey << 48 >>> 48);
        long sizeKey = key ^ 0x21a45c853ad0L;
        long lengthKey = key ^ 0x24f7cf987352L;
        long flagKey = key ^ 0x35518c39ddc0L;
        long selectKey = key ^ 0x61befe65a8edL;
        long wrapperKey = key ^ 0xc852ad06c3fL;
        long applyKey = key ^ 0x5ce271eb1cb9L;
        int counter = Guard.counter();
        int value;
        resolved:
        {
            converted:
            {
                try {
                    value = parameters instanceof PointOperation ? 1 : 0;
                    if (counter != 0) {
                        break resolved;
                    }
                    if (value == 0) {
                        break converted;
                    }
                } catch (WrappedException e) {
                    throw passThrough(e);
                }
                PointOperation operation = (PointOperation) parameters;
                Object[] args = ii.a(keyHigh, (short) keyMid, keyLow);
                Method method = ii.d(-3466919344159239849L, key);
                try {
                    parameters = (Parameters) method.invoke(operation, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ii.c(-3493193326419915085L, key).setBoolean(this, negated);
            FieldElement element = (FieldElement) parameters;
            ii.c(-3493109958975469664L, key).set(this, element);
            Object current = ii.c(-3493109958975469664L, key).get(this);
            Object[] args = ii.a(sizeKey);
            Method method = ii.d(-3493307022131019548L, key);
            Object size;
            try {
                size = method.invoke(current, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lengthArgs = ii.a(lengthKey, size);
            Method lengthMethod = ii.d(-3568641874233948316L, key);
            try {
                value = (Integer) lengthMethod.invoke(null, lengthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        int sizeValue = value;
        Object current = ii.c(-3493109958975469664L, key).get(this);
        Object[] flagArgs = ii.a(flagKey);
        Method flagMethod = ii.d(-3466849270249013029L, key);
        boolean flag;
        try {
            flag = (Boolean) flagMethod.invoke(current, flagArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] selectArgs = ii.a(flag, selectKey, negated);
        Method selectMethod = ii.d(-3568593190114893224L, key);
        Context context;
        try {
            context = (Context) selectMethod.invoke(this, selectArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] applyArgs = ii.a(applyKey,
                new Wrapper(decode(54787260 - (char) -12612, -54787260 - -(char) -7021, (int) key), sizeValue,
                wrapperKey, (FieldElement) ii.c(-3493109958975469664L, key).get(this), context));
        Method applyMethod = ii.d(-3568690840714069615L, key);
        try {
            applyMethod.invoke(null, applyArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        if (n.S() != null) {
            counter++;
            Guard.setCounter(counter);
        }
    }

    public int getEncodedLength(long key) throws Throwable {
        long sizeKey = key ^ 0x734814f26a77L;
        int flags = Guard.flags();
        Object current = ii.c(-6979831670000838905L, key).get(this);
        Object[] args = ii.a(sizeKey);
        Method method = ii.d(-6979993203294891965L, key);
        Object size;
        try {
            size = method.invoke(current, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] noArgs = ii.d();
        Method valueMethod = ii.d(-7444698500307634552L, key);
        int bits;
        try {
            bits = (Integer) valueMethod.invoke(size, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int result;
        unsigned:
        {
            WrappedException failure;
            try {
                result = ii.c(-6979737466319233516L, key).getBoolean(this) ? 1 : 0;
                if (flags == 0) {
                    return result;
                }
                if (result == 0) {
                    break unsigned;
                }
            } catch (WrappedException e) {
                try {
                    throw passThrough(e);
                } catch (WrappedException inner) {
                    failure = inner;
                    throw passThrough(failure);
                }
            }
            try {
                return (bits + 7) / 8 - 1;
            } catch (WrappedException e) {
                failure = e;
            }
            throw passThrough(failure);
        }
        result = (bits + 7) / 8;
        return result;
    }

    public int getSignedLength(long key) throws Throwable {
        long sizeKey = key ^ 0xb089151bc23L;
        int counter = Guard.counter();
        Object current = ii.c(5293647467596202323L, key).get(this);
        Object[] args = ii.a(sizeKey);
        Method method = ii.d(5293538710889186839L, key);
        Object size;
        try {
            size = method.invoke(current, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] noArgs = ii.d();
        Method valueMethod = ii.d(5691255154614231260L, key);
        int bits;
        try {
            bits = (Integer) valueMethod.invoke(size, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int result;
        unsigned:
        {
            WrappedException failure;
            try {
                result = ii.c(5293565203989743680L, key).getBoolean(this) ? 1 : 0;
                if (counter != 0) {
                    return result;
                }
                if (result == 0) {
                    break unsigned;
                }
            } catch (WrappedException e) {
                try {
                    throw passThrough(e);
                } catch (WrappedException inner) {
                    failure = inner;
                    throw passThrough(failure);
                }
            }
            try {
                return (bits + 7) / 8;
            } catch (WrappedException e) {
                failure = e;
            }
            throw passThrough(failure);
        }
        result = (bits + 7) / 8 - 1;
        return result;
    }

    public BigInteger fromBytes(int keyHigh, short keyMid, byte[] bytes, int offset, int length, int keyLow) throws Throwable {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long sizeKey = key ^ 0x13103cadbf59L;
        long limitKey = key ^ 0x6058285fd52eL;
        int counter = Guard.counter();
        WrappedException copyFailure;
        WrappedException lastFailure;
        copyFailed:
        {
            WrappedException checkFailure;
            checkFailed:
            {
                WrappedException readFailure;
                readFailed:
                {
                    int current;
                    int expected;
                    lengthResolved:
                    {
                        offsetSelected:
                        {
                            sizeChecked:
                            {
                                lengthAccepted:
                                {
                                    WrappedException failure;
                                    try {
                                        current = length;
                                        Object[] args = ii.a(sizeKey);
                                        Method method = ii.d(2340575829422687900L, key);
                                        int size;
                                        try {
                                            size = (Integer) method.invoke(this, args);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        expected = size + 1;
                                        if (keyLow <= 0 || counter != 0) {
                                            break sizeChecked;
                                        }
                                        if (current <= expected) {
                                            break lengthAccepted;
                                        }
                                    } catch (WrappedException e) {
                                        try {
                                            throw passThrough(e);
                                        } catch (WrappedException inner) {
                                            failure = inner;
                                            throw passThrough(failure);
                                        }
                                    }
                                    try {
                                        throw new WrappedException(decode(2006550630 + 14745, -2006550630 - 25479, (int) key));
                                    } catch (WrappedException e) {
                                        failure = e;
                                    }
                                    throw passThrough(failure);
                                }
                                try {
                                    current = length;
                                    int state = counter;
                                    if (keyMid <= 0) {
                                        if (state != 0) {
                                            break offsetSelected;
                                        }
                                        Object[] args = ii.a(sizeKey);
                                        Method method = ii.d(2340575829422687900L, key);
                                        try {
                                            state = (Integer) method.invoke(this, args);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    expected = state + 1;
                                } catch (WrappedException e) {
                                    throw passThrough(e);
                                }
                            }
                            offsetChosen:
                            {
                                WrappedException failure;
                                WrappedException rethrown;
                                flagFailed:
                                {
                                    try {
                                        if (keyHigh >= 0) {
                                            if (current != expected) {
                                                break offsetChosen;
                                            }
                                            current = ii.c(2340727013068972365L, key).getBoolean(this) ? 1 : 0;
                                            expected = counter;
                                        }
                                        if (keyMid >= 0) {
                                            break lengthResolved;
                                        }
                                        if (expected != 0) {
                                            break offsetSelected;
                                        }
                                    } catch (WrappedException e) {
                                        try {
                                            throw passThrough(e);
                                        } catch (WrappedException inner) {
                                            failure = inner;
                                            break flagFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            if (current != 0) {
                                                break offsetChosen;
                                            }
                                        } catch (WrappedException e) {
                                            failure = e;
                                            break flagFailed;
                                        }
                                        throw new WrappedException(decode(2006550630 + 14742, 2006550630 - 1913, (int) key));
                                    } catch (WrappedException e) {
                                        rethrown = e;
                                        throw passThrough(rethrown);
                                    }
                                }
                                try {
                                    throw passThrough(failure);
                                } catch (WrappedException e) {
                                    rethrown = e;
                                }
                                throw passThrough(rethrown);
                            }
                            current = offset;
                        }
                        try {
                            expected = counter;
                        } catch (WrappedException e) {
                            readFailure = e;
                            break readFailed;
                        }
                    }
                    byte[] data;
                    sliced:
                    {
                        whole:
                        {
                            allocate:
                            {
                                useLength:
                                {
                                    try {
                                        if (expected != 0) {
                                            break allocate;
                                        }
                                        if (current != 0) {
                                            break useLength;
                                        }
                                    } catch (WrappedException e) {
                                        readFailure = e;
                                        break readFailed;
                                    }
                                    try {
                                        try {
                                            current = length;
                                            if (counter != 0) {
                                                break allocate;
                                            }
                                        } catch (WrappedException e) {
                                            checkFailure = e;
                                            break checkFailed;
                                        }
                                        if (current == bytes.length) {
                                            break whole;
                                        }
                                    } catch (WrappedException e) {
                                        copyFailure = e;
                                        break copyFailed;
                                    }
                                }
                                try {
                                    current = length;
                                } catch (WrappedException e) {
                                    lastFailure = e;
                                    throw passThrough(lastFailure);
                                }
                            }
                            data = new byte[current];
                            try {
                                Object[] args = ii.a(bytes, offset, data, 0, length);
                                Method method = ii.d(2312087034076060552L, key);
                                try {
                                    method.invoke(null, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                int state = counter;
                                if (keyMid < 0) {
                                    if (state == 0) {
                                        break sliced;
                                    }
                                    state = 5;
                                }
                                n.S(new n[state]);
                            } catch (WrappedException e) {
                                throw passThrough(e);
                            }
                        }
                        data = bytes;
                    }
                    BigInteger result = new BigInteger(1, data);
                    WrappedException failure;
                    try {
                        if (counter != 0) {
                            return result;
                        }
                        Object element = ii.c(2340670055344875614L, key).get(this);
                        Object[] args = ii.a(limitKey);
                        Method method = ii.d(2340471277432221466L, key);
                        Object limit;
                        try {
                            limit = method.invoke(element, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] compareArgs = ii.a(limit);
                        Method compareMethod = ii.d(2879798864073453980L, key);
                        int comparison;
                        try {
                            comparison = (Integer) compareMethod.invoke(result, compareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (comparison < 0) {
                            return result;
                        }
                    } catch (WrappedException e) {
                        try {
                            throw passThrough(e);
                        } catch (WrappedException inner) {
                            failure = inner;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        throw new WrappedException(decode(2006550630 + 14742, 2006550630 - 1913, (int) key));
                    } catch (WrappedException e) {
                        failure = e;
                    }
                    throw passThrough(failure);
                }
                try {
                    throw passThrough(readFailure);
                } catch (WrappedException e) {
                    checkFailure = e;
                }
            }
            try {
                throw passThrough(checkFailure);
            } catch (WrappedException e) {
                copyFailure = e;
            }
        }
        try {
            throw passThrough(copyFailure);
        } catch (WrappedException e) {
            lastFailure = e;
        }
        throw passThrough(lastFailure);
    }

    public byte[] toBytes(int keyHigh, BigInteger value, short keyMid, int keyLow) throws Throwable {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long sizeKey = key ^ 0x780cb1faeb2eL;
        int counter = Guard.counter();
        Object[] noArgs = ii.d();
        Method toArray = ii.d(-6747519725672730419L, key);
        byte[] bytes;
        try {
            bytes = (byte[]) toArray.invoke(value, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int flag;
        int state;
        WrappedException failure;
        stripChecked:
        {
            stripSelected:
            {
                unsigned:
                {
                    WrappedException lengthFailure;
                    WrappedException resizeFailure;
                    resizeFailed:
                    {
                        WrappedException signFailure;
                        signFailed:
                        {
                            WrappedException readFailure;
                            readFailed:
                            {
                                try {
                                    flag = ii.c(-6748365259132132498L, key).getBoolean(this) ? 1 : 0;
                                    state = counter;
                                    if (keyLow <= 0) {
                                        break stripChecked;
                                    }
                                    if (state != 0) {
                                        break stripSelected;
                                    }
                                    if (flag == 0) {
                                        break unsigned;
                                    }
                                } catch (WrappedException e) {
                                    try {
                                        throw passThrough(e);
                                    } catch (WrappedException inner) {
                                        readFailure = inner;
                                        break readFailed;
                                    }
                                }
                                int current;
                                int expected;
                                byte[] result;
                                padCheck:
                                {
                                    loadSize:
                                    {
                                        keepLength:
                                        {
                                            try {
                                                try {
                                                    current = bytes[0];
                                                    expected = counter;
                                                    if (keyMid > 0) {
                                                        break padCheck;
                                                    }
                                                    if (expected != 0) {
                                                        break loadSize;
                                                    }
                                                } catch (WrappedException e) {
                                                    readFailure = e;
                                                    break readFailed;
                                                }
                                                if (current != 0) {
                                                    break keepLength;
                                                }
                                            } catch (WrappedException e) {
                                                signFailure = e;
                                                break signFailed;
                                            }
                                            try {
                                                try {
                                                    current = bytes.length;
                                                    Object[] args = ii.a(sizeKey);
                                                    Method method = ii.d(-6748257921610704881L, key);
                                                    try {
                                                        expected = (Integer) method.invoke(this, args);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (counter != 0) {
                                                        break padCheck;
                                                    }
                                                } catch (WrappedException e) {
                                                    lengthFailure = e;
                                                    break resizeFailed;
                                                }
                                                if (current <= expected) {
                                                    break keepLength;
                                                }
                                            } catch (WrappedException e) {
                                                resizeFailure = e;
                                                throw passThrough(resizeFailure);
                                            }
                                            byte[] trimmed = new byte[bytes.length - 1];
                                            Object[] args = ii.a(bytes, 1, trimmed, 0, trimmed.length);
                                            Method method = ii.d(-6758427820967896661L, key);
                                            try {
                                                method.invoke(null, args);
                                                return trimmed;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        try {
                                            result = bytes;
                                            if (counter != 0) {
                                                return result;
                                            }
                                            current = result.length;
                                        } catch (WrappedException e) {
                                            throw passThrough(e);
                                        }
                                    }
                                    Object[] args = ii.a(sizeKey);
                                    Method method = ii.d(-6748257921610704881L, key);
                                    try {
                                        expected = (Integer) method.invoke(this, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (current < expected) {
                                    Object[] args = ii.a(sizeKey);
                                    Method method = ii.d(-6748257921610704881L, key);
                                    int size;
                                    try {
                                        size = (Integer) method.invoke(this, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    byte[] padded = new byte[size];
                                    Object[] copyArgs = ii.a(bytes, 0, padded, padded.length - bytes.length, bytes.length);
                                    Method copy = ii.d(-6758427820967896661L, key);
                                    try {
                                        copy.invoke(null, copyArgs);
                                        return padded;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                result = bytes;
                                return result;
                            }
                            try {
                                throw passThrough(readFailure);
                            } catch (WrappedException e) {
                                signFailure = e;
                            }
                        }
                        try {
                            throw passThrough(signFailure);
                        } catch (WrappedException e) {
                            lengthFailure = e;
                        }
                    }
                    try {
                        throw passThrough(lengthFailure);
                    } catch (WrappedException e) {
                        resizeFailure = e;
                    }
                    throw passThrough(resizeFailure);
                }
                flag = bytes[0];
            }
            try {
                state = counter;
            } catch (WrappedException e) {
                failure = e;
                throw passThrough(failure);
            }
        }
        byte[] result;
        copied:
        {
            allocate:
            {
                WrappedException copyFailure;
                trim:
                {
                    try {
                        if (state != 0) {
                            break allocate;
                        }
                        if (flag != 0) {
                            break trim;
                        }
                    } catch (WrappedException e) {
                        failure = e;
                        throw passThrough(failure);
                    }
                    result = new byte[bytes.length - 1];
                    try {
                        Object[] args = ii.a(bytes, 1, result, 0, result.length);
                        Method method = ii.d(-6758427820967896661L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        flag = counter;
                        if (keyHigh <= 0) {
                            break allocate;
                        }
                        if (flag == 0) {
                            break copied;
                        }
                    } catch (WrappedException e) {
                        copyFailure = e;
                        throw passThrough(copyFailure);
                    }
                }
                try {
                    flag = bytes.length;
                    break allocate;
                } catch (WrappedException e) {
                    copyFailure = e;
                }
                throw passThrough(copyFailure);
            }
            result = new byte[flag];
            Object[] args = ii.a(bytes, 0, result, 0, result.length);
            Method method = ii.d(-6758427820967896661L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        Object[] clearArgs = ii.a(bytes, (byte) 0);
        Method clear = ii.d(-6759847310883813686L, key);
        try {
            clear.invoke(null, clearArgs);
            return result;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public BigInteger computeCoordinate(BigInteger input, long key) throws Throwable {
        long exponentKey = key ^ 0x6a0131c0b660L;
        long primePKey = key ^ 0x4aa9755febeeL;
        long primeQKey = key ^ 0x303ce1c0dc65L;
        long exponentPKey = key ^ 0x39e447b260a7L;
        long exponentQKey = key ^ 0x7281537c0391L;
        long coefficientKey = key ^ 0x635a21254385L;
        long modulusKey = key ^ 0x57d2105c2f12L;
        long privateExponentKey = key ^ 0x68ee272e7329L;
        int flags = Guard.flags();
        BigInteger result;
        direct:
        {
            FieldElement element;
            resolved:
            {
                WrappedException failure;
                try {
                    element = (FieldElement) ii.c(-2718049327217225118L, key).get(this);
                    if (flags == 0) {
                        break resolved;
                    }
                    if (!(element instanceof ProjectivePoint)) {
                        break direct;
                    }
                } catch (WrappedException e) {
                    try {
                        throw passThrough(e);
                    } catch (WrappedException inner) {
                        failure = inner;
                        throw passThrough(failure);
                    }
                }
                try {
                    element = (FieldElement) ii.c(-2718049327217225118L, key).get(this);
                    break resolved;
                } catch (WrappedException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            ProjectivePoint crtKey = (ProjectivePoint) element;
            Object[] exponentArgs = ii.a(exponentKey);
            Method exponentMethod = ii.d(-2718426260938215468L, key);
            BigInteger publicExponent;
            try {
                publicExponent = (BigInteger) exponentMethod.invoke(crtKey, exponentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                result = publicExponent;
                if (flags == 0) {
                    return result;
                }
                if (result == null) {
                    break direct;
                }
            } catch (WrappedException e) {
                throw passThrough(e);
            }
            Object[] primePArgs = ii.a(primePKey);
            Method primePMethod = ii.d(-2718240727003896627L, key);
            BigInteger primeP;
            try {
                primeP = (BigInteger) primePMethod.invoke(crtKey, primePArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] primeQArgs = ii.a(primeQKey);
            Method primeQMethod = ii.d(-2718294406516470900L, key);
            BigInteger primeQ;
            try {
                primeQ = (BigInteger) primeQMethod.invoke(crtKey, primeQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] exponentPArgs = ii.a(exponentPKey);
            Method exponentPMethod = ii.d(-2613937186092067163L, key);
            BigInteger exponentP;
            try {
                exponentP = (BigInteger) exponentPMethod.invoke(crtKey, exponentPArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] exponentQArgs = ii.a(exponentQKey);
            Method exponentQMethod = ii.d(-2614036854216108513L, key);
            BigInteger exponentQ;
            try {
                exponentQ = (BigInteger) exponentQMethod.invoke(crtKey, exponentQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] coefficientArgs = ii.a(coefficientKey);
            Method coefficientMethod = ii.d(-2613795439544224484L, key);
            BigInteger coefficient;
            try {
                coefficient = (BigInteger) coefficientMethod.invoke(crtKey, coefficientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reducePArgs = ii.a(primeP);
            Method reducePMethod = ii.d(-2613887967366871351L, key);
            Object reducedP;
            try {
                reducedP = reducePMethod.invoke(input, reducePArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] powPArgs = ii.a(exponentP, primeP);
            Method powPMethod = ii.d(-2464978131455114166L, key);
            BigInteger partP;
            try {
                partP = (BigInteger) powPMethod.invoke(reducedP, powPArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reduceQArgs = ii.a(primeQ);
            Method reduceQMethod = ii.d(-2613887967366871351L, key);
            Object reducedQ;
            try {
                reducedQ = reduceQMethod.invoke(input, reduceQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] powQArgs = ii.a(exponentQ, primeQ);
            Method powQMethod = ii.d(-2464978131455114166L, key);
            BigInteger partQ;
            try {
                partQ = (BigInteger) powQMethod.invoke(reducedQ, powQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] differenceArgs = ii.a(partQ);
            Method differenceMethod = ii.d(-2728388133862398534L, key);
            BigInteger difference;
            try {
                difference = (BigInteger) differenceMethod.invoke(partP, differenceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] productArgs = ii.a(coefficient);
            Method productMethod = ii.d(-2464698938578210479L, key);
            BigInteger product;
            try {
                product = (BigInteger) productMethod.invoke(difference, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modArgs = ii.a(primeP);
            Method modMethod = ii.d(-2464775844460835417L, key);
            BigInteger reduced;
            try {
                reduced = (BigInteger) modMethod.invoke(product, modArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scaleArgs = ii.a(primeQ);
            Method scaleMethod = ii.d(-2464698938578210479L, key);
            Object scaled;
            try {
                scaled = scaleMethod.invoke(reduced, scaleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] addArgs = ii.a(partQ);
            Method addMethod = ii.d(-2464942993975453661L, key);
            BigInteger combined;
            try {
                combined = (BigInteger) addMethod.invoke(scaled, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modulusArgs = ii.a(modulusKey);
            Method modulusMethod = ii.d(-2718149201965230810L, key);
            Object modulus;
            try {
                modulus = modulusMethod.invoke(crtKey, modulusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = ii.a(publicExponent, modulus);
            Method checkMethod = ii.d(-2464978131455114166L, key);
            BigInteger check;
            try {
                check = (BigInteger) checkMethod.invoke(combined, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            WrappedException failure;
            try {
                Object verified = check;
                if (key > 0L) {
                    if (flags == 0) {
                        return (BigInteger) verified;
                    }
                    Object[] equalsArgs = ii.a(input);
                    Method equalsMethod = ii.d(-2465481694372929984L, key);
                    try {
                        verified = equalsMethod.invoke(verified, equalsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                boolean matches = (Boolean) verified;
                if (matches) {
                    return combined;
                }
            } catch (WrappedException e) {
                try {
                    throw passThrough(e);
                } catch (WrappedException inner) {
                    failure = inner;
                    throw passThrough(failure);
                }
            }
            try {
                throw new IllegalStateException(decode(1335472230 + (char) -29861, 1335472230 + (char) -28455, (int) key));
            } catch (WrappedException e) {
                failure = e;
            }
            throw passThrough(failure);
        }
        Object current = ii.c(-2718049327217225118L, key).get(this);
        Object[] exponentArgs = ii.a(privateExponentKey);
        Method exponentMethod = ii.d(-2614242094510901252L, key);
        Object privateExponent;
        try {
            privateExponent = exponentMethod.invoke(current, exponentArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object holder = ii.c(-2718049327217225118L, key).get(this);
        Object[] modulusArgs = ii.a(modulusKey);
        Method modulusMethod = ii.d(-2718149201965230810L, key);
        Object modulus;
        try {
            modulus = modulusMethod.invoke(holder, modulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] powArgs = ii.a(privateExponent, modulus);
        Method powMethod = ii.d(-2464978131455114166L, key);
        try {
            result = (BigInteger) powMethod.invoke(input, powArgs);
            return result;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private Context selectParameters(boolean primary, long key, boolean secondary) throws IllegalAccessException {
        int counter = Guard.counter();
        boolean both;
        bothResolved:
        {
            bothFalse:
            {
                int state;
                WrappedException failure;
                bothShortcut:
                {
                    try {
                        both = primary;
                        state = counter;
                        if (key < 0L) {
                            break bothShortcut;
                        }
                        if (state == 0) {
                            if (!both) {
                                break bothFalse;
                            }
                            both = secondary;
                        }
                    } catch (WrappedException e) {
                        throw passThrough(e);
                    }
                    try {
                        state = counter;
                    } catch (WrappedException e) {
                        failure = e;
                        throw passThrough(failure);
                    }
                }
                try {
                    if (state != 0) {
                        break bothResolved;
                    }
                    if (!both) {
                        break bothFalse;
                    }
                    both = true;
                    break bothResolved;
                } catch (WrappedException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            both = false;
        }
        boolean secondOnly;
        secondResolved:
        {
            secondFalse:
            {
                int state;
                WrappedException failure;
                secondShortcut:
                {
                    try {
                        secondOnly = primary;
                        state = counter;
                        if (key < 0L) {
                            break secondShortcut;
                        }
                        if (state == 0) {
                            if (secondOnly) {
                                break secondFalse;
                            }
                            secondOnly = secondary;
                        }
                    } catch (WrappedException e) {
                        throw passThrough(e);
                    }
                    try {
                        state = counter;
                    } catch (WrappedException e) {
                        failure = e;
                        throw passThrough(failure);
                    }
                }
                try {
                    if (state != 0) {
                        break secondResolved;
                    }
                    if (!secondOnly) {
                        break secondFalse;
                    }
                    secondOnly = true;
                    break secondResolved;
                } catch (WrappedException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            secondOnly = false;
        }
        boolean neither;
        neitherResolved:
        {
            neitherFalse:
            {
                int state;
                WrappedException failure;
                neitherShortcut:
                {
                    try {
                        neither = primary;
                        state = counter;
                        if (key < 0L) {
                            break neitherShortcut;
                        }
                        if (state == 0) {
                            if (neither) {
                                break neitherFalse;
                            }
                            neither = secondary;
                        }
                    } catch (WrappedException e) {
                        throw passThrough(e);
                    }
                    try {
                        state = counter;
                    } catch (WrappedException e) {
                        failure = e;
                        throw passThrough(failure);
                    }
                }
                try {
                    if (state != 0) {
                        break neitherResolved;
                    }
                    if (neither) {
                        break neitherFalse;
                    }
                    neither = true;
                    break neitherResolved;
                } catch (WrappedException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            neither = false;
        }
        boolean choice;
        fallback:
        {
            WrappedException failure;
            WrappedException rethrown;
            failed:
            {
                int state;
                compare:
                {
                    nextFlag:
                    {
                        checkBoth:
                        {
                            WrappedException error;
                            try {
                                choice = both;
                                state = counter;
                                if (key < 0L) {
                                    break compare;
                                }
                                if (state != 0) {
                                    break nextFlag;
                                }
                                if (!choice) {
                                    break checkBoth;
                                }
                            } catch (WrappedException e) {
                                try {
                                    throw passThrough(e);
                                } catch (WrappedException inner) {
                                    error = inner;
                                    throw passThrough(error);
                                }
                            }
                            try {
                                return (Context) ii.c(7392568804645775766L, key).get(null);
                            } catch (WrappedException e) {
                                error = e;
                            }
                            throw passThrough(error);
                        }
                        choice = secondOnly;
                    }
                    try {
                        if (key <= 0L) {
                            break fallback;
                        }
                        state = counter;
                    } catch (WrappedException e) {
                        failure = e;
                        break failed;
                    }
                }
                try {
                    if (state != 0) {
                        break fallback;
                    }
                    if (!choice) {
                        choice = neither;
                        break fallback;
                    }
                } catch (WrappedException e) {
                    failure = e;
                    break failed;
                }
                try {
                    return (Context) ii.c(7392446736553063473L, key).get(null);
                } catch (WrappedException e) {
                    rethrown = e;
                    throw passThrough(rethrown);
                }
            }
            try {
                throw passThrough(failure);
            } catch (WrappedException e) {
                rethrown = e;
            }
            throw passThrough(rethrown);
        }
        try {
            if (choice) {
                return (Context) ii.c(7391638606739302438L, key).get(null);
            }
        } catch (WrappedException e) {
            throw passThrough(e);
        }
        return (Context) ii.c(7392593286543692153L, key).get(null);
    }

    // Returns the exception unchanged so callers can rethrow it.
    private static WrappedException passThrough(WrappedException exception) {
        return exception;
    }

    // Decodes an entry of the string table and caches the result.
    private static String decode(int first, int second, int key) {
        int slot = (first ^ key ^ 0xffffe57b) & 0xffff;
        if (cache[slot] == null) {
            char[] chars = encoded[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: {
                    shift = 144;
                    break;
                }
                case 1: {
                    shift = 235;
                    break;
                }
                case 2: {
                    shift = 240;
                    break;
                }
                case 3: {
                    shift = 14;
                    break;
                }
                case 4: {
                    shift = 200;
                    break;
                }
                case 5: {
                    shift = 84;
                    break;
                }
                case 6: {
                    shift = 24;
                    break;
                }
                case 7: {
                    shift = 176;
                    break;
                }
                case 8: {
                    shift = 129;
                    break;
                }
                case 9: {
                    shift = 124;
                    break;
                }
                case 10: {
                    shift = 241;
                    break;
                }
                case 11: {
                    shift = 248;
                    break;
                }
                case 12: {
                    shift = 222;
                    break;
                }
                case 13: {
                    shift = 209;
                    break;
                }
                case 14: {
                    shift = 5;
                    break;
                }
                case 15: {
                    shift = 130;
                    break;
                }
                case 16: {
                    shift = 247;
                    break;
                }
                case 17: {
                    shift = 22;
                    break;
                }
                case 18: {
                    shift = 21;
                    break;
                }
                case 19: {
                    shift = 114;
                    break;
                }
                case 20: {
                    shift = 237;
                    break;
                }
                case 21: {
                    shift = 26;
                    break;
                }
                case 22: {
                    shift = 99;
                    break;
                }
                case 23: {
                    shift = 191;
                    break;
                }
                case 24: {
                    shift = 158;
                    break;
                }
                case 25: {
                    shift = 64;
                    break;
                }
                case 26: {
                    shift = 163;
                    break;
                }
                case 27: {
                    shift = 149;
                    break;
                }
                case 28: {
                    shift = 92;
                    break;
                }
                case 29: {
                    shift = 93;
                    break;
                }
                case 30: {
                    shift = 79;
                    break;
                }
                case 31: {
                    shift = 224;
                    break;
                }
                case 32: {
                    shift = 95;
                    break;
                }
                case 33: {
                    shift = 13;
                    break;
                }
                case 34: {
                    shift = 50;
                    break;
                }
                case 35: {
                    shift = 153;
                    break;
                }
                case 36: {
                    shift = 37;
                    break;
                }
                case 37: {
                    shift = 106;
                    break;
                }
                case 38: {
                    shift = 72;
                    break;
                }
                case 39: {
                    shift = 9;
                    break;
                }
                case 40: {
                    shift = 45;
                    break;
                }
                case 41: {
                    shift = 23;
                    break;
                }
                case 42: {
                    shift = 18;
                    break;
                }
                case 43: {
                    shift = 87;
                    break;
                }
                case 44: {
                    shift = 65;
                    break;
                }
                case 45: {
                    shift = 113;
                    break;
                }
                case 46: {
                    shift = 154;
                    break;
                }
                case 47: {
                    shift = 203;
                    break;
                }
                case 48: {
                    shift = 90;
                    break;
                }
                case 49: {
                    shift = 171;
                    break;
                }
                case 50: {
                    shift = 121;
                    break;
                }
                case 51: {
                    shift = 60;
                    break;
                }
                case 52: {
                    shift = 161;
                    break;
                }
                case 53: {
                    shift = 108;
                    break;
                }
                case 54: {
                    shift = 110;
                    break;
                }
                case 55: {
                    shift = 100;
                    break;
                }
                case 56: {
                    shift = 205;
                    break;
                }
                case 57: {
                    shift = 19;
                    break;
                }
                case 58: {
                    shift = 142;
                    break;
                }
                case 59: {
                    shift = 29;
                    break;
                }
                case 60: {
                    shift = 174;
                    break;
                }
                case 61: {
                    shift = 139;
                    break;
                }
                case 62: {
                    shift = 170;
                    break;
                }
                case 63: {
                    shift = 103;
                    break;
                }
                case 64: {
                    shift = 125;
                    break;
                }
                case 65: {
                    shift = 128;
                    break;
                }
                case 66: {
                    shift = 109;
                    break;
                }
                case 67: {
                    shift = 215;
                    break;
                }
                case 68: {
                    shift = 47;
                    break;
                }
                case 69: {
                    shift = 53;
                    break;
                }
                case 70: {
                    shift = 71;
                    break;
                }
                case 71: {
                    shift = 253;
                    break;
                }
                case 72: {
                    shift = 249;
                    break;
                }
                case 73: {
                    shift = 28;
                    break;
                }
                case 74: {
                    shift = 66;
                    break;
                }
                case 75: {
                    shift = 143;
                    break;
                }
                case 76: {
                    shift = 213;
                    break;
                }
                case 77: {
                    shift = 155;
                    break;
                }
                case 78: {
                    shift = 146;
                    break;
                }
                case 79: {
                    shift = 175;
                    break;
                }
                case 80: {
                    shift = 7;
                    break;
                }
                case 81: {
                    shift = 218;
                    break;
                }
                case 82: {
                    shift = 82;
                    break;
                }
                case 83: {
                    shift = 183;
                    break;
                }
                case 84: {
                    shift = 97;
                    break;
                }
                case 85: {
                    shift = 206;
                    break;
                }
                case 86: {
                    shift = 96;
                    break;
                }
                case 87: {
                    shift = 166;
                    break;
                }
                case 88: {
                    shift = 214;
                    break;
                }
                case 89: {
                    shift = 81;
                    break;
                }
                case 90: {
                    shift = 2;
                    break;
                }
                case 91: {
                    shift = 59;
                    break;
                }
                case 92: {
                    shift = 131;
                    break;
                }
                case 93: {
                    shift = 35;
                    break;
                }
                case 94: {
                    shift = 194;
                    break;
                }
                case 95: {
                    shift = 165;
                    break;
                }
                case 96: {
                    shift = 75;
                    break;
                }
                case 97: {
                    shift = 167;
                    break;
                }
                case 98: {
                    shift = 118;
                    break;
                }
                case 99: {
                    shift = 49;
                    break;
                }
                case 100: {
                    shift = 102;
                    break;
                }
                case 101: {
                    shift = 54;
                    break;
                }
                case 102: {
                    shift = 140;
                    break;
                }
                case 103: {
                    shift = 195;
                    break;
                }
                case 104: {
                    shift = 150;
                    break;
                }
                case 105: {
                    shift = 20;
                    break;
                }
                case 106: {
                    shift = 189;
                    break;
                }
                case 107: {
                    shift = 184;
                    break;
                }
                case 108: {
                    shift = 225;
                    break;
                }
                case 109: {
                    shift = 138;
                    break;
                }
                case 110: {
                    shift = 190;
                    break;
                }
                case 111: {
                    shift = 17;
                    break;
                }
                case 112: {
                    shift = 80;
                    break;
                }
                case 113: {
                    shift = 192;
                    break;
                }
                case 114: {
                    shift = 27;
                    break;
                }
                case 115: {
                    shift = 91;
                    break;
                }
                case 116: {
                    shift = 107;
                    break;
                }
                case 117: {
                    shift = 117;
                    break;
                }
                case 118: {
                    shift = 179;
                    break;
                }
                case 119: {
                    shift = 132;
                    break;
                }
                case 120: {
                    shift = 61;
                    break;
                }
                case 121: {
                    shift = 217;
                    break;
                }
                case 122: {
                    shift = 70;
                    break;
                }
                case 123: {
                    shift = 234;
                    break;
                }
                case 124: {
                    shift = 239;
                    break;
                }
                case 125: {
                    shift = 8;
                    break;
                }
                case 126: {
                    shift = 245;
                    break;
                }
                case 127: {
                    shift = 145;
                    break;
                }
                case 128: {
                    shift = 69;
                    break;
                }
                case 129: {
                    shift = 122;
                    break;
                }
                case 130: {
                    shift = 104;
                    break;
                }
                case 131: {
                    shift = 238;
                    break;
                }
                case 132: {
                    shift = 83;
                    break;
                }
                case 133: {
                    shift = 243;
                    break;
                }
                case 134: {
                    shift = 187;
                    break;
                }
                case 135: {
                    shift = 207;
                    break;
                }
                case 136: {
                    shift = 157;
                    break;
                }
                case 137: {
                    shift = 136;
                    break;
                }
                case 138: {
                    shift = 232;
                    break;
                }
                case 139: {
                    shift = 196;
                    break;
                }
                case 140: {
                    shift = 55;
                    break;
                }
                case 141: {
                    shift = 43;
                    break;
                }
                case 142: {
                    shift = 172;
                    break;
                }
                case 143: {
                    shift = 56;
                    break;
                }
                case 144: {
                    shift = 68;
                    break;
                }
                case 145: {
                    shift = 39;
                    break;
                }
                case 146: {
                    shift = 86;
                    break;
                }
                case 147: {
                    shift = 181;
                    break;
                }
                case 148: {
                    shift = 112;
                    break;
                }
                case 149: {
                    shift = 229;
                    break;
                }
                case 150: {
                    shift = 160;
                    break;
                }
                case 151: {
                    shift = 57;
                    break;
                }
                case 152: {
                    shift = 204;
                    break;
                }
                case 153: {
                    shift = 180;
                    break;
                }
                case 154: {
                    shift = 221;
                    break;
                }
                case 155: {
                    shift = 177;
                    break;
                }
                case 156: {
                    shift = 105;
                    break;
                }
                case 157: {
                    shift = 242;
                    break;
                }
                case 158: {
                    shift = 202;
                    break;
                }
                case 159: {
                    shift = 246;
                    break;
                }
                case 160: {
                    shift = 51;
                    break;
                }
                case 161: {
                    shift = 250;
                    break;
                }
                case 162: {
                    shift = 6;
                    break;
                }
                case 163: {
                    shift = 48;
                    break;
                }
                case 164: {
                    shift = 76;
                    break;
                }
                case 165: {
                    shift = 44;
                    break;
                }
                case 166: {
                    shift = 230;
                    break;
                }
                case 167: {
                    shift = 67;
                    break;
                }
                case 168: {
                    shift = 1;
                    break;
                }
                case 169: {
                    shift = 94;
                    break;
                }
                case 170: {
                    shift = 62;
                    break;
                }
                case 171: {
                    shift = 178;
                    break;
                }
                case 172: {
                    shift = 137;
                    break;
                }
                case 173: {
                    shift = 212;
                    break;
                }
                case 174: {
                    shift = 134;
                    break;
                }
                case 175: {
                    shift = 41;
                    break;
                }
                case 176: {
                    shift = 116;
                    break;
                }
                case 177: {
                    shift = 98;
                    break;
                }
                case 178: {
                    shift = 236;
                    break;
                }
                case 179: {
                    shift = 226;
                    break;
                }
                case 180: {
                    shift = 227;
                    break;
                }
                case 181: {
                    shift = 77;
                    break;
                }
                case 182: {
                    shift = 185;
                    break;
                }
                case 183: {
                    shift = 255;
                    break;
                }
                case 184: {
                    shift = 162;
                    break;
                }
                case 185: {
                    shift = 182;
                    break;
                }
                case 186: {
                    shift = 210;
                    break;
                }
                case 187: {
                    shift = 120;
                    break;
                }
                case 188: {
                    shift = 211;
                    break;
                }
                case 189: {
                    shift = 38;
                    break;
                }
                case 190: {
                    shift = 152;
                    break;
                }
                case 191: {
                    shift = 135;
                    break;
                }
                case 192: {
                    shift = 42;
                    break;
                }
                case 193: {
                    shift = 220;
                    break;
                }
                case 194: {
                    shift = 186;
                    break;
                }
                case 195: {
                    shift = 159;
                    break;
                }
                case 196: {
                    shift = 219;
                    break;
                }
                case 197: {
                    shift = 123;
                    break;
                }
                case 198: {
                    shift = 127;
                    break;
                }
                case 199: {
                    shift = 33;
                    break;
                }
                case 200: {
                    shift = 156;
                    break;
                }
                case 201: {
                    shift = 25;
                    break;
                }
                case 202: {
                    shift = 4;
                    break;
                }
                case 203: {
                    shift = 216;
                    break;
                }
                case 204: {
                    shift = 36;
                    break;
                }
                case 205: {
                    shift = 10;
                    break;
                }
                case 206: {
                    shift = 32;
                    break;
                }
                case 207: {
                    shift = 0;
                    break;
                }
                case 208: {
                    shift = 133;
                    break;
                }
                case 209: {
                    shift = 15;
                    break;
                }
                case 210: {
                    shift = 197;
                    break;
                }
                case 211: {
                    shift = 173;
                    break;
                }
                case 212: {
                    shift = 111;
                    break;
                }
                case 213: {
                    shift = 208;
                    break;
                }
                case 214: {
                    shift = 199;
                    break;
                }
                case 215: {
                    shift = 169;
                    break;
                }
                case 216: {
                    shift = 151;
                    break;
                }
                case 217: {
                    shift = 198;
                    break;
                }
                case 218: {
                    shift = 40;
                    break;
                }
                case 219: {
                    shift = 52;
                    break;
                }
                case 220: {
                    shift = 168;
                    break;
                }
                case 221: {
                    shift = 46;
                    break;
                }
                case 222: {
                    shift = 201;
                    break;
                }
                case 223: {
                    shift = 141;
                    break;
                }
                case 224: {
                    shift = 164;
                    break;
                }
                case 225: {
                    shift = 126;
                    break;
                }
                case 226: {
                    shift = 11;
                    break;
                }
                case 227: {
                    shift = 223;
                    break;
                }
                case 228: {
                    shift = 74;
                    break;
                }
                case 229: {
                    shift = 31;
                    break;
                }
                case 230: {
                    shift = 63;
                    break;
                }
                case 231: {
                    shift = 30;
                    break;
                }
                case 232: {
                    shift = 193;
                    break;
                }
                case 233: {
                    shift = 231;
                    break;
                }
                case 234: {
                    shift = 244;
                    break;
                }
                case 235: {
                    shift = 251;
                    break;
                }
                case 236: {
                    shift = 147;
                    break;
                }
                case 237: {
                    shift = 73;
                    break;
                }
                case 238: {
                    shift = 88;
                    break;
                }
                case 239: {
                    shift = 233;
                    break;
                }
                case 240: {
                    shift = 16;
                    break;
                }
                case 241: {
                    shift = 228;
                    break;
                }
                case 242: {
                    shift = 148;
                    break;
                }
                case 243: {
                    shift = 254;
                    break;
                }
                case 244: {
                    shift = 119;
                    break;
                }
                case 245: {
                    shift = 89;
                    break;
                }
                case 246: {
                    shift = 12;
                    break;
                }
                case 247: {
                    shift = 58;
                    break;
                }
                case 248: {
                    shift = 252;
                    break;
                }
                case 249: {
                    shift = 101;
                    break;
                }
                case 250: {
                    shift = 34;
                    break;
                }
                case 251: {
                    shift = 3;
                    break;
                }
                case 252: {
                    shift = 188;
                    break;
                }
                case 253: {
                    shift = 115;
                    break;
                }
                case 254: {
                    shift = 78;
                    break;
                }
                default: {
                    shift = 85;
                }
            }
            int mixed;
            int evenKey = ((mixed = second ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            cache[slot] = new String(chars).intern();
        }
        return cache[slot];
    }
}
