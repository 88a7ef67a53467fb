package com.jetbrains.codeWithMe.crypto.bignum;

import com.intellij.ide.l.Q;
import com.jetbrains.codeWithMe.model.CallDispatcher;
import com.jetbrains.shaded.security.provider.core.crypto.CodecException;
import com.jetbrains.shaded.security.provider.core.crypto.Parameters;
import com.jetbrains.shaded.security.provider.core.crypto.Request;
import com.jetbrains.shaded.security.provider.core.crypto.constraints.Packet;
import com.jetbrains.shaded.security.provider.core.crypto.params.IntegerValue;
import com.jetbrains.shaded.security.provider.core.crypto.params.RsaKeyParams;
import com.jetbrains.shaded.security.provider.core.crypto.params.Wrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class BigIntegerCodec {

    private RsaKeyParams keyParams;
    private boolean forEncryption;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Unpacks the masked string table; every chunk is prefixed by its length.
    static {
        String[] strings = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0003';
        int position = -1;
        int xorSeed = 100;
        boolean lastTable = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int pattern;
                switch (index % 7) {
                    case 0:
                        pattern = 10;
                        break;
                    case 1:
                        pattern = 8;
                        break;
                    case 2:
                        pattern = 109;
                        break;
                    case 3:
                        pattern = 44;
                        break;
                    case 4:
                        pattern = 64;
                        break;
                    case 5:
                        pattern = 117;
                        break;
                    default:
                        pattern = 93;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorSeed ^ pattern));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastTable) {
                encryptedStrings = strings;
                decodedStrings = new String[4];
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u001f';
            position = -1;
            xorSeed = 7;
            lastTable = true;
        }
    }

    public void init(boolean forEncryption, long callKey, Request params) throws Throwable {
        long unwrapKey = callKey ^ 0x21fc06b9b795L;
        long keyValueKey = callKey ^ 0x4c1224336951L;
        long ratingKey = callKey ^ 0xe023c0c7922L;
        long ratingHigh = ratingKey >>> 32;
        int ratingLow = (int) (ratingKey << 32 >>> 32);
        long keyFlagKey = callKey ^ 0x675838a11afdL;
        long selectKey = callKey ^ 0x4b84ee8370c7L;
        long packetKey = callKey ^ 0xa9a33b8e1f4L;
        long checkKey = callKey ^ 0x702fdc54ab16L;
        long checkHigh = checkKey >>> 32;
        int checkLow = (int) (checkKey << 32 >>> 32);
        String trace = Trace.get();
        int keyRating;
        boolean wrapped = params instanceof Wrapper;
        if (trace != null) {
            keyRating = wrapped ? 1 : 0;
        } else {
            if (wrapped) {
                Wrapper wrapper = (Wrapper) params;
                Object[] unwrapArgs = CallDispatcher.args(unwrapKey);
                Method unwrap = CallDispatcher.method(-7324837547419114716L, callKey);
                try {
                    params = (Request) unwrap.invoke(wrapper, unwrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CallDispatcher.field(-7279804414281473177L, callKey).setBoolean(this, forEncryption);
            RsaKeyParams rsaKey = (RsaKeyParams) params;
            CallDispatcher.field(-7279860333675525041L, callKey).set(this, rsaKey);
            Object storedKey = CallDispatcher.field(-7279860333675525041L, callKey).get(this);
            Object[] keyValueArgs = CallDispatcher.args(keyValueKey);
            Method keyValueMethod = CallDispatcher.method(-7280068333136254883L, callKey);
            Object keyValue;
            try {
                keyValue = keyValueMethod.invoke(storedKey, keyValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] ratingArgs = CallDispatcher.args(ratingHigh, keyValue, ratingLow);
            Method ratingMethod = CallDispatcher.method(-7280940150526250771L, callKey);
            try {
                keyRating = (Integer) ratingMethod.invoke(null, ratingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        int rating = keyRating;
        Object storedKey = CallDispatcher.field(-7279860333675525041L, callKey).get(this);
        Object[] keyFlagArgs = CallDispatcher.args(keyFlagKey);
        Method keyFlagMethod = CallDispatcher.method(-7324905751873496250L, callKey);
        boolean keyFlag;
        try {
            keyFlag = (Boolean) keyFlagMethod.invoke(storedKey, keyFlagArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] selectArgs = CallDispatcher.args(selectKey, keyFlag, forEncryption);
        Method selectMethod = CallDispatcher.method(-7281042092490245506L, callKey);
        Parameters parameters;
        try {
            parameters = (Parameters) selectMethod.invoke(this, selectArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Packet packet = new Packet(decodeString(-1542038550 - 1131, 1542038550 + 7935,
                (int) callKey), rating, (RsaKeyParams) CallDispatcher.field(-7279860333675525041L, callKey).get(this), packetKey, parameters);
        Object[] checkArgs = CallDispatcher.args(checkHigh, checkLow, packet);
        Method checkMethod = CallDispatcher.method(-7281135211667694664L, callKey);
        try {
            checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        String marker = Q.l();
        if (callKey >= 0L) {
            if (marker == null) {
                return;
            }
            marker = "";
        }
        Trace.set(marker);
    }

    public int magnitudeLength(long callKey) throws Throwable {
        long valueKey = callKey ^ 0x25fe27b1eecbL;
        String trace = Trace.get();
        Object storedKey = CallDispatcher.field(2117488372977159125L, callKey).get(this);
        Object[] valueArgs = CallDispatcher.args(valueKey);
        Method valueMethod = CallDispatcher.method(2117370773920640967L, callKey);
        Object keyValue;
        try {
            keyValue = valueMethod.invoke(storedKey, valueArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] noArgs = CallDispatcher.noArgs();
        Method bitsMethod = CallDispatcher.method(1933516425333739521L, callKey);
        int bits;
        try {
            bits = (Integer) bitsMethod.invoke(keyValue, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int encrypting = CallDispatcher.field(2117423655346251005L, callKey).getBoolean(this) ? 1 : 0;
        if (trace != null) {
            return encrypting;
        }
        if (encrypting != 0) {
            return (bits + 7) / 8 - 1;
        }
        return (bits + 7) / 8;
    }

    public int encodedLength(long callKey) throws Throwable {
        long valueKey = callKey ^ 0x285d35ce5f5L;
        String trace = Trace.get();
        Object storedKey = CallDispatcher.field(1611430013444276459L, callKey).get(this);
        Object[] valueArgs = CallDispatcher.args(valueKey);
        Method valueMethod = CallDispatcher.method(1611249610154075385L, callKey);
        Object keyValue;
        try {
            keyValue = valueMethod.invoke(storedKey, valueArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] noArgs = CallDispatcher.noArgs();
        Method bitsMethod = CallDispatcher.method(1291158197377932095L, callKey);
        int bits;
        try {
            bits = (Integer) bitsMethod.invoke(keyValue, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int encrypting = CallDispatcher.field(1611372650922323907L, callKey).getBoolean(this) ? 1 : 0;
        if (trace != null) {
            return encrypting;
        }
        if (encrypting != 0) {
            return (bits + 7) / 8;
        }
        return (bits + 7) / 8 - 1;
    }

    public BigInteger decodeBigInteger(long callKey, byte[] input, int inOff, int inLen, int keyPart) throws Throwable {
        long mixedKey = callKey << 32 | (long) keyPart << 32 >>> 32;
        long sizeKey = mixedKey ^ 0x639fdc35d5bL;
        long boundKey = mixedKey ^ 0x23c7da72b390L;
        String trace = Trace.get();
        int value = inLen;
        Object[] sizeArgs = CallDispatcher.args(sizeKey);
        Method sizeMethod = CallDispatcher.method(4627792355922463012L, mixedKey);
        int blockSize;
        try {
            blockSize = (Integer) sizeMethod.invoke(this, sizeArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int limit = blockSize + 1;
        if (keyPart < 0 && trace == null) {
            if (value > limit) {
                throw passThrough(new CodecException(decodeString(1515693480 - 6121, 1515693480 + 6583, (int) mixedKey)));
            }
            value = inLen;
            // the size is queried again only for a positive call key
            Object size = trace;
            if (callKey > 0L) {
                Object[] againArgs = CallDispatcher.args(sizeKey);
                Method againMethod = CallDispatcher.method(4627792355922463012L, mixedKey);
                try {
                    size = againMethod.invoke(this, againArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            limit = ((Integer) size).intValue() + 1;
        }
        if (value != limit) {
            value = inOff;
        } else {
            value = CallDispatcher.field(4627905607854160294L, mixedKey).getBoolean(this) ? 1 : 0;
            if (callKey >= 0L && trace == null) {
                if (value == 0) {
                    throw passThrough(new CodecException(decodeString(1515693480 - 6124, -1515693480 - 2830, (int) mixedKey)));
                }
                value = inOff;
            }
        }
        byte[] block;
        if (trace == null && value == 0 && inLen == input.length) {
            block = input;
        } else {
            if (trace == null) {
                value = inLen;
            }
            block = new byte[value];
            Object[] copyArgs = CallDispatcher.args(input, inOff, block, 0, inLen);
            Method copyMethod = CallDispatcher.method(4648514262911717375L, mixedKey);
            try {
                copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (keyPart > 0 || trace != null) {
                String marker = keyPart <= 0 ? "" : trace;
                Q.V(marker);
                block = input;
            }
        }
        BigInteger result = new BigInteger(1, block);
        Object bound = trace;
        if (keyPart < 0) {
            if (bound != null) {
                return result;
            }
            Object storedKey = CallDispatcher.field(4627961321102612110L, mixedKey).get(this);
            Object[] boundArgs = CallDispatcher.args(boundKey);
            Method boundMethod = CallDispatcher.method(4627852936093250204L, mixedKey);
            try {
                bound = boundMethod.invoke(storedKey, boundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        Object[] compareArgs = CallDispatcher.args(bound);
        Method compareMethod = CallDispatcher.method(5156350655925757655L, mixedKey);
        int comparison;
        try {
            comparison = (Integer) compareMethod.invoke(result, compareArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        if (comparison < 0) {
            return result;
        }
        throw passThrough(new CodecException(decodeString(1515693480 - 6124, -1515693480 - 2830, (int) mixedKey)));
    }

    public byte[] encodeBigInteger(long callKey, BigInteger value, int keyPart) throws Throwable {
        long mixedKey = callKey << 32 | (long) keyPart << 32 >>> 32;
        long sizeKey = mixedKey ^ 0x26797d9d0b07L;
        String trace = Trace.get();
        Object[] noArgs = CallDispatcher.noArgs();
        Method toBytesMethod = CallDispatcher.method(2115744635702278602L, mixedKey);
        byte[] bytes;
        try {
            bytes = (byte[]) toBytesMethod.invoke(value, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int selector = CallDispatcher.field(2115452237283861700L, mixedKey).getBoolean(this) ? 1 : 0;
        if (keyPart < 0 && trace == null) {
            if (selector != 0) {
                if (bytes[0] == 0) {
                    Object[] sizeArgs = CallDispatcher.args(sizeKey);
                    Method sizeMethod = CallDispatcher.method(2115052263406714760L, mixedKey);
                    int size;
                    try {
                        size = (Integer) sizeMethod.invoke(this, sizeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (bytes.length > size) {
                        byte[] trimmed = new byte[bytes.length - 1];
                        Object[] copyArgs = CallDispatcher.args(bytes, 1, trimmed, 0, trimmed.length);
                        Method copyMethod = CallDispatcher.method(2152949512141001373L, mixedKey);
                        try {
                            copyMethod.invoke(null, copyArgs);
                            return trimmed;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                Object[] limitArgs = CallDispatcher.args(sizeKey);
                Method limitMethod = CallDispatcher.method(2115052263406714760L, mixedKey);
                int limit;
                try {
                    limit = (Integer) limitMethod.invoke(this, limitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (bytes.length < limit) {
                    Object[] paddedSizeArgs = CallDispatcher.args(sizeKey);
                    Method paddedSizeMethod = CallDispatcher.method(2115052263406714760L, mixedKey);
                    int paddedSize;
                    try {
                        paddedSize = (Integer) paddedSizeMethod.invoke(this, paddedSizeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    byte[] padded = new byte[paddedSize];
                    Object[] copyArgs = CallDispatcher.args(bytes, 0, padded, padded.length - bytes.length, bytes.length);
                    Method copyMethod = CallDispatcher.method(2152949512141001373L, mixedKey);
                    try {
                        copyMethod.invoke(null, copyArgs);
                        return padded;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return bytes;
            }
            selector = bytes[0];
        }
        byte[] result;
        if (trace == null && selector == 0) {
            result = new byte[bytes.length - 1];
            Object[] copyArgs = CallDispatcher.args(bytes, 1, result, 0, result.length);
            Method copyMethod = CallDispatcher.method(2152949512141001373L, mixedKey);
            try {
                copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (callKey <= 0L) {
                return result;
            }
        } else {
            result = new byte[trace != null ? selector : bytes.length];
            Object[] copyArgs = CallDispatcher.args(bytes, 0, result, 0, result.length);
            Method copyMethod = CallDispatcher.method(2152949512141001373L, mixedKey);
            try {
                copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        // clear the intermediate array before handing out the copy
        Object[] wipeArgs = CallDispatcher.args(bytes, (byte) 0);
        Method wipeMethod = CallDispatcher.method(2161097290827061023L, mixedKey);
        try {
            wipeMethod.invoke(null, wipeArgs);
            return result;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public BigInteger reduceModulo(BigInteger input, long callKey) throws Throwable {
        long publicExponentKey = callKey ^ 0xdfd687fba3L;
        long primePKey = callKey ^ 0x54ad1a5897bL;
        long primeQKey = callKey ^ 0x89c34e4560aL;
        long exponentPKey = callKey ^ 0x4d85988c1a2eL;
        long exponentQKey = callKey ^ 0x195f226f67ffL;
        long coefficientKey = callKey ^ 0x251ffa52fac6L;
        long modulusKey = callKey ^ 0x6610600dad84L;
        long exponentKey = callKey ^ 0x351ae561f8cfL;
        String trace = Trace.get();
        RsaKeyParams storedKey = (RsaKeyParams) CallDispatcher.field(6786246903495297178L, callKey).get(this);
        if (trace != null || storedKey instanceof IntegerValue) {
            if (trace == null) {
                storedKey = (RsaKeyParams) CallDispatcher.field(6786246903495297178L, callKey).get(this);
            }
            // split computation over the two factors, verified afterwards
            IntegerValue crtKey = (IntegerValue) storedKey;
            Object[] publicExponentArgs = CallDispatcher.args(publicExponentKey);
            Method publicExponentMethod = CallDispatcher.method(6785837920934978409L, callKey);
            BigInteger publicExponent;
            try {
                publicExponent = (BigInteger) publicExponentMethod.invoke(crtKey, publicExponentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (trace != null) {
                return publicExponent;
            }
            if (publicExponent != null) {
                Object[] primePArgs = CallDispatcher.args(primePKey);
                Method primePMethod = CallDispatcher.method(6786063828804232958L, callKey);
                BigInteger primeP;
                try {
                    primeP = (BigInteger) primePMethod.invoke(crtKey, primePArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] primeQArgs = CallDispatcher.args(primeQKey);
                Method primeQMethod = CallDispatcher.method(6785975687105752355L, callKey);
                BigInteger primeQ;
                try {
                    primeQ = (BigInteger) primeQMethod.invoke(crtKey, primeQArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] exponentPArgs = CallDispatcher.args(exponentPKey);
                Method exponentPMethod = CallDispatcher.method(6786727320309390481L, callKey);
                BigInteger exponentP;
                try {
                    exponentP = (BigInteger) exponentPMethod.invoke(crtKey, exponentPArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] exponentQArgs = CallDispatcher.args(exponentQKey);
                Method exponentQMethod = CallDispatcher.method(6786656460915664804L, callKey);
                BigInteger exponentQ;
                try {
                    exponentQ = (BigInteger) exponentQMethod.invoke(crtKey, exponentQArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] coefficientArgs = CallDispatcher.args(coefficientKey);
                Method coefficientMethod = CallDispatcher.method(6786912874457022716L, callKey);
                BigInteger coefficient;
                try {
                    coefficient = (BigInteger) coefficientMethod.invoke(crtKey, coefficientArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] reducePArgs = CallDispatcher.args(primeP);
                Method reducePMethod = CallDispatcher.method(6786841819549176481L, callKey);
                Object reducedP;
                try {
                    reducedP = reducePMethod.invoke(input, reducePArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] powerPArgs = CallDispatcher.args(exponentP, primeP);
                Method powerPMethod = CallDispatcher.method(6456729570124473510L, callKey);
                BigInteger partP;
                try {
                    partP = (BigInteger) powerPMethod.invoke(reducedP, powerPArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] reduceQArgs = CallDispatcher.args(primeQ);
                Method reduceQMethod = CallDispatcher.method(6786841819549176481L, callKey);
                Object reducedQ;
                try {
                    reducedQ = reduceQMethod.invoke(input, reduceQArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] powerQArgs = CallDispatcher.args(exponentQ, primeQ);
                Method powerQMethod = CallDispatcher.method(6456729570124473510L, callKey);
                BigInteger partQ;
                try {
                    partQ = (BigInteger) powerQMethod.invoke(reducedQ, powerQArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] differenceArgs = CallDispatcher.args(partQ);
                Method differenceMethod = CallDispatcher.method(6809854326670529300L, callKey);
                BigInteger difference;
                try {
                    difference = (BigInteger) differenceMethod.invoke(partP, differenceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] scaleArgs = CallDispatcher.args(coefficient);
                Method scaleMethod = CallDispatcher.method(6456984471164465258L, callKey);
                BigInteger scaled;
                try {
                    scaled = (BigInteger) scaleMethod.invoke(difference, scaleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] reduceArgs = CallDispatcher.args(primeP);
                Method reduceMethod = CallDispatcher.method(6456092916996550603L, callKey);
                BigInteger reduced;
                try {
                    reduced = (BigInteger) reduceMethod.invoke(scaled, reduceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] liftArgs = CallDispatcher.args(primeQ);
                Method liftMethod = CallDispatcher.method(6456984471164465258L, callKey);
                Object lifted;
                try {
                    lifted = liftMethod.invoke(reduced, liftArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] combineArgs = CallDispatcher.args(partQ);
                Method combineMethod = CallDispatcher.method(6456479594929590602L, callKey);
                BigInteger result;
                try {
                    result = (BigInteger) combineMethod.invoke(lifted, combineArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] modulusArgs = CallDispatcher.args(modulusKey);
                Method modulusMethod = CallDispatcher.method(6786126867111423112L, callKey);
                Object modulus;
                try {
                    modulus = modulusMethod.invoke(crtKey, modulusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] checkArgs = CallDispatcher.args(publicExponent, modulus);
                Method checkMethod = CallDispatcher.method(6456729570124473510L, callKey);
                BigInteger check;
                try {
                    check = (BigInteger) checkMethod.invoke(result, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object verification = check;
                if (callKey >= 0L) {
                    Object[] equalsArgs = CallDispatcher.args(input);
                    Method equalsMethod = CallDispatcher.method(6455963893039908796L, callKey);
                    Object checked = verification;
                    try {
                        verification = equalsMethod.invoke(checked, equalsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                boolean verified = (Boolean) verification;
                if (verified) {
                    return result;
                }
                throw new IllegalStateException(decodeString(-534241320 - -29649, -534241320 - -(char) -32355, (int) callKey));
            }
        }
        Object exponentOwner = CallDispatcher.field(6786246903495297178L, callKey).get(this);
        Object[] exponentArgs = CallDispatcher.args(exponentKey);
        Method exponentMethod = CallDispatcher.method(6786444376132870792L, callKey);
        Object exponent;
        try {
            exponent = exponentMethod.invoke(exponentOwner, exponentArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object modulusOwner = CallDispatcher.field(6786246903495297178L, callKey).get(this);
        Object[] modulusArgs = CallDispatcher.args(modulusKey);
        Method modulusMethod = CallDispatcher.method(6786126867111423112L, callKey);
        Object modulus;
        try {
            modulus = modulusMethod.invoke(modulusOwner, modulusArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] powerArgs = CallDispatcher.args(exponent, modulus);
        Method powerMethod = CallDispatcher.method(6456729570124473510L, callKey);
        try {
            return (BigInteger) powerMethod.invoke(input, powerArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private Parameters selectParameters(long callKey, boolean keyFlag, boolean forEncryption) throws IllegalAccessException {
        String trace = Trace.get();
        boolean first = keyFlag;
        if (callKey >= 0L && trace == null) {
            first = keyFlag && forEncryption;
        }
        boolean second = keyFlag;
        if (callKey >= 0L && trace == null) {
            second = !keyFlag && forEncryption;
        }
        boolean third = keyFlag;
        if (trace == null) {
            third = callKey > 0L ? !keyFlag && !forEncryption : !keyFlag;
        }
        boolean choice = first;
        if (callKey > 0L && trace == null) {
            if (choice) {
                return (Parameters) CallDispatcher.field(-1568147551633453098L, callKey).get(null);
            }
            choice = second;
        }
        if (trace == null) {
            if (choice) {
                return (Parameters) CallDispatcher.field(-1568290664057683678L, callKey).get(null);
            }
            choice = third;
        }
        if (choice) {
            return (Parameters) CallDispatcher.field(-1570883055360532222L, callKey).get(null);
        }
        return (Parameters) CallDispatcher.field(-1568186368239712248L, callKey).get(null);
    }

    private static CodecException passThrough(CodecException exception) {
        return exception;
    }

    // Decodes a table entry on first use and caches it.
    private static String decodeString(int slot, int mask, int key) {
        int index = (slot ^ key ^ 0xffffc953) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 68; break;
                case 1: shift = 22; break;
                case 2: shift = 232; break;
                case 3: shift = 118; break;
                case 4: shift = 73; break;
                case 5: shift = 224; break;
                case 6: shift = 30; break;
                case 7: shift = 95; break;
                case 8: shift = 249; break;
                case 9: shift = 196; break;
                case 10: shift = 33; break;
                case 11: shift = 116; break;
                case 12: shift = 201; break;
                case 13: shift = 28; break;
                case 14: shift = 218; break;
                case 15: shift = 25; break;
                case 16: shift = 205; break;
                case 17: shift = 84; break;
                case 18: shift = 72; break;
                case 19: shift = 5; break;
                case 20: shift = 144; break;
                case 21: shift = 211; break;
                case 22: shift = 101; break;
                case 23: shift = 247; break;
                case 24: shift = 210; break;
                case 25: shift = 217; break;
                case 26: shift = 245; break;
                case 27: shift = 181; break;
                case 28: shift = 216; break;
                case 29: shift = 83; break;
                case 30: shift = 57; break;
                case 31: shift = 6; break;
                case 32: shift = 223; break;
                case 33: shift = 229; break;
                case 34: shift = 228; break;
                case 35: shift = 55; break;
                case 36: shift = 104; break;
                case 37: shift = 163; break;
                case 38: shift = 3; break;
                case 39: shift = 250; break;
                case 40: shift = 145; break;
                case 41: shift = 69; break;
                case 42: shift = 135; break;
                case 43: shift = 189; break;
                case 44: shift = 233; break;
                case 45: shift = 54; break;
                case 46: shift = 132; break;
                case 47: shift = 215; break;
                case 48: shift = 14; break;
                case 49: shift = 153; break;
                case 50: shift = 178; break;
                case 51: shift = 115; break;
                case 52: shift = 35; break;
                case 53: shift = 184; break;
                case 54: shift = 66; break;
                case 55: shift = 193; break;
                case 56: shift = 227; break;
                case 57: shift = 112; break;
                case 58: shift = 89; break;
                case 59: shift = 20; break;
                case 60: shift = 99; break;
                case 61: shift = 40; break;
                case 62: shift = 8; break;
                case 63: shift = 128; break;
                case 64: shift = 39; break;
                case 65: shift = 21; break;
                case 66: shift = 62; break;
                case 67: shift = 32; break;
                case 68: shift = 254; break;
                case 69: shift = 185; break;
                case 70: shift = 142; break;
                case 71: shift = 147; break;
                case 72: shift = 129; break;
                case 73: shift = 70; break;
                case 74: shift = 16; break;
                case 75: shift = 108; break;
                case 76: shift = 52; break;
                case 77: shift = 50; break;
                case 78: shift = 199; break;
                case 79: shift = 47; break;
                case 80: shift = 78; break;
                case 81: shift = 45; break;
                case 82: shift = 59; break;
                case 83: shift = 168; break;
                case 84: shift = 120; break;
                case 85: shift = 157; break;
                case 86: shift = 220; break;
                case 87: shift = 214; break;
                case 88: shift = 11; break;
                case 89: shift = 77; break;
                case 90: shift = 207; break;
                case 91: shift = 239; break;
                case 92: shift = 76; break;
                case 93: shift = 121; break;
                case 94: shift = 204; break;
                case 95: shift = 86; break;
                case 96: shift = 190; break;
                case 97: shift = 29; break;
                case 98: shift = 37; break;
                case 99: shift = 231; break;
                case 100: shift = 88; break;
                case 101: shift = 75; break;
                case 102: shift = 92; break;
                case 103: shift = 124; break;
                case 104: shift = 26; break;
                case 105: shift = 46; break;
                case 106: shift = 38; break;
                case 107: shift = 151; break;
                case 108: shift = 136; break;
                case 109: shift = 221; break;
                case 110: shift = 7; break;
                case 111: shift = 183; break;
                case 112: shift = 234; break;
                case 113: shift = 236; break;
                case 114: shift = 200; break;
                case 115: shift = 103; break;
                case 116: shift = 60; break;
                case 117: shift = 161; break;
                case 118: shift = 162; break;
                case 119: shift = 176; break;
                case 120: shift = 49; break;
                case 121: shift = 126; break;
                case 122: shift = 98; break;
                case 123: shift = 15; break;
                case 124: shift = 80; break;
                case 125: shift = 119; break;
                case 126: shift = 85; break;
                case 127: shift = 125; break;
                case 128: shift = 114; break;
                case 129: shift = 148; break;
                case 130: shift = 4; break;
                case 131: shift = 197; break;
                case 132: shift = 93; break;
                case 133: shift = 79; break;
                case 134: shift = 18; break;
                case 135: shift = 36; break;
                case 136: shift = 170; break;
                case 137: shift = 208; break;
                case 138: shift = 191; break;
                case 139: shift = 111; break;
                case 140: shift = 31; break;
                case 141: shift = 156; break;
                case 142: shift = 252; break;
                case 143: shift = 91; break;
                case 144: shift = 159; break;
                case 145: shift = 140; break;
                case 146: shift = 43; break;
                case 147: shift = 23; break;
                case 148: shift = 133; break;
                case 149: shift = 146; break;
                case 150: shift = 131; break;
                case 151: shift = 141; break;
                case 152: shift = 194; break;
                case 153: shift = 137; break;
                case 154: shift = 164; break;
                case 155: shift = 102; break;
                case 156: shift = 188; break;
                case 157: shift = 106; break;
                case 158: shift = 10; break;
                case 159: shift = 175; break;
                case 160: shift = 97; break;
                case 161: shift = 213; break;
                case 162: shift = 134; break;
                case 163: shift = 192; break;
                case 164: shift = 177; break;
                case 165: shift = 13; break;
                case 166: shift = 248; break;
                case 167: shift = 109; break;
                case 168: shift = 241; break;
                case 169: shift = 225; break;
                case 170: shift = 198; break;
                case 171: shift = 12; break;
                case 172: shift = 113; break;
                case 173: shift = 179; break;
                case 174: shift = 230; break;
                case 175: shift = 82; break;
                case 176: shift = 226; break;
                case 177: shift = 169; break;
                case 178: shift = 152; break;
                case 179: shift = 56; break;
                case 180: shift = 242; break;
                case 181: shift = 240; break;
                case 182: shift = 237; break;
                case 183: shift = 24; break;
                case 184: shift = 174; break;
                case 185: shift = 143; break;
                case 186: shift = 219; break;
                case 187: shift = 105; break;
                case 188: shift = 238; break;
                case 189: shift = 172; break;
                case 190: shift = 0; break;
                case 191: shift = 182; break;
                case 192: shift = 81; break;
                case 193: shift = 171; break;
                case 194: shift = 138; break;
                case 195: shift = 27; break;
                case 196: shift = 87; break;
                case 197: shift = 74; break;
                case 198: shift = 90; break;
                case 199: shift = 96; break;
                case 200: shift = 203; break;
                case 201: shift = 187; break;
                case 202: shift = 255; break;
                case 203: shift = 155; break;
                case 204: shift = 165; break;
                case 205: shift = 44; break;
                case 206: shift = 107; break;
                case 207: shift = 222; break;
                case 208: shift = 65; break;
                case 209: shift = 243; break;
                case 210: shift = 246; break;
                case 211: shift = 94; break;
                case 212: shift = 61; break;
                case 213: shift = 235; break;
                case 214: shift = 167; break;
                case 215: shift = 19; break;
                case 216: shift = 180; break;
                case 217: shift = 17; break;
                case 218: shift = 212; break;
                case 219: shift = 63; break;
                case 220: shift = 58; break;
                case 221: shift = 71; break;
                case 222: shift = 154; break;
                case 223: shift = 186; break;
                case 224: shift = 34; break;
                case 225: shift = 158; break;
                case 226: shift = 110; break;
                case 227: shift = 123; break;
                case 228: shift = 9; break;
                case 229: shift = 166; break;
                case 230: shift = 160; break;
                case 231: shift = 2; break;
                case 232: shift = 209; break;
                case 233: shift = 202; break;
                case 234: shift = 41; break;
                case 235: shift = 51; break;
                case 236: shift = 122; break;
                case 237: shift = 206; break;
                case 238: shift = 251; break;
                case 239: shift = 48; break;
                case 240: shift = 149; break;
                case 241: shift = 195; break;
                case 242: shift = 244; break;
                case 243: shift = 64; break;
                case 244: shift = 150; break;
                case 245: shift = 253; break;
                case 246: shift = 67; break;
                case 247: shift = 1; break;
                case 248: shift = 53; break;
                case 249: shift = 42; break;
                case 250: shift = 130; break;
                case 251: shift = 100; break;
                case 252: shift = 139; break;
                case 253: shift = 117; break;
                case 254: shift = 127; break;
                default: shift = 173; break;
            }
            int mixed = mask ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
