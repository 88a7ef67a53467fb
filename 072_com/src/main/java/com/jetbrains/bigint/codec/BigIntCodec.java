package com.jetbrains.bigint.codec;

import com.intellij.ide.guard.FeatureFlags;
import com.intellij.ide.guard.reflect.ReflectionHelper;
import com.jetbrains.security.provider.crypto.asymmetric.engine.DecodeException;
import com.jetbrains.security.provider.crypto.asymmetric.engine.Operand;
import com.jetbrains.security.provider.crypto.asymmetric.engine.Params;
import com.jetbrains.security.provider.crypto.asymmetric.engine.keys.ConcreteOperand;
import com.jetbrains.security.provider.crypto.asymmetric.engine.keys.Field2;
import com.jetbrains.security.provider.crypto.asymmetric.engine.keys.PrimeField;
import com.jetbrains.security.provider.crypto.asymmetric.engine.spec.EngineSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

// Fields and methods are reached through ReflectionHelper by numeric keys.
class BigIntCodec {

    private Field2 impl;

    private boolean enabled;

    public void init(boolean enabled, Operand type, long value) throws Throwable
    {
        long convertKey = value ^ 0x615ea9af1a26L;
        long convertHigh = convertKey >>> 32;
        int convertLow = (int) (convertKey << 32 >>> 32);
        long sizeKey = value ^ 0xfe09de5a9dbL;
        long lengthKey = value ^ 0x251648fc218dL;
        long checkKey = value ^ 0x288e3986aabdL;
        long checkHigh = checkKey >>> 32;
        int checkLow = (int) (checkKey << 32 >>> 32);
        long selectKey = value ^ 0x283139f6311aL;
        long selectHigh = selectKey >>> 32;
        int selectLow = (int) (selectKey << 32 >>> 32);
        long specKey = value ^ 0xa21a09d7a9L;
        long registerKey = value ^ 0x47c5c3855f58L;
        FeatureFlags[] flags = FlowState.current();
        int length = type instanceof ConcreteOperand ? 1 : 0;
        if (flags != null) {
            if (length != 0) {
                ConcreteOperand concrete = (ConcreteOperand) type;
                Object[] convertArgs = ReflectionHelper.args(convertHigh, convertLow);
                Method convert = ReflectionHelper.method(6882424424763231675L, value);
                type = (Operand) call(convert, concrete, convertArgs);
            }
            ReflectionHelper.field(6910203616477503519L, value).setBoolean(this, enabled);
            Field2 target = (Field2) type;
            ReflectionHelper.field(6909651736939581141L, value).set(this, target);
            Object current = ReflectionHelper.field(6909651736939581141L, value).get(this);
            Object[] sizeArgs = ReflectionHelper.args(sizeKey);
            Method size = ReflectionHelper.method(6910114221793784351L, value);
            Object sizeValue = call(size, current, sizeArgs);
            Object[] lengthArgs = ReflectionHelper.args(lengthKey, sizeValue);
            Method lengthOf = ReflectionHelper.method(6780724309378257590L, value);
            length = (Integer) call(lengthOf, null, lengthArgs);
        }
        int byteLength = length;
        Object current = ReflectionHelper.field(6909651736939581141L, value).get(this);
        Object[] checkArgs = ReflectionHelper.args(checkHigh, checkLow);
        Method check = ReflectionHelper.method(6882538008590177299L, value);
        boolean checked = (Boolean) call(check, current, checkArgs);
        Object[] selectArgs = ReflectionHelper.args(selectHigh, checked, enabled, selectLow);
        Method select = ReflectionHelper.method(6780187233452235506L, value);
        Params params = (Params) call(select, this, selectArgs);
        Object[] registerArgs = ReflectionHelper.args(new EngineSpec(decodeString(-1926073650 + -(char) -25685, -1926073650 - 30988,
                (int) value), byteLength, specKey, (Field2) ReflectionHelper.field(6909651736939581141L, value).get(this), params), registerKey);
        Method register = ReflectionHelper.method(6780628973024314513L, value);
        call(register, null, registerArgs);
        int flagCount = FeatureFlags.isEnabled() ? 1 : 0;
        if (value > 0L) {
            if (flagCount != 0) {
                return;
            }
            flagCount = 5;
        }
        FlowState.update(new FeatureFlags[flagCount]);
    }


    public int getSignedByteLength(long value) throws Throwable
    {
        long partKey = value ^ 0x1b3624b248abL;
        FeatureFlags[] flags = FlowState.current();
        Object current = ReflectionHelper.field(-4714117123291074651L, value).get(this);
        Object[] partArgs = ReflectionHelper.args(partKey);
        Method part = ReflectionHelper.method(-4713654094316481681L, value);
        Object partValue = call(part, current, partArgs);
        Object[] bitCountArgs = ReflectionHelper.noArgs();
        Method bitCount = ReflectionHelper.method(-5109126948573996115L, value);
        int bits = (Integer) call(bitCount, partValue, bitCountArgs);
        int result = ReflectionHelper.field(-4713600552408907409L, value).getBoolean(this) ? 1 : 0;
        if (flags == null) {
            return result;
        }
        if (result != 0) {
            return (bits + 7) / 8 - 1;
        }
        result = (bits + 7) / 8;
        return result;
    }

