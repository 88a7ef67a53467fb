package com.jetbrains.bigint;

import com.intellij.ide.h.C;
import com.intellij.ide.h.W.qz;
import com.jetbrains.beans.cache.security.crypto.rsa.Channel;
import com.jetbrains.beans.cache.security.crypto.rsa.Codec;
import com.jetbrains.beans.cache.security.crypto.rsa.CodecException;
import com.jetbrains.beans.cache.security.crypto.rsa.entries.KeyEntry;
import com.jetbrains.beans.cache.security.crypto.rsa.params.ECKeyGenerationParameters;
import com.jetbrains.beans.cache.security.crypto.rsa.params.FieldElement;
import com.jetbrains.beans.cache.security.crypto.rsa.params.RsaKeyParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

/**
 * Converts between big integers and fixed-length byte arrays for a key and applies the key's private operation.
 * Fields and methods are reached through {@code qz} by numeric keys.
 */
class BigIntegerCodec
{
    private RsaKeyParams curve;
    private boolean compressed;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] table = new String[4];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0003';
        int position = -1;
        outer: while (true) {
            int seed = 29;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                char[] target = chars;
                int mask = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (charCount <= charIndex) {
                            String decoded = new String(target).intern();
                            switch (currentStage) {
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
                            seed = 69;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorBase = mask;
                    char[] buffer = target;
                    int bufferIndex = charIndex;
                    while (true) {
                        char current = buffer[bufferIndex];
                        int salt;
                        switch (charIndex % 7) {
                            case 0:
                                salt = 45;
                                break;
                            case 1:
                                salt = 21;
                                break;
                            case 2:
                                salt = 92;
                                break;
                            case 3:
                                salt = 87;
                                break;
                            case 4:
                                salt = 87;
                                break;
                            case 5:
                                salt = 36;
                                break;
                            default:
                                salt = 84;
                                break;
                        }
                        buffer[bufferIndex] = (char) (current ^ (xorBase ^ salt));
                        charIndex++;
                        if (mask != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorBase = mask;
                        buffer = target;
                        bufferIndex = mask;
                    }
                }
            }
        }
    }

    public void setup(char keyHigh, boolean compressed, Channel channel, short keyMid, int keyLow) throws Throwable
    {
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long unwrapKey = key ^ 0x7321b08c780L;
        int unwrapKeyHigh = (int) (unwrapKey >>> 48);
        int unwrapKeyMid = (int) (unwrapKey << 16 >>> 48);
        int unwrapKeyLow = (int) (unwrapKey << 32 >>> 32);
        long valueKey = key ^ 0x66838faee98aL;
        int valueKeyHigh = (int) (valueKey >>> 48);
        int valueKeyMid = (int) (valueKey << 16 >>> 48);
        int valueKeyLow = (int) (valueKey << 32 >>> 32);
        long sizeKey = key ^ 0x34dd7f2e452bL;
        int sizeKeyHigh = (int) (sizeKey >>> 48);
        int sizeKeyMid = (int) (sizeKey << 16 >>> 48);
        int sizeKeyLow = (int) (sizeKey << 32 >>> 32);
        long flagKey = key ^ 0x45edabf92a16L;
        long codecKey = key ^ 0x71c5e56d307cL;
        int codecKeyHigh = (int) (codecKey >>> 48);
        int codecKeyMid = (int) (codecKey << 16 >>> 48);
        int codecKeyLow = (int) (codecKey << 32 >>> 32);
        long entryKey = key ^ 0x4f2a24782c66L;
        long registerKey = key ^ 0x4bf25ea20918L;
        C[] guard = FlowGuard.get();
        int size;
        sized: {
            unwrapped: {
                try {
                    size = channel instanceof ECKeyGenerationParameters ? 1 : 0;
                    if (guard != null) {
                        break sized;
                    }
                    if (size == 0) {
                        break unwrapped;
                    }
                } catch (CodecException exception) {
                    throw wrapException(exception);
                }
                ECKeyGenerationParameters wrapper = (ECKeyGenerationParameters) channel;
                Object[] unwrapArgs = qz.a((char) unwrapKeyHigh, (short) unwrapKeyMid, unwrapKeyLow);
                Method unwrapMethod = qz.d(-1122929130256404079L, key);
                try {
                    channel = (Channel) unwrapMethod.invoke(wrapper, unwrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            qz.c(-1149235002071317405L, key).setBoolean(this, compressed);
            RsaKeyParams params = (RsaKeyParams) channel;
            qz.c(-1149159614682347429L, key).set(this, params);
            Object storedParams = qz.c(-1149159614682347429L, key).get(this);
            Object[] valueArgs = qz.a((char) valueKeyHigh, (short) valueKeyMid, valueKeyLow);
            Method valueMethod = qz.d(-1149289013749172264L, key);
            Object value;
            try {
                value = valueMethod.invoke(storedParams, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sizeArgs = qz.a((char) sizeKeyHigh, value, (short) sizeKeyMid, sizeKeyLow);
            Method sizeMethod = qz.d(-1012982701968048178L, key);
            try {
                size = (Integer) sizeMethod.invoke(null, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        Object storedParams = qz.c(-1149159614682347429L, key).get(this);
        Object[] flagArgs = qz.a(flagKey);
        Method flagMethod = qz.d(-1122805361146906210L, key);
        boolean flag;
        try {
            flag = (Boolean) flagMethod.invoke(storedParams, flagArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] codecArgs = qz.a(flag, (char) codecKeyHigh, (short) codecKeyMid, codecKeyLow, compressed);
        Method codecMethod = qz.d(-1012929705416004155L, key);
        Codec codec;
        try {
            codec = (Codec) codecMethod.invoke(this, codecArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] registerArgs = qz.a(registerKey,
                new KeyEntry(entryKey, lookupString(2006288490 + 14605, -2006288490 - 9733, (int) key), size,
                (RsaKeyParams) qz.c(-1149159614682347429L, key).get(this), codec));
        Method registerMethod = qz.d(-1013078180538146512L, key);
        try {
            registerMethod.invoke(null, registerArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        if (C.h() != null) {
            FlowGuard.set(new C[2]);
        }
    }

    public int getEncodedLength(long key) throws Throwable
    {
        long bitsKey = key ^ 0x5a14f533262fL;
        int bitsKeyHigh = (int) (bitsKey >>> 48);
        int bitsKeyMid = (int) (bitsKey << 16 >>> 48);
        int bitsKeyLow = (int) (bitsKey << 32 >>> 32);
        C[] guard = FlowGuard.get();
        Object params = qz.c(4587023956413745150L, key).get(this);
        Object[] valueArgs = qz.a((char) bitsKeyHigh, (short) bitsKeyMid, bitsKeyLow);
        Method valueMethod = qz.d(4587438678915512445L, key);
        Object value;
        try {
            value = valueMethod.invoke(params, valueArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] noArgs = qz.d();
        Method bitsMethod = qz.d(4045581303517206674L, key);
        int bits;
        try {
            bits = (Integer) bitsMethod.invoke(value, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int result;
        unflagged: {
            CodecException failure;
            try {
                result = qz.c(4586956136703708102L, key).getBoolean(this) ? 1 : 0;
                if (guard != null) {
                    return result;
                }
                if (result == 0) {
                    break unflagged;
                }
            } catch (CodecException exception) {
                try {
                    throw wrapException(exception);
                } catch (CodecException rethrown) {
                    failure = rethrown;
                    throw wrapException(failure);
                }
            }
            try {
                return (bits + 7) / 8 - 1;
            } catch (CodecException exception) {
                failure = exception;
            }
            throw wrapException(failure);
        }
        result = (bits + 7) / 8;
        return result;
    }

    public int getFieldLength(long key) throws Throwable
    {
        long bitsKey = key ^ 0x4524d218ce2aL;
        int bitsKeyHigh = (int) (bitsKey >>> 48);
        int bitsKeyMid = (int) (bitsKey << 16 >>> 48);
        int bitsKeyLow = (int) (bitsKey << 32 >>> 32);
        C[] guard = FlowGuard.get();
        Object params = qz.c(-2905526769457795077L, key).get(this);
        Object[] valueArgs = qz.a((char) bitsKeyHigh, (short) bitsKeyMid, bitsKeyLow);
        Method valueMethod = qz.d(-2905732033100738440L, key);
        Object value;
        try {
            value = valueMethod.invoke(params, valueArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] noArgs = qz.d();
        Method bitsMethod = qz.d(-3449240599982428009L, key);
        int bits;
        try {
            bits = (Integer) bitsMethod.invoke(value, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int result;
        unflagged: {
            CodecException failure;
            try {
                result = qz.c(-2905600773848161341L, key).getBoolean(this) ? 1 : 0;
                if (guard != null) {
                    return result;
                }
                if (result == 0) {
                    break unflagged;
                }
            } catch (CodecException exception) {
                try {
                    throw wrapException(exception);
                } catch (CodecException rethrown) {
                    failure = rethrown;
                    throw wrapException(failure);
                }
            }
            try {
                return (bits + 7) / 8;
            } catch (CodecException exception) {
                failure = exception;
            }
            throw wrapException(failure);
        }
        result = (bits + 7) / 8 - 1;
        return result;
    }

    public BigInteger fromBytes(byte[] bytes, long key, int offset, int length) throws Throwable
    {
        long lengthKey = key ^ 0x5af7e0e11bf2L;
        long orderKey = key ^ 0xe315d23dddL;
        int orderKeyHigh = (int) (orderKey >>> 48);
        int orderKeyMid = (int) (orderKey << 16 >>> 48);
        int orderKeyLow = (int) (orderKey << 32 >>> 32);
        C[] guard = FlowGuard.get();
        CodecException outerError;
        CodecException lastError;
        outerFailure: {
            CodecException middleError;
            middleFailure: {
                CodecException innerError;
                innerFailure: {
                    int current;
                    C[] guardCopy;
                    guardChecked: {
                        offsetChosen: {
                            int expected;
                            sizeKnown: {
                                sizeChecked: {
                                    CodecException sizeError;
                                    try {
                                        current = length;
                                        Object[] lengthArgs = qz.a(lengthKey);
                                        Method lengthMethod = qz.d(2619900984636595314L, key);
                                        int encodedLength;
                                        try {
                                            encodedLength = (Integer) lengthMethod.invoke(this, lengthArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        expected = encodedLength + 1;
                                        if (key < 0L || guard != null) {
                                            break sizeKnown;
                                        }
                                        if (current <= expected) {
                                            break sizeChecked;
                                        }
                                    } catch (CodecException exception) {
                                        try {
                                            throw wrapException(exception);
                                        } catch (CodecException rethrown) {
                                            sizeError = rethrown;
                                            throw wrapException(sizeError);
                                        }
                                    }
                                    try {
                                        throw new CodecException(lookupString(-303427050 + -(char) -779, -303427050 + -(char) -11588, (int) key));
                                    } catch (CodecException exception) {
                                        sizeError = exception;
                                    }
                                    throw wrapException(sizeError);
                                }
                                try {
                                    current = length;
                                    Object lengthResult = guard;
                                    if (key > 0L) {
                                        if (lengthResult != null) {
                                            break offsetChosen;
                                        }
                                        Object[] lengthArgs = qz.a(lengthKey);
                                        Method lengthMethod = qz.d(2619900984636595314L, key);
                                        try {
                                            lengthResult = lengthMethod.invoke(this, lengthArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    expected = ((Integer) lengthResult).intValue() + 1;
                                    break sizeKnown;
                                } catch (CodecException exception) {
                                    throw wrapException(exception);
                                }
                            }
                            flagChecked: {
                                CodecException flagError;
                                CodecException flagRethrown;
                                flagFailed: {
                                    try {
                                        if (current != expected) {
                                            break flagChecked;
                                        }
                                        current = qz.c(2619545472081383476L, key).getBoolean(this) ? 1 : 0;
                                        guardCopy = guard;
                                        if (key <= 0L) {
                                            break guardChecked;
                                        }
                                        if (guardCopy != null) {
                                            break offsetChosen;
                                        }
                                    } catch (CodecException exception) {
                                        try {
                                            throw wrapException(exception);
                                        } catch (CodecException rethrown) {
                                            flagError = rethrown;
                                            break flagFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            if (current != 0) {
                                                break flagChecked;
                                            }
                                        } catch (CodecException exception) {
                                            flagError = exception;
                                            break flagFailed;
                                        }
                                        throw new CodecException(lookupString(-303427050 + -(char) -780, -303427050 + -(char) -6238, (int) key));
                                    } catch (CodecException exception) {
                                        flagRethrown = exception;
                                        throw wrapException(flagRethrown);
                                    }
                                }
                                try {
                                    throw wrapException(flagError);
                                } catch (CodecException exception) {
                                    flagRethrown = exception;
                                }
                                throw wrapException(flagRethrown);
                            }
                            current = offset;
                        }
                        try {
                            guardCopy = guard;
                        } catch (CodecException exception) {
                            innerError = exception;
                            break innerFailure;
                        }
                    }
                    byte[] source;
                    copied: {
                        useInput: {
                            allocate: {
                                lengthTaken: {
                                    try {
                                        if (guardCopy != null) {
                                            break allocate;
                                        }
                                        if (current != 0) {
                                            break lengthTaken;
                                        }
                                    } catch (CodecException exception) {
                                        innerError = exception;
                                        break innerFailure;
                                    }
                                    try {
                                        try {
                                            current = length;
                                            if (guard != null) {
                                                break allocate;
                                            }
                                        } catch (CodecException exception) {
                                            middleError = exception;
                                            break middleFailure;
                                        }
                                        if (current == bytes.length) {
                                            break useInput;
                                        }
                                    } catch (CodecException exception) {
                                        outerError = exception;
                                        break outerFailure;
                                    }
                                }
                                try {
                                    current = length;
                                } catch (CodecException exception) {
                                    lastError = exception;
                                    throw wrapException(lastError);
                                }
                            }
                            source = new byte[current];
                            try {
                                Object[] copyArgs = qz.a(bytes, offset, source, 0, length);
                                Method copyMethod = qz.d(2609478692980410320L, key);
                                try {
                                    copyMethod.invoke(null, copyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (guard == null) {
                                    break copied;
                                }
                                C.h(new String[5]);
                            } catch (CodecException exception) {
                                throw wrapException(exception);
                            }
                        }
                        source = bytes;
                    }
                    BigInteger value = new BigInteger(1, source);
                    CodecException rangeError;
                    try {
                        BigInteger candidate = value;
                        Object order = guard;
                        if (key > 0L) {
                            if (order != null) {
                                return candidate;
                            }
                            Object params = qz.c(2619471055372065804L, key).get(this);
                            Object[] orderArgs = qz.a((char) orderKeyHigh, (short) orderKeyMid, orderKeyLow);
                            Method orderMethod = qz.d(2619830388885054351L, key);
                            try {
                                order = orderMethod.invoke(params, orderArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] compareArgs = qz.a(order);
                        Method compareMethod = qz.d(2582701619837798047L, key);
                        int comparison;
                        try {
                            comparison = (Integer) compareMethod.invoke(candidate, compareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (comparison < 0) {
                            candidate = value;
                            return candidate;
                        }
                    } catch (CodecException exception) {
                        try {
                            throw wrapException(exception);
                        } catch (CodecException rethrown) {
                            rangeError = rethrown;
                            throw wrapException(rangeError);
                        }
                    }
                    try {
                        throw new CodecException(lookupString(-303427050 + -(char) -780, -303427050 + -(char) -6238, (int) key));
                    } catch (CodecException exception) {
                        rangeError = exception;
                    }
                    throw wrapException(rangeError);
                }
                try {
                    throw wrapException(innerError);
                } catch (CodecException exception) {
                    middleError = exception;
                }
            }
            try {
                throw wrapException(middleError);
            } catch (CodecException exception) {
                outerError = exception;
            }
        }
        try {
            throw wrapException(outerError);
        } catch (CodecException exception) {
            lastError = exception;
        }
        throw wrapException(lastError);
    }

    public byte[] toBytes(BigInteger value, long key) throws Throwable
    {
        long lengthKey = key ^ 0x338bca1f847fL;
        C[] guard = FlowGuard.get();
        Object[] noArgs = qz.d();
        Method bytesMethod = qz.d(6040239557408553323L, key);
        byte[] bytes;
        try {
            bytes = (byte[]) bytesMethod.invoke(value, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int state;
        C[] guardCopy;
        CodecException guardError;
        guardLoaded: {
            leadLoaded: {
                flagClear: {
                    CodecException lengthError;
                    CodecException finalError;
                    rethrowLength: {
                        CodecException leadError;
                        rethrowLead: {
                            CodecException flagError;
                            rethrowFlag: {
                                try {
                                    state = qz.c(6039899904349939644L, key).getBoolean(this) ? 1 : 0;
                                    guardCopy = guard;
                                    if (key < 0L) {
                                        break guardLoaded;
                                    }
                                    if (guardCopy != null) {
                                        break leadLoaded;
                                    }
                                    if (state == 0) {
                                        break flagClear;
                                    }
                                } catch (CodecException exception) {
                                    try {
                                        throw wrapException(exception);
                                    } catch (CodecException rethrown) {
                                        flagError = rethrown;
                                        break rethrowFlag;
                                    }
                                }
                                int size;
                                int expected;
                                byte[] unchanged;
                                lengthKnown: {
                                    Object lengthResult;
                                    lengthFetched: {
                                        lengthPending: {
                                            keepBytes: {
                                                try {
                                                    try {
                                                        size = bytes[0];
                                                        lengthResult = guard;
                                                        if (key < 0L) {
                                                            break lengthFetched;
                                                        }
                                                        if (lengthResult != null) {
                                                            break lengthPending;
                                                        }
                                                    } catch (CodecException exception) {
                                                        flagError = exception;
                                                        break rethrowFlag;
                                                    }
                                                    if (size != 0) {
                                                        break keepBytes;
                                                    }
                                                } catch (CodecException exception) {
                                                    leadError = exception;
                                                    break rethrowLead;
                                                }
                                                try {
                                                    try {
                                                        size = bytes.length;
                                                        Object[] lengthArgs = qz.a(lengthKey);
                                                        Method lengthMethod = qz.d(6040071517706898627L, key);
                                                        try {
                                                            expected = (Integer) lengthMethod.invoke(this, lengthArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (guard != null) {
                                                            break lengthKnown;
                                                        }
                                                    } catch (CodecException exception) {
                                                        lengthError = exception;
                                                        break rethrowLength;
                                                    }
                                                    if (size <= expected) {
                                                        break keepBytes;
                                                    }
                                                } catch (CodecException exception) {
                                                    finalError = exception;
                                                    throw wrapException(finalError);
                                                }
                                                // Drop the leading sign byte.
                                                byte[] stripped = new byte[bytes.length - 1];
                                                Object[] copyArgs = qz.a(bytes, 1, stripped, 0, stripped.length);
                                                Method copyMethod = qz.d(6034486258734542936L, key);
                                                try {
                                                    copyMethod.invoke(null, copyArgs);
                                                    return stripped;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            try {
                                                unchanged = bytes;
                                                if (guard != null) {
                                                    return unchanged;
                                                }
                                                size = unchanged.length;
                                            } catch (CodecException exception) {
                                                throw wrapException(exception);
                                            }
                                        }
                                        Object[] lengthArgs = qz.a(lengthKey);
                                        Method lengthMethod = qz.d(6040071517706898627L, key);
                                        try {
                                            lengthResult = lengthMethod.invoke(this, lengthArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    expected = (Integer) lengthResult;
                                }
                                if (size < expected) {
                                    // Left-pad with zeros up to the encoded length.
                                    Object[] lengthArgs = qz.a(lengthKey);
                                    Method lengthMethod = qz.d(6040071517706898627L, key);
                                    int paddedLength;
                                    try {
                                        paddedLength = (Integer) lengthMethod.invoke(this, lengthArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    byte[] padded = new byte[paddedLength];
                                    Object[] copyArgs = qz.a(bytes, 0, padded, padded.length - bytes.length, bytes.length);
                                    Method copyMethod = qz.d(6034486258734542936L, key);
                                    try {
                                        copyMethod.invoke(null, copyArgs);
                                        return padded;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                unchanged = bytes;
                                return unchanged;
                            }
                            try {
                                throw wrapException(flagError);
                            } catch (CodecException exception) {
                                leadError = exception;
                            }
                        }
                        try {
                            throw wrapException(leadError);
                        } catch (CodecException exception) {
                            lengthError = exception;
                        }
                    }
                    try {
                        throw wrapException(lengthError);
                    } catch (CodecException exception) {
                        finalError = exception;
                    }
                    throw wrapException(finalError);
                }
                state = bytes[0];
            }
            try {
                guardCopy = guard;
            } catch (CodecException exception) {
                guardError = exception;
                throw wrapException(guardError);
            }
        }
        byte[] result;
        copied: {
            allocate: {
                CodecException copyError;
                leadNonZero: {
                    try {
                        if (guardCopy != null) {
                            break allocate;
                        }
                        if (state != 0) {
                            break leadNonZero;
                        }
                    } catch (CodecException exception) {
                        guardError = exception;
                        throw wrapException(guardError);
                    }
                    result = new byte[bytes.length - 1];
                    try {
                        Object[] copyArgs = qz.a(bytes, 1, result, 0, result.length);
                        Method copyMethod = qz.d(6034486258734542936L, key);
                        try {
                            copyMethod.invoke(null, copyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key <= 0L) {
                            return result;
                        }
                        if (guard == null) {
                            break copied;
                        }
                    } catch (CodecException exception) {
                        copyError = exception;
                        throw wrapException(copyError);
                    }
                }
                try {
                    state = bytes.length;
                    break allocate;
                } catch (CodecException exception) {
                    copyError = exception;
                }
                throw wrapException(copyError);
            }
            result = new byte[state];
            Object[] copyArgs = qz.a(bytes, 0, result, 0, result.length);
            Method copyMethod = qz.d(6034486258734542936L, key);
            try {
                copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        // Clear the intermediate array.
        Object[] clearArgs = qz.a(bytes, (byte) 0);
        Method clearMethod = qz.d(6033641862507447208L, key);
        try {
            clearMethod.invoke(null, clearArgs);
            return result;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public BigInteger deriveX(long key, BigInteger input) throws Throwable
    {
        long publicExponentKey = key ^ 0x5c34268813c6L;
        int publicExponentKeyHigh = (int) (publicExponentKey >>> 48);
        int publicExponentKeyMid = (int) (publicExponentKey << 16 >>> 48);
        int publicExponentKeyLow = (int) (publicExponentKey << 32 >>> 32);
        long primePKey = key ^ 0x3b5b2270edc0L;
        int primePKeyHigh = (int) (primePKey >>> 48);
        int primePKeyMid = (int) (primePKey << 16 >>> 48);
        int primePKeyLow = (int) (primePKey << 32 >>> 32);
        long primeQKey = key ^ 0x276c88184eabL;
        long primeExponentPKey = key ^ 0x343ca13f84fdL;
        long primeExponentQKey = key ^ 0x777b01b09593L;
        long coefficientKey = key ^ 0x16cfdc7cd486L;
        int coefficientKeyHigh = (int) (coefficientKey >>> 48);
        int coefficientKeyMid = (int) (coefficientKey << 16 >>> 48);
        int coefficientKeyLow = (int) (coefficientKey << 32 >>> 32);
        long modulusKey = key ^ 0x262e3de3fdeeL;
        int modulusKeyHigh = (int) (modulusKey >>> 48);
        int modulusKeyMid = (int) (modulusKey << 16 >>> 48);
        int modulusKeyLow = (int) (modulusKey << 32 >>> 32);
        long exponentKey = key ^ 0x69c08600674fL;
        C[] guard = FlowGuard.get();
        BigInteger result;
        plain: {
            RsaKeyParams params;
            loaded: {
                CodecException loadError;
                try {
                    params = (RsaKeyParams) qz.c(-1988025020190860225L, key).get(this);
                    if (guard != null) {
                        break loaded;
                    }
                    if (!(params instanceof FieldElement)) {
                        break plain;
                    }
                } catch (CodecException exception) {
                    try {
                        throw wrapException(exception);
                    } catch (CodecException rethrown) {
                        loadError = rethrown;
                        throw wrapException(loadError);
                    }
                }
                try {
                    params = (RsaKeyParams) qz.c(-1988025020190860225L, key).get(this);
                    break loaded;
                } catch (CodecException exception) {
                    loadError = exception;
                }
                throw wrapException(loadError);
            }
            FieldElement crtKey = (FieldElement) params;
            Object[] publicExponentArgs = qz.a((char) publicExponentKeyHigh, (short) publicExponentKeyMid, publicExponentKeyLow);
            Method publicExponentMethod = qz.d(-1987905640917401338L, key);
            BigInteger publicExponent;
            try {
                publicExponent = (BigInteger) publicExponentMethod.invoke(crtKey, publicExponentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                result = publicExponent;
                if (guard != null) {
                    return result;
                }
                if (result == null) {
                    break plain;
                }
            } catch (CodecException exception) {
                throw wrapException(exception);
            }
            Object[] primePArgs = qz.a((char) primePKeyHigh, (short) primePKeyMid, primePKeyLow);
            Method primePMethod = qz.d(-1903212350231126383L, key);
            BigInteger primeP;
            try {
                primeP = (BigInteger) primePMethod.invoke(crtKey, primePArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] primeQArgs = qz.a(primeQKey);
            Method primeQMethod = qz.d(-1903266004966671101L, key);
            BigInteger primeQ;
            try {
                primeQ = (BigInteger) primeQMethod.invoke(crtKey, primeQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] primeExponentPArgs = qz.a(primeExponentPKey);
            Method primeExponentPMethod = qz.d(-1903096018554554694L, key);
            BigInteger primeExponentP;
            try {
                primeExponentP = (BigInteger) primeExponentPMethod.invoke(crtKey, primeExponentPArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] primeExponentQArgs = qz.a(primeExponentQKey);
            Method primeExponentQMethod = qz.d(-1903153961646357443L, key);
            BigInteger primeExponentQ;
            try {
                primeExponentQ = (BigInteger) primeExponentQMethod.invoke(crtKey, primeExponentQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] coefficientArgs = qz.a((char) coefficientKeyHigh, (short) coefficientKeyMid, coefficientKeyLow);
            Method coefficientMethod = qz.d(-1902976458457430969L, key);
            BigInteger crtCoefficient;
            try {
                crtCoefficient = (BigInteger) coefficientMethod.invoke(crtKey, coefficientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reducePArgs = qz.a(primeP);
            Method reducePMethod = qz.d(-1903031162562262323L, key);
            Object reducedP;
            try {
                reducedP = reducePMethod.invoke(input, reducePArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] powerPArgs = qz.a(primeExponentP, primeP);
            Method powerPMethod = qz.d(-2026044585820776474L, key);
            BigInteger partP;
            try {
                partP = (BigInteger) powerPMethod.invoke(reducedP, powerPArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reduceQArgs = qz.a(primeQ);
            Method reduceQMethod = qz.d(-1903031162562262323L, key);
            Object reducedQ;
            try {
                reducedQ = reduceQMethod.invoke(input, reduceQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] powerQArgs = qz.a(primeExponentQ, primeQ);
            Method powerQMethod = qz.d(-2026044585820776474L, key);
            BigInteger partQ;
            try {
                partQ = (BigInteger) powerQMethod.invoke(reducedQ, powerQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] differenceArgs = qz.a(partQ);
            Method differenceMethod = qz.d(-2014707786523248128L, key);
            BigInteger difference;
            try {
                difference = (BigInteger) differenceMethod.invoke(partP, differenceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scaleArgs = qz.a(crtCoefficient);
            Method scaleMethod = qz.d(-2025153666386269948L, key);
            BigInteger scaled;
            try {
                scaled = (BigInteger) scaleMethod.invoke(difference, scaleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reduceArgs = qz.a(primeP);
            Method reduceMethod = qz.d(-2025232171159940453L, key);
            BigInteger reduced;
            try {
                reduced = (BigInteger) reduceMethod.invoke(scaled, reduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] liftArgs = qz.a(primeQ);
            Method liftMethod = qz.d(-2025153666386269948L, key);
            Object lifted;
            try {
                lifted = liftMethod.invoke(reduced, liftArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] combineArgs = qz.a(partQ);
            Method combineMethod = qz.d(-2025983336309842139L, key);
            BigInteger combined;
            try {
                combined = (BigInteger) combineMethod.invoke(lifted, combineArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modulusArgs = qz.a((char) modulusKeyHigh, (short) modulusKeyMid, modulusKeyLow);
            Method modulusMethod = qz.d(-1988155519911222340L, key);
            Object modulus;
            try {
                modulus = modulusMethod.invoke(crtKey, modulusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Verify the result by applying the public exponent.
            Object[] verifyArgs = qz.a(publicExponent, modulus);
            Method verifyMethod = qz.d(-2026044585820776474L, key);
            BigInteger check;
            try {
                check = (BigInteger) verifyMethod.invoke(combined, verifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CodecException checkError;
            try {
                BigInteger candidate = check;
                Object[] checkArgs = guard;
                if (key > 0L) {
                    if (checkArgs != null) {
                        return candidate;
                    }
                    checkArgs = qz.a(input);
                }
                Method equalsMethod = qz.d(-2025418845503893663L, key);
                boolean matches;
                try {
                    matches = (Boolean) equalsMethod.invoke(candidate, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (matches) {
                    candidate = combined;
                    return candidate;
                }
            } catch (CodecException exception) {
                try {
                    throw wrapException(exception);
                } catch (CodecException rethrown) {
                    checkError = rethrown;
                    throw wrapException(checkError);
                }
            }
            try {
                throw new IllegalStateException(lookupString(-975685080 - -(char) -25880, -975685080 - -(char) -15402, (int) key));
            } catch (CodecException exception) {
                checkError = exception;
            }
            throw wrapException(checkError);
        }
        Object keyParams = qz.c(-1988025020190860225L, key).get(this);
        Object[] exponentArgs = qz.a(exponentKey);
        Method exponentMethod = qz.d(-1902831690820960882L, key);
        Object exponent;
        try {
            exponent = exponentMethod.invoke(keyParams, exponentArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object modulusParams = qz.c(-1988025020190860225L, key).get(this);
        Object[] modulusArgs = qz.a((char) modulusKeyHigh, (short) modulusKeyMid, modulusKeyLow);
        Method modulusMethod = qz.d(-1988155519911222340L, key);
        Object modulus;
        try {
            modulus = modulusMethod.invoke(modulusParams, modulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] powerArgs = qz.a(exponent, modulus);
        Method powerMethod = qz.d(-2026044585820776474L, key);
        try {
            result = (BigInteger) powerMethod.invoke(input, powerArgs);
            return result;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private Codec selectConstant(boolean flag, char keyHigh, short keyMid, int keyLow, boolean compressed) throws IllegalAccessException
    {
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        C[] guard = FlowGuard.get();
        boolean both;
        bothDone: {
            bothFalse: {
                try {
                    both = flag;
                    if (guard == null) {
                        if (!both) {
                            break bothFalse;
                        }
                        both = compressed;
                    }
                } catch (CodecException exception) {
                    throw wrapException(exception);
                }
                try {
                    if (guard != null) {
                        break bothDone;
                    }
                    if (both) {
                        both = true;
                        break bothDone;
                    }
                } catch (CodecException exception) {
                    throw wrapException(exception);
                }
            }
            both = false;
        }
        boolean bothSet = both;
        boolean onlySecond;
        onlySecondDone: {
            onlySecondFalse: {
                C[] guardCopy;
                CodecException failure;
                guardTaken: {
                    try {
                        onlySecond = flag;
                        guardCopy = guard;
                        if (keyLow > 0) {
                            break guardTaken;
                        }
                        if (guardCopy == null) {
                            if (onlySecond) {
                                break onlySecondFalse;
                            }
                            onlySecond = compressed;
                        }
                    } catch (CodecException exception) {
                        throw wrapException(exception);
                    }
                    try {
                        guardCopy = guard;
                    } catch (CodecException exception) {
                        failure = exception;
                        throw wrapException(failure);
                    }
                }
                try {
                    if (guardCopy != null) {
                        break onlySecondDone;
                    }
                    if (!onlySecond) {
                        break onlySecondFalse;
                    }
                    onlySecond = true;
                    break onlySecondDone;
                } catch (CodecException exception) {
                    failure = exception;
                }
                throw wrapException(failure);
            }
            onlySecond = false;
        }
        boolean onlySecondSet = onlySecond;
        boolean neither;
        neitherDone: {
            neitherFalse: {
                C[] guardCopy;
                CodecException failure;
                guardTaken: {
                    try {
                        neither = flag;
                        guardCopy = guard;
                        if (keyHigh < '\0') {
                            break guardTaken;
                        }
                        if (guardCopy == null) {
                            if (neither) {
                                break neitherFalse;
                            }
                            neither = compressed;
                        }
                    } catch (CodecException exception) {
                        throw wrapException(exception);
                    }
                    try {
                        guardCopy = guard;
                    } catch (CodecException exception) {
                        failure = exception;
                        throw wrapException(failure);
                    }
                }
                try {
                    if (guardCopy != null) {
                        break neitherDone;
                    }
                    if (neither) {
                        break neitherFalse;
                    }
                    neither = true;
                    break neitherDone;
                } catch (CodecException exception) {
                    failure = exception;
                }
                throw wrapException(failure);
            }
            neither = false;
        }
        boolean neitherSet = neither;
        boolean selected;
        chosen: {
            CodecException failure;
            CodecException rethrownFailure;
            rethrow: {
                C[] guardCopy;
                checkGuard: {
                    checkKey: {
                        checkBoth: {
                            CodecException bothFailure;
                            try {
                                selected = bothSet;
                                guardCopy = guard;
                                if (keyHigh < '\0') {
                                    break checkGuard;
                                }
                                if (guardCopy != null) {
                                    break checkKey;
                                }
                                if (!selected) {
                                    break checkBoth;
                                }
                            } catch (CodecException exception) {
                                try {
                                    throw wrapException(exception);
                                } catch (CodecException rethrown) {
                                    bothFailure = rethrown;
                                    throw wrapException(bothFailure);
                                }
                            }
                            try {
                                return (Codec) qz.c(-4500208625746577832L, key).get(null);
                            } catch (CodecException exception) {
                                bothFailure = exception;
                            }
                            throw wrapException(bothFailure);
                        }
                        selected = onlySecondSet;
                    }
                    try {
                        if (keyLow >= 0) {
                            break chosen;
                        }
                        guardCopy = guard;
                    } catch (CodecException exception) {
                        failure = exception;
                        break rethrow;
                    }
                }
                try {
                    if (guardCopy != null) {
                        break chosen;
                    }
                    if (!selected) {
                        selected = neitherSet;
                        break chosen;
                    }
                } catch (CodecException exception) {
                    failure = exception;
                    break rethrow;
                }
                try {
                    return (Codec) qz.c(-4499196402461744509L, key).get(null);
                } catch (CodecException exception) {
                    rethrownFailure = exception;
                    throw wrapException(rethrownFailure);
                }
            }
            try {
                throw wrapException(failure);
            } catch (CodecException exception) {
                rethrownFailure = exception;
            }
            throw wrapException(rethrownFailure);
        }
        try {
            if (selected) {
                return (Codec) qz.c(-4499985197627441870L, key).get(null);
            }
        } catch (CodecException exception) {
            throw wrapException(exception);
        }
        return (Codec) qz.c(-4500126489795308434L, key).get(null);
    }

    private static CodecException wrapException(CodecException exception)
    {
        return exception;
    }

    private static String lookupString(int index, int keyPart, int keySeed)
    {
        int slot = (index ^ keySeed ^ 0x3585) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 181;
                    break;
                case 1:
                    base = 4;
                    break;
                case 2:
                    base = 190;
                    break;
                case 3:
                    base = 67;
                    break;
                case 4:
                    base = 33;
                    break;
                case 5:
                    base = 194;
                    break;
                case 6:
                    base = 47;
                    break;
                case 7:
                    base = 111;
                    break;
                case 8:
                    base = 183;
                    break;
                case 9:
                    base = 5;
                    break;
                case 10:
                    base = 43;
                    break;
                case 11:
                    base = 79;
                    break;
                case 12:
                    base = 169;
                    break;
                case 13:
                    base = 61;
                    break;
                case 14:
                    base = 41;
                    break;
                case 15:
                    base = 204;
                    break;
                case 16:
                    base = 226;
                    break;
                case 17:
                    base = 89;
                    break;
                case 18:
                    base = 162;
                    break;
                case 19:
                    base = 188;
                    break;
                case 20:
                    base = 66;
                    break;
                case 21:
                    base = 158;
                    break;
                case 22:
                    base = 221;
                    break;
                case 23:
                    base = 30;
                    break;
                case 24:
                    base = 145;
                    break;
                case 25:
                    base = 246;
                    break;
                case 26:
                    base = 62;
                    break;
                case 27:
                    base = 96;
                    break;
                case 28:
                    base = 179;
                    break;
                case 29:
                    base = 199;
                    break;
                case 30:
                    base = 131;
                    break;
                case 31:
                    base = 185;
                    break;
                case 32:
                    base = 105;
                    break;
                case 33:
                    base = 237;
                    break;
                case 34:
                    base = 13;
                    break;
                case 35:
                    base = 139;
                    break;
                case 36:
                    base = 99;
                    break;
                case 37:
                    base = 103;
                    break;
                case 38:
                    base = 133;
                    break;
                case 39:
                    base = 12;
                    break;
                case 40:
                    base = 191;
                    break;
                case 41:
                    base = 38;
                    break;
                case 42:
                    base = 32;
                    break;
                case 43:
                    base = 7;
                    break;
                case 44:
                    base = 140;
                    break;
                case 45:
                    base = 146;
                    break;
                case 46:
                    base = 193;
                    break;
                case 47:
                    base = 203;
                    break;
                case 48:
                    base = 49;
                    break;
                case 49:
                    base = 156;
                    break;
                case 50:
                    base = 222;
                    break;
                case 51:
                    base = 59;
                    break;
                case 52:
                    base = 227;
                    break;
                case 53:
                    base = 19;
                    break;
                case 54:
                    base = 116;
                    break;
                case 55:
                    base = 112;
                    break;
                case 56:
                    base = 252;
                    break;
                case 57:
                    base = 196;
                    break;
                case 58:
                    base = 165;
                    break;
                case 59:
                    base = 217;
                    break;
                case 60:
                    base = 10;
                    break;
                case 61:
                    base = 166;
                    break;
                case 62:
                    base = 94;
                    break;
                case 63:
                    base = 31;
                    break;
                case 64:
                    base = 98;
                    break;
                case 65:
                    base = 85;
                    break;
                case 66:
                    base = 21;
                    break;
                case 67:
                    base = 58;
                    break;
                case 68:
                    base = 244;
                    break;
                case 69:
                    base = 34;
                    break;
                case 70:
                    base = 9;
                    break;
                case 71:
                    base = 142;
                    break;
                case 72:
                    base = 202;
                    break;
                case 73:
                    base = 28;
                    break;
                case 74:
                    base = 197;
                    break;
                case 75:
                    base = 235;
                    break;
                case 76:
                    base = 138;
                    break;
                case 77:
                    base = 218;
                    break;
                case 78:
                    base = 74;
                    break;
                case 79:
                    base = 192;
                    break;
                case 80:
                    base = 53;
                    break;
                case 81:
                    base = 78;
                    break;
                case 82:
                    base = 231;
                    break;
                case 83:
                    base = 243;
                    break;
                case 84:
                    base = 136;
                    break;
                case 85:
                    base = 110;
                    break;
                case 86:
                    base = 80;
                    break;
                case 87:
                    base = 14;
                    break;
                case 88:
                    base = 149;
                    break;
                case 89:
                    base = 129;
                    break;
                case 90:
                    base = 122;
                    break;
                case 91:
                    base = 88;
                    break;
                case 92:
                    base = 180;
                    break;
                case 93:
                    base = 212;
                    break;
                case 94:
                    base = 65;
                    break;
                case 95:
                    base = 44;
                    break;
                case 96:
                    base = 3;
                    break;
                case 97:
                    base = 172;
                    break;
                case 98:
                    base = 159;
                    break;
                case 99:
                    base = 206;
                    break;
                case 100:
                    base = 157;
                    break;
                case 101:
                    base = 130;
                    break;
                case 102:
                    base = 214;
                    break;
                case 103:
                    base = 82;
                    break;
                case 104:
                    base = 87;
                    break;
                case 105:
                    base = 56;
                    break;
                case 106:
                    base = 153;
                    break;
                case 107:
                    base = 234;
                    break;
                case 108:
                    base = 198;
                    break;
                case 109:
                    base = 208;
                    break;
                case 110:
                    base = 137;
                    break;
                case 111:
                    base = 253;
                    break;
                case 112:
                    base = 2;
                    break;
                case 113:
                    base = 27;
                    break;
                case 114:
                    base = 228;
                    break;
                case 115:
                    base = 245;
                    break;
                case 116:
                    base = 42;
                    break;
                case 117:
                    base = 171;
                    break;
                case 118:
                    base = 236;
                    break;
                case 119:
                    base = 238;
                    break;
                case 120:
                    base = 230;
                    break;
                case 121:
                    base = 154;
                    break;
                case 122:
                    base = 120;
                    break;
                case 123:
                    base = 207;
                    break;
                case 124:
                    base = 211;
                    break;
                case 125:
                    base = 76;
                    break;
                case 126:
                    base = 36;
                    break;
                case 127:
                    base = 109;
                    break;
                case 128:
                    base = 255;
                    break;
                case 129:
                    base = 118;
                    break;
                case 130:
                    base = 135;
                    break;
                case 131:
                    base = 128;
                    break;
                case 132:
                    base = 247;
                    break;
                case 133:
                    base = 91;
                    break;
                case 134:
                    base = 119;
                    break;
                case 135:
                    base = 249;
                    break;
                case 136:
                    base = 1;
                    break;
                case 137:
                    base = 134;
                    break;
                case 138:
                    base = 144;
                    break;
                case 139:
                    base = 71;
                    break;
                case 140:
                    base = 64;
                    break;
                case 141:
                    base = 114;
                    break;
                case 142:
                    base = 72;
                    break;
                case 143:
                    base = 187;
                    break;
                case 144:
                    base = 210;
                    break;
                case 145:
                    base = 215;
                    break;
                case 146:
                    base = 216;
                    break;
                case 147:
                    base = 0;
                    break;
                case 148:
                    base = 17;
                    break;
                case 149:
                    base = 63;
                    break;
                case 150:
                    base = 189;
                    break;
                case 151:
                    base = 75;
                    break;
                case 152:
                    base = 113;
                    break;
                case 153:
                    base = 161;
                    break;
                case 154:
                    base = 55;
                    break;
                case 155:
                    base = 168;
                    break;
                case 156:
                    base = 220;
                    break;
                case 157:
                    base = 205;
                    break;
                case 158:
                    base = 224;
                    break;
                case 159:
                    base = 23;
                    break;
                case 160:
                    base = 155;
                    break;
                case 161:
                    base = 176;
                    break;
                case 162:
                    base = 73;
                    break;
                case 163:
                    base = 117;
                    break;
                case 164:
                    base = 229;
                    break;
                case 165:
                    base = 200;
                    break;
                case 166:
                    base = 239;
                    break;
                case 167:
                    base = 178;
                    break;
                case 168:
                    base = 84;
                    break;
                case 169:
                    base = 68;
                    break;
                case 170:
                    base = 163;
                    break;
                case 171:
                    base = 104;
                    break;
                case 172:
                    base = 219;
                    break;
                case 173:
                    base = 254;
                    break;
                case 174:
                    base = 250;
                    break;
                case 175:
                    base = 37;
                    break;
                case 176:
                    base = 11;
                    break;
                case 177:
                    base = 251;
                    break;
                case 178:
                    base = 102;
                    break;
                case 179:
                    base = 147;
                    break;
                case 180:
                    base = 51;
                    break;
                case 181:
                    base = 184;
                    break;
                case 182:
                    base = 93;
                    break;
                case 183:
                    base = 209;
                    break;
                case 184:
                    base = 141;
                    break;
                case 185:
                    base = 95;
                    break;
                case 186:
                    base = 69;
                    break;
                case 187:
                    base = 39;
                    break;
                case 188:
                    base = 132;
                    break;
                case 189:
                    base = 52;
                    break;
                case 190:
                    base = 70;
                    break;
                case 191:
                    base = 182;
                    break;
                case 192:
                    base = 150;
                    break;
                case 193:
                    base = 115;
                    break;
                case 194:
                    base = 121;
                    break;
                case 195:
                    base = 57;
                    break;
                case 196:
                    base = 186;
                    break;
                case 197:
                    base = 45;
                    break;
                case 198:
                    base = 24;
                    break;
                case 199:
                    base = 92;
                    break;
                case 200:
                    base = 26;
                    break;
                case 201:
                    base = 240;
                    break;
                case 202:
                    base = 233;
                    break;
                case 203:
                    base = 143;
                    break;
                case 204:
                    base = 54;
                    break;
                case 205:
                    base = 18;
                    break;
                case 206:
                    base = 241;
                    break;
                case 207:
                    base = 60;
                    break;
                case 208:
                    base = 50;
                    break;
                case 209:
                    base = 77;
                    break;
                case 210:
                    base = 16;
                    break;
                case 211:
                    base = 175;
                    break;
                case 212:
                    base = 164;
                    break;
                case 213:
                    base = 107;
                    break;
                case 214:
                    base = 15;
                    break;
                case 215:
                    base = 6;
                    break;
                case 216:
                    base = 86;
                    break;
                case 217:
                    base = 100;
                    break;
                case 218:
                    base = 25;
                    break;
                case 219:
                    base = 173;
                    break;
                case 220:
                    base = 125;
                    break;
                case 221:
                    base = 177;
                    break;
                case 222:
                    base = 201;
                    break;
                case 223:
                    base = 108;
                    break;
                case 224:
                    base = 151;
                    break;
                case 225:
                    base = 29;
                    break;
                case 226:
                    base = 242;
                    break;
                case 227:
                    base = 248;
                    break;
                case 228:
                    base = 160;
                    break;
                case 229:
                    base = 22;
                    break;
                case 230:
                    base = 106;
                    break;
                case 231:
                    base = 48;
                    break;
                case 232:
                    base = 223;
                    break;
                case 233:
                    base = 126;
                    break;
                case 234:
                    base = 46;
                    break;
                case 235:
                    base = 127;
                    break;
                case 236:
                    base = 20;
                    break;
                case 237:
                    base = 225;
                    break;
                case 238:
                    base = 170;
                    break;
                case 239:
                    base = 40;
                    break;
                case 240:
                    base = 195;
                    break;
                case 241:
                    base = 123;
                    break;
                case 242:
                    base = 83;
                    break;
                case 243:
                    base = 174;
                    break;
                case 244:
                    base = 213;
                    break;
                case 245:
                    base = 124;
                    break;
                case 246:
                    base = 8;
                    break;
                case 247:
                    base = 35;
                    break;
                case 248:
                    base = 232;
                    break;
                case 249:
                    base = 148;
                    break;
                case 250:
                    base = 81;
                    break;
                case 251:
                    base = 90;
                    break;
                case 252:
                    base = 152;
                    break;
                case 253:
                    base = 101;
                    break;
                case 254:
                    base = 167;
                    break;
                default:
                    base = 97;
                    break;
            }
            int mixed;
            int evenKey = ((mixed = keyPart ^ keySeed) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }
}
