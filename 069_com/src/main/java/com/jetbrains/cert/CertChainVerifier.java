package com.jetbrains.cert;

import com.intellij.ide.guard.ActionGuard;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.jetbrains.config.xml.CertRecord;
import com.jetbrains.config.xml.CertSource;
import com.jetbrains.cert.core.lib.crypto.rsa.params.RsaKeyParams;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

public class CertChainVerifier {
    private final CertSource source;

  public CertChainVerifier(CertSource source) {
    this.source = source;
  }

  @NotNull
    protected Object loadCertificate(long signatureId) throws Exception {
        try {
            Object[] factoryArgs = ReflectionHelper.args(decodeString(-1414114230 - 2504, 1414114230 - 8278, (int) signatureId));
            Method getFactory = ReflectionHelper.method(-3094397036323165101L, signatureId);
            Object factory;
            try {
                factory = getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object sourceObject = ReflectionHelper.field(-3094800167735739834L, signatureId).get(this);
            Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream(
                    (byte[]) ReflectionHelper.field(-2897734450155383150L, signatureId).get(sourceObject)));
            Method generateCert = ReflectionHelper.method(-3094298346760075164L, signatureId);
            try {
                return (Certificate) generateCert.invoke(factory, certArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public final Object verifyChain(byte[] encodedCert, Collection intermediateCerts, long signatureId, boolean useClasspathCert) throws Exception {
        try {
            long rootKey = signatureId ^ 0x1dabac9e933L;
            long algorithmKey = signatureId ^ 0x25c61ac1b71bL;
            long keyParamsKey = signatureId ^ 0x594cd3961326L;
            int keyParamsChar = (int) (keyParamsKey >>> 48);
            int keyParamsShort = (int) (keyParamsKey << 16 >>> 48);
            int keyParamsInt = (int) (keyParamsKey << 32 >>> 32);
            long verifyKey = signatureId ^ 0x79b11b2775acL;
            long resultKey = signatureId ^ 0x726911abac2cL;
            int resultChar = (int) (resultKey >>> 48);
            int resultShort = (int) (resultKey << 16 >>> 48);
            int resultInt = (int) (resultKey << 32 >>> 32);
            Object[] factoryArgs = ReflectionHelper.args(decodeString(293596800 - 19152, 293596800 - 5506, (int) signatureId));
            Method getFactory = ReflectionHelper.method(4340765876419970400L, signatureId);
            CertificateFactory cf;
            try {
                cf = (CertificateFactory) getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String currentContext = getContext();
            Object sourceObject = ReflectionHelper.field(4340923026460857205L, signatureId).get(this);
            Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream(
                    (byte[]) ReflectionHelper.field(4538168751120727245L, signatureId).get(sourceObject)));
            Method generateCrls = ReflectionHelper.method(4340670420415541571L, signatureId);
            Collection crls;
            try {
                crls = (Collection) generateCrls.invoke(cf, crlArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream(encodedCert));
            Method generateCert = ReflectionHelper.method(4340865133271081303L, signatureId);
            Object parsed;
            try {
                parsed = generateCert.invoke(cf, certArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            X509Certificate cert = (X509Certificate) parsed;
            Set<Certificate> allCerts = new HashSet<>();
            allCerts.add(cert);
            boolean valid = false;
            int errorCode = 0;
            try {
                Object[] rootArgs = ReflectionHelper.args(rootKey);
                Method loadRoot = ReflectionHelper.method(4341128395429503994L, signatureId);
                Object loaded;
                try {
                    loaded = loadRoot.invoke(this, rootArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                X509Certificate root = (X509Certificate) loaded;
                X509CertSelector target = new X509CertSelector();
                Object[] targetArgs = ReflectionHelper.args(cert);
                Method setCertificate = ReflectionHelper.method(4340774124854012616L, signatureId);
                try {
                    setCertificate.invoke(target, targetArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(root, null)), target);
                Object validityDate = currentContext;
                boolean applyDate = true;
                if (signatureId > 0L) {
                    if (validityDate != null) {
                        Object[] revocationArgs = ReflectionHelper.args(false);
                        Method setRevocation = ReflectionHelper.method(4340440770897331331L, signatureId);
                        try {
                            setRevocation.invoke(params, revocationArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        applyDate = !useClasspathCert;
                    }
                    if (applyDate) {
                        Object[] dateArgs = ReflectionHelper.noArgs();
                        Method getDate = ReflectionHelper.method(4340359736463152214L, signatureId);
                        try {
                            validityDate = getDate.invoke(cert, dateArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                }
                if (applyDate) {
                    Object[] dateArgs = ReflectionHelper.args(validityDate);
                    Method setDate = ReflectionHelper.method(4340559092902964013L, signatureId);
                    try {
                        setDate.invoke(params, dateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }

                Iterator iterator = intermediateCerts.iterator();
                Object builder;
                build: {
                    addStore: {
                        while (iterator.hasNext()) {
                            byte[] bytes = (byte[]) iterator.next();
                            Object[] intermediateArgs = ReflectionHelper.args(new ByteArrayInputStream(bytes));
                            Method generateIntermediate = ReflectionHelper.method(4340865133271081303L, signatureId);
                            Certificate intermediate;
                            try {
                                intermediate = (Certificate) generateIntermediate.invoke(cf, intermediateArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            allCerts.add(intermediate);
                            builder = currentContext;
                            if (signatureId < 0L) {
                                break build;
                            }
                            if (builder == null) {
                                break addStore;
                            }
                        }
                        Object[] storeArgs = ReflectionHelper.args(decodeString(293596800 - 19149, -293596800 - -9014, (int) signatureId),
                                new CollectionCertStoreParameters(allCerts));
                        Method getStore = ReflectionHelper.method(4341057583642672248L, signatureId);
                        Object store;
                        try {
                            store = getStore.invoke(null, storeArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] addStoreArgs = ReflectionHelper.args(store);
                        Method addCertStore = ReflectionHelper.method(4340526125252555969L, signatureId);
                        try {
                            addCertStore.invoke(params, addStoreArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    Object[] builderArgs = ReflectionHelper.args(decodeString(293596800 - 19150, -293596800 - -18185, (int) signatureId));
                    Method getBuilder = ReflectionHelper.method(4332838629333707624L, signatureId);
                    try {
                        builder = getBuilder.invoke(null, builderArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] buildArgs = ReflectionHelper.args(params);
                Method buildMethod = ReflectionHelper.method(4341264981789578508L, signatureId);
                Object built;
                try {
                    built = buildMethod.invoke(builder, buildArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] pathArgs = ReflectionHelper.noArgs();
                Method getCertPath = ReflectionHelper.method(4341230726794492226L, signatureId);
                CertPath certPath;
                try {
                    certPath = (CertPath) getCertPath.invoke(built, pathArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (signatureId <= 0L || certPath != null) {
                    Object validator = certPath;
                    if (signatureId > 0L) {
                        Object[] validatorArgs = ReflectionHelper.args(decodeString(293596800 - 19147, 293596800 - 5573, (int) signatureId));
                        Method getValidator = ReflectionHelper.method(4332754367201428351L, signatureId);
                        try {
                            validator = getValidator.invoke(null, validatorArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    Object[] validateArgs = ReflectionHelper.args(certPath, params);
                    Method validate = ReflectionHelper.method(4341449072894563485L, signatureId);
                    try {
                        valid = (CertPathValidatorResult) validate.invoke(validator, validateArgs) != null;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] certsArgs = ReflectionHelper.noArgs();
                    Method getCertificates = ReflectionHelper.method(4341383696881141146L, signatureId);
                    List certs;
                    try {
                        certs = (List) getCertificates.invoke(certPath, certsArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if ((currentContext == null || certs != null) && !certs.isEmpty()) {
                        // Each certificate's signature is checked with the public key of the next one, ending with the root
                        List chain = new ArrayList<>(certs);
                        chain.add(root);
                        X509Certificate previous = null;
                        Iterator chainIterator = chain.iterator();
                        while (chainIterator.hasNext()) {
                            X509Certificate current = X509Certificate.class.cast(chainIterator.next());
                            if (signatureId <= 0L || currentContext == null) {
                                break;
                            }
                            if (previous == null) {
                                previous = current;
                                continue;
                            }
                            Object[] keyArgs = ReflectionHelper.noArgs();
                            Method getPublicKey = ReflectionHelper.method(4339960100500671656L, signatureId);
                            PublicKey publicKey;
                            try {
                                publicKey = (PublicKey) getPublicKey.invoke(current, keyArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] algorithmNameArgs = ReflectionHelper.noArgs();
                            Method getAlgorithmName = ReflectionHelper.method(4333015257924011417L, signatureId);
                            String algorithmName;
                            try {
                                algorithmName = (String) getAlgorithmName.invoke(previous, algorithmNameArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] algorithmArgs = ReflectionHelper.args(algorithmName, algorithmKey);
                            Method findAlgorithm = ReflectionHelper.method(4337024541369136571L, signatureId);
                            CertSource algorithm;
                            try {
                                algorithm = (CertSource) findAlgorithm.invoke(null, algorithmArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (algorithm != null && publicKey instanceof RSAPublicKey) {
                                char paramsChar = (char) keyParamsChar;
                                RSAPublicKey rsaKey = RSAPublicKey.class.cast(publicKey);
                                Object[] modulusArgs = ReflectionHelper.noArgs();
                                Method getModulus = ReflectionHelper.method(4337114153032731042L, signatureId);
                                BigInteger modulus;
                                try {
                                    modulus = (BigInteger) getModulus.invoke(rsaKey, modulusArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                short paramsShort = (short) keyParamsShort;
                                Object[] exponentArgs = ReflectionHelper.noArgs();
                                Method getExponent = ReflectionHelper.method(4337885706602364762L, signatureId);
                                BigInteger exponent;
                                try {
                                    exponent = (BigInteger) getExponent.invoke(rsaKey, exponentArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                RsaKeyParams keyParams = new RsaKeyParams(paramsChar, false, paramsShort, modulus, exponent, keyParamsInt);
                                Object[] tbsArgs = ReflectionHelper.noArgs();
                                Method getTbs = ReflectionHelper.method(4332911980739110299L, signatureId);
                                byte[] tbs;
                                try {
                                    tbs = (byte[]) getTbs.invoke(previous, tbsArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                                Method getSignatureBytes = ReflectionHelper.method(4332544602679586208L, signatureId);
                                byte[] signatureBytes;
                                try {
                                    signatureBytes = (byte[]) getSignatureBytes.invoke(previous, signatureBytesArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] verifyArgs = ReflectionHelper.args(verifyKey, algorithm, keyParams, tbs, signatureBytes);
                                Method verifyMethod = ReflectionHelper.method(4337852919615862593L, signatureId);
                                try {
                                    valid = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } else {
                                Object[] signatureArgs = ReflectionHelper.args(algorithmName);
                                Method getSignature = ReflectionHelper.method(4485552141998609851L, signatureId);
                                Object signatureObject;
                                try {
                                    signatureObject = getSignature.invoke(null, signatureArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Signature signature = (Signature) signatureObject;
                                Object[] initArgs = ReflectionHelper.args(publicKey);
                                Method initVerify = ReflectionHelper.method(4332479792517210026L, signatureId);
                                try {
                                    initVerify.invoke(signature, initArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] tbsArgs = ReflectionHelper.noArgs();
                                Method getTbs = ReflectionHelper.method(4332911980739110299L, signatureId);
                                byte[] tbs;
                                try {
                                    tbs = (byte[]) getTbs.invoke(previous, tbsArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] updateArgs = ReflectionHelper.args(tbs);
                                Method update = ReflectionHelper.method(4476977500053017671L, signatureId);
                                try {
                                    update.invoke(signature, updateArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                                Method getSignatureBytes = ReflectionHelper.method(4332544602679586208L, signatureId);
                                byte[] signatureBytes;
                                try {
                                    signatureBytes = (byte[]) getSignatureBytes.invoke(previous, signatureBytesArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                                Method verifyMethod = ReflectionHelper.method(4476903038962679828L, signatureId);
                                try {
                                    valid = (Boolean) verifyMethod.invoke(signature, verifyArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                            // RSA keys additionally get an arithmetic self-check of the modular exponentiation
                            if (valid && publicKey instanceof RSAPublicKey) {
                                RSAPublicKey rsaKey = RSAPublicKey.class.cast(publicKey);
                                Object[] exponentArgs = ReflectionHelper.noArgs();
                                Method getExponent = ReflectionHelper.method(4337885706602364762L, signatureId);
                                Object exponent;
                                try {
                                    exponent = getExponent.invoke(rsaKey, exponentArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                RSAPublicKey rsaKeyForModulus = RSAPublicKey.class.cast(publicKey);
                                Object[] modulusArgs = ReflectionHelper.noArgs();
                                Method getModulus = ReflectionHelper.method(4337114153032731042L, signatureId);
                                Object modulus;
                                try {
                                    modulus = getModulus.invoke(rsaKeyForModulus, modulusArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] checkArgs = ReflectionHelper.args(exponent, modulus);
                                Method createCheck = ReflectionHelper.method(4332741573202734575L, signatureId);
                                Supplier check;
                                try {
                                    check = (Supplier) createCheck.invoke(null, checkArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (!(Boolean) check.get()) {
                                    valid = false;
                                    errorCode = 1;
                                }
                            }
                            if (!valid) {
                                break;
                            }
                            previous = current;
                        }
                    }
                }
            } catch (Exception e) {
                valid = false;
                errorCode = 2;
            }
            if (signatureId > 0L && valid) {
                // Every collected certificate is checked against every CRL
                Iterator crlIterator = crls.iterator();
                boolean hasNext = crlIterator.hasNext();
                crlLoop:
                while (hasNext) {
                    CRL crl = (CRL) crlIterator.next();
                    Iterator certIterator = allCerts.iterator();
                    while (certIterator.hasNext()) {
                        Object[] revokedArgs = ReflectionHelper.args((Certificate) certIterator.next());
                        Method isRevoked = ReflectionHelper.method(4341028772838045013L, signatureId);
                        try {
                            hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (currentContext == null) {
                            continue crlLoop;
                        }
                        if (hasNext) {
                            throw new CertRevokedException(this, decodeString(293596800 - 19146, 293596800 - 16279, (int) signatureId));
                        }
                    }
                    hasNext = crlIterator.hasNext();
                }
                Object[] resultArgs = ReflectionHelper.args((char) resultChar, (short) resultShort, cert, resultInt);
                Method createResult = ReflectionHelper.method(4504250351486147633L, signatureId);
                Object result;
                try {
                    result = (CertRecord) createResult.invoke(null, resultArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (ActionGuard.isActive()) {
                    setContext("");
                }
                return result;
            }
            String errorMsg = errorCode > 0 ? decodeString(293596800 - 19148, -293596800 - -4070, (int) signatureId) + errorCode + "" : "";
            throw new CertChainException(this, decodeString(293596800 - 19145, -293596800 - -22758, (int) signatureId) + errorMsg);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static Supplier<Boolean> createPrimeTest(BigInteger e, BigInteger n) {
        return () -> {
            try {
                long seed = 51666467837012L;
                long exponentKey = seed ^ 0x3fde87d91b68L;
                String header = getContext();
                Object[] bitLengthArgs = ReflectionHelper.noArgs();
                Method getBitLength = ReflectionHelper.method(6280258390432386741L, seed);
                int bitLength;
                try {
                    bitLength = (Integer) getBitLength.invoke(n, bitLengthArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                BigInteger randomValue = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
                Object[] firstArgs = ReflectionHelper.args(randomValue);
                Method firstOp = ReflectionHelper.method(6278058126709097909L, seed);
                Object firstResult;
                try {
                    firstResult = firstOp.invoke(n, firstArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] secondArgs = ReflectionHelper.args(n);
                Method secondOp = ReflectionHelper.method(6279892678105049126L, seed);
                Object secondResult;
                try {
                    secondResult = secondOp.invoke(firstResult, secondArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] equalsArgs = ReflectionHelper.args(secondResult);
                Method equalsMethod = ReflectionHelper.method(6279731777376189318L, seed);
                boolean consistent;
                try {
                    consistent = (Boolean) equalsMethod.invoke(randomValue, equalsArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (header != null && consistent) {
                    // The library's power must agree with the local square-and-multiply result
                    Object[] powArgs = ReflectionHelper.args(e, n);
                    Method modPow = ReflectionHelper.method(6278099281791145692L, seed);
                    Object expected;
                    try {
                        expected = modPow.invoke(randomValue, powArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] localArgs = ReflectionHelper.args(exponentKey, randomValue, e, n);
                    Method localPow = ReflectionHelper.method(6278224986213090477L, seed);
                    Object actual;
                    try {
                        actual = localPow.invoke(null, localArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] compareArgs = ReflectionHelper.args(actual);
                    Method compareMethod = ReflectionHelper.method(6279731777376189318L, seed);
                    try {
                        consistent = (Boolean) compareMethod.invoke(expected, compareArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return consistent;
            } catch (Throwable t) {
                throw rethrow(t);
            }
        };
    }

    private static Object modularExponent(long a, BigInteger b, BigInteger c, BigInteger m) {
        try {
            String header = getContext();
            Object x;
            init: {
                x = (BigInteger) ReflectionHelper.field(5498288898792745568L, a).get(null);
                if (a > 0L) {
                    if (header == null) {
                        break init;
                    }
                    Object[] equalsArgs = ReflectionHelper.args(m);
                    Method equalsMethod = ReflectionHelper.method(5498377383304257774L, a);
                    Object one = x;
                    try {
                        x = equalsMethod.invoke(one, equalsArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                if ((Boolean) x) {
                    return (BigInteger) ReflectionHelper.field(5498410055853198596L, a).get(null);
                }
                x = (BigInteger) ReflectionHelper.field(5498288898792745568L, a).get(null);
            }
            Object[] modArgs = ReflectionHelper.args(m);
            Method modMethod = ReflectionHelper.method(5498497950031950670L, a);
            BigInteger z;
            try {
                z = (BigInteger) modMethod.invoke(b, modArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Square-and-multiply over the bits of c
            while (true) {
                Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(5498410055853198596L, a).get(null));
                Method compareTo = ReflectionHelper.method(5498586447914685994L, a);
                int sign;
                try {
                    sign = (Integer) compareTo.invoke(c, compareArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (sign <= 0 && a > 0L) {
                    return x;
                }
                if (header == null) {
                    return c;
                }
                Object[] bitArgs = ReflectionHelper.args(0);
                Method testBit = ReflectionHelper.method(5498616968655836591L, a);
                boolean bit;
                try {
                    bit = (Boolean) testBit.invoke(c, bitArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (bit) {
                    Object[] multiplyArgs = ReflectionHelper.args(z);
                    Method multiply = ReflectionHelper.method(5498748932801279346L, a);
                    Object product;
                    try {
                        product = multiply.invoke(x, multiplyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] reduceArgs = ReflectionHelper.args(m);
                    Method reduce = ReflectionHelper.method(5498497950031950670L, a);
                    try {
                        x = (BigInteger) reduce.invoke(product, reduceArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] shiftArgs = ReflectionHelper.args(1);
                Method shiftRight = ReflectionHelper.method(5498815068892608344L, a);
                try {
                    c = (BigInteger) shiftRight.invoke(c, shiftArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] squareArgs = ReflectionHelper.args(z);
                Method square = ReflectionHelper.method(5498748932801279346L, a);
                Object squared;
                try {
                    squared = square.invoke(z, squareArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] squareModArgs = ReflectionHelper.args(m);
                Method squareMod = ReflectionHelper.method(5498497950031950670L, a);
                try {
                    z = (BigInteger) squareMod.invoke(squared, squareModArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

  public static void setContext(String value) {
    context = value;
  }

  public  static String getContext() {
   return context;
  }
    private static String context;
    private static Exception passThrough(Exception e) {
        return e;
    }

    private static String decodeString(int n, int m, int k) {
        int index = ((40160 ^ n ^ k) & 0xFFFF);
        {
            if (decodedCache[index] == null) {
                char[] data = encodedStrings[index].toCharArray(); int s = 0;
                switch ((int) data[s++] & 0xFF) {
                    case 0:
                        s = 207;
                        break;
                    case 1:
                        s = 125;
                        break;
                    case 2:
                        s = 155;
                        break;
                    case 3:
                        s = 236;
                        break;
                    case 4:
                        s = 217;
                        break;
                    case 5:
                        s = 118;
                        break;
                    case 6:
                        s = 6;
                        break;
                    case 7:
                        s = 244;
                        break;
                    case 8:
                        s = 159;
                        break;
                    case 9:
                        s = 245;
                        break;
                    case 10:
                        s = 68;
                        break;
                    case 11:
                        s = 83;
                        break;
                    case 12:
                        s = 62;
                        break;
                    case 13:
                        s = 111;
                        break;
                    case 14:
                        s = 253;
                        break;
                    case 15:
                        s = 233;
                        break;
                    case 16:
                        s = 160;
                        break;
                    case 17:
                        s = 198;
                        break;
                    case 18:
                        s = 184;
                        break;
                    case 19:
                        s = 114;
                        break;
                    case 20:
                        s = 97;
                        break;
                    case 21:
                        s = 133;
                        break;
                    case 22:
                        s = 167;
                        break;
                    case 23:
                        s = 25;
                        break;
                    case 24:
                        s = 143;
                        break;
                    case 25:
                        s = 29;
                        break;
                    case 26:
                        s = 186;
                        break;
                    case 27:
                        s = 141;
                        break;
                    case 28:
                        s = 242;
                        break;
                    case 29:
                        s = 255;
                        break;
                    case 30:
                        s = 238;
                        break;
                    case 31:
                        s = 85;
                        break;
                    case 32:
                        s = 170;
                        break;
                    case 33:
                        s = 90;
                        break;
                    case 34:
                        s = 21;
                        break;
                    case 35:
                        s = 64;
                        break;
                    case 36:
                        s = 80;
                        break;
                    case 37:
                        s = 23;
                        break;
                    case 38:
                        s = 188;
                        break;
                    case 39:
                        s = 30;
                        break;
                    case 40:
                        s = 115;
                        break;
                    case 41:
                        s = 246;
                        break;
                    case 42:
                        s = 219;
                        break;
                    case 43:
                        s = 196;
                        break;
                    case 44:
                        s = 78;
                        break;
                    case 45:
                        s = 74;
                        break;
                    case 46:
                        s = 92;
                        break;
                    case 47:
                        s = 77;
                        break;
                    case 48:
                        s = 107;
                        break;
                    case 49:
                        s = 249;
                        break;
                    case 50:
                        s = 58;
                        break;
                    case 51:
                        s = 203;
                        break;
                    case 52:
                        s = 61;
                        break;
                    case 53:
                        s = 66;
                        break;
                    case 54:
                        s = 52;
                        break;
                    case 55:
                        s = 173;
                        break;
                    case 56:
                        s = 182;
                        break;
                    case 57:
                        s = 139;
                        break;
                    case 58:
                        s = 132;
                        break;
                    case 59:
                        s = 177;
                        break;
                    case 60:
                        s = 0;
                        break;
                    case 61:
                        s = 8;
                        break;
                    case 62:
                        s = 73;
                        break;
                    case 63:
                        s = 93;
                        break;
                    case 64:
                        s = 213;
                        break;
                    case 65:
                        s = 175;
                        break;
                    case 66:
                        s = 156;
                        break;
                    case 67:
                        s = 243;
                        break;
                    case 68:
                        s = 146;
                        break;
                    case 69:
                        s = 55;
                        break;
                    case 70:
                        s = 235;
                        break;
                    case 71:
                        s = 128;
                        break;
                    case 72:
                        s = 109;
                        break;
                    case 73:
                        s = 174;
                        break;
                    case 74:
                        s = 222;
                        break;
                    case 75:
                        s = 35;
                        break;
                    case 76:
                        s = 120;
                        break;
                    case 77:
                        s = 113;
                        break;
                    case 78:
                        s = 202;
                        break;
                    case 79:
                        s = 131;
                        break;
                    case 80:
                        s = 110;
                        break;
                    case 81:
                        s = 171;
                        break;
                    case 82:
                        s = 24;
                        break;
                    case 83:
                        s = 149;
                        break;
                    case 84:
                        s = 86;
                        break;
                    case 85:
                        s = 9;
                        break;
                    case 86:
                        s = 254;
                        break;
                    case 87:
                        s = 206;
                        break;
                    case 88:
                        s = 117;
                        break;
                    case 89:
                        s = 39;
                        break;
                    case 90:
                        s = 193;
                        break;
                    case 91:
                        s = 232;
                        break;
                    case 92:
                        s = 197;
                        break;
                    case 93:
                        s = 94;
                        break;
                    case 94:
                        s = 142;
                        break;
                    case 95:
                        s = 158;
                        break;
                    case 96:
                        s = 195;
                        break;
                    case 97:
                        s = 89;
                        break;
                    case 98:
                        s = 231;
                        break;
                    case 99:
                        s = 4;
                        break;
                    case 100:
                        s = 212;
                        break;
                    case 101:
                        s = 31;
                        break;
                    case 102:
                        s = 1;
                        break;
                    case 103:
                        s = 154;
                        break;
                    case 104:
                        s = 185;
                        break;
                    case 105:
                        s = 252;
                        break;
                    case 106:
                        s = 240;
                        break;
                    case 107:
                        s = 76;
                        break;
                    case 108:
                        s = 220;
                        break;
                    case 109:
                        s = 46;
                        break;
                    case 110:
                        s = 88;
                        break;
                    case 111:
                        s = 14;
                        break;
                    case 112:
                        s = 178;
                        break;
                    case 113:
                        s = 36;
                        break;
                    case 114:
                        s = 34;
                        break;
                    case 115:
                        s = 50;
                        break;
                    case 116:
                        s = 22;
                        break;
                    case 117:
                        s = 119;
                        break;
                    case 118:
                        s = 151;
                        break;
                    case 119:
                        s = 152;
                        break;
                    case 120:
                        s = 179;
                        break;
                    case 121:
                        s = 44;
                        break;
                    case 122:
                        s = 162;
                        break;
                    case 123:
                        s = 53;
                        break;
                    case 124:
                        s = 248;
                        break;
                    case 125:
                        s = 108;
                        break;
                    case 126:
                        s = 136;
                        break;
                    case 127:
                        s = 65;
                        break;
                    case 128:
                        s = 163;
                        break;
                    case 129:
                        s = 204;
                        break;
                    case 130:
                        s = 38;
                        break;
                    case 131:
                        s = 70;
                        break;
                    case 132:
                        s = 187;
                        break;
                    case 133:
                        s = 230;
                        break;
                    case 134:
                        s = 157;
                        break;
                    case 135:
                        s = 192;
                        break;
                    case 136:
                        s = 221;
                        break;
                    case 137:
                        s = 251;
                        break;
                    case 138:
                        s = 166;
                        break;
                    case 139:
                        s = 42;
                        break;
                    case 140:
                        s = 32;
                        break;
                    case 141:
                        s = 102;
                        break;
                    case 142:
                        s = 247;
                        break;
                    case 143:
                        s = 165;
                        break;
                    case 144:
                        s = 145;
                        break;
                    case 145:
                        s = 214;
                        break;
                    case 146:
                        s = 28;
                        break;
                    case 147:
                        s = 205;
                        break;
                    case 148:
                        s = 10;
                        break;
                    case 149:
                        s = 15;
                        break;
                    case 150:
                        s = 69;
                        break;
                    case 151:
                        s = 7;
                        break;
                    case 152:
                        s = 129;
                        break;
                    case 153:
                        s = 237;
                        break;
                    case 154:
                        s = 103;
                        break;
                    case 155:
                        s = 191;
                        break;
                    case 156:
                        s = 123;
                        break;
                    case 157:
                        s = 11;
                        break;
                    case 158:
                        s = 81;
                        break;
                    case 159:
                        s = 138;
                        break;
                    case 160:
                        s = 48;
                        break;
                    case 161:
                        s = 5;
                        break;
                    case 162:
                        s = 47;
                        break;
                    case 163:
                        s = 57;
                        break;
                    case 164:
                        s = 200;
                        break;
                    case 165:
                        s = 225;
                        break;
                    case 166:
                        s = 84;
                        break;
                    case 167:
                        s = 134;
                        break;
                    case 168:
                        s = 54;
                        break;
                    case 169:
                        s = 181;
                        break;
                    case 170:
                        s = 60;
                        break;
                    case 171:
                        s = 105;
                        break;
                    case 172:
                        s = 100;
                        break;
                    case 173:
                        s = 72;
                        break;
                    case 174:
                        s = 227;
                        break;
                    case 175:
                        s = 226;
                        break;
                    case 176:
                        s = 124;
                        break;
                    case 177:
                        s = 33;
                        break;
                    case 178:
                        s = 161;
                        break;
                    case 179:
                        s = 229;
                        break;
                    case 180:
                        s = 16;
                        break;
                    case 181:
                        s = 79;
                        break;
                    case 182:
                        s = 87;
                        break;
                    case 183:
                        s = 209;
                        break;
                    case 184:
                        s = 190;
                        break;
                    case 185:
                        s = 106;
                        break;
                    case 186:
                        s = 189;
                        break;
                    case 187:
                        s = 147;
                        break;
                    case 188:
                        s = 208;
                        break;
                    case 189:
                        s = 59;
                        break;
                    case 190:
                        s = 96;
                        break;
                    case 191:
                        s = 168;
                        break;
                    case 192:
                        s = 176;
                        break;
                    case 193:
                        s = 95;
                        break;
                    case 194:
                        s = 153;
                        break;
                    case 195:
                        s = 3;
                        break;
                    case 196:
                        s = 172;
                        break;
                    case 197:
                        s = 67;
                        break;
                    case 198:
                        s = 12;
                        break;
                    case 199:
                        s = 127;
                        break;
                    case 200:
                        s = 239;
                        break;
                    case 201:
                        s = 98;
                        break;
                    case 202:
                        s = 2;
                        break;
                    case 203:
                        s = 137;
                        break;
                    case 204:
                        s = 150;
                        break;
                    case 205:
                        s = 13;
                        break;
                    case 206:
                        s = 17;
                        break;
                    case 207:
                        s = 121;
                        break;
                    case 208:
                        s = 45;
                        break;
                    case 209:
                        s = 224;
                        break;
                    case 210:
                        s = 19;
                        break;
                    case 211:
                        s = 215;
                        break;
                    case 212:
                        s = 75;
                        break;
                    case 213:
                        s = 101;
                        break;
                    case 214:
                        s = 135;
                        break;
                    case 215:
                        s = 116;
                        break;
                    case 216:
                        s = 211;
                        break;
                    case 217:
                        s = 71;
                        break;
                    case 218:
                        s = 49;
                        break;
                    case 219:
                        s = 218;
                        break;
                    case 220:
                        s = 126;
                        break;
                    case 221:
                        s = 104;
                        break;
                    case 222:
                        s = 169;
                        break;
                    case 223:
                        s = 234;
                        break;
                    case 224:
                        s = 51;
                        break;
                    case 225:
                        s = 122;
                        break;
                    case 226:
                        s = 216;
                        break;
                    case 227:
                        s = 43;
                        break;
                    case 228:
                        s = 241;
                        break;
                    case 229:
                        s = 148;
                        break;
                    case 230:
                        s = 250;
                        break;
                    case 231:
                        s = 99;
                        break;
                    case 232:
                        s = 63;
                        break;
                    case 233:
                        s = 26;
                        break;
                    case 234:
                        s = 183;
                        break;
                    case 235:
                        s = 91;
                        break;
                    case 236:
                        s = 82;
                        break;
                    case 237:
                        s = 130;
                        break;
                    case 238:
                        s = 140;
                        break;
                    case 239:
                        s = 164;
                        break;
                    case 240:
                        s = 41;
                        break;
                    case 241:
                        s = 112;
                        break;
                    case 242:
                        s = 20;
                        break;
                    case 243:
                        s = 199;
                        break;
                    case 244:
                        s = 37;
                        break;
                    case 245:
                        s = 201;
                        break;
                    case 246:
                        s = 228;
                        break;
                    case 247:
                        s = 223;
                        break;
                    case 248:
                        s = 56;
                        break;
                    case 249:
                        s = 18;
                        break;
                    case 250:
                        s = 194;
                        break;
                    case 251:
                        s = 40;
                        break;
                    case 252:
                        s = 210;
                        break;
                    case 253:
                        s = 144;
                        break;
                    case 254:
                        s = 180;
                        break;
                    default:
                        s = 27;
                }
                int _s = s;
                int t = (m ^ k) & 0xFF;
                t = (t - _s) % 256;
                t = t < 0 ? t + 256 : t;
                int o = ((m ^ k) & 0xFFFF) >>> 8;
                o = (o - _s) % 256;
                o = o < 0 ? o + 256 : o;
                for (int i = 0; i < data.length; i++) {
                    if (i%2 == 0) {
                        data[i] = (char) (data[i]^t);
                        t = ((t >>> 3 | t << 5) ^ data[i]) & 0xFF;
                    } else {
                        data[i] = (char) (data[i]^o);
                        o = ((o >>> 3 | o << 5) ^ data[i]) & 0xFF;
                    }
                }
                decodedCache[index] = new String(data).intern();
            }
        }
        return decodedCache[index];
    }
    private static final String[] encodedStrings;
    private static final String[] decodedCache;
    static {
        String[] decoded = new String[8];
        int count = 0;
        String blob = "";
        int length = ""
                .length();
        char chunkLength = '\u0005';
        setContext("");
        int position = -1;
        int key = 31;
        boolean lastBlob = false;
        // Each blob holds length-prefixed chunks, masked with the blob key and a repeating 7-value pattern
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 15;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 68;
                        break;
                    case 5:
                        mask = 43;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < length) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            length = ""
                    .length();
            chunkLength = 'P';
            position = -1;
            key = 25;
            lastBlob = true;
        }
        encodedStrings = decoded;
        decodedCache = new String[8];
    }
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