    public int getMagnitudeLength(long pythonicParam_aaaaaaaaaa, int fineTuneBis) throws Throwable
    {
        long pythonicParam = pythonicParam_aaaaaaaaaa << 32 | (long) fineTuneBis << 32 >>> 32;
        long partKey = pythonicParam ^ 0xa077295addeL;
        FeatureFlags[] flags = FlowState.current();
        Object current = ReflectionHelper.field(6620579810878016208L, pythonicParam).get(this);
        Object[] partArgs = ReflectionHelper.args(partKey);
        Method part = ReflectionHelper.method(6620482363867837978L, pythonicParam);
        Object partValue = call(part, current, partArgs);
        Object[] bitCountArgs = ReflectionHelper.noArgs();
        Method bitCount = ReflectionHelper.method(6660169834279010008L, pythonicParam);
        int bits = (Integer) call(bitCount, partValue, bitCountArgs);
        int result = ReflectionHelper.field(6620569027963184154L, pythonicParam).getBoolean(this) ? 1 : 0;
        if (flags == null) {
            return result;
        }
        if (result != 0) {
            return (bits + 7) / 8;
        }
        result = (bits + 7) / 8 - 1;
        return result;
    }

    public BigInteger fromBytes(byte[] bytes, int off, long value, int len) throws Throwable
    {
        long lengthKey = value ^ 0x5cb94975896eL;
        long boundKey = value ^ 0x478f6dc7c1c5L;
        FeatureFlags[] flags = FlowState.current();
        int current;
        FeatureFlags[] flagsCopy;
        flagsRead: {
            sizeChecked: {
                int limit;
                limitRead: {
                    current = len;
                    Object[] lengthArgs = ReflectionHelper.args(lengthKey);
                    Method length = ReflectionHelper.method(4033838688621578798L, value);
                    int byteLength = (Integer) call(length, this, lengthArgs);
                    limit = byteLength + 1;
                    if (value < 0L || flags == null) {
                        break limitRead;
                    }
                    if (current > limit) {
                        throw new DecodeException(decodeString(2098430700 + 15440, 2098430700 + 25787, (int) value));
                    }
                    current = len;
                    Object lengthValue = flags;
                    if (value > 0L) {
                        if (lengthValue == null) {
                            break sizeChecked;
                        }
                        Object[] recheckArgs = ReflectionHelper.args(lengthKey);
                        Method recheck = ReflectionHelper.method(4033838688621578798L, value);
                        lengthValue = call(recheck, this, recheckArgs);
                    }
                    limit = ((Integer) lengthValue).intValue() + 1;
                }
                if (current == limit) {
                    current = ReflectionHelper.field(4034013588168411137L, value).getBoolean(this) ? 1 : 0;
                    flagsCopy = flags;
                    if (value < 0L) {
                        break flagsRead;
                    }
                    if (flagsCopy == null) {
                        break sizeChecked;
                    }
                    if (current == 0) {
                        throw new DecodeException(decodeString(2098430700 + 15443, 2098430700 + 16175, (int) value));
                    }
                }
                current = off;
            }
            flagsCopy = flags;
        }
        byte[] magnitude;
        copied: {
            useInput: {
                allocate: {
                    readLength: {
                        if (flagsCopy == null) {
                            break allocate;
                        }
                        if (current != 0) {
                            break readLength;
                        }
                        current = len;
                        if (flags == null) {
                            break allocate;
                        }
                        if (current == bytes.length) {
                            break useInput;
                        }
                    }
                    current = len;
                }
                magnitude = new byte[current];
                Object[] copyArgs = ReflectionHelper.args(bytes, off, magnitude, 0, len);
                Method copy = ReflectionHelper.method(4005651337399331805L, value);
                call(copy, null, copyArgs);
                if (flags != null) {
                    break copied;
                }
                boolean toggled = !FeatureFlags.isEnabled();
                FeatureFlags.setEnabled(toggled);
            }
            magnitude = bytes;
        }
        final BigInteger result = new BigInteger(1, magnitude);
        Object bound = flags;
        if (value >= 0L) {
            if (bound == null) {
                return result;
            }
            Object currentImpl = ReflectionHelper.field(4033619750001288907L, value).get(this);
            Object[] boundArgs = ReflectionHelper.args(boundKey);
            Method boundOf = ReflectionHelper.method(4034064362422852097L, value);
            bound = call(boundOf, currentImpl, boundArgs);
        }
        Object[] compareArgs = ReflectionHelper.args(bound);
        Method compare = ReflectionHelper.method(3492496149874597542L, value);
        int comparison = (Integer) call(compare, result, compareArgs);
        if (comparison < 0) {
            return result;
        }
        throw new DecodeException(decodeString(2098430700 + 15443, 2098430700 + 16175, (int) value));
    }

