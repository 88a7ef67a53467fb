package com.jetbrains.codec.bigint;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ReflectionHelper;
import com.jetbrains.security.crypto.math.core.codec.CodecException;
import com.jetbrains.security.crypto.math.core.codec.Element;
import com.jetbrains.security.crypto.math.core.codec.Mode;
import com.jetbrains.security.crypto.math.core.codec.context.Context;
import com.jetbrains.security.crypto.math.core.codec.operand.Operand;
import com.jetbrains.security.crypto.math.core.codec.operand.Thunk;
import com.jetbrains.security.crypto.math.core.codec.operand.IntegerValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class BigIntegerCodec {
    private Operand state;
    private boolean flag;
    private static final String[] encodedStrings;
    private static final String[] internedStrings;

    // Unpacks the encrypted string table; entries are decrypted lazily by decodeString.
    static {
        String[] decoded = new String[4];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char chunk = '\u0003';
        int position = -1;
        outer: while (true) {
            int seed = 125;
            position++;
            String piece = source.substring(position, position + chunk);
            int mode = -1;
            while (true) {
                int switchKey = mode;
                int mark = mode;
                char[] chars = piece.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int remaining = charCount;
                char[] chars1 = chars;
                int seed1 = seed;
                int needsLoop;
                if (charCount <= 1) {
                    needsLoop = 0;
                } else {
                    needsLoop = 1;
                }
                while (true) {
                    if (needsLoop != 0) {
                        int remaining2 = remaining;
                        char[] chars2 = chars1;
                        int index2 = seed1;
                        remaining = remaining2;
                        if (remaining2 <= pos) {
                            String value = new String(chars1).intern();
                            int remainingCopy = remaining;
                            switch (switchKey) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((position += chunk) < sourceLength) {
                                        chunk = source.charAt(position);
                                        break;
                                    }
                                    encodedStrings = decoded;
                                    internedStrings = new String[4];
                                    break outer;
                                default:
                                    decoded[index++] = value;
                                    if ((position += chunk) < sourceLength) {
                                        chunk = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunk = '\u001f';
                                    position = -1;
                                    break;
                            }
                            seed = 44;
                            position++;
                            piece = source.substring(position, position + chunk);
                            mode = 0;
                            break;
                        }
                        needsLoop = 0;
                        continue;
                    }
                    int remaining2 = seed1;
                    char[] chars2 = chars1;
                    int index2 = pos;
                    while (true) {
                        char[] chars3 = chars2;
                        int remainingCopy = index2;
                        int seedCopy = remaining2;
                        char ch = chars2[index2];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 42;
                                break;
                            case 1:
                                mask = 78;
                                break;
                            case 2:
                                mask = 45;
                                break;
                            case 3:
                                mask = 123;
                                break;
                            case 4:
                                mask = 16;
                                break;
                            case 5:
                                mask = 75;
                                break;
                            default:
                                mask = 79;
                                break;
                        }
                        chars3[remainingCopy] = (char) (ch ^ (seedCopy ^ mask));
                        pos++;
                        if (seed1 != 0) {
                            needsLoop = 1;
                            break;
                        }
                        remaining2 = seed1;
                        chars2 = chars1;
                        index2 = seed1;
                    }
                }
            }
        }
    }

    public void setState(boolean value, Element element, long key) throws Throwable {
        long flagKey = key ^ 0x5a16dcdf2854L;
        long stateKey = key ^ 0x31e0306c1817L;
        long stateKeyHigh = stateKey >>> 32;
        int stateKeyLow = (int) (stateKey << 32 >>> 32);
        long sizeKey = key ^ 0x3da63563ed02L;
        long checkKey = key ^ 0x370a81dfe2dbL;
        long modeKey = key ^ 0x9d6441423c4L;
        long contextKey = key ^ 0x7141a6a2ec5aL;
        long contextSetKey = key ^ 0x3e489b7c508bL;
        ActionContext[] contexts = ContextRegistry.get();
        int resultCode;
        block1: {
            block2: {
                try {
                    resultCode = element instanceof Thunk ? 1 : 0;
                    if (contexts != null) {
                        break block1;
                    }
                    if (resultCode == 0) {
                        break block2;
                    }
                } catch (CodecException failure) {
                    throw rethrow(failure);
                }
                Thunk thunk = (Thunk) element;
                Object[] args = ReflectionHelper.args(flagKey);
                Method method = ReflectionHelper.method(-4268458026714533198L, key);
                try {
                    element = (Element) method.invoke(thunk, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            ReflectionHelper.field(-4276781965881905187L, key).setBoolean(this, value);
            Operand operand = (Operand) element;
            ReflectionHelper.field(-4277266563761089596L, key).set(this, operand);
            Object stateValue = ReflectionHelper.field(-4277266563761089596L, key).get(this);
            Object[] args = ReflectionHelper.args(stateKeyHigh, stateKeyLow);
            Method method = ReflectionHelper.method(-4276866094128645823L, key);
            Object result;
            try {
                result = method.invoke(stateValue, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(result, sizeKey);
            Method method1 = ReflectionHelper.method(-4226128809719773241L, key);
            try {
                resultCode = (Integer) method1.invoke(null, args1);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        int code = resultCode;
        Object stateValue = ReflectionHelper.field(-4277266563761089596L, key).get(this);
        Object[] args = ReflectionHelper.args(checkKey);
        Method method = ReflectionHelper.method(-4268388889022442118L, key);
        boolean booleanValue;
        try {
            booleanValue = (Boolean) method.invoke(stateValue, args);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] args1 = ReflectionHelper.args(booleanValue, modeKey, value);
        Method method1 = ReflectionHelper.method(-4226616268451479020L, key);
        Mode mode;
        try {
            mode = (Mode) method1.invoke(this, args1);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] args2 = ReflectionHelper.args(contextSetKey,
                new Context(decodeString(-456254670 - 21422, -456254670 - 22492, (int) key), code, contextKey,
                (Operand) ReflectionHelper.field(-4277266563761089596L, key).get(this), mode));
        Method method2 = ReflectionHelper.method(-4226184748369043559L, key);
        try {
            method2.invoke(null, args2);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        if (ActionContext.current() != null) {
            ContextRegistry.set(new ActionContext[1]);
        }
    }

    public int byteLengthWithSign(long key, int bitsIn) throws Throwable {
        long packedKey = key << 32 | (long) bitsIn << 32 >>> 32;
        long maskedKey = packedKey ^ 0x27940c240bc1L;
        long maskedHigh = maskedKey >>> 32;
        int maskedLow = (int) (maskedKey << 32 >>> 32);
        ActionContext[] contexts = ContextRegistry.get();
        Object state = ReflectionHelper.field(-2922256935164755950L, packedKey).get(this);
        Object[] args = ReflectionHelper.args(maskedHigh, maskedLow);
        Method method = ReflectionHelper.method(-2921830627805975913L, packedKey);
        Object value;
        try {
            value = method.invoke(state, args);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        Method method1 = ReflectionHelper.method(-3387074378103554284L, packedKey);
        int bits;
        try {
            bits = (Integer) method1.invoke(value, noArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        int result;
        block1: {
            CodecException failure;
            try {
                result = ReflectionHelper.field(-2921772921266897909L, packedKey).getBoolean(this) ? 1 : 0;
                if (contexts != null) {
                    return result;
                }
                if (result == 0) {
                    break block1;
                }
            } catch (CodecException failure1) {
                try {
                    throw rethrow(failure1);
                } catch (CodecException failure2) {
                    failure = failure2;
                    throw rethrow(failure);
                }
            }
            try {
                return (bits + 7) / 8 - 1;
            } catch (CodecException failure1) {
                failure = failure1;
            }
            throw rethrow(failure);
        }
        result = (bits + 7) / 8;
        return result;
    }

    public int byteLength(long key) throws Throwable {
        long sizeKey = key ^ 0x5df82131ab2cL;
        long sizeHigh = sizeKey >>> 32;
        int sizeLow = (int) (sizeKey << 32 >>> 32);
        ActionContext[] contexts = ContextRegistry.get();
        Object state = ReflectionHelper.field(8619736446380597503L, key).get(this);
        Object[] args = ReflectionHelper.args(sizeHigh, sizeLow);
        Method method = ReflectionHelper.method(8619582830345783930L, key);
        Object value;
        try {
            value = method.invoke(state, args);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        Method method1 = ReflectionHelper.method(8076022446410096633L, key);
        int bits;
        try {
            bits = (Integer) method1.invoke(value, noArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        int result;
        block1: {
            CodecException failure;
            try {
                result = ReflectionHelper.field(8619535017188678886L, key).getBoolean(this) ? 1 : 0;
                if (contexts != null) {
                    return result;
                }
                if (result == 0) {
                    break block1;
                }
            } catch (CodecException failure1) {
                try {
                    throw rethrow(failure1);
                } catch (CodecException failure2) {
                    failure = failure2;
                    throw rethrow(failure);
                }
            }
            try {
                return (bits + 7) / 8;
            } catch (CodecException failure1) {
                failure = failure1;
            }
            throw rethrow(failure);
        }
        result = (bits + 7) / 8 - 1;
        return result;
    }

    public BigInteger fromBytes(byte[] bytes, int srcOffset, long key, int count, int variant) throws Throwable {
        long packedKey = key << 32 | (long) variant << 32 >>> 32;
        long keyA = packedKey ^ 0x75bc255e71a5L;
        long keyAHigh = keyA >>> 32;
        int keyALow = (int) (keyA << 32 >>> 32);
        long keyB = packedKey ^ 0x5228297a7a64L;
        long keyBHigh = keyB >>> 32;
        int keyBLow = (int) (keyB << 32 >>> 32);
        ActionContext[] contexts = ContextRegistry.get();
        CodecException failure;
        CodecException failure1;
        block1: {
            CodecException failure2;
            block2: {
                CodecException failure3;
                block3: {
                    int size;
                    ActionContext[] contexts1;
                    block4: {
                        block5: {
                            int limit;
                            block6: {
                                block7: {
                                    CodecException failure4;
                                    try {
                                        size = count;
                                        Object[] args = ReflectionHelper.args(keyAHigh, keyALow);
                                        Method method = ReflectionHelper.method(-6424937506416450610L, packedKey);
                                        int intValue;
                                        try {
                                            intValue = (Integer) method.invoke(this, args);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        limit = intValue + 1;
                                        if (key < 0L || contexts != null) {
                                            break block6;
                                        }
                                        if (size <= limit) {
                                            break block7;
                                        }
                                    } catch (CodecException failure5) {
                                        try {
                                            throw rethrow(failure5);
                                        } catch (CodecException failure6) {
                                            failure4 = failure6;
                                            throw rethrow(failure4);
                                        }
                                    }
                                    try {
                                        throw new CodecException(decodeString(-35913180 - 23598, -35913180 - 30074, (int) packedKey));
                                    } catch (CodecException failure5) {
                                        failure4 = failure5;
                                    }
                                    throw rethrow(failure4);
                                }
                                try {
                                    size = count;
                                    Object resultValue = contexts;
                                    InvocationTargetException ex;
                                    if (variant < 0) {
                                        if (resultValue != null) {
                                            break block5;
                                        }
                                        Object[] args = ReflectionHelper.args(keyAHigh, keyALow);
                                        Method method = ReflectionHelper.method(-6424937506416450610L, packedKey);
                                        try {
                                            resultValue = method.invoke(this, args);
                                        } catch (InvocationTargetException ex1) {
                                            ex = ex1;
                                            throw ex.getTargetException();
                                        }
                                    }
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        limit = ((Integer) resultValue).intValue() + 1;
                                        break block6;
                                    } catch (InvocationTargetException ex1) {
                                        ex = ex1;
                                    }
                                    throw ex.getTargetException();
                                } catch (CodecException failure4) {
                                    throw rethrow(failure4);
                                }
                            }
                            block8: {
                                CodecException failure4;
                                CodecException failure5;
                                block9: {
                                    try {
                                        if (size != limit) {
                                            break block8;
                                        }
                                        size = ReflectionHelper.field(-6424751289202537042L, packedKey).getBoolean(this) ? 1 : 0;
                                        contexts1 = contexts;
                                        if (variant > 0) {
                                            break block4;
                                        }
                                        if (contexts1 != null) {
                                            break block5;
                                        }
                                    } catch (CodecException failure6) {
                                        try {
                                            throw rethrow(failure6);
                                        } catch (CodecException failure7) {
                                            failure4 = failure7;
                                            break block9;
                                        }
                                    }
                                    try {
                                        try {
                                            if (size != 0) {
                                                break block8;
                                            }
                                        } catch (CodecException failure6) {
                                            failure4 = failure6;
                                            break block9;
                                        }
                                        throw new CodecException(decodeString(-35913180 - 23599, 35913180 + 6016, (int) packedKey));
                                    } catch (CodecException failure6) {
                                        failure5 = failure6;
                                        throw rethrow(failure5);
                                    }
                                }
                                try {
                                    throw rethrow(failure4);
                                } catch (CodecException failure6) {
                                    failure5 = failure6;
                                }
                                throw rethrow(failure5);
                            }
                            size = srcOffset;
                        }
                        try {
                            contexts1 = contexts;
                        } catch (CodecException failure4) {
                            failure3 = failure4;
                            break block3;
                        }
                    }
                    byte[] result;
                    block10: {
                        block11: {
                            block12: {
                                block13: {
                                    try {
                                        if (contexts1 != null) {
                                            break block12;
                                        }
                                        if (size != 0) {
                                            break block13;
                                        }
                                    } catch (CodecException failure4) {
                                        failure3 = failure4;
                                        break block3;
                                    }
                                    try {
                                        try {
                                            size = count;
                                            if (contexts != null) {
                                                break block12;
                                            }
                                        } catch (CodecException failure4) {
                                            failure2 = failure4;
                                            break block2;
                                        }
                                        if (size == bytes.length) {
                                            break block11;
                                        }
                                    } catch (CodecException failure4) {
                                        failure = failure4;
                                        break block1;
                                    }
                                }
                                try {
                                    size = count;
                                } catch (CodecException failure4) {
                                    failure1 = failure4;
                                    throw rethrow(failure1);
                                }
                            }
                            result = new byte[size];
                            try {
                                Object[] args = ReflectionHelper.args(bytes, srcOffset, result, 0, count);
                                Method method = ReflectionHelper.method(-6432288763977266839L, packedKey);
                                try {
                                    method.invoke(null, args);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (contexts == null) {
                                    break block10;
                                }
                                ActionContext.update(new String[2]);
                            } catch (CodecException failure4) {
                                throw rethrow(failure4);
                            }
                        }
                        result = bytes;
                    }
                    BigInteger integer = new BigInteger(1, result);
                    CodecException failure4;
                    try {
                        BigInteger resultInteger = integer;
                        Object resultValue = contexts;
                        if (variant < 0) {
                            if (resultValue != null) {
                                return resultInteger;
                            }
                            Object holder = ReflectionHelper.field(-6424530618288492105L, packedKey).get(this);
                            Object[] args = ReflectionHelper.args(keyBHigh, keyBLow);
                            Method method = ReflectionHelper.method(-6424693580448998606L, packedKey);
                            try {
                                resultValue = method.invoke(holder, args);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        Object[] args = ReflectionHelper.args(resultValue);
                        Method method = ReflectionHelper.method(-6819888097744731503L, packedKey);
                        BigInteger integer2 = resultInteger;
                        int intValue;
                        try {
                            intValue = (Integer) method.invoke(integer2, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (intValue < 0) {
                            resultInteger = integer;
                            return resultInteger;
                        }
                    } catch (CodecException failure5) {
                        try {
                            throw rethrow(failure5);
                        } catch (CodecException failure6) {
                            failure4 = failure6;
                            throw rethrow(failure4);
                        }
                    }
                    try {
                        throw new CodecException(decodeString(-35913180 - 23599, 35913180 + 6016, (int) packedKey));
                    } catch (CodecException failure5) {
                        failure4 = failure5;
                    }
                    throw rethrow(failure4);
                }
                try {
                    throw rethrow(failure3);
                } catch (CodecException failure4) {
                    failure2 = failure4;
                }
            }
            try {
                throw rethrow(failure2);
            } catch (CodecException failure3) {
                failure = failure3;
            }
        }
        try {
            throw rethrow(failure);
        } catch (CodecException failure2) {
            failure1 = failure2;
        }
        throw rethrow(failure1);
    }

    public byte[] toBytes(long key, BigInteger value) throws Throwable {
        long innerKey = key ^ 0x3e7495d1afbaL;
        ActionContext[] contexts = ContextRegistry.get();
        Object[] noArgs = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-2871144178402011850L, key);
        byte[] bytes;
        try {
            bytes = (byte[]) method.invoke(value, noArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        int hasFlag;
        ActionContext[] contexts1;
        CodecException failure;
        block1: {
            block2: {
                block3: {
                    CodecException failure1;
                    CodecException failure2;
                    block4: {
                        CodecException failure3;
                        block5: {
                            CodecException failure4;
                            block6: {
                                try {
                                    hasFlag = ReflectionHelper.field(-2872026512091778212L, key).getBoolean(this) ? 1 : 0;
                                    contexts1 = contexts;
                                    if (key <= 0L) {
                                        break block1;
                                    }
                                    if (contexts1 != null) {
                                        break block2;
                                    }
                                    if (hasFlag == 0) {
                                        break block3;
                                    }
                                } catch (CodecException failure5) {
                                    try {
                                        throw rethrow(failure5);
                                    } catch (CodecException failure6) {
                                        failure4 = failure6;
                                        break block6;
                                    }
                                }
                                int length;
                                int expected;
                                byte[] result;
                                block7: {
                                    Object resultValue;
                                    InvocationTargetException ex;
                                    block8: {
                                        block9: {
                                            block10: {
                                                try {
                                                    try {
                                                        length = bytes[0];
                                                        resultValue = contexts;
                                                        if (key < 0L) {
                                                            break block8;
                                                        }
                                                        if (resultValue != null) {
                                                            break block9;
                                                        }
                                                    } catch (CodecException failure5) {
                                                        failure4 = failure5;
                                                        break block6;
                                                    }
                                                    if (length != 0) {
                                                        break block10;
                                                    }
                                                } catch (CodecException failure5) {
                                                    failure3 = failure5;
                                                    break block5;
                                                }
                                                try {
                                                    try {
                                                        length = bytes.length;
                                                        Object[] args1 = ReflectionHelper.args(innerKey);
                                                        Method method1 = ReflectionHelper.method(-2871864178049074525L, key);
                                                        try {
                                                            expected = (Integer) method1.invoke(this, args1);
                                                        } catch (InvocationTargetException ex1) {
                                                            throw ex1.getTargetException();
                                                        }
                                                        if (contexts != null) {
                                                            break block7;
                                                        }
                                                    } catch (CodecException failure5) {
                                                        failure1 = failure5;
                                                        break block4;
                                                    }
                                                    if (length <= expected) {
                                                        break block10;
                                                    }
                                                } catch (CodecException failure5) {
                                                    failure2 = failure5;
                                                    throw rethrow(failure2);
                                                }
                                                byte[] trimmed = new byte[bytes.length - 1];
                                                Object[] args1 = ReflectionHelper.args(bytes, 1, trimmed, 0, trimmed.length);
                                                Method method1 = ReflectionHelper.method(-2861515473546348645L, key);
                                                try {
                                                    method1.invoke(null, args1);
                                                    return trimmed;
                                                } catch (InvocationTargetException ex1) {
                                                    throw ex1.getTargetException();
                                                }
                                            }
                                            try {
                                                result = bytes;
                                                if (contexts != null) {
                                                    return result;
                                                }
                                                length = result.length;
                                            } catch (CodecException failure5) {
                                                throw rethrow(failure5);
                                            }
                                        }
                                        Object[] args1 = ReflectionHelper.args(innerKey);
                                        Method method1 = ReflectionHelper.method(-2871864178049074525L, key);
                                        try {
                                            resultValue = method1.invoke(this, args1);
                                        } catch (InvocationTargetException ex1) {
                                            ex = ex1;
                                            throw ex.getTargetException();
                                        }
                                    }
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        expected = (Integer) resultValue;
                                        break block7;
                                    } catch (InvocationTargetException ex1) {
                                        ex = ex1;
                                    }
                                    throw ex.getTargetException();
                                }
                                if (length < expected) {
                                    Object[] args1 = ReflectionHelper.args(innerKey);
                                    Method method1 = ReflectionHelper.method(-2871864178049074525L, key);
                                    int expected1;
                                    try {
                                        expected1 = (Integer) method1.invoke(this, args1);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    byte[] padded = new byte[expected1];
                                    Object[] args2 = ReflectionHelper.args(bytes, 0, padded, padded.length - bytes.length, bytes.length);
                                    Method method2 = ReflectionHelper.method(-2861515473546348645L, key);
                                    try {
                                        method2.invoke(null, args2);
                                        return padded;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                }
                                result = bytes;
                                return result;
                            }
                            try {
                                throw rethrow(failure4);
                            } catch (CodecException failure5) {
                                failure3 = failure5;
                            }
                        }
                        try {
                            throw rethrow(failure3);
                        } catch (CodecException failure4) {
                            failure1 = failure4;
                        }
                    }
                    try {
                        throw rethrow(failure1);
                    } catch (CodecException failure3) {
                        failure2 = failure3;
                    }
                    throw rethrow(failure2);
                }
                hasFlag = bytes[0];
            }
            try {
                contexts1 = contexts;
            } catch (CodecException failure1) {
                failure = failure1;
                throw rethrow(failure);
            }
        }
        byte[] result;
        block11: {
            block12: {
                CodecException failure1;
                block13: {
                    try {
                        if (contexts1 != null) {
                            break block12;
                        }
                        if (hasFlag != 0) {
                            break block13;
                        }
                    } catch (CodecException failure2) {
                        failure = failure2;
                        throw rethrow(failure);
                    }
                    result = new byte[bytes.length - 1];
                    try {
                        Object[] args1 = ReflectionHelper.args(bytes, 1, result, 0, result.length);
                        Method method1 = ReflectionHelper.method(-2861515473546348645L, key);
                        try {
                            method1.invoke(null, args1);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (key <= 0L) {
                            return result;
                        }
                        if (contexts == null) {
                            break block11;
                        }
                    } catch (CodecException failure2) {
                        failure1 = failure2;
                        throw rethrow(failure1);
                    }
                }
                try {
                    hasFlag = bytes.length;
                    break block12;
                } catch (CodecException failure2) {
                    failure1 = failure2;
                }
                throw rethrow(failure1);
            }
            result = new byte[hasFlag];
            Object[] args1 = ReflectionHelper.args(bytes, 0, result, 0, result.length);
            Method method1 = ReflectionHelper.method(-2861515473546348645L, key);
            try {
                method1.invoke(null, args1);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        Object[] args1 = ReflectionHelper.args(bytes, (byte) 0);
        Method method1 = ReflectionHelper.method(-2860670833896891510L, key);
        try {
            method1.invoke(null, args1);
            return result;
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
    }

    public BigInteger multiplyMod(BigInteger value, long key) throws Throwable {
        long innerKey = key ^ 0x79dfd729c000L;
        long keyA = key ^ 0x104b7ba54602L;
        long keyAHigh = keyA >>> 32;
        int keyALow = (int) (keyA << 32 >>> 32);
        long keyB = key ^ 0x55287ff3e7b6L;
        long keyC = key ^ 0x3b2454756148L;
        long keyCHigh = keyC >>> 32;
        int keyCLow = (int) (keyC << 32 >>> 32);
        long keyD = key ^ 0x72ec7297fc84L;
        long keyE = key ^ 0x7aff78ebe388L;
        long keyEHigh = keyE >>> 32;
        int keyELow = (int) (keyE << 32 >>> 32);
        long keyF = key ^ 0xd04bd69c030L;
        long keyFHigh = keyF >>> 32;
        int keyFLow = (int) (keyF << 32 >>> 32);
        long keyG = key ^ 0x8d88d27be83L;
        ActionContext[] contexts = ContextRegistry.get();
        BigInteger resultInteger;
        block1: {
            Operand operand;
            block2: {
                CodecException failure;
                try {
                    operand = (Operand) ReflectionHelper.field(2054525834384411619L, key).get(this);
                    if (contexts != null) {
                        break block2;
                    }
                    if (!(operand instanceof IntegerValue)) {
                        break block1;
                    }
                } catch (CodecException failure1) {
                    try {
                        throw rethrow(failure1);
                    } catch (CodecException failure2) {
                        failure = failure2;
                        throw rethrow(failure);
                    }
                }
                try {
                    operand = (Operand) ReflectionHelper.field(2054525834384411619L, key).get(this);
                    break block2;
                } catch (CodecException failure1) {
                    failure = failure1;
                }
                throw rethrow(failure);
            }
            IntegerValue integerValue = (IntegerValue) operand;
            Object[] args = ReflectionHelper.args(innerKey);
            Method method = ReflectionHelper.method(2054691546462613875L, key);
            BigInteger first;
            try {
                first = (BigInteger) method.invoke(integerValue, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                resultInteger = first;
                if (contexts != null) {
                    return resultInteger;
                }
                if (resultInteger == null) {
                    break block1;
                }
            } catch (CodecException failure) {
                throw rethrow(failure);
            }
            Object[] args1 = ReflectionHelper.args(keyAHigh, keyALow);
            Method method1 = ReflectionHelper.method(2054732121905405583L, key);
            BigInteger second;
            try {
                second = (BigInteger) method1.invoke(integerValue, args1);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BigInteger secondCopy = second;
            Object[] args2 = ReflectionHelper.args(keyB);
            Method method2 = ReflectionHelper.method(2124580291598863611L, key);
            BigInteger third;
            try {
                third = (BigInteger) method2.invoke(integerValue, args2);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BigInteger thirdCopy = third;
            Object[] args3 = ReflectionHelper.args(keyCHigh, keyCLow);
            Method method3 = ReflectionHelper.method(2124701553694962667L, key);
            BigInteger fourth;
            try {
                fourth = (BigInteger) method3.invoke(integerValue, args3);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BigInteger fourthCopy = fourth;
            Object[] args4 = ReflectionHelper.args(keyD);
            Method method4 = ReflectionHelper.method(2124753133701958663L, key);
            BigInteger fifth;
            try {
                fifth = (BigInteger) method4.invoke(integerValue, args4);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BigInteger fifthCopy = fifth;
            Object[] args5 = ReflectionHelper.args(keyEHigh, keyELow);
            Method method5 = ReflectionHelper.method(2124807234463157933L, key);
            BigInteger sixth;
            try {
                sixth = (BigInteger) method5.invoke(integerValue, args5);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BigInteger sixthCopy = sixth;
            Object[] args6 = ReflectionHelper.args(secondCopy);
            Method method6 = ReflectionHelper.method(2124862346246152814L, key);
            Object holder1;
            try {
                holder1 = method6.invoke(value, args6);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] args7 = ReflectionHelper.args(fourthCopy, secondCopy);
            Method method7 = ReflectionHelper.method(1947846638177286499L, key);
            BigInteger seventh;
            try {
                seventh = (BigInteger) method7.invoke(holder1, args7);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BigInteger seventhCopy = seventh;
            Object[] args8 = ReflectionHelper.args(thirdCopy);
            Method method8 = ReflectionHelper.method(2124862346246152814L, key);
            Object holder2;
            try {
                holder2 = method8.invoke(value, args8);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] args9 = ReflectionHelper.args(fifthCopy, thirdCopy);
            Method method9 = ReflectionHelper.method(1947846638177286499L, key);
            BigInteger eighth;
            try {
                eighth = (BigInteger) method9.invoke(holder2, args9);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BigInteger eighthCopy = eighth;
            Object[] args10 = ReflectionHelper.args(eighthCopy);
            Method method10 = ReflectionHelper.method(2082905116677058447L, key);
            BigInteger ninth;
            try {
                ninth = (BigInteger) method10.invoke(seventhCopy, args10);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BigInteger ninthCopy = ninth;
            Object[] args11 = ReflectionHelper.args(sixthCopy);
            Method method11 = ReflectionHelper.method(1949828066420877209L, key);
            BigInteger tenth;
            try {
                tenth = (BigInteger) method11.invoke(ninthCopy, args11);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BigInteger tenthCopy = tenth;
            Object[] args12 = ReflectionHelper.args(secondCopy);
            Method method12 = ReflectionHelper.method(1949617454327264192L, key);
            BigInteger eleventh;
            try {
                eleventh = (BigInteger) method12.invoke(tenthCopy, args12);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BigInteger eleventhCopy = eleventh;
            Object[] args13 = ReflectionHelper.args(thirdCopy);
            Method method13 = ReflectionHelper.method(1949828066420877209L, key);
            Object holder3;
            try {
                holder3 = method13.invoke(eleventhCopy, args13);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] args14 = ReflectionHelper.args(eighthCopy);
            Method method14 = ReflectionHelper.method(1950016835291468998L, key);
            BigInteger twelfth;
            try {
                twelfth = (BigInteger) method14.invoke(holder3, args14);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BigInteger twelfthCopy = twelfth;
            Object[] args15 = ReflectionHelper.args(keyFHigh, keyFLow);
            Method method15 = ReflectionHelper.method(2054406788799357286L, key);
            Object holder4;
            try {
                holder4 = method15.invoke(integerValue, args15);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] args16 = ReflectionHelper.args(first, holder4);
            Method method16 = ReflectionHelper.method(1947846638177286499L, key);
            BigInteger thirteenth;
            try {
                thirteenth = (BigInteger) method16.invoke(twelfthCopy, args16);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            CodecException failure;
            try {
                BigInteger resultCopy = thirteenth;
                Object[] args17 = contexts;
                if (key > 0L) {
                    if (args17 != null) {
                        return resultCopy;
                    }
                    args17 = ReflectionHelper.args(value);
                }
                Method method17 = ReflectionHelper.method(1949476714256444725L, key);
                BigInteger resultCopy2 = resultCopy;
                Object[] args18 = args17;
                boolean booleanValue;
                try {
                    booleanValue = (Boolean) method17.invoke(resultCopy2, args18);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (booleanValue) {
                    resultCopy = twelfthCopy;
                    return resultCopy;
                }
            } catch (CodecException failure1) {
                try {
                    throw rethrow(failure1);
                } catch (CodecException failure2) {
                    failure = failure2;
                    throw rethrow(failure);
                }
            }
            try {
                throw new IllegalStateException(decodeString(1774687800 + (char) -30360, 1774687800 + (char) -12523, (int) key));
            } catch (CodecException failure1) {
                failure = failure1;
            }
            throw rethrow(failure);
        }
        Object state = ReflectionHelper.field(2054525834384411619L, key).get(this);
        Object[] args = ReflectionHelper.args(keyG);
        Method method = ReflectionHelper.method(2124943274516811396L, key);
        Object holder5;
        try {
            holder5 = method.invoke(state, args);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object state2 = ReflectionHelper.field(2054525834384411619L, key).get(this);
        Object[] args1 = ReflectionHelper.args(keyFHigh, keyFLow);
        Method method1 = ReflectionHelper.method(2054406788799357286L, key);
        Object holder6;
        try {
            holder6 = method1.invoke(state2, args1);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] args2 = ReflectionHelper.args(holder5, holder6);
        Method method2 = ReflectionHelper.method(1947846638177286499L, key);
        try {
            resultInteger = (BigInteger) method2.invoke(value, args2);
            return resultInteger;
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
    }

    private Mode pickMode(boolean first, long key, boolean second) throws IllegalAccessException {
        ActionContext[] contexts = ContextRegistry.get();
        boolean flagA;
        block1: {
            block2: {
                ActionContext[] contexts1;
                CodecException failure;
                block3: {
                    try {
                        flagA = first;
                        contexts1 = contexts;
                        if (key <= 0L) {
                            break block3;
                        }
                        if (contexts1 == null) {
                            if (!flagA) {
                                break block2;
                            }
                            flagA = second;
                        }
                    } catch (CodecException failure1) {
                        throw rethrow(failure1);
                    }
                    try {
                        contexts1 = contexts;
                    } catch (CodecException failure1) {
                        failure = failure1;
                        throw rethrow(failure);
                    }
                }
                try {
                    if (contexts1 != null) {
                        break block1;
                    }
                    if (!flagA) {
                        break block2;
                    }
                    flagA = true;
                    break block1;
                } catch (CodecException failure1) {
                    failure = failure1;
                }
                throw rethrow(failure);
            }
            flagA = false;
        }
        boolean valueA = flagA;
        boolean valueB;
        block4: {
            block5: {
                ActionContext[] contexts1;
                CodecException failure;
                block6: {
                    try {
                        valueB = first;
                        contexts1 = contexts;
                        if (key <= 0L) {
                            break block6;
                        }
                        if (contexts1 == null) {
                            if (valueB) {
                                break block5;
                            }
                            valueB = second;
                        }
                    } catch (CodecException failure1) {
                        throw rethrow(failure1);
                    }
                    try {
                        contexts1 = contexts;
                    } catch (CodecException failure1) {
                        failure = failure1;
                        throw rethrow(failure);
                    }
                }
                try {
                    if (contexts1 != null) {
                        break block4;
                    }
                    if (!valueB) {
                        break block5;
                    }
                    valueB = true;
                    break block4;
                } catch (CodecException failure1) {
                    failure = failure1;
                }
                throw rethrow(failure);
            }
            valueB = false;
        }
        boolean valueC = valueB;
        boolean chosenC;
        block7: {
            block8: {
                ActionContext[] contexts1;
                CodecException failure;
                block9: {
                    try {
                        chosenC = first;
                        contexts1 = contexts;
                        if (key < 0L) {
                            break block9;
                        }
                        if (contexts1 == null) {
                            if (chosenC) {
                                break block8;
                            }
                            chosenC = second;
                        }
                    } catch (CodecException failure1) {
                        throw rethrow(failure1);
                    }
                    try {
                        contexts1 = contexts;
                    } catch (CodecException failure1) {
                        failure = failure1;
                        throw rethrow(failure);
                    }
                }
                try {
                    if (contexts1 != null) {
                        break block7;
                    }
                    if (chosenC) {
                        break block8;
                    }
                    chosenC = true;
                    break block7;
                } catch (CodecException failure1) {
                    failure = failure1;
                }
                throw rethrow(failure);
            }
            chosenC = false;
        }
        boolean valueD = chosenC;
        boolean chosen;
        block10: {
            CodecException failure;
            CodecException failure1;
            block11: {
                ActionContext[] contexts1;
                block12: {
                    block13: {
                        block14: {
                            CodecException failure2;
                            try {
                                chosen = valueA;
                                contexts1 = contexts;
                                if (key <= 0L) {
                                    break block12;
                                }
                                if (contexts1 != null) {
                                    break block13;
                                }
                                if (!chosen) {
                                    break block14;
                                }
                            } catch (CodecException failure3) {
                                try {
                                    throw rethrow(failure3);
                                } catch (CodecException failure4) {
                                    failure2 = failure4;
                                    throw rethrow(failure2);
                                }
                            }
                            try {
                                return (Mode) ReflectionHelper.field(-1829259097759625400L, key).get(null);
                            } catch (CodecException failure3) {
                                failure2 = failure3;
                            }
                            throw rethrow(failure2);
                        }
                        chosen = valueC;
                    }
                    try {
                        if (key < 0L) {
                            break block10;
                        }
                        contexts1 = contexts;
                    } catch (CodecException failure2) {
                        failure = failure2;
                        break block11;
                    }
                }
                try {
                    if (contexts1 != null) {
                        break block10;
                    }
                    if (!chosen) {
                        chosen = valueD;
                        break block10;
                    }
                } catch (CodecException failure2) {
                    failure = failure2;
                    break block11;
                }
                try {
                    return (Mode) ReflectionHelper.field(-1828845328731661034L, key).get(null);
                } catch (CodecException failure2) {
                    failure1 = failure2;
                    throw rethrow(failure1);
                }
            }
            try {
                throw rethrow(failure);
            } catch (CodecException failure2) {
                failure1 = failure2;
            }
            throw rethrow(failure1);
        }
        try {
            if (chosen) {
                return (Mode) ReflectionHelper.field(-1829233764498344852L, key).get(null);
            }
        } catch (CodecException failure) {
            throw rethrow(failure);
        }
        return (Mode) ReflectionHelper.field(-1828808788196087858L, key).get(null);
    }

    private static CodecException rethrow(CodecException failure) {
        return failure;
    }

    // Decrypts the table entry selected by the keys and caches the result.
    private static String decodeString(int index, int first, int second) {
        int slot = (index ^ second ^ 0x7df) & 0xffff;
        if (internedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 50;
                    break;
                case 1:
                    shift = 150;
                    break;
                case 2:
                    shift = 144;
                    break;
                case 3:
                    shift = 1;
                    break;
                case 4:
                    shift = 61;
                    break;
                case 5:
                    shift = 234;
                    break;
                case 6:
                    shift = 36;
                    break;
                case 7:
                    shift = 47;
                    break;
                case 8:
                    shift = 7;
                    break;
                case 9:
                    shift = 32;
                    break;
                case 10:
                    shift = 97;
                    break;
                case 11:
                    shift = 17;
                    break;
                case 12:
                    shift = 62;
                    break;
                case 13:
                    shift = 195;
                    break;
                case 14:
                    shift = 55;
                    break;
                case 15:
                    shift = 18;
                    break;
                case 16:
                    shift = 20;
                    break;
                case 17:
                    shift = 246;
                    break;
                case 18:
                    shift = 182;
                    break;
                case 19:
                    shift = 28;
                    break;
                case 20:
                    shift = 58;
                    break;
                case 21:
                    shift = 33;
                    break;
                case 22:
                    shift = 217;
                    break;
                case 23:
                    shift = 238;
                    break;
                case 24:
                    shift = 242;
                    break;
                case 25:
                    shift = 170;
                    break;
                case 26:
                    shift = 154;
                    break;
                case 27:
                    shift = 105;
                    break;
                case 28:
                    shift = 60;
                    break;
                case 29:
                    shift = 106;
                    break;
                case 30:
                    shift = 181;
                    break;
                case 31:
                    shift = 34;
                    break;
                case 32:
                    shift = 147;
                    break;
                case 33:
                    shift = 19;
                    break;
                case 34:
                    shift = 127;
                    break;
                case 35:
                    shift = 81;
                    break;
                case 36:
                    shift = 215;
                    break;
                case 37:
                    shift = 63;
                    break;
                case 38:
                    shift = 45;
                    break;
                case 39:
                    shift = 162;
                    break;
                case 40:
                    shift = 146;
                    break;
                case 41:
                    shift = 194;
                    break;
                case 42:
                    shift = 210;
                    break;
                case 43:
                    shift = 178;
                    break;
                case 44:
                    shift = 207;
                    break;
                case 45:
                    shift = 49;
                    break;
                case 46:
                    shift = 122;
                    break;
                case 47:
                    shift = 200;
                    break;
                case 48:
                    shift = 14;
                    break;
                case 49:
                    shift = 69;
                    break;
                case 50:
                    shift = 211;
                    break;
                case 51:
                    shift = 67;
                    break;
                case 52:
                    shift = 143;
                    break;
                case 53:
                    shift = 149;
                    break;
                case 54:
                    shift = 6;
                    break;
                case 55:
                    shift = 157;
                    break;
                case 56:
                    shift = 132;
                    break;
                case 57:
                    shift = 245;
                    break;
                case 58:
                    shift = 155;
                    break;
                case 59:
                    shift = 65;
                    break;
                case 60:
                    shift = 35;
                    break;
                case 61:
                    shift = 46;
                    break;
                case 62:
                    shift = 115;
                    break;
                case 63:
                    shift = 193;
                    break;
                case 64:
                    shift = 24;
                    break;
                case 65:
                    shift = 230;
                    break;
                case 66:
                    shift = 90;
                    break;
                case 67:
                    shift = 89;
                    break;
                case 68:
                    shift = 37;
                    break;
                case 69:
                    shift = 42;
                    break;
                case 70:
                    shift = 142;
                    break;
                case 71:
                    shift = 188;
                    break;
                case 72:
                    shift = 51;
                    break;
                case 73:
                    shift = 231;
                    break;
                case 74:
                    shift = 83;
                    break;
                case 75:
                    shift = 232;
                    break;
                case 76:
                    shift = 70;
                    break;
                case 77:
                    shift = 237;
                    break;
                case 78:
                    shift = 41;
                    break;
                case 79:
                    shift = 94;
                    break;
                case 80:
                    shift = 126;
                    break;
                case 81:
                    shift = 141;
                    break;
                case 82:
                    shift = 239;
                    break;
                case 83:
                    shift = 72;
                    break;
                case 84:
                    shift = 205;
                    break;
                case 85:
                    shift = 233;
                    break;
                case 86:
                    shift = 145;
                    break;
                case 87:
                    shift = 236;
                    break;
                case 88:
                    shift = 100;
                    break;
                case 89:
                    shift = 16;
                    break;
                case 90:
                    shift = 165;
                    break;
                case 91:
                    shift = 213;
                    break;
                case 92:
                    shift = 76;
                    break;
                case 93:
                    shift = 173;
                    break;
                case 94:
                    shift = 64;
                    break;
                case 95:
                    shift = 13;
                    break;
                case 96:
                    shift = 114;
                    break;
                case 97:
                    shift = 229;
                    break;
                case 98:
                    shift = 198;
                    break;
                case 99:
                    shift = 249;
                    break;
                case 100:
                    shift = 214;
                    break;
                case 101:
                    shift = 5;
                    break;
                case 102:
                    shift = 187;
                    break;
                case 103:
                    shift = 104;
                    break;
                case 104:
                    shift = 204;
                    break;
                case 105:
                    shift = 120;
                    break;
                case 106:
                    shift = 212;
                    break;
                case 107:
                    shift = 59;
                    break;
                case 108:
                    shift = 74;
                    break;
                case 109:
                    shift = 203;
                    break;
                case 110:
                    shift = 174;
                    break;
                case 111:
                    shift = 183;
                    break;
                case 112:
                    shift = 201;
                    break;
                case 113:
                    shift = 133;
                    break;
                case 114:
                    shift = 169;
                    break;
                case 115:
                    shift = 250;
                    break;
                case 116:
                    shift = 87;
                    break;
                case 117:
                    shift = 235;
                    break;
                case 118:
                    shift = 15;
                    break;
                case 119:
                    shift = 73;
                    break;
                case 120:
                    shift = 167;
                    break;
                case 121:
                    shift = 175;
                    break;
                case 122:
                    shift = 134;
                    break;
                case 123:
                    shift = 110;
                    break;
                case 124:
                    shift = 12;
                    break;
                case 125:
                    shift = 40;
                    break;
                case 126:
                    shift = 54;
                    break;
                case 127:
                    shift = 129;
                    break;
                case 128:
                    shift = 176;
                    break;
                case 129:
                    shift = 227;
                    break;
                case 130:
                    shift = 52;
                    break;
                case 131:
                    shift = 219;
                    break;
                case 132:
                    shift = 139;
                    break;
                case 133:
                    shift = 88;
                    break;
                case 134:
                    shift = 241;
                    break;
                case 135:
                    shift = 197;
                    break;
                case 136:
                    shift = 243;
                    break;
                case 137:
                    shift = 29;
                    break;
                case 138:
                    shift = 202;
                    break;
                case 139:
                    shift = 48;
                    break;
                case 140:
                    shift = 31;
                    break;
                case 141:
                    shift = 117;
                    break;
                case 142:
                    shift = 27;
                    break;
                case 143:
                    shift = 30;
                    break;
                case 144:
                    shift = 99;
                    break;
                case 145:
                    shift = 180;
                    break;
                case 146:
                    shift = 123;
                    break;
                case 147:
                    shift = 220;
                    break;
                case 148:
                    shift = 75;
                    break;
                case 149:
                    shift = 137;
                    break;
                case 150:
                    shift = 148;
                    break;
                case 151:
                    shift = 25;
                    break;
                case 152:
                    shift = 124;
                    break;
                case 153:
                    shift = 196;
                    break;
                case 154:
                    shift = 254;
                    break;
                case 155:
                    shift = 26;
                    break;
                case 156:
                    shift = 78;
                    break;
                case 157:
                    shift = 101;
                    break;
                case 158:
                    shift = 138;
                    break;
                case 159:
                    shift = 85;
                    break;
                case 160:
                    shift = 251;
                    break;
                case 161:
                    shift = 151;
                    break;
                case 162:
                    shift = 168;
                    break;
                case 163:
                    shift = 221;
                    break;
                case 164:
                    shift = 223;
                    break;
                case 165:
                    shift = 185;
                    break;
                case 166:
                    shift = 44;
                    break;
                case 167:
                    shift = 112;
                    break;
                case 168:
                    shift = 77;
                    break;
                case 169:
                    shift = 119;
                    break;
                case 170:
                    shift = 153;
                    break;
                case 171:
                    shift = 91;
                    break;
                case 172:
                    shift = 177;
                    break;
                case 173:
                    shift = 224;
                    break;
                case 174:
                    shift = 116;
                    break;
                case 175:
                    shift = 190;
                    break;
                case 176:
                    shift = 93;
                    break;
                case 177:
                    shift = 240;
                    break;
                case 178:
                    shift = 199;
                    break;
                case 179:
                    shift = 156;
                    break;
                case 180:
                    shift = 218;
                    break;
                case 181:
                    shift = 38;
                    break;
                case 182:
                    shift = 192;
                    break;
                case 183:
                    shift = 125;
                    break;
                case 184:
                    shift = 186;
                    break;
                case 185:
                    shift = 71;
                    break;
                case 186:
                    shift = 191;
                    break;
                case 187:
                    shift = 102;
                    break;
                case 188:
                    shift = 248;
                    break;
                case 189:
                    shift = 66;
                    break;
                case 190:
                    shift = 128;
                    break;
                case 191:
                    shift = 92;
                    break;
                case 192:
                    shift = 172;
                    break;
                case 193:
                    shift = 163;
                    break;
                case 194:
                    shift = 10;
                    break;
                case 195:
                    shift = 80;
                    break;
                case 196:
                    shift = 226;
                    break;
                case 197:
                    shift = 131;
                    break;
                case 198:
                    shift = 179;
                    break;
                case 199:
                    shift = 136;
                    break;
                case 200:
                    shift = 253;
                    break;
                case 201:
                    shift = 95;
                    break;
                case 202:
                    shift = 158;
                    break;
                case 203:
                    shift = 135;
                    break;
                case 204:
                    shift = 86;
                    break;
                case 205:
                    shift = 22;
                    break;
                case 206:
                    shift = 225;
                    break;
                case 207:
                    shift = 56;
                    break;
                case 208:
                    shift = 57;
                    break;
                case 209:
                    shift = 4;
                    break;
                case 210:
                    shift = 118;
                    break;
                case 211:
                    shift = 111;
                    break;
                case 212:
                    shift = 23;
                    break;
                case 213:
                    shift = 21;
                    break;
                case 214:
                    shift = 98;
                    break;
                case 215:
                    shift = 216;
                    break;
                case 216:
                    shift = 140;
                    break;
                case 217:
                    shift = 79;
                    break;
                case 218:
                    shift = 189;
                    break;
                case 219:
                    shift = 113;
                    break;
                case 220:
                    shift = 103;
                    break;
                case 221:
                    shift = 107;
                    break;
                case 222:
                    shift = 209;
                    break;
                case 223:
                    shift = 0;
                    break;
                case 224:
                    shift = 228;
                    break;
                case 225:
                    shift = 222;
                    break;
                case 226:
                    shift = 9;
                    break;
                case 227:
                    shift = 43;
                    break;
                case 228:
                    shift = 160;
                    break;
                case 229:
                    shift = 252;
                    break;
                case 230:
                    shift = 39;
                    break;
                case 231:
                    shift = 208;
                    break;
                case 232:
                    shift = 82;
                    break;
                case 233:
                    shift = 2;
                    break;
                case 234:
                    shift = 152;
                    break;
                case 235:
                    shift = 68;
                    break;
                case 236:
                    shift = 166;
                    break;
                case 237:
                    shift = 171;
                    break;
                case 238:
                    shift = 108;
                    break;
                case 239:
                    shift = 3;
                    break;
                case 240:
                    shift = 53;
                    break;
                case 241:
                    shift = 255;
                    break;
                case 242:
                    shift = 84;
                    break;
                case 243:
                    shift = 244;
                    break;
                case 244:
                    shift = 161;
                    break;
                case 245:
                    shift = 206;
                    break;
                case 246:
                    shift = 96;
                    break;
                case 247:
                    shift = 121;
                    break;
                case 248:
                    shift = 184;
                    break;
                case 249:
                    shift = 159;
                    break;
                case 250:
                    shift = 109;
                    break;
                case 251:
                    shift = 164;
                    break;
                case 252:
                    shift = 130;
                    break;
                case 253:
                    shift = 11;
                    break;
                case 254:
                    shift = 247;
                    break;
                default:
                    shift = 8;
                    break;
            }
            int key = shift;
            int combined;
            int lowKey = ((combined = first ^ second) & 0xff) - key;
            if (lowKey < 0) {
                lowKey += 256;
            }
            int highKey = ((combined & 0xffff) >>> 8) - key;
            if (highKey < 0) {
                highKey += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                int parity = j % 2;
                int jCopy = j;
                char c = chars[jCopy];
                if (parity == 0) {
                    chars[jCopy] = (char) (c ^ lowKey);
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[jCopy] = (char) (c ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[j]) & 0xff;
                }
            }
            internedStrings[slot] = new String(chars).intern();
        }
        return internedStrings[slot];
    }
}
