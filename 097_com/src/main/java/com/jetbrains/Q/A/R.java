package com.jetbrains.Q.A;

import com.intellij.ide.A.O;
import com.intellij.ide.A.R.b2;
import com.jetbrains.Q.Q.F;
import com.jetbrains.Q.Q.k;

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

public class R {
    private final k holder;
    private static O[] frames;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the length-prefixed string table from two packed sources.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        O[] initialFrames = new O[4];
        char chunkLength = '\u0005';
        int offset = -1;
        setFrames(initialFrames);
        int xorBase = 70;
        boolean secondSource = false;
        while (true) {
            offset++;
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 57;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorBase ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < sourceLength) {
                chunkLength = source.charAt(offset);
                continue;
            }
            if (secondSource) {
                break;
            }
            source = "";
            sourceLength = ""
                    .length();
            chunkLength = 'P';
            offset = -1;
            xorBase = 68;
            secondSource = true;
        }
        encodedStrings = decoded;
        decodedStrings = new String[8];
    }

    public R(k holder) {
        this.holder = holder;
    }

    @NotNull
    protected Object loadCertificate(long key) throws Exception {
        try {
            Object[] factoryArgs = b2.a(decodeString(-1190246670 - -(char) -20365, -1190246670 - -27220, (int) key));
            Method getFactory = b2.d(1463238148401907895L, key);
            Object factory;
            try {
                factory = getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object holderValue = b2.c(1462848949292153687L, key).get(this);
            Object[] streamArgs = b2.a(new ByteArrayInputStream((byte[]) b2.c(1623865736774984231L, key).get(holderValue)));
            Method generateCertificate = b2.d(1463363037650503571L, key);
            try {
                return (Certificate) generateCertificate.invoke(factory, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @NotNull
    public final Object validateChain(byte[] encodedCertificate, long key, Collection collection, boolean useCurrentDate) throws Exception {
        try {
            long rootKey = key ^ 0x6a469d14d17eL;
            long algorithmKey = key ^ 0x7a4590da098dL;
            long algorithmKeyHigh = algorithmKey >>> 16;
            int algorithmKeyLow = (int) (algorithmKey << 48 >>> 48);
            long keyMaterialKey = key ^ 0x2a2b81ab56afL;
            long keyMaterialKeyHigh = keyMaterialKey >>> 16;
            int keyMaterialKeyLow = (int) (keyMaterialKey << 48 >>> 48);
            long verifyKey = key ^ 0x2355046bce4L;
            long resultKey = key ^ 0x319fce15aeL;
            Object[] factoryArgs = b2.a(decodeString(605674470 + 18996, 605674470 + 32765, (int) key));
            Method getFactory = b2.d(-4237855288551597623L, key);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object holderValue = b2.c(-4236903079283758551L, key).get(this);
            Object[] crlArgs = b2.a(new ByteArrayInputStream((byte[]) b2.c(-4037551922094989226L, key).get(holderValue)));
            Method generateCrls = b2.d(-4237801155926785395L, key);
            Collection crls;
            try {
                crls = (Collection) generateCrls.invoke(factory, crlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] leafArgs = b2.a(new ByteArrayInputStream(encodedCertificate));
            Method generateCertificate = b2.d(-4237743576633796883L, key);
            X509Certificate certificate;
            try {
                certificate = (X509Certificate) generateCertificate.invoke(factory, leafArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            O[] frameSnapshot = getFrames();
            Set set = new HashSet<>();
            set.add(certificate);
            boolean valid = false;
            int failureCode = 0;
            try {
                Object[] rootArgs = b2.a(rootKey);
                Method loadRoot = b2.d(-4236838378219447515L, key);
                X509Certificate root;
                try {
                    root = (X509Certificate) loadRoot.invoke(this, rootArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = b2.a(certificate);
                Method setCertificate = b2.d(-4237623632763071814L, key);
                try {
                    setCertificate.invoke(selector, selectorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(root,
                        null)), selector);
                boolean dateHandled = false;
                Object dateSource = frameSnapshot;
                if (key >= 0L) {
                    if (dateSource != null) {
                        Object[] revocationArgs = b2.a(false);
                        Method setRevocationEnabled = b2.d(-4237591469294147449L, key);
                        try {
                            setRevocationEnabled.invoke(parameters, revocationArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        dateHandled = useCurrentDate;
                    }
                    if (!dateHandled) {
                        Object[] dateArgs = b2.d();
                        Method dateGetter = b2.d(-4237474552309694998L, key);
                        try {
                            dateSource = dateGetter.invoke(certificate, dateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                if (!dateHandled) {
                    Object[] dateArgs = b2.a(dateSource);
                    Method dateSetter = b2.d(-4237438490609598215L, key);
                    try {
                        dateSetter.invoke(parameters, dateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Iterator iterator = collection.iterator();
                boolean useFramesAsBuilder = false;
                boolean skipCertStore = false;
                while (iterator.hasNext()) {
                    byte[] encoded = (byte[]) iterator.next();
                    Object[] intermediateArgs = b2.a(new ByteArrayInputStream(encoded));
                    Method generateIntermediate = b2.d(-4237743576633796883L, key);
                    Certificate intermediate;
                    try {
                        intermediate = (Certificate) generateIntermediate.invoke(factory, intermediateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    set.add(intermediate);
                    if (key <= 0L) {
                        useFramesAsBuilder = true;
                        break;
                    }
                    if (frameSnapshot == null) {
                        skipCertStore = true;
                        break;
                    }
                }
                Object builder = frameSnapshot;
                if (!useFramesAsBuilder) {
                    if (!skipCertStore) {
                        Object[] storeArgs = b2.a(decodeString(605674470 + 18995, 605674470 + 24676, (int) key),
                                new CollectionCertStoreParameters(set));
                        Method getCertStore = b2.d(-4236774371773566189L, key);
                        Object certStore;
                        try {
                            certStore = getCertStore.invoke(null, storeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] addStoreArgs = b2.a(certStore);
                        Method addCertStore = b2.d(-4237341170589386096L, key);
                        try {
                            addCertStore.invoke(parameters, addStoreArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] builderArgs = b2.a(decodeString(605674470 + 18994, 605674470 + 28627, (int) key));
                    Method getBuilder = b2.d(-4238975316669250107L, key);
                    try {
                        builder = getBuilder.invoke(null, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] buildArgs = b2.a(parameters);
                Method build = b2.d(-4237307043187583857L, key);
                Object buildResult;
                try {
                    buildResult = build.invoke(builder, buildArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] pathArgs = b2.d();
                Method getCertPath = b2.d(-4237239922507855264L, key);
                CertPath path;
                try {
                    path = (CertPath) getCertPath.invoke(buildResult, pathArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key < 0L || path != null) {
                    Object validator = path;
                    if (key >= 0L) {
                        Object[] validatorArgs = b2.a(decodeString(605674470 + 19001, -605674470 - 21545, (int) key));
                        Method getValidator = b2.d(-4238892397118067392L, key);
                        try {
                            validator = getValidator.invoke(null, validatorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] validateArgs = b2.a(path, parameters);
                    Method validate = b2.d(-4237164644798991254L, key);
                    try {
                        valid = (CertPathValidatorResult) validate.invoke(validator, validateArgs) != null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] certificatesArgs = b2.d();
                    Method getCertificates = b2.d(-4237043564665578695L, key);
                    List certificates;
                    try {
                        certificates = (List) getCertificates.invoke(path, certificatesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (frameSnapshot == null || certificates != null) {
                        if (!certificates.isEmpty()) {
                            List chain = new ArrayList<>(certificates);
                            chain.add(root);
                            X509Certificate previous = null;
                            Iterator chainIterator = chain.iterator();
                            while (chainIterator.hasNext()) {
                                Certificate next = (Certificate) chainIterator.next();
                                X509Certificate current = (X509Certificate) X509Certificate.class
                                        .cast(next);
                                if (key < 0L || frameSnapshot == null) {
                                    break;
                                }
                                if (previous == null) {
                                    previous = current;
                                    continue;
                                }
                                // Each certificate is checked with the public key of the one that follows it.
                                Object[] publicKeyArgs = b2.d();
                                Method getPublicKey = b2.d(-4235691686272127208L, key);
                                PublicKey publicKey;
                                try {
                                    publicKey = (PublicKey) getPublicKey.invoke(current, publicKeyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] algorithmArgs = b2.d();
                                Method getAlgorithm = b2.d(-4238816307421247152L, key);
                                String algorithm;
                                try {
                                    algorithm = (String) getAlgorithm.invoke(previous, algorithmArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] parseArgs = b2.a(algorithm, algorithmKeyHigh, (short) algorithmKeyLow);
                                Method parseAlgorithm = b2.d(-4234097760388000050L, key);
                                k parsed;
                                try {
                                    parsed = (k) parseAlgorithm.invoke(null, parseArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object signatureSource = parsed;
                                boolean checked = false;
                                if (key > 0L) {
                                    if (parsed != null && publicKey instanceof RSAPublicKey) {
                                        RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class
                                                .cast(publicKey);
                                        Object[] modulusArgs = b2.d();
                                        Method getModulus = b2.d(-4233997619794506867L, key);
                                        BigInteger modulus;
                                        try {
                                            modulus = (BigInteger) getModulus.invoke(rsaPublicKey, modulusArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] exponentArgs = b2.d();
                                        Method getExponent = b2.d(-4233904645369244443L, key);
                                        BigInteger exponent;
                                        try {
                                            exponent = (BigInteger) getExponent.invoke(rsaPublicKey, exponentArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        com.jetbrains.Q.Q.A.A.Q.Q.t keyMaterial = new com.jetbrains.Q.Q.A.A.Q.Q.t(false,
                                                modulus, keyMaterialKeyHigh, (short) keyMaterialKeyLow, exponent);
                                        Object[] tbsArgs = b2.d();
                                        Method getTbs = b2.d(-4238800467220277735L, key);
                                        byte[] tbs;
                                        try {
                                            tbs = (byte[]) getTbs.invoke(previous, tbsArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] signatureBytesArgs = b2.d();
                                        Method getSignatureBytes = b2.d(-4238688913122755263L, key);
                                        byte[] signatureBytes;
                                        try {
                                            signatureBytes = (byte[]) getSignatureBytes.invoke(previous, signatureBytesArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] verifyArgs = b2.a(parsed, keyMaterial, tbs, signatureBytes, verifyKey);
                                        Method verifyRsa = b2.d(-4233825729765021976L, key);
                                        try {
                                            valid = (Boolean) verifyRsa.invoke(null, verifyArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        checked = true;
                                    } else {
                                        Object[] signatureArgs = b2.a(algorithm);
                                        Method getSignature = b2.d(-4093033510183524084L, key);
                                        try {
                                            signatureSource = getSignature.invoke(null, signatureArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                }
                                if (!checked) {
                                    Signature signature = (Signature) signatureSource;
                                    Object[] initArgs = b2.a(publicKey);
                                    Method initVerify = b2.d(-4238591833336531765L, key);
                                    try {
                                        initVerify.invoke(signature, initArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] tbsArgs = b2.d();
                                    Method getTbs = b2.d(-4238800467220277735L, key);
                                    byte[] tbs;
                                    try {
                                        tbs = (byte[]) getTbs.invoke(previous, tbsArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] updateArgs = b2.a(tbs);
                                    Method update = b2.d(-4094877576874604822L, key);
                                    try {
                                        update.invoke(signature, updateArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] signatureBytesArgs = b2.d();
                                    Method getSignatureBytes = b2.d(-4238688913122755263L, key);
                                    byte[] signatureBytes;
                                    try {
                                        signatureBytes = (byte[]) getSignatureBytes.invoke(previous, signatureBytesArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] verifyArgs = b2.a(signatureBytes);
                                    Method verify = b2.d(-4094760657265784994L, key);
                                    try {
                                        valid = (Boolean) verify.invoke(signature, verifyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (valid && publicKey instanceof RSAPublicKey) {
                                    RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class
                                            .cast(publicKey);
                                    Object[] exponentArgs = b2.d();
                                    Method getExponent = b2.d(-4233904645369244443L, key);
                                    Object exponent;
                                    try {
                                        exponent = getExponent.invoke(rsaPublicKey, exponentArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] modulusArgs = b2.d();
                                    Method getModulus = b2.d(-4233997619794506867L, key);
                                    Object modulus;
                                    try {
                                        modulus = getModulus.invoke(rsaPublicKey, modulusArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] testArgs = b2.a(exponent, modulus);
                                    Method createTest = b2.d(-4238550380043658813L, key);
                                    Supplier supplier;
                                    try {
                                        supplier = (Supplier) createTest.invoke(null, testArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!(Boolean) supplier.get()) {
                                        valid = false;
                                        failureCode = 1;
                                    }
                                }
                                if (!valid) {
                                    break;
                                }
                                previous = current;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                valid = false;
                failureCode = 2;
            }
            if (key > 0L && valid) {
                // Rejects the chain when any collected certificate is listed in one of the CRLs.
                Iterator crlIterator = crls.iterator();
                boolean more = crlIterator.hasNext();
                crlLoop:
                while (more) {
                    CRL crl = (CRL) crlIterator.next();
                    Iterator certificateIterator = set.iterator();
                    while (true) {
                        if (!certificateIterator.hasNext()) {
                            if (frameSnapshot == null) {
                                break crlLoop;
                            }
                            more = crlIterator.hasNext();
                            continue crlLoop;
                        }
                        Object[] revokedArgs = b2.a((Certificate) certificateIterator.next());
                        Method isRevoked = b2.d(-4237022561579307768L, key);
                        boolean revoked;
                        try {
                            revoked = (Boolean) isRevoked.invoke(crl, revokedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (frameSnapshot == null) {
                            more = revoked;
                            continue crlLoop;
                        }
                        if (revoked) {
                            throw new Q(this, decodeString(605674470 + 18998, -605674470 - 30704, (int) key));
                        }
                    }
                }
                Object[] resultArgs = b2.a(certificate, resultKey);
                Method createResult = b2.d(-4066961720290691349L, key);
                F result;
                try {
                    result = (F) createResult.invoke(null, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                O[] currentFrames = O.A();
                if (currentFrames == null) {
                    return result;
                }
                setFrames(new O[2]);
                return result;
            }
            String suffix = failureCode > 0 ? decodeString(605674470 + 19000, -605674470 - 25601, (int) key) + failureCode + "" : "";
            throw new g(this, decodeString(605674470 + 18999, 605674470 + 9680, (int) key) + suffix);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Checks modPow on a random base against the reflective result for the same inputs.
    private static Supplier<Boolean> createPrimeTest(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long key = 94680067183284L;
                long modPowKey = key ^ 0x6b34a3a465beL;
                O[] frameSnapshot = getFrames();
                Object[] bitLengthArgs = b2.d();
                Method bitLength = b2.d(-7942221513154359888L, key);
                int bits;
                try {
                    bits = (Integer) bitLength.invoke(modulus, bitLengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger base = new BigInteger(Math.max(bits >> 1, 128), new Random());
                Object[] combineArgs = b2.a(base);
                Method combine = b2.d(-7944221457791094542L, key);
                Object combined;
                try {
                    combined = combine.invoke(modulus, combineArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] reduceArgs = b2.a(modulus);
                Method reduce = b2.d(-7942411991945167076L, key);
                Object reduced;
                try {
                    reduced = reduce.invoke(combined, reduceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] equalsArgs = b2.a(reduced);
                Method equals = b2.d(-7942542455003864863L, key);
                boolean matches;
                try {
                    matches = (Boolean) equals.invoke(base, equalsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (frameSnapshot != null && matches) {
                    Object[] expectedArgs = b2.a(exponent, modulus);
                    Method expectedPower = b2.d(-7944288540524129263L, key);
                    Object expected;
                    try {
                        expected = expectedPower.invoke(base, expectedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] actualArgs = b2.a(base, modPowKey, exponent, modulus);
                    Method actualPower = b2.d(-7944117301756919558L, key);
                    Object actual;
                    try {
                        actual = actualPower.invoke(null, actualArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] compareArgs = b2.a(actual);
                    Method compare = b2.d(-7942542455003864863L, key);
                    try {
                        matches = (Boolean) compare.invoke(expected, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return matches;
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        };
    }

    private static Object modPow(BigInteger base, long key, BigInteger exponent, BigInteger modulus) {
        try {
            O[] frameSnapshot = getFrames();
            BigInteger result = (BigInteger) b2.c(-829817543460681276L, key).get(null);
            if (key < 0L || frameSnapshot != null) {
                Object[] checkArgs = frameSnapshot;
                if (key >= 0L) {
                    checkArgs = b2.a(modulus);
                }
                Method check = b2.d(-830913567138167457L, key);
                boolean trivial;
                try {
                    trivial = (Boolean) check.invoke(result, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (trivial) {
                    return (BigInteger) b2.c(-830808362666923613L, key).get(null);
                }
                result = (BigInteger) b2.c(-829817543460681276L, key).get(null);
            }
            Object[] reduceArgs = b2.a(modulus);
            Method reduce = b2.d(-830763036919047518L, key);
            BigInteger power;
            try {
                power = (BigInteger) reduce.invoke(base, reduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] compareArgs = b2.a(b2.c(-830808362666923613L, key).get(null));
                Method compare = b2.d(-830697750059904839L, key);
                int sign;
                try {
                    sign = (Integer) compare.invoke(exponent, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (sign <= 0 && key >= 0L) {
                    return result;
                }
                if (frameSnapshot == null) {
                    return exponent;
                }
                // Square-and-multiply step on the lowest exponent bit.
                Object[] bitArgs = b2.a(0);
                Method testBit = b2.d(-830612303529388737L, key);
                boolean bitSet;
                try {
                    bitSet = (Boolean) testBit.invoke(exponent, bitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (bitSet) {
                    Object[] multiplyArgs = b2.a(power);
                    Method multiply = b2.d(-830554908764923018L, key);
                    Object product;
                    try {
                        product = multiply.invoke(result, multiplyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] modArgs = b2.a(modulus);
                    Method mod = b2.d(-830763036919047518L, key);
                    try {
                        result = (BigInteger) mod.invoke(product, modArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] shiftArgs = b2.a(1);
                Method shiftRight = b2.d(-830433703355309225L, key);
                try {
                    exponent = (BigInteger) shiftRight.invoke(exponent, shiftArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] squareArgs = b2.a(power);
                Method square = b2.d(-830554908764923018L, key);
                Object squared;
                try {
                    squared = square.invoke(power, squareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] squareModArgs = b2.a(modulus);
                Method squareMod = b2.d(-830763036919047518L, key);
                try {
                    power = (BigInteger) squareMod.invoke(squared, squareModArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static void setFrames(O[] markers) {
        frames = markers;
    }

    public static O[] getFrames() {
        return frames;
    }

    private static String decodeString(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffffe047) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 193; break;
                case 1: shift = 203; break;
                case 2: shift = 39; break;
                case 3: shift = 4; break;
                case 4: shift = 22; break;
                case 5: shift = 244; break;
                case 6: shift = 50; break;
                case 7: shift = 12; break;
                case 8: shift = 223; break;
                case 9: shift = 104; break;
                case 10: shift = 43; break;
                case 11: shift = 48; break;
                case 12: shift = 141; break;
                case 13: shift = 225; break;
                case 14: shift = 112; break;
                case 15: shift = 123; break;
                case 16: shift = 119; break;
                case 17: shift = 251; break;
                case 18: shift = 34; break;
                case 19: shift = 192; break;
                case 20: shift = 92; break;
                case 21: shift = 148; break;
                case 22: shift = 67; break;
                case 23: shift = 118; break;
                case 24: shift = 56; break;
                case 25: shift = 96; break;
                case 26: shift = 220; break;
                case 27: shift = 26; break;
                case 28: shift = 9; break;
                case 29: shift = 135; break;
                case 30: shift = 175; break;
                case 31: shift = 253; break;
                case 32: shift = 3; break;
                case 33: shift = 167; break;
                case 34: shift = 146; break;
                case 35: shift = 60; break;
                case 36: shift = 85; break;
                case 37: shift = 124; break;
                case 38: shift = 138; break;
                case 39: shift = 51; break;
                case 40: shift = 105; break;
                case 41: shift = 158; break;
                case 42: shift = 239; break;
                case 43: shift = 37; break;
                case 44: shift = 252; break;
                case 45: shift = 57; break;
                case 46: shift = 185; break;
                case 47: shift = 102; break;
                case 48: shift = 196; break;
                case 49: shift = 200; break;
                case 50: shift = 238; break;
                case 51: shift = 136; break;
                case 52: shift = 206; break;
                case 53: shift = 163; break;
                case 54: shift = 128; break;
                case 55: shift = 130; break;
                case 56: shift = 213; break;
                case 57: shift = 62; break;
                case 58: shift = 2; break;
                case 59: shift = 98; break;
                case 60: shift = 101; break;
                case 61: shift = 24; break;
                case 62: shift = 46; break;
                case 63: shift = 217; break;
                case 64: shift = 122; break;
                case 65: shift = 19; break;
                case 66: shift = 191; break;
                case 67: shift = 168; break;
                case 68: shift = 189; break;
                case 69: shift = 127; break;
                case 70: shift = 187; break;
                case 71: shift = 47; break;
                case 72: shift = 205; break;
                case 73: shift = 80; break;
                case 74: shift = 137; break;
                case 75: shift = 182; break;
                case 76: shift = 224; break;
                case 77: shift = 53; break;
                case 78: shift = 23; break;
                case 79: shift = 110; break;
                case 80: shift = 207; break;
                case 81: shift = 14; break;
                case 82: shift = 65; break;
                case 83: shift = 84; break;
                case 84: shift = 209; break;
                case 85: shift = 233; break;
                case 86: shift = 35; break;
                case 87: shift = 117; break;
                case 88: shift = 21; break;
                case 89: shift = 30; break;
                case 90: shift = 243; break;
                case 91: shift = 202; break;
                case 92: shift = 164; break;
                case 93: shift = 201; break;
                case 94: shift = 58; break;
                case 95: shift = 177; break;
                case 96: shift = 27; break;
                case 97: shift = 212; break;
                case 98: shift = 107; break;
                case 99: shift = 0; break;
                case 100: shift = 169; break;
                case 101: shift = 31; break;
                case 102: shift = 211; break;
                case 103: shift = 103; break;
                case 104: shift = 52; break;
                case 105: shift = 74; break;
                case 106: shift = 159; break;
                case 107: shift = 70; break;
                case 108: shift = 71; break;
                case 109: shift = 165; break;
                case 110: shift = 90; break;
                case 111: shift = 227; break;
                case 112: shift = 44; break;
                case 113: shift = 245; break;
                case 114: shift = 215; break;
                case 115: shift = 181; break;
                case 116: shift = 89; break;
                case 117: shift = 32; break;
                case 118: shift = 36; break;
                case 119: shift = 108; break;
                case 120: shift = 81; break;
                case 121: shift = 77; break;
                case 122: shift = 166; break;
                case 123: shift = 231; break;
                case 124: shift = 219; break;
                case 125: shift = 5; break;
                case 126: shift = 139; break;
                case 127: shift = 16; break;
                case 128: shift = 121; break;
                case 129: shift = 170; break;
                case 130: shift = 45; break;
                case 131: shift = 140; break;
                case 132: shift = 116; break;
                case 133: shift = 142; break;
                case 134: shift = 78; break;
                case 135: shift = 111; break;
                case 136: shift = 226; break;
                case 137: shift = 25; break;
                case 138: shift = 151; break;
                case 139: shift = 69; break;
                case 140: shift = 66; break;
                case 141: shift = 208; break;
                case 142: shift = 114; break;
                case 143: shift = 173; break;
                case 144: shift = 109; break;
                case 145: shift = 246; break;
                case 146: shift = 106; break;
                case 147: shift = 237; break;
                case 148: shift = 40; break;
                case 149: shift = 214; break;
                case 150: shift = 242; break;
                case 151: shift = 79; break;
                case 152: shift = 59; break;
                case 153: shift = 76; break;
                case 154: shift = 11; break;
                case 155: shift = 222; break;
                case 156: shift = 75; break;
                case 157: shift = 20; break;
                case 158: shift = 230; break;
                case 159: shift = 33; break;
                case 160: shift = 249; break;
                case 161: shift = 64; break;
                case 162: shift = 152; break;
                case 163: shift = 49; break;
                case 164: shift = 228; break;
                case 165: shift = 180; break;
                case 166: shift = 97; break;
                case 167: shift = 218; break;
                case 168: shift = 82; break;
                case 169: shift = 28; break;
                case 170: shift = 188; break;
                case 171: shift = 255; break;
                case 172: shift = 160; break;
                case 173: shift = 147; break;
                case 174: shift = 236; break;
                case 175: shift = 221; break;
                case 176: shift = 156; break;
                case 177: shift = 7; break;
                case 178: shift = 195; break;
                case 179: shift = 210; break;
                case 180: shift = 229; break;
                case 181: shift = 134; break;
                case 182: shift = 199; break;
                case 183: shift = 99; break;
                case 184: shift = 91; break;
                case 185: shift = 88; break;
                case 186: shift = 216; break;
                case 187: shift = 72; break;
                case 188: shift = 83; break;
                case 189: shift = 178; break;
                case 190: shift = 125; break;
                case 191: shift = 247; break;
                case 192: shift = 29; break;
                case 193: shift = 95; break;
                case 194: shift = 126; break;
                case 195: shift = 129; break;
                case 196: shift = 86; break;
                case 197: shift = 18; break;
                case 198: shift = 6; break;
                case 199: shift = 38; break;
                case 200: shift = 194; break;
                case 201: shift = 13; break;
                case 202: shift = 172; break;
                case 203: shift = 234; break;
                case 204: shift = 8; break;
                case 205: shift = 41; break;
                case 206: shift = 198; break;
                case 207: shift = 176; break;
                case 208: shift = 240; break;
                case 209: shift = 73; break;
                case 210: shift = 254; break;
                case 211: shift = 171; break;
                case 212: shift = 248; break;
                case 213: shift = 132; break;
                case 214: shift = 232; break;
                case 215: shift = 157; break;
                case 216: shift = 113; break;
                case 217: shift = 184; break;
                case 218: shift = 115; break;
                case 219: shift = 186; break;
                case 220: shift = 204; break;
                case 221: shift = 145; break;
                case 222: shift = 235; break;
                case 223: shift = 190; break;
                case 224: shift = 94; break;
                case 225: shift = 87; break;
                case 226: shift = 153; break;
                case 227: shift = 241; break;
                case 228: shift = 133; break;
                case 229: shift = 162; break;
                case 230: shift = 15; break;
                case 231: shift = 250; break;
                case 232: shift = 131; break;
                case 233: shift = 179; break;
                case 234: shift = 17; break;
                case 235: shift = 174; break;
                case 236: shift = 155; break;
                case 237: shift = 1; break;
                case 238: shift = 42; break;
                case 239: shift = 154; break;
                case 240: shift = 183; break;
                case 241: shift = 100; break;
                case 242: shift = 120; break;
                case 243: shift = 93; break;
                case 244: shift = 68; break;
                case 245: shift = 144; break;
                case 246: shift = 197; break;
                case 247: shift = 161; break;
                case 248: shift = 149; break;
                case 249: shift = 54; break;
                case 250: shift = 150; break;
                case 251: shift = 61; break;
                case 252: shift = 10; break;
                case 253: shift = 55; break;
                case 254: shift = 63; break;
                default: shift = 143; break;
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
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