  public byte[] toBytes(long pythonicParamParticle1,
                               int pythonicParamParticle2,
                               BigInteger pythonicParamParticle3) throws Throwable
  {
    long pythonicParam = pythonicParamParticle1 << 32 | (long) pythonicParamParticle2 << 32 >>> 32;
    long pythonicParamBis = pythonicParam ^ 0x6bc3c7a7e169L;
    long lengthHigh = pythonicParamBis >>> 32;
    int lengthLow = (int) (pythonicParamBis << 32 >>> 32);
    FeatureFlags[] flags = FlowState.current();
    Object[] encodeArgs = ReflectionHelper.noArgs();
    Method encode = ReflectionHelper.method(-5004993448820729448L, pythonicParam);
    byte[] encoded = (byte[]) call(encode, pythonicParamParticle3, encodeArgs);
    int state;
    FeatureFlags[] flagsCopy;
    flagsRead: {
        leadRead: {
            unsignedPath: {
                state = ReflectionHelper.field(-5005302694767426189L, pythonicParam).getBoolean(this) ? 1 : 0;
                flagsCopy = flags;
                if (pythonicParamParticle1 <= 0L) {
                    break flagsRead;
                }
                if (flagsCopy == null) {
                    break leadRead;
                }
                if (state == 0) {
                    break unsignedPath;
                }
                int probe;
                int expected;
                sizeKnown: {
                    Object sizeValue;
                    sizeFetched: {
                        sizeMissing: {
                            leadKept: {
                                probe = encoded[0];
                                sizeValue = flags;
                                if (pythonicParamParticle1 < 0L) {
                                    break sizeFetched;
                                }
                                if (sizeValue == null) {
                                    break sizeMissing;
                                }
                                if (probe != 0) {
                                    break leadKept;
                                }
                                probe = encoded.length;
                                Object[] lengthArgs = ReflectionHelper.args(lengthHigh, lengthLow);
                                Method length = ReflectionHelper.method(-5005691010928419997L, pythonicParam);
                                expected = (Integer) call(length, this, lengthArgs);
                                if (flags == null) {
                                    break sizeKnown;
                                }
                                if (probe <= expected) {
                                    break leadKept;
                                }
                                byte[] trimmed = new byte[encoded.length - 1];
                                Object[] copyArgs = ReflectionHelper.args(encoded, 1, trimmed, 0, trimmed.length);
                                Method copy = ReflectionHelper.method(-4979634419352148305L, pythonicParam);
                                call(copy, null, copyArgs);
                                return trimmed;
                            }
                            if (flags == null) {
                                return encoded;
                            }
                            probe = encoded.length;
                        }
                        Object[] lengthArgs = ReflectionHelper.args(lengthHigh, lengthLow);
                        Method length = ReflectionHelper.method(-5005691010928419997L, pythonicParam);
                        sizeValue = call(length, this, lengthArgs);
                    }
                    expected = (Integer) sizeValue;
                }
                if (probe < expected) {
                    Object[] lengthArgs = ReflectionHelper.args(lengthHigh, lengthLow);
                    Method length = ReflectionHelper.method(-5005691010928419997L, pythonicParam);
                    int paddedLength = (Integer) call(length, this, lengthArgs);
                    byte[] padded = new byte[paddedLength];
                    Object[] copyArgs = ReflectionHelper.args(encoded, 0, padded, padded.length - encoded.length, encoded.length);
                    Method copy = ReflectionHelper.method(-4979634419352148305L, pythonicParam);
                    call(copy, null, copyArgs);
                    return padded;
                }
                return encoded;
            }
            state = encoded[0];
        }
        flagsCopy = flags;
    }
    byte[] result;
    copied: {
        allocate: {
            keepLead: {
                if (flagsCopy == null) {
                    break allocate;
                }
                if (state != 0) {
                    break keepLead;
                }
                result = new byte[encoded.length - 1];
                Object[] copyArgs = ReflectionHelper.args(encoded, 1, result, 0, result.length);
                Method copy = ReflectionHelper.method(-4979634419352148305L, pythonicParam);
                call(copy, null, copyArgs);
                if (pythonicParamParticle1 < 0L) {
                    return result;
                }
                if (flags != null) {
                    break copied;
                }
            }
            state = encoded.length;
        }
        result = new byte[state];
        Object[] copyArgs = ReflectionHelper.args(encoded, 0, result, 0, result.length);
        Method copy = ReflectionHelper.method(-4979634419352148305L, pythonicParam);
        call(copy, null, copyArgs);
    }
    // Clears the intermediate encoding
    Object[] clearArgs = ReflectionHelper.args(encoded, (byte) 0);
    Method clear = ReflectionHelper.method(-4980462705242079523L, pythonicParam);
    call(clear, null, clearArgs);
    return result;
  }

