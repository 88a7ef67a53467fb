package com.jetbrains.crypto.impl;

import com.intellij.ide.support.ConsentFilter;
import com.intellij.ide.support.reflect.ReflectionHelper;
import com.jetbrains.crypto.lib.core.base.cipher.Cipher;
import com.jetbrains.crypto.lib.core.base.cipher.CryptoException;
import com.jetbrains.crypto.lib.core.base.cipher.Visitor;
import com.jetbrains.crypto.lib.core.base.cipher.params.Stream2;
import com.jetbrains.crypto.lib.core.base.cipher.params.Wrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

public class PaddingCipher
implements Cipher {
    private Cipher delegate;
    private boolean padded;
    private boolean active;
    private boolean ready;
    private int mode;
    private byte[] iv;
    private byte[] key;
    private SecureRandom random;
    private static ConsentFilter[] context;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    @Override
    public void init(char ik, boolean encrypting, int len, char s, Visitor data) {
        try {
            long ik2 = (long) ik << 48 | (long) len << 32 >>> 16 | (long) s << 48 >>> 48;
            long randomKey = ik2 ^ 0x76317689848dL;
            int randomKeyHigh = (int) (randomKey >>> 48);
            int randomKeyMid = (int) (randomKey << 16 >>> 32);
            int randomKeyLow = (int) (randomKey << 48 >>> 48);
            long parametersKey = ik2 ^ 0xc9ec3d2ad1eL;
            long privateKey = ik2 ^ 0x2e8778e53d52L;
            long defaultRandomKey = ik2 ^ 0x28eba2030a46L;
            long initKey = ik2 ^ 0L;
            int initKeyHigh = (int) (initKey >>> 48);
            int initKeyMid = (int) (initKey << 16 >>> 32);
            int initKeyLow = (int) (initKey << 48 >>> 48);
            long blockSizeKey = ik2 ^ 0x633ea99ef7aL;
            ConsentFilter[] flow = getContext();
            Object target = this;
            located: {
                fallbackCheck: {
                    lengthCheck: {
                        int paddingLength;
                        settled: {
                            Stream2 keyParams;
                            configured: {
                                delegateReady: {
                                    if (flow != null && data instanceof Wrapper) {
                                        Wrapper wrapper = (Wrapper) data;
                                        Object[] randomArgs = ReflectionHelper.pack((char) randomKeyHigh, randomKeyMid, (char) randomKeyLow);
                                        Method getRandom = ReflectionHelper.method(-2505882407824104800L, ik2);
                                        Object randomSource;
                                        try {
                                            randomSource = getRandom.invoke(wrapper, randomArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        ReflectionHelper.field(-2507007722087196225L, ik2).set(this, randomSource);
                                        Object[] parametersArgs = ReflectionHelper.pack(parametersKey);
                                        Method getParameters = ReflectionHelper.method(-2505968920717052400L, ik2);
                                        Object parameters;
                                        try {
                                            parameters = getParameters.invoke(wrapper, parametersArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        keyParams = (Stream2) parameters;
                                        if (s < '\0') break configured;
                                        if (flow != null) break delegateReady;
                                        ConsentFilter.mark("");
                                    }
                                    keyParams = (Stream2) data;
                                    Object[] privateArgs = ReflectionHelper.pack(privateKey);
                                    Method isPrivate = ReflectionHelper.method(-2505751928518462133L, ik2);
                                    int privateFlag;
                                    try {
                                        privateFlag = ((Boolean) isPrivate.invoke(keyParams, privateArgs)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (flow == null) {
                                        paddingLength = privateFlag;
                                        break settled;
                                    }
                                    if (privateFlag != 0) break delegateReady;
                                    if (!encrypting) break delegateReady;
                                    // public key used for encryption: fall back to a default random source
                                    Object[] defaultArgs = ReflectionHelper.pack(defaultRandomKey);
                                    Method getDefaultRandom = ReflectionHelper.method(-2506649574399713430L, ik2);
                                    Object defaultRandom;
                                    try {
                                        defaultRandom = getDefaultRandom.invoke(null, defaultArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    ReflectionHelper.field(-2507007722087196225L, ik2).set(this, defaultRandom);
                                }
                                Object engine = ReflectionHelper.field(-2507774752277990035L, ik2).get(this);
                                Object[] initArgs = ReflectionHelper.pack((char) initKeyHigh, encrypting, initKeyMid, (char) initKeyLow, data);
                                Method initMethod = ReflectionHelper.method(-2509216648356100327L, ik2);
                                try {
                                    initMethod.invoke(engine, initArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object[] privateArgs = ReflectionHelper.pack(privateKey);
                            Method isPrivate = ReflectionHelper.method(-2505751928518462133L, ik2);
                            boolean forPrivate;
                            try {
                                forPrivate = (Boolean) isPrivate.invoke(keyParams, privateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            ReflectionHelper.field(-2507028059536821832L, ik2).setBoolean(this, forPrivate);
                            ReflectionHelper.field(-2505828735367485922L, ik2).setBoolean(this, encrypting);
                            Object engine = ReflectionHelper.field(-2507774752277990035L, ik2).get(this);
                            Object[] sizeArgs = ReflectionHelper.pack(blockSizeKey);
                            Method getBlockSize = ReflectionHelper.method(-2507230621236589352L, ik2);
                            int blockSize;
                            try {
                                blockSize = (Integer) getBlockSize.invoke(engine, sizeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            byte[] buffer = new byte[blockSize];
                            ReflectionHelper.field(-2506458340854695033L, ik2).set(this, buffer);
                            if (ik < '\0') break fallbackCheck;
                            if (flow == null) break lengthCheck;
                            paddingLength = ReflectionHelper.field(-2507253958973736574L, ik2).getInt(this);
                        }
                        if (paddingLength <= 0) return;
                    }
                    if (len < 0) break located;
                }
                if (flow != null && (byte[]) ReflectionHelper.field(-2507375246021063504L, ik2).get(this) != null) {
                    return;
                }
                target = ReflectionHelper.field(-2507007722087196225L, ik2).get(this);
            }
            if ((SecureRandom) target == null) {
                throw new IllegalArgumentException(decodeString(-9699180 + -(char) -7181, 9699180 + (char) -2460, (int) ik2));
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private boolean isEnabled(long ik) {
        try {
            long checkKey = ik ^ 0x28abb06d84f6L;
            ConsentFilter[] flow = getContext();
            Object[] firstArgs = ReflectionHelper.pack(decodeString(1392618750 - (char) -31989, -1392618750 - -(char) -31215, (int) ik), checkKey,
                    true);
            Method check = ReflectionHelper.method(-1700016067524646142L, ik);
            boolean enabled;
            try {
                enabled = (Boolean) check.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (ik >= 0L) {
                if (flow == null) return enabled;
                if (enabled) return false;
                Object[] secondArgs = ReflectionHelper.pack(decodeString(1392618750 - (char) -31988, -1392618750 - -(char) -22463, (int) ik), checkKey,
                        false);
                Method recheck = ReflectionHelper.method(-1700016067524646142L, ik);
                try {
                    enabled = (Boolean) recheck.invoke(null, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return flow != null ? !enabled : enabled;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public int getPaddedLength(long ik) {
        try {
            long sizeKey = ik ^ 0L;
            ConsentFilter[] flow = getContext();
            Object engine = ReflectionHelper.field(3623319715991984663L, ik).get(this);
            Object[] sizeArgs = ReflectionHelper.pack(sizeKey);
            Method getSize = ReflectionHelper.method(3624976841584927650L, ik);
            int len;
            try {
                len = (Integer) getSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int flag = ReflectionHelper.field(3621883906806876516L, ik).getBoolean(this) ? 1 : 0;
            if (flow == null) return flag;
            if (flag == 0) return len - 10;
            return len;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public int getOverhead(long ik) {
        try {
            long sizeKey = ik ^ 0L;
            ConsentFilter[] flow = getContext();
            Object engine = ReflectionHelper.field(-3401455964477327212L, ik).get(this);
            Object[] sizeArgs = ReflectionHelper.pack(sizeKey);
            Method getSize = ReflectionHelper.method(-3401074635078175204L, ik);
            int len;
            try {
                len = (Integer) getSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int flag = ReflectionHelper.field(-3404576188939408409L, ik).getBoolean(this) ? 1 : 0;
            if (flow == null) return flag;
            if (flag == 0) return len;
            return len - 10;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public byte[] encrypt(byte[] data, int offset, char ik, int len, int keyMid, char limit) throws CryptoException {
        try {
            long ik2 = (long) ik << 48 | (long) keyMid << 32 >>> 16 | (long) limit << 48 >>> 48;
            long padKey = ik2 ^ 0x44e9664acc7L;
            int padKeyHigh = (int) (padKey >>> 48);
            int padKeyMid = (int) (padKey << 16 >>> 32);
            int padKeyLow = (int) (padKey << 48 >>> 48);
            long decryptKey = ik2 ^ 0x675be52fbaa9L;
            ConsentFilter[] flow = getContext();
            if (flow != null && ReflectionHelper.field(8615533373274901687L, ik2).getBoolean(this)) {
                Object[] padArgs = ReflectionHelper.pack(data, offset, (char) padKeyHigh, len, padKeyMid, (char) padKeyLow);
                Method padMethod = ReflectionHelper.method(8615914099725873915L, ik2);
                try {
                    return (byte[]) padMethod.invoke(this, padArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] decryptArgs = ReflectionHelper.pack(data, decryptKey, offset, len);
            Method decryptMethod = ReflectionHelper.method(8615812101463144524L, ik2);
            try {
                return (byte[]) decryptMethod.invoke(this, decryptArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private byte[] pad(byte[] data, int offset, char ik, int inputLength, int len, char length) throws CryptoException {
        try {
            long ik2 = (long) ik << 48 | (long) len << 32 >>> 16 | (long) length << 48 >>> 48;
            long limitKey = ik2 ^ 0x244a1750b97L;
            long sizeKey = ik2 ^ 0x244a1750b97L;
            long processKey = ik2 ^ 0x44e9664acc7L;
            int processKeyHigh = (int) (processKey >>> 48);
            int processKeyMid = (int) (processKey << 16 >>> 32);
            int processKeyLow = (int) (processKey << 48 >>> 48);
            ConsentFilter[] flow = getContext();
            int blockSize;
            sized: {
                blockSize = inputLength;
                if (flow == null) break sized;
                Object[] limitArgs = ReflectionHelper.pack(limitKey);
                Method getLimit = ReflectionHelper.method(-2640375079681283285L, ik2);
                int maxLength;
                try {
                    maxLength = (Integer) getLimit.invoke(this, limitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (blockSize > maxLength) {
                    throw new IllegalArgumentException(decodeString(2045347350 - 27464, -2045347350 - -18396, (int) ik2));
                }
                Object engine = ReflectionHelper.field(-2640064209521151229L, ik2).get(this);
                Object[] sizeArgs = ReflectionHelper.pack(sizeKey);
                Method getBlockSize = ReflectionHelper.method(-2640245283570057845L, ik2);
                try {
                    blockSize = (Integer) getBlockSize.invoke(engine, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            byte[] block = new byte[blockSize];
            Object result;
            done: {
                processed: {
                    int index;
                    int step;
                    filled: {
                        randomStart: {
                            publicKey: {
                                int privateFlag = ReflectionHelper.field(-2640449738996123690L, ik2).getBoolean(this) ? 1 : 0;
                                if (flow == null) {
                                    index = privateFlag;
                                    break randomStart;
                                }
                                if (privateFlag == 0) break publicKey;
                                // block type 1: filled with 0xFF
                                block[0] = 1;
                                index = 1;
                                while (true) {
                                    if (index != block.length - inputLength - 1) {
                                        block[index] = -1;
                                        index++;
                                        result = flow;
                                        if (len <= 0) break done;
                                        if (flow == null) break processed;
                                        continue;
                                    }
                                    if (len > 0) {
                                        if (flow == null) break;
                                        step = 1;
                                        break filled;
                                    }
                                    step = 2;
                                    break filled;
                                }
                            }
                            // block type 2: random bytes
                            Object randomSource = ReflectionHelper.field(-2640426102961020975L, ik2).get(this);
                            Object[] nextBytesArgs = ReflectionHelper.pack(block);
                            Method nextBytes = ReflectionHelper.method(-2618678423913929507L, ik2);
                            try {
                                nextBytes.invoke(randomSource, nextBytesArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            block[0] = 2;
                            index = 1;
                        }
                        step = 0;
                    }
                    fill: while (true) {
                        byte[] source = null;
                        int sourceOffset;
                        copy: {
                            boolean scanning;
                            switch (step) {
                                case 0:
                                    if (index != block.length - inputLength - 1) {
                                        scanning = false;
                                        break;
                                    }
                                    step = 1;
                                    continue;
                                case 1:
                                    block[block.length - inputLength - 1] = 0;
                                    step = 2;
                                    continue;
                                default:
                                    source = data;
                                    if (ik >= '\0') {
                                        sourceOffset = offset;
                                        break copy;
                                    }
                                    scanning = true;
                                    break;
                            }
                            while (true) {
                                if (scanning) {
                                    sourceOffset = index;
                                    if (flow != null) {
                                        ConsentFilter[] current;
                                        settled: {
                                            advance: {
                                                nonZero: {
                                                    // replace zero padding bytes with random ones
                                                    if (source[sourceOffset] != 0) break nonZero;
                                                    block[index] = (byte) ((SecureRandom) ReflectionHelper.field(-2640426102961020975L, ik2)
                                                            .get(this)).nextInt();
                                                    current = flow;
                                                    if (ik < '\0') break settled;
                                                    if (current == null) break advance;
                                                    if (flow == null) break nonZero;
                                                    scanning = false;
                                                    continue;
                                                }
                                                index++;
                                            }
                                            current = flow;
                                        }
                                        if (current == null) {
                                            step = 1;
                                            continue fill;
                                        }
                                        step = 0;
                                        continue fill;
                                    }
                                    break;
                                }
                                source = block;
                                scanning = true;
                            }
                        }
                        Object[] copyArgs = ReflectionHelper.pack(source, sourceOffset, block, block.length - inputLength, inputLength);
                        Method arrayCopy = ReflectionHelper.method(-2639991332511731668L, ik2);
                        try {
                            arrayCopy.invoke(null, copyArgs);
                            break;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                Object engine = ReflectionHelper.field(-2640064209521151229L, ik2).get(this);
                Object[] processArgs = ReflectionHelper.pack(block, 0, (char) processKeyHigh, block.length, processKeyMid, (char) processKeyLow);
                Method processBlock = ReflectionHelper.method(-2647099804238684356L, ik2);
                try {
                    result = processBlock.invoke(engine, processArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (byte[]) result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static int checkPad(char ik, byte[] data, int offset, int len, char length) {
        long ik2 = (long) ik << 48 | (long) len << 32 >>> 16 | (long) length << 48 >>> 48;
        int ds = -((data[0] & 255) ^ 2);
        ConsentFilter[] flow = getContext();
        int maxByte = data.length - 1 - offset;
        ds |= maxByte - 8 - 1;
        int i = 1;
        while (i < maxByte) {
            int next = ds | (data[i] & 255) - 1;
            if (ik < '\0') return next;
            ds = next;
            i++;
            if (flow == null) return ds >> 31;
        }
        ds |= -(data[maxByte] & 255);
        return ds >> 31;
    }

    // Constant-time search for the zero separator after a type 1 block
    private static int findPadStart(long ik, byte[] data) {
        int ds = 0;
        int res = 0;
        ConsentFilter[] flow = getContext();
        int n = -((data[0] & 255) ^ 1);
        int i = 1;
        scan: {
            while (i < data.length) {
                int value = data[i] & 255;
                int isZero = (value ^ 0) - 1 >> 31;
                int isFull = (value ^ 0xff) - 1 >> 31;
                res ^= i & ~ds & isZero;
                ds |= isZero;
                int next = n | ~(ds | isFull);
                if (ik < 0L) return next;
                n = next;
                i++;
                if (flow == null) break scan;
            }
            n |= res - 9;
            i = data.length - 1 - res;
        }
        return i | n >> 31;
    }

    // Constant-time search for the zero separator after a type 2 block
    private static int findPadStartAlt(long ik, byte[] data) {
        int ds = 0;
        int res = 0;
        ConsentFilter[] flow = getContext();
        int n = -((data[0] & 255) ^ 2);
        int index = 1;
        scan: {
            while (index < data.length) {
                int isZero = ((data[index] & 255) ^ 0) - 1 >> 31;
                res ^= index & ~ds & isZero;
                int next = ds | isZero;
                if (ik < 0L) return next;
                ds = next;
                index++;
                if (flow == null) break scan;
            }
            n |= res - 9;
            index = data.length - 1 - res;
        }
        return index | n >> 31;
    }

    private byte[] decrypt(byte[] data, long ik, int offset, int len) throws CryptoException {
        try {
            long transformKey = ik ^ 0x2e66cf14fd72L;
            long sizeKey = ik ^ 0x66961f50ff7aL;
            long processKey = ik ^ 0x675be52fbaa9L;
            int processKeyHigh = (int) (processKey >>> 48);
            int processKeyMid = (int) (processKey << 16 >>> 32);
            int processKeyLow = (int) (processKey << 48 >>> 48);
            long privateCheckKey = ik ^ 0x6600bf42a229L;
            long publicCheckKey = ik ^ 0x360917649c0cL;
            ConsentFilter[] flow = getContext();
            int di;
            sized: {
                di = ReflectionHelper.field(-3659913677356146248L, ik).getBoolean(this) ? 1 : 0;
                if (flow == null) break sized;
                if (di != 0) {
                    di = ReflectionHelper.field(-3660281445476947582L, ik).getInt(this);
                    if (flow == null || ik <= 0L) break sized;
                    if (di != -1) {
                        Object[] transformArgs = ReflectionHelper.pack(transformKey, data, offset, len);
                        Method transform = ReflectionHelper.method(-3659712728311608292L, ik);
                        try {
                            return (byte[]) transform.invoke(this, transformArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                Object engine = ReflectionHelper.field(-3660590302419229331L, ik).get(this);
                Object[] sizeArgs = ReflectionHelper.pack(sizeKey);
                Method getOutputSize = ReflectionHelper.method(-3660045865336234792L, ik);
                try {
                    di = (Integer) getOutputSize.invoke(engine, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object engine = ReflectionHelper.field(-3660590302419229331L, ik).get(this);
            Object[] processArgs = ReflectionHelper.pack(data, offset, (char) processKeyHigh, len, processKeyMid, (char) processKeyLow);
            Method processBlock = ReflectionHelper.method(-3661989628735141550L, ik);
            byte[] result;
            try {
                result = (byte[]) processBlock.invoke(engine, processArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int strict = ReflectionHelper.field(-3660114888627695046L, ik).getBoolean(this) ? 1 : 0;
            int lengthMismatch = result.length;
            if (flow != null) {
                lengthMismatch = lengthMismatch != di ? 1 : 0;
            }
            int tl = strict & lengthMismatch;
            byte[] tmp2 = result;
            int off;
            ConsentFilter[] current;
            located: {
                read: {
                    chosen: {
                        off = result.length;
                        current = flow;
                        if (ik <= 0L) break located;
                        if (current == null) break read;
                        if (off >= di) break chosen;
                        tmp2 = (byte[]) ReflectionHelper.field(-3659414602287715449L, ik).get(this);
                    }
                    off = ReflectionHelper.field(-3659913677356146248L, ik).getBoolean(this) ? 1 : 0;
                }
                current = flow;
            }
            checked: {
                if (current == null) break checked;
                if (off != 0) {
                    Object[] checkArgs = ReflectionHelper.pack(privateCheckKey, tmp2);
                    Method checkPrivate = ReflectionHelper.method(-3659621632977506496L, ik);
                    try {
                        off = (Integer) checkPrivate.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    break checked;
                }
                Object[] checkArgs = ReflectionHelper.pack(publicCheckKey, tmp2);
                Method checkPublic = ReflectionHelper.method(-3659531500331992777L, ik);
                try {
                    off = (Integer) checkPublic.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            byte[] padEnd;
            try {
                int size = off;
                ConsentFilter[] state = flow;
                verified: {
                    if (ik <= 0L) break verified;
                    if (state != null) {
                        if (size < 0) {
                            throw new CryptoException(decodeString(178386270 + 5960, -178386270 + -(char) -30589, (int) ik));
                        }
                        size = tl;
                    }
                    state = flow;
                }
                if (state != null) {
                    if (size != 0) {
                        throw new CryptoException(decodeString(178386270 + 5959, 178386270 + 3193, (int) ik));
                    }
                    size = off;
                }
                byte[] output = new byte[size];
                Object[] copyArgs = ReflectionHelper.pack(tmp2, tmp2.length - off, output, 0, off);
                Method arrayCopy = ReflectionHelper.method(-3660653764843657662L, ik);
                try {
                    arrayCopy.invoke(null, copyArgs);
                    padEnd = output;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                // wipe the decoded block and the used part of the buffer before failing
                Object[] clearArgs = ReflectionHelper.pack(result, (byte) 0);
                Method clear = ReflectionHelper.method(-3659308202065624816L, ik);
                try {
                    clear.invoke(null, clearArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] clearBufferArgs = ReflectionHelper.pack((byte[]) ReflectionHelper.field(-3659414602287715449L, ik).get(this), 0,
                        Math.max(0, ((byte[]) ReflectionHelper.field(-3659414602287715449L, ik).get(this)).length - result.length),
                        (byte) 0);
                Method clearRange = ReflectionHelper.method(-3659221282062653471L, ik);
                try {
                    clearRange.invoke(null, clearBufferArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                throw e;
            }
            Object[] clearArgs = ReflectionHelper.pack(result, (byte) 0);
            Method clear = ReflectionHelper.method(-3659308202065624816L, ik);
            try {
                clear.invoke(null, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clearBufferArgs = ReflectionHelper.pack((byte[]) ReflectionHelper.field(-3659414602287715449L, ik).get(this), 0,
                    Math.max(0, ((byte[]) ReflectionHelper.field(-3659414602287715449L, ik).get(this)).length - result.length),
                    (byte) 0);
            Method clearRange = ReflectionHelper.method(-3659221282062653471L, ik);
            try {
                clearRange.invoke(null, clearBufferArgs);
                return padEnd;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private byte[] transform(long ik, byte[] data, int offset, int len) throws CryptoException {
        try {
            long sizeKey = ik ^ 0x48f0d0440208L;
            long processKey = ik ^ 0x493d2a3b47dbL;
            int processKeyHigh = (int) (processKey >>> 48);
            int processKeyMid = (int) (processKey << 16 >>> 32);
            int processKeyLow = (int) (processKey << 48 >>> 48);
            long checkKey = ik ^ 0x5200c2958749L;
            int checkKeyHigh = (int) (checkKey >>> 48);
            int checkKeyMid = (int) (checkKey << 16 >>> 32);
            int checkKeyLow = (int) (checkKey << 48 >>> 48);
            ConsentFilter[] flow = getContext();
            int bs;
            resolved: {
                bs = ReflectionHelper.field(3478874031862783178L, ik).getBoolean(this) ? 1 : 0;
                if (flow == null) break resolved;
                if (bs == 0) {
                    throw new CryptoException(decodeString(-977913270 - -(char) -18549, 977913270 - (char) -23120, (int) ik));
                }
                bs = ReflectionHelper.field(3478537090871874800L, ik).getInt(this);
            }
            Object cur = (byte[]) ReflectionHelper.field(3478553234934817218L, ik).get(this);
            seeded: {
                Object target;
                Object[] arguments;
                filled: {
                    created: {
                        target = (byte[]) ReflectionHelper.field(3478553234934817218L, ik).get(this);
                        arguments = flow;
                        if (ik < 0L) break filled;
                        if (arguments == null) break created;
                        if (target != null) break seeded;
                        target = new byte[bs];
                    }
                    cur = target;
                    target = ReflectionHelper.field(3478783327681983693L, ik).get(this);
                    arguments = ReflectionHelper.pack(cur);
                }
                Method nextBytes = ReflectionHelper.method(3509668237337857985L, ik);
                try {
                    nextBytes.invoke(target, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int is = 0;
            Object engine = ReflectionHelper.field(3477015193297033247L, ik).get(this);
            Object[] sizeArgs = ReflectionHelper.pack(sizeKey);
            Method getOutputSize = ReflectionHelper.method(3478689638353985962L, ik);
            int ds;
            try {
                ds = (Integer) getOutputSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object processor = ReflectionHelper.field(3477015193297033247L, ik).get(this);
            Object[] processArgs = ReflectionHelper.pack(data, offset, (char) processKeyHigh, len, processKeyMid, (char) processKeyLow);
            Method processBlock = ReflectionHelper.method(3485735205468582944L, ik);
            byte[] tmp;
            byte[] block;
            try {
                tmp = (byte[]) processBlock.invoke(processor, processArgs);
                block = tmp;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int start;
            measured: {
                int subtract;
                adjusted: {
                    checked: {
                        start = tmp.length;
                        subtract = ds;
                        if (flow == null) break adjusted;
                        if (start == subtract) break checked;
                        Object source;
                        chosen: {
                            buffer: {
                                self: {
                                    source = this;
                                    if (ik < 0L) break chosen;
                                    if (flow == null) break buffer;
                                    if (ReflectionHelper.field(3478615648335998792L, ik).getBoolean(source)) break self;
                                    start = tmp.length;
                                    if (ik < 0L) break measured;
                                    subtract = ds;
                                    if (flow == null) break adjusted;
                                    if (start >= subtract) break checked;
                                }
                                source = this;
                            }
                            source = ReflectionHelper.field(3478199103661774581L, ik).get(source);
                        }
                        block = (byte[]) source;
                    }
                    Object[] checkArgs = ReflectionHelper.pack((char) checkKeyHigh, block, bs, checkKeyMid, (char) checkKeyLow);
                    Method checkPad = ReflectionHelper.method(3478269540590988134L, ik);
                    int mismatch;
                    try {
                        mismatch = (Integer) checkPad.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    is |= mismatch;
                    start = block.length;
                    subtract = bs;
                }
                start -= subtract;
            }
            byte[] res = new byte[bs];
            int position = 0;
            cleared: {
                // pick the decoded bytes or the random fallback without branching on the check result
                while (position < bs) {
                    if (ik < 0L) return res;
                    res[position] = (byte) (block[start + position] & ~is | ((byte[]) cur)[position] & is);
                    position++;
                    if (flow == null) break cleared;
                }
                Object[] clearArgs = ReflectionHelper.pack(tmp, (byte) 0);
                Method clear = ReflectionHelper.method(3478372058291797090L, ik);
                try {
                    clear.invoke(null, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] clearBufferArgs = ReflectionHelper.pack((byte[]) ReflectionHelper.field(3478199103661774581L, ik).get(this), 0,
                        Math.max(0, ((byte[]) ReflectionHelper.field(3478199103661774581L, ik).get(this)).length - tmp.length), (byte) 0);
                Method clearRange = ReflectionHelper.method(3478463121193949843L, ik);
                try {
                    clearRange.invoke(null, clearBufferArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return res;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void setContext(ConsentFilter[] cx) {
        context = cx;
    }

    public static ConsentFilter[] getContext() {
        return context;
    }

    private static Exception unwrap(Exception e) {
        return e;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    public PaddingCipher(Cipher cipher, long ik) {
        try {
            long ik2 = ik ^ 0x5e2e265cca68L;
            ReflectionHelper.field(2453406924622481082L, ik).setInt(this, -1);
            ReflectionHelper.field(2453391044867814280L, ik).set(this, null);
            ReflectionHelper.field(2452959253140343381L, ik).set(this, cipher);
            Object[] checkArgs = ReflectionHelper.pack(ik2);
            Method check = ReflectionHelper.method(2450090318807856399L, ik);
            boolean enabled;
            try {
                enabled = (Boolean) check.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(2453609765025463554L, ik).setBoolean(this, enabled);
            if (ik >= 0L && ConsentFilter.current() == null) {
                setContext(new ConsentFilter[4]);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String decodeString(int ch, int k, int m) {
        int slot = (ch ^ m ^ 0xffffc502) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 182; break;
                case 1: shift = 110; break;
                case 2: shift = 174; break;
                case 3: shift = 186; break;
                case 4: shift = 145; break;
                case 5: shift = 220; break;
                case 6: shift = 213; break;
                case 7: shift = 42; break;
                case 8: shift = 241; break;
                case 9: shift = 70; break;
                case 10: shift = 193; break;
                case 11: shift = 190; break;
                case 12: shift = 177; break;
                case 13: shift = 227; break;
                case 14: shift = 143; break;
                case 15: shift = 7; break;
                case 16: shift = 216; break;
                case 17: shift = 147; break;
                case 18: shift = 87; break;
                case 19: shift = 114; break;
                case 20: shift = 0; break;
                case 21: shift = 26; break;
                case 22: shift = 192; break;
                case 23: shift = 139; break;
                case 24: shift = 239; break;
                case 25: shift = 75; break;
                case 26: shift = 225; break;
                case 27: shift = 78; break;
                case 28: shift = 169; break;
                case 29: shift = 18; break;
                case 30: shift = 77; break;
                case 31: shift = 16; break;
                case 32: shift = 245; break;
                case 33: shift = 210; break;
                case 34: shift = 122; break;
                case 35: shift = 79; break;
                case 36: shift = 231; break;
                case 37: shift = 48; break;
                case 38: shift = 10; break;
                case 39: shift = 67; break;
                case 40: shift = 21; break;
                case 41: shift = 224; break;
                case 42: shift = 23; break;
                case 43: shift = 43; break;
                case 44: shift = 46; break;
                case 45: shift = 81; break;
                case 46: shift = 181; break;
                case 47: shift = 179; break;
                case 48: shift = 167; break;
                case 49: shift = 242; break;
                case 50: shift = 82; break;
                case 51: shift = 65; break;
                case 52: shift = 19; break;
                case 53: shift = 14; break;
                case 54: shift = 3; break;
                case 55: shift = 138; break;
                case 56: shift = 4; break;
                case 57: shift = 1; break;
                case 58: shift = 237; break;
                case 59: shift = 206; break;
                case 60: shift = 123; break;
                case 61: shift = 15; break;
                case 62: shift = 104; break;
                case 63: shift = 40; break;
                case 64: shift = 88; break;
                case 65: shift = 51; break;
                case 66: shift = 128; break;
                case 67: shift = 170; break;
                case 68: shift = 212; break;
                case 69: shift = 120; break;
                case 70: shift = 66; break;
                case 71: shift = 158; break;
                case 72: shift = 134; break;
                case 73: shift = 54; break;
                case 74: shift = 52; break;
                case 75: shift = 72; break;
                case 76: shift = 233; break;
                case 77: shift = 195; break;
                case 78: shift = 136; break;
                case 79: shift = 68; break;
                case 80: shift = 22; break;
                case 81: shift = 9; break;
                case 82: shift = 129; break;
                case 83: shift = 116; break;
                case 84: shift = 221; break;
                case 85: shift = 150; break;
                case 86: shift = 146; break;
                case 87: shift = 55; break;
                case 88: shift = 250; break;
                case 89: shift = 131; break;
                case 90: shift = 31; break;
                case 91: shift = 45; break;
                case 92: shift = 89; break;
                case 93: shift = 101; break;
                case 94: shift = 254; break;
                case 95: shift = 173; break;
                case 96: shift = 126; break;
                case 97: shift = 160; break;
                case 98: shift = 215; break;
                case 99: shift = 156; break;
                case 100: shift = 12; break;
                case 101: shift = 144; break;
                case 102: shift = 27; break;
                case 103: shift = 203; break;
                case 104: shift = 248; break;
                case 105: shift = 187; break;
                case 106: shift = 135; break;
                case 107: shift = 5; break;
                case 108: shift = 103; break;
                case 109: shift = 36; break;
                case 110: shift = 102; break;
                case 111: shift = 234; break;
                case 112: shift = 226; break;
                case 113: shift = 197; break;
                case 114: shift = 236; break;
                case 115: shift = 219; break;
                case 116: shift = 188; break;
                case 117: shift = 207; break;
                case 118: shift = 99; break;
                case 119: shift = 178; break;
                case 120: shift = 124; break;
                case 121: shift = 196; break;
                case 122: shift = 171; break;
                case 123: shift = 162; break;
                case 124: shift = 157; break;
                case 125: shift = 159; break;
                case 126: shift = 39; break;
                case 127: shift = 64; break;
                case 128: shift = 94; break;
                case 129: shift = 98; break;
                case 130: shift = 127; break;
                case 131: shift = 117; break;
                case 132: shift = 121; break;
                case 133: shift = 180; break;
                case 134: shift = 132; break;
                case 135: shift = 41; break;
                case 136: shift = 247; break;
                case 137: shift = 60; break;
                case 138: shift = 137; break;
                case 139: shift = 105; break;
                case 140: shift = 35; break;
                case 141: shift = 175; break;
                case 142: shift = 90; break;
                case 143: shift = 238; break;
                case 144: shift = 199; break;
                case 145: shift = 133; break;
                case 146: shift = 217; break;
                case 147: shift = 13; break;
                case 148: shift = 214; break;
                case 149: shift = 6; break;
                case 150: shift = 140; break;
                case 151: shift = 183; break;
                case 152: shift = 108; break;
                case 153: shift = 97; break;
                case 154: shift = 61; break;
                case 155: shift = 24; break;
                case 156: shift = 34; break;
                case 157: shift = 95; break;
                case 158: shift = 184; break;
                case 159: shift = 44; break;
                case 160: shift = 20; break;
                case 161: shift = 229; break;
                case 162: shift = 155; break;
                case 163: shift = 125; break;
                case 164: shift = 115; break;
                case 165: shift = 172; break;
                case 166: shift = 142; break;
                case 167: shift = 74; break;
                case 168: shift = 76; break;
                case 169: shift = 201; break;
                case 170: shift = 166; break;
                case 171: shift = 96; break;
                case 172: shift = 113; break;
                case 173: shift = 25; break;
                case 174: shift = 84; break;
                case 175: shift = 111; break;
                case 176: shift = 2; break;
                case 177: shift = 253; break;
                case 178: shift = 208; break;
                case 179: shift = 163; break;
                case 180: shift = 209; break;
                case 181: shift = 28; break;
                case 182: shift = 218; break;
                case 183: shift = 255; break;
                case 184: shift = 119; break;
                case 185: shift = 83; break;
                case 186: shift = 59; break;
                case 187: shift = 53; break;
                case 188: shift = 185; break;
                case 189: shift = 30; break;
                case 190: shift = 58; break;
                case 191: shift = 153; break;
                case 192: shift = 228; break;
                case 193: shift = 85; break;
                case 194: shift = 230; break;
                case 195: shift = 49; break;
                case 196: shift = 33; break;
                case 197: shift = 191; break;
                case 198: shift = 71; break;
                case 199: shift = 50; break;
                case 200: shift = 246; break;
                case 201: shift = 168; break;
                case 202: shift = 235; break;
                case 203: shift = 107; break;
                case 204: shift = 69; break;
                case 205: shift = 154; break;
                case 206: shift = 100; break;
                case 207: shift = 202; break;
                case 208: shift = 56; break;
                case 209: shift = 149; break;
                case 210: shift = 198; break;
                case 211: shift = 164; break;
                case 212: shift = 194; break;
                case 213: shift = 57; break;
                case 214: shift = 161; break;
                case 215: shift = 63; break;
                case 216: shift = 11; break;
                case 217: shift = 240; break;
                case 218: shift = 223; break;
                case 219: shift = 8; break;
                case 220: shift = 243; break;
                case 221: shift = 109; break;
                case 222: shift = 37; break;
                case 223: shift = 130; break;
                case 224: shift = 189; break;
                case 225: shift = 62; break;
                case 226: shift = 249; break;
                case 227: shift = 86; break;
                case 228: shift = 251; break;
                case 229: shift = 148; break;
                case 230: shift = 165; break;
                case 231: shift = 118; break;
                case 232: shift = 47; break;
                case 233: shift = 93; break;
                case 234: shift = 211; break;
                case 235: shift = 200; break;
                case 236: shift = 38; break;
                case 237: shift = 91; break;
                case 238: shift = 176; break;
                case 239: shift = 17; break;
                case 240: shift = 204; break;
                case 241: shift = 205; break;
                case 242: shift = 141; break;
                case 243: shift = 244; break;
                case 244: shift = 151; break;
                case 245: shift = 73; break;
                case 246: shift = 29; break;
                case 247: shift = 252; break;
                case 248: shift = 106; break;
                case 249: shift = 222; break;
                case 250: shift = 92; break;
                case 251: shift = 232; break;
                case 252: shift = 32; break;
                case 253: shift = 112; break;
                case 254: shift = 152; break;
                default: shift = 80; break;
            }
            int mixed = k ^ m;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    static {
        String[] strings = new String[7];
        ConsentFilter[] filters = new ConsentFilter[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        setContext(filters);
        char chunkLength = '<';
        int position = -1;
        chunks: while (true) {
            int seed = 113;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int mask = seed;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String decoded = new String(chars).intern();
                            switch (currentPass) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[7];
                                    break chunks;
                                default:
                                    strings[count++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u000f';
                                    position = -1;
                                    break;
                            }
                            seed = 113;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int target = index;
                    int xorKey = mask;
                    while (true) {
                        char current = chars[target];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 89;
                                break;
                            case 1:
                                salt = 25;
                                break;
                            case 2:
                                salt = 74;
                                break;
                            case 3:
                                salt = 40;
                                break;
                            case 4:
                                salt = 3;
                                break;
                            case 5:
                                salt = 49;
                                break;
                            default:
                                salt = 68;
                                break;
                        }
                        chars[target] = (char) (current ^ (xorKey ^ salt));
                        index++;
                        if (mask != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorKey = mask;
                        target = mask;
                    }
                }
            }
        }
    }
}
