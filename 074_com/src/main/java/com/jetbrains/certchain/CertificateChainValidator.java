package com.jetbrains.certchain;

import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;
import com.jetbrains.cipher.BooleanHolder;
import com.jetbrains.cipher.CipherHandle;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertificateChainValidator {
    // Status codes; only read and written reflectively through MemberAccess.
    private static int last1;
    private static int last2;
    private static int last3;
    final private CipherHandle owner;
    private static int[] scratchArray;

    private static final String[] table1;
    private static final String[] table2;

    public CertificateChainValidator(CipherHandle owner) {
        this.owner = owner;
    }

    @NotNull
    protected Object readCertificate(long key) throws Exception {
        try {
            Object[] factoryArgs = MemberAccess.args(decodeString(625990320 - (char) -28235, -625990320 - -(char) -27181, (int) key));
            Object factory;
            try {
                factory = MemberAccess.method(-4933112111976046193L, key).invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object ownerData = MemberAccess.field(-4932951188821749911L, key).get(this);
            Object[] certificateArgs = MemberAccess.args(new ByteArrayInputStream((byte[]) MemberAccess.field(-5157932528076156460L, key).get(ownerData)));
            try {
                return (Certificate) MemberAccess.method(-4933029930950834173L, key).invoke(factory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Supplier<Boolean> createPrimalityCheck(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long key = 100175609103969L;
                long modPowKey = key ^ 0x358ee7fe4cbaL;
                int[] flags = getScratchArray();
                Object[] bitLengthArgs = MemberAccess.noArgs();
                int bitLength;
                try {
                    bitLength = (Integer) MemberAccess.method(-8897138542059269867L, key).invoke(modulus, bitLengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger witness = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
                Object[] intermediateArgs = MemberAccess.args(witness);
                Object intermediate;
                try {
                    intermediate = MemberAccess.method(-8896912110161522556L, key).invoke(modulus, intermediateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] reducedArgs = MemberAccess.args(modulus);
                Object reduced;
                try {
                    reduced = MemberAccess.method(-8897891586083624702L, key).invoke(intermediate, reducedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] compareArgs = MemberAccess.args(reduced);
                boolean result;
                try {
                    result = (Boolean) MemberAccess.method(-8897430701539841870L, key).invoke(witness, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null && result) {
                    Object[] powerArgs = MemberAccess.args(exponent, modulus);
                    Object power;
                    try {
                        power = MemberAccess.method(-8896977042625033526L, key).invoke(witness, powerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] modPowArgs = MemberAccess.args(witness, modPowKey, exponent, modulus);
                    Object expected;
                    try {
                        expected = MemberAccess.method(-8897311507683507406L, key).invoke(null, modPowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] expectedArgs = MemberAccess.args(expected);
                    try {
                        result = (Boolean) MemberAccess.method(-8897430701539841870L, key).invoke(power, expectedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        };
    }

    private static Object modPow(BigInteger value, long key, BigInteger exponent, BigInteger modulus) {
        try {
            int[] flags = getScratchArray();
            Object result;
            start:
            {
                result = (BigInteger) MemberAccess.field(-4017446542489924223L, key).get(null);
                if (key >= 0L) {
                    if (flags != null) {
                        break start;
                    }
                    Object[] equalsArgs = MemberAccess.args(modulus);
                    try {
                        result = MemberAccess.method(-4017267612673219576L, key).invoke(result, equalsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if ((Boolean) result) {
                    return (BigInteger) MemberAccess.field(-4017349475074087827L, key).get(null);
                }
                result = (BigInteger) MemberAccess.field(-4017446542489924223L, key).get(null);
            }
            Object[] baseArgs = MemberAccess.args(modulus);
            BigInteger base;
            try {
                base = (BigInteger) MemberAccess.method(-4017664758710655560L, key).invoke(value, baseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Square-and-multiply over the bits of the exponent.
            while (true) {
                Object[] compareArgs = MemberAccess.args(MemberAccess.field(-4017349475074087827L, key).get(null));
                int sign;
                try {
                    sign = (Integer) MemberAccess.method(-4017704652842226526L, key).invoke(exponent, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (sign <= 0 && key >= 0L) {
                    return result;
                }
                if (flags != null) {
                    return exponent;
                }
                Object[] bitArgs = MemberAccess.args(0);
                boolean bitSet;
                try {
                    bitSet = (Boolean) MemberAccess.method(-4017506073880025529L, key).invoke(exponent, bitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (bitSet) {
                    Object[] multiplyArgs = MemberAccess.args(base);
                    Object product;
                    try {
                        product = MemberAccess.method(-4017583926533869625L, key).invoke(result, multiplyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] modArgs = MemberAccess.args(modulus);
                    try {
                        result = (BigInteger) MemberAccess.method(-4017664758710655560L, key).invoke(product, modArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] shiftArgs = MemberAccess.args(1);
                try {
                    exponent = (BigInteger) MemberAccess.method(-4017978262946730527L, key).invoke(exponent, shiftArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] squareArgs = MemberAccess.args(base);
                Object square;
                try {
                    square = MemberAccess.method(-4017583926533869625L, key).invoke(base, squareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] reduceArgs = MemberAccess.args(modulus);
                try {
                    base = (BigInteger) MemberAccess.method(-4017664758710655560L, key).invoke(square, reduceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public final Object verifyChain(short v1, short v2, byte[] servVerifyKey, Collection caCerts, int key, boolean checkRevocation) throws Exception {
        try {
            long combinedKey = (long) v1 << 48 | (long) v2 << 48 >>> 16 | (long) key << 32 >>> 32;
            long key0 = combinedKey ^ 0x19cc231a9d3dL;
            long key1 = combinedKey ^ 0x3808baa45e02L;
            long key2 = combinedKey ^ 0x6719db07c837L;
            long key3 = combinedKey ^ 0x1bcb069c61b3L;
            int upper_v1 = (int) (key3 >>> 48);
            int lower_v1 = (int) (key3 << 16 >>> 48);
            int middle_v1 = (int) (key3 << 32 >>> 32);
            long key4 = combinedKey ^ 0x3749ad95d610L;
            int upper_v2 = (int) (key4 >>> 48);
            int lower_v2 = (int) (key4 << 16 >>> 48);
            int middle_v2 = (int) (key4 << 32 >>> 32);
            Object[] factoryArgs = MemberAccess.args(decodeString(106297770 - 9187, -106297770 - -6925, (int) combinedKey));
            CertificateFactory certFactory;
            try {
                certFactory = (CertificateFactory) MemberAccess.method(2789708835980786866L, combinedKey).invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int[] flags = getScratchArray();
            Object ownerData = MemberAccess.field(2789903878255727188L, combinedKey).get(this);
            Object[] listArgs = MemberAccess.args(new ByteArrayInputStream((byte[]) MemberAccess.field(2690497353896071614L, combinedKey).get(ownerData)));
            Collection revocationLists;
            try {
                revocationLists = (Collection) MemberAccess.method(2789950042933198977L, combinedKey).invoke(certFactory, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] verifyArgs = MemberAccess.args(new ByteArrayInputStream(servVerifyKey));
            Object parsed;
            try {
                parsed = MemberAccess.method(2789771775453746494L, combinedKey).invoke(certFactory, verifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X509Certificate verifyCert = (X509Certificate) parsed;
            Set certs = new HashSet<>();
            certs.add(verifyCert);
            boolean isValid = false;
            int errorCode = MemberAccess.field(2776475048632868115L, combinedKey).getInt(null);
            try {
                Object[] caArgs = MemberAccess.args(key0);
                Object caObject;
                try {
                    caObject = MemberAccess.method(2776581903487102536L, combinedKey).invoke(this, caArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                X509Certificate caCert = (X509Certificate) caObject;
                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = MemberAccess.args(verifyCert);
                try {
                    MemberAccess.method(2789440335997936480L, combinedKey).invoke(selector, selectorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(caCert, null)), selector);
                setParameter:
                {
                    Object parameterValue = flags;
                    if (key < 0) {
                        if (parameterValue == null) {
                            Object[] revocationArgs = MemberAccess.args(false);
                            try {
                                MemberAccess.method(2789547860867736738L, combinedKey).invoke(params, revocationArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (checkRevocation) {
                                break setParameter;
                            }
                        }
                        Object[] valueArgs = MemberAccess.noArgs();
                        try {
                            parameterValue = MemberAccess.method(2757736495335509765L, combinedKey).invoke(verifyCert, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] parameterArgs = MemberAccess.args(parameterValue);
                    try {
                        MemberAccess.method(2789588648987896295L, combinedKey).invoke(params, parameterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Iterator candidates = caCerts.iterator();
                Object pathBuilder;
                collect:
                {
                    addStore:
                    {
                        while (candidates.hasNext()) {
                            byte[] candBytes = (byte[]) candidates.next();
                            Object[] candArgs = MemberAccess.args(new ByteArrayInputStream(candBytes));
                            Certificate candCert;
                            try {
                                candCert = (Certificate) MemberAccess.method(2789771775453746494L, combinedKey).invoke(certFactory, candArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            certs.add(candCert);
                            pathBuilder = flags;
                            if (v1 < 0) {
                                break collect;
                            }
                            if (pathBuilder != null) {
                                break addStore;
                            }
                        }
                        Object[] storeArgs = MemberAccess.args(decodeString(106297770 - 9190, -106297770 - -25938, (int) combinedKey),
                                new CollectionCertStoreParameters(certs));
                        Object store;
                        try {
                            store = MemberAccess.method(2776645938192388613L, combinedKey).invoke(null, storeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] addStoreArgs = MemberAccess.args(store);
                        try {
                            MemberAccess.method(2789648106457644188L, combinedKey).invoke(params, addStoreArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] builderArgs = MemberAccess.args(decodeString(106297770 - 9189, 106297770 - 16425, (int) combinedKey));
                    try {
                        pathBuilder = MemberAccess.method(2776688906214037715L, combinedKey).invoke(null, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] buildArgs = MemberAccess.args(params);
                Object buildResult;
                try {
                    buildResult = MemberAccess.method(2776813881574024033L, combinedKey).invoke(pathBuilder, buildArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] pathArgs = MemberAccess.noArgs();
                CertPath certPath;
                try {
                    certPath = (CertPath) MemberAccess.method(2776863828473161338L, combinedKey).invoke(buildResult, pathArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                validation:
                {
                    Object validator = certPath;
                    if (v1 >= 0) {
                        if (validator == null) {
                            break validation;
                        }
                        Object[] validatorArgs = MemberAccess.args(decodeString(106297770 - 9192, -106297770 - -14304, (int) combinedKey));
                        try {
                            validator = MemberAccess.method(2777380282431684310L, combinedKey).invoke(null, validatorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] validateArgs = MemberAccess.args(certPath, params);
                    try {
                        isValid = (CertPathValidatorResult) MemberAccess.method(2776948981721911693L, combinedKey).invoke(validator, validateArgs) != null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] certificatesArgs = MemberAccess.noArgs();
                    List certPathList;
                    try {
                        certPathList = (List) MemberAccess.method(2757345380489232817L, combinedKey).invoke(certPath, certificatesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flags == null && certPathList == null) {
                        break validation;
                    }
                    if (!certPathList.isEmpty()) {
                        List certPathCerts = new ArrayList<>(certPathList);
                        certPathCerts.add(caCert);
                        X509Certificate prev = null;
                        Iterator cursor = certPathCerts.iterator();
                        // Each certificate must be signed by the one that follows it.
                        while (cursor.hasNext()) {
                            Certificate next = (Certificate) cursor.next();
                            X509Certificate issuer = (X509Certificate) X509Certificate.class.cast(next);
                            if (v2 <= 0 || flags != null) {
                                break;
                            }
                            if (prev == null) {
                                prev = issuer;
                                continue;
                            }
                            Object[] keyArgs = MemberAccess.noArgs();
                            Object keyObject;
                            try {
                                keyObject = MemberAccess.method(2785691553202768701L, combinedKey).invoke(issuer, keyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            PublicKey prevKey = (PublicKey) keyObject;
                            Object[] algorithmArgs = MemberAccess.noArgs();
                            String sigAlg;
                            try {
                                sigAlg = (String) MemberAccess.method(2777436337066022609L, combinedKey).invoke(prev, algorithmArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] handleArgs = MemberAccess.args(key1, sigAlg);
                            CipherHandle handle;
                            try {
                                handle = (CipherHandle) MemberAccess.method(2748276201400044280L, combinedKey).invoke(null, handleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (handle != null && prevKey instanceof RSAPublicKey) {
                                RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class.cast(prevKey);
                                Object[] modulusArgs = MemberAccess.noArgs();
                                BigInteger modulus;
                                try {
                                    modulus = (BigInteger) MemberAccess.method(2747844330563414205L, combinedKey).invoke(rsaKey, modulusArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                RSAPublicKey rsaKey2 = (RSAPublicKey) RSAPublicKey.class.cast(prevKey);
                                Object[] exponentArgs = MemberAccess.noArgs();
                                BigInteger pubExp;
                                try {
                                    pubExp = (BigInteger) MemberAccess.method(2747946913475422484L, combinedKey).invoke(rsaKey2, exponentArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                com.jetbrains.security.cipher.crypto.params.rsa.KeyParameters.Target target =
                                        new com.jetbrains.security.cipher.crypto.params.rsa.KeyParameters.Target(false, modulus, pubExp, key2);
                                Object[] tbsArgs = MemberAccess.noArgs();
                                byte[] tbsBytes;
                                try {
                                    tbsBytes = (byte[]) MemberAccess.method(2777484311551787363L, combinedKey).invoke(prev, tbsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] signatureArgs = MemberAccess.noArgs();
                                byte[] signatureBytes;
                                try {
                                    signatureBytes = (byte[]) MemberAccess.method(2777556569188142806L, combinedKey).invoke(prev, signatureArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] checkArgs = MemberAccess.args(handle, (short) upper_v1, target, (short) lower_v1, tbsBytes, signatureBytes, middle_v1);
                                try {
                                    isValid = (Boolean) MemberAccess.method(2747977103783294096L, combinedKey).invoke(null, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } else {
                                Object[] instanceArgs = MemberAccess.args(sigAlg);
                                Object signatureObject;
                                try {
                                    signatureObject = MemberAccess.method(2668262147449040202L, combinedKey).invoke(null, instanceArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Signature sig = (Signature) signatureObject;
                                Object[] initArgs = MemberAccess.args(prevKey);
                                try {
                                    MemberAccess.method(2777079996379800416L, combinedKey).invoke(sig, initArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] tbsArgs = MemberAccess.noArgs();
                                byte[] tbsBytes;
                                try {
                                    tbsBytes = (byte[]) MemberAccess.method(2777484311551787363L, combinedKey).invoke(prev, tbsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] updateArgs = MemberAccess.args(tbsBytes);
                                try {
                                    MemberAccess.method(2667871305641733251L, combinedKey).invoke(sig, updateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] signatureArgs = MemberAccess.noArgs();
                                byte[] signatureBytes;
                                try {
                                    signatureBytes = (byte[]) MemberAccess.method(2777556569188142806L, combinedKey).invoke(prev, signatureArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] verifySignatureArgs = MemberAccess.args(signatureBytes);
                                try {
                                    isValid = (Boolean) MemberAccess.method(2667940262561437783L, combinedKey).invoke(sig, verifySignatureArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            if (isValid && prevKey instanceof RSAPublicKey) {
                                RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class.cast(prevKey);
                                Object[] exponentArgs = MemberAccess.noArgs();
                                Object pubExp;
                                try {
                                    pubExp = MemberAccess.method(2747946913475422484L, combinedKey).invoke(rsaKey, exponentArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                RSAPublicKey rsaKey2 = (RSAPublicKey) RSAPublicKey.class.cast(prevKey);
                                Object[] modulusArgs = MemberAccess.noArgs();
                                Object modulus;
                                try {
                                    modulus = MemberAccess.method(2747844330563414205L, combinedKey).invoke(rsaKey2, modulusArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] supplierArgs = MemberAccess.args(pubExp, modulus);
                                Supplier supplier;
                                try {
                                    supplier = (Supplier) MemberAccess.method(2777166236460058635L, combinedKey).invoke(null, supplierArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!(Boolean) supplier.get()) {
                                    isValid = false;
                                    errorCode = MemberAccess.field(2777181489762696600L, combinedKey).getInt(null);
                                }
                            }
                            if (!isValid) {
                                break;
                            }
                            prev = issuer;
                        }
                    }
                }
            } catch (Exception e) {
                isValid = false;
                errorCode = MemberAccess.field(2777254950050851229L, combinedKey).getInt(null);
            }

            if (key < 0 && isValid) {
                Iterator crlIterator = revocationLists.iterator();
                nextList:
                while (true) {
                    boolean hasNext = crlIterator.hasNext();
                    readList:
                    while (true) {
                        Object current = null;
                        int finished;
                        if (hasNext) {
                            current = crlIterator.next();
                            finished = 0;
                        } else {
                            finished = 1;
                        }
                        checkList:
                        while (true) {
                            if (finished != 0) {
                                Object[] resultArgs = MemberAccess.args(verifyCert, (short) upper_v2, (short) lower_v2, middle_v2);
                                try {
                                    current = (BooleanHolder) MemberAccess.method(2777897125192349922L, combinedKey).invoke(null, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (v1 >= 0) {
                                    if (ThinClientLineBreakpointType.getScratchArray() == null) {
                                        setScratchArray(new int[1]);
                                    }
                                    return current;
                                }
                                finished = 0;
                                continue;
                            }
                            CRL crl = (CRL) current;
                            Iterator certIterator = certs.iterator();
                            nextCertificate:
                            while (true) {
                                hasNext = certIterator.hasNext();
                                while (true) {
                                    Object certificate = null;
                                    int done;
                                    if (hasNext) {
                                        certificate = certIterator.next();
                                        done = 0;
                                    } else {
                                        done = 1;
                                    }
                                    while (true) {
                                        if (done != 0) {
                                            certificate = flags;
                                            if (v2 > 0) {
                                                if (certificate != null) {
                                                    finished = 1;
                                                    continue checkList;
                                                }
                                                continue nextList;
                                            }
                                            done = 0;
                                            continue;
                                        }
                                        Object[] revokedArgs = MemberAccess.args((Certificate) certificate);
                                        try {
                                            hasNext = (Boolean) MemberAccess.method(2776999479179996520L, combinedKey).invoke(crl, revokedArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (flags != null) {
                                            continue readList;
                                        }
                                        if (v2 < 0) {
                                            break;
                                        }
                                        if (hasNext) {
                                            throw new ChainValidationException(this, decodeString(106297770 - 9193, 106297770 - 28954, (int) combinedKey));
                                        }
                                        if (flags == null) {
                                            continue nextCertificate;
                                        }
                                        done = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            String errorDetails = errorCode > 0 ? decodeString(106297770 - 9191, -106297770 - -9193, (int) combinedKey) + errorCode + "" : "";
            throw new CertificateValidationException(this, decodeString(106297770 - 9194, 106297770 - 24697, (int) combinedKey) + errorDetails);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void setScratchArray(int[] arr){
        scratchArray = arr;
    }

    public static int[] getScratchArray() {
        return scratchArray;
    }

    static {
        try {
            long key = 99032690979805L;
            String[] decoded = new String[8];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u0005';
            int offset = -1;
            setScratchArray(null);
            chunks:
            while (true) {
                int seed = 22;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                int stage = -1;
                while (true) {
                    char[] chars = chunk.toCharArray();
                    int length = chars.length;
                    int index = 0;
                    int checkEnd = length <= 1 ? 0 : 1;
                    while (true) {
                        if (checkEnd != 0) {
                            if (length <= index) {
                                String value = new String(chars).intern();
                                switch (stage) {
                                    case 0:
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            break;
                                        }
                                        table1 = decoded;
                                        table2 = new String[8];
                                        MemberAccess.field(-1063874005497771353L, key).setInt(null, 0);
                                        MemberAccess.field(-1063167563247146452L, key).setInt(null, 1);
                                        MemberAccess.field(-1063249958744998359L, key).setInt(null, 2);
                                        break chunks;
                                    default:
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            continue chunks;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = 'P';
                                        offset = -1;
                                        break;
                                }
                                seed = 11;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            checkEnd = 0;
                            continue;
                        }
                        int position = index;
                        while (true) {
                            char current = chars[position];
                            int xorKey;
                            switch (index % 7) {
                                case 0:
                                    xorKey = 11;
                                    break;
                                case 1:
                                    xorKey = 119;
                                    break;
                                case 2:
                                    xorKey = 78;
                                    break;
                                case 3:
                                    xorKey = 32;
                                    break;
                                case 4:
                                    xorKey = 103;
                                    break;
                                case 5:
                                    xorKey = 73;
                                    break;
                                default:
                                    xorKey = 98;
                                    break;
                            }
                            chars[position] = (char) (current ^ (seed ^ xorKey));
                            index++;
                            if (seed != 0) {
                                checkEnd = 1;
                                break;
                            }
                            position = seed;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts an entry of the string table once and caches it.
    private static String decodeString(int key, int initialValue, int salt) {
        int tableIndex = (key ^ salt ^ 0xfffff1af) & 0xffff;
        if (table2[tableIndex] == null) {
            char[] chars = table1[tableIndex].toCharArray();
            int magicNumber;
            switch (chars[0] & 0xff) {
                case 0:
                    magicNumber = 131;
                    break;
                case 1:
                    magicNumber = 172;
                    break;
                case 2:
                    magicNumber = 137;
                    break;
                case 3:
                    magicNumber = 84;
                    break;
                case 4:
                    magicNumber = 140;
                    break;
                case 5:
                    magicNumber = 93;
                    break;
                case 6:
                    magicNumber = 13;
                    break;
                case 7:
                    magicNumber = 105;
                    break;
                case 8:
                    magicNumber = 165;
                    break;
                case 9:
                    magicNumber = 241;
                    break;
                case 10:
                    magicNumber = 210;
                    break;
                case 11:
                    magicNumber = 152;
                    break;
                case 12:
                    magicNumber = 135;
                    break;
                case 13:
                    magicNumber = 254;
                    break;
                case 14:
                    magicNumber = 189;
                    break;
                case 15:
                    magicNumber = 19;
                    break;
                case 16:
                    magicNumber = 34;
                    break;
                case 17:
                    magicNumber = 233;
                    break;
                case 18:
                    magicNumber = 109;
                    break;
                case 19:
                    magicNumber = 161;
                    break;
                case 20:
                    magicNumber = 236;
                    break;
                case 21:
                    magicNumber = 193;
                    break;
                case 22:
                    magicNumber = 53;
                    break;
                case 23:
                    magicNumber = 117;
                    break;
                case 24:
                    magicNumber = 248;
                    break;
                case 25:
                    magicNumber = 40;
                    break;
                case 26:
                    magicNumber = 65;
                    break;
                case 27:
                    magicNumber = 229;
                    break;
                case 28:
                    magicNumber = 26;
                    break;
                case 29:
                    magicNumber = 237;
                    break;
                case 30:
                    magicNumber = 95;
                    break;
                case 31:
                    magicNumber = 9;
                    break;
                case 32:
                    magicNumber = 202;
                    break;
                case 33:
                    magicNumber = 142;
                    break;
                case 34:
                    magicNumber = 180;
                    break;
                case 35:
                    magicNumber = 199;
                    break;
                case 36:
                    magicNumber = 22;
                    break;
                case 37:
                    magicNumber = 216;
                    break;
                case 38:
                    magicNumber = 98;
                    break;
                case 39:
                    magicNumber = 118;
                    break;
                case 40:
                    magicNumber = 166;
                    break;
                case 41:
                    magicNumber = 73;
                    break;
                case 42:
                    magicNumber = 45;
                    break;
                case 43:
                    magicNumber = 41;
                    break;
                case 44:
                    magicNumber = 133;
                    break;
                case 45:
                    magicNumber = 239;
                    break;
                case 46:
                    magicNumber = 157;
                    break;
                case 47:
                    magicNumber = 0;
                    break;
                case 48:
                    magicNumber = 60;
                    break;
                case 49:
                    magicNumber = 198;
                    break;
                case 50:
                    magicNumber = 54;
                    break;
                case 51:
                    magicNumber = 249;
                    break;
                case 52:
                    magicNumber = 206;
                    break;
                case 53:
                    magicNumber = 23;
                    break;
                case 54:
                    magicNumber = 251;
                    break;
                case 55:
                    magicNumber = 50;
                    break;
                case 56:
                    magicNumber = 178;
                    break;
                case 57:
                    magicNumber = 214;
                    break;
                case 58:
                    magicNumber = 99;
                    break;
                case 59:
                    magicNumber = 103;
                    break;
                case 60:
                    magicNumber = 155;
                    break;
                case 61:
                    magicNumber = 153;
                    break;
                case 62:
                    magicNumber = 43;
                    break;
                case 63:
                    magicNumber = 122;
                    break;
                case 64:
                    magicNumber = 184;
                    break;
                case 65:
                    magicNumber = 148;
                    break;
                case 66:
                    magicNumber = 171;
                    break;
                case 67:
                    magicNumber = 192;
                    break;
                case 68:
                    magicNumber = 56;
                    break;
                case 69:
                    magicNumber = 130;
                    break;
                case 70:
                    magicNumber = 83;
                    break;
                case 71:
                    magicNumber = 55;
                    break;
                case 72:
                    magicNumber = 77;
                    break;
                case 73:
                    magicNumber = 245;
                    break;
                case 74:
                    magicNumber = 4;
                    break;
                case 75:
                    magicNumber = 31;
                    break;
                case 76:
                    magicNumber = 209;
                    break;
                case 77:
                    magicNumber = 46;
                    break;
                case 78:
                    magicNumber = 164;
                    break;
                case 79:
                    magicNumber = 6;
                    break;
                case 80:
                    magicNumber = 104;
                    break;
                case 81:
                    magicNumber = 149;
                    break;
                case 82:
                    magicNumber = 24;
                    break;
                case 83:
                    magicNumber = 177;
                    break;
                case 84:
                    magicNumber = 101;
                    break;
                case 85:
                    magicNumber = 220;
                    break;
                case 86:
                    magicNumber = 119;
                    break;
                case 87:
                    magicNumber = 141;
                    break;
                case 88:
                    magicNumber = 250;
                    break;
                case 89:
                    magicNumber = 116;
                    break;
                case 90:
                    magicNumber = 97;
                    break;
                case 91:
                    magicNumber = 2;
                    break;
                case 92:
                    magicNumber = 132;
                    break;
                case 93:
                    magicNumber = 81;
                    break;
                case 94:
                    magicNumber = 92;
                    break;
                case 95:
                    magicNumber = 79;
                    break;
                case 96:
                    magicNumber = 151;
                    break;
                case 97:
                    magicNumber = 134;
                    break;
                case 98:
                    magicNumber = 144;
                    break;
                case 99:
                    magicNumber = 61;
                    break;
                case 100:
                    magicNumber = 168;
                    break;
                case 101:
                    magicNumber = 243;
                    break;
                case 102:
                    magicNumber = 205;
                    break;
                case 103:
                    magicNumber = 145;
                    break;
                case 104:
                    magicNumber = 121;
                    break;
                case 105:
                    magicNumber = 201;
                    break;
                case 106:
                    magicNumber = 138;
                    break;
                case 107:
                    magicNumber = 183;
                    break;
                case 108:
                    magicNumber = 176;
                    break;
                case 109:
                    magicNumber = 107;
                    break;
                case 110:
                    magicNumber = 252;
                    break;
                case 111:
                    magicNumber = 17;
                    break;
                case 112:
                    magicNumber = 150;
                    break;
                case 113:
                    magicNumber = 124;
                    break;
                case 114:
                    magicNumber = 28;
                    break;
                case 115:
                    magicNumber = 14;
                    break;
                case 116:
                    magicNumber = 222;
                    break;
                case 117:
                    magicNumber = 87;
                    break;
                case 118:
                    magicNumber = 238;
                    break;
                case 119:
                    magicNumber = 102;
                    break;
                case 120:
                    magicNumber = 16;
                    break;
                case 121:
                    magicNumber = 174;
                    break;
                case 122:
                    magicNumber = 7;
                    break;
                case 123:
                    magicNumber = 20;
                    break;
                case 124:
                    magicNumber = 167;
                    break;
                case 125:
                    magicNumber = 112;
                    break;
                case 126:
                    magicNumber = 154;
                    break;
                case 127:
                    magicNumber = 235;
                    break;
                case 128:
                    magicNumber = 49;
                    break;
                case 129:
                    magicNumber = 163;
                    break;
                case 130:
                    magicNumber = 91;
                    break;
                case 131:
                    magicNumber = 30;
                    break;
                case 132:
                    magicNumber = 247;
                    break;
                case 133:
                    magicNumber = 85;
                    break;
                case 134:
                    magicNumber = 217;
                    break;
                case 135:
                    magicNumber = 207;
                    break;
                case 136:
                    magicNumber = 175;
                    break;
                case 137:
                    magicNumber = 25;
                    break;
                case 138:
                    magicNumber = 218;
                    break;
                case 139:
                    magicNumber = 139;
                    break;
                case 140:
                    magicNumber = 78;
                    break;
                case 141:
                    magicNumber = 181;
                    break;
                case 142:
                    magicNumber = 123;
                    break;
                case 143:
                    magicNumber = 59;
                    break;
                case 144:
                    magicNumber = 32;
                    break;
                case 145:
                    magicNumber = 225;
                    break;
                case 146:
                    magicNumber = 246;
                    break;
                case 147:
                    magicNumber = 213;
                    break;
                case 148:
                    magicNumber = 8;
                    break;
                case 149:
                    magicNumber = 82;
                    break;
                case 150:
                    magicNumber = 182;
                    break;
                case 151:
                    magicNumber = 88;
                    break;
                case 152:
                    magicNumber = 224;
                    break;
                case 153:
                    magicNumber = 11;
                    break;
                case 154:
                    magicNumber = 71;
                    break;
                case 155:
                    magicNumber = 108;
                    break;
                case 156:
                    magicNumber = 38;
                    break;
                case 157:
                    magicNumber = 200;
                    break;
                case 158:
                    magicNumber = 68;
                    break;
                case 159:
                    magicNumber = 208;
                    break;
                case 160:
                    magicNumber = 231;
                    break;
                case 161:
                    magicNumber = 195;
                    break;
                case 162:
                    magicNumber = 212;
                    break;
                case 163:
                    magicNumber = 72;
                    break;
                case 164:
                    magicNumber = 62;
                    break;
                case 165:
                    magicNumber = 219;
                    break;
                case 166:
                    magicNumber = 76;
                    break;
                case 167:
                    magicNumber = 170;
                    break;
                case 168:
                    magicNumber = 47;
                    break;
                case 169:
                    magicNumber = 244;
                    break;
                case 170:
                    magicNumber = 185;
                    break;
                case 171:
                    magicNumber = 211;
                    break;
                case 172:
                    magicNumber = 89;
                    break;
                case 173:
                    magicNumber = 230;
                    break;
                case 174:
                    magicNumber = 234;
                    break;
                case 175:
                    magicNumber = 242;
                    break;
                case 176:
                    magicNumber = 190;
                    break;
                case 177:
                    magicNumber = 1;
                    break;
                case 178:
                    magicNumber = 125;
                    break;
                case 179:
                    magicNumber = 227;
                    break;
                case 180:
                    magicNumber = 191;
                    break;
                case 181:
                    magicNumber = 146;
                    break;
                case 182:
                    magicNumber = 74;
                    break;
                case 183:
                    magicNumber = 69;
                    break;
                case 184:
                    magicNumber = 197;
                    break;
                case 185:
                    magicNumber = 21;
                    break;
                case 186:
                    magicNumber = 128;
                    break;
                case 187:
                    magicNumber = 39;
                    break;
                case 188:
                    magicNumber = 126;
                    break;
                case 189:
                    magicNumber = 96;
                    break;
                case 190:
                    magicNumber = 160;
                    break;
                case 191:
                    magicNumber = 194;
                    break;
                case 192:
                    magicNumber = 158;
                    break;
                case 193:
                    magicNumber = 37;
                    break;
                case 194:
                    magicNumber = 64;
                    break;
                case 195:
                    magicNumber = 187;
                    break;
                case 196:
                    magicNumber = 240;
                    break;
                case 197:
                    magicNumber = 147;
                    break;
                case 198:
                    magicNumber = 67;
                    break;
                case 199:
                    magicNumber = 5;
                    break;
                case 200:
                    magicNumber = 75;
                    break;
                case 201:
                    magicNumber = 226;
                    break;
                case 202:
                    magicNumber = 33;
                    break;
                case 203:
                    magicNumber = 10;
                    break;
                case 204:
                    magicNumber = 114;
                    break;
                case 205:
                    magicNumber = 223;
                    break;
                case 206:
                    magicNumber = 100;
                    break;
                case 207:
                    magicNumber = 29;
                    break;
                case 208:
                    magicNumber = 106;
                    break;
                case 209:
                    magicNumber = 196;
                    break;
                case 210:
                    magicNumber = 113;
                    break;
                case 211:
                    magicNumber = 136;
                    break;
                case 212:
                    magicNumber = 253;
                    break;
                case 213:
                    magicNumber = 115;
                    break;
                case 214:
                    magicNumber = 48;
                    break;
                case 215:
                    magicNumber = 80;
                    break;
                case 216:
                    magicNumber = 129;
                    break;
                case 217:
                    magicNumber = 94;
                    break;
                case 218:
                    magicNumber = 156;
                    break;
                case 219:
                    magicNumber = 228;
                    break;
                case 220:
                    magicNumber = 18;
                    break;
                case 221:
                    magicNumber = 51;
                    break;
                case 222:
                    magicNumber = 35;
                    break;
                case 223:
                    magicNumber = 203;
                    break;
                case 224:
                    magicNumber = 232;
                    break;
                case 225:
                    magicNumber = 90;
                    break;
                case 226:
                    magicNumber = 215;
                    break;
                case 227:
                    magicNumber = 188;
                    break;
                case 228:
                    magicNumber = 127;
                    break;
                case 229:
                    magicNumber = 221;
                    break;
                case 230:
                    magicNumber = 12;
                    break;
                case 231:
                    magicNumber = 66;
                    break;
                case 232:
                    magicNumber = 58;
                    break;
                case 233:
                    magicNumber = 44;
                    break;
                case 234:
                    magicNumber = 110;
                    break;
                case 235:
                    magicNumber = 255;
                    break;
                case 236:
                    magicNumber = 169;
                    break;
                case 237:
                    magicNumber = 111;
                    break;
                case 238:
                    magicNumber = 120;
                    break;
                case 239:
                    magicNumber = 173;
                    break;
                case 240:
                    magicNumber = 204;
                    break;
                case 241:
                    magicNumber = 162;
                    break;
                case 242:
                    magicNumber = 186;
                    break;
                case 243:
                    magicNumber = 86;
                    break;
                case 244:
                    magicNumber = 179;
                    break;
                case 245:
                    magicNumber = 3;
                    break;
                case 246:
                    magicNumber = 27;
                    break;
                case 247:
                    magicNumber = 70;
                    break;
                case 248:
                    magicNumber = 57;
                    break;
                case 249:
                    magicNumber = 63;
                    break;
                case 250:
                    magicNumber = 143;
                    break;
                case 251:
                    magicNumber = 42;
                    break;
                case 252:
                    magicNumber = 36;
                    break;
                case 253:
                    magicNumber = 159;
                    break;
                case 254:
                    magicNumber = 15;
                    break;
                default:
                    magicNumber = 52;
                    break;
            }
            int mask = initialValue ^ salt;
            int key1 = (mask & 0xff) - magicNumber;
            if (key1 < 0)
                key1 += 256;
            int key2 = ((mask & 0xffff) >>> 8) - magicNumber;
            if (key2 < 0)
                key2 += 256;
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ key1);
                    key1 = ((key1 >>> 3 | key1 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ key2);
                    key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xff;
                }
            }
            table2[tableIndex] = new String(chars).intern();
        }
        return table2[tableIndex];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