  public BigInteger mixModulus(BigInteger value, long fineTune) throws Throwable
  {
        long exponentKey = fineTune ^ 0x59d93958c8f5L;
        long exponentHigh = exponentKey >>> 32;
        int exponentLow = (int) (exponentKey << 32 >>> 32);
        long firstKey = fineTune ^ 0x6146f4931125L;
        long secondKey = fineTune ^ 0x1d76ce898a23L;
        long thirdKey = fineTune ^ 0x54e17c30c68aL;
        long fourthKey = fineTune ^ 0x38c82f2431c8L;
        long fifthKey = fineTune ^ 0x5b05f549e5cdL;
        long modulusKey = fineTune ^ 0x6fc22cd2e97dL;
        long plainKey = fineTune ^ 0x6c107554b1c0L;
        FeatureFlags[] flags = FlowState.current();
        BigInteger result;
        generic: {
            Field2 current;
            split: {
                current = (Field2) ReflectionHelper.field(2252472198948621939L, fineTune).get(this);
                if (flags == null) {
                    break split;
                }
                if (!(current instanceof PrimeField)) {
                    break generic;
                }
                current = (Field2) ReflectionHelper.field(2252472198948621939L, fineTune).get(this);
            }
            PrimeField prime = (PrimeField) current;
            Object[] exponentArgs = ReflectionHelper.args(exponentHigh, exponentLow);
            Method exponentOf = ReflectionHelper.method(2252584424695693735L, fineTune);
            BigInteger exponent = (BigInteger) call(exponentOf, prime, exponentArgs);
            result = exponent;
            if (flags == null) {
                return result;
            }
            if (result == null) {
                break generic;
            }
            Object[] firstArgs = ReflectionHelper.args(firstKey);
            Method firstOf = ReflectionHelper.method(2252512063931994881L, fineTune);
            BigInteger first = (BigInteger) call(firstOf, prime, firstArgs);
            Object[] secondArgs = ReflectionHelper.args(secondKey);
            Method secondOf = ReflectionHelper.method(2215066234582359466L, fineTune);
            BigInteger second = (BigInteger) call(secondOf, prime, secondArgs);
            Object[] thirdArgs = ReflectionHelper.args(thirdKey);
            Method thirdOf = ReflectionHelper.method(2214945344944399316L, fineTune);
            BigInteger third = (BigInteger) call(thirdOf, prime, thirdArgs);
            Object[] fourthArgs = ReflectionHelper.args(fourthKey);
            Method fourthOf = ReflectionHelper.method(2215147475618066811L, fineTune);
            BigInteger fourth = (BigInteger) call(fourthOf, prime, fourthArgs);
            Object[] fifthArgs = ReflectionHelper.args(fifthKey);
            Method fifthOf = ReflectionHelper.method(2215076069654213089L, fineTune);
            BigInteger fifth = (BigInteger) call(fifthOf, prime, fifthArgs);
            Object[] firstReduceArgs = ReflectionHelper.args(first);
            Method firstReduce = ReflectionHelper.method(2214774377951906952L, fineTune);
            Object firstReduced = call(firstReduce, value, firstReduceArgs);
            Object[] firstRaiseArgs = ReflectionHelper.args(third, first);
            Method firstRaise = ReflectionHelper.method(1786074560017282566L, fineTune);
            BigInteger firstPart = (BigInteger) call(firstRaise, firstReduced, firstRaiseArgs);
            Object[] secondReduceArgs = ReflectionHelper.args(second);
            Method secondReduce = ReflectionHelper.method(2214774377951906952L, fineTune);
            Object secondReduced = call(secondReduce, value, secondReduceArgs);
            Object[] secondRaiseArgs = ReflectionHelper.args(fourth, second);
            Method secondRaise = ReflectionHelper.method(1786074560017282566L, fineTune);
            BigInteger secondPart = (BigInteger) call(secondRaise, secondReduced, secondRaiseArgs);
            Object[] differenceArgs = ReflectionHelper.args(secondPart);
            Method differenceOf = ReflectionHelper.method(2244675498667589818L, fineTune);
            BigInteger difference = (BigInteger) call(differenceOf, firstPart, differenceArgs);
            Object[] scaleArgs = ReflectionHelper.args(fifth);
            Method scale = ReflectionHelper.method(1787503852326294946L, fineTune);
            BigInteger scaled = (BigInteger) call(scale, difference, scaleArgs);
            Object[] reduceArgs = ReflectionHelper.args(first);
            Method reduce = ReflectionHelper.method(1787669657138161772L, fineTune);
            BigInteger reduced = (BigInteger) call(reduce, scaled, reduceArgs);
            Object[] productArgs = ReflectionHelper.args(second);
            Method productOf = ReflectionHelper.method(1787503852326294946L, fineTune);
            Object product = call(productOf, reduced, productArgs);
            Object[] combineArgs = ReflectionHelper.args(secondPart);
            Method combine = ReflectionHelper.method(1787572929221194960L, fineTune);
            BigInteger combined = (BigInteger) call(combine, product, combineArgs);
            Object[] modulusArgs = ReflectionHelper.args(modulusKey);
            Method modulusOf = ReflectionHelper.method(2252864584569582265L, fineTune);
            Object modulus = call(modulusOf, prime, modulusArgs);
            Object[] verifyArgs = ReflectionHelper.args(exponent, modulus);
            Method verify = ReflectionHelper.method(1786074560017282566L, fineTune);
            BigInteger verified = (BigInteger) call(verify, combined, verifyArgs);
            Object[] compareArgs = flags;
            if (fineTune >= 0L) {
                if (compareArgs == null) {
                    return verified;
                }
                compareArgs = ReflectionHelper.args(value);
            }
            Method compare = ReflectionHelper.method(1786965169887747657L, fineTune);
            boolean matches = (Boolean) call(compare, verified, compareArgs);
            if (matches) {
                return combined;
            }
            throw new IllegalStateException(decodeString(1007010810 + (char) -11380, -1007141880 - -(char) -10649, (int) fineTune));
        }
        Object current = ReflectionHelper.field(2252472198948621939L, fineTune).get(this);
        Object[] plainArgs = ReflectionHelper.args(plainKey);
        Method plainOf = ReflectionHelper.method(2214672586142398883L, fineTune);
        Object plain = call(plainOf, current, plainArgs);
        Object currentAgain = ReflectionHelper.field(2252472198948621939L, fineTune).get(this);
        Object[] modulusArgs = ReflectionHelper.args(modulusKey);
        Method modulusOf = ReflectionHelper.method(2252864584569582265L, fineTune);
        Object modulus = call(modulusOf, currentAgain, modulusArgs);
        Object[] raiseArgs = ReflectionHelper.args(plain, modulus);
        Method raise = ReflectionHelper.method(1786074560017282566L, fineTune);
        result = (BigInteger) call(raise, value, raiseArgs);
        return result;
    }

