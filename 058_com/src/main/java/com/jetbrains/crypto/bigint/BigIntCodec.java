package com.jetbrains.crypto.bigint;

import com.intellij.ide.licensing.GuardState;
import com.intellij.ide.licensing.ReflectionHelper;
import com.jetbrains.bundled.vendor.security.core.crypto.CryptoInputException;
import com.jetbrains.bundled.vendor.security.core.crypto.EngineParameters;
import com.jetbrains.bundled.vendor.security.core.crypto.ServicePurpose;
import com.jetbrains.bundled.vendor.security.core.crypto.constraints.ServiceProperties;
import com.jetbrains.bundled.vendor.security.core.crypto.params.CrtKeyParameters;
import com.jetbrains.bundled.vendor.security.core.crypto.params.KeyParameters;
import com.jetbrains.bundled.vendor.security.core.crypto.params.WrappedParameters;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class BigIntCodec {
    private KeyParameters holder;
    private boolean signed;
    private static final String[] stringTable;
    private static final String[] stringCache;

    // Builds the encoded string table used by decodeString.
    static {
        String[] table = new String[4];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunk = '\u0003';
        int cursor = -1;
        decode: while (true) {
            int salt = 22;
            cursor++;
            String piece = source.substring(cursor, cursor + chunk);
            int stage = -1;
            while (true) {
                int mode = stage;
                char[] chars = piece.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int saltValue = salt;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (remaining <= position) {
                            String decoded = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((cursor += chunk) < sourceLength) {
                                        chunk = source.charAt(cursor);
                                        break;
                                    }
                                    stringTable = table;
                                    stringCache = new String[4];
                                    break decode;
                                default:
                                    table[count++] = decoded;
                                    if ((cursor += chunk) < sourceLength) {
                                        chunk = source.charAt(cursor);
                                        continue decode;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunk = '\u001f';
                                    cursor = -1;
                                    break;
                            }
                            salt = 101;
                            cursor++;
                            piece = source.substring(cursor, cursor + chunk);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = saltValue;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] output = target;
                        int slot = index;
                        int keyBase = mask;
                        char original = target[index];
                        int step;
                        switch (position % 7) {
                            case 0:
                                step = 60;
                                break;
                            case 1:
                                step = 15;
                                break;
                            case 2:
                                step = 15;
                                break;
                            case 3:
                                step = 20;
                                break;
                            case 4:
                                step = 32;
                                break;
                            case 5:
                                step = 76;
                                break;
                            default:
                                step = 57;
                                break;
                        }
                        output[slot] = (char) (original ^ (keyBase ^ step));
                        position++;
                        if (saltValue != 0) {
                            pending = 1;
                            break;
                        }
                        mask = saltValue;
                        target = buffer;
                        index = saltValue;
                    }
                }
            }
        }
    }

    public void setUp(boolean signed, long k, EngineParameters params) throws Throwable {
        long unwrapKey = k ^ 0x519f2349fbdcL;
        long modulusKey = k ^ 0x521f8832d6acL;
        long bitsKey = k ^ 0x28fb53e5277cL;
        long flagKey = k ^ 0x43a4579a85ecL;
        long purposeKey = k ^ 0x756ef0e76b97L;
        long propertiesKey = k ^ 0x31a74c5e8b0fL;
        int propertiesHigh = (int) (propertiesKey >>> 32);
        int propertiesMid = (int) (propertiesKey << 32 >>> 48);
        int propertiesLow = (int) (propertiesKey << 48 >>> 48);
        long checkKey = k ^ 0x224843bfad63L;
        int checkHigh = (int) (checkKey >>> 32);
        int checkMid = (int) (checkKey << 32 >>> 48);
        int checkLow = (int) (checkKey << 48 >>> 48);
        boolean guard = SecurityGuard.controlFlag();
        int bits;
        configured: {
            unwrapped: {
                try {
                    bits = params instanceof WrappedParameters ? 1 : 0;
                    if (guard) {
                        break configured;
                    }
                    if (bits == 0) {
                        break unwrapped;
                    }
                } catch (CryptoInputException e) {
                    throw rethrow(e);
                }
                WrappedParameters wrapped = (WrappedParameters) params;
                Object[] unwrapArgs = ReflectionHelper.args(unwrapKey);
                Method unwrap = ReflectionHelper.method(4298651950159983187L, k);
                try {
                    params = (EngineParameters) unwrap.invoke(wrapped, unwrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ReflectionHelper.field(4305561333769962306L, k).setBoolean(this, signed);
            KeyParameters key = (KeyParameters) params;
            ReflectionHelper.field(4305476587454891078L, k).set(this, key);
            Object storedKey = ReflectionHelper.field(4305476587454891078L, k).get(this);
            Object[] modulusArgs = ReflectionHelper.args(modulusKey);
            Method modulusMethod = ReflectionHelper.method(4305884840777999456L, k);
            Object modulus;
            try {
                modulus = modulusMethod.invoke(storedKey, modulusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bitsArgs = ReflectionHelper.args(bitsKey, modulus);
            Method bitsMethod = ReflectionHelper.method(4196303904448168939L, k);
            try {
                bits = (Integer) bitsMethod.invoke(null, bitsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        int strength = bits;
        Object storedKey = ReflectionHelper.field(4305476587454891078L, k).get(this);
        Object[] flagArgs = ReflectionHelper.args(flagKey);
        Method flagMethod = ReflectionHelper.method(4298573127468684470L, k);
        boolean keyFlag;
        try {
            keyFlag = (Boolean) flagMethod.invoke(storedKey, flagArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] purposeArgs = ReflectionHelper.args(purposeKey, keyFlag, signed);
        Method purposeMethod = ReflectionHelper.method(4196274966303696103L, k);
        ServicePurpose purpose;
        try {
            purpose = (ServicePurpose) purposeMethod.invoke(this, purposeArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        ServiceProperties properties = new ServiceProperties(decodeString(-812896140 + -(char) -4132,
                813027210 - (char) -1140, (int) k), strength,
                (KeyParameters) ReflectionHelper.field(4305476587454891078L, k).get(this), propertiesHigh, purpose,
                (short) propertiesMid, propertiesLow);
        try {
            Object[] checkArgs = ReflectionHelper.args(checkHigh, (short) checkMid, checkLow, properties);
            Method checkMethod = ReflectionHelper.method(4196677142330893143L, k);
            try {
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (GuardState.snapshot() != null) {
                return;
            }
        } catch (CryptoInputException e) {
            try {
                throw rethrow(e);
            } catch (CryptoInputException rethrown) {
                throw rethrow(rethrown);
            }
        }
        SecurityGuard.updateFlag(!guard);
    }

    public int getByteLength(long k) throws Throwable {
        long modulusKey = k ^ 0x7716bd098718L;
        boolean guard = SecurityGuard.controlFlag();
        Object key = ReflectionHelper.field(7670761752614262258L, k).get(this);
        Object[] modulusArgs = ReflectionHelper.args(modulusKey);
        Method modulusMethod = ReflectionHelper.method(7671238183173273044L, k);
        Object modulus;
        try {
            modulus = modulusMethod.invoke(key, modulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method lengthMethod = ReflectionHelper.method(7924240763785304542L, k);
        int bitLength;
        try {
            bitLength = (Integer) lengthMethod.invoke(modulus, lengthArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int result;
        unsignedCase: {
            CryptoInputException failure;
            try {
                result = ReflectionHelper.field(7670835443146904310L, k).getBoolean(this) ? 1 : 0;
                if (guard) {
                    return result;
                }
                if (result == 0) {
                    break unsignedCase;
                }
            } catch (CryptoInputException e) {
                try {
                    throw rethrow(e);
                } catch (CryptoInputException rethrown) {
                    failure = rethrown;
                    throw rethrow(failure);
                }
            }
            try {
                return (bitLength + 7) / 8 - 1;
            } catch (CryptoInputException e) {
                failure = e;
            }
            throw rethrow(failure);
        }
        result = (bitLength + 7) / 8;
        return result;
    }

    public int getLength(long k) throws Throwable {
        long modulusKey = k ^ 0x3ae5d4331c88L;
        boolean guard = SecurityGuard.guardFlag();
        Object key = ReflectionHelper.field(-1016607492122915230L, k).get(this);
        Object[] modulusArgs = ReflectionHelper.args(modulusKey);
        Method modulusMethod = ReflectionHelper.method(-1016129576577913276L, k);
        Object modulus;
        try {
            modulus = modulusMethod.invoke(key, modulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method lengthMethod = ReflectionHelper.method(-691088073992355250L, k);
        int bitLength;
        try {
            bitLength = (Integer) lengthMethod.invoke(modulus, lengthArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int result;
        signedCase: {
            CryptoInputException failure;
            try {
                result = ReflectionHelper.field(-1016681280835303066L, k).getBoolean(this) ? 1 : 0;
                if (!guard) {
                    return result;
                }
                if (result == 0) {
                    break signedCase;
                }
            } catch (CryptoInputException e) {
                try {
                    throw rethrow(e);
                } catch (CryptoInputException rethrown) {
                    failure = rethrown;
                    throw rethrow(failure);
                }
            }
            try {
                return (bitLength + 7) / 8;
            } catch (CryptoInputException e) {
                failure = e;
            }
            throw rethrow(failure);
        }
        result = (bitLength + 7) / 8 - 1;
        return result;
    }

    public BigInteger decodeFromBytes(long k, byte[] data, int offset, int length) throws Throwable {
        long sizeKey = k ^ 0x61ee5c92d2e6L;
        long modulusKey = k ^ 0x16f8e19b55feL;
        int guard = SecurityGuard.guardFlag() ? 1 : 0;
        CryptoInputException outerError;
        CryptoInputException finalError;
        outer: {
            CryptoInputException middleError;
            middle: {
                CryptoInputException innerError;
                inner: {
                    int size;
                    int limit;
                    sized: {
                        checked: {
                            limitKnown: {
                                withinLimit: {
                                    CryptoInputException failure;
                                    try {
                                        size = length;
                                        Object[] sizeArgs = ReflectionHelper.args(sizeKey);
                                        Method sizeMethod = ReflectionHelper.method(-5146580191024460624L, k);
                                        int maxSize;
                                        try {
                                            maxSize = (Integer) sizeMethod.invoke(this, sizeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        limit = maxSize + 1;
                                        if (k < 0L || guard == 0) {
                                            break limitKnown;
                                        }
                                        if (size <= limit) {
                                            break withinLimit;
                                        }
                                    } catch (CryptoInputException e) {
                                        try {
                                            throw rethrow(e);
                                        } catch (CryptoInputException rethrown) {
                                            failure = rethrown;
                                            throw rethrow(failure);
                                        }
                                    }
                                    try {
                                        throw new CryptoInputException(decodeString(-1507698210 - -27117, -1507698210 - -31049, (int) k));
                                    } catch (CryptoInputException e) {
                                        failure = e;
                                    }
                                    throw rethrow(failure);
                                }
                                try {
                                    size = length;
                                    int current = guard;
                                    if (k > 0L) {
                                        if (current == 0) {
                                            break checked;
                                        }
                                        Object[] sizeArgs = ReflectionHelper.args(sizeKey);
                                        Method sizeMethod = ReflectionHelper.method(-5146580191024460624L, k);
                                        try {
                                            current = (Integer) sizeMethod.invoke(this, sizeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    limit = current + 1;
                                } catch (CryptoInputException e) {
                                    throw rethrow(e);
                                }
                            }
                            lengthOk: {
                                CryptoInputException failure;
                                CryptoInputException secondary;
                                rethrowing: {
                                    try {
                                        if (k >= 0L) {
                                            if (size != limit) {
                                                break lengthOk;
                                            }
                                            size = ReflectionHelper.field(-5147005382959464432L, k).getBoolean(this) ? 1 : 0;
                                            limit = guard;
                                        }
                                        if (k < 0L) {
                                            break sized;
                                        }
                                        if (limit == 0) {
                                            break checked;
                                        }
                                    } catch (CryptoInputException e) {
                                        try {
                                            throw rethrow(e);
                                        } catch (CryptoInputException rethrown) {
                                            failure = rethrown;
                                            break rethrowing;
                                        }
                                    }
                                    try {
                                        try {
                                            if (size != 0) {
                                                break lengthOk;
                                            }
                                        } catch (CryptoInputException e) {
                                            failure = e;
                                            break rethrowing;
                                        }
                                        throw new CryptoInputException(decodeString(-1507698210 - -27114, 1507698210 - 19990, (int) k));
                                    } catch (CryptoInputException e) {
                                        secondary = e;
                                        throw rethrow(secondary);
                                    }
                                }
                                try {
                                    throw rethrow(failure);
                                } catch (CryptoInputException e) {
                                    secondary = e;
                                }
                                throw rethrow(secondary);
                            }
                            size = offset;
                        }
                        try {
                            limit = guard;
                        } catch (CryptoInputException e) {
                            innerError = e;
                            break inner;
                        }
                    }
                    byte[] block;
                    converted: {
                        whole: {
                            allocate: {
                                useLength: {
                                    try {
                                        if (limit == 0) {
                                            break allocate;
                                        }
                                        if (size != 0) {
                                            break useLength;
                                        }
                                    } catch (CryptoInputException e) {
                                        innerError = e;
                                        break inner;
                                    }
                                    try {
                                        try {
                                            size = length;
                                            if (guard == 0) {
                                                break allocate;
                                            }
                                        } catch (CryptoInputException e) {
                                            middleError = e;
                                            break middle;
                                        }
                                        if (size == data.length) {
                                            break whole;
                                        }
                                    } catch (CryptoInputException e) {
                                        outerError = e;
                                        break outer;
                                    }
                                }
                                try {
                                    size = length;
                                } catch (CryptoInputException e) {
                                    finalError = e;
                                    throw rethrow(finalError);
                                }
                            }
                            block = new byte[size];
                            try {
                                Object[] copyArgs = ReflectionHelper.args(data, offset, block, 0, length);
                                Method copy = ReflectionHelper.method(-5116434585668129662L, k);
                                try {
                                    copy.invoke(null, copyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                int marker = guard;
                                if (k > 0L) {
                                    if (marker != 0) {
                                        break converted;
                                    }
                                    marker = 4;
                                }
                                GuardState.consume(new int[marker]);
                            } catch (CryptoInputException e) {
                                throw rethrow(e);
                            }
                        }
                        block = data;
                    }
                    BigInteger value = new BigInteger(1, block);
                    CryptoInputException failure;
                    try {
                        BigInteger result = value;
                        if (guard == 0) {
                            return result;
                        }
                        Object key = ReflectionHelper.field(-5146940637837588716L, k).get(this);
                        Object[] modulusArgs = ReflectionHelper.args(modulusKey);
                        Method modulusMethod = ReflectionHelper.method(-5146532911722895566L, k);
                        Object modulus;
                        try {
                            modulus = modulusMethod.invoke(key, modulusArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] compareArgs = ReflectionHelper.args(modulus);
                        Method compare = ReflectionHelper.method(-4674750826613469366L, k);
                        int order;
                        try {
                            order = (Integer) compare.invoke(result, compareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (order < 0) {
                            result = value;
                            return result;
                        }
                    } catch (CryptoInputException e) {
                        try {
                            throw rethrow(e);
                        } catch (CryptoInputException rethrown) {
                            failure = rethrown;
                            throw rethrow(failure);
                        }
                    }
                    try {
                        throw new CryptoInputException(decodeString(-1507698210 - -27114, 1507698210 - 19990, (int) k));
                    } catch (CryptoInputException e) {
                        failure = e;
                    }
                    throw rethrow(failure);
                }
                try {
                    throw rethrow(innerError);
                } catch (CryptoInputException e) {
                    middleError = e;
                }
            }
            try {
                throw rethrow(middleError);
            } catch (CryptoInputException e) {
                outerError = e;
            }
        }
        try {
            throw rethrow(outerError);
        } catch (CryptoInputException e) {
            finalError = e;
        }
        throw rethrow(finalError);
    }

    public byte[] encodeToBytes(BigInteger bitInt, long k) throws Throwable {
        long lengthKey = k ^ 0x26b414cab4f3L;
        int guard = SecurityGuard.guardFlag() ? 1 : 0;
        Object[] toBytesArgs = ReflectionHelper.noArgs();
        Method toBytes = ReflectionHelper.method(4978172999873278399L, k);
        byte[] bytes;
        try {
            bytes = (byte[]) toBytes.invoke(bitInt, toBytesArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int first;
        int current;
        CryptoInputException outerError;
        prepared: {
            copyCheck: {
                readFirst: {
                    CryptoInputException carried;
                    CryptoInputException propagated;
                    carryFailure: {
                        CryptoInputException pending;
                        pendingFailure: {
                            CryptoInputException caught;
                            firstByte: {
                                try {
                                    first = ReflectionHelper.field(4978486906733952405L, k).getBoolean(this) ? 1 : 0;
                                    current = guard;
                                    if (k <= 0L) {
                                        break prepared;
                                    }
                                    if (current == 0) {
                                        break copyCheck;
                                    }
                                    if (first == 0) {
                                        break readFirst;
                                    }
                                } catch (CryptoInputException e) {
                                    try {
                                        throw rethrow(e);
                                    } catch (CryptoInputException rethrown) {
                                        caught = rethrown;
                                        break firstByte;
                                    }
                                }
                                int size;
                                int limit;
                                byte[] result;
                                compare: {
                                    measure: {
                                        keep: {
                                            try {
                                                try {
                                                    size = bytes[0];
                                                    limit = guard;
                                                    if (k < 0L) {
                                                        break compare;
                                                    }
                                                    if (limit == 0) {
                                                        break measure;
                                                    }
                                                } catch (CryptoInputException e) {
                                                    caught = e;
                                                    break firstByte;
                                                }
                                                if (size != 0) {
                                                    break keep;
                                                }
                                            } catch (CryptoInputException e) {
                                                pending = e;
                                                break pendingFailure;
                                            }
                                            try {
                                                try {
                                                    size = bytes.length;
                                                    Object[] lengthArgs = ReflectionHelper.args(lengthKey);
                                                    Method lengthMethod = ReflectionHelper.method(4978638540312081074L, k);
                                                    try {
                                                        limit = (Integer) lengthMethod.invoke(this, lengthArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (guard == 0) {
                                                        break compare;
                                                    }
                                                } catch (CryptoInputException e) {
                                                    carried = e;
                                                    break carryFailure;
                                                }
                                                if (size <= limit) {
                                                    break keep;
                                                }
                                            } catch (CryptoInputException e) {
                                                propagated = e;
                                                throw rethrow(propagated);
                                            }
                                            // drop the leading sign byte
                                            byte[] trimmed = new byte[bytes.length - 1];
                                            Object[] copyArgs = ReflectionHelper.args(bytes, 1, trimmed, 0, trimmed.length);
                                            Method copy = ReflectionHelper.method(5006823503947141383L, k);
                                            try {
                                                copy.invoke(null, copyArgs);
                                                return trimmed;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        try {
                                            result = bytes;
                                            if (guard == 0) {
                                                return result;
                                            }
                                            size = result.length;
                                        } catch (CryptoInputException e) {
                                            throw rethrow(e);
                                        }
                                    }
                                    Object[] lengthArgs = ReflectionHelper.args(lengthKey);
                                    Method lengthMethod = ReflectionHelper.method(4978638540312081074L, k);
                                    try {
                                        limit = (Integer) lengthMethod.invoke(this, lengthArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (size < limit) {
                                    // left-pad with zeros up to the output length
                                    Object[] lengthArgs = ReflectionHelper.args(lengthKey);
                                    Method lengthMethod = ReflectionHelper.method(4978638540312081074L, k);
                                    int outputLength;
                                    try {
                                        outputLength = (Integer) lengthMethod.invoke(this, lengthArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    byte[] padded = new byte[outputLength];
                                    Object[] copyArgs = ReflectionHelper.args(bytes, 0, padded, padded.length - bytes.length, bytes.length);
                                    Method copy = ReflectionHelper.method(5006823503947141383L, k);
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
                                throw rethrow(caught);
                            } catch (CryptoInputException e) {
                                pending = e;
                            }
                        }
                        try {
                            throw rethrow(pending);
                        } catch (CryptoInputException e) {
                            carried = e;
                        }
                    }
                    try {
                        throw rethrow(carried);
                    } catch (CryptoInputException e) {
                        propagated = e;
                    }
                    throw rethrow(propagated);
                }
                first = bytes[0];
            }
            try {
                current = guard;
            } catch (CryptoInputException e) {
                outerError = e;
                throw rethrow(outerError);
            }
        }
        byte[] result;
        copied: {
            copyAll: {
                CryptoInputException failure;
                trimmed: {
                    try {
                        if (current == 0) {
                            break copyAll;
                        }
                        if (first != 0) {
                            break trimmed;
                        }
                    } catch (CryptoInputException e) {
                        outerError = e;
                        throw rethrow(outerError);
                    }
                    result = new byte[bytes.length - 1];
                    try {
                        Object[] copyArgs = ReflectionHelper.args(bytes, 1, result, 0, result.length);
                        Method copy = ReflectionHelper.method(5006823503947141383L, k);
                        try {
                            copy.invoke(null, copyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        first = guard;
                        if (k <= 0L) {
                            break copyAll;
                        }
                        if (first != 0) {
                            break copied;
                        }
                    } catch (CryptoInputException e) {
                        failure = e;
                        throw rethrow(failure);
                    }
                }
                try {
                    first = bytes.length;
                    break copyAll;
                } catch (CryptoInputException e) {
                    failure = e;
                }
                throw rethrow(failure);
            }
            result = new byte[first];
            Object[] copyArgs = ReflectionHelper.args(bytes, 0, result, 0, result.length);
            Method copy = ReflectionHelper.method(5006823503947141383L, k);
            try {
                copy.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        // clear the intermediate copy
        Object[] fillArgs = ReflectionHelper.args(bytes, (byte) 0);
        Method fill = ReflectionHelper.method(5007720492405470581L, k);
        try {
            fill.invoke(null, fillArgs);
            return result;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public BigInteger computeCrtValue(int params, short ret, BigInteger bitInt, int tag) throws Throwable {
        long k = (long) params << 32 | (long) ret << 48 >>> 32 | (long) tag << 48 >>> 48;
        long publicExponentKey = k ^ 0x3113dcf64275L;
        long firstFactorKey = k ^ 0x1b89f828aaf4L;
        int firstFactorHigh = (int) (firstFactorKey >>> 32);
        int firstFactorMid = (int) (firstFactorKey << 32 >>> 48);
        int firstFactorLow = (int) (firstFactorKey << 48 >>> 48);
        long secondFactorKey = k ^ 0x6cb743bf74e7L;
        int secondFactorHigh = (int) (secondFactorKey >>> 32);
        int secondFactorMid = (int) (secondFactorKey << 32 >>> 48);
        int secondFactorLow = (int) (secondFactorKey << 48 >>> 48);
        long firstExponentKey = k ^ 0x271bd7569e45L;
        int firstExponentHigh = (int) (firstExponentKey >>> 32);
        int firstExponentMid = (int) (firstExponentKey << 32 >>> 48);
        int firstExponentLow = (int) (firstExponentKey << 48 >>> 48);
        long secondExponentKey = k ^ 0x595350625c0bL;
        int secondExponentHigh = (int) (secondExponentKey >>> 32);
        int secondExponentMid = (int) (secondExponentKey << 32 >>> 48);
        int secondExponentLow = (int) (secondExponentKey << 48 >>> 48);
        long coefficientKey = k ^ 0x2ea63391dd5cL;
        long modulusKey = k ^ 0x6eda0af238cL;
        long exponentKey = k ^ 0x42f7713d75b3L;
        boolean guard = SecurityGuard.controlFlag();
        BigInteger result;
        plain: {
            KeyParameters key;
            crtKey: {
                CryptoInputException failure;
                try {
                    key = (KeyParameters) ReflectionHelper.field(-3539700839530663578L, k).get(this);
                    if (guard) {
                        break crtKey;
                    }
                    if (!(key instanceof CrtKeyParameters)) {
                        break plain;
                    }
                } catch (CryptoInputException e) {
                    try {
                        throw rethrow(e);
                    } catch (CryptoInputException rethrown) {
                        failure = rethrown;
                        throw rethrow(failure);
                    }
                }
                try {
                    key = (KeyParameters) ReflectionHelper.field(-3539700839530663578L, k).get(this);
                    break crtKey;
                } catch (CryptoInputException e) {
                    failure = e;
                }
                throw rethrow(failure);
            }
            CrtKeyParameters crt = (CrtKeyParameters) key;
            Object[] publicExponentArgs = ReflectionHelper.args(publicExponentKey);
            Method publicExponentMethod = ReflectionHelper.method(-3539608022949496605L, k);
            BigInteger publicExponent;
            try {
                publicExponent = (BigInteger) publicExponentMethod.invoke(crt, publicExponentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                result = publicExponent;
                if (guard) {
                    return result;
                }
                if (result == null) {
                    break plain;
                }
            } catch (CryptoInputException e) {
                throw rethrow(e);
            }
            Object[] firstFactorArgs = ReflectionHelper.args(firstFactorHigh, (short) firstFactorMid, firstFactorLow);
            Method firstFactorMethod = ReflectionHelper.method(-3522070323081584021L, k);
            BigInteger firstFactor;
            try {
                firstFactor = (BigInteger) firstFactorMethod.invoke(crt, firstFactorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondFactorArgs = ReflectionHelper.args(secondFactorHigh, (short) secondFactorMid, secondFactorLow);
            Method secondFactorMethod = ReflectionHelper.method(-3521958203552223234L, k);
            BigInteger secondFactor;
            try {
                secondFactor = (BigInteger) secondFactorMethod.invoke(crt, secondFactorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstExponentArgs = ReflectionHelper.args(firstExponentHigh, (short) firstExponentMid, firstExponentLow);
            Method firstExponentMethod = ReflectionHelper.method(-3521886671120810870L, k);
            BigInteger firstExponent;
            try {
                firstExponent = (BigInteger) firstExponentMethod.invoke(crt, firstExponentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondExponentArgs = ReflectionHelper.args(secondExponentHigh, (short) secondExponentMid, secondExponentLow);
            Method secondExponentMethod = ReflectionHelper.method(-3521871194641132217L, k);
            BigInteger secondExponent;
            try {
                secondExponent = (BigInteger) secondExponentMethod.invoke(crt, secondExponentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] coefficientArgs = ReflectionHelper.args(coefficientKey);
            Method coefficientMethod = ReflectionHelper.method(-3522364605302765650L, k);
            BigInteger coefficient;
            try {
                coefficient = (BigInteger) coefficientMethod.invoke(crt, coefficientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstReduceArgs = ReflectionHelper.args(firstFactor);
            Method firstReduce = ReflectionHelper.method(-3522286171152571080L, k);
            Object firstReduced;
            try {
                firstReduced = firstReduce.invoke(bitInt, firstReduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstPowerArgs = ReflectionHelper.args(firstExponent, firstFactor);
            Method firstPower = ReflectionHelper.method(-3932927054201166071L, k);
            BigInteger firstPart;
            try {
                firstPart = (BigInteger) firstPower.invoke(firstReduced, firstPowerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondReduceArgs = ReflectionHelper.args(secondFactor);
            Method secondReduce = ReflectionHelper.method(-3522286171152571080L, k);
            Object secondReduced;
            try {
                secondReduced = secondReduce.invoke(bitInt, secondReduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondPowerArgs = ReflectionHelper.args(secondExponent, secondFactor);
            Method secondPower = ReflectionHelper.method(-3932927054201166071L, k);
            BigInteger secondPart;
            try {
                secondPart = (BigInteger) secondPower.invoke(secondReduced, secondPowerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] subtractArgs = ReflectionHelper.args(secondPart);
            Method subtract = ReflectionHelper.method(-3565978966192714605L, k);
            BigInteger difference;
            try {
                difference = (BigInteger) subtract.invoke(firstPart, subtractArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] multiplyArgs = ReflectionHelper.args(coefficient);
            Method multiply = ReflectionHelper.method(-3932647599719971297L, k);
            BigInteger product;
            try {
                product = (BigInteger) multiply.invoke(difference, multiplyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modArgs = ReflectionHelper.args(firstFactor);
            Method mod = ReflectionHelper.method(-3932329407909318334L, k);
            BigInteger reduced;
            try {
                reduced = (BigInteger) mod.invoke(product, modArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scaleArgs = ReflectionHelper.args(secondFactor);
            Method scale = ReflectionHelper.method(-3932647599719971297L, k);
            Object scaled;
            try {
                scaled = scale.invoke(reduced, scaleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] addArgs = ReflectionHelper.args(secondPart);
            Method add = ReflectionHelper.method(-3933043731717962031L, k);
            BigInteger combined;
            try {
                combined = (BigInteger) add.invoke(scaled, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modulusArgs = ReflectionHelper.args(modulusKey);
            Method modulusMethod = ReflectionHelper.method(-3539328476029775552L, k);
            Object modulus;
            try {
                modulus = modulusMethod.invoke(crt, modulusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // verify the result by applying the public exponent
            Object[] verifyArgs = ReflectionHelper.args(publicExponent, modulus);
            Method verify = ReflectionHelper.method(-3932927054201166071L, k);
            BigInteger verification;
            try {
                verification = (BigInteger) verify.invoke(combined, verifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CryptoInputException failure;
            try {
                Object check = verification;
                if (ret <= 0) {
                    if (guard) {
                        return (BigInteger) check;
                    }
                    Object[] equalsArgs = ReflectionHelper.args(bitInt);
                    Method equalsMethod = ReflectionHelper.method(-3932468692861805301L, k);
                    Object target = check;
                    try {
                        check = equalsMethod.invoke(target, equalsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                boolean matches = (Boolean) check;
                if (matches) {
                    return combined;
                }
            } catch (CryptoInputException e) {
                try {
                    throw rethrow(e);
                } catch (CryptoInputException rethrown) {
                    failure = rethrown;
                    throw rethrow(failure);
                }
            }
            try {
                throw new IllegalStateException(decodeString(-417982230 - -(char) -25391, -417982230 - -(char) -28987, (int) k));
            } catch (CryptoInputException e) {
                failure = e;
            }
            throw rethrow(failure);
        }
        Object keyValue = ReflectionHelper.field(-3539700839530663578L, k).get(this);
        Object[] exponentArgs = ReflectionHelper.args(exponentKey);
        Method exponentMethod = ReflectionHelper.method(-3522173101639188476L, k);
        Object exponent;
        try {
            exponent = exponentMethod.invoke(keyValue, exponentArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object modulusHolder = ReflectionHelper.field(-3539700839530663578L, k).get(this);
        Object[] modulusArgs = ReflectionHelper.args(modulusKey);
        Method modulusMethod = ReflectionHelper.method(-3539328476029775552L, k);
        Object modulus;
        try {
            modulus = modulusMethod.invoke(modulusHolder, modulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] powerArgs = ReflectionHelper.args(exponent, modulus);
        Method power = ReflectionHelper.method(-3932927054201166071L, k);
        try {
            result = (BigInteger) power.invoke(bitInt, powerArgs);
            return result;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private ServicePurpose selectPurpose(long k, boolean keyFlag, boolean mode) throws IllegalAccessException {
        boolean guard = SecurityGuard.guardFlag();
        boolean firstCase;
        firstDone: {
            firstFalse: {
                boolean current;
                CryptoInputException failure;
                firstCheck: {
                    try {
                        firstCase = keyFlag;
                        current = guard;
                        if (k <= 0L) {
                            break firstCheck;
                        }
                        if (current) {
                            if (!firstCase) {
                                break firstFalse;
                            }
                            firstCase = mode;
                        }
                    } catch (CryptoInputException e) {
                        throw rethrow(e);
                    }
                    try {
                        current = guard;
                    } catch (CryptoInputException e) {
                        failure = e;
                        throw rethrow(failure);
                    }
                }
                try {
                    if (!current) {
                        break firstDone;
                    }
                    if (!firstCase) {
                        break firstFalse;
                    }
                    firstCase = true;
                    break firstDone;
                } catch (CryptoInputException e) {
                    failure = e;
                }
                throw rethrow(failure);
            }
            firstCase = false;
        }
        boolean firstFlag = firstCase;
        boolean secondCase;
        secondDone: {
            secondFalse: {
                boolean current;
                CryptoInputException failure;
                secondCheck: {
                    try {
                        secondCase = keyFlag;
                        current = guard;
                        if (k <= 0L) {
                            break secondCheck;
                        }
                        if (current) {
                            if (secondCase) {
                                break secondFalse;
                            }
                            secondCase = mode;
                        }
                    } catch (CryptoInputException e) {
                        throw rethrow(e);
                    }
                    try {
                        current = guard;
                    } catch (CryptoInputException e) {
                        failure = e;
                        throw rethrow(failure);
                    }
                }
                try {
                    if (!current) {
                        break secondDone;
                    }
                    if (!secondCase) {
                        break secondFalse;
                    }
                    secondCase = true;
                    break secondDone;
                } catch (CryptoInputException e) {
                    failure = e;
                }
                throw rethrow(failure);
            }
            secondCase = false;
        }
        boolean secondFlag = secondCase;
        boolean thirdCase;
        thirdDone: {
            thirdFalse: {
                boolean current;
                CryptoInputException failure;
                thirdCheck: {
                    try {
                        thirdCase = keyFlag;
                        current = guard;
                        if (k < 0L) {
                            break thirdCheck;
                        }
                        if (current) {
                            if (thirdCase) {
                                break thirdFalse;
                            }
                            thirdCase = mode;
                        }
                    } catch (CryptoInputException e) {
                        throw rethrow(e);
                    }
                    try {
                        current = guard;
                    } catch (CryptoInputException e) {
                        failure = e;
                        throw rethrow(failure);
                    }
                }
                try {
                    if (!current) {
                        break thirdDone;
                    }
                    if (thirdCase) {
                        break thirdFalse;
                    }
                    thirdCase = true;
                    break thirdDone;
                } catch (CryptoInputException e) {
                    failure = e;
                }
                throw rethrow(failure);
            }
            thirdCase = false;
        }
        boolean thirdFlag = thirdCase;
        boolean selected;
        chosen: {
            CryptoInputException pending;
            CryptoInputException failure;
            failed: {
                boolean active;
                checkSecond: {
                    takeSecond: {
                        notFirst: {
                            CryptoInputException caught;
                            try {
                                selected = firstFlag;
                                active = guard;
                                if (k <= 0L) {
                                    break checkSecond;
                                }
                                if (!active) {
                                    break takeSecond;
                                }
                                if (!selected) {
                                    break notFirst;
                                }
                            } catch (CryptoInputException e) {
                                try {
                                    throw rethrow(e);
                                } catch (CryptoInputException rethrown) {
                                    caught = rethrown;
                                    throw rethrow(caught);
                                }
                            }
                            try {
                                return (ServicePurpose) ReflectionHelper.field(5884626080485085732L, k).get(null);
                            } catch (CryptoInputException e) {
                                caught = e;
                            }
                            throw rethrow(caught);
                        }
                        selected = secondFlag;
                    }
                    try {
                        if (k < 0L) {
                            break chosen;
                        }
                        active = guard;
                    } catch (CryptoInputException e) {
                        pending = e;
                        break failed;
                    }
                }
                try {
                    if (!active) {
                        break chosen;
                    }
                    if (!selected) {
                        selected = thirdFlag;
                        break chosen;
                    }
                } catch (CryptoInputException e) {
                    pending = e;
                    break failed;
                }
                try {
                    return (ServicePurpose) ReflectionHelper.field(5884487291081759350L, k).get(null);
                } catch (CryptoInputException e) {
                    failure = e;
                    throw rethrow(failure);
                }
            }
            try {
                throw rethrow(pending);
            } catch (CryptoInputException e) {
                failure = e;
            }
            throw rethrow(failure);
        }
        try {
            if (selected) {
                return (ServicePurpose) ReflectionHelper.field(5884683900643528668L, k).get(null);
            }
        } catch (CryptoInputException e) {
            throw rethrow(e);
        }
        return (ServicePurpose) ReflectionHelper.field(5884585863663340205L, k).get(null);
    }

    private static CryptoInputException rethrow(CryptoInputException exception) {
        return exception;
    }

    // Decodes an entry of the string table and caches it.
    private static String decodeString(int id, int seed, int key) {
        int index = (id ^ key ^ 0x7fa7) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 214; break;
                case 1: base = 198; break;
                case 2: base = 176; break;
                case 3: base = 76; break;
                case 4: base = 16; break;
                case 5: base = 56; break;
                case 6: base = 193; break;
                case 7: base = 252; break;
                case 8: base = 188; break;
                case 9: base = 199; break;
                case 10: base = 217; break;
                case 11: base = 86; break;
                case 12: base = 32; break;
                case 13: base = 181; break;
                case 14: base = 61; break;
                case 15: base = 144; break;
                case 16: base = 165; break;
                case 17: base = 182; break;
                case 18: base = 161; break;
                case 19: base = 62; break;
                case 20: base = 128; break;
                case 21: base = 221; break;
                case 22: base = 21; break;
                case 23: base = 26; break;
                case 24: base = 142; break;
                case 25: base = 89; break;
                case 26: base = 35; break;
                case 27: base = 84; break;
                case 28: base = 218; break;
                case 29: base = 232; break;
                case 30: base = 98; break;
                case 31: base = 244; break;
                case 32: base = 212; break;
                case 33: base = 99; break;
                case 34: base = 164; break;
                case 35: base = 249; break;
                case 36: base = 216; break;
                case 37: base = 20; break;
                case 38: base = 102; break;
                case 39: base = 172; break;
                case 40: base = 120; break;
                case 41: base = 107; break;
                case 42: base = 184; break;
                case 43: base = 145; break;
                case 44: base = 119; break;
                case 45: base = 3; break;
                case 46: base = 60; break;
                case 47: base = 25; break;
                case 48: base = 22; break;
                case 49: base = 50; break;
                case 50: base = 174; break;
                case 51: base = 162; break;
                case 52: base = 94; break;
                case 53: base = 175; break;
                case 54: base = 27; break;
                case 55: base = 236; break;
                case 56: base = 29; break;
                case 57: base = 77; break;
                case 58: base = 192; break;
                case 59: base = 23; break;
                case 60: base = 222; break;
                case 61: base = 195; break;
                case 62: base = 123; break;
                case 63: base = 231; break;
                case 64: base = 146; break;
                case 65: base = 40; break;
                case 66: base = 205; break;
                case 67: base = 88; break;
                case 68: base = 132; break;
                case 69: base = 125; break;
                case 70: base = 57; break;
                case 71: base = 189; break;
                case 72: base = 170; break;
                case 73: base = 106; break;
                case 74: base = 85; break;
                case 75: base = 63; break;
                case 76: base = 151; break;
                case 77: base = 44; break;
                case 78: base = 14; break;
                case 79: base = 12; break;
                case 80: base = 97; break;
                case 81: base = 136; break;
                case 82: base = 11; break;
                case 83: base = 180; break;
                case 84: base = 242; break;
                case 85: base = 64; break;
                case 86: base = 71; break;
                case 87: base = 238; break;
                case 88: base = 166; break;
                case 89: base = 235; break;
                case 90: base = 148; break;
                case 91: base = 58; break;
                case 92: base = 122; break;
                case 93: base = 19; break;
                case 94: base = 139; break;
                case 95: base = 51; break;
                case 96: base = 208; break;
                case 97: base = 171; break;
                case 98: base = 0; break;
                case 99: base = 4; break;
                case 100: base = 187; break;
                case 101: base = 200; break;
                case 102: base = 28; break;
                case 103: base = 68; break;
                case 104: base = 121; break;
                case 105: base = 48; break;
                case 106: base = 247; break;
                case 107: base = 100; break;
                case 108: base = 79; break;
                case 109: base = 45; break;
                case 110: base = 237; break;
                case 111: base = 228; break;
                case 112: base = 229; break;
                case 113: base = 250; break;
                case 114: base = 206; break;
                case 115: base = 36; break;
                case 116: base = 149; break;
                case 117: base = 147; break;
                case 118: base = 113; break;
                case 119: base = 41; break;
                case 120: base = 178; break;
                case 121: base = 183; break;
                case 122: base = 245; break;
                case 123: base = 126; break;
                case 124: base = 17; break;
                case 125: base = 115; break;
                case 126: base = 240; break;
                case 127: base = 105; break;
                case 128: base = 67; break;
                case 129: base = 243; break;
                case 130: base = 74; break;
                case 131: base = 246; break;
                case 132: base = 140; break;
                case 133: base = 127; break;
                case 134: base = 5; break;
                case 135: base = 9; break;
                case 136: base = 37; break;
                case 137: base = 226; break;
                case 138: base = 186; break;
                case 139: base = 54; break;
                case 140: base = 154; break;
                case 141: base = 93; break;
                case 142: base = 138; break;
                case 143: base = 59; break;
                case 144: base = 211; break;
                case 145: base = 169; break;
                case 146: base = 46; break;
                case 147: base = 207; break;
                case 148: base = 253; break;
                case 149: base = 70; break;
                case 150: base = 135; break;
                case 151: base = 160; break;
                case 152: base = 150; break;
                case 153: base = 65; break;
                case 154: base = 224; break;
                case 155: base = 163; break;
                case 156: base = 159; break;
                case 157: base = 55; break;
                case 158: base = 75; break;
                case 159: base = 80; break;
                case 160: base = 233; break;
                case 161: base = 47; break;
                case 162: base = 204; break;
                case 163: base = 18; break;
                case 164: base = 49; break;
                case 165: base = 24; break;
                case 166: base = 34; break;
                case 167: base = 90; break;
                case 168: base = 196; break;
                case 169: base = 15; break;
                case 170: base = 8; break;
                case 171: base = 248; break;
                case 172: base = 108; break;
                case 173: base = 129; break;
                case 174: base = 223; break;
                case 175: base = 143; break;
                case 176: base = 2; break;
                case 177: base = 112; break;
                case 178: base = 7; break;
                case 179: base = 111; break;
                case 180: base = 30; break;
                case 181: base = 43; break;
                case 182: base = 185; break;
                case 183: base = 209; break;
                case 184: base = 92; break;
                case 185: base = 33; break;
                case 186: base = 52; break;
                case 187: base = 201; break;
                case 188: base = 117; break;
                case 189: base = 78; break;
                case 190: base = 141; break;
                case 191: base = 155; break;
                case 192: base = 95; break;
                case 193: base = 124; break;
                case 194: base = 110; break;
                case 195: base = 251; break;
                case 196: base = 215; break;
                case 197: base = 114; break;
                case 198: base = 83; break;
                case 199: base = 239; break;
                case 200: base = 157; break;
                case 201: base = 203; break;
                case 202: base = 134; break;
                case 203: base = 103; break;
                case 204: base = 109; break;
                case 205: base = 153; break;
                case 206: base = 197; break;
                case 207: base = 101; break;
                case 208: base = 190; break;
                case 209: base = 53; break;
                case 210: base = 227; break;
                case 211: base = 1; break;
                case 212: base = 255; break;
                case 213: base = 81; break;
                case 214: base = 104; break;
                case 215: base = 202; break;
                case 216: base = 210; break;
                case 217: base = 130; break;
                case 218: base = 42; break;
                case 219: base = 91; break;
                case 220: base = 167; break;
                case 221: base = 254; break;
                case 222: base = 152; break;
                case 223: base = 191; break;
                case 224: base = 10; break;
                case 225: base = 156; break;
                case 226: base = 73; break;
                case 227: base = 241; break;
                case 228: base = 173; break;
                case 229: base = 158; break;
                case 230: base = 13; break;
                case 231: base = 230; break;
                case 232: base = 179; break;
                case 233: base = 6; break;
                case 234: base = 66; break;
                case 235: base = 133; break;
                case 236: base = 219; break;
                case 237: base = 194; break;
                case 238: base = 213; break;
                case 239: base = 234; break;
                case 240: base = 137; break;
                case 241: base = 69; break;
                case 242: base = 82; break;
                case 243: base = 31; break;
                case 244: base = 177; break;
                case 245: base = 96; break;
                case 246: base = 225; break;
                case 247: base = 72; break;
                case 248: base = 38; break;
                case 249: base = 116; break;
                case 250: base = 39; break;
                case 251: base = 118; break;
                case 252: base = 87; break;
                case 253: base = 131; break;
                case 254: base = 168; break;
                default: base = 220; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char ch = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }
}
