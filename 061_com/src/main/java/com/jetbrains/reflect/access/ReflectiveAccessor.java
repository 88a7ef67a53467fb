package com.jetbrains.reflect.access;

import com.intellij.ide.p.e;
import com.intellij.ide.model.vi;
import com.jetbrains.crypto.provider.core.impl.cipher.CodeTable;
import com.jetbrains.crypto.provider.core.impl.cipher.ExpirableNotification;
import com.jetbrains.crypto.provider.core.impl.cipher.Operation;
import com.jetbrains.crypto.provider.core.impl.cipher.context.CipherContext;
import com.jetbrains.crypto.provider.core.impl.cipher.params.CrtKeyParams;
import com.jetbrains.crypto.provider.core.impl.cipher.params.KeyOperation;
import com.jetbrains.crypto.provider.core.impl.cipher.params.KeyParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

// Fields and methods are reached through reflective handles that are looked up with the token.
class ReflectiveAccessor {
    private KeyParams keyParams;
    private boolean forEncryption;

    public void initialize(boolean forEncryption, Operation parameters, long token) throws Throwable {
        long unwrapKey = token ^ 0x671c5d108b90L;
        int unwrapHigh = (int) (unwrapKey >>> 48);
        int unwrapMid = (int) (unwrapKey << 16 >>> 32);
        int unwrapLow = (int) (unwrapKey << 48 >>> 48);
        long modulusKey = token ^ 0x66cb30a29661L;
        long sizeKey = token ^ 0xae12a18fbbbL;
        int sizeHigh = (int) (sizeKey >>> 48);
        int sizeMid = (int) (sizeKey << 16 >>> 32);
        int sizeLow = (int) (sizeKey << 48 >>> 48);
        long flagKey = token ^ 0x29b6223f4adfL;
        long tableKey = token ^ 0x33b9741fd94L;
        int tableHigh = (int) (tableKey >>> 48);
        int tableMid = (int) (tableKey << 16 >>> 32);
        int tableLow = (int) (tableKey << 48 >>> 48);
        long contextKey = token ^ 0x28865003cd7cL;
        long registerKey = token ^ 0x57330aeca7f4L;
        int registerHigh = (int) (registerKey >>> 48);
        int registerMid = (int) (registerKey << 16 >>> 32);
        int registerLow = (int) (registerKey << 48 >>> 48);
        boolean enabled = CipherBuffer.isEnabled();
        try {
            int modulusSize = parameters instanceof KeyOperation ? 1 : 0;
            if (enabled) {
                if (modulusSize != 0) {
                    KeyOperation operation = (KeyOperation) parameters;
                    Object[] prms = vi.a((char) unwrapHigh, unwrapMid, (short) unwrapLow);
                    Method func = vi.d(1416229913190586816L, token);
                    try {
                        parameters = (Operation) func.invoke(operation, prms);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                vi.c(1423639353199151682L, token).setBoolean(this, forEncryption);
                KeyParams kp = (KeyParams) parameters;
                vi.c(1423610251993886923L, token).set(this, kp);

                Object storedParams = vi.c(1423610251993886923L, token).get(this);
                Object[] modulusArgs = vi.a(modulusKey);
                Method getModulus = vi.d(1423420291519445344L, token);
                Object modulus;
                try {
                    modulus = getModulus.invoke(storedParams, modulusArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                Object[] sizeArgs = vi.a((char) sizeHigh, sizeMid, modulus, (short) sizeLow);
                Method sizeOf = vi.d(1314469517877279868L, token);
                try {
                    modulusSize = (Integer) sizeOf.invoke(null, sizeArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }

            Object storedParams = vi.c(1423610251993886923L, token).get(this);
            Object[] flagArgs = vi.a(flagKey);
            Method flagFunc = vi.d(1416108362557307161L, token);
            boolean onBit;
            try {
                onBit = (Boolean) flagFunc.invoke(storedParams, flagArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object[] tableArgs = vi.a((char) tableHigh, tableMid, onBit, (short) tableLow, forEncryption);
            Method select = vi.d(1314395516961848416L, token);
            CodeTable codeTable;
            try {
                codeTable = (CodeTable) select.invoke(this, tableArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            CipherContext cipherContext = new CipherContext(decode(-420079350 - -27105, -420079350 - -(char) -20078, (int) token), contextKey, modulusSize, (KeyParams) vi.c(1423610251993886923L, token).get(this), codeTable);
            Object[] prms = vi.a((char) registerHigh, registerMid, (short) registerLow, cipherContext);
            Method func = vi.d(1314266967406254860L, token);
            try {
                func.invoke(null, prms);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            if (e.f() == null) {
                return;
            }
        } catch (ExpirableNotification nep) {
            throw rethrow(nep);
        }
        CipherBuffer.setEnabled(!enabled);
    }

    public int getByteLength(long token) throws Throwable {
        long modulusKey = token ^ 0x71138ec6d9a9L;
        boolean enabled = CipherBuffer.isEnabled();
        Object storedParams = vi.c(6632036589907705603L, token).get(this);
        Object[] modulusArgs = vi.a(modulusKey);
        Method getModulus = vi.d(6631857138081543848L, token);
        Object modulus;
        try {
            modulus = getModulus.invoke(storedParams, modulusArgs);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }
        Object[] emptyArgs = vi.d();
        Method func = vi.d(6594458218333496692L, token);
        int bitLength;
        try {
            bitLength = (Integer) func.invoke(modulus, emptyArgs);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }
        try {
            int condition = vi.c(6632077848890279306L, token).getBoolean(this) ? 1 : 0;
            if (!enabled) {
                return condition;
            }
            if (condition != 0) {
                return (bitLength + 7) / 8 - 1;
            }
        } catch (ExpirableNotification nep) {
            throw rethrow(nep);
        }
        return (bitLength + 7) / 8;
    }

    public int getByteSize(char keyHigh, int keyMid, short keyLow) throws Throwable {
        long token = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long modulusKey = token ^ 0x57c10a831fe4L;
        boolean enabled = CipherBuffer.isEnabled();
        Object storedParams = vi.c(-7330561732629055154L, token).get(this);
        Object[] modulusArgs = vi.a(modulusKey);
        Method getModulus = vi.d(-7330681256776503067L, token);
        Object modulus;
        try {
            modulus = getModulus.invoke(storedParams, modulusArgs);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }
        Object[] emptyArgs = vi.d();
        Method func = vi.d(-7077092229505244359L, token);
        int bitLength;
        try {
            bitLength = (Integer) func.invoke(modulus, emptyArgs);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }
        int condition = vi.c(-7330459996077800505L, token).getBoolean(this) ? 1 : 0;
        if (!enabled) {
            return condition;
        }
        if (condition != 0) {
            return (bitLength + 7) / 8;
        }
        return (bitLength + 7) / 8 - 1;
    }

    public BigInteger fromBytes(byte[] bytes, int base, int len, long token) throws Throwable {
        long sizeKey = token ^ 0x75b733e452baL;
        long modulusKey = token ^ 0x4a4bd228b13L;
        int bypassed = CipherBuffer.isBypassed() ? 1 : 0;
        try {
            int lengthOrOffset = len;
            Object[] sizeArgs = vi.a(sizeKey);
            Method inputSize = vi.d(1059260282384876337L, token);
            int blockSize;
            try {
                blockSize = (Integer) inputSize.invoke(this, sizeArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            int limitOrFlag = blockSize + 1;
            if (token > 0L && bypassed == 0) {
                if (lengthOrOffset > limitOrFlag)
                    throw new ExpirableNotification(decode(1802998920 - (char) -2832, 1802998920 - (char) -2147, (int) token));
                Object[] sizeArgs2 = vi.a(sizeKey);
                Method inputSize2 = vi.d(1059260282384876337L, token);
                try {
                    blockSize = (Integer) inputSize2.invoke(this, sizeArgs2);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                limitOrFlag = blockSize + 1;
            }
            if (token >= 0L) {
                if (lengthOrOffset != limitOrFlag) {
                    lengthOrOffset = base;
                } else {
                    lengthOrOffset = vi.c(1059377380540536624L, token).getBoolean(this) ? 1 : 0;
                    if (bypassed == 0) {
                        if (lengthOrOffset == 0)
                            throw new ExpirableNotification(decode(1802998920 - (char) -2835, 1802998920 - (char) -12542, (int) token));
                        lengthOrOffset = base;
                    }
                }
                limitOrFlag = bypassed;
            }

            byte[] copiedBytes;
            if (limitOrFlag == 0 && lengthOrOffset == 0 && bypassed == 0 && len == bytes.length) {
                copiedBytes = bytes;
            } else {
                if (limitOrFlag == 0)
                    lengthOrOffset = len;
                copiedBytes = new byte[lengthOrOffset];
                Object[] prms = vi.a(bytes, base, copiedBytes, 0, len);
                Method func = vi.d(1071385698751462302L, token);
                try {
                    func.invoke(null, prms);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                if (token <= 0L || bypassed != 0) {
                    e.f(new e[token > 0L ? 3 : bypassed]);
                    copiedBytes = bytes;
                }
            }

            BigInteger input = new BigInteger(1, copiedBytes);
            if (bypassed != 0) {
                return input;
            }
            Object storedParams = vi.c(1059418575232773561L, token).get(this);
            Object[] modulusArgs = vi.a(modulusKey);
            Method getModulus = vi.d(1059299571929801746L, token);
            Object modulus;
            try {
                modulus = getModulus.invoke(storedParams, modulusArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object[] objs = vi.a(modulus);
            Method compare = vi.d(666352273486083172L, token);
            int comparisonResult;
            try {
                comparisonResult = (Integer) compare.invoke(input, objs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            if (comparisonResult < 0) {
                return input;
            }
            throw new ExpirableNotification(decode(1802998920 - (char) -2835, 1802998920 - (char) -12542, (int) token));
        } catch (ExpirableNotification nep) {
            throw rethrow(nep);
        }
    }

    public byte[] toSignedBytes(BigInteger value, long token) throws Throwable {
        long sizeKey = token ^ 0x6058719392f9L;
        int sizeHigh = (int) (sizeKey >>> 48);
        int sizeMid = (int) (sizeKey << 16 >>> 32);
        int sizeLow = (int) (sizeKey << 48 >>> 48);
        int bypassed = CipherBuffer.isBypassed() ? 1 : 0;
        Object[] emptyArgs = vi.d();
        Method func = vi.d(630095566501089040L, token);
        byte[] bytes;
        try {
            bytes = (byte[]) func.invoke(value, emptyArgs);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }
        try {
            int flag = vi.c(629827888371323198L, token).getBoolean(this) ? 1 : 0;
            if (token >= 0L && bypassed == 0) {
                if (flag != 0) {
                    if (bytes[0] == 0) {
                        Object[] sizeArgs = vi.a((char) sizeHigh, sizeMid, (short) sizeLow);
                        Method outputSize = vi.d(629402529690152164L, token);
                        int size;
                        try {
                            size = (Integer) outputSize.invoke(this, sizeArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        if (bytes.length > size) {
                            byte[] stripped = new byte[bytes.length - 1];
                            Object[] prms = vi.a(bytes, 1, stripped, 0, stripped.length);
                            Method copy = vi.d(635113788067134864L, token);
                            try {
                                copy.invoke(null, prms);
                                return stripped;
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                        }
                    }
                    Object[] sizeArgs = vi.a((char) sizeHigh, sizeMid, (short) sizeLow);
                    Method outputSize = vi.d(629402529690152164L, token);
                    int size;
                    try {
                        size = (Integer) outputSize.invoke(this, sizeArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    if (bytes.length < size) {
                        Object[] prms1790 = vi.a((char) sizeHigh, sizeMid, (short) sizeLow);
                        Method func1791 = vi.d(629402529690152164L, token);
                        int result1762;
                        try {
                            result1762 = (Integer) func1791.invoke(this, prms1790);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        byte[] bytesAlloc = new byte[result1762];
                        Object[] prms1793 = vi.a(bytes, 0, bytesAlloc, bytesAlloc.length - bytes.length, bytes.length);
                        Method func1794 = vi.d(635113788067134864L, token);
                        try {
                            func1794.invoke(null, prms1793);
                            return bytesAlloc;
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    }
                    return bytes;
                }
                flag = bytes[0];
            }

            byte[] result;
            if (bypassed != 0) {
                result = new byte[flag];
                Object[] prms = vi.a(bytes, 0, result, 0, result.length);
                Method copy = vi.d(635113788067134864L, token);
                try {
                    copy.invoke(null, prms);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            } else if (flag != 0) {
                result = new byte[bytes.length];
                Object[] prms1826 = vi.a(bytes, 0, result, 0, result.length);
                Method func1827 = vi.d(635113788067134864L, token);
                try {
                    func1827.invoke(null, prms1826);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            } else {
                result = new byte[bytes.length - 1];
                Object[] prms1823 = vi.a(bytes, 1, result, 0, result.length);
                Method func1824 = vi.d(635113788067134864L, token);
                try {
                    func1824.invoke(null, prms1823);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                if (token < 0L) {
                    result = new byte[bypassed];
                    Object[] prms = vi.a(bytes, 0, result, 0, result.length);
                    Method copy = vi.d(635113788067134864L, token);
                    try {
                        copy.invoke(null, prms);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
            }
            Object[] prms1829 = vi.a(bytes, (byte) 0);
            Method func1830 = vi.d(636508408053072763L, token);
            try {
                func1830.invoke(null, prms1829);
                return result;
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (ExpirableNotification nep) {
            throw rethrow(nep);
        }
    }

    public BigInteger modularOperation(long token, BigInteger base) throws Throwable {
        long exponentKey = token ^ 0x1f8756aa87c7L;
        long primeKey = token ^ 0x11cff19e60e2L;
        int primeHigh = (int) (primeKey >>> 48);
        int primeMid = (int) (primeKey << 16 >>> 32);
        int primeLow = (int) (primeKey << 48 >>> 48);
        long secondPrimeKey = token ^ 0x685781b6ad08L;
        long firstExponentKey = token ^ 0x33b3f3870ff2L;
        long secondExponentKey = token ^ 0x5a9ba3182178L;
        long coefficientKey = token ^ 0x69b4a21b631bL;
        long modulusKey = token ^ 0x74e8cd5b4f09L;
        long privateExponentKey = token ^ 0x6704600bc5bdL;
        boolean enabled = CipherBuffer.isEnabled();
        try {
            KeyParams storedParams = (KeyParams) vi.c(-3843329869508580957L, token).get(this);
            if (!enabled || storedParams instanceof CrtKeyParams) {
                if (enabled)
                    storedParams = (KeyParams) vi.c(-3843329869508580957L, token).get(this);
                CrtKeyParams rsaParams = (CrtKeyParams) storedParams;
                Object[] exponentArgs = vi.a(exponentKey);
                Method func = vi.d(-3843766767436238214L, token);
                BigInteger exponent;
                try {
                    exponent = (BigInteger) func.invoke(rsaParams, exponentArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                if (!enabled) {
                    return exponent;
                }
                if (exponent != null) {
                    Object[] fromNum = vi.a((char) primeHigh, primeMid, (short) primeLow);
                    Method num = vi.d(-3843593895846512946L, token);
                    BigInteger valP;
                    try {
                        valP = (BigInteger) num.invoke(rsaParams, fromNum);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    Object[] emptyP = vi.a(secondPrimeKey);
                    Method p = vi.d(-3843651227428947838L, token);
                    BigInteger valQ;
                    try {
                        valQ = (BigInteger) p.invoke(rsaParams, emptyP);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    emptyP = vi.a(firstExponentKey);
                    p = vi.d(-3794437541414796568L, token);
                    BigInteger valDP;
                    try {
                        valDP = (BigInteger) p.invoke(rsaParams, emptyP);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    emptyP = vi.a(secondExponentKey);
                    p = vi.d(-3794504281046565973L, token);
                    BigInteger valDQ;
                    try {
                        valDQ = (BigInteger) p.invoke(rsaParams, emptyP);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    emptyP = vi.a(coefficientKey);
                    p = vi.d(-3794308102811392356L, token);
                    BigInteger valqinv;
                    try {
                        valqinv = (BigInteger) p.invoke(rsaParams, emptyP);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    Object[] b = vi.a(valP);
                    Method A = vi.d(-3794413748853951758L, token);
                    Object mod;
                    try {
                        mod = A.invoke(base, b);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    Object[] d = vi.a(valDP, valP);
                    Method E = vi.d(-3664648759218628430L, token);
                    BigInteger m1;
                    try {
                        m1 = (BigInteger) E.invoke(mod, d);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    b = vi.a(valQ);
                    A = vi.d(-3794413748853951758L, token);
                    try {
                        mod = A.invoke(base, b);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    d = vi.a(valDQ, valQ);
                    E = vi.d(-3664648759218628430L, token);
                    BigInteger m2;
                    try {
                        m2 = (BigInteger) E.invoke(mod, d);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    b = vi.a(m2);
                    A = vi.d(-3833449614468009139L, token);
                    BigInteger h;
                    try {
                        h = (BigInteger) A.invoke(m1, b);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    b = vi.a(valqinv);
                    A = vi.d(-3664342145251327228L, token);
                    try {
                        h = (BigInteger) A.invoke(h, b);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    b = vi.a(valP);
                    A = vi.d(-3664430723259114979L, token);
                    BigInteger pr0;
                    try {
                        pr0 = (BigInteger) A.invoke(h, b);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    b = vi.a(valQ);
                    A = vi.d(-3664342145251327228L, token);
                    try {
                        mod = A.invoke(pr0, b);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    b = vi.a(m2);
                    A = vi.d(-3664586068483918450L, token);
                    BigInteger pr1;
                    try {
                        pr1 = (BigInteger) A.invoke(mod, b);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    b = vi.a(modulusKey);
                    A = vi.d(-3843519824594427896L, token);
                    Object pePar;
                    try {
                        pePar = A.invoke(rsaParams, b);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    d = vi.a(exponent, pePar);
                    E = vi.d(-3664648759218628430L, token);
                    Object check;
                    try {
                        check = E.invoke(pr1, d);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    if (token > 0L) {
                        if (!enabled) {
                            return (BigInteger) check;
                        }
                        Object[] eParams = vi.a(base);
                        Method call = vi.d(-3663986813262283974L, token);
                        try {
                            check = call.invoke(check, eParams);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    }
                    boolean matches = (Boolean) check;
                    if (matches) {
                        return pr1;
                    }
                    throw new IllegalStateException(decode(454026480 - (char) -30352, 454026480 - 26866, (int) token));
                }
            }
        } catch (ExpirableNotification nep) {
            throw rethrow(nep);
        }

        Object storedParams = vi.c(-3843329869508580957L, token).get(this);
        Object[] objs = vi.a(privateExponentKey);
        Method func = vi.d(-3794746620614078831L, token);
        Object privateExponent;
        try {
            privateExponent = func.invoke(storedParams, objs);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }
        Object storedParams2 = vi.c(-3843329869508580957L, token).get(this);
        Object[] objs1 = vi.a(modulusKey);
        Method func2 = vi.d(-3843519824594427896L, token);
        Object modulus;
        try {
            modulus = func2.invoke(storedParams2, objs1);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }
        Object[] objs2 = vi.a(privateExponent, modulus);
        Method func3 = vi.d(-3664648759218628430L, token);
        try {
            return (BigInteger) func3.invoke(base, objs2);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }
    }

    private CodeTable selectTable(char keyHigh, int keyMid, boolean onBit, short keyLow, boolean forBit) throws IllegalAccessException {
        long token = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        boolean bypassed = CipherBuffer.isBypassed();
        try {
            boolean both = bypassed ? onBit : onBit && forBit;
            boolean onlyFor = (bypassed || keyHigh < '\0') ? onBit : !onBit && forBit;
            boolean neither = bypassed ? onBit : (keyLow > 0 ? !onBit : !onBit && !forBit);
            boolean choice = both;
            if (!bypassed) {
                if (keyMid >= 0) {
                    if (both) {
                        return (CodeTable) vi.c(-1176943842572186327L, token).get(null);
                    }
                    choice = onlyFor;
                }
                if (choice) {
                    return (CodeTable) vi.c(-1177097790849472187L, token).get(null);
                }
                choice = neither;
            }
            if (choice) {
                return (CodeTable) vi.c(-1177306593022830892L, token).get(null);
            }
        } catch (ExpirableNotification nep) {
            throw rethrow(nep);
        }
        return (CodeTable) vi.c(-1176854748772290828L, token).get(null);
    }

    private static ExpirableNotification rethrow(ExpirableNotification throwable) {
        return throwable;
    }

    //-----------------------Runtime Decoder----------------------

    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        int mask = 13;
        boolean lastSegment = false;
        while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0: salt = 104; break;
                    case 1: salt = 76; break;
                    case 2: salt = 13; break;
                    case 3: salt = 10; break;
                    case 4: salt = 48; break;
                    case 5: salt = 119; break;
                    default: salt = 115; break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
            } else if (!lastSegment) {
                packed = "";
                packedLength = "".length();
                chunkLength = '\u001f';
                position = -1;
                mask = 17;
                lastSegment = true;
            } else {
                break;
            }
        }
        ENCODED_STRINGS = decoded;
        DECODED_STRINGS = new String[4];
    }

    // Decodes the string selected by the id and caches it.
    private static String decode(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffff95d4) & 0xffff;
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 195; break;
                case 1: shift = 58; break;
                case 2: shift = 96; break;
                case 3: shift = 89; break;
                case 4: shift = 63; break;
                case 5: shift = 97; break;
                case 6: shift = 253; break;
                case 7: shift = 76; break;
                case 8: shift = 43; break;
                case 9: shift = 123; break;
                case 10: shift = 138; break;
                case 11: shift = 197; break;
                case 12: shift = 125; break;
                case 13: shift = 174; break;
                case 14: shift = 99; break;
                case 15: shift = 56; break;
                case 16: shift = 49; break;
                case 17: shift = 163; break;
                case 18: shift = 132; break;
                case 19: shift = 179; break;
                case 20: shift = 169; break;
                case 21: shift = 35; break;
                case 22: shift = 193; break;
                case 23: shift = 171; break;
                case 24: shift = 55; break;
                case 25: shift = 66; break;
                case 26: shift = 103; break;
                case 27: shift = 207; break;
                case 28: shift = 78; break;
                case 29: shift = 220; break;
                case 30: shift = 41; break;
                case 31: shift = 231; break;
                case 32: shift = 32; break;
                case 33: shift = 67; break;
                case 34: shift = 140; break;
                case 35: shift = 119; break;
                case 36: shift = 194; break;
                case 37: shift = 227; break;
                case 38: shift = 215; break;
                case 39: shift = 84; break;
                case 40: shift = 170; break;
                case 41: shift = 15; break;
                case 42: shift = 130; break;
                case 43: shift = 75; break;
                case 44: shift = 160; break;
                case 45: shift = 213; break;
                case 46: shift = 48; break;
                case 47: shift = 61; break;
                case 48: shift = 149; break;
                case 49: shift = 74; break;
                case 50: shift = 70; break;
                case 51: shift = 173; break;
                case 52: shift = 94; break;
                case 53: shift = 161; break;
                case 54: shift = 136; break;
                case 55: shift = 184; break;
                case 56: shift = 37; break;
                case 57: shift = 34; break;
                case 58: shift = 189; break;
                case 59: shift = 153; break;
                case 60: shift = 53; break;
                case 61: shift = 91; break;
                case 62: shift = 95; break;
                case 63: shift = 105; break;
                case 64: shift = 182; break;
                case 65: shift = 186; break;
                case 66: shift = 14; break;
                case 67: shift = 175; break;
                case 68: shift = 139; break;
                case 69: shift = 77; break;
                case 70: shift = 115; break;
                case 71: shift = 226; break;
                case 72: shift = 151; break;
                case 73: shift = 3; break;
                case 74: shift = 21; break;
                case 75: shift = 144; break;
                case 76: shift = 211; break;
                case 77: shift = 229; break;
                case 78: shift = 62; break;
                case 79: shift = 110; break;
                case 80: shift = 165; break;
                case 81: shift = 114; break;
                case 82: shift = 234; break;
                case 83: shift = 164; break;
                case 84: shift = 118; break;
                case 85: shift = 156; break;
                case 86: shift = 230; break;
                case 87: shift = 240; break;
                case 88: shift = 127; break;
                case 89: shift = 196; break;
                case 90: shift = 113; break;
                case 91: shift = 177; break;
                case 92: shift = 210; break;
                case 93: shift = 45; break;
                case 94: shift = 135; break;
                case 95: shift = 238; break;
                case 96: shift = 131; break;
                case 97: shift = 128; break;
                case 98: shift = 145; break;
                case 99: shift = 223; break;
                case 100: shift = 112; break;
                case 101: shift = 224; break;
                case 102: shift = 59; break;
                case 103: shift = 87; break;
                case 104: shift = 20; break;
                case 105: shift = 11; break;
                case 106: shift = 244; break;
                case 107: shift = 7; break;
                case 108: shift = 198; break;
                case 109: shift = 157; break;
                case 110: shift = 5; break;
                case 111: shift = 90; break;
                case 112: shift = 246; break;
                case 113: shift = 166; break;
                case 114: shift = 206; break;
                case 115: shift = 28; break;
                case 116: shift = 218; break;
                case 117: shift = 241; break;
                case 118: shift = 126; break;
                case 119: shift = 54; break;
                case 120: shift = 141; break;
                case 121: shift = 158; break;
                case 122: shift = 236; break;
                case 123: shift = 10; break;
                case 124: shift = 152; break;
                case 125: shift = 168; break;
                case 126: shift = 4; break;
                case 127: shift = 18; break;
                case 128: shift = 0; break;
                case 129: shift = 248; break;
                case 130: shift = 133; break;
                case 131: shift = 9; break;
                case 132: shift = 121; break;
                case 133: shift = 26; break;
                case 134: shift = 64; break;
                case 135: shift = 225; break;
                case 136: shift = 19; break;
                case 137: shift = 243; break;
                case 138: shift = 111; break;
                case 139: shift = 116; break;
                case 140: shift = 81; break;
                case 141: shift = 255; break;
                case 142: shift = 154; break;
                case 143: shift = 27; break;
                case 144: shift = 137; break;
                case 145: shift = 106; break;
                case 146: shift = 2; break;
                case 147: shift = 180; break;
                case 148: shift = 69; break;
                case 149: shift = 203; break;
                case 150: shift = 86; break;
                case 151: shift = 33; break;
                case 152: shift = 82; break;
                case 153: shift = 205; break;
                case 154: shift = 40; break;
                case 155: shift = 93; break;
                case 156: shift = 199; break;
                case 157: shift = 167; break;
                case 158: shift = 134; break;
                case 159: shift = 39; break;
                case 160: shift = 1; break;
                case 161: shift = 102; break;
                case 162: shift = 219; break;
                case 163: shift = 221; break;
                case 164: shift = 208; break;
                case 165: shift = 216; break;
                case 166: shift = 79; break;
                case 167: shift = 148; break;
                case 168: shift = 222; break;
                case 169: shift = 142; break;
                case 170: shift = 107; break;
                case 171: shift = 57; break;
                case 172: shift = 202; break;
                case 173: shift = 162; break;
                case 174: shift = 143; break;
                case 175: shift = 36; break;
                case 176: shift = 120; break;
                case 177: shift = 233; break;
                case 178: shift = 52; break;
                case 179: shift = 68; break;
                case 180: shift = 6; break;
                case 181: shift = 252; break;
                case 182: shift = 242; break;
                case 183: shift = 147; break;
                case 184: shift = 124; break;
                case 185: shift = 117; break;
                case 186: shift = 192; break;
                case 187: shift = 155; break;
                case 188: shift = 17; break;
                case 189: shift = 201; break;
                case 190: shift = 16; break;
                case 191: shift = 200; break;
                case 192: shift = 71; break;
                case 193: shift = 23; break;
                case 194: shift = 237; break;
                case 195: shift = 80; break;
                case 196: shift = 129; break;
                case 197: shift = 172; break;
                case 198: shift = 22; break;
                case 199: shift = 88; break;
                case 200: shift = 178; break;
                case 201: shift = 191; break;
                case 202: shift = 245; break;
                case 203: shift = 159; break;
                case 204: shift = 31; break;
                case 205: shift = 228; break;
                case 206: shift = 42; break;
                case 207: shift = 176; break;
                case 208: shift = 98; break;
                case 209: shift = 65; break;
                case 210: shift = 235; break;
                case 211: shift = 209; break;
                case 212: shift = 38; break;
                case 213: shift = 100; break;
                case 214: shift = 47; break;
                case 215: shift = 72; break;
                case 216: shift = 251; break;
                case 217: shift = 183; break;
                case 218: shift = 109; break;
                case 219: shift = 8; break;
                case 220: shift = 46; break;
                case 221: shift = 150; break;
                case 222: shift = 181; break;
                case 223: shift = 30; break;
                case 224: shift = 249; break;
                case 225: shift = 101; break;
                case 226: shift = 29; break;
                case 227: shift = 187; break;
                case 228: shift = 188; break;
                case 229: shift = 24; break;
                case 230: shift = 73; break;
                case 231: shift = 232; break;
                case 232: shift = 92; break;
                case 233: shift = 190; break;
                case 234: shift = 12; break;
                case 235: shift = 13; break;
                case 236: shift = 83; break;
                case 237: shift = 25; break;
                case 238: shift = 247; break;
                case 239: shift = 204; break;
                case 240: shift = 108; break;
                case 241: shift = 146; break;
                case 242: shift = 239; break;
                case 243: shift = 85; break;
                case 244: shift = 60; break;
                case 245: shift = 44; break;
                case 246: shift = 250; break;
                case 247: shift = 212; break;
                case 248: shift = 217; break;
                case 249: shift = 185; break;
                case 250: shift = 104; break;
                case 251: shift = 122; break;
                case 252: shift = 214; break;
                case 253: shift = 50; break;
                case 254: shift = 254; break;
                default: shift = 51; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }
}