    private Params selectParams(long pythonicParam, boolean value, boolean enabled, int k) throws IllegalAccessException
    {
        long combined = pythonicParam << 32 | (long) k << 32 >>> 32;
        FeatureFlags[] flags = FlowState.current();
        boolean bothSet;
        bothDecided: {
            bothCleared: {
                bothSet = value;
                if (flags != null) {
                    if (!bothSet) {
                        break bothCleared;
                    }
                    bothSet = enabled;
                }
                if (flags == null) {
                    break bothDecided;
                }
                if (bothSet) {
                    bothSet = true;
                    break bothDecided;
                }
            }
            bothSet = false;
        }
        boolean enabledOnly;
        enabledOnlyDecided: {
            enabledOnlyCleared: {
                FeatureFlags[] flagsCopy;
                enabledOnlyRead: {
                    enabledOnly = value;
                    flagsCopy = flags;
                    if (pythonicParam <= 0L) {
                        break enabledOnlyRead;
                    }
                    if (flagsCopy != null) {
                        if (enabledOnly) {
                            break enabledOnlyCleared;
                        }
                        enabledOnly = enabled;
                    }
                    flagsCopy = flags;
                }
                if (flagsCopy == null) {
                    break enabledOnlyDecided;
                }
                if (!enabledOnly) {
                    break enabledOnlyCleared;
                }
                enabledOnly = true;
                break enabledOnlyDecided;
            }
            enabledOnly = false;
        }
        boolean neitherSet;
        neitherDecided: {
            neitherCleared: {
                FeatureFlags[] flagsCopy;
                neitherRead: {
                    neitherSet = value;
                    flagsCopy = flags;
                    if (pythonicParam < 0L) {
                        break neitherRead;
                    }
                    if (flagsCopy != null) {
                        if (neitherSet) {
                            break neitherCleared;
                        }
                        neitherSet = enabled;
                    }
                    flagsCopy = flags;
                }
                if (flagsCopy == null) {
                    break neitherDecided;
                }
                if (neitherSet) {
                    break neitherCleared;
                }
                neitherSet = true;
                break neitherDecided;
            }
            neitherSet = false;
        }
        boolean chosen;
        chosenDecided: {
            FeatureFlags[] flagsCopy;
            positiveChecked: {
                flagsMissing: {
                    firstChoice: {
                        chosen = bothSet;
                        flagsCopy = flags;
                        if (k <= 0) {
                            break positiveChecked;
                        }
                        if (flagsCopy == null) {
                            break flagsMissing;
                        }
                        if (!chosen) {
                            break firstChoice;
                        }
                        return (Params) ReflectionHelper.field(7999246857561095673L, combined).get(null);
                    }
                    chosen = enabledOnly;
                }
                if (k < 0) {
                    break chosenDecided;
                }
                flagsCopy = flags;
            }
            if (flagsCopy == null) {
                break chosenDecided;
            }
            if (!chosen) {
                chosen = neitherSet;
                break chosenDecided;
            }
            return (Params) ReflectionHelper.field(7998581107016352179L, combined).get(null);
        }
        if (chosen) {
            return (Params) ReflectionHelper.field(7999329073357834724L, combined).get(null);
        }
        return (Params) ReflectionHelper.field(7998624271527572726L, combined).get(null);
    }

