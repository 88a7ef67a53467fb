package com.jetbrains.numeric.codec;

import com.intellij.ide.runtime.Context;
import com.intellij.ide.runtime.reflect.ReflectionHelper;
import com.jetbrains.security.crypto.provider.rsa.core.CryptoException;
import com.jetbrains.security.crypto.provider.rsa.core.KeyBase;
import com.jetbrains.security.crypto.provider.rsa.core.PaddingMode;
import com.jetbrains.security.crypto.provider.rsa.core.keys.CrtKey;
import com.jetbrains.security.crypto.provider.rsa.core.keys.KeyHolder;
import com.jetbrains.security.crypto.provider.rsa.core.keys.PrivateKeyImpl;
import com.jetbrains.security.crypto.provider.rsa.core.block.CipherBlock;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

// Members of keys and numbers are reached through ReflectionHelper, which resolves them from numeric keys.
class BigIntegerCodec {
    private KeyHolder keyState;
    private boolean dirty;
    private static final String[] strings;
    private static final String[] cache;

    public void initFrom(boolean useCrt, KeyBase key, long seed) throws Throwable {
        long unwrapSeed = seed ^ 0x3451635c28dbL;
        int unwrapHigh = (int) (unwrapSeed >>> 32);
        int unwrapMid = (int) (unwrapSeed << 32 >>> 48);
        int unwrapLow = (int) (unwrapSeed << 48 >>> 48);
        long modulusSeed = seed ^ 0x13d3e5b020ecL;
        long bitsSeed = seed ^ 0x4f62e5ab311eL;
        int bitsHigh = (int) (bitsSeed >>> 32);
        int bitsMid = (int) (bitsSeed << 32 >>> 48);
        int bitsLow = (int) (bitsSeed << 48 >>> 48);
        long flagSeed = seed ^ 0x45bbfc2f7fb4L;
        int flagHigh = (int) (flagSeed >>> 32);
        int flagMid = (int) (flagSeed << 32 >>> 48);
        int flagLow = (int) (flagSeed << 48 >>> 48);
        long selectSeed = seed ^ 0x2d4cc7a01ecL;
        long blockSeed = seed ^ 0x4cefb2ec99daL;
        int blockHigh = (int) (blockSeed >>> 32);
        int blockMid = (int) (blockSeed << 32 >>> 48);
        int blockLow = (int) (blockSeed << 48 >>> 48);
        long registerSeed = seed ^ 0x62bc5139034cL;
        Context[] state = FlowGuard.current();
        int keyBits;
        configured: {
            unwrapped: {
                keyBits = key instanceof PrivateKeyImpl ? 1 : 0;
                if (state == null) {
                    break configured;
                }
                if (keyBits == 0) {
                    break unwrapped;
                }
                PrivateKeyImpl privateKey = (PrivateKeyImpl) key;
                Object[] unwrapArgs = ReflectionHelper.args(unwrapHigh, (short) unwrapMid, unwrapLow);
                Method unwrap = ReflectionHelper.method(-4649691823965114002L, seed);
                try {
                    key = (KeyBase) unwrap.invoke(privateKey, unwrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            this.dirty = useCrt;
            this.keyState = (KeyHolder) key;
            Object holder = this.keyState;
            Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
            Method modulusGetter = ReflectionHelper.method(-4675141147628021933L, seed);
            Object modulus;
            try {
                modulus = modulusGetter.invoke(holder, modulusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bitsArgs = ReflectionHelper.args(bitsHigh, (short) bitsMid, modulus, bitsLow);
            Method bitLength = ReflectionHelper.method(-4691818030654091201L, seed);
            try {
                keyBits = (Integer) bitLength.invoke(null, bitsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        int keySize = keyBits;
        Object holder = this.keyState;
        Object[] flagArgs = ReflectionHelper.args(flagHigh, (short) flagMid, flagLow);
        Method flagCheck = ReflectionHelper.method(-4649795094000726290L, seed);
        boolean hasFlag;
        try {
            hasFlag = (Boolean) flagCheck.invoke(holder, flagArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] selectArgs = ReflectionHelper.args(hasFlag, selectSeed, useCrt);
        Method select = ReflectionHelper.method(-4691870066415399926L, seed);
        PaddingMode mode;
        try {
            mode = (PaddingMode) select.invoke(this, selectArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] registerArgs = ReflectionHelper.args(new CipherBlock(blockHigh, (short) blockMid,
                decryptString(1669831800 - (char) -13763, -1669700730 + -(char) -1614, (int) seed), keySize, blockLow,
                this.keyState, mode), registerSeed);
        Method register = ReflectionHelper.method(-4692005514087636973L, seed);
        try {
            register.invoke(null, registerArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Context[] current = Context.current();
        if (seed >= 0L) {
            if (current != null) {
                return;
            }
            current = new Context[3];
        }
        FlowGuard.store(current);
    }

    public int getLengthMinusSign(long seed) throws Throwable {
        long modulusSeed = seed ^ 0x2ba22161ccdeL;
        Context[] state = FlowGuard.current();
        Object holder = this.keyState;
        Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
        Method modulusGetter = ReflectionHelper.method(5993367053224917857L, seed);
        Object modulus;
        try {
            modulus = modulusGetter.invoke(holder, modulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        Method bitLength = ReflectionHelper.method(6098301744400907545L, seed);
        int bits;
        try {
            bits = (Integer) bitLength.invoke(modulus, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int flag = this.dirty ? 1 : 0;
        if (state == null) {
            return flag;
        }
        if (flag != 0) {
            return (bits + 7) / 8 - 1;
        }
        return (bits + 7) / 8;
    }

    public int getByteCount(long seed) throws Throwable {
        long modulusSeed = seed ^ 0x2dbce4d16c0eL;
        Context[] state = FlowGuard.current();
        Object holder = this.keyState;
        Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
        Method modulusGetter = ReflectionHelper.method(-865621820258083919L, seed);
        Object modulus;
        try {
            modulus = modulusGetter.invoke(holder, modulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        Method bitLength = ReflectionHelper.method(-832740151131529783L, seed);
        int bits;
        try {
            bits = (Integer) bitLength.invoke(modulus, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int flag = this.dirty ? 1 : 0;
        if (state == null) {
            return flag;
        }
        if (flag != 0) {
            return (bits + 7) / 8;
        }
        return (bits + 7) / 8 - 1;
    }

    public BigInteger readBigInteger(byte[] data, int keyHigh, short keyMid, int offset, int length, int keyLow) throws Throwable {
        long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long sizeSeed = seed ^ 0x41c8cfa8479L;
        long boundSeed = seed ^ 0x2fbead9b48a7L;
        Context[] state = FlowGuard.current();
        int count;
        Context[] guard;
        guarded: {
            resolved: {
                int limit;
                sized: {
                    checked: {
                        count = length;
                        Object[] sizeArgs = ReflectionHelper.args(sizeSeed);
                        Method sizeGetter = ReflectionHelper.method(-2930173767932647455L, seed);
                        int size;
                        try {
                            size = (Integer) sizeGetter.invoke(this, sizeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        limit = size + 1;
                        if (keyLow < 0 || state == null) {
                            break sized;
                        }
                        if (count <= limit) {
                            break checked;
                        }
                        throw passThrough(new CryptoException(decryptString(732812370 - 6625, -732812370 - -12803, (int) seed)));
                    }
                    count = length;
                    Object sizeValue = state;
                    if (keyMid > 0) {
                        if (sizeValue == null) {
                            break resolved;
                        }
                        Object[] sizeArgs = ReflectionHelper.args(sizeSeed);
                        Method sizeGetter = ReflectionHelper.method(-2930173767932647455L, seed);
                        try {
                            sizeValue = sizeGetter.invoke(this, sizeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    limit = ((Integer) sizeValue).intValue() + 1;
                }
                matched: {
                    if (count != limit) {
                        break matched;
                    }
                    count = this.dirty ? 1 : 0;
                    guard = state;
                    if (keyLow <= 0) {
                        break guarded;
                    }
                    if (guard == null) {
                        break resolved;
                    }
                    if (count != 0) {
                        break matched;
                    }
                    throw passThrough(new CryptoException(decryptString(732812370 - 6624, 732812370 + 6968, (int) seed)));
                }
                count = offset;
            }
            guard = state;
        }
        byte[] bytes;
        copied: {
            original: {
                allocated: {
                    compared: {
                        if (guard == null) {
                            break allocated;
                        }
                        if (count != 0) {
                            break compared;
                        }
                        count = length;
                        if (state == null) {
                            break allocated;
                        }
                        if (count == data.length) {
                            break original;
                        }
                    }
                    count = length;
                }
                bytes = new byte[count];
                Object[] copyArgs = ReflectionHelper.args(data, offset, bytes, 0, length);
                Method copy = ReflectionHelper.method(-2938410044018122908L, seed);
                try {
                    copy.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Context[] next = state;
                if (keyHigh >= 0) {
                    if (next != null) {
                        break copied;
                    }
                    next = new Context[4];
                }
                Context.store(next);
            }
            bytes = data;
        }
        BigInteger big = new BigInteger(1, bytes);
        BigInteger candidate = big;
        Object bound = state;
        if (keyLow >= 0) {
            if (bound == null) {
                return candidate;
            }
            Object holder = this.keyState;
            Object[] boundArgs = ReflectionHelper.args(boundSeed);
            Method boundGetter = ReflectionHelper.method(-2930238585217302760L, seed);
            try {
                bound = boundGetter.invoke(holder, boundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        Object[] compareArgs = ReflectionHelper.args(bound);
        Method compare = ReflectionHelper.method(-3397524283562530244L, seed);
        int order;
        try {
            order = (Integer) compare.invoke(candidate, compareArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        if (order < 0) {
            return big;
        }
        throw passThrough(new CryptoException(decryptString(732812370 - 6624, 732812370 + 6968, (int) seed)));
    }

    public byte[] encodeBigInteger(long seed, BigInteger value) throws Throwable {
        long sizeSeed = seed ^ 0x63448560765cL;
        Context[] state = FlowGuard.current();
        Object[] noArgs = ReflectionHelper.noArgs();
        Method toBytes = ReflectionHelper.method(-8817980941479441856L, seed);
        byte[] raw;
        try {
            raw = (byte[]) toBytes.invoke(value, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int lead;
        Context[] guard;
        plain: {
            unchecked: {
                stripped: {
                    lead = this.dirty ? 1 : 0;
                    guard = state;
                    if (seed <= 0L) {
                        break plain;
                    }
                    if (guard == null) {
                        break unchecked;
                    }
                    if (lead == 0) {
                        break stripped;
                    }
                    int size;
                    int width;
                    sized: {
                        Object widthValue;
                        fromValue: {
                            fromField: {
                                kept: {
                                    size = raw[0];
                                    widthValue = state;
                                    if (seed <= 0L) {
                                        break fromValue;
                                    }
                                    if (widthValue == null) {
                                        break fromField;
                                    }
                                    if (size != 0) {
                                        break kept;
                                    }
                                    size = raw.length;
                                    Object[] widthArgs = ReflectionHelper.args(sizeSeed);
                                    Method widthGetter = ReflectionHelper.method(-8817597345146767737L, seed);
                                    try {
                                        width = (Integer) widthGetter.invoke(this, widthArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (state == null) {
                                        break sized;
                                    }
                                    if (size <= width) {
                                        break kept;
                                    }
                                    byte[] trimmed = new byte[raw.length - 1];
                                    Object[] copyArgs = ReflectionHelper.args(raw, 1, trimmed, 0, trimmed.length);
                                    Method copy = ReflectionHelper.method(-8805158611845755503L, seed);
                                    try {
                                        copy.invoke(null, copyArgs);
                                        return trimmed;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (state == null) {
                                    return raw;
                                }
                                size = raw.length;
                            }
                            Object[] widthArgs = ReflectionHelper.args(sizeSeed);
                            Method widthGetter = ReflectionHelper.method(-8817597345146767737L, seed);
                            try {
                                widthValue = widthGetter.invoke(this, widthArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        width = (Integer) widthValue;
                    }
                    if (size < width) {
                        Object[] widthArgs = ReflectionHelper.args(sizeSeed);
                        Method widthGetter = ReflectionHelper.method(-8817597345146767737L, seed);
                        int padWidth;
                        try {
                            padWidth = (Integer) widthGetter.invoke(this, widthArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        byte[] padded = new byte[padWidth];
                        Object[] copyArgs = ReflectionHelper.args(raw, 0, padded, padded.length - raw.length, raw.length);
                        Method copy = ReflectionHelper.method(-8805158611845755503L, seed);
                        try {
                            copy.invoke(null, copyArgs);
                            return padded;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return raw;
                }
                lead = raw[0];
            }
            guard = state;
        }
        byte[] encoded;
        done: {
            full: {
                leading: {
                    if (guard == null) {
                        break full;
                    }
                    if (lead != 0) {
                        break leading;
                    }
                    encoded = new byte[raw.length - 1];
                    Object[] copyArgs = ReflectionHelper.args(raw, 1, encoded, 0, encoded.length);
                    Method copy = ReflectionHelper.method(-8805158611845755503L, seed);
                    try {
                        copy.invoke(null, copyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (seed <= 0L) {
                        return encoded;
                    }
                    if (state != null) {
                        break done;
                    }
                }
                lead = raw.length;
            }
            encoded = new byte[lead];
            Object[] copyArgs = ReflectionHelper.args(raw, 0, encoded, 0, encoded.length);
            Method copy = ReflectionHelper.method(-8805158611845755503L, seed);
            try {
                copy.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        // Wipe the intermediate copy of the number.
        Object[] clearArgs = ReflectionHelper.args(raw, (byte) 0);
        Method clear = ReflectionHelper.method(-8806541041546229471L, seed);
        try {
            clear.invoke(null, clearArgs);
            return encoded;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public BigInteger modPowCrt(BigInteger value,
                                int keyHigh,
                                short keyMid,
                                int keyLow) throws Throwable {
        long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long exponentSeed = seed ^ 0x3ee8272dc4e3L;
        long primePSeed = seed ^ 0x769fa4f596ecL;
        long primeQSeed = seed ^ 0x43c8b864f063L;
        long exponentPSeed = seed ^ 0x788545570709L;
        long exponentQSeed = seed ^ 0x404cccd83cdL;
        int exponentQHigh = (int) (exponentQSeed >>> 32);
        int exponentQMid = (int) (exponentQSeed << 32 >>> 48);
        int exponentQLow = (int) (exponentQSeed << 48 >>> 48);
        long coefficientSeed = seed ^ 0x1f6e2c71108fL;
        long modulusSeed = seed ^ 0x74dd66539dc8L;
        long privateExponentSeed = seed ^ 0x509f4e977929L;
        int privateExponentHigh = (int) (privateExponentSeed >>> 32);
        int privateExponentMid = (int) (privateExponentSeed << 32 >>> 48);
        int privateExponentLow = (int) (privateExponentSeed << 48 >>> 48);
        Context[] state = FlowGuard.current();
        BigInteger result;
        crt: {
            KeyHolder holder;
            typed: {
                holder = this.keyState;
                if (state == null) {
                    break typed;
                }
                if (!(holder instanceof CrtKey)) {
                    break crt;
                }
                holder = this.keyState;
            }
            CrtKey crtKey = (CrtKey) holder;
            Object[] exponentArgs = ReflectionHelper.args(exponentSeed);
            Method exponentGetter = ReflectionHelper.method(160971445857410038L, seed);
            BigInteger publicExponent;
            try {
                publicExponent = (BigInteger) exponentGetter.invoke(crtKey, exponentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            result = publicExponent;
            if (state == null) {
                return result;
            }
            if (result == null) {
                break crt;
            }
            Object[] primePArgs = ReflectionHelper.args(primePSeed);
            Method primePGetter = ReflectionHelper.method(271355295994850834L, seed);
            BigInteger primeP;
            try {
                primeP = (BigInteger) primePGetter.invoke(crtKey, primePArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] primeQArgs = ReflectionHelper.args(primeQSeed);
            Method primeQGetter = ReflectionHelper.method(271471668422013041L, seed);
            BigInteger primeQ;
            try {
                primeQ = (BigInteger) primeQGetter.invoke(crtKey, primeQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] exponentPArgs = ReflectionHelper.args(exponentPSeed);
            Method exponentPGetter = ReflectionHelper.method(271522379069828978L, seed);
            BigInteger exponentP;
            try {
                exponentP = (BigInteger) exponentPGetter.invoke(crtKey, exponentPArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] exponentQArgs = ReflectionHelper.args(exponentQHigh, (short) exponentQMid, exponentQLow);
            Method exponentQGetter = ReflectionHelper.method(271593137181746776L, seed);
            BigInteger exponentQ;
            try {
                exponentQ = (BigInteger) exponentQGetter.invoke(crtKey, exponentQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] coefficientArgs = ReflectionHelper.args(coefficientSeed);
            Method coefficientGetter = ReflectionHelper.method(271657158388448781L, seed);
            BigInteger coefficient;
            try {
                coefficient = (BigInteger) coefficientGetter.invoke(crtKey, coefficientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reducePArgs = ReflectionHelper.args(primeP);
            Method reduceP = ReflectionHelper.method(271762712772091419L, seed);
            Object reducedP;
            try {
                reducedP = reduceP.invoke(value, reducePArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] powPArgs = ReflectionHelper.args(exponentP, primeP);
            Method powP = ReflectionHelper.method(409925302542735344L, seed);
            BigInteger partP;
            try {
                partP = (BigInteger) powP.invoke(reducedP, powPArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reduceQArgs = ReflectionHelper.args(primeQ);
            Method reduceQ = ReflectionHelper.method(271762712772091419L, seed);
            Object reducedQ;
            try {
                reducedQ = reduceQ.invoke(value, reduceQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] powQArgs = ReflectionHelper.args(exponentQ, primeQ);
            Method powQ = ReflectionHelper.method(409925302542735344L, seed);
            BigInteger partQ;
            try {
                partQ = (BigInteger) powQ.invoke(reducedQ, powQArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] differenceArgs = ReflectionHelper.args(partQ);
            Method subtract = ReflectionHelper.method(168916454666410269L, seed);
            BigInteger difference;
            try {
                difference = (BigInteger) subtract.invoke(partP, differenceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scaleArgs = ReflectionHelper.args(coefficient);
            Method scale = ReflectionHelper.method(411896084873667467L, seed);
            BigInteger scaled;
            try {
                scaled = (BigInteger) scale.invoke(difference, scaleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modArgs = ReflectionHelper.args(primeP);
            Method mod = ReflectionHelper.method(411659955616296872L, seed);
            BigInteger correction;
            try {
                correction = (BigInteger) mod.invoke(scaled, modArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] liftArgs = ReflectionHelper.args(primeQ);
            Method lift = ReflectionHelper.method(411896084873667467L, seed);
            Object lifted;
            try {
                lifted = lift.invoke(correction, liftArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] combineArgs = ReflectionHelper.args(partQ);
            Method combine = ReflectionHelper.method(409885168964605671L, seed);
            BigInteger combined;
            try {
                combined = (BigInteger) combine.invoke(lifted, combineArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
            Method modulusGetter = ReflectionHelper.method(160696836753091191L, seed);
            Object modulus;
            try {
                modulus = modulusGetter.invoke(crtKey, modulusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Re-applies the public exponent to check the CRT result against the input.
            Object[] checkArgs = ReflectionHelper.args(publicExponent, modulus);
            Method checkPow = ReflectionHelper.method(409925302542735344L, seed);
            BigInteger check;
            try {
                check = (BigInteger) checkPow.invoke(combined, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BigInteger verified = check;
            Object[] verifyArgs = state;
            if (keyLow > 0) {
                if (verifyArgs == null) {
                    return verified;
                }
                verifyArgs = ReflectionHelper.args(value);
            }
            Method sameAs = ReflectionHelper.method(411540691239024185L, seed);
            boolean matches;
            try {
                matches = (Boolean) sameAs.invoke(verified, verifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (matches) {
                return combined;
            }
            throw new IllegalStateException(decryptString(-530178150 + -(char) -20354, 530178150 + (char) -14045, (int) seed));
        }
        Object exponentHolder = this.keyState;
        Object[] privateExponentArgs = ReflectionHelper.args(privateExponentHigh, (short) privateExponentMid, privateExponentLow);
        Method privateExponentGetter = ReflectionHelper.method(271831683155669823L, seed);
        Object privateExponent;
        try {
            privateExponent = privateExponentGetter.invoke(exponentHolder, privateExponentArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object modulusHolder = this.keyState;
        Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
        Method modulusGetter = ReflectionHelper.method(160696836753091191L, seed);
        Object modulus;
        try {
            modulus = modulusGetter.invoke(modulusHolder, modulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] powArgs = ReflectionHelper.args(privateExponent, modulus);
        Method modPow = ReflectionHelper.method(409925302542735344L, seed);
        try {
            result = (BigInteger) modPow.invoke(value, powArgs);
            return result;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private PaddingMode selectConstant(boolean hasFlag, long seed, boolean useCrt) throws IllegalAccessException {
        Context[] state = FlowGuard.current();
        boolean both;
        bothResolved: {
            bothCleared: {
                Context[] guard;
                bothChecked: {
                    both = hasFlag;
                    guard = state;
                    if (seed <= 0L) {
                        break bothChecked;
                    }
                    if (guard != null) {
                        if (!both) {
                            break bothCleared;
                        }
                        both = useCrt;
                    }
                    guard = state;
                }
                if (guard == null) {
                    break bothResolved;
                }
                if (!both) {
                    break bothCleared;
                }
                both = true;
                break bothResolved;
            }
            both = false;
        }
        boolean onlyCrt;
        crtResolved: {
            crtCleared: {
                Context[] guard;
                crtChecked: {
                    onlyCrt = hasFlag;
                    guard = state;
                    if (seed < 0L) {
                        break crtChecked;
                    }
                    if (guard != null) {
                        if (onlyCrt) {
                            break crtCleared;
                        }
                        onlyCrt = useCrt;
                    }
                    guard = state;
                }
                if (guard == null) {
                    break crtResolved;
                }
                if (!onlyCrt) {
                    break crtCleared;
                }
                onlyCrt = true;
                break crtResolved;
            }
            onlyCrt = false;
        }
        boolean neither;
        neitherResolved: {
            neitherCleared: {
                Context[] guard;
                neitherChecked: {
                    neither = hasFlag;
                    guard = state;
                    if (seed <= 0L) {
                        break neitherChecked;
                    }
                    if (guard != null) {
                        if (neither) {
                            break neitherCleared;
                        }
                        neither = useCrt;
                    }
                    guard = state;
                }
                if (guard == null) {
                    break neitherResolved;
                }
                if (neither) {
                    break neitherCleared;
                }
                neither = true;
                break neitherResolved;
            }
            neither = false;
        }
        boolean choice;
        chosen: {
            Context[] guard;
            pending: {
                skipped: {
                    first: {
                        choice = both;
                        guard = state;
                        if (seed <= 0L) {
                            break pending;
                        }
                        if (guard == null) {
                            break skipped;
                        }
                        if (!choice) {
                            break first;
                        }
                        return (PaddingMode) ReflectionHelper.field(-4679784019564434478L, seed).get(null);
                    }
                    choice = onlyCrt;
                }
                if (seed <= 0L) {
                    break chosen;
                }
                guard = state;
            }
            if (guard == null) {
                break chosen;
            }
            if (!choice) {
                choice = neither;
                break chosen;
            }
            return (PaddingMode) ReflectionHelper.field(-4679892457613867745L, seed).get(null);
        }
        if (choice) {
            return (PaddingMode) ReflectionHelper.field(-4679573619649404558L, seed).get(null);
        }
        return (PaddingMode) ReflectionHelper.field(-4679724027416422190L, seed).get(null);
    }

    private static CryptoException passThrough(CryptoException exception) {
        return exception;
    }

    private static String decryptString(int seed, int seedB, int i) {
        int index = (seed ^ i ^ 0x69db) & 0xffff;
        if (cache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 132;
                    break;
                case 1:
                    shift = 83;
                    break;
                case 2:
                    shift = 143;
                    break;
                case 3:
                    shift = 121;
                    break;
                case 4:
                    shift = 209;
                    break;
                case 5:
                    shift = 110;
                    break;
                case 6:
                    shift = 96;
                    break;
                case 7:
                    shift = 58;
                    break;
                case 8:
                    shift = 233;
                    break;
                case 9:
                    shift = 221;
                    break;
                case 10:
                    shift = 71;
                    break;
                case 11:
                    shift = 86;
                    break;
                case 12:
                    shift = 151;
                    break;
                case 13:
                    shift = 169;
                    break;
                case 14:
                    shift = 26;
                    break;
                case 15:
                    shift = 66;
                    break;
                case 16:
                    shift = 97;
                    break;
                case 17:
                    shift = 37;
                    break;
                case 18:
                    shift = 230;
                    break;
                case 19:
                    shift = 8;
                    break;
                case 20:
                    shift = 247;
                    break;
                case 21:
                    shift = 23;
                    break;
                case 22:
                    shift = 199;
                    break;
                case 23:
                    shift = 41;
                    break;
                case 24:
                    shift = 215;
                    break;
                case 25:
                    shift = 177;
                    break;
                case 26:
                    shift = 3;
                    break;
                case 27:
                    shift = 240;
                    break;
                case 28:
                    shift = 198;
                    break;
                case 29:
                    shift = 88;
                    break;
                case 30:
                    shift = 239;
                    break;
                case 31:
                    shift = 79;
                    break;
                case 32:
                    shift = 62;
                    break;
                case 33:
                    shift = 100;
                    break;
                case 34:
                    shift = 57;
                    break;
                case 35:
                    shift = 76;
                    break;
                case 36:
                    shift = 162;
                    break;
                case 37:
                    shift = 115;
                    break;
                case 38:
                    shift = 114;
                    break;
                case 39:
                    shift = 153;
                    break;
                case 40:
                    shift = 72;
                    break;
                case 41:
                    shift = 91;
                    break;
                case 42:
                    shift = 128;
                    break;
                case 43:
                    shift = 69;
                    break;
                case 44:
                    shift = 34;
                    break;
                case 45:
                    shift = 46;
                    break;
                case 46:
                    shift = 94;
                    break;
                case 47:
                    shift = 84;
                    break;
                case 48:
                    shift = 18;
                    break;
                case 49:
                    shift = 254;
                    break;
                case 50:
                    shift = 42;
                    break;
                case 51:
                    shift = 47;
                    break;
                case 52:
                    shift = 1;
                    break;
                case 53:
                    shift = 99;
                    break;
                case 54:
                    shift = 145;
                    break;
                case 55:
                    shift = 225;
                    break;
                case 56:
                    shift = 106;
                    break;
                case 57:
                    shift = 101;
                    break;
                case 58:
                    shift = 202;
                    break;
                case 59:
                    shift = 229;
                    break;
                case 60:
                    shift = 165;
                    break;
                case 61:
                    shift = 236;
                    break;
                case 62:
                    shift = 52;
                    break;
                case 63:
                    shift = 137;
                    break;
                case 64:
                    shift = 12;
                    break;
                case 65:
                    shift = 157;
                    break;
                case 66:
                    shift = 223;
                    break;
                case 67:
                    shift = 188;
                    break;
                case 68:
                    shift = 9;
                    break;
                case 69:
                    shift = 183;
                    break;
                case 70:
                    shift = 245;
                    break;
                case 71:
                    shift = 170;
                    break;
                case 72:
                    shift = 166;
                    break;
                case 73:
                    shift = 211;
                    break;
                case 74:
                    shift = 113;
                    break;
                case 75:
                    shift = 133;
                    break;
                case 76:
                    shift = 124;
                    break;
                case 77:
                    shift = 109;
                    break;
                case 78:
                    shift = 154;
                    break;
                case 79:
                    shift = 48;
                    break;
                case 80:
                    shift = 2;
                    break;
                case 81:
                    shift = 161;
                    break;
                case 82:
                    shift = 156;
                    break;
                case 83:
                    shift = 250;
                    break;
                case 84:
                    shift = 196;
                    break;
                case 85:
                    shift = 181;
                    break;
                case 86:
                    shift = 182;
                    break;
                case 87:
                    shift = 54;
                    break;
                case 88:
                    shift = 226;
                    break;
                case 89:
                    shift = 36;
                    break;
                case 90:
                    shift = 205;
                    break;
                case 91:
                    shift = 228;
                    break;
                case 92:
                    shift = 197;
                    break;
                case 93:
                    shift = 7;
                    break;
                case 94:
                    shift = 125;
                    break;
                case 95:
                    shift = 119;
                    break;
                case 96:
                    shift = 31;
                    break;
                case 97:
                    shift = 82;
                    break;
                case 98:
                    shift = 68;
                    break;
                case 99:
                    shift = 93;
                    break;
                case 100:
                    shift = 222;
                    break;
                case 101:
                    shift = 38;
                    break;
                case 102:
                    shift = 111;
                    break;
                case 103:
                    shift = 28;
                    break;
                case 104:
                    shift = 63;
                    break;
                case 105:
                    shift = 234;
                    break;
                case 106:
                    shift = 80;
                    break;
                case 107:
                    shift = 140;
                    break;
                case 108:
                    shift = 186;
                    break;
                case 109:
                    shift = 32;
                    break;
                case 110:
                    shift = 33;
                    break;
                case 111:
                    shift = 227;
                    break;
                case 112:
                    shift = 244;
                    break;
                case 113:
                    shift = 98;
                    break;
                case 114:
                    shift = 243;
                    break;
                case 115:
                    shift = 224;
                    break;
                case 116:
                    shift = 45;
                    break;
                case 117:
                    shift = 185;
                    break;
                case 118:
                    shift = 25;
                    break;
                case 119:
                    shift = 116;
                    break;
                case 120:
                    shift = 39;
                    break;
                case 121:
                    shift = 19;
                    break;
                case 122:
                    shift = 60;
                    break;
                case 123:
                    shift = 142;
                    break;
                case 124:
                    shift = 103;
                    break;
                case 125:
                    shift = 144;
                    break;
                case 126:
                    shift = 171;
                    break;
                case 127:
                    shift = 210;
                    break;
                case 128:
                    shift = 242;
                    break;
                case 129:
                    shift = 148;
                    break;
                case 130:
                    shift = 255;
                    break;
                case 131:
                    shift = 105;
                    break;
                case 132:
                    shift = 146;
                    break;
                case 133:
                    shift = 20;
                    break;
                case 134:
                    shift = 135;
                    break;
                case 135:
                    shift = 167;
                    break;
                case 136:
                    shift = 204;
                    break;
                case 137:
                    shift = 29;
                    break;
                case 138:
                    shift = 216;
                    break;
                case 139:
                    shift = 127;
                    break;
                case 140:
                    shift = 241;
                    break;
                case 141:
                    shift = 77;
                    break;
                case 142:
                    shift = 123;
                    break;
                case 143:
                    shift = 75;
                    break;
                case 144:
                    shift = 232;
                    break;
                case 145:
                    shift = 187;
                    break;
                case 146:
                    shift = 0;
                    break;
                case 147:
                    shift = 118;
                    break;
                case 148:
                    shift = 214;
                    break;
                case 149:
                    shift = 160;
                    break;
                case 150:
                    shift = 27;
                    break;
                case 151:
                    shift = 107;
                    break;
                case 152:
                    shift = 231;
                    break;
                case 153:
                    shift = 30;
                    break;
                case 154:
                    shift = 112;
                    break;
                case 155:
                    shift = 21;
                    break;
                case 156:
                    shift = 213;
                    break;
                case 157:
                    shift = 5;
                    break;
                case 158:
                    shift = 92;
                    break;
                case 159:
                    shift = 195;
                    break;
                case 160:
                    shift = 220;
                    break;
                case 161:
                    shift = 158;
                    break;
                case 162:
                    shift = 22;
                    break;
                case 163:
                    shift = 155;
                    break;
                case 164:
                    shift = 235;
                    break;
                case 165:
                    shift = 149;
                    break;
                case 166:
                    shift = 192;
                    break;
                case 167:
                    shift = 61;
                    break;
                case 168:
                    shift = 246;
                    break;
                case 169:
                    shift = 219;
                    break;
                case 170:
                    shift = 130;
                    break;
                case 171:
                    shift = 206;
                    break;
                case 172:
                    shift = 65;
                    break;
                case 173:
                    shift = 35;
                    break;
                case 174:
                    shift = 208;
                    break;
                case 175:
                    shift = 102;
                    break;
                case 176:
                    shift = 104;
                    break;
                case 177:
                    shift = 238;
                    break;
                case 178:
                    shift = 120;
                    break;
                case 179:
                    shift = 139;
                    break;
                case 180:
                    shift = 55;
                    break;
                case 181:
                    shift = 152;
                    break;
                case 182:
                    shift = 14;
                    break;
                case 183:
                    shift = 203;
                    break;
                case 184:
                    shift = 108;
                    break;
                case 185:
                    shift = 180;
                    break;
                case 186:
                    shift = 237;
                    break;
                case 187:
                    shift = 138;
                    break;
                case 188:
                    shift = 10;
                    break;
                case 189:
                    shift = 212;
                    break;
                case 190:
                    shift = 252;
                    break;
                case 191:
                    shift = 174;
                    break;
                case 192:
                    shift = 44;
                    break;
                case 193:
                    shift = 126;
                    break;
                case 194:
                    shift = 172;
                    break;
                case 195:
                    shift = 122;
                    break;
                case 196:
                    shift = 53;
                    break;
                case 197:
                    shift = 176;
                    break;
                case 198:
                    shift = 49;
                    break;
                case 199:
                    shift = 16;
                    break;
                case 200:
                    shift = 249;
                    break;
                case 201:
                    shift = 24;
                    break;
                case 202:
                    shift = 159;
                    break;
                case 203:
                    shift = 136;
                    break;
                case 204:
                    shift = 190;
                    break;
                case 205:
                    shift = 253;
                    break;
                case 206:
                    shift = 217;
                    break;
                case 207:
                    shift = 175;
                    break;
                case 208:
                    shift = 90;
                    break;
                case 209:
                    shift = 163;
                    break;
                case 210:
                    shift = 194;
                    break;
                case 211:
                    shift = 179;
                    break;
                case 212:
                    shift = 201;
                    break;
                case 213:
                    shift = 73;
                    break;
                case 214:
                    shift = 59;
                    break;
                case 215:
                    shift = 141;
                    break;
                case 216:
                    shift = 64;
                    break;
                case 217:
                    shift = 95;
                    break;
                case 218:
                    shift = 147;
                    break;
                case 219:
                    shift = 13;
                    break;
                case 220:
                    shift = 184;
                    break;
                case 221:
                    shift = 131;
                    break;
                case 222:
                    shift = 56;
                    break;
                case 223:
                    shift = 70;
                    break;
                case 224:
                    shift = 189;
                    break;
                case 225:
                    shift = 129;
                    break;
                case 226:
                    shift = 40;
                    break;
                case 227:
                    shift = 51;
                    break;
                case 228:
                    shift = 87;
                    break;
                case 229:
                    shift = 191;
                    break;
                case 230:
                    shift = 251;
                    break;
                case 231:
                    shift = 50;
                    break;
                case 232:
                    shift = 67;
                    break;
                case 233:
                    shift = 178;
                    break;
                case 234:
                    shift = 168;
                    break;
                case 235:
                    shift = 193;
                    break;
                case 236:
                    shift = 218;
                    break;
                case 237:
                    shift = 43;
                    break;
                case 238:
                    shift = 4;
                    break;
                case 239:
                    shift = 17;
                    break;
                case 240:
                    shift = 200;
                    break;
                case 241:
                    shift = 173;
                    break;
                case 242:
                    shift = 89;
                    break;
                case 243:
                    shift = 11;
                    break;
                case 244:
                    shift = 74;
                    break;
                case 245:
                    shift = 85;
                    break;
                case 246:
                    shift = 117;
                    break;
                case 247:
                    shift = 150;
                    break;
                case 248:
                    shift = 15;
                    break;
                case 249:
                    shift = 164;
                    break;
                case 250:
                    shift = 6;
                    break;
                case 251:
                    shift = 207;
                    break;
                case 252:
                    shift = 78;
                    break;
                case 253:
                    shift = 81;
                    break;
                case 254:
                    shift = 248;
                    break;
                default:
                    shift = 134;
                    break;
            }
            int mix = seedB ^ i;
            int low = (mix & 0xff) - shift;
            if (low < 0) {
                low += 256;
            }
            int high = ((mix & 0xffff) >>> 8) - shift;
            if (high < 0) {
                high += 256;
            }
            for (int d = 0; d < chars.length; d++) {
                if (d % 2 == 0) {
                    chars[d] = (char) (chars[d] ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[d]) & 0xff;
                } else {
                    chars[d] = (char) (chars[d] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[d]) & 0xff;
                }
            }
            cache[index] = new String(chars).intern();
        }
        return cache[index];
    }

    static {
        // Unpacks the two encoded string tables read by decryptString.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0003';
        int position = -1;
        int key = 54;
        boolean lastTable = false;
        while (true) {
            String chunk = packed.substring(++position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastTable) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u001f';
            position = -1;
            key = 102;
            lastTable = true;
        }
        strings = decoded;
        cache = new String[4];
    }
}
