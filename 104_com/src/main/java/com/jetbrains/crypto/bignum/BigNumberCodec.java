package com.jetbrains.crypto.bignum;

import com.intellij.ide.internal.AgreementContext;
import com.intellij.ide.internal.reflect.ReflectionHelper;
import com.jetbrains.internal.crypto.lib.core.cipher.CipherException;
import com.jetbrains.internal.crypto.lib.core.cipher.CipherParameters;
import com.jetbrains.internal.crypto.lib.core.cipher.CryptoOperation;
import com.jetbrains.internal.crypto.lib.core.cipher.params.ParametersWrapper;
import com.jetbrains.internal.crypto.lib.core.cipher.params.RsaPrivateCrtKeyParams;
import com.jetbrains.internal.crypto.lib.core.cipher.params.RsaPublicKeyParams;
import com.jetbrains.internal.crypto.lib.core.cipher.services.ServiceProperties;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class BigNumberCodec {

    private boolean signed;
    private RsaPublicKeyParams key;

    private static final String[] strings;
    private static final String[] decodedStrings;

    static {
        String[] encoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0003';
        int offset = -1;
        int seed = 16;
        boolean secondBlock = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            // each part is masked with the block seed and a rotating table value
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 4;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            encoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < packedLength) {
                partLength = packed.charAt(offset);
            } else if (!secondBlock) {
                packed = "";
                packedLength = packed.length();
                partLength = '\u001f';
                offset = -1;
                seed = 51;
                secondBlock = true;
            } else {
                break;
            }
        }
        strings = encoded;
        decodedStrings = new String[4];
    }

    public void setup(long kk,
            boolean signedNeedsZeroByte,
            CipherParameters cipherParameters) throws Throwable {
        long unwrapKey = kk ^ 0x51dd796ac284L;
        int unwrapHigh = (int) (unwrapKey >>> 48);
        int unwrapMiddle = (int) (unwrapKey << 16 >>> 32);
        int unwrapLow = (int) (unwrapKey << 48 >>> 48);
        long bitLengthKey = kk ^ 0x6ba986123bc0L;
        long strengthKey = kk ^ 0x194533f34d11L;
        int strengthHigh = (int) (strengthKey >>> 48);
        int strengthMiddle = (int) (strengthKey << 16 >>> 32);
        int strengthLow = (int) (strengthKey << 48 >>> 48);
        long privateCheckKey = kk ^ 0x92f4140ae0eL;
        int privateCheckHigh = (int) (privateCheckKey >>> 48);
        int privateCheckMiddle = (int) (privateCheckKey << 16 >>> 32);
        int privateCheckLow = (int) (privateCheckKey << 48 >>> 48);
        long operationKey = kk ^ 0x16e13bd10ff7L;
        long propertiesKey = kk ^ 0x2728f213e51fL;
        int propertiesHigh = (int) (propertiesKey >>> 48);
        int propertiesMiddle = (int) (propertiesKey << 16 >>> 32);
        int propertiesLow = (int) (propertiesKey << 48 >>> 48);
        long checkKey = kk ^ 0x6e93c9ffa54fL;
        String state = FlowControl.state();

        // holds the wrapper flag until the key strength is known
        int strength = cipherParameters instanceof ParametersWrapper ? 1 : 0;
        if (state != null) {
            if (strength != 0) {
                ParametersWrapper wrapper = (ParametersWrapper) cipherParameters;
                Object[] unwrapArgs = ReflectionHelper.args((char) unwrapHigh, unwrapMiddle, (char) unwrapLow);
                Method unwrap = ReflectionHelper.method(-3301787349049061511L, kk);
                try {
                    cipherParameters = (CipherParameters) unwrap.invoke(wrapper, unwrapArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            ReflectionHelper.field(-3295474190439121009L, kk).setBoolean(this, signedNeedsZeroByte);
            RsaPublicKeyParams keyParams = (RsaPublicKeyParams) cipherParameters;
            ReflectionHelper.field(-3295268791574371995L, kk).set(this, keyParams);
            Object storedKey = ReflectionHelper.field(-3295268791574371995L, kk).get(this);
            Object[] bitLengthArgs = ReflectionHelper.args(bitLengthKey);
            Method bitLengthSource = ReflectionHelper.method(-3295374590283902609L, kk);
            Object bitLengthValue;
            try {
                bitLengthValue = bitLengthSource.invoke(storedKey, bitLengthArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] strengthArgs = ReflectionHelper.args(bitLengthValue, (char) strengthHigh, strengthMiddle, (char) strengthLow);
            Method strengthOf = ReflectionHelper.method(-3190768134469580302L, kk);
            try {
                strength = (Integer) strengthOf.invoke(null, strengthArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }

        Object currentKey = ReflectionHelper.field(-3295268791574371995L, kk).get(this);
        Object[] privateCheckArgs = ReflectionHelper.args((char) privateCheckHigh, privateCheckMiddle, (char) privateCheckLow);
        Method privateCheck = ReflectionHelper.method(-3304989254372471675L, kk);
        boolean privateKey;
        try {
            privateKey = (Boolean) privateCheck.invoke(currentKey, privateCheckArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] operationArgs = ReflectionHelper.args(privateKey, operationKey, signedNeedsZeroByte);
        Method choose = ReflectionHelper.method(-3190572367872301126L, kk);
        CryptoOperation operation;
        try {
            operation = (CryptoOperation) choose.invoke(this, operationArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] propertiesArgs = ReflectionHelper.args(new ServiceProperties((char) propertiesHigh,
                decryptString(-61916756, -61919163, (int) kk), strength,
                (RsaPublicKeyParams) ReflectionHelper.field(-3295268791574371995L, kk).get(this),
                propertiesMiddle, (char) propertiesLow, operation), checkKey);
        Method checkProperties = ReflectionHelper.method(-3190674858567792593L, kk);
        try {
            checkProperties.invoke(null, propertiesArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }

        if (AgreementContext.current() == null) {
            FlowControl.setState("");
        }
    }

    public int byteLength(long kk) throws Throwable {
        long bitLengthKey = kk ^ 0x55eb85b1d7deL;
        String state = FlowControl.state();
        Object storedKey = ReflectionHelper.field(4493154525634661755L, kk).get(this);
        Object[] bitLengthArgs = ReflectionHelper.args(bitLengthKey);
        Method bitLengthSource = ReflectionHelper.method(4492978375444692337L, kk);
        Object bitLengthValue;
        try {
            bitLengthValue = bitLengthSource.invoke(storedKey, bitLengthArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        Method bitLengthOf = ReflectionHelper.method(4167895365365572706L, kk);
        int bitLength;
        try {
            bitLength = (Integer) bitLengthOf.invoke(bitLengthValue, noArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        int flag = ReflectionHelper.field(4492940880512783249L, kk).getBoolean(this) ? 1 : 0;
        if (state == null) {
            return flag;
        }
        return flag != 0 ? (bitLength + 7) / 8 - 1 : (bitLength + 7) / 8;
    }

    public int byteCount(long kk) throws Throwable {
        long bitLengthKey = kk ^ 0x391e3daca177L;
        String state = FlowControl.state();
        Object storedKey = ReflectionHelper.field(5256695589180668882L, kk).get(this);
        Object[] bitLengthArgs = ReflectionHelper.args(bitLengthKey);
        Method bitLengthSource = ReflectionHelper.method(5256590212803922904L, kk);
        Object bitLengthValue;
        try {
            bitLengthValue = bitLengthSource.invoke(storedKey, bitLengthArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        Method bitLengthOf = ReflectionHelper.method(5728079775931683531L, kk);
        int bitLength;
        try {
            bitLength = (Integer) bitLengthOf.invoke(bitLengthValue, noArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        int flag = ReflectionHelper.field(5256629958294824248L, kk).getBoolean(this) ? 1 : 0;
        if (state == null) {
            return flag;
        }
        return flag != 0 ? (bitLength + 7) / 8 : (bitLength + 7) / 8 - 1;
    }

    public BigInteger decode(byte[] data, int offset, long kk, int length) throws Throwable {
        long sizeKey = kk ^ 0x4302aeb3f96eL;
        long modulusKey = kk ^ 0x16e92b022eb0L;
        String state = FlowControl.state();

        Object[] sizeArgs = ReflectionHelper.args(sizeKey);
        Method inputSize = ReflectionHelper.method(-4091551240941442512L, kk);
        int size;
        try {
            size = (Integer) inputSize.invoke(this, sizeArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        int expectedLength = size + 1;

        if (kk > 0L && state != null) {
            if (length > expectedLength) {
                throw new CipherException(decryptString(1365191901, 1365180887, (int) kk));
            }
            Object[] recheckArgs = ReflectionHelper.args(sizeKey);
            Method recheck = ReflectionHelper.method(-4091551240941442512L, kk);
            Object recheckedSize;
            try {
                recheckedSize = recheck.invoke(this, recheckArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            expectedLength = ((Integer) recheckedSize).intValue() + 1;
        }

        int marker = offset;
        if (length == expectedLength) {
            int flag = ReflectionHelper.field(-4092537379691664641L, kk).getBoolean(this) ? 1 : 0;
            if (kk > 0L && state != null) {
                if (flag == 0) {
                    throw new CipherException(decryptString(1365191902, 1365181369, (int) kk));
                }
            } else {
                marker = flag;
            }
        }

        byte[] block;
        if (state != null && marker == 0 && length == data.length) {
            block = data;
        } else {
            block = new byte[state != null ? length : marker];
            Object[] copyArgs = ReflectionHelper.args(data, offset, block, 0, length);
            Method copy = ReflectionHelper.method(-4082186764416582556L, kk);
            try {
                copy.invoke(null, copyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (state == null) {
                AgreementContext.update(new AgreementContext[2]);
                block = data;
            }
        }

        BigInteger n = new BigInteger(1, block);
        Object modulus = state;
        if (kk > 0L) {
            if (state == null) {
                return n;
            }
            Object storedKey = ReflectionHelper.field(-4092462274162756587L, kk).get(this);
            Object[] modulusArgs = ReflectionHelper.args(modulusKey);
            Method modulusOf = ReflectionHelper.method(-4092638440140078049L, kk);
            try {
                modulus = modulusOf.invoke(storedKey, modulusArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        Object[] compareArgs = ReflectionHelper.args(modulus);
        Method compare = ReflectionHelper.method(-4559839553169356324L, kk);
        int comparison;
        try {
            comparison = (Integer) compare.invoke(n, compareArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        if (comparison < 0) {
            return n;
        }
        throw new CipherException(decryptString(1365191902, 1365181369, (int) kk));
    }

    public byte[] encode(long kk, BigInteger n) throws Throwable {
        long sizeKey = kk ^ 0x59e9f17c6b84L;
        String state = FlowControl.state();
        Object[] noArgs = ReflectionHelper.noArgs();
        Method toBytes = ReflectionHelper.method(2554695174172872007L, kk);
        byte[] bytes;
        try {
            bytes = (byte[]) toBytes.invoke(n, noArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }

        int marker = ReflectionHelper.field(2555534340262629052L, kk).getBoolean(this) ? 1 : 0;
        if (kk > 0L && state != null) {
            if (marker != 0) {
                if (bytes[0] == 0) {
                    Object[] sizeArgs = ReflectionHelper.args(sizeKey);
                    Method outputSize = ReflectionHelper.method(2555660934749981905L, kk);
                    int expectedLength;
                    try {
                        expectedLength = (Integer) outputSize.invoke(this, sizeArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (bytes.length > expectedLength) {
                        byte[] tmp = new byte[bytes.length - 1];
                        Object[] copyArgs = ReflectionHelper.args(bytes, 1, tmp, 0, tmp.length);
                        Method copy = ReflectionHelper.method(2529438434472695847L, kk);
                        try {
                            copy.invoke(null, copyArgs);
                            return tmp;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                }
                Object[] sizeArgs = ReflectionHelper.args(sizeKey);
                Method outputSize = ReflectionHelper.method(2555660934749981905L, kk);
                int expectedLength;
                try {
                    expectedLength = (Integer) outputSize.invoke(this, sizeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (bytes.length < expectedLength) {
                    Object[] paddedSizeArgs = ReflectionHelper.args(sizeKey);
                    Method paddedSize = ReflectionHelper.method(2555660934749981905L, kk);
                    int paddedLength;
                    try {
                        paddedLength = (Integer) paddedSize.invoke(this, paddedSizeArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // left-pad with zero bytes up to the output block size
                    byte[] buf = new byte[paddedLength];
                    Object[] copyArgs = ReflectionHelper.args(bytes, 0, buf, buf.length - bytes.length, bytes.length);
                    Method copy = ReflectionHelper.method(2529438434472695847L, kk);
                    try {
                        copy.invoke(null, copyArgs);
                        return buf;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return bytes;
            }
            marker = bytes[0];
        }

        byte[] buf;
        if (state != null && marker == 0) {
            buf = new byte[bytes.length - 1];
            Object[] copyArgs = ReflectionHelper.args(bytes, 1, buf, 0, buf.length);
            Method copy = ReflectionHelper.method(2529438434472695847L, kk);
            try {
                copy.invoke(null, copyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (kk < 0L) {
                return buf;
            }
        } else {
            buf = new byte[state != null ? bytes.length : marker];
            Object[] copyArgs = ReflectionHelper.args(bytes, 0, buf, 0, buf.length);
            Method copy = ReflectionHelper.method(2529438434472695847L, kk);
            try {
                copy.invoke(null, copyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        // clear the intermediate encoding
        Object[] fillArgs = ReflectionHelper.args(bytes, (byte) 0);
        Method fill = ReflectionHelper.method(2530846761301868076L, kk);
        try {
            fill.invoke(null, fillArgs);
            return buf;
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
    }

    public BigInteger privateOperation(BigInteger message, long kk) throws Throwable {
        long publicExponentKey = kk ^ 0x3d921698c819L;
        long pKey = kk ^ 0x353b702d9e6bL;
        long qKey = kk ^ 0x425d58fb19a2L;
        long dPKey = kk ^ 0x6a519892e5bdL;
        long dQKey = kk ^ 0x16d435a92cf0L;
        long qInvKey = kk ^ 0x284cf595a22L;
        long modulusKey = kk ^ 0x3fb4440ad6f2L;
        long exponentKey = kk ^ 0x45217141d1a4L;
        String state = FlowControl.state();

        RsaPublicKeyParams privKey = (RsaPublicKeyParams) ReflectionHelper.field(4572999031736732759L, kk).get(this);

        if (state == null || privKey instanceof RsaPrivateCrtKeyParams) {
            if (state != null) {
                privKey = (RsaPublicKeyParams) ReflectionHelper.field(4572999031736732759L, kk).get(this);
            }
            RsaPrivateCrtKeyParams crtKey = (RsaPrivateCrtKeyParams) privKey;

            Object[] publicExponentArgs = ReflectionHelper.args(publicExponentKey);
            Method publicExponentOf = ReflectionHelper.method(4573179675015972496L, kk);
            BigInteger publicExponent;
            try {
                publicExponent = (BigInteger) publicExponentOf.invoke(crtKey, publicExponentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (state == null) {
                return publicExponent;
            }

            if (publicExponent != null) {
                Object[] pArgs = ReflectionHelper.args(pKey);
                Method pOf = ReflectionHelper.method(4573262835008693420L, kk);
                BigInteger p;
                try {
                    p = (BigInteger) pOf.invoke(crtKey, pArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] qArgs = ReflectionHelper.args(qKey);
                Method qOf = ReflectionHelper.method(4573294846795270748L, kk);
                BigInteger q;
                try {
                    q = (BigInteger) qOf.invoke(crtKey, qArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] dPArgs = ReflectionHelper.args(dPKey);
                Method dPOf = ReflectionHelper.method(4573382094849177721L, kk);
                BigInteger dP;
                try {
                    dP = (BigInteger) dPOf.invoke(crtKey, dPArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] dQArgs = ReflectionHelper.args(dQKey);
                Method dQOf = ReflectionHelper.method(4505874867407545898L, kk);
                BigInteger dQ;
                try {
                    dQ = (BigInteger) dQOf.invoke(crtKey, dQArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] qInvArgs = ReflectionHelper.args(qInvKey);
                Method qInvOf = ReflectionHelper.method(4505961496570130822L, kk);
                BigInteger qInv;
                try {
                    qInv = (BigInteger) qInvOf.invoke(crtKey, qInvArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }

                // CRT: partial results modulo p and q, then recombined
                Object[] reduceByPArgs = ReflectionHelper.args(p);
                Method reduceByP = ReflectionHelper.method(4506041798316316193L, kk);
                Object messageModP;
                try {
                    messageModP = reduceByP.invoke(message, reduceByPArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] powPArgs = ReflectionHelper.args(dP, p);
                Method powP = ReflectionHelper.method(4106068418883171312L, kk);
                BigInteger resultP;
                try {
                    resultP = (BigInteger) powP.invoke(messageModP, powPArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] reduceByQArgs = ReflectionHelper.args(q);
                Method reduceByQ = ReflectionHelper.method(4506041798316316193L, kk);
                Object messageModQ;
                try {
                    messageModQ = reduceByQ.invoke(message, reduceByQArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] powQArgs = ReflectionHelper.args(dQ, q);
                Method powQ = ReflectionHelper.method(4106068418883171312L, kk);
                BigInteger resultQ;
                try {
                    resultQ = (BigInteger) powQ.invoke(messageModQ, powQArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] subtractArgs = ReflectionHelper.args(resultQ);
                Method subtract = ReflectionHelper.method(4545058992917272313L, kk);
                BigInteger difference;
                try {
                    difference = (BigInteger) subtract.invoke(resultP, subtractArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] scaleArgs = ReflectionHelper.args(qInv);
                Method scale = ReflectionHelper.method(4105774686896038362L, kk);
                BigInteger scaled;
                try {
                    scaled = (BigInteger) scale.invoke(difference, scaleArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] reduceArgs = ReflectionHelper.args(p);
                Method reduce = ReflectionHelper.method(4105534938866872314L, kk);
                BigInteger reduced;
                try {
                    reduced = (BigInteger) reduce.invoke(scaled, reduceArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] timesQArgs = ReflectionHelper.args(q);
                Method timesQ = ReflectionHelper.method(4105774686896038362L, kk);
                Object reducedTimesQ;
                try {
                    reducedTimesQ = timesQ.invoke(reduced, timesQArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.args(resultQ);
                Method add = ReflectionHelper.method(4105949930741771674L, kk);
                BigInteger crtResult;
                try {
                    crtResult = (BigInteger) add.invoke(reducedTimesQ, addArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }

                // verify the result with the public exponent
                Object[] modulusArgs = ReflectionHelper.args(modulusKey);
                Method modulusOf = ReflectionHelper.method(4572893430662790237L, kk);
                Object modulus;
                try {
                    modulus = modulusOf.invoke(crtKey, modulusArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] verifyArgs = ReflectionHelper.args(publicExponent, modulus);
                Method verifyPow = ReflectionHelper.method(4106068418883171312L, kk);
                BigInteger verification;
                try {
                    verification = (BigInteger) verifyPow.invoke(crtResult, verifyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object check = verification;
                if (kk > 0L) {
                    Object[] equalsArgs = ReflectionHelper.args(message);
                    Method equalsMessage = ReflectionHelper.method(4105424134324284113L, kk);
                    try {
                        check = equalsMessage.invoke(verification, equalsArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                if ((Boolean) check) {
                    return crtResult;
                }
                throw new IllegalStateException(decryptString(1045943453, -1045940810, (int) kk));
            }
        }

        Object storedKey = ReflectionHelper.field(4572999031736732759L, kk).get(this);
        Object[] exponentArgs = ReflectionHelper.args(exponentKey);
        Method exponentOf = ReflectionHelper.method(4506064889821915260L, kk);
        Object exponent;
        try {
            exponent = exponentOf.invoke(storedKey, exponentArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object modulusKeyParams = ReflectionHelper.field(4572999031736732759L, kk).get(this);
        Object[] modulusArgs = ReflectionHelper.args(modulusKey);
        Method modulusOf = ReflectionHelper.method(4572893430662790237L, kk);
        Object modulus;
        try {
            modulus = modulusOf.invoke(modulusKeyParams, modulusArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
        Object[] powArgs = ReflectionHelper.args(exponent, modulus);
        Method pow = ReflectionHelper.method(4106068418883171312L, kk);
        try {
            return (BigInteger) pow.invoke(message, powArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
    }

    private CryptoOperation chooseOperation(boolean signedNeedsZeroByte,
            long kk,
            boolean sixteenbitAligned) throws IllegalAccessException {
        String state = FlowControl.state();

        boolean byteCount8 = kk >= 0L && state != null
                ? signedNeedsZeroByte && sixteenbitAligned
                : signedNeedsZeroByte;
        boolean byteCountAlt8 = kk >= 0L && state != null
                ? !signedNeedsZeroByte && sixteenbitAligned
                : signedNeedsZeroByte;
        boolean byteCount8Ceil = kk >= 0L && state != null
                ? !signedNeedsZeroByte && !sixteenbitAligned
                : state != null ? !signedNeedsZeroByte : signedNeedsZeroByte;

        boolean choice = byteCount8;
        if (kk > 0L && state != null) {
            if (byteCount8) {
                return (CryptoOperation) ReflectionHelper.field(-2572412491389044696L, kk).get(null);
            }
            choice = byteCountAlt8;
        }
        if (state != null) {
            if (choice) {
                return (CryptoOperation) ReflectionHelper.field(-2572561678115463191L, kk).get(null);
            }
            choice = byteCount8Ceil;
        }
        if (choice) {
            return (CryptoOperation) ReflectionHelper.field(-2572511722075568105L, kk).get(null);
        }
        return (CryptoOperation) ReflectionHelper.field(-2572624891058516100L, kk).get(null);
    }

    private static String decryptString(int indexPart, int keyPart, int seed) {

        int id = (indexPart ^ seed ^ 0xffffef16) & 0xFFFF;
        if (decodedStrings[id] == null) {

            char[] buffer = strings[id].toCharArray();

            int rounds;
            switch (buffer[0] & 0xff) {
                case 0:
                    rounds = 138;
                    break;
                case 1:
                    rounds = 36;
                    break;
                case 2:
                    rounds = 235;
                    break;
                case 3:
                    rounds = 127;
                    break;
                case 4:
                    rounds = 20;
                    break;
                case 5:
                    rounds = 153;
                    break;
                case 6:
                    rounds = 142;
                    break;
                case 7:
                    rounds = 73;
                    break;
                case 8:
                    rounds = 111;
                    break;
                case 9:
                    rounds = 34;
                    break;
                case 10:
                    rounds = 168;
                    break;
                case 11:
                    rounds = 86;
                    break;
                case 12:
                    rounds = 56;
                    break;
                case 13:
                    rounds = 255;
                    break;
                case 14:
                    rounds = 159;
                    break;
                case 15:
                    rounds = 46;
                    break;
                case 16:
                    rounds = 202;
                    break;
                case 17:
                    rounds = 94;
                    break;
                case 18:
                    rounds = 91;
                    break;
                case 19:
                    rounds = 85;
                    break;
                case 20:
                    rounds = 23;
                    break;
                case 21:
                    rounds = 66;
                    break;
                case 22:
                    rounds = 185;
                    break;
                case 23:
                    rounds = 51;
                    break;
                case 24:
                    rounds = 80;
                    break;
                case 25:
                    rounds = 169;
                    break;
                case 26:
                    rounds = 38;
                    break;
                case 27:
                    rounds = 221;
                    break;
                case 28:
                    rounds = 219;
                    break;
                case 29:
                    rounds = 175;
                    break;
                case 30:
                    rounds = 220;
                    break;
                case 31:
                    rounds = 200;
                    break;
                case 32:
                    rounds = 1;
                    break;
                case 33:
                    rounds = 5;
                    break;
                case 34:
                    rounds = 40;
                    break;
                case 35:
                    rounds = 243;
                    break;
                case 36:
                    rounds = 95;
                    break;
                case 37:
                    rounds = 10;
                    break;
                case 38:
                    rounds = 211;
                    break;
                case 39:
                    rounds = 106;
                    break;
                case 40:
                    rounds = 93;
                    break;
                case 41:
                    rounds = 3;
                    break;
                case 42:
                    rounds = 76;
                    break;
                case 43:
                    rounds = 167;
                    break;
                case 44:
                    rounds = 214;
                    break;
                case 45:
                    rounds = 17;
                    break;
                case 46:
                    rounds = 25;
                    break;
                case 47:
                    rounds = 120;
                    break;
                case 48:
                    rounds = 122;
                    break;
                case 49:
                    rounds = 132;
                    break;
                case 50:
                    rounds = 188;
                    break;
                case 51:
                    rounds = 72;
                    break;
                case 52:
                    rounds = 230;
                    break;
                case 53:
                    rounds = 21;
                    break;
                case 54:
                    rounds = 63;
                    break;
                case 55:
                    rounds = 61;
                    break;
                case 56:
                    rounds = 37;
                    break;
                case 57:
                    rounds = 197;
                    break;
                case 58:
                    rounds = 177;
                    break;
                case 59:
                    rounds = 179;
                    break;
                case 60:
                    rounds = 178;
                    break;
                case 61:
                    rounds = 233;
                    break;
                case 62:
                    rounds = 97;
                    break;
                case 63:
                    rounds = 18;
                    break;
                case 64:
                    rounds = 74;
                    break;
                case 65:
                    rounds = 166;
                    break;
                case 66:
                    rounds = 26;
                    break;
                case 67:
                    rounds = 119;
                    break;
                case 68:
                    rounds = 78;
                    break;
                case 69:
                    rounds = 31;
                    break;
                case 70:
                    rounds = 223;
                    break;
                case 71:
                    rounds = 245;
                    break;
                case 72:
                    rounds = 33;
                    break;
                case 73:
                    rounds = 125;
                    break;
                case 74:
                    rounds = 149;
                    break;
                case 75:
                    rounds = 45;
                    break;
                case 76:
                    rounds = 64;
                    break;
                case 77:
                    rounds = 205;
                    break;
                case 78:
                    rounds = 44;
                    break;
                case 79:
                    rounds = 150;
                    break;
                case 80:
                    rounds = 90;
                    break;
                case 81:
                    rounds = 39;
                    break;
                case 82:
                    rounds = 141;
                    break;
                case 83:
                    rounds = 226;
                    break;
                case 84:
                    rounds = 50;
                    break;
                case 85:
                    rounds = 54;
                    break;
                case 86:
                    rounds = 79;
                    break;
                case 87:
                    rounds = 232;
                    break;
                case 88:
                    rounds = 16;
                    break;
                case 89:
                    rounds = 121;
                    break;
                case 90:
                    rounds = 136;
                    break;
                case 91:
                    rounds = 228;
                    break;
                case 92:
                    rounds = 144;
                    break;
                case 93:
                    rounds = 193;
                    break;
                case 94:
                    rounds = 6;
                    break;
                case 95:
                    rounds = 160;
                    break;
                case 96:
                    rounds = 103;
                    break;
                case 97:
                    rounds = 209;
                    break;
                case 98:
                    rounds = 180;
                    break;
                case 99:
                    rounds = 152;
                    break;
                case 100:
                    rounds = 240;
                    break;
                case 101:
                    rounds = 203;
                    break;
                case 102:
                    rounds = 170;
                    break;
                case 103:
                    rounds = 176;
                    break;
                case 104:
                    rounds = 126;
                    break;
                case 105:
                    rounds = 19;
                    break;
                case 106:
                    rounds = 212;
                    break;
                case 107:
                    rounds = 184;
                    break;
                case 108:
                    rounds = 163;
                    break;
                case 109:
                    rounds = 8;
                    break;
                case 110:
                    rounds = 41;
                    break;
                case 111:
                    rounds = 75;
                    break;
                case 112:
                    rounds = 135;
                    break;
                case 113:
                    rounds = 71;
                    break;
                case 114:
                    rounds = 109;
                    break;
                case 115:
                    rounds = 143;
                    break;
                case 116:
                    rounds = 218;
                    break;
                case 117:
                    rounds = 151;
                    break;
                case 118:
                    rounds = 174;
                    break;
                case 119:
                    rounds = 96;
                    break;
                case 120:
                    rounds = 55;
                    break;
                case 121:
                    rounds = 238;
                    break;
                case 122:
                    rounds = 89;
                    break;
                case 123:
                    rounds = 189;
                    break;
                case 124:
                    rounds = 227;
                    break;
                case 125:
                    rounds = 186;
                    break;
                case 126:
                    rounds = 124;
                    break;
                case 127:
                    rounds = 139;
                    break;
                case 128:
                    rounds = 84;
                    break;
                case 129:
                    rounds = 251;
                    break;
                case 130:
                    rounds = 183;
                    break;
                case 131:
                    rounds = 213;
                    break;
                case 132:
                    rounds = 237;
                    break;
                case 133:
                    rounds = 171;
                    break;
                case 134:
                    rounds = 210;
                    break;
                case 135:
                    rounds = 67;
                    break;
                case 136:
                    rounds = 12;
                    break;
                case 137:
                    rounds = 248;
                    break;
                case 138:
                    rounds = 13;
                    break;
                case 139:
                    rounds = 182;
                    break;
                case 140:
                    rounds = 32;
                    break;
                case 141:
                    rounds = 22;
                    break;
                case 142:
                    rounds = 199;
                    break;
                case 143:
                    rounds = 130;
                    break;
                case 144:
                    rounds = 215;
                    break;
                case 145:
                    rounds = 117;
                    break;
                case 146:
                    rounds = 201;
                    break;
                case 147:
                    rounds = 162;
                    break;
                case 148:
                    rounds = 192;
                    break;
                case 149:
                    rounds = 114;
                    break;
                case 150:
                    rounds = 35;
                    break;
                case 151:
                    rounds = 207;
                    break;
                case 152:
                    rounds = 53;
                    break;
                case 153:
                    rounds = 87;
                    break;
                case 154:
                    rounds = 164;
                    break;
                case 155:
                    rounds = 77;
                    break;
                case 156:
                    rounds = 147;
                    break;
                case 157:
                    rounds = 128;
                    break;
                case 158:
                    rounds = 206;
                    break;
                case 159:
                    rounds = 145;
                    break;
                case 160:
                    rounds = 24;
                    break;
                case 161:
                    rounds = 224;
                    break;
                case 162:
                    rounds = 157;
                    break;
                case 163:
                    rounds = 99;
                    break;
                case 164:
                    rounds = 225;
                    break;
                case 165:
                    rounds = 113;
                    break;
                case 166:
                    rounds = 65;
                    break;
                case 167:
                    rounds = 70;
                    break;
                case 168:
                    rounds = 107;
                    break;
                case 169:
                    rounds = 155;
                    break;
                case 170:
                    rounds = 105;
                    break;
                case 171:
                    rounds = 0;
                    break;
                case 172:
                    rounds = 242;
                    break;
                case 173:
                    rounds = 43;
                    break;
                case 174:
                    rounds = 172;
                    break;
                case 175:
                    rounds = 100;
                    break;
                case 176:
                    rounds = 88;
                    break;
                case 177:
                    rounds = 231;
                    break;
                case 178:
                    rounds = 60;
                    break;
                case 179:
                    rounds = 58;
                    break;
                case 180:
                    rounds = 59;
                    break;
                case 181:
                    rounds = 29;
                    break;
                case 182:
                    rounds = 101;
                    break;
                case 183:
                    rounds = 42;
                    break;
                case 184:
                    rounds = 123;
                    break;
                case 185:
                    rounds = 140;
                    break;
                case 186:
                    rounds = 115;
                    break;
                case 187:
                    rounds = 137;
                    break;
                case 188:
                    rounds = 4;
                    break;
                case 189:
                    rounds = 252;
                    break;
                case 190:
                    rounds = 239;
                    break;
                case 191:
                    rounds = 249;
                    break;
                case 192:
                    rounds = 2;
                    break;
                case 193:
                    rounds = 191;
                    break;
                case 194:
                    rounds = 236;
                    break;
                case 195:
                    rounds = 9;
                    break;
                case 196:
                    rounds = 222;
                    break;
                case 197:
                    rounds = 195;
                    break;
                case 198:
                    rounds = 92;
                    break;
                case 199:
                    rounds = 241;
                    break;
                case 200:
                    rounds = 148;
                    break;
                case 201:
                    rounds = 49;
                    break;
                case 202:
                    rounds = 181;
                    break;
                case 203:
                    rounds = 165;
                    break;
                case 204:
                    rounds = 250;
                    break;
                case 205:
                    rounds = 229;
                    break;
                case 206:
                    rounds = 28;
                    break;
                case 207:
                    rounds = 30;
                    break;
                case 208:
                    rounds = 247;
                    break;
                case 209:
                    rounds = 254;
                    break;
                case 210:
                    rounds = 146;
                    break;
                case 211:
                    rounds = 82;
                    break;
                case 212:
                    rounds = 244;
                    break;
                case 213:
                    rounds = 69;
                    break;
                case 214:
                    rounds = 196;
                    break;
                case 215:
                    rounds = 161;
                    break;
                case 216:
                    rounds = 234;
                    break;
                case 217:
                    rounds = 68;
                    break;
                case 218:
                    rounds = 253;
                    break;
                case 219:
                    rounds = 102;
                    break;
                case 220:
                    rounds = 112;
                    break;
                case 221:
                    rounds = 246;
                    break;
                case 222:
                    rounds = 14;
                    break;
                case 223:
                    rounds = 48;
                    break;
                case 224:
                    rounds = 7;
                    break;
                case 225:
                    rounds = 216;
                    break;
                case 226:
                    rounds = 57;
                    break;
                case 227:
                    rounds = 217;
                    break;
                case 228:
                    rounds = 98;
                    break;
                case 229:
                    rounds = 173;
                    break;
                case 230:
                    rounds = 11;
                    break;
                case 231:
                    rounds = 47;
                    break;
                case 232:
                    rounds = 156;
                    break;
                case 233:
                    rounds = 131;
                    break;
                case 234:
                    rounds = 52;
                    break;
                case 235:
                    rounds = 104;
                    break;
                case 236:
                    rounds = 204;
                    break;
                case 237:
                    rounds = 208;
                    break;
                case 238:
                    rounds = 15;
                    break;
                case 239:
                    rounds = 27;
                    break;
                case 240:
                    rounds = 198;
                    break;
                case 241:
                    rounds = 62;
                    break;
                case 242:
                    rounds = 108;
                    break;
                case 243:
                    rounds = 110;
                    break;
                case 244:
                    rounds = 187;
                    break;
                case 245:
                    rounds = 83;
                    break;
                case 246:
                    rounds = 134;
                    break;
                case 247:
                    rounds = 118;
                    break;
                case 248:
                    rounds = 129;
                    break;
                case 249:
                    rounds = 81;
                    break;
                case 250:
                    rounds = 158;
                    break;
                case 251:
                    rounds = 154;
                    break;
                case 252:
                    rounds = 133;
                    break;
                case 253:
                    rounds = 194;
                    break;
                case 254:
                    rounds = 190;
                    break;
                default:
                    rounds = 116;
                    break;
            }

            int mixed = keyPart ^ seed;
            int hash2 = (mixed & 0xFF) - rounds;
            if (hash2 < 0)
                hash2 += 0x100;
            int hash1 = ((mixed & 0xFFFF) >>> 8) - rounds;
            if (hash1 < 0)
                hash1 += 0x100;

            for (int i = 0; i < buffer.length; i++) {
                if (i % 2 == 0) {
                    buffer[i] = (char) (buffer[i] ^ hash2);
                    hash2 = ((hash2 >>> 3 | hash2 << 5) ^ buffer[i]) & 0xff;
                } else {
                    buffer[i] = (char) (buffer[i] ^ hash1);
                    hash1 = ((hash1 >>> 3 | hash1 << 5) ^ buffer[i]) & 0xff;
                }
            }
            decodedStrings[id] = new String(buffer).intern();
        }
        return decodedStrings[id];
    }
}
