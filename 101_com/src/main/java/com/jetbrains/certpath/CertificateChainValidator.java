package com.jetbrains.certpath;

import com.intellij.ide.licensing.AppState;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.licensing.support.errors.InvocationError;
import com.jetbrains.reflect.MessagePair;
import com.jetbrains.reflect.MutableBooleanHolder;
import com.jetbrains.licensing.reflect.crypto.rsa.key.spec.RsaKeyParams;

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

public class CertificateChainValidator {
    private final MessagePair settings;
    private static int[] state;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Fills the encoded string table.
    static {
        String[] strings = new String[8];
        int stringIndex = 0;
        String packed = "";
        int packedLength = ""
                .length();
        setState(null);
        char chunkLength = '\u0005';
        int offset = -1;
        chunks: while (true) {
            int salt = 58;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int currentSalt = salt;
                int done;
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        int end = remaining;
                        char[] bufferCopy = buffer;
                        int saltCopy = currentSalt;
                        remaining = end;
                        if (end <= charIndex) {
                            String value = new String(buffer).intern();
                            int remainingCopy = remaining;
                            switch (currentStage) {
                                case 0:
                                    strings[stringIndex++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encryptedStrings = strings;
                                    decodedStrings = new String[8];
                                    break chunks;
                                default:
                                    strings[stringIndex++] = value;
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
                            salt = 102;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int saltValue = currentSalt;
                    char[] source = buffer;
                    int position = charIndex;
                    while (true) {
                        char[] destination = source;
                        int destinationIndex = position;
                        int mask = saltValue;
                        char current = source[position];
                        int key;
                        switch (charIndex % 7) {
                            case 0:
                                key = 102;
                                break;
                            case 1:
                                key = 58;
                                break;
                            case 2:
                                key = 122;
                                break;
                            case 3:
                                key = 27;
                                break;
                            case 4:
                                key = 49;
                                break;
                            case 5:
                                key = 88;
                                break;
                            default:
                                key = 100;
                                break;
                        }
                        destination[destinationIndex] = (char) (current ^ (mask ^ key));
                        charIndex++;
                        if (currentSalt != 0) {
                            done = 1;
                            break;
                        }
                        saltValue = currentSalt;
                        source = buffer;
                        position = currentSalt;
                    }
                }
            }
        }
    }

    public CertificateChainValidator(MessagePair settings) {
        this.settings = settings;
    }

    @NotNull
    protected Object readCertificate(long seed) throws Exception {
        try {
            Object[] factoryArgs = ReflectionHelper.args(decodeString(-1501800060 - 23466, -1501800060 + -(char) -24049, (int) seed));
            Method getFactory = ReflectionHelper.findMethod(-3081183671077735695L, seed);
            Object factory;
            try {
                factory = getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object settingsValue = ReflectionHelper.findField(-3080996387835813105L, seed).get(this);
            Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.findField(-2883927873369808256L, seed).get(settingsValue)));
            Method generateCertificate = ReflectionHelper.findMethod(-3081081122207717494L, seed);
            try {
                return (Certificate) generateCertificate.invoke(factory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public final Object validateCertificate(short keyHigh, byte[] certificateBytes, int keyMiddle, Collection intermediates, short keyLow, boolean useDefaults) throws Exception {
        try {
            long seed = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long certificateSeed = seed ^ 0x5b40aeb39378L;
            long packedSeed = seed ^ 0x3fa22533071fL;
            int seedHigh = (int) (packedSeed >>> 48);
            int seedMiddle = (int) (packedSeed << 16 >>> 32);
            int seedLow = (int) (packedSeed << 48 >>> 48);
            long rsaSeed = seed ^ 0x71281f2285aaL;
            long verifySeed = seed ^ 0x43b46c811a5eL;
            long resultSeed = seed ^ 0x2af6785dc29dL;
            int[] stateSnapshot = getState();
            Object[] factoryArgs = ReflectionHelper.args(decodeString(147322680 + 30571, -147322680 - 26604, (int) seed));
            Method getFactory = ReflectionHelper.findMethod(5063511106364825993L, seed);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CertificateFactory certificateFactory = factory;
            int[] currentState = stateSnapshot;
            Object settingsValue = ReflectionHelper.findField(5063806691237916791L, seed).get(this);
            Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.findField(4936656176640642752L, seed).get(settingsValue)));
            Method generateCrls = ReflectionHelper.findMethod(5063566755660403356L, seed);
            Collection generatedCrls;
            try {
                generatedCrls = (Collection) generateCrls.invoke(certificateFactory, crlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection revocationLists = generatedCrls;
            Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream(certificateBytes));
            Method generateCertificate = ReflectionHelper.findMethod(5063618607130752242L, seed);
            Object generated;
            try {
                generated = generateCertificate.invoke(certificateFactory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X509Certificate certificate = (X509Certificate) generated;
            Set certificates = new HashSet<>();
            certificates.add(certificate);
            boolean valid = false;
            int failureCode = 0;
            try {
                Object[] rootArgs = ReflectionHelper.args(certificateSeed);
                Method readRoot = ReflectionHelper.findMethod(5063903639021600836L, seed);
                Object root;
                try {
                    root = readRoot.invoke(this, rootArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                X509Certificate rootCertificate = (X509Certificate) root;
                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = ReflectionHelper.args(certificate);
                Method setCertificate = ReflectionHelper.findMethod(5063674619391034895L, seed);
                try {
                    setCertificate.invoke(selector, selectorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCertificate,
                        null)), selector);
                parametersReady: {
                    PKIXBuilderParameters targetParameters;
                    Object value;
                    applyToParameters: {
                        readFromCertificate: {
                            Exception e;
                            try {
                                targetParameters = parameters;
                                value = currentState;
                                if (keyHigh < 0) {
                                    break applyToParameters;
                                }
                                if (value != null) {
                                    break readFromCertificate;
                                }
                                try {
                                    Object[] revocationArgs = ReflectionHelper.args(false);
                                    Method setRevocation = ReflectionHelper.findMethod(5063224316117875813L, seed);
                                    PKIXBuilderParameters revocationTarget = targetParameters;
                                    try {
                                        setRevocation.invoke(revocationTarget, revocationArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    if (!useDefaults) {
                                        targetParameters = parameters;
                                        break readFromCertificate;
                                    }
                                    break parametersReady;
                                } catch (Exception e1) {
                                    e = e1;
                                }
                            } catch (Exception e1) {
                                try {
                                    throw passThrough(e1);
                                } catch (Exception e2) {
                                    e = e2;
                                }
                            }
                            throw passThrough(e);
                        }
                        Object[] getterArgs = ReflectionHelper.emptyArgs();
                        Method getter = ReflectionHelper.findMethod(5063310304381936718L, seed);
                        try {
                            value = getter.invoke(certificate, getterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] setterArgs = ReflectionHelper.args(value);
                    Method setter = ReflectionHelper.findMethod(5063377249146222457L, seed);
                    PKIXBuilderParameters setterTarget = targetParameters;
                    try {
                        setter.invoke(setterTarget, setterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Iterator intermediateIterator = intermediates.iterator();
                intermediatesLoop: while (true) {
                    Object pathBuilder;
                    builderReady: {
                        storeAdded: {
                            if (intermediateIterator.hasNext()) {
                                byte[] encoded = (byte[]) intermediateIterator.next();
                                do {
                                    try {
                                        Object[] intermediateArgs = ReflectionHelper.args(new ByteArrayInputStream(encoded));
                                        Method generateIntermediate = ReflectionHelper.findMethod(5063618607130752242L, seed);
                                        Certificate intermediate;
                                        try {
                                            intermediate = (Certificate) generateIntermediate.invoke(certificateFactory, intermediateArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        certificates.add(intermediate);
                                        pathBuilder = currentState;
                                        if (keyHigh < 0) {
                                            break builderReady;
                                        }
                                        if (pathBuilder != null) {
                                            break storeAdded;
                                        }
                                        if (currentState == null) {
                                            continue intermediatesLoop;
                                        }
                                    } catch (Exception e) {
                                        throw passThrough(e);
                                    }
                                } while (keyMiddle < 0);
                            }
                            Object[] storeArgs = ReflectionHelper.args(decodeString(147322680 + 30568, -147322680 + -(char) -31760, (int) seed),
                                    new CollectionCertStoreParameters(certificates));
                            Method getStore = ReflectionHelper.findMethod(5063952233921808830L, seed);
                            Object certStore;
                            try {
                                certStore = getStore.invoke(null, storeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addStoreArgs = ReflectionHelper.args(certStore);
                            Method addCertStore = ReflectionHelper.findMethod(5063422846413480382L, seed);
                            try {
                                addCertStore.invoke(parameters, addStoreArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] builderArgs = ReflectionHelper.args(decodeString(147322680 + 30569, -147322680 - 25316, (int) seed));
                        Method getBuilder = ReflectionHelper.findMethod(5069113131315728830L, seed);
                        try {
                            pathBuilder = getBuilder.invoke(null, builderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] buildArgs = ReflectionHelper.args(parameters);
                    Method build = ReflectionHelper.findMethod(5064038068812292597L, seed);
                    Object builderTarget = pathBuilder;
                    Object buildResult;
                    try {
                        buildResult = build.invoke(builderTarget, buildArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] pathArgs = ReflectionHelper.emptyArgs();
                    Method getCertPath = ReflectionHelper.findMethod(5064105569915676906L, seed);
                    CertPath path;
                    try {
                        path = (CertPath) getCertPath.invoke(buildResult, pathArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Exception e;
                    validationFailed: {
                        boolean pathValid;
                        try {
                            Object validator = path;
                            if (keyHigh >= 0) {
                                if (validator == null) {
                                    break;
                                }
                                try {
                                    Object[] validatorArgs = ReflectionHelper.args(decodeString(147322680 + 30574, 147322680 + 30520, (int) seed));
                                    Method getValidator = ReflectionHelper.findMethod(5069154735875134624L, seed);
                                    try {
                                        validator = getValidator.invoke(null, validatorArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                } catch (Exception e1) {
                                    e = e1;
                                    break validationFailed;
                                }
                            }
                            try {
                                Object[] validateArgs = ReflectionHelper.args(path, parameters);
                                Method validate = ReflectionHelper.findMethod(5064222391353433946L, seed);
                                Object validatorTarget = validator;
                                try {
                                    pathValid = (CertPathValidatorResult) validate.invoke(validatorTarget, validateArgs) != null;
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            } catch (Exception e1) {
                                e = e1;
                                break validationFailed;
                            }
                        } catch (Exception e1) {
                            try {
                                throw passThrough(e1);
                            } catch (Exception e2) {
                                e = e2;
                                break validationFailed;
                            }
                        }
                        valid = pathValid;
                        Object[] certificatesArgs = ReflectionHelper.emptyArgs();
                        Method getCertificates = ReflectionHelper.findMethod(5064283910278790346L, seed);
                        List pathCertificates;
                        try {
                            pathCertificates = (List) getCertificates.invoke(path, certificatesArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        List checkedCertificates;
                        try {
                            checkedCertificates = pathCertificates;
                            if (currentState == null) {
                                if (checkedCertificates == null) {
                                    break;
                                }
                                checkedCertificates = pathCertificates;
                            }
                        } catch (Exception e1) {
                            throw passThrough(e1);
                        }
                        if (!checkedCertificates.isEmpty()) {
                            List chain = new ArrayList<>(pathCertificates);
                            chain.add(rootCertificate);
                            X509Certificate subject = null;
                            Iterator chainIterator = chain.iterator();
                            int[] loopState;
                            do {
                                if (!chainIterator.hasNext()) {
                                    break;
                                }
                                Certificate chainEntry = (Certificate) chainIterator.next();
                                X509Certificate issuer = (X509Certificate) X509Certificate.class
                                        .cast(chainEntry);
                                signatureChecked: {
                                    Object keySource;
                                    InvocationTargetException e1;
                                    keyRead: {
                                        readIssuerKey: {
                                            Exception e2;
                                            issuerFromChain: {
                                                firstInChain: {
                                                    Exception e3;
                                                    try {
                                                        if (keyLow <= 0 || currentState != null) {
                                                            break;
                                                        }
                                                        try {
                                                            keySource = subject;
                                                            if (keyLow >= 0) {
                                                                if (currentState == null) {
                                                                    if (keySource == null) {
                                                                        break firstInChain;
                                                                    }
                                                                    break issuerFromChain;
                                                                }
                                                                break readIssuerKey;
                                                            }
                                                            break keyRead;
                                                        } catch (Exception e4) {
                                                            e3 = e4;
                                                        }
                                                    } catch (Exception e4) {
                                                        try {
                                                            throw passThrough(e4);
                                                        } catch (Exception e5) {
                                                            e3 = e5;
                                                        }
                                                    }
                                                    throw passThrough(e3);
                                                }
                                                subject = issuer;
                                                try {
                                                    loopState = currentState;
                                                    if (keyLow < 0) {
                                                        continue;
                                                    }
                                                    if (loopState == null) {
                                                        break signatureChecked;
                                                    }
                                                } catch (Exception e3) {
                                                    e2 = e3;
                                                    throw passThrough(e2);
                                                }
                                            }
                                            try {
                                                keySource = issuer;
                                                break readIssuerKey;
                                            } catch (Exception e3) {
                                                e2 = e3;
                                            }
                                            throw passThrough(e2);
                                        }
                                        Object[] keyArgs = ReflectionHelper.emptyArgs();
                                        Method getPublicKey = ReflectionHelper.findMethod(5062833480176467118L, seed);
                                        Object keyTarget = keySource;
                                        try {
                                            keySource = getPublicKey.invoke(keyTarget, keyArgs);
                                        } catch (InvocationTargetException e2) {
                                            e1 = e2;
                                            throw e1.getTargetException();
                                        }
                                    }
                                    PublicKey publicKey;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        publicKey = (PublicKey) keySource;
                                    } catch (InvocationTargetException e2) {
                                        e1 = e2;
                                        throw e1.getTargetException();
                                    }
                                    PublicKey issuerKey = publicKey;
                                    X509Certificate signedCertificate = subject;
                                    Object[] algorithmArgs = ReflectionHelper.emptyArgs();
                                    Method getAlgorithm = ReflectionHelper.findMethod(5069240980741278645L, seed);
                                    String algorithmName;
                                    try {
                                        algorithmName = (String) getAlgorithm.invoke(signedCertificate, algorithmArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    String algorithm = algorithmName;
                                    Object[] infoArgs = ReflectionHelper.args(algorithm, (short) seedHigh, seedMiddle, (short) seedLow);
                                    Method lookupInfo = ReflectionHelper.findMethod(5064433655098944177L, seed);
                                    MessagePair algorithmInfo;
                                    try {
                                        algorithmInfo = (MessagePair) lookupInfo.invoke(null, infoArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    verified: {
                                        Object signatureSource;
                                        InvocationTargetException e2;
                                        signatureReady: {
                                            createSignature: {
                                                boolean rsaResult;
                                                verifyResult: {
                                                    Exception e3;
                                                    rsaVerifyFailed: {
                                                        Exception e4;
                                                        try {
                                                            signatureSource = algorithmInfo;
                                                            if (keyMiddle < 0) {
                                                                break signatureReady;
                                                            }
                                                            if (signatureSource == null) {
                                                                break createSignature;
                                                            }
                                                            try {
                                                                rsaResult = issuerKey instanceof RSAPublicKey;
                                                                if (currentState == null) {
                                                                    try {
                                                                        if (rsaResult) {
                                                                            RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(issuerKey);
                                                                            Object[] modulusArgs = ReflectionHelper.emptyArgs();
                                                                            Method getModulus = ReflectionHelper.findMethod(5064568138695388914L, seed);
                                                                            BigInteger modulus;
                                                                            try {
                                                                                modulus = (BigInteger) getModulus.invoke(modulusKey,
                                                                                        modulusArgs);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(issuerKey);
                                                                            Object[] exponentArgs = ReflectionHelper.emptyArgs();
                                                                            Method getExponent = ReflectionHelper.findMethod(5065194485800219466L, seed);
                                                                            BigInteger exponent;
                                                                            try {
                                                                                exponent = (BigInteger) getExponent.invoke(exponentKey,
                                                                                        exponentArgs);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            RsaKeyParams keyParams = new RsaKeyParams(false,
                                                                                    modulus, rsaSeed, exponent);
                                                                            X509Certificate tbsCertificate = subject;
                                                                            Object[] tbsArgs = ReflectionHelper.emptyArgs();
                                                                            Method getTbs = ReflectionHelper.findMethod(5069317384858878845L, seed);
                                                                            byte[] tbsBytes;
                                                                            try {
                                                                                tbsBytes = (byte[]) getTbs.invoke(tbsCertificate,
                                                                                        tbsArgs);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            X509Certificate signatureCertificate = subject;
                                                                            Object[] signatureArgs = ReflectionHelper.emptyArgs();
                                                                            Method getSignatureBytes = ReflectionHelper.findMethod(5068851238084197244L, seed);
                                                                            byte[] signatureBytes;
                                                                            try {
                                                                                signatureBytes = (byte[]) getSignatureBytes.invoke(signatureCertificate,
                                                                                        signatureArgs);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            Object[] verifyArgs = ReflectionHelper.args(verifySeed, algorithmInfo, keyParams, tbsBytes, signatureBytes);
                                                                            Method verifyRsa = ReflectionHelper.findMethod(5065270616078197236L, seed);
                                                                            try {
                                                                                rsaResult = (Boolean) verifyRsa.invoke(null, verifyArgs);
                                                                                break verifyResult;
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                        }
                                                                        break createSignature;
                                                                    } catch (Exception e5) {
                                                                        e3 = e5;
                                                                        break rsaVerifyFailed;
                                                                    }
                                                                }
                                                                break verifyResult;
                                                            } catch (Exception e5) {
                                                                e4 = e5;
                                                            }
                                                        } catch (Exception e5) {
                                                            try {
                                                                throw passThrough(e5);
                                                            } catch (Exception e6) {
                                                                e4 = e6;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(e4);
                                                        } catch (Exception e5) {
                                                            e3 = e5;
                                                        }
                                                    }
                                                    throw passThrough(e3);
                                                }
                                                valid = rsaResult;
                                                if (keyLow <= 0 || currentState == null) {
                                                    break verified;
                                                }
                                            }
                                            Object[] signatureInstanceArgs = ReflectionHelper.args(algorithm);
                                            Method getSignatureInstance = ReflectionHelper.findMethod(4920045998276156950L, seed);
                                            try {
                                                signatureSource = getSignatureInstance.invoke(null, signatureInstanceArgs);
                                            } catch (InvocationTargetException e3) {
                                                e2 = e3;
                                                throw e2.getTargetException();
                                            }
                                        }
                                        Signature signature;
                                        try {
                                            if (false) {
                                                throw (InvocationTargetException) null;
                                            }
                                            signature = (Signature) signatureSource;
                                        } catch (InvocationTargetException e3) {
                                            e2 = e3;
                                            throw e2.getTargetException();
                                        }
                                        Signature verifier = signature;
                                        Object[] initArgs = ReflectionHelper.args(issuerKey);
                                        Method initVerify = ReflectionHelper.findMethod(5068876528934537582L, seed);
                                        try {
                                            initVerify.invoke(verifier, initArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        X509Certificate tbsCertificate = subject;
                                        Object[] tbsArgs = ReflectionHelper.emptyArgs();
                                        Method getTbs = ReflectionHelper.findMethod(5069317384858878845L, seed);
                                        byte[] tbsBytes;
                                        try {
                                            tbsBytes = (byte[]) getTbs.invoke(tbsCertificate, tbsArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] updateArgs = ReflectionHelper.args(tbsBytes);
                                        Method update = ReflectionHelper.findMethod(4924996234821923925L, seed);
                                        try {
                                            update.invoke(verifier, updateArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        X509Certificate signatureCertificate = subject;
                                        Object[] signatureArgs = ReflectionHelper.emptyArgs();
                                        Method getSignatureBytes = ReflectionHelper.findMethod(5068851238084197244L, seed);
                                        byte[] signatureBytes;
                                        try {
                                            signatureBytes = (byte[]) getSignatureBytes.invoke(signatureCertificate, signatureArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                                        Method verify = ReflectionHelper.findMethod(4925053393214937865L, seed);
                                        try {
                                            valid = (Boolean) verify.invoke(verifier, verifyArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                    }
                                    boolean accepted;
                                    keyChecked: {
                                        keyAccepted: {
                                            keyRejected: {
                                                Exception e2;
                                                supplierFailed: {
                                                    Exception e3;
                                                    exponentCheckFailed: {
                                                        Exception e4;
                                                        instanceCheckFailed: {
                                                            Exception e5;
                                                            try {
                                                                accepted = valid;
                                                                if (currentState != null) {
                                                                    break keyChecked;
                                                                }
                                                                try {
                                                                    if (accepted) {
                                                                        try {
                                                                            accepted = issuerKey instanceof RSAPublicKey;
                                                                            if (currentState == null) {
                                                                                try {
                                                                                    if (accepted) {
                                                                                        try {
                                                                                            RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(issuerKey);
                                                                                            Object[] exponentArgs = ReflectionHelper.emptyArgs();
                                                                                            Method getExponent = ReflectionHelper.findMethod(5065194485800219466L, seed);
                                                                                            Object exponentValue;
                                                                                            try {
                                                                                                exponentValue = getExponent.invoke(exponentKey, exponentArgs);
                                                                                            } catch (InvocationTargetException e6) {
                                                                                                throw e6.getTargetException();
                                                                                            }
                                                                                            RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(issuerKey);
                                                                                            Object[] modulusArgs = ReflectionHelper.emptyArgs();
                                                                                            Method getModulus = ReflectionHelper.findMethod(5064568138695388914L, seed);
                                                                                            Object modulusValue;
                                                                                            try {
                                                                                                modulusValue = getModulus.invoke(modulusKey, modulusArgs);
                                                                                            } catch (InvocationTargetException e6) {
                                                                                                throw e6.getTargetException();
                                                                                            }
                                                                                            Object[] checkArgs = ReflectionHelper.args(exponentValue, modulusValue);
                                                                                            Method createCheck = ReflectionHelper.findMethod(5068991633693360010L, seed);
                                                                                            Supplier supplier;
                                                                                            try {
                                                                                                supplier = (Supplier) createCheck.invoke(null,
                                                                                                        checkArgs);
                                                                                            } catch (InvocationTargetException e6) {
                                                                                                throw e6.getTargetException();
                                                                                            }
                                                                                            accepted = (Boolean) supplier.get();
                                                                                            if (currentState != null) {
                                                                                                break keyChecked;
                                                                                            }
                                                                                            if (!accepted) {
                                                                                                break keyRejected;
                                                                                            }
                                                                                        } catch (Exception e6) {
                                                                                            e2 = e6;
                                                                                            break supplierFailed;
                                                                                        }
                                                                                    }
                                                                                    break keyAccepted;
                                                                                } catch (Exception e6) {
                                                                                    e3 = e6;
                                                                                    break exponentCheckFailed;
                                                                                }
                                                                            }
                                                                            break keyChecked;
                                                                        } catch (Exception e6) {
                                                                            e4 = e6;
                                                                            break instanceCheckFailed;
                                                                        }
                                                                    }
                                                                    break keyAccepted;
                                                                } catch (Exception e6) {
                                                                    e5 = e6;
                                                                }
                                                            } catch (Exception e6) {
                                                                try {
                                                                    throw passThrough(e6);
                                                                } catch (Exception e7) {
                                                                    e5 = e7;
                                                                }
                                                            }
                                                            try {
                                                                throw passThrough(e5);
                                                            } catch (Exception e6) {
                                                                e4 = e6;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(e4);
                                                        } catch (Exception e5) {
                                                            e3 = e5;
                                                        }
                                                    }
                                                    try {
                                                        throw passThrough(e3);
                                                    } catch (Exception e4) {
                                                        e2 = e4;
                                                    }
                                                }
                                                throw passThrough(e2);
                                            }
                                            valid = false;
                                            failureCode = 1;
                                        }
                                        accepted = valid;
                                    }
                                    if (!accepted) {
                                        break;
                                    }
                                    subject = issuer;
                                }
                                loopState = currentState;
                            } while (loopState == null);
                        }
                        break;
                    }
                    throw passThrough(e);
                }
            } catch (Exception e) {
                valid = false;
                failureCode = 2;
            }
            Exception e;
            crlCheck: {
                try {
                    if (keyHigh < 0 || !valid) {
                        break crlCheck;
                    }
                } catch (Exception e1) {
                    try {
                        throw passThrough(e1);
                    } catch (Exception e2) {
                        e = e2;
                        throw passThrough(e);
                    }
                }
                Iterator crlIterator = revocationLists.iterator();
                crlLoop: while (true) {
                    boolean hasNext = crlIterator.hasNext();
                    crlAdvance: while (true) {
                        Object entry = null;
                        int exhausted;
                        if (hasNext) {
                            entry = crlIterator.next();
                            exhausted = 0;
                        } else {
                            exhausted = 1;
                        }
                        crlDispatch: while (true) {
                            if (exhausted != 0) {
                                try {
                                    Object[] resultArgs = ReflectionHelper.args(resultSeed, certificate);
                                    Method createResult = ReflectionHelper.findMethod(4970292634520500920L, seed);
                                    try {
                                        entry = (MutableBooleanHolder) createResult.invoke(null, resultArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    if (keyHigh >= 0) {
                                        int[] appState = AppState.getState();
                                        if (keyLow >= 0) {
                                            if (appState != null) {
                                                return entry;
                                            }
                                            appState = new int[4];
                                        }
                                        setState(appState);
                                        return entry;
                                    }
                                } catch (Exception e1) {
                                    throw passThrough(e1);
                                }
                                exhausted = 0;
                                continue;
                            }
                            CRL crl = (CRL) entry;
                            Iterator certificateIterator = certificates.iterator();
                            certificateLoop: while (true) {
                                hasNext = certificateIterator.hasNext();
                                while (true) {
                                    Object checked = null;
                                    int certificatesDone;
                                    if (hasNext) {
                                        checked = certificateIterator.next();
                                        certificatesDone = 0;
                                    } else {
                                        certificatesDone = 1;
                                    }
                                    while (true) {
                                        if (certificatesDone != 0) {
                                            checked = currentState;
                                            if (keyLow >= 0) {
                                                if (checked != null) {
                                                    exhausted = 1;
                                                    continue crlDispatch;
                                                }
                                                continue crlLoop;
                                            }
                                            certificatesDone = 0;
                                            continue;
                                        }
                                        Object[] revokedArgs = ReflectionHelper.args((Certificate) checked);
                                        Method isRevoked = ReflectionHelper.findMethod(5063762580482573959L, seed);
                                        try {
                                            hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        if (currentState != null) {
                                            continue crlAdvance;
                                        }
                                        try {
                                            if (keyLow < 0) {
                                                break;
                                            }
                                            if (hasNext) {
                                                throw new RevocationException(this,
                                                        decodeString(147322680 + 30573, -147322680 + -(char) -32153, (int) seed));
                                            }
                                        } catch (Exception e1) {
                                            throw passThrough(e1);
                                        }
                                        if (currentState == null) {
                                            continue certificateLoop;
                                        }
                                        certificatesDone = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String failureSuffix;
            try {
                failureSuffix = failureCode > 0 ? decodeString(147322680 + 30575, -147322680 - 4772, (int) seed) + failureCode + "" : "";
            } catch (Exception e1) {
                e = e1;
                throw passThrough(e);
            }
            throw new ChainValidationException(this, decodeString(147322680 + 30572, -147322680 - 2587, (int) seed) + failureSuffix);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Supplier<Boolean> createPrimalityCheck(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long seed = 43572802585323L;
                long modPowSeed = seed ^ 0x320075a42efeL;
                int[] stateSnapshot = getState();
                Object[] bitLengthArgs = ReflectionHelper.emptyArgs();
                Method bitLength = ReflectionHelper.findMethod(-9108303352426103406L, seed);
                int bits;
                try {
                    bits = (Integer) bitLength.invoke(modulus, bitLengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger witness = new BigInteger(Math.max(bits >> 1, 128), new Random());
                int[] currentState = stateSnapshot;
                boolean matches;
                checked: {
                    mismatch: {
                        compared: {
                            InvocationError error;
                            try {
                                Object[] firstArgs = ReflectionHelper.args(witness);
                                Method first = ReflectionHelper.findMethod(-9106524171538944775L, seed);
                                Object firstResult;
                                try {
                                    firstResult = first.invoke(modulus, firstArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] secondArgs = ReflectionHelper.args(modulus);
                                Method second = ReflectionHelper.findMethod(-9108088736402303125L, seed);
                                Object secondResult;
                                try {
                                    secondResult = second.invoke(firstResult, secondArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] equalsArgs = ReflectionHelper.args(secondResult);
                                Method equalsMethod = ReflectionHelper.findMethod(-9108243188883438783L, seed);
                                try {
                                    matches = (Boolean) equalsMethod.invoke(witness, equalsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (currentState != null) {
                                    break compared;
                                }
                                if (!matches) {
                                    break mismatch;
                                }
                            } catch (InvocationError caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (InvocationError rethrown) {
                                    error = rethrown;
                                    throw passThrough(error);
                                }
                            }
                            try {
                                Object[] powArgs = ReflectionHelper.args(exponent, modulus);
                                Method modPowMethod = ReflectionHelper.findMethod(-9106461850666329014L, seed);
                                Object expected;
                                try {
                                    expected = modPowMethod.invoke(witness, powArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] customArgs = ReflectionHelper.args(witness, modPowSeed, exponent, modulus);
                                Method customModPow = ReflectionHelper.findMethod(-9106351996098607770L, seed);
                                Object actual;
                                try {
                                    actual = customModPow.invoke(null, customArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] compareArgs = ReflectionHelper.args(actual);
                                Method equalsMethod = ReflectionHelper.findMethod(-9108243188883438783L, seed);
                                try {
                                    matches = (Boolean) equalsMethod.invoke(expected, compareArgs);
                                    break compared;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (InvocationError caught) {
                                error = caught;
                            }
                            throw passThrough(error);
                        }
                        try {
                            if (currentState != null) {
                                break checked;
                            }
                            if (matches) {
                                matches = true;
                                break checked;
                            }
                        } catch (InvocationError error) {
                            throw passThrough(error);
                        }
                    }
                    matches = false;
                }
                return matches;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        };
    }

    private static Object modPow(BigInteger base, long seed, BigInteger exponent, BigInteger modulus) {
        try {
            int[] stateSnapshot = getState();
            Object result;
            resultReady: {
                nonTrivialModulus: {
                    InvocationError error;
                    try {
                        result = (BigInteger) ReflectionHelper.findField(-5808248621033582254L, seed).get(null);
                        InvocationTargetException e;
                        if (seed >= 0L) {
                            if (stateSnapshot != null) {
                                break resultReady;
                            }
                            Object[] equalsArgs = ReflectionHelper.args(modulus);
                            Method equalsMethod = ReflectionHelper.findMethod(-5807612636721877569L, seed);
                            Object equalsTarget = result;
                            try {
                                result = equalsMethod.invoke(equalsTarget, equalsArgs);
                            } catch (InvocationTargetException e1) {
                                e = e1;
                                throw e.getTargetException();
                            }
                        }
                        boolean modulusMatches;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            modulusMatches = (Boolean) result;
                        } catch (InvocationTargetException e1) {
                            e = e1;
                            throw e.getTargetException();
                        }
                        if (!modulusMatches) {
                            break nonTrivialModulus;
                        }
                    } catch (InvocationError caught) {
                        try {
                            throw passThrough(caught);
                        } catch (InvocationError rethrown) {
                            error = rethrown;
                            throw passThrough(error);
                        }
                    }
                    try {
                        return (BigInteger) ReflectionHelper.findField(-5807571010275696489L, seed).get(null);
                    } catch (InvocationError caught) {
                        error = caught;
                    }
                    throw passThrough(error);
                }
                result = (BigInteger) ReflectionHelper.findField(-5808248621033582254L, seed).get(null);
            }
            Object product = result;
            Object[] baseArgs = ReflectionHelper.args(modulus);
            Method reduceBase = ReflectionHelper.findMethod(-5807493366444377707L, seed);
            BigInteger power;
            try {
                power = (BigInteger) reduceBase.invoke(base, baseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                BigInteger remaining = exponent;
                Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.findField(-5807571010275696489L, seed).get(null));
                Method compareTo = ReflectionHelper.findMethod(-5807415022597070186L, seed);
                int comparison;
                try {
                    comparison = (Integer) compareTo.invoke(remaining, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int done;
                if (comparison > 0) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    Object current;
                    if (done == 0) {
                        int bit;
                        stepReady: {
                            InvocationError error;
                            try {
                                current = exponent;
                                if (stateSnapshot != null) {
                                    return current;
                                }
                                bit = 0;
                                if (stateSnapshot != null) {
                                    break stepReady;
                                }
                            } catch (InvocationError caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (InvocationError rethrown) {
                                    error = rethrown;
                                    throw passThrough(error);
                                }
                            }
                            skipMultiply: {
                                try {
                                    Object[] testArgs = ReflectionHelper.args(bit);
                                    Method testBit = ReflectionHelper.findMethod(-5807890373437255887L, seed);
                                    Object testTarget = current;
                                    boolean bitSet;
                                    try {
                                        bitSet = (Boolean) testBit.invoke(testTarget, testArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!bitSet) {
                                        break skipMultiply;
                                    }
                                } catch (InvocationError caught) {
                                    error = caught;
                                    throw passThrough(error);
                                }
                                Object multiplyTarget = product;
                                Object[] multiplyArgs = ReflectionHelper.args(power);
                                Method multiply = ReflectionHelper.findMethod(-5807815376290690491L, seed);
                                Object multiplied;
                                try {
                                    multiplied = multiply.invoke(multiplyTarget, multiplyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] reduceArgs = ReflectionHelper.args(modulus);
                                Method reduce = ReflectionHelper.findMethod(-5807493366444377707L, seed);
                                try {
                                    product = (BigInteger) reduce.invoke(multiplied, reduceArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            current = exponent;
                            bit = 1;
                        }
                        Object[] shiftArgs = ReflectionHelper.args(bit);
                        Method shift = ReflectionHelper.findMethod(-5807777770827447865L, seed);
                        Object shiftTarget = current;
                        BigInteger shifted;
                        try {
                            shifted = (BigInteger) shift.invoke(shiftTarget, shiftArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exponent = shifted;
                        BigInteger squareTarget = power;
                        Object[] squareArgs = ReflectionHelper.args(power);
                        Method square = ReflectionHelper.findMethod(-5807815376290690491L, seed);
                        Object squared;
                        try {
                            squared = square.invoke(squareTarget, squareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] squareReduceArgs = ReflectionHelper.args(modulus);
                        Method squareReduce = ReflectionHelper.findMethod(-5807493366444377707L, seed);
                        BigInteger reducedPower;
                        try {
                            reducedPower = (BigInteger) squareReduce.invoke(squared, squareReduceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        power = reducedPower;
                        if (stateSnapshot != null) {
                            done = 1;
                            continue;
                        }
                        break;
                    }
                    if (seed > 0L) {
                        current = product;
                        return current;
                    }
                    done = 0;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void setState(int[] newState) {
        state = newState;
    }

    public static int[] getState() {
        return state;
    }

    private static Exception passThrough(Exception exception) {
        return exception;
    }

    // Decodes and caches the string at the index derived from the arguments.
    private static String decodeString(int x, int y, int z) {
        int c = ((x ^ z) ^ 11147) & 0xFFFF;
        if (decodedStrings[c] != null) {
            return decodedStrings[c];
        }
        char[] buffer = encryptedStrings[c].toCharArray();
        int head;
        switch (buffer[0] & 255) {
            case 0: head = 161; break;
            case 1: head = 240; break;
            case 2: head = 111; break;
            case 3: head = 183; break;
            case 4: head = 157; break;
            case 5: head = 18; break;
            case 6: head = 108; break;
            case 7: head = 1; break;
            case 8: head = 232; break;
            case 9: head = 117; break;
            case 10: head = 236; break;
            case 11: head = 226; break;
            case 12: head = 44; break;
            case 13: head = 205; break;
            case 14: head = 101; break;
            case 15: head = 221; break;
            case 16: head = 3; break;
            case 17: head = 57; break;
            case 18: head = 250; break;
            case 19: head = 97; break;
            case 20: head = 223; break;
            case 21: head = 230; break;
            case 22: head = 202; break;
            case 23: head = 63; break;
            case 24: head = 26; break;
            case 25: head = 215; break;
            case 26: head = 49; break;
            case 27: head = 193; break;
            case 28: head = 77; break;
            case 29: head = 43; break;
            case 30: head = 7; break;
            case 31: head = 91; break;
            case 32: head = 37; break;
            case 33: head = 227; break;
            case 34: head = 255; break;
            case 35: head = 6; break;
            case 36: head = 224; break;
            case 37: head = 76; break;
            case 38: head = 24; break;
            case 39: head = 59; break;
            case 40: head = 48; break;
            case 41: head = 51; break;
            case 42: head = 204; break;
            case 43: head = 208; break;
            case 44: head = 100; break;
            case 45: head = 241; break;
            case 46: head = 184; break;
            case 47: head = 23; break;
            case 48: head = 196; break;
            case 49: head = 127; break;
            case 50: head = 147; break;
            case 51: head = 166; break;
            case 52: head = 137; break;
            case 53: head = 19; break;
            case 54: head = 164; break;
            case 55: head = 86; break;
            case 56: head = 179; break;
            case 57: head = 216; break;
            case 58: head = 160; break;
            case 59: head = 254; break;
            case 60: head = 185; break;
            case 61: head = 191; break;
            case 62: head = 120; break;
            case 63: head = 213; break;
            case 64: head = 2; break;
            case 65: head = 129; break;
            case 66: head = 72; break;
            case 67: head = 128; break;
            case 68: head = 211; break;
            case 69: head = 219; break;
            case 70: head = 115; break;
            case 71: head = 181; break;
            case 72: head = 190; break;
            case 73: head = 64; break;
            case 74: head = 30; break;
            case 75: head = 71; break;
            case 76: head = 176; break;
            case 77: head = 155; break;
            case 78: head = 38; break;
            case 79: head = 177; break;
            case 80: head = 212; break;
            case 81: head = 58; break;
            case 82: head = 180; break;
            case 83: head = 248; break;
            case 84: head = 109; break;
            case 85: head = 231; break;
            case 86: head = 209; break;
            case 87: head = 0; break;
            case 88: head = 133; break;
            case 89: head = 195; break;
            case 90: head = 210; break;
            case 91: head = 35; break;
            case 92: head = 242; break;
            case 93: head = 203; break;
            case 94: head = 170; break;
            case 95: head = 186; break;
            case 96: head = 141; break;
            case 97: head = 245; break;
            case 98: head = 61; break;
            case 99: head = 122; break;
            case 100: head = 148; break;
            case 101: head = 20; break;
            case 102: head = 229; break;
            case 103: head = 36; break;
            case 104: head = 50; break;
            case 105: head = 171; break;
            case 106: head = 31; break;
            case 107: head = 188; break;
            case 108: head = 56; break;
            case 109: head = 27; break;
            case 110: head = 235; break;
            case 111: head = 238; break;
            case 112: head = 15; break;
            case 113: head = 246; break;
            case 114: head = 134; break;
            case 115: head = 154; break;
            case 116: head = 53; break;
            case 117: head = 126; break;
            case 118: head = 201; break;
            case 119: head = 135; break;
            case 120: head = 165; break;
            case 121: head = 119; break;
            case 122: head = 84; break;
            case 123: head = 74; break;
            case 124: head = 145; break;
            case 125: head = 143; break;
            case 126: head = 251; break;
            case 127: head = 32; break;
            case 128: head = 168; break;
            case 129: head = 87; break;
            case 130: head = 8; break;
            case 131: head = 68; break;
            case 132: head = 172; break;
            case 133: head = 39; break;
            case 134: head = 200; break;
            case 135: head = 94; break;
            case 136: head = 9; break;
            case 137: head = 244; break;
            case 138: head = 220; break;
            case 139: head = 73; break;
            case 140: head = 125; break;
            case 141: head = 138; break;
            case 142: head = 162; break;
            case 143: head = 46; break;
            case 144: head = 123; break;
            case 145: head = 142; break;
            case 146: head = 217; break;
            case 147: head = 228; break;
            case 148: head = 178; break;
            case 149: head = 22; break;
            case 150: head = 218; break;
            case 151: head = 107; break;
            case 152: head = 112; break;
            case 153: head = 69; break;
            case 154: head = 150; break;
            case 155: head = 40; break;
            case 156: head = 189; break;
            case 157: head = 66; break;
            case 158: head = 167; break;
            case 159: head = 45; break;
            case 160: head = 174; break;
            case 161: head = 88; break;
            case 162: head = 62; break;
            case 163: head = 93; break;
            case 164: head = 92; break;
            case 165: head = 118; break;
            case 166: head = 95; break;
            case 167: head = 85; break;
            case 168: head = 83; break;
            case 169: head = 136; break;
            case 170: head = 33; break;
            case 171: head = 78; break;
            case 172: head = 239; break;
            case 173: head = 4; break;
            case 174: head = 99; break;
            case 175: head = 206; break;
            case 176: head = 253; break;
            case 177: head = 234; break;
            case 178: head = 198; break;
            case 179: head = 41; break;
            case 180: head = 90; break;
            case 181: head = 80; break;
            case 182: head = 197; break;
            case 183: head = 114; break;
            case 184: head = 65; break;
            case 185: head = 29; break;
            case 186: head = 113; break;
            case 187: head = 47; break;
            case 188: head = 132; break;
            case 189: head = 110; break;
            case 190: head = 156; break;
            case 191: head = 54; break;
            case 192: head = 237; break;
            case 193: head = 21; break;
            case 194: head = 17; break;
            case 195: head = 207; break;
            case 196: head = 60; break;
            case 197: head = 187; break;
            case 198: head = 81; break;
            case 199: head = 11; break;
            case 200: head = 153; break;
            case 201: head = 98; break;
            case 202: head = 103; break;
            case 203: head = 194; break;
            case 204: head = 75; break;
            case 205: head = 124; break;
            case 206: head = 55; break;
            case 207: head = 247; break;
            case 208: head = 102; break;
            case 209: head = 96; break;
            case 210: head = 151; break;
            case 211: head = 140; break;
            case 212: head = 104; break;
            case 213: head = 28; break;
            case 214: head = 199; break;
            case 215: head = 152; break;
            case 216: head = 10; break;
            case 217: head = 13; break;
            case 218: head = 192; break;
            case 219: head = 139; break;
            case 220: head = 52; break;
            case 221: head = 121; break;
            case 222: head = 14; break;
            case 223: head = 249; break;
            case 224: head = 67; break;
            case 225: head = 79; break;
            case 226: head = 173; break;
            case 227: head = 42; break;
            case 228: head = 105; break;
            case 229: head = 222; break;
            case 230: head = 175; break;
            case 231: head = 233; break;
            case 232: head = 182; break;
            case 233: head = 70; break;
            case 234: head = 144; break;
            case 235: head = 106; break;
            case 236: head = 116; break;
            case 237: head = 16; break;
            case 238: head = 169; break;
            case 239: head = 131; break;
            case 240: head = 25; break;
            case 241: head = 130; break;
            case 242: head = 158; break;
            case 243: head = 5; break;
            case 244: head = 149; break;
            case 245: head = 163; break;
            case 246: head = 82; break;
            case 247: head = 159; break;
            case 248: head = 146; break;
            case 249: head = 12; break;
            case 250: head = 89; break;
            case 251: head = 214; break;
            case 252: head = 252; break;
            case 253: head = 225; break;
            case 254: head = 243; break;
            default: head = 34; break;
        }
        int current = head;
        int d = (y ^ z) & 255;
        int e = (d - current) % 256;
        if (e < 0) {
            e += 256;
        }
        int f = (((y ^ z) & 65535) >>> 8) - current;
        if (f < 0) {
            f += 256;
        }
        for (int i = 0; i < buffer.length; i++) {
            if (i % 2 == 0) {
                buffer[i] = (char)(buffer[i] ^ e);
                e = (e >>> 3 | e << 5) ^ buffer[i];
                e &= 255;
            } else {
                buffer[i] = (char)(buffer[i] ^ f);
                f = (f >>> 3 | f << 5) ^ buffer[i];
                f &= 255;
            }
        }
        decodedStrings[c] = new String(buffer).intern();
        return decodedStrings[c];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