    // Invokes reflectively and rethrows what the target itself threw.
    private static Object call(Method method, Object target, Object[] arguments) throws Throwable
    {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private final static String[] encodedStrings;

    private final static String[] decodedStrings;

    // Decodes and caches one entry of the string table.
    private static String decodeString(int masterkey, int operationalKey, int staticKey)
    {
        int seed = (masterkey ^ staticKey ^ 0xffff8c38) & 0xffff;

        if (decodedStrings[seed] == null)
        {
            char[] chars = encodedStrings[seed].toCharArray();

            int maskComplete;
            switch (chars[0] & 0xff)
            {
                case 0 : maskComplete = (int) 72; break;
                case 1 : maskComplete = (int) 131; break;
                case 2 : maskComplete = (int) 215; break;
                case 3 : maskComplete = (int) 50; break;
                case 4 : maskComplete = (int) 145; break;
                case 5 : maskComplete = (int) 185; break;
                case 6 : maskComplete = (int) 138; break;
                case 7 : maskComplete = (int) 39; break;
                case 8 : maskComplete = (int) 76; break;
                case 9 : maskComplete = (int) 70; break;
                case 10 : maskComplete = (int) 92; break;
                case 11 : maskComplete = (int) 251; break;
                case 12 : maskComplete = (int) 255; break;
                case 13 : maskComplete = (int) 100; break;
                case 14 : maskComplete = (int) 22; break;
                case 15 : maskComplete = (int) 209; break;
                case 16 : maskComplete = (int) 124; break;
                case 17 : maskComplete = (int) 147; break;
                case 18 : maskComplete = (int) 239; break;
                case 19 : maskComplete = (int) 1; break;
                case 20 : maskComplete = (int) 14; break;
                case 21 : maskComplete = (int) 169; break;
                case 22 : maskComplete = (int) 32; break;
                case 23 : maskComplete = (int) 164; break;
                case 24 : maskComplete = (int) 28; break;
                case 25 : maskComplete = (int) 173; break;
                case 26 : maskComplete = (int) 214; break;
                case 27 : maskComplete = (int) 82; break;
                case 28 : maskComplete = (int) 156; break;
                case 29 : maskComplete = (int) 253; break;
                case 30 : maskComplete = (int) 187; break;
                case 31 : maskComplete = (int) 115; break;
                case 32 : maskComplete = (int) 45; break;
                case 33 : maskComplete = (int) 125; break;
                case 34 : maskComplete = (int) 42; break;
                case 35 : maskComplete = (int) 218; break;
                case 36 : maskComplete = (int) 85; break;
                case 37 : maskComplete = (int) 91; break;
                case 38 : maskComplete = (int) 57; break;
                case 39 : maskComplete = (int) 174; break;
                case 40 : maskComplete = (int) 3; break;
                case 41 : maskComplete = (int) 191; break;
                case 42 : maskComplete = (int) 8; break;
                case 43 : maskComplete = (int) 144; break;
                case 44 : maskComplete = (int) 21; break;
                case 45 : maskComplete = (int) 119; break;
                case 46 : maskComplete = (int) 151; break;
                case 47 : maskComplete = (int) 111; break;
                case 48 : maskComplete = (int) 199; break;
                case 49 : maskComplete = (int) 49; break;
                case 50 : maskComplete = (int) 203; break;
                case 51 : maskComplete = (int) 190; break;
                case 52 : maskComplete = (int) 150; break;
                case 53 : maskComplete = (int) 102; break;
                case 54 : maskComplete = (int) 98; break;
                case 55 : maskComplete = (int) 195; break;
                case 56 : maskComplete = (int) 207; break;
                case 57 : maskComplete = (int) 184; break;
                case 58 : maskComplete = (int) 238; break;
                case 59 : maskComplete = (int) 108; break;
                case 60 : maskComplete = (int) 81; break;
                case 61 : maskComplete = (int) 237; break;
                case 62 : maskComplete = (int) 86; break;
                case 63 : maskComplete = (int) 34; break;
                case 64 : maskComplete = (int) 242; break;
                case 65 : maskComplete = (int) 107; break;
                case 66 : maskComplete = (int) 96; break;
                case 67 : maskComplete = (int) 227; break;
                case 68 : maskComplete = (int) 243; break;
                case 69 : maskComplete = (int) 126; break;
                case 70 : maskComplete = (int) 134; break;
                case 71 : maskComplete = (int) 140; break;
                case 72 : maskComplete = (int) 105; break;
                case 73 : maskComplete = (int) 77; break;
                case 74 : maskComplete = (int) 216; break;
                case 75 : maskComplete = (int) 141; break;
                case 76 : maskComplete = (int) 249; break;
                case 77 : maskComplete = (int) 252; break;
                case 78 : maskComplete = (int) 87; break;
                case 79 : maskComplete = (int) 41; break;
                case 80 : maskComplete = (int) 196; break;
                case 81 : maskComplete = (int) 29; break;
                case 82 : maskComplete = (int) 167; break;
                case 83 : maskComplete = (int) 146; break;
                case 84 : maskComplete = (int) 232; break;
                case 85 : maskComplete = (int) 53; break;
                case 86 : maskComplete = (int) 48; break;
                case 87 : maskComplete = (int) 7; break;
                case 88 : maskComplete = (int) 194; break;
                case 89 : maskComplete = (int) 152; break;
                case 90 : maskComplete = (int) 17; break;
                case 91 : maskComplete = (int) 55; break;
                case 92 : maskComplete = (int) 200; break;
                case 93 : maskComplete = (int) 155; break;
                case 94 : maskComplete = (int) 225; break;
                case 95 : maskComplete = (int) 64; break;
                case 96 : maskComplete = (int) 10; break;
                case 97 : maskComplete = (int) 171; break;
                case 98 : maskComplete = (int) 117; break;
                case 99 : maskComplete = (int) 20; break;
                case 100 : maskComplete = (int) 62; break;
                case 101 : maskComplete = (int) 66; break;
                case 102 : maskComplete = (int) 158; break;
                case 103 : maskComplete = (int) 120; break;
                case 104 : maskComplete = (int) 133; break;
                case 105 : maskComplete = (int) 157; break;
                case 106 : maskComplete = (int) 2; break;
                case 107 : maskComplete = (int) 172; break;
                case 108 : maskComplete = (int) 18; break;
                case 109 : maskComplete = (int) 130; break;
                case 110 : maskComplete = (int) 213; break;
                case 111 : maskComplete = (int) 161; break;
                case 112 : maskComplete = (int) 148; break;
                case 113 : maskComplete = (int) 46; break;
                case 114 : maskComplete = (int) 136; break;
                case 115 : maskComplete = (int) 12; break;
                case 116 : maskComplete = (int) 103; break;
                case 117 : maskComplete = (int) 58; break;
                case 118 : maskComplete = (int) 193; break;
                case 119 : maskComplete = (int) 175; break;
                case 120 : maskComplete = (int) 88; break;
                case 121 : maskComplete = (int) 123; break;
                case 122 : maskComplete = (int) 79; break;
                case 123 : maskComplete = (int) 197; break;
                case 124 : maskComplete = (int) 27; break;
                case 125 : maskComplete = (int) 99; break;
                case 126 : maskComplete = (int) 38; break;
                case 127 : maskComplete = (int) 51; break;
                case 128 : maskComplete = (int) 241; break;
                case 129 : maskComplete = (int) 104; break;
                case 130 : maskComplete = (int) 24; break;
                case 131 : maskComplete = (int) 226; break;
                case 132 : maskComplete = (int) 112; break;
                case 133 : maskComplete = (int) 9; break;
                case 134 : maskComplete = (int) 235; break;
                case 135 : maskComplete = (int) 177; break;
                case 136 : maskComplete = (int) 236; break;
                case 137 : maskComplete = (int) 192; break;
                case 138 : maskComplete = (int) 31; break;
                case 139 : maskComplete = (int) 106; break;
                case 140 : maskComplete = (int) 229; break;
                case 141 : maskComplete = (int) 198; break;
                case 142 : maskComplete = (int) 189; break;
                case 143 : maskComplete = (int) 228; break;
                case 144 : maskComplete = (int) 47; break;
                case 145 : maskComplete = (int) 97; break;
                case 146 : maskComplete = (int) 60; break;
                case 147 : maskComplete = (int) 109; break;
                case 148 : maskComplete = (int) 56; break;
                case 149 : maskComplete = (int) 223; break;
                case 150 : maskComplete = (int) 149; break;
                case 151 : maskComplete = (int) 65; break;
                case 152 : maskComplete = (int) 59; break;
                case 153 : maskComplete = (int) 132; break;
                case 154 : maskComplete = (int) 80; break;
                case 155 : maskComplete = (int) 26; break;
                case 156 : maskComplete = (int) 154; break;
                case 157 : maskComplete = (int) 206; break;
                case 158 : maskComplete = (int) 165; break;
                case 159 : maskComplete = (int) 212; break;
                case 160 : maskComplete = (int) 71; break;
                case 161 : maskComplete = (int) 54; break;
                case 162 : maskComplete = (int) 219; break;
                case 163 : maskComplete = (int) 93; break;
                case 164 : maskComplete = (int) 90; break;
                case 165 : maskComplete = (int) 16; break;
                case 166 : maskComplete = (int) 204; break;
                case 167 : maskComplete = (int) 221; break;
                case 168 : maskComplete = (int) 52; break;
                case 169 : maskComplete = (int) 244; break;
                case 170 : maskComplete = (int) 153; break;
                case 171 : maskComplete = (int) 68; break;
                case 172 : maskComplete = (int) 113; break;
                case 173 : maskComplete = (int) 248; break;
                case 174 : maskComplete = (int) 101; break;
                case 175 : maskComplete = (int) 43; break;
                case 176 : maskComplete = (int) 11; break;
                case 177 : maskComplete = (int) 182; break;
                case 178 : maskComplete = (int) 143; break;
                case 179 : maskComplete = (int) 67; break;
                case 180 : maskComplete = (int) 94; break;
                case 181 : maskComplete = (int) 245; break;
                case 182 : maskComplete = (int) 121; break;
                case 183 : maskComplete = (int) 75; break;
                case 184 : maskComplete = (int) 162; break;
                case 185 : maskComplete = (int) 30; break;
                case 186 : maskComplete = (int) 159; break;
                case 187 : maskComplete = (int) 163; break;
                case 188 : maskComplete = (int) 208; break;
                case 189 : maskComplete = (int) 15; break;
                case 190 : maskComplete = (int) 89; break;
                case 191 : maskComplete = (int) 84; break;
                case 192 : maskComplete = (int) 234; break;
                case 193 : maskComplete = (int) 23; break;
                case 194 : maskComplete = (int) 139; break;
                case 195 : maskComplete = (int) 250; break;
                case 196 : maskComplete = (int) 201; break;
                case 197 : maskComplete = (int) 168; break;
                case 198 : maskComplete = (int) 0; break;
                case 199 : maskComplete = (int) 116; break;
                case 200 : maskComplete = (int) 180; break;
                case 201 : maskComplete = (int) 5; break;
                case 202 : maskComplete = (int) 176; break;
                case 203 : maskComplete = (int) 4; break;
                case 204 : maskComplete = (int) 33; break;
                case 205 : maskComplete = (int) 63; break;
                case 206 : maskComplete = (int) 40; break;
                case 207 : maskComplete = (int) 217; break;
                case 208 : maskComplete = (int) 233; break;
                case 209 : maskComplete = (int) 74; break;
                case 210 : maskComplete = (int) 127; break;
                case 211 : maskComplete = (int) 202; break;
                case 212 : maskComplete = (int) 78; break;
                case 213 : maskComplete = (int) 6; break;
                case 214 : maskComplete = (int) 240; break;
                case 215 : maskComplete = (int) 69; break;
                case 216 : maskComplete = (int) 160; break;
                case 217 : maskComplete = (int) 25; break;
                case 218 : maskComplete = (int) 220; break;
                case 219 : maskComplete = (int) 181; break;
                case 220 : maskComplete = (int) 247; break;
                case 221 : maskComplete = (int) 129; break;
                case 222 : maskComplete = (int) 73; break;
                case 223 : maskComplete = (int) 170; break;
                case 224 : maskComplete = (int) 205; break;
                case 225 : maskComplete = (int) 222; break;
                case 226 : maskComplete = (int) 35; break;
                case 227 : maskComplete = (int) 178; break;
                case 228 : maskComplete = (int) 61; break;
                case 229 : maskComplete = (int) 137; break;
                case 230 : maskComplete = (int) 37; break;
                case 231 : maskComplete = (int) 142; break;
                case 232 : maskComplete = (int) 110; break;
                case 233 : maskComplete = (int) 183; break;
                case 234 : maskComplete = (int) 122; break;
                case 235 : maskComplete = (int) 19; break;
                case 236 : maskComplete = (int) 135; break;
                case 237 : maskComplete = (int) 36; break;
                case 238 : maskComplete = (int) 114; break;
                case 239 : maskComplete = (int) 230; break;
                case 240 : maskComplete = (int) 44; break;
                case 241 : maskComplete = (int) 83; break;
                case 242 : maskComplete = (int) 211; break;
                case 243 : maskComplete = (int) 179; break;
                case 244 : maskComplete = (int) 118; break;
                case 245 : maskComplete = (int) 95; break;
                case 246 : maskComplete = (int) 231; break;
                case 247 : maskComplete = (int) 13; break;
                case 248 : maskComplete = (int) 224; break;
                case 249 : maskComplete = (int) 186; break;
                case 250 : maskComplete = (int) 246; break;
                case 251 : maskComplete = (int) 188; break;
                case 252 : maskComplete = (int) 210; break;
                case 253 : maskComplete = (int) 254; break;
                case 254 : maskComplete = (int) 166; break;
                default: maskComplete = (int) 128; break;
            }

            int mask = operationalKey ^ staticKey;
            int maskLow = (mask & 0xFF) - maskComplete;
            if (maskLow < 0) {
                maskLow += 256;
            }
            int maskHigh = ((mask & 0xFFFF) >>> 8) - maskComplete;
            if (maskHigh < 0) {
                maskHigh += 256;
            }

            for (int charIndex = 0; charIndex < chars.length; charIndex++)
            {
                if (charIndex % 2 == 0)
                {
                    chars[charIndex] ^= maskLow;
                    int shift = maskLow >>> 3 | maskLow << 5;
                    maskLow = ((shift ^ (int) chars[charIndex]) & 0xFF);
                }
                else
                {
                    chars[charIndex] ^= maskHigh;
                    int shift = maskHigh >>> 3 | maskHigh << 5;
                    maskHigh = ((shift ^ (int) chars[charIndex]) & 0xFF);
                }
            }
            decodedStrings[seed] = new String(chars).intern();
        }
        return decodedStrings[seed];
    }

      // Unpacks the length-prefixed string table, first with salt 60, then with salt 99.
      static
      {
        String[] table = new String[4];
        int count = 0;
        String blocks = "";
        int blocSize = ""
                .length();
        char blockStartPtr = '\u0003';
        int offset = -1;
        int salt = 60;
        boolean lastBlocks = false;
        for (;;)
        {
            offset++;
            char[] str = blocks.substring(offset, offset + blockStartPtr).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 106;
                        break;
                    case 4:
                        key = 79;
                        break;
                    case 5:
                        key = 109;
                        break;
                    default:
                        key = 43;
                        break;
                }
                str[pos] = (char) (str[pos] ^ (salt ^ key));
                pos++;
            } while (pos < str.length);
            final String decoded = new String(str).intern();
            table[count++] = decoded;
            if ((offset += blockStartPtr) < blocSize) {
                blockStartPtr = blocks.charAt(offset);
                continue;
            }
            if (lastBlocks) {
                break;
            }
            blocks = "";
            blocSize = ""
                    .length();
            blockStartPtr = '\u001f';
            offset = -1;
            salt = 99;
            lastBlocks = true;
        }
        encodedStrings = table;
        decodedStrings = new String[4];
    }
}
